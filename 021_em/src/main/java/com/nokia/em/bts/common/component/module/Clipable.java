package com.nokia.em.bts.common.component.module;

import java.awt.geom.Area;

/**
 * An object that may clip its bounds.
 */
public interface Clipable {
    /**
     * The area this object clips to.
     */
    public Area getClip();
}
