package com.nokia.em.arieltrs.gui.commissioning.trsproperties;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.arieltrs.gui.main.ArielGlobalConstants;
import com.nokia.em.bts.trs.gui.widgets.NetmaskSpinner;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * View of the wizard page for TRS site properties.
 */
public class SitePropertiesPageView extends CommissioningWizardPageView implements ActionListener, DocumentListener,
        ChangeListener, ItemListener, FocusListener {


    /**
     * Maximum text length for NE name.
     */
    protected static final int NE_NAME_MAX_TEXT_LENGTH = 80;

    protected static final String RANGE_UPPER = "RANGE_UPPER";

    private static final String AAL2_END_ADDERESS_START = "49";

    private static final String AAL2_END_ADDRESS_END = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

    private static final String AAL2_END_ADDRESS_TP_ID = "000";
    
    /** Length of the Description text field. */
    private static final int DESCRIPTION_TEXT_FIELD_FIXED_LENGTH = 128;
    
    private static final String FILL_CHARACTER = "F";

    private static final String INVALID_DHCP_CONFIG_WARNING = "SitePropertiesPageView_dhcpDataInvalidError_Text";

    private static final String IPADDRESSES_ACTION = "SitePropertiesPageView.ipAddressesAction";

    /** Default value for the netmask value spinner. */
    private static final int NETMASK_SPINNER_DEFAULT = 1;

    /** Step size for the netmask value spinner. */
    private static final int NETMASK_SPINNER_DEFAULT_STEP = 1;

    /** Maximum value for the netmask value spinner. */
    private static final int NETMASK_SPINNER_MAXIMUM = 32;

    /** Minimum value for the netmask value spinner. */
    private static final int NETMASK_SPINNER_MINIMUM = 1;

    private static final String NTPSERVERS_ACTION = "SitePropertiesPageView.ntpServersAction";

    /** Unique identifier for serialization (not used). */
    private static final long serialVersionUID = 1L;
    
    private static final String TE_A2EA_LABEL = "SitePropertiesPageView.a2eaLabel";

    private static final String TE_DESCRIPTION_LABEL = "SitePropertiesPageView.descriptionLabel";

    private static final String TE_IPADDRESSES_LABEL = "SitePropertiesPageView.ipAddressesLabel";

    private static final String TE_LOCATION_LABEL = "SitePropertiesPageView.locationLabel";

    private static final String TE_NAME_LABEL = "SitePropertiesPageView.nameLabel";

    private static final String TE_NTPSERVER_LABEL = "SitePropertiesPageView.ntpServerLabel_Text";

    private static final String TE_WBTSID_LABEL = "SitePropertiesPageView.wbtsIdLabel";
    
    private static final int TEXT_FIELDS_FIXED_LENGTH = 50;
    
    /** Width of the name, location and description text fields. */
    private static final int TEXT_FIELDS_FIXED_WIDTH = 360;

    private static String theIubIpMode;

    /** The text field for LTE site name. */
    PTextField myName;

    /** The text field for ATM/AAL2signalling End-Point address. */
    private PTextField myA2EA;

    /** The pen icon for the ATM/AAL2signalling End-Point address text field. */
    private PLabel myA2eaPenIcon;

    /** The check box for ATM Iu and Iur In Use. */
    private JCheckBox myAtmInUseCheckBox;

    /** Atm model group. */
    private AtmModelGroup myAtmModelGroup;

    /** The ip address field for Bts. */
    private PIpAddressField myBtsField;

    /** The pen icon label for Bts address text field. */
    private PLabel myBtsFieldPenIconLabel;

    /** The ip information for Bts. */
    private IpInfo myBtsIpInfo;

    /** The control of this view. */
    private SitePropertiesPageControl myControl;

    /** Changeset / working copy for the Network element model data. */
    private IpNe myCopyIpNe;

    /** Work copy of the NetworkElement model fragment. */
    private NetworkElement myCopyNe;

    /** DCN model group of the model root. */
    private DcnModelGroup myDcnModelGroup;

    /** The text field for LTE site description. */
    private PTextField myDescription;

    /** The pen icon for the description text field. */
    private PLabel myDescriptionPenIcon;

    /** DHCP model group. */
    private DhcpModelGroup myDhcpModelGroup;

    /** Enable network monitoring support for ATM Interface checkbox. */
    private JCheckBox myEnableNwMonitoringSuppCheckBox = new JCheckBox();

    /** Enable ATM PM for IUB checkbox. */
    private JCheckBox myEnablePMForIUBCheckBox = new JCheckBox();
    
    private DecimalFormat myFormatter = new DecimalFormat("00000");
    
    /** FTFA or FTFB installed flag*/
    private boolean myFtfaOrFtfbInstalled;

    /** The icon for the hidden pen. */
    private Icon myHiddenPenIcon;

    /** The check box for IHSPA functionality in use. */
    private JCheckBox myIHspaAdapterInUseCheckBox;

    private JCheckBox myIHspaInUseCheckBox;

    /** The ip information for separate I-HSPA CP address. */
    private IpInfo myIHspaIpInfo;

    /** Insets used for indented label components. */
    private Insets myIndentValueComponentInsets = new Insets(6, 12, 0, 0);

    /** The button for opening DHCP Data Configurations dialog. */
    private JButton myIpAddressesButton;

    /** The IP addresses panel within site properties page. */
    private PPanel myIpPropertiesPanel;

    /** Default insets used for label components on left column. */
    private Insets myLabelInsets = new Insets(6, 12, 0, 0);

    /** The text field for LTE site location. */
    private PTextField myLocation;

    /** The pen icon for the location text field. */
    private PLabel myLocationPenIcon;

    /** The ip address field for FTFA or FTFB. */
    private PIpAddressField myMwrField;

    /** The pen icon label for FTFA or FTFB text field. */
    private PLabel myMwrFieldPenIconLabel;

    /** The ip information for Mwr. */
    private IpInfo myMwrIpInfo;

    /** The label text for FTFA or FTFB text field. */
    private PLabel myMwrLabel;

    /** The pen icon for the name text field. */
    private PLabel myNamePenIcon;

    /** The pen icon label for TrsField subnet mask. */
    private PLabel myNetmaskPenIconLabel;

    /** The spinner for network IP address's subnet mask. */
    private NetmaskSpinner myNetmaskSpinner;

    /** The pen icon label for NTP address field. */
    private PLabel myNtpFieldPenIconLabel;

    /** The ip address field to be used for NTP server IP address. */
    private PIpAddressField myNtpServerField;

    /** The button for opening NTP servers data dialog. */
    private JButton myNtpServersButton;

    /** The non editable Network element model data fragment. */
    private NetworkElement myOrigNeRef;

    /** The ModifiedPen image. */
    private Icon myPenIcon;

    /** Default insets used for pencil icon in column between label and value components. */
    private Insets myPenInsets;
    
    /** The first NTP server. */
    private NtpServer myPrimaryNtpServer;

    /** The ip address field for Rnc. */
    private PIpAddressField myRncField;

    /** The pen icon label for Rnc address text field. */
    private PLabel myRncFieldPenIconLabel;

    /** The ip information for Rnc. */
    private IpInfo myRncIpInfo;

    /** The label text for Rnc text field. */
    private PLabel myRncLabel;

    /** Default insets used for Title component. */
    private Insets myTitleInsets = new Insets(12, 12, 6, 8);

    /** Topology discovery service supported checkbox. */
    private JCheckBox myTopoDiscoverySuppCheckBox = new JCheckBox();

    /** The ip address field for site. */
    private PIpAddressField myTrsField;

    /** The pen icon label for TrsField. */
    private PLabel myTrsFieldPenIconLabel;

    /** The ip information for TRS Transport. */
    private IpInfo myTrsIpInfo;

    /** Default insets used for value components on right column. */
    private Insets myValueComponentInsets = new Insets(6, 0, 0, 8);

    /** The text field for base station identifier within the site. */
    private UnsignedIntegerField myWbtsId;

    /** The pen icon for the BTS identifier field. */
    private PLabel myWbtsIdPenIcon;

    /** Copy of the system time model fragment. */
    private SystemTime mySystemTimeCopy;

    private PPanel myTePropertiesPanel;

    /**
     * Create a view for TRSInformation setup page.
     * 
     * @param theControl the control of the view
     * @param dcnModelGroup the DCN model group
     */
    public SitePropertiesPageView(CommissioningWizardPageControl theControl, DcnModelGroup dcnModelGroup) {
        super(theControl);
        myControl = (SitePropertiesPageControl) theControl;
        myDcnModelGroup = dcnModelGroup;
        myDhcpModelGroup = myControl.getParentControl().getModelRoot().getModelGroup(
                DhcpModelGroup.class);
        myAtmModelGroup = myControl.getParentControl().getModelRoot().getModelGroup(AtmModelGroup.class);

        buildUI();
        initListeners();
    }

    @Override
    public void actionPerformed(ActionEvent theEvent) {
        if (theEvent.getSource() == myNtpServersButton) {
            myControl.showSystemTimeDialog();
        } else if (theEvent.getSource() == myIpAddressesButton) {
            openDhcpConfigurationsDialog();
        }
    }

    @Override
    public void changedUpdate(DocumentEvent theEvent) {
        contentsChanged(theEvent);
    }


    /** 
     * Clear contents. 
     */
    public void clear() {
        hidePencils();

        // Actions are suspended while the fields are cleared so that each setText does not trigger
        // change and edit notifications.
        setProcessActions(false);

        myName.setText("");
        myLocation.setText("");
        myDescription.setText("");
        myWbtsId.setText("");
        myA2EA.setText("");
        myNtpServerField.setText("");
        myPrimaryNtpServer = null;
        myOrigNeRef = null;
        myCopyNe = null;
        mySystemTimeCopy = null;
        setErrorText("");
        myTrsField.setText("");
        myBtsField.setText("");
        myMwrField.setText("");
        myRncField.setText("");
        myTrsIpInfo = null;
        myBtsIpInfo = null;
        myMwrIpInfo = null;
        myRncIpInfo = null;
        myIHspaIpInfo = null;

        myNetmaskSpinner.clearSpinner();
        myNamePenIcon.setIcon(myHiddenPenIcon);
        myLocationPenIcon.setIcon(myHiddenPenIcon);
        myDescriptionPenIcon.setIcon(myHiddenPenIcon);
        myWbtsIdPenIcon.setIcon(myHiddenPenIcon);
        myA2eaPenIcon.setIcon(myHiddenPenIcon);
        myNtpFieldPenIconLabel.setIcon(myHiddenPenIcon);
        GuiHelper.hideBalloonHelp();

        setProcessActions(true);
    }

    public void contentsChanged(DocumentEvent theEvent) {
        if (isProcessActionsEnabled()) {
            Document source = theEvent.getDocument();
            if (source == myTrsField.getDocument()) {
                trsIpChanged();
            } else if (source == myBtsField.getDocument()) {
                btsIpChanged();
            } else if (source == myMwrField.getDocument()) {
                mwrIpChanged();
            } else if (source == myRncField.getDocument()) {
                rncIpChanged();
            } else if (source == myNtpServerField.getDocument()) {
                ntpServerIpChanged();
            }
        }
    }

    @Override
    public void dispose() {
        // Clearing runs first, while the listeners are still attached, because it uses the field
        // references that are released below.
        clear();
        myNetmaskSpinner.removeChangeListener(this);

        myTrsField.removeDocumentListener(this);
        myBtsField.removeDocumentListener(this);
        myMwrField.removeDocumentListener(this);
        myRncField.removeDocumentListener(this);
        myNtpServerField.removeDocumentListener(this);

        myTrsField.removeFocusListener(this);

        ((UnsignedIntegerField) myNetmaskSpinner.getEditor()).removeFocusListener(this);
        myCopyNe = null;
        myControl = null;
        mySystemTimeCopy = null;
        myDcnModelGroup = null;
        myAtmModelGroup = null;
        super.dispose();
    }

    @Override
    public void focusGained(FocusEvent theEvent) {
        /** Nothing to do. */
    }

    @Override
    public void focusLost(FocusEvent theEvent) {
        /** Nothing to do. */
    }

    /**
     * Gets the user-entered ATM/AAL2 Signalling end-point address.
     * 
     * @return the ATM/AAL2 Signalling end-point address; a non-null string
     */
    public String getA2ea() {
        return myA2EA.getText();
    }

    /**
     * Returns modified IpNe model fragment if it has been modified.
     * 
     * @return the modified IpNe model fragment; <em>null</em> if not modified
     */
    public IpNe getModifiedIpNe() {
        if (myCopyIpNe.isModified()) {
            return myCopyIpNe;
        }
        return null;
    }

    /**
     * Returns modified NTP server fragment if it has been modified.
     * 
     * @return modified NtpServer fragment; <em>null</em> if not changed
     */
    public NtpServer getModifiedNtpServer() {
        NtpServer retval = null;
        if (isNtpServerIpModified()) { // Check whether IP address has been modified.
            if (myPrimaryNtpServer != null) {
                retval = (NtpServer) myPrimaryNtpServer.getCopy();
            } else {
                // With no existing server a new one is created from the system time copy, so
                // mySystemTimeCopy must be set before this is called.
                retval = mySystemTimeCopy.createNtpServer();
            }
            retval.setIpAddress(new IpAddress(myNtpServerField.getAddress()));
        }
        return retval;
    }

    /**
     * Returns a list of modified {@link IpInfo} model fragments.
     * 
     * @return a list of modified {@link IpInfo} model fragments; non-null and may be empty
     */
    public List<IpInfo> getModifiedSiteAddresses() {
        List<IpInfo> infos = new ArrayList<IpInfo>();

        // A netmask change alone also rewrites the TRS entry, because the netmask is stored on the
        // TRS IpInfo.
        if (isTrsIpModified() || isNetmaskIpModified()) {
            IpInfo trsToStore;
            if (myTrsIpInfo != null) {
                trsToStore = (IpInfo) myTrsIpInfo.getCopy();
            } else {
                trsToStore = (IpInfo) myDcnModelGroup.createIpInfo("TrsIpInfo").getCopy();
            }
            trsToStore.setPublicIpAddress(new IpAddress(myTrsField.getAddress()));
            trsToStore.setNetmask(SubnetMask.getByString(getNetmaskAddressStr()));
            infos.add(trsToStore);
        }
        // A WBTS id change alone also rewrites the BTS entry, because the id is stored as the
        // device id of the BTS IpInfo.
        if (isBtsIpModified() || isWbtsIdModified()) {
            IpInfo btsToStore;
            if (myBtsIpInfo != null) {
                btsToStore = (IpInfo) myBtsIpInfo.getCopy();
            } else {
                btsToStore = (IpInfo) myDcnModelGroup.createIpInfo("BtsIpInfo").getCopy();
            }
            btsToStore.setPublicIpAddress(new IpAddress(myBtsField.getAddress()));
            // The BTS entry carries the same netmask as the TRS entry.
            btsToStore.setNetmask(SubnetMask.getByString(getNetmaskAddressStr()));
            btsToStore.setDeviceId(myWbtsId.getText());
            infos.add(btsToStore);
        }
        if (isMwrIpModified()) {
            IpInfo mwrToStore = (IpInfo) (myMwrIpInfo == null ? myDcnModelGroup
                    .createIpInfo("MwrIpInfo") : myMwrIpInfo).getCopy();
            mwrToStore.setPublicIpAddress(new IpAddress(myMwrField.getAddress()));
            infos.add(mwrToStore);
        }
        if (isRncIpModified()) {
            IpInfo rncToStore;
            if (myRncIpInfo != null) {
                rncToStore = (IpInfo) myRncIpInfo.getCopy();
            } else {
                rncToStore = (IpInfo) myDcnModelGroup.createIpInfo("RncIpInfo").getCopy();
            }
            rncToStore.setPublicIpAddress(new IpAddress(myRncField.getAddress()));
            infos.add(rncToStore);
        }
        if (isIhspaAddressModified()) { // I-HSPA address modified.
            IpInfo ihspaToStore;
            if (myIHspaIpInfo != null) {
                ihspaToStore = (IpInfo) myIHspaIpInfo.getCopy();
            } else {
                ihspaToStore = (IpInfo) myDcnModelGroup.createIpInfo("IHspaIpInfo").getCopy();
            }
            // With the adapter deselected the I-HSPA address is cleared to EMPTY_ADDRESS. While it
            // is selected, the RNC field holds the I-HSPA control-plane address.
            if (myIHspaAdapterInUseCheckBox.isSelected() == false) {
                ihspaToStore.setPublicIpAddress(IpAddress.EMPTY_ADDRESS);
            } else {
                // While the I-HSPA adapter is in use, the RNC field is reused for the I-HSPA
                // address.
                ihspaToStore.setPublicIpAddress(new IpAddress(myRncField.getAddress()));
            }
            infos.add(ihspaToStore);
        }
        return infos;
    }

    /**
     * Initializes NTP server.
     * 
     * @param theSystemTime the system time model fragment
     */
    public void initNtpServer(SystemTime theSystemTime) {
        mySystemTimeCopy = theSystemTime;
        // An empty server list leaves the field and myPrimaryNtpServer unchanged, so values from
        // before this call remain.
        if (!mySystemTimeCopy.getNtpServers().isEmpty()) {
            myPrimaryNtpServer = mySystemTimeCopy.getNtpServers().get(0);
            myNtpServerField.setAddress(myPrimaryNtpServer.getIpAddress().toString());
        }
    }

    /**
     * Check if contains data.
     * 
     * @return false if one of the items is missing
     */
    public boolean isDataValid() {
        // The MWR field is required only while it is visible, that is, when an FTFA/FTFB unit is
        // installed.
        boolean isDataValid = !myName.isRequiredButMissing() && !myWbtsId.isInvalidOrMissing()
                && !myTrsField.isInvalidOrMissing() && !myBtsField.isInvalidOrMissing()
                && (!myFtfaOrFtfbInstalled || !myMwrField.isInvalidOrMissing()) // Can NOT be empty in case it is set
                                                                                // to be visible (FTFA or FTFB
                                                                                // installed)
                && !myRncField.isInvalidOrMissing() && !myNtpServerField.isInvalidOrMissing();

        // The A2EA is required only when it is shown as editable: not in I-HSPA mode and not in
        // Iub/IP mode.
        if (isDataValid && !myIHspaInUseCheckBox.isSelected() && !isInIubIpMode()) {
            // AAL2 ESA has to be valid if it is visible
            isDataValid = !myA2EA.isRequiredButMissing();
        }
        
        return isDataValid;
    }

    @Override
    public void insertUpdate(DocumentEvent theEvent) {
        contentsChanged(theEvent);
    }

    @Override
    public void itemStateChanged(ItemEvent theEvent) {
        if (isProcessActionsEnabled()) {
            if (theEvent.getSource() == myEnablePMForIUBCheckBox) {
                CommissioningMainControl.theEnablePerfMonitoringForIubTerm = myEnablePMForIUBCheckBox.isSelected();
            } else if (theEvent.getSource() == myTopoDiscoverySuppCheckBox) {
                CommissioningMainControl.theEnableTopoDiscoverySupp = myTopoDiscoverySuppCheckBox.isSelected();
            } else if (theEvent.getSource() == myEnableNwMonitoringSuppCheckBox) {
                CommissioningMainControl.theEnableAtmNwMonitoringSupp = myEnableNwMonitoringSuppCheckBox.isSelected();
            } else if (theEvent.getSource() == myIHspaAdapterInUseCheckBox) {
                iHspaStateChanged();
            } else if (theEvent.getSource() == myIHspaInUseCheckBox) {
                iHspaInUseCheckBoxClicked();
            }
        }
    }

    public void refreshNtpServer(SystemTime theSystemTime) {
        initNtpServer(theSystemTime);
    }

    @Override
    public void removeUpdate(DocumentEvent theEvent) {
        contentsChanged(theEvent);
    }

    @Override
    public void setEditingEnabled(boolean isEnabled) {
        boolean isA2eaEnabled = isEnabled;
        boolean isInIubIpMode = isInIubIpMode() && !myIHspaAdapterInUseCheckBox.isSelected();
        myName.setEnabled(isEnabled);
        myLocation.setEnabled(isEnabled);
        myDescription.setEnabled(isEnabled);

        myWbtsId.setEnabled(isEnabled);

        if (isInIubIpMode) {
            myA2EA.setToolTipText(theIubIpMode);
        } else {
            myA2EA.setToolTipText(null);
        }
        // In Iub/IP mode without the I-HSPA adapter the A2EA is locked and its tooltip explains
        // why. updateIhspaControls later recomputes this state.
        myA2EA.setEnabled(isA2eaEnabled && !isInIubIpMode);
        myTrsField.setEnabled(isEnabled);
        myNetmaskSpinner.setEnabled(isEnabled);
        myBtsField.setEnabled(isEnabled);
        myMwrField.setEnabled(isEnabled);
        // The MWR row is shown only when one of the unit types 12, 19 or 22 is installed. This
        // flag also governs MWR validation and change detection.
        myFtfaOrFtfbInstalled = ModelHelper.isUnitInstalled(myAtmModelGroup, new int[] {12})
                || ModelHelper.isUnitInstalled(myAtmModelGroup, new int[] {19})
                || ModelHelper.isUnitInstalled(myAtmModelGroup, new int[] {22});
        myMwrLabel.setVisible(myFtfaOrFtfbInstalled);
        myMwrFieldPenIconLabel.setVisible(myFtfaOrFtfbInstalled);
        myMwrField.setVisible(myFtfaOrFtfbInstalled);

        myRncField.setEnabled(isEnabled);
        myNtpServerField.setEnabled(isEnabled);
        myNtpServersButton.setEnabled(isEnabled && !myNtpServerField.isInvalidOrMissing());

        SubnetMask netMaskAddress = getNetmaskAddress();
        boolean ipAddressValid = netMaskAddress.isValid();
        myIpAddressesButton.setEnabled(isEnabled && !myTrsField.isInvalidOrMissing() && ipAddressValid);
        // The spinner at its maximum of 32 counts as no netmask. Together with an empty DHCP list
        // this disables the DHCP button even when the TRS address is valid.
        boolean netMaskEmpty = myNetmaskSpinner.getValue().intValue() == NETMASK_SPINNER_MAXIMUM;
        DhcpModelGroup dhcpModelGroup = myDcnModelGroup.getModelRoot().getModelGroup(
                DhcpModelGroup.class);
        Collection dhcpConfigs = dhcpModelGroup.getDhcpConfigurations();
        boolean dhcpDataEmpty = (null == dhcpConfigs || 0 == dhcpConfigs.size());
        if (netMaskEmpty && dhcpDataEmpty) {
            myIpAddressesButton.setEnabled(false);
        }

        myEnablePMForIUBCheckBox.setEnabled(isEnabled);
        myTopoDiscoverySuppCheckBox.setEnabled(isEnabled);
        myEnableNwMonitoringSuppCheckBox.setEnabled(isEnabled);

        // Next is enabled only when the control allows the changes to be applied.
        myControl.setNextEnabled(myControl.isApplyAllowed());
        updateIhspaControls(isEnabled);
    }

    /** Enable check box according to the model. */
    public void setPmEnabledForIubTerms() {
        boolean turnCheckBoxOn = false; // Variable to determine status of ATM PM check box.
        List<IubTermination> iubTerminations = myAtmModelGroup.getIubTerminations();

        // With no Iub terminations the check box defaults to on. Otherwise it is on if any virtual
        // channel has PM enabled.
        if (iubTerminations.size() != 0) {
            for (IubTermination iubTerm : iubTerminations) {
                if (iubTerm.getVirtualChannel().isPmEnabled()) {
                    turnCheckBoxOn = true;
                }
            }
        } else {
            turnCheckBoxOn = true;
        }
        myEnablePMForIUBCheckBox.setSelected(turnCheckBoxOn);
        CommissioningMainControl.theEnablePerfMonitoringForIubTerm = turnCheckBoxOn;
    }

    /**
     * Sets the user model fragment for this view.
     * 
     * @param theWorkingNetworkElement copy or working model fragment
     * @param theNetworkElement non-editable model fragment
     * @param theSystemTime the system time model fragment to be displayed
     * @param theIpNe network element model data fragment
     */
    public void setUsedModel(NetworkElement theWorkingNetworkElement, NetworkElement theNetworkElement,
            SystemTime theSystemTime, IpNe theIpNe) {
        setProcessActions(false);
        // A null fragment only clears the fields. The dereferences below still require myCopyNe to
        // be non-null.
        if (null == theWorkingNetworkElement || null == theNetworkElement) {
            clear();
            return;
        }
        myOrigNeRef = theNetworkElement;
        myCopyNe = theWorkingNetworkElement;
        myCopyIpNe = theIpNe;
        myName.setText(myCopyNe.getName());
        myLocation.setText(myCopyNe.getLocation());
        myDescription.setText(myCopyNe.getDescription());
        initWbtsIdentifier();
        initEndPointAddress();
        initSiteAddresses();
        initNtpServer(theSystemTime);

        // Check if I-HSPA is supported
        if (ModelHelper.isIHspaRel3Supported(myDcnModelGroup)) {
            myIHspaInUseCheckBox.setVisible(true);
            myAtmInUseCheckBox.setVisible(true);
            myIHspaAdapterInUseCheckBox.setVisible(false);
            final boolean iHspaInUse = myCopyIpNe.isIHSPAmode();
            myIHspaInUseCheckBox.setSelected(iHspaInUse);
            // Read TRS commissioning type to set AtmInUse check box
            final CommissioningMainControl.TrsCommissioningType trsType = myControl.getParentControl()
                    .getTrsCommType();
            final boolean atmInUse = (trsType == CommissioningMainControl.TrsCommissioningType.I_HSPA_ATM);
            myAtmInUseCheckBox.setSelected(atmInUse);
        } else {
            myIHspaInUseCheckBox.setVisible(false);
            myIHspaAdapterInUseCheckBox.setVisible(false);
            myAtmInUseCheckBox.setVisible(false);
            initIhspa();
        }
        setProcessActions(true);

        // Focus is requested later on the event thread so it lands after the page is laid out and
        // shown.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myName.requestFocus();
            }
        });
    }

    @Override
    public void stateChanged(ChangeEvent theEvent) {
        if (isProcessActionsEnabled()) {
            if (theEvent.getSource() == myNetmaskSpinner) {
                updateNetmaskSpin();
            }
        }
    }

    @Override
    public void updateGuiState() {
        setEditingEnabled(myControl.isModifyingAllowed());
    }

    /**
     * Validates user entered A2A end address.
     * 
     * @param theEndAddress user entered A2A end address
     * @return validated A2A end address
     */
    public String validateAal2EndAddress(String theEndAddress) {
        // An empty input stays empty and an input of 40 or more characters is returned unchanged.
        // Shorter input is padded with FILL_CHARACTER up to 40, so "49" becomes "49" followed by
        // 38 fill characters.
        String retString = "";
        if (theEndAddress.length() == 0) {
            return retString;
        } else if (theEndAddress.length() >= 40) {
            return theEndAddress;
        }
        StringBuilder build = new StringBuilder();
        build.append(theEndAddress);
        while (build.length() < 40) {
            build.append(FILL_CHARACTER); // Fill rest of 40 character with Fs.
        }
        return build.toString();
    }

    /**
     * Validates changes to NTP server, TRS, BTS, MWR and RNC IP addresses and the DHCP configurations.
     * Shows a balloon help if the validation fails and <code>theShowValidationFailuresFlag</code> is set.
     * 
     * @param theShowValidationFailuresFlag flag for enabling displaying the balloon help
     * @return <em>true</em> if all validations succeed
     */
    public boolean validateChanges(boolean theShowValidationFailuresFlag) {
        ValidationResult validationResult = null;
        IpAddressValidator validator = IpAddressValidatorFactory.getValidator(myDcnModelGroup);
        validator.clear();

        validator.initialize(AddressType.TRS_IP);
        validator.initialize(AddressType.BTS_IP);
        validator.initialize(AddressType.MWR_IP);
        validator.initialize(AddressType.RNC_IP);
        validator.initialize(AddressType.I_HSPA_CP);
        validator.initialize(AddressType.DHCP_CONFIG);
        // The stored primary NTP server is registered before the new one is validated, so the
        // validator has the current state to check against.
        NtpServer primaryNtp = mySystemTimeCopy.getNtpServers().isEmpty() ? null : mySystemTimeCopy.getNtpServers()
                .get(0);
        validator.storeFromModel(AddressType.NTP_SERVER, primaryNtp);
        
        // Validation runs in a fixed order, TRS, BTS, MWR, RNC or I-HSPA, then NTP and DHCP, and
        // stops at the first failure. The balloon is shown on the field that failed.
        validationResult = validateAddress(validator, AddressType.TRS_IP, "TrsIpInfo", myTrsIpInfo,
                myTrsField.getAddress(), Integer.valueOf(myNetmaskSpinner.getValue().intValue()));
        if (!validationResult.isSuccessful()) {
            if (theShowValidationFailuresFlag) {
                showBalloonMessage(validationResult,
                        validationResult.getField() == ValidationResult.ErrorField.NETMASK ? myNetmaskSpinner
                        : myTrsField);
            }
            return false;
        }
        // The BTS address is optional, so an empty BTS field is not validated.
        if (myBtsField.getAddress().length() > 0) {
            validationResult = validateAddress(validator, AddressType.BTS_IP, "BtsIpInfo", myBtsIpInfo,
                    myBtsField.getAddress(), null);
            if (!validationResult.isSuccessful()) {
                if (theShowValidationFailuresFlag) {
                    showBalloonMessage(validationResult, myBtsField);
                }
                return false;
            }
        }

        if (myFtfaOrFtfbInstalled) {
            validationResult = validateAddress(validator, AddressType.MWR_IP, "MwrIpInfo", myMwrIpInfo,
                    myMwrField.getAddress(), null);
            if (!validationResult.isSuccessful()) {
                if (theShowValidationFailuresFlag) {
                    showBalloonMessage(validationResult, myMwrField);
                }
                return false;
            }
        }
        
        // When the I-HSPA adapter is in use, the RNC field is validated as the I-HSPA
        // control-plane address instead of an RNC address.
        if (myIHspaAdapterInUseCheckBox.isSelected()) {
            validationResult = validateAddress(validator, AddressType.I_HSPA_CP, "IHspaIpInfo",
                    myIHspaIpInfo, myRncField.getAddress(), null);
            if (!validationResult.isSuccessful()) {
                if (theShowValidationFailuresFlag) {
                    showBalloonMessage(validationResult, myRncField);
                }
                return false;
            }
        } else {
            validationResult = validateAddress(validator, AddressType.RNC_IP, "RncIpInfo", myRncIpInfo,
                    myRncField.getAddress(), null);
            if (!validationResult.isSuccessful()) {
                if (theShowValidationFailuresFlag) {
                    showBalloonMessage(validationResult, myRncField);
                }
                return false;
            }
        }

        validationResult = validateSystemTime(validator);
        if (!validationResult.isSuccessful()) {
            if (theShowValidationFailuresFlag) {
                showBalloonMessage(validationResult, myNtpServerField);
            }
            return false;
        }

        // Verify all NTP server IP addresses after the first one.
        for (NtpServer ntpServer : mySystemTimeCopy.getNtpServers()) {
            // The primary server is skipped because validateSystemTime has already checked the
            // field value meant to replace it.
            if (!ntpServer.equals(mySystemTimeCopy.getNtpServers().get(0))) {
                validationResult = validator.validate(AddressType.NTP_SERVER, ntpServer, true);
                if (!validationResult.isSuccessful()) {
                    if (theShowValidationFailuresFlag) {
                        showBalloonMessage(validationResult, myNtpServersButton);
                    }
                    return false;
                }
            }
        }

        if (!validateDhcpConfigurations(validator)) {
            if (theShowValidationFailuresFlag) {
                showBalloonMessage(INVALID_DHCP_CONFIG_WARNING, myIpAddressesButton);
            }
            return false;
        }
        return true;
    }
    
    /**
     * Validates the NTP server address.
     * @return true if successful, false will be returned if validator returns errors
     */
    public boolean validateNtpServer() {
        IpAddressValidator validator = IpAddressValidatorFactory.getValidator(myDcnModelGroup);
        validator.clear();

        NtpServer primaryNtp = mySystemTimeCopy.getNtpServers().isEmpty() ? null : mySystemTimeCopy.getNtpServers()
                .get(0);
        validator.storeFromModel(AddressType.NTP_SERVER, primaryNtp);
        ValidationResult result = validateSystemTime(validator);
        if (!result.isSuccessful()) {
            showBalloonMessage(result, myNtpServerField);
            return false;
        }

        return true;
    }
    
    /**
     * Validates the TRS IP addresss and the netmask.
     * @return true if successful, false will be returned if validator returns errors
     */
    public boolean validateTrsIpAndNetmask() {
        IpAddressValidator validator = IpAddressValidatorFactory.getValidator(myDcnModelGroup);
        validator.clear();
        validator.initialize(AddressType.BTS_IP);
        validator.initialize(AddressType.MWR_IP);
        validator.initialize(AddressType.RNC_IP);
        validator.initialize(AddressType.I_HSPA_CP);
        validator.initialize(AddressType.NTP_SERVER);
        validator.initialize(AddressType.DHCP_CONFIG);
        
        // Nothing is validated unless the TRS address or the netmask has changed.
        if (isTrsIpModified() || isNetmaskIpModified()) {
            ValidationResult validationResult = validateAddress(validator, AddressType.TRS_IP,
                    "TrsIpInfo", myTrsIpInfo, myTrsField.getAddress(),
                    Integer.valueOf(myNetmaskSpinner.getValue().intValue()));
            if (!validationResult.isSuccessful()) {
                showBalloonMessage(validationResult,
                        validationResult.getField() == ValidationResult.ErrorField.NETMASK ? myNetmaskSpinner
                        : myTrsField);
                return false;
            }
        }
        
        return true;
    }

    /**
     * Build the control panel.
     * 
     * @return control panel
     */
    @Override
    protected JPanel buildContentArea() {
        theIubIpMode = myResourceBundle.getString("SitePropertiesPageView.IubIpTrsModeTooltip_Text");

        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        int iconWidth = myPenIcon.getIconWidth();
        // The pen insets subtract the icon width from 12 so the icon sits inside the label's right
        // margin. For a 10-pixel icon the left inset is 2.
        myPenInsets = new Insets(6, 12 - iconWidth, 0, 0);

        JPanel content = new JPanel();

        content.setLayout(new PVerticalLayout(3, 12, 0, 0));

        JPanel everythingPanel = new JPanel();
        everythingPanel.setLayout(new PVerticalLayout(3, 0, 0, 0));

        // Separate grid layout panels for information about the base station and ip addresses.
        // The base station details panel.
        GridBagConstraints allGridBags = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, myLabelInsets, 0, 0);

        myTePropertiesPanel = new PPanel(new GridBagLayout());

        addTeNameComponents(myTePropertiesPanel, allGridBags);
        addTeLocationComponents(myTePropertiesPanel, allGridBags);
        addTeDescriptionComponents(myTePropertiesPanel, allGridBags);
        addBtsIdComponents(myTePropertiesPanel, allGridBags);
        addA2EaComponents(myTePropertiesPanel, allGridBags);
        addIhspaComponents(myTePropertiesPanel, allGridBags);
        addAtmIuPsIurComponents(myTePropertiesPanel, allGridBags);

        // The ip addresses panel
        myIpPropertiesPanel = new PPanel(new GridBagLayout());
        // The IP panel has its own GridBagLayout, so its rows restart at 0 using the shared
        // constraints object.
        allGridBags.gridy = 0;
        addIpAddressesTitle(myIpPropertiesPanel, allGridBags);
        addTrsComponents(myIpPropertiesPanel, allGridBags);
        addBtsComponents(myIpPropertiesPanel, allGridBags);
        addMwrComponents(myIpPropertiesPanel, allGridBags);
        addRncComponents(myIpPropertiesPanel, allGridBags);
        addNtpComponents(myIpPropertiesPanel, allGridBags);

        // Putting the BTS and IP addresses panels together.
        everythingPanel.add(myTePropertiesPanel, "wrap");

        everythingPanel.add(myIpPropertiesPanel);
        content.add(everythingPanel);

        return content;
    }

    @Override
    protected List<Component> getFocusableComponents() {
        List<Component> result = new ArrayList<Component>(14);
        result.add(myName);
        result.add(myLocation);
        result.add(myDescription);
        result.add(myWbtsId);
        result.add(myA2EA);

        result.add(myTrsField);
        result.add(myNetmaskSpinner);
        result.add(((JSpinner.DefaultEditor) myNetmaskSpinner.getEditor()).getTextField());
        result.add(myBtsField);
        result.add(myMwrField);
        result.add(myRncField);
        result.add(myNtpServerField);
        result.add(myEnablePMForIUBCheckBox);
        result.add(myTopoDiscoverySuppCheckBox);
        return result;
    }


    /**
     * Gets ip address from DHCP configuration.
     * 
     * @param theDhcpConfiguration a DHCP configuration
     * @return IP address of the DHCP configuration
     */
    protected IpAddress getIpAddressFromDhcpConfiguration(DhcpConfiguration theDhcpConfiguration) {
        if (null != theDhcpConfiguration) {
            IpAddress ipAddress = null;
            DhcpClientIdConfig clientIdConfig = null;
            DhcpHwIdConfig hwIdConfig = null;

            if (theDhcpConfiguration instanceof DhcpClientIdConfig) {
                clientIdConfig = (DhcpClientIdConfig) theDhcpConfiguration;
                if (clientIdConfig.getIpAddress() != null) {
                    ipAddress = clientIdConfig.getIpAddress();
                }
            } else if (theDhcpConfiguration instanceof DhcpHwIdConfig) {
                hwIdConfig = (DhcpHwIdConfig) theDhcpConfiguration;
                if (hwIdConfig.getIpAddress() != null) {
                    ipAddress = hwIdConfig.getIpAddress();
                }
            }
            return ipAddress;
        }
        return null;
    }

    /**
     * Checks if A2EA address is modified by user.
     * 
     * @return true if A2EA address is modified
     */
    protected boolean isA2eaModified() {
        Aal2Sig aal2SigModel = null;
        List<Aal2Sig> aal2SigList = myAtmModelGroup.getIubTerminations(Aal2Sig.class);

        if (aal2SigList != null && aal2SigList.size() != 0) {
            aal2SigModel = aal2SigList.get(0);
        }

        // With no AAL2 signalling termination, the field is compared with the parent's cached
        // end-point address instead.
        if (null == aal2SigModel) {
            return !myA2EA.getText().equals(myControl.getParentControl().getEndPointAddress());
        } else {
            return !aal2SigModel.getEndPointAddress().equals(myA2EA.getText());
        }
    }

    /**
     * Checks if ATM set is in use.
     * 
     * @return true if ATM set is in use
     */
    protected boolean isAtmSetInUse() {
        return myAtmInUseCheckBox.isSelected();
    }

    /**
     * Checks if I-HSPA set is in use.
     * 
     * @return true if I-HSPA set is in use
     */
    protected boolean isIHspaSetInUse() {
        return myIHspaInUseCheckBox.isSelected();
    }

    /**
     * Checks whether NTP server IP address has been modified. If there is no previous NTP server, this method will
     * always return true and a new NTP server will be created.
     * 
     * @return <em>true</em> if changed; <em>false</em> if it is not modified
     */
    protected boolean isNtpServerIpModified() {
        // With no primary NTP server, the address always counts as modified, so one is created on
        // save.
        boolean isModified = true;
        if (myPrimaryNtpServer != null) {
            isModified = !myPrimaryNtpServer.getIpAddress().equals(new IpAddress(myNtpServerField.getAddress()));
        }
        return isModified;
    }

    /**
     * Notify the ariel main control that things has been modified
     * 
     * @param theModifiedFlag true if anything is modified
     */
    protected void viewEditedNotify(boolean theModifiedFlag) {
        myControl.viewEditedNotify(theModifiedFlag);
        updateGuiState();
    }

    /**
     * Reacts to changes of the A2EA field.
     */
    void a2eaChanged() {
        if (isProcessActionsEnabled()) {

            // Over 50 characters triggers a beep and skips change handling. setLimitation already
            // caps the field at 40.
            if (myA2EA.getText().length() > 50) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            boolean modified = !myA2EA.getText().equals(myControl.getParentControl().getEndPointAddress());
            updateIcon(modified, myA2eaPenIcon);
            myControl.viewEditedNotify(modified);
        }
    }

    /**
     * Reacts to changes of the base station identifier field.
     */
    void btsIdChanged() {
        if (isProcessActionsEnabled()) {
            Long temp = myWbtsId.getValue();
            if (temp != null && myA2EA.isEnabled()) {
                StringBuilder builder = new StringBuilder(41);
                builder.append(AAL2_END_ADDERESS_START);
                // Builds a 40-character A2EA from the WBTS id: AAL2_END_ADDERESS_START (2) + id
                // zero-padded to 5 digits + AAL2_END_ADDRESS_TP_ID (3) + AAL2_END_ADDRESS_END
                // (30). For id 123 the id part is "00123". The value is only filled in while the
                // A2EA field is enabled; otherwise the field is emptied.
                builder.append(myFormatter.format(temp));
                builder.append(AAL2_END_ADDRESS_TP_ID);
                builder.append(AAL2_END_ADDRESS_END);

                myA2EA.setText(builder.toString());
            } else {
                myA2EA.setText("");
            }

            if (myWbtsId.getText().length() > 50) {
                Toolkit.getDefaultToolkit().beep();
            }
            updateGuiState();
        }
    }

    /**
     * Method that is fired whenever the description of the element is changed.
     */
    void neDescriptionChanged() {
        if (isProcessActionsEnabled()) {
            // Text over the limit triggers a beep and is not copied into the working NE.
            if (myDescription.getText().length() > DESCRIPTION_TEXT_FIELD_FIXED_LENGTH) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            boolean modChanged = !myDescription.getText().equals(myOrigNeRef.getDescription());
            myCopyNe.setDescription(myDescription.getText());
            updateIcon(modChanged, myDescriptionPenIcon);
            myControl.viewEditedNotify(modChanged);
        }
    }

    /**
     * Method that is fired whenever the location of the element is changed.
     */
    void neLocationChanged() {
        if (isProcessActionsEnabled()) {
            if (myLocation.getText().length() > TEXT_FIELDS_FIXED_LENGTH) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            boolean modChanged = !myLocation.getText().equals(myOrigNeRef.getLocation());
            myCopyNe.setLocation(myLocation.getText());
            updateIcon(modChanged, myLocationPenIcon);
            myControl.viewEditedNotify(modChanged);
        }
    }

    /**
     * Method that is fired whenever the name of the element is changed.
     */
    void neNameChanged() {
        if (isProcessActionsEnabled()) {
            if (myName.getText().length() > NE_NAME_MAX_TEXT_LENGTH) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            boolean modChanged = !myName.getText().equals(myOrigNeRef.getName());
            myCopyNe.setName(myName.getText());
            updateIcon(modChanged, myNamePenIcon);
            myControl.viewEditedNotify(modChanged);
        }
    }

    /**
     * Add the ATM/AAL2 Signalling end-point address field on the panel
     * 
     * @param panel the panel for adding components
     * @param gridBags constrains of the panel
     */
    private void addA2EaComponents(PPanel panel, GridBagConstraints gridBags) {
        // Create combination in separate components;
        // this way the components can be modified individually when needed.
        PLabel label = new PLabel();
        label.setName(TE_A2EA_LABEL);
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myA2EA = new PTextField(26);
        setLimitation(myA2EA, 40);
        myA2EA.setMinimumSize(myA2EA.getPreferredSize());
        myA2EA.setMandatoryEntry(true);
        myA2EA.setEditable(true);
        label.setLabelFor(myA2EA);
        myA2eaPenIcon = new PLabel(myHiddenPenIcon);

        gridBags.gridx = 0;
        gridBags.insets = myLabelInsets;
        gridBags.anchor = GridBagConstraints.WEST;
        panel.add(label, gridBags);
        gridBags.gridx = 1;
        gridBags.insets = myPenInsets;
        gridBags.anchor = GridBagConstraints.EAST;
        panel.add(myA2eaPenIcon, gridBags);
        gridBags.gridx = 2;
        gridBags.insets = myValueComponentInsets;
        gridBags.anchor = GridBagConstraints.WEST;
        panel.add(myA2EA, gridBags);
        gridBags.gridy++;
    }

    /**
     * Add info of ATM, IuPS and IuR on the panel.
     * @param thePanel the panel for adding components
     * @param theGridBags constrains of the panel
     */
    private void addAtmIuPsIurComponents(PPanel thePanel, GridBagConstraints theGridBags) {

        myAtmInUseCheckBox = new JCheckBox(myResourceBundle.getString("SitePropertiesPageView.AtmPsInUse_Text"));
        myAtmInUseCheckBox.addItemListener(this);

        // Add the check box to the grid bag panel.
        theGridBags.gridx = 0;
        theGridBags.insets = new Insets(6, 20, 0, 0);
        theGridBags.anchor = GridBagConstraints.WEST;
        // gridwidth is left at 3 after this row. Every add method relies on the next method to
        // reset any constraint it changes.
        theGridBags.gridwidth = 3;
        thePanel.add(myAtmInUseCheckBox, theGridBags);
        theGridBags.insets = new Insets(8, 8, 0, 0);
        theGridBags.gridy++;
    }

    /**
     * Add UI components for BTS related info for the panel.
     * @param thePanel the panel for adding components
     * @param theGridBags constrains of the panel
     */
    private void addBtsComponents(PPanel thePanel, GridBagConstraints theGridBags) {
        // Create combination in separate components;
        // this way the components can be modified individually when needed.
        PLabel label = new PLabel(myResourceBundle.getString("IpAddressesView.Bts_Text"));
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myBtsField = new PIpAddressField();
        myBtsField.setMandatoryEntry(false);
        myBtsField.setEditable(true);

        myBtsFieldPenIconLabel = new PLabel(myHiddenPenIcon);

        theGridBags.gridx = 0;
        theGridBags.insets = myIndentValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(label, theGridBags);
        theGridBags.gridx = 1;
        theGridBags.insets = myPenInsets;
        theGridBags.anchor = GridBagConstraints.EAST;
        thePanel.add(myBtsFieldPenIconLabel, theGridBags);
        theGridBags.gridx = 2;
        theGridBags.insets = myValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(myBtsField, theGridBags);
        theGridBags.gridy++;
    }

    /**
     * Add base station identifier.
     * @param thePanel the panel for adding components
     * @param theGridBags constrains of the panel
     */
    private void addBtsIdComponents(PPanel thePanel, GridBagConstraints theGridBags) {
        // Create combination in separate components;
        // this way the components can be modified individually when needed.
        PLabel label = new PLabel();
        label.setName(TE_WBTSID_LABEL);
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // wrapping the wbtsField to a panel to be able to handle it as a component.
        JPanel wbtsIdWrapper = new JPanel(new BorderLayout(5, 0));

        // The accepted WBTS id range is 1 to 65534, in a field 4 columns wide. The range label
        // below repeats these bounds.
        myWbtsId = new UnsignedIntegerField(1L, 65534L, 4);
        myWbtsId.setMandatoryEntry(true);
        myWbtsId.setMinimumSize(myWbtsId.getPreferredSize()); // Make this component non-resizable.
        myWbtsId.setEditable(true);
        label.setLabelFor(myWbtsId); // Associate the label with the text field for accessibility purposes.

        StringBuilder wbtsInfoBuffer = new StringBuilder();
        wbtsInfoBuffer.append("(");
        wbtsInfoBuffer.append(1);
        wbtsInfoBuffer.append("...");
        wbtsInfoBuffer.append(65534);
        wbtsInfoBuffer.append(")");
        PLabel wbtsInfo = new PLabel(wbtsInfoBuffer.toString());
        wbtsInfo.setLabelType(ClientProperties.LABEL_RANGE);
        wbtsIdWrapper.add(myWbtsId, BorderLayout.WEST);
        wbtsIdWrapper.add(wbtsInfo, BorderLayout.CENTER);

        myWbtsIdPenIcon = new PLabel(myHiddenPenIcon);

        theGridBags.gridx = 0;
        theGridBags.insets = myLabelInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(label, theGridBags);
        theGridBags.gridx = 1;
        theGridBags.insets = myPenInsets;
        theGridBags.anchor = GridBagConstraints.EAST;
        thePanel.add(myWbtsIdPenIcon, theGridBags);
        theGridBags.gridx = 2;
        theGridBags.insets = myValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(wbtsIdWrapper, theGridBags);

        theGridBags.gridy++;
    }

    /**
     * Add the I-HSPA check boxes on the panel.
     * 
     * @param thePanel the panel for adding components
     * @param theGridBags constrains of the panel
     */
    private void addIhspaComponents(PPanel thePanel, GridBagConstraints theGridBags) {

        myIHspaAdapterInUseCheckBox = new JCheckBox(myResourceBundle
                .getString("SitePropertiesPageView.IHspaAdapterInUse_Text"));
        myIHspaAdapterInUseCheckBox.addItemListener(this);
        myIHspaInUseCheckBox = new JCheckBox(myResourceBundle.getString("SitePropertiesPageView.IHspaInUse_Text"));
        myIHspaInUseCheckBox.addItemListener(this);

        // Add the check box to the grid bag panel.
        theGridBags.gridx = 0;
        theGridBags.insets = new Insets(6, 8, 0, 0);
        theGridBags.anchor = GridBagConstraints.WEST;
        theGridBags.gridwidth = 3;
        thePanel.add(myIHspaAdapterInUseCheckBox, theGridBags);
        // Both I-HSPA check boxes share the same cell; setUsedModel shows only one of them at a
        // time.
        thePanel.add(myIHspaInUseCheckBox, theGridBags);
        theGridBags.gridy++;
    }

    /**
     * Add IpAddress title on the panel.
     * @param thePanel the panel for adding components
     * @param theGridBags constrains of the panel
     */
    private void addIpAddressesTitle(PPanel thePanel, GridBagConstraints theGridBags) {
        PLabel label = new PLabel();
        label.setName(TE_IPADDRESSES_LABEL);
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label.setLabelTextBold();

        theGridBags.gridx = 0;
        theGridBags.insets = myTitleInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        theGridBags.gridwidth = 3;
        thePanel.add(label, theGridBags);
        theGridBags.gridwidth = 1;
        theGridBags.gridy++;
    }

    /**
     * Add text field for MWR and its label.
     * @param thePanel the panel for adding components
     * @param theGridBags constrains of the panel
     */
    private void addMwrComponents(PPanel thePanel, GridBagConstraints theGridBags) {
        // Create combination in separate components;
        // this way the components can be modified individually when needed.
        myMwrLabel = new PLabel(myResourceBundle.getString("IpAddressesView.MWR_Text"));
        myMwrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myMwrFieldPenIconLabel = new PLabel(myHiddenPenIcon);
        myMwrField = new PIpAddressField();
        myMwrField.setMandatoryEntry(true);
        theGridBags.gridx = 0;
        theGridBags.insets = myIndentValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(myMwrLabel, theGridBags);

        theGridBags.gridx = 1;
        theGridBags.insets = myPenInsets;
        theGridBags.anchor = GridBagConstraints.EAST;
        thePanel.add(myMwrFieldPenIconLabel, theGridBags);

        theGridBags.gridx = 2;
        theGridBags.insets = myValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(myMwrField, theGridBags);

        theGridBags.gridy++;
    }

    /**
     * Add NTP data components.
     * 
     * @param thePanel for adding components
     * @param theGridBags for the constrains of the panel
     */
    private void addNtpComponents(PPanel thePanel, GridBagConstraints theGridBags) {
        PLabel label = new PLabel(myResourceBundle.getString(TE_NTPSERVER_LABEL));
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myNtpServerField = new PIpAddressField();
        myNtpServerField.setMandatoryEntry(true);
        myNtpServerField.setEditable(true);
        myNtpFieldPenIconLabel = new PLabel(myHiddenPenIcon);
        myNtpServersButton = new JButton();
        myNtpServersButton.setName(NTPSERVERS_ACTION);

        theGridBags.gridx = 0;
        theGridBags.insets = myIndentValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(label, theGridBags);

        theGridBags.gridx = 1;
        theGridBags.insets = myPenInsets;
        theGridBags.anchor = GridBagConstraints.EAST;
        thePanel.add(myNtpFieldPenIconLabel, theGridBags);

        theGridBags.gridx = 2;
        theGridBags.insets = myValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(myNtpServerField, theGridBags);
        theGridBags.gridx = 3;
        theGridBags.gridwidth = 2;
        theGridBags.insets = new Insets(6, 4, 0, 0);
        thePanel.add(myNtpServersButton, theGridBags);
        theGridBags.gridwidth = 1;

        theGridBags.gridy++;
    }

    /**
     * Add text field for RNC and its label.
     * 
     * @param thePanel the panel for adding components
     * @param theGridBags constrains of the panel
     */
    private void addRncComponents(PPanel thePanel, GridBagConstraints theGridBags) {
        // Create combination in separate components;
        // this way the components can be modified individually when needed.
        myRncLabel = new PLabel(myResourceBundle.getString("IpAddressesView.Rnc_Text"));
        myRncLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myRncField = new PIpAddressField();
        myRncField.setMandatoryEntry(true);
        myRncField.setEditable(true);
        myRncFieldPenIconLabel = new PLabel(myHiddenPenIcon);
        theGridBags.gridx = 0;
        theGridBags.insets = myIndentValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(myRncLabel, theGridBags);

        theGridBags.gridx = 1;
        theGridBags.insets = myPenInsets;
        theGridBags.anchor = GridBagConstraints.EAST;
        thePanel.add(myRncFieldPenIconLabel, theGridBags);

        theGridBags.gridx = 2;
        theGridBags.insets = myValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(myRncField, theGridBags);

        theGridBags.gridy++;
    }

    /**
     * Add user description for LTE site.
     * @param thePanel the panel for adding components
     * @param theGridBags constrains of the panel
     */
    private void addTeDescriptionComponents(PPanel thePanel, GridBagConstraints theGridBags) {
        // Create combination in separate components;
        // this way the components can be modified individually when needed.
        PLabel label = new PLabel();
        label.setName(TE_DESCRIPTION_LABEL);
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myDescription = new PTextField();
        myDescription.setDocument(new TextDocument(DESCRIPTION_TEXT_FIELD_FIXED_LENGTH, ArielGlobalConstants.ALLOWED_TEXT_CHARS, true));
        int txtHeight = myDescription.getPreferredSize().height;
        myDescription.setMinimumSize(new Dimension(TEXT_FIELDS_FIXED_WIDTH, txtHeight)); // Make this component non-resizable.
        myDescription.setPreferredSize(new Dimension(TEXT_FIELDS_FIXED_WIDTH, txtHeight));
        myDescription.setEditable(true);
        label.setLabelFor(myDescription); // Associate the label with the text field for accessibility purposes.
        myDescriptionPenIcon = new PLabel(myHiddenPenIcon);

        theGridBags.gridx = 0;
        theGridBags.insets = myLabelInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(label, theGridBags);
        theGridBags.gridx = 1;
        theGridBags.insets = myPenInsets;
        theGridBags.anchor = GridBagConstraints.EAST;
        thePanel.add(myDescriptionPenIcon, theGridBags);
        theGridBags.gridx = 2;
        theGridBags.insets = myValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(myDescription, theGridBags);
        theGridBags.gridy++;
    }

    /**
     * add user defined location for LTE site.
     * @param thePanel the panel for adding components
     * @param theGridBags constrains of the panel
     */
    private void addTeLocationComponents(PPanel thePanel, GridBagConstraints theGridBags) {
        // Create combination in separate components;
        // this way the components can be modified individually when needed.
        PLabel label = new PLabel();
        label.setName(TE_LOCATION_LABEL);
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLocation = new PTextField();
        myLocation.setDocument(new TextDocument(TEXT_FIELDS_FIXED_LENGTH, ArielGlobalConstants.ALLOWED_TEXT_CHARS, true));
        int txtHeight = myLocation.getPreferredSize().height;
        myLocation.setMinimumSize(new Dimension(TEXT_FIELDS_FIXED_WIDTH, txtHeight)); // Make this component non-resizable.
        myLocation.setPreferredSize(new Dimension(TEXT_FIELDS_FIXED_WIDTH, txtHeight));
        myLocation.setEditable(true);
        label.setLabelFor(myLocation); // Associate the label with the text field for accessibility purposes.
        myLocationPenIcon = new PLabel(myHiddenPenIcon);

        theGridBags.gridx = 0;
        theGridBags.insets = myLabelInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(label, theGridBags);
        theGridBags.gridx = 1;
        theGridBags.insets = myPenInsets;
        theGridBags.anchor = GridBagConstraints.EAST;
        thePanel.add(myLocationPenIcon, theGridBags);
        theGridBags.gridx = 2;
        theGridBags.insets = myValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(myLocation, theGridBags);
        theGridBags.gridy++;
    }

    /**
     * add user definable name for LTE site.
     * @param thePanel the panel for adding components
     * @param theGridBags constrains of the panel
     */
    private void addTeNameComponents(PPanel thePanel, GridBagConstraints theGridBags) {
        // Create combination in separate components;
        // this way the components can be modified individually when needed.
        PLabel label = new PLabel();
        label.setName(TE_NAME_LABEL);
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myName = new PTextField();
        myName.setDocument(new TextDocument(NE_NAME_MAX_TEXT_LENGTH, ArielGlobalConstants.ALLOWED_TEXT_CHARS, true));
        final int txtHeight = myName.getPreferredSize().height;
        myName.setMinimumSize(new Dimension(TEXT_FIELDS_FIXED_WIDTH, txtHeight)); // Make this component non-resizable.
        myName.setPreferredSize(new Dimension(TEXT_FIELDS_FIXED_WIDTH, txtHeight));
        myName.setMandatoryEntry(true);
        myName.setEditable(true);
        label.setLabelFor(myName); // Associate the label with the text field for accessibility purposes.
        myNamePenIcon = new PLabel(myHiddenPenIcon);

        theGridBags.gridx = 0;
        theGridBags.insets = myLabelInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(label, theGridBags);

        theGridBags.gridx = 1;
        theGridBags.insets = myPenInsets;
        theGridBags.anchor = GridBagConstraints.EAST;
        thePanel.add(myNamePenIcon, theGridBags);

        theGridBags.gridx = 2;
        theGridBags.insets = myValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        theGridBags.weightx = 1.0;
        thePanel.add(myName, theGridBags);
        theGridBags.weightx = 0.0;
        theGridBags.gridy++;
    }

    /**
     * Add the transport IP address field and its label,
     * the spinner for netmask and the DHCP configurations button.
     * @param thePanel the panel for adding components
     * @param theGridBags constrains of the panel
     */
    private void addTrsComponents(PPanel thePanel, GridBagConstraints theGridBags) {
        // Create combination in separate components;
        // this way the components can be modified individually when needed.
        PLabel label = new PLabel();
        label.setName("IpAddressesView.Transport");
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myTrsField = new PIpAddressField();
        myTrsField.setMandatoryEntry(true);

        myTrsField.setEditable(true);
        label.setLabelFor(myTrsField);
        myTrsFieldPenIconLabel = new PLabel(myHiddenPenIcon);
        myNetmaskPenIconLabel = new PLabel(myHiddenPenIcon);
        myNetmaskSpinner = new NetmaskSpinner(NETMASK_SPINNER_MINIMUM, NETMASK_SPINNER_MAXIMUM, true);
        myNetmaskSpinner.setBorder(null);
        myNetmaskSpinner.setModel(new SpinnerNumberModel(NETMASK_SPINNER_DEFAULT, NETMASK_SPINNER_MINIMUM,
                NETMASK_SPINNER_MAXIMUM, NETMASK_SPINNER_DEFAULT_STEP));

        myIpAddressesButton = new JButton();
        myIpAddressesButton.setName(IPADDRESSES_ACTION);
        PLabel temp = new PLabel("/");
        temp.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myNetmaskSpinner.clearSpinner();

        theGridBags.gridx = 0;
        theGridBags.insets = myIndentValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(label, theGridBags);
        theGridBags.gridx = 1;
        theGridBags.insets = myPenInsets;
        theGridBags.anchor = GridBagConstraints.EAST;
        thePanel.add(myTrsFieldPenIconLabel, theGridBags);
        theGridBags.gridx = 2;
        theGridBags.insets = myValueComponentInsets;
        theGridBags.anchor = GridBagConstraints.WEST;
        thePanel.add(myTrsField, theGridBags);

        theGridBags.gridx = 3;
        theGridBags.insets = new Insets(6, 0, 0, 0);
        thePanel.add(temp, theGridBags);
        theGridBags.insets = myPenInsets;
        thePanel.add(myNetmaskPenIconLabel, theGridBags);

        theGridBags.gridx = 4;
        theGridBags.weightx = 1;
        theGridBags.insets = new Insets(6, 3, 0, 0);
        thePanel.add(myNetmaskSpinner, theGridBags);
        theGridBags.gridx = 4;
        theGridBags.weightx = 1;
        // The DHCP button shares column 4 with the spinner and is pushed past it by the spinner
        // width plus 12.
        theGridBags.insets = new Insets(6, myNetmaskSpinner.getPreferredSize().width + 12, 0, 0);
        thePanel.add(myIpAddressesButton, theGridBags);
        theGridBags.weightx = 0.0; // Restore the grid constraints back to normal.

        theGridBags.gridy++;

    }

    /**
     * React on modifications of BTS address.
     */
    private void btsIpChanged() {
        viewEditedNotify(isBtsIpModified());
    }

    /**
     * React on modifications of the TRS address.
     */
    private void trsIpChanged() {
        viewEditedNotify(isTrsIpModified());
    }

    /**
     * Creates the change listener for the ATM/AAL2 Signalling end-point address.
     */
    private void createA2eaChangeListener() {
        myA2EA.addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent theEvent) {
                a2eaChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent theEvent) {
                a2eaChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent theEvent) {
                a2eaChanged();
            }
        });
    }

    /**
     * Creates the change listener for the base station identifier field.
     */
    private void createBtsIdChangeListener() {
        myWbtsId.addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent theEvent) {
                btsIdChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent theEvent) {
                btsIdChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent theEvent) {
                btsIdChanged();
            }
        });
    }

    /**
     * Creates the change listener for the LTE site description.
     */
    private void createDescriptionChangeListener() {
        myDescription.addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent theEvent) {
                neDescriptionChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent theEvent) {
                neDescriptionChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent theEvent) {
                neDescriptionChanged();
            }
        });
    }

    /**
     * Creates the change listener for the LTE site location.
     */
    private void createLocationChangeListener() {
        myLocation.addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent theEvent) {
                neLocationChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent theEvent) {
                neLocationChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent theEvent) {
                neLocationChanged();
            }
        });
    }

    /**
     * Creates the change listener for the LTE site name.
     */
    private void createNameChangeListener() {
        myName.addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent theEvent) {
                neNameChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent theEvent) {
                neNameChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent theEvent) {
                neNameChanged();
            }
        });
    }

    /**
     * Gets the netmask value.
     * 
     * @return the netmask value
     */
    private SubnetMask getNetmaskAddress() {
        return SubnetMask.getByBits(myNetmaskSpinner.getValue().intValue());
    }

    /**
     * Gets the netmask value.
     * 
     * @return the netmask value as a string.
     */
    private String getNetmaskAddressStr() {
        return Helper.getNetmaskFromBits(myNetmaskSpinner.getValue().intValue());
    }

    /**
     * @return Original I-HSPA state.
     */
    private boolean getOrigIhspaState() {
        // Any commissioning type other than NORMAL counts as I-HSPA having originally been on.
        return (myControl.getParentControl().getTrsCommType() != CommissioningMainControl.TrsCommissioningType.NORMAL);
    }

    private void hidePencils() {
        myNamePenIcon.setIcon(myHiddenPenIcon);
        myLocationPenIcon.setIcon(myHiddenPenIcon);
        myDescriptionPenIcon.setIcon(myHiddenPenIcon);
        myWbtsIdPenIcon.setIcon(myHiddenPenIcon);
        myA2eaPenIcon.setIcon(myHiddenPenIcon);
        myTrsFieldPenIconLabel.setIcon(myHiddenPenIcon);
        myNetmaskPenIconLabel.setIcon(myHiddenPenIcon);
        myBtsFieldPenIconLabel.setIcon(myHiddenPenIcon);
        myMwrFieldPenIconLabel.setIcon(myHiddenPenIcon);
        myRncFieldPenIconLabel.setIcon(myHiddenPenIcon);
        myNtpFieldPenIconLabel.setIcon(myHiddenPenIcon);
    }

    /**
     * Handles to I-HSPA check box state change.
     */
    private void iHspaStateChanged() {
        boolean isIHspaSelected = myIHspaAdapterInUseCheckBox.isSelected();
        // In I-HSPA adapter mode or Iub/IP mode the A2EA must be empty. The current text is first
        // saved, padded to 40 characters, as the parent's end-point address so it can be restored
        // later.
        if (isIHspaSelected || isInIubIpMode()) { // To have empty ATM set ESA addess
            myControl.getParentControl().setEndPointAddress(validateAal2EndAddress(myA2EA.getText()));
            myA2EA.setText("");
        } else {
            setProcessActions(false);
            if (null != myWbtsId.getValue()) {
                // Same 40-character layout as in btsIdChanged: prefix, id padded to five digits,
                // TP id and the fill tail. Actions are suspended around setText so the A2EA
                // listener does not fire for this programmatic change.
                StringBuilder build = new StringBuilder(41);
                build.append(AAL2_END_ADDERESS_START);
                build.append(myFormatter.format(myWbtsId.getValue()));
                build.append(AAL2_END_ADDRESS_TP_ID);
                build.append(AAL2_END_ADDRESS_END);
                myA2EA.setText(build.toString());
            } else {
                initEndPointAddress();
            }
            setProcessActions(true);
        }
        updateRncLabel();
        myTePropertiesPanel.repaint();
        myIpPropertiesPanel.repaint();
        myControl.notifyIHspaStateToBts(isIHspaSelected);
        viewEditedNotify(isIHspaSelected != getOrigIhspaState());
    }

    /**
     * Handles to I-HSPA check box state change.
     */
    private void iHspaInUseCheckBoxClicked() {
        boolean isIHspaSelected = myIHspaInUseCheckBox.isSelected();
        if (isIHspaSelected != myCopyIpNe.isIHSPAmode()) {
            myCopyIpNe.setIHSPAmode(isIHspaSelected);
            myControl.saveChangesRequestForIhspa(myCopyIpNe);
        }
        // Same as iHspaStateChanged, but for the I-HSPA in-use check box. A change of mode is
        // first written to the IpNe working copy and handed to the control to save.
        if (isIHspaSelected || isInIubIpMode()) {
            myControl.getParentControl().setEndPointAddress(validateAal2EndAddress(myA2EA.getText()));
            myA2EA.setText("");
        } else {
            setProcessActions(false);
            if (null != myWbtsId.getValue()) {
                // Same 40-character A2EA layout as in btsIdChanged, written with actions suspended
                // so a2eaChanged does not react to it.
                StringBuilder build = new StringBuilder(41);
                build.append(AAL2_END_ADDERESS_START);
                build.append(myFormatter.format(myWbtsId.getValue()));
                build.append(AAL2_END_ADDRESS_TP_ID);
                build.append(AAL2_END_ADDRESS_END);
                myA2EA.setText(build.toString());
            } else {
                initEndPointAddress();
            }
            setProcessActions(true);
        }
        myTePropertiesPanel.repaint();
        myIpPropertiesPanel.repaint();
        myControl.notifyIHspaStateToBts(isIHspaSelected);
        // This compares against the IpNe mode after it was updated above, so it is false once the
        // mode has been stored.
        viewEditedNotify(isIHspaSelected != myCopyIpNe.isIHSPAmode());
    }

    /**
     * Initialize ATM/AAL2 Signalling end-point address.
     */
    private void initEndPointAddress() {
        Aal2Sig aal2SigModel = null;

        // The A2EA is initialised only in NORMAL commissioning. The parent's cached end-point
        // address takes precedence over the first AAL2 signalling termination in the model.
        if (myControl.getParentControl().getTrsCommType() == CommissioningMainControl.TrsCommissioningType.NORMAL) {
            if (isInIubIpMode()) {
                myA2EA.setText("");
            } else if (!myControl.getParentControl().getEndPointAddress().equals("")) {
                myA2EA.setText(myControl.getParentControl().getEndPointAddress());
            } else {
                List<Aal2Sig> aal2SigList = myControl.getParentControl().getModelRoot()
                        .getModelGroup(AtmModelGroup.class).getIubTerminations(Aal2Sig.class);

                if (aal2SigList != null && aal2SigList.size() != 0) {
                    aal2SigModel = aal2SigList.get(0);
                    myA2EA.setText(aal2SigModel.getEndPointAddress());
                    myControl.getParentControl().setEndPointAddress(validateAal2EndAddress(getA2ea()));
                }
            }
        }
    }

    private void initIhspa() {
        IpInfo ihspaIpInfo = myDcnModelGroup.findIpInfo("IHspaIpInfo");
        if (null != ihspaIpInfo) {
            myIHspaIpInfo = ihspaIpInfo;
            myIHspaAdapterInUseCheckBox.setSelected(!ihspaIpInfo.getPublicIpAddress().isEmpty());
        } else {
            myIHspaAdapterInUseCheckBox.setSelected(false);
        }
        // Read TRS commissioning type to set AtmInUse check box
        final CommissioningMainControl.TrsCommissioningType trsType = myControl.getParentControl()
                .getTrsCommType();
        final boolean atmInUse = (trsType == CommissioningMainControl.TrsCommissioningType.I_HSPA_ATM);
        
        myAtmInUseCheckBox.setSelected(atmInUse);
        updateRncLabel();
    }

    /**
     * Add all listeners to different components
     */
    private void initListeners() {
        createNameChangeListener();
        createLocationChangeListener();
        createDescriptionChangeListener();
        createBtsIdChangeListener();
        createA2eaChangeListener();
        myNetmaskSpinner.addChangeListener(this);

        myTrsField.addDocumentListener(this);
        myBtsField.addDocumentListener(this);
        myMwrField.addDocumentListener(this);
        myRncField.addDocumentListener(this);
        myNtpServerField.addDocumentListener(this);

        myTrsField.addFocusListener(this);

        ((UnsignedIntegerField) myNetmaskSpinner.getEditor()).addFocusListener(this);
        myNetmaskSpinner.addFocusListener(this);
        myNtpServersButton.addActionListener(this);
        myIpAddressesButton.addActionListener(this);

        myEnablePMForIUBCheckBox.addItemListener(this);
        myTopoDiscoverySuppCheckBox.addItemListener(this);
        myEnableNwMonitoringSuppCheckBox.addItemListener(this);

    }

    private void initSiteAddresses() {
        IpInfo ipInfo = myDcnModelGroup.findIpInfo("TrsIpInfo");
        // An IpInfo with an empty address is not kept, so the field stays blank and later change
        // checks treat it as new.
        if (null != ipInfo && !ipInfo.getPublicIpAddress().isEmpty()) {
            myTrsField.setAddress(ipInfo.getPublicIpAddress().toString());
            myTrsIpInfo = ipInfo;
        }
        if (null != ipInfo && !ipInfo.getNetmask().isEmpty()) {
            myNetmaskSpinner.setValue(Integer.valueOf(ipInfo.getNetmask().getBits()));
        }
        ipInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
        if (null != ipInfo && !ipInfo.getPublicIpAddress().isEmpty()) {
            myBtsField.setAddress(ipInfo.getPublicIpAddress().toString());
            myBtsIpInfo = ipInfo;
        }
        ipInfo = myDcnModelGroup.findIpInfo("MwrIpInfo");
        if (null != ipInfo && !ipInfo.getPublicIpAddress().isEmpty()) {
            myMwrField.setAddress(ipInfo.getPublicIpAddress().toString());
            myMwrIpInfo = ipInfo;
        }
        ipInfo = myDcnModelGroup.findIpInfo("RncIpInfo");
        if (null != ipInfo && !ipInfo.getPublicIpAddress().isEmpty()) {
            myRncField.setAddress(ipInfo.getPublicIpAddress().toString());
            myRncIpInfo = ipInfo;
        }
    }

    private void initWbtsIdentifier() {
        IpInfo ipInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
        if (null != ipInfo) {
            myWbtsId.setText(ipInfo.getDeviceId());
        }
    }

    /**
     * Checks whether BTS IP address has been modified. If there is no previous value, this method will always return
     * true.
     * 
     * @return <em>true</em> if changed; <em>false</em> if it is not modified
     */
    private boolean isBtsIpModified() {
        boolean isModified = true;
        if (myBtsIpInfo != null) {
            // This compares an IpAddress with the field's String address, so the result depends on
            // how IpAddress.equals treats a String.
            isModified = !myBtsIpInfo.getPublicIpAddress().equals(myBtsField.getAddress());
        }
        return isModified;
    }

    /**
     * Checks if the I-HSPA address has been modified. Unless the adapter is in use both originally and now,
     * the address is always treated as modified.
     * 
     * @return <em>true</em> if the address has been modified
     */
    private boolean isIhspaAddressModified() {
        boolean isModified = true;
        // Only when the adapter was in use originally and is still selected is the RNC field
        // compared with the stored I-HSPA address. Any other state counts as modified, so a toggle
        // of the check box always produces an I-HSPA IpInfo to store.
        if (getOrigIhspaState() == myIHspaAdapterInUseCheckBox.isSelected()
                && myIHspaAdapterInUseCheckBox.isSelected()) {
            if (myIHspaIpInfo != null) {
                isModified = !myIHspaIpInfo.getPublicIpAddress().equals(myRncField.getAddress());
            } else { // myIHspaIpInfo is not set, but address may be there
                isModified = myRncField.getText().length() > 0;
            }
        }
        return isModified;
    }

    /**
     * Checks if IUB/IP mode is enabled.
     * 
     * @return <em>true</em>, if IUB/IP mode is enabled
     */
    private boolean isInIubIpMode() {
        // Before a model is set, this is always false.
        return myCopyIpNe != null && myCopyIpNe.getTransportMode() == IpNe.TransportMode.IUB_IP;
    }

    /**
     * Checks whether MWR IP address has been modified. If there is no previous value, this method will always return
     * true.
     * 
     * @return <em>true</em> if changed; <em>false</em> if no FTFA or FTFB is installed or if it is not modified
     */
    private boolean isMwrIpModified() {
        // Without an FTFA/FTFB unit the MWR address is never reported as changed, so it is never
        // stored.
        if (!myFtfaOrFtfbInstalled) {
            return false;
        }
        boolean isModified = true;
        if (myMwrIpInfo != null) {
            isModified = !myMwrIpInfo.getPublicIpAddress().equals(myMwrField.getAddress());
        }
        return isModified;
    }

    /**
     * Checks whether Netmask IP address has been modified. If there is no previous value, this method will always
     * return true.
     * 
     * @return <em>true</em> if changed; <em>false</em> if it is not modified
     */
    private boolean isNetmaskIpModified() {
        boolean isModified = true;
        if (myTrsIpInfo != null) {
            // This compares a SubnetMask with a dotted String. The result relies on how that
            // equals treats a String argument.
            isModified = !myTrsIpInfo.getNetmask().equals(getNetmaskAddressStr());
        }
        return isModified;
    }

    /**
     * Checks whether RNC IP address has been modified. If there is no previous value, this method will always return
     * true.
     * 
     * @return <em>true</em> if changed; <em>false</em> if it is not modified
     */
    private boolean isRncIpModified() {
        boolean isModified = true;
        if (myRncIpInfo != null) {
            isModified = !myRncIpInfo.getPublicIpAddress().equals(myRncField.getAddress());
        }
        return isModified;
    }

    /**
     * Checks whether TRS IP address has been modified. If there is no previous value, this method will always return
     * true.
     * 
     * @return <em>true</em> if changed; <em>false</em> if it is not modified
     */
    private boolean isTrsIpModified() {
        boolean isModified = true;
        if (myTrsIpInfo != null) {
            isModified = !myTrsIpInfo.getPublicIpAddress().equals(myTrsField.getAddress());
        }
        return isModified;
    }

    /**
     * Checks whether the base station identifier has been modified. If there is no previous base station identifier,
     * this method will always return true.
     * 
     * @return <em>true</em> if and only if the base station identifier is modified; <em>false</em> if it is not
     */
    private boolean isWbtsIdModified() {
        boolean isModified = true;
        if (myBtsIpInfo != null) {
            int currentBtsId = 0;
            try {
                currentBtsId = Integer.parseInt(myBtsIpInfo.getDeviceId());
            } catch (NumberFormatException excp) { // Ignored.
            }
            // A device id that cannot be parsed is compared as 0. This throws a
            // NullPointerException if the WBTS field holds no value.
            isModified = currentBtsId != myWbtsId.getValue().intValue();
        }
        return isModified;
    }

    /**
     * React on modifications of MWR address.
     */
    private void mwrIpChanged() {
        if (myFtfaOrFtfbInstalled) {
            viewEditedNotify(isMwrIpModified());
        }
    }

    private void ntpServerIpChanged() {
        viewEditedNotify(isNtpServerIpModified());
    }

    /**
     * Opens the DHCP configurations dialog.
     */
    private void openDhcpConfigurationsDialog() {
        myControl.showDhcpConfigurationsRequest();
    }

    /**
     * React on modifications of RNC address.
     */
    private void rncIpChanged() {
        viewEditedNotify(isRncIpModified());
    }

    /**
     * Add limitation to A2EA text filed
     * 
     * @param theText text field where to add limitation
     * @param theMaxNum the character number in text field
     */
    private void setLimitation(JTextField theText, final int theMaxNum) {
        theText.setDocument(new PlainDocument() {

            /** Include only those characters that qualify as hexadecimal. */
            String hexaChars = "0123456789ABCDEFabcdef";

            @Override
            public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {

                if (str == null) {
                    return;
                } else if ((getLength() + str.length()) <= theMaxNum && isValidChar(str)) {
                    super.insertString(offset, str.toUpperCase(), attr);
                }
            }

            @Override
            protected void insertUpdate(AbstractDocument.DefaultDocumentEvent theEvent, AttributeSet attributes) {
                // This is a second length guard on the document event, in case text was inserted
                // by some path other than insertString.
                if ((getLength() + theEvent.getLength()) <= theMaxNum) {
                    super.insertUpdate(theEvent, attributes);
                }
            }

            /**
             * Check if all the input characters are valid
             * 
             * @param str user input
             * @return false if there is invalid input
             */
            private boolean isValidChar(String str) {
                char[] chars = str.toCharArray();
                int charCount = 0;
                for (int i = 0; i < chars.length; i++) {

                    if (hexaChars.indexOf(chars[i]) != -1) {
                        charCount++;
                    }
                }
                if (charCount == chars.length) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the balloon with an error message. Message is given as a string.
     * 
     * @param theMessageKey localisation key for the message shown to the user
     * @param theParentComponent optional parent component for dialog
     */
    private void showBalloonMessage(String theMessageKey, JComponent theParentComponent) {
        String title = myResourceBundle.getString("CommissioningMainControl.validationFailedTitle_Text");
        String message = myResourceBundle.getString(theMessageKey);
        GuiHelper.showBalloonHelp(theParentComponent, myControl.getMainControl().getParentFrame(), myResourceBundle,
                message, title);
    }

    /**
     * Shows the balloon with an error message. Message is given as a validation result.
     * 
     * @param theValidationResult a non-successful validation result to show
     * @param theParentComponent optional parent component for dialog
     */
    private void showBalloonMessage(ValidationResult theValidationResult, JComponent theParentComponent) {
        GuiHelper.showBalloonHelp(theParentComponent, myControl.getMainControl().getParentFrame(), myResourceBundle,
                theValidationResult);
    }

    /******************************************
     * Methods for icon handling.
     ******************************************/
    private void updateIcon(boolean theBooleanCondition, JLabel theIconLabel) {

    }

    /**
     * Updates I-HSPA controls on the dialog.
     * @param theEditable Flag indicating if dialog is editable in current state.
     */
    private void updateIhspaControls(boolean theEditable) {
        boolean editiIHspaSelected = myIHspaAdapterInUseCheckBox.isSelected();
        boolean isIHspaSelected = myIHspaInUseCheckBox.isSelected();
        myIHspaAdapterInUseCheckBox.setEnabled(theEditable);        
        // While the BTS is in I-HSPA mode the I-HSPA in-use box is locked, and a tooltip gives the
        // reason.
        if (myControl.isBtsInIhspaMode()) {
            myIHspaInUseCheckBox.setEnabled(false);
            myIHspaInUseCheckBox.setToolTipText(myResourceBundle
                    .getString("SitePropertiesPageView.IHspaInUseCheckBoxDisabled_Tooltip_Text"));
        } else {
            myIHspaInUseCheckBox.setEnabled(theEditable);
            myIHspaInUseCheckBox.setToolTipText(null);
        }
        // ATM-in-use only makes sense with I-HSPA, so it is cleared when both I-HSPA boxes are
        // off.
        if (!editiIHspaSelected && !isIHspaSelected) {
            myAtmInUseCheckBox.setSelected(false);
        }
        myAtmInUseCheckBox.setEnabled(theEditable && (editiIHspaSelected || isIHspaSelected));
        if (isInIubIpMode()) {
            myA2EA.setToolTipText(theIubIpMode);
        } else {
            myA2EA.setToolTipText(null);
        }
        
        // The A2EA stays editable only when neither I-HSPA box is selected and Iub/IP mode is off.
        // This overrides the enabled state set in setEditingEnabled.
        myA2EA.setEnabled(!editiIHspaSelected && !isIHspaSelected && !isInIubIpMode()); 
    }

    /**
     * Updates a GUI state for netmask related components of this view.
     */
    private void updateNetmaskSpin() {
        viewEditedNotify(isNetmaskIpModified());
    }

    /**
     * Updates RNC label according to current state of I-HSPA checkbox.
     */
    private void updateRncLabel() {
        boolean isIHspaSelected = myIHspaAdapterInUseCheckBox.isSelected();
        myRncLabel.setText(myResourceBundle.getString(isIHspaSelected ? "IpAddressesView.Fha_Text"
                : "IpAddressesView.Rnc_Text"));
    }

    /**
     * Validates the given address using the given ip address validator. First, we fill the validation information with
     * the given IP info and then calling the validate method. If the IP info is null, we create a new one by using the
     * label given as a parameter.
     * 
     * @param theAddressValidator ip address validator
     * @param theAddressType type of the address to be validated
     * @param ipInfoLabel a label of the a new IP information that will be created if the original one is null
     * @param theWorkingModel working model fragment of the IP information
     * @param theNewAddressString an ip address as a string
     * @param theNetmask a netmask value as integer; may be <em>null</em> if not available
     * @return a validation result
     */
    private ValidationResult validateAddress(IpAddressValidator theAddressValidator, AddressType theAddressType,
            String ipInfoLabel, IpInfo theWorkingModel, String theNewAddressString, Integer theNetmask) {
        IpInfo modelToValidate = null;
        // A new IpInfo gets the label only when no working model exists. A working model is
        // copied, so the original is left unchanged.
        String thisOneLabel = null == theWorkingModel ? ipInfoLabel : null;
        modelToValidate = (IpInfo) (theWorkingModel != null ? theWorkingModel.getCopy() : myDcnModelGroup
                .createIpInfo(thisOneLabel));

        modelToValidate.setPublicIpAddress(new IpAddress(theNewAddressString));
        // A null netmask keeps whatever netmask the copied or new IpInfo already has.
        if (theNetmask != null) {
            modelToValidate.setNetmask(SubnetMask.getByBits(theNetmask.intValue()));
        }
        return theAddressValidator.validate(theAddressType, modelToValidate, true);
    }

    /**
     * Validates all DHCP configurations.
     * 
     * @param theAddressValidator ip address validator
     * @return true, if all DHCP configurations are valid
     */
    private boolean validateDhcpConfigurations(IpAddressValidator theAddressValidator) {
        for (DhcpConfiguration configuration : myDhcpModelGroup.getDhcpConfigurations()) {
            if (!theAddressValidator.validate(AddressType.DHCP_CONFIG, configuration, true).isSuccessful()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the primary NTP server address using the given ip address validator. The server to validate is a
     * copy of the primary NTP server, or a new one if there is none, with the address from the NTP server field.
     * 
     * @param theAddressValidator the ip address validator
     * @return a validation result
     */
    private ValidationResult validateSystemTime(IpAddressValidator theAddressValidator) {

        // A copy or a new server is used so that the field value never writes into the model.
        NtpServer modelToValidate = (NtpServer) (myPrimaryNtpServer == null ? mySystemTimeCopy.createNtpServer()
                : myPrimaryNtpServer.getCopy());

        modelToValidate.setIpAddress(new IpAddress(myNtpServerField.getAddress()));

        return theAddressValidator.validate(AddressType.NTP_SERVER, modelToValidate, true);

    }
}
