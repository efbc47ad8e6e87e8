/*
 * Empty marker interface implemented by each partial configuration type.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

public interface IPartialConfiguration {

}
