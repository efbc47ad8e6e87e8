/*
 * Runs TRS commissioning: it keeps its own offline model root, separate from the main control's
 * model, and moves it through the commissioning framework's life cycle. create() clears every
 * model group and then fills the offline model in one of three ways: left empty, hardware-synced,
 * or a serialised copy of the main control's model. filterSteps() builds the ordered wizard pages
 * for the product family, and setTrsWizardPagesEnabled() turns them on or off from the offline
 * model's state. Page edits are queued as model changes and committed by
 * saveModelChangesRequest(). SCF files are read by offerSCF/validateScf and written by
 * saveSCF/backup. State changes go out to registered PropertyChangeListeners.
 */
package com.nokia.em.arieltrs.gui.commissioning;

import com.nokia.em.arieltrs.gui.commissioning.aa_ihspa.AaTerminationsPageControl;
import com.nokia.em.arieltrs.gui.commissioning.aoe.AtmOverEthernetPageControl;
import com.nokia.em.arieltrs.gui.commissioning.applicationaddresses.ApplicationAddressesPageControl;
import com.nokia.em.arieltrs.gui.commissioning.atminterfaces.AtmInterfacesPageControl;
import com.nokia.em.arieltrs.gui.commissioning.btsrouting.BtsRoutingPageControl;
import com.nokia.em.arieltrs.gui.commissioning.cesoverpsn.CesOverPsnPageControl;
import com.nokia.em.arieltrs.gui.commissioning.dcnospf.IpInterfacesPageControl;
import com.nokia.em.arieltrs.gui.commissioning.dcnrouting.DcnRoutingPageControl;
import com.nokia.em.arieltrs.gui.commissioning.hwproperties.HwPropertyPageControl;
import com.nokia.em.arieltrs.gui.commissioning.ihspacwpara.IhspaCwParaPageControl;
import com.nokia.em.arieltrs.gui.commissioning.ipfilter.IpFilterPageControl;
import com.nokia.em.arieltrs.gui.commissioning.ipinterfaces.IpInterfacesConfigurationPageControl;
import com.nokia.em.arieltrs.gui.commissioning.ipiub.IpIubPageControl;
import com.nokia.em.arieltrs.gui.commissioning.ipsec.IpSecConfigurationPageControl;
import com.nokia.em.arieltrs.gui.commissioning.iub.IubTerminationsPageControl;
import com.nokia.em.arieltrs.gui.commissioning.lnqos.LnQosPageControl;
import com.nokia.em.arieltrs.gui.commissioning.pmconf.PmConfigurationPageControl;
import com.nokia.em.arieltrs.gui.commissioning.routerqos.RouterAddrAndQosPageControl;
import com.nokia.em.arieltrs.gui.commissioning.security.IpSecurityPageControl;
import com.nokia.em.arieltrs.gui.commissioning.sync.SynchronizationPageControl;
import com.nokia.em.arieltrs.gui.commissioning.top.TimingOverPacketPageControl;
import com.nokia.em.arieltrs.gui.commissioning.trde.TrafficDecriptorsPageControl;
import com.nokia.em.arieltrs.gui.commissioning.trsproperties.SitePropertiesPageControl;
import com.nokia.em.arieltrs.gui.commissioning.trsproperties.lte.LnSitePropertiesPageControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.siteinfo.ArielSiteInfoDataController;
import com.nokia.em.arieltrs.gui.siteinfo.LnSiteInfoDataController;
import com.nokia.em.arieltrs.gui.siteinfo.SiteInfoDataController;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.util.ModelChangeListenerHelper;
import com.nokia.em.arieltrs.model.ArielModelRootImpl;
import com.nokia.em.arieltrs.model.ModelFactory;
import com.nokia.em.arieltrs.model.ScfParsingException;
import com.nokia.em.arieltrs.model.ScfParsingProblem;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Rack;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.NavigableItem;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.EqInfo;
import com.nokia.em.sitemgr.services.commission.HWUnitInfo;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.EntryState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * CommissioningMainControl models and stores site data. It should also handle setting/updating
 * commissioning to highlight trs hw type unit and valdating SCF file against BTM 3270 model.
 */
public class CommissioningMainControl extends ControllerBase implements Commissionable, CommissionMediator {
	/**
	 * Enable/disable pm confioguration support for Iub Termination 
	 */
    public static boolean theEnablePerfMonitoringForIubTerm = true;
    /**
     * Enable/disable topology discovery support
     */
    public static boolean theEnableTopoDiscoverySupp = false;
    /**
     * Enable/disable ATM network monitoring support
     */
    public static boolean theEnableAtmNwMonitoringSupp = true;


    // TODO: these below could be discarded if there would not be maintenance view control for IHSPA
    // generic maintenance pages does not access IHSPA parameters 
    public enum TrsCommissioningType { NORMAL, I_HSPA, I_HSPA_ATM }

    /** States of the commissioning view */
    public enum CommissioningState {
        /**
         * Each constant passes its own name as its key; setState writes the keys of the old and
         * new state into its debug log line.
         */
        STATE_DOING_COMMISSIONING( "STATE_DOING_COMMISSIONING" ),
        STATE_EXITING_COMMISSIONING( "STATE_EXITING_COMMISSIONING" ),
        STATE_SAVING_COMMISSIONING_CHANGES( "STATE_SAVING_COMMISSIONING_CHANGES"),
        STATE_SAVING_TO_COMMISSIONING_FILE( "STATE_SAVING_TO_COMMISSIONING_FILE"); 

        /**
         * Text key of the state; only getKey reads it.
         */
        private String myKey;

        private CommissioningState(String key) {
            myKey = key;
        }

        public String getKey() {
            return myKey;
        }
    };

    /**
     * Property name carried by every PropertyChangeEvent that setState sends, so a listener added
     * through addStatusListener can tell state events apart.
     */
    public static final String PROPERTY_NAME_STATE = "commissioningState";

    /**
     * Name of the single CommissionStep that holds every TRS wizard page; filterSteps returns it
     * as the only step.
     */
    private static final String TRS_WIZARD_GROUP_NAME = "TRS Commissioning";
    /**
     * Prefix for backup files; backup() appends the current time in milliseconds and ".xml", so
     * each backup gets a new name in the working directory.
     */
    private static final String TRS_BACKUP_SCF_FILE_NAME = "trs_backup_scf";
    /** This is normal Ariel commissioning or I-HSPA commissioning */
    private TrsCommissioningType myTrsCommType = TrsCommissioningType.NORMAL;


    /** Initially commissioning is using temporary offline storage */
    private CommissioningState myState = CommissioningState.STATE_DOING_COMMISSIONING;
    /**
     * Apply mode of the active mediator. create() sets it through initializeMediator, and
     * deactivate() and destroy() set it back to null. hasUnsavedData reports whether it is
     * non-null, and offerSCF and validateScf branch on it.
     */
    private ApplyMode myCommissioningType; 
    /**
     * The one commissionable element this mediator exposes; getCommissionableElements wraps it,
     * and validateScf uses its name for the CheckResult.
     */
    private CommissionableElement myElement;

    /**
     * Session passed to create(); it is null before the first create() and after doDestroy().
     * showNextPage, syncHwModel, offerSCF, validateScf, saveCurrentPageToModel and
     * getPossibleTrsHwTypes dereference it.
     */
    private CommissionSession mySession;
    /**
     * Outcome of the most recent validateScf; while it is false, getAvailableTrsHwTypes returns an
     * empty list.
     */
    private boolean myLastValidationSuccessful = true;
    /**
     * Set back to true by every create(); otherwise changed only through setNewCommission.
     */
    private boolean myIsNewCommission = true;

    // Wizard page group used by TRS commissioning
    private CommissionStep myTrsCommWizardGroup;

    /**
     * The page-controller fields are filled by the build methods, which only filterSteps calls.
     * Pages that are not added for the current product or flags stay null, which is why
     * setTrsWizardPagesEnabled null-checks some of them.
     */
    private SitePropertiesPageControl mySitePropPageController;
    private LnSitePropertiesPageControl myLnSitePropPageController;
    private HwPropertyPageControl myHwPropPageController;
    private SynchronizationPageControl mySynchronizationController;
    private TrafficDecriptorsPageControl myTrdePageController;
    private AtmOverEthernetPageControl myAoePageController;
    private IpInterfacesConfigurationPageControl myIpInterfacesConfigurationPageController;
    private CesOverPsnPageControl myCesPageController;
    private TimingOverPacketPageControl myTopPageController;
    private IhspaCwParaPageControl myIhspaParaPageController;
    private IubTerminationsPageControl myIubTermPageController;
    private IpInterfacesPageControl myIpInterfacesPageController;
    private AaTerminationsPageControl myAaTerminationsPageController;
    private IpFilterPageControl myIpFilterPageControl;
    private IpIubPageControl myIpIubPageControl;
    private BtsRoutingPageControl myBtsRoutingPageControl;
    private DcnRoutingPageControl myDcnRoutingPageControl;
    private RouterAddrAndQosPageControl myRouterAddrAndQosPageController;
    private LnQosPageControl myLnQosPageController;
    private AtmInterfacesPageControl myAtmInterfacesPageController;
    private IpSecConfigurationPageControl myIpsecConfPageController;
    private PmConfigurationPageControl myPmConfPageController;
    

    /**
     * Owning main control; its model root is the live/remote model, distinct from myModelRoot.
     */
    private EmMainControlImpl myMainControl;
    /**
     * Offline commissioning model created in prepareCommModelRoot; every page, save and SCF read
     * or write works on it.
     */
    private ModelRoot myModelRoot;
    /**
     * Cached groups of myModelRoot; most methods read units, interfaces and IP data through these
     * two.
     */
    private HwModelGroup myHwModelGroup;
    private DcnModelGroup myDcnModelGroup;
    private ModelChangeListenerHelper myModelChangeListenerHelper;
    /**
     * True from saveModelChangesRequest until its completion callback or a synchronous failure.
     */
    boolean myIsSavingChanges;
    /**
     * Reset to an empty string on each create().
     */
    private String myEndPointAddress = "";

    //offline model to temporarly store changes done in commissioning until saved
    private File myOfflineFile;

    /**
     * Listeners for state changes, notified in insertion order; addStatusListener keeps out
     * entries that equals an existing one.
     */
    private List<PropertyChangeListener> myChangeListeners = new LinkedList<PropertyChangeListener>();

    // variables used in file mode sync
    private HashMap<String, Integer> myUnitStringToUnitTypeMap = new HashMap<String, Integer>( 6 );
    /**
     * Bundle that supplies the page titles and the GUI text of unit types; the file-mode unit map
     * is keyed by that same text.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle( getClass() );

    /**
     * Logger for this class.
     */
    private Logger myLogger;
    /**
     * Validator built by the main control for myModelRoot; validateScf uses it only for PLANNED
     * apply mode, and doDestroy sets it to null.
     */
    private ModelValidator myPlanCommValidator;
    /**
     * Application addresses page, created only when that flag is set.
     */
    private ApplicationAddressesPageControl myApplicationAddressesPageControl; // cw page

    /**
     * Constructor
     *
     * @param mainControl
     */
    public CommissioningMainControl( EmMainControlImpl mainControl ) {
        // Base controller set-up.
        super();
        // The main control must be stored first, because prepareCommModelRoot reads its settings.
        myMainControl = mainControl;
        // Logger is set before prepareCommModelRoot, which logs on failure.
        myLogger = Logger.getLogger( getClass() );
        // Builds myModelRoot and its cached groups; the validator created below needs myModelRoot.
        prepareCommModelRoot();
        // Fills the unit text-to-type map from the bundle, which was already set in the field
        // initialiser.
        initMappersForFileMode();

        // TRS hw property and site property controls
        myTrsCommWizardGroup = new CommissionStep(TRS_WIZARD_GROUP_NAME, CommissionStep.StepType.DETAILED );
        // Single element shared by all sessions.
        myElement = new TrsCommissionableElement( myMainControl );
        // If prepareCommModelRoot failed, myModelRoot is null when it is passed here.
        myPlanCommValidator = mainControl.createModelValidator( myModelRoot );
        
        // Debug log of completed initialisation.
        myLogger.debug("Commissioning main control initialized");
    }

