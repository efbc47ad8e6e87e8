package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.SynchronizationSettingsController;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * This is the view of the SynchronizationSettings. It contains the synchronization mode selection
 * and provides layout hooks for the input settings, air frame timing and additional GNSS settings.
 */
public class SynchronizationSettingsView extends PageView implements PageModelListener {

    /**
     * label for Synchronization Mode.
     */
    @RAMLInfo(moName = "SYNC", pName = "btsSyncMode")
    protected PLabel mySynchronizationModeLabel;

    /**
     * Drop down box to select the synchronization mode (frequency, phase or loose phase sync).
     */
    protected PComboBox mySynchronizationModeCombo;

    /**
     * Title label for Synchronization Input Settings.
     */
    protected PLabel mySynchronizationInputSettingsLabel;

    /**
     * Synchronization settings controller.
     */
    protected SynchronizationSettingsController mySynchronizationSettingsController;

    /**
     * Content strings for Synchronization Mode drop down combo box.
     */
    protected static String[] mySynchronizationModes = new String[4];

    /**
     * This is a constant that declares the empty combo box entry.
     */
    public static final String EMPTY_STRING = " ";

    /**
     * Constructor.
     *
     * @param aController the synchronization setting page controller
     * @param aModel the synchronization setting page model
     */
    public SynchronizationSettingsView(Controller aController, PageModel aModel) {
        super(aController, aModel);
        mySynchronizationSettingsController = (SynchronizationSettingsController) aController;
    }

    /**
     * Defined abstract method(Called when model is changed.)
     *
     */
    @Override
    public void modelChanged() {
        // no-op
    }

    /**
     * Defined abstract method(Called when model is changed.)
     *
     * @param aSource Object source.
     */
    @Override
    public void modelChanged(Object aSource) {
        // no-op
    }

    /**
     * Defined abstract method(Called when model is validated.)
     *
     * @param aValidationResult the result of validation.
     */
    @Override
    public void modelDataValidated(final ValidationResult aValidationResult) {
        // no-op
    }

    /**
     * Builds view.
     *
     */
    @Override
    public void buildUI() {
        // The order matters: components must exist before their status is set, laid out, and
        // localized.
        setInfoText(myRB.getString("SynchronizationSettingsInfo_Text"));
        createUIComponents();
        initComponentStatus();
        layoutUI();
        doLocalizingUI();
    }

    /**
     * create UI.
     *
     */
    protected void createUIComponents() {
        this.mySynchronizationModeLabel = new PLabel();
        this.mySynchronizationModeLabel.setName("SynchronizationSettings.SynchronisationModeLabel");
        this.mySynchronizationModeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        this.mySynchronizationModeCombo = new PComboBox();
        this.mySynchronizationModeCombo.setName("SynchronisationCombo");
        // Set the combo model
        mySynchronizationModes[0] = EMPTY_STRING;
        // The array is static, so every instance shares it, and each build rewrites it with the
        // current resource strings.
        mySynchronizationModes[1] = myRB.getString("SynchronizationSettings.SynchronisationMode_FrequSync_Text");
        mySynchronizationModes[2] = myRB.getString("SynchronizationSettings.SynchronisationMode_PhaseSync_Text");
        mySynchronizationModes[3] = myRB.getString("SynchronizationSettings.SynchronisationMode_LoosePhaseSync_Text");
        ComboBoxModel syncModeModel = new DefaultComboBoxModel(mySynchronizationModes);
        this.mySynchronizationModeCombo.setModel(syncModeModel);
        this.mySynchronizationModeCombo.setMandatoryEntry(true);
        // Index 0 must stay the blank entry, because validateSyncMode and setValueForSyncMode both
        // rely on that position.
        this.mySynchronizationModeCombo.setEmptyItem(mySynchronizationModes[0]);
        // add listener to control the dependent component status
        this.mySynchronizationModeCombo.addItemListener(new SyncModeHandler());

        this.mySynchronizationModeLabel.setLabelFor(mySynchronizationModeCombo);

        this.mySynchronizationInputSettingsLabel = new PLabel();
        this.mySynchronizationInputSettingsLabel.setName("SynchronizationSettings.SynchronizationInputSettingsLabel");
        this.mySynchronizationInputSettingsLabel.setLabelType(ClientProperties.LABEL_TITLE);

    }

