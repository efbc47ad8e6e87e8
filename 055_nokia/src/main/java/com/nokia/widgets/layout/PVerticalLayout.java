package com.nokia.widgets.layout;

/**
 * The vertical column layout under the widgets' package name: it is the column layout of the
 * other widget library (com.jalsalor.widgets.layout.PVerticalLayout) with the same alignment,
 * gap and margins.
 */
public class PVerticalLayout extends com.jalsalor.widgets.layout.PVerticalLayout {

    /**
     * Every constructor passes its arguments unchanged to the superclass; nothing is added.
     */
    public PVerticalLayout() {
        super();
    }

    public PVerticalLayout(int align) {
        super(align);
    }

    public PVerticalLayout(int align, int vgap, int hMargin, int vMargin) {
        super(align, vgap, hMargin, vMargin);
    }
}
