/*
 * Abstract Swing panel for commissioning antenna settings. It shows an antenna list beside a
 * settings area of labelled, range-checked text fields, an enable checkbox and a selector, all
 * bound to the current settings of an ALSModel. refreshContent loads the translator, creates the
 * widgets and lets subclasses place them through buildComponents and updateComponents. saveContent
 * and resetContent then push model state into the widgets through refreshAll. Picking a list row
 * moves the model's selected index and refreshes the fields. Validation turns the model's active
 * and inactive indices into balloons anchored on the list, and the key adapters and checkbox
 * action call back into this view.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.ModuleDialogListener;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextRange;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Commissioning common functionality. Sets up common fields and handles common actions.
 */
public abstract class AbstractCommissioningView extends ValidatingPanel implements ModuleDialogListener {

    private static final long serialVersionUID = 3845703929753845820L;

    /**
     * The antenna list shows three times this many rows, so 18 rows are visible before it scrolls.
     */
    public static final int DEFAULT_ROWS = 6;

    protected LayoutPanel settingsPanel;

    protected LayoutPanel leftPanel;

    protected LayoutPanel rightPanel;

    protected LabelWidget listLabel;

    protected JList antennaList;

    protected JScrollPane listScroll;

    protected LabelWidget nameLabel;

    protected JCheckBox enableCheckBox;

    protected LabelWidget enableLabel;

    /**
     * Starts as a value label; updateTextState may swap it for a SelectableComboBox and back in
     * the same layout slot, so other code should not keep its own reference to it.
     */
    protected JComponent selectorComponent;

    protected LabelWidget firstLabel;

    protected PTextField firstTextField;

    protected LabelWidget firstHint;

    protected LabelWidget secondLabel;

    protected PTextField secondTextField;

    protected LabelWidget secondHint;

    protected LabelWidget thirdLabel;

    protected PTextField thirdTextField;

    protected LabelWidget thirdHint;

    protected LabelWidget fourthLabel;

    protected PTextField fourthTextField;

    protected LabelWidget fourthHint;

    protected LabelWidget fifthLabel;

    protected PTextField fifthTextField;

    protected LabelWidget fifthHint;

    protected LabelWidget selectorLabel;

    protected SelectableComboBox selectorCombo;
    
    protected LabelWidget mandatoryLabel;

    protected PTextField mandatoryTextField;
    
    /**
     * Shown in place of the mandatory field by setMessageState when no item is selected.
     */
    protected LabelWidget messageLabel = new LabelWidget();

    protected LabelWidget mandatoryHint;

    protected LabelWidget listHeaderLabel;

    protected AntennaListModel listModel;

    /**
     * Built in a field initializer, which works because the static block has already filled
     * STRINGS when the class was loaded.
     */
    protected JPanel messagePanel =  new JPanel(new MigLayout(STRINGS[17]));

    /**
     * Range last added to the second field, kept so applyRangeDocuments can remove it before
     * adding a new one.
     */
    private TextRange lowerRange;

    /**
     * Range last added to the first field, for the same replace-then-add step as lowerRange.
     */
    private TextRange upperRange;
    
    private static final String[] STRINGS;

    static {
        // Each entry passes through decode once at class load, and the results are the fixed keys
        // and layout constraints that the rest of the class reads by index.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * Reverses the character-wise XOR scrambling of the string table.
     */
    private static String decode(String value) {
        // The XOR key cycles through five values by character position. For example, the character
        // at index 7 uses the case for 7 % 5 = 2, key 19, and index 10 starts the cycle again at
        // 102.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the shared instance of each decoded string.
        return new String(chars).intern();
    }
    
    public AbstractCommissioningView(MvcController controller, ModuleView model) {
        super(controller, model);
    }

    @Override
    public void refreshContent() {
        // The translator must be loaded first, because every create method below reads labels and
        // mnemonics from resources.
        resources = TranslatorFactory.getInstance().getTranslator(getClass());
        //CHECKSTYLE:OFF
        createComponents();
        setText2(resources.getString(STRINGS[1]));
        // Localization runs last so that it reaches every component that was just created and
        // added.
        refreshComponents();

        final Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[2]);
        localizer.setResourceBundle(resources);
        localizer.localize(new SwingContainerLocalizer(this));
        //CHECKSTYLE:ON
    }

