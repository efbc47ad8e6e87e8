/*
 * Turns a RAML property container hierarchy into tree-view nodes under a single root, labelling
 * nodes through a name map built from metadata. The constructor fills the class-wide valueNames
 * map from the MetadataModel and creates the root; callers then add top-level entries with addNode
 * or addPlaceholder. addNode and addChildNode each attach a details table of the container's
 * attributes, then one node per property, then recurse into nested containers, so the tree mirrors
 * the container nesting. The static CommissioningWizard.stopRecursion flag makes each loop that
 * reads it stop after its first item and bypasses the visibility checks.
 */
package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.i18n.MessagesFactory;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.DefaultProperty;
import com.nokia.em.poseidon.frameworks.raml.FixedProperty;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.PropertyContainer;
import com.nokia.em.poseidon.frameworks.raml.PropertyField;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataModel;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataSet;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.ValueDescriber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EnumerationValues;
import com.nokia.em.poseidon.gui.treeview.BasicTreeViewNode;
import com.nokia.em.poseidon.gui.treeview.TableNode;
import com.nokia.em.poseidon.gui.treeview.TextCell;
import com.nokia.em.poseidon.gui.treeview.TreeViewModel;
import com.nokia.em.poseidon.gui.treeview.TreeViewNode;
import com.nokia.em.sitemgr.gui.FileExporter;
import com.nokia.widgets.LabelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Tree model for commissioning tree view, mimics Raml properties structure.
 */
public class RamlTreeModel implements TreeViewModel {
    /**
     * Used only for the placeholder status text in addPlaceholder.
     */
    private final Messages messages;

    /**
     * Fixed for the model's lifetime; addNode and addPlaceholder attach their nodes directly under
     * it.
     */
    private final TreeViewNode rootNode;

    /**
     * Known metadata, for name mapping.
     */
    private MetadataModel metadata;

    /**
     * Mapping of metadata values for easy lookup.
     */
    private static final Map<String, String> valueNames = new HashMap<String, String>();

    /**
     * Detailed view property, default not detailed.
     */
    private boolean detailed;

    /**
     * Resource key for placeholder.
     */
    private static final String placeholderKey = decode("");

