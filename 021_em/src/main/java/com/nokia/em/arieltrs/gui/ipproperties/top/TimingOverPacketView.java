package com.nokia.em.arieltrs.gui.ipproperties.top;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implementation of the view of the client side MVC-pattern of the screen for displaying and
 * changing the parameters of the TIMING OVER PACKET information in the IP properties of Ariel.
 */
public class TimingOverPacketView extends ViewBase implements DocumentListener,
                                                              ItemListener,
                                                              KeyEventDispatcher,
                                                              DataEditListener
{
  /** The image to denote a modified field. */
  private Icon myPenIcon;
  /** Hidden image to be used as a place holder in unmodified fields. */
  private Icon myHiddenPenIcon;
  /**
   * Constant for empty value.
   */
  private static final String EMPTY_VALUE = "";

  /** The controller for this view. */
  private TimingOverPacketControl myController;
  /** The label for master clock. */
  private PLabel myMasterClockLabel;
  /** The label for message rate. */
  private PLabel myMsgRateLabel;
  /** The label for lock status. */
  private PLabel myLockLabel;
  /** The label of the TOP master clock status. */
  private final PLabel myClockLabel = new PLabel();
  /** The field for showing the state of masterClock in TOP. */
  private final PStaticLabel myMasterClockStateLabel = new PStaticLabel();
  /** Label with pen graphics to indicate that the master clock parameter has been modified. */
  private PLabel myMasterClockPenLabel;
  /** Label with pen graphics to indicate that the message rate parameter has been modified. */
  private PLabel myMsgRatePenLabel;
  /** Label with pen graphics to indicate that the Timing over Packet in use parameter has been modified. */
  private PLabel myTopInUsePenLabel;
  /** The field for the address of the master clock. */
  private PIpAddressField myMasterClockIpField;
  /** The combo box for message rate. */
  private PComboBox myMsgRateCombo;
  /** The value string to use for Msg Rate 8 per second. */
  private static String theMsgRate8PerSecond; 
  /** The value string to use for Msg Rate 16 per second. */
  private static String theMsgRate16PerSecond; 
  /** The value string to use for Msg Rate 32 per second. */
  private static String theMsgRate32PerSecond;
  /** The check box to tell if Timing over Packet is in use. */
  private JCheckBox myTopInUseCheckBox;
  /** The field for showing the state of Timing over Packet. */
  private PStaticLabel myLockStatusLabel;
  /** The value string to use for lock state. */
  private static String theLockStateLocked; 
  /** The value string to use for lock state. */
  private static String theLockStateOutOfLock;
  /** The panel requesting suitable licences to use timing over packet. */
  private LicencePanel myLicencePanel;
  /** Component to be added to the panel instead of the licence panel, when it is hidden. */
  private Component myLicencePanelReplacer;
  /** Copy of the model object shown on this view. */
  private TimingOverPacket myTopCopy;

  /**
   * Constructor for the TimingOverPacketView. 
   * @param controller Reference to the related TimingOverPacketControl 
   */
  public TimingOverPacketView(TimingOverPacketControl controller)
  {
    super(controller);
    // A null-layout empty panel used only as a filler in the licence panel's cell.
    myLicencePanelReplacer = new JPanel(null);     

    myController = controller;
    // Registered globally here and removed again in dispose, so the dispatcher gets key
    // events for the life of this view.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
    // The rate strings must be loaded before initComponents builds the combo from them.
    initLocalizations();
    initComponents();
    buildUI();
  }

  /**
   * Reads the localization'ed texts out of the resource bundle and initializes the
   * related class variables.
   */
  private void initLocalizations()
  {
    // These fields are static, so every instance overwrites them with the texts from its own
    // resource bundle.
    theLockStateLocked = myResourceBundle.getString("TimingOverPacketView.LockStateLocked_Text");
    theLockStateOutOfLock = myResourceBundle.getString("TimingOverPacketView.LockStateOutOfLock_Text");
    theMsgRate8PerSecond = myResourceBundle.getString("TimingOverPacketView.MsgRate8PerSecond_Text"); 
    theMsgRate16PerSecond = myResourceBundle.getString("TimingOverPacketView.MsgRate16PerSecond_Text"); 
    theMsgRate32PerSecond = myResourceBundle.getString("TimingOverPacketView.MsgRate32PerSecond_Text");
  }

  /**
   * Initializes the components to be shown in the Timing over Packet UI.
   */
  private void initComponents()
  {
    //the pen/ghost graphics labels
    myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
    myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
    myTopInUsePenLabel = new PLabel(myHiddenPenIcon);
    //the checkbox for Timing over Packet "use" parameter
    myTopInUseCheckBox = new JCheckBox();
    myTopInUseCheckBox.setName(myResourceBundle.getString("TimingOverPacketView.TopInUseCheckboxLabel"));
    myTopInUseCheckBox.addItemListener(this);

    //the Master clock IP address edit box
    myMasterClockPenLabel = new PLabel(myHiddenPenIcon);
    myMasterClockIpField = new PIpAddressField();
    // The mandatory flag starts as true and is set again from the model's in-use flag in
    // setUsedModel.
    myMasterClockIpField.setMandatoryEntry(true);
    myMasterClockIpField.setEditable(true);
    myMasterClockIpField.addDocumentListener(this);
    myMasterClockIpField.setName("MasterClockIpField");
    myMasterClockLabel = new PLabel();
    myMasterClockLabel.setName("TimingOverPacketView.MasterClockLabel");
    myMasterClockLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myMasterClockLabel.setLabelFor(myMasterClockIpField);

    //the Message rate combo box
    myMsgRatePenLabel = new PLabel(myHiddenPenIcon);
    myMsgRateCombo = new PComboBox(new String[] {
        theMsgRate8PerSecond, theMsgRate16PerSecond, theMsgRate32PerSecond
    });
    myMsgRateCombo.addItemListener(this);
    myMsgRateCombo.setName("MsgRateCombo");
    myMsgRateLabel = new PLabel();
    myMsgRateLabel.setName("TimingOverPacketView.MsgRateLabel");
    myMsgRateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myMsgRateLabel.setLabelFor(myMsgRateCombo);


    myLockLabel = new PLabel();
    myLockLabel.setName("TimingOverPacketView.LockStatusLabel");
    myLockLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myLockStatusLabel = new PStaticLabel();

    myClockLabel.setName("TimingOverPacketView.ClockStateLabel");
    myClockLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myLicencePanel = new LicencePanel();
    myLicencePanel.setInfoText(myResourceBundle.getString("TimingOverPacketView.LicenceInfo_Text"));

  }

  /**
   * Clears the UI content.
   */
  @Override
  public void clear()
  {
    // Processing stays off after clearing; setUsedModel turns it back on. Until then
    // doModificationsExist returns false and no listener touches the now null copy.
    setProcessActions(false);
    myTopInUseCheckBox.setSelected(false);
    myMasterClockIpField.setAddress(EMPTY_VALUE);
    myMsgRateCombo.setSelectedIndex(0);
    myLockStatusLabel.setText(EMPTY_VALUE);
    myMasterClockStateLabel.setText(EMPTY_VALUE);
    myTopInUsePenLabel.setIcon(myHiddenPenIcon); 
    myMasterClockPenLabel.setIcon(myHiddenPenIcon);
    myMsgRatePenLabel.setIcon(myHiddenPenIcon);

    // After this, the update methods and getModifiedTop must not run before setUsedModel supplies
    // a new copy, since they dereference it without a null check.
    myTopCopy = null;
  }

  /**
   * Disposes resources of this object.
   */
  @Override
  public void dispose()
  {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
    myTopInUseCheckBox.removeItemListener(this);
    myTopInUseCheckBox = null;
    myTopInUsePenLabel = null;
    myMasterClockIpField.removeDocumentListener(this);
    myMasterClockIpField = null;
    myMasterClockPenLabel = null;
    myMsgRateCombo.removeItemListener(this);
    myMsgRateCombo = null;
    myMsgRatePenLabel = null;
    myLockStatusLabel = null;
    myPenIcon = null;
    myHiddenPenIcon = null;
    myTopCopy = null;
    myController = null;

    super.dispose();
  }

  /**
   * Sets the model object used in the GUI of the Timing Over Packet.
   * @param topModel the model object of the Timing Over Packet
   * @param syncModel the model object of the Synchronization (not used here)
   */
  protected void setUsedModel(TimingOverPacket topModel, Synchronization syncModel)
  {
    // Turning action processing off first keeps the programmatic field updates below from firing
    // the listeners, which would otherwise write back into the copy and raise the pen icons as if
    // the user had edited.
    setProcessActions(false);

    // The view edits this object in place; the field holds the given reference, so edits land on
    // whatever object the controller passed in.
    myTopCopy = topModel;

    //fill GUI field with values from the top model copy
    myMasterClockIpField.setAddress(myTopCopy.getMasterIpAddr().getAddress());
    myTopInUseCheckBox.setSelected(myTopCopy.isInUse());
    myMasterClockIpField.setMandatoryEntry(myTopCopy.isInUse());
    myMsgRateCombo.setSelectedItem(getMsgRateAsString(myTopCopy.getLogMeanSyncValue()));
    myLockStatusLabel.setText(
        myTopCopy.getLockState() == TimingOverPacket.LockState.LOCKED
        ? theLockStateLocked
        : theLockStateOutOfLock);
    myMasterClockStateLabel.setText(
            GuiHelper.getTextForTopMasterClockState(myTopCopy.getMasterClockState(), myResourceBundle));
    licencesChanged();// update needed licence panel status

    // Re-enabled only after every field holds the model values, so later events come from the user
    // alone.
    setProcessActions(true);
  }

  /**
   * Returns the modified Timing over Packet model when there are modifications.
   * @return the modified model root object if the contents of the editable UI fields
   *   differ from the related Timing over Packet model parameters; null otherwise 
   */
  protected TimingOverPacket getModifiedTop()
  {
    return myTopCopy.isModified() ? myTopCopy : null;
  }

  /**
   * Returns null, because the synchronization is not edited in this view.
   * @return null
   */
  protected Synchronization getModifiedSync()
  {
    return null;
  }

  /**
   * Checks if one or more of the ModelRoot objects monitored by this instance
   * has an object attribute being modified relative to the related model data.
   * @return true if one or more of the object model attributes in at least one of
   * the related model objects have been modified and the modifications have not
   * yet been sent to the model
   */
  protected boolean doModificationsExist()
  {
    // While processing is off (before a model is set or during a refresh) nothing counts as
    // modified, whatever the fields show.
    if (!isProcessActionsEnabled())
    {
      return false;
    }
    // An invalid text in the address field counts as a modification even if the copy is unchanged,
    // because updateMasterClock stored the empty address instead of that text.
    return ((myMasterClockIpField.isInvalidEntry()) || (myTopCopy.isModified()));
  }

  /**
   * Checks the conditions for applying valid parameters.
   * @return Are we in state that we allow user to press apply?
   */
  protected boolean isApplyAllowed()
  {
    // Apply is blocked both for malformed input and for an empty address while it is mandatory.
    return !myMasterClockIpField.isInvalidOrMissing();
  }

  /**
   * Runs all parameter validations.
   * @param showErrorMessage If true then the context sensitive bubble help is
   *   shown when the validation fails, otherwise this information is not shown.
   * @return Are there no show stopper input errors?
   *
   */
  protected boolean validateChanges(boolean showErrorMessage)
  {
    // The validator comes from the factory per model root and is cleared first, so results from an
    // earlier check do not carry over.
    IpAddressValidator validtor = IpAddressValidatorFactory.getValidator(myController.getModelRoot());
    validtor.clear();

    // The address is validated when it is mandatory (Timing over Packet in use) or when the user
    // typed something; an optional empty address passes.
    if((myMasterClockIpField.isMandatoryEntry())||(!myMasterClockIpField.getAddress().equals("")))
    {	
      // Validates the model copy, not the field text, so updateMasterClock must already have
      // copied the field into the model.
      ValidationResult tr = validtor.validate(AddressType.TIMING_OVER_PACKET, myTopCopy, false);

      if(!tr.isSuccessful())
      {
        if(showErrorMessage)
        {
          GuiHelper.showBalloonHelp(myMasterClockIpField, getParentFrame(), myResourceBundle, tr);
        }
        return false;
      }
    }

    return true;
  }


  /*
   * Sets the view of the proper licence required hint.
   */
  protected void setLicenceMessageVisible(boolean isVisible)
  {
    myLicencePanel.setVisible(isVisible);
    // The replacer takes the same grid cell, so the layout keeps its shape whichever of the two is
    // shown.
    myLicencePanelReplacer.setVisible(!isVisible);
  }

  /**
   * Returns true of this view is currently shown in commissioning wizard.
   * @return true of this view is currently shown in commissioning wizard, false otherwise
   */
  private boolean isInCommissioningWizard()
  {
    return myController.isInCommissioningWizard();
  }



  /**
   * Called when content of master clock edit box is modified.
   */
  private void updateMasterClock()
  {
    // An invalid or empty entry is stored as IpAddress.EMPTY_ADDRESS rather than as a partial
    // address, so the copy never holds text that failed the field's own check.
    myTopCopy.setMasterIpAddr(((myMasterClockIpField.isInvalidEntry()) ||
        (myMasterClockIpField.getAddress().equals(EMPTY_VALUE)))
        ? IpAddress.EMPTY_ADDRESS
        : new IpAddress(myMasterClockIpField.getAddress()));
    // An invalid entry counts as modified even when the copy's address equals the original, so the
    // user cannot leave the view silently with bad input.
    final boolean isModified =
      (myMasterClockIpField.isInvalidEntry()) ||
      (myController.isMasterClockModified(myTopCopy));
    // The pen stays hidden in the commissioning wizard, and also when a mandatory address is
    // missing, so the pen marks only a real filled-in change.
    myMasterClockPenLabel.setIcon(
        isInCommissioningWizard() || myMasterClockIpField.isRequiredButMissing() || !isModified
        ? myHiddenPenIcon
        : myPenIcon);
    myController.viewEditedNotify(isModified);
  }

  /**
   * Called when check box state of Timing over Packet Use is modified.
   */
  private void updateTopInUse()
  {
    // The copy is updated before asking the controller, because the controller compares the copy
    // against the model.
    myTopCopy.setInUse(myTopInUseCheckBox.isSelected());
    final boolean isModified = myController.isTopInUseChanged(myTopCopy);
    myTopInUsePenLabel.setIcon(isInCommissioningWizard() || !isModified ? myHiddenPenIcon : myPenIcon);
    // The master clock address becomes mandatory only while Timing over Packet is in use;
    // validateChanges relies on this flag to decide whether an empty address must be checked.
    myMasterClockIpField.setMandatoryEntry(myTopCopy.isInUse());
    myController.viewEditedNotify(isModified);
  }

  /**
   * Called when selection of the message rate combo box is modified.
   */
  private void updateMessageRate()
  {
    // The combo holds only the three rate strings, so any text that is neither the 8 nor the 16
    // per second string maps to 32 per second.
    myTopCopy.setLogMeanSyncValue(getMsgRateAsEnum((String) myMsgRateCombo.getSelectedItem()));
    final boolean isModified = myController.isMessageRateModified(myTopCopy);
    myMsgRatePenLabel.setIcon(isInCommissioningWizard() || !isModified ? myHiddenPenIcon : myPenIcon);
    myController.viewEditedNotify(isModified);
  }

  /**
   * Returns the message rate parameter in UI as enum, depending on the UI string. 
   * @param msgRate the String that is selected in UI as message rate
   * @return the appropriate TimingOverPacket.LogMeanSyncValue enum depending on param msgRate
   */
  private TimingOverPacket.LogMeanSyncValue getMsgRateAsEnum(String msgRate)
  {
    // Matching is by the localized text, so the three resource strings must differ from each
    // other; if two were equal, the later rate could never be chosen.
    if (msgRate.equals(theMsgRate8PerSecond))
    {
      return TimingOverPacket.LogMeanSyncValue.RATE_8_PER_SECOND;
    }
    if (msgRate.equals(theMsgRate16PerSecond))
    {
      return TimingOverPacket.LogMeanSyncValue.RATE_16_PER_SECOND;
    }
    // Fallback for the third combo entry; getMsgRateAsString mirrors this, so a round trip keeps
    // the value for all three rates.
    return TimingOverPacket.LogMeanSyncValue.RATE_32_PER_SECOND;
  }

  /**
   * Returns the message rate parameter in UI as String, depending on the enum. 
   * @param msgRate the TimingOverPacket.LogMeanSyncValue enum value
   * @return the appropriate UI string depending on param msgRate
   */
  private String getMsgRateAsString(TimingOverPacket.LogMeanSyncValue msgRate)
  {
    if (msgRate == TimingOverPacket.LogMeanSyncValue.RATE_8_PER_SECOND)
    {
      return theMsgRate8PerSecond;
    }
    if (msgRate == TimingOverPacket.LogMeanSyncValue.RATE_16_PER_SECOND)
    {
      return theMsgRate16PerSecond;
    }
    // Any rate other than 8 or 16 is shown as 32 per second.
    return theMsgRate32PerSecond;
  }

  /**
   * Utility method to get the parent frame of the main component.
   * @return Reference to the <code>JFrame</code> of the component
   */
  private JFrame getParentFrame()
  {
    return myController.getParentFrame();
  }


  /**
   * Fills the content area. In commissioning wizard the property panel
   * is returned as is, otherwise it is wrapped in a scroll pane.
   * @return the view's main (content) panel
   */
  @Override
  protected JPanel buildContentArea()
  {
    final JPanel mainPanel = new JPanel(new BorderLayout());
    final PPanel panel = new PPanel(new GridBagLayout());
    addComponents(panel);
    // In the wizard the bare grid panel is returned and the scroll-pane wrapper is never used.
    if(isInCommissioningWizard())
    {
      return panel;
    }

    // Wrap in a scroll pane when not shown in the wizard
    final JScrollPane scrollPane = new JScrollPane(panel);
    scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
    mainPanel.add(scrollPane, BorderLayout.CENTER);
    return mainPanel;
  }

  /**
   * Constructs the UI components used for displaying and changing the parameters of
   * the Timing Over Packet and adds them to the given panel.
   * @param panel the panel to be filled with UI components
   */
  private void addComponents(final Container panel)
  {
    final int INSET_TOP = 12;
    final int INSET_BETWEEN = 6;
    final int INSET_NEXT_COLUMN_0 = 24;
    final int INSET_3 = 3;
    final int INSET_4 = 4;

    panel.add(myTopInUsePenLabel, new GridBagConstraints(
        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(INSET_TOP, INSET_3, 0, 0), 0, 0));
    panel.add(myTopInUseCheckBox, new GridBagConstraints(
        1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(INSET_TOP, 0, 0, INSET_TOP), 0, 0));

    panel.add(myMasterClockLabel, new GridBagConstraints(
        0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(INSET_TOP, INSET_NEXT_COLUMN_0, 0, 0), 0, 0));
    panel.add(myMasterClockPenLabel, new GridBagConstraints(
        2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(INSET_TOP, INSET_BETWEEN, 0, INSET_3), 0, 0));
    panel.add(myMasterClockIpField, new GridBagConstraints(
        3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(INSET_TOP, 0, 0, INSET_TOP), 0, 0));

    panel.add(myMsgRateLabel, new GridBagConstraints(
        0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(INSET_BETWEEN, INSET_NEXT_COLUMN_0, 0, 0), 0, 0));
    panel.add(myMsgRatePenLabel, new GridBagConstraints(
        2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(INSET_BETWEEN, INSET_BETWEEN, 0, INSET_3), 0, 0));
    panel.add(myMsgRateCombo, new GridBagConstraints(
        3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(INSET_BETWEEN, 0, 0, INSET_TOP), 0, 0));

    // Lock state, master clock state and the licence panel are added only outside the wizard; the
    // wizard checks in setEditingEnabled and updateGuiState match this.
    if(!isInCommissioningWizard())
    {
      panel.add(myLockLabel, new GridBagConstraints(
          0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(INSET_TOP - INSET_4, INSET_NEXT_COLUMN_0, 0, 0), 0, 0));
      panel.add(myLockStatusLabel, new GridBagConstraints(
          3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(INSET_TOP - INSET_4, 0, 0, 0), 0, 0));

      // The clock state goes in row 3 above the lock status in row 4, even though it is added
      // later.
      panel.add(myClockLabel, new GridBagConstraints(
          0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(INSET_BETWEEN, INSET_NEXT_COLUMN_0, 0, 0), 0, 0));
      panel.add(myMasterClockStateLabel, new GridBagConstraints(
          3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(INSET_BETWEEN, 0, 0, INSET_TOP), 0, 0));
      // The licence panel and its replacer share row 5 and take all the spare space (weights 1.0),
      // which pushes the rows above to the top left.
      panel.add(myLicencePanel, new GridBagConstraints(
          0, 5, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
          new Insets(INSET_TOP, INSET_NEXT_COLUMN_0, INSET_TOP, INSET_TOP), 0, 0));
      panel.add(myLicencePanelReplacer, new GridBagConstraints(
          0, 5, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
          new Insets(INSET_TOP, 0, 0, 0), 0, 0));
    }
  }

  /**
   * Enables/disables the UI controls of this view.
   * @param doEnable true to enable the controls, false to disable them
   */
  @Override
  public void setEditingEnabled(boolean doEnable)
  {
    myTopInUseCheckBox.setEnabled(doEnable);
    myMasterClockLabel.setEnabled(doEnable);
    myMasterClockIpField.setEnabled(doEnable);
    myMsgRateLabel.setEnabled(doEnable);
    myMsgRateCombo.setEnabled(doEnable);
    myLicencePanel.setEnabled(doEnable);
    if (!isInCommissioningWizard())
    {
      myLockLabel.setEnabled(doEnable);
      myLockStatusLabel.setEnabled(doEnable);
    }
  }

  /**
   * Updates the graphical UI state (enable/disable, show/hide).
   *
   */
  @Override
  public void updateGuiState()
  {
    setEditingEnabled(myController.isModifyingAllowed());
    // The approval bar is handled only outside the wizard and while the view is displayable.
    if (!isInCommissioningWizard() && isDisplayable())
    {
      if (myController.hasUnsavedChanges())
      {
        // While operations are still running the bar is neither shown nor hidden, so it keeps its
        // current state.
        if (!myController.hasOngoingOperations())
        {
          myApprovalBar.enableButtons();
        }
      }
      else
      {
        myApprovalBar.disableButtons();
      }
    }
    GuiHelper.hideBalloonHelp();//hide custom balloons
    licencesChanged();// update needed licence panel status
  }



  /**
   * Shows/hides the licence required hint depending on whether the
   * Timing over Packet licence is present.
   */
  public void licencesChanged()
  {
    setLicenceMessageVisible(!myController.hasToPLicence());
  }


  /**
   * Handles content change of a document.
   * @param e the document event that contains additional information on the change.
   *     Used for determining the document that triggered the event.
   */
  @Override
  public void changedUpdate(DocumentEvent e)
  {
    // All three document callbacks come here, so insert, remove and attribute changes handle the
    // address the same way; events from other documents are ignored.
    if((!isProcessActionsEnabled()) || (e.getDocument() != myMasterClockIpField.getDocument()))
    {
      return;
    }

    updateMasterClock();
  }

  /**
   * Handles change that adds to content of a document.
   * @param e the document event that contains additional information on the change.
   *     Used for determining the document that triggered the event.
   */
  @Override
  public void insertUpdate(DocumentEvent e)
  {
    changedUpdate(e);
  }

  /**
   * Handles change that removes from content of a document.
   * @param e the document event that contains additional information on the change.
   *     Used for determining the document that triggered the event.
   */
  @Override
  public void removeUpdate(DocumentEvent e)
  {
    changedUpdate(e);
  }

  /**
   * Handles state changes of the in use check box and the message rate combo box.
   * @param e the event that characterizes the change.
   */
  @Override
  public void itemStateChanged(ItemEvent e)
  {
    if (!isProcessActionsEnabled())
    {
      return;
    }
    if (e.getSource() == myTopInUseCheckBox)
    {
      updateTopInUse();
      return;
    }
    // A combo selection change sends both DESELECTED and SELECTED events; only SELECTED is
    // handled, so the copy updates once per change. The check box reacts to both states because
    // each one is a new value.
    if ((e.getSource() == myMsgRateCombo) && (e.getStateChange() == ItemEvent.SELECTED))
    {
      updateMessageRate();
    }
  }

  /**
   * Checks if a key was pressed so as we need to do processing specific to this classes content.
   * The need arises e.g. from the requirement that even when the focus is currently
   * inside an editable (text) field we want to trigger an action based on the key press.
   * @param e the KeyEvent event containing the key pressed
   * @return true if handled and the event should be consumed after this call; false otherwise
   * @see java.awt.KeyEventDispatcher#dispatchKeyEvent(java.awt.event.KeyEvent)
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent e)
  {
    // This dispatcher is registered with the global focus manager in the constructor and sees
    // every key event in the application, so it acts only while this view is visible, active and
    // processing.
    if(isProcessActionsEnabled() && isVisible() && myController.isControllerActive())
    {
      final JFrame frame =
        PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
      if(e.getKeyCode() == KeyEvent.VK_ESCAPE  &&
         e.getID() == KeyEvent.KEY_PRESSED     &&
         !e.isConsumed()                       &&
         frame.isFocused())
      {
        // Escape is consumed whenever these conditions hold, even when the approval bar is not
        // showing and nothing is cancelled.
        if(myApprovalBar.isShowing())
        {
          cancelRequest();
        }
        return true;
      }
    }

    return false;
  }

  /**
   * Method called when the data edit state has to be notified.
   * @param evt contains the data edit state.
   */
  public void dataEdited(DataEditEvent evt)
  {
    myController.viewEditedNotify(evt.isDataEdited());
  }

  /**
   * This inner class implements a simple panel displaying a message where the user can read which licences
   * must be set for the ViewBase in operation to work.
   */
  private class LicencePanel extends PPanel
  {
    /** Label in which the needed licence's description can be found.*/
    private PLabel myLicenseInfoLabel;

    /**
     * Constructor of the component.
     */
    public LicencePanel()
    {
      super(new GridBagLayout());

      buildUi();
    }

    /**
     * Builds the UI of the component.
     */
    private void buildUi()
    {
      myLicenseInfoLabel = new PLabel();
      myLicenseInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

      // Create and add the info icon
      GridBagConstraints gbc =
          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
      PLabel infoIconLabel =
          new PLabel(myResourceBundle.getImageIcon("InfoSmall_Icon"));
      add(infoIconLabel, gbc);

      // Create and add the label with the text about needed licences to work
      gbc.gridx = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.insets = new Insets(0, 8, 0, 0); // Add spacing from left
      add(myLicenseInfoLabel, gbc);
    }

    /**
     * Sets the given text in the info label. Shall be the needed for work licences' descriptions.
     * @param text the text to show
     */
    public void setInfoText(final String text)
    {
      myLicenseInfoLabel.setText(text);
    }

    /** Enables/disables the panel and all its child components. */
    @Override
    public void setEnabled(boolean enabled)
    {
      // Propagates the flag to the icon and text labels, since disabling a container alone does
      // not grey out its children.
      super.setEnabled(enabled);

      //---Set components
      Component[] componentList = getComponents();

      for (Component c : componentList)
      {
        c.setEnabled(enabled);
      }
    }
  } //end of: class LicencePanel
}
