package com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.widgets.LicenceInfoPanel;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.gui.widgets.FixedPointNumberSpinner;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnelImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * Properties and creation view for a CES pseudowire (PW). This type of view
 * depends on its parent view. So for non-creation-view first the Associated
 * models (control) of this view has to be set by setUsedModel and
 * updateGuiState also has to be called.
 */
public class CesPwPropView extends ViewBase implements ChangeListener, ItemListener, DocumentListener {

    /**
     * Icon used for indicate that a value was modified.
     */
    private Icon myPenIcon;

    /**
     * Placeholder icon used when a value is not modified.
     */
    private Icon myHiddenPenIcon;

    private PLabel myInUsePen;
    /**
     * Check with the check state reflects the In use state.
     */
    private JCheckBox myInUse;

    private PLabel myLocalUdpPortLabel;
    /**
     * Label used for the Local Udp Port field as annotations that the field is
     * not editable.
     **/
    private PStaticLabel myLocalUdpPortField;
    private PLabel myDscpPenLabel;
    private PLabel myDscpLabel;
    /**
     * DSCP Value.
     */
    private FixedPointNumberSpinner myDscpField;
    /**
     * Label for the DSCP values.
     */
    private PLabel myDscpRange;

    private PLabel myRemoteUdpPortPenLabel;
    private PLabel myRemoteUdpPortLabel;
    /**
     * Remote UDP Port.
     */
    private FixedPointNumberSpinner myRemoteUdpPortField;
    private PLabel myRemoteUdpPortRange;

    private PLabel myJitterBufferSizePenLabel;
    private PLabel myJitterBufferSizeLabel;
    /**
     * Size of the Jitter Buffer in microseconds.
     */
    private FixedPointNumberSpinner myJitterBufferSizeField;
    /**
     * Jitter Buffer label range.
     */
    private PLabel myJitterBufferSizeRange;

    private PLabel myNumOfFramesPerPackPenLabel;
    private PLabel myNumOfFramesPerPackLabel;
    private FixedPointNumberSpinner myNumOfFramesPerPackField;
    /**
     * Number of frames per pack label range.
     */
    private PLabel myNumOfFramesPerPackRange;

    /**
     * Payload Timeslots components.
     */
    private PLabel myPayloadTimeslotsPenLabel;
    private PLabel myPayloadTimeslotsLabel;
    private PLabel myPayloadTimeslotsRangeLabel;
    private PTextField myPayloadTimeslotsField;
    private PLabel myPayloadTimeslotsIntruc;

    /**
     * PDH Interface
     */
    private PLabel myPdhInterfacePenLabel;
    private PLabel myPdhInterfaceLabel;
    private PStaticLabel myPdhInterfaceField;
    /**
     * ComboBox to select a PDH Interface.
     */
    private PComboBox myPdhInterfaceComboBox;

    private PLabel myRequiredBandWidthLabel;
    private PStaticLabel myRequiredBandWidthValueLabel;
    private PLabel myRequiredBandWidthUnitLabel;

    private CesPseudowire myCesPseudowire;
    /**
     * Panel for the licence information.
     */
    private PPanel myLicencePanel;

    private CesPwPropControl myControl;
    /*
     * Time slot validation (Regular expression (Regexp)) for E1.
     */
    private static String REG_EXP_FOR_PAYLOAD_E1 = "((([1-9]|[1-2][0-9]|3[0-1])([\\-]{1}([1-9]|[1-2][0-9]|3[0-1]))?)[,])*"
            + "(([1-9]|[1-2][0-9]|3[0-1])([\\-]{1}([1-9]|[1-2][0-9]|3[0-1]))?)";
    /*
     * Time slot validation (Regular expression (Reg ex)) for T1.
     */
    private static String REG_EXP_FOR_PAYLOAD_T1 = "((([1-9]|1[0-9]|2[0-4])([\\-]{1}([1-9]|1[0-9]|2[0-4]))?)[,])*"
            + "(([1-9]|1[0-9]|2[0-4])([\\-]{1}([1-9]|1[0-9]|2[0-4]))?)";

