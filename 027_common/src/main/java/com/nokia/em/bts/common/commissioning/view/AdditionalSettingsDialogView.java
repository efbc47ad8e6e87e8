/*
 * Provides a modal Swing dialog for editing each antenna's additional TX attenuation or TX gain
 * and its additional RX gain. Selecting an entry in the antenna list makes that antenna's
 * AntennaPowerSettings the current one, and the three text fields are rebound to that antenna's
 * "OnUI" documents with setDocument. The view listens to those documents, and after each edit it
 * enables OK only when no antenna has validation errors and at least one antenna has changed. The
 * constructor must run buildUI, layoutUI and initData in that order and then load the saved
 * values. OK saves every antenna and notifies the LCR model, while Cancel and the close button
 * revert every antenna.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.AdditionalSettingsDialogController;
import com.nokia.em.bts.common.commissioning.model.AdditionalSettingsDialogModel;
import com.nokia.em.bts.common.commissioning.model.AntennaPowerSettings;
import com.nokia.em.bts.common.commissioning.model.ModelValidationResult;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLInfoTipTool;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.text.NumberRangeValidator;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * View for the antenna line additional settings dialog.
 * 
 */
public class AdditionalSettingsDialogView extends ManagerDialogView implements DocumentListener, PageModelListener {

    /**
     * Column count used for all three value text fields.
     */
    public static final int DEFAULT_COLUMN_AMOUNT = 6;
    /**
     * Positions in myAdditionalTxAttenuationAndGainButtons. Buttons are created in the order of
     * the model's choice list, so the attenuation choice is expected first and the gain choice
     * second; layout, enabling and selection all rely on these positions.
     */
    public static final int ADDITIONAL_TX_ATTENUATION_IDX = 0;
    public static final int ADDITIONAL_TX_GAIN_IDX = 1;

    // Indent for the panel items.
    private static final String INDENT = "gapleft 18";

    protected PPanel myMainPanel;

    /** Panel containing antenna list and add.TX.Attenuation/Gain and add.RX.gain **/
    protected PPanel myLeftPanel;

    protected PPanel myRightPanel;

    /** List of the antenna default settings. */
    protected PLabel myAntennaListTitle;
    /**
     * Its list model is supplied by the dialog model, and the selected row is copied into the
     * model's antenna selection index by AntennaListSelectionHandler.
     */
    protected JList myAntennaList;
    protected JScrollPane myAntennaListScrollPane;

    @RAMLInfo(moName = "PASSDEV", pName = "additionalRxGain")
    protected PLabel myAdditionalRXGainLabel;
    protected PTextField myAdditionalRXGainTextField;
    /**
     * The RX gain label, field and range label are created hidden. Because they are laid out with
     * hidemode 3, they take no space. Nothing in this class makes them visible again, although
     * their enabled state and bound document are still kept up to date.
     */
    protected PLabel myAdditionalRxGainRangeLabel;

    protected JCheckBox myAdditionalSettingsUsed;
    /**
     * One radio button per item from getAdditionalTxAttenuationOrGain, all in one ButtonGroup so
     * only one is selected. Each button's action command is the item value, which is compared with
     * the antenna's stored on-UI choice.
     */
    protected List<JRadioButton> myAdditionalTxAttenuationAndGainButtons;
    protected PTextField myAdditionalTXAttenuationTextField;
    protected PLabel myAdditionalTXAttenuationRangeLabel;
    protected PTextField myAdditionalTXGainTextField;
    protected PLabel myAdditionalTXGainRangeLabel;

    /** Model object, remembers all the settings when OK selected. */
    protected final AdditionalSettingsDialogModel myModel;

    /**
     * Starts disabled and is switched on or off only through setOKButton, from documentChanged.
     */
    protected JButton myOkButton;

    /** Resourcebundle. */
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Online help ID.
     */
    private static final String ONLINE_HELP_ID = "BTS_Dialog_AdditionalSettings";

    /**
     * Constructor.<br>
     * Builds the UI components and layout, and initialises data.
     * 
     * @param controller
     *            Controller for this view.
     * @param owner
     *            frame which owns this dialog.
     */
    public AdditionalSettingsDialogView(final AdditionalSettingsDialogController controller, final JFrame owner,
            final AdditionalSettingsDialogModel model) {
        super(controller, owner, ONLINE_HELP_ID);
        this.myModel = model;
        // Registering here lets the model move the list selection through modelChanged(Object).
        this.myModel.addPageModelListener(this);
        this.myController = controller;
        // Order matters: components must exist before layoutUI places them, and initData selects
        // them. updateAdditionalSettings(true) then fills the controls from saved data rather than
        // from pending on-UI edits.
        buildUI();
        layoutUI();
        initData();
        updateAdditionalSettings(true);
    }

    /**
     * Validation results and plain change notices need no reaction here; only the indexed variant
     * below changes the view.
     */
    @Override
    public void modelDataValidated(final ValidationResult validationResult) {

    }

