/*
 * Shows a modal print dialog: a General tab picks the printer, page range and copies, and a Page
 * Setup tab holds four margins, their unit, the orientation and the media source and size. A
 * PPrintControl supplies the print services and stored properties (orientation, margins, default
 * printer and size) and receives the help, repaginate, print and destroy requests. Construction
 * builds the components, restores settings, shows the margins in millimetres and attaches
 * listeners last. Margin fields stay in inches while the spinners show inches or millimetres at 25
 * mm per inch. A printer change fetches media lists on a background thread and fills the media
 * combos on the event thread.
 */
package com.nokia.em.poseidon.gui.print;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.widgets.PTabbedPane;
import com.nokia.widgets.buttons.PButton;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.layout.PMatrixLayout;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;

import javax.print.PrintService;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterState;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

public class PPrintDialog extends JDialog implements ActionListener, ChangeListener {

    protected static final String VIEW_LOCATION = "printDialog.location";
    protected static final int[] DEFAULT_BOUNDS = new int[]{100, 100, 343, 473};

    /**
     * Constants for layouts
     */
    public final static int INSETS_SIZE_VERTICAL = 1;

    /**
     * Constants for layouts
     */
    public final static int INSETS_SIZE_HORIZONTAL = 2;

    /**
     * Model values
     */
    public final static int SPINNER_MIN_VALUE = 1;

    /**
     * Defined layout for combobox
     */
    public final static int COMBOBOX_HEIGTH = 25;

    /**
     * Defined layout for combobox
     */
    public final static int COMBOBOX_WIDTH = 230;

    /**
     * Defined layout for model
     */
    public final static int SPINNER_MAX_VALUE = 999;

    /**
     * Dialog width
     */
    public final static int DIALOG_WIDTH = 315;

    /**
     * Dialog height
     */
    public final static int DIALOG_HEIGTH = 450;

    /**
     * Model values
     */
    public final static double SPINNER_MIN_DOUBLE_VALUE = 0.5;

    /**
     * Model values
     */
    public final static double SPINNER_INCHES_STEP_LENGTH = 0.1;

    /**
     * Model values
     */
    public final static double SPINNER_MM_STEP_LENGTH = 1D;

    /**
     * Source of print services, stored properties and print actions. It is set first in init and
     * set to null by dispose, so a null value marks a disposed dialog; dispose,
     * getSelectedPrintService and the background media updater check for that before using it.
     */
    private PPrintControl myController;
    /**
     * Fresh default page format, consulted only for its orientation while initPageSettings picks
     * the starting orientation button.
     */
    private PageFormat myPageFormat;

    // Dialog components
    private JLabel myPrinterTypeLabel;
    private JLabel myPrinterStatusLabel;
    private JLabel myPrinterLocationLabel;
    /**
     * Holds print service names in the order the controller returned them, so the selected index
     * doubles as the index that getSelectedPrintService passes back to the controller.
     */
    protected JComboBox myPrinterNameBox;
    /**
     * After a media update its first entry is the localized "automatic" text as a String, followed
     * by the printer's Media objects; getSelectedMediaSource and isAutomaticSourceSelected rely on
     * that mix of types.
     */
    private JComboBox myMediaSourceBox;
    /**
     * Filled by the media updater only with sizes that MediaSize can resolve; empty and disabled
     * until that update has finished.
     */
    private JComboBox myMediaSizeBox;
    private JRadioButton myAllPrintRange;
    private JRadioButton myPagesPrintRange;
    private JRadioButton myMarginsInInches;
    private JRadioButton myMarginsInMm;
    private JRadioButton myPortraitButton;
    private JRadioButton myLandscapeButton;
    private JSpinner myFromPrintRangeSpinner;
    /**
     * Cached end of the page range; setPageCount keeps it equal to the page count while "all
     * pages" is chosen, and getPrintPagesTo refreshes it from the spinner.
     */
    private int myPrintRangeTo = 1;
    private JSpinner myToPrintRangeSpinner;
    private int myPrintRangeFrom = 1;
    private JSpinner myNumberOfCopiesSpinner;
    /**
     * Cached copy count, refreshed from the spinner model by stateChanged and by
     * getNumberOfCopies.
     */
    private int myNumberOfCopies = 1;
    /**
     * Written by the MediaSourceUpdater's background thread and read by its done step on the event
     * thread; dispose sets both arrays back to null.
     */
    private Media[] myMediaSizes = null;
    private Media[] myMediaSources = null;
    private PTabbedPane myTabbedPane;
    private PButton myPrintButton;
    private PHelpButton myHelpButton;
    private JButton myCancelButton;
    private JSpinner myTopMarginSpinner;
    private JSpinner myBottomMarginSpinner;
    private JSpinner myLeftMarginSpinner;
    private JSpinner myRightMarginSpinner;
    /**
     * The four margin fields hold inches: updateMarginals and the unit switch divide millimetre
     * values by 25 before storing them, and updateMarginalSpinners multiplies them by 25 for
     * display. The default of 1 shows as 25 mm when the dialog opens.
     */
    private double myTopMargin = 1;
    private double myBottomMargin = 1;
    private double myLeftMargin = 1;
    private double myRightMargin = 1;
    /**
     * Last page count given to setPageCount; 1 until that call arrives.
     */
    private int myPageRangeMax = 1;
    /**
     * True while the margin fields match the spinners. Any margin spinner edit sets it to false,
     * and updateMarginals or updateMarginalSpinners sets it back to true; the print button and tab
     * changes re-read the margins only when it is false.
     */
    private boolean myMarginalsUpdated = true;
    /**
     * Unit that updateMarginalSpinners last applied. actionPerformed compares it with the clicked
     * unit button so that clicking the already chosen unit converts nothing twice.
     */
    private boolean myIsSelectedInches;
    /**
     * Localized strings, mnemonics and icons for this class; loaded in init before buildUI, which
     * needs it.
     */
    private ResourceBundle myBundle;
    // helper variable: when initialization is ready then it will be 'true', otherwise 'false'
    private boolean myIsInitialized;

    /**
     * Creates the print dialog. <br> It will be modal.
     */
    public PPrintDialog(PPrintControl aController) {
        // This constructor uses no explicit owner; buildUI still centres the dialog with
        // setLocationRelativeTo(getParent()).
        init(aController);
    }

    /**
     * Creates the print dialog depending on the Frame which is given as a parameter. <br> It will be modal.
     */
    public PPrintDialog(PPrintControl aController, Frame aFrame) {
        // The owner must be passed to super before init runs, because buildUI positions the dialog
        // relative to getParent().
        super(aFrame);
        init(aController);
    }

    /**
     * Creates the print dialog depending on the Dialog which is given as a parameter. <br> It will be modal.
     */
    public PPrintDialog(PPrintControl aController, Dialog aDialog) {
        super(aDialog);
        init(aController);
    }

