package com.nokia.em.bts.common.component.module;

/**
 * Interface for rack level objects.
 *
 */
public interface Rack
{
}
