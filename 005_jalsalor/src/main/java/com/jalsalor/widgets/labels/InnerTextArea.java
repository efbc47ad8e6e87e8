/*
 * Text area owned by a TextAreaLabel, kept on LabelTextUI across look-and-feel changes.
 */
package com.jalsalor.widgets.labels;

import javax.swing.JTextArea;

class InnerTextArea extends JTextArea
{
    final TextAreaLabel outer;

    InnerTextArea(TextAreaLabel outer, String txt, int rows, int cols)
    {
        super(txt, rows, cols);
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
