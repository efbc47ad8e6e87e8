/*
 * Moves old-style module references in a RAML tree onto new managed objects by using fixed
 * renaming rules. The rules do not depend on any changed-entity data. The convert method works
 * through the first BTSSC object in a fixed order: its external alarm and control lists, then its
 * module list and its unit list. After that it rewrites the ANTL, LCEL, MHA and RET children of
 * the root. A module value such as "FR2" is split into a prefix ("FR") and a one-character id
 * ("2"). The prefix is mapped to "RMOD", and the matching "RMOD-2" object is found, or created
 * under the root when it is missing.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HardCodedConverter implements Converter {
	private static final String OLD_PREFIX_SYSTEM_MODULE = "FSM";

	private static final String OLD_PREFIX_RADIO_MODULE = "FR";

	private static final String NEW_PREFIX_SYSTEM_MODULE = "SMOD";

	private static final String NEW_PREFIX_RADIO_MODULE = "RMOD";

	/**
	 * Maps each old module prefix to its new class name, so both check and the module-list loop
	 * accept only "FSM" or "FR" prefixes.
	 */
	private Map<String, String> convertMaps = new HashMap<String, String>();

    /**
     * Gives the class name used for the cell objects that receive the resource lists.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	public HardCodedConverter() {
		convertMaps.put(OLD_PREFIX_SYSTEM_MODULE, NEW_PREFIX_SYSTEM_MODULE);
		convertMaps.put(OLD_PREFIX_RADIO_MODULE, NEW_PREFIX_RADIO_MODULE);

	}
	
	/**
	 * Check if an item's module value should be converted and change it.
	 * 
	 * @param rootMO
	 *            root mo of current mib
	 * @param item
	 *            The RAMLItem to converted
	 * @param checkedListName
	 *            The List name which the conversion detect in
	 */
	private void check(RAMLManagedObject rootMO, RAMLItem item,
			String checkedListName) {
		// Treats only the last character as the id, so "FSM1" gives type "FSM" and id "1"; an id
		// of two digits leaves an unmapped prefix and the item is not moved.
		String text = item.getParameter("module").getValue();
		if (text != null
				&& convertMaps.containsKey(text.substring(0, text.length() - 1))) {
			String type = text.substring(0, text.length() - 1);
			String moID = text.substring(text.length() - 1);
			String newType = convertMaps.get(type);
			RAMLManagedObject newMO = rootMO.getMOByClassAndId(newType, moID);
			if (newMO == null) {
				newMO = new RAMLManagedObject(newType, newType + "-" + moID,
						rootMO.getOperation(), rootMO.getVersion(), rootMO
								.getCMData());
				rootMO.addChild(newMO);
			}
			// The item is copied here but removed from its old list by the caller.
			moveItem(item, newMO, checkedListName);
		}
	}

	@Override
	public void update(Map<Integer, ChangedEntity> changedEntities) {
		// Nothing to do here
	}

	@Override
	public void convert(RAMLManagedObject mo) {			
		RAMLManagedObject btssc =  mo.getMOByClass("BTSSC").get(0);

		RAMLItemList extALList = (RAMLItemList) btssc
				.getList("extAlList");
		if (extALList != null) {
			List<RAMLItem> ramlItems = extALList.getItems();
			Iterator<RAMLItem> i = ramlItems.iterator();
			while (i.hasNext()) {
				RAMLItem item = i.next();
				check(mo, item, "extAlList");
				// Each item is dropped from BTSSC whether or not check moved it, so items with an
				// unmapped module value are discarded.
				i.remove();
				if (ramlItems.isEmpty()) {
					// Once the last item is gone, the now empty list itself is removed from BTSSC
					// and the loop ends.
					btssc.removeList(extALList.getName());
				}
			}
		}

		RAMLItemList extCtrlList = (RAMLItemList) btssc
				.getList("extCtrlList");
		if (extCtrlList != null) {
			List<RAMLItem> ramlItems = extCtrlList.getItems();
			Iterator<RAMLItem> i = ramlItems.iterator();
			while (i.hasNext()) {
				RAMLItem item = i.next();
				check(mo, item, "extCtrlList");
				i.remove();
				if (ramlItems.isEmpty()) {
					btssc.removeList(extCtrlList.getName());
				}
			}
		}

		RAMLItemList moduleList = (RAMLItemList) btssc
				.getList("moduleList");

		if (moduleList != null) {
			List<RAMLItem> ramlItems = moduleList.getItems();
			Iterator<RAMLItem> i = ramlItems.iterator();
			while (i.hasNext()) {
				RAMLItem item = i.next();
				// Unlike check, only the modLocation parameter travels to the new object, renamed
				// to moduleLocation; the rest of the item is dropped.
				String text = item.getParameter("mod").getValue();
				if (text != null
						&& convertMaps.containsKey(text
								.substring(0, text.length() - 1))) {
					String type = text.substring(0, text.length() - 1);
					String moID = text.substring(text.length() - 1);
					String newType = convertMaps.get(type);
					RAMLManagedObject newMO = mo.getMOByClassAndId(newType,
							moID);
					if (newMO == null) {
						newMO = new RAMLManagedObject(newType, newType + "-"
								+ moID, mo.getOperation(), mo.getVersion(), mo
								.getCMData());
						mo.addChild(newMO);
					}

					RAMLParameter modLocation = item
							.getParameter("modLocation");
					if(modLocation != null){
						modLocation.setName("moduleLocation");
						newMO.setParameter(modLocation);
					}
				}
				i.remove();
				if (ramlItems.isEmpty()) {					
					btssc.removeList(moduleList.getName());
				}
			}
		}

		RAMLItemList unitList = (RAMLItemList) btssc.getList("unitList");

		if (unitList != null) {
			List<RAMLItem> ramlItems = unitList.getItems();
			Iterator<RAMLItem> i = ramlItems.iterator();
			while (i.hasNext()) {
				RAMLItem item = i.next();
				// For an "FR" unit numbered "3", this adds primaryConnection "SMOD1-IF3" and
				// resets unitNumber to "1". Unit items stay in the list.
				if (item.getParameter("unitName").getValue().equals("FR")
						&& item.getParameter("unitNumber").getValue() != null) {
					RAMLParameter pc = new RAMLParameter("primaryConnection",
							"SMOD1-IF"
									+ item.getParameter("unitNumber")
											.getValue());
					item.addParameter(pc);
					item.getParameter("unitNumber").setValue("1");
				} else if(item.getParameter("unitName").getValue().equals("FSM")){
					RAMLParameter pc = new RAMLParameter("primaryConnection", "None");
					item.addParameter(pc);
				}

			}
		}

		List<RAMLManagedObject> ants = mo.getChildMOsByClass("ANTL");
		for (RAMLManagedObject ant : ants) {
			RAMLParameter frId = ant.getParameter("frId");
			if (frId != null && frId.getValue() != null) {
				// Keeps only the last character of frId as rModId, so "FR4" becomes "4".
				String newID = frId.getValue().substring(
						frId.getValue().length() - 1);
				ant.removeParameter("frId");
				ant.setParameter(new RAMLParameter("rModId", newID));
			}
		}

		List<RAMLManagedObject> cells = mo.getChildMOsByClass("LCEL");
		for (RAMLManagedObject cell : cells) {
			RAMLParameterList antIdList = (RAMLParameterList) cell
					.getList("antlIdList");

			// The lookup runs on the root, but a missing object is created under BTSSC.
			RAMLManagedObject newMO = mo.getMOByClassAndId(
					myRB.getString("LCEL_Name"), cell.getId());
			if (antIdList != null) {
				List<RAMLParameter> paras = antIdList.getParameters();
				Iterator<RAMLParameter> i = paras.iterator();

				if (newMO == null) {
					newMO = new RAMLManagedObject(
							myRB.getString("LCEL_Name"), myRB
									.getString("LCEL_Name") + "-" + cell.getId(),
							mo.getOperation(), mo.getVersion(),
							mo.getCMData());
					btssc.addChild(newMO);
				}

				RAMLItemList resourceList = (RAMLItemList) newMO
						.getList("resourceList");
				if (resourceList == null) {
					resourceList = new RAMLItemList();
					resourceList.setName("resourceList");
				}
				// The resource list is attached to the object before it is filled, so the items
				// added below appear on it.
				newMO.addList((RAMLList) resourceList);

				while (i.hasNext()) {
					RAMLParameter p = i.next();
					// Entries with a null value are skipped, so such an antenna id is lost when
					// antlIdList is removed below.
					if (p.getValue() != null) {
						RAMLItem item = new RAMLItem();
						RAMLParameter newParameter = new RAMLParameter(null);
						newParameter.setName("antlId");
						newParameter.setValue(p.getValue());
						item.addParameter(newParameter);
						resourceList.add(item);
					}
				}

				cell.removeList("antlIdList");
			}
		}
		
		
		List<RAMLManagedObject> mhas = mo.getChildMOsByClass("MHA");		
		for (RAMLManagedObject mha : mhas) {
			RAMLParameter sai = mha.getParameter("scannedAntennaInterface");
			if(sai.getValue() != null && sai.getValue().startsWith("FR")){
				// String.replace rewrites every "FR" in the value, not only the leading one; "FR1"
				// becomes "RMOD1".
				String newValue = sai.getValue().replace("FR", "RMOD");
				sai.setValue(newValue);
			}
		}
		
		List<RAMLManagedObject> rets = mo.getChildMOsByClass("RET");		
		for (RAMLManagedObject ret : rets) {
			RAMLParameter sai = ret.getParameter("scannedAntennaInterface");
			if(sai.getValue() != null && sai.getValue().startsWith("FR")){
				String newValue = sai.getValue().replace("FR", "RMOD");
				sai.setValue(newValue);
			}
		}
		
	}

	/**
	 * Move an item to a new MO.
	 * 
	 * @param item
	 *            The RAMLItem to be moved
	 * @param newMO
	 *            The new MO which the item move to
	 * @param listName
	 *            The name of list which the item should be put into
	 */
	private void moveItem(RAMLItem item, RAMLManagedObject newMO,
			String listName) {
		// Reuses a list of the same name on the target object so that items moved from several
		// sources gather in one list.
		RAMLItemList newList = (RAMLItemList) newMO.getList(listName);
		if (newList == null) {
			newList = new RAMLItemList();
			newList.setName(listName);
		}
		RAMLItem newItem = new RAMLItem();
		newList.add(newItem);
		for (RAMLParameter para : item.getParameters()) {
			if (!"module".equals(para.getName())) {
				// The same parameter objects are reattached rather than copied, so their owner is
				// switched to the new object.
				newItem.addParameter(para);
				para.setRAMLManagedObject(newMO);
			}
		}
		newMO.addList((RAMLList) newList);
	}

}
