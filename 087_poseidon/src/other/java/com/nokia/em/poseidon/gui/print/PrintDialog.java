/*
 * Builds and runs a modal Swing print-settings dialog with a general tab (printer, page range,
 * copies) and a layout tab (margins, scale unit, orientation, tray and media size), plus OK,
 * cancel and preview buttons. Construction goes through initialize, which builds every widget,
 * restores earlier choices from the PrintController's properties, converts the margin display, and
 * only then attaches this object as the action and change listener. User events arrive in
 * actionPerformed and stateChanged, which test the event source in turn and return early when the
 * static PrintController.mode is 0. Margins are kept in four double fields and shown in the
 * spinners either unchanged or multiplied by 25, depending on the scale radio. Trays and media
 * sizes are fetched on a background thread and put into their combos on the Swing event thread.
 */
package com.nokia.em.poseidon.gui.print;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer2;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.swing.MvcSwingDialog;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.widgets.TabbedPane;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetStyle;
import com.nokia.widgets.buttons.OkButton;
import com.nokia.widgets.buttons.ToggleButton;
import com.nokia.widgets.icons.IconLibrary;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.InsetLayout;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.print.PrintService;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterState;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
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

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * The PrintDialog class acts as the Dialog View in the Print area MVC Triad. It passes
 * interaction events onto the PrintController which controls the print process.
 */
public class PrintDialog extends MvcSwingDialog implements ActionListener, ChangeListener {
    protected static final String dialogTitleKey;
    protected static final int[] emptyIntArray;
    public static final int pageModeThree = 3;
    public static final int pageModeTwo = 2;
    public static final int pageModeOne = 1;
    public static final String fallbackKey;
    /** Maximum value of the page selection spinner controls */
    public static final int maxSpinnerValue = 999;
    public static final int dialogWidth = 315;
    public static final int dialogHeight = 450;
    /** The smallest value that margins may be set to */
    public static final double minScale = 0.500D;
    /** The step used when fine (percentage) scale values are used */
    public static final double fineScaleStep = 0.1D;
    /**
     * Used both as the starting value of every margin field and as the spinner step size while the
     * inch radio is selected.
     */
    public static final double defaultScale = 1.0D;

    /**
     * Taken from getView in initialize and set to null by dispose; getSelectedPrinter,
     * closeDialog, the OK handler and PrinterLoader all test it for null, so a disposed dialog
     * stops talking to the controller.
     */
    private PrintController printController;
    /**
     * Created fresh by initPageFormat on each restore; only its orientation is read, to preselect
     * a radio button.
     */
    private PageFormat pageFormat;
    private JLabel makeModelLabel;
    private JLabel stateLabel;
    private JLabel locationLabel;
    /**
     * Holds printer names in the same order as the controller's printer array, because
     * getSelectedPrinter turns the selected index back into a PrintService through that array.
     */
    protected JComboBox printerCombo;
    private TextLabel trayLabel;
    private JComboBox trayCombo;
    private TextLabel mediaSizeLabel;
    private JComboBox mediaSizeCombo;
    private JRadioButton allPagesRadio;
    private JRadioButton pageRangeRadio;
    private JRadioButton percentRadio;
    private JRadioButton inchRadio;
    private JRadioButton portraitRadio;
    private JRadioButton landscapeRadio;
    private JSpinner fromPageSpinner;
    /**
     * Cached by getPageCount and stateChanged; setPageCount overwrites it with the document total
     * while the all-pages radio is selected.
     */
    private int pageCount = 1;
    private JSpinner pageCountSpinner;
    private int fromPage = 1;
    private TextLabel rangeLabel;
    private JSpinner copiesSpinner;
    private int copies = 1;
    /**
     * Both arrays are written by PrinterLoader on its worker thread, read by populateMediaCombos
     * on the event thread, and cleared by dispose.
     */
    private Media[] mediaSizes = null;
    private Media[] trays = null;

    private TabbedPane tabbedPane;
    private OkButton okButton;
    private ToggleButton previewButton;
    private JButton cancelButton;
    private JSpinner leftMarginSpinner;
    private JSpinner topMarginSpinner;
    private JSpinner rightMarginSpinner;
    private JSpinner bottomMarginSpinner;

    /**
     * Margin values in the unit shown in percent mode; inch mode displays each one multiplied by
     * 25, and readMarginValues divides by 25 to recover it.
     */
    private double leftMargin = defaultScale;
    private double topMargin = defaultScale;
    private double rightMargin = defaultScale;
    private double bottomMargin = defaultScale;

    /**
     * Last document page total passed to setPageCount, kept so the page count can follow it while
     * all pages are selected.
     */
    private int totalPages = 1;
    /**
     * Cleared whenever a margin spinner changes, so the OK button and tab switches call
     * readMarginValues before the controller recalculates pages; set again each time the fields
     * are re-read or the display is rebuilt.
     */
    private boolean marginsValid = true;
    /**
     * True while the spinners show the fields unchanged (percent radio), false while they show
     * them times 25; the scale radio handlers use it so that clicking the already selected radio
     * converts nothing.
     */
    private boolean percentMode;
    /**
     * Printer name read from the controller properties in initialize and handed to the
     * superclass's saved-printer methods.
     */
    private String savedPrinter;
    private LocalizedNode translator;
    /**
     * Set by populateMediaCombos; saveSettings does nothing until it is true, so the media size is
     * never stored before the combo has been filled.
     */
    private boolean mediaLoaded;
    /**
     * Filled by the static initializer with 78 decoded entries; each index is used as a resource,
     * property, component-name or layout key elsewhere in this class.
     */
    private static final String[] labelKeys;

    /**
     * Each constructor passes the controller to the superclass first, because initialize obtains
     * it again through getView.
     */
    public PrintDialog(PrintController printController) {
        super(printController);
        initialize();
    }

    public PrintDialog(PrintController printController, Frame owner) {
        super(printController, owner);
        initialize();
    }

    /**
     * Reads PrintController.mode before building and, when NamedThread.enabled is set, stores that
     * value plus one back into the static field after initialize, which changes the early-return
     * behaviour of the handlers of every dialog that reads it.
     */
    public PrintDialog(PrintController printController, Dialog owner) {
        super(printController, owner);
        int mode = PrintController.mode;
        initialize();
        if (NamedThread.enabled) {
            mode++;
            PrintController.mode = mode;
        }
    }

    @Override
    protected void selectSavedPrinter() {
        // Passes on the printer name taken from the controller properties during initialize; it is
        // null until initialize has run.
        super.selectSavedPrinter(savedPrinter);
    }

    @Override
    protected void applySavedPrinter() {
        super.applySavedPrinter(savedPrinter);
    }

