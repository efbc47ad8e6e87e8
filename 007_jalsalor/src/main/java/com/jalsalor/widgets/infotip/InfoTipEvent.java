package com.jalsalor.widgets.infotip;

import java.awt.Point;
import java.util.EventObject;

/**
 * Tells that an {@link InfoTip} is about to be shown or hidden, with the last mouse position
 * over its invoker (null if there was none).
 */
public class InfoTipEvent extends EventObject {
    private final Point mouseLocation;

    public InfoTipEvent(InfoTip source, Point mouseLocation) {
        super(source);
        // May be null, so listeners must check it.
        this.mouseLocation = mouseLocation;
    }

    public Point getMouseLocation() {
        return mouseLocation;
    }
}
