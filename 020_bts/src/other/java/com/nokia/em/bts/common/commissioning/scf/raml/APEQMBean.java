/*
 * Holds the equipment-level managed object that parents the cabinet, radio modules, passive
 * devices, antenna line devices, SRCUs and antenna modules, building a typed bean for each of
 * these classes. Aggregate getters walk the ALD children to collect LNA, RET and RAE beans and the
 * ALDs that own them. ALD ids are allocated against a shared used-id set: generateUsedALDids fills
 * it from the cabinet's MHA and tilt models, getALDid then picks ids, and clearALDs or
 * removeUsedALDid release them.
 */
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

public class APEQMBean extends ManagedObjectBean {

	public static final String APEQM_CLASS_NAME = "APEQM";
	public static final String APEQM_ID = "apeqmId";
	public static final String ALD_SCANNING_INTERVAL = "aldScanningInterval";
	/**
	 * Read and written as raw parameter text, with no parsing or range check here.
	 */
	public String getALDScanningInterval() {
		return getParameterValue(ALD_SCANNING_INTERVAL);
	}

	public void setALDScanningInterval(String aldScanningInterval) {
		setParameterValue(ALD_SCANNING_INTERVAL, aldScanningInterval);
	}

	/**
	 * ALD ids taken in the hardware model; only generateUsedALDids clears it, while the two
	 * partial generators and addUsedALDInstanceIds only add to it.
	 */
	private final Set<Integer> myUsedALDids = new HashSet<>();

	public APEQMBean(RAMLManagedObject object, String id) {
		super(object, id);
	}

