/*
 * Builds and keeps the hardware model of one cabinet from the core Cabinet and its Site. It
 * creates typed unit models (radios, system modules, SFN antennas, tilts and RAEs, MHAs, passive
 * units, filters, combiners, FHS and free-standing units), plus cell, cell group and EAC line
 * models, each kind in its own list. isCopy() selects one of two modes: a copy gets timestamped
 * models and writes every add or delete back to the core cabinet or site, while an online model
 * announces unit additions and removals through BTSHwModelService and StaticInfo. Changes to the
 * core cabinet arrive in childAdded and childRemoved and are mirrored into the lists; radios can
 * be held back on a timer, and antenna line devices are buffered until their radios exist. Each
 * change fires a property change event, and most other methods are read-only queries over copies
 * of the lists that derive master and extension roles, release mixes, grouping limits and antenna
 * test capabilities.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.configuration.ConfigurationFactory;
import com.nokia.em.bts.common.hwmodel.licence.CommonHWLicenceFactory;
import com.nokia.em.bts.common.hwmodel.licence.HWLicenceFactory;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.CellGroup;
import com.nokia.em.bts.coreasset.configuration.CellImpl;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.EACInput;
import com.nokia.em.bts.coreasset.configuration.EACOutput;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeAdapter;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Subclasses must provide createConfigurationFactory, createRFUnit and createCell. All three are
 * reached from the constructors through createContent, so an override runs before the subclass's
 * own field initializers and constructor body have run.
 */
public abstract class AbstractCabinetModel extends ObjectModel implements CabinetModel {
	/**
	 * Delay in milliseconds (20 × 1000 = 20000) before a radio reported through childAdded is
	 * turned into a model. A removal that arrives within this window cancels the pending radio.
	 */
	private static final int RF_INSERT_DELETE_TIMEOUT = 20*1000;

	protected Cabinet myCabinet;
	/**
	 * Cell models. They are kept sorted in online mode only; in a copy they stay in insertion
	 * order (see addCellModel).
	 */
	private List<AbstractCellModel> myCells;
	private List<CellGroupModel> myCellGroups;
	/**
	 * Radio models, re-sorted after every add in addUnit so that list order follows RFModel's
	 * natural order. getRFModel and the stream queries read this list directly, while most other
	 * queries work on the copy returned by getRFModels.
	 */
	protected List<RFModel> myRadios;
	/**
	 * System modules of both kinds: same-technology ones and those flagged isAnotherTechnology.
	 * getBBModels filters out the second kind, while getAllBBModels keeps both.
	 */
	private List<BBModel> myBaseBands;
    private List<SFNANTModel> mySFNANTModels;
	/**
	 * Holds TiltModel and RAEModel instances together; getTiltModels(int) separates them with a
	 * bit mask on the unit type.
	 */
	private List<TiltModel> myTilts;
	private List<MHAModel> myMHAs;
	private List<PassiveUnitModel> myPassiveUnits;
	/**
	 * Units that match none of the typed branches in addUnit, such as GPS, system power, satellite
	 * vehicle, external PIM cancellation and FHA models.
	 */
	private List<UnitModel> myFreeStandingUnits;
    /**
     * Units of type RM or RRH that are not yet radios. Each one carries a RadioCandidateHandler
     * and leaves this list once it becomes a numbered radio unit.
     */
    private final List<Unit> myRadioCandidates = new ArrayList<Unit>();
	private List<FEModel> myExternalFilters;
	private List<FAModel> mySameBandCombiners;
	/**
	 * Assigned only in createEACs, so it stays null until that runs. A model built with cleanModel
	 * set skips createEACs in createContent.
	 */
	private List<EACLineModel> myEACLineModels;
	/**
	 * Filled only through addEACModel; updateEACLines asks each entry to refresh its lines.
	 */
	private List<EACModel> myEACModels;
	/**
	 * FHS models, re-sorted after each add in addUnit.
	 */
	private List<FHSModel> myFHSModels;
    
    /**
     * Both factories are created at the end of createContent, after all unit, cell and cell group
     * models exist.
     */
    private ConfigurationFactory myConfigurationFactory;
    private HWLicenceFactory myLicenceFactory;
    
	/**
	 * Looked up from PoseidonRuntime in init. It is used for model registration, for unit added,
	 * removed and HW state events, and for the site model lookup.
	 */
	private BTSHwModelService myHwService;
    
	/**
	 * true when chaining is supported and some link master has more than one radio
	 * with the same chain identifier
	 */
    private boolean myConfigurationChainable = false;
    /**
     * Antenna line device units from childAdded whose related radios are not all modelled yet.
     * MyActionListener adds them once a related radio arrives; childRemoved and destroy drop them.
     * addUnit's id check prevents a second add of an already modelled entry from creating a
     * duplicate.
     */
    private List<Unit> myALDBufferList = new ArrayList<Unit>();
    
	
	/**
	 * Property names fired to listeners. addPropertyChangeListener(PropertyChangeListener)
	 * subscribes to the six created and destroyed names, while the two RET names need a listener
	 * added by name.
	 */
	public static final String PROPERTY_UNIT_CREATED = "unitCreated";
	public static final String PROPERTY_CELL_CREATED = "cellCreated";
	public static final String PROPERTY_CELLGROUP_CREATED = "cellGroupCreated";
	public static final String PROPERTY_UNIT_DESTROYED = "unitDestroyed";
	public static final String PROPERTY_RET_EXIST_STATUS_CHANGED = "retExistStatusChanged";
	public static final String PROPERTY_RET_SW_STATE_CHANGED = "retSWStateChanged";
	public static final String PROPERTY_CELL_DESTROYED = "cellDestroyed";
	public static final String PROPERTY_CELLGROUP_DESTROYED = "cellGroupDestroyed";

	/**
	 * Radio units from childAdded that are waiting for their insertion timer, keyed by unit id. It
	 * is a concurrent map because MyActionListener reads it on the Swing event thread while
	 * childAdded and childRemoved write it.
	 */
	private final ConcurrentHashMap<Integer, Unit> rfInsertingMap;

	/**
	 * Registers the cabinet with the given site before building content. With cleanModel true, no
	 * cells, cell groups or EAC lines are built, and addUnit drops tilts and MHAs that are not
	 * marked as active units.
	 */
	protected AbstractCabinetModel(Cabinet cabinet, long timeStamp, Site site, boolean cleanModel)
	{
		super(cabinet.getCabinetType(), timeStamp, cabinet);
		rfInsertingMap = new ConcurrentHashMap<Integer, Unit>();
		site.addCabinet(myCabinet);
		createContent(cleanModel);
	}
	
	/**
	 * Builds the full content (units, cells, cell groups and EAC lines) without registering the
	 * cabinet with any site.
	 */
	public AbstractCabinetModel(Cabinet cabinet)
	{
		super(cabinet.getCabinetType(), cabinet);
		rfInsertingMap = new ConcurrentHashMap<Integer, Unit>();
		createContent(false);
	}

	/**
	 * Called with the core cabinet to allocate the lists and start listening for cabinet changes;
	 * the capacities are only sizing hints. myEACLineModels is not set here, and myRadioCandidates
	 * and myALDBufferList are set by their field initializers.
	 */
	protected void init(BTSConfigObject cabinet)
	{
		myCells = new ArrayList<AbstractCellModel>(8);
		myCellGroups = new ArrayList<CellGroupModel>(4);
		myCabinet = (Cabinet) cabinet;
		// The same CoreUtils.spinOver(this) call is used to detach in createContent for copies, in
		// objectRemoved and in destroy.
		myCabinet.addObjectChangeListener(CoreUtils.spinOver(this));

		myRadios = new ArrayList<RFModel>(5);
		myBaseBands = new ArrayList<BBModel>(3);
        mySFNANTModels = new ArrayList<SFNANTModel>(12);
		myMHAs = new ArrayList<MHAModel>();
		myTilts = new ArrayList<TiltModel>();
		myFreeStandingUnits = new ArrayList<UnitModel>(50);
		myPassiveUnits = new ArrayList<PassiveUnitModel>();
		myExternalFilters = new ArrayList<FEModel>(6);
		mySameBandCombiners = new ArrayList<FAModel>(6);
		myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		myEACModels=new ArrayList<EACModel>(2);
		myFHSModels = new ArrayList<FHSModel>(1);
	
	}

	/**
	 * Hands the service the model's own list objects under fixed keys. The base band list is
	 * registered twice, under "system" and "fsp". The FHS and EAC lists are not registered.
	 */
	@Override
	public void registerObjectModels() {
		List<AbstractCabinetModel> cm = new ArrayList<AbstractCabinetModel>();
		cm.add(this);
		myHwService.registerObjectModels("cabinet", cm);
		myHwService.registerObjectModels("cell", myCells);
		myHwService.registerObjectModels("cell-group", myCellGroups);
		myHwService.registerObjectModels("radio", myRadios);
		myHwService.registerObjectModels("system", myBaseBands);
		myHwService.registerObjectModels("fsp", myBaseBands);
        myHwService.registerObjectModels("sfnant", mySFNANTModels);
		myHwService.registerObjectModels("MHA", myMHAs);
		myHwService.registerObjectModels("tilt", myTilts);
		myHwService.registerObjectModels("passive-unit", myPassiveUnits);
		myHwService.registerObjectModels("free-standing-unit", myFreeStandingUnits);
		myHwService.registerObjectModels("external-filter", myExternalFilters);				
		myHwService.registerObjectModels("same-band-combiner", mySameBandCombiners);
	}
	
	/**
	 * One call subscribes the listener to all six created and destroyed properties by name, and
	 * also to every property through the superclass.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener p)
	{
		addPropertyChangeListener(PROPERTY_UNIT_CREATED, p);
		addPropertyChangeListener(PROPERTY_CELL_CREATED, p);
		addPropertyChangeListener(PROPERTY_CELLGROUP_CREATED, p);
		addPropertyChangeListener(PROPERTY_UNIT_DESTROYED, p);
		addPropertyChangeListener(PROPERTY_CELL_DESTROYED, p);
		addPropertyChangeListener(PROPERTY_CELLGROUP_DESTROYED, p);
		super.addPropertyChangeListener(p);
	}
	
	/**
	 * For "linkCount" (in any letter case), the listener is also attached to each FSM that is not
	 * an extension, as found at the time of the call. System modules added later do not get it.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener p)
	{
		if ("linkCount".equalsIgnoreCase(propertyName))
		{
			addLinkChangeListener(propertyName, p);
		}
		super.addPropertyChangeListener(propertyName, p);
	}
	
	private void addLinkChangeListener(String propertyName, PropertyChangeListener p)
	{
		for (BBModel bbModel : getBBModels())
		{
			if (bbModel.isFSM() && !bbModel.isExtension())
			{
				bbModel.addPropertyChangeListener(propertyName, p);
			}
		}
	}
	
	@Override
	public void removePropertyChangeListener(PropertyChangeListener p)
	{
		removePropertyChangeListener(PROPERTY_UNIT_CREATED, p);
		removePropertyChangeListener(PROPERTY_CELL_CREATED, p);
		removePropertyChangeListener(PROPERTY_CELLGROUP_CREATED, p);
		removePropertyChangeListener(PROPERTY_UNIT_DESTROYED, p);
		removePropertyChangeListener(PROPERTY_CELL_DESTROYED, p);
		removePropertyChangeListener(PROPERTY_CELLGROUP_DESTROYED, p);
		super.removePropertyChangeListener(p);
	}
	
	@Override
	public int getId() {
		return myCabinet.getId();
	}
	
	@Override
	public String getSerialNo()
	{
		return myCabinet.getSerialNro();
	}
	
	/**
	 * Returns the radio unit buffered in rfInsertingMap under this id. It returns null when the id
	 * was never buffered or was cancelled by childRemoved.
	 */
	public Unit getBufferedRFbyId(int unitId) {
		Map<Integer, Unit> tempRFs = Collections.unmodifiableMap(rfInsertingMap);
		return tempRFs.get(unitId);
	}
	
	/**
	 * Builds content in this order: units, then (unless cleanModel is set) cells, cell groups and
	 * EAC lines, and last the configuration and licence factories.
	 */
	protected void createContent(boolean cleanModel)
	{
		// A copy calls removeObjectChangeListener with the same spinOver wrapper that init
		// registered, so that the copy stops receiving the cabinet's childAdded and childRemoved
		// calls; copies are brought up to date through updateContent instead.
		if(isCopy()){
			// Removing the previous Listener.
			myCabinet.removeObjectChangeListener(CoreUtils.spinOver(this));
		}
		createUnits(cleanModel);
		if (!cleanModel)
		{
			createCells();
			createCellGroups();
			createEACs();
		}        

        myConfigurationFactory = createConfigurationFactory();
        myLicenceFactory = createHWLicenceFactory();
	}
	
    /**
     * Allowed when exactly one system module exists. Otherwise it is refused as soon as a
     * non-master, same-technology module lacks flexible BB configuration while the master supports
     * it; for example, a flexible master with a non-flexible extension gives false. The list comes
     * from getExistingBBModels, which includes other-technology modules, but the
     * isAnotherTechnology test skips those.
     */
    public boolean isCommissioningAllowed() {
        final List<BBModel> bbModels = getExistingBBModels();
        if(bbModels.size() == 1){
            return true;
        }
        for (BBModel bbModel : bbModels) {
            if(!bbModel.isMaster() && !bbModel.isAnotherTechnology() && getMasterBBModel()!=null && !bbModel.isFlexibleBbConfigurationSupported() && getMasterBBModel().isFlexibleBbConfigurationSupported()){
                return false;
            }
		}
        return true;
    }
		
