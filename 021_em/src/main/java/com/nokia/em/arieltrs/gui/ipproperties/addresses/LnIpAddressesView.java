package com.nokia.em.arieltrs.gui.ipproperties.addresses;

import com.nokia.em.arieltrs.gui.main.ArielGlobalConstants;
import com.nokia.em.arieltrs.gui.util.LnIdValidator;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.NetmaskSpinner;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.NtpServerImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.MutableBoolean;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.widgets.ClientProperties;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * View of LN Ip Addresses Page
 * 
 * <p>
 * Design for {@link LnIpAddressesControl}.
 * 
 */
public class LnIpAddressesView extends ViewBase implements ChangeListener, DocumentListener, KeyEventDispatcher {

  /** Auto generated serial version UID */
  private static final long serialVersionUID = 1L;

  // -- Public constants -----------------------------------------------------

  /** Maximum number of characters */
  public static final int NE_NAME_MAX_TEXT_LENGTH = 80;

  /** Maximum number of characters */
  public static final int NE_LOCATION_MAX_TEXT_LENGTH = 50;

  /** Maximum number of characters */
  public static final int NE_DESC_MAX_TEXT_LENGTH = 128;

  /** Minimum value for BTS ID */
  public static final long BTS_ID_MIN = 1;

  /** Maximum value for BTS ID */
  public static final long BTS_ID_MAX = 0xFFFFF;

  // -- Private constants ----------------------------------------------------
  /** Used for IP address */
  private static final String EMPTY_VALUE = "";

  /** Defines how many columns are shown in text field in UI */
  private static final int BTS_ID_COLUMNS = 9;

  /** Minimum netmask value */
  private static final int NETMASK_MIN_VALUE = 1;

  /** Maximum netmask value */
  private static final int NETMASK_MAX_VALUE = 30;

  /** Defines how many columns are shown in text fields in UI */
  private static final int NAME_LOCATION_AND_DESCRIPTION_FIELD_COLUMNS = 34;

  /** Action key for the DHCP configurations button */
  private static final String IPADDRESSES_ACTION = "LnSitePropertiesPageView.DhcpServerAction";

  /** Key for the message shown when a DHCP configuration is invalid */
  private static final String INVALID_DHCP_CONFIG_WARNING = "SitePropertiesPageView_dhcpDataInvalidError_Text";

  // -- Private attributes ---------------------------------------------------
  private JButton myDhcpIpButton;

  /** BTS ID field */
  protected UnsignedIntegerField myBtsIdField;

  /** Name of wireline network element */
  private PTextField myNeNameField;

  /** Location field */
  private PTextField myNeLocationField;

  /** Ne Description field */
  private PTextField myNeDescField;

  /** OAM IP address field */
  private PIpAddressField myOamIpField;

  /** NTP server IP address */
  private PIpAddressField myNtpServerIpField;

  /** BTS subnet IP address field */
  protected PIpAddressField myBtsSubnetIfaceField;

  /** BTS subnet netmask spinner */
  protected NetmaskSpinner myBtsSubnetMaskSpinner;

  /** Button for opening the NTP Servers dialog */
  private JButton myNtpServersButton;

  /** Modified parameter icon */
  private Icon myPenIcon;

  /** Placeholder icon shown for unmodified parameters */
  private Icon myHiddenPenIcon;

  /** Pen icon label for BTS ID field */
  private PLabel myBtsIdPenLabel;

  /** Pen icon label for BTS subnet IP field */
  private PLabel myBtsSubnetIpPenLabel;

  /** Pen icon label for BTS subnet mask field */
  private PLabel myBtsSubnetMaskPenLabel;

  /** Pen icon label for OAM IP address field */
  private PLabel myOamPenLabel;

  /** Pen icon label for NTP server IP address field */
  private PLabel myNtpPenLabel;

  /** Copies of wireline NE object */
  private NetworkElement myNeCopy;

  /** Copies of btsIpInfo */
  private IpInfo myBtsIpInfoCopy;

  /** Copies of OAM IpInfo object */
  private IpInfo myOamIpInfoCopy;

  /** DCN BTS Subnet IP config info copy */
  private IpInfo myBtsSubnetIpInfoCopy;

  /** Copies of system time object */
  private SystemTime mySystemTimeCopy;

  /** Primary NTP server object */
  private NtpServer myNtpServerCopy;

  /** Controller */
  private LnIpAddressesControl myController;

  /** tool tip used for NTP Servers button */
  private String myNtpUnsavedChangesTooltip;

  private PLabel myExternalAddressLabel;

  private PLabel myBtsIdLabel;

  private PLabel myBtsIdRangeLabel;

  protected PLabel myBtsSubnetLabel;

  private PLabel mySubnetSlashLabel;

  private PLabel myNtpLabel;

  private PLabel myOamLabel;

  private PLabel myNeNameLabel;

  private PLabel myNeDescLabel;

  private PLabel myNeLocationLabel;

  private PLabel myNeNamePenLabel;

  private PLabel myNeLocationPenLabel;

  private PLabel myDescPenLabel;

  private LnIdValidator myIdValidator;

  private ModelRoot myModelRoot;

  private boolean myBtsSubnetEditingAllowed;

  // -- Public interface -----------------------------------------------------

  /**
   * Constructor
   * 
   * @param controller
   *          to which this view relates
   * @param dcnModelGroup
   *          DCN model group used for the model root and ID validation
   */
  public LnIpAddressesView(LnIpAddressesControl controller, DcnModelGroup dcnModelGroup) {

    super(controller);

    myController = controller;
    myModelRoot = dcnModelGroup.getModelRoot();

    // The validator needs the resource bundle, so it is created after the super constructor has
    // set myResourceBundle up.
    myIdValidator = new LnIdValidator(dcnModelGroup, myResourceBundle);
    // The view registers with the global keyboard focus manager, so dispose must remove it.
    // Otherwise the view stays reachable and keeps receiving key events.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);

    initComponents();
    buildUI();
  }

