package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.configuration.ConfigurationFactory;
import com.nokia.em.bts.common.hwmodel.licence.HWLicenceFactory;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.CellGroup;
import com.nokia.em.bts.coreasset.configuration.CellImpl;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.EACInput;
import com.nokia.em.bts.coreasset.configuration.EACOutput;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Model which represents the cabinet level of the module hierarchy. The cabinet holds the unit,
 * cell, cell group and EAC line models of the site.
 */
public class CabinetModel extends ObjectModel
{
    private Logger myLogger;

    protected Cabinet myCabinet;

    private List<CellModel> myCells;

    private List<CellGroupModel> myCellGroups;

    private List<RFModel> myRadios;

    private List<BBModel> myBaseBands;

    private List<TiltModel> myTilts;

    private List<MHAModel> myMHAs;

    private List<PassiveUnitModel> myPassiveUnits;

    private List<UnitModel> myFreeStandingUnits;

    private List<FEModel> myExternalFilters;

    private List<FAModel> mySameBandCombiners;

    private List<EACLineModel> myEACModels;

    private ConfigurationFactory myConfigurationFactory;

    private HWLicenceFactory myLicenceFactory;

    private BTSHwModelService myHwService;

    /** Added when new unit model is created. */
    public final static String PROPERTY_UNIT_CREATED = "unitCreated";

    /** Added when new air interface cell model is created. */
    public final static String PROPERTY_CELL_CREATED = "cellCreated";

    /** Added when new cell group model is created. */
    public final static String PROPERTY_CELLGROUP_CREATED = "cellGroupCreated";

    /** Added when unit model is destroyed. */
    public final static String PROPERTY_UNIT_DESTROYED = "unitDestroyed";

    /** Added when cell model is destroyed. */
    public final static String PROPERTY_CELL_DESTROYED = "cellDestroyed";

    /** Added when cell group model is destroyed. */
    public final static String PROPERTY_CELLGROUP_DESTROYED = "cellGroupDestroyed";
    
    /**
     * Create cabinet model.
     * @param cabinet Core model of the cabinet.
     */
    public CabinetModel(Cabinet cabinet)
    {
        super(cabinet.getCabinetType(), cabinet);        
        createContent(false);
    }

    /**
     * Create Copy type of cabinet.
     * @param cabinet Core model of the cabinet.
     * @param id Copy identifier passed to the base model.
     * @param site Site the cabinet is added to.
     * @param activeOnly Whether only active units are created.
     */
    protected CabinetModel(final Cabinet cabinet, final long id, final Site site, final boolean activeOnly)
    {
        super(cabinet.getCabinetType(), id, cabinet);
        // myCabinet is read here, so it must already be assigned when the base constructor
        // returns. The cabinet is attached to the site before its content is created, so the unit,
        // cell and cell group creation below can reach the site through the cabinet.
        site.addCabinet(myCabinet);
        createContent(activeOnly);
    }