    /**
     * Both sub-panels are emptied before buildComponents re-adds components, so repeated refreshes
     * do not add the same widgets twice. Visibility is set last, once the components are in place.
     */
    protected void refreshComponents() {
        leftPanel.removeAll();
        rightPanel.removeAll();
        
        buildComponents();
        updateComponents();
        updateVisibility();
    }
    
    protected abstract void buildComponents();
    
    protected abstract void updateComponents();
    
    //CHECKSTYLE:OFF
    protected void createComponents() {
        // Each call replaces every widget field with a new instance. The second field group is
        // built inside createFirstFieldComponents, not in a step of its own.
        createSettingsPanels();
        createListComponents();
        createEnableComponents();
        createCheckBoxComponents();
        createFirstFieldComponents();
        createThirdFieldComponents();
        createFourthFieldComponents();
        createFifthFieldComponents();
        createMandatoryFieldComponents();
        createMessageComponents();
    }
//CHECKSTYLE:ON
    protected void createSettingsPanels() {
        // The left and right panels are the containers that refreshComponents clears and
        // subclasses fill.
        settingsPanel = new LayoutPanel(new MigLayout(STRINGS[9], "", STRINGS[8]));
        add(settingsPanel, STRINGS[11]);

        leftPanel = new LayoutPanel(new MigLayout());
        settingsPanel.add(leftPanel, STRINGS[12]);

        rightPanel = new LayoutPanel(new MigLayout());
        settingsPanel.add(rightPanel, STRINGS[10]);
    }
    //CHECKSTYLE:OFF
    protected void createListComponents() {
        listLabel = new LabelWidget();
        listLabel.setName(STRINGS[27]);
        listLabel.setLabelType(LabelType.HEADER);


        // The list and its renderer share the model's settings list model, so list rows follow
        // changes to the settings.
        antennaList = new JList(getModel3().getSettingsModel());
        antennaList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        antennaList.setCellRenderer(new AntennaListCellRenderer(getModel3().getSettingsModel()));
        antennaList.setVisibleRowCount(DEFAULT_ROWS * 3);        
        antennaList.setName(STRINGS[28]);
        listScroll = new JScrollPane(antennaList,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
                );
    }

    protected void createEnableComponents() {
        listLabel.setLabelType(LabelType.HEADER);

        nameLabel = new LabelWidget();
        nameLabel.setName(STRINGS[4]);
        nameLabel.setLabelType(LabelType.HEADER);
    }

    protected void createCheckBoxComponents() {
        enableCheckBox = new JCheckBox(new ToggleAction(this));
        enableCheckBox.setText(resources.getString(STRINGS[31]));
        enableCheckBox.setMnemonic(KeyEvent.VK_I);
        // The underline is placed at character 20 of the localized text rather than at the first
        // matching letter, so the text needs more than 20 characters to show it.
        enableCheckBox.setDisplayedMnemonicIndex(20);

        enableLabel = LabelWidget.createInfoLabel();
        enableLabel.setName(STRINGS[32]);

        selectorComponent = LabelWidget.createValueLabel();
    }

    protected void createFirstFieldComponents() {
        firstLabel = LabelWidget.createFieldLabel(resources.getString(STRINGS[21]));
        
        firstTextField = new PTextField();
        firstTextField.setName(STRINGS[26]);
        firstTextField.setColumns(6);
        firstTextField.setValidateOnFocusLost(true);
        
       
        // After each key release the view hides its balloons once no errors remain; the second
        // field gets the same check below.
        firstTextField.addKeyListener(new UpperFieldKeyAdapter(this));

        firstLabel.setLabelFor(firstTextField);
        firstLabel.setDisplayedMnemonic(resources.getMnemonic(STRINGS[23]));

        firstHint = LabelWidget.createInfoLabel();

        secondLabel = LabelWidget.createFieldLabel(resources.getString(STRINGS[25]));
        
        secondTextField = new PTextField();
        secondTextField.setName(STRINGS[24]);
        secondTextField.setColumns(6);
        secondTextField.setValidateOnFocusLost(true);

        secondTextField.addKeyListener(new LowerFieldKeyAdapter(this));
       
        secondLabel.setLabelFor(secondTextField);
        secondLabel.setDisplayedMnemonic(resources.getMnemonic(STRINGS[22]));

        secondHint = LabelWidget.createInfoLabel();

    }
//CHECKSTYLE:ON
    /**
     * Form title text.
     * @return title text
     */
    protected String getTitleText() {
        // The title is the localized text passed as the argument of a fixed message format.
        return ComponentText.formatMessage(STRINGS[19], resources.getString(STRINGS[18]));
    }
//CHECKSTYLE:OFF
    private void createThirdFieldComponents() {
        thirdLabel = new LabelWidget();
        thirdLabel.setName(STRINGS[13]);
        thirdLabel.setLabelType(LabelType.FIELD);

        thirdTextField = new PTextField();
        thirdTextField.setName(STRINGS[14]);
        thirdTextField.setColumns(6);
        thirdTextField.setValidateOnFocusLost(true);

        thirdLabel.setLabelFor(thirdTextField);

        thirdHint = LabelWidget.createRangeLabel();
    }

