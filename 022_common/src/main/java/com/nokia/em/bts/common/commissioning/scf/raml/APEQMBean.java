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
 * Bean for the APEQM managed object. It creates typed child beans and keeps track of which ALD
 * instance IDs are already taken.
 */
public class APEQMBean extends ManagedObjectBean {

    /** Id parameter name of APEQM. */
    public static final String APEQM_ID = "apeqmId";

    /** Name of APEQM class. */
    public static final String APEQM_CLASS_NAME = "APEQM";
    /**
     * ALD Scanning Interval
     */
    public static final String ALD_SCANNING_INTERVAL = "aldScanningInterval";

    /**
     * getALDScanningInterval.
     * 
     * @return String
     */
    public String getALDScanningInterval() {
        return getParameterValue(ALD_SCANNING_INTERVAL);
    }

    /**
     * setALDScanningInterval.
     * 
     * @param aldScanningInterval
     */
    public void setALDScanningInterval(String aldScanningInterval) {
        setParameterValue(ALD_SCANNING_INTERVAL, aldScanningInterval);
    }

    /**
     * used ALD ids in current solution
     */

    private final Set<Integer> myUsedALDids = new HashSet<Integer>();

    /**
     * Constructor for APEQMBean.
     * 
     * @param object
     *            the RAML object
     * @param id
     *            the id for this object
     */
    public APEQMBean(final RAMLManagedObject object, final String id) {

        super(object, id);
    }

    /**
     * The usual ManagedObjectBean method to allow creation of extended objects of this type on deserialisation
     * from RAML.
     * {@inheritDoc}
     */
    @Override
    public ManagedObjectBean createChildManagedObject(final RAMLManagedObject mo) {
        // Each listed class gets its own bean type with this object as parent; any other class
        // falls back to the base implementation.
        if ("CABINET".equals(mo.getMOClass())) {
            CABINETBean cabinetBean = new CABINETBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            cabinetBean.setParent(this);
            return cabinetBean;
        } else if ("RMOD".equals(mo.getMOClass())) {
            LTERMODBean rmodBean = new LTERMODBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            rmodBean.setParent(this);
            return rmodBean;
        } else if ("PASSDEV".equals(mo.getMOClass())) {
            PASSDEVBean passDevBean = new PASSDEVBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            passDevBean.setParent(this);
            return passDevBean;
        } else if ("ALD".equals(mo.getMOClass())) {
            ALDBean ald = new ALDBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            ald.setParent(this);
            return ald;
        } else if ("SRCU".equals(mo.getMOClass())) {
            SRCUBean srcuBean = new SRCUBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            srcuBean.setParent(this);
            return srcuBean;
        } else if ("ANTMOD".equals(mo.getMOClass())) {
            ANTMODBean antModBean = new ANTMODBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            antModBean.setParent(this);
            return antModBean;
        } else if ("FHS".equals(mo.getMOClass())) {
            FHSBean fhsBean = new FHSBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            fhsBean.setParent(this);
            return fhsBean;
        } else {
            return super.createChildManagedObject(mo);
        }
    }

    /**
     * Returns null when no RMOD has this ID; if IDs repeat, findAny may return any match.
     */
    public LTERMODBean getRMODBeanById(final String id) {
        List<LTERMODBean> rmodBeans = getRMODBeans();
        Optional<LTERMODBean> opRMODBean = rmodBeans.stream().filter(rmodBean -> rmodBean.getId().equals(id))
            .findAny();
        // The getter returns an unchecked raw-List cast; the list is assumed to hold only
        // LTERMODBean children.
        return opRMODBean.isPresent() ? opRMODBean.get() : null;
    }

    public List<LTERMODBean> getRMODBeans() {
        return (List) getChilds("RMOD");
    }

    public LTERMODBean createRMODBean(final String id) {
        return (LTERMODBean) createChildManagedObjectBean("RMOD", id);
    }

    /**
     * Deletes all children of type RMOD.
     */
    public void clearRMODBeans() {
        getRMODBeans().forEach(rmodBean -> deleteChildManagedObject(rmodBean));
    }

    /**
     * Returns the first child of type FHS.
     * 
     * @return the FHSBean object, or null if no such object exists
     */
    @Deprecated
    public FHSBean getFHSBean() {
        return (FHSBean) getFirstChild("FHS");
    }

    public FHSBean getFHSBeanById(final String id) {
        List<FHSBean> fhsBeans = getFHSBeans();
        Optional<FHSBean> opFHSBean = fhsBeans.stream().filter(fhsBean -> fhsBean.getId().equals(id)).findAny();
        return opFHSBean.isPresent() ? opFHSBean.get() : null;
    }

