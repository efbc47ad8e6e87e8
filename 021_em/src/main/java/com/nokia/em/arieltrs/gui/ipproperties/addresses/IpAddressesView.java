package com.nokia.em.arieltrs.gui.ipproperties.addresses;

import com.nokia.em.arieltrs.gui.widgets.HexAddressCellEditor;
import com.nokia.em.arieltrs.gui.widgets.HexAddressCellEditorValue;
import com.nokia.em.arieltrs.gui.widgets.IpAddressCellEditor;
import com.nokia.em.arieltrs.gui.widgets.IpAddressCellEditorValue;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.NetmaskSpinner;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The view responsible for all functionality related to IPv4 Addressing site
 * properties: setting IP addresses for TRS, BTS, MWR and RNC, setting static IP
 * addresses for RET1, BBU and LMU modules by creating DHCP clients based on
 * client identifiers, setting a DHCP IP range, and also setting other DHCP IP
 * addresses by creating DHCP clients based on client or hardware identifiers.
 * Implements also the validation before applying the changes.
 * 
 */

public class IpAddressesView extends ViewBase implements ChangeListener, ItemListener, DocumentListener, KeyEventDispatcher
{
   private static final long serialVersionUID = 1L;
   private static final int NETMASK_SPINNER_MINIMUM = 1;
   private static final int NETMASK_SPINNER_MAXIMUM = 32;
   private static final long NETMASK_MAX_LIMIT = 4294967295L;
   private static final String INVALID_DCHP_HW_CLIENT_ID = "00:00:00:00:00:00";

   // Validation component identifiers
   private final String TRS = "TRS";
   private final String NETMASK = "NETMASK";
   private final String BTS = "BTS";
   private final String MWR = "MWR";
   private final String RNC = "RNC";
   protected final String RANGE = "RANGE";
   protected final String RANGE_AREA = "RANGE_AREA";
   protected final String RANGE_LOWER = "RANGE_LOWER";
   protected final String RANGE_UPPER = "RANGE_UPPER";
   protected final String ANY_FIELD = "ANY_FIELD";
   protected final String DHCP_TABLE_ID = "DHCP_TABLE_ID";
   protected final String DHCP_TABLE_ADDR = "DHCP_TABLE_ADDR";
 
   // Message identifiers
   private static final String PART_OF_SUBNET_WARNING = "IpAddressesView.PartOfSubnetWarning_Text";
   private static final String CLIENT_IDS_FORBIDDEN_WARNING = "IpAddressesView.ClientIdsForbiddenWarning_Text";
   private static final String RANGE_ADDR_FORBIDDEN_WARNING = "IpAddressesView.RangeAddressesForbiddenWarning_Text";
   private static final String RANGE_AREA_FORBIDDEN_WARNING = "IpAddressesView.RangeAreaForbiddenWarning_Text";
   private static final String BTS_ADDR_FORBIDDEN_WARNING = "IpAddressesView.BtsAddressesForbiddenWarning_Text";

   // The map stores the addresses that can be considered into site network
   // range, as key - the IP address in long format, as value - the object to
   // which the address is linked ("TRS" for TRS, "BTS" for BTS, "MWR" for MWR,
   // "RNC" for RNC, "RET1", "BBU" and "LMU" for the DHCP clients, "RANGE_LOWER" for lower
   // limit of range and "RANGE_UPPER" for upper limit)
   private Map<Long, String> myAddrToObject = new HashMap<Long, String>();

   // The view's controller.
   private IpAddressesControl myControl;

   // The site's DCN objects
   private DcnModelGroup myDcnModelGroup;

   // The site's DHCP objects
   private DhcpModelGroup myDhcpModelGroup;

   // Contains the editable site's IP infos.
   // The key means the internal ID of IpInfo, stored in string format
   // (IpInfo.getID()).
   private Map<String, IpInfo> myCopyIpInfos = new HashMap<String, IpInfo>();

   private List<IpInfo> myOriginIpInfos = new ArrayList<IpInfo>();

   // Contains the editable DHCP objects
   private List<DhcpConfiguration> myCopyDhcpObjects = new ArrayList<DhcpConfiguration>();

   // Table model for showing DhcpConfiguration objects.
   private DhcpConfigurationsTableModel myDhcpConfigurationsTableModel;

   // Table for showing DhcpConfiguration objects.
   private PEditTable myDhcpConfigurationsTable;

   // Checkbox indicating whether the IP address of the RET is a static address
   private JCheckBox myRetCheckBox;

   // Checkbox indicating whether the IP address of the BBU is a static address
   private JCheckBox myBbuCheckBox;

   // Checkbox indicating whether the IP address of the LMU is a static address
   private JCheckBox myLmuCheckBox;

   // Checkbox indicating that a DHCP address range is needed for site
   private JCheckBox myRangeCheckBox;

   // The label for the single IP address of the RNC module
   private PLabel myRncLabel;

   // The label for the single IP address of the FHA module
   private PLabel myFhaLabel;

   // The label for the single IP address of the FHA module (static text only)
   private PStaticLabel myFhaAddressLabel;

   // The label for the BTS ID address
   private PLabel myBtsIdLabel;
   
   // The original data model value: Transport IP address
   private IpInfo myOrigTrs;

   // The original data model value: Netmask
   private SubnetMask myOrigNetmask;

   // The original data model value: BTS IP address
   private IpInfo myOrigBts;

   // The original data model value: RNC IP address
   private IpInfo myOrigRnc;

   // The original data model value: RET IP address
   private IpInfo myOrigRet;

   // The original data model value: IP network element
   private IpNe myOrigIpNe;

   // The original data model value: RET DHCP IP address
   private DhcpClientIdConfig myOrigDhcpRetClient;

   // The original data model value: BBU DHCP IP address
   private DhcpClientIdConfig myOrigDhcpBbuClient;

   // The original data model value: LMU DHCP IP address
   private DhcpClientIdConfig myOrigDhcpLmuClient;

   // The original data model value: DHCP IP range configuration
   private DhcpIpRangeConfig myOrigDhcpRange;

   // BTS ID field
   protected UnsignedIntegerField myBtsIdField;

   // IHSPA label
   private PLabel myIHspaLabel;

   // IHSPA state (YES or NO label)
   private PStaticLabel myIHspaStateLabel;

   // WBTS ID range label
   private PLabel myWbtsIdRange;

   // Transport IP address field
   protected PIpAddressField myTrsField;

   // Netmask spinner
   private NetmaskSpinner myNetmaskSpinner;

   // BTS IP address field
   private PIpAddressField myBtsField;

   // RNC IP address field
   private PIpAddressField myRncField;

   // Hyphen field mark
   private PLabel myHyphenFieldMark;

   // RET DHCP IP address field
   private PIpAddressField myRetField;

   // BBU DHCP IP address field
   private PIpAddressField myBbuField;

   // LMU DHCP IP address field
   private PIpAddressField myLmuField;

   // First address of DHCP range field
   private PIpAddressField myRangeLowerField;

   // Last address of DHCP range field
   private PIpAddressField myRangeUpperField;

   // Icon indicating the modification by user
   private Icon myPenIcon;

   // Icon for placeholding the label
   private Icon myHiddenPenIcon;

   // Pen icon label for BTS ID field
   private PLabel myBtsIdFieldPenIconLabel;

   // Pen icon label for transport field
   private PLabel myTrsFieldPenIconLabel;

   // Pen icon label for netmask field
   private PLabel myNetmaskPenIconLabel;

   // Pen icon label for BTS IP address field
   private PLabel myBtsFieldPenIconLabel;

   // Pen icon label for RNC IP address field
   private PLabel myRncFieldPenIconLabel;

   // Pen icon label for RET DHCP IP address field
   private PLabel myRetFieldPenIconLabel;

   // Pen icon label for BBU DHCP IP address field
   private PLabel myBbuFieldPenIconLabel;

   // Pen icon label for LMU DHCP IP address field
   private PLabel myLmuFieldPenIconLabel;

   // Pen icon label for DHCP range limit fields
   private PLabel myRangeFieldPenIconLabel;

   // Insets for title labels
   private Insets myTitleInsets = new Insets(12, 12, 6, 8);

   // Insets for normal labels
   private Insets myLabelInsets = new Insets(6, 12, 0, 0);

   // Insets for pen icon labels
   private Insets myPenInsets;

   // Insets for value components
   private Insets myValueComponentInsets = new Insets(6, 0, 0, 8);

   // Indentation insets for value components
   private Insets myIndentValueComponentInsets = new Insets(6, 12, 0, 0);

   // The original data model value: MWR IP address
   private IpInfo myOrigMwr;

   // MWR IP address field
   private PIpAddressField myMwrField;

   // Pen icon label for MWR IP address field
   private PLabel myMwrFieldPenIconLabel;

   // The label for the single IP address of the MWR module
   private PLabel myMwrLabel;

   // Boolean indicating the presence of FTFA or FTFB module
   private boolean myFtfaOrFtfbInstalled;

   private String myDisabledInRemoteConnToolTipText;

   /**
    * Creates the view.
    * 
    * @param aControl
    *           the view's controller.
    * @param aDhcpModelGroup
    *           the DHCP objects to be edited.
    * @param aDcnModelGroup
    *           contains the site DCN objects to be edited.
    */
   public IpAddressesView(IpAddressesControl aControl, DhcpModelGroup aDhcpModelGroup, DcnModelGroup aDcnModelGroup)
   {
      super(aControl);

      myControl = aControl;
      myDhcpModelGroup = aDhcpModelGroup;
      myDcnModelGroup = aDcnModelGroup;

      buildUI();
      init();
   }

   /**
    * Does the UI initialization work like listener attaching.
    */
   private void init()
   {
      // This dispatcher is registered with the global focus manager and sees every key event in
      // the application. dispose must remove it, or the view stays reachable after it is closed.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);

      myNetmaskSpinner.addChangeListener(this);

      myRetCheckBox.addItemListener(this);
      myBbuCheckBox.addItemListener(this);
      myLmuCheckBox.addItemListener(this);
      myRangeCheckBox.addItemListener(this);

      myTrsField.addDocumentListener(this);
      myBtsField.addDocumentListener(this);
      myMwrField.addDocumentListener(this);
      myRncField.addDocumentListener(this);
      myRetField.addDocumentListener(this);
      myBbuField.addDocumentListener(this);
      myLmuField.addDocumentListener(this);
      myRangeLowerField.addDocumentListener(this);
      myRangeUpperField.addDocumentListener(this);
      // The BTS ID field listener is added in init, but dispose does not remove it.
      myBtsIdField.addDocumentListener(this);

      // Client IDs reserved for the external equipment
      theReservedDhcpIds = new ArrayList<String>(3);
      // These IDs are kept for the fixed RET, BBU and LMU clients and may not be reused in the
      // DHCP table; they are compared case-insensitively.
      theReservedDhcpIds.add("RET1");
      theReservedDhcpIds.add("BBU");
      theReservedDhcpIds.add("LMU");
      
      myDisabledInRemoteConnToolTipText = myResourceBundle.getString("IpAddressesView.DisabledInRemoteConntection_Text");
      
      // When the view gains focus, it passes focus on to the first visible editable field.
      addFocusListener( new FocusAdapter() {
    	@Override
    	public void focusGained( FocusEvent e ) {
    		if ( myBtsIdField.isVisible() ) {
    			myBtsIdField.requestFocusInWindow();
    		} else {
    			myTrsField.requestFocusInWindow();
    		}
    	}
      });
   }

   /**
    * Sets the used model.
    * 
    * @param aDhcpList
    *           the DHCP objects to be in model.
    * @param copyDcnObjects
    *           the copy of DCN objects
    */
   public void setUsedModel(Collection<DhcpConfiguration> aDhcpList, Collection<IpInfo> copyDcnObjects)
   {
      // With no DCN model or no IP network element nothing is loaded, and the fields stay as they
      // were.
      if ((myDcnModelGroup == null) || (myDcnModelGroup.getIpNe() == null))
      {
         return;
      }

      // Originals are appended, not replaced. clear() must run between two loads, or
      // findCurrentIpInfo sees both sets.
      myOriginIpInfos.addAll(myDcnModelGroup.getAllIpInfos());

      myOrigTrs = myDcnModelGroup.findIpInfo("TrsIpInfo");

      // The netmask is read only when a TRS object exists; otherwise it stays null and the spinner
      // stays cleared.
      if (myOrigTrs != null)
         myOrigNetmask = myDcnModelGroup.findIpInfo("TrsIpInfo").getNetmask();

      myOrigBts = myDcnModelGroup.findIpInfo("BtsIpInfo");
      
      myOrigMwr = myDcnModelGroup.findIpInfo("MwrIpInfo");
      
      myOrigRnc = myDcnModelGroup.findIpInfo("RncIpInfo");

      myOrigRet = myDcnModelGroup.findIpInfo("Ret1IpInfo");

      // A copy of the IpNe is kept as a snapshot, so later changes to the model do not alter this
      // baseline.
      myOrigIpNe = (IpNe) myDcnModelGroup.getIpNe().getCopy();

      myOrigDhcpRetClient = myDhcpModelGroup.findDhcpConfigurationByClientId("RET1");

      myOrigDhcpBbuClient = myDhcpModelGroup.findDhcpConfigurationByClientId("BBU");

      myOrigDhcpLmuClient = myDhcpModelGroup.findDhcpConfigurationByClientId("LMU");

      myOrigDhcpRange = getDhcpIpRangeConfigFromModel();

      for (IpInfo iInfo : copyDcnObjects)
      {
         myCopyIpInfos.put(iInfo.getId(), iInfo);
      }

      // Listeners are muted while the fields are filled from the model, so loading does not mark
      // the view as edited. They are turned back on below.
      setProcessActions(false);

      initNetMaskAndSpin();

      initManadatoryAddresses();
      // This must run before the BTS ID and the RNC label, because it decides whether the RNC or
      // the FHA row is shown.
      initFhaAddress(); // initialize also visibility of fields in IHSPA case
      initStaticDhcpClientAddresses();
      initRange();
      initBtsId();

      myDhcpConfigurationsTableModel.setUsedModel(myDhcpModelGroup);
      myDhcpConfigurationsTable.repaint();

      if (myDcnModelGroup.isIHspaUsed())
         myRncLabel.setText(myResourceBundle.getString("IpAddressesView.Oms_Text"));
      else
         myRncLabel.setText(myResourceBundle.getString("IpAddressesView.Rnc_Text"));

      if (ModelHelper.isIHspaRel3Supported(myDcnModelGroup))
      {
         myIHspaLabel.setVisible(true);
         myIHspaStateLabel.setVisible(true);
         myIHspaStateLabel.setText(myDcnModelGroup.getIpNe().isIHSPAmode() ? "Yes" : "No");
      }
      else
      {
         myIHspaLabel.setVisible(false);
         myIHspaStateLabel.setVisible(false);
      }

      setProcessActions(true);
      
      // TRS address and netmask editing is blocked for remote connections; the tooltip explains
      // why the fields are disabled.
      if(!myControl.isTrsIpAddrConfigurable()){
    	  myTrsField.setToolTipText(myDisabledInRemoteConnToolTipText);
          myNetmaskSpinner.setToolTipText(myDisabledInRemoteConnToolTipText);
      }
      else{
    	  myTrsField.setToolTipText(null);
          myNetmaskSpinner.setToolTipText(null);	  
      }

   }

   /**
    * Cleans independent resources of the class.
    */
   public void dispose()
   {
      // clear() still uses the table model and the map, so it must run before they are set to null
      // below.
      clear();

      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);

      myNetmaskSpinner.removeChangeListener(this);

      myRetCheckBox.removeItemListener(this);
      myBbuCheckBox.removeItemListener(this);
      myLmuCheckBox.removeItemListener(this);
      myRangeCheckBox.removeItemListener(this);

      myTrsField.removeDocumentListener(this);
      myBtsField.removeDocumentListener(this);
      myMwrField.removeDocumentListener(this);
      myRncField.removeDocumentListener(this);
      myRetField.removeDocumentListener(this);
      myBbuField.removeDocumentListener(this);
      myLmuField.removeDocumentListener(this);
      myRangeLowerField.removeDocumentListener(this);
      myRangeUpperField.removeDocumentListener(this);

