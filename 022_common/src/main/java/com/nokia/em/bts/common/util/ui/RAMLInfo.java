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

    /**
     * The radio technology the information is for; the default is for every technology.
     */
    Technology technology() default Technology.OTHER;

    /**
     * Radio technology of the site: FDD LTE, TDD LTE, or other.
     */
    enum Technology {
        FD, TD, OTHER
    }

    /**
     * Several RAML informations of one field, one per technology.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    @interface RAMLInfos {
        RAMLInfo[] value();
    }
}