    /**
     * A null controller marks a dialog that was already disposed, so a second call returns at
     * once. Otherwise every listener attached in addListeners is removed, so that no event reaches
     * a handler that would use the controller after it is cleared, the media arrays are released,
     * and only then is the window disposed.
     */
    @Override
    public void dispose() {
        if (printController == null) return; // already disposed
        tabbedPane.removeChangeListener(this);
        okButton.removeActionListener(this);
        cancelButton.removeActionListener(this);
        previewButton.removeActionListener(this);
        printerCombo.removeActionListener(this);
        allPagesRadio.removeActionListener(this);
        pageRangeRadio.removeActionListener(this);
        copiesSpinner.removeChangeListener(this);
        leftMarginSpinner.removeChangeListener(this);
        topMarginSpinner.removeChangeListener(this);
        rightMarginSpinner.removeChangeListener(this);
        bottomMarginSpinner.removeChangeListener(this);
        percentRadio.removeActionListener(this);
        inchRadio.removeActionListener(this);
        mediaSizes = null;
        trays = null;
        printController = null;
        super.dispose();
    }

    /**
     * Always records the new document total, but copies it into the page-count spinner only while
     * the all-pages radio is selected. For example, a total of 12 with all pages selected shows
     * 12, whereas with a range selected the user's count stays as entered.
     */
    public void setPageCount(int pageCount) {
        totalPages = pageCount;
        if (!pageRangeRadio.isSelected()) {
            this.pageCount = totalPages;
            pageCountSpinner.setValue(new Integer(totalPages));
        }
    }

    public void setLandscapeSelection(boolean isOn) {
        landscapeRadio.setSelected(isOn);
    }

    public void setPortraitSelection(boolean isOn) {
        portraitRadio.setSelected(isOn);
    }

    /**
     * Each margin getter first re-reads all four spinners through readMarginValues, so the value
     * returned matches what is on screen, converted back from the inch display when needed.
     */
    public double getTopMargin() {
        readMarginValues();
        return topMargin;
    }

    public double getLeftMargin() {
        readMarginValues();
        return leftMargin;
    }

    public double getRightMargin() {
        readMarginValues();
        return rightMargin;
    }

    public double getBottomMargin() {
        readMarginValues();
        return bottomMargin;
    }

    /**
     * Reads the spinner model directly rather than the cached field, because the field is updated
     * only when stateChanged sees the change.
     */
    public int getCopies() {
        copies = ((SpinnerNumberModel) copiesSpinner.getModel()).getNumber().intValue();
        return copies;
    }

    public int getFromPage() {
        fromPage = ((SpinnerNumberModel) fromPageSpinner.getModel()).getNumber().intValue();
        return fromPage;
    }

    public int getPageCount() {
        pageCount = ((SpinnerNumberModel) pageCountSpinner.getModel()).getNumber().intValue();
        return pageCount;
    }

    public boolean isLandscape() {
        return landscapeRadio.isSelected();
    }

    public boolean isPortrait() {
        return portraitRadio.isSelected();
    }

    public boolean isAllPages() {
        return allPagesRadio.isSelected();
    }

    public boolean isPageRange() {
        return pageRangeRadio.isSelected();
    }

    /**
     * Casts the selection, so it returns null when the combo is empty or not yet filled by
     * PrinterLoader.
     */
    public MediaSizeName getMediaSizeName() {
        return (MediaSizeName) mediaSizeCombo.getSelectedItem();
    }

    /**
     * The first combo entry is a translated default label (a String) rather than a tray, so
     * choosing it makes this return null instead of a Media.
     */
    public Media getTray() {
        Object selected = trayCombo.getSelectedItem();
        if (selected instanceof MediaTray) {
            return (MediaTray) selected;
        }
        return null;
    }

    /**
     * True only when the selected entry is a String that equals the translation looked up here,
     * meaning the user kept the default label rather than a concrete tray.
     */
    public boolean isDefaultTraySelected() {
        String defaultTrayLabel = translator.getString(labelKeys[10]);
        Object selected = trayCombo.getSelectedItem();
        return selected instanceof String && ((String) selected).equals(defaultTrayLabel);
    }

    /**
     * The order matters: widgets must exist before restoreSettings writes to them, and listeners
     * are added only after all programmatic changes, so that setting spinners, radios and the
     * printer combo during setup never triggers the handlers or starts media loading.
     */
    private void initialize() {
        // The controller must be set before buildContent, which reads printers and properties from
        // it.
        printController = (PrintController) getView();
        savedPrinter = (String) printController.getProperties().get(labelKeys[63]);
        translator = I18nManager.getInstance().getLocalizedNode(getClass());
        buildContent();
        restoreSettings();
        // Runs after restoreSettings has selected the inch radio, so the spinners end up showing
        // the stored margins multiplied by 25.
        updateScaleMode();
        // With no resolvable printer the OK button and all settings controls are disabled, leaving
        // only cancel and preview active.
        if (getSelectedPrinter() == null) {
            setControlsEnabled(false);
        }
        okButton.requestFocus();
        addListeners();
        loadSavedState();
    }

