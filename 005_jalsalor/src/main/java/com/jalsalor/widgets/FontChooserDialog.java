package com.jalsalor.widgets;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.RangeValidator;
import com.nokia.widgets.text.TextFieldFactory;
import com.jalsalor.widgets.text.ValidatingTextField;
import com.jalsalor.widgets.labels.StyledLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * A modal dialog for choosing a font family, size, style and color.
 */
public class FontChooserDialog extends JDialog
{
	/**
	 * Used whenever a selection is performed in the familyList, this flag
	 * inhibits the usual updating of the familyField. It is used when the
	 * familyField is updated due to a change in the filter and the selection of
	 * an item in the familyList.
	 */
	private boolean selectionSuppressed = false;

	/**
	 * True if the user clicked on OK, False when not yet set or Cancel was
	 * clicked.
	 */
	private boolean confirmed;

	/**
	 * A filter list component that allows the font family to be selected.
	 */
	private ValidatingTextField familyField;

	/**
	 * The actual contents of the family filter.
	 */
	private JList familyList;

	/**
	 * The JTextField that handles font sizing.
	 */
	private ValidatingTextField sizeField;

	/**
	 * The list of selectable font sizes.
	 */
	private JList sizeList;

	/**
	 * A document that limits text input to integers within a specified range.
	 * Used with the sizeField.
	 */
	private IntegerDocument sizeDocument;

	/**
	 * A component that limits entry based on a size range.
	 */
	private RangeValidator sizeRangeFilter;

	/**
	 * This button commits the user's choices.
	 */
	private JButton okButton;

	/**
	 * This button cancels the user's input.
	 */
	private JButton cancelButton;

	/**
	 * The label for the ColorCheckBox.
	 */
	private StyledLabel colorLabel;

	/**
	 * A component for selecting the text color.
	 */
	ColorCheckBox colorChooser;

	/**
	 * When the user does not select a color, this color is used for preview
	 * purposes.
	 */
	private Color previewColor;

	/**
	 * The text area that contains the text sample.
	 */
	JTextArea previewArea;

	/**
	 * The sample text we use as a preview.
	 */
	private String sampleText = Messages.getString(strings[22]) +
			System.getProperty(strings[21]) +
			Messages.getString(strings[18]) +
			System.getProperty(strings[21]) +
			Messages.getString(strings[20]);

	/**
	 * If the bold parameter is in effect, it's specified here.
	 */
	private JCheckBox boldBox = null;

	/**
	 * If the italic parameter is in effect, it's specified here.
	 */
	private JCheckBox italicBox = null;

	/**
	 * The maximum font size.
	 */
	private int maxFontSize = 100;

	/**
	 * The minimum font size. Values less than 1 are not allowed.
	 */
	private int minFontSize = 8;

	/**
	 * This flag is set to true when the parralel thread is loading families.
	 * During this time the OK button is inactive.
	 */
	private boolean loadingFamilies = true;

	/**
	 * This thread loads the list of font families.
	 */
	private Thread loaderThread;

	/**
	 * The currently selected font.
	 */
	private Font selectedFont;

	private static final String[] strings;