	@Override
	public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
		// Each recognised class gets its typed bean with this object as parent; the typed getters
		// below cast on this mapping, and any other class goes to the superclass.
		if ("CABINET".equals(mo.getMOClass())) {
			CABINETBean cabinetBean = new CABINETBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
			cabinetBean.setParent(this);
			return cabinetBean;
		} else if ("RMOD".equals(mo.getMOClass())) {
			LTERMODBean rmodBean = new LTERMODBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
			rmodBean.setParent(this);
			return rmodBean;
		} else if ("PASSDEV".equals(mo.getMOClass())) {
			PASSDEVBean passDevBean = new PASSDEVBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
			passDevBean.setParent(this);
			return passDevBean;
		} else if (ALDBean.ALD_CLASS_NAME.equals(mo.getMOClass())) {
			ALDBean ald = new ALDBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
			ald.setParent(this);
			return ald;
		} else if ("SRCU".equals(mo.getMOClass())) {
			SRCUBean srcuBean = new SRCUBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
			srcuBean.setParent(this);
			return srcuBean;
		} else if ("ANTMOD".equals(mo.getMOClass())) {
			ANTMODBean antModBean = new ANTMODBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
			antModBean.setParent(this);
			return antModBean;
		}
		return super.createChildManagedObject(mo);
	}

	/**
	 * Returns null, not an empty Optional, when no RMOD child has the given id.
	 */
	public LTERMODBean getRMODBeanById(String id) {
		List<LTERMODBean> rmodBeans = getRMODBeans();
		Optional<LTERMODBean> opRMODBean = rmodBeans.stream().filter(rmodBean -> rmodBean.getId().equals(id)).findAny();
		return (opRMODBean.isPresent()) ? opRMODBean.get() : null;
	}

	public List<LTERMODBean> getRMODBeans() {
		return (List) getChilds("RMOD");
	}

	public LTERMODBean createRMODBean(String id) {
		return (LTERMODBean) createChildManagedObjectBean("RMOD", id);
	}

	public void clearRMODBeans() {
		getRMODBeans().forEach(rmodBean -> deleteChildManagedObject(rmodBean));
	}

	public CABINETBean getCABINETBean() {
		return (CABINETBean) getFirstChild("CABINET");
	}

	/**
	 * Keeps a single cabinet: an existing one is returned, otherwise one is created with id "1".
	 */
	public CABINETBean createCABINETBean() {
		CABINETBean cabinetBean = getCABINETBean();
		if (cabinetBean == null) {
			cabinetBean = (CABINETBean) createChildManagedObjectBean("CABINET", "1");
		}
		return cabinetBean;
	}

	public PASSDEVBean createPASSDEVBean() {
		// The instance id comes from LOGLINKTools.getNewInstanceIdForPASSDEV, converted to its
		// string form.
		return createPASSDEVBean(String.valueOf(LOGLINKTools.getNewInstanceIdForPASSDEV()));
	}

	public PASSDEVBean createPASSDEVBean(String id) {
		return (PASSDEVBean) createChildManagedObjectBean("PASSDEV", id);
	}

	public List<PASSDEVBean> getPASSDEVBeans() {
		return (List) getChilds("PASSDEV");
	}

	public List<ALDBean> getALDBeans() {
		return (List) getChilds(ALDBean.ALD_CLASS_NAME);
	}

	public ALDBean getALDBean(String id) {
		return (ALDBean) getChildManagedObject(ALDBean.ALD_CLASS_NAME, id);
	}

	/**
	 * Adds each parent ALD of the tilts once, in order of first appearance, so an ALD holding both
	 * a RET and an RAE is listed once.
	 */
	public List<ALDBean> getTiltALDBeans() {
		List<ALDBean> aldBeans = new ArrayList<>();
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

	/**
	 * Flattens the LNA children of every ALD, in ALD order.
	 */
	public List<LNABean> getLNABeans() {
		List<LNABean> retBeans = new ArrayList<>();
		for (ALDBean aldBean : getALDBeans()) {
			List<LNABean> lnaBeans = aldBean.getLNAs();
			if (lnaBeans != null) {
				retBeans.addAll(aldBean.getLNAs());
			}
		}
		return retBeans;
	}

	public List<RETBean> getRETs() {
		List<RETBean> retBeans = new ArrayList<>();
		for (ALDBean aldBean : getALDBeans()) {
			retBeans.addAll(aldBean.getRETs());
		}
		return retBeans;
	}

	public List<RAEBean> getRAEs() {
		List<RAEBean> raeBeans = new ArrayList<>();
		for (ALDBean aldBean : getALDBeans()) {
			raeBeans.addAll(aldBean.getRAEs());
		}
		return raeBeans;
	}

	/**
	 * All RETs across the ALDs come first, then all RAEs.
	 */
	public List<TiltBean> getTilts() {
		List<TiltBean> tiltBeans = new ArrayList<>();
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

	public SRCUBean createSRCUBean(String id) {
		return (SRCUBean) createChildManagedObjectBean("SRCU", id);
	}

	public SRCUBean getSRCUBean(String id) {
		return (SRCUBean) getChildManagedObject("SRCU", id);
	}

	@Override
	protected boolean isCreatable(RAMLChildManagedObject cmo) {
		String className = cmo.getClassName();

		// These child classes are reported as not creatable, including FHS, which has no typed
		// bean here; every other class defers to the superclass.
		if ("RMOD".equals(className) || "PASSDEV".equals(className) || "ALD".equals(className)
				|| "SRCU".equals(className) || "ANTMOD".equals(className) || "CABINET".equals(className)
				|| "FHS".equals(className)) {
			return false;
		} else {
			return super.isCreatable(cmo);
		}
	}

	@Override
	public boolean isCopyable() {
		return false;
	}

	@Override
	public boolean isDeletable() {
		return false;
	}

	public ALDBean createALDBean(String id) {
		return (ALDBean) createChildManagedObjectBean(ALDBean.ALD_CLASS_NAME, String.valueOf(id));
	}

	/**
	 * Clears the set first so ids from an earlier cabinet do not linger, then adds the aldIds of
	 * the MHA models and then those of the tilt models; call it before getALDid.
	 */
	public void generateUsedALDids(final AbstractCabinetModel cabinet) {
		myUsedALDids.clear();
		generateUseMHAALDids(cabinet);
		generateUsedTiltALDids(cabinet);
	}

	public void generateUsedTiltALDids(final AbstractCabinetModel cabinet) {
		addUsedALDInstanceIds(cabinet.getTiltModels());
	}

	public void generateUseMHAALDids(final AbstractCabinetModel cabinet) {
		addUsedALDInstanceIds(cabinet.getMHAModels());
	}

	/**
	 * Each model's aldId is the value handed to MOBeanIdsHelp together with the used set.
	 */
	public void addUsedALDInstanceIds(List<? extends AntennaLineDeviceModel> aldDeviceModels) {
		MOBeanIdsHelp.addUsedInstanceId(aldDeviceModels, AntennaLineDeviceModel::getAldId, myUsedALDids);
	}

	/**
	 * Starts from the model's own aldId through MOBeanIdsHelp, then keeps drawing new ids from the
	 * used set for as long as an ALD child with the current id already exists.
	 */
	public int getALDid(AntennaLineDeviceModel aldModel) {

		int id = MOBeanIdsHelp.generateId(aldModel.getAldId(), myUsedALDids);
		while (getALDBean(String.valueOf(id)) != null) {
			id = MOBeanIdsHelp.generateNewId(myUsedALDids);
		}
		return id;
	}
	
	/**
	 * Hands the obsolete ALDs, this parent and the used-id set to MOBeanIdsHelp in one call.
	 */
	public void clearALDs(List<ALDBean> ObsoleteALDBeans) {
		MOBeanIdsHelp.clearUsedInstaces(ObsoleteALDBeans, this, myUsedALDids);
	}

	/**
	 * The int is boxed to an Integer, so the id value itself is removed from the set.
	 */
	public void removeUsedALDid(int id) {
		myUsedALDids.remove(id);
	}
	
	//SfnAntenna 
	
	public List<ANTMODBean> getSfnAntObjects() {
		return (List) getChilds("ANTMOD");
	}

	/**
	 * Compares ids numerically, so an ANTMOD whose id is not an integer makes Integer.parseInt
	 * throw NumberFormatException. Returns null when no id matches.
	 */
	public ANTMODBean getSfnAntObjects(int id) {
		List<ANTMODBean> sfnAntObjects = getSfnAntObjects();
		for( ANTMODBean sfnAntObject : sfnAntObjects ) {
			if( Integer.parseInt( sfnAntObject.getId() ) == id ) {
				return sfnAntObject;
			}
		}
		return null;
	}
	
	public void clearANTMODBeansAndTheirChildren() {
		// Each antenna module's RMOD children are cleared before the module itself is deleted from
		// this object.
		getSfnAntObjects().stream().forEach(antModBean -> { 
														antModBean.clearRMODBeans();
														deleteChildManagedObject(antModBean);		
								});
		
	}	 
	

}
