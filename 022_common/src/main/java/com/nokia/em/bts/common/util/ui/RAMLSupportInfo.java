/*
 * Runtime field annotation that names a parameter and its bean class; the enclosing RAMLSupport
 * mapping turns that class into a managed-object name.
 */
package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RAMLSupportInfo {
  String pName();
  Class<? extends ManagedObjectBean> moClass();
  String cpName() default "";
}