    /**
     * Releases the listener helper and drops the session, cached groups and validator. Unlike
     * destroy(), it leaves the wizard pages alone.
     */
    public void doDestroy() {
        // The helper is only destroyed when one is set.
        if( myModelChangeListenerHelper != null ) {
            myModelChangeListenerHelper.destroy();
        }
        // After this, callers of methods that use mySession must call create() again.
        mySession = null;
        // Cached model groups are dropped here.
        myHwModelGroup = null;
        myDcnModelGroup = null;
        // Validator reference is dropped here.
        myPlanCommValidator = null;
    }

    /**
     * Set TRS commissioning wizard pages enabled or disabled.
     * 
     */
    public void setTrsWizardPagesEnabled() {
        // Set only in the WN branch.
        boolean ipIubTransportMode;
        // Computed once here because both product branches use it.
        boolean hasFtlbUnit = hasFtlbUnit(); 
        
        // In the WN branch every page except the IP interfaces, IPsec and CES pages is
        // dereferenced without a null check, so filterSteps must already have built the WN pages.
        if( myMainControl.isWnProduct() ) {
            // I-HSPA and I-HSPA ATM both count as I-HSPA; only the ATM variant sets isIHspaAtm.
            TrsCommissioningType ct = getTrsCommType();
            boolean isIHspa = ct != TrsCommissioningType.NORMAL;
            boolean isIHspaAtm = ct == TrsCommissioningType.I_HSPA_ATM;
            ipIubTransportMode = isIpIubTransportMode(); 
            boolean isDualIubTransportMode = isDualIubTransportMode();
            boolean hasInUseEthernetInterfaces = hasInUseEthernetInterfaces();
            boolean isTopAllowed = isTopAllowed();

            // && binds tighter than ||, so the page is enabled when (not I-HSPA, or I-HSPA ATM)
            // and not IP Iub, or when it is I-HSPA ATM with Rel3 on. Example: NORMAL with IUB_IP
            // gives false, while I_HSPA_ATM with IUB_IP and Rel3 on gives true.
            myTrdePageController.setEnabled( ( !isIHspa || ( isIHspa && isIHspaAtm ) ) && !ipIubTransportMode
                    || isIHspaAtm && ModelHelper.isIHspaRel3SupportedAndOn( myDcnModelGroup ) ); 
            // ATM over Ethernet needs the AoE preconditions, a type other than I-HSPA, and a
            // transport mode that is neither IP Iub nor dual Iub.
            myAoePageController.setEnabled(isAtmOverEthernetConfigAllowed() && !isIHspa && !ipIubTransportMode 
                    && !isDualIubTransportMode);
            
            // This page exists only when the IP interfaces view flag is set.
            if( myIpInterfacesConfigurationPageController != null ) {
                // When Rel3 is on, this page is always off, whatever the transport mode.
                if (ModelHelper.isIHspaRel3SupportedAndOn( myDcnModelGroup ) ) {                    
                    myIpInterfacesConfigurationPageController.setEnabled( false );
                } else {
                    // Otherwise the page needs IP or dual Iub transport and at least one Ethernet
                    // interface in use.
                    myIpInterfacesConfigurationPageController.setEnabled((ipIubTransportMode || isDualIubTransportMode) 
                            && hasInUseEthernetInterfaces);
                }
            }
            
            // ToP is on only when a supporting unit has an Ethernet interface in use.
            myTopPageController.setEnabled(isTopAllowed);
            // The IPsec page exists only when IPsec is supported.
            if( myIpsecConfPageController != null ) {
                myIpsecConfPageController.setEnabled( ipIubTransportMode || isDualIubTransportMode );
            }

            // The Iub termination and DCN OSPF pages are for non-I-HSPA sites whose transport mode
            // is not IP Iub.
            myIubTermPageController.setEnabled( !isIHspa && !ipIubTransportMode ); 
            myIpInterfacesPageController.setEnabled( !isIHspa && !ipIubTransportMode );
            // AA terminations need I-HSPA ATM and a unit of type 18 or 21.
            myAaTerminationsPageController.setEnabled( isIHspa && isIHspaAtm && hasFtlbUnit);
            // The IP Iub page follows the IP or dual Iub transport mode.
            myIpIubPageControl.setEnabled( ipIubTransportMode || isDualIubTransportMode );
            // Enabled by an Ethernet interface in use (for I-HSPA this also needs ToP to be
            // allowed), or by Rel3 being on.
            myBtsRoutingPageControl.setEnabled(( hasInUseEthernetInterfaces && (!isIHspa || isTopAllowed) ) ||
                    ModelHelper.isIHspaRel3SupportedAndOn( myDcnModelGroup ) );
            // Uses the same condition as the BTS routing page.
            myRouterAddrAndQosPageController.setEnabled(( hasInUseEthernetInterfaces && 
                    ( !isIHspa || isTopAllowed ) ) || ModelHelper.isIHspaRel3SupportedAndOn( myDcnModelGroup ) );
            // Uses the same expression as the traffic descriptor page.
            myAtmInterfacesPageController.setEnabled( ( !isIHspa || ( isIHspa && isIHspaAtm ) ) && 
                    !ipIubTransportMode || isIHspaAtm && ModelHelper.isIHspaRel3SupportedAndOn( myDcnModelGroup ) );
            // DCN routing is off in IP Iub mode.
            myDcnRoutingPageControl.setEnabled( !ipIubTransportMode );
            
            // The CES page is built only under this same setting, so checking it here keeps the
            // field from being null.
            if( myMainControl.isWnProduct() && myMainControl.getSettings().get( "CesOverPsnSupported", false ) ) {
                myCesPageController.setEnabled( ModelHelper.isCesSupportedUnit( myHwModelGroup, myDcnModelGroup ) 
                        && !ModelHelper.isIHspaRel3SupportedAndOn( myDcnModelGroup ) );
            }
            // See isIhspaParaPageEnabled for the three-stage decision.
            myIhspaParaPageController.setEnabled( isIhspaParaPageEnabled() );
            
        } else if( myMainControl.isLnProduct() ) {
            if( myIpsecConfPageController != null ) {
                myIpsecConfPageController.setEnabled( hasFtlbUnit );
            }
        }
    }

    /**
     * Returns false at once without a unit of type 18 or 21. The local I-HSPA flag comes from
     * IpNe.isIHSPAmode when Rel3 is supported, otherwise from the DCN group. When connected, it is
     * then replaced by a check of the remote model.
     */
    public boolean isIhspaParaPageEnabled() {
        if( !hasFtlbUnit() ) {
            return false;
        }
        boolean isIHspa = myDcnModelGroup.isIHspaUsed(); 
        {
            // A missing IpNe counts as Rel3 mode off.
            boolean ihspaRel3enabled = ( myDcnModelGroup.getIpNe() == null ) ? false : myDcnModelGroup.getIpNe().isIHSPAmode();
            isIHspa = FlagManager.isIHspaRel3Supported() ? ihspaRel3enabled : isIHspa;
        }
        /*
         * We cannot enable ihspa page if info from remote is that ihspa is not supported by UT
         */
        if( isIHspa && myMainControl.isConnected() ) {
            DcnModelGroup remoteModelGroup =
                getArielMainControl().getModelRoot().getModelGroup( DcnModelGroup.class );
            boolean ihspaSwSupport = remoteModelGroup.getIpNe().isIhspaSwSupport(); 
            boolean ihspaRemote = remoteModelGroup.isIHspaUsed();
            isIHspa = ( ihspaSwSupport && !ihspaRemote ) ? true : false;
        }
        return isIHspa;
    }

    /**
     * True between create() and deactivate() or destroy().
     */
    public boolean hasUnsavedData() {
        return myCommissioningType != null;
    }

    /**
     * Main control passed to the constructor.
     */
    public EmMainControlImpl getArielMainControl() {
        return myMainControl;
    }

    /**
     * Settings of the main control, not of the offline model root.
     */
    public PSettings getSettings() {
        return myMainControl.getSettings();
    }

    /**
     * Current view state; it changes only through setState.
     */
    public CommissioningState getState() {
        return myState;
    }
    
    /**
     * Offline commissioning model, not the main control's model.
     */
    public ModelRoot getModelRoot() {
        return myModelRoot;
    }

    /**
     * This method returns next page of the given page if such page exists.
     * 
     * @param current Current wizard page.
     * @return Next wizard page or null if there is no next page.
     */
    public CommissioningWizardPageControl getNextPage( CommissioningWizardPageControl current ) {
        // A null current page starts the wizard at its first page.
        if( current == null ) {
            return (CommissioningWizardPageControl) myTrsCommWizardGroup.getFirstPage();
        }
        return (CommissioningWizardPageControl) myTrsCommWizardGroup.getNextPage( current );
    }

    /**
     * This method returns previous page of the given page if such page exists.
     * 
     * @param current Current wizard page
     * @return
     */
    public CommissioningWizardPageControl getPrevPage( CommissioningWizardPageControl current ) {
        // Returns null both for a null current page and for the first page, so a caller can use
        // null to mean there is no back step.
        if( current != null && current != myTrsCommWizardGroup.getFirstPage() ) { // do not active previous if current page is the first one
            return (CommissioningWizardPageControl) myTrsCommWizardGroup.getPreviousPage( current );
        }
        return null;
    }

    /**
     * Activate previous panel (it might not be the one giver in getPeviousPage() method
     * Implementation is typically delegating to getPreviousPage() - or not
     * @param current Current wizard page
     */
    public void activatePreviousPanel( CommissioningWizardPageControl current ) {
        // Unlike getPrevPage, this asks the step model for the previous enabled page, so disabled
        // pages are skipped. A page that is not a CommissioningWizardPageControl is not activated.
        if( current != myTrsCommWizardGroup.getFirstPage() ) {
            PWizardPage prevPage = myTrsCommWizardGroup.getModel().getPreviousEnabledPage( current );
            if( prevPage != null ) {
                if( prevPage instanceof CommissioningWizardPageControl ) {
                    ((CommissioningWizardPageControl) prevPage).activatePanel();
                }
            }
        }
    }

    /**
     * Activate next page  (it might not be the on given in getNextnPage)
     * Implementation is typically delegating to getNextPage() or doing some other optimization
     * @param current Current wizard page
     */
    public void activateNextPanel( CommissioningWizardPageControl current ) {
        // Skips disabled pages the same way; there is no guard here for the last page, and a null
        // result simply activates nothing.
        PWizardPage nextPage = myTrsCommWizardGroup.getModel().getNextEnabledPage( current );
        if( nextPage != null ) {
            if( nextPage instanceof CommissioningWizardPageControl ) {
                ((CommissioningWizardPageControl) nextPage).activatePanel();
            }
        }
    }

    public void showNextPage() {
        // Moves the session's current page on to the next enabled page in the session's own order;
        // it needs a session set by create().
        mySession.setCurrentPage( mySession.getNextEnabledPage(  mySession.getCurrentPage() )  );
    }
    
    /**
     * Get page control of given class
     * @param class1 
     * @return control 
     */
    public CommissioningWizardPageControl getPageControl( Class<?> class1 ) {
        // Lookup by page class in the TRS step; the cast assumes the page found is a commissioning
        // page control.
        return (CommissioningWizardPageControl) myTrsCommWizardGroup.getPage( class1 );
    }

    /**
     * Update wizard page states
     * 
     */
    public void updateTrsCwPageStates() {
        // Enable flags are recomputed first and the WN title afterwards, since
        // updateWnTrsAddrQosTitle uses the page built for that title.
        setTrsWizardPagesEnabled();
        if( myMainControl.isWnProduct() ) {
            updateWnTrsAddrQosTitle();
        }
    }

    /**
     * Set end point address
     * @param endPointAddress
     */
    public void setEndPointAddress( String endPointAddress ) {
        myEndPointAddress = endPointAddress;
    }

