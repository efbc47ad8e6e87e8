package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * APEQMBean class contains all the data needed to describe APEQM managed object
 * from lmtMO structure. Additionally it implements common methods for APEQMBean
 * access and manipulation. It also holds reference to its parent managed object
 * bean.
 */

public class APEQMBean extends ManagedObjectBean {

    /**
     * APEQM class name
     */
    public static final String APEQM_CLASS_NAME = "APEQM";
    
    /** A-SIM APEQM ID */
    public static final String APEQM_ID = "apeqmId";
    
    /** ALD Scanning Interval attribute name */
    public static final String ALD_SCANNING_INTERVAL = "aldScanningInterval";

    public String getALDScanningInterval() {
        // Stored and returned as a raw string parameter, with no parsing or range check.
        return getParameterValue(ALD_SCANNING_INTERVAL);
    }
    
    public void setALDScanningInterval(final String aldScanningInterval) {
        setParameterValue(ALD_SCANNING_INTERVAL, aldScanningInterval);
    }

    // Contains used ALDids
    private final Set<Integer> myUsedALDids = new HashSet<Integer>();

    /**
     * Public bean constructor.
     * 
     * @param mo
     *            Source managed object
     * @param id
     *            Bean ID
     */
    public APEQMBean(final RAMLManagedObject mo, final String id) {
        super(mo, id);
    }

    /**
     * Creates Child managed object bean based on managed object class.
     * 
     * @param mo
     *            Source managed object
     * @return Created bean
     */
    @Override
    public ManagedObjectBean createChildManagedObject(final RAMLManagedObject mo) {
        // Dispatch by managed object class. Each typed bean gets this APEQM as parent before it is
        // returned. Unlisted classes go to the base class.
        if ("CABINET".equals(mo.getMOClass())) {
            final CABINETBean cabinetBean = new CABINETBean(mo,
                                                            createId(mo.getDistName(), mo.getMOClass()));
            cabinetBean.setParent(this);
            return cabinetBean;
        } else if ("RMOD".equals(mo.getMOClass())) {
            final LTERMODBean rmodBean = new LTERMODBean(mo,
                                                     createId(mo.getDistName(), mo.getMOClass()));
            rmodBean.setParent(this);
            return rmodBean;
        } else if ("ASIRMOD".equals(mo.getMOClass())) {
            final ASiRMODBean rmodBean = new ASiRMODBean(mo,
                                                     createId(mo.getDistName(), mo.getMOClass()));
            rmodBean.setParent(this);
            return rmodBean;
        } else if ("PASSDEV".equals(mo.getMOClass())) {
            final PASSDEVBean passDevBean = new PASSDEVBean(mo,
                                                            createId(mo.getDistName(), mo.getMOClass()));
            passDevBean.setParent(this);
            return passDevBean;
        } else if ("ALD".equals(mo.getMOClass())) {
            final ALDBean ald = new ALDBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            ald.setParent(this);
            return ald;
        } else if ("SRCU".equals(mo.getMOClass())) {
            final SRCUBean srcuBean = new SRCUBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            srcuBean.setParent(this);
            return srcuBean;
        } else if (ANTMODBean.ANTMOD_CLASS_NAME.equals(mo.getMOClass())) {
            final ANTMODBean antModBean = new ANTMODBean(mo, createId(mo.getDistName(),
                                                                      mo.getMOClass()));
            antModBean.setParent(this);
            return antModBean;
        } else if ("FHS".equals(mo.getMOClass())) {
            final FHSBean fhsBean = new FHSBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            fhsBean.setParent(this);
            return fhsBean;
        } else if ("EAC_IN".equals(mo.getMOClass())) {
            final EACINBean eacinBean = new EACINBean(mo,
                                                createId(mo.getDistName(), mo.getMOClass()));
            eacinBean.setParent(this);
            return eacinBean;
        }

        return super.createChildManagedObject(mo);
    }
    
    /**
     * Get A-SIM RMODBean based on defined id
     * 
     * @param id
     *            - The bean ID.
     */
    public ASiRMODBean getASiRMODBeanById(final String id) {
        final List<ASiRMODBean> rmodBeans = getASIRmodBeans();
        final Optional<ASiRMODBean> opRMODBean = rmodBeans.stream()
            .filter(rmodBean->rmodBean.getId().equals(id)).findAny();
        // Null when no ASi RMOD has this id.
        return opRMODBean.orElse(null);
    }

