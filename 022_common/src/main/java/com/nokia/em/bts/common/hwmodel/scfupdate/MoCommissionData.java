/*
 * Copies one RAML managed object's parameters and item lists into concurrent maps and records its
 * name, class and an id built from the two. Later reads compare a new RAML object with the stored
 * maps and merge its entries only when some key is missing or differs, returning whether anything
 * changed. Entries are added or replaced, never removed.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MoCommissionData {
	private ManagedObjectBean myMoBean;
	private Map<String, RAMLList<?>> myScfListsMap;
	private Map<String, RAMLParameter> myScfParametersMap;
	private String myId;
	private String myDistName;
	private String myMoClassName;
	
	public MoCommissionData(RAMLManagedObject ramlMo) {
		myScfListsMap = new ConcurrentHashMap<String,RAMLList<?>>();
		myScfParametersMap = new ConcurrentHashMap<String, RAMLParameter>();
		myScfListsMap.putAll(ramlMo.getItemListsMap());
		myScfParametersMap.putAll(ramlMo.getParametersMap());
		myDistName = ramlMo.getDistName();
		myMoClassName = ramlMo.getMOClass();	
		// The id is fixed here; later reads update only the maps, never the name, class or id.
		myId = RAMLManagedObject.createId(myDistName, myMoClassName);
	}
	
	public RAMLParameter getParameter(String name) {
		return myScfParametersMap.get(name);
	}

	public RAMLList<?> getList(String name) {
		return myScfListsMap.get(name);
	}
	
	protected boolean isIncludedSameParameterMap(Map<String, RAMLParameter> parameterMap) {
		if(parameterMap != null) {
			for(Map.Entry<String, RAMLParameter> entry : parameterMap.entrySet()) {
				// A key missing here or mapped to an unequal value means the incoming map is not
				// contained; a null incoming map counts as contained.
				if((myScfParametersMap.get(entry.getKey()) == null) || (!myScfParametersMap.get(entry.getKey()).equals(entry.getValue()))) {
					return false;
				} 
			}
		}
		return true;
	}

	protected boolean isIncludedSameListMap(Map<String, RAMLList<?>> listMap) {
		if(listMap != null) {
			for(Map.Entry<String, RAMLList<?>> entry : listMap.entrySet()) {
				if((myScfListsMap.get(entry.getKey()) == null) || (!myScfListsMap.get(entry.getKey()).equals(entry.getValue()))) {
					return false;
				}
			}
		}
		return true;
	}
	
	protected boolean readScfParametersFromRamlMo(RAMLManagedObject ramlMo) {
		// The lock makes the check and putAll one step against other readScf callers; plain get
		// calls do not take it.
		synchronized (myScfParametersMap) {
			if(!isIncludedSameParameterMap(ramlMo.getParametersMap())) {
				myScfParametersMap.putAll(ramlMo.getParametersMap());
				return true;
			} else {
				return false;
			}
		}		
	}
	
	protected boolean readScfListsFromRamlMo(RAMLManagedObject ramlMo) {
		synchronized (myScfListsMap) {
			if(!isIncludedSameListMap(ramlMo.getItemListsMap())) {
				myScfListsMap.putAll(ramlMo.getItemListsMap());
				return true;
			} else {
				return false;
			}
		}		
	}
	
	protected boolean readScfFromRamlMo(RAMLManagedObject ramlMo) {
		// Both reads run before combining, so lists are merged even when parameters already
		// changed; a single || expression would skip the list read.
		boolean isParamChange = readScfParametersFromRamlMo(ramlMo);
		boolean isListChange = readScfListsFromRamlMo(ramlMo);
		return isParamChange || isListChange;
	}

	public String getId() {
		return myId;
	}
	
	public String getDistName() {
		return myDistName;
	}

	public void setMoBean(ManagedObjectBean moBean) {
		this.myMoBean = moBean;
	}
	
	public ManagedObjectBean getMoBean() {
		return myMoBean;
	}
}
