/*
 * Builds a tree of display nodes from configuration managed objects, so that each object, its
 * lists and its parameter values can be shown as titled sections holding name/value tables.
 * Callers add top-level objects under a single root title node, and each object's child objects
 * are added recursively beneath its own node. Every label goes through a class-wide lookup table
 * that maps a class or parameter path to its full name from the metadata file. When no entry is
 * found, the raw path is shown instead. A flag chooses whether object titles use the whole
 * distinguished name or the class full name plus the last name segment.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;
import com.nokia.em.sitemgr.gui.FileNameValidatorHandlerImpl;
import com.nokia.widgets.ClientProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Implements the tree view model contract: the root node is built once in the constructor, and
 * clearModel empties it so that it can be refilled.
 */
public class SCFFileTreeViewModel implements PTreeViewModel {
    private final ResourceBundle myRB;
    private final PAbstractNode myRootNode;
    /**
     * Must be assigned before parseParameterNames runs, which is why the constructor sets it
     * first.
     */
    private RAMLMetaDataFile myMetaData;

    // Boolean to define the use of MO DN for CF file display
    private boolean myUseDistName;

    /**
     * This one-element array belongs to this instance; getMainLevelNodes puts this model's root in it.
     */
    private final PAbstractNode[] ROOT_WRAPPER = new PAbstractNode[1];
    /**
     * Static, so every instance shares it; each constructor adds entries to it, and the code shown
     * never removes any, so names from earlier metadata files remain available.
     */
    private static final Map<String, String> PARAMETER_NAMES = new HashMap<String, String>();

    /**
     *
     * @param metadataFile
     * @param rootNodeText
     */
    public SCFFileTreeViewModel(RAMLMetaDataFile metadataFile, String rootNodeText) {
        myMetaData = metadataFile;
        // Runs before any node is built, so that every readFullName call made later can find the
        // metadata names.
        parseParameterNames();
        myRB = I18n.getI18n().getBundle(SCFFileTreeViewModel.class);
        myRootNode = new PTitleNode(rootNodeText, true, 0, new ImageIcon());
        ((PTitleNode) myRootNode).setCommandHandler(new FileNameValidatorHandlerImpl());
    }

    /**
     * Does nothing; the constraints are ignored.
     */
    public void initialise(Object[] constraints) {
    }

    /**
     * Always returns one element, the root.
     */
    public PAbstractNode[] getMainLevelNodes() {
        // The same array is returned on every call, so callers that keep it see the root
        // reassigned each time.
        ROOT_WRAPPER[0] = myRootNode;
        return ROOT_WRAPPER;
    }

    public void clearModel() {
        // Only the root's children are removed; the root node itself and its command handler stay
        // in place.
        PAbstractNode[] children = myRootNode.getChildren();
        myRootNode.removeChildren(children);
    }

    public void addManagedObject(RAMLManagedObject object) {
        // Create MO Class name for the title node
        StringBuilder name = new StringBuilder();
        if (this.isUseDistName()){
        	name.append(object.getDistName());
        } else {
        	// Class names are stored mapped to themselves, so this yields the class name unless a
        	// later put for the same key has replaced it.
        	name.append(readFullName(object.getMOClass()));

        	name.append(" ");
            // Keeps the text after the last hyphen, for example "X-1/Y-5" gives "5"; with no
            // hyphen, lastIndexOf returns -1, so the whole name is kept.
            name.append(object.getDistName().substring(object.getDistName().lastIndexOf("-")+1));	
        }
        // Object nodes are created at level 1, below the level-0 root.
        PAbstractNode newNode = new PTitleNode(name.toString(), true, 1, null);
        myRootNode.addChild(newNode);
        // Create list nodes, if any
        PAbstractNode[] lists = this.addLists(object);
        // Add MO node
        newNode.addChild(this.addParameters(object));
        // Add lists if any
        if (lists.length > 0) {
            // Lists are added after the parameter table, so each object node orders its children
            // as parameter table, then lists, then child objects.
            newNode.addChildren(lists);
        }
        // Add any children
        List<RAMLManagedObject> childObjects = object.getChildMOs(1);
        for (RAMLManagedObject childObject : childObjects) {
            // Recurses through addChildManagedObject, which applies this same layout at every
            // depth of the object hierarchy.
            this.addChildManagedObject(childObject,newNode);
        }
    }