    public List<FHSBean> getFHSBeans() {
        return (List) getChilds("FHS");
    }

    public FHSBean createFHSBean(final String id) {
        return (FHSBean) createChildManagedObjectBean("FHS", id);
    }

    /**
     * Deletes all children of type FHS.
     */
    public void clearFHSBeans() {
        List<FHSBean> fhsBeans = getFHSBeans();
        // The isEmpty guard makes no difference, since forEach on an empty list does nothing.
        if (!fhsBeans.isEmpty()) {
            fhsBeans.forEach(fhsBean -> deleteChildManagedObject(fhsBean));
        }
    }

    /**
     * Returns the first child of type CABINET. There should be only one child CABINETBean in this object.
     * 
     * @return the bean object
     */
    public CABINETBean getCABINETBean() {
        return (CABINETBean) getFirstChild("CABINET");
    }

    /**
     * Creates a CABINETBean in this object unless one already exists.
     * 
     * @return the existing or new CABINETBean
     */
    public CABINETBean createCABINETBean() {
        // Returns the existing cabinet if there is one, so there is at most one, always created
        // with ID "1".
        CABINETBean cabinetBean = getCABINETBean();
        if (cabinetBean == null) {
            cabinetBean = (CABINETBean) createChildManagedObjectBean("CABINET", "1");
        }
        return cabinetBean;
    }

    /**
     * Create PASSDEV in this object.
     * 
     * @return the new PASSDEVBean
     */
    public PASSDEVBean createPASSDEVBean() {
        return createPASSDEVBean(String.valueOf(LOGLINKTools.getNewInstanceIdForPASSDEV()));
    }

    /**
     * Create PASSDEV in this object with given ID.
     * 
     * @param passdevId
     *            the id
     * @return the new PASSDEVBean
     */
    public PASSDEVBean createPASSDEVBean(final String passdevId) {
        return (PASSDEVBean) createChildManagedObjectBean("PASSDEV", passdevId);
    }

    public List<PASSDEVBean> getPASSDEVBeans() {
        return (List) getChilds("PASSDEV");
    }

    public List<ALDBean> getALDBeans() {

        return (List) getChilds("ALD");
    }

    public ALDBean getALDBean(final String aldId) {
        return (ALDBean) getChildManagedObject("ALD", aldId);
    }

    public List<ALDBean> getTiltALDBeans() {
        List<ALDBean> aldBeans = new ArrayList<>();
        // A tilt belongs to one ALD, but an ALD may carry several tilts, so contains keeps each
        // ALD only once in first-seen order.
        for (TiltBean tilt : getTilts()) {
            if (!aldBeans.contains(tilt.getParent())) {
                aldBeans.add(tilt.getParent());
            }
        }
        return aldBeans;
    }

    public List<ALDBean> getLNAALDBeans() {
        List<ALDBean> aldBeans = new ArrayList<>();
        for (LNABean lna : getLNABeans()) {
            if (!aldBeans.contains(lna.getParent())) {
                aldBeans.add(lna.getParent());
            }
        }
        return aldBeans;
    }

    public List<LNABean> getLNABeans() {
        final List<LNABean> retBeans = new ArrayList<>();
        for (final ALDBean aldBean : getALDBeans()) {
            final List<LNABean> lnaBeans = aldBean.getLNAs();
            // Null LNA lists are skipped; RETs and RAEs below are not null-checked.
            if (lnaBeans != null) {
                retBeans.addAll(aldBean.getLNAs());
            }
        }
        return retBeans;
    }

    /**
     * Get all the RETs configured in this APEQM object
     * 
     * @return the RET beans of all ALDs
     */
    public List<RETBean> getRETs() {
        final List<RETBean> retBeans = new ArrayList<RETBean>();
        for (final ALDBean aldBean : getALDBeans()) {
            retBeans.addAll(aldBean.getRETs());
        }
        return retBeans;
    }

    public List<RAEBean> getRAEs() {
        final List<RAEBean> raeBeans = new ArrayList<RAEBean>();
        for (final ALDBean aldBean : getALDBeans()) {
            raeBeans.addAll(aldBean.getRAEs());
        }
        return raeBeans;
    }

    /**
     * Gets all Tilt Beans of APEQM including RET and RAE.
     * 
     * @return the RET and RAE beans
     */
    public List<TiltBean> getTilts() {
        List<TiltBean> tiltBeans = new ArrayList<>();
        // RETs come before RAEs in the result.
        tiltBeans.addAll(getRETs());
        tiltBeans.addAll(getRAEs());
        return tiltBeans;
    }