    /**
     * Get LTE RMODBean based on defined id
     * 
     * @param id
     *            - The bean ID.
     */
    public LTERMODBean getRMODBeanById(final String id) {
        return getLTERMODBeans().stream().filter(rmodBean->rmodBean.getId().equals(id))
            .findAny().orElse(null);
    }

    /**
     * Get list of LTERMODBean stored under APEQMBean
     *
     * @return List of all LTERMODBeans
     */
    public List<LTERMODBean> getLTERMODBeans() {
        // Copied into a new list, so adding to or removing from the result does not change the
        // children.
        List<LTERMODBean> rmodBeans = new ArrayList<>();
        List<LTERMODBean> lteRmodBeans = (List) getChilds("RMOD");
        rmodBeans.addAll(lteRmodBeans);

        return rmodBeans;
    }

    /**
     * Get list of ASiRMODBean stored under APEQMBean
     *
     * @return List of all ASiRMODBeans
     */
    public List<ASiRMODBean> getASIRmodBeans() {
        List<ASiRMODBean> rmodBeans = new ArrayList<>();
        List<ASiRMODBean> asiRmodBeans = (List) getChilds("ASIRMOD");
        rmodBeans.addAll(asiRmodBeans);
        return rmodBeans;
    }

    /**
     * Get list of all RMODBeans stored under APEQMBean
     *
     * @return List of all RMODBeans
     */
    public List<LTERMODBean> getAllRMODBeans() {
        // LTE RMODs come first, then ASi RMODs. ASi beans fit this list because ASiRMODBean
        // extends LTERMODBean.
        List<LTERMODBean> rmodBeans = new ArrayList<>();
        List<LTERMODBean> lteRmodBeans = (List) getChilds("RMOD");
        List<ASiRMODBean> asiRmodBeans = (List) getChilds("ASIRMOD");
        rmodBeans.addAll(lteRmodBeans);
        rmodBeans.addAll(asiRmodBeans);

        return rmodBeans;
    }

    /**
     * Crates RMODBean bean with defined new ID
     *
     * @param id
     *           - The new RMODBean bean ID.
     */
     public LTERMODBean createRMODBean(final String id) {
        return (LTERMODBean) createChildManagedObjectBean("RMOD", id);
     }

    /**
     * Crates ASIRMODBean bean with defined new ID
     *
     * @param id
     *           - The new ASiRMODBean bean ID.
     */
    public ASiRMODBean createASIRMODBean(final String id) {
       return (ASiRMODBean) createChildManagedObjectBean("ASIRMOD", id);
    }

    /**
     * Deletes all RMODBeans stored under APEQMBean
     */
    public void clearRMODBeans() {
        // Walks a freshly built list, so deleting children does not alter the list being iterated.
        // RMODs under ANTMODs are not affected.
        getAllRMODBeans().forEach(rmodBean -> deleteChildManagedObject(rmodBean));
    }

    /**
     * Gets first FHSBean bean from APEQMBean
     *
     * @return FHSBean bean
     */
    @Deprecated
    public FHSBean getFHSBean() {
        // Returns only the first FHS child, even if there are several. Use getFHSBeans for all of
        // them.
        return (FHSBean) getFirstChild("FHS");        
    }
    
    /**
     * Get FHSBean based on defined id
     * 
     * @param id
     *            - The bean ID.
     */
    public FHSBean getFHSBeanById(final String id) {
        final List<FHSBean> fhsBeans = getFHSBeans();
        final Optional<FHSBean> opFHSBean = fhsBeans.stream()
            .filter(fhsBean->fhsBean.getId().equals(id)).findAny();
        return opFHSBean.isPresent() ? opFHSBean.get() : null;
    }
    
    /**
     * Get list of FHSBeans stored under APEQMBean
     *
     * @return List of all FHSBeans
     */
    public List<FHSBean> getFHSBeans() {
        return (List) getChilds("FHS");        
    }
    
    /**
     * Crates FHSBean bean with defined new ID
     *
     * @param id
     *           - The new FHSBean bean ID.
     */
    public FHSBean createFHSBean(final String id) {
        return (FHSBean) createChildManagedObjectBean("FHS", id);       
    }
    