    protected void createFourthFieldComponents() {
        //CHECKSTYLE:ON
        fourthLabel = new LabelWidget();
        fourthLabel.setName(STRINGS[30]);
        fourthLabel.setLabelType(LabelType.FIELD);
        
        fourthHint = LabelWidget.createRangeLabel();
        fourthTextField = new PTextField();
        
        fourthTextField.setColumns(6);
        fourthTextField.setValidateOnFocusLost(true);
        fourthTextField.setName(STRINGS[29]);
        fourthLabel.setLabelFor(fourthTextField);

    }
//CHECKSTYLE:OFF
    protected void createFifthFieldComponents() {
        fifthLabel = new LabelWidget();
        fifthLabel.setName(STRINGS[15]);
        fifthLabel.setLabelType(LabelType.FIELD);

        fifthTextField = new PTextField();
        fifthTextField.setColumns(6);
        fifthTextField.setValidateOnFocusLost(true);
        fifthTextField.setName(STRINGS[16]);

        fifthHint = LabelWidget.createRangeLabel();
    }
//CHECKSTYLE:ON
    protected void createMandatoryFieldComponents() {
        mandatoryLabel = new LabelWidget();
        mandatoryLabel.setName(STRINGS[7]);
        mandatoryLabel.setLabelType(LabelType.FIELD);

        mandatoryTextField = new PTextField();

        mandatoryTextField.setName(STRINGS[5]);
        mandatoryTextField.setColumns(6);
        mandatoryTextField.setMandatoryEntry(true);
        mandatoryTextField.setValidateOnFocusLost(true);

        mandatoryLabel.setLabelFor(mandatoryTextField);

        mandatoryHint = LabelWidget.createRangeLabel();
        // The index is the length of the localized string, so it follows whichever translation is
        // loaded.
        mandatoryHint.setRangeTextIndex(resources.getString(STRINGS[6])
                .length());
    }

    protected void createMessageComponents() {
        listHeaderLabel = new LabelWidget();
        listHeaderLabel.setName(STRINGS[20]);
        listHeaderLabel.setLabelType(LabelType.HEADER);

        listModel = createListModel();
    }
//CHECKSTYLE:OFF
    protected AntennaListModel createListModel() {
        return new AntennaListModel(getModel3());
    }
//CHECKSTYLE:ON
    public ALSModel getModel3() {
        // Narrows the model from the base class, so the view only works with an ALSModel; any
        // other model fails this cast.
        return (ALSModel) super.getModel();
    }

    @Override
    public void saveContent() {
        // Row 0 is selected before the listener is attached, so this first selection does not run
        // the refresh in ListSelectionHandler.
        antennaList.setSelectedIndex(0);
        antennaList.addListSelectionListener(new ListSelectionHandler());

        updateLabels();
        refreshAll();

        // The view registers as a dialog listener only after the widgets have been filled.
        getModel3().addDialogListener(this);
    }
//CHECKSTYLE:OFF
    protected void updateVisibility() {
        // The flag is unboxed wherever it is negated below.
        Boolean isErrorView = FeatureFlags.isErrorView();
        boolean isAntennaAlsEnabled = getModel3().isAlsSupported(getModel3().getCurrentSettings().getAntenna().getType());
        boolean isAntennaEnabled = isAntennaEnabled();
        
        setDefinedVisibility(isErrorView, isAntennaAlsEnabled, isAntennaEnabled);
        setFieldsVisibility(isAntennaAlsEnabled);
        setListVisibility(isErrorView);
        setFirstGroupState(isAntennaEnabled, isErrorView);
        setSecondGroupState(isAntennaEnabled, isErrorView);
    }
    
