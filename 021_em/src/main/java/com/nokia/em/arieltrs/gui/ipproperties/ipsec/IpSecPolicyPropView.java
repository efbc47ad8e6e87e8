/*
 * Edits a single IPsec policy in a Swing form that is laid out with MigLayout. setUsedModel fills
 * the form from an IpSecPolicy. After that, each user edit reaches a DocumentListener,
 * ItemListener or ChangeListener callback, which sends it to a matching *ValueChanged handler.
 * That handler writes the value straight into the same policy object, compares it with the
 * control's stored state, turns the field's pen icon on or off, and reports the policy's modified
 * flag through viewEditedNotify. Every handler checks the process-actions flag, so the form can be
 * filled by code without its own events writing back into the model. validateChanges copies the
 * values that no handler keeps, clears the protect-only settings for discard and bypass, and then
 * runs the policy number, address, tunnel endpoint, IKE and timer checks in order.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.arieltrs.gui.widgets.LicenceInfoPanel;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.NetmaskSpinner;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.IpSecPolicyImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.infotip.InfoButton;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressComboBox;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

public class IpSecPolicyPropView extends ViewBase implements ChangeListener, ItemListener, DocumentListener, MouseMotionListener {

    /**
     * information about all existing IpSecPolicy configurations
     */
    private List<IpSecPolicy> myIpSecPolicies;

    /**
     * maps IpSecPolicy.TrafficType to displayed IP + netmask
     */
    private Map<IpSecPolicy.TrafficType, String> myTrafficTypeToDisplayedIp;

    /**
     * map to store local ipaddresses, key is displayed value
     */
    private Map<String, String> myLocalIpToAcutalIp;

    /**
     * reverse look up table, map to store local ipaddresses, key is actual
     * value
     */
    private Map<String, String> myLocalIpToDisplayedIp;

    /**
     * map to store tunnel addresses, key is displayed value
     */
    private Map<String, String> myLocalTunnelToActualIp;

    /**
     * reverse look up table, map to store local tunnel addresses, key is actual
     * value
     */
    private Map<String, String> myLocalTunnulToDisplayedIp;

    /**
     * Each pen label shows myHiddenPenIcon until guiComponentValueModified reports that its field
     * differs from the stored values. At that point the label switches to this icon.
     */
    private Icon myPenIcon;

    private Icon myHiddenPenIcon;

    private PLabel myPolicyNumPenLabel;

    private PLabel myPolicyNumberLabel;

    /**
     * mandetory
     * 
     */
    private UnsignedIntegerField myPolicyNumberField;

    private PLabel myPolicyNumRange;

    private PLabel myIpSecActionPenLabel;

    private PLabel myIpSecActionLabel;

    private PComboBox myIpSecActionField;

    private PLabel myLocalIpAddrPenLabel;

    private PLabel myLocalIpAddrLabel;

    /**
     * application address selection
     */
    private PIpAddressComboBox myLocalIpAddrField;
    /**
     * manual applicatioin ip address
     */
    private PIpAddressField myDefinedLocalIpaddr;

    /**
     * local manual netmask
     */
    private NetmaskSpinner myLocalIpAddrNetMaskSpinner;

    private PLabel myLocalIpAddrSeparator;

    /**
     * pen for mandatory, local netmask
     */
    private PLabel myLocalIpAddrNetMaskPen;

    /**
     * radio button for a defined address
     */
    private JRadioButton myDefinedAddr;

    /**
     * app address
     */
    private JRadioButton myAppAddr;


    private PLabel myLocalPortPenLabel;

    private PLabel myLocalPortLabel;

    /**
     * not mandetory, may be empty, any port number on range
     * 
     */
    private UnsignedIntegerField myLocalPortField;

    private PLabel myLocalPortRange;

    private PLabel myLocalTunnelIpPenLabel;

    private PLabel myLocalTunnelIpLabel;

    /**
     * mandetory
     * 
     * Combobox will include the transport ethernet interface and vlan ip addresses
     * 
     */
    private PIpAddressComboBox myLocalTunnelIpField;

    private PLabel mySecProtocolPenLabel;

    private PLabel mySecProtocolLabel;

    /**
     * not mandetory, may be empty
     */
    private UnsignedIntegerField mySecProtocolField;

    private PLabel mySecProtocolRange;

    private PLabel myRemoteIpAddrPenLabel;

    private PLabel myRemoteIpAddrLabel;

    private PIpAddressField myRemoteIpAddrField;

    private PLabel myRemoteIpAddrSeparator;

    /**
     * pen for mandatory, remote netmask
     */
    private PLabel myRemoteIpAddrNetMaskPen;

    /**
     * remote netmask
     */
    private NetmaskSpinner myRemoteIpAddrNetMaskSpinner;

    private PLabel myRemotePortPenLabel;

    private PLabel myRemotePortLabel;

    /**
     * not mandetory, may be empty, any port number on range
     */
    private UnsignedIntegerField myRemotePortField;

    private PLabel myRemotePortRange;

    private PLabel myRemoteTunnelIpPenLabel;

    private PLabel myRemoteTunnelIpLabel;

    private PIpAddressField myRemoteTunnelIpField;

    /**
     * is anti replay enabled
     * 
     */
    private JCheckBox myAntiReplayBox;

    private PLabel myAntiReplayBoxPenLabel;

    private PLabel myAntiReplayWinSizePenLabel;

    private PLabel myAntiReplayWinSizeLabel;

    /**
     * anti replay window size
     */
    private PComboBox myAntiReplayWinSizeField;

    private PLabel myEncryptMethodPenLabel;

    private PLabel myEncryptMethodLabel;

    /**
     * ESP encryption method
     */
    private PComboBox myEncryptMethodField;

    private PLabel myIKEVariantPenLabel;

    private PLabel myIKEVariantLabel;

    /**
     * IKE protocol variant
     */
    private PComboBox myIKEVariantField;

    private PLabel myIKEEncryptPenLabel;

    private PLabel myIKEEncryptLabel;

    /**
     * IKE encryption method
     */
    private PComboBox myIKEEncryptField;

    private PLabel myDeadDelayPenLabel;

    private PLabel myDeadDelayLabel;

    /**
     * Its value is mandtory
     * 
     */
    private UnsignedIntegerField myDeadDelayField;

    private PLabel myDdDelayRange;

    private PLabel myDeadTimeoutPenLabel;

    private PLabel myDeadTimeoutLabel;

    /**
     * mandatory
     */
    private UnsignedIntegerField myDeadTimeoutField;

    private PLabel myDdTimeoutRange;

    private PLabel mySecLifetimePenLabel;

    private PLabel mySecLifetimeLabel;

    private UnsignedIntegerField mySecLifetimeField;

    private PLabel mySeLifetimeRange;

    /**
     * Modeled IPsecPolicy.
     */
    private IpSecPolicy myIpSecPolicy;

    /**
     * IpInfo of U1 Plane.
     */
    private IpInfo myU1PlaneIpInfo;

    /**
     * IpInfo of U2 Plane.
     */
    private IpInfo myU2PlaneIpInfo;

    /**
     * IpInfo of C Plane.
     */
    private IpInfo myCPlaneIpInfo;

    /**
     * IpInfo of M Plane.
     */
    private IpInfo myMPlaneIpInfo;

    /**
     * IpInfo of S plane
     */
    private IpInfo mySPlaneIpInfo;

    /**
     * TimingOverPacket
     */
    private TimingOverPacket myTOPInfo;

    /**
     * Info button for local port
     */
    private InfoButton myLocalPortInfoBtn;

    /**
     * Info button for Protocol
     */
    private InfoButton myProtocolInfoBtn;

    /**
     * Info button for remote port
     */
    private InfoButton myRemotePortInfoBtn;

    /**
     * Info button for ESP enccryption algorithm
     */
    private InfoButton myESPEncryptInfoBtn;

    /**
     * These texts are static, but initTexts reloads them from the resource bundle each time a view
     * is built. The newest view's texts are therefore the ones every instance uses.
     */
    private static String PROTOCOL_INFO;

    private static String PORT_INFO;

    private static String ESP_ENCRYPTION_INFO;

    // ipsec actions
    /**
     * Text of the protect ipsec action.
     */
    private static String theProtectText;

    private static String theDiscardText;

    private static String theBypassText;

    // anti replay window size
    private static String the64Text;

    /**
     * anti replay window size
     */
    private static String the128Text;

    /**
     * anti replay window size
     */
    private static String the256Text;

    /**
     * anti replay window size
     */
    private static String the512Text;

    // encryption method
    /**
     * NULL
     */
    private static String theEncrytMethodNull_Text;

    /**
     * 128bit AES-CBC
     * 
     */
    private static String theEncrytMethodAES_128Text;

    /**
     * 192bit 3DES-CBC
     */
    private static String theEncytMethod3DES_192Text;

    /**
     * combines both (auto negotiation)
     */
    private static String theEncytMethodAES_128_OR_3DES_192Text;

    // ike pro variants
    /**
     * IKE-V1
     */
    private static String theIKEVariantIKE_V1Text;

    /**
     * IKE-V2
     */
    private static String theIKEVariantIKE_V2Text;

    /**
     * 64, 128, 256 and 512 are offered, matching the sizes mapped by getAntiReplayWinSize. Each
     * text must parse as an integer.
     */
    private static Object[] getAntiWinSizes() {
        // The combo holds Integer objects rather than the texts. For that reason setUsedModel
        // selects a size through Integer.parseInt, and getAntiReplayWinSize works on
        // item.toString().
        List<Integer> antiWinSizes = new ArrayList<Integer>(4);
        antiWinSizes.add(Integer.parseInt(the64Text));
        antiWinSizes.add(Integer.parseInt(the128Text));
        antiWinSizes.add(Integer.parseInt(the256Text));
        antiWinSizes.add(Integer.parseInt(the512Text));
        return antiWinSizes.toArray();
    }

    /**
     * The order here is the display order of the ESP encryption combo. All four texts are offered,
     * including the null method.
     */
    private static Object[] getEncryptMethods() {
        List<String> azNes = new ArrayList<String>(4);
        azNes.add(theEncrytMethodNull_Text);
        azNes.add(theEncrytMethodAES_128Text);
        azNes.add(theEncytMethod3DES_192Text);
        azNes.add(theEncytMethodAES_128_OR_3DES_192Text);
        return azNes.toArray();
    }

    /**
     * The null method text is left out. Only three of the four texts that getIkeEncyptMethod
     * recognises can therefore come from this combo.
     */
    private static Object[] getIKEEcryptions() {
        List<String> azNes = new ArrayList<String>(4);
        azNes.add(theEncrytMethodAES_128Text);
        azNes.add(theEncytMethod3DES_192Text);
        azNes.add(theEncytMethodAES_128_OR_3DES_192Text);
        return azNes.toArray();
    }

    private static Object[] getIKEVariants() {
        List<String> azNes = new ArrayList<String>(4);
        azNes.add(theIKEVariantIKE_V1Text);
        azNes.add(theIKEVariantIKE_V2Text);
        return azNes.toArray();
    }

    /**
     * Selectable ipsec actions.
     */
    private static Object[] getIpSecActions() {
        // The items are listed protect, discard, bypass. initComponents then selects bypass as the
        // starting action.
        List<String> autoNeg = new ArrayList<String>(3);
        autoNeg.add(theProtectText);
        autoNeg.add(theDiscardText);
        autoNeg.add(theBypassText);
        return autoNeg.toArray();
    }

    /**
     * Taken as the first plain Ethernet interface, and only when the DCN group has an IP network
     * element. setUsedModel reads its public address to build the first tunnel choice.
     */
    private EthernetDcnIface myEthDcnIface;

    /**
     * Warning box is hidden/shown while no IPsec Management license is released
     */
    private PPanel myLicencePanel;
    
    /**
     * The IPsec policy control object.
     */
    private IpSecPolicyPropControl myControl;

    /** 
     * modelroot reference
     */
    private ModelRoot myModelRoot;

    /**
     * To build u1 plane display string
     */
    private static final String U1_PLANE_ADDRESS = "U1-Plane - ";

    /**
     * To build u2 plane display string
     */
    private static final String U2_PLANE_ADDRESS = "U2-Plane - ";

    /**
     * To build c plane display string
     */
    private static final String C_PLANE_ADDRESS = "C-Plane - ";

    /**
     * To build m plane display string
     */
    private static final String M_PLANE_ADDRESS = "M-Plane - ";

    /**
     * To build s plane display string
     */
    private static final String S_PLANE_ADDRESS = "S-Plane - ";

    private static final String EMPTY_SPACE = " ";

    private static final String VLAN = "Vlan";

    private static final String DASH = "-";

    /**
     * Appended only to the display strings of application addresses. It is never part of the
     * address stored in the model.
     */
    private static String FULL_NETMASK = "/32";

    /**
     * Stored in the model when a numeric field is empty or gives no value. setUsedModel shows -1
     * as empty text, so an empty field survives a reload.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Min value for dpd delay
     */
    private static final int MINIMUM_DEADDELAY = 10;

    /**
     * Max value for dpd delay
     */
    private static final int MAXIMUM_DEADDELAY = 360;

    /**
     * Min value for dpd timeout
     */
    private static final int MINIMUM_DEADTIMEOUT = 60;

    /**
     * Max value for dpd timeout
     */
    private static final int MAXIMUM_DEADTIMEOUT = 3600;

    /**
     * Min value for security life time
     */
    private static final int MINIMUM_SECURITYLIFETIME = 300;

    /**
     * Max value for security life time
     */
    private static final int MAXIMUM_SECURITYLIFETIME = 86400;

    /**
     * Maps a policy number to the application address display string that was last chosen for it.
     * When a NORMAL policy is reopened, setUsedModel uses the entry to reselect the same combo
     * item. The map belongs to this view instance only.
     */
    private Map<Integer, String> myPolicyNoToTrafficType = new HashMap<Integer, String>();

    /**
     * Custom constructor.
     * 
     * @param aControl
     *            the ipsec policy control
     * @param aSecurityModelGroup
     *            the security model group
     */
    public IpSecPolicyPropView(IpSecPolicyPropControl aControl, SecurityModelGroup aSecurityModelGroup) {
        // The texts must be loaded before initComponents because the combo item arrays are built
        // from the static texts. Listeners are attached only after the components exist. myControl
        // is stored before these steps, but myModelRoot is set only after them, so nothing reached
        // from them may rely on myModelRoot.
        super(aControl);
        myControl = aControl;
        // Init texts
        initTexts();
        // Construct IP UI components
        initComponents();
        // Add action listeners to the UI components
        initListeners();
        // Build the UI
        buildUI();
        myModelRoot = aSecurityModelGroup.getModelRoot();
    }

    /**
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent aDoc) {
        // All three DocumentListener callbacks pass through documentsChanged. Insertions, removals
        // and attribute changes are therefore treated the same way.
        documentsChanged(aDoc);
    }

    /**
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#clear()
     */
    public void clear() {
        // Action processing is turned off so that resetting the icons cannot start any value
        // handlers. Only the pen icons and balloon help are reset here; the field contents stay as
        // they are. Until setUsedModel runs again, myIpSecPolicy is null and doModificationsExist
        // returns false.
        this.setProcessActions(false);

        myIpSecPolicy = null;
        myLocalIpToAcutalIp = null;
        // Default display.
        myPolicyNumPenLabel.setIcon(myHiddenPenIcon);

        myIpSecActionPenLabel.setIcon(myHiddenPenIcon);

        myLocalIpAddrPenLabel.setIcon(myHiddenPenIcon);
        myLocalIpAddrNetMaskPen.setIcon(myHiddenPenIcon);

        myLocalPortPenLabel.setIcon(myHiddenPenIcon);
        myLocalTunnelIpPenLabel.setIcon(myHiddenPenIcon);

        mySecProtocolPenLabel.setIcon(myHiddenPenIcon);
     
        myRemoteIpAddrPenLabel.setIcon(myHiddenPenIcon);
        myRemoteIpAddrNetMaskPen.setIcon(myHiddenPenIcon);  
     
        myRemotePortPenLabel.setIcon(myHiddenPenIcon);
        myRemoteTunnelIpPenLabel.setIcon(myHiddenPenIcon);

        myAntiReplayBoxPenLabel.setIcon(myHiddenPenIcon);
        myAntiReplayWinSizePenLabel.setIcon(myHiddenPenIcon);

        myEncryptMethodPenLabel.setIcon(myHiddenPenIcon);
        myIKEEncryptPenLabel.setIcon(myHiddenPenIcon);
        myIKEVariantPenLabel.setIcon(myHiddenPenIcon);

        myDeadDelayPenLabel.setIcon(myHiddenPenIcon);
        myDeadTimeoutPenLabel.setIcon(myHiddenPenIcon);
        mySecLifetimePenLabel.setIcon(myHiddenPenIcon);

        GuiHelper.hideBalloonHelp();
        this.setProcessActions(true);
    }

    /**
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#dispose()
     */
    public void dispose() {
        myControl = null;
        super.dispose();
    }

    /**
     * Check if modifications have been made to the IPsec model object.
     * 
     * @return {@code true} if IpSecPolicy is modified;<br>
     *         {@code false} otherwise
     */
    public boolean doModificationsExist() {
        // With no policy loaded, for example after clear, this reports no modifications instead of
        // dereferencing null.
        return (myIpSecPolicy == null) ? false : myIpSecPolicy.isModified();
    }

    /**
     * Get the modified IPsec model (if it exists).
     * 
     * @return {@link IpSecPolicy} model object
     */
    public IpSecPolicy getModifiedIpSecPolicy() {
        return this.myIpSecPolicy;
    }

    /**
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent aDoc) {
        documentsChanged(aDoc);
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent aItem) {
        // The flag returns false while setUsedModel or clear is filling fields. Item events fired
        // by programmatic selection are dropped here.
        if (!isProcessActionsEnabled()) {
            return;
        }

        // The first two checks stand alone, and the third starts an else-if chain. The checkbox
        // and radio branches react to both SELECTED and DESELECTED events, while the combo
        // branches react only to SELECTED.
        if (aItem.getSource() == myLocalIpAddrField && aItem.getStateChange() == ItemEvent.SELECTED) {
            localIpAddressValueChanged();
        }
        if (aItem.getSource() == myLocalTunnelIpField && aItem.getStateChange() == ItemEvent.SELECTED) {
            localTunnelIpValueChanged();
        }
        if (aItem.getSource() == myIpSecActionField && aItem.getStateChange() == ItemEvent.SELECTED) {
            ipSecActionValueChanged();
        }
        else if (aItem.getSource() == myAntiReplayBox) {
            antiReplayEnableValueChanged();
        }
        else if (aItem.getSource() == myDefinedAddr) {
            // Shows the typed address, separator, netmask pen and spinner, and hides the combo.
            // localDefinedIpAddressValueChanged then writes the typed address and netmask into the
            // model.
            myLocalIpAddrField.setVisible(false);
            myDefinedLocalIpaddr.setVisible(true);
            myLocalIpAddrSeparator.setVisible(true);
            myLocalIpAddrNetMaskPen.setVisible(true);
            myLocalIpAddrNetMaskSpinner.setVisible(true);
            localDefinedIpAddressValueChanged();
        }
        else if (aItem.getSource() == myAppAddr) {
            // Hides the typed address editor and shows the application address combo.
            // localIpAddressValueChanged then writes the combo's address into the model.
            myDefinedLocalIpaddr.setVisible(false);
            myLocalIpAddrSeparator.setVisible(false);
            myLocalIpAddrNetMaskPen.setVisible(false);
            myLocalIpAddrNetMaskSpinner.setVisible(false);
            myLocalIpAddrField.setVisible(true);
            localIpAddressValueChanged();
        }
        else if (aItem.getSource() == myAntiReplayWinSizeField && aItem.getStateChange() == ItemEvent.SELECTED) {
            antiReplayWinSizeValueChanged();
        }
        else if (aItem.getSource() == myEncryptMethodField && aItem.getStateChange() == ItemEvent.SELECTED) {
            encyptMethodValueChanged();
        }
        else if (aItem.getSource() == myIKEEncryptField && aItem.getStateChange() == ItemEvent.SELECTED) {
            ikeEncyptMethodValueChanged();
        }
        else if (aItem.getSource() == myIKEVariantField && aItem.getStateChange() == ItemEvent.SELECTED) {
            ikeVariantValueChanged();
        }
    }

    /**
     * Licences have changed; refresh the licence warning.
     */
    public void licencesChanged() {
        setLicenceMessageVisible();
    }

    /**
     * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
     */
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
     */
    public void mouseMoved(MouseEvent e) {
    }

    /**
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent aDoc) {
        documentsChanged(aDoc);
    }

    /**
     * Enable/Disable the editing of the GUI components.
     * 
     * @param aEnabled
     *            {@code true} - component will be editable;<br>
     *            {@code false} - displaying data only
     */
    public void setEditingEnabled(boolean aEnabled) 
    {
        // The info buttons follow aEnabled directly, whatever IPsec action is selected.
        myLocalPortInfoBtn.setEnabled(aEnabled);
        myRemotePortInfoBtn.setEnabled(aEnabled);
        myProtocolInfoBtn.setEnabled(aEnabled);
        myESPEncryptInfoBtn.setEnabled(aEnabled);
    
        // For discard or bypass, the tunnel, IKE, ESP, DPD, lifetime and anti-replay controls are
        // disabled even when aEnabled is true. This method needs a selected action; initComponents
        // selects bypass so one exists.
        if (myIpSecActionField.getSelectedItem().toString().equals(theDiscardText)
                || myIpSecActionField.getSelectedItem().toString().equals(theBypassText)) {
            myLocalTunnelIpField.setEnabled(false);
            myRemoteTunnelIpField.setEnabled(false);
            myEncryptMethodField.setEnabled(false);
            myIKEVariantField.setEnabled(false);
            myIKEEncryptField.setEnabled(false);
            myDeadDelayField.setEnabled(false);
            myDeadTimeoutField.setEnabled(false);
            mySecLifetimeField.setEnabled(false);
            myAntiReplayBox.setEnabled(false);
        }
        else {
            myLocalTunnelIpField.setEnabled(aEnabled);
            myRemoteTunnelIpField.setEnabled(aEnabled);
            myEncryptMethodField.setEnabled(aEnabled);
            myIKEVariantField.setEnabled(aEnabled);
            myIKEEncryptField.setEnabled(aEnabled);
            myDeadDelayField.setEnabled(aEnabled);
            myDeadTimeoutField.setEnabled(aEnabled);
            mySecLifetimeField.setEnabled(aEnabled);
            myAntiReplayBox.setEnabled(aEnabled);
        }
 
        mySecProtocolField.setEnabled(aEnabled);
        myLocalPortField.setEnabled(aEnabled);
        myRemotePortField.setEnabled(aEnabled);
 

        myPolicyNumberField.setEnabled(aEnabled);
        myIpSecActionField.setEnabled(aEnabled);
        myLocalIpAddrField.setEnabled(aEnabled);

        myLocalIpAddrNetMaskSpinner.setEnabled(aEnabled);
        myDefinedLocalIpaddr.setEnabled(aEnabled);
        myAppAddr.setEnabled(aEnabled);
        myDefinedAddr.setEnabled(aEnabled);

        myRemoteIpAddrField.setEnabled(aEnabled);    
        myRemoteIpAddrNetMaskSpinner.setEnabled(aEnabled);

        // Disabled because no application address have been defined
        myAppAddr.setEnabled(aEnabled && isApplicationAddressAvailable());
        if (!myAppAddr.isEnabled()) {
            myAppAddr.setToolTipText("Disabled because no application addresses have been defined");
        }
        else {
            myAppAddr.setToolTipText(null);
        }

        // This must come after the anti-replay checkbox has been enabled or disabled above. The
        // window size combo is editable only when the checkbox is both enabled and checked.
        if (myAntiReplayBox.isEnabled() && myAntiReplayBox.isSelected()) {
            myAntiReplayWinSizeField.setEnabled(aEnabled);
            myAntiReplayWinSizeField.setToolTipText(null);
        }
        else {
            myAntiReplayWinSizeField.setEnabled(false);
            myAntiReplayWinSizeField.setToolTipText("Disabled because anti replay is not enabled.");
        }
        
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.
     * ChangeEvent)
     */
    public void stateChanged(ChangeEvent aChangeEvent) {
        // A netmask spinner change reaches its update method only while actions are being
        // processed.
        if (isProcessActionsEnabled()) {
            if (aChangeEvent.getSource() == myRemoteIpAddrNetMaskSpinner) {
                updateRemoteNetmask();
            }
            if (aChangeEvent.getSource() == myLocalIpAddrNetMaskSpinner) {
                updateLocalNetmask();
            }
        }
    }

    /**
     * Update GUI state depending on user's actions.
     */
    public void updateGuiState() {
        // Any open balloon is hidden before the enabled states are recomputed from the control's
        // modifying permission and the licence panel is refreshed.
        GuiHelper.hideBalloonHelp();
        setEditingEnabled(myControl.isModifyingAllowed());
        setLicenceMessageVisible();

    }

    /**
     * Each info button's listener passes its own event, so the source matches that button. Both
     * port buttons share PORT_INFO. An event from any other source gives an empty tip.
     */
    private String calculateInfoBtnContent(ActionEvent aEvent) {

        if (aEvent.getSource() == myLocalPortInfoBtn) {
            return PORT_INFO;
        }
        if (aEvent.getSource() == myProtocolInfoBtn) {
            return PROTOCOL_INFO;
        }
        if (aEvent.getSource() == myRemotePortInfoBtn) {
            return PORT_INFO;
        }
        if (aEvent.getSource() == myESPEncryptInfoBtn) {
            return ESP_ENCRYPTION_INFO;
        }

        return "";
    }

    /**
     * One of the documents of the text fields has been modified.
     * 
     * @param aDocEvent
     *            document event object
     */
    private void documentsChanged(DocumentEvent aDocEvent) {
        // A null event is ignored, as are events that arrive while setUsedModel or clear is
        // writing text into the fields.
        if (!isProcessActionsEnabled() || aDocEvent == null) {
            return;
        }

        // Each text field has its own document, so one event matches at most one of these
        // independent checks.
        if (aDocEvent.getDocument() == myPolicyNumberField.getDocument()) {
            policyNumberValueChanged();
        }
        if (aDocEvent.getDocument() == myLocalPortField.getDocument()) {
            localPortValueChanged();
        }
        if (aDocEvent.getDocument() == myDefinedLocalIpaddr.getDocument()) {
            localDefinedIpAddressValueChanged();
        }
        if (aDocEvent.getDocument() == mySecProtocolField.getDocument()) {
            secProtocolValueChanged();
        }
        if (aDocEvent.getDocument() == myRemoteIpAddrField.getDocument()) {
            remoteIpValueChanged();
        }
        if (aDocEvent.getDocument() == myRemotePortField.getDocument()) {
            remotePortValueChanged();
        }
        if (aDocEvent.getDocument() == myRemoteTunnelIpField.getDocument()) {
            remoteTunnelIpValueChanged();
        }
        if (aDocEvent.getDocument() == myDeadDelayField.getDocument()) {
            deadDelayValueChanged();
        }
        if (aDocEvent.getDocument() == myDeadTimeoutField.getDocument()) {
            deadTimeoutValueChanged();
        }
        if (aDocEvent.getDocument() == mySecLifetimeField.getDocument()) {
            secLifetimeValueChanged();
        }

    }

    /**
     * Get Ipsec Anti replay window size from string
     * 
     * @param aSize
     *            window size string
     * 
     * @return corresponding enum value, or null
     */
    private IpSecPolicy.AntiReplayWindowSize getAntiReplayWinSize(String aSize) {
        // aSize comes from Integer.toString of a combo item. A resource text of "064" parses to
        // 64, whose string form "64" matches none of the texts, so the result would be null.
        if (aSize.equals(the64Text)) {
            return IpSecPolicy.AntiReplayWindowSize.SIZE_64;
        }
        if (aSize.equals(the128Text)) {
            return IpSecPolicy.AntiReplayWindowSize.SIZE_128;
        }
        if (aSize.equals(the256Text)) {
            return IpSecPolicy.AntiReplayWindowSize.SIZE_256;
        }
        if (aSize.equals(the512Text)) {
            return IpSecPolicy.AntiReplayWindowSize.SIZE_512;
        }

        return null;

    }

    /**
     * Get Ipsec Encryption method enum from string
     * 
     * @param aEncMethod
     *            encryption method string
     * 
     * @return corresponding enum value, or null
     */
    private IpSecPolicy.EncryptionMethod getEncyptMethod(String aEncMethod) {
        // An unmatched text gives null, and the caller stores that null as the policy's encryption
        // method.
        if (aEncMethod.equals(theEncrytMethodNull_Text)) {
            return IpSecPolicy.EncryptionMethod.ENC_NULL;
        }
        if (aEncMethod.equals(theEncrytMethodAES_128Text)) {
            return IpSecPolicy.EncryptionMethod.ENC_AES_128_CBC;
        }
        if (aEncMethod.equals(theEncytMethod3DES_192Text)) {
            return IpSecPolicy.EncryptionMethod.ENC_3DES_192_CBC;
        }

        if (aEncMethod.equals(theEncytMethodAES_128_OR_3DES_192Text)) {
            return IpSecPolicy.EncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC;
        }

        return null;

    }

    /**
     * Get Ipsec Ike Encryption method enum from string
     * 
     * @param aEncMethod
     *            encryption method string
     * 
     * @return corresponding enum value, or null
     */
    private IpSecPolicy.IkeEncryptionMethod getIkeEncyptMethod(String aEncMethod) {
        if (aEncMethod.equals(theEncrytMethodNull_Text)) {
            return IpSecPolicy.IkeEncryptionMethod.ENC_NULL;
        }
        if (aEncMethod.equals(theEncrytMethodAES_128Text)) {
            return IpSecPolicy.IkeEncryptionMethod.ENC_AES_128_CBC;
        }
        if (aEncMethod.equals(theEncytMethod3DES_192Text)) {
            return IpSecPolicy.IkeEncryptionMethod.ENC_3DES_192_CBC;
        }

        if (aEncMethod.equals(theEncytMethodAES_128_OR_3DES_192Text)) {
            return IpSecPolicy.IkeEncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC;
        }

        return null;

    }

    /**
     * Get IKE Protocol enum from string
     * 
     * @param aIkeProtocol
     *            IKE protocol string
     * 
     * @return corresponding enum value, or null
     */
    private IpSecPolicy.IkeProtocol getIKEProtocl(String aIkeProtocol) {
        if (aIkeProtocol.equals(theIKEVariantIKE_V1Text)) {
            return IpSecPolicy.IkeProtocol.IKE_V1;
        }
        if (aIkeProtocol.equals(theIKEVariantIKE_V2Text)) {
            return IpSecPolicy.IkeProtocol.IKE_V2;
        }

        return null;

    }

    /**
     * Get Ipsec action enum from text
     * 
     * @param aAction
     *            action string
     * 
     * @return corresponding enum value, or null
     */
    private IpSecPolicy.IpSecStatus getIpSecAction(String aAction) {
        // The texts are compared in protect, bypass, discard order. Unmatched text gives null.
        if (aAction.equals(theProtectText)) {
            return IpSecPolicy.IpSecStatus.PROTECT;
        }
        if (aAction.equals(theBypassText)) {
            return IpSecPolicy.IpSecStatus.BYPASS;
        }
        if (aAction.equals(theDiscardText)) {
            return IpSecPolicy.IpSecStatus.DISCARD;
        }

        return null;

    }

    /**
     * @return parent {@link JFrame}
     */
    private JFrame getParentFrame() {
        // The application frame is used as the owner window for the balloon messages that the
        // validators show.
        return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
    }

    /**
     * The pen icon changes only when editing an existing policy outside the commissioning wizard.
     * The control is told the whole policy's modified flag every time, not aModified.
     * myIpSecPolicy must not be null here.
     */
    private void guiComponentValueModified(boolean aModified, PLabel aPenLabel) {
        if (!myControl.isCreateNew() && !myControl.isInCommissioningWizard()) {
            aPenLabel.setIcon(aModified ? myPenIcon : myHiddenPenIcon);
        }
        myControl.viewEditedNotify(myIpSecPolicy.isModified());
    }

    /**
     * Build all the UI components. No configuration and adding of the
     * components are done at this point.
     */
    private void initComponents() {

        // Each info button fills its tip text only when clicked, using the static texts loaded in
        // initTexts.
        myLocalPortInfoBtn = new InfoButton();
        myLocalPortInfoBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent aEvent) {

                myLocalPortInfoBtn.getInfoTip().setTipContent(calculateInfoBtnContent(aEvent));
            }
        });

        myProtocolInfoBtn = new InfoButton();
        myProtocolInfoBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent aEvent) {

                myProtocolInfoBtn.getInfoTip().setTipContent(calculateInfoBtnContent(aEvent));
            }
        });

        myRemotePortInfoBtn = new InfoButton();
        myRemotePortInfoBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent aEvent) {

                myRemotePortInfoBtn.getInfoTip().setTipContent(calculateInfoBtnContent(aEvent));
            }
        });

        myESPEncryptInfoBtn = new InfoButton();
        myESPEncryptInfoBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent aEvent) {

                myESPEncryptInfoBtn.getInfoTip().setTipContent(calculateInfoBtnContent(aEvent));
            }
        });

        // end info button.

        // Basic icons.
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        // warning for ipsec licence not being installed
        myLicencePanel = new LicenceInfoPanel(myResourceBundle, "IpSecConfigurationView.NoIpsecLicences_Text");

        // Policy number
        myPolicyNumPenLabel = new PLabel(myHiddenPenIcon);
        myPolicyNumberLabel = new PLabel();
        myPolicyNumberLabel.setName("IpSecPolicyView.PolicyOrderNumber");
        myPolicyNumberLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myPolicyNumberField = new UnsignedIntegerField(0, 65535, 9);
        myPolicyNumberField.setName("PolicyNumberField");
        myPolicyNumberField.setMandatoryEntry(true);
        myPolicyNumberLabel.setLabelFor(myPolicyNumberField);
        // The policy number has the same 0 to 65535 bounds as the ports, so it reuses the port
        // range text.
        myPolicyNumRange = new PLabel(myResourceBundle.getString("IpSecPolicyView.PortNumberRange"));
        myPolicyNumRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // ipsec action
        myIpSecActionPenLabel = new PLabel(myHiddenPenIcon);
        myIpSecActionLabel = new PLabel();
        myIpSecActionLabel.setName("IpSecPolicyView.IpsecAction");
        myIpSecActionLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myIpSecActionField = new PComboBox(getIpSecActions());
        myIpSecActionField.setName(myIpSecActionLabel.getText());
        // New forms start with the bypass action. setUsedModel later replaces this with the
        // policy's own status.
        myIpSecActionField.setSelectedItem(theBypassText);
        myIpSecActionLabel.setLabelFor(myIpSecActionField);
        myIpSecActionField.setToolTipText("Bypassed packets are not processes, Discarded are not forwarded, protect are subject to IPsec process");

        // local ip address
        myLocalIpAddrPenLabel = new PLabel(myHiddenPenIcon);
        myLocalIpAddrLabel = new PLabel();
        myLocalIpAddrLabel.setName("IpSecPolicyView.LocalIPAddress");
        myLocalIpAddrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLocalIpAddrField = new PIpAddressComboBox();
        myLocalIpAddrField.setName(myLocalIpAddrLabel.getText());
        // Hidden at the start because the defined address radio button is selected below. This
        // matches the typed address editor being the visible one.
        myLocalIpAddrField.setVisible(false);
        myLocalIpAddrLabel.setLabelFor(myLocalIpAddrField);

        // local netmask
        myLocalIpAddrSeparator = new PLabel("/");
        myLocalIpAddrSeparator.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLocalIpAddrNetMaskPen = new PLabel(myHiddenPenIcon);

        // The spinner covers netmask prefix lengths from 1 to 32 bits. An empty spinner counts as
        // missing, and the update methods treat that as "no netmask".
        myLocalIpAddrNetMaskSpinner = new NetmaskSpinner(1, 32, false);
        myLocalIpAddrNetMaskSpinner.setVisible(true);

        // define address
        myDefinedAddr = new JRadioButton();
        myDefinedAddr.setText("Define address");
        // application address
        myAppAddr = new JRadioButton();
        myAppAddr.setText("Select application address");

        // local manual address
        myDefinedLocalIpaddr = new PIpAddressField();
        myDefinedLocalIpaddr.setVisible(true);
        myDefinedLocalIpaddr.setToolTipText("Empty value means any address");

        // The starting selection matches the visible typed-address editor. setUsedModel switches
        // it when the policy's local address is an application address.
        myDefinedAddr.setSelected(true);
        ButtonGroup myRadioGroup = new ButtonGroup();
        myRadioGroup.add(myAppAddr);
        myRadioGroup.add(myDefinedAddr);

        // local port
        myLocalPortPenLabel = new PLabel(myHiddenPenIcon);
        myLocalPortLabel = new PLabel();
        myLocalPortLabel.setName("IpSecPolicyView.LocalPort");
        myLocalPortLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLocalPortField = new UnsignedIntegerField(0, 65535, 9);
        myLocalPortField.setName(myLocalPortLabel.getText());
        myLocalPortField.setToolTipText("Empty value means any port number in range");
        myLocalPortLabel.setLabelFor(myLocalPortField);
        myLocalPortRange = new PLabel();
        myLocalPortRange.setText(myResourceBundle.getString("IpSecPolicyView.PortNumberRange"));
        myLocalPortRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // local tunnel endpoint
        myLocalTunnelIpPenLabel = new PLabel(myHiddenPenIcon);
        myLocalTunnelIpLabel = new PLabel();
        myLocalTunnelIpLabel.setName("IpSecPolicyView.LocalIpsecTunnelEndpointIpAddress");
        myLocalTunnelIpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLocalTunnelIpField = new PIpAddressComboBox();
        // The local tunnel endpoint is mandatory. refreshMandatoryComponent sets this flag again
        // after each model load.
        myLocalTunnelIpField.setMandatoryEntry(true);
        myLocalTunnelIpField.setName(myLocalTunnelIpLabel.getText());
        myLocalTunnelIpLabel.setLabelFor(myLocalTunnelIpField);

        // protocol
        mySecProtocolPenLabel = new PLabel(myHiddenPenIcon);
        mySecProtocolLabel = new PLabel();
        mySecProtocolLabel.setName("IpSecPolicyView.Protocol");
        mySecProtocolLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mySecProtocolField = new UnsignedIntegerField(0, 254, 9);
        mySecProtocolField.setName(mySecProtocolLabel.getText());
        mySecProtocolField.setToolTipText("Empty value means any protocol number in range");
        mySecProtocolLabel.setLabelFor(mySecProtocolField);
        mySecProtocolRange = new PLabel();
        mySecProtocolRange.setText(myResourceBundle.getString("IpSecPolicyView.SecProtocolRange"));
        mySecProtocolRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // remote ip address
        myRemoteIpAddrPenLabel = new PLabel(myHiddenPenIcon);
        myRemoteIpAddrLabel = new PLabel();
        myRemoteIpAddrLabel.setName("IpSecPolicyView.RemoteIpAddress");
        myRemoteIpAddrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myRemoteIpAddrField = new PIpAddressField();

        myRemoteIpAddrField.setName(myRemoteIpAddrLabel.getText());
        myRemoteIpAddrField.setToolTipText("Empty value means any address");
        myRemoteIpAddrLabel.setLabelFor(myRemoteIpAddrField);

        // remote netmask
        myRemoteIpAddrSeparator = new PLabel("/");
        myRemoteIpAddrSeparator.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myRemoteIpAddrNetMaskPen = new PLabel(myHiddenPenIcon);
        myRemoteIpAddrNetMaskSpinner = new NetmaskSpinner(1, 32, false);
        myRemoteIpAddrNetMaskSpinner.setName("RemoteNetmaskSpinner");
        myRemoteIpAddrNetMaskSpinner.addChangeListener(this);

        // remote port
        myRemotePortPenLabel = new PLabel(myHiddenPenIcon);
        myRemotePortLabel = new PLabel();
        myRemotePortLabel.setName("IpSecPolicyView.RemotePort");
        myRemotePortLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myRemotePortField = new UnsignedIntegerField(0, 65535, 9);

        myRemotePortField.setName(myRemotePortLabel.getText());
        myRemotePortField.setToolTipText("empty value means any port number in range");
        myRemotePortLabel.setLabelFor(myRemotePortField);

        myRemotePortRange = new PLabel();
        myRemotePortRange.setText(myResourceBundle.getString("IpSecPolicyView.PortNumberRange"));
        myRemotePortRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // remote tunnel endpoint
        myRemoteTunnelIpPenLabel = new PLabel(myHiddenPenIcon);
        myRemoteTunnelIpLabel = new PLabel();
        myRemoteTunnelIpLabel.setName("IpSecPolicyView.RemoteTunnelIp");
        myRemoteTunnelIpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myRemoteTunnelIpField = new PIpAddressField();
        myRemoteTunnelIpField.setMandatoryEntry(true);
        myRemoteTunnelIpField.setName(myRemoteTunnelIpLabel.getText());
        myRemoteTunnelIpLabel.setLabelFor(myRemoteTunnelIpField);

        // anti replay
        myAntiReplayBoxPenLabel = new PLabel(myHiddenPenIcon);
        myAntiReplayBox = new JCheckBox();
        myAntiReplayBox.setName("IpSecPolicyView.AntiReplayEnabled");

        // anti replay window size
        myAntiReplayWinSizePenLabel = new PLabel(myHiddenPenIcon);
        myAntiReplayWinSizeLabel = new PLabel();
        myAntiReplayWinSizeLabel.setName("IpSecPolicyView.AntiReplayWindowSize");
        myAntiReplayWinSizeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myAntiReplayWinSizeField = new PComboBox(getAntiWinSizes());
        myAntiReplayWinSizeField.setName(myAntiReplayWinSizeLabel.getText());
        // Disabled until anti replay is checked. antiReplayEnableValueChanged and
        // setEditingEnabled keep it in step with the checkbox.
        myAntiReplayWinSizeField.setEnabled(false);
        myAntiReplayWinSizeLabel.setLabelFor(myAntiReplayWinSizeField);

        // encryption method
        myEncryptMethodPenLabel = new PLabel(myHiddenPenIcon);
        myEncryptMethodLabel = new PLabel();
        myEncryptMethodLabel.setName("IpSecPolicyView.EncriptionMethod");
        myEncryptMethodLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myEncryptMethodField = new PComboBox(getEncryptMethods());
        myEncryptMethodField.setName(myEncryptMethodLabel.getText());
        myEncryptMethodLabel.setLabelFor(myEncryptMethodField);

        // IKE variant
        myIKEVariantPenLabel = new PLabel(myHiddenPenIcon);
        myIKEVariantLabel = new PLabel();
        myIKEVariantLabel.setName("IpSecPolicyView.IKEProtocolVariant");
        myIKEVariantLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myIKEVariantField = new PComboBox(getIKEVariants());
        myIKEVariantField.setName(myIKEVariantLabel.getText());
        myIKEVariantLabel.setLabelFor(myIKEVariantField);

        myIKEEncryptPenLabel = new PLabel(myHiddenPenIcon);
        myIKEEncryptLabel = new PLabel();
        myIKEEncryptLabel.setName("IpSecPolicyView.IKEEncryptionMethod");
        myIKEEncryptLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myIKEEncryptField = new PComboBox(getIKEEcryptions());
        myIKEEncryptField.setName(myIKEEncryptLabel.getText());
        myIKEEncryptLabel.setLabelFor(myIKEEncryptField);

        // dead peer detection delay
        myDeadDelayPenLabel = new PLabel(myHiddenPenIcon);
        myDeadDelayLabel = new PLabel();
        myDeadDelayLabel.setName("IpSecPolicyView.DeadPeerDetectionAlarmRaisingDelay");
        myDeadDelayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The field bounds and the range label below use the same constants, so they stay in
        // agreement. For dead peer delay the label is SecondsRange formatted with "10" and "360".
        myDeadDelayField = new UnsignedIntegerField(MINIMUM_DEADDELAY, MAXIMUM_DEADDELAY, 9);
        myDeadDelayField.setName(myDeadDelayLabel.getText());
        myDeadDelayField.setMandatoryEntry(true);
        myDeadDelayLabel.setLabelFor(myDeadDelayField);
        myDdDelayRange = PLabel.createRangeLabel(MessageFormat.format(myResourceBundle.getString("IpSecPolicyView.SecondsRange"),
                String.valueOf(MINIMUM_DEADDELAY), String.valueOf(MAXIMUM_DEADDELAY)));

        // dead peer detection timeout
        myDeadTimeoutPenLabel = new PLabel(myHiddenPenIcon);
        myDeadTimeoutLabel = new PLabel();
        myDeadTimeoutLabel.setName("IpSecPolicyView.DeadPeerDetectionTimeout");
        myDeadTimeoutLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myDeadTimeoutField = new UnsignedIntegerField(MINIMUM_DEADTIMEOUT, MAXIMUM_DEADTIMEOUT, 9);
        myDeadTimeoutField.setName(myDeadTimeoutLabel.getText());
        myDeadTimeoutField.setMandatoryEntry(true);
        myDeadTimeoutLabel.setLabelFor(myDeadTimeoutField);
        myDdTimeoutRange = PLabel.createRangeLabel(MessageFormat.format(myResourceBundle.getString("IpSecPolicyView.SecondsRange"),
                String.valueOf(MINIMUM_DEADTIMEOUT), String.valueOf(MAXIMUM_DEADTIMEOUT)));

        // security association lifetime
        mySecLifetimePenLabel = new PLabel(myHiddenPenIcon);
        mySecLifetimeLabel = new PLabel();
        mySecLifetimeLabel.setName("IpSecPolicyView.SecurityAssociationLifetime");
        mySecLifetimeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mySecLifetimeField = new UnsignedIntegerField(MINIMUM_SECURITYLIFETIME, MAXIMUM_SECURITYLIFETIME, 9);
        mySecLifetimeField.setName(mySecLifetimeLabel.getText());
        mySecLifetimeField.setMandatoryEntry(true);
        mySecLifetimeLabel.setLabelFor(mySecLifetimeField);
        mySeLifetimeRange = PLabel.createRangeLabel(MessageFormat.format(myResourceBundle.getString("IpSecPolicyView.SecondsRange"),
                String.valueOf(MINIMUM_SECURITYLIFETIME), String.valueOf(MAXIMUM_SECURITYLIFETIME)));

    }

    /**
     * Initiate listeners to the UI components.
     */
    private void initListeners() {

        // Document listeners for all the document related UI components.
        myPolicyNumberField.addDocumentListener(this);
        // Text fields use document listeners, combos, the checkbox and the radio buttons use item
        // listeners, and the netmask spinners use change listeners. All of them are routed back to
        // this view.
        myLocalPortField.addDocumentListener(this);
        myLocalPortField.addMouseMotionListener(this);
        // The local tunnel field is a combo box, so it needs an item listener rather than a
        // document listener.
        myLocalTunnelIpField.addItemListener(this);
        mySecProtocolField.addDocumentListener(this);
        mySecProtocolField.addMouseMotionListener(this);
        myRemoteIpAddrField.addDocumentListener(this);
        myRemoteIpAddrField.addMouseMotionListener(this);            
        myRemotePortField.addDocumentListener(this);
        myRemotePortField.addMouseMotionListener(this);
        myRemoteTunnelIpField.addDocumentListener(this);
        myRemoteIpAddrNetMaskSpinner.addChangeListener(this);

        myDeadDelayField.addDocumentListener(this);
        myDeadTimeoutField.addDocumentListener(this);
        mySecLifetimeField.addDocumentListener(this);

        // ItemListener for the combo boxes.
        myIpSecActionField.addItemListener(this);
        myLocalIpAddrField.addItemListener(this);
        myAntiReplayBox.addItemListener(this);
        myAntiReplayWinSizeField.addItemListener(this);
        myEncryptMethodField.addItemListener(this);
        myIKEEncryptField.addItemListener(this);
        myIKEVariantField.addItemListener(this);

        myLocalIpAddrNetMaskSpinner.addChangeListener(this);
        myDefinedLocalIpaddr.addDocumentListener(this);
        myDefinedLocalIpaddr.addMouseMotionListener(this);

        myDefinedAddr.addItemListener(this);
        myAppAddr.addItemListener(this);

    }

    /**
     * Initiate the texts.
     */
    private void initTexts() {

        // ipsec actions
        theProtectText = myResourceBundle.getString("IpSecPolicyView.IpSecStatus.Protect");

        // The texts are read from the resource bundle into static fields. They must be set before
        // the static item getters are called in initComponents.
        theDiscardText = myResourceBundle.getString("IpSecPolicyView.IpSecStatus.Discard");

        theBypassText = myResourceBundle.getString("IpSecPolicyView.IpSecStatus.Bypass");

        // anti replay window size
        the64Text = myResourceBundle.getString("IpSecPolicyView.AntiWindowSize.64");

        the128Text = myResourceBundle.getString("IpSecPolicyView.AntiWindowSize.128");

        the256Text = myResourceBundle.getString("IpSecPolicyView.AntiWindowSize.256");

        the512Text = myResourceBundle.getString("IpSecPolicyView.AntiWindowSize.512");

        // encryption method
        // NULL
        theEncrytMethodNull_Text = myResourceBundle.getString("IpSecPolicyView.EncryptionMethod.Null");

        // 128bit AES-CBC
        theEncrytMethodAES_128Text = myResourceBundle.getString("IpSecPolicyView.EncryptionMethod.128");

        // 192bit 3DES-CBC
        theEncytMethod3DES_192Text = myResourceBundle.getString("IpSecPolicyView.EncryptionMethod.192");

        // combines both (auto negotiation)
        theEncytMethodAES_128_OR_3DES_192Text = myResourceBundle.getString("IpSecPolicyView.EncryptionMethod.128_or192");

        // ike pro variants
        // IKE-V1
        theIKEVariantIKE_V1Text = myResourceBundle.getString("IpSecPolicyView.IKEVariant.V1");

        // IKE-V2
        theIKEVariantIKE_V2Text = myResourceBundle.getString("IpSecPolicyView.IKEVariant.V2");

        // info button texts
        PROTOCOL_INFO = myResourceBundle.getString("IpSecPolicyView.ProtocolInfo");
        PORT_INFO = myResourceBundle.getString("IpSecPolicyView.PortInfo");
        ESP_ENCRYPTION_INFO = myResourceBundle.getString("IpSecPolicyView.ESPInfo");

    }

    /**
     * 
     * @return true if both the defined local address and its netmask are empty
     */
    private boolean isLocalIpRelatedEmpty() {
        // Both empty means "any local address". If only one of the two is filled, isApplyAllowed
        // refuses the policy.
        if (myDefinedLocalIpaddr.getText().isEmpty() && myLocalIpAddrNetMaskSpinner.isMissing()) {
            return true;
        }
        return false;
    }

    /**
     * 
     * @return true if both the remote address and its netmask are empty
     */
    private boolean isRemoteIpRelatedEmpty() {
        // Both empty means "any remote address". isApplyAllowed checks the remote pair only when
        // this returns false.
        if (myRemoteIpAddrField.getText().isEmpty() && myRemoteIpAddrNetMaskSpinner.isMissing()) {
            return true;
        }
        return false;
    }

    /**
     * Preset policy values for the given traffic type.
     * 
     * @param aTrafficType
     * @param aIpSecPolicy
     */
    private void preSelectionForTrafficType(IpSecPolicy.TrafficType aTrafficType, IpSecPolicy aIpSecPolicy) {
        // Runs only for a new policy whose traffic type is not NORMAL, and it writes preset values
        // straight into aIpSecPolicy.
        SecurityModelGroup group = myModelRoot.getModelGroup(SecurityModelGroup.class);

        // application addresses differ: use a host netmask
        if (isApplicationAddressAvailable() && !isAllApplicationAddressSame()) {
            aIpSecPolicy.setLocalNetmask(SubnetMask.getByBits(32));
        }
        aIpSecPolicy.setEncryptionMethod(IpSecPolicy.EncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC);

        // The first block sets only the action. CMP gets bypass and every other type gets protect,
        // although the LDAP branch below replaces that with bypass.
        if (aTrafficType.equals(IpSecPolicy.TrafficType.CMP)) {
            // preselect 
            aIpSecPolicy.setIpSecStatus(IpSecPolicy.IpSecStatus.BYPASS);
            aIpSecPolicy.setProtocol(6);
            // If any plane's IpInfo is null, isAllApplicationAddressSame returns true, so the
            // plane address is never read from a null info.
            aIpSecPolicy.setLocalIpAddress(isAllApplicationAddressSame() ? IpAddress.EMPTY_ADDRESS : myMPlaneIpInfo.getPublicIpAddress());
            CertificateManager certManager = group.getCertificateManager();
            // The remote side is filled only when a CMP server address is configured. It is then
            // limited to that single host with /32.
            if (!certManager.getCmpServerAddress().equals(IpAddress.EMPTY_ADDRESS)) {
                aIpSecPolicy.setRemoteIpAddress(certManager.getCmpServerAddress());
                aIpSecPolicy.setRemoteNetmask(SubnetMask.getByBits(32));
            }
        }
        else {
            aIpSecPolicy.setIpSecStatus(IpSecPolicy.IpSecStatus.PROTECT);
        }
        // CMP has no branch in this second chain, so CMP policies keep only the presets from the
        // block above.
        if (aTrafficType.equals(IpSecPolicy.TrafficType.C_PLANE)) {
            //preselect
            aIpSecPolicy.setProtocol(132);
            aIpSecPolicy.setLocalIpAddress(isAllApplicationAddressSame() ? IpAddress.EMPTY_ADDRESS : myCPlaneIpInfo.getPublicIpAddress());
        }
        else if (aTrafficType.equals(IpSecPolicy.TrafficType.S_PLANE)) {
            // preselect
            aIpSecPolicy.setLocalIpAddress(isAllApplicationAddressSame() ? IpAddress.EMPTY_ADDRESS : mySPlaneIpInfo.getPublicIpAddress());

            // The remote side follows the timing-over-packet master address, but only when that
            // address is set.
            if (!myTOPInfo.getMasterIpAddr().equals(IpAddress.EMPTY_ADDRESS)) {
                aIpSecPolicy.setRemoteIpAddress(myTOPInfo.getMasterIpAddr());
                aIpSecPolicy.setRemoteNetmask(SubnetMask.getByBits(32));
            }
        }
        else if (aTrafficType.equals(IpSecPolicy.TrafficType.U_PLANE)) {
            // User plane presets: both ports are 2152, the protocol number is 17, and the local
            // address is the U1 plane's.
            aIpSecPolicy.setLocalIpPort(2152);
            aIpSecPolicy.setRemoteIpPort(2152);
            aIpSecPolicy.setProtocol(17);
            aIpSecPolicy.setLocalIpAddress(isAllApplicationAddressSame() ? IpAddress.EMPTY_ADDRESS : myU1PlaneIpInfo.getPublicIpAddress());

        }
        else if (aTrafficType.equals(IpSecPolicy.TrafficType.NTP)) {

            aIpSecPolicy.setLocalIpPort(123);
            aIpSecPolicy.setRemoteIpPort(123);

            aIpSecPolicy.setLocalIpAddress(isAllApplicationAddressSame() ? IpAddress.EMPTY_ADDRESS : myMPlaneIpInfo.getPublicIpAddress());
            SystemTimeModelGroup systemTimeModelGroup = myModelRoot.getModelGroup(SystemTimeModelGroup.class);
            // The raw list is cast to the typed element list. The first NTP server with a
            // non-empty address becomes the /32 remote host, and the loop stops there.
            List<NtpServer> oNtpServers = (List<NtpServer>) (List) systemTimeModelGroup.getSystemTime().getNtpServers();
            for (NtpServer ntpServer : oNtpServers) {
                if (!ntpServer.getIpAddress().getAddress().isEmpty()) {
                    aIpSecPolicy.setRemoteIpAddress(ntpServer.getIpAddress());
                    aIpSecPolicy.setRemoteNetmask(SubnetMask.getByBits(32));
                    break;
                }
            }
        }// AUTHENTICATION_LDAP
        else if (aTrafficType.equals(IpSecPolicy.TrafficType.AUTHENTICATION_LDAP)) {
            // Replaces the protect action set in the first block, so LDAP presets end up as
            // bypass.
            aIpSecPolicy.setIpSecStatus(IpSecPolicy.IpSecStatus.BYPASS);
            aIpSecPolicy.setLocalIpAddress(isAllApplicationAddressSame() ? IpAddress.EMPTY_ADDRESS : myMPlaneIpInfo.getPublicIpAddress());
            AccountManager accountManager = group.getAccountManager();
            if (!accountManager.getPrimaryLdapIpAddress().equals(IpAddress.EMPTY_ADDRESS)) {
                aIpSecPolicy.setRemoteIpAddress(accountManager.getPrimaryLdapIpAddress());
                aIpSecPolicy.setRemoteNetmask(SubnetMask.getByBits(32));
            }
        }
        else if (aTrafficType.equals(IpSecPolicy.TrafficType.M_PLANE)) {
            aIpSecPolicy.setLocalIpAddress(isAllApplicationAddressSame() ? IpAddress.EMPTY_ADDRESS : myMPlaneIpInfo.getPublicIpAddress());
        }

    }

    private void refreshMandatoryComponent(IpSecPolicy aIpSecPolicy, boolean aCreateNew) {
        // Marks the six fields that are mandatory in every case, whatever arguments are passed. It
        // runs at the end of setUsedModel.
        myPolicyNumberField.setMandatoryEntry(true);
        myLocalTunnelIpField.setMandatoryEntry(true);
        myRemoteTunnelIpField.setMandatoryEntry(true);
        myDeadDelayField.setMandatoryEntry(true);
        myDeadTimeoutField.setMandatoryEntry(true);
        mySecLifetimeField.setMandatoryEntry(true);
    }

    private void showBalloonMessage(ValidationResult aResult, JComponent aComponent) {
        GuiHelper.showBalloonHelp(aComponent, getParentFrame(), myResourceBundle, aResult);
    }

    /**
     * Update local netmask
     */
    private void updateLocalNetmask() {
        // The typed local address and its netmask must be entered together. The spinner is
        // mandatory only while an address is typed and no netmask is set. A missing netmask is
        // stored as EMPTY_NETMASK, and a set one as getByBits; for example 24 becomes the 24-bit
        // mask.
        if (isProcessActionsEnabled()) {

            if (!myLocalIpAddrNetMaskSpinner.isMissing()) {
                myLocalIpAddrNetMaskSpinner.setMandatory(false);
                myIpSecPolicy.setLocalNetmask(SubnetMask.getByBits(myLocalIpAddrNetMaskSpinner.getValue()));
            }
            else {
                if (!myDefinedLocalIpaddr.getText().isEmpty()) {
                    myLocalIpAddrNetMaskSpinner.setMandatory(true);
                }
                else {
                    myLocalIpAddrNetMaskSpinner.setMandatory(false);
                }
                myIpSecPolicy.setLocalNetmask(SubnetMask.EMPTY_NETMASK);
            }

            // While an address is typed but the netmask is missing, the netmask pen stays hidden
            // even if the control reports a change. A half-filled pair therefore never shows as
            // modified.
            if (!myDefinedLocalIpaddr.getText().isEmpty()) {
                guiComponentValueModified(myControl.hasLocalIpNetmaskChanged(myIpSecPolicy) && !myLocalIpAddrNetMaskSpinner.isMissing(), myLocalIpAddrNetMaskPen);
            }
            else {
                guiComponentValueModified(myControl.hasLocalIpNetmaskChanged(myIpSecPolicy), myLocalIpAddrNetMaskPen);
            }

            // The address field becomes mandatory only when a netmask is set but the address is
            // empty, which is the other half of the pairing rule.
            if (!myDefinedLocalIpaddr.getText().isEmpty()) {
                myDefinedLocalIpaddr.setMandatoryEntry(false);
            }
            else if (!myLocalIpAddrNetMaskSpinner.isMissing()) {
                myDefinedLocalIpaddr.setMandatoryEntry(true);

            }
            else {
                myDefinedLocalIpaddr.setMandatoryEntry(false);
            }
            if (!myLocalIpAddrNetMaskSpinner.isMissing()) {
                guiComponentValueModified(myControl.hasLocalIpAddresshanged(myIpSecPolicy) && !myDefinedLocalIpaddr.getText().isEmpty(), myLocalIpAddrPenLabel);
            }
            else {
                guiComponentValueModified(myControl.hasLocalIpAddresshanged(myIpSecPolicy), myLocalIpAddrPenLabel);
            }
        }
    }

    /**
     * Update remote netmask
     */
    private void updateRemoteNetmask() {
        // Follows the same pairing rule as updateLocalNetmask for the remote address field and its
        // spinner.
        if (isProcessActionsEnabled()) {

            if (!myRemoteIpAddrNetMaskSpinner.isMissing()) {
                myRemoteIpAddrNetMaskSpinner.setMandatory(false);
                myIpSecPolicy.setRemoteNetmask(SubnetMask.getByBits(myRemoteIpAddrNetMaskSpinner.getValue()));
            }
            else {
                if (!myRemoteIpAddrField.getText().isEmpty()) {
                    myRemoteIpAddrNetMaskSpinner.setMandatory(true);
                }
                else {
                    myRemoteIpAddrNetMaskSpinner.setMandatory(false);
                }
                myIpSecPolicy.setRemoteNetmask(SubnetMask.EMPTY_NETMASK);
            }

            if (!myRemoteIpAddrField.getText().isEmpty()) {
                guiComponentValueModified(myControl.hasRemoteNetmaskChanged(myIpSecPolicy) && !myRemoteIpAddrNetMaskSpinner.isMissing(), myRemoteIpAddrNetMaskPen);
            }
            else {
                guiComponentValueModified(myControl.hasRemoteNetmaskChanged(myIpSecPolicy), myRemoteIpAddrNetMaskPen);
            }

            if (!myRemoteIpAddrField.getText().isEmpty()) {
                myRemoteIpAddrField.setMandatoryEntry(false);
            }
            else if (!myRemoteIpAddrNetMaskSpinner.isMissing()) {
                myRemoteIpAddrField.setMandatoryEntry(true);

            }
            else {
                myRemoteIpAddrField.setMandatoryEntry(false);
            }
            if (!myRemoteIpAddrNetMaskSpinner.isMissing()) {
                guiComponentValueModified(myControl.hasRemoteIpAddressChanged(myIpSecPolicy) && !myRemoteIpAddrField.getText().isEmpty(), myRemoteIpAddrPenLabel);
            }
            else {
                guiComponentValueModified(myControl.hasRemoteIpAddressChanged(myIpSecPolicy), myRemoteIpAddrPenLabel);
            }
        }
    }

    /**
     * Check that policies with the same remote tunnel endpoint use the same
     * IKE protocol.
     * 
     * @param aIsReportConflict
     *            show a balloon on conflict
     * @return true for no error false for error
     */
    private boolean validateIKEProtocol(boolean aIsReportConflict) {

        String objectId = ((IpSecPolicyImpl) myIpSecPolicy).getObjectId().toString();

        for (IpSecPolicy ipsecPolicy : myIpSecPolicies) {
            if (!((IpSecPolicyImpl) ipsecPolicy).getObjectId().equals(objectId)) {
                if (ipsecPolicy.getRemoteTunnelEndpoint().getAddress().equals(myIpSecPolicy.getRemoteTunnelEndpoint().getAddress())) {
                    if (ipsecPolicy.getIkeProtocol() != myIpSecPolicy.getIkeProtocol()) {
                        if (aIsReportConflict) {
                            GuiHelper.showBalloonHelp(myIKEVariantField, getParentFrame(), myResourceBundle, myResourceBundle
                                    .getString("IpSecPolicyView.IKE_PROTOCOL_CONFLICT_WARNING"), myResourceBundle.getString("IpSecPolicyView.CONFLICT_HEADER"));
                        }
                        return false;
                    }
                }

            }
        }
        return true;
    }

    /**
     * 
     * @param aCheckConflict
     * 
     * @return true for no error false for error
     */
    private boolean validateLocalIpAddress(boolean aCheckConflict) {
        // empty value means address is any
        if (myDefinedLocalIpaddr.getText().isEmpty()) {
            // An empty typed address means "any" and passes. An address picked from the
            // application combo leaves this field empty, so it passes too.
            return true;
        }
        else {
            IpAddressValidator ipAddressValidator = IpAddressValidatorFactory.getValidator(myModelRoot);
            // The validator is cleared first so that no addresses stored by an earlier validation
            // take part in this check.
            ipAddressValidator.clear();
            ValidationResult validationResult = ipAddressValidator.validate(AddressType.IPSEC_LOCAL, myIpSecPolicy, false);
            if (!validationResult.isSuccessful()) {
                if (aCheckConflict) {
                    showBalloonMessage(validationResult, myDefinedLocalIpaddr);
                }
                return false;
            }
            else {
                return true;
            }
        }
    }

    /**
     * Validate ipsec policy fields (others)
     * 
     * @param aCheckConflict
     *            is conflict checkable
     * @return true for no error false for error
     */
    private boolean validateOthers(Boolean aCheckConflict) {

        // Only protect policies are checked, and only against the lower bounds. For example, a
        // dead peer delay of 5 fails against the minimum of 10, and an empty field gives a null
        // value, which also fails. No balloon is shown here.
        if (myIpSecActionField.getSelectedItem().toString().equals(theProtectText)) {

            if (myDeadDelayField.getValue() == null || myDeadDelayField.getValue().intValue() < MINIMUM_DEADDELAY) {
                return false;
            }

            if (myDeadTimeoutField.getValue() == null || myDeadTimeoutField.getValue().intValue() < MINIMUM_DEADTIMEOUT) {
                return false;
            }

            if (mySecLifetimeField.getValue() == null || mySecLifetimeField.getValue().intValue() < MINIMUM_SECURITYLIFETIME) {
                return false;
            }

        }

        return true;

    }

    /**
     * validate duplicated policy number
     * 
     * @param aCheckConflict
     *            is conflict checkable
     * @return true for no error false for error
     */
    private boolean validatePolicyNumber(boolean aCheckConflict) {
        // Reads the current policy list from the model group rather than from myIpSecPolicies. The
        // policy's own entry is skipped by object id.
        SecurityModelGroup modelGroup = myModelRoot.getModelGroup(SecurityModelGroup.class);
        // get object id
        String objectId = ((IpSecPolicyImpl) myIpSecPolicy).getObjectId().toString();

        for (IpSecPolicy ipsecPolicy : (List<IpSecPolicy>) (List) modelGroup.getIpSecConfiguration().getIpSecPolicies()) {
            if (!((IpSecPolicyImpl) ipsecPolicy).getObjectId().equals(objectId)) {
                // Policy numbers must be unique. Another policy numbered 5 makes an edited policy
                // numbered 5 fail, with a balloon on the number field when aCheckConflict is true.
                if (ipsecPolicy.getPolicyNumber() == myIpSecPolicy.getPolicyNumber()) {
                    if (aCheckConflict) {
                        GuiHelper.showBalloonHelp(myPolicyNumberField, getParentFrame(), myResourceBundle, myResourceBundle
                                .getString("IpSecPolicyView.POLICY_NUMBER_CONFLICT_WARNING"), myResourceBundle.getString("IpSecPolicyView.CONFLICT_HEADER"));
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 
     * @param aCheckConflict
     * @return true for no error false for error
     */
    private boolean validateRemoteIpAddress(boolean aCheckConflict) {
        // empty value means address is any
        if (myRemoteIpAddrField.getText().isEmpty()) {
            return true;
        }
        else {

            IpAddressValidator ipAddressValidator = IpAddressValidatorFactory.getValidator(myModelRoot);
            ipAddressValidator.clear();
            // The local address from the model and the one being edited are both registered as
            // IPSEC_LOCAL. The remote address is then checked against them.
            ipAddressValidator.storeFromModel(AddressType.IPSEC_LOCAL, myIpSecPolicy);
            ipAddressValidator.store(AddressType.IPSEC_LOCAL, myIpSecPolicy);

            ValidationResult validationResult = ipAddressValidator.validate(AddressType.IPSEC_REMOTE, myIpSecPolicy, false);
            if (!validationResult.isSuccessful()) {
                if (aCheckConflict) {
                    showBalloonMessage(validationResult, myRemoteIpAddrField);
                }
                return false;
            }
            else {
                return true;
            }
        }
    }

    /**
     * 
     * @param aCheckConflict
     * @return true for no error false for error
     */
    private boolean validateRemoteTunnelEndPoint(boolean aCheckConflict) {

        if (myRemoteTunnelIpField.getText().isEmpty()) {
            return true;
        }
        else {

            IpAddressValidator ipAddressValidator = IpAddressValidatorFactory.getValidator(myModelRoot);
            ipAddressValidator.clear();
            // The local addresses are registered the same way as in validateRemoteIpAddress, and
            // the remote tunnel endpoint is then checked against them. An empty endpoint passes
            // here; isApplyAllowed catches it for protect.
            ipAddressValidator.storeFromModel(AddressType.IPSEC_LOCAL, myIpSecPolicy);
            ipAddressValidator.store(AddressType.IPSEC_LOCAL, myIpSecPolicy);

            ValidationResult validationResult = ipAddressValidator.validate(AddressType.IPSEC_REMOTE_TUNNEL, myIpSecPolicy, false);
            if (!validationResult.isSuccessful()) {
                if (aCheckConflict) {
                    showBalloonMessage(validationResult, myRemoteTunnelIpField);
                }
                return false;
            }
            else {
                return true;
            }
        }
    }

    /**
     * Any of the application addresses is not empty
     * @return true if an application address is available
     */
    private boolean isApplicationAddressAvailable() {
        
        // Returns false if any of the U1, C, M or S infos is null. The U2 plane is not looked at.
        // Otherwise it is true when any of the four public addresses is not the EMPTY_ADDRESS
        // constant.
        if (myU1PlaneIpInfo == null || myCPlaneIpInfo == null || myMPlaneIpInfo == null || mySPlaneIpInfo == null) {
            return false;
        }
        else {
           return  myU1PlaneIpInfo.getPublicIpAddress() !=IpAddress.EMPTY_ADDRESS ||
                   myCPlaneIpInfo.getPublicIpAddress() !=IpAddress.EMPTY_ADDRESS ||
                   myMPlaneIpInfo.getPublicIpAddress() !=IpAddress.EMPTY_ADDRESS ||
                   mySPlaneIpInfo.getPublicIpAddress() !=IpAddress.EMPTY_ADDRESS;
        }
    }
    
    /**
     * if all the application addresses are same 
     */
    private boolean isAllApplicationAddressSame() {
        if (myU1PlaneIpInfo == null || myCPlaneIpInfo == null || myMPlaneIpInfo == null || mySPlaneIpInfo == null) {
            return true;
        }
        else {
            boolean b = myU1PlaneIpInfo.getPublicIpAddress().getAddress().equals(myCPlaneIpInfo.getPublicIpAddress().getAddress());
            if(b) {
                b = myU1PlaneIpInfo.getPublicIpAddress().getAddress().equals(myMPlaneIpInfo.getPublicIpAddress().getAddress());
                if(b) {
                    b = myU1PlaneIpInfo.getPublicIpAddress().getAddress().equals(mySPlaneIpInfo.getPublicIpAddress().getAddress());
                }              
            }
            return b;
        }
    
    }

    /**
     * Update model object data when anti replay is enabled or disabled
     */
    protected void antiReplayEnableValueChanged() {
        // Writes the flag and enables the window size combo to match. The window size already in
        // the model is kept; validateChanges clears it if anti replay is off.
        if (isProcessActionsEnabled()) {
            myIpSecPolicy.setAntiReplayEnabled(myAntiReplayBox.isSelected());
            myAntiReplayWinSizeField.setEnabled(myAntiReplayBox.isSelected());
            if (!myAntiReplayBox.isSelected()) {
                myAntiReplayWinSizeField.setToolTipText("Disabled because anti replay is not enabled. ");
            }
            else {
                myAntiReplayWinSizeField.setToolTipText(null);
            }
            guiComponentValueModified(myControl.hasAntiReplayEnabledChanged(myIpSecPolicy), myAntiReplayBoxPenLabel);
        }
    }

    /**
     * Update model object data when anti replay window size is changed
     */
    protected void antiReplayWinSizeValueChanged() {
        if (isProcessActionsEnabled()) {
            // An item is needed before a size can be written. The pen is refreshed either way.
            if (myAntiReplayWinSizeField.getSelectedItem() != null) {
                myIpSecPolicy.setAntiReplayWindowSize(getAntiReplayWinSize(myAntiReplayWinSizeField.getSelectedItem().toString()));
            }
            guiComponentValueModified(myControl.hasAntiReplayWindowSizeChanged(myIpSecPolicy), myAntiReplayWinSizePenLabel);
        }
    }

    /**
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#buildContentArea()
     */
    @Override
    protected JPanel buildContentArea() {

        // Most rows skip the first column, then place the label, pen and field in the next three.
        // "split" packs a field together with its range label or info button in one cell, and "sg"
        // gives components a shared size group so their widths match.
        JPanel panel = new PPanel(new MigLayout("ins 0 0 0 0", "0[]0[]0[]3[]", ""));

        panel.add(myPolicyNumberLabel, "skip 1");
        panel.add(myPolicyNumPenLabel);
        panel.add(myPolicyNumberField, "split 2");
        panel.add(myPolicyNumRange, "wrap");

        panel.add(myIpSecActionLabel, "skip 1");
        panel.add(myIpSecActionPenLabel);
        panel.add(myIpSecActionField, "sg,wrap");

        // manual local ipaddress
        if (myControl.getMainControl().isWnProduct()) {

            panel.add(myLocalIpAddrLabel, "skip 1");
            panel.add(myLocalIpAddrPenLabel);
            panel.add(myDefinedLocalIpaddr, "split 4,sg");
            panel.add(myLocalIpAddrSeparator);
            panel.add(myLocalIpAddrNetMaskPen, "gapleft 0");
            panel.add(myLocalIpAddrNetMaskSpinner, "gapleft 0,wrap");

        }// not wn product
        else {
            panel.add(myLocalIpAddrLabel, "skip 1,wrap");

            panel.add(myDefinedAddr, "skip 1,gapx 12");
            panel.add(myLocalIpAddrPenLabel);
            panel.add(myDefinedLocalIpaddr, "hidemode 3,split 4,sg");
            panel.add(myLocalIpAddrSeparator, "hidemode 3");
            panel.add(myLocalIpAddrNetMaskPen, "hidemode 3,gapleft 0");
            panel.add(myLocalIpAddrNetMaskSpinner, "hidemode 3,gapleft 0,wrap");
            //application address
            panel.add(myLocalIpAddrField, "hidemode 3,wrap");

            panel.add(myAppAddr, "skip 1,gapx 12,wrap");
        }

        // local port
        panel.add(myLocalPortLabel, "skip 1");
        panel.add(myLocalPortPenLabel);
        panel.add(myLocalPortField, "split 2");
        panel.add(myLocalPortRange);
        panel.add(myLocalPortInfoBtn, "wrap");


        panel.add(myLocalTunnelIpLabel, "skip 1");
        panel.add(myLocalTunnelIpPenLabel);
        panel.add(myLocalTunnelIpField, "wrap");
        panel.add(mySecProtocolLabel, "skip 1");
        panel.add(mySecProtocolPenLabel);
        panel.add(mySecProtocolField, "split 2");
        panel.add(mySecProtocolRange);
        panel.add(myProtocolInfoBtn, "wrap");


        // remote ip address
        panel.add(myRemoteIpAddrLabel, "skip 1");
        panel.add(myRemoteIpAddrPenLabel);
        panel.add(myRemoteIpAddrField, "split 4");
        panel.add(myRemoteIpAddrSeparator);
        panel.add(myRemoteIpAddrNetMaskPen, "gapleft 0");
        panel.add(myRemoteIpAddrNetMaskSpinner, "gapleft 0,wrap");

        // remote port
        panel.add(myRemotePortLabel, "skip 1");
        panel.add(myRemotePortPenLabel);
        panel.add(myRemotePortField, "split 2");
        panel.add(myRemotePortRange);
        panel.add(myRemotePortInfoBtn, "wrap");
        // end remote port

        panel.add(myRemoteTunnelIpLabel, "skip 1");
        panel.add(myRemoteTunnelIpPenLabel);
        panel.add(myRemoteTunnelIpField, "sg,wrap");

        // protect actions below
        panel.add(myIKEVariantLabel, "skip 1");
        panel.add(myIKEVariantPenLabel);
        panel.add(myIKEVariantField, "sg,split 2,wrap");

        panel.add(myIKEEncryptLabel, "skip 1");
        panel.add(myIKEEncryptPenLabel);
        panel.add(myIKEEncryptField, "wrap");

        panel.add(myEncryptMethodLabel, "skip 1");
        panel.add(myEncryptMethodPenLabel);
        panel.add(myEncryptMethodField);
        panel.add(myESPEncryptInfoBtn, "wrap");

        // This row does not skip the first column. The pen takes that column and the checkbox sits
        // in the label column.
        panel.add(myAntiReplayBoxPenLabel);
        panel.add(myAntiReplayBox, "gapleft 0,wrap");

        // anti replay window size
        panel.add(myAntiReplayWinSizeLabel, "skip 1,gapx 20");
        panel.add(myAntiReplayWinSizePenLabel);
        panel.add(myAntiReplayWinSizeField, "sg,wrap");

        panel.add(myDeadDelayLabel, "skip 1");
        panel.add(myDeadDelayPenLabel);
        panel.add(myDeadDelayField, "split 2");
        panel.add(myDdDelayRange, "wrap");

        panel.add(myDeadTimeoutLabel, "skip 1");
        panel.add(myDeadTimeoutPenLabel);
        panel.add(myDeadTimeoutField, "split 2");
        panel.add(myDdTimeoutRange, "wrap");

        panel.add(mySecLifetimeLabel, "skip 1");

        panel.add(mySecLifetimePenLabel);
        panel.add(mySecLifetimeField, "split 2");
        panel.add(mySeLifetimeRange, "wrap");
        // end protect actions

        panel.add(myLicencePanel, "skip 1,wrap, spanx 3");

        return panel;
    }

    /**
     * Update model object data when dead delay is changed
     */
    protected void deadDelayValueChanged() {
        // An empty or unusable value is stored as INVALID_VALUE (-1). The pen is shown only when
        // there is text and the control reports a change from the stored delay.
        if (isProcessActionsEnabled()) {
            if (myDeadDelayField.getValue() != null) {
                myIpSecPolicy.setDpdDelay(myDeadDelayField.getValue().intValue());
            }
            else {
                myIpSecPolicy.setDpdDelay(INVALID_VALUE);
            }
            guiComponentValueModified(!myDeadDelayField.getText().isEmpty() && myControl.hasDpddelayhanged(myIpSecPolicy), myDeadDelayPenLabel);
        }
    }

    /**
     * Update model object data when dead timeout is changed
     */
    protected void deadTimeoutValueChanged() {
        // Works the same way as the dead delay: -1 for no value, and a pen only for non-empty text
        // that has changed.
        if (isProcessActionsEnabled()) {
            if (myDeadTimeoutField.getValue() != null) {
                myIpSecPolicy.setDpdTimeout(myDeadTimeoutField.getValue().intValue());
            }
            else {
                myIpSecPolicy.setDpdTimeout(INVALID_VALUE);
            }
            guiComponentValueModified(!myDeadTimeoutField.getText().isEmpty() && myControl.hasDpdTimeoutChanged(myIpSecPolicy), myDeadTimeoutPenLabel);
        }
    }

    /**
     * Update model object data when encryt method is changed
     */
    protected void encyptMethodValueChanged() {
        if (isProcessActionsEnabled()) {
            // Only an existing selection is mapped and written. The pen reflects the control's
            // comparison with the stored method.
            if (myEncryptMethodField.getSelectedItem() != null) {
                myIpSecPolicy.setEncryptionMethod(getEncyptMethod(myEncryptMethodField.getSelectedItem().toString()));
            }
            guiComponentValueModified(myControl.hasEncryptionMethodhanged(myIpSecPolicy), myEncryptMethodPenLabel);
        }
    }

    /**
     * Update model object data when ike encrypt method is changed
     */
    protected void ikeEncyptMethodValueChanged() {
        if (isProcessActionsEnabled()) {
            // Maps the selected IKE encryption text to its enum. An unmatched text would store
            // null.
            if (myIKEEncryptField.getSelectedItem() != null) {
                myIpSecPolicy.setIkeEncryptionMethod(getIkeEncyptMethod(myIKEEncryptField.getSelectedItem().toString()));
            }
            guiComponentValueModified(myControl.hasIkeEncryptionMethodChanged(myIpSecPolicy), myIKEEncryptPenLabel);
        }
    }

    /**
     * Update model object data when ike variant is changed
     */
    protected void ikeVariantValueChanged() {
        if (isProcessActionsEnabled()) {
            // The IKE variant written here is what validateIKEProtocol compares against other
            // policies that share the remote tunnel endpoint.
            if (myIKEVariantField.getSelectedItem() != null) {
                myIpSecPolicy.setIkeProtocol(getIKEProtocl(myIKEVariantField.getSelectedItem().toString()));
            }
            guiComponentValueModified(myControl.hasIkeProtocolhanged(myIpSecPolicy), myIKEVariantPenLabel);
        }
    }

    /**
     * Update model object data when the ipsec action is changed
     */
    protected void ipSecActionValueChanged() {
        if (isProcessActionsEnabled()) {
            // This writes only the status. The protect-only controls are enabled or disabled in
            // setEditingEnabled, and their values are cleared in validateChanges.
            if (myIpSecActionField.getSelectedItem() != null) {
                myIpSecPolicy.setIpSecStatus(getIpSecAction(myIpSecActionField.getSelectedItem().toString()));
            }
            guiComponentValueModified(myControl.hasIpSecStatusChanged(myIpSecPolicy), myIpSecActionPenLabel);
        }
    }

    /**
     * Check whether all fields needed for applying are filled in correctly.
     * 
     * @return true if apply is allowed
     */
    protected boolean isApplyAllowed() {

        if (myIpSecActionField.getSelectedItem().toString().equals(theProtectText)) {

            if (myPolicyNumberField.getText().isEmpty() || (myDefinedLocalIpaddr.isVisible()
                    && (!isLocalIpRelatedEmpty()) && (myDefinedLocalIpaddr.isInvalidOrMissing() || myLocalIpAddrNetMaskSpinner.isMissing()))
                    || (myLocalIpAddrField.isVisible() && (myLocalIpAddrField.getSelectedItem() == null))

                    || myLocalTunnelIpField.getSelectedItem() == null 

                    || (!isRemoteIpRelatedEmpty()) &&

                    (myRemoteIpAddrField.isInvalidOrMissing() || myRemoteIpAddrNetMaskSpinner.isMissing()) || myRemoteTunnelIpField.isInvalidOrMissing()
                    || myDeadDelayField.getValue() == null || myDeadTimeoutField.getValue() == null || mySecLifetimeField.getValue() == null) {
                return false;
            }

        }
        else {
            // Discard and bypass need the same number and address checks as protect, but no tunnel
            // endpoints or timer values.
            if (myPolicyNumberField.getText().isEmpty() 
            		|| ( myDefinedLocalIpaddr.isVisible() && (!isLocalIpRelatedEmpty())  && 
            		(myDefinedLocalIpaddr.isInvalidOrMissing() || myLocalIpAddrNetMaskSpinner.isMissing()))
            		|| (myLocalIpAddrField.isVisible() && (myLocalIpAddrField.getSelectedItem() == null))
            		|| ((!isRemoteIpRelatedEmpty()) && 
            				(myRemoteIpAddrField.isInvalidOrMissing() || myRemoteIpAddrNetMaskSpinner.isMissing()))) {
                return false;
            }
        }
        return true;

    }

    /**
     * @return always true
     */
    protected boolean isDataValid(boolean aCheckConflicts) {
        // Always passes; the real checks run in validateChanges.
        return true;
    }

    /**
     * Update model object data when the defined local IP address is changed
     */
    protected void localDefinedIpAddressValueChanged() {
        // Runs on every keystroke and when the defined address radio button is selected. It writes
        // both the typed address and the current netmask, so the pair in the model stays in step
        // with the form.
        if (isProcessActionsEnabled()) {

            if (!myDefinedLocalIpaddr.getText().isEmpty()) {
                myDefinedLocalIpaddr.setMandatoryEntry(false);

            }
            else if (!myLocalIpAddrNetMaskSpinner.isMissing()) {
                myDefinedLocalIpaddr.setMandatoryEntry(true);

            }
            else {
                myDefinedLocalIpaddr.setMandatoryEntry(false);
            }

            myIpSecPolicy.setLocalIpAddress(new IpAddress(myDefinedLocalIpaddr.getText()));

            // A netmask that is set together with an empty address is a half-filled pair, so the
            // address pen stays hidden.
            if (!myLocalIpAddrNetMaskSpinner.isMissing()) {
                guiComponentValueModified(myControl.hasLocalIpAddresshanged(myIpSecPolicy) && !myDefinedLocalIpaddr.getText().isEmpty(), myLocalIpAddrPenLabel);
            }
            else {
                guiComponentValueModified(myControl.hasLocalIpAddresshanged(myIpSecPolicy), myLocalIpAddrPenLabel);
            }

            if (!myLocalIpAddrNetMaskSpinner.isMissing()) {
                myLocalIpAddrNetMaskSpinner.setMandatory(false);
                myIpSecPolicy.setLocalNetmask(SubnetMask.getByBits(myLocalIpAddrNetMaskSpinner.getValue()));

            }
            else {
                myIpSecPolicy.setLocalNetmask(SubnetMask.EMPTY_NETMASK);

                if (!myDefinedLocalIpaddr.getText().isEmpty()) {
                    myLocalIpAddrNetMaskSpinner.setMandatory(true);

                }
                else {
                    myLocalIpAddrNetMaskSpinner.setMandatory(false);

                }

            }
            if (!myDefinedLocalIpaddr.getText().isEmpty()) {
                guiComponentValueModified(myControl.hasLocalIpNetmaskChanged(myIpSecPolicy) && !myLocalIpAddrNetMaskSpinner.isMissing(), myLocalIpAddrNetMaskPen);
            }
            else {
                guiComponentValueModified(myControl.hasLocalIpNetmaskChanged(myIpSecPolicy), myLocalIpAddrNetMaskPen);
            }
        }
    }

    /**
     * Update model object data when the selected application address is
     * changed (no validation)
     */
    protected void localIpAddressValueChanged() {
        if (isProcessActionsEnabled()) {
            // The combo's display string is turned into the bare address through
            // myLocalIpToAcutalIp before it is stored.
            if (myLocalIpAddrField.getSelectedItem() != null) {
                String actual = myLocalIpToAcutalIp.get(myLocalIpAddrField.getSelectedItem().toString());
                myIpSecPolicy.setLocalIpAddress(new IpAddress(actual));
            }
            // The choice is remembered under the policy's current number, so a NORMAL policy
            // reopened later reselects the same display string.
            if (myLocalIpAddrField.getSelectedItem() != null && myPolicyNumberField.getValue() != null) {
                myPolicyNoToTrafficType.put(myIpSecPolicy.getPolicyNumber(), myLocalIpAddrField.getSelectedItem().toString());
            }
            guiComponentValueModified(myControl.hasLocalIpAddresshanged(myIpSecPolicy), myLocalIpAddrPenLabel);
        }
    }

    /**
     * Update model object data when local port changed.
     */
    protected void localPortValueChanged() {
        // An empty port means "any" and is stored as -1. setUsedModel shows -1 as empty text.
        if (isProcessActionsEnabled()) {

            if (myLocalPortField.getValue() != null) {
                myIpSecPolicy.setLocalIpPort(myLocalPortField.getValue().intValue());
            }
            else {
                myIpSecPolicy.setLocalIpPort(INVALID_VALUE);
            }

            guiComponentValueModified(myControl.hasLocalIpPortChanged(myIpSecPolicy), myLocalPortPenLabel);
        }

    }

    /**
     * Update model object data when local tunnel changed (no validation)
     */
    protected void localTunnelIpValueChanged() {
        if (isProcessActionsEnabled()) {

            // The display string is turned back into the bare tunnel address before it is stored
            // in the model.
            if (myLocalTunnelIpField.getSelectedItem() != null) {
                String actual = myLocalTunnelToActualIp.get(myLocalTunnelIpField.getSelectedItem().toString()).toString();
                myIpSecPolicy.setLocalTunnelEndpoint(new IpAddress(actual));

            }
            guiComponentValueModified(myControl.hasLocalTunnelEndpointChanged(myIpSecPolicy), myLocalTunnelIpPenLabel);

        }
    }

    /**
     * Update model object data when policy number is changed
     */
    protected void policyNumberValueChanged() {
        if (isProcessActionsEnabled()) {

            // An empty or unusable number leaves the model's previous number unchanged and only
            // marks the field mandatory.
            if (myPolicyNumberField.getValue() != null) {
                myPolicyNumberField.setMandatoryEntry(false);
                myIpSecPolicy.setPolicyNumber(myPolicyNumberField.getValue().intValue());

            }
            else {
                myPolicyNumberField.setMandatoryEntry(true);
            }

            if (myLocalIpAddrField.getSelectedItem() != null && myPolicyNumberField.getValue() != null) {
                myPolicyNoToTrafficType.put(myIpSecPolicy.getPolicyNumber(), myLocalIpAddrField.getSelectedItem().toString());
            }

            // The pen is shown only when a number is present and it differs from the stored one.
            // The raw text, which may be empty, is passed on to the control as the policy name.
            guiComponentValueModified(myControl.hasPolicyNumChanged(myIpSecPolicy) && myPolicyNumberField.getValue() != null, myPolicyNumPenLabel);
            myControl.policyNameChanged(myPolicyNumberField.getText());

        }

    }

    /**
     * Update model object data when remote IP address is changed
     */
    protected void remoteIpValueChanged() {
        // Follows the same pairing rule as the local address. The address field becomes mandatory
        // only when a netmask is set but the address is empty.
        if (isProcessActionsEnabled()) {

            if (!myRemoteIpAddrField.getText().isEmpty()) {
                myRemoteIpAddrField.setMandatoryEntry(false);

            }
            else if (!myRemoteIpAddrNetMaskSpinner.isMissing()) {
                myRemoteIpAddrField.setMandatoryEntry(true);

            }
            else {
                myRemoteIpAddrField.setMandatoryEntry(false);
            }

            // The model gets the raw text as an IpAddress on every change. Whether it is valid is
            // checked later by validateRemoteIpAddress.
            myIpSecPolicy.setRemoteIpAddress(new IpAddress(myRemoteIpAddrField.getText()));

            if (!myRemoteIpAddrNetMaskSpinner.isMissing()) {
                guiComponentValueModified(myControl.hasRemoteIpAddressChanged(myIpSecPolicy) && !myRemoteIpAddrField.getText().isEmpty(), myRemoteIpAddrPenLabel);
            }
            else {
                guiComponentValueModified(myControl.hasRemoteIpAddressChanged(myIpSecPolicy), myRemoteIpAddrPenLabel);
            }

            if (!myRemoteIpAddrNetMaskSpinner.isMissing()) {
                myRemoteIpAddrNetMaskSpinner.setMandatory(false);

            }
            else if (!myRemoteIpAddrField.getText().isEmpty()) {
                myRemoteIpAddrNetMaskSpinner.setMandatory(true);

            }
            else {
                myRemoteIpAddrNetMaskSpinner.setMandatory(false);

            }
            if (!myRemoteIpAddrField.getText().isEmpty()) {
                guiComponentValueModified(myControl.hasRemoteNetmaskChanged(myIpSecPolicy) && !myRemoteIpAddrNetMaskSpinner.isMissing(), myRemoteIpAddrNetMaskPen);
            }
            else {
                guiComponentValueModified(myControl.hasRemoteNetmaskChanged(myIpSecPolicy), myRemoteIpAddrNetMaskPen);
            }
        }
    }

    /**
     * Update model object data when remote IP port is changed
     */
    protected void remotePortValueChanged() {
        // An empty remote port means "any" and is stored as INVALID_VALUE (-1).
        if (isProcessActionsEnabled()) {

            if (myRemotePortField.getValue() != null) {
                myIpSecPolicy.setRemoteIpPort(myRemotePortField.getValue().intValue());
            }
            else {
                myIpSecPolicy.setRemoteIpPort(INVALID_VALUE);
            }
            guiComponentValueModified(myControl.hasRemoteIpPortChanged(myIpSecPolicy), myRemotePortPenLabel);

        }

    }

    /**
     * Update model object data when remote tunnel IP address is changed
     */
    protected void remoteTunnelIpValueChanged() {
        if (isProcessActionsEnabled()) {

            // The endpoint is written on every keystroke. An empty field keeps its mandatory mark,
            // which refreshMandatoryComponent also sets.
            myIpSecPolicy.setRemoteTunnelEndpoint(new IpAddress(myRemoteTunnelIpField.getText()));

            if (myRemoteTunnelIpField.getText().isEmpty()) {
                myRemoteTunnelIpField.setMandatoryEntry(true);
            }
            guiComponentValueModified(myControl.hasRemoteTunnelEndpointChanged(myIpSecPolicy) && !myRemoteTunnelIpField.getText().isEmpty(), myRemoteTunnelIpPenLabel);

        }
    }

    /**
     * request focus for the policy number.
     */
    protected void requestFocusForPolicyNum() {
        // Used to move focus straight to the policy number field.
        myPolicyNumberField.requestFocusInWindow();
    }

    /**
     * Update model object data when security life time is changed
     */
    protected void secLifetimeValueChanged() {
        if (isProcessActionsEnabled()) {
            // A missing lifetime is stored as -1. The pen needs non-empty text as well as a change
            // reported by the control.
            if (mySecLifetimeField.getValue() != null) {
                myIpSecPolicy.setSaMaxLifeTime(mySecLifetimeField.getValue().intValue());
            }
            else {
                myIpSecPolicy.setSaMaxLifeTime(INVALID_VALUE);
            }
            guiComponentValueModified(!mySecLifetimeField.getText().isEmpty() && myControl.hasSaMaxLifeTimeChanged(myIpSecPolicy), mySecLifetimePenLabel);

        }
    }

    /**
     * Update model object data when security protocol is changed
     */
    protected void secProtocolValueChanged() {
        if (isProcessActionsEnabled()) {

            // An empty protocol means "any" and is stored as INVALID_VALUE (-1).
            if (mySecProtocolField.getValue() != null) {
                myIpSecPolicy.setProtocol(mySecProtocolField.getValue().intValue());
            }
            else {
                myIpSecPolicy.setProtocol(INVALID_VALUE);
            }
            guiComponentValueModified(myControl.hasProtocolhanged(myIpSecPolicy), mySecProtocolPenLabel);
        }

    }

    /**
     * Ipsec licence presence
     */
    protected void setLicenceMessageVisible() {
        // The warning is visible exactly when the control reports that no IPsec licence is
        // present.
        myLicencePanel.setVisible(!myControl.hasIpsecLicence());
    }

    /**
     * Fill the view from the given policy.
     * 
     * @param aIpSecPolicy
     * @param aTrafficType
     * @param preSelection
     *            preset values for the traffic type
     */
    protected void setUsedModel(IpSecPolicy aIpSecPolicy, IpSecPolicy.TrafficType aTrafficType, boolean preSelection) {

        // Rebuilds every lookup map and both combo models from the DCN and security model groups.
        // It then fills the form while action processing is off and finally turns processing back
        // on. The plane IpInfos may be null when a name is not found, and the address helpers
        // handle that case.
        DcnModelGroup dcnModelGroup = myModelRoot.getModelGroup(DcnModelGroup.class);
        SecurityModelGroup securityModelGroup = myModelRoot.getModelGroup(SecurityModelGroup.class);
        myIpSecPolicies = securityModelGroup.getIpSecConfiguration().getIpSecPolicies();
        // getting ip information first
        myU1PlaneIpInfo = dcnModelGroup.findIpInfo("UserPlane1IpInfo");
        myU2PlaneIpInfo = dcnModelGroup.findIpInfo("UserPlane2IpInfo");
        myCPlaneIpInfo = dcnModelGroup.findIpInfo("ControlPlaneIpInfo");
        myMPlaneIpInfo = dcnModelGroup.findIpInfo("BtsMplaneIpInfo");
        mySPlaneIpInfo = dcnModelGroup.findIpInfo("SynchronizationPlaneIpInfo");
        myTOPInfo = dcnModelGroup.getTimingOverPacket();

        // The maps are replaced on every call, so entries from an earlier policy or site
        // configuration cannot be reused.
        myLocalIpToAcutalIp = new HashMap<String, String>();
        myLocalIpToDisplayedIp = new HashMap<String, String>();
        myTrafficTypeToDisplayedIp = new HashMap<IpSecPolicy.TrafficType, String>();

        if (dcnModelGroup.getIpNe() != null) {
            myEthDcnIface = dcnModelGroup.getPlainEthernetInterfaces().iterator().next();

        }

        // if vlan is already created or not
        List<VlanInterface> vlans = null;
        if ((dcnModelGroup.getVlanInterfaces() != null) && (!dcnModelGroup.getVlanInterfaces().isEmpty())) {
            vlans = (List<VlanInterface>) (List) dcnModelGroup.getVlanInterfaces();
        }

        String displayed = null;

        List<String> localIpAddresses = new ArrayList<String>();

        if (null != myU1PlaneIpInfo && (!myU1PlaneIpInfo.getPublicIpAddress().getAddress().isEmpty())) {

            // display strings
            displayed = U1_PLANE_ADDRESS + myU1PlaneIpInfo.getPublicIpAddress().getAddress() + FULL_NETMASK;

            localIpAddresses.add(displayed);
            myTrafficTypeToDisplayedIp.put(IpSecPolicy.TrafficType.U_PLANE, displayed);
            myLocalIpToAcutalIp.put(displayed, myU1PlaneIpInfo.getPublicIpAddress().getAddress());
            myLocalIpToDisplayedIp.put(myU1PlaneIpInfo.getPublicIpAddress().getAddress(), displayed);
        }
        // The U2 plane goes into the combo and the address maps but not into
        // myTrafficTypeToDisplayedIp, so no traffic type preselects it.
        if (null != myU2PlaneIpInfo && (!myU2PlaneIpInfo.getPublicIpAddress().getAddress().isEmpty())) {
            displayed = U2_PLANE_ADDRESS + myU2PlaneIpInfo.getPublicIpAddress().getAddress() + FULL_NETMASK;

            localIpAddresses.add(displayed);
            myLocalIpToAcutalIp.put(displayed, myU2PlaneIpInfo.getPublicIpAddress().getAddress());
            myLocalIpToDisplayedIp.put(myU2PlaneIpInfo.getPublicIpAddress().getAddress(), displayed);
        }
        if (null != myCPlaneIpInfo && (!myCPlaneIpInfo.getPublicIpAddress().getAddress().isEmpty())) {
            displayed = C_PLANE_ADDRESS + myCPlaneIpInfo.getPublicIpAddress().getAddress() + FULL_NETMASK;

            localIpAddresses.add(displayed);
            myTrafficTypeToDisplayedIp.put(IpSecPolicy.TrafficType.C_PLANE, displayed);
            myLocalIpToAcutalIp.put(displayed, myCPlaneIpInfo.getPublicIpAddress().getAddress());
            myLocalIpToDisplayedIp.put(myCPlaneIpInfo.getPublicIpAddress().getAddress(), displayed);
        }
        if (null != myMPlaneIpInfo && (!myMPlaneIpInfo.getPublicIpAddress().getAddress().isEmpty())) {
            displayed = M_PLANE_ADDRESS + myMPlaneIpInfo.getPublicIpAddress().getAddress() + FULL_NETMASK;

            // The M-plane address also serves CMP, NTP and LDAP. These match the local addresses
            // preSelectionForTrafficType takes from myMPlaneIpInfo.
            localIpAddresses.add(displayed);
            myTrafficTypeToDisplayedIp.put(IpSecPolicy.TrafficType.M_PLANE, displayed);
            myTrafficTypeToDisplayedIp.put(IpSecPolicy.TrafficType.CMP, displayed);
            myTrafficTypeToDisplayedIp.put(IpSecPolicy.TrafficType.NTP, displayed);
            myTrafficTypeToDisplayedIp.put(IpSecPolicy.TrafficType.AUTHENTICATION_LDAP, displayed);
            myLocalIpToAcutalIp.put(displayed, myMPlaneIpInfo.getPublicIpAddress().getAddress());
            myLocalIpToDisplayedIp.put(myMPlaneIpInfo.getPublicIpAddress().getAddress(), displayed);
        }

        if (null != mySPlaneIpInfo && (!mySPlaneIpInfo.getPublicIpAddress().getAddress().isEmpty())) {
            displayed = S_PLANE_ADDRESS + mySPlaneIpInfo.getPublicIpAddress().getAddress() + FULL_NETMASK;

            localIpAddresses.add(displayed);
            myTrafficTypeToDisplayedIp.put(IpSecPolicy.TrafficType.S_PLANE, displayed);
            myLocalIpToAcutalIp.put(displayed, mySPlaneIpInfo.getPublicIpAddress().getAddress());
            myLocalIpToDisplayedIp.put(mySPlaneIpInfo.getPublicIpAddress().getAddress(), displayed);
        }

        DefaultComboBoxModel localaddrModel = new DefaultComboBoxModel(localIpAddresses.toArray());

        myLocalIpAddrField.setModel(localaddrModel);

        // The policy is stored only after the combo models are set. All later field filling reads
        // from this object.
        myIpSecPolicy = aIpSecPolicy;

        myLocalTunnelToActualIp = new HashMap<String, String>();
        myLocalTunnulToDisplayedIp = new HashMap<String, String>();

        List<String> localtunnalAddresses = new ArrayList<String>();

        if (dcnModelGroup.getIpNe() != null) {
            myEthDcnIface = dcnModelGroup.getPlainEthernetInterfaces().iterator().next();
        }

        // not divided ethernet port
        if (!myEthDcnIface.getPublicIpAddr().getAddress().isEmpty()) {
            displayed = "Transport Eth if" + " - " + myEthDcnIface.getPublicIpAddr().getAddress();
            myLocalTunnelToActualIp.put(displayed, myEthDcnIface.getPublicIpAddr().getAddress());
            myLocalTunnulToDisplayedIp.put(myEthDcnIface.getPublicIpAddr().getAddress(), displayed);
            localtunnalAddresses.add(displayed);
        }
        if (vlans != null) {
            for (VlanInterface vl : vlans) {
                if ((vl != null) && (!vl.getPublicIpAddr().getAddress().isEmpty())) {
                    displayed = VLAN + " " + vl.getVlanId() + " " + DASH + " " + vl.getPublicIpAddr().getAddress();
                    myLocalTunnelToActualIp.put(displayed, vl.getPublicIpAddr().getAddress());
                    myLocalTunnulToDisplayedIp.put(vl.getPublicIpAddr().getAddress(), displayed);
                    localtunnalAddresses.add(displayed);
                }
            }
        }
        DefaultComboBoxModel tunnelModel = new DefaultComboBoxModel(localtunnalAddresses.toArray());
        myLocalTunnelIpField.setModel(tunnelModel);

        // Presets apply only when the caller asks for them and the type is not NORMAL.
        if (preSelection) {
            if (!aTrafficType.equals(IpSecPolicy.TrafficType.NORMAL)) {
                preSelectionForTrafficType(aTrafficType, myIpSecPolicy);
            }
        }
        // Processing is turned off so that setText and setSelectedItem below do not call the
        // handlers and write the displayed values back into the policy.
        setProcessActions(false);
        myPolicyNumberField.setText((myIpSecPolicy.getPolicyNumber() == Integer.MAX_VALUE) ? "" : String
                .valueOf(myIpSecPolicy.getPolicyNumber()));

        myIpSecActionField.setSelectedItem(GuiHelper.getTextForIpSecAction(myIpSecPolicy.getIpSecStatus(), myResourceBundle));
        // A local address that equals an application address value switches the form to combo
        // mode. Any other non-empty address is shown in the typed editor, and an empty address
        // shows an empty typed editor.
        if (!myIpSecPolicy.getLocalIpAddress().getAddress().isEmpty()) {
            if (myLocalIpToAcutalIp.containsValue(myIpSecPolicy.getLocalIpAddress().getAddress())) {
                myDefinedLocalIpaddr.setText("");
                myDefinedAddr.setSelected(false);
                myLocalIpAddrNetMaskSpinner.setVisible(false);
                myDefinedLocalIpaddr.setVisible(false);
                myLocalIpAddrNetMaskPen.setVisible(false);
                myLocalIpAddrSeparator.setVisible(false);
                myAppAddr.setSelected(true);
                myLocalIpAddrField.setVisible(true);
                String actTrafficType = myPolicyNoToTrafficType.get(myIpSecPolicy.getPolicyNumber());
                // A NORMAL policy is reselected by the display string remembered for its number. A
                // preset type is reselected by the string mapped to that traffic type.
                if (aTrafficType.equals(IpSecPolicy.TrafficType.NORMAL)) {
                    myLocalIpAddrField.setSelectedItem(myPolicyNoToTrafficType.get(myIpSecPolicy.getPolicyNumber()));

                }
                else {
                    myLocalIpAddrField.setSelectedItem(myTrafficTypeToDisplayedIp.get(aTrafficType));
                }
            }
            else {
                myAppAddr.setSelected(false);
                myLocalIpAddrField.setVisible(false);
                myDefinedAddr.setSelected(true);
                myLocalIpAddrSeparator.setVisible(true);
                myLocalIpAddrNetMaskPen.setVisible(true);
                myLocalIpAddrNetMaskSpinner.setVisible(true);
                myDefinedLocalIpaddr.setVisible(true);
                myDefinedLocalIpaddr.setText(myIpSecPolicy.getLocalIpAddress().getAddress());
            }
        }
        else {

            myAppAddr.setSelected(false);
            myLocalIpAddrField.setVisible(false);
            myDefinedAddr.setSelected(true);
            myLocalIpAddrSeparator.setVisible(true);
            myLocalIpAddrNetMaskSpinner.setVisible(true);
            myLocalIpAddrNetMaskPen.setVisible(true);
            myDefinedLocalIpaddr.setText("");
            myDefinedLocalIpaddr.setVisible(true);

        }

        // The netmask spinner is filled only for a typed address that has a stored netmask. For
        // example, a local address equal to the M-plane address gives null, which leaves the
        // spinner empty.
        Integer localNetmaskBits = ((!myLocalIpToAcutalIp.containsValue(myIpSecPolicy.getLocalIpAddress().getAddress()))
                && !myIpSecPolicy.getLocalNetmask().isEmpty()) ? myIpSecPolicy.getLocalNetmask().getBits() : null;
                myLocalIpAddrNetMaskSpinner.setValue(localNetmaskBits);
                // The typed address is marked mandatory when the spinner holds a non-zero prefix
                // length, so that a netmask cannot stand without an address.
                myDefinedLocalIpaddr.setMandatoryEntry(((myLocalIpAddrNetMaskSpinner.getValue() == null) || (myLocalIpAddrNetMaskSpinner.getValue() == 0)) ? false
                        : true);

                myRemoteIpAddrField.setText((!myIpSecPolicy.getRemoteIpAddress().isEmpty()) ? myIpSecPolicy.getRemoteIpAddress().getAddress() : "");

                // remote netmask
                Integer remoteNetmaskBits = (!myIpSecPolicy.getRemoteNetmask().isEmpty()) ? myIpSecPolicy.getRemoteNetmask().getBits() : null;

                myRemoteIpAddrNetMaskSpinner.setValue(remoteNetmaskBits);

                if (myIpSecPolicy.getLocalTunnelEndpoint() != null) {
                    myLocalTunnelIpField.setSelectedItem(myLocalTunnulToDisplayedIp.get(myIpSecPolicy.getLocalTunnelEndpoint().getAddress()));
                }
                // Integer.MAX_VALUE and -1 both appear as empty text, meaning "any port". The
                // protocol and remote port lines below work the same way.
                myLocalPortField.setText((myIpSecPolicy.getLocalIpPort() != Integer.MAX_VALUE) ? ((myIpSecPolicy.getLocalIpPort() == -1) ? "" : String
                        .valueOf(myIpSecPolicy.getLocalIpPort())) : "");
                mySecProtocolField.setText((myIpSecPolicy.getProtocol() != Integer.MAX_VALUE) ? ((myIpSecPolicy.getProtocol() == -1) ? "" : String
                        .valueOf(myIpSecPolicy.getProtocol())) : "");
                myRemotePortField.setText((myIpSecPolicy.getRemoteIpPort() != Integer.MAX_VALUE) ? ((myIpSecPolicy.getRemoteIpPort() == -1) ? "" : String
                        .valueOf(myIpSecPolicy.getRemoteIpPort())) : "");
                myRemoteTunnelIpField.setText((!myIpSecPolicy.getRemoteTunnelEndpoint().isEmpty()) ? myIpSecPolicy.getRemoteTunnelEndpoint().getAddress() : "");

                // anti replay
                myAntiReplayBox.setSelected(myIpSecPolicy.isAntiReplayEnabled());

                // Anti-replay, encryption, IKE and timer fields are filled only for protect
                // policies. For discard or bypass, those fields keep whatever they held before.
                if (myIpSecPolicy.getIpSecStatus().equals(IpSecPolicy.IpSecStatus.PROTECT)) {
                    myAntiReplayWinSizeField.setEnabled(myAntiReplayBox.isSelected());
                    if (myIpSecPolicy.getAntiReplayWindowSize() != null) {
                        // The resource text is parsed to an Integer so that it equals one of the
                        // combo's Integer items.
                        myAntiReplayWinSizeField.setSelectedItem(Integer.parseInt(GuiHelper.getTextForAntiReplayWinSize(myIpSecPolicy.getAntiReplayWindowSize(), myResourceBundle)));
                    }

                    myEncryptMethodField.setSelectedItem(GuiHelper.getTextForIpSecEncyptMethod(myIpSecPolicy.getEncryptionMethod(), myResourceBundle));
                    myIKEVariantField.setSelectedItem(GuiHelper.getTextForIpSecIKEProtocol(myIpSecPolicy.getIkeProtocol(), myResourceBundle));
                    myIKEEncryptField.setSelectedItem(GuiHelper.getTextForIpSecIkeEncyptMethod(myIpSecPolicy.getIkeEncryptionMethod(), myResourceBundle));
                    myDeadDelayField.setText(String.valueOf(myIpSecPolicy.getDpddelay()));
                    myDeadTimeoutField.setText(String.valueOf(myIpSecPolicy.getDpdTimeout()));
                    mySecLifetimeField.setText(String.valueOf(myIpSecPolicy.getSaMaxLifeTime()));

                }

                // Enabled states and mandatory flags are refreshed before processing is turned
                // back on, so these updates cannot reach the handlers either.
                updateGuiState();
                refreshMandatoryComponent(aIpSecPolicy, myControl.isCreateNew());
                setProcessActions(true); 
    }
   

    /**
     * Copy the GUI values into the policy and validate it.
     * 
     * @param aCheckConflicts
     *            show balloons on conflicts
     * @return true for no error false for error
     */
    protected boolean validateChanges(boolean aCheckConflicts) 
    {
        // application address selected from dropdown
        if (myLocalIpAddrField.isVisible() && (myLocalIpAddrField.getSelectedItem() != null)) {
            String actual = myLocalIpToAcutalIp.get(myLocalIpAddrField.getSelectedItem().toString());
            myIpSecPolicy.setLocalIpAddress(new IpAddress(actual)); 
            myIpSecPolicy.setLocalNetmask(SubnetMask.getByBits(32));
        }
        // An empty typed address that is visible means "any", so both the address and the netmask
        // are cleared.
        if (myDefinedLocalIpaddr.isVisible() && (myDefinedLocalIpaddr.getText().isEmpty())) {
            myIpSecPolicy.setLocalIpAddress(IpAddress.EMPTY_ADDRESS);
            myIpSecPolicy.setLocalNetmask(SubnetMask.EMPTY_NETMASK);
        }
        // Discard and bypass clear every protect-only setting. Null marks unused enums, and
        // Integer.MAX_VALUE marks unused timers, which setUsedModel would show as empty.
        if (myIpSecActionField.getSelectedItem().toString().equals(theDiscardText) || (myIpSecActionField.getSelectedItem().toString().equals(theBypassText))) {
            myIpSecPolicy.setLocalTunnelEndpoint(IpAddress.EMPTY_ADDRESS);
            myIpSecPolicy.setRemoteTunnelEndpoint(IpAddress.EMPTY_ADDRESS);

            myIpSecPolicy.setAntiReplayEnabled(false);
            myIpSecPolicy.setAntiReplayWindowSize(null);
            myIpSecPolicy.setEncryptionMethod(null);
            myIpSecPolicy.setIkeEncryptionMethod(null);
            myIpSecPolicy.setIkeProtocol(null);
            myIpSecPolicy.setDpdDelay(Integer.MAX_VALUE);
            myIpSecPolicy.setDpdTimeout(Integer.MAX_VALUE);
            myIpSecPolicy.setSaMaxLifeTime(Integer.MAX_VALUE);

        }
        else {
            // protect action
            if (myLocalTunnelIpField.getSelectedItem() != null) {
                String actual = myLocalTunnelToActualIp.get(myLocalTunnelIpField.getSelectedItem().toString()).toString();
                myIpSecPolicy.setLocalTunnelEndpoint(new IpAddress(actual));
            }

            // The window size is kept only while anti replay is enabled, and it is re-read from
            // the combo selection.
            if (myIpSecPolicy.isAntiReplayEnabled() == false) {
                myIpSecPolicy.setAntiReplayWindowSize(null);
            }
            else {
                myIpSecPolicy.setAntiReplayWindowSize(myAntiReplayWinSizeField.getSelectedItem() == null ? null : getAntiReplayWinSize(myAntiReplayWinSizeField.getSelectedItem().toString()));
            }

            // The encryption method is read from the selection without a null check. The three
            // timer values below must be non-null; isApplyAllowed refuses protect policies where
            // any of them is null.
            myIpSecPolicy.setEncryptionMethod(getEncyptMethod(myEncryptMethodField.getSelectedItem().toString()));
            myIpSecPolicy.setIkeProtocol(myIKEVariantField.getSelectedItem() == null ? null : getIKEProtocl(myIKEVariantField.getSelectedItem().toString()));
            myIpSecPolicy.setIkeEncryptionMethod(myIKEEncryptField.getSelectedItem() == null ? null : getIkeEncyptMethod(myIKEEncryptField.getSelectedItem().toString()));
            myIpSecPolicy.setDpdDelay(myDeadDelayField.getValue().intValue());
            myIpSecPolicy.setDpdTimeout(myDeadTimeoutField.getValue().intValue());
            myIpSecPolicy.setSaMaxLifeTime(mySecLifetimeField.getValue().intValue());

        }

        // Empty protocol and port fields are normalised to -1 ("any"). This also covers values
        // that no handler wrote.
        if (mySecProtocolField.getValue() == null) {
            myIpSecPolicy.setProtocol(INVALID_VALUE);
        }
        if (myLocalPortField.getValue() == null) {
            myIpSecPolicy.setLocalIpPort(INVALID_VALUE);
        }
        if (myRemotePortField.getValue() == null) {
            myIpSecPolicy.setRemoteIpPort(INVALID_VALUE);
        }
        // Remembers the combo string under the policy number, so setUsedModel can reselect it for
        // a NORMAL policy.
        if (myLocalIpAddrField.getSelectedItem() != null) {
            myPolicyNoToTrafficType.put(myIpSecPolicy.getPolicyNumber(), myLocalIpAddrField.getSelectedItem().toString());
        }

        // The checks are chained with &&, so the first failure stops the rest and at most one
        // conflict balloon appears.
        boolean isCorrect = validatePolicyNumber(aCheckConflicts);
        isCorrect = isCorrect && validateLocalIpAddress(aCheckConflicts);
        isCorrect = isCorrect && validateRemoteIpAddress(aCheckConflicts);

        // The remote tunnel and IKE consistency checks run only when the policy's stored status is
        // protect.
        isCorrect = isCorrect &&
               (myIpSecPolicy.getIpSecStatus() != IpSecPolicy.IpSecStatus.PROTECT || (validateRemoteTunnelEndPoint(aCheckConflicts) && validateIKEProtocol(aCheckConflicts)));
        isCorrect = isCorrect && validateOthers(aCheckConflicts);
        
        return isCorrect;
    }
 
}