    public List<SRCUBean> getSRCUBeans() {
        return (List) getChilds("SRCU");
    }

    public void clearSRCUBeans() {
        getSRCUBeans().forEach(this::deleteChildManagedObject);
    }

    public SRCUBean createSRCUBean(final String srcuId) {
        return (SRCUBean) createChildManagedObjectBean("SRCU", srcuId);
    }

    public SRCUBean getSRCUBean(final String srcuId) {
        return (SRCUBean) getChildManagedObject("SRCU", srcuId);
    }

    @Override
    protected boolean isCreatable(final RAMLChildManagedObject cmo) {
        String className = cmo.getClassName();
        // These child classes are created only through the typed create methods, not through the
        // generic creation path.
        if ("RMOD".equals(className) || "PASSDEV".equals(className)
            || "ALD".equals(className) || "SRCU".equals(className)
            || "ANTMOD".equals(className) || "CABINET".equals(className)
            || "FHS".equals(className)) {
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

    public ALDBean createALDBean(final String aldId) {
        return (ALDBean) createChildManagedObjectBean("ALD", String.valueOf(aldId));
    }

    /**
     * Fill the set of used ALD id
     * 
     * @param cabinet
     */
    public void generateUsedALDids(final AbstractCabinetModel cabinet) {
        // The used-ID set is rebuilt from scratch, from MHA ALDs first and then tilt ALDs.
        myUsedALDids.clear();

        generateUseMHAALDids(cabinet);

        generateUsedTiltALDids(cabinet);

    }

    /**
     * Fill the set of used Tilt ALD id
     * 
     * @param cabinet
     */
    public void generateUsedTiltALDids(final AbstractCabinetModel cabinet) {

        addUsedALDInstanceIds(cabinet.getTiltModels());
    }

    /**
     * Fill the set of used MHA ALD id
     * 
     * @param cabinet
     */
    public void generateUseMHAALDids(final AbstractCabinetModel cabinet) {

        addUsedALDInstanceIds(cabinet.getMHAModels());
    }

    /**
     * Add used ALD instance ids
     * 
     * @param aldDeviceModels
     *            ald devices
     */
    public void addUsedALDInstanceIds(final List<? extends AntennaLineDeviceModel> aldDeviceModels) {
        MOBeanIdsHelp.addUsedInstanceId(aldDeviceModels, AntennaLineDeviceModel::getAldId, myUsedALDids);
    }

    /**
     * Get ALD id
     * 
     * @param aldModel
     *            ALD model
     * @return ALD id
     */
    public int getALDid(final AntennaLineDeviceModel aldModel) {
        // The ALD model's own ID is preferred. If an ALD bean with the result already exists, new
        // IDs are drawn from the used set until one is free.
        int id = MOBeanIdsHelp.generateId(aldModel.getAldId(), myUsedALDids);
        while (getALDBean(String.valueOf(id)) != null) {
            id = MOBeanIdsHelp.generateNewId(myUsedALDids);
        }
        return id;
    }

    /**
     * Remove the given ALD objects and their used ids
     * 
     * @param ObsoleteALDBeans
     *            all ALD objects which are going to be removed
     */
    public void clearALDs(final List<ALDBean> ObsoleteALDBeans) {
        // Removes the given ALD beans and releases their IDs from the used set, so those IDs can
        // be handed out again.
        MOBeanIdsHelp.clearUsedInstaces(ObsoleteALDBeans, this, myUsedALDids);
    }

    /**
     * remove an ald id from set of used id
     * 
     * @param id
     */
    public void removeUsedALDid(final int id) {
        myUsedALDids.remove(id);
    }

    public List<ANTMODBean> getSfnAntObjects() {
        return (List) getChilds("ANTMOD");
    }

    public ANTMODBean getSfnAntObjects(final int id) {
        List<ANTMODBean> sfnAntObjects = getSfnAntObjects();
        for (ANTMODBean sfnAntObject : sfnAntObjects) {
            // ANTMOD IDs must be numeric; a non-numeric ID throws NumberFormatException.
            if (Integer.parseInt(sfnAntObject.getId()) == id) {
                return sfnAntObject;
            }
        }
        return null;
    }

    /**
     * Clear ANTMOD beans and their children from SCF.
     */
    public void clearANTMODBeansAndTheirChildren() {
        // The RMOD children of each ANTMOD are cleared before the ANTMOD itself is deleted.
        getSfnAntObjects().stream().forEach(antModBean -> {
            antModBean.clearRMODBeans();
            deleteChildManagedObject(antModBean);
        });
    }
}
