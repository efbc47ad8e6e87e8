package com.nokia.em.arieltrs.gui.ipproperties.routerqos;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.qos.QosEditTable;
import com.nokia.em.bts.trs.gui.qos.QosResourceHandler;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.gui.widgets.FixedPointNumberSpinner;
import com.nokia.em.bts.trs.gui.widgets.NetmaskSpinner;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNe.TransportMode;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This view is for Router Address, Router Netmask and Quality of Service related information.
 */
public class RouterAddrAndQosView
    extends ViewBase
    implements DocumentListener, ChangeListener, ItemListener, DataEditListener, QosResourceHandler,
        KeyEventDispatcher
{
    private static final long   serialVersionUID = 1L;

    /** BTS Eth interface capacity in bits per second. */
    public static final long ROUTER_ETH_IF_BANDWIDTH_MIN = 500000L;

    public static final long ROUTER_ETH_IF_BANDWIDTH_MAX = 100000000L;

    /** BTS Eth interface capacity step in bits per second.  */
    private static final long ROUTER_ETH_IF_BANDWIDTH_STEP = 100000L;

    /** How many decimals we use to show Mega bits per second in address panel. */
    private static final int ROUTER_ETH_IF_BANDWIDTH_DECIMALS = 6;

    /** Minimum VLAN ID value. */
    private static final int VLAN_ID_MIN = 0;

    /** Maximum VLAN ID value. */
    private static final int VLAN_ID_MAX = 4094;

    /** Maximum netmask bit count. */
    private static final int NETMASK_BITS_MAX = 30;

    /** An icon illustrating a pen. Shown when a value has beed modified. */
    protected Icon myPenIcon;

    /** An invisible icon of the same size as the "myPenIcon".  */
    protected Icon myHiddenPenIcon;

    /** Text field for BTS Eth address. */
    protected PIpAddressField myRouterAddressField;

    /** The ModifiedLabel for Router (Eth Dcn) address. */
    private PLabel myRouterAddressModifiedLabel;

    /** Spinner for 'T-MR' Eth interface's netmask bits field. */
    private NetmaskSpinner myRouterNetmaskSpinner;

    /** The ModifiedLabel for Router (Eth Dcn) netmask .*/
    private PLabel myRouterNetmaskModifiedLabel;

    /** Spinner for 'T-MR' Eth interface's bandwidth field. */
    private FixedPointNumberSpinner myRouterBandwidthSpinner;

    /** Spinner for 'T-MR' Eth 100 Mbps interface's bandwidth field. */
    private FixedPointNumberSpinner myRouterBandwidthSpinner100;

    /** Spinner for 'T-MR' Eth 1000 Mbps interface's bandwidth field. */
    private FixedPointNumberSpinner myRouterBandwidthSpinner1000;

    /** Label for NAT IP-Address field. */
    private PLabel            myNatIpAddressLabel;

    /** Text field for NAT Address. */
    private PIpAddressField   myNatAddressField;

    /** The ModifiedLabel for NAT IP-Address.*/
    private PLabel myNatAddressModifiedLabel;

    /**  The ModifiedLabel for Router (Eth Dcn) bandwidth.*/
    private PLabel myRouterBandwidthModifiedLabel;

    /** The Router (Eth Dcn) ethernet overhead inclusion checkbox.<br/>
     *  Note: in model "upperLayerShaping = !ethernetOverhead"
     */
    private JCheckBox myRouterEthOverheadInclusionCheckbox;

    /** The ModifiedLabel for Router (Eth Dcn)) ethernet overhead inclusion.*/
    private PLabel myRouterEthOverheadModifiedLabel;

    /** Indicator for whether IP-VLAN mapping is in use. */
    private JCheckBox myVlanMappingInUseCheckBox;

    /** The ModifiedLabel for Vlan mapping use.*/
    private PLabel myVlanMappingInUseModifiedLabel;

    /** Text field for BTS Eth vlan id. */
    private UnsignedIntegerField myVlanIdField;

    /** The ModifiedLabel for Vlan Id.*/
    private PLabel myVlanIdModifiedLabel;

    /** Table for queue weights. */
    private QosEditTable myQueueWeightsTable;

    /** Table for traffic type settings. */
    private QosEditTable myTrafficTypeSettingsTable;

    /** Button for restoring default values to queue weights table. */
    private JButton myQueueWeightDefaultsButton;

    /** Button for restoring default values to traffic type settings table. */
    private JButton myTrafficTypesDefaultsButton;

    /** Expedited forwarding text. */
    private String myExpFrwdText;

    /** Assured forwarding 1 text. */
    private String myAssFrwd1Text;

    /** Assured forwarding 2 text. */
    private String myAssFrwd2Text;

    /** Assured forwarding 3 text. */
    private String myAssFrwd3Text;

    /** Assured forwarding 4 text. */
    private String myAssFrwd4Text;

    /** Best effort text. */
    private String myBestEffortText;

    /** SG 1 text. */
    private String mySg1Text;

    /** SG 2 text. */
    private String mySg2Text;

    /** SG 3 text. */
    private String mySg3Text;

    /** SG 4 text. */
    private String mySg4Text;

    /** SG 5 text. */
    private String mySg5Text;

    /** SG 6 text. */
    private String mySg6Text;

    /** BFD text. */
    private String myBfdText;

    /** TOP text. */
    private String myTopText;

    /** DCN text. */
    private String myDcnText;

    /** ICMP text. */
    private String myIcmpText;

    /** NBAP text. */
    private String myNbapText;

    /** IKE text. */
    private String myIkeText;

    /** CES1 text. */
    private String myCes1Text;

    /** CES2 text. */
    private String myCes2Text;

    /** CES3 text. */
    private String myCes3Text;

    /** CES4 text. */
    private String myCes4Text;

    /** CES5 text. */
    private String myCes5Text;

    /** CES6 text. */
    private String myCes6Text;

    /** CES7 text. */
    private String myCes7Text;

    /** CES8 text. */
    private String myCes8Text;

    private RouterAddrAndQosControl myControl;

    /** A local copy of the <code>IpNe</code> to enable
     * resetting changes when cancel is pressed. */
    private IpNe myCopyIpNe;

    /** A local copy of a <code>EthernetDcnIface</code>. */
    private EthernetDcnIface myCopyEthDcnIface;

    /** The traffic type order for IP IUB mode. */
    private List<TrafficTypeEntry.TrafficType> myTraffTypeOrderIpIub;

    /** The traffic type order for Dual IUB mode. */
    private List<TrafficTypeEntry.TrafficType> myTraffTypeOrderDualIub;

    /** The traffic type order for ATM over ETH. */
    private List<TrafficTypeEntry.TrafficType> myTraffTypeOrderAtmOverEthernet;

    /** The property view scroll pane in SW. */
    private JScrollPane myPropertyAreaScrollPane;

    /** The information panel shown when the TRS site is not configured. */
    private PPanel myInfoPanel;

    /** Panel for Bandwidth Gui elements: units, limits */
    private PPanel myBandwidthPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));

    /** Panel for Eth Overhead Gui elements */
    private PPanel myEthOverheadPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    /** All Traffic Types which are shown - changes depending on transport mode */
    private List<TrafficType> myTrafficTypes;

    private PLabel myVlanIdLabel = new PLabel();

    private PLabel myVLanIdLimitsLabel;

    private PPanel myVlanIdPanel = new PPanel(new GridBagLayout());

    private PPanel myVlanMappingInUsePanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    private final PLabel myBtsBandwidthLabel = new PLabel();

    private final PLabel myBtsBandwidthLimitsLabel = new PLabel();

    private final PLabel myRouterTrsEthInterfaceLabel = new PLabel();

    private final PLabel myRouterIpAddressLabel = new PLabel();

    private final PLabel mySlashLabel = new PLabel("/");

    private final PLabel myBtsBandwidthUnitLabel = new PLabel();

    private final PLabel myQualityOfServiceLabel = new PLabel();

    private ArrayList<JComponent> myDualIubIpIubComponents;

    public static final int EMPTY_VALUE = -1;

    private ModelRoot myModelRoot;

    private int myCopyVlanId;

    private JComponent myComponentForShowBalloon;

    /**
     * Create a new RouterAddrAndQosView view object.<br/>
     * @param routerAddrAndQosControl The control for this view.
     * @param modelRoot The modelRoot.
     */
    public RouterAddrAndQosView(RouterAddrAndQosControl routerAddrAndQosControl,
                              ModelRoot modelRoot)
    {
        super(routerAddrAndQosControl);
        myControl = routerAddrAndQosControl;
        myModelRoot = modelRoot;

        buildUI();
        init();
    }

    /**
     * With no model loaded this returns true, so the address fields are still treated as in use by
     * the checks that call it before setUsedModel.
     */
    private boolean isAOEmode()
    {
        if (null == myCopyIpNe)
        {
            return true;
        }
        return myCopyIpNe.getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET;
    }

    /**
     * Initialize some GUI components.
     */
    private void init()
    {
        // Add listeners for the text fields and checkboxes.
        myRouterAddressField.addDocumentListener(this);
        myNatAddressField.addDocumentListener(this);
        myRouterNetmaskSpinner.addChangeListener(this);
        myRouterBandwidthSpinner100.addChangeListener(this);
        myRouterBandwidthSpinner1000.addChangeListener(this);
        myRouterEthOverheadInclusionCheckbox.addItemListener(this);
        myVlanMappingInUseCheckBox.addItemListener(this);
        myVlanIdField.addDocumentListener(this);

        // Use ListSelectionListener in order to disable selectability between tables.
        myQueueWeightsTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener()
                {
                    @Override
                    public void valueChanged(ListSelectionEvent listSelectionEvent)
                    {
                        // myQueueWeightsTable has selected rows/row.
                        if (myQueueWeightsTable.getSelectedRows().length > 0)
                        {
                            // Deselect all rows from traffic type settings table when
                            // a row from Queue Weight table is selected.
                            myTrafficTypeSettingsTable.clearSelection();
                        }
                    }
                });

        myTrafficTypeSettingsTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener()
                {
                    @Override
                    public void valueChanged(ListSelectionEvent listSelectionEvent)
                    {
                        // myTrafficTypeSettingsTable has selected rows/row.
                        if (myTrafficTypeSettingsTable.getSelectedRows().length > 0)
                        {
                            // Deselect all rows from Queue Weight table when
                            // a row from Traffic Type settings table is selected.
                            myQueueWeightsTable.clearSelection();
                        }
                    }
                });

        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);

        // Focus given to the view is passed on to the router address field.
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                myRouterAddressField.requestFocusInWindow();
            }
        });
    }

    @Override
    public void dispose()
    {
        // The dispatcher was registered with the global focus manager in init, so it must be
        // removed here, or the view stays reachable and keeps receiving keys.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
        super.dispose();
    }

    /**
     * Set for which ipNe to show data.<br>
     * This is called when a new object (ipNe or eth interface) should be shown (user pressed
     * refresh or selected another object).
     *
     * @param ipNe the ipNe object to use.
     * @param ethernetDcnIface the EthDcnIface object to use.
     */
    public void setUsedModel(final IpNe ipNe, final EthernetDcnIface ethernetDcnIface)
    {
        myCopyIpNe = ipNe;
        myCopyEthDcnIface = ethernetDcnIface;

        // When the site is not configured, only the info panel is shown and the model is not
        // loaded into the fields. In the commissioning wizard the scroll pane is null, so only the
        // early return applies.
        if (!myControl.isTrsSiteConfigured() )
        {
            if (null != myPropertyAreaScrollPane)
            {
                myPropertyAreaScrollPane.setVisible(false);
                myInfoPanel.setVisible(true);
            }
            return;
        }

        if (!myControl.isInCommissioningWizard())
        {
            myPropertyAreaScrollPane.setVisible(true);
            myInfoPanel.setVisible(false);
        }

        // Action processing is turned off while the fields are filled, so that the listeners do
        // not write the shown values back to the copies or mark them modified.
        setProcessActions(false);
        setUsedModelToEthernetPart();
        setUsedModelToNatAddressPart();

        // QueueWeight table
        myQueueWeightsTable.setUsedModel(ipNe);

        setUsedModelToVlanPart();
        // This must run after the VLAN part, because both set the properties of table column 3 and
        // the traffic type part then fills the table.
        setUsedModelToTrafficTypesettingsTablePart();

        setProcessActions(true);
    }

    /**
     * Check the BTSs Ethernet interface mandatory state.
     * Mandatory if one or more other inputs are done in the Router Address and Router Netmask.
     */
    private void updateMandatoryStateOfTransportInterface()
    {
        // The interface fields count as untouched only when the address is empty and the netmask
        // is 0.
        boolean firstCondition = myRouterAddressField.getText().isEmpty() && ((Integer)0).
                equals(myRouterNetmaskSpinner.getValue());
        boolean secondCondition = true;

        // The secondCondition check makes both fields always mandatory, unless VLAN is supported,
        // the mode is not ATM over Ethernet and I-HSPA is off. Only in that case do they become
        // mandatory once either field has a value.
        if (FlagManager.isVlanSupported() && myCopyIpNe.getTransportMode() !=
                IpNe.TransportMode.ATM_OVER_ETHERNET && !isIHspaMode())
        {
            secondCondition = false;
        }
        myRouterAddressField.setMandatoryEntry(!firstCondition || secondCondition);
        myRouterNetmaskSpinner.setMandatory(!firstCondition || secondCondition);
    }

    /**
     * Updates BTS bandwidth range label.
     *
     * @param maxRate Maximum rate in bits per second.
     */
    private void updateBandwidthRangeLabel(final long maxRate)
    {
        // The label shows the first two steps and the maximum, in Mbps. For example, 500000 and
        // 600000 bps with a 100000000 maximum read "(0.5, 0.6, ..., 100.0)".
        StringBuilder txt = new StringBuilder();
        txt.append("(");
        txt.append(ROUTER_ETH_IF_BANDWIDTH_MIN / Math.pow(10,6));
        txt.append(", ");
        txt.append((ROUTER_ETH_IF_BANDWIDTH_MIN + ROUTER_ETH_IF_BANDWIDTH_STEP) / Math.pow(10,6));
        txt.append(", ");
        txt.append("..., ");
        txt.append(maxRate / Math.pow(10,6));
        txt.append(")");

        myBtsBandwidthLimitsLabel.setText(txt.toString());
    }

    public boolean hasModifications()
    {
        // Return true if there is modifications on user input on this view.
        return (myQueueWeightsTable.hasModificationsInEditor()
                || myTrafficTypeSettingsTable.hasModificationsInEditor());
    }

    public boolean isApplyAllowed()
    {
        // Return false if there are invalid or missing values in the queue weights or
        // traffic type settings table, in the transport interface fields, in the VLAN id
        // field or in the NAT address field.
        boolean valueAllowed = true;

        if (myQueueWeightsTable.isInvalidOrMissing() ||
                myTrafficTypeSettingsTable.isInvalidOrMissing())
        {
            valueAllowed = false;
        }
        if (valueAllowed && (!FlagManager.isIpInterfacesViewSupported() || isAOEmode() ||
                isIHspaMode()))
        {
            if (myRouterAddressField.isInvalidOrMissing() ||
                    myRouterNetmaskSpinner.isInvalidOrMissing() ||
                    myRouterBandwidthSpinner.isInvalidOrMissing())
            {
                valueAllowed = false;
            }
        }

        // Check the VLAN id field status if the VLAN mapping in use checkbox is checked
        // and the Vlan ID field is visible
        if (isVlanConfPartVisible() && myCopyEthDcnIface.isVlanMappingInUse())
        {
            valueAllowed = valueAllowed && !myVlanIdField.isInvalidOrMissing();
        }

        if (valueAllowed && isDualIubIpMode() && !FlagManager.isIpInterfacesViewSupported())
        {
            // The NAT address is optional. An empty field passes, and only non-empty text must be
            // a valid entry.
            if (!myNatAddressField.getText().isEmpty())
            {
                valueAllowed = !myNatAddressField.isInvalidEntry();
            }
        }

        return valueAllowed;
    }

    public boolean validateChanges(final boolean showBalloons)
    {
        // Ensure that no cell editors have unsaved changes
        if (myQueueWeightsTable.isEditing())
        {
            myQueueWeightsTable.getCellEditor().stopCellEditing();
        }

        if (myTrafficTypeSettingsTable.isEditing())
        {
            myTrafficTypeSettingsTable.getCellEditor().stopCellEditing();
        }

        // Validation
        IpAddressValidator addressValidator
         = IpAddressValidatorFactory.getValidator(myModelRoot);
        // The validator comes from a factory keyed by the model root and may keep state. Clearing
        // it first stops results from an earlier validation from leaking into this one.
        addressValidator.clear();

        if (!FlagManager.isIpInterfacesViewSupported())
        {
            addressValidator.initialize(AddressType.NAT_IP);
        }

        // ETH IP ADDRESS
        if (!FlagManager.isIpInterfacesViewSupported() || isAOEmode() || isIHspaMode())
        {
            if (!myCopyEthDcnIface.getPublicIpAddr().isEmpty())
            {
                // Fetching results
                ValidationResult valRes;

                valRes = addressValidator.validate(AddressType.TRANSPORT_ETH_IF_IP,
                                                   myCopyEthDcnIface, true);

                if (!valRes.isSuccessful())
                {
                    // If validation fails, balloon help is shown
                    if (showBalloons)
                    {
                        GuiHelper.showBalloonHelp(myRouterAddressField,
                                getParentFrame(),
                                   myResourceBundle,
                                   valRes);
                    }
                    return false;
                }
            }
        }

        // NAT ADDRESS
        if (isDualIubIpMode() && !FlagManager.isIpInterfacesViewSupported())
        {
            if (!myNatAddressField.getText().isEmpty())
            {
                // Fetching results
                ValidationResult valRes
                 = addressValidator.validate(AddressType.NAT_IP,
                                             myNatAddressField.getAddress(), true);

                if (!valRes.isSuccessful())
                {
                    // If validation fails, balloon help is shown
                    if (showBalloons)
                    {
                        GuiHelper.showBalloonHelp(myNatAddressField,
                                                  getParentFrame(),
                                                  myResourceBundle,
                                                  valRes);
                    }
                    return false;
                }
            }
        }

        // CAC BANDWIDTH
        if (!myControl.isInCommissioningWizard() && (!FlagManager.isIpInterfacesViewSupported() ||
                isAOEmode()))
        {
            // The bandwidth is narrowed to int before comparing. Values stay within int range
            // here, since the spinner maximum of 1000000000 is below Integer.MAX_VALUE. The
            // bandwidth must be strictly greater than a positive CAC committed bit rate, and a
            // rate of 0 skips the check.
            if (myCopyIpNe.getCacCommittedBitRate() > 0 &&
                    ( ((Long) myRouterBandwidthSpinner.getValue()).intValue() <=
                    myCopyIpNe.getCacCommittedBitRate()))
            {
                // Ensure that the Router Bandwidth > CAC Committed Bitrate
                // Otherwise show balloon message
                if (showBalloons)
                {
                    GuiHelper.showBalloonHelp(myRouterBandwidthSpinner,
                        getParentFrame(), myResourceBundle,
                        myResourceBundle.getString("RouterAddrQosView.BandwidthInvalid_Text"),
                        myResourceBundle.getString("RouterAddrQosView.IncorrectParameters_Text"));
                }
                return false;
            }
        }

        // Validate if set DSCP values are valid
        if (!validateTrafficTypeData(showBalloons))
        {
            return false;
        }

        // Validation was successful.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    protected JPanel buildContentArea()
    {
        // Resources
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");

        // Fetch GUI names for the Per Hop Behaviours and Traffic Types
        myExpFrwdText = myResourceBundle.getString("RouterAddrQosView.ExpeditedForwarding_Text");
        myAssFrwd1Text = myResourceBundle.getString("RouterAddrQosView.AssuredForwarding1_Text");
        myAssFrwd2Text = myResourceBundle.getString("RouterAddrQosView.AssuredForwarding2_Text");
        myAssFrwd3Text = myResourceBundle.getString("RouterAddrQosView.AssuredForwarding3_Text");
        myAssFrwd4Text = myResourceBundle.getString("RouterAddrQosView.AssuredForwarding4_Text");
        myBestEffortText = myResourceBundle.getString("RouterAddrQosView.BestEffort_Text");
        mySg1Text = myResourceBundle.getString("RouterAddrQosView.Sg1_Text");
        mySg2Text = myResourceBundle.getString("RouterAddrQosView.Sg2_Text");
        mySg3Text = myResourceBundle.getString("RouterAddrQosView.Sg3_Text");
        mySg4Text = myResourceBundle.getString("RouterAddrQosView.Sg4_Text");
        mySg5Text = myResourceBundle.getString("RouterAddrQosView.Sg5_Text");
        mySg6Text = myResourceBundle.getString("RouterAddrQosView.Sg6_Text");
        myBfdText = myResourceBundle.getString("RouterAddrQosView.Bfd_Text");
        myTopText = myResourceBundle.getString("RouterAddrQosView.Top_Text");
        myDcnText = myResourceBundle.getString("RouterAddrQosView.Dcn_Text");
        myIcmpText = myResourceBundle.getString("RouterAddrQosView.Icmp_Text");
        myNbapText = myResourceBundle.getString("RouterAddrQosView.Nbap_Text");
        myIkeText = myResourceBundle.getString("RouterAddrQosView.Ike_Text");
        myCes1Text = myResourceBundle.getString("RouterAddrQosView.Ces1_Text");
        myCes2Text = myResourceBundle.getString("RouterAddrQosView.Ces2_Text");
        myCes3Text = myResourceBundle.getString("RouterAddrQosView.Ces3_Text");
        myCes4Text = myResourceBundle.getString("RouterAddrQosView.Ces4_Text");
        myCes5Text = myResourceBundle.getString("RouterAddrQosView.Ces5_Text");
        myCes6Text = myResourceBundle.getString("RouterAddrQosView.Ces6_Text");
        myCes7Text = myResourceBundle.getString("RouterAddrQosView.Ces7_Text");
        myCes8Text = myResourceBundle.getString("RouterAddrQosView.Ces8_Text");

        // Main panel
        PPanel mainPanel = new PPanel(new GridBagLayout());

      // Router Address Panel
        PPanel routerAddressPanel = new PPanel(new GridBagLayout());

        // Counter for rows
        int rowIndex = 0;

        // Router Eth interface label
        myRouterTrsEthInterfaceLabel.setName("RouterAddrQosView.RouterTrsEthIfTitleLabel");
        myRouterTrsEthInterfaceLabel.setLabelType(ClientProperties.LABEL_TITLE);
        routerAddressPanel.add(myRouterTrsEthInterfaceLabel,
                new GridBagConstraints(0, rowIndex, 0, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));
        rowIndex++;

        // Router address
        myRouterIpAddressLabel.setName("RouterAddrQosView.RouterTrsEthIfAddressLabel");
        myRouterIpAddressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        routerAddressPanel.add(myRouterIpAddressLabel,
                new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(12, 12, 0, 3), 0, 0));

        // Router address modified icon
        myRouterAddressModifiedLabel = new PLabel(myHiddenPenIcon);
        routerAddressPanel.add(myRouterAddressModifiedLabel,
                new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(12, 0, 0, 3), 0, 0));

        // Router address field
        myRouterAddressField = new PIpAddressField();
        myRouterAddressField.setName("RouterAddress");
        myRouterAddressField.setMandatoryEntry(true);
        myRouterIpAddressLabel.setLabelFor(myRouterAddressField);
        routerAddressPanel.add(myRouterAddressField, new GridBagConstraints(2, rowIndex, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));

        // slash label
        mySlashLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        routerAddressPanel.add(mySlashLabel, new GridBagConstraints(4, rowIndex, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        // Router Netmask modified label
        myRouterNetmaskModifiedLabel = new PLabel(myHiddenPenIcon);
        routerAddressPanel.add(myRouterNetmaskModifiedLabel, new GridBagConstraints(
                5, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(12, 0, 0, 3), 0, 0));

        // The Router netmask bits spinner.
        myRouterNetmaskSpinner = new NetmaskSpinner(1, NETMASK_BITS_MAX, true);
        myRouterNetmaskSpinner.setName("RouterNetmaskSpinner");
        routerAddressPanel.add(myRouterNetmaskSpinner,
                new GridBagConstraints(6, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));
        rowIndex++;

        // NAT ip address
        myNatIpAddressLabel = new PLabel();

        // NAT ip address modified icon
        myNatAddressModifiedLabel = new PLabel(myHiddenPenIcon);
        myNatAddressField = new PIpAddressField();

        myNatIpAddressLabel.setName("RouterAddrQosView.NatAddressLabel");
        myNatIpAddressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        routerAddressPanel.add(myNatIpAddressLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 3), 0, 0));
        routerAddressPanel.add(myNatAddressModifiedLabel,
                new GridBagConstraints(1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 0, 0, 3), 0, 0));

        myNatAddressField.setName("NatAddress");
        myNatIpAddressLabel.setLabelFor(myNatAddressField);
        routerAddressPanel.add(myNatAddressField, new GridBagConstraints(2, rowIndex, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
        rowIndex++;

        // Router Eth interface Bandwidth label
        myBtsBandwidthLabel.setName("RouterAddrQosView.RouterTrsEthIfBandwidthLabel");
        myBtsBandwidthLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        routerAddressPanel.add(myBtsBandwidthLabel,
                new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(6, 12, 0, 3), 0, 0));

        // Router Bandwidth modified label
        myRouterBandwidthModifiedLabel = new PLabel(myHiddenPenIcon);
        routerAddressPanel.add(myRouterBandwidthModifiedLabel, new GridBagConstraints(
                1, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(6, 0, 0, 3), 0, 0));

        // The Router bandwidth spinners for 100 Mbps and 1000 Mbps interfaces.
        myRouterBandwidthSpinner100 = new FixedPointNumberSpinner(
                 ROUTER_ETH_IF_BANDWIDTH_MIN, ROUTER_ETH_IF_BANDWIDTH_MAX,
                 ROUTER_ETH_IF_BANDWIDTH_STEP, ROUTER_ETH_IF_BANDWIDTH_DECIMALS, true,
                 ROUTER_ETH_IF_BANDWIDTH_DECIMALS);

        // The 1000 Mbps spinner has a maximum of 1000000000 bps, ten times
        // ROUTER_ETH_IF_BANDWIDTH_MAX.
        myRouterBandwidthSpinner1000 = new FixedPointNumberSpinner(
                ROUTER_ETH_IF_BANDWIDTH_MIN, 1000000000L,
                ROUTER_ETH_IF_BANDWIDTH_STEP, ROUTER_ETH_IF_BANDWIDTH_DECIMALS, true,
                ROUTER_ETH_IF_BANDWIDTH_DECIMALS);

        myRouterBandwidthSpinner100.setName("BwSpinner100");
        myRouterBandwidthSpinner1000.setName("BwSpinner1000");

        // Both spinners share one grid cell. setUsedModelToEthernetPart shows only the one that
        // matches the link speed.
        routerAddressPanel.add(myRouterBandwidthSpinner100, new GridBagConstraints(2,
                rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));

        routerAddressPanel.add(myRouterBandwidthSpinner1000, new GridBagConstraints(2,
                rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));

        // Add Bandwidth units and limits
        myBtsBandwidthUnitLabel.setName("RouterAddrQosView.MbpsUnitLabel");
        myBtsBandwidthLimitsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myBandwidthPanel.add(myBtsBandwidthUnitLabel);
        myBandwidthPanel.add(myBtsBandwidthLimitsLabel);

        routerAddressPanel.add(myBandwidthPanel, new GridBagConstraints(3, rowIndex, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
        rowIndex++;

        myDualIubIpIubComponents = new ArrayList<JComponent>();

        // Router ethernet overhead inclusion modified label
        myRouterEthOverheadModifiedLabel = new PLabel(myHiddenPenIcon);

        // Router ethernet overhead inclusion field
        myRouterEthOverheadInclusionCheckbox = new JCheckBox();
        myRouterEthOverheadInclusionCheckbox.setName("RouterAddrQosView.IncludeEthernetOverhead");

        // Create the Eth over head panel that contains:
        // the Router ethernet overhead inclusion modified label and the
        // Router ethernet overhead inclusion field
        myEthOverheadPanel.add(myRouterEthOverheadModifiedLabel);
        myEthOverheadPanel.add(myRouterEthOverheadInclusionCheckbox);

        routerAddressPanel.add(myEthOverheadPanel,
            new GridBagConstraints(0, rowIndex, 0, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(6, 15, 0, 3), 0, 0));
        rowIndex++;

        //QUEUE WEIGHT TABLE
        myQualityOfServiceLabel.setName("RouterAddrQosView.QualityOfServiceTitleLabel");
        myQualityOfServiceLabel.setLabelType(ClientProperties.LABEL_TITLE);
        routerAddressPanel.add(myQualityOfServiceLabel,
                new GridBagConstraints(0, rowIndex, 0, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));
        rowIndex++;

        PLabel queueWeightLabel = new PLabel();
        queueWeightLabel.setName("RouterAddrQosView.QueueWeightsLabel");
        queueWeightLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        routerAddressPanel.add(queueWeightLabel,
                new GridBagConstraints(0, rowIndex, 0, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));
        rowIndex++;

        // Build the table
        buildQueueWeightsTable();

        queueWeightLabel.setLabelFor(myQueueWeightsTable);
        PPanel qwPanel = new PPanel(new BorderLayout());
        qwPanel.add(myQueueWeightsTable.getTableHeader(), BorderLayout.NORTH);
        qwPanel.add(myQueueWeightsTable, BorderLayout.CENTER);

        // Defaults button and layout for it
        myQueueWeightDefaultsButton = new JButton();
        myQueueWeightDefaultsButton.setName("RouterAddrQosView.RestoreQueueDefaults");
        myQueueWeightDefaultsButton.addActionListener(this);

        PPanel queueWeightTableWithButtonPanel = new PPanel(new GridBagLayout());
        queueWeightTableWithButtonPanel.add(qwPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        queueWeightTableWithButtonPanel.add(myQueueWeightDefaultsButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));

        routerAddressPanel.add(queueWeightTableWithButtonPanel,
                new GridBagConstraints(0, rowIndex, 0, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
        rowIndex++;

        // VLAN mapping in use checkbox and its label
        myVlanMappingInUseModifiedLabel = new PLabel(myHiddenPenIcon);

        myVlanMappingInUseCheckBox = new JCheckBox();
        myVlanMappingInUseCheckBox.setName("RouterAddrQosView.VlanMappingInUse");
        myVlanMappingInUsePanel.add(myVlanMappingInUseModifiedLabel);
        myVlanMappingInUsePanel.add(myVlanMappingInUseCheckBox);
        routerAddressPanel.add(myVlanMappingInUsePanel, new GridBagConstraints(0, rowIndex, 0, 1,
                1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 3, 0, 0), 0, 0));
        rowIndex++;

        // VLAN id
        myVlanIdLabel.setName("RouterAddrQosView.VLanIdLabel");
        myVlanIdLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        routerAddressPanel.add(myVlanIdLabel,
                new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        // A VLAN id may range from 0 to 4094 and be at most four digits long.
        myVlanIdField = new UnsignedIntegerField(VLAN_ID_MIN, VLAN_ID_MAX, 4);
        myVlanIdField.setMandatoryEntry(true);
        myVlanIdField.setName("VlanId");
        myVlanIdLabel.setLabelFor(myVlanIdField);

        myVlanIdModifiedLabel  = new PLabel(myHiddenPenIcon);
        myVLanIdLimitsLabel = new PLabel("(" + VLAN_ID_MIN + "..." + VLAN_ID_MAX + ")");
        myVLanIdLimitsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // Init panel for VLAN Id row
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(0, 0, 0, 3);
        myVlanIdPanel.add(myVlanIdModifiedLabel, constraints);
        constraints.gridx = 1;
        constraints.insets = new Insets(0, 0, 0, 6);
        myVlanIdPanel.add(myVlanIdField, constraints);
        constraints.gridx = 2;
        constraints.insets = new Insets(0, 0, 0, 0);
        myVlanIdPanel.add(myVLanIdLimitsLabel, constraints);

        routerAddressPanel.add(myVlanIdPanel, new GridBagConstraints(1, rowIndex, 0, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
        rowIndex++;

        //TRAFFIC TYPE SETTINGS TABLE
        PLabel trafficTypeSettingsLabel = new PLabel();
        trafficTypeSettingsLabel.setName("RouterAddrQosView.TrafficTypeSettingsLabel");
        trafficTypeSettingsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        routerAddressPanel.add(trafficTypeSettingsLabel,
                new GridBagConstraints(0, rowIndex, 0, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));
        rowIndex++;

        buildTrafficTypeSettingsTable();
        trafficTypeSettingsLabel.setLabelFor(myTrafficTypeSettingsTable);
        PPanel ttPanel = new PPanel(new BorderLayout());
        ttPanel.add(myTrafficTypeSettingsTable.getTableHeader(), BorderLayout.NORTH);
        ttPanel.add(myTrafficTypeSettingsTable, BorderLayout.CENTER);

        myTrafficTypesDefaultsButton = new JButton();
        myTrafficTypesDefaultsButton.setName("RouterAddrQosView.RestoreTrafficDefaults");
        myTrafficTypesDefaultsButton.addActionListener(this);

        PPanel trafficTypeSettingsTableWithButtonPanel = new PPanel(new GridBagLayout());
        trafficTypeSettingsTableWithButtonPanel.add(ttPanel, new GridBagConstraints(0, 0, 1, 1,
                1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        trafficTypeSettingsTableWithButtonPanel.add(myTrafficTypesDefaultsButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));

        routerAddressPanel.add(trafficTypeSettingsTableWithButtonPanel,
                new GridBagConstraints(0, rowIndex, 0, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        // Filler
        rowIndex++;
        JLabel filler = new JLabel(" ");
        // Place the filler below the TrafficTypeSettings table
        routerAddressPanel.add(filler, new GridBagConstraints(0, rowIndex, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 12, 0), 0, 0));

        // Localization runs after all components are named, because the localizer finds texts by
        // component name.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // In the commissioning wizard the bare panel is returned, so the scroll pane and info
        // panel stay null. The code that uses them checks for the wizard or for null.
        if (myControl.isInCommissioningWizard())
        {
            return routerAddressPanel;
        }

        myPropertyAreaScrollPane = new JScrollPane(routerAddressPanel);
        myPropertyAreaScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

        myInfoPanel = new PPanel(new GridBagLayout());
        PLabel infoIcon = new PLabel();
        infoIcon.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
        PLabel infoTextLabel = new PLabel();
        infoTextLabel.setName("IpIubView.TrsIpNotConfigured");
        infoTextLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myInfoPanel.add(infoIcon, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
        myInfoPanel.add(infoTextLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
        filler = new JLabel(" ");
        myInfoPanel.add(filler, new GridBagConstraints(2, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        GridBagConstraints constraintsForContentAreaHolderPanel = new GridBagConstraints();
        constraintsForContentAreaHolderPanel.weightx = 1;
        constraintsForContentAreaHolderPanel.weighty = 1;
        constraintsForContentAreaHolderPanel.fill = GridBagConstraints.BOTH;

        mainPanel.add(myPropertyAreaScrollPane, constraintsForContentAreaHolderPanel);

        // Both the scroll pane and the info panel sit in the same grid cell. setUsedModel makes
        // only one of them visible at a time.
        constraintsForContentAreaHolderPanel.gridx = 0;
        constraintsForContentAreaHolderPanel.gridy = 0;
        mainPanel.add(myInfoPanel, constraintsForContentAreaHolderPanel);
        return mainPanel;
    }

    @Override
    public void clear()
    {
        myCopyEthDcnIface = null;
        myCopyIpNe = null;
        setProcessActions(false);
        myQueueWeightsTable.clear();
        myTrafficTypeSettingsTable.clear();
        myRouterBandwidthSpinner100.clearSpinner();
        myRouterBandwidthSpinner1000.clearSpinner();
        myRouterBandwidthSpinner100.setVisible(true);
        myRouterBandwidthSpinner1000.setVisible(true);
        myRouterAddressField.setText("");
        myNatAddressField.setText("");
        myRouterNetmaskSpinner.clearSpinner();

        myRouterAddressModifiedLabel.setIcon(myHiddenPenIcon);
        myNatAddressModifiedLabel.setIcon(myHiddenPenIcon);
        myRouterNetmaskModifiedLabel.setIcon(myHiddenPenIcon);
        myRouterBandwidthModifiedLabel.setIcon(myHiddenPenIcon);
        myRouterEthOverheadModifiedLabel.setIcon(myHiddenPenIcon);
        myVlanMappingInUseModifiedLabel.setIcon(myHiddenPenIcon);
        myVlanIdModifiedLabel.setIcon(myHiddenPenIcon);
        GuiHelper.hideBalloonHelp();
    }

    @Override
    public void setEditingEnabled(final boolean enabled)
    {
        if (!FlagManager.isIpInterfacesViewSupported() || isAOEmode() || isIHspaMode())
        {
            myRouterAddressField.setEnabled(enabled);
            myRouterNetmaskSpinner.setEnabled(enabled);
            myNatAddressField.setEnabled(enabled);
            myRouterBandwidthSpinner100.setEnabled(enabled);
            myRouterBandwidthSpinner1000.setEnabled(enabled);
            myRouterEthOverheadInclusionCheckbox.setEnabled(enabled);
        }

        if (isVlanConfPartVisible())
        {
            myVlanMappingInUseCheckBox.setEnabled(enabled);
            // The VLAN id field and its labels are enabled only while mapping is selected, as well
            // as when editing is allowed.
            myVlanIdField.setEnabled(enabled && myVlanMappingInUseCheckBox.isSelected());
            myVlanIdLabel.setEnabled(enabled && myVlanMappingInUseCheckBox.isSelected());
            myVLanIdLimitsLabel.setEnabled(enabled && myVlanMappingInUseCheckBox.isSelected());
        }

        myQueueWeightsTable.setEnabled(enabled);

        myTrafficTypeSettingsTable.setEnabled(enabled);
        // The restore-default buttons need a QoS object for the control to work on, so they stay
        // disabled without one.
        if (null != myCopyIpNe && null != myCopyIpNe.getQualityOfService())
        {
            myQueueWeightDefaultsButton.setEnabled(enabled);
            myTrafficTypesDefaultsButton.setEnabled(enabled);
        }
        else
        {
            myQueueWeightDefaultsButton.setEnabled(false);
            myTrafficTypesDefaultsButton.setEnabled(false);
        }
    }

    @Override
    public void updateGuiState()
    {
        setEditingEnabled(myControl.isModifyingAllowed());

        // Abort and return right away if we're in a commissioning wizard
        if (myControl.isInCommissioningWizard())
        {
            return;
        }

        // Hide or show apply bar depending on if there are unsaved changes or not.
        if (myControl.hasUnsavedChanges())
        {
            // The apply bar is not shown while operations are still running, even if there are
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
     * {@inheritDoc}
     */
    public void changedUpdate(final DocumentEvent e)
    {
        documentUpdated(e);
    }

    /**
     * {@inheritDoc}
     */
    public void insertUpdate(final DocumentEvent e)
    {
        documentUpdated(e);
    }

    /**
     * {@inheritDoc}
     */
    public void removeUpdate(final DocumentEvent e)
    {
        documentUpdated(e);
    }

    /**
     * {@inheritDoc}
     */
    public void itemStateChanged(final ItemEvent e)
    {
        if (e.getSource() == myRouterEthOverheadInclusionCheckbox)
        {
            routerEthOverheadInclusionChanged();
        }
        else if ((e.getSource() == myVlanMappingInUseCheckBox) && isVlanConfPartVisible())
        {
            vlanMappingInUseChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void stateChanged(final ChangeEvent e)
    {
        if (e.getSource() == myRouterNetmaskSpinner)
        {
            routerNetmaskChanged();
        }
        else if (e.getSource() == myRouterBandwidthSpinner)
        {
            routerBandwidthChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void dataEdited(final DataEditEvent e)
    {
        // Hide halloon if any in showing
        GuiHelper.hideBalloonHelp();

        // Check which table is changed and update the model
        if (e.getSource() == myTrafficTypeSettingsTable)
        {
            // Get the QoS
            QualityOfService qos = myCopyIpNe.getQualityOfService();

            // Get the editing row
            int modelRow = myTrafficTypeSettingsTable.getEditingRow();

            // EMPTY_VALUE (-1) means no row is being edited, so the model entry cannot be
            // resolved.
            if (modelRow != EMPTY_VALUE)
            {
                // Will contain the traffic type
                TrafficTypeEntry.TrafficType tType = null;

                // The row index is mapped through the same order list the table was given for this
                // mode. Its positions must match the table rows or the wrong entry gets edited. In
                // any other mode tType stays null, and the lookup below receives null.
                if (myCopyIpNe.getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET)
                {
                    // Get the correct traffic type
                    tType = myTraffTypeOrderAtmOverEthernet.get(modelRow);
                }
                else if (myCopyIpNe.getTransportMode() == IpNe.TransportMode.DUAL_IUB)
                {
                    // Get the correct traffic type
                    tType = myTraffTypeOrderDualIub.get(modelRow);
                }
                else if (myCopyIpNe.getTransportMode() == IpNe.TransportMode.IUB_IP)
                {
                    // Get the correct traffic type
                    tType = myTrafficTypes.get(modelRow);
                }

                // Get the traffic type entry
                TrafficTypeEntry trafficTypeEntry = qos.getTrafficTypeEntry(tType);

                // Get the editing column
                int column = myTrafficTypeSettingsTable.getEditingColumn();

                // Convert the editing column to model column
                column = myTrafficTypeSettingsTable.getColumnModelIndex(column);

                // Model column 3 is the VLAN priority column and column 1 is the PHB column, as
                // set up in buildTrafficTypeSettingsTable. The editing column is converted to a
                // model index first, so reordering view columns does not change this mapping.
                if (null != trafficTypeEntry && column == 3)
                {
                    /*
                     * Update VLAN priority for other entries with the same PHB
                     */
                    updateOtherVlanPrioritiesToTable(trafficTypeEntry);
                }
                else if (null != trafficTypeEntry && column == 1)
                {
                    /*
                     * If the PHB is changed, set the VLAN Priority according
                     * to existing traffic types.
                     */
                    updatePriorityAccordingOtherTrTypePriorityWithSamePhb(trafficTypeEntry);
                }
            }
            myTrafficTypeSettingsTable.repaint();
        }

        // The view is notified even when no row was being edited, so the edited state stays
        // consistent for the queue weights table as well.
        guiComponentEditedNotify(e.isDataEdited());
        myControl.viewEditedNotify(e.isDataEdited());
    }

    /**
     * Updates the VLAN priority of the other traffic types with the same PHB when the VLAN
     * priority of one of them is set.
     * @param trafficTypeEntry The traffic type entry to fetch VLAN priority value.
     */
    private void updateOtherVlanPrioritiesToTable(final TrafficTypeEntry trafficTypeEntry)
    {

        // Get other Traffic Type entries and set the same VLAN priority
        for (TrafficType tType : myTrafficTypes)
        {

            TrafficTypeEntry prio =
                myCopyIpNe.getQualityOfService().getTrafficTypeEntry(tType);

            // Avoid update the editing VLAN priority  with other sg value
            if (!trafficTypeEntry.equals(prio))
            {
                if (prio.getPhb().equals(trafficTypeEntry.getPhb()))
                {
                    // Set the prio to the new priority
                    prio.setVlanPrio(trafficTypeEntry.getVlanPrio());
                }
            }
        }
    }

    /**
     * Auto update VLAN priority according to already exist VLAN priority of traffic
     * type which has the same PHB.
     * @param trafficTypeEntry The traffic type entry to get the newest PHB
     */
    private void updatePriorityAccordingOtherTrTypePriorityWithSamePhb(final TrafficTypeEntry
            trafficTypeEntry)
    {
        // Get other Traffic Type entries.
        for (TrafficType tType : myTrafficTypes)
        {
            TrafficTypeEntry prio =
                myCopyIpNe.getQualityOfService().getTrafficTypeEntry(tType);

            // Avoid update the editing VLAN priority  with itself
            if (!trafficTypeEntry.equals(prio))
            {
                // Matching table entry's PHB with traffic type entry's PHB
                if (prio.getPhb().equals(trafficTypeEntry.getPhb()))
                {
                    // Set the prio to the existing priority
                    trafficTypeEntry.setVlanPrio(prio.getVlanPrio());
                    // Stopping at the first match is enough, because same-PHB entries share one
                    // priority.
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent e)
    {
        boolean isConsume = false;

        // Abort and return right away if view is not visible and enabled
        if (!isProcessActionsEnabled() || !isVisible() || !myControl.isControllerActive())
        {
            return isConsume;
        }

        JFrame parentFrame = PoseidonRuntime.getRuntime()
                .getService(UserInterface.class).getFrame();

        // Only unconsumed key presses that happen while the main frame has focus are handled.
        // Escape cancels only when the apply bar is on screen, and the key is consumed only then.
        if (!e.isConsumed() && e.getID() == KeyEvent.KEY_PRESSED && parentFrame.isFocused())
        {
            // Handle the events for keyboard shortcuts ...
             switch (e.getKeyCode())
             {
                case KeyEvent.VK_ESCAPE:
                    if (myApprovalBar.isShowing())
                    {
                        cancelRequest();
                        isConsume = true;
                    }
                    break;
                default:
                    break;
            }
        }

        return isConsume;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // The cast assumes every action source is a JButton. Other buttons fall through to the
        // base class.
        JButton button = (JButton) e.getSource();

        if (button == myQueueWeightDefaultsButton)
        {
            // Call control to fix the defaults
            myControl.restoreDefaultQueueWeights();

            // Refresh queue weights table
            myQueueWeightsTable.refresh();
        }
        else if (button == myTrafficTypesDefaultsButton)
        {
            // Call control to fix the defaults
            myControl.restoreDefaultTrafficTypeSettings();

            // Refresh traffic type settings table
            myTrafficTypeSettingsTable.refresh();
        }
        else
        {
            super.actionPerformed(e);
        }

    }

    /**
     * {@inheritDoc}
     */
    public String getBufferSizeColumnName()
    {
        return myResourceBundle.getString("RouterAddrQosView.BufferSizeColumnTitle_Text");
    }

    /**
     * {@inheritDoc}
     */
    public String getDscpColumnName()
    {
        return myResourceBundle.getString("RouterAddrQosView.DscpColumnTitle_Text");
    }

    /**
     * {@inheritDoc}
     */
    public String getPerHopBehaviourColumnName()
    {
        return myResourceBundle.getString("RouterAddrQosView.PhbColumnTitle_Text");
    }

    /**
     * {@inheritDoc}
     */
    public String getQueueWeightColumnName()
    {
        return myResourceBundle.getString("RouterAddrQosView.QueueWeightColumnTitle_Text");
    }

    /**
     * {@inheritDoc}
     */
    public String getTrafficTypeColumnName()
    {
        return myResourceBundle.getString("RouterAddrQosView.TrafficTypeColumnTitle_Text");
    }

    /**
     * {@inheritDoc}
     */
    public String getVlanPriorityColumnName()
    {
        return myResourceBundle.getString("RouterAddrQosView.VlanPriorityColumnTitle_Text");
    }

    /**
     * {@inheritDoc}
     */
    public String getPerHopBehaviourText(final PhbEntry.PerHopBehaviour phb)
    {
        String retVal = "";

        switch (phb)
        {
        case EF:
            retVal = myExpFrwdText;
            break;
        case AF1:
            retVal =  myAssFrwd1Text;
            break;
        case AF2:
            retVal =  myAssFrwd2Text;
            break;
        case AF3:
            retVal =  myAssFrwd3Text;
            break;
        case AF4:
            retVal =  myAssFrwd4Text;
            break;
        case BE:
            retVal =  myBestEffortText;
            break;
        default:
            retVal =  "";
            Logger.getLogger(getClass()).error("Unsupported per hop behaviour type: " + phb);
        }

        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    public String getTrafficTypeText(final TrafficTypeEntry.TrafficType trafficType)
    {
        String retVal = "";

        switch (trafficType)
        {
        case BFD:
            retVal = myBfdText;
            break;
        case DCN:
            retVal = myDcnText;
            break;
        case ICMP:
            retVal = myIcmpText;
            break;
        case NBAP:
            retVal = myNbapText;
            break;
        case SG1:
            retVal = mySg1Text;
            break;
        case SG2:
            retVal = mySg2Text;
            break;
        case SG3:
            retVal = mySg3Text;
            break;
        case SG4:
            retVal = mySg4Text;
            break;
        case SG5:
            retVal = mySg5Text;
            break;
        case SG6:
            retVal = mySg6Text;
            break;
        case TOP:
            retVal = myTopText;
            break;
        case IKE:
            retVal = myIkeText;
            break;
        case CES1:
            retVal = myCes1Text;
            break;
        case CES2:
            retVal = myCes2Text;
            break;
        case CES3:
            retVal = myCes3Text;
            break;
        case CES4:
            retVal = myCes4Text;
            break;
        case CES5:
            retVal = myCes5Text;
            break;
        case CES6:
            retVal = myCes6Text;
            break;
        case CES7:
            retVal = myCes7Text;
            break;
        case CES8:
            retVal = myCes8Text;
            break;
        default:
            retVal = "";
        }

        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    public Icon getEditedIcon()
    {
        return myResourceBundle.getImageIcon("ModifiedPen_Icon");
    }

    /**
     * {@inheritDoc}
     */
    public Icon getEditedIconPlaceHolder()
    {
        return myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
    }

    /**
     * Shows the help for this view.
     */
    protected void helpRequest()
    {
        myControl.showHelpRequest();
    }

    /**
     * This is a help method for documentUpdated methods. Used to determine which text
     * field caused the update.
     * @param e The event that caused this action.
     */
    private void documentUpdated(final DocumentEvent e)
    {
        if (e.getDocument() == myRouterAddressField.getDocument())
        {
            routerAddressChanged();
        }
        else if (e.getDocument() == myVlanIdField.getDocument() && isVlanConfPartVisible())
        {
            vlanIdChanged();
        }
        else if (e.getDocument() == myNatAddressField.getDocument())
        {
            natAddressChanged();
        }
    }

    /**
     * Handles VLAN Mapping in use checkbox state change event.
     */
    private void vlanMappingInUseChanged()
    {
        if (isProcessActionsEnabled())
        {
            // Set the vlan mapping in use in the copy
            boolean selected = myVlanMappingInUseCheckBox.isSelected();
            myCopyEthDcnIface.setVlanMappingInUse(selected);

            // Update the modified label and to model
            guiComponentValueModified(myControl.hasVlanMappingInUseChanged(), false,
                myVlanMappingInUseModifiedLabel);
            myVlanIdField.setEnabled(selected);

            // Update the column according to the selected attribute
            myTrafficTypeSettingsTable.setTableColumnProperties(3, true, selected, true);

            // Check if we have to return the VLAN id
            if (!selected && myVlanIdField.getText().length() == 0)
            {
                myCopyEthDcnIface.setVlanId(myCopyVlanId);
            }
        }

    }

    /**
     * Handles change in Router address.
     */
    private void routerAddressChanged()
    {
        if (isProcessActionsEnabled())
        {
            myCopyEthDcnIface.setPublicIpAddr(new IpAddress(myRouterAddressField.getAddress()));
            updateMandatoryStateOfTransportInterface();
            guiComponentValueModified(myControl.hasRouterAddressChanged(), myRouterAddressField.
                    getText().isEmpty(), myRouterAddressModifiedLabel);
        }
    }

    /**
     * Handles change in NAT address.
     */
    private void natAddressChanged()
    {
        if (isProcessActionsEnabled())
        {
            myCopyIpNe.setNatAddress(new IpAddress(myNatAddressField.getAddress()));
            guiComponentValueModified(myControl.hasNatAddressChanged(), myNatAddressField
                    .getText().isEmpty(), myNatAddressModifiedLabel);
        }
    }

    /**
     * Handles change in Router netmask.
     */
    private void routerNetmaskChanged()
    {
        if (isProcessActionsEnabled())
        {
            if (null != myRouterNetmaskSpinner.getValue() && (myRouterNetmaskSpinner.getValue().
                    intValue() > 0))
            {
                // A value of 0 or null stores the empty netmask rather than a zero-bit mask.
                myCopyEthDcnIface.setNetmask(SubnetMask.getByBits(myRouterNetmaskSpinner.getValue()));
            }
            else
            {
                myCopyEthDcnIface.setNetmask(SubnetMask.EMPTY_NETMASK);
            }
            updateMandatoryStateOfTransportInterface();
            guiComponentValueModified(myControl.hasRouterNetmaskChanged(), (null == myRouterNetmaskSpinner.
                    getValue() || myRouterNetmaskSpinner.getValue().intValue() <= 0),
                    myRouterNetmaskModifiedLabel);
        }
    }

    /**
     * Handles change in Router bandwidth.
     */
    private void routerBandwidthChanged()
    {
        if (isProcessActionsEnabled())
        {
            int value = 0;
            if (null != myRouterBandwidthSpinner.getValue())
            {
                // The long value is narrowed to int. This holds because the spinner maximum of
                // 1000000000 fits in an int. A null value stores 0.
                value = ((Long)myRouterBandwidthSpinner.getValue()).intValue();
            }

            myCopyEthDcnIface.setShapedBandwidth(value);
            guiComponentValueModified(myControl.hasRouterBandwidthChanged(),
                (null == myRouterBandwidthSpinner.getValue()), myRouterBandwidthModifiedLabel);
        }
    }

    /**
     * Handles change in Router ethernet overhead inclusion state.
     */
    private void routerEthOverheadInclusionChanged()
    {
        if (isProcessActionsEnabled())
        {

            // If selected field upperLayerShaping is false, so we have negated inclusion.
            // i.e myRouterEthOverheadInclusionCheckbox.isSelected() == true
            // means model field upperLayerShaping == false

            boolean selected = myRouterEthOverheadInclusionCheckbox.isSelected();
            // The checkbox is the inverse of the model flag: a checked box means upperLayerShaping
            // is false.
            myCopyEthDcnIface.setUpperLayerShaping(!selected);

            guiComponentValueModified(myControl.hasRouterEhtOverheadInclusionChanged(), false,
                myRouterEthOverheadModifiedLabel);
        }
    }

    /**
     * Handles change in Vlan Id field.
     */
    private void vlanIdChanged()
    {
        if (isProcessActionsEnabled())
        {
            Integer vlanId = null;

            if (myVlanIdField.getText().length() > 0)
            {
                vlanId = myVlanIdField.getValue().intValue();

                // Set the value to model
                myCopyEthDcnIface.setVlanId(vlanId.intValue());
            }
            else
            {
                // Set the field -1
                myCopyEthDcnIface.setVlanId(-1);
            }

            // Update modified label
            guiComponentValueModified(myControl.hasVlanIdChanged(), vlanId == null,
                myVlanIdModifiedLabel);
        }
    }

    /**
     * Builds Queue Weights table. Allocates the table instance to member variable (no return value
     * type) and customizes the graphical selves.
     */
    private void buildQueueWeightsTable()
    {
        // Contents
        List<TrafficTypeEntry.TrafficType> qwOrder = new ArrayList<TrafficTypeEntry.TrafficType>(6);
        qwOrder.add(TrafficTypeEntry.TrafficType.SG1);
        qwOrder.add(TrafficTypeEntry.TrafficType.SG2);
        qwOrder.add(TrafficTypeEntry.TrafficType.SG3);
        qwOrder.add(TrafficTypeEntry.TrafficType.SG4);
        qwOrder.add(TrafficTypeEntry.TrafficType.SG5);
        qwOrder.add(TrafficTypeEntry.TrafficType.SG6);

        // Initiate table
        myQueueWeightsTable = new QosEditTable(this, this, qwOrder);
        myQueueWeightsTable.setName("QueueWeightsTable");
        myQueueWeightsTable.setPenIconVisiblity(!myControl.isInCommissioningWizard());
        // Queue weights may range from 1 to 10000. SG1 shows a fixed strict text in column 6
        // instead of a weight.
        myQueueWeightsTable.setQueueWeightLimits(1, 10000);
        //Use single selection
        myQueueWeightsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //Phb column size
        int phbColumnSize = GuiHelper.getRequiredTextWidth(
                Integer.parseInt(myResourceBundle.getString(
                        "RouterAddrQosView.PhbColumnWidth_Text")));

        //Set Phb column size
        myQueueWeightsTable.setTableColumnWidths(1, phbColumnSize, phbColumnSize);

        //Queue weight column size
        int queueWeightColumnSize = GuiHelper.getRequiredTextWidth(
                Integer.parseInt(myResourceBundle.getString(
                        "RouterAddrQosView.QueueWeightColumnWidth_Text")));

        //Set Queue weight column size
        myQueueWeightsTable.setTableColumnWidths(
                6,
                queueWeightColumnSize,
                queueWeightColumnSize);

        // Set the columns uneditable
        myQueueWeightsTable.setTableColumnProperties(0, false, false, false);
        // In this table only the queue weight column (6) can be edited.
        myQueueWeightsTable.setTableColumnProperties(3, false, false, false);
        myQueueWeightsTable.setTableColumnProperties(4,
                false, false, false);
        myQueueWeightsTable.setTableColumnProperties(5,
                false, false, false);

        // Set the Queue Weight column unique properties
        myQueueWeightsTable.setTableColumnProperties(6, true, true, true);
        myQueueWeightsTable.setConstantCellValue(TrafficTypeEntry.TrafficType.SG1,
                6, myResourceBundle.getString(
                        "RouterAddrQosView.QueueWeightStrict_Text"));
    }

    /**
     * Builds Traffic Type settings table. Allocates the table instance to member variable (no
     * return value type) and customizes the graphical selves.
     */
    private void buildTrafficTypeSettingsTable()
    {
        // Contents
        myTraffTypeOrderIpIub = new ArrayList<TrafficTypeEntry.TrafficType>(7);
        myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.SG1);
        myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.SG2);
        myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.SG3);
        myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.SG4);
        myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.SG5);
        myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.SG6);
        myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.DCN);
        myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.NBAP);
        myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.BFD);
        myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.ICMP);

        if (FlagManager.isIpSecSupported())
        {
            myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.IKE);
        }

        // CES traffic types are added in updateTraffTypeOrderIpIub
        myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.TOP);

        // Dual IUB mode
        myTraffTypeOrderDualIub = new ArrayList<TrafficTypeEntry.TrafficType>(7);
        myTraffTypeOrderDualIub.add(TrafficTypeEntry.TrafficType.SG1);
        myTraffTypeOrderDualIub.add(TrafficTypeEntry.TrafficType.SG2);
        myTraffTypeOrderDualIub.add(TrafficTypeEntry.TrafficType.SG3);
        myTraffTypeOrderDualIub.add(TrafficTypeEntry.TrafficType.SG4);
        myTraffTypeOrderDualIub.add(TrafficTypeEntry.TrafficType.SG5);
        myTraffTypeOrderDualIub.add(TrafficTypeEntry.TrafficType.SG6);
        myTraffTypeOrderDualIub.add(TrafficTypeEntry.TrafficType.BFD);
        myTraffTypeOrderDualIub.add(TrafficTypeEntry.TrafficType.ICMP);

        if (FlagManager.isIpSecSupported())
        {
            myTraffTypeOrderDualIub.add(TrafficTypeEntry.TrafficType.IKE);
        }

        myTraffTypeOrderDualIub.add(TrafficTypeEntry.TrafficType.TOP);

        // ATM over Ethernet mode
        myTraffTypeOrderAtmOverEthernet = new ArrayList<TrafficTypeEntry.TrafficType>(6);
        myTraffTypeOrderAtmOverEthernet.add(TrafficTypeEntry.TrafficType.SG1);
        myTraffTypeOrderAtmOverEthernet.add(TrafficTypeEntry.TrafficType.SG2);
        myTraffTypeOrderAtmOverEthernet.add(TrafficTypeEntry.TrafficType.SG3);
        myTraffTypeOrderAtmOverEthernet.add(TrafficTypeEntry.TrafficType.SG4);
        myTraffTypeOrderAtmOverEthernet.add(TrafficTypeEntry.TrafficType.SG5);
        myTraffTypeOrderAtmOverEthernet.add(TrafficTypeEntry.TrafficType.SG6);
        myTraffTypeOrderAtmOverEthernet.add(TrafficTypeEntry.TrafficType.ICMP);

        myTraffTypeOrderAtmOverEthernet.add(TrafficTypeEntry.TrafficType.TOP);

        // Initiate table with the ATM over Ethernet order
        myTrafficTypeSettingsTable = new QosEditTable(this, this, myTraffTypeOrderAtmOverEthernet);
        myTrafficTypeSettingsTable.setName("TrafficTypeSettingsTable");
        myTrafficTypeSettingsTable.setPenIconVisiblity(!myControl.isInCommissioningWizard());

        //Use single selection
        myTrafficTypeSettingsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Set the Traffic type column size
        int trTypeClmnSize = GuiHelper.getRequiredTextWidth(
                Integer.parseInt(myResourceBundle.getString(
                        "RouterAddrQosView.TrafficTypeColumnWidth_Text")));
        myTrafficTypeSettingsTable.setTableColumnWidths(
                0,
                trTypeClmnSize,
                trTypeClmnSize);

        // Set the PHB column size
        int phbClmnSize = GuiHelper.getRequiredTextWidth(
                Integer.parseInt(myResourceBundle.getString(
                        "RouterAddrQosView.PhbColumnWidth_Text")));
        myTrafficTypeSettingsTable.setTableColumnWidths(
                1,
                phbClmnSize,
                phbClmnSize);

        //Virtual VLAN priority column size
        int vlanClmnSize = GuiHelper.getRequiredTextWidth(
                Integer.parseInt(myResourceBundle.getString(
                        "RouterAddrQosView.VlanPriorityColumnWidth_Text")));

        //Set VLAN priority column size
        myTrafficTypeSettingsTable.setTableColumnWidths(
                3,
                vlanClmnSize,
                vlanClmnSize);

        //DSCP column size
        int dscpClmnSize = GuiHelper.getRequiredTextWidth(
                Integer.parseInt(myResourceBundle.getString(
                        "RouterAddrQosView.DscpColumnWidth_Text")));

        //Set DSCP column size
        myTrafficTypeSettingsTable.setTableColumnWidths(
                4,
                dscpClmnSize,
                dscpClmnSize);

        // Set the columns uneditable
        myTrafficTypeSettingsTable.setTableColumnProperties(6, false,
                false, false);
        myTrafficTypeSettingsTable.setTableColumnProperties(5, false,
                false, false);

        // Set the Traffic Type column unique properties
        myTrafficTypeSettingsTable.setTableColumnProperties(1, true, true, false);
        myTrafficTypeSettingsTable.setTableColumnProperties(3,
                true, true, false);
        myTrafficTypeSettingsTable.setTableColumnProperties(4, true, true, false);

        // Set the SG1 - SG6 PHB's uneditable and add also fixed values to the cells
        myTrafficTypeSettingsTable.setConstantCellValue(TrafficTypeEntry.TrafficType.SG1,
                1, getPerHopBehaviourText(PhbEntry.PerHopBehaviour.EF));
        myTrafficTypeSettingsTable.setConstantCellValue(TrafficTypeEntry.TrafficType.SG2,
                1, getPerHopBehaviourText(PhbEntry.PerHopBehaviour.AF4));
        myTrafficTypeSettingsTable.setConstantCellValue(TrafficTypeEntry.TrafficType.SG3,
                1, getPerHopBehaviourText(PhbEntry.PerHopBehaviour.AF3));
        myTrafficTypeSettingsTable.setConstantCellValue(TrafficTypeEntry.TrafficType.SG4,
                1, getPerHopBehaviourText(PhbEntry.PerHopBehaviour.AF2));
        myTrafficTypeSettingsTable.setConstantCellValue(TrafficTypeEntry.TrafficType.SG5,
                1, getPerHopBehaviourText(PhbEntry.PerHopBehaviour.AF1));
        myTrafficTypeSettingsTable.setConstantCellValue(TrafficTypeEntry.TrafficType.SG6,
                1, getPerHopBehaviourText(PhbEntry.PerHopBehaviour.BE));

        // Set the allowed PHB values for the traffic type
        List<PhbEntry.PerHopBehaviour> list = new ArrayList<PhbEntry.PerHopBehaviour>(6);
        list.add(PhbEntry.PerHopBehaviour.EF);
        list.add(PhbEntry.PerHopBehaviour.AF4);
        list.add(PhbEntry.PerHopBehaviour.AF3);
        list.add(PhbEntry.PerHopBehaviour.AF2);
        list.add(PhbEntry.PerHopBehaviour.AF1);
        list.add(PhbEntry.PerHopBehaviour.BE);
        myTrafficTypeSettingsTable.setAllowedPerHopBehaviors(list);
    }

    /**
     * Updates the myTraffTypeOrderIpIub list in a way that it first clears the
     * CES traffic types and then adds them to the list if ces is supported by HW and
     * the transport mode is not i-Hspa.<br/>
     * <b>Note! Must be called before the myTraffTypeOrderIpIub list
     * is added to the table!</b>
     */
    private void updateTraffTypeOrderIpIub()
    {
        //Clear all cestraffic types from the order list.
        myTraffTypeOrderIpIub.remove(TrafficTypeEntry.TrafficType.CES1);
        myTraffTypeOrderIpIub.remove(TrafficTypeEntry.TrafficType.CES2);
        myTraffTypeOrderIpIub.remove(TrafficTypeEntry.TrafficType.CES3);
        myTraffTypeOrderIpIub.remove(TrafficTypeEntry.TrafficType.CES4);
        myTraffTypeOrderIpIub.remove(TrafficTypeEntry.TrafficType.CES5);
        myTraffTypeOrderIpIub.remove(TrafficTypeEntry.TrafficType.CES6);
        myTraffTypeOrderIpIub.remove(TrafficTypeEntry.TrafficType.CES7);
        myTraffTypeOrderIpIub.remove(TrafficTypeEntry.TrafficType.CES8);

        // Add the ces traffictypes to the traffictype order list if ces is supported.
        if (ModelHelper.isCesSupportedUnit(myModelRoot.getModelGroup(
                HwModelGroup.class), myModelRoot.getModelGroup(DcnModelGroup.class))
                && !isIHspaMode())
        {
            myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.CES1);
            myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.CES2);
            myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.CES3);
            myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.CES4);

            // CES5 to CES8 are added only when a unit of actual type 19 or 22 is present.
            if (isFtfbUnitUsed())
            {
                myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.CES5);
                myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.CES6);
                myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.CES7);
                myTraffTypeOrderIpIub.add(TrafficTypeEntry.TrafficType.CES8);
            }
        }
    }

    /**
     * Defines if certain GUI elements for a certain properties
     * changed and if a GUI component has no value.
     *
     * @param isModified Was value modified
     * @param isValueDummy True if the component has no value
     * @param label The modified label for the control
     */
    private void guiComponentValueModified(final boolean isModified, final boolean isValueDummy,
            final PLabel label)
    {
        //Hide balloon help if any is showing.
        GuiHelper.hideBalloonHelp();

        // The icon is not updated in the commissioning wizard
        if (!myControl.isInCommissioningWizard())
        {
            // The pen icon is hidden when the value equals the stored value or when the field is
            // empty.
            if (!isModified || isValueDummy)
            {
                //Set the modified label icon as hidden pen icon.
                label.setIcon(myHiddenPenIcon);
            }
            else
            {
                //Set the modified label icon as pen icon.
                label.setIcon(myPenIcon);
            }
        }

        // Signal view editing state
        myControl.viewEditedNotify(isModified);
    }

    private List<TrafficTypeEntry.TrafficType> getTrafficTypeOrder()
    {
        List<TrafficType> trTypeOrder = myTraffTypeOrderIpIub;
        if (myCopyIpNe.getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET)
        {
            trTypeOrder = myTraffTypeOrderAtmOverEthernet;
        }
        else if (myCopyIpNe.getTransportMode() == IpNe.TransportMode.DUAL_IUB)
        {
            trTypeOrder = myTraffTypeOrderDualIub;
        }
        else
        {
            trTypeOrder = myTraffTypeOrderIpIub;
        }
        // Without TOP, a filtered copy is returned, so the shared order list itself keeps TOP.
        if (!myControl.isTopAvailable())
        {
            List<TrafficType> temp = new ArrayList<TrafficType>(trTypeOrder);
            temp.remove(TrafficType.TOP);
            return temp;
        }
        return trTypeOrder;
    }

    /**
     * Gets the GUI's parent frame, used for showing balloon help.
     * @return The parent frame for this GUI.
     */
    private JFrame getParentFrame()
    {
        return myControl.getParentFrame();
    }

    private boolean isCesTrafficType(final TrafficTypeEntry.TrafficType type)
    {
        if (type.equals(TrafficTypeEntry.TrafficType.CES1) ||
                type.equals(TrafficTypeEntry.TrafficType.CES2)  ||
                type.equals(TrafficTypeEntry.TrafficType.CES3)  ||
                type.equals(TrafficTypeEntry.TrafficType.CES4)  ||
                type.equals(TrafficTypeEntry.TrafficType.CES5)  ||
                type.equals(TrafficTypeEntry.TrafficType.CES6)  ||
                type.equals(TrafficTypeEntry.TrafficType.CES7)  ||
                type.equals(TrafficTypeEntry.TrafficType.CES8))
        {
            return true;
        }
        else
        {
           return false;
        }
    }

    /**
     * Validates traffic type data. To be more precise: this function
     * validates DSCP list of all traffic types.
     * @param showBalloons should a balloon be displayed
     * @return true if data is valid, false otherwise
     */
    private boolean validateTrafficTypeData(final boolean showBalloons)
    {
        // With no QoS data or no traffic type list there is nothing to check, so validation
        // passes.
        if (null == myCopyIpNe.getQualityOfService() || null == myTrafficTypes)
        {
            return true;
        }

        // Prevented traffic type
        TrafficTypeEntry tte = null;

        // Error message
        String errorMessage = null;

        Map<Integer, PhbEntry.PerHopBehaviour> map;
        map = new HashMap<Integer, PhbEntry.PerHopBehaviour>(25);
        String errorTitle = null;
        CesModelGroup cesModelGroup =
            myModelRoot.getModelGroup(CesModelGroup.class);

        // Only IUB_IP mode checks pseudowire DSCPs. In every other mode the flag stays true and
        // the CES checks are skipped.
        boolean isPwDscpSet = true;
        if (myCopyIpNe.getTransportMode() == IpNe.TransportMode.IUB_IP)
        {
            isPwDscpSet = myCopyIpNe.getQualityOfService().containsPwDscp(cesModelGroup);
        }

        // Walks the shown traffic types in table order and stops at the first invalid entry, so
        // only one balloon is shown per validation. Checks run in this order: SG6 must carry DSCP
        // 0, no DSCP may repeat within one entry, DSCP 0 belongs to BE only, and one DSCP value
        // may not map to two different PHBs across entries.
        for (TrafficTypeEntry.TrafficType ttype : myTrafficTypes)
        {
            // Get the traffic type entry
            TrafficTypeEntry trafficTypeEntry =
                myCopyIpNe.getQualityOfService().getTrafficTypeEntry(ttype);

            // Get the DSCP list and check that the values are not used in multiple
            // traffic types
            List dscpList = trafficTypeEntry.getDscpList();

            //Check if BE (SG6) DSCP is zero.
            if (trafficTypeEntry.getTrafficType().equals(TrafficTypeEntry.TrafficType.SG6) &&
                    !dscpList.contains(new Integer(0)))
            {
                tte = trafficTypeEntry;
                errorMessage = myResourceBundle.getString(
                        "RouterAddrQosView.DscpValueNeededForBeSG6_Text");
                break;
            }
            else
            {
                // To filter duplicated DSCP values
                Set duplicatedFilter = new HashSet();

                // Check that DSCP value 0 is only used with the BE per hop behaviour
                for (Iterator iter = dscpList.iterator(); iter.hasNext(); )
                {
                    // Get the DSCP value
                    Integer dscp = (Integer) iter.next();

                    // Check if we have found any duplicated DSCP value from the table
                    if (!duplicatedFilter.add(dscp))
                    {
                        tte = trafficTypeEntry;
                        errorMessage = myResourceBundle.getString(
                                "RouterAddrQosView.DscpValueInUseMessage_Text");
                        break;
                    }
                    else if (dscp.intValue() == 0)
                    {
                        if (trafficTypeEntry.getPhb() != PhbEntry.PerHopBehaviour.BE)
                        {
                            tte = trafficTypeEntry;
                            errorMessage = myResourceBundle.getString(
                                    "RouterAddrQosView.DscpValueReservedForBe_Text");
                            break;
                        }
                    }

                    // check that same DSCP value is not used with two different PHB
                    // types (for duplicates just the same phb type must be used).
                    if (!map.containsKey(dscp))
                    {
                        map.put(dscp, trafficTypeEntry.getPhb());
                    }
                    else
                    {
                        if (map.get(dscp) != trafficTypeEntry.getPhb())
                        {
                            tte = trafficTypeEntry;
                            errorMessage = myResourceBundle.getString(
                                    "RouterAddrQosView.DscpValueInUseMessage_Text");
                            break;
                        }
                    }
                }

                // Check if set any pwDscp value in Ces traffic type in use.
                if (!isPwDscpSet)
                {

                    if (myTrafficTypeSettingsTable.isEditingTraffType(
                            trafficTypeEntry.getTrafficType()))
                    {
                        boolean isCesTrafficType = isCesTrafficType(ttype);
                        if (isCesTrafficType)
                        {
                            tte = trafficTypeEntry;
                            String errorText = "";
                            // Copying into a HashSet removes repeated values before they are
                            // listed. The list order then follows the set's iteration and is not
                            // guaranteed to be sorted.
                            Object[] pwDscpArray
                             = new HashSet(cesModelGroup.getDscpValues()).toArray();
                            for (int i = 0; i < pwDscpArray.length; i++)
                            {
                                if (i > 0)
                                {
                                    errorText += ("," + pwDscpArray[i]);
                                }
                                else
                                {
                                    errorText += pwDscpArray[i];
                                }
                            }
                            errorMessage = MessageFormat.format(
                                    myResourceBundle.
                                    getString("RouterAddrQosView.DscpValueCesMissingMessage_Text"),
                                    errorText);
                            errorTitle = myResourceBundle.getString(
                                    "RouterAddrQosView.DscpValueCesMissingHeading_Text");
                            break;
                        }
                        continue;
                    }
                }
            }

            // A break inside the inner DSCP loop only leaves that loop. This check is what also
            // stops the outer loop once an offending entry has been recorded.
            if (null != tte)
            {
                break;
            }
        }

        // Report the found invalid entry.
        if (null != tte)
        {
            // Prevent saving and inform the user that the DSCP list contains not allowed values
            if (showBalloons)
            {
                if (errorTitle == null)
                {
                    errorTitle = myResourceBundle.getString(
                            "RouterAddrQosView.IncorrectDscpValue_Text");
                }
                // Show a notification on the bottom right part of the GUI.
                GuiHelper.showBalloonHelpForTable(
                    myTrafficTypeSettingsTable,
                    myTrafficTypeSettingsTable.getTrafficTypeRowIndex(tte.getTrafficType()),
                    myTrafficTypeSettingsTable.getColumnIndex(4),
                    getParentFrame(),
                    myResourceBundle,
                    errorMessage,
                    errorTitle);
            }
            return false;
        }
        // Check pwDscp values.
        else if (!isPwDscpSet)
        {
            String errorText = "";
            Object[] pwDscpArray = new HashSet(cesModelGroup.getDscpValues()).toArray();
            for (int i = 0; i < pwDscpArray.length; i++)
            {
                if (i > 0)
                {
                    errorText += ("," + pwDscpArray[i]);
                }
                else
                {
                    errorText += pwDscpArray[i];
                }
            }
            String errorMsg = MessageFormat.format(
                    myResourceBundle.
                    getString("RouterAddrQosView.DscpValueCesMissingMessage_Text"),
                    errorText);
            errorTitle = myResourceBundle.getString("RouterAddrQosView.DscpValueCesMissingHeading_Text");

            GuiHelper.showBalloonHelp(myComponentForShowBalloon, getParentFrame(),
                    myResourceBundle, errorMsg, errorTitle);
            return false;
        }

        //No wrong DSCP values found
        //Check if all non user plane traffic types have at least one DSCP value.

        for (TrafficType tType : getNoUserPlaneTrafficTypesBasedOnTransportMode(
                getTransportMode()))
        {
            if (myCopyIpNe.getQualityOfService().getTrafficTypeEntry(tType).getDscpList().isEmpty())
            {
                return false;

            }
        }

        return true;
    }

    private TrafficType[] getNoUserPlaneTrafficTypesBasedOnTransportMode(TransportMode mode)
    {
        List<TrafficType> list = new ArrayList<TrafficType>();
        if (mode == TransportMode.DUAL_IUB)
        {
            list.add(TrafficType.BFD);
            list.add(TrafficType.ICMP);
        }
        else
        {
            if (mode == TransportMode.IUB_IP)
            {
                list.add(TrafficType.DCN);
                list.add(TrafficType.BFD);
                list.add(TrafficType.ICMP);
            }
            else
            {
                list.add(TrafficType.ICMP);
            }
        }
        if (isTopUsed())
        {
            list.add(TrafficType.TOP);
        }
        return list.toArray(new TrafficType[list.size()]);
    }

    private void initTrafficTypeSettingsTable()
    {
        // In ATM over Ethernet each type allows one DSCP and SG1 to SG6 are mandatory. In the
        // other modes SG types allow up to 64 DSCPs and are optional.
        if (myCopyIpNe.getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET)
        {
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG1, 1);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG2, 1);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG3, 1);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG4, 1);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG5, 1);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG6, 1);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.ICMP, 1);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.TOP, 1);

            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG1, 4, true);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG2, 4, true);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG3, 4, true);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG4, 4, true);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG5, 4, true);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG6, 4, true);
        }
        else
        {
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG1, 64);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG2, 64);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG3, 64);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG4, 64);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG5, 64);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.SG6, 64);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.BFD, 1);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.ICMP, 1);
            myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.TOP, 1);

            // DCN, NBAP and CES properties are set only for IUB_IP, the only mode whose order can
            // contain them.
            if (myCopyIpNe.getTransportMode() == IpNe.TransportMode.IUB_IP)
            {
                myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.DCN, 1);
                myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.NBAP, 1);
                myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.CES1, 64);
                myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.CES2, 64);
                myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.CES3, 64);
                myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.CES4, 64);
                myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.CES5, 64);
                myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.CES6, 64);
                myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.CES7, 64);
                myTrafficTypeSettingsTable.setDscpValueCountCellProperty(TrafficType.CES8, 64);

                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.CES1, 4, false);
                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.CES2, 4, false);
                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.CES3, 4, false);
                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.CES4, 4, false);
                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.CES5, 4, false);
                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.CES6, 4, false);
                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.CES7, 4, false);
                myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.CES8, 4, false);
            }

            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG1, 4, false);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG2, 4, false);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG3, 4, false);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG4, 4, false);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG5, 4, false);
            myTrafficTypeSettingsTable.setMandatoryCellProperty(TrafficType.SG6, 4, false);

        }
    }

    private boolean isVlanConfPartVisible()
    {

        if (myCopyIpNe == null)
        {
            return false;
        }

        // If virtual VLAN Ids are not supported, Vlan configuration is visible.
        if (!FlagManager.isVlanSupported())
        {
            return true;
        }

        // If user plane over ethernet is in use, Vlan configuration is visible.
        return myCopyIpNe.getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET;
    }

    private boolean isDualIubIpMode()
    {
        return myCopyIpNe.getTransportMode() == IpNe.TransportMode.DUAL_IUB;
    }

    /**
     * Returns used transport mode.
     *
     * @return The used transport mode
     */
    private TransportMode getTransportMode()
    {
        // Any mode other than ATM over Ethernet or DUAL_IUB is treated as IUB_IP.
        if (myCopyIpNe.getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET)
        {
            return IpNe.TransportMode.ATM_OVER_ETHERNET;
        }
        else if (myCopyIpNe.getTransportMode() == IpNe.TransportMode.DUAL_IUB)
        {
            return IpNe.TransportMode.DUAL_IUB;
        }
        else
        {
            return IpNe.TransportMode.IUB_IP;
        }
    }

    private boolean isIHspaMode()
    {
        return ModelHelper.isIHspaRel3SupportedAndOn(
                    myModelRoot.getModelGroup(DcnModelGroup.class));
    }

    private void setUsedModelToEthernetPart()
    {
        // Here the address, netmask and bandwidth fields are hidden instead of loaded. The
        // validation and enabling code skips them under the same condition.
        if ((FlagManager.isIpInterfacesViewSupported() && !isAOEmode() && !isIHspaMode()))
        {
            // Hide Address panel
            myRouterAddressField.setVisible(false);
            myRouterNetmaskSpinner.setVisible(false);
            for (JComponent component : myDualIubIpIubComponents)
            {
                component.setVisible(false);
            }
            myBtsBandwidthLabel.setVisible(false);
            myBtsBandwidthLimitsLabel.setVisible(false);
            myRouterTrsEthInterfaceLabel.setVisible(false);
            myRouterIpAddressLabel.setVisible(false);
            mySlashLabel.setVisible(false);
            myBtsBandwidthUnitLabel.setVisible(false);
            myRouterBandwidthSpinner100.setVisible(false);
            myRouterBandwidthSpinner1000.setVisible(false);
            myRouterAddressModifiedLabel.setVisible(false);
            myRouterNetmaskModifiedLabel.setVisible(false);
            myRouterBandwidthModifiedLabel.setVisible(false);
            myRouterEthOverheadModifiedLabel.setVisible(false);
            myRouterEthOverheadInclusionCheckbox.setVisible(false);
            myQualityOfServiceLabel.setVisible(false);
            myBandwidthPanel.setVisible(false);
            myEthOverheadPanel.setVisible(false);
        }
        else
        {
            if (!myCopyEthDcnIface.getPublicIpAddr().isEmpty())
            {
                myRouterAddressField.setAddress(myCopyEthDcnIface.getPublicIpAddr().toString());
            }
            else
            {   // set some meaningful default value
                // In the I-HSPA commissioning wizard, empty values are seeded with defaults and
                // written to the copy as well.
                if (ModelHelper.isIHspaRel3SupportedAndOn(
                        myModelRoot.getModelGroup(DcnModelGroup.class)) &&
                        myControl.isInCommissioningWizard())
                {
                    myRouterAddressField.setAddress("192.168.10.10");
                    myCopyEthDcnIface.setPublicIpAddr(
                            new IpAddress(myRouterAddressField.getAddress()));
                }
            }

            if (!myCopyEthDcnIface.getNetmask().isEmpty())
            {
                myRouterNetmaskSpinner.setValue(myCopyEthDcnIface.getNetmask().getBits());
            }
            else
            {   // set some meaningful default value
                if (ModelHelper.isIHspaRel3SupportedAndOn(
                        myModelRoot.getModelGroup(DcnModelGroup.class)) &&
                        myControl.isInCommissioningWizard())
                {
                    myRouterNetmaskSpinner.setValue(24);
                    myCopyEthDcnIface.setNetmask(SubnetMask.getByBits(24));
                }
            }

            updateMandatoryStateOfTransportInterface();

            // This visibility is overwritten a few lines below, where every component in this list
            // is set visible.
            for (JComponent component : myDualIubIpIubComponents)
            {
                component.setVisible(isDualIubIpMode());
            }

            // We have negated eth overhead inclusion i.e.
            // myRouterEthOverheadInclusionCheckbox.isSelected() == true
            // means model field upperLayerShaping == false
            myRouterEthOverheadInclusionCheckbox.setSelected(!myCopyEthDcnIface.
                     isUpperLayerShaping());

            // Show Address panel
            myRouterAddressField.setVisible(true);
            myRouterNetmaskSpinner.setVisible(true);
            for (JComponent component : myDualIubIpIubComponents)
            {
                component.setVisible(true);
            }
            myBtsBandwidthLabel.setVisible(true);
            myBtsBandwidthLimitsLabel.setVisible(true);
            myRouterTrsEthInterfaceLabel.setVisible(true);
            myRouterIpAddressLabel.setVisible(true);
            mySlashLabel.setVisible(true);
            myBtsBandwidthUnitLabel.setVisible(true);
            myRouterAddressModifiedLabel.setVisible(true);
            myRouterNetmaskModifiedLabel.setVisible(true);
            myRouterBandwidthModifiedLabel.setVisible(true);
            myRouterEthOverheadModifiedLabel.setVisible(true);
            myRouterEthOverheadInclusionCheckbox.setVisible(true);

            // Set the correct bandwidth spinner visible dependant whether Giga Ethernet used
            if (myControl.isGigaEthernet())
            {
                myRouterBandwidthSpinner100.setVisible(false);
                myRouterBandwidthSpinner = myRouterBandwidthSpinner1000;
                updateBandwidthRangeLabel(1000000000L);
            }
            else
            {
                myRouterBandwidthSpinner1000.setVisible(false);
                myRouterBandwidthSpinner = myRouterBandwidthSpinner100;
                updateBandwidthRangeLabel(ROUTER_ETH_IF_BANDWIDTH_MAX);
            }

            myRouterBandwidthSpinner.setVisible(true);
            myBtsBandwidthLabel.setLabelFor(myRouterBandwidthSpinner);

            // A bandwidth of 0 or less is not loaded, so the spinner keeps its previous value.
            if (myCopyEthDcnIface.getShapedBandwidth() > 0)
            {
                myRouterBandwidthSpinner.setValue(myCopyEthDcnIface.getShapedBandwidth());
            }
            myQualityOfServiceLabel.setVisible(true);

            // Show bandwidth and eth overhead elements
            myBandwidthPanel.setVisible(true);
            myEthOverheadPanel.setVisible(true);
        }
    }

    private void setUsedModelToNatAddressPart()
    {
        if(isDualIubIpMode() && !FlagManager.isIpInterfacesViewSupported())
        {
            if (!myCopyIpNe.getNatAddress().isEmpty())
            {
                myNatAddressField.setAddress(myCopyIpNe.getNatAddress().toString());
            }
            myNatIpAddressLabel.setVisible(true);
            myNatAddressModifiedLabel.setVisible(true);
            myNatAddressField.setVisible(true);
        }
        else
        {
            myNatIpAddressLabel.setVisible(false);
            myNatAddressModifiedLabel.setVisible(false);
            myNatAddressField.setVisible(false);
        }
    }

    private void setUsedModelToVlanPart()
    {
        if (isVlanConfPartVisible())
        {
            boolean use = myCopyEthDcnIface.isVlanMappingInUse();
            myTrafficTypeSettingsTable.setTableColumnProperties(3,
                    true, use, true);

            myVlanMappingInUsePanel.setVisible(true);
            myVlanIdLabel.setVisible(true);
            myVlanIdPanel.setVisible(true);

            // A negative id means none is set. A valid id is remembered for
            // vlanMappingInUseChanged to restore.
            if (myCopyEthDcnIface.getVlanId() >= 0)
            {
                // We have to remember the old vlan id if using field is changed
                myCopyVlanId = myCopyEthDcnIface.getVlanId();
                myVlanIdField.setValue((long) myCopyEthDcnIface.getVlanId());
            }
            myVlanMappingInUseCheckBox.setSelected(use);
            myVlanIdField.setEnabled(use);
        }
        else
        {
            if (FlagManager.isVlanSupported())
            {
                // Show the VLAN priority column
                myTrafficTypeSettingsTable.setTableColumnProperties(3,
                        true, true, true);
            }
            else
            {
                myTrafficTypeSettingsTable.setTableColumnProperties(3,
                        false, false, true);
            }

            myVlanMappingInUsePanel.setVisible(false);
            myVlanIdLabel.setVisible(false);
            myVlanIdPanel.setVisible(false);
        }
    }

    private void setUsedModelToTrafficTypesettingsTablePart()
    {
        // The IP IUB order must be refreshed before it is picked, because CES availability depends
        // on the current hardware.
        updateTraffTypeOrderIpIub();
        // Get the correct traffic type order according to transport mode
        myTrafficTypes = getTrafficTypeOrder();

        // Set the traffic order for the table
        myTrafficTypeSettingsTable.setTrafficTypeOrder(myTrafficTypes);
        // Need to init table before pick up table's data from IP-NE
        initTrafficTypeSettingsTable();

        // Fill the table
        myTrafficTypeSettingsTable.setUsedModel(myCopyIpNe);
    }

    private boolean isTopUsed()
    {
        HwModelGroup hwModelGroup = myModelRoot.getModelGroup(HwModelGroup.class);

        for (Unit unit : (List<Unit>) (List) hwModelGroup.getUnits())
        {
            // The setting is read for every unit but does not depend on the unit, so when it is
            // false this always returns false.
            if (myControl.getMainControl().getSettings().get("TopSupported", true))
            {
                if ((unit.getActualType() == 16) ||
                        (unit.getActualType() == 20) ||
                        (unit.getActualType() == 18) ||
                        (unit.getActualType() == 21) ||
                        (unit.getActualType() == 19) ||
                        (unit.getActualType() == 22)
                        )
                {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFtfbUnitUsed()
    {
        HwModelGroup hwModelGroup = myModelRoot.getModelGroup(HwModelGroup.class);

        for (Unit unit : (List<Unit>) (List) hwModelGroup.getUnits())
        {
            if (unit.getActualType() == 19
                    || unit.getActualType() == 22)
            {
                return true;
            }
        }
        return false;
    }

    public boolean validateChanges(boolean showBalloon, JComponent component)
    {
        // The component is stored for the pseudowire DSCP balloon, which the one-argument overload
        // cannot pass in.
        myComponentForShowBalloon = component;
        return validateChanges(showBalloon);
    }
}
