/*
 * Gathers one device, system, network or settings value per private static method, each taking a
 * Context and tagged with @DeviceParameter carrying an id, a name and, where set, a return type, a
 * required permission, an API-level range or a default value. Values come from Build constants,
 * the Settings.Secure, Settings.System and Settings.Global tables, TelephonyManager, WifiManager,
 * Bluetooth, PackageManager, the default Display, network interfaces and LocationProvider. Lists,
 * the build fingerprint, phone numbers and several names are passed through StringUtil.sha256Hex
 * before being returned. No annotated method calls another; unannotated helpers supply managers,
 * display metrics, JSON lists and locale tags to them. The class keeps no mutable state, and its
 * three synchronized methods share only the class monitor, so those calls run one at a time.
 */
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

/**
 * Final, with only static members and no instance created here, so it serves purely as a holder of
 * attribute providers and their helpers.
 */
final class Attributes {

    /**
     * Constant answer for the platform attribute, the same on every device.
     */
    private static final String PLATFORM = "Android";
    private static final String SPACE = " ";
    /**
     * Fallback for os_name when no Build.VERSION_CODES field matches the running SDK level.
     */
    private static final String OS_NAME = "Android OS";

    /**
     * Together with SECONDS_IN_HOUR it converts the time zone offset from milliseconds to whole
     * hours, so 3,600,000 ms divides down to 1.
     */
    private static final int MILLIS_IN_SECOND = 1000;
    private static final int SECONDS_IN_HOUR = 60 * 60;

    /**
     * Upper bound on how long getAdvertisingIdentifier blocks its caller while the worker thread
     * runs.
     */
    private static final long TIMEOUT_GETTING_AD_ID_MILLISECONDS = 5000L;

    /**
     * Returned in place of null by several providers when their source has nothing, such as no
     * Bluetooth adapter, no cellular address or no location fix.
     */
    private static final String EMPTY_STRING = "";
    /**
     * Passed as the annotation defaultValue for location_mode, in string form although that
     * provider returns an Integer.
     */
    private static final String DEFAULT_LOCATION_MODE = "0";

