/*
 * Modal dialog for picking a font family, size, bold/italic style and colour, with a live preview.
 * Each constructor builds a three-column font grid, a preview panel and an OK/Cancel bar, caps the
 * packed size at 600 by 600 and positions itself relative to the parent's frame. Family names
 * arrive asynchronously: setVisible starts a FontLoader thread, which hands the names to the event
 * thread, fills the family list and enables OK, which starts out disabled. The text fields, lists
 * and check boxes update one another through listeners, and nearly every change ends in
 * updatePreview, which rebuilds the preview font from the current widgets. getChosenFont and
 * getChosenColor return null unless accept has run.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.widgets.labels.FillerLabel;
import com.jalsalor.widgets.layout.ButtonPanelLayout;
import com.jalsalor.widgets.layout.LayoutState;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.RangeValidator;
import com.jalsalor.widgets.text.TextFieldFactory;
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
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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

public class FontChooserDialog extends JDialog {
	private PTextField familyField;
	private JList familyList;
	private PTextField sizeField;
	private JList sizeList;
	/**
	 * The document and the validator both hold the minSize..maxSize range; setMinFontSize and
	 * setMaxFontSize update them together with the size list, so the three stay in step.
	 */
	private IntegerDocument sizeDocument;
	private RangeValidator sizeLimits;

	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Set only by accept, so after cancel, Escape or window close both result getters return null.
	 */
	private boolean accepted;

	private FillerLabel colorLabel;
	/**
	 * Holds the colour that getChosenColor returns; setSelectedFontColor writes it and
	 * ColorChangeListener listens to its actions.
	 */
	GroupTableModel colorButton;

	private Color fontColor;
	/**
	 * Package-visible so that ColorChangeListener can recolour and repaint it directly.
	 */
	JTextArea previewArea;
	private String previewText;

	private JCheckBox boldBox;
	private JCheckBox italicBox;

	/**
	 * Seeds the field texts, list selections and style boxes when the panels are built, and is
	 * copied into the fields again by applyFamilies.
	 */
	private Font selectedFont;

	private Thread loaderThread;
	private int maxSize;
	private int minSize;
	/**
	 * True until FontLoader.applyFamilies runs; while it is true, createFontPanel does not try to
	 * select the initial family, since the list holds only a placeholder.
	 */
	private boolean loadingFonts;
	/**
	 * Set when the family field's prefix search selects a row, so that SelectionListener does not
	 * write the full name back over the user's partial text.
	 */
	private boolean typedSelection;

	private static final String[] strings;

	public FontChooserDialog() {
		this((Window) null, (Font) null, null);
	}

	public FontChooserDialog(Window parent) {
		this(parent, (Font) null, null);
	}

	public FontChooserDialog(Window parent, Font deffont) {
		this(parent, deffont, null);
	}

	/**
	 * Resolves the initial font as the argument, else the parent's font, else a 12-point plain
	 * font (style 0); the colour is the argument or, if that is null, the look and feel's
	 * control-info colour.
	 */
	public FontChooserDialog(Window parent, Font deffont, Color defColor) {
		super(parent);
		int count = ComboBase.counter;
		previewText = Messages.getString(FontChooserDialog.strings[16]) + System.getProperty(FontChooserDialog.strings[10]) + Messages.getString(FontChooserDialog.strings[12]) + System.getProperty(FontChooserDialog.strings[17]) + Messages.getString(FontChooserDialog.strings[9]);
		typedSelection = false;
		boldBox = null;
		italicBox = null;
		maxSize = 100;
		minSize = 8;
		loadingFonts = true;
		// Modal, so setVisible(true) blocks the caller until accept or cancel disposes the dialog;
		// callers read the results afterwards.
		setModal(true);
		setTitle(Messages.getString(FontChooserDialog.strings[14]));
		getContentPane().setLayout(new BorderLayout());
		if (deffont == null && parent != null) {
			deffont = parent.getFont();
		}
		if (deffont == null) {
			deffont = new Font(FontChooserDialog.strings[8], 0, 12);
		}
		selectedFont = deffont;
		if (defColor == null) {
			fontColor = CustomMetalLookAndFeel.getControlInfo();
			if (count != 0) {
				fontColor = defColor;
			}
		} else {
			fontColor = defColor;
		}
		JPanel main = new JPanel(new BorderLayout());
		main.setBorder(new EmptyBorder(22, 22, 20, 22));
		// The font panel must be built before the preview panel, because createPreviewPanel calls
		// updatePreview, which reads the lists, the size field and the style boxes.
		main.add(createFontPanel(), FontChooserDialog.strings[7]);
		JPanel previewPanel = createPreviewPanel();
		main.add(previewPanel, FontChooserDialog.strings[15]);
		getContentPane().add(main, FontChooserDialog.strings[13]);
		JPanel buttons = createButtonPanel();
		getContentPane().add(FontChooserDialog.strings[11], buttons);
		// Key code 27 (Escape) with condition 2 (WHEN_IN_FOCUSED_WINDOW) cancels from anywhere in
		// the dialog, just as the Cancel button does.
		previewPanel.registerKeyboardAction(new CancelListener(), KeyStroke.getKeyStroke(27, 0), 2);
		// Pack first and then clamp each side separately: a packed size of 720 by 480 becomes 600
		// by 480, and a size within 600 on both sides is left alone.
		pack();
		Dimension d = getSize();
		if (d.width > 600 || d.height > 600) {
			if (d.width > 600) {
				d.width = 600;
			}
			if (d.height > 600) {
				d.height = 600;
			}
			setSize(d);
		}
		setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
		if (GlobalFlags.enabled) {
			count++;
			ComboBase.counter = count;
		}
	}

	/**
	 * Frame variant: same structure and resolution of the initial font, but modal through super,
	 * black as the fallback colour and different outer margins.
	 */
	public FontChooserDialog(Frame parent, Font deffont, Color defColor) {
		super(parent, true);
		previewText = Messages.getString(FontChooserDialog.strings[30]) + System.getProperty(FontChooserDialog.strings[31]) + Messages.getString(FontChooserDialog.strings[34]) + System.getProperty(FontChooserDialog.strings[35]) + Messages.getString(FontChooserDialog.strings[29]);
		boldBox = null;
		italicBox = null;
		maxSize = 100;
		minSize = 8;
		loadingFonts = true;
		setTitle(Messages.getString(FontChooserDialog.strings[38]));
		getContentPane().setLayout(new BorderLayout());
		if (deffont == null && parent != null) {
			deffont = parent.getFont();
		}
		if (deffont == null) {
			deffont = new Font(FontChooserDialog.strings[33], 0, 12);
		}
		selectedFont = deffont;
		if (defColor == null) {
			fontColor = Color.black;
			if (ComboBase.counter != 0) {
				fontColor = defColor;
			}
		} else {
			fontColor = defColor;
		}
		JPanel main = new JPanel(new BorderLayout());
		main.setBorder(new EmptyBorder(20, 26, 20, 26));
		main.add(createFontPanel(), FontChooserDialog.strings[36]);
		JPanel previewPanel = createPreviewPanel();
		main.add(previewPanel, FontChooserDialog.strings[37]);
		getContentPane().add(main, FontChooserDialog.strings[28]);
		JPanel buttons = createButtonPanel();
		getContentPane().add(FontChooserDialog.strings[32], buttons);
		previewPanel.registerKeyboardAction(new CancelListener(), KeyStroke.getKeyStroke(27, 0), 2);
		// Same clamp as the Window constructor: each side larger than 600 is cut to 600 and the
		// other side is kept.
		pack();
		Dimension d = getSize();
		if (d.width > 600 || d.height > 600) {
			if (d.width > 600) {
				d.width = 600;
			}
			if (d.height > 600) {
				d.height = 600;
			}
			setSize(d);
		}
		setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
	}

	/**
	 * Column 0 holds the family header, field and list and is the only column that stretches;
	 * column 1 holds the size header, field and list; column 2 holds the style header, then the
	 * style and colour controls.
	 */
	private JPanel createFontPanel() {
		JPanel basePanel = new JPanel(new GridBagLayout());
		familyField = new PTextField();
		familyField.addFocusListener(new FamilyFocusListener());
		familyField.setValidateOnFocusLost(true);
		familyField.addDocumentListener(new FamilyTextListener());
		// Single placeholder entry until applyFamilies replaces the list data with the loaded
		// names.
		familyList = new JList(new Object[]{Messages.getString(FontChooserDialog.strings[23])});
		familyList.setVisibleRowCount(8);
		GridBagConstraints familyCons = null;
		familyCons = new GridBagConstraints();
		familyCons.gridx = 0;
		familyCons.gridy = 0;
		familyCons.weightx = 0.0;
		familyCons.fill = 0;
		// Anchor 18 is NORTHWEST and fill 0 is NONE, so the header keeps its natural size in the
		// top-left corner of its cell.
		familyCons.anchor = 18;
		familyCons.insets = new Insets(0, 0, 6, 12);
		basePanel.add(FillerLabel.createHeaderLabel(Messages.getString(FontChooserDialog.strings[22])), familyCons);
		familyCons = new GridBagConstraints();
		familyCons.gridx = 0;
		familyCons.gridy = 1;
		familyCons.weightx = 1.0;
		familyCons.fill = 2;
		familyCons.anchor = 18;
		familyCons.insets = new Insets(0, 0, 6, 12);
		basePanel.add(familyField, familyCons);
		familyCons = new GridBagConstraints();
		familyCons.gridx = 0;
		familyCons.gridy = 2;
		// Fill 1 (BOTH) with weights of 1.0 makes the family list absorb all the extra width and
		// height of the dialog.
		familyCons.fill = 1;
		familyCons.anchor = 18;
		familyCons.weightx = 1.0;
		familyCons.weighty = 1.0;
		familyCons.insets = new Insets(0, 0, 12, 12);
		// 22 keeps the vertical scroll bar always shown and 31 never shows a horizontal one.
		JScrollPane familyScroller = new JScrollPane(familyList, 22, 31);
		basePanel.add(familyScroller, familyCons);
		// Skipped on the first build because loadingFonts is still true; applyFamilies fills the
		// field once the real names exist.
		if (!loadingFonts) {
			familyList.setSelectedValue(selectedFont.getFamily(), true);
			familyField.setText(selectedFont.getFamily());
		}
		sizeField = TextFieldFactory.createNumberField(minSize, maxSize);
		// The size field is bounded twice: the IntegerDocument replaces the factory's document and
		// filters the text, and the RangeValidator checks it again when focus is lost.
		sizeDocument = new IntegerDocument(minSize, maxSize);
		sizeField.setDocument(sizeDocument);
		sizeLimits = new RangeValidator(minSize, maxSize);
		sizeField.addValidator(sizeLimits);
		sizeField.setValidateOnFocusLost(true);
		sizeField.addDocumentListener(new SizeTextListener());
		sizeList = new JList();
		// A prototype cell fixes the cell width, so the list does not measure every entry.
		sizeList.setPrototypeCellValue(FontChooserDialog.strings[27]);
		sizeList.setVisibleRowCount(8);
		// Needs sizeList to exist already, because populateSizes installs its model there.
		populateSizes();
		GridBagConstraints sizeCons = null;
		sizeCons = new GridBagConstraints();
		sizeCons.gridx = 1;
		sizeCons.gridy = 0;
		sizeCons.weightx = 0.0;
		sizeCons.weighty = 0.0;
		sizeCons.fill = 2;
		sizeCons.anchor = 18;
		sizeCons.insets = new Insets(0, 0, 6, 12);
		basePanel.add(FillerLabel.createHeaderLabel(Messages.getString(FontChooserDialog.strings[21])), sizeCons);
		sizeCons = new GridBagConstraints();
		sizeCons.gridx = 1;
		sizeCons.gridy = 1;
		sizeCons.weightx = 0.0;
		sizeCons.weighty = 0.0;
		sizeCons.fill = 2;
		sizeCons.anchor = 11;
		sizeCons.insets = new Insets(0, 0, 6, 12);
		basePanel.add(sizeField, sizeCons);
		sizeCons = new GridBagConstraints();
		sizeCons.gridx = 1;
		sizeCons.gridy = 2;
		sizeCons.fill = 1;
		sizeCons.anchor = 11;
		sizeCons.weightx = 0.0;
		sizeCons.weighty = 0.0;
		sizeCons.insets = new Insets(0, 0, 12, 12);
		JScrollPane sizeScroller = new JScrollPane(sizeList);
		sizeScroller.setHorizontalScrollBarPolicy(31);
		sizeScroller.setVerticalScrollBarPolicy(22);
		basePanel.add(sizeScroller, sizeCons);
		// Selects the list entry only if the initial size is one of the generated strings: 12 is
		// selected, while 11 is not in the default list and only appears in the field.
		sizeList.setSelectedValue(String.valueOf(selectedFont.getSize()), true);
		sizeField.setText(String.valueOf(selectedFont.getSize()));
		// One listener serves both lists and tells them apart by event source; it is added after
		// the initial selections, so those selections do not write back into the fields.
		ListSelectionListener lsl = new SelectionListener();
		familyList.addListSelectionListener(lsl);
		sizeList.addListSelectionListener(lsl);
		GridBagConstraints styleCons = null;
		styleCons = new GridBagConstraints();
		styleCons.gridx = 2;
		styleCons.gridy = 0;
		styleCons.weightx = 0.0;
		styleCons.fill = 0;
		styleCons.anchor = 18;
		styleCons.insets = new Insets(0, 0, 6, 0);
		basePanel.add(FillerLabel.createHeaderLabel(Messages.getString(FontChooserDialog.strings[25])), styleCons);
		JPanel stylePanel = new JPanel(new LayoutState(0, 0, 0, 0));
		boldBox = new JCheckBox(Messages.getString(FontChooserDialog.strings[20]));
		boldBox.setMnemonic(Messages.getMnemonic(FontChooserDialog.strings[26]));
		boldBox.addActionListener(new StyleListener());
		// The style boxes start out matching the initial font, so a bold-italic font opens with
		// both boxes checked.
		if (selectedFont.isBold()) {
			boldBox.setSelected(true);
		}
		stylePanel.add(boldBox);
		italicBox = new JCheckBox(Messages.getString(FontChooserDialog.strings[24]));
		italicBox.setMnemonic(Messages.getMnemonic(FontChooserDialog.strings[19]));
		italicBox.addActionListener(new StyleListener());
		if (selectedFont.isItalic()) {
			italicBox.setSelected(true);
		}
		stylePanel.add(italicBox);
		colorLabel = FillerLabel.createLabel(Messages.getString(FontChooserDialog.strings[18]));
		// Starts with the resolved fontColor; its actions go to ColorChangeListener, which
		// recolours the preview.
		colorButton = new GroupTableModel(fontColor);
		colorButton.setIconWidth(60);
		colorButton.addActionListener(new ColorChangeListener(this));
		stylePanel.add(Box.createVerticalStrut(6));
		stylePanel.add(colorLabel);
		stylePanel.add(colorButton);
		styleCons = new GridBagConstraints();
		styleCons.gridx = 2;
		styleCons.gridy = 1;
		styleCons.weightx = 0.0;
		styleCons.weighty = 0.0;
		// gridheight 0 is RELATIVE, so the style panel spans down to the next-to-last row.
		styleCons.gridheight = 0;
		styleCons.anchor = 18;
		styleCons.fill = 0;
		styleCons.gridx = 2;
		styleCons.insets = new Insets(0, 0, 12, 0);
		basePanel.add(stylePanel, styleCons);
		return basePanel;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new ButtonPanelLayout());
		buttonPanel.putClientProperty(FontChooserDialog.strings[3], WidgetProperties.BUTTON_PANEL);
		buttonPanel.setBorder(WidgetBorders.createButtonPanelBorder());
		okButton = new JButton(Messages.getString(FontChooserDialog.strings[5]));
		okButton.addActionListener(new ButtonListener());
		// Stays disabled until applyFamilies runs, so OK cannot be pressed while the family list
		// holds only the placeholder.
		okButton.setEnabled(false);
		// As the default button, OK is triggered by Enter as well, but only once it is enabled.
		getRootPane().setDefaultButton(okButton);
		buttonPanel.add(okButton);
		cancelButton = new JButton(Messages.getString(FontChooserDialog.strings[6]));
		cancelButton.setMnemonic(Messages.getMnemonic(FontChooserDialog.strings[4]));
		cancelButton.addActionListener(new ButtonListener());
		buttonPanel.add(cancelButton);
		return buttonPanel;
	}

	private JPanel createPreviewPanel() {
		JPanel wrapper = new JPanel();
		wrapper.setLayout(new BorderLayout(6, 6));
		previewArea = new JTextArea(previewText);
		previewArea.setForeground(fontColor);
		previewArea.setOpaque(true);
		// Rows are fixed at 4 only for sizes under 30; for larger fonts the text area's own
		// preferred height applies.
		if (selectedFont.getSize() < 30) {
			previewArea.setRows(4);
		}
		previewArea.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		previewArea.setBackground(Color.white);
		JScrollPane previewScroller = new JScrollPane(previewArea);
		previewScroller.setHorizontalScrollBarPolicy(31);
		// 20 shows the vertical scroll bar only when needed; 31 never shows a horizontal one.
		previewScroller.setVerticalScrollBarPolicy(20);
		JPanel previewPanel = new JPanel(new BorderLayout());
		previewPanel.add(previewScroller);
		wrapper.add(FillerLabel.createHeaderLabel(Messages.getString(FontChooserDialog.strings[2])), FontChooserDialog.strings[0]);
		// Applies the current widget state before the dialog is first shown; at this point the
		// family list has no selection yet.
		updatePreview();
		wrapper.add(FontChooserDialog.strings[1], previewPanel);
		return wrapper;
	}

	/**
	 * Each call, including setVisible(false), starts a new FontLoader before delegating; because
	 * the dialog is modal, super.setVisible(true) blocks while the loader runs.
	 */
	public void setVisible(boolean state) {
		loaderThread = new FontLoader();
		loaderThread.start();
		super.setVisible(state);
	}

	/**
	 * Replaces only the text; the font and colour stay as updatePreview and the colour control
	 * left them.
	 */
	public void setPreviewText(String text) {
		previewArea.setText(text);
	}

	public void setFontColorSelectionVisible(boolean visible) {
		colorLabel.setVisible(visible);
		colorButton.setVisible(visible);
	}

	/**
	 * With the default 8..100 range and ComboBase.counter at 0, the step widens when i reaches 10,
	 * 20, 48, 72 and 96, giving 8,9,10,12,...,20,24,...,48,54,60,66,72,80,88,96; the next value,
	 * 108, ends the loop. A step changes only when i lands exactly on one of those values.
	 */
	protected void populateSizes() {
		int count = ComboBase.counter;
		Vector sizeNumbers = new Vector();
		int interval = 1;
		for (int i = minSize; i <= maxSize; i += interval) {
			sizeNumbers.add(Integer.toString(i));
			if (i == 10) {
				interval = 2;
				if (count == 0) {
					continue;
				}
			}
			if (i == 20) {
				interval = 4;
				if (count == 0) {
					continue;
				}
			}
			if (i == 48) {
				interval = 6;
				if (count == 0) {
					continue;
				}
			}
			if (i == 72) {
				interval = 8;
				if (count == 0) {
					continue;
				}
			}
			if (i == 96) {
				interval = 12;
			}
			if (count != 0) {
				break;
			}
		}
		// Installs a new model rather than editing the old one; JList.setModel clears the current
		// selection.
		SizeListModel slm = new SizeListModel(this, sizeNumbers);
		sizeList.setModel(slm);
	}

	/**
	 * Ignored unless the new maximum is positive and above minSize: with a minimum of 8, a value
	 * of 6 does nothing, while 50 rebuilds a list that ends at 48.
	 */
	public void setMaxFontSize(int size) {
		if (size > minSize && size > 0) {
			maxSize = size;
			sizeLimits.setMax(size);
			sizeDocument.setMax(size);
			populateSizes();
		}
	}

	/**
	 * Ignored unless the new minimum is positive and below maxSize; with a minimum of 14 the step
	 * stays 1 until 20, so the list starts 14,15,...,20,24.
	 */
	public void setMinFontSize(int size) {
		if (size < maxSize && size > 0) {
			minSize = size;
			sizeLimits.setMin(minSize);
			sizeDocument.setMin(minSize);
			populateSizes();
		}
	}

	/**
	 * accepted is set before dispose, so the getters see it once the modal setVisible returns; a
	 * loader that is still running is stopped first.
	 */
	public void accept() {
		accepted = true;
		if (loaderThread != null && loaderThread.isAlive()) {
			loaderThread.stop();
		}
		dispose();
	}

	/**
	 * Leaves accepted false, so both getters return null afterwards.
	 */
	public void cancel() {
		if (loaderThread != null && loaderThread.isAlive()) {
			loaderThread.stop();
		}
		dispose();
	}

	/**
	 * Only stores the font: the panels already exist, so only the family and size show the change,
	 * and only when applyFamilies next copies them into the fields. The style boxes are not
	 * touched.
	 */
	public void setSelectedFont(Font f) {
		selectedFont = f;
	}

	/**
	 * The family comes from the list selection rather than the field text; the size falls back to
	 * 12 if the field does not parse; the style adds 1 for bold and 2 for italic, so both boxes
	 * give 3.
	 */
	public Font getChosenFont() {
		try {
			if (!accepted) {
				return null;
			}
		} catch (Exception ex) {
			throw ex;
		}
		int size;
		try {
			size = Integer.parseInt(sizeField.getText());
		} catch (Exception ex2) {
			size = 12;
		}
		int style = 0;
		if (boldBox.isSelected()) {
			++style;
		}
		if (italicBox.isSelected()) {
			style += 2;
		}
		return new Font((String) familyList.getSelectedValue(), style, size);
	}

	public Color getChosenColor() {
		if (!accepted) {
			return null;
		}
		return colorButton.getColor();
	}

	/**
	 * Updates the colour control and the preview together, so what is shown matches what
	 * getChosenColor returns after OK.
	 */
	public void setSelectedFontColor(Color c) {
		colorButton.setColor(c);
		previewArea.setForeground(c);
	}

	/**
	 * Builds the font the same way getChosenFont does but ignores accepted; a field emptied
	 * mid-edit fails to parse and previews at 12 points.
	 */
	protected void updatePreview() {
		String family = (String) familyList.getSelectedValue();
		int size;
		try {
			size = Integer.parseInt(sizeField.getText());
		} catch (Exception ex) {
			size = 12;
		}
		int style = 0;
		if (boldBox.isSelected()) {
			++style;
		}
		if (italicBox.isSelected()) {
			style += 2;
		}
		Font font = new Font(family, style, size);
		previewArea.setFont(font);
	}

	// XORs each character with the key, cycling through it
	private static String decode(String text, int[] key) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	static {
		int[] key = {124, 25, 56, 13, 47};
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		// Decoded once when the class loads, so each later lookup is a plain array read.
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i], key);
		}
		strings = decoded;
	}

	/**
	 * Fetches the family names off the event thread and then applies them on it; setVisible
	 * creates a new loader on every call.
	 */
	private class FontLoader extends Thread {
		private Vector families;
		private static final String[] strings;

		static {
			int[] key = {111, 100, 55, 8, 94};
			String[] encoded = {"", "", ""};
			String[] decoded = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				decoded[i] = decode(encoded[i], key);
			}
			strings = decoded;
		}

		/**
		 * Runs on the thread that calls setVisible, so the flag is set again before the new thread
		 * starts.
		 */
		private FontLoader() {
			loadingFonts = true;
		}

		public void run() {
			int d = ComboBase.counter;
			String[] fontFamilies;
			try {
				// Loads a class by name, calls a no-argument static method on it to get an
				// instance, then calls a no-argument method on that instance, which returns the
				// family name array.
				Class gEnv = Class.forName(FontLoader.strings[2]);
				Method m1 = gEnv.getMethod(FontLoader.strings[1], (Class[]) null);
				Object env = m1.invoke(null, (Object[]) null);
				Method m2 = gEnv.getMethod(FontLoader.strings[0], (Class[]) null);
				fontFamilies = (String[]) m2.invoke(env, (Object[]) null);
				// Copies the names into a Vector, yielding after each one to give other threads a
				// turn during a long copy.
				families = new Vector(fontFamilies.length);
				int i = 0;
				while (i < fontFamilies.length) {
					families.addElement(fontFamilies[i]);
					Thread.yield();
					++i;
					if (d != 0) {
						break;
					}
				}
			} catch (Exception e2) {
				// Failures are only printed; the hand-off below still runs.
				e2.printStackTrace();
			}
			// Swing components must be touched on the event dispatch thread, so the list update is
			// queued there instead of running on the loader thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					FontLoader.this.applyFamilies();
				}
			});
		}

		/**
		 * Replaces the placeholder and enables OK, then rewrites both fields from selectedFont;
		 * those writes fire the document listeners, which select the matching family and size
		 * rows.
		 */
		protected void applyFamilies() {
			familyList.setListData(families);
			okButton.setEnabled(true);
			familyField.setText(selectedFont.getFamily());
			sizeField.setText(String.valueOf(selectedFont.getSize()));
			loadingFonts = false;
		}
	}

	/**
	 * Insert and remove edits both go to changedUpdate; choosing a row writes the field through
	 * SelectionListener, and this listener then reselects that same row.
	 */
	private class SizeTextListener implements DocumentListener {
		public void insertUpdate(final DocumentEvent documentEvent) {
			changedUpdate(documentEvent);
		}

		public void removeUpdate(final DocumentEvent documentEvent) {
			changedUpdate(documentEvent);
		}

		public void changedUpdate(final DocumentEvent event) {
			// Deferred because setText fires a remove and then an insert; reading the document
			// later sees the final text rather than the empty text between the two.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						final String t = event.getDocument().getText(0, event.getDocument().getLength());
						sizeList.setSelectedValue(t, true);
						updatePreview();
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Case-insensitive prefix search: the field text is lower-cased and compared with each
	 * lower-cased family name in list order.
	 */
	private class FamilyTextListener implements DocumentListener {
		public void removeUpdate(final DocumentEvent documentEvent) {
			changedUpdate(documentEvent);
		}

		public void insertUpdate(final DocumentEvent documentEvent) {
			changedUpdate(documentEvent);
		}

		public void changedUpdate(final DocumentEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					int d = ComboBase.counter;
					try {
						// Lower-casing both sides makes typing "ar" match a family named "Arial".
						String t = event.getDocument().getText(0, event.getDocument().getLength()).toLowerCase();
						ListModel lm = familyList.getModel();
						int size = lm.getSize();
						int i = 0;
						while (size > i) {
							String t2 = ((String) lm.getElementAt(i)).toLowerCase();
							if (t2.startsWith(t)) {
								// Set before the selection changes, so SelectionListener skips
								// writing the full name back into the field the user is typing in.
								typedSelection = true;
								familyList.setSelectedIndex(i);
								familyList.ensureIndexIsVisible(i);
								updatePreview();
								// Stops at the first matching row, so earlier list entries win
								// when several names share a prefix.
								if (d == 0) {
									return;
								}
							}
							++i;
							if (d != 0) {
								break;
							}
						}
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}
				}
			});
		}
	}

	private class StyleListener implements ActionListener {
		public void actionPerformed(final ActionEvent actionEvent) {
			// Each bold or italic toggle rebuilds the preview font from all the widgets, not just
			// the style.
			updatePreview();
		}
	}

	private class ButtonListener implements ActionListener {
		/**
		 * Dispatches on the event source because both buttons share this listener class.
		 */
		public void actionPerformed(final ActionEvent actionEvent) {
			if (actionEvent.getSource() == okButton) {
				accept();
				if (ComboBase.counter == 0) {
					return;
				}
			}
			if (actionEvent.getSource() == cancelButton) {
				cancel();
			}
		}
	}

	private class FamilyFocusListener implements FocusListener {
		public void focusLost(final FocusEvent e) {
			// Temporary losses, such as switching to another window, keep the user's partial text.
			if (e.isTemporary()) {
				return;
			}
			// On a permanent loss, the typed prefix is replaced by the full name of the selected
			// row, so the field and the list agree.
			if (familyList != null && familyField != null && familyList.getSelectedValue() != null) {
				familyField.setText(familyList.getSelectedValue().toString());
			}
		}

		public void focusGained(final FocusEvent e) {
		}
	}

	private class CancelListener implements ActionListener {
		/**
		 * Bound to Escape, so the key acts as the Cancel button.
		 */
		public void actionPerformed(final ActionEvent actionEvent) {
			cancel();
		}
	}

	private class SelectionListener implements ListSelectionListener {
		public void valueChanged(final ListSelectionEvent listSelectionEvent) {
			int d = ComboBase.counter;
			final Object src = listSelectionEvent.getSource();
			// A null selection, or one made by the prefix search, only clears the flag; a
			// selection made by clicking copies the name into the field.
			if (src == familyList) {
				final String s = (String) familyList.getSelectedValue();
				if (s == null || typedSelection) {
					typedSelection = false;
				} else {
					familyField.setText(s);
					if (d != 0) {
						typedSelection = false;
					}
				}
				if (d == 0) {
					updatePreview();
					return;
				}
			}
			// A size row picked in the list is copied into the field; the field's listener then
			// reselects the same row and refreshes the preview.
			if (src == sizeList) {
				final String ssz = (String) sizeList.getSelectedValue();
				if (ssz != null) {
					sizeField.setText(ssz);
				}
			}
			updatePreview();
		}
	}
}
