/*
 * Builds a print dialog with a general tab (printer, status summary, print to file, page range,
 * copies, collate), a page setup tab (paper size, tray, orientation, margins and units) and a
 * confirm, cancel and help button row, all backed by a PrintJob that wraps the caller's Printable.
 * Construction runs buildUi, which builds both tabs and the buttons, applies defaults (which also
 * runs refreshOptions), attaches listeners, then packs. Label texts and mnemonics are looked up
 * through MessageUtil using entries of the static strings table. Package-private fields and final
 * methods let classes in the same package read widgets and push lists or summaries back in. On
 * confirm, doPrint copies the widget state into the PrintJob, may ask for an output file or check
 * the page range, and disposes the dialog only after the print call returns without a
 * PrintException.
 */
package com.jalsalor.widgets.print;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.buttons.ButtonBase;
import com.jalsalor.widgets.buttons.DefaultButton;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.labels.HighlightLabel;
import com.jalsalor.widgets.layout.FormLayout;
import com.jalsalor.widgets.layout.InsetLayout;
import com.jalsalor.widgets.ButtonPanel;
import com.jalsalor.widgets.spinner.TextSpinner;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.TabPane;
import com.jalsalor.widgets.util.MessageUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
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

public class PrintSettingsDialog extends JDialog {
    /**
     * Created once per dialog in every constructor before buildUi runs, because addPrinterNames
     * reads printer names from it while the general tab is being built.
     */
    PrintJob printJob;
    private static final int DEFAULT_COPIES = 1;
    private static final double DEFAULT_MARGIN_1 = 25.0;
    private static final double DEFAULT_MARGIN_2 = 25.0;
    private TabPane tabs;
    private HighlightLabel leftSummary;
    private HighlightLabel rightSummary;
    private HighlightLabel topSummary;
    private HighlightLabel bottomSummary;
    private GlobalFlags printerBox;
    private GlobalFlags paperSizeBox;
    private GlobalFlags trayBox;
    private JCheckBox printToFileBox;
    JCheckBox collateBox;
    private JRadioButton allPagesRadio;
    private JRadioButton currentPageRadio;
    JRadioButton pageRangeRadio;
    private JRadioButton portraitRadio;
    private JRadioButton landscapeRadio;
    private JRadioButton metricRadio;
    private JRadioButton imperialRadio;
    PTextField pageRangeField;
    private DefaultButton confirmButton;
    private JButton cancelButton;
    private ButtonBase helpButton;
    TextSpinner copiesSpinner;
    private TextSpinner topMarginSpinner;
    private TextSpinner leftMarginSpinner;
    private TextSpinner rightMarginSpinner;
    private TextSpinner bottomMarginSpinner;
    /**
     * Page number used when the current page radio is chosen; it stays 0 unless the four-argument
     * constructor sets it, and doPrint treats 0 as no page to restrict to.
     */
    private int selectedPage;
    public static int openCount = 0;
    /**
     * Filled once in the static initializer and then only read by index; every message key and
     * layout constraint in the dialog comes from a fixed position in this array.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // Decodes into a new array of the same length, so index n of strings always corresponds to
        // index n of the encoded table.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // Reverses the XOR scrambling of the embedded string constants.
    private static String decode(String value) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // key sequence repeats every five characters; for example the character at index 7 uses
        // the case 2 key. XORing twice with the same key restores the character, so one routine
        // serves both directions.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * The dialog uses the JDialog default modality because no modal flag is passed, and
     * selectedPage stays 0.
     */
    public PrintSettingsDialog(Frame owner, Printable printable) {
        super(owner);
        this.printJob = new PrintJob(printable);
        this.buildUi();
    }

    public PrintSettingsDialog(Frame owner, boolean modal, Printable printable) {
        super(owner, modal);
        this.printJob = new PrintJob(printable);
        this.buildUi();
    }

    /**
     * Only this constructor records a current page, so only dialogs built through it can restrict
     * printing to one page with the current page radio.
     */
    public PrintSettingsDialog(Frame owner, boolean modal, Printable printable, int page) {
        super(owner, modal);
        int nn = openCount;
        this.printJob = new PrintJob(printable);
        this.selectedPage = page;
        this.buildUi();
        if (WidgetConfig.flag != 0) {
            openCount = ++nn;
        }
    }