	// The strings are stored encoded and decoded once when the class loads.
	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"" };
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int index = 0; index < chars.length; index++)
			{
				int mask;
				switch (index % 5)
				{
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 3;
					break;
				default:
					mask = 30;
					break;
				}
				chars[index] = (char) (chars[index] ^ mask);
			}
			encoded[i] = new String(chars).intern();
		}
		strings = encoded;
	}

	/**
	 * Create a FontChooserDialog with reasonable default font selections.
	 */
	public FontChooserDialog()
	{
		this((Window) null, (Font) null, (Color) null);
	}

	/**
	 * Create a FontChooserDialog with default font and color for the given
	 * owner.
	 */
	public FontChooserDialog(Window owner)
	{
		this(owner, null, null);
	}

	/**
	 * Create a FontChooserDialog with a default color.
	 * 
	 * @param defaultFont
	 *            the font that appears by default in the dialog.
	 */
	public FontChooserDialog(Window owner, Font defaultFont)
	{
		this(owner, defaultFont, null);
	}

	/**
	 * Create a new FontChooserDialog.
	 * 
	 * @param defaultFont
	 *            the font that appears by default in the dialog.
	 * @param defaultColor
	 *            the color that appears by default in the dialog.
	 */
	public FontChooserDialog(Window owner, Font defaultFont, Color defaultColor)
	{
		super(owner);
		setModal(true);

		setTitle(Messages.getString(strings[23]));
		getContentPane().setLayout(new BorderLayout());

		if (defaultFont == null && owner != null)
		{
			defaultFont = owner.getFont();
		}

		// If no size or family has been specified, we'll just use some
		// default values.
		if (defaultFont == null)
		{
			defaultFont = new Font(strings[19], Font.PLAIN, 12);
		}

		selectedFont = defaultFont;

		// Null colors are replaced by the look and feel's control info color.
		if (defaultColor == null)
		{
			previewColor = CustomMetalLookAndFeel.getControlInfo();
			if (LayoutFlags.mode != 0)
				previewColor = defaultColor;
		}
		else
		{
			previewColor = defaultColor;
		}

		// Put together the panel that contains the font components.
		JPanel fontPanel = new JPanel(new BorderLayout());

		// Add a bit of padding around the font panel.
		fontPanel.setBorder(new EmptyBorder(22, 22, 20, 22));

		// Layout the dialog now
		fontPanel.add(createFontPanel(), strings[1]);

		JPanel previewPanel = createPreviewPanel();
		fontPanel.add(previewPanel, strings[2]);

		getContentPane().add(fontPanel, strings[2]);
		JPanel buttonPanel = createButtonPanel();
		getContentPane().add(strings[17], buttonPanel);

		// Escape cancels the dialog wherever the focus is in the window.
		previewPanel.registerKeyboardAction(new CancelActionListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();
		Dimension d = getSize();
		if (d.width > 600 || d.height > 600)
		{
			if (d.width > 600)
				d.width = 600;
			if (d.height > 600)
				d.height = 600;
			setSize(d);
		}

		setLocationRelativeTo(JOptionPane.getFrameForComponent(owner));
	}

	/**
	 * Create a FontChooserDialog.
	 * 
	 * @param frame
	 *            the parent frame (determines the font to use).
	 * @param defaultFont
	 *            the default font.
	 * @param defaultColor
	 *            the default color.
	 */
	public FontChooserDialog(Frame frame, Font defaultFont, Color defaultColor)
	{
		super(frame, true);

		setTitle(Messages.getString(strings[23]));
		getContentPane().setLayout(new BorderLayout());

		if (defaultFont == null && frame != null)
		{
			defaultFont = frame.getFont();
		}

		// If no size or family has been specified, we'll just use some
		// default values.
		if (defaultFont == null)
		{
			defaultFont = new Font(strings[19], Font.PLAIN, 12);
		}

		selectedFont = defaultFont;

		// Null colors are simply converted to black.
		if (defaultColor == null)
		{
			previewColor = Color.black;
			if (LayoutFlags.mode != 0)
				previewColor = defaultColor;
		}
		else
		{
			previewColor = defaultColor;
		}

		// Put together the panel that contains the font components.
		JPanel fontPanel = new JPanel(new BorderLayout());

		// Add a bit of padding around the font panel.
		fontPanel.setBorder(new EmptyBorder(20, 26, 20, 26));

		// Layout the dialog now
		fontPanel.add(createFontPanel(), strings[1]);

		JPanel previewPanel = createPreviewPanel();
		fontPanel.add(previewPanel, strings[2]);

		getContentPane().add(fontPanel, strings[2]);
		JPanel buttonPanel = createButtonPanel();
		getContentPane().add(strings[17], buttonPanel);

		// Escape cancels the dialog wherever the focus is in the window.
		previewPanel.registerKeyboardAction(new CancelActionListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();
		Dimension d = getSize();
		if (d.width > 600 || d.height > 600)
		{
			if (d.width > 600)
				d.width = 600;
			if (d.height > 600)
				d.height = 600;
			setSize(d);
		}

		setLocationRelativeTo(JOptionPane.getFrameForComponent(frame));
	}

	private JPanel createFontPanel()
	{
		JPanel root = new JPanel(new GridBagLayout());
		familyField = new ValidatingTextField();
		familyField.addFocusListener(new FamilyFocusListener());
		familyField.setValidateOnFocusLost(true);
		familyField.addDocumentListener(new FamilyFilterListener());
		familyList = new JList(new Object[] { Messages.getString(strings[16]) });
		familyList.setVisibleRowCount(8);

		GridBagConstraints gbcLabel = new GridBagConstraints();
		gbcLabel.gridx = 0;
		gbcLabel.gridy = 0;
		gbcLabel.weightx = 0.0;
		gbcLabel.fill = GridBagConstraints.NONE;
		gbcLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcLabel.insets = new Insets(0, 0, 6, 12);
		root.add(StyledLabel.createHeading(Messages.getString(strings[7])), gbcLabel);

		GridBagConstraints gbcField = new GridBagConstraints();
		gbcField.gridx = 0;
		gbcField.gridy = 1;
		gbcField.weightx = 1.0;
		gbcField.fill = GridBagConstraints.HORIZONTAL;
		gbcField.anchor = GridBagConstraints.NORTHWEST;
		gbcField.insets = new Insets(0, 0, 6, 12);
		root.add(familyField, gbcField);

		GridBagConstraints gbcFamilyScroll = new GridBagConstraints();
		gbcFamilyScroll.gridx = 0;
		gbcFamilyScroll.gridy = 2;
		gbcFamilyScroll.fill = GridBagConstraints.BOTH;
		gbcFamilyScroll.anchor = GridBagConstraints.NORTHWEST;
		gbcFamilyScroll.weightx = 1.0;
		gbcFamilyScroll.weighty = 1.0;
		gbcFamilyScroll.insets = new Insets(0, 0, 12, 12);
		root.add(new JScrollPane(familyList, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), gbcFamilyScroll);

		if (!loadingFamilies)
		{
			familyList.setSelectedValue(selectedFont.getFamily(), true);
			familyField.setText(selectedFont.getFamily());
		}

		sizeField = new ValidatingTextField();
		sizeDocument = new IntegerDocument(minFontSize, maxFontSize);
		sizeField.setDocument(sizeDocument);
		sizeRangeFilter = new RangeValidator(minFontSize, maxFontSize);
		sizeField.addValidator(sizeRangeFilter);
		sizeField.setValidateOnFocusLost(true);
		sizeField.addDocumentListener(new SizeFieldListener());
		sizeList = new JList();
		sizeList.setPrototypeCellValue(strings[8]);
		sizeList.setVisibleRowCount(8);
		refreshSizeList();

		GridBagConstraints gbcSizeLabel = new GridBagConstraints();
		gbcSizeLabel.gridx = 1;
		gbcSizeLabel.gridy = 0;
		gbcSizeLabel.weightx = 0.0;
		gbcSizeLabel.weighty = 0.0;
		gbcSizeLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcSizeLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcSizeLabel.insets = new Insets(0, 0, 6, 12);
		root.add(StyledLabel.createHeading(Messages.getString(strings[13])), gbcSizeLabel);

		GridBagConstraints gbcSizeBox = new GridBagConstraints();
		gbcSizeBox.gridx = 1;
		gbcSizeBox.gridy = 1;
		gbcSizeBox.weightx = 0.0;
		gbcSizeBox.weighty = 0.0;
		gbcSizeBox.fill = GridBagConstraints.HORIZONTAL;
		gbcSizeBox.anchor = GridBagConstraints.NORTH;
		gbcSizeBox.insets = new Insets(0, 0, 6, 12);
		root.add(sizeField, gbcSizeBox);

		GridBagConstraints gbcSizeScroll = new GridBagConstraints();
		gbcSizeScroll.gridx = 1;
		gbcSizeScroll.gridy = 2;
		gbcSizeScroll.fill = GridBagConstraints.BOTH;
		gbcSizeScroll.anchor = GridBagConstraints.NORTH;
		gbcSizeScroll.weightx = 0.0;
		gbcSizeScroll.weighty = 0.0;
		gbcSizeScroll.insets = new Insets(0, 0, 12, 12);

		JScrollPane scrollPane = new JScrollPane(sizeList);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		root.add(scrollPane, gbcSizeScroll);

		sizeList.setSelectedValue(String.valueOf(selectedFont.getSize()), true);
		sizeField.setText(String.valueOf(selectedFont.getSize()));

		SelectionChangeListener sListener = new SelectionChangeListener();
		familyList.addListSelectionListener(sListener);
		sizeList.addListSelectionListener(sListener);

		// For the style panel's labels, we create a FlowLayout panel.
		GridBagConstraints gbcFL = new GridBagConstraints();
		gbcFL.gridx = 2;
		gbcFL.gridy = 0;
		gbcFL.weightx = 0.0;
		gbcFL.fill = GridBagConstraints.NONE;
		gbcFL.anchor = GridBagConstraints.NORTHWEST;
		gbcFL.insets = new Insets(0, 0, 6, 0);
		root.add(StyledLabel.createHeading(Messages.getString(strings[9])), gbcFL);

		JPanel styleP = new JPanel(new PVerticalLayout(0, 0, 0, 0));
		boldBox = new JCheckBox(Messages.getString(strings[12]));
		boldBox.setMnemonic(Messages.getMnemonic(strings[10]));

		boldBox.addActionListener(new StyleActionListener());
		if (selectedFont.isBold())
			boldBox.setSelected(true);
		styleP.add(boldBox);

		italicBox = new JCheckBox(Messages.getString(strings[14]));
		italicBox.setMnemonic(Messages.getMnemonic(strings[15]));

		italicBox.addActionListener(new StyleActionListener());
		if (selectedFont.isItalic())
			italicBox.setSelected(true);
		styleP.add(italicBox);

		colorLabel = StyledLabel.createPlain(Messages.getString(strings[11]));
		colorChooser = new ColorCheckBox(previewColor);
		colorChooser.setIconWidth(60);
		colorChooser.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				previewArea.setForeground(colorChooser.getColor());
				previewArea.repaint();
			}
		});

		styleP.add(Box.createVerticalStrut(6));
		styleP.add(colorLabel);
		styleP.add(colorChooser);

		GridBagConstraints gbcStyle = new GridBagConstraints();
		gbcStyle.gridx = 2;
		gbcStyle.gridy = 1;
		gbcStyle.weightx = 0.0;
		gbcStyle.weighty = 0.0;
		gbcStyle.gridheight = 0;
		gbcStyle.anchor = GridBagConstraints.NORTHWEST;
		gbcStyle.fill = GridBagConstraints.NONE;
		gbcStyle.gridx = 2;
		gbcStyle.insets = new Insets(0, 0, 12, 0);
		root.add(styleP, gbcStyle);

		return root;
	}

	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new ButtonBarLayout());
		buttonPanel.putClientProperty(strings[3], PanelTypes.BUTTON_BAR);
		buttonPanel.setBorder(WidgetBorders.headerBorder());

		// Create the OK button
		okButton = new JButton(Messages.getString(strings[6]));
		okButton.addActionListener(new ButtonActionListener());
		okButton.setEnabled(false);
		getRootPane().setDefaultButton(okButton);

		buttonPanel.add(okButton);

		// Create the cancel button
		cancelButton = new JButton(Messages.getString(strings[4]));
		cancelButton.setMnemonic(Messages.getMnemonic(strings[5]));
		cancelButton.addActionListener(new ButtonActionListener());
		buttonPanel.add(cancelButton);
		return buttonPanel;
	}

	private JPanel createPreviewPanel()
	{
		JPanel previewPanel = new JPanel();
		previewPanel.setLayout(new BorderLayout(6, 6));
		previewArea = new JTextArea(sampleText);
		previewArea.setForeground(previewColor);
		previewArea.setOpaque(true);
		if (selectedFont.getSize() < 30)
		{
			previewArea.setRows(4);
		}
		previewArea.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		previewArea.setBackground(Color.white);
		JScrollPane previewScroll = new JScrollPane(previewArea);
		previewScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		previewScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		JPanel scrollPanel = new JPanel(new BorderLayout());
		scrollPanel.add(previewScroll);

		previewPanel.add(StyledLabel.createHeading(Messages.getString(strings[0])), strings[1]);
		updatePreview();
		previewPanel.add(strings[2], scrollPanel);
		return previewPanel;
	}

	/**
	 * Starts a thread that loads the font families, then shows or hides the
	 * dialog.
	 * 
	 * @param visible
	 *            true if the dialog is to be displayed.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		loaderThread = new FontLoaderThread();
		loaderThread.start();
		super.setVisible(visible);
	}

	/**
	 * Sets the text that's shown in the preview area.
	 * 
	 * @param text
	 *            the text to display.
	 */
	public void setPreviewText(String text)
	{
		previewArea.setText(text);
	}

	public void setFontColorSelectionVisible(boolean visible)
	{
		colorLabel.setVisible(visible);
		colorChooser.setVisible(visible);
	}

	/**
	 * Rebuilds the size list from the minimum to the maximum font size, with
	 * steps that grow for larger sizes.
	 */
	protected void refreshSizeList()
	{
		Vector sizes = new Vector();
		int step = 1;
		for (int i = minFontSize; i <= maxFontSize; i += step)
		{
			sizes.add(Integer.toString(i));
			if (i == 10)
				step = 2;
			else if (i == 20)
				step = 4;
			else if (i == 48)
				step = 6;
			else if (i == 72)
				step = 8;
			else if (i == 96)
				step = 12;
		}

		AbstractListModel sizesModel = new AbstractListModel()
		{
			@Override
			public int getSize()
			{
				return sizes.size();
			}

			@Override
			public Object getElementAt(int index)
			{
				return sizes.elementAt(index);
			}
		};
		sizeList.setModel(sizesModel);
	}

	/**
	 * Set the maximum font size that can be selected. Must be higher than the
	 * minimum font size.
	 * 
	 * @param maxSize
	 *            the size. Must be a positive integer.
	 */
	public void setMaxFontSize(int maxSize)
	{
		if (maxSize <= minFontSize || maxSize <= 0)
			return;

		this.maxFontSize = maxSize;
		sizeRangeFilter.setMax(maxSize);
		sizeDocument.setMaxValue(maxSize);
		refreshSizeList();
	}

	/**
	 * Set the minimum font size that can be selected. Must be lower than the
	 * maximum font size.
	 * 
	 * @param minSize
	 *            the size. Must be a positive integer.
	 */
	public void setMinFontSize(int minSize)
	{
		if (minSize >= maxFontSize || minSize <= 0)
			return;

		this.minFontSize = minSize;
		sizeRangeFilter.setMin(this.minFontSize);
		sizeDocument.setMinValue(this.minFontSize);
		refreshSizeList();
	}

	/**
	 * Called when the user presses "ok".
	 */
	public void accept()
	{
		confirmed = true;
		if (loaderThread != null && loaderThread.isAlive())
		{
			// The loader thread is no longer needed.
			loaderThread.stop();
		}
		dispose();
	}

	/**
	 * Called when the user presses cancel.
	 */
	public void cancel()
	{
		// The loader thread is no longer needed.
		if (loaderThread != null && loaderThread.isAlive())
		{
			loaderThread.stop();
		}
		dispose();
	}

	/**
	 * Changes the selected font to the specified font.
	 */
	public void setSelectedFont(Font font)
	{
		this.selectedFont = font;
	}

	/**
	 * If the dialog was not confirmed, a null font is returned. Otherwise, the
	 * font corresponding to the selected family, size and style is returned.
	 * 
	 * @return the selected font, or null
	 */
	public Font getSelectedFont()
	{
		try
		{
			if (!confirmed)
				return null;
		}
		catch (Exception exc)
		{
			throw exc;
		}
		int newSelectedSize = 0;
		try
		{
			newSelectedSize = Integer.parseInt(sizeField.getText());
		}
		catch (Exception exc)
		{
			newSelectedSize = 12;
		}

		int newSelectedStyle = Font.PLAIN;

		try
		{
			if (boldBox.isSelected())
			{
				newSelectedStyle += Font.BOLD;
			}
		}
		catch (Exception exc)
		{
			throw exc;
		}

		try
		{
			if (italicBox.isSelected())
				newSelectedStyle += Font.ITALIC;
		}
		catch (Exception exc)
		{
			throw exc;
		}

		String newFontName = (String) familyList.getSelectedValue();
		return new Font(newFontName, newSelectedStyle, newSelectedSize);
	}

	/**
	 * Returns the color selected by the user.
	 * 
	 * @return the color selected by the user.
	 */
	public Color getSelectedColor()
	{
		if (!confirmed)
			return null;

		return colorChooser.getColor();
	}

	/**
	 * Sets the font color.
	 */
	public void setSelectedFontColor(Color c)
	{
		colorChooser.setColor(c);
		previewArea.setForeground(c);
	}

	/**
	 * The preview area is updated as appropriate.
	 */
	protected void updatePreview()
	{
		String selectedFontFamily = null;
		selectedFontFamily = (String) familyList.getSelectedValue();
		int newSelectedSize;
		try
		{
			newSelectedSize = Integer.parseInt(sizeField.getText());
		}
		catch (Exception exc)
		{
			newSelectedSize = 12;
		}
		int newSelectedStyle = Font.PLAIN;
		try
		{
			if (boldBox.isSelected())
				newSelectedStyle += Font.BOLD;
		}
		catch (Exception exc)
		{
			throw exc;
		}

		try
		{
			if (italicBox.isSelected())
				newSelectedStyle += Font.ITALIC;
		}
		catch (Exception exc)
		{
			throw exc;

		}
		Font newSelectedFont = new Font(selectedFontFamily, newSelectedStyle, newSelectedSize);
		previewArea.setFont(newSelectedFont);
	}

	/**
	 * A loader thread loads fonts asynchronously to activate the dialog as
	 * quickly as possible.
	 */
	private class FontLoaderThread extends Thread
	{
		/**
		 * A copy of all the fonts in the current environment, without
		 * associations to styles and sizes.
		 */
		private Vector<String> fontNames;

		private static final String[] reflectionNames;

		// The strings are stored encoded and decoded once when the class loads.
		static
		{
			String[] encoded = { "", "", "" };
			for (int i = 0; i < encoded.length; i++)
			{
				char[] chars = encoded[i].toCharArray();
				for (int index = 0; index < chars.length; index++)
				{
					int mask;
					switch (index % 5)
					{
					case 0:
						mask = 52;
						break;
					case 1:
						mask = 71;
						break;
					case 2:
						mask = 52;
						break;
					case 3:
						mask = 97;
						break;
					default:
						mask = 57;
						break;
					}
					chars[index] = (char) (chars[index] ^ mask);
				}
				encoded[i] = new String(chars).intern();
			}
			reflectionNames = encoded;
		}

		/**
		 * Thread constructor.
		 */
		private FontLoaderThread()
		{
			loadingFamilies = true;
		}

		/**
		 * Loads the font family names and hands them over to the Swing thread,
		 * which owns the familyList.
		 */
		@Override
		public void run()
		{
			try
			{
				Class geClass = Class.forName(reflectionNames[2]);
				Method localEnvMethod = geClass.getMethod(reflectionNames[0], null);
				Object ge = localEnvMethod.invoke(null, null); // no instance, no
				// args needed
				Method avbFontsMethod = geClass.getMethod(reflectionNames[1], null);
				String[] fontFamilyNames = (String[]) avbFontsMethod.invoke(ge, null);
				fontNames = new Vector<String>(fontFamilyNames.length);
				for (int i = 0; i < fontFamilyNames.length; i++)
				{
					fontNames.addElement(fontFamilyNames[i]);
					Thread.yield();
				}
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}

			/**
			 * Delegate the remaining functionality to the AWT thread.
			 */
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					applyFontList();
				}
			});
		}

		/**
		 * This method takes care of populating the list with the contents of
		 * fontNames. Subequently, it activates this dialog and the various
		 * field listeners.
		 */
		protected void applyFontList()
		{
			// Set the chooser, activating the appropriate values
			// in the List and the Field
			familyList.setListData(fontNames);
			okButton.setEnabled(true);
			familyField.setText(selectedFont.getFamily());
			sizeField.setText(String.valueOf(selectedFont.getSize()));
			loadingFamilies = false;
		}
	}

	private class FamilyFocusListener implements FocusListener
	{
		@Override
		public void focusGained(FocusEvent e)
		{
		}

		@Override
		public void focusLost(FocusEvent e)
		{
			if (e.isTemporary())
			{
				return;
			}

			if (familyList == null || familyField == null || familyList.getSelectedValue() == null)
				return;

			familyField.setText(familyList.getSelectedValue().toString());
		}
	}

	private class FamilyFilterListener implements DocumentListener
	{
		@Override
		public void changedUpdate(DocumentEvent e)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						String filterText = e.getDocument().getText(0, e.getDocument().getLength()).toLowerCase();
						ListModel lm = familyList.getModel();
						for (int i = 0, n = lm.getSize(); i < n; i++)
						{
							if (((String) lm.getElementAt(i)).toLowerCase().startsWith(filterText))
							{
								selectionSuppressed = true; // avoid recursive
								// call
								familyList.setSelectedIndex(i);
								familyList.ensureIndexIsVisible(i);
								updatePreview();
								if (LayoutFlags.mode == 0)
									return;
							}
						}
					}
					catch (BadLocationException exc)
					{
						exc.printStackTrace();
					}
				}
			});
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			changedUpdate(e);
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			changedUpdate(e);
		}
	}

	private class SizeFieldListener implements DocumentListener
	{
		@Override
		public void changedUpdate(DocumentEvent e)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						String sizeFilterText = e.getDocument().getText(0, e.getDocument().getLength());
						sizeList.setSelectedValue(sizeFilterText, true);
						updatePreview();
					}
					catch (BadLocationException exc)
					{
						exc.printStackTrace();
					}
				}
			});
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			changedUpdate(e);
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			changedUpdate(e);
		}
	}

	/**
	 * This ActionListener takes care of the OK and Cancel buttons.
	 */
	private class ButtonActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == okButton)
			{
				accept();
				if (LayoutFlags.mode == 0)
					return;
			}
			if (e.getSource() == cancelButton)
			{
				cancel();
			}
		}
	}

	/**
	 * Updates the preview when a style check box changes.
	 */
	private class StyleActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			updatePreview();
		}
	}

	/**
	 * This ListSelectionListener is hooked to the sizeList and the familyList.
	 * Any change in selection is immediately reflected in the preview area.
	 */
	private class SelectionChangeListener implements ListSelectionListener
	{
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			Object source = e.getSource();
			if (source == familyList)
			{
				String familyValue = (String) familyList.getSelectedValue();

				// selectionSuppressed inhibits the update in the case the filter
				// selects an item on the contents change.
				if (familyValue != null && !selectionSuppressed)
				{
					familyField.setText(familyValue);
					if (LayoutFlags.mode == 0)
					{
						updatePreview();
						return;
					}
				}
				selectionSuppressed = false;
				if (LayoutFlags.mode == 0)
				{
					updatePreview();
					return;
				}
			}
			if (source == sizeList)
			{
				String sizeValue = (String) sizeList.getSelectedValue();

				if (sizeValue != null)
				{
					sizeField.setText(sizeValue);
				}
			}
			updatePreview();
		}
	}

	/**
	 * Cancels the dialog when Escape is pressed.
	 */
	private class CancelActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			cancel();
		}
	}
}