    /**
     * initiate component status for dependent component.
     *
     */
    protected void initComponentStatus() {
        // no-op
    }

    /**
     * layout the UI.
     *
     */
    protected void layoutUI() {
        PPanel myPanelArea = new PPanel(new MigLayout());
        layoutSyncModeAndAirFrameTiming(myPanelArea);
        layoutSyncInputSettings(myPanelArea);
        layoutAdditionalGNSSSettingsAndSyncOuputSettings(myPanelArea);
        add(myPanelArea, BorderLayout.CENTER);
    }

    /**
     * Layout "Synchronization Mode" and "Air Frame Timing Reference" for UI.
     *
     * @param aPanel panel.
     */
    protected void layoutSyncModeAndAirFrameTiming(PPanel aPanel) {
        // no-op
    }

    /**
     * Layout "Additional GNSS Settings" and "Synchronization Output Settings" for UI.
     *
     * @param aPanel panel.
     */
    protected void layoutAdditionalGNSSSettingsAndSyncOuputSettings(PPanel aPanel) {
        layoutAdditionalGNSSSettings(aPanel);
    }

    /**
     * Layout the widget "Synchronization Mode".
     *
     * @param aPanel panel.
     */
    protected void layoutSyncMode(PPanel aPanel) {
        // A TRS target is recognised by comparing its name with the localized TRS name from the
        // resource bundle.
        boolean withTRS = getModel().getParentModel().getCommissioningSession().getCommissionTargets().stream()
                .anyMatch(target -> myRB.getString("CommissionableElement.Name.TRS").equals(target.getName()));
        aPanel.add(mySynchronizationModeLabel, "hidemode 3");
        // Without a TRS target the combo spans the rest of the row. With one, it leaves room for
        // the info label that follows.
        aPanel.add(mySynchronizationModeCombo, (withTRS ? "" : "span, ") + "hidemode 3");
        if (withTRS) {
            PLabel SynchronizationModeComboInfo = new PLabel(myRB.getString("SynchronizationSettings.SynchronisationMode_Info"), CommonIcons.getInfoIcon(), SwingConstants.LEFT);
            aPanel.add(SynchronizationModeComboInfo, "span, hidemode 3");
        }
    }

    /**
     * This method use to layout "Air Frame Timing".
     *
     * @param aPanel panel.
     */
    protected void layoutAirFrameTiming(PPanel aPanel) {
        // no-op
    }

    /**
     * This method use to layout "Synchronization input settings".
     *
     * @param aPanel panel.
     */
    protected void layoutSyncInputSettings(PPanel aPanel) {
        // no-op
    }

    /**
     * This method use to layout "Additional GNSS Settings".
     *
     * @param aPanel panel.
     */
    protected void layoutAdditionalGNSSSettings(PPanel aPanel) {
        // no-op
    }

    /**
     * Initialize data for view.
     *
     */
    @Override
    public void initData() {
        SynchronizationSettingsModel syncModel = (SynchronizationSettingsModel) getModel();
        initSynchronizationMode(syncModel);
        // Dependent components are synced to the initial mode before listening starts, so the
        // first model events find a consistent view.
        itemStateChangedForSyncModeAndInputSrc();
        getModel().addPageModelListener(this);
    }

    /**
     * Initiate "Synchronization Mode".
     *
     * @param aSyncModel synchronization model.
     */
    protected void initSynchronizationMode(SynchronizationSettingsModel aSyncModel) {
        // no-op
    }

    /**
     * Called when page is activated (displayed as a current page) in navigator.
     *
     */
    @Override
    public void activated() {
        // The next button is recomputed on every activation, because the data may have changed
        // while the page was hidden.
        mySynchronizationSettingsController.setNextEnabled(validateAll());
    }