    /**
     * Get end point address
     * @return end point address
     */
    public String getEndPointAddress() {
        return myEndPointAddress;
    }

    /**
     * Set TRS commissionin type; Commissioning or I-HSPA commissioning
     * 
     * @param isFtlbInventoryEnabled
     * @param isIHspaABISEnabled
     */
    public void setTrsCommType( boolean isFtlbInventoryEnabled, boolean isIHspaABISEnabled ) {
        // Truth table: no FTLB inventory gives NORMAL; FTLB without I-HSPA Abis gives I_HSPA; FTLB
        // with I-HSPA Abis gives I_HSPA_ATM. Page states are recomputed only when the type really
        // changes.
        TrsCommissioningType newType; 
        
        if( isFtlbInventoryEnabled ) {
            if( isIHspaABISEnabled ) {
                newType = TrsCommissioningType.I_HSPA_ATM;
            } else {
                newType = TrsCommissioningType.I_HSPA;
            }
        } 
        else {
            newType = TrsCommissioningType.NORMAL;
        }

        // Setting the same type twice does not refresh the pages a second time.
        if( newType != myTrsCommType ) {
            myTrsCommType = newType;
            updateTrsCwPageStates();
        }
    }
    
    /**
     * Return information if site has an FTLB or FTLC unit
     * @return
     */
    public boolean hasFtlbUnit() {
        // Scans the offline hardware units and returns true at the first one whose actual type is
        // 18 or 21; no units gives false.
        List<Unit> units = myHwModelGroup.getUnits(); 
        for( Unit unit : units ) {
            if( unit.getActualType() == 18 || unit.getActualType() == 21 ) {
                return true;
            }
        }       
        return false;
    }
    
    /**
     * Return TRS commissioning type; Normal commissioning or normal + I-HSPA = I-HSPA commissioning
     * @return
     */
    public TrsCommissioningType getTrsCommType() {
        return myTrsCommType;
    }

    /**
     * True while a save started by saveModelChangesRequest is still running.
     */
    public boolean isSavingChanges() {
        return myIsSavingChanges;
    }
    
    /**
     * Save model changes if there are some.
     */
    public void saveModelChangesRequest() {

        // The model root calls the listener when the save finishes. The flag is set before the
        // state changes, so listeners that react to the SAVING state already see isSavingChanges()
        // true.
        try {
            myIsSavingChanges = true;
            // Listeners are notified synchronously here, before the save starts.
            setState( CommissioningState.STATE_SAVING_COMMISSIONING_CHANGES );

            // Commits every change queued with addChanges on the offline model groups.
            myModelRoot.saveChanges( new PProgressListener(){
                // Progress updates are ignored.
                public void operationUpdated( PProgressEvent progress ) {
                    // NOP
                }

                // The completion callback clears the flag and puts the view back to
                // STATE_DOING_COMMISSIONING, whatever the outcome.
                public void operationCompleted( PProgressEvent progress ) {
                    myIsSavingChanges = false;
                    // The framework delivers a ModelProgressEvent here; its error is null on
                    // success.
                    Throwable e =( (ModelProgressEvent) progress ).getError();
                    setState( CommissioningState.STATE_DOING_COMMISSIONING );
                    // A user cancel is not reported as a failure.
                    if( e != null && !(e instanceof PCancelledException) ) {
                        handleSaveChangesOfflineFailed( e );
                    }
                }
            }
                                    );
        }
        catch( PException e ) {
            // A synchronous model failure is shown to the user, then the flag is reset.
            handleSaveChangesOfflineFailed( e );
            myIsSavingChanges = false;
        } catch( Throwable e ) {
            // Any other throwable is treated as a programming error.
            myMainControl.handleProgrammingError( e );
            myIsSavingChanges = false;
        }
    }

    /**
     * Called when commissioning view is made visible - updates the model against current bts.<br/>
     * It takes real/current bts configuration from remote model
     */
    public void syncHwModel() {
        // Rebuilds the offline hardware in two saved passes: first empty the offline racks, then
        // refill them from the main model, or in SCF creation mode from the units the BTS channel
        // reports.
        HwModelGroup mainHwModel = myMainControl.getModelRoot().getModelGroup( HwModelGroup.class );        
        Collection<Rack> offlineRacks = myHwModelGroup.getRacks(); // it gets offline offline racks
        List<Rack> mainRacks =  mainHwModel.getRacks(); // remote NE racks 
        
        // The offline rack takes the type of the first main rack; with no main racks the offline
        // type is kept.
        if( mainRacks.size() != 0 ) {
            changeOfflineRackType( mainRacks.get( 0 ).getType() );
        }
        
        // First, delete all offline units in order to get empty rack 
        for( Rack rack : offlineRacks ) {
            for( Unit unit : rack.getUnits() ) {
                removeUnit( rack.getPosition(), unit.getSlot() );
            }
        }
        // Commits the rack type change and all removals before any unit is added.
        saveModelChangesRequest();

        // SCF creation has no live NE model to copy from, so units come from the BTS channel
        // instead.
        if( mySession.getSiteType() == CommissionMode.SCF_CREATION ) {
            syncHwModelInFileMode();
        }
        else {
            // Set real configuration from NE when connected or from Live Cache when disconnected
            // This is without remote rack typ set
            for( Rack rack : mainRacks ) {
                // Units are recreated with their configured type at the same rack position and
                // slot.
                for( Unit unit : rack.getUnits() ) {
                    addOfflineUnit( rack.getPosition(), unit.getSlot(), unit.getConfiguredType() );
                }
            }
            // Second save for the added units.
            saveModelChangesRequest();
        }
    }

    /**
     * Rebuilds the offline units from the BTS channel's answer, all or nothing: it aborts when no
     * units come back, when there are more than 6, or when any unit type text is unknown.
     */
    public void syncHwModelInFileMode() {

        // Empty when the BTS channel fails or returns something other than a list.
        List<HWUnitInfo> trsUnits = getTrsUnits();

        if( trsUnits.isEmpty() ) {
            myLogger.error( "syncHwModelInFileMode - BTS Mgr did not return any TRS unit: " );
            return; //BTS Manager did not return any TRS unit
        }
        // More than one unit is only logged; for example, 3 units still go ahead.
        if( trsUnits.size() != 1 ) {
            myLogger.error( "syncHwModelInFileMode - BTS mgr should return only one TRS unit: " + trsUnits.toString() );
        }
        // With 7 or more units, nothing is synced.
        if( trsUnits.size() > 6 ) {
            return; // we can't have more than 6 units 
        }

         // Verify that BTS Mgr is returning only supported TRS unit types,
         // as only those can be part of TRS HW configuration in SCM. 
        for( HWUnitInfo hwUnitInfo : trsUnits ) {
            // The lookup is by GUI text, so it only works if the BTS channel returns the same text
            // that GuiModelHelper makes from this bundle.
            Integer unitType = myUnitStringToUnitTypeMap.get( hwUnitInfo.getType() );
            if( unitType == null ) {
                myLogger.error( "Unsupported unit type returned from BTS Manager (file mode HW sync not performed): "
                                + hwUnitInfo.getType() );
                return; // We do not want to add half-baked HW configuration in this case -> think no syncing
            }
        }

        List<Rack> offlineRacks = myHwModelGroup.getRacks();
        // With no offline racks the offline model is created again, so that it has a rack to put
        // units in.
        if( offlineRacks.isEmpty() ) {
            myModelRoot.destroyOfflineModel();
            myModelRoot.createOfflineModel();
            offlineRacks = myHwModelGroup.getRacks(); // Refresh offline racks
        }

        // Remove old offline units, which are not matching with units returned by BTS Manager
        // and prepare full list of units for reconstructing the HW model properly.
        List<HWUnitInfo> trsUnitsToCreate = removeMismatchedUnits( trsUnits, offlineRacks );

        // Adds the returned units to the first offline rack and saves.
        createUnitsFromBtsManager( trsUnitsToCreate, offlineRacks );
    }

