/*
 * Runtime annotation that pairs managed-object names with bean classes, and can sit on a field or
 * on a view class.
 */
package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RAMLSupport {
  // Paired by index with moClasses; trailing entries on either side that have no partner are
  // dropped.
  String[] moNames() default "";
  Class<? extends ManagedObjectBean>[] moClasses() default ManagedObjectBean.class;
}