	/**
	 * Valid when the master's "Supports.Fixed.Bb.Configuration" is anything other than "FALSE"
	 * (case ignored, null included). When the master is fixed-only, at least one radio must have a
	 * "Supports.Flexible.Bb.Configuration" value other than "FALSE", so having no radios at all
	 * gives false. A missing master is logged and reported as invalid.
	 */
	public boolean isBBConfigurationValid()
	{
		BBModel masterFSM = getMasterBBModel();
		if(masterFSM==null){
			myLogger.warn("Master BB model is not set, check <FSM.Mode> property for system unit!");
			return false;
		}
		String tmp = masterFSM.getCAModel().getCustomAttributeValue("Supports.Fixed.Bb.Configuration");

		if(!"FALSE".equalsIgnoreCase(tmp)){
			return true;
		}
		
		
		for (RFModel rfModel : getRFModels()) {
			String rfTmp = rfModel.getCAModel().getCustomAttributeValue("Supports.Flexible.Bb.Configuration");
			if(!"FALSE".equalsIgnoreCase(rfTmp)){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Lists the master's linked radios whose flexible attribute is "FALSE". The result is empty
	 * when there is no master or the master is not fixed-only, so an empty list alone does not
	 * prove that a master exists.
	 */
	public List<RFModel> getInvalidRadios()
	{
		List<RFModel> result = new ArrayList<RFModel>();
		
		BBModel masterFSM = getMasterBBModel();
		if(masterFSM==null){
			return result;
		}
		String tmp = masterFSM.getCAModel().getCustomAttributeValue("Supports.Fixed.Bb.Configuration");
		
		if(!"FALSE".equalsIgnoreCase(tmp)){
			return result;
		}
		for (RFModel rfModel : getLinkedRadios(masterFSM.getNumber())) {
			String rfTmp = rfModel.getCAModel().getCustomAttributeValue("Supports.Flexible.Bb.Configuration");
			if("FALSE".equalsIgnoreCase(rfTmp)){
				result.add(rfModel);
			}
		}
		
		return result;
	}
	
	/**
	 * The master is checked only when it is fixed-only, while the extension is always checked. The
	 * LinkedHashMap keeps the master before the extension, and a module without unsupported radios
	 * gets no entry, so an empty map means none were found.
	 */
	public Map<BBModel,List<RFModel>> getUnsupportedRadios()
	{
		final Map<BBModel,List<RFModel>> invalidRadios = new LinkedHashMap<BBModel, List<RFModel>>();	
		BBModel fsm = getMasterBBModel();
		if(fsm!=null && "FALSE".equalsIgnoreCase(fsm.getCAModel().getCustomAttributeValue("Supports.Fixed.Bb.Configuration"))){
			getInvalidRadiosBySystemModule(invalidRadios, fsm); 	
		}
		
		fsm = getExtensionBBModel();
		if(fsm!=null){
			getInvalidRadiosBySystemModule(invalidRadios, fsm);
		}
		
		return invalidRadios;
	}
	
	/**
	 * Collects the module's linked radios whose flexible attribute is "FALSE" and stores them
	 * under the module only when at least one was found.
	 */
	private void getInvalidRadiosBySystemModule(final Map<BBModel, List<RFModel>> invalidRadios, BBModel fsm) {
		List<RFModel> invalidRf = new ArrayList<RFModel>();
		for (RFModel rfModel : getLinkedRadios(fsm.getNumber())){
			String rfTmp = rfModel.getCAModel().getCustomAttributeValue("Supports.Flexible.Bb.Configuration");
			if("FALSE".equalsIgnoreCase(rfTmp)){
				invalidRf.add(rfModel);
			}
		}
		if(!invalidRf.isEmpty()){
			invalidRadios.put(fsm, invalidRf);
		}
	}
	
	public String getNameForEm()
	{
		return myCabinet.getCustomAttributeValue("Name.For.EM");
	}
	
	@Override
    public String getInstanceName() {
		return getNameForEm();
	}
	
	/**
	 * The listener is attached before the database removal so that the "removeUnit" event reaches
	 * this cabinet. propertyChange then handles that event, taking the unit from the old value,
	 * and deletes the model.
	 */
	public void removeUnitModelFromDb(UnitModel unit){
		unit.addPropertyChangeListener("removeUnit", this);
		//here removeUnitFromDb will make the unitModel removed
		myCabinet.removeUnitFromDB(unit.getId());
	}

	@Override
	public Cabinet getCoreModel()
	{
		return (Cabinet) super.getCoreModel();
	}
	
    /**
     * Default licence factory, which subclasses may replace; createContent calls it once.
     */
    protected HWLicenceFactory createHWLicenceFactory(){
        return new CommonHWLicenceFactory();
    }

    /**
     * Called at the end of createContent, after units, cells, cell groups and EAC lines have been
     * built.
     */
    protected abstract ConfigurationFactory createConfigurationFactory();

    public Cabinet getCoreEditableModel(){
		return myCabinet;
	}
	
	/**
	 * Updates the contents of units, cells and cell groups
	 */
	public void createRelations()
	{
		updateUnitContents();
		updateCellContents();
		updateCellGroupContents();
	}
	
    
	
	/**
	 * Copy-only refresh against the core cabinet. It deletes models whose core unit has gone, adds
	 * models for missing radios, FSMs, MHAs and FHS units, and then relinks contained units. Cells
	 * and cell groups are not touched. On an online model it throws IllegalStateException.
	 */
	protected void updateContent(){
		if(!isCopy()){
			throw new IllegalStateException("Content can be updated only for Copy cabinet");
		}
		deleteObsoleteUnitModels();
		createMissingModules();
		updateUnitContents();
	}

	/**
	 * Rebuilds the EAC line list from the site first, then asks each registered EACModel to update
	 * its lines.
	 */
	public void updateEACLines(){
	    createEACs();
		if (myEACModels!=null) {
	        for (EACModel eacModel : myEACModels) {
	                eacModel.updateEacLines();
        	}
		}
	}
	
	protected void updateCellGroupContents(){
		for (CellGroupModel cellGroup : myCellGroups) {
			cellGroup.updateContent();
		}
	}
	/**
	 * Linear search over the combined list from getUnitModels, which also covers signal processors
	 * inside system modules and FHS models. Returns the first model with this id, or null.
	 */
	public UnitModel getUnitModel(int unitId)
	{
		for (UnitModel unit : getUnitModels())
		{
			if (unit.getId() == unitId)
			{
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * Collects the Tx antennas that are used or partially used, radio by radio, in getRFModels
	 * order.
	 */
	public List<AntennaModel> getUsedTxAntennas()
	{
		List<AntennaModel> antennas = new ArrayList<AntennaModel>();
		for (RFModel rf : getRFModels())
		{
			for (AntennaModel txAntenna : rf.getTxAntennas()) {
				if ((txAntenna.isUsed() || txAntenna.isPartiallyUsed()))
				{
					antennas.add(txAntenna);
				}
			}
		}
		return antennas;
	}
	
	/**
	 * Collects the owner of each used or partially used Tx antenna; the LinkedHashSet removes
	 * duplicates while keeping first-seen order.
	 */
	public Set<RFModel> getUsedRadios(){
		Set<RFModel> radios = new LinkedHashSet<RFModel>();
		for (RFModel rf : getRFModels())
		{
			for (AntennaModel txAntenna : rf.getTxAntennas()) {
				if ((txAntenna.isUsed() || txAntenna.isPartiallyUsed()))
				{
					radios.add(txAntenna.getOwner());
				}
			}
		}
		return radios;		
	}
	
    /**
     * Same as getUsedRadios(), limited to radios whose link master number equals the argument.
     */
    public Set<RFModel> getUsedRadios(int linkMasterNumber){
        Set<RFModel> radios = new LinkedHashSet<RFModel>();
        for (RFModel rf : getRFModels()) {
        	if (rf.getLinkMasterNumber() == linkMasterNumber) {
				for (AntennaModel txAntenna : rf.getTxAntennas()) {
					if ((txAntenna.isUsed() || txAntenna.isPartiallyUsed())) {
						radios.add(txAntenna.getOwner());
					}
				}
			}
        }
        return radios;     
    }

	
	public HWLicenceFactory getHWLicenceFactory() {
		return myLicenceFactory; 
	}
	
	public ConfigurationFactory getConfigurationFactory() {
		return myConfigurationFactory;
	}
	
	/**
	 * Returns a new list, so a caller that changes it does not change the model's own list; the
	 * getters below that copy a field work the same way.
	 */
	public List<PassiveUnitModel> getPassiveUnitModels()
	{
		List<PassiveUnitModel> passiveUnits = new ArrayList<PassiveUnitModel>(myPassiveUnits);
		return passiveUnits;
	}
	
	public List<UnitModel> getFreeStandingUnitModels()
	{
		List<UnitModel> freeStandingUnits = new ArrayList<UnitModel>(myFreeStandingUnits);
		return freeStandingUnits;
	}
	
	/**
	 * Returns the first free-standing unit whose type string equals the argument, cast unchecked
	 * to T. A wrong T shows up as a ClassCastException at the caller's assignment, not here.
	 */
	@SuppressWarnings("unchecked")
    public <T extends UnitModel> T getFreeStandingUnitModel(String type)
	{
		for (UnitModel unit : getFreeStandingUnitModels())
		{
			if (unit.getType().equals(type))
			{
				return (T) unit;
			}
		}
		return null;
	}
	
    /**
     * The Class argument only fixes T. Matching is by type string alone, and each element is cast
     * to T unchecked.
     */
    public <T extends UnitModel> List<T> getFreeStandingUnitModel(Class<T> c, String type)
    {
        List<T> tmp = new ArrayList<T>();
        
        for (UnitModel unit : getFreeStandingUnitModels())
        {
            if (unit.getType().equals(type))
            {
                tmp.add((T)unit);
            }
        }

        return tmp;
    }
    
    /**
     * Returns the first "FYG" model in insertion order, or null when there is none.
     */
    public GPSModel getGPSModel()
    {
        List<GPSModel>  tmp = getFreeStandingUnitModel(GPSModel.class, "FYG");
        if (tmp.size() < 1)
        {
          return null;
        }
        
       return tmp.get(0);
    }
    
    public List<GPSModel> getGpsModels(){
        return getFreeStandingUnitModel(GPSModel.class, "FYG");
    }
    
    /**
     * Returns the first "FYG" model flagged as internal, or null; getExternalGPSModel below
     * returns the first one not flagged.
     */
    public GPSModel getInternalGPSModel()
    {
        List<GPSModel>  tmp = getFreeStandingUnitModel(GPSModel.class, "FYG");
        for(GPSModel gpsModel : tmp)
        {
            if(gpsModel.isInternalGPS()){
                return gpsModel;
            }
        }
        return null;
    }
    
    public GPSModel getExternalGPSModel()
    {
        List<GPSModel>  tmp = getFreeStandingUnitModel(GPSModel.class, "FYG");
        for(GPSModel gpsModel : tmp)
        {
            if(!gpsModel.isInternalGPS()){
                return gpsModel;
            }
        }
        return null;
    }
		
	/**
	 * Return sorted list of FreeStandingUnitModel of type SatelliteVehicleModel
	 */
	public List<SatelliteVehicleModel> getSatelliteVehicleModels()
	{
		List<SatelliteVehicleModel> satelliteVehicleUnits = new ArrayList<SatelliteVehicleModel>();
        for (UnitModel unit : getFreeStandingUnitModels())
		{
            if (HWConstants.SV.equals(unit.getType()) && HWConstants.DETECTED.equals(unit.getSWStateText()))
			{
                satelliteVehicleUnits.add((SatelliteVehicleModel) unit);
			}
		}		
        Collections.sort(satelliteVehicleUnits);
		return satelliteVehicleUnits;
	}
	
	/**
	 * Returns the detected "EPIMC_TL" units contained in the FHS with this unit id, sorted; an
	 * unknown FHS gives an empty list. Each call also sets the target radio and cell of every
	 * returned model from its stored ids, parsed with -1 as the fallback. An unparsable id
	 * therefore leaves a null target unless a radio or cell has id -1.
	 */
	public List<ExtPIMCancellationModel> getExtPIMCancellationModels(int fhsUnitId)
	{
	    List<ExtPIMCancellationModel> ePimCUnits = new ArrayList<ExtPIMCancellationModel>();
	    FHSModel fhsModel = getFHSByUnitId(fhsUnitId);
	    if(fhsModel != null){
	        for(UnitModel unitModel : getFreeStandingUnitModels()){
                if (fhsModel.hasContainedUnit(unitModel.getId()) && "EPIMC_TL".equals(unitModel.getType()) && HWConstants.DETECTED.equals(unitModel.getSWStateText()))
                {
                    ExtPIMCancellationModel epimcModel = (ExtPIMCancellationModel)unitModel;
                    epimcModel.setTargetRadio(getRFModel(parseInt(epimcModel.getTargetedRadioUnitID(), -1)));
                    epimcModel.setTargetCell(getCellModel(parseInt(epimcModel.getTargetedCellUnitID(), -1)));
                    ePimCUnits.add(epimcModel);
                }
            }
	    }

	    Collections.sort(ePimCUnits);
	    return ePimCUnits;
	}

	/**
	 * Gives back the external PIM cancellation unit of the given FHS that targets the given radio.
	 *
	 * @param fhsId id of the FHS
	 * @param radioId id of the radio
	 * @return the unit, or null when the FHS is unknown or has no unit targeting the radio
	 */
	public ExtPIMCancellationModel getExtPIMCancellationModelByRadioId(int fhsId, int radioId)
	{
	    // The FHS is matched by comparing fhsId with getId(), but its units are then fetched by
	    // getUnitId(). The first unit whose target radio has radioId is returned.
	    for (FHSModel fhsModel : getFHSModels()) {
	        if (fhsModel != null && fhsModel.getId() == fhsId) {
	            for (ExtPIMCancellationModel epimcModel : getExtPIMCancellationModels(fhsModel.getUnitId())) {
	                if (epimcModel.getTargetRadio() != null && epimcModel.getTargetRadio().getId() == radioId) {
	                    return epimcModel;
	                }
	            }
	        }
	    }
	    return null;
	}

	/**
	 * Any exception, NumberFormatException for text or null included, yields the default. For
	 * example, "12" gives 12, while "abc" or null gives -1 when -1 is passed.
	 */
	private int parseInt(String val, int defaultVal)
	{
		try
		{
			return Integer.parseInt(val);
		}
		catch (Exception e)
		{
			return defaultVal;
		}
	}
		
	/**
	 * True if all radios exists on cabinet
	 */
	public boolean isRadioAllExist() {
		for (RFModel rfModel: getRFModels()){
			if(!rfModel.exists()){
				return false;
			}
		}
		return true;
	}


	/**
	 * Searches the live radio list by unit id and returns null when no radio has it.
	 */
	public RFModel getRFModel(int unitId)
	{
		for (RFModel unit : myRadios)
		{
			if (unit.getId() == unitId)
			{
				return unit;
			}
		}
		return null;
	}
    
   
    /**
     * A radio matches only when all five coordinates agree: link master, FSP, FHS, link master RP3
     * interface and position in chain. findAny does not promise which one is returned when several
     * radios share these values.
     */
    public RFModel getRFModel(int fsmNumber, int fspNumber, int fhsNumber, int linkId, int positionInChain){
		return myRadios.stream()
		.filter(rf -> fsmNumber == rf.getLinkMasterNumber() 
				&& fspNumber == rf.getFspNumber() 
				&& fhsNumber ==  rf.getFHSNumber() 
				&& linkId == rf.getLinkMasterRP3Interface() 
				&& positionInChain == rf.getPositionInChain())
		.findAny()
		.orElse(null);
    }
    
    /**
     * Matches link master, FSP and link master RP3 interface (the slot argument), with no FHS
     * check, and returns the radios sorted.
     */
    @Deprecated
    public List<RFModel> getRadiosInChain(int fsmNumber, int slot, int fspNumber, int fspLinkNumber){
        List<RFModel> result = new ArrayList<RFModel>();
        for(RFModel rf : this.getRFModels()){
            if(slot==rf.getLinkMasterRP3Interface() && fsmNumber==rf.getLinkMasterNumber() && fspNumber==rf.getFspNumber()){
                result.add(rf);
            }
        }
        
        Collections.sort(result);
        return result;
    }
    
    /**
     * HWSelectionTools.isRadioConfiguredIn decides membership; the result is sorted by RFModel's
     * natural order.
     */
    public List<RFModel> getChainRadios(int fsmNumber, int fspNumber, int fhsNumber, int chainNumber){
        List<RFModel> result = new ArrayList<RFModel>();
        for(RFModel rf : this.getRFModels()){
			if (HWSelectionTools.isRadioConfiguredIn(rf, fsmNumber, fspNumber, fhsNumber, chainNumber)) {
				result.add(rf);
			}
        }
         
        Collections.sort(result);
        return result;
    }
    
    /**
     * The chain is taken from the radio's own coordinates, with its link master RP3 interface used
     * as the chain number, so the radio itself is in the result.
     */
    public List<RFModel> getRadiosInChain(RFModel rfModel){
        return this.getChainRadios(rfModel.getLinkMasterNumber(), rfModel.getFspNumber(), rfModel.getFHSNumber(), rfModel.getLinkMasterRP3Interface());
    }
    
    /**
     * Returns the radios of the same chain that have a bigger position in chain than the given radio.
     * 
     * @param rfModel : current radio
     * @return the radios after the current radio in its chain
     */
    public List<RFModel> getBiggerPositionRadiosForBlockUnBlockDialog(RFModel rfModel){
        List<RFModel> biggerPositionRadios = new ArrayList<RFModel>();
        List<RFModel> sameChainRadios = getRadiosInChain(rfModel);
        
        for(RFModel radio : sameChainRadios){
            // The comparison is strictly greater. In a chain with positions 1, 2 and 3, a radio at
            // 2 yields only the radio at 3, and another radio also at position 2 is left out.
            if(radio.getPositionInChain() > rfModel.getPositionInChain()){
                biggerPositionRadios.add(radio);
            }
        }
        
        return biggerPositionRadios;
    }
	
	/**
	 * Searches all system modules, other-technology ones included.
	 */
	public BBModel getBBModel(int unitId)
	{
		for (BBModel unit : getAllBBModels())
		{
			if (unit.getId() == unitId)
			{
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * orderInStack must not be null, since equals is called on it. Returns the first match in list
	 * order, or null.
	 */
	public BBModel getBBModelByPosition(String orderInStack)
	{
	    Optional<BBModel> matchedBBModel = getAllBBModels().stream().filter(bbModel -> orderInStack.equals(bbModel.getOrderInStack())).findFirst();
		return matchedBBModel.isPresent() ? matchedBBModel.get() : null;
    }
    
    public List<SFNANTModel> getSFNANTModels()
    {
        return new ArrayList<SFNANTModel>(mySFNANTModels);
    }

    public Optional<SFNANTModel> getSFNANTModelByNumber(int number) {
        return mySFNANTModels.stream().filter(sfnANTModel -> sfnANTModel.getNumber()==number).findFirst();
    }
    
    /**
     * Requires a master, because the result of getMasterBBModel, which can be null, is used
     * directly.
     */
    public ObjectModel getTRSModel(){
    	return getMasterBBModel().getTRSModel();
    }
    
    /**
     * Returns the radios whose link master number equals fsmUnitNumber, sorted; empty when there
     * are none.
     */
    public List<RFModel> getLinkedRadios(int fsmUnitNumber) {
        List<RFModel> result = new ArrayList<RFModel>();
        for (RFModel rf : getRFModels())
        {
			if (fsmUnitNumber == rf.getLinkMasterNumber())
			{
				result.add(rf);
			}
        }
        Collections.sort(result);
        return result;
    }
	
	/**
	 * Unlike getBBModel and getBBModelByDistName, this lookup and the two below search only
	 * same-technology modules.
	 */
	public BBModel getBBModelByInstanceName(String instanceName)
	{
		for (BBModel unit : getBBModels())
		{
			if (unit.getInstanceName().equals(instanceName)) {
				return unit;
			}
		}
		return null;
	}
	
	public BBModel getBBModelByDistName(String distName)
	{
		for (BBModel unit : getAllBBModels())
		{
			if (unit.getDistName().equals(distName)){
				return unit;
			}
		}
		return null;
	}
	
	public BBModel getBBModelByUnitNumber(int unitNumber)
	{
		for (BBModel unit : getBBModels())
		{
			if (unit.getNumber() == unitNumber){
				return unit;
			}
		}
		return null;
	}

	public BBModel getBBModelBySMODId(int smodId)
	{
		for (BBModel unit : getBBModels())
		{
			if (unit.getInstanceIdFromDistName() == smodId){
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * Includes the radio's link master, compared by identity, and, when the radio is shared, every
	 * other-technology module.
	 */
	public List<SMModel> getConnectedModelsByRadio(RFModel rfModel){
		List<SMModel> smModels = new ArrayList<SMModel>();
		for (BBModel bbModel : getAllBBModels()) {
			if ((rfModel.getLinkMaster() == bbModel) || (rfModel.isShared() && bbModel.isAnotherTechnology())) {
				smModels.add(bbModel);
			}
		}
		return smModels;

		
	}

	/**
	 * Gives the module's share of the summed CE amount of all same-technology modules as a rounded
	 * percentage. Example: modules with 100 and 300 CE, asked for the first, give 100 / 400 =
	 * 0.25; × 100 + 0.5 = 25.5, truncated to 25. Adding 0.5 before the int cast rounds halves up
	 * for non-negative values. A null module gives 0.
	 */
	public int getBBMaxValueForMinLicencedCapacity(final BBModel bbModel){
		if(bbModel==null){
			return 0;
		}
		double totalAmountOfCE = 0;
		for (BBModel tempBBModel : getBBModels()) {
			totalAmountOfCE+=tempBBModel.getTotalAmountOfCEWithBBPlugin();
		}
		return (int)((bbModel.getTotalAmountOfCEWithBBPlugin()/totalAmountOfCE)*100+0.5);
	}

	/**
	 * Gathers links from FSMs that are not extensions, iterating over a copy of the module list.
	 */
	public List<LinkModel> getLinks(){
		List<LinkModel> linkModels = new ArrayList<LinkModel>();
		for (BBModel bbModel : new ArrayList<BBModel>(getBBModels())) {
			if (bbModel.isFSM() && !bbModel.isExtension()) {
				linkModels.addAll(bbModel.getLinks());
			} 
		}
		return linkModels;
	}
    
    /**
     * Selection order: a single same-technology module is the master whatever its flags; otherwise
     * the first existing FSM flagged as master; otherwise the first FSM flagged as master even if
     * it does not exist; otherwise null.
     */
    @Override
    public BBModel getMasterBBModel() {
		if(getBBModels().size()==1){
			return getBBModels().get(0);
		}
		Optional<BBModel> masterBB = getBBModels().stream().filter(unit->unit.exists() && unit.isMaster() && "FSM".equals(unit.getType())).findFirst();
        if(masterBB.isPresent()){
        	return masterBB.get();
        }
        masterBB = getBBModels().stream().filter(unit->unit.isMaster() && "FSM".equals(unit.getType())).findFirst();
        return masterBB.isPresent() ? masterBB.get() : null;
    }
	
	/**
	 * Unlike getMasterBBModel, returns every FSM flagged as master. A Rel4 indoor module is
	 * skipped only when it does not exist; other modules are kept whether or not they exist.
	 */
	public List<BBModel> getAllMasterBBModel(){
		List<BBModel> masterBBModels = new ArrayList<BBModel>();
		for (BBModel unit : getBBModels())
		{
			if(!unit.isRel4IndoorUnit() || unit.exists()){
				if(unit.isMaster() && "FSM".equals(unit.getType())){
					masterBBModels.add(unit);
				}
			}
		}
		return masterBBModels;
	}
	
	/**
	 * With a single same-technology module, that module is returned whatever its type and flags;
	 * otherwise every master FSM is returned.
	 */
	public List<BBModel> getMasterBBModels() {
		List<BBModel> bbmodels = getBBModels();
        if(bbmodels.size()==1){
            return bbmodels;
        }

		List<BBModel> masterBBModels = bbmodels.stream().filter(unit -> "FSM".equals(unit.getType()) 
				&& unit.isMaster()
				&& !unit.isAnotherTechnology()).collect(Collectors.toList());
		return masterBBModels;
	}
	
	/**
	 * Returns the first module flagged as an extension, in list order, or null when there is none.
	 */
	public BBModel getExtensionBBModel()
	{
		for (BBModel unit : getBBModels())
		{
			if (unit.isExtension())
			{
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * Here Rel1 means isBBConfigSupported is false, so this is true only for a non-capable master
	 * paired with a capable extension, both present.
	 */
	public boolean isRel1MasterRel2Exten(){
		return	getMasterBBModel()!=null && 
				!getMasterBBModel().isBBConfigSupported() &&
				getExtensionBBModel()!=null && 
				getExtensionBBModel().isBBConfigSupported();
	}

	public boolean isRel1RFExistWithoutExtensionBBModel() {
		return isRel1RFExist() && !hasExtension();		
	}	
	
	public boolean isRel2OrUpperMaster() {
		return getMasterBBModel()!=null && 
				getMasterBBModel().isBBConfigSupported();
	}	
	
	public boolean isRel2MasterRel2Ext() {
		return	getMasterBBModel()!=null && 
				getMasterBBModel().isBBConfigSupported() &&
				!getMasterBBModel().isRel3SystemModule() &&
				getExtensionBBModel()!=null && 
				getExtensionBBModel().isBBConfigSupported() &&
				!getExtensionBBModel().isRel3SystemModule();
	}	
	
	/**
	 * Both master and extension must be present, BB-config capable, and of release 3 or higher.
	 */
	public boolean isRelBiggerOrEquals3ForMasterAndExt() {
		return	getMasterBBModel()!=null && 
				getMasterBBModel().isBBConfigSupported() &&
				getMasterBBModel().isReleaseBiggerOREqual3() &&
				getExtensionBBModel()!=null && 
				getExtensionBBModel().isBBConfigSupported() &&
				getExtensionBBModel().isReleaseBiggerOREqual3();
	}
    
    /**
     * Searches tilt and RAE models together, since getTiltModels() uses mask 3.
     */
    public TiltModel getTiltModel(int unitId) {
        for (TiltModel unit : getTiltModels() ) {
            if ( unit.getId() == unitId ) {
                return unit;
            }
        }
        return null;
    }

	/**
	 * One key per core unit, with duplicates removed: its "HW.resource.build.key" attribute, or
	 * the unit type when that attribute is null or "Coreasset_Unknown". Every core unit counts,
	 * including those without a model.
	 */
	public Set<String> getSwUpdateBuildKeys() {
		final Set<String> swKeys = new HashSet<String>();
		for (Unit unit: myCabinet.getUnits()){
			final String hwResKey = unit.getCustomAttributeValue("HW.resource.build.key");
			if(hwResKey!=null && !hwResKey.equals("Coreasset_Unknown")){
				swKeys.add(hwResKey);
			} else {
				swKeys.add(unit.getUnitType());
			}
		}
		return swKeys;
	}
	
    public MHAModel getMHAModel(int unitId)
    {
		for (MHAModel unit : getMHAModels())
		{
			if (unit.getId() == unitId)
			{
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * Matches on the cell id, not on the model's object id.
	 */
	public AbstractCellModel getCellModel(int cellId)
	{
		for (AbstractCellModel cell : getCells())
		{
			if (cell.getCellId() == cellId)
			{
				return cell;
			}
		}
		return null;
	}	
	
	/**
	 * Creates the model for one core unit and files it in the list for its kind. Branches are
	 * tried in order and the first that fits wins; for example, a radio unit that also has a
	 * "PassiveHWResourceName" attribute becomes a radio. cleanModel filters inactive tilts and
	 * MHAs, and fireUnitAddition lets an online model announce the unit in informUnitCreation.
	 */
	public void addUnit(final Unit unit, boolean cleanModel, boolean fireUnitAddition)
	{
		UnitModel newUnit = null;
		// A null unit or one with a null or empty type is dropped, and so is a unit whose id
		// already has a model in any list. Apart from a debug log, both cases return silently.
		if (isUnitInValid(unit)) {
			myLogger.debug("Unit" + unit + "unit type is not valid.");
			return;
		}
		
		if (isUnitExisting(unit)) {
			myLogger.debug("Unit" + unit + "is already existing.");
			return;
		}
		
			
		if (UnitHelper.isRadioUnit(unit))
		{
			// The radio model is built in copy or online form and kept sorted; in online mode it
			// also informs its cells. Chainability is recomputed afterwards because it depends on
			// the radios of each system module.
			RFModel rf = createRFUnit(unit, isCopy());
			myRadios.add(rf);
			Collections.sort(myRadios);
			if (!isCopy())
			{
				rf.informRfCreationForCell();
			}
			newUnit = rf;
			setConfigurationChainable();
			// The duplicate position check is skipped only when createUnits runs with cleanModel
			// false, since it passes fireUnitAddition false. createUnits with cleanModel true,
			// createMissingModules (true, false) and childAdded (false, true) all run the check.
			boolean isSiteBuildOngoing = !cleanModel && !fireUnitAddition;
			if(!isSiteBuildOngoing){
				checkMoreThan1RFModulesInSamePosition();
			}
			myLogger.debug("RFModel is added:" + unit);
		}
        else if (UnitHelper.isSFNANTUnit(unit))
        {
            SFNANTModel sfnModel = createSFNANTUnit(unit, isCopy());
            mySFNANTModels.add(sfnModel);
            Collections.sort(mySFNANTModels);
            newUnit = sfnModel;
        }
		else if (unit.getUnitType().equals("FSM") && !UnitHelper.isAnotherTechnologyUnit(unit))
		{
			BBModel bb = createBBUnit(unit, isCopy());
			myBaseBands.add(bb);
            Collections.sort(myBaseBands);
			newUnit = bb;
			setConfigurationChainable();	
		}
		else if (UnitHelper.isAnotherTechnologyUnit(unit))
		{
			BBModel anotherTechnologySystemModule = createAnotherTechnologyBBUnit(unit, isCopy());
			myBaseBands.add(anotherTechnologySystemModule);
			Collections.sort(myBaseBands);
			newUnit = anotherTechnologySystemModule;

		}	
		
		else if (unit.getUnitType().equals(HWConstants.TILT))
		{						
			// Tilts are skipped on a clean model when "activeUnit" is "FALSE", and in a copy when
			// the SW state is not 39. A tilt without the activeUnit attribute is kept on a clean
			// model, whereas the MHA branch below requires "TRUE", so an MHA without the attribute
			// is skipped.
			if ((cleanModel && "FALSE".equalsIgnoreCase(unit.getCustomAttributeValue("activeUnit")))
					|| (isCopy() && unit.getSWState() != 39))
			{
				return;
			}
			TiltModel tilt = createTiltUnit(unit, isCopy());
			myTilts.add(tilt);
			newUnit = tilt;
		}
		else if (unit.getUnitType().equals(HWConstants.RAE) && ProductInfo.isTDLTE())
		{	if ((isCopy() && unit.getSWState() != 39))
			{
				return;
			}
			// Reached only when ProductInfo.isTDLTE() is true; otherwise RAE units fall through to
			// the later branches. In a copy, an RAE also needs SW state 39. RAE models share the
			// tilt list.
			RAEModel rae = createRAEUnit(unit, isCopy());
			myTilts.add(rae);
			newUnit = rae;
		}		
		else if (unit.getUnitType().equals(HWConstants.MHA))
		{				
			if ((cleanModel && !"TRUE".equalsIgnoreCase(unit.getCustomAttributeValue("activeUnit")))
					|| (isCopy() && unit.getSWState() != 39))
			{
				return;
			}
			MHAModel mha = createMHAUnit(unit, isCopy());			
			myMHAs.add(mha);
			newUnit = mha;
		}
		else if (unit.getCustomAttributeValue("PassiveHWResourceName") != null)
		{
			// Any unit with a passive resource name attribute, reached only when none of the type
			// checks above matched.
			PassiveUnitModel passiveUnit = createPassiveUnit(unit, isCopy());
			myPassiveUnits.add(passiveUnit);
			newUnit = passiveUnit;
		}
		else if (unit.getUnitType().equals(HWConstants.EXTERNAL_FILTER))
		{
			FEModel externalFilter = createExternalFilter(unit, isCopy());
			myExternalFilters.add(externalFilter);
			newUnit = externalFilter;
		}
		else if (unit.getUnitType().equals(HWConstants.SAME_BAND_COMBINER))
		{
			FAModel sameBandCombiner = createSameBandCombiner(unit, isCopy());
			mySameBandCombiners.add(sameBandCombiner);
			newUnit = sameBandCombiner;
		}
		else if(!unit.getUnitType().isEmpty() && "RM,RRH".contains(unit.getUnitType())){
			myLogger.trace("Radio candidate created " + getCreationInfo()+unit.toString()+ "");
			unit.addObjectChangeListener(new RadioCandidateHandler());
			myRadioCandidates.add(unit);
		}

		else if (unit.getUnitType().equals(HWConstants.TRS))
		{
			// TRS units get no model, and informUnitCreation is not reached for them.
			return;
		}	
		else if (unit.getUnitType().equals("FHS")){
			// FHS models are kept sorted and logged when created.
			newUnit = createFHSUnit(unit,isCopy());
			if(newUnit!=null){
				myFHSModels.add((FHSModel)newUnit);
		        Collections.sort(myFHSModels);
 		        myLogger.debug("FHSModel is added:" + unit);	
			}
		}		
		else
		{	
		    /* Signal Processor Model is created with System Module Model */
			if (!unit.getUnitType().equals(HWConstants.SIGNAL_PROCESSOR))
			{
				newUnit = createFreeStandingUnitModel(unit);
                if (newUnit != null) {
                    myLogger.trace(getCreationInfo() +newUnit.toString()+ " created");
				myFreeStandingUnits.add(newUnit);
                }
			}
		}
		
		// Runs for every branch that did not return early, including those that left newUnit null.
		informUnitCreation(unit, fireUnitAddition, newUnit);
	}

	private boolean isUnitExisting(Unit unit) {
		return getUnitModel(unit.getId()) != null;
	}

	private boolean isUnitInValid(Unit unit) {
		return unit==null || 
			   unit.getUnitType() == null || 
			   unit.getUnitType().isEmpty();
	}

	/**
	 * For a created model: a copy adds the core unit to the cabinet if it is not already there; an
	 * online model with fireUnitAddition announces only main modules, with a "UnitAdded_Event" and
	 * a service call. PROPERTY_UNIT_CREATED fires in both modes. For a signal processor added
	 * online, a temporary SignalProcessorModel with timestamp -2 is built only to ask whether it
	 * is a plug-in unit, which decides whether the event is recorded.
	 */
	private void informUnitCreation(final Unit unit, boolean fireUnitAddition, UnitModel newUnit) {
		if (newUnit != null) {
			myLogger.trace(getCreationInfo() + newUnit.toString() + " added into cabinet");
			if (isCopy() && !myCabinet.getUnits().contains(unit))
			{
				myCabinet.addUnit(newUnit.getCoreEditableModel());
			} else if (!isCopy() && fireUnitAddition) {
				if (isMainModule(newUnit)) {
					StaticInfo.addEvent("UnitAdded_Event", Tools.getNameForEvents(newUnit));
					myHwService.fireUnitAdded(newUnit);
				}
			}
			firePropertyChange(PROPERTY_UNIT_CREATED, NULL_OBJECT, newUnit);
		}

		if (HWConstants.SIGNAL_PROCESSOR.equals(unit.getUnitType()) && fireUnitAddition && !isCopy()) {
			SignalProcessorModel fsp = new SignalProcessorModel(unit, -2l);
			if (fsp.isPlugInUnit()) {
				StaticInfo.addEvent("UnitAdded_Event", fsp.getInstanceName());

			}
		}
		
	}

	/**
	 * Picks the model class from the type string; copies are built with myTimeStamp. Every branch
	 * here returns a new model, so a null can come only from an override.
	 */
	protected UnitModel createFreeStandingUnitModel(Unit unit) {
		if ("FHA".equals(unit.getUnitType())) {
			FHAModel fha = isCopy() ? new FHAModel(unit, myTimeStamp) : new FHAModel(unit);
			myLogger.trace(getCreationInfo() +fha.toString()+ " created");
			return fha;
		} else {
			if (unit.getUnitType().equals(HWConstants.SYSTEM_POWER)) {
				BBPowerModel unitModel = isCopy() ? new BBPowerModel(unit, myTimeStamp) : new BBPowerModel(unit);				
				return unitModel;
			} else if (unit.getUnitType().equals("FYG")) {
				GPSModel unitModel = isCopy() ? new GPSModel(unit, myTimeStamp) : new GPSModel(unit);				
				return unitModel;
			
			} else if (unit.getUnitType().equals(HWConstants.SV)) {
				SatelliteVehicleModel unitModel = isCopy() ? new SatelliteVehicleModel(unit, myTimeStamp) : new SatelliteVehicleModel(unit);				
				return unitModel;
			} 
			else if (unit.getUnitType().equals("EPIMC_TL")) {
	            ExtPIMCancellationModel unitModel = isCopy() ? new ExtPIMCancellationModel(unit, myTimeStamp) : new ExtPIMCancellationModel(unit);                
	            return unitModel;
	         }
			else  {
				UnitModel unitModel = isCopy() ? new UnitModel(unit, myTimeStamp) : new UnitModel(unit);				
				return unitModel;
			}
		}
	}

	/**
	 * Radio model factory supplied by subclasses; addUnit passes isCopy() as copyNeeded.
	 */
	protected abstract RFModel createRFUnit(Unit unit, boolean copyNeeded);
	
	
	/**
	 * Like the other create methods below: copyNeeded selects the constructor that takes
	 * myTimeStamp, otherwise the plain one. These factories can be overridden to supply model
	 * subclasses.
	 */
	public BBModel createBBUnit(Unit unit, boolean copyNeeded) {
		BBModel bb = copyNeeded ? new BBModel(unit, myTimeStamp) : new BBModel(unit);
		return bb;
	}
	
	public FHSModel createFHSUnit(Unit unit, boolean copyNeeded) {
		FHSModel fhsModel = copyNeeded ? new FHSModel(unit, myTimeStamp) : new FHSModel(unit);
		return fhsModel;
	}
	
	public BBModel createAnotherTechnologyBBUnit(Unit unit, boolean copyNeeded) {
		BBModel bb = copyNeeded ? new AnotherTechnologyBBModel(unit, myTimeStamp) : new AnotherTechnologyBBModel(unit);
		return bb;
	}
    
    public SFNANTModel createSFNANTUnit(Unit unit, boolean copyNeeded) {
        SFNANTModel bb = copyNeeded ? new SFNANTModel(unit, myTimeStamp) : new SFNANTModel(unit);
        return bb;
    }

	public TiltModel createTiltUnit(Unit unit, boolean copyNeeded) {
		TiltModel tilt = copyNeeded ? new TiltModel(unit, myTimeStamp) : new TiltModel(unit);
		return tilt;
	}
	
	public RAEModel createRAEUnit(Unit unit, boolean copyNeeded) {
		RAEModel rae = copyNeeded ? new RAEModel(unit, myTimeStamp) : new RAEModel(unit);
		return rae;
	}	

    protected FEModel createExternalFilter(Unit unit, boolean copyNeeded)
    {
        FEModel externalFilter = copyNeeded ? new FEModel(unit, myTimeStamp) : new FEModel(unit);
        // External filters are the only kind that get enableEvents when created.
        externalFilter.enableEvents();		
        return externalFilter;
    }

    protected FAModel createSameBandCombiner(Unit unit, boolean copyNeeded)
    {
        FAModel sameBandCombiner = copyNeeded ? new FAModel(unit, myTimeStamp) : new FAModel(unit);		
        return sameBandCombiner;
    }

    protected PassiveUnitModel createPassiveUnit(Unit unit, boolean copyNeeded)
    {
        PassiveUnitModel passiveUnit = copyNeeded ? new PassiveUnitModel(unit, myTimeStamp) : new PassiveUnitModel(unit);		
        return passiveUnit;
    }

	public MHAModel createMHAUnit(Unit unit, boolean copyNeeded) {
		MHAModel mha = copyNeeded ? new MHAModel(unit, myTimeStamp) : new MHAModel(unit);
		return mha;
	}

	/**
	 * Returns a copy of the radio list
	 */
	public List<RFModel> getRFModels()
	{
		List<RFModel> radios = new ArrayList<RFModel>(myRadios);
		return radios;
	}
	
	/**
	 * Returns the radios except TD MAA radios
	 */
	public List<RFModel> getRFModelsExceptTDMAA()
	{
		return myRadios.stream()
	            .filter(rfModel->!rfModel.isTDMAARadio()).collect(Collectors.toList());
	}
	
	/**
	 * Returns the radios except all MAA radios
	 */
	public List<RFModel> getRFModelsExceptMAA()
	{
		return myRadios.stream()
	            .filter(rfModel->!rfModel.isMAARadio()).collect(Collectors.toList());
	}
		
	/**
	 * Return radios that are connected to System Module with RP3 interface
	 */
	public List<RFModel> getRFsConnectedToSM()
	{
		List<RFModel> radios = new ArrayList<RFModel>();
		for (RFModel rf : myRadios)
		{
			if (!rf.isConnectedToFSP())
			{
				radios.add(rf);
			}
		}
		return radios;
	}
	
	public List<RFModel> getRFsConnectedToSM(int fsmNumber)	{
		List<RFModel> radios = new ArrayList<RFModel>();
		for (RFModel rf : myRadios)
		{
			if (!rf.isConnectedToFSP() && rf.getLinkMasterNumber() == fsmNumber){
				radios.add(rf);
			}
		}
		Collections.sort(radios);
		return radios;
	}
	
	public List<RFModel> getRFsConnectedToFSP(int fsmNumber, int fspNumber)	{
		List<RFModel> radios = new ArrayList<RFModel>();
		for (RFModel rf : myRadios)
		{
			if (rf.getLinkMasterNumber() == fsmNumber && rf.getFspNumber() == fspNumber)
			{
				radios.add(rf);
			}
		}
		Collections.sort(radios);
		return radios;
	}
	
	public List<RFModel> getRFModels(int fsmNumber)
	{
		List<RFModel> radios = new ArrayList<RFModel>();
		for (RFModel rf : myRadios)
		{
			if (rf.getLinkMasterNumber() == fsmNumber)
			{
				radios.add(rf);
			}
		}
		Collections.sort(radios);
		return radios;
	}
	
	/**
	 * Matches on the id of the radio's core RF model; radios without one are skipped.
	 */
	public RFModel getRFModelByCoreUnit(int unitId)
    {
		for (RFModel unit : getRFModels())
        {
            if(unit.getCoreRFModel() != null && unit.getCoreRFModel().getId() ==unitId)
            {
                return unit;
            }
        }
        return null;
    }

    public RFModel getRFModelByDistName(String distName) {
        for (RFModel radioModel : getRFModels()) {
            if(radioModel.getDistName().equals(distName)){
                return radioModel;
            }
        }
        return null;
    }
    
    /**
     * A null or empty name gives null. Otherwise an FHS matches when the name equals either its
     * dist name from the database or its current dist name.
     */
    public FHSModel getFHSModelByDistName(String distName) {
		if(TextUtils.isNullOrEmpty(distName)){
    		return null;
    	}
		Optional<FHSModel> targetFHSModel = getFHSModels().stream().filter(fhsModel -> distName.equals(fhsModel.getDistNameFromDB()) || distName.equals(fhsModel.getDistName())).findAny();
		return targetFHSModel.isPresent()? targetFHSModel.get():null;
	}
    
    /**
     * Names containing "FHS" are resolved as FHS interfaces using fhsMap and id; all others are
     * resolved as radios. Unknown names give "", and distName must not be null.
     */
    public String getInstanceNameByDistName(String distName, Map<String, String> fhsMap, String id) {
        if (distName.contains("FHS"))
        {
            FHSModel fhsModel = getFHSModelByDistName(distName);
            return fhsModel == null ? "" : fhsModel.getFHSinterfaceName(fhsMap, id);
        }
        else
        {
            RFModel radio = getRFModelByDistName(distName);
            return radio == null ? "" : radio.getInstanceName();
        }
    }

    
    public RFModel getRFByInstanceName(String instanceName) {
        for (RFModel radioModel : getRFModels()) {
            if(instanceName.equals(radioModel.getInstanceName())){
                return radioModel;
            }
        }
        return null;
    }
    
	/**
	 * An FHS matches when the argument contains its instance name, so a longer string that embeds
	 * the name also matches. With several matches, findAny picks one.
	 */
	public FHSModel getFHSByInstanceName(String instanceName) {
        if(TextUtils.isNullOrEmpty(instanceName)){
    		return null;
    	}
		Optional<FHSModel> targetFHSModel = getFHSModels().stream().filter(fhsModel ->{
			return instanceName.contains(fhsModel.getInstanceName());
		}).findAny();
		return targetFHSModel.isPresent()? targetFHSModel.get():null;
	}
	
    /**
     * Matches on the FHS unit id, not on getId().
     */
    public FHSModel getFHSByUnitId(int unitId) {
        Optional<FHSModel> targetFHSModel = getFHSModels().stream().filter(fhsModel ->{
            return fhsModel.getUnitId() == unitId;
        }).findAny();
        return targetFHSModel.isPresent()? targetFHSModel.get():null;
    }
	/**
	 * Exact, case-sensitive comparison of frequency band strings; each radio's band must not be
	 * null.
	 */
	public List<RFModel> getSameFrequencyBandRFModels(String frequencyBand){
		List<RFModel> radios = new ArrayList<RFModel>();
		for (RFModel rf : getRFModels()){
			if(rf.getFrequencyBand().equals(frequencyBand)) {
				radios.add(rf);
			}
		}
		return radios;
	}

        public boolean isConfigurationChainable() {
                return myConfigurationChainable;
        }

        /**
         * Sets the chainability flag. Only modules that support chaining or are Rel4 indoor are
         * scanned, and only the radios linked to them. The identifier map is shared by all scanned
         * modules, so the same chain identifier on radios of two different modules also counts.
         * Example: two radios on one module with the same identifier make the flag true when
         * SiteConf.IS0_SUPPORTED is set, and the scan stops at the first repeat.
         */
        public void setConfigurationChainable() {
                boolean hasMoreThanOneRFInOnInterface = false;
                Map<String, String> rfIdetifierMap = new HashMap<String, String>();
                for(BBModel bbModel: getBBModels()){
                        if(hasMoreThanOneRFInOnInterface){
                                break;
                        }

                        if (bbModel.isChainingSupported() || bbModel.isRel4IndoorUnit()) {
                                for (RFModel rf : getRFModels()) {
                                        if (rf.getLinkMasterNumber() != bbModel.getNumber()) {
                                                continue;
                                        }

                                        if (rfIdetifierMap.containsKey(rf.getChainIdentifier())) {
                                                hasMoreThanOneRFInOnInterface = true;
                                                break;
                                        }
                                        rfIdetifierMap.put(rf.getChainIdentifier(), rf.getChainIdentifier());
                                }
                        }
                }

        this.myConfigurationChainable =
                                SiteConf.IS0_SUPPORTED && hasMoreThanOneRFInOnInterface;

        }

        /**
         * True as soon as any same-technology module is a single box unit;
         * isConfigurationSmallCell below follows the same pattern.
         */
        public boolean isConfigurationSingleBox() {
                for (BBModel bbModel : getBBModels()) {
                        if (bbModel.isSingleBoxUnit()) {
                                return true;
                        }
                }
                return false;
        }

        public boolean isConfigurationSmallCell() {
                for (BBModel bbModel : getBBModels()) {
                        if (bbModel.isSmallCellAIOUnit()) {
                                return true;
                        }
                }
                return false;
        }

        /**
         * this method check if cabinet support chaining and if cabinet actually has chained radio
         *
         * @return true if cabinet has chained radio and support chaining
         */
        public boolean hasChainedRadio() {
                if (!isConfigurationChainable()) {
                        return false;
                }
                for (RFModel rfModel : getRFModels()) {
                        if (rfModel.isInChain()) {
                                return true;
                        }
                }
                return false;
        }

        /**
         * this method check if cabinet actually has chained radio, regardless of chaining support
         *
         * @return true if cabinet has chained radio
         */
        public boolean hasChainedRF() {
                for (RFModel rfModel : getRFModels()) {
                        if (rfModel.isInChain()) {
                                return true;
                        }
                }
                return false;
        }

	
	/**
	 * Existence filter over all modules, other-technology ones included.
	 */
	public List<BBModel> getExistingBBModels() {
	    List<BBModel> baseBands = new ArrayList<BBModel>();
		for (BBModel bbModel : myBaseBands) {
		      if (bbModel.exists()) {
		          baseBands.add(bbModel);
		      }
		  }
		return baseBands;
	 }
    
    /**
     * get all BB model except  another technology bbmodel. 
     */
    public List<BBModel> getBBModels(){
        List<BBModel> baseBands = new ArrayList<BBModel>();
 		for (BBModel bbModel : myBaseBands) {
		      if (!bbModel.isAnotherTechnology() ) {
		          baseBands.add(bbModel);
		      }
		  }
		return baseBands;
    } 
    
	 /**
	  * Collects the plug-in signal processors of every same-technology module, module by module.
	  */
	 public List<SignalProcessorModel> getPluginFSPModels() {
		 List<SignalProcessorModel> list = new ArrayList<SignalProcessorModel>();
		 for (BBModel bbmodel : getBBModels()) {
			 list.addAll(bbmodel.getPluginSignalProcessors());
		 }
		return list;
	 }
    
	 
	 public List<BBModel> getAnotherTechnologyBBModels() {
		 List<BBModel> baseBands = new ArrayList<BBModel>();
		 for (BBModel bbModel : myBaseBands) {
			 if (bbModel.isAnotherTechnology() ) {
				 baseBands.add(bbModel);
			 }
		  }
		 return baseBands;

	 }   
	 
	 /**
	  * True when an other-technology module is an ESM; get3GSystemModule below returns the first
	  * other-technology 3G module, or null.
	  */
	 public boolean isSharedWith2GSystemModule() {
		 for (BBModel bbModel : myBaseBands) {
			 if (bbModel.isAnotherTechnology() && bbModel.isESM()) {
				 return true;
			 }
		  }
		 return false;
	 	}
	 
	 public BBModel get3GSystemModule() {
		 for (BBModel bbModel : myBaseBands) {
			 if (bbModel.isAnotherTechnology() && bbModel.is3GSystemModule() ) {
				 return bbModel;
			 }
		  }
		 return null;
	 }   

     /**
      * True when there are no modules.
      */
     public boolean isBBModuleAllExist() {
        for (BBModel bbModel : getBBModels()) {
            if(!bbModel.exists()){
                return false;
            }
        }
         return true;
     }
     
    /**
     * Masters first, then extensions, each group sorted. Modules that are neither, and
     * other-technology ones, are left out.
     */
    public List<BBModel> getBBModelsInOrder() {
        List<BBModel> masterBBs = new ArrayList<BBModel>();
        List<BBModel> extensionBBs = new ArrayList<BBModel>();
        
        for (BBModel bbModel : myBaseBands) {
            if(!bbModel.isAnotherTechnology()){
                if(bbModel.isMaster()){                   
                    masterBBs.add(bbModel);
                }else if (bbModel.isExtension()){
                    extensionBBs.add(bbModel);
                }
            }
        }

        Collections.sort(masterBBs);
        Collections.sort(extensionBBs);
        
        masterBBs.addAll(extensionBBs);
        
        return masterBBs;
    }
    
	/**
	 * get all BB Models including another technology BB model. 
	 */
	public List<BBModel> getAllBBModels(){
		List<BBModel> baseBands = new ArrayList<BBModel>(myBaseBands);
		return baseBands;
	}
	
    public List<BBModel> getFSMBBModels() {
        List<BBModel> fsmBBModels = new ArrayList<BBModel>(3);
        for (BBModel bb : getBBModels()) {
            if (bb.isFSM()) {
                fsmBBModels.add(bb);
            }
        }
        List<BBModel> baseBands = new ArrayList<BBModel>(fsmBBModels);
        return baseBands;
	}
	
	public List<FHSModel> getFHSModels(){
		return new ArrayList<FHSModel>(myFHSModels);
	}
	
	public List<TiltModel> getTiltModels()
	{
		// Mask 3 covers bits 1 and 2, so this returns the models selected by getRETModels (mask 1)
		// and by getRAEModels (mask 2) together.
		return getTiltModels(3);
	}
	
	public List<TiltModel> getRAEModels()
	{
		return getTiltModels(2);
	}
	
	public List<TiltModel> getRETModels()
	{
		return getTiltModels(1);
	}

	/**
	 * Antennas of existing radios only, sorted by AntennaModel's natural order.
	 */
	public List<AntennaModel> getAntennas()
	{
		List<AntennaModel> antennas = new ArrayList<AntennaModel>();
		for (RFModel rf : getRFModels())
		{
			if (rf.exists()){
				for (AntennaModel ant : rf.getAntennas()) {
					antennas.add(ant);
				}
			}
		}
		Collections.sort(antennas);
		return antennas;
	}
    
    /**
     * Antennas of every radio attached to the SFN antenna with this number; empty when no SFN
     * antenna has that number.
     */
    public List<AntennaModel> getAntennasBySFNANTNumber(int number)
    {
        List<AntennaModel> antennas = new ArrayList<AntennaModel>();
        getSFNANTModelByNumber(number).ifPresent(sfnANT-> 
        { 
        	sfnANT.getRFModels().forEach(rfModel->
        		{ antennas.addAll(rfModel.getAntennas()); });
        	});
        return antennas;
    }
	
	public List<TiltModel> getActiveTiltModels()
	{
		return getActiveTiltModels(3);
	}
	
	/**
	 * Tilts selected by the mask that report themselves as active units.
	 */
	public List<TiltModel> getActiveTiltModels(int unitTypeMask)
	{
		List<TiltModel> tilts = new ArrayList<TiltModel>();
		for (TiltModel tilt : getTiltModels(unitTypeMask))
		{
			if (tilt.isActiveUnit())
			{
				tilts.add(tilt);
			}
		}
		return tilts;		
	}	

    /**
     * RET models that exist with SW state 39 answer true directly; otherwise the RET controller
     * from the action registry decides, so the registry must return a controller for
     * AntennaRetDialogAction.
     */
    public boolean isRetUsable()
    {
        final List<TiltModel> tiltModels = getRETModels();
        if (isTiltsUsable(tiltModels))
        {
            return true;
        }
        // otherwise ask the RET controller whether any RET is detected
        final RetController retController = ActionRegistryAccess.getBTSExecutable(AntennaRetDialogAction.class);
        return retController.isAnyRetDetected();
    }
    
    public boolean isRaeUsable()
    {
        return isTiltsUsable(getRAEModels());
    }
    
    /**
     * A null list gives false; one existing model with SW state 39 is enough for true.
     */
    private boolean isTiltsUsable(List<TiltModel> tiltModels)
    {
        if (tiltModels != null)
        {
            for (TiltModel tilt : tiltModels)
            {
                if (tilt.exists() && tilt.getSWState() == 39){
                    return true;
                }
            }   
        }
        return false;
    }

    public List<TiltModel> getAvailableTiltModels()
    {
		return getAvailableTiltModels(3);
	}
    
	/**
	 * Applies the same test as isTiltsUsable but returns every match.
	 */
	public List<TiltModel> getAvailableTiltModels(int unitTypeMask)
	{
		List<TiltModel> tilts = new ArrayList<TiltModel>();
		for (TiltModel tilt : getTiltModels(unitTypeMask))
		{
			if (tilt.exists() && tilt.getSWState() == 39)
			{
				tilts.add(tilt);
			}
		}
		return tilts;		
	}
	
	/**
	 * Keeps a model when its unit type shares a bit with the mask. A type of 2 with mask 3 gives 2
	 * & 3 = 2 and is kept; with mask 1 it gives 0 and is dropped.
	 */
	public List<TiltModel> getTiltModels(int unitTypeMask)
	{
		List<TiltModel> tilts = new ArrayList<TiltModel>();
		for (TiltModel tilt : myTilts)
		{
			if ((tilt.getUnitType() & unitTypeMask) != 0)
			{
				tilts.add(tilt);
			}
		}
		return tilts;
	}

	public List<MHAModel> getMHAModels()
	{
		List<MHAModel> mhas = new ArrayList<MHAModel>(myMHAs);
		return mhas;
	}

	public List<MHAModel> getActiveMHAModels()
	{
		List<MHAModel> mhas = new ArrayList<MHAModel>();
		for (MHAModel mha : getMHAModels())
		{
			if (mha.isActiveUnit())
			{
				mhas.add(mha);
			}
		}
		return mhas;		
	}
	
	public List<AntennaLineDeviceModel> getActiveMHAsAndTilts()
	{
		List<AntennaLineDeviceModel> result = new ArrayList<AntennaLineDeviceModel>();
		result.addAll(getActiveMHAModels());
		result.addAll(getActiveTiltModels());
		return result;
	}

	/**
	 * The null literal can bind only to the RFModel overload, not to the int ones, so this returns
	 * every external, commissioned MHA and tilt whatever its detecting radio.
	 */
	public List<AntennaLineDeviceModel> getOtherBTSMHAsAndTilts(){
	    return getOtherBTSMHAsAndTilts(null);
	}
	
    /**
     * Concatenates, radio by radio, the external commissioned ALDs detected by each radio of this
     * link master.
     */
    public List<AntennaLineDeviceModel> getOtherBTSMHAsAndTilts(int linkMaster)
    {
        List<AntennaLineDeviceModel> result = new ArrayList<AntennaLineDeviceModel>();
        for (RFModel rfModel : this.getRFModels())
        {
            if (rfModel.getLinkMasterNumber() == linkMaster)
            {
                result.addAll(getOtherBTSMHAsAndTilts(rfModel));                          
            }
        }
        return result;
    }
    
    /**
     * Narrows the radios further by radio number and FSP number before collecting their ALDs.
     */
    public List<AntennaLineDeviceModel> getOtherBTSMHAsAndTilts(int linkMaster, int rp3Interface, int fspNumber){
        List<AntennaLineDeviceModel> result = new ArrayList<AntennaLineDeviceModel>();
        for(RFModel rfModel : this.getRFModels()){
            if (rfModel.getLinkMasterNumber() == linkMaster && rfModel.getNumber()==rp3Interface) {
                if (fspNumber==rfModel.getFspNumber()) {
                    result.addAll(getOtherBTSMHAsAndTilts(rfModel));
                }
            }
        }
        return result;
    }

    /**
     * An ALD qualifies when it is external and commissioned and, unless rfModel is null, its
     * detected radio equals rfModel.
     */
    public List<AntennaLineDeviceModel> getOtherBTSMHAsAndTilts(RFModel rfModel)
    {
        List<AntennaLineDeviceModel> result = new ArrayList<AntennaLineDeviceModel>();

        for (AntennaLineDeviceModel ald : getMHAsAndTilts())
        {
            if (ald.isExternal() && ald.isCommissioned() && (rfModel == null || rfModel.equals(ald.getDetectedRF())))
            {
                result.add(ald);
            }
        }

        return result;
    }

	/**
	 * All MHAs followed by all tilts and RAEs, active or not.
	 */
	public List<AntennaLineDeviceModel> getMHAsAndTilts()
	{
		List<AntennaLineDeviceModel> result = new ArrayList<AntennaLineDeviceModel>();
		result.addAll(getMHAModels());
		result.addAll(getTiltModels());
		return result;
		
	}	
	
	/**
	 * Active MHAs and tilts, plus every external filter and same-band combiner; filters and
	 * combiners are not checked for activity. getActiveALDsForTargetBD leaves those two kinds out.
	 */
	public List<AntennaLineDeviceModel> getActiveAntennaLineDeviceModels(){
	    List<AntennaLineDeviceModel> antennaLineDeviceModels = new ArrayList<AntennaLineDeviceModel>(); 
        antennaLineDeviceModels.addAll(getActiveMHAModels());
        antennaLineDeviceModels.addAll(getActiveTiltModels());
        antennaLineDeviceModels.addAll(getExternalFilters());
        antennaLineDeviceModels.addAll(getSameBandCombiners());
        return antennaLineDeviceModels;
	}
	
	public List<AntennaLineDeviceModel> getActiveALDsForTargetBD(){
	    List<AntennaLineDeviceModel> antennaLineDeviceModels = new ArrayList<AntennaLineDeviceModel>(); 
        antennaLineDeviceModels.addAll(getActiveMHAModels());
        antennaLineDeviceModels.addAll(getActiveTiltModels());
        return antennaLineDeviceModels;
	}
	
	/**
	 * Complement of getActiveMHAModels.
	 */
	public List<MHAModel> getPassiveMHAModels()
	{
		List<MHAModel> mhas = new ArrayList<MHAModel>();
		for (MHAModel mha : getMHAModels())
		{
			if (!mha.isActiveUnit())
			{
				mhas.add(mha);
			}
		}
		return mhas;		
	}

	public List<FEModel> getExternalFilters(){		
		return new ArrayList<FEModel>(myExternalFilters);
	}

	public List<FAModel> getSameBandCombiners(){		
		return new ArrayList<FAModel>(mySameBandCombiners);
	}

    /**
     * Every cell of the site becomes a cell model of this cabinet; a copy reads the site through
     * getCoreModel().
     */
    private void createCells() {
        List<Cell> cells = isCopy() ? getCoreModel().getSite().getCells() : myCabinet.getSite().getCells();
        for (Cell cell : cells) {
            addCell(cell);
        }
    }

    /**
     * Every cell group of the site becomes a cell group model, read the same way as in
     * createCells.
     */
    protected void createCellGroups() {
        Set<CellGroup> cellGroups = isCopy() ? getCoreModel().getSite().getCellGroups() : myCabinet.getSite().getCellGroups();
        for (CellGroup cellGroup : cellGroups) {
            addCellGroup(cellGroup);
        }
    }
    
    public EACAlarmLineModel createEACAlarmLineModel(EACInput input){
        return new EACAlarmLineModel(input);
    }

    public EACControlLineModel createEACControlLineModel(EACOutput output){
        return new EACControlLineModel(output);
    }
    
    /**
     * Replaces the EAC line list on each call, with alarm lines for EACInput and control lines for
     * EACOutput objects; other objects are ignored. An empty site list records the fetch-failed
     * event and a non-empty one the success event. Any exception is only logged, keeping whatever
     * lines were built before it.
     */
    public void createEACs(){
        try{
            myEACLineModels=new ArrayList<EACLineModel>();
            List<Object> eacs = getCoreModel().getSite().getEACs();

            myLogger.debug("Start to create EAC.");
            
            for(Object ob:eacs){
                if (ob instanceof EACInput){
                    myEACLineModels.add(createEACAlarmLineModel((EACInput)ob));
                }
                else if (ob instanceof EACOutput){
                    myEACLineModels.add(createEACControlLineModel((EACOutput) ob));
                }
            }
            if(eacs.isEmpty()){
                StaticInfo.addEvent("EACData_FecthFailed_Event", null, false);
                myLogger.trace("No EACs available in siteconf.");
            }
            else{
                myLogger.trace("EAC Lines created.");
                StaticInfo.addEvent("EACData_FetchSuccessful_Event", null, false);
            }

        } catch (Exception e) {
            myLogger.error("Create EAC failed.",e);

        }
    }
	
	/**
	 * Main modules are the MHA, tilt, RAE, FSM and FYG types, SFN antenna and FHS units, radios
	 * only while the site is not in SFN operating mode, and signal processors that are plug-in
	 * units. Online, main modules are announced to the service on add and remove; other units only
	 * trigger a HW state change on removal.
	 */
	private boolean isMainModule(UnitModel unit){
		if (unit.getType().equals(HWConstants.MHA) || unit.getType().equals(HWConstants.TILT) || unit.getType().equals(HWConstants.RAE) ||
				(isRadioModel(unit.getType()) && !getSiteModel().isSFNOperatingMode()) || unit.getType().equals("FSM") 
				|| unit.getType().equals("FYG") || (UnitHelper.isSFNANTUnit(unit.getCoreModel()))|| (UnitHelper.isFHSUnit(unit.getCoreModel()))){
			return true;
		} else if (unit instanceof SignalProcessorModel) {
			return ((SignalProcessorModel) unit).isPlugInUnit();
		}
		
		return false;
	}
	
	/**
	 * True only for same-band combiners and external filters.
	 */
	public boolean isFAFEModule(UnitModel unit){
		  String unitTypeString = unit.getType();
		  if(!unitTypeString.equals(HWConstants.SAME_BAND_COMBINER) && 
		  		 !unitTypeString.equals(HWConstants.EXTERNAL_FILTER)){
			  return false;
		  }
		  return true;
	  }


	/**
	 * False when any same-technology module is Rel1 or any radio lacks flexible BB configuration;
	 * true when there are no modules and no radios.
	 */
	public boolean isFlexibleBoolingSupported(){
		for (BBModel bb : getBBModels()){
			if(bb.isRel1SystemModule()){
				return false;
			}
		}
		for (RFModel rf : getRFModels()){
			if (!rf.isFlexibleBbConfigurationSupported())
			{
				return false;
			}
		}
		return true;
	}

	public boolean areAllRel1Modules(){
		 return !isFlexibleBoolingSupported();
	}
	
	public boolean isMimoSupportedInBaseBands(){
		for (BBModel bb : getBBModels()){
			if(bb.isMimoCapable())
				return true;
		}
		return false;
	}

	
	/**
	 * Uses one representative radio per frequency band, or null for a band whose used radios
	 * disagree on flexible support. With exactly two bands, a null entry gives false; otherwise
	 * the result is true when the two radios differ, e.g. a flexible radio in one band and a
	 * non-flexible one in the other. With three or more bands it is true when used radios of both
	 * kinds exist; fewer than two bands give false.
	 */
	public boolean isFrequencyBandBasedGrouppingUsed(){
		Collection<RFModel> rfs = getFrequencyBandBasedRadios();

		if(rfs.size()==2){
			Iterator<RFModel> rfIterator = rfs.iterator();
			RFModel radio1 = rfIterator.next();
			RFModel radio2 = rfIterator.next();
			if (radio1 == null || radio2 == null){
				return false;
			}
			return radio1.isFlexibleBbConfigurationSupported()!=radio2.isFlexibleBbConfigurationSupported();
		}else if (rfs.size()>2){
			// Mixed rel1/rel2 configuration is possible only when frequencies are based grouping is used and there are at least
			//two groups one of them containing rel1 and another rel2 radios
			return isRel1RFsUsed() && isRel2RFsUsed();
		}
		return false;
	}
	
	public boolean isRel1RFExist(){
		for (RFModel rf : getRFModels()){
			if (!rf.isFlexibleBbConfigurationSupported()){
				return true;
			}
		}
		return false;
	}	
	
	
	/**
	 * Counts only radios that are used and exist; isRel2RFsUsed below applies the opposite
	 * flexibility test.
	 */
	public boolean isRel1RFsUsed(){
		for (RFModel rf : getUsedRadios()){
			if(rf.exists() && !rf.isFlexibleBbConfigurationSupported()){
				return true;
			}
		}
		return false;
	}
	
	public boolean isRel2RFsUsed(){
		for (RFModel rf : getUsedRadios()){
			if(rf.exists() && rf.isFlexibleBbConfigurationSupported()){
				return true;
			}
		}
		return false;
	}	


    /**
     * Keeps the first used radio per band. A later radio in the same band with different flexible
     * support replaces the entry with null, and the null then stays because the existing != null
     * check skips it. Example: band A flexible then band A non-flexible gives null, while band B
     * with one radio keeps it. Null entries still count in the size of the returned values.
     */
    public Collection<RFModel> getFrequencyBandBasedRadios(){
		Map<String, RFModel> tmp = new HashMap<String, RFModel>();
		for (RFModel rf : getUsedRadios()){
			if(!tmp.containsKey(rf.getFrequencyBand())){
				tmp.put(rf.getFrequencyBand(), rf);
			}else{
				RFModel existing = tmp.get(rf.getFrequencyBand());
				if(existing!=null && existing.isFlexibleBbConfigurationSupported()!=rf.isFlexibleBbConfigurationSupported()){
					//mark radio on map as null , it will indicate that radios with this frequency band 
					//do not have the same flexible BB configuration support 
					tmp.put(rf.getFrequencyBand(), null);
				}
			}
		}
		//this collection contains normal values or null if there are more than 1 value with the same frequency band 
		
		return tmp.values();
	}
		
	/**
	 * Starts at -1 and adopts the first FSM's value even if that is -1; after that, only values
	 * other than -1 that are larger replace it. Values -1, 4 and 6 give -1, then 4, then 6. With
	 * no FSMs the result is -1.
	 */
	public int getMaxNumberOfTxPerGroup()
	{
		int maxTxCount = -1;
		int tmp;
		for (BBModel systemModule : getFSMBBModels()){
			tmp = systemModule.getMaxNumberOfTxPerLCG();
			if(maxTxCount==-1){
				maxTxCount = tmp;
			}
			if((tmp!=-1) && (tmp > maxTxCount)){
				maxTxCount = tmp;
			}
		}
		return maxTxCount;
	}
	
	/**
	 * Same rule as the Tx variant, but over all same-technology modules rather than only FSMs.
	 */
	public int getMaxNumberOfRxPerGroup()
	{
		int maxRxCount = -1;
		int tmp;
		for (BBModel systemModule : getBBModels()){
			tmp = systemModule.getMaxNumberOfRxPerLCG();
			if(maxRxCount==-1){
				maxRxCount = tmp;
			}
			if(tmp!=-1 && tmp > maxRxCount){
				maxRxCount = tmp;
			}
		}
		return maxRxCount;
	}

	protected void addCellGroup(CellGroup cellGroup){
		CellGroupModel cg = createCellGroup(cellGroup, isCopy());
		addCellGroupModel(cg);
	}

	public CellGroupModel createCellGroup(CellGroup cellGroup, boolean copyNeeded){
		CellGroupModel cG = copyNeeded ? new CellGroupModel(cellGroup, myTimeStamp) : new CellGroupModel(cellGroup);
		return cG;
	}

	/**
	 * In a copy, units whose exist flag is false get no model but are still collected as radio or
	 * FSM for the single box step below.
	 */
	private void createUnits(boolean cleanModel)
	{
		List<Unit> units = isCopy() ? getCoreModel().getUnits() : myCabinet.getUnits();
		// create copy of collection to avoid concurrent modification exception
		units = new ArrayList<Unit>(units);

		List<Unit> bbs = new ArrayList<Unit>();
		List<Unit> rfs = new ArrayList<Unit>();
		
		for (Unit unit : units)
		{
			if (!unit.getExist() && isCopy())
			{
				myLogger.debug(getCreationInfo()
							   +unit.getUnitType()+unit.getVariant()+unit.getNumber() 
							   + " was not added to cabinet because unit exits state is false ");
	        }
	      else
			{
				addUnit(unit, cleanModel, false);
	      	}
			if(UnitHelper.isRadioUnit(unit)){
				rfs.add(unit);
			} else if(unit.getUnitType().equals("FSM")){
				bbs.add(unit);
			}
		}
	
		// single box: attach the radios to the only system module
		if(rfs.size()>0 && bbs.size()==1 && "TRUE".equals(rfs.get(0).getCustomAttributeValue("Single.Box.Unit")) && !UnitHelper.isSFNANTUnit(bbs.get(0))) {
			for (Unit rf: rfs){
				if(!bbs.get(0).getContainedUnitIds().contains(rf.getId())){
					bbs.get(0).getContainedUnitIds().add(rf.getId());
				}
			}
		}

	}
	
	/**
	 * A group equal to one already present throws IllegalArgumentException. The list is re-sorted
	 * by ascending cell group id after each add, which getSmallestGroupID and getLargestGroupID
	 * rely on. A copy also adds the core group to the site.
	 */
	public void addCellGroupModel(final CellGroupModel cellGroupModel){		
		if (myCellGroups.contains(cellGroupModel))
		{
			throw new IllegalArgumentException("CellGroup already exist in the cabinet ");
		}
		myCellGroups.add(cellGroupModel);
		Collections.sort(myCellGroups, new Comparator<CellGroupModel>() {
			@Override
			public int compare(CellGroupModel o1, CellGroupModel o2) {
				return new Integer(o1.getCellGroupId())
						.compareTo(Integer.valueOf(o2.getCellGroupId()));
			}
		});
        if (isCopy()){
        	myCabinet.getSite().addCellGroup(cellGroupModel.getCoreEditableModel());
        }
        myLogger.trace(createLogString(getCreationInfo(),myCabinet.getCabinetType(), " cell group ", String.valueOf(cellGroupModel.getId()), " added"));
        firePropertyChange(PROPERTY_CELLGROUP_CREATED, NULL_OBJECT, cellGroupModel);
    }

	/**
	 * The group is destroyed before its core object is removed from the site in copy mode; the
	 * destroyed event carries the group as old value.
	 */
	public void deleteCellGroupModel(final CellGroupModel cellGroupModel) {
		myCellGroups.remove(cellGroupModel);
		cellGroupModel.destroy();
		if (isCopy()) {
				myCabinet.getSite().deleteCellGroup(cellGroupModel.getCoreEditableModel());
		}
		myLogger.trace(createLogString(getCreationInfo(),myCabinet.getCabinetType(), " cell group ", String.valueOf(cellGroupModel.getId()), " deleted"));
		firePropertyChange(PROPERTY_CELLGROUP_DESTROYED, cellGroupModel, NULL_OBJECT);
	}
	
	/**
	 * Shared by the three add methods here. A duplicate throws; siteConstructed runs before the
	 * model joins the sorted list; a copy also adds the core unit to the cabinet; and
	 * PROPERTY_UNIT_CREATED fires last. Unlike addUnit, no chainability update or service event
	 * happens.
	 */
	public void addMHAModel(final MHAModel mha)
	{
		if (myMHAs.contains(mha))
		{
			throw new IllegalArgumentException(" MHA is already created in the cabinet ");
		}
		mha.siteConstructed();
		myMHAs.add(mha);
		Collections.sort(myMHAs);
        if (isCopy()){
        	myCabinet.addUnit(mha.getCoreEditableModel());
        }
		firePropertyChange(PROPERTY_UNIT_CREATED, NULL_OBJECT, mha);
		
	}

	public void addBBModel(final BBModel bbmodel)
	{
		if (myBaseBands.contains(bbmodel))
		{
			throw new IllegalArgumentException("System unit is already created in the cabinet ");
		}
		bbmodel.siteConstructed();
		myBaseBands.add(bbmodel);
		Collections.sort(myBaseBands);
        if (isCopy()){
        	myCabinet.addUnit(bbmodel.getCoreEditableModel());
        }
		firePropertyChange(PROPERTY_UNIT_CREATED, NULL_OBJECT, bbmodel);
	}

	public void addTiltModel(final TiltModel tilt)
	{	
		if (myTilts.contains(tilt))
		{
			throw new IllegalArgumentException(" Tilt is already created in the cabinet ");
		}
		tilt.siteConstructed();
		myTilts.add(tilt);
		Collections.sort(myTilts);
        if (isCopy()){
        	myCabinet.addUnit(tilt.getCoreEditableModel());
        }
		firePropertyChange(PROPERTY_UNIT_CREATED, NULL_OBJECT, tilt);
	}	

    protected void addCell(Cell cell) {
        AbstractCellModel cellModel = createCell(cell, isCopy());
        addCellModel(cellModel);
    }

    /**
     * In a copy, the core cell is added to the site and the list keeps insertion order; online,
     * the list is sorted.
     */
    public void addCellModel(final AbstractCellModel cellModel) {
        if (myCells.contains(cellModel)) {
            throw new IllegalArgumentException(" Cell is already created in the cabinet ");
        }
        myCells.add(cellModel);
        if (isCopy()) {
            myCabinet.getSite().addCell(cellModel.getCoreEditableModel());
        } else {
            Collections.sort(myCells);
        }

        myLogger.trace(createLogString(getCreationInfo(), myCabinet.getCabinetType(), " cell ", String.valueOf(cellModel.getCellId()),
                " added"));
        firePropertyChange(PROPERTY_CELL_CREATED, NULL_OBJECT, cellModel);
    }
	
	/**
	 * The model is unlinked through objectRemoved and destroy before listeners get
	 * PROPERTY_CELL_DESTROYED with the cell as old value.
	 */
	public void deleteCellModel(final AbstractCellModel cellModel) {

        myCells.remove(cellModel);
        cellModel.objectRemoved();
        cellModel.destroy();
        if (isCopy()) {
            myCabinet.getSite().deleteCell(cellModel.getCoreEditableModel());
        }
        firePropertyChange(PROPERTY_CELL_DESTROYED, cellModel, NULL_OBJECT);
		myLogger.trace(createLogString(getCreationInfo(),myCabinet.getCabinetType(), " cell ", String.valueOf(cellModel.getCellId()), " deleted"));
		
	}

	/**
	 * Removes the model from the list chosen by type tests similar to those in addUnit; a null
	 * unit is ignored. Removing a radio recomputes chainability and duplicate positions. A signal
	 * processor is removed from the first module that holds it, and an unmatched unit is removed
	 * from the free-standing list, where remove does nothing if it is absent.
	 */
	public void deleteUnitModel(UnitModel unit) {
		if (unit == null) {
			return;
		}
		if (isRadioModel(unit.getType())) {
			myRadios.remove(unit);
			setConfigurationChainable();
			checkMoreThan1RFModulesInSamePosition();
		} else if (unit.getType().equals("FSM")) {
			myBaseBands.remove(unit);
		} else if (unit.getType().equals(HWConstants.MHA)) {
			myMHAs.remove(unit);
		} else if (unit.getType().equals(HWConstants.TILT) || unit.getType().equals(HWConstants.RAE)) {
			myTilts.remove(unit);
		} else if (unit.getCoreModel().getCustomAttributeValue("PassiveHWResourceName") != null) {
			myPassiveUnits.remove(unit);
		} else if (unit.getType().equals(HWConstants.EXTERNAL_FILTER)) {
			myExternalFilters.remove(unit);
		} else if (unit.getType().equals(HWConstants.SAME_BAND_COMBINER)) {
			mySameBandCombiners.remove(unit);
		} else if (unit.getType().equals(HWConstants.SIGNAL_PROCESSOR)) {
			for (BBModel bbModel : myBaseBands) {
				if (bbModel.getSignalProcessors().contains(unit)) {
					bbModel.removeContainedUnitModel(unit);
					break;
				}
			}
		} else if (UnitHelper.isSFNANTUnit(unit.getCoreModel())) {
			mySFNANTModels.remove(unit);
		} else if (UnitHelper.isFHSUnit(unit.getCoreModel())) {
			myFHSModels.remove(unit);
		} else {
			myFreeStandingUnits.remove(unit);
		}

	    	// A copy deletes the core unit unless ProductInfo.isTDFZM() is true.
	    	if(isCopy() && !ProductInfo.isTDFZM()){
	    		myCabinet.deleteUnit(unit.getCoreEditableModel());
	    	}
		myLogger.trace(createLogString(getCreationInfo(),myCabinet.getCabinetType(), " unit ", unit.getInstanceName(), " deleted"));
		// Online only: same-band combiners and external filters record a removal event; main
		// modules are announced as removed, and every other unit, filters and combiners included,
		// triggers a HW state change. The model is destroyed only after listeners have received
		// PROPERTY_UNIT_DESTROYED.
		if(!isCopy()){
			if(isFAFEModule(unit)){
				StaticInfo.addEvent("UnitRemoved_Event", Tools.getNameForEvents(unit));
			}
			if(isMainModule(unit)){
				myHwService.fireUnitRemoved(unit);
				StaticInfo.addEvent("UnitRemoved_Event", Tools.getNameForEvents(unit));
			} else {
				myHwService.fireHWStateChanged();
			}
		}
		firePropertyChange(PROPERTY_UNIT_DESTROYED, unit, NULL_OBJECT);
		unit.destroy();
	}

	/**
	 * Uses true and false as old and new values because PropertyChangeSupport does not fire when
	 * both values are equal and non-null.
	 */
	public void setRetStatusChanged() {
		firePropertyChange(PROPERTY_RET_EXIST_STATUS_CHANGED, Boolean.valueOf(true), Boolean.valueOf(false));
	}

	public void setRetSWStateChanged() {
		firePropertyChange(PROPERTY_RET_SW_STATE_CHANGED, Boolean.valueOf(true), Boolean.valueOf(false));
	}		

	/**
	 * Cell model factory supplied by subclasses; copyNeeded follows isCopy() at the calls in this
	 * class.
	 */
	protected abstract AbstractCellModel createCell(Cell cell, boolean copyNeeded);

	/**
	 * Copy only: an online model throws IllegalStateException, and an existing cell number throws
	 * IllegalArgumentException. The new cell starts from a fresh CellImpl with that number.
	 */
	public AbstractCellModel createCell(int cellNumber) {
		if (!isCopy()) {
			throw new IllegalStateException("CellModel cannot create new cell in online mode");
		}
		if (hasCell(cellNumber)) {
			throw new IllegalArgumentException("Cell " + cellNumber + " already exist");
		}
		AbstractCellModel cellModel = createCell(new CellImpl(cellNumber), true);
		addCellModel(cellModel);
		return cellModel;
	}
	
	
	@Override
	public List<AbstractCellModel> getCells() {
		List<AbstractCellModel> cells = new ArrayList<AbstractCellModel>(myCells);
		return cells;
	}

	public List<? extends AbstractCellModel> getCellsFromPluginFsp(int fsmNumber, int fspNumber) {
		List<AbstractCellModel> cells = new ArrayList<AbstractCellModel>();
		for(AbstractCellModel cell : myCells){
			if(cell.isConnectedToSameFsp(fsmNumber, fspNumber)){
				cells.add(cell);
			}
		}
		
		return cells;
	}
	
	public List<AbstractCellModel> getCellsRelatedToFsm(int fsmNumber) {
		List<AbstractCellModel> cells = new ArrayList<AbstractCellModel>();
		for(AbstractCellModel cell : myCells){
			if(cell.isRelatedToFsm(fsmNumber)){
				cells.add(cell);
			}
		}
		
		return cells;
	}

	public List<CellGroupModel> getCellGroups() {
		List<CellGroupModel> groups = new ArrayList<CellGroupModel>(myCellGroups);
		return groups;
	}
	
	/**
	 * Depends on the id order kept by addCellGroupModel; returns -1 when there are no groups, and
	 * getLargestGroupID below does the same.
	 */
	public int getSmallestGroupID(){
		return myCellGroups.isEmpty() ? -1 :myCellGroups.get(0).getCellGroupId();
	}
	
	public int getLargestGroupID(){
		return myCellGroups.isEmpty() ? -1 :myCellGroups.get(myCellGroups.size() - 1).getCellGroupId();
	}


	/**
	 * Removes all FHS models
	 */
	public void clearFHS()
	{		
		// Only empties the list: no destroy, no events and no change to the core cabinet.
		myFHSModels.clear();
		
	}

	/**
	 * Signal processors have no list of their own; they are gathered from each module, skipping
	 * null lists.
	 */
	private List<UnitModel> getSignalProcessorModels()
	{
		List<UnitModel> units = new ArrayList<UnitModel>();
		for (BBModel bb : myBaseBands)
		{
			if (bb.getSignalProcessors() != null)
			{
				units.addAll(bb.getSignalProcessors());
			}
		}
		return units;
	}

	/**
	 * Builds a fresh combined list on each call, ending with signal processors and FHS models.
	 * getUnitModel and deleteObsoleteUnitModels rely on it covering these kinds.
	 */
	public List<UnitModel> getUnitModels()
	{
		List<UnitModel> units = new ArrayList<UnitModel>();
		units.addAll(myMHAs);
		units.addAll(myTilts);
		units.addAll(myRadios);
		units.addAll(myBaseBands);
        units.addAll(mySFNANTModels);
		units.addAll(myExternalFilters);
		units.addAll(mySameBandCombiners);
		units.addAll(myPassiveUnits);
		units.addAll(myFreeStandingUnits);
		units.addAll(getSignalProcessorModels());
		units.addAll(myFHSModels);
		
		return units;
	}
	
	/**
	 * Return list of units with given type.
	 */
	public List<UnitModel> getUnitModels(String unitType)
	{
		List<UnitModel> units = new ArrayList<UnitModel>();
		if (isRadioModel(unitType))
		{
			units.addAll(myRadios);
		}
		else if (unitType.equals("FSM"))
		{
			units.addAll(myBaseBands);
		}else if (unitType.equals("SFN Antenna")) {
            units.addAll(mySFNANTModels);
        }
		else if (unitType.equals(HWConstants.MHA))
		{
			units.addAll(myMHAs);
		}
		else if (unitType.equals(HWConstants.TILT) || unitType.equals(HWConstants.RAE) )
		{
			for (TiltModel tilt : myTilts)
			{
				if (tilt.getType().equals(unitType))
				{
					units.add(tilt);
				}
			}
		}else if (unitType.equals("FHS")){	
			units.addAll(myFHSModels);		
	    }
		else
		{
			for (UnitModel unit : myFreeStandingUnits)
			{
				if (unit.getType().equals(unitType))
				{
					units.add(unit);
				}
			}			
		}		
		return units;
	}
	
	/**
	 * get current cabinet's EAC Lines
	 */
	public List<EACLineModel> getEACLineModels(){
	    return this.myEACLineModels;
	}
	
	/**
	 * getting unit supporting EACs
	 */
	public Map<String, EACUnitModel> getUnitsSupportingEACs(){
		Map<String, EACUnitModel> eacSupportingUnits = new HashMap<String, EACUnitModel>();
		List<BBModel> masterBBs = getAllMasterBBModel();

		for( BBModel masterBB :masterBBs){
			eacSupportingUnits.put(masterBB.getNameForModel(), masterBB);
		}
		
		for(RFModel radio: getRFModels()){
			// not commissioned radios are not filtered out here
			if(radio.getNumberOfEACInputs()<=0 && radio.getNumberOfEACOutputs()<=0){
				continue;
			}
			eacSupportingUnits.put(radio.getNameForModel(), radio);
		}
        for(FHSModel fhsModel: getFHSModels()){
        	eacSupportingUnits.put(fhsModel.getInstanceName(), fhsModel);
        }
		
		return eacSupportingUnits;
	}
	
	public boolean hasCell(int cellNumber) {
		for (AbstractCellModel cell : myCells) {
			if (cell.getCellId() == cellNumber) {
				return true;
			}
		}
		return false;
	}

	public void updateCellContents() {
		for (AbstractCellModel cell : getCells()) {
			cell.updateContent();
		}
	}
	
	private boolean hasUnitModel(List<? extends UnitModel> units, Unit unit)
	{
		for (UnitModel unitModel : units)
		{
			if (unitModel.getId() == unit.getId())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Restores only radios, FSMs, MHAs and FHS units, using getUnitModels(type) to see whether a
	 * model already exists. addUnit gets cleanModel true, so MHAs not marked active stay out and
	 * radios go through the duplicate position check.
	 */
	private void createMissingModules()
	{
		if (!isCopy())
		{
			throw new IllegalStateException("Missing modules can only be added for Copy cabinet");
		}
		List<Unit> units = isCopy() ? getCoreModel().getUnits() : myCabinet.getUnits();
		// create copy of collection to avoid concurrent modification exception
		units = new ArrayList<Unit>(units);
		
		for (Unit unit : units)
		{
			if (UnitHelper.isRadioUnit(unit) || unit.getUnitType().equals("FSM") || unit.getUnitType().equals(HWConstants.MHA) || UnitHelper.isFHSUnit(unit))
			{
				if (!hasUnitModel(getUnitModels(unit.getUnitType()), unit)){
					addUnit(unit, true, false);
				}
			}
		}
	}
	
	
	
	/**
	 * Iterates over a snapshot because deleteUnitModel removes entries from the lists being read.
	 * A model is obsolete when its core unit is no longer among the cabinet's units.
	 */
	private void deleteObsoleteUnitModels(){
        
		if(!isCopy()){
        	throw new IllegalStateException("Obsolete units can be deleted only from Copy cabinet");	
        }

		for (UnitModel unit : new ArrayList<UnitModel>(getUnitModels())) {
		      if (!myCabinet.getUnits().contains(unit.getCoreEditableModel())) {
		    	  deleteUnitModel(unit);
		      }
		  }
	}
	
	/**
	 * Each model relinks its contained units; then MHAs and tilts are re-sorted, while the other
	 * lists keep their order.
	 */
	private void updateUnitContents()
	{
		for (UnitModel unit : getUnitModels())
		{
			unit.updateContainedUnits();
		}
		
		Collections.sort(myMHAs);
		Collections.sort(myTilts);
	}

    /**
     * Object type 5 is handled as a cell id looked up in the site, and type 10 as a unit id in the
     * cabinet; other types are ignored. A unit id that already has a model is only logged.
     */
    @Override
    public void childAdded(int intObjectId, int intObjectType) {
        switch (intObjectType) {
        case 5:
            Cell cell = myCabinet.getSite().getCell(intObjectId);
            addCell(cell);
            break;
        case 10:
            UnitModel unitModel = getUnitModel(intObjectId);
            if (unitModel == null) {
            	Unit unit = myCabinet.getUnit(intObjectId);
            	if (unit != null){
            		// When FlagManager.isLTE1701Supported() is true, a radio is not modelled at
            		// once: it waits in rfInsertingMap until MyActionListener adds it after
            		// RF_INSERT_DELETE_TIMEOUT. An ALD whose related radios are not all modelled
            		// is buffered, and a null id array also counts as not all present. Everything
            		// else is added immediately with fireUnitAddition set.
            		if (FlagManager.isLTE1701Supported()
            				&& UnitHelper.isRadioUnit(unit)) {
    					rfInsertingMap.put(intObjectId, unit);
            			//start RadioInsertionWorker
    					TimerService.getInstance().startTimer(new MyActionListener(intObjectId), RF_INSERT_DELETE_TIMEOUT, 1);
            		} else if (FlagManager.isLTE1701Supported()
            				&& UnitHelper.isALDUnit(unit)
            				&& !allRelatedRadioExist(UnitHelper.getALDRelatedRFIds(unit))) {
            			// buffer the ALD until its related radios are added
            			myALDBufferList.add(unit);
            		} else {
            			addUnit(unit, false, true);
            		}
            	}
            }else{
            	myLogger.error(intObjectId+" is already exsit in CabinetModel");
            }
            break;
        }

    }

    /**
     * Null gives false and an empty array gives true; otherwise every id needs a radio model.
     */
    private boolean allRelatedRadioExist(int[] radioIds) {
    	if(radioIds==null){
    		return false;
    	}
		
		for (int radioId : radioIds) {
			if(getRFModel(radioId) == null){
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Cells are deleted by cell id. For a unit, a pending radio is taken out of rfInsertingMap so
	 * that its timer later finds nothing, and a buffered ALD is dropped. deleteUnitModel ignores
	 * the null returned for ids that have no model.
	 */
	@Override
    public void childRemoved(int intObjectId, int intObjectType) {
        switch (intObjectType) {
        case 5:
            AbstractCellModel cell = getCellModel(intObjectId);
            if (cell != null) {
                deleteCellModel(cell);
            }
            break;
        case 10:
        	if(rfInsertingMap.containsKey(intObjectId)){
        		rfInsertingMap.remove(intObjectId);
        		myLogger.debug("Workaround: Radio is deleted in "+ RF_INSERT_DELETE_TIMEOUT +" milliseconds. no need to add it to cabinet");
        	}
        	for(Unit aldUnit : myALDBufferList){
        		if(aldUnit.getId() == intObjectId){
        			// Breaking right after the removal keeps the for-each loop from calling next()
        			// on the changed ArrayList, which would throw ConcurrentModificationException.
        			myALDBufferList.remove(aldUnit);
        			myLogger.debug("Workaround: ALD is deleted befor its parent RF was inserted. no need to add it to cabinet");
        			break;
        		}
        	}
        	
            deleteUnitModel(getUnitModel(intObjectId));
            break;
        }

    }

    /**
     * Stops listening to the core cabinet; the lists and models are left as they are.
     */
    @Override
    public void objectRemoved() {
        myCabinet.removeObjectChangeListener(CoreUtils.spinOver(this));
    }

    /**
     * Tears down cells, then units, then cell groups; a copy also deletes each core object from
     * the site or cabinet and destroys the core cabinet at the end. "objectDestroyed" fires before
     * the listeners are removed, so they still receive it. Afterwards myCabinet is null, so
     * methods that read it must not be called again.
     */
    public void destroy()
    {
        myCabinet.removeObjectChangeListener(CoreUtils.spinOver(this));

        for (AbstractCellModel cell : getCells())
        {
            cell.destroy();
            if (isCopy()){
            	myCabinet.getSite().deleteCell(cell.getCoreEditableModel());
            }
        }

        for (UnitModel unit : getUnitModels())
        {
            unit.destroy();
            if (isCopy()){
            	myCabinet.deleteUnit(unit.getCoreEditableModel());
            }
        }

        for (CellGroupModel cellGroup : getCellGroups()) {
            cellGroup.destroy();
            if (isCopy()){
            	myCabinet.getSite().deleteCellGroup(cellGroup.getCoreEditableModel());
            }
        }

        myCells.clear();
        myRadios.clear();
        myBaseBands.clear();
        myTilts.clear();
        myMHAs.clear();
        myCellGroups.clear();
        myFreeStandingUnits.clear();
        mySFNANTModels.clear();
        myRadioCandidates.clear();
        myExternalFilters.clear();
        mySameBandCombiners.clear();

        firePropertyChange("objectDestroyed", this, NULL_OBJECT);
        
        removeAllPropertyListeners();
        
        if(isCopy()){
        	myCabinet.destroy();
        }
	    
        myCabinet = null;
        
        myALDBufferList.clear();
    }
    
    /**
     * Acts only on "removeUnit", as registered in removeUnitModelFromDb, and takes the unit model
     * from the old value.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce){
		if(pce.getPropertyName().equals("removeUnit")){
			UnitModel unit = (UnitModel) pce.getOldValue();
			deleteUnitModel(unit);
		}
	}
		
	/**
	 * Lists the units with ids and contained units, then the cells with their radios and antenna
	 * numbers, then the cell groups with their cells and units, one entry per line.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append( getCreationInfo());

		builder.append("\nUNITS:\n");
		for (UnitModel unit : getUnitModels())
		{
			List<UnitModel> tmp = new ArrayList<UnitModel>();
			unit.createContainedUnitsCopy(tmp);
			
			builder.append(unit.getInstanceName()+ " ("+ unit.getId()+")");
			
			if(tmp.size()>0){
				builder.append(" CONTAINED: ");
				List<UnitModel> contained = new ArrayList<UnitModel>();
	            unit.createContainedUnitsCopy(contained);				
	            builder.append(contained);
			}
			builder.append("\n");
		}
		
		builder.append("\nCELLS:\n");
		for (AbstractCellModel cell : getCells())
		{
			builder.append(cell.getCellId());
			builder.append(" with radio: ");
			if(cell.getRFModels().size()>0){
				builder.append(cell.getRFModels());
				for(AntennaModel antenna : cell.getAntennas()){
					builder.append(" (ANT" + antenna.getNumber() + ")");
				}
			}
			builder.append("\n");
		}
		
		builder.append("\nCELL GROUPS:\n");
		for (CellGroupModel cell : getCellGroups())
		{
			builder.append(cell.getId());
			builder.append(" with cells: ");
			builder.append(cell.getCells());
			builder.append(" with units: ");
			builder.append(cell.getUnits());
			builder.append("\n");
		}

		return builder.toString();
	}
	
	/**
	 * Blocking does not apply to a cabinet; all four block and unblock variants below throw
	 * IllegalArgumentException.
	 */
	@Override
	public boolean isBlockingSupported()
	{
		return false;
	}

	 @Override
	 public void block(ChangeStateListener cls) {
		 throw new IllegalArgumentException("Block is not supported in " + getClass().getSimpleName());
	 }

	 @Override
	 public void unblock(ChangeStateListener cls) {
		 throw new IllegalArgumentException("Unblock is not supported in " + getClass().getSimpleName());
	 }
	 
	 @Override
	 public void block(ChangeStateListener cls, int priority) {
		 throw new IllegalArgumentException("Block priority is not supported in " + getClass().getSimpleName());
	 }
	 
	 @Override
	 public void unblock(ChangeStateListener cls, int priority) {
		 throw new IllegalArgumentException("Unblock priority is not supported in " + getClass().getSimpleName());
	 }
	 
     /**
      * The limit comes from the master when it is Rel2 or newer, from the extension when a Rel1
      * master has a Rel2 extension, and is 0 otherwise; getMaxNumberOfRxPerPICPool chooses the
      * same way.
      */
     public int getMaxNumberOfPICPool(){
    	 int maxCount = -1;
    	 BBModel model;
         if( isRel2OrUpperMaster()){
        	 model = getMasterBBModel();
         }
         else if(isRel1MasterRel2Exten()){
        	 model = getExtensionBBModel();
         }else{
        	 return 0;
         }
         maxCount =  model.getMaxNumberOfPICPool();
         return maxCount;
     }
     
     public int getMaxNumberOfRxPerPICPool(){
    	 int maxRX = -1;
    	 BBModel model;
         if( isRel2OrUpperMaster()){
        	 model = getMasterBBModel();
         }
         else if(isRel1MasterRel2Exten()){
        	 model = getExtensionBBModel();
         }else{
        	 return 0;
         }
         maxRX =  model.getMaxNumberOfRXPerPICPool();
         return maxRX;
        
     }
     
	   
    /**
     * Check if there are any existing Rel1 radios
     */
    public boolean hasRel1RFs(){
        // Only radios that exist count.
        for (RFModel rf : getRFModels()) {
            if(rf.exists() && !rf.isFlexibleBbConfigurationSupported()){
                return true;
            }
        }
        return false;
    }

    public List<RFModel> getSharedRadios() {
        List<RFModel> radios = new ArrayList<RFModel>();
        for (RFModel radio : getRFModels()){
            if(radio.exists() && radio.isShared()){
                radios.add(radio);
            }
        }

        return radios;
    }
    /**
     * Returns true if one of the BBs is an extension system module
     */
    protected boolean hasExtension() {
        return getExtensionBBModel()!=null;
    }
    
    
    
    /**
     * Radios with at least one AE for AAS, in getRFModels order.
     */
    public List<RFModel>getAASRadioModules(){
    	List<RFModel> result = new ArrayList<RFModel>();
    	for(RFModel rfModel : getRFModels()){
    		if(rfModel.getNumberofAEForAAS() > 0 && !result.contains(rfModel))
    		{
    			result.add(rfModel);
    		}    		
    	}
		return result;  
    }
    
    /**
     * Invalid only when a master exists without flexible BB configuration and at least one AAS
     * radio is present.
     */
    public boolean isAASHWModuleValid(){
    	BBModel masterFSM = getMasterBBModel();
    	boolean returnVal = true;
		if(masterFSM!=null && !masterFSM.isFlexibleBbConfigurationSupported() &&
		   getAASRadioModules().size() > 0){
			returnVal = false;	
		}
		return returnVal;
	  
    }
    
    public FHAModel getFHAModel()
	{
		FHAModel fha = getFreeStandingUnitModel("FHA");		
		return fha;		
	}
    
    /**
     * Any radio without flexible BB configuration rules this out. Otherwise it is supported when
     * there is no Rel1 module and at least two Rel2 modules, or when any radio is linked to the
     * extension. For example, two Rel2 modules with only flexible radios give true, while a Rel1
     * master with no radio on the extension gives false.
     */
    public boolean isSectorBasedGroupingSupported(){
		int rel1BBCount =0;
		int Rel2BBCount = 0;

		for(RFModel rfModel:getRFModels()){
			if(!rfModel.isFlexibleBbConfigurationSupported()){
				return false;
			}
		}
		for(BBModel bb : getBBModels()){
			if(bb.isRel1SystemModule()){
				rel1BBCount++;
			}else if(bb.isRel2SystemModule()){
				Rel2BBCount++;
			}
		}
		
		if(rel1BBCount==0 &&  Rel2BBCount>=2){
			return true;
		}else if(isThereRFConnectedToExtension()){
			return true;
		}

		return false;
	}
    
    
    /**
     * Frequency based grouping is ruled out exactly when some radio is linked to the extension.
     */
    public boolean isFrequencyBasedGroupingSupported()
    {    	
    	if(isThereRFConnectedToExtension()){
    		return false;
    	} else {
    		return true;
    	}
    }
    
	public boolean isThereRFConnectedToExtension(){
		if(getExtensionBBModel()!=null){
			List<RFModel> rfs = getLinkedRadios(getExtensionBBModel().getNumber());
			if(rfs.size()>=1){
				return true;
			}
		}
		return false;
	}

    /**
     * Smallest Tx per LCG among all radios and FSMs, skipping -1; the result is -1 when every
     * value is -1 or there are none. Example: radios with 4 and -1 and an FSM with 6 give 4.
     * getSmallestMaxRxCount below does the same for Rx.
     */
    public int getSmallestMaxTxCount(){
    	int smallestMaxTxCount = -1;
        int maxTx=-1;
        for(RFModel radio: getRFModels()){
            maxTx = radio.getMaxNumberOfTxPerLCG();
            if(maxTx!=-1){
            	smallestMaxTxCount = smallestMaxTxCount==-1 ? maxTx : Math.min(smallestMaxTxCount, maxTx);
            }
        }
        for(BBModel bb: getFSMBBModels()){
            maxTx = bb.getMaxNumberOfTxPerLCG();
            if(maxTx!=-1){
            	smallestMaxTxCount = smallestMaxTxCount==-1 ? maxTx : Math.min(smallestMaxTxCount, maxTx);
            }
        }
        return smallestMaxTxCount;
    }
    
    public int getSmallestMaxRxCount(){
        int smallestMaxRxCount = -1;
        int maxRx=-1;
        for(RFModel radio: getRFModels()){
            maxRx = radio.getMaxNumberOfRxPerLCG();
            if(maxRx!=-1){
                smallestMaxRxCount = smallestMaxRxCount==-1 ? maxRx : Math.min(smallestMaxRxCount, maxRx);
            }
        }
        for(BBModel bb: getFSMBBModels()){
            maxRx = bb.getMaxNumberOfRxPerLCG();
            if(maxRx!=-1){
                smallestMaxRxCount = smallestMaxRxCount==-1 ? maxRx : Math.min(smallestMaxRxCount, maxRx);
            }
        }
        return smallestMaxRxCount;
    }
    
	/**
	 * Takes the minimum max cell count over the FSMs, then the minimum of that and the smallest Tx
	 * count. FSMs with 6 and 12 cells and a Tx count of 4 give min(6, 4) = 4. With no FSMs the
	 * value stays -1, and min(-1, x) is -1 for any x ≥ -1.
	 */
	public int getSectorBasedCellCountPerGroup() {
		int txCountPerGroup = getSmallestMaxTxCount();
        int maxNumberofLCR = -1;
		for (BBModel bbModel : getFSMBBModels()) {
			if(maxNumberofLCR == -1){
				maxNumberofLCR = bbModel.getMaxCellCount();
				
			}else{
			    maxNumberofLCR = Math.min(maxNumberofLCR, bbModel.getMaxCellCount());
			}
		}
		return Math.min(maxNumberofLCR, txCountPerGroup);	
	}

	
	/**
	 * Sums the max cell counts of all same-technology modules and caps the sum at cells per group
	 * × group count. Two modules with 6 cells each, 4 cells per group and 4 groups give min(12,
	 * 16) = 12.
	 */
	public int getSectorBasedCellCountPerBTS() {
        int maxNumberofLCR = 0;
 		for (BBModel bbModel : getBBModels()) {
 		    maxNumberofLCR +=  bbModel.getMaxCellCount();
 		}
 		return Math.min(maxNumberofLCR, getSectorBasedCellCountPerGroup() * getSectorBasedMaxGroupCount());
	}

	
	/**
	 * Requires a master.
	 */
	public int getFrequencyBasedCellCountPerBTS() {
		return getMasterBBModel().getMaxCellCount();
	}
	
	
	/**
	 * Plain sum of each module's Rx per LCG; a module reporting -1 lowers the total by one.
	 */
	public int getSectorBasedRXCountPerBTS() {
		int maxNumberofRX = 0;
 		for (BBModel bbModel : getBBModels()) {
 		    maxNumberofRX +=  bbModel.getMaxNumberOfRxPerLCG();
 		}
 		return maxNumberofRX;
	}

	
    /**
     * Uses the sector based limit when that grouping is supported, otherwise the smallest Tx
     * count; the two methods below make the same choice.
     */
    public int getMaxAllowedCellCountPerGroup(){
       if(isSectorBasedGroupingSupported()){
           return getSectorBasedCellCountPerGroup();
       }else{
           return getSmallestMaxTxCount();
       }
    }
    
   public int getMaxAllowedCellCountPerBTS(){
	   if(isSectorBasedGroupingSupported()){
	           return getSectorBasedCellCountPerBTS();
	      }else{
	          return getFrequencyBasedCellCountPerBTS();
	    }
   }
    
   public int getMaxAllowedCellCountForMixedConfiguration(){
       if(isSectorBasedGroupingSupported()){
               return getSectorBasedCellCountPerBTS();
          }else{
              return getSmallestMaxTxCount();  
        }
   }
    
    /**
     * Each FSM adds its sector LCG maximum, or 2 when it reports -1, and the total is capped at 4;
     * three FSMs reporting -1 give 6, returned as 4.
     */
    public int getSectorBasedMaxGroupCount(){
 		int maxNumberofGroup = 0;
 		for (BBModel bbModel : getFSMBBModels()) {
 		    maxNumberofGroup +=  bbModel.getMaxNumberOfSectorLCG()==-1 ? 2 : bbModel.getMaxNumberOfSectorLCG();
 		}
 		return maxNumberofGroup >= 4 ? 4 : maxNumberofGroup;
    }

    /**
     * Counts one group per same-technology module.
     */
    public int getSectorBasedMinGroupCount(){
		return getBBModels().size();
    }

    /**
     * Max group count for frequency based grouping: 4 with flexible pooling and no single box,
     * 2 when BB pooling is allowed without MIMO cells on Rel1 radios and without mixed configurations,
     * otherwise 1.
     */
	public int getFrequencyBasedMaxGroupCount() {
		if (isFlexibleBoolingSupported() && !isConfigurationSingleBox()) {
			return 4;
		} else if (isBBPoolingAllowed() && !(hasMimoCells() && hasRel1RFWithoutExtension()) && !hasMixedConfigurations()) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * The larger of the sector based total (only when supported) and the frequency based total,
	 * each being group count × smallest Tx count. With 4 sector groups, 2 frequency groups and a
	 * Tx count of 4, max(16, 8) = 16; without sector support the value compared against is 0,
	 * giving 8.
	 */
	public int getMaxTxResourcesPerBTS() {
		int maxTxResource = 0;
		if (isSectorBasedGroupingSupported()) {
			maxTxResource = getSectorBasedMaxGroupCount() * getSmallestMaxTxCount();
		}
		maxTxResource = Math.max(maxTxResource, getFrequencyBasedMaxGroupCount() * getSmallestMaxTxCount());
		return maxTxResource;
	}
	
	public int getMaxRxResourcesPerBTS() {
		int maxRxResource = 0;
		if (isSectorBasedGroupingSupported()) {
			maxRxResource = getSectorBasedMaxGroupCount() * getSmallestMaxRxCount();
		}
		maxRxResource = Math.max(maxRxResource, getFrequencyBasedMaxGroupCount() * getSmallestMaxRxCount());
		return maxRxResource;
	}
	
    /**
     * Answers for the first non-extension module in list order; false when every module is an
     * extension or there are none.
     */
    public boolean isMasterSystemModuleReleaseBiggerOREqual3() {
        for (BBModel bb : getBBModels()) {
            if(!bb.isExtension()){
                return bb.isReleaseBiggerOREqual3();
            }
        }
        return false;
    }

/**
     * @return true if BB pooling is possible
     */
    public boolean isBBPoolingAllowed()
    {
        // && binds tighter than ||, so the last term means hasRel1RFWithoutExtension() and a
        // flexible master together. Any one of the five terms denies pooling, and several of them
        // need a master model.
        if (hasRel1BBWithoutExtension() || (!isMasterSystemModuleReleaseBiggerOREqual3() && hasSmallRel2BBWithoutExtensionWithRel1RF()) || StaticInfo.isLiteBTS() || isGroupingNotSupportedException() || hasRel1RFWithoutExtension() && getMasterBBModel().isFlexibleBbConfigurationSupported())
        {
            return false;
        }
        return true;
    }
    
    private boolean isGroupingNotSupportedException(){
		return !isSectorBasedGroupingSupported() && !isFrequencyBasedGroupingSupported();
	}

	
    public boolean hasRel4IndoorBBModel() {
        for (BBModel unit : getBBModels()) {
			if (unit.isRel4IndoorUnit()) {
            return true;
        }
		}
        return false;
    }
    
	public boolean hasRel3OutdoorBBModel() {
		for (BBModel unit : getBBModels()) {
			if (unit.isRel3OutdoorUnit()) {
				return true;
			}
		}
		return false;
	}
    
    /**
     * True only for exactly two such modules, not for two or more.
     */
    public boolean hasTwoUncommissionedRel4IndoorBBModel() {
        return getBBModels().stream()
        			.filter(bbModel -> bbModel.isRel4IndoorUnit() && !bbModel.isCommissioned())
        			.collect(Collectors.toList()).size() == 2;
    }
    
    /**
     * Requires a master; hasSmallRel2BBWithoutExtensionWithRel1RF below does too.
     */
    public boolean hasRel1BBWithoutExtension(){
        return getMasterBBModel().isRel1SystemModule() && !hasExtension();
    }         
    
    public boolean hasSmallRel2BBWithoutExtensionWithRel1RF(){
        return getMasterBBModel().isRel2SystemModule() && getMasterBBModel().getMaxSingalUnitCount()==1 &&  hasRel1RFWithoutExtension();
    }
    
    public boolean hasRel1RFWithoutExtension(){
        return hasRel1RFs() && !hasExtension();
    }
    
    public boolean areAllAntennasTxCapable(){
    	for(RFModel rf : getRFModels()){
    		if(!rf.areAllAntennasTxCapable()){
    			return false;
    		}
    	}
    	return true;
    }
    
    public boolean isHWNotSupportFrequencyBasedGrouping(){
    	return !isFrequencyBasedGroupingSupported();
    }
        
    public boolean hasMimoCells() {
        for (AbstractCellModel cell : getCells()) {
            if (cell.isMimoInUse()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Mixed configurations occurs when not all cell configurations are mixable to each other.
     * see Configuration#isMixable
     */
    public boolean hasMixedConfigurations(){
    	for(AbstractCellModel cellA : getCells()){
    		for(AbstractCellModel cellB : getCells()){
    			if(!cellA.equals(cellB)){
    				if(!cellA.getConfiguration().isMixable(cellB.getConfiguration(), getSiteModel())){
    					return true;
    				}
    			}
    		}
    	}
    	return false;
    }
    
	/**
	 * Searches the antennas and RET ports of every radio by commissioning name; the first match
	 * wins.
	 */
	public AntennaModel getAntennaModel(String antennaName) {
		for(RFModel rf : getRFModels()){
			for(AntennaModel antennaModel : rf.getAntennasAndRETPort()){
				if(antennaModel.getCommissioningName().equals(antennaName)){
					return antennaModel;
				}
			}
		}
				
		return null;
	}
	

	/**
	 * Always returns null in this class, as does the lookup below; subclasses can override both.
	 */
	public AntennaModel getAntennaModelByDistName(MRBTSBean mrbtsBean, String antennaDistName) {
		return null;
	}
	
	public AntennaModel getAntennaModelByDistNameAndPortId(String antennaDistName, int antPortId) {
		return null;
	}
    
    /**
     * A copy reads the editable site model under "HW_MODEL_KEY_COMMISSIONING"; an online model
     * reads the live one.
     */
    public AbstractSiteModel getSiteModel(){
        if(isCopy()){
            return myHwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        } else {
            return myHwService.getSiteModel(AbstractSiteModel.class);
        }
    }

    /**
     * Maps interface numbers 1 to 12 to their decimal text.
     */
    public enum RFIntefaceMap {
    	IFONE(1,"1"),
    	IFTWO(2,"2"),
    	IFTHREE(3,"3"),
    	IFFOUR(4,"4"),
    	IFFIVE(5,"5"),
    	IFSIX(6,"6"),
    	IFSEVEN(7,"7"),
    	IFEIGHT(8,"8"),
    	IFNINE(9,"9"),
    	IFTEN(10,"10"),
    	IFElEVEN(11,"11"),
    	IFTEW(12,"12");
    	
    	private int myKey;
    	private String myValue;
    	public int getKey() {return myKey;}
    	public String getValue() {return myValue;}
    	
    	RFIntefaceMap(int key, String value) {
    		this.myKey = key;
    		this.myValue = value;
    	}
    	
    	/**
    	 * Linear search over the constants; a key outside 1–12, such as 0 or 13, gives "".
    	 */
    	public static String getMappingValue(int key){
    		RFIntefaceMap[] maps = RFIntefaceMap.values();
    		for(RFIntefaceMap map : maps ){
    			if(key == map.getKey()){
    				return map.getValue();
    			}
    		}
    		return "";
    	}
    }
    
    /**
     * The TreeMap orders interface ids ascending, and within one id the radios keep getRFModels
     * order.
     */
    public Map<Integer, List<RFModel>> getInterfaceIdToRFModelsMap() {
		List<RFModel> rfModelList = getRFModels();
		Map<Integer, List<RFModel>> interfaceIdToRFModelsMap = new TreeMap<Integer, List<RFModel>>();
		for (RFModel rfModel : rfModelList) {
			int interfaceId = rfModel.getLinkMasterRP3Interface();
			if (interfaceIdToRFModelsMap.get(interfaceId) == null) {
				List<RFModel> list = new ArrayList<RFModel>();
				list.add(rfModel);
				interfaceIdToRFModelsMap.put(interfaceId, list);
			} else {
				List<RFModel> list = interfaceIdToRFModelsMap.get(interfaceId);
				list.add(rfModel);
			}

		}
		return interfaceIdToRFModelsMap;
	}
   
    /** The radios grouped by their position (dot-joined identifier). */
    protected Map<String, List<RFModel>> getRFModelsByPosition() {
        return getRFModels().stream().collect(Collectors.groupingBy(rf -> rf.getIdentifier(".")));
    }

    /**
     * Flags every radio in a group of two or more with the same dot-joined identifier as
     * duplicated and clears the flag on all others, so each call resets the marks. Two radios with
     * equal identifiers are both flagged and the method returns true.
     */
    public boolean checkMoreThan1RFModulesInSamePosition() {
        List<RFModel> allRadios = getRFModels();
        Map<String, List<RFModel>> identifyRFListMap = getRFModelsByPosition();
        Logger.getLogger(getClass()).debug("Radios Identifiers map:"+identifyRFListMap);
        List<RFModel> identifyDuplicatedRFs = identifyRFListMap.values().stream().filter(rfList -> rfList.size() > 1).flatMap(rfList -> rfList.stream()).collect(
                Collectors.toList());
        allRadios.forEach(rf -> rf.setIdentifierDuplicated(identifyDuplicatedRFs.contains(rf)));
        return !identifyDuplicatedRFs.isEmpty();
    }
    
	/**
	 * No duplicate check is made; the same model can be added twice.
	 */
	public void addEACModel(EACModel eacModel) {
		this.myEACModels.add(eacModel);
	}
	
	public boolean containsEACModel(EACModel eacModel) {
		if(myEACModels.contains(eacModel)){
			return true;
		} else{
			return false;
		}
		
	}
	
    /**
     * Returns the first ESM among all modules, other-technology ones included;
     * getRFSharingFSMXHWModel below returns the first 3G or LTE module the same way.
     */
    public BBModel getRFSharingESMXHWModel() {
        for (BBModel bbModel : myBaseBands) {
            if (bbModel.isESM()) {
                return bbModel;
            }
        }
        return null;
    }
    
    public BBModel getRFSharingFSMXHWModel() {
        for (BBModel bbModel : myBaseBands) {
            if (bbModel.is3GSystemModule() || bbModel.isLTESystemModule()) {
                return bbModel;
            }
        }
        return null;
    }
    
    
    
    public List<BBModel> getRel4IndoorBBModels() {
        return getBBModels().stream().filter(bbModel -> bbModel.isRel4IndoorUnit()).collect(Collectors.toList());
    }

    /**
     * True when more than one Rel4 indoor module is present.
     */
    public boolean isMultipleCoreInUse(){
    	return getRel4IndoorBBModels().size() > 1;
    }
    
    public boolean isTxRxPowerUpdateNeeded(){
		return !isFlexibleBoolingSupported();
	}
    

    /**
     * The type checks here read the set of configuration names of all cells. With no cells, every
     * "all" check is true and areCellsContainsBorGType is false.
     */
    public boolean areAllCellsBType(){
		for(String type : getCurrentConfigurationTypes()){
			if(!"B".equals(type)){
				return false;
			}
		}
		return true;
	}
    
    public boolean areAllCellsBorGType(){
		for(String type : getCurrentConfigurationTypes()){
			if(!"B".equals(type) && !"G".equals(type)){
				return false;
			}
		}
		return true;
	}
    
    public boolean areCellsContainsBorGType(){
		for(String type : getCurrentConfigurationTypes()){
			if("B".equals(type) || "G".equals(type)){
				return true;
			}
		}
		return false;
	}

    
    public boolean areAllCellsAOrFType(){
		for(String type : getCurrentConfigurationTypes()){
			if(!"A".equals(type) && !"F".equals(type)){
				return false;
			}
		}
		return true;
	}
    
    public boolean areAllCellsBOrFType(){
		for(String type : getCurrentConfigurationTypes()){
			if(!"B".equals(type) && !"F".equals(type)){
				return false;
			}
		}
		return true;
	}
    
    public boolean areAllCellsBOrFOrGType(){
		for(String type : getCurrentConfigurationTypes()){
			if(!"B".equals(type) && !"F".equals(type) && !"G".equals(type)){
				return false;
			}
		}
		return true;
	}
    
    public boolean areAllCellsAType(){
		for(String type : getCurrentConfigurationTypes()){
			if(!"A".equals(type)){
				return false;
			}
		}
		return true;
	}

	public boolean areAllCellsBOrFOrEmptyType(){
		for(String type : getCurrentConfigurationTypes()){
			if(!"B".equals(type) && !"F".equals(type) && !"Empty".equals(type)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The set holds each configuration name once, however many cells use it.
	 */
	private Set<String> getCurrentConfigurationTypes(){
		Set<String> confs = new HashSet<String>();
		for(AbstractCellModel cell : getCells()){
			confs.add(cell.getConfiguration().getName());
		}
			
		return confs;
	}
    
    /**
     * Requires a master; true for a non-flexible master with a flexible extension.
     */
    public boolean isMIMOExceptionConfiguration(){
		if(!getMasterBBModel().isFlexibleBbConfigurationSupported() &&
		hasExtension() && getExtensionBBModel().isFlexibleBbConfigurationSupported()){
			return true;
		}else{
			return false;
		}
	}

    /**
     * Radios that exist and are in a chain, in getRFModels order.
     */
    public Set<RFModel> getChainedRadios() {
        Set<RFModel> radios = new LinkedHashSet<RFModel>();
        for (RFModel radio : getRFModels()){
            if(radio.exists() && radio.isInChain()){
                radios.add(radio);
            }
        }
        return radios;
    }
    
    public boolean isRIMAvailable() {
    	boolean isRIMRadioExist = false;
    	for (RFModel radio: getRFModels()){
    		if(radio.isRepeaterInterfaceModule()){
    			isRIMRadioExist = true;
    			break;
    		}
    	}
    	return isRIMRadioExist;
    }

    public boolean isRIMExistInChain() {
    	boolean isRIMRadioExistInChain = false;
    	for(RFModel radio: getRFModels()){
    		if(radio.isRepeaterInterfaceModule() && radio.isInChain()) {
    			isRIMRadioExistInChain = true;
    			break;
    		}
    	}
    	return isRIMRadioExistInChain;
    }
    
    /**
     * Radios with no used antennas.
     */
    public List<? extends RFModel> getNotUsedRadios(){
		List<RFModel> unUsedFRModels = new ArrayList<RFModel>();
		for(RFModel rf:getRFModels()){
			if(rf.getUsedAntennas().size()==0){
				unUsedFRModels.add(rf);
			}
		}
		return unUsedFRModels;
	}
    
    /**
     * True when exactly one of master and extension is Rel3 and the other is Rel2 but not Rel3;
     * false when either is missing.
     */
    public boolean isRel2withRel3(){
    	BBModel masterBBModel = getMasterBBModel();
    	BBModel extensionBBModel = getExtensionBBModel();
    	if(masterBBModel != null && extensionBBModel != null){
	    	return ((masterBBModel.isRel3SystemModule() && extensionBBModel.isRel2SystemModule() && !extensionBBModel.isRel3SystemModule()) ||
					(masterBBModel.isRel2SystemModule() && !masterBBModel.isRel3SystemModule() && extensionBBModel.isRel3SystemModule()));
    	}
    	
    	return false;
    }

    /**
     * Matches link master, FSP and link master RP3 interface, and returns the radios sorted.
     */
    public List<RFModel> getFSPRadiosInChain(int fsmNumber, int fspNumber, int fspLinkNumber)
    {
        List<RFModel> result = new ArrayList<RFModel>();
        for(RFModel rf : this.getRFModels())
        {
            if(fsmNumber == rf.getLinkMasterNumber() && fspNumber == rf.getFspNumber() && fspLinkNumber == rf.getLinkMasterRP3Interface())
            {
                result.add(rf);
            }
        }
        
        Collections.sort(result);
        return result;
    }
    
    /**
     * For every antenna of every cell, records each capture type that its radio supports. The
     * TreeMap orders antennas by natural order and the TreeSets keep the types sorted and unique,
     * so an antenna seen through several cells appears once.
     */
    public Map<AntennaModel, Set<String>> getRFSniffingSupportingAntennas(){
        Map<AntennaModel, Set<String>> antennas = new TreeMap<AntennaModel, Set<String>>();
        List<String> captureTypes = new ArrayList<String>();
        captureTypes.add("support.RfTest.RfScanning.RxCarrier");
        captureTypes.add("support.RfTest.RfScanning.RxCombined");
        captureTypes.add("support.RfTest.RfScanning.RxCombinedRaw");
        captureTypes.add("support.RfTest.RfScanning.TxFeedback");
        
        for (AbstractCellModel cell : getCells()){
            for (AntennaModel antenna : cell.getAntennas()){
                RFModel radio = antenna.getOwner();
                for (String captureType : captureTypes){
                    if (radio.isRFSniffingSupported(captureType)){
                        addAntennaToResult(antennas, antenna, captureType);
                    }
                }
            }
        }
        return antennas;
    }
    
    /**
     * Stricter than getRFSniffingSupportingAntennas: only cells with operational state 27 count,
     * and the antenna must be Rx-used in that cell.
     */
    public Map<AntennaModel, Set<String>> getRFSniffingCapableAntennas(){
        Map<AntennaModel, Set<String>> antennas = new TreeMap<AntennaModel, Set<String>>();
        List<String> captureTypes = new ArrayList<String>();
        captureTypes.add("support.RfTest.RfScanning.RxCarrier");
        captureTypes.add("support.RfTest.RfScanning.RxCombined");
        captureTypes.add("support.RfTest.RfScanning.RxCombinedRaw");
        captureTypes.add("support.RfTest.RfScanning.TxFeedback");
        
        for (AbstractCellModel cell : getCells()){
            if(cell.getOperationalState() == 27){
            for (AntennaModel antenna : cell.getAntennas()){
                RFModel radio = antenna.getOwner();
                for (String captureType : captureTypes){
                    if (radio.isRFSniffingSupported(captureType) && antenna.getRxTxUsage(cell).isRxUsed()){
                        if(antennas.get(antenna)==null){
                            antennas.put(antenna, new TreeSet<String>());
                            antennas.get(antenna).add(captureType);
                            }else{
                                antennas.get(antenna).add(captureType);
                            }
                        }
                    }
                }
            }
        }
        return antennas;
    }
    
    /**
     * Antennas that are Rx-used in some cell and whose radio supports desensitization, sorted,
     * each listed once.
     */
    public Set<AntennaModel> getRFDesensitizationCapableAntennas(){
        Set<AntennaModel> result = new TreeSet<AntennaModel>();
        for (AbstractCellModel cell : getCells()){
            for (AntennaModel antenna : cell.getAntennas()){
                RFModel radio = antenna.getOwner();
                if (radio.isRFDesenseSupported() && antenna.getRxTxUsage(cell).isRxUsed()){
                    result.add(antenna);
                }
            }
        }
        return result;
    }
    
    /**
     * These DTP capture type keys are checked against each antenna's radio.
     */
    public Map<AntennaModel, Set<String>> getDTPAntennaModels(){
        List<String> captureTypes = new ArrayList<String>();
        captureTypes.add("RfTest.Dtp.Freq1");
        captureTypes.add("RfTest.Dtp.Freq2");
        captureTypes.add("RfTest.Dtp.CalValueN");
        captureTypes.add("RfTest.Dtp.CalValueFine");
        Map<AntennaModel, Set<String>> result = getDTPAntennasWithSupport(captureTypes);
        return result;
    }
    
    /**
     * The DTP-capable antenna scan does not depend on the outer cell, so any one cell in
     * operational state 27 yields the full result and further such cells add nothing new; with no
     * such cell the map is empty.
     */
    private Map<AntennaModel, Set<String>> getDTPAntennasWithSupport(List<String> captureTypes) {
        Map<AntennaModel, Set<String>> result = new TreeMap<AntennaModel, Set<String>>();
        for(AbstractCellModel cell : getCells()){
            if(cell.getOperationalState() == 27){
                for (AntennaModel antenna : getRFDTPCapableAntennas()){
                    checkDTPRadioSupport(result, captureTypes, antenna);
                }
            }
        }
        return result;
    }
    
    /**
     * Antennas that are Rx-used in some cell and whose radio supports DTP antennas.
     */
    private Set<AntennaModel> getRFDTPCapableAntennas(){
        Set<AntennaModel> result = new TreeSet<AntennaModel>();
        for (AbstractCellModel cell : getCells()){
            for (AntennaModel antenna : cell.getAntennas()){
                RFModel radio = antenna.getOwner();
                if (radio.isDTPAntennaSupported() && antenna.getRxTxUsage(cell).isRxUsed()){
                    result.add(antenna);
                }
            }
        }
        return result;
    }

    private void checkDTPRadioSupport(Map<AntennaModel, Set<String>> result, List<String> captureTypes, AntennaModel antenna) {
        RFModel radio = antenna.getOwner();
        for (String captureType : captureTypes){
            if (radio.isRFDTPSupported(captureType)){
                addAntennaToResult(result, antenna, captureType);
            }
        }
    }
    
    /**
     * Creates the TreeSet for an antenna on first use, then adds the capture type.
     */
    private void addAntennaToResult(Map<AntennaModel, Set<String>> result, AntennaModel antenna, String captureType) {
        if(result.get(antenna)==null){
            result.put(antenna, new TreeSet<String>());
            result.get(antenna).add(captureType);
        }else{
            result.get(antenna).add(captureType);
        }
    }
    
    /**
     * Collects every distinct power value of the TX units under each radio's core RF model, in
     * ascending order. Radios without a core RF model or contained units are skipped by the
     * Optional chain.
     */
    public Set<Double> getTXPowerValues(){
    	final Set<Double> powers = new TreeSet<Double>();
    	
    	for(RFModel rf : getRFModels()){
    		Optional<List<Unit>> optionalContainedUnits = Optional.ofNullable(rf.getCoreRFModel())
    			.map(coreRFModel->coreRFModel.getCoreModel())
    			.map(coreModel->coreModel.getContainedUnits());
    		
    		optionalContainedUnits.ifPresent(containedUnits->addTXPowersValues(powers, containedUnits));
    		
    	}
    	
    	return powers;
    }


	/**
	 * Only units of type "TX" count; a temporary TXModel reads their power values.
	 */
	private void addTXPowersValues(final Set<Double> powers, List<Unit> containedUnits) {
		for(final Unit unit : containedUnits){
			if("TX".equals(unit.getUnitType())){
				TXModel txModel = new TXModel(unit);

				final double [] powerValues = txModel.getPowerValues();
				
				for(final double d :powerValues){
					final Double power = d;
					powers.add(power);
				}
			}
		}
	}
	
	/**
	 * Adds a buffered radio to the cabinet after the insertion delay,
	 * together with buffered ALDs whose related radios now exist.
	 */
	private class MyActionListener implements ActionListener
    {
        private int myUnitId;

        public MyActionListener(int unitId)
        {
            myUnitId = unitId;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // invokeLater runs the model change on the Swing event thread. A null entry means
            // childRemoved cancelled the radio. Once the radio is added, its contained units and
            // all cells are updated, and then the buffered ALDs tied to this radio are added.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Unit unit = rfInsertingMap.get(myUnitId);
                    if (unit != null) {
                        addUnit(unit, false, true);
                        UnitModel unitModel = getUnitModel(myUnitId);
                        unitModel.updateContainedUnits();
                        updateCellContents();
                        for (Unit aldUnit : myALDBufferList) {
                            int[] relatedRFIds = UnitHelper.getALDRelatedRFIds(aldUnit);
                            if (relatedRFIds != null && (oneRadioRelated(relatedRFIds) || twoRadioRelated(relatedRFIds))) {
                                addUnit(aldUnit, false, true);
                            }
                        }
                    }
                }
            });
        }

        /**
         * True when there is one related radio and it is this one.
         */
        private boolean oneRadioRelated(int[] relatedRFIds)
        {
            return relatedRFIds.length == 1 && relatedRFIds[0] == myUnitId;
        }

        /**
         * True when there are two related radios, this is one of them, and the other already has a
         * model. With ids [7, 9] and this radio being 7, it is true once radio 9 is modelled; &&
         * binds tighter than ||, which gives the two alternatives.
         */
        private boolean twoRadioRelated(int[] relatedRFIds)
        {
            return relatedRFIds.length == 2
                    && (myUnitId == relatedRFIds[0] && getRFModel(relatedRFIds[1]) != null
                    || myUnitId == relatedRFIds[1] && getRFModel(relatedRFIds[0]) != null);
        }
    }

	/**
	 * Watches a parked RM or RRH unit until it reports a radio type and a number above 0.
	 */
	private class RadioCandidateHandler extends ObjectChangeAdapter
    {

        public RadioCandidateHandler()
        {
        }
        
        public void objectChanged(BTSConfigObject obj)
        {
            if(obj instanceof Unit)
            {
                Unit unit = (Unit)obj;
                if(myRadioCandidates.contains(unit) && isRadioModel(unit.getUnitType()))
                {
                    // The unit leaves the candidate list and drops this listener before addUnit,
                    // so later changes to it do not add it again; the contains check above guards
                    // against the same thing.
                    if(unit.getNumber() > 0)
                    {
                        myRadioCandidates.remove(unit);
                        unit.removeObjectChangeListener(this);
                        addUnit(unit, false , true);
                    }
                }
            }
        }
    }
}
