package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.List;

/**
 * This category is corresponding to the structure area of the rules.
 */
public class StructureConverter extends Converter {

	public StructureConverter(RAMLManagedObject mo) {
		super(mo);
	}

	/**
	 * add_list|<class>|<name>.
	 * <p>
	 * This rule is used to add <name> to an input that is specified in
	 * <class> or its sub-objects.
	 * <p>
	 * e.g:a list is added to an MO.
	 */
	public void add_list(SCFDCommand command) {
		
		// Resetting puts the parameter cursor back at the start, so the field reads below always
		// begin with the class info, even if the command was read before.
		command.resetParaExcludeSeverity();
		
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		
		// All parsed fields go through assertNull before any MO is looked up, so a missing field
		// stops the rule before the tree is changed.
		assertNull(classInfo, listName);
		
		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		
		for(RAMLManagedObject mo : moList){
			// An MO that already has a list with this name, of any type, is skipped, so applying
			// the rule twice does not add a second list.
			if(mo.getList(listName) == null){
				RAMLItemList list = new RAMLItemList();
				list.setName(listName);
				mo.addList(list);
				
				// The back-reference to the MO is set after the list is added. Other rules that
				// create lists do the same.
				list.setRAMLManagedObject(mo);
			}
		}

	}

	/**
	 * del_list|<class>|<name>
	 * 
	 * Delete the list whose name is <name> from the MO whose class is <class>.
	 * This rule should not be used with the rule edit_list, when this rule is
	 * used in the same input file.
	 * 
	 * e.g., del_list|mo|list
	 */
	public void del_list(SCFDCommand command) {
		
		command.resetParaExcludeSeverity();
		
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		
		assertNull(classInfo, listName);
		
		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		
		for(RAMLManagedObject mo : moList){
			RAMLList<?> list = mo.getList(listName);
			// Only item lists are removed here. A parameter list with the same name is left in
			// place.
			if(list != null && list instanceof RAMLItemList){
				list.setRAMLManagedObject(null);	//delete the reference relationship between the list and the Managed Object
				mo.removeList(listName);			//remove the list from the managed object
			}
		}
	}

	/**
	 * add_list_item | <class> | <name>
	 * 
	 * Add one more Item to the list whose name is <name> from the MO whose class
	 * is <class>.
	 * 
	 * The new Item has no Parameters.
	 * 
	 * e.g., add_list_item|mo|list
	 */
	public void add_list_item(SCFDCommand command) {
		
		command.resetParaExcludeSeverity();
		
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		
		assertNull(classInfo, listName);
		
		List<RAMLManagedObject> mos = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		for(RAMLManagedObject mo : mos){
			// Each matching MO gets its own empty item, with no parameters, appended at the end of
			// the list. MOs without the item list are skipped.
			RAMLItem item = new RAMLItem();
			RAMLList<?> itemList = mo.getList(listName);
			if(itemList != null && itemList instanceof RAMLItemList){
				((RAMLItemList) itemList).add(item);
			}
		}
	}

	/**
	 * del_list_item | <class> | <name> | <idx>
	 * 
	 * Delete one item whose index is <idx> of the list with the name <name> from
	 * the MO whose class is <class>.
	 * 
	 * Note that:
	 * 
	 * If <name> is not found in the class <class>, this rule will be skipped.
	 * 
	 * If <idx> is not found in the list of <name>, this rule will be skipped.
	 * 
	 * If <idx> is an * (asterisk), Delete all items of the list <name>.
	 * 
	 * If list is deleted, this rule will be skipped.
	 * 
	 * e.g., del_list_item|mo|list|1 e.g., del_list_item|mo|list|*
	 */
	public void del_list_item(SCFDCommand command) {
		
		command.resetParaExcludeSeverity();
		
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String itemIndex = command.nextParaExcludeSeverity();
		
		assertNull(classInfo, listName, itemIndex);
		
		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		for(RAMLManagedObject mo : moList){
			RAMLList<?> list = mo.getList(listName);
			if(list != null && list instanceof RAMLItemList){
				RAMLItemList itemList = (RAMLItemList) list;
				// "*" empties the list by clearing getListObjects() directly instead of calling
				// remove() for each item. The list itself stays attached to the MO.
				if("*".equals(itemIndex)){
					itemList.getListObjects().clear();
				}else if(Integer.parseInt(itemIndex) < itemList.getItems().size()){
					RAMLItem item = itemList.getItems().get(Integer.parseInt(itemIndex));
					itemList.remove(item);
				}else{
					myLogger.error("the itemIndex is out of boundry.");
				}
			}
		}
	}

