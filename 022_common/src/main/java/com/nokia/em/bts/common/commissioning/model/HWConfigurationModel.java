/*
 * Backs the commissioning hardware-selection page: it keeps an offline site with one cabinet of
 * core units, answers the selector's questions on which units are shown, mandatory, enabled or
 * removable, and builds popup item lists from the shared BTS properties catalogue. Unit events
 * from the selector mark the model changed, and adding the master system module during BTS
 * commissioning fetches transport types from the TRS plugin, which may create a default transport
 * unit. createUnitsFromHWSkeleton turns the selected skeleton into full units with sub resources,
 * pushes them into the editable commissioning site model and renumbers radios. Validation checks
 * that a link-master radio, a master system module and transport are present, and separate checks
 * store warnings for unsupported baseband setups. The catalogue and the add-item maps are static
 * and shared by all instances, so buildBTSProperties must have run before any catalogue lookup.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.controller.HWSelectionValidator;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.core.BTSCommissionableElement;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionItem;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionListener;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionModel;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.CommonTools;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.CabinetImpl;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.SiteImpl;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.HWUnitInfo;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * 
 * Model for hardware configuration.
 * 
 */

public class HWConfigurationModel extends CommissioningPageModel implements HWSelectionModel, HWSelectionListener
{

    /** logger */
    private final Logger myLogger = Logger.getLogger( HWConfigurationModel.class );
    /** Cached site representation. */
    private Site mySite;

    /**
     * Identifier-to-product-code snapshot of the radios in the commissioning site model, filled by
     * readRadioProductsFromSCF when the model is initialised; isRadioChanged compares a radio's
     * current product code against it, and updateDataRelatedToRFModel uses it to notice snapshot
     * radios that are no longer in the offline cabinet.
     */
    private Map<String, String> myRadioProducts = new HashMap<String, String>();
    /**
     * Identifiers of snapshot radios found missing from the offline cabinet; entries are only
     * added in this class, so once a radio is recorded isRadioRemoved keeps returning true for it.
     */
    private Set<String> myRemovedRadios = new HashSet<String>();

    /**
     * Fallback answer of getRP3Interfaces when the unit, its catalogue resource or its
     * "RP3.Interfaces" property is missing; callers receive this same array instance.
     */
    private static final String[] DEFAULT_RP_3_INTERFACE = new String[] {"1", "2", "3", "4", "5", "6"};
    /** TRSUnit types. **/
    protected Collection<String> myTRSUnitTypes = new ArrayList<String>();

 /** TRSUnit types. **/
    protected List< ? > myTRSUnitTypesInTemplateSCF;

    protected boolean trsUnitMandatory = false;
    protected boolean btsUnitsMandatory = false;

    //Set the properties once static reference
    private static BTSProperties properties;

    /**
     * The parent initialisation runs first, then the radio product codes are snapshotted so that
     * later skeleton rebuilds can tell changed or removed radios apart; if no editable
     * commissioning site model exists yet, the previous snapshot is kept.
     */
    @Override
    public void modelInitialised()
    {
        super.modelInitialised();

        readRadioProductsFromSCF();

    }

    /** hardware selection items for add items */
    protected static final Map<String, HWSelectionItem> hwSelectionAddItems;
    /** hardware selection items for RF module add items */
    protected static final Map<Point, HWSelectionItem> rfModuleSelectionAddItems;
    /** Resource bundle. */
    protected static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

    /**
     * Fills the shared add-title items keyed by unit type, plus the key "Extension" used for the
     * second system module; getAddItem reads these and offlineInit adds more transport keys later.
     * The radio map starts empty and is filled lazily, one title per link master and chain
     * position.
     */
    static
    {
        hwSelectionAddItems = new HashMap<String, HWSelectionItem>();
        rfModuleSelectionAddItems = new HashMap<Point, HWSelectionItem>(); //Key is link master number and FSP/unit number in chain
        hwSelectionAddItems.put( HWConstants.RADIO, HWSelectionItem.createAddTitle( theRB.getString( "HWSelection.AddRadioModule" ), null ) );
        hwSelectionAddItems.put( HWConstants.SYSTEM, HWSelectionItem.createAddTitle( theRB.getString( "HWSelection.AddSystemModule" ), null ) );
        hwSelectionAddItems.put( "Extension", HWSelectionItem.createAddTitle( theRB.getString( "HWSelection.AddExtensionModule" ), null ) );
        hwSelectionAddItems.put( HWConstants.TRS,
        HWSelectionItem.createAddTitle( theRB.getString( "HWSelection.AddTransport" ), null ) );
        hwSelectionAddItems.put( HWConstants.SIGNAL_PROCESSOR,
        HWSelectionItem.createAddTitle( theRB.getString( "HWSelection.AddFSP" ), null ) );

    }

    /**
     * Set once a default transport unit has been created from a single available type, and cleared
     * when deleteExistingTRS removes a stale transport; while set, master system module choices
     * can be blocked for exclusive template transports.
     */
    protected boolean trsWrittenToStone = false;
    /**
     * While set, both selection-item methods return empty lists and radio data in the site model
     * is not reinitialised; setNonEditable is the only place in this class that changes it.
     */
    protected boolean btsWrittenToStone = false;

    protected List<String> myUnitWritenStoneList;

    public static final String MHA_TYPE_OTHER = "Other";
    private List<String> specialTrsList;

    /**
     * Matched against the single template transport name in isFSMValid: a name containing REL3
     * demands a release 3 or later module with transport plug-in support, and the exact names FSMK
     * and FSIH allow only the module of that unit name.
     */
    public static final String REL3 = "rel3";
    public static final String FSMK = "FSMK";
    public static final String FSIH = "FSIH";

    /** Orders selection items alphabetically by their text. */
    protected static final Comparator<HWSelectionItem> ALPHABETICAL_UNIT_ORDER = new Comparator<HWSelectionItem>()
    {
        @Override
        public int compare( HWSelectionItem hw1, HWSelectionItem hw2 )
        {
            // Uses String.compareTo, so the order is case-sensitive, with all upper-case letters
            // sorting before lower-case ones.
            return hw1.getText().compareTo( hw2.getText() );
        }
    };

    /**
     * Unit number 1 marks the master system module and 2 the extension one in isMasterFSM,
     * isExtensionFSM and the flexible-baseband filter of createHWSelectionItemsForFSM.
     */
    public static final int MASTER_FSM_NUMBER = 1;
    public static final int EXTENSION_FSM_NUMBER = 2;
    public static final int GERAN_ESM_NUMBER = 1;
    public static final int GERAN_ESM_INSTANCE_NUMBER = 2;
    public static final int FSP_TRS_UNIT_NUMBER = 3;

    /**
     * Creates hwconfiguration model.
     * 
     * @param processor
     *            scf processor
     * @param commissioningModel
     *            parent model
     * @param xmlScfProcessor
     *            xml scf processor
     */
    public HWConfigurationModel( PageModelSCFProcessor processor, CommissioningModel commissioningModel, PageModelSCFProcessor xmlScfProcessor )
    {
        super( commissioningModel, processor );
        // The shared catalogue is loaded before initializeRel3SingleBoxTrsList, which iterates its
        // system-module resources.
        buildBTSProperties();
        // The offline site is created when there is no parent model or the parent is not online;
        // in online commissioning mySite stays null until createSite is called, so methods that
        // read mySite depend on that call.
        if( commissioningModel != null )
        {
            if( ! commissioningModel.isOnlineCommissioning() )
            {
                //initilized in offline commissioning only
                createSite();

            }
        }
        else
        {
            //initilized in offline commissioning only
            createSite();
        }

        // The list always starts with the generic "FSMx rel3" entry, followed by the unit names of
        // single-box release 3 system modules from the catalogue.
        specialTrsList = initializeRel3SingleBoxTrsList();

        setInitialisable( true );
        setMetaInitializingAllowed( true );

        //getting relevant trs unit types coming from iplaning via scf
        myTRSUnitTypesInTemplateSCF = null;

        // The radio add-title map is static and shared, so it is emptied here to keep titles built
        // for an earlier model out of this one.
        clearRfModuleSelectionAddItemsMap();

    }

    /**
     * Joins the names of chaining-capable system modules for display; a resource without unit name
     * is shown as type plus variant. The trailing separator is cut from the last comma, e.g. "X,
     * Y, " becomes "X, Y", and no modules give an empty string.
     */
    public String getChainableSystemModules()
    {
        StringBuilder result = new StringBuilder();
        for( HWResource resource : getChainableSystemModuleList() )
        {
            String unitName = resource.getUnitName();
            if( unitName == null )
            {
                unitName = resource.getUnitType() + resource.getVariant();
            }

            result.append( unitName + ", " );
        }

        //remove the last ","
        if( result.length() > 0 )
        {
            // Deleting from the last comma to the end removes both the comma and the space after
            // it.
            result = result.delete( result.lastIndexOf( "," ), result.length() );
        }
        return result.toString();
    }

    /**
     * Whether the transport has been initialised.
     */
    private boolean myTRSInitialised = false;

    /** XML description of the cabinet laid out by the hardware selection views. */
    private XMLCabinet myXMLCabinet;

    /**
     * Sets state of the TRS initialised flag.
     * 
     * @param initialised
     *            true if the transport is initialised, false otherwise
     */
    public void setTRSInitialised( boolean initialised )
    {
        myTRSInitialised = initialised;
    }

    /**
     * Gets chainable system module list 
     * 
     * @return - list of system modules that support rf chaining
     */
    public List<HWResource> getChainableSystemModuleList()
    {
        // A resource counts as chainable only when "Support.Of.Rf.Chaining" is "TRUE" in any
        // letter case; a missing property counts as not chainable. getMaxNumberOfRFsInChain and
        // getChainableSystemModules build on this list.
        List<HWResource> result = new ArrayList<HWResource>();
        for( HWResource resource : properties.getHWResources( HWConstants.SYSTEM ) )
        {
            if( "TRUE".equalsIgnoreCase( resource.getProperty( "Support.Of.Rf.Chaining" ) ) )
            {
                result.add( resource );
            }
        }

        return result;

    }

    /**
     * Gets chainable FSP module list 
     * 
     * @return - list of FSP modules that support rf chaining
     */
    public List<HWResource> getChainableFSPModuleList()
    {
        // Same chaining filter as getChainableSystemModuleList, applied to signal processor
        // resources.
        List<HWResource> result = new ArrayList<HWResource>();
        for( HWResource resource : properties.getHWResources( HWConstants.SIGNAL_PROCESSOR ) )
        {
            if( "TRUE".equalsIgnoreCase( resource.getProperty( "Support.Of.Rf.Chaining" ) ) )
            {
                result.add( resource );
            }
        }

        return result;

    }

    /**
     * initialized list of rel3 single module products
     */
    public List<String> initializeRel3SingleBoxTrsList()
    {
        // The list feeds getSpecialTrsList: a template transport named by one of these entries
        // suppresses the separate transport choice in getHWSelectionItemsForMissingUnit and, while
        // BTS is commissioned, the default transport in initTransport.
        List<String> trsNameList = new ArrayList<String>();
        trsNameList.add( "FSMx rel3" );
        for( HWResource resource : properties.getHWResources( HWConstants.SYSTEM ) )
        {
            // Both properties must match: "Single.Box.Unit" is "TRUE" in any case and "HW.Release"
            // is exactly "3".
            if( "TRUE".equalsIgnoreCase( resource.getProperty( "Single.Box.Unit" ) ) && "3".equalsIgnoreCase( resource.getProperty( "HW.Release" ) ) )
            {
                trsNameList.add( resource.getUnitName() );
            }
        }

        return trsNameList;
    }

    /**
     *  Gets state of the TRS initialised flag.
     * 
     * @return true if the transport is initialised, false otherwise
     */
    public boolean isTRSInitialised()
    {
        return myTRSInitialised;
    }

    public boolean isBtsWrittenToStone()
    {
        return btsWrittenToStone;
    }

    /**
     * Creates empty site.
     */
    public void createSite()
    {
        // Replaces any existing site with a new one holding a single empty cabinet, so all units
        // known to this model before the call are dropped from it.
        mySite = new SiteImpl();
        Cabinet cabinet = new CabinetImpl();
        mySite.addCabinet( cabinet );
    }

    /**
     * Sets all interfaces non editable
     */
    public void setNonEditable( boolean selectionsDisabled )
    {
        // Transport and BTS freezing are always set together here; trsWrittenToStone can also
        // change on its own in initTransport and deleteExistingTRS.
        trsWrittenToStone = selectionsDisabled;
        btsWrittenToStone = selectionsDisabled;
    }