    /** This is the regular expression. */
    private String REG_EXP_FOR_PAYLOAD = "";
    /**
     * Payload field accepted characters.
     */
    private char[] validChars = new char[] { ',', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    /**
     * Used for validating the DSCP value against the quality of service settings.
     */
    private DcnModelGroup myDcnModelGroup;

    /**
     * Constructor for the pseudowire view.
     * 
     * @param aControl
     *            The control
     * @param aModelGroup
     *            The model group
     * @param aDcnModelGroup
     *            The DcnModelGroup, used for validating the DSCP value.
     */
    public CesPwPropView(CesPwPropControl aControl, CesModelGroup aModelGroup, DcnModelGroup aDcnModelGroup) {
        super(aControl);
        myControl = aControl;
        myDcnModelGroup = aDcnModelGroup;
        initComponents();
        initListeners();

        buildUI();
    }

    /**
     * Resets the diverse fields on the view.
     */
    @Override
    public void clear() {
        // Processing is suspended so that resetting pens and mandatory flags does not fire edits
        // into the model. It is re-enabled at the end.
        setProcessActions(false);
        myCesPseudowire = null;
        myInUsePen.setIcon(myHiddenPenIcon);
        myDscpPenLabel.setIcon(myHiddenPenIcon);
        myRemoteUdpPortPenLabel.setIcon(myHiddenPenIcon);
        myJitterBufferSizePenLabel.setIcon(myHiddenPenIcon);
        myNumOfFramesPerPackPenLabel.setIcon(myHiddenPenIcon);
        myPayloadTimeslotsPenLabel.setIcon(myHiddenPenIcon);
        myPdhInterfacePenLabel.setIcon(myHiddenPenIcon);

        myDscpField.setMandatory(true);
        myRemoteUdpPortField.setMandatory(true);
        myJitterBufferSizeField.setMandatory(true);
        myNumOfFramesPerPackField.setMandatory(true);
        myPayloadTimeslotsField.setMandatoryEntry(true);

        GuiHelper.hideBalloonHelp();
        setProcessActions(true);
    }

    /**
     * Returns whether the edited pseudowire has been modified.
     * 
     * @return True if there are modifications.
     */
    public boolean doModificationsExist() {
        // With no pseudowire set, this reports no modifications.
        return myCesPseudowire == null ? false : myCesPseudowire.isModified();
    }

    /**
     * {@inheritDoc}
     * 
     * Updates the fields after a view change.
     */
    @Override
    public void updateGuiState() {
        GuiHelper.hideBalloonHelp();
        setEditingEnabled(myControl.isModifyingAllowed());

        setLicenceMessageVisible();
        updatePdhInterfaceVisible();

    }

    /**
     * Shows the PDH interface combo box only when creating a new pseudowire,
     * and enables the label mnemonic only in that case.
     */
    private void updatePdhInterfaceVisible() {
        // The combo box is used only while creating a pseudowire. Otherwise the interface is fixed
        // and shown as static text.
        myPdhInterfaceComboBox.setVisible(myControl.isCreateNew());
        myPdhInterfaceField.setVisible(!myControl.isCreateNew());

        String mnem = myResourceBundle.getString((myPdhInterfaceLabel.getName() + "_DisplayedMnemonic")).toUpperCase();
        // The mnemonic is set only when the resource string parses as a keystroke and a pseudowire
        // is being created. Otherwise index -1 removes it, because the static field cannot take
        // focus.
        if ((KeyStroke.getKeyStroke(mnem) != null) && (myControl.isCreateNew())) {
            myPdhInterfaceLabel.setDisplayedMnemonic(KeyStroke.getKeyStroke(mnem).getKeyCode());
        } else {
            myPdhInterfaceLabel.setDisplayedMnemonicIndex(-1);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.trs.gui.properties.ViewBase#setEditingEnabled(boolean
     * anEnableEditing)
     */
    @Override
    public void setEditingEnabled(boolean anEnableEditing) {
        myDscpField.setEnabled(anEnableEditing);
        myRemoteUdpPortField.setEnabled(anEnableEditing);
        myPayloadTimeslotsField.setEnabled(anEnableEditing);
        myJitterBufferSizeField.setEnabled(anEnableEditing);
        myNumOfFramesPerPackField.setEnabled(anEnableEditing);
        myInUse.setEnabled(anEnableEditing);

    }

    /**
     * ItemListener.
     * 
     * @param anItemEvent
     *            The ItemEvent
     */
    @Override
    public void itemStateChanged(ItemEvent anItemEvent) {
        if (!isProcessActionsEnabled()) {
            return;
        }
        if (anItemEvent.getSource() == myInUse) {
            inUseValueChanged();
        }
    }

    /***********************************************************************
     * ChangeListener.
     * 
     * @param aChange
     *            A ChangeEvent.
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     **********************************************************************/
    @Override
    public void stateChanged(ChangeEvent aChange) {

        if (isProcessActionsEnabled()) {

            if (aChange.getSource() == myDscpField) {
                updateDscpValue();
            }

            if (aChange.getSource() == myRemoteUdpPortField) {
                updateRemoteUdpPortValue();
            }
            if (aChange.getSource() == myJitterBufferSizeField) {
                updateJitterBufferValue();
            }
            if (aChange.getSource() == myNumOfFramesPerPackField) {
                updateNumOfFramesValue();
            }

        }

    }

    private void inUseValueChanged() {
        if (isProcessActionsEnabled()) {
            myCesPseudowire.setAdministrativeState(myInUse.isSelected());
            guiComponentValueModified(myControl.hasInUseChanged(myCesPseudowire), myInUsePen);
        }

    }

    private void updateDscpValue() {
        if (isProcessActionsEnabled()) {
            if (myDscpField.getValue() != null) {
                myCesPseudowire.setDscp(Integer.parseInt(myDscpField.getValue().toString()));
            } else {
                // A cleared spinner is stored as -1. The pen is shown only for a non-null value,
                // so clearing a field never marks it as modified.
                myCesPseudowire.setDscp(-1);
            }
            guiComponentValueModified((myDscpField.getValue() != null) && myControl.hasDscpChanged(myCesPseudowire), myDscpPenLabel);

        }
    }

    private void updateRemoteUdpPortValue() {
        if (isProcessActionsEnabled()) {
            if (myRemoteUdpPortField.getValue() != null) {
                myCesPseudowire.setRemoteUdpPort(Integer.parseInt(myRemoteUdpPortField.getValue().toString()));
            } else {
                // If the field is cleared, the value has to become -1
                myCesPseudowire.setRemoteUdpPort(-1);
            }
            guiComponentValueModified((myRemoteUdpPortField.getValue() != null) && myControl.hasRemoteUdpPortChanged(myCesPseudowire),
                    myRemoteUdpPortPenLabel);
        }

    }

    private void updateJitterBufferValue() {
        if (isProcessActionsEnabled()) {
            if (myJitterBufferSizeField.getValue() != null) {
                myCesPseudowire.setJitterBufferSize(Integer.parseInt(myJitterBufferSizeField.getValue().toString()));
            } else {
                // If the field is cleared, the value has to become -1
                myCesPseudowire.setJitterBufferSize(-1);
            }
            guiComponentValueModified((myJitterBufferSizeField.getValue() != null) && myControl.hasJitterBufferSizeChanged(myCesPseudowire),
                    myJitterBufferSizePenLabel);
        }
    }

    private void updateNumOfFramesValue() {
        if (isProcessActionsEnabled()) {
            if (myNumOfFramesPerPackField.getValue() != null) {
                myCesPseudowire.setFramesNumber(Integer.parseInt(myNumOfFramesPerPackField.getValue().toString()));

            } else {
                // If the field is cleared, the value has to become -1
                myCesPseudowire.setFramesNumber(-1);
            }
            guiComponentValueModified((myNumOfFramesPerPackField.getValue() != null) && myControl.hasNumFrameshanged(myCesPseudowire),
                    myNumOfFramesPerPackPenLabel);
        }
        // Runs even when processing is off, so the bandwidth always follows the frames value. It
        // requires a pseudowire to be set.
        updateRequiredBandWidth();
    }

    public void licencesChanged() {
        setLicenceMessageVisible();
    }

    /**
     * Returns The edited Pseudowire.
     * 
     * @return a CesPseudowire object.
     */
    public CesPseudowire getModifiedCesPseudowire() {
        return myCesPseudowire;
    }

    @Override
    public void insertUpdate(DocumentEvent anEvent) {
        documentsChanged(anEvent);
    }

    @Override
    public void removeUpdate(DocumentEvent anEvent) {
        documentsChanged(anEvent);
    }

    @Override
    public void changedUpdate(DocumentEvent anEvent) {
        documentsChanged(anEvent);
    }

    /**
     * Handles the changes of the payload timeslots document.
     */
    public void documentsChanged(DocumentEvent anEvent) {
        if (anEvent.getDocument() == myPayloadTimeslotsField.getDocument()) {
            payLoadTimeslotsValueChanged();
        }
    }

    /**
     * Method to update the payload timeslots of the CesPseudowire.
     * 
     */
    protected void payLoadTimeslotsValueChanged() {
        if (isProcessActionsEnabled()) {
            // If the field is cleared, the value has to become an empty array
            if (!myPayloadTimeslotsField.getText().isEmpty()) {
                myCesPseudowire.setPayloadTimeslots(mapSelectedToPayloadSlot(myPayloadTimeslotsField.getText()));
            } else {
                myCesPseudowire.setPayloadTimeslots(new int[0]);
            }

            guiComponentValueModified((myControl.hasPayloadSlotsChanged(myCesPseudowire)) && !myPayloadTimeslotsField.getText().isEmpty(),
                    myPayloadTimeslotsPenLabel);
        }
        // The bandwidth is refreshed regardless of processing, because it depends on the timeslot
        // count.
        updateRequiredBandWidth();
    }

    /***********************************************************************
     * Helper method which checks if the current databinding data is valid.
     * 
     * @param aMessage
     *            boolean whether a error message should be displayed of not.
     * @return Always true.
     **********************************************************************/
    protected boolean isDataValid(boolean aMessage) {
        return true;
    }

    /**
     * Updates the visibility of the licence panel.
     **/
    protected void setLicenceMessageVisible() {
        // The licence message is shown whenever the IPsec licence is missing.
        myLicencePanel.setVisible(!myControl.hasIpsecLicence());
    }

    /**
     * Initializes the UI components.
     */
    private void initComponents() {
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        myLicencePanel = new LicenceInfoPanel(myResourceBundle, "CesInterfacePropView.NoCesLicences_Text");

        myInUsePen = new PLabel(myHiddenPenIcon);
        myInUse = new JCheckBox();
        myInUse.setName("CesPwPropView.InUse");

        myLocalUdpPortLabel = new PLabel();
        myLocalUdpPortLabel.setName("CesPwPropView.LocalUdpPort");
        myLocalUdpPortLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLocalUdpPortField = new PStaticLabel();
        myLocalUdpPortField.getTextField().setName("CesPwPropView.LocalUdpPortField");
        myLocalUdpPortField.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
        myLocalUdpPortLabel.setLabelFor(myLocalUdpPortField);

        myDscpPenLabel = new PLabel(myHiddenPenIcon);
        myDscpLabel = new PLabel();
        myDscpLabel.setName("CesPwPropView.Dscp");
        myDscpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The DSCP spinner accepts 0-63. Apply additionally requires that the value appear in the
        // CES DSCP values of the quality of service settings.
        myDscpField = new FixedPointNumberSpinner(0L, 63L, 1L, 0, true, 7);
        myDscpField.setName("CesPwPropView.DscpField");
        myDscpField.setMandatory(true);
        myDscpLabel.setLabelFor(myDscpField);
        myDscpRange = new PLabel(myResourceBundle.getString("CesPwPropView.DscpRange"));
        myDscpRange.setName("CesPwPropView.DscpRange");
        myDscpRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myRemoteUdpPortPenLabel = new PLabel(myHiddenPenIcon);
        myRemoteUdpPortLabel = new PLabel();
        myRemoteUdpPortLabel.setName("CesPwPropView.RemoteUdpPort");
        myRemoteUdpPortLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The remote port is restricted to 49152-65535.
        myRemoteUdpPortField = new FixedPointNumberSpinner(49152L, 65535L, 1L, 0, true, 5);
        myRemoteUdpPortField.setName("CesPwPropView.RemoteUdpPortField");
        myRemoteUdpPortField.setMandatory(true);
        myRemoteUdpPortLabel.setLabelFor(myRemoteUdpPortField);
        myRemoteUdpPortRange = new PLabel();
        myRemoteUdpPortRange.setText(myResourceBundle.getString("CesPwPropView.RemoteUdpPortRange"));
        myRemoteUdpPortRange.setName("CesPwPropView.RemoteUdpPortRange");

        myRemoteUdpPortRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myJitterBufferSizePenLabel = new PLabel(myHiddenPenIcon);
        myJitterBufferSizeLabel = new PLabel();
        myJitterBufferSizeLabel.setName("CesPwPropView.JitterBufferSize");
        myJitterBufferSizeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The jitter buffer range is 125-64000 microseconds, matching the range label built below.
        myJitterBufferSizeField = new FixedPointNumberSpinner(125L, 64000L, 1L, 0, true, 5);
        myJitterBufferSizeField.setName("CesPwPropView.JitterBufferSizeField");
        myJitterBufferSizeField.setMandatory(true);
        myJitterBufferSizeLabel.setLabelFor(myJitterBufferSizeField);
        myJitterBufferSizeRange = PLabel.createRangeLabel(MessageFormat.format(myResourceBundle.getString("CesPwPropView.MicroSecondsRange"),
                String.valueOf("125"), String.valueOf("64000")));

        myJitterBufferSizeRange.setName("CesPwPropView.MicroSecondsRange");

        myNumOfFramesPerPackPenLabel = new PLabel(myHiddenPenIcon);
        myNumOfFramesPerPackLabel = new PLabel();
        myNumOfFramesPerPackLabel.setName("CesPwPropView.NumOfFramesPerPack");
        myNumOfFramesPerPackLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // Frames per packet range from 1 to 32.
        myNumOfFramesPerPackField = new FixedPointNumberSpinner(1L, 32L, 1L, 0, true, 5);
        myNumOfFramesPerPackField.setName("CesPwPropView.NumOfFramesPerPackField");
        myNumOfFramesPerPackField.setMandatory(true);
        myNumOfFramesPerPackLabel.setLabelFor(myNumOfFramesPerPackField);
        myNumOfFramesPerPackRange = new PLabel();
        myNumOfFramesPerPackRange.setText(myResourceBundle.getString("CesPwPropView.NumOfFramesPerPackRange"));
        myNumOfFramesPerPackRange.setName("CesPwPropView.NumOfFramesPerPackRange");
        myNumOfFramesPerPackRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myPayloadTimeslotsPenLabel = new PLabel(myHiddenPenIcon);
        myPayloadTimeslotsLabel = new PLabel();
        myPayloadTimeslotsLabel.setName("CesPwPropView.PayloadTimeslots");
        myPayloadTimeslotsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The field only accepts digits, ',' and '-' and is validated against the payload regular expression
        myPayloadTimeslotsField = new PTextField(7);
        myPayloadTimeslotsField.setName("CesPwPropView.PayloadTimeslotsField");
        // The document admits only digits, ',' and '-'. The validation listener below checks the
        // structure of the text.
        myPayloadTimeslotsField.setDocument(new TextDocument(0, validChars, true));
        myPayloadTimeslotsField.addValidationListener(new PValidationListener() {
            @Override
            public void validate(PValidationEvent anEvent) throws PValidationException {
                int docLength = anEvent.getDocument().getLength();
                try {
                    String newValue = anEvent.getDocument().getText(0, docLength);
                    // Rejects any complete text the current payload pattern does not match. Any
                    // error while reading the text is also reported as a validation failure.
                    if ((newValue != null) && !newValue.matches(REG_EXP_FOR_PAYLOAD)) {
                        throw new PValidationException();
                    }
                } catch (Exception e) {
                    throw new PValidationException();
                }
            }
        });
        myPayloadTimeslotsLabel.setLabelFor(myPayloadTimeslotsField);

        myPayloadTimeslotsRangeLabel = new PLabel();
        myPayloadTimeslotsRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myPayloadTimeslotsRangeLabel.setName("CesPwPropView.PayloadTimeslotsRange");

        myPayloadTimeslotsIntruc = new PLabel();
        myPayloadTimeslotsIntruc.setText(myResourceBundle.getString("CesPwPropView.PayloadTimeslotsInstruction"));
        myPayloadTimeslotsIntruc.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // ------- PDH Interace ---------------

        myPdhInterfaceComboBox = new PComboBox();
        myPdhInterfaceComboBox.setName("CesPwPropView.PDHInterfaceComboBoxField");
        myPdhInterfacePenLabel = new PLabel(myHiddenPenIcon);
        myPdhInterfaceLabel = new PLabel();
        myPdhInterfaceLabel.setName("CesPwPropView.PDHInterface");
        myPdhInterfaceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myPdhInterfaceField = new PStaticLabel();
        myPdhInterfaceField.getTextField().setName("CesPwPropView.PDHInterfaceField");

        myPdhInterfaceLabel.setLabelFor(myPdhInterfaceComboBox);
        // ------------End---------------------------

        myRequiredBandWidthLabel = new PLabel();
        myRequiredBandWidthLabel.setName("CesInterfacePropView.BandwidthLabel");
        myRequiredBandWidthLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myRequiredBandWidthValueLabel = new PStaticLabel();
        myRequiredBandWidthValueLabel.getTextField().setName("CesInterfacePropView.BandwidthField");

        myRequiredBandWidthValueLabel.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
        myRequiredBandWidthUnitLabel = new PLabel();
        myRequiredBandWidthUnitLabel.setName("CesInterfacePropView.BandwidthUnitLabel");
    }

    @Override
    public void dispose() {
        myControl = null;
        super.dispose();
    }

    /**
     * Sets the focus to the In use check box.
     */
    protected void requestFocusForDscp() {
        // Focus goes to the In use check box, which is the first editable field, even though the
        // method name refers to DSCP.
        myInUse.requestFocusInWindow();
    }

    /**
     * Builds the initial GUI.
     * 
     * @return the content of a content pane.
     */
    @Override
    protected JPanel buildContentArea() {
        JPanel contentArea = new PPanel(new MigLayout("ins 0 0 0 0", "3[]0[]0[]3[]", ""));
        PLabel title = new PLabel();
        title.setName("CesPwPropView.pwTitle");
        title.setLabelType(ClientProperties.LABEL_TITLE);
        contentArea.add(title, "skip 1,wrap");
        contentArea.add(myInUsePen);
        contentArea.add(myInUse, "gapleft 0,wrap");
        contentArea.add(myPdhInterfaceLabel, "skip 1");
        contentArea.add(myPdhInterfacePenLabel);
        contentArea.add(myPdhInterfaceField, "sg,wrap,hidemode 3");
        contentArea.add(myPdhInterfaceComboBox, "cell 3 2,sg 2,wrap, hidemode 3");
        contentArea.add(myPayloadTimeslotsLabel, "skip 1");
        contentArea.add(myPayloadTimeslotsPenLabel);
        contentArea.add(myPayloadTimeslotsField, "split 2, sg 2");
        contentArea.add(myPayloadTimeslotsRangeLabel, "wrap, sg");
        contentArea.add(myPayloadTimeslotsIntruc, "skip 3,wrap");
        contentArea.add(myLocalUdpPortLabel, "skip 1");
        contentArea.add(myLocalUdpPortField, "skip 1,wrap,sg 2,split 2");
        contentArea.add(myRemoteUdpPortLabel, "skip 1");
        contentArea.add(myRemoteUdpPortPenLabel);
        contentArea.add(myRemoteUdpPortField, "split 2,sg");
        contentArea.add(myRemoteUdpPortRange, "wrap");
        contentArea.add(myDscpLabel, "skip 1");
        contentArea.add(myDscpPenLabel);
        contentArea.add(myDscpField, "split 2,sg");
        contentArea.add(myDscpRange, "wrap");
        contentArea.add(myJitterBufferSizeLabel, "skip 1");
        contentArea.add(myJitterBufferSizePenLabel);
        contentArea.add(myJitterBufferSizeField, "split 2,sg");
        contentArea.add(myJitterBufferSizeRange, "wrap");
        contentArea.add(myNumOfFramesPerPackLabel, "skip 1");
        contentArea.add(myNumOfFramesPerPackPenLabel);
        contentArea.add(myNumOfFramesPerPackField, "split 2,sg");
        contentArea.add(myNumOfFramesPerPackRange, "wrap");
        contentArea.add(myRequiredBandWidthLabel, "skip 1");
        contentArea.add(myRequiredBandWidthValueLabel, "skip 1,split 2,sg 2,gapright 26");
        contentArea.add(myRequiredBandWidthUnitLabel, "wrap");
        contentArea.add(myLicencePanel, "skip 1,wrap, spanx 3");

        return contentArea;
    }

    /**
     * Sets the CES pseudowire to the view and updates the GUI components.
     * 
     * @param anCesPseudowire
     *            Model to be set
     */
    protected void setUsedModel(CesPseudowire anCesPseudowire) {
        myCesPseudowire = anCesPseudowire;
        // First the processing of the actions has to be turned off because
        // the spinners fires some events when the value is changed in the model.
        setProcessActions(false);
        // When creating a new pseudowire the spinners are cleared and the
        // PDH interface list is filled.
        if (myControl.isCreateNew()) {

            resetSpinners();
            updateIfComboValue();
        }
        // Update the values of the GUI elements with the values of the pseudowire
        if (anCesPseudowire != null) {
            myInUse.setSelected(myCesPseudowire.getAdministrativeState());
            if (myCesPseudowire.getActivePdhIf() != null) {
                myPdhInterfaceField
                        .setText(GuiModelHelper.interfaceToGuiText(myResourceBundle, false, false, myCesPseudowire.getActivePdhIf()));
            } else {
                myPdhInterfaceField.setText("");
            }
            myDscpField.setValue(anCesPseudowire.getDscp());

            myLocalUdpPortField.setText(String.valueOf(anCesPseudowire.getLocalUdpPort()));

            // A remote port of 0 is shown as an empty field instead of as a number.
            if (anCesPseudowire.getRemoteUdpPort() == 0) {
                myRemoteUdpPortField.setValue("");
            } else {
                myRemoteUdpPortField.setValue(anCesPseudowire.getRemoteUdpPort());
            }

            myJitterBufferSizeField.setValue(anCesPseudowire.getJitterBufferSize());
            myNumOfFramesPerPackField.setValue(anCesPseudowire.getFramesNumber());

            // Update the valid range for the timeslot field based on the
            // interface type
            updatePayloadRange();
            if (anCesPseudowire.getPayloadTimeslots() != null) {
                String formattedPayloadSlots = "";
                formattedPayloadSlots = formatPayloadSlot(anCesPseudowire.getPayloadTimeslots());
                myPayloadTimeslotsField.setText(formattedPayloadSlots);
            } else {
                myPayloadTimeslotsField.setText("");
            }

            // This refresh is explicit because processing is off, and the timeslot listener that
            // would normally do it returns early.
            updateRequiredBandWidth();
            updatePayloadRange();

        }

        // Finally the processing actions can be enabled again
        setProcessActions(true);

    }

    /**
     * Update the Required bandwidth GUI element.
     */
    private void updateRequiredBandWidth() {
        myRequiredBandWidthValueLabel.setText(Helper.parseBandWidth(myCesPseudowire.getRequiredBandwidth()));
    }

    /**
     * Get pdh interfaces allowed to be used in new pseudowire and update the
     * list.
     */

    private void updateIfComboValue() {

        Vector<Object> comboPdhModelVale = new Vector<Object>(4);
        for (Interface intfItem : myControl.getHwInterfaces()) {
            // Only PDH interfaces that no CES pseudowire already uses are offered, so two
            // pseudowires cannot share an interface.
            if ((intfItem != null) && (intfItem instanceof PdhInterface) && !hasIntfUsedInCes(intfItem)) {
                comboPdhModelVale.add(new ComboBoxValue(GuiModelHelper.interfaceToGuiText(myResourceBundle, false, false, intfItem), intfItem));
            }
        }
        myPdhInterfaceComboBox.setModel(new DefaultComboBoxModel(comboPdhModelVale));
        // For a new pseudowire with no interface yet, the first combo entry is applied
        // programmatically. This is needed because action processing is off at this point, so the
        // combo listener will not apply it. If the list is empty, the selected item is null and
        // nothing is set.
        if (myCesPseudowire.getActivePdhIf() == null) {
            interfaceChanged(myPdhInterfaceComboBox.getSelectedItem());
        }
    }

    /**
     * Method used to check which pdh interfaces are already used in a CES.
     */
    private boolean hasIntfUsedInCes(Interface i) {
        return myControl.hasIntfUsedInCes(i);
    }

    /**
     * Clears the spinner values.
     */
    private void resetSpinners() {
        myDscpField.clearSpinner();
        myRemoteUdpPortField.clearSpinner();
        myJitterBufferSizeField.clearSpinner();
        myNumOfFramesPerPackField.clearSpinner();
    }

    protected boolean isApplyAllowed() {
        // Apply is blocked while any spinner is invalid or empty, or while the timeslot text fails
        // the pattern or contains a non-rising range.
        if (myDscpField.isInvalidOrMissing() || myRemoteUdpPortField.isInvalidOrMissing() || myJitterBufferSizeField.isInvalidOrMissing()
                || myNumOfFramesPerPackField.isInvalidOrMissing() || !(isValidInput(myPayloadTimeslotsField.getText()))) {
            return false;
        }
        return true;
    }

    /**
     * Validates the changes which has been made in the property views.
     * 
     * @param aShowMessage
     *            whether the timeslot and frame number validations show a
     *            balloon if the value is invalid.
     * @return True if all the data is valid
     */
    protected boolean validateChanges(boolean aShowMessage) {
        // The checks run in this order and stop at the first failure, so at most one balloon is
        // shown per call. Three of the checks show their balloon even when aShowMessage is false.
        return (validatePayloadTimeSlot(aShowMessage) && validateRemoteUdpPort(aShowMessage) && validateRequiredBandWidth(aShowMessage)
                && validateDscpValue(aShowMessage) && validateTimeslotMultiplyFrameperPacketValue(aShowMessage) && validateNumberOfFramesPerPacket(aShowMessage));
    }

    /**
     * Validate the dscp value. A balloon is shown if the DSCP value is
     * incorrect.
     * 
     * @param aShowMessage
     *            not used.
     */
    private boolean validateDscpValue(boolean aShowMessage) {
        // The DSCP value needs to be found in the DSCP values for CES
        // of the quality of service settings.
        if (!myDcnModelGroup.getIpNe().getQualityOfService().containsDscpValueForCes(myCesPseudowire.getDscp())) {
            GuiHelper.showBalloonHelp(
                    myDscpField,
                    getParentFrame(),
                    myResourceBundle,
                    MessageFormat.format(myResourceBundle.getString("CesPwPropView.BallonMsgDscpDesc"),
                    new Object[] { myCesPseudowire.getDscp() }),
                    myResourceBundle.getString("CesPwPropView.BallonMsgDscpHeader")); 
            return false;
        }
        return true;
    }

    /**
     * Checks if requires required bandwidth parameter is valid.
     * 
     * @param aShowMessage
     *            not used.
     * @return True is valid false if not valid.
     */
    private boolean validateRequiredBandWidth(boolean aShowMessage) {
        if (!myControl.isBandWidthValide()) {
            GuiHelper.showBalloonHelp(myRequiredBandWidthValueLabel, getParentFrame(), myResourceBundle,
                    myResourceBundle.getString("CesPwPropView.BallonMsgRequiredBandWidthDesc"),
                    myResourceBundle.getString("CesPwPropView.BallonMsgRequiredBandWidthHeader"));
            return false;

        }
        return true;
    }

    /**
     * Checks if the Timeslot and the Frame per Packet value satisfy that the multiplication is at least 40.
     * 
     * @param aShowMessage
     *            whether a balloon is shown if the values are incorrect.
     *            
     * @return True is valid false if not valid.
     */
    private boolean validateTimeslotMultiplyFrameperPacketValue(boolean aShowMessage) {
        boolean isValid = true;
        if (myCesPseudowire.getPayloadTimeslots().length < 1 || myCesPseudowire.getFramesNumber() < 0) {
            isValid = false;
        } else {
            // The timeslot count multiplied by frames per packet must be at least 40. For example,
            // 4 timeslots × 10 frames = 40 passes, but 4 × 9 = 36 fails. An empty timeslot list or
            // a cleared frames value (-1) fails directly, without computing the product.
            int multiply = myCesPseudowire.getPayloadTimeslots().length * myCesPseudowire.getFramesNumber();
            if (multiply < 40) {
                isValid = false;
            }
        }
        if (aShowMessage && !isValid) {
            GuiHelper.showBalloonHelp(myPayloadTimeslotsField, getParentFrame(), myResourceBundle,
                    myResourceBundle.getString("CesPwPropView.BallonMsgTimeslotMultiplayFramesNumValuesDesc"),
                    myResourceBundle.getString("CesPwPropView.BallonMsgTimeslotMultiplayFramesNumValuesHeader"));
        }
        return isValid;
    }

    /**
     * Validate RemoteUdpPort, must be an unique value for this tunnel.
     * 
     * @param aShowMessage
     *            not used.
     * @return True is valid false if not valid.
     */
    private boolean validateRemoteUdpPort(boolean aShowMessage) {
        for (CesPseudowire item : (List<CesPseudowire>) (List) ((CesPseudowireTunnelImpl) myCesPseudowire.getParent()).getCesPseudowires()) {
            // The remote UDP port must be unique among this pseudowire's siblings in the parent
            // tunnel. The pseudowire itself is skipped by comparing ids, so two siblings sharing
            // an id would not be compared. This assumes the parent is a CesPseudowireTunnelImpl;
            // any other parent makes the cast throw.
            if (item.getCesPwId() != myCesPseudowire.getCesPwId() && item.getRemoteUdpPort() == myCesPseudowire.getRemoteUdpPort()) {
                GuiHelper.showBalloonHelp(myRemoteUdpPortField, getParentFrame(), myResourceBundle,
                        myResourceBundle.getString("CesPwPropView.BallonMsgRemoteUdpPortDesc"),
                        myResourceBundle.getString("CesPwPropView.BallonMsgRemoteUdpPortHeader"));
                return false;
            }
        }
        return true;
    }

    /**
     * Method used to validate if any of the timeslot is duplicated. The pseudowire maintains the
     * duplicated values.
     * 
     * @param aShowMessage whether a balloon is shown if timeslots are duplicated.
     * @return True if no timeslot is duplicated.
     */
    private boolean validatePayloadTimeSlot(boolean aShowMessage) {
        boolean isValid = true;
        if (!myCesPseudowire.getDuplicatedTimeslots().isEmpty()) {
            if (aShowMessage) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < myCesPseudowire.getDuplicatedTimeslots().size(); i++) {
                    sb.append(myCesPseudowire.getDuplicatedTimeslots().get(i));
                    if (i < myCesPseudowire.getDuplicatedTimeslots().size() - 1) {
                        sb.append(',');
                    }
                }
                GuiHelper.showBalloonHelp(myPayloadTimeslotsField, getParentFrame(), myResourceBundle,
                        MessageFormat.format(myResourceBundle.getString("CesPwPropView.BallonMsgPayloadTimeslotDuplicateValuesDesc"), sb.toString()),
                        myResourceBundle.getString("CesPwPropView.BallonMsgPayloadTimeslotHeader"));
            }
            isValid = false;
        }
        return isValid;
    }

