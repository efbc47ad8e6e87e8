/*
 * A Swing commissioning panel for antenna line settings: a single-selection antenna list beside
 * fields for VSWR minor and major alarms, CIB, RX gain, UL delay and round-trip delay, plus an
 * AntennaGraph. refresh builds every component and must run before load, which selects the first
 * antenna, attaches the list listener, writes range captions and then calls refreshAll. refreshAll
 * empties and refills the side panels through the abstract hooks, sets visibility and enablement
 * from license, hardware and feature flags, and binds each field to a document of the model's
 * current AntennaSettings. Picking another antenna goes through SelectionHandler into the model
 * and back through refreshAll, and balloon popups point at antenna rows that need attention.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeDocument;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Abstract: subclasses add the antenna-specific widgets to the side panels, react to model updates
 * through handleUpdate, and write edits back through commitChanges.
 */
public abstract class AntennaCommissioningView2
    extends CommissioningBalloonPanel
    implements ModelListener {

    private static final long serialVersionUID = 3845703929753845820L;

    /**
     * Width in columns given to every PTextField created here.
     */
    public static final int COLUMN_COUNT = 6;

    protected FormPanel topPanel;
    protected FormPanel leftPanel;
    protected FormPanel rightPanel;

    protected FormLabel listLabel;
    protected JList antennaList;
    protected JScrollPane listScroll;

    protected FormLabel extraLabel;

    protected JCheckBox enableCheckBox;
    protected FormLabel checkBoxLabel;
    protected JComponent antennaSelector;

    // Vswr
    @RAMLInfo(moName = "ANTL", pName = "vswrMinorAlarm")
    protected FormLabel vswrMinorLabel;
    protected PTextField vswrMinorField;
    protected FormLabel vswrMinorValueLabel;

    @RAMLInfo(moName = "ANTL", pName = "vswrMajorAlarm")
    protected FormLabel vswrMajorLabel;
    protected PTextField vswrMajorField;
    protected FormLabel vswrMajorValueLabel;

    // CIB
    @RAMLInfo(moName = "ANTL", pName = "cIBAdvance")
    protected FormLabel cibLabel;
    protected PTextField cibField;
    protected FormLabel cibValueLabel;
    

    @RAMLInfo(moName = "ANTL", pName = "additionalRxGain")
    protected FormLabel rxGainLabel;
    protected PTextField rxGainField;
    protected FormLabel rxGainValueLabel;

    @RAMLInfo(moName = "ANTL", pName = "ulDelay")
    protected FormLabel ulDelayLabel;
    protected PTextField ulDelayField;
    protected FormLabel ulDelayValueLabel;
    
    protected FormLabel placeholderLabel;
    protected ComboField spareWidget;

    // Antenna round trip delay
    @RAMLInfo(moName = "ANTL", pName = "antennaRoundTripDelay")
    protected FormLabel roundTripLabel;
    protected PTextField roundTripField;

    /**
     * Created with the instance, unlike the other widgets; updateRoundTripOrMessage shows it in
     * place of the round trip field.
     */
    protected FormLabel messageLabel = new FormLabel();
    
    protected FormLabel roundTripValueLabel;
    
    protected FormLabel detailLabel;
    @RAMLSupport
    protected AntennaGraph graph;
    
    /**
     * Built when the instance is created, using an entry of the static lookupKeys array, which is
     * already filled because static initialization finishes before any instance exists.
     * setRoundTripState controls its visibility.
     */
    protected JPanel roundTripPanel =
            new JPanel(new MigLayout(lookupKeys[11]));

    /**
     * The range attached last to vswrMajorField, kept so updateVswrFields can remove it before
     * attaching a new one and the field never holds more than one major range.
     */
    private RangeDocument lastMajorRange;

    /**
     * Same role as lastMajorRange, for vswrMinorField.
     */
    private RangeDocument lastMinorRange;

    public AntennaCommissioningView2(MvcContext context,
                                       SettingsModel model) {

        super(context, model);
    }

    /**
     * Refreshes components. Any past input is lost.
     */
    @Override
    public void refresh() {
        // The bundle has to be loaded before createComponents, because createCheckBox,
        // createVswrFields and createRoundTripFields read strings and mnemonics from it.
        resourceBundle = TranslatorFactory.getInstance().getResourceBundle(((Object)this).getClass());

        // Replaces every widget field with a new instance, so anything typed into the old widgets
        // is dropped.
        createComponents();
        
        setTitle(resourceBundle.getString(lookupKeys[20]));
        rebuildComponents();

        // Localization runs after rebuildComponents, so it also covers the components the subclass
        // has just added to the panels.
        Localizer localizer = LocalizerFactory.getLocalizer(lookupKeys[21]);
        localizer.setResourceBundle(resourceBundle);
        localizer.localize(new SwingLocalizerBinding(this));

    }

    protected void rebuildComponents() {
        // Both side panels are emptied first, because setUpSpecificComponents adds the components
        // again on every rebuild and would otherwise add them twice.
        leftPanel.removeAll();
        rightPanel.removeAll();

        setUpSpecificComponents();

        refreshSpecificComponents();

        // Runs last, so the visibility rules also apply to the components the subclass has just
        // placed.
        updateVisibility();
    }

    protected abstract void setUpSpecificComponents();

    protected abstract void refreshSpecificComponents();
    
    /**
     * Creates all the components.
     */
    protected void createComponents() {

        // Order matters: createExtraLabel changes listLabel, so createAntennaList must run before
        // it, and createPanels must run before anything is added to leftPanel or rightPanel.
        createPanels();

        createAntennaList();

        createExtraLabel();

        createCheckBox();

        createVswrFields();

        createCibFields();

        createRxGainFields();

        createUlDelayFields();

        createRoundTripFields();

        createGraphPanel();
    }

    /**
     * Creates panels.
     */
    protected void createPanels() {
        // The top panel goes into this view, and the left and right panels are nested in it, so
        // setUpSpecificComponents fills two columns inside one container.
        topPanel = new FormPanel(new MigLayout(lookupKeys[34], "", lookupKeys[33]));
        add(topPanel, lookupKeys[36]);

        leftPanel = new FormPanel(new MigLayout());
        topPanel.add(leftPanel, lookupKeys[32]);

        rightPanel =
                new FormPanel(new MigLayout());
        topPanel.add(rightPanel, lookupKeys[35]);

    }

    protected void createAntennaList() {
        listLabel = new FormLabel();
        listLabel.setName(lookupKeys[37]);
        listLabel.setLabelType(LabelTypes.TITLE);

        // The list and its renderer both take the model's displayed list, so rows and their
        // rendering come from the same data; save installs a new renderer for the current list.
        antennaList =
                new JList(
                              getAlsModel().getDisplayedList());
        antennaList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        antennaList.setCellRenderer(
            new AntennaCellRenderer(
                    getAlsModel().getDisplayedList()));
        antennaList.setVisibleRowCount(18);
        antennaList.setName(lookupKeys[38]);

        listScroll = new JScrollPane(antennaList,
                                     JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    protected void createExtraLabel() {
        listLabel.setLabelType(LabelTypes.TITLE);

        extraLabel = new FormLabel();
        extraLabel.setName(lookupKeys[5]);
        extraLabel.setLabelType(LabelTypes.TITLE);
    }

    protected void createCheckBox() {

        // Toggling the box runs an EnableAction that holds this view.
        enableCheckBox = new JCheckBox(new EnableAction(this));
        enableCheckBox.setText(resourceBundle.getString(lookupKeys[13]));
        enableCheckBox.setMnemonic('I');
        enableCheckBox.setDisplayedMnemonicIndex(20);

        checkBoxLabel = FormLabel.createValueLabel();
        checkBoxLabel.setName(lookupKeys[12]);
        // Starts as a plain selector label; updateSelector may later replace it with a ComboField
        // at the same position in the same parent.
        antennaSelector = FormLabel.createSelectorLabel();
    }

    protected void createVswrFields() {
        vswrMinorLabel = FormLabel
                .createFieldLabel(resourceBundle.getString(lookupKeys[31]));

        vswrMinorField = new PTextField();
        vswrMinorField.setName(lookupKeys[30]);
        vswrMinorField.setColumns(COLUMN_COUNT);
        // Values are checked when focus leaves the field, and the key listener also sees each
        // keystroke in the minor field.
        vswrMinorField.setValidateOnFocusLost(true);
        vswrMinorField.addKeyListener(new VswrMinorKeyListener(this));
        vswrMinorLabel.setLabelFor(vswrMinorField);
        vswrMinorLabel.setDisplayedMnemonic(resourceBundle.getMnemonic(lookupKeys[27]));


        vswrMinorValueLabel = FormLabel.createValueLabel();

        vswrMajorLabel = FormLabel.createFieldLabel(
                resourceBundle.getString(lookupKeys[29]));
        vswrMajorField = new PTextField();
        vswrMajorField.setName(lookupKeys[28]);
        vswrMajorField.setColumns(COLUMN_COUNT);
        vswrMajorField.setValidateOnFocusLost(true);
        vswrMajorField.addKeyListener(new VswrMajorKeyListener(this));
        vswrMajorLabel.setLabelFor(vswrMajorField);

        vswrMajorValueLabel = FormLabel.createValueLabel();
    }

    protected String getPanelTitle() {
        return ComponentUtil
                .formatWithText(lookupKeys[3], resourceBundle
                        .getString(lookupKeys[4]));
    }

    private void createCibFields() {
        cibLabel = new FormLabel();
        cibLabel.setName(lookupKeys[7]);
        cibLabel.setLabelType(LabelTypes.FIELD);

        cibField = new PTextField();
        cibField.setName(lookupKeys[6]);
        cibField.setColumns(COLUMN_COUNT);
        cibField.setValidateOnFocusLost(true);
        cibLabel.setLabelFor(cibField);
        cibValueLabel = FormLabel.createRangeLabel();
    }

    protected void createRxGainFields() {

        rxGainLabel = new FormLabel();
        rxGainLabel.setName(lookupKeys[24]);
        rxGainLabel.setLabelType(LabelTypes.FIELD);

        rxGainValueLabel = FormLabel.createRangeLabel();

        rxGainField = new PTextField();
        rxGainField.setColumns(COLUMN_COUNT);
        rxGainField.setValidateOnFocusLost(true);
        rxGainField.setName(lookupKeys[25]);
        rxGainLabel.setLabelFor(rxGainField);
    }

    protected void createUlDelayFields() {

        ulDelayLabel = new FormLabel();
        ulDelayLabel.setName(lookupKeys[14]);
        ulDelayLabel.setLabelType(LabelTypes.FIELD);

        ulDelayField = new PTextField();
        ulDelayField.setColumns(COLUMN_COUNT);
        ulDelayField.setValidateOnFocusLost(true);
        ulDelayField.setName(lookupKeys[15]);

        ulDelayValueLabel = FormLabel.createRangeLabel();
    }

    /**
     * Creates round trip time delay component.
     */
    protected void createRoundTripFields() {

        roundTripLabel = new FormLabel();
        roundTripLabel.setName(lookupKeys[2]);
        roundTripLabel.setLabelType(LabelTypes.FIELD);

        roundTripField = new PTextField();
        roundTripField.setName(lookupKeys[1]);
        roundTripField.setColumns(COLUMN_COUNT);
        roundTripField.setMandatoryEntry(true);
        roundTripField.setValidateOnFocusLost(true);
        // Input methods are switched off for the round trip field, so text is typed straight in
        // rather than composed.
        roundTripField.enableInputMethods(false);
        roundTripLabel.setLabelFor(roundTripField);

        roundTripValueLabel = FormLabel.createRangeLabel();
        // The range text index is the character length of one localized string, so it follows the
        // active language.
        roundTripValueLabel.setRangeTextIndex(resourceBundle.getString(lookupKeys[0])
                .length());
    }

    protected void createGraphPanel() {

        detailLabel = new FormLabel();
        detailLabel.setName(lookupKeys[39]);
        detailLabel.setLabelType(LabelTypes.TITLE);
        graph = createGraph();
    }
    
    /**
     * Overridable factory method; createGraphPanel stores whatever it returns in graph.
     */
    protected AntennaGraph createGraph() {
        return new AntennaGraph(getAlsModel());
    }

    /**
     * Whatever the superclass holds as its model must be an ALSModel, or this cast throws
     * ClassCastException; almost every method here goes through this accessor.
     */
    public ALSModel getAlsModel() {
        return (ALSModel) super.getModel();
    }

    @Override
    public void load() {

        // Row 0 is selected before SelectionHandler is attached, so this first selection does not
        // run the handler's refresh.
        antennaList.setSelectedIndex(0);
        antennaList.addListSelectionListener(new SelectionHandler());

        updateLabelTexts();
        refreshAll();
        
        // The view registers as a model listener only after its first full refresh, so
        // handleUpdate never runs on components that are not yet bound.
        getAlsModel().addModelListener(this);

    }
    
    protected void updateVisibility() {
        // This Boolean is unboxed in the negations in the set...State methods below.
        Boolean area_license_feature = FactoryConfig.isAreaLicenseFeature();

        HardwareUnit alsHardware 
                = getAlsModel().getCurrentSettings().getDevice().getHardwareUnit();
        boolean canuse_hardware = getAlsModel().canUseHardware(alsHardware);
        boolean zisAvailable = isSettingsEditable();
        boolean lcr_supported = getAlsModel().isConfigurable();
        boolean concurrent_supported = getAlsModel() 
                .supportsConcurrentMode(alsHardware);

        setCheckBoxState(area_license_feature, 
            canuse_hardware, zisAvailable, lcr_supported);

        // VSWR fields show only for usable hardware without concurrent mode; for example, usable
        // hardware with concurrent mode supported hides all six VSWR components.
        setVswrState(canuse_hardware && !concurrent_supported);

        setRoundTripState(area_license_feature, lcr_supported);

        // RX gain visibility depends on the license flag alone and enablement on the Z feature, so
        // the field can be visible but disabled.
        setRxGainState(zisAvailable, area_license_feature);

        setUlDelayState(zisAvailable, area_license_feature, 
                lcr_supported);
    }

    private void setCheckBoxState(Boolean area_license_feature,
        boolean canuse_hardware, boolean zisAvailable,
        boolean lcr_supported) {

        // All four conditions must hold: with usable hardware, no area license and Z enabled, a
        // configurable model (lcr_supported true) still hides the checkbox, its label and the
        // selector.
        enableCheckBox.setVisible(canuse_hardware 
            && !area_license_feature && zisAvailable && !lcr_supported);

        checkBoxLabel.setVisible(canuse_hardware 
            && !area_license_feature && zisAvailable && !lcr_supported);
        antennaSelector.setVisible(canuse_hardware 
            && !area_license_feature && zisAvailable && !lcr_supported);
    }


    private void setRxGainState(boolean zisAvailable,
        boolean area_license_feature) {

        rxGainLabel.setVisible(!area_license_feature);
        rxGainField.setVisible(!area_license_feature);
        rxGainValueLabel.setVisible(!area_license_feature);

        // Enablement follows the Z feature on its own, whatever the visibility.
        rxGainLabel.setEnabled(zisAvailable);
        rxGainField.setEnabled(zisAvailable);
        rxGainValueLabel.setEnabled(zisAvailable);
    }

    private void setUlDelayState(boolean zisAvailable,
        boolean area_license_feature, boolean lcr_supported) {

        // Hidden when either the area license feature is on or the model is configurable;
        // enablement is decided separately from the Z feature below.
        ulDelayLabel.setVisible(!area_license_feature && !lcr_supported);
        ulDelayField.setVisible(!area_license_feature && !lcr_supported);
        ulDelayValueLabel.setVisible(!area_license_feature && !lcr_supported);

        ulDelayLabel.setEnabled(zisAvailable);
        ulDelayField.setEnabled(zisAvailable);
        ulDelayValueLabel.setEnabled(zisAvailable);
    }

    /**
     * Shows the round trip components only when neither flag is set.
     */
    private void setRoundTripState(Boolean area_license_feature,
        boolean lcr_supported) {

        // roundTripField is left alone here; updateRoundTripOrMessage decides between it and
        // messageLabel.
        roundTripPanel.setVisible(!area_license_feature && !lcr_supported);

        roundTripLabel.setVisible(!area_license_feature && !lcr_supported);

        roundTripValueLabel.setVisible(!area_license_feature && !lcr_supported);

    }

    private void setVswrState(boolean b) {
        
        vswrMinorLabel.setVisible(b);
        vswrMinorField.setVisible(b);
        vswrMinorValueLabel.setVisible(b);
    
        vswrMajorLabel.setVisible(b);
        vswrMajorField.setVisible(b);
        vswrMajorValueLabel.setVisible(b);
    }

    protected boolean isSettingsEditable() {

        // Being editable means exactly the Z feature flag of the current antenna settings;
        // updateVisibility and updateRoundTripOrMessage both rely on this.
        return getAlsModel().getCurrentSettings().isFeatureZEnabled();
    }

    protected void updateLabelTexts() {
        // The unit prefix is used as a MessageFormat pattern whose arguments 0 and 1 take the
        // lower and upper bound of each range.
        String pattern = getUnitPrefix();

        String rangetxt = resourceBundle.getString(lookupKeys[22]) + " ";

        String stepTxt = resourceBundle.getString(lookupKeys[23]) + " ";

        updateRoundTripRange(pattern, stepTxt);

        updateVswrRanges(pattern);

        updateCibRange(pattern, stepTxt);

        updateRxGainRange(rangetxt);

        updateUlDelayRange(pattern, stepTxt);
    }

    protected String getUnitPrefix() {
        return resourceBundle.getString(lookupKeys[26]) + " ";
    }

    protected void updateUlDelayRange(String pattern, String stepTxt) {
        // Element 0 is the lower and element 1 the upper bound; the same range limits the field
        // and fills the caption.
        int[] range = AntennaSettings.getExtraIntegerRange();
        ulDelayField.addRange(
                new RangeDocument(range[0], range[1]));

        // The step text comes first, then the pattern filled with both bounds; for a range of 0 to
        // 100 the arguments are the strings "0" and "100".
        ulDelayValueLabel.setText(stepTxt + MessageFormat.format(pattern,
            String.valueOf(range[0]),
            String.valueOf(range[1])));
    }

    private void updateCibRange(String pattern,
        String stepTxt) {
        
        int[] range = AntennaSettings.getIntegerRange();
        cibField.addRange(new RangeDocument(range[0], range[1]));
        
        cibValueLabel.setText(stepTxt
                + MessageFormat.format(pattern, String.valueOf(range[0]),
                        String.valueOf(range[1])));
    }

    private void updateRxGainRange(String rangetxt) {
        // Bounds are doubles, so String.valueOf gives text such as "1.5" and "3.0"; the caption
        // starts with the range text instead of the step text and uses its own pattern.
        double[] range = AntennaSettings.getDecimalRange();
        rxGainField.addRange(new RangeDocument(
            range[0], range[1]));
        rxGainValueLabel.setText(rangetxt
            + MessageFormat.format(resourceBundle.getString(lookupKeys[19])
                + " ", String.valueOf(range[0]),
                String.valueOf(range[1])));
    }

    protected void updateVswrRanges(String pattern) {
        // Row 0 of the array holds the major bounds and row 1 the minor bounds, each as lower then
        // upper.
        double[][] ranges = getAlsModel().getCurrentSettings()
                .getRanges();

        updateVswrFields(ranges);

        // The ranges are written back to the current settings, so the settings and the field
        // limits hold the same values.
        applyVswrRanges(ranges);

        showVswrValues(pattern, ranges);
    }

    private void showVswrValues(String pattern, double[][] ranges) {
        // Row 0 goes to the major caption and row 1 to the minor caption, each shown as the unit
        // pattern filled with its two bounds.
        vswrMajorValueLabel.setText(MessageFormat.format(pattern,
                String.valueOf(ranges[0][0]),
                String.valueOf(ranges[0][1])));

        vswrMinorValueLabel.setText(MessageFormat.format(pattern,
                String.valueOf(ranges[1][0]),
                String.valueOf(ranges[1][1])));
    }

    private void applyVswrRanges(double[][] ranges) {
        getAlsModel().getCurrentSettings().setRanges(ranges);
    }

    private void updateVswrFields(double[][] ranges) {
        // The old range is removed before the new one is added; refreshAll calls this each time
        // the selection changes, so the new antenna's bounds replace the old ones.
        if (lastMajorRange != null) {
            vswrMajorField.removeRange(lastMajorRange);
        }

        lastMajorRange = new RangeDocument(ranges[0][0], ranges[0][1]);

        vswrMajorField.addRange(
                lastMajorRange);

        if (lastMinorRange != null) {
            vswrMinorField.removeRange(lastMinorRange);
        }

        lastMinorRange = new RangeDocument(ranges[1][0], ranges[1][1]);

        vswrMinorField.addRange(
                lastMinorRange);
    }

    protected void updateRoundTripRange(String pattern ,String stepTxt) {

        double[] range = RTTMeasurements.getRange();

        roundTripValueLabel.setText(stepTxt
            + MessageFormat.format(pattern,
                String.valueOf(range[0]), String.valueOf(range[1])));
        // Unlike the VSWR fields, this range is added without removing an earlier one; it is set
        // up from updateLabelTexts, which load calls.
        roundTripField.addRange(new RangeDocument(
                 range[0], range[1]));
    }

    @Override
    public void save() {
        // The listener is attached by now, so this selection runs SelectionHandler whenever the
        // index differs from the one already selected.
        antennaList.setSelectedIndex(getAlsModel().getSelectedIndex());
        antennaList.requestFocusInWindow();
        // A new renderer is built so rows are drawn from the model's displayed list as it is now.
        antennaList.setCellRenderer(
            new AntennaCellRenderer(
                getAlsModel().getDisplayedList()));
        refreshAll();

    }
 
    
    @Override
    public BalloonMessage getSettings() {
        return BalloonMessage.empty();
    }
    
    protected void refreshAll() {
        // Rebuilding comes first, so the state and document steps below act on components that are
        // already placed and made visible or hidden.
        rebuildComponents();

        updateEnableCheckBox();

        updateSelector();

        bindVswrDocuments();
        
        bindCibDocument();
        
        bindRxGainDocument();
        
        bindUlDelayDocument();

        bindRoundTripDocument();

        // Runs after the documents are bound, so the VSWR limits and captions come from the
        // settings now current and are written back to them.
        updateVswrRanges(getUnitPrefix());
    }

    protected void updateEnableCheckBox() {

        enableCheckBox.setEnabled(getAlsModel().getChoiceModel().getSize() > 0);

        // && binds tighter than ||, so the box is selected when the settings are initialized, or
        // when the device is not disabled and the model reports it used elsewhere; for example
        // initialized false, not disabled and used elsewhere gives selected.
        enableCheckBox.setSelected(getAlsModel().getCurrentSettings()
                .isInitialized()
                || !getAlsModel().getCurrentSettings().getDevice().isDisabled()
                && getAlsModel().isUsedElsewhere());

    }

    protected void updateSelector() {

        // Nothing changes for hardware the model cannot use; setCheckBoxState hides the selector
        // in that case.
        if (!getAlsModel().canUseHardware(
                getAlsModel().getCurrentSettings().getDevice().getHardwareUnit())) {
            return;
        }

        boolean initialized = getAlsModel().getCurrentSettings()
                .isInitialized();

        checkBoxLabel.setEnabled(initialized);
        // antennaSelector must already sit in a FormPanel laid out by MigLayout, or these casts
        // fail; its constraints and index are saved so a replacement takes the same slot.
        FormPanel parent = (FormPanel) antennaSelector.getParent();
        Object constraints = ((MigLayout) parent.getLayout())
                .getComponentConstraints(antennaSelector);
        int index = parent.getComponentIndex(antennaSelector);

        //upgrade to combobox if possible
        if (getAlsModel().getChoiceModel().getSize() > 1
                && antennaSelector instanceof FormLabel
                && initialized) {
            // Becomes a ComboField when the choice model has more than one entry, the settings are
            // initialized and a label is shown now; for example three choices on initialized
            // settings.
            parent.remove(antennaSelector);
            antennaSelector = new ComboField(
                getAlsModel().getChoiceModel());
            parent.add(antennaSelector, constraints, index);
            parent.revalidate();
        }

        //downgrade to label if possible
        if ((getAlsModel().getChoiceModel().getSize() <= 1
            || !initialized) 
            && !(antennaSelector instanceof FormLabel)){

            // Goes back to a label when there is at most one choice or the settings are not
            // initialized; the label shows the choice model's selected item, which must not be
            // null for toString.
            parent.remove(antennaSelector);
            // The combo's size is read before it is replaced and given to the new label, so
            // swapping does not make the layout jump.
            Dimension size = antennaSelector.getSize();
            antennaSelector = new FormLabel(
                getAlsModel().getChoiceModel().getSelectedItem()
                    .toString());

            antennaSelector.setSize(size);
            antennaSelector.setPreferredSize(size);
            parent.add(antennaSelector, constraints, index);
            parent.revalidate();
        }

        // Whichever widget is in place, it is enabled only for initialized settings and then shows
        // the model's current choice.
        antennaSelector.setEnabled(initialized);
        if (antennaSelector instanceof JComboBox) {
            ((JComboBox) antennaSelector).setSelectedItem(
                getAlsModel().getChoiceModel().getSelectedItem());
        } else {
            ((FormLabel) antennaSelector).setText(
                getAlsModel().getSelectedValue());
        }

    }

    protected void bindVswrDocuments() {
        AntennaSettings settings =
                getAlsModel().getCurrentSettings();
        vswrMajorField.setDocument(settings.getFirstDocument());
        vswrMinorField.setDocument(settings.getSecondDocument());

        // Both fields share one flag: if either document lacks a value, both are mandatory; for
        // example major filled and minor empty makes both fields mandatory.
        vswrMajorField.setMandatoryEntry(
                !settings.getFirstDocument().hasValue()
                || !settings.getSecondDocument().hasValue());

        vswrMinorField.setMandatoryEntry(
                !settings.getFirstDocument().hasValue()
                || !settings.getSecondDocument().hasValue());
    }

    protected void bindRxGainDocument() {
        rxGainField.setDocument(getAlsModel().getCurrentSettings()
                .getDecimalDocument());
    }

    protected void bindCibDocument() {
        
        boolean isVisible = getAlsModel().getCurrentSettings()
                .isFeatureWEnabled();
        cibLabel.setVisible(isVisible);
        cibField.setVisible(isVisible);
        cibValueLabel.setVisible(isVisible);
        
        // When CIB is hidden and the settings are unmodified, the integer document is cleared
        // before binding, so the hidden field carries no value.
        if (!isVisible && !getAlsModel().getCurrentSettings().isModified()) {
            getAlsModel().getCurrentSettings().getIntegerDocument().clear();
        }
        
        cibField.setDocument(getAlsModel().getCurrentSettings()
                .getIntegerDocument());
    }

    protected void bindUlDelayDocument() {
        
        ulDelayField.setDocument(getAlsModel().getCurrentSettings()
                .getExtraIntegerDocument());
    }
    
    protected void bindRoundTripDocument() {
        roundTripField.setDocument(getAlsModel().getCurrentSettings()
            .getRttMeasurements().getDocument());
    }

    @Override
    public void onOverlayChanged(BalloonMessage overlay) {
        //NOP
    }

    @Override
    public void onHidden() {
        //NOP
    }
    
    @Override
    public abstract void handleUpdate(Object arg);
    
    public abstract void commitChanges();

    protected void updateRoundTripOrMessage(boolean isPermanentOrLocalMatch,
        String text) {
        // If the first case does not hold and the settings are not editable, neither widget
        // changes and both keep their earlier visibility.
        if (isPermanentOrLocalMatch) {
            messageLabel.setVisible(false);
            roundTripField.setVisible(true);
        } else if (isSettingsEditable()) {
            roundTripField.setVisible(false);
            messageLabel.setVisible(true);
            messageLabel.setText(text);
        }
    }
    
    public boolean showNextPopup() {
        Map<JComponent, BalloonMessage> popups = getPopupMap();
        
        // An empty map hides every balloon and returns true; otherwise one balloon is shown and
        // false is returned, so callers can call again until true.
        if (popups.isEmpty()) {
            hideAllBalloons();
            return true;
        }

        Iterator<Map.Entry<JComponent, BalloonMessage>> 
                popupIterator = popups.entrySet().iterator();

        // Only the first entry is shown; getPopupMap never holds more than one.
        if (popupIterator.hasNext()) {
            Map.Entry<JComponent, BalloonMessage> entry = popupIterator.next();

            showBalloon(entry.getKey(), entry.getValue());
        }

        return false;
    }

    protected void hidePopupIfEmpty() {
        if (getPopupMap().isEmpty()) {
            hideAllBalloons();
        }
    }

    protected Map<JComponent, BalloonMessage> getPopupMap() {
        Map<JComponent, BalloonMessage> popups =
                new HashMap<JComponent, BalloonMessage>();

        // Both helpers use antennaList as their only key, so the named popup added second replaces
        // the list popup: an unconfigured antenna's balloon wins over an enabled one's.
        popups.putAll(getListPopups());
        popups.putAll(getNamedPopups());

        return Collections.unmodifiableMap(popups);
    }

    protected Map<JComponent, BalloonMessage> getListPopups() {
        Map<JComponent, BalloonMessage> popups =
                new HashMap<JComponent, BalloonMessage>();

        Iterator<Integer> enabledIterator = getAlsModel()
                .getEnabledIndexes().iterator();

        // Only the first enabled index gets a balloon; it must be a valid row, because
        // JList.getCellBounds returns null for an index outside the list.
        if (enabledIterator.hasNext()) {
            int index = enabledIterator.next();
            BalloonMessage message = BalloonMessage.create(
                    resourceBundle.getString(lookupKeys[10]),
                    resourceBundle.getString(lookupKeys[8]),
                    resourceBundle.getString(lookupKeys[9]),
                    antennaList);
            // The balloon is offset to the top-left corner of that row's cell, so it points at the
            // antenna itself rather than at the list.
            Rectangle bounds = antennaList.getCellBounds(index, index);
            message.setOffset(bounds.x, bounds.y);
            popups.put(antennaList, message);
        }

        return Collections.unmodifiableMap(popups);
    }

    private Map<JComponent, BalloonMessage> getNamedPopups() {
        Map<JComponent, BalloonMessage> popups =
                new HashMap<JComponent, BalloonMessage>();

        Iterator<Integer> unconfiguredIterator = getAlsModel()
                .getUnconfiguredIndexes().iterator();

        if (unconfiguredIterator.hasNext()) {
            int index = unconfiguredIterator.next();
            BalloonMessage message = BalloonMessage.create(
                    resourceBundle.getString(lookupKeys[17]),
                    resourceBundle.getString(lookupKeys[18]),
                    resourceBundle.getString(lookupKeys[16]),
                    antennaList);
            // Same rules as in getListPopups: only the first unconfigured index is used, and it
            // must be a valid row for getCellBounds.
            Rectangle bounds = antennaList.getCellBounds(index, index);
            message.setOffset(bounds.x, bounds.y);
            popups.put(antennaList, message);
        }

        return Collections.unmodifiableMap(popups);
    }

    @Override
    public SettingsModel getModel() {
        return getAlsModel();
    }

    /**
     * Switches the model to the antenna selected in the list.
     */
    private class SelectionHandler implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent event) {
            // Selection events still adjusting and events while the view is hidden are ignored.
            if (!event.getValueIsAdjusting() && isVisible()) {
                // The previous settings are looked up before the model index changes; an index of
                // -1 or one beyond the list leaves previousSettings null.
                int previousIndex = getAlsModel().getSelectedIndex();
                List settingsList = getAlsModel().getSettingsList();
                AntennaSettings previousSettings = null;
                if (previousIndex > -1 && settingsList.size() > previousIndex) {
                    previousSettings = (AntennaSettings) settingsList.get(previousIndex);
                }
                // A cleared selection (index -1) returns here, leaving the model's selected index
                // unchanged.
                if (antennaList.getSelectedIndex() < 0) {
                    return;
                }
                getAlsModel().setSelectedIndex(antennaList.getSelectedIndex());
                // A full refresh runs only when there was a valid previous selection; for example,
                // if the model index was -1, the new index is stored and the list is just
                // repainted.
                if (previousSettings != null) {
                    hideAllBalloons();
                    refreshAll();
                    // Focus is requested later on the event thread, after refreshAll has rebuilt
                    // the panels, so the list keeps keyboard focus.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            antennaList.requestFocusInWindow();
                        }
                    });
                }
                repaint();
            }
        }
    }

    /**
     * Filled once when the class loads; every resource key, component name and layout constraint
     * in this class is read from it by position, so its entries must not be reordered.
     */
    private static final String[] lookupKeys = decodeKeys(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
    });

    /**
     * Decodes the masked lookup keys in place.
     */
    private static String[] decodeKeys(String[] encoded) {
        // Works on the array it is given and returns that same array, each entry replaced by its
        // transformed and interned string.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                // Each character is XORed with a mask picked by its position; for example,
                // position 7 uses the same mask as position 2, since 7 % 5 = 2.
                chars[position] = (char) (chars[position] ^ maskFor(position));
            }
            encoded[index] = new String(chars).intern();
        }
        return encoded;
    }

    private static int maskFor(int position) {
        // Positions are never negative, so the remainder is 0 to 4 and the default case covers 4
        // alone.
        switch (position % 5) {
            case 0:
                return 93;
            case 1:
                return 39;
            case 2:
                return 19;
            case 3:
                return 43;
            default:
                return 34;
        }
    }

}
