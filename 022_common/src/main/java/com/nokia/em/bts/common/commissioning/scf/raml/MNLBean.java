package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

/**
 * Managed object bean.
 * 
 *
 */
public class MNLBean extends ManagedObjectBean {
	/** RAML class name. */
	public static final String MNL_CLASS_NAME = "MNL";

	/** RAML class name. */
	public static final String MNL_R_CLASS_NAME = "MNL_R"; 

	/**
	 * MNL parameter name: product variant planned.
	 */
	public static final String PRODUCTVARIANTPLANNED_NAME = "productVariantPlanned";
	/**
	 * MNL parameter name: product variant planned.
	 */
	public static final String PRODUCTVARIANTPLANNED_FULLNAME = "Product variant planned";
	/**
	 * MNL parameter value: Normal LTE macro.
	 */
	public static final String PRODUCTVARIANTPLANNED_LTEMACRO = "lteBTS";
	/**
	 * MNL parameter value: LTE FDMMA.
	 */
	public static final String PRODUCTVARIANTPLANNED_FZM = "fzmBTS";
	/**
	 * MNL parameter value: LTE FDCMA.
	 */
	public static final String PRODUCTVARIANTPLANNED_FZC = "fzcBTS";

	/**
	 * The raml corresponding name for config data revision number
	 */
	public static final String CONFIG_DATA_REVISION_NUM = "configDataRevisionNumber";

	/**
	 * Constructor.
	 * 
	 * @param mo
	 *          the managedobject
	 * @param id
	 *          the bean id
	 */
	public MNLBean(RAMLManagedObject mo, String id) {
		super(mo, id);
	}

	/**
	 * @param moName moName
	 * @return pmbean
	 */
	public PerformanceManagmentBean getPMBean(String moName) {
		PerformanceManagmentBean pmBean = null;
		// Only the first MO of the given class is wrapped; further ones are ignored.
		List<RAMLManagedObject> pmMO = getManagedObject().getChildMOsByClass(moName);
		if (pmMO != null && !pmMO.isEmpty()) {
			// we have found the PM MO.
			RAMLManagedObject managedObj = pmMO.get(0);
			String id = ManagedObjectBean.createId(managedObj.getDistName(), managedObj
				.getMOClass());
			// A new bean is made on every call and its parent is not set, unlike the beans built
			// in createChildManagedObject.
			pmBean = new PerformanceManagmentBean(managedObj, id);
		}
		// Null when the MO has no child of that class.
		return pmBean;
	}

	@Override
	public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
		if ("MNLENT".equals(mo.getMOClass())) {
			MNLENTBean lteMnlentBean = new MNLENTBean(mo, ManagedObjectBean.createId(mo
				.getDistName(), mo.getMOClass()));
			lteMnlentBean.setParent(this);
			return lteMnlentBean;
		} else if ("NOTES".equals(mo.getMOClass())) {

			NotesBean notesBean = new NotesBean(mo, ManagedObjectBean.createId(mo.getDistName(),
				mo.getMOClass()));
			notesBean.setParent(this);

			return notesBean;
		} else if ("CMD".equals(mo.getMOClass())) {
			CMDBean cmdBean = new CMDBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo
				.getMOClass()));
			cmdBean.setParent(this);

			return cmdBean;
		}

		return super.createChildManagedObject(mo);
	}

	/**
	 * Returns the LTE MNLENT Bean of this MNL/MNL_R, create if null.
	 * 
	 * @return the LTE MNLENT Bean
	 */
	public MNLENTBean getMNLENTBean() {
		// Lazily creates MNLENT with instance id "1" when absent, so callers never get null from
		// this getter.
		MNLENTBean mnlentBean = (MNLENTBean) getFirstChild("MNLENT");
		if (mnlentBean == null) {
			mnlentBean = (MNLENTBean) createChildManagedObjectBean(
				"MNLENT", "1");
		}
		return mnlentBean;
	}

	/**
	 * Get CMD parameters of MNL.
	 * 
	 * @return cmd parameters
	 */
	public CMDBean getCMDBean() {
		CMDBean cmdBean = (CMDBean) getFirstChild("CMD");
		if (cmdBean == null) {
			// Same lazy creation with id "1" as for MNLENT.
			cmdBean = (CMDBean) createChildManagedObjectBean("CMD", "1");
		}
		return cmdBean;
	}

	/**
	 * @return notesBean
	 */
	public NotesBean createNOTES() {
		// Always creates with id "1"; it does not check whether a NOTES child already exists, so
		// use getNOTES first.
		return (NotesBean) createChildManagedObjectBean("NOTES", "1");
	}

	/**
	 * @return notesBean
	 */
	public NotesBean getNOTES() {
		// Unlike getMNLENTBean and getCMDBean, this returns null when no NOTES child exists.
		return (NotesBean) getFirstChild("NOTES");
	}

}
