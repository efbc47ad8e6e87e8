/*
 * Builds a Swing print dialog with two tabs and an OK/Cancel/Help bar, and copies the user's
 * choices into a PrintController before printing a Printable. The general tab holds the printer
 * choice and its details, print-to-file, page range, copies and collate. The layout tab holds
 * paper size, tray, orientation, margins and the margin unit. During construction the UI is built,
 * defaults are applied, listeners are attached and loaders are started, and the loaders deliver
 * results back through the package-private setters. printDocument pushes every setting into the
 * controller, prints through the selected PrintService and disposes the dialog only on success.
 * The static layoutPassFlag is shared with PrinterInfoLoader and GraphicsUtil.toggleFlag.
 */
package com.nokia.widgets.print;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.ButtonBar;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.TabbedPane;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.spinner.SpinnerWidget;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ResourceUtil;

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

/**
 * Dialog for choosing the printer, page range, copies, paper and margins
 * before printing a Printable.
 */

public class PrintDialog extends JDialog {

    /** Default number of copies. */
    private static final int DEFAULT_COPIES = 1;

    /** Scaling factor. */
    private static final double SCALE_FACTOR = 25.0;
    
    /** Default margin. */
    private static final double BASE_SCALE = 25.0;

    /** Various tabs on the Print Dialog UI. */
    private TabbedPane tabbedPane;

    /**
     * Controls many of the interactions between the dialog and javax.print.
     * classes.
     */
    PrintController controller;

    /* Printer settings labels. */
    private HighlightLabel printerNameLabel;
    /**
     * The state, type and location labels, like printerNameLabel, show placeholder text until
     * setPrinterInfo or setUnavailableInfo replaces it.
     */
    private HighlightLabel printerStateLabel;
    private HighlightLabel printerTypeLabel;
    private HighlightLabel printerLocationLabel;

    /* Printer settings components. */
    private PComboBox printerCombo;
    private PComboBox paperSizeCombo;
    private PComboBox trayCombo;

    private JCheckBox printToFileCheckBox;
    /**
     * Package-private, so classes in this package can reach it. applyDefaults leaves it checked
     * but disabled, and printDocument passes its checked state to the controller whether or not it
     * is enabled.
     */
    JCheckBox collateCheckBox;

    private JRadioButton allPagesRadio;
    private JRadioButton currentPageRadio;
    JRadioButton customRangeRadio;

    private JRadioButton portraitRadio;
    private JRadioButton landscapeRadio;
    
    private JRadioButton percentRadio;
    private JRadioButton millimetersRadio;

    /**
     * applyDefaults disables this field, and isPageRangeValid rejects the field while it is
     * disabled, so a custom range is accepted only after something enables it.
     */
    PTextField pageRangeField;

    /* Button components. */
    private DefaultButton okButton;
    private JButton cancelButton;
    private HelpButton helpButton;

    /* Numeric inputs. */
    SpinnerWidget copiesSpinner;
    /**
     * The four margin spinners hold values in the unit chosen by percentRadio or millimetersRadio,
     * and convertMarginUnits rescales all four together.
     */
    private SpinnerWidget topMarginSpinner;
    private SpinnerWidget leftMarginSpinner;
    private SpinnerWidget rightMarginSpinner;
    private SpinnerWidget bottomMarginSpinner;

    /** Current page to print. */
    private int currentPage;

    /** Shared flag, toggled together with GraphicsUtil.toggleFlag. */
    public static boolean layoutPassFlag;
    
    /**
     * Constructs a new PrintDialog instance with the owner frame.
     * 
     * @param owner
     *            Frame that owns this instance
     */

    public PrintDialog(Frame owner, Printable printable) {
        super(owner);
        
        // The controller must exist before initUi runs, because initPrinterNames, called from
        // createGeneralPanel, asks it for the printer names.
        controller = new PrintController(printable);
        
        initUi();
    }

    /**
     * Constructs a new PrintDialog instance with the owner frame and
     * modality.
     * 
     * @param owner
     *            Frame that owns this instance
     * @param isModal
     *          true to make the dialog modal; false to make it modeless
     */

