/*
 * Single-line text field owned by a TextFieldLabel, kept on LabelTextUI across look-and-feel
 * changes.
 */
package com.jalsalor.widgets.labels;

import javax.swing.JTextField;

class InnerTextField extends JTextField
{
    final TextFieldLabel outer;

    InnerTextField(TextFieldLabel outer, String txt, int cols)
    {
        super(txt, cols);
        this.outer = outer;
    }

    /**
     * Installs LabelTextUI in place of the look-and-feel default UI, then invalidates for
     * relayout.
     */
    public void updateUI()
    {
        setUI(new com.jalsalor.widgets.labels.IconTextLabel.LabelTextUI());
        invalidate();
    }
}