      myDhcpConfigurationsTableModel.clear();
      myDhcpConfigurationsTableModel = null;

      if (myAddrToObject != null)
      {
         myAddrToObject.clear();
      }
      myAddrToObject = null;

      myDhcpModelGroup = null;

      myDcnModelGroup = null;

      myControl = null;

      super.dispose();
   }

   // from DocumentListener

   /**
    * Called if the content of a document is changed.
    * 
    * @see DocumentListener#changedUpdate(DocumentEvent)
    */

   public void changedUpdate(DocumentEvent aEvent)
   {
      if (isProcessActionsEnabled())
      {
         if (aEvent.getDocument() == myTrsField.getDocument())
         {
            updateTransportConfiguration();
         }
         else if (aEvent.getDocument() == myBtsField.getDocument())
         {
            updateBtsConfiguration();
         }
         else if (aEvent.getDocument() == myMwrField.getDocument())
         {
            updateMwrConfiguration();
         }
         else if (aEvent.getDocument() == myRncField.getDocument())
         {
            updateRncConfiguration();
         }
         else if (aEvent.getDocument() == myRetField.getDocument())
         {
            updateRetDhcpConfiguration();
         }
         else if (aEvent.getDocument() == myBbuField.getDocument())
         {
            updateBbuDhcpConfiguration();
         }
         else if (aEvent.getDocument() == myLmuField.getDocument())
         {
            updateLmuDhcpConfiguration();
         }
         else if (aEvent.getDocument() == myRangeLowerField.getDocument())
         {
            updateRangeDhcpConfiguration();
         }
         else if (aEvent.getDocument() == myRangeUpperField.getDocument())
         {
            updateRangeDhcpConfiguration();
         }
         else if (aEvent.getDocument() == myBtsIdField.getDocument())
         {
            updateBtsIdConfiguration();
         }
      }
   }

   /**
    * Called if a text is inserted into a document content.
    * 
    * @see DocumentListener#insertUpdate(DocumentEvent)
    */

   public void insertUpdate(DocumentEvent aEvent)
   {
      changedUpdate(aEvent);
   }

   /**
    * Called if a text is removed from a document content.
    * 
    * @see DocumentListener#removeUpdate(DocumentEvent)
    */

   public void removeUpdate(DocumentEvent aEvent)
   {
      changedUpdate(aEvent);
   }

   // from ChangeListener

   /**
    * Called if the value of the netmask spinner is changed.
    * 
    * @see ChangeListener#stateChanged(ChangeEvent)
    */

   public void stateChanged(ChangeEvent aEvent)
   {
      if (isProcessActionsEnabled())
      {
         if (aEvent.getSource() == myNetmaskSpinner)
         {
            updateNetmaskSpin();
         }
      }
   }

   // from ItemListener

   /**
    * Called when the state of one of the check boxes changes.
    * 
    * @see ItemListener#itemStateChanged(ItemEvent)
    */
   public void itemStateChanged(ItemEvent event)
   {
      if (isProcessActionsEnabled())
      {
         if (event.getSource() == myRetCheckBox)
         {
            retCheckBoxClicked();
         }
         else if (event.getSource() == myBbuCheckBox)
         {
            bbuCheckBoxClicked();
         }
         else if (event.getSource() == myLmuCheckBox)
         {
            lmuCheckBoxClicked();
         }
         else if (event.getSource() == myRangeCheckBox)
         {
            rangeCheckBoxClicked();
         }
      }
   }

   // from KeyEventDispatcher

   /**
    * Pozwala przetwarzac globalne zdarzenia klawiatury. Nas interesuje naciskanie ESC.
    * 
    * @see KeyEventDispatcher#dispatchKeyEvent(KeyEvent)
    */
   public boolean dispatchKeyEvent(KeyEvent event)
   {
      boolean retVal = false;

      // Keys are handled only while the view is visible and its controller is active.
      if (isProcessActionsEnabled() && isVisible() && myControl.isControllerActive())
      {
         if (!event.isConsumed())
         {
            switch (event.getID())
            {
            case KeyEvent.KEY_PRESSED:
               // Sprawdzenie czy aktywnym jest okno, ktore reprezentuje
               // widok z ipami - obojetnie, z modalnego czy nie.
               if (!getParentFrame().isFocused())
               {
                  break;
               }

               switch (event.getKeyCode())
               {
               case KeyEvent.VK_ESCAPE: // Wywolanie metody cancelRequest()
                  cancelRequest();
                  break;
               }
               break;
            }
         }
      }

      // Always returns false, so the key event still goes on to its normal target.
      return retVal;
   }

   /**
    * 
    * @see ViewBase#clear()
    */
   public void clear()
   {
      hidePencils();

      // Listeners are muted while clear() resets the fields, so the reset does not mark the view
      // as edited.
      setProcessActions(false);

      if (null != myDhcpConfigurationsTableModel)
      {
         myDhcpConfigurationsTableModel.clear();
      }

      // Clear the model
      myNetmaskSpinner.clearSpinner();
      myBtsIdField.setText("");
      // Original UI components
      myTrsField.setAddress("");
      myRncField.setAddress("");
      myBtsField.setAddress("");
      myMwrField.setAddress("");
      myRetField.setMandatoryEntry(false);
      myBbuField.setMandatoryEntry(false);
      myLmuField.setMandatoryEntry(false);
      myRangeLowerField.setMandatoryEntry(false);
      myRangeUpperField.setMandatoryEntry(false);
      myRetCheckBox.setSelected(false);
      myBbuCheckBox.setSelected(false);
      myLmuCheckBox.setSelected(false);
      myRangeCheckBox.setSelected(false);

      if (myCopyDhcpObjects != null)
      {
         myCopyDhcpObjects.clear();
      }
      
      if (myOriginIpInfos != null)
      {
         myOriginIpInfos.clear();
      }

      if (myCopyIpInfos != null)
      {
         myCopyIpInfos.clear();
      }

      if (myAddrToObject != null)
      {
         myAddrToObject.clear();
      }

      // To prevent original (remained) model references
      myOrigBts = null;
      myOrigNetmask = null;
      myOrigDhcpBbuClient = null;
      myOrigDhcpLmuClient = null;
      myOrigDhcpRange = null;
      myOrigDhcpRetClient = null;
      myOrigIpNe = null;
      myOrigTrs = null;
      myOrigMwr = null;
      myOrigRnc = null;
      myOrigRet = null;

      GuiHelper.hideBalloonHelp();

      setProcessActions(true);
   }

   /**
    * Initial enabling/disabling of Mwr field is done by this method.
    * 
    * @see ViewBase#setEditingEnabled(boolean)
    */

   public void setEditingEnabled(boolean aIsEnabled)
   {
      // TRS and netmask stay disabled whenever the controller reports the TRS address as not
      // configurable, even if editing is enabled.
      myTrsField.setEnabled(aIsEnabled && myControl.isTrsIpAddrConfigurable());
      myNetmaskSpinner.setEnabled(aIsEnabled && myControl.isTrsIpAddrConfigurable());
      myBtsField.setEnabled(aIsEnabled);
      // The MWR row is shown only when one of unit types 12, 19 or 22 is installed. This flag also
      // controls whether MWR is validated and copied.
      myFtfaOrFtfbInstalled = ModelHelper.isUnitInstalled(myDcnModelGroup, new int[] { 12 })
            || ModelHelper.isUnitInstalled(myDcnModelGroup, new int[] { 19 })
            || ModelHelper.isUnitInstalled(myDcnModelGroup, new int[] { 22 });
      myMwrLabel.setVisible(myFtfaOrFtfbInstalled);
      myMwrFieldPenIconLabel.setVisible(myFtfaOrFtfbInstalled);
      myMwrField.setVisible(myFtfaOrFtfbInstalled);
      myMwrField.setEnabled(aIsEnabled);
      myRncField.setEnabled(aIsEnabled);
      myRetCheckBox.setEnabled(aIsEnabled);
      myBbuCheckBox.setEnabled(aIsEnabled);
      myLmuCheckBox.setEnabled(aIsEnabled);
      myRangeCheckBox.setEnabled(aIsEnabled);
      // The DHCP client fields are editable only when editing is allowed and their own checkbox is
      // ticked.
      myRetField.setEnabled(aIsEnabled && myRetCheckBox.isSelected());
      myBbuField.setEnabled(aIsEnabled && myBbuCheckBox.isSelected());
      myLmuField.setEnabled(aIsEnabled && myLmuCheckBox.isSelected());
      myRangeLowerField.setEnabled(aIsEnabled && myRangeCheckBox.isSelected());
      myRangeUpperField.setEnabled(aIsEnabled && myRangeCheckBox.isSelected());

      myDhcpConfigurationsTable.setEnabled(aIsEnabled);
   }

   /**
    * Stabilizes GUI components enabled states after model changes or state transitions.
    * 
    * @see ViewBase#updateGuiState()
    */

   public void updateGuiState()
   {
      setEditingEnabled(myControl.isModifyingAllowed());

      if (myControl.hasUnsavedChanges())
      {
         // The approval bar stays hidden while operations are still running, even when there are
         // unsaved changes.
         if (!myControl.hasOngoingOperations())
         {
            myApprovalBar.enableButtons();
         }
      }
      else
      {
         myApprovalBar.disableButtons();
      }
   }

   /**
    * Checks whether the changes to be applied from this view are feasible.
    * 
    * @param showError
    *           boolean to control whether error message is to be displayed on screen.
    * 
    * @return boolean indication if the site properties are configured properly.
    */
   public boolean validateChanges(boolean showError)
   {
      IpAddressValidator validator = IpAddressValidatorFactory.getValidator(myDhcpModelGroup.getModelRoot());

      // The shared validator is cleared and set up for every address type before each validation
      // run, so no state is carried over from an earlier run.
      validator.clear();
      validator.initialize(AddressType.TRS_IP);
      validator.initialize(AddressType.BTS_IP);
      validator.initialize(AddressType.MWR_IP);
      validator.initialize(AddressType.RNC_IP);
      validator.initialize(AddressType.DHCP_CONFIG);

      // The three validators short-circuit, so each stops at its first failure and only one
      // balloon is shown. The two ID checks below use the non-short-circuit & so they always run,
      // and they may show their own balloon as well.
      boolean ret = validateSiteAddresses(validator, showError)
            && validateExtEqDhcpConfigurations(validator, showError)
            && validateOtherDhcpConfigurations(validator, showError);

      ret = ret & hasUniqueConfigurationIds(showError);
      ret = ret & hasValidHwConfigurationIds(showError);

      return ret;
   }

   /**
    * Adds to panel all components related to BTS ID parameter
    * 
    * @param aPanel
    *           panel on which the components are added
    * @param aGbcY
    *           grid bag row in which the components are added
    */
   private void addBtsIdComponents(PPanel aPanel, int aGbcY)
   {
      myBtsIdLabel = new PLabel();
      myBtsIdLabel.setName("IpAddressesView.BtsId");
      myBtsIdLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      aPanel.add(myBtsIdLabel, new GridBagConstraints(0, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, myLabelInsets, 0, 0));

      // Add pen icon
      myBtsIdFieldPenIconLabel = new PLabel(myHiddenPenIcon);
      aPanel.add(myBtsIdFieldPenIconLabel, new GridBagConstraints(1, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE, myPenInsets, 0, 0));

      // The BTS ID is limited to 1..65534; the range label below shows the same limits.
      myBtsIdField = new UnsignedIntegerField(1L, 65534L, 4);
      myBtsIdField.setName("BtsId");
      myBtsIdField.setMandatoryEntry(true);
      myBtsIdField.setEditable(true);
      myBtsIdLabel.setLabelFor(myBtsIdField);
      aPanel.add(myBtsIdField, new GridBagConstraints(2, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 12), 0, 0));

      // add range info: eg: (x...y)
      StringBuilder sb = new StringBuilder();
      sb.append("(");
      sb.append(1);
      sb.append("...");
      sb.append(65534);
      sb.append(")");
      myWbtsIdRange = new PLabel(sb.toString());
      myWbtsIdRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      aPanel.add(myWbtsIdRange, new GridBagConstraints(3, aGbcY, 3, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myValueComponentInsets, 0, 0));
   }

   /**
    * Adds to panel all components related to IHSPA notification
    * 
    * @param aPanel
    *           panel on which the components are added
    * @param aGbcY
    *           grid bag row in which the components are added
    */
   private void addIHspaComponents(PPanel aPanel, int aGbcY)
   {
      myIHspaLabel = new PLabel();
      myIHspaLabel.setName("IpAddressesView.IHspaInUse");
      myIHspaLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      aPanel.add(myIHspaLabel, new GridBagConstraints(0, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, myLabelInsets, 0, 0));

      myIHspaStateLabel = new PStaticLabel();
      aPanel.add(myIHspaStateLabel, new GridBagConstraints(2, aGbcY, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(6, 0, 0, 12), 0, 0));
   }

   /**
    * Adds to panel all components related to transport IP address parameter
    * 
    * @param aPanel
    *           panel on which the components are added
    * @param aGbcY
    *           grid bag row in which the components are added
    */
   private void addTrsComponents(PPanel aPanel, int aGbcY)
   {
      PLabel label = new PLabel();
      label.setName("IpAddressesView.Transport");
      label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      aPanel.add(label, new GridBagConstraints(0, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, myLabelInsets, 0, 0));

      // Add pen icon
      myTrsFieldPenIconLabel = new PLabel(myHiddenPenIcon);
      aPanel.add(myTrsFieldPenIconLabel, new GridBagConstraints(1, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE, myPenInsets, 0, 0));

      myTrsField = new PIpAddressField();
      myTrsField.setName("TrsIpAddr");
      myTrsField.setMandatoryEntry(true);
      myTrsField.setEditable(true);
      label.setLabelFor(myTrsField);
      aPanel.add(myTrsField, new GridBagConstraints(2, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(6, 0, 0, 12), 0, 0));

      PLabel labelNetMask = new PLabel("/");
      labelNetMask.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      aPanel.add(labelNetMask, new GridBagConstraints(3, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

      // Add pen icon
      myNetmaskPenIconLabel = new PLabel(myHiddenPenIcon);
      aPanel.add(myNetmaskPenIconLabel, new GridBagConstraints(4, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(6, 0, 0, 3), 0, 0));

      myNetmaskSpinner = new NetmaskSpinner(NETMASK_SPINNER_MINIMUM, NETMASK_SPINNER_MAXIMUM, true);
      myNetmaskSpinner.setName("NetmaskBits");
      myNetmaskSpinner.setBorder(null);
      myNetmaskSpinner.clearSpinner();
      aPanel.add(myNetmaskSpinner, new GridBagConstraints(5, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
   }

   /**
    * Adds to panel all components related to the IP address of BTS
    * 
    * @param aPanel
    *           panel on which the components are added
    * @param aGbcY
    *           grid bag row in which the components are added
    */
   private void addBtsComponents(PPanel aPanel, int aGbcY)
   {
      PLabel label = new PLabel();
      label.setName("IpAddressesView.Bts");
      label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      aPanel.add(label, new GridBagConstraints(0, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            myLabelInsets, 0, 0));

      // Add pen icon
      myBtsFieldPenIconLabel = new PLabel(myHiddenPenIcon);
      aPanel.add(myBtsFieldPenIconLabel, new GridBagConstraints(1, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE, myPenInsets, 0, 0));

      myBtsField = new PIpAddressField();
      myBtsField.setName("BtsIpAddr");
      myBtsField.setMandatoryEntry(false);
      myBtsField.setEditable(true);
      label.setLabelFor(myBtsField);
      aPanel.add(myBtsField, new GridBagConstraints(2, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myValueComponentInsets, 0, 0));
   }

   /**
    * Adds to panel all components related to the IP address of MWR
    * 
    * @param aPanel
    *           panel on which the components are added
    * @param aGbcY
    *           grid bag row in which the components are added
    */
   private void addMwrComponents(PPanel aPanel, int aGbcY)
   {
      myMwrLabel = new PLabel();
      myMwrLabel.setName("IpAddressesView.MWR");
      myMwrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      aPanel.add(myMwrLabel, new GridBagConstraints(0, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myLabelInsets, 0, 0));

      // Add pen icon
      myMwrFieldPenIconLabel = new PLabel(myHiddenPenIcon);
      aPanel.add(myMwrFieldPenIconLabel, new GridBagConstraints(1, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE, myPenInsets, 0, 0));

      myMwrField = new PIpAddressField();
      myMwrField.setName("MwrIpAddr");
      myMwrField.setMandatoryEntry(true);
      myMwrLabel.setLabelFor(myMwrField);
      aPanel.add(myMwrField, new GridBagConstraints(2, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myValueComponentInsets, 0, 0));
   }

   /**
    * Adds to panel all components related to the IP address of RNC
    * 
    * @param aPanel
    *           panel on which the components are added
    * @param aGbcY
    *           grid bag row in which the components are added
    */
   private void addRncComponents(PPanel aPanel, int aGbcY)
   {
      myRncLabel = new PLabel();
      myRncLabel.setName("IpAddressesView.Rnc");
      myRncLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      aPanel.add(myRncLabel, new GridBagConstraints(0, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myLabelInsets, 0, 0));

      // Add pen icon
      myRncFieldPenIconLabel = new PLabel(myHiddenPenIcon);
      aPanel.add(myRncFieldPenIconLabel, new GridBagConstraints(1, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE, myPenInsets, 0, 0));

      myRncField = new PIpAddressField();
      myRncField.setName("RncIpAddr");
      myRncField.setMandatoryEntry(true);
      myRncField.setEditable(true);
      myRncLabel.setLabelFor(myRncField);
      aPanel.add(myRncField, new GridBagConstraints(2, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myValueComponentInsets, 0, 0));
   }

   /**
    * Adds to panel all components related to the IP address of FHA in IHSPA mode
    * 
    * @param aPanel
    *           panel on which the components are added
    * @param aGbcY
    *           grid bag row in which the components are added
    */
   private void addFhaComponents(PPanel aPanel, int aGbcY)
   {
      myFhaLabel = new PLabel();
      myFhaLabel.setName("IpAddressesView.Fha");
      myFhaLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      aPanel.add(myFhaLabel, new GridBagConstraints(0, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myLabelInsets, 0, 0));

      myFhaAddressLabel = new PStaticLabel();
      aPanel.add(myFhaAddressLabel, new GridBagConstraints(2, aGbcY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myValueComponentInsets, 0, 0));
   }

   /**
    * Adds to panel the title related to external equipment section
    * 
    * @param aPanel
    *           panel on which the components are added
    * 
    */
   private void addExtEquipTitle(PPanel aPanel)
   {
      PLabel label = new PLabel(myResourceBundle.getString("IpAddressesView.ExternalEquipmentIpAddrViaDhcpTitle_Text"));
      label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      label.setLabelTextBold();
      aPanel.add(label, new GridBagConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            myTitleInsets, 0, 0));
   }

   /**
    * Adds to panel all components related to the accquired IP address of RET
    * 
    * @param aPanel
    *           panel on which the components are added
    * 
    */
   private void addRetComponents(PPanel aPanel)
   {
      myRetCheckBox = new JCheckBox();
      myRetCheckBox.setName("IpAddressesView.RetLabel"); //$NON-NLS-1$
      aPanel.add(myRetCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myIndentValueComponentInsets, 0, 0));

      // Add pen icon
      myRetFieldPenIconLabel = new PLabel(myHiddenPenIcon);
      aPanel.add(myRetFieldPenIconLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE, myPenInsets, 0, 0));

      myRetField = new PIpAddressField();
      myRetField.setName("RetIpAddr");
      myRetField.setEditable(true);
      myRetField.setVisible(true);
      aPanel.add(myRetField, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myValueComponentInsets, 0, 0));
   }

   /**
    * Adds to panel all components related to the accquired IP address of BBU
    * 
    * @param aPanel
    *           panel on which the components are added
    * 
    */
   private void addBbuComponents(PPanel aPanel)
   {
      myBbuCheckBox = new JCheckBox();
      myBbuCheckBox.setName("IpAddressesView.BbuLabel"); //$NON-NLS-1$
      aPanel.add(myBbuCheckBox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myIndentValueComponentInsets, 0, 0));

      // Add pen icon
      myBbuFieldPenIconLabel = new PLabel(myHiddenPenIcon);
      aPanel.add(myBbuFieldPenIconLabel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE, myPenInsets, 0, 0));

      myBbuField = new PIpAddressField();
      myBbuField.setName("BbuIpAddr");
      myBbuField.setEditable(true);
      myBbuField.setVisible(true);
      aPanel.add(myBbuField, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myValueComponentInsets, 0, 0));
   }

   /**
    * Adds to panel all components related to the accquired IP address of LMU
    * 
    * @param aPanel
    *           panel on which the components are added
    * 
    */
   private void addLmuComponents(PPanel aPanel)
   {
      myLmuCheckBox = new JCheckBox();
      myLmuCheckBox.setName("IpAddressesView.LmuLabel"); //$NON-NLS-1$
      aPanel.add(myLmuCheckBox, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myIndentValueComponentInsets, 0, 0));

      // Add pen icon
      myLmuFieldPenIconLabel = new PLabel(myHiddenPenIcon);
      aPanel.add(myLmuFieldPenIconLabel, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE, myPenInsets, 0, 0));

      myLmuField = new PIpAddressField();
      myLmuField.setName("LmuIpAddr");
      myLmuField.setEditable(true);
      myLmuField.setVisible(true);
      aPanel.add(myLmuField, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myValueComponentInsets, 0, 0));
   }

   /**
    * Adds to panel all components related to the accquired IP addresses for other equipment
    * 
    * @param aPanel
    *           panel on which the components are added
    * 
    */
   private void addRangeComponents(PPanel aPanel)
   {
      myRangeCheckBox = new JCheckBox();
      myRangeCheckBox.setName("IpAddressesView.RangeLabel"); //$NON-NLS-1$
      aPanel.add(myRangeCheckBox, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, myIndentValueComponentInsets, 0, 0));

      // Add pen icon
      myRangeFieldPenIconLabel = new PLabel(myHiddenPenIcon);
      aPanel.add(myRangeFieldPenIconLabel, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE, myPenInsets, 0, 0));

      PPanel myRangeFieldPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

      myRangeLowerField = new PIpAddressField();
      myRangeLowerField.setName("IpRangeStartAddr");
      myRangeLowerField.setEditable(true);
      myRangeLowerField.setVisible(true);
      myRangeFieldPanel.add(myRangeLowerField);

      myHyphenFieldMark = new PLabel("  -  ");
      myHyphenFieldMark.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      myHyphenFieldMark.setVisible(true);
      myRangeFieldPanel.add(myHyphenFieldMark);

      myRangeUpperField = new PIpAddressField();
      myRangeUpperField.setName("IpRangeEndAddr");
      myRangeUpperField.setEditable(true);
      myRangeUpperField.setVisible(true);
      myRangeFieldPanel.add(myRangeUpperField);
      aPanel.add(myRangeFieldPanel, new GridBagConstraints(2, 4, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(6, 0, 0, 8), 0, 0));

   }

   /**
    * Adds to panel all components related to external equipments Dhcp Table
    * 
    * @param aPanel
    *           panel on which the components are added
    * 
    */
   private void addDhcpTableComponents(PPanel aPanel)
   {
      // Dhcp table.
      PLabel label = new PLabel();
      label.setName("IpAddressesView.OtherIpAddressesViaDhcpTitle");
      label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      label.setLabelTextBold();
      aPanel.add(label, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            myTitleInsets, 0, 0));

      buildDhcpConfigurationTable();

      PPanel tempPanel = new PPanel(new BorderLayout());
      tempPanel.add(myDhcpConfigurationsTable.getTableHeader(), BorderLayout.NORTH);
      tempPanel.add(myDhcpConfigurationsTable, BorderLayout.CENTER);
      label.setLabelFor(tempPanel);
      aPanel.add(tempPanel, new GridBagConstraints(0, 3, 2, 1, 0, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, myIndentValueComponentInsets, 0, 0));
   }

   // from PViewBase

   /**
    * 
    * @see ViewBase#buildContentArea()
    */
   protected JPanel buildContentArea()
   {
      JPanel contentAreaPanel = new JPanel(new BorderLayout());

      // Load pen icons
      myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
      myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");

      int width = myPenIcon.getIconWidth();
      // Pen insets are reduced by the icon width so that the icon ends at the same 12-pixel margin
      // the labels use.
      myPenInsets = new Insets(6, 12 - width, 0, 3);

      PPanel contentPanel = new PPanel(new GridBagLayout());

      PPanel sitePanel = new PPanel(new GridBagLayout());

      PPanel dhcpPanel = new PPanel(new GridBagLayout());

      int sRow = 0;

      // Empty label used as a gap above the first row
      sitePanel.add(new PLabel(), new GridBagConstraints(0, sRow, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
      sRow++;

      // BTS ID parameter components
      addBtsIdComponents(sitePanel, sRow);
      sRow++;

      // IHSPA components
      addIHspaComponents(sitePanel, sRow);
      sRow++;

      // Init transport IP address field.
      addTrsComponents(sitePanel, sRow);
      sRow++;

      // Init BTS IP address field.
      addBtsComponents(sitePanel, sRow);
      sRow++;

      // Init MWR IP address field.
      addMwrComponents(sitePanel, sRow);
      sRow++;

      // Init RNC IP address or FHA field.
      addRncComponents(sitePanel, sRow);
      sRow++;
      addFhaComponents(sitePanel, sRow);
      sRow++;

      // Add Ext eq title
      addExtEquipTitle(dhcpPanel);

      // Add RET components
      addRetComponents(dhcpPanel);

      // Add BBU components
      addBbuComponents(dhcpPanel);

      // Add LMU components
      addLmuComponents(dhcpPanel);

      // Add Range components
      addRangeComponents(dhcpPanel);

      contentPanel.add(sitePanel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      contentPanel.add(dhcpPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      // Add DHCP configuration table
      addDhcpTableComponents(contentPanel);

      PPanel emptyPanel1 = new PPanel();
      PPanel emptyPanel2 = new PPanel();
      contentPanel.add(emptyPanel1, new GridBagConstraints(2, 4, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      contentPanel.add(emptyPanel2, new GridBagConstraints(0, 4, 1, 1, 0, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.VERTICAL, new Insets(0, 0, 12, 0), 0, 0));

      JScrollPane contentPane = new JScrollPane(contentPanel);
      contentPane.setViewportBorder(BorderFactory.createEmptyBorder());

      contentAreaPanel.add(contentPane, BorderLayout.CENTER);

      return contentAreaPanel;
   }

   protected void applyRequest()
   {
      // An unfinished table cell edit is committed first, so its value is part of the apply.
      if (myDhcpConfigurationsTable.isEditing())
      {
         myDhcpConfigurationsTable.getCellEditor().stopCellEditing();
      }

      super.applyRequest();
   }

   /**
    * Returns the view's controller.
    * 
    * @return the view's controller.
    */
   protected IpAddressesControl getIpAddressController()
   {
      return myControl;
   }

   /**
    * Informs listeners that the user has made modifications in the view.
    * 
    * @param notEmpty
    *           indicates the fact that we have a modified object
    */
   protected void viewEditedNotify(boolean notEmpty)
   {
      myControl.viewEditedNotify(notEmpty);
   }

   /**
    * Checks whether modifications of DHCP configurations and related DCN objects exist.
    * 
    * @return <code>true</code> whether modifications exist.
    */
   protected boolean doModificationsExist()
   {
      return doDhcpModificationsExist() || doDcnModificationsExist();
   }

   /**
    * Checks that data input by user in the UI is valid for each field separately so that Apply can be done.
    * 
    * @return <code>true</code>if data is valid
    */
   protected boolean isApplyAllowed()
   {
      // The BTS ID is checked only while its field is visible, that is in IUB_IP mode.
      boolean isIHspaSiteWbtsIdValid = (!myBtsIdField.isVisible()) || (!myBtsIdField.isInvalidOrMissing());

      boolean isAllowed = isIHspaSiteWbtsIdValid && (!myTrsField.isInvalidOrMissing()) && (!myBtsField.isInvalidOrMissing())
            && (!myFtfaOrFtfbInstalled || !myMwrField.isInvalidOrMissing()) && areDhcpClientAddressesValid()
            && myDhcpConfigurationsTableModel.isApplyAllowed()
            && !myNetmaskSpinner.isInvalidOrMissing();

      // the RNC address is checked only for ordinary sites
      if (isAllowed && !myDcnModelGroup.isIHspaUsed())
      {
         isAllowed = !myRncField.isInvalidOrMissing();
      }

      return isAllowed;
   }

   /**
    * Returns the modified (edited ) DHCP configuration objects.
    * 
    * @return the modified DHCP configuration objects.
    */
   protected List<DhcpConfiguration> getModifiedDhcps()
   {
      List<DhcpConfiguration> configurations = new ArrayList<DhcpConfiguration>();
      // createCopyDhcpObjets rebuilds myCopyDhcpObjects from the current fields on each call.
      List<DhcpConfiguration> dhcpList = createCopyDhcpObjets();

      DhcpConfiguration current;

      /* Add the editable RET, BBU, LMU and range configurations */
      for (DhcpConfiguration edited : dhcpList)
      {
         current = findCurrentDhcpConfig(edited);

         // A configuration is reported when it is new (no model counterpart), marked deleted, or
         // different from the model version.
         if (current == null || edited.isDeleted() || current.isModified(edited))
         {
            configurations.add(edited);
         }
      }

      /* Add the configurations of the table */
      configurations.addAll(myDhcpConfigurationsTableModel.getModifiedDhcpConfigurations());

      return configurations;
   }

   /**
    * Returns the modified (edited ) DCN objects.
    * 
    * @return the modified DCN objects.
    */
   protected List<IpInfo> getModifiedDcns()
   {
      List<IpInfo> editedIpInfos = new ArrayList<IpInfo>();

      // This rebuilds the copies in myCopyIpInfos from the current fields before they are
      // compared.
      createCopyIpInfos();

      for (IpInfo iInfo : myCopyIpInfos.values())
      {
         IpInfo current = findCurrentIpInfo(iInfo);

         // As with DHCP, an IP info counts as edited when it is new, deleted, or differs from its
         // original.
         if (current == null || iInfo.isDeleted() || current.isModified(iInfo))
         {
            editedIpInfos.add(iInfo);
         }
      }

      return editedIpInfos;
   }
   
   protected IpNe getModifiedIpNe()
   {
	   if(myOrigIpNe!=null)
	   {
		   // The copy is taken from the original itself, so nothing in this method changes it
		   // before the comparison.
		   IpNe modifiedIpNe = (IpNe) myOrigIpNe.getCopy();
		   if(myOrigIpNe.isModified(modifiedIpNe))
		   {
			   return modifiedIpNe;
		   }
	   }
	   return null;
   }

   /**
    * Removes address and the linked subnet object from the map if the map contains the address.
    * 
    * @param aAddr
    *           the address.
    */
   protected void removeFromVolatileAddrToSubnetObjectsMap(IpAddress aAddr)
   {
      // Empty addresses are skipped because they have no meaningful numeric key in the map.
      if (!aAddr.isEmpty())
      {
         Long longAddr = Long.valueOf(aAddr.getAddressLong());
         myAddrToObject.remove(longAddr);
      }
   }

   /**
    * Checks whether address and the linked subnet object exist in the map and if does not, puts the into map.
    * 
    * @param aAddr
    *           the address.
    * @param subnetObject
    *           the object (TRS, BTS, etc.) which has aAddr assigned.
    */
   protected void putIntoVolatileAddrToSubnetObjectsMap(IpAddress aAddr, String subnetObject)
   {
      Long addr = aAddr.getAddressLong();

      // The first owner of an address keeps it. A later put for the same address with a different
      // object is ignored, so callers that reassign must remove the address first.
      if (!myAddrToObject.containsKey(addr))
      {
         myAddrToObject.put(addr, subnetObject);
      }
   }

   /**
    * Get the PComponent needed to request focus for it in case of inconsistency identified for address
    * 
    * @param aAddress
    *           the address identifier used to assign it a subnet object in map
    * @return Swing component whose focus should be requested
    */
   protected JComponent getErrorComponent(String aAddress)
   {
      PIpAddressField cmp = null;

      if (aAddress.equals(TRS))
      {
         cmp = myTrsField;
      }
      else if (aAddress.equals(RNC))
      {
         cmp = myRncField;
      }
      else if (aAddress.equals("RET1"))
      {
         cmp = myRetField;
      }
      else if (aAddress.equals("BBU"))
      {
         cmp = myBbuField;
      }
      else if (aAddress.equals("LMU"))
      {
         cmp = myLmuField;
      }
      else if (aAddress.equals(RANGE_LOWER))
      {
         cmp = myRangeLowerField;
      }
      else if (aAddress.equals(RANGE_UPPER))
      {
         cmp = myRangeUpperField;
      }
      return cmp;
   }

   /**
    * Check the validity of a single ip address (including by mask).
    * 
    * @param aLinkedAddress
    *           the address identifier which is used to update the map of validated addresses
    * @param aAddress
    *           the address to check
    * @param displayMsg
    *           boolean value to allow or inihibit display of error message in case wrong address is provided.
    * @return boolean value indicating the address validity
    */
   protected boolean isSingleIpAddrAllowed(Object aLinkedAddress, IpAddress aAddress, boolean displayMsg)
   {
      boolean toReturn = true;

      if (aAddress == null || aAddress.isEmpty())
      {
         return false;
      }

      // Any non-null result from GuiHelper means the address is rejected as a resource.
      Object wrong = GuiHelper.isValidIpAddressResource(aAddress);
      if (wrong != null)
      {
         if (displayMsg)
         {
            updateSelectionBackgroundAndWarningMsg(aLinkedAddress);
         }

         toReturn = false;
      }

      return toReturn;
   }

   /**
    * Check whether new ip address is ok with existing addresses.
    * 
    * @param aLinkedAddress
    *           the address identifier which is used to update the map of validated addresses and for which has to be
    *           filtered results (ex: dhcp addresses from table)
    * @param aAddress
    *           the address to checked
    * @param displayMsg
    *           boolean value to allow or inihibit display of error message in case wrong address is provided.
    * @return boolean value indicating whether address may be added in list of addresses
    */
   protected boolean isIpAddrAdequateWithOthers(Object aLinkedAddress, IpAddress aAddress, boolean displayMsg)
   {
      boolean toReturn = true;

      if (aAddress == null || aAddress.isEmpty())
      {
         return false;
      }

      long longAddr = aAddress.getAddressLong();
      // Precedence is (A && B) || (C && D). Every object except TRS must lie in the TRS subnet,
      // and addresses for objects other than the table itself must not already be used in the DHCP
      // table. The identifiers are compared with != on purpose: callers pass these same constant
      // fields, so identity matches.
      if (	  aLinkedAddress != TRS &&
    		  !isSiteLocalAddress(longAddr) 
    		  || 
    		  (aLinkedAddress != DHCP_TABLE_ID && aLinkedAddress != DHCP_TABLE_ADDR) && isAddressInTable(aAddress))
      {
         toReturn = false;
      }
      else
      {
         // Map contains ip address in list but it is related to different
         // object
         if (myAddrToObject.containsKey(new Long(longAddr))
               && !aLinkedAddress.equals(myAddrToObject.get(new Long(longAddr))))
         {
            toReturn = false;
         }
      }

      if (!toReturn && displayMsg)
      {
         updateSelectionBackgroundAndWarningMsg(aLinkedAddress);
      }

      return toReturn;
   }

   /**
    * Refresh the warning message in case of invalid IP address.
    * 
    * @param aAddress
    *           the address identifier for which warning message is to be refreshed (it may be empty string but not
    *           null).
    */
   protected void updateWarnings(String aAddress)
   {
      JComponent cmp = null;
      String message = null;

      if (aAddress.equals("RET1") || aAddress.equals("BBU") || aAddress.equals("LMU") || aAddress.equals(RNC)
            || aAddress.equals(RANGE_LOWER) || aAddress.equals(RANGE_UPPER))
      {
         message = myResourceBundle.getString(PART_OF_SUBNET_WARNING);
         cmp = getErrorComponent(aAddress);
      }
      else if (aAddress.equals(DHCP_TABLE_ADDR))
      {
         message = myResourceBundle.getString(PART_OF_SUBNET_WARNING);

         int gui_column = 0;
         // The table scrolls to the first invalid row before the balloon opens, so the balloon
         // points at a visible row.
         myDhcpConfigurationsTable.scrollRectToVisible(myDhcpConfigurationsTable.getCellRect(myDhcpConfigurationsTableModel.getFirstInvalidLine(), gui_column, true));

         GuiHelper.showBalloonHelpForTable(myDhcpConfigurationsTable, myDhcpConfigurationsTableModel
               .getFirstInvalidLine(), 3, 
               getParentFrame(), myResourceBundle, message, "");
      }
      else if (aAddress.equals(TRS))
      {
         cmp = myTrsField;
      }
      else if (aAddress.equals(BTS))
      {
         message = myResourceBundle.getString(BTS_ADDR_FORBIDDEN_WARNING);
         cmp = myBtsField;
      }
      else if (aAddress.equals(RANGE))
      {
         message = myResourceBundle.getString(RANGE_ADDR_FORBIDDEN_WARNING);
         cmp = myRangeLowerField;
      }
      else if (aAddress.equals(RANGE_AREA))
      {
         message = myResourceBundle.getString(RANGE_AREA_FORBIDDEN_WARNING);
         cmp = myRangeUpperField;
      }
      else if (aAddress.equals(DHCP_TABLE_ID))
      {
         message = myResourceBundle.getString(CLIENT_IDS_FORBIDDEN_WARNING);

         int gui_column = 0;

         myDhcpConfigurationsTable.scrollRectToVisible(myDhcpConfigurationsTable.getCellRect(myDhcpConfigurationsTableModel.getFirstInvalidLine(), gui_column, true));

         GuiHelper.showBalloonHelpForTable(myDhcpConfigurationsTable, myDhcpConfigurationsTableModel
               .getFirstInvalidLine(), 2, 
               getParentFrame(), myResourceBundle, message, "");
      }
      else
      {
         // An empty or unknown identifier hides any open balloon; the delete handlers use "" for
         // exactly this.
         GuiHelper.hideBalloonHelp();
      }

      if ((message != null) && (cmp != null))
      {
         GuiHelper.showBalloonHelp(cmp, getParentFrame(), myResourceBundle, message, "");
      }
   }

   /**
    * Validates string as hexa id parameter for dhcp configuration on HW.
    * 
    * @param aValue
    *           the value to validate
    * @return string validated, with wrong characters replaced by corresponding characters from min limit (ex. "0" for
    *         hexa numbers).
    */
   protected String validateHexId(String aValue)
   {
      String allowedMap = new String(ALLOWED_HEXID_CHARS);

      char[] mapValChars = aValue.toCharArray();

      for (int i = 0; i < mapValChars.length; i++)
      {
         // Colons are kept as separators. Any character outside upper-case 0-9 and A-F becomes
         // '0', so lower-case hex digits are replaced as well.
         if ((allowedMap.indexOf(mapValChars[i]) == -1) && (mapValChars[i] != ':'))
         {
            // We do not support replace-on-the-fly thus we do not verify the
            // type to which this character belongs to and replace in
            // corespondence (e.g.: number for hexa numbers)
            mapValChars[i] = '0';
         }
      }

      return new String(mapValChars);
   }

   /**
    * Cancels the editing of the DHCP table and the request.
    * 
    * @see ViewBase#cancelRequest()
    */
   protected void cancelRequest()
   {
      if (myControl != null)
      {
         // Unlike apply, cancel throws away any unfinished table cell edit.
         cancelTableEditing();
         super.cancelRequest();
      }
   }

   /**
    * Checks whether the addresses of DHCP clients are syntactically valid (except the addresses of the table).
    * 
    * @return <code>true</code> whether the addresses of DHCP clients are valid.
    */
   private boolean areDhcpClientAddressesValid()
   {
      return (!myRetField.isInvalidOrMissing()) && (!myBbuField.isInvalidOrMissing())
            && (!myLmuField.isInvalidOrMissing()) && (!myRangeLowerField.isInvalidOrMissing())
            && (!myRangeUpperField.isInvalidOrMissing());
   }

   /**
    * Checks whether the DHCP configurations have modifications.
    * 
    * @return <code>true</code> whether modifications of DHCP configurations exist.
    */
   private boolean doDhcpModificationsExist()
   {
      // The flag slots are 0 RET, 1 BBU, 2 LMU, 3 range, 4 DHCP table.
      boolean[] modificationExistsFlags = new boolean[5];

      /* Check the external equipment configurations */
      if (!myRetCheckBox.isSelected())
      {
         // checkbox was deselected -> modifications are made if the object
         // existed before the change
         modificationExistsFlags[0] = (null != myOrigDhcpRetClient);
      }
      else
      {
         // checkbox was selected -> modifications are made if the old IP
         // address was different from the new one
         modificationExistsFlags[0] = ((null == myOrigDhcpRetClient) || (!myOrigDhcpRetClient.getIpAddress()
               .getAddress().equals(myRetField.getAddress())));
      }

      if (!myBbuCheckBox.isSelected())
      {
         // checkbox was deselected -> modifications are made if the object
         // existed before the change
         modificationExistsFlags[1] = (null != myOrigDhcpBbuClient);
      }
      else
      {
         // checkbox was selected -> modifications are made if the old IP
         // address was different from the new one
         modificationExistsFlags[1] = ((null == myOrigDhcpBbuClient) || (!myOrigDhcpBbuClient.getIpAddress()
               .getAddress().equals(myBbuField.getAddress())));
      }

      if (!myLmuCheckBox.isSelected())
      {
         // checkbox was deselected -> modifications are made if the object
         // existed before the change
         modificationExistsFlags[2] = (null != myOrigDhcpLmuClient);
      }
      else
      {
         // checkbox was selected -> modifications are made if the old IP
         // address was different from the new one
         modificationExistsFlags[2] = ((null == myOrigDhcpLmuClient) || (!myOrigDhcpLmuClient.getIpAddress()
               .getAddress().equals(myLmuField.getAddress())));
      }

      if (!myRangeCheckBox.isSelected())
      {
         // checkbox was deselected -> modifications are made if the object
         // existed before the change
         modificationExistsFlags[3] = (null != myOrigDhcpRange);
      }
      else
      {
          // checkbox was selected -> modifications are made if the old IP
          // addresses were different from the new ones
          modificationExistsFlags[3] = ((null == myOrigDhcpRange)
                  || (!myOrigDhcpRange.getStartIpAddress().getAddress().equals(myRangeLowerField.getAddress()))
                  || (!myOrigDhcpRange.getEndIpAddress().getAddress().equals(myRangeUpperField.getAddress())));
      }

      /* Check whether any configuration in GUI table was changed */
      modificationExistsFlags[4] = myDhcpConfigurationsTableModel.hasModifiedObjects();

      boolean foundModification = false;
      // The first true flag wins; the loop stops there, so the result is the OR of all flags.
      for (boolean modificationExists : modificationExistsFlags)
      {
         foundModification = modificationExists;
         if (foundModification)
         {
            break;
         }
      }

      return foundModification;
   }

   /**
    * Looks inside DHCP model and tries to find the version of "current" configuration before editing.
    * 
    * @param aDhcpConfig
    *           the edited configuration object
    * @return found current DHCP configuration
    */
   private DhcpConfiguration findCurrentDhcpConfig(DhcpConfiguration aDhcpConfig)
   {
      if (aDhcpConfig instanceof DhcpClientIdConfig)
      {
         return myDhcpModelGroup.findDhcpConfigurationByClientId(((DhcpClientIdConfig) aDhcpConfig).getIdentifier());
      }
      else if (aDhcpConfig instanceof DhcpIpRangeConfig)
      {
         return getDhcpIpRangeConfigFromModel();
      }
      else if (aDhcpConfig instanceof DhcpHwIdConfig)
      {
         return myDhcpModelGroup.findDhcpConfigurationByHwId(((DhcpHwIdConfig) aDhcpConfig).getIdentifier());
      }

      return null;
   }

   /**
    * Checks whether modifications in DCN objects exist.
    * 
    * @return <code>true</code> whether modifications in DCN objects exist.
    */
   private boolean doDcnModificationsExist()
   {
      boolean[] modificationExistsFlags = new boolean[5];
      boolean foundModification;

      // When there is no stored TRS address, the TRS counts as changed as soon as either the
      // address or the mask has been filled in.
      if ((myOrigTrs == null) || (myOrigTrs.getPublicIpAddress().isEmpty()))
      {
         // Without an original address the TRS is modified unless both the
         // address field and the netmask are empty
         modificationExistsFlags[0] = !((myTrsField.getAddress().equals("")) && getNetmaskAddress().equals(
               SubnetMask.EMPTY_NETMASK));
      }
      else
      {
         modificationExistsFlags[0] = !((myOrigTrs.getPublicIpAddress().getAddress().equals(myTrsField.getAddress())) && (myOrigTrs
               .getNetmask().equals(getNetmaskAddress())));
      }

      if ((myOrigBts == null) || (myOrigBts.getPublicIpAddress().isEmpty()))
      {
         modificationExistsFlags[1] = !(myBtsField.getAddress().equals(""));
      }
      else
      {
         modificationExistsFlags[1] = !((myOrigBts.getPublicIpAddress().getAddress().equals(myBtsField.getAddress())));
      }

      // check also BTS ID parameter as value if we use direct IUB transport mode
      if ((myOrigIpNe != null) && myOrigIpNe.getTransportMode() == IpNe.TransportMode.IUB_IP)
      {
         if ((myOrigBts != null) && myOrigBts.getDeviceId() != null && myOrigBts.getDeviceId().length() != 0)
         {
            modificationExistsFlags[4] = !(myOrigBts.getDeviceId().equals(myBtsIdField.getText()));
         }
         else
         {
            modificationExistsFlags[4] = myBtsIdField.getValue() != null;
         }
      }

      // MWR changes count only when its field is shown, that is when one of the unit types 12, 19
      // or 22 is installed.
      if(myFtfaOrFtfbInstalled)
      {
          if ((myOrigMwr == null) || (myOrigMwr.getPublicIpAddress().isEmpty()))
          {
              modificationExistsFlags[2] = !(myMwrField.getAddress().equals(""));
          }
          else
          {
             modificationExistsFlags[2] = !((myOrigMwr.getPublicIpAddress().getAddress().equals(myMwrField.getAddress())));
          }
      }
      
      if ((myOrigRnc == null) || (myOrigRnc.getPublicIpAddress().isEmpty()))
      {
         modificationExistsFlags[3] = !(myRncField.getAddress().equals(""));
      }
      else
      {
         modificationExistsFlags[3] = !(myOrigRnc.getPublicIpAddress().getAddress().equals(myRncField.getAddress()));
      }


      for (boolean modificationExists : modificationExistsFlags)
      {
         foundModification = modificationExists;
         if (foundModification)
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Looks inside DCN model and tries to find the version of "current" IP info from MOM before editing.
    * 
    * @param aIpInfo
    *           the edited IP info
    * @return a DCN object with the specified type or <code>null</code> if it was not found.
    */
   private IpInfo findCurrentIpInfo(IpInfo aIpInfo)
   {
      for (IpInfo iInfo : myOriginIpInfos)
      {
         if (aIpInfo.equals(iInfo))
         {
            return iInfo;
         }
      }

      return null;
   }

   /**
    * Populates the addresses of transport, RNC, BTS and MWR with existing database address.
    */
   private void initManadatoryAddresses()
   {
      if ((myOrigTrs != null) && !myOrigTrs.getPublicIpAddress().isEmpty())
      {
         putIntoVolatileAddrToSubnetObjectsMap(myOrigTrs.getPublicIpAddress(), TRS);
         myTrsField.setAddress(myOrigTrs.getPublicIpAddress().getAddress());
      }

      if ((myOrigRnc != null) && !myOrigRnc.getPublicIpAddress().isEmpty())
      {
         if (isSiteLocalAddress(myOrigRnc.getPublicIpAddress().getAddressLong()))
         {
            putIntoVolatileAddrToSubnetObjectsMap(myOrigRnc.getPublicIpAddress(), RNC);
         }
         myRncField.setAddress(myOrigRnc.getPublicIpAddress().getAddress());
      }

      if ((myOrigBts != null) && !myOrigBts.getPublicIpAddress().isEmpty())
      {
         putIntoVolatileAddrToSubnetObjectsMap(myOrigBts.getPublicIpAddress(), BTS);
         myBtsField.setAddress(myOrigBts.getPublicIpAddress().getAddress());
      }

      if ((myOrigMwr != null) && !myOrigMwr.getPublicIpAddress().isEmpty())
      {
         if (isSiteLocalAddress(myOrigMwr.getPublicIpAddress().getAddressLong()))
         {
            putIntoVolatileAddrToSubnetObjectsMap(myOrigMwr.getPublicIpAddress(), MWR);
         }
         myMwrField.setAddress(myOrigMwr.getPublicIpAddress().getAddress());
      }

   }

   /**
    * Initializes the edit field used to display FHA IP address in in IHSPA mode
    */
   private void initFhaAddress()
   {
      if (myDcnModelGroup.isIHspaUsed())
      {
         IpInfo iphspaInfo = myDcnModelGroup.findIpInfo("IHspaIpInfo");
        
         // In IHSPA mode an IHspaIpInfo object is expected to exist; no null check is made.
         myFhaAddressLabel.setText(iphspaInfo.getPublicIpAddress().getAddress());

         // Show FHA edit field and hide RNC edit field
         myFhaLabel.setVisible(true);
         myFhaAddressLabel.setVisible(true);
         myRncField.setVisible(false);
         myRncFieldPenIconLabel.setVisible(false);
         myRncLabel.setVisible(false);
      }
      else
      {
         // Show RNC edit field and hide FHA edit field
         myFhaLabel.setVisible(false);
         myFhaAddressLabel.setVisible(false);
         myRncField.setVisible(true);
         myRncFieldPenIconLabel.setVisible(true);
         myRncLabel.setVisible(true);
      }
   }

   /**
    * Populates also BTS ID field if BTS ID parameter configured
    */
   private void initBtsId()
   {
      if ((myDcnModelGroup.getIpNe()!=null) && (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP))
      {
         if ((this.myOrigBts != null) && (myOrigBts.getDeviceId() != null) && !myOrigBts.getDeviceId().isEmpty())
         {
            // A non-numeric device ID is treated as no original value and leaves the field empty.
            try
            {
               myBtsIdField.setValue(Long.valueOf(myOrigBts.getDeviceId()));
            }
            catch (NumberFormatException nfe)
            {
               // no valid original BTS ID
            }
         }
         myBtsIdField.setVisible(true);
         myBtsIdFieldPenIconLabel.setVisible(true);
         myBtsIdLabel.setVisible(true);
         myWbtsIdRange.setVisible(true);
      }
      else
      {
         myBtsIdField.setVisible(false);
         myBtsIdFieldPenIconLabel.setVisible(false);
         myBtsIdLabel.setVisible(false);
         myWbtsIdRange.setVisible(false);
      }
   }

   /**
    * Initializes the edit fields of the RET, BBU and LMU addresses.
    */
   private void initStaticDhcpClientAddresses()
   {
      initRetAddress();
      initBbuAddress();
      initLmuAddress();
   }

   /**
    * Initializes the edit fields used to display RET address.
    */
   private void initRetAddress()
   {
      IpAddress aAddr;

      if (null != myOrigDhcpRetClient)
      {
         myRetCheckBox.setSelected(true);

         aAddr = myOrigDhcpRetClient.getIpAddress();

         myRetField.setEnabled(true);

         // A client stored without an address is given the first free subnet address, so the field
         // is never left empty while its checkbox is ticked, as long as the subnet has room.
         if (aAddr.isEmpty())
         {
            aAddr = getFirstFreeAddrFromSubnet("RET1");
         }

         putIntoVolatileAddrToSubnetObjectsMap(aAddr, "RET1");
         myRetField.setAddress(aAddr.getAddress());
      }
      else
      {
         myRetCheckBox.setSelected(false);
         myRetField.setAddress("");
         myRetField.setEnabled(false);
      }
   }

   /**
    * Initializes the edit fields used to display BBU address.
    */
   private void initBbuAddress()
   {
      IpAddress aAddr;

      if (null != myOrigDhcpBbuClient)
      {
         myBbuCheckBox.setSelected(true);

         aAddr = myOrigDhcpBbuClient.getIpAddress();

         myBbuField.setEnabled(true);

         if (aAddr.isEmpty())
         {
            aAddr = getFirstFreeAddrFromSubnet("BBU");
         }

         putIntoVolatileAddrToSubnetObjectsMap(aAddr, "BBU");
         myBbuField.setAddress(aAddr.getAddress());
      }
      else
      {
         myBbuCheckBox.setSelected(false);
         myBbuField.setAddress("");
         myBbuField.setEnabled(false);
      }
   }

   /**
    * Initializes the edit fields used to display LMU address.
    */
   private void initLmuAddress()
   {
      IpAddress aAddr;

      if (null != myOrigDhcpLmuClient)
      {
         myLmuCheckBox.setSelected(true);
         myLmuField.setEnabled(true);

         aAddr = myOrigDhcpLmuClient.getIpAddress();

         if (aAddr.isEmpty())
         {
            aAddr = getFirstFreeAddrFromSubnet("LMU");
         }

         putIntoVolatileAddrToSubnetObjectsMap(aAddr, "LMU");
         myLmuField.setAddress(aAddr.getAddress());
      }
      else
      {
         myLmuCheckBox.setSelected(false);
         myLmuField.setAddress("");
         myLmuField.setEnabled(false);
      }
   }

   /**
    * Initializes fields used to display DHCP ip range.
    */
   private void initRange()
   {
      IpAddress strAddr;
      IpAddress endAddr;

      if (null != myOrigDhcpRange)
      {
         enableRangeFields(true);

         strAddr = myOrigDhcpRange.getStartIpAddress();
         endAddr = myOrigDhcpRange.getEndIpAddress();

         // A stored range with either limit missing is replaced by a single-address range at the
         // first free address. If none is free, both fields stay empty and nothing is recorded in
         // the map.
         if (strAddr.isEmpty() || endAddr.isEmpty())
         {
            // Incomplete range: use the first free address for both limits
            strAddr = getFirstFreeAddrFromSubnet(RANGE_LOWER);
            endAddr = strAddr;
         }

         if (!strAddr.isEmpty() && !endAddr.isEmpty())
         {
            putIntoVolatileAddrToSubnetObjectsMap(strAddr, RANGE_LOWER);
            putIntoVolatileAddrToSubnetObjectsMap(endAddr, RANGE_UPPER);
         }
         else
         {
            myRangeLowerField.setText("");
            myRangeUpperField.setText("");
         }

         myRangeLowerField.setAddress(strAddr.getAddress());
         myRangeUpperField.setAddress(endAddr.getAddress());
      }
      else
      {
         myRangeLowerField.setAddress("");
         myRangeUpperField.setAddress("");
         enableRangeFields(false);
      }
   }

   /**
    * Builds the DHCP configuration table.
    */
   private void buildDhcpConfigurationTable()
   {
      myDhcpConfigurationsTableModel = new DhcpConfigurationsTableModel(this);

      myDhcpConfigurationsTable = new PEditTable(myDhcpConfigurationsTableModel);
      myDhcpConfigurationsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      myDhcpConfigurationsTable.setTableColumnArray(myDhcpConfigurationsTableModel.getTableColumns());
      myDhcpConfigurationsTable.setRowSelectionAllowed(false);
      myDhcpConfigurationsTable.setColumnSelectionAllowed(false);
      myDhcpConfigurationsTable.getTableHeader().setReorderingAllowed(false);

      // Client IDs in the table are limited to 20 characters. The allowed-character array looks
      // like range limits (a-z, A-Z, 0-9) passed to TextDocument.
      PTextField tfId = new PTextField(IpAddressesView.TEXT_FIELDS_FIXED_LENGTH);
      tfId.setDocument(new TextDocument(IpAddressesView.TEXT_FIELDS_FIXED_LENGTH, ALLOWED_CLIENTID_CHARS, true));

      DefaultCellEditor defEditId = new DefaultCellEditor(tfId);
      defEditId.setClickCountToStart(1);
      myDhcpConfigurationsTable.setDefaultEditor(String.class, defEditId);
      myDhcpConfigurationsTable.setDefaultEditor(HexAddressCellEditorValue.class, new HexAddressCellEditor());
      myDhcpConfigurationsTable.setDefaultEditor(IpAddressCellEditorValue.class, new IpAddressCellEditor());
      myDhcpConfigurationsTable
            .setDefaultRenderer(HexAddressCellEditorValue.class, new PDefaultTableCellRenderer());
      myDhcpConfigurationsTable.setDefaultRenderer(IpAddressCellEditorValue.class, new PDefaultTableCellRenderer());

      myDhcpConfigurationsTable.setName("DhcpTable");
   }

   /**
    * Initializes the netmask spinner.
    */
   private void initNetMaskAndSpin()
   {
      // Set netmask from the original value (there could be more than one, but
      // assume only one value exists).
      if ((myOrigNetmask != null) && !myOrigNetmask.isEmpty())
      {
         int mBits = myOrigNetmask.getBits();
         // A stored mask outside 1..32 bits is ignored and the spinner stays cleared.
         if ((mBits >= NETMASK_SPINNER_MINIMUM) && (mBits <= NETMASK_SPINNER_MAXIMUM))
         {
            myNetmaskSpinner.setValue(mBits);
         }
      }
   }

   /**
    * Updates the GUI when the value of the netmask spinner changes.
    */
   private void updateNetmaskSpin()
   {
      boolean toSave = false;
      SubnetMask mask = getNetmaskAddress();

      toSave = isNetmaskIpModified(mask);
      GuiHelper.hideBalloonHelp();

      // The pen appears only for a non-empty, changed mask; clearing the spinner never shows it.
      myNetmaskPenIconLabel.setIcon(toSave && !mask.isEmpty() ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(toSave && !mask.isEmpty());
   }

   /**
    * Handles the state change in the RET Checkbox.
    */
   private void retCheckBoxClicked()
   {
      // Add/delete related DHCP object
      if (myRetCheckBox.isSelected())
      {
         myRetField.setMandatoryEntry(true);
         myRetField.setEnabled(true);

         // Creating of RET DHCP configuration
         if (myOrigDhcpRetClient == null)
         {
            createRetDhcpConfiguration();
         }
         else
         {
            IpAddress aAddress = myOrigDhcpRetClient.getIpAddress();

            // The stored address is reused only if it still fits the current subnet and is free.
            // Otherwise a fresh free address is allocated, and that allocation already records it
            // in the map.
            if (isIpAddrAdequateWithOthers("RET1", aAddress, false))
            {
               myRetField.setAddress(aAddress.getAddress());
               putIntoVolatileAddrToSubnetObjectsMap(aAddress, "RET1");
            }
            else
            {
               myRetField.setAddress(getFirstFreeAddrFromSubnet("RET1").getAddress());
            }

            updateRetDhcpConfiguration();
         }
      }
      else
      {
         deleteRetDhcpConfiguration();
         myRetField.setEnabled(false);
      }
   }

   /**
    * Handles the state change in the BBU Checkbox.
    */
   private void bbuCheckBoxClicked()
   {
      // Add/delete related DHCP object
      if (myBbuCheckBox.isSelected())
      {
         myBbuField.setMandatoryEntry(true);
         myBbuField.setEnabled(true);

         // Creating of BBU DHCP configuration
         if (myOrigDhcpBbuClient == null)
         {
            createBbuDhcpConfiguration();
         }
         else
         {
            IpAddress aAddress = myOrigDhcpBbuClient.getIpAddress();

            if (isIpAddrAdequateWithOthers("BBU", aAddress, false))
            {
               myBbuField.setAddress(aAddress.getAddress());
               putIntoVolatileAddrToSubnetObjectsMap(aAddress, "BBU");
            }
            else
            {
               myBbuField.setAddress(getFirstFreeAddrFromSubnet("BBU").getAddress());
            }

            updateBbuDhcpConfiguration();
         }
      }
      else
      {
         deleteBbuDhcpConfiguration();
         myBbuField.setEnabled(false);
      }
   }

   /**
    * Handles the state change in the LMU Checkbox.
    */
   private void lmuCheckBoxClicked()
   {
      // Add/delete related DHCP object
      if (myLmuCheckBox.isSelected())
      {
         myLmuField.setMandatoryEntry(true);
         myLmuField.setEnabled(true);

         // Creating of LMU DHCP configuration
         if (null == myOrigDhcpLmuClient)
         {
            createLmuDhcpConfiguration();
         }
         else
         {
            IpAddress aAddress = myOrigDhcpLmuClient.getIpAddress();

            if (isIpAddrAdequateWithOthers("LMU", aAddress, false))
            {
               myLmuField.setAddress(aAddress.getAddress());
               putIntoVolatileAddrToSubnetObjectsMap(aAddress, "LMU");
            }
            else
            {
               myLmuField.setAddress(getFirstFreeAddrFromSubnet("LMU").getAddress());
            }

            updateLmuDhcpConfiguration();
         }
      }
      else
      {
         deleteLmuDhcpConfiguration();
         myLmuField.setEnabled(false);
      }
   }

   /**
    * Handles the state change in the DHCP Range Checkbox.
    */
   private void rangeCheckBoxClicked()
   {
      // Add/delete related DHCP object
      if (myRangeCheckBox.isSelected())
      {
         myRangeLowerField.setMandatoryEntry(true);
         myRangeUpperField.setMandatoryEntry(true);

         myRangeLowerField.setEnabled(true);
         myRangeUpperField.setEnabled(true);

         // Creating of range DHCP configuration
         if (null == myOrigDhcpRange)
         {
            createRangeDhcpConfiguration();
         }
         else
         {
            IpAddress strAddr = myOrigDhcpRange.getStartIpAddress();
            IpAddress endAddr = myOrigDhcpRange.getEndIpAddress();

            if (isIpAddrAdequateWithOthers(RANGE_LOWER, strAddr, false))
            {
               myRangeLowerField.setAddress(strAddr.getAddress());
               putIntoVolatileAddrToSubnetObjectsMap(strAddr, RANGE_LOWER);
            }
            else
            {
               myRangeLowerField.setAddress(getFirstFreeAddrFromSubnet(RANGE_LOWER).getAddress());
            }

            if (isIpAddrAdequateWithOthers(RANGE_UPPER, endAddr, false))
            {
               myRangeUpperField.setAddress(endAddr.getAddress());
               putIntoVolatileAddrToSubnetObjectsMap(endAddr, RANGE_UPPER);
            }
            else
            {
               // When the stored upper limit no longer fits, the range collapses to a single
               // address equal to the lower limit.
               myRangeUpperField.setAddress(myRangeLowerField.getAddress());
            }

            updateRangeDhcpConfiguration();
         }
      }
      else
      {
         deleteRangeDhcpConfiguration();
         myRangeLowerField.setEnabled(false);
         myRangeUpperField.setEnabled(false);
      }
   }

   /**
    * Creates a DHCP configuration for the RET module.
    */
   private void createRetDhcpConfiguration()
   {
      // Document events are suppressed while the field is filled programmatically, so the update
      // handler does not run halfway. The pen icon and the edit notification are then set once
      // below.
      setProcessActions(false);

      IpAddress address = getFirstFreeAddrFromSubnet("RET1");
      myRetField.setAddress(address.getAddress());

      setProcessActions(true);

      myRetFieldPenIconLabel.setIcon(("".equals(myRetField.getAddress())) ? myHiddenPenIcon : myPenIcon);
      viewEditedNotify(true);
   }

   /**
    * Creates a DHCP configuration for the BBU module.
    */
   private void createBbuDhcpConfiguration()
   {
      setProcessActions(false);

      IpAddress address = getFirstFreeAddrFromSubnet("BBU");
      myBbuField.setAddress(address.getAddress());

      setProcessActions(true);

      myBbuFieldPenIconLabel.setIcon(("".equals(myBbuField.getAddress())) ? myHiddenPenIcon : myPenIcon);
      viewEditedNotify(true);
   }

   /**
    * Creates a DHCP configuration for the LMU module.
    */
   private void createLmuDhcpConfiguration()
   {
      IpAddress address;

      setProcessActions(false);

      address = getFirstFreeAddrFromSubnet("LMU");
      myLmuField.setAddress(address.getAddress());

      setProcessActions(true);

      myLmuFieldPenIconLabel.setIcon(("".equals(myLmuField.getAddress())) ? myHiddenPenIcon : myPenIcon);
      viewEditedNotify(true);
   }

   /**
    * Creates a DHCP configuration for the IP range.
    */
   private void createRangeDhcpConfiguration()
   {
      setProcessActions(false);

      IpAddress address = getFirstFreeAddrFromSubnet(RANGE_LOWER);
      myRangeLowerField.setAddress(address.getAddress());
      // A newly created range starts as a single address, with both limits set to the same free
      // address.
      myRangeUpperField.setAddress(myRangeLowerField.getAddress());

      setProcessActions(true);

      myRangeFieldPenIconLabel.setIcon(("".equals(myRangeLowerField.getAddress()) || "".equals(myRangeUpperField
            .getAddress())) ? myHiddenPenIcon : myPenIcon);
      viewEditedNotify(true);
   }

   /**
    * Updates the GUI after the TRS IP address is changed by user.
    */
   private void updateTransportConfiguration()
   {
      IpAddress ipAddress = null;

      if (myOrigTrs != null)
      {
         ipAddress = myOrigTrs.getPublicIpAddress();
      }
      boolean modified = (((null == ipAddress || ipAddress.isEmpty()) && !myTrsField.getAddress().equals("")) || (null != ipAddress
            && !ipAddress.isEmpty() && !(ipAddress.getAddress()).equals(myTrsField.getAddress())));

      IpAddress newAddress = new IpAddress(myTrsField.getAddress());
      if (modified && !myTrsField.isInvalidOrMissing() && isSingleIpAddrAllowed(TRS, newAddress, false))
      {
         // Remove old value and add new value in addresses map
         removeTrsAddrFromVolatileMap();
         // Any earlier owner of the new address is removed first so that the put below really
         // links it to TRS. Without this the put would be silently ignored.
         removeFromVolatileAddrToSubnetObjectsMap(newAddress);
         putIntoVolatileAddrToSubnetObjectsMap(newAddress, TRS);
      }

      myTrsFieldPenIconLabel.setIcon((modified && !"".equals(myTrsField.getAddress())) ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(modified);
   }

   /**
    * Updates the GUI after the BTS IP address is changed by user.
    */
   private void updateBtsConfiguration()
   {
      IpAddress ipAddress = null;

      if (myOrigBts != null)
      {
         ipAddress = myOrigBts.getPublicIpAddress();
      }
      boolean modified = (((null == ipAddress || ipAddress.isEmpty()) && !myBtsField.getAddress().equals("")) || (null != ipAddress
            && !ipAddress.isEmpty() && !(ipAddress.getAddress()).equals(myBtsField.getAddress())));

      IpAddress newAddress = new IpAddress(myBtsField.getAddress());
      if (modified && !myBtsField.isInvalidOrMissing() && isSingleIpAddrAllowed(BTS, newAddress, false))
      {
         // Remove old value and add new value in addresses map
         removeBtsAddrFromVolatileMap();
         removeFromVolatileAddrToSubnetObjectsMap(newAddress);
         putIntoVolatileAddrToSubnetObjectsMap(newAddress, BTS);
      }

      myBtsFieldPenIconLabel.setIcon(modified && !"".equals(myBtsField.getAddress()) ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(modified);
   }

   /**
    * Updates the GUI after the BTS ID parameter value is changed by user.
    */
   private void updateBtsIdConfiguration()
   {
      // A missing or non-numeric stored BTS ID is treated as "no original value", so any entered
      // value then counts as a change.
      Long longAddr = null;

      if ((myOrigBts != null))
      {
         try
         {
            longAddr = Long.valueOf(myOrigBts.getDeviceId());
         }
         catch (NumberFormatException nfe)
         {
            // no valid original BTS ID
         }
      }
      boolean hasChanged = false;

      if (longAddr == null)
      {
         hasChanged = myBtsIdField.getValue() != null;
      }
      else
      {
         hasChanged = !longAddr.equals(myBtsIdField.getValue());
      }
      myBtsIdFieldPenIconLabel.setIcon(hasChanged && !myBtsIdField.getText().isEmpty() ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(hasChanged);
   }

   /**
    * Updates the GUI after the MWR IP address is changed by user.
    */
   private void updateMwrConfiguration()
   {
       IpAddress ipAddress = null;

       if (myOrigMwr != null)
       {
           ipAddress = myOrigMwr.getPublicIpAddress();
       }

       boolean modified = (((null == ipAddress || ipAddress.isEmpty()) && !myMwrField.getAddress().equals(""))
               || (null != ipAddress && !ipAddress.isEmpty()
               && !(ipAddress.getAddress()).equals(myMwrField.getAddress())));

       IpAddress newAddress = new IpAddress(myMwrField.getAddress());
       if (modified && !myMwrField.isInvalidOrMissing() && isSingleIpAddrAllowed(MWR, newAddress, false))
       {
           removeMwrAddrFromVolatileMap();
           removeFromVolatileAddrToSubnetObjectsMap(newAddress);
           // The MWR address takes part in the collision map only when it lies in the TRS subnet;
           // addresses outside the subnet are not tracked.
           if (isSiteLocalAddress(newAddress.getAddressLong()))
           {
               putIntoVolatileAddrToSubnetObjectsMap(newAddress, MWR);
           }
       }

       myMwrFieldPenIconLabel.setIcon(modified && !"".equals(myMwrField.getAddress()) ? myPenIcon : myHiddenPenIcon);
       viewEditedNotify(modified);
   }

   /**
    * Updates the GUI after the RNC IP address is changed by user.
    */
   private void updateRncConfiguration()
   {
      IpAddress ipAddress = null;

      if (myOrigRnc != null)
      {
         ipAddress = myOrigRnc.getPublicIpAddress();
      }

      boolean modified = (((null == ipAddress || ipAddress.isEmpty()) && !myRncField.getAddress().equals("")) || (null != ipAddress
            && !ipAddress.isEmpty() && !(ipAddress.getAddress()).equals(myRncField.getAddress())));

      IpAddress newAddress = new IpAddress(myRncField.getAddress());
      if (modified && !myRncField.isInvalidOrMissing() && isSingleIpAddrAllowed(RNC, newAddress, false))
      {
         // Remove old value and add new value in addresses map
         removeRncAddrFromVolatileMap();
         removeFromVolatileAddrToSubnetObjectsMap(newAddress);
         // The rule is the same as for MWR: an RNC address outside the TRS subnet is not tracked
         // in the map.
         if (isSiteLocalAddress(newAddress.getAddressLong()))
         {
            putIntoVolatileAddrToSubnetObjectsMap(newAddress, RNC);
         }
      }

      myRncFieldPenIconLabel.setIcon(modified && !"".equals(myRncField.getAddress()) ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(modified);
   }

   /**
    * Updates the GUI after the RET IP address is changed by user.
    */
   private void updateRetDhcpConfiguration()
   {
      boolean modified = ((myOrigDhcpRetClient == null) && !myRetField.getAddress().equals(""))
            || ((myOrigDhcpRetClient != null) && !((myOrigDhcpRetClient.getIpAddress().getAddress())
                  .equals(myRetField.getAddress())));

      // The field is marked mandatory only while it is empty, so the empty field shows a warning.
      myRetField.setMandatoryEntry("".equals(myRetField.getAddress()));

      myRetFieldPenIconLabel.setIcon((modified && !"".equals(myRetField.getAddress())) ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(modified);
   }

   /**
    * Updates the GUI after the BBU IP address is changed by user.
    */
   private void updateBbuDhcpConfiguration()
   {
      boolean modified = ((myOrigDhcpBbuClient == null) && !myBbuField.getAddress().equals(""))
            || ((myOrigDhcpBbuClient != null) && !((myOrigDhcpBbuClient.getIpAddress().getAddress())
                  .equals(myBbuField.getAddress())));

      myBbuField.setMandatoryEntry("".equals(myBbuField.getAddress()));

      myBbuFieldPenIconLabel.setIcon((modified && !"".equals(myBbuField.getAddress())) ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(modified);
   }

   /**
    * Updates the GUI after the LMU IP address is changed by user.
    */
   private void updateLmuDhcpConfiguration()
   {
      boolean modified = ((myOrigDhcpLmuClient == null) && !myLmuField.getAddress().equals(""))
            || ((myOrigDhcpLmuClient != null) && !((myOrigDhcpLmuClient.getIpAddress().getAddress())
                  .equals(myLmuField.getAddress())));

      myLmuField.setMandatoryEntry("".equals(myLmuField.getAddress()));

      myLmuFieldPenIconLabel.setIcon(modified && !"".equals(myLmuField.getAddress()) ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(modified);
   }

   /**
    * Updates the GUI after the limit of the DHCP IP range is changed by user.
    */
   private void updateRangeDhcpConfiguration()
   {
      boolean isLowerAddrModified = ((myOrigDhcpRange == null) && !myRangeLowerField.getAddress().equals(""))
            || ((myOrigDhcpRange != null) && !((myOrigDhcpRange.getStartIpAddress().getAddress())
                  .equals(myRangeLowerField.getAddress())));

      // Unlike the lower limit, the upper limit counts as modified only against an existing range.
      // With no original range, a new upper value alone does not mark the view as edited.
      boolean isUpperAddrModified = ((myOrigDhcpRange != null) && !((myOrigDhcpRange.getEndIpAddress().getAddress())
            .equals(myRangeUpperField.getAddress())));

      boolean modified = isLowerAddrModified || isUpperAddrModified;

      IpAddress lowerAddress = new IpAddress(myRangeLowerField.getAddress());
      IpAddress upperAddress = new IpAddress(myRangeUpperField.getAddress());

      // The map is updated only when both limits are present and pass the single-address check;
      // otherwise the old limits stay registered.
      if (modified && !myRangeLowerField.isInvalidOrMissing() && !myRangeUpperField.isInvalidOrMissing()
            && isSingleIpAddrAllowed(RANGE_LOWER, lowerAddress, false)
            && isSingleIpAddrAllowed(RANGE_UPPER, upperAddress, false))
      {
         // Both limits are replaced together. removeRangeLimitsFromVolatileMap removes them only
         // when both are present, so a single stale limit can remain.
         removeRangeLimitsFromVolatileMap();
         putIntoVolatileAddrToSubnetObjectsMap(lowerAddress, RANGE_LOWER);
         putIntoVolatileAddrToSubnetObjectsMap(upperAddress, RANGE_UPPER);
      }

      myRangeLowerField.setMandatoryEntry("".equals(myRangeLowerField.getAddress()));
      myRangeUpperField.setMandatoryEntry("".equals(myRangeUpperField.getAddress()));

      myRangeFieldPenIconLabel.setIcon(modified && !"".equals(myRangeLowerField.getAddress())
            && !"".equals(myRangeUpperField.getAddress()) ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(modified);
   }

   /**
    * Deletes the RET DHCP configuration and resets the related Warnings.
    */
   private void deleteRetDhcpConfiguration()
   {
      updateWarnings("");
      boolean isModified = (null != myOrigDhcpRetClient);

      // Remove the address from the map only if it belongs to RET
      IpAddress address = new IpAddress(myRetField.getAddress());
      // The adequacy test is reused as an ownership test. The address is removed only if it does
      // not belong to another object, which keeps entries such as TRS from being dropped when RET
      // is unchecked.
      if (isIpAddrAdequateWithOthers("RET1", address, false))
      {
         removeFromVolatileAddrToSubnetObjectsMap(address);
      }

      myRetField.setAddress("");
      myRetField.setMandatoryEntry(false);

      myRetFieldPenIconLabel.setIcon(isModified ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(isModified);
   }

   /**
    * Deletes the BBU DHCP configuration and resets the related Warnings.
    */
   private void deleteBbuDhcpConfiguration()
   {
      updateWarnings("");
      boolean isModified = (null != myOrigDhcpBbuClient);

      // Remove the address from the map only if it belongs to BBU
      IpAddress address = new IpAddress(myBbuField.getAddress());
      if (isIpAddrAdequateWithOthers("BBU", address, false))
      {
         removeFromVolatileAddrToSubnetObjectsMap(address);
      }

      myBbuField.setAddress("");
      myBbuField.setMandatoryEntry(false);

      myBbuFieldPenIconLabel.setIcon(isModified ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(isModified);
   }

   /**
    * Deletes the LMU DHCP configuration and resets the related Warnings.
    */
   private void deleteLmuDhcpConfiguration()
   {
      updateWarnings("");
      boolean isModified = (null != myOrigDhcpLmuClient);

      // Remove the address from the map only if it belongs to LMU
      IpAddress address = new IpAddress(myLmuField.getAddress());
      if (isIpAddrAdequateWithOthers("LMU", address, false))
      {
         removeFromVolatileAddrToSubnetObjectsMap(address);
      }

      myLmuField.setAddress("");
      myLmuField.setMandatoryEntry(false);

      myLmuFieldPenIconLabel.setIcon(isModified ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(isModified);
   }

   /**
    * Deletes the DHCP range configuration and resets the related Warnings.
    */
   private void deleteRangeDhcpConfiguration()
   {
      updateWarnings("");
      boolean isModified = (null != myOrigDhcpRange);

      IpAddress addressLower = new IpAddress(myRangeLowerField.getAddress());
      IpAddress addressUpper = new IpAddress(myRangeUpperField.getAddress());

      // Each limit is removed separately, and only if no other object owns it.
      if (isIpAddrAdequateWithOthers(RANGE_LOWER, addressLower, false))
      {
         removeFromVolatileAddrToSubnetObjectsMap(addressLower);
      }

      if (isIpAddrAdequateWithOthers(RANGE_UPPER, addressUpper, false))
      {
         removeFromVolatileAddrToSubnetObjectsMap(addressUpper);
      }

      myRangeLowerField.setAddress("");
      myRangeUpperField.setAddress("");

      myRangeLowerField.setMandatoryEntry(false);
      myRangeUpperField.setMandatoryEntry(false);

      myRangeFieldPenIconLabel.setIcon(isModified ? myPenIcon : myHiddenPenIcon);
      viewEditedNotify(isModified);
   }

   private void hidePencils()
   {
      myBtsIdFieldPenIconLabel.setIcon(myHiddenPenIcon);
      myTrsFieldPenIconLabel.setIcon(myHiddenPenIcon);
      myNetmaskPenIconLabel.setIcon(myHiddenPenIcon);
      myBtsFieldPenIconLabel.setIcon(myHiddenPenIcon);
      myMwrFieldPenIconLabel.setIcon(myHiddenPenIcon);
      myRncFieldPenIconLabel.setIcon(myHiddenPenIcon);
      myRetFieldPenIconLabel.setIcon(myHiddenPenIcon);
      myBbuFieldPenIconLabel.setIcon(myHiddenPenIcon);
      myLmuFieldPenIconLabel.setIcon(myHiddenPenIcon);
      myRangeFieldPenIconLabel.setIcon(myHiddenPenIcon);

   }

   /**
    * The key is the map key; getModifiedDcns and validation both expect the type names set in
    * createCopyIpInfos.
    */
   private IpInfo getCopyIpInfo(String type)
   {
      IpInfo result = null;

      for (Map.Entry<String, IpInfo> entry : myCopyIpInfos.entrySet())
      {
         if (type.equals(entry.getKey()))
         {
            result = entry.getValue();
            break;
         }
      }

      return result;
   }

   /**
    * Validates the addresses of view.
    * 
    * @param aValidator
    *           the ip validator.
    * @param displayMsg
    *           boolean to indicate whether error message has to be displayed.
    * @return <code>true</code> if the addresses are valid.
    */
   private boolean validateSiteAddresses(IpAddressValidator aValidator, boolean displayMsg)
   {
      ValidationResult result = null;
      IpInfo ipInfo = null;

      createCopyIpInfos();

      ipInfo = getCopyIpInfo("TrsIpInfo");
      result = aValidator.validate(AddressType.TRS_IP, ipInfo, true);
      if (!result.isSuccessful())
      {
         if (displayMsg)
            GuiHelper.showBalloonHelp(myTrsField, getParentFrame(), myResourceBundle, result);
         return false;
      }

      ipInfo = getCopyIpInfo("BtsIpInfo");
      // the BTS address is optional
      if (!ipInfo.getPublicIpAddress().isEmpty())
      {
         result = aValidator.validate(AddressType.BTS_IP, ipInfo, true);
         if (!result.isSuccessful())
         {
            if (displayMsg)
               GuiHelper.showBalloonHelp(myBtsField, getParentFrame(), myResourceBundle, result);
            return false;
         }
      }

      if (myFtfaOrFtfbInstalled)
      {
          ipInfo = getCopyIpInfo("MwrIpInfo");
          result = aValidator.validate(AddressType.MWR_IP, ipInfo, true);
          if (!result.isSuccessful())
          {
              if (displayMsg)
                  GuiHelper.showBalloonHelp(myMwrField, getParentFrame(), myResourceBundle, result);
              return false;
          }
      }

      // verify RNC only for ordinary sites
      if (!myDcnModelGroup.isIHspaUsed())
      {
         ipInfo = getCopyIpInfo("RncIpInfo");
         result = aValidator.validate(AddressType.RNC_IP, ipInfo, true);
         if (!result.isSuccessful())
         {
            if (displayMsg)
               GuiHelper.showBalloonHelp(myRncField, getParentFrame(), myResourceBundle, result);
            return false;
         }
      }

      return true;
   }

   /**
    * Validates the DHCP addresses and IDs of RET, BBU, LMU and range of view.
    * 
    * @param aValidator
    *           the ip validator.
    * @param displayMsg
    *           boolean to indicate whether error message has to be displayed.
    * @return <code>true</code> if the DHCP configurations are valid.
    */
   private boolean validateExtEqDhcpConfigurations(IpAddressValidator aValidator, boolean displayMsg)
   {
      ValidationResult result = null;
      DhcpClientIdConfig clientIdConfig = null;

      if (myRetCheckBox.isSelected())
      {
         if (myOrigDhcpRetClient != null)
         {
            clientIdConfig = (DhcpClientIdConfig) myOrigDhcpRetClient.getCopy();

         }
         else
         {
            clientIdConfig = myDhcpModelGroup.createClientIdConfig();
            clientIdConfig.setIdentifier("RET1");
         }

         clientIdConfig.setIpAddress(new IpAddress(myRetField.getAddress()));
         result = aValidator.validate(AddressType.DHCP_CONFIG, clientIdConfig, true);
         if (!result.isSuccessful())
         {
            if (displayMsg)
               GuiHelper.showBalloonHelp(myRetField, getParentFrame(), myResourceBundle, result);
            return false;
         }
      }

      if (myBbuCheckBox.isSelected())
      {
         if (myOrigDhcpBbuClient != null)
         {
            clientIdConfig = (DhcpClientIdConfig) myOrigDhcpBbuClient.getCopy();

         }
         else
         {
            clientIdConfig = myDhcpModelGroup.createClientIdConfig();
            clientIdConfig.setIdentifier("BBU");
         }

         clientIdConfig.setIpAddress(new IpAddress(myBbuField.getAddress()));
         result = aValidator.validate(AddressType.DHCP_CONFIG, clientIdConfig, true);
         if (!result.isSuccessful())
         {
            if (displayMsg)
               GuiHelper.showBalloonHelp(myBbuField, getParentFrame(), myResourceBundle, result);
            return false;
         }
      }

      if (myLmuCheckBox.isSelected())
      {
         if (myOrigDhcpLmuClient != null)
         {
            clientIdConfig = (DhcpClientIdConfig) myOrigDhcpLmuClient.getCopy();

         }
         else
         {
            clientIdConfig = myDhcpModelGroup.createClientIdConfig();
            clientIdConfig.setIdentifier("LMU");
         }

         clientIdConfig.setIpAddress(new IpAddress(myLmuField.getAddress()));
         result = aValidator.validate(AddressType.DHCP_CONFIG, clientIdConfig, true);
         if (!result.isSuccessful())
         {
            if (displayMsg)
               GuiHelper.showBalloonHelp(myLmuField, getParentFrame(), myResourceBundle, result);
            return false;
         }
      }

      if (myRangeCheckBox.isSelected())
      {
         DhcpIpRangeConfig ipRangeConfig = null;

         if (myOrigDhcpRange != null)
         {
            ipRangeConfig = (DhcpIpRangeConfig) myOrigDhcpRange.getCopy();

         }
         else
         {
            ipRangeConfig = myDhcpModelGroup.createIpRangeConfig();
         }

         ipRangeConfig.setStartIpAddress(new IpAddress(myRangeLowerField.getAddress()));
         ipRangeConfig.setEndIpAddress(new IpAddress(myRangeUpperField.getAddress()));
         result = aValidator.validate(AddressType.DHCP_CONFIG, ipRangeConfig, true);
         if (!result.isSuccessful())
         {
            if (displayMsg)
            {
               // For a range failure the balloon points at the upper field only when the validator
               // blames the END field; every other failure points at the lower field.
               switch (result.getField())
               {
               case END:
                  GuiHelper.showBalloonHelp(myRangeUpperField, getParentFrame(), myResourceBundle, result);
                  break;
               default:
                  GuiHelper.showBalloonHelp(myRangeLowerField, getParentFrame(), myResourceBundle, result);
                  break;
               }
            }
            return false;
         }
      }

      return true;
   }

   /**
    * Validates the DHCP address and ID of other DHCP configurations except RET, BBU, LMU and range of view.
    * 
    * @param aValidator
    *           the ip validator.
    * @param displayMsg
    *           boolean to indicate whether error message has to be displayed.
    * @return <code>true</code> if the DHCP ID is valid.
    */
   private boolean validateOtherDhcpConfigurations(IpAddressValidator aValidator, boolean displayMsg)
   {
      ValidationResult result = null;

      for (DhcpConfiguration config : myDhcpConfigurationsTableModel.getDhcpConfigurations())
      {
         // Rows marked for deletion are skipped because they will not be applied.
         if (!myDhcpConfigurationsTableModel.isConfigurationToBeDeleted(config))
         {
            result = aValidator.validate(AddressType.DHCP_CONFIG, config, true);
            if (!result.isSuccessful())
            {
               if (displayMsg)
                  GuiHelper.showBalloonHelpForTable(myDhcpConfigurationsTable, myDhcpConfigurationsTableModel
                        .getConfigurationRowIndex(config), 3,
                        getParentFrame(), myResourceBundle, result);
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Checks whether the configuration IDs of the DHCP table are unique and not reserved for the external
    * equipment (RET, BBU, LMU).
    * 
    * @param displayMsg
    *           boolean to indicate whether error message has to be displayed.
    */
   private boolean hasUniqueConfigurationIds(boolean displayMsg)
   {
      DhcpConfiguration firstInvalidConfig = null;
      String warningMsg = null;
      List<String> uniqueIds;
      List<DhcpConfiguration> configs;
      String configId = null; 
      
      configs = myDhcpConfigurationsTableModel.getDhcpConfigurations();
      uniqueIds = new ArrayList<String>(configs.size());
      
      for (DhcpConfiguration config : configs)
      {
         if (myDhcpConfigurationsTableModel.isConfigurationToBeDeleted(config))
         {
            continue;
         }
         
         if (config instanceof DhcpClientIdConfig)
         {
            configId = ((DhcpClientIdConfig) config).getIdentifier();
         }
         else
         {
            // Every table row that is not a client-ID configuration is cast to the hardware-ID
            // type; any other configuration type would throw ClassCastException here.
            configId = ((DhcpHwIdConfig) config).getIdentifier();
         }
         
         // Duplicate IDs are compared exactly as typed, while the reserved-ID check ignores case:
         // "ret1" is rejected as reserved, but "abc" and "ABC" are not treated as duplicates.
         if (uniqueIds.contains(configId))
         {
            firstInvalidConfig = config;
            warningMsg = DHCP_ID_CONFLICT_WARNING;
            break;
         }
         else if (theReservedDhcpIds.contains(configId.toUpperCase()))
         {
            firstInvalidConfig = config;
            warningMsg = DHCP_ID_CONFLICT_EXTEQ_WARNING;
            break;
         }
         
         uniqueIds.add(configId);
      }

      if (firstInvalidConfig != null)
      {
         if (displayMsg)
            showBalloonMessage(DHCP_ID_CONFLICT_HEADER, warningMsg,
               myDhcpConfigurationsTableModel.getConfigurationRowIndex(firstInvalidConfig),
               2);

         return false;
      }
      else
         return true;
   }

   /**
    * Checks whether the ethernet address contains only zeros
    * 
    * @param displayMsg
    *           boolean to indicate whether error message has to be displayed.
    */
   private boolean hasValidHwConfigurationIds(boolean displayMsg)
   {
      DhcpConfiguration firstInvalidConfig = null;
      String header = null;
      String warningMsg = null;

      for (DhcpConfiguration config : myDhcpConfigurationsTableModel.getDhcpConfigurations())
      {
         if ((config instanceof DhcpHwIdConfig)
               && !myDhcpConfigurationsTableModel.isConfigurationToBeDeleted(config))
         {
            String id = ((DhcpHwIdConfig) config).getIdentifier();

            // A hardware ID made only of zeros, in exactly this colon-separated form, is rejected.
            // Other spellings of zero do not match this comparison.
            if (id.equals(IpAddressesView.INVALID_DCHP_HW_CLIENT_ID))
            {
               firstInvalidConfig = config;
               header = DHCP_HW_CLIENT_ID_INVALID_HEADER;
               warningMsg = DHCP_HW_CLIENT_ID_INVALID_WARNING;
               break;
            }
         }
      }

      if (firstInvalidConfig != null)
      {
         if (displayMsg)
            showBalloonMessage(header, warningMsg, myDhcpConfigurationsTableModel
                  .getConfigurationRowIndex(firstInvalidConfig), 2);

         return false;
      }
      else
         return true;
   }

   /**
    * Shows a balloon message for a invalid field in the DHCP table.
    */
   private void showBalloonMessage(String header, String warningMessage, int row, int column)
   {
      header = myResourceBundle.getString(header);
      warningMessage = myResourceBundle.getString(warningMessage);
      GuiHelper.showBalloonHelpForTable(myDhcpConfigurationsTable, row, column, getParentFrame(),
            myResourceBundle, warningMessage, header);
   }

   /**
    * Tests whether a given IP address already exists in dhcp address table.
    * 
    * @param aIpAddress
    *           the checked address.
    * @return <code>true</code> if the address already exists otherwise <code>false</code>.
    */
   private boolean isAddressInTable(IpAddress aIpAddress)
   {
      return myDhcpConfigurationsTableModel.isAddrAllreadyUsedInTable(aIpAddress);
   }

   /**
    * Get the parent window.
    */
   private JFrame getParentFrame()
   {
      return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
   }

   /**
    * Get the IP Network Address of TRS Node
    * 
    * @return ip address of TRS Network in long format
    */
   private long getTrsNetworkAddress()
   {
      if (myTrsField.getAddress().equals("") || myTrsField.isInvalidOrMissing() || getNetmaskAddress().equals("")
            || !getNetmaskAddress().isValid())
      {
         // Returns a value one above the largest 32-bit address as a "no network" marker; callers
         // test for it with "> NETMASK_MAX_LIMIT". When the TRS field is empty, unparsable or the
         // mask is invalid, no real network address can be this large, so the marker cannot be
         // confused with one.
         return NETMASK_MAX_LIMIT + 1;
      }

      long hostAddr = Helper.getIpAddressLong(myTrsField.getAddress());
      long mask = getNetmaskAddress().getNetmaskLong();

      return hostAddr & mask;
   }

   /**
    * Get the first free ip address from subnet.
    * 
    * @param aLinkedAddress
    *           the address indentifier the linked object
    * 
    * @return the first free ip address from subnet.
    */
   protected IpAddress getFirstFreeAddrFromSubnet(String aLinkedAddress)
   {
      long subnetAddress = getTrsNetworkAddress();

      // With no usable TRS network there is nothing to allocate from, so the empty address is
      // returned and nothing is put into the map.
      if ((subnetAddress > NETMASK_MAX_LIMIT))
         return IpAddress.EMPTY_ADDRESS;

      // trials caps the whole search, counting both the outer loop and the inner skip loop, at
      // 1000 candidates. Without it, a subnet full of taken addresses would loop for a long time.
      int trials = 0;
      IpAddress freeAddress;

      do
      {
         trials++;
         subnetAddress++;

         // if the current address falls within range =>
         // jump to first address after range
         if (isAddressWithinRange(subnetAddress))
         {
            subnetAddress = Helper.getIpAddressLong(myRangeUpperField.getAddress()) + 1;
         }

         // Skip the addresses that are not valid
         while (!isSingleIpAddrAllowed(aLinkedAddress, new IpAddress(Helper.getIpAddressString(subnetAddress)), false)
               && trials < 1000)
         {
            subnetAddress++;
            trials++;
         }

         // Check if current address doesn't exceed range
         if (!isSiteLocalAddress(subnetAddress + 1))
         {
            return IpAddress.EMPTY_ADDRESS;
         }

         freeAddress = new IpAddress(Helper.getIpAddressString(subnetAddress));
      }
      // The loop keeps going while the candidate collides with an address owned by another object
      // or with one in the DHCP table. It also stops once the candidate passes the 32-bit maximum.
      while (trials < 1000 && subnetAddress <= NETMASK_MAX_LIMIT
            && !isIpAddrAdequateWithOthers(aLinkedAddress, freeAddress, false));

      // Only a candidate found within the limits is recorded. It is put into the map under
      // aLinkedAddress so the next call for another object will not pick it again.
      if (trials < 1000 && subnetAddress <= NETMASK_MAX_LIMIT)
      {
         // Add address in map as valid address
         putIntoVolatileAddrToSubnetObjectsMap(freeAddress, aLinkedAddress);

         return freeAddress;
      }

      return IpAddress.EMPTY_ADDRESS;
   }

   /**
    * Checks whether the specified address is a site local address.
    * 
    * @param address
    *           the address to check
    * @return <code>true</code> whether the address is a site local one.
    */
   private boolean isSiteLocalAddress(long address)
   {
      long netaddr = getTrsNetworkAddress();

      boolean isValid = false;

      // When there is no valid TRS network, every address counts as outside the site.
      if (netaddr > NETMASK_MAX_LIMIT)
         return false;

      if (((address & getNetmaskAddress().getNetmaskLong()) == netaddr) && (netaddr <= NETMASK_MAX_LIMIT))
         isValid = true;

      return isValid;
   }

   /**
    * Sets the components in corresponding state after validation failed: assert component's selection and set warning
    * message.
    * 
    * @param aAddr
    *           the address that must be validated
    */
   private void updateSelectionBackgroundAndWarningMsg(Object aAddr)
   {
      if (aAddr == null)
      {
         return;
      }

      updateWarnings(aAddr.toString());

      if (aAddr.toString().equals(TRS))
      {
         myTrsField.requestFocusInWindow();
      }
      else if (aAddr.toString().equals(BTS))
      {
         myBtsField.requestFocusInWindow();
      }
      else if(aAddr.toString().equals(MWR))
      {
          myMwrField.requestFocusInWindow();
      }
      else if (aAddr.toString().equals(RNC))
      {
         myRncField.requestFocusInWindow();
      }
      else if (aAddr.toString().equals("RET1"))
      {
         myRetField.requestFocusInWindow();
      }
      else if (aAddr.toString().equals("BBU"))
      {
         myBbuField.requestFocusInWindow();
      }
      else if (aAddr.toString().equals("LMU"))
      {
         myLmuField.requestFocusInWindow();
      }
      else if (aAddr.toString().equals(RANGE) || aAddr.toString().equals(RANGE_LOWER))
      {
         myRangeLowerField.requestFocusInWindow();
      }
      else if (aAddr.toString().equals(RANGE_UPPER) || aAddr.toString().equals(RANGE_AREA))
      {
         myRangeUpperField.requestFocusInWindow();
      }
      else if (aAddr.toString().equals(DHCP_TABLE_ID) || aAddr.toString().equals(DHCP_TABLE_ADDR))
      {
         myDhcpConfigurationsTable.requestFocusInWindow();
      }
      else if (aAddr.toString().equals(NETMASK))
      {
         myNetmaskSpinner.requestFocusInWindow();
      }
   }

   /**
    * Enables or disable the dhcp range fields.
    */
   private void enableRangeFields(boolean enable)
   {
      if (true == enable)
      {
         myRangeCheckBox.setSelected(true);
         myRangeLowerField.setEnabled(true);
         myRangeUpperField.setEnabled(true);
      }
      else
      {
         myRangeCheckBox.setSelected(false);
         myRangeLowerField.setEnabled(false);
         myRangeUpperField.setEnabled(false);
      }
   }

   /**
    * Compares new netmask with existing netmask and return the result.
    * 
    * @param aNetmaskIp
    *           the netmask to compare with
    * 
    * @return <code>true</code> if netmasks are different otherwise <code>false</code>.
    */
   private boolean isNetmaskIpModified(SubnetMask aNetmaskIp)
   {
      boolean toReturn = true;

      // With a stored mask, "modified" means the mask differs from it. With no TRS object at all,
      // an empty mask is unmodified. With a TRS object that has no mask, any value, even empty,
      // counts as modified.
      if ((myOrigTrs != null) && !myOrigTrs.getNetmask().isEmpty())
      {
         toReturn = !(myOrigTrs.getNetmask().equals(aNetmaskIp));
      }
      else if ((myOrigTrs == null) && aNetmaskIp.isEmpty())
      {
         toReturn = false;
      }

      return toReturn;
   }

   /**
    * Copies the editable site's DCN objects (Transport, BTS, MWR, RNC and RET IP addresses) in order to be displayed.
    */
   private void createCopyIpInfos()
   {
      IpInfo trsInfo;

      // A TRS info is created when none exists, so the copy always exists for validation and
      // comparison.
      if (myOrigTrs == null)
      {
         trsInfo = myDcnModelGroup.createIpInfo("TrsIpInfo");
         trsInfo = (IpInfo) trsInfo.getCopy();
      }
      else
      {
         trsInfo = (IpInfo) myOrigTrs.getCopy();
      }

      trsInfo.setPublicIpAddress(new IpAddress(myTrsField.getAddress()));
      trsInfo.setNetmask(getNetmaskAddress());

      IpInfo btsInfo;

      if (myOrigBts == null)
      {
         btsInfo = myDcnModelGroup.createIpInfo("BtsIpInfo");
         btsInfo = (IpInfo) btsInfo.getCopy();
      }
      else
      {
         btsInfo = (IpInfo) myOrigBts.getCopy();
      }

      btsInfo.setPublicIpAddress(new IpAddress(myBtsField.getAddress()));
      // update also the BTS ID parameter
      if((myDcnModelGroup.getIpNe()!=null) && (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP))
      {
         btsInfo.setDeviceId(myBtsIdField.getText());
      }

      IpInfo rncInfo;

      if (myOrigRnc == null)
      {
         rncInfo = myDcnModelGroup.createIpInfo("RncIpInfo");
         rncInfo = (IpInfo) rncInfo.getCopy();
      }
      else
      {
         rncInfo = (IpInfo) myOrigRnc.getCopy();
      }

      rncInfo.setPublicIpAddress(new IpAddress(myRncField.getAddress()));

      IpInfo retInfo;

      if (myRetCheckBox.isSelected())
      {
         if (myOrigRet != null)
         {
            retInfo = (IpInfo) myOrigRet.getCopy();
         }
         else
         {
            retInfo = myDcnModelGroup.createIpInfo("Ret1IpInfo");
         }

         retInfo.setPublicIpAddress(new IpAddress(myRetField.getAddress()));
      }
      else
      {
         // When RET is unticked, its IP info is kept but its address is set to empty.
         if (myOrigRet != null)
         {
            retInfo = (IpInfo) myOrigRet.getCopy();
         }
         else
         {
            retInfo = myDcnModelGroup.createIpInfo("Ret1IpInfo");
         }

         retInfo.setPublicIpAddress(IpAddress.EMPTY_ADDRESS);
      }

      myCopyIpInfos.put("TrsIpInfo", trsInfo);
      myCopyIpInfos.put("BtsIpInfo", btsInfo);
      // The MWR info is copied only when the MWR row is shown; otherwise an earlier MwrIpInfo
      // entry stays in the map.
      if (myFtfaOrFtfbInstalled)
      {
          IpInfo mwrInfo;

          if (myOrigMwr == null)
          {
              mwrInfo = myDcnModelGroup.createIpInfo("MwrIpInfo");
              mwrInfo = (IpInfo) mwrInfo.getCopy();
          }
          else
          {
              mwrInfo = (IpInfo) myOrigMwr.getCopy();
          }

          mwrInfo.setPublicIpAddress(new IpAddress(myMwrField.getAddress()));
          myCopyIpInfos.put("MwrIpInfo", mwrInfo);
      }
      myCopyIpInfos.put("RncIpInfo", rncInfo);
      myCopyIpInfos.put("Ret1IpInfo", retInfo);
   }

   /**
    * Copies the editable DHCP objects in order to be displayed.
    */
   private List<DhcpConfiguration> createCopyDhcpObjets()
   {
      DhcpConfiguration editedConfig;
      IpInfo editedIpInfo;

      myCopyDhcpObjects.clear();

      if (myRetCheckBox.isSelected())
      {
         if (null != myOrigDhcpRetClient)
         {
            editedConfig = (DhcpConfiguration) myOrigDhcpRetClient.getCopy();
         }
         else
         {
            editedConfig = (DhcpConfiguration) myDhcpModelGroup.createClientIdConfig().getCopy();
            ((DhcpClientIdConfig) editedConfig).setIdentifier("RET1");
         }

         ((DhcpClientIdConfig) editedConfig).setIpAddress(new IpAddress(myRetField.getAddress()));
         myCopyDhcpObjects.add(editedConfig);

         // Add the DhcpConfiguration RET also in IpInfos copy for descriptive
         // purpose
         if (myOrigRet != null)
         {
            editedIpInfo = (IpInfo) myOrigRet.getCopy();
         }
         else
         {
            editedIpInfo = myDcnModelGroup.createIpInfo("Ret1IpInfo");
         }
         editedIpInfo.setPublicIpAddress(((DhcpClientIdConfig) editedConfig).getIpAddress());
         myCopyIpInfos.put("Ret1IpInfo", editedIpInfo);
      }
      else if (null != myOrigDhcpRetClient)
      {
         editedConfig = (DhcpConfiguration) myOrigDhcpRetClient.getCopy();
         editedConfig.delete();
         myCopyDhcpObjects.add(editedConfig);

         // Clear the IpInfo linked with DhcpConfiguration RET
         if (myOrigRet != null)
         {
            editedIpInfo = (IpInfo) myOrigRet.getCopy();
            editedIpInfo.setPublicIpAddress(IpAddress.EMPTY_ADDRESS);
            myCopyIpInfos.put("Ret1IpInfo", editedIpInfo);
         }
      }

      if (myBbuCheckBox.isSelected())
      {
         if (null != myOrigDhcpBbuClient)
         {
            editedConfig = (DhcpConfiguration) myOrigDhcpBbuClient.getCopy();
         }
         else
         {
            editedConfig = (DhcpConfiguration) myDhcpModelGroup.createClientIdConfig().getCopy();
            ((DhcpClientIdConfig) editedConfig).setIdentifier("BBU");
         }

         ((DhcpClientIdConfig) editedConfig).setIpAddress(new IpAddress(myBbuField.getAddress()));
         myCopyDhcpObjects.add(editedConfig);
      }
      else if (null != myOrigDhcpBbuClient)
      {
         editedConfig = (DhcpConfiguration) myOrigDhcpBbuClient.getCopy();
         editedConfig.delete();
         myCopyDhcpObjects.add(editedConfig);
      }

      if (myLmuCheckBox.isSelected())
      {
         if (null != myOrigDhcpLmuClient)
         {
            editedConfig = (DhcpConfiguration) myOrigDhcpLmuClient.getCopy();
         }
         else
         {
            editedConfig = (DhcpConfiguration) myDhcpModelGroup.createClientIdConfig().getCopy();
            ((DhcpClientIdConfig) editedConfig).setIdentifier("LMU");
         }

         ((DhcpClientIdConfig) editedConfig).setIpAddress(new IpAddress(myLmuField.getAddress()));
         myCopyDhcpObjects.add(editedConfig);
      }
      else if (null != myOrigDhcpLmuClient)
      {
         editedConfig = (DhcpConfiguration) myOrigDhcpLmuClient.getCopy();
         editedConfig.delete();
         myCopyDhcpObjects.add(editedConfig);
      }

      if (myRangeCheckBox.isSelected())
      {
         if (null != myOrigDhcpRange)
         {
            editedConfig = (DhcpConfiguration) myOrigDhcpRange.getCopy();
         }
         else
         {
            editedConfig = (DhcpConfiguration) myDhcpModelGroup.createIpRangeConfig().getCopy();
         }

         ((DhcpIpRangeConfig) editedConfig).setStartIpAddress(new IpAddress(myRangeLowerField.getAddress()));
         ((DhcpIpRangeConfig) editedConfig).setEndIpAddress(new IpAddress(myRangeUpperField.getAddress()));
         myCopyDhcpObjects.add(editedConfig);
      }
      else if (null != myOrigDhcpRange)
      {
         editedConfig = (DhcpConfiguration) myOrigDhcpRange.getCopy();
         editedConfig.delete();
         myCopyDhcpObjects.add(editedConfig);
      }

      return myCopyDhcpObjects;
   }

   /**
    * Get DHCP Ip range configuration from model
    */
   private DhcpIpRangeConfig getDhcpIpRangeConfigFromModel()
   {
      // Only the first range configuration in the model is used; any others are ignored.
      Iterator<?> iterator = myDhcpModelGroup.getDhcpIpRangeConfigs().iterator();
      if (iterator.hasNext())
      {
         return (DhcpIpRangeConfig) iterator.next();
      }
      return null;
   }

   /**
    * Cancels editing of cell if it is in edit state.
    */
   private void cancelTableEditing()
   {
      if (myDhcpConfigurationsTable.isEditing())
      {
         myDhcpConfigurationsTable.getCellEditor().cancelCellEditing();
      }
   }

   /**
    * Searches and removes the TRS address from addresses map.
    */
   private void removeTrsAddrFromVolatileMap()
   {
      if (myAddrToObject.containsValue(TRS))
      {
         // Removing during a for-each is tolerated here only because the loop breaks straight
         // after the single remove. Removing a second entry this way would throw
         // ConcurrentModificationException.
         for (Map.Entry<Long, String> entry : myAddrToObject.entrySet())
         {
            if (entry.getValue().equals(TRS))
            {
               myAddrToObject.remove(entry.getKey());
               break;
            }
         }
      }
   }

   /**
    * Searches and removes the BTS address from addresses map.
    */
   private void removeBtsAddrFromVolatileMap()
   {
      if (myAddrToObject.containsValue(BTS))
      {
         for (Map.Entry<Long, String> entry : myAddrToObject.entrySet())
         {
            if (entry.getValue().equals(BTS))
            {
               myAddrToObject.remove(entry.getKey());
               break;
            }
         }
      }
   }
   
   /**
    * Searches and removes the MWR address from addresses map.
    */
   private void removeMwrAddrFromVolatileMap()
   {
      if (myAddrToObject.containsValue(MWR))
      {
          for (Map.Entry<Long, String> entry : myAddrToObject.entrySet())
         {
            if (entry.getValue().equals(MWR))
            {
               myAddrToObject.remove(entry.getKey());
               break;
            }
         }
      }
   }

   /**
    * Searches and removes the RNC address from addresses map.
    */
   private void removeRncAddrFromVolatileMap()
   {
      if (myAddrToObject.containsValue(RNC))
      {
         for (Map.Entry<Long, String> entry : myAddrToObject.entrySet())
         {
            if (entry.getValue().equals(RNC))
            {
               myAddrToObject.remove(entry.getKey());
               break;
            }
         }
      }
   }

   /**
    * Searches and removes the two limits of range from addresses map.
    */
   private void removeRangeLimitsFromVolatileMap()
   {
      // Removes entries only when both range limits are present in the map. The iterator's remove
      // is used because several entries may be deleted during the walk.
      if (myAddrToObject.containsValue(RANGE_LOWER) && myAddrToObject.containsValue(RANGE_UPPER))
      {
         Iterator<Map.Entry<Long, String>> iterator = myAddrToObject.entrySet().iterator();
         while (iterator.hasNext())
         {
            Map.Entry<Long, String> entry = iterator.next();
            if (entry.getValue().equals(RANGE_LOWER) || entry.getValue().equals(RANGE_UPPER))
            {
               iterator.remove();
            }
         }
      }
   }

   /**
    * Checks whether the specified site local address falls within range if the range check box is selected.
    * 
    * @param longAddr
    *           the address to check in long format
    * @return <code>true</code> whether the address falls within range.
    */
   private boolean isAddressWithinRange(long longAddr)
   {
      if (myRangeCheckBox.isSelected())
      {
         long lowerAddr = Helper.getIpAddressLong(myRangeLowerField.getAddress());
         long upperAddr = Helper.getIpAddressLong(myRangeUpperField.getAddress());

         // Both limits are inclusive. An empty or unparsable limit is passed to Helper as given,
         // without a check here.
         if (longAddr >= lowerAddr && longAddr <= upperAddr)
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Get netmask address which is being used by site.
    */
   private SubnetMask getNetmaskAddress()
   {
      int bits = myNetmaskSpinner.getValue();

      // A spinner value of zero or less means no mask has been chosen.
      if (bits <= 0)
         return SubnetMask.EMPTY_NETMASK;
      else
         return SubnetMask.getByBits(bits);
   }

   /** Reserved client IDs of the external equipment */
   private static List<String> theReservedDhcpIds;

   private static final String EMPTY_IP_LABEL = "";

   private static final String DHCP_HW_CLIENT_ID_INVALID_HEADER = "IpAddressesView.DhcpHwClientIdInvalidHeader_Text";

   private static final String DHCP_ID_CONFLICT_HEADER = "IpAddressesView.DhcpIdentifierConflictHeader_Text";

   private static final String DHCP_ID_CONFLICT_WARNING = "IpAddressesView.DhcpIdentifierReservedWarning_Text";

   private static final String DHCP_HW_CLIENT_ID_INVALID_WARNING = "IpAddressesView.DhcpHwClientIdInvalidWarning_Text";

   /** Warning for IDs reserved for the external equipment */
   private static final String DHCP_ID_CONFLICT_EXTEQ_WARNING = "IpAddressesView.DhcpIdentifierReservedForExtEqWarning_Text";

   /** Static constant used for limiting the size of text fields */
   private static final int TEXT_FIELDS_FIXED_LENGTH = 20;
  
   /**
    * List of allowed characters for the Hexa Id of external equipment. Allowed: [A-F0-9]
    */
   private static final char[] ALLOWED_HEXID_CHARS =
   { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

   /**
    * List of allowed characters for the Client Id of external equipment. Allowed: [a-z A-Z 0-9]
    */
   private static final char[] ALLOWED_CLIENTID_CHARS =
   { 'a', 'z', 'A', 'Z', '0', '9' };
}
