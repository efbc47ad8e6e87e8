/*
 * Builds and drives the hardware-properties panel for a PDH unit: an actual-type row with alarm
 * icon, an interface-type selector, the PDH interface table with its buttons, an Ethernet
 * interface section and licence notes. The panel works in two modes chosen by the controller's
 * isCommissioning flag, which decides which rows, buttons, listeners and focus order are built.
 * setUsedModel takes an original unit and an editable copy, fills the combo and labels with action
 * processing switched off, and later edits are compared against the original to drive pencil icons
 * and viewEditedNotify. applyRequest asks for confirmation before a type change removes ATM, IMA
 * or CES-over-PSN configuration, and a global key dispatcher maps Escape to cancel outside
 * commissioning.
 */
package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.commissioning.hwproperties.CwPdhUnitControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnit;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DefaultPdhUnitView extends ViewBase
{
  protected static final String ETH_CAPACITY_FEATURE_CODE = "Licence_EthCapacityFeatureCode";
  /**
   * Filled from the resource bundle by initStrings on every construction; being static, all
   * instances share the last text loaded.
   */
  protected static String theEthCapacityLicence = "";
  protected static final int    INTERFACES_AVAILABLE_WITH_ONE_LICENCE = 2;
  protected static final int    INTERFACES_AVAILABLE_WITHOUT_LICENCE = 2;
  protected static final int    ETH_INTERFACES_AVAILABLE_WITHOUT_LICENCE = 2;
  protected static final String PDH_CAPACITY_FEATURE_CODE = "Licence_PdhCapacityFeatureCode";
  protected static String       thePdhCapacityLicence = "";
  private static final String   ATM_CONFIGURATIONS_REMOVE_MESSAGE = "HwPropertiesView.Atm_Removing_warning_Text";
  private static final String   ATM_IMA_CONFIGURATIONS_REMOVE_MESSAGE = "HwPropertiesView.Atm_Ima_Removing_warning_Text";
  private static final String   ETH_INTERFACES_LABEL = "DefaultPdhUnitView.ethInterfacesLabel";
  private static final String   HW_VIEW_DIALOG_DESCRIPTION = "HwPropertiesView.ChangeIntefaceType_DialogDescription_Text";
  private static final String   HW_VIEW_DIALOG_CES_DESCRIPTION = "HwPropertiesView.ChangeIntefaceType_Ces_DialogDesc_Text";
  private static final String   HW_VIEW_DIALOG_TITLE = "HwPropertiesView.DialogTitle_Text";
  private static final String   HW_VIEW_DIALOG_COMM_TITLE = "HwPropertiesView.Commissioning.DialogTitle_Text";
  private static final String   IMA_ACTION = "DefaultPdhUnitView.imaSettingsAction";
  private static final String   IMA_CONFIGURATIONS_REMOVE_MESSAGE = "HwPropertiesView.Ima_Removing_warning_Text";
  private static final String   CES_CONFIGURATIONS_REMOVE_MESSAGE = "HwPropertiesView.Ces_Removing_warning_Text";
  private static final String   LICENCE_INFO_ICON = "InfoSmall_Icon";
  private static final String   LICENCE_REQUIRED_INFO = "HwPropertiesView.licenceRequiredInfo_Text";
  private static final String   LICENCE_ETH_REQUIRED_INFO = "HwPropertiesView.licenceEthRequiredInfo_Text";
  private static final String   PDH_ACTUAL_TYPE_LABEL = "DefaultPdhUnitView.actualTypeLabel";
  private static final String   PDH_ACTUAL_TYPE_TOOLTIP = "DefaultPdhUnitView.actualType_ToolTipText";
  private static final String   PDH_INTERFACE_TYPE_TOOLTIP = "DefaultPdhUnitView.interfaceType_ToolTipText";
  private static final String   PDH_INTERFACES_LABEL = "DefaultPdhUnitView.interfacesLabel";
  private static final String   PDH_INTERFACES_TYPE_CB_MULTIBLE = "DefaultPdhUnitView.interfacesTypeCbMultible_Text";
  private static final String   PDH_INTERFACES_TYPE_LABEL = "DefaultPdhUnitView.interfacesTypeLabel";
  private static final String   PDH_MULTI_SLOT_TITLE_LABEL = "DefaultPdhUnitView.multiSlotTitleLabel";
  private static final String   PDH_SINGLE_SLOT_TITLE_LABEL = "DefaultPdhUnitView.singleSlotTitleLabel";
  private static final String   SELECT_ALL_ACTION = "DefaultPdhUnitView.selectAllAction";
  private static final long     serialVersionUID = 1L;
  private static final String   TESTS_ACTION = "DefaultPdhUnitView.testsAction";
  /**
   * These start as resource keys and initStrings replaces each with its localized text; the combo
   * model is built from these texts and the combo listener maps a selection back to a type by
   * comparing against them.
   */
  protected static String       thePdhInterfaceTypeE1 = "DefaultPdhUnitView.interfacesTypeCbE1_Text";
  protected static String       thePdhInterfaceTypeE1Asymm = "DefaultPdhUnitView.interfacesTypeCbE1Asymm_Text";
  protected static String       thePdhInterfaceTypeE1Symm = "DefaultPdhUnitView.interfacesTypeCbE1Symm_Text";
  protected static String       thePdhInterfaceTypeJt1 = "DefaultPdhUnitView.interfacesTypeCbJT1_Text";
  protected static String       thePdhInterfaceTypeT1 = "DefaultPdhUnitView.interfacesTypeCbT1_Text";
  private static final String   UNKNOWN = "UnitUnknown_Text";
  
  protected EmMainControl myMainControl;
  /**
   * Supplies mode flags, licence and alarm queries, and receives change, select-all, test and IMA
   * requests from this view.
   */
  protected DefaultPdhUnitControl myController;
  protected JComboBox myIfaceTypeCb;
  private PStaticLabel myActualType;
  /**
   * Editable copy of the unit passed as hwPdhUnit to setUsedModel; the combo selection and E1
   * symmetry are read from it, while changes are measured against myOrigPdhUnit.
   */
  private SingleIfTypeUnit myCopyPdhUnit;
  private Icon myCriticalAlarmIcon;
  private PStaticLabel myE1IfaceType;
  private PLabel myEthIfacesTitleLabel;
  private EthInterfacePropView myEthInterfacesView;
  private PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();
  /**
   * True only when the copy has a non-null, non-empty interface list; it gates enabling of the
   * combo and the IMA and select-all buttons.
   */
  private boolean myHasIfaces = false;
  private PLabel myHeaderLabel;
  private Icon myHiddenPenIcon;
  private PLabel myIfaceTypePenLabel;
  private JButton myImaSettingsButton = new JButton();
  private JButton myInterfaceLoopsButton = new JButton();
  private PLabel myInterfacesTypeLabel;
  /**
   * Set when the selected interface type differs from the original unit's type; applyRequest uses
   * it to decide whether confirmation and configuration removal are needed, and apply and cancel
   * both reset it.
   */
  private boolean myInterfaceTypeHasChanges;
  /**
   * Recomputed in setUsedModel from the unit's actual type; when false the static E1 label is
   * shown in place of the combo.
   */
  private boolean myIsInterfacesTypeEditable = true;
  private PLabel myLicenceNoteLabel;
  private PLabel myEthLicenceNoteLabel;
  private JPanel myLicenceNotePanel;
  private JPanel myEthLicenceNotePanel;
  /**
   * Highest interface position usable with the current licence, computed in licencesChanged as 2
   * plus the licensed capacity.
   */
  private int myLicenceToInterface;
  private Icon myMajorAlarmIcon;
  private Icon myMinorAlarmIcon;
  /**
   * Unit passed as pdhUnit to setUsedModel; the reference for change detection, alarms, the title
   * and configuration checks.
   */
  private SingleIfTypeUnit myOrigPdhUnit;
  private PdhInterfacePropView myPdhInterfacesView;
  private JPanel myPdhUnitPanel = new JPanel();
  private Icon myPenIcon;
  private JButton mySelectAllButton = new JButton();
  private JLabel myUnitAlarmLabel;
  /**
   * Interfaces scanned by licencesChanged; the PDH list is checked against the licence limit and
   * the Ethernet list for licence-bound ports.
   */
  private List<Interface> myUsedInterfaces = new ArrayList<Interface>();
  private List<Interface> myUsedEthInterfaces = new ArrayList<Interface>();
  private Icon myWarningAlarmIcon;
  /**
   * Combo index selected right after the model was loaded, or -1 when the type is not editable;
   * setE1Symmetry compares the current index with it to decide whether the view is edited.
   */
  private int myOriginalTypeIndex;
  /**
   * Written by the change and cancel actions of the confirmation dialog, or set directly when
   * nothing would be removed, and returned by confirmInterfaceTypeChange.
   */
  protected boolean myUserResponse;
  
  /**
   * Keeps the main control, controller and the two sub-views, then builds strings, components and
   * the layout in that order.
   */
  public DefaultPdhUnitView(EmMainControl mainControl, DefaultPdhUnitControl controller, PdhInterfacePropView pdhInterfacesView, EthInterfacePropView ethInterfacesView)
  {
    super(controller);
    this.myMainControl = mainControl;
    this.myController = controller;
    this.myPdhInterfacesView = pdhInterfacesView;
    this.myEthInterfacesView = ethInterfacesView;
    // initStrings must run first because initComponents builds the static E1 label from the
    // localized E1 text stored by it.
    initStrings();
    initComponents();
    buildUI();
  }
  
  /**
   * Creates the header, type selector, pen labels and buttons, and hides the PDH-related controls
   * according to the PdhInterfacesSupported setting and the product flag.
   */
  private void initComponents()
  {
    this.myHeaderLabel = new PLabel("Header");
    this.myHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);
    this.myPenIcon = this.myResourceBundle.getImageIcon("ModifiedPen_Icon");
    this.myHiddenPenIcon = this.myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
    this.myActualType = new PStaticLabel();
    this.myActualType.setToolTipText(this.myResourceBundle.getString("DefaultPdhUnitView.actualType_ToolTipText"));
    this.myInterfacesTypeLabel = new PLabel();
    this.myInterfacesTypeLabel.setName("DefaultPdhUnitView.interfacesTypeLabel");
    this.myInterfacesTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    this.myIfaceTypeCb = new JComboBox<>(new DefaultComboBoxModel());
    this.myIfaceTypeCb.setName("IfTypeCombo");
    this.myIfaceTypeCb.setToolTipText(this.myResourceBundle.getString("DefaultPdhUnitView.interfaceType_ToolTipText"));
    this.myE1IfaceType = new PStaticLabel(thePdhInterfaceTypeE1);
    this.myE1IfaceType.setName("IfType");
    this.myInterfacesTypeLabel.setLabelFor(this.myIfaceTypeCb);
    this.myIfaceTypePenLabel = new PLabel(this.myPenIcon);
    this.myIfaceTypePenLabel.setAlignmentX(0.0F);
    this.myEthIfacesTitleLabel = new PLabel();
    this.myEthIfacesTitleLabel.setName("DefaultPdhUnitView.ethInterfacesLabel");
    this.myEthIfacesTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
    this.myImaSettingsButton.setName("DefaultPdhUnitView.imaSettingsAction");
    this.myInterfaceLoopsButton.setName("DefaultPdhUnitView.testsAction");
    this.mySelectAllButton.setName("DefaultPdhUnitView.selectAllAction");
    // Without the PdhInterfacesSupported setting (false by default) the type controls, the loops
    // button and select-all stay hidden.
    if (!this.myMainControl.getSettings().get("PdhInterfacesSupported", false))
    {
      this.myInterfacesTypeLabel.setVisible(false);
      this.myIfaceTypePenLabel.setVisible(false);
      this.myIfaceTypeCb.setVisible(false);
      this.myE1IfaceType.setVisible(false);
      this.myInterfaceLoopsButton.setVisible(false);
      this.mySelectAllButton.setVisible(false);
    }
    // For the isLnProduct case the loops and IMA buttons are hidden regardless of the PDH setting.
    if (this.myMainControl.isLnProduct())
    {
      this.myInterfaceLoopsButton.setVisible(false);
      this.myImaSettingsButton.setVisible(false);
    }
  }
  
  /**
   * Commissioning gets the IMA settings listener, the other mode gets the global Escape key
   * dispatcher and the loops listener; select-all and the combo listener are wired in both modes.
   */
  private void initListeners()
  {
    createSelectAllButtonActionListener();
    createIfaceTypeComboActionListener();
    if (this.myController.isCommissioning()) {
      createImaSettingsButtonActionListener();
    } else {
      createAwtEventQueueListener();
    }
    if (!this.myController.isCommissioning()) {
      createTestButtonActionListener();
    }
  }
  
  /**
   * Replaces the static resource keys with localized texts and loads the four alarm severity icons
   * used by getAlarmIcon.
   */
  private void initStrings()
  {
    theEthCapacityLicence = this.myResourceBundle.getString("Licence_EthCapacityFeatureCode");
    thePdhCapacityLicence = this.myResourceBundle.getString("Licence_PdhCapacityFeatureCode");
    thePdhInterfaceTypeE1 = this.myResourceBundle.getString(thePdhInterfaceTypeE1);
    thePdhInterfaceTypeT1 = this.myResourceBundle.getString(thePdhInterfaceTypeT1);
    thePdhInterfaceTypeJt1 = this.myResourceBundle.getString(thePdhInterfaceTypeJt1);
    thePdhInterfaceTypeE1Asymm = this.myResourceBundle.getString(thePdhInterfaceTypeE1Asymm);
    thePdhInterfaceTypeE1Symm = this.myResourceBundle.getString(thePdhInterfaceTypeE1Symm);
    this.myWarningAlarmIcon = this.myResourceBundle.getImageIcon("WarningAlarm_Icon");
    this.myMinorAlarmIcon = this.myResourceBundle.getImageIcon("MinorAlarm_Icon");
    this.myMajorAlarmIcon = this.myResourceBundle.getImageIcon("MajorAlarm_Icon");
    this.myCriticalAlarmIcon = this.myResourceBundle.getImageIcon("CriticalAlarm_Icon");
  }
  
  /**
   * Drops both unit references and the interface flag and blanks the actual type text, leaving the
   * view without a model until the next setUsedModel.
   */
  public void clear()
  {
    hidePencils();
    this.myActualType.setText("");
    this.myHasIfaces = false;
    this.myCopyPdhUnit = null;
    this.myOrigPdhUnit = null;
  }
  
  /**
   * The key dispatcher is removed first because the keyboard focus manager holds it globally and
   * would otherwise keep calling into this view; clear runs before the pen label is released since
   * it sets that label's icon.
   */
  public void dispose()
  {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this.myEventListener);
    clear();
    this.myActualType = null;
    this.myIfaceTypeCb = null;
    this.myIfaceTypePenLabel = null;
    this.myPenIcon = null;
    this.myHiddenPenIcon = null;
    this.myImaSettingsButton = null;
    this.myInterfaceLoopsButton = null;
    this.mySelectAllButton = null;
    this.myHasIfaces = false;
    this.myFocusPolicy = null;
    this.myWarningAlarmIcon = null;
    this.myMinorAlarmIcon = null;
    this.myMajorAlarmIcon = null;
    this.myCriticalAlarmIcon = null;
    this.myPdhUnitPanel = null;
    this.myPdhInterfacesView = null;
    this.myEthInterfacesView = null;
    this.myOrigPdhUnit = null;
    this.myCopyPdhUnit = null;
    this.myController = null;
    super.dispose();
  }
  
  public void setEthPropertiesVisible(boolean visible)
  {
    this.myEthIfacesTitleLabel.setVisible(visible);
    this.myEthInterfacesView.setVisible(visible);
  }
  
  /**
   * Returns the Ethernet view's transport mode only while that view is visible, otherwise null;
   * callers compare the result with IUB_IP, so null counts as not IUB_IP.
   */
  public IpNe.TransportMode getTransportMode()
  {
    if (this.myEthInterfacesView.isVisible()) {
      return this.myEthInterfacesView.getTransportMode();
    }
    return null;
  }
  
  /**
   * Moves focus inside the view: with interfaces and a non-editable type in commissioning it goes
   * to the static E1 label; with no interfaces it goes to the IMA button in commissioning and to
   * the loops button otherwise.
   */
  public void setSelectedItem(ModelObject object)
  {
    if (this.myHasIfaces)
    {
      if (!this.myIsInterfacesTypeEditable) {
        if (this.myController.isCommissioning()) {
          this.myE1IfaceType.requestFocus();
        }
      }
    }
    else if (this.myController.isCommissioning()) {
      this.myImaSettingsButton.requestFocus();
    } else {
      this.myInterfaceLoopsButton.requestFocus();
    }
  }
  
  /**
   * Loads a unit into the view: stores original and copy, decides editability, rebuilds the combo
   * choices, shows the actual type and then refreshes title and alarms or the IMA button depending
   * on the mode.
   */
  public void setUsedModel(SingleIfTypeUnit pdhUnit, SingleIfTypeUnit hwPdhUnit)
  {
    // Processing is switched off so that the combo selection made by updateInterfaceTypeComponent
    // does not fire interfaceTypeChanged as if the user had chosen it.
    setProcessActions(false);
    if (pdhUnit == null) {
      return;
    }
    this.myOrigPdhUnit = pdhUnit;
    this.myCopyPdhUnit = hwPdhUnit;
    // Interfaces are taken from the copy, so an empty or null list leaves editing controls
    // disabled in setEditingEnabled.
    this.myHasIfaces = ((hwPdhUnit.getInterfaces() != null) && (!hwPdhUnit.getInterfaces().isEmpty()));
    // The type is editable only for actual type codes 8, 13, 15, 16, 18, 20 and 21.
    this.myIsInterfacesTypeEditable = ((this.myCopyPdhUnit.getActualType() == 8) || (this.myCopyPdhUnit.getActualType() == 13) || (this.myCopyPdhUnit.getActualType() == 15) || (this.myCopyPdhUnit.getActualType() == 16) || (this.myCopyPdhUnit.getActualType() == 20) || (this.myCopyPdhUnit.getActualType() == 18) || (this.myCopyPdhUnit.getActualType() == 21));
    if (this.myIsInterfacesTypeEditable)
    {
      // Type 15 gets E1 symmetric, E1 asymmetric and T1; every other editable type gets E1, T1 and
      // JT1.
      Vector<String> interfaceTypes = new Vector<String>(3);
      if (this.myCopyPdhUnit.getActualType() == 15)
      {
        interfaceTypes.add(thePdhInterfaceTypeE1Symm);
        interfaceTypes.add(thePdhInterfaceTypeE1Asymm);
        interfaceTypes.add(thePdhInterfaceTypeT1);
      }
      else
      {
        interfaceTypes.add(thePdhInterfaceTypeE1);
        interfaceTypes.add(thePdhInterfaceTypeT1);
      }
      if (this.myCopyPdhUnit.getActualType() != 15) {
        interfaceTypes.add(thePdhInterfaceTypeJt1);
      }
      this.myIfaceTypeCb.setModel(new DefaultComboBoxModel<String>(interfaceTypes));
    }
    try
    {
      // The key is built from the actual type, e.g. type 8 reads "Unit8_Text"; any exception from
      // the lookup falls back to the unknown-unit text.
      this.myActualType.setText(this.myResourceBundle.getString("Unit" + this.myCopyPdhUnit.getActualType() + "_Text"));
    }
    catch (Exception e)
    {
      this.myActualType.setText(this.myResourceBundle.getString("UnitUnknown_Text"));
    }
    // Runs after the combo model is replaced so the selection is made in the new list.
    updateInterfaceTypeComponent();
    if (!this.myController.isCommissioning())
    {
      updateAlarms();
      updateViewTitle();
    }
    else
    {
      // In commissioning the IMA button is shown unless the controller reports iHSPA without ATM
      // for IuPS/Iur, or the isLnProduct flag is set.
      this.myImaSettingsButton.setVisible((!this.myController.isIHspaUsedNoAtmIuPsIUR()) && (!this.myMainControl.isLnProduct()));
      // IMA stays usable unless transport is IUB_IP, and even then when iHSPA mode is enabled with
      // ATM in use; both this and interfaces being present and apply allowed are needed to enable
      // the button.
      boolean enableIma = (getTransportMode() != IpNe.TransportMode.IUB_IP) || (this.myController.isIhspaModeEnabledAndAtmInUse());
      this.myImaSettingsButton.setEnabled(this.myController.isApplyAllowed() && this.myHasIfaces && enableIma);
    }
    // Re-enables listener processing now that all programmatic updates are done.
    setProcessActions(true);
  }
  
  /**
   * Returns true at once when the type is unchanged or nothing dependent is configured; otherwise
   * shows a question message with change and cancel actions and returns the answer they recorded.
   */
  public boolean confirmInterfaceTypeChange()
  {
    if (!this.myInterfaceTypeHasChanges) {
      return true;
    }
    boolean imaConfigExists = this.myController.hasImaConfigured(this.myOrigPdhUnit);
    boolean atmConfigExists = this.myController.isAtmConfigured(this.myOrigPdhUnit);
    boolean cesOverPSNConfigsExist = this.myController.hasCesOverPSNConfigured();
    // ATM and IMA are checked on the original unit, CES-over-PSN on the controller as a whole.
    if (!imaConfigExists && !atmConfigExists && !cesOverPSNConfigsExist)
    {
      this.myUserResponse = true;
    }
    else
    {
      String titleText = isCommissioning() ? this.myResourceBundle.getString("HwPropertiesView.Commissioning.DialogTitle_Text") : this.myResourceBundle.getString("HwPropertiesView.DialogTitle_Text");
      String messageText = "";
      String descriptionText = this.myResourceBundle.getString("HwPropertiesView.ChangeIntefaceType_DialogDescription_Text");
      // Message precedence is ATM and IMA together, then ATM, then IMA, then CES; only the CES
      // case also swaps in its own description text.
      if ((atmConfigExists) && (imaConfigExists))
      {
        messageText = this.myResourceBundle.getString("HwPropertiesView.Atm_Ima_Removing_warning_Text");
      }
      else if (atmConfigExists)
      {
        messageText = this.myResourceBundle.getString("HwPropertiesView.Atm_Removing_warning_Text");
      }
      else if (imaConfigExists)
      {
        messageText = this.myResourceBundle.getString("HwPropertiesView.Ima_Removing_warning_Text");
      }
      else if (cesOverPSNConfigsExist)
      {
        messageText = this.myResourceBundle.getString("HwPropertiesView.Ces_Removing_warning_Text");
        descriptionText = this.myResourceBundle.getString("HwPropertiesView.ChangeIntefaceType_Ces_DialogDesc_Text");
      }
      // Each action only records the answer; the caller acts on the returned value.
      CustomAction changeAction = new CustomAction("ChangeAction", this.myResourceBundle, new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          DefaultPdhUnitView.this.myUserResponse = true;
        }
      });
      CustomAction cancelAction = new CustomAction("CancelAction", this.myResourceBundle, new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          DefaultPdhUnitView.this.myUserResponse = false;
        }
      });
      Action[] customActions = new Action[] { changeAction, cancelAction };
      GuiHelper.showMessage(this.myController.getMainControl(), new PAppMessage(titleText, descriptionText, messageText, PAppMessage.MessageLevel.QUESTION, customActions));
    }
    // The result relies on one of the two actions having set the field by the time showMessage
    // returns.
    return this.myUserResponse;
  }
  
  /**
   * ATM/IMA removal takes precedence: CES-over-PSN configurations are removed only when no ATM or
   * IMA configuration exists on the original unit.
   */
  public void removeConfiguration()
  {
    boolean imaConfigExists = this.myController.hasImaConfigured(this.myOrigPdhUnit);
    boolean atmConfigExists = this.myController.isAtmConfigured(this.myOrigPdhUnit);
    boolean cesOverPSNConfigsExist = this.myController.hasCesOverPSNConfigured();
    if ((imaConfigExists) || (atmConfigExists)) {
      ModelHelper.removeAtmImaConfiguration(this.myOrigPdhUnit, this.myController.myHwModelGroup.getModelRoot());
    } else if (cesOverPSNConfigsExist) {
      ModelHelper.removeCesOverPSNConfigurations(this.myController.myHwModelGroup.getModelRoot());
    }
  }
  
  public boolean hasInterfaceTypeChanged()
  {
    return this.myInterfaceTypeHasChanges;
  }
  
  /**
   * Toggles the select-all button between its select and deselect captions according to the
   * interface table's selection state.
   */
  protected void allInterfacesSelected(boolean areAllSelected)
  {
    if (areAllSelected) {
      this.mySelectAllButton.setText(this.myResourceBundle.getString("DefaultPdhUnitView.deselectAllAction_Text"));
    } else {
      this.mySelectAllButton.setText(this.myResourceBundle.getString("DefaultPdhUnitView.selectAllAction_Text"));
    }
  }
  
  protected void hidePencils()
  {
    this.myIfaceTypePenLabel.setIcon(this.myHiddenPenIcon);
  }
  
  /**
   * Marks the view edited when the chosen type code (1 E1, 2 T1, 3 JT1 as mapped by the combo
   * listener) differs from the original unit, shows the pen outside commissioning, and forwards
   * the request to the controller.
   */
  protected void interfaceTypeChanged(int selectedIfaceType)
  {
    this.myInterfaceTypeHasChanges = (selectedIfaceType != this.myOrigPdhUnit.getInterfacesType());
    this.myIfaceTypePenLabel.setIcon(!this.myController.isCommissioning() && this.myInterfaceTypeHasChanges ? this.myPenIcon : this.myHiddenPenIcon);
    this.myController.interfaceTypeChangeRequest(selectedIfaceType);
    viewEditedNotify(this.myInterfaceTypeHasChanges);
  }
  
  /**
   * Reports whether keyboard focus lies on any of this view's interactive parts; the Escape
   * dispatcher acts only while this is true.
   */
  protected boolean isFocused()
  {
    // A null actual type label means dispose has run, so the view counts as unfocused instead of
    // touching released components.
    if (null == this.myActualType) {
      return false;
    }
    if ((this.myIfaceTypeCb.hasFocus()) || (this.myPdhInterfacesView.hasFocus()) || (this.myEthInterfacesView.hasFocus()) || (this.myImaSettingsButton.hasFocus()) || (this.mySelectAllButton.hasFocus()) || (this.myInterfaceLoopsButton.hasFocus())) {
      return true;
    }
    return false;
  }
  
  /**
   * Focuses the combo when the type is editable, otherwise the PDH interface table view.
   */
  protected void setFocus()
  {
    if (this.myIsInterfacesTypeEditable) {
      this.myIfaceTypeCb.requestFocus();
    } else {
      this.myPdhInterfacesView.requestFocus();
    }
  }
  
  protected void setUsedInterfaces(List<Interface> ifaces)
  {
    this.myUsedInterfaces = ifaces;
  }
  
  protected void setUsedEthInterfaces(List<Interface> ifaces)
  {
    this.myUsedEthInterfaces = ifaces;
  }
  
  /**
   * Shows or hides the PDH and Ethernet licence notes from the current licences and the interfaces
   * set through setUsedInterfaces and setUsedEthInterfaces.
   */
  public void licencesChanged()
  {
    // Neither note applies in commissioning or for the isLnProduct case, so both panels are hidden
    // and nothing else is computed.
    if ((this.myController.isCommissioning()) || (this.myMainControl.isLnProduct()))
    {
      this.myLicenceNotePanel.setVisible(false);
      this.myEthLicenceNotePanel.setVisible(false);
      return;
    }
    // Actual type 12 never shows a licence note.
    if ((this.myOrigPdhUnit != null) && (this.myOrigPdhUnit.getActualType() == 12))
    {
      this.myLicenceNotePanel.setVisible(false);
      this.myEthLicenceNotePanel.setVisible(false);
      return;
    }
    // Example: a licensed capacity of 4 gives a limit of 6, so an interface at position 7 shows
    // the note formatted with 6.
    this.myLicenceToInterface = (2 + this.myController.getLicencedCapacity());
    boolean infoVisible = false;
    String infoText = "";
    String ethInfoText = "";
    boolean ethInfoVisible = false;
    // Types 19 and 22 skip the PDH scan and use the Ethernet check below; the scan stops at the
    // first interface beyond the limit.
    if ((this.myOrigPdhUnit.getActualType() != 19) && (this.myOrigPdhUnit.getActualType() != 22)) {
      for (Interface iface : this.myUsedInterfaces) {
        if (iface.getPosition() > this.myLicenceToInterface)
        {
          infoText = MessageFormat.format(this.myResourceBundle.getString("HwPropertiesView.licenceRequiredInfo_Text"), new Object[] { Integer.valueOf(this.myLicenceToInterface) });
          infoVisible = true;
          break;
        }
      }
    }
    // An active CES-over-PSN licence suppresses the PDH note even when an interface exceeds the
    // limit.
    if (this.myController.isLicenceActive(this.myResourceBundle.getString("Licence_CesOverPsnLicenceCode"))) {
      infoVisible = false;
    }
    // For types 19 and 22 the note appears when an Ethernet interface at position 19 or 20 is in
    // use and isFlexbusEthernetCapacityLicensedWithFTFB reports false.
    if ((this.myOrigPdhUnit.getActualType() == 19) || (this.myOrigPdhUnit.getActualType() == 22)) {
      for (Interface iface : this.myUsedEthInterfaces) {
        if (((iface instanceof EthernetInterface)) && ((iface.getPosition() == 19) || (iface.getPosition() == 20)) && (iface.isInUse()) && (!this.myController.isFlexbusEthernetCapacityLicensedWithFTFB()))
        {
          ethInfoText = this.myResourceBundle.getString("HwPropertiesView.licenceEthRequiredInfo_Text");
          ethInfoVisible = true;
          break;
        }
      }
    }
    // Text and visibility are changed only when they differ from what is shown, so repeated calls
    // with the same outcome leave the components untouched.
    if ((infoVisible) && (!infoText.equals(this.myLicenceNoteLabel.getText()))) {
      this.myLicenceNoteLabel.setText(infoText);
    }
    if (infoVisible != this.myLicenceNotePanel.isVisible()) {
      this.myLicenceNotePanel.setVisible(infoVisible);
    }
    if ((ethInfoVisible) && (!ethInfoText.equals(this.myEthLicenceNoteLabel.getText()))) {
      this.myEthLicenceNoteLabel.setText(ethInfoText);
    }
    if (ethInfoVisible != this.myEthLicenceNotePanel.isVisible()) {
      this.myEthLicenceNotePanel.setVisible(ethInfoVisible);
    }
  }
  
  protected void viewEditedNotify(boolean viewEdited)
  {
    this.myController.viewEditedNotify(viewEdited);
  }
  
  /**
   * Registers the Escape handler with the global keyboard focus manager; dispose removes it again.
   */
  private void createAwtEventQueueListener()
  {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this.myEventListener);
  }
  
  /**
   * Maps the selected text back to a type: E1, T1 and JT1 go to interfaceTypeChanged with 1, 2 and
   * 3, while the symmetric and asymmetric E1 texts go to setE1Symmetry.
   */
  private void createIfaceTypeComboActionListener()
  {
    this.myIfaceTypeCb.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Selections made while processing is disabled, as in setUsedModel, are ignored.
        if (DefaultPdhUnitView.this.isProcessActionsEnabled())
        {
          Object selectedItem = DefaultPdhUnitView.this.myIfaceTypeCb.getSelectedItem();
          if (selectedItem.equals(DefaultPdhUnitView.thePdhInterfaceTypeE1)) {
            DefaultPdhUnitView.this.interfaceTypeChanged(1);
          } else if (selectedItem.equals(DefaultPdhUnitView.thePdhInterfaceTypeT1)) {
            DefaultPdhUnitView.this.interfaceTypeChanged(2);
          } else if (selectedItem.equals(DefaultPdhUnitView.thePdhInterfaceTypeJt1)) {
            DefaultPdhUnitView.this.interfaceTypeChanged(3);
          } else if (selectedItem.equals(DefaultPdhUnitView.thePdhInterfaceTypeE1Symm)) {
            DefaultPdhUnitView.this.setE1Symmetry(true);
          } else if (selectedItem.equals(DefaultPdhUnitView.thePdhInterfaceTypeE1Asymm)) {
            DefaultPdhUnitView.this.setE1Symmetry(false);
          }
        }
      }
    });
  }
  
  /**
   * Switches the copy to E1 if needed, then passes the symmetry to the PDH interface view and
   * marks the view edited by comparing the combo index with the index recorded at load.
   */
  protected void setE1Symmetry(boolean isE1Symmetric)
  {
    // Asks the controller for type 1 when the copy holds another type.
    if (this.myCopyPdhUnit.getInterfacesType() != 1) {
      interfaceTypeChanged(1);
    }
    // Checked again because the copy reflects the type only after the controller has acted on the
    // change request; if it still is not E1, symmetry is left alone.
    if (this.myCopyPdhUnit.getInterfacesType() == 1)
    {
      this.myPdhInterfacesView.setE1Symmetry(isE1Symmetric);
      
      // Example: loaded with E1 symmetric at index 0, choosing E1 asymmetric at index 1 gives
      // changed true; choosing symmetric again gives false and hides the pen.
      boolean changed = this.myOriginalTypeIndex != this.myIfaceTypeCb.getSelectedIndex();
      this.myIfaceTypePenLabel.setIcon(changed && !this.myController.isCommissioning() ? this.myPenIcon : this.myHiddenPenIcon);
      this.myController.viewEditedNotify(changed);
    }
  }
  
  private void createImaSettingsButtonActionListener()
  {
    this.myImaSettingsButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The request is sent only when the controller is a CwPdhUnitControl, since
        // showImaSettingsRequest is called through that type.
        if ((DefaultPdhUnitView.this.isProcessActionsEnabled()) && ((DefaultPdhUnitView.this.myController instanceof CwPdhUnitControl))) {
          ((CwPdhUnitControl)DefaultPdhUnitView.this.myController).showImaSettingsRequest();
        }
      }
    });
  }
  
  private void createSelectAllButtonActionListener()
  {
    this.mySelectAllButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (DefaultPdhUnitView.this.isProcessActionsEnabled()) {
          DefaultPdhUnitView.this.myController.selectAllRequest();
        }
      }
    });
  }
  
  /**
   * Severity 1 to 4 selects the warning, minor, major and critical icon; any other severity yields
   * null, which leaves the alarm label without an icon.
   */
  private Icon getAlarmIcon(AlarmEntry alarm)
  {
    switch (alarm.getSeverity())
    {
    case 1: 
      return this.myWarningAlarmIcon;
    case 2: 
      return this.myMinorAlarmIcon;
    case 3: 
      return this.myMajorAlarmIcon;
    case 4: 
      return this.myCriticalAlarmIcon;
    }
    return null;
  }
  
  /**
   * Selects the combo entry matching a type code; for actual type 15 an E1 type is shown as
   * symmetric or asymmetric according to the PDH interface view.
   */
  private void setSelectedInterfaceType(int ifaceType)
  {
    switch (ifaceType)
    {
    case 1: 
      if (this.myCopyPdhUnit.getActualType() == 15) {
        this.myIfaceTypeCb.setSelectedItem(this.myPdhInterfacesView.isE1Symmetric() ? thePdhInterfaceTypeE1Symm : thePdhInterfaceTypeE1Asymm);
      } else {
        this.myIfaceTypeCb.setSelectedItem(thePdhInterfaceTypeE1);
      }
      break;
    case 2: 
      this.myIfaceTypeCb.setSelectedItem(thePdhInterfaceTypeT1);
      break;
    case 3: 
      this.myIfaceTypeCb.setSelectedItem(thePdhInterfaceTypeJt1);
      break;
    // Type codes other than 1, 2 and 3 select the localized multiple-types text.
    default: 
      this.myIfaceTypeCb.setSelectedItem(this.myResourceBundle.getString("DefaultPdhUnitView.interfacesTypeCbMultible_Text"));
    }
  }
  
  /**
   * Shows the icon of the controller's most critical alarm for the original unit, or clears it
   * when there is none.
   */
  private void updateAlarms()
  {
    AlarmEntry alarm = this.myController.getMostCriticalAlarmForTheObject(this.myOrigPdhUnit);
    if (alarm != null) {
      this.myUnitAlarmLabel.setIcon(getAlarmIcon(alarm));
    } else {
      this.myUnitAlarmLabel.setIcon(null);
    }
  }
  
  /**
   * Shows either the combo or the static E1 label, selects the copy's type, and records the change
   * flag and starting index used by later comparisons.
   */
  private void updateInterfaceTypeComponent()
  {
    boolean interfacesSupported = this.myMainControl.getSettings().get("PdhInterfacesSupported", false);
    // The combo needs both the PdhInterfacesSupported setting and an editable type, while the
    // static label depends only on editability.
    this.myIfaceTypeCb.setVisible((interfacesSupported) && (this.myIsInterfacesTypeEditable));
    this.myE1IfaceType.setVisible(!this.myIsInterfacesTypeEditable);
    if (this.myIsInterfacesTypeEditable)
    {
      if (!this.myController.isCommissioning()) {
        this.myInterfacesTypeLabel.setDisplayedMnemonic(this.myResourceBundle.getMnemonic("DefaultPdhUnitView.interfacesTypeLabel_DisplayedMnemonic"));
      }
      // Called from setUsedModel with processing disabled, so this selection does not count as a
      // user edit.
      setSelectedInterfaceType(this.myCopyPdhUnit.getInterfacesType());
      this.myInterfaceTypeHasChanges = (this.myCopyPdhUnit.getInterfacesType() != this.myOrigPdhUnit.getInterfacesType());
      // Read after the selection so the index matches the entry just chosen.
      this.myOriginalTypeIndex = this.myIfaceTypeCb.getSelectedIndex();
    }
    else
    {
      // The -1 index means no editable type was loaded for setE1Symmetry to compare against.
      this.myInterfacesTypeLabel.setDisplayedMnemonic('1');
      this.myOriginalTypeIndex = -1;
    }
  }
  
  /**
   * The header names the configured type, prefixed by the slot number when the rack has more than
   * one slot.
   */
  private void updateViewTitle()
  {
    if (this.myOrigPdhUnit.getRack().getNumSlots() > 1)
    {
      String title = this.myResourceBundle.getString("DefaultPdhUnitView.multiSlotTitleLabel_Text");
      // Example: slot 3 in a multi-slot rack formats the multi-slot title with 3 and the text of
      // "Unit<configured type>_Text".
      Object[] args = { new Integer(this.myOrigPdhUnit.getSlot()), this.myResourceBundle.getString("Unit" + this.myOrigPdhUnit.getConfiguredType() + "_Text") };
      this.myHeaderLabel.setText(MessageFormat.format(title, args));
    }
    else
    {
      String title = this.myResourceBundle.getString("DefaultPdhUnitView.singleSlotTitleLabel_Text");
      Object[] args = { this.myResourceBundle.getString("Unit" + this.myOrigPdhUnit.getConfiguredType() + "_Text") };
      this.myHeaderLabel.setText(MessageFormat.format(title, args));
    }
  }
  
  private void createTestButtonActionListener()
  {
    this.myInterfaceLoopsButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (DefaultPdhUnitView.this.isProcessActionsEnabled()) {
          DefaultPdhUnitView.this.myController.showTestRequest();
        }
      }
    });
  }
  
  private boolean isCommissioning()
  {
    return this.myController.isCommissioning();
  }
  
  /**
   * Builds the traversal order: type combo, PDH table parts, the two buttons in the same order as
   * the button row, Ethernet parts, and outside commissioning the approval bar buttons.
   */
  private void initFocusPolicy()
  {
    this.myFocusPolicy.add(this.myIfaceTypeCb);
    for (Component comp : this.myPdhInterfacesView.getFocusableComponents()) {
      this.myFocusPolicy.add(comp);
    }
    if (isCommissioning())
    {
      this.myFocusPolicy.add(this.mySelectAllButton);
      this.myFocusPolicy.add(this.myImaSettingsButton);
    }
    else
    {
      this.myFocusPolicy.add(this.myInterfaceLoopsButton);
      this.myFocusPolicy.add(this.mySelectAllButton);
    }
    for (Component comp : this.myEthInterfacesView.getFocusableComponents()) {
      this.myFocusPolicy.add(comp);
    }
    // Commissioning has no approval bar, so its buttons are added only in the other mode.
    if (!isCommissioning())
    {
      this.myFocusPolicy.add(this.myApprovalBar.getPrimaryButton());
      this.myFocusPolicy.add(this.myApprovalBar.getSecondaryButton());
    }
  }
  
  public List<Component> getFocusableComponents()
  {
    return this.myFocusPolicy.getComponents();
  }
  
  /**
   * Lays out the actual type row with the label in column 0, the alarm icon in column 1 and the
   * type text across columns 2 and 3, returning the next free row.
   */
  private int addActualTypeComponents(int row)
  {
    GridBagConstraints con = createConstraintTemplate();
    con.gridy = row;
    PLabel actualTypeLabel = new PLabel();
    actualTypeLabel.setName("DefaultPdhUnitView.actualTypeLabel");
    actualTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    con.insets = new Insets(12, 12, 6, 0);
    this.myPdhUnitPanel.add(actualTypeLabel, con);
    
    con.gridx = 1;
    con.insets = new Insets(12, 5, 12, 6);
    this.myUnitAlarmLabel = new JLabel();
    this.myPdhUnitPanel.add(this.myUnitAlarmLabel, con);
    
    con.gridx = 2;
    con.gridwidth = 2;
    con.weightx = 1.0D;
    con.insets = new Insets(12, 0, 6, 0);
    this.myPdhUnitPanel.add(this.myActualType, con);
    
    row++;
    
    return row;
  }
  
  /**
   * Lays out the type label, pen icon and selector, returning the next free row.
   */
  private int addInterfaceTypeComponents(int row)
  {
    GridBagConstraints con = createConstraintTemplate();
    con.gridy = row;
    con.gridwidth = 1;
    con.insets = new Insets(0, 12, 12, 0);
    this.myPdhUnitPanel.add(this.myInterfacesTypeLabel, con);
    
    con.gridx = 1;
    con.weightx = 0.0D;
    con.insets = new Insets(2, 3, 12, 3);
    this.myPdhUnitPanel.add(this.myIfaceTypePenLabel, con);
    
    con.gridx = 2;
    con.weightx = 1.0D;
    con.insets = new Insets(0, 0, 12, 12);
    this.myPdhUnitPanel.add(this.myIfaceTypeCb, con);
    // The combo and the static E1 label share the same cell; only one is visible at a time, as set
    // by updateInterfaceTypeComponent.
    this.myPdhUnitPanel.add(this.myE1IfaceType, con);
    this.myE1IfaceType.setVisible(false);
    
    this.myIfaceTypeCb.requestFocus();
    
    row++;
    
    return row;
  }
  
  /**
   * Adds three rows: the PDH interfaces title, the interface table view and the button row, with
   * their visibility following the PdhInterfacesSupported setting.
   */
  private int addPdhInterfaceComponents(int row)
  {
    boolean interfacesSupported = this.myMainControl.getSettings().get("PdhInterfacesSupported", false);
    PLabel pdhInterfacesLabel = new PLabel();
    pdhInterfacesLabel.setName("DefaultPdhUnitView.interfacesLabel");
    pdhInterfacesLabel.setLabelType(ClientProperties.LABEL_TITLE);
    pdhInterfacesLabel.setLabelFor(this.myPdhInterfacesView.getIfTable());
    pdhInterfacesLabel.setVisible(interfacesSupported);
    
    PButtonRowLayout buttonRowLayout = new PButtonRowLayout();
    buttonRowLayout.setHMargin(0);
    JPanel imaSettingsPanel = new JPanel(buttonRowLayout);
    if (isCommissioning())
    {
      imaSettingsPanel.add(this.mySelectAllButton);
      imaSettingsPanel.add(this.myImaSettingsButton);
    }
    else
    {
      imaSettingsPanel.add(this.myInterfaceLoopsButton);
      imaSettingsPanel.add(this.mySelectAllButton);
    }
    // Each added row advances currRow, and the returned value is the first row after the button
    // row.
    int currRow = row;
    
    GridBagConstraints con = createConstraintTemplate();
    con.gridy = currRow;
    con.gridwidth = 3;
    con.fill = 2;
    con.weightx = 1.0D;
    con.insets = new Insets(0, 12, 12, 0);
    this.myPdhUnitPanel.add(pdhInterfacesLabel, con);
    
    currRow++;
    
    con.gridy = currRow;
    con.fill = 1;
    con.insets = new Insets(0, 12, 0, 0);
    this.myPdhUnitPanel.add(this.myPdhInterfacesView, con);
    this.myPdhInterfacesView.setVisible(interfacesSupported);
    
    currRow++;
    
    con.gridy = currRow;
    con.fill = 3;
    // The negative bottom inset pulls the following row up against the button row.
    con.insets = new Insets(0, 12, -12, 12);
    this.myPdhUnitPanel.add(imaSettingsPanel, con);
    
    currRow++;
    
    return currRow;
  }
  
  /**
   * Builds the hidden PDH licence note, an info icon beside a wrapping label, and adds it as a
   * full-width row; licencesChanged decides when it appears.
   */
  private int addLicenseComponents(int row)
  {
    int currRow = row;
    
    this.myLicenceNotePanel = new JPanel(new GridBagLayout());
    this.myLicenceNoteLabel = new PLabel();
    this.myLicenceNoteLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    
    JPanel infoPanel = new JPanel();
    JLabel infoIcon = new JLabel(this.myResourceBundle.getImageIcon("InfoSmall_Icon"));
    infoPanel.add(infoIcon, "North");
    GridBagConstraints con = createConstraintTemplate();
    this.myLicenceNotePanel.add(infoPanel, con);
    
    con.gridx = 1;
    con.gridheight = 2;
    con.weightx = 1.0D;
    con.fill = 2;
    con.insets = new Insets(2, 6, 0, 0);
    this.myLicenceNotePanel.add(this.myLicenceNoteLabel, con);
    
    this.myLicenceNotePanel.setVisible(false);
    
    con.gridx = 0;
    con.gridy = currRow;
    con.weightx = 1.0D;
    con.gridheight = 1;
    con.fill = 3;
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the note spans to the end of its row.
    con.gridwidth = 0;
    con.insets = new Insets(6, 6, 0, 12);
    this.myPdhUnitPanel.add(this.myLicenceNotePanel, con);
    
    currRow++;
    
    return currRow;
  }
  
  /**
   * Builds the hidden Ethernet licence note the same way as the PDH note and adds it as its own
   * row.
   */
  private int addEthLicenseComponents(int row)
  {
    int currRow = row;
    
    this.myEthLicenceNotePanel = new JPanel(new GridBagLayout());
    this.myEthLicenceNoteLabel = new PLabel();
    this.myEthLicenceNoteLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    
    JPanel infoPanel = new JPanel();
    JLabel infoIcon = new JLabel(this.myResourceBundle.getImageIcon("InfoSmall_Icon"));
    infoPanel.add(infoIcon, "North");
    GridBagConstraints con = createConstraintTemplate();
    this.myEthLicenceNotePanel.add(infoPanel, con);
    
    con.gridx = 1;
    con.gridheight = 2;
    con.weightx = 1.0D;
    con.fill = 2;
    con.insets = new Insets(2, 6, 0, 0);
    this.myEthLicenceNotePanel.add(this.myEthLicenceNoteLabel, con);
    
    this.myEthLicenceNotePanel.setVisible(false);
    
    // Spans 10 columns, anchored NORTHWEST (18) with VERTICAL fill (3).
    this.myPdhUnitPanel.add(this.myEthLicenceNotePanel, new GridBagConstraints(0, currRow, 10, 1, 0.0D, 0.0D, 18, 3, new Insets(6, 6, 0, 0), 0, 0));
    
    currRow++;
    
    return currRow;
  }
  
  /**
   * Adds the Ethernet title row and the Ethernet interface view below it, spanning the rest of the
   * row with BOTH fill and CENTER anchor.
   */
  private int addEthernetComponents(int row)
  {
    int currRow = row;
    
    GridBagConstraints con = createConstraintTemplate();
    con.gridy = currRow;
    con.gridwidth = 3;
    con.fill = 2;
    con.weightx = 1.0D;
    con.insets = new Insets(12, 12, 12, 0);
    this.myPdhUnitPanel.add(this.myEthIfacesTitleLabel, con);
    
    currRow++;
    
    con.gridy = currRow;
    con.gridwidth = 0;
    con.anchor = 10;
    con.fill = 1;
    con.insets = new Insets(0, 12, 0, 12);
    this.myPdhUnitPanel.add(this.myEthInterfacesView, con);
    this.myEthIfacesTitleLabel.setLabelFor(this.myEthInterfacesView);
    
    currRow++;
    
    return currRow;
  }
  
  /**
   * Base constraints for every cell: column and row 0, one cell, no weight, NORTHWEST anchor, no
   * fill and no insets; callers override what they need.
   */
  private GridBagConstraints createConstraintTemplate()
  {
    return new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0);
  }
  
  /**
   * Applies the edits, first confirming and removing dependent configurations when the interface
   * type changed; a declined confirmation cancels instead.
   */
  protected void applyRequest()
  {
    // Short-circuits so the dialog appears only when the type actually changed.
    boolean result = (!this.myInterfaceTypeHasChanges) || (confirmInterfaceTypeChange());
    if (result)
    {
      setProcessActions(false);
      hidePencils();
      if (this.myInterfaceTypeHasChanges) {
        // Dependent ATM, IMA or CES configuration is removed from the model before the base class
        // applies.
        removeConfiguration();
      }
      super.applyRequest();
      setProcessActions(true);
    }
    else
    {
      cancelRequest();
    }
    // Cleared on both paths so the next edit starts from an unchanged state.
    this.myInterfaceTypeHasChanges = false;
  }
  
  /**
   * Drops the type change flag and pencils before the base class cancels.
   */
  protected void cancelRequest()
  {
    this.myInterfaceTypeHasChanges = false;
    hidePencils();
    super.cancelRequest();
  }
  
  /**
   * Enables the controls from the given permission: combo, IMA and select-all also need
   * interfaces, and IMA needs the transport condition used in setUsedModel.
   */
  public void setEditingEnabled(boolean isEnabled)
  {
    if (this.myIsInterfacesTypeEditable) {
      this.myIfaceTypeCb.setEnabled((isEnabled) && (this.myHasIfaces));
    }
    // isTestEnabled is true for actual types 12, 19 and 22, and then the loops button stays
    // disabled whatever isEnabled is.
    boolean isTestEnabled = (this.myCopyPdhUnit != null) && ((this.myCopyPdhUnit.getActualType() == 12) || (this.myCopyPdhUnit.getActualType() == 19) || (this.myCopyPdhUnit.getActualType() == 22));
    
    this.myInterfaceLoopsButton.setEnabled(!isTestEnabled ? isEnabled : false);
    
    boolean enableIma = (getTransportMode() != IpNe.TransportMode.IUB_IP) || (this.myController.isIhspaModeEnabledAndAtmInUse());
    this.myImaSettingsButton.setEnabled((isEnabled) && (this.myHasIfaces) && (enableIma));
    this.mySelectAllButton.setEnabled((isEnabled) && (this.myHasIfaces));
  }
  
  /**
   * Syncs the controls with the controller's state, doing nothing until the view is displayable.
   */
  public void updateGuiState()
  {
    if (isDisplayable())
    {
      setEditingEnabled(this.myController.isModifyingAllowed());
      if (this.myController.isCommissioning())
      {
        // In commissioning only the pencils react: they are hidden once no modifications remain.
        if (!this.myController.doModificationsExists()) {
          hidePencils();
        }
      }
      else if (this.myController.doModificationsExists())
      {
        this.myInterfaceLoopsButton.setEnabled(false);
        if (!this.myController.hasOngoingSaveOperations()) {
          this.myApprovalBar.enableButtons();
        }
      }
      else
      {
        this.myApprovalBar.disableButtons();
        hidePencils();
      }
    }
  }
  
  /**
   * Assembles the panel rows in order (header and actual type outside commissioning, PDH parts
   * when supported, licence notes outside commissioning, Ethernet parts), then sets focus order
   * and listeners.
   */
  protected JPanel buildContentArea()
  {
    this.myPdhUnitPanel = new JPanel(new GridBagLayout());
    int currRow = 0;
    if (!isCommissioning())
    {
      GridBagConstraints con = createConstraintTemplate();
      con.gridwidth = 0;
      con.insets = new Insets(12, 12, 0, 0);
      this.myPdhUnitPanel.add(this.myHeaderLabel, con);
      currRow++;
      currRow = addActualTypeComponents(currRow);
    }
    if (this.myMainControl.getSettings().get("PdhInterfacesSupported", false))
    {
      currRow = addInterfaceTypeComponents(currRow);
      
      currRow = addPdhInterfaceComponents(currRow);
    }
    if (!isCommissioning()) {
      currRow = addLicenseComponents(currRow);
    }
    currRow = addEthernetComponents(currRow);
    if (!isCommissioning()) {
      currRow = addEthLicenseComponents(currRow);
    }
    // An empty cell at column 20 with full weight absorbs spare space, keeping the rows packed at
    // the top-left.
    JPanel bottomFillPanel = new JPanel(null);
    this.myPdhUnitPanel.add(bottomFillPanel, new GridBagConstraints(20, currRow, 1, 1, 1.0D, 1.0D, 18, 0, new Insets(12, 12, 0, 0), 0, 0));
    
    // Must follow all add calls because the focus order collects components from the sub-views and
    // the approval bar.
    initFocusPolicy();
    
    initListeners();
    // Commissioning returns the bare panel; the other mode wraps it in a scroll pane.
    if (isCommissioning()) {
      return this.myPdhUnitPanel;
    }
    JScrollPane jscroll = new JScrollPane(this.myPdhUnitPanel);
    // 20 and 30 are the as-needed policies for the vertical and horizontal scroll bars.
    jscroll.setVerticalScrollBarPolicy(20);
    jscroll.setHorizontalScrollBarPolicy(30);
    jscroll.setViewportBorder(BorderFactory.createEmptyBorder());
    
    JPanel contentPanel = new JPanel(new BorderLayout());
    contentPanel.add(jscroll, "Center");
    
    return contentPanel;
  }
  
  /**
   * Global key handler: Escape cancels the view's edits when the approval bar is showing, but only
   * while processing is enabled, the view is visible, the controller active, focus is inside the
   * view and the main frame has focus.
   */
  private final KeyEventDispatcher myEventListener = new KeyEventDispatcher()
  {
    public boolean dispatchKeyEvent(KeyEvent e)
    {
      if ((DefaultPdhUnitView.this.isProcessActionsEnabled()) && (DefaultPdhUnitView.this.isVisible()) && (DefaultPdhUnitView.this.myController.isControllerActive()) && (DefaultPdhUnitView.this.isFocused()))
      {
        KeyEvent sourceKey = e;
        JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        // Reacts only to unconsumed KEY_PRESSED (401) events.
        if ((!sourceKey.isConsumed()) && (sourceKey.getID() == 401) && (frame.isFocused())) {
          switch (sourceKey.getKeyCode())
          {
          // Key code 27 is Escape; returning true consumes it so other handlers do not see it,
          // while any other key or a hidden approval bar returns false.
          case 27: 
            if (DefaultPdhUnitView.this.getApprovalBar().isShowing())
            {
              DefaultPdhUnitView.this.cancelRequest();
              return true;
            }
            break;
          }
        }
        return false;
      }
      return false;
    }
  };
}
