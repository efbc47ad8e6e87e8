/*
 * Builds and drives an editable property panel for one Ethernet IP interface model object
 * (EthernetDcnIface) and keeps the panel's fields and the model in step. The constructor stores
 * the controller, model root and main control, then runs the base buildUI and init.
 * buildContentArea creates every UiField and lets the subclass's addUIComponents place the fields
 * it needs, one grid row at a time through myGridY. Each field gets a UiFieldAdapter: setUsedModel
 * copies model values into the field, mapFieldToModel sends an edit to a *Changed method, and
 * validate checks it. Each *Changed method writes the model, hides balloon help and reports to the
 * controller through viewEditedNotify. setEditingEnabled recomputes which fields are enabled, and
 * their tooltips, from the product type (isWnProduct or isLnProduct), the traffic path shaping,
 * CES over PSN and QoS.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.util.UiField;
import com.nokia.em.bts.trs.gui.util.UiFieldAdapter;
import com.nokia.em.bts.trs.gui.util.UiFieldGroup;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface.BfdType;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface.TrafficPathShaping;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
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
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.NumberRangeValidator;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base class for Ip Interface properties panel.
 */
public abstract class IpInterfacesPropertyView extends ViewBase implements KeyEventDispatcher {
    /** for ui fields */
    public static final int EMPTY_VALUE = -1;

    /**
     * Decimal count passed to the bandwidth spinner, both as its decimals argument and as its last
     * argument, and used for the read-only bandwidth-after-CES field.
     */
    protected static final int BANDWIDTH_DECIMALS = 6;

    /**
     * Upper bound of the bandwidth spinner. bandwidthChanged also writes this value into the model
     * when the field is empty, instead of EMPTY_VALUE.
     */
    protected static final long BANDWIDTH_MAX = 100000000;

    /**
     * Lower bound of the bandwidth spinner. The bandwidth adapter's setUsedModel leaves the field
     * unset for any model value below this bound.
     */
    protected static final long BANDWIDTH_MIN = 500000;

    /**
     * Step of one spinner click on the bandwidth field.
     */
    protected static final long BANDWIDTH_STEP = 100000;

    protected static final String ETH_BANDWIDTH_LABEL = "IpInterfacesPropertyView.Bandwidth";

    protected static final String ETH_INCORRECT_VLAN_ID =
        "IpInterfacesPropertyView.IncorrectVlanIdEthAddress";

    protected static final String ETH_MBITSS_LABEL = "IpInterfacesPropertyView.Mbits";

    /**
     * Decimal count passed to the committed information rate spinner, both as its decimals
     * argument and as its last argument.
     */
    protected static final int COMMITTED_INFORMATION_RATE_DECIMALS = 6;

    /**
     * Upper bound of the committed information rate. The adapter's setUsedModel checks model
     * values against these constants directly, not against the field's own limits.
     */
    protected static final long COMMITTED_INFORMATION_RATE_MAX = 1000000000;

    /**
     * A minimum of zero makes 0 a legal value, which cesOverPsnChanged writes into an empty field
     * when CES over PSN is switched on.
     */
    protected static final long COMMITTED_INFORMATION_RATE_MIN = 0;

    /**
     * Spinner increment for the committed information rate.
     */
    protected static final long COMMITTED_INFORMATION_RATE_STEP = 100000;

    /**
     * Resource key for the label of the interface address field.
     */
    private static final String ETH_ADDRESS_LABEL = "IpInterfacesPropertyView.Address";

    protected static final String ETH_COMMITTED_INFORMATION_RATE_LABEL =
        "IpInterfacesPropertyView.CommittedInformationRate";

    private static final String ETH_CES_OVER_PSN_HEADER =
        "IpInterfacesPropertyView.IncorrectCesOverPsnBalloonHeader";

    private static final String ETH_ENABLE_QOS_HEADER =
        "IpInterfacesPropertyView.IncorrectEnableQosBalloonHeader";

    private static final String ETH_ENABLE_QOS_WARNING_LN =
        "IpInterfacesPropertyView.IncorrectEnableQosBalloonWarningLn";

    /**
     * Warning chosen by showCESoverPSNError in every case except the one that selects the no-CES
     * warning below.
     */
    private static final String ETH_CES_OVER_PSN_WARNING_WN=
        "IpInterfacesPropertyView.IncorrectCesOverPsnBalloonWarningWn";

    /**
     * Warning chosen by showCESoverPSNError when the QoS count equals MAX_INTERFACES_ALLOWED_WN
     * and fewer than one interface is in use.
     */
    private static final String ETH_NO_CES_OVER_PSN_WARNING_WN=
        "IpInterfacesPropertyView.NoCesOverPsnBalloonWarningWn";

    /**
     * Enable-QoS warning shown on WN products; showEnableQosError replaces it with the LN key when
     * isLnProduct is true.
     */
    private static final String ETH_ENABLE_QOS_WARNING_WN=
        "IpInterfacesPropertyView.IncorrectEnableQosBalloonWarningWn";

    /** Key for resource bundle lookup */
    private static final String ETH_ID_CONFLICT_HEADER =
        "IpInterfacesPropertyView.IncorrectVlanIdBalloonHeader";

    /** Key for resource bundle lookup */
    private static final String ETH_ID_CONFLICT_WARNING =
        "IpInterfacesPropertyView.IncorrectVlanIdBalloonWarning";

    /**
     * Resource key for the label of the VLAN ID field.
     */
    private static final String ETH_ID_LABEL = "IpInterfacesPropertyView.VlanIdLabel";

    /**
     * Highest VLAN ID the field accepts. The VLAN adapter's setUsedModel leaves the field blank
     * for model values outside 0..4094, including EMPTY_VALUE.
     */
    private static final long ETH_ID_MAX = 4094;

    private static final long ETH_ID_MIN = 0;

    /** for ui fields */
    private static final String ETH_MS_LABEL = "IpInterfacesPropertyView.ms";

    /** for ui fields */
    private static final String ETH_OCTETS_LABEL = "IpInterfacesPropertyView.Octets";

    private static final String ETH_SHAPER_BURST_SIZE_LABEL =
        "IpInterfacesPropertyView.ShaperBurstSize";

    protected static final String ETH_SHAPER_INFORMATION_RATE_LABEL =
        "IpInterfacesPropertyView.ShaperInformationRate";

    private static final String ETH_TOTAL_SHAPER_BURST_SIZE_LABEL =
        "IpInterfacesPropertyView.TotalShaperBurstSize";

    protected static final String ETH_TOTAL_SHAPER_INFORMATION_RATE_LABEL =
        "IpInterfacesPropertyView.TotalShaperInformationRate";

    private static final String ETH_WFQ_LABEL =
        "IpInterfacesPropertyView.WFQSchedulerQueueWeight";

    private static final String BW_AFTER_CESOPSN_LABEL =
        "IpInterfacesPropertyView.BandwidthAfterCesOverPsn";

    /**
     * Smallest netmask length the spinner accepts. initNetMaskAndSpin ignores model masks outside
     * 1..30, so a /32 mask in the model leaves the spinner unchanged.
     */
    private static final int NETMASK_SPINNER_MINIMUM = 1;

    /**
     * Top of the range that the BFD UDP source port document and validator enforce.
     */
    private static final int MAX_BFD_UDP_SOURCE_PORT = 65535;

    /**
     * Bottom of the BFD UDP source port range. The per-type default ports, 3784 and 4784, lie
     * below it and pass only through the exemption in the port validator.
     */
    private static final int MIN_BFD_UDP_SOURCE_PORT = 49152;

    /**
     * Largest netmask length the spinner accepts; see the minimum above.
     */
    private static final int NETMASK_SPINNER_MAXIMUM = 30;

    /**
     * Upper limit shared by the shaper burst size field and the total shaper burst size field.
     */
    private static final long SHAPER_BURST_SIZE_MAX = 2000000;

    /**
     * Lower limit shared by both burst size fields.
     */
    private static final long SHAPER_BURST_SIZE_MIN = 1522;

    /**
     * Decimal count passed to the shaper information rate spinner. The last argument of that
     * spinner is BANDWIDTH_DECIMALS, which has the same value.
     */
    protected static final int SHAPER_INFORMATION_RATE_DECIMALS = 6;

    /**
     * Upper bound of the shaper information rate. shaperInformationRateChanged writes this value
     * into the model when the field is left empty.
     */
    protected static final long SHAPER_INFORMATION_RATE_MAX = 1000000000;

    protected static final long SHAPER_INFORMATION_RATE_MIN = 100000;

    protected static final long SHAPER_INFORMATION_RATE_STEP = 100000;

    /**
     * Static array shared by every instance and by both interval combos. It is filled once by the
     * static initializer below.
     */
    private static Integer[] theIntervalValues = new Integer[10];

    /**
     * Static list of detection multiplier choices, filled once by the static initializer and
     * offered by the detection multiplier combo.
     */
    private static Integer[] theMultiplierValues;

    /**
     * Decimal count used for both decimal arguments of the total shaper information rate spinner.
     */
    protected static final int TOTAL_SHAPER_INFORMATION_RATE_DECIMALS = 6;

    /**
     * Upper bound of the total shaper information rate. totalShaperInformationRateChanged writes
     * this value into the model when the field is empty.
     */
    protected static final long TOTAL_SHAPER_INFORMATION_RATE_MAX = 1000000000;

    /**
     * Lower bound of the total shaper rate when isWnProduct is true. For example, on a WN product
     * the spinner starts at 100000; otherwise the _LTE value of 500000 is used.
     */
    protected static final long TOTAL_SHAPER_INFORMATION_RATE_MIN = 100000;

    /**
     * Lower bound of the total shaper rate that createUiComponents uses when the product is not
     * WN.
     */
    protected static final long TOTAL_SHAPER_INFORMATION_RATE_MIN_LTE = 500000;

    protected static final long TOTAL_SHAPER_INFORMATION_RATE_STEP = 100000;

    /**
     * Upper limit of the WFQ scheduler queue weight. The WFQ adapter's setUsedModel shows only
     * model weights within 1..10000.
     */
    private static final long WFQ_MAX = 10000;

    private static final long WFQ_MIN = 1;

    /** for ui fields */
    private static String ADDRESS_INFO;

    /**
     * Controller of this view. dispose sets it to null, so no adapter or handler may run after
     * disposal.
     */
    protected IpInterfacesPropertyControl myControl;

    /** the model we are using */
    protected EthernetDcnIface myEthernetInterface;

    /**
     * Source of the product checks (isWnProduct, isLnProduct) that decide which fields are
     * validated, enabled and built, and of the model root used for hardware lookups.
     */
    protected EmMainControl myMainControl;

    /** the model we are using */
    protected ModelRoot myModelRoot;

    /**
     * Tooltip for BFD fields that are disabled because their session is not in use. init loads it
     * only for WN products; on other products it stays null, so those tooltips are cleared
     * instead.
     */
    private String myBfdNotInUseText;

    /** for ui fields */
    private PPanel myContentArea;

    /** for ui fields */
    private int myGridY;

    /**
     * Address validator. initIpAddressValidator creates and fills it, and validateIpAddress and
     * validateBfd need it, so it must be initialized before they run.
     */
    private IpAddressValidator myIpAddressValidator;

    /** for ui fields */
    protected UiField myActiveInterfaceField;

    /** for ui fields */
    protected UiField myAddressField;

    /** for ui fields */
    protected UiField myBandwidthField;

    /** for ui fields */
    protected UiField myBfd1DestAddressField;

    /** for ui fields */
    protected UiField myBfd1EnableFaultsCheckBox;

    /** for ui fields */
    protected UiField myBfd1InUseCheckBox;

    /** for ui fields */
    protected UiField myBfd2DestAddressField;

    /** for ui fields */
    protected UiField myBfd2EnableFaultsCheckBox;

    /** for ui fields */
    protected UiField myBfd2InUseCheckBox;

    /** for ui fields */
    protected UiField myBfdTypeCombo;

    /** for ui fields */
    protected UiField myBfdUdpPortField;

    /** for ui fields */
    protected UiField myCommittedInformationRateField;

    /**
     * Combo offering the BFD detection multipliers from theMultiplierValues.
     */
    protected UiField myDetectionMultiplierCombo;

    /** for ui fields */
    protected UiField myIncludeEthernetOverheadUi;

    /** for ui fields */
    protected UiField myMinRxIntervalCombo;

    /** for ui fields */
    protected UiField myMinTxIntervalCombo;

    /** for ui fields */
    protected UiField myMtuUi;

    /**
     * CES over PSN checkbox. Its selection disables the committed information rate, the QoS
     * checkbox and the shaper rate and burst fields.
     */
    protected UiField myCESoverPSNCheckBoxField;

    /**
     * Read-only display of the bandwidth left after CES over PSN, recomputed by
     * getBwAfterCesOverPsn whenever bandwidth, total shaper rate or shaping mode change.
     */
    protected UiField myBandwidthAfterCesOverPsnReadonlyField;

    /**
     * Enable-QoS checkbox. It stays disabled while the address or netmask is empty, and on WN
     * products also while CES over PSN is active.
     */
    protected UiField myQOSCheckBoxField;

    /** for ui fields */
    protected UiField myShaperBurstSizeField;

    /** for ui fields */
    protected UiField myShaperInformationRateField;

    /** for ui fields */
    protected UiField myTotalShaperBurstSizeField;

    /** for ui fields */
    protected UiField myTotalShaperInformationRateField;

    /** for ui fields */
    protected UiField myTrafficPathShapingField;

    /** Group of all UI fields of this view */
    protected UiFieldGroup myUIFieldGroup;

    /** for ui fields */
    protected UiField myVlanIdField;

    /**
     * WFQ scheduler queue weight field. On LN products isApplyAllowed checks it together with MTU.
     */
    protected UiField myWFQField;

    /**
     * Created only when FlagManager.isProxyArpSupported is true, which is why setUsedModel tests
     * it for null. actionPerformed recognizes it as the source of proxy ARP clicks.
     */
    private JButton myProxyARPButton;

    /**
     * Panel with the licence information text. addLicenceUI creates it; while it is null,
     * setLicenceMessageVisible does nothing.
     */
    private PPanel myLicencePanel;

    /**
     * Empty placeholder that addLicenceUI places in the same grid cell as the licence panel. It is
     * shown whenever the panel is hidden, so the row keeps its place in the layout.
     */
    private Component myLicencePanelReplacer = new JPanel( null );

    // BFD intervals 500..5000 ms and detection multipliers 2..10
    static {
        int interval = 500;
        for ( int i = 0; i < 10; i++ ) {
            theIntervalValues[ i ] = interval;
            interval += 500;
        }

        theMultiplierValues = new Integer[ 9 ];
        for ( int i = 0; i < 9; i++ ) {
            theMultiplierValues[ i ] = i + 2;
        }
    }