    /**
     * The content pane is cast to JPanel, which holds for the default JDialog content pane; the
     * tabs and button panel are added with constraint strings from the table. setDefaults runs
     * before addListeners, so the default radio and spinner selections it applies do not reach the
     * listeners. pack sizes the dialog to its contents before resizing is turned off.
     */
    private void buildUi() {
        this.setTitle(MessageUtil.getString(strings[69]));
        JPanel cp = (JPanel) this.getContentPane();
        cp.add(this.createTabs(), strings[67]);
        cp.add(this.createButtonPanel(), strings[68]);
        this.setDefaults();
        this.addListeners();
        this.pack();
        this.setResizable(false);
    }

    private JTabbedPane createTabs() {
        this.tabs = new TabPane();
        this.tabs.add(MessageUtil.getString(strings[66]), this.createGeneralPanel());
        this.tabs.add(MessageUtil.getString(strings[65]), this.createPageSetupPanel());
        // The empty border adds 8 pixels above the tabs and 3 on the other three sides.
        this.tabs.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
        return this.tabs;
    }

    /**
     * Lays out three stacked parts: a form with the printer choice, four status rows and the print
     * to file box, then the page range radio row with its text field, then the copies spinner and
     * collate box. The four summary labels are kept in fields so setSummaryTexts can replace their
     * text later. addPrinterNames must run after printerBox is created and before the panel is
     * returned.
     */
    private JPanel createGeneralPanel() {
        JPanel mainPanel = new JPanel();
        InsetLayout layout = new InsetLayout(0);
        layout.setGap(7);
        mainPanel.setLayout(layout);
        JPanel printerPanel = new JPanel();
        printerPanel.setLayout(new FormLayout(3, 12, 2, 0, 0));
        Dimension padding = new Dimension(1, 0);
        HighlightLabel label = HighlightLabel.createHoverLabel(MessageUtil.getString(strings[50]));
        printerPanel.add(label);
        this.printerBox = new GlobalFlags();
        this.printerBox.setPrototypeDisplayValue(strings[59]);
        label.setDisplayedMnemonic(MessageUtil.getMnemonic(strings[45]));
        label.setLabelFor(this.printerBox);
        printerPanel.add(this.printerBox);
        printerPanel.add(Box.createRigidArea(padding));
        this.addPrinterNames();
        HighlightLabel statusLabel = HighlightLabel.createHoverLabel(MessageUtil.getString(strings[54]));
        printerPanel.add(statusLabel);
        this.leftSummary = HighlightLabel.createHeadingLabel(MessageUtil.getString(strings[44]));
        printerPanel.add(this.leftSummary);
        printerPanel.add(Box.createRigidArea(padding));
        statusLabel = HighlightLabel.createHoverLabel(MessageUtil.getString(strings[43]));
        printerPanel.add(statusLabel);
        this.rightSummary = HighlightLabel.createHeadingLabel(MessageUtil.getString(strings[52]));
        printerPanel.add(this.rightSummary);
        printerPanel.add(Box.createRigidArea(padding));
        statusLabel = HighlightLabel.createHoverLabel(MessageUtil.getString(strings[46]));
        printerPanel.add(statusLabel);
        this.topSummary = HighlightLabel.createHeadingLabel(MessageUtil.getString(strings[39]));
        printerPanel.add(this.topSummary);
        printerPanel.add(Box.createRigidArea(padding));
        statusLabel = HighlightLabel.createHoverLabel(MessageUtil.getString(strings[42]));
        printerPanel.add(statusLabel);
        this.bottomSummary = HighlightLabel.createHeadingLabel(MessageUtil.getString(strings[56]));
        printerPanel.add(this.bottomSummary);
        this.printToFileBox = new JCheckBox();
        this.printToFileBox.setText(MessageUtil.getString(strings[48]));
        this.printToFileBox.setMnemonic(MessageUtil.getMnemonic(strings[47]));
        printerPanel.add(this.printToFileBox);
        JPanel copyPrintRangePanel = new JPanel();
        FormLayout flayoutPageRange = new FormLayout(2);
        flayoutPageRange.setMargin(0);
        flayoutPageRange.setRowGap(0);
        flayoutPageRange.setColumnGap(10);
        copyPrintRangePanel.setLayout(flayoutPageRange);
        this.allPagesRadio = new JRadioButton();
        this.allPagesRadio.setText(MessageUtil.getString(strings[58]));
        this.allPagesRadio.setMnemonic(MessageUtil.getMnemonic(strings[49]));
        copyPrintRangePanel.add(this.allPagesRadio);
        copyPrintRangePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        this.currentPageRadio = new JRadioButton();
        this.currentPageRadio.setText(MessageUtil.getString(strings[62]));
        this.currentPageRadio.setMnemonic(MessageUtil.getMnemonic(strings[57]));
        copyPrintRangePanel.add(this.currentPageRadio);
        copyPrintRangePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        this.pageRangeRadio = new JRadioButton();
        this.pageRangeRadio.setText(MessageUtil.getString(strings[41]));
        this.pageRangeRadio.setMnemonic(MessageUtil.getMnemonic(strings[55]));
        copyPrintRangePanel.add(this.pageRangeRadio);
        this.pageRangeField = new PTextField();
        this.pageRangeField.setColumns(10);
        copyPrintRangePanel.add(this.pageRangeField);
        // Grouping makes all, current page and page range mutually exclusive; setDefaults then
        // selects all pages.
        ButtonGroup pageRangeGroup = new ButtonGroup();
        pageRangeGroup.add(this.allPagesRadio);
        pageRangeGroup.add(this.currentPageRadio);
        pageRangeGroup.add(this.pageRangeRadio);
        JPanel copyCollatePanel = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();
        copyCollatePanel.setLayout(gridBag);
        GridBagConstraints gridConstraint = new GridBagConstraints();
        gridConstraint.insets.set(1, 12, 1, 3);
        // A fill value of 1 is GridBagConstraints.BOTH, so each cell stretches in both directions.
        gridConstraint.fill = 1;
        label = HighlightLabel.createHoverLabel(MessageUtil.getString(strings[64]));
        // The copies label spans two grid columns; the gridwidth of 0 set below for the spinner is
        // GridBagConstraints.REMAINDER, which ends the row so the collate box starts a new one.
        gridConstraint.gridwidth = 2;
        gridBag.setConstraints(label, gridConstraint);
        copyCollatePanel.add(label);
        // Copies are limited to integers from 1 to 100 in steps of 1; doPrint relies on the value
        // being an Integer.
        this.copiesSpinner = new TextSpinner(new SpinnerNumberModel(1, 1, 100, 1));
        label.setDisplayedMnemonic(MessageUtil.getMnemonic(strings[53]));
        label.setLabelFor(this.copiesSpinner);
        gridConstraint.insets.set(1, 9, 1, 3);
        gridConstraint.gridwidth = 0;
        gridBag.setConstraints(this.copiesSpinner, gridConstraint);
        copyCollatePanel.add(this.copiesSpinner);
        this.collateBox = new JCheckBox();
        this.collateBox.setText(MessageUtil.getString(strings[60]));
        this.collateBox.setMnemonic(MessageUtil.getMnemonic(strings[63]));
        gridConstraint.gridwidth = 0;
        // The large left inset of 92 pixels pushes the collate box right so it sits under the
        // spinner rather than under the label.
        gridConstraint.insets.set(1, 92, 1, 3);
        gridBag.setConstraints(this.collateBox, gridConstraint);
        copyCollatePanel.add(this.collateBox);
        JPanel copyPanel = new JPanel();
        InsetLayout copyPanelLayout = new InsetLayout(0);
        copyPanelLayout.setGap(0);
        copyPanelLayout.setIndent(0);
        copyPanel.setLayout(copyPanelLayout);
        HighlightLabel copyLabel = HighlightLabel.createHoverLabel(MessageUtil.getString(strings[40]));
        copyPanel.add(copyLabel);
        mainPanel.add(printerPanel);
        mainPanel.add(HighlightLabel.createAccentLabel(MessageUtil.getString(strings[51])));
        mainPanel.add(copyPrintRangePanel);
        mainPanel.add(copyPanel);
        mainPanel.add(HighlightLabel.createAccentLabel(MessageUtil.getString(strings[61])));
        mainPanel.add(copyCollatePanel);
        return mainPanel;
    }