    /**
     * Lays the tabbed pane in row 0 with both weights 1 so it takes all spare space, and the
     * button bar in row 1 with zero weight, anchored south and filling only horizontally.
     */
    private void buildContent() {
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets = new Insets(12, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        // attach tabbed pane with general and layout tabs.
        mainPanel.add(buildTabs(), constraints);

        constraints.anchor = GridBagConstraints.SOUTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridy = 1;
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
        constraints.insets = new Insets(0, 0, 0, 0);
        // attach button bar
        mainPanel.add(buildButtonBar(), constraints);

        getContentPane().add(mainPanel);
        // When the controller has no title-override property the translated default title is used,
        // replaced by the controller's title property if mode is non-zero; with the override
        // property present that controller value is used directly.
        if (!printController.hasProperty(labelKeys[15])) {
            setTitle(translator.getString(labelKeys[17]));
            if (PrintController.mode != 0) {
                setTitle(
                        (String) (printController.getProperty(labelKeys[18])));
            }
        } else {
            setTitle(
                    (String) (printController.getProperty(labelKeys[18])));
        }
        Localizer2.get(labelKeys[16])
                .addLocalizer(new SwingLocalizer(this));
        // pack runs after all content is added so the window gets its preferred size; the dialog
        // is then fixed in size and centred over its parent.
        pack();
        setModal(true);
        setResizable(false);
        setLocationRelativeTo(getParent());
    }

    /**
     * Every control whose events matter is routed to this one object; dispose removes exactly this
     * set, so the two lists must be kept in step.
     */
    private void addListeners() {
        tabbedPane.addChangeListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        previewButton.addActionListener(this);
        printerCombo.addActionListener(this);
        allPagesRadio.addActionListener(this);
        pageRangeRadio.addActionListener(this);
        copiesSpinner.addChangeListener(this);
        leftMarginSpinner.addChangeListener(this);
        topMarginSpinner.addChangeListener(this);
        rightMarginSpinner.addChangeListener(this);
        bottomMarginSpinner.addChangeListener(this);
        percentRadio.addActionListener(this);
        inchRadio.addActionListener(this);
    }

    /**
     * Enables or disables everything except the printer combo, the preview and cancel buttons and
     * the page-range spinners, whose state is managed by setRangeEnabled.
     */
    private void setControlsEnabled(boolean isEnabled) {
        okButton.setEnabled(isEnabled);
        percentRadio.setEnabled(isEnabled);
        inchRadio.setEnabled(isEnabled);
        leftMarginSpinner.setEnabled(isEnabled);
        topMarginSpinner.setEnabled(isEnabled);
        rightMarginSpinner.setEnabled(isEnabled);
        bottomMarginSpinner.setEnabled(isEnabled);
        pageRangeRadio.setEnabled(isEnabled);
        allPagesRadio.setEnabled(isEnabled);
        copiesSpinner.setEnabled(isEnabled);
        trayCombo.setEnabled(isEnabled);
        trayLabel.setEnabled(isEnabled);
        mediaSizeCombo.setEnabled(isEnabled);
        mediaSizeLabel.setEnabled(isEnabled);
        portraitRadio.setEnabled(isEnabled);
        landscapeRadio.setEnabled(isEnabled);
    }

    /**
     * Resets the general choices (all pages, inch scale, enabled margin spinners), then derives
     * the orientation, and finally loads any stored margins from the controller properties. Each
     * stored margin must be a Double or the cast throws. Values written to the spinners here are
     * replaced when updateScaleMode later redisplays the fields.
     */
    private void restoreSettings() {
        initPageFormat();
        restoreSelections();
        // Selecting all pages also means the range spinners, created disabled, stay disabled.
        allPagesRadio.setSelected(true);
        leftMarginSpinner.setEnabled(true);
        topMarginSpinner.setEnabled(true);
        rightMarginSpinner.setEnabled(true);
        bottomMarginSpinner.setEnabled(true);
        // This overrides the percent selection made in buildScaleSection, so the dialog always
        // opens in the inch display.
        inchRadio.setSelected(true);
        portraitRadio.setEnabled(true);
        // Landscape in the page format selects the landscape radio; with a non-zero mode portrait
        // is selected straight afterwards, and because both share one ButtonGroup portrait wins.
        int orientation = pageFormat.getOrientation();
        if (orientation == PageFormat.LANDSCAPE) {
            setLandscapeSelection(true);
            if (PrintController.mode != 0) {
                setPortraitSelection(true);
            }
        } else {
            setPortraitSelection(true);
        }
        // A stored orientation property equal to this key forces landscape regardless of the page
        // format.
        if (labelKeys[29].equals(
                printController.getProperty(labelKeys[32])
        )) {
            landscapeRadio.setSelected(true);
        }
        // The stored value goes into both the field and the spinner, so the later conversion in
        // updateScaleMode starts from it.
        if (printController.hasProperty(labelKeys[28])) {
            Double leftMargin = (Double) printController.getProperty(labelKeys[23]);
            this.leftMargin = leftMargin;
            leftMarginSpinner.setValue(leftMargin);
        }
        if (printController.hasProperty(labelKeys[26])) {
            Double rightMargin = (Double) printController.getProperty(labelKeys[30]);
            this.rightMargin = rightMargin;
            rightMarginSpinner.setValue(rightMargin);
        }
        if (printController.hasProperty(labelKeys[27])) {
            Double topMargin = (Double) printController.getProperty(labelKeys[25]);
            this.topMargin = topMargin;
            topMarginSpinner.setValue(topMargin);
        }
        if (printController.hasProperty(labelKeys[31])) {
            Double bottomMargin = (Double) printController.getProperty(labelKeys[24]);
            this.bottomMargin = bottomMargin;
            bottomMarginSpinner.setValue(bottomMargin);
        }
    }

    /**
     * A new PageFormat is portrait by default; the property check can only set portrait again.
     */
    private void initPageFormat() {
        pageFormat = new PageFormat();
        if (labelKeys[68].equals(
                printController.getProperty(labelKeys[67])
        )) {
            pageFormat.setOrientation(PageFormat.PORTRAIT);
        }
    }

    /**
     * Restores the printer and media size by setting the stored objects as combo selections.
     * setSelectedItem leaves the selection unchanged when no entry equals the stored value, and at
     * this point the media combo has not been filled yet.
     */
    private void restoreSelections() {
        if (printController.hasProperty(labelKeys[11])) {
            printerCombo.setSelectedItem(
                    printController.getProperty(labelKeys[14])
            );
        }
        if (printController.hasProperty(labelKeys[12])) {
            mediaSizeCombo.setSelectedItem(
                    printController.getProperty(labelKeys[13])
            );
        }
    }

    /**
     * Stores the selected printer name and media size name as controller properties. Nothing is
     * saved before the media combos are filled or when no printer resolves. Any exception thrown
     * while doing so is logged and not rethrown, so closing or printing continues.
     */
    private void saveSettings() {
        Logger logger = Logger.getLogger(getClass());
        try {
            if (!mediaLoaded) {
                return;
            }
            if (getSelectedPrinter() == null) {
                return;
            }
            printController.setProperty(labelKeys[65],
                    getSelectedPrinter().getName());
            printController.setProperty(labelKeys[64],
                    getMediaSizeName().getName());
        } catch (Exception e) {
            logger.error(labelKeys[66], e);
        }
    }

    //----- GUI Construction helpers ----//
    private JTabbedPane buildTabs() {
        // The tab content is built before the tabs are added, and the tab titles are looked up
        // through the translator.
        tabbedPane = new TabbedPane();
        int[] tabbedPaneIndex = {1};
        tabbedPane.putClientProperty(labelKeys[73], tabbedPaneIndex);
        JPanel generalPanel = buildGeneralTab();
        JPanel layoutPanel = buildLayoutTab();
        tabbedPane.add(translator.getString(labelKeys[72]), generalPanel);
        tabbedPane.add(translator.getString(labelKeys[74]), layoutPanel);
        // The second argument of each call is a key code; the general tab is at index 0 and the
        // layout tab at index 1.
        tabbedPane.setMnemonicAt(0, 71);
        tabbedPane.setMnemonicAt(1, 80);
        return tabbedPane;
    }

    /**
     * The OK button is made the default button, so Enter triggers it. The button texts are not set
     * here; the components get only names.
     */
    private JPanel buildButtonBar() {
        okButton = new OkButton();
        okButton.setDefaultButton(true);
        okButton.setName(labelKeys[70]);
        cancelButton = new JButton();
        cancelButton.setName(labelKeys[69]);
        previewButton = new ToggleButton();
        JPanel buttonBar = new JPanel(new ButtonBarLayout());
        buttonBar.add(okButton);
        buttonBar.add(cancelButton);
        buttonBar.add(previewButton);
        buttonBar.putClientProperty(
                labelKeys[71],
                WidgetStyle.BUTTON_BAR
        );
        buttonBar.setBorder(WidgetBorders.createButtonBarBorder());
        return buttonBar;
    }

    /**
     * The general tab stacks the printer, page-range and copies sections in the order they are
     * added.
     */
    private JPanel buildGeneralTab() {
        InsetLayout generalLayout = new InsetLayout(1, 12, 12, 12, 12);
        JPanel generalPanel = new JPanel(generalLayout);
        buildPrinterSection(generalPanel);
        buildPageRangeSection(generalPanel);
        buildCopiesSection(generalPanel);
        return generalPanel;
    }

    /**
     * Creates the value labels first because updatePrinterInfo, called at the end, writes to them.
     * Printer names are added in the controller's array order, so a combo index maps back to the
     * same PrintService.
     */
    private void buildPrinterSection(JPanel parentPanel) {
        makeModelLabel = TextLabel.createValueLabel();
        stateLabel = TextLabel.createValueLabel();
        locationLabel = TextLabel.createValueLabel();

        TextLabel printerTitle = TextLabel.createHeading();
        printerTitle.setName(labelKeys[43]);
        parentPanel.add(printerTitle);

        JPanel printerPanel = new JPanel(new MigLayout(labelKeys[44]));
        TextLabel printerLabel = new TextLabel();
        printerLabel.setLabelType(WidgetStyle.FIELD_HEADING);
        printerCombo = new JComboBox();
        printerLabel.setLabelFor(printerCombo);
        printerLabel.setName(labelKeys[38]);
        printerLabel.setDisplayedMnemonic(
                translator.getChar(labelKeys[37]));
        printerPanel.add(printerLabel);
        printerCombo.setName(labelKeys[42]);
        printerCombo.setPrototypeDisplayValue(labelKeys[48]);

        // When the controller returns no array, the default printer, if any, becomes the only
        // entry; with neither, the combo stays empty.
        PrintService[] printers = printController.getPrinters();
        PrintService defaultPrinter = printController.getDefaultPrinter();
        if (printers != null) {
            for (int index = 0; index < printers.length; index++) {
                printerCombo.addItem(printers[index].getName());
            }
        } else {
            if (defaultPrinter != null) {
                printerCombo.addItem(defaultPrinter.getName());
            }
        }
        // The default printer is preselected by name, which restoreSelections may later replace
        // with the saved name.
        if (defaultPrinter != null) {
            printerCombo.setSelectedItem(defaultPrinter.getName());
        }

        printerPanel.add(printerCombo, labelKeys[41]);

        TextLabel label1 = new TextLabel();
        label1.setLabelType(WidgetStyle.FIELD_HEADING);
        label1.setName(labelKeys[40]);
        printerPanel.add(label1);
        printerPanel.add(makeModelLabel, labelKeys[46]);

        TextLabel label2 = new TextLabel();
        label2.setLabelType(WidgetStyle.FIELD_HEADING);
        label2.setName(labelKeys[39]);
        printerPanel.add(label2);
        printerPanel.add(stateLabel, labelKeys[45]);

        TextLabel label3 = new TextLabel();
        label3.setLabelType(WidgetStyle.FIELD_HEADING);
        label3.setName(labelKeys[47]);
        printerPanel.add(label3);
        printerPanel.add(locationLabel);

        parentPanel.add(printerPanel);
        // Fills make, state and location for the initially selected printer; it does nothing when
        // no printer resolves.
        updatePrinterInfo();
    }

    /**
     * Both radios share one ButtonGroup, so exactly one of all pages or page range can be on; the
     * from-page and page-count spinners each allow 1 to 999 in steps of 1.
     */
    private void buildPageRangeSection(JPanel parentPanel) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        ButtonGroup buttonGroup = new ButtonGroup();
        InsetLayout allPagesLayout = new InsetLayout(4, 12, 0, 12, 0);
        allPagesLayout.setAlignment(2);
        JPanel allPagesPanel = new JPanel(allPagesLayout);
        TextLabel pageRangeTitle = new TextLabel();
        pageRangeTitle.setLabelType(WidgetStyle.FIELD_HEADING);
        pageRangeTitle.setLabelType(WidgetStyle.SECTION_HEADING);
        pageRangeTitle.setName(labelKeys[36]);
        parentPanel.add(pageRangeTitle);
        allPagesRadio = new JRadioButton();
        allPagesRadio.setName(labelKeys[33]);
        buttonGroup.add(allPagesRadio);
        allPagesPanel.add(allPagesRadio);
        panel.add(allPagesPanel);
        InsetLayout pageRangeLayout = new InsetLayout(4, 12, 0, 12, 0);
        pageRangeLayout.setAlignment(2);
        JPanel pageRangePanel = new JPanel(pageRangeLayout);
        pageRangeRadio = new JRadioButton();
        pageRangeRadio.setName(labelKeys[35]);
        buttonGroup.add(pageRangeRadio);
        pageRangePanel.add(pageRangeRadio);
        // setAllowsInvalid(false) on the editor's formatter makes the text field refuse edits that
        // would not form a valid value, instead of accepting them and reverting later.
        SpinnerNumberModel spinnerModel1 = new SpinnerNumberModel(1, 1, maxSpinnerValue, 1);
        fromPageSpinner = new JSpinner(spinnerModel1);
        ((DefaultFormatter) ((JSpinner.DefaultEditor) fromPageSpinner.getEditor()).getTextField().getFormatter()).setAllowsInvalid(false);
        // Both range spinners and the separator label start disabled; actionPerformed enables them
        // through setRangeEnabled when the page-range radio is chosen.
        fromPageSpinner.setEnabled(false);
        pageRangePanel.add(fromPageSpinner);
        rangeLabel = TextLabel.createSeparator();
        rangeLabel.setName(labelKeys[34]);
        rangeLabel.setEnabled(false);
        rangeLabel.setBorder(BorderFactory.createEmptyBorder());
        pageRangePanel.add(rangeLabel);
        SpinnerNumberModel spinnerModel2 = new SpinnerNumberModel(1, 1, maxSpinnerValue, 1);
        pageCountSpinner = new JSpinner(spinnerModel2);
        ((DefaultFormatter) ((JSpinner.DefaultEditor) pageCountSpinner.getEditor()).getTextField().getFormatter()).setAllowsInvalid(false);
        pageCountSpinner.setEnabled(false);
        pageRangePanel.add(pageCountSpinner);
        panel.add(pageRangePanel);
        parentPanel.add(panel);
    }