    /**
     * Shows balloon message component.
     *
     * @param aComponent component where the message should be shown or null if error cannot be related to only one component.
     * @param aValidationResult validation result with lists of error strings that should be shown in balloon.
     * @return always false.
     */
    @Override
    public boolean showBalloonMessage(JComponent aComponent, final ValidationResult aValidationResult) {
        JComponent defaultComponent = mySynchronizationInputSettingsLabel;
        // Errors with no single owning component are anchored on the input settings title label.
        super.showBalloonMessage(aComponent == null ? defaultComponent : aComponent, aValidationResult);
        // The result of the superclass call is ignored and false is always returned.
        return false;
    }

    /**
     * Validates "Synchronization Mode".
     *
     * @return true if valid, otherwise invalid.
     */
    protected boolean validateSyncMode() {
        // The blank first entry counts as no selection, and is rejected only while the combo is
        // mandatory.
        if (mySynchronizationModeCombo.isMandatoryEntry() && mySynchronizationModes[0].equals(mySynchronizationModeCombo.getSelectedItem())) {
            return false;
        }
        return true;
    }

    /**
     * Listener to synchronization mode.
     */
    protected class SyncModeHandler implements ItemListener {
        /**
         * Invoked when an item has been selected or deselected. Updates the dependent components and the next button state.
         *
         * @param evt the item event
         */
        @Override
        public void itemStateChanged(ItemEvent evt) {
            itemStateChangedForSyncModeAndInputSrc();
            // Dependents are updated before validateAll runs, so validation sees their new state.
            mySynchronizationSettingsController.setNextEnabled(validateAll());
        }
    }

    /**
     * The status of dependents component will be changed once itemStateChanged method of Synchronization Mode or Synchronization Input is called.
     */
    protected void itemStateChangedForSyncModeAndInputSrc() {
        // no-op
    }

    /**
     * Gets synchronization settings model.
     *
     * @return the source model.
     */
    @Override
    public SynchronizationSettingsModel getModel() {
        return (SynchronizationSettingsModel) super.getModel();
    }

    /**
     * This method use to update the model according the current UI value.
     */
    public void updateModel() {
        SynchronizationSettingsModel syncSettingsModel = (SynchronizationSettingsModel) getModel();

        setValueForSyncMode(syncSettingsModel);
    }

    /**
     * Sets model synchronization mode with the selected mode.
     *
     * @param aSyncSettingsModel the synchronization setting model
     */
    protected void setValueForSyncMode(SynchronizationSettingsModel aSyncSettingsModel) {
        // The selected text is matched against the localized labels by index: 1 is FreqSync, 2 is
        // PhaseSync, 3 is LoosePhaseAndTimeSync. The blank entry or anything else stores an empty
        // mode.
        if (mySynchronizationModes[1].equals(mySynchronizationModeCombo.getSelectedItem())) {
            aSyncSettingsModel.setSynchronizationMode("FreqSync");
        } else if (mySynchronizationModes[2].equals(mySynchronizationModeCombo.getSelectedItem())) {
            aSyncSettingsModel.setSynchronizationMode("PhaseSync");
        } else if (mySynchronizationModes[3].equals(mySynchronizationModeCombo.getSelectedItem())) {
            aSyncSettingsModel.setSynchronizationMode("LoosePhaseAndTimeSync");
        } else {
            aSyncSettingsModel.setSynchronizationMode("");
        }
    }

    /**
     * This method refresh some component status, which is related with it.
     */
    protected void updateRelatedCompStatus() {
        itemStateChangedForSyncModeAndInputSrc();
    }

    /**
     * Validation user inputs.
     *
     * @return the result of validation.
     */
    @Override
    public ValidationResult validateUserInput() {
        // This page returns null instead of a result; validity is reported through validateAll and
        // the next button.
        return null;
    }
}
