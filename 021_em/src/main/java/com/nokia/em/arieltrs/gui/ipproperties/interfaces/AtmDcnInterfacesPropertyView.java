/*
 * Edits one ATM DCN interface: the VC termination settings from the base view, plus a destination
 * IP address, an inverse ATM ARP switch, an OSPF area and five numeric OSPF parameters.
 * buildContentArea creates every widget, so it must run before initListeners, setUsedModel,
 * setEditingEnabled or clear touch them. setUsedModel fills the widgets with listener handling
 * switched off. After that, each edit either only tells the control that the view was edited (when
 * creating new) or is written straight into the interface copy model, with a pencil label showing
 * whether the control reports a change. createVcTermination builds a new interface from the widget
 * values.
 */
package com.nokia.em.arieltrs.gui.ipproperties.interfaces;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersViewBase;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.OspfArea;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Also acts as the DocumentListener for the five OSPF number fields, so each edit to them comes
 * through handleDocumentEvent.
 */
public class AtmDcnInterfacesPropertyView extends AtmParametersViewBase implements DocumentListener {

  /**
   * Resource keys for the balloon shown by hasDcnInterfaceConfiguration when the chosen ATM
   * interface already carries a DCN configuration.
   */
  private static final String DCN_CONFIGURATION_CONFLICT_HEADER =
      "AtmDcnInterfacesPropertyView.DcnConfigurationConflictHeader_Text";

  private static final String DCN_CONFIGURATION_CONFLICT_DESCRIPTION =
      "AtmDcnInterfacesPropertyView.DcnConfigurationConflictDescription_Text";

  private PLabel myAddrLabel;
  private JCheckBox myInverseAtmArp;
  private PIpAddressField myAddrField;
  private AtmDcnInterfacesPropertyControl myControl;
  /**
   * Written into the address field when inverse ATM ARP is switched on; the field is disabled
   * while the box stays checked.
   */
  private static String theInverseDestinationAddress = "0.0.0.0";
  /**
   * Static but filled from the resource bundle in buildContentArea, so every instance shares the
   * text last loaded.
   */
  private static String theOspfAreaNotUsed;
  private JComboBox myOspfAreaIdCombo;
  private UnsignedIntegerField myCostField;
  private UnsignedIntegerField myHelloField;
  private UnsignedIntegerField myRetransField;
  private UnsignedIntegerField myRoutedField;
  private UnsignedIntegerField myTransitField;
  private PLabel myInverseAtmModifiedLabel;
  private PLabel myDestAddrModifiedLabel;
  private PLabel myOspfAreaIdModifiedLabel;
  private PLabel myOspfCostModifiedLabel;
  private PLabel myHelloIntervalModifiedLabel;
  private PLabel myRetransmitIntervalModifiedLabel;
  private PLabel myRoutedDeadModifiedLabel;
  private PLabel myTransitDelayModifiedLabel;
  /**
   * Interface being modified. addressChanged, inverseAtmChanged, ospfAreaIdChanged and
   * handleDocumentEvent write into it directly when not creating new, and doValidation reads its
   * destination from here instead of from the field.
   */
  private AtmDcnIface myAtmDcnIfaceCopyModel;
  /**
   * Defaults restored by clear. Each lies inside the 1 to 65535 range that buildContentArea gives
   * the OSPF fields.
   */
  private static final int DEFAULT_COST_VALUE = 20;
  private static final int DEFAULT_HELLO_VALUE = 20;
  private static final int DEFAULT_RETRANS_VALUE = 5;
  private static final int DEFAULT_ROUTED_VALUE = 40;
  private static final int DEFAULT_TRANSIT_VALUE = 1;


  private PLabel myWarningTextArea;
  private PLabel myWarningIconLabel;
  /**
   * "Not used" combo entry. Its area is null, and because equality goes by title it is found in
   * the combo with equals() when it is removed or inserted again.
   */
  private ComboContainer myOspfComboValue;
  /**
   * Set while inverseAtmChanged writes the address itself, so the field's document listener skips
   * addressChanged for those events.
   */
  protected boolean myIgnoreAddressNotifications;

  /**
   * Tells handleDocumentEvent which OSPF field fired; UNKNOWN stays when the event's document
   * matches none of them.
   */
  public enum Field {
    COST, HELLO, RETRANS, ROUTED, TRANSMIT, UNKNOWN
  };

  /**
   * Grid columns shared by every row: label, pencil icon, input (usually spanning two), and a unit
   * label in the fourth column.
   */
  private static int theFirstCol = 0;
  private static int theSecondCol = 1;
  private static int theThirdCol = 2;
  private static int theFourthCol = 3;

  public AtmDcnInterfacesPropertyView(AtmDcnInterfacesPropertyControl control) {
    super(control);
    myControl = control;
    setProcessActions(true);
  }

