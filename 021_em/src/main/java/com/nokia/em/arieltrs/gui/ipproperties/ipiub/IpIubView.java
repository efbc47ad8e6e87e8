/*
 * Swing view that edits the IP-Iub settings of one IpNe model copy. It lays out labels, pen icons,
 * spinners and address fields in a grid, and setUsedModel loads values from the copy. Document and
 * change listeners write each user edit straight back into that copy and report it to
 * IpIubControl, which decides whether anything differs from the stored data; the view then shows
 * or hides the matching pen icon. Before applying, isApplyAllowed checks that the visible fields
 * are complete, and validateChanges checks address, bit-rate sum, CAC and NAT rules, showing a
 * balloon on the first failure. The inherited process-actions flag gates all listener work, and
 * setUsedModel and clear turn it off while they fill fields from code.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipiub;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.FixedPointNumberSpinner;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * IP-IUB data. IP-IUB settings window data.
 */
public class IpIubView extends ViewBase implements DocumentListener, ChangeListener, KeyEventDispatcher {

  /**
   * Upper limit of the CAC committed bit rate spinner used when the control reports an FTIA/FTJA
   * unit. With six decimals the spinner displays it as 99.9.
   */
  public static final long BTS_IP_IF_CAC_COMM_BITRATE_MAX = 99900000L;

  /**
   * Upper limit of the second CAC spinner, used when the control does not report an FTIA/FTJA
   * unit; it displays as 999.9. At 999,900,000 it still fits in an int (limit 2,147,483,647),
   * which matters because the change handlers narrow spinner values with intValue().
   */
  public static final long BTS_IP_IF_CAC_COMM_BITRATE_MAX1000 = 999900000L;

  /**
   * Lower limit shared by both CAC spinners; divided by 10^6 it displays as 0.4.
   */
  public static final long BTS_IP_IF_CAC_COMM_BITRATE_MIN = 400000L;

  /**
   * DCN spinner limits. With three decimals, 50000 and 1000000 appear as 50 and 1000 in the range
   * label built in buildContentArea.
   */
  public static final long DCN_BITRATE_MAX = 1000000L;

  public static final long DCN_BITRATE_MIN = 50000L;

  /**
   * Signalling spinner limits, scaled the same way as the DCN ones: 50 to 1000 in the displayed
   * unit.
   */
  public static final long SIGNALLING_BITRATE_MAX = 1000000L;

  public static final long SIGNALLING_BITRATE_MIN = 50000L;

  /**
   * Decimal places the fixed-point spinners use for CAC values. The raw value is divided by 10^6
   * for display, so the 100000 step moves the shown value by 0.1.
   */
  private static final int BTS_IP_IF_CAC_COMM_BITRATE_DECIMALS = 6;
  private static final long BTS_IP_IF_CAC_COMM_BITRATE_STEP = 100000L;
  /**
   * Bounds handed to UnsignedIntegerField for the minimum SCTP port; buildContentArea also prints
   * them in the range label "(49152...65534)".
   */
  private static final int BTS_IP_IF_MIN_SCTP_PORT_MAX = 65534;
  private static final int BTS_IP_IF_MIN_SCTP_PORT_MIN = 49152;
  /**
   * Bounds for the minimum UDP port field, printed beside it as "(49152...63047)".
   */
  private static final int BTS_IP_IF_MIN_UDP_PORT_MAX = 63047;
  private static final int BTS_IP_IF_MIN_UDP_PORT_MIN = 49152;
  /**
   * With three decimals and a 50000 step, the DCN spinner moves by 50 in its displayed unit.
   */
  private static final int DCN_BITRATE_DECIMALS = 3;
  private static final long DCN_BITRATE_STEP = 50000L;
  /**
   * Prefix length range of the far-end subnet mask spinner, edited as whole bits with no decimals.
   */
  private static final int NETMASK_MAX = 32;
  private static final int NETMASK_MIN = 1;
  private static final int NETMASK_STEP = 1;
  /**
   * Stored in the model copy when a port field is emptied, so the copy does not keep the last
   * typed port after the text is deleted.
   */
  private static final int PORT_NOT_DEFINED = -1;
  private static final int SIGNALLING_BITRATE_DECIMALS = 3;
  private static final long SIGNALLING_BITRATE_STEP = 50000L;
  /**
   * Filled once by the static initializer below.
   */
  private static Integer[] theIntervalValues = new Integer[10];
  private static Integer[] theMultiplierValues;

  static {
    // The interval array gets 500, 1000, ..., 5000: each slot takes the running value, which then
    // grows by 500, for ten slots.
    int interval = 500;
    for (int k = 0; k < theIntervalValues.length; k++) {
      theIntervalValues[k] = interval;
      interval = interval + 500;
    }
    // The nine multiplier slots hold 2 through 10 in ascending order.
    theMultiplierValues = new Integer[9];
    theMultiplierValues[0] = 2;
    theMultiplierValues[1] = 3;
    theMultiplierValues[2] = 4;
    theMultiplierValues[3] = 5;
    theMultiplierValues[4] = 6;
    theMultiplierValues[5] = 7;
    theMultiplierValues[6] = 8;
    theMultiplierValues[7] = 9;
    theMultiplierValues[8] = 10;
  }

  /**
   * Icon shown when a value is not modified.
   */
  protected Icon myHiddenPenIcon;
  /**
   * Icon shown when a value is modified.
   */
  protected Icon myPenIcon;
  /**
   * Pen icon label for the CAC committed bit rate; both CAC change handlers pass this label to
   * guiComponentValueModified.
   */
  private PLabel myCacCommBitRateModifiedLabel;
  /**
   * The two CAC spinners share one grid cell. setUsedModel shows the 100 variant when
   * isFtiaFtjaUnit() is true and the 1000 variant otherwise, and validation reads only the one
   * matching the unit type.
   */
  private FixedPointNumberSpinner myCacCommBitRateSpinner100;
  private FixedPointNumberSpinner myCacCommBitRateSpinner1000;
  /**
   * Message sender.
   */
  private IpIubControl myControl;
  /**
   * Copy of the edited IP network element.
   */
  private IpNe myCopyIpNe;
  /**
   * Read-only far-end SCTP address, shown only in IP-Iub mode outside the commissioning wizard;
   * setUsedModel fills it only when the model has a current address.
   */
  private PLabel myCurrentFarEndSctpAddressLabel;
  private PStaticLabel myCurrentFarEndSctpAddressValueLabel;
  private PPanel myDcnBitrateCompsPanel;
  private PLabel myDcnBitRateLabel;
  private PLabel myDcnBitRateModifiedLabel;
  private PPanel myDcnBitRatePanel;
  private FixedPointNumberSpinner myDcnBitRateSpinner;
  /**
   * Mandatory far-end SCTP address entry. Its document events go to farEndSctpSubnetChanged, which
   * rebuilds the copy's IpAddress on every keystroke.
   */
  private PIpAddressField myFarEndSctpAddressField;
  private PLabel myFarEndSctpAddressLabel;
  private PLabel myFarEndSctpAddressModifiedLabel;
  private PLabel myFarEndSctpSubnetMaskModifiedLabel;
  private PLabel myFarEndSctpSubnetMaskSeparatorLabel;
  /**
   * Subnet mask prefix spinner, 1 to 32 bits, placed after the "/" separator in the same row as
   * the far-end address.
   */
  private FixedPointNumberSpinner myFarEndSubnetMaskSpinner;
  /**
   * Replaced with a freshly obtained validator by initIpValidator at the start of every
   * validateChanges call.
   */
  private IpAddressValidator myIpValidator;
  /**
   * Editable SCTP and UDP port fields appear only in the commissioning wizard; outside it, the
   * PStaticLabel value labels show the same numbers read-only.
   */
  private UnsignedIntegerField myMinSctpPortField;
  private PLabel myMinSctpPortLabel;
  private PLabel myMinSctpPortLimitsLabel;
  private PLabel myMinSctpPortModifiedLabel;
  private PStaticLabel myMinSctpPortValueLabel;
  private UnsignedIntegerField myMinUdpPortField;
  private PLabel myMinUdpPortModifiedLabel;
  /**
   * Holds myMinUdpPortField together with its range label, so setUsedModel can hide or show both
   * with one call.
   */
  private PPanel myMinUdpPortPanel;
  private PStaticLabel myMinUdpPortValueLabel;
  /**
   * Same wrapper role for the SCTP port field and its range label; setIpIubComponentVisibility
   * toggles it.
   */
  private PPanel mySctpPortPanel;
  private PPanel mySignallingBitrateCompsPanel;
  private PLabel mySignallingBitRateLabel;
  private PLabel mySignallingBitRateModifiedLabel;
  private PPanel mySignallingBitRatePanel;
  private FixedPointNumberSpinner mySignallingBitRateSpinner;
  private PLabel myNatIpAddressLabel;
  /**
   * NAT address entry, shown only in DUAL_IUB transport mode with the IP interfaces view flag on.
   * Unlike the far-end field it is not mandatory, and an empty value passes the apply checks.
   */
  private PIpAddressField myNatAddressField;
  private PLabel myNatAddressModifiedLabel;
  private PPanel myCacCommBitratePanelGigaEif;
  private PPanel myCacCommBitratePanel;
  /**
   * Used to obtain the IP address validator and to query the DCN model group when setUsedModel
   * decides on wizard defaults.
   */
  private ModelRoot myModelRoot;
  private PLabel myCacCommBitrateLabel;
  private PLabel myCacCommBitrateLabel1000;