    /**
     * Deletes all FHSBeans stored under APEQMBean
     */
    public void clearFHSBeans() {
        final List<FHSBean> fhsBeans = getFHSBeans();
        // Deletes every FHS child. Nothing happens when there are none.
        if (!fhsBeans.isEmpty()) {
            // need to delete all FHS beans
            fhsBeans.forEach(fhsBean -> deleteChildManagedObject(fhsBean));
        }
    }

    /**
     * Gets CABINETBean from APEQMBean
     *
     * @return CABINETBean bean
     */
    public CABINETBean getCABINETBean() {
        return (CABINETBean) getFirstChild("CABINET");
    }

    /**
     * Creates CABINETBean under APEQMBean if does not exist. Otherwise, returns
     * existing instance
     *
     * @return CABINETBean
     */
    public CABINETBean createCABINETBean() {
        CABINETBean cabinetBean = getCABINETBean();

        // A cabinet is created with fixed id "1" only when none exists. Repeated calls therefore
        // return the same instance.
        if (null == cabinetBean) {
            // No CABINETBean - might be new BTS configuration
            cabinetBean = (CABINETBean) createChildManagedObjectBean("CABINET",
                                                                     "1");
        }

        return cabinetBean;
    }

    private int generatePASSDEVBeanIdByBeanSequence() {
        // Returns the first gap in the sequence 1, 2, 3, and so on. For example, ids "1","2","4"
        // give 3, "1","2","3" give 4, "2","3" give 1, and no PASSDEVs give 1. The result depends
        // on the order in which getPASSDEVBeans returns beans. Ids are compared as decimal
        // strings.
        int startIndex = 1;
        if (getPASSDEVBeans().size() == 0) {
            //then PASSDEV IDs sequence is not disturbed yet. simply return 1.
            return startIndex;
        }
        for (PASSDEVBean passdev : getPASSDEVBeans()) {
            if (passdev.getId().equals(String.valueOf(startIndex))) {
                // IDs sequence is not disturbed
                startIndex++;
            } else {
                return startIndex;
            }
        }
        return startIndex;
    }

    public PASSDEVBean createPASSDEVBeanForFZM() {
        final String id = String.valueOf(generatePASSDEVBeanIdByBeanSequence());
        return createPASSDEVBean(id);
    }

    /**
     * Creates PASSDEVBean under APEQMBean
     *
     * @return PASSDEVBean
     */
    public PASSDEVBean createPASSDEVBean() {
        // The id comes from LOGLINKTools, not from the gap scan that createPASSDEVBeanForFZM uses.
        final String id = String.valueOf(LOGLINKTools.getNewInstanceIdForPASSDEV());
        return createPASSDEVBean(id);
    }

    /**
     * Creates PASSDEVBean under APEQMBean
     *
     * @param id
     *            id of newly created PASSDEVBean
     * @return PASSDEVBean
     */
    public PASSDEVBean createPASSDEVBean(final String id) {
        return (PASSDEVBean) createChildManagedObjectBean("PASSDEV", id);
    }

    /**
     * Get list of PASSDEVBeans stored under APEQMBean
     *
     * @return List of all PASSDEVBeans
     */
    public List<PASSDEVBean> getPASSDEVBeans() {
        return (List) getChilds("PASSDEV");
    }

    /**
     * Get list of ALDBeans stored under APEQMBean
     *
     * @return List of all ALDBeans
     */
    public List<ALDBean> getALDBeans() {
        return (List) getChilds("ALD");
    }

    /**
     * Get ALDBean with defined id
     *
     * @return ALDBean or null if not found
     */
    public ALDBean getALDBean(final String id) {
        return (ALDBean) getChildManagedObject("ALD", id);
    }

    /**
     * Get list of TILT ALDBeans stored under APEQMBean
     *
     * @return List of all TILT ALDBeans
     */
    public List<ALDBean> getTiltALDBeans() {
        final List<ALDBean> aldBeans = new ArrayList<>();
        for (TiltBean tilt : getTilts()) {
            // An ALD that owns several tilts is added only once. The list keeps the order of first
            // appearance.
            if (!aldBeans.contains(tilt.getParent())) {
                aldBeans.add(tilt.getParent());
            }
        }
        return aldBeans;
    }

    /**
     * Get list of LNA ALDBeans stored under APEQMBean
     *
     * @return List of all LNA ALDBeans
     */
    public List<ALDBean> getLNAALDBeans() {
        final List<ALDBean> aldBeans = new ArrayList<>();
        for (LNABean lna : getLNABeans()) {
            // ALD can have multiple LNA's
            if (!aldBeans.contains(lna.getParent())) {
                aldBeans.add(lna.getParent());
            }
        }
        return aldBeans;
    }