    /**
     * This method is called when closing the dialog.
     */
    @Override
    public void dispose() {
        // A second dispose finds myController already null and returns without removing listeners
        // again or calling super.dispose.
        if (myController == null) {
            return;
        }
        // Removes exactly the listeners that initListeners added; the two lists must be changed
        // together.
        myTabbedPane.removeChangeListener(this);
        myPrintButton.removeActionListener(this);
        myCancelButton.removeActionListener(this);
        myHelpButton.removeActionListener(this);
        myPrinterNameBox.removeActionListener(this);
        myAllPrintRange.removeActionListener(this);
        myPagesPrintRange.removeActionListener(this);
        myNumberOfCopiesSpinner.removeChangeListener(this);
        myTopMarginSpinner.removeChangeListener(this);
        myBottomMarginSpinner.removeChangeListener(this);
        myLeftMarginSpinner.removeChangeListener(this);
        myRightMarginSpinner.removeChangeListener(this);
        myMarginsInInches.removeActionListener(this);
        myMarginsInMm.removeActionListener(this);

        // free memory
        myMediaSizes = null;
        myMediaSources = null;
        // Clearing the controller is what later null checks use to detect that the dialog has
        // gone, for example in the print handler and in the background media updater.
        myController = null;
        super.dispose();
    }

    /**
     * This is explicitly called as the widget wants to have page count information
     */
    public void setPageCount(int aPageCount) {
        // While "all pages" is chosen the end spinner follows the page count: setPageCount(7) sets
        // both myPrintRangeTo and the "to" spinner to 7. When "pages" is chosen the user's own end
        // page is left untouched and only myPageRangeMax changes.
        myPageRangeMax = aPageCount;

        // Update Page Range
        if (!myPagesPrintRange.isSelected()) {
            myPrintRangeTo = myPageRangeMax;
            myToPrintRangeSpinner.setValue(new Integer(myPageRangeMax));
        }
    }

    /**
     * This is explicitly called as the widget wants to have orientation setting information
     */
    public void setLandscapeSelection(boolean aselect) {
        // Both orientation buttons share one ButtonGroup, so selecting landscape clears portrait.
        myLandscapeButton.setSelected(aselect);
    }

    public void setPortraitSelection(boolean aselect) {
        myPortraitButton.setSelected(aselect);
    }

    /**
     * Each margin getter first re-reads all four spinners, so the value returned matches the
     * current spinner in inches. With millimetres chosen, a bottom spinner of 30 gives 30 / 25 =
     * 1.2; a spinner of 10 gives 0.4, raised to the 0.5 floor.
     */
    public double getBottomMargin() {
        updateMarginals();
        return myBottomMargin;
    }

    public double getTopMargin() {
        updateMarginals();
        return myTopMargin;
    }

    public double getLeftMargin() {
        updateMarginals();
        return myLeftMargin;
    }

    public double getRightMargin() {
        updateMarginals();
        return myRightMargin;
    }

    /**
     * Reads the spinner model directly, so the result is current even if no change event has been
     * handled; the model keeps it between 1 and 999.
     */
    public int getNumberOfCopies() {
        myNumberOfCopies = ((SpinnerNumberModel) myNumberOfCopiesSpinner.getModel()).getNumber().intValue();
        return myNumberOfCopies;
    }

    /**
     * Return the start page of the page range to be printed
     */
    public int getPrintPagesFrom() {
        // Read straight from the spinner model, limited by it to 1..999. It is read even while
        // "all pages" is chosen, so callers should check isRangePages first.
        myPrintRangeFrom = ((SpinnerNumberModel) myFromPrintRangeSpinner.getModel()).getNumber().intValue();
        return myPrintRangeFrom;
    }

    /**
     * Return the end page of the page range to be printed
     */
    public int getPrintPagesTo() {
        myPrintRangeTo = ((SpinnerNumberModel) myToPrintRangeSpinner.getModel()).getNumber().intValue();
        return myPrintRangeTo;
    }

    /**
     * Return the value for the selected orientation of the pages
     */
    public boolean isLandscapeSelected() {
        return myLandscapeButton.isSelected();
    }

    /**
     * Return the value for the selected orientation of the pages
     */
    public boolean isPortraitSelected() {
        return myPortraitButton.isSelected();
    }

    /**
     * Return the value for the selected page range selection
     */
    public boolean isRangeAll() {
        return myAllPrintRange.isSelected();
    }

    /**
     * Return the value for the selected page range selection
     */
    public boolean isRangePages() {
        return myPagesPrintRange.isSelected();
    }

    /**
     * This is explicitly called as the widget wants to have media size setting information. Returned value: MediaSizeName or null
     */
    public MediaSizeName getSelectedMediaSize() {
        // Returns null while the size combo is empty, that is before a media update has finished
        // or when the printer reported no sizes.
        return (MediaSizeName) myMediaSizeBox.getSelectedItem();
    }

    /**
     * This is explicitly called as the widget wants to have page source setting information. Returned value: Media or null
     */
    public Media getSelectedMediaSource() {
        // The source combo also holds the "automatic" String and may hold Media entries that are
        // not trays; any selection that is not a MediaTray, including the automatic entry or an
        // empty combo, yields null.
        Object tmp = myMediaSourceBox.getSelectedItem();
        if (tmp instanceof MediaTray) {
            return (MediaTray) tmp;
        }

        return null;
    }

    /**
     * This is explicitly called to ask user selections from a widget.
     */
    public boolean isAutomaticSourceSelected() {

        // Compares against the same bundle key that the media updater uses to insert the automatic
        // entry, so both must keep using that key.
        String automaticText = myBundle.getString("PPrintDialog.printServiceAutomaticSource_Text");

        Object autoOrNot = myMediaSourceBox.getSelectedItem();

        boolean automatic = false;

        if ((autoOrNot instanceof String) && (((String) autoOrNot).equals(automaticText))) {
            automatic = true;
        }

        return automatic;
    }

    private void init(PPrintControl aController) {

        // The controller and bundle are set before buildUI because building the printer area reads
        // print services and calls updatePrinterInfo, which uses both.
        myController = aController;

        myBundle = I18n.getI18n().getBundle(this.getClass());
        buildUI();

        // Runs after buildUI because it writes into the radio buttons and spinners that buildUI
        // creates.
        initPageSettings();

        // initPageSettings leaves millimetres selected and the margin fields in inches, so this
        // converts the display: a field of 1 appears as 25 mm with a 1 mm step.
        updateMarginalSpinners();

        // When the current combo index has no print service, every setting control and the print
        // button are disabled; Cancel and Help stay usable.
        if (getSelectedPrintService() == null) {
            enableView(false);
        }

        myPrintButton.requestFocus();
        // Listeners are attached last, so the programmatic selections and spinner values set
        // during setup trigger neither actionPerformed nor stateChanged.
        initListeners();
    }


