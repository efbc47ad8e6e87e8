/*
 * Applies SCFD list commands to the managed-object tree held in rootMO, which is inherited from
 * Converter along with myLogger. Every public command method first reads its arguments from the
 * SCFDCommand in a fixed order and passes them to assertNull. It then resolves the target managed
 * objects with ConvertTools.getMOListByClassInfo and edits the named list on each one. Two list
 * kinds are handled: RAMLItemList, whose items carry named parameters, and RAMLParameterList, an
 * array of unnamed values. Most commands look up the list by name and skip any MO where it is
 * missing or is the other kind, so a command written for one kind silently leaves the other
 * untouched.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Each public method handles one SCFD command, and the argument layout is given by the order of
 * its nextParaExcludeSeverity calls. Argument layouts are also documented in the comments above
 * several of the methods.
 */
public class StructureConverter extends Converter {
	public StructureConverter(RAMLManagedObject mo) {
		super(mo);
	}

	public void add_list(SCFDCommand command) {
		// Rewinds the command's argument cursor so the reads below start at the first argument,
		// whatever reads were made on this command before.
		command.resetParaExcludeSeverity();
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();

		assertNull(classInfo, listName);

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		for (RAMLManagedObject mo : moList) {
			// A list is created only where the name is unused, so repeating the command does
			// nothing, and an existing list of either kind is kept as it is.
			if (mo.getList(listName) == null) {
				RAMLItemList list = new RAMLItemList();
				list.setName(listName);
				mo.addList(list);
				list.setRAMLManagedObject(mo);
			}
		}
	}

	public void del_list(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();

		assertNull(classInfo, listName);

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		for (RAMLManagedObject mo : moList) {
			RAMLList<?> list = mo.getList(listName);
			// Any list kind found under the name is removed. Its back-link to the MO is cleared
			// before it is detached.
			if (list != null && list instanceof RAMLList) {
				list.setRAMLManagedObject(null);
				mo.removeList(listName);
			}
		}
	}

	public void add_list_item(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();

		assertNull(classInfo, listName);

		List<RAMLManagedObject> mos = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		for (RAMLManagedObject mo : mos) {
			// A new empty item is created inside the loop so each MO's list receives its own
			// instance. MOs without an item list of that name get nothing.
			RAMLItem item = new RAMLItem();
			RAMLList<?> itemList = mo.getList(listName);
			if (itemList != null && itemList instanceof RAMLItemList) {
				((RAMLItemList) itemList).add(item);
			}
		}

	}

	public void del_list_item(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String itemIndex = command.nextParaExcludeSeverity();

		assertNull(classInfo, listName, itemIndex);

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		for (RAMLManagedObject mo : moList) {
			RAMLList<?> list = mo.getList(listName);
			if (list != null && list instanceof RAMLItemList) {
				RAMLItemList itemList = (RAMLItemList) list;

				// "*" empties the whole list. Any other index is parsed as a decimal number, and a
				// non-numeric value makes parseInt throw NumberFormatException.
				if ("*".equals(itemIndex)) {
					itemList.getListObjects().clear();
					continue;
				}
				// Example: with 3 items, index "2" removes the third item, while "3" fails this
				// check and only logs an error.
				if (Integer.parseInt(itemIndex) < itemList.getAllItems().size()) {
				RAMLItem item = (RAMLItem) itemList.getAllItems().get(Integer.parseInt(itemIndex));
				itemList.remove(item);
				} else {
					myLogger.error("the itemIndex is out of boundry."+itemIndex);
				}
			}
		}
	}

	/**
	 * "ADD_LIST_PARAM",classinfo,listname,listindexList,paraname,paravalue
	 *
	 * @param command
	 */
	public void add_list_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String itemIndex = command.nextParaExcludeSeverity();
		String parameterName = command.nextParaExcludeSeverity();
		String parameterValue = command.nextParaExcludeSeverity();

