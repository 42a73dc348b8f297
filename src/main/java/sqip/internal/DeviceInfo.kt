package sqip.internal

import android.content.Context
import android.os.Build
import javax.inject.Inject
import sqip.internal.nonce.DeviceInfoRequest

/**
 * Describes the device from android.os.Build and the app's locale.
 */
internal class DeviceInfo @Inject constructor(private val context: Context) {
  fun captureDeviceInfo(): DeviceInfoRequest? = DeviceInfoRequest(
      manufacturer = Build.MANUFACTURER,
      brand = Build.BRAND,
      model = Build.MODEL,
      os_name = "Android",
      os_version = Build.VERSION.RELEASE,
      sdk_version = Build.VERSION.SDK_INT,
      locale = context.resources.configuration.locales[0].toLanguageTag()
  )
}