    private void setDefinedVisibility(Boolean isErrorView, boolean isAntennaAlsEnabled, boolean isAntennaEnabled) {
        // The checkbox, its label and the selector appear only when the antenna type supports ALS,
        // the flag is off and the current antenna is enabled; if any of the three fails, all are
        // hidden.
        enableCheckBox.setVisible(isAntennaAlsEnabled && !isErrorView && isAntennaEnabled);
        enableLabel.setVisible(isAntennaAlsEnabled && !isErrorView && isAntennaEnabled);
        selectorComponent.setVisible(isAntennaAlsEnabled && !isErrorView && isAntennaEnabled);
    }
    private void setFirstGroupState(boolean isAntennaEnabled, boolean isErrorView) {
        // The fourth-field group is hidden when the flag is on and greyed out, but still shown,
        // when the antenna is disabled.
        fourthLabel.setVisible(!isErrorView);
        fourthTextField.setVisible(!isErrorView);
        fourthHint.setVisible(!isErrorView);
        
        fourthLabel.setEnabled(isAntennaEnabled);
        fourthTextField.setEnabled(isAntennaEnabled);
        fourthHint.setEnabled(isAntennaEnabled);
    }
    
    private void setSecondGroupState(boolean isAntennaEnabled, boolean isErrorView) {
        
        fifthLabel.setVisible(!isErrorView);
        fifthTextField.setVisible(!isErrorView);
        fifthHint.setVisible(!isErrorView);
        
        fifthLabel.setEnabled(isAntennaEnabled);
        fifthTextField.setEnabled(isAntennaEnabled);
        fifthHint.setEnabled(isAntennaEnabled);
    }
    

    private void setListVisibility(Boolean isErrorView) {
        // Only the label and hint of the mandatory group are hidden here; the field's own
        // visibility is left to setMessageState.
        messagePanel.setVisible(!isErrorView);
        mandatoryLabel.setVisible(!isErrorView);
        mandatoryHint.setVisible(!isErrorView);
    }
    
    private void setFieldsVisibility(boolean isAntennaAlsEnabled) {
        // The first and second fields with their hints appear only for antenna types the model
        // reports as ALS-capable.
        firstLabel.setVisible(isAntennaAlsEnabled);
        firstTextField.setVisible(isAntennaAlsEnabled);
        firstHint.setVisible(isAntennaAlsEnabled);
        
        secondLabel.setVisible(isAntennaAlsEnabled);
        secondTextField.setVisible(isAntennaAlsEnabled);
        secondHint.setVisible(isAntennaAlsEnabled);
    }
    
    protected boolean isAntennaEnabled() {
        return getModel3().getCurrentSettings()
                .isEnabled();
    }
//CHECKSTYLE:ON
    protected void updateLabels() {
        String pattern = getLabelPrefix();
        // The fourth field uses a prefix of its own and its own pattern; the others share
        // valuePrefix and the label pattern.
        String fourthPrefix = resources.getString(STRINGS[40]) + " ";
        String valuePrefix = resources.getString(STRINGS[39]) + " ";
        
        setMeasurementText(pattern, valuePrefix);
        setRangeTexts(pattern);
        
        setThirdText(pattern, valuePrefix);
        setFourthText(fourthPrefix);
        setFifthText(pattern, valuePrefix);
    }

    protected String getLabelPrefix() {
        return resources.getString(STRINGS[3]) + " ";
    }

    protected void setFifthText(String pattern, String valuePrefix) {
        // Each bound is turned into text for the pattern's arguments. For example, bounds {0, 90}
        // give "0" and "90", and the hint reads valuePrefix followed by the formatted pattern.
        int[] margin = AntennaSettings.getSecondaryIntegerBounds();
        
        fifthTextField.addRange(new TextRange(margin[0],
                margin[1]));
        fifthHint.setText(valuePrefix + MessageFormat.format(pattern,
                String.valueOf(margin[0]),
                String.valueOf(margin[1])));
    }

