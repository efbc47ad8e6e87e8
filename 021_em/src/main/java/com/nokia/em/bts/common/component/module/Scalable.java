/*
 * Contract for components that resize themselves through a no-argument scale call.
 */
package com.nokia.em.bts.common.component.module;

public interface Scalable
{		
	void scale();
}
