package com.nokia.em.bts.common.component.module;

import java.awt.geom.Area;

/**
 * Interface for getting a module figure outline in Java Area format for more
 * detailed spatial calculations.
 */
public interface OutlineProvider {
	Area getOutline();
}