    /**
     * Create new tree model instance for enhancing commissioning tree with RAML properties.
     * 
     * @param mdata Raml metadata
     * @param name root node title
     */
    public RamlTreeModel(MetadataModel mdata, String name) {
        // metadata must be assigned before loadNameMappings runs, because that method iterates it.
        metadata = mdata;
        loadNameMappings();
        messages = MessagesFactory.getInstance().getMessages(
                RamlTreeModel.class);
        // The root alone is built with 0 and an empty ImageIcon; every other BasicTreeViewNode in
        // this class gets 1 and no icon. Only the root receives a FileExporter export handler
        // here.
        rootNode = new BasicTreeViewNode(name, true, 0, new ImageIcon());
        ((BasicTreeViewNode) rootNode).setExportHandler(new FileExporter());
    }

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            // Each character is XORed with one of five masks chosen by its position modulo 5; the
            // result is interned.
            switch (pos % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 71;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Pushed updates are ignored; the tree changes only through the add methods.
     */
    public void update(Object[] v) {

    }

    /**
     * A single class-wide array, so every instance writes its own root into slot 0 before
     * returning it. The returned array holds the root of whichever instance called last.
     */
    private static final TreeViewNode[] rootNodes = new TreeViewNode[1];

    /**
     * {@inheritDoc}
     */
    @Override
    public TreeViewNode[] getRootNodes() {

        rootNodes[0] = rootNode;
        return rootNodes;
    }

    /**
     * Resets root nodes.
     */
    public void reloadNodes() {
        // Hands the root's current children back to setChildren, so the set of children is
        // unchanged and only the effects of setChildren itself are repeated.
        TreeViewNode[] rootChildren = rootNode.getChildren();
        rootNode.setChildren(rootChildren);
    }

    /**
     * Add property node to tree node structure, recursively populate child nodes.
     * 
     * @param properties root property element
     */
    public void addNode(PropertyContainer properties) {
        // A snapshot of the flag for this call; each recursive addChildNode takes its own reading.
        boolean stopRecursion = CommissioningWizard.stopRecursion;
        StringBuilder name = new StringBuilder();
        // Non-detailed labels are the resolved class name, a space and the suffix of the full name
        // cut at the lastIndexOf position. Detailed labels start with the whole full name and
        // append that same label only when stopRecursion is set.
        if (isDetailed()) {
            name.append(properties.getFullName());
            if (stopRecursion) {
                name.append(resolveName(properties.getClassName()));
                name.append(" ");
                name.append(properties.getFullName().substring(
                        properties.getFullName().lastIndexOf("") + 1));
            }
        } else {
            name.append(resolveName(properties.getClassName()));
            name.append(" ");
            name.append(properties.getFullName().substring(
                    properties.getFullName().lastIndexOf("") + 1));
        }
        // The node is attached to the root before its subtree is built and is then filled in
        // place.
        TreeViewNode child = new BasicTreeViewNode(
                name.toString(), true, 1, null);
        // add node to root
        rootNode.addChild(child);

        TreeViewNode[] c = buildChildren(properties);

        // Children are added in this order: the details table first, then property nodes, then
        // nested containers.
        child.addChild(buildDetails(properties));

        // buildChildren can return an empty array, and then addChildren is skipped.
        if (c.length > 0) {
            child.addChildren(c);
        }
        // getChildren(1) supplies the nested containers passed to addChildNode; with stopRecursion
        // only the first one is descended into.
        List<PropertyContainer> elementList = properties.getChildren(1);
        for (PropertyContainer currentItem : elementList) {
            addChildNode(currentItem, child);
            if (stopRecursion) {
                break;
            }
        }
    }

    /**
     * Add placeholder node to property tree.
     * 
     * @param properties properties
     */
    public void addPlaceholder(PropertyContainer properties) {
        // Follows addNode's labelling rules but builds no subtree; the node instead gets status 2
        // with the placeholder message.
        StringBuilder name = new StringBuilder();
        if (isDetailed()) {
            name.append(properties.getFullName());
            if (CommissioningWizard.stopRecursion) {
                name.append(resolveName(properties.getClassName()));
                name.append(" ");
                name.append(properties.getFullName().substring(
                        properties.getFullName().lastIndexOf("") + 1));
            }
        } else {
            name.append(resolveName(properties.getClassName()));
            name.append(" ");
            name.append(properties.getFullName().substring(
                    properties.getFullName().lastIndexOf("") + 1));
        }
        BasicTreeViewNode child = new BasicTreeViewNode(
                name.toString(), true, 1, null);

        // add child to root
        child.setStatus(2, messages.getString(placeholderKey), null);
        rootNode.addChild(child);
    }

    /**
     * Add child node to property tree.
     * 
     * @param properties properties
     * @param root root node
     */
    public void addChildNode(PropertyContainer properties, TreeViewNode root) {
        // Mirrors addNode but attaches the node under the given parent instead of the root.
        // Recursing through getChildren(1) makes the tree depth equal the container nesting depth.
        boolean stopRecursion = CommissioningWizard.stopRecursion;
        StringBuilder name = new StringBuilder();
        if (isDetailed()) {
            name.append(properties.getFullName());
            if (stopRecursion) {
                name.append(resolveName(properties.getClassName()));
                name.append(" ");
                name.append(properties.getFullName().substring(
                        properties.getFullName().lastIndexOf("") + 1));
            }
        } else {
            name.append(resolveName(properties.getClassName()));
            name.append(" ");
            name.append(properties.getFullName().substring(
                    properties.getFullName().lastIndexOf("") + 1));
        }
        TreeViewNode child = new BasicTreeViewNode(
                name.toString(), true, 1, null);

        // add child to root
        root.addChild(child);

        TreeViewNode[] c = buildChildren(properties);

        child.addChild(buildDetails(properties));

        if (c.length > 0) {
            child.addChildren(c);
        }
        List<PropertyContainer> elementList = properties.getChildren(1);
        for (PropertyContainer currentItem : elementList) {
            addChildNode(currentItem, child);
            if (stopRecursion) {
                break;
            }
        }
    }

    /**
     * Build child node list for node.
     * 
     * @param properties properties
     * @return child nodes, empty list if no child nodes
     */
    protected TreeViewNode[] buildChildren(PropertyContainer properties) {
        boolean stopRecursion = CommissioningWizard.stopRecursion;

        // Each property of the container becomes one node, labelled by resolving the class name
        // concatenated with the property name.
        List<Property<?>> subSets = properties.getProperties();

        List<TreeViewNode> childList = new ArrayList<TreeViewNode>();
        for (Property<?> subSet : subSets) {

            // In this class isVisible returns true for every property, so only an overriding
            // subclass can skip one, and stopRecursion keeps even those.
            if (!isVisible(subSet) && !stopRecursion) {
                continue;
            }

            BasicTreeViewNode child = new BasicTreeViewNode(
                    resolveName(properties.getClassName()
                            + ""
                            + subSet.getName()), true, 1, null);
            // A fixed property gets a parameter table built from its attribute values, added only
            // when that table has content.
            if (subSet instanceof FixedProperty) {
                TreeViewNode parameters = buildParameters((FixedProperty) subSet);
                if (parameters.getContent() != null && parameters.getContent().length > 0) {
                    child.addChild(parameters);
                }
            }
            // This branch runs for each non-fixed property, and for every property when
            // stopRecursion is set.
            if (stopRecursion || !(subSet instanceof FixedProperty)) {
                List<TreeViewNode> list = buildFieldNodes((DefaultProperty) subSet, resolveName(properties.getClassName()
                        + "" + subSet.getName()));
                for (TreeViewNode item : list) {

                    // Field nodes whose content is null or empty are left out.
                    if (item.getContent() != null && item.getContent().length > 0) {
                        child.addChild(item);
                    }
                    if (stopRecursion) {
                        break;
                    }
                }
            }

            // A property node that ended up with no children is marked with status 3.
            if (child.getChildren() == null || child.getChildren().length == 0) {
                child.setStatus(3, null, null);
            }
            childList.add(child);
            if (stopRecursion) {
                break;
            }
        }
        // The array is sized to the list, so toArray fills it without allocating a new one.
        TreeViewNode[] children = new TreeViewNode[childList.size()];
        children = childList.toArray(children);
        return children;
    }

    /**
     * Check if parameter set is visible in tree.
     * 
     * @param element parameter set
     * @return true if visible
     */
    protected boolean isVisible(Property<?> element) {
        return true;
    }
    
    /**
     * Build subnodes for field node.
     * 
     * @param properties properties
     * @param name node name
     * @return created nodes
     */
    public List<TreeViewNode> buildFieldNodes(DefaultProperty properties, String name) {
        boolean stopRecursion = CommissioningWizard.stopRecursion;

        List<TreeViewNode> list = new ArrayList<TreeViewNode>();

        // count is incremented before it is used, so fields are numbered from 1 in list order;
        // three fields give names ending in 1, 2 and 3.
        int count = 0;
        List<PropertyField> fields = properties.getValues();
        for (PropertyField field : fields) {
            count++;
            TreeViewNode child = new BasicTreeViewNode(
                    name + "" + count, true, 1, null);
            // Each field node holds one table filled with that field's attribute rows.
            TableNode test = new TableNode(true, false);
            addFieldValues(properties, field.getAttributes(), test);
            child.addChild(test);
            list.add(child);
            if (stopRecursion) {
                break;
            }
        }
        return list;
    }

    /**
     * @param properties properties
     * @return created node
     */
    public TreeViewNode buildParameters(FixedProperty properties) {
        // The values go through addValues, so invisible attributes are dropped unless
        // stopRecursion is set.
        List<Attribute> values = properties.getValues();

        TableNode test = new TableNode(true, false);

        addValues(values, test);
        return test;
    }

    /**
     * Build details node for node.
     * 
     * @param properties properties
     * @return details node
     */
    public TreeViewNode buildDetails(PropertyContainer properties) {
        // Builds the table of the container's own attributes, which addNode and addChildNode add
        // as the node's first child.
        List<Attribute> values = properties.getAttributes();

        TableNode test = new TableNode(true, false);
        addValues(values, test);
        return test;

    }

    /**
     * @param properties property owning the values
     * @param values list of values, two values per line
     * @param column column object
     */
    protected void addFieldValues(DefaultProperty properties, List<Attribute> values,
            TableNode column) {
        boolean stopRecursion = CommissioningWizard.stopRecursion;

        String key = null;
        for (Attribute obj : values) {
            // An attribute is shown when it has no metadata, its metadata is visible, or
            // stopRecursion is set. A named attribute's row is a caption cell plus a value cell;
            // an unnamed attribute's row holds only the value cell.
            if (obj.getMetadata() == null || obj.getMetadata().isVisible()
                    || stopRecursion) {
                Vector<Object> array = new Vector<Object>();
                if (obj.getName() != null
                        && !"".equals(obj.getName())) {
                    // The lookup key puts the property name between the container class name and
                    // the attribute name, which addValues leaves out.
                    key = resolveName(obj.getContainer().getClassName() + ""
                            + properties.getName() + "" + obj.getName());
                    array.add(new TextCell(key + "",
                            LabelType.CAPTION));
                }
                array.add(describeValue(obj));
                column.addRow(array);
                if (stopRecursion) {
                    break;
                }
            }
        }
    }

    /**
     * @param values list of values, two values per line
     * @param column column object
     */
    protected void addValues(List<Attribute> values, TableNode column) {
        boolean stopRecursion = CommissioningWizard.stopRecursion;

        String key = null;
        for (Attribute obj : values) {
            // Uses the same filter and row layout as addFieldValues; the caption key is only the
            // container class name and the attribute name.
            if (obj.getMetadata() == null || obj.getMetadata().isVisible()
                    || stopRecursion) {
                Vector<Object> array = new Vector<Object>();
                if (obj.getName() != null
                        && !"".equals(obj.getName())) {
                    key = resolveName(obj.getContainer()
                            .getClassName() + "" + obj.getName());
                    array.add(new TextCell(key + "",
                            LabelType.CAPTION));
                }
                array.add(describeValue(obj));
                column.addRow(array);
                if (stopRecursion) {
                    break;
                }
            }
        }
    }

    /**
     * Create view value description for attribute. If value doesn't have value description,
     * return raw string value.
     * 
     * @param obj attribute object
     * @return value or value description as string
     */
    protected String describeValue(Attribute obj) {
        String value = null;
        // The raw value is used when there is no metadata, or when ValueDescriber throws an
        // Exception. A failing description therefore does not stop tree building.
        if (obj.getMetadata() == null) {
            value = obj.getValue();
        } else {
            try {
                value = ValueDescriber.describe(obj);
            } catch (Exception e) {
                value = obj.getValue();
            }
        }
        return value;
    }

    /**
     * Resolve names in path.
     * 
     * @param string path to resolve
     * @return resolved path
     */
    protected static String resolveName(String string) {
        // An unmapped key is returned as is, so a missing label shows the raw key. valueNames is
        // static, so mappings loaded by any instance are seen by all.
        String value = valueNames.get(string);
        if (value != null) {
            return value;
        }
        return string;
    }

    /**
     * Parse names from metadata.
     */
    private void loadNameMappings() {

        boolean stopRecursion = CommissioningWizard.stopRecursion;

        // For each metadata set, the set name maps to itself, and each metadata id key maps to its
        // label. For enumeration-typed metadata, each item key also maps to the item's label.
        Iterator<MetadataSet> it = metadata.getMetadataSets().iterator();
        while (it.hasNext()) {
            MetadataSet metaset = (MetadataSet) it.next();
            valueNames.put(metaset.getName(), metaset.getName());
            for (Metadata meta : (List<Metadata>) metaset.getMetadata()) {
                if (meta.getValueType() instanceof EnumerationValues) {
                    List<Metadata> list = ((EnumerationValues) meta
                            .getValueType()).getItems();
                    Iterator<Metadata> ivit = list.iterator();
                    while (ivit.hasNext()) {
                        Metadata item = ivit.next();
                        // HashMap.put replaces any earlier label for the same key, so the last
                        // metadata loaded by any instance wins.
                        valueNames.put(metaset.getName() + ""
                                + meta.getId() + ""
                                + item.getId(), item.getLabel());
                        if (stopRecursion) {
                            break;
                        }
                    }
                }
                // Runs after the enumeration items, for every metadata entry, whether or not it is
                // an enumeration.
                valueNames.put(metaset.getName() + ""
                        + meta.getId(), meta.getLabel());
                if (stopRecursion) {
                    break;
                }
            }
            // The outer break ends the scan after the first set, completing the single-item path
            // for stopRecursion.
            if (stopRecursion) {
                break;
            }
        }
    }

    /**
     * Property detailed view.
     * 
     * @return true if detailed view is in use, false otherwise.
     */
    public boolean isDetailed() {
        return detailed;
    }

    /**
     * Set detailed view state.
     * 
     * @param detailed true if detailed view is turned on, false otherwise.
     */
    public void setDetailed(boolean detailed) {
        // Labels are computed when nodes are built, so the change affects only nodes added
        // afterwards.
        this.detailed = detailed;
    }
}
