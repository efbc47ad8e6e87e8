package com.nokia.widgets.layout;

/**
 * A row of components at their preferred sizes (a {@link GapLayout}) whose gap and alignment are
 * set by the segmented button panels.
 */
public class LineLayout extends GapLayout {

    /** The only sizing: every component keeps its preferred size. */
    public static final int PREFERRED_SIZE = 0;

    /** The gap between two components. */
    public void setGap(int gap) {
        // Only the horizontal gap. The vertical gap stays at the default 5.
        setHorizontalGap(gap);
    }

    /** How the components are sized; {@link #PREFERRED_SIZE} is the only one this layout applies. */
    public void setSizing(int sizing) {
    }
}
