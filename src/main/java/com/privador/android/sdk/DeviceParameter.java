package com.privador.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter of Attributes as one EMVCo device data parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@interface DeviceParameter {
    /** The EMVCo identifier, such as "C001". */
    String id();

    /** The parameter's name. */
    String name();

    /** How the value is written. */
    Attribute.ReturnType returnType() default Attribute.ReturnType.STRING;

    /** The lowest API level that has the parameter. */
    int minApiLevel() default 1;

    /** The highest API level that has the parameter. */
    int maxApiLevel() default Integer.MAX_VALUE;

    /** The permission needed to read the parameter, empty when none is. */
    String permission() default "";

    /** The value to report when reading fails, empty when there is none. */
    String defaultValue() default "";
}
