/*
 * Contract for objects that report which equipment rack they belong to.
 */
package com.nokia.em.bts.common.component.module;

public interface Rackable
{
	EqRack.Rack getRack();
}
