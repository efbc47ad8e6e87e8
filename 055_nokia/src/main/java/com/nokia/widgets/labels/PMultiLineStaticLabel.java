package com.nokia.widgets.labels;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.ClientProperties;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * {@link PMultiLineStaticLabel} can be used to display multiple lines of
 * text. Its look and feel is provided by {@link StaticFieldUI}.
 */
public class PMultiLineStaticLabel extends AbstractStaticLabel
{
	/**
	 * Creates a label with no initial text
	 */
	public PMultiLineStaticLabel()
	{
		this(null);
	}

	/**
	 * Creates a label with the given initial text
	 * 
	 * @param text
	 *            The initial label text
	 */
	public PMultiLineStaticLabel(String text)
	{
		this(text, 0, 0);
	}

	/**
	 * Creates a label with the given text dimensions
	 * 
	 * @param rows
	 *            The number of text rows
	 * @param columns
	 *            The number of text columns
	 */
	public PMultiLineStaticLabel(int rows, int columns)
	{
		this(null, rows, columns);
	}

	/**
	 * Creates a label with the given initial text and text dimensions
	 * 
	 * @param text
	 *            The initial text of the label
	 * @param rows
	 *            The number of text rows
	 * @param columns
	 *            The number of text columns
	 */
	public PMultiLineStaticLabel(String text, int rows, int columns)
	{
		this(text, rows, columns, null);
	}

	/**
	 * Creates a label with the given initial text and icon
	 * 
	 * @param text
	 *            The initial label text
	 * @param icon
	 *            The icon for the label
	 */
	public PMultiLineStaticLabel(String text, Icon icon)
	{
		this(text, 0, 0, icon);
	}

	/**
	 * Creates a label with the given initial text, text diemensions and icon
	 * 
	 * @param text
	 *            The initial label text
	 * @param rows
	 *            The number of text rows
	 * @param columns
	 *            The number of text columns
	 * @param icon
	 *            The icon for the label
	 */
	public PMultiLineStaticLabel(String text, int rows, int columns, Icon icon)
	{
		super();
		myTextRows = rows;
		myTextColumns = columns;
		// Rows and columns must be stored before initialise, because createTextComponent reads
		// them when building the text area.
		initialise(text, icon);

		// Align the icon to the top of the label
		this.myIconLabel.setVerticalAlignment(SwingConstants.TOP);
	}

	/**
	 * Returns the text component of this label as a {@link JTextArea},
	 * permitting multiline textual content
	 * 
	 * @return The {@link JTextArea} of this label
	 */
	public JTextArea getTextArea()
	{
		return (JTextArea) this.getTextComponent();
	}

	/**
	 * Creates a label of the system text type
	 * 
	 * @param text
	 *            The initial label text
	 * @return The created label
	 */
	public static PMultiLineStaticLabel createSystemText(String text)
	{
		PMultiLineStaticLabel label = new PMultiLineStaticLabel(text);
		label.getTextArea().putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
		return label;
	}

	/**
	 * Creates a label of the title type
	 * 
	 * @param text
	 *            The initial label text
	 * @return The created label
	 */
	public static PMultiLineStaticLabel createTitle(String text)
	{
		PMultiLineStaticLabel label = new PMultiLineStaticLabel(text);
		label.getTextArea().putClientProperty("labelType", ClientProperties.LABEL_TITLE);
		return label;
	}

	@Override
	protected JTextComponent createTextComponent(String text)
	{
		// Rows or columns of 0 leave the text area sized by its content rather than a fixed grid.
		return new JTextArea(text, this.myTextRows, this.myTextColumns)
		{
			@Override
			public void updateUI()
			{
				// Replacing updateUI keeps StaticFieldUI installed even when the look and feel
				// changes, instead of the default text area UI.
				this.setUI(new StaticFieldUI());
				this.invalidate();
			}
		};
	}

	@Override
	public Dimension getPreferredSize()
	{
		// The text component may still be null while the superclass is being built, so sizing is
		// skipped then.
		if (myTextComponent != null)
		{
			this.setPreferredSizeForTextArea();
		}
		return super.getPreferredSize();
	}

	/**
	 * Computes the preferred size for the {@link JTextArea} so that it shows
	 * all of the text
	 */
	private void setPreferredSizeForTextArea()
	{
		// Width is the widest line plus the width of "##" as padding; for lines 40 and 70 pixels
		// wide and "##" 12 pixels, the width is 82.
		String[] tokens = NetUtils.breakupLines(this.myTextComponent.getText());
		int w = 0;
		for (String line : tokens)
		{
			int x1 = SwingUtilities.computeStringWidth(getFontMetrics(this.myTextComponent.getFont()), line);
			x1 = x1 + SwingUtilities.computeStringWidth(getFontMetrics(this.myTextComponent.getFont()), "##");
			if (x1 > w)
			{
				w = x1;
			}
		}
		// Height comes from the text area's own preferred size, so only the width is overridden.
		this.getTextArea().setPreferredSize(null);
		double h = this.getTextArea().getPreferredSize().getHeight();
		this.getTextArea().setPreferredSize(new Dimension(w, new Double(h).intValue()));
	}
}