  @Override
  public void dispose() {
    // Only drops references here; the base dispose still runs every time.
    if (myControl != null) {
      myControl = null;

      myInvalidDataComponent = null;
      myOspfComboValue = null;
    }

    super.dispose();
  }

  @Override
  public void setEditingEnabled(boolean state) {
    super.setEditingEnabled(state);

    myAddrLabel.setEnabled(state);
    myInverseAtmArp.setEnabled(state ? isInverseEnabled() : state);
    myAddrField.setEnabled(state ? !myInverseAtmArp.isSelected() : state);
    myAddrField.setMandatoryEntry(!myInverseAtmArp.isSelected());
    myOspfAreaIdCombo.setEnabled(state ? myOspfAreaIdCombo.getItemCount() != 1 : state);
    if (state) {
      enableOspfFields();
    }

  }

  /**
   * Built fresh from the field text on each call; createAtmDcnIfaceObject uses it as the new
   * interface's destination.
   */
  public IpAddress getDestinationAddress() {
    return new IpAddress(myAddrField.getAddress());
  }

  @Override
  public void clear() {
    super.clear();

    setProcessActions(false);

    myInverseAtmArp.setSelected(false);
    myAddrField.setAddress("");
    myCostField.setText(String.valueOf(DEFAULT_COST_VALUE));
    myHelloField.setText(String.valueOf(DEFAULT_HELLO_VALUE));
    myRetransField.setText(String.valueOf(DEFAULT_RETRANS_VALUE));
    myRoutedField.setText(String.valueOf(DEFAULT_ROUTED_VALUE));
    myTransitField.setText(String.valueOf(DEFAULT_TRANSIT_VALUE));

    setProcessActions(true);
  }

  /**
   * Loads a model into the view. The combo is rebuilt with the "not used" entry, every area and
   * the selection, and all of this happens with actions off, so no listener writes into the copy
   * model during setup. With a null interface, the base view gets a null channel, and inside the
   * commissioning wizard the traffic descriptors and gateway address are preset.
   */
  public void setUsedModel(AtmDcnIface termination, Collection<OspfArea> ospfAreas, OspfArea selectedOspfArea) {
    myAtmDcnIfaceCopyModel = termination;
    if (myAtmDcnIfaceCopyModel != null) {
      setUsedModel(myAtmDcnIfaceCopyModel);
    } else {
      setUsedModel( (VirtualChannel) null);
      if (myControl.isInCommmissioningWizard()) {
        setCommWizardSpecificModel();
      }
    }

    setProcessActions(false);
    myOspfAreaIdCombo.removeAllItems();
    int counter = 0;
    // When creating new, "not used" is first at index 0. The address is blanked unless the wizard
    // has just preset the default gateway into it with no interface given.
    if ( myControl.isCreatingNew() ) {
      myOspfAreaIdCombo.insertItemAt(myOspfComboValue, counter++);
      if (myAtmDcnIfaceCopyModel != null || !myControl.isInCommmissioningWizard()
          || myControl.getDefaultGatewayAddress() == null) {
        myAddrField.setAddress("");
      }
    }

    for (OspfArea ospfAreaModel : ospfAreas) {
      String title = ospfAreaModel.getAreaIpAddr().toString();
      // Areas whose address has no text are left out of the combo.
      if (title != null) {
        myOspfAreaIdCombo.insertItemAt(new ComboContainer( title,
                                                           ospfAreaModel), counter++);
      }
    }

    // When modifying, "not used" is appended after the areas, and only if inverse ATM ARP is off.
    // inverseAtmChanged keeps that rule as the box toggles.
    if ( !myControl.isCreatingNew() ) {
      myInverseAtmArp.setSelected(myAtmDcnIfaceCopyModel.isInverseAtmArpEnabled());
      if (!myInverseAtmArp.isSelected()) {
        myOspfAreaIdCombo.insertItemAt(myOspfComboValue, counter++);
      }
      IpAddress destAddr = myAtmDcnIfaceCopyModel.getDestinationAddr();
      // An empty stored destination leaves the field as it was instead of writing an empty
      // address.
      if (!destAddr.isEmpty()) {
        myAddrField.setAddress(destAddr.toString());
      }
      myCostField.setText(String.valueOf(myAtmDcnIfaceCopyModel.getOspfIfaceCost()));
      myHelloField.setText(String.valueOf(myAtmDcnIfaceCopyModel.getOspfHelloInterval()));
      myRetransField.setText(String.valueOf(myAtmDcnIfaceCopyModel.getOspfRetransInterval()));
      myRoutedField.setText(String.valueOf(myAtmDcnIfaceCopyModel.getOspfRoutedDeadInterval()));
      myTransitField.setText(String.valueOf(myAtmDcnIfaceCopyModel.getOspfTransitDelay()));
    }

    // The new container matches the combo's own entry because equals compares titles, and
    // JComboBox selects the equal list item. A null area selects "not used".
    OspfArea value = selectedOspfArea;
    myOspfAreaIdCombo.setSelectedItem(value != null ? new ComboContainer(value.getAreaIpAddr().toString(),
                                      value) : myOspfComboValue);
    enableOspfFields();
    setProcessActions(true);
  }