  /**
   * Constructor.
   * @param control Control for this GUI.
   * @param modelRoot the model root
   */
  public IpIubView(final IpIubControl control, final ModelRoot modelRoot) {
    super(control);
    // The control is kept in a separate field so this class can call IpIubControl methods that go
    // beyond what the superclass is handed.
    this.myControl = control;
    this.myModelRoot = modelRoot;
    buildUI();
    // init dereferences every edit component field, so those components must already exist when it
    // runs. No model is set yet at this point, and the first setUsedModel call switches processing
    // off before it fills any field.
    init();
    initFocusPolicy();
  }

  /**
   * All three DocumentListener callbacks go to documentUpdated, so an insert, a removal and an
   * attribute change are handled the same way.
   */
  public void changedUpdate(final DocumentEvent e) {
    documentUpdated(e);
  }

  public void clear() {
    // The model is dropped and action processing is turned off before any field is reset. The
    // setText and clearSpinner calls below fire listeners, and those handlers now stop at their
    // isProcessActionsEnabled check instead of writing into a null copy. Processing stays off
    // until the next setUsedModel.
    myCopyIpNe = null;
    setProcessActions(false);
    myMinUdpPortField.setText("");
    myMinUdpPortValueLabel.setText("");
    myMinSctpPortField.setText("");
    myCacCommBitRateSpinner100.clearSpinner();
    myCacCommBitRateSpinner1000.clearSpinner();
    mySignallingBitRateSpinner.clearSpinner();
    myNatAddressField.setText("");
    // Every pen label returns to the placeholder icon, so no field appears modified after a clear.
    myNatAddressModifiedLabel.setIcon(myHiddenPenIcon);
    myDcnBitRateSpinner.clearSpinner();
    myFarEndSctpAddressField.setText("");
    myFarEndSubnetMaskSpinner.clearSpinner();
    myMinUdpPortModifiedLabel.setIcon(myHiddenPenIcon);
    myMinSctpPortModifiedLabel.setIcon(myHiddenPenIcon);
    myCacCommBitRateModifiedLabel.setIcon(myHiddenPenIcon);
    mySignallingBitRateModifiedLabel.setIcon(myHiddenPenIcon);
    myFarEndSctpAddressModifiedLabel.setIcon(myHiddenPenIcon);
    myFarEndSctpSubnetMaskModifiedLabel.setIcon(myHiddenPenIcon);
    myDcnBitRateModifiedLabel.setIcon(myHiddenPenIcon);
    // Removes any validation balloon left from the previous model.
    GuiHelper.hideBalloonHelp();
  }

  public boolean dispatchKeyEvent(final KeyEvent event) {
    // init registers this dispatcher with the keyboard focus manager for the whole application.
    // This guard limits it to times when the view is visible, processing actions and its
    // controller is active; in every other case it returns false and normal key dispatch
    // continues.
    if (isProcessActionsEnabled() && isVisible() && myControl.isControllerActive()) {
      final UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
      final JFrame parentFrame = ui.getFrame();
      // Handle hotkeys
      if (!event.isConsumed()) {
        if (event.getID() == KeyEvent.KEY_PRESSED) {
          // Acts only when the main application frame has focus, so an Escape pressed in another
          // window is not taken.
          if (parentFrame.isFocused()) {
            switch (event.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
              // Escape cancels only while the approval bar is on screen. Returning true consumes
              // the event, so the focused component and later dispatchers do not see it.
              if (myApprovalBar.isShowing()) {
                cancelRequest();
                return true;
              }
              break;
            default: // do nothing
              break;
            }
          }
        }
      }
      return false;
    }
    return false;
  }

  public void insertUpdate(final DocumentEvent e) {
    documentUpdated(e);
  }

  /**
   * Is all the data valid so that applying is enabled? Checks fields for GUI parameters.
   * @return <code>true</code> if so.
   */
  public boolean isApplyAllowed() {
    // Starts true and ANDs in each check; once status is false, the later blocks are skipped by
    // their guards.
    boolean status = true;
    // Only the CAC spinner for the current unit type is checked, because setUsedModel hides the
    // other one.
    if (myControl.isFtiaFtjaUnit()) {
      status = status && !myCacCommBitRateSpinner100.isInvalidOrMissing();
    }
    else {
      status = status && !myCacCommBitRateSpinner1000.isInvalidOrMissing();
    }

    // Port fields are editable only in the commissioning wizard. Outside it the minimum UDP port
    // is shown as a label and is not checked here.
    if (status && myControl.isInCommissioningWizard()) {
      status = status && !myMinUdpPortField.isInvalidOrMissing();
    }
    // The signalling and DCN rates, the far-end address and the mask count only when the copy's
    // transport mode is IUB_IP.
    if (status && isInIpIubMode()) {
      status = status && !mySignallingBitRateSpinner.isInvalidOrMissing() && !myDcnBitRateSpinner.isInvalidOrMissing()
          && !myFarEndSctpAddressField.isInvalidOrMissing() && !myFarEndSubnetMaskSpinner.isInvalidOrMissing();

      if (status && myControl.isInCommissioningWizard()) {
        // The minimum SCTP port is an edit field only inside the wizard, so it is checked only
        // there.
        status = status && !myMinSctpPortField.isInvalidOrMissing();
      }
    }
    // The NAT check applies only in DUAL_IUB mode with the IP interfaces view flag on and with
    // text entered. It uses isInvalidEntry rather than isInvalidOrMissing, so an empty NAT field
    // is accepted. The transport mode is read from myCopyIpNe, so setUsedModel must have been
    // called first.
    if (status
        && (myCopyIpNe.getTransportMode() == IpNe.TransportMode.DUAL_IUB)
        && FlagManager.isIpInterfacesViewSupported()
        && (!myNatAddressField.getText().isEmpty())) {
      status = !myNatAddressField.isInvalidEntry();
    }
    return status;
  }

  public void removeUpdate(final DocumentEvent e) {
    documentUpdated(e);
  }

  /**
   * Enables/disables components.
   * @param onOff <code>true</code> if all are enabled.
   */
  public void setEditingEnabled(final boolean onOff) {
    // updateGuiState calls this with the control's isModifyingAllowed result. Hidden components
    // are toggled as well, so they are in the right state when a later setUsedModel shows them.
    myMinUdpPortField.setEnabled(onOff);
    myMinUdpPortValueLabel.setEnabled(onOff);
    myMinSctpPortField.setEnabled(onOff);
    myCacCommBitRateSpinner100.setEnabled(onOff);
    myCacCommBitRateSpinner1000.setEnabled(onOff);
    myNatAddressField.setEnabled(onOff);
    mySignallingBitRateSpinner.setEnabled(onOff);
    myDcnBitRateSpinner.setEnabled(onOff);
    myFarEndSctpAddressField.setEnabled(onOff);
    myFarEndSubnetMaskSpinner.setEnabled(onOff);
    mySignallingBitRateSpinner.setEnabled(onOff);
    myDcnBitRateSpinner.setEnabled(onOff);
  }