    @Override
    public void modelChanged() {

    }

    @Override
    public void modelChanged(final Object changedData) {
        // Only Integer payloads are handled, and they are treated as an antenna list row. Other
        // payloads are ignored. The settings are refreshed from on-UI data directly, because the
        // selection handler does nothing while the dialog is hidden.
        if (changedData instanceof Integer) {
            this.myAntennaList.setSelectedIndex((Integer) changedData);
            updateAdditionalSettings(false);
        }

    }

    /**
     * Sets the data in needed UI components as per data in dialog model.
     */
    public void initData() {
        // Row 0 is selected before the selection handler is attached, so this initial selection
        // does not reach the handler.
        this.myAntennaList.setSelectedIndex(0);
        this.myAntennaList.addListSelectionListener(new AntennaListSelectionHandler());
        setTextFieldRanges();
    }

    /**
     * Sets the min / max ranges for various text fields.
     */
    protected void setTextFieldRanges() {
        // The unit text and a trailing space are prefixed to every range label. Each label then
        // reads unit, space, and the range template with {0} replaced by the minimum and {1} by
        // the maximum, followed by a space.
        final String unitsDecibel = this.myRB.getString("ALS.UnitsDecibel_Text") + " ";

        setAdditionalTXAttenuationRange(unitsDecibel);
        setAdditionalTXGainRange(unitsDecibel);
        setAdditionalRXGainRange(unitsDecibel);
    }

    private void setAdditionalRXGainRange(final String unitsDecibel) {
        // The RX gain range is a double pair, so it uses DoubleNumberRangeValidator and prints
        // values such as "0.0". The TX ranges are int pairs and use NumberRangeValidator. In every
        // range, index 0 is the minimum and index 1 is the maximum.
        final double[] doubleRange = AntennaPowerSettings.getAdditionalRxGainRange();
        this.myAdditionalRXGainTextField.addValidationListener(new DoubleNumberRangeValidator(doubleRange[0],
                doubleRange[1]));
        this.myAdditionalRxGainRangeLabel.setText(unitsDecibel
                + MessageFormat.format(this.myRB.getString("ALS.RangeTemplate_Text") + " ",
                        String.valueOf(doubleRange[0]), String.valueOf(doubleRange[1])));
    }

    private void setAdditionalTXGainRange(final String unitsDecibel) {
        // The validator limits what the field accepts, and the label shows the same bounds so the
        // user sees them.
        final int[] txGainRange = AntennaPowerSettings.getAdditionalTxGainRange();
        this.myAdditionalTXGainTextField.addValidationListener(new NumberRangeValidator(txGainRange[0],
                txGainRange[1]));
        this.myAdditionalTXGainRangeLabel.setText(unitsDecibel
                + MessageFormat.format(this.myRB.getString("ALS.RangeTemplate_Text") + " ",
                        String.valueOf(txGainRange[0]), String.valueOf(txGainRange[1])));
    }

    private void setAdditionalTXAttenuationRange(final String unitsDecibel) {
        final int[] txAttenuationRange = AntennaPowerSettings.getAdditionalTxAttenuationRange();
        this.myAdditionalTXAttenuationTextField.addValidationListener(new NumberRangeValidator(txAttenuationRange[0],
                txAttenuationRange[1]));
        this.myAdditionalTXAttenuationRangeLabel.setText(unitsDecibel
                + MessageFormat.format(this.myRB.getString("ALS.RangeTemplate_Text") + " ",
                        String.valueOf(txAttenuationRange[0]), String.valueOf(txAttenuationRange[1])));
    }

    @Override
    public final void insertUpdate(final DocumentEvent e) {
        // All three DocumentListener callbacks funnel into documentChanged, so insertions,
        // removals and attribute changes are treated the same.
        documentChanged(e);
    }

    @Override
    public final void removeUpdate(final DocumentEvent e) {
        documentChanged(e);
    }

    /**
     * documentChanged
     * <p>
     * 
     * @param e
     *            DocumentEvent
     */
    protected void documentChanged(final DocumentEvent e) {
        // Checks every antenna, not just the selected one. For example, if one antenna has a value
        // out of range, OK stays disabled even when the visible antenna is valid and changed.
        setOKButton(getAntennaSettingsErrorCount() == 0 && getModel().isAnyAntennaPowerSettingsChanged());
    }

    /**
     * getAntennaSettingsErrorCount
     * <p>
     * 
     * @return int - error count of antenna setting dialog panel
     */
    public int getAntennaSettingsErrorCount() {

        // Adds up missing mandatory values and range errors over every antenna's validate()
        // result. A null list gives 0.
        int count = 0;
        final List<AntennaPowerSettings> antennaPowerSettingsList = this.myModel.getLcrModel()
                .getAntennaPowerSettingsList();

        if (antennaPowerSettingsList != null) {
            final Iterator<AntennaPowerSettings> iterator = antennaPowerSettingsList.iterator();
            while (iterator.hasNext()) {
                final AntennaPowerSettings antennaSettings = iterator.next();
                // Validation is repeated for each antenna on every document event, so the count
                // always reflects the current on-UI values.
                final ModelValidationResult result = antennaSettings.validate();

                // mandatory fields
                count += result.getMissingValueCount();

                // fields range error count
                count += result.getErrorCount();
            }
        }

        return count;
    }