  /**
   * Only a new interface gets focus on the ATM interface combo, since for an existing one that
   * choice is fixed.
   */
  public void setFocused() {
    if ( myControl.isCreatingNew() ) {
      myAtmInterfaceComboBox.requestFocusInWindow();
    }
  }

  /**
   * Each of the three DocumentListener callbacks does the same work in handleDocumentEvent.
   */
  public void changedUpdate(DocumentEvent event) {
    handleDocumentEvent(event);
  }

  public void removeUpdate(DocumentEvent event) {
    handleDocumentEvent(event);
  }

  public void insertUpdate(DocumentEvent event) {
    handleDocumentEvent(event);
  }

  @Override
  public boolean isApplyAllowed() {
    return ( !myAddrField.isInvalidOrMissing() && super.isApplyAllowed() && checkOspfValidity() );
  }

  /**
   * Combo entry pairing the shown text with its OSPF area; the area is null for the "not used"
   * entry.
   */
  private class ComboContainer {
    private String myTitle;
    private OspfArea myValue;

    public ComboContainer(String title, OspfArea value) {
      myTitle = title;
      myValue = value;
    }

    public OspfArea getValue() {
      return myValue;
    }

    @Override
    public String toString() {
      return myTitle;
    }

    @Override
    public boolean equals(Object o) {
      if ( o instanceof ComboContainer) {
        return myTitle.equals( ( (ComboContainer) o).toString());
      }
      return false;
    }

    public int hashCode() {
      return myTitle.hashCode();
    }

  }

