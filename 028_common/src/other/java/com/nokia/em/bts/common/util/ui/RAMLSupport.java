package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObject;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RAMLSupport {
    /**
     * Array of targeted managed object names to be used for locating the metadata in RAML XML.
     * For components using only one class to handle the managed object the array shall have only one element.
      */
    String[] moNames() default "";
    /**
     * Array of managed object classes, matched by position with the names in moNames.
     * For components using only one class to handle the managed object the array shall have only one element.
     */
    Class<? extends ManagedObject>[] moClasses() default ManagedObject.class;
}