    /**
     * Builds three groups under accent headings: paper size and tray combo boxes, portrait and
     * landscape radios with icons, and a grid of four margin spinners with the metric and imperial
     * radios. setDefaults later selects portrait and metric, and refreshOptions supplies the combo
     * box entries.
     */
    private JPanel createPageSetupPanel() {
        JPanel setupPanel = new JPanel(new InsetLayout());
        InsetLayout layout = new InsetLayout(0);
        layout.setGap(7);
        setupPanel.setLayout(layout);
        JPanel pageSizePanel = new JPanel();
        FormLayout flayout = new FormLayout(3, 12, 6, 3, 3);
        // Column 2 of the size form takes any extra width, so the combo boxes grow with the
        // dialog.
        flayout.setGrowColumn(2);
        pageSizePanel.setLayout(flayout);
        pageSizePanel.add(Box.createRigidArea(new Dimension(1, 0)));
        HighlightLabel label = HighlightLabel.createHoverLabel(MessageUtil.getString(strings[20]));
        pageSizePanel.add(label);
        this.paperSizeBox = new GlobalFlags();
        this.paperSizeBox.setPrototypeDisplayValue(strings[6]);
        label.setDisplayedMnemonic(MessageUtil.getMnemonic(strings[8]));
        label.setLabelFor(this.paperSizeBox);
        pageSizePanel.add(this.paperSizeBox);
        pageSizePanel.add(Box.createRigidArea(new Dimension(1, 0)));
        label = HighlightLabel.createHoverLabel(MessageUtil.getString(strings[0]));
        pageSizePanel.add(label);
        this.trayBox = new GlobalFlags();
        this.trayBox.setPrototypeDisplayValue(strings[23]);
        label.setDisplayedMnemonic(MessageUtil.getMnemonic(strings[4]));
        label.setLabelFor(this.trayBox);
        pageSizePanel.add(this.trayBox);
        JPanel orientationPanel = new JPanel();
        FormLayout flayoutOrientation = new FormLayout(2);
        flayoutOrientation.setMargin(0);
        flayoutOrientation.setRowGap(2);
        orientationPanel.setLayout(flayoutOrientation);
        orientationPanel.add(new JLabel(IconFactory.getPortraitIcon()));
        this.portraitRadio = new JRadioButton();
        this.portraitRadio.setText(MessageUtil.getString(strings[2]));
        this.portraitRadio.setMnemonic(MessageUtil.getMnemonic(strings[1]));
        orientationPanel.add(this.portraitRadio);
        orientationPanel.add(new JLabel(IconFactory.getLandscapeIcon()));
        this.landscapeRadio = new JRadioButton();
        this.landscapeRadio.setText(MessageUtil.getString(strings[22]));
        this.landscapeRadio.setMnemonic(MessageUtil.getMnemonic(strings[5]));
        orientationPanel.add(this.landscapeRadio);
        ButtonGroup orientationGroup = new ButtonGroup();
        orientationGroup.add(this.portraitRadio);
        orientationGroup.add(this.landscapeRadio);
        // The margin grid has eight columns per row: spacer, label, spinner, spacer, label,
        // spinner, spacer and a unit radio, so left and right margins share a row with metric, and
        // top and bottom share a row with imperial.
        JPanel marginPanel = new JPanel(new FormLayout(8, 12, 6, 3, 3));
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        // Each margin spinner holds a Double from 0.0 to 5000.0 in steps of 0.1, starting at 25.0;
        // doPrint and convertMargins cast the value to Double.
        this.leftMarginSpinner = new TextSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        label = HighlightLabel.createPlainLabel(MessageUtil.getString(strings[10]));
        label.setDisplayedMnemonic(MessageUtil.getMnemonic(strings[14]));
        label.setLabelFor(this.leftMarginSpinner);
        marginPanel.add(label);
        marginPanel.add(this.leftMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.rightMarginSpinner = new TextSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        label = HighlightLabel.createPlainLabel(MessageUtil.getString(strings[11]));
        label.setDisplayedMnemonic(MessageUtil.getMnemonic(strings[18]));
        label.setLabelFor(this.rightMarginSpinner);
        marginPanel.add(label);
        marginPanel.add(this.rightMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.metricRadio = new JRadioButton();
        this.metricRadio.setText(MessageUtil.getString(strings[17]));
        this.metricRadio.setMnemonic(MessageUtil.getMnemonic(strings[15]));
        marginPanel.add(this.metricRadio);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.topMarginSpinner = new TextSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        label = HighlightLabel.createPlainLabel(MessageUtil.getString(strings[16]));
        label.setDisplayedMnemonic(MessageUtil.getMnemonic(strings[9]));
        label.setLabelFor(this.topMarginSpinner);
        marginPanel.add(label);
        marginPanel.add(this.topMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.bottomMarginSpinner = new TextSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
        label = HighlightLabel.createPlainLabel(MessageUtil.getString(strings[12]));
        label.setDisplayedMnemonic(MessageUtil.getMnemonic(strings[3]));
        label.setLabelFor(this.bottomMarginSpinner);
        marginPanel.add(label);
        marginPanel.add(this.bottomMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.imperialRadio = new JRadioButton();
        this.imperialRadio.setText(MessageUtil.getString(strings[7]));
        this.imperialRadio.setMnemonic(MessageUtil.getMnemonic(strings[13]));
        marginPanel.add(this.imperialRadio);
        // The unit radios get their own group so choosing a unit never clears the orientation or
        // page range choice.
        ButtonGroup marginGroup = new ButtonGroup();
        marginGroup.add(this.metricRadio);
        marginGroup.add(this.imperialRadio);
        setupPanel.add(HighlightLabel.createAccentLabel(MessageUtil.getString(strings[24])));
        setupPanel.add(pageSizePanel);
        setupPanel.add(HighlightLabel.createAccentLabel(MessageUtil.getString(strings[21])));
        setupPanel.add(orientationPanel);
        setupPanel.add(HighlightLabel.createAccentLabel(MessageUtil.getString(strings[19])));
        setupPanel.add(marginPanel);
        return setupPanel;
    }

    /**
     * The confirm button is the dialog default, so Enter triggers its PrintAction; PrintAction and
     * CancelAction each get a reference to this dialog. The help button gets no listener here.
     */
    private JPanel createButtonPanel() {
        this.confirmButton = new DefaultButton(MessageUtil.getString(strings[26]));
        this.confirmButton.setDefaultButton(true);
        this.confirmButton.addActionListener(new PrintAction(this));
        this.cancelButton = new JButton(MessageUtil.getString(strings[25]));
        this.cancelButton.addActionListener(new CancelAction(this));
        this.helpButton = new ButtonBase();
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.add(this.confirmButton);
        buttonPanel.add(this.cancelButton);
        buttonPanel.add(this.helpButton);
        return buttonPanel;
    }

    /**
     * Four listeners are attached, each holding this dialog: printer changes, page range radio
     * toggles, metric radio toggles and copies changes. The unit listener sits only on the metric
     * radio; because the two unit radios share a group, choosing imperial also deselects metric
     * and fires an item event there.
     */
    private void addListeners() {
        this.printerBox.addActionListener(new PrinterChangeAction(this));
        this.pageRangeRadio.addItemListener(new PageRangeToggle(this));
        this.metricRadio.addItemListener(new UnitToggle(this));
        this.copiesSpinner.addChangeListener(new CopiesChange(this));
    }

    /**
     * Sets the starting state: metric units, all pages, portrait, every margin 25.0, one copy,
     * page range field disabled and collate checked but disabled. It ends with refreshOptions so
     * the paper, tray and status widgets are filled before the dialog is packed.
     */
    private void setDefaults() {
        this.metricRadio.setSelected(true);
        this.allPagesRadio.setSelected(true);
        this.portraitRadio.setSelected(true);
        this.topMarginSpinner.setValue(25.0);
        this.leftMarginSpinner.setValue(25.0);
        this.rightMarginSpinner.setValue(25.0);
        this.bottomMarginSpinner.setValue(25.0);
        this.copiesSpinner.setValue(1);
        this.pageRangeField.setEnabled(false);
        this.collateBox.setSelected(true);
        this.collateBox.setEnabled(false);
        this.refreshOptions();
    }

    /**
     * Builds a media size loader, a media tray loader and a printer status loader, each given this
     * dialog, and calls load on each in that order. It is package-private and final so classes in
     * this package can run it again.
     */
    final void refreshOptions() {
        new MediaSizeLoader(this).load();
        new MediaTrayLoader(this).load();
        new PrinterStatusLoader(this).load();
    }

    /**
     * Clears the paper size box before adding, so repeated calls replace entries rather than
     * append to them. An empty list leaves the box empty and disabled.
     */
    final void setPaperSizes(List<Media> sizes) {
        int nn = openCount;
        this.paperSizeBox.removeAllItems();
        for (Media size : sizes) {
            this.paperSizeBox.addItem(size);
            if (nn != 0) break;
        }
        this.paperSizeBox.setEnabled(!sizes.isEmpty());
    }

    /**
     * Works like setPaperSizes but for the tray box: clears it, adds the given trays and disables
     * the box when the list is empty.
     */
    final void setPaperTrays(List<Media> trays) {
        int nn = openCount;
        this.trayBox.removeAllItems();
        for (Media tray : trays) {
            this.trayBox.addItem(tray);
            if (nn != 0) break;
        }
        this.trayBox.setEnabled(!trays.isEmpty());
    }

    private void addPrinterNames() {
        int nn = openCount;
        String[] nameArr = this.printJob.getPrinterNames();
        int nn2 = nameArr.length;
        int nn3 = 0;
        while (nn3 < nn2) {
            String name = nameArr[nn3];
            this.printerBox.addItem(name);
            if (nn != 0) break;
            ++nn3;
        }
    }

    /**
     * Expects at least four entries, filled in order into the left, right, top and bottom summary
     * labels; a shorter list makes List.get throw IndexOutOfBoundsException.
     */
    final void setSummaryTexts(List<String> details) {
        this.leftSummary.setText(details.get(0));
        this.rightSummary.setText(details.get(1));
        this.topSummary.setText(details.get(2));
        this.bottomSummary.setText(details.get(3));
    }

    /**
     * Passes four message strings through setSummaryTexts, so it meets that method's four-entry
     * requirement.
     */
    final void showDefaultSummary() {
        this.setSummaryTexts(Arrays.asList(MessageUtil.getString(strings[30]), MessageUtil.getString(strings[28]), MessageUtil.getString(strings[27]), MessageUtil.getString(strings[29])));
    }

    /**
     * Uses the printer box's selected position as the index into the PrintJob's services, so the
     * box order must match the order of getPrinterNames.
     */
    final PrintService selectedService() {
        return this.printJob.getPrintService(this.printerBox.getSelectedIndex());
    }

    /**
     * Copies every setting into the PrintJob first, then handles output file and page range, and
     * only then prints. Each early return leaves the dialog open with the settings already
     * applied, so the user can adjust and confirm again.
     */
    final void doPrint() {
        int nn = openCount;
        // The cast works because the copies model was built with int values, so its values are
        // Integers.
        this.printJob.setCopies((Integer) this.copiesSpinner.getValue());
        this.printJob.setLandscape(this.landscapeRadio.isSelected());
        this.printJob.setMetricUnits(this.metricRadio.isSelected());
        this.printJob.setMediaSize((MediaSizeName) this.paperSizeBox.getSelectedItem());
        this.printJob.setMediaTray((Media) this.trayBox.getSelectedItem());
        // Margins are passed in the order top, bottom, left, right, not the order they appear on
        // screen.
        this.printJob.setMargins(((Double) this.topMarginSpinner.getValue()).doubleValue(), ((Double) this.bottomMarginSpinner.getValue()).doubleValue(), ((Double) this.leftMarginSpinner.getValue()).doubleValue(), ((Double) this.rightMarginSpinner.getValue()).doubleValue());
        this.printJob.setCollate(this.collateBox.isSelected());
        if (this.printToFileBox.isSelected()) {
            JFileChooser fileChooser = new JFileChooser();
            // A showSaveDialog result other than 0 (APPROVE_OPTION), such as cancel or error,
            // aborts printing without touching the output file.
            if (fileChooser.showSaveDialog(this) != 0) {
                return;
            }
            File selectedFile = fileChooser.getSelectedFile();
            // When the path ends with neither accepted suffix, a suffix from the table is appended
            // and the extended path becomes the output URI.
            if (!selectedFile.getAbsolutePath().endsWith(strings[34]) && !selectedFile.getAbsolutePath().endsWith(strings[32])) {
                File correctFile = new File(selectedFile.getAbsolutePath() + strings[36]);
                this.printJob.setOutputFile(correctFile.toURI());
                if (nn != 0) {
                    this.printJob.setOutputFile(selectedFile.toURI());
                }
            } else {
                this.printJob.setOutputFile(selectedFile.toURI());
            }
            if (nn != 0) return;
        } else {
            // Clears any output file left from an earlier confirm, so unticking print to file
            // sends the job to the printer again.
            this.printJob.setOutputFile((URI) null);
        }
        // A chosen page range must pass isPageRangeValid before it is parsed; if it fails, an
        // error dialog is shown (message type 0 is ERROR_MESSAGE) and the print is not started.
        if (this.pageRangeRadio.isSelected()) {
            boolean valid = this.isPageRangeValid();
            if (valid) {
                this.printJob.setPageRanges(this.parsePageRanges());
            }
            if (!valid || nn != 0) {
                JOptionPane.showMessageDialog(null, new String[]{MessageUtil.getString(strings[33]), MessageUtil.getString(strings[31])}, MessageUtil.getString(strings[35]), 0);
                return;
            }
        } else if (this.currentPageRadio.isSelected() && this.selectedPage != 0) {
            this.printJob.setPageRanges(new PageRanges(this.selectedPage));
        }
        // A PrintException is shown in an error dialog with its message, and the method returns
        // before dispose, so the dialog stays open.
        try {
            this.printJob.print(this.selectedService());
        } catch (PrintException e) {
            JOptionPane.showMessageDialog(null, new String[]{MessageUtil.getString(strings[37]), e.getMessage()}, MessageUtil.getString(strings[38]), 0);
            return;
        }
        // Reached only after print returns normally.
        this.dispose();
    }

    // Rescales the margin values by a factor of 25 when the unit selection changes.
    final void convertMargins() {
        // All four values are read before any spinner is changed, so each conversion starts from
        // the values shown before the unit change.
        double tm = (Double) this.topMarginSpinner.getValue();
        double bm = (Double) this.bottomMarginSpinner.getValue();
        double lm = (Double) this.leftMarginSpinner.getValue();
        double rm = (Double) this.rightMarginSpinner.getValue();
        // When metric is no longer selected each margin is divided by 25, so 25.0 becomes 1.0;
        // when metric is selected the multiply below applies, so 1.0 becomes 25.0 again. Results
        // stay inside the 0.0 to 5000.0 range only while the starting value times 25 is at most
        // 5000.0, that is 200.0 or less.
        if (!this.metricRadio.isSelected()) {
            this.topMarginSpinner.setValue(tm / 25.0);
            this.bottomMarginSpinner.setValue(bm / 25.0);
            this.leftMarginSpinner.setValue(lm / 25.0);
            this.rightMarginSpinner.setValue(rm / 25.0);
            if (openCount == 0) return;
        }
        this.topMarginSpinner.setValue(tm * 25.0);
        this.bottomMarginSpinner.setValue(bm * 25.0);
        this.leftMarginSpinner.setValue(lm * 25.0);
        this.rightMarginSpinner.setValue(rm * 25.0);
    }

    /**
     * Parses the raw field text with the PageRanges string syntax, for example "1-3,5" gives pages
     * 1 to 3 and page 5.
     */
    private PageRanges parsePageRanges() {
        return new PageRanges(this.pageRangeField.getText());
    }

    // Accepts only digits, '-' and ',' in an enabled, non-empty field.
    private boolean isPageRangeValid() {
        int nn = openCount;
        // A disabled field or empty text fails at once, so a range only counts when the page range
        // radio has enabled the field.
        if (!this.pageRangeField.isEnabled() || this.pageRangeField.getText().length() == 0) return false;
        // Only leading and trailing spaces are trimmed; a space inside, as in "1 - 3", fails the
        // character check below.
        String pageRangeText = this.pageRangeField.getText().trim();
        int nn2 = 0;
        // Checks character by character and returns false at the first character that is not a
        // digit, '-' or ','; for "1-3,5" all five characters pass.
        while (nn2 < pageRangeText.length()) {
            char character = pageRangeText.charAt(nn2);
            if (Character.isDigit(character) || character == '-' || character == ',') {
                ++nn2;
                if (nn != 0) return true;
                continue;
            }
            return false;
        }
        // Passing means only that the characters are allowed; the range syntax itself is left to
        // PageRanges in parsePageRanges.
        return true;
    }
}
