/*
 * Shows a modal dialog in which the user picks a font family, a size, bold and italic styles and a
 * text colour, with a live preview. The constructors build the font panel, then the preview panel,
 * then the button panel; the preview comes second because updatePreview reads the lists, fields
 * and check boxes the font panel creates. Showing the dialog starts a background thread that
 * fetches the names for the family list and, back on the event thread, fills that list and enables
 * OK. Document, selection, focus and action listeners keep the text fields, lists and preview in
 * step. After the modal call returns, getSelectedFont and getSelectedColor give results only if
 * accept ran.
 */
package com.nokia.widgets;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.IntegerRangeValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.LocalizedText;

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
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * Font chooser dialog implementation
 */
public class FontChooserDialog extends JDialog {
	/**
	 * Width handed to the colour button's icon.
	 */
	private static final int ICON_WIDTH = 60;

	/**
	 * Right and bottom inset between grid columns and rows; halved to 6 for the preview panel's
	 * BorderLayout gaps.
	 */
	private static final int GAP = 12;

	// masked string table, unmasked once when the class is loaded
	private static final String[] STRINGS;

	static {
		// Each entry is passed through decode once at class initialisation and STRINGS keeps the
		// same indices, so the code below looks entries up by fixed position; reordering this
		// array changes every lookup.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	/**
	 * XORs each character with a key that repeats every five positions (36, 36, 45, 71, 60); for
	 * example, index 7 gives 7 % 5 = 2 and so key 45. XOR is its own inverse, so applying this
	 * twice returns the input. The result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 36;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 60;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Typed text drives a case-insensitive prefix search in fontList through FontSearchListener.
	 */
	private PTextField fontNameField;

	/**
	 * Starts with a single placeholder entry; FontLoader.applyFonts replaces its data with the
	 * loaded names.
	 */
	private JList fontList;

	private PTextField sizeField;

	private JList sizeList;

	private JButton okButton;

	private JButton cancelButton;

	private HighlightLabel colorLabel;

	/**
	 * Package-visible because ColorChangeListener reads its colour.
	 */
	ColorButton colorButton;

	/**
	 * Set only by accept; while false, both getters return null.
	 */
	private boolean accepted;

	/**
	 * sizeDocument and sizeFilter carry the same bounds as minSize and maxSize, and the two
	 * setters update all of them together.
	 */
	private IntegerDocument sizeDocument;

	private IntegerRangeValidator sizeFilter;

	private Color initialColor;

	/**
	 * Package-visible because ColorChangeListener sets its foreground.
	 */
	JTextArea previewArea;

	private String previewText;

	private JCheckBox boldBox = null;

	private JCheckBox italicBox = null;

	private int maxSize = 100;

	private int minSize = 8;

	/**
	 * Still true while the constructor runs createFontPanel, so the initial family is put into the
	 * fields by applyFonts rather than there.
	 */
	private boolean loading = true;

	private Thread fontLoader;

	/**
	 * Raised by FontSearchListener just before it selects a row, so SelectionListener does not
	 * write the full family name back over the text being typed; SelectionListener lowers it
	 * again.
	 */
	private boolean suppressListUpdate = false;

	/**
	 * The starting font; it seeds the widgets and applyFonts, while getSelectedFont builds its
	 * result from the widgets instead.
	 */
	private Font selectedFont;

	/**
	 * A basic constructor.
	 * 
	 * @param window
	 *            the owner of this dialog
	 * @param font
	 *            the initial selected font
	 * @param color
	 *            the initial selected foreground color
	 */
	public FontChooserDialog(Window window, Font font, Color color) {
		super(window);

		// The preview text joins localized pieces with values of system properties.
		previewText =
				LocalizedText.getText(STRINGS[7]) + System.getProperty(STRINGS[11])
						+ LocalizedText.getText(STRINGS[10]) + System.getProperty(STRINGS[16])
						+ LocalizedText.getText(STRINGS[8]);

		setModal(true);

		setTitle(LocalizedText.getText(STRINGS[12]));

		getContentPane().setLayout(new BorderLayout());

		// Fallback order: the given font, then the owner's font, then a plain 12-point font.
		if (font == null && window != null) {
			font = window.getFont();
		}
		if (font == null) {
			font = new Font(STRINGS[9], Font.PLAIN, 12);
		}

		// selectedFont and initialColor must be set before the panels are built, because
		// createFontPanel and createPreviewPanel read both.
		this.selectedFont = font;

		if (color == null) {
			this.initialColor = NokiaLookAndFeel.getControlInfo();
		} else {
			this.initialColor = color;
		}

		JPanel main = new JPanel(new BorderLayout());
		main.setBorder(new EmptyBorder(22, 22, 20, 22));

		// The font panel has to exist before createPreviewPanel runs, since that method calls
		// updatePreview, which reads fontList, sizeField, boldBox and italicBox.
		main.add(createFontPanel(), STRINGS[17]);
		JPanel previewPanel = createPreviewPanel();
		main.add(previewPanel, STRINGS[13]);

		getContentPane().add(main, STRINGS[15]);

		// buttons
		JPanel buttonPanel = createButtonPanel();
		getContentPane().add(STRINGS[14], buttonPanel);

		// Escape closes the dialog
		previewPanel.registerKeyboardAction(new CancelListener(), KeyStroke
			.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();

		// limit size to 600 x 600
		Dimension currentSize = getSize();
		// Only an axis that is too large is clamped; a packed size of 700 x 450 becomes 600 x 450.
		if (currentSize.width > 600 || currentSize.height > 600) {
			if (currentSize.width > 600) {
				currentSize.width = 600;
			}
			if (currentSize.height > 600) {
				currentSize.height = 600;
			}
			setSize(currentSize);
		}
		setLocationRelativeTo(JOptionPane.getFrameForComponent(window));
	}

	/**
	 * A basic constructor.
	 */
	public FontChooserDialog() {
		// The cast picks the Window constructor, since a bare null would match both the Window and
		// the Frame versions.
		this((Window) null, null, null);
	}

	/**
	 * A basic constructor.
	 * 
	 * @param window
	 *            the owner of this dialog
	 */
	public FontChooserDialog(Window window) {
		this(window, null, null);
	}

	/**
	 * A basic constructor.
	 * 
	 * @param window
	 *            the owner of this dialog
	 * @param font
	 *            the initial selected font
	 */
	public FontChooserDialog(Window window, Font font) {
		this(window, font, null);
	}

	/**
	 * A basic constructor.
	 * 
	 * @param frame
	 *            the owner of this dialog
	 * @param font
	 *            the initial selected font
	 * @param color
	 *            the initial selected foreground color
	 */
	public FontChooserDialog(Frame frame, Font font, Color color) {
		// Mirrors the Window constructor step by step, but is modal through super, defaults the
		// colour to black and uses a different border, so changes to either must be copied to the
		// other.
		super(frame, true);

		previewText =
				LocalizedText.getText(STRINGS[20]) + System.getProperty(STRINGS[27])
						+ LocalizedText.getText(STRINGS[28]) + System.getProperty(STRINGS[18])
						+ LocalizedText.getText(STRINGS[23]);

		setTitle(LocalizedText.getText(STRINGS[22]));

		getContentPane().setLayout(new BorderLayout());

		if (font == null && frame != null) {
			font = frame.getFont();
		}
		if (font == null) {
			font = new Font(STRINGS[24], Font.PLAIN, 12);
		}

		this.selectedFont = font;

		if (color == null) {
			this.initialColor = Color.black;
		} else {
			this.initialColor = color;
		}

		JPanel main = new JPanel(new BorderLayout());
		main.setBorder(new EmptyBorder(20, 26, 20, 26));

		main.add(createFontPanel(), STRINGS[26]);
		JPanel previewPanel = createPreviewPanel();
		main.add(previewPanel, STRINGS[25]);

		getContentPane().add(main, STRINGS[21]);

		// buttons
		JPanel buttonPanel = createButtonPanel();
		getContentPane().add(STRINGS[19], buttonPanel);

		// Escape closes the dialog
		previewPanel.registerKeyboardAction(new CancelListener(), KeyStroke
			.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();

		// limit size to 600 x 600
		Dimension currentSize = getSize();
		if (currentSize.width > 600 || currentSize.height > 600) {
			if (currentSize.width > 600) {
				currentSize.width = 600;
			}
			if (currentSize.height > 600) {
				currentSize.height = 600;
			}
			setSize(currentSize);
		}
		setLocationRelativeTo(JOptionPane.getFrameForComponent(frame));
	}

	@SuppressWarnings("unchecked")
	private JPanel createFontPanel() {
		JPanel panel = new JPanel(new GridBagLayout());

		fontNameField = new PTextField();
		fontNameField.addFocusListener(new FocusFontListener());
		fontNameField.setValidateOnFocusLost(true);
		fontNameField.addDocumentListener(new FontSearchListener());

		fontList = new JList(new Object[] {LocalizedText.getText(STRINGS[31])}); // I18n

		// Font name list boxes
		fontList.setVisibleRowCount(8);

		GridBagConstraints constraints_1 = new GridBagConstraints();
		constraints_1.gridx = 0;
		constraints_1.gridy = 0;
		constraints_1.weightx = 0.0;
		constraints_1.fill = GridBagConstraints.NONE;
		constraints_1.anchor = GridBagConstraints.NORTHWEST;
		constraints_1.insets = new Insets(0, 0, 6, GAP);
		panel.add(HighlightLabel.createGLabel(LocalizedText.getText(STRINGS[38])),
			constraints_1);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 0, 6, GAP);
		panel.add(fontNameField, constraints);

		GridBagConstraints constraints_2 = new GridBagConstraints();
		constraints_2.gridx = 0;
		constraints_2.gridy = 2;
		constraints_2.fill = GridBagConstraints.BOTH;
		constraints_2.anchor = GridBagConstraints.NORTHWEST;
		constraints_2.weightx = 1.0;
		constraints_2.weighty = 1.0;
		constraints_2.insets = new Insets(0, 0, GAP, GAP);

		JScrollPane s1 =
				new JScrollPane(fontList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panel.add(s1, constraints_2);

		// Skipped during construction because loading is still true.
		if (!loading) {
			fontList.setSelectedValue(selectedFont.getFamily(), true);
			fontNameField.setText(selectedFont.getFamily());
		}

		sizeField = TextFieldFactory.createIntegerField(minSize, maxSize);

		// The factory's document is replaced by an IntegerDocument and a range validator is added,
		// both with the current bounds.
		sizeDocument = new IntegerDocument(minSize, maxSize);
		sizeField.setDocument(sizeDocument);
		sizeFilter = new IntegerRangeValidator(minSize, maxSize);
		sizeField.addValidator(sizeFilter);
		sizeField.setValidateOnFocusLost(true);
		sizeField.addDocumentListener(new SizeFieldListener());

		sizeList = new JList();
		sizeList.setPrototypeCellValue(STRINGS[29]);
		sizeList.setVisibleRowCount(8);

		// Needs sizeList to exist, because it installs the new model on it.
		updateSizeList();

		GridBagConstraints constraints_3 = new GridBagConstraints();
		constraints_3.gridx = 1;
		constraints_3.gridy = 0;
		constraints_3.weightx = 0.0;
		constraints_3.weighty = 0.0;
		constraints_3.fill = GridBagConstraints.HORIZONTAL;
		constraints_3.anchor = GridBagConstraints.NORTHWEST;
		constraints_3.insets = new Insets(0, 0, 6, GAP);
		panel.add(HighlightLabel.createGLabel(LocalizedText.getText(STRINGS[32])),
			constraints_3);

		GridBagConstraints constraints_4 = new GridBagConstraints();
		constraints_4.gridx = 1;
		constraints_4.gridy = 1;
		constraints_4.weightx = 0.0;
		constraints_4.weighty = 0.0;
		constraints_4.fill = GridBagConstraints.HORIZONTAL;
		constraints_4.anchor = GridBagConstraints.NORTH;
		constraints_4.insets = new Insets(0, 0, 6, GAP);
		panel.add(sizeField, constraints_4);

		GridBagConstraints constraints_5c = new GridBagConstraints();
		constraints_5c.gridx = 1;
		constraints_5c.gridy = 2;
		constraints_5c.fill = GridBagConstraints.BOTH;
		constraints_5c.anchor = GridBagConstraints.NORTH;
		constraints_5c.weightx = 0.0;
		constraints_5c.weighty = 0.0;
		constraints_5c.insets = new Insets(0, 0, GAP, GAP);

		JScrollPane s2 = new JScrollPane(sizeList);
		s2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		s2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		panel.add(s2, constraints_5c);

		// Both of these calls run before the SelectionListener is added below, so they don't
		// trigger it; the setText still queues SizeFieldListener's work. A size that is not a list
		// entry, such as 13, leaves no row selected.
		sizeList.setSelectedValue(String.valueOf(selectedFont.getSize()), true);
		sizeField.setText(String.valueOf(selectedFont.getSize()));

		SelectionListener selectionListener = new SelectionListener();
		fontList.addListSelectionListener(selectionListener);
		sizeList.addListSelectionListener(selectionListener);

		GridBagConstraints constraints_6 = new GridBagConstraints();
		constraints_6.gridx = 2;
		constraints_6.gridy = 0;
		constraints_6.weightx = 0.0;
		constraints_6.fill = GridBagConstraints.NONE;
		constraints_6.anchor = GridBagConstraints.NORTHWEST;
		constraints_6.insets = new Insets(0, 0, 6, 0);
		panel.add(HighlightLabel.createGLabel(LocalizedText.getText(STRINGS[35])),
			constraints_6);

		JPanel stylePanel = new JPanel(new SpacingLayout(0, 0, 0, 0));

		boldBox = new JCheckBox(LocalizedText.getText(STRINGS[34]));
		boldBox.setMnemonic(LocalizedText.getMnemonic(STRINGS[33]));
		boldBox.addActionListener(new StyleListener());
		if (selectedFont.isBold()) {
			boldBox.setSelected(true);
		}
		stylePanel.add(boldBox);

		italicBox = new JCheckBox(LocalizedText.getText(STRINGS[30]));
		italicBox.setMnemonic(LocalizedText.getMnemonic(STRINGS[36]));
		italicBox.addActionListener(new StyleListener());
		if (selectedFont.isItalic()) {
			italicBox.setSelected(true);
		}
		stylePanel.add(italicBox);

		colorLabel = HighlightLabel.createFLabel(LocalizedText.getText(STRINGS[37]));

		colorButton = new ColorButton(initialColor);
		colorButton.setIconWidth(ICON_WIDTH);
		colorButton.addActionListener(new ColorChangeListener(this));
		stylePanel.add(Box.createVerticalStrut(6));
		stylePanel.add(colorLabel);
		stylePanel.add(colorButton);

		GridBagConstraints constraints_7 = new GridBagConstraints();
		constraints_7.gridx = 2;
		constraints_7.gridy = 1;
		constraints_7.weightx = 0.0;
		constraints_7.weighty = 0.0;
		// REMAINDER lets the style panel span every remaining row of column 2.
		constraints_7.gridheight = GridBagConstraints.REMAINDER;
		constraints_7.anchor = GridBagConstraints.NORTHWEST;
		constraints_7.fill = GridBagConstraints.NONE;
		constraints_7.gridx = 2;
		constraints_7.insets = new Insets(0, 0, GAP, 0);
		panel.add(stylePanel, constraints_7);

		return panel;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new ButtonBarLayout());
		buttonPanel.putClientProperty(STRINGS[0], LabelConstants.BUTTON_PANEL);
		buttonPanel.setBorder(Borders.createButtonPanelBorder());

		okButton = new JButton(LocalizedText.getText(STRINGS[1]));
		okButton.addActionListener(new ButtonListener());
		// Because OK is the default button, Enter also triggers accept once applyFonts has enabled
		// it.
		okButton.setEnabled(false); // enabled when fonts have loaded
		getRootPane().setDefaultButton(okButton);
		buttonPanel.add(okButton);

		cancelButton = new JButton(LocalizedText.getText(STRINGS[3]));
		cancelButton.setMnemonic(LocalizedText.getMnemonic(STRINGS[2]));
		cancelButton.addActionListener(new ButtonListener());
		buttonPanel.add(cancelButton);

		return buttonPanel;
	}

	private JPanel createPreviewPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(GAP / 2, GAP / 2));

		previewArea = new JTextArea(previewText);
		previewArea.setForeground(initialColor);
		previewArea.setOpaque(true);
		// Fonts of 30 points or more get no fixed row count, so the area's height follows its
		// content.
		if (selectedFont.getSize() < 30) {
			previewArea.setRows(4);
		}
		previewArea.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		previewArea.setBackground(Color.WHITE);
		JScrollPane s1 = new JScrollPane(previewArea);
		s1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		s1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Preview panel.
		JPanel spacerPanel = new JPanel(new BorderLayout());
		spacerPanel.add(s1);

		panel.add(HighlightLabel.createGLabel(LocalizedText.getText(STRINGS[6])),
			STRINGS[4]);
		// Sets the preview font from the widgets the font panel already built.
		updatePreview();
		panel.add(STRINGS[5], spacerPanel);

		return panel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setVisible(boolean b) {
		// Each call, whatever b is, starts a fresh loader. It has to start before
		// super.setVisible, which blocks for a modal dialog until the dialog closes.
		fontLoader = new FontLoader();
		fontLoader.start();

		super.setVisible(b);
	}

	/**
	 * Sets preview text area content.
	 * 
	 * @param text
	 *            preview text for preview text area
	 */
	public void setPreviewText(String text) {
		previewArea.setText(text);
	}

	/**
	 * Sets font color selection visibility.
	 * 
	 * @param visible
	 *            value for selection color visibility. Identifies if user can
	 *            select font color.
	 */
	public void setFontColorSelectionVisible(boolean visible) {
		colorLabel.setVisible(visible);
		colorButton.setVisible(visible);
	}

	/**
	 * Builds list of available font size options.
	 */
	protected void updateSizeList() {
		// Steps widen at 10, 20, 48, 72 and 96, but only when i equals one of those values
		// exactly. With bounds 8 and 100 the list is 8, 9, 10, 12 to 20 by 2, 24 to 48 by 4, 54,
		// 60, 66, 72, 80, 88, 96; the next value, 108, passes the maximum.
		Vector v = new Vector();

		int stepSize = 1;
		for (int i = minSize; i <= maxSize; i += stepSize) {
			v.add(Integer.toString(i));

			// larger steps for larger sizes
			if (i == 10) {
				stepSize = 2;
				continue;
			}
			if (i == 20) {
				stepSize = 4;
				continue;
			}
			if (i == 48) {
				stepSize = 6;
				continue;
			}
			if (i == 72) {
				stepSize = 8;
				continue;
			}
			if (i == 96) {
				stepSize = 12;
			}
		}

		FontSizeListModel model = new FontSizeListModel(this, v);
		sizeList.setModel(model);
	}

	/**
	 * Sets maximum font size option
	 * 
	 * @param maxFontSize
	 *            a new maximum font size
	 */
	public void setMaxFontSize(int maxFontSize) {
		// Rejects values that are not above the current minimum; with the minimum at 8, a call
		// with 8 does nothing, while a call with 50 makes the list end at 48.
		if (maxFontSize <= minSize || maxFontSize <= 0) {
			return;
		}
		this.maxSize = maxFontSize;
		sizeFilter.setMaximum(maxSize);
		sizeDocument.setMaximum(maxSize);
		updateSizeList();
	}

	/**
	 * Sets minimum font size option
	 * 
	 * @param minFontSize
	 *            a new minimum font size
	 */
	public void setMinFontSize(int minFontSize) {
		// Rejects values that are not below the current maximum or are not positive.
		if (minFontSize >= maxSize || minFontSize <= 0) {
			return;
		}
		this.minSize = minFontSize;
		sizeFilter.setMinimum(minSize);
		sizeDocument.setMinimum(minSize);
		updateSizeList();
	}

	/**
	 * All three events go to changedUpdate. The work is deferred with invokeLater because
	 * selecting a list row makes SelectionListener call sizeField.setText, and Swing does not
	 * allow a document to change during its own change notification.
	 */
	private class SizeFieldListener implements DocumentListener {
		@Override
		public void changedUpdate(final DocumentEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						String size =
								e.getDocument().getText(0, e.getDocument().getLength());
						// When this value is already selected nothing new fires, so the round trip
						// that begins with a size list click ends here; the preview reads
						// sizeField, so it still follows text that matches no entry.
						sizeList.setSelectedValue(size, true);
						updatePreview();
					} catch (BadLocationException ble) {
						ble.printStackTrace();
					}
				}
			});
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			changedUpdate(e);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
	}

	/**
	 * Deferred for the same reason as SizeFieldListener, since selecting a row can lead back into
	 * fontNameField.
	 */
	private class FontSearchListener implements DocumentListener {
		@Override
		public void changedUpdate(final DocumentEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						String searchString =
								e.getDocument().getText(0, e.getDocument().getLength())
									.toLowerCase();
						ListModel model = fontList.getModel();

						for (int i = 0, n = model.getSize(); i < n; ++i) {
							String value =
									((String) model.getElementAt(i)).toLowerCase();
							// The first match in list order wins; typing "ar" selects the first
							// family whose lowercased name starts with "ar". If nothing matches,
							// the selection and the preview stay as they were.
							if (value.startsWith(searchString)) {
								suppressListUpdate = true;
								fontList.setSelectedIndex(i);
								fontList.ensureIndexIsVisible(i);
								updatePreview();
								return;
							}
						}
					} catch (BadLocationException ble) {
						ble.printStackTrace();
					}
				}
			});
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void insertUpdate(DocumentEvent e) {
			changedUpdate(e);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void removeUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
	}

	/**
	 * Marks font choosing process as accepted and closes the dialog.
	 */
	public void accept() {
		// Set before dispose so that after the modal setVisible returns, the getters see an
		// accepted dialog.
		accepted = true;
		if (fontLoader != null && fontLoader.isAlive()) {
			fontLoader.stop();
		}
		dispose();
	}

	/**
	 * Closes font choosing dialog.
	 */
	public void cancel() {
		// Leaves accepted unchanged, so the getters still return null unless accept ran earlier.
		if (fontLoader != null && fontLoader.isAlive()) {
			fontLoader.stop();
		}
		dispose();
	}

	/**
	 * Use this to reset the selected font.
	 * 
	 * @param font
	 *            selected font
	 */
	public void setSelectedFont(Font font) {
		// Only replaces the field; applyFonts later shows this font's family and size, but the
		// widgets already built are not changed here.
		selectedFont = font;
	}

	/**
	 * Returns selected font if process was accepted. Otherwise returns null.
	 * 
	 * @return chosen font if process was accepted. Otherwise null.
	 */
	public Font getSelectedFont() {
		if (!accepted) {
			return null;
		}

		// Text that does not parse falls back to 12. The style flags add up, so bold plus italic
		// gives Font.BOLD + Font.ITALIC = 3.
		int fontSize = 12;
		try {
			fontSize = Integer.parseInt(sizeField.getText());
		} catch (Exception e) {
			fontSize = 12;
		}
		int attrFlags = Font.PLAIN;
		if (boldBox.isSelected()) {
			attrFlags += Font.BOLD;
		}
		if (italicBox.isSelected()) {
			attrFlags += Font.ITALIC;
		}
		return new Font((String) fontList.getSelectedValue(), attrFlags, fontSize);
	}

	/**
	 * Returns selected font color if process was accepted. Otherwise null.
	 * 
	 * @return chosen font color if process was accepted. Otherwise null.
	 */
	public Color getSelectedColor() {
		if (!accepted) {
			return null;
		}
		return colorButton.getColor();
	}

	/**
	 * Sets selected font color option.
	 * 
	 * @param color
	 *            a new selected color option
	 */
	public void setSelectedFontColor(Color color) {
		colorButton.setColor(color);
		previewArea.setForeground(color);
	}

	/**
	 * Builds the preview font the same way getSelectedFont does, but whether or not the dialog was
	 * accepted.
	 */
	protected void updatePreview() {
		String fontStr = (String) fontList.getSelectedValue();

		int fontSize = 12;
		try {
			fontSize = Integer.parseInt(sizeField.getText());
		} catch (Exception e) {
			fontSize = 12;
		}

		// try to get font-style
		int attrFlags = Font.PLAIN;
		if (boldBox.isSelected()) {
			attrFlags += Font.BOLD;
		}
		if (italicBox.isSelected()) {
			attrFlags += Font.ITALIC;
		}

		Font f = new Font(fontStr, attrFlags, fontSize);
		previewArea.setFont(f);
	}

	private class StyleListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			updatePreview();
		}
	}

	private class SelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			Object source = e.getSource();
			// Any null selection or a raised suppressListUpdate goes to the else branch, which
			// lowers the flag and only refreshes the preview. Otherwise the name is copied into
			// fontNameField, whose listener then reselects the same row.
			if (source == fontList) {
				String value = (String) fontList.getSelectedValue();
				if (value != null && !suppressListUpdate) {
					fontNameField.setText(value);
				} else {
					suppressListUpdate = false;
					updatePreview();
					return;
				}
			}

			if (source == sizeList) {
				String size = (String) sizeList.getSelectedValue();
				if (size != null) {
					sizeField.setText(size);
				}
			}
			updatePreview();
		}
	}

	private class CancelListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}

	/**
	 * One class serves both buttons and tells them apart by event source.
	 */
	private class ButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == okButton) {
				accept();

			} else if (e.getSource() == cancelButton) {
				cancel();
			}
		}
	}

	private class FocusFontListener implements FocusListener {
		@Override
		public void focusLost(FocusEvent e) {
			// Temporary focus losses are ignored; on a permanent loss, partly typed text such as
			// "ar" is replaced by the full name of the row the search selected.
			if (e.isTemporary()) {
				return;
			}
			if (fontList == null || fontNameField == null) {
				return;
			}
			if (fontList.getSelectedValue() == null) {
				return;
			}
			fontNameField.setText(fontList.getSelectedValue().toString());
		}

		@Override
		public void focusGained(FocusEvent e) {
		}
	}

	/**
	 * Does the slow lookup off the event thread and passes the result to the event thread for
	 * display.
	 */
	private class FontLoader extends Thread {
		// masked string table, unmasked once when the class is loaded
		private static final String[] LOADER_STRINGS;

		static {
			String[] encoded = { "", "", "" };
			LOADER_STRINGS = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				LOADER_STRINGS[i] = decodeLoaderString(encoded[i]);
			}
		}

		/**
		 * Same scheme as decode, with the repeating keys 110, 124, 12, 127 and 26.
		 */
		private static String decodeLoaderString(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 26;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		/**
		 * Written on this thread and read in applyFonts, which runs on the event thread after run
		 * has finished filling it.
		 */
		private Vector fontNames;

		private FontLoader() {
			loading = true;
		}

		@Override
		public void run() {
			try {
				// Loads a class by name from the table, calls its static no-argument method to get
				// an instance, then calls a no-argument method on that instance that returns a
				// String array.
				Class<?> geClass = Class.forName(LOADER_STRINGS[2]);
				Method geMeth =
						geClass.getMethod(LOADER_STRINGS[1], new Class[0]);
				Object geObject = geMeth.invoke(null, new Object[0]);

				Method fontsMeth =
						geClass.getMethod(LOADER_STRINGS[0], new Class[] {});
				String fontNameArray[] =
						(String[]) fontsMeth.invoke(geObject, new Object[0]);
				fontNames = new Vector(fontNameArray.length);

				for (int i = 0; i < fontNameArray.length; i++) {
					fontNames.addElement(fontNameArray[i]);
					// Gives up the processor after each name so other threads can run during a
					// long copy.
					Thread.yield();
				}
			} catch (Exception e) {
				// you've got problems
				e.printStackTrace();
			}

			// applyFonts is scheduled whether or not the lookup above succeeded, and it runs on
			// the event thread because it changes Swing components.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					applyFonts();
				}
			});
		}

		protected void applyFonts() {
			fontList.setListData(fontNames);
			// OK stays disabled until this point, so accept cannot be reached through the button
			// before the list is filled.
			okButton.setEnabled(true);

			// show the initial font in the fields
			fontNameField.setText(selectedFont.getFamily());

			// Fires SizeFieldListener, which selects the matching size entry.
			sizeField.setText(String.valueOf(selectedFont.getSize()));
			loading = false;
		}
	}
}