    @Override
    public final void changedUpdate(final DocumentEvent e) {
        documentChanged(e);
    }

    @Override
    public boolean isDialogClosingDenied() {
        return true;
    }

    public AdditionalSettingsDialogModel getModel() {
        return this.myModel;
    }

    /**
     * Creates a panel for text fields.
     */
    protected void createPanel() {
        // Components are added to this panel only in layoutLeftPanel.
        this.myLeftPanel = new PPanel(new MigLayout());
    }

    protected void createAdditionalRxGain() {
        this.myAdditionalRXGainLabel = PLabel.createSystemText(this.myRB
                .getString("ALS.AdditonalRxGain_Text"));
        this.myAdditionalRXGainLabel.setName("ALS.AdditonalRxGain");
        this.myAdditionalRxGainRangeLabel = PLabel.createRangeLabel();
        this.myAdditionalRXGainTextField = new PTextField();
        this.myAdditionalRXGainTextField.setColumns(DEFAULT_COLUMN_AMOUNT);
        // Values are validated when focus leaves the field as well as by the range validator added
        // in setTextFieldRanges.
        this.myAdditionalRXGainTextField.setValidateOnFocusLost(true);
        this.myAdditionalRXGainTextField.setName("AdditionalRXGainTextField");
        this.myAdditionalRXGainLabel.setLabelFor(this.myAdditionalRXGainTextField);
        // Kept hidden from creation; see the note on the RX gain fields.
        this.myAdditionalRXGainLabel.setVisible(false);
        this.myAdditionalRxGainRangeLabel.setVisible(false);
        this.myAdditionalRXGainTextField.setVisible(false);
    }