    /**
     * The copies spinner accepts 1 to 999 copies in steps of 1 and starts at 1.
     */
    private void buildCopiesSection(JPanel parentPanel) {
        JFormattedTextField spinnerTextField;

        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(1, 1, maxSpinnerValue, 1);
        copiesSpinner = new JSpinner(spinnerModel);
        TextLabel copiesTitle = new TextLabel();
        copiesTitle.setLabelType(WidgetStyle.SECTION_HEADING);
        copiesTitle.setName(labelKeys[21]);
        parentPanel.add(copiesTitle);
        JPanel copiesPanel = new JPanel(new MigLayout(labelKeys[22]));
        TextLabel copiesLabel = new TextLabel();
        copiesLabel.setLabelType(WidgetStyle.FIELD_HEADING);
        copiesLabel.setName(labelKeys[19]);
        copiesLabel.setDisplayedMnemonic(translator.getChar(labelKeys[20]));
        copiesPanel.add(copiesLabel);
        // The label is tied to the spinner's inner text field rather than the spinner itself, so
        // its mnemonic moves focus straight into the editable field.
        spinnerTextField = ((JSpinner.DefaultEditor) copiesSpinner.getEditor()).getTextField();
        ((DefaultFormatter) spinnerTextField.getFormatter()).setAllowsInvalid(false);
        copiesLabel.setLabelFor(spinnerTextField);
        copiesLabel.setBorder(BorderFactory.createEmptyBorder());
        copiesPanel.add(copiesSpinner);
        parentPanel.add(copiesPanel);
    }

