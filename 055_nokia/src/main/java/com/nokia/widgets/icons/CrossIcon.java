package com.nokia.widgets.icons;

/**
 * A cross (the {@link CloseIcon}), used by the filter buttons to clear a filter.
 */
public class CrossIcon extends CloseIcon {

    /**
     * Size 12, margin 3 and a 1.5 stroke suit the small filter buttons.
     */
    public CrossIcon() {
        setSize(12);
        setMargin(3);
        setStrokeWidth(1.5f);
    }
}
