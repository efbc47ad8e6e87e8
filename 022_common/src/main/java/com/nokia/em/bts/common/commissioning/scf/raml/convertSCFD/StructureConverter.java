package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Converter commands that change the structured lists (item lists and parameter lists) of the
 * configuration data.
 */
public class StructureConverter extends Converter {

    public StructureConverter(RAMLManagedObject mo) {

        super(mo);

    }

    /**
     * Adds an empty item list to every matching MO instance that has no list of that name yet.
     * 
     * add_list class_info list_name
     * 
     * @param command
     */
    public void add_list(SCFDCommand command) {

        // Parameters are read from the start of the command in order, so the order of the
        // nextParaExcludeSeverity calls must match the command syntax.
        command.resetParaExcludeSeverity();

        String classInfo = command.nextParaExcludeSeverity();
        String listName = command.nextParaExcludeSeverity();
        // Checks that all required command parameters are present before any MO instance is
        // changed.
        assertNull(classInfo, listName);

        List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);

        for (RAMLManagedObject mo : moList) {
            // An existing list of this name is kept unchanged, so running the command twice adds
            // only one list.
            if (mo.getList(listName) == null) {
                RAMLItemList list = new RAMLItemList();
                list.setName(listName);
                mo.addList(list);
                list.setRAMLManagedObject(mo);
            }
        }
    }

    /**
     * Deletes an item list from every matching MO instance.
     * 
     * del_list class_info list_name
     * 
     * @param command
     */
    public void del_list(SCFDCommand command) {

        command.resetParaExcludeSeverity();

        String classInfo = command.nextParaExcludeSeverity();
        String listName = command.nextParaExcludeSeverity();
        assertNull(classInfo, listName);

        List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, classInfo);

        for (RAMLManagedObject mo : moList) {

            RAMLList<?> list = mo.getList(listName);
            if (list != null) {
                // only item lists are deleted
                if (list instanceof RAMLItemList) {
                    // The owner link is cleared before removal so that the detached list no longer
                    // points to this MO instance.
                    list.setRAMLManagedObject(null);
                    mo.removeList(listName);
                }
            }
        }

    }

    /**
     * Appends an empty item to an item list of every matching MO instance.
     * 
     * add_list_item class_info list_name
     * 
     * @param command
     */

    public void add_list_item(SCFDCommand command) {

        command.resetParaExcludeSeverity();

        String classInfo = command.nextParaExcludeSeverity();
        String listName = command.nextParaExcludeSeverity();
        assertNull(classInfo, listName);

        List<RAMLManagedObject> mos = ConvertTools.getMOListByClassInfo(rootMO, classInfo);

        for (RAMLManagedObject mo : mos) {

            // A new item is created for each MO instance so that no item is shared between two
            // lists.
            RAMLItem item = new RAMLItem();

            RAMLList<?> itemList = mo.getList(listName);
            // MO instances without such an item list are skipped, and no list is created.
            if (itemList != null && itemList instanceof RAMLItemList) {
                ((RAMLItemList) itemList).add(item);
            }
        }
    }

    /**
     * Deletes an item from an item list.
     * 
     * del_list_item class_info list_name item_index
     * 
     * The first item has the index 0. To remove all items of a list, use * (asterisk).
     * 
     * @param command
     */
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
                RAMLItemList itemList = ((RAMLItemList) list);
                // "*" empties the list but keeps the list itself on the MO instance.
                if ("*".equals(itemIndex)) {
                    itemList.getListObjects().clear();
                } else {
                    // The index must be below the item count; for example, with 3 items, index 2
                    // removes the last item and index 3 only logs an error.
                    if (Integer.parseInt(itemIndex) < itemList.getItems().size()) {

                        RAMLItem item = itemList.getItems().get(Integer.parseInt(itemIndex));
                        itemList.remove(item);
                    } else {
                        myLogger.error("the itemIndex is out of boundry." + itemIndex);
                    }
                }
            }
        }
    }

    /**
     * Adds a parameter to an item of an item list, unless the item already has a parameter of that name.
     * 
     * add_list_param class_info list_name item_index param_name param_value
     * 
     * The first item has the index 0. Use * (asterisk) to add the parameter to all items.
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
                List<RAMLItem> items = itemList.getItems();

                // check whether itemlist itemIndex is "*"
                if ("*".equals(itemIndex)) {
                    for (RAMLItem item : items) {
                        // Items that already have a parameter of this name keep their current
                        // value.
                        addParameterToItemIfNotExist(mo, item, parameterName, parameterValue);
                    }
                } else {
                    int iItemIndex = Integer.valueOf(itemIndex);
                    // An index outside 0 to size - 1 leaves the list unchanged without logging.
                    if (iItemIndex > -1 && iItemIndex < items.size()) {
                        RAMLItem item = items.get(iItemIndex);
                        addParameterToItemIfNotExist(mo, item, parameterName, parameterValue);
                    }
                }
            }
        }
    }

    /**
     * Adds the parameter only when the item has none of that name, and ties the new parameter to
     * the given MO instance.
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
     * Removes a parameter from all items of an item list.
     * 
     * del_list_param class_info list_name param_name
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

                // Items without the parameter are left unchanged.
                List<RAMLItem> itemList = ((RAMLItemList) list).getItems();
                for (RAMLItem item : itemList) {
                    item.removeParameter(listParameter);
                }
            }
        }
    }

    /**
     * Changes a parameter of the items of an item list from the old value to the new value.
     * 
     * mod_list_param class_info list_name param_name param_old_value param_new_value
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
                    // Items without the parameter, or with a different value, are left unchanged.
                    if (p != null && p.getValue().equals(oldValue)) {
                        p.setValue(newValue);
                    }
                }
            }
        }
    }

    /**
     * Copies the items of an item list into a new item list of the destination MO instance. Processing stops
     * as soon as a destination MO instance already has a list with the destination name.
     * 
     * copy_list_param source_class_info destination_class_info source_list_name destination_list_name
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
            if (ConvertTools.getClassNameFromClassRDN(sourceClassInfo).equals(
                    ConvertTools.getClassNameFromClassRDN(destinationClassInfo))) {
                // With the same class name on both sides, the list is copied within the source
                // instance itself under the destination name.
                destMO = sourceMO;
            } else {
                // With different class names, the destination is the instance of the destination
                // class that has the same id as the source instance.
                destMO = rootMO.getMOByClassAndId(ConvertTools.getClassInstanceFromClassRDN(destinationClassInfo),
                        sourceMO.getId());
            }
            if (destMO != null) {
                RAMLList<?> destList = destMO.getList(destinationListName);
                if (destList != null) {
                    // Returning here ends the whole command, so source MO instances later in the
                    // list get no copy even if their destination has no such list yet.
                    return;
                }
                RAMLList<?> sourceList = sourceMO.getList(sourceListName);
                // A missing source list or a parameter list fails this check, and nothing is
                // created for this destination.
                if (sourceList instanceof RAMLItemList) {
                    RAMLItemList sourceItemList = (RAMLItemList) sourceList;
                    RAMLItemList copiedItemList = new RAMLItemList();
                    for (RAMLItem sourceItem : sourceItemList.getItems()) {
                        // Each item is copied parameter by parameter, so later edits to the copied
                        // list do not change the source items.
                        copiedItemList.add(copyRAMItem(sourceItem));
                    }
                    copiedItemList.setName(destinationListName);
                    copiedItemList.setRAMLManagedObject(destMO);
                    destMO.addList(copiedItemList);
                }
            }
        }
    }

    /**
     * Moves an item list from the source MO instance to the destination MO instance. With several instances,
     * each source instance is moved to the single destination instance above or below it in the hierarchy.
     * 
     * move_list source_class_info destination_class_info source_list_name
     * 
     * @param command
     */
    public void move_list(SCFDCommand command) {

        command.resetParaExcludeSeverity();

        String sourceClassInfo = command.nextParaExcludeSeverity();
        String destinationClassInfo = command.nextParaExcludeSeverity();
        String sourceListName = command.nextParaExcludeSeverity();
        assertNull(sourceClassInfo, destinationClassInfo, sourceListName);

        List<RAMLManagedObject> sourceMOs =
                ConvertTools.getMOListByClassInfo(rootMO, sourceClassInfo);
        // With no source instance there is nothing to move.
        if (sourceMOs.isEmpty()) {
            return;
        }

        List<RAMLManagedObject> destMOs = ConvertTools.getMOListByClassInfo(rootMO,
                destinationClassInfo);
        // With no destination instance the source lists stay where they are.
        if (destMOs.isEmpty()) {
            return;
        }

        // With exactly one source and one destination, the list is moved without checking that the
        // two are related in the hierarchy.
        if (sourceMOs.size() == 1 && destMOs.size() == 1) {
            moveStructuredList(sourceMOs.get(0), destMOs.get(0), sourceListName);
        } else {
            // several source/destination combinations: find the right combination
            for (RAMLManagedObject sourceMO : sourceMOs) {
                // A prefix match on the distinguished names in either direction treats the
                // destination as an ancestor or a descendant of the source instance.
                Predicate<RAMLManagedObject> parentChildRelation = destMO -> sourceMO.getDistName()
                        .startsWith(destMO.getDistName()) || destMO.getDistName().startsWith(sourceMO.getDistName());
                List<RAMLManagedObject> parentChildRelationDestMOs = destMOs.stream().filter(parentChildRelation)
                        .collect(Collectors.toList());
                // A source instance with zero or several related destinations is skipped with a
                // warning; the others are still moved.
                if (parentChildRelationDestMOs.size() == 1) {
                    moveStructuredList(sourceMO, parentChildRelationDestMOs.get(0), sourceListName);
                } else {
                    myLogger.warn("Destination MO instance must be 1 for source instance " + sourceMO.getDistName()
                            + ", but actually found " + parentChildRelationDestMOs.size() + " " + command.toString());
                }
            }
        }
    }
    
    /**
     * Does nothing when the source has no list of that name or when the list is a parameter list.
     */
    private void moveStructuredList(RAMLManagedObject sourceMO, RAMLManagedObject destMO, String sourceListName){
        RAMLList<?> list = sourceMO.getList(sourceListName);
        if (list == null) {
            return;
        }
        // only item lists are moved
        if (list instanceof RAMLItemList) {
            // The list is detached from the source before being attached to the destination, so it
            // is owned by only one MO instance at a time.
            sourceMO.removeList(list.getName());

            list.setRAMLManagedObject(destMO);
            destMO.addList(list);
        }
    }

    /**
     * Renames an item list of every matching MO instance.
     * 
     * rename_list class_info list_name new_list_name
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
            if (list != null && list instanceof RAMLItemList) {
                // The list is removed under its old name and added again, so the MO instance can
                // look it up by the new name.
                mo.removeList(list.getName());
                list.setName(newListName);
                mo.addList(list);
            }
        }
    }

    /**
     * Renames a parameter in all items of an item list.
     * 
     * rename_list_param class_info list_name old_parameter_name new_parameter_name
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
                        // The parameter is removed and added again under its new name, so the item
                        // can look it up by the new name; its value is kept.
                        item.removeParameter(p.getName());
                        p.setName(newParameterName);
                        item.addParameter(p);
                    }
                }
            }
        }
    }

    /**
     * Creates a parameter list holding the given value in every matching MO instance that has no list of that
     * name yet.
     * 
     * add_array_param class_info list_name param_value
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
            // An existing list of this name, of either kind, is left unchanged and gets no new
            // value.
            if (mo.getList(listName) == null) {
                RAMLParameterList newList = new RAMLParameterList();
                // The element of a parameter list is stored with an empty name; only its value is
                // used.
                RAMLParameter para = new RAMLParameter("", paraValue);
                newList.add(para);
                newList.setName(listName);
                mo.addList(newList);
                newList.setRAMLManagedObject(mo);
            }
        }
    }

    /**
     * Removes the first parameter with the given value from a parameter list.
     * 
     * del_array_param class_info list_name param_value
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
                for (RAMLParameter p : parameters) {
                    // Only the first parameter with this value is removed; duplicates with the
                    // same value stay in the list.
                    if (p.getValue().equals(paraValue)) {
                        pList.remove(p);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Changes every parameter of a parameter list from the old value to the new value.
     * 
     * mod_array_param class_info list_name param_old_value param_new_value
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
                for (RAMLParameter p : parameters) {
                    // Every parameter with the old value is changed, not only the first.
                    if (p.getValue().equals(oldValue)) {
                        p.setValue(newValue);
                    }
                }
            }
        }
    }

    /**
     * Deletes the parameter at the given index from a parameter list.
     * 
     * del_array_index class_info list_name list_index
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
                int index = 0;
                for (RAMLParameter p : parameters) {
                    // The index is compared as text, so "1" matches the second parameter, while
                    // "01" or " 1" match nothing.
                    if (listIndex.equals(String.valueOf(index))) {
                        pList.remove(p);
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Returns a new item with new parameters carrying the same names and values; the copy is not
     * attached to any MO instance.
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