    /**
     * The layout tab stacks the margins, scale, orientation and media sections in this order.
     */
    private JPanel buildLayoutTab() {
        InsetLayout layoutPanelLayout = new InsetLayout(1, 12, 12, 12, 12);
        JPanel layoutPanel = new JPanel(layoutPanelLayout);
        layoutPanel.setName(labelKeys[49]);
        buildMarginsSection(layoutPanel);
        buildScaleSection(layoutPanel);
        buildOrientationSection(layoutPanel);
        buildMediaSection(layoutPanel);
        return layoutPanel;
    }

    /**
     * Each margin spinner gets its own model, and its label is bound to the spinner's text field
     * so the mnemonic focuses the editable part.
     */
    private void buildMarginsSection(JPanel parentPanel) {
        JFormattedTextField textField;

        TextLabel marginsTitle = new TextLabel();
        marginsTitle.setLabelType(WidgetStyle.FIELD_HEADING);
        marginsTitle.setLabelType(WidgetStyle.SECTION_HEADING);
        marginsTitle.setName(labelKeys[59]);
        parentPanel.add(marginsTitle);
        TextLabel leftMarginLabel = new TextLabel();
        TextLabel topMarginLabel = new TextLabel();
        TextLabel rightMarginLabel = new TextLabel();
        TextLabel bottomMarginLabel = new TextLabel();
        leftMarginLabel.setLabelType(WidgetStyle.FIELD_HEADING);
        topMarginLabel.setLabelType(WidgetStyle.FIELD_HEADING);
        rightMarginLabel.setLabelType(WidgetStyle.FIELD_HEADING);
        bottomMarginLabel.setLabelType(WidgetStyle.FIELD_HEADING);
        InsetLayout layout = new InsetLayout(4, 12, 7, 12, 0);
        layout.setAlignment(2);
        JPanel marginsPanel = new JPanel(layout);
        // All four models start from topMargin, which still holds defaultScale (1.0) when this
        // runs, with a minimum of minScale (0.5), a maximum of 999 and a step of 1.0;
        // updateScaleMode later changes the step and the value.
        SpinnerNumberModel spinnerModel1 = new SpinnerNumberModel(topMargin, minScale, maxSpinnerValue, defaultScale);
        leftMarginSpinner = new JSpinner(spinnerModel1);
        textField = ((JSpinner.DefaultEditor) leftMarginSpinner.getEditor()).getTextField();
        ((DefaultFormatter) textField.getFormatter()).setAllowsInvalid(false);
        leftMarginLabel.setLabelFor(textField);
        leftMarginLabel.setName(labelKeys[56]);
        leftMarginLabel.setDisplayedMnemonic(translator.getChar(labelKeys[60]));
        marginsPanel.add(leftMarginLabel);
        marginsPanel.add(leftMarginSpinner);
        SpinnerNumberModel spinnerModel2 = new SpinnerNumberModel(topMargin, minScale, maxSpinnerValue, defaultScale);
        topMarginSpinner = new JSpinner(spinnerModel2);
        textField = ((JSpinner.DefaultEditor) topMarginSpinner.getEditor()).getTextField();
        ((DefaultFormatter) textField.getFormatter()).setAllowsInvalid(false);
        topMarginLabel.setLabelFor(textField);
        topMarginLabel.setName(labelKeys[62]);
        topMarginLabel.setDisplayedMnemonic(translator.getChar(labelKeys[58]));
        marginsPanel.add(topMarginLabel);
        marginsPanel.add(topMarginSpinner);
        SpinnerNumberModel spinnerModel3 = new SpinnerNumberModel(topMargin, minScale, maxSpinnerValue, defaultScale);
        rightMarginSpinner = new JSpinner(spinnerModel3);
        textField = ((JSpinner.DefaultEditor) rightMarginSpinner.getEditor()).getTextField();
        ((DefaultFormatter) textField.getFormatter()).setAllowsInvalid(false);
        rightMarginLabel.setLabelFor(textField);
        rightMarginLabel.setName(labelKeys[54]);
        rightMarginLabel.setDisplayedMnemonic(translator.getChar(labelKeys[61]));
        marginsPanel.add(rightMarginLabel);
        marginsPanel.add(rightMarginSpinner);
        SpinnerNumberModel spinnerModel4 = new SpinnerNumberModel(topMargin, minScale, maxSpinnerValue, defaultScale);
        bottomMarginSpinner = new JSpinner(spinnerModel4);
        textField = ((JSpinner.DefaultEditor) bottomMarginSpinner.getEditor()).getTextField();
        ((DefaultFormatter) textField.getFormatter()).setAllowsInvalid(false);
        bottomMarginLabel.setLabelFor(textField);
        bottomMarginLabel.setName(labelKeys[55]);
        bottomMarginLabel.setDisplayedMnemonic(translator.getChar(labelKeys[57]));
        marginsPanel.add(bottomMarginLabel);
        marginsPanel.add(bottomMarginSpinner);
        parentPanel.add(marginsPanel);
    }

    /**
     * The percent and inch radios share a ButtonGroup, so updateScaleMode and readMarginValues can
     * rely on at most one of them being selected.
     */
    private void buildScaleSection(JPanel parentPanel) {
        TextLabel scaleTitle = new TextLabel();
        scaleTitle.setLabelType(WidgetStyle.FIELD_HEADING);
        scaleTitle.setLabelType(WidgetStyle.SECTION_HEADING);
        scaleTitle.setName(labelKeys[77]);
        parentPanel.add(scaleTitle);
        InsetLayout scalePanelLayout = new InsetLayout(2, 12, 6, 12, 0);
        JPanel scalePanel = new JPanel();
        scalePanel.setLayout(scalePanelLayout);
        ButtonGroup buttonGroup = new ButtonGroup();
        percentRadio = new JRadioButton();
        percentRadio.setMargin(new Insets(3, 2, 3, 2));
        percentRadio.setName(labelKeys[75]);
        buttonGroup.add(percentRadio);
        scalePanel.add(percentRadio);
        inchRadio = new JRadioButton();
        inchRadio.setMargin(new Insets(3, 2, 3, 2));
        inchRadio.setName(labelKeys[76]);
        buttonGroup.add(inchRadio);
        scalePanel.add(inchRadio);
        // This initial choice is overridden by restoreSettings, which selects the inch radio.
        percentRadio.setSelected(true);
        parentPanel.add(scalePanel);
    }

