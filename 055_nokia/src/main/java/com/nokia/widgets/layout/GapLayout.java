package com.nokia.widgets.layout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

/**
 * A leading-aligned flow layout with its gaps set by name and an empty margin around the
 * components.
 */
public class GapLayout extends FlowLayout {

    private int margin;

    public GapLayout() {
        // Leading aligned, with 5 pixel gaps in both directions.
        super(LEADING, 5, 5);
    }

    public void setHorizontalGap(int gap) {
        setHgap(gap);
    }

    public void setVerticalGap(int gap) {
        setVgap(gap);
    }

    /** The free space around the components, on every side. */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    public Dimension preferredLayoutSize(Container target) {
        // The margin counts on both sides: a margin of 4 adds 8 to the width and 8 to the height.
        return addMargin(super.preferredLayoutSize(target));
    }

    public Dimension minimumLayoutSize(Container target) {
        return addMargin(super.minimumLayoutSize(target));
    }

    private Dimension addMargin(Dimension d) {
        return new Dimension(d.width + 2 * margin, d.height + 2 * margin);
    }

    public void layoutContainer(Container target) {
        // FlowLayout places the components first. Each one is then moved right and down by the
        // margin.
        super.layoutContainer(target);
        if (margin != 0) {
            for (int i = 0; i < target.getComponentCount(); i++) {
                java.awt.Component c = target.getComponent(i);
                c.setLocation(c.getX() + margin, c.getY() + margin);
            }
        }
    }
}
