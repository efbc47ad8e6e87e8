/*
 * Builds a two-tab Swing dialog for choosing printer, pages, copies, paper, tray and margins, and
 * on print copies every choice into a PrintJobHelper made from the given Printable. Each
 * constructor creates the helper and then calls initComponents, which lays out the tabs and button
 * bar, applies defaults and only afterwards attaches listeners. setDefaults starts three
 * background loaders that call back into setMarginValues or resetMarginLabels, setTrays and
 * setPaperSizes. Package listeners read the package-private fields to enable controls. Visible
 * text comes from Messages, keyed by a static string table built when the class loads.
 */
package com.jalsalor.widgets.print;

import com.jalsalor.widgets.ButtonBar;
import com.jalsalor.widgets.ComboBase;
import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.RenderFlags;
import com.nokia.widgets.buttons.PButton;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.labels.FillerLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.spinner.TextSpinner;
import com.nokia.widgets.text.PTextField;
import com.jalsalor.widgets.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * This dialog provides a UI for the user to choose printing
 * options prior to sending the print job.
 * The <code>Printable</code> instance passed to the
 * constructor is responsible for rendering the content
 * to print.
 */
public class PrintSettingsDialog extends JDialog {

	/**
	 * Tab pane built in createTabs, holding the panels from createGeneralPanel and
	 * createMarginsPanel.
	 */
	private RenderFlags tabs;
	/**
	 * Holds the keys and literal values that every method here reaches by index; it has 70
	 * entries, and every index used in this class, up to 69, falls inside it.
	 */
	private static final String[] strings;
	/**
	 * Receives every setting in print() and sends the job; it is package-private so the background
	 * loaders can query it for the selected printer.
	 */
	PrintJobHelper printController;
	/**
	 * Despite their names, the four margin labels show printer attributes rather than margins;
	 * setMarginValues fills them by position.
	 */
	private FillerLabel marginTopLabel;
	private FillerLabel marginBottomLabel;
	private FillerLabel marginLeftLabel;
	private FillerLabel marginRightLabel;
	private ComboBase printerCombo;
	private ComboBase paperSizeCombo;
	private ComboBase trayCombo;
	private JCheckBox printToFileCheckBox;
	/**
	 * Package-private so CopiesChangeListener can enable it only when more than one copy is
	 * chosen.
	 */
	JCheckBox collateCheckBox;
	private JRadioButton allPagesRadio;
	private JRadioButton selectedPageRadio;
	/**
	 * Package-private, together with pageRangeField, so PageRangeToggleListener can tie the
	 * field's enabled state to this button.
	 */
	JRadioButton pageRangeRadio;
	private JRadioButton pointsRadio;
	private JRadioButton centimetersRadio;
	private JRadioButton inchesRadio;
	private JRadioButton millimetersRadio;
	PTextField pageRangeField;
	private PButton printButton;
	private JButton cancelButton;
	private PHelpButton helpButton;
	/**
	 * Its model holds an Integer from 1 to 100, which the int casts here and in
	 * CopiesChangeListener rely on.
	 */
	TextSpinner copiesSpinner;
	private TextSpinner rightMarginSpinner;
	private TextSpinner topMarginSpinner;
	private TextSpinner leftMarginSpinner;
	private TextSpinner bottomMarginSpinner;
	/**
	 * Page used by the selected-page option; it stays 0 with the two shorter constructors, and
	 * print() sets no range for it when it is 0.
	 */
	private int pageNumber;
	public static boolean toggleFlag;

	// Decodes the obfuscated string table.
	static {
		String[] encryptedStrings = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		// Results keep the order of the source array, so a position there is the same index used
		// throughout the class.
		String[] decryptedStrings = new String[encryptedStrings.length];
		for (int index = 0; index < encryptedStrings.length; index++) {
			decryptedStrings[index] = decryptString(encryptedStrings[index]);
		}
		strings = decryptedStrings;
	}

