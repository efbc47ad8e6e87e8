/*
 * A configuration item that can be bound to a ConfigUnit together with an int value.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract interface AttachableConfigItem extends ConfigItemBase
{
    public abstract void attach(ConfigUnit unit, int value);
}
