/*
 * Builds and drives a wizard page for synchronization settings: a mode combo, an input source
 * combo, two mutually exclusive GPS options (a cable length choice or a typed antenna delay) and
 * two source checkboxes. buildUI creates, disables, lays out and localizes the widgets. initData
 * then copies the SynchronizationSettingsModel into them, and updateModel copies them back. Swing
 * listeners re-run checkInputSource whenever the mode or input source changes, and each handler
 * passes the result of validateAll to the controller's Next button. Selections are matched against
 * shared static label arrays, so the index order of those arrays carries meaning.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.SynchronizationSettingsController;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * Registers itself as a listener on its own page model at the end of initData, but the three model
 * callbacks below do nothing, so widgets are refreshed only by initData and the Swing handlers.
 */
public class SynchronizationSettingsView
    extends PageView
    implements PageModelListener
{
    @RAMLInfo (moName = "SYNC", pName = "btsSyncMode")
    protected PLabel mySynchronizationModeLabel;
    protected PComboBox mySynchronizationModeCombo;
    protected PLabel mySynchronizationInputSettingsLabel;

    protected PLabel myInputSourceLabel;
    protected PComboBox myInputSourceCombo;

    @RAMLInfo (moName = "BTSSC_Name", pName = "gpsCableLength")
    protected JRadioButton myGPSCableLengthRadioButton;
    protected JComboBox myGPSCableLengthCombo;

    @RAMLInfo (moName = "BTSSC_Name", pName = "gpsTotalAntennaLineDelay")
    protected JRadioButton myGPSAntDelayRadioButton;
    protected PLabel myGPSAntDelayLabel;
    protected PTextField myGPSAntDelayTextField;
    protected PLabel myGPSAntDelayRangeLabel;

    @RAMLInfo (moName = "BTSSC_Name", pName = "ext2M048ClkInUse")
    protected JCheckBox myExt2M048InUseCheckBox;
    protected JCheckBox myTDMSyncCheckBox;

    protected ButtonGroup myGPSInUseButtonGroup;

    protected SynchronizationSettingsController mySynchronizationSettingsController;

    /**
     * Shared by all instances and refilled with localized text on each createUIComponents call.
     * Index 0 is the blank placeholder and indexes 1 and 2 are the two modes;
     * initSynchronizationMode, validateSyncMode, checkInputSource and setValueForSyncMode all rely
     * on that order.
     */
    protected static String[] mySynchronizationModes = new String [3];
    /**
     * Filled from createInputSourcesItem. Code compares selections against indexes 1 and 2 and
     * treats index 0 as nothing chosen, so an override must keep that layout.
     */
    protected static String[] myInputSources;

    /**
     * A single space used as the placeholder entry of both combos; selections are compared to it
     * with equals to detect that nothing was chosen.
     */
    public static final String EMPTY_STRING = " ";

    public SynchronizationSettingsView(Controller theController, PageModel theModel)
    {
        super(theController, theModel);
        // The cast requires the controller to be a SynchronizationSettingsController; any other
        // type throws ClassCastException here.
        mySynchronizationSettingsController = (SynchronizationSettingsController)theController;
    }

    @Override
    public void modelChanged()
    {
    }

    @Override
    public void modelChanged(Object theEvent)
    {
    }

    @Override
    public void modelDataValidated(ValidationResult theResult)
    {
    }

    @Override
    public void buildUI()
    {
        setInfoText (myRB.getString("SynchronizationSettingsInfo_Text"));
        // Components must exist before initComponentStatus and layoutUI run, because both
        // dereference the fields without null checks.
        createUIComponents();
        initComponentStatus ();
        layoutUI();
        doLocalizingUI();
    }

    protected void createUIComponents()
    {
        mySynchronizationModeLabel = new PLabel();
        mySynchronizationModeLabel.setName("SynchronizationSettings.SynchronisationModeLabel");
        mySynchronizationModeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        mySynchronizationModeCombo = new PComboBox();
        mySynchronizationModeCombo.setName("SynchronisationCombo");
        // The placeholder must sit at index 0 because setEmptyItem and validateSyncMode both refer
        // to mySynchronizationModes[0].
        mySynchronizationModes [0] = EMPTY_STRING;
        mySynchronizationModes [1] = myRB.getString("SynchronizationSettings.SynchronisationMode_FrequSync_Text");
        mySynchronizationModes [2] = myRB.getString("SynchronizationSettings.SynchronisationMode_PhaseSync_Text");

        ComboBoxModel aSyncModeModel = new DefaultComboBoxModel<String> (mySynchronizationModes);
        mySynchronizationModeCombo.setModel(aSyncModeModel);
        mySynchronizationModeCombo.setMandatoryEntry(true);
        mySynchronizationModeCombo.setEmptyItem(mySynchronizationModes[0]);
        // Registered before initData selects stored values, so those programmatic selections also
        // fire SyncModeHandler.
        mySynchronizationModeCombo.addItemListener(new SyncModeHandler());
        mySynchronizationModeLabel.setLabelFor(mySynchronizationModeCombo);

        mySynchronizationInputSettingsLabel = new PLabel();
        mySynchronizationInputSettingsLabel.setName("SynchronizationSettings.SynchronizationInputSettingsLabel");
        mySynchronizationInputSettingsLabel.setLabelType(ClientProperties.LABEL_TITLE);

        myInputSourceLabel = new PLabel();
        myInputSourceLabel.setName("SynchronizationSettings.InputSourceLabel");
        myInputSourceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myInputSourceCombo = new PComboBox();
        myInputSourceCombo.setName("InputSourceCombo");
        myInputSources = createInputSourcesItem();

        ComboBoxModel anInputSourceModel = new DefaultComboBoxModel<String> (myInputSources);
        myInputSourceCombo.setModel(anInputSourceModel);
        myInputSourceCombo.setMandatoryEntry(false);
        myInputSourceCombo.setEmptyItem(myInputSources[0]);
        myInputSourceCombo.addItemListener(new InputSourceHandler());
        myInputSourceLabel.setLabelFor(myInputSourceCombo);
        // The input combo has both an item listener, which updates the GPS controls, and an action
        // listener, which clears a stale missing-source balloon.
        myInputSourceCombo.addActionListener(new SyncSourceHandler());

        myGPSCableLengthRadioButton = new JRadioButton();
        myGPSCableLengthRadioButton.setName("SynchronizationSettings.GPSCablelengthRadioButton");
        myGPSCableLengthRadioButton.addActionListener(new GPSCableLengthHandler());

        myGPSCableLengthCombo = new JComboBox<> ();
        myGPSCableLengthCombo.setName("GPSCableLengthCombo");

        // Options come from the model; clearing the selection leaves nothing chosen until
        // enableGPSCableLength or GPSCableLengthHandler puts in the default.
        ComboBoxModel aModel = new DefaultComboBoxModel<> (getModel().getGPSCableLengthes());
        myGPSCableLengthCombo.setModel(aModel);
        myGPSCableLengthCombo.setEditable(false);
        myGPSCableLengthCombo.setSelectedItem(null);

        myGPSAntDelayRadioButton = new JRadioButton();
        myGPSAntDelayRadioButton.setName("SynchronizationSettings.GPSAntDelayRadioButton");
        myGPSAntDelayRadioButton.addActionListener(new GPSAntDelayHandler());

        // The field is bounded by the model's min and max, and isValidForAntDelay re-checks the
        // same bounds on the text.
        myGPSAntDelayTextField = TextFieldFactory.createIntegerTextField(getModel().getMinGPSAntDelay(), getModel().getMaxGPSAntDelay());
        myGPSAntDelayTextField.setName("GPSAntDelayTextField");
        myGPSAntDelayTextField.setMandatoryEntry(true);
        myGPSAntDelayTextField.setColumns(5);
        myGPSAntDelayTextField.setValidateOnFocusLost(true);
        myGPSAntDelayTextField.addDocumentListener(this);

        myGPSAntDelayRangeLabel = PLabel.createRangeLabel(
                          TextUtils.format("SynchronizationSettings.GPSAntDelayRangeLabel_Text", 
                        		           String.valueOf(getModel().getMinGPSAntDelay()), String.valueOf(getModel().getMaxGPSAntDelay())));      
        myGPSAntDelayRangeLabel.setRangeTextIndex(2);

        myExt2M048InUseCheckBox = new JCheckBox();
        myExt2M048InUseCheckBox.setName("SynchronizationSettings.Ext2M048CheckBox");
        // The same handler class is attached to both checkboxes and the input combo, so any change
        // to one of the three sources can dismiss the warning.
        myExt2M048InUseCheckBox.addActionListener(new SyncSourceHandler());

        myTDMSyncCheckBox = new JCheckBox();
        myTDMSyncCheckBox.setName("SynchronizationSettings.TDMSyncCheckBox");
        myTDMSyncCheckBox.addActionListener(new SyncSourceHandler());                      
        
        // The group makes the two GPS radios exclusive, so selecting one deselects the other.
        myGPSInUseButtonGroup = new ButtonGroup();
        myGPSInUseButtonGroup.add(myGPSCableLengthRadioButton);
        myGPSInUseButtonGroup.add(myGPSAntDelayRadioButton);
    }

    /**
     * Must run after createUIComponents, because setLabelFor refers to the delay text field
     * created there.
     */
    protected void createGPSAntDelayLabel()
    {
        myGPSAntDelayLabel = new PLabel();
        myGPSAntDelayLabel.setName("SynchronizationSettings.GPSAntDelayRadioButton");
        myGPSAntDelayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myGPSAntDelayLabel.setLabelFor(myGPSAntDelayTextField);
    }

    protected String[] createInputSourcesItem()
    {
        String[] anInputSources = new String[3];
        anInputSources [0] = EMPTY_STRING;
        anInputSources [1] = myRB.getString("SynchronizationSettings.InputSource_GpsInUse_Text");
        anInputSources [2] = myRB.getString("SynchronizationSettings.InputSource_GpsControlInterBlocked_Text");
        return anInputSources;
    }

    /**
     * All GPS controls start disabled; only changeForGpsInUseInPhaseMode turns them on.
     */
    protected void initComponentStatus()
    {
        myGPSCableLengthRadioButton.setEnabled(false);
        myGPSCableLengthCombo.setEnabled(false);
        myGPSAntDelayRadioButton.setEnabled(false);
        myGPSAntDelayTextField.setEnabled(false);
        myGPSAntDelayRangeLabel.setEnabled(false);
    }

    protected void layoutUI()
    {
        // One MigLayout panel holds every section; "span" ends a row and "hidemode 3" lets hidden
        // components take no space.
        PPanel aMyPanelArea = new PPanel(new MigLayout());
        layoutSyncModeAndAirFrameTiming(aMyPanelArea);        
        layoutSyncInputSettings(aMyPanelArea);
        layoutAdditionalGNSSSettingsAndSyncOuputSettings(aMyPanelArea);

        add(aMyPanelArea, "Center");
    }

    protected void layoutSyncModeAndAirFrameTiming(PPanel theMyPanelArea)
    {
        layoutSyncMode(theMyPanelArea);
        layoutAirFrameTiming(theMyPanelArea);
    }

    protected void layoutAdditionalGNSSSettingsAndSyncOuputSettings(PPanel theMyPanelArea)
    {
        layoutAdditionalGNSSSettings(theMyPanelArea);
    }

    protected void layoutSyncMode(PPanel theMyPanelArea)
    {
        theMyPanelArea.add(mySynchronizationModeLabel, "hidemode 3");
        theMyPanelArea.add(mySynchronizationModeCombo, "span, hidemode 3");
    }
    
    /**
     * Hook for subclasses to insert rows after the mode row.
     */
    protected void layoutAirFrameTiming(PPanel theMyPanelArea)
    {
        // Do nothing in the base class.
    }

    protected void layoutSyncInputSettings(PPanel theMyPanelArea)
    {
        theMyPanelArea.add(mySynchronizationInputSettingsLabel, "gaptop 6, span, hidemode 3");
        layout1PPSSyncInUse(theMyPanelArea);
        theMyPanelArea.add(myExt2M048InUseCheckBox, "span, hidemode 3");
        theMyPanelArea.add(myTDMSyncCheckBox, "span, hidemode 3");
    }

    protected void layout1PPSSyncInUse(PPanel theMyPanelArea)
    {
        layout1PPSSyncInUseHeader(theMyPanelArea);
    }

    protected void layout1PPSSyncInUseHeader(PPanel theMyPanelArea)
    {
        theMyPanelArea.add(myInputSourceLabel, "hidemode 3");
        theMyPanelArea.add(myInputSourceCombo, "span, hidemode 3");

        // The indent visually nests the GPS options under the input source row.
        theMyPanelArea.add(myGPSCableLengthRadioButton, "gapleft 22, hidemode 3");
        theMyPanelArea.add(myGPSCableLengthCombo, "span, hidemode 3");

        // Placed through a hook so a subclass can replace the radio, for example with the label
        // from createGPSAntDelayLabel.
        layoutGPSAntDelayComponet(theMyPanelArea);
        theMyPanelArea.add(myGPSAntDelayTextField, "hidemode 3");
        theMyPanelArea.add(myGPSAntDelayRangeLabel, "span, hidemode 3");
        
    }
    
    protected void layoutGPSAntDelayComponet(PPanel theMyPanelArea)
    {
        theMyPanelArea.add(myGPSAntDelayRadioButton, "gapleft 22, hidemode 3");
    }

    /**
     * Hook for subclasses to add rows at the end of the panel.
     */
    protected void layoutAdditionalGNSSSettings(PPanel theMyPanelArea)
    {
        // Do nothing in the base class.
    }

    @Override
    public void initData()
    {
        SynchronizationSettingsModel anSyncModel = getModel ();

        initSynchronizationMode(anSyncModel);

        initInputSource (anSyncModel);

        // Radios are restored before the enable state is recomputed. A programmatic setSelected
        // fires no action event, so the radio handlers do not reset the loaded values.
        if (anSyncModel.isGPSCableLengthInUse())
        {
            myGPSCableLengthRadioButton.setSelected(anSyncModel.isGPSCableLengthInUse());
            myGPSCableLengthCombo.setSelectedItem(anSyncModel.getGPSCableLength());
        }
        else if (anSyncModel.isGPSAntDelayInUse())
        {
            myGPSAntDelayRadioButton.setSelected(anSyncModel.isGPSAntDelayInUse());
            // A stored delay that the model rejects is shown as blank, so validateGPSAntDelay
            // fails and Next stays disabled until the user types a value.
            myGPSAntDelayTextField.setText(anSyncModel.isGPSAntDelayValid(anSyncModel.getGPSAntDelay()) ?
                                           String.valueOf(anSyncModel.getGPSAntDelay()) : "");
        }
        // Recomputes enablement from the restored combos. Unless the input source is GPS and the
        // mode is phase, changeForEmptyInputSource clears the cable length and delay that were
        // just loaded.
        itemStateChangedForSyncModeAndInputSrc();

        myExt2M048InUseCheckBox.setSelected(anSyncModel.isExt2M048InUse());
        myTDMSyncCheckBox.setSelected(anSyncModel.isTDMSyncInUse());
        

        // Makes sure one radio of the group is always selected after loading.
        if (!myGPSCableLengthRadioButton.isSelected() && !myGPSAntDelayRadioButton.isSelected())
        {
            myGPSCableLengthRadioButton.setSelected(true);
        }

        // Registered last so that the loading steps above do not trigger model callbacks on this
        // view.
        getModel().addPageModelListener(this);
    }

    protected void initInputSource(SynchronizationSettingsModel theSyncModel)
    {
        // When neither flag is set the combo is not touched, so it keeps its current item, which
        // is the placeholder at index 0 on a freshly built model.
        if (theSyncModel.isGPSInUse())
        {
            myInputSourceCombo.setSelectedItem(myInputSources[1]);
        }
        else if (theSyncModel.isGPSCtrlBlockedInUse())
        {
            myInputSourceCombo.setSelectedItem(myInputSources[2]);
        }
    }

    protected void initSynchronizationMode(SynchronizationSettingsModel theSyncModel)
    {
        if (theSyncModel.isFreqSynchronizationMode())
        {
            mySynchronizationModeCombo.setSelectedItem(mySynchronizationModes[1]);
        }
        else if (theSyncModel.isPhaseSynchronizationMode())
        {
            mySynchronizationModeCombo.setSelectedItem(mySynchronizationModes[2]);
        }
        else
        {
            mySynchronizationModeCombo.setSelectedItem(mySynchronizationModes[0]);
        }
    }

    @Override
    public void activated()
    {
        // Re-evaluates Next on each entry to the page, because values may have changed since the
        // handlers last ran.
        mySynchronizationSettingsController.setNextEnabled(validateAll());
    }

    protected boolean validateSyncSource()
    {
        // Any single source is enough. For example, only the TDM box checked with the blank input
        // source still returns true.
        return myExt2M048InUseCheckBox.isSelected() || myTDMSyncCheckBox.isSelected() || 
               !myInputSources[0].equals(myInputSourceCombo.getSelectedItem());
    }

    @Override
    public ValidationResult validateUserInput()
    {
        ValidationResult aResult;

        // Produces a notification rather than blocking on the field; SyncSourceHandler closes the
        // balloon once a source is set.
        if (!validateSyncSource())
        {
            aResult = ValidationResult.createNotifyResult(
                    myRB.getString("SynchronizationSettings.SyncSourceMissingTitlebar_Text"),
                    myRB.getString("SynchronizationSettings.SyncSourceMissingHeadline_Text"),
                    myRB.getString("SynchronizationSettings.SyncSourceMissingMsg_Text"));
        }
        else
        {
            aResult = ValidationResult.createOkResult();
        }
        return aResult;
    }
    
    @Override
    public boolean showBalloonMessage(JComponent theComp, ValidationResult theResult)
    {
        JComponent aComp = mySynchronizationInputSettingsLabel;
        // Without a component to anchor to, the balloon points at the input settings title. The
        // return value is false whatever the superclass does.
        super.showBalloonMessage(theComp == null ? aComp : theComp, theResult);
        return false;
    }

    @Override
    public boolean validateAll()
    {
        // Short-circuits left to right, so later checks are skipped once one fails.
        return validateInputSource() && validateSyncMode() && validateGPSAntDelay();
    }

    protected boolean validateInputSource()
    {
        // Accepts any input source in this class; subclasses may override it to add rules.
        boolean aIsValid = true;
        return aIsValid;
    }

    protected boolean validateSyncMode()
    {
        // Fails only when the combo is mandatory and the blank placeholder is selected.
        if (mySynchronizationModeCombo.isMandatoryEntry() && mySynchronizationModes[0].equals(mySynchronizationModeCombo.getSelectedItem()))
        {
            return false;
        }
        return true;
    }

    protected boolean validateGPSAntDelay()
    {
        boolean aIsValid = true;

        // The delay text matters only while its radio is selected; with the cable length option
        // chosen, an empty field is fine.
        if (myGPSAntDelayRadioButton.isSelected() && !isValidForAntDelay())
        {
            aIsValid = false;
        }
        return aIsValid;
    }

    protected boolean isValidForAntDelay()
    {
        int aGPSAntDelayVal = 0;
        String aGPSAntDelayValue = myGPSAntDelayTextField.getText();

        if (aGPSAntDelayValue == null || aGPSAntDelayValue.length() == 0)
        {
            return false;
        }
        else
        {
            // Non-numeric text is rejected before parseInt, which would otherwise throw
            // NumberFormatException.
            if (!Tools.isInteger(aGPSAntDelayValue))
                return false;
            aGPSAntDelayVal = Integer.parseInt(aGPSAntDelayValue);

            // Both bounds are inclusive. A value equal to the model's minimum or maximum passes,
            // and one outside them fails.
            if (aGPSAntDelayVal < getModel().getMinGPSAntDelay() || aGPSAntDelayVal > getModel().getMaxGPSAntDelay())
            {
                return false;
            }
        }
        return true;
    }

    protected void itemStateChangedForSyncModeAndInputSrc()
    {
        String aSelectedItemForInputSrc = (String)myInputSourceCombo.getSelectedItem();
        String aSelectedItemForSyncMode = (String)mySynchronizationModeCombo.getSelectedItem();

        checkInputSource(aSelectedItemForInputSrc, aSelectedItemForSyncMode);
    }

    protected void checkInputSource(String aSelectedItemForInputSrc, String aSelectedItemForSyncMode)
    {
        // Example: input source index 2 with mode index 2 enables the GPS options, while the same
        // source with mode index 1 or the placeholder disables and clears them.
        if ((myInputSources[1].equals(aSelectedItemForInputSrc) || myInputSources[2].equals(aSelectedItemForInputSrc))
            && (mySynchronizationModes[2].equals(aSelectedItemForSyncMode)))
        {
            changeForGpsInUseInPhaseMode();
        }
        else
        {
            changeForEmptyInputSource();
        }
    }

    protected void changeForGpsInUseInPhaseMode()
    {
        myGPSCableLengthRadioButton.setEnabled(true);
        myGPSAntDelayRadioButton.setEnabled(true);

        // Keeps a delay choice the user already made; otherwise falls back to the cable length
        // option.
        if (!myGPSAntDelayRadioButton.isSelected())
        {
            enableGPSCableLength();
        }
        else
        {
            // Cable length is cleared so that only the delay value is active while that radio is
            // selected.
            myGPSCableLengthRadioButton.setSelected(false);
            myGPSCableLengthCombo.setEnabled(false);
            myGPSCableLengthCombo.setSelectedItem(null);
            myGPSAntDelayTextField.setEnabled(true);
            myGPSAntDelayRangeLabel.setEnabled(true);
        }
    }

    protected void enableGPSCableLength()
    {
        myGPSCableLengthRadioButton.setSelected(true);
        myGPSCableLengthCombo.setEnabled(true);
        // Keeps an existing cable length choice and fills the model default only when none is
        // selected.
        if (myGPSCableLengthCombo.getSelectedItem() == null)
            myGPSCableLengthCombo.setSelectedItem(getModel().getDefaultGPSCableLength());

        // Clears the delay so a stale value is not kept under a disabled field.
        myGPSAntDelayTextField.setText("");
        myGPSAntDelayTextField.setEnabled(false);
        myGPSAntDelayRangeLabel.setEnabled(false);
    }

    protected void changeForEmptyInputSource()
    {
        // The cable radio stays selected but disabled. setValueForGPSCableLenAndAntDelay also
        // checks isEnabled, so the model receives false for both GPS options in this state.
        myGPSCableLengthRadioButton.setSelected(true);
        myGPSCableLengthRadioButton.setEnabled(false);
        myGPSCableLengthCombo.setSelectedItem(null);
        myGPSCableLengthCombo.setEnabled(false);
        myGPSAntDelayRadioButton.setSelected(false);
        myGPSAntDelayRadioButton.setEnabled(false);
        myGPSAntDelayTextField.setText("");
        myGPSAntDelayTextField.setEnabled(false);
        myGPSAntDelayRangeLabel.setEnabled(false);
    }

    /**
     * Hook called from updateRelatedCompStatus with the new input source; it does nothing here.
     */
    protected void itemStateChangedForInputSrc(String theSelectedItem)
    {
    }

    @Override
    public SynchronizationSettingsModel getModel ()
    {
        // The cast assumes the page was built with a SynchronizationSettingsModel.
        return (SynchronizationSettingsModel)super.getModel();
    }

    public void updateModel ()
    {
        SynchronizationSettingsModel anSyncSettingsModel = getModel ();

        setValueForSyncMode(anSyncSettingsModel);

        // GPS in use is true only for index 1 of the input sources; the placeholder and index 2
        // both give false.
        anSyncSettingsModel.setGPSInUse(myInputSources[1].equals(myInputSourceCombo.getSelectedItem()));

        setValueForGPSCtrlBlockedInUse(anSyncSettingsModel);

        setValueForGPSCableLenAndAntDelay(anSyncSettingsModel);

        anSyncSettingsModel.setExt2M048InUse(myExt2M048InUseCheckBox.isSelected());
        anSyncSettingsModel.setTDMSyncInUse(myTDMSyncCheckBox.isSelected());
    }

    protected void setValueForSyncMode(SynchronizationSettingsModel theSyncModel)
    {
        if (mySynchronizationModes[1].equals(mySynchronizationModeCombo.getSelectedItem()))
        {
            // Maps the localized combo text back to fixed mode keys; any other selection,
            // including the placeholder, stores an empty mode.
            theSyncModel.setSynchronizationMode("FreqSync");
        }
        else if (mySynchronizationModes[2].equals(mySynchronizationModeCombo.getSelectedItem()))
        {
            theSyncModel.setSynchronizationMode("PhaseSync");
        }
        else
        {
            theSyncModel.setSynchronizationMode("");
        }
    }

    protected void setValueForGPSCtrlBlockedInUse(SynchronizationSettingsModel theSyncModel)
    {
        theSyncModel.setGPSCtrlBlockedInUse(myInputSources[2].equals(myInputSourceCombo.getSelectedItem()));
    }

    protected void setValueForGPSCableLenAndAntDelay(SynchronizationSettingsModel theSyncModel)
    {
        // A radio counts as in use only while it is both selected and enabled, so disabled GPS
        // options are reported as not in use.
        theSyncModel.setGPSCableLengthInUse(myGPSCableLengthRadioButton.isSelected() && myGPSCableLengthRadioButton.isEnabled());
        if (myGPSCableLengthRadioButton.isSelected() && myGPSCableLengthRadioButton.isEnabled() && myGPSCableLengthCombo.getSelectedItem() != null)
        {
            // Without a selected cable length the model keeps its previous length value.
            theSyncModel.setGPSCableLength(myGPSCableLengthCombo.getSelectedItem().toString());
        }

        theSyncModel.setGPSAntDelayInUse(myGPSAntDelayRadioButton.isSelected() && myGPSAntDelayRadioButton.isEnabled());
        // Text that is not an integer leaves the model's previous delay unchanged, while the
        // in-use flag is still written.
        if (myGPSAntDelayRadioButton.isSelected() && myGPSAntDelayRadioButton.isEnabled() && Tools.isInteger(myGPSAntDelayTextField.getText()))
        {
            theSyncModel.setGPSAntDelay(Integer.parseInt(myGPSAntDelayTextField.getText()));
        }
    }

    protected void updateRelatedCompStatus()
    {
        // Common enablement first, then the subclass hook, so the hook sees the updated enable
        // state.
        itemStateChangedForSyncModeAndInputSrc();
        itemStateChangedForInputSrc((String)myInputSourceCombo.getSelectedItem());
    }

    protected class SyncModeHandler
        implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent theEvt)
        {
            // Item events come for both the deselect and the select of a single change. The steps
            // depend only on the current selections, so running them twice gives the same state.
            itemStateChangedForSyncModeAndInputSrc();
            mySynchronizationSettingsController.setNextEnabled(validateAll());
        }
    }

    private class InputSourceHandler
        implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent theEvt)
        {
            updateRelatedCompStatus();
            // Repaints after the possible enable and disable changes to the GPS rows.
            repaint();
            mySynchronizationSettingsController.setNextEnabled(validateAll());
        }
    }

    private class GPSCableLengthHandler
        implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent theE)
        {
            myGPSCableLengthCombo.setEnabled(true);
            // Each click resets the combo to the model default, replacing any earlier choice.
            myGPSCableLengthCombo.setSelectedItem(getModel().getDefaultGPSCableLength());

            myGPSAntDelayTextField.setEnabled(false);
            myGPSAntDelayRangeLabel.setEnabled(false);
            // The delay is cleared so a hidden, disabled value does not remain in the field.
            myGPSAntDelayTextField.setText("");

            mySynchronizationSettingsController.setNextEnabled(validateAll());
        }
    }

    private class GPSAntDelayHandler
        implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent theE)
        {
            myGPSAntDelayTextField.setEnabled(true);
            myGPSAntDelayRangeLabel.setEnabled(true);
            // The field is emptied, so validateAll fails and Next stays disabled until a valid
            // delay is typed.
            myGPSAntDelayTextField.setText("");

            myGPSCableLengthCombo.setEnabled(false);
            // The cable length is cleared so that only the delay value applies.
            myGPSCableLengthCombo.setSelectedItem(null);

            mySynchronizationSettingsController.setNextEnabled(validateAll());
        }
    }

    private class SyncSourceHandler
        implements ActionListener
    {
        /**
         * Only closes the warning that validateUserInput raises and never opens one; it passes the
         * same headline text.
         */
        @Override
        public void actionPerformed(ActionEvent theE)
        {
            // check if the common sync source is set
            if (validateSyncSource())
            {
                // if yes, remove the unnecessary warning message
                SynchronizationSettingsView.this.closeOpenBalloonMessage(myRB.getString("SynchronizationSettings.SyncSourceMissingHeadline_Text"));
            }
        }
    }
}