    /**
     * A new radio button is enabled, so portrait is selected here; landscape is then left
     * unselected because portrait already is. restoreSettings later sets the real orientation.
     */
    private void buildOrientationSection(JPanel parentPanel) {
        TextLabel orientationTitle = new TextLabel();
        orientationTitle.setLabelType(WidgetStyle.FIELD_HEADING);
        orientationTitle.setLabelType(WidgetStyle.SECTION_HEADING);
        orientationTitle.setName(labelKeys[9]);
        parentPanel.add(orientationTitle);
        InsetLayout orientationPanelLayout = new InsetLayout(2, 12, 6, 12, 0);
        orientationPanelLayout.setAlignment(2);
        JPanel orientationPanel = new JPanel(orientationPanelLayout);
        ButtonGroup orientationButtons = new ButtonGroup();
        portraitRadio = new JRadioButton();
        portraitRadio.setMargin(new Insets(3, 2, 3, 2));
        portraitRadio.setName(labelKeys[7]);
        if (portraitRadio.isEnabled()) {
            portraitRadio.setSelected(true);
        }
        orientationButtons.add(portraitRadio);
        JLabel portraitIconLabel = new JLabel();
        JLabel landscapeIconLabel = new JLabel();
        portraitIconLabel.setIcon(IconLibrary.getPortraitIcon());
        landscapeIconLabel.setIcon(IconLibrary.getLandscapeIcon());
        landscapeRadio = new JRadioButton();
        landscapeRadio.setMargin(new Insets(3, 2, 3, 2));
        landscapeRadio.setName(labelKeys[8]);
        landscapeRadio.setEnabled(true);
        if (landscapeRadio.isEnabled() && !portraitRadio.isSelected()) {
            landscapeRadio.setSelected(true);
        }
        orientationButtons.add(landscapeRadio);
        orientationPanel.add(portraitIconLabel);
        orientationPanel.add(portraitRadio);
        orientationPanel.add(landscapeIconLabel);
        orientationPanel.add(landscapeRadio);
        parentPanel.add(orientationPanel);
    }

    /**
     * The tray and media-size combos and their labels start disabled and are enabled only by
     * populateMediaCombos, once the selected printer's data has arrived.
     */
    private void buildMediaSection(JPanel parentPanel) {
        TextLabel mediaTitle = new TextLabel();
        mediaTitle.setName(labelKeys[4]);
        mediaTitle.setLabelType(WidgetStyle.FIELD_HEADING);
        mediaTitle.setLabelType(WidgetStyle.SECTION_HEADING);
        JPanel mediaPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0D;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(6, 0, 0, 6);
        mediaPanel.add(mediaTitle, constraints);

        trayLabel = new TextLabel();
        trayLabel.setLabelType(WidgetStyle.FIELD_HEADING);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets = new Insets(12, 12, 0, 0);
        trayCombo = new JComboBox();
        // Each label is bound to its combo and given a translated mnemonic so keyboard users can
        // reach it.
        trayCombo.setEnabled(false);
        trayLabel.setLabelFor(trayCombo);
        trayLabel.setName(labelKeys[3]);
        trayLabel.setDisplayedMnemonic(translator.getChar(labelKeys[1]));
        trayLabel.setEnabled(false);
        mediaPanel.add(trayLabel, constraints);

        constraints.gridx = 1;
        constraints.insets = new Insets(12, 12, 0, 6);
        trayCombo.setPrototypeDisplayValue(labelKeys[5]);
        mediaPanel.add(trayCombo, constraints);

        mediaSizeLabel = new TextLabel();
        mediaSizeLabel.setLabelType(WidgetStyle.FIELD_HEADING);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.insets = new Insets(6, 12, 4, 0);
        mediaSizeCombo = new JComboBox();
        mediaSizeCombo.setEnabled(false);
        mediaSizeLabel.setLabelFor(mediaSizeCombo);
        mediaSizeLabel.setName(labelKeys[0]);
        mediaSizeLabel.setDisplayedMnemonic(translator.getChar(labelKeys[6]));
        mediaSizeLabel.setEnabled(false);
        mediaPanel.add(mediaSizeLabel, constraints);

        constraints.gridx = 1;
        constraints.insets = new Insets(6, 12, 4, 0);
        mediaSizeCombo.setPrototypeDisplayValue(labelKeys[2]);
        mediaPanel.add(mediaSizeCombo, constraints);

        parentPanel.add(mediaPanel);
    }

    /**
     * Maps the combo's selected index to a PrintService through the controller, which depends on
     * the combo listing printers in the controller's order. After dispose the controller is null
     * and this returns null.
     */
    private PrintService getSelectedPrinter() {
        return printController != null ? printController.getPrinter(printerCombo.getSelectedIndex()) : null;
    }

    /**
     * Toggles the two range spinners together with the separator label between them.
     */
    private void setRangeEnabled(boolean isEnabled) {
        fromPageSpinner.setEnabled(isEnabled);
        pageCountSpinner.setEnabled(isEnabled);
        rangeLabel.setEnabled(isEnabled);
    }

    /**
     * Redisplays the four margin fields in the chosen unit and marks them valid. In inch mode the
     * step becomes 1.0 and each field is shown times 25, capped at 999; for example 1.0 shows as
     * 25.0 and 50.0 would show as 999. In percent mode the step becomes 0.1 and the fields are
     * shown unchanged.
     */
    private void updateScaleMode() {
        if (inchRadio.isSelected()) {
            percentMode = false;
            Double fineStepValue = new Double(defaultScale);
            ((SpinnerNumberModel) leftMarginSpinner.getModel()).setStepSize(fineStepValue);
            ((SpinnerNumberModel) topMarginSpinner.getModel()).setStepSize(fineStepValue);
            ((SpinnerNumberModel) rightMarginSpinner.getModel()).setStepSize(fineStepValue);
            ((SpinnerNumberModel) bottomMarginSpinner.getModel()).setStepSize(fineStepValue);
            leftMarginSpinner.setValue(new Double(Math.min(leftMargin * 25.0D, maxSpinnerValue)));
            topMarginSpinner.setValue(new Double(Math.min(topMargin * 25.0D, maxSpinnerValue)));
            rightMarginSpinner.setValue(new Double(Math.min(rightMargin * 25.0D, maxSpinnerValue)));
            bottomMarginSpinner.setValue(new Double(Math.min(bottomMargin * 25.0D, maxSpinnerValue)));
            // With mode 0 the inch branch ends here; otherwise the percent check below also runs,
            // which does nothing because the radios are exclusive.
            if (PrintController.mode == 0) {
                marginsValid = true;
                return;
            }
        }

        if (percentRadio.isSelected()) {
            percentMode = true;
            Double percentStepValue = new Double(fineScaleStep);
            ((SpinnerNumberModel) leftMarginSpinner.getModel()).setStepSize(percentStepValue);
            ((SpinnerNumberModel) topMarginSpinner.getModel()).setStepSize(percentStepValue);
            ((SpinnerNumberModel) rightMarginSpinner.getModel()).setStepSize(percentStepValue);
            ((SpinnerNumberModel) bottomMarginSpinner.getModel()).setStepSize(percentStepValue);
            leftMarginSpinner.setValue(new Double(leftMargin));
            topMarginSpinner.setValue(new Double(topMargin));
            rightMarginSpinner.setValue(new Double(rightMargin));
            bottomMarginSpinner.setValue(new Double(bottomMargin));
        }
        marginsValid = true;
    }