  /**
   * Sets the model shown in this view.
   * @param model Model
   * @param iface Ethernet DCN interface related to current model.
   */
  public void setUsedModel(final IpNe model, final EthernetDcnIface iface) {
    // The reference is stored as is, so every later edit in this view writes straight into the
    // object the caller passed.
    myCopyIpNe = model;
    // Listener processing is off while fields are filled below, so these setValue and setText
    // calls do not write back into the model or change pen icons. It is switched on again near the
    // end of the method.
    setProcessActions(false);
    // In the wizard the UDP port is editable, so the field gets the value and the read-only label
    // is hidden.
    if (myControl.isInCommissioningWizard()) {
      // In wizard set UDP port field value and show only field
      myMinUdpPortField.setValue((long) myCopyIpNe.getMinUdpPort());
      myMinUdpPortPanel.setVisible(true);
      myMinUdpPortValueLabel.setVisible(false);
    }
    else {
      // Otherwise show UDP port value in label and hide the field
      myMinUdpPortValueLabel.setText(String.valueOf(myCopyIpNe.getMinUdpPort()));
      // Outside the wizard the port is only displayed, so the field panel is hidden and the label
      // carries the value.
      myMinUdpPortPanel.setVisible(false);
      myMinUdpPortValueLabel.setVisible(true);
    }
    // A rate of 0 or less counts as unset and leaves the spinner as it was, for example empty
    // after clear.
    if (myCopyIpNe.getCacCommittedBitRate() > 0) {
      if (myControl.isFtiaFtjaUnit()) {
        myCacCommBitRateSpinner100.setValue(myCopyIpNe.getCacCommittedBitRate());
      }
      else {
        myCacCommBitRateSpinner1000.setValue(myCopyIpNe.getCacCommittedBitRate());
      }
    }
    // Exactly one of the two CAC rows is shown, chosen by unit type. The two spinners sit in the
    // same grid cell, so the other one has to be hidden.
    if (myControl.isFtiaFtjaUnit()) {
      myCacCommBitrateLabel.setVisible(true);
      myCacCommBitratePanel.setVisible(true);
      myCacCommBitratePanelGigaEif.setVisible(false);
      myCacCommBitrateLabel1000.setVisible(false);
    }
    else {
      myCacCommBitratePanelGigaEif.setVisible(true);
      myCacCommBitrateLabel1000.setVisible(true);
      myCacCommBitratePanel.setVisible(false);
      myCacCommBitratePanel.setVisible(false);
    }
    // NAT address Field:
    if ((myCopyIpNe.getTransportMode() == IpNe.TransportMode.DUAL_IUB) && FlagManager.isIpInterfacesViewSupported()) {
      if (!myCopyIpNe.getNatAddress().isEmpty()) {
        myNatAddressField.setAddress(myCopyIpNe.getNatAddress().toString());
      }
      myNatIpAddressLabel.setVisible(true);
      myNatAddressModifiedLabel.setVisible(true);
      myNatAddressField.setVisible(true);
    }
    else {
      // hide components from GUI:
      myNatIpAddressLabel.setVisible(false);
      myNatAddressModifiedLabel.setVisible(false);
      myNatAddressField.setVisible(false);
    }
    // Fields for IP-Iub parameters:
    if (isInIpIubMode()) {
      // Current BTS far end SCTP IP address Label:
      if (!myCopyIpNe.getCurrentSctpAddress().isEmpty()) {
        // Only a non-empty current address replaces the label text.
        myCurrentFarEndSctpAddressValueLabel.setText(myCopyIpNe.getCurrentSctpAddress().getAddress());
      }
      // Far end SCTP IP address Field:
      if (!myCopyIpNe.getFarEndSctpAddress().isEmpty()) {
        // A stored far-end address is shown as is. Otherwise the wizard default below applies only
        // when iHSPA Rel3 is supported and on.
        myFarEndSctpAddressField.setAddress(myCopyIpNe.getFarEndSctpAddress().getAddress());
      }
      else if (ModelHelper.isIHspaRel3SupportedAndOn(myModelRoot.getModelGroup(DcnModelGroup.class))
          && myControl.isInCommissioningWizard()) {
        // Set 192.168.10.0 as default in commissioning wizard:
        myFarEndSctpAddressField.setAddress("192.168.10.0");
        // Listeners are suspended here, so the default is written into the copy by hand. Without
        // this line the field would show the default while the model stayed empty.
        myCopyIpNe.setFarEndSctpAddress(new IpAddress(myFarEndSctpAddressField.getAddress()));
      }
      // Field for Far end SCTP subnet mask:
      if (!myCopyIpNe.getFarEndSctpSubnetMask().isEmpty()) {
        // A stored mask is shown by its prefix length, for example 24 for a 24-bit mask.
        myFarEndSubnetMaskSpinner.setValue(myCopyIpNe.getFarEndSctpSubnetMask().getBits());
      }
      else if (ModelHelper.isIHspaRel3SupportedAndOn(myModelRoot.getModelGroup(DcnModelGroup.class))
          && myControl.isInCommissioningWizard()) {
        // Set 24 as default in commissioning wizard:
        myFarEndSubnetMaskSpinner.setValue(24);
        // As with the address, SubnetMask.getByBits(24) keeps the copy in step with the spinner,
        // because farEndSctpSubnetMaskChanged does not act while processing is off.
        myCopyIpNe.setFarEndSctpSubnetMask(SubnetMask.getByBits(24));
      }
      // Minimum SCTP port:
      if (myControl.isInCommissioningWizard()) {
        // In wizard set SCTP port field value
        myMinSctpPortField.setValue((long) myCopyIpNe.getMinSctpPort());
      }
      else {
        // Otherwise show SCTP port value in label
        myMinSctpPortValueLabel.setText(String.valueOf(myCopyIpNe.getMinSctpPort()));
      }
      // Signalling Bit Rate:
      final Long signalingBitRate = Long.valueOf(myCopyIpNe.getSignallingBiteRate());
      // The getter's value is boxed to Long and unboxed for the comparison; 0 or a negative value
      // counts as unset and leaves the spinner untouched.
      if (signalingBitRate > 0) {
        mySignallingBitRateSpinner.setValue(signalingBitRate);
      }
      // DCN Bit Rate:
      final Long dcnBitRate = Long.valueOf(myCopyIpNe.getDcnBiteRate());
      // Same rule for the DCN rate: only positive values reach the spinner.
      if (dcnBitRate > 0) {
        myDcnBitRateSpinner.setValue(dcnBitRate);
      }
    }
    // Processing is switched on again before the visibility update. setIpIubComponentVisibility
    // only calls setVisible, which fires no document or change events, so it does not write to the
    // model.
    setProcessActions(true);
    setIpIubComponentVisibility();
  }

  public void stateChanged(final ChangeEvent e) {
    // Spinner events are matched by source identity to the handler for that spinner, and each
    // handler writes the new value into the model copy.
    if (e.getSource() == myCacCommBitRateSpinner100) {
      cacCommBitRateChanged();
    }
    if (e.getSource() == myCacCommBitRateSpinner1000) {
      cacCommBitRate1000Changed();
    }
    else if (e.getSource() == myDcnBitRateSpinner) {
      dcnBitRateChanged();
    }
    else if (e.getSource() == mySignallingBitRateSpinner) {
      signallingBitRateChanged();
    }
    else if (e.getSource() == myFarEndSubnetMaskSpinner) {
      farEndSctpSubnetMaskChanged();
    }
  }

  public void updateGuiState() {
    // Editing availability follows the control on every call, including inside the wizard.
    setEditingEnabled(myControl.isModifyingAllowed());
    // In the commissioning wizard the method stops after enabling, leaving the approval bar alone.
    if (myControl.isInCommissioningWizard()) {
      return;
    }
    // With unsaved changes the approval bar buttons are enabled, unless operations are still
    // running; in that case they keep their current state. Without changes they are disabled.
    if (myControl.hasUnsavedChanges()) {
      // If has changes then show apply bar
      if (myControl.hasOngoingOperations()) {
      }
      else {
        myApprovalBar.enableButtons();
      }
    }
    else {
      myApprovalBar.disableButtons();
    }
  }

  /**
   * Initializes ip validator and validation lists.
   */
  protected void initIpValidator() {
    // A validator is obtained for the model root, and clear() is called on it before the far-end
    // SCTP and NAT address types are initialized. validateChanges calls this method before every
    // validation run.
    myIpValidator = IpAddressValidatorFactory.getValidator(myModelRoot);
    myIpValidator.clear();
    myIpValidator.initialize(AddressType.FAR_END_SCTP_IP);
    myIpValidator.initialize(AddressType.NAT_IP);
  }