    public void addDeletedManagedObject(RAMLManagedObject object) {
        // Create MO Class name for the title node
        StringBuilder name = new StringBuilder();;
        if (this.isUseDistName()){
        	name.append(object.getDistName());
        } else {
        	name.append(readFullName(object.getMOClass()));

        	name.append(" ");
            name.append(object.getDistName().substring(object.getDistName().lastIndexOf("-")+1));	
        }
        PTitleNode newNode = new PTitleNode(name.toString(), true, 1, null);
        // Deleted objects get only a title marked with the localized "DataToBeDeleted" text; no
        // parameters, lists or children are added under them.
        newNode.setDataState(2,
                myRB.getString("DataToBeDeleted"), null);
        myRootNode.addChild(newNode);
    }

    /**
     * Same layout as addManagedObject, except that the new node is attached to the given parent
     * rather than to the root.
     */
    public void addChildManagedObject(RAMLManagedObject object,PAbstractNode parentNode) {
        // Create MO Class name for the title node
    	StringBuilder name = new StringBuilder();;
        if (this.isUseDistName()){
        	name.append(object.getDistName());
        } else {
        	name.append(readFullName(object.getMOClass()));

        	name.append(" ");
            name.append(object.getDistName().substring(object.getDistName().lastIndexOf("-")+1));	
        }
        PAbstractNode newNode = new PTitleNode(name.toString(), true, 1, null);
        parentNode.addChild(newNode);
        // Create list nodes, if any
        PAbstractNode[] lists = this.addLists(object);
        // Add MO node
        newNode.addChild(this.addParameters(object));
        // Add lists if any
        if (lists.length > 0) {
            newNode.addChildren(lists);
        }
        // Add any children
        List<RAMLManagedObject> childObjects = object.getChildMOs(1);
        for (RAMLManagedObject childObject : childObjects) {
            this.addChildManagedObject(childObject,newNode);
        }
    }

    /**
     * Returns one title node per list that passes isValidList. A list whose tables all turned out
     * empty is still returned, but it is marked with a different data state.
     */
    protected PAbstractNode[] addLists(RAMLManagedObject object) {
        // Check for lists
        List<RAMLList<?>> lists = object.getLists();
        List<PAbstractNode> listNodes = new ArrayList<PAbstractNode>();
        PTitleNode listNode;
        for (RAMLList<?> ramlList : lists) {
            // isValidList is a protected hook, so subclasses can override it to skip lists. Here
            // it accepts every list.
            if (!isValidList(ramlList)) {
                continue;
            }
            // Create list node title
            listNode = new PTitleNode(
                    readFullName(object.getMOClass() + "/" + ramlList.getName()),
                    true,1, null);
            if (ramlList instanceof RAMLParameterList) {
                PAbstractNode node = this.addListParameters((RAMLParameterList) ramlList);
                // The table is attached only if it holds values, so a parameter list with no
                // parameters adds no empty table.
                if (node.getValues() != null && node.getValues().length > 0) {
                    listNode.addChild(node);
                }

            } 
            else {
                // Each item becomes its own titled node, and only the nodes whose values are
                // non-empty are kept below.
                List<PAbstractNode> nodes = this.addListParameters((RAMLItemList)ramlList,
                        readFullName(object.getMOClass() + "/" + ramlList.getName()));
                for (PAbstractNode node : nodes) {
                    if (node.getValues() != null && node.getValues().length > 0) {
                        listNode.addChild(node);
                    }
                }
            }
            // Covers both a null and an empty children array, since either means nothing was
            // attached above.
            if((listNode.getChildren() == null) || (listNode.getChildren().length == 0)){
                listNode.setDataState(3,null,null);
            }
            listNodes.add(listNode);
        }
        return listNodes.toArray(new PAbstractNode[listNodes.size()]);
    }

    protected boolean isValidList(RAMLList<?> ramlList) {
        // All values are valid
        return true;
    }

    /**
     *
     * @param itemList
     * @param itemListName
     */
    public List<PAbstractNode> addListParameters(RAMLItemList itemList, String itemListName) {
        List<PAbstractNode> nodes = new ArrayList<PAbstractNode>();
        PTitleNode listNode;
        PAbstractNode newNode;
        List<RAMLParameter> params;
        // Starts at zero and is incremented before use, so items are titled name-1, name-2 and so
        // on, following list order.
        int id = 0;
        List<RAMLItem> items = itemList.getItems();

        // Add value tags
        for (RAMLItem item : items) {
            id++;
            listNode = new PTitleNode(itemListName + "-" + id, true,
                    1, null);
            newNode = new PTableLeafNode(true,false);
            params = item.getParameters();
            // Uses the item-list overload, so parameter names are looked up with the list name in
            // the path.
            this.addParameters(itemList, params,(PTableLeafNode)newNode);
            listNode.addChild(newNode);
            nodes.add(listNode);
        }
        return nodes;
    }

