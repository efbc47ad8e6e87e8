/*
 * Builds a tree of metadata conditions from a DOM element: an operator attribute, nested child
 * groups (MetadataNode) and leaf entries (RamlMetadata), which most methods walk recursively. The
 * initializers bind a target to every leaf and recurse into child groups. apply starts with that
 * binding step. resolveNames evaluates the operator over the children and records the names of
 * satisfied children in a sorted set. The match and apply methods use the operator to choose
 * between checking children directly and checking them only after resolveNames succeeds.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.ErrorCollector;
import com.nokia.em.poseidon.frameworks.raml.MessageBuilder;
import com.nokia.em.poseidon.frameworks.raml.ModelNode;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;

/**
 * Provides apply for TypeDefinition. Serializable, so the owner link and the names set are part of
 * its serialized state.
 */
public class MetadataGroup implements TypeDefinition, Serializable 
{

    private static final long serialVersionUID = 5754259470746619241L;

    /**
     * Read from the node's attributes. It stays null when the attribute is absent; matchesPrimary
     * and matchesSecondary then take their first branch, and resolveNames takes its final branch.
     */
    private String operator;
    /**
     * Child groups, in document order, built from child elements with one tag name.
     */
    private List<MetadataNode> groups = new ArrayList<MetadataNode>();
    private List<RamlMetadata> items = new ArrayList<RamlMetadata>();

    /**
     * Null unless the two-argument constructor or setParent sets it; getLabel dereferences it.
     */
    private MetadataNode owner;

    /**
     * Filled by the last resolveNames call. The TreeSet keeps the names sorted and drops
     * duplicates.
     */
    private SortedSet<String> names = new TreeSet<String>();