    private void buildUI() {
        // Row 0 holds the tabbed pane and takes all extra space through its weights; row 1 holds
        // the button bar anchored at the bottom with zero weight.
        JPanel content = new JPanel(new GridBagLayout());
        GridBagConstraints buttonConstraints = new GridBagConstraints();

        buttonConstraints.gridx = 0;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.weightx = 1.0;
        buttonConstraints.weighty = 1.0;
        buttonConstraints.insets = new Insets(8, 0, 0, 0);
        buttonConstraints.fill = GridBagConstraints.BOTH;
        content.add(createTabbedPane(), buttonConstraints);

        buttonConstraints.anchor = GridBagConstraints.SOUTH;
        buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonConstraints.gridy = 1;
        buttonConstraints.weightx = 0.0;
        buttonConstraints.weighty = 0.0;
        buttonConstraints.insets = new Insets(0, 0, 0, 0);
        content.add(createButtonPanel(), buttonConstraints);

        getContentPane().add(content);
        // A "dialogtitle" property on the controller replaces the localized default title and is
        // cast to String.
        if (!myController.isDefined("dialogtitle")) {
            setTitle(myBundle.getString("PPrintDialog.printDialogView_Text"));
        } else {
            setTitle((String) myController.getProperty("dialogtitle"));
        }

        // localize my components
        LocalizerRegistry.lookup("swing").localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // Packing comes after the localization pass, so the size is computed with whatever text
        // that pass put into the components.
        pack();
        this.setModal(true);
        setResizable(false);
        // Placed after pack so the dialog has its final size when it is centred over its parent.
        setLocationRelativeTo(getParent());
    }

    private void initListeners() {
        // The dialog is the single listener for all of these controls; actionPerformed and
        // stateChanged tell them apart by event source.
        myTabbedPane.addChangeListener(this);
        myPrintButton.addActionListener(this);
        myCancelButton.addActionListener(this);
        myHelpButton.addActionListener(this);
        myPrinterNameBox.addActionListener(this);
        myAllPrintRange.addActionListener(this);
        myPagesPrintRange.addActionListener(this);
        myNumberOfCopiesSpinner.addChangeListener(this);
        myTopMarginSpinner.addChangeListener(this);
        myBottomMarginSpinner.addChangeListener(this);
        myLeftMarginSpinner.addChangeListener(this);
        myRightMarginSpinner.addChangeListener(this);
        myMarginsInInches.addActionListener(this);
        myMarginsInMm.addActionListener(this);
    }

    /**
     * enables the view if boolean is true, disables when boolean is false
     */
    private void enableView(boolean aBoolean) {
        // The tabs, Cancel and Help buttons are left out, so the user can still close the dialog
        // or ask for help when no printer is available.
        myPrintButton.setEnabled(aBoolean);

        myMarginsInInches.setEnabled(aBoolean);
        myMarginsInMm.setEnabled(aBoolean);
        myTopMarginSpinner.setEnabled(aBoolean);
        myBottomMarginSpinner.setEnabled(aBoolean);
        myLeftMarginSpinner.setEnabled(aBoolean);
        myRightMarginSpinner.setEnabled(aBoolean);

        myPagesPrintRange.setEnabled(aBoolean);
        myAllPrintRange.setEnabled(aBoolean);
        myNumberOfCopiesSpinner.setEnabled(aBoolean);

        myMediaSourceBox.setEnabled(aBoolean);
        myMediaSizeBox.setEnabled(aBoolean);

        myPortraitButton.setEnabled(aBoolean);
        myLandscapeButton.setEnabled(aBoolean);
    }

    /**
     * Initialize the page settings of the dialog
     */
    private void initPageSettings() {
        // The page format is created before the orientation check below reads it, and stored
        // printer and size choices are restored before the view is shown.
        createDefaultPageFormat();
        restorePrinterSettings();

        // "All pages" starts selected, which matches the range spinners being created disabled.
        myAllPrintRange.setSelected(true);
        myTopMarginSpinner.setEnabled(true);
        myBottomMarginSpinner.setEnabled(true);
        myLeftMarginSpinner.setEnabled(true);
        myRightMarginSpinner.setEnabled(true);

        // Millimetres replace the inches choice made in createUnitPanel; updateMarginalSpinners,
        // called next from init, converts the display according to this choice.
        myMarginsInMm.setSelected(true);

        myPortraitButton.setEnabled(true);

        // The orientation button starts from the page format's orientation; a controller property
        // "orientation" equal to "landscape" then selects landscape regardless.
        if (myPageFormat.getOrientation() == PageFormat.LANDSCAPE) {
            setLandscapeSelection(true);
        } else {
            setPortraitSelection(true);
        }

        if ("landscape".equals(myController.getProperty("orientation"))) {
            myLandscapeButton.setSelected(true);
        }

        // Margin properties must hold Double values, and they are read as inches: a top margin of
        // 0.8 is stored as is and then shown by updateMarginalSpinners as 0.8 × 25 = 20 mm.
        if (myController.isDefined("topmargin")) {
            Double d = (Double) myController.getProperty("topmargin");
            myTopMargin = d.doubleValue();
            myTopMarginSpinner.setValue(d);
        }

        if (myController.isDefined("leftmargin")) {
            Double d = (Double) myController.getProperty("leftmargin");
            myLeftMargin = d.doubleValue();
            myLeftMarginSpinner.setValue(d);
        }

        if (myController.isDefined("bottommargin")) {
            Double d = (Double) myController.getProperty("bottommargin");
            myBottomMargin = d.doubleValue();
            myBottomMarginSpinner.setValue(d);
        }

        if (myController.isDefined("rightmargin")) {
            Double d = (Double) myController.getProperty("rightmargin");
            myRightMargin = d.doubleValue();
            myRightMarginSpinner.setValue(d);
        }
    }

    private void createDefaultPageFormat() {
        // Only the value "portrait" changes the new format's orientation here; any other value
        // leaves the PageFormat default.
        myPageFormat = new PageFormat();

        if ("portrait".equals(myController.getProperty("orientation"))) {
            myPageFormat.setOrientation(PageFormat.PORTRAIT);
        }
    }

    private void restorePrinterSettings() {
        // Runs before listeners are attached, so selecting a stored printer here does not start
        // the printer-change handling of actionPerformed.
        if (myController.isDefined("defaultprinter")) {
            myPrinterNameBox.setSelectedItem(myController.getProperty("defaultprinter"));
        }

        if (myController.isDefined("defaultsize")) {
            myMediaSizeBox.setSelectedItem(myController.getProperty("defaultsize"));
        }
    }

    private void storePrinterSettings() {
        // store printer and size settings for further use only when:
        // the dialog is initialized
        // The printer is already selected
        if (myIsInitialized && getSelectedPrintService() != null) {
            myController.setProperty("defaultprinter", getSelectedPrintService().getName());
            MediaSizeName mediaSize = getSelectedMediaSize();
            if (mediaSize != null) {
                myController.setProperty("defaultsize", mediaSize.getName());
            }
        }
    }

    private JTabbedPane createTabbedPane() {

        myTabbedPane = new PTabbedPane();

        myTabbedPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[]{1});

        JPanel methodPanel = createGeneralTab();

        JPanel settingsPanel = createPageSetupTab();

        myTabbedPane.add(myBundle.getString("PPrintDialog.printGeneralPanel_Text"), methodPanel);