    /**
     * Returns properties, null until built. 
     * 
     * @return properties properties
     */
    public static BTSProperties getProperties()
    {
        // Null until buildBTSProperties runs, and again after resetProperties.
        return properties;
    }

    /**
     * Resets properties.
     */
    public static void resetProperties()
    {
        // The next buildBTSProperties call reloads the catalogue; the cached chain limits in
        // theMaxRFCounts are not cleared here and keep values derived from the earlier catalogue.
        properties = null;
    }

    /**
     * Registers the transport add title under the first two characters of each known transport
     * type, e.g. a type "ABCD" adds the key "AB"; the map is static, so the keys stay for every
     * later instance.
     */
    public void offlineInit()
    {

        Collection<String> trsUnitTypes = getTrsUnitTypes();
        if( trsUnitTypes != null )
        {
            for( String s : trsUnitTypes )
            {
                hwSelectionAddItems.put( s.substring( 0, 2 ), HWSelectionItem.createAddTitle( theRB.getString( "HWSelection.AddTransport" ), null ) );
            }
        }

    }

    /**
     * During prevalidation transport is never mandatory; otherwise it is mandatory whenever
     * isTRSInCommissioning says transport takes part in the session.
     */
    public boolean isTrsUnitMandatory()
    {

        PStateManager stateMananager = PoseidonRuntime.getRuntime().getService( PStateManager.class );

        if( stateMananager.getCurrentState() instanceof PrevalidationState )
        {
            return false;
        }

        return isTRSInCommissioning();

    }

    /**
     * Unlike transport, BTS units are mandatory during prevalidation regardless of the session;
     * otherwise they follow isBTSInCommissioning.
     */
    public boolean isBtsUnitsMandatory()
    {

        PStateManager stateMananager = PoseidonRuntime.getRuntime().getService( PStateManager.class );

        if( stateMananager.getCurrentState() instanceof PrevalidationState )
        {
            return true;
        }

        return isBTSInCommissioning();

    }

    /**
     * @return true when TRS is commissioned and BTS is not
     */
    public boolean isTRSInCommissioningOnly()
    {
        return isTRSInCommissioning() && !isBTSInCommissioning();
    }

    /**
     * Without a parent model or session the page is treated as transport-only commissioning and
     * true is returned. With a session, the result is true as soon as any element is not a
     * BTSCommissionableElement; a null, empty or BTS-only element list gives false.
     */
    public boolean isTRSInCommissioning()
    {
        if( getParentModel() == null || getParentModel().getCommissioningSession() == null )
        {
            myLogger.debug( "TRS Only commissioning, BTS Commissioning not initialised" );
            return true;
        }
        else
        {

            List<CommissionableElement> targets = getParentModel().getCommissioningSession().getElements();
            if( targets == null )
            {
                //Meditated elements forced null at this time
                return false;
            }
            for( CommissionableElement element : targets )
            {
                if( element instanceof BTSCommissionableElement )
                    ;
                else
                    return true;
            }
            return false;

        }

    }

    /**
     * Without a parent model or session the answer is false; otherwise true only when some session
     * element's name equals CommissionableElement.ELEMENT_NAME_BTS, and a null element list gives
     * false.
     */
    public boolean isBTSInCommissioning()
    {
        if( getParentModel() == null || getParentModel().getCommissioningSession() == null )
        {
            myLogger.debug( "TRS Only commissioning, BTS Commissioning not initialised" );
            return false;
        }
        else
        {

            List<CommissionableElement> targets = getParentModel().getCommissioningSession().getElements();
            if( targets == null )
            {
                //Meditated elements forced null at this time
                return false;
            }
            for( CommissionableElement element : targets )
            {
                if( element.getName().equals( CommissionableElement.ELEMENT_NAME_BTS ) )
                    return true;

            }
            return false;

        }

    }

    /**
     * Gets trsUnitTypes.
     * 
     * @return the trsUnitTypes
     */
    public Collection<String> getTrsUnitTypes()
    {
        return myTRSUnitTypes;
    }

    /**
     * Sets trsUnitTypes.
     * 
     * @param trsUnitTypes
     *            the trsUnitTypes to set
     */
    public void setTrsUnitTypes( Collection<String> trsUnitTypes )
    {
        // A null argument falls back to a single generic entry, TRS plus "XX"; an empty collection
        // is kept as it is, which getHWSelectionItemsForExistingUnit uses to clear the general
        // types. The given collection is stored directly, so later changes by the caller show
        // through.
        myTRSUnitTypes = trsUnitTypes;
        //defaults to generic BTS connection
        if( myTRSUnitTypes == null )
        {
            myTRSUnitTypes = new ArrayList<String>();
            myTRSUnitTypes.add( HWConstants.TRS + "XX" );
        }
    }

    /**
     * Use to get specific trs list object and support quick boolean check
     * @return List<String>
     */
    public List<String> getSpecialTrsList()
    {
        return specialTrsList;
    }

    /**
     * Sets trsUnitTypesInTemplateSCF.
     * 
     * @param allowedTypes
     *           relevant trs unit types coming from iplaning via scf
     */
    public void setTRSUnitTypesInTemplateSCF( List< ? > allowedTypes )
    {
        // Stored as given; initTransport and isTRSCannotBeUsedByOtherSystemModule later cast the
        // elements to HWUnitInfo, and other methods compare their toString text with names.
        myTRSUnitTypesInTemplateSCF = allowedTypes;

    }

    /**
     * Gets trsUnitTypesInTemplateSCF.
     * 
     * @return the trsUnitTypes
     */
    public List< ? > getTRSUnitTypesInTemplateSCF()
    {
        return myTRSUnitTypesInTemplateSCF;
    }

    @Override
    public List<PAbstractNode> getReportNode( ParameterLevel level )
    {
        // This page contributes no report nodes; each call returns a fresh empty list.
        return new ArrayList<PAbstractNode>();
    }

    /**
     * Instruct parent commission model to init BTS Discovery and TRS software fetching.
     */
    public void initModels()
    {

        // Without a parent model nothing happens. Otherwise the parent's sub-model initialisation
        // is enabled, this model's own initialisable and meta-initialising flags are cleared, and
        // only then is the parent's init run.
        if( getParentModel() != null )
        {
            getParentModel().enableSubModelIntialisation();
            setInitialisable( false );
            setMetaInitializingAllowed( false );
            getParentModel().init();
        }
    }

    public Site getCoreSite()
    {
        return mySite;
    }

    /**
     * Every added unit marks the model changed; only the master system module added during BTS
     * commissioning triggers a transport-type fetch, which may also initialise transport once.
     */
    @Override
    public void unitAdded( Unit unit )
    {

        setChanged();

        if( isBTSInCommissioning() )
        {

            if( isMasterFSM( unit ) )
            {

                getTRSTypesFromTRSPlugin();

            }
        }

    }

    /**
     * In template mode the plugin's first answer, when non-empty, becomes the template transport
     * list, and the general transport types are fetched only once the master system module has a
     * variant; otherwise any answer that is not a collection resets the types to the generic
     * default. On the first call initTransport runs and the initialised flag is set, so later
     * calls skip it until the flag is cleared again by deleteExistingTRS or setTRSInitialised.
     */
    public void getTRSTypesFromTRSPlugin()
    {
        if( getParentModel() != null && getParentModel().getCommissioningType() == ApplyMode.TEMPLATE )
        {
            List< ? > allowedTrs = (List< ? >)CommonTools.chatWithTRS( 52, null );
            if( allowedTrs != null && allowedTrs.size() > 0 )
            {
                setTRSUnitTypesInTemplateSCF( allowedTrs );
            }
            // getMasterFSM is dereferenced directly here, so the template path needs a master
            // system module in the cabinet.
            if( getMasterFSM().getVariant().isEmpty() == false )
            {
                // A null answer is passed on, and setTrsUnitTypes turns it into the generic
                // default.
                Collection<String> trsUnitTypes = (Collection<String>)CommonTools.chatWithTRS( 51, null );
                setTrsUnitTypes( trsUnitTypes );
            }
        }
        else
        {
            Object trsUnitTypes = CommonTools.chatWithTRS( 51, null );
            if( trsUnitTypes instanceof Collection< ? > )
                setTrsUnitTypes( (Collection<String>)trsUnitTypes );
            else
                setTrsUnitTypes( null );
        }

        if( myTRSInitialised == false )
        {
            initTransport();
            myTRSInitialised = true;
        }
    }

    /**
     * Every change marks the model changed; for units other than MHA and tilt, and with a site
     * present, the unit model is also looked up by id in the cabinet model.
     */
    @Override
    public void unitChanged( Unit unit )
    {
        if( !HWConstants.MHA.equals( unit.getUnitType() ) && !HWConstants.TILT.equals( unit.getUnitType() ) )
        {
            if( getSite() != null )
            {
                CabinetModel cabinet = getCabinet();
                cabinet.getUnitModel( unit.getId() );
            }
        }

        setChanged();
    }

    /**
     * Extension FSM.
     * 
     * @param type
     *            unit type
     * @param unitNumber
     *            unit number
     * @return true if extension FSM, false otherwise
     */
    public boolean isExtensionFSM( String type, int unitNumber )
    {
        // The type test comes first on the constant, so a null type gives false instead of
        // throwing.
        return HWConstants.SYSTEM.equals( type ) && unitNumber == EXTENSION_FSM_NUMBER;
    }

    /**
     * Whether given unit is master FSM, that is system module with number 1
     * 
     * @param unit
     *            unit under study
     * @return true if master FSM, false otherwise.
     */
    /**
     * @return the unit name of the master system module that the commissioned configuration names
     *         as SFN master, or null when the master has no SFN master role
     */
    public String getMasterUnitNameFromSCF()
    {
        // The master baseband model comes from the cabinet model; its unit name is returned only
        // when UnitHelper reports it as SFN master unit, and null is returned when there is no
        // cabinet, no master or no such role.
        BBModel master = getCabinet() == null ? null : getCabinet().getMasterBBModel();
        if ( master != null && UnitHelper.isSFNMasterUnit( master.getCoreEditableModel() ) )
        {
            return master.getCoreEditableModel().getUnitName();
        }
        return null;
    }

    /**
     * Requires system-module type and number 1; a unit that UnitHelper marks as belonging to
     * another technology never counts as master, even with number 1.
     */
    public boolean isMasterFSM( Unit unit )
    {
        return unit.getUnitType().equals( HWConstants.SYSTEM ) && unit.getNumber() == MASTER_FSM_NUMBER && ! UnitHelper.isAnotherTechnologyUnit( unit );
    }

    public void clearRfModuleSelectionAddItemsMap()
    {
        // The map is static, so clearing it drops cached radio titles for every instance.
        rfModuleSelectionAddItems.clear();
    }

