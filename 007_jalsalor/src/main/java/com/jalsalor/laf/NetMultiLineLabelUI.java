package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

/**
 * The Net UI of a multi-line label: a text area that looks like a label, with the label's colours
 * and font and no background of its own.
 */
public class NetMultiLineLabelUI extends BasicTextAreaUI {
    /**
     * Returns a new UI for every component; the argument is not used.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new NetMultiLineLabelUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        JComponent c = getComponent();
        // These are the label keys, not the text area ones, so the area looks like a label.
        // installProperty leaves an opaque value the application set itself alone.
        LookAndFeel.installColorsAndFont(c, "Label.background", "Label.foreground", "Label.font");
        LookAndFeel.installProperty(c, "opaque", Boolean.FALSE);
    }
}
