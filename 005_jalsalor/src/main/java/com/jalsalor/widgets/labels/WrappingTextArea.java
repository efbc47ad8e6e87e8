package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.util.ComponentUtil;

import javax.swing.JTextArea;

/**
 * <pre>
 * A read-only, word-wrapping, transparent JTextArea that can be used in place of a label.
 * </pre>
 * 
 */
public class WrappingTextArea extends JTextArea
{

    public WrappingTextArea()
    {
        this(null);
    }

    public WrappingTextArea(String text)
    {
        super(text);
        initDefaults();
    }

    private void initDefaults()
    {
        /*
         * These are the basic changes that need to be done to turn JTextArea into something that simply displays text.
         */
        setEditable(false);
        setBorder(null);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFocusable(true);
        setOpaque(false);
    }

    public void setLabelType(Integer stateType)
    {
        ComponentUtil.applyLabelType(stateType, this);
    }

    public Integer getLabelType()
    {
        return ComponentUtil.getLabelType(this);
    }

    
}
