/*
 * Turns annotated static getters into one JSON object of device data. collect finds every method
 * of Attributes that carries DeviceParameter and sorts them by id. For each one, it either stores
 * the value that read returns or records a reason code for its absence, so each id lands in
 * exactly one of "DD" or "DPNA". LocationProvider is initialised first so that getters invoked
 * here can reach its context.
 */
package com.privador.android.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the getters of Attributes into the EMVCo device information: each value under "DD" by its
 * identifier, or the reason it is not available under "DPNA".
 */
final class Attribute {

    /**
     * Tells read how to turn a getter's result into text: BOOLEAN writes "true" or "false", and
     * STRING uses String.valueOf.
     */
    enum ReturnType {
        STRING,
        BOOLEAN
    }

    static final String DATA_VERSION = "1.4";
    /**
     * These reason codes go under "DPNA". collect picks the first one that applies, checking the
     * platform version, then the permission, then the value.
     */
    static final String PLATFORM_VERSION_NOT_SUPPORTED = "RE02";
    static final String PERMISSION_NOT_GRANTED = "RE03";
    static final String NULL_OR_BLANK = "RE04";

    private Attribute() {
    }

    static JSONObject collect(Context context) {
        LocationProvider.init(context);
        List<Method> methods = new ArrayList<>();
        for (Method method : Attributes.class.getDeclaredMethods()) {
            if (method.isAnnotationPresent(DeviceParameter.class)) {
                methods.add(method);
            }
        }
        // getDeclaredMethods returns methods in no fixed order, so sorting by id makes the output
        // order stable. Ids compare as strings, so "C010" follows "C009".
        Collections.sort(methods, new Comparator<Method>() {
            @Override
            public int compare(Method left, Method right) {
                return left.getAnnotation(DeviceParameter.class).id().compareTo(right.getAnnotation(DeviceParameter.class).id());
            }
        });
        JSONObject data = new JSONObject();
        JSONObject notAvailable = new JSONObject();
        try {
            for (Method method : methods) {
                DeviceParameter attribute = method.getAnnotation(DeviceParameter.class);
                String reason = null;
                String value = null;
                // Both bounds are inclusive. With minApiLevel 26 on API 24, the id gets RE02 and
                // its getter is never invoked.
                if (Build.VERSION.SDK_INT < attribute.minApiLevel() || Build.VERSION.SDK_INT > attribute.maxApiLevel()) {
                    reason = PLATFORM_VERSION_NOT_SUPPORTED;
                } else if (!attribute.permission().isEmpty()
                        && context.checkCallingOrSelfPermission(attribute.permission()) != PackageManager.PERMISSION_GRANTED) {
                    reason = PERMISSION_NOT_GRANTED;
                } else {
                    value = read(method, attribute, context);
                    // Null, empty and whitespace-only values such as "  " all count as missing and
                    // report RE04.
                    if (!StringUtil.isNotEmpty(value) || value.trim().isEmpty()) {
                        reason = NULL_OR_BLANK;
                    }
                }
                if (reason == null) {
                    data.put(attribute.id(), value);
                } else {
                    notAvailable.put(attribute.id(), reason);
                }
            }
            return new JSONObject().put("DV", DATA_VERSION).put("DD", data).put("DPNA", notAvailable);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(Method method, DeviceParameter attribute, Context context) {
        Object value;
        try {
            method.setAccessible(true);
            // The getters are static and take the Context as their only argument, hence the null
            // receiver.
            value = method.invoke(null, context);
        } catch (InvocationTargetException | IllegalAccessException | RuntimeException e) {
            // A throwing getter yields defaultValue, or null when that is empty, which collect
            // then reports as RE04.
            return attribute.defaultValue().isEmpty() ? null : attribute.defaultValue();
        }
        if (value == null) {
            return null;
        }
        if (attribute.returnType() == ReturnType.BOOLEAN) {
            // Any result other than Boolean.TRUE, including a non-Boolean object, becomes "false".
            return Boolean.TRUE.equals(value) ? "true" : "false";
        }
        return String.valueOf(value);
    }
}