    /**
     * Less than 3 frames per packet are not allowed when there are more than 13 pseudowires.
     */
    private boolean validateNumberOfFramesPerPacket(boolean aShowMessage) {
        boolean isValid = true;

        // This rule applies only when more than 13 pseudowires exist. A cleared frames value (-1)
        // also counts as fewer than 3 here.
        if (myCesPseudowire.getFramesNumber() < 3 && myControl.getPseudowireCount() > 13) {
            if (aShowMessage) {
                GuiHelper.showBalloonHelp(myNumOfFramesPerPackField, getParentFrame(), myResourceBundle,
                        myResourceBundle.getString("CesPwPropView.BallonMsgFramesNumberDesc"),
                        myResourceBundle.getString("CesPwPropView.BallonMsgFramesNumberHeader"));

            }
            isValid = false;
        }
        return isValid;
    }

    /**
     * Returns the parentFrame
     * 
     * @return JFrame frame
     */
    private JFrame getParentFrame() {
        return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
    }

    /**
     * Initializes the listening for the modification of the values.
     */
    private void initListeners() {

        myInUse.addItemListener(this);
        myDscpField.addChangeListener(this);
        myRemoteUdpPortField.addChangeListener(this);
        myJitterBufferSizeField.addChangeListener(this);
        myNumOfFramesPerPackField.addChangeListener(this);
        myPayloadTimeslotsField.addDocumentListener(this);

        myPdhInterfaceComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent anEvent) {
                if (isProcessActionsEnabled()) {
                    Object selectedValue = myPdhInterfaceComboBox.getSelectedItem();
                    interfaceChanged(selectedValue);
                }
            }

        });
    }

    /**
     * Update the PDH interface related data.
     * 
     * @param aSelectedValue
     *            The selected value from the combobox.
     */
    private void interfaceChanged(Object aSelectedValue) {
        if (aSelectedValue instanceof ComboBoxValue) {
            PdhInterface pdhIntf = (PdhInterface) ((ComboBoxValue) aSelectedValue).getObject();
            myCesPseudowire.setActivePdhIf(pdhIntf);
            updatePayloadRange();
            // The local UDP port is derived from the interface position, counting from 1. For
            // example, with a minimum port of 49152 and position 3, the port is 49154. The
            // position also becomes the pseudowire id, so every interface maps to one fixed id and
            // one fixed port.
            myCesPseudowire.setLocalUdpPort(myControl.getMinimumLocalUdpPort() + pdhIntf.getPosition() - 1);
            myLocalUdpPortField.setText(String.valueOf(myCesPseudowire.getLocalUdpPort()));
            myCesPseudowire.setCesPwId(pdhIntf.getPosition());

            // Update the tree node name
            myControl.updatePwNodeName();
        }
    }

    /**
     * Used to change the icon in each field. This way the user can see the fields he/she has already changed.
     * 
     * @param aValueModified
     *            If it's true that the value has changed.
     * @param aComponent
     *            A PLabel object representing a GUI component.
     */
    private void guiComponentValueModified(boolean aValueModified, PLabel aComponent) {
        // Pens are shown only when editing an existing pseudowire outside the commissioning
        // wizard. The control is notified of the model's modified state in every case.
        if (!myControl.isCreateNew() && !myControl.isInCommissioningWizard()) {
            aComponent.setIcon(aValueModified ? myPenIcon : myHiddenPenIcon);
        }

        myControl.viewEditedNotify(myCesPseudowire.isModified());
    }

    /**
     * Method used to convert the payload slots to the string representation. If there are no
     * timeslots an empty string is returned. Ex: if input is 1,2,3,4 output should be 1-4.
     * 
     * @param aSlots
     *            int[] of selected timeslots.
     * @return String representation of the slots.
     */
    private String formatPayloadSlot(int[] aSlots) {
        // Sorts the caller's array in place before grouping consecutive slots into runs. For
        // example, [1, 2, 3, 4, 7] becomes "1-4,7", and a single slot gives just that number.
        // lastIndexDifference stays 0, so a run breaks whenever the next slot is not exactly one
        // greater.
        Arrays.sort(aSlots);
        int lastIndexDifference = 0;
        int size = aSlots.length;
        ArrayList<ArrayList<Integer>> listOfArrays = new ArrayList<ArrayList<Integer>>();
        String formatted = "";
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (size > 1) {
            for (int i = 0; (i + 1) < size; i++) {
                list.add(new Integer(aSlots[i]));

                if ((i + 1) != (size - 1)) {
                    if ((aSlots[i + 1] - aSlots[i]) != lastIndexDifference + 1) {
                        listOfArrays.add((ArrayList<Integer>) list.clone());
                        list.clear();
                    }

                } else {
                    // Add the last
                    if (((aSlots[i + 1]) - aSlots[i]) != lastIndexDifference + 1) {

                        listOfArrays.add((ArrayList<Integer>) list.clone());
                        list.clear();
                        list.add(aSlots[size - 1]);
                        listOfArrays.add((ArrayList<Integer>) list.clone());
                        list.clear();
                    } else {
                        list.add(aSlots[size - 1]);
                        listOfArrays.add((ArrayList<Integer>) list.clone());
                        list.clear();
                    }
                    break;
                }
            }
            formatted = formatLists(listOfArrays);
        }
        // A one-element array skips the grouping loop and is formatted directly. An empty array
        // leaves formatted as "", which the field shows as cleared.
        if (size == 1) {
            formatted = String.valueOf(aSlots[0]);
        }
        return formatted;
    }

    /**
     * Method to format the timeslot value in the field.
     * 
     * @param anArrays
     *            a list of integer array.
     * @return String representation of the timeslots.
     */
    private String formatLists(ArrayList<ArrayList<Integer>> anArrays) {
        String formattedValue = "";
        for (ArrayList<Integer> array : anArrays) {

            if (array.size() > 1) {
                formattedValue += Integer.valueOf(array.get(0)) + "-" + Integer.valueOf(array.get(array.size() - 1)) + ",";
            } else if (array.size() == 1) {
                formattedValue += String.valueOf(array.get(0)) + ",";
            }
        }
        // Strips the trailing comma that every group appends. The caller only passes a non-empty
        // list here, because an input of two or more slots always produces at least one group.
        formattedValue = formattedValue.substring(0, formattedValue.length() - 1);
        return formattedValue;
    }

    /**
     * Method to map the value entered in the payload timeslot field to int[] array.
     * 
     * @param aTimeSlotVal
     *            String value entered in the payload timeslot field.
     * @return int[] array containing the selected timeslots.
     */
    private int[] mapSelectedToPayloadSlot(String aTimeSlotVal) {
        // Invalid or empty text maps to an empty array rather than throwing, so the model never
        // holds a partly parsed list. A range expands inclusively, so "1-3,5" gives [1, 2, 3, 5].
        // Duplicates such as "1-3,2" are kept ([1, 2, 2, 3]) and are reported later through the
        // pseudowire's duplicated timeslots.
        if (aTimeSlotVal != null && !aTimeSlotVal.isEmpty() && isValidInput(aTimeSlotVal)) {
            try {
                ArrayList<Integer> listOfVals = new ArrayList<Integer>();
                String[] splitted = aTimeSlotVal.split(",");
                for (int i = 0; i < splitted.length; i++) {
                    if (splitted[i].indexOf("-") != -1) {
                        String[] range = splitted[i].split("-");
                        Integer startIndex = Integer.valueOf(range[0]);
                        while (startIndex <= Integer.valueOf(range[1])) {
                            listOfVals.add(startIndex);
                            startIndex = (startIndex) + 1;
                        }

                    } else {
                        listOfVals.add(new Integer(splitted[i]));
                    }
                }
                int[] res = new int[listOfVals.size()];
                for (int i = 0; i < res.length; i++) {
                    res[i] = listOfVals.get(i);
                }
                // The result is sorted so the order the user typed does not affect the stored
                // timeslots.
                Arrays.sort(res);
                return res;
            } catch (NumberFormatException e) {
                return new int[0];
            }
        } else {
            return new int[0];
        }

    }

    /**
     * Method used to validate the values entered in the field.
     * 
     * @param aS
     *            String value entered.
     * @return true if the value is valid else false.
     */
    private boolean isValidInput(String aS) {
        // match the regular expression
        if (aS.matches(REG_EXP_FOR_PAYLOAD)) {
            // valid, split them by comma
            try {
                // The pattern has already bounded each number, so this pass only adds the ordering
                // rule: a range must rise strictly. "3-7" passes, while "7-3" and "5-5" are
                // rejected even though the pattern accepts them.
                String[] splitted = aS.split(",");
                if (splitted.length == 0) {
                    return false;
                }
                for (int i = 0; i < splitted.length; i++) {
                    if (splitted[i].indexOf("-") != -1) {
                        String[] range = splitted[i].split("-");
                        if (range.length < 2) {
                            return false;
                        }
                        if (Integer.valueOf(range[1]) <= Integer.valueOf(range[0])) {
                            return false;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            // Invalid input
            return false;
        }
        return true;
    }

    /**
     * Method used to update the valid range of the payload timeslots based on the PDH interface type.
     */
    private void updatePayloadRange() {
        // Selects the payload pattern and range text from the active PDH interface type: type 1
        // uses the E1 pattern (timeslots 1-31), type 2 the T1 pattern (1-24). Any other type, or
        // no active interface, leaves the previous pattern in place, and before the first match
        // that pattern is the empty string, which only an empty text matches.
        if (myCesPseudowire.getActivePdhIf() != null) {
            if (myCesPseudowire.getActivePdhIf().getType() == 1) {
                REG_EXP_FOR_PAYLOAD = REG_EXP_FOR_PAYLOAD_E1;
                myPayloadTimeslotsRangeLabel.setText(myResourceBundle.getString("CesPwPropView.TimeSlotsRange_E1"));
            } else if (myCesPseudowire.getActivePdhIf().getType() == 2) {
                REG_EXP_FOR_PAYLOAD = REG_EXP_FOR_PAYLOAD_T1;
                myPayloadTimeslotsRangeLabel.setText(myResourceBundle.getString("CesPwPropView.TimeSlotsRange_T1"));
            }
        }
    }
}