    /**
     * Create cabinet units according to hwSelection skeleton.<br/>
     * Removes obsolete FSP units from cabinet (unit not supported<br/>
     * by FSM variant). Attaches sub resources to RF units (with<br/>
     * possible core unit).<br/>
     */
    public void createUnitsFromHWSkeleton()
    {
        // Converts the selected skeleton into full units, nests single-box radios under the system
        // module, and then creates or updates the editable commissioning site model under the key
        // "HW_MODEL_KEY_COMMISSIONING".
        myLogger.debug( "Creating full unit model from hw selection skeleton." );

        Cabinet cabinet = mySite.getCabinet();
        // Works on a copy of the cabinet's unit list because attaching sub resources adds units to
        // the cabinet while the loop runs; the cast requires the cabinet to hand back an
        // ArrayList.
        List<Unit> units = (List<Unit>)( (ArrayList<Unit>)cabinet.getUnits() ).clone();
        // On single-box sites radios are collected here and nested under the system module after
        // the loop; with several system modules, the last one met receives them.
        boolean isSingleBox = HWSelectionTools.isSingleBoxUnit();
        List<Unit> singleBoxRFList = new ArrayList<Unit>();
        Unit systemModule = null;
        for( ListIterator<Unit> iterator = units.listIterator(); iterator.hasNext(); )
        {
            Unit unit = iterator.next();

            if( isRadioUnit( unit.getUnitType() ) )
            {
                unit.setCabinet( cabinet );
                //first remove all contained units from first unit
                List<Unit> containedUnits = new ArrayList<Unit>( unit.getContainedUnits() );
                for( Unit containedUnit : containedUnits )
                {
                    unit.removeContainedUnit( containedUnit );
                }

                // Catalogue attributes come first, then the core radio and its sub resources, then
                // the link master id, which reads the "linkMasterNumber" attribute.
                attachUnitModelCustomAttributes( unit );
                attachPossibleCoreRadio( unit );
                attachLinkMasterId( unit, cabinet );
                if( isSingleBox )
                {
                    singleBoxRFList.add( unit );
                }
            }
            else if( unit.getUnitType().equals( HWConstants.SYSTEM ) )
            {
                unit.setCabinet( cabinet );
                // When BTS units are not mandatory the system module keeps its contained units and
                // only gets a "FALSE" commissioning marker.
                if( isBtsUnitsMandatory() )
                {
                    removeObsoleteFSPUnits( unit );
                    attachUnitModelCustomAttributes( unit );
                    if( unit.getUnitType().equals( HWConstants.SYSTEM ) )
                    {
                        attachFSMModeAttribute( unit );
                    }
                }
                else
                {
                    unit.setCustomAttribute( "hwselection.btsInCommissioning", "FALSE" );
                }
                if( isSingleBox )
                {
                    systemModule = unit;
                }
            }
        }

        if( systemModule != null )
        {
            if( singleBoxRFList.size() > 0 )
            {
                for( Unit singleBoxRF : singleBoxRFList )
                {
                    systemModule.addContainedUnit( singleBoxRF );
                }
            }
        }

        // The site model is created from mySite on the first run; later runs first reset data of
        // changed or removed radios, then update the model, and an update failure is logged rather
        // than passed on.
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService( BTSHwModelService.class );
        if(  hwModelService.getEditableSiteModel( SiteModel.class, "HW_MODEL_KEY_COMMISSIONING" ) == null )
        {
            hwModelService.createEditableSiteModel( "HW_MODEL_KEY_COMMISSIONING", mySite );
        }
        else
        {
            updateDataRelatedToRFModel( hwModelService );
            try
            {
                hwModelService.updateEditableSiteModel( "HW_MODEL_KEY_COMMISSIONING" );
            }
            catch( Exception exc )
            {
                myLogger.error( "Exception when updating site model", exc );
            }
        }
        // Instance ids are renumbered on both paths, after the site model exists.
        updateInstanceIdForRFModel( hwModelService );
        updateInstanceIdForFspModel( hwModelService );
    }

    /**
     * Attach Linkmaster ID based on linkMasterNumber in custom attribute if the ID is not set yet
     * 
     * @param unit - currently setting unit
     * @param cabinet - cabinet of currently setting unit
     */
    private void attachLinkMasterId( Unit unit, Cabinet cabinet )
    {
        // A positive LinkMasterID already on the unit is kept. Otherwise the system module with
        // the unit's linkMasterNumber is looked up in the cabinet and its id is taken; when none
        // matches, the parsed value below 1 is written back unchanged.
        int linkMasterId = Tools.parseInt( unit.getCustomAttributeValue( "LinkMasterID" ) );

        if( linkMasterId < 1 )
        {
            int linkMasterNumber = Tools.parseInt( unit.getCustomAttributeValue( "linkMasterNumber" ) );

            if( HWSelectionTools.getFSM( cabinet, linkMasterNumber ) != null )
            {
                linkMasterId = HWSelectionTools.getFSM( cabinet, linkMasterNumber ).getId();
            }
        }

        unit.setCustomAttribute( "LinkMasterID", "" + linkMasterId );
    }

    /**
     * Does nothing while the configuration is frozen. For each radio of the site model: a snapshot
     * radio whose id is gone from the offline cabinet is recorded as removed; removed or
     * product-changed radios lose antenna cells, antennas and contained units, reread custom
     * attributes and get a fresh core and sub resources; every radio then rebuilds its frequency
     * bands. A failure on one radio is logged and the loop goes on with the next.
     */
    private void updateDataRelatedToRFModel( BTSHwModelService hwModelService )
    {
        SiteModel siteModel = hwModelService.getEditableSiteModel( SiteModel.class, "HW_MODEL_KEY_COMMISSIONING" );

        if( !btsWrittenToStone )
        {
            for( RFModel radio : siteModel.getCabinet().getRFModels() )
            {
                try
                {
                    if( myRadioProducts.containsKey( radio.getIdentifier() ) && mySite.getCabinet().getUnit( radio.getId() ) == null )
                    {
                        myRemovedRadios.add( radio.getIdentifier() );
                    }
                    if( isRadioRemoved( radio ) || isRadioChanged( radio ) )
                    {
                        radio.removeAntennaCells();
                        radio.getAntennas().clear();
                        List<Unit> containedUnits = new ArrayList<Unit>( radio.getCoreEditableModel().getContainedUnits() );
                        for( Unit containedUnit : containedUnits )
                        {
                            radio.getCoreEditableModel().removeContainedUnit( containedUnit );
                        }
                        radio.readCustomAttributes();
                        attachPossibleCoreRadio( radio.getCoreEditableModel() );
                    }
                    radio.initFrequencyBands();
                    radio.initBands();
                }
                catch( Exception e )
                {
                    myLogger.error( "Failed to reinitialize antenna", e );
                }
            }
        }
    }

    /**
     * Numbers radios 1, 2, 3 in site-model order and replaces whatever follows the last dash of a
     * non-empty distinguished name, e.g. the third radio with "A-1/B-7" becomes "A-1/B-3"; a name
     * without dash becomes just the number, because lastIndexOf gives -1 and the kept prefix is
     * empty.
     */
    private void updateInstanceIdForRFModel( BTSHwModelService hwModelService )
    {
        SiteModel siteModel = hwModelService.getEditableSiteModel( SiteModel.class, "HW_MODEL_KEY_COMMISSIONING" );
        int i = 1;
        for( RFModel radio : siteModel.getCabinet().getRFModels() )
        {
            radio.setInstanceId( i );
            if( !radio.getDistName().isEmpty() )
            {
                radio.setDistName( radio.getDistName().substring( 0, radio.getDistName().lastIndexOf( "-" ) + 1 ) + i );
            }
            ++i ;
        }
    }

    /**
     * Empty in this class; being protected, it can be overridden to renumber signal processor
     * models the same way.
     */
    protected void updateInstanceIdForFspModel( BTSHwModelService hwModelService )
    {}

    /**
     * Catalogue public properties are merged over the unit's current attributes, so catalogue
     * values win on shared keys; a product code unknown to the catalogue leaves the unit
     * untouched.
     */
    private void attachUnitModelCustomAttributes( Unit unit )
    {
        HWResource resource = properties.getHWResourceByProductCode( unit.getProductCode() );
        if( resource != null )
        {

            Map<String, String> attributes = unit.getCustomAttributes();
            attributes.putAll( resource.getPublicProperties() );
            unit.setCustomAttributes( attributes );

        }
    }

    /**
     * The first entry of HWConstants.RADIO_CORE whose text contains the radio's type gives the
     * core type; with no match, the empty string is used for the catalogue lookup. A core resource
     * whose unit name contains the radio's name prefix becomes core unit number 1 inside the
     * radio, and sub resources then go into it; without such a core they go directly into the
     * radio.
     */
    private void attachPossibleCoreRadio( Unit fr )
    {
        // Check if we should have core radios. 
        String coreUnitType = "";
        for( String core : HWConstants.RADIO_CORE )
        {
            if( core.contains( fr.getUnitType() ) )
            {
                coreUnitType = core;
                break;
            }
        }

        String frStart = fr.getUnitName();
        if( frStart != null )
        {
            // The prefix is the first two characters of the unit name, or the whole type when the
            // radio has no name.
            frStart = frStart.substring( 0, 2 );
        }
        else
        {
            frStart = fr.getUnitType();
        }

        List<HWResource> corePropertiesList = properties.getHWResources( coreUnitType, fr.getVariant() );
        if( corePropertiesList != null && corePropertiesList.size() > 0 )
        {
            boolean found = false;

            for( HWResource hwCore : corePropertiesList )
            {
                if( hwCore.getUnitName() != null && hwCore.getUnitName().contains( frStart ) )
                {
                    Unit core = new UnitImpl( coreUnitType, fr.getVariant(), 1 );
                    core.setProductCode( hwCore.getProductCode() );

                    Map<String, String> customAttributes = new HashMap<String, String>();
                    // The core's own default attributes are copied first, so catalogue properties
                    // override them on shared keys.
                    customAttributes.putAll( core.getCustomAttributes() );
                    customAttributes.putAll( hwCore.getPublicProperties() );
                    core.setCustomAttributes( customAttributes );

                    fr.addContainedUnit( core );

                    attachSubResourcesForRadio( fr, core );
                    found = true;
                    break;
                }
            }
            if( ! found )
            {
                //If core radio missing do not stop
                attachSubResourcesForRadio( fr, null );
            }

        }
        else
        {
            attachSubResourcesForRadio( fr, null );
        }

    }

    /**
     * Builds the radio's sub-resource units from its catalogue entry, adds each to the cabinet and
     * nests it under the radio or its core.
     */
    private void attachSubResourcesForRadio( Unit fr, Unit core )
    {
        myLogger.debug( "Attaching sub resources for Radio " + fr.getVariant() + fr.getNumber() );

        List<HWResource> hwRes = properties.getHWResources( fr.getUnitType(), fr.getVariant() );
        HWResource frProperties = null;
        if( hwRes != null && hwRes.size() > 0 )
        {
            // With several resources for the same type and variant the product code picks one, and
            // an unknown code ends the method without adding anything; a single resource is taken
            // directly.
            if( hwRes.size() > 1 )
            {
                frProperties = properties.getHWResourceByProductCode( fr.getProductCode() );
            }
            else
            {
                frProperties = hwRes.get( 0 );
            }

            if( frProperties == null )
            {
                return;
            }
            //Prefix used to build product codes of sub resources
            String prefixName = fr.getUnitName();
            if( prefixName != null )
            {
                int index = prefixName.indexOf( fr.getVariant() );
                if( index >= 0 )
                {
                    prefixName = prefixName.substring( 0, index );
                }
                else
                {
                    prefixName = fr.getUnitType();

                }
            }
            else
            {
                prefixName = fr.getUnitType();
            }

            List<HWResource> subResources = frProperties.getSubResources();

            int unitNumber = 1;
            String lastUnitType = null;
            // Numbers restart at 1 whenever the type differs from the previous resource's, e.g.
            // types A, A, B, A give 1, 2, 1, 1.
            for( HWResource subHWResource : subResources )
            {
                //we are going into new type and this must start with number 1              
                if( lastUnitType != null && !lastUnitType.equals( subHWResource.getUnitType() ) )
                {
                    unitNumber = 1;
                }
                lastUnitType = subHWResource.getUnitType();
                Unit containedUnit = new UnitImpl( subHWResource.getUnitType(), subHWResource.getVariant(), unitNumber );
                Map<String, String> customAttributes = new HashMap<String, String>();
                customAttributes.putAll( containedUnit.getCustomAttributes() );
                customAttributes.putAll( subHWResource.getPublicProperties() );
                String productCode = subHWResource.getProductCode();
                // Missing, blank or "Coreasset_Unknown" product codes are built as prefix,
                // underscore, type, dot, variant, e.g. "ABCD_X.1", and looked up again in the
                // catalogue.
                if( productCode == null || "".equals( productCode.trim() ) || productCode.equals( "Coreasset_Unknown" ) )
                {
                    productCode = prefixName + "_" + containedUnit.getUnitType() + "." + containedUnit.getVariant();
                }

                HWResource subHWResourceGeneralProperties = properties.getHWResourceByProductCode( productCode );
                // A sub resource without a catalogue entry for that code is left out and does not
                // consume a number.
                if( subHWResourceGeneralProperties != null )
                {

                    customAttributes.putAll( subHWResourceGeneralProperties.getPublicProperties() );
                    containedUnit.setCustomAttributes( customAttributes );
                    // The new unit goes into the radio's cabinet, so the radio's cabinet must be
                    // set beforehand, as createUnitsFromHWSkeleton does.
                    fr.getCabinet().addUnit( containedUnit );

                    // Antenna and filter units always hang on the radio itself; other units go
                    // into the core when one exists.
                    if( HWConstants.ANTENNA_UNIT_NAME.equals( containedUnit.getUnitType() ) || HWConstants.FILTER.equals( containedUnit.getUnitType() )
                    || core == null )
                    {
                        fr.addContainedUnit( containedUnit );
                    }
                    else
                    {
                        core.addContainedUnit( containedUnit );
                    }

                    unitNumber++ ;
                }

            }
        }
    }

