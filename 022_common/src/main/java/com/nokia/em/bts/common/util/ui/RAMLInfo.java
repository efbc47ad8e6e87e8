package com.nokia.em.bts.common.util.ui;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation containing RAML information (LDN) for helping in persistent data synchronization.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RAMLInfo {
    String pName();

    String moName();

    /**
     * The default is an empty string, so this element may be left out of the annotation.
     */
    String cpName() default "";
}
