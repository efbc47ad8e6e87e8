package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObject;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RAML attribute info for member fields of a data object whose managed object name
 * is given by the enclosing RAMLSupport mapping.
 * This annotation is meant for fields.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RAMLFieldRef {
    /**
     * Parameter identifier.
     */
    String name();
    /**
     * Managed object class used as key into the RAMLSupport class to name mapping.
     */
    Class<? extends ManagedObject> moClass();
    /**
     * Child parameter name; empty when the parameter itself is shown.
     */
    String childName() default "";
}