    private void createAdditionalSettingsChkBox() {
        this.myAdditionalSettingsUsed = new JCheckBox(
                this.myRB.getString("ALS.AdditionalSettingUsed_Text"));
        this.myAdditionalSettingsUsed.setName("AntennaLineSettings.AdditionalSettingsUsed");
        // Acts only when the checkbox differs from the selected antenna's on-UI flag. The steps
        // run in order: store the flag, reset the TX controls (which also resets values), enable
        // or clear RX gain, then rebind both TX fields and the RX field to the current documents.
        this.myAdditionalSettingsUsed.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                final boolean isAdditionalSettingsUsed = AdditionalSettingsDialogView.this.myAdditionalSettingsUsed
                        .isSelected();
                if (isAdditionalSettingsUsed != getModel().getSelectedAntennaSettings()
                        .isAdditionalSettingusedOnUI()) {
                    getModel().getSelectedAntennaSettings().setAdditionalSettingsUsedOnUI(isAdditionalSettingsUsed);
                    updateAdditionalTxAttenuationAndGainStatus(isAdditionalSettingsUsed);
                    updateAdditionalRXGainComponentsStatus(isAdditionalSettingsUsed);
                    updateAdditionalTXAttenuationAndGainField();
                    updateAdditionalRXGainFieldOnUI();
                }
            }
        });
    }

    private void createAdditionalTxAttenuationAndGainButtons() {

        // Rebuilt from scratch, so calling this again discards earlier buttons.
        this.myAdditionalTxAttenuationAndGainButtons = new ArrayList<JRadioButton>();

        final List<ListItem<String>> additioanalTxAttenuationOrGain = this.myModel
                .getAdditionalTxAttenuationOrGain();

        final ButtonGroup group = new ButtonGroup();
        for (final ListItem<String> item : additioanalTxAttenuationOrGain) {
            // The visible label comes from item.toString() and the action command from
            // item.getValue().
            final JRadioButton button = new JRadioButton(new TxAttenuationOrTxGainAction(item.toString(), item
                    .getValue()));
            button.setName(item.toString());
            this.myAdditionalTxAttenuationAndGainButtons.add(button);
            group.add(button);
            // Only the value "additionalTxAttenuation" gets the attenuation tip; any other value
            // gets the TX gain tip.
            if (item.getValue().equals("additionalTxAttenuation")) {
                RAMLInfoTipTool.setRamlInfoTip(button, "PASSDEV", "additionalTxAttenuation");
            } else {
                RAMLInfoTipTool.setRamlInfoTip(button, "PASSDEV", "additionalTxGain");
            }
        }

        // Has to be at the moment set to additionalTXAttenuation.
        this.myAdditionalTxAttenuationAndGainButtons.get(ADDITIONAL_TX_ATTENUATION_IDX).setSelected(true);
    }

    protected void createAdditionalTXAttenuation() {
        this.myAdditionalTXAttenuationRangeLabel = PLabel.createRangeLabel();
        this.myAdditionalTXAttenuationTextField = new PTextField();
        this.myAdditionalTXAttenuationTextField.setColumns(DEFAULT_COLUMN_AMOUNT);
        // Marked mandatory, so an empty value counts against enabling OK through validation. The
        // RX gain field is not marked this way.
        this.myAdditionalTXAttenuationTextField.setMandatoryEntry(true);
        this.myAdditionalTXAttenuationTextField.setValidateOnFocusLost(true);
        this.myAdditionalTXAttenuationTextField.setName("additionalTXAttenuationTextField");
    }

    protected void createAdditionalTXGain() {
        this.myAdditionalTXGainRangeLabel = PLabel.createRangeLabel();
        this.myAdditionalTXGainTextField = new PTextField();
        this.myAdditionalTXGainTextField.setColumns(DEFAULT_COLUMN_AMOUNT);
        this.myAdditionalTXGainTextField.setMandatoryEntry(true);
        this.myAdditionalTXGainTextField.setValidateOnFocusLost(true);
        this.myAdditionalTXGainTextField.setName("additionalTXGainTextField");
    }

    protected void createAdditionalTxAttenuationAndGain() {
        // The checkbox and radio buttons are created before the text fields; the layout methods
        // add them in that same order.
        createAdditionalSettingsChkBox();
        createAdditionalTxAttenuationAndGainButtons();
        createAdditionalTXAttenuation();
        createAdditionalTXGain();
    }

    /**
     * Creates the antenna list items and the scroller.
     */
    protected void createAntennaList() {
        this.myAntennaListTitle = new PLabel();
        this.myAntennaListTitle.setName("ALS.AntennaListTitle");
        this.myAntennaListTitle.setText(this.myRB.getString("ALS.AntennaListTitle_Text"));
        this.myAntennaListTitle.setLabelType(ClientProperties.LABEL_TITLE);

        // The renderer gets the same list model as the list, so icons follow the model's entries.
        this.myAntennaList = new JList<Object>(getModel().getAntennaListModel());
        this.myAntennaList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.myAntennaList.setCellRenderer(new CommissioningStateIconListCellRenderer(getModel()
                .getAntennaListModel()));
        // Shows 18 rows at once. The scroll pane is also fixed at 400 pixels high in
        // layoutLeftPanel.
        this.myAntennaList.setVisibleRowCount(18);

        this.myAntennaList.setName("AntennasList");
        this.myAntennaListScrollPane = new JScrollPane(this.myAntennaList,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    }

    /**
     * Creates the components used in UI.
     */
    protected void createUIComponents() {
        // Everything is created here, before layoutUI and initData use the fields. The button
        // panel comes from the base class.
        createPanel();
        createAntennaList();
        createAdditionalTxAttenuationAndGain();
        createAdditionalRxGain();
        createButtonsInButtonPanel();
    }

    /**
     * Layouts the UI components.
     */
    protected void layoutUI() {
        // Clears the upper panel and the left panel before re-adding, so calling layoutUI again
        // does not place components twice.
        getUpperPanel().removeAll();
        getUpperPanel().setLayout(new MigLayout("insets 6 0 0 0", "", "[][fill,grow]")); // NOI18N
        // top+right+bottom+left
        this.myLeftPanel.removeAll();
        getUpperPanel().add(this.myLeftPanel, "spany, " + INDENT + " ");
        layoutLeftPanel();
    }

    protected void addAdditionalTxAttenuationComponents() {
        // Each TX row holds a radio button, then the field and range label split into one cell,
        // and wrap ends the row. The sizeGroup keeps all value fields the same width.
        this.myLeftPanel.add(this.myAdditionalTxAttenuationAndGainButtons
                .get(AdditionalSettingsDialogView.ADDITIONAL_TX_ATTENUATION_IDX), INDENT + ",hidemode 3"); // NOI18N
        this.myLeftPanel.add(this.myAdditionalTXAttenuationTextField, "sizeGroup antSettings, hidemode 3, split 2"); // NOI18N
        this.myLeftPanel.add(this.myAdditionalTXAttenuationRangeLabel, "hidemode 3, wrap"); // NOI18N

    }

    protected void addAdditionalTxGainComponents() {
        this.myLeftPanel.add(this.myAdditionalTxAttenuationAndGainButtons
                .get(AdditionalSettingsDialogView.ADDITIONAL_TX_GAIN_IDX), INDENT + ",hidemode 3"); // NOI18N
        this.myLeftPanel.add(this.myAdditionalTXGainTextField, "sizeGroup antSettings, hidemode 3, split 2"); // NOI18N
        this.myLeftPanel.add(this.myAdditionalTXGainRangeLabel, "hidemode 3, wrap"); // NOI18N
    }

    protected void addAdditionalTxAttenuationAndGainComponents() {
        // The checkbox takes a row of its own above the two TX rows.
        this.myLeftPanel.add(this.myAdditionalSettingsUsed, "wrap");
        addAdditionalTxAttenuationComponents();
        addAdditionalTxGainComponents();
    }

    /**
     * Lays out the panel containing text fields.
     */
    protected void layoutLeftPanel() {
        this.myLeftPanel.add(this.myAntennaListTitle, "wrap"); // NOI18N
        // The list spans all following rows in the first column, so the settings rows fill the
        // columns to its right.
        this.myLeftPanel.add(this.myAntennaListScrollPane, "spany, top, height 400px");

        addAdditionalTxAttenuationAndGainComponents();

        this.myLeftPanel.add(this.myAdditionalRXGainLabel, INDENT + ",hidemode 3"); // NOI18N
        this.myLeftPanel.add(this.myAdditionalRXGainTextField, "sizeGroup antSettings, hidemode 3, split 2");
        this.myLeftPanel.add(this.myAdditionalRxGainRangeLabel, "hidemode 3, wrap"); // NOI18N
    }

    /**
     * Keeps the model's selection index in step with the list and refreshes the fields for the
     * newly selected antenna.
     */
    private class AntennaListSelectionHandler implements ListSelectionListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void valueChanged(final ListSelectionEvent e) {
            // Prevent events with selection changed being fired if selection is adjusting.
            if (e.getValueIsAdjusting()) {
                // Only the final event of a selection gesture is handled.
                return;
            }

            // Discard events if dialog not visible
            if (!isVisible()) {
                // Selections made while the dialog is hidden are not processed here; modelChanged
                // refreshes the view itself in that case.
                return;
            }

            // Get the selected antenna settings
            final int index = getModel().getAntennaSettingsSelectionIndex();
            // The index is read before the model is updated below. This antenna is therefore the
            // entry selected before this change, and it only decides whether the refresh runs.
            final List<? extends AntennaPowerSettings> antennas = myModel.getAntennaSettingsList();

            AntennaPowerSettings antenna = null;
            // A negative or too-large index leaves antenna null, which skips the refresh.
            if (index > -1 && antennas.size() > index) {
                // Set actually selected antenna
                antenna = antennas.get(index);
            }

            // Prevent processing if empty rows are selected
            if (AdditionalSettingsDialogView.this.myAntennaList.getSelectedIndex() < 0) {
                // An event with no selected row, such as a cleared selection, exits before the
                // model index is changed.
                return;
            }

            // update the antenna selection in dialog model
            getModel().setAntennaSettingsSelectionIndex(AdditionalSettingsDialogView.this.myAntennaList.getSelectedIndex());

            // Balloon messages are closed before the fields are rebound. The refresh uses on-UI
            // data, so unsaved edits for the new antenna reappear.
            if (antenna != null) {

                closeOpenBalloonMessages();
                updateAdditionalSettings(false);

                // Focus is requested after pending events, so keyboard navigation stays in the
                // list after the fields are rebound.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        AdditionalSettingsDialogView.this.myAntennaList.requestFocusInWindow();
                    }
                });
            }

            AdditionalSettingsDialogView.this.repaint();
        }
    }

    /**
     * Builds the UI components and lays them out.
     */
    protected void buildUI() {

        // The dialog is modal and resizable, but it can't be made smaller than 660 by 500 because
        // the minimum size equals the preferred size.
        setModal(true);
        setResizable(true);

        final Dimension dialogDimension = new Dimension(660, 500);
        setPreferredSize(dialogDimension);
        setMinimumSize(dialogDimension);

        // Build the needed UI components.
        createUIComponents();

        // set text to dialog
        setTitle(this.myRB.getString("additionalSettingsDialog_Text"));

        // Move this dialog to the center of the frame
        setLocation(GUIHelper.getCenterLocation(this));

        // Packs after all components exist, so the dialog's size accounts for them.
        pack();

        // localize the dialog
        final Localizer localizer = LocalizerRegistry.lookup("swing");
        // The Swing localizer walks the dialog's whole component tree with this bundle. It runs
        // after createUIComponents so every component is included.
        localizer.setResourceBundle(this.myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Creates the buttons in the button panel.
     */
    private void createButtonsInButtonPanel() {
        // Each action only delegates to its protected handler, so subclasses can change the
        // behaviour by overriding okClicked, cancelClicked or helpClicked.
        final Action okAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                okClicked();
            }
        };

        final Action helpAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                helpClicked();
            }
        };
        // Only the help action gets a mnemonic, text and icon from the bundle here.
        helpAction.putValue(Action.MNEMONIC_KEY, this.myRB.getMnemonic("HelpButton_Mnemonic"));
        helpAction.putValue(Action.NAME, this.myRB.getString("HelpButton_Text"));
        helpAction.putValue(Action.SMALL_ICON, this.myRB.getImageIcon("HelpAction_Icon"));

        Action cancelAction;
        cancelAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                cancelClicked();
            }

        };

        // OK Button
        this.myOkButton = new JButton();
        this.myOkButton.setName("OKButton");
        this.myOkButton.setAction(okAction);
        // Disabled until an edit produces a change with no errors.
        this.myOkButton.setEnabled(false); // Disabled by default since data hasn't changed.

        // Cancel Button
        final JButton cancelButton = new JButton();
        cancelButton.setName("cancelButton");
        cancelButton.setEnabled(true);
        cancelButton.setAction(cancelAction);

        final PHelpButton helpButtonForPassiveView = new PHelpButton();
        helpButtonForPassiveView.setEnabled(true);
        helpButtonForPassiveView.setVisible(true);
        helpButtonForPassiveView.addActionListener(helpAction);

        final PButtonRowLayout buttonRowLayout = new PButtonRowLayout();
        getButtonPanel().setLayout(buttonRowLayout);
        // Add buttons to OptionPanel
        getButtonPanel().add(this.myOkButton);
        getButtonPanel().add(cancelButton);
        getButtonPanel().add(helpButtonForPassiveView);
        getButtonPanel().putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        // Enter triggers OK while it is enabled.
        getRootPane().setDefaultButton(this.myOkButton);
    }

    @Override
    protected PPanel createButtonPanel() {
        // Overrides the base button panel so the button area gets its own row layout and
        // background type.
        final PPanel buttonPanel = new PPanel(new RowAlignLayout(12, 12, 12));
        buttonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setVisibleUpperEdge(true);
        return buttonPanel;
    }

    /**
     * Actions after pressing ok button.
     */
    protected void okClicked() {
        // Saves all antennas, then notifies the LCR model with this view as the source. The dialog
        // is hidden, not disposed, so it can be shown again.
        getModel().saveAllAntennaPowerSettings();
        getModel().getLcrModel().firePartialDataChanged(this);
        setVisible(false);
    }

    /**
     * Actions after pressing cancel button.
     */
    protected void cancelClicked() {
        // Reverts all antennas, then refreshes from saved data so the checkbox and fields match
        // the reverted state before the dialog hides.
        getModel().revertAllAntennaPowerSettings();
        updateAdditionalSettings(true);
        setVisible(false);
    }

    /**
     * Actions after pressing help button.
     */
    protected void helpClicked() {
        // Open up online help
        final PHelp helService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        // Help opens at the same ID passed to the base dialog.
        helService.showHelp(this, ONLINE_HELP_ID);
    }

    /**
     * Method which is called when Close button of Dialog is pressed.
     * <p>
     */
    @Override
    protected void closeButton_actionPerformed() {
        // Closing from the title bar discards edits in the same way as Cancel.
        cancelClicked();
    }

    public void setOKButton(final boolean enabled) {
        // Called after each document edit with the result of the error and change checks.
        this.myOkButton.setEnabled(enabled);
    }

    /**
     * Updates the enabled/disabled status (GUI view) for all the single component of the additionalRxGain
     * 
     * @param isEnabled
     *            True if need to enable, False otherwise.
     */
    protected void updateAdditionalRXGainComponentsStatus(final boolean isEnabled) {
        // When disabled, the on-UI RX value is cleared. Removing this view as a listener before
        // adding it again keeps repeated calls from stacking registrations.
        this.myAdditionalRXGainLabel.setEnabled(isEnabled);
        this.myAdditionalRXGainTextField.setEnabled(isEnabled);
        this.myAdditionalRxGainRangeLabel.setEnabled(isEnabled);
        if (!isEnabled) {
            getModel().getSelectedAntennaSettings().getAdditionalRxGainOnUI().clearValue();
        }

        // Update the documents
        getModel().getSelectedAntennaSettings().getAdditionalRxGainOnUI().removeDocumentListener(this);
        getModel().getSelectedAntennaSettings().getAdditionalRxGainOnUI().addDocumentListener(this);
    }

    protected void disableAdditionalTXGain() {
        // The inactive gain value is reset to its default before the field is rebound. The field
        // and range label are disabled, but the radio button's enabled state is left alone.
        getModel().getSelectedAntennaSettings().setAdditionalTxGainOnUI(
                AntennaPowerSettings.getDefaultAdditionalTxGain());
        this.myAdditionalTXGainTextField.setDocument(getModel().getSelectedAntennaSettings()
                .getAdditionalTxGainOnUI());
        getModel().getSelectedAntennaSettings().getAdditionalTxGainOnUI().removeDocumentListener(this);
        getModel().getSelectedAntennaSettings().getAdditionalTxGainOnUI().addDocumentListener(this);
        this.myAdditionalTXGainTextField.setEnabled(false);
        this.myAdditionalTXGainRangeLabel.setEnabled(false);
    }

    protected void enableAdditionalTXGain() {
        // Enabling rebinds the field, re-registers this view, and selects the gain radio button.
        // setSelected fires no ActionEvent, so TxAttenuationOrTxGainAction does not run again.
        this.myAdditionalTXGainTextField.setDocument(getModel().getSelectedAntennaSettings()
                .getAdditionalTxGainOnUI());
        getModel().getSelectedAntennaSettings().getAdditionalTxGainOnUI().removeDocumentListener(this);
        getModel().getSelectedAntennaSettings().getAdditionalTxGainOnUI().addDocumentListener(this);
        this.myAdditionalTXGainTextField.setEnabled(true);
        this.myAdditionalTXGainRangeLabel.setEnabled(true);
        this.myAdditionalTxAttenuationAndGainButtons.get(ADDITIONAL_TX_GAIN_IDX).setEnabled(true);
        this.myAdditionalTxAttenuationAndGainButtons.get(ADDITIONAL_TX_GAIN_IDX).setSelected(true);
    }

    protected void enableAdditionalTxAttenuation() {
        // The same as enableAdditionalTXGain, but for attenuation, and the attenuation radio
        // button is selected.
        this.myAdditionalTXAttenuationTextField.setDocument(getModel().getSelectedAntennaSettings()
                .getAdditionalTxAttenuationOnUI());
        getModel().getSelectedAntennaSettings().getAdditionalTxAttenuationOnUI().removeDocumentListener(this);
        getModel().getSelectedAntennaSettings().getAdditionalTxAttenuationOnUI().addDocumentListener(this);
        this.myAdditionalTXAttenuationTextField.setEnabled(true);
        this.myAdditionalTXAttenuationRangeLabel.setEnabled(true);
        this.myAdditionalTxAttenuationAndGainButtons.get(ADDITIONAL_TX_ATTENUATION_IDX).setSelected(true);
        this.myAdditionalTxAttenuationAndGainButtons.get(ADDITIONAL_TX_ATTENUATION_IDX).setEnabled(true);

    }

    protected void disableAdditionalTXAttenuation() {
        // The inactive attenuation value falls back to the default from AntennaPowerSettings.
        getModel().getSelectedAntennaSettings().setAdditionalTxAttenuationOnUI(
                AntennaPowerSettings.getDefaultAdditionalTxAttenuation());

        this.myAdditionalTXAttenuationTextField.setDocument(getModel().getSelectedAntennaSettings()
                .getAdditionalTxAttenuationOnUI());
        getModel().getSelectedAntennaSettings().getAdditionalTxAttenuationOnUI().removeDocumentListener(this);
        getModel().getSelectedAntennaSettings().getAdditionalTxAttenuationOnUI().addDocumentListener(this);
        this.myAdditionalTXAttenuationTextField.setEnabled(false);
        this.myAdditionalTXAttenuationRangeLabel.setEnabled(false);
    }

    protected void disableAdditionalTXComponents() {
        // Both values are reset to defaults and the listeners re-registered, then both are
        // cleared, so the fields end up empty rather than holding the defaults.
        disableAdditionalTXAttenuation();
        disableAdditionalTXGain();

        getModel().getSelectedAntennaSettings().getAdditionalTxAttenuationOnUI().clearValue();
        getModel().getSelectedAntennaSettings().getAdditionalTxGainOnUI().clearValue();
    }

    protected void updateAdditionalTxAttenuationAndGainButtons(final boolean enabled) {
        // Both choice buttons are always enabled or disabled together.
        this.myAdditionalTxAttenuationAndGainButtons.get(ADDITIONAL_TX_ATTENUATION_IDX).setEnabled(
                enabled);
        this.myAdditionalTxAttenuationAndGainButtons.get(ADDITIONAL_TX_GAIN_IDX).setEnabled(enabled);
    }

    /**
     * Enables or disables gui components based on the boolean parameter sent. Also decides which text box is to be
     * enabled according enabled and selection status of radiobuttons.
     * 
     * @param enabled
     */
    protected void updateAdditionalTxAttenuationAndGainStatus(final boolean enabled) {
        // Turning settings off clears both TX values, selects the attenuation button and stores
        // "additionalTxAttenuation" as the choice, so turning them back on starts with
        // attenuation.
        updateAdditionalTxAttenuationAndGainButtons(enabled);

        if (!enabled) {
            disableAdditionalTXComponents();
            this.myAdditionalTxAttenuationAndGainButtons.get(0).setSelected(true);
            getModel().getSelectedAntennaSettings().setAdditionalTxAttenuationOrGainOnUI(
                    "additionalTxAttenuation");
        } else {
            // Turning settings on takes the attenuation path; see enableAdditionalTXComponents.
            enableAdditionalTXComponents();
        }
    }

    protected void enableAdditionalTXComponents() {
        // Attenuation becomes editable and gain is disabled. Both on-UI values are then set to 0,
        // which replaces the gain default just applied. For example, ticking the checkbox shows
        // attenuation 0 editable and gain 0 disabled.
        enableAdditionalTxAttenuation();
        disableAdditionalTXGain();
        // Reset the additional TX attenuation and gain on UI to 0.
        getModel().getSelectedAntennaSettings().setAdditionalTxAttenuationOnUI(0);
        getModel().getSelectedAntennaSettings().setAdditionalTxGainOnUI(0);
    }

    protected void updateAdditionalRXGainFieldOnUI() {
        // Rebinding is needed after every selection change because each antenna owns its own
        // document.
        this.myAdditionalRXGainTextField.setDocument(getModel().getSelectedAntennaSettings().getAdditionalRxGainOnUI());
    }

    protected void updateAdditionalTXAttenuation() {
        this.myAdditionalTXAttenuationTextField.setDocument(getModel().getSelectedAntennaSettings()
                .getAdditionalTxAttenuationOnUI());
    }

    protected void updateAdditionalTXGain() {
        this.myAdditionalTXGainTextField.setDocument(getModel().getSelectedAntennaSettings().getAdditionalTxGainOnUI());
    }

    protected void updateAdditionalTXAttenuationAndGainField() {
        // Rebinds both TX fields to the currently selected antenna's documents.
        updateAdditionalTXGain();
        updateAdditionalTXAttenuation();
    }

    /**
     * Utility method to refresh the antenna list using the updateUI method.
     */
    public void updateAntennaList() {
        // Refreshes the list's UI delegate so the rows are drawn again.
        this.myAntennaList.updateUI();
    }

    /**
     * Updates the additional settings components from the selected antenna, using either the original or the
     * on-UI data.
     */
    public void updateAdditionalSettings(final boolean isOriginalData) {

        // With no antennas there is no selected settings object to read, so the controls are left
        // unchanged.
        if (getModel().getAntennaSettingsList().isEmpty()) {
            return; // no antenna data available... don't try to update dialogs info
        }

        // true reads the saved flag, used by the constructor and Cancel. false reads the on-UI
        // flag, used after selection changes and choice switches.
        final boolean isAdditionalSettingsUsed = isOriginalData ? getModel().getSelectedAntennaSettings()
                .isAdditionalSettingused() : getModel().getSelectedAntennaSettings()
                .isAdditionalSettingusedOnUI();

        // setSelected fires no ActionEvent, so the checkbox listener does not run here.
        this.myAdditionalSettingsUsed.setSelected(isAdditionalSettingsUsed);

        if (isAdditionalSettingsUsed == false) {

            // In the off branch, both TX values are cleared, the choice is reset to attenuation,
            // RX gain is cleared and disabled, and all three fields are rebound.
            updateAdditionalTxAttenuationAndGainStatus(false);
            disableAdditionalTXComponents();
            updateAdditionalTXAttenuationAndGainField();

            updateAdditionalRXGainComponentsStatus(false);
            updateAdditionalRXGainFieldOnUI();

        } else {

            // In the on branch, the stored choice decides which TX field is active. Any value
            // other than "additionalTxAttenuation" is treated as gain. The inactive field is
            // disabled first, which resets its value to the default, and then the active field is
            // enabled and its radio button selected.
            updateAdditionalTxAttenuationAndGainButtons(true);
            updateAdditionalRXGainComponentsStatus(true);

            if (getModel().getSelectedAntennaSettings().getAdditionalTxAttenuationOrGainOnUI().equals(
                    "additionalTxAttenuation")) {
                disableAdditionalTXGain();
                enableAdditionalTxAttenuation();
            } else {
                disableAdditionalTXAttenuation();
                enableAdditionalTXGain();
            }

            updateAdditionalTXAttenuationAndGainField();
            updateAdditionalRXGainFieldOnUI();
        }
    }

    /**
     * Label comes from the item text and the action command from the item value. The command is
     * compared with the antenna's stored on-UI choice.
     */
    private class TxAttenuationOrTxGainAction extends AbstractAction {

        /**
         * Constructor
         * 
         * @param name
         * @param actionCommand
         */
        public TxAttenuationOrTxGainAction(final String name, final String actionCommand) {
            super(name);
            putValue(Action.ACTION_COMMAND_KEY, actionCommand);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(final ActionEvent e) {

            // Clicking the button that is already chosen does nothing. Switching, for example from
            // attenuation to gain, stores the new command and zeroes both values. The refresh then
            // resets attenuation to its default and disables it, enables gain showing 0, and
            // selects the gain button.
            if (!e
                    .getActionCommand()
                    .equals(AdditionalSettingsDialogView.this.getModel().getSelectedAntennaSettings()
                            .getAdditionalTxAttenuationOrGainOnUI())) {

                AdditionalSettingsDialogView.this.getModel().getSelectedAntennaSettings()
                        .setAdditionalTxAttenuationOrGainOnUI(e.getActionCommand());

                AdditionalSettingsDialogView.this.getModel().getSelectedAntennaSettings()
                        .setAdditionalTxAttenuationOnUI(0);
                AdditionalSettingsDialogView.this.getModel().getSelectedAntennaSettings().setAdditionalTxGainOnUI(0);
                AdditionalSettingsDialogView.this.updateAdditionalSettings(false);
            }
        }
    }

}