    /**
     * Does a given unit contain a TRS unit.
     * 
     * @param unit     unit to check
     * @return TRUE if this unit contains a TRS unit, FALSE otherwise.
     */
    protected boolean containsTRSUnit( Unit unit )
    {
        // Checks only the unit's direct children, by type prefix, and stops at the first match.
        List<Unit> units = unit.getContainedUnits();
        for( int i = 0; i < units.size(); i++ )
        {
            Unit tmp = units.get( i );
            if( tmp.getUnitType().startsWith( HWConstants.TRS ) )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the shared catalogue once for the class; later calls return the cached instance until
     * resetProperties clears it.
     */
    public static BTSProperties buildBTSProperties()
    {

        if( properties == null )
        {
            BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService( BTSHwModelService.class );
            properties = BPFHelper.getBTSProperties();
        }
        return properties;
    }

    /**
     * Remove obsolete FSP units
     * 
     * @param fsm
     *            System module
     */
    protected void removeObsoleteFSPUnits( Unit fsm )
    {
        // Compares the first catalogue resource's sub-resource count with the module's contained
        // units, leaving out one transport unit when at least two units are contained. Only on a
        // mismatch are contained units that are not transport, not plug-in and not single-box
        // removed from the module and deleted from the cabinet; e.g. 2 catalogue sub resources
        // against 3 processors plus a transport give 3, so the non-plug-in processors are removed.
        List<HWResource> hwRes = properties.getHWResources( HWConstants.SYSTEM, fsm.getVariant() );
        if( hwRes != null && hwRes.size() > 0 )
        {
            HWResource fsmProps = hwRes.get( 0 );
            int originalFSMSize = fsm.getContainedUnits().size();
            int fsmContainsSize = containsTRSUnit( fsm ) && originalFSMSize > 1 ? originalFSMSize - 1 : originalFSMSize;
            // checking if number of FSP subunits differ from properties
            if( fsmProps.getSubResources().size() != fsmContainsSize )
            {

                for( ListIterator<Unit> iter = fsm.getContainedUnits().listIterator(); iter.hasNext(); )
                {
                    Unit unit = iter.next();
                    if( !unit.getUnitType().startsWith( HWConstants.TRS ) && ! "TRUE".equals( unit.getCustomAttributeValue( "Plug.In.Unit" ) ) )
                    {

                        if( unit.getCustomAttributeValue( "Single.Box.Unit" ) == null || !"TRUE".equals( unit.getCustomAttributeValue( "Single.Box.Unit" ) ) )
                            {
                            iter.remove();
                            fsm.getCabinet().deleteUnit( unit );
                            }
                    }
                }
            }

        }

    }

    /**
     * Sets up transport for the offline cabinet from the current transport types and template
     * list; getTRSTypesFromTRSPlugin calls it once until the initialised flag is cleared.
     */
    public void initTransport()
    {
        Cabinet cabinet = getCoreSite().getCabinet();
        List<Unit> offlineUnits = cabinet.getUnits();

        // The first master system module is used; when BTS units are not mandatory it is turned
        // into a non-existing unit with an empty variant.
        Unit fsm = null;
        for( Unit unit : offlineUnits )
        {
            if( isMasterFSM( unit ) )
            {

                fsm = unit;
                if( !isBtsUnitsMandatory() )
                {
                    // FSM is virtual when BTS units are not mandatory
                    fsm.setExist( false );
                    fsm.setVariant( "" );

                }
                break;
            }
        }

        // Nothing below runs unless transport is mandatory: stale transports are removed, a
        // virtual master is added if missing and allowed, then a default transport may be created.
        if( isTrsUnitMandatory() )
        {

            //clean transport if TRS is enabled and trs was not taken out of memory
            deleteExistingTRS();

            // A missing master is created when BTS units are not mandatory or a template transport
            // list exists; it exists only when BTS units are mandatory, and its commissioning flag
            // is stored as "TRUE" or "FALSE".
            if( fsm == null && ( !isBtsUnitsMandatory() || getTRSUnitTypesInTemplateSCF() != null ) )
            {
                String fsmVariant = "";
                fsm = new UnitImpl( HWConstants.SYSTEM, fsmVariant, 1 );
                if( HWSelectionTools.isSingleBoxUnit() )
                {
                    fsm.setCustomAttribute( "Single.Box.Unit", "TRUE" );
                    if( getTRSUnitTypesInTemplateSCF() != null )
                    {
                        fsm.setCustomAttribute( "hwselection.trsName", getTRSUnitTypesInTemplateSCF().get( 0 ).toString() );
                    }
                }

                //FSM as "virtual" in case of TRS only configuration.
                fsm.setProductCode( "" );

                //put the FSM 
                fsm.setExist( isBtsUnitsMandatory() );
                fsm.setCustomAttribute( "hwselection.btsInCommissioning", String.valueOf( isBTSInCommissioning() ).toUpperCase() );

                cabinet.addUnit( fsm );
            }

            //conditional action steps for scf template case  
            if( getTRSUnitTypesInTemplateSCF() != null && getTRSUnitTypesInTemplateSCF().size() == 1
            && ( !getSpecialTrsList().contains( getTRSUnitTypesInTemplateSCF().get( 0 ).toString() ) || isBTSInCommissioning() == false ) )
            {
                //add trs unit (defaults to TRS unit from scf) in template case
                HWUnitInfo hwInfo = (HWUnitInfo)getTRSUnitTypesInTemplateSCF().get( 0 );
                // The single template transport is used unless it is one of the special single-box
                // names while BTS is commissioned; its HWUnitInfo type becomes the default
                // transport and transport selection is frozen.
                String type = hwInfo.getType();
                createDefaultTRS( cabinet, fsm, type );
                trsWrittenToStone = true;
            }
            //conditional action steps for BB template case
            else if( isBtsUnitsMandatory() && getTrsUnitTypes() != null && getTrsUnitTypes().size() == 1 && ! HWSelectionTools.isRel3SystemModule( fsm ) )
            {
                //add TRS unit (defaults to the only TRS unit type available)
                List<String> trsTypes = new ArrayList<String>( getTrsUnitTypes() );
                // The BB-template branch needs mandatory BTS units, exactly one known transport
                // type and a master that is not a release 3 module.
                String type = trsTypes.get( 0 );
                createDefaultTRS( cabinet, fsm, type );
                trsWrittenToStone = true;
            }
        }
    }

    private List<Unit> getExistingTRSUnit()
    {
        // Only top-level cabinet units with exactly the transport type are returned; units nested
        // only inside other units are not searched.
        List<Unit> result = new ArrayList<Unit>();
        List<Unit> units = mySite.getCabinet().getUnits();
        for( Unit unit : units )
        {
            if( HWConstants.TRS.equals( unit.getUnitType() ) )
            {
                result.add( unit );
            }
        }

        return result;
    }

    protected void createDefaultTRS( Cabinet cabinet, Unit fsm, String type )
    {
        // The variant is characters three and four of a four-character type, else "XX", e.g.
        // "ABCD" gives "CD". The product code comes from the catalogue by unit name, or the
        // localized not-applicable text when unknown. The unit is marked as externally connected,
        // nested in the system module and added to the cabinet as well.
        String variant = type.length() == 4 ? type.substring( 2, 4 ) : "XX";
        Unit trsUnit = new UnitImpl( HWConstants.TRS, variant, 1 );
        HWResource hwRes = properties.getHWResourceByUnitName( type );

        String productCode = hwRes == null ? theRB.getString( "NotApplicable_Text" ) : hwRes.getProductCode();

        trsUnit.setCustomAttribute( "unitName", type );
        trsUnit.setUnitName( type );
        trsUnit.setProductCode( productCode );
        trsUnit.setCustomAttribute( "ExternalTrsConnected", "TRUE" );
        fsm.addContainedUnit( trsUnit );
        cabinet.addUnit( trsUnit );
    }

    private void deleteExistingTRS()
    {
        // A transport is deleted when its name, or type plus variant when the name is empty or
        // unknown, is not among the current transport types; the initialised and frozen flags are
        // cleared so the next plugin fetch runs initTransport again. With null types every
        // transport is kept.
        for( Unit existingTRS : getExistingTRSUnit() )
        {
            if( existingTRS != null )
            {
                String trsName = existingTRS.getUnitName();
                if( trsName == null || trsName.equals( "Coreasset_Unknown" ) || "".equals( trsName.trim() ) )
                {
                    trsName = existingTRS.getUnitType() + existingTRS.getVariant();
                }
                if( getTrsUnitTypes() != null && ! getTrsUnitTypes().contains( trsName ) )
                {
                    mySite.getCabinet().deleteUnit( existingTRS );
                    setTRSInitialised( false );
                    trsWrittenToStone = false;
                }
            }
        }
    }

    /**
     * Gets the TRS units when the tool leaves file mode to exit: TRS is not asked then, so the
     * TRS unit types kept in file mode are used.
     * @return info of the external TRS units found
     */
    public List<HWUnitInfo> getTRSUnitsInFileModeStateToExitState()
    {
        // Uses the stored transport types instead of asking the plugin, and goes through the same
        // matching as getTRSUnits.
        return getTRSUnits( getTrsUnitTypes() );
    }

    /**
     * Gets trsUnits available for this site 
     * @return info of the external TRS units found
     */
    public List<HWUnitInfo> getTRSUnits( Collection<String> allPossibleTRSUnitTypes )
    {

        //find all external TRS Units from BB-Models
        List<UnitModel> trsUnitModels = new ArrayList<UnitModel>();

        // With a type list, each baseband model's external transport is matched against each type
        // by unit name, or type plus variant when the name is "Coreasset_Unknown"; a duplicated
        // type in the list collects the same transport twice. Without a list every external
        // transport is taken.
        if( allPossibleTRSUnitTypes != null && allPossibleTRSUnitTypes.size() > 0 )
        {
            for( String unitType : allPossibleTRSUnitTypes )
            {
                for( BBModel unitModel : getCabinet().getBBModels() )
                {

                    TRSModel trs = unitModel.getTRSModel();
                    if( trs != null && trs.isExternalTRSUnitConnected() )
                    {
                        String typeAndVariant = trs.getType() + trs.getVariant();
                        if( trs.getUnitName().equalsIgnoreCase( "Coreasset_Unknown" ) == false )
                            {
                            typeAndVariant = trs.getUnitName();
                            }
                        if( typeAndVariant.equals( unitType ) )
                        {
                            trsUnitModels.add( trs );
                        }
                    }
                }

            }
        }
        else
        {
            for( BBModel unitModel : getCabinet().getBBModels() )
            {

                TRSModel trs = unitModel.getTRSModel();
                if( trs != null && trs.isExternalTRSUnitConnected() )
                {
                    trsUnitModels.add( trs );
                }

            }
        }

        List<HWUnitInfo> trsUnits = new ArrayList<HWUnitInfo>();

        //map external TRS units to required task format
        for( UnitModel unitModel : trsUnitModels )
        {
            // The output name prefers the unit name whenever it is not null, even
            // "Coreasset_Unknown", while the matching above falls back to type plus variant in
            // that case.
            String trsName = unitModel.getType() + unitModel.getVariant();
            //prefer the unit name if it is available
            if( unitModel.getUnitName() != null )
            {
                trsName = unitModel.getUnitName();
            }

            // Each entry carries the unit id, the chosen name and the fixed count text "1".
            HWUnitInfo hwUnitInfo = new HWUnitInfo( unitModel.getId(), trsName, String.valueOf( 1 ) );
            trsUnits.add( hwUnitInfo );
        }

        return trsUnits;

    }

    /**
     * Sets unit writen- stonelist after prev validation 
     * 
     * @param unitWritenStoneList
     *           list of unablained modules 
     */
    public void setUnitWritenStoneList( List<String> unitWritenStoneList )
    {
        myUnitWritenStoneList = unitWritenStoneList;

    }

    /**
     * Builds the popup choices for a unit already placed in the selector; the answer depends on
     * the freeze flags, the transport types and the units of the same type in the cabinet.
     */
    @Override
    public List<HWSelectionItem> getHWSelectionItemsForExistingUnit( Unit unit, Cabinet hwModel, boolean isChained )
    {
        // Validation runs on every popup request and fires its result to listeners before any
        // choices are computed.
        validate();

        List<HWSelectionItem> result = new ArrayList<HWSelectionItem>();
        String unitType = unit.getUnitType();

        //nothing selectable when bts config is frozen or the radio has no resources
        if( btsWrittenToStone
        || ( isRadioUnit( unitType ) && properties.getHWResources( unit.getUnitType(), unit.getVariant() ).isEmpty() ) )
        {
            return Collections.emptyList();
        }

        // For a transport: when both the template list and the general types are non-empty, the
        // general types are cleared and no items are returned; otherwise the plugin is asked
        // again, and items are offered only for several types or a release 3 master.
        if( unitType.equals( HWConstants.TRS ) )
        {

            if( getTRSUnitTypesInTemplateSCF() != null && getTRSUnitTypesInTemplateSCF().size() > 0 && getTrsUnitTypes() != null
            && getTrsUnitTypes().size() > 0 )
            {
                //trs types are coming from the template
                setTrsUnitTypes( Collections.<String>emptyList() );
                firePartialDataChanged( createInfoPanel( hwModel ) );
                return result;
            }
            else
            {
                //starting commissioning and no trs options till now                    
                getTRSTypesFromTRSPlugin();
                if( getTRSUnitTypesInTemplateSCF() == null || getTRSUnitTypesInTemplateSCF().size() < 1 )
                {
                    if( getTrsUnitTypes().size() == 1 && isTrsUnitMandatory() && isBTSInCommissioning() && ! HWSelectionTools.isRel3SystemModule( getMasterFSM() ) )
                    {
                        // One type, mandatory transport, BTS commissioning and a master that is
                        // not release 3 mean the transport is created at once instead of being
                        // offered as a choice.
                        createDefaultTRS( getCoreSite().getCabinet(), getMasterFSM(), getTrsUnitTypes().iterator().next() );
                    }
                    Collection<String> trsUnitTypes = getTrsUnitTypes();
                    boolean moreThanOneTRSUnitsSelectable = ( trsUnitTypes != null && trsUnitTypes.size() > 1 );

                    if( ( getTRSUnitTypesInTemplateSCF() == null || getTRSUnitTypesInTemplateSCF().size() < 1 )
                    && ( moreThanOneTRSUnitsSelectable || HWSelectionTools.isRel3SystemModule( getMasterFSM() ) ) )
                    {
                        result.addAll( createHWSelectionItemsForTRS( trsUnitTypes, unit.getNumber() ) );
                    }
                }
            }
        }
        else
        {
            if( unitType.equals( HWConstants.SYSTEM ) )
            {
                attachFSMModeAttribute( unit );

                //These checks applies only for master FSMs
                if( isMasterFSM( unit ) && trsWrittenToStone )
                {
                    // A master with frozen transport gets no choices in template mode when the
                    // template transport is one of the two exclusive types and the cabinet model
                    // already has a master baseband model.
                    if( isTRSCannotBeUsedByOtherSystemModule() && getParentModel().getCommissioningType() == ApplyMode.TEMPLATE )
                    {
                        if( getCabinet().getMasterBBModel() != null )
                        {
                            return Collections.emptyList();
                        }                        
                    }                   
                }                
            }
            attachCustomAttributes( unit );

            List<Unit> existingUnits = getUnitsOfGivenType( hwModel, unitType );
            // With fewer than two same-type units of this technology the whole catalogue list for
            // the type is offered; two or more go through the existing-type filter, which for
            // system modules applies master and extension compatibility.
            if( existingUnits.size() < 2 )
            {
                result.addAll( createHWSelectionItemsForType( unitType, unit.getNumber(), isChained ) );
            }
            else
            {
                result.addAll( createHWSelectionItemsForExistingType( existingUnits, unit.getNumber(), isChained ) );
            }

        }

        // Items are sorted by text, and info panels for the cabinet's units are then pushed to
        // listeners.
        Collections.sort( result, ALPHABETICAL_UNIT_ORDER );

        firePartialDataChanged( createInfoPanel( hwModel ) );

        return result;

    }

    private void attachCustomAttributes( Unit unit )
    {
        // Signal processors take the properties of the catalogue resource whose unit name equals
        // the unit's; other units look up their product code and fall back to the first resource
        // of the same type and variant. Catalogue values override existing attributes, and the
        // unit receives a new Hashtable built from its attributes.
        Map<String, String> customAttributes = new Hashtable<String, String>();
        customAttributes.putAll( unit.getCustomAttributes() );
        if( unit.getUnitType().equals( HWConstants.SIGNAL_PROCESSOR ) )
        {
            //UnitName for FSP is for example FSPL, FSPV or unitType + variant
            List<HWResource> list = properties.getHWResources( unit.getUnitType(), unit.getVariant() );
            for( HWResource resource : list )
            {
                if( resource.getUnitName().equals( unit.getUnitName() ) )
                {
                    customAttributes.putAll( resource.getPublicProperties() );
                    break;
                }
            }
        }
        else
        {
            HWResource frProperties = properties.getHWResourceByProductCode( unit.getProductCode() );
            if( frProperties == null && properties.getHWResources( unit.getUnitType(), unit.getVariant() ).size() > 0 )
            {
                //fall back to the first resource of this type and variant
                frProperties = properties.getHWResources( unit.getUnitType(), unit.getVariant() ).get( 0 );
            }

            if( frProperties != null )
            {
                customAttributes.putAll( frProperties.getPublicProperties() );
            }
        }

        unit.setCustomAttributes( customAttributes );
    }

    private boolean isTRSCannotBeUsedByOtherSystemModule()
    {
        // True only when the template names exactly one transport and its HWUnitInfo type is
        // "FIIB" or "FTFB".
        if( getTRSUnitTypesInTemplateSCF() != null && getTRSUnitTypesInTemplateSCF().size() == 1  )
        { 
            String trsType = ((HWUnitInfo)getTRSUnitTypesInTemplateSCF().get( 0 )).getType();
            if("FIIB".equals( trsType ) || "FTFB".equals( trsType ))
            {
                return true;
            }
        }
        return false;
    }

    public void readUnitProperties()
    {
        // Adds catalogue properties to every cabinet unit with a known product code, with the
        // unit's own attributes winning on shared keys, the reverse of
        // attachUnitModelCustomAttributes; units with unknown codes keep their attributes as they
        // are.
        List<Unit> units = mySite.getCabinet().getUnits();
        units.iterator();
        List<Unit> copy = new ArrayList<Unit>( units );
        for( int i = 0; i < copy.size(); i++ )
        {
            // Indexes the live list by the copy's size; a unit without resource is skipped and
            // later units are still processed.
            Unit unit = units.get( i );
            HWResource unitProps = properties.getHWResourceByProductCode( unit.getProductCode() );
            if( unitProps == null )
            {
                continue;
            }

            Map<String, String> customAttributes = new Hashtable<String, String>();
            customAttributes.putAll( unitProps.getPublicProperties() );
            customAttributes.putAll( unit.getCustomAttributes() );
            unit.setCustomAttributes( customAttributes );

        }

    }

    /**
     * Creates panels with information of selected units.
     * @return info panels
     */
    public static List<JPanel> createInfoPanel( Cabinet cabinet )
    {
        // Units are sorted with HwUnitComparator and one panel is built per distinct catalogue
        // resource, so two units with the same resource give one panel. Units without a resource
        // or a display property are skipped, and the static catalogue must be loaded before the
        // call.
        List<JPanel> result = new ArrayList<JPanel>();

        List<HWResource> usedProduct = new ArrayList<HWResource>();
        List<Unit> uncheckList = new ArrayList<Unit>( cabinet.getUnits() );
        Collections.sort( uncheckList, HwUnitComparator.getInstance() );

        for( Unit unit : uncheckList )
        {
            String productCode = unit.getProductCode();

            HWResource source = properties.getHWResourceByProductCode( productCode );
            HwSelectorItemProperty property = getItemProperty( source );

            if( source == null )
            {
                continue;
            }
            else
            {
                // Dont add the panel if the product code is already used
                if( ! usedProduct.contains( source ) && property != null )
                {
                    usedProduct.add( source );

                    // Later checks ask whether the constant's text contains the unit type, so a
                    // type that is part of the constant also matches; transport panels need
                    // "ExternalTrsConnected" set to "TRUE", and types matching none of the
                    // branches add no panel.
                    if( UnitHelper.isRadioUnit( unit ) )
                    {
                        result.add( property.getRadioInfoPanel() );
                    }
                    else if( HWConstants.SYSTEM.contains( unit.getUnitType() ) )
                    {
                        result.add( property.getSystemInfoPanel() );
                    }
                    else if( HWConstants.TRS.contains( unit.getUnitType() ) && "TRUE".equalsIgnoreCase( unit.getCustomAttributeValue( "ExternalTrsConnected" ) ) )
                    {
                        result.add( property.getTRSInfoPanel( unit.getUnitName() ) );
                    }

                    else if( HWConstants.SIGNAL_PROCESSOR.contains( unit.getUnitType() ) || HWConstants.SIGNAL_SUBUNIT.contains( unit.getUnitType() ) )
                    {
                        result.add( property.getBBPlugInInfoPanel() );
                    }
                }
            }

        }
        return result;
    }

    /**
     * Without a "Frequency.Band" attribute the first band from RFModel.createBand is returned;
     * with frequencies but no band-type attribute, the first frequency plus the MHz text. One band
     * type gives the frequency, MHz text and "(name type)". With several types each step uses two
     * frequency entries as tx/rx and the type at the even position: types "1,3,7,20" and
     * frequencies "a,b,c,d" give "a/b MHz (name 1), c/d MHz (name 7)".
     */
    protected static String getFrequencyBandType( Unit unit )
    {
        ResourceBundle rb = I18n.getI18n().getBundle( HWConfigurationModel.class );
        StringBuffer result = new StringBuffer();
        String mhz = rb.getString( "HModel.Mhz_Text" );
        String[] bandsFrequency = getFrequencyValue( unit );
        if( bandsFrequency == null )
        {
            return RFModel.createBand( unit ).get( 0 );
        }

        String bandStringType = "";
        String type = "";
        bandStringType = unit.getCustomAttributeValue( rb.getString( "XUtraBand" ) );
        if( bandStringType == null )
        {
            return bandsFrequency[0] + mhz;
        }

        String[] types = bandStringType.split( "," );
        type = rb.getString( "XUtraBandName" );

        // Only one band 
        if( types.length == 1 )
        {
            result.append( bandsFrequency[0] ).append( mhz ).append( " (" ).append( type ).append( " " ).append( types[0] ).append( ")" );
        }
        else
        {
            // Concurrent bands
            int index = 0;
            for( int i = 0; i < types.length; i += 2 )
            {
                if( ! result.toString().isEmpty() )
                {
                    result.append( ", " );
                }

                String txFreq = bandsFrequency[index];
                String rxFreq = bandsFrequency[index + 1];
                result.append( txFreq ).append( "/" ).append( rxFreq ).append( mhz ).append( " (" ).append( type ).append( " " ).append( types[i] ).append( ")" );

                index += 2;
            }
        }
        return result.toString();
    }

    /**
     * Splits "Frequency.Band" on commas without trimming, so "a, b" gives "a" and " b"; a missing
     * attribute gives null.
     */
    protected static String[] getFrequencyValue( Unit unit )
    {
        String frBands = unit.getCustomAttributeValue( "Frequency.Band" );
        String[] bands = null;
        if( frBands != null )
        {
            bands = frBands.split( "," );
        }
        return bands;
    }

    /**
     * Attach attribute _FSM.Mode_ for the given _FSM_.
     * 
     * @param fsmUnit
     *            FSM unit
     */
    protected void attachFSMModeAttribute( Unit fsmUnit )
    {
        // Overwrites "FSM.Mode" with "Master" for the master system module and "Extension" for any
        // other unit passed in.
        fsmUnit.setCustomAttribute( "FSM.Mode", isMasterFSM( fsmUnit ) ? "Master" : "Extension" );
    }

    /**
     * Builds the popup choices for an empty slot in the selector, starting from the slot's add
     * title.
     */
    @Override
    public List<HWSelectionItem> getHWSelectionItemsForMissingUnit( String unitType, int unitNumber, int fspNumber, int linkMasterNumber, Cabinet hwModel,
    boolean isChained )
    {

        // A frozen BTS configuration offers nothing, not even an add title.
        if( btsWrittenToStone == true )
        {
            return Collections.emptyList();
        }

        // System slots without mandatory BTS units and transport slots without mandatory transport
        // get no popup.
        if( ( unitType.equals( HWConstants.SYSTEM ) && ! isBtsUnitsMandatory() )
        || ( unitType.equals( HWConstants.TRS ) && ! isTrsUnitMandatory() ) )
        {
            return Collections.emptyList();
        }

        List<HWSelectionItem> result = new ArrayList<HWSelectionItem>();

        // The add title goes in before the type-specific items; the final sort then places it
        // among them by text.
        result.add( getAddItem( unitType, unitNumber, fspNumber, linkMasterNumber, isChained ) );
        if( unitType.equals( HWConstants.TRS ) )
        {
            getTRSTypesFromTRSPlugin();

            // A single template transport from the special single-box list means nothing is
            // offered, the add title included.
            if( getTRSUnitTypesInTemplateSCF() != null && getTRSUnitTypesInTemplateSCF().size() == 1 && ( getSpecialTrsList().contains( getTRSUnitTypesInTemplateSCF().get( 0 ).toString() ) ) )
            {
                result.clear();
                return result;
            }
            else if( getTrsUnitTypes().size() == 1 && isTrsUnitMandatory() && isBTSInCommissioning() && ! HWSelectionTools.isRel3SystemModule( getMasterFSM() ) )
            {
                createDefaultTRS( getCoreSite().getCabinet(), getMasterFSM(), getTrsUnitTypes().iterator().next() );
            }
            Collection<String> trsUnitTypes = getTrsUnitTypes();
            // Choices appear with several types, with a release 3 master and at least one type, or
            // when BTS is not commissioned; otherwise the list is cleared, add title included.
            if( ( trsUnitTypes != null && trsUnitTypes.size() > 1 ) || ( HWSelectionTools.isRel3SystemModule( getMasterFSM() ) && trsUnitTypes.size() > 0 )
            || ! isBTSInCommissioning() )
            {
                result.addAll( createHWSelectionItemsForTRS( trsUnitTypes, unitNumber ) );
            }
            else
            {
                //single TRS - already preselected 
                result.clear();
            }

        }
        else
        {
            // Any existing unit of the type switches to existing-type filtering here, while
            // getHWSelectionItemsForExistingUnit needs at least two.
            List<Unit> existingUnits = getUnitsOfGivenType( hwModel, unitType );
            if( existingUnits.size() > 0 )
            {
                result.addAll( createHWSelectionItemsForExistingType( existingUnits, unitNumber, isChained ) );
            }
            else
            {
                result.addAll( createHWSelectionItemsForType( unitType, unitNumber, isChained ) );
            }
        }

        Collections.sort( result, ALPHABETICAL_UNIT_ORDER );

        firePartialDataChanged( createInfoPanel( hwModel ) );

        return result;
    }

    /**
     * Gets add item to HW selector.
     * 
     * @param unitType
     *            type of new unit to be selected from popup box
     * @param unitNumber
     *            number of new unit to be selected
     * @param fspNumber
     *            FSP number for radio module
     * @param linkMasterNumber
     *            link master number of radio module
     * @param isChained
     *            specifies if this add item type is for chained radio module
     * @return add item to HW selector popup
     */
    protected HWSelectionItem getAddItem( String unitType, int unitNumber, int fspNumber, int linkMasterNumber, boolean isChained )
    {
        // Returns the title item shown at the head of an empty slot's popup, picked by slot type
        // and, for radios, by chain position.
        int keyNumber = 0;
        // The extension system module always gets the shared "Extension" title.
        if( isExtensionFSM( unitType, unitNumber ) )
        {
            return hwSelectionAddItems.get( "Extension" );
        }
        else if( isRadioUnit( unitType ) )
        {
            // Radio keys pair the link master with fspNumber times 100 plus the unit number, e.g.
            // link master 1, FSP 2, radio 3 give the key (1, 203); titles stay cached in the
            // static map until it is cleared.
            keyNumber = fspNumber * 100 + unitNumber;
            Point key = new Point( linkMasterNumber, keyNumber );
            HWSelectionItem hwSelectionItem = rfModuleSelectionAddItems.get( key );
            if( hwSelectionItem == null )
            {
                // With the flag set the title shows the link master and "unit" or "fsp.unit", e.g.
                // FSP 2 radio 3 reads "2.3", while fspNumber 0 shows just the unit number.
                if( SiteConf.IS0_SUPPORTED )
                {
                    String number = "";
                    if( fspNumber == 0 )
                    {
                        number = Integer.toString( unitNumber );
                    }
                    else
                    {
                        number = fspNumber + "." + unitNumber;
                    }
                    hwSelectionItem = HWSelectionItem.createAddTitle( TextUtils.format( "HWSelection.AddRadioModuleChained_Text", linkMasterNumber, number ),
                    null );
                }
                else
                {
                    hwSelectionItem = HWSelectionItem.createAddTitle( TextUtils.format( "HWSelection.AddRadioModule", Integer.toString( unitNumber ) ), null );
                }

                // The title is cached even for chained requests, but a chained request returns a
                // fresh generic chained title on every call.
                rfModuleSelectionAddItems.put( key, hwSelectionItem );
            }
            // get second add radio if isChained is true
            return isChained ? HWSelectionItem.createAddTitle( theRB.getString( "AddChainedRadio_Text" ), null ) : hwSelectionItem;
        }
        else
        {
            // Other types are looked up by type in the static map, so types never registered give
            // null.
            return hwSelectionAddItems.get( unitType );
        }
    }

    /**
     * Each transport type name becomes one item. With a catalogue entry the item carries the
     * product code and display property, and the text shows that code followed by ", ..." when the
     * property's comma-joined code list is longer, e.g. "ABCD (123, ...)"; without an entry the
     * text shows the not-applicable label. The variant follows the same rule as createDefaultTRS.
     */
    protected List<HWSelectionItem> createHWSelectionItemsForTRS( Collection<String> trsUnitTypes, int unitNumber )
    {
        List<HWSelectionItem> result = new ArrayList<HWSelectionItem>();
        for( String trsUnitType : trsUnitTypes )
        {

            HWResource hwRes = properties.getHWResourceByUnitName( trsUnitType );
            String variant = trsUnitType.length() == 4 ? trsUnitType.substring( 2, 4 ) : "XX";
            String productCodeUI = "";

            HWSelectionItem item = null;
            if( hwRes == null )
            {
                productCodeUI = theRB.getString( "NotApplicable_Text" );
                item = HWSelectionItem.createTextItem( HWConstants.TRS, variant, unitNumber );
                item.setHwName( trsUnitType );
                item.setItemType( HWConstants.TRS );
            }
            else
            {
                HwSelectorItemProperty property = getItemProperty( hwRes );
                String productCode = hwRes.getProductCode();
                item = HWSelectionItem.createTextItem( HWConstants.TRS, variant, unitNumber, productCode, hwRes.getUnitName(), property );
                productCodeUI = ( property.getProductCode().trim().length() > productCode.length() ) ? productCode + ", ..." : productCode;
            }

            item.setText( trsUnitType + " (" + productCodeUI + ")" );

            result.add( item );
        }

        return result;
    }

    public List<HWSelectionItem> createHWSelectionItemsForType( String type, int unitNumber, boolean chained )
    {
        // Loads the catalogue if it was reset, since this method is public and may be called
        // before anything else.
        buildBTSProperties();

        List<HWSelectionItem> result = new ArrayList<HWSelectionItem>();
        // The type may be a comma-separated list and each part is queried on its own; the plug-in
        // filter and the antenna-port step below test the whole type argument.
        String[] types = type.split( "," );
        for( String t : types )
        {

            //BTS properties loading from hwmodel service
            if( properties != null )
            {

                List<HWResource> hwResources = properties.getHWResources( t );
                for( HWResource hwResource : hwResources )
                {
                    // Only resources whose single-box property matches the site's single-box state
                    // are offered.
                    boolean isSingleBoxUnit = "TRUE".equalsIgnoreCase( hwResource.getPublicProperty( "Single.Box.Unit" ) );
                    //If current site is single box unit (single mode or concurrent) add only single box unit
                    if( HWSelectionTools.isSingleBoxUnit() != isSingleBoxUnit )
                    {
                        continue;
                    }
                    // filter by the fact that the selected item support rf module chaining or not
                    if( ! chained || "TRUE".equalsIgnoreCase( hwResource.getProperty( "Support.Of.Rf.Chaining" ) ) )
                    {
                        //skip radios excluded from the hw selection list
                        if( isRadioUnit( t ) && "FALSE".equals( hwResource.getProperty( "Included.In.Hw.Selection.List" ) ) )
                        {
                            continue;
                        }
                        // System modules must also be compatible with the single template
                        // transport, checked by isFSMValid.
                        if( HWConstants.SYSTEM.equals( t ) && ! isFSMValid( hwResource, t ) )
                        {
                            continue;
                        }

                        String variant = hwResource.getVariant();
                        HwSelectorItemProperty property = getItemProperty( hwResource );

                        HWSelectionItem item = HWSelectionItem.createTextItem( t, variant, unitNumber, hwResource.getProductCode(),
                        hwResource.getUnitName(), property );

                        // For signal processors only plug-in units are offered; every other type
                        // is added, radios with their antenna port.
                        if( HWConstants.SIGNAL_PROCESSOR.equals( type ) )
                        {
                            if( "TRUE".equals( hwResource.getProperty( "Plug.In.Unit" ) ) )
                            {
                                result.add( item );
                            }
                        }
                        else
                        {

                            if( isRadioUnit( type ) )
                            {
                                String antPort = hwResource.getProperty( "Antenna.Port" );
                                item.setAntennaPort( antPort );
                            }

                            result.add( item );
                        }
                    }

                }
            }
        }
        return result;

    }

    /**
     * Conditional validation for call scenarios
     * @param hwResource
     * @param type
     * @return boolean
     */
    private boolean isFSMValid( HWResource hwResource, String type )
    {

        // Without exactly one template transport every module is valid. Otherwise a module is
        // rejected when its "Does.Not.Support" text contains the transport name, when the name
        // contains "rel3" and the module is below release 3 or lacks transport plug-in support,
        // when the name is FSMK or FSIH and the module's unit name differs, and on single-box
        // sites whenever the module's unit name differs from the transport name. E.g. a "FSMx
        // rel3" template rejects a release 2 module.
        if( getTRSUnitTypesInTemplateSCF() != null && getTRSUnitTypesInTemplateSCF().size() == 1 )
        {
            //     check the FSM against the single TRS unit of the template

            String notSupportedTrs = hwResource.getProperty( "Does.Not.Support" );
            if( notSupportedTrs != null && notSupportedTrs.contains( getTRSUnitTypesInTemplateSCF().get( 0 ).toString() ) )
            {
                return false;
            }

            boolean isHWReleaseBiggerOREqual3 = false; 
            String hwRelease = hwResource.getProperty("HW.Release");             
            if(hwRelease != null && Integer.parseInt( hwRelease ) >= Integer.parseInt( "3" ))
            {
                isHWReleaseBiggerOREqual3 = true;
            }
            
            boolean isSupportTRS = true;
            String supportTRSProperty = hwResource.getProperty("Does.Not.Support.Transport.Plug.In");
            if( supportTRSProperty != null && "TRUE".equalsIgnoreCase( supportTRSProperty ))
            {
                isSupportTRS = false;
            }
            
            if( getTRSUnitTypesInTemplateSCF().get( 0 ).toString().contains( REL3 ) && ( !isHWReleaseBiggerOREqual3 || !isSupportTRS ) )
            {
                return false;
            }

            if( getTRSUnitTypesInTemplateSCF().get( 0 ).toString().equals( FSMK ) && ! FSMK.equals( hwResource.getUnitName() ) )
            {
                return false;
            }            
            if( getTRSUnitTypesInTemplateSCF().get( 0 ).toString().equals( FSIH ) && ! FSIH.equals( hwResource.getUnitName() ) )
            {
                return false;
            }            
            
            if (HWSelectionTools.isSingleBoxUnit() && !(getTRSUnitTypesInTemplateSCF().get( 0 ).toString().equals( hwResource.getUnitName() )))
            {
                return false;
            }            
        }

        return true;
    }

    protected List<HWSelectionItem> createHWSelectionItemsForExistingType( List<Unit> existingUnits, int unitNumber, boolean chained )
    {
        // Only the first existing unit's type decides: system modules get the master and extension
        // filter, other types the plain catalogue list.
        Unit existingUnit = existingUnits.get( 0 );

        //system modules are filtered by the existing master and extension modules
        if( existingUnit.getUnitType() != null && existingUnit.getUnitType().equals( HWConstants.SYSTEM ) )
        {

            return createHWSelectionItemsForFSM( existingUnits, unitNumber );
        }

        return createHWSelectionItemsForType( existingUnit.getUnitType(), unitNumber, chained );

    }

    /**
     * Create items for system module selector.
     * 
     * @return System module hardware selection items.
     */
    protected List<HWSelectionItem> createHWSelectionItemsForFSM( List<Unit> existingUnits, int unitNumber )
    {
        // Reads whether the existing master and extension modules support flexible baseband
        // configuration. For slot 2 a flexible master rejects non-flexible candidates; for slot 1
        // flexible candidates are rejected unless the extension is flexible too, also when no
        // extension exists. Other slot numbers skip this filter; e.g. a flexible master leaves
        // only flexible candidates for slot 2.
        HWResource masterResource = getHWResource( existingUnits, HWConstants.SYSTEM, MASTER_FSM_NUMBER );
        boolean masterRel2 = masterResource == null ? false : "TRUE".equalsIgnoreCase( masterResource.getPublicProperty( "Supports.Flexible.Bb.Configuration" ) );

        HWResource extensionResource = getHWResource( existingUnits, HWConstants.SYSTEM, EXTENSION_FSM_NUMBER );
        boolean extensionRel2 = extensionResource == null ? false : "TRUE".equalsIgnoreCase( extensionResource.getPublicProperty( "Supports.Flexible.Bb.Configuration" ) );

        List<HWSelectionItem> result = new ArrayList<HWSelectionItem>();
        for( HWResource hwResourceCandidate : properties.getHWResources( HWConstants.SYSTEM ) )
        {
            boolean isSingleBoxUnit = "TRUE".equalsIgnoreCase( hwResourceCandidate.getPublicProperty( "Single.Box.Unit" ) );
            //If current site is single box unit (single mode or concurrent) add only single box unit
            if( HWSelectionTools.isSingleBoxUnit() != isSingleBoxUnit )
            {
                continue;
            }

            boolean candiateRel2 = "TRUE".equalsIgnoreCase( hwResourceCandidate.getPublicProperty( "Supports.Flexible.Bb.Configuration" ) );
            if( unitNumber == EXTENSION_FSM_NUMBER )
            {
                if( masterRel2 && ! candiateRel2 )
                {
                    continue;
                }
            }
            else if( unitNumber == MASTER_FSM_NUMBER )
            {
                if( ! extensionRel2 && candiateRel2 )
                {
                    continue;
                }
            }

            HwSelectorItemProperty property = getItemProperty( hwResourceCandidate );

            HWSelectionItem item = HWSelectionItem.createTextItem( HWConstants.SYSTEM, hwResourceCandidate.getVariant(), unitNumber,
            hwResourceCandidate.getProductCode(), hwResourceCandidate.getUnitName(), property );

            result.add( item );
        }

        return result;
    }

    /**
     * True when the runtime "version" property contains "LNT"; a missing property gives false.
     */
    public static boolean isTDLTE()
    {
        // Retrieve version from base software properties.
        Object release = PoseidonRuntime.getRuntime().getRuntimeProperties().get( "version" );
        if( release != null && release.toString().contains( "LNT" ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Takes the text between the first "T" and the first "." and compares it with 2, e.g. "LNT2.0"
     * gives "2" and true.
     */
    public static boolean isTDLTERelVerEqual20()
    {
        Object release = PoseidonRuntime.getRuntime().getRuntimeProperties().get( "version" );

        if( release != null && release.toString().contains( "LNT" ) )
        {
            String version;
            version = release.toString().substring( release.toString().indexOf( "T" ) + 1, release.toString().indexOf( "." ) );
            return ( Integer.parseInt( version ) == 2 );
        }
        return false;

    }

    /**
     * For versions containing "LN" but not "LNT", the text between the first "N" and the first "."
     * is compared with 4, e.g. "LN4.0" gives "4" and true.
     */
    public static boolean isLTERelVerEqual40()
    {
        Object release = PoseidonRuntime.getRuntime().getRuntimeProperties().get( "version" );

        if( release != null && ( release.toString().contains( "LN" ) && ! release.toString().contains( "LNT" ) ) )
        {
            String version;
            version = release.toString().substring( release.toString().indexOf( "N" ) + 1, release.toString().indexOf( "." ) );
            return ( Integer.parseInt( version ) == 4 );
        }
        return false;

    }

    /**
     * The type is compared ignoring case and the number exactly; the first match in list order is
     * returned, or null.
     */
    protected Unit getUnit( List<Unit> existingUnits, String type, int unitNumber )
    {
        for( Unit unit : existingUnits )
        {
            if( type.equalsIgnoreCase( unit.getUnitType() ) && unit.getNumber() == unitNumber )
            {
                return unit;
            }
        }
        return null;
    }

    /**
     * The catalogue resource of that unit by product code; null when the unit is absent or its
     * code is unknown.
     */
    private HWResource getHWResource( List<Unit> existingUnits, String type, int unitNumber )
    {
        Unit unit = getUnit( existingUnits, type, unitNumber );
        if( unit != null )
        {
            return properties.getHWResourceByProductCode( unit.getProductCode() );
        }

        return null;
    }

    private void readRadioProductsFromSCF()
    {
        // The snapshot is cleared and refilled only when the commissioning site model exists;
        // otherwise the earlier snapshot stays.
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService( BTSHwModelService.class );
        SiteModel siteModel = hwModelService.getEditableSiteModel( SiteModel.class, "HW_MODEL_KEY_COMMISSIONING" );
        if( siteModel != null )
        {
            myRadioProducts.clear();
            for( RFModel radio : siteModel.getCabinet().getRFModels() )
            {
                myRadioProducts.put( radio.getIdentifier(), radio.getProductCode() );
            }
        }
    }

    /**
     * Gets units of given type from the current offline model
     * 
     * @param unitType
     *            Type of unit to return
     * @return List of units
     */
    protected List<Unit> getUnitsOfGivenType( Cabinet hwModel, String unitType )
    {
        // Exact type match on the cabinet's top-level units; units of another technology are left
        // out, which also keeps them from counting in the two-unit threshold of the callers.
        List<Unit> unitsOfGivenType = new ArrayList<Unit>();
        List<Unit> offlineUnits = hwModel.getUnits();
        for( Unit offlineUnit : offlineUnits )
        {
            if( !UnitHelper.isAnotherTechnologyUnit( offlineUnit ) )
            {
                if( offlineUnit.getUnitType().equals( unitType ) )
                {
                    unitsOfGivenType.add( offlineUnit );
                }
            }
        }
        return unitsOfGivenType;
    }

    /**
     * The master system module is never removable. A transport is removable only with a release 3
     * master and only when it is an externally connected transport; every other unit is removable.
     */
    @Override
    public boolean isRemovable( Unit unit )
    {
        // prevent remove Master FSM
        if( isMasterFSM( unit ) || ( unit.getUnitType().equals( HWConstants.TRS ) && ! HWSelectionTools.isRel3SystemModule( getMasterFSM() ) ) )
        {
            return false;
        }
        if( unit.getUnitType().equals( HWConstants.TRS ) && ! new TRSModel( unit ).isExternalTRSUnitConnected() )
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean isShown( String unitType )
    {
        // Transports are shown by type prefix when transport is mandatory, signal processors
        // always, radios when BTS units are mandatory, and the system type always; any other type
        // is hidden.
        if( unitType.startsWith( HWConstants.TRS ) && isTrsUnitMandatory() )
        {
            return true;
        }
        else if( unitType.startsWith( HWConstants.SIGNAL_PROCESSOR ) )
        {
            return true;
        }
        else if( ( isRadioUnit( unitType ) && isBtsUnitsMandatory() ) || unitType.equals( HWConstants.SYSTEM ) )
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean isEnabled( Unit unit )
    {
        // System modules are disabled when BTS units are not mandatory and transports when
        // transport is not mandatory; all other units stay enabled.
        if( unit.getUnitType().startsWith( HWConstants.SYSTEM ) && ! isBtsUnitsMandatory() )
        {
            return false;
        }
        else if( unit.getUnitType().startsWith( HWConstants.TRS ) && ! isTrsUnitMandatory() )
        {
            return false;
        }

        return true;
    }

    /**
     * Tests, whether unit is mandatory or not.
     * 
     * @param unitType
     *            type of the unit
     * @param unitNumber
     *            unit number
     * @param model
     *            site model
     * @param linkMasterId 
     *            linkMasterId for RF
     * @return true, if unit is mandatory, false otherwise
     */
    @Override
    public boolean isMandatory( String unitType, int unitNumber, Cabinet model, int linkMasterId )
    {
        // The extension system module is never mandatory and transport is when transport is
        // mandatory. A radio with mandatory BTS units is not mandatory when chained (link master
        // id above 1) or when the cabinet already has a valid link-master-1 radio. Every other
        // case, including non-mandatory transport, returns true.
        if( isExtensionFSM( unitType, unitNumber ) )
        {
            return false;
        }
        else if( unitType.startsWith( HWConstants.TRS ) && isTrsUnitMandatory() )
        {
            return true;
        }
        else if( isRadioUnit( unitType ) && isBtsUnitsMandatory() )
        {
            // Chained RF units are not mandatory
            if( linkMasterId > 1 )
            {
                return false;
            }
            List<Unit> offlineUnits = model.getUnits();
            for( Iterator<Unit> i = offlineUnits.iterator(); i.hasNext(); )
            {
                Unit offlineUnit = i.next();
                if( isValidFRExist( offlineUnit ) )
                {
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    @Override
    public void unitRemoved( Unit unit )
    {

        // MHA and tilt removals are ignored entirely and do not even mark the model changed.
        if( unit.getUnitType().equals( HWConstants.MHA ) || unit.getUnitType().equals( HWConstants.TILT ) )
        {
            return;
        }

        setChanged();

        // First check all related units and remove them.

        List<Unit> relatedUnits = unit.getRelatedUnits();
        // Only a radio's related MHA and tilt units are deleted from the cabinet and destroyed;
        // related units of other unit types are left alone.
        for( Unit relatedUnit : relatedUnits )
        {
            if( ( relatedUnit.getUnitType().equals( HWConstants.MHA ) || relatedUnit.getUnitType().equals( HWConstants.TILT ) ) && isRadioUnit( unit.getUnitType() ) )
            {
                getCoreSite().getCabinet().deleteUnit( relatedUnit );
                relatedUnit.destroy();
            }
        }

        // Then remove that unit.

        unit.destroy();
    }

    /**
     * Runs the partial-baseband and radio-in-ESM warning checks on a fresh validator over the
     * offline cabinet; chaining support is checked separately by valiateSystemModuleChainable.
     */
    public void validateBBConfiguration()
    {
        HWSelectionValidator validator = new HWSelectionValidator( getCoreSite().getCabinet() );
        valiatePartialUnsupportedBBConfiguration( validator );
        valiateRFModuleInESMConfiguration( validator );
    }

    /**
     * Radios of all non-empty entries are collected, but the warning names only the key of the
     * last non-empty entry in iteration order; e.g. two modules with invalid radios list every
     * radio with the second key. Returns false after storing the warning.
     */
    protected boolean valiatePartialUnsupportedBBConfiguration( HWSelectionValidator validator )
    {
        String smNames = "";

        List<RFModel> invalidRel1Rf = new ArrayList<RFModel>();
        Map<String, List<RFModel>> invalidRadios = validator.getPartialUnsupportedBBConfiguration();
        for( Map.Entry<String, List<RFModel>> unsupported : invalidRadios.entrySet() )
        {
            if( unsupported.getValue().size() > 0 )
            {
                invalidRel1Rf.addAll( unsupported.getValue() );
                smNames = unsupported.getKey();
            }
        }

        if( invalidRel1Rf.isEmpty() )
        {
            return true;
        }
        else
        {
            String text = TextUtils.format( "PartiallyValidBBConfigPrevalidation_Text", TextUtils.toNameString( invalidRel1Rf ), smNames );
            storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( true, "", "", text, RAMLValidationResult.State.WARNING ) );
            return false;
        }
    }

    /**
     * Stores a fixed warning text without naming the radios; an empty radio list returns true and
     * stores nothing.
     */
    protected boolean valiateRFModuleInESMConfiguration( HWSelectionValidator validator )
    {
        List<Unit> radios = validator.getRadioModulesInESMWhenRel1MSM();
        if( radios.size() == 0 )
            return true;

        String text = theRB.getString( "EQ_Prevalidation_UnsupportedRadioModulesWhenRel1MSM_Text" );
        storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( true, "", "", text, RAMLValidationResult.State.WARNING ) );
        return false;
    }

    /**
     * On failure the warning names the master system module given by the validator.
     */
    protected boolean valiateSystemModuleChainable( HWSelectionValidator validator )
    {
        if( validator.checkSystemModuleChainingSupport() )
        {
            return true;
        }
        else
        {
            String text = TextUtils.format( theRB.getString( "Prevalidation_IncorrectFSM_Text" ), validator.getMasterFSMName() );
            storeSCFProcessingFault( ValidatorBase.createRAMLValidationResult( true, "", "", text, RAMLValidationResult.State.WARNING ) );
            return false;
        }
    }

    /**
     * Checks that the offline cabinet has a link-master-1 radio, a master system module and
     * transport, and fires the outcome to listeners.
     */
    public void validate()
    {

        // Without a site or cabinet nothing is fired, so listeners keep their previous result.
        if( getCoreSite() == null || getCoreSite().getCabinet() == null )
            return;
        List<Unit> offlineUnits = this.getCoreSite().getCabinet().getUnits();
        // Radios count as found from the start when BTS units are not mandatory.
        boolean frFound = ! isBtsUnitsMandatory();
        boolean fsmFound = false;
        boolean trsUnitFound = false;

        for( Object element : offlineUnits )
        {

            Unit offlineUnit = (Unit)element;

            if( isValidFRExist( offlineUnit ) == true )
            {
                //Valid unit exist in the list
                frFound = true;
            }

            else if( isMasterFSM( offlineUnit ) && ! ( offlineUnit.getVariant().trim().isEmpty() == true && isBTSInCommissioning() ) )
            {

                // A master counts only when it has a variant or BTS is not commissioned, so an
                // empty virtual master is not enough during BTS commissioning; a single-box master
                // also satisfies the radio check.
                fsmFound = true;

                //dont consume additional unit for rel3 single box
                boolean isSingleBox = "TRUE".equalsIgnoreCase( offlineUnit.getCustomAttributeValue( "Single.Box.Unit" ) );
                if( isSingleBox )
                {
                    frFound = true;
                }

                // Transport is satisfied by a release 3 master, a nested transport, non-mandatory
                // transport, or isTDLTE with release 2, and only master units are checked for it.
                trsUnitFound = trsUnitFound || HWSelectionTools.isRel3SystemModule( offlineUnit ) || this.containsTRSUnit( offlineUnit ) || isTrsUnitMandatory() == false
                || ( isTDLTE() && isTDLTERelVerEqual20() );
            }
        }

        // All three checks must hold for an OK result; any missing one gives an error result.
        ValidationResult result = ( frFound && fsmFound && trsUnitFound ) ? ValidationResult.createOkResult() : ValidationResult.createErrorResult();
        fireDataValidated( result );

    }

    /**
     * Is radio unit added to cabinet valid
     * @param offlineUnit
     * @return boolean
     */
    protected boolean isValidFRExist( Unit offlineUnit )
    {
        // A valid radio is a radio unit whose "linkMasterNumber" attribute is exactly "1"; chained
        // radios on other link masters do not count.
        if( UnitHelper.isRadioUnit( offlineUnit ) && "1".equals( offlineUnit.getCustomAttributeValue( "linkMasterNumber" ) ) )
        {
            return true;
        }
        return false;
    }

    @Override
    public void doValidate()
    {
        validate();
    }

    protected boolean initNeeded = false;

    /**
     * Flag to decide initilization of models or not while fireng initialize of commission model.
     * 
     * @param initNeed default false yes set to true
     */
    public void setReinitializeNeeded( boolean initNeed )
    {
        initNeeded = initNeed;
    }

    public boolean isReinitializeNeeded()
    {
        return initNeeded;
    }

    /**
     * Clears the parent's prepared resources and then reinitialises through initModels; the parent
     * model is used directly, so it must exist here.
     */
    public void reinitializeModels()
    {
        getParentModel().clearPreparedResources();
        initModels();
    }

    /**
     * Keeps the XML description of the cabinet that the hardware selection views lay out.
     */
    @Override
    public void setXMLCabinet( XMLCabinet aXMLCabinet )
    {
        myXMLCabinet = aXMLCabinet;
    }

    @Override
    public void updateProperties( Unit unit )
    {
        // Replaces the unit's attributes with static catalogue properties overlaid by public ones
        // plus the mode id, so earlier attributes are dropped. The lookup uses the product code,
        // then the "unitName" attribute; with no match the unit is left as it is. Units other than
        // the master get extension mode.
        if( unit == null )
        {
            return;
        }
        HWResource resource = properties.getHWResourceByProductCode( unit.getProductCode() );
        if( resource == null )
        {
            //fall back to lookup by unit name
            resource = properties.getHWResourceByUnitName( unit.getCustomAttributeValue( "unitName" ) );
        }
        if( resource == null )
        {

            return;
        }
        Map<String, String> attributes = new Hashtable<String, String>();
        attributes.putAll( resource.getStaticProperties() );
        attributes.putAll( resource.getPublicProperties() );
        attributes.put( HWConstants.MODE_ID, isMasterFSM( unit ) ? HWConstants.MODE_MASTER : HWConstants.MODE_EXTENSION );
        unit.setCustomAttributes( attributes );
    }

    @Override
    public String[] getRP3Interfaces( Unit unit )
    {
        // Same lookup as updateProperties; "RP3.Interfaces" is split on commas, e.g. "1,2,3" gives
        // three entries, while a missing or empty property returns the default array.
        String[] temp = DEFAULT_RP_3_INTERFACE;
        if( unit == null )
        {
            return temp;
        }

        HWResource resource = properties.getHWResourceByProductCode( unit.getProductCode() );
        if( resource == null )
        {
            //fall back to lookup by unit name
            resource = properties.getHWResourceByUnitName( unit.getCustomAttributeValue( "unitName" ) );
        }
        if( resource == null )
        {
            return temp;
        }

        String numOfLinks = resource.getPublicProperty( "RP3.Interfaces" );
        String result[] = numOfLinks == null || numOfLinks.isEmpty() ? temp : numOfLinks.split( "," );

        return result;
    }

    public Unit getMasterFSM()
    {
        // The first master in cabinet order is returned, or null; mySite must exist, since
        // createSite is not called here.
        if( mySite.getCabinet() != null )
        {
            List<Unit> units = mySite.getCabinet().getUnits();
            for( Unit unit : units )
            {
                if( isMasterFSM( unit ) )
                {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * @return String - master FSM name
     */
    public Object getMasterSystemModuleType()
    {

        // Prefers a unit name that is neither empty nor "Coreasset_Unknown", then the "unitName"
        // attribute, then type plus variant with an unknown variant left out; with no master the
        // empty string is returned.
        List<Unit> units = mySite.getCabinet().getUnits();
        for( Unit unit : units )
        {
            if( isMasterFSM( unit ) )
            {
                String unitName = unit.getUnitName();
                if( unitName != null && ! unitName.equalsIgnoreCase( "Coreasset_Unknown" ) && ! "".equals( unitName.trim() ) )
                {
                    return unitName;
                }
                else if( unit.getCustomAttributeValue( "unitName" ) != null )
                {
                    return unit.getCustomAttributeValue( "unitName" );
                }
                String variant = unit.getVariant().equalsIgnoreCase( "Coreasset_Unknown" ) ? "" : unit.getVariant();
                return unit.getUnitType() + variant;
            }
        }

        return "";
    }

    /**
     * Gets ItemProperty.
     * 
     * @param source
     *            HW resource
     * @return item property
     */
    public static HwSelectorItemProperty getItemProperty( HWResource source )
    {
        // Builds the selector display property from a catalogue resource, or null for a null
        // resource.
        HwSelectorItemProperty oneItemProperty = null;
        if( source == null )
        {
            return null;
        }
        String name = source.getProperty( "Name.For.EM" );
        StringBuilder productCodeBuilder = new StringBuilder();
        List pCodeList = source.getProductCodes();

        Object[] pCodeArray = pCodeList.toArray();

        // Codes are joined with commas and a newline after every third, then the trailing
        // separator is cut: codes a, b, c give "a,b,c" and a, b, c, d give "a,b,c,\nd", since a
        // multiple of three ends in ",\n" and otherwise only "," remains.
        for( int i = 0; i < pCodeArray.length; i++ )
        {
            productCodeBuilder.append( pCodeArray[i] ).append( "," );
            if( ( i + 1 ) % 3 == 0 )
            {
                productCodeBuilder.append( "\n" );
            }
        }
        String productCode;

        if( pCodeArray.length % 3 == 0 )
        {
            //the builder ends with ",\n" here, so both are removed
            productCode = productCodeBuilder.substring( 0, productCodeBuilder.length() - 2 );
        }
        else
        {
            productCode = productCodeBuilder.substring( 0, productCodeBuilder.length() - 1 );

        }
        String supportsChaining = source.getProperty( "Support.Of.Rf.Chaining" );
        String supportedTech = source.getProperty( "Supported.Technology" );
        String unsupportedModules = source.getProperty( "Does.Not.Support" );
        String mimoCapable = source.getProperty( "MIMO.Capable" );
        String frequecyband = source.getProperty( "Frequency.Band" );
        // The key of this property is read from the resource bundle rather than written here.
        String utraFrequencyBand = source.getProperty( theRB.getString( "HWSelection.BPF.UTRAFrequencyBand_Text" ) );
        String maxCarrierSpacing = source.getProperty( "Max.Num.Of.Carriers" );
        String suppSectorConfigType = source.getProperty( "Supported.Sector.Configuration.Type" );
        String suppFlexBBConfig = source.getProperty( "Supports.Flexible.Bb.Configuration" );
        String suppFixBBConfig = source.getProperty( "Supports.Fixed.Bb.Configuration" );
        String numberofAE = source.getProperty( "Num.Of.AE.Unit" );
        String sfnConfig = source.getProperty( "SFN.Supported" );
        // This resource gives no chassis product code and no antenna frequency bands, so those
        // tooltip rows stay out.
        oneItemProperty = new HwSelectorItemProperty( name, null, productCode, supportsChaining, supportedTech, unsupportedModules, mimoCapable, null, frequecyband,
        null, utraFrequencyBand, maxCarrierSpacing, suppSectorConfigType, suppFlexBBConfig, suppFixBBConfig,numberofAE, sfnConfig );
        return oneItemProperty;
    }

    /**
     * Holds the max number of RFs per rp3interface over all chainable system modules
     * Key- rp3interface value - max number of RFs
     */
    public static final Map<Integer, Integer> theMaxRFCounts = new HashMap<Integer, Integer>();

    /**
     * Return the max number of RFs per rp3interface over all chainable system modules
     */
    @Override
    public int getMaxNumberOfRFsInChain( int rp3interface )
    {
        // Results are cached in a static map per interface index and shared by all instances. The
        // maximum is at least 1 and is the largest entry at that index over all chainable system
        // modules, e.g. limits "4,2" and "3,6" give 4 for index 0, 6 for index 1 and 1 for index
        // 2.
        if( theMaxRFCounts.containsKey( rp3interface ) )
        {
            return theMaxRFCounts.get( rp3interface );
        }

        // maximum is one by default
        int result = 1;
        for( HWResource fsmResource : getChainableSystemModuleList() )
        {
            String maxNumOfChains = fsmResource.getProperty( "Max.Number.Of.Rf.In.Chain" );
            if( maxNumOfChains != null && ! maxNumOfChains.isEmpty() )
            {
                String[] maxNums = maxNumOfChains.split( "," );
                if( maxNums.length > rp3interface )
                {
                    result = Math.max( result, HWSelectionTools.intValue( maxNums[rp3interface] ) );
                }
            }
        }
        theMaxRFCounts.put( rp3interface, result );

        return result;
    }

    public boolean isRadioChanged( RFModel radio )
    {
        // Only radios in the snapshot can count as changed; a radio added after the snapshot gives
        // false.
        if( myRadioProducts.containsKey( radio.getIdentifier() ) )
        {
            return ! radio.getProductCode().equals( myRadioProducts.get( radio.getIdentifier() ) );
        }
        return false;
    }

    /**
     * True for radios recorded by updateDataRelatedToRFModel as missing from the offline cabinet.
     */
    public boolean isRadioRemoved( RFModel radio )
    {
        return myRemovedRadios.contains( radio.getIdentifier() );
    }

    /**
     * Set model as changed.
     */
    public void setModelChanged()
    {
        super.setChanged();
    }

    @Override
    protected LogicalValidator createModelValidator( String version )
    {
        // The validator is chosen by this class through the factory; the version argument is not
        // used.
        return ValidatorFactory.getInstance().getValidator( HWConfigurationModel.class );
    }

    public HWSelectionValidator createHWSelectionValidator()
    {
        // Each call builds a new validator over the current offline cabinet, so it reflects the
        // units present at that moment.
        return new HWSelectionValidator( getCoreSite().getCabinet() );
    }

    public void setRadioModuleConnectionsChanged()
    {
        // The sibling page under "CONCURRENT_MODE_SETTINGS" is flagged only when it is a
        // ConcurrentModeSettingsModel; otherwise nothing changes.
        PageModel pageModel = getParentModel().get( "CONCURRENT_MODE_SETTINGS" );
        if( pageModel != null && pageModel instanceof ConcurrentModeSettingsModel )
        {
            ConcurrentModeSettingsModel concurrentModeSettingsModel = (ConcurrentModeSettingsModel)pageModel;
            concurrentModeSettingsModel.setRadioModuleConnectionsChanged( true );
        }
    }
}