    /**
     *
     * @param paramList
     * @return
     */
    public PAbstractNode addListParameters(RAMLParameterList paramList) {
        // A parameter list produces a single table leaf with one row per parameter, unlike an item
        // list, which produces one titled node per item.
        List<RAMLParameter> params = paramList.getParameters();
        PAbstractNode newNode = new PTableLeafNode(true,false);
        // Append parameters
        this.addParameters(params,(PTableLeafNode)newNode);
        return newNode;
    }

    public PAbstractNode addParameters(RAMLManagedObject object) {
        // The same leaf type and row-building as list parameters, keyed by class and parameter
        // name only.
        PAbstractNode newNode = new PTableLeafNode(true,false);
        List<RAMLParameter> params = object.getParameters();
        this.addParameters(params,(PTableLeafNode)newNode);
        return newNode;
    }

    protected void addParameters(RAMLItemList itemList,
            List<RAMLParameter> params, PTableLeafNode newNode) {
        Vector row;
        PTableCellWrapper tableCell = null;
        for (RAMLParameter parameter : params) {
            row = new Vector();

            // Add parameter name, if defined
            if ((parameter.getName() != null) && !"".equals(parameter
                    .getName())) {
                // The key has the form class/list/parameter, matching the three-part keys that
                // parseParameterNames stores for complex-type members. The class comes from the
                // parameter's own managed object.
                tableCell = new PTableCellWrapper(readFullName(parameter.getManagedObject().getMOClass()+ "/" +
                        itemList.getName() + "/" + parameter.getName()) + ":",
                        ClientProperties.LABEL_SYSTEM_TEXT);
                row.add(tableCell);
            }
            // Add parameter value
            row.add(this.getUIValue(parameter));
            newNode.addRow(row);
        }
    }

    protected void addParameters(List<RAMLParameter> params,
            PTableLeafNode newNode) {
        Vector row;
        PTableCellWrapper tableCell = null;
        for (RAMLParameter parameter : params) {
            row = new Vector();

            // Add parameter name, if defined
            if ((parameter.getName() != null) && !"".equals(parameter
                    .getName())) {
                // The key has the form class/parameter, matching the two-part keys that
                // parseParameterNames stores.
                tableCell = new PTableCellWrapper(
                        readFullName(parameter.getManagedObject().getMOClass() + "/" + parameter.getName()) + ":",
                        ClientProperties.LABEL_SYSTEM_TEXT);
                row.add(tableCell);
            }
            // Add parameter value
            row.add(this.getUIValue(parameter));
            newNode.addRow(row);
        }
    }

    /**
     * Falls back to the raw value both when the parameter has no metadata and when the conversion
     * throws any Exception, so one bad value never stops the tree from being built.
     */
    protected String getUIValue(RAMLParameter parameter){
        if(parameter.getMetaData() == null){
            return parameter.getValue();
        } else {
            try {
                return RAMLLogicalValidatorBase.getUIValue(parameter);
            } catch (Exception e){
                return parameter.getValue();
            }
        }
    }

    /**
     * Unknown paths are returned unchanged, so labels show the raw class or path text when the
     * metadata has no full name for it.
     */
    protected static String readFullName(String parameter) {
        String fullName = PARAMETER_NAMES.get(parameter);
        if (fullName != null) {
            return fullName;
        } else {
            return parameter;
        }
    }

    private void parseParameterNames() {
        for (RAMLMetaManagedObject metaMO : myMetaData.getMetaManagedObjects()) {
            PARAMETER_NAMES.put(metaMO.getClassName(), metaMO.getClassName());
            for (RAMLMetaParameter param : metaMO.getMetaParameters()) {

                // Complex-typed parameters also register a class/parameter/member key for each
                // member, which item-list rows use for their labels.
                if(param.getValueType() instanceof RAMLComplexType){
                    for(RAMLMetaParameter itemParam :
                        ((RAMLComplexType)param.getValueType()).getParameters()){
                        PARAMETER_NAMES.put(metaMO.getClassName() + "/" + param.getName() + "/" + itemParam.getName(),
                                itemParam.getFullName());
                    }
                }
                // put replaces an existing value, so when two metadata files define the same path,
                // the most recently constructed instance decides the label.
                PARAMETER_NAMES.put(metaMO.getClassName() + "/" + param.getName(),
                        param.getFullName());
            }
        }
    }

    /**
     * @return the myUseDistName
     */
    public boolean isUseDistName() {
        // Read each time an object node is titled, so changing the flag affects only nodes built
        // after the change.
        return myUseDistName;
    }

    /**
     * @param useDistName the myUseDistName to set
     */
    public void setUseDistName(boolean useDistName) {
        // Nodes that already exist keep their titles; call clearModel and add the objects again to
        // show them the new way.
        this.myUseDistName = useDistName;
    }
}
