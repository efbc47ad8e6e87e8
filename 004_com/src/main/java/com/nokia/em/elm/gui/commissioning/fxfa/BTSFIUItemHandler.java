package com.nokia.em.elm.gui.commissioning.fxfa;

import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.ItemHandler;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Identifies and loads an item in the FXFA system model. Maintains WriteOperation's for changed
 * items.
 * 
 */
public class BTSFIUItemHandler implements ItemHandler {

	/***** attributes ********************************************************************/
	
	/** CM Group of the system model */
	private final CMModelGroup cmGroup;

	/** Stores original CfgItems. Can be used to identify 
	 * <code>CfgItem</code>s which were modified */
	private Map<String, CfgItem> originals;

	/** Stores the editable copies of the loaded CfgItems. */
	private Map<String, CfgItem> editableCopies;

	/***** ctor **************************************************************************/
	/**
	 * @param modelRoot The model root providing the CM group.
	 * 
	 */
	public BTSFIUItemHandler(ElmModelRootImpl modelRoot) {
		// The model root must provide a "cm" group of type CMModelGroup.
		cmGroup = (CMModelGroup) modelRoot.getModelGroup("cm");
		originals = new HashMap<String, CfgItem>();
		editableCopies = new HashMap<String, CfgItem>();
	}/** end ctor **/

	/***** methods ***********************************************************************/
	/**
	 * Gets the CM model object identified by groupName and objectName.
	 */
	public CMModelObject getCMModelObject(String groupName, String objectName)
			throws NullPointerException {
		CMModelObjectImpl obj = (CMModelObjectImpl) cmGroup.getManagedObject(groupName, objectName);
		if (obj == null) {
			// A missing managed object is turned into a NullPointerException instead of a null
			// return.
			throw new NullPointerException();
		}
		return obj;
	}/** end getCMModelObject() **/

	public CfgItem loadCfgItem(String groupName, String objectName, String cfgName) {
		String objKey = createKey(groupName, objectName, cfgName);
		// Repeated loads return the same copy, so edits made through earlier calls stay in effect.
		CfgItem cfgItem = editableCopies.get(objKey);
		if (cfgItem != null)
			return cfgItem;

		CfgItem originalItem = getCMModelObject(groupName, objectName).getCfgItem(cfgName);
		// Edits go to the copy, and the original is stored under the same key for later comparison
		// in getModifyOperations.
		CfgItem copyCfgItem = (CfgItem) originalItem.getCopy();
		originals.put(objKey, originalItem);
		editableCopies.put(objKey, copyCfgItem);
		return copyCfgItem;
	}

	public void addCfgItemListener(CfgItemListener listener) {
		// Listeners reach only the items loaded so far; items loaded afterwards do not get them.
		for (CfgItem item : editableCopies.values())
			item.addListener(listener);
	} /** end addCfgItemListener() **/

	public void removeCfgItemListener(CfgItemListener listener) {
		for (CfgItem item : editableCopies.values())
			item.removeListener(listener);
	}

	/**
	 * Generates a list with operations that write all parameters with their current
	 * values to the system model.
	 */
	public List<ModelOperationImpl> getWriteOperations() {
		List<CfgItem> params = new ArrayList<CfgItem>();
		for (CfgItem item : editableCopies.values())
			params.add(item);
		
		// No original object is given, so every loaded item is written, whether it changed or not.
		CMModelObjectImpl modified = new CMModelObjectImpl(null, null, 
				(ModelGroupImpl) cmGroup, null, null, null, params);
		List<ModelOperationImpl> allOps = new ArrayList<ModelOperationImpl>();
		allOps.addAll(cmGroup.getOperationFactory().getModifyOperations(null, modified));
		return allOps;
	} /** end getWriteOperations() **/

	public List<ModelOperationImpl> getModifyOperations() {
		List<CfgItem> oldParams = new ArrayList<CfgItem>();
		List<CfgItem> updParams = new ArrayList<CfgItem>();
		for (CfgItem item : originals.values())
			oldParams.add(item);

		for (CfgItem item : editableCopies.values())
			updParams.add(item);

		// The old and new lists are built from two separate maps under the same keys, so their
		// iteration orders are not guaranteed to match.
		CMModelObjectImpl original = new CMModelObjectImpl(null, null, (ModelGroupImpl) cmGroup, null, null, null, oldParams);
		CMModelObjectImpl modified = new CMModelObjectImpl(null, null, (ModelGroupImpl) cmGroup, null, null, null, updParams);

		List<ModelOperationImpl> allOps = new ArrayList<ModelOperationImpl>();
		allOps.addAll(cmGroup.getOperationFactory().getModifyOperations(original, modified));
		return allOps;
	}/** end getModifyOperations() **/

	// ///////////////////////////////////////////////////
	// INTERNAL HELPER
	// ///////////////////////////////////////////////////
	private String createKey(String groupName, String objectName, String itemName) {
		// Keys are plain concatenations with no separator between the names.
		return groupName + objectName + itemName;
	}

}/** end class **/