    public PrintDialog(Frame owner, boolean isModal, Printable printable) {
        super(owner, isModal);

        controller = new PrintController(printable);
        
        initUi();
    }
    
    /**
     * Constructs a new PrintDialog instance with the owner frame and
     * modality.
     * 
     * @param owner
     *            Frame that owns this instance
     * @param isModal
     *          true to make the dialog modal; false to make it modeless
     * @param currentPage
     *          current page to print
     */

    public PrintDialog(Frame owner, boolean isModal, Printable printable, int currentPage) {
        super(owner, isModal);
        // Reads the shared flag before the UI is built and the loaders are started.
        boolean passFlag = layoutPassFlag;

        controller = new PrintController(printable);
        // Only this constructor sets currentPage. In the other two it stays 0, and printDocument
        // then sets no range for the current-page choice.
        this.currentPage = currentPage;
        
        initUi();
        // If GraphicsUtil.toggleFlag is set at this point, layoutPassFlag becomes the inverse of
        // the value read before initUi (false before gives true after). Otherwise layoutPassFlag
        // is left as it is.
        if (GraphicsUtil.toggleFlag) {
            layoutPassFlag = !passFlag;
        }
    }

    /** Sets up the ui. */
    private void initUi() {
        // The title, like all visible text in the dialog, is looked up by index in lookupStrings
        // and resolved through ResourceUtil.
        setTitle(ResourceUtil.getString(lookupStrings[69]));

        JPanel panel = (JPanel) getContentPane();
        // lookupStrings entries are used here as layout constraints for the content pane, so they
        // must be position names that its layout accepts.
        panel.add(createTabs(), lookupStrings[67]);
        panel.add(createButtonPanel(), lookupStrings[68]);
        
        // Defaults are applied before addListeners. Selecting percent units and setting the copies
        // value therefore fire none of this dialog's listeners, and the starting margins are not
        // rescaled by convertMarginUnits.
        applyDefaults();
        
        addListeners();
        
        // pack sizes the dialog to its components' preferred sizes, and the fixed size afterwards
        // keeps that layout.
        pack();
        setResizable(false);
    }


    /**
     * Creates and sets up the tabs.
     * 
     * @return JTabbedPane Pane to which all the tabs are added
     */
    private JTabbedPane createTabs() {        
        tabbedPane = new TabbedPane();

        // Create general tab.
        tabbedPane.add(ResourceUtil.getString(lookupStrings[35]), createGeneralPanel());
        
        // Create layout tab.
        tabbedPane.add(ResourceUtil.getString(lookupStrings[34]), createLayoutPanel());

        // The empty border leaves 8 pixels above the tabs and 3 on each other side.
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
      
        return tabbedPane;
    }