	/**
	 * add_list_param | <class> | <name> | <para> | <value> <para> : parameter
	 * name <value> : parameter value Add one parameter, <para>, with the value,
	 * <value>, to all items in the list with the name <name> in the class
	 * <class>.
	 * 
	 * Note that whether the list item is empty, this rule will be proceeded.
	 * 
	 * e.g., add_list_param|mo|list|para|value
	 */
	public void add_list_param(SCFDCommand command) {
		
		command.resetParaExcludeSeverity();
		
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		// The field after the list name is read and thrown away, so the parameter name comes from
		// the fourth field and the value from the fifth. For add_list_param|mo|list|x|para|value,
		// para is the name and value is the value.
		command.nextParaExcludeSeverity();	// the field after the list name is skipped
		String parameterName = command.nextParaExcludeSeverity();
		String parameterValue = command.nextParaExcludeSeverity();
		
		assertNull(classInfo, listName, parameterName, parameterValue);
		
		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		for(RAMLManagedObject mo : moList){
			RAMLList<?> list = mo.getList(listName);
			if(list != null && list instanceof RAMLItemList){
				RAMLItemList itemList = (RAMLItemList) list;
				List<RAMLItem> items = itemList.getItems();
				for(RAMLItem item : items){
					RAMLParameter param = item.getParameter(parameterName);
					// An item that already has the parameter keeps its current value. Only items
					// that lack it get parameterValue.
					if(param == null){
						param = new RAMLParameter(parameterName, parameterValue);
						item.addParameter(param);
						// A new parameter is linked to the owning MO, not to the item or the list.
						param.setRAMLManagedObject(mo);
					}
				}
			}
		}
	}