    /**
     * Copies the spinner values back into the margin fields. In inch mode each value is divided by
     * 25 and raised to at least minScale; for example 30 becomes 1.2, while 5 would give 0.2 and
     * is raised to 0.5. In percent mode values are copied unchanged, since the spinner models
     * already enforce the 0.5 minimum.
     */
    private void readMarginValues() {
        if (inchRadio.isSelected()) {
            leftMargin = Math.max(((SpinnerNumberModel) leftMarginSpinner.getModel()).getNumber().doubleValue() / 25.0D, minScale);
            topMargin = Math.max(((SpinnerNumberModel) topMarginSpinner.getModel()).getNumber().doubleValue() / 25.0D, minScale);
            rightMargin = Math.max(((SpinnerNumberModel) rightMarginSpinner.getModel()).getNumber().doubleValue() / 25.0D, minScale);
            bottomMargin = Math.max(((SpinnerNumberModel) bottomMarginSpinner.getModel()).getNumber().doubleValue() / 25.0D, minScale);
            marginsValid = true;
            if (PrintController.mode == 0) {
                return;
            }
        }

        if (percentRadio.isSelected()) {
            leftMargin = ((SpinnerNumberModel) leftMarginSpinner.getModel()).getNumber().doubleValue();
            topMargin = ((SpinnerNumberModel) topMarginSpinner.getModel()).getNumber().doubleValue();
            rightMargin = ((SpinnerNumberModel) rightMarginSpinner.getModel()).getNumber().doubleValue();
            bottomMargin = ((SpinnerNumberModel) bottomMarginSpinner.getModel()).getNumber().doubleValue();
            marginsValid = true;
        }
    }

    /**
     * Fills the make/model, state and location labels from the selected printer's attributes,
     * keeping the translated default text for any attribute the service does not report. With no
     * selected printer the labels keep their previous text.
     */
    private void updatePrinterInfo() {
        PrintService selectedPrinter = getSelectedPrinter();

        if (selectedPrinter == null) {
            return;
        }

        String makeModelText = translator.getString(labelKeys[53]);
        String stateText = translator.getString(labelKeys[51]);
        String locationText = translator.getString(labelKeys[50]);

        PrintServiceAttribute attribute = selectedPrinter.getAttribute(PrinterMakeAndModel.class);
        if (attribute != null) {
            makeModelText = attribute.getName();
        }
        makeModelLabel.setText(makeModelText);

        PrintServiceAttribute stateAttribute = selectedPrinter.getAttribute(PrinterState.class);
        if (stateAttribute != null) {
            stateText = stateAttribute.getName();
        }

        // without a reported state, fall back to whether the printer accepts jobs
        if (stateAttribute == null || PrintController.mode != 0) {
            // An accepting-jobs attribute replaces the state text with a translated label; a
            // printer that is not accepting jobs keeps whatever state text was already set.
            attribute = selectedPrinter.getAttribute(PrinterIsAcceptingJobs.class);
            if (attribute != null && attribute.equals(PrinterIsAcceptingJobs.ACCEPTING_JOBS)) {
                stateText = translator.getString(labelKeys[52]);
            }
        }

        stateLabel.setText(stateText);

        attribute = selectedPrinter.getAttribute(PrinterLocation.class);
        if (attribute != null) {
            locationText = attribute.getName();
        }
        locationLabel.setText(locationText);
    }

    /**
     * Starts a new unnamed thread on each call, so fast printer changes can have several loaders
     * running at once, each writing the shared media fields.
     */
    protected void startMediaLoading() {
        Thread mediaThread = new Thread(new PrinterLoader());
        mediaThread.start();
    }

    /**
     * Preview is delegated entirely to the controller; the dialog stays open.
     */
    protected void previewPrint() {
        printController.preview();
    }

    /**
     * Settings are saved before the controller is told to close. With a controller present the
     * dialog disposes itself only when mode is non-zero; after dispose, with no controller, the
     * window is just disposed.
     */
    private void closeDialog() {
        saveSettings();
        if (printController != null) {
            printController.close();
            if (PrintController.mode != 0) {
                super.dispose();
            }
        } else {
            super.dispose();
        }
    }

    /**
     * Tests the event source against each control in turn. With mode 0 the first matching branch
     * returns; otherwise execution falls through to the later checks, which do not match a
     * different source.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        int mode = PrintController.mode;

        // A printer change refreshes the info labels at once and starts loading that printer's
        // trays and media sizes in the background.
        if (event.getSource().equals(printerCombo)) {
            updatePrinterInfo();
            startMediaLoading();
            if (mode == 0) {
                return;
            }
        }

        if (event.getSource().equals(pageRangeRadio)) {
            setRangeEnabled(true);
            if (mode == 0) {
                return;
            }
        }

        if (event.getSource().equals(allPagesRadio)) {
            setRangeEnabled(false);
            if (mode == 0) {
                return;
            }
        }

        if (event.getSource().equals(previewButton)) {
            previewPrint();
            if (mode == 0) {
                return;
            }
        }

        // Margins edited since the last read are copied into the fields before the controller
        // recalculates the page count, then settings are saved and printing starts with the
        // selected printer.
        if (event.getSource().equals(okButton)) {
            if (!marginsValid) {
                readMarginValues();
            }
            printController.updatePageCount();
            saveSettings();
            printController.print(getSelectedPrinter());
            // Printing may lead to this dialog being disposed, which clears the controller; in
            // that case there is nothing left to close.
            if (printController == null) {
                return;
            }
            printController.close();
            if (mode == 0) {
                return;
            }
        }

        if (event.getSource().equals(cancelButton)) {
            closeDialog();
            if (mode == 0) {
                return;
            }
        }

        // Switching to percent while the spinners still show the inch display: the spinner values
        // are divided by 25 and raised to at least 0.5 before updateScaleMode shows them
        // unchanged, so 30 becomes 1.2. The percentMode check stops a second click from converting
        // twice.
        if (event.getSource().equals(percentRadio) && !percentMode) {
            leftMargin = Math.max(((SpinnerNumberModel) leftMarginSpinner.getModel()).getNumber().doubleValue() / 25.0D, minScale);
            topMargin = Math.max(((SpinnerNumberModel) topMarginSpinner.getModel()).getNumber().doubleValue() / 25.0D, minScale);
            rightMargin = Math.max(((SpinnerNumberModel) rightMarginSpinner.getModel()).getNumber().doubleValue() / 25.0D, minScale);
            bottomMargin = Math.max(((SpinnerNumberModel) bottomMarginSpinner.getModel()).getNumber().doubleValue() / 25.0D, minScale);
            updateScaleMode();
            if (mode == 0) {
                return;
            }
        }

        // Switching to inch while the spinners show unconverted values: they are copied into the
        // fields as they are, and updateScaleMode then shows them times 25, so 1.2 becomes 30.0.
        if (event.getSource().equals(inchRadio) && percentMode) {
            leftMargin = ((SpinnerNumberModel) leftMarginSpinner.getModel()).getNumber().doubleValue();
            topMargin = ((SpinnerNumberModel) topMarginSpinner.getModel()).getNumber().doubleValue();
            rightMargin = ((SpinnerNumberModel) rightMarginSpinner.getModel()).getNumber().doubleValue();
            bottomMargin = ((SpinnerNumberModel) bottomMarginSpinner.getModel()).getNumber().doubleValue();
            updateScaleMode();
        }
    }

    /**
     * Uses the same source-by-source dispatch as actionPerformed, with mode 0 ending at the first
     * matching branch.
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        int mode = PrintController.mode;

        if (copiesSpinner.equals(event.getSource())) {
            copies = ((SpinnerNumberModel) copiesSpinner.getModel()).getNumber().intValue();
            if (mode == 0) {
                return;
            }
        }

        // Tab changes are matched by the source's exact runtime class rather than by instanceof;
        // when one matches, pending margin edits are read and the controller recalculates the page
        // count.
        if (event.getSource().getClass().equals(JTabbedPane.class)) {
            if (!marginsValid) {
                readMarginValues();
            }
            printController.updatePageCount();
            if (mode == 0) {
                return;
            }
        }

        // A margin edit only marks the fields as out of date; the actual read is deferred until
        // OK, a tab change or a margin getter. When neither scale radio is selected the handler
        // returns without marking anything.
        if (event.getSource().equals(topMarginSpinner) || event.getSource().equals(leftMarginSpinner) || event.getSource().equals(rightMarginSpinner) || event.getSource().equals(bottomMarginSpinner)) {
            if (inchRadio.isSelected()) {
                marginsValid = false;
                if (mode == 0) {
                    return;
                }
            }

            if (!percentRadio.isSelected()) {
                return;
            }
            marginsValid = false;
            if (mode == 0) {
                return;
            }
        }

        if (event.getSource().equals(fromPageSpinner)) {
            fromPage = ((SpinnerNumberModel) fromPageSpinner.getModel()).getNumber().intValue();
            if (mode == 0) {
                return;
            }
        }

        if (event.getSource().equals(pageCountSpinner)) {
            pageCount = ((SpinnerNumberModel) pageCountSpinner.getModel()).getNumber().intValue();
        }
    }

    /**
     * Loads the selected printer's trays and media sizes off the event thread, then fills the
     * combos on it. It uses the enclosing dialog's fields directly, so the two arrays are the only
     * hand-off between threads.
     */
    private class PrinterLoader implements Runnable {
        /**
         * Translation key for the first tray combo entry, decoded once when the class is
         * initialised.
         */
        private static final String defaultItemLabel;