  /**
   * Do we have changes that are valid?
   * @param showBallon Shall we show help ballons for invalid values, if attempt to apply?
   * @return <code>true</code> if so.
   */
  public boolean validateChanges(final boolean showBallon) {
    // Checks run in a fixed order: far-end address, bit-rate sum, CAC validity, then NAT. Each
    // later check is skipped once status is false, so one call shows at most one balloon, for the
    // first rule that fails.
    boolean status = true;
    initIpValidator();
    // IP-IUB parameters are visible only in IP-IUB mode.
    if (isInIpIubMode()) {
      // IP address validation:
      ValidationResult result;
      // The validator is given the model copy, not the widgets. The listeners keep the copy in
      // step with what was typed.
      result = myIpValidator.validate(AddressType.FAR_END_SCTP_IP, myCopyIpNe, true);
      status = result.isSuccessful();
      if (showBallon && !status) {
        JComponent toBallon = null;
        // The result names the failing part, so the balloon lands on the address field or the mask
        // spinner. Any other field value leaves toBallon null.
        switch (result.getField()) {
        case ADDRESS:
          toBallon = myFarEndSctpAddressField;
          break;
        case NETMASK:
          toBallon = myFarEndSubnetMaskSpinner;
          break;
        default:
          break;
        }
        GuiHelper.showBalloonHelp(toBallon, getParentFrame(), myResourceBundle, result);
      }
      // BitRate values validation:
      if (status) {
        // The bit-rate sum is checked only in IP-Iub mode and only after the address passed,
        // because the signalling and DCN rates exist only there.
        status = validateBitRateValuesAndShowError(showBallon);
      }
    }
    // Validate CAC Comm BitRate value:
    if (myControl.isFtiaFtjaUnit()) {
      // The spinner value is cast to Long and unboxed directly, so this step needs a non-empty
      // spinner. The int narrowing is lossless, because the largest CAC limit is below the int
      // range.
      if (status && !myControl.isCacCommBitrateValid(((Long) myCacCommBitRateSpinner100.getValue()).intValue())) {
        if (showBallon) {
          GuiHelper.showBalloonHelp(
              myCacCommBitRateSpinner100,
              getParentFrame(),
              myResourceBundle,
              myResourceBundle.getString("IpIubView.CacCommBitRateInvalid_Text"),
              myResourceBundle.getString("IpIubView.IncorrectParameters_Text"));
        }
        status = false;
      }
    }
    else if (status && !myControl.isCacCommBitrateValid(((Long) myCacCommBitRateSpinner1000.getValue()).intValue())) {
      if (showBallon) {
        GuiHelper.showBalloonHelp(
            myCacCommBitRateSpinner1000,
            getParentFrame(),
            myResourceBundle,
            myResourceBundle.getString("IpIubView.CacCommBitRateInvalid_Text"),
            myResourceBundle.getString("IpIubView.IncorrectParameters_Text"));
      }
      status = false;
    }

    // NAT_IP validation (only for DUAL IUB transport mode)
    if (status
        && (myCopyIpNe.getTransportMode() == IpNe.TransportMode.DUAL_IUB)
        && FlagManager.isIpInterfacesViewSupported()
        && (!myNatAddressField.getText().isEmpty())) {
      final ValidationResult result = myIpValidator.validate(AddressType.NAT_IP, myCopyIpNe, true);
      status = result.isSuccessful();
      if (showBallon && !status) {
        GuiHelper.showBalloonHelp(myNatAddressField, getParentFrame(), myResourceBundle, result);
      }
    }
    return status;
  }

