package com.nokia.widgets.labels;

import com.nokia.widgets.ClientProperties;

import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * {@link PStaticLabel} can be used to display single lines of text. Its look
 * and feel is provided by {@link StaticFieldUI}.
 */
public class PStaticLabel extends AbstractStaticLabel
{
	/**
	 * Creates a label with no initial text
	 */
	public PStaticLabel()
	{
		this(null);
	}

	/**
	 * Creates a label with the given initial text
	 * 
	 * @param text
	 *            The initial label text
	 */
	public PStaticLabel(String text)
	{
		this(text, 0);
	}

	/**
	 * Creates a label with the given number of text columns
	 * 
	 * @param columns
	 *            The number of text columns
	 */
	public PStaticLabel(int columns)
	{
		this(null, columns);
	}

	/**
	 * Creates a label with the given initial text and number of text columns
	 * 
	 * @param text
	 *            The initial text of the label
	 * @param columns
	 *            The number of text columns
	 */
	public PStaticLabel(String text, int columns)
	{
		this(text, columns, null);
	}

	/**
	 * Creates a label with the given initial text and icon
	 * 
	 * @param text
	 *            The initial label text
	 * @param icon
	 *            The icon for the label
	 */
	public PStaticLabel(String text, Icon icon)
	{
		this(text, 0, icon);
	}

	/**
	 * Creates a label with the given initial text, diemensions and icon
	 * 
	 * @param text
	 *            The initial label text
	 * @param columns
	 *            The number of text columns
	 * @param icon
	 *            The icon for the label
	 */
	public PStaticLabel(String text, int columns, Icon icon)
	{
		super();
		// The column count must be set before initialise, since createTextComponent reads it when
		// the field is built.
		myTextColumns = columns;
		initialise(text, icon);
	}

	/**
	 * Returns the text component of this label as a {@link JTextField}.
	 * 
	 * @return The {@link JTextField} of this label
	 */
	public JTextField getTextField()
	{
		return (JTextField) this.getTextComponent();
	}

	/**
	 * Creates a label of the system text type
	 * 
	 * @param text
	 *            The initial label text
	 * @return The created label
	 */
	public static PStaticLabel createSystemText(String text)
	{
		PStaticLabel label = new PStaticLabel(text);
		// The label type is put on the inner text field rather than the wrapper, since the field
		// is what StaticFieldUI paints.
		label.getTextField().putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
		return label;
	}

	/**
	 * Creates a label of the title type
	 * 
	 * @param text
	 *            The initial label text
	 * @return The created label
	 */
	public static PStaticLabel createTitle(String text)
	{
		PStaticLabel label = new PStaticLabel(text);
		label.getTextField().putClientProperty("labelType", ClientProperties.LABEL_TITLE);
		return label;
	}

	@Override
	protected JTextComponent createTextComponent(String text)
	{
		// A column count of 0 lets the field size itself from its text.
		return new JTextField(text, this.myTextColumns)
		{
			@Override
			public void updateUI()
			{
				// Always installs StaticFieldUI, even on look-and-feel changes, so the field keeps
				// its static label look.
				this.setUI(new StaticFieldUI());
				this.invalidate();
			}
		};
	}

	/** Names the label (and its text field) after the item it shows, for tests and accessibility. */
	public void setCompomentName(String name)
	{
		setName(name);
		getTextField().setName(name);
	}
}
