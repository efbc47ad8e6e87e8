package com.jalsalor.widgets.labels;

/**
 * The widgets' label ({@link com.nokia.widgets.labels.PLabel}) under the widgets' package name.
 */
public class PLabel extends com.nokia.widgets.labels.PLabel {

    /**
     * The same constructors as the PLabel it extends; nothing is added.
     */
    public PLabel() {
        super();
    }

    public PLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }
}