	/**
	 * XORs each character with one of five fixed keys chosen by its position modulo 5, so the key
	 * sequence repeats every five characters; for example, the character at index 7 uses the key
	 * for 7 % 5 = 2, which is 74. The result is interned, so equal texts share one instance.
	 */
	private static String decryptString(String encrypted) {
		char[] chars = encrypted.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 57;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 83;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a print dialog.
	 *
	 * @param parent The parent frame.
	 *
	 * @param object The object responsible for rendering the content to print.
	 */
	public PrintSettingsDialog(Frame parent, Printable object) {
		super(parent);
		// The helper must exist before initComponents, because populatePrinters and the loaders
		// started from setDefaults both query it.
		this.printController = new PrintJobHelper(object);
		this.initComponents();
	}

	/**
	 * Creates a print dialog.
	 *
	 * @param parent The parent frame.
	 *
	 * @param modal True if the dialog should be modal.
	 *
	 * @param object The object responsible for rendering the content to print.
	 */
	public PrintSettingsDialog(Frame parent, boolean modal, Printable object) {
		super(parent, modal);
		this.printController = new PrintJobHelper(object);
		this.initComponents();
	}

	/**
	 * Creates a print dialog.
	 *
	 * @param parent The parent frame.
	 *
	 * @param modal True if the dialog should be modal.
	 *
	 * @param object The object responsible for rendering the content to print.
	 * @param pageNumber The index of currently displayed page.
	 */
	public PrintSettingsDialog(Frame parent, boolean modal, Printable object, int pageNumber) {
		super(parent, modal);
		boolean b = PrintSettingsDialog.toggleFlag;
		this.printController = new PrintJobHelper(object);
		// Stored before initComponents in the same way as the helper; only print() reads it later.
		this.pageNumber = pageNumber;
		this.initComponents();
		if (GlobalFlags.flag) {
			PrintSettingsDialog.toggleFlag = (!b);
		}
	}

	/**
	 * Defaults are applied before listeners are attached, so the initial selections and spinner
	 * values trigger no conversion or enabling logic. pack runs last, so the preferred size covers
	 * every component.
	 */
	private void initComponents() {
		this.setTitle(Messages.getString(PrintSettingsDialog.strings[55]));
		final JPanel contents = (JPanel) this.getContentPane();
		// Both parts are added with layout constraint values taken from the string table.
		contents.add(this.createTabs(), PrintSettingsDialog.strings[57]);
		contents.add(this.createButtonPanel(), PrintSettingsDialog.strings[56]);
		this.setDefaults();
		this.addListeners();
		this.pack();
		this.setResizable(false);
	}

	/**
	 * RenderFlags serves as the JTabbedPane returned here; each tab gets its title from Messages
	 * and its panel is built on the spot.
	 */
	private JTabbedPane createTabs() {
		(this.tabs = new RenderFlags()).add(Messages.getString(PrintSettingsDialog.strings[53]), this.createGeneralPanel());
		this.tabs.add(Messages.getString(PrintSettingsDialog.strings[54]), this.createMarginsPanel());
		this.tabs.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
		return this.tabs;
	}

	/**
	 * Stacks the printer grid, a header, the page-choice panel, the orientation panel, a second
	 * header and the copies panel, in that vertical order.
	 */
	private JPanel createGeneralPanel() {
		final JPanel panel = new JPanel();
		final PVerticalLayout layout = new PVerticalLayout(0);
		layout.setSpacing(7);
		panel.setLayout(layout);
		final JPanel printerPanel = new JPanel();
		printerPanel.setLayout(new PMatrixLayout(3, 12, 2, 0, 0));
		final Dimension rigidArea = new Dimension(1, 0);
		final FillerLabel printerLabel = FillerLabel.createLabel(Messages.getString(PrintSettingsDialog.strings[2]));
		printerPanel.add(printerLabel);
			(this.printerCombo = new ComboBase()).setPrototypeDisplayValue(PrintSettingsDialog.strings[16]);
			printerLabel.setDisplayedMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[8]));
			printerLabel.setLabelFor(this.printerCombo);
		printerPanel.add(this.printerCombo);
		printerPanel.add(Box.createRigidArea(rigidArea));
		// Filled before addListeners runs. The first addItem on an empty combo selects that item
		// and fires an action event, and this order keeps that event from reaching
		// PrinterChangeListener. With no services the combo stays empty and its selected index is
		// -1.
		this.populatePrinters();
		printerPanel.add(FillerLabel.createLabel(Messages.getString(PrintSettingsDialog.strings[13])));
		// The four field labels start with placeholder texts from Messages until MarginLoader or
		// resetMarginLabels replaces them.
		printerPanel.add(this.marginTopLabel = FillerLabel.createFieldLabel(Messages.getString(PrintSettingsDialog.strings[9])));
		printerPanel.add(Box.createRigidArea(rigidArea));
		printerPanel.add(FillerLabel.createLabel(Messages.getString(PrintSettingsDialog.strings[17])));
		printerPanel.add(this.marginBottomLabel = FillerLabel.createFieldLabel(Messages.getString(PrintSettingsDialog.strings[7])));
		printerPanel.add(Box.createRigidArea(rigidArea));
		printerPanel.add(FillerLabel.createLabel(Messages.getString(PrintSettingsDialog.strings[23])));
		printerPanel.add(this.marginLeftLabel = FillerLabel.createFieldLabel(Messages.getString(PrintSettingsDialog.strings[15])));
		printerPanel.add(Box.createRigidArea(rigidArea));
		printerPanel.add(FillerLabel.createLabel(Messages.getString(PrintSettingsDialog.strings[6])));
		printerPanel.add(this.marginRightLabel = FillerLabel.createFieldLabel(Messages.getString(PrintSettingsDialog.strings[12])));
		this.printToFileCheckBox = new JCheckBox();
		this.printToFileCheckBox.setText(Messages.getString(PrintSettingsDialog.strings[14]));
		this.printToFileCheckBox.setMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[5]));
		printerPanel.add(this.printToFileCheckBox);
		final JPanel pageRangePanel = new JPanel();
		final PMatrixLayout gridLayout = new PMatrixLayout(2);
		gridLayout.setMargin(0);
		gridLayout.setVerticalGap(0);
		gridLayout.setHorizontalGap(10);
		pageRangePanel.setLayout(gridLayout);
		pageRangePanel.add(this.allPagesRadio = new JRadioButton());
		this.allPagesRadio.setText(Messages.getString(PrintSettingsDialog.strings[20]));
		this.allPagesRadio.setMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[26]));
		pageRangePanel.add(Box.createRigidArea(new Dimension(10, 0)));
		pageRangePanel.add(this.selectedPageRadio = new JRadioButton());
		this.selectedPageRadio.setText(Messages.getString(PrintSettingsDialog.strings[3]));
		this.selectedPageRadio.setMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[10]));
		pageRangePanel.add(Box.createRigidArea(new Dimension(10, 0)));
		pageRangePanel.add(this.pageRangeRadio = new JRadioButton());
		this.pageRangeRadio.setText(Messages.getString(PrintSettingsDialog.strings[18]));
		this.pageRangeRadio.setMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[25]));
		pageRangePanel.add(this.pageRangeField = new PTextField());
		this.pageRangeField.setColumns(10);
		// The group keeps at most one of the three page options selected; setDefaults then selects
		// all pages, so exactly one is on from the start.
		final ButtonGroup pageRangeGroup = new ButtonGroup();
		pageRangeGroup.add(this.allPagesRadio);
		pageRangeGroup.add(this.selectedPageRadio);
		pageRangeGroup.add(this.pageRangeRadio);
		final JPanel pageCopiesPanel = new JPanel();
		final GridBagLayout gbLayout = new GridBagLayout();
		pageCopiesPanel.setLayout(gbLayout);
		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.insets.set(1, 12, 1, 3);
		// A fill of 1 is GridBagConstraints.BOTH, and the same constraints object is reused and
		// adjusted for each component.
		gbConstraints.fill = 1;
		final FillerLabel copiesLabel = FillerLabel.createLabel(Messages.getString(PrintSettingsDialog.strings[19]));
		// The copies label spans two grid columns.
		gbConstraints.gridwidth = 2;
		gbLayout.setConstraints(copiesLabel, gbConstraints);
		pageCopiesPanel.add(copiesLabel);
		pageCopiesPanel.add(this.copiesSpinner = new TextSpinner(new SpinnerNumberModel(1, 1, 100, 1)));
		copiesLabel.setDisplayedMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[24]));
		copiesLabel.setLabelFor(this.copiesSpinner);
		gbConstraints.insets.set(1, 9, 1, 3);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, which ends the row after the spinner,
		// so the collate box set up next starts a row of its own.
		gbConstraints.gridwidth = 0;
		gbLayout.setConstraints(this.copiesSpinner, gbConstraints);
		this.collateCheckBox = new JCheckBox();
		this.collateCheckBox.setText(Messages.getString(PrintSettingsDialog.strings[11]));
		this.collateCheckBox.setMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[21]));
		gbConstraints.gridwidth = 0;
		gbConstraints.insets.set(1, 92, 1, 3);
		gbLayout.setConstraints(this.collateCheckBox, gbConstraints);
		pageCopiesPanel.add(this.collateCheckBox);
		// Holds only a label; no orientation control is added to it.
		final JPanel orientationPanel = new JPanel();
		final PVerticalLayout layout2 = new PVerticalLayout(0);
		layout2.setSpacing(0);
		layout2.setMargin(0);
		orientationPanel.setLayout(layout2);
		orientationPanel.add(FillerLabel.createLabel(Messages.getString(PrintSettingsDialog.strings[27])));
		panel.add(printerPanel);
		panel.add(FillerLabel.createHeader(Messages.getString(PrintSettingsDialog.strings[22])));
		panel.add(pageRangePanel);
		panel.add(orientationPanel);
		panel.add(FillerLabel.createHeader(Messages.getString(PrintSettingsDialog.strings[4])));
		panel.add(pageCopiesPanel);
		return panel;
	}

	/**
	 * Stacks three header-and-panel pairs: paper size and tray, the points or centimeters choice,
	 * and the margin spinners with the inches or millimeters choice.
	 */
	private JPanel createMarginsPanel() {
		final JPanel panel = new JPanel(new PVerticalLayout());
		final PVerticalLayout layout = new PVerticalLayout(0);
		layout.setSpacing(7);
		panel.setLayout(layout);
		final JPanel mediaPanel = new JPanel();
		final PMatrixLayout mediaLayout = new PMatrixLayout(3, 12, 6, 3, 3);
		mediaLayout.setAlignment(2);
		mediaPanel.setLayout(mediaLayout);
		mediaPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		final FillerLabel paperSizeLabel = FillerLabel.createLabel(Messages.getString(PrintSettingsDialog.strings[45]));
		mediaPanel.add(paperSizeLabel);
		(this.paperSizeCombo = new ComboBase()).setPrototypeDisplayValue(PrintSettingsDialog.strings[48]);
		paperSizeLabel.setDisplayedMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[33]));
		paperSizeLabel.setLabelFor(this.paperSizeCombo);
		mediaPanel.add(this.paperSizeCombo);
		mediaPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		final FillerLabel trayLabel = FillerLabel.createLabel(Messages.getString(PrintSettingsDialog.strings[40]));
		mediaPanel.add(trayLabel);
			(this.trayCombo = new ComboBase()).setPrototypeDisplayValue(PrintSettingsDialog.strings[39]);
			trayLabel.setDisplayedMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[28]));
			trayLabel.setLabelFor(this.trayCombo);
		mediaPanel.add(this.trayCombo);
		final JPanel measurementPanel = new JPanel();
		final PMatrixLayout layout3 = new PMatrixLayout(2);
		layout3.setMargin(0);
		layout3.setVerticalGap(2);
		measurementPanel.setLayout(layout3);
		measurementPanel.add(new JLabel(IconFactory.getPointsIcon()));
		this.pointsRadio = new JRadioButton();
		this.pointsRadio.setText(Messages.getString(PrintSettingsDialog.strings[44]));
		this.pointsRadio.setMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[43]));
		measurementPanel.add(this.pointsRadio);
		measurementPanel.add(new JLabel(IconFactory.getCentimetersIcon()));
		this.centimetersRadio = new JRadioButton();
		this.centimetersRadio.setText(Messages.getString(PrintSettingsDialog.strings[50]));
		this.centimetersRadio.setMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[32]));
		measurementPanel.add(this.centimetersRadio);
		// Points and centimeters form one group, separate from inches and millimeters, so each
		// pair keeps its own selection.
		final ButtonGroup group = new ButtonGroup();
		group.add(this.pointsRadio);
		group.add(this.centimetersRadio);
		final JPanel marginPanel = new JPanel(new PMatrixLayout(8, 12, 6, 3, 3));
		marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		// A Double model from 0.0 to 5000.0 in steps of 0.1, starting at 25.0; the four margin
		// spinners share these bounds, and the (double) casts in print and convertMargins rely on
		// the Double values.
		this.topMarginSpinner = new TextSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
		final FillerLabel topMarginLabel = FillerLabel.createSpinnerLabel(Messages.getString(PrintSettingsDialog.strings[34]));
		topMarginLabel.setDisplayedMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[51]));
		topMarginLabel.setLabelFor(this.topMarginSpinner);
		marginPanel.add(topMarginLabel);
		marginPanel.add(this.topMarginSpinner);
		marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		this.leftMarginSpinner = new TextSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
		final FillerLabel leftMarginLabel = FillerLabel.createSpinnerLabel(Messages.getString(PrintSettingsDialog.strings[35]));
		leftMarginLabel.setDisplayedMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[49]));
		leftMarginLabel.setLabelFor(this.leftMarginSpinner);
		marginPanel.add(leftMarginLabel);
		marginPanel.add(this.leftMarginSpinner);
		marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		this.inchesRadio = new JRadioButton();
		this.inchesRadio.setText(Messages.getString(PrintSettingsDialog.strings[29]));
		this.inchesRadio.setMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[37]));
		marginPanel.add(this.inchesRadio);
		marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		this.rightMarginSpinner = new TextSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
		final FillerLabel rightMarginLabel = FillerLabel.createSpinnerLabel(Messages.getString(PrintSettingsDialog.strings[31]));
		rightMarginLabel.setDisplayedMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[42]));
		rightMarginLabel.setLabelFor(this.rightMarginSpinner);
		marginPanel.add(rightMarginLabel);
		marginPanel.add(this.rightMarginSpinner);
		marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		this.bottomMarginSpinner = new TextSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
		final FillerLabel bottomMarginLabel = FillerLabel.createSpinnerLabel(Messages.getString(PrintSettingsDialog.strings[38]));
		bottomMarginLabel.setDisplayedMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[41]));
		bottomMarginLabel.setLabelFor(this.bottomMarginSpinner);
		marginPanel.add(bottomMarginLabel);
		marginPanel.add(this.bottomMarginSpinner);
		marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		this.millimetersRadio = new JRadioButton();
		this.millimetersRadio.setText(Messages.getString(PrintSettingsDialog.strings[47]));
		this.millimetersRadio.setMnemonic(Messages.getMnemonic(PrintSettingsDialog.strings[46]));
		marginPanel.add(this.millimetersRadio);
		// Only inchesRadio gets an item listener. Selecting millimeters deselects inches through
		// this group, so a switch in either direction fires that one listener.
		final ButtonGroup group2 = new ButtonGroup();
		group2.add(this.inchesRadio);
		group2.add(this.millimetersRadio);
		panel.add(FillerLabel.createHeader(Messages.getString(PrintSettingsDialog.strings[36])));
		panel.add(mediaPanel);
		panel.add(FillerLabel.createHeader(Messages.getString(PrintSettingsDialog.strings[52])));
		panel.add(measurementPanel);
		panel.add(FillerLabel.createHeader(Messages.getString(PrintSettingsDialog.strings[30])));
		panel.add(marginPanel);
		return panel;
	}

	private JPanel createButtonPanel() {
		final JPanel buttonPanel = new ButtonBar();
		(this.printButton = new PButton(Messages.getString(PrintSettingsDialog.strings[1]))).setDefaultButton(true);
		this.printButton.addActionListener(new PrintActionListener(this));
		buttonPanel.add(this.printButton);
		buttonPanel.add(this.cancelButton = new JButton(Messages.getString(PrintSettingsDialog.strings[0])));
		this.cancelButton.addActionListener(new CancelActionListener(this));
		buttonPanel.add(this.helpButton = new PHelpButton());
		return buttonPanel;
	}

	private void addListeners() {
		// These run only after setDefaults, so they react to user changes alone; each listener
		// receives this dialog and reads its package-private fields.
		this.printerCombo.addActionListener(new PrinterChangeListener(this));
		this.pageRangeRadio.addItemListener(new PageRangeToggleListener(this));
		this.inchesRadio.addItemListener(new UnitChangeListener(this));
		this.copiesSpinner.addChangeListener(new CopiesChangeListener(this));
	}

	private void setDefaults() {
		// Inches are selected with margins of 25.0, matching the spinner models' initial value,
		// and convertMargins rescales from this starting state later.
		this.inchesRadio.setSelected(true);
		this.allPagesRadio.setSelected(true);
		this.pointsRadio.setSelected(true);
		this.rightMarginSpinner.setValue(25.0);
		this.topMarginSpinner.setValue(25.0);
		this.leftMarginSpinner.setValue(25.0);
		this.bottomMarginSpinner.setValue(25.0);
		this.copiesSpinner.setValue(1);
		this.pageRangeField.setEnabled(false);
		// Collate starts checked but disabled because copies is 1, the same rule
		// CopiesChangeListener applies later; the page field starts disabled because all pages is
		// selected.
		this.collateCheckBox.setSelected(true);
		this.collateCheckBox.setEnabled(false);
		// Loaders start last, after populatePrinters has filled the combo they read through
		// getSelectedPrinter.
		this.loadMediaLists();
	}

	/**
	 * Loads the printer details, paper trays and paper sizes in the background.
      */
      final void loadMediaLists() {
		// The three tasks are independent and may finish in any order; each one writes only its
		// own controls.
		new MarginLoader(this).execute();
		new MediaTrayLoader(this).execute();
		new PaperSizeLoader(this).execute();
	}

	/**
	 * Adds a list of paper sizes to the paper size combo box.
	 *
	 * @param sizes Sizes to add to the paper size combo box.
	 */
	final void setPaperSizes(final List<Media> sizes) {
		final boolean b = PrintSettingsDialog.toggleFlag;
		// Old entries are removed first, so switching printers never mixes sizes from two
		// services.
		this.paperSizeCombo.removeAllItems();
			final Iterator<Media> iterator = sizes.iterator();
			while (iterator.hasNext()) {
				final Media media = iterator.next();
				this.paperSizeCombo.addItem(media);
				if (b) {
					break;
				}
			}
			// An empty list, which PaperSizeLoader also passes on failure, leaves the combo
			// disabled.
			this.paperSizeCombo.setEnabled(!sizes.isEmpty());
	}

	/**
	 * Adds a list of paper trays to the tray combo box.
	 *
	 * @param trays Trays to add to the tray combo box.
	 */
	final void setTrays(final List<Media> trays) {
		boolean b = PrintSettingsDialog.toggleFlag;
		// Follows the same clear-then-fill and enable rule as setPaperSizes, applied to the tray
		// combo.
		this.trayCombo.removeAllItems();
			final Iterator<Media> iterator = trays.iterator();
			while (iterator.hasNext()) {
				final Media media = iterator.next();
				this.trayCombo.addItem(media);
				if (b) {
					break;
				}
			}
			this.trayCombo.setEnabled(!trays.isEmpty());
	}

	/**
	 * Populates the printer combo box with the names of the
	 * available print services.
	 */
	private void populatePrinters() {
		// Names are added in the helper's order, so a combo index maps back to the same service
		// when getSelectedPrinter calls getService.
		boolean b = PrintSettingsDialog.toggleFlag;
		String[] serviceNames;
		for (int i = 0, length = (serviceNames = this.printController.getServiceNames()).length; i < length; ++i) {
			final String printer = serviceNames[i];
			this.printerCombo.addItem(printer);
			if (b) {
				break;
			}
		}
	}

	/**
	 * Updates the info shown for the selected printer.
	 *
	 * @param values Attribute values
	 */
	final void setMarginValues(final List<String> values) {
		// Needs at least four entries, and any extra entries are ignored. MarginLoader supplies
		// them as accepting-jobs status, make and model, location and operator message.
		this.marginTopLabel.setText(values.get(0));
		this.marginBottomLabel.setText(values.get(1));
		this.marginLeftLabel.setText(values.get(2));
		this.marginRightLabel.setText(values.get(3));
	}

	/**
	 * Resets the values of the margin labels.
	 */
	final void resetMarginLabels() {
		// Supplies four texts from Messages in the same positional order; MarginLoader uses this
		// when its result cannot be read.
		this.setMarginValues(Arrays.asList(Messages.getString(PrintSettingsDialog.strings[69]), Messages.getString(PrintSettingsDialog.strings[68]), Messages.getString(PrintSettingsDialog.strings[67]), Messages.getString(PrintSettingsDialog.strings[66])));
	}

	/**
	 * @return Returns the selected print service.
	 */
	final PrintService getSelectedPrinter() {
		// Depends on the combo index matching the helper's service order; when nothing is
		// selected, the index passed is -1.
		return this.printController.getService(this.printerCombo.getSelectedIndex());
	}

	/**
      * Applies all settings chosen by the user to the print job and prints it.
     */
      final void print() {
		boolean b = PrintSettingsDialog.toggleFlag;
		// The spinner's Integer value unboxes through the cast.
		this.printController.setCopies((int) this.copiesSpinner.getValue());
		this.printController.setLandscape(this.centimetersRadio.isSelected());
		this.printController.setInchUnits(this.inchesRadio.isSelected());
		// Expects paper size entries to be MediaSizeName instances; an empty combo yields null,
		// which the cast lets through.
		this.printController.setMediaSize((MediaSizeName) this.paperSizeCombo.getSelectedItem());
		this.printController.setMedia((Media) this.trayCombo.getSelectedItem());
		// Margins are passed in the order right, bottom, top, left.
		this.printController.setMargins((double) this.rightMarginSpinner.getValue(), (double) this.bottomMarginSpinner.getValue(), (double) this.topMarginSpinner.getValue(), (double) this.leftMarginSpinner.getValue());
		this.printController.setCollate(this.collateCheckBox.isSelected());
		if (this.printToFileCheckBox.isSelected()) {
			final JFileChooser fileChooser = new JFileChooser();
			// Any result other than 0, which is JFileChooser.APPROVE_OPTION, returns with the
			// dialog still open and nothing printed; cancelling the chooser is one such result.
			if (fileChooser.showSaveDialog(this) != 0) {
				return;
			}
			final File file = fileChooser.getSelectedFile();
			// If the path ends with neither of two suffixes from the table, a third suffix is
			// appended to form the destination file; otherwise the chosen file is used as is.
			if (!file.getAbsolutePath().endsWith(PrintSettingsDialog.strings[60]) && !file.getAbsolutePath().endsWith(PrintSettingsDialog.strings[62])) {
				final File f = new File(file.getAbsolutePath() + PrintSettingsDialog.strings[63]);
				this.printController.setDestination(f.toURI());
				if (b) {
					this.printController.setDestination(file.toURI());
				}
			} else {
				this.printController.setDestination(file.toURI());
			}
			if (b) {
				return;
			}
		} else {
			// Clearing matters because the dialog can stay open after a failed attempt, and the
			// helper would otherwise keep a file chosen earlier.
			this.printController.setDestination(null);
		}
		if (this.pageRangeRadio.isSelected()) {
			// An invalid range shows an error and returns, leaving the dialog open so the user can
			// correct the field.
			final boolean valid = this.isPageRangeValid();
			if (valid) {
				this.printController.setPageRanges(this.getPageRanges());
			}
			if (!valid || b) {
				JOptionPane.showMessageDialog(null, new String[] { Messages.getString(PrintSettingsDialog.strings[59]), Messages.getString(PrintSettingsDialog.strings[65]) }, Messages.getString(PrintSettingsDialog.strings[61]), 0);
				return;
			}
		} else if (this.selectedPageRadio.isSelected() && this.pageNumber != 0) {
			this.printController.setPageRanges(new PageRanges(this.pageNumber));
		}
		// A PrintException shows its message and keeps the dialog open; the dialog is disposed
		// only after the helper sends the job.
		try {
			this.printController.print(this.getSelectedPrinter());
		} catch (PrintException e) {
			JOptionPane.showMessageDialog(null, new String[] { Messages.getString(PrintSettingsDialog.strings[64]), e.getMessage() }, Messages.getString(PrintSettingsDialog.strings[58]), 0);
			return;
		}
		this.dispose();
	}

	/**
      * Converts margins to the selected unit of measurement.
     */
      final void convertMargins() {
		// Reads all four values before rewriting any of them. When inches is not selected, each
		// value is divided by 25, so 25.0 becomes 1.0; otherwise each is multiplied by 25, so 1.0
		// becomes 25.0. The results are not rounded to the 0.1 step.
		boolean b = PrintSettingsDialog.toggleFlag;
		final double right = (double) this.rightMarginSpinner.getValue();
		final double bottom = (double) this.bottomMarginSpinner.getValue();
		final double top = (double) this.topMarginSpinner.getValue();
		final double left = (double) this.leftMarginSpinner.getValue();
		if (!this.inchesRadio.isSelected()) {
			this.rightMarginSpinner.setValue(right / 25.0d);
			this.bottomMarginSpinner.setValue(bottom / 25.0d);
			this.topMarginSpinner.setValue(top / 25.0d);
			this.leftMarginSpinner.setValue(left / 25.0d);
			if (!b) {
				return;
			}
		}
		this.rightMarginSpinner.setValue(right * 25.0d);
		this.bottomMarginSpinner.setValue(bottom * 25.0d);
		this.topMarginSpinner.setValue(top * 25.0d);
		this.leftMarginSpinner.setValue(left * 25.0d);
	}

	/**
      * Gets the value from the page range text field.
      * @return The page range entered by the user.
     */
      private PageRanges getPageRanges() {
		// The javax.print PageRanges string constructor parses the text and throws
		// IllegalArgumentException on malformed syntax; isPageRangeValid screens only the
		// characters.
		return new PageRanges(this.pageRangeField.getText());
	}

	/**
      * Validates the range entered by the user.
      * @return True only if the field is enabled, not empty and only digits, dashes and commas are found. False otherwise.
     */
      private boolean isPageRangeValid() {
		boolean b = PrintSettingsDialog.toggleFlag;
		// The enabled check makes a range count only while the page-range radio is selected,
		// because PageRangeToggleListener ties the field's enabled state to that radio.
		if (!this.pageRangeField.isEnabled() || this.pageRangeField.getText().length() == 0) {
			return false;
		}
		final String string = this.pageRangeField.getText().trim();
		// Only the character set is checked: "1-3,5" passes, while "1;3" fails at the ';'.
		for (int j = 0, length = string.length(); j < length; ++j) {
			final char char1 = string.charAt(j);
			if (!Character.isDigit(char1) && char1 != '-' && char1 != ',') {
				return false;
			}
			if (b) {
				break;
			}
		}
		return true;
	}
}