        /**
         * The combos are updated only through invokeLater, because Swing components must be
         * changed on the event dispatch thread; the queued task runs after loadMediaData has
         * returned.
         */
        @Override
        public void run() {
            loadMediaData();
            SwingUtilities.invokeLater(
                    new Runnable() {
                        @Override
                        public void run() {
                            populateMediaCombos();
                        }
                    }
            );
        }

        /**
         * Each null check on the controller leaves the matching array null when the dialog was
         * disposed before the thread ran. The return value is always null and run ignores it.
         */
        protected Object loadMediaData() {
            trays = printController != null ? printController.getTrays(getSelectedPrinter()) : null;
            mediaSizes = printController != null ? printController.getPaperSizes(getSelectedPrinter()) : null;
            return null;
        }

        /**
         * The tray combo always gets the default label as its first entry, but it is enabled only
         * when tray data exists. mediaLoaded is set even when no data arrived, which lets
         * saveSettings run.
         */
        protected void populateMediaCombos() {
            String trayText = translator.getString(defaultItemLabel);

            trayCombo.removeAllItems();
            // Adding the translated label before the trays keeps it at index 0, where
            // isDefaultTraySelected and getTray expect a String rather than a tray.
            trayCombo.addItem(trayText);

            if (trays != null) {
                for (int index = 0; index < trays.length; index++) {
                    trayCombo.addItem(trays[index]);
                }

                trayCombo.setSelectedItem(trayText);
                trayCombo.setEnabled(true);
                trayLabel.setEnabled(true);
            }

            mediaSizeCombo.removeAllItems();

            if (mediaSizes != null) {
                for (int index = 0; index < mediaSizes.length; index++) {
                    // Only entries with a known MediaSize are listed. Each entry must be a
                    // MediaSizeName, or the cast throws.
                    if (MediaSize.getMediaSizeForName((MediaSizeName) mediaSizes[index]) != null) {
                        mediaSizeCombo.addItem(mediaSizes[index]);
                    }
                }

                // Preselects the printer's default Media value; when that value is not among the
                // listed sizes, setSelectedItem leaves the selection as it was.
                mediaSizeCombo.setSelectedItem(getSelectedPrinter().getDefaultAttributeValue(Media.class));
                mediaSizeCombo.setEnabled(true);
                mediaSizeLabel.setEnabled(true);
            }
            mediaLoaded = true;
        }

        static {
            // Applies the same cycling XOR scheme as decodeKey, with its own five constants, to
            // produce the default tray key.
            char[] labelChars = "".toCharArray();
            int labelLength = labelChars.length;
            int index = 0;
            do {
                switch (index % 5) {
                    case 0:
                        labelChars[index] = (char) (labelChars[index] ^ 0x78);
                        break;
                    case 1:
                        labelChars[index] = (char) (labelChars[index] ^ 0x6B);
                        break;
                    case 2:
                        labelChars[index] = (char) (labelChars[index] ^ 0x1B);
                        break;
                    case 3:
                        labelChars[index] = (char) (labelChars[index] ^ 0x7A);
                        break;
                    default:
                        labelChars[index] = (char) (labelChars[index] ^ 0x2E);
                }
                index++;
            } while (index < labelLength);
            defaultItemLabel = new String(labelChars).intern();
        }
    }

    /**
     * Decodes a key by XOR-ing each character with one of five constants chosen by its index
     * modulo 5 and interns the result. For example, the character at index 7 uses 7 % 5 = 2 and so
     * is XOR-ed with 0x66.
     */
    private static String decodeKey(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        // The character array is changed in place and then turned into a new String.
        do {
            switch (index % 5) {
                case 0:
                    chars[index] = (char) (chars[index] ^ 0x6F);
                    break;
                case 1:
                    chars[index] = (char) (chars[index] ^ 0x4C);
                    break;
                case 2:
                    chars[index] = (char) (chars[index] ^ 0x66);
                    break;
                case 3:
                    chars[index] = (char) (chars[index] ^ 0x26);
                    break;
                default:
                    chars[index] = (char) (chars[index] ^ 0x5C);
            }
            index++;
        } while (index < length);
        return new String(chars).intern();
    }

    static {
        // Runs once when the class loads, before any constructor, so labelKeys and the named keys
        // are ready for the widget-building code.
        fallbackKey = decodeKey("");
        dialogTitleKey = decodeKey("");
        String[] encodedKeys = {
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", ""};
        // Decodes all 78 entries by position, so each index used elsewhere refers to the entry at
        // the same position in the encoded array.
        String[] keys = new String[78];
        for (int index = 0; index < keys.length; index++) {
            keys[index] = decodeKey(encodedKeys[index]);
        }
        labelKeys = keys;
        emptyIntArray = new int[]{};
    }
}