    /**
     * Creates the IP interface property view
     *
     * @param control ethernet interface  property controller
     * @param modelRoot model root
     * @param mainControl main control
     */
    public IpInterfacesPropertyView( IpInterfacesPropertyControl control,
            ModelRoot modelRoot, EmMainControl mainControl ) {
        // The base view receives the controller first; the fields below are assigned only after
        // the super call returns.
        super( control );

        myControl = control;
        myModelRoot = modelRoot;
        myMainControl = mainControl;

        // Builds the panel and then init loads the resource texts and, for WN products, the BFD
        // not-in-use tooltip.
        buildUI();
        init();
    }

    /**
     * Clears content of UI components
     */
    @Override
    public void clear() {
        // Action processing is switched off before the fields are cleared. Every adapter reports
        // this view's flag from isProcessActionsEnabled, so the blanking is not taken for a user
        // edit.
        setProcessActions( false );
        myUIFieldGroup.clear();
        GuiHelper.hideBalloonHelp();
    }

    /**
     * Cancels the pending request on ESC key while the approval bar is showing
     */
    @Override
    public boolean dispatchKeyEvent( final KeyEvent event ) {
        // Returning false lets other dispatchers handle the key. Nothing is intercepted while
        // actions are off, the view is hidden, or the controller is not active.
        if ( !isProcessActionsEnabled() || !isVisible() || !myControl.isControllerActive() ) {
            return false;
        }

        JFrame frame =
            PoseidonRuntime.getRuntime().getService( UserInterface.class )
                .getFrame();

        // Only an unconsumed KEY_PRESSED event, arriving while the application's main frame has
        // focus, is examined.
        if ( !event.isConsumed() ) {
            switch ( event.getID() ) {
            case KeyEvent.KEY_PRESSED:
                if ( frame.isFocused() ) {
                    switch ( event.getKeyCode() ) {
                    case KeyEvent.VK_ESCAPE:

                        // ESC cancels the pending request only while the approval bar from the
                        // base view is on screen. Returning true consumes the key; otherwise it
                        // falls through to return false.
                        if ( myApprovalBar.isShowing() ) {
                            cancelRequest();
                            return true;
                        }

                        break;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void dispose() {
        // clear runs first so that balloons are hidden and action processing is off before the
        // field group is disposed. The controller reference is dropped last, just before the base
        // view disposes.
        clear();
        myUIFieldGroup.dispose();

        myControl = null;

        super.dispose();
    }

    /**
     * Decides whether Apply may be pressed by ANDing the validity of the editable fields; fail
     * holds 1 while all checks pass. For example, on a WN product with BFD session 1 selected and
     * no destination address, the result is false.
     */
    public boolean isApplyAllowed() {
        int fail = 0;

        boolean doEnableApply;

        // A disabled address field is not checked. When it is enabled, both the address and its
        // netmask must be neither invalid nor missing.
        if ( myAddressField.isEnabled() ) {
            doEnableApply = !myAddressField.isInvalidOrMissing()
                    && !myAddressField.getNetmask().isInvalidOrMissing();
        } else {
            doEnableApply = true;
        }

        /* get the AND of the validity of all editable fields */
        if ( doEnableApply && ( !myVlanIdField.isEnabled() || !myVlanIdField.isInvalidOrMissing() )
                && !myShaperInformationRateField.isInvalidOrMissing()
                && !myShaperBurstSizeField.isInvalidOrMissing()
                && !myTotalShaperInformationRateField.isInvalidOrMissing()
                && !myTotalShaperBurstSizeField.isInvalidOrMissing() ) {
            fail = 1;
        }
        // WN products also require the BFD destination addresses of selected sessions, the UDP
        // port while its field is enabled, the bandwidth and the committed information rate.
        if ( ( fail == 1 ) && myMainControl.isWnProduct() ) {
            if ( ( myBfd1InUseCheckBox.isSelected() && myBfd1DestAddressField.isInvalidOrMissing() )
                    || ( myBfd2InUseCheckBox.isSelected() && myBfd2DestAddressField
                            .isInvalidOrMissing() )
                    || ( myBfdUdpPortField.isEnabled() && myBfdUdpPortField.isInvalidOrMissing() )
                    || ( myBandwidthField.isInvalidOrMissing() ) || ( myCommittedInformationRateField
                    .isInvalidOrMissing() ) ) {
                fail = 0;
            }
        } else if ( ( fail == 1 ) && myMainControl.isLnProduct() ) {
            if ( myWFQField.isInvalidOrMissing() || myMtuUi.isInvalidOrMissing() ) {
                fail = 0;
            }
        }

        if ( fail == 1 ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enables or disables editing of the fields
     *
     * @param editable true if components should be editable
     */
    @Override
    public void setEditingEnabled( boolean editable ) {
        String useTooltip = null;// Set to null by default (unless other tooltip is needed)

        // qosOn is set when either the address or the netmask is empty. It then keeps the QoS
        // checkbox disabled in both product branches below.
        boolean qosOn = false;

        myActiveInterfaceField.setEnabled( editable );

        setVlanIdEnabled( editable );

        setIpAddressEnabled( editable );

        myWFQField.setEnabled( editable );
        myIncludeEthernetOverheadUi.setEnabled( editable );
        myMtuUi.setEnabled( editable );

        if ( myAddressField.isEmpty() || myAddressField.getNetmask().isEmpty() ) {
            qosOn = true;
        }

        // The BFD, bandwidth and CES over PSN controls exist only on WN products, so they are
        // enabled and given tooltips only there.
        if ( myMainControl.isWnProduct() ) {
            setBfdEnabled( editable );
            myBandwidthField.setEnabled( editable );

            // The CES checkbox is enabled only when the controller supports CES over PSN and QoS
            // is not selected. The two features exclude each other, as enableQOSChanged also
            // enforces.
            if ( myControl.isCesOverPsnSupported() ) {
                myCESoverPSNCheckBoxField.setEnabled( editable && !myQOSCheckBoxField.isSelected() );
            }

            // Tooltip for CesOverPsnCheckBox
            myCESoverPSNCheckBoxField.setToolTipText( myQOSCheckBoxField.isSelected() ? myResourceBundle
                    .getString( "IpInterfacesPropertyView.CesOverPsnWithQosInUse_Tooltip_Text" )
                    : null );

            // CES counts as active only if it is both selected and supported. While it is active,
            // the committed information rate and QoS checkbox are disabled.
            boolean cesOverPsnControlOn =
                myCESoverPSNCheckBoxField.isSelected() && myControl.isCesOverPsnSupported();

            myCommittedInformationRateField.setEnabled( editable && !cesOverPsnControlOn );
            myQOSCheckBoxField.setEnabled( !qosOn && editable && !cesOverPsnControlOn );

            if ( myCESoverPSNCheckBoxField.isSelected() ) {
                useTooltip =
                    myResourceBundle
                        .getString( "IpInterfacesPropertyView.CesOverPsn_Tooltip_Text" );
            }

            // Tooltips for other fields dependant on CES over PSN
            myCommittedInformationRateField.setToolTipText( useTooltip );
            myQOSCheckBoxField.setToolTipText( useTooltip );
        }
        // The bandwidth enable set above is not final: setShaperFieldsInUse, called at the end,
        // overrides it for WFQ shaping. It also overrides the shaper and total shaper enables.
        myTrafficPathShapingField.setEnabled( editable );
        // On LN products the QoS checkbox depends only on editability and on the address and
        // netmask being present.
        if ( myMainControl.isLnProduct() ) {
            myQOSCheckBoxField.setEnabled( !qosOn && editable );
        }
        setShaperFieldsInUse( editable );
        setIncludeEthernetOverheadInUse( editable );
    }

    /**
     * Sets the interface used by this view.
     *
     * @param ethernetInterface interface to use
     */
    public void setUsedModel( EthernetDcnIface ethernetInterface ) {
        // The model is stored before the push because every adapter's setUsedModel reads
        // myEthernetInterface rather than its model argument.
        myEthernetInterface = ethernetInterface;

        // Action processing is off while the group copies model values into fields, so setting
        // them does not write back through mapFieldToModel or notify the controller. It is
        // switched on again afterwards.
        setProcessActions( false );
        myUIFieldGroup.setUsedModel( myEthernetInterface );
        setProcessActions( true );

        if ( myProxyARPButton != null ) {
            // The proxy ARP button is shown only when the network element's transport mode is
            // IUB_IP.
            myProxyARPButton.setVisible( myControl.myDcnModelGroup.getIpNe().getTransportMode() ==
                IpNe.TransportMode.IUB_IP );

            String tooltip =
                myResourceBundle.getString( "IpInterfacesPropertyView.ProxyARPAction_ToolTipText" );

            // The button is enabled only when a BTS subnet address and netmask are configured.
            // When it is disabled, the tooltip explains why instead of describing the action.
            boolean isEnabled =
                isBtsSubnetInterfaceConfigured( false, myModelRoot
                    .getModelGroup( DcnModelGroup.class ) );

            if ( !isEnabled ) {
                tooltip =
                    myResourceBundle
                        .getString( "IpInterfacesPropertyView.ProxyARPDisabled_TooltipText" );
            }

            myProxyARPButton.setToolTipText( tooltip );
            myProxyARPButton.setEnabled( isEnabled );
        }
    }

    /**
     * Returns the isEnabled argument unless the subnet info has both a public address and a
     * netmask, in which case it returns true. WN products read the IpInfo named "TrsIpInfo";
     * others read "BtsSubnetIpInfo". A missing IpInfo keeps the default.
     */
    private boolean isBtsSubnetInterfaceConfigured( boolean isEnabled, DcnModelGroup dcnModelGroup ) {
        // enabled if the subnet is configured
        if ( myControl.getMainControl().isWnProduct() ) {
            IpInfo btsSubnetIpInfo = dcnModelGroup.findIpInfo( "TrsIpInfo" );
            if ( btsSubnetIpInfo != null ) {
                IpAddress btsSubnetIpAddress =
                    btsSubnetIpInfo.getPublicIpAddress();
                SubnetMask bTSubnetMask = btsSubnetIpInfo.getNetmask();

                if ( !btsSubnetIpAddress.isEmpty() && !bTSubnetMask.isEmpty() ) {
                    isEnabled = true;
                } // btsSubnet must not be empty
            }
        } else {
            IpInfo btsSubnetIpInfo = dcnModelGroup.findIpInfo( "BtsSubnetIpInfo" );
            if ( btsSubnetIpInfo != null ) {
                IpAddress ipAddressBtsSubnet =
                    btsSubnetIpInfo.getPublicIpAddress();
                SubnetMask subnetMaskBtsSubnet = btsSubnetIpInfo.getNetmask();

                if ( !ipAddressBtsSubnet.isEmpty() && !subnetMaskBtsSubnet.isEmpty() ) {
                    isEnabled = true;
                } // btsSubnet must not be empty
            }
        }

        return isEnabled;
    }


    /**
     * Shows that Circuit Emulation Services Over PSN feature is incorrectly configured.
     *
     * @param where the field for which the error may appear.
     */
    public void showCESoverPSNError( JComponent where, int qosNum, int qosInUse ) {
        // Picks one of two warnings. For example, when qosNum equals MAX_INTERFACES_ALLOWED_WN and
        // qosInUse is 0, the no-CES-over-PSN warning is shown; any other combination shows the
        // general CES over PSN warning.
        String header =
        myResourceBundle.getString( "IpInterfacesPropertyView.IncorrectCesOverPsnBalloonHeader" );
        String info = "";
        String warning;
        if( (qosNum == IpInterfacesConfigurationView.MAX_INTERFACES_ALLOWED_WN) && (qosInUse < 1) ) {
            warning = myResourceBundle.getString( ETH_NO_CES_OVER_PSN_WARNING_WN );
        }
        else{
            warning = myResourceBundle.getString( ETH_CES_OVER_PSN_WARNING_WN );
        }
        GuiHelper.showBalloonHelp( where, getParentFrame(), myResourceBundle, warning, info );
    }

    /**
     * Shows that Disable QoS feature is incorrectly configured.
     *
     * @param where the field for which the error may appear.
     */
    public void showDisableQosError( JComponent where ) {
        String header =
        	myResourceBundle.getString( "IpInterfacesPropertyView.IncorrectEnableQosBalloonHeader" );
        String info =
        myResourceBundle.getString( "IpInterfacesPropertyView.IncorrectEnableQosBalloonWarningWn" );
        String warning;

        // The message pattern is filled with the largest number of interfaces allowed to have QoS
        // disabled, as reported by the configuration control.
        warning = MessageFormat.format( myResourceBundle.getString( "IpInterfacesPropertyView.IncorrectDisableQosMsg" ),
        		myControl.getIpInterfacesConfigurationControl().getMaxDisabledQosNum());
        GuiHelper.showBalloonHelp( where, getParentFrame(), myResourceBundle, warning, header );
    }

	/**
     * Shows that Enable QoS feature is incorrectly configured.
     *
     * @param where the field for which the error may appear.
     */
    public void showEnableQosError( JComponent where ) {
        String header =
        	myResourceBundle.getString( "IpInterfacesPropertyView.IncorrectEnableQosBalloonHeader" );
        String warning =
        myResourceBundle.getString( ETH_ENABLE_QOS_WARNING_WN );

        // LN products get their own enable-QoS warning in place of the WN text set above.
        if( myMainControl.isLnProduct()) {
        	warning =
        	myResourceBundle.getString( ETH_ENABLE_QOS_WARNING_LN );
        }
        GuiHelper.showBalloonHelp( where, getParentFrame(), myResourceBundle, warning, header );
    }


    /**
     * Shows ethernet interface configuration error
     *
     * @param vlanIdTextField - location of balloon
     */
	public void showEthInterfaceConfigurationError(JComponent vlanIdTextField) {
		// Shows a fixed header and warning about an incorrect Ethernet configuration, anchored at
		// the component passed in.
		String header = myResourceBundle.getString("IpInterfacesPropertyView.IncorrectEthConfigurationBalloonHeader");
		String warning = myResourceBundle.getString("IpInterfacesPropertyView.IncorrectEthConfigurationBalloonWarning");
		GuiHelper.showBalloonHelp(vlanIdTextField, getParentFrame(), myResourceBundle, warning, header);
	}


    /**
     * Updates the editable state of the fields.
     */
    @Override
    public void updateGuiState() {
        // Editing is enabled exactly when the controller allows modification; setEditingEnabled
        // then derives each field's state from it.
        setEditingEnabled( myControl.isModifyingAllowed() );
    }

    /**
     * Validates the pending changes.
     */
    public abstract boolean validateChanges( boolean showBalloons );

    /**
     * Like every add*UI method, this sets the adapter, registers the field in myUIFieldGroup and
     * places it on row myGridY, then advances myGridY. Calls must follow the row order wanted in
     * the panel.
     */
    protected void addActiveInterfaceUI() {
        myActiveInterfaceField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                ComboBoxValue comboBoxValue =
                    (ComboBoxValue) myActiveInterfaceField.getSelectedItem();

                // The placeholder entry, added first by setUsedModel, clears the active interface.
                // Any other entry carries the EthernetInterface to activate.
                if ( comboBoxValue != null && Helper.compareObjects( comboBoxValue.getObject(), "" ) ) {
                    myEthernetInterface.setActiveEthernetInterface( null );
                } else {
                    myEthernetInterface.setActiveEthernetInterface( (EthernetInterface) comboBoxValue
                        .getObject() );
                }

                GuiHelper.hideBalloonHelp();
                // The controller is told whether the active interface now differs from its
                // original value.
                myControl.viewEditedNotify( myControl.hasActiveInterfaceChanged() );
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // Rebuilds the list on every model push: a placeholder, then one entry per
                // EthernetInterface in the hardware model, labelled "EIF" plus its interface
                // number. For example, interface number 2 is listed as EIF2.
                PComboBox combo = (PComboBox) myActiveInterfaceField.getField();

                combo.removeAllItems();

                EthernetInterface activeEthIF =
                    (EthernetInterface) myEthernetInterface.getActiveEthernetInterface();

                combo.addItem( new ComboBoxValue( "", "" ) );

                ComboBoxValue item = new ComboBoxValue( "", "" );

                HwModelGroup hw = myMainControl.getModelRoot().getModelGroup( HwModelGroup.class );

                for ( Interface intf : (List<Interface>) (List) hw.getInterfaces() ) {
                    if ( intf instanceof EthernetInterface ) {
                        String ifNumber = "EIF" + ModelHelper.getIfNumber( intf );
                        ComboBoxValue newComboBoxvalue = new ComboBoxValue( ifNumber, intf );

                        combo.addItem( newComboBoxvalue );

                        // The entry equal to the model's active interface becomes the selection.
                        // If none matches, a fresh placeholder value is selected.
                        if ( intf.equals( activeEthIF ) ) {
                            item = newComboBoxvalue;
                        }

                    }
                }

                myActiveInterfaceField.setSelectedItem( item );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                // fail starts true and means valid. It turns false when another Ethernet DCN
                // interface has the same active Ethernet interface as this one, which makes the
                // selection a duplicate.
                boolean fail = true;

                for ( EthernetDcnIface ethernetDcnIface : (List<EthernetDcnIface>) (List) myModelRoot
                    .getModelGroup( DcnModelGroup.class ).getEthernetDcnIfaces() ) {
                    if ( ethernetDcnIface instanceof EthernetDcnIface &&
                        !ethernetDcnIface.equals( myEthernetInterface ) &&
                        ethernetDcnIface.getActiveEthernetInterface() != null &&
                        ethernetDcnIface.getActiveEthernetInterface().equals(
                            myEthernetInterface.getActiveEthernetInterface() ) ) {
                        fail = false;
                        break;
                    }
                }

                // On a conflict the balloon is anchored at the combo only when balloons are
                // requested; validation fails either way.
                if ( !fail ) {
                    if ( showBalloons ) {
                        String errorHeader =
                            myResourceBundle
                                .getString( "IpInterfacesPropertyView.IncorrectActiveInterfaceHeader" );

                        String errorWarning =
                            myResourceBundle
                                .getString( "IpInterfacesPropertyView.IncorrectActiveInterfaceWarning" );

                        GuiHelper.showBalloonHelp( myActiveInterfaceField.getField(),
                            getParentFrame(), myResourceBundle, errorWarning, errorHeader );
                    }

                    return false;
                }

                return fail;
            }
        } );

        myUIFieldGroup.add( myActiveInterfaceField );
        myActiveInterfaceField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addAddressUI( boolean hasInfoButton ) {
        myAddressField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                // Address edits go to addressChanged, which also refreshes the mandatory flag and
                // the QoS checkbox.
                addressChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // An empty model address is shown as IpAddress.EMPTY_ADDRESS.
                // updateAddressMandatory then decides from the model whether the field must be
                // filled.
                IpAddress address = myEthernetInterface.getPublicIpAddr();

                myAddressField.setAddress( !address.isEmpty() ? address.getAddress() : IpAddress.EMPTY_ADDRESS.getAddress() );
                updateAddressMandatory();
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                // The subclass hook validatePlainEthernetAddressAgainstVlanId runs first. The
                // address validator runs only if the hook passes and the model address is
                // non-empty, so a blank address passes here; isApplyAllowed catches a missing
                // mandatory address.
                boolean fail = true;

                // Test plumbing permission
                fail = validatePlainEthernetAddressAgainstVlanId( field, showBalloons );

                // Test value
                if ( fail && !myEthernetInterface.getPublicIpAddr().isEmpty() ) {
                    fail = validateIpAddress( getParentFrame(), showBalloons );
                }
                return fail;
            }
        } );

        myAddressField.getNetmask().setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                // Netmask edits go to netmaskChanged. The netmask adapter's validate always
                // passes; the address validator covers the mask.
                netmaskChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                SubnetMask address = myEthernetInterface.getNetmask();

                initNetMaskAndSpin( address );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
            	return true;
            }
        } );

