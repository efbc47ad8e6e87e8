package com.nokia.widgets.labels;

import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;

import javax.swing.JTextArea;

/**
 * PMultiLineLabel can be used to display multiple lines of text. Its look and
 * feel matches the look and feel provided by PLabel.
 */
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
		// Read-only, borderless, word-wrapped and transparent so the text area looks like a PLabel
		// while text stays selectable and focusable.
		this.setEditable(false);
		this.setBorder(null);
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		this.setFocusable(true);
		this.setOpaque(false);
	}

	/**
	 * type specifical to use for label
	 * 
	 * @param labelType
	 */
	public void setLabelType(Integer labelType)
	{
		ComponentUtils.setLabelType(labelType, this);
	}

	/**
	 * return the label type specific to this label
	 * 
	 * @return The label type
	 */
	public Integer getLabelType()
	{
		return ComponentUtils.getLabelType(this);
	}

	/**
	 * Set the background color to fully transparent.
	 */
	public void setBackgroundColorTransparent()
	{
		// Keeps the current RGB and sets alpha to zero, so the colour is kept but nothing is
		// painted.
		int r = this.getBackground().getRed();
		int b = this.getBackground().getBlue();
		int g = this.getBackground().getGreen();
		int a = 0; // alpha
		this.setBackground(new Color(r, g, b, a));
	}
}