    /**
     * Initializes the common panel that controls the print dialog settings.
     * <p>
     * Included in this is the ability to select the printer used for printing,
     * as well as showing information about the selected printer.
     */
    private JPanel createGeneralPanel() {
        JPanel panel = new JPanel();
        // Sections are added to this panel at the end of the method, in this order: printer
        // details, page-range header, range radios, range caption, copies header, copies panel.
        MarginLayout layout = new MarginLayout(0);
        layout.setSpacing(7);
        panel.setLayout(layout);
    
        JPanel printerPanel = new JPanel();
        printerPanel.setLayout(new SpacingLayout(3, 12, 2, 0, 0));
    
        // Zero-height rigid areas one pixel wide act as spacer components between caption/value
        // pairs in the printer panel.
        int rigidAreaWidth = 1;
        Dimension rigidAreaDimension = new Dimension(rigidAreaWidth, 0);
    
        HighlightLabel printerLabel = HighlightLabel.createCaption(ResourceUtil.getString(lookupStrings[31]));
        printerPanel.add(printerLabel);
        printerCombo = new PComboBox();
        // The prototype value sets the combo's preferred width from that text instead of from the
        // widest printer name.
        printerCombo.setPrototypeDisplayValue(lookupStrings[9]);
        printerLabel.setDisplayedMnemonic(ResourceUtil.getMnemonic(lookupStrings[10]));
        printerLabel.setLabelFor(printerCombo);
        printerPanel.add(printerCombo);
        printerPanel.add(Box.createRigidArea(rigidAreaDimension));
        
        // The combo is filled right after it is created and before addListeners runs, so the added
        // names fire no PaperSizeListener. On an empty JComboBox the first addItem also becomes
        // the selection, which getSelectedPrintService later reads.
        initPrinterNames();
    
        printerPanel.add(HighlightLabel.createCaption(ResourceUtil.getString(lookupStrings[20])));
        printerNameLabel = HighlightLabel.createValue(ResourceUtil.getString(lookupStrings[8]));
        printerPanel.add(printerNameLabel);
        printerPanel.add(Box.createRigidArea(rigidAreaDimension));
    
        printerPanel.add(HighlightLabel.createCaption(ResourceUtil.getString(lookupStrings[32])));
        printerStateLabel = HighlightLabel.createValue(ResourceUtil.getString(lookupStrings[26]));
        printerPanel.add(printerStateLabel);
        printerPanel.add(Box.createRigidArea(rigidAreaDimension));
    
        printerPanel.add(HighlightLabel.createCaption(ResourceUtil.getString(lookupStrings[29])));
        printerTypeLabel = HighlightLabel.createValue(ResourceUtil.getString(lookupStrings[17]));
        printerPanel.add(printerTypeLabel);
        printerPanel.add(Box.createRigidArea(rigidAreaDimension));
    
        printerPanel.add(HighlightLabel.createCaption(ResourceUtil.getString(lookupStrings[25])));
        printerLocationLabel = HighlightLabel.createValue(ResourceUtil.getString(lookupStrings[15]));
        printerPanel.add(printerLocationLabel);
    
        printToFileCheckBox = new JCheckBox();
        printToFileCheckBox.setText(ResourceUtil.getString(lookupStrings[30]));
        printToFileCheckBox.setMnemonic(ResourceUtil.getMnemonic(lookupStrings[11]));
        printerPanel.add(printToFileCheckBox);
    
        JPanel radioPanel = new JPanel();
        SpacingLayout border = new SpacingLayout(2);
        border.setRowGap(0);
        border.setColumnGap(0);
        border.setIndent(10);
        radioPanel.setLayout(border);
    
        allPagesRadio = new JRadioButton();
        allPagesRadio.setText(ResourceUtil.getString(lookupStrings[33]));
        allPagesRadio.setMnemonic(ResourceUtil.getMnemonic(lookupStrings[18]));
        radioPanel.add(allPagesRadio);
        radioPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    
        currentPageRadio = new JRadioButton();
        currentPageRadio.setText(ResourceUtil.getString(lookupStrings[23]));
        currentPageRadio.setMnemonic(ResourceUtil.getMnemonic(lookupStrings[28]));
        radioPanel.add(currentPageRadio);
        radioPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    
        customRangeRadio = new JRadioButton();
        customRangeRadio.setText(ResourceUtil.getString(lookupStrings[21]));
        customRangeRadio.setMnemonic(ResourceUtil.getMnemonic(lookupStrings[16]));
        radioPanel.add(customRangeRadio);
        pageRangeField = new PTextField();
        pageRangeField.setColumns(10);
        radioPanel.add(pageRangeField);
    
        // The group makes the three range choices mutually exclusive, and applyDefaults selects
        // allPagesRadio.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(allPagesRadio);
        radioGroup.add(currentPageRadio);
        radioGroup.add(customRangeRadio);
    
        JPanel copyPanel = new JPanel();
    
        GridBagLayout gridbag = new GridBagLayout();
        copyPanel.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        // The constraints object c is reused for every cell, so each later component resets the
        // insets and gridwidth it needs.
        c.insets.set(1, 12, 1, 3);
        c.fill = GridBagConstraints.BOTH;
    
        HighlightLabel numberCopiesLabel = HighlightLabel.createCaption(ResourceUtil.getString(lookupStrings[19]));
        c.gridwidth = 2;
        gridbag.setConstraints(numberCopiesLabel, c);
        copyPanel.add(numberCopiesLabel);
    
        // Copies range from 1 to 100 in steps of 1, starting at DEFAULT_COPIES. The int arguments
        // give an Integer-valued model, which the Integer cast in printDocument relies on.
        copiesSpinner = new SpinnerWidget(new SpinnerNumberModel(DEFAULT_COPIES, 1, 100, 1));
        numberCopiesLabel.setDisplayedMnemonic(ResourceUtil.getMnemonic(lookupStrings[24]));
        numberCopiesLabel.setLabelFor(copiesSpinner);
        c.insets.set(1, 9, 1, 3);
        // REMAINDER ends the row after the spinner, so the collate box below starts a new row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(copiesSpinner, c);
        copyPanel.add(copiesSpinner);
    
        collateCheckBox = new JCheckBox();
        collateCheckBox.setText(ResourceUtil.getString(lookupStrings[22]));
        collateCheckBox.setMnemonic(ResourceUtil.getMnemonic(lookupStrings[12]));
        c.gridwidth = GridBagConstraints.REMAINDER;
        // The left inset of 92 indents the collate box, which sits alone on its row.
        c.insets.set(1, 92, 1, 3);
        gridbag.setConstraints(collateCheckBox, c);
    
        copyPanel.add(collateCheckBox);
    
        JPanel pageRangePanel = new JPanel();
        MarginLayout pageRangeLayout = new MarginLayout(0);
        pageRangeLayout.setSpacing(0);
        pageRangeLayout.setMargin(0);
        pageRangePanel.setLayout(pageRangeLayout);
        pageRangePanel.add(HighlightLabel.createCaption(ResourceUtil.getString(lookupStrings[14])));
    
        panel.add(printerPanel);
        panel.add(HighlightLabel.createHeader(ResourceUtil.getString(lookupStrings[13])));
        panel.add(radioPanel);
        panel.add(pageRangePanel);
        panel.add(HighlightLabel.createHeader(ResourceUtil.getString(lookupStrings[27])));
        panel.add(copyPanel);
    
        return panel;
    }


