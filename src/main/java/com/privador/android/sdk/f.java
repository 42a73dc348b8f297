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
@interface f {
    /** The EMVCo identifier, such as "C001". */
    String f();

    /** The parameter's name. */
    String e();

    /** How the value is written. */
    Attribute.ReturnType c() default Attribute.ReturnType.STRING;

    /** The lowest API level that has the parameter. */
    int a() default 1;

    /** The highest API level that has the parameter. */
    int b() default Integer.MAX_VALUE;

    /** The permission needed to read the parameter, empty when none is. */
    String g() default "";

    /** The value to report when reading fails, empty when there is none. */
    String d() default "";
}
