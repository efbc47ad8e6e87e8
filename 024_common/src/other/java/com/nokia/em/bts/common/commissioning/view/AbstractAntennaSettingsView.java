package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialog;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.Range;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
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
 * Abstract base class for antenna settings views with two panels.
 * <p>
 * This abstract base class provides common logic to create a two panel view for antenna
 * settings. Derived classes must provide actual components creation logic and layout logic.
 * </p>
 */
public abstract class AbstractAntennaSettingsView extends BalloonValidationView
        implements CommissioningDialog {
    private static final long serialVersionUID = 3845703929753845820L;
    public static final int COLUMN_COUNT = 6;

    protected BasePanel mainPanel;

    /** Left panel of main panel. */
    protected BasePanel leftPanel;

    /** Right panel of main panel. */
    protected BasePanel rightPanel;

    /** Label for list. It describes what list is about. */
    protected TextLabel listLabel;

    /** Main list. It will contain all components which user can select and Edit */
    protected JList antennaList;

    /** Scroll pane holding the list. */
    protected JScrollPane listScrollPane;

    /** Header label of the view. */
    protected TextLabel listHeaderLabel;

    /** Checkbox control to enable and disable currently selected antenna. */
    protected JCheckBox enableCheckBox;

    /** Label shown together with the enable checkbox. */
    protected TextLabel enableCheckBoxLabel;

    /** Cell selection widget: a combo box or a label. */
    protected JComponent valueComponent;

    /** First configuration properties labels */
    protected TextLabel firstLabel;

    /** First configuration properties text field */
    protected PTextField firstField;

    /** First configuration proprties range text field */
    protected TextLabel firstRangeLabel;

    /** Second configuration properties labels */
    protected TextLabel secondLabel;

    /** Second Configuration properties text field */
    protected PTextField secondField;

    /** Second configuration properties range text field */
    protected TextLabel secondRangeLabel;

    /** Third configuration properties labels */
    protected TextLabel thirdLabel;

    /** Third configuration properties text field */
    protected PTextField thirdField;

    /** third configuration properties range label */
    protected TextLabel thirdRangeLabel;

    /** Fourth configuration properties labels */
    protected TextLabel fourthLabel;

    /** Fourth configuration properties text field */
    protected PTextField fourthField;

    /** fourth configuration properties range label */
    protected TextLabel fourthRangeLabel;

    /** Status label. */
    protected TextLabel statusLabel;

    /** Choice combo box. */
    protected ComboBox choicePanel;

    /** Fifth configuration properties labels */
    protected TextLabel fifthLabel;

    /** Fifth configuration properties text field */
    protected PTextField fifthField;

    /** Label displaying an inline non-editable value in place of the fifth field. */
    protected TextLabel inlineValueLabel = new TextLabel();

    /** fifth configuration properties range label */
    protected TextLabel fifthRangeLabel;

    /** Sixth label. */
    protected TextLabel sixthLabel;

    /** Panel for the RTT settings. */
    protected RttPanel rttPanel;

    /** Panel containing the RTT related components. */
    protected JPanel contentPanel = new JPanel(new MigLayout(TEXTS[14]));

    // items we need to display texts
    private static final String TEXTS[];

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // each text is decoded with a repeating five-value XOR mask
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                switch (position % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 113;
                    break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        TEXTS = decoded;
    }

    public AbstractAntennaSettingsView(MvcModel smodel, CommissioningModel model) {
        super(smodel, model);

    }

    /** {@inheritDoc} */
    @Override
    public void load() {
        resourceBundle = MessageBundleFactory.getInstance().getBundle(getClass());
        buildComponents();
        setMessage(resourceBundle.getString(TEXTS[4]));

        rebuildPanels();
        // nls
        Localizer localizer = LocalizerFactory.create(TEXTS[5]);
        localizer.setResourceBundle(resourceBundle);
        localizer.register(new SwingLocalizerAdapter(this));
    }

    /** rebuild all panels */
    protected void rebuildPanels() {
        leftPanel.removeAll();
        rightPanel.removeAll();
        populateLeftPanel();
        populateRightPanel();
        updateVisibility();
    }

    /** Populate left panel */
    protected abstract void populateLeftPanel();

    /** Populate right panel */
    protected abstract void populateRightPanel();

    /**
     * Build whole content of dialog.
     * <p>
     * Creates components built for dialog.
     * </p>
     */
    protected void buildComponents() {
        buildPanels();
        buildList();
        buildHeader();
        buildCheckBox();
        buildFirstAndSecondFields();
        buildThirdFields();
        buildFourthFields();
        buildFifthFields();
        buildSixthFields();
    }

    /** Create main panels, left and right. */
    protected void buildPanels() {
        mainPanel = new BasePanel(new MigLayout(TEXTS[11], "", TEXTS[12]));
        add(mainPanel, TEXTS[10]);

        leftPanel = new BasePanel(new MigLayout());
        mainPanel.add(leftPanel, TEXTS[13]);
        rightPanel = new BasePanel(new MigLayout());
        mainPanel.add(rightPanel, TEXTS[9]);
    }

    /** Build list with header. */
    protected void buildList() {
        listLabel = new TextLabel();
        listLabel.setName(TEXTS[38]);
        listLabel.setLabelType(WidgetConstants.LABEL_TYPE_PRIMARY);

        antennaList = new JList(getAlsModel().getSettingsListModel());
        antennaList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        antennaList.setCellRenderer(new HardwareListRenderer(getAlsModel().getSettingsListModel()));
        antennaList.setVisibleRowCount(18);
        antennaList.setName(TEXTS[37]);
        listScrollPane = new JScrollPane(antennaList,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }

    /** Build list heading with label */
    protected void buildHeader() {
        listLabel.setLabelType(WidgetConstants.LABEL_TYPE_PRIMARY);
        listHeaderLabel = new TextLabel();
        listHeaderLabel.setName(TEXTS[29]);
        listHeaderLabel.setLabelType(WidgetConstants.LABEL_TYPE_PRIMARY);
    }

    /** Builds enable disable chekcbox for the antenna */
    protected void buildCheckBox() {
        enableCheckBox = new JCheckBox(new CheckBoxToggleAction(this));
        enableCheckBox.setText(resourceBundle.getString(TEXTS[20]));
        enableCheckBox.setMnemonic(KeyEvent.VK_I);
        enableCheckBox.setDisplayedMnemonicIndex(20);

        enableCheckBoxLabel = TextLabel.create();

        enableCheckBoxLabel.setName(TEXTS[19]);

        // using placeholder instead of combobox if the cell selection is limited but only one
        // option available or it is not required to show combobox at all
        valueComponent = TextLabel.createPlaceholder();
    }

    /** Creates components: first and second label, first and second field, range label 1 and 2 */
    protected void buildFirstAndSecondFields() {
        // azimuth label
        firstLabel = TextLabel.createWithText(resourceBundle.getString(TEXTS[25]));
        // azimuth text field
        firstField = new PTextField();
        firstField.setName(TEXTS[27]);
        firstField.setColumns(COLUMN_COUNT);
        firstField.setValidateOnFocusLost(true);
        firstField.addKeyListener(new PrimaryFieldKeyAdapter(this));
        firstLabel.setLabelFor(firstField);
        firstLabel.setDisplayedMnemonic(resourceBundle.getMnemonic(TEXTS[26]));

        // range for azimuth
        firstRangeLabel = TextLabel.create();

        // tilt label
        secondLabel = TextLabel.createWithText(resourceBundle.getString(TEXTS[23]));

        // tilt field
        secondField = new PTextField();
        secondField.setName(TEXTS[28]);
        secondField.setColumns(COLUMN_COUNT);
        secondField.setValidateOnFocusLost(true);
        secondField.addKeyListener(new SecondaryFieldKeyAdapter(this));
        secondLabel.setLabelFor(secondField);
        secondLabel.setDisplayedMnemonic(resourceBundle.getMnemonic(TEXTS[24]));

        // range for tilt
        secondRangeLabel = TextLabel.create();
    }

    /**
     * Formats label text.
     * 
     * @return formatted string
     */
    protected String formatLabelText() {
        return ComponentTextUtil.formatMessage(TEXTS[1],
                resourceBundle.getString(TEXTS[0]));
    }

    /** Creates components: Third label, Range label, and Third field */
    protected void buildThirdFields() {
        // mechanical tilt label
        thirdLabel = new TextLabel();
        thirdLabel.setName(TEXTS[6]);
        thirdLabel.setLabelType(WidgetConstants.LABEL_TYPE_SECONDARY);
        thirdRangeLabel = TextLabel.createRange();
        // mechanical tilt field
        thirdField = new PTextField();
        thirdField.setColumns(COLUMN_COUNT);
        thirdField.setValidateOnFocusLost(true);
        thirdField.setName(TEXTS[7]);
        thirdLabel.setLabelFor(thirdField);
    }

    /** Creates components: Fourth label, Range label, and Fourth field */
    protected void buildFourthFields() {
        // Index label
        fourthLabel = new TextLabel();
        fourthLabel.setName(TEXTS[22]);
        fourthLabel.setLabelType(WidgetConstants.LABEL_TYPE_SECONDARY);

        // Index field
        fourthField = new PTextField();
        fourthField.setColumns(COLUMN_COUNT);
        fourthField.setValidateOnFocusLost(true);
        fourthField.setName(TEXTS[21]);
        // Index range
        fourthRangeLabel = TextLabel.createRange();

    }

    /** Creates components: Fifth label, range label and fifth field */
    protected void buildFifthFields() {

        // fifth setting label
        fifthLabel = new TextLabel();
        fifthLabel.setName(TEXTS[31]);
        fifthLabel.setLabelType(WidgetConstants.LABEL_TYPE_SECONDARY);

        // fifth setting field
        fifthField = new PTextField();
        fifthField.setName(TEXTS[32]);
        fifthField.setColumns(COLUMN_COUNT);

        fifthField.setMandatoryEntry(true);
        fifthField.setValidateOnFocusLost(true);
        fifthLabel.setLabelFor(fifthField);

        // range for RTT Measurements
        fifthRangeLabel = TextLabel.createRange();

        fifthRangeLabel.setRangeTextIndex(resourceBundle.getString(TEXTS[30]).length());

    }

    /** Creates components: sixth label and RTT panel */
    protected void buildSixthFields() {

        sixthLabel = new TextLabel();

        sixthLabel.setName(TEXTS[8]);
        sixthLabel.setLabelType(WidgetConstants.LABEL_TYPE_PRIMARY);

        rttPanel = new RttPanel(getAlsModel());

    }

    /**
     * Gets the reference to associated model.
     * 
     * @return Associated model
     */
    public ALSModel getAlsModel() {
        return (ALSModel) super.getSettings();
    }

    @Override
    public void save() {
        antennaList.setSelectedIndex(0);

        antennaList.addListSelectionListener(new SelectionChangeListener());
        updateLabels();
        refreshAll();
        getAlsModel().attachView(this);
    }

    /** Updates visibiltiy of all gui components */
    protected void updateVisibility() {
        Boolean factoryMode = FactoryMode.isFactoryMode();

        boolean typeAllowed = getAlsModel().isAllowedType(getAlsModel().getSelectedSettings()
                .getHwModel().getTypeKey());
        boolean editable = isAntennaEditable();

        setCheckBoxVisibility(factoryMode, typeAllowed, editable);

        setFirstFieldsVisible(typeAllowed);

        setFifthFieldsVisibility(factoryMode);

        setThirdFieldsState(editable, factoryMode);
        setFourthFieldsState(editable, factoryMode);

    }

    /** Sets the visibility of the enable checkbox, its label and the cell selection widget. */
    private void setCheckBoxVisibility(Boolean factoryMode, boolean typeAllowed, boolean editable) {
        enableCheckBox.setVisible(typeAllowed && !factoryMode && editable);
        enableCheckBoxLabel.setVisible(typeAllowed && !factoryMode && editable);
        valueComponent.setVisible(typeAllowed && !factoryMode && editable);
    }

    /**
     * sets the state of the ThirdFields(thirdLabel, thirdField and thirdrangeLabel)
     * 
     * @param factoryMode
     */
    private void setThirdFieldsState(boolean editable, boolean factoryMode) {

        thirdLabel.setVisible(!factoryMode);
        thirdField.setVisible(!factoryMode);
        thirdRangeLabel.setVisible(!factoryMode);

        // setting the enable property associated with the thirdField, thirdLabel and range
        thirdLabel.setEnabled(editable);
        thirdField.setEnabled(editable);
        thirdRangeLabel.setEnabled(editable);
    }

    private void setFourthFieldsState(boolean editable, boolean factoryMode) {
        fourthLabel.setVisible(!factoryMode);
        fourthField.setVisible(!factoryMode);
        fourthRangeLabel.setVisible(!factoryMode);
        fourthLabel.setEnabled(editable);
        fourthField.setEnabled(editable);
        fourthRangeLabel.setEnabled(editable);
    }

    private void setFifthFieldsVisibility(Boolean factoryMode) {
        contentPanel.setVisible(!factoryMode);
        fifthLabel.setVisible(!factoryMode);
        fifthRangeLabel.setVisible(!factoryMode);
    }

    /** sets the visibility state of the first and second labels, fields and range labels */
    private void setFirstFieldsVisible(boolean typeAllowed) {

        firstLabel.setVisible(typeAllowed);
        firstField.setVisible(typeAllowed);
        firstRangeLabel.setVisible(typeAllowed);
        secondLabel.setVisible(typeAllowed);
        secondField.setVisible(typeAllowed);
        secondRangeLabel.setVisible(typeAllowed);
    }

    /**
     * Checks if selected antenna is user editable.
     * 
     * @return True if antenna is editable, false otherwise.
     */
    protected boolean isAntennaEditable() {
        return getAlsModel().getSelectedSettings().isDsSupported();
    }

    /** Called when view is rebuilt to update labels with new values. */
    protected void updateLabels() {

        String prefix = getPrefixText();
        String thirdLabelText = resourceBundle.getString(TEXTS[2]) + " ";
        String fourthLabelText = resourceBundle.getString(TEXTS[3]) + " ";

        updateFifthField(prefix, fourthLabelText);
        setHeaderText(prefix);
        updateThirdField(thirdLabelText);
        updateFourthField(prefix, fourthLabelText);
    }

    protected String getPrefixText() {
        return resourceBundle.getString(TEXTS[15]) + " ";
    }

    /**
     * update label about data range and its input field value constraints
     * 
     * @param prefix
     * @param fourthLabelText
     */
    protected void updateFourthField(String prefix, String fourthLabelText) {
        // fourth setting label
        int[] rangeInt = AntennaSettings.getIndexRange();
        fourthField.setRange(new Range(rangeInt[0], rangeInt[1]));
        fourthRangeLabel.setText(fourthLabelText
                + MessageFormat.format(prefix, String.valueOf(rangeInt[0]),
                        String.valueOf(rangeInt[1])));

    }

    /**
     * @param thirdLabelText
     */
    private void updateThirdField(String thirdLabelText) {
        // mechanical tilt range
        double[] mechTiltRange = AntennaSettings.getMechanicalTiltRange();
        thirdField.setRange(new Range(mechTiltRange[0], mechTiltRange[1]));
        String leftTiltStr = MessageFormat.format(resourceBundle.getString(TEXTS[33]) + " ",
                String.valueOf(mechTiltRange[0]),
                String.valueOf(mechTiltRange[1]));

        thirdRangeLabel.setText(thirdLabelText + leftTiltStr);
    }

    /** set the text of the header label */
    protected abstract void setHeaderText(String value);

    /**
     * update label about data range and its input field value constraints
     * 
     * @param prefix
     * @param fifthLabelText
     */
    protected void updateFifthField(String prefix, String fifthLabelText) {
        // min max RTT Measurements
        double[] minmax = RTTMeasurements.getBounds();
        // update RTT measurements range label here
        fifthRangeLabel
                .setText(fifthLabelText
                        + MessageFormat.format(prefix, String.valueOf(minmax[0]),
                                String.valueOf(minmax[1])));
        fifthField.setRange(new Range(minmax[0], minmax[1]));
    }

    @Override
    public void reset() {
        antennaList.setSelectedIndex(getAlsModel().getSelectedIndex());
        antennaList.requestFocusInWindow();
        antennaList.setCellRenderer(new HardwareListRenderer(getAlsModel().getSettingsListModel()));
        refreshAll();
    }

    @Override
    public ViewState createRequest() {
        return ViewState.getDefault();
    }

    /** Refresh all components with data from underlying model. */
    protected void refreshAll() {
        rebuildPanels();
        updateCheckBox();
        updateSelectionWidget();
        bindFirstDocuments();
        bindThirdDocument();
        bindFourthDocument();
        bindFifthDocument();
    }

    /** Updates checkbox state. */
    protected void updateCheckBox() {
        enableCheckBox.setEnabled(getAlsModel().getCellSelectionModel().getSize() > 0);
        enableCheckBox.setSelected(getAlsModel().getSelectedSettings().isEnabled()
                || (!getAlsModel().getSelectedSettings().getHwModel().isFree()
                       && getAlsModel().isCellUsedBySelected()));
    }

    /** Updates antenna selection widget (Combo box or label). */
    protected void updateSelectionWidget() {
        if (!getAlsModel().isAllowedType(
                getAlsModel().getSelectedSettings().getHwModel().getTypeKey())) {
            return;
        }
        boolean enabled = getAlsModel().getSelectedSettings().isEnabled();
        enableCheckBoxLabel.setEnabled(enabled);
        BasePanel parent = (BasePanel) this.valueComponent.getParent();
        Object constraints = ((MigLayout) parent.getLayout()).getComponentConstraints(valueComponent);
        int indexOfComponent = parent.indexOf(valueComponent);
        if (getAlsModel().getCellSelectionModel().getSize() > 1
                && this.valueComponent instanceof TextLabel
                && enabled) {
            parent.remove(this.valueComponent);
            this.valueComponent = new ComboBox(getAlsModel().getCellSelectionModel());
            parent.add(this.valueComponent, constraints, indexOfComponent);
            parent.revalidate();
        }

        if (((getAlsModel().getCellSelectionModel().getSize() <= 1) || !enabled)
                && !(this.valueComponent instanceof TextLabel)) {
            parent.remove(this.valueComponent);
            Dimension prefSize = valueComponent.getSize();
            this.valueComponent = new TextLabel(getAlsModel().getCellSelectionModel()
                    .getSelectedItem()
                    .toString());
            valueComponent.setSize(prefSize);
            valueComponent.setPreferredSize(prefSize);
            parent.add(valueComponent, constraints, indexOfComponent);
            parent.revalidate();
        }

        valueComponent.setEnabled(enabled);
        if (valueComponent instanceof JComboBox) {
            ((JComboBox) valueComponent).setSelectedItem(getAlsModel().getCellSelectionModel()
                    .getSelectedItem());
        } else {
            ((TextLabel) valueComponent).setText(getAlsModel().getSelectedCellName());
        }
    }

    /** Binds documents to fields showing azimuth and tilt values. */
    protected void bindFirstDocuments() {
        AntennaSettings settings = getAlsModel().getSelectedSettings();
        secondField.setDocument(settings.getTiltDocument());
        firstField.setDocument(settings.getAzimuthDocument());
        secondField.setMandatoryEntry(!(settings.getTiltDocument().isOptional() && settings.getAzimuthDocument()
                .isOptional()));
        firstField.setMandatoryEntry(!(settings.getTiltDocument().isOptional() && settings.getAzimuthDocument().isOptional()));
    }

    /** Binds document to field showing third value. */
    protected void bindThirdDocument() {
        thirdField.setDocument(getAlsModel().getSelectedSettings().getMechanicalTiltDocument());
    }

    /** Binds document to field showing fourth value. */
    protected void bindFourthDocument() {
        fourthField.setDocument(getAlsModel().getSelectedSettings().getIndexDocument());
    }

    /** Binds document to field showing fifth value. */
    protected void bindFifthDocument() {
        fifthField
                .setDocument(getAlsModel().getSelectedSettings().getRttMeasurements().getDocument());
    }

    @Override
    public void showMessage(ViewState showState) {

    }

    @Override
    public void dismiss() {
    }

    @Override
    public abstract void dismissWith(Object results);

    public abstract void refreshContent();

    /**
     * Formats and sets text in inline field and option button. If isGeop is true, then it will show
     * editable fifth field, otherwise interpolated text will be shown with inline field non
     * editable.
     * 
     * @param isGeop
     * @param inlineText
     */
    protected void updateInlineValue(boolean isGeop, String inlineText) {
        if (isGeop) {
            inlineValueLabel.setVisible(false);
            fifthField.setVisible(true);
        } else if (isAntennaEditable()) {
            fifthField.setVisible(false);
            inlineValueLabel.setVisible(true);
            inlineValueLabel.setText(inlineText);
        }

    }

    /**
     * Validates the fields of the view and shows a balloon for the first error found.
     * 
     * @return True if there are no errors, false otherwise.
     */
    public boolean validateInput() {
        Map<JComponent, ViewState> stateMap = collectErrors();
        if (stateMap.isEmpty()) {
            hideAllBalloons();
            return true;
        } else {
            for (Map.Entry<JComponent, ViewState> entry : stateMap.entrySet()) {
                showBalloon(entry.getKey(), entry.getValue());
                break;
            }
            return false;
        }
    }

    /** Tries to revalidate fields in the view and decide whether to hide balloons or not. */
    protected void revalidateFields() {
        Map<JComponent, ViewState> stateMap = collectErrors();
        if (stateMap.isEmpty()) {
            hideAllBalloons();
        }
    }

    /**
     * Collects error messages.
     * <p>
     * Collects error messages from all fields in view. This only collects messages, it does not
     * display any error or warning message.
     * </p>
     * 
     * @return Map of field and <code>ViewState</code>.
     */
    protected Map<JComponent, ViewState> collectErrors() {
        Map<JComponent, ViewState> errorMap = new HashMap<JComponent, ViewState>();

        errorMap.putAll(collectSelectionErrors());

        errorMap.putAll(collectRangeErrors());

        return Collections.unmodifiableMap(errorMap);
    }

    /**
     * Collects selection error messages.
     * 
     * @return Map of field invalid fields and view state
     */
    protected Map<JComponent, ViewState> collectSelectionErrors() {
        Map<JComponent, ViewState> selectionErrors = new HashMap<JComponent, ViewState>();

        for (Integer i : getAlsModel().getAntennaIndicesWithCells()) {
            ViewState state = ViewState.create(resourceBundle.getString(TEXTS[34]),
                    resourceBundle.getString(TEXTS[35]),
                    resourceBundle.getString(TEXTS[36]),
                    antennaList);

            Rectangle bounds = antennaList.getCellBounds(i, i);
            state.setPosition(bounds.x, bounds.y);
            selectionErrors.put(antennaList, state);
            break;
        }

        return Collections.unmodifiableMap(selectionErrors);
    }

    /**
     * Collects range error messages for the enabled antennas.
     * 
     * @return Map of field invalid fields and view state
     */
    private Map<JComponent, ViewState> collectRangeErrors() {
        Map<JComponent, ViewState> rangeErrors = new HashMap<JComponent, ViewState>();
        for (Integer i : getAlsModel().getEnabledIndices()) {
            ViewState state = ViewState.create(resourceBundle.getString(TEXTS[17]),
                    resourceBundle.getString(TEXTS[18]),
                    resourceBundle.getString(TEXTS[16]),
                    antennaList);

            Rectangle bounds = antennaList.getCellBounds(i, i);
            state.setPosition(bounds.x, bounds.y);
            rangeErrors.put(antennaList, state);
            break;
        }
        return Collections.unmodifiableMap(rangeErrors);
    }

    @Override
    public CommissioningModel getSettings() {
        return getAlsModel();
    }

    private class SelectionChangeListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting() && AbstractAntennaSettingsView.this.isVisible()) {
                int index = getAlsModel().getSelectedIndex();
                List<AntennaSettings> indices = getAlsModel().getSettingsList();
                AntennaSettings oldSettings = null;
                if (index > -1 && indices.size() > index) {
                    oldSettings = indices.get(index);
                }

                if (AbstractAntennaSettingsView.this.antennaList.getSelectedIndex() < 0) {
                    return;
                }

                getAlsModel().selectIndex(AbstractAntennaSettingsView.this.antennaList
                        .getSelectedIndex());
                if (oldSettings != null) {
                    hideAllBalloons();
                    refreshAll();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            AbstractAntennaSettingsView.this.antennaList.requestFocusInWindow();
                        }
                    });
                }

                repaint();
            }
        }
    }

}