  /**
   * Initializes the components of this view.
   */
  private void initComponents() {

    // The icons must load before the init methods, because every pen label is built with
    // myHiddenPenIcon.
    myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
    myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");

    initNeIdentificationComponents();
    initBtsSubnetComponents();
    initDhcpComponents();
    initExternalIpComponents();

    addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent focusEvent) {
        // Focus given to the view is passed on to the BTS ID field, which is the first field that
        // is always present.
        myBtsIdField.requestFocusInWindow();
      }
    });
  }

  /**
   * Initializes BTS ID and NE Name, Location and Description components
   */
  private void initNeIdentificationComponents() {
    myBtsIdLabel = new PLabel();
    myBtsIdLabel.setName("IpAddressesView.BtsId");
    myBtsIdLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myBtsIdPenLabel = new PLabel(myHiddenPenIcon);
    myBtsIdField = new UnsignedIntegerField(BTS_ID_MIN, BTS_ID_MAX, BTS_ID_COLUMNS);
    myBtsIdField.setMandatoryEntry(true);
    myBtsIdField.setMinimumSize(myBtsIdField.getPreferredSize());
    myBtsIdField.setEditable(true);
    myBtsIdField.addDocumentListener(this);
    myBtsIdField.setName("BtsIdField");
    myBtsIdLabel.setLabelFor(myBtsIdField);

    myBtsIdRangeLabel = new PLabel(myResourceBundle.getString("LnIpAddressesView.wbtsIdRangeLabel_Text"));
    myBtsIdRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myExternalAddressLabel = new PLabel(myResourceBundle.getString("SiteInfo.ExternalAddresses_Text"));
    myExternalAddressLabel.setLabelType(ClientProperties.LABEL_TITLE);

    // The NE name, location and description fields exist only in the commissioning wizard. Every
    // other use of them is guarded by the same check, since they stay null outside it.
    if (isInCommissioningWizard()) {
      myNeNameLabel = new PLabel();
      myNeNameLabel.setName("SitePropertiesPageView.nameLabel");
      myNeNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      myNeNamePenLabel = new PLabel(myHiddenPenIcon);
      myNeNameField = new PTextField();
      myNeNameField.setMandatoryEntry(true);
      myNeNameField.setEditable(true);
      myNeNameField.setDocument(new TextDocument(NE_NAME_MAX_TEXT_LENGTH,
        ArielGlobalConstants.ALLOWED_TEXT_CHARS, true));
      myNeNameField.setColumns(NAME_LOCATION_AND_DESCRIPTION_FIELD_COLUMNS);
      myNeNameField.addDocumentListener(this);
      myNeNameField.setName("NeNameField");
      myNeNameLabel.setLabelFor(myNeNameField);

      myNeLocationLabel = new PLabel();
      myNeLocationLabel.setName("SitePropertiesPageView.locationLabel");
      myNeLocationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      myNeLocationPenLabel = new PLabel(myHiddenPenIcon);
      myNeLocationField = new PTextField();
      myNeLocationField.setEditable(true);
      myNeLocationField.setDocument(new TextDocument(NE_LOCATION_MAX_TEXT_LENGTH,
        ArielGlobalConstants.ALLOWED_TEXT_CHARS, true));
      myNeLocationField.setColumns(NAME_LOCATION_AND_DESCRIPTION_FIELD_COLUMNS);
      myNeLocationField.addDocumentListener(this);
      myNeLocationField.setName("NeLoactionField");
      myNeLocationLabel.setLabelFor(myNeLocationField);

      myNeDescLabel = new PLabel();
      myNeDescLabel.setName("SitePropertiesPageView.descriptionLabel");
      myNeDescLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      myDescPenLabel = new PLabel(myHiddenPenIcon);
      myNeDescField = new PTextField();
      myNeDescField.setEditable(true);
      myNeDescField.setDocument(new TextDocument(NE_DESC_MAX_TEXT_LENGTH,
        ArielGlobalConstants.ALLOWED_TEXT_CHARS, true));
      myNeDescField.setColumns(NAME_LOCATION_AND_DESCRIPTION_FIELD_COLUMNS);
      myNeDescField.addDocumentListener(this);
      myNeDescField.setName("NeDescField");
      myNeDescLabel.setLabelFor(myNeDescField);
    }
  }

  /**
   * Initializes BTS subnet components.
   */
  private void initBtsSubnetComponents() {

    myBtsSubnetIpPenLabel = new PLabel(myHiddenPenIcon);
    myBtsSubnetMaskPenLabel = new PLabel(myHiddenPenIcon);

    myBtsSubnetLabel = new PLabel();
    myBtsSubnetLabel.setName("SiteInfo_BtsSubnet");
    myBtsSubnetLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myBtsSubnetIfaceField = new PIpAddressField();
    myBtsSubnetIfaceField.setMandatoryEntry(false);
    myBtsSubnetIfaceField.setEditable(true);
    myBtsSubnetIfaceField.setName("BtsSubnetField");
    myBtsSubnetLabel.setLabelFor(myBtsSubnetIfaceField);
    myBtsSubnetIfaceField.addDocumentListener(this);

    myBtsSubnetMaskSpinner = new NetmaskSpinner(NETMASK_MIN_VALUE, NETMASK_MAX_VALUE, false);
    myBtsSubnetMaskSpinner.setName("BtsSubnetMaskSpinner");
    myBtsSubnetMaskSpinner.addChangeListener(this);

    mySubnetSlashLabel = new PLabel("/");
    mySubnetSlashLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myBtsSubnetMaskSpinner.getEditor().addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(final FocusEvent focusEvent) {
        // The label is re-pointed to the address field when the mask editor gains focus.
        myBtsSubnetLabel.setLabelFor(myBtsSubnetIfaceField);
      }
    });

    // Subnet components are created even without DHCP support, but they are hidden then. Later
    // code dereferences them regardless.
    myBtsSubnetLabel.setVisible(FlagManager.isDhcpSupported());
    myBtsSubnetIpPenLabel.setVisible(FlagManager.isDhcpSupported());
    myBtsSubnetIfaceField.setVisible(FlagManager.isDhcpSupported());
    mySubnetSlashLabel.setVisible(FlagManager.isDhcpSupported());
    myBtsSubnetMaskPenLabel.setVisible(FlagManager.isDhcpSupported());
    myBtsSubnetMaskSpinner.setVisible(FlagManager.isDhcpSupported());
  }

  private void initDhcpComponents() {
    myDhcpIpButton = new JButton();
    myDhcpIpButton.setName(IPADDRESSES_ACTION);
    myDhcpIpButton.addActionListener(this);
    // The DHCP button is shown only in the wizard with DHCP support. It is still created in every
    // case because dispose and setEditingEnabled use it.
    myDhcpIpButton.setVisible(FlagManager.isDhcpSupported() && isInCommissioningWizard());
  }

  /**
   * Initializes OAM and NTP server address components.
   */
  private void initExternalIpComponents() {
    myOamLabel = new PLabel();
    myOamLabel.setName("SiteInfo_OamSystem");
    myOamLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myOamIpField = new PIpAddressField();
    myOamIpField.setEditable(true);
    myOamIpField.setMandatoryEntry(true);
    myOamIpField.addDocumentListener(this);
    myOamIpField.setName("OamIpField");
    myOamPenLabel = new PLabel(myHiddenPenIcon);
    myOamLabel.setLabelFor(myOamIpField);

    myNtpLabel = new PLabel();
    myNtpLabel.setName("SitePropertiesPageView.ntpServerLabel");
    myNtpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    myNtpServerIpField = new PIpAddressField();
    myNtpServerIpField.setEditable(true);
    myNtpServerIpField.setMandatoryEntry(true);
    myNtpServerIpField.addDocumentListener(this);
    myNtpServerIpField.setName("NtpServerIpField");
    myNtpPenLabel = new PLabel(myHiddenPenIcon);

    myNtpServersButton = new JButton();
    myNtpServersButton.setName("SitePropertiesPageView.ntpServersAction");
    myNtpServersButton.addActionListener(this);

    myNtpLabel.setLabelFor(myNtpServerIpField);
  }

  /**
   * Builds GUI for this
   * 
   * @return content panel
   */
  @Override
  protected JPanel buildContentArea() {

    JPanel contentPanel = new JPanel(new BorderLayout());
    // Columns: label, pen icon, then the field columns. The field spans two columns so the wider
    // text fields line up.
    JPanel fieldsPanel = new JPanel(new MigLayout("", "12[]3[]3[][][][]", ""));

    if (isInCommissioningWizard()) {
      fieldsPanel.add(myNeNameLabel, "");
      fieldsPanel.add(myNeNamePenLabel);
      fieldsPanel.add(myNeNameField, "span 2, wrap, grow");

      fieldsPanel.add(myNeLocationLabel, "");
      fieldsPanel.add(myNeLocationPenLabel, "");
      fieldsPanel.add(myNeLocationField, "span 2, wrap, grow");

      fieldsPanel.add(myNeDescLabel, "");
      fieldsPanel.add(myDescPenLabel, "");
      fieldsPanel.add(myNeDescField, "span 2, wrap, grow");
    }

    fieldsPanel.add(myBtsIdLabel, "");
    fieldsPanel.add(myBtsIdPenLabel, "");
    fieldsPanel.add(myBtsIdField, "split 2");
    fieldsPanel.add(myBtsIdRangeLabel, "wrap");

    if (FlagManager.isDhcpSupported()) {
      fieldsPanel.add(myBtsSubnetLabel, "hidemode 3");
      fieldsPanel.add(myBtsSubnetIpPenLabel, "hidemode 3");
      fieldsPanel.add(myBtsSubnetIfaceField, "split 4, hidemode 3");
      fieldsPanel.add(mySubnetSlashLabel, "hidemode 3");
      fieldsPanel.add(myBtsSubnetMaskPenLabel, "gapleft 0, hidemode 3, gapright 0");
      // The mask spinner and the DHCP button share a nested panel so they stay on one row beside
      // the slash and pen icon.
      JPanel subnetMaskPanel = new JPanel(new MigLayout("insets 0"));
      subnetMaskPanel.add(myBtsSubnetMaskSpinner, "gapleft 3, gaptop 2, hidemode 3");
      subnetMaskPanel.add(myDhcpIpButton, "gapleft 0, gaptop 2, hidemode 2, wrap");
      fieldsPanel.add(subnetMaskPanel, "hidemode 2, wrap");
    }

    fieldsPanel.add(myExternalAddressLabel, "span");
    fieldsPanel.add(myOamLabel, "");
    fieldsPanel.add(myOamPenLabel, "");
    fieldsPanel.add(myOamIpField, "wrap");

    fieldsPanel.add(myNtpLabel, "");
    fieldsPanel.add(myNtpPenLabel, "");
    fieldsPanel.add(myNtpServerIpField, "split 2");
    fieldsPanel.add(myNtpServersButton, "wrap");

    JScrollPane scrollPane;
    if (!isInCommissioningWizard()) {
      // create scroller for all components followed by approval bar
      scrollPane = new JScrollPane(fieldsPanel);
      scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
      contentPanel.add(scrollPane, BorderLayout.CENTER);
    }

    // In the wizard the bare fields panel is returned, without the scroll pane.
    if (isInCommissioningWizard()) {
      return fieldsPanel;
    }
    else {
      return contentPanel;
    }
  }

  @Override
  public void dispose() {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
    disposeNeComponents();
    disposeBtsSubnetComponents();
    disposeDhcpComponents();
    disposeExternalIpComponents();
    myController = null;
    myPenIcon = null;
    myHiddenPenIcon = null;
    super.dispose();
  }

  /**
   * Disposes NE components for clean up
   */
  private void disposeNeComponents() {
    // NE components were created only in the wizard, so they are released only there.
    if (isInCommissioningWizard()) {
      myNeNameField.removeDocumentListener(this);
      myNeNameField = null;
      myNeLocationField.removeDocumentListener(this);
      myNeLocationField = null;
      myNeLocationLabel = null;
      myNeDescField.removeDocumentListener(this);
      myNeDescField = null;
      myNeDescLabel = null;
      myNeCopy = null;
      myNeNameLabel = null;
    }
    myBtsIdRangeLabel = null;
    myBtsIdField.removeDocumentListener(this);
    myBtsIdField = null;
    myBtsIdLabel = null;
    myBtsIdPenLabel = null;
    myBtsIpInfoCopy = null;
  }

  /**
   * Disposes BTS subnet components for clean up
   */
  private void disposeBtsSubnetComponents() {
    myBtsSubnetLabel = null;
    myBtsSubnetIfaceField.removeDocumentListener(this);
    myBtsSubnetIfaceField = null;
    myBtsSubnetIpPenLabel = null;
    myBtsSubnetIpInfoCopy = null;
    myBtsSubnetMaskSpinner.removeChangeListener(this);
    myBtsSubnetMaskSpinner = null;
    myBtsSubnetMaskPenLabel = null;
  }

  private void disposeDhcpComponents() {
    myDhcpIpButton.removeActionListener(this);
    myDhcpIpButton = null;
  }

  /**
   * Disposes OAM and NTP server components for clean up
   */
  private void disposeExternalIpComponents() {
    myOamLabel = null;
    myOamIpField.removeDocumentListener(this);
    myOamIpField = null;
    myOamPenLabel = null;
    myOamIpInfoCopy = null;
    myNtpServerIpField.removeDocumentListener(this);
    myNtpServerIpField = null;
    myNtpPenLabel = null;
    myNtpServerCopy = null;
    myNtpServersButton.removeActionListener(this);
    myNtpServersButton = null;
  }

  @Override
  public void clear() {
    // Listeners are muted while the fields are reset, so clearing does not register as user edits.
    // Processing is turned back on at the end.
    setProcessActions(false);
    if (isInCommissioningWizard()) {
      myNeNameField.setText(EMPTY_VALUE);
      myNeLocationField.setText(EMPTY_VALUE);
      myNeDescField.setText(EMPTY_VALUE);
      myNeCopy = null;
    }
    myBtsIdField.setText(EMPTY_VALUE);
    myBtsIdPenLabel.setIcon(myHiddenPenIcon);
    myBtsIpInfoCopy = null;

    clearSubnetComponents();

    myOamIpField.setAddress(EMPTY_VALUE);
    myOamPenLabel.setIcon(myHiddenPenIcon);
    myOamIpInfoCopy = null;
    myNtpServerIpField.setAddress(EMPTY_VALUE);
    myNtpPenLabel.setIcon(myHiddenPenIcon);

    myNtpServerCopy = null;
    GuiHelper.hideBalloonHelp();
    setProcessActions(true);
  }

  /**
   * Clear SubnetComponents.
   */
  private void clearSubnetComponents() {
    myBtsSubnetIfaceField.setAddress(EMPTY_VALUE);
    myBtsSubnetIpPenLabel.setIcon(myHiddenPenIcon);

    myBtsSubnetMaskSpinner.clearSpinner();
    myBtsSubnetMaskPenLabel.setIcon(myHiddenPenIcon);

    myBtsSubnetIpInfoCopy = null;
  }

  /**
   * Returns the wireline NE object if it has been modified.
   * 
   * @return modified wireline NE object or null
   */
  public NetworkElement getModifiedNetworkElement() {
    // This is valid only in the wizard. Elsewhere myNeCopy is null.
    if (myNeCopy.isModified()) {
      return myNeCopy;
    }

    return null;
  }

  /**
   * Returns ip infos that have been modified.
   * 
   * @return ip infos or empty list if infos haven't been modified.
   */
  public List<IpInfo> getModifiedIpInfos() {
    List<IpInfo> list = new ArrayList<IpInfo>();
    // The BTS and OAM copies are assumed to be set by setUsedModel. The subnet copy may be null
    // when DHCP is unsupported, so it is checked first.
    if (myBtsIpInfoCopy.isModified()) {
      list.add(myBtsIpInfoCopy);
    }

    if (myBtsSubnetIpInfoCopy != null && myBtsSubnetIpInfoCopy.isModified()) {
      list.add(myBtsSubnetIpInfoCopy);
    }

    if (myOamIpInfoCopy.isModified()) {
      list.add(myOamIpInfoCopy);
    }

    return list;
  }

  /**
   * Returns the modified primary NTP server.
   * 
   * @return modified NTP server or null if there are no NTP changes
   */
  public NtpServer getModifiedNtpServer() {
    if (hasNtpChanges()) {
      if (!mySystemTimeCopy.getNtpServers().isEmpty()) {
        // A deep copy of the first server is edited, so the server held in mySystemTimeCopy is not
        // changed. The copy then replaces myNtpServerCopy, which later change checks compare
        // against.
        NtpServerImpl ntpServer = (NtpServerImpl) mySystemTimeCopy.getNtpServers().get(0).getDeepCopy();
        ntpServer.setIpAddress(new IpAddress(myNtpServerIpField.getAddress()));
        myNtpServerCopy = ntpServer;
      }
      else {
        // With no servers configured, a new server is created from the system time and only its
        // address is filled in from the field.
        NtpServer ntpServer = mySystemTimeCopy.createNtpServer();
        ntpServer.setIpAddress(new IpAddress(myNtpServerIpField.getAddress()));
        myNtpServerCopy = ntpServer;
      }
    }
    else {
      return null;
    }

    return myNtpServerCopy;
  }

  /**
   * Sets used model.
   * 
   * @param btsIpInfo
   *          BTS IP info
   * @param btsSubnetIpInfo
   *          BTS subnet IP info
   * @param oamIpInfo
   *          OAM IP info
   * @param systemTime
   *          System time containing NTP server information
   * @param ne
   *          wireline NE object
   */
  protected void setUsedModel(IpInfo btsIpInfo,
                              IpInfo btsSubnetIpInfo,
                              IpInfo oamIpInfo,
                              SystemTime systemTime,
                              NetworkElement ne) {

    // Action processing is turned off while the fields are filled from the model. The listeners
    // return early, so loading does not mark the copies as edited or notify the controller.
    setProcessActions(false);
    if (isInCommissioningWizard()) {
      myNeCopy = ne;
      myNeNameField.setText(myNeCopy.getName());
      myNeLocationField.setText(myNeCopy.getLocation());
      myNeDescField.setText(myNeCopy.getDescription());
    }
    myBtsIpInfoCopy = btsIpInfo;

    DcnModelGroup dcnModelGroup = myModelRoot.getModelGroup(DcnModelGroup.class);
    IpInfo btsMplaneIpInfo = dcnModelGroup.findIpInfo("BtsMplaneIpInfo");

    // Subnet editing is locked only outside the wizard when the M-plane info exists, has a
    // non-empty public address and that address equals the BTS subnet public address. In that case
    // setBtsSubnetIfaceFieldEnabled disables the field and shows a tooltip, and the mask spinner
    // stays disabled. This expression dereferences btsSubnetIpInfo even when DHCP is not
    // supported, so the caller must pass a non-null subnet info.
    myBtsSubnetEditingAllowed = myController.isInCommissioningWizard()
        || btsMplaneIpInfo == null
        || btsMplaneIpInfo.getPublicIpAddress().isEmpty()
        || !btsMplaneIpInfo.getPublicIpAddress().equals(btsSubnetIpInfo.getPublicIpAddress());

    try {
      // A device ID that is not numeric, zero or negative leaves the BTS ID field empty. The field
      // then fails its mandatory check until the user enters a value.
      int btsId = Integer.parseInt(myBtsIpInfoCopy.getDeviceId());
      if (btsId > 0) {
        myBtsIdField.setText(String.valueOf(btsId));
      }

    }
    catch (NumberFormatException nfe) {
      // The BTS ID field stays empty
    }

    setBtsSubnetAddressesUsedModel(btsSubnetIpInfo);
    setExternalAddressesUsedModel(systemTime, oamIpInfo);

    setProcessActions(true);
  }

  /**
   * Sets proper details to external IP address component.
   * 
   * @param systemTime
   *          System time containing NTP server information
   * @param oamIpInfo
   *          OAM IP info
   */
  private void setExternalAddressesUsedModel(SystemTime systemTime,
                                             IpInfo oamIpInfo) {

    myOamIpInfoCopy = oamIpInfo;

    setNtpUsedModel(systemTime);

    IpAddress oamIpAddress = myOamIpInfoCopy.getPublicIpAddress();
    if (!oamIpAddress.isEmpty()) {
      myOamIpField.setAddress(oamIpAddress.getAddress());
    }
  }

  /**
   * Sets used NTP server model
   * 
   * @param systemTime
   *          System time model which contains NTP server information.
   * */
  public void setNtpUsedModel(SystemTime systemTime) {

    mySystemTimeCopy = systemTime;
    // Only the first server is shown and edited as the primary. An empty server list leaves the
    // field empty and myNtpServerCopy unchanged.
    if (!mySystemTimeCopy.getNtpServers().isEmpty()) {
      myNtpServerCopy = mySystemTimeCopy.getNtpServers().get(0);
      if (!myNtpServerCopy.getIpAddress().isEmpty()) {
        myNtpServerIpField.setAddress(myNtpServerCopy.getIpAddress().getAddress());
      }
    }
  }

  /**
   * Sets used model into the address components.
   * 
   * @param btsSubnetIpInfo
   *          BTS subnet IP info
   * */
  private void setBtsSubnetAddressesUsedModel(IpInfo btsSubnetIpInfo) {
    // Without DHCP support the subnet copy is left unset, and getModifiedIpInfos and
    // hasBtsSubnetChanges handle that null.
    if (FlagManager.isDhcpSupported()) {
      myBtsSubnetIpInfoCopy = btsSubnetIpInfo;
      IpAddress btsSubnetIpAddress = myBtsSubnetIpInfoCopy.getPublicIpAddress();
      if (!btsSubnetIpAddress.isEmpty()) {
        myBtsSubnetIfaceField.setAddress(btsSubnetIpAddress.getAddress());
      }

      // An empty netmask leaves the spinner cleared rather than set to a number of bits.
      if (!myBtsSubnetIpInfoCopy.getNetmask().isEmpty()) {
        myBtsSubnetMaskSpinner.setValue(myBtsSubnetIpInfoCopy.getNetmask().getBits());
      }

      DhcpModelGroup dhcpModelGroup = myModelRoot.getModelGroup(DhcpModelGroup.class);
      boolean mandatory = !(dhcpModelGroup.getDhcpConfigurations().isEmpty());
      // A DHCP configuration that already exists makes both subnet fields mandatory. Otherwise
      // each one is mandatory only when the other has a value.
      myBtsSubnetIfaceField.setMandatoryEntry(mandatory || !myBtsSubnetMaskSpinner.isMissing());
      myBtsSubnetMaskSpinner.setMandatory(mandatory || !myBtsSubnetIfaceField.getAddress().isEmpty());
    }
  }

  /**
   * Validates changes made to addresses.
   * 
   * @param showWarnings
   *          Show warnings to user
   * @return True if all changes are valid.
   */
  public boolean validateChanges(boolean showWarnings) {

    // validate bts Id
    if (!validateBtsId(showWarnings)) {
      return false;
    }

    // Validation order matters: the BTS ID first, then the subnet, then DHCP, then OAM and NTP.
    // The first failure stops the checks, so at most one balloon is shown. The validator is
    // cleared and re-initialized for each address type, so state from an earlier run is not used
    // in cross-address checks.
    IpAddressValidator ipAddressValidator = IpAddressValidatorFactory.getValidator(myModelRoot);

    // clear previous validation state
    ipAddressValidator.clear();

    // Initialize BTS Subnet IP address validation
    ipAddressValidator.initialize(AddressType.BTS_SUBNET_IP);

    // Initialize OAM IP and Netmask validation
    ipAddressValidator.initialize(AddressType.OMS_IP);

    NtpServer ntpServer = null;

    // The model's current primary NTP server is stored, or null when there is none. This is done
    // instead of initializing from the model, so the typed NTP address is validated against the
    // other addresses.
    if (mySystemTimeCopy != null && !mySystemTimeCopy.getNtpServers().isEmpty()) {
      ntpServer = mySystemTimeCopy.getNtpServers().get(0);
    }
    ipAddressValidator.storeFromModel(AddressType.NTP_SERVER, ntpServer);

    if (myController.isInCommissioningWizard()) {
      ipAddressValidator.initialize(AddressType.DHCP_CONFIG);
    }

    boolean isValid = true;

    // Subnet and DHCP checks run only for a local controller with DHCP support, which matches
    // where the subnet fields are editable.
    if (myController.isLocal() && FlagManager.isDhcpSupported()) {
      isValid = validateBtsSubnetAddrChanges(ipAddressValidator, showWarnings);

      if (isValid && myController.isInCommissioningWizard()) {
        isValid = validateDhcpConfigurations(ipAddressValidator, showWarnings);
      }

    }
    if (isValid) {
      isValid = validateExternalAddrChanges(ipAddressValidator, showWarnings);
    }

    return isValid;
  }

  /**
   * Validate BTS ID.
   * 
   * @param showWarning
   *          should message be shown if invalid
   * @return true if ok
   */
  private boolean validateBtsId(boolean showWarning) {
        
    LnIdValidator.IdValidationResult result = myIdValidator.validateId(LnIdValidator.IdTypes.BTS_ID,
        myBtsIdField.getText(), false);
    
    if (!result.isSuccessful()) {
      if (showWarning) {
        showBalloonMessage(result, myBtsIdField);
      }
      return false;
    }

    return true;
  }

  /**
   * Validate changes in BTS subnet IP address and netmask fields
   * 
   * @param ipAddressValidator
   *          the IP address validator instance
   * @param showWarning
   *          should message be shown if invalid
   * @return true if address is valid, otherwise false.
   */
  public boolean validateBtsSubnetAddrChanges(IpAddressValidator ipAddressValidator, boolean showWarning) {

    // An empty subnet address skips validation, since the subnet is optional unless the mandatory
    // flags require it. Those flags are enforced by isApplyAllowed instead.
    if (!myBtsSubnetIfaceField.getAddress().isEmpty()) {
      ValidationResult result = ipAddressValidator.validate(AddressType.BTS_SUBNET_IP, myBtsSubnetIpInfoCopy, true);
      if (!result.isSuccessful()) {
        if (showWarning) {
          // A netmask error points the balloon at the spinner. Any other error points it at the
          // address field.
          showBalloonMessage(result,
                             result.getField() == ValidationResult.ErrorField.NETMASK ? myBtsSubnetMaskSpinner
                                 : myBtsSubnetIfaceField);
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Validates OAM IP address and NTP server changes.
   * 
   * @param ipAddressValidator
   *          the IP address validator instance
   * @param showWarning
   *          should message be shown if invalid
   * @return True if address is valid, otherwise false.
   */
  private boolean validateExternalAddrChanges(IpAddressValidator ipAddressValidator, boolean showWarning) {

    ValidationResult result = ipAddressValidator.validate(AddressType.OMS_IP, myOamIpInfoCopy, true);

    if (!result.isSuccessful()) {
      if (showWarning) {
        showBalloonMessage(result, myOamIpField);
      }
      return false;
    }
    return validateNtpServer(ipAddressValidator, showWarning);

  }

  /**
   * Validates DHCP configs
   * 
   * @param ipAddressValidator
   *          the IP address validator instance
   * @param showWarning
   *          should message be shown if invalid
   * @return true if all installed DHCP configurations are valid
   */
  private boolean validateDhcpConfigurations(IpAddressValidator ipAddressValidator, boolean showWarning) {
    DhcpModelGroup dhcpModelGroup = myModelRoot.getModelGroup(DhcpModelGroup.class);

    // The first invalid DHCP configuration stops the loop. A single generic message is shown at
    // the DHCP button because the configurations are not edited on this page.
    for (DhcpConfiguration dhcpConf : dhcpModelGroup.getDhcpConfigurations()) {

      ValidationResult result = ipAddressValidator.validate(AddressType.DHCP_CONFIG, dhcpConf, true);

      if (!result.isSuccessful()) {
        if (showWarning) {
          showBalloonMessage(INVALID_DHCP_CONFIG_WARNING, myDhcpIpButton);
        }

        return false;
      }
    }
    return true;
  }

  /**
   * Validates NTP changes.
   * 
   * @param ipAddressValidator
   *          the IP address validator instance
   * @param showWarning
   *          should message be shown if invalid
   * @return True if address is valid, otherwise false.
   */
  private boolean validateNtpServer(IpAddressValidator ipAddressValidator, boolean showWarning) {

    // A new server object is built from the field text only for validation. It is not stored, so
    // validation does not change the model copies.
    NtpServer ntpServer = mySystemTimeCopy.createNtpServer();
    ntpServer.setIpAddress(new IpAddress(myNtpServerIpField.getAddress()));

    ValidationResult result = ipAddressValidator.validate(AddressType.NTP_SERVER, ntpServer, true);

    if (!result.isSuccessful()) {
      if (showWarning) {
        showBalloonMessage(result, myNtpServerIpField);
      }
      return false;
    }

    return true;
  }

  /**
   * Validates only NTP server IP address against changes.
   * 
   * @param showWarning
   *          should message be shown if invalid
   * @return True if address is valid, otherwise false.
   */
  public boolean validateOnlyNtpServer(boolean showWarning) {
    IpAddressValidator ipAddressValidator = IpAddressValidatorFactory.getValidator(myModelRoot);

    // initialize NTP server address for validation
    ipAddressValidator.clear();
    ipAddressValidator.initialize(AddressType.NTP_SERVER);

    return validateNtpServer(ipAddressValidator, showWarning);
  }

  /**
   * Open a balloon message for specific component.
   * 
   * @param messageKey
   *          is the key for correct message String from ResourceBundle.
   * @param component
   *          is the component where the message should pop up from.
   */
  private void showBalloonMessage(String messageKey, JComponent component) {

    String title = myResourceBundle.getString("CommissioningMainControl.validationFailedTitle_Text");
    String message = myResourceBundle.getString(messageKey);

    GuiHelper.showBalloonHelp(component, getParentFrame(), myResourceBundle, message, title);
  }

  /**
   * Open a balloon message for specific component.
   * 
   * @param result
   *          is the IpAddressValidator's validation result containing an error code.
   * @param component
   *          is the component where the message should pop up from.
   */
  private void showBalloonMessage(ValidationResult result, JComponent component) {

    GuiHelper.showBalloonHelp(component, getParentFrame(), myResourceBundle, result);
  }

  /**
   * Returns proper parent frame.
   * 
   * @return the main GUI frame.
   */
  private JFrame getParentFrame() {

    UserInterface userInterface = PoseidonRuntime.getRuntime().getService(UserInterface.class);

    return userInterface.getFrame();
  }

  /**
   * Checks if any modifications have been done on the view.
   * 
   * @return true if something has been modified
   */
  protected boolean doModificationsExist() {
    // While actions are muted, for example during clear or setUsedModel, the view never reports
    // modifications.
    if (!isProcessActionsEnabled()) {
      return false;
    }
    // NE changes count only in the commissioning wizard, because myNeCopy is set only there.
    // Outside the wizard it stays null, and the isInCommissioningWizard check keeps that null from
    // being read.
    return hasBtsChanges() || hasBtsSubnetChanges() || hasExternalIpChanges() || hasNtpChanges()
        || (isInCommissioningWizard() && myNeCopy.isModified());
  }

  /**
   * Checks does Bts IP info field has any modifications.
   * 
   * @return true if something has been modified
   */
  protected boolean hasBtsChanges() {
    return (myBtsIpInfoCopy != null && myBtsIpInfoCopy.isModified());
  }

  /**
   * Checks does BTS subnet IP info field has any modifications.
   * 
   * @return true if something has been modified
   */
  public boolean hasBtsSubnetChanges() {
    return myBtsSubnetIfaceField.isInvalidEntry() ||
        (myBtsSubnetIpInfoCopy != null && myBtsSubnetIpInfoCopy.isModified());
  }

  /**
   * Checks does OAM IP address field have any modifications.
   * 
   * @return true if something has been modified
   */
  protected boolean hasExternalIpChanges() {
    return (myOamIpField.isInvalidEntry() || (myOamIpInfoCopy != null && myOamIpInfoCopy.isModified()));
  }

  /**
   * Checks does NTP servers fields have any modifications.
   * 
   * @return true if something has been modified
   */
  private boolean hasNtpChanges() {
    // myNtpServerCopy is non-null only when the system time had at least one NTP server, or after
    // getModifiedNtpServer has built one. This branch decides whether a comparison against the
    // model is possible.
    if (myNtpServerCopy != null) {
      return myNtpServerIpField.isInvalidEntry()
          || (myController.isPrimaryNtpServerChanged(myNtpServerCopy));
    }
    else {
      // With no primary NTP server in the model, any entry that is not "required but missing"
      // counts as a change, including an invalid one. This lets a first NTP address typed into an
      // empty model enable saving.
      return !myNtpServerIpField.isRequiredButMissing();
    }
  }

  // ============================================
  // methods for DocumentListener =
  // ============================================

  /**
   * Forwards document insertions to {@link #changedUpdate(DocumentEvent)}.
   * 
   * @param event
   *          event
   */
  @Override
  public void insertUpdate(DocumentEvent event) {
    changedUpdate(event);
  }

  /**
   * Forwards document removals to {@link #changedUpdate(DocumentEvent)}.
   * 
   * @param event
   *          event
   */
  @Override
  public void removeUpdate(DocumentEvent event) {
    changedUpdate(event);
  }

  /**
   * Updates modified field.
   * 
   * @param event
   *          event
   */
  @Override
  public void changedUpdate(DocumentEvent event) {

    // Documents are matched by identity to route each edit. Any document not matched here falls
    // through to the NE fields, which exist only in the wizard.
    if (isProcessActionsEnabled()) {
      Document document = event.getDocument();
      if (document == myBtsIdField.getDocument()) {
        updateBtsIdConfiguration();
      }
      else if (document == myBtsSubnetIfaceField.getDocument()) {
        updateBtsSubnetIpConfiguration();
      }
      else if (document == myOamIpField.getDocument()) {
        updateOamConfiguration();
      }
      else if (document == myNtpServerIpField.getDocument()) {
        updateNtpConfiguration();
      }
      else if (isInCommissioningWizard()) {
        updateNeIdentificationConfiguration(document);
      }
    }
  }

  // ============================================
  // methods for ChangeListener =
  // ============================================

  /**
   * Updates modified field.
   * 
   * @param event
   *          event
   */
  @Override
  public void stateChanged(ChangeEvent event) {
    if (isProcessActionsEnabled()) {
      if (event.getSource() == myBtsSubnetMaskSpinner) {
        updateBtsSubnetMaskConfiguration();
      }
    }
  }

  /**
   * Updates BTS ID field.
   */
  private void updateBtsIdConfiguration() {
    // The text is parsed and reprinted so that leading zeros are dropped, for example "007" is
    // stored as "7", which matches how setUsedModel shows the ID. An empty field is stored as an
    // empty device ID. UnsignedIntegerField limits the text to 1..0xFFFFF, so Integer.valueOf
    // should not overflow.
    myBtsIpInfoCopy.setDeviceId(myBtsIdField.getText().equals(EMPTY_VALUE) ? EMPTY_VALUE :
        Integer.valueOf(myBtsIdField.getText()).toString());
    boolean isModified = myBtsIpInfoCopy.isModified();
    // Pen icons are never shown in the commissioning wizard, and they are not shown while a
    // mandatory field is empty. In that case the field's own missing-entry marking is shown
    // instead.
    myBtsIdPenLabel.setIcon((!isInCommissioningWizard() &&
        !myBtsIdField.isRequiredButMissing() &&
        isModified) ? myPenIcon : myHiddenPenIcon);

    viewEditedNotify(isModified);
  }

  /**
   * Updates NE fields: name, location and description.
   * 
   * @param document
   *          NE document
   */
  private void updateNeIdentificationConfiguration(Document document) {

    if (document == myNeNameField.getDocument()) {
      myNeCopy.setName(myNeNameField.getText());
      viewEditedNotify(myNeCopy.isModified());
    }
    else if (document == myNeLocationField.getDocument()) {
      myNeCopy.setLocation(myNeLocationField.getText());
      viewEditedNotify(myNeCopy.isModified());
    }
    else if (document == myNeDescField.getDocument()) {
      myNeCopy.setDescription(myNeDescField.getText());
      viewEditedNotify(myNeCopy.isModified());
    }
  }

  /**
   * Updates BTS subnet IP address field.
   */
  private void updateBtsSubnetIpConfiguration() {

    // An invalid or empty entry is stored as IpAddress.EMPTY_ADDRESS rather than left at the
    // previous value, so the copy never keeps a stale address that no longer matches the field.
    if (!myBtsSubnetIfaceField.isInvalidEntry() && !myBtsSubnetIfaceField.getAddress().equals(EMPTY_VALUE)) {
      myBtsSubnetIpInfoCopy.setPublicIpAddress(new IpAddress(myBtsSubnetIfaceField.getAddress()));
    }
    else {
      myBtsSubnetIpInfoCopy.setPublicIpAddress(IpAddress.EMPTY_ADDRESS);
    }

    // An invalid entry always counts as modified, even when the stored address equals the
    // original. The stored value would be EMPTY_ADDRESS, and without this rule a half-typed
    // address could compare equal to an empty model value and be treated as unchanged.
    boolean isModified = myBtsSubnetIfaceField.isInvalidEntry() || myBtsSubnetIpInfoCopy.isModified();
    myBtsSubnetIpPenLabel.setIcon((!isInCommissioningWizard() &&
        !myBtsSubnetIfaceField.isRequiredButMissing() &&
        isModified) ? myPenIcon : myHiddenPenIcon);

    DhcpModelGroup dhcpModelGroup = myModelRoot.getModelGroup(DhcpModelGroup.class);
    boolean mandatory = !(dhcpModelGroup.getDhcpConfigurations().isEmpty());
    // The subnet address and the mask are mandatory together: each becomes required once the other
    // has a value. Both are also required whenever any DHCP configuration exists. Keep this rule
    // the same here, in setBtsSubnetAddressesUsedModel and in updateBtsSubnetMaskConfiguration.
    myBtsSubnetIfaceField.setMandatoryEntry(mandatory || !myBtsSubnetMaskSpinner.isMissing());
    myBtsSubnetMaskSpinner.setMandatory(mandatory || !myBtsSubnetIfaceField.getAddress().isEmpty());
    // The DHCP button is usable only with a complete, valid subnet address and a mask.
    myDhcpIpButton.setEnabled(!myBtsSubnetIfaceField.getAddress().isEmpty() &&
        !myBtsSubnetIfaceField.isInvalidOrMissing() && !myBtsSubnetMaskSpinner.isMissing());

    viewEditedNotify(isModified);
  }

  /**
   * Updates OAM field.
   */
  private void updateOamConfiguration() {

    myOamIpInfoCopy.setPublicIpAddress(myOamIpField.isInvalidOrMissing() ? IpAddress.EMPTY_ADDRESS :
        new IpAddress(myOamIpField.getAddress()));

    boolean isModified = myOamIpField.isInvalidEntry() || myOamIpInfoCopy.isModified();
    myOamPenLabel.setIcon((!isInCommissioningWizard() &&
        !myOamIpField.isRequiredButMissing() &&
        isModified) ? myPenIcon : myHiddenPenIcon);

    viewEditedNotify(isModified);
  }

  private void updateNtpConfiguration() {
    boolean isModified;

    if (myNtpServerCopy == null) {
      isModified = !myNtpServerIpField.isRequiredButMissing();
    }
    else {
      // An invalid or missing entry is stored as an empty address, like the OAM field, so the copy
      // never keeps stale text.
      myNtpServerCopy.setIpAddress(myNtpServerIpField.isInvalidOrMissing()
          ? IpAddress.EMPTY_ADDRESS
          : new IpAddress(myNtpServerIpField.getAddress()));
      isModified = myNtpServerIpField.isInvalidEntry() || myNtpServerCopy.isModified();
    }

    myNtpPenLabel.setIcon(!isInCommissioningWizard() && isModified
                          && !myNtpServerIpField.isRequiredButMissing()
        ? myPenIcon
        : myHiddenPenIcon);

    viewEditedNotify(isModified);
  }

  /**
   * Updates BtsSubnet Netmask field.
   */
  private void updateBtsSubnetMaskConfiguration() {

    // A missing mask is stored as EMPTY_NETMASK. Otherwise the spinner's number of bits, 1 to 30,
    // is mapped to a mask, for example 24 gives 255.255.255.0.
    myBtsSubnetIpInfoCopy.setNetmask(myBtsSubnetMaskSpinner.isMissing() ? SubnetMask.EMPTY_NETMASK :
        SubnetMask.getByBits(myBtsSubnetMaskSpinner.getValue().intValue()));

    boolean isModified = myBtsSubnetIpInfoCopy.isModified();
    myBtsSubnetMaskPenLabel.setIcon((!isInCommissioningWizard() &&
        !myBtsSubnetMaskSpinner.isRequiredButMissing() &&
        isModified) ? myPenIcon : myHiddenPenIcon);

    DhcpModelGroup dhcpModelGroup = myModelRoot.getModelGroup(DhcpModelGroup.class);
    // Unlike the IP update path, this path recomputes only the address's mandatory flag. The
    // spinner's own mandatory flag keeps whatever value the last address edit set.
    myBtsSubnetIfaceField.setMandatoryEntry(!(dhcpModelGroup.getDhcpConfigurations().isEmpty()) ||
        !myBtsSubnetMaskSpinner.isMissing());
    myDhcpIpButton.setEnabled(!myBtsSubnetIfaceField.getAddress().isEmpty() &&
        !myBtsSubnetIfaceField.isInvalidOrMissing()
        && !myBtsSubnetMaskSpinner.isMissing());

    viewEditedNotify(isModified);

  }

  /**
   * Updates the NTP servers button state and notifies controller about view's state.
   * 
   * @param isViewModified
   *          view's editing state
   */
  protected void viewEditedNotify(boolean isViewModified) {

    // The NTP servers button needs a valid NTP address. Outside the wizard it is also disabled
    // while the approval bar shows, so the dialog cannot be opened with unsaved edits. The tooltip
    // explains why the button is disabled only in that case.
    boolean enabled = !myNtpServerIpField.isInvalidOrMissing();
    if (!isInCommissioningWizard()) {
      // While the approval bar is visible, the NTP servers button is
      // disabled and shows the unsaved changes tooltip
      myNtpServersButton.setToolTipText((!enabled || !myApprovalBar.isShowing()) ? null : myNtpUnsavedChangesTooltip);
      enabled = enabled && !myApprovalBar.isShowing();
    }
    myNtpServersButton.setEnabled(enabled);

    myController.viewEditedNotify(isViewModified);
  }

  /**
   * Updates GUI state based on central control's changes.
   */
  @Override
  public void updateGuiState() {

    // Update active
    setEditingEnabled(myController.isModifyingAllowed());

    // The approval bar is used only outside the wizard and only while the view is displayable. It
    // is shown for unsaved changes when no operation is ongoing, and hidden when there are no
    // unsaved changes.
    if (!isInCommissioningWizard() && isDisplayable()) {

      // If there are unsaved changes
      if (myController.hasUnsavedChanges()) {

        // If there are no ongoing operations
        if (!myController.hasOngoingOperations()) {

          // Show approval bar
          myApprovalBar.enableButtons();
        }
      }
      else { // No unsaved changes

        // Ensure approval bar is hidden
        myApprovalBar.disableButtons();
      }

    }

    GuiHelper.hideBalloonHelp();
  }

  /**
   * Sets components active based on central control's state.
   * 
   * @param active
   *          is components active
   */
  @Override
  public void setEditingEnabled(boolean active) {

    if (isInCommissioningWizard()) {
      myNeNameField.setEnabled(active);
      myNeLocationField.setEnabled(active);
      myNeDescField.setEnabled(active);
    }

    myBtsIdField.setEnabled(active);
    // Subnet fields are editable only when DHCP is supported and the controller is local. The
    // interface field additionally honors myBtsSubnetEditingAllowed through
    // setBtsSubnetIfaceFieldEnabled.
    setBtsSubnetIfaceFieldEnabled(active && FlagManager.isDhcpSupported() && myController.isLocal());
    myBtsSubnetMaskSpinner.setEnabled(active && FlagManager.isDhcpSupported() && myController.isLocal()
        && myBtsSubnetEditingAllowed);
    myOamIpField.setEnabled(active);
    myNtpServerIpField.setEnabled(active);

    boolean enabled = active && !myNtpServerIpField.isInvalidOrMissing();
    if (!isInCommissioningWizard()) {

      // GUI states 1 and 2 always disable the NTP servers button, whatever the pending changes. In
      // other states outside the wizard, pending modifications disable it and set the
      // unsaved-changes tooltip.
      if ((myController.getMainControl().getGuiState() == 1)
          || (myController.getMainControl().getGuiState() == 2)) {
        // Disable the button in GUI states 1 and 2, even when there
        // are no unsaved changes
        myNtpServersButton.setEnabled(false);
      }
      else {

        // If there are pending changes
        boolean pendingChanges = doModificationsExist();
        myNtpServersButton.setToolTipText(!pendingChanges || !enabled
                                          ? null
                                          : myNtpUnsavedChangesTooltip);
        enabled = enabled && !(pendingChanges);
        myNtpServersButton.setEnabled(enabled);
      }
    }
    else {
      myDhcpIpButton.setEnabled(!myBtsSubnetIfaceField.getAddress().isEmpty() &&
          !myBtsSubnetIfaceField.isInvalidOrMissing() && !myBtsSubnetMaskSpinner.isMissing());
      myNtpServersButton.setEnabled(enabled);
    }
  }

  /**
   * Apply requires every visible mandatory field to be valid and present. Subnet fields are
   * checked only for a local controller with DHCP support. NE fields are checked only in the
   * wizard.
   */
  protected boolean isApplyAllowed() {

    boolean neMissing = isInCommissioningWizard() && (myNeNameField.isInvalidOrMissing() ||
    myNeLocationField.isInvalidOrMissing() ||
    myNeDescField.isInvalidOrMissing());

    if (myController.isLocal()) {
      if (FlagManager.isDhcpSupported()) {
        return
            !myBtsIdField.isInvalidOrMissing() &&
            !myBtsSubnetIfaceField.isInvalidOrMissing() &&
            !myBtsSubnetMaskSpinner.isInvalidOrMissing() &&
            !myOamIpField.isInvalidOrMissing() &&
            !myNtpServerIpField.isInvalidOrMissing() && !neMissing;
      }
      else if (FlagManager.isDhcpSupported()) {
      return
            !myBtsIdField.isInvalidOrMissing() &&
            !myBtsSubnetIfaceField.isInvalidOrMissing() &&
            !myBtsSubnetMaskSpinner.isInvalidOrMissing() &&
            !myOamIpField.isInvalidOrMissing() &&
            !myNtpServerIpField.isInvalidOrMissing() && !neMissing;
      }
      else {
        return
            !myBtsIdField.isInvalidOrMissing() &&
            !myOamIpField.isInvalidOrMissing() &&
            !myNtpServerIpField.isInvalidOrMissing() && !neMissing;
      }
    }
    else {
      return !myBtsIdField.isInvalidOrMissing() &&
          !myOamIpField.isInvalidOrMissing() &&
          !myNtpServerIpField.isInvalidOrMissing() && !neMissing;
    }
  }

  /**
   * Returns information whether in commissioning wizard or not
   * 
   * @return true if in commissioning wizard
   */
  private boolean isInCommissioningWizard() {
    return myController.isInCommissioningWizard();
  }

  /**
   * Reacts to key pressing. When ESC is pressed, pending changes are cancelled.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent keyEvent) {

    // ESC handling applies only outside the wizard, while this view is visible, processing actions
    // and the controller is active. The dispatcher is registered globally, so these checks keep
    // other views from reacting.
    if (!myController.isInCommissioningWizard() &&
        isProcessActionsEnabled() &&
        isVisible() &&
        myController.isControllerActive()) {

      JFrame userInterface = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();

      if ((keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) && (keyEvent.getID() == KeyEvent.KEY_PRESSED)
          && (!keyEvent.isConsumed()) &&
          userInterface.isFocused()) {

        if (myApprovalBar.isShowing()) {
          cancelRequest();

        }

        // ESC is consumed whenever the checks pass, even if the approval bar is hidden and nothing
        // is cancelled.
        return true;
      }
    }

    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent actionEvent) {

    // Button actions are ignored while actions are muted. Unrecognized sources are passed to the
    // base view.
    if (isProcessActionsEnabled()) {

      if (actionEvent.getSource() == myNtpServersButton) {
        myController.showNtpServersDialogRequest();
      }
      else if (actionEvent.getSource() == myDhcpIpButton) {// Dhcp button
        myController.showDhcpConfigurationsRequest();
      }
      else {
        super.actionPerformed(actionEvent);
      }
    }

  }

  /**
   * @return the btsSubnetIpInfoCopy
   */
  public IpInfo getCopyBtsSubnetIpInfo() {
    return myBtsSubnetIpInfoCopy;
  }

  /**
   * @return the systemTimeCopy
   */
  public SystemTime getSystemTimeCopy() {
    return mySystemTimeCopy;
  }

  public boolean isUserConfirmed() {
    final MutableBoolean userChoice = new MutableBoolean();
    final Action[] actions = new Action[] {
        new CustomAction("ApplyAction", myResourceBundle, new ActionListener() {

          @Override
          public void actionPerformed(ActionEvent e) {
            userChoice.set(true);
          }
        }),
        new CustomAction("CancelAction", myResourceBundle) };

    final PAppMessage confirmMessage = new PAppMessage(myResourceBundle.getString("LnIpAddressesView.BtsSubnetApplAddressConfirmTitle_Text"), myResourceBundle.getString("LnIpAddressesView.BtsSubnetApplAddressConfirmHeader"), myResourceBundle.getString("LnIpAddressesView.BtsSubnetApplAddressConfirmMessage"), PAppMessage.MessageLevel.WARNING, actions);

    GuiHelper.showMessage(myController.getMainControl(), confirmMessage);
    // The answer is true only when the Apply action ran. Closing the message or choosing Cancel
    // both give false.
    if (!userChoice.get()) {
      return false;
    }
    return true;
  }

  /**
   * Enables the BTS subnet IP field if editing is allowed, otherwise disables it and sets an explanatory tooltip.
   * 
   * @param enabled
   *          requested enabled state
   */
  private void setBtsSubnetIfaceFieldEnabled(final boolean enabled) {
    boolean guiComponentEnabled = enabled;
    String tooltip = null;
    // When editing is not allowed, a requested enable is turned into a disable, and a tooltip
    // explains it. When the field is disabled for other reasons, no tooltip is set.
    if (enabled && !myBtsSubnetEditingAllowed) {
      guiComponentEnabled = false;
      tooltip = myResourceBundle.getString("LnIpAddressesView.EditingBtsSubnetDisabledBecauseApplicationBoundToBtsSubnet_Tooltip");
    }
    myBtsSubnetIfaceField.setEnabled(guiComponentEnabled);
    myBtsSubnetIfaceField.setToolTipText(tooltip);
  }

}
