package com.nokia.widgets.layout;

import java.awt.Dimension;

/**
 * The row layout of the widgets under their own package name: it is the framework's row
 * alignment layout (com.nokia.em.poseidon.widgets.uicl.layout.RowAlignLayout), with the same
 * gaps, margins and size limits.
 */
public class RowAlignLayout extends com.nokia.em.poseidon.widgets.uicl.layout.RowAlignLayout {

    /**
     * Every constructor only forwards its arguments. This class adds no behaviour of its own.
     */
    public RowAlignLayout() {
        super();
    }

    public RowAlignLayout(int gap, int hMargin, int vMargin) {
        super(gap, hMargin, vMargin);
    }

    public RowAlignLayout(int gap, int hMargin, int vMargin, Dimension minSize, Dimension maxSize) {
        super(gap, hMargin, vMargin, minSize, maxSize);
    }

    public RowAlignLayout(int gap, int hMargin, int vMargin, Dimension minSize, Dimension maxSize,
            boolean componentScaled) {
        // componentScaled is passed on as given.
        super(gap, hMargin, vMargin, minSize, maxSize, componentScaled);
    }

    public RowAlignLayout(Dimension minSize, Dimension maxSize) {
        super(minSize, maxSize);
    }

    public RowAlignLayout(Dimension minSize, Dimension maxSize, boolean componentScaled) {
        super(minSize, maxSize, componentScaled);
    }
}