    /**
     * Builds a JSON array with one {"package": name} object per installed package, in the order
     * PackageManager returns them; flag 0 asks for no extra package details. A JSONException
     * discards everything built so far and yields the literal "[]", so the hash computed from it
     * equals that of an empty list.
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

    /**
     * Boolean settings here use "1".equals(value): a missing key gives null and so false, and any
     * stored value other than exactly "1", such as "0" or "true", also reads as false.
     */
    @DeviceParameter(id = "A065", name = "is_accessibility_display_inversion_enabled",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 21)
    @SuppressLint("InlinedApi")
    private static Boolean getAccessibilityDisplayInversionEnabled(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(),
                "accessibility_display_inversion_enabled"));
    }

    @DeviceParameter(id = "A066", name = "is_accessibility_enabled",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getAccessibilityEnabled(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(),
                "accessibility_enabled"));
    }

    /**
     * Same "1" rule against the Secure table; the minApiLevel on the annotation keeps it off older
     * releases.
     */
    @DeviceParameter(id = "A067", name = "is_accessibility_speak_password",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 15)
    private static Boolean getAccessibilitySpeakPassword(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(),
                "speak_password"));
    }

    /**
     * Blocks the calling thread while an AdvertisingInfoFetcher runs on a new thread, then returns
     * the id from the Info it left behind. Any failure, whether a timeout, an interrupted wait or
     * an exception the worker recorded, is rethrown as the same object but unchecked.
     */
    @DeviceParameter(id = "C007", name = "advertising_identifier")
    private static String getAdvertisingIdentifier(Context context) {
        try {
            // One-element arrays give the worker a slot to write its Info and any Exception into,
            // because the final locals handed to it cannot themselves be reassigned.
            final AdvertisingIdService.Info[] info = new AdvertisingIdService.Info[]{null};
            final Exception[] error = new Exception[]{null};

            // A count of one means the wait ends at the first countDown from the worker.
            final CountDownLatch latch = new CountDownLatch(1);

            // the advertising info is resolved off the calling thread, waiting at most the timeout
            new Thread(new AdvertisingInfoFetcher(info, context, error, latch)).start();
            // A worker that has not finished within the timeout gives a TimeoutException.
            if (!latch.await(TIMEOUT_GETTING_AD_ID_MILLISECONDS, TimeUnit.MILLISECONDS)) {
                throw new TimeoutException("advertising info not ready after " + TIMEOUT_GETTING_AD_ID_MILLISECONDS + " ms");
            }

            // A recorded failure is rethrown before info[0] is read, so the id is read only when
            // the worker reported no error.
            if (error[0] != null) {
                throw error[0];
            }

            return info[0].getId();
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally; the throw keyword only tells the compiler this
            // path ends, and lets checked exceptions such as TimeoutException leave a method that
            // declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Global settings exist from API 17, matching minApiLevel here and on the other
     * Settings.Global providers; the raw string is returned, null when the key is unset.
     */
    @DeviceParameter(id = "A085", name = "airplane_mode_radios", minApiLevel = 17)
    private static String getAirplaneModeRadios(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "airplane_mode_radios");
    }

    @DeviceParameter(id = "A068", name = "allowed_geolocation_origins")
    private static String getAllowedGeolocationOrigins(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "allowed_geolocation_origins");
    }

    /**
     * Returned as stored, without hashing, unlike bt_bonded_devices_hash or device_name.
     */
    @DeviceParameter(id = "A069", name = "android_id")
    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    @DeviceParameter(id = "A087", name = "animator_duration_scale", minApiLevel = 17)
    private static String getAnimatorDurationScale(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "animator_duration_scale");
    }

    /**
     * Hashes the exact JSON text from getAPKList, so any install, removal or change in the
     * returned order of packages changes the result.
     */
    @DeviceParameter(id = "A125", name = "apk_list_hash")
    private static String getApkListHash(Context context) {
        return StringUtil.sha256Hex(getAPKList(context));
    }

    /**
     * Serialises each Locale.toString form, for example "en_US", into a JSON array in the order
     * the runtime lists them, and returns StringUtil.sha256Hex of that text.
     */
    @DeviceParameter(id = "A130", name = "available_locales_hash")
    private static String getAvailableLocalesHash(Context context) {
        JSONArray availableLocales = new JSONArray();
        for (Locale l : Locale.getAvailableLocales()) {
            availableLocales.put(l.toString());
        }
        return StringUtil.sha256Hex(availableLocales.toString());
    }

    /**
     * Read from the System table rather than Secure or Global; null comes back when the key is
     * absent.
     */
    @DeviceParameter(id = "A100", name = "bluetooth_discoverability")
    private static String getBluetoothDiscoverability(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                "bluetooth_discoverability");
    }

    @DeviceParameter(id = "A101", name = "bluetooth_discoverability_timeout")
    private static String getBluetoothDiscoverabilityTimeout(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                "bluetooth_discoverability_timeout");
    }

    /**
     * Build constants are fixed for the installed system image, so these providers ignore the
     * Context they receive.
     */
    @DeviceParameter(id = "A042", name = "build_board")
    private static String getBoard(Context context) {
        return Build.BOARD;
    }

    @DeviceParameter(id = "A043", name = "build_bootloader")
    private static String getBootloader(Context context) {
        return Build.BOOTLOADER;
    }

    @DeviceParameter(id = "A044", name = "build_brand")
    private static String getBrand(Context context) {
        return Build.BRAND;
    }

    /**
     * Goes through BluetoothUtil's manager rather than the static default adapter; a missing
     * manager or a missing adapter each yield the empty string, while a present adapter's address
     * is returned unhashed.
     */
    @DeviceParameter(
            id = "A039",
            name = "bt_adapter_address",
            permission = android.Manifest.permission.BLUETOOTH,
            minApiLevel = 18
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getBtBluetoothAdapterAddress(Context context) {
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

    /**
     * Serialises each bonded device's address, name and type into a JSON array and hashes its
     * text. A missing manager, adapter or bonded set leaves the array empty, so the result is the
     * hash of "[]"; entries follow the Set's iteration order, and that order is part of the hashed
     * text.
     */
    @DeviceParameter(
            id = "A040",
            name = "bt_bonded_devices_hash",
            permission = android.Manifest.permission.BLUETOOTH,
            minApiLevel = 18
    )
    @SuppressLint("MissingPermission")
    private static String getBtBondedDevicesHash(Context context) throws JSONException {
        JSONArray devices = new JSONArray();

        BluetoothManager bluetoothManager = BluetoothUtil.getBluetoothManager(context);
        if (bluetoothManager != null) {
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null) {
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                if (bondedDevices != null) {
                    for (BluetoothDevice bluetoothDevice : bondedDevices) {
                        JSONObject jsonDevice = new JSONObject();
                        jsonDevice.put("address", bluetoothDevice.getAddress());
                        jsonDevice.put("name", bluetoothDevice.getName());
                        // The type is stored as a string, for example "1" rather than the number
                        // 1, which changes the JSON text and therefore the hash.
                        jsonDevice.put("type", String.valueOf(bluetoothDevice.getType()));

                        devices.put(jsonDevice);
                    }
                }
            }
        }

        return StringUtil.sha256Hex(devices.toString());
    }

    /**
     * Reports false rather than failing when the manager or adapter is missing, so a device with
     * no Bluetooth reads the same as one with Bluetooth switched off.
     */
    @DeviceParameter(
            id = "A041",
            name = "bt_is_enabled",
            returnType = Attribute.ReturnType.BOOLEAN,
            permission = android.Manifest.permission.BLUETOOTH,
            minApiLevel = 18
    )
    @SuppressLint("MissingPermission")
    private static Boolean getBtIsEnabled(Context context) {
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

    @DeviceParameter(id = "A045", name = "build_device")
    private static String getBuildDevice(Context context) {
        return Build.DEVICE;
    }

    @DeviceParameter(id = "A046", name = "build_display")
    private static String getBuildDisplay(Context context) {
        return Build.DISPLAY;
    }

    /**
     * Only StringUtil.sha256Hex of the fingerprint is returned, never the raw build string.
     */
    @DeviceParameter(id = "A047", name = "build_fingerprint_hash")
    private static String getBuildFingerprintHash(Context context) {
        return StringUtil.sha256Hex(Build.FINGERPRINT);
    }

    @DeviceParameter(id = "A049", name = "build_id")
    private static String getBuildId(Context context) {
        return Build.ID;
    }

    /**
     * PREVIEW_SDK_INT is zero on release builds, so a nonzero value marks a preview image; it is
     * turned into text like the other numeric Build values.
     */
    @DeviceParameter(id = "A062", name = "build_version_preview_sdk_int", minApiLevel = 23)
    @SuppressLint("InlinedApi")
    private static String getBuildPreviewSdkInt(Context context) {
        return String.valueOf(Build.VERSION.PREVIEW_SDK_INT);
    }

    /**
     * getRadioVersion returns null when the radio firmware version is unknown, and that null
     * passes through unchanged.
     */
    @DeviceParameter(id = "A052", name = "build_radio")
    private static String getBuildRadio(Context context) {
        return Build.getRadioVersion();
    }

    @DeviceParameter(id = "A064", name = "build_version_security_patch", minApiLevel = 23)
    @SuppressLint("InlinedApi")
    private static String getBuildSecurityPath(Context context) {
        return Build.VERSION.SECURITY_PATCH;
    }

    /**
     * Below API 26 the public Build.SERIAL field is read; from 26 on Build.getSerial() is called,
     * which throws a SecurityException without READ_PHONE_STATE, the permission this annotation
     * declares.
     */
    @DeviceParameter(
            id = "A053",
            name = "build_serial",
            permission = android.Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getBuildSerial(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return Build.SERIAL;
        } else {
            return Build.getSerial();
        }
    }

    /**
     * ABIs are joined with commas in the order Build lists them, for example
     * "armeabi-v7a,armeabi"; a device with none of that width gives an empty string.
     */
    @DeviceParameter(id = "A054", name = "build_supported_32_bit_abis", minApiLevel = 21)
    @SuppressLint("NewApi")
    private static String getBuildSupported32BitAbis(Context context) {
        return TextUtils.join(",", Build.SUPPORTED_32_BIT_ABIS);
    }

    @DeviceParameter(id = "A055", name = "build_supported_64_bit_abis", minApiLevel = 21)
    @SuppressLint("NewApi")
    private static String getBuildSupported64BitAbis(Context context) {
        return TextUtils.join(",", Build.SUPPORTED_64_BIT_ABIS);
    }

    @DeviceParameter(id = "A056", name = "build_tags")
    private static String getBuildTags(Context context) {
        return Build.TAGS;
    }

    /**
     * Answers the same fixed string on every device rather than reading a Build field, so the
     * value changes only when this code does.
     */
    @DeviceParameter(id = "A057", name = "build_time")
    private static String getBuildTime(Context context) {
        return "1572025613064";
    }

    @DeviceParameter(id = "A058", name = "build_type")
    private static String getBuildType(Context context) {
        return Build.TYPE;
    }

    @DeviceParameter(id = "A059", name = "build_user")
    private static String getBuildUser(Context context) {
        return Build.USER;
    }

    /**
     * Walks every network interface and keeps non-loopback addresses only on interfaces whose
     * names begin with "rmnet", remembering the last IPv4 and the last IPv6 address seen. IPv4 is
     * preferred when both exist, and the empty string is returned when neither was found.
     */
    @DeviceParameter(id = "C010", name = "cellular_network_ip_address")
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
                        // Strips any prefix-length suffix and the scope id, so "fe80::1%rmnet0"
                        // becomes "fe80::1".
                        ip6Address = inetAddress.getHostAddress().split("/")[0].split("%")[0];
                    } else {
                        // Each match overwrites the previous one, so with two rmnet interfaces the
                        // address enumerated later is the one kept.
                        ip4Address = inetAddress.getHostAddress().split("/")[0];
                    }
                }
            }
        } catch (SocketException ignored) {
        }

        // A SocketException ends the walk but keeps whatever was found before it, so a partial
        // walk can still return an address.
        if (ip4Address != null) {
            return ip4Address;
        } else if (ip6Address != null) {
            return ip6Address;
        } else {
            return EMPTY_STRING;
        }
    }

    @DeviceParameter(id = "A102", name = "date_format")
    private static String getDateFormat(Context context) {
        return Settings.System.getString(context.getContentResolver(), "date_format");
    }

    @DeviceParameter(id = "A071", name = "default_input_method")
    private static String getDefaultInputMethod(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "default_input_method");
    }

    /**
     * Uses the static default adapter rather than BluetoothUtil's manager and hashes the adapter
     * name; with no adapter the empty string is returned instead of a hash.
     */
    @DeviceParameter(id = "C009", name = "device_name",
            permission = android.Manifest.permission.BLUETOOTH)
    private static String getDeviceName(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return EMPTY_STRING;
        } else {
            return StringUtil.sha256Hex(bluetoothAdapter.getName());
        }
    }

    /**
     * Read from the Global table, hence minApiLevel 17, under the same "1" rule as the other
     * boolean settings.
     */
    @DeviceParameter(id = "A072", name = "is_device_provisioned_1",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 17)
    private static Boolean getDeviceProvisioned(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "device_provisioned"));
    }

    /**
     * Returns null when the window service is unavailable; getScreenResolution tests for that
     * before reading sizes.
     */
    @SuppressWarnings("deprecation")
    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return (windowManager != null) ? windowManager.getDefaultDisplay() : null;
    }

    /**
     * Logical density factor, densityDpi divided by 160, so 320 dpi gives 2.0; formatted through
     * StringUtil.valueOf rather than String.valueOf.
     */
    @DeviceParameter(id = "A131", name = "display_density")
    private static String getDisplayDensity(Context context) {
        return StringUtil.valueOf(getDisplayMetrics(context).density);
    }

    /**
     * densityDpi is an int, so plain String.valueOf gives text such as "420".
     */
    @DeviceParameter(id = "A132", name = "display_density_dpi")
    private static String getDisplayDensityDpi(Context context) {
        return String.valueOf(getDisplayMetrics(context).densityDpi);
    }

    /**
     * Fills a fresh DisplayMetrics from the default display on each call, so every display
     * provider reads current values and nothing is cached between calls.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getDisplay(context).getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Synchronized on the class monitor like the cellular address and device id providers, so it
     * waits for them and they for it, though it touches no shared fields.
     */
    @DeviceParameter(id = "A133", name = "display_scaled_density")
    private static synchronized String getDisplayScaledDensity(Context context) {
        return StringUtil.valueOf(getDisplayMetrics(context).scaledDensity);
    }

    @DeviceParameter(id = "A134", name = "display_xdpi")
    private static String getDisplayXdpi(Context context) {
        return StringUtil.valueOf(getDisplayMetrics(context).xdpi);
    }

    /**
     * Physical vertical pixels per inch, which can differ from xdpi on panels whose pixels are not
     * square.
     */
    @DeviceParameter(id = "A135", name = "display_ydpi")
    private static String getDisplayXdpiYdpi(Context context) {
        return StringUtil.valueOf(getDisplayMetrics(context).ydpi);
    }

    /**
     * The DTMF tone type key needs API 23 on the System table, unlike the plain on-off dtmf_tone
     * flag read further down.
     */
    @DeviceParameter(id = "A103", name = "dtmf_tone_type_when_dialing", minApiLevel = 23)
    @SuppressLint("InlinedApi")
    private static String getDtmfToneTypeWhenDialing(Context context) {
        return Settings.System.getString(context.getContentResolver(), "dtmf_tone_type");
    }

    @DeviceParameter(id = "A073", name = "enabled_accessibility_services")
    private static String getEnabledAccessibilityServices(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "enabled_accessibility_services");
    }

    /**
     * The enabled input method ids form one colon-separated string that is hashed whole, so
     * changing their order or enabling one more method changes the result.
     */
    @DeviceParameter(id = "A074", name = "enabled_input_methods_hash")
    private static String getEnabledInputMethodsHash(Context context) {
        return StringUtil.sha256Hex(Settings.Secure.getString(context.getContentResolver(),
                "enabled_input_methods"));
    }

    @DeviceParameter(id = "A105", name = "end_button_behavior")
    private static String getEndButtonBehavior(Context context) {
        return Settings.System.getString(context.getContentResolver(), "end_button_behavior");
    }

    /**
     * Returns one of the Environment media state strings, such as "mounted" or "removed", and
     * needs no Context.
     */
    @DeviceParameter(id = "A129", name = "external_storage_state")
    private static String getExternalStorageState(Context context) {
        return Environment.getExternalStorageState();
    }

    @DeviceParameter(id = "A106", name = "font_scale")
    private static String getFontScaling(Context context) {
        return Settings.System.getString(context.getContentResolver(), "font_scale");
    }

    /**
     * StatFs is pointed at the system root directory, so the byte count is the size of that
     * filesystem, not of app or user storage; getTotalBytes needs API 18, matching the annotation.
     */
    @DeviceParameter(minApiLevel = 18, id = "A136", name = "total_bytes")
    private static String getFsTotalBytes(Context context) {
        return String.valueOf(new StatFs(Environment.getRootDirectory().getAbsolutePath()).getTotalBytes());
    }

    @DeviceParameter(id = "A048", name = "build_hardware")
    private static String getHardware(Context context) {
        return Build.HARDWARE;
    }

    @DeviceParameter(id = "A091", name = "http_proxy", minApiLevel = 17)
    private static String getHttpProxy(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "http_proxy");
    }

    @DeviceParameter(id = "A075", name = "input_method_selector_visibility")
    private static String getInputMethodSelectorVisibility(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "input_method_selector_visibility");
    }

    /**
     * PackageManager returns null when no installer app is recorded for this package, for example
     * one installed over adb, and that null is returned as is.
     */
    @DeviceParameter(id = "A126", name = "installer_package_name")
    private static String getInstalledPackageName(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    @DeviceParameter(id = "A099", name = "is_accelerometer_rotation_enabled",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsAccelerometerRotationEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(),
                "accelerometer_rotation"));
    }

    /**
     * These Global flags all follow the "1" rule, and each carries minApiLevel 17 because the
     * Global table needs it.
     */
    @DeviceParameter(id = "A084", name = "is_adb_enabled",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 17)
    private static Boolean getIsAdbEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "adb_enabled"));
    }

    @DeviceParameter(id = "A086", name = "is_always_finish_activities",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 17)
    private static Boolean getIsAlwaysFinishActivities(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "always_finish_activities"));
    }

    @DeviceParameter(id = "A088", name = "is_auto_time_enabled",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 17)
    private static Boolean getIsAutoTimeEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "auto_time"));
    }

    @DeviceParameter(id = "A089", name = "is_auto_time_zone_enabled",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 17)
    private static Boolean getIsAutoTimeZoneEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "auto_time_zone"));
    }

    @DeviceParameter(id = "A070", name = "is_data_roaming_1",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 17)
    private static Boolean getIsDataRoaming1(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(), "data_roaming"));
    }

    @DeviceParameter(id = "A090", name = "is_development_settings_enabled",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 17)
    private static Boolean getIsDevelopmentSettingsEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "development_settings_enabled"));
    }

    @DeviceParameter(id = "A104", name = "is_dtmf_tone_when_dialing_enabled",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsDtmfToneWhenDialingEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "dtmf_tone"));
    }

    @DeviceParameter(id = "A107", name = "is_haptic_feedback_enabled",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsHapticFeedbackEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(),
                "haptic_feedback_enabled"));
    }

    @DeviceParameter(id = "A076", name = "is_install_non_market_apps_enabled",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsInstallNonMarketAppsEnabled(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(),
                "install_non_market_apps"));
    }

    /**
     * Comes from PackageManager rather than Settings, so the Boolean reflects the system's own
     * safe mode state rather than a "1" comparison.
     */
    @DeviceParameter(id = "A124", name = "is_safe_mode_enabled",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsSafeModeEnabled(Context context) {
        return context.getPackageManager().isSafeMode();
    }

    @DeviceParameter(id = "A078", name = "is_skip_first_use_hints_enabled",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 21)
    @SuppressLint("InlinedApi")
    private static Boolean getIsSkipFirstUseHintsEnabled(Context context) {
        return "1".equals(Settings.Secure.getString(context.getContentResolver(),
                "skip_first_use_hints"));
    }

    @DeviceParameter(id = "A115", name = "is_sound_effects_enabled",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsSoundEffectsEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(),
                "sound_effects_enabled"));
    }

    @DeviceParameter(id = "A116", name = "is_text_auto_caps_enabled",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsTextAutoCapsEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "auto_caps"));
    }

    @DeviceParameter(id = "A117", name = "is_text_auto_punctuate_enabled",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsTextAutoPunctuateEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "auto_punctuate"));
    }

    @DeviceParameter(id = "A118", name = "is_text_auto_replace_enabled",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsTextAutoReplaceEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "auto_replace"));
    }

    @DeviceParameter(id = "A119", name = "is_text_show_password_enabled",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getIsTextShowPasswordEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "show_password"));
    }

    @DeviceParameter(id = "A095", name = "is_usb_mass_storage_enabled",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 17)
    private static Boolean getIsUsbMassStorageEnabled(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "usb_mass_storage_enabled"));
    }

    @DeviceParameter(id = "A123", name = "is_vibrate_when_ringing_enabled",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 23)
    @SuppressLint("InlinedApi")
    private static Boolean getIsVibrateWhenRingingEnabled(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(),
                "vibrate_when_ringing"));
    }

    @DeviceParameter(id = "A097", name = "is_wait_for_debugger",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 17)
    private static Boolean getIsWaitForDebugger(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "wait_for_debugger"));
    }

    @DeviceParameter(id = "A098", name = "is_wifi_networks_available_notification_on",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 17)
    private static Boolean getIsWifiNetworksAvailableNotificationsOn(Context context) {
        return "1".equals(Settings.Global.getString(context.getContentResolver(),
                "wifi_networks_available_notification_on"));
    }

    /**
     * Formats the default locale through toBcp47Language, so even pre-21 devices report a
     * hyphenated tag such as "en-US" rather than "en_US".
     */
    @DeviceParameter(id = "C005", name = "locale")
    private static String getLocale(Context context) {
        return toBcp47Language(Locale.getDefault());
    }

    /**
     * Reads the last known fix held by the LocationProvider instance; without a fix the empty
     * string is returned, otherwise the latitude is formatted through StringUtil.valueOf.
     */
    @DeviceParameter(
            id = "C011",
            name = "location_latitude",
            permission = Manifest.permission.ACCESS_FINE_LOCATION
    )
    private static String getLocationLatitude(Context context) {
        Location location = LocationProvider.getInstance().getLastKnownLocation();
        return (location != null) ? StringUtil.valueOf(location.getLatitude()) : EMPTY_STRING;
    }

    /**
     * Same pattern as the latitude provider: the empty string when no fix is held, otherwise the
     * longitude formatted through StringUtil.valueOf.
     */
    @DeviceParameter(
            id = "C012",
            name = "location_longitude",
            permission = Manifest.permission.ACCESS_FINE_LOCATION
    )
    private static String getLocationLongitude(Context context) {
        Location location = LocationProvider.getInstance().getLastKnownLocation();
        return (location != null) ? StringUtil.valueOf(location.getLongitude()) : EMPTY_STRING;
    }

    /**
     * Unlike the string providers this returns an Integer and may throw SettingNotFoundException;
     * the annotation's defaultValue holds DEFAULT_LOCATION_MODE for it.
     */
    @DeviceParameter(id = "A077", name = "location_mode", defaultValue = DEFAULT_LOCATION_MODE)
    private static Integer getLocationMode(Context context) throws Settings.SettingNotFoundException {
        return LocationProvider.getLocationMode(context);
    }

    @DeviceParameter(id = "A050", name = "build_manufacturer")
    private static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    @DeviceParameter(id = "A108", name = "mode_ringer_streams_affected")
    private static String getModeRingerStreamsAffected(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                "mode_ringer_streams_affected");
    }

    /**
     * Joins manufacturer and model with one space, so MANUFACTURER "M" and MODEL "P1" give "M P1";
     * build_manufacturer reports the maker alone.
     */
    @DeviceParameter(id = "C002", name = "build_model")
    private static String getModel(Context context) {
        return Build.MANUFACTURER + SPACE + Build.MODEL;
    }

    @DeviceParameter(id = "A110", name = "mute_streams_affected")
    private static String getMuteStreamAffected(Context context) {
        return Settings.System.getString(context.getContentResolver(), "mute_streams_affected");
    }

    @DeviceParameter(id = "A092", name = "network_preference", minApiLevel = 17)
    private static String getNetworkPreference(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "network_preference");
    }

    @DeviceParameter(id = "A109", name = "notification_sound")
    private static String getNotificationSound(Context context) {
        return Settings.System.getString(context.getContentResolver(), "notification_sound");
    }

    /**
     * Scans the public fields of Build.VERSION_CODES and returns the name of a field whose int
     * value equals SDK_INT, or OS_NAME when none does. getFields does not specify an order, so if
     * several fields matched, which name is returned would not be fixed.
     */
    @DeviceParameter(id = "C003", name = "os_name")
    private static String getOsName(Context context) {
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                // The fields are static, so the Object argument is ignored; a field that is not an
                // int throws IllegalArgumentException, which is caught so the scan moves to the
                // next field.
                if (field.getInt(new Object()) == Build.VERSION.SDK_INT) {
                    return field.getName();
                }
            } catch (IllegalArgumentException | IllegalAccessException | NullPointerException ignored) {
            }
        }

        return OS_NAME;
    }

    @DeviceParameter(id = "C001", name = "platform")
    private static String getPlatform(Context context) {
        return PLATFORM;
    }

    @DeviceParameter(id = "A051", name = "build_product")
    private static String getProduct(Context context) {
        return Build.PRODUCT;
    }

    @DeviceParameter(id = "A111", name = "ringtone")
    private static String getRingtone(Context context) {
        return Settings.System.getString(context.getContentResolver(), "ringtone");
    }

    @DeviceParameter(id = "A112", name = "screen_brightness")
    private static String getScreenBrightness(Context context) {
        return Settings.System.getString(context.getContentResolver(), "screen_brightness");
    }

    @DeviceParameter(id = "A113", name = "screen_brightness_mode")
    private static String getScreenBrightnessMode(Context context) {
        return Settings.System.getString(context.getContentResolver(), "screen_brightness_mode");
    }

    @DeviceParameter(id = "A114", name = "screen_off_timeout")
    private static String getScreenOffTimeout(Context context) {
        return Settings.System.getString(context.getContentResolver(), "screen_off_timeout");
    }

    /**
     * From API 17 the real size of the default display, system bars included, is read; older
     * versions fall back to DisplayMetrics. The larger side is always placed first, so a 1080 by
     * 2340 panel in either orientation gives "2340x1080", and a null display leaves both at -1 and
     * gives "-1x-1".
     */
    @DeviceParameter(id = "C008", name = "screen_resolution")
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
            height = getDisplayMetrics(context).heightPixels;
            width = getDisplayMetrics(context).widthPixels;
        }

        if (height > width) {
            return height + "x" + width;
        } else {
            return width + "x" + height;
        }
    }

    /**
     * Global integer stored as text; getString returns it unparsed.
     */
    @DeviceParameter(id = "A093", name = "stay_on_while_plugged_in", minApiLevel = 17)
    private static String getStayOnWhilePluggedIn(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "stay_on_while_plugged_in");
    }

    /**
     * Capped at API 23 through maxApiLevel; the Secure key returns null where it is absent.
     */
    @DeviceParameter(id = "A079", name = "sys_prop_setting_version", maxApiLevel = 23)
    private static String getSysPropSettingVersion(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "sys.settings_system_version");
    }

    /**
     * Lists each system feature's name, flags and required GL ES version as JSON objects in
     * PackageManager order. The entry that describes the OpenGL ES version has a null name, and
     * org.json's put with a null value leaves that key out, so that object holds only flags and
     * reqGlEsVersion.
     */
    private static String getSystemAvailableFeatures(Context context)
            throws JSONException {
        JSONArray availableFeatures = new JSONArray();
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

    /**
     * Hashes the text from getSystemAvailableFeatures; a JSONException from building it propagates
     * to the caller, as the throws clause declares.
     */
    @DeviceParameter(id = "A127", name = "system_available_features_hash")
    private static String getSystemAvailableFeaturesHash(Context context)
            throws JSONException {
        return StringUtil.sha256Hex(
                getSystemAvailableFeatures(context));
    }

    /**
     * Wraps the library name array in a list so JSONArray serialises it as a string array in the
     * returned order, then hashes that text.
     */
    @DeviceParameter(id = "A128", name = "system_shared_library_names_hash")
    private static String getSystemSharedLibraryNamesHash(Context context) {
        return StringUtil.sha256Hex(new JSONArray(Arrays.asList(context.getPackageManager().
                getSystemSharedLibraryNames())).toString());
    }

    /**
     * Name of the registered network operator, separate from tm_sim_operator_name, which describes
     * the SIM's operator.
     */
    @DeviceParameter(id = "A010", name = "network_operator_name")
    private static String getTelephoneOperatorName(Context context) {
        return getTelephonyManager(context).getNetworkOperatorName();
    }

    /**
     * Looks up the telephony service afresh on each call; the operator name and every tm_ provider
     * go through it.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @DeviceParameter(id = "A120", name = "time_12_24")
    private static String getTime12_24(Context context) {
        return Settings.System.getString(context.getContentResolver(), "time_12_24");
    }

    /**
     * Uses the default zone's offset at the current instant, so daylight saving is included, and
     * divides with integer truncation toward zero: +05:30 is 19,800,000 ms, giving "5", and -03:30
     * gives "-3".
     */
    @DeviceParameter(id = "C006", name = "time_zone")
    private static String getTimeZone(Context context) {
        int offsetFromUtc = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return String.valueOf(offsetFromUtc / MILLIS_IN_SECOND / SECONDS_IN_HOUR);
    }

    /**
     * Returned raw, whereas tm_line1_number and tm_voice_mail_number pass through sha256Hex; it
     * shares the class monitor with the other synchronized providers.
     */
    @DeviceParameter(
            id = "A001",
            name = "tm_device_id",
            permission = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static synchronized String getTmDeviceId(Context context) {
        return getTelephonyManager(context).getDeviceId();
    }

    @DeviceParameter(
            id = "A003",
            name = "tm_device_software_version",
            permission = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint("MissingPermission")
    private static String getTmDeviceSoftwareVersion(Context context) {
        return getTelephonyManager(context).getDeviceSoftwareVersion();
    }

    @DeviceParameter(
            id = "A004",
            name = "tm_gsm_group_id_level1",
            permission = Manifest.permission.READ_PHONE_STATE,
            minApiLevel = 18
    )
    @SuppressLint("MissingPermission")
    private static String getTmGsmGroupIdLevel1(Context context) {
        return getTelephonyManager(context).getGroupIdLevel1();
    }

    /**
     * No permission is declared for this call, unlike the providers that read ids and numbers.
     */
    @DeviceParameter(id = "A021", name = "tm_has_icc_card",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getTmHasIccCard(Context context) {
        return getTelephonyManager(context).hasIccCard();
    }

    @DeviceParameter(id = "A022", name = "tm_is_hearing_aid_compatibility_supported",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 23)
    @SuppressLint("NewApi")
    private static Boolean getTmIsHearingAidCompatibilitySupported(Context context) {
        return getTelephonyManager(context).isHearingAidCompatibilitySupported();
    }

    @DeviceParameter(id = "A023", name = "tm_is_network_roaming",
            returnType = Attribute.ReturnType.BOOLEAN)
    private static Boolean getTmIsNetworkRoaming(Context context) {
        return getTelephonyManager(context).isNetworkRoaming();
    }

    @DeviceParameter(id = "A024", name = "tm_is_sms_capable",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 21)
    @SuppressLint("NewApi")
    private static Boolean getTmIsSmsCapable(Context context) {
        return getTelephonyManager(context).isSmsCapable();
    }

    @DeviceParameter(id = "A025", name = "tm_is_tty_mode_supported",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 23)
    @SuppressLint("NewApi")
    private static Boolean getTmIsTtyModeSupported(Context context) {
        return getTelephonyManager(context).isTtyModeSupported();
    }

    @DeviceParameter(id = "A026", name = "tm_is_voice_capable",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 22)
    @SuppressLint("NewApi")
    private static Boolean getTmIsVoiceCapable(Context context) {
        return getTelephonyManager(context).isVoiceCapable();
    }

    @DeviceParameter(id = "A027", name = "tm_is_world_phone",
            returnType = Attribute.ReturnType.BOOLEAN, minApiLevel = 23,
            permission = android.Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("NewApi")
    private static Boolean getTmIsWorldPhone(Context context) {
        return getTelephonyManager(context).isWorldPhone();
    }

    /**
     * In contrast to getTmVoiceMailNumber, an empty line number is never hashed; "" comes back as
     * "" itself.
     */
    @DeviceParameter(
            id = "A005",
            name = "tm_line1_number",
            permission = Manifest.permission.READ_PHONE_STATE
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

    /**
     * Both MMS values need API 19 and declare no permission.
     */
    @DeviceParameter(id = "A006", name = "tm_mms_user_agent_url", minApiLevel = 19)
    private static String getTmMmsUaProfUrl(Context context) {
        return getTelephonyManager(context).getMmsUAProfUrl();
    }

    @DeviceParameter(id = "A007", name = "tm_mms_user_agent", minApiLevel = 19)
    private static String getTmMmsUserAgent(Context context) {
        return getTelephonyManager(context).getMmsUserAgent();
    }

    @DeviceParameter(id = "A008", name = "tm_network_country_iso")
    private static String getTmNetworkCountryIso(Context context) {
        return getTelephonyManager(context).getNetworkCountryIso();
    }

    @DeviceParameter(id = "A009", name = "tm_network_operator")
    private static String getTmNetworkOperator(Context context) {
        return getTelephonyManager(context).getNetworkOperator();
    }

    @DeviceParameter(id = "A011", name = "tm_network_type")
    private static String getTmNetworkType(Context context) {
        // Network and phone types are int codes turned into decimal text, for example "13", and
        // are not mapped to names here.
        return String.valueOf(getTelephonyManager(context).getNetworkType());
    }

    @DeviceParameter(id = "A012", name = "tm_phone_count", minApiLevel = 23)
    @SuppressLint("NewApi")
    private static String getTmPhoneCount(Context context) {
        // Number of phone slots as text, for example "2" on a dual-SIM device.
        return String.valueOf(getTelephonyManager(context).getPhoneCount());
    }

    @DeviceParameter(id = "A013", name = "tm_phone_type")
    private static String getTmPhoneType(Context context) {
        return String.valueOf(getTelephonyManager(context).getPhoneType());
    }


    @DeviceParameter(
            id = "A014",
            name = "tm_sim_country_iso"
    )
    private static String getTmSimCountryIso(Context context) {
        return getTelephonyManager(context).getSimCountryIso();
    }

    @DeviceParameter(id = "A015", name = "tm_sim_operator")
    private static String getTmSimOperator(Context context) {
        return getTelephonyManager(context).getSimOperator();
    }

    @DeviceParameter(id = "A016", name = "tm_sim_operator_name")
    private static String getTmSimOperatorName(Context context) {
        return getTelephonyManager(context).getSimOperatorName();
    }

    @DeviceParameter(
            id = "A017",
            name = "tm_sim_serial_number",
            permission = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getTmSimSerialNumber(Context context) {
        return getTelephonyManager(context).getSimSerialNumber();
    }

    @DeviceParameter(id = "A018", name = "tm_sim_state")
    private static String getTmSimState(Context context) {
        // The SIM state int code is returned as decimal text, so consumers compare against
        // TelephonyManager's constants.
        return String.valueOf(getTelephonyManager(context).getSimState());
    }

    @DeviceParameter(
            id = "A002",
            name = "tm_subscriber_id",
            permission = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getTmSubscriberId(Context context) {
        return getTelephonyManager(context).getSubscriberId();
    }

    @DeviceParameter(
            id = "A019",
            name = "tm_voice_mail_alpha_tag",
            permission = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint("MissingPermission")
    private static String getTmVoiceMailAlphaTag(Context context) {
        return getTelephonyManager(context).getVoiceMailAlphaTag();
    }

    @DeviceParameter(
            id = "A020",
            name = "tm_voice_mail_number",
            permission = Manifest.permission.READ_PHONE_STATE
    )
    @SuppressLint("MissingPermission")
    private static String getTmVoiceMailNumber(Context context) {
        // Only null is screened out, so an empty voicemail number still goes to sha256Hex and
        // yields its hash rather than the empty string.
        String voiceMailNumber = getTelephonyManager(context).getVoiceMailNumber();
        if (voiceMailNumber != null) {
            return StringUtil.sha256Hex(voiceMailNumber);
        } else {
            return EMPTY_STRING;
        }
    }

    @DeviceParameter(id = "A094", name = "transition_animation_scale", minApiLevel = 17)
    private static String getTransitionAnimationScale(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "transition_animation_scale");
    }

    /**
     * The text-to-speech defaults come from the Secure table and are null when unset; plugins,
     * pitch, rate and synth are each separate attributes.
     */
    @DeviceParameter(id = "A080", name = "tts_default_pitch")
    private static String getTtsDefaultPitch(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "tts_default_pitch");
    }

    @DeviceParameter(id = "A083", name = "tts_enabled_plugins")
    private static String getTtsDefaultPlugins(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "tts_enabled_plugins");
    }

    @DeviceParameter(id = "A081", name = "tts_default_rate")
    private static String getTtsDefaultRate(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "tts_default_rate");
    }

    @DeviceParameter(id = "A082", name = "tts_default_synth")
    private static String getTtsDefaultSynth(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "tts_default_synth");
    }

    @DeviceParameter(id = "A096", name = "use_google_mail", minApiLevel = 17)
    private static String getUseGoogleMail(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "use_google_mail");
    }

    @DeviceParameter(id = "A121", name = "user_rotation")
    private static String getUserRotation(Context context) {
        return Settings.System.getString(context.getContentResolver(), "user_rotation");
    }

    @DeviceParameter(id = "A060", name = "build_version_codename")
    private static String getVersionCodename(Context context) {
        return Build.VERSION.CODENAME;
    }

    @DeviceParameter(id = "A061", name = "build_version_incremental")
    private static String getVersionIncremental(Context context) {
        return Build.VERSION.INCREMENTAL;
    }

    @DeviceParameter(id = "C004", name = "build_version_release")
    private static String getVersionRelease(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * The only provider declared with a primitive return type; the others return String, Boolean
     * or Integer.
     */
    @DeviceParameter(id = "A063", name = "build_version_sdk")
    private static int getVersionSdk(Context context) {
        return Build.VERSION.SDK_INT;
    }

    @DeviceParameter(id = "A122", name = "vibrate_on")
    private static String getVibrateOn(Context context) {
        return Settings.System.getString(context.getContentResolver(), "vibrate_on");
    }

    /**
     * Shared by the SSID, BSSID and network id providers; each call queries WifiManager afresh, so
     * values reflect the connection at that moment.
     */
    @SuppressLint("MissingPermission")
    private static WifiInfo getWifiConnectionInfo(Context context) {
        return getWifiManager(context).getConnectionInfo();
    }

    @DeviceParameter(
            id = "A029",
            name = "wifi_connection_info_bssid",
            permission = android.Manifest.permission.ACCESS_WIFI_STATE
    )
    private static String getWifiConnectionInfoBssid(Context context) {
        return getWifiConnectionInfo(context).getBSSID();
    }

    @DeviceParameter(
            id = "A031",
            name = "wifi_connection_info_network_id",
            permission = android.Manifest.permission.ACCESS_WIFI_STATE
    )
    private static String getWifiConnectionInfoNetworkId(Context context) {
        // WifiInfo reports -1 when not connected to a configured network, which becomes "-1".
        return String.valueOf(getWifiConnectionInfo(context).getNetworkId());
    }

    @DeviceParameter(
            id = "A030",
            name = "wifi_connection_info_ssid",
            permission = android.Manifest.permission.ACCESS_WIFI_STATE
    )
    private static String getWifiConnectionInfoSsid(Context context) {
        // A null SSID gives null, not the empty string used elsewhere; otherwise the SSID text,
        // including any quotes WifiInfo puts around it, is hashed.
        return getWifiConnectionInfo(context).getSSID() != null ?
                StringUtil.sha256Hex(getWifiConnectionInfo(context).getSSID()) : null;
    }

    /**
     * These WifiManager capability checks need API 21, matching minApiLevel on this and the
     * following providers, apart from the scan-always check at 18.
     */
    @DeviceParameter(
            id = "A032",
            name = "wifi_is_5ghz_band_supported",
            returnType = Attribute.ReturnType.BOOLEAN,
            permission = android.Manifest.permission.ACCESS_WIFI_STATE,
            minApiLevel = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIs5GHzBandSupported(Context context) {
        return getWifiManager(context).is5GHzBandSupported();
    }

    @DeviceParameter(
            id = "A033",
            name = "wifi_is_device_to_ap_rtt_supported",
            returnType = Attribute.ReturnType.BOOLEAN,
            permission = android.Manifest.permission.ACCESS_WIFI_STATE,
            minApiLevel = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIsDeviceToApRttSupported(Context context) {
        return getWifiManager(context).isDeviceToApRttSupported();
    }

    @DeviceParameter(
            id = "A034",
            name = "wifi_is_enhanced_power_reporting_supported",
            returnType = Attribute.ReturnType.BOOLEAN,
            permission = android.Manifest.permission.ACCESS_WIFI_STATE,
            minApiLevel = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIsEnhancedPowerReportingSupported(Context context) {
        return getWifiManager(context).isEnhancedPowerReportingSupported();
    }

    @DeviceParameter(
            id = "A035",
            name = "wifi_is_p2p_supported",
            returnType = Attribute.ReturnType.BOOLEAN,
            permission = android.Manifest.permission.ACCESS_WIFI_STATE,
            minApiLevel = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIsP2pSupported(Context context) {
        return getWifiManager(context).isP2pSupported();
    }

    @DeviceParameter(
            id = "A036",
            name = "wifi_is_preferred_network_offload_supported",
            returnType = Attribute.ReturnType.BOOLEAN,
            permission = android.Manifest.permission.ACCESS_WIFI_STATE,
            minApiLevel = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIsPreferredNetworkOffloadSupported(Context context) {
        return getWifiManager(context).isPreferredNetworkOffloadSupported();
    }

    @DeviceParameter(
            id = "A037",
            name = "wifi_is_scan_always_available",
            returnType = Attribute.ReturnType.BOOLEAN,
            permission = android.Manifest.permission.ACCESS_WIFI_STATE,
            minApiLevel = 18
    )
    @SuppressLint("MissingPermission")
    private static Boolean getWifiIsScanAlwaysAvailable(Context context) {
        return getWifiManager(context).isScanAlwaysAvailable();
    }

    @DeviceParameter(
            id = "A038",
            name = "wifi_is_tdls_supported",
            returnType = Attribute.ReturnType.BOOLEAN,
            permission = android.Manifest.permission.ACCESS_WIFI_STATE,
            minApiLevel = 21
    )
    @SuppressLint({"MissingPermission", "NewApi"})
    private static Boolean getWifiIsTdlsSupported(Context context) {
        return getWifiManager(context).isTdlsSupported();
    }

    /**
     * Returned unhashed, exactly as WifiInfo reports it.
     */
    @DeviceParameter(
            id = "A028",
            name = "wifi_mac_address",
            permission = Manifest.permission.ACCESS_WIFI_STATE
    )
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getWifiMacAddress(Context context) {
        return getWifiManager(context).getConnectionInfo().getMacAddress();
    }

    /**
     * Looked up from the passed Context on every call, with no caching.
     */
    @SuppressLint("WifiManagerPotentialLeak")
    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * From API 21 Locale.toLanguageTag does the work; below that the tag is built by hand from
     * language, region and variant, dropping any part that fails its pattern. For example,
     * Locale("iw", "IL") becomes "he-IL".
     */
    private static String toBcp47Language(Locale locale) {
        if (Build.VERSION.SDK_INT >= 21) {
            return locale.toLanguageTag();
        }

        String language = locale.getLanguage();
        String region = locale.getCountry();
        String variant = locale.getVariant();

        // The legacy no_NO_NY locale becomes nn-NO with no variant; this runs before the general
        // checks so the variant is not kept.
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

        // Region must be two letters or three digits, so "US" and "419" survive while "USA" is
        // dropped.
        if (TextUtils.isEmpty(region) || !region.matches("\\p{Alpha}{2}|\\p{Digit}{3}")) {
            region = null;
        }
        // Variant must be five to eight alphanumerics, or a digit followed by three alphanumerics:
        // "POSIX" and "1901" stay, a four-letter "ABCD" is dropped.
        if (TextUtils.isEmpty(variant) || !variant.matches("\\p{Alnum}{5,8}|\\p{Digit}\\p{Alnum}{3}")) {
            variant = null;
        }

        // Language is never empty here, because an invalid one was replaced by "und"; region and
        // variant are appended with hyphens only when they survived.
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
        // The cast is unchecked and erased, so nothing is checked at run time and the original
        // object is thrown; T is inferred as an unchecked type at the call site, which is why
        // callers need not declare checked exceptions.
        throw (T) thrown;
    }

}
