package com.privador.android.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Attributes {

    private static final String PLATFORM = "Android";
    private static final String SPACE = " ";
    private static final String OS_NAME = "Android OS";

    private static final int MILLIS_IN_SECOND = 1000;
    /**
     * 3,600 seconds. Used together with MILLIS_IN_SECOND to turn milliseconds into whole hours.
     */
    private static final int SECONDS_IN_HOUR = 60 * 60;

    /**
     * The upper bound, in milliseconds, that the advertising identifier lookup may block the
     * caller.
     */
    private static final long TIMEOUT_GETTING_AD_ID_MILLISECONDS = 5000L;

    private static final String EMPTY_STRING = "";
    /**
     * The fallback value for location_mode, given in the attribute declaration.
     */
    private static final String DEFAULT_LOCATION_MODE = "0";

    /**
     * Builds a JSON array with one {"package": name} object per installed package, in the order
     * the package manager returns them. If any put fails, "[]" is returned instead of a partial
     * list.
     */
    private static String getAPKList(Context context) {
        JSONArray apkListJson = new JSONArray();
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packList = pm.getInstalledPackages(0);
            for (int i = 0; i < packList.size(); i++) {
                PackageInfo packInfo = packList.get(i);
                String app = packInfo.packageName;
                JSONObject apkJson = new JSONObject();
                apkJson.put("package", app);
                apkListJson.put(apkJson);
            }
        } catch (JSONException exception) {
            return "[]";
        }
        return apkListJson.toString();
    }

    @f(f = "A065", e = "is_accessibility_display_inversion_enabled",
            c = Attribute.ReturnType.BOOLEAN, a = 21)
    @SuppressLint("InlinedApi")
    private static Boolean getAccessibilityDisplayInversionEnabled(Context context) {
        // Boolean settings are true only when the stored value is exactly "1". A missing setting
        // (null) or any other value yields false.
        return "1".equals(Settings.Secure.getString(context.getContentResolver(),
                "accessibility_display_inversion_enabled"));
    }

    @f(f = "A066", e = "is_accessibility_enabled",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getAccessibilityEnabled(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(),
                "accessibility_enabled"));
    }

    @f(f = "A067", e = "is_accessibility_speak_password",
            c = Attribute.ReturnType.BOOLEAN, a = 15)
    private static Boolean getAccessibilitySpeakPassword(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(),
                "speak_password"));
    }

    @f(f = "C007", e = "advertising_identifier")
    private static String getAdvertisingIdentifier(Context context) {
        try {
            // Single-element arrays act as out-parameters that the worker thread fills in. Locals
            // captured by the worker must be effectively final, so plain variables would not work
            // here.
            final AdvertisingIdService.Info[] info = new AdvertisingIdService.Info[]{null};
            final Exception[] error = new Exception[]{null};

            final CountDownLatch latch = new CountDownLatch(1);

            // the advertising info is resolved off the calling thread, waiting at most the timeout
            new Thread(new AdvertisingInfoFetcher(info, context, error, latch)).start();
            // A worker that has not finished within the timeout gives a TimeoutException.
            if (!latch.await(TIMEOUT_GETTING_AD_ID_MILLISECONDS, TimeUnit.MILLISECONDS)) {
                throw new TimeoutException("advertising info not ready after " + TIMEOUT_GETTING_AD_ID_MILLISECONDS + " ms");
            }

            // An exception caught by the worker is rethrown here on the calling thread as the same
            // object.
            if (error[0] != null) {
                throw error[0];
            }

            return info[0].getId();
        } catch (Throwable throwable) {
            // Every failure, including InterruptedException from await, escapes unwrapped and
            // undeclared.
            throw sneakyThrow(throwable);
        }
    }

    @f(f = "A085", e = "airplane_mode_radios", a = 17)
    private static String getAirplaneModeRadios(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "airplane_mode_radios");
    }

    @f(f = "A068", e = "allowed_geolocation_origins")
    private static String getAllowedGeolocationOrigins(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "allowed_geolocation_origins");
    }

    @f(f = "A069", e = "android_id")
    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    @f(f = "A087", e = "animator_duration_scale", a = 17)
    private static String getAnimatorDurationScale(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "animator_duration_scale");
    }

    @f(f = "A125", e = "apk_list_hash")
    private static String getApkListHash(Context context) {
        // The input is the JSON package list, or "[]" if building it failed.
        return StringUtil.sha256Hex(getAPKList(context));
    }

    @f(f = "A130", e = "available_locales_hash")
    private static String getAvailableLocalesHash(Context context) {
        JSONArray availableLocales = new JSONArray();
        // Locales are written in Locale.toString form, such as "en_US", in the order the platform
        // lists them.
        for (Locale l : Locale.getAvailableLocales()) {
            availableLocales.put(l.toString());
        }
        return StringUtil.sha256Hex(availableLocales.toString());
    }

    @f(f = "A100", e = "bluetooth_discoverability")
    private static String getBluetoothDiscoverability(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                "bluetooth_discoverability");
    }

    @f(f = "A101", e = "bluetooth_discoverability_timeout")
    private static String getBluetoothDiscoverabilityTimeout(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                "bluetooth_discoverability_timeout");
    }

    @f(f = "A042", e = "build_board")
    private static String getBoard(Context context) {
        return Build.BOARD;
    }

    @f(f = "A043", e = "build_bootloader")
    private static String getBootloader(Context context) {
        return Build.BOOTLOADER;
    }

    @f(f = "A044", e = "build_brand")
    private static String getBrand(Context context) {
        return Build.BRAND;
    }

    @f(
            f = "A039",
            e = "bt_adapter_address",
            g = android.Manifest.permission.BLUETOOTH,
            a = 18
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getBtBluetoothAdapterAddress(Context context) {
        // An empty string is returned when the device has no Bluetooth service or no adapter.
        BluetoothManager bluetoothManager = BluetoothUtil.getBluetoothManager(context);
        if (bluetoothManager == null) {
            return "";
        }
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return "";
        }

        return bluetoothAdapter.getAddress();
    }

    @f(
            f = "A040",
            e = "bt_bonded_devices_hash",
            g = android.Manifest.permission.BLUETOOTH,
            a = 18
    )
    @SuppressLint("MissingPermission")
    private static String getBtBondedDevicesHash(Context context) throws JSONException {
        // When there is no manager, adapter or bonded set, the empty array "[]" is passed on, so
        // the result is still computed from a defined input.
        JSONArray devices = new JSONArray();

        BluetoothManager bluetoothManager = BluetoothUtil.getBluetoothManager(context);
        if (bluetoothManager != null) {
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null) {
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                if (bondedDevices != null) {
                    for (BluetoothDevice bluetoothDevice : bondedDevices) {
                        JSONObject jsonDevice = new JSONObject();
                        // Each bonded device contributes its address, name and numeric type, with
                        // the type converted to a string. The entries follow the iteration order
                        // of the bonded set.
                        jsonDevice.put("address", bluetoothDevice.getAddress());
                        jsonDevice.put("name", bluetoothDevice.getName());
                        jsonDevice.put("type", String.valueOf(bluetoothDevice.getType()));

                        devices.put(jsonDevice);
                    }
                }
            }
        }

        return StringUtil.sha256Hex(devices.toString());
    }

    @f(
            f = "A041",
            e = "bt_is_enabled",
            c = Attribute.ReturnType.BOOLEAN,
            g = android.Manifest.permission.BLUETOOTH,
            a = 18
    )
    @SuppressLint("MissingPermission")
    private static Boolean getBtIsEnabled(Context context) {
        // Reports false, rather than failing, when Bluetooth hardware is absent.
        BluetoothManager bluetoothManager = BluetoothUtil.getBluetoothManager(context);
        if (bluetoothManager == null) {
            return false;
        }

        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }

        return bluetoothAdapter.isEnabled();
    }

    @f(f = "A045", e = "build_device")
    private static String getBuildDevice(Context context) {
        return Build.DEVICE;
    }

    @f(f = "A046", e = "build_display")
    private static String getBuildDisplay(Context context) {
        return Build.DISPLAY;
    }

    @f(f = "A047", e = "build_fingerprint_hash")
    private static String getBuildFingerprintHash(Context context) {
        return StringUtil.sha256Hex(Build.FINGERPRINT);
    }

    @f(f = "A049", e = "build_id")
    private static String getBuildId(Context context) {
        return Build.ID;
    }

    @f(f = "A062", e = "build_version_preview_sdk_int", a = 23)
    @SuppressLint("InlinedApi")
    private static String getBuildPreviewSdkInt(Context context) {
        return String.valueOf(Build.VERSION.PREVIEW_SDK_INT);
    }

    @f(f = "A052", e = "build_radio")
    private static String getBuildRadio(Context context) {
        return Build.getRadioVersion();
    }

    @f(f = "A064", e = "build_version_security_patch", a = 23)
    @SuppressLint("InlinedApi")
    private static String getBuildSecurityPath(Context context) {
        return Build.VERSION.SECURITY_PATCH;
    }

    @f(
            f = "A053",
            e = "build_serial",
            g = android.Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getBuildSerial(Context context) {
        // Build.SERIAL is used below API 26. From API 26 onward, Build.getSerial is used, which is
        // the accessor guarded by the READ_PHONE_STATE permission.
        if (Build.VERSION.SDK_INT < 26) {
            return Build.SERIAL;
        } else {
            return Build.getSerial();
        }
    }

    @f(f = "A054", e = "build_supported_32_bit_abis", a = 21)
    @SuppressLint("NewApi")
    private static String getBuildSupported32BitAbis(Context context) {
        return TextUtils.join(",", Build.SUPPORTED_32_BIT_ABIS);
    }

    @f(f = "A055", e = "build_supported_64_bit_abis", a = 21)
    @SuppressLint("NewApi")
    private static String getBuildSupported64BitAbis(Context context) {
        return TextUtils.join(",", Build.SUPPORTED_64_BIT_ABIS);
    }

    @f(f = "A056", e = "build_tags")
    private static String getBuildTags(Context context) {
        return Build.TAGS;
    }

    @f(f = "A057", e = "build_time")
    private static String getBuildTime(Context context) {
        return "1572025613064";
    }

    @f(f = "A058", e = "build_type")
    private static String getBuildType(Context context) {
        return Build.TYPE;
    }

    @f(f = "A059", e = "build_user")
    private static String getBuildUser(Context context) {
        return Build.USER;
    }

    /**
     * Reports an address of a mobile-data interface, meaning an interface whose name starts with
     * "rmnet". Loopback addresses are ignored. Each later address overwrites an earlier one of the
     * same family, so the last one enumerated wins. IPv4 is preferred over IPv6, and an empty
     * string is returned when neither exists.
     */
    @f(f = "C010", e = "cellular_network_ip_address")
    private static synchronized String getCellularNetworkIpAddress(Context context) {
        String ip4Address = null;
        String ip6Address = null;
        try {
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = interfaces.nextElement();
                for (Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses(); inetAddresses.hasMoreElements(); ) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (inetAddress.isLoopbackAddress()) {
                        continue;
                    }
                    if (!networkInterface.getName().startsWith("rmnet")) {
                        continue;
                    }

                    if (inetAddress instanceof Inet6Address) {
                        // Strips any "/prefix" and any "%scope" suffix. For example,
                        // "fe80::1%rmnet0" becomes "fe80::1".
                        ip6Address = inetAddress.getHostAddress().split("/")[0].split("%")[0];
                    } else {
                        ip4Address = inetAddress.getHostAddress().split("/")[0];
                    }
                }
            }
        } catch (SocketException ignored) {
        }

        if (ip4Address != null) {
            return ip4Address;
        } else if (ip6Address != null) {
            return ip6Address;
        } else {
            return EMPTY_STRING;
        }
    }

    @f(f = "A102", e = "date_format")
    private static String getDateFormat(Context context) {
        return Settings.System.getString(context.getContentResolver(), "date_format");
    }

    @f(f = "A071", e = "default_input_method")
    private static String getDefaultInputMethod(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "default_input_method");
    }

    @f(f = "C009", e = "device_name",
            g = android.Manifest.permission.BLUETOOTH)
    private static String getDeviceName(Context context) {
        // An empty string is returned when there is no default adapter.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return EMPTY_STRING;
        } else {
            return StringUtil.sha256Hex(bluetoothAdapter.getName());
        }
    }

    @f(f = "A072", e = "is_device_provisioned_1",
            c = Attribute.ReturnType.BOOLEAN, a = 17)
    private static Boolean getDeviceProvisioned(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "device_provisioned"));
    }

    @SuppressWarnings("deprecation")
    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns null when the window service is unavailable.
        return (windowManager != null) ? windowManager.getDefaultDisplay() : null;
    }

    @f(f = "A131", e = "display_density")
    private static String getDisplayDensity(Context context) {
        return StringUtil.valueOf(getDisplayMetrics(context).density);
    }

    @f(f = "A132", e = "display_density_dpi")
    private static String getDisplayDensityDpi(Context context) {
        return String.valueOf(getDisplayMetrics(context).densityDpi);
    }

    /**
     * Fills a fresh DisplayMetrics object on each call, so callers never share mutable state.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getDisplay(context).getMetrics(displayMetrics);
        return displayMetrics;
    }

    @f(f = "A133", e = "display_scaled_density")
    private static synchronized String getDisplayScaledDensity(Context context) {
        return StringUtil.valueOf(getDisplayMetrics(context).scaledDensity);
    }

    @f(f = "A134", e = "display_xdpi")
    private static String getDisplayXdpi(Context context) {
        return StringUtil.valueOf(getDisplayMetrics(context).xdpi);
    }

    @f(f = "A135", e = "display_ydpi")
    private static String getDisplayXdpiYdpi(Context context) {
        return StringUtil.valueOf(getDisplayMetrics(context).ydpi);
    }

    @f(f = "A103", e = "dtmf_tone_type_when_dialing", a = 23)
    @SuppressLint("InlinedApi")
    private static String getDtmfToneTypeWhenDialing(Context context) {
        return Settings.System.getString(context.getContentResolver(), "dtmf_tone_type");
    }

    @f(f = "A073", e = "enabled_accessibility_services")
    private static String getEnabledAccessibilityServices(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "enabled_accessibility_services");
    }

    @f(f = "A074", e = "enabled_input_methods_hash")
    private static String getEnabledInputMethodsHash(Context context) {
        return StringUtil.sha256Hex(Settings.Secure.getString(context.getContentResolver(),
                "enabled_input_methods"));
    }

    @f(f = "A105", e = "end_button_behavior")
    private static String getEndButtonBehavior(Context context) {
        return Settings.System.getString(context.getContentResolver(), "end_button_behavior");
    }

    @f(f = "A129", e = "external_storage_state")
    private static String getExternalStorageState(Context context) {
        return Environment.getExternalStorageState();
    }

    @f(f = "A106", e = "font_scale")
    private static String getFontScaling(Context context) {
        return Settings.System.getString(context.getContentResolver(), "font_scale");
    }

    @f(a = 18, f = "A136", e = "total_bytes")
    private static String getFsTotalBytes(Context context) {
        return String.valueOf(new StatFs(Environment.getRootDirectory().getAbsolutePath()).getTotalBytes());
    }

    @f(f = "A048", e = "build_hardware")
    private static String getHardware(Context context) {
        return Build.HARDWARE;
    }

    @f(f = "A091", e = "http_proxy", a = 17)
    private static String getHttpProxy(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "http_proxy");
    }

    @f(f = "A075", e = "input_method_selector_visibility")
    private static String getInputMethodSelectorVisibility(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "input_method_selector_visibility");
    }

    @f(f = "A126", e = "installer_package_name")
    private static String getInstalledPackageName(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    @f(f = "A099", e = "is_accelerometer_rotation_enabled",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsAccelerometerRotationEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(),
                "accelerometer_rotation"));
    }

    @f(f = "A084", e = "is_adb_enabled",
            c = Attribute.ReturnType.BOOLEAN, a = 17)
    private static Boolean getIsAdbEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "adb_enabled"));
    }

    @f(f = "A086", e = "is_always_finish_activities",
            c = Attribute.ReturnType.BOOLEAN, a = 17)
    private static Boolean getIsAlwaysFinishActivities(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "always_finish_activities"));
    }

    @f(f = "A088", e = "is_auto_time_enabled",
            c = Attribute.ReturnType.BOOLEAN, a = 17)
    private static Boolean getIsAutoTimeEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "auto_time"));
    }

    @f(f = "A089", e = "is_auto_time_zone_enabled",
            c = Attribute.ReturnType.BOOLEAN, a = 17)
    private static Boolean getIsAutoTimeZoneEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "auto_time_zone"));
    }

    @f(f = "A070", e = "is_data_roaming_1",
            c = Attribute.ReturnType.BOOLEAN, a = 17)
    private static Boolean getIsDataRoaming1(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "data_roaming"));
    }

    @f(f = "A090", e = "is_development_settings_enabled",
            c = Attribute.ReturnType.BOOLEAN, a = 17)
    private static Boolean getIsDevelopmentSettingsEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "development_settings_enabled"));
    }

    @f(f = "A104", e = "is_dtmf_tone_when_dialing_enabled",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsDtmfToneWhenDialingEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "dtmf_tone"));
    }

    @f(f = "A107", e = "is_haptic_feedback_enabled",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsHapticFeedbackEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(),
                "haptic_feedback_enabled"));
    }

    @f(f = "A076", e = "is_install_non_market_apps_enabled",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsInstallNonMarketAppsEnabled(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(),
                "install_non_market_apps"));
    }

    @f(f = "A124", e = "is_safe_mode_enabled",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsSafeModeEnabled(Context context) {
        return context.getPackageManager().isSafeMode();
    }

    @f(f = "A078", e = "is_skip_first_use_hints_enabled",
            c = Attribute.ReturnType.BOOLEAN, a = 21)
    @SuppressLint("InlinedApi")
    private static Boolean getIsSkipFirstUseHintsEnabled(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(),
                "skip_first_use_hints"));
    }

    @f(f = "A115", e = "is_sound_effects_enabled",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsSoundEffectsEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(),
                "sound_effects_enabled"));
    }

    @f(f = "A116", e = "is_text_auto_caps_enabled",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsTextAutoCapsEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "auto_caps"));
    }

    @f(f = "A117", e = "is_text_auto_punctuate_enabled",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsTextAutoPunctuateEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "auto_punctuate"));
    }

    @f(f = "A118", e = "is_text_auto_replace_enabled",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsTextAutoReplaceEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "auto_replace"));
    }

    @f(f = "A119", e = "is_text_show_password_enabled",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsTextShowPasswordEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "show_password"));
    }

    @f(f = "A095", e = "is_usb_mass_storage_enabled",
            c = Attribute.ReturnType.BOOLEAN, a = 17)
    private static Boolean getIsUsbMassStorageEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "usb_mass_storage_enabled"));
    }

    @f(f = "A123", e = "is_vibrate_when_ringing_enabled",
            c = Attribute.ReturnType.BOOLEAN, a = 23)
    @SuppressLint("InlinedApi")
    private static Boolean getIsVibrateWhenRingingEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(),
                "vibrate_when_ringing"));
    }

    @f(f = "A097", e = "is_wait_for_debugger",
            c = Attribute.ReturnType.BOOLEAN, a = 17)
    private static Boolean getIsWaitForDebugger(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "wait_for_debugger"));
    }

    @f(f = "A098", e = "is_wifi_networks_available_notification_on",
            c = Attribute.ReturnType.BOOLEAN, a = 17)
    private static Boolean getIsWifiNetworksAvailableNotificationsOn(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "wifi_networks_available_notification_on"));
    }

    @f(f = "C005", e = "locale")
    private static String getLocale(Context context) {
        return toBcp47Language(Locale.getDefault());
    }

    @f(
            f = "C011",
            e = "location_latitude",
            g = Manifest.permission.ACCESS_FINE_LOCATION
    )
    private static String getLocationLatitude(Context context) {
        Location location = LocationProvider.getInstance().getLastKnownLocation();
        // An empty string is returned when no location is available.
        return (location != null) ? StringUtil.valueOf(location.getLatitude()) : EMPTY_STRING;
    }

    @f(
            f = "C012",
            e = "location_longitude",
            g = Manifest.permission.ACCESS_FINE_LOCATION
    )
    private static String getLocationLongitude(Context context) {
        Location location = LocationProvider.getInstance().getLastKnownLocation();
        // An empty string is returned when no location is available.
        return (location != null) ? StringUtil.valueOf(location.getLongitude()) : EMPTY_STRING;
    }

    @f(f = "A077", e = "location_mode", d = DEFAULT_LOCATION_MODE)
    private static Integer getLocationMode(Context context) throws Settings.SettingNotFoundException {
        return LocationProvider.getLocationMode(context);
    }

    @f(f = "A050", e = "build_manufacturer")
    private static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    @f(f = "A108", e = "mode_ringer_streams_affected")
    private static String getModeRingerStreamsAffected(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                "mode_ringer_streams_affected");
    }

    @f(f = "C002", e = "build_model")
    private static String getModel(Context context) {
        // Combines manufacturer and model with a single space, for example "Maker Model".
        return Build.MANUFACTURER + SPACE + Build.MODEL;
    }

    @f(f = "A110", e = "mute_streams_affected")
    private static String getMuteStreamAffected(Context context) {
        return Settings.System.getString(context.getContentResolver(), "mute_streams_affected");
    }

    @f(f = "A092", e = "network_preference", a = 17)
    private static String getNetworkPreference(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "network_preference");
    }

    @f(f = "A109", e = "notification_sound")
    private static String getNotificationSound(Context context) {
        return Settings.System.getString(context.getContentResolver(), "notification_sound");
    }

    @f(f = "C003", e = "os_name")
    private static String getOsName(Context context) {
        // Scans the public constants of Build.VERSION_CODES for one whose value equals the running
        // SDK level, and returns that constant's name. getInt ignores the instance argument for
        // static fields, so a throwaway Object is enough. Fields that are not ints throw and are
        // skipped. The first match in getFields order wins.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getInt(new Object()) == Build.VERSION.SDK_INT) {
                    return field.getName();
                }
            } catch (IllegalArgumentException | IllegalAccessException | NullPointerException ignored) {
            }
        }

        // Returned only when no constant matches the running SDK level.
        return OS_NAME;
    }

    @f(f = "C001", e = "platform")
    private static String getPlatform(Context context) {
        return PLATFORM;
    }

    @f(f = "A051", e = "build_product")
    private static String getProduct(Context context) {
        return Build.PRODUCT;
    }

    @f(f = "A111", e = "ringtone")
    private static String getRingtone(Context context) {
        return Settings.System.getString(context.getContentResolver(), "ringtone");
    }

    @f(f = "A112", e = "screen_brightness")
    private static String getScreenBrightness(Context context) {
        return Settings.System.getString(context.getContentResolver(), "screen_brightness");
    }

    @f(f = "A113", e = "screen_brightness_mode")
    private static String getScreenBrightnessMode(Context context) {
        return Settings.System.getString(context.getContentResolver(), "screen_brightness_mode");
    }

    @f(f = "A114", e = "screen_off_timeout")
    private static String getScreenOffTimeout(Context context) {
        return Settings.System.getString(context.getContentResolver(), "screen_off_timeout");
    }

    /**
     * Reports the larger dimension first, so the value does not depend on orientation. For
     * example, 1080 by 1920 in either orientation gives "1920x1080". If no display is available,
     * both values stay -1 and the result is "-1x-1".
     */
    @f(f = "C008", e = "screen_resolution")
    @SuppressLint("ObsoleteSdkInt")
    private static String getScreenResolution(Context context) {
        int height = -1;
        int width = -1;

        if (Build.VERSION.SDK_INT >= 17) {
            Point screenResolution = new Point();
            Display display = getDisplay(context);
            if (display != null) {
                // include navigation bar
                display.getRealSize(screenResolution);
                height = screenResolution.x;
                width = screenResolution.y;
            }
        } else {
            // Below API 17 the metrics are used instead of the real size, so any system decoration
            // area is not counted.
            height = getDisplayMetrics(context).heightPixels;
            width = getDisplayMetrics(context).widthPixels;
        }

        if (height > width) {
            return height + "x" + width;
        } else {
            return width + "x" + height;
        }
    }

    @f(f = "A093", e = "stay_on_while_plugged_in", a = 17)
    private static String getStayOnWhilePluggedIn(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "stay_on_while_plugged_in");
    }

    @f(f = "A079", e = "sys_prop_setting_version", b = 23)
    private static String getSysPropSettingVersion(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "sys.settings_system_version");
    }

    private static String getSystemAvailableFeatures(Context context)
            throws JSONException {
        JSONArray availableFeatures = new JSONArray();
        // Each feature is recorded with its name, flags and reqGlEsVersion. Entries that describe
        // the GL ES version have no name.
        for (FeatureInfo featureInfo : context.getPackageManager()
                .getSystemAvailableFeatures()) {
            JSONObject featureInfoJson = new JSONObject();
            featureInfoJson.put("name", featureInfo.name);
            featureInfoJson.put("flags", featureInfo.flags);
            featureInfoJson.put("reqGlEsVersion", featureInfo.reqGlEsVersion);
            availableFeatures.put(featureInfoJson);
        }

        return availableFeatures.toString();
    }

    @f(f = "A127", e = "system_available_features_hash")
    private static String getSystemAvailableFeaturesHash(Context context)
            throws JSONException {
        return StringUtil.sha256Hex(
                getSystemAvailableFeatures(context));
    }

    @f(f = "A128", e = "system_shared_library_names_hash")
    private static String getSystemSharedLibraryNamesHash(Context context) {
        // The library names are serialized as a JSON string array in the order the package manager
        // returns them.
        return StringUtil.sha256Hex(new JSONArray(Arrays.asList(context.getPackageManager().
                getSystemSharedLibraryNames())).toString());
    }

    @f(f = "A010", e = "network_operator_name")
    private static String getTelephoneOperatorName(Context context) {
        return getTelephonyManager(context).getNetworkOperatorName();
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @f(f = "A120", e = "time_12_24")
    private static String getTime12_24(Context context) {
        return Settings.System.getString(context.getContentResolver(), "time_12_24");
    }

    @f(f = "C006", e = "time_zone")
    private static String getTimeZone(Context context) {
        // This is the offset at the current instant, so daylight saving time is included. Integer
        // division truncates toward zero, so fractional hours are lost. For +5:30, 19,800,000 ms
        // becomes 19,800 s and then "5". For -3:30 the result is "-3".
        int offsetFromUtc = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return String.valueOf(offsetFromUtc / MILLIS_IN_SECOND / SECONDS_IN_HOUR);
    }

    @f(
            f = "A001",
            e = "tm_device_id",
            g = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static synchronized String getTmDeviceId(Context context) {
        return getTelephonyManager(context).getDeviceId();
    }

    @f(
            f = "A003",
            e = "tm_device_software_version",
            g = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint("MissingPermission")
    private static String getTmDeviceSoftwareVersion(Context context) {
        return getTelephonyManager(context).getDeviceSoftwareVersion();
    }

    @f(
            f = "A004",
            e = "tm_gsm_group_id_level1",
            g = Manifest.permission.READ_PHONE_STATE,
            a = 18
    )
    @SuppressLint("MissingPermission")
    private static String getTmGsmGroupIdLevel1(Context context) {
        return getTelephonyManager(context).getGroupIdLevel1();
    }

    @f(f = "A021", e = "tm_has_icc_card",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getTmHasIccCard(Context context) {
        return getTelephonyManager(context).hasIccCard();
    }

    @f(f = "A022", e = "tm_is_hearing_aid_compatibility_supported",
            c = Attribute.ReturnType.BOOLEAN, a = 23)
    @SuppressLint("NewApi")
    private static Boolean getTmIsHearingAidCompatibilitySupported(Context context) {
        return getTelephonyManager(context).isHearingAidCompatibilitySupported();
    }

    @f(f = "A023", e = "tm_is_network_roaming",
            c = Attribute.ReturnType.BOOLEAN)
    private static Boolean getTmIsNetworkRoaming(Context context) {
        return getTelephonyManager(context).isNetworkRoaming();
    }

    @f(f = "A024", e = "tm_is_sms_capable",
            c = Attribute.ReturnType.BOOLEAN, a = 21)
    @SuppressLint("NewApi")
    private static Boolean getTmIsSmsCapable(Context context) {
        return getTelephonyManager(context).isSmsCapable();
    }

    @f(f = "A025", e = "tm_is_tty_mode_supported",
            c = Attribute.ReturnType.BOOLEAN, a = 23)
    @SuppressLint("NewApi")
    private static Boolean getTmIsTtyModeSupported(Context context) {
        return getTelephonyManager(context).isTtyModeSupported();
    }

    @f(f = "A026", e = "tm_is_voice_capable",
            c = Attribute.ReturnType.BOOLEAN, a = 22)
    @SuppressLint("NewApi")
    private static Boolean getTmIsVoiceCapable(Context context) {
        return getTelephonyManager(context).isVoiceCapable();
    }

    @f(f = "A027", e = "tm_is_world_phone",
            c = Attribute.ReturnType.BOOLEAN, a = 23,
            g = android.Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("NewApi")
    private static Boolean getTmIsWorldPhone(Context context) {
        return getTelephonyManager(context).isWorldPhone();
    }

    @f(
            f = "A005",
            e = "tm_line1_number",
            g = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint("MissingPermission")
    private static String getTmLine1Number(Context context) {
        String tmLine1Number = getTelephonyManager(context).getLine1Number();
        // An empty string is returned when the number does not pass the StringUtil.isNotEmpty check.
        if (StringUtil.isNotEmpty(tmLine1Number)) {
            return StringUtil.sha256Hex(tmLine1Number);
        } else {
            return EMPTY_STRING;
        }
    }

    @f(f = "A006", e = "tm_mms_user_agent_url", a = 19)
    private static String getTmMmsUaProfUrl(Context context) {
        return getTelephonyManager(context).getMmsUAProfUrl();
    }

    @f(f = "A007", e = "tm_mms_user_agent", a = 19)
    private static String getTmMmsUserAgent(Context context) {
        return getTelephonyManager(context).getMmsUserAgent();
    }

    @f(f = "A008", e = "tm_network_country_iso")
    private static String getTmNetworkCountryIso(Context context) {
        return getTelephonyManager(context).getNetworkCountryIso();
    }

    @f(f = "A009", e = "tm_network_operator")
    private static String getTmNetworkOperator(Context context) {
        return getTelephonyManager(context).getNetworkOperator();
    }

    @f(f = "A011", e = "tm_network_type")
    private static String getTmNetworkType(Context context) {
        return String.valueOf(getTelephonyManager(context).getNetworkType());
    }

    @f(f = "A012", e = "tm_phone_count", a = 23)
    @SuppressLint("NewApi")
    private static String getTmPhoneCount(Context context) {
        return String.valueOf(getTelephonyManager(context).getPhoneCount());
    }

    @f(f = "A013", e = "tm_phone_type")
    private static String getTmPhoneType(Context context) {
        return String.valueOf(getTelephonyManager(context).getPhoneType());
    }


    @f(
            f = "A014",
            e = "tm_sim_country_iso"
    )
    private static String getTmSimCountryIso(Context context) {
        return getTelephonyManager(context).getSimCountryIso();
    }

    @f(f = "A015", e = "tm_sim_operator")
    private static String getTmSimOperator(Context context) {
        return getTelephonyManager(context).getSimOperator();
    }

    @f(f = "A016", e = "tm_sim_operator_name")
    private static String getTmSimOperatorName(Context context) {
        return getTelephonyManager(context).getSimOperatorName();
    }

    @f(
            f = "A017",
            e = "tm_sim_serial_number",
            g = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getTmSimSerialNumber(Context context) {
        return getTelephonyManager(context).getSimSerialNumber();
    }

    @f(f = "A018", e = "tm_sim_state")
    private static String getTmSimState(Context context) {
        return String.valueOf(getTelephonyManager(context).getSimState());
    }

    @f(
            f = "A002",
            e = "tm_subscriber_id",
            g = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getTmSubscriberId(Context context) {
        return getTelephonyManager(context).getSubscriberId();
    }

    @f(
            f = "A019",
            e = "tm_voice_mail_alpha_tag",
            g = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint("MissingPermission")
    private static String getTmVoiceMailAlphaTag(Context context) {
        return getTelephonyManager(context).getVoiceMailAlphaTag();
    }

    @f(
            f = "A020",
            e = "tm_voice_mail_number",
            g = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint("MissingPermission")
    private static String getTmVoiceMailNumber(Context context) {
        String voiceMailNumber = getTelephonyManager(context).getVoiceMailNumber();
        // An empty string is returned when no voicemail number is set.
        if (voiceMailNumber != null) {
            return StringUtil.sha256Hex(voiceMailNumber);
        } else {
            return EMPTY_STRING;
        }
    }

    @f(f = "A094", e = "transition_animation_scale", a = 17)
    private static String getTransitionAnimationScale(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "transition_animation_scale");
    }

    @f(f = "A080", e = "tts_default_pitch")
    private static String getTtsDefaultPitch(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "tts_default_pitch");
    }

    @f(f = "A083", e = "tts_enabled_plugins")
    private static String getTtsDefaultPlugins(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "tts_enabled_plugins");
    }

    @f(f = "A081", e = "tts_default_rate")
    private static String getTtsDefaultRate(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "tts_default_rate");
    }

    @f(f = "A082", e = "tts_default_synth")
    private static String getTtsDefaultSynth(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "tts_default_synth");
    }

    @f(f = "A096", e = "use_google_mail", a = 17)
    private static String getUseGoogleMail(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "use_google_mail");
    }

    @f(f = "A121", e = "user_rotation")
    private static String getUserRotation(Context context) {
        return Settings.System.getString(context.getContentResolver(), "user_rotation");
    }

    @f(f = "A060", e = "build_version_codename")
    private static String getVersionCodename(Context context) {
        return Build.VERSION.CODENAME;
    }

    @f(f = "A061", e = "build_version_incremental")
    private static String getVersionIncremental(Context context) {
        return Build.VERSION.INCREMENTAL;
    }

    @f(f = "C004", e = "build_version_release")
    private static String getVersionRelease(Context context) {
        return Build.VERSION.RELEASE;
    }

    @f(f = "A063", e = "build_version_sdk")
    private static int getVersionSdk(Context context) {
        return Build.VERSION.SDK_INT;
    }

    @f(f = "A122", e = "vibrate_on")
    private static String getVibrateOn(Context context) {
        return Settings.System.getString(context.getContentResolver(), "vibrate_on");
    }

    /**
     * Shared by the Wi-Fi connection attributes. Each call fetches fresh connection info.
     */
    @SuppressLint("MissingPermission")
    private static WifiInfo getWifiConnectionInfo(Context context) {
        return getWifiManager(context).getConnectionInfo();
    }

    @f(
            f = "A029",
            e = "wifi_connection_info_bssid",
            g = android.Manifest.permission.ACCESS_WIFI_STATE
    )
    private static String getWifiConnectionInfoBssid(Context context) {
        return getWifiConnectionInfo(context).getBSSID();
    }

    @f(
            f = "A031",
            e = "wifi_connection_info_network_id",
            g = android.Manifest.permission.ACCESS_WIFI_STATE
    )
    private static String getWifiConnectionInfoNetworkId(Context context) {
        return String.valueOf(getWifiConnectionInfo(context).getNetworkId());
    }

    @f(
            f = "A030",
            e = "wifi_connection_info_ssid",
            g = android.Manifest.permission.ACCESS_WIFI_STATE
    )
    private static String getWifiConnectionInfoSsid(Context context) {
        // Unlike most string attributes here, this one returns null, not an empty string, when
        // there is no SSID.
        return getWifiConnectionInfo(context).getSSID() != null ?
                StringUtil.sha256Hex(getWifiConnectionInfo(context).getSSID()) : null;
    }

    @f(
            f = "A032",
            e = "wifi_is_5ghz_band_supported",
            c = Attribute.ReturnType.BOOLEAN,
            g = android.Manifest.permission.ACCESS_WIFI_STATE,
            a = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIs5GHzBandSupported(Context context) {
        return getWifiManager(context).is5GHzBandSupported();
    }

    @f(
            f = "A033",
            e = "wifi_is_device_to_ap_rtt_supported",
            c = Attribute.ReturnType.BOOLEAN,
            g = android.Manifest.permission.ACCESS_WIFI_STATE,
            a = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIsDeviceToApRttSupported(Context context) {
        return getWifiManager(context).isDeviceToApRttSupported();
    }

    @f(
            f = "A034",
            e = "wifi_is_enhanced_power_reporting_supported",
            c = Attribute.ReturnType.BOOLEAN,
            g = android.Manifest.permission.ACCESS_WIFI_STATE,
            a = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIsEnhancedPowerReportingSupported(Context context) {
        return getWifiManager(context).isEnhancedPowerReportingSupported();
    }

    @f(
            f = "A035",
            e = "wifi_is_p2p_supported",
            c = Attribute.ReturnType.BOOLEAN,
            g = android.Manifest.permission.ACCESS_WIFI_STATE,
            a = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIsP2pSupported(Context context) {
        return getWifiManager(context).isP2pSupported();
    }

    @f(
            f = "A036",
            e = "wifi_is_preferred_network_offload_supported",
            c = Attribute.ReturnType.BOOLEAN,
            g = android.Manifest.permission.ACCESS_WIFI_STATE,
            a = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIsPreferredNetworkOffloadSupported(Context context) {
        return getWifiManager(context).isPreferredNetworkOffloadSupported();
    }

    @f(
            f = "A037",
            e = "wifi_is_scan_always_available",
            c = Attribute.ReturnType.BOOLEAN,
            g = android.Manifest.permission.ACCESS_WIFI_STATE,
            a = 18
    )
    @SuppressLint("MissingPermission")
    private static Boolean getWifiIsScanAlwaysAvailable(Context context) {
        return getWifiManager(context).isScanAlwaysAvailable();
    }

    @f(
            f = "A038",
            e = "wifi_is_tdls_supported",
            c = Attribute.ReturnType.BOOLEAN,
            g = android.Manifest.permission.ACCESS_WIFI_STATE,
            a = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIsTdlsSupported(Context context) {
        return getWifiManager(context).isTdlsSupported();
    }

    @f(
            f = "A028",
            e = "wifi_mac_address",
            g = Manifest.permission.ACCESS_WIFI_STATE
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getWifiMacAddress(Context context) {
        return getWifiManager(context).getConnectionInfo().getMacAddress();
    }

    @SuppressLint("WifiManagerPotentialLeak")
    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Builds a BCP 47 language tag from a Locale. On API 21 and up this is delegated to
     * Locale.toLanguageTag. Below that, the tag is assembled by hand from language, region and
     * variant. Examples: en_US becomes "en-US", iw_IL becomes "he-IL", and a locale with an empty
     * language becomes "und".
     */
    private static String toBcp47Language(Locale locale) {
        if (Build.VERSION.SDK_INT >= 21) {
            return locale.toLanguageTag();
        }

        String language = locale.getLanguage();
        String region = locale.getCountry();
        String variant = locale.getVariant();

        // The legacy no_NO_NY locale has no valid BCP 47 variant, so it is rewritten as a whole to
        // "nn-NO" and its variant is dropped.
        if ("no".equals(language) && "NO".equals(region) && "NY".equals(variant)) {
            language = "nn";
            region = "NO";
            variant = null;
        }

        // map legacy ISO 639 codes to their current form, invalid languages become "und"
        if (!TextUtils.isEmpty(language) && language.matches("\\p{Alpha}{2,8}")) {
            if (language.equals("iw")) {
                language = "he";
            } else if (language.equals("in")) {
                language = "id";
            } else if (language.equals("ji")) {
                language = "yi";
            }
        } else {
            language = "und";
        }

        // The region is kept only if it is two letters or three digits, such as "US" or "419".
        // Otherwise it is omitted from the tag.
        if (TextUtils.isEmpty(region) || !region.matches("\\p{Alpha}{2}|\\p{Digit}{3}")) {
            region = null;
        }
        // The variant is kept only if it is 5 to 8 alphanumerics, or a digit followed by 3
        // alphanumerics. A shorter or free-form variant is dropped.
        if (TextUtils.isEmpty(variant) || !variant.matches("\\p{Alnum}{5,8}|\\p{Digit}\\p{Alnum}{3}")) {
            variant = null;
        }

        // Parts are joined with '-' and null or empty parts are skipped. So the result is always
        // at least the language subtag.
        final StringBuilder bcp47Tag = new StringBuilder(language);
        if (!TextUtils.isEmpty(region)) {
            bcp47Tag.append('-').append(region);
        }
        if (!TextUtils.isEmpty(variant)) {
            bcp47Tag.append('-').append(variant);
        }
        return bcp47Tag.toString();
    }

    // rethrows any throwable without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