        myTabbedPane.add(myBundle.getString("PPrintDialog.printPageSetupPanel_Text"), settingsPanel);
        // Mnemonic indexes follow the add order above: 0 is the General tab and 1 the Page Setup
        // tab.
        myTabbedPane.setMnemonicAt(0, KeyEvent.VK_G);
        myTabbedPane.setMnemonicAt(1, KeyEvent.VK_P);
        return myTabbedPane;
    }

    private JPanel createButtonPanel() {
        myPrintButton = new PButton();
        // As the default button, the print button is triggered by the Enter key in the dialog.
        myPrintButton.setDefaultButton(true);
        myPrintButton.setName("PPrintDialog.printButton");

        myCancelButton = new JButton();
        myCancelButton.setName("CancelAction");

        myHelpButton = new PHelpButton();

        JPanel buttonPanel = new JPanel(new PButtonRowLayout());
        buttonPanel.add(myPrintButton);
        buttonPanel.add(myCancelButton);
        buttonPanel.add(myHelpButton);

        buttonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setBorder(PBorderFactory.getButtonBarBorder());

        return buttonPanel;
    }

    /**
     * Creates General method tab items on dialog
     */
    private JPanel createGeneralTab() {
        PMatrixLayout matrixLayout = new PMatrixLayout(1, 12, 12, 12, 12);

        JPanel methodPanel = new JPanel(matrixLayout);
        createPrinterArea(methodPanel);
        createPrintRangeArea(methodPanel);
        createCopiesArea(methodPanel);

        return methodPanel;
    }

    /**
     * Contents for the Printer part of General tab
     */
    private void createPrinterArea(JPanel methodPanel) {
        // The three value labels are created first because updatePrinterInfo, called at the end of
        // this method, writes their text.
        myPrinterStatusLabel = new JLabel();
        myPrinterLocationLabel = new JLabel();
        myPrinterTypeLabel = new JLabel();

        PLabel printerLabel = new PLabel();
        printerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        printerLabel.setLabelType(ClientProperties.LABEL_TITLE);
        printerLabel.setName("PPrintDialog.printPrinterLabel");
        methodPanel.add(printerLabel);


        PMatrixLayout pl = new PMatrixLayout(2, 12, 6, 12, 0);
        pl.setMatrixVerticalAlignment(2);
        JPanel printerPanel = new JPanel(pl);

        PLabel printerNameLabel = new PLabel();
        printerNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myPrinterNameBox = new JComboBox();
        printerNameLabel.setLabelFor(myPrinterNameBox);
        printerNameLabel.setName("PPrintDialog.printerNameLabel");
        printerNameLabel.setDisplayedMnemonic(myBundle.getMnemonic("PPrintDialog.printerNameLabel_Mnemonic"));
        printerPanel.add(printerNameLabel);

        myPrinterNameBox.setName("printNameBox");
        myPrinterNameBox.setPreferredSize(new Dimension(COMBOBOX_WIDTH, COMBOBOX_HEIGTH));
        // Names are added in the order of the returned array, keeping combo index equal to service
        // index. With services A, B, C and default B, the combo lists A, B, C and selects B at
        // index 1. Only when the array is null does the default alone fill the combo.
        PrintService[] printServices = myController.getPrintServices();
        PrintService defPrintService = myController.getDefaultPrintService();

        if (printServices != null) {
            for (int i = 0; i < printServices.length; i++) {
                myPrinterNameBox.addItem(printServices[i].getName());
            }
        } else if (defPrintService != null) {
            myPrinterNameBox.addItem(defPrintService.getName());
        }

        if (defPrintService != null) {
            myPrinterNameBox.setSelectedItem(defPrintService.getName());
        }
        printerPanel.add(myPrinterNameBox);

        PLabel printerTypeLabel = new PLabel();
        printerTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        printerTypeLabel.setName("PPrintDialog.printTypeLabel");
        printerPanel.add(printerTypeLabel);
        printerPanel.add(myPrinterTypeLabel);

        PLabel printerStatusLabel = new PLabel();
        printerStatusLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        printerStatusLabel.setName("PPrintDialog.printerStatusLabel");
        printerPanel.add(printerStatusLabel);
        printerPanel.add(myPrinterStatusLabel);

        PLabel printerLocationLabel = new PLabel();
        printerLocationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        printerLocationLabel.setName("PPrintDialog.printerLocationLabel");
        printerPanel.add(printerLocationLabel);
        printerPanel.add(myPrinterLocationLabel);

        methodPanel.add(printerPanel);

        // Fills the type, status and location labels for the initially selected printer once they
        // are all in place.
        updatePrinterInfo();
    }

    /**
     * Contents for the Print Range part of General tab
     */
    private void createPrintRangeArea(JPanel methodPanel) {

        JPanel radioButtonPanel = new JPanel();
        radioButtonPanel.setLayout(new BoxLayout(radioButtonPanel, BoxLayout.Y_AXIS));

        // Puts "all pages" and "pages" into one group so exactly one range choice can be active.
        ButtonGroup rangeGroup = new ButtonGroup();

        PMatrixLayout pl = new PMatrixLayout(4, 12, 0, 12, 0);
        pl.setComponentVerticalAlignment(1);
        JPanel buttonPanel = new JPanel(pl);

        PLabel rangeLabel = new PLabel();
        rangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        rangeLabel.setLabelType(ClientProperties.LABEL_TITLE);
        rangeLabel.setName("PPrintDialog.printRangeLabel");
        methodPanel.add(rangeLabel);

        myAllPrintRange = new JRadioButton();
        myAllPrintRange.setName("PPrintDialog.printAllPagesButton");
        rangeGroup.add(myAllPrintRange);
        buttonPanel.add(myAllPrintRange);

        radioButtonPanel.add(buttonPanel);

        PMatrixLayout pl2 = new PMatrixLayout(4, 12, 0, 12, 0);
        pl2.setComponentVerticalAlignment(0);
        JPanel buttonPanel2 = new JPanel(pl2);

        myPagesPrintRange = new JRadioButton();
        myPagesPrintRange.setName("PPrintDialog.printPagesButton");
        rangeGroup.add(myPagesPrintRange);
        buttonPanel2.add(myPagesPrintRange);

        // Page numbers range from 1 to 999 in steps of 1; refusing invalid edits in the text field
        // keeps the model a number that the getters can read.
        myFromPrintRangeSpinner = new JSpinner(new SpinnerNumberModel(SPINNER_MIN_VALUE, SPINNER_MIN_VALUE, SPINNER_MAX_VALUE, 1));
        DefaultFormatter formatter = (DefaultFormatter) ((JSpinner.DefaultEditor) myFromPrintRangeSpinner.getEditor()).getTextField().getFormatter();
        formatter.setAllowsInvalid(false);
        myFromPrintRangeSpinner.setBorder(BorderFactory.createEmptyBorder());
        // Both range spinners start disabled and are enabled only when the "pages" button is
        // chosen in actionPerformed.
        myFromPrintRangeSpinner.setEnabled(false);
        buttonPanel2.add(myFromPrintRangeSpinner);

        // 'to' label
        PLabel toLabel;
        toLabel = PLabel.createSystemText();
        toLabel.setName("PPrintDialog.printToLabel");
        toLabel.setEnabled(true);
        buttonPanel2.add(toLabel);

        myToPrintRangeSpinner = new JSpinner(new SpinnerNumberModel(SPINNER_MIN_VALUE, SPINNER_MIN_VALUE, SPINNER_MAX_VALUE, 1));
        DefaultFormatter formatter2 = (DefaultFormatter) ((JSpinner.DefaultEditor) myToPrintRangeSpinner.getEditor()).getTextField().getFormatter();
        formatter2.setAllowsInvalid(false);
        myToPrintRangeSpinner.setBorder(BorderFactory.createEmptyBorder());
        myToPrintRangeSpinner.setEnabled(false);
        buttonPanel2.add(myToPrintRangeSpinner);

        radioButtonPanel.add(buttonPanel2);

        methodPanel.add(radioButtonPanel);
    }

    /**
     * Contents for the Number of Copies part of General tab
     */
    private void createCopiesArea(JPanel methodPanel) {

        // Copies range from 1 to 999; the model's value is what getNumberOfCopies and stateChanged
        // read.
        myNumberOfCopiesSpinner = new JSpinner(new SpinnerNumberModel(SPINNER_MIN_VALUE, SPINNER_MIN_VALUE, SPINNER_MAX_VALUE, 1));

        PLabel copiesLabel = new PLabel();
        copiesLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        copiesLabel.setLabelType(ClientProperties.LABEL_TITLE);
        copiesLabel.setName("PPrintDialog.printCopiesLabel");
        methodPanel.add(copiesLabel);

        PMatrixLayout pl = new PMatrixLayout(2, 12, 12, 12, 0);
        pl.setMatrixVerticalAlignment(2);
        JPanel labelSpinnerPanel = new JPanel(pl);
        PLabel copiesNumberLabel = new PLabel();
        copiesNumberLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        copiesNumberLabel.setName("PPrintDialog.printNumberOfCopiesLabel");
        copiesNumberLabel.setDisplayedMnemonic(myBundle.getMnemonic("PPrintDialog.printNumberOfCopiesLabel_Mnemonic"));
        labelSpinnerPanel.add(copiesNumberLabel);

        // The label is bound to the spinner's text field, not the spinner, so its mnemonic moves
        // focus straight into the editable field.
        JFormattedTextField ftf = ((JSpinner.DefaultEditor) myNumberOfCopiesSpinner.getEditor()).getTextField();
        DefaultFormatter formatter = (DefaultFormatter) ftf.getFormatter();
        formatter.setAllowsInvalid(false);
        copiesNumberLabel.setLabelFor(ftf);

        myNumberOfCopiesSpinner.setBorder(BorderFactory.createEmptyBorder());
        labelSpinnerPanel.add(myNumberOfCopiesSpinner);
        methodPanel.add(labelSpinnerPanel);
    }

    /**
     * Creates Page Setup tab items on dialog
     */
    private JPanel createPageSetupTab() {
        PMatrixLayout matrixLayout = new PMatrixLayout(1, 12, 12, 12, 12);
        JPanel settingPanel = new JPanel(matrixLayout);
        settingPanel.setName("PPrintDialog.printPageSetupPanel");
        createMarginsPanel(settingPanel);
        createUnitPanel(settingPanel);
        createOrientationPanel(settingPanel);
        createMediaPanel(settingPanel);

        return settingPanel;
    }

    /**
     * Contents for the Margins part of the Page Setup tab
     */
    private void createMarginsPanel(JPanel panel) {
        PLabel marginLabel = new PLabel();
        marginLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        marginLabel.setLabelType(ClientProperties.LABEL_TITLE);
        marginLabel.setName("PPrintDialog.printMarginsLabel");
        panel.add(marginLabel);

        PLabel topLabel = new PLabel();
        PLabel bottomLabel = new PLabel();
        PLabel leftLabel = new PLabel();
        PLabel rightLabel = new PLabel();

        topLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        bottomLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        leftLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        rightLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        PMatrixLayout pl = new PMatrixLayout(4, 12, 7, 12, 0);
        pl.setComponentVerticalAlignment(2);
        JPanel marginPanel = new JPanel(pl);

        // margins
        myTopMarginSpinner = new JSpinner(new SpinnerNumberModel(myBottomMargin, SPINNER_MIN_DOUBLE_VALUE, (double) SPINNER_MAX_VALUE, SPINNER_MM_STEP_LENGTH));
        // The spinner built just above starts at 1, the value every margin field holds at this
        // point, with limits 0.5 to 999 and a 1 mm step; updateMarginalSpinners later resets the
        // step and value for the chosen unit. Refusing invalid edits keeps the model numeric for
        // updateMarginals.
        JFormattedTextField ftf = ((JSpinner.DefaultEditor) myTopMarginSpinner.getEditor()).getTextField();
        DefaultFormatter formatter = (DefaultFormatter) ftf.getFormatter();
        formatter.setAllowsInvalid(false);
        myTopMarginSpinner.setBorder(BorderFactory.createEmptyBorder());
        // Binding the label to the editor's text field lets its mnemonic focus the margin value
        // directly; the same pattern repeats for the other three margins.
        topLabel.setLabelFor(ftf);
        topLabel.setName("PPrintDialog.printTopMarginLabel");
        topLabel.setDisplayedMnemonic(myBundle.getMnemonic("PPrintDialog.printTopMarginLabel_Mnemonic"));
        marginPanel.add(topLabel);
        marginPanel.add(myTopMarginSpinner);

        myBottomMarginSpinner = new JSpinner(new SpinnerNumberModel(myBottomMargin, SPINNER_MIN_DOUBLE_VALUE, (double) SPINNER_MAX_VALUE, SPINNER_MM_STEP_LENGTH));
        JFormattedTextField ftf2 = ((JSpinner.DefaultEditor) myBottomMarginSpinner.getEditor()).getTextField();
        DefaultFormatter formatter2 = (DefaultFormatter) ftf2.getFormatter();
        formatter2.setAllowsInvalid(false);
        myBottomMarginSpinner.setBorder(BorderFactory.createEmptyBorder());
        bottomLabel.setLabelFor(ftf2);
        bottomLabel.setName("PPrintDialog.printBottomMarginLabel");
        bottomLabel.setDisplayedMnemonic(myBundle.getMnemonic("PPrintDialog.printBottomMarginLabel_Mnemonic"));
        marginPanel.add(bottomLabel);
        marginPanel.add(myBottomMarginSpinner);

        myLeftMarginSpinner = new JSpinner(new SpinnerNumberModel(myBottomMargin, SPINNER_MIN_DOUBLE_VALUE, (double) SPINNER_MAX_VALUE, SPINNER_MM_STEP_LENGTH));
        JFormattedTextField ftf3 = ((JSpinner.DefaultEditor) myLeftMarginSpinner.getEditor()).getTextField();
        DefaultFormatter formatter3 = (DefaultFormatter) ftf3.getFormatter();
        formatter3.setAllowsInvalid(false);
        myLeftMarginSpinner.setBorder(BorderFactory.createEmptyBorder());
        leftLabel.setLabelFor(ftf3);
        leftLabel.setName("PPrintDialog.printLeftMarginLabel");
        leftLabel.setDisplayedMnemonic(myBundle.getMnemonic("PPrintDialog.printLeftMarginLabel_Mnemonic"));
        marginPanel.add(leftLabel);
        marginPanel.add(myLeftMarginSpinner);

        myRightMarginSpinner = new JSpinner(new SpinnerNumberModel(myBottomMargin, SPINNER_MIN_DOUBLE_VALUE, (double) SPINNER_MAX_VALUE, SPINNER_MM_STEP_LENGTH));
        JFormattedTextField ftf4 = ((JSpinner.DefaultEditor) myRightMarginSpinner.getEditor()).getTextField();
        DefaultFormatter formatter4 = (DefaultFormatter) ftf4.getFormatter();
        formatter4.setAllowsInvalid(false);
        myRightMarginSpinner.setBorder(BorderFactory.createEmptyBorder());
        rightLabel.setLabelFor(ftf4);
        rightLabel.setName("PPrintDialog.printRightMarginLabel");
        rightLabel.setDisplayedMnemonic(myBundle.getMnemonic("PPrintDialog.printRightMarginLabel_Mnemonic"));
        marginPanel.add(rightLabel);
        marginPanel.add(myRightMarginSpinner);

        panel.add(marginPanel);
    }

    /**
     * Creates the panel for the selecting inches vs millimeters button.
     */
    private void createUnitPanel(JPanel panel) {

        PLabel marginLabel = new PLabel();
        marginLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        marginLabel.setLabelType(ClientProperties.LABEL_TITLE);
        marginLabel.setName("PPrintDialog.printMarginsUnitLabel");
        panel.add(marginLabel);

        PMatrixLayout pl = new PMatrixLayout(2, 12, 6, 12, 0);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(pl);

        ButtonGroup marginFormatGroup = new ButtonGroup();
        myMarginsInInches = new JRadioButton();
        myMarginsInInches.setMargin(new Insets(1, 2, 1, 2));
        myMarginsInInches.setName("PPrintDialog.printMarginsInInchesButton");
        marginFormatGroup.add(myMarginsInInches);
        buttonPanel.add(myMarginsInInches);

        myMarginsInMm = new JRadioButton();
        myMarginsInMm.setMargin(new Insets(1, 2, 1, 2));
        myMarginsInMm.setName("PPrintDialog.printMarginsInMmButton");
        marginFormatGroup.add(myMarginsInMm);
        buttonPanel.add(myMarginsInMm);

        // This initial inches choice is replaced by millimetres in initPageSettings before any
        // conversion runs.
        myMarginsInInches.setSelected(true);

        panel.add(buttonPanel);
    }

    /**
     * Contents for the Orientation part of the Page Setup tab
     */
    private void createOrientationPanel(JPanel panel) {
        PLabel marginLabel = new PLabel();
        marginLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        marginLabel.setLabelType(ClientProperties.LABEL_TITLE);
        marginLabel.setName("PPrintDialog.printOrientationLabel");
        panel.add(marginLabel);
        // Radio buttons
        JRadioButton landscapeButton;

        PMatrixLayout pl = new PMatrixLayout(2, 12, 6, 12, 0);
        pl.setComponentVerticalAlignment(2);
        JPanel buttonPanel = new JPanel(pl);

        ButtonGroup pageFormatGroup = new ButtonGroup();

        myPortraitButton = new JRadioButton();
        myPortraitButton.setMargin(new Insets(1, 2, 1, 2));
        myPortraitButton.setName("PPrintDialog.printPortraitButton");

        // A newly created button is enabled, so portrait starts selected here; initPageSettings
        // later sets the final orientation.
        if (myPortraitButton.isEnabled()) {
            myPortraitButton.setSelected(true);
        }

        pageFormatGroup.add(myPortraitButton);

        JLabel portraitIcon = new JLabel();
        JLabel landscapeIcon = new JLabel();

        // Each orientation icon sits in its own label placed just before its radio button in the
        // two-column layout.
        portraitIcon.setIcon(myBundle.getImageIcon("PPrintDialog.portrait_Icon"));
        landscapeIcon.setIcon(myBundle.getImageIcon("PPrintDialog.landscape_Icon"));

        landscapeButton = new JRadioButton();
        landscapeButton.setMargin(new Insets(1, 2, 1, 2));
        landscapeButton.setName("PPrintDialog.printLandscapeButton");
        myLandscapeButton = landscapeButton;
        myLandscapeButton.setEnabled(true);

        // when Portrait is not selected then Landscape will be selected
        if (myLandscapeButton.isEnabled() && !myPortraitButton.isSelected()) {
            myLandscapeButton.setSelected(true);
        }

        pageFormatGroup.add(landscapeButton);

        buttonPanel.add(portraitIcon);
        buttonPanel.add(myPortraitButton);

        buttonPanel.add(landscapeIcon);
        buttonPanel.add(landscapeButton);

        panel.add(buttonPanel);
    }

    /**
     * Lays out the media section as a grid: the title in row 0, source in row 1 and size in row 2,
     * with labels in column 0 and combos in column 1.
     */
    private void createMediaPanel(JPanel mainPanel) {

        PLabel mediaLabel = new PLabel();
        mediaLabel.setName("PPrintDialog.printMediaLabel");
        mediaLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mediaLabel.setLabelType(ClientProperties.LABEL_TITLE);

        Dimension preferredDimens = new Dimension(COMBOBOX_WIDTH, COMBOBOX_HEIGTH);

        JPanel methodPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(6, 0, 0, 6);
        methodPanel.add(mediaLabel, constraints);

        PLabel sourceLabel = new PLabel();
        sourceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets = new Insets(12, 12, 0, 0);
        myMediaSourceBox = new JComboBox();
        // Both media combos stay disabled until a media update delivers lists for the chosen
        // printer.
        myMediaSourceBox.setEnabled(false);
        sourceLabel.setLabelFor(myMediaSourceBox);
        sourceLabel.setName("PPrintDialog.printMediaSourceLabel");
        sourceLabel.setDisplayedMnemonic(myBundle.getMnemonic("PPrintDialog.printMediaSourceLabel_Mnemonic"));
        methodPanel.add(sourceLabel, constraints);
        constraints.gridx = 1;
        constraints.insets = new Insets(12, 12, 0, 6);
        // Setting the minimum size equal to the preferred size keeps GridBagLayout from shrinking
        // the combo when space is short.
        myMediaSourceBox.setMinimumSize(preferredDimens);
        myMediaSourceBox.setPreferredSize(preferredDimens);
        methodPanel.add(myMediaSourceBox, constraints);

        PLabel mediaSizeLabel = new PLabel();
        mediaSizeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.insets = new Insets(6, 12, 4, 0);
        myMediaSizeBox = new JComboBox();
        myMediaSizeBox.setEnabled(false);
        mediaSizeLabel.setLabelFor(myMediaSizeBox);
        mediaSizeLabel.setName("PPrintDialog.printMediaSizeLabel");
        mediaSizeLabel.setDisplayedMnemonic(myBundle.getMnemonic("PPrintDialog.printMediaSizeLabel_Mnemonic"));
        methodPanel.add(mediaSizeLabel, constraints);
        constraints.gridx = 1;
        constraints.insets = new Insets(6, 12, 4, 6);
        myMediaSizeBox.setMinimumSize(preferredDimens);
        myMediaSizeBox.setPreferredSize(preferredDimens);
        methodPanel.add(myMediaSizeBox, constraints);

        mainPanel.add(methodPanel);
    }

    /**
     * Retrieves the selected printer for the document
     */
    private PrintService getSelectedPrintService() {

        // Looks the service up by combo index, so it relies on the combo order built in
        // createPrinterArea; after dispose the controller is null and this returns null.
        PrintService printService = myController != null ? myController.getPrintService(myPrinterNameBox.getSelectedIndex()) : null;

        return printService;
    }

    /**
     * Enables or disables the page range spinners
     */
    private void enablePrintRangeSelection(boolean truth) {
        // Both ends of the range are switched together so the "from" and "to" spinners are always
        // editable or read-only as a pair.
        myFromPrintRangeSpinner.setEnabled(truth);
        myToPrintRangeSpinner.setEnabled(truth);
    }

    /**
     * Shows the inch fields in the chosen unit. In millimetres each value is multiplied by 25 and
     * capped at 999, the spinner maximum, with a 1 mm step: 1.2 in becomes 30 mm. In inches the
     * values are shown as stored with a 0.1 step.
     */
    private void updateMarginalSpinners() {
        if (myMarginsInMm.isSelected()) {
            myIsSelectedInches = false;
            Double stepSize = new Double(SPINNER_MM_STEP_LENGTH);
            ((SpinnerNumberModel) myTopMarginSpinner.getModel()).setStepSize(stepSize);
            ((SpinnerNumberModel) myBottomMarginSpinner.getModel()).setStepSize(stepSize);
            ((SpinnerNumberModel) myLeftMarginSpinner.getModel()).setStepSize(stepSize);
            ((SpinnerNumberModel) myRightMarginSpinner.getModel()).setStepSize(stepSize);
            // The cap keeps the display at the spinner maximum: a stored 50 in would give 1250 mm,
            // shown as 999.
            myTopMarginSpinner.setValue(new Double(Math.min(myTopMargin * 25, 999)));
            myBottomMarginSpinner.setValue(new Double(Math.min(myBottomMargin * 25, 999)));
            myLeftMarginSpinner.setValue(new Double(Math.min(myLeftMargin * 25, 999)));
            myRightMarginSpinner.setValue(new Double(Math.min(myRightMargin * 25, 999)));
        } else if (myMarginsInInches.isSelected()) {
            myIsSelectedInches = true;
            Double stepSize = new Double(SPINNER_INCHES_STEP_LENGTH);
            ((SpinnerNumberModel) myTopMarginSpinner.getModel()).setStepSize(stepSize);
            ((SpinnerNumberModel) myBottomMarginSpinner.getModel()).setStepSize(stepSize);
            ((SpinnerNumberModel) myLeftMarginSpinner.getModel()).setStepSize(stepSize);
            ((SpinnerNumberModel) myRightMarginSpinner.getModel()).setStepSize(stepSize);
            myTopMarginSpinner.setValue(new Double(myTopMargin));
            myBottomMarginSpinner.setValue(new Double(myBottomMargin));
            myLeftMarginSpinner.setValue(new Double(myLeftMargin));
            myRightMarginSpinner.setValue(new Double(myRightMargin));
        }
        // The setValue calls above fire change events that set myMarginalsUpdated to false;
        // setting it to true afterwards records that fields and spinners now agree.
        myMarginalsUpdated = true;
    }

    /**
     * Reads the margins from the spinners, converting millimetres to inches when needed.
     */
    private void updateMarginals() {
        // Copies the spinners into the inch fields. In millimetres each value is divided by 25 and
        // raised to at least 0.5: 20 mm gives 0.8 in, 10 mm gives 0.4 and is stored as 0.5. In
        // inches the values are copied unchanged.
        if (myMarginsInMm.isSelected()) {
            myTopMargin = Math.max(((SpinnerNumberModel) myTopMarginSpinner.getModel()).getNumber().doubleValue() / 25d, 0.5);
            myBottomMargin = Math.max(((SpinnerNumberModel) myBottomMarginSpinner.getModel()).getNumber().doubleValue() / 25d, 0.5);
            myLeftMargin = Math.max(((SpinnerNumberModel) myLeftMarginSpinner.getModel()).getNumber().doubleValue() / 25d, 0.5);
            myRightMargin = Math.max(((SpinnerNumberModel) myRightMarginSpinner.getModel()).getNumber().doubleValue() / 25d, 0.5);
            myMarginalsUpdated = true;
        } else if (myMarginsInInches.isSelected()) {
            myTopMargin = ((SpinnerNumberModel) myTopMarginSpinner.getModel()).getNumber().doubleValue();
            myBottomMargin = ((SpinnerNumberModel) myBottomMarginSpinner.getModel()).getNumber().doubleValue();
            myLeftMargin = ((SpinnerNumberModel) myLeftMarginSpinner.getModel()).getNumber().doubleValue();
            myRightMargin = ((SpinnerNumberModel) myRightMarginSpinner.getModel()).getNumber().doubleValue();
            myMarginalsUpdated = true;
        }
    }

    /**
     * Updates the information related to the printer
     */
    private void updatePrinterInfo() {
        // With no service for the current index the labels keep their previous text.
        if (getSelectedPrintService() == null) {
            return;
        }

        // Each label falls back to a localized "not available" text when the service reports no
        // attribute of that category; otherwise it shows the attribute's getName() result.
        String printServiceType = myBundle.getString("PPrintDialog.printServiceTypeNotAvailable_Text");
        String printServiceStatus = myBundle.getString("PPrintDialog.printServiceStatusNotAvailable_Text");
        String printServiceLocation = myBundle.getString("PPrintDialog.printServiceLocationNotAvailable_Text");

        PrintServiceAttribute printServiceTypeAttribute = getSelectedPrintService().getAttribute(PrinterMakeAndModel.class);
        if (printServiceTypeAttribute != null) {
            printServiceType = printServiceTypeAttribute.getName();
        }
        myPrinterTypeLabel.setText(printServiceType);

        PrintServiceAttribute printServiceStatusAttribute = getSelectedPrintService().getAttribute(PrinterState.class);
        if (printServiceStatusAttribute != null) {
            printServiceStatus = printServiceStatusAttribute.getName();
        }
        myPrinterStatusLabel.setText(printServiceStatus);

        PrintServiceAttribute printServiceLocationAttribute = getSelectedPrintService().getAttribute(PrinterLocation.class);
        if (printServiceLocationAttribute != null) {
            printServiceLocation = printServiceLocationAttribute.getName();
        }
        myPrinterLocationLabel.setText(printServiceLocation);
    }

    /**
     * Updates the media lists for the selected printer
     */
    protected void updateMediaSelections() {
        // get the selected printer contents in a background thread
        // after finished form will be updated from 'done'
        new Thread(new MediaSourceUpdater()).start();
    }

    protected void helpRequest() {
        // Help handling is left entirely to the controller.
        myController.helpRequested();
    }

    /**
     * Cancel print job
     */
    private void cancelRequest() {
        // store user selections only when this is an active print service request,
        // otherwise selections are not overriden
        storePrinterSettings();

        // Settings are stored before destroy, while the controller and the selections are still
        // available.
        myController.destroy();
    }

    /**
     * Implementation of actionPerformed method of actionListener
     */
    public void actionPerformed(ActionEvent e) {

        // printer combobox selection change
        if (e.getSource().equals(myPrinterNameBox)) {
            // A new printer selection refreshes the info labels at once; the media combos follow
            // later, when the background update completes.
            updatePrinterInfo();

            // update Media Source and Media Size comboboxes
            updateMediaSelections();

            // enable or disable the page selection
        } else if (e.getSource().equals(myPagesPrintRange)) {
            // Choosing "pages" makes the from/to spinners editable; choosing "all pages" makes
            // them read-only again.
            enablePrintRangeSelection(true);
        } else if (e.getSource().equals(myAllPrintRange)) {
            enablePrintRangeSelection(false);
        } else if (e.getSource().equals(myHelpButton)) {
            helpRequest();

            // print was requested
        } else if (e.getSource().equals(myPrintButton)) {
            // Pending margin edits are read back before repaginate so the controller sees the
            // current margins; settings are stored before printing, and the selected service is
            // passed to startPrinting.
            if (!myMarginalsUpdated) {
                updateMarginals();
            }
            myController.repaginate();

            storePrinterSettings();

            myController.startPrinting(getSelectedPrintService());

            // destroy the controller unless the dialog has already been disposed
            if (myController != null) {
                // If the dialog was disposed during startPrinting, myController is already null
                // and destroy is not called again.
                myController.destroy();
            }

        } else if (e.getSource().equals(myCancelButton)) {
            // Cancel stores the printer and size choices when possible and then destroys the
            // controller.
            cancelRequest();

            // Change the measurement unit of margins
        } else if (e.getSource().equals(myMarginsInInches) && !myIsSelectedInches) {
            // convert mm to inches
            myTopMargin = Math.max(((SpinnerNumberModel) myTopMarginSpinner.getModel()).getNumber().doubleValue() / 25d, 0.5);
            myBottomMargin = Math.max(((SpinnerNumberModel) myBottomMarginSpinner.getModel()).getNumber().doubleValue() / 25d, 0.5);
            myLeftMargin = Math.max(((SpinnerNumberModel) myLeftMarginSpinner.getModel()).getNumber().doubleValue() / 25d, 0.5);
            myRightMargin = Math.max(((SpinnerNumberModel) myRightMarginSpinner.getModel()).getNumber().doubleValue() / 25d, 0.5);
            // The spinners still hold millimetres here, so each is divided by 25 with a 0.5 floor
            // before the inches display is applied: 30 mm becomes 1.2 in, 10 mm becomes 0.5 in.
            // The myIsSelectedInches check skips this when inches were already shown.
            updateMarginalSpinners();
        } else if (e.getSource().equals(myMarginsInMm) && myIsSelectedInches) {
            // The spinners still hold inches, so their values are stored unchanged;
            // updateMarginalSpinners then multiplies them by 25 for the millimetre display, for
            // example 1.2 in to 30 mm.
            myTopMargin = ((SpinnerNumberModel) myTopMarginSpinner.getModel()).getNumber().doubleValue();
            myBottomMargin = ((SpinnerNumberModel) myBottomMarginSpinner.getModel()).getNumber().doubleValue();
            myLeftMargin = ((SpinnerNumberModel) myLeftMarginSpinner.getModel()).getNumber().doubleValue();
            myRightMargin = ((SpinnerNumberModel) myRightMarginSpinner.getModel()).getNumber().doubleValue();
            updateMarginalSpinners();
        }
    }

    /**
     * Implementation of the stateChanged method of changeListener
     */
    public void stateChanged(ChangeEvent e) {
        // Keeps the cached copy count in step with every change of the copies spinner.
        if (myNumberOfCopiesSpinner.equals(e.getSource())) {
            myNumberOfCopies = ((SpinnerNumberModel) myNumberOfCopiesSpinner.getModel()).getNumber().intValue();
        } else if (e.getSource() instanceof JTabbedPane) {
            // On any tab switch, pending margin edits are read back before the controller
            // repaginates.
            if (!myMarginalsUpdated) {
                updateMarginals();
            }
            myController.repaginate();

        } else if (e.getSource().equals(myBottomMarginSpinner)
                || e.getSource().equals(myTopMarginSpinner)
                || e.getSource().equals(myLeftMarginSpinner)
                || e.getSource().equals(myRightMarginSpinner)) {

            // the margins must be read again from the spinners
            if (myMarginsInMm.isSelected()) {
                // A margin edit only marks the fields as stale; the spinners are read again when
                // printing, switching tabs or calling a margin getter.
                myMarginalsUpdated = false;
            } else if (myMarginsInInches.isSelected()) {
                myMarginalsUpdated = false;
            }

        } else if (e.getSource().equals(myFromPrintRangeSpinner)) {
            myPrintRangeFrom = ((SpinnerNumberModel) myFromPrintRangeSpinner.getModel()).getNumber().intValue();
        } else if (e.getSource().equals(myToPrintRangeSpinner)) {
            myPrintRangeTo = ((SpinnerNumberModel) myToPrintRangeSpinner.getModel()).getNumber().intValue();
        }
    }

    private class MediaSourceUpdater implements Runnable {
        /**
         * Fetches the lists off the event thread, then hands the combo updates to the event thread
         * through invokeLater, since Swing components are updated only in done.
         */
        public void run() {
            doInBackground();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    done();
                }
            });
        }

        protected Object doInBackground() {
            // Both lists are requested for the service selected at the time this runs; a disposed
            // dialog leaves both arrays null, which done then treats as no media.
            myMediaSources = myController != null ?
                    myController.getAvailableSources(getSelectedPrintService()) : null;
            myMediaSizes = myController != null ?
                    myController.getAvailableSizes(getSelectedPrintService()) : null;
            return null;
        }

        protected void done() {
            // Rebuilds both combos from the fetched arrays and finally sets myIsInitialized, which
            // lets storePrinterSettings write settings from then on.
            String automaticText = myBundle.getString("PPrintDialog.printServiceAutomaticSource_Text");
            // The automatic entry is added first and stays even when the printer reports no
            // sources, in which case the combo remains disabled.
            myMediaSourceBox.removeAllItems();
            myMediaSourceBox.addItem(automaticText);

            // media sources may be unavailable
            if (myMediaSources != null) {
                for (int i = 0; i < myMediaSources.length; i++) {
                    myMediaSourceBox.addItem(myMediaSources[i]);
                }
                // Set the default choice
                myMediaSourceBox.setSelectedItem(automaticText);
                // The source combo becomes usable only when the printer reported sources.
                myMediaSourceBox.setEnabled(true);
            }

            myMediaSizeBox.removeAllItems();

            if (myMediaSizes != null) {
                for (int i = 0; i < myMediaSizes.length; i++) {
                    // Only sizes that MediaSize can resolve are listed; every entry is cast to
                    // MediaSizeName before the check.
                    if (MediaSize.getMediaSizeForName((MediaSizeName) myMediaSizes[i]) != null) {
                        myMediaSizeBox.addItem(myMediaSizes[i]);
                    }
                }
                // Set the default choice
                myMediaSizeBox.setSelectedItem(getSelectedPrintService().getDefaultAttributeValue(Media.class));
                // After the printer's default Media value is selected, the size combo is enabled;
                // with no size list it stays empty and keeps its earlier enabled state.
                myMediaSizeBox.setEnabled(true);
            }
            // initialization done
            myIsInitialized = true;
        }
    }
}
