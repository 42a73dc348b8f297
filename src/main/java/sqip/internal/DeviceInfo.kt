/*
 * Describes the device for requests: Build supplies the manufacturer, brand, model, OS release and
 * API level, alongside a fixed OS name and the default locale as a language tag such as "en-US".
 */
package sqip.internal

import android.os.Build
import java.util.Locale
import javax.inject.Inject
import sqip.internal.nonce.DeviceInfoRequest

/**
 * Describes the device from android.os.Build and the default locale.
 */
internal class DeviceInfo @Inject constructor() {
  fun captureDeviceInfo(): DeviceInfoRequest? = DeviceInfoRequest(
      manufacturer = Build.MANUFACTURER,
      brand = Build.BRAND,
      model = Build.MODEL,
      os_name = "Android",
      os_version = Build.VERSION.RELEASE,
      sdk_version = Build.VERSION.SDK_INT,
      locale = Locale.getDefault().toLanguageTag()
  )
}
