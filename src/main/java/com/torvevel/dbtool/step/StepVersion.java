/*
 * Runtime-visible annotation giving the version of a Java step class or method.
 */
package com.torvevel.dbtool.step;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Version of a Java step class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface StepVersion {

    // Version text, e.g. "3".
    String value();

}
