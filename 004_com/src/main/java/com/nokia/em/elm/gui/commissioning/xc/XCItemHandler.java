/*
 * Hands out editable copies of configuration managed objects from the "cm" model group, and keeps
 * each fetched original beside its copy under the same key. Pages read and edit configuration
 * items through the copies and register listeners on the items loaded so far. They then ask for
 * modify operations, which compare each original with its edited copy, or for write operations,
 * which are built from the copies alone.
 */
package com.nokia.em.elm.gui.commissioning.xc;

import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.ItemHandler;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * This class ease the work with commissioning setting items of XC.
 *
 */
public class XCItemHandler implements ItemHandler {
	
	/** Original mos */
	private Map<String, CMModelObjectImpl> originalMos;
	
	/** Editable copy of originalMOs */
	private Map<String, CMModelObjectImpl> editableMos;
	
	private final CMModelGroup cmGroup;
	
	public XCItemHandler(ElmModelRootImpl root) {
		cmGroup = (CMModelGroup) root.getModelGroup("cm");
		originalMos = new HashMap<String, CMModelObjectImpl>();
		editableMos = new HashMap<String, CMModelObjectImpl>();
	}
	
	/**
	 * The first request for a key fetches the original and caches it together with a fresh copy.
	 * Later requests with the same key return that same copy, so edits accumulate until the
	 * handler is replaced.
	 */
	public CMModelObject getCMModelObject(String unitSDN, String mccSDN) {
		String key = createKey(unitSDN, mccSDN);
		CMModelObjectImpl mo = editableMos.get(key);
		
		if (mo == null) {
			CMModelObjectImpl originalCM = null;
			// XHOP objects are looked up by the unit key alone, with a null second argument. Every
			// other class, including a null one, is looked up by unit and class.
			if ((mccSDN!=null) && mccSDN.equalsIgnoreCase("XHOP")) {
				originalCM = (CMModelObjectImpl) cmGroup.getManagedObject(key, null);
			} else {
				originalCM = (CMModelObjectImpl) cmGroup.getManagedObject(unitSDN, mccSDN);
			}
			
			// A missing object is logged and then raised as a NullPointerException; nothing is
			// cached for it.
			if (originalCM == null) {
				Logger.getLogger(getClass()).error("Null pointer:"+unitSDN+","+mccSDN);
				throw new NullPointerException();
			}
			CMModelObjectImpl copy = (CMModelObjectImpl) originalCM.getCopy();
			editableMos.put(key, copy);
			originalMos.put(key, originalCM);

			mo = copy;
		}
		
		return mo;
	}
	
	public CfgItem loadCfgItem(String unitSDN, String objectClass, String itemID) {
		return getCMModelObject(unitSDN, objectClass).getCfgItem(itemID);
	}
	
	/**
	 * Only objects already loaded through getCMModelObject receive the listener, so items loaded
	 * later are not covered; call this after loading.
	 */
	public void addCfgItemListener(CfgItemListener l) {
		Iterator<CMModelObjectImpl> iter = editableMos.values().iterator();
		while (iter.hasNext()) {
			CMModelObjectImpl cmObject = iter.next();
			for (CfgItem item : cmObject.getCfgItems()) {
				item.addListener(l);
			}
		}
	}
	
	public void removeCfgItemListener(CfgItemListener l) {
		Iterator<CMModelObjectImpl> iter = editableMos.values().iterator();
		while (iter.hasNext()) {
			CMModelObjectImpl cmObject = iter.next();
			for (CfgItem item : cmObject.getCfgItems()) {
				item.removeListener(l);
			}
		}
	}

	public List<ModelOperationImpl> getWriteOperations() {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		Iterator<CMModelObjectImpl> editedIter = editableMos.values().iterator();
		while (editedIter.hasNext()) {
			CMModelObjectImpl editedObject = editedIter.next();
			// Null is passed in place of an original, so these operations come from the edited
			// object alone.
			operations.addAll(cmGroup.getOperationFactory().getModifyOperations(null, editedObject));
		}
		return operations;
	}

	public List<ModelOperationImpl> getModifyOperations() {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		
		Iterator<CMModelObjectImpl> origIter = originalMos.values().iterator();
		Iterator<CMModelObjectImpl> editedIter = editableMos.values().iterator();
		// Both maps always gain entries together under the same key. The loop advances both
		// iterators in step, pairing the n-th original with the n-th edited object.
		while (origIter.hasNext() && editedIter.hasNext()) {
			CMModelObjectImpl origObject = origIter.next();
			CMModelObjectImpl editedObject = editedIter.next();
			operations.addAll(cmGroup.getOperationFactory().getModifyOperations(origObject, editedObject));
		}
		
		return operations;
	}

	private String createKey(String unitSDN, String mccSDN) {
		if (mccSDN == null) {
			return unitSDN;
		}
		
		// XCOU and XHOP objects are keyed per unit only
		if (mccSDN.equalsIgnoreCase("XCOU")) {
			return unitSDN;
		}
		
		if (mccSDN.equalsIgnoreCase("XHOP")) {
			return unitSDN;
		}
		
		// Any other class produces a compound key; for example, unit "U1" with class "ABC" gives
		// "U1ABC".
		return unitSDN + mccSDN;
	}
}
