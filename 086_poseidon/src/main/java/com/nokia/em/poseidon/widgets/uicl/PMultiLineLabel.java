/*
 * Shows read-only text that wraps at word boundaries, using a borderless, transparent, unfocusable
 * JTextArea as a label; its label type is stored and read through ComponentUtils.
 */
package com.nokia.em.poseidon.widgets.uicl;

import com.nokia.widgets.util.ComponentUtils;

import javax.swing.JTextArea;

public class PMultiLineLabel extends JTextArea
{
    public PMultiLineLabel()
    {
        this(null);
    }

    public PMultiLineLabel(String text)
    {
        super(text);
        init();
    }

    private void init()
    {
        setEditable(false);
        setBorder(null);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFocusable(false);
        setOpaque(false);
    }

    public void setLabelType(Integer labelType)
    {
        ComponentUtils.setLabelType(labelType, this);
    }

    public Integer getLabelType()
    {
        return ComponentUtils.getLabelType(this);
    }
}