        // The info label next to the address is shown only when the subclass asks for it.
        if ( hasInfoButton ) {
            myAddressField.getInfoLabel().setVisible( true );
        } else {
            myAddressField.getInfoLabel().setVisible( false );
        }

        myUIFieldGroup.add( myAddressField );
        myAddressField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addBandwidthUI() {
        myBandwidthField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                bandwidthChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // Only model values within the field's own limits are shown. Others, such as
                // values below BANDWIDTH_MIN, leave the field unset.
                int shapedBandwidth = myEthernetInterface.getShapedBandwidth();
                if ( shapedBandwidth >= (int) myBandwidthField.getMinValue() &&
                    shapedBandwidth <= (int) myBandwidthField.getMaxValue() ) {
                    myBandwidthField.setValue( shapedBandwidth );
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                        // The CAC check runs first. The CES over PSN bandwidth hook runs only on
                        // WN products whose hardware and DCN model support CES; the base hook
                        // always passes.
                        if ( ! ( validateBandwidthAgainstCAC( showBalloons ) ) ) { return false; }
                        if ( myMainControl.isWnProduct()
                            && ModelHelper.isCesSupportedUnit( myMainControl
                                .getModelRoot().getModelGroup( HwModelGroup.class ),
                                myMainControl.getModelRoot().getModelGroup(
                                    DcnModelGroup.class ) ) ) {
                            if ( !validateBandwidthCesOverPSN( getParentFrame(), showBalloons ) ) { return false; }
                        }
                        return true;
            }
        } );

        myUIFieldGroup.add( myBandwidthField );
        myBandwidthField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addBandwidthAfterCesOverPsnReadonlyField() {
        myBandwidthAfterCesOverPsnReadonlyField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                // read-only field, nothing to map
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // The field is visible only when the controller supports CES over PSN, and its
                // value is recomputed on every model push.
                myBandwidthAfterCesOverPsnReadonlyField.setVisible( myControl
                    .isCesOverPsnSupported() );
                myBandwidthAfterCesOverPsnReadonlyField.setValue( getBwAfterCesOverPsn() );

            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myBandwidthAfterCesOverPsnReadonlyField );
        myBandwidthAfterCesOverPsnReadonlyField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addProxyARP() {
        // The button exists only when proxy ARP is supported. The view itself is its action
        // listener, so clicks reach actionPerformed.
        if ( FlagManager.isProxyArpSupported() ) {
            myProxyARPButton = new JButton();
            myProxyARPButton.setName( "IpInterfacesPropertyView.ProxyARPAction" );
            myProxyARPButton.addActionListener( this );

            myContentArea.add( myProxyARPButton, new GridBagConstraints( 0, myGridY++, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 0 ),
                0, 0 ) );
        }
    }

    /**
     * Wires and lays out the two BFD sessions and their shared parameters. Each adapter's validate
     * always passes, because BFD addresses are checked separately by validateBfd.
     */
    protected void addBFDUI() {
        myBfd1InUseCheckBox.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                bfd1InUseChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                myBfd1InUseCheckBox.setSelected( myEthernetInterface.isBfdInUse() );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myBfd1InUseCheckBox );

        myBfd1DestAddressField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                bfd1DestAddressChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // An empty model BFD address leaves the session 1 field unset instead of showing
                // an empty address.
                if ( !myEthernetInterface.getBfdAddress().isEmpty() ) {
                    myBfd1DestAddressField.setAddress( myEthernetInterface.getBfdAddress()
                        .getAddress() );
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myBfd1DestAddressField );

        myBfd1EnableFaultsCheckBox.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                enableBfd1FaultsChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                myBfd1EnableFaultsCheckBox.setSelected( myEthernetInterface.isBfdFaultsEnabled() );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myBfd1EnableFaultsCheckBox );

        myBfd2InUseCheckBox.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                bfd2InUseChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                myBfd2InUseCheckBox.setSelected( myEthernetInterface.isBfd2InUse() );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myBfd2InUseCheckBox );

        myBfd2DestAddressField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                bfd2DestAddressChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // Session 2 tests its model address for null, while session 1 above tests it for
                // emptiness.
                if ( myEthernetInterface.getBfd2Address() != null ) {
                    myBfd2DestAddressField.setAddress( myEthernetInterface.getBfd2Address()
                        .getAddress() );
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myBfd2DestAddressField );

        myBfd2EnableFaultsCheckBox.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                enableBfd2FaultsChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                myBfd2EnableFaultsCheckBox.setSelected( myEthernetInterface.isBfd2FaultsEnabled() );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myBfd2EnableFaultsCheckBox );

        myBfdTypeCombo.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                bfdTypeChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                myBfdTypeCombo.setSelectedItem( convertBfdTypeToUiString( myEthernetInterface
                    .getBfdType() ) );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myBfdTypeCombo );

        myBfdUdpPortField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                bfdUdpPortChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // The limits label is updated for the model's BFD type before the port is shown. A
                // port of 0 or below, as written by bfdUdpPortChanged for an empty field, leaves
                // the field unset.
                updateBfdSourcePortRange( myEthernetInterface.getBfdType() );

                if ( myEthernetInterface.getBfdSourcePort() > 0 ) {
                    myBfdUdpPortField.setValue( myEthernetInterface.getBfdSourcePort() );
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myBfdUdpPortField );

        myMinTxIntervalCombo.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                minTxIntervalChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // The model's interval is selected directly. The combo lists the Integer values
                // 500 to 5000 from theIntervalValues.
                myMinTxIntervalCombo.setSelectedItem( myEthernetInterface
                    .getDesiredMinTxInterval() );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myMinTxIntervalCombo );

        myMinRxIntervalCombo.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                minRxIntervalChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                myMinRxIntervalCombo.setSelectedItem( myEthernetInterface
                    .getRequiredMinRxInterval() );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myMinRxIntervalCombo );

        myDetectionMultiplierCombo.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                detectMultiplierChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                myDetectionMultiplierCombo.setSelectedItem( myEthernetInterface
                    .getBfdDetectionMultiplier() );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myDetectionMultiplierCombo );

        // The document limits what can be typed. The validator below adds the range check with one
        // exemption for the type's default port.
        myBfdUdpPortField.setDocument( new IntegerDocument( MIN_BFD_UDP_SOURCE_PORT,
            MAX_BFD_UDP_SOURCE_PORT ) );
        myBfdUdpPortField.getTextField().addValidationListener(
            new NumberRangeValidator( MIN_BFD_UDP_SOURCE_PORT, MAX_BFD_UDP_SOURCE_PORT ) {
                @Override
                public void validate( PValidationEvent event ) throws PValidationException {
                    // The range check is skipped only when the entered value equals the default
                    // port of the current BFD type. For example, 4784 with MULTI_HOP is accepted
                    // though below 49152, but 3784 with MULTI_HOP is rejected.
                    if ( myEthernetInterface == null || myEthernetInterface.getBfdType() == null
                        || myBfdUdpPortField.isEmpty()
                        || myBfdUdpPortField.getValueAsLong().intValue() != getDefaultBfdSourcePort(
                            myEthernetInterface.getBfdType() ) ) {
                        super.validate( event );
                    }
                }
            } );

        myBfdUdpPortField.getTextField().setHorizontalAlignment( JTextField.RIGHT );
        myBfdUdpPortField.getTextField().setValidateOnFocusLost( true );

        // The BFD block is laid out with a local row counter because its rows use custom
        // constraints. myGridY is brought past the block at the end.
        int y = myGridY;

        PLabel titleLabel = new PLabel();
        titleLabel.setName( "IpInterfacesPropertyView.BfdTitleLabel" );
        titleLabel.setLabelType( ClientProperties.LABEL_TITLE );
        // gridwidth 0 is GridBagConstraints.REMAINDER, so the title spans the rest of its row.
        myContentArea.add( titleLabel, new GridBagConstraints( 0, y, 0, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 12, 12, 0, 0 ),
            0, 0 ) );
        y++;

        // The changed-marker label and the checkbox share a flow panel so they stay side by side
        // in one cell.
        PPanel bfd1InUsePanel = new PPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        bfd1InUsePanel.add( myBfd1InUseCheckBox.getModifiedLabel() );
        bfd1InUsePanel.add( myBfd1InUseCheckBox.getField() );
        myBfd1InUseCheckBox.addComponentToPanel( myContentArea, bfd1InUsePanel,
            new GridBagConstraints( 0, y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets( 12, 3, 0, 0 ), 0, 0 ) );
        y++;

        // Address rows use three columns: the label indented under its checkbox in column 0, the
        // modified marker in column 1, and the address field from column 2.
        myBfd1DestAddressField.addLabelToPanel( myContentArea, new GridBagConstraints( 0, y, 1, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets( 6, 24, 0, 3 ), 0, 0 ) );
        myBfd1DestAddressField.addModifiedLabelToPanel( myContentArea, new GridBagConstraints( 1,
            y, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 0,
                0, 0 ), 0, 0 ) );
        myBfd1DestAddressField.addFieldToPanel( myContentArea, new GridBagConstraints( 2, y, 2, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 0, 0, 0 ), 0,
            0 ) );
        y++;

        PPanel bfd1FaultsPanel = new PPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        bfd1FaultsPanel.add( myBfd1EnableFaultsCheckBox.getModifiedLabel() );
        bfd1FaultsPanel.add( myBfd1EnableFaultsCheckBox.getField() );
        myBfd1EnableFaultsCheckBox.addComponentToPanel( myContentArea, bfd1FaultsPanel,
            new GridBagConstraints( 0, y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets( 6, 15, 0, 0 ), 0, 0 ) );
        y++;

        PPanel bfd2InUsePanel = new PPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        bfd2InUsePanel.add( myBfd2InUseCheckBox.getModifiedLabel() );
        bfd2InUsePanel.add( myBfd2InUseCheckBox.getField() );
        myBfd2InUseCheckBox.addComponentToPanel( myContentArea, bfd2InUsePanel,
            new GridBagConstraints( 0, y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets( 6, 3, 0, 0 ), 0, 0 ) );
        y++;

        myBfd2DestAddressField.addLabelToPanel( myContentArea, new GridBagConstraints( 0, y, 1, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets( 6, 24, 0, 3 ), 0, 0 ) );
        myBfd2DestAddressField.addModifiedLabelToPanel( myContentArea, new GridBagConstraints( 1,
            y, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 0,
                0, 0 ), 0, 0 ) );
        myBfd2DestAddressField.addFieldToPanel( myContentArea, new GridBagConstraints( 2, y, 2, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 0, 0, 0 ), 0,
            0 ) );
        y++;

        PPanel bfd2FaultsPanel = new PPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        bfd2FaultsPanel.add( myBfd2EnableFaultsCheckBox.getModifiedLabel() );
        bfd2FaultsPanel.add( myBfd2EnableFaultsCheckBox.getField() );
        myBfd2EnableFaultsCheckBox.addComponentToPanel( myContentArea, bfd2FaultsPanel,
            new GridBagConstraints( 0, y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets( 6, 15, 0, 0 ), 0, 0 ) );
        y++;

        myBfdTypeCombo.addLabelToPanel( myContentArea, new GridBagConstraints( 0, y, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 3 ), 0, 0 ) );
        myBfdTypeCombo.addModifiedLabelToPanel( myContentArea, new GridBagConstraints( 1, y, 1, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets( 6, 0, 0, 0 ), 0, 0 ) );
        myBfdTypeCombo.addFieldToPanel( myContentArea, new GridBagConstraints( 2, y, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 0, 0, 0 ), 5, 0 ) );

        y++;

        myBfdUdpPortField.addLabelToPanel( myContentArea, new GridBagConstraints( 0, y, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 3 ), 0, 0 ) );
        myBfdUdpPortField.addModifiedLabelToPanel( myContentArea, new GridBagConstraints( 1, y, 1,
            1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets( 6, 0, 0, 0 ), 0, 0 ) );

        // Sets an initial limits label before any model is attached, using the MULTI_HOP default.
        // The text reads "(4784, 49152...65535)".
        updateBfdSourcePortRange( EthernetDcnIface.BfdType.MULTI_HOP );

        // The port field and its limits label share a small sub-panel placed from column 2.
        PPanel portPanel = new PPanel( new GridBagLayout() );
        GridBagConstraints constraints = new GridBagConstraints();
        portPanel.add( myBfdUdpPortField.getField(), constraints );
        constraints.gridx = 1;
        constraints.insets.left = 6;
        portPanel.add( myBfdUdpPortField.getLimitsLabel(), constraints );

        myBfdUdpPortField.addComponentToPanel( myContentArea, portPanel, new GridBagConstraints( 2,
            y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 0,
                0, 0 ), 0, 0 ) );

        y++;

        myMinTxIntervalCombo.addLabelToPanel( myContentArea, new GridBagConstraints( 0, y, 1, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 3 ),
            0, 0 ) );
        myMinTxIntervalCombo.addModifiedLabelToPanel( myContentArea, new GridBagConstraints( 1, y,
            2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets( 6, 0, 0, 0 ), 0, 0 ) );

        // The same sub-panel pattern pairs each interval combo with its ms unit label.
        portPanel = new PPanel( new GridBagLayout() );
        constraints = new GridBagConstraints();
        portPanel.add( myMinTxIntervalCombo.getField(), constraints );
        constraints.gridx = 1;
        constraints.insets.left = 6;
        portPanel.add( myMinTxIntervalCombo.getUnitLabel(), constraints );

        myMinTxIntervalCombo.addComponentToPanel( myContentArea, portPanel, new GridBagConstraints(
            2, y, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6,
                0, 0, 0 ), 0, 0 ) );

        y++;

        myMinRxIntervalCombo.addLabelToPanel( myContentArea, new GridBagConstraints( 0, y, 1, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 3 ),
            0, 0 ) );
        myMinRxIntervalCombo.addModifiedLabelToPanel( myContentArea, new GridBagConstraints( 1, y,
            2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets( 6, 0, 0, 0 ), 0, 0 ) );

        portPanel = new PPanel( new GridBagLayout() );
        constraints = new GridBagConstraints();
        portPanel.add( myMinRxIntervalCombo.getField(), constraints );
        constraints.gridx = 1;
        constraints.insets.left = 6;
        portPanel.add( myMinRxIntervalCombo.getUnitLabel(), constraints );

        myMinRxIntervalCombo.addComponentToPanel( myContentArea, portPanel, new GridBagConstraints(
            2, y, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6,
                0, 0, 0 ), 0, 0 ) );

        y++;

        myDetectionMultiplierCombo.addLabelToPanel( myContentArea, new GridBagConstraints( 0, y, 1,
            1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 3 ),
            0, 0 ) );
        myDetectionMultiplierCombo.addModifiedLabelToPanel( myContentArea, new GridBagConstraints(
            1, y, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6,
                0, 0, 0 ), 0, 0 ) );

        // This is a kind of a hack to enforce uniform combo field widths, as padding between fields is variable
        final Dimension detectMultiPreferredDimension =
            myDetectionMultiplierCombo.getField().getPreferredSize();
        // Only the width is copied from the Rx interval combo; the multiplier combo keeps its own
        // preferred height.
        myDetectionMultiplierCombo.getField().setPreferredSize(
            new Dimension( myMinRxIntervalCombo.getField().getPreferredSize().width,
                detectMultiPreferredDimension.height ) );

        // END of hack

        myDetectionMultiplierCombo.addFieldToPanel( myContentArea, new GridBagConstraints( 2, y, 2,
            1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 0, 0, 0 ),
            0, 0 ) );

        // Moves myGridY past the last BFD row, so the next add method places its field on the
        // following row.
        myGridY = y;
        myGridY++;
    }

    protected void addCommittedInformationRateUI() {
        myCommittedInformationRateField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                committedInformationRateChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                int committedInformationRate = myEthernetInterface.getCommittedInformationRate();
                if ( committedInformationRate >= COMMITTED_INFORMATION_RATE_MIN &&
                    committedInformationRate <= COMMITTED_INFORMATION_RATE_MAX ) {
                    myCommittedInformationRateField.setValue( committedInformationRate );
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                // The committed information rate is checked only outside the commissioning wizard;
                // in the wizard it always passes.
                if(!isCommissioning()) {
                    // Committed information rate validation
                    return checkCommittedInformationRates( showBalloons );
                }

                return true;
            }
        } );

        myUIFieldGroup.add( myCommittedInformationRateField );
        myCommittedInformationRateField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addCESoverPSNUI() {
        myCESoverPSNCheckBoxField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                cesOverPsnChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // The checkbox is hidden when the controller does not support CES over PSN, but
                // its selection is still copied from the model.
                myCESoverPSNCheckBoxField.setVisible( myControl.isCesOverPsnSupported() );
                myCESoverPSNCheckBoxField.setSelected( myEthernetInterface.isCesOverPsnEnabled() );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                // Cross-interface CES over PSN checks are delegated to the controller, and only
                // for WN products outside commissioning.
                if ( myMainControl.isWnProduct() && !isCommissioning() ) {
                    return myControl.validateCESoverPSN( myEthernetInterface, showBalloons,
                        myCESoverPSNCheckBoxField.getField() );
                }
                return true;
            }
        } );

        myUIFieldGroup.add( myCESoverPSNCheckBoxField );
        myCESoverPSNCheckBoxField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addEnableQOSUI() {
        myQOSCheckBoxField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                enableQOSChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // The checkbox mirrors the model's QoS flag. Its enabled state is set separately
                // by setEditingEnabled and updateEnableQosFieldStatus.
                myQOSCheckBoxField.setSelected( myEthernetInterface.isQosEnabled() );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
            	boolean fail = true;

            	// Outside commissioning, the enable-QoS limit is checked first. If it fails, its
            	// balloon is shown when balloons are on, and the disable-QoS check is skipped.
            	if (!isCommissioning()) {
                	fail = myControl.getIpInterfacesConfigurationControl().validateEnableQoS(myEthernetInterface);

                	if( !fail ) {
                		if( showBalloons ) {
                			showEnableQosError(myQOSCheckBoxField.getField());
                		}
						return fail;
                	}

                	// Reached only after the enable-QoS check passed. fail now holds the
                	// disable-QoS result, and true means valid.
                	fail = myControl.getIpInterfacesConfigurationControl().validateDisableQoS(myEthernetInterface);

                	if( showBalloons && !fail ) {
                		showDisableQosError(myQOSCheckBoxField.getField());
                	}
            	}

                return fail;
            }
        } );

        myUIFieldGroup.add( myQOSCheckBoxField );
        myQOSCheckBoxField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addIncludeEthernetOverheadUI() {
        // The checkbox means the opposite of the model's upper-layer shaping flag. Both
        // setUsedModel and includeEthernetOverheadChanged invert between them.
        myIncludeEthernetOverheadUi.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                includeEthernetOverheadChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // Invert the logical meaning of the field
                myIncludeEthernetOverheadUi.setSelected( !myEthernetInterface.isUpperLayerShaping() );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );

        myUIFieldGroup.add( myIncludeEthernetOverheadUi );
        myIncludeEthernetOverheadUi.addToPanel( myContentArea, myGridY++ );
    }

    protected void addLicenceUI( String key ) {
        // Builds a row with an info icon and a licence text label whose text is looked up by the
        // key passed in. A filler label with full weight takes the spare space to the right.
        myLicencePanel = new PPanel( new GridBagLayout() );

        PLabel infoIcon = new PLabel();
        infoIcon.setIcon( myResourceBundle.getImageIcon( "InfoSmall_Icon" ) );
        PLabel licenceLabel = new PLabel( "" );
        licenceLabel.setName( key );
        licenceLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
        myLicencePanel.add( infoIcon, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 12, 12, 0, 0 ), 0, 0 ) );
        myLicencePanel.add( licenceLabel, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 12, 6, 0, 0 ), 0, 0 ) );
        myLicencePanel.add( new JLabel( " " ), new GridBagConstraints( 2, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        // The licence panel and its replacer share the same grid cell, and
        // setLicenceMessageVisible shows exactly one of them.
        myContentArea.add( myLicencePanel, new GridBagConstraints( 0, myGridY, 0, 1, 0.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets( 12, 0, 12, 0 ), 0, 0 ) );
        myContentArea.add( myLicencePanelReplacer, new GridBagConstraints( 0, myGridY, 0, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets( 12, 0, 12, 0 ), 0, 0 ) );

        // An empty panel at column 10 with full horizontal weight on the same row absorbs the
        // extra width.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 10;
        constraints.gridy = myGridY++;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        myContentArea.add( new JPanel( null ), constraints );

        // myGridY is advanced twice, so the row after the licence row stays free before the next
        // field.
        myGridY++;

        // The licence row starts hidden, with the replacer shown in its place.
        setLicenceMessageVisible( false );
    }

    protected void addMtuUI() {
        myMtuUi.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                mtuChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // Model MTU values outside the field's limits, 576 to 1500 as set in
                // createUiComponents, leave the field unset.
                long mtuSize = ( (EthernetDcnIface) model ).getMtuSize();

                if ( myMtuUi.getMinValue() <= mtuSize && mtuSize <= myMtuUi.getMaxValue() ) {
                    myMtuUi.setValue( Long.valueOf( mtuSize ) );
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );
        myUIFieldGroup.add( myMtuUi );
        myMtuUi.addToPanel( myContentArea, myGridY++ );
    }

    /**
     * Updates the model if the address has changed.
     */
    protected void addressChanged() {
        // The model is updated first, because updateAddressMandatory reads the model address while
        // updateEnableQosFieldStatus reads the field.
        IpAddress address = new IpAddress( myAddressField.getAddress() );
        myEthernetInterface.setPublicIpAddr( address );
        updateAddressMandatory();
        updateEnableQosFieldStatus();
        GuiHelper.hideBalloonHelp();
        // The controller learns whether the public address now differs from the original.
        myControl.viewEditedNotify( myControl.hasPublicAddressChanged() );
    }

    /**
     * Enables the QoS checkbox only when address and netmask are both present and CES over PSN is
     * not both selected and supported. Unlike setEditingEnabled, this ignores whether the view is
     * editable.
     */
    private void updateEnableQosFieldStatus() {
        boolean qosOn = false;

        if ( myAddressField.isEmpty() || myAddressField.getNetmask().isEmpty() ) {
            qosOn = true;
        }

        boolean isCesOverPsnEnabled =
            myCESoverPSNCheckBoxField.isSelected() && myControl.isCesOverPsnSupported();
        myQOSCheckBoxField.setEnabled( !qosOn && !isCesOverPsnEnabled );
    }

    protected void addShaperBurstSizeUI() {
        myShaperBurstSizeField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                shaperBurstSizeChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // Model burst sizes outside the field's own limits, 1522 to 2000000, leave the
                // field unset.
                long burstSize = ( (EthernetDcnIface) model ).getShaperBurstSize();
                if ( field.getMinValue() <= burstSize && burstSize <= field.getMaxValue() ) {
                    field.setValue( Long.valueOf( burstSize ) );
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );
        myUIFieldGroup.add( myShaperBurstSizeField );
        myShaperBurstSizeField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addShaperInformationRateUI() {
        myShaperInformationRateField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                shaperInformationRateChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // Rates are checked against the field's own limits before they are shown.
                int shaperInformationRate = ( (EthernetDcnIface) model ).getShaperInformationRate();
                if ( shaperInformationRate >= field.getMinValue() &&
                    shaperInformationRate <= field.getMaxValue() ) {
                    field.setValue( shaperInformationRate );
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );
        myUIFieldGroup.add( myShaperInformationRateField );
        myShaperInformationRateField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addTotalShaperBurstSizeUI() {
        myTotalShaperBurstSizeField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                totalShaperBurstSizeChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                long totalBurstSize = ( (EthernetDcnIface) model ).getTotalShaperBurstSize();
                if ( field.getMinValue() <= totalBurstSize && totalBurstSize <= field.getMaxValue() ) {
                    field.setValue( Long.valueOf( totalBurstSize ) );
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );
        myUIFieldGroup.add( myTotalShaperBurstSizeField );
        myTotalShaperBurstSizeField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addTotalShaperInformationRateUI() {
        myTotalShaperInformationRateField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                totalShaperInformationRateChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                int totalShaperInformationRate =
                    myEthernetInterface.getTotalShaperInformationRate();

                // The field's minimum depends on the product, so the range check reads it from the
                // field instead of from a constant.
                if ( totalShaperInformationRate >= (int) myTotalShaperInformationRateField.getMinValue() &&
                    totalShaperInformationRate <= (int) myTotalShaperInformationRateField.getMaxValue() ) {
                    myTotalShaperInformationRateField.setValue( totalShaperInformationRate );
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );
        myUIFieldGroup.add( myTotalShaperInformationRateField );
        myTotalShaperInformationRateField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addTrafficPathShapingUI() {
        myTrafficPathShapingField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                trafficPathShapingChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // The model's shaping enum is turned into its display string, which matches one of
                // the three combo entries.
                myTrafficPathShapingField.setSelectedItem( convertTrafficPathShapingToUiString( myEthernetInterface
                    .getTrafficPathShaping() ) );
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );
        myUIFieldGroup.add( myTrafficPathShapingField );
        myTrafficPathShapingField.addToPanel( myContentArea, myGridY++ );
    }

    protected abstract void addUIComponents();

    protected void addVLANIdUI() {
        myVlanIdField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                // A required but missing field is stored as EMPTY_VALUE. The controller's
                // vlanIdUpdated runs before the edit notification, so it sees the new ID.
                EthernetDcnIface ethernetInterface = (EthernetDcnIface) model;

                // Update model
                int vlanId =
                    field.isRequiredButMissing() ? EMPTY_VALUE : field.getValueAsLong().intValue();

                ethernetInterface.setVlanId( vlanId );
                myControl.vlanIdUpdated( ethernetInterface );
                GuiHelper.hideBalloonHelp();
                myControl.viewEditedNotify( myControl.hasVlanIdChanged() );
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                EthernetDcnIface ethernetInterface = (EthernetDcnIface) model;

                if ( ethernetInterface.getVlanId() >= ETH_ID_MIN &&
                    ethernetInterface.getVlanId() <= ETH_ID_MAX ) {
                    field.setValue( Long.valueOf( ethernetInterface.getVlanId() ) );
                }

                // When a new interface is being created, the VLAN ID field takes the focus as the
                // first input.
                if ( myControl.isCreatingNew() ) {
                    field.requestFocusInWindow();
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                // The subclass hook runs first; ID uniqueness is checked only if it passes.
                boolean fail = validateVlanIdAgainstPlainEthernetAddress( field, showBalloons );

                if ( fail ) {
                    // Test Id uniqueness
                    fail = hasUniqueConfigurationIds( showBalloons );
                }
                return fail;
            }
        } );
        myUIFieldGroup.add( myVlanIdField );
        myVlanIdField.addToPanel( myContentArea, myGridY++ );
    }

    protected void addWFQUI() {
        myWFQField.setAdapter( new UiFieldAdapter() {
            @Override
            public boolean isCommissioning() {
                return myControl.isInCommissioningWizard();
            }

            @Override
            public boolean isProcessActionsEnabled() {
                return IpInterfacesPropertyView.this.isProcessActionsEnabled();
            }

            @Override
            public void mapFieldToModel( UiField field, ModelObject model ) {
                wfqChanged();
            }

            @Override
            public void setUsedModel( ModelObject model, UiField field ) {
                // Only weights within WFQ_MIN..WFQ_MAX, 1 to 10000, are shown; EMPTY_VALUE leaves
                // the field blank.
                if ( myEthernetInterface.getWfqSchedulerQueueWeight() >= WFQ_MIN &&
                    myEthernetInterface.getWfqSchedulerQueueWeight() <= WFQ_MAX ) {
                    myWFQField.setValue( new Long( myEthernetInterface.getWfqSchedulerQueueWeight() ) );
                }
            }

            @Override
            public boolean validate( UiField field, boolean showBalloons ) {
                return true;
            }
        } );
        myUIFieldGroup.add( myWFQField );
        myWFQField.addToPanel( myContentArea, myGridY++ );
    }

    protected void bandwidthChanged() {
        Integer newBandwidth = null;

        // An empty field stores BANDWIDTH_MAX rather than EMPTY_VALUE. The read-only CES field is
        // recomputed because it depends on the bandwidth.
        if ( myBandwidthField.getValueAsLong() != null ) {
            newBandwidth = myBandwidthField.getValueAsLong().intValue();

            myEthernetInterface.setShapedBandwidth( newBandwidth );
        } else {
            myEthernetInterface.setShapedBandwidth( (int) BANDWIDTH_MAX );
        }

        myBandwidthAfterCesOverPsnReadonlyField.setValue( getBwAfterCesOverPsn() );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasBandwidthChanged() );
    }

    protected void bfd1DestAddressChanged() {
        // Wraps the field's text as an IpAddress and stores it as the session 1 BFD destination.
        IpAddress address = new IpAddress( myBfd1DestAddressField.getAddress() );

        myEthernetInterface.setBfdAddress( address );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasBfdDestAddressChanged() );
    }

    protected void bfd1InUseChanged() {
        boolean newState = myBfd1InUseCheckBox.isSelected();

        myEthernetInterface.setBfdInUse( newState );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasBfdInUseChanged() );

        // Session 1's own fields follow the checkbox, and the shared parameters stay enabled while
        // either session is in use.
        setBfd1InUseState( newState );
        setBfdParametersUseState( newState || myBfd2InUseCheckBox.isSelected() );

        if ( !newState ) {
            EthernetDcnIface.BfdType type = myEthernetInterface.getBfdType();

            // reset source port if it holds default value for opposite Bfd type or is below the range
            if ( myEthernetInterface.getBfdSourcePort() == getDefaultBfdSourcePort( getOppositeBfdType( type ) ) ||
                myEthernetInterface.getBfdSourcePort() < MIN_BFD_UDP_SOURCE_PORT ) {
                myBfdUdpPortField.setValue( getDefaultBfdSourcePort( type ) );
            }

            // Reset Bfd Dest Address, if invalid
            if ( myBfd1DestAddressField.getTextField().isInvalidEntry() ) {
                myBfd1DestAddressField.clear();
            }
        }
    }

    protected void bfd2DestAddressChanged() {
        IpAddress address = new IpAddress( myBfd2DestAddressField.getAddress() );

        myEthernetInterface.setBfd2Address( address );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasBfd2DestAddressChanged() );
    }

    protected void bfd2InUseChanged() {
        boolean newState = myBfd2InUseCheckBox.isSelected();

        myEthernetInterface.setBfd2InUse( newState );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasBfd2InUseChanged() );

        // Mirrors bfd1InUseChanged for session 2; the shared parameters stay enabled if session 1
        // is still in use.
        setBfd2InUseState( newState );
        setBfdParametersUseState( newState || myBfd1InUseCheckBox.isSelected() );

        if ( !newState ) {
            EthernetDcnIface.BfdType type = myEthernetInterface.getBfdType();

            // reset source port if it holds default value for opposite Bfd type or is below the range
            if ( ( myEthernetInterface.getBfdSourcePort() == getDefaultBfdSourcePort( getOppositeBfdType( type ) ) ||
                myEthernetInterface.getBfdSourcePort() < MIN_BFD_UDP_SOURCE_PORT ) &&
                !myBfdUdpPortField.getValue().equals( String.valueOf( getDefaultBfdSourcePort( type ) ) ) ) {
                myBfdUdpPortField.setValue( myBfdUdpPortField.isEnabled() ? myEthernetInterface
                    .getBfdSourcePort() : getDefaultBfdSourcePort( type ) );
            }

            // Reset Bfd Dest Address, if invalid
            if ( myBfd2DestAddressField.getTextField().isInvalidEntry() ) {
                myBfd2DestAddressField.clear();
            }
        }
    }

    protected void bfdTypeChanged() {
        // The selected display string is mapped back to its enum by reverse lookup; an unmatched
        // string throws.
        EthernetDcnIface.BfdType newType =
            convertUiStringToBfdType( myBfdTypeCombo.getSelectedItem().toString() );

        myEthernetInterface.setBfdType( newType );
        updateBfdSourcePortRange( newType );

        // reset BFD port if it holds default value for opposite Bfd type
        if ( myEthernetInterface.getBfdSourcePort() == getDefaultBfdSourcePort( getOppositeBfdType( newType ) ) ) {
            int port = getDefaultBfdSourcePort( newType );
            myBfdUdpPortField.getTextField().setText( String.valueOf( port ) );
        }

        // Validation is forced again because the port validator's default-port exemption depends
        // on the BFD type that just changed.
        myBfdUdpPortField.getTextField().fireValidation();

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasBfdTypeChanged() );
    }

    protected void bfdUdpPortChanged() {
        // An empty port field stores 0, which the port adapter's setUsedModel treats as no port
        // (it shows only values above 0).
        int bfdUdpPort = 0;

        if ( !myBfdUdpPortField.isEmpty() ) {
            bfdUdpPort = myBfdUdpPortField.getValueAsLong().intValue();
        }

        myEthernetInterface.setBfdSourcePort( bfdUdpPort );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasBfdUdpPortChanged() );
    }

    /**
     * Build UI
     */
    @Override
    protected JPanel buildContentArea() {
        // Fields must exist before the subclass places them, so creation comes first. myGridY
        // restarts at 0 for the subclass's row sequence.
        createUiComponents();

        myContentArea = new PPanel( new GridBagLayout() );

        myGridY = 0;
        addUIComponents();

        // A filler at column 20 with full weight in both directions pushes the fields into the
        // top-left corner.
        myContentArea.add( new JPanel( null ), new GridBagConstraints( 20, myGridY, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 12, 12, 0, 0 ), 0, 0 ) );

        return myContentArea;
    }

    /**
     * @param showBalloon
     * @return true if configuration is valid
     */
    protected boolean checkCommittedInformationRates( boolean showBalloon ) {
        // The controller judges the committed information rates of this interface. On failure a
        // balloon is shown at the field only when requested, and false is returned either way.
        if ( !myControl.isCommittedInformationRatesValid( myEthernetInterface ) ) {
            if ( showBalloon ) {
                GuiHelper.showBalloonHelp( myCommittedInformationRateField.getField(),
                    getParentFrame(),
                    myResourceBundle, myResourceBundle
                    .getString( "IpInterfacesPropertyView.CommInformationRateInvalid_Text" ),
                    myResourceBundle
                    .getString( "IpInterfacesPropertyView.CommInformationRateInvalidHeader_Text" ) );
            }

            return false;
        }

        return true;
    }

    protected void committedInformationRateChanged() {
        Integer newRate = null;

        // Unlike the bandwidth and shaper rates, an empty committed information rate is stored as
        // EMPTY_VALUE.
        if ( myCommittedInformationRateField.getValueAsLong() != null ) {
            newRate = myCommittedInformationRateField.getValueAsLong().intValue();

            myEthernetInterface.setCommittedInformationRate( newRate );
        } else {
            myEthernetInterface.setCommittedInformationRate( EMPTY_VALUE );
        }

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasCommittedInformationRateChanged() );
    }

    /**
     * @param bfdType
     * @return UI string
     */
    protected String convertBfdTypeToUiString( EthernetDcnIface.BfdType bfdType ) {
        // A null type is displayed as MULTI_HOP. A type with no case here throws
        // IllegalArgumentException.
        if ( bfdType == null ) {
            return convertBfdTypeToUiString( EthernetDcnIface.BfdType.MULTI_HOP );
        }
        switch ( bfdType ) {
        case SINGLE_HOP:
            return myResourceBundle.getString( "IpInterfacesPropertyView.BfdTypeSinglehop_Text" );

        case MULTI_HOP:
            return myResourceBundle.getString( "IpInterfacesPropertyView.BfdTypeMultihop_Text" );

        default:
            throw new IllegalArgumentException( "Unknown BFD type: " + bfdType );
        }
    }

    /**
     * @param shaping
     * @return UI string
     */
    protected Object convertTrafficPathShapingToUiString(
        TrafficPathShaping shaping ) {
        // A null shaping value makes this switch throw a NullPointerException, so callers must
        // pass a value. Values without a case return null.
        switch ( shaping ) {
        case OFF:
            return myResourceBundle.getString( "IpInterfacesPropertyView.TrafficPathShaping_Off_Text" );
        case WFQ:
            return myResourceBundle.getString( "IpInterfacesPropertyView.TrafficPathShaping_WFQ_Text" );
        case PATH:
            return myResourceBundle.getString( "IpInterfacesPropertyView.TrafficPathShaping_Path_Text" );
        default:
            return null;
        }
    }

    protected void detectMultiplierChanged() {
        // The selection is unboxed directly, so it must be one of the Integer entries from
        // theMultiplierValues.
        int newValue = (Integer) myDetectionMultiplierCombo.getSelectedItem();

        myEthernetInterface.setBfdDetectionMultiplier( newValue );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasDetectMultiplierChanged() );
    }

    protected void enableBfd1FaultsChanged() {
        boolean newState = myBfd1EnableFaultsCheckBox.isSelected();

        myEthernetInterface.setBfdFaultsEnabled( newState );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasEnableBfdFaultsChanged() );
    }

    protected void enableBfd2FaultsChanged() {
        boolean newState = myBfd2EnableFaultsCheckBox.isSelected();

        myEthernetInterface.setBfd2FaultsEnabled( newState );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasEnableBfd2FaultsChanged() );
    }

    protected void cesOverPsnChanged() {
        String tooltipText = null;

        // Enabling CES over PSN disables the committed information rate, QoS and shaper rate and
        // burst fields. An empty committed rate is first set to 0 so the disabled field still
        // holds a valid value.
        boolean isEnabled = myCESoverPSNCheckBoxField.isSelected();

        myEthernetInterface.setCesOverPsnEnabled( isEnabled );

        boolean willLooseVlan = myControl.hasCESoverPSNChanged();

        if ( isEnabled ) {
            myCommittedInformationRateField.setEnabled( !isEnabled );
            if ( myCommittedInformationRateField.isEmpty() ) {
                myCommittedInformationRateField.setValue( 0 );
            }
            myQOSCheckBoxField.setEnabled( !isEnabled );
            myShaperInformationRateField.setEnabled( !isEnabled );
            myShaperBurstSizeField.setEnabled( !isEnabled );

            tooltipText =
                myResourceBundle.getString( "IpInterfacesPropertyView.CesOverPsn_Tooltip_Text" );
        }
        // When CES is switched off, only the tooltips are cleared here; the fields are re-enabled
        // by the next setEditingEnabled.
        myCommittedInformationRateField.setToolTipText( tooltipText );
        myQOSCheckBoxField.setToolTipText( tooltipText );
        myShaperInformationRateField.setToolTipText( tooltipText );
        myShaperBurstSizeField.setToolTipText( tooltipText );

        GuiHelper.hideBalloonHelp();
        // The value passed on is the controller's hasCESoverPSNChanged result, read after the
        // model was updated.
        myControl.viewEditedNotify( willLooseVlan );
    }

    protected void enableQOSChanged() {
        String tooltipText = null;

        boolean isEnabled = myQOSCheckBoxField.isSelected();

        // The QoS flag is written first, so the controller's hasQosEnabledChanged compares the new
        // value.
        myEthernetInterface.setQosEnabled( isEnabled );

        // Ces over Psn checkbox
        myCESoverPSNCheckBoxField.setEnabled( !isEnabled );

        if ( isEnabled ) {
            tooltipText =
                myResourceBundle
                    .getString( "IpInterfacesPropertyView.CesOverPsnWithQosInUse_Tooltip_Text" );
        }
        myCESoverPSNCheckBoxField.setToolTipText( tooltipText );

        boolean willLooseVlan = myControl.hasQosEnabledChanged();

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( willLooseVlan );
    }

    /**
     * @param bfdType
     * @return default source port
     */
    protected int getDefaultBfdSourcePort( EthernetDcnIface.BfdType bfdType ) {
        // SINGLE_HOP defaults to 3784; any other value, including null, defaults to 4784.
        return bfdType == EthernetDcnIface.BfdType.SINGLE_HOP ? 3784 : 4784;
    }

    /**
     * @return the parent frame
     */
    protected JFrame getParentFrame() {
        return myControl.getParentFrame();
    }

    /**
     * @return true of VLAN ID and IP address are unique
     */
    protected boolean hasUniqueConfigurationIds( boolean showBalloons ) {
        String errorMessageKey = null;

        // compare with all other vlan interfaces

        for ( EthernetDcnIface ethIf : (List<EthernetDcnIface>) (List) myModelRoot
            .getModelGroup( DcnModelGroup.class ).getEthernetDcnIfaces() ) {

            // A conflict needs another interface that is not deleted, has a public address and
            // uses the same VLAN ID. For example, if interface A has VLAN 10 and an address,
            // editing B to VLAN 10 fails; an A without an address is ignored.
            if ( !ethIf.isDeleted() && !ethIf.equals( myEthernetInterface ) &&
                !ethIf.getPublicIpAddr().isEmpty() &&
                ethIf.getVlanId() == myEthernetInterface.getVlanId() ) {
                errorMessageKey = ETH_ID_CONFLICT_HEADER;

                break;
            }
        }

        // The conflict header key also serves as the found-conflict marker. The balloon appears at
        // the VLAN ID field only when balloons are requested.
        if ( errorMessageKey != null ) {
            if ( showBalloons ) {
                String errorHeader = myResourceBundle.getString( errorMessageKey );
                String errorText = myResourceBundle.getString( ETH_ID_CONFLICT_WARNING );

                GuiHelper.showBalloonHelp( myVlanIdField.getTextField(), getParentFrame(),
                    myResourceBundle, errorText, errorHeader );
            }

            return false;
        }

        return true;
    }

    /**
     * Shows the help document.
     */
    protected void helpRequest() {
        // Forwards the help request to the controller.
        myControl.showHelpRequest();
    }

    protected void includeEthernetOverheadChanged() {
        // A checked box means upper-layer shaping is off, so the model flag is stored inverted.
        myEthernetInterface.setUpperLayerShaping( !myIncludeEthernetOverheadUi.isSelected() );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasIncludeEthernetOverheadChanged() );
    }

    protected void init() {
        // ADDRESS_INFO is static, so each constructed view overwrites the text shared by all
        // instances.
        ADDRESS_INFO = myResourceBundle.getString( "IpInterfacesPropertyView.AddressInfo" );

        if ( myMainControl.isWnProduct() ) {
            myBfdNotInUseText = myResourceBundle.getString( "IpInterfacesPropertyView.BfdNotInUse_Text" );
        }
    }

    protected void initIpAddressValidator() {
        // The shared validator is cleared and then loaded with this interface's address, under the
        // VLAN or transport type. WN products also load both BFD session addresses. This must
        // precede validateIpAddress and validateBfd.
        myIpAddressValidator = IpAddressValidatorFactory.getValidator( myModelRoot );
        myIpAddressValidator.clear();

        myIpAddressValidator.storeFromModel(
                myEthernetInterface instanceof VlanInterface ? AddressType.VLAN_IF_IP : AddressType.TRANSPORT_ETH_IF_IP,
                myEthernetInterface);

        if ( myMainControl.isWnProduct() ) {
            myIpAddressValidator.storeFromModel( AddressType.BFD_SESSION_1, myEthernetInterface );
            myIpAddressValidator.storeFromModel( AddressType.BFD_SESSION_2, myEthernetInterface );
        }
    }

    protected void initNetMaskAndSpin( final SubnetMask netmask ) {
        // A null or empty mask sets the spinner to the empty netmask's bit count. A mask outside
        // 1..30 leaves the spinner as it was; for example, /24 is shown and /32 is not.
        if ( netmask == null || netmask.isEmpty() ) {
            myAddressField.getNetmask().setValue( SubnetMask.EMPTY_NETMASK.getBits() );
        } else {
            int bitsInMask = netmask.getBits();

            if ( bitsInMask >= NETMASK_SPINNER_MINIMUM && bitsInMask <= NETMASK_SPINNER_MAXIMUM ) {
                myAddressField.getNetmask().setValue( bitsInMask );
            }
        }
    }

    protected void minRxIntervalChanged() {
        // The selection is unboxed directly, so it must be an Integer from theIntervalValues.
        int newValue = (Integer) myMinRxIntervalCombo.getSelectedItem();

        myEthernetInterface.setRequiredMinRxInterval( newValue );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasMinRxIntervalChanged() );
    }

    protected void minTxIntervalChanged() {
        int newValue = (Integer) myMinTxIntervalCombo.getSelectedItem();

        myEthernetInterface.setDesiredMinTxInterval( newValue );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasMinTxIntervalChanged() );
    }

    protected void mtuChanged() {
        // A required but missing MTU is stored as EMPTY_VALUE; otherwise the field's number is
        // stored as an int.
        int mtuSize = myMtuUi.isRequiredButMissing() ? EMPTY_VALUE : myMtuUi.getValueAsLong().intValue();

        myEthernetInterface.setMtuSize( mtuSize );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasMtuChanged() );
    }

    protected void netmaskChanged() {
        // The spinner value becomes a SubnetMask before the model is written. The mandatory flag
        // and QoS state are then refreshed because both depend on the netmask.
        SubnetMask netmaskAddress = getNetmaskAddress();

        myEthernetInterface.setNetmask(netmaskAddress);

        updateAddressMandatory();
        updateEnableQosFieldStatus();

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasNetmaskChanged() );
    }

    protected void setLicenceMessageVisible(boolean isVisible) {
        // Showing the panel also requires the subclass's checkLicenseVisibility to agree; hiding
        // never asks it. The replacer always takes the opposite state.
        if ( myLicencePanel != null ) {
            boolean visible = isVisible;
            if( visible ) {
                visible = checkLicenseVisibility();
            }
            myLicencePanel.setVisible( visible );
            myLicencePanelReplacer.setVisible( !visible );
        }
    }

    protected abstract boolean checkLicenseVisibility();

    protected void shaperBurstSizeChanged() {
        // A required but missing burst size is stored as EMPTY_VALUE.
        Integer newValue =
            myShaperBurstSizeField.isRequiredButMissing() ? EMPTY_VALUE
                : myShaperBurstSizeField.getValueAsLong().intValue();

        myEthernetInterface.setShaperBurstSize( newValue );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasShaperBurstSizeChanged() );
    }

    protected void shaperInformationRateChanged() {
        Integer newRate = null;

        // An empty rate is stored as SHAPER_INFORMATION_RATE_MAX instead of EMPTY_VALUE.
        if ( myShaperInformationRateField.getValueAsLong() != null ) {
            newRate = myShaperInformationRateField.getValueAsLong().intValue();

            myEthernetInterface.setShaperInformationRate( newRate );
        } else {
            myEthernetInterface.setShaperInformationRate( (int) SHAPER_INFORMATION_RATE_MAX );
        }

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasShaperInformationRateChanged() );
    }

    protected void totalShaperBurstSizeChanged() {
        Integer newValue =
            myTotalShaperBurstSizeField.isRequiredButMissing() ? EMPTY_VALUE
                : myTotalShaperBurstSizeField.getValueAsLong().intValue();

        myEthernetInterface.setTotalShaperBurstSize( newValue );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasTotalShaperBurstSizeChanged() );
    }

    protected void totalShaperInformationRateChanged() {
        Integer newRate = null;

        // An empty total rate is stored as TOTAL_SHAPER_INFORMATION_RATE_MAX. The
        // bandwidth-after-CES display is then recomputed because it depends on this rate.
        if ( myTotalShaperInformationRateField.getValueAsLong() != null ) {
            newRate = myTotalShaperInformationRateField.getValueAsLong().intValue();

            myEthernetInterface.setTotalShaperInformationRate( newRate );
        } else {
            myEthernetInterface.setTotalShaperInformationRate( (int) TOTAL_SHAPER_INFORMATION_RATE_MAX );
        }

        myBandwidthAfterCesOverPsnReadonlyField.setValue( getBwAfterCesOverPsn() );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasTotalShaperInformationRateChanged() );
    }

    protected void trafficPathShapingChanged() {
        TrafficPathShaping newValue =
            convertUiStringTrafficPathShaping( myTrafficPathShapingField.getSelectedItem()
                .toString() );
        myEthernetInterface.setTrafficPathShaping( newValue );
        // Passes true because the call comes from an edit of the combo. The shaper, total shaper,
        // bandwidth and overhead fields are then re-derived from the new shaping mode.
        setShaperFieldsInUse( true );
        setIncludeEthernetOverheadInUse( true );
        myBandwidthAfterCesOverPsnReadonlyField.setValue( getBwAfterCesOverPsn() );
        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasTrafficPathShapingChanged() );
    }

    private void setIncludeEthernetOverheadInUse( boolean editable ) {
        if ( myEthernetInterface != null ) {
            // With shaping OFF the overhead checkbox is always disabled and explains why, whatever
            // editable says. Nothing happens until a model is set.
            if ( myEthernetInterface.getTrafficPathShaping() == TrafficPathShaping.OFF ) {
                myIncludeEthernetOverheadUi.setEnabled( false );
                myIncludeEthernetOverheadUi.setToolTipText( myResourceBundle
                    .getString( "IpInterfacesPropertyView.DisabledIncludeEthernetOverhead_Text" ) );
            } else {
                myIncludeEthernetOverheadUi.setEnabled( editable );
                myIncludeEthernetOverheadUi.setToolTipText( null );
            }
        }
    }

    private void setShaperFieldsInUse( boolean editable ) {
        boolean shaperFieldsUsed = editable;
        boolean totalShaperFieldsUsed = editable;
        boolean bandwidthUsed = editable;
        String shaperTooltip = null;
        String totalShaperTooltip = null;
        String bandwidthTooltip = null;

        // With editing on, the shaping mode disables groups: OFF disables the shaper and total
        // shaper fields, WFQ disables bandwidth and shaper fields, and PATH disables only the
        // total shaper fields. With editing off, every group starts disabled with no tooltip.
        if ( editable && myTrafficPathShapingField != null ) {
            TrafficPathShaping ts = getTrafficPathShapingForShaperFieldsCheck();

            if ( ts != null ) {
                switch ( ts ) {
                case OFF:
                    totalShaperFieldsUsed = false;
                    shaperFieldsUsed = false;
                    totalShaperTooltip = shaperTooltip =
                        myResourceBundle
                            .getString( "IpInterfacesPropertyView.DisabledTrafficPathShapingOff_Text" );

                    break;
                case WFQ:
                    bandwidthUsed = false;
                    shaperFieldsUsed = false;
                    bandwidthTooltip = shaperTooltip =
                        myResourceBundle
                            .getString( "IpInterfacesPropertyView.DisabledTrafficPathShapingWFQ_Text" );

                    break;
                case PATH:
                    totalShaperFieldsUsed = false;
                    totalShaperTooltip =
                        myResourceBundle
                            .getString( "IpInterfacesPropertyView.DisabledTrafficPathShapingPath_Text" );

                    break;
                }
            }
        }

        // CesOverPsn tooltip replaces the traffic path shaping tooltip
        if ( myCESoverPSNCheckBoxField.isSelected() ) {
            shaperTooltip =
                myResourceBundle.getString( "IpInterfacesPropertyView.CesOverPsn_Tooltip_Text" );
        }

        // Empty address takes precedence over CesOverPsn tooltip
        if ( myEthernetInterface != null && myEthernetInterface.getPublicIpAddr().isEmpty() ) {
            shaperFieldsUsed = false;
            shaperTooltip =
                myResourceBundle
                    .getString( "IpInterfacesPropertyView.DisabledTrafficPathShapingEthAddress_Text" );
        }

        // Shaper rate and burst also stay disabled while CES over PSN is selected, regardless of
        // the shaping mode.
        myShaperInformationRateField.setEnabled( shaperFieldsUsed &&
            !myCESoverPSNCheckBoxField.isSelected() );
        myShaperBurstSizeField.setEnabled( shaperFieldsUsed &&
            !myCESoverPSNCheckBoxField.isSelected() );
        myShaperInformationRateField.setToolTipText( shaperTooltip );
        myShaperBurstSizeField.setToolTipText( shaperTooltip );

        myBandwidthField.setEnabled( bandwidthUsed );
        myBandwidthField.setToolTipText( bandwidthTooltip );
        myTotalShaperInformationRateField.setEnabled( totalShaperFieldsUsed );
        myTotalShaperBurstSizeField.setEnabled( totalShaperFieldsUsed );
        myTotalShaperInformationRateField.setToolTipText( totalShaperTooltip );
        myTotalShaperBurstSizeField.setToolTipText( totalShaperTooltip );
    }

    /**
     * Reads the mode from the combo rather than the model. The method is protected so subclasses
     * can supply the mode used for enabling.
     */
    protected TrafficPathShaping getTrafficPathShapingForShaperFieldsCheck() {
        return convertUiStringTrafficPathShaping( myTrafficPathShapingField.getSelectedItem()
            .toString() );
    }

    protected void updateAddressMandatory() {
        if ( myEthernetInterface != null ) {
            boolean apply = true;

            // For a plain interface outside commissioning, the configuration control decides from
            // the original model object whether an application is bound to the address. apply
            // starts true.
            if ( !myControl.isInCommissioningWizard() &&
                !( myEthernetInterface instanceof VlanInterface ) ) {
                apply =
                    myControl.getIpInterfacesConfigurationControl()
                    .isApplicationBoundToInterfaceAddress( apply,
                        (EthernetDcnIface) myEthernetInterface.getOriginalObject() );
            }

            // The address is mandatory if the model already has an address or netmask, if VLANs
            // are unsupported, if this is a VLAN interface, or if apply came back false. For
            // example, a plain interface with neither address nor netmask, VLAN support and apply
            // true gets an optional address.
            myAddressField.setMandatory(
                ( !myEthernetInterface.getPublicIpAddr().isEmpty() ||
                !myEthernetInterface.getNetmask().isEmpty() ) ||
                !FlagManager.isVlanSupported() ||
                (myEthernetInterface instanceof VlanInterface) ||
                !apply );
        }
    }

    protected void updateBfdSourcePortRange( EthernetDcnIface.BfdType bfdSessionType ) {
        // Builds the limits text from the type's default port and the allowed range; for
        // SINGLE_HOP it reads "(3784, 49152...65535)".
        StringBuilder text = new StringBuilder( 20 );

        text.append( '(' );
        text.append( getDefaultBfdSourcePort( bfdSessionType ) );
        text.append( ", " );
        text.append( MIN_BFD_UDP_SOURCE_PORT );
        text.append( "..." );
        text.append( MAX_BFD_UDP_SOURCE_PORT );
        text.append( ')' );

        myBfdUdpPortField.setLimitsLabel( text.toString() );
    }

    /**
     * @return true if configuration is valid
     */
    protected boolean validateBandwidthAgainstCAC( boolean validate ) {
        int shapedBandwidth = myEthernetInterface.getShapedBandwidth();
        boolean isGood = true;

        // Fails on WN products outside commissioning, unless the transport mode is
        // ATM_OVER_ETHERNET, when the shaped bandwidth does not exceed the CAC committed bit rate.
        // For example, a bandwidth of 2000000 with a CAC rate of 2000000 fails because equal
        // values count.
        if ( myMainControl.isWnProduct() &&
            !myControl.isInCommissioningWizard() &&
            myControl.myDcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.ATM_OVER_ETHERNET &&
            shapedBandwidth <= myControl.myDcnModelGroup.getIpNe().getCacCommittedBitRate() ) {
            isGood = false;
        }

        if ( !isGood ) {
            // validate only controls whether the balloon appears at the bandwidth field; the
            // result is false either way.
            if ( validate ) {
                GuiHelper.showBalloonHelp( myBandwidthField.getField(), getParentFrame(),
                    myResourceBundle, myResourceBundle
                    .getString( "IpInterfacesPropertyView.BandwidthCACInvalid_Text" ),
                    myResourceBundle.getString( "IpInterfacesPropertyView.IncorrectParameters_Text" ) );
            }

            return false;
        }

        return true;
    }

    /**
     * No check in this view; subclasses may override.
     *
     * @return true if configuration is valid
     */
    protected boolean validateBandwidthCesOverPSN( JFrame parentFrame, boolean showBalloon ) {
        return true;
    }

    /**
     * @return true if configuration is valid
     */
    protected boolean validateBfd( JFrame parentFrame, boolean validate ) {
        boolean isGood = true;

        // A session whose field has a null or empty address is skipped, so an unused session
        // passes. Each checked session shows its own balloon when validate is true.
        if ( ( null != myBfd1DestAddressField.getAddress() ) &&
            !myBfd1DestAddressField.getAddress().isEmpty() ) {
            // Bfd Session 1 validation
            ValidationResult validationResult =
                myIpAddressValidator.validate( AddressType.BFD_SESSION_1, myEthernetInterface, true );

            isGood = validationResult.isSuccessful();

            if ( validate && ( !isGood ) ) {
                GuiHelper.showBalloonHelp( myBfd1DestAddressField.getField(), parentFrame,
                    myResourceBundle, validationResult );
            }
        }
        // Session 2 is validated only if session 1 is valid
        if ( isGood && ( null != myBfd2DestAddressField.getAddress() ) &&
            !myBfd2DestAddressField.getAddress().isEmpty() ) {
            // Bfd Session 2 validation
            ValidationResult validationResult =
                myIpAddressValidator.validate( AddressType.BFD_SESSION_2, myEthernetInterface, true );

            isGood = validationResult.isSuccessful();

            if ( validate && ( !isGood ) ) {
                GuiHelper.showBalloonHelp( myBfd2DestAddressField.getField(), parentFrame,
                    myResourceBundle, validationResult );
            }
        }

        return isGood;
    }

    /**
     * @param parentFrame
     * @param showBalloons
     * @return true if the address is valid
     */
    protected boolean validateIpAddress( JFrame parentFrame, boolean showBalloons ) {
        // Validates under the VLAN type for VLAN interfaces and under the transport Ethernet type
        // otherwise, matching how initIpAddressValidator stored the address.
        ValidationResult validationResult =
            myIpAddressValidator.validate( myEthernetInterface instanceof VlanInterface ?
                    AddressType.VLAN_IF_IP : AddressType.TRANSPORT_ETH_IF_IP, myEthernetInterface, true );
        boolean isSuccessful = validationResult.isSuccessful();

        if ( !isSuccessful && showBalloons ) {
            GuiHelper.showBalloonHelp( myAddressField.getTextField(), parentFrame,
                myResourceBundle, validationResult );
        }

        return isSuccessful;
    }

    /**
     * Hook called first in the address validation; this class always passes it.
     */
    protected boolean validatePlainEthernetAddressAgainstVlanId( UiField field, boolean showBalloons ) {
        return true;
    }

    /**
     * Hook called first in the VLAN ID validation; this class always passes it.
     */
    protected boolean validateVlanIdAgainstPlainEthernetAddress( UiField field, boolean showBalloons ) {
        return true;
    }

    protected void wfqChanged() {
        // A required but missing weight is stored as EMPTY_VALUE.
        int newValue =
            myWFQField.isRequiredButMissing() ? EMPTY_VALUE : myWFQField.getValueAsLong().intValue();

        myEthernetInterface.setWfqSchedulerQueueWeight( newValue );

        GuiHelper.hideBalloonHelp();
        myControl.viewEditedNotify( myControl.hasWFQSchedulerQueueWeightChanged() );
    }

    private BfdType convertUiStringToBfdType( String value ) {
        // Reverse lookup that compares the display string of each enum value, so the combo text
        // must come from convertBfdTypeToUiString.
        for ( EthernetDcnIface.BfdType bfdType : EthernetDcnIface.BfdType.values() ) {
            if ( value.equals( convertBfdTypeToUiString( bfdType ) ) ) {
                return bfdType;
            }
        }

        throw new IllegalArgumentException( "Unknown BFD UI string: " + value );
    }

    /**
     * @param value
     * @return shaping mode
     */
    protected TrafficPathShaping convertUiStringTrafficPathShaping(
        String value ) {
        // Reverse lookup over all shaping values. It returns null when nothing matches, which
        // setShaperFieldsInUse handles by skipping the mode rules.
        for ( EthernetDcnIface.TrafficPathShaping trafficShaping : EthernetDcnIface.TrafficPathShaping
            .values() ) {
            if ( value.equals( convertTrafficPathShapingToUiString( trafficShaping ) ) ) {
                return trafficShaping;
            }
        }

        return null;
    }

    /**
     * Create field components
     *
     */
    private void createUiComponents() {

        // construct field group
        myUIFieldGroup = new UiFieldGroup();

        // Starts with no entries; the adapter's setUsedModel fills the list for each model.
        myActiveInterfaceField =
            UiField.createComboBox( "IpInterfacesPropertyView.ActiveInterface", "ActiveInterface",
                new Object[ 0 ] );

        // VLAN IDs are limited to ETH_ID_MIN..ETH_ID_MAX (0 to 4094).
        myVlanIdField =
            UiField.createUnsignedIntegerField( ETH_ID_LABEL, "vlanId", ETH_ID_MIN, ETH_ID_MAX,
                6, true );

        myAddressField =
            UiField.createIpAddressField( ETH_ADDRESS_LABEL, "VlanIpAddr", true,true);
        // The netmask spinner is limited to NETMASK_SPINNER_MINIMUM..NETMASK_SPINNER_MAXIMUM (1 to
        // 30), matching initNetMaskAndSpin's range check.
        myAddressField.createNetmask( "NetmaskBits", NETMASK_SPINNER_MINIMUM,
            NETMASK_SPINNER_MAXIMUM, true );
        // The info label text comes from the static ADDRESS_INFO, which init loads from the
        // resource bundle.
        myAddressField.createInfoLabel( "InfoButton", ADDRESS_INFO );

        myShaperInformationRateField =
            UiField.createFixedPointNumberSpinner( ETH_SHAPER_INFORMATION_RATE_LABEL,
                "vlanShaperInformationRate", SHAPER_INFORMATION_RATE_MIN,
                SHAPER_INFORMATION_RATE_MAX, SHAPER_INFORMATION_RATE_STEP,
                SHAPER_INFORMATION_RATE_DECIMALS, true, BANDWIDTH_DECIMALS );
        myShaperInformationRateField.setUnitLabel( ETH_MBITSS_LABEL );

        // BandWidth
        myBandwidthField =
            UiField.createFixedPointNumberSpinner( ETH_BANDWIDTH_LABEL, "bandwidth",
                BANDWIDTH_MIN, BANDWIDTH_MAX, BANDWIDTH_STEP, BANDWIDTH_DECIMALS,
                true, BANDWIDTH_DECIMALS );
        myBandwidthField.setUnitLabel( ETH_MBITSS_LABEL );

        // The entries are the display strings of OFF, WFQ and PATH in that order;
        // convertUiStringTrafficPathShaping maps them back.
        myTrafficPathShapingField =
            UiField.createComboBox( "IpInterfacesPropertyView.TrafficPathShaping", "TrafficPathShaping",
                new Object[] { convertTrafficPathShapingToUiString( TrafficPathShaping.OFF ),
                convertTrafficPathShapingToUiString( TrafficPathShaping.WFQ ),
                convertTrafficPathShapingToUiString( TrafficPathShaping.PATH ) } );

        // The total shaper minimum depends on the product: WN uses 100000 and all others use
        // 500000.
        long totalMinCIR =
            myMainControl.isWnProduct() ? TOTAL_SHAPER_INFORMATION_RATE_MIN
                : TOTAL_SHAPER_INFORMATION_RATE_MIN_LTE;
        myTotalShaperInformationRateField =
            UiField.createFixedPointNumberSpinner( ETH_TOTAL_SHAPER_INFORMATION_RATE_LABEL,
                "vlanTotalShaperInformationRate", totalMinCIR,
                TOTAL_SHAPER_INFORMATION_RATE_MAX, TOTAL_SHAPER_INFORMATION_RATE_STEP,
                TOTAL_SHAPER_INFORMATION_RATE_DECIMALS, true,
                TOTAL_SHAPER_INFORMATION_RATE_DECIMALS );
        myTotalShaperInformationRateField.setUnitLabel( ETH_MBITSS_LABEL );

        // Both burst size fields share the SHAPER_BURST_SIZE limits.
        myShaperBurstSizeField =
            UiField.createUnsignedIntegerField( ETH_SHAPER_BURST_SIZE_LABEL, "shaperBurstSize",
                SHAPER_BURST_SIZE_MIN, SHAPER_BURST_SIZE_MAX, 6,
                true );
        myShaperBurstSizeField.setUnitLabel( ETH_OCTETS_LABEL );

        myTotalShaperBurstSizeField =
            UiField.createUnsignedIntegerField( ETH_TOTAL_SHAPER_BURST_SIZE_LABEL,
                "totalShaperBurstSize", SHAPER_BURST_SIZE_MIN, SHAPER_BURST_SIZE_MAX,
                6, true );
        myTotalShaperBurstSizeField.setUnitLabel( ETH_OCTETS_LABEL );

        // BFD 1 Settings

        myBfd1InUseCheckBox = UiField.createCheckBox( "IpInterfacesPropertyView.Bfd1_InUse" );

        myBfd1DestAddressField =
            UiField.createIpAddressField( "IpInterfacesPropertyView.Bfd1_DestinationAddressLabel",
                "Bfd1DestAddress", true,true );

        myBfd1EnableFaultsCheckBox =
            UiField.createCheckBox( "IpInterfacesPropertyView.Bfd1_EnableBfdFaults" );

        // BFD 2 Settings

        myBfd2InUseCheckBox = UiField.createCheckBox( "IpInterfacesPropertyView.Bfd2_InUse" );

        myBfd2DestAddressField =
            UiField.createIpAddressField( "IpInterfacesPropertyView.Bfd2_DestinationAddressLabel",
                "Bfd2DestAddress", true,true );

        myBfd2EnableFaultsCheckBox =
            UiField.createCheckBox( "IpInterfacesPropertyView.Bfd2_EnableBfdFaults" );

        // BFD type
        myBfdTypeCombo =
            UiField.createComboBox( "IpInterfacesPropertyView.BfdType", "BfdType",
                new Object[] { convertBfdTypeToUiString( EthernetDcnIface.BfdType.MULTI_HOP ),
                convertBfdTypeToUiString( EthernetDcnIface.BfdType.SINGLE_HOP ) } );

        // BFD UDP source port
        myBfdUdpPortField =
            UiField.createTextField( "IpInterfacesPropertyView.BfdUdpSourcePort",
                "BfdUdpSourcePortField", 5, true );

        // BFD interval combos
        myMinTxIntervalCombo =
            UiField.createComboBox( "IpInterfacesPropertyView.MinTxIntervalLabel", "DesMinTxInterval",
                theIntervalValues );
        myMinTxIntervalCombo.setUnitLabel( ETH_MS_LABEL );

        myMinRxIntervalCombo =
            UiField.createComboBox( "IpInterfacesPropertyView.MinRxIntervalLabel", "ReqMinRxInterval",
                theIntervalValues );
        myMinRxIntervalCombo.setUnitLabel( ETH_MS_LABEL );

        myDetectionMultiplierCombo =
            UiField.createComboBox( "IpInterfacesPropertyView.DetectMultiLabel", "DetectionMultiplier",
                theMultiplierValues );

        // qos WFQ Field
        myWFQField =
            UiField.createUnsignedIntegerField( ETH_WFQ_LABEL, "WFQ", WFQ_MIN, WFQ_MAX,
                6, true );

        // Bandwidth CES over PSN read only field
        myBandwidthAfterCesOverPsnReadonlyField =
            UiField.createReadOnlyTextField( BW_AFTER_CESOPSN_LABEL,
                "BandwidthAfterCesOverPsnReadonlyField", BANDWIDTH_DECIMALS );
        myBandwidthAfterCesOverPsnReadonlyField.setUnitLabel( ETH_MBITSS_LABEL );

        // CES over PSN
        myCESoverPSNCheckBoxField =
            UiField.createCheckBox( "IpInterfacesPropertyView.CESoverPSN" );
        // Enable QoS
        myQOSCheckBoxField = UiField.createCheckBox( "IpInterfacesPropertyView.EnableQOS" );

        // Transport Ethernet MTU size
        myMtuUi =
            UiField.createUnsignedIntegerField( "IpInterfacesPropertyView.TransportEthMtuSizeLabel", "MTU",
                576L, 1500L, 6, true );

        myIncludeEthernetOverheadUi =
            UiField.createCheckBox( "IpInterfacesPropertyView.IncludeEthernetOverhead" );

        // Committed Information Rate
        myCommittedInformationRateField =
            UiField.createFixedPointNumberSpinner( ETH_COMMITTED_INFORMATION_RATE_LABEL,
                "committedInformationRate", COMMITTED_INFORMATION_RATE_MIN,
                COMMITTED_INFORMATION_RATE_MAX, COMMITTED_INFORMATION_RATE_STEP,
                COMMITTED_INFORMATION_RATE_DECIMALS, true,
                COMMITTED_INFORMATION_RATE_DECIMALS );

        myCommittedInformationRateField.setUnitLabel( ETH_MBITSS_LABEL );
    }

    private SubnetMask getNetmaskAddress() {
        int bits = 0;

        // A missing or empty netmask value gives 0 bits. For example, a /24 selection returns
        // SubnetMask.getByBits(24), and 0 bits returns EMPTY_NETMASK.
        if ( ( !SubnetMask.EMPTY_NETMASK.equals( myAddressField.getNetmask().getValue() ) ) &&
            ( null != myAddressField.getNetmask().getValue() ) ) {
            bits =
            	((SubnetMask) myAddressField.getNetmask().getValue()).getBits();
        }

        return bits <= 0 ? SubnetMask.EMPTY_NETMASK : SubnetMask.getByBits(bits);
    }

    private EthernetDcnIface.BfdType getOppositeBfdType( EthernetDcnIface.BfdType bfdType ) {
        // Any value other than MULTI_HOP, including null, maps to MULTI_HOP.
        return bfdType == EthernetDcnIface.BfdType.MULTI_HOP ? EthernetDcnIface.BfdType.SINGLE_HOP
                : EthernetDcnIface.BfdType.MULTI_HOP;
    }

    private void setBfdEnabled( boolean isEnabled ) {
        // The selections are read before any enable state changes, so the session states below
        // reflect what the user selected.
        boolean bfd1State = myBfd1InUseCheckBox.isSelected();
        boolean bfd2State = myBfd2InUseCheckBox.isSelected();

        myBfd1InUseCheckBox.setEnabled( isEnabled );
        myBfd2InUseCheckBox.setEnabled( isEnabled );

        setBfd1InUseState( isEnabled && bfd1State );
        setBfd2InUseState( isEnabled && bfd2State );
        // The shared parameters are enabled only if the view is editable and either session is
        // selected.
        setBfdParametersUseState( isEnabled && ( bfd1State || bfd2State ) );
    }

    private void setBfd1InUseState( boolean isEnabled ) {

        myBfd1EnableFaultsCheckBox.setEnabled( isEnabled );
        myBfd1DestAddressField.setEnabled( isEnabled );

        // The tooltip follows the checkbox selection, not the isEnabled argument. A selected
        // session in a read-only view therefore shows no tooltip.
        if ( myBfd1InUseCheckBox.isSelected() ) {
            myBfd1EnableFaultsCheckBox.setToolTipText( null );
            myBfd1DestAddressField.setToolTipText( null );
        } else {
            myBfd1EnableFaultsCheckBox.setToolTipText( myBfdNotInUseText );
            myBfd1DestAddressField.setToolTipText( myBfdNotInUseText );
        }
    }

    private void setBfd2InUseState( boolean isEnabled ) {

        myBfd2EnableFaultsCheckBox.setEnabled( isEnabled );
        myBfd2DestAddressField.setEnabled( isEnabled );

        if ( myBfd2InUseCheckBox.isSelected() ) {
            myBfd2EnableFaultsCheckBox.setToolTipText( null );
            myBfd2DestAddressField.setToolTipText( null );
        } else {
            myBfd2EnableFaultsCheckBox.setToolTipText( myBfdNotInUseText );
            myBfd2DestAddressField.setToolTipText( myBfdNotInUseText );
        }
    }

    private void setBfdParametersUseState( boolean isEnabled ) {
        // Type, UDP port and both intervals plus the multiplier are shared by the two sessions and
        // share one enabled state. When disabled they show the BFD not-in-use tooltip.
        myBfdTypeCombo.setEnabled( isEnabled );
        myBfdUdpPortField.setEnabled( isEnabled );

        myMinTxIntervalCombo.setEnabled( isEnabled );
        myMinRxIntervalCombo.setEnabled( isEnabled );
        myDetectionMultiplierCombo.setEnabled( isEnabled );

        if ( isEnabled ) {
            myBfdTypeCombo.setToolTipText( null );
            myBfdUdpPortField.setToolTipText( null );

            myMinTxIntervalCombo.setToolTipText( null );
            myMinRxIntervalCombo.setToolTipText( null );
            myDetectionMultiplierCombo.setToolTipText( null );
        } else {
            myBfdTypeCombo.setToolTipText( myBfdNotInUseText );
            myBfdUdpPortField.setToolTipText( myBfdNotInUseText );

            myMinTxIntervalCombo.setToolTipText( myBfdNotInUseText );
            myMinRxIntervalCombo.setToolTipText( myBfdNotInUseText );
            myDetectionMultiplierCombo.setToolTipText( myBfdNotInUseText );
        }
    }

    private void setIpAddressEnabled(boolean isEnabled) {

        boolean vlanAddressEnabled = isEnabled;

        String useTooltip = null;

        if ( vlanAddressEnabled ) {
            if( (!myControl.isCreatingNew()) &&
                ( myEthernetInterface instanceof VlanInterface ) &&
                !myControl.isInCommissioningWizard() ) {

            }

            // disable the address if max vlan number is reached
            if ( !( myEthernetInterface instanceof VlanInterface ) &&
                ( myAddressField.isEmpty() &&
                myAddressField.getNetmask().isEmpty() ) &&
                myControl.myInterfacesConfigurationControl.hasMaxVlansCreated() ) {

                vlanAddressEnabled = false;
                useTooltip = myResourceBundle.getString(
                    "IpInterfacesPropertyView.TransporEthAddressDisabled_Text" );
            }
        }

        myAddressField.setEnabled( vlanAddressEnabled );
        myAddressField.setToolTipText( useTooltip );
        myAddressField.getNetmask().setToolTipText( useTooltip );
    }

    private void setVlanIdEnabled(boolean isEnabled) {

        boolean vlanIdEnabled = isEnabled;

        if ( (!myControl.isCreatingNew()) && (null != myEthernetInterface) &&
            isEnabled && !myControl.isInCommissioningWizard() &&
            myMainControl.isWnProduct() &&
            ( myControl.myDcnModelGroup.getVlanMap() != null ) ) {
            VlanMap vlanMap = myControl.myDcnModelGroup.getVlanMap();

            EthernetDcnIface controlPlaneVlan = vlanMap.getVlan( VlanMap.VlanType.CONTROL_PLANE );
            EthernetDcnIface managementPlaneVlan =
                vlanMap.getVlan( VlanMap.VlanType.MANAGEMENT_PLANE );
            EthernetDcnIface tpVlan = vlanMap.getVlan( VlanMap.VlanType.TIMING_OVER_PACKET );

            if ( !myEthernetInterface.equals( controlPlaneVlan ) &&
                !myEthernetInterface.equals( managementPlaneVlan ) &&
                myEthernetInterface.equals( tpVlan ) ) {
            }
        }

        myVlanIdField.setEnabled( vlanIdEnabled );
    }

    /**
     * Shows that address is incorrectly configured for provided reason.
     *
     * @param controller the control which executes the action.
     * @param value how exactly is the address incorrectly configured.
     */
    public void showEthDcnIfaceBalloonHelp( IpInterfacesPropertyControl controller,  ValidationResult value ) {
        // The balloon is anchored at the address text field and built from the validation result.
        GuiHelper.showBalloonHelp( myAddressField.getTextField(), getParentFrame(), myResourceBundle, value );
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        // Clicks on the proxy ARP button open the configuration control's proxy ARP dialog for
        // this interface. With Ctrl and Shift held, a tic-tac-toe dialog opens instead. Other
        // sources go to the base view.
        if ( e.getSource() == myProxyARPButton ) {
            if ( ( e.getModifiers() & ActionEvent.CTRL_MASK ) != 0 &&
                ( e.getModifiers() & ActionEvent.SHIFT_MASK ) != 0 ) {
                // Easter egg, display a tic-tac-toe game

                final JButton buttons[] = new JButton[ 9 ];
                // Nine buttons in a 3x3 grid, indexed 0 to 8 row by row; the win checks below rely
                // on that order.
                final JPanel contentPane = new JPanel( new GridLayout( 3, 3 ) );
                final JDialog dialog =
                    new JDialog( getParentFrame(), "X's turn", true );

                // The current mark is kept as a client property of the content pane so every
                // cell's listener reads and updates the same turn.
                contentPane.putClientProperty( "turn", "X" );

                for ( int i = 0; i < 9; i++ ) {
                    // Each cell starts with the text "X" so that pack sizes it to hold a mark. The
                    // texts are cleared after packing, before the dialog is shown.
                    final JButton button = new JButton( "X" );

                    buttons[ i ] = button;

                    contentPane.add( button );

                    button.addActionListener( new ActionListener() {
                        public void actionPerformed( ActionEvent event ) {
                            // Only an empty cell takes the current mark; clicks on a marked cell
                            // do nothing.
                            if ( button.getText().isEmpty() ) {
                                // Mark the button
                                String turn =
                                    (String) contentPane.getClientProperty( "turn" );

                                button.setText( turn );

                                checkVictory();
                            }
                        }

                        private void checkVictory() {
                            String turn = (String) contentPane.getClientProperty( "turn" );

                            final List<Integer> buttonsPicked = new ArrayList<Integer>( 9 );

                            // Collects the indexes of all cells holding the current mark, scanning
                            // from 8 down to 0.
                            for ( int buttonIdx = buttons.length; --buttonIdx >= 0; ) {
                                if ( turn.equals( buttons[ buttonIdx ].getText() ) ) {
                                    buttonsPicked.add( buttonIdx );
                                }
                            }

                            // Checks the three rows, three columns and two diagonals. For example,
                            // cells 2, 4 and 6 form the anti-diagonal.
                            if ( (
                                ( buttonsPicked.contains( 0 ) && buttonsPicked.contains( 1 ) && buttonsPicked.contains( 2 ) ) ||
                                ( buttonsPicked.contains( 3 ) && buttonsPicked.contains( 4 ) && buttonsPicked.contains( 5 ) ) ||
                                ( buttonsPicked.contains( 6 ) && buttonsPicked.contains( 7 ) && buttonsPicked.contains( 8 ) ) ||
                                ( buttonsPicked.contains( 0 ) && buttonsPicked.contains( 3 ) && buttonsPicked.contains( 6 ) ) ||
                                ( buttonsPicked.contains( 1 ) && buttonsPicked.contains( 4 ) && buttonsPicked.contains( 7 ) ) ||
                                ( buttonsPicked.contains( 2 ) && buttonsPicked.contains( 5 ) && buttonsPicked.contains( 8 ) ) ||
                                ( buttonsPicked.contains( 0 ) && buttonsPicked.contains( 4 ) && buttonsPicked.contains( 8 ) ) ||
                                ( buttonsPicked.contains( 2 ) && buttonsPicked.contains( 4 ) && buttonsPicked.contains( 6 ) ) ) ) {
                                // On a win all cells are disabled. A TimerService task then clears
                                // the board, re-enables it and gives the turn back to X.
                                dialog.setTitle( turn + " WON!" );

                                for ( JButton cell : buttons ) {
                                    cell.setEnabled( false );
                                }

                                TimerService.getInstance().startTimer( new Runnable() {
                                    public void run() {
                                        for ( JButton cell : buttons ) {
                                            cell.setText( "" );
                                            cell.setEnabled( true );
                                        }

                                        contentPane.putClientProperty( "turn", "X" );
                                        dialog.setTitle( "X's turn" );
                                    }
                                }, 2000, true, 1 );
                            } else {
                                String newTurn;
                                boolean empty = false;

                                // If any cell is still empty the turn passes to the other mark. A
                                // full board without a winner is cleared and X starts again.
                                for ( JButton cell : buttons ) {
                                    empty |= cell.getText().isEmpty();
                                }

                                if ( empty ) {
                                    newTurn = turn.equals( "X" ) ? "O" : "X";
                                } else {
                                    newTurn = "X";

                                    Component components[] = contentPane.getComponents();

                                    for ( Component component : components ) {
                                        ( (JButton) component ).setText( "" );
                                    }
                                }

                                contentPane.putClientProperty( "turn", newTurn );
                                dialog.setTitle( newTurn + "'s turn" );
                            }
                        }
                    } );
                }

                dialog.setContentPane( contentPane );
                // The dialog is disposed when closed. It was created modal, so setVisible below
                // blocks until the dialog closes.
                dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
                dialog.setResizable( false );
                dialog.pack();
                dialog.setLocationRelativeTo( getParentFrame() );

                Component components[] = contentPane.getComponents();

                for ( Component component : components ) {
                    ( (JButton) component ).setText( "" );
                }

                dialog.setVisible( true );
            } else {
                myControl.getIpInterfacesConfigurationControl().showProxyARPDialog( myEthernetInterface );
            }
        } else {
            super.actionPerformed( e );
        }
    }

    public void showError( AddressType addressType, ValidationResult result ) {
        // Proxy ARP address problems get a fixed English balloon on the proxy ARP button, wrapped
        // at 70 characters.
        if ( AddressType.getProxyArpAddressTypes().contains( addressType ) ) {
            GuiHelper.showBalloonHelp( myProxyARPButton, getParentFrame(), myResourceBundle,
                TextUtils
                    .textWrap(
                        "There are unresolved problems with the proxy ARP addresses for this IP interface.\n\nOpen the Proxy ARP dialog and correct the addresses.",
                        "\n", 70 ), "IP Address Conflict" );

        } else {
            JComponent target = null;

            switch ( addressType ) {
            case TRANSPORT_ETH_IF_IP:
            case VLAN_IF_IP:
                // Errors on the interface address go to the netmask spinner when the result names
                // the netmask field, and to the address field otherwise. BFD errors go to that
                // session's address field; any other type throws.
                target =
                    result.getField() == ValidationResult.ErrorField.NETMASK ? myAddressField
                        .getNetmask().getField() : myAddressField.getField();

                break;
            case BFD_SESSION_1:
                target = myBfd1DestAddressField.getField();

                break;
            case BFD_SESSION_2:
                target = myBfd2DestAddressField.getField();

                break;
            default:
                throw new IllegalArgumentException( "Congratz, you just found a bug!" );
            }

            GuiHelper.showBalloonHelp( target, getParentFrame(), myResourceBundle, result );
        }
    }

    protected String getBwAfterCesOverPsn() {
        // The model helper computes the bandwidth left after CES over PSN from the DCN and CES
        // groups for this interface, and Helper.parseBandWidth formats it with 2 as its second
        // argument.
        return Helper.parseBandWidth( ModelHelper.getBwAfterCesOverPsn( myModelRoot
            .getModelGroup( DcnModelGroup.class ), myModelRoot
            .getModelGroup( CesModelGroup.class ), myEthernetInterface ), 2 );
    }
}