    /**
     * Inits an empty model with local objects.
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#init(com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
     */
    @Override
    protected void init(final BTSConfigObject object)
    {
        myLogger = Logger.getLogger(this.getClass());
        // The capacities are only initial sizes. The lists grow as needed.
        myCells = new ArrayList<CellModel>(8);
        myCellGroups = new ArrayList<CellGroupModel>(4);
        myCabinet = (Cabinet) object;
        myCabinet.addObjectChangeListener(CoreUtils.spinOver(this));
        myRadios = new ArrayList<RFModel>(5);
        myBaseBands = new ArrayList<BBModel>(3);
        myMHAs = new ArrayList<MHAModel>();
        myTilts = new ArrayList<TiltModel>();
        myFreeStandingUnits = new ArrayList<UnitModel>(50);
        myPassiveUnits = new ArrayList<PassiveUnitModel>();
        myExternalFilters = new ArrayList<FEModel>(6);
        mySameBandCombiners = new ArrayList<FAModel>(6);
        // The HW service is looked up once per model and is later used to fire unit added, removed
        // and state change events.
        myHwService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    @Override
    public void addPropertyChangeListener(final PropertyChangeListener propertyChangelistener)
    {
        // The listener is registered for every cabinet property and for the base model, and
        // removePropertyChangeListener mirrors this exactly.
        addPropertyChangeListener(PROPERTY_UNIT_CREATED, propertyChangelistener);
        addPropertyChangeListener(PROPERTY_CELL_CREATED, propertyChangelistener);
        addPropertyChangeListener(PROPERTY_CELLGROUP_CREATED, propertyChangelistener);
        addPropertyChangeListener(PROPERTY_UNIT_DESTROYED, propertyChangelistener);
        addPropertyChangeListener(PROPERTY_CELL_DESTROYED, propertyChangelistener);
        addPropertyChangeListener(PROPERTY_CELLGROUP_DESTROYED, propertyChangelistener);
        super.addPropertyChangeListener(propertyChangelistener);
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#removePropertyChangeListener(java.beans.PropertyChangeListener)
     */
    @Override
    public void removePropertyChangeListener(final PropertyChangeListener propertyChangelistener)
    {
        removePropertyChangeListener(PROPERTY_UNIT_CREATED, propertyChangelistener);
        removePropertyChangeListener(PROPERTY_CELL_CREATED, propertyChangelistener);
        removePropertyChangeListener(PROPERTY_CELLGROUP_CREATED, propertyChangelistener);
        removePropertyChangeListener(PROPERTY_UNIT_DESTROYED, propertyChangelistener);
        removePropertyChangeListener(PROPERTY_CELL_DESTROYED, propertyChangelistener);
        removePropertyChangeListener(PROPERTY_CELLGROUP_DESTROYED, propertyChangelistener);
        super.removePropertyChangeListener(propertyChangelistener);
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#getId()
     */
    @Override
    public int getId()
    {
        return myCabinet.getId();
    }

    /**
     * Returns Serial number of the cabinet.
     * @return Serial number of the cabinet.
     */
    public String getSerialNo()
    {
        return myCabinet.getSerialNro();
    }

    /**
     * Creates content of the cabinet.
     * @param activeOnly Whether only active units are created. Cells, cell groups and EACs are
     *         created only when this is false.
     */
    protected void createContent(final boolean activeOnly)
    {
        // A copy stops following changes of the core cabinet. The listener added in init is
        // removed again, so childAdded and childRemoved are not called for copies.
        if (isCopy())
        {
            myCabinet.removeObjectChangeListener(CoreUtils.spinOver(this));
        }

        createUnits(activeOnly);
        if (!activeOnly)
        {
            createCells();
            createCellGroups();
            createEACs();
        }
        // The factories are created after the content, so overrides of the two factory methods can
        // already see units and cells. The base versions return null.
        myConfigurationFactory = createConfigurationFactory();
        myLicenceFactory = createHWLicenceFactory();
    }

    /**
     * Tells whether flexible mode commissioning conditions are fullfiled.
     * @return Whether flexible mode <b>commissioning</b> conditions are fullfiled.
     */
    public boolean isCommissioningAllowed()
    {
        List<BBModel> baseBandModelList = getExistingBBModels();
        // A single existing base band always allows commissioning. This also holds when that base
        // band is not the master.
        if (baseBandModelList.size() == 1)
        {
            return true;
        }
        else
        {
            for (BBModel bbModel : baseBandModelList)
            {
                // Commissioning is refused when a non-master base band lacks flexible BB support
                // while the master System module has it. Without a master the answer is true.
                if (!bbModel.isMaster())
                {
                    if (getMasterBBModel() != null
                            && !bbModel.isFlexibleBbConfigurationSupported()
                            && getMasterBBModel().isFlexibleBbConfigurationSupported())
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Method shall be used for checking if BB configuration is valid or invalid. 
     * If BB is fixed configuration then all the BB requirement for the tech bands of 
     * this configuration should also be of fixed configuration type.
     * @return Whether the BB configuration is valid.
     */
    public boolean isBBConfigurationValid()
    {
        BBModel masterBB = getMasterBBModel();
        if (masterBB == null)
        {
            return true;
        }
        // A missing attribute does not equal "FALSE", so the master counts as not fixed and the
        // configuration is valid. Only an explicit "FALSE" marks the master as fixed.
        if (!"FALSE".equalsIgnoreCase(masterBB.getCAModel()
                .getCustomAttributeValue("Supports.Fixed.Bb.Configuration")))
        {
            // Master BB is not of fixed configuration
            return true;
        }
        for (RFModel rf : getRFModels())
        {
            // With a fixed master, one radio not explicitly marked "FALSE" for flexible support is
            // enough for validity. With no radios the result is false.
            if (!"FALSE".equalsIgnoreCase(rf.getCAModel().getCustomAttributeValue(
                    "Supports.Flexible.Bb.Configuration")))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This method shall be used to find out the radios which shall cause BB not to be configured 
     * in case if the radio type is Flexible and BB is of Fixed type or viceversa.
     * @return List of radios not supporting flexible configuration when the master BB is fixed.
     */
    public List<RFModel> getInvalidRadios()
    {
        List<RFModel> invRaios = new ArrayList<RFModel>();
        BBModel masterBB = getMasterBBModel();
        if (masterBB == null)
        {
            return invRaios;
        }
        if (!"FALSE".equalsIgnoreCase(masterBB.getCAModel().getCustomAttributeValue(
                "Supports.Fixed.Bb.Configuration")))
        { // BB is not of fixed configuration
            return invRaios;
        }
        for (RFModel rfModel : getRFModels())
        {
            // Only radios explicitly marked "FALSE" are listed. A radio without the attribute is
            // not counted as invalid here, matching isBBConfigurationValid.
            if ("FALSE".equalsIgnoreCase(rfModel.getCAModel().getCustomAttributeValue(
                    "Supports.Flexible.Bb.Configuration")))
            {
                invRaios.add(rfModel);
            }
        }
        return invRaios;
    }

    /**
     * @return Returns the name of the cabinet for EM.
     */
    public String getNameForEm()
    {
        return myCabinet.getCustomAttributeValue("Name.For.EM");
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#getName()
     */
    @Override
    public String getName()
    {
        return getNameForEm();
    }

    /**
     * Removes the given unit from the configuration
     * @param unit the unit to delete
     */
    public void removeUnitModelFromDb(final UnitModel unit)
    {
        // The cabinet listens for "removeUnit" on the unit, so the model is dropped through
        // propertyChange once the unit reports its removal, not right after the database call.
        unit.addPropertyChangeListener("removeUnit", this);
        myCabinet.removeUnitFromDB(unit.getId());
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#getCoreModel()
     */
    @Override
    protected Cabinet getCoreModel()
    {
        return (Cabinet) super.getCoreModel();
    }

    protected HWLicenceFactory createHWLicenceFactory()
    {
        return null;
    }

    protected ConfigurationFactory createConfigurationFactory()
    {
        return null;
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#getCoreEditableModel()
     */
    @Override
    protected Cabinet getCoreEditableModel()
    {
        return myCabinet;
    }

    /**
     * Updates all relations of the cabinet object. e.g. cabinet contents.
     */
    protected void createRelations()
    {
        updateUnitContents();
        updateCellContents();
        updateCellGroupContents();
    }
    
    /**
     * Updates content of the cabinet model copy
     */
    protected void updateContent(){
        // Content updates apply only to copies, because they add and delete core units of this
        // cabinet.
        if (!isCopy()) {
    		throw new IllegalStateException("Content can be updated only for Copy cabinet");
    	}                
        // Obsolete models are deleted before missing ones are created, then contained units are
        // refreshed over the resulting set of models.
        deleteObsoleteUnitModels();
        createMissingModules();
        updateUnitContents();
    }

    protected void updateCellGroupContents()
    {
        for (CellGroupModel model : myCellGroups)
        {
            model.updateContent();
        }
    }

    /**
     * Gets unit model with the specified id or null if unit model does not exist.
     * @param unitId model id
     * @return unit model id
     */
    public UnitModel getUnitModel(final int unitId)
    {
        for (UnitModel unitModel : getUnitModels())
        {
            if (unitModel.getId() == unitId)
            {
                return unitModel;
            }
        }
        return null;
    }

    /**
     * Returns List of Tx Antennas used in the cabinet
     * @return a list of antenna models. Cannot be null.
     */
    public List<AntennaModel> getUsedTxAntennas()
    {
        List<AntennaModel> usedAntennas = new ArrayList<AntennaModel>();
        for (RFModel radio : getRFModels())
        {
            for (AntennaModel antenna : radio.getTxAntennas())
            {
                // Partially used antennas count as used.
                if (antenna.isUsed() || antenna.isPartiallyUsed())
                {
                    usedAntennas.add(antenna);
                }
            }
        }
        return usedAntennas;
    }

    /**
     * Returns List of Radios using Tx Antennas in the cell.
     * @return a list of radios. Cannot be null.
     */
    public Set<RFModel> getUsedRadios()
    {
        Set<RFModel> usedRadios = new HashSet<RFModel>();
        for (AntennaModel antenna : getUsedTxAntennas())
        {
            // The set removes duplicates when one radio owns several used antennas.
            usedRadios.add(antenna.getOwner());
        }

        return usedRadios;
    }

    /**
     * Gets factory used for LKF related information in this cabinet.
     * @return Related factory or null if HW licenses are not supported for this cabinet.
     */
    public HWLicenceFactory getHWLicenceFactory()
    {
        return myLicenceFactory;
    }

    /**
     * Gets factory used for configurations related information in this cabinet.
     * @return Related factory or null if configurations are not supported for this cabinet.
     */
    public ConfigurationFactory getConfigurationFactory()
    {
        return myConfigurationFactory;
    }

    /**
     * Returns list of the found passive unit models.
     * @return list of the found passive unit models.
     */
    public List<PassiveUnitModel> getPassiveUnitModels()
    {
        return new ArrayList<PassiveUnitModel>(myPassiveUnits);
    }

    /**
     * Returns list of the found free standing unit models.
     * @return list of the found free standing unit models.
     */
    public List<UnitModel> getFreeStandingUnitModels()
    {
        return new ArrayList<UnitModel>(myFreeStandingUnits);
    }

    /**
     * Gets model for free standing unit.
     * @param <T> Free standing unit model type
     * @param uinitType Unit type
     * @return Model of free standing unit or null if there is none.
     */
    @SuppressWarnings("unchecked")
    public <T extends UnitModel> T getFreeStandingUnitModel(final String uinitType)
    {
        for (UnitModel unit : getFreeStandingUnitModels())
        {
            if (unit.getType().equals(uinitType))
            {
                return (T)unit;
            }
        }
        return null;
    }

    /**
     * Gets models for free standing unit.
     * @param <T> Free standing unit model type
     * @param uinitType Unit type
     * @return Model of free standing unit
     */
    public <T extends UnitModel> List<T> getFreeStandingUnitModel(Class<T> clazz, final String uinitType)
    {
        List<T> foundUnits = new ArrayList<T>();
        for (UnitModel unit : getFreeStandingUnitModels())
        {
            if (unit.getType().equals(uinitType))
            {
                foundUnits.add((T)unit);
            }
        }
        return foundUnits;
    }

    /**
     * Gets available model for GPS unit.
     * @return Model of GPS unit or null if there is none.
     */
    public GPSModel getGPSModel()
    {
        // A GPS unit is matched by type only, and the first one found is returned.
        List<GPSModel> models = getFreeStandingUnitModel(GPSModel.class, HWConstants.GPS);
        
        if (models.size() < 1)
        {
            return null;
        }
        return models.get(0);
    }
    
    /**
     * Gets list of available satellite vehicle models. Satellite vehicle models are only returned if
     * their state is detected.
     * @return List of detected satellite vehicle models. Cannot be null.
     */
    public List<SatelliteVehicleModel> getSatelliteVehicleModels()
    {
        List<SatelliteVehicleModel> models = new ArrayList<SatelliteVehicleModel>();
        for (UnitModel unit : getFreeStandingUnitModels())
        {
            // Satellite vehicles are returned only when their SW state text is exactly the
            // detected text.
            if (HWConstants.SV.equals(unit.getType()) 
                    && HWConstants.DETECTED.equals(unit.getSWStateText()))
            {
                models.add((SatelliteVehicleModel)unit);
            }
        }
        return models;
    }
    
    /**
     * Returns Radio model with the specified id.
     * @param id Id of the radio.
     * @return Radio model or null if model with given id cannot be found.
     */
    public RFModel getRFModel(final int id)
    {
        for (RFModel radio : getRFModels())
        {
            if (radio.getId() == id)
            {
                return radio;
            }
        }
        return null;
    }

    /**
     * Returns list of the radios which are attached to the given link chain.
     * @param linkChain chain id
     * @return list of the radios which are attached to the given <code>linkChain</code>
     */
    public List<RFModel> getRadiosInChain(final int linkChain)
    {
        List<RFModel> radios = new ArrayList<RFModel>();
        for (RFModel radio : getRFModels())
        {
            if (linkChain == radio.getLinkMasterRP3Interface())
            {
                radios.add(radio);
            }
        }
        return radios;
    }

    /**
     * Returns Base band model with the specified id.
     * @param id Id of the base band.
     * @return Base band model or null if model with given id cannot be found.
     */
    public BBModel getBBModel(final int id)
    {
        for (BBModel base : getBBModels())
        {
            if (base.getId() == id)
            {
                return base;
            }
        }
        return null;
    }

    /**
     * Returns the master base band which is a System module.
     * @return master System module base band model or null if there is none
     */
    public BBModel getMasterBBModel()
    {
        for (BBModel bbModel : getBBModels())
        {
            // The master must also be of System type, so a master GERAN system module is never
            // returned here.
            if (bbModel.isMaster() && bbModel.getType().equals(HWConstants.SYSTEM))
            {
                return bbModel;
            }
        }
        return null;
    }

    /**
     * Returns extension BB module or null if there is none.
     * @return extension base band model or null
     */
    public BBModel getExtensionBBModel()
    {
        for (BBModel bbModel : getBBModels())
        {
            // The first non-master in sorted order is returned, whatever its type.
            if (!bbModel.isMaster())
            {
                return bbModel;
            }
        }
        return null;
    }

    /**
     * Returns Tilt model with the specified id.
     * @param id Id of the tilt.
     * @return Tilt model or null if model with given id cannot be found.
     */
    public TiltModel getTiltModel(final int id)
    {
        for (TiltModel tilt : getTiltModels())
        {
            if (tilt.getId() == id)
            {
                return tilt;
            }
        }
        return null;
    }

    /**
     * Returns a unique set of build keys required to update the cabinet.
     * @return Set containing build keys.
     */
    public Set<String> getSwUpdateBuildKeys()
    {
        Set<String> keys = new HashSet<String>();
        for (Unit unit : myCabinet.getUnits())
        {
            String key = unit.getCustomAttributeValue("HW.resource.build.key");
            // A unit with no build key, or with "Unknown", contributes its unit type instead, so
            // every unit adds exactly one entry. Duplicates collapse in the set.
            if (key != null && !key.equals("Unknown"))
            {
                keys.add(key);
            }
            else
            {
                keys.add(unit.getUnitType());
            }
        }

        return keys;
    }

    /**
     * Returns MHA model with the specified id.
     * @param id Id of the MHA.
     * @return MHA model or null if model with given id cannot be found.
     */
    public MHAModel getMHAModel(final int id)
    {
        for (MHAModel mha : getMHAModels())
        {
            if (mha.getId() == id)
            {
                return mha;
            }
        }
        return null;
    }

    /**
     * Returns Air interface cell model with the specified id.
     * @param id Id of the cell.
     * @return Air interface cell model or null if object with given id cannot be found.
     */
    public CellModel getCellModel(final int id)
    {
        for (CellModel cell : getCells())
        {
            if (cell.getCellId() == id)
            {
                return cell;
            }
        }
        return null;
    }

    /**
     * Creates unit models from given core unit and adds them into this cabinet. Unit models are created
     * only if given unit type is supported in the method. For normal operations an event is fired to
     * listeners after unit added into cabinet.
     * @see #createFreeStandingUnitModel(Unit)
     * @see #createRFUnit(Unit, boolean)
     * @see #createBBUnit(Unit, boolean)
     * @see #createTiltUnit(Unit, boolean)
     * @see #createRASUnit(Unit, boolean)
     * @see #createExternalFilter(Unit, boolean)
     * @see #createSameBandCombiner(Unit, boolean)
     * @see #createPassiveUnit(Unit, boolean)
     * @see #createMHAUnit(Unit, boolean)
     * @see #informUnitCreation(Unit, boolean, UnitModel)
     * @param unit core unit
     * @param activeOnly Add only active modules
     * @param fireOperationalEvent Whether unit creation event shall be fired to the HW service.
     */
    public void addUnit(Unit unit, boolean activeOnly, boolean fireOperationalEvent)
    {
        UnitModel model = null;

        // The empty check guards the contains call, so an empty unit type never matches the radio
        // type collection.
        if (!unit.getUnitType().isEmpty() && HWConstants.RADIO.contains(unit.getUnitType()))
        {
            model = createRFUnit(unit, isCopy());
            myRadios.add((RFModel)model);
            // Radios are kept sorted after every insertion, so getRFModels returns them in their
            // natural order.
            Collections.sort(myRadios);
        }
        else if (unit.getUnitType().equals(HWConstants.SYSTEM)
            || unit.getUnitType().equals(HWConstants.GERANSYSTEM))
        {
            model = createBBUnit(unit, isCopy());
            myBaseBands.add((BBModel)model);
            // Base bands are kept sorted, which getBBModels and getExistingBBModels rely on for
            // their sorted result.
            Collections.sort(myBaseBands);
        }
        else if (unit.getUnitType().equals(HWConstants.TILT))
        {
            // Skip tilts marked inactive when only active units are requested; a copy takes
            // only units in SW state 39.
            if ((activeOnly && "FALSE".equalsIgnoreCase(unit
                .getCustomAttributeValue("activeUnit")))
                || isCopy() && unit.getSWState() != 39)
            {
                return;
            }
            model = createTiltUnit(unit, isCopy());
            myTilts.add((TiltModel)model);
        }
        else if (unit.getUnitType().equals(HWConstants.RAS))
        {
            if (isCopy() && unit.getSWState() != 39)
            {
                return;
            }
            model = createRASUnit(unit, isCopy());
            myTilts.add((TiltModel)model);
        }
        else if (unit.getUnitType().equals(HWConstants.MHA))
        {
            // Skip MHAs not marked active when only active units are requested; a copy takes
            // only units in SW state 39.
            if ((activeOnly && !"TRUE".equalsIgnoreCase(unit
                .getCustomAttributeValue("activeUnit")))
                || isCopy() && unit.getSWState() != 39)
            {
                return;
            }
            model = createMHAUnit(unit, isCopy());
            myMHAs.add((MHAModel)model);
        }
        else
        {
            // The passive check comes before the external filter, combiner and free standing
            // checks. Any unit carrying "PassiveHWResourceName" becomes a passive unit whatever
            // its type, unless it was already taken as radio, System, tilt, RAS or MHA above.
            String passiveHWResourceName = unit.getCustomAttributeValue("PassiveHWResourceName");
            if (passiveHWResourceName != null)
            {
                model = createPassiveUnit(unit, isCopy());
                myPassiveUnits.add((PassiveUnitModel)model);
            }
            else if (unit.getUnitType().equals(HWConstants.EXTERNAL_FILTER))
            {
                // External filter and same band combiner models are never assigned to model, so
                // informUnitCreation does nothing for them: no log, no core addition in copy mode,
                // no HW service event and no PROPERTY_UNIT_CREATED.
                FEModel unitModel = createExternalFilter(unit, isCopy());
                myExternalFilters.add(unitModel);
            }
            else if (unit.getUnitType().equals(HWConstants.SAME_BAND_COMBINER))
            {
                FAModel unitModel = createSameBandCombiner(unit, isCopy());
                mySameBandCombiners.add(unitModel);
            }
            else 
            {
                model = createFreeStandingUnitModel(unit);
                if (model != null)
                {
                    myLogger.debug(getCreationInfo() + model.toString() + " created");
                    myFreeStandingUnits.add(model);
                }
            }
        }

        // Inform about model creation to cabinet & its listeners.
        informUnitCreation(unit, fireOperationalEvent, model);
    }

    /**
     * Informs about unit model creation. In copy mode the core unit is added to the cabinet if
     * missing; otherwise an event is sent to the HW service for main modules when requested.
     * @param unit core unit
     * @param fireOperationalEvent Whether unit creation event shall be fired to the HW service.
     * @param model Created unit model.
     */
    private void informUnitCreation(Unit unit, boolean fireOperationalEvent, UnitModel model)
    {
        // Send notification
        if (model != null)
        {
            // Add unit to cabinet, post event to HW service and send aggregate notification
            myLogger.debug(getCreationInfo() + model.toString() + " added into cabinet");
            // In copy mode the core unit is added only if the cabinet core does not already hold
            // it, so the copy creation loop does not add the same unit twice. Outside copy mode
            // nothing is added to the core and the event goes to the HW service only for main
            // modules when requested.
            if (isCopy() && !myCabinet.getUnits().contains(unit))
            {
                myCabinet.addUnit(model.getCoreEditableModel());
            }
            else if (!isCopy() && fireOperationalEvent && isMainModule(model))
            {
                StaticInfo.addEvent("UnitAdded_Event", model.getUIName());
                myHwService.fireUnitAdded(model);
            }

            // Listeners of this cabinet are told about every created model, in copy mode too and
            // also when fireOperationalEvent is false.
            firePropertyChange(PROPERTY_UNIT_CREATED, NULL_OBJECT, model);
        }        
    }

    /**
     * Creates free standing unit models of certain type
     * @param unit Core unit
     * @return Free standing unit model
     */
    protected UnitModel createFreeStandingUnitModel(Unit unit)
    {
        if (unit.getUnitType().equals(HWConstants.SYSTEM_POWER))
        {
            // Copy models get the copy time stamp, while normal models are built directly from the
            // core unit.
            return isCopy() ? new BBPowerModel(unit, myTimeStamp) : new BBPowerModel(unit);
        }
        if (unit.getUnitType().equals(HWConstants.GPS))
        {
            return isCopy() ? new GPSModel(unit, myTimeStamp) : new GPSModel(unit);
        }
        if (unit.getUnitType().equals(HWConstants.SV))
        {
            return isCopy() ? new SatelliteVehicleModel(unit, myTimeStamp) : new SatelliteVehicleModel(unit);
        }
        return null;
    }

    /**
     * Creates model suitable for Radio Frequency.
     * @param unit : unit.
     * @param copy : is copy.
     * @return RFModel Model which represents Radio Frequency.
     */
    protected RFModel createRFUnit(final Unit unit, final boolean copy)
    {
        return (copy ? new RFModel(unit, myTimeStamp) : new RFModel(unit));
    }

    /**
     * Creates model suitable for Base Band.
     * @param unit : unit.
     * @param copy : is copy.
     * @return BBModel Model which represents Base Band.
     */
    protected BBModel createBBUnit(final Unit unit, boolean copy)
    {
        return (copy ? new BBModel(unit, myTimeStamp) : new BBModel(unit));
    }

    /**
     * Creates model suitable for TiltModel.
     * @param unit : unit.
     * @param copy : is copy.
     * @return TiltModel Model which represents Tilt.
     */
    public TiltModel createTiltUnit(final Unit unit, boolean copy)
    {
        return (copy ? new TiltModel(unit, myTimeStamp) : new TiltModel(unit));
    }

    /**
     * Creates model suitable for RASModel.
     * @param unit : unit.
     * @param copy : is copy.
     * @return RASModel Model which represents RAS.
     */
    public RASModel createRASUnit(final Unit unit, boolean copy)
    {
        return (copy ? new RASModel(unit, myTimeStamp) : new RASModel(unit));
    }

    /**
     * Creates model suitable for External Filter.
     * @param unit : unit.
     * @param copy : is copy.
     * @return FEModel Model which represents External Filter.
     */
    protected FEModel createExternalFilter(final Unit unit, boolean copy)
    {
        FEModel externalFilter = (copy ? new FEModel(unit, myTimeStamp) : new FEModel(unit));
        // Filter models enable their events at creation, which no other unit model does here.
        externalFilter.enableEvents();
        return externalFilter;
    }

    /**
     * Creates model suitable for Same Band Combiner.
     * @param unit : unit.
     * @param copy : is copy.
     * @return FAModel Model which represents Same Band Combiner.
     */
    protected FAModel createSameBandCombiner(final Unit unit, boolean copy)
    {
        return (copy ? new FAModel(unit, myTimeStamp) : new FAModel(unit));
    }

    /**
     * Creates model suitable for Passive Unit.
     * @param unit : unit.
     * @param copy : is copy.
     * @return PassiveUnitModel Model which represents Passive.
     */
    protected PassiveUnitModel createPassiveUnit(final Unit unit, boolean copy)
    {
        return (copy ? new PassiveUnitModel(unit, myTimeStamp) : new PassiveUnitModel(unit));
    }

    /**
     * Creates model suitable for MHA.
     * @param unit : unit.
     * @param copy : is copy.
     * @return MHAModel Model which represents MHA.
     */
    public MHAModel createMHAUnit(final Unit unit, boolean copy)
    {
        return (copy ? new MHAModel(unit, myTimeStamp) : new MHAModel(unit));
    }

    /**
     * Returns all radio models .
     * @return list of Radio elements. Cannot be null.
     */
    public List<RFModel> getRFModels()
    {
        return new ArrayList<RFModel>(myRadios);
    }

    /**
     * Checks for chained modules.
     * @return Whether there is any chained RF or Base band modules. 
     */
    public boolean isChained()
    {
        // This always returns false.
        return false;
    }

    /**
     * Indicates whether cabinet has chained master bbs or not
     * @return whether cabinet has chained master bbs or not
     */
    public boolean hasChainedMasterBB()
    {
        for (BBModel bb : getBBModels())
        {
            if (bb.isMaster() && bb.isChainingSupported())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Indicates whether cabinet contains radios able to support chaining or not
     * @return whether cabinet contains radios able to support chaining or not
     */
    public boolean hasChainedRF()
    {
        for (RFModel rf : getRFModels())
        {
            if (rf.isChainingSupported())
            {
                // cabinet contains radio(s) which supports chaining
                return true;
            }
        }
        return false;
    }

    /**
     * Returns all existing(configured) Base band models.
     * @return Sorted list of <code>BBModel</code> elements. Cannot be null.
     */
    public List<BBModel> getExistingBBModels()
    {
        List<BBModel> baseBands = new ArrayList<BBModel>();
        for (BBModel baseBand : myBaseBands)
        {
            if (baseBand.exists())
            {
                baseBands.add(baseBand);
            }
        }
        return baseBands;
    }

    /**
     * Returns all Base band models.
     * @return Sorted list of <code>BBModel</code> elements. Cannot be null.
     */
    public List<BBModel> getBBModels()
    {
        return new ArrayList<BBModel>(myBaseBands);
    }

    /**
     * Returns all Tilt/RAS models.
     * @return list of Tilt models. Cannot be null.
     */
    public List<TiltModel> getTiltModels()
    {
        // Mask 1 | 2 is 3, which selects every tilt whose unit type has bit 1 or bit 2 set.
        return getTiltModels(1 | 2);
    }

    /**
     * Returns all active Tilt/RAS models.
     * @return list of Tilt models. Cannot be null.
     */
    public List<TiltModel> getActiveTiltModels()
    {
        return getActiveTiltModels(1 | 2);
    }

    /**
     * Returns Tilt/RAS models of active type and of given unit type.
     * @param unitTypeMask Bitmask which tells the unit types which shall be included in the result.
     * @return list of Tilt models. Cannot be null.
     */
    public List<TiltModel> getActiveTiltModels(int unitTypeMask)
    {
        List<TiltModel> activeTilts = new ArrayList<TiltModel>();
        List<TiltModel> tiltModels = getTiltModels(unitTypeMask);
        for (TiltModel tiltModel : tiltModels)
        {
            if (tiltModel.isActiveUnit())
            {
                activeTilts.add(tiltModel);
            }
        }
        return activeTilts;
    }

    /**
     * Returns Tilt/RAS models of given unit type.
     * @param unitTypeMask Bitmask which tells the unit types which shall be included in the result.
     * @return list of Tilt models. Cannot be null.
     */
    public List<TiltModel> getTiltModels(int unitTypeMask)
    {
        List<TiltModel> tilts = new ArrayList<TiltModel>();
        for (TiltModel tilt : myTilts)
        {
            // A tilt is included when any of its unit type bits is in the mask. A mask of 0
            // returns an empty list.
            if ((tilt.getUnitType() & unitTypeMask) != 0)
            {
                tilts.add(tilt);
            }
        }
        return tilts;
    }
    
    /**
     * Returns all MHA models.
     * @return list of MHA models. Cannot be null.
     */
    public List<MHAModel> getMHAModels()
    {
        return new ArrayList<MHAModel>(myMHAs);
    }
    
    /**
     * Returns all active (existing) mha models.
     * @return list of active MHA models. Cannot be null.
     */
    public List<MHAModel> getActiveMHAModels()
    {
        List<MHAModel> activeMHAs = new ArrayList<MHAModel>();
        List<MHAModel> mhaModels = getMHAModels();
                
        for (MHAModel mhaModel : mhaModels)
        {
            if (mhaModel.isActiveUnit())
            {
                activeMHAs.add(mhaModel);
            }
        }
        return activeMHAs;
    }
    
    /**
     * Returns all active (existing) mhas and tilts.
     * @return list of mha tilt models. Cannot be null.
     */
    public List<AntennaLineDeviceModel> getActiveMHAsAndTilts()
    {
        List<AntennaLineDeviceModel> devices = new ArrayList<AntennaLineDeviceModel>();
        devices.addAll(getActiveMHAModels());
        devices.addAll(getActiveTiltModels());
        return devices;
    }
    
 
    /**
     * Returns all mhas and tilts.
     * @return list of mha tilt models. Cannot be null.
     */
    public List<AntennaLineDeviceModel> getMHAsAndTilts()
    {
        List<AntennaLineDeviceModel> devices = new ArrayList<AntennaLineDeviceModel>();
        devices.addAll(getMHAModels());
        devices.addAll(getTiltModels());
        return devices;
    }
    
    /**
     * Returns all active Antenna Line Device Models . 
     * @return list of Antenna Line elements. Cannot be null.
     */
    public List<AntennaLineDeviceModel> getActiveAntennaLineDeviceModels()
    {
        List<AntennaLineDeviceModel> devices = new ArrayList<AntennaLineDeviceModel>();
        devices.addAll(getActiveMHAModels());
        devices.addAll(getActiveTiltModels());
        devices.addAll(getExternalFilters());
        devices.addAll(getSameBandCombiners());
        return devices;
    }
    
    /**
     * Returns list of inactive MHA models   
     * @return list of inactive mha models. Cannot be null.
     */
    public List<MHAModel> getPassiveMHAModels()
    {
        List<MHAModel> passiveMHAs = new ArrayList<MHAModel>();
        List<MHAModel> mhaModels = getMHAModels();
                
        for (MHAModel mhaModel : mhaModels)
        {
            if (!mhaModel.isActiveUnit())
            {
                passiveMHAs.add(mhaModel);
            }
        }
        return passiveMHAs;
    }

    /**
     * Returns the list of External Filter models
     * @return the list of External Filter models
     */
    public List<FEModel> getExternalFilters()
    {
        // Unlike the other getters, this returns the live list, so changes made by callers alter
        // the cabinet content.
        return myExternalFilters;
    } 
    
    /**
     * Returns the list of Same Band Combiner models
     * @return the list of Same Band Combiner models 
     */
    public List<FAModel> getSameBandCombiners()
    {
        // This also returns the live list.
        return mySameBandCombiners;
    }
    
    /**
     * Creates air interface cell models from complete set of the air interface cell cores.
     */
    private void createCells()
    {
        List<? extends Cell> cellCopies;
        if (isCopy())
        {
            // Cells and cell groups are taken from the whole site, not from this cabinet alone.
            cellCopies = getCoreModel().getSite().getCells();
        }
        else
        {
            cellCopies = myCabinet.getSite().getCells();
        }
        
        for (Iterator<? extends Cell> iterator = cellCopies.iterator(); iterator.hasNext();)
        {
            Cell cellCopy = iterator.next();
            addCell(cellCopy);
        }
    }

    /**
     * Creates cell group models from complete set of the cell group cores.
     */
    protected void createCellGroups()
    {
        List<? extends CellGroup> cellGroups;
        if (isCopy())
        {
            cellGroups = getCoreModel().getSite().getCellGroups();
        }
        else
        {
            cellGroups = myCabinet.getSite().getCellGroups();
        }
        for (Iterator<? extends CellGroup> iterator = cellGroups.iterator(); iterator.hasNext();)
        {
            CellGroup cellGroupCopy = iterator.next();
            addCellGroup(cellGroupCopy);
        }
    }

    /**
     * Creates model instance for EAC alarm line. Subclasses must override this function to replace model so
     * that inherited EACAlarmLineModel can be created.
     * @param eacInput core model of the EAC alarm line.
     * @return Created EAC alarm line model.
     */
    public EACAlarmLineModel createEACAlarmLineModel(EACInput eacInput)
    {
        return new EACAlarmLineModel(eacInput);
    }

    /**
     * Creates model instance for EAC control line. Subclasses must override this function to replace model so
     * that inherited EACControlLineModel can be created.
     * @param eacOutput core model of the EAC control line.
     * @return Created EAC control line model.
     */
    public EACControlLineModel createEACControlLineModel(EACOutput eacOutput)
    {
        return new EACControlLineModel(eacOutput);
    }

    /**
     * Creates EAC models for the cabinet.
     */
    public void createEACs()
    {
        myEACModels = new ArrayList<EACLineModel>();
        // Only input and output lines become models. Other objects in the site EAC list are
        // ignored but still count for the empty check below.
        List<?> eacs = this.getCoreModel().getSite().getEACs();

        for (Object object : eacs)
        {
            if (object instanceof EACInput)
            {
                EACAlarmLineModel model = createEACAlarmLineModel((EACInput)object);
                myEACModels.add(model);
            }
            else if (object instanceof EACOutput)
            {
                EACControlLineModel model = createEACControlLineModel((EACOutput)object);
                myEACModels.add(model);
            }
        }

        // The fetch result event depends only on whether the site reports any EACs, not on how
        // many models were created.
        if (eacs.isEmpty())
        {
            StaticInfo.addEvent("EACData_FecthFailed_Event", null, false);
            myLogger.debug("No EACs available in siteconf.");
        }
        else
        {
            myLogger.debug("EAC Lines created.");
            StaticInfo.addEvent("EACData_FetchSuccessful_Event", null, false);
        }
    }

    /**
     * @param model object to be checked
     * @return Whether the model is an MHA, tilt, RAS, radio or System module.
     */
    private boolean isMainModule(UnitModel model)
    {
        // GERAN system modules are not main modules, so adding or removing them never produces
        // unit added or removed events.
        if (model.getType().equals(HWConstants.MHA) || model.getType().equals(HWConstants.TILT)
                || model.getType().equals(HWConstants.RAS) || HWConstants.RADIO.contains(model.getType())
                || model.getType().equals(HWConstants.SYSTEM))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns flag whether flexible mode is supported or not.
     * @return Whether flexible mode is supported in this cabinet.
     */
    public boolean isFlexibleBoolingSupported()
    {
        // Every base band and every radio must support flexible BB configuration. With no base
        // bands and no radios the result is true.
        for (BBModel masterBB : getBBModels())
        {
            if (!masterBB.isFlexibleBbConfigurationSupported())
            {
                return false;
            }
        }
        for (RFModel radio : getRFModels())
        {
            if (!radio.isFlexibleBbConfigurationSupported())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Indicates whether cabinet contains any MIMO supported baseband module or not.
     * @return <code>true</code> if cabinet contains any MIMO supported baseband module else
     *         <code>false</code>
     */
    public boolean isMimoSupportedInBaseBands()
    {
        boolean isMimoSupported = false;

        for (BBModel bb : getBBModels())
        {
            if (bb.isMimoCapable())
            {
                isMimoSupported = true;
                break;
            }
        }
        return isMimoSupported;
    }

    /**
     * Tells whether frequency band based grouping is used: exactly two frequency band based radios
     * exist and they differ in flexible BB configuration support.
     * @return <code>true</code> if frequency band based grouping is used otherwise <code>false</code>
     */
    public boolean isFrequencyBandBasedGrouppingUsed()
    {
        Collection<RFModel> usedRadios = getFrequencyBandBasedRadios();
        // The size counts null values from getFrequencyBandBasedRadios, so two bands where one is
        // null pass this check and are then rejected by the null test below.
        if (usedRadios.size() == 2)
        {
            Iterator<RFModel> iterator = usedRadios.iterator();
            RFModel radio1 = iterator.next();
            RFModel radio2 = iterator.next();
            if (radio1 != null && radio2 != null)
            {
                if (radio1.isFlexibleBbConfigurationSupported() != radio2
                    .isFlexibleBbConfigurationSupported())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cabinet can contain BBs which indicates different maximum number of TX per group. This
     * returns minimum of those.
     * @return method returns -1 if none of the bbs indicates a value
     */
    public int getMaxNumberOfTxPerGroup()
    {
        // -1 means no value. The first base band's value seeds the result even when it is -1, and
        // a later -1 never replaces a real value. For example, base bands reporting -1, 6 and 4
        // give 6 after the second and 4 in the end. No base bands gives -1.
        int maxNumberOfTxPerGroup = -1;
        for (BBModel bb : getBBModels())
        {
            int tmp = bb.getMaxNumberOfTxPerLCG();
            if (maxNumberOfTxPerGroup == -1)
            {
                maxNumberOfTxPerGroup = tmp;
            }
            if (tmp != -1 && tmp < maxNumberOfTxPerGroup)
            {
                maxNumberOfTxPerGroup = tmp;
            }
        }
        return maxNumberOfTxPerGroup;
    }

    /**
     * Returns used radios grouped by frequency band. 
     * <p>
     * For each frequency band the first used radio is kept. If radios of the same band differ in
     * flexible BB configuration support, the value for that band is null.
     * </p>
     * @return Returns Used radio models.
     */
    public Collection<RFModel> getFrequencyBandBasedRadios()
    {
        // Map values may be null. A band maps to null once two used radios of that band differ in
        // flexible BB support, and the band never gets a radio again. For example, two 1800 band
        // radios, one flexible and one not, leave a single null value for that band.
        Map<Object, RFModel> frequencyBandToModel = new HashMap<Object, RFModel>();
        for (RFModel radio : getUsedRadios())
        {
            if (!frequencyBandToModel.containsKey(radio.getFrequencyBand()))
            {
                frequencyBandToModel.put(radio.getFrequencyBand(), radio);
            }
            else
            {
                RFModel alreadyUsedRadio = frequencyBandToModel.get(radio.getFrequencyBand());
                if (alreadyUsedRadio != null
                        && alreadyUsedRadio.isFlexibleBbConfigurationSupported() != radio
                                .isFlexibleBbConfigurationSupported())
                {
                    frequencyBandToModel.put(radio.getFrequencyBand(), null);
                }
            }
        }
        return frequencyBandToModel.values();
    }
    
    /**
     * Creates a cell group model from the given core cell group and adds it to this cabinet.
     * @param cellGroup core model of the cell group.
     */
    protected void addCellGroup(CellGroup cellGroup)
    {
        CellGroupModel cellGroupModel = createCellGroup(cellGroup, isCopy());
        addCellGroupModel(cellGroupModel);
    }

    /**
     * Creates model instance for cell group. Subclasses must override this function to replace model so
     * that inherited CellGroupModel can be created.
     * @param cellGroup core model of the cell group.
     * @param copy indication if the model is copy type.
     * @return Created cell group model.
     */
    public CellGroupModel createCellGroup(CellGroup cellGroup, boolean copy)
    {
        return copy ? new CellGroupModel(cellGroup, myTimeStamp) : new CellGroupModel(cellGroup);
    }
    
    /**
     * Creates unit models to this cabinet from given core units using addUnit.
     * @see #addUnit(Unit, boolean, boolean)
     */
    private void createUnits(boolean activeOnly)
    {
        // Create unit models from core
        List<? extends Unit> unitCopies;

        if (isCopy())
       {
           unitCopies = getCoreModel().getUnits();
       }
       else
       {
           unitCopies = myCabinet.getUnits();
       }
       
        // do not modify original unit list in DB
        for (Unit unitCopy : new ArrayList<Unit>(unitCopies))
        {
            // Units whose exist flag is false are skipped only for copies. Normal models are
            // created for them as well.
            if (!unitCopy.getExist() && isCopy()) // HW is missing
            {
                myLogger.debug(getCreationInfo() + unitCopy.getUnitType() + unitCopy.getVariant() 
                    + unitCopy.getNumber() + " was not added to cabinet because unit exits state is false ");
            }
            else
            {
                addUnit(unitCopy, activeOnly, false);
            }
        }
    }

    /**
     * Adds cell group model to the cabinet. In case of copy, the related core model is added also to the site level. Event is
     * fired for the cabinet listeners.
     * @param cellGroupModel model for adding
     */
    public void addCellGroupModel(CellGroupModel cellGroupModel)
    {
        // Add cell group to this cabinet and send notification
        if (myCellGroups.contains(cellGroupModel))
        {
            // Each model may be added only once. A duplicate throws instead of firing a second
            // created event.
            throw new IllegalArgumentException("CellGroup already exist in the cabinet ");
        }
        myCellGroups.add(cellGroupModel);
        if (isCopy())
        {
            // For a copy the core cell group is also added to the site, keeping the site content
            // in step with the copied cabinet.
            myCabinet.getSite().addCellGroup(cellGroupModel.getCoreEditableModel());
        }
        myLogger.debug(createLogString(getCreationInfo(), myCabinet.getCabinetType(), " cell group ", ""
            + cellGroupModel.getId(), " added"));
        firePropertyChange(PROPERTY_CELLGROUP_CREATED, NULL_OBJECT, cellGroupModel);
    }

    /**
     * Deletes given cell group from this cabinet and informs about cell model destruction to listeners. Cell group model is
     * destroyed.
     * @param cellGroupModel model for deleting
     */
    public void deleteCellGroupModel(CellGroupModel cellGroupModel)
    {
        myCellGroups.remove(cellGroupModel);
        // The model is removed from the list and destroyed before the event, so listeners receive
        // an already destroyed model as the old value.
        cellGroupModel.destroy();
        if (isCopy())
        {
            myCabinet.getSite().deleteCellGroup(cellGroupModel.getCoreEditableModel());
        }
        myLogger.debug(createLogString(getCreationInfo(), myCabinet.getCabinetType(), " cell group ", ""
            + cellGroupModel.getId(), " deleted"));
        firePropertyChange(PROPERTY_CELLGROUP_DESTROYED, cellGroupModel, NULL_OBJECT);
    }
    
    /**
     * Adds MHA model to this cabinet. Model is added into List which contains all MHA models.
     * @param mhaModel MHA model which will be added into this cabinet.
     */
    public void addMHAModel(MHAModel mhaModel)
    {
        // Add mha to this cabinet
        if (myMHAs.contains(mhaModel))
        {
            throw new IllegalArgumentException(" MHA is already created in the cabinet ");
        }

        // Inform model that it has been added to site and add it into this cabinet
        mhaModel.siteConstructed();
        myMHAs.add(mhaModel);
        // MHAs are kept sorted after each manual addition, as are tilts below.
        Collections.sort(myMHAs);

        if (isCopy())
        {
            myCabinet.addUnit(mhaModel.getCoreEditableModel());
        }

        firePropertyChange(PROPERTY_UNIT_CREATED, NULL_OBJECT, mhaModel);
    }

    /**
     * Adds Tilt model to this cabinet. Model is added into List which contains all Tilt models.
     * @param tiltModel Tilt model which will be added into this cabinet.
     */
    public void addTiltModel(TiltModel tiltModel)
    {
        // Add tilt to this cabinet
        if (myTilts.contains(tiltModel))
        {
            throw new IllegalArgumentException(" Tilt is already created in the cabinet ");
        }

        // Inform model that it has been added to site and add it into this cabinet
        tiltModel.siteConstructed();
        myTilts.add(tiltModel);
        Collections.sort(myTilts);

        if (isCopy())
        {
            myCabinet.addUnit(tiltModel.getCoreEditableModel());
        }

        firePropertyChange(PROPERTY_UNIT_CREATED, NULL_OBJECT, tiltModel);
    }

    /**
     * Creates an air interface cell model from given core air interface cell and adds the model
     * to this cabinet.
     * @param cellCopy core model of the air interface cell
     * @see #createCell(Cell, boolean)
     * @see #addCellModel(CellModel)
     */
    protected void addCell(Cell cellCopy)
    {
        CellModel cellModel = createCell(cellCopy, isCopy());
        addCellModel(cellModel);
    }

    /**
     * Adds an air interface cell model to this cabinet. In case of copy, the related core model is added
     * also to the site level. Event is fired for the cabinet listeners.
     * @param cellModel model of the air interface cell
     */
    public void addCellModel(CellModel cellModel)
    {
        // Add cell to this cabinet and send notification
        if (myCells.contains(cellModel))
        {
            // A cell model already in the cabinet is rejected, which also guards createCell(int)
            // through its hasCell check.
            throw new IllegalArgumentException(" Cell is already created in the cabinet ");
        }

        myCells.add(cellModel);

        if (isCopy())
        {
            myCabinet.getSite().addCell(cellModel.getCoreEditableModel());
        }
        myLogger.debug(createLogString(getCreationInfo(), myCabinet.getCabinetType(), " cell ", ""
            + cellModel.getCellId(), " added"));
        // Inform the listeners about model
        firePropertyChange(PROPERTY_CELL_CREATED, NULL_OBJECT, cellModel);
    }

    /**
     * Deletes given air interface cell from this cabinet and informs listeners. Cell model is
     * destroyed. In case of copy, the related core model is deleted also from the site level.
     * @param cellModel model of the air interface cell
     */
    public void deleteCellModel(CellModel cellModel)
    {
        myCells.remove(cellModel);
        cellModel.destroy();
        if (isCopy())
        {
            // For a copy the core cell is removed from the site as well. Outside copy mode the
            // site is left unchanged.
            myCabinet.getSite().deleteCell(cellModel.getCoreEditableModel());
        }
        firePropertyChange(PROPERTY_CELL_DESTROYED, cellModel, NULL_OBJECT);
        myLogger.debug(createLogString(getCreationInfo(), myCabinet.getCabinetType(), " cell ", ""
            + cellModel.getCellId(), " deleted"));
    }

    /**
     * Deletes given unit from this cabinet and informs about unit destruction to listeners. Unit model
     * is destroyed. In case of copy, related core model is deleted also from this cabinet's core model.
     * @param unitModel unit model which will be deleted.
     */
    public void deleteUnitModel(UnitModel unitModel)
    {
        // A null model is ignored, which lets childRemoved pass an unknown id straight through
        // getUnitModel.
        if (unitModel == null)
        {
            // invalid input  
            return;
        }
        // The branch order mirrors addUnit for the typed units, but here the type checks come
        // before the passive check. A unit of an unlisted type without "PassiveHWResourceName"
        // stays in no list.
        if (HWConstants.RADIO.contains(unitModel.getType()))
        {
            myRadios.remove(unitModel);
        }
        else if (unitModel.getType().equals(HWConstants.SYSTEM)
            || unitModel.getType().equals(HWConstants.GERANSYSTEM))
        {
            myBaseBands.remove(unitModel);
        }
        else if (unitModel.getType().equals(HWConstants.MHA))
        {
            myMHAs.remove(unitModel);
        }
        else if (unitModel.getType().equals(HWConstants.TILT)
            || unitModel.getType().equals(HWConstants.RAS))
        {
            myTilts.remove(unitModel);
        }
        else if (null != unitModel.getCoreModel().getCustomAttributeValue(
            "PassiveHWResourceName"))
        {
            myPassiveUnits.remove(unitModel);
        }
        else if (unitModel.getType().equals(HWConstants.EXTERNAL_FILTER))
        {
            myExternalFilters.remove(unitModel);
        }
        else if (unitModel.getType().equals(HWConstants.SAME_BAND_COMBINER))
        {
            mySameBandCombiners.remove(unitModel);
        }
        else if (unitModel.getType().equals(HWConstants.GPS) || unitModel.getType().equals(HWConstants.SV)
            || unitModel.getType().equals(HWConstants.SYSTEM_POWER))
        {
            myFreeStandingUnits.remove(unitModel);
        }
        
        // In copy mode the core unit is removed from the cabinet too. Outside copy mode the core
        // is left alone and only the HW service is told: a removal event for main modules, a state
        // change for others.
        if (isCopy())
        {
            myCabinet.deleteUnit(unitModel.getCoreEditableModel());
        }
        
        myLogger.debug(createLogString(getCreationInfo(), myCabinet.getCabinetType(), " unit ",
                "" + unitModel.getName(), " deleted"));
        if (!isCopy())
        {
            if (isMainModule(unitModel))
            {
                myHwService.fireUnitRemoved(unitModel);
                StaticInfo.addEvent("UnitRemoved_Event", unitModel.getName());
            }
            else
            {
                myHwService.fireHWStateChanged();
            }
        }
        // The destroyed event is fired before destroy so listeners still receive a live model as
        // the old value.
        firePropertyChange(PROPERTY_UNIT_DESTROYED, unitModel, NULL_OBJECT);
        unitModel.destroy();
    }

    /**
     * Creates an air interface cell model from given core air interface cell.
     * @param cell core model of the air interface cell
     * @param copy indication if the model is copy type
     * @return created air interface cell model
     */
    protected CellModel createCell(Cell cell, boolean copy)
    {
        return copy ? new CellModel(cell, myTimeStamp) : new CellModel(cell);
    }

    /**
     * Creates a new cell into the cabinet model. This operation is applicable only
     * for models of the type copy.
     * @param cellId New cell id.
     * @return New cell model.
     */
    public CellModel createCell(int cellId)
    {
        // New cells can be made only in copy mode. An id already present is rejected before any
        // core object is created.
        if (!isCopy())
        {
            throw new IllegalStateException("CellModel cannot create new cell in online mode");
        }
        else if (hasCell(cellId))
        {
            throw new IllegalArgumentException("Cell " + cellId + " already exist");
        }
        else
        {
            // A fresh core cell is created for the id and wrapped as a copy model. addCellModel
            // then also adds it to the site.
            final CellModel model = createCell(new CellImpl(cellId), true);
            addCellModel(model);
            return model;
        }
    }

    /**
     * Gets list of the air interface cell models contained in the cabinet.
     * @see com.nokia.em.bts.coreasset.configuration.Site#getCells()
     * @return List of air interface cell models.
     */
    public List< ? extends CellModel> getCells()
    {
        return new ArrayList<CellModel>(myCells);
    }

    /**
     * Gets list of the cell group models contained in the cabinet.
     * @see com.nokia.em.bts.coreasset.configuration.Site#getCellGroups()
     * @return List of cell group models.
     */
    public List<CellGroupModel> getCellGroups()
    {
        return new ArrayList<CellGroupModel>(myCellGroups);
    }

    public List<UnitModel> getUnitModels()
    {
        List<UnitModel> units = new ArrayList<UnitModel>();
        units.addAll(myMHAs);
        // The order is fixed: MHAs, tilts, radios, base bands, filters, combiners, passive units,
        // then free standing units. getUnitModel returns the first model with a matching id in
        // this order.
        units.addAll(myTilts);
        units.addAll(myRadios);
        units.addAll(myBaseBands);
        units.addAll(myExternalFilters);
        units.addAll(mySameBandCombiners);
        units.addAll(myPassiveUnits);
        units.addAll(myFreeStandingUnits);

        return units;
    }

    /**
     * Get List of Units of specified type.
     * @param unitType : unitType.
     * @return List of the found Unit Items.
     */
    public List<UnitModel> getUnitModels(String unitType)
    {
        List<UnitModel> units = new ArrayList<UnitModel>();

        if (HWConstants.RADIO.contains(unitType))
        {
            units.addAll(myRadios);
        }
        else if (unitType.equals(HWConstants.SYSTEM) || unitType.equals(HWConstants.GERANSYSTEM))
        {
            units.addAll(myBaseBands);
        }
        else if (unitType.equals(HWConstants.MHA))
        {
            units.addAll(myMHAs);
        }
        else if (unitType.equals(HWConstants.TILT) || unitType.equals(HWConstants.RAS))
        {
            for (TiltModel tilt : myTilts)
            {
                // Tilts and RAS units share one list, so they are filtered by their exact type.
                if (tilt.getType().equals(unitType))
                {
                    units.add(tilt);
                }
            }
        }
        else
        {
            // Any other type is searched only among free standing units, so passive units, filters
            // and combiners are never returned here.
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
     * Gets list of EAC line models contained in the cabinet.
     * @return List of EAC line models.
     */
    public List<EACLineModel> getEACLineModels()
    {
        // This is null until createEACs runs. Content created in active-only mode never calls it,
        // so such a cabinet returns null here.
        return myEACModels;
    }

    /**
     * Gets a list of the units supporting EACs as a map of its key to model.
     * @return Map of the EAC supporting units.
     */
    public Map<String, EACUnitModel> getUnitsSupportingEACs()
    {
        final Map<String, EACUnitModel> map = new HashMap<String, EACUnitModel>(4);

        // System module
        BBModel baseBand = getMasterBBModel();
        if (baseBand != null)
        {
            // Entries are keyed by commissioning name. A radio with the same name as the master or
            // as another radio replaces the earlier entry.
            map.put(baseBand.getCommissioningName(), baseBand);
        }

        // Radios
        RFModel rf;
        for (RFModel radio : getRFModels())
        {
            rf = radio;
            // Radios without any EAC inputs or outputs are left out. The master System module is
            // always included when present.
            if (rf.getNumberOfEACInputs() > 0 || rf.getNumberOfEACOutputs() > 0)
            {
                map.put(rf.getCommissioningName(), rf);
            }
        }

        return map;
    }

    /**
     * Returns true if cell with the specified id exists.
     * @param id Id of a cell.
     * @return True if id exists.
     */
    public boolean hasCell(int id)
    {
        for (CellModel cell : myCells)
        {
            if (cell.getCellId() == id)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates contents of the each air interface cell modules.
     */
    public void updateCellContents()
    {
        for (CellModel cell : getCells())
        {
            cell.updateContent();
        }
    }

    /**
     * Finds the unit model corresponding to the core.
     * @param models List of unit models to search.
     * @param coreUnit Core instance of the unit model.
     * @return True if existing model was found.
     */
    private boolean hasUnitModel(List< ? extends UnitModel> models, Unit coreUnit)
    {
        for (UnitModel model : models)
        {
            if (model.getId() == coreUnit.getId())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates missing modules based on differences between the core model and this structure.
     */
    private void createMissingModules()
    {
        if (!isCopy()) {
    		throw new IllegalStateException("Missing modules can only be added for Copy cabinet");
    	}
    	
    	List<? extends Unit> unitCopies;

        if (isCopy())
       {
           unitCopies = getCoreModel().getUnits();
       }
       else
       {
           unitCopies = myCabinet.getUnits();
       }
       
        // do not modify original unit list in DB
        for (Unit unitCopy : new ArrayList<Unit>(unitCopies))
        {
            if (HWConstants.RADIO.contains(unitCopy.getUnitType())
                || unitCopy.getUnitType().equals(HWConstants.SYSTEM)
                || unitCopy.getUnitType().equals(HWConstants.GERANSYSTEM)
                || unitCopy.getUnitType().equals(HWConstants.MHA))
            {
                // Only radios, System and GERAN system modules and MHAs are recreated. A model
                // counts as present when a model of the same type list has the same id. Missing
                // units are added in active-only mode without operational events.
                if(!hasUnitModel(getUnitModels(unitCopy.getUnitType()), unitCopy)){
                    addUnit(unitCopy, true, false);
                }                
            }
        }
    }

    /**
     * Deletes obsolete modules in this cabinet i.e. unit that has been deleted. This
     * applies only to the modules of type copy.
     */
    private void deleteObsoleteUnitModels()
    {
    	if (!isCopy()) {
    		throw new IllegalStateException("Obsolete units can be deleted only from Copy cabinet");
    	}
    	             
        // copy is needed because deleteUnitModel modifies the unit lists
        List<UnitModel> copyOfUnitModels = new ArrayList<UnitModel>(getUnitModels());        
        // The loop uses a snapshot because deleteUnitModel removes the model from the type lists.
        for (UnitModel unitModel : copyOfUnitModels){
        	// A unit model is obsolete when its editable core unit is no longer contained in the
        	// core cabinet's unit list.
        	if(!myCabinet.getUnits().contains(unitModel.getCoreEditableModel())){
        		deleteUnitModel(unitModel);
        	}
        }
    }

    /**
     * Updates contained units of all unit models and sorts MHA and tilt models.
     */
    private void updateUnitContents()
    {
        for (UnitModel unit : getUnitModels())
        {
            unit.updateContainedUnits();
        }
        
        // Sorting follows updateContainedUnits, so any ordering that depends on contained units is
        // applied to the updated content.
        Collections.sort(myMHAs);
        Collections.sort(myTilts);
    }

    /**
     * Child type 10 is a unit and child type 5 is a cell.
     */
    @Override
    public void childAdded(int childId, int childType)
    {
        Unit unit = null;
        switch (childType)
        {
        // Type 10 creates a unit model with operational events enabled, unlike the initial
        // creation loop.
        case 10:
            unit = myCabinet.getUnit(childId);
            addUnit(unit, false, true);
            break;
        case 5:
            // The cell is looked up on the site, not on the cabinet.
            Cell cell = myCabinet.getSite().getCell(childId);
            addCell(cell);
            break;
        default:
            break;
        }
    }

    /**
     * Child type 10 is a unit and child type 5 is a cell.
     */
    @Override
    public void childRemoved(int childId, int childType)
    {
        switch (childType)
        {
        case 10:
            // An unknown unit id gives null, which deleteUnitModel ignores.
            deleteUnitModel(getUnitModel(childId));
            break;
        case 5:
            CellModel cellModel = getCellModel(childId);
            // Only an existing cell model is destroyed.
            if (cellModel != null)
            {
                deleteCellModel(cellModel);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void objectRemoved()
    {
        // Removal uses the same CoreUtils.spinOver(this) wrapper as the registration in init.
        myCabinet.removeObjectChangeListener(CoreUtils.spinOver(this));
    }

    @Override
    protected void destroy()
    {
        // Core change listening stops first, so no child events arrive while contents are being
        // torn down.
        myCabinet.removeObjectChangeListener(CoreUtils.spinOver(this));
        for (CellModel cell : getCells())
        {
            cell.destroy();
            if (isCopy())
            {
                // In copy mode each core cell, unit and cell group is also removed from the site
                // or cabinet, so a destroyed copy leaves no traces in the copied core.
                myCabinet.getSite().deleteCell(cell.getCoreEditableModel());
            }
        }
        for (UnitModel unit : getUnitModels())
        {
            unit.destroy();
            if (isCopy())
            {
                myCabinet.deleteUnit(unit.getCoreEditableModel());
            }
        }
        for (CellGroupModel cellGroup : getCellGroups())
        {
            cellGroup.destroy();
            if (isCopy())
            {
                myCabinet.getSite().deleteCellGroup(cellGroup.getCoreEditableModel());
            }
        }
        
        // The lists are cleared after the loops so that the loops can still read them through
        // getCells, getUnitModels and getCellGroups.
        myCells.clear();
        
        myRadios.clear();
        myBaseBands.clear();
        myTilts.clear();
        myMHAs.clear();
        myCellGroups.clear();
        myFreeStandingUnits.clear();
        myExternalFilters.clear();
        mySameBandCombiners.clear();
        
        // The destroyed event is sent before the listeners are removed so that they still receive
        // it.
        firePropertyChange("objectDestroyed", this, NULL_OBJECT);
        removeAllPropertyListeners();
        if (isCopy())
        {
            // Only a copy destroys its core cabinet. A normal model leaves the core object to its
            // owner.
            myCabinet.destroy();
        }
        // After this, methods that use myCabinet fail with a NullPointerException, so the model
        // must not be used once destroyed.
        myCabinet = null;
    }

    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event)
    {
        // Only "removeUnit" events are handled here. The old value must be the unit model being
        // removed.
        if (event.getPropertyName().equals("removeUnit"))
        {
            UnitModel unitModel = (UnitModel)event.getOldValue();
            deleteUnitModel(unitModel);
        }
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#toString()
     */
    @Override
    public String toString()
    {
        StringBuilder output = new StringBuilder();
        output.append(getCreationInfo());
        output.append("\nUNITS:\n");
        for (UnitModel unit : getUnitModels())
        {
            // Contained unit copies are built once for the size test and again for the output.
            List unitCopies = new ArrayList();
            unit.createContainedUnitsCopy(unitCopies);
            output.append(unit.getName() + " (" + unit.getId() + ")");
            if (unitCopies.size() > 0)
            {
                output.append(" CONTAINED: ");
                List containedUnitCopies = new ArrayList();
                unit.createContainedUnitsCopy(containedUnitCopies);
                output.append(containedUnitCopies);
            }
            output.append("\n");
        }
        output.append("\nCELLS:\n");
        for (CellModel cell : getCells())
        {
            output.append(cell.getCellId());
            output.append(" with radio: ");
            if (cell.getRFModels().size() > 0)
            {
                output.append(cell.getRFModels());
                for (AntennaModel ant : cell.getAntennas())
                {
                    output.append(" (ANT" + ant.getNumber() + ")");
                }
            }
            output.append("\n");
        }
        output.append("\nCELL GROUPS:\n");
        for (CellGroupModel cellGroup : getCellGroups())
        {
            output.append(cellGroup.getId());
            output.append(" with cells: ");
            output.append(cellGroup.getCells());
            output.append(" with units: ");
            output.append(cellGroup.getUnits());
            output.append("\n");
        }
        return output.toString();
    }

    /**
     * Blocking is not supported for the cabinet.
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#isBlockingSupported()
     */
    @Override
    public boolean isBlockingSupported()
    {
        return false;
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#block(com.nokia.em.bts.coreasset.configuration.ChangeStateListener)
     */
    @Override
    public void block(ChangeStateListener listener)
    {
        throw new IllegalArgumentException("Block is not supported in CabinetModel");
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#unblock(com.nokia.em.bts.coreasset.configuration.ChangeStateListener)
     */
    @Override
    public void unblock(ChangeStateListener listener)
    {
        throw new IllegalArgumentException("Unblock is not supported in CabinetModel");
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#block(com.nokia.em.bts.coreasset.configuration.ChangeStateListener,
     *      int)
     */
    @Override
    public void block(ChangeStateListener listener, int priority)
    {
        throw new IllegalArgumentException("Block priority is not supported in CabinetModel");
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.ObjectModel#unblock(com.nokia.em.bts.coreasset.configuration.ChangeStateListener,
     *      int)
     */
    @Override
    public void unblock(ChangeStateListener listener, int priority)
    {
        throw new IllegalArgumentException("Unblock priority is not supported in CabinetModel");
    }

    /**
     * Tells whether cabinet contains any Rel1 RF modules
     * @return <code>true</code> if cabinet contains any Rel1 RF modules
     */
    public boolean containsRel1RFs()
    {
        for(RFModel rf : getRFModels())
        {
            // Only existing radios are considered. A Rel1 radio here is one without flexible BB
            // configuration support.
            if(rf.exists())
            {
                if(!rf.isFlexibleBbConfigurationSupported())
                {
                    return true;
                }
            }
        }
        return false;
    }
}
