package com.nokia.em.poseidon.gui.common.edittable.renderers;

/**
 * Shared render pass counter of the edit table cell renderers.
 */
public class RenderCounter {

	/**
	 * Static, so every renderer in every table updates one shared count.
	 */
	public static int renderCount;
}