    /**
     * Get list of LNABeans stored under APEQMBean
     *
     * @return List of all LNABeans
     */
    public List<LNABean> getLNABeans() {
        final List<LNABean> retBeans = new ArrayList<>();
        for (ALDBean aldBean : getALDBeans()) {
            final List<LNABean> lnaBeans = aldBean.getLNAs();
            // A null LNA list is skipped, so ALDs without LNAs add nothing.
            if (null != lnaBeans)
                retBeans.addAll(aldBean.getLNAs());
        }
        return retBeans;
    }

    /**
     * Get list of RETBeans stored under APEQMBean
     *
     * @return List of all RETBeans
     */
    public List<RETBean> getRETs() {
        final List<RETBean> retBeans = new ArrayList<>();
        for (ALDBean aldBean : getALDBeans()) {
            retBeans.addAll(aldBean.getRETs());
        }
        return retBeans;
    }

    /**
     * Get list of RAEBeans stored under APEQMBean
     *
     * @return List of all RAEBeans
     */
    public List<RAEBean> getRAEs() {
        final List<RAEBean> raeBeans = new ArrayList<>();
        for (ALDBean aldBean : getALDBeans()) {
            raeBeans.addAll(aldBean.getRAEs());
        }
        return raeBeans;
    }

    /**
     * Get list of all TiltBeans stored under APEQMBean
     *
     * @return List of all TiltBeans
     */
    public List<TiltBean> getTilts() {
        final List<TiltBean> tiltBeans = new ArrayList<>();
        // All RETs come first, then all RAEs, each group in ALD order.
        tiltBeans.addAll(getRETs());
        tiltBeans.addAll(getRAEs());
        return tiltBeans;
    }

    /**
     * Get list of SRCUBeans stored under APEQMBean
     *
     * @return List of all SRCUBeans
     */
    public List<SRCUBean> getSRCUBeans() {
        return (List) getChilds("SRCU");
    }

    /**
     * Deletes all SRCUBeans stored under APEQMBean
     */
    public void clearSRCUBeans() {
        getSRCUBeans().forEach(this::deleteChildManagedObject);
    }

    /**
     * Crates SRCUBean bean with defined new ID
     *
     * @param id
     *            - The new SRCUBean bean ID.
     */
    public SRCUBean createSRCUBean(String id) {
        return (SRCUBean) createChildManagedObjectBean("SRCU", id);
    }

    /**
     * Get SRCUBean based on defined id
     *
     * @param id
     *            - The bean ID.
     */
    public SRCUBean getSRCUBean(String id) {
        return (SRCUBean) getChildManagedObject("SRCU", id);
    }