		assertNull(classInfo, listName, itemIndex, parameterName, parameterValue);

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		for (RAMLManagedObject mo : moList) {
			RAMLList<?> list = mo.getList(listName);
			if (list != null && list instanceof RAMLItemList) {
				RAMLItemList itemList = (RAMLItemList) list;
				List<RAMLItem> items = itemList.getAllItems();
				// With "*" every item gets the parameter. Items that already have a parameter of
				// that name keep their current value.
				if ("*".equals(itemIndex)) {
					for (RAMLItem item : items) {
						addParameterToItemIfNotExist(mo, item, parameterName, parameterValue);
					}
					continue;
				}
				int iItemIndex = Integer.valueOf(itemIndex);
				// Unlike del_list_item, an out-of-range index here is skipped without any log
				// message.
				if (iItemIndex > -1 && iItemIndex < items.size()) {
					addParameterToItemIfNotExist(mo, items.get(iItemIndex), parameterName, parameterValue);
				}
			}
		}
	}

	/**
	 * The parameter is added only when the item lacks that name, so an existing value is never
	 * overwritten. The new parameter is linked to the owning MO rather than to the item.
	 */
	private void addParameterToItemIfNotExist(RAMLManagedObject mo, RAMLItem item, String parameterName, String parameterValue) {
		RAMLParameter param = item.getParameter(parameterName);
		if (param == null) {
			param = new RAMLParameter(parameterName, parameterValue);
			item.addParameter(param);
			param.setRAMLManagedObject(mo);
		}
	}

	/**
	 * "DEL_LIST_PARAM",classinfo,listname,paraname,
	 *
	 * @param command
	 */
	public void del_list_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String listParameter = command.nextParaExcludeSeverity();

		assertNull(classInfo, listName, listParameter);

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		for (RAMLManagedObject mo : moList) {
			RAMLList<?> list = mo.getList(listName);
			if (list != null && list instanceof RAMLItemList) {
				// There is no index argument, so the named parameter is removed from every item in
				// the list.
				List<RAMLItem> itemList = ((RAMLItemList) list).getItems();
				for (RAMLItem item : itemList) {
					item.removeParameter(listParameter);
				}
			}
		}
	}

	/**
	 * MOD_LIST_PARAM,classname,listname,paraname,oldvalue,newvalue
	 *
	 * @param command
	 */
	public void mod_list_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String className = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String parameterName = command.nextParaExcludeSeverity();
		String oldValue = command.nextParaExcludeSeverity();
		String newValue = command.nextParaExcludeSeverity();

		assertNull(className, listName, parameterName, oldValue, newValue);

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, className);
		for (RAMLManagedObject mo : moList) {
			RAMLList<?> list = mo.getList(listName);
			if (list != null && list instanceof RAMLItemList) {
				RAMLItemList itemList = (RAMLItemList) list;
				for (RAMLItem item : itemList.getItems()) {
					RAMLParameter p = item.getParameter(parameterName);
					// The match is an exact, case-sensitive String.equals on the current value.
					// Example: with oldValue "1" and newValue "2", an item holding "1" becomes "2"
					// and an item holding "3" is unchanged.
					if (p != null && p.getValue().equals(oldValue)) {
						p.setValue(newValue);
					}
				}
			}
		}
	}

	/**
	 * "COPY_LIST_PARAM",source classinfo,destination classinfo,source listname,destination listname
	 *
	 * @param command
	 */
	public void copy_list_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String sourceClassInfo = command.nextParaExcludeSeverity();
		String destinationClassInfo = command.nextParaExcludeSeverity();
		String sourceListName = command.nextParaExcludeSeverity();
		String destinationListName = command.nextParaExcludeSeverity();

		assertNull(sourceClassInfo, destinationClassInfo, sourceListName, destinationListName);

		List<RAMLManagedObject> sourceMOs = ConvertTools.getMOListByClassInfo(rootMO, sourceClassInfo);
		for (RAMLManagedObject sourceMO : sourceMOs) {
			RAMLManagedObject destMO = null;
			// When both class infos name the same class, the copy goes into a second list on the
			// source MO itself. Otherwise the destination is the MO of the destination class that
			// has the same id as the source.
			if (ConvertTools.getClassNameFromClassRDN(sourceClassInfo).equals(ConvertTools.getClassNameFromClassRDN(destinationClassInfo))) {
				destMO = sourceMO;
			} else {
				destMO = rootMO.getMOByClassAndId(ConvertTools.getClassNameFromClassRDN(destinationClassInfo), sourceMO.getId());
			}
			// A source MO with no matching destination MO is skipped.
			if (destMO != null) {
				RAMLList<?> destList = destMO.getList(destinationListName);
				// The return ends the whole command, not just this MO, so source MOs later in the
				// list are not processed.
				if (destList != null) {
					// can't copy when destination list already exists
					return;
				}
				RAMLList<?> sourceList = sourceMO.getList(sourceListName);
				// Item lists are deep-copied through copyRAMItem, so the destination does not
				// share item or parameter objects with the source. A missing source list is
				// neither kind and copies nothing.
				if (sourceList instanceof RAMLItemList) {
					RAMLItemList sourceItemList = (RAMLItemList) sourceList;
					RAMLItemList copiedItemList = new RAMLItemList();
					for (RAMLItem sourceItem : sourceItemList.getItems()) {
						copiedItemList.add(copyRAMItem(sourceItem));
					}
					copiedItemList.setName(destinationListName);
					copiedItemList.setRAMLManagedObject(destMO);
					destMO.addList(copiedItemList);
				} else if (sourceList instanceof RAMLParameterList) {
					RAMLParameterList copiedParameterList = new RAMLParameterList();
					List<RAMLParameter> parameters = ((RAMLParameterList) sourceList).getParameters();
					for (RAMLParameter sourceParameter : parameters) {
						// Array entries are rebuilt with an empty name and the source value,
						// matching how add_array_param creates them.
						RAMLParameter para = new RAMLParameter("", sourceParameter.getValue());
						copiedParameterList.add(para);
					}
					copiedParameterList.setName(destinationListName);
					copiedParameterList.setRAMLManagedObject(destMO);
					destMO.addList(copiedParameterList);
				}
			}
		}
	}

	/**
	 * "MOVE_LIST",source classinfo,destination classinfo,listname -- ONLY FOR STRUCTURED LIST
	 *
	 * @param command
	 */
	public void move_list(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String sourceClassInfo = command.nextParaExcludeSeverity();
		String destinationClassInfo = command.nextParaExcludeSeverity();
		String sourceListName = command.nextParaExcludeSeverity();

		assertNull(sourceClassInfo, destinationClassInfo, sourceListName);

		List<RAMLManagedObject> sourceMOs = ConvertTools.getMOListByClassInfo(rootMO, sourceClassInfo);
		// Nothing moves unless both the source and the destination class info resolve to at least
		// one MO.
		if (sourceMOs.isEmpty()) {
			return;
		}
		List<RAMLManagedObject> destMOs = ConvertTools.getMOListByClassInfo(rootMO, destinationClassInfo);
		if (destMOs.isEmpty()) {
			return;
		}

		// first deal with the singleton object
		if (sourceMOs.size() == 1 && destMOs.size() == 1) {
			moveStructuredList(sourceMOs.get(0), destMOs.get(0), sourceListName);
		} else if (ConvertTools.isParentChildRelationship(sourceMOs.get(0).getDistName(), destMOs.get(0).getDistName())) {
			for (RAMLManagedObject sourceMO : sourceMOs) {
				// A destination matches when its name is a prefix of the source's name, or the
				// reverse, followed by "/". Example: source "A/B-1/C-1" matches destination
				// "A/B-1" but not "A/B-10", because the "/" stops partial ids from matching.
				Predicate<RAMLManagedObject> parentChildRelation = destMO -> sourceMO.getDistName().startsWith(destMO.getDistName() + "/") || destMO.getDistName().startsWith(sourceMO.getDistName() + "/");
				List<RAMLManagedObject> parentChildRelationDestMOs = destMOs.stream().filter(parentChildRelation).collect(Collectors.toList());
				if (parentChildRelationDestMOs.size() > 0) {
					Collections.sort(parentChildRelationDestMOs);
					// When several destinations match, the first in sorted order receives the
					// list. With no match, the source keeps its list and a warning is logged.
					moveStructuredList(sourceMO, parentChildRelationDestMOs.get(0), sourceListName);
				} else {
					myLogger.warn(
							"Destination MO instance must be 1 for source instance " + sourceMO.getDistName() + ", but actually found " + parentChildRelationDestMOs.size() + " " + command.toString());
				}
			}
		} else {
			// Sources and destinations are paired by position after sorting both in natural order.
			// Example: with 3 sources and 2 destinations, the third source keeps its list.
			Collections.sort(sourceMOs);
			Collections.sort(destMOs);

			for (int i = 0; i < Math.min(sourceMOs.size(), destMOs.size()); i++) {
				moveStructuredList(sourceMOs.get(i), destMOs.get(i), sourceListName);
			}
		}
	}

	/**
	 * The same list object is moved rather than copied. Parameter lists are left on the source
	 * even when found, so this move works only for item lists.
	 */
	private void moveStructuredList(RAMLManagedObject sourceMO, RAMLManagedObject destMO, String sourceListName) {
		RAMLList<?> list = sourceMO.getList(sourceListName);
		if (list == null) {
			return;
		}
		if (list instanceof RAMLItemList) {
			sourceMO.removeList(list.getName());
			list.setRAMLManagedObject(destMO);
			destMO.addList(list);
		}
	}

	/**
	 * "RENAME_LIST",classinfo,listname,new_listname,
	 *
	 * @param command
	 */
	public void rename_list(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String className = command.nextParaExcludeSeverity();
		String oldListName = command.nextParaExcludeSeverity();
		String newListName = command.nextParaExcludeSeverity();

		assertNull(className, oldListName, newListName);

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, className);
		for (RAMLManagedObject mo : moList) {
			RAMLList<?> list = mo.getList(oldListName);
			// The list is removed under its old name before the rename and re-added afterwards, so
			// the MO looks it up by the new name. Renaming first would make removeList miss the
			// list.
			if (list != null && (list instanceof RAMLItemList || list instanceof RAMLParameterList)) {
				mo.removeList(list.getName());
				list.setName(newListName);
				mo.addList(list);
			}
		}
	}

	/**
	 * RENAME_LIST_PARAM,classname,listname,oldparametername,newparametername,
	 *
	 * @param command
	 */
	public void rename_list_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String className = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String oldParameterName = command.nextParaExcludeSeverity();
		String newParameterName = command.nextParaExcludeSeverity();

		assertNull(className, listName, oldParameterName, newParameterName);

		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, className);
		for (RAMLManagedObject mo : moList) {
			RAMLList<?> list = mo.getList(listName);
			if (list != null && list instanceof RAMLItemList) {
				RAMLItemList itemList = (RAMLItemList) list;
				for (RAMLItem item : itemList.getItems()) {
					RAMLParameter p = item.getParameter(oldParameterName);
					if (p != null) {
						// Same order as rename_list: remove by the old name, rename, then re-add
						// so the item indexes the parameter under its new name.
						item.removeParameter(p.getName());
						p.setName(newParameterName);
						item.addParameter(p);
					}
				}
			}
		}
	}

	/**
	 * "ADD_ARRAY_PARAM",class info,list name, paravalue
	 *
	 * @param command
	 */
	public void add_array_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String className = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String paraValue = command.nextParaExcludeSeverity();

		assertNull(className, listName, paraValue);

		List<RAMLManagedObject> mos = ConvertTools.getMOListByClassInfo(rootMO, className);
		for (RAMLManagedObject mo : mos) {
			// A list is created only when the name is unused. Example: with no list present, the
			// result is a list with one unnamed entry holding paraValue; if any list already
			// exists, the value is not appended.
			if (mo.getList(listName) == null) {
				RAMLParameterList newList = new RAMLParameterList();
				RAMLParameter para = new RAMLParameter("", paraValue);
				newList.add(para);
				newList.setName(listName);
				mo.addList(newList);
				newList.setRAMLManagedObject(mo);
			}
		}
	}

	/**
	 * "DEL_ARRAY_PARAM",class info,list name, paravalue
	 *
	 * @param command
	 */
	public void del_array_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String className = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String paraValue = command.nextParaExcludeSeverity();

		assertNull(className, listName, paraValue);

		List<RAMLManagedObject> mos = ConvertTools.getMOListByClassInfo(rootMO, className);
		for (RAMLManagedObject mo : mos) {
			RAMLList<?> list = mo.getList(listName);
			if (list != null && list instanceof RAMLParameterList) {
				RAMLParameterList pList = (RAMLParameterList) list;
				List<RAMLParameter> parameters = pList.getParameters();
				// Only the first entry whose value equals paraValue is removed. Later duplicates
				// stay, and the break ends iteration right after the removal.
				for (RAMLParameter p : parameters) {
					if (p.getValue().equals(paraValue)) {
						pList.remove(p);
						break;
					}
				}
			}
		}
	}

	/**
	 * MOD_ARRAY_PARAM,classname,listname,oldvalue,newvalue
	 *
	 * @param command
	 */
	public void mod_array_param(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String className = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String oldValue = command.nextParaExcludeSeverity();
		String newValue = command.nextParaExcludeSeverity();

		assertNull(className, listName, oldValue, newValue);

		List<RAMLManagedObject> mos = ConvertTools.getMOListByClassInfo(rootMO, className);
		for (RAMLManagedObject mo : mos) {
			RAMLList<?> list = mo.getList(listName);
			if (list != null && list instanceof RAMLParameterList) {
				RAMLParameterList pList = (RAMLParameterList) list;
				List<RAMLParameter> parameters = pList.getParameters();
				// Unlike del_array_param, every entry equal to oldValue is replaced, not just the
				// first.
				for (RAMLParameter p : parameters) {
					if (p.getValue().equals(oldValue)) {
						p.setValue(newValue);
					}
				}
			}
		}
	}

	/**
	 * DEL_ARRAY_INDEX,classname,listname,listindex
	 *
	 * @param command
	 */
	public void del_array_index(SCFDCommand command) {
		command.resetParaExcludeSeverity();
		String className = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String listIndex = command.nextParaExcludeSeverity();

		assertNull(className, listName, listIndex);

		List<RAMLManagedObject> mos = ConvertTools.getMOListByClassInfo(rootMO, className);
		for (RAMLManagedObject mo : mos) {
			RAMLList<?> list = mo.getList(listName);
			if (list != null && list instanceof RAMLParameterList) {
				RAMLParameterList pList = (RAMLParameterList) list;
				List<RAMLParameter> parameters = pList.getParameters();
				// The position is compared as text, so listIndex must be written in plain decimal.
				// Example: "2" removes the third entry, while "02" matches nothing.
				int index = 0;
				for (RAMLParameter p : parameters) {
					if (listIndex.equals(String.valueOf(index))) {
						pList.remove(p);
					}
					index++;
				}
			}
		}

	}

	/**
	 * Builds a new item holding new parameters with the same names and values. The copies are not
	 * linked to any MO here.
	 */
	protected RAMLItem copyRAMItem(RAMLItem sourceItem) {
		RAMLItem copiedItem = new RAMLItem();
		for (RAMLParameter p : sourceItem.getParameters()) {
			RAMLParameter newP = new RAMLParameter(p.getName(), p.getValue());
			copiedItem.addParameter(newP);
		}
		return copiedItem;
	}
}