    private void setThirdText(String pattern, String valuePrefix) {
        int[] bounds = AntennaSettings.getIntegerBounds();
        thirdTextField.addRange(new TextRange(bounds[0],
                bounds[1]));
        thirdHint.setText(valuePrefix + MessageFormat.format(pattern,
                String.valueOf(bounds[0]),
                String.valueOf(bounds[1])));
    }
//CHECKSTYLE:OFF
    private void setFourthText(String pattern) {
        // The parameter holds the fourth prefix, not a pattern. Decimal bounds print with a
        // fraction, so a bound of 2 shows as "2.0".
        double[] doubles = AntennaSettings.getDecimalBounds();

        fourthTextField.addRange(new TextRange(doubles[0],
                doubles[1]));
        fourthHint.setText(pattern + MessageFormat.format(resources.getString(STRINGS[0]) + " ",
                String.valueOf(doubles[0]),
                String.valueOf(doubles[1])));
    }
//CHECKSTYLE:ON
    protected void setRangeTexts(String pattern) {

        // Ranges are read from the current settings, placed on the fields, written back to the
        // settings and then shown in the hints. The array needs at least two rows of two values.
        double[][] ranges = getModel3().getCurrentSettings()
                .getRanges();

        applyRangeDocuments(ranges);
        storeRanges(ranges);
        setRangeLabels(pattern, ranges);
    }

    private void setRangeLabels(String pattern, double[][] ranges) {
        // Row 0 holds the second field's bounds and row 1 the first field's, the same mapping used
        // by applyRangeDocuments.
        secondHint.setText(MessageFormat.format(pattern,
                String.valueOf(ranges[0][0]),
                String.valueOf(ranges[0][1])));

        firstHint.setText(MessageFormat.format(pattern,
                String.valueOf(ranges[1][0]),
                String.valueOf(ranges[1][1])));
    }

    private void storeRanges(double[][] ranges) {
        getModel3().getCurrentSettings()
                .setRanges(ranges);
    }

    private void applyRangeDocuments(double[][] ranges) {
        if (lowerRange != null) {
            secondTextField.removeRange(lowerRange);
        }

        // Removing the stored range before adding the new one keeps one range per field across
        // refreshes; without it each refreshAll would add another range to the field.
        lowerRange = new TextRange(ranges[0][0],
                ranges[0][1]);
        secondTextField.addRange(lowerRange);

        if (upperRange != null) {
            firstTextField.removeRange(upperRange);
        }

        upperRange = new TextRange(ranges[1][0],
                ranges[1][1]);
        firstTextField.addRange(upperRange);
    }

    protected void setMeasurementText(String pattern, String valuePrefix) {
        // Element 0 is the lower measurement limit and element 1 the upper one, used for both the
        // hint text and the range check.
        double[] limits = RTTMeasurements.getLimits();
       
        mandatoryHint.setText(valuePrefix + MessageFormat.format(pattern,
                String.valueOf(limits[0]),
                String.valueOf(limits[1])));

        mandatoryTextField.addRange(new TextRange(limits[0],
                limits[1]));
    }

    @Override
    public void resetContent() {
        // Restores the list selection from the model and installs a new renderer built from the
        // current settings model before refreshing.
        antennaList.setSelectedIndex(getModel3().getSelectedIndex());
        antennaList.requestFocusInWindow();
        antennaList.setCellRenderer(new AntennaListCellRenderer(getModel3().getSettingsModel()));

        refreshAll();
    }

    @Override
    public MeasurementProcess createHelpInfo() {
        return MeasurementProcess.createDefault();
    }

    protected void refreshAll() {
        // Components are rebuilt first, and the checkbox, selector and field documents are then
        // bound to the current settings. Range texts are set again at the end using the current
        // settings.
        refreshComponents();
        updateEnableState();
        updateTextState();
        updateDocuments();
        updateThirdDocument();
        updateFourthDocument();
        updateFifthDocument();
        updateMandatoryDocument();
        setRangeTexts(getLabelPrefix());
    }