    @Override
    protected boolean isCreatable(final RAMLChildManagedObject cmo) {
        String className = cmo.getClassName();
        // Every class handled in createChildManagedObject is reported as not creatable. All other
        // classes follow the base rule.
        if ("RMOD".equals(className)
            || "ASIRMOD".equals(className)
            || "PASSDEV".equals(className)
            || "ALD".equals(className)
            || "SRCU".equals(className)
            || ANTMODBean.ANTMOD_CLASS_NAME.equals(className)
            || "CABINET".equals(className)
            || "FHS".equals(className)
            || "EAC_IN".equals(className)) {
            return false;
        }
        return super.isCreatable(cmo);
    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    public ALDBean createALDBean(final String id) {
        return (ALDBean) createChildManagedObjectBean("ALD", String.valueOf(id));
    }

    /**
     * generates used ALDids pool on currently active configuration
     * @param cabinet  - AbstractCabinetModel from bundle
     */
    public void generateUsedALDids(final AbstractCabinetModel cabinet) {
        // The pool is rebuilt from scratch: cleared first, then MHA ids added, then tilt ids.
        myUsedALDids.clear(); //clear previous id's
        generateUseMHAALDids(cabinet);
        generateUsedTiltALDids(cabinet);
    }

    /**
     * generates used TiltALDids pool on currently active configuration
     * Note. To be used only if for later usage to remove ALD-devices, not for id-duplication check 
     * (when ALDBeans exist but new id is requested)
     * @param cabinet  - AbstractCabinetModel from bundle
     */
    public void generateUsedTiltALDids(final AbstractCabinetModel cabinet) {
        addUsedALDInstanceIds(cabinet.getTiltModels());
    }

    /**
     * generates used MHAALDids pool on currently active configuration
     * Note. To be used only if for later usage to remove ALD-devices, not for id-duplication check 
     * (when ALDBeans exist but new id is requested)
     * @param cabinet  - AbstractCabinetModel from bundle
     */
    public void generateUseMHAALDids(final AbstractCabinetModel cabinet) {
        addUsedALDInstanceIds(cabinet.getMHAModels());
    }

    /**
     * Add used ALDids on given configuration
     * Note. To be used only if for later usage to remove ALD-devices, not for id-duplication check 
     * (when ALDBeans exist but new id is requested)
     * @param aldDeviceModels - List of cabinet components
     */
    public void addUsedALDInstanceIds(final List<? extends AntennaLineDeviceModel> aldDeviceModels) {
        MOBeanIdsHelp.addUsedInstanceId(aldDeviceModels,
                                        AntennaLineDeviceModel::getAldId,
                                        myUsedALDids);
    }

    /**
     * Generate next AldId, check that AldId is available.
     * Nothing is reserved, order of id generation is not used, 
     * so subID is not used, new value is used without reservation 
     * @param aldModel
     * @return next  AldId
     */
    public int getALDid(final AntennaLineDeviceModel aldModel) {
        // The id is only checked, never reserved. The loop keeps drawing new ids until none
        // matches an existing ALD child, so two calls made before any bean is created can return
        // the same id.
        int id = MOBeanIdsHelp.generateId(aldModel.getAldId(), myUsedALDids);
        // Possible reason for this is failure in generateUsedALDids
        while(getALDBean(""+id)!=null) {
            id = MOBeanIdsHelp.generateNewId(myUsedALDids); 
        }
        return id;
    }

    /**
     * check that currently used ALDid's are actually used
     * - If ALDbeans exist, generateUsedALDids() is not called and reserved aldIds are not noticed
     * @param ObsoleteALDBeans
     */
    public void clearALDs(final List<ALDBean> ObsoleteALDBeans) {
        MOBeanIdsHelp.clearUsedInstaces(ObsoleteALDBeans, this, myUsedALDids);
    }

    /**
     * remove ALDid in order to be able to recreate it - consistency
     * @param id-to remove
     */
    public void removeUsedALDid(int id) {
        // Set has no remove(int), so the int is boxed and the value is removed, not an element at
        // an index.
        myUsedALDids.remove(id);
    }

    /**
     * Get list of ANTMODBeans stored under APEQMBean
     * 
     * @return List of all ANTMODBeans
     */
    public List<ANTMODBean> getSfnAntObjects() {
        return (List) getChilds(ANTMODBean.ANTMOD_CLASS_NAME);
    }

    /**
     * Gets ANTMOD MO instance
     */
    public ANTMODBean getSfnAntObjects(int id) {
        final List<ANTMODBean> sfnAntObjects = getSfnAntObjects();
        for (ANTMODBean sfnAntObject : sfnAntObjects) {
            // Ids are parsed as integers, so a non-numeric ANTMOD id throws NumberFormatException.
            // The first match is returned, and null if there is none.
            if (Integer.parseInt(sfnAntObject.getId()) == id) {
                return sfnAntObject;
            }
        }
        return null;
    }
    
    /** 
     * This method deletes all RMODBeans under all ANTMODBeans 
     * and deletes ANTMODBeans itself i.e. ANTMODBean subtree
     * */
    public void clearANTMODBeansAndTheirChildren() {
        getSfnAntObjects().stream().forEach(antModBean -> {
            // The RMOD children are cleared before the ANTMOD itself is deleted. EAC_IN children
            // under the ANTMOD are not cleared here.
            antModBean.clearRMODBeans();
            deleteChildManagedObject(antModBean);
        });
     }
    
    /**
     * Get list of EACINBeans stored under APEQMBean
     *
     * @return List of all EACINBeans
     */
    public List<EACINBean> getEACINBeans() {
    	 return (List) getChilds("EAC_IN");
    }
    
    /**
     * Deletes all EACINBeans stored under APEQM
    */
    public void clearEACINBeans() {
       // Removes only EAC_IN children directly under this APEQM. Those under ANTMODs stay in
       // place.
       getEACINBeans().forEach(eacinBean->deleteChildManagedObject(eacinBean));
    }
}