  @Override
  protected void initListeners() {
    super.initListeners();
    myInverseAtmArp.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        inverseAtmChanged();
      }
    });
    myAddrField.addDocumentListener(new DocumentListener() {

      public void changedUpdate(DocumentEvent event) {
        // insertUpdate and removeUpdate forward here, so one guard covers all address edits.
        if ( !myIgnoreAddressNotifications ) {
          addressChanged();
        }
      }

      public void insertUpdate(DocumentEvent event) {
        changedUpdate(event);
      }

      public void removeUpdate(DocumentEvent event) {
        changedUpdate(event);
      }

    });
    // A new area selection is first stored, then decides whether the OSPF number fields are
    // editable.
    myOspfAreaIdCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        ospfAreaIdChanged();
        enableOspfFields();
      }
    });
    // These five fields report to this view itself, and handleDocumentEvent tells them apart by
    // document.
    myCostField.getDocument().addDocumentListener(this);
    myHelloField.getDocument().addDocumentListener(this);
    myRetransField.getDocument().addDocumentListener(this);
    myRoutedField.getDocument().addDocumentListener(this);
    myTransitField.getDocument().addDocumentListener(this);
  }

  @Override
  protected JPanel buildContentArea() {
    JPanel mainPanel = super.buildContentArea();

    myInsufficientCacCapacityNewHeader = "AtmDcnInterfacesPropertyView.IncorrectCacCapaNewHeader_Text";
    myInsufficientCacCapacityModifyHeader =
        "AtmDcnInterfacesPropertyView.IncorrectCacCapaModifyHeader_Text";
    // The "not used" sentinel needs this text, so it is built here before setUsedModel can fill
    // the combo.
    theOspfAreaNotUsed = myResourceBundle.getString(
        "AtmDcnInterfacesPropertyView.NotUsed");
    myOspfComboValue = new ComboContainer(theOspfAreaNotUsed, null);

    myInverseAtmArp = new JCheckBox();
    myInverseAtmArp.setName("DcnInterfaceInverseAtmArpCheckBox");

    PLabel label1 = new PLabel();
    label1.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    label1.setName("AtmDcnInterfacesPropertyView.CheckBoxInverseAtmArp");

    myAddrLabel = new PLabel();
    myAddrLabel.setName("AtmDcnInterfacesPropertyView.LabelDestination");
    myAddrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myAddrField = new PIpAddressField();
    myAddrField.setName("DcnInterfaceDestinationAddressField");

    PLabel label3 = new PLabel();
    label3.setName("AtmDcnInterfacesPropertyView.LabelOspfParams");
    label3.setLabelType(ClientProperties.LABEL_TITLE);

    PLabel label4 = new PLabel();
    label4.setName("AtmDcnInterfacesPropertyView.LabelOspfAreaId");
    label4.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myOspfAreaIdCombo = new JComboBox();
    myOspfAreaIdCombo.setName("DcnInterfaceOspfAreaComboBox");

    PLabel label5 = new PLabel();
    label5.setName("AtmDcnInterfacesPropertyView.LabelOspfCost");
    label5.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    // Every OSPF field accepts 1 to 65535, and each row ends with a seconds label in the fourth
    // column.
    myCostField = new UnsignedIntegerField(1L, 65535L, 7);
    myCostField.setName("DcnInterfaceOspfCostField");

    PLabel label6 = new PLabel();
    label6.setName("AtmDcnInterfacesPropertyView.LabelHelloInterval");
    label6.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myHelloField = new UnsignedIntegerField(1L, 65535L, 7);
    myHelloField.setName("DcnInterfaceHelloIntervalField");

    PLabel label7 = new PLabel();
    label7.setName("AtmDcnInterfacesPropertyView.LabelSec");

    PLabel label8 = new PLabel();
    label8.setName("AtmDcnInterfacesPropertyView.LabelRetransInterval");
    label8.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myRetransField = new UnsignedIntegerField(1L, 65535L, 7);
    myRetransField.setName("DcnInterfaceRetransIntervalField");

    PLabel label9 = new PLabel();
    label9.setName("AtmDcnInterfacesPropertyView.LabelSec");

    PLabel label10 = new PLabel();
    label10.setName("AtmDcnInterfacesPropertyView.LabelRoutedDead");
    label10.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myRoutedField = new UnsignedIntegerField(1L, 65535L, 7);
    myRoutedField.setName("DcnInterfaceRoutedDeadField");

    PLabel label11 = new PLabel();
    label11.setName("AtmDcnInterfacesPropertyView.LabelSec");

    PLabel label12 = new PLabel();
    label12.setName("AtmDcnInterfacesPropertyView.LabelTransitDelay");
    label12.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myTransitField = new UnsignedIntegerField(1L, 65535L, 7);
    myTransitField.setName("DcnInterfaceTransitDelayField");

    PLabel label13 = new PLabel();
    label13.setName("AtmDcnInterfacesPropertyView.LabelSec");

    // Every pencil starts with the hidden icon; setGuiComponentModified and hidePencils change it
    // later.
    myInverseAtmModifiedLabel = new PLabel(myHiddenPenIcon);
    myDestAddrModifiedLabel = new PLabel(myHiddenPenIcon);
    myOspfAreaIdModifiedLabel = new PLabel(myHiddenPenIcon);
    myOspfCostModifiedLabel = new PLabel(myHiddenPenIcon);
    myHelloIntervalModifiedLabel = new PLabel(myHiddenPenIcon);
    myRetransmitIntervalModifiedLabel = new PLabel(myHiddenPenIcon);
    myRoutedDeadModifiedLabel = new PLabel(myHiddenPenIcon);
    myTransitDelayModifiedLabel = new PLabel(myHiddenPenIcon);

    myGridBagY++;

    // Without OSPF_VISIBLE_IN_GUI the inverse ARP row and all OSPF rows are built but never added,
    // so only the address row appears. Their widgets still exist, so the listeners and
    // setUsedModel still work on them.
    if ( IpInterfacesControl.OSPF_VISIBLE_IN_GUI ) {

      mainPanel.add(label1, new GridBagConstraints(theFirstCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, mySecondAlign, 0, 0));

      mainPanel.add(myInverseAtmModifiedLabel, new GridBagConstraints(theSecondCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));

      mainPanel.add(myInverseAtmArp, new GridBagConstraints(theThirdCol, myGridBagY, 2, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myInsets, 0, 0));
      myGridBagY++;

    }

    mainPanel.add(myAddrLabel, new GridBagConstraints(theFirstCol, myGridBagY, 1, 1, 0, 0,
                                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                      mySecondAlign, 0, 0));
    mainPanel.add(myDestAddrModifiedLabel, new GridBagConstraints(theSecondCol, myGridBagY, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));

    mainPanel.add(myAddrField, new GridBagConstraints(theThirdCol, myGridBagY, 2, 1, 0, 0,
                                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                      myInsets, 0, 0));
    myGridBagY++;

    if ( IpInterfacesControl.OSPF_VISIBLE_IN_GUI ) {
      // Gives only the section title a top inset of 8, taking the remaining insets from
      // mySecondAlign.
      Insets additionalSpacer = new Insets(8, mySecondAlign.left, mySecondAlign.bottom, mySecondAlign.right);

      mainPanel.add(label3, new GridBagConstraints(theFirstCol, myGridBagY, 3, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, additionalSpacer, 0, 0));
      myGridBagY++;

      mainPanel.add(label4, new GridBagConstraints(theFirstCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, mySecondAlign, 0, 0));

      mainPanel.add(myOspfAreaIdModifiedLabel, new GridBagConstraints(theSecondCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));

      mainPanel.add(myOspfAreaIdCombo, new GridBagConstraints(theThirdCol, myGridBagY, 2, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myInsets, 0, 0));
      myGridBagY++;

      mainPanel.add(label5, new GridBagConstraints(theFirstCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, mySecondAlign, 0, 0));

      mainPanel.add(myOspfCostModifiedLabel, new GridBagConstraints(theSecondCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));

      mainPanel.add(myCostField, new GridBagConstraints(theThirdCol, myGridBagY, 2, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myInsets, 0, 0));
      myGridBagY++;

      mainPanel.add(label6, new GridBagConstraints(theFirstCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, mySecondAlign, 0, 0));

      mainPanel.add(myHelloIntervalModifiedLabel, new GridBagConstraints(theSecondCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));

      // The interval fields span one column, not two, which leaves the fourth column for the
      // seconds label.
      mainPanel.add(myHelloField, new GridBagConstraints(theThirdCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myInsets, 0, 0));

      mainPanel.add(label7, new GridBagConstraints(theFourthCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));
      myGridBagY++;

      mainPanel.add(label8, new GridBagConstraints(theFirstCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, mySecondAlign, 0, 0));

      mainPanel.add(myRetransmitIntervalModifiedLabel, new GridBagConstraints(theSecondCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));

      mainPanel.add(myRetransField, new GridBagConstraints(theThirdCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myInsets, 0, 0));

      mainPanel.add(label9, new GridBagConstraints(theFourthCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));
      myGridBagY++;

      mainPanel.add(label10, new GridBagConstraints(theFirstCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, mySecondAlign, 0, 0));

      mainPanel.add(myRoutedDeadModifiedLabel, new GridBagConstraints(theSecondCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));

      mainPanel.add(myRoutedField, new GridBagConstraints(theThirdCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myInsets, 0, 0));

      mainPanel.add(label11, new GridBagConstraints(theFourthCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));
      myGridBagY++;

      mainPanel.add(label12, new GridBagConstraints(theFirstCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, mySecondAlign, 0, 0));

      mainPanel.add(myTransitDelayModifiedLabel, new GridBagConstraints(theSecondCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));

      mainPanel.add(myTransitField, new GridBagConstraints(theThirdCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myInsets, 0, 0));

      mainPanel.add(label13, new GridBagConstraints(theFourthCol, myGridBagY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, myIconInsets, 0, 0));
      myGridBagY++;

    }
    myWarningTextArea = new PLabel();

    myWarningIconLabel = new PLabel();

    // Holds the warning icon and text side by side; both labels start empty.
    PPanel warningErrorPanel = new PPanel(new GridBagLayout());
    warningErrorPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    warningErrorPanel.add(myWarningIconLabel, new GridBagConstraints(0,
        0, 1, 0, 0, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    warningErrorPanel.add(myWarningTextArea, new GridBagConstraints(1, 0, 0, 0,
        1, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 12, 0, 0), 0, 0));

    // A width and height of 0 are GridBagConstraints.REMAINDER, so the panel fills the rest of the
    // row and column and takes all the spare space through its weights of 1.
    mainPanel.add(warningErrorPanel, new GridBagConstraints(theFirstCol, myGridBagY, 0, 0,
        1, 1, GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH, new Insets(12, 12, 12, 12), 0, 0));
    return mainPanel;

  }

  @Override
  protected boolean doValidation() {
    if ( !super.doValidation() ) {
      return false;
    }

    // A modified interface is checked from the copy model, which addressChanged keeps equal to the
    // field; with no copy model the field text is used.
    IpAddress destAddr = myAtmDcnIfaceCopyModel == null ? new IpAddress(myAddrField.getAddress()) : myAtmDcnIfaceCopyModel
        .getDestinationAddr();
    IpAddressValidator ipValidator = IpAddressValidatorFactory.getValidator(myControl.getModelRoot());
    // The validator comes from the factory per model root and is cleared before use.
    ipValidator.clear();
    ValidationResult validationResult = ipValidator.validate(AddressType.ATM_DCN_IF, destAddr, false);
    if ( !validationResult.isSuccessful() ) {
      myValidityErrorHeader = validationResult.getBalloonHeader();
      // The balloon text is wrapped with newline breaks at 60 characters.
      myValidityErrorDescription = TextUtils.textWrap(validationResult
          .getBalloonText(), "\n", 60);
      myInvalidDataComponent = myAddrField;
      return false;
    }

    if ( myControl.isCreatingNew() ) {
      return !hasDcnInterfaceConfiguration();
    }

    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<Component> getFocusableComponents() {
    // Starts a one-element list when the base returns null, so the address field is always added.
    List<Component> focusableComps = super.getFocusableComponents();
    if (focusableComps == null) {
      focusableComps = new ArrayList<Component>(1);
    }
    focusableComps.add(myAddrField);
    return focusableComps;
  }

  @Override
  public Dimension getPreferredSize() {
    if (!isVisible()) {
      return new Dimension(0, 0);
    }
    return super.getPreferredSize();

  }

  /**
   * Returns true, and also fills the error fields, when the selected ATM interface already reports
   * a DCN configuration. No selection counts as no conflict.
   */
  private boolean hasDcnInterfaceConfiguration() {
    AtmInterface atmInterface = getCurrentlySelectedAtmInterface();
    if ( atmInterface != null && atmInterface.hasDcnConfiguration() ) {
      myValidityErrorHeader = myResourceBundle.getString(DCN_CONFIGURATION_CONFLICT_HEADER);
      myValidityErrorDescription = myResourceBundle.getString(DCN_CONFIGURATION_CONFLICT_DESCRIPTION);
      myInvalidDataComponent = myAtmInterfaceComboBox;
      return true;
    }
    return false;
  }

  /**
   * Inverse ARP needs a real area to choose. Examples: two or more entries give true; a single
   * "not used" entry (null area) gives false; a single area entry gives true; an empty combo gives
   * false.
   */
  private boolean isInverseEnabled() {
    int count = myOspfAreaIdCombo.getItemCount();
    if (count > 1) {
      return true;
    }
    if (count == 1) {
      ComboContainer item = (ComboContainer) myOspfAreaIdCombo.getItemAt(0);
      if (item != null) {
        return item.getValue() != null;
      }
    }
    return false;
  }

  /**
   * Toggles inverse ATM ARP. Checking it locks the address to the inverse address and removes "not
   * used"; unchecking it reopens the address and restores "not used" at index 0 if it is missing.
   * A new interface only notifies the control; a modified one stores the flag and updates its
   * pencil.
   */
  protected void inverseAtmChanged() {
    if ( !isProcessActionsEnabled() ) {
      return;
    }
    boolean newValue = myInverseAtmArp.isSelected();
    myAddrField.setEnabled(!newValue);
    if (newValue) {
      // The notification flag stays raised during the write, so setAddress does not trigger
      // addressChanged for each document event. The single call below then stores the final
      // address once.
      myIgnoreAddressNotifications = true;
      myAddrField.setAddress(theInverseDestinationAddress);
      myIgnoreAddressNotifications = false;
      addressChanged();
      // With inverse ARP an area is required. Removing "not used" and selecting index 0 forces a
      // real area; the combo's item listener then stores the area and refreshes the OSPF fields.
      for (int i = 0; i < myOspfAreaIdCombo.getItemCount(); i++) {
        if (myOspfAreaIdCombo.getItemAt(i).equals(myOspfComboValue)) {
          myOspfAreaIdCombo.removeItemAt(i);
          myOspfAreaIdCombo.setSelectedIndex(0);
          break;
        }
      }
    } else {
      // Scans the whole combo so "not used" is never added twice, for example when toggling off in
      // a model where it is already present.
      int flag = 0;
      for (int i = 0; i < myOspfAreaIdCombo.getItemCount(); i++) {
        if (myOspfAreaIdCombo.getItemAt(i).equals(myOspfComboValue)) {
          flag = 1;
        }
      }
      if (flag == 0) {
        myOspfAreaIdCombo.insertItemAt(myOspfComboValue, 0);
      }
    }

    // When creating new there is no copy model to write into yet, so only the edit is reported.
    if ( myControl.isCreatingNew() ) {
      myControl.viewEditedNotify(true);
    } else {
      myAtmDcnIfaceCopyModel.setInverseAtmArpEnabled(newValue);
      setGuiComponentModified(myInverseAtmModifiedLabel, myControl.hasInverseAtmChanged(), false);
    }
  }

  /**
   * Reached from the address field's document listener and once from inverseAtmChanged; ignored
   * while actions are off.
   */
  protected void addressChanged() {
    if ( !isProcessActionsEnabled() ) {
      return;
    }

    IpAddress destAddr = new IpAddress(myAddrField.getAddress());
    if ( myControl.isCreatingNew() ) {
      myControl.viewEditedNotify(true);
    } else {
      myAtmDcnIfaceCopyModel.setDestinationAddr(destAddr);
      // The pencil shows the control's change check, and the third argument tells whether the
      // address is now empty.
      setGuiComponentModified(myDestAddrModifiedLabel, myControl.hasAddressChanged(), destAddr.isEmpty());
    }
  }

  /**
   * Only a modified interface stores the new area; creating new reads the selection later in
   * createOspfParams. Selecting "not used" stores a null area.
   */
  protected void ospfAreaIdChanged() {
    if ( !isProcessActionsEnabled() ) {
      return;
    }
    if ( myControl.isCreatingNew() ) {
      return;
    }

    ComboContainer item = (ComboContainer) myOspfAreaIdCombo.getSelectedItem();
    if (item.toString() != null) {
      myAtmDcnIfaceCopyModel.setOspfArea(item.getValue());
      setGuiComponentModified(myOspfAreaIdModifiedLabel, myControl.hasOspfChanged(), false);
    }
  }

  @SuppressWarnings("unused")
  private boolean isFieldValueValid(UnsignedIntegerField field) {
    return field.getValue() != null;
  }

  /**
   * Returns -1 when the field has no value, for example when it is empty. handleDocumentEvent
   * stores that -1 in the model and marks the field with it.
   */
  private int getFieldValue(UnsignedIntegerField field) {
    Long value = field.getValue();
    if (value != null) {
      return value.intValue();
    } else {
      return -1;
    }
  }

  /**
   * Finds which OSPF field changed by comparing documents, reads its value (-1 if none), then
   * either notifies the control (creating new) or writes the value into the matching copy-model
   * setter and refreshes that field's pencil.
   */
  private void handleDocumentEvent(DocumentEvent event) {
    if ( !isProcessActionsEnabled() ) {
      return;
    }

    int newValue = -1;
    boolean changed = false;
    Field fieldEnum = Field.UNKNOWN;
    if (event.getDocument() == myCostField.getDocument()) {
      newValue = getFieldValue(myCostField);
      fieldEnum = Field.COST;
    } else if (event.getDocument() == myHelloField.getDocument()) {
      newValue = getFieldValue(myHelloField);
      fieldEnum = Field.HELLO;
    } else if (event.getDocument() == myRetransField.getDocument()) {
      newValue = getFieldValue(myRetransField);
      fieldEnum = Field.RETRANS;
    } else if (event.getDocument() == myRoutedField.getDocument()) {
      newValue = getFieldValue(myRoutedField);
      fieldEnum = Field.ROUTED;
    } else if (event.getDocument() == myTransitField.getDocument()) {
      newValue = getFieldValue(myTransitField);
      fieldEnum = Field.TRANSMIT;
    }

    // When creating new, any OSPF edit, including an empty field, counts as edited; the values are
    // read from the text in createOspfParams.
    if ( myControl.isCreatingNew() ) {
      myControl.viewEditedNotify(true);
    } else {
      PLabel modyLabel = null;
      switch (fieldEnum) {
        case COST:
          myAtmDcnIfaceCopyModel.setOspfIfaceCost(newValue);
          modyLabel = myOspfCostModifiedLabel;
          changed = myControl.hasCostChanged();
          break;
        case HELLO:
          myAtmDcnIfaceCopyModel.setOspfHelloInterval(newValue);
          modyLabel = myHelloIntervalModifiedLabel;
          changed = myControl.hasHelloChanged();
          break;
        case RETRANS:
          myAtmDcnIfaceCopyModel.setOspfRetransInterval(newValue);
          modyLabel = myRetransmitIntervalModifiedLabel;
          changed = myControl.hasRetransChanged();
          break;
        case ROUTED:
          myAtmDcnIfaceCopyModel.setOspfRoutedDeadInterval(newValue);
          modyLabel = myRoutedDeadModifiedLabel;
          changed = myControl.hasRoutedChanged();
          break;
        case TRANSMIT:
          myAtmDcnIfaceCopyModel.setOspfTransitDelay(newValue);
          modyLabel = myTransitDelayModifiedLabel;
          changed = myControl.hasTransitChanged();
          break;
        // Reached when an event comes from a document other than the five OSPF fields while
        // modifying.
        default:
          throw new AssertionError("Unexpected enumerated value!");
      }
      // Example: clearing the cost field stores -1, so the pencil gets true as its third argument,
      // and the control is told whether cost now differs.
      setGuiComponentModified(modyLabel, changed, newValue == -1);
      myControl.viewEditedNotify(changed);
    }
  }

  @Override
  protected void hidePencils() {
    super.hidePencils();
    myInverseAtmModifiedLabel.setIcon(myHiddenPenIcon);
    myDestAddrModifiedLabel.setIcon(myHiddenPenIcon);
    myOspfAreaIdModifiedLabel.setIcon(myHiddenPenIcon);
    myOspfCostModifiedLabel.setIcon(myHiddenPenIcon);
    myHelloIntervalModifiedLabel.setIcon(myHiddenPenIcon);
    myRetransmitIntervalModifiedLabel.setIcon(myHiddenPenIcon);
    myRoutedDeadModifiedLabel.setIcon(myHiddenPenIcon);
    myTransitDelayModifiedLabel.setIcon(myHiddenPenIcon);

  }

  @Override
  public String getCreateNewTerminationTitle() {
    return myResourceBundle.getString("AtmDcnInterfacesPropertyView.LabelNewAtmDcnInterface_Text");
  }

  @Override
  public String getModifyTerminationTitle() {
    return myResourceBundle.getString("AtmDcnInterfacesPropertyView.LabelAtmDcnInterface_Text");
  }

  @Override
  public Collection<VcTermination> createVcTermination(VirtualChannel vc) {
    AtmDcnIface iface = createAtmDcnIfaceObject(myControl.getDcnModelGroup(), vc);
    Collection<VcTermination> list = new ArrayList<VcTermination>(1);
    list.add(iface);
    return list;
  }

  private AtmDcnIface createAtmDcnIfaceObject(DcnModelGroup dcnModelGroup,
      VirtualChannel vc) {

    // The destination comes from the field and the second address is empty; createOspfParams then
    // copies inverse ARP, the area and the OSPF numbers.
    AtmDcnIface iface = dcnModelGroup.createAtmDcnIface(vc,
        getDestinationAddress(), IpAddress.EMPTY_ADDRESS );
    createOspfParams(iface);
    return iface;
  }

  private void setCommWizardSpecificModel() {
    // Preselect a descriptor only when exactly one has service category 16
    TrafficDescriptor descriptorToUse = null;
    for (TrafficDescriptor descriptor : myTrafficDescriptors) {
      if ( descriptor.getServiceCategory() != 16 ) {
        continue;
      }
      // A second match clears the choice and stops the loop, so two or more matching descriptors
      // leave both combos as they are.
      if (descriptorToUse != null) {
        descriptorToUse = null;
        break;
      }
      descriptorToUse = descriptor;
    }
    if (descriptorToUse != null) {
      myVPTrafficDescriptorComboBox.setSelectedItem(getComboBoxValue(descriptorToUse));
      myVCTrafficDescriptorComboBox.setSelectedItem(getComboBoxValue(descriptorToUse));
    }

    // With a default gateway, it is preset as the destination. setUsedModel then keeps this
    // address instead of blanking it.
    IpAddress defaultGatewayAddress = myControl.getDefaultGatewayAddress();
    if ( defaultGatewayAddress != null ) {
      myAddrField.setAddress(defaultGatewayAddress.toString());
    }
  }

  /**
   * Part of isApplyAllowed; it places no OSPF limit here beyond each field's own range.
   */
  protected boolean checkOspfValidity() {
    return true;
  }

  protected void enableOspfFields() {
    // Does nothing when nothing is selected, for example with an empty combo. Otherwise the fields
    // are editable only for a real area.
    ComboContainer comp = (ComboContainer) (myOspfAreaIdCombo.getSelectedItem());
    if (comp != null) {
      enableOspfFields(!myOspfAreaIdCombo.getSelectedItem().equals(myOspfComboValue));
    }
  }

  /**
   * Switches all five OSPF number fields together.
   */
  protected void enableOspfFields(boolean flag) {
    myCostField.setEnabled(flag);
    myHelloField.setEnabled(flag);
    myRetransField.setEnabled(flag);
    myRoutedField.setEnabled(flag);
    myTransitField.setEnabled(flag);
  }

  /**
   * Reads the selected entry, so the combo must have a selection; "not used" gives a null area.
   */
  protected void createOspfParams(AtmDcnIface iface) {
    ComboContainer item = (ComboContainer) myOspfAreaIdCombo.getSelectedItem();
    iface.setInverseAtmArpEnabled(myInverseAtmArp.isSelected());
    iface.setOspfArea(item.getValue());
    // Empty fields are skipped, so the interface keeps whatever value createAtmDcnIface gave it.
    // Any other text goes through Integer.parseInt.
    if ( !myCostField.getText().equals("") ) {
      iface.setOspfIfaceCost(Integer.parseInt(myCostField.getText()));
    }
    if ( !myHelloField.getText().equals("") ) {
      iface.setOspfHelloInterval(Integer.parseInt(myHelloField.getText()));
    }
    if ( !myRetransField.getText().equals("") ) {
      iface.setOspfRetransInterval(Integer.parseInt(myRetransField.getText()));
    }
    if ( !myRoutedField.getText().equals("") ) {
      iface.setOspfRoutedDeadInterval(Integer.parseInt(myRoutedField.getText()));
    }
    if ( !myTransitField.getText().equals("") ) {
      iface.setOspfTransitDelay(Integer.parseInt(myTransitField.getText()));
    }
  }

}