    protected void updateEnableState() {
        // The checkbox can be used only while the main selector has at least one entry.
        enableCheckBox.setEnabled(getModel3().getMainSelector()
                .getSize() > 0);

        // By operator precedence this reads isLocked() || (!isDefined() && hasConflict()). For
        // example, an unlocked, undefined antenna shows the box ticked only when the model reports
        // a conflict.
        enableCheckBox.setSelected(getModel3().getCurrentSettings()
                .isLocked() || !getModel3().getCurrentSettings()
                .getAntenna()
                .isDefined() && getModel3().hasConflict());
    }
//CHECKSTYLE:OFF
    protected void updateTextState() {
        
        // Nothing is updated for antenna types without ALS support, which also leaves the selector
        // as it is.
        if(!getModel3().isAlsSupported(getModel3().getCurrentSettings().getAntenna().getType()))
            return;
        
        boolean enabled = getModel3().getCurrentSettings().isLocked();

        enableLabel.setEnabled(enabled);
        // The selector must already sit in a LayoutPanel with a MigLayout; its constraints and
        // index are saved so any replacement takes the same slot.
        LayoutPanel parent = (LayoutPanel) selectorComponent.getParent();
        MigLayout layout = (MigLayout)parent.getLayout();
        Object constraints = layout.getComponentConstraints(selectorComponent);
        int index = parent.indexOf(selectorComponent);

            // A combo box is used only when there is more than one choice and the settings are
            // locked; otherwise the code below falls back to a label showing the selected item.
            if (getModel3().getMainSelector().getSize() > 1 && selectorComponent instanceof LabelWidget && enabled) {
                parent.remove(selectorComponent);
                selectorComponent = new SelectableComboBox(getModel3().getMainSelector());
                parent.add(selectorComponent, constraints, index);
                parent.revalidate();
            }
            
        if ((getModel3().getMainSelector().getSize() <= 1 || !enabled) && !(selectorComponent instanceof LabelWidget)) {
            parent.remove(selectorComponent);            
            // The label takes over the combo box's current size so the layout does not jump when
            // the widgets are swapped.
            Dimension size = selectorComponent.getSize();
            selectorComponent = new LabelWidget(getModel3().getMainSelector().getSelectedItem().toString());
            selectorComponent.setSize(size);
            selectorComponent.setPreferredSize(size);
            parent.add(selectorComponent, constraints, index);
            parent.revalidate();
        }

        selectorComponent.setEnabled(enabled);
        
        // After any swap, the combo box is set to the model's selected item, while a label shows
        // the model's selected label text.
        if(selectorComponent instanceof JComboBox) {
            ((JComboBox)selectorComponent).setSelectedItem(getModel3().getMainSelector().getSelectedItem());
        }
        else {
            ((LabelWidget)selectorComponent).setText(getModel3().getSelectedLabel());
        }
    }
//CHECKSTYLE:ON
    protected void updateDocuments() {
        AntennaSettings settings = getModel3().getCurrentSettings();

        // The second field edits the primary document and the first field edits the secondary one.
        secondTextField.setDocument(settings.getPrimaryDocument());
        firstTextField.setDocument(settings.getSecondaryDocument());
        
        // Both fields become mandatory as soon as either document has content. For example,
        // primary "5" with an empty secondary makes both mandatory, and both empty makes neither
        // mandatory.
        secondTextField.setMandatoryEntry(!settings.getPrimaryDocument()
                .isEmpty() || !settings.getSecondaryDocument()
                .isEmpty());
        firstTextField.setMandatoryEntry(!settings.getPrimaryDocument()
                .isEmpty() || !settings.getSecondaryDocument()
                .isEmpty());
    }

    protected void updateFourthDocument() {
        fourthTextField.setDocument(getModel3().getCurrentSettings()
                .getDecimalDocument());
    }

    protected void updateThirdDocument() {
        boolean isVisible = getModel3().getCurrentSettings()
                .hasIntegerValue();
        
        thirdLabel.setVisible(isVisible);
        thirdTextField.setVisible(isVisible);
        thirdHint.setVisible(isVisible);

        // A hidden integer value is cleared unless the settings ask to keep it, so a stale number
        // is not carried over.
        if (!isVisible && !getModel3().getCurrentSettings()
                .keepsIntegerValue()) {
            getModel3().getCurrentSettings()
                    .getIntegerDocument()
                    .clear();
        }

        thirdTextField.setDocument(getModel3().getCurrentSettings()
                .getIntegerDocument());
    }

    protected void updateFifthDocument() {
        fifthTextField.setDocument(getModel3().getCurrentSettings()
                .getSecondaryIntegerDocument());
    }

    protected void updateMandatoryDocument() {
        mandatoryTextField.setDocument(getModel3().getCurrentSettings().getMeasurements().getDocument());
    }

    @Override
    public void onDialogResult(MeasurementProcess state) {
    }

    @Override
    public void onDeactivate() {
    }

    @Override
    public abstract void onModelEvent(Object param);

    public abstract void handleSelectionChange();
    
    /**
     * When nothing is selected and the antenna is disabled, neither branch runs and both widgets
     * keep their current visibility.
     */
    protected void setMessageState(boolean isAnySelected, String message) {
        if(isAnySelected) {
            messageLabel.setVisible(false);
            mandatoryTextField.setVisible(true);
        } else if(isAntennaEnabled()) {
            mandatoryTextField.setVisible(false);
            messageLabel.setVisible(true);
            messageLabel.setText(message);
        }
    }
    