    /**
     * Sets up the main UI layout panel.
     * 
     * @return the component containing the layout options.
     */
    private JPanel createLayoutPanel() {
        // The MarginLayout passed to the constructor is replaced by the setLayout call below.
        JPanel panel = new JPanel(new MarginLayout());
        MarginLayout layout = new MarginLayout(0);
        layout.setSpacing(7);
        panel.setLayout(layout);
        JPanel paperPanel = new JPanel();
        SpacingLayout border1 = new SpacingLayout(3, 12, 6, 3, 3);
        border1.setAnchor(2);
        paperPanel.setLayout(border1);
        // One-pixel rigid areas act as spacer components between the caption/combo pairs of the
        // paper panel.
        paperPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        HighlightLabel paperSizeLabel = HighlightLabel.createCaption(ResourceUtil.getString(lookupStrings[55]));
        paperPanel.add(paperSizeLabel);
        paperSizeCombo = new PComboBox();
        paperSizeCombo.setPrototypeDisplayValue(lookupStrings[48]);
        paperSizeLabel.setDisplayedMnemonic(ResourceUtil.getMnemonic(lookupStrings[40]));
        paperSizeLabel.setLabelFor(paperSizeCombo);
        paperPanel.add(paperSizeCombo);
        paperPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        HighlightLabel trayLabel = HighlightLabel.createCaption(ResourceUtil.getString(lookupStrings[57]));
        paperPanel.add(trayLabel);
        trayCombo = new PComboBox();
        trayCombo.setPrototypeDisplayValue(lookupStrings[42]);
        trayLabel.setDisplayedMnemonic(ResourceUtil.getMnemonic(lookupStrings[62]));
        trayLabel.setLabelFor(trayCombo);
        paperPanel.add(trayCombo);

        // Orientation choices.
        JPanel orientationPanel = new JPanel();
        SpacingLayout border2 = new SpacingLayout(2);
        border2.setRowGap(0);
        border2.setColumnGap(2);
        orientationPanel.setLayout(border2);

        orientationPanel.add(new JLabel(IconFactory.getPortraitIcon()));
        portraitRadio = new JRadioButton();
        portraitRadio.setText(ResourceUtil
                .getString(lookupStrings[53]));
        portraitRadio.setMnemonic(ResourceUtil.getMnemonic(lookupStrings[56]));

        orientationPanel.add(portraitRadio);
        orientationPanel.add(new JLabel(IconFactory.getLandscapeIcon()));
        landscapeRadio = new JRadioButton();
        landscapeRadio.setText(ResourceUtil
                .getString(lookupStrings[59]));
        landscapeRadio.setMnemonic(ResourceUtil.getMnemonic(lookupStrings[46]));
        
        orientationPanel.add(landscapeRadio);
        // The group lets only one orientation be selected, and applyDefaults starts with portrait.
        ButtonGroup orientationGroup = new ButtonGroup();
        orientationGroup.add(portraitRadio);
        orientationGroup.add(landscapeRadio);

        JPanel marginPanel = new JPanel(new SpacingLayout(8, 12, 6, 3, 3));
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        // Each margin spinner uses a double model from 0 to 5000 in steps of 0.1, starting at
        // BASE_SCALE. getValue therefore returns a Double, as printDocument and convertMarginUnits
        // expect when they cast.
        leftMarginSpinner = new SpinnerWidget(new SpinnerNumberModel(BASE_SCALE, 0, 5000, 0.1));
        HighlightLabel leftMarginLabel = HighlightLabel.createPlain(ResourceUtil.getString(lookupStrings[47]));
        leftMarginLabel.setDisplayedMnemonic(ResourceUtil.getMnemonic(lookupStrings[52]));
        leftMarginLabel.setLabelFor(leftMarginSpinner);

        marginPanel.add(leftMarginLabel);
        marginPanel.add(leftMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        rightMarginSpinner = new SpinnerWidget(new SpinnerNumberModel(BASE_SCALE, 0, 5000, .1));
        HighlightLabel rightMarginLabel = HighlightLabel.createPlain(ResourceUtil.getString(lookupStrings[63]));
        rightMarginLabel.setDisplayedMnemonic(ResourceUtil.getMnemonic(lookupStrings[41]));
        rightMarginLabel.setLabelFor(rightMarginSpinner);
        marginPanel.add(rightMarginLabel);
        marginPanel.add(rightMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        // The unit choice sits between the left/right row and the top/bottom row. addListeners
        // attaches UnitsToggleListener to percentRadio only.
        percentRadio = new JRadioButton();
        percentRadio.setText(ResourceUtil.getString(lookupStrings[45]));
        percentRadio.setMnemonic(ResourceUtil.getMnemonic(lookupStrings[51]));
        marginPanel.add(percentRadio);

        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        topMarginSpinner = new SpinnerWidget(new SpinnerNumberModel(BASE_SCALE, 0, 5000, 0.1));
        HighlightLabel topMarginLabel = HighlightLabel.createPlain(ResourceUtil.getString(lookupStrings[64]));
        topMarginLabel.setDisplayedMnemonic(ResourceUtil.getMnemonic(lookupStrings[43]));
        topMarginLabel.setLabelFor(topMarginSpinner);
        marginPanel.add(topMarginLabel);
        marginPanel.add(topMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        bottomMarginSpinner = new SpinnerWidget(new SpinnerNumberModel(BASE_SCALE, 0, 5000, 0.1));
        HighlightLabel bottomMarginLabel = HighlightLabel.createPlain(ResourceUtil.getString(lookupStrings[49]));
        bottomMarginLabel.setDisplayedMnemonic(ResourceUtil.getMnemonic(lookupStrings[50]));
        bottomMarginLabel.setLabelFor(bottomMarginSpinner);
        marginPanel.add(bottomMarginLabel);
        marginPanel.add(bottomMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        millimetersRadio = new JRadioButton();
        millimetersRadio.setText(ResourceUtil
                .getString(lookupStrings[44]));
        millimetersRadio.setMnemonic(ResourceUtil.getMnemonic(lookupStrings[54]));
        marginPanel.add(millimetersRadio);

        // The group keeps percent and millimetres mutually exclusive, so deselecting one selects
        // the other.
        ButtonGroup unitGroup = new ButtonGroup();
        unitGroup.add(percentRadio);
        unitGroup.add(millimetersRadio);

        panel.add(HighlightLabel.createHeader(ResourceUtil.getString(lookupStrings[60])));
        panel.add(paperPanel);

        panel.add(HighlightLabel.createHeader(ResourceUtil.getString(lookupStrings[58])));
        panel.add(orientationPanel);

        panel.add(HighlightLabel.createHeader(ResourceUtil.getString(lookupStrings[61])));
        panel.add(marginPanel);

        return panel;
    }

    /**
     * Initializes the OK, Cancel and Help buttons.
     */
    private JPanel createButtonPanel() {
        okButton = new DefaultButton(ResourceUtil.getString(lookupStrings[66]));
        // As the default button, OK is triggered by Enter.
        okButton.setDefaultButton(true);
        okButton.addActionListener(new OkListener(this));

        cancelButton = new JButton(ResourceUtil.getString(lookupStrings[65]));
        cancelButton.addActionListener(new CancelListener(this));

        helpButton = new HelpButton();

        ButtonBar panel = new ButtonBar();
        panel.add(okButton);
        panel.add(cancelButton);
        panel.add(helpButton);

        return panel;
    }

    /**
     * Adds all the listeners necessary for tracking the actions of the Print
     * Dialog GUI components.
     */
    private void addListeners() {
        // PaperSizeListener follows the printer combo. The item listeners on customRangeRadio and
        // percentRadio fire both on select and on deselect. The copies spinner gets a change
        // listener.
        printerCombo.addActionListener(new PaperSizeListener(this));
        customRangeRadio.addItemListener(new PageRangeListener(this));
        percentRadio.addItemListener(new UnitsToggleListener(this));

        copiesSpinner.addChangeListener(new CopiesChangeListener(this));
    }

    /** Applies the default margins, orientation, page range and copies. */
    private void applyDefaults() {

        // The starting choices are percent units, all pages and portrait.
        percentRadio.setSelected(true);
        allPagesRadio.setSelected(true);
        portraitRadio.setSelected(true);

        // All four margins start at SCALE_FACTOR, which is 25.0 with percent units selected.
        topMarginSpinner.setValue(SCALE_FACTOR);
        leftMarginSpinner.setValue(SCALE_FACTOR);
        rightMarginSpinner.setValue(SCALE_FACTOR);
        bottomMarginSpinner.setValue(SCALE_FACTOR);

        copiesSpinner.setValue(DEFAULT_COPIES);

        // The range field starts disabled to match the all-pages default.
        pageRangeField.setEnabled(false);

        collateCheckBox.setSelected(true);
        collateCheckBox.setEnabled(false);

        // The three loaders are started last, one after another. PrinterInfoLoader, for one, hands
        // its result back through setPrinterInfo or setUnavailableInfo.
        startLoaders();
    }

    /** Starts the workers that load the printer info, paper sizes and trays. */
    final void startLoaders() {
        // gather the printer info
        new PrinterInfoLoader(this).start();
    
        // collect paper sizes
        new PaperSizesLoader(this).start();
    
        // collect trays
        new TraysLoader(this).start();
    }

    /**
     * Sets up the paper size combo box.
     * 
     * @param paperSizes
     *            List of paper sizes
     */
    final void setPaperSizes(List<Media> paperSizes) {
        // Clearing first means a repeated call replaces the entries rather than appending to them.
        // An empty list leaves the combo empty and disabled.
        paperSizeCombo.removeAllItems();
    
        for (Media paperSize : paperSizes) {
            paperSizeCombo.addItem(paperSize);
        }
    
        paperSizeCombo.setEnabled(!paperSizes.isEmpty());
    }

    /**
     * Sets up the tray combo box.
     * 
     * @param trays
     *            List of trays
     */
    final void setTrays(List<Media> trays) {
        // Same pattern as setPaperSizes: old trays are removed, the new ones are added, and the
        // combo is disabled when the list is empty.
        trayCombo.removeAllItems();
    
        for (Media tray : trays) {

            trayCombo.addItem(tray);
        }

        trayCombo.setEnabled(!trays.isEmpty());
    }

    /** Retrieves the printer names and displays them in the combo box of the UI. */
    private void initPrinterNames() {
        // Names are added in the controller's order, so combo index i shows printerNames[i].
        // getSelectedPrintService passes that same index back to the controller.
        String[] printerNames = controller.getPrinterNames();
        
        for (String printerName : printerNames) {
            printerCombo.addItem(printerName);
        }
    }

    /**
     * Sets the labels in the general tab that display the 
     * selected printer information.
     */
    final void setPrinterInfo(List<String> printServiceInfo) {
        // Expects at least four entries in the order name, state, type, location. A shorter list
        // throws IndexOutOfBoundsException.
        printerNameLabel.setText(printServiceInfo.get(0));
        printerStateLabel.setText(printServiceInfo.get(1));
        printerTypeLabel.setText(printServiceInfo.get(2));
        printerLocationLabel.setText(printServiceInfo.get(3));
    }

    /**
     * Shows placeholder texts when the printer information could not be
     * loaded.
     */
    final void setUnavailableInfo() {
        // Uses the same four-slot order as setPrinterInfo: entries 37, 38, 39 and 36 fill the
        // name, state, type and location labels.
        setPrinterInfo(Arrays.asList(
                ResourceUtil.getString(lookupStrings[37]),
                ResourceUtil.getString(lookupStrings[38]), 
                ResourceUtil.getString(lookupStrings[39]), 
                ResourceUtil.getString(lookupStrings[36])));
    }
    
    /**
     * Retrieves the PrintService corresponding to the
     * currently selected print service.
     * 
     * @return PrintService
     */
    final PrintService getSelectedPrintService()
    {
        // getSelectedIndex returns -1 when nothing is selected, for instance when no printer names
        // were added. That value is passed to the controller unchanged.
        return controller.getPrintService(printerCombo.getSelectedIndex());  
    }
    /**
     * Prints the currently selected object, using the print settings specified
     * by the user.
     * <p>
     * The print dialog disposes of itself when the job is sent to the
     * printer.
     */
    final void printDocument() {
        // Print the number of copies
        controller
                .setCopies(((Integer) copiesSpinner.getValue()).intValue());

        // Print orientation
        controller.setLandscape(landscapeRadio.isSelected());
        // Copies, orientation and the unit flag are pushed first, and paper, tray, margins and
        // collate follow. All of these stay set on the controller even when a cancelled chooser or
        // an invalid range below returns early.
        controller.setMarginsInPercent(percentRadio.isSelected());

        // Print size
        controller.setMediaSize((MediaSizeName) paperSizeCombo
                .getSelectedItem());

        // Print tray
        controller.setMediaTray((Media) trayCombo.getSelectedItem());
     
        // Margins
        controller.setMargins(((Double) topMarginSpinner
                .getValue()).doubleValue(),
                ((Double) bottomMarginSpinner
                        .getValue()).doubleValue(),
                ((Double) leftMarginSpinner
                        .getValue()).doubleValue(),
                ((Double) rightMarginSpinner
                        .getValue()).doubleValue());

        // collate
        controller.setCollate(collateCheckBox.isSelected());
        
        // print to file
        if (printToFileCheckBox.isSelected()) {
            // The chooser opens only for print-to-file. A name ending in lookupStrings[6] or
            // lookupStrings[2] is kept as chosen; any other name gets lookupStrings[0] appended.
            JFileChooser printFileChooser = new JFileChooser();
            if (printFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                File file = printFileChooser.getSelectedFile();
                if (file.getAbsolutePath().endsWith(lookupStrings[6])
                        || file.getAbsolutePath().endsWith(lookupStrings[2])) {
                    controller.setOutputFile(file.toURI());
                } else {
                    file = new File(file.getAbsolutePath() + lookupStrings[0]);
                    controller.setOutputFile(file.toURI());
                }
            } else {
                // Cancelling the chooser returns with nothing printed and the dialog still open.
                return;
            }
        } else {
            // Clears any output file left from an earlier attempt. The cast picks the URI overload
            // of setOutputFile.
            controller.setOutputFile((URI) null);
        }
     
        // print range
        if (customRangeRadio.isSelected()) {
            // An invalid custom range shows an error and returns, which leaves the dialog open for
            // correction.
            if (isPageRangeValid()) {
                controller.setPageRanges(getPageRanges());
            } else {
                JOptionPane.showMessageDialog(
                        null,
                        new String[] {
                                ResourceUtil
                                        .getString(lookupStrings[7]),
                                ResourceUtil
                                        .getString(lookupStrings[1]) },
                        ResourceUtil
                                .getString(lookupStrings[4]),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        } 
        else if(currentPageRadio.isSelected() && currentPage != 0) {
            // The current-page choice narrows the range only when a page number was given. With
            // currentPage 0, or with all pages selected, no range is set here.
            controller.setPageRanges(new PageRanges(currentPage));
        }
        // print the document after setting the job attributes
        try {
            // The printer combo's selection is read again at print time.
            controller.print(getSelectedPrintService());
        } catch (PrintException e) {
            // A PrintException is shown together with its message, and the dialog stays open.
            JOptionPane
                    .showMessageDialog(
                            null,
                            new String[] {
                                    ResourceUtil
                                            .getString(lookupStrings[5]),
                                    e.getMessage() },
                            ResourceUtil
                                    .getString(lookupStrings[3]),
                            JOptionPane.ERROR_MESSAGE);
            return;
        }
       // The dialog is disposed only after print returns without an exception.
       PrintDialog.this.dispose();
    }

    /**
     * Converts from one margin measurement unit to another.
     */
    final void convertMarginUnits() {
        // All four values are read before any spinner is changed, and the model's Double values
        // make these casts hold.
        double top = ((Double) topMarginSpinner.getValue()).doubleValue();
        double bottom = ((Double) bottomMarginSpinner.getValue()).doubleValue();
        double left = ((Double) leftMarginSpinner.getValue()).doubleValue();
        double right = ((Double) rightMarginSpinner.getValue()).doubleValue();

        // With percent not selected the margins are divided by SCALE_FACTOR; with it selected they
        // are multiplied. The default 25.0 becomes 1.0 when switching to millimetres, and 1.0
        // becomes 25.0 when switching back.
        if (!percentRadio.isSelected()) {
            topMarginSpinner.setValue(top / SCALE_FACTOR);
            bottomMarginSpinner.setValue(bottom / SCALE_FACTOR);
            leftMarginSpinner.setValue(left / SCALE_FACTOR);
            rightMarginSpinner.setValue(right / SCALE_FACTOR);
        } else {
            topMarginSpinner.setValue(top * SCALE_FACTOR);
            bottomMarginSpinner.setValue(bottom * SCALE_FACTOR);
            leftMarginSpinner.setValue(left * SCALE_FACTOR);
            rightMarginSpinner.setValue(right * SCALE_FACTOR);
        }
    }

    /**
     * Retrieves the custom page range entered by the user.
     * 
     * @return PageRanges Range of pages to be printed
     */
    private PageRanges getPageRanges() {
        // The raw, untrimmed field text is passed to PageRanges, which parses it.
        return new PageRanges(pageRangeField.getText());
    }

    /**
     * Validates the page range.
     * 
     * @return true - if page range is correct; false - otherwise
     */
    private boolean isPageRangeValid() {

        // A disabled or empty field is rejected before its characters are checked.
        if (!pageRangeField.isEnabled()
                || pageRangeField.getText().length() == 0) {
            return false;
        }

        String pageRange = pageRangeField.getText().trim();
        
        // After trimming, only digits, '-' and ',' are allowed: "1-3,5" passes, "1 - 3" fails on
        // its inner spaces, and "a" fails.
        for (int index = 0; index < pageRange.length(); ++index) {
            char ch = pageRange.charAt(index);
            if (!Character.isDigit(ch) && ch != '-' && ch != ',') {
                return false;
            }
        }
        return true;
    }



    /**
     * A 70-entry table that the dialog indexes for resource keys, mnemonic keys, layout
     * constraints, prototype values and file suffixes. Every index used must be below 70.
     */
    private static final String[] lookupStrings;

    static {
        // Every slot is filled through decode when the class loads, before any constructor runs.
        String[] decoded = new String[70];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        lookupStrings = decoded;
    }

    /** Reverses the XOR encoding of the stored strings, using a repeating five-value key. */
    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five chars. Because XOR is its own inverse, the same routine turns encoded
        // text back into plain text.
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        // intern returns the pooled instance, so equal entries share one String.
        return new String(chars).intern();
    }
}