    /**
     * Racks are compared pairwise by list index, so both lists must list racks in the same order.
     * Each pair must be equal and hold matching units; a differing rack count fails at once.
     */
    public boolean validateHwConfiguration() {

        HwModelGroup mainHwModel = myMainControl.getModelRoot().getModelGroup( HwModelGroup.class );
        List<Rack> offlineRacks = myHwModelGroup.getRacks();
        List<Rack> mainRacks =  mainHwModel.getRacks();

        if( offlineRacks.size() != mainRacks.size() ) {
            return false;
        }

        for( int i = 0; i < offlineRacks.size(); i++ ) {
            Rack mRack = mainRacks.get( i );
            Rack oRack = offlineRacks.get( i );

            // Rack.equals decides the rack-level match; units are compared in a separate step.
            if( !mRack.equals( oRack ) ) {
                return false;
            }
            if( !compareUnits( oRack.getUnits(), mRack.getUnits() ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Note! NOT TO BE USED outside CW UI reset purposes.
     * @param group
     */
    public void setTrsCommWizardGroup( CommissionStep group ) {
        myTrsCommWizardGroup = group;
    }

    /**
     * Maps each supported unit type's GUI text to its numeric type, so unit text from the BTS
     * channel can be checked and turned back into a type in file mode. Thirteen types are
     * registered.
     */
    private void initMappersForFileMode() {
        // TRS: Supported unit types for the sake of validation only
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 13 ), 13 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 8 ), 8 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 10 ), 10 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 12 ), 12 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 11 ), 11 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 14 ), 14 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 15 ), 15 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 16 ), 16 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 20 ), 20 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 18 ), 18 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 21 ), 21 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 19 ), 19 );
        myUnitStringToUnitTypeMap.put( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 22 ), 22 );
    }

    /**
     * Sizes must match, and every offline unit must have an equal unit in the main list with the
     * same actual type and matching interfaces. The match is found through equals and indexOf, so
     * order does not matter.
     */
    private boolean compareUnits( List<Unit> offlineUnits, List<Unit> mainUnits ) {

        if( offlineUnits.size() != mainUnits.size() ) {
            return false;
        }
        for( Unit oUnit : offlineUnits ) {
            if(  mainUnits.contains( oUnit ) ) {
                // indexOf gives the first main unit that equals the offline one.
                Unit mainUnit = mainUnits.get( mainUnits.indexOf( oUnit ) );
                if( oUnit.getActualType() != mainUnit.getActualType() ) {
                    return false;
                }
                if( !compareInterfaces( oUnit.getInterfaces(), mainUnit.getInterfaces() ) ) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Order-insensitive check: same size and each offline interface contained in the main list;
     * for example, [a, b] against [b, a] gives true.
     */
    private boolean compareInterfaces( List<Interface> offlineInterfaces, List<Interface> mainInterfaces ) {

        if( offlineInterfaces.size() != mainInterfaces.size() ) {
            return false;
        }
        for( Interface oIntr : offlineInterfaces ) {
            if( !mainInterfaces.contains( oIntr ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check nondisturbing TRS units against TRS units that BTS Mgr is returning. If match, we keep
     * the nondisturbing TRS unit. If mismatch due to unit type change, we remove the nondisturbing TRS unit,
     * and return the new TRS unit info received from BTS Mgr for creating a new corresponding unit.
     * @return list of TRS units to create in nondisturbing TRS HW configuration
     */
    private List<HWUnitInfo> removeMismatchedUnits( List<HWUnitInfo> trsUnits, List<Rack> offlineRacks ) {

        // For each offline unit in the first rack, looks for a BTS entry at the same slot; a
        // different type removes the offline unit and queues the BTS entry for creation. Only
        // mismatched slots are returned.
        List<HWUnitInfo>   unitsToBeCreatedinOffline = new ArrayList<HWUnitInfo>( trsUnits.size() );
        boolean modelChanges = false;

        // Take rack reference, we know there's only one rack
        Rack offlineRack = offlineRacks.get( 0 );

        for( Unit offlineUnit : offlineRack.getUnits() ) {
            for( HWUnitInfo hwUnitInfoBMgr : trsUnits ) {

                // When the position text does not parse, the slot stays 0 and only an offline unit
                // in slot 0 can match.
                int slot = 0;
                try {
                    slot = Integer.parseInt( hwUnitInfoBMgr.getPosition() );
                } catch( Exception e ) {
                    myLogger.error( "Unit type postion parsing failed - check what BTS Manager returns for HWUnitInfo positions." );
                }
                if( offlineUnit.getSlot() == slot ) { // Unit at the same position, compare type

                    // Not null here, because syncHwModelInFileMode has already checked every type
                    // text against the map.
                    Integer unitType = myUnitStringToUnitTypeMap.get( hwUnitInfoBMgr.getType() );

                    // Compares the unboxed map value with the offline unit's actual type.
                    if( offlineUnit.getActualType() != unitType ) {  // UNIT TYPE MISMATCH
                        removeUnit( offlineRack.getPosition(), offlineUnit.getSlot() );
                        modelChanges = true;
                        unitsToBeCreatedinOffline.add( hwUnitInfoBMgr );
                    }
                }
            }
        }
        // Saves only when at least one unit was removed.
        if( modelChanges )
            saveModelChangesRequest();

        return unitsToBeCreatedinOffline;
    }

    /**
     * Creates a unit in the first offline rack for each entry whose position parses and whose type
     * text is known; entries that fail are skipped after logging. Everything added is committed
     * with one save.
     */
    private void createUnitsFromBtsManager( List<HWUnitInfo> trsUnitsToBeCreated, List<Rack> offlineRacks ) {

        boolean modelChanges = false;

        // Take rack reference, we know there's only one rack
        Rack offlineRack = offlineRacks.get( 0 );

        for( HWUnitInfo hwUnitInfoBMgr : trsUnitsToBeCreated ) {

            Integer slot = null;
            Integer unitType = null;
            try {
                // NumberFormatException from parseInt leaves both values null, so the entry is
                // skipped.
                slot = Integer.parseInt( hwUnitInfoBMgr.getPosition() );
                unitType = myUnitStringToUnitTypeMap.get( hwUnitInfoBMgr.getType() );
            } catch( Exception e ) {
                myLogger.error( "Unit type and position parsing failed - check what BTS Manager returns for HWUnitInfo position and type." );
            }
            // Null for either value skips the entry without changing the model.
            if( slot!= null && unitType!= null ) {
                addOfflineUnit( offlineRack.getPosition(), slot, unitType );
                modelChanges = true;
            }
        }
        if( modelChanges )
            saveModelChangesRequest();
    }

    /**
     * Queues creation of a unit with the given type in the rack at rackPos; nothing happens when
     * that rack does not exist. The change is not stored until saveModelChangesRequest runs.
     */
    private void addOfflineUnit( int rackPos, int unitSlot, int unitType ) {
        Rack rack = myHwModelGroup.findRack( rackPos );
        if (rack != null) {
            try {
                myLogger.info("Adding offline unit type " + unitType + " to rack " + rackPos + ", slot " + unitSlot);
                // createUnit gives the new unit, which is then queued in the HW group.
                myHwModelGroup.addChanges( rack.createUnit( unitSlot, unitType ) );
            } catch( Throwable e ) {
                // Failures during creation are passed to the main control as programming errors.
                myMainControl.handleProgrammingError( e );
            }
        }
    }

    /**
     * Deletes by queuing a copy of the unit marked as deleted, so the live unit stays until the
     * next save. A missing rack or slot does nothing.
     */
    private void removeUnit( int rackPos, int unitSlot ) {
        Rack rack = myHwModelGroup.findRack( rackPos );
        if (rack != null) {
            try {
                Unit unit = rack.findUnit(unitSlot);
                if (unit != null) {
                    myLogger.info("Removing unit of type " + unit.getConfiguredType() + " from rack " + rackPos + ", slot " + unitSlot);
                    // The copy carries the deletion, while the original stays in the current model
                    // until the save.
                    Unit unitCopy = (Unit) unit.getCopy();
                    unitCopy.delete();
                    myHwModelGroup.addChanges(unitCopy);
                }
            }
            catch( Throwable e ) {
                myMainControl.handleProgrammingError( e );
            }
        }
    }

    /**
     * Queues a copy of the first offline rack with the new type; an empty rack list makes get(0)
     * throw.
     */
    private void changeOfflineRackType(int rackType) {
        Rack rack1Copy = (Rack)myHwModelGroup.getRacks().get( 0 ).getCopy(); // there's always rack in one position = 1
        myLogger.info("Change Rack Type; Changing rack type from " + rack1Copy.getType() + " to " + rackType + " in rack 1");
        rack1Copy.setType( rackType );
        myHwModelGroup.addChanges( rack1Copy );
    }


    /**
     * Saves AppModel to file.
     * @param file
     * @param isCommissioningFile
     */
    public boolean doSaveConfigFile( File file, boolean isCommissioningFile ) {
        // Opens the file, creating it when the first open fails, then writes the whole model at
        // format level 1. isCommissioningFile chooses the main control's model (true) or the
        // offline model (false). Any PException is shown to the user and turns into false.
        try {
            FileOutputStream outputStream = null;
            try {
                // FileNotFoundException falls through to an explicit createNewFile and a second
                // open.
                outputStream = new FileOutputStream( file );
            }
            catch( FileNotFoundException e ) {
                try {
                    file.createNewFile();
                    outputStream = new FileOutputStream( file );
                }
                catch( IOException e1 ) {
                    // This should really never happen!
                    List args = new ArrayList( 1 );
                    args.add( file );

                    // Message key with the file as its only argument; the outer catch turns it
                    // into the user-visible error.
                    throw new PException( "SaveConfigFile.CouldntCreateFileError_Text",
                                          1,
                                          args );
                }
            }

            // backup() passes true, so backups hold the live configuration and not the offline
            // edits.
            if( !isCommissioningFile ) {
                getModelRoot().writeTo( outputStream, 1 );  //save the original model
            }
            else {
                //Save configuration using main control model
                myMainControl.getModelRoot().writeTo( outputStream, 1 );
            }

            try {
                // A failed close is reported like a failed create.
                outputStream.close();
            }
            catch( Exception e ) {
                // This should really never happen!
                List args = new ArrayList( 1 );
                args.add( file );

                throw new PException( "SaveConfigFile.CouldntCreateFileError_Text",
                                      1,
                                      args );
            }
            return true;
        }
        catch( PException e ) {
            // The EM and product short names fill the description text.
            List args = new ArrayList();
            args.add( myMainControl.getEmShortName() );
            args.add( myMainControl.getProductShortName() );
            myMainControl.handleError( new PErrorDescription( "SaveConfigFile.UserOp_Text",
                                                        null,
                                                        "SaveConfigFile.Short_Text",
                                                        null,
                                                        "SaveConfigFile.Description_Text",
                                                        args,
                                                        null,
                                                        null,
                                                        "SaveConfigFile.Recovery_Text",
                                                        myMainControl.getEmShortNameParam(),
                                                        null,
                                                        null,
                                                        0,
                                                        null,
                                                        null,
                                                        e ) );
            // false tells backup() to throw an IOException.
            return false;
        }
    }

    /**
     * Shows error message when saving model changes failed.
     */
    void handleSaveChangesOfflineFailed( Throwable e ) {
        // The offline file name and path are added to the message arguments only when
        // myOfflineFile is set; otherwise the lists are shorter. A failure while reporting is sent
        // on as a programming error.
        try {
            List<String> userOp = new ArrayList<String>();
            if( myOfflineFile != null ) {
                userOp.add( myOfflineFile.getName() );
            }

            List<Object> descArgs = new ArrayList<Object>();
            descArgs.add( myMainControl.getEmShortName() );
            if( myOfflineFile != null ) {
                descArgs.add( myOfflineFile );
            }

            myMainControl.handleError( new PErrorDescription( "SaveChangesOfflineFailedUserOp_Text",
                                                        userOp,
                                                        "SaveChangesOfflineFailedShort_Text",
                                                        null,
                                                        "SaveChangesToNeFailedDescr_Text",
                                                        descArgs,
                                                        null,
                                                        null,
                                                        "SaveChangesOfflineFailedRecover_Text",
                                                        descArgs,
                                                        null,
                                                        null,
                                                        0,
                                                        "top",
                                                        null,
                                                        e ) );
        }
        catch( Throwable e1 ) {
            myMainControl.handleProgrammingError( e1 );
        }
    }

    /*
     * Sets the state of the commissioning view. State change is notified to listeners.
     */
    void setState( CommissioningState state ) {
        // Setting the current state again does nothing and sends no event.
        if( state != myState ) {
            CommissioningState oldState = myState;
            myState = state;
            
            myLogger.debug( "State changed from from " + oldState.getKey() + " to " + state.getKey() + "; Notifying " +
                    myChangeListeners.size() + " registered listeners" );
            // Listeners get the old and new enum values under PROPERTY_NAME_STATE.
            fireStateChanged( PROPERTY_NAME_STATE, oldState,  state );
        }
    }

    /**
     * Every listener is called even if an earlier one throws; only the first throwable is passed
     * to handleProgrammingError once all have run.
     */
    private void fireStateChanged( String propertyName, Object oldValue, Object newValue ) {
        try {
            PropertyChangeEvent event = new PropertyChangeEvent( this, propertyName, oldValue, newValue );
            Throwable error = null;
            for( PropertyChangeListener l : myChangeListeners ) {
                try {
                    l.propertyChange( event );
                }
                catch( Throwable t ) {
                    if( error == null ) { 
                        error = t; // only the first error is reported
                    }
                }
            }

            if( error != null ){
                myMainControl.handleProgrammingError(error);
            }
        } catch( Throwable e ) {
            myMainControl.handleProgrammingError( e );
        }
    }

    /**
     * On failure the error is logged and myModelRoot and both cached groups stay null.
     */
    private void prepareCommModelRoot() {
        try {
            // The root is built from the main control's settings, with the main control passed in.
            myModelRoot = ModelFactory.createRoot( myMainControl.getSettings(), myMainControl );

            myHwModelGroup = myModelRoot.getModelGroup( HwModelGroup.class );
            myDcnModelGroup = myModelRoot.getModelGroup( DcnModelGroup.class );
        } catch( Exception e ) {
            myLogger.error( "Creation of commissioning model root failed!", e );
        }
    }



    /**
     * Marks the mediator active; hasUnsavedData becomes true.
     */
    private void initializeMediator( ApplyMode type ) {
        myCommissioningType = type;
    }

    // Methods implemented for CommissionMediator
    public void addStatusListener( PropertyChangeListener listener ) {
        // Duplicate check through List.contains, so equal listeners are registered only once.
        if( !myChangeListeners.contains( listener ) ) {
            myChangeListeners.add( listener );
        }
    }

    public void removeStatusListener( PropertyChangeListener listener ) {
        // Removes the first listener equal to the given one, if any.
        myChangeListeners.remove( listener );
    }


    /**
     * Always returns null, whatever the end point id.
     */
    public EqInfo getEqInfo( String endPointId ) {
        return null;
    }


    /**
     * Starts a session: stores it, resets the end point address, clears all offline model groups
     * and fills the offline model for the mode. It returns this same controller, not a new
     * mediator.
     */
    public CommissionMediator create( CommissionSession session,
                                      CommissionMode commissionMode,
                                      ApplyMode commissionType,
                                      CommissionableElement element )
    {
        mySession = session;
        myEndPointAddress = "";
        // Clearing first means no data from a previous session stays in the offline model.
        clearModelGroupData();

        // SCF creation starts from an empty offline model; the hardware sync happens later through
        // offerSCF when needed.
        if( commissionMode == CommissionMode.SCF_CREATION ) {
            myModelRoot.createOfflineModel();
        }
        else if( commissionMode == CommissionMode.COMMISSIONING ) {
            // Manual commissioning syncs the offline hardware with the live racks before any page
            // shows it.
            if( commissionType == ApplyMode.MANUAL ) {
                myModelRoot.createOfflineModel();
                syncHwModel(); //need to sync hw models before populating commissioning views
            }
            else if( commissionType == ApplyMode.TEMPLATE || commissionType == ApplyMode.PLANNED ) {//Applying SCF Files
                myModelRoot.createOfflineModel();
            }
            else if( commissionType == ApplyMode.RECONFIGURATION ) {
                //create model from Ems Main Control model
                FileOutputStream out = null;
                File cfgFile = null;
                try {
                    // need serialize and deserialize model ( copy is not enough )
                    String      path = "commissioning_new_" + System.currentTimeMillis() + ".xml";
                    cfgFile = new File( path );
                    out  = new FileOutputStream( cfgFile );
                    FileInputStream in = null;

                    // The main control's model is written out first.
                    myMainControl.getModelRoot().writeTo( out, 1 );
                    in = new FileInputStream( cfgFile );

                    // Clearing before readFrom means the result holds only the copied
                    // configuration.
                    myModelRoot.clear();
                    myModelRoot.readFrom( in, 1, null );
                } catch( Exception e ) {
                    // A failure is only logged, so the offline model may be left empty or partly
                    // read.
                    myLogger.error( "Model build Failed", e );
                } finally {
                    // The writer is closed and the temporary file deleted even when the copy
                    // failed; cleanup errors are ignored.
                    try {
                        if( out != null ) {
                            out.close();
                        }
                        if( cfgFile != null ) {
                            cfgFile.delete();
                        }
                    } catch( Throwable t ) {
                        // ignored, temporary file cleanup only
                    }
                }
            }
        } // if


        // Done last, so hasUnsavedData turns true only after the model is prepared.
        initializeMediator( commissionType );
        //Setting the isNewCommission to true , when we create a new commission.
        setNewCommission( true );

        return this;
    }

    /**
     * The system shall show connected trs elements to commission
     */
    public List<CommissionableElement> getCommissionableElements() {
        // Always a single-element list holding myElement.
        List<CommissionableElement> result = new ArrayList<CommissionableElement>();
        result.add( myElement );
        return result;
    }

    public CommissionSession getCommissionSession() {
        return mySession;
    }

    /**
     * Asks the BTS channel for the TRS units on every call and highlights their ids in the active
     * equipment view after clearing the old highlight. Nothing happens without a session, an
     * EqInfo, or any units.
     */
    public void highlightTrsUnit() {
        if( mySession != null ) {
            List<HWUnitInfo> trsUnits = getTrsUnits();
            EqInfo eqInfo = mySession.getActiveEqInfo();
            if( eqInfo != null && !trsUnits.isEmpty() ) {
                eqInfo.clearAll();
                int ids[] = new int[ trsUnits.size() ];
                for( int i = 0; i < trsUnits.size(); i++ ) {
                    ids[ i ] = trsUnits.get( i ).getId(); 
                }
                eqInfo.showHighlighted( ids );
            }
        }
    }
    
    public CommissionableElement getElement() {
        return myElement;
    }

    /**
     * Builds the pages only while the step is empty, so later calls return the same pages. Pages
     * are added in wizard order, and optional ones depend on flags or settings that default to
     * false.
     */
    public List<CommissionStep> filterSteps( List<CommissionableElement> elements ) {
        List<CommissionStep> groups = new ArrayList<CommissionStep>( 1 );

        if( myTrsCommWizardGroup.getSize() == 0 ) {

            if( myMainControl.isWnProduct() ) {
                myTrsCommWizardGroup.addPage( buildSitePropPageController() );
                // With Rel3 supported, the I-HSPA parameter page comes before the security page;
                // otherwise after it.
                if( ModelHelper.isIHspaRel3Supported( myHwModelGroup ) ) {
                    myTrsCommWizardGroup.addPage( buildIhspaParaPageController() );
                    myTrsCommWizardGroup.addPage( buildSecurityPageController() );
                }
                else {
                    myTrsCommWizardGroup.addPage( buildSecurityPageController() );
                    myTrsCommWizardGroup.addPage( buildIhspaParaPageController() );
                }

                myTrsCommWizardGroup.addPage( buildHwPropPageController() );
                myTrsCommWizardGroup.addPage( buildRouterAddrAndQosPageController() );
                myTrsCommWizardGroup.addPage( buildAtmOverEthernetPageController() );

                // The IP interfaces configuration page, and so its field, exists only under this
                // flag.
                if( FlagManager.isIpInterfacesViewSupported() ) {
                    myTrsCommWizardGroup.addPage( buildIpInterfacesConfigurationPageController() );
                }
                if( FlagManager.isApplicationAddressesSupported() ) {
                    myTrsCommWizardGroup.addPage( buildApplicationAddressesPageController() );
                }
                if( myMainControl.getSettings().get( "CesOverPsnSupported", false ) ) {
                    myTrsCommWizardGroup.addPage( buildCesPageController() );
                }
                myTrsCommWizardGroup.addPage( buildIpIubPageController() );
                myTrsCommWizardGroup.addPage( buildTopPageController() );
                if( FlagManager.isIpSecSupported() ) {
                    myTrsCommWizardGroup.addPage( buildIpsecConfPageController() );
                }
                myTrsCommWizardGroup.addPage( buildSynchronizationController() );
                myTrsCommWizardGroup.addPage( buildBtsRoutingPageController() );
                myTrsCommWizardGroup.addPage( buildTrdePageController() );
                myTrsCommWizardGroup.addPage( buildIubTermPageController() );
                myTrsCommWizardGroup.addPage( buildAaTermPageController() );
                myTrsCommWizardGroup.addPage( buildAtmInterfacesPageController() );
                myTrsCommWizardGroup.addPage( buildDcnOspfPageController() );
                myTrsCommWizardGroup.addPage( buildDcnRoutingPageController() );
                myTrsCommWizardGroup.addPage( buildIpFilterPageController() );

            } else if( myMainControl.isLnProduct() ) {
                myTrsCommWizardGroup.addPage( buildLnSitePropPageController() );
                if( myMainControl.getSettings().get( "SecurityViewSupported", false ) ) {
                    myTrsCommWizardGroup.addPage( buildSecurityPageController() );
                }
                myTrsCommWizardGroup.addPage( buildHwPropPageController() );
                // LN always adds the IP interfaces configuration page.
                myTrsCommWizardGroup.addPage( buildIpInterfacesConfigurationPageController() );
                if( FlagManager.isApplicationAddressesSupported() ) {
                    myTrsCommWizardGroup.addPage( buildApplicationAddressesPageController() );
                }
                myTrsCommWizardGroup.addPage( buildLnQosPageController() );
                if( myMainControl.getSettings().get( "TopSupported", false ) ) {
                    myTrsCommWizardGroup.addPage( buildTopPageController() );
                }
                if( FlagManager.isIpSecSupported() ) {
                    myTrsCommWizardGroup.addPage( buildIpsecConfPageController() );
                }
                if( myMainControl.getSettings().get( "SynchronizationSupported", false ) ) {
                    myTrsCommWizardGroup.addPage( buildSynchronizationController() );
                }
                myTrsCommWizardGroup.addPage( buildBtsRoutingPageController() );

                if( myMainControl.getSettings().get( "IpFilteringSupported", false ) ) {
                    myTrsCommWizardGroup.addPage( buildIpFilterPageController() );
                }
                if( FlagManager.isPmConfigurationSupported() ) {
                    myTrsCommWizardGroup.addPage( buildPmConfPageController() );
                }
            }
        }
        // The same step object is returned every time.
        groups.add( myTrsCommWizardGroup );

        return groups;
    }

    /**
     * User can offer SCF file to be imported into commissioning.
     */
    public void offerSCF( File file ) {
        // A null file means there is nothing to import. MANUAL and RECONFIGURATION keep the model
        // that create() built. Other modes start a new offline model and, unless this is SCF
        // creation, sync hardware from the live racks.
        if( file == null ) {
            if( myCommissioningType == ApplyMode.MANUAL ||
                myCommissioningType == ApplyMode.RECONFIGURATION )
            {
                return;
            }
            myModelRoot.createOfflineModel();
            if( mySession.getSiteType() != CommissionMode.SCF_CREATION ) {
                syncHwModel();
            }
        }
        else {

            myLogger.debug( "CommissioningMainControl offerSCF( File scf ) called. scf value: " +
                    file.toString() );

            try {
                FileInputStream in = new FileInputStream( file );
                // Reads the SCF into the offline model; parse failures are only logged, and the
                // model may be left partly read.
                getModelRoot().readFrom( in, 1, null );
            } catch( Exception e ) {
                myLogger.error( "Parsing of offered SCF file failed: " + file.getName(), e );
            }
        }
    }

    /**
     * Check if there are additional setting that mediator would like to the user to be set
     */
    public List<NavigableItem> getAdditionalSettings() {
        // Always an empty list.
        return new ArrayList<NavigableItem>( 0 );
    }

    /**
     * Clearing the apply mode makes hasUnsavedData false.
     */
    public void deactivate() {
        // TODO: something orderly done
        myCommissioningType = null;
    }

    /**
     * Returns current SCF file as a RAMLEntry
     *
     * @return SCF entry, or null if saving failed
     */
    public RAMLEntry getSCFForSending() {
        // Wraps saveSCF and turns any failure into null after logging.
        try {
            return saveSCF();
        } catch( Exception e ) {
            myLogger.error( "Failed to save file", e );
        }
        return null;
    }



    /**
     *
     *  Validates user given SCF, DOES NOT MERGE! (so do not change currently offered file unless you specifically want to)
     *  scfFile is most likely file system location of the SCF selected by the user
     *
     */
    public CheckResult validateScf( File scfFile ) {

        // Parses the file into the offline model only to judge it, then clears the model.
        if( scfFile == null ) {
            myLogger.debug( "CommissioningMainControl validateScf( URL scf ) called. scf value: null" );
        }
        else {
            myLogger.debug( "CommissioningMainControl validateScf( URL scf ) called. scf value: " + scfFile.toString() );
        }

        // The result starts VALID and is downgraded by the checks below.
        CheckResult entry = new CheckResult( myElement.getName(), EntryState.VALID, null ); 
        entry.setFile( scfFile );

        if( myMainControl.isWnProduct() ) {
            // The mediator version text depends only on the product family.
            entry.setMediatorVersion( "WN6.0" );
        } else if( myMainControl.isLnProduct() ) {
            entry.setMediatorVersion( "LN1.0" );
        }

        // A null file returns a VALID result right away, with no parsing and without changing
        // myLastValidationSuccessful.
        if( scfFile == null ) {
            return entry;
        }

        
        // The context collects the parser's findings and later the plan validator's.
        RAMLValidationContext context = entry.getRequest();

        if( scfFile.exists() ) {
            String scfVersion = "";
            try {
                FileInputStream in = new FileInputStream( scfFile );
                // On success, readFrom returns the SCF version string, which the plan validator
                // uses.
                scfVersion = myModelRoot.readFrom( in, 1, context );
            } catch( ScfParsingException ex ) {
                myLogger.debug( "Parsing of validated SCF file failed: " + scfFile.getName(), ex );

                // Each parsing problem maps to its own entry state.
                if( ex.getParsingProblem() == ScfParsingProblem.VERSION_TOO_NEW ) {
                    entry.setState( EntryState.VERSION_UNSUPPORTED );
                } else if( ex.getParsingProblem() == ScfParsingProblem.CONTENT_INCORRECT ) {
                    entry.setState( EntryState.CONTENT_INCORRECT );
                } else if( ex.getParsingProblem() == ScfParsingProblem.VERSION_INCORRECT ) {
                    // For an incorrect version, the major adaptation version is read from the
                    // first CM data block of the partly read file.
                    List<RAMLCMData> dataList = ( ( ArielModelRootImpl ) getModelRoot() ).getRAMLFile().
                                                                                                 getCMData();
                    if( dataList != null && dataList.size() != 0 ) {
                        entry.setTemplateVersion( dataList.get(0).getAttribute( "adaptationVersionMajor" ) );
                    }
                    entry.setState( EntryState.VERSION_INCORRECT );
                } else if( ex.getParsingProblem() == ScfParsingProblem.INVALID ) {
                    entry.setState( EntryState.INVALID );
                }
            }
            catch( Exception ex ) {
                // Any other failure counts as INVALID.
                entry.setState( EntryState.INVALID );
                myLogger.debug( "Parsing of validated SCF file failed: " + scfFile.getName(), ex );
            }

            //Verfiy whether the Hardware configuration is matching in commisssioning mode
            if( mySession.getSiteType() == CommissionMode.COMMISSIONING ) {
                if( !validateHwConfiguration() ) {
                    entry.setState( EntryState.INVALID );
                    myLogger.debug( "Parsing of validated SCF file failed: Hardware configurations do not match" );
                }

                if( myCommissioningType == ApplyMode.PLANNED ) {
                    // The plan check runs only while the entry is still valid, and the model
                    // validator only runs when parsing left no results.
                    if( entry.isValid() ) {
                        if( context.getResults().isEmpty() ) {
                            myPlanCommValidator.validate( context, scfVersion, myModelRoot.getSettings().
                                get( "RamlMoVersion", "" ) );
                        }
                        // Any result, from the parser or the validator, makes the content
                        // incorrect.
                        if( !context.getResults().isEmpty() ) {
                            entry.setState( EntryState.CONTENT_INCORRECT );
                            myLogger.debug( "Parsing of validated SCF file failed - content incorrect: " + scfFile.getName() +
                                            " errors: " + context.getResults() );
                        }
                    }
                }
            }

        } else {
            entry.setState( EntryState.INVALID );
            myLogger.debug( "Parsing of validated SCF file failed: " + scfFile.getName() );
        }

         //now we need to get info map so we can see if the scf was correct!

        if( entry.getState() != EntryState.INVALID ) {
            LinkedHashMap<String, String> infoMap = new LinkedHashMap<String, String>();
            fillInfoMap( infoMap );
            entry.getScfMsg().putAll( infoMap );
        }

        // Only INVALID, VERSION_UNSUPPORTED and ERROR count as failed; CONTENT_INCORRECT and
        // VERSION_INCORRECT still count as successful.
        myLastValidationSuccessful = true;

        if( (entry.getState() == EntryState.INVALID ) ||
            ( entry.getState() == EntryState.VERSION_UNSUPPORTED ) ||
            ( entry.getState() == EntryState.ERROR ))
        {
            myLastValidationSuccessful = false;
        }

        // The parsed content is thrown away, so validating never changes what offerSCF loaded.
        getModelRoot().clear();
        return entry;
    }


    /**
     *
     * Saves Configuration to RAMLEntry
     *
     * @return SCF entry
     * @throws CommissionException if saving failed
     */
    public RAMLEntry saveSCF() throws CommissionException {
        // Makes the current page run its step-back handling before the model is serialised.
        saveCurrentPageToModel();
        // The main control turns the offline model into a RAML file; null leads to the exception
        // below.
        RAMLFile file = myMainControl.doSaveConfig( myModelRoot );
        if( file != null ) {
            List<RAMLCMData> dataList = file.getCMData();

            for( Object scf : dataList ) {
                if( scf instanceof RAMLCMData ) {
                    // Returns the first managed object whose class matches getSCFRootMOClassName,
                    // looking at each CM data block in turn.
                    List<RAMLManagedObject> mos = ( ( RAMLCMData ) scf ).getMOsByClass( getSCFRootMOClassName() );
                    if( !mos.isEmpty() ) {
                        return new RAMLEntry( mos.get( 0 ) );
                    }
                }
            }

        }

        // Reached when there is no file or no root managed object.
        throw new CommissionException( "Failed to save TRS SCF" );
    }



    /**
     * Returns SCF root name
     * @return SCF file root MO name
     */
    public String getSCFRootMOClassName() {
        // The root MO class that saveSCF looks for.
        return "FTM";
    }


    /**
     * This function is run when GUI requests backup
     *
     * @return File where backup was saved
     * @throws java.io.IOException if saving the backup failed
     */
    public File backup() throws IOException {
        // save backup to file
        File file = new File( TRS_BACKUP_SCF_FILE_NAME + System.currentTimeMillis() + ".xml" );
        // Deleted when the JVM exits; the caller must use the file before then.
        file.deleteOnExit();
        // Writes the main control's model; doSaveConfigFile has already shown the error when this
        // fails.
        if( !doSaveConfigFile( file, true ) ) {
            throw new IOException( "Failed to save TRS backup SCF." );
        }

        return file;
    }

    /**
     * This method will be called when SCF is selected to be uploaded. Notifies the BTS plugin
     * of the BTS IP address.
     */
    public void sendSCF( PStepProgressListener responseListener ) {
        // Stays empty when there is no BTS IP info or its public address is empty, and is sent
        // that way.
        String ipAddress = "";

        // The address comes from the offline DCN group.
        IpInfo BtsIpInfo = myDcnModelGroup.findIpInfo( "BtsIpInfo" );
        if (BtsIpInfo != null && !BtsIpInfo.getPublicIpAddress().isEmpty()) {
            ipAddress = BtsIpInfo.getPublicIpAddress().toString();
        }
        // Message code 10 on the TRS channel carries the address text.
        PMessage msg = new PMessage("TRS", 10, ipAddress);

        try {
            // A failed send is only logged.
            getArielMainControl().sendCommPathMessage(msg, "BTS");
            Logger.getLogger( getClass() ).debug("Nofified BTS ip to BTS plugin");
        } catch( Throwable e ) {
              Logger.getLogger( getClass() ).error( "sendSCF: BTS not available", e );
        } 
    }

    /**
     * Destroys wizard pages and releases model references
     */
    public void destroy() {

        // Each built page is destroyed, but the step keeps its pages, so filterSteps will not
        // rebuild them.
        if( myTrsCommWizardGroup != null) {
            for( CommissioningWizardPageControl pageController : (List<CommissioningWizardPageControl>) myTrsCommWizardGroup.getPages() ) {
                pageController.destroy();
            }
        }

        // TODO: Still needs checking
        myHwModelGroup = null;
        myDcnModelGroup = null;
        myCommissioningType = null;
    }


    /**
     * Get commissioning property value
     */
    public Object getProperty( int propertyId ) {
        // Maps a property id to a getter; unknown ids give null. Ids 1 and 1005 both give the site
        // name, and 1003 builds the SCF entry, giving null when that fails.
        Object obj = null;

        switch( propertyId ) {
            case 1004:
                obj = getSiteLocation();
                break;
            // Site name case; the same getter also serves id 1005 below.
            case 1:
                obj = getSiteName();
                break;
            case 1006:
                obj = getBtsIpAddress();
                break;
            case 1007:
                obj = getAvailableTrsHwTypes();
                break;
            case 1002:
                obj = getPossibleTrsHwTypes();
                break;
            // Builds the SCF entry; a failure is logged and leaves obj null.
            case 1003:
                try {
                    obj = saveSCF();
                } catch( Exception e ) {
                    myLogger.error( "Failed to save file", e );
                }
                break;
            case 1005:
                obj = getSiteName();
                break;
            case 1012:
                obj = getSiteNameForBackupFile();
                break;
            case 1013:
                obj = getBtsId();
                break;
            // The OS user name is given only when the session has exactly one element; otherwise
            // null.
            case 1009:
                CommissionSession commSession = getCommissionSession();
                if( commSession != null && commSession.getElements().size() == 1 ) {
                    obj =  System.getProperty( "user.name" );
                }
            default:
                break;
        }

        return obj;
    }
    
    /**
     * Reads the device id of the "BtsIpInfo" entry in the offline model; that entry must exist.
     */
    private String getBtsId() {
        DcnModelGroup dcnMg = myModelRoot.getModelGroup(DcnModelGroup.class);
        IpInfo ipInfo = dcnMg.findIpInfo( "BtsIpInfo" );
        return ipInfo.getDeviceId();
    }


    /**
     * Extra paramaters to commission
     */
    public List<PAbstractNode> getCommissioningParameters( ParameterLevel paramLevel ) {

        // Chooses the site info controller by product; both read the offline model. Any other
        // product throws an Error.
        SiteInfoDataController siteInfoController = null;
        List<PAbstractNode> siteInfoList;

        if( myMainControl.isWnProduct() ) {
            siteInfoController = new ArielSiteInfoDataController( myMainControl, null, myModelRoot );
        } else if( myMainControl.isLnProduct() ) {
            siteInfoController = new LnSiteInfoDataController( myMainControl, null, myModelRoot );
        } else {
            throw new Error( "unknown product" );
        }
        siteInfoList = siteInfoController.getCommissioningParameters( paramLevel );

        return siteInfoList;
    }

    /**
     * Each build method creates its page with this controller and a bundle title, keeps it in its
     * field for setTrsWizardPagesEnabled, and returns it.
     */
    private PWizardPage buildSitePropPageController() {

        mySitePropPageController = new SitePropertiesPageControl(
                            this, 
                            myResourceBundle.getString( "SitePropertiesPageView.trepTitle_Text" ));
        return mySitePropPageController;
    }

    private PWizardPage buildLnSitePropPageController() {

        // The LN site page also takes the offline model root.
        myLnSitePropPageController = new LnSitePropertiesPageControl( this, myModelRoot, myResourceBundle.getString( "SitePropertiesPageView.trepTitle_Text" ));
        return myLnSitePropPageController;
    }

    private PWizardPage buildSecurityPageController() {
        // Not stored in a field, so setTrsWizardPagesEnabled never toggles the security page.
        IpSecurityPageControl control = new IpSecurityPageControl( this,         
                                                                   myResourceBundle.getString( "IpSecurityPropertiesPageView.trepTitle_Text" ));
        return control;
    }
    
    private PWizardPage buildHwPropPageController() {
        myHwPropPageController = new HwPropertyPageControl(
                        this, 
                        myResourceBundle.getString( "CommissioningHwPropPageView.hwPropTitle_Text" ));
        return myHwPropPageController;
    }
    
    private PWizardPage buildSynchronizationController() {
        mySynchronizationController = new SynchronizationPageControl(
                this, 
                myResourceBundle.getString("SyncGui.Title_Text"));
        return mySynchronizationController;
    }

    private PWizardPage buildIpFilterPageController() {
        myIpFilterPageControl = new IpFilterPageControl( this,
                                                     myResourceBundle.getString( "ConfigureIpFilterAction_Text" ) );
        return myIpFilterPageControl;
    }

    private PWizardPage buildIpIubPageController() {
        myIpIubPageControl = new IpIubPageControl( this,
                                                     myResourceBundle.getString( "IpProperties.IpIub_Text" ) );
        return myIpIubPageControl;
    }

    private PWizardPage buildBtsRoutingPageController() {

        // LN uses a plain routing title; WN uses the BTS routing title.
        String titleKey = myMainControl.isLnProduct() ? "IpProperties.RoutingTab_Text" : "IpProperties.BtsRoutingTab_Text";
        myBtsRoutingPageControl = new BtsRoutingPageControl( this, myResourceBundle.getString( titleKey ) ); 
        return myBtsRoutingPageControl;
    }

    private PWizardPage buildTrdePageController() {
        myTrdePageController = new TrafficDecriptorsPageControl(
                this, 
                myResourceBundle.getString("TrdePageView.trdeTitle_Text"));
        return myTrdePageController;
    }

    private PWizardPage buildAtmOverEthernetPageController() {
        myAoePageController = new AtmOverEthernetPageControl(this
                , myResourceBundle.getString("AtmOverEthernetView.AtmOverEthernetTitle_Text"));
        return myAoePageController;
    }

    private PWizardPage buildIpInterfacesConfigurationPageController() {
        myIpInterfacesConfigurationPageController = new IpInterfacesConfigurationPageControl(
                this
                , myResourceBundle.getString("IpInterfacesConfigurationView.CwTitle_Text"));
        return myIpInterfacesConfigurationPageController;
    }
    
    private PWizardPage buildApplicationAddressesPageController() {
        myApplicationAddressesPageControl  = new ApplicationAddressesPageControl( this, 
                                                                    myResourceBundle.getString( "ApplicationAddressesPage.Title_Text" ));
        return myApplicationAddressesPageControl; 
    }
    
    private PWizardPage buildCesPageController() {
        myCesPageController = new CesOverPsnPageControl(this
                , myResourceBundle.getString("CesOverPsnView.CesOverPsnTab_Text"));
        return myCesPageController;
    }
    
    private PWizardPage buildAtmInterfacesPageController() {

        // Uses the same title key as the ATM over Ethernet page.
        myAtmInterfacesPageController = new AtmInterfacesPageControl(this
                , myResourceBundle.getString("AtmOverEthernetView.AtmOverEthernetTitle_Text"));
        return myAtmInterfacesPageController;
    }
    
    private PWizardPage buildTopPageController() {
        myTopPageController = new TimingOverPacketPageControl(this
                , myResourceBundle.getString("TimingOverPacketPageControl.TopTitle_Text"));
        return myTopPageController;
    }

    private PWizardPage buildIhspaParaPageController() {
        myIhspaParaPageController = new IhspaCwParaPageControl( this, 
                                                        myResourceBundle.getString( "IhspaCwParaPageView.cwparaTitle_Text" ));
        return myIhspaParaPageController;  
    }

    private PWizardPage buildIubTermPageController() {
        myIubTermPageController = new IubTerminationsPageControl( this,              
                                                                 myResourceBundle.getString( "IubTerminationsPageView.iubTermTitle_Text" ));
        return myIubTermPageController; 
    }
    
    private PWizardPage buildDcnOspfPageController() {
        myIpInterfacesPageController = new IpInterfacesPageControl( this,               
                                                                 myResourceBundle.getString( "IpInterfacesPageView.dcnOspfTitle_Text" ));
        return myIpInterfacesPageController; 
    }
    
    private PWizardPage buildDcnRoutingPageController() {
        myDcnRoutingPageControl = new DcnRoutingPageControl( this,                      
                myResourceBundle.getString( "IpProperties.DcnRoutingTab_Text" ));
        return myDcnRoutingPageControl;
    }

    private PWizardPage buildAaTermPageController() {
        myAaTerminationsPageController = new AaTerminationsPageControl( this,               
                                                                 myResourceBundle.getString( "AaTerminationsPageView.AaTermTitle_Text" ));
        return myAaTerminationsPageController; 
    }
    
    private PWizardPage buildRouterAddrAndQosPageController() {
        myRouterAddrAndQosPageController = new RouterAddrAndQosPageControl(
                this
                , myResourceBundle.getString("RouterAddrAndQosPageView.routerAddrAndQosTitle_Text"));
        return myRouterAddrAndQosPageController;
    }

    private PWizardPage buildLnQosPageController() {
        myLnQosPageController = new LnQosPageControl(this, myResourceBundle.getString("LnQosPageView.qosTitle_Text"));
        return myLnQosPageController;
    }
    
    private PWizardPage buildIpsecConfPageController() {
        myIpsecConfPageController = new IpSecConfigurationPageControl( this,               
                myResourceBundle.getString( "IpSecConfPageView.Title_Text" ));
        return myIpsecConfPageController; 
    }

    private PWizardPage buildPmConfPageController() {
        myPmConfPageController = new PmConfigurationPageControl(this
                , myResourceBundle.getString("PmConfPageView.Title_Text"));
        return myPmConfPageController;
    }

    /**
     * Collects site summary text for the validation result from the offline model just parsed, and
     * adds the rows in display order.
     */
    private void fillInfoMap( LinkedHashMap<String, String> infoMap ) {

        String siteName = "";
        String siteLocation = "";
        String btsId = "";
        String btsIpAddress = "";
        String trsIpAddress = "";
        String rncIpAddress = "";
        String lastModified = "";

        // Name and location stay empty without a network element.
        if (myHwModelGroup.getNetworkElement() != null) {
            siteName = myHwModelGroup.getNetworkElement().getName();
            siteLocation = myHwModelGroup.getNetworkElement().getLocation();
        }
        List<Unit> units = myHwModelGroup.getUnits();
        Collection<String> unitTypes = new ArrayList<String>();

        for( Unit unit : units ) {
            unitTypes.add(GuiModelHelper.unitTypeToGuiText( myResourceBundle, unit.getActualType()));
        }

        // The three IP entries are looked up by fixed names; a missing entry or empty address
        // leaves its row empty.
        IpInfo trsIf = myDcnModelGroup.findIpInfo( "TrsIpInfo" );
        IpInfo btsIf = myDcnModelGroup.findIpInfo( "BtsIpInfo" );
        IpInfo rncIf = myDcnModelGroup.findIpInfo( "RncIpInfo" );

        if( btsIf != null && !btsIf.getPublicIpAddress().isEmpty() ) {
            btsIpAddress = btsIf.getPublicIpAddress().toString();
            btsId = btsIf.getDeviceId();
        }
        // LN fills the BTS id even when the public address is empty.
        if (btsIf != null && myMainControl.isLnProduct()) {
            btsId = btsIf.getDeviceId();
        }
        if (trsIf != null && !trsIf.getPublicIpAddress().isEmpty()) {
            trsIpAddress = trsIf.getPublicIpAddress().toString();
        }
        if( rncIf != null && !rncIf.getPublicIpAddress().isEmpty() ) {
            rncIpAddress = rncIf.getPublicIpAddress().toString();
        }

        // Get Last Modified

        List<RAMLCMData> dataList = ( ( ArielModelRootImpl ) getModelRoot() ).getRAMLFile().getCMData();
        if (dataList != null && dataList.size() != 0) {
            RAMLCMData data = dataList.get(0);
            if( data != null ) {
                RAMLHeader head = data.getHeader();
                if( head != null ) {
                    Vector<RAMLLogEntry> entries = head.getLogs();
                    if( entries.size() != 0 ) {
                        lastModified = entries.lastElement().getDateTime();
                    }
                }
            }
        }

        // Joins the unit texts with ", " and then cuts the trailing separator: ["A", "B"] becomes
        // "A, B, " and then "A, B". No units gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for( String unitType : unitTypes ) {
            stringBuilder.append( unitType );
            stringBuilder.append( ", " );
        }
        if( stringBuilder.length() >= 2 ) {
            stringBuilder.delete( stringBuilder.length() - 2, stringBuilder.length() );
        }

        // The LinkedHashMap keeps this insertion order for display, and the three IP rows are
        // added only for WN.
        infoMap.put(myResourceBundle.getString("CommissioningWizardModel.siteName_Text"), siteName);
        infoMap.put(myResourceBundle.getString("CommissioningWizardModel.siteLocation_Text"), siteLocation);
        infoMap.put(myResourceBundle.getString("CommissioningWizardModel.btsId_Text"), btsId);
        if(myMainControl.isWnProduct()) {
            infoMap.put(myResourceBundle.getString("CommissioningWizardModel.btsIpAddress_Text"), btsIpAddress);
            infoMap.put(myResourceBundle.getString("CommissioningWizardModel.rncIpAddress_Text"), rncIpAddress);
            infoMap.put(myResourceBundle.getString("CommissioningWizardModel.trsIpAddress_Text"), trsIpAddress);
        }
        infoMap.put(myResourceBundle.getString("CommissioningWizardModel.trsUnitTypes_Text"), stringBuilder.toString());
        infoMap.put(myResourceBundle.getString("CommissioningWizardModel.lastModified_Text"), lastModified);
    }

    /**
     * An empty or missing name gives null, not an empty string.
     */
    private String getSiteName() {
        String siteName = null;
        if (myHwModelGroup.getNetworkElement() != null) {
            siteName = myHwModelGroup.getNetworkElement().getName();
        }
        if (siteName == null || siteName.length() <= 0) {
            return null;
        }
        return siteName;
    }

    /**
     * Same rule as getSiteName, reading the HW group again through getModelRoot().
     */
    private String getSiteNameForBackupFile() {
        String siteName = null;

        HwModelGroup hwModelGroup = getModelRoot().getModelGroup( HwModelGroup.class );
        if (hwModelGroup.getNetworkElement() != null) {
            siteName = hwModelGroup.getNetworkElement().getName();
        }
        if (siteName == null || siteName.length() <= 0) {
            return null;
        }
        return siteName;
    }


    /**
     * Returns an empty string when there is no BTS public address.
     */
    private String getBtsIpAddress() {
        String btsIp = "";
        IpInfo BtsIpInfo = myDcnModelGroup.findIpInfo( "BtsIpInfo" );
        if (BtsIpInfo != null && !BtsIpInfo.getPublicIpAddress().isEmpty()) {
            btsIp = BtsIpInfo.getPublicIpAddress().toString();
        }
        return btsIp;
    }

    /**
     * A missing location gives an empty string, not null.
     */
    private String getSiteLocation() {

        String siteLocation = null;
        if (myHwModelGroup.getNetworkElement() != null) {
            siteLocation = myHwModelGroup.getNetworkElement().getLocation();
        }
        if (siteLocation == null) {
            return "";
        }
        return siteLocation;
    }

    /**
     * Lists the offline units in order, using the list index as id, the GUI type text, and the
     * slot as the position string. The list is empty after a failed validation.
     */
    public List<HWUnitInfo> getAvailableTrsHwTypes() {

        List<HWUnitInfo> list = new ArrayList<HWUnitInfo>();
        int i = 0;

        List<Unit> units = myHwModelGroup.getUnits();
        for( Unit unit : units ) {
            String type = GuiModelHelper.unitTypeToGuiText( myResourceBundle, unit.getActualType() );
            list.add( new HWUnitInfo( i, type, String.valueOf( unit.getSlot() ) ) );
            i++;
        }

        if( !myLastValidationSuccessful ) {
            return new ArrayList<HWUnitInfo>();
        }
        return list;
    }

    /**
     * WN picks the types from the session value stored under key 1014: "FSIA" and "FSIB" each give
     * one type, and any other text gives a fixed list. A missing or empty value gives that list
     * plus type 20. LN gives two types, and other products none.
     */
    public Collection<String> getPossibleTrsHwTypes() {

        Collection<String> possibleTrsHwTypes = new ArrayList<String>();
        if( myMainControl.isWnProduct() ) {
            String  btsType = ( String ) mySession.findValue( 1014 );
            
            if( btsType!= null && !btsType.isEmpty() ) {
                if( btsType.equals( "FSIA" ) ) {
                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 20 ) );

                } else if( btsType.equals( "FSIB" ) ) {
                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 19 ) );

                } else {
                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 13 ) );
                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 8 ) );
                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 10 ) );

                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 12 ) );
                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 14 ) );

                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 11 ) );
                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 15 ) );
                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 16 ) );

                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 18 ) );
                    possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 19 ) );
                }

            } else { // return all units

                possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 13 ) );
                possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 8 ) );
                possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 10 ) );

                possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 12 ) );
                possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 14 ) );

                possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 11 ) );
                possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 15 ) );
                possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 16 ) );

                possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 20 ) );
                possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 18 ) );
                possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 19 ) );

            }
        } else if( myMainControl.isLnProduct() ) {
            possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 16 ) );
            possibleTrsHwTypes.add( GuiModelHelper.unitTypeToGuiText( myResourceBundle, 18 ) );
        }

        return possibleTrsHwTypes;
    }

    /**
     * Queues the chosen deletions as changed copies in their groups and commits them all with one
     * save at the end. Some objects are reset instead of deleted.
     */
    public void deleteConfigurations( boolean deleteEthernetInterfaces, boolean deleteImaGroups, boolean deletePseudowireTunnels,
                                           boolean deleteIubTerminations, boolean deleteIuPsIurTerminations, boolean deleteAaTerminations,
                                           boolean deleteAtmDcnIfaces, boolean deleteEthernetDcnIfaces, boolean deleteStaticIndirectIpRoutes,
                                           boolean deleteTimingOverPacket, boolean deleteVlanInterfaces) {
        
        ImaModelGroup imaMg = myModelRoot.getModelGroup(ImaModelGroup.class);
        PseudowireModelGroup pweMg = myModelRoot.getModelGroup(PseudowireModelGroup.class);
        AtmModelGroup atmMg = myModelRoot.getModelGroup(AtmModelGroup.class);
        BtsIpRoutingModelGroup ipRoutingMg = myModelRoot.getModelGroup(BtsIpRoutingModelGroup.class);
        
        if( deleteEthernetInterfaces ) {
            for( Interface intf : myHwModelGroup.getInterfaces() ) {
                // Ethernet interfaces are set not in use rather than deleted.
                if( intf instanceof EthernetInterface && intf.isInUse() ) { 
                    final Interface copy = (Interface)intf.getCopy();
                    copy.setInUse( false );
                    myHwModelGroup.addChanges( copy );
                }
            }
        }

        if( deleteImaGroups ) {
            Collection<ImaGroup> imaGroups = imaMg.getImaGroups();
            for( ImaGroup group : imaGroups ) {
                ModelObject copy = group.getCopy();
                copy.delete();
                imaMg.addChanges( copy );
            }
        }

        if( deletePseudowireTunnels ) {
            for( PseudowireTunnel tunnel : pweMg.getPseudowireNe().getPseudowireTunnels() ) {
                ModelObject copy = tunnel.getCopy();
                copy.delete();
                pweMg.addChanges( copy );
            }
        }

        // ATM interfaces with no associated interface are always removed, whatever the flags.
        for( AtmInterface atmIntf : atmMg.getAtmInterfaces() ) {
            if( atmIntf.getAssociatedInterface() == null ) { // atm intf can not be used stand alone
                ModelObject copy = atmIntf.getCopy();
                copy.delete();
                atmMg.addChanges( copy );
            }
        }

        if( deleteIubTerminations ) {
            for( IubTermination term : atmMg.getIubTerminations() ) {
                ModelObject termCopy = term.getCopy();
                termCopy.delete();
                atmMg.addChanges( termCopy );
            }
        }

        if( deleteIuPsIurTerminations ) {
            for( IuPsIurTermination term : atmMg.getIuPsIurTerminations() ) {
                ModelObject termCopy = term.getCopy();
                termCopy.delete();
                atmMg.addChanges( termCopy );
            }
        }

        if( deleteAaTerminations ) {
            for( AaTermination term : atmMg.getAaTerminations() ) {
                ModelObject termCopy = term.getCopy();
                termCopy.delete();
                atmMg.addChanges( termCopy );
            }
        }

        if( deleteAtmDcnIfaces ) {
            for( AtmDcnIface iface : myDcnModelGroup.getAtmDcnIfaces() ) {
                ModelObject copy = iface.getCopy();
                copy.delete();
                myDcnModelGroup.addChanges( copy );
            }
        }

        if( deleteEthernetDcnIfaces ) {
            // Every VLAN type in the map is set to null on a copy, which is queued only if it
            // differs from the original.
            VlanMap vlanMap = myDcnModelGroup.getVlanMap();
            if( vlanMap != null ) {
                VlanMap vlanMapNe = (VlanMap) vlanMap.getCopy();
                for( VlanMap.VlanType vlanType : vlanMap.getAll().keySet() ) {
                    vlanMapNe.setVlan( vlanType, null );
                }
                if( vlanMapNe.isModified( vlanMap ) ) {
                    myDcnModelGroup.addChanges( vlanMapNe );
                }
            }

            for( EthernetDcnIface iface : myDcnModelGroup.getEthernetDcnIfaces() ) {
                ModelObject copy = iface.getCopy();
                // VLAN interfaces are deleted; other Ethernet DCN interfaces with an address keep
                // existing but lose their address and netmask.
                if( iface instanceof VlanInterface ) {
                    copy.delete();
                    myDcnModelGroup.addChanges( copy );
                }
                else if( !iface.getPublicIpAddr().isEmpty() ) {
                    ( (EthernetDcnIface) copy ).setPublicIpAddr( IpAddress.EMPTY_ADDRESS );
                    ( (EthernetDcnIface) copy ).setNetmask( SubnetMask.EMPTY_NETMASK );
                    myDcnModelGroup.addChanges( copy );
                }
            }
        }
        
        if( deleteStaticIndirectIpRoutes ) {
            for(final IndirectIpRoute ipRoute : ipRoutingMg.getStaticIndirectIpRoutes()) {
                // Static indirect routes are deleted through IpRoute copies.
                final IpRoute ipRouteCopy = (IpRoute)((IpRoute)ipRoute).getCopy();
                ipRouteCopy.delete();
                ipRoutingMg.addChanges(ipRouteCopy);
            }
        }

        // ToP is switched off and its master address cleared rather than deleted; it is skipped
        // when there is none.
        if( deleteTimingOverPacket && myDcnModelGroup.getTimingOverPacket() != null ) {
            TimingOverPacket topForDelete = (TimingOverPacket) myDcnModelGroup.getTimingOverPacket().getCopy();
            topForDelete.setInUse( false );
            topForDelete.setMasterIpAddr( IpAddress.EMPTY_ADDRESS );
            myDcnModelGroup.addChanges( topForDelete );
        }

        if( deleteVlanInterfaces ) {
            List<VlanInterface> vlanIfaces = myDcnModelGroup.getVlanInterfaces();
            for( VlanInterface vi : vlanIfaces ) {
                ModelObject copy = vi.getCopy();
                copy.delete();
                myDcnModelGroup.addChanges( copy );
            }
        }
        // One save commits every queued change across the groups.
        saveModelChangesRequest();
    }

    /**
     * @return true if an Ethernet interface is in use, pseudowires are available and the first unit
     *         allows ATM over Ethernet
     */
    private boolean isAtmOverEthernetConfigAllowed() {
        // Three stages, each able to override the last: an Ethernet interface in use turns it on,
        // a missing pseudowire NE turns it off, and a first unit of type 19 or 22 turns it off. A
        // missing pseudowire group leaves the first result as it is.
        boolean isAoeConfAllowed = false;
        Collection<Interface> ifaces = myHwModelGroup.getInterfaces();

        for( Interface hwIf : ifaces ) {
            if( hwIf instanceof EthernetInterface && ( hwIf ).isInUse() ) {
                isAoeConfAllowed = true;
            }
        }

        if( isAoeConfAllowed ) {
            PseudowireModelGroup pwMg =
                getModelRoot().getModelGroup( PseudowireModelGroup.class );
            if( pwMg != null ) {
                isAoeConfAllowed = pwMg.getPseudowireNe() != null;
            }
        }

        List<Unit> units = myHwModelGroup.getUnits();
        if (!units.isEmpty()) {
            if (units.get(0).getActualType() == 19 || units.get(0).getActualType() == 22) {
                isAoeConfAllowed = false;
            }
        }


        return isAoeConfAllowed;
    }

    private List<HWUnitInfo> getTrsUnits() {

        // Sends message code 50 on the TRS channel to "BTS" and keeps only the HWUnitInfo elements
        // of a list reply. Any failure or other reply type gives an empty list.
        List<HWUnitInfo> availableTrsUnits = new ArrayList<HWUnitInfo>( 3 );
        Object trsUnitsObj = null;
        
        PMessage msg = new PMessage( "TRS", 50, null );
        try {
            trsUnitsObj = getArielMainControl().sendCommPathMessage( msg, "BTS" );
            Logger.getLogger( getClass() ).debug( "getTrsUnits: TRS units retrieved" );
        } catch( Throwable e ) {
             Logger.getLogger( getClass() ).error( "getTrsUnits: BTS not available", e );
        } 
        
        if( trsUnitsObj != null && trsUnitsObj instanceof List<?> ) {
            List<?> trsUnits = ( List<?> ) trsUnitsObj;
            for( Object unit : trsUnits ) {
                if( unit instanceof HWUnitInfo ) {
                    availableTrsUnits.add( ( HWUnitInfo ) unit );
                }
            }
        }
        return availableTrsUnits;
    }

    /**
     * 
     * @return true if ToP is supported and at least one Ethernet interface of a supporting unit is in use
     */
    private boolean isTopAllowed() {
        // Returns true at the first in-use Ethernet interface on a unit of types 16, 18, 19, 20,
        // 21 or 22. A missing "TopSupported" setting counts as true here.
        boolean isTopAllowed = false;
        List<Unit> units = myHwModelGroup.getUnits();

        for (final Unit unit : units) {
            if ( myMainControl.getSettings().get( "TopSupported", true )) {
                if ( unit.getActualType() == 16 ||
                        unit.getActualType() == 20 ||
                        unit.getActualType() == 18 ||
                        unit.getActualType() == 21 ||
                        unit.getActualType() == 19 ||
                        unit.getActualType() == 22 ) {
                    
                    Collection<Interface> interfaces = unit.getInterfaces();
                    for (final Interface intf : interfaces) {
                        if ( intf instanceof EthernetInterface ) {
                            EthernetInterface ethIf = (EthernetInterface) intf;
                            if ( ethIf.isInUse() ) {
                                isTopAllowed = true;
                                return isTopAllowed;
                            }
                        }
                    }
                }
            }
        }
        
        return isTopAllowed;
    }
    
    /**
     * True only when IpNe exists and its transport mode is IUB_IP.
     */
    public boolean isIpIubTransportMode() {
        if( myDcnModelGroup.getIpNe() != null ) {
            return myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP ? true : false;
        } else {
            return false;
        }
    }

    /**
     * True at the first EthernetInterface in use among the offline HW interfaces.
     */
    private boolean hasInUseEthernetInterfaces() {
        // get all ethernet interfaces        
        Collection<Interface> interfaces = myHwModelGroup.getInterfaces();

        for( Interface intf : interfaces ) {
            if( intf instanceof EthernetInterface && intf.isInUse() ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every model group of the offline root, so no data from a previous session is left.
     */
    private void clearModelGroupData() {
        for( ModelGroup mg : myModelRoot.getModelGroups() ) {
            mg.clear();
        }
    }
    
    /**
     * Calls doPrevious on the current commissioning page, so that page's step-back handling runs
     * before saving; other page types are skipped.
     */
    private void saveCurrentPageToModel() {
        PWizardPage currentPage = mySession.getCurrentPage();
        if( null != currentPage && (currentPage instanceof CommissioningWizardPageControl) ) {
            currentPage.doPrevious();
        }        
    }

    /**
     * True only when IpNe exists and its transport mode is DUAL_IUB.
     */
    public boolean isDualIubTransportMode() {
        if( myDcnModelGroup.getIpNe() != null ) {
            return myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB ? true : false;
        } else {
            return false;
        }
    }
    
    /**
     * In IP or dual Iub mode with the IP interfaces view supported, the page takes the QoS title,
     * otherwise the router and QoS title. Rel3 being on is checked last, so it always restores the
     * router and QoS title.
     */
    private void updateWnTrsAddrQosTitle() {
        
        if( FlagManager.isIpInterfacesViewSupported() && ( isIpIubTransportMode() || isDualIubTransportMode() ) ) {
            myRouterAddrAndQosPageController.setName(
                    myResourceBundle.getString( "LnQosPageView.qosTitle_Text" ));
        }
        else {
            myRouterAddrAndQosPageController.setName(
                    myResourceBundle.getString( "RouterAddrAndQosPageView.routerAddrAndQosTitle_Text" ));
        }
        if( ModelHelper.isIHspaRel3SupportedAndOn( myDcnModelGroup ) ) {
            myRouterAddrAndQosPageController.setName(
                    myResourceBundle.getString( "RouterAddrAndQosPageView.routerAddrAndQosTitle_Text" ));
        }
    }

    /**
     * Reports the flag that create() sets to true.
     */
    public boolean isNewCommission() {
        return myIsNewCommission;
    }

    public void setNewCommission( boolean isNewCommission ) {
        myIsNewCommission = isNewCommission;
    }
    
}