    public boolean validateInput() {
        // Every error is keyed on antennaList, so the map holds at most one entry and at most one
        // balloon is shown.
        Map<JComponent, MeasurementProcess> mapping = collectErrors();

        if(mapping.isEmpty()) {
            hideBalloons();
            return true;
        }
        for(Map.Entry<JComponent, MeasurementProcess> entry : mapping.entrySet()) {
            showBalloon(entry.getKey(), entry.getValue());
            break;
        }
        return false;
    }

    /**
     * Only ever hides balloons, once all errors are gone; it never shows new ones, so typing
     * clears errors without raising new balloons while the user edits.
     */
    protected void validateIfClear() {
        Map<JComponent, MeasurementProcess> mapping = collectErrors();

        if(mapping.isEmpty()) {
            hideBalloons();
        }
    }

    protected Map<JComponent, MeasurementProcess> collectErrors() {
        Map<JComponent, MeasurementProcess> mapping = new HashMap<JComponent, MeasurementProcess>();

        // Both maps use the same antennaList key, so when both have an error the range-error
        // balloon replaces the list-error one.
        mapping.putAll(collectListErrors());
        mapping.putAll(collectRangeErrors());
        
        return Collections.unmodifiableMap(mapping);
    }

    protected Map<JComponent, MeasurementProcess> collectListErrors() {
        Map<JComponent, MeasurementProcess> mapping = new HashMap<JComponent, MeasurementProcess>();
        // The TreeSet iterates in ascending order, so the balloon points at the lowest active
        // index and the loop stops after it.
        TreeSet<Integer> indices = getModel3().getActiveIndices();

        if (!indices.isEmpty()) {
            for (int index : indices) {
                MeasurementProcess balloon = MeasurementProcess.create(resources.getString(STRINGS[37]),
                        resources.getString(STRINGS[36]),
                        resources.getString(STRINGS[38]),
                        antennaList);
                // The balloon is anchored at the top-left corner of that row's cell in the list.
                Rectangle rect = antennaList.getCellBounds(index, index);

                balloon.setLocation(rect.x, rect.y);
                mapping.put(antennaList, balloon);
                break;
            }
        }
        return Collections.unmodifiableMap(mapping);
    }

    private Map<JComponent, MeasurementProcess> collectRangeErrors() {
        Map<JComponent, MeasurementProcess> mapping = new HashMap<JComponent, MeasurementProcess>();
        // Same as collectListErrors but for the model's inactive indices, again using the lowest
        // index only.
        TreeSet<Integer> indices = getModel3().getInactiveIndices();

        if (!indices.isEmpty()) {
            for (int index : indices) {
                MeasurementProcess balloon = MeasurementProcess.create(resources.getString(STRINGS[33]),
                        resources.getString(STRINGS[35]),
                        resources.getString(STRINGS[34]),
                        antennaList);
                Rectangle rect = antennaList.getCellBounds(index, index);

                balloon.setLocation(rect.x, rect.y);
                mapping.put(antennaList, balloon);
                break;
            }
        }
        return Collections.unmodifiableMap(mapping);
    }

    private class ListSelectionHandler implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent event) {
            // Intermediate drag events and changes while the panel is hidden are ignored.
            if (event.getValueIsAdjusting() || !isVisible())
                return;

            AntennaSettings previous = null;
            // The previous settings are read before the model's index moves; an index of -1 or one
            // past the end of the list leaves previous null.
            int previousIndex = getModel3().getSelectedIndex();
            List<AntennaSettings> list = getModel3().getSettingsList();

            if (previousIndex > -1 && list.size() > previousIndex)
                previous = list.get(previousIndex);

            // A cleared selection leaves the model's selected index unchanged.
            if (antennaList.getSelectedIndex() < 0)
                return;

            getModel3().setSelectedIndex(antennaList.getSelectedIndex());

            // A full refresh happens only when a valid row was selected before. The focus request
            // is queued with invokeLater so it runs after the rebuild finishes and the list gets
            // focus back.
            if (previous != null) {
                hideBalloons();
                refreshAll();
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

    @Override
    public ModuleView getModel() {
        return getModel3();
    }
}
// CHECKSTYLE:ON