  @Override
  protected JPanel buildContentArea() {
    // Icons are loaded first because every pen label below is created with myHiddenPenIcon.
    myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
    myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");

    // Grid columns: 0 holds the row labels, 1 the pen icons and 2 the values or edit widgets.
    // Columns 3 to 5 hold the "/" separator, the mask pen icon and the mask spinner in the far-end
    // row, and a width filler in the last rows.
    final PPanel contentArea = new PPanel(new GridBagLayout());
    GridBagConstraints gridCont;
    int row = 0;
    // Current SCTP IP address Label:
    myCurrentFarEndSctpAddressLabel = new PLabel();
    myCurrentFarEndSctpAddressLabel.setName("IpIubView.BtsIpInterfaceRemoteSctpAddrLabel");
    myCurrentFarEndSctpAddressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    // The negative bottom inset pulls the next row 6 pixels closer, tightening the gap under the
    // read-only current-address row.
    gridCont =
        new GridBagConstraints(0, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(12, 12, -6, 3), // insets
            0, 0); // padding
    contentArea.add(myCurrentFarEndSctpAddressLabel, gridCont);
    // Current SCTP IP address Field:
    myCurrentFarEndSctpAddressValueLabel = new PStaticLabel();
    gridCont =
        new GridBagConstraints(2, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.HORIZONTAL, // fill
            new Insets(12, 0, -6, 0), // insets
            0, 0); // padding
    contentArea.add(myCurrentFarEndSctpAddressValueLabel, gridCont);
    // Far end SCTP IP address Label:
    row++;
    myFarEndSctpAddressLabel = new PLabel();
    myFarEndSctpAddressLabel.setName("IpIubView.FarEndSctpSubnetLabel");
    myFarEndSctpAddressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    gridCont =
        new GridBagConstraints(0, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(12, 12, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myFarEndSctpAddressLabel, gridCont);
    // Far end SCTP IP address Existence label:
    myFarEndSctpAddressModifiedLabel = new PLabel(myHiddenPenIcon);
    gridCont =
        new GridBagConstraints(1, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(12, 0, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myFarEndSctpAddressModifiedLabel, gridCont);
    // Far end SCTP IP address Field:
    myFarEndSctpAddressField = new PIpAddressField();
    myFarEndSctpAddressField.setName("FarEndSctpSubnetAddress");
    myFarEndSctpAddressField.setMandatoryEntry(true);
    myFarEndSctpAddressLabel.setLabelFor(myFarEndSctpAddressField);
    gridCont =
        new GridBagConstraints(2, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(12, 0, 0, 0), // insets
            0, 0); // padding
    contentArea.add(myFarEndSctpAddressField, gridCont);
    // "/" Label for far end SCTP subnet mask spinner:
    myFarEndSctpSubnetMaskSeparatorLabel = new PLabel("/");
    // The separator gets a 12-pixel left gap so it stands apart from the address field in column
    // 2.
    gridCont = new GridBagConstraints(3, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(12, 12, 0, 0), 0, 0);
    contentArea.add(myFarEndSctpSubnetMaskSeparatorLabel, gridCont);
    // Far end SCTP subnet mask existence label:
    myFarEndSctpSubnetMaskModifiedLabel = new PLabel(myHiddenPenIcon);
    gridCont = new GridBagConstraints(4, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(12, -1, 0, 3), 0, 0);
    contentArea.add(myFarEndSctpSubnetMaskModifiedLabel, gridCont);
    // Far end SCTP subnet mask Spinner:
    myFarEndSubnetMaskSpinner = new FixedPointNumberSpinner(
        NETMASK_MIN, // minimum value
        NETMASK_MAX, // maximum value
        NETMASK_STEP, // step value
        0, // number of decimals used
        true, // mandatory value
        2); // the editor size
    myFarEndSubnetMaskSpinner.setName("FarEndSctpMaskSpinner");
    gridCont = new GridBagConstraints(5, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(12, 0, 0, 0), 0, 0);
    contentArea.add(myFarEndSubnetMaskSpinner, gridCont);

    // Minimum SCTP port value Label:
    row++;
    myMinSctpPortLabel = new PLabel();
    myMinSctpPortLabel.setName("IpIubView.BtsIpInterfaceMinSctpPortLabel");
    myMinSctpPortLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    gridCont =
        new GridBagConstraints(0, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 12, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myMinSctpPortLabel, gridCont);
    // Minimum SCTP port existence label:
    myMinSctpPortModifiedLabel = new PLabel(myHiddenPenIcon);
    gridCont =
        new GridBagConstraints(1, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myMinSctpPortModifiedLabel, gridCont);
    // Minimum SCTP port value Field for show data:
    myMinSctpPortValueLabel = new PStaticLabel();
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the value label is the last cell in its
    // row and spans to the end of the grid.
    gridCont =
        new GridBagConstraints(2, row, // position
            0, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 0), // insets
            0, 0); // padding
    // The read-only label and the editable panel added below share this cell.
    // setIpIubComponentVisibility makes one of them visible, depending on whether the view runs in
    // the wizard.
    contentArea.add(myMinSctpPortValueLabel, gridCont);
    // Minimum SCTP port value Field for changes:
    myMinSctpPortField = new UnsignedIntegerField(BTS_IP_IF_MIN_SCTP_PORT_MIN, BTS_IP_IF_MIN_SCTP_PORT_MAX, 5);
    myMinSctpPortField.setName("MinSctpPortField");
    myMinSctpPortField.setMandatoryEntry(true);
    myMinSctpPortLabel.setLabelFor(myMinSctpPortField);
    // minimum SCTP port value range label:
    final StringBuilder builder1 = new StringBuilder();
    builder1.append("(");
    builder1.append(String.valueOf(BTS_IP_IF_MIN_SCTP_PORT_MIN));
    builder1.append("...");
    builder1.append(String.valueOf(BTS_IP_IF_MIN_SCTP_PORT_MAX));
    builder1.append(")");
    myMinSctpPortLimitsLabel = new PLabel(builder1.toString());
    myMinSctpPortLimitsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    // this panel is here to position min sctp port field
    // that field is not to be stretched, but it's followed by label
    // with allowed range
    mySctpPortPanel = new PPanel(new GridBagLayout());
    // The nested grid keeps the port field at its preferred width, with the range label in the
    // next column after a 6-pixel gap.
    GridBagConstraints g1 = new GridBagConstraints();
    mySctpPortPanel.add(myMinSctpPortField, g1);
    g1.gridx = 1;
    g1.insets = new Insets(0, 6, 0, 0);
    mySctpPortPanel.add(myMinSctpPortLimitsLabel, g1);
    gridCont =
        new GridBagConstraints(2, row, // position
            0, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 0), // insets
            0, 0); // padding
    contentArea.add(mySctpPortPanel, gridCont);

    // Minimum UDP port value Label:
    row++;
    final PLabel myMinUdpPortLabel = new PLabel();
    myMinUdpPortLabel.setName("IpIubView.BtsIpInterfaceMinUdpPortLabel");
    myMinUdpPortLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    gridCont =
        new GridBagConstraints(0, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 12, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myMinUdpPortLabel, gridCont);
    // Minimum UDP port value existence label:
    myMinUdpPortModifiedLabel = new PLabel(myHiddenPenIcon);
    gridCont =
        new GridBagConstraints(1, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myMinUdpPortModifiedLabel, gridCont);
    // Minimum UDP port value Field for show data:
    myMinUdpPortValueLabel = new PStaticLabel();
    gridCont =
        new GridBagConstraints(2, row, // position
            0, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 0), // insets
            0, 0); // padding
    // Same shared-cell layout as the SCTP row; setUsedModel switches between the label and the
    // panel.
    contentArea.add(myMinUdpPortValueLabel, gridCont);
    // Minimum UDP port value Field for changes:
    myMinUdpPortField = new UnsignedIntegerField(BTS_IP_IF_MIN_UDP_PORT_MIN, BTS_IP_IF_MIN_UDP_PORT_MAX, 5);
    myMinUdpPortField.setName("MinUdpPortField");
    myMinUdpPortField.setMandatoryEntry(true);
    myMinUdpPortLabel.setLabelFor(myMinUdpPortField);
    // minimum UDP port value range label:
    final StringBuilder builder0 = new StringBuilder();
    builder0.append("(");
    builder0.append(String.valueOf(BTS_IP_IF_MIN_UDP_PORT_MIN));
    builder0.append("...");
    builder0.append(String.valueOf(BTS_IP_IF_MIN_UDP_PORT_MAX));
    builder0.append(")");
    final PLabel myMinUdpPortLimitsLabel = new PLabel(builder0.toString());
    myMinUdpPortLimitsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    // this panel is here to position min udp port field
    // that field is not to be stretched, but it's followed by label
    // with allowed range
    myMinUdpPortPanel = new PPanel(new GridBagLayout());
    GridBagConstraints g2 = new GridBagConstraints();
    myMinUdpPortPanel.add(myMinUdpPortField, g2);
    g2.gridx = 1;
    g2.insets = new Insets(0, 6, 0, 0);
    myMinUdpPortPanel.add(myMinUdpPortLimitsLabel, g2);
    gridCont =
        new GridBagConstraints(2, row, // position
            0, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 0), // insets
            0, 0); // padding
    contentArea.add(myMinUdpPortPanel, gridCont);

    // CAC commitment bit rate for 100 Mbps FTIA/FTJA units:
    row++;
    // CAC committed bit rate Label:
    myCacCommBitrateLabel = new PLabel();
    myCacCommBitrateLabel.setName("IpIubView.BtsIpInterfaceCacCommBitRateLabel");
    myCacCommBitrateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    gridCont =
        new GridBagConstraints(0, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 12, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myCacCommBitrateLabel, gridCont);
    // CAC committed bit rate existence label:
    myCacCommBitRateModifiedLabel = new PLabel(myHiddenPenIcon);
    gridCont =
        new GridBagConstraints(1, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myCacCommBitRateModifiedLabel, gridCont);
    // CAC committed bit rate Spinner:
    myCacCommBitRateSpinner100 = new FixedPointNumberSpinner(
        BTS_IP_IF_CAC_COMM_BITRATE_MIN, // minimum value
        BTS_IP_IF_CAC_COMM_BITRATE_MAX, // maximum value
        BTS_IP_IF_CAC_COMM_BITRATE_STEP, // step value used by spinner
        BTS_IP_IF_CAC_COMM_BITRATE_DECIMALS, // number of decimals used
        true, // mandatory value
        4); // the editor size
    myCacCommBitRateSpinner100.setName("CacCommitBitRateSpinner");
    myCacCommBitrateLabel.setLabelFor(myCacCommBitRateSpinner100);
    gridCont =
        new GridBagConstraints(2, row, // position
            0, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 0), // insets
            0, 0); // padding
    final PLabel mbpsUnitLabel = new PLabel();
    mbpsUnitLabel.setName("IpIubView.MbpsUnitLabel");
    final StringBuilder builder = new StringBuilder();
    builder.append("(");
    // The range text divides raw values by 10^6: 400000 gives 0.4, 500000 gives 0.5 and 99900000
    // gives 99.9, so the label reads "(0.4, 0.5, ..., 99.9)". No int cast is used here, so the
    // decimals stay visible.
    builder.append(String.valueOf(400000 / Math.pow(10, BTS_IP_IF_CAC_COMM_BITRATE_DECIMALS)));
    builder.append(", ");
    builder.append(String.valueOf(500000 / Math.pow(10, BTS_IP_IF_CAC_COMM_BITRATE_DECIMALS)));
    builder.append(", ..., ");
    builder.append(String.valueOf(99900000 / Math.pow(10, BTS_IP_IF_CAC_COMM_BITRATE_DECIMALS)));
    builder.append(")");
    final PLabel cacCommBitRateRangeLabel = new PLabel(builder.toString());
    cacCommBitRateRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    final PPanel unitPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
    unitPanel.add(mbpsUnitLabel);
    unitPanel.add(cacCommBitRateRangeLabel);

    // The spinner goes in column 0 and the unit and range panel in column 1 of a nested grid, so
    // the spinner keeps its preferred size.
    myCacCommBitratePanel = new PPanel(new GridBagLayout());
    GridBagConstraints g = new GridBagConstraints();
    myCacCommBitratePanel.add(myCacCommBitRateSpinner100, g);
    g.gridx = 1;
    myCacCommBitratePanel.add(unitPanel, g);
    // Added with the row constraints built above. The 1000 panel later goes into the same cell,
    // and setUsedModel shows only one of them.
    contentArea.add(myCacCommBitratePanel, gridCont);

    // CAC committed bit rate for 1000Mbps FTIA/FTJA units:
    // CAC committed bit rate Label:
    myCacCommBitrateLabel1000 = new PLabel();
    myCacCommBitrateLabel1000.setName("IpIubView.BtsIpInterfaceCacCommBitRateLabel");
    myCacCommBitrateLabel1000.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    gridCont =
        new GridBagConstraints(0, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 12, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myCacCommBitrateLabel, gridCont);
    // CAC committed bit rate existence label:
    myCacCommBitRateModifiedLabel = new PLabel(myHiddenPenIcon);
    gridCont =
        new GridBagConstraints(1, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myCacCommBitRateModifiedLabel, gridCont);
    // CAC committed bit rate Spinner:
    myCacCommBitRateSpinner1000 = new FixedPointNumberSpinner(
        BTS_IP_IF_CAC_COMM_BITRATE_MIN, // minimum value
        BTS_IP_IF_CAC_COMM_BITRATE_MAX1000, // maximum value
        BTS_IP_IF_CAC_COMM_BITRATE_STEP, // step value used by spinner
        BTS_IP_IF_CAC_COMM_BITRATE_DECIMALS, // number of decimals used
        true, // mandatory value
        4); // the editor size
    myCacCommBitRateSpinner1000.setName("CacCommitBitRateSpinnerGigaEif");
    myCacCommBitrateLabel1000.setLabelFor(myCacCommBitRateSpinner1000);
    final PLabel mbpsUnitLabel1000 = new PLabel();
    mbpsUnitLabel1000.setName("IpIubView.MbpsUnitLabel");
    final StringBuilder builder2 = new StringBuilder();
    builder2.append("(");
    builder2.append(String.valueOf(400000 / Math.pow(10, BTS_IP_IF_CAC_COMM_BITRATE_DECIMALS)));
    builder2.append(", ");
    builder2.append(String.valueOf(500000 / Math.pow(10, BTS_IP_IF_CAC_COMM_BITRATE_DECIMALS)));
    builder2.append(", ..., ");
    // 999900000 divided by 10^6 gives 999.9, so this label reads "(0.4, 0.5, ..., 999.9)".
    builder2.append(String.valueOf(999900000 / Math.pow(10, BTS_IP_IF_CAC_COMM_BITRATE_DECIMALS)));
    builder2.append(")");
    final PLabel cacCommBitRateRangeLabel1000 = new PLabel(builder2.toString());
    cacCommBitRateRangeLabel1000.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    final PPanel unitPanel1000 = new PPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
    unitPanel1000.add(mbpsUnitLabel1000);
    unitPanel1000.add(cacCommBitRateRangeLabel1000);

    myCacCommBitratePanelGigaEif = new PPanel(new GridBagLayout());
    GridBagConstraints g1000 = new GridBagConstraints();
    myCacCommBitratePanelGigaEif.add(myCacCommBitRateSpinner1000, g1000);
    g1000.gridx = 1;
    myCacCommBitratePanelGigaEif.add(unitPanel1000, g1000);
    gridCont =
        new GridBagConstraints(2, row, // position
            0, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 0), // insets
            0, 0); // padding
    contentArea.add(myCacCommBitratePanelGigaEif, gridCont);

    // NAT address Label:
    row++;
    myNatIpAddressLabel = new PLabel();
    myNatIpAddressLabel.setName("RouterAddrQosView.NatAddressLabel");
    myNatIpAddressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    gridCont =
        new GridBagConstraints(0, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 12, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myNatIpAddressLabel, gridCont);
    // NAT address existence Label:
    myNatAddressModifiedLabel = new PLabel(myHiddenPenIcon);
    gridCont =
        new GridBagConstraints(1, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myNatAddressModifiedLabel, gridCont);
    // NAT address Field:
    myNatAddressField = new PIpAddressField();
    myNatAddressField.setName("NatAddress");
    myNatIpAddressLabel.setLabelFor(myNatAddressField);
    gridCont =
        new GridBagConstraints(2, row, // position
            2, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 0), // insets
            0, 0); // padding
    contentArea.add(myNatAddressField, gridCont);

    // Signalling Bit Rate Label:
    row++;
    mySignallingBitRateLabel = new PLabel();
    mySignallingBitRateLabel.setName("IpIubView.SignallingBitRateLabel");
    mySignallingBitRateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    gridCont =
        new GridBagConstraints(0, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 12, 0, 3), // insets
            0, 0); // padding
    contentArea.add(mySignallingBitRateLabel, gridCont);
    // Signalling Bit Rate existence label:
    mySignallingBitRateModifiedLabel = new PLabel(myHiddenPenIcon);
    gridCont =
        new GridBagConstraints(1, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 3), // insets
            0, 0); // padding
    contentArea.add(mySignallingBitRateModifiedLabel, gridCont);
    // Signalling Bit Rate Spinner:
    mySignallingBitRateSpinner = new FixedPointNumberSpinner(
        SIGNALLING_BITRATE_MIN, // minimum value
        SIGNALLING_BITRATE_MAX, // maximum value
        SIGNALLING_BITRATE_STEP, // step value used by spinner
        SIGNALLING_BITRATE_DECIMALS, // number of decimals used
        true, // mandatory value
        4); // the editor size
    mySignallingBitRateSpinner.setName("SignalingBitRateSpinner");
    mySignallingBitRateLabel.setLabelFor(mySignallingBitRateSpinner);
    final PLabel kbpsUnitLabel = new PLabel();
    kbpsUnitLabel.setName("IpIubView.KbpsUnitLabel");
    final StringBuilder sb = new StringBuilder();
    sb.append("(");
    // With three decimals, 50000 gives 50, 100000 gives 100 and 1000000 gives 1000. The int cast
    // drops the ".0", so the label reads "(50, 100, ..., 1000)".
    sb.append(String.valueOf((int) (SIGNALLING_BITRATE_MIN / Math.pow(10, SIGNALLING_BITRATE_DECIMALS))));
    sb.append(", ");
    sb.append(String.valueOf((int) (100000 / Math.pow(10, SIGNALLING_BITRATE_DECIMALS))));
    sb.append(", ..., ");
    sb.append(String.valueOf((int) (SIGNALLING_BITRATE_MAX / Math.pow(10, SIGNALLING_BITRATE_DECIMALS))));
    sb.append(")");
    final PLabel signBitRateRangeLabel = new PLabel(sb.toString());
    signBitRateRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    mySignallingBitRatePanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
    mySignallingBitRatePanel.add(kbpsUnitLabel);
    mySignallingBitRatePanel.add(signBitRateRangeLabel);

    // As with CAC, a nested grid holds the spinner at preferred size next to its unit and range
    // panel; the wrapper is what setIpIubComponentVisibility hides.
    mySignallingBitrateCompsPanel = new PPanel(new GridBagLayout());
    GridBagConstraints g0 = new GridBagConstraints();
    mySignallingBitrateCompsPanel.add(mySignallingBitRateSpinner, g0);
    g0.gridx = 1;
    mySignallingBitrateCompsPanel.add(mySignallingBitRatePanel, g0);
    gridCont =
        new GridBagConstraints(2, row, // position
            0, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 0), // insets
            0, 0); // padding
    contentArea.add(mySignallingBitrateCompsPanel, gridCont);
    // DCN Bit Rate Label:
    row++;
    myDcnBitRateLabel = new PLabel();
    myDcnBitRateLabel.setName("IpIubView.DcnBitRateLabel");
    myDcnBitRateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    gridCont =
        new GridBagConstraints(0, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 12, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myDcnBitRateLabel, gridCont);
    // DCN Bit Rate existence label:
    myDcnBitRateModifiedLabel = new PLabel(myHiddenPenIcon);
    gridCont =
        new GridBagConstraints(1, row, // position
            1, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 3), // insets
            0, 0); // padding
    contentArea.add(myDcnBitRateModifiedLabel, gridCont);
    // DCN Bit Rate Spinner:
    myDcnBitRateSpinner = new FixedPointNumberSpinner(
        DCN_BITRATE_MIN, // minimum value
        DCN_BITRATE_MAX, // maximum value
        DCN_BITRATE_STEP, // step value used by spinner
        DCN_BITRATE_DECIMALS, // number of decimals used
        true, // mandatory value
        4); // the editor size
    myDcnBitRateSpinner.setName("DcnBitRateSpinner");
    myDcnBitRateLabel.setLabelFor(myDcnBitRateSpinner);
    final PLabel kbpsUnitLabelDcn = new PLabel();
    kbpsUnitLabelDcn.setName("IpIubView.KbpsUnitLabel");
    final StringBuilder sbd = new StringBuilder();
    sbd.append("(");
    // The DCN label uses the same scaling as signalling and also reads "(50, 100, ..., 1000)".
    sbd.append(String.valueOf((int) (DCN_BITRATE_MIN / Math.pow(10, DCN_BITRATE_DECIMALS))));
    sbd.append(", ");
    sbd.append(String.valueOf((int) (100000 / Math.pow(10, DCN_BITRATE_DECIMALS))));
    sbd.append(", ..., ");
    sbd.append(String.valueOf((int) (DCN_BITRATE_MAX / Math.pow(10, DCN_BITRATE_DECIMALS))));
    sbd.append(")");
    final PLabel dcnBitRateRangeLabel = new PLabel(sbd.toString());
    dcnBitRateRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myDcnBitRatePanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
    myDcnBitRatePanel.add(kbpsUnitLabelDcn);
    myDcnBitRatePanel.add(dcnBitRateRangeLabel);

    myDcnBitrateCompsPanel = new PPanel(new GridBagLayout());
    g0 = new GridBagConstraints();
    myDcnBitrateCompsPanel.add(myDcnBitRateSpinner, g0);
    g0.gridx = 1;
    myDcnBitrateCompsPanel.add(myDcnBitRatePanel, g0);

    gridCont =
        new GridBagConstraints(2, row, // position
            0, 1, // size
            0.0, 0.0, // stretch
            GridBagConstraints.WEST, // anchor
            GridBagConstraints.NONE, // fill
            new Insets(6, 0, 0, 0), // insets
            0, 0); // padding
    contentArea.add(myDcnBitrateCompsPanel, gridCont);

    // Empty label to align from left:
    contentArea.add(new JLabel(" "), new GridBagConstraints(
        5, row, // position
        1, 0, // size
        1.0, 0.0, // stretch
        GridBagConstraints.WEST, // anchor
        GridBagConstraints.HORIZONTAL, // fill
        new Insets(0, 0, 0, 0), // insets
        0, 0)); // padding

    // The blank label added just above sits in column 5 with weightx 1.0 and takes all spare
    // width, so the real columns stay packed to the left. The panel added on the next row has
    // weighty 1.0 and takes spare height, keeping the rows at the top.
    row++;
    // Empty panel to show empty space for remaining height:
    contentArea.add(new JPanel(null), new GridBagConstraints(
        5, row, // position
        1, 1, // size
        1.0, 1.0, // stretch
        GridBagConstraints.WEST, // anchor
        GridBagConstraints.BOTH, // fill
        new Insets(0, 0, 12, 0), // insets
        0, 0)); // padding
    // Inside the commissioning wizard the grid is returned without a scroll pane. With the IP
    // interfaces view flag on, it is pinned to the west side of a BorderLayout panel instead of
    // stretching.
    if (myControl.isInCommissioningWizard()) {
      if (!FlagManager.isIpInterfacesViewSupported()) {
        return contentArea;
      }
      final PPanel widePanel = new PPanel(new BorderLayout());
      if (FlagManager.isIpInterfacesViewSupported()) {
        widePanel.add(contentArea, BorderLayout.WEST);
      }
      return widePanel;
    }
    // Wrap content in a scroll pane:
    final JScrollPane scrollPane = new JScrollPane(contentArea);
    // An empty viewport border keeps the scroll pane from drawing a line around the grid.
    scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
    final PPanel contentAreaPPanel = new PPanel(new BorderLayout());
    contentAreaPPanel.add(scrollPane, BorderLayout.CENTER);
    return contentAreaPPanel;
  }

  protected void helpRequest() {
    // Help display is handled entirely by the control.
    myControl.showHelpRequest();
  }

  private void cacCommBitRateChanged() {
    // Ignored while processing is off. A value shown as 0.4 is stored as 400000. A cleared spinner
    // stores -1, which setUsedModel treats as unset on reload because it loads only values above
    // 0.
    if (isProcessActionsEnabled()) {
      Integer cacCommBitRate = null;
      if (myCacCommBitRateSpinner100.getValue() != null) {
        cacCommBitRate = Integer.valueOf(((Long) myCacCommBitRateSpinner100.getValue()).intValue());
        myCopyIpNe.setCacCommittedBitRate(cacCommBitRate.intValue());
      }
      else {
        myCopyIpNe.setCacCommittedBitRate(-1);
      }
      // The control compares the copy with the stored data; the pen shows only when the value
      // changed and is not empty.
      guiComponentValueModified(
          myControl.hasCacCommBitRateChanged(),
          cacCommBitRate == null,
          myCacCommBitRateModifiedLabel);
    }
  }

  private void cacCommBitRate1000Changed() {
    // Same handling as cacCommBitRateChanged for the 1000 spinner. Both write the same model field
    // and share one pen label.
    if (isProcessActionsEnabled()) {
      Integer cacCommBitRate = null;
      if (myCacCommBitRateSpinner1000.getValue() != null) {
        cacCommBitRate = Integer.valueOf(((Long) myCacCommBitRateSpinner1000.getValue()).intValue());
        myCopyIpNe.setCacCommittedBitRate(cacCommBitRate.intValue());
      }
      else {
        myCopyIpNe.setCacCommittedBitRate(-1);
      }
      guiComponentValueModified(
          myControl.hasCacCommBitRateChanged(),
          cacCommBitRate == null,
          myCacCommBitRateModifiedLabel);
    }
  }

  private void dcnBitRateChanged() {
    // A cleared DCN spinner stores -1. Otherwise the raw value is stored, for example 100000 for a
    // displayed 100.
    if (isProcessActionsEnabled()) {
      Integer dcnBitRate = null;
      if (myDcnBitRateSpinner.getValue() != null) {
        dcnBitRate = Integer.valueOf(((Long) myDcnBitRateSpinner.getValue()).intValue());
        myCopyIpNe.setDcnBiteRate(dcnBitRate.intValue());
      }
      else {
        myCopyIpNe.setDcnBiteRate(-1);
      }
      guiComponentValueModified(
          myControl.hasDcnBitRateChanged(),
          dcnBitRate == null,
          myDcnBitRateModifiedLabel);
    }
  }

  private void documentUpdated(final DocumentEvent event) {
    // Events are matched by document identity. The UDP check stands on its own, while SCTP, NAT
    // and far-end address form one chain; each event carries a single document, so at most one
    // handler in the chain runs.
    if (event.getDocument() == myMinUdpPortField.getDocument()) {
      minUdpPortChanged();
    }
    if (event.getDocument() == myMinSctpPortField.getDocument()) {
      minSctpPortChanged();
    }
    else if (event.getDocument() == myNatAddressField.getDocument()) {
      natAddressChanged();
    }
    else if (event.getDocument() == myFarEndSctpAddressField.getDocument()) {
      farEndSctpSubnetChanged();
    }
  }

  private void farEndSctpSubnetChanged() {
    if (isProcessActionsEnabled()) {
      // An empty address string becomes null before the IpAddress is built, so a cleared field
      // stores an IpAddress made from null rather than from an empty string.
      myCopyIpNe.setFarEndSctpAddress(new IpAddress(
          myFarEndSctpAddressField.getAddress().isEmpty() ? null : myFarEndSctpAddressField.getAddress()));
      guiComponentValueModified(
          myControl.hasFarEndSctpAddressChanged(),
          myFarEndSctpAddressField.getText().isEmpty(),
          myFarEndSctpAddressModifiedLabel);
    }
  }

  private void farEndSctpSubnetMaskChanged() {
    if (isProcessActionsEnabled()) {
      // A cleared spinner stores SubnetMask.EMPTY_NETMASK. Otherwise the bit count, for example
      // 24, is turned into a mask by getByBits.
      if (myFarEndSubnetMaskSpinner.getValue() != null) {
        final int sctpSubnetValue = ((Long) myFarEndSubnetMaskSpinner.getValue()).intValue();
        myCopyIpNe.setFarEndSctpSubnetMask(SubnetMask.getByBits(sctpSubnetValue));
      }
      else {
        myCopyIpNe.setFarEndSctpSubnetMask(SubnetMask.EMPTY_NETMASK);
      }
      guiComponentValueModified(
          myControl.hasFarEndSctpSubnetMaskChanged(),
          myFarEndSubnetMaskSpinner.getValue() == null,
          myFarEndSctpSubnetMaskModifiedLabel);
    }
  }

  private JFrame getParentFrame() {
    // Balloons are anchored to the control's frame, not to a frame found from this panel.
    return myControl.getParentFrame();
  }

  /**
   * Shows existence of changes.
   * @param hasChanges Are there changes.
   * @param isEmpty Is value not entered to field.
   * @param notificator Notification component.
   */
  private void guiComponentValueModified(
      final boolean hasChanges,
      final boolean isEmpty,
      final PLabel notificator) {
    // Any edit removes a visible balloon first, so stale validation help does not stay over a
    // changed field.
    GuiHelper.hideBalloonHelp();
    // Pen icons are not updated in the commissioning wizard; outside it, a changed but empty field
    // still shows the placeholder.
    if (!myControl.isInCommissioningWizard()) {
      notificator.setIcon(hasChanges && (!isEmpty) ? myPenIcon : myHiddenPenIcon);
    }
    // The control is notified on every processed edit, including when the value is back to the
    // stored one, so it can update the approval state either way.
    myControl.viewEditedNotify(hasChanges);
  }

  /**
   * Registers listeners for the edit components and the key event dispatcher.
   */
  private void init() {
    // Text fields report through DocumentListener and spinners through ChangeListener, and all
    // events come back to this view. The last line registers the view application-wide for the
    // Escape hotkey.
    myMinUdpPortField.addDocumentListener(this);
    myMinSctpPortField.addDocumentListener(this);
    myCacCommBitRateSpinner100.addChangeListener(this);
    myCacCommBitRateSpinner1000.addChangeListener(this);
    myNatAddressField.addDocumentListener(this);
    mySignallingBitRateSpinner.addChangeListener(this);
    myDcnBitRateSpinner.addChangeListener(this);
    myFarEndSctpAddressField.addDocumentListener(this);
    myFarEndSubnetMaskSpinner.addChangeListener(this);
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
  }

  private void initFocusPolicy() {
    // Nothing to set up
  }

  private boolean isInIpIubMode() {
    // Returns false when no model is loaded, so it gives false after clear and before the first
    // setUsedModel.
    if ((myCopyIpNe == null) || (myCopyIpNe.getTransportMode() != IpNe.TransportMode.IUB_IP)) {
      return false;
    }
    else {
      return true;
    }
  }

  private void minSctpPortChanged() {
    // Emptiness is judged by the field text, not by getValue(). An empty field stores
    // PORT_NOT_DEFINED (-1) and counts as empty for the pen.
    if (isProcessActionsEnabled()) {
      Integer minSctpPortValue = null;
      if (myMinSctpPortField.getText().length() > 0) {
        minSctpPortValue = Integer.valueOf(myMinSctpPortField.getValue().intValue());
        myCopyIpNe.setMinSctpPort(minSctpPortValue.intValue());
      }
      else {
        myCopyIpNe.setMinSctpPort(PORT_NOT_DEFINED);
      }
      guiComponentValueModified(
          myControl.hasMinSctpPortChanged(),
          minSctpPortValue == null,
          myMinSctpPortModifiedLabel);
    }
  }

  private void minUdpPortChanged() {
    // Same handling as minSctpPortChanged, applied to the UDP port field and its model value.
    if (isProcessActionsEnabled()) {
      Integer minUdpPortValue = null;
      if (myMinUdpPortField.getText().length() > 0) {
        minUdpPortValue = Integer.valueOf(myMinUdpPortField.getValue().intValue());
        myCopyIpNe.setMinUdpPort(minUdpPortValue.intValue());
      }
      else {
        myCopyIpNe.setMinUdpPort(PORT_NOT_DEFINED);
      }
      guiComponentValueModified(
          myControl.hasMinUdpPortChanged(),
          minUdpPortValue == null,
          myMinUdpPortModifiedLabel);
    }
  }

  private void natAddressChanged() {
    // Unlike the far-end address, the field's address string is passed unchanged even when empty;
    // the empty-text flag only keeps the pen hidden.
    if (isProcessActionsEnabled()) {
      myCopyIpNe.setNatAddress(new IpAddress(myNatAddressField.getAddress()));
      guiComponentValueModified(
          myControl.hasNatAddressChanged(),
          myNatAddressField.getText().isEmpty(),
          myNatAddressModifiedLabel);
    }
  }

  private void setIpIubComponentVisibility() {
    // Every IP-Iub-only component follows isInIpIubMode. The current-address row and the SCTP
    // value label are further limited to outside the wizard, and the SCTP edit panel to inside it,
    // so in IP-Iub mode exactly one SCTP port widget shows.
    final boolean visible = isInIpIubMode();
    final boolean notInCommissioningWizard = !myControl.isInCommissioningWizard();
    // Current SCTP IP address Label:
    myCurrentFarEndSctpAddressLabel.setVisible(visible && notInCommissioningWizard);
    // Current SCTP IP address Field
    myCurrentFarEndSctpAddressValueLabel.setVisible(visible && notInCommissioningWizard);
    // Far end SCTP IP address Label:
    myFarEndSctpAddressLabel.setVisible(visible);
    // Far end SCTP modified label
    myFarEndSctpAddressModifiedLabel.setVisible(visible);
    // Far end SCTP IP address Field:
    myFarEndSctpAddressField.setVisible(visible);
    // '/' Label for SCTP subnet mask
    myFarEndSctpSubnetMaskSeparatorLabel.setVisible(visible);
    // Far end SCTP subnet mask existence label:
    myFarEndSctpSubnetMaskModifiedLabel.setVisible(visible);
    // Far end SCTP subnet mask Spinner:
    myFarEndSubnetMaskSpinner.setVisible(visible);
    // Minimum SCTP port value Field for changes:
    mySctpPortPanel.setVisible(visible && myControl.isInCommissioningWizard());
    // Minimum SCTP port value Field for show data:
    myMinSctpPortValueLabel.setVisible(visible && notInCommissioningWizard);
    // Minimum SCTP port Label:
    myMinSctpPortLabel.setVisible(visible);
    // Minimum SCTP port existence Label:
    myMinSctpPortModifiedLabel.setVisible(visible);
    // Signalling Bit Rate Label:
    mySignallingBitRateLabel.setVisible(visible);
    // Signalling Bit Rate existence label:
    mySignallingBitRateModifiedLabel.setVisible(visible);
    // Signalling Bit Rate Spinner:
    mySignallingBitrateCompsPanel.setVisible(visible);
    // DCN Bit Rate Label
    myDcnBitRateLabel.setVisible(visible);
    // DCN Bit Rate existence label:
    myDcnBitRateModifiedLabel.setVisible(visible);
    // DCN Bit Rate Spinner:
    myDcnBitrateCompsPanel.setVisible(visible);
  }

  private void signallingBitRateChanged() {
    // A cleared signalling spinner stores -1; otherwise the raw value is stored, for example 50000
    // for a displayed 50.
    if (isProcessActionsEnabled()) {
      Integer signallingBitRate = null;
      if (mySignallingBitRateSpinner.getValue() != null) {
        signallingBitRate = Integer.valueOf(((Long) mySignallingBitRateSpinner.getValue()).intValue());
        myCopyIpNe.setSignallingBiteRate(signallingBitRate.intValue());
      }
      else {
        myCopyIpNe.setSignallingBiteRate(-1);
      }
      guiComponentValueModified(
          myControl.hasSignallingBitRateChanged(),
          signallingBitRate == null,
          mySignallingBitRateModifiedLabel);
    }
  }

  private boolean validateBitRateValuesAndShowError(final boolean showError) {
    // The CAC rate must strictly exceed signalling plus DCN. With signalling 500000 and DCN
    // 500000, a CAC of 1000000 fails and 1100000 passes. The values come from the model copy,
    // which the listeners keep in step with the spinners.
    final boolean status = myCopyIpNe.getCacCommittedBitRate() > (myCopyIpNe.getSignallingBiteRate() + myCopyIpNe
        .getDcnBiteRate());
    if (showError && (!status)) {
      // The balloon goes to whichever CAC spinner matches the unit type, since only that one is
      // visible.
      JComponent toBallon = myCacCommBitRateSpinner1000;
      if (myControl.isFtiaFtjaUnit()){
        toBallon = myCacCommBitRateSpinner100;
      }
      GuiHelper.showBalloonHelp(toBallon, getParentFrame(), myResourceBundle, myResourceBundle
          .getString("IpIubView.BitRateValuesInvalid_Text"), myResourceBundle
          .getString("IpIubView.IncorrectParameters_Text"));
    }
    return status;
  }
}