	/**
	 * DEL_LIST_PARAM|<class>|<name>|<para> <class> : filter name <name> : list
	 * name <para> : parameter name
	 * 
	 * Delete one parameter, whose name is <para>, from all items in the list
	 * with the name <name> that are in the class <class>.
	 * 
	 * Note that the list won’t be deleted.
	 * 
	 * e.g., del_list_param|mo|list|para
	 */
	public void del_list_param(SCFDCommand command) {
		
		command.resetParaExcludeSeverity();
		
		String classInfo = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String listParameter = command.nextParaExcludeSeverity();
		
		assertNull(classInfo, listName, listParameter);
		
		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);
		for(RAMLManagedObject mo : moList){
			RAMLList<?> list = mo.getList(listName);
			if(list != null && list instanceof RAMLItemList){
				List<RAMLItem> itemList = ((RAMLItemList) list).getItems();
				// Items without the parameter are passed to removeParameter all the same, and the
				// list keeps its items.
				for(RAMLItem item : itemList){
					item.removeParameter(listParameter);
				}
			}
		}
	}

	/**
	 * mod_list_param|<class>|<name>|<para>|<ov>|<nv>
	 * Modify a given parameter in a list.
	 * 
	 * e.g. mod_list_param|mo|list|para|ov|nv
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
		
		for(RAMLManagedObject mo : moList){
			RAMLList<?> list = mo.getList(listName);
			if(list != null && list instanceof RAMLItemList){
				RAMLItemList itemList = (RAMLItemList) list;
				for(RAMLItem item : itemList.getItems()){
					RAMLParameter p = item.getParameter(parameterName);
					// A parameter is changed only when its current value equals oldValue exactly.
					// Items with other values are left alone.
					if(p != null && p.getValue().equals(oldValue)){
						p.setValue(newValue);
					}
				}
			}
		}
	}

	/**
	 * 
	 * copy_list_param|<from>|<to>|<fromname>|<newname> Copy a list param from mo
	 * to another mo.
	 * 
	 * Note that whether the <fromname> is found or not.
	 * 
	 * Here <name> should be different with the existing name, <newname>'s,
	 * under <to>,because this rule won't overwrite.
	 * 
	 * e.g. copy_list_param|from||to||fromname|newname
	 */
	public void copy_list_param(SCFDCommand command) {
		
		command.resetParaExcludeSeverity();
		
		String sourceClassInfo = command.nextParaExcludeSeverity();
		String destinationClassInfo = command.nextParaExcludeSeverity();
		String sourceListName = command.nextParaExcludeSeverity();
		String destinationListName = command.nextParaExcludeSeverity();
		
		assertNull(sourceClassInfo, destinationClassInfo, sourceListName, destinationListName);
		
		List<RAMLManagedObject> sourceMOs = ConvertTools.getMOListByClassInfo(rootMO, sourceClassInfo);
		List<RAMLManagedObject> destMOs = ConvertTools.getMOListByClassInfo(rootMO, destinationClassInfo);
		// Copying happens only when each class info resolves to exactly one MO. Zero or several
		// matches on either side are logged, and nothing is copied.
		if(sourceMOs.size() == 1 && destMOs.size() == 1){

			RAMLManagedObject destMO = destMOs.get(0);
			RAMLList<?> destList = destMO.getList(destinationListName);
			// The target name is checked before the source lookup, so an existing list of any type
			// under destMO blocks the copy.
			if(destList != null){
				return;		//If there is already a list whose name is equal to the field "destinationListName", this rule will be skipped.
			}
			
			RAMLManagedObject sourceMO = sourceMOs.get(0);
			RAMLList<?> sourceList = sourceMO.getList(sourceListName);
			// instanceof is false for null, so a missing source list, or one that is not an item
			// list, adds nothing.
			if(sourceList instanceof RAMLItemList){
				RAMLItemList sourceItemList = (RAMLItemList) sourceList;
				RAMLItemList copiedItemList = new RAMLItemList();
				// The copy is made item by item through copyRAMItem, so later edits to one list do
				// not change the other.
				for(RAMLItem sourceItem : sourceItemList.getItems()){
					copiedItemList.add(copyRAMItem(sourceItem));
				}
				copiedItemList.setName(destinationListName);
				copiedItemList.setRAMLManagedObject(destMO);
				destMO.addList(copiedItemList);
			}
		}else{
			logRuleErrorWhenGetMOWrong(command);
		}
	}

	/**
	 * move_list|<from>|<to>|<name> Move a list from <form> to <to>.
	 * 
	 * Note that whether the <name> is found or not
	 * 
	 * e.g. move_list|from|to|name
	 */
	public void move_list(SCFDCommand command) {
		
		command.resetParaExcludeSeverity();
		
		String sourceClassInfo = command.nextParaExcludeSeverity();
		String destinationClassInfo = command.nextParaExcludeSeverity();
		String sourceListName = command.nextParaExcludeSeverity();
		
		assertNull(sourceClassInfo, destinationClassInfo, sourceListName);
		
		List<RAMLManagedObject> sourceMOs = ConvertTools.getMOListByClassInfo(rootMO, sourceClassInfo);
		List<RAMLManagedObject> destMOs = ConvertTools.getMOListByClassInfo(rootMO, destinationClassInfo);
		// A move needs exactly one source MO and exactly one destination MO. An existing list with
		// the same name under destMO is not checked before addList.
		if(sourceMOs.size() == 1 && destMOs.size() == 1){
			RAMLManagedObject sourceMO = sourceMOs.get(0);
			RAMLManagedObject destMO = destMOs.get(0);
			RAMLList<?> list = sourceMO.getList(sourceListName);
			if(list != null && list instanceof RAMLItemList){
				// The list is removed from the source before it is re-parented and added, so the
				// source MO no longer refers to it afterwards.
				sourceMO.removeList(list.getName());
				list.setRAMLManagedObject(destMO);
				destMO.addList(list);
			}
		}else{
			logRuleErrorWhenGetMOWrong(command);
		}
	}

	/**
	 * rename_list|<class>|<lnv>|<lnn>
	 *
	 * rename a list to new name.
	 * 
	 * If the list name does not exist, this rule will be skipped.
	 *
	 * When this rule is used in an input, other rule that operates on the list
	 *		should be introduced before this rule, except its own name has been altered.
	 * 
	 * e.g. rename_list|mo|lnv|lnn
	 */
	public void rename_list(SCFDCommand command) {
		
		command.resetParaExcludeSeverity();
		
		String className = command.nextParaExcludeSeverity();
		String oldListName = command.nextParaExcludeSeverity();
		String newListName = command.nextParaExcludeSeverity();
		
		assertNull(className, oldListName, newListName);
		
		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, className);
		for(RAMLManagedObject mo : moList){
			RAMLList<?> list = mo.getList(oldListName);
			if(list != null && list instanceof RAMLItemList){
				// The list is removed under its old name before setName, then added back. Renaming
				// it while it is still registered would leave it stored under oldListName.
				mo.removeList(list.getName());
				list.setName(newListName);
				mo.addList(list);
			}
		}
	}

	/**
	 * rename_list_param|<class>|<listName>|<lpv>|<lpn>
	 * 
	 * Rename list parameter.
	 * 
	 * It won't be renamed if the list <listname> not exist.
	 * 
	 * e.g., rename_list_param|mo|listName|lpv|lpn
	 */
	public void rename_list_param(SCFDCommand command) {
		
		command.resetParaExcludeSeverity();
		
		String className = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String oldParameterName = command.nextParaExcludeSeverity();
		String newParameterName = command.nextParaExcludeSeverity();
		
		assertNull(className, listName, oldParameterName, newParameterName);
		
		List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, className);
		for(RAMLManagedObject mo : moList){
			RAMLList<?> list = mo.getList(listName);
			if(list != null && list instanceof RAMLItemList){
				RAMLItemList itemList = (RAMLItemList) list;
				for(RAMLItem item : itemList.getItems()){
					RAMLParameter p = item.getParameter(oldParameterName);
					if(p != null){
						// The parameter is removed under its old name, renamed, then added again,
						// so the item's lookup by name follows the new name. The value and object
						// are kept as they were.
						item.removeParameter(p.getName());
						p.setName(newParameterName);
						item.addParameter(p);
					}
				}
			}
		}
	}

	/**
	 * add_array_param|<class>|<name>|<para>.
	 * <p>
	 * e.g.add_array_param|mo|array name|parameter
	 * <p>
	 * When adding array parameter with the same name, the second one will be
	 * ignored.
	 * <p>
	 * Blank is not allowed.
	 */
	public void add_array_param(SCFDCommand command) {
		
		command.resetParaExcludeSeverity();
		
		String className = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String paraValue = command.nextParaExcludeSeverity();
		
		assertNull(className, listName, paraValue);
		
		List<RAMLManagedObject> mos = ConvertTools.getMOListByClassInfo(rootMO, className);
		for(RAMLManagedObject mo : mos){
			// An array is created only when the MO has no list with that name. In that case it
			// holds one unnamed parameter with paraValue. An existing array is not extended.
			if(mo.getList(listName) == null){
				RAMLParameterList newList = new RAMLParameterList();
				// Array entries have an empty name, so they are matched by value, not by name.
				RAMLParameter para = new RAMLParameter("", paraValue);
				newList.add(para);
				newList.setName(listName);
				mo.addList(newList);
				
				newList.setRAMLManagedObject(mo);
			}
		}
	}

	/**
	 * del_array_param|<class>|<name>|<para>.
	 * <p>
	 * e.g.del_array_param|mo|array name|parameter
	 * <p>
	 * Blank is not allowed.
	 */
	public void del_array_param(SCFDCommand command) {
		
		command.resetParaExcludeSeverity();
		
		String className = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String paraValue = command.nextParaExcludeSeverity();

		assertNull(className, listName, paraValue);
		
		List<RAMLManagedObject> mos = ConvertTools.getMOListByClassInfo(rootMO, className);
		for(RAMLManagedObject mo : mos){
			RAMLList<?> list = mo.getList(listName);
			if(list != null && list instanceof RAMLParameterList){
				RAMLParameterList pList = (RAMLParameterList) list;
				List<RAMLParameter> parameters = pList.getParameters();
				// Only the first entry whose value matches is removed. The loop breaks right after
				// remove(), which also keeps the iteration from continuing over a changed list.
				for(RAMLParameter p : parameters){
					if(p.getValue().equals(paraValue)){
						pList.remove(p);
						break;
					}
				}
			}
		}
	}

	/**
	 * mod_array_param|<class>|<name>|<ov>|<nv>
	 * <p>
	 * e.g.mod_array_param|mo|array name|old value|new value
	 * <p>
	 * Blank is not allowed.
	 */
	public void mod_array_param(SCFDCommand command) {

		command.resetParaExcludeSeverity();
		
		String className = command.nextParaExcludeSeverity();
		String listName = command.nextParaExcludeSeverity();
		String oldValue = command.nextParaExcludeSeverity();
		String newValue = command.nextParaExcludeSeverity();

		assertNull(className, listName, oldValue, newValue);
		
		List<RAMLManagedObject> mos = ConvertTools.getMOListByClassInfo(rootMO, className);
		for(RAMLManagedObject mo : mos){
			RAMLList<?> list = mo.getList(listName);
			if(list != null && list instanceof RAMLParameterList){
				RAMLParameterList pList = (RAMLParameterList) list;
				List<RAMLParameter> parameters = pList.getParameters();
				for(RAMLParameter p : parameters){
					// Only the first entry equal to oldValue is changed. Later duplicates keep the
					// old value.
					if(p.getValue().equals(oldValue)){
						p.setValue(newValue);
						break;
					}
				}
			}
		}
	}

	/**
	 * This makes a shallow parameter-level copy. Each parameter is rebuilt from its name and value
	 * only, and the new item has no MO reference set.
	 */
	protected RAMLItem copyRAMItem(RAMLItem sourceItem) {
		RAMLItem copiedItem = new RAMLItem();
		for(RAMLParameter p : sourceItem.getParameters()){
			RAMLParameter newP = new RAMLParameter(p.getName(),p.getValue());
			copiedItem.addParameter(newP);
		}
		return copiedItem;
	}
}
