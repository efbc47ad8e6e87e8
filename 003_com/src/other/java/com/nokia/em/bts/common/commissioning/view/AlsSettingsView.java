package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.CommissioningListener;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Common view for the ALS commissioning step. This view holds the list of antennas; subclasses add their own panels
 * in {@link #createCustomPanels()} and bind them in {@link #bindCustomPanels()}. The content of the left and right
 * panels is removed whenever {@link #rebuildLayout()} is called, for instance from {@link #refreshView()}.
 */
public abstract class AlsSettingsView extends ValidatingBalloonPanel implements CommissioningListener {

    private static final long serialVersionUID = 3845703929753845820L;

    public static final int DEFAULT_ROWS = 6;

    protected Panel topPanel;

    /** Left part of the top panel. */
    protected Panel leftPanel;

    /** Right part of the top panel. */
    protected Panel rightPanel;

    protected FormLabel listLabel;
    protected JList antennaList;
    protected JScrollPane listScrollPane;

    protected FormLabel secondLabel;
    protected JCheckBox enableCheckBox;
    protected FormLabel checkBoxLabel;
    protected JComponent extraControl;

    protected FormLabel firstFieldLabel;
    protected PTextField firstField;
    protected FormLabel firstRangeLabel;
    protected FormLabel secondFieldLabel;
    protected PTextField secondField;
    protected FormLabel secondRangeLabel;

    protected FormLabel thirdFieldLabel;
    protected PTextField thirdField;
    protected FormLabel thirdRangeLabel;

    protected FormLabel fourthFieldLabel;
    protected PTextField fourthField;
    protected FormLabel fourthRangeLabel;

    protected FormLabel fifthFieldLabel;
    protected PTextField fifthField;
    protected FormLabel fifthRangeLabel;

    protected FormLabel sixthLabel;
    protected CellEditorHelper sixthComponent;
    protected FormLabel sixthFieldLabel;
    protected PTextField sixthField;
    /** This label shows a note in place of the RTT field. */
    protected FormLabel noteLabel = new FormLabel();
    protected FormLabel sixthRangeLabel;

    protected FormLabel statusLabel;

    protected ListPresenter listPresenter;

    protected JPanel sixthRowPanel;

    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes an obfuscated string literal by XOR-ing each character with a key chosen by its position.
     * 
     * @param value
     *            the encoded literal
     * @return the decoded string
     */
    private static String decode(final String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     * 
     * @param context
     *            the view context
     * @param model
     *            the model
     */
    public AlsSettingsView(final MvcContext context, final CommissioningModel5 model) {
        super(context, model);
        sixthRowPanel = new JPanel(new MigLayout(STRINGS[35]));
    }

    @Override
    public void clearContent() {
        localizer = TranslatorFactory.getInstance().getBundle(getClass());
        createComponents();
        setMessage(localizer.getText(STRINGS[39]));
        // rebuild center panel with new components
        rebuildLayout();
        final Localizer menuItemLocalizer = LocalizerFactory.create(STRINGS[40]);
        menuItemLocalizer.setResourceBundle(localizer);
        menuItemLocalizer.localize(new ContainerLocalizer(this));
    }

    /**
     * Method to rebuild the layout &amp; add all the form rows.
     * 
     */
    protected void rebuildLayout() {
        leftPanel.removeAll();
        rightPanel.removeAll();

        createCustomPanels();
        bindCustomPanels();

        updateVisibility();
    }

    /**
     * This is the extension point for different views to fill their own panels, the left and the right part of the
     * general settings panel.
     */
    protected abstract void createCustomPanels();

    /**
     * This is the extension point for different views to bind the model to the created panels. This is called in
     * {@link #rebuildLayout()} after the custom panels are created.
     */
    protected abstract void bindCustomPanels();

    /**
     * Method to create all view's components.
     */
    protected void createComponents() {
        createPanels();
        createList();
        createTitleLabels();
        createCheckBox();
        createFields();
        createThirdRow();
        createFourthRow();
        createFifthRow();
        createSixthRow();
        createLastRow();
    }

    /**
     * Creates the top panel and adds it to this view; the left and right panels are added to the top panel.
     * 
     */
    protected void createPanels() {
        topPanel = new Panel(new MigLayout(STRINGS[30], "", STRINGS[32]));
        add(topPanel, STRINGS[31]);

        leftPanel = new Panel(new MigLayout());
        topPanel.add(leftPanel, STRINGS[33]);

        rightPanel = new Panel(new MigLayout());
        topPanel.add(rightPanel, STRINGS[34]);

    }

    /**
     * creates the ui elements to be displayed in the antenna list.
     */
    protected void createList() {
        listLabel = new FormLabel();
        listLabel.setName(STRINGS[27]);
        listLabel.setLabelType(LabelType.HEADER);
        // model is the list model
        antennaList = new JList(getModel2().getListModel());
        antennaList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        antennaList.setCellRenderer(new AntennaCellRenderer(getModel2().getListModel()));
        antennaList.setVisibleRowCount(18);
        antennaList.setName(STRINGS[28]);
        listScrollPane = new JScrollPane(antennaList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }

    /**
     * Creates title labels for the first and second row.
     * 
     */
    protected void createTitleLabels() {
        listLabel.setLabelType(LabelType.HEADER);

        secondLabel = new FormLabel();
        secondLabel.setName(STRINGS[6]);
        secondLabel.setLabelType(LabelType.HEADER);
    }

    /**
     * Creates the enable check box with its label and the extra control.
     */
    protected void createCheckBox() {
        this.enableCheckBox = new JCheckBox(new CheckBoxAction(this));
        this.enableCheckBox.setText(localizer.getText(STRINGS[4]));
        this.enableCheckBox.setMnemonic(KeyEvent.VK_I);
        this.enableCheckBox.setDisplayedMnemonicIndex(20);
        this.checkBoxLabel = FormLabel.createTextLabel();
        this.checkBoxLabel.setName(STRINGS[5]);
        this.extraControl = FormLabel.createValueLabel();
    }

    /**
     * creates input fields for the antenna settings.
     */
    protected void createFields() {
        firstFieldLabel = FormLabel.createFieldLabel(localizer.getText(STRINGS[7]));
        firstField = new PTextField();

        firstField.setName(STRINGS[12]);
        firstField.setColumns(6);
        firstField.setValidateOnFocusLost(true);
        firstField.addKeyListener(new FirstFieldKeyListener(this));
        firstFieldLabel.setLabelFor(firstField);
        firstFieldLabel.setDisplayedMnemonic(localizer.getMnemonic(STRINGS[8]));
        firstRangeLabel = FormLabel.createTextLabel();

        secondFieldLabel = FormLabel.createFieldLabel(localizer.getText(STRINGS[9]));
        secondField = new PTextField();
        secondField.setName(STRINGS[10]);
        secondField.setColumns(6);
        secondField.setValidateOnFocusLost(true);
        secondField.addKeyListener(new SecondFieldKeyListener(this));
        secondFieldLabel.setLabelFor(secondField);
        secondFieldLabel.setDisplayedMnemonic(localizer.getMnemonic(STRINGS[11]));
        secondRangeLabel = FormLabel.createTextLabel();
    }

    protected String getTitle() {
        return (ComponentText.formatSingle(STRINGS[3], localizer.getText(STRINGS[2])));
    }

    /**
     * creates the third row.
     */
    private void createThirdRow() {

        thirdFieldLabel = new FormLabel();
        thirdFieldLabel.setName(STRINGS[18]);
        thirdFieldLabel.setLabelType(LabelType.FIELD);

        thirdField = new PTextField();

        thirdField.setName(STRINGS[17]);
        thirdField.setColumns(6);
        thirdField.setValidateOnFocusLost(true);

        thirdFieldLabel.setLabelFor(thirdField);
        thirdRangeLabel = FormLabel.createRangeLabel();
    }

    /**
     * creates the fourth row.
     */
    protected void createFourthRow() {
        fourthFieldLabel = new FormLabel();
        fourthFieldLabel.setName(STRINGS[22]);
        fourthFieldLabel.setLabelType(LabelType.FIELD);

        fourthRangeLabel = FormLabel.createRangeLabel();

        fourthField = new PTextField();
        fourthField.setColumns(6);
        fourthField.setValidateOnFocusLost(true);

        fourthField.setName(STRINGS[23]);

        // set labels:
        fourthFieldLabel.setLabelFor(fourthField);
    }

    /**
     * creates the fifth row.
     */
    protected void createFifthRow() {
        fifthFieldLabel = new FormLabel();
        fifthFieldLabel.setName(STRINGS[21]);
        fifthFieldLabel.setLabelType(LabelType.FIELD);

        fifthField = new PTextField();
        fifthField.setColumns(6);
        fifthField.setValidateOnFocusLost(true);
        fifthField.setName(STRINGS[20]);
        fifthRangeLabel = FormLabel.createRangeLabel();
    }

    /**
     * creates the sixth row for mandatory RTT input.
     */
    protected void createSixthRow() {
        sixthFieldLabel = new FormLabel();
        sixthFieldLabel.setName(STRINGS[25]);
        sixthFieldLabel.setLabelType(LabelType.FIELD);

        sixthField = new PTextField();
        sixthField.setName(STRINGS[24]);

        sixthField.setColumns(6);
        sixthField.setMandatoryEntry(true);
        sixthField.setValidateOnFocusLost(true);
        sixthFieldLabel.setLabelFor(sixthField);

        sixthRangeLabel = FormLabel.createRangeLabel();
        sixthRangeLabel.setRangeTextIndex(localizer.getText(STRINGS[26]).length());
    }

    /**
     * Creates elements to the bottom of the panel.
     */
    protected void createLastRow() {
        statusLabel = new FormLabel();
        statusLabel.setName(STRINGS[16]);
        statusLabel.setLabelType(LabelType.HEADER);
        listPresenter = createListPresenter();
    }

    protected ListPresenter createListPresenter() {
        return new ListPresenter(getModel2());
    }

    public ALSModel getModel2() {
        return (ALSModel) super.getModel();
    }

    @Override
    public void bindView() {
        antennaList.setSelectedIndex(0);
        antennaList.addListSelectionListener(new ListSelectionHandler());
        updateLabels();

        refreshView();
        // register to the model to get update notifications
        getModel2().addListener(this);
    }

    /**
     * Shows or hides the rows depending on factory mode, the selected item and the feature state.
     */
    protected void updateVisibility() {
        Boolean factoryMode = ComponentFactory.isFactoryMode();
        boolean visibleItem = this.getModel2().canSelect(
                this.getModel2().getSelectedSettings().getHardwareModel().getType());

        boolean enabled = this.isFeatureEnabled();

        this.setCheckBoxesVisible(factoryMode, visibleItem, enabled);
        this.setFieldsVisible(visibleItem);
        this.setSixthRowVisible(factoryMode);
        this.setFourthRowState(enabled, factoryMode);
        this.setFifthRowState(enabled, factoryMode);
    }

    /**
     * Show the check boxes if we are not in factory mode.
     * 
     * @param factoryMode
     *            factory mode
     * @param visibleItem
     *            can the selected item be selected
     * @param enabled
     *            enabled
     */
    private void setCheckBoxesVisible(final Boolean factoryMode, final boolean visibleItem, final boolean enabled) {
        this.enableCheckBox.setVisible(visibleItem && !factoryMode.booleanValue() && enabled);
        this.checkBoxLabel.setVisible(visibleItem && !factoryMode.booleanValue() && enabled);
        this.extraControl.setVisible(visibleItem && !factoryMode.booleanValue() && enabled);
    }

    /**
     * Show or hide the fourth row.
     * 
     * @param enabled
     *            if the row is editable
     * @param visibleItem
     *            the row is hidden if this is true
     */
    private void setFourthRowState(final boolean enabled, final boolean visibleItem) {
        this.fourthFieldLabel.setVisible(!visibleItem);
        this.fourthField.setVisible(!visibleItem);
        this.fourthRangeLabel.setVisible(!visibleItem);
        this.fourthFieldLabel.setEnabled(enabled);
        this.fourthField.setEnabled(enabled);
        this.fourthRangeLabel.setEnabled(enabled);
    }

    /**
     * Show or hide the fifth row.
     * 
     * @param enabled
     *            if the row is editable
     * @param visibleItem
     *            the row is hidden if this is true
     */
    private void setFifthRowState(final boolean enabled, final boolean visibleItem) {
        this.fifthFieldLabel.setVisible(!visibleItem);
        this.fifthField.setVisible(!visibleItem);
        this.fifthRangeLabel.setVisible(!visibleItem);
        this.fifthFieldLabel.setEnabled(enabled);
        this.fifthField.setEnabled(enabled);
        this.fifthRangeLabel.setEnabled(enabled);
    }

    /**
     * Show the sixth row if we are not in factory mode.
     * 
     * @param factoryMode
     *            factory
     */
    private void setSixthRowVisible(final Boolean factoryMode) {
        this.sixthRowPanel.setVisible(!factoryMode.booleanValue());
        this.sixthFieldLabel.setVisible(!factoryMode.booleanValue());
        this.sixthRangeLabel.setVisible(!factoryMode.booleanValue());
    }

    /**
     * Set the visibility of the first and second rows.
     * 
     * @param visibleItem
     *            should the rows be shown
     */
    private void setFieldsVisible(final boolean visibleItem) {
        this.firstFieldLabel.setVisible(visibleItem);
        this.firstField.setVisible(visibleItem);
        this.firstRangeLabel.setVisible(visibleItem);
        this.secondFieldLabel.setVisible(visibleItem);
        this.secondField.setVisible(visibleItem);
        this.secondRangeLabel.setVisible(visibleItem);
    }

    /**
     * Return whether the extended feature of the selected antenna settings is enabled.
     * @return is the feature enabled
     */
    protected boolean isFeatureEnabled() {
        return getModel2().getSelectedSettings().isExtendedEnabled();
    }

    /**
     * Update the range labels of all rows.
     */
    protected void updateLabels() {
        String label = this.getLabelPrefix();
        String mark = this.localizer.getText(STRINGS[1]) + " ";
        String hot = this.localizer.getText(STRINGS[0]) + " ";
        this.updateSixthRowRange(label, hot);
        this.updateFieldRanges(label);
        this.updateThirdRowRange(label, hot);
        this.updateFourthRowRange(mark);
        this.updateFifthRowRange(label, hot);
    }

    /**
     * Returns the range text pattern, followed by a space.
     *
     * @return String
     *            The range pattern
     */
    protected String getLabelPrefix() {
        return this.localizer.getText(STRINGS[19]) + " ";
    }

    /**
     * Update the fifth row.
     * @param base
     *            The range pattern
     * @param label
     *            The text put in front of the range
     */
    protected void updateFifthRowRange(final String base, final String label) {
        int[] widthRange = AntennaSettings.getSecondaryIntegerRange();
        this.fifthField.addValidator(new RangeValidator(widthRange[0], widthRange[1]));
        this.fifthRangeLabel.setText(label
                + MessageFormat.format(base, String.valueOf(widthRange[0]), String.valueOf(widthRange[1])));
    }

    /**
     * Update the third row
     * @param base
     *            The range pattern
     * @param label
     *            The text put in front of the range
     */
    private void updateThirdRowRange(final String base, final String label) {
        int[] gainRange = AntennaSettings.getIntegerRange();
        this.thirdField.addValidator(new RangeValidator(gainRange[0], gainRange[1]));
        this.thirdRangeLabel.setText(label
                + MessageFormat.format(base, String.valueOf(gainRange[0]), String.valueOf(gainRange[1])));
    }

    /**
     * Update the fourth row.
     * @param base
     *            The text put in front of the range
     */
    private void updateFourthRowRange(final String base) {
        double[] azRange = AntennaSettings.getDecimalRange();
        this.fourthField.addValidator(new RangeValidator(azRange[0], azRange[1]));
        this.fourthRangeLabel.setText(base
                + MessageFormat.format(this.localizer.getText(STRINGS[29]) + " ", String.valueOf(azRange[0]), String
                        .valueOf(azRange[1])));
    }

    /**
     * Update the first and second rows.
     * @param base
     *            The range pattern
     */
    protected void updateFieldRanges(final String base) {
        double[][] bounds = this.getModel2().getSelectedSettings().getBounds();
        this.bindRangeDocuments(bounds);
        // update stored ranges:
        this.storeRanges(bounds);
        // update range texts:
        this.setRangeTexts(base, bounds);
    }

    /**
     * called when range texts are set.
     * 
     * @param base
     *            base range
     * @param bounds
     *            bounds double array
     */
    private void setRangeTexts(final String base, final double[][] bounds) {
            secondRangeLabel.setText(MessageFormat.format(base, String.valueOf(bounds[0][0]),
                    String.valueOf(bounds[0][1])));
            firstRangeLabel.setText(MessageFormat.format(base, String.valueOf(bounds[1][0]),
                    String.valueOf(bounds[1][1])));
    }

    /**
     * store an array of minimum and maximum limits in the model.
     * 
     * @param bounds
     *            limit bounds
     */
    private void storeRanges(final double[][] bounds) {
        this.getModel2().getSelectedSettings().setDocumentBounds(bounds);
    }

    /**
     * replaces the range validators of the first and second fields.
     * 
     * @param bounds
     *            limit bounds
     */
    private void bindRangeDocuments(final double[][] bounds) {
        if (this.firstDocument != null) {
            this.secondField.removeValidator(this.firstDocument);
        }
        this.firstDocument = new RangeValidator(bounds[0][0], bounds[0][1]);
        this.secondField.addValidator(this.firstDocument);
        if (this.secondDocument != null) {
            this.firstField.removeValidator(this.secondDocument);
        }
        this.secondDocument = new RangeValidator(bounds[1][0], bounds[1][1]);
        this.firstField.addValidator(this.secondDocument);
    }

    /**
     * Update the sixth row.
     * @param base
     *            The range pattern
     * @param label
     *            The text put in front of the range
     */
    protected void updateSixthRowRange(final String base, final String label) {
        double[] bounds;
        bounds = RTTMeasurements.getBounds();
        this.sixthRangeLabel.setText(label + MessageFormat.format(base, String.valueOf(bounds[0]), String
                .valueOf(bounds[1])));
        this.sixthField.addValidator(new RangeValidator(bounds[0], bounds[1]));
    }

    /**
     * Range validator of the second field, built from the first bounds row.
     */
    private RangeValidator firstDocument;

    /**
     * Range validator of the first field, built from the second bounds row.
     */
    private RangeValidator secondDocument;

    @Override
    public void showView() {
        antennaList.setSelectedIndex(getModel2().getSelectedIndex());
        antennaList.requestFocusInWindow();
        antennaList.setCellRenderer(new AntennaCellRenderer(getModel2().getListModel()));
        refreshView();
    }

    @Override
    public EventSink2 getState() {
        return EventSink2.createDefault();
    }

    /**
     * The state of the step is transferred to the GUI.
     * @param state
     *            current state of step
     */
    @Override
    public void setState(final EventSink2 state) {
    }

    @Override
    public void modelChanged() {
    }

    @Override
    public abstract void handleModelEvent(Object evt);

    public abstract void onModelUpdated();

    /**
     * This methods handles the show and the hide of the RTT and the note field.
     * @param v whether the RTT field is shown
     * @param note The note text to be shown
     */
    protected void setNoteText(final boolean v, final String note) {
        if (v) {
            noteLabel.setVisible(false);
            sixthField.setVisible(true);
            return;
        }

        if (isFeatureEnabled()) {
            sixthField.setVisible(false);
            noteLabel.setVisible(true);
            noteLabel.setText(note);
        }
    }

    /**
     * Shows the first error found, or hides all balloons if there is none.
     * 
     * @return true if there are no errors
     */
    public boolean validateInput() {
        Map<JComponent, EventSink2> validationResult = collectErrors();
        if (validationResult.isEmpty()) {
            hideAllBalloons();
            return true;
        } else {
            for (Map.Entry<JComponent, EventSink2> entry : validationResult.entrySet()) {
                this.showBalloon(entry.getKey(), entry.getValue());
                break;
            }
        }
        return false;
    }

    /**
     * This method is called, if you want to check, if there are errors left.
     */
    protected void ensureValid() {
        if (collectErrors().isEmpty()) {
            hideAllBalloons();
        }
    }
    /**
     * Collects the errors to be shown.
     * 
     * @return Map
     */
    protected Map<JComponent, EventSink2> collectErrors() {
        Map<JComponent, EventSink2> result = new HashMap<JComponent, EventSink2>();
        result.putAll(collectListErrors());
        result.putAll(collectSecondListErrors());
        return Collections.unmodifiableMap(result);
    }

    /**
     * Collects errors from the list to be shown.
     * 
     * @return Map
     */
    protected Map<JComponent, EventSink2> collectListErrors() {
        Map<JComponent, EventSink2> result = new HashMap<JComponent, EventSink2>();
        for (int index : this.getModel2().getActiveIndices()) {
            EventSink2 validationInfot = EventSink2.create(localizer.getText(STRINGS[13]),
                    localizer.getText(STRINGS[15]), localizer.getText(STRINGS[14]), this.antennaList);
            Rectangle bounds = this.antennaList.getCellBounds(index, index);
            validationInfot.setPosition(bounds.x, bounds.y);
            result.put(this.antennaList, validationInfot);
            break;
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * Collects errors from the second list to be shown.
     * 
     * @return Map
     */
    private Map<JComponent, EventSink2> collectSecondListErrors() {
        Map<JComponent, EventSink2> result = new HashMap<JComponent, EventSink2>();
        for (int index : this.getModel2().getPendingIndices()) {
            EventSink2 validationInfot = EventSink2.create(localizer.getText(STRINGS[37]),
                    localizer.getText(STRINGS[38]), localizer.getText(STRINGS[36]), this.antennaList);

            Rectangle bounds = this.antennaList.getCellBounds(index, index);
            validationInfot.setPosition(bounds.x, bounds.y);
            result.put(this.antennaList, validationInfot);
            break;
        }
        return Collections.unmodifiableMap(result);
    }

    @Override
    public CommissioningModel5 getModel() {
        return this.getModel2();
    }

    /**
     * Listener to handle ui selections.
     * 
     */
    private class ListSelectionHandler implements ListSelectionListener {
        /**
         * if the selection has changed, the correct item in the settings list must be updated.
         */
        @Override
        public void valueChanged(final ListSelectionEvent evt) {

            if (evt.getValueIsAdjusting() || !AlsSettingsView.this.isVisible()) {
                return;
            }
            final int idxOld = getModel2().getSelectedIndex();
            List<?> list = getModel2().getSettingsList();
            AntennaSettings currentlySelected = null;
            if (idxOld > -1 && list.size() > idxOld) {
                currentlySelected = (AntennaSettings)list.get(idxOld);
            }

            // selection made
            if (AlsSettingsView.this.antennaList.getSelectedIndex() < 0) {
                return;
            }
            // tell the model the selection made
            getModel2().setSelectedIndex(AlsSettingsView.this.antennaList.getSelectedIndex());

            if (currentlySelected != null) {

                hideAllBalloons();
                refreshView();

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        AlsSettingsView.this.antennaList.requestFocusInWindow();
                    }
                });
            }
            AlsSettingsView.this.repaint();

        }
    }

    /**
     * refresh the contents of the view.
     */
    protected void refreshView() {
        // remove all components
        rebuildLayout();
        // update enabled checkbox
        this.updateCheckBox();
        this.updateAntennaComponent();
        this.bindDocuments();
        this.updateThirdRow();
        this.bindFieldDocument();
        this.bindFifthDocument();
        // bind the RTT document
        this.bindMandatoryDocument();
        String label = this.getLabelPrefix();
        updateFieldRanges(label);
    }

    /**
     * sets the current enable state into the checkbox and enables it only if the primary model has items.
     */
    protected void updateCheckBox() {
        boolean enableEditing = getModel2().getPrimaryModel().getSize() > 0;
        enableCheckBox.setEnabled(enableEditing);

        enableCheckBox.setSelected(getModel2().getSelectedSettings().isVisible()
                || !getModel2().getSelectedSettings().getHardwareModel().isFixed()
                && getModel2().hasConflictingDevice());
    }

    /**
     * This method adapts the extra control: a combo box is shown if the primary model holds more than one item and
     * the item is enabled, otherwise a label.
     */
    protected void updateAntennaComponent() {
        boolean visibleItem = this.getModel2().canSelect(
                this.getModel2().getSelectedSettings().getHardwareModel().getType());

        // if currently selected item is not visible, skip this item:
        if (!visibleItem) {
            return;
        }
        // is item optional
        visibleItem = getModel2().getSelectedSettings().isVisible();

        checkBoxLabel.setEnabled(visibleItem);

        // lets swap components:
        // if number of items in the model has changed, lets rebuild the component
        final Panel parentPanel = (Panel) extraControl.getParent();

        final MigLayout layout = (MigLayout) parentPanel.getLayout();

        Object constraints = layout.getComponentConstraints(extraControl);

        int idx = parentPanel.getComponentIndex(extraControl);

        // there are more than one item and extracontrol is not yet a combo
        if (getModel2().getPrimaryModel().getSize() > 1 && extraControl instanceof FormLabel && visibleItem) {
            parentPanel.remove(extraControl);
            extraControl = new CellEditorHelper(getModel2().getPrimaryModel());
            parentPanel.add(extraControl, constraints, idx);
            parentPanel.revalidate();
        }
        // only one item and extracontrol is still a combo
        if ((getModel2().getPrimaryModel().getSize() <= 1 || !visibleItem) && !(extraControl instanceof FormLabel)) {
            parentPanel.remove(extraControl);
            Dimension dim = extraControl.getSize();

            extraControl = new FormLabel(getModel2().getPrimaryModel().getSelectedItem().toString());
            // preserve dimension from previous component
            extraControl.setSize(dim);
            extraControl.setPreferredSize(dim);
            parentPanel.add(extraControl, constraints, idx);
            parentPanel.revalidate();
        }

        extraControl.setEnabled(visibleItem);
        if (extraControl instanceof JComboBox) {
            ((JComboBox) extraControl).setSelectedItem(getModel2().getPrimaryModel().getSelectedItem());
        } else {
            // the current antenna item has changed
            ((FormLabel) extraControl).setText(getModel2().getSelectedValue());
        }
    }

    /**
     * This methods sets explicitly the document in which the typed contents are saved in the model.
     */
    protected void bindDocuments() {
        // update values from document to ui
        AntennaSettings settings = getModel2().getSelectedSettings();
        this.secondField.setDocument(settings.getPrimaryValueDocument());
        this.firstField.setDocument(settings.getSecondaryValueDocument());
        // both fields are mandatory unless both documents are empty
        this.secondField.setMandatoryEntry(!settings.getPrimaryValueDocument().isEmpty()
                || !settings.getSecondaryValueDocument().isEmpty());
        this.firstField.setMandatoryEntry(!settings.getPrimaryValueDocument().isEmpty()
                || !settings.getSecondaryValueDocument().isEmpty());
    }

    /**
     * binds the document of the fourth row.
     */
    protected void bindFieldDocument() {
        this.fourthField.setDocument(getModel2().getSelectedSettings().getDecimalDocument());
    }

    /**
     * shows or hides the third row and binds its document.
     */
    protected void updateThirdRow() {
        boolean gainVisible = getModel2().getSelectedSettings().isBaseEnabled();
        this.thirdFieldLabel.setVisible(gainVisible);
        this.thirdField.setVisible(gainVisible);
        this.thirdRangeLabel.setVisible(gainVisible);
        // a hidden row that was not modified gets its document cleared
        if (!gainVisible && !getModel2().getSelectedSettings().isModified()) {
            getModel2().getSelectedSettings().getIntegerDocument().clear();
        }

        // set document after visibility
        this.thirdField.setDocument(getModel2().getSelectedSettings().getIntegerDocument());
    }

    /**
     * binds the document of the fifth row.
     */
    protected void bindFifthDocument() {
        this.fifthField.setDocument(getModel2().getSelectedSettings().getSecondaryIntegerDocument());
    }

    /**
     * binds the field for RTT.
     */
    protected void bindMandatoryDocument() {
        this.sixthField.setDocument(getModel2().getSelectedSettings().getRttMeasurements().getDocument());
    }
}
