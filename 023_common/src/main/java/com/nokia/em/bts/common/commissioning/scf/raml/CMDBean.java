/*
 * Manages the request children of a CMD managed object, of classes RETUCALREQ and
 * RETUCONFILEAPPLYREQ. It wraps them in typed beans, finds them by id or by target RET distName,
 * and makes new ones. New request ids come from createNewReqId, which avoids both the ids of
 * existing children and the integers held in two per-instance reserved sets. Those sets are shared
 * with callers through getters and are handed to MOBeanIdsHelp when apply requests are cleared.
 * Neither request class reports itself creatable, and the CMD object itself cannot be deleted.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class CMDBean extends ManagedObjectBean {

	public static final String CMD_CLASS_NAME = "CMD";

	/**
	 * Reserved ids for each request class, consulted by createNewReqId in addition to the ids of
	 * existing children; the getters hand out these same instances, so changes made by callers
	 * affect later ids.
	 */
	private Set<Integer> myUsedRETUCalReqIds = new HashSet<Integer>();
	private Set<Integer> myUsedRETUConfileApplyReqIds = new HashSet<Integer>();

	public CMDBean(RAMLManagedObject mo, String id) {
		super(mo, id);
	}

	@Override
	public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
		// Each recognised class gets a typed bean whose id is derived from distName and class and
		// whose parent is this bean; any other class falls to the superclass.
		if ("RETUCALREQ".equals(mo.getMOClass())) {
			RETUCalReqBean retuCalReqBean = new RETUCalReqBean(mo, createId(mo.getDistName(), mo.getMOClass()));
			retuCalReqBean.setParent(this);
			return retuCalReqBean;

		} 
		else if ("RETUCONFILEAPPLYREQ".equals(mo.getMOClass())) {
			RETUConfileApplyReqBean retuConfileApplyReqBean = new RETUConfileApplyReqBean(mo,
					createId(mo.getDistName(), mo.getMOClass()));
			retuConfileApplyReqBean.setParent(this);
			return retuConfileApplyReqBean;

		} 

		return super.createChildManagedObject(mo);
	}

	@Override
	protected boolean isCreatable(RAMLChildManagedObject cmo) {
		// Both request classes report not creatable; any other child class is decided by the
		// superclass.
		if ("RETUCALREQ".equals(cmo.getClassName())) {
			return false;

		} 
		else if ("RETUCONFILEAPPLYREQ".equals(cmo.getClassName())) {
			return false;

		} 

		return super.isCreatable(cmo);
	}

	public List<RETUCalReqBean> getAllRETUCalReqBeans() {
		return (List) getChilds("RETUCALREQ");
	}

	public RETUCalReqBean getRETUCalReqBean(String id) {
		return (RETUCalReqBean) getChildManagedObject("RETUCALREQ", id);
	}

	public RETUCalReqBean getRETUCalReqBeanByTargetRet(String targetRetUDN) {
		List<RETUCalReqBean> list = (List) getChilds("RETUCALREQ");
		// Returns the first child whose target RET distName equals the argument, or null; the
		// argument must not be null because equals is called on it.
		return list.stream().filter(calReqBean -> targetRetUDN.equals(calReqBean.getTargetRetUDN())).findFirst()
				.orElse(null);
	}

	public List<RETUConfileApplyReqBean> getAllRETUConfileApplyReqBeans() {
		return (List) getChilds("RETUCONFILEAPPLYREQ");
	}

	public RETUConfileApplyReqBean getRETUConfileApplyReqBean(String id) {
		return (RETUConfileApplyReqBean) getChildManagedObject("RETUCONFILEAPPLYREQ",
				id);
	}

	public RETUConfileApplyReqBean getRETUConfileApplyReqBeanByTargetRet(String targetRetUDN) {
		List<RETUConfileApplyReqBean> list = (List) getChilds(
				"RETUCONFILEAPPLYREQ");
		return list.stream().filter(confileApplyReqBean -> targetRetUDN.equals(confileApplyReqBean.getTargetRetUDN()))
				.findFirst().orElse(null);
	}

	public void clearRETUConfileApplyReqBeans() {
		List<RETUConfileApplyReqBean> list = (List) getChilds(
				"RETUCONFILEAPPLYREQ");
		// Children are deleted one by one, then the list fetched before deletion is passed with
		// the reserved apply-request ids to MOBeanIdsHelp.
		list.forEach(this::deleteChildManagedObject);
		MOBeanIdsHelp.clearUsedInstaces(list, this, myUsedRETUConfileApplyReqIds);
	}

	public RETUCalReqBean createNewRETUCalReqBean() {
		String newId = createNewReqId(getAllRETUCalReqBeans(), myUsedRETUCalReqIds);
		return (RETUCalReqBean) createChildManagedObjectBean("RETUCALREQ", newId);
	}

	public RETUConfileApplyReqBean createNewRETUConfileApplyReqBean() {
		String newId = createNewReqId(getAllRETUConfileApplyReqBeans(), myUsedRETUConfileApplyReqIds);
		return (RETUConfileApplyReqBean) createChildManagedObjectBean(
				"RETUCONFILEAPPLYREQ", newId);
	}

	private String createNewReqId(List<? extends ManagedObjectBean> beans, Set<Integer> myReservedIds) {
		// Only numeric child ids take part, so a child named, say, "abc" is ignored. With children
		// 1 and 3 and with 2 reserved, the loop passes 1, 2 and 3 and returns "4".
		Set<Integer> idSets = beans.stream()
				.filter(bean -> TextUtils.isNumeric(bean.getId()))
				.map(bean -> Integer.parseInt(bean.getId()))
				.collect(Collectors.toSet());
		// lowest positive id that is neither in use nor reserved
		int i = 1;
		for (; idSets.contains(i) || myReservedIds.contains(i); i++);
		return String.valueOf(i);
	}

	public RETUCalReqBean createRETUCalReqBean(String id) {
		// Get-or-create: an existing child with this id is returned unchanged, so repeated calls
		// with the same id yield one child.
		RETUCalReqBean retuCalReqBean = getRETUCalReqBean(id);
		if (retuCalReqBean == null) {
			retuCalReqBean = (RETUCalReqBean) createChildManagedObjectBean("RETUCALREQ", id);
		}
		return retuCalReqBean;
	}

	public RETUConfileApplyReqBean createRETUConfileApplyReqBean(String id) {
		RETUConfileApplyReqBean retuConfileApplyReqBean = getRETUConfileApplyReqBean(id);
		if (retuConfileApplyReqBean == null) {
			retuConfileApplyReqBean = (RETUConfileApplyReqBean) createChildManagedObjectBean(
					"RETUCONFILEAPPLYREQ", id);
		}
		return retuConfileApplyReqBean;
	}

	@Override
	public boolean isDeletable() {
		return false;
	}

	public Set<Integer> getUsedRETUCalReqIds() {
		return myUsedRETUCalReqIds;
	}

	public Set<Integer> getUsedRETUConfileApplyReqIds() {
		return myUsedRETUConfileApplyReqIds;
	}

}