    /**
     * Members read this table by fixed index, so the order of its entries must stay as filled
     * here.
     */
    private static final String[] strings;

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        // Each entry is transformed separately and keeps the same index in strings as in encoded.
        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    // Undoes the XOR mask the stored strings are kept under.
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends only on the character's position mod 5; for example, position 7 uses
            // the case 2 key, the same as position 2.
            switch (i % 5)
            {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 55;
                    break;
            }
            // XOR with the same key undoes itself, so running this twice restores the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern makes equal results share one canonical instance.
        return new String(chars).intern();
    }

    /**
     * Parsing does not use the owner, so the parent is linked only after the node is fully loaded.
     */
    public MetadataGroup(final Node node, final MetadataNode owner)
    {
        this(node);
        this.setParent(owner);
    }

    /**
     * Reads the attributes and then the child elements; the owner stays null with this
     * constructor.
     */
    public MetadataGroup(final Node node)
    {
        loadAttributes(node);
        loadChildren(node);
    }

    private void loadAttributes(final Node node)
    {
        // DOM returns null attributes for non-element nodes, so node is expected to be an element.
        NamedNodeMap attributes = node.getAttributes();

        this.operator = getAttribute(attributes, strings[5]);
    }

    private String getAttribute(NamedNodeMap nodeMap, String key)
    {
        Node item = nodeMap.getNamedItem(key);
        // A missing attribute yields null instead of an exception.
        return (item == null) ? null : item.getNodeValue();
    }

    /**
     * Appends to the existing lists without clearing them. Text nodes and elements whose names
     * match neither tag are skipped.
     */
    public void loadChildren(final Node node)
    {
        NodeList list = node.getChildNodes();

        for (int i = 0; i < list.getLength(); i++)
        {
            Node childNode = list.item(i);

            if (childNode.getNodeName().equals(strings[20]))
            {
                items.add(new RamlMetadata(childNode));
            }

            if (childNode.getNodeName().equals(strings[19]))
            {
                groups.add(new MetadataNode(childNode));
            }

        }
    }

    @Override
    public String toString()
    {
        // Renders the operator, then every item, then every group, each through its own toString.
        StringBuilder builder = new StringBuilder();
        builder.append(strings[16]);
        builder.append(this.operator);
        builder.append(strings[14]);
        for (RamlMetadata item : items)
        {
            builder.append(item.toString());
        }
        builder.append(strings[15]);
        for (MetadataNode metadataNode : groups)
        {
            builder.append(metadataNode.toString());
        }
        return builder.toString();
    }

    /**
     * Unlike toString, this lists only the child groups, each through its format method, and
     * leaves out the direct items.
     */
    public String describe()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(strings[13]);
        builder.append(strings[11]);
        builder.append(this.operator);
        builder.append("");
        builder.append("");
        builder.append("\n");

        for (MetadataNode metadataNode : groups)
        {
            builder.append(metadataNode.format());
        }

        builder.append(strings[12]);
        builder.append("\n");
        return builder.toString();
    }

    public String getOperator()
    {
        return this.operator;
    }

    /**
     * Flattens the tree: this group's own items come first, then the leaves each child group
     * reports through getAllChildren. A new list is built on each call, so changing it does not
     * alter this group.
     */
    public List<RamlMetadata> getAllItems()
    {
        List<RamlMetadata> xList = new ArrayList<RamlMetadata>();
        xList.addAll(items);

        for (MetadataNode metadataNode : groups)
        {
            xList.addAll(metadataNode.getAllChildren());
        }

        return xList;
    }

    /**
     * Defined only when the group has exactly one child in total. For example, no groups and one
     * item give that item's value converted by LogicalFormatter.toNumber, while two items or no
     * children give -1.
     */
    public double getNumericValue()
    {
        final int items = this.groups.size() + this.items.size();

        if (items == 1)
        {

            if (this.groups.size() == 1)
            {
                return LogicalFormatter.toNumber(this.groups.get(0).getValue());
            }
            else if (this.items.size() == 1)
            {
                return LogicalFormatter.toNumber(this.items.get(0).getValue());
            }

        }

        return -1;
    }

    /**
     * A single child group gives that group's getValueString(true). Every other combination reads
     * the first item's value string, even when other children exist.
     */
    public String getStringValue()
    {
        final int items = this.groups.size() + this.items.size();

        if (items == 1 && this.groups.size() == 1)
        {
            return this.groups.get(0).getValueString(true);
        }
        else
        {
            return this.items.get(0).getValueString();
        }
    }

    /**
     * A null operator, or the operator in strings[3], succeeds if any item or group passes
     * checkRequired. The operator in strings[4] runs the same scan only after resolveNames
     * succeeds, which also refreshes names. Any other operator gives false.
     */
    public boolean matchesPrimary(ModelNode element)
    {
        if (this.operator == null || this.operator.equals(strings[3]))
        {

            for (RamlMetadata metadata : this.items)
            {

                if (metadata.checkRequired(element))
                {
                    return true;
                }

            }

            for (MetadataNode group : this.groups)
            {

                if (group.checkRequired(element))
                {
                    return true;
                }

            }
            return false;
        }

        else if (this.operator.equals(strings[4])  && resolveNames())
        {


            // Reached only when resolveNames returned true, so names has just been recomputed for
            // the current bindings.
            for (RamlMetadata metadata : this.items)
            {
                if (metadata.checkRequired(element))
                {
                    return true;
                }
            }

            for (MetadataNode group : this.groups)
            {
                if (group.checkRequired(element))
                {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Mirrors matchesPrimary but uses checkSelected and a different pair of operator values. In
     * the first branch, a scan with no match falls through to the final false.
     */
    public boolean matchesSecondary(ModelNode element)
    {
        if (this.operator == null || this.operator.equals(strings[18]))
        {

            for (RamlMetadata metadata : this.items)
            {

                if (metadata.checkSelected(element))
                {
                    return true;
                }

            }

            for (MetadataNode group : this.groups)
            {

                if (group.checkSelected(element))
                {
                    return true;
                }

            }

        }
        else if (this.operator.equals(strings[17]) && resolveNames())
        {


            for (RamlMetadata metadata : this.items)
            {
                if (metadata.checkSelected(element))
                {
                    return true;
                }
            }


            for (MetadataNode group : this.groups)
            {
                if (group.checkSelected(element))
                {
                    return true;
                }
            }


            return false;
        }

        return false;
    }

    /**
     * The casts require associate to be a RamlMetadataEntry and attr an Attribute; any other type
     * throws ClassCastException.
     */
    @Override
    public void apply(ErrorCollector errors, Object associate, Object attr)
    {
        Attribute attribute = (Attribute) attr;
        RamlMetadataEntry metadata = (RamlMetadataEntry) associate;

        // Binds every leaf in the tree to the attribute before any check reads it.
        this.initialize(attribute);

        // The constant is the receiver, so a null operator simply runs neither block and reports
        // nothing.
        if (strings[2].equals(this.operator))
        {
            // When the items hold a fixed value, the attribute value is compared with it directly.
            // A mismatch adds one error carrying the expected value, and the children are not
            // visited.
            if (LogicalFormatter.hasFixedValue(this.items))
            {
                String value  = LogicalFormatter.getFixedValue(this.items);
                if (!value.equals(attribute.getValue()))
                {
                    errors.add(LogicalFormatter.createError(metadata, attribute, MessageBuilder.buildMessage(metadata, attribute, strings[0], value)));
                }
            }

            else if (resolveNames())
            {
                // Otherwise the children are validated only when resolveNames succeeds, groups
                // before items.
                applyChildren(errors, associate, attr);
                applyItems(errors, associate, attr);
            }

        }

        // This is not an else, so it is checked even after the block above. Here groups and items
        // are applied without consulting resolveNames.
        if (strings[1].equals(this.operator))
        {

            applyChildren(errors, associate, attr);
            applyItems(errors, associate, attr);
        }

    }


    private void applyChildren(ErrorCollector errors, Object associate, Object attr)
    {
        if (groups.size() != 0)
        {
    
            // Each child group applies its own rules using the same collector, entry and
            // attribute.
            for (MetadataNode group : this.groups)
            {
                group.apply(errors, associate, attr);
            }
    
        }
    }


    private void applyItems(ErrorCollector errors, Object associate, Object attr)
    {
        if (items.size() != 0)
        {
            for (RamlMetadata item : items)
            {
                // Items whose matches() is false are skipped and report nothing.
                if (item.matches())
                {
                    item.apply(errors, associate, attr);
                }
            }
    
        }
    }

    // Recomputes the collected names and reports whether the group's operator condition holds.
    public boolean resolveNames()
    {
        // Names are added only just before a true return, so every false return leaves names
        // empty.
        this.names.clear();

        // First-success branch: groups are tried before items, and the first group whose
        // collectValues succeeds adds its keys and stops. For example, groups [fail, pass] add
        // only the second group's keys. A matching item that is not visible also succeeds, but it
        // adds no name.
        if (strings[8].equals(this.operator))
        {


            for (MetadataNode child : this.groups)
            {
                if (child.collectValues())
                {
                    this.names.addAll(child.getKeys());
                    return true;
                }
            }

            for (RamlMetadata item : this.items)
            {
                if (item.matches())
                {
                    if(item.isVisible())
                    {
                        this.names.add(item.getDescription());
                    }
                    return true;
                }
            }
            return false;
        }
        else if (strings[7].equals(this.operator) || strings[10].equals(this.operator))
        {
            // The comparison applies only with exactly two items; any other count returns true and
            // adds no names.
            if (this.items.size() == 2)
            {
                boolean compare =  this.items.get(0).checkReference(this.items.get(1));
                // && binds tighter than ||, so this reads as (compare and strings[6]) or (not
                // compare and strings[9]).
                if (compare && strings[6].equals(this.operator) || !compare && strings[9].equals(this.operator))
                {
                    this.names.add(MessageBuilder.buildName(this));
                    return true;
                }
                else 
                {
                    return false;
                }
            }

            return true;
        }
        else
        {

            // Every child must succeed. Names are collected in a temporary list and reach names
            // only if no group or item fails. For example, one passing group followed by a failing
            // item returns false and leaves names empty.
            List<String> results = new ArrayList<String>();

            for (MetadataNode child : this.groups)
            {
                if (child.collectValues())
                {
                    results.addAll(child.getKeys());
                }
                else
                {
                    return false;
                }
            }

            for (RamlMetadata item : this.items)
            {

                if (item.matches())
                {
                    // A matching item that is not visible counts as satisfied but contributes no
                    // name.
                    if(item.isVisible())
                    {
                        results.add(item.getDescription());
                    }
                }
                else
                {
                    return false;
                }
            }

            this.names.addAll(results);
            return true;
        }
    }

    /**
     * Returns the live set, not a copy, so later resolveNames calls change what callers hold.
     */
    public SortedSet<String> getNames()
    {
        return this.names;
    }

    /**
     * Binds each item to the attribute and reloads its label and description, then recurses so the
     * whole subtree shares one binding.
     */
    public void initialize(Attribute element)
    {

        for (RamlMetadata item : this.items)
        {
            item.bindElement(element);
            item.loadLabel();
            item.loadDescription();
            
        }

        for (MetadataNode child : this.groups)
        {
            child.initialize(element);
        }

    }

    /**
     * Same walk as initialize, but each leaf is bound to a RamlElement.
     */
    public void initializeFrom(RamlElement element)
    {

        for (RamlMetadata item : this.items)
        {
            item.bindRamlElement(element);
            item.loadLabel();
            item.loadDescription();
        }

        for (MetadataNode child : this.groups)
        {
            child.initializeFrom(element);
        }

    }

    /**
     * Only binds the model node to each leaf; unlike the other initializers, it does not reload
     * labels or descriptions.
     */
    public void applyTo(ModelNode element)
    {

        for (RamlMetadata item : this.items)
        {
            item.bindManagedObject(element);
        }

        for (MetadataNode child : this.groups)
        {
            child.applyTo(element);
        }

    }

    /**
     * Sets the same entry as context on every leaf, reloads their labels and descriptions, and
     * recurses into child groups.
     */
    public void initializeContext(RamlMetadataEntry element)
    {
        for (RamlMetadata item : this.items)
        {
            item.setContext(element);
            item.loadLabel();
            item.loadDescription();
        }

        for (MetadataNode child : this.groups)
        {
            child.initializeContext(element);
        }
    }

    public boolean isLogicalOperator()
    {
        return LogicalFormatter.isLogicalOperator(this.operator);
    }

    /**
     * The operator is upper-cased before comparing, so the match ignores case; a null operator is
     * never special.
     */
    public boolean isSpecialOperator()
    {
        if(this.operator == null)
        {
            return false;
        }
        else
        {
            String upper = this.operator.toUpperCase();
            return strings[22].equals(upper) || strings[21].equals(upper);
        }
    }

    public MetadataNode getParent()
    {
        return this.owner;
    }

    public void setParent(MetadataNode parent)
    {
        this.owner = parent;
    }
    
    /**
     * Delegates to the owner's tag, so the parent must already be set.
     */
    public String getLabel()
    {
        return this.owner.getTag();
    }
    
    
    
}
