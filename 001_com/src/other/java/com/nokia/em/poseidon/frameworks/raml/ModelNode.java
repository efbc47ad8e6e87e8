package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataRegistry;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;

/**
 * Abstraction of MO instance.
 */
public class ModelNode extends AbstractResource implements Comparable<ModelNode>, Serializable {
    private static final long serialVersionUID = 6949303487902149025L;

    private Map<String, RamlElement<?>> attributeMap;
    private Map<String, RamlDocument> associationMap;
    private Map<String, Attribute> linkMap;

    private ArrayList<RamlElement<?>> attributes;
    private ArrayList<RamlDocument> associations;
    private ArrayList<Attribute> links;


    private List<ModelNode> children;
    private Map<String, List<ModelNode>> childCache;

    private ModelNode parent;
    private ResourceTree container;

    private String shortName;

    private transient ResourceNode messages;
    private String uniqueName;

    // Derived values
    private MetadataElement2 metadataType;
    private String typeName;

    private Map<String, List<Attribute>> queryCache;

    private boolean cacheEnabled;

    private ModelNode() {
        initCollections();
    }

    /**
     * Initialise node collections.
     */
    private void initCollections() {
        // create a dummy name variable
        shortName = "";

        this.attributeMap = new HashMap<String, RamlElement<?>>();
        this.linkMap = new HashMap<String, Attribute>();

        this.attributes = new ArrayList<RamlElement<?>>();
        this.links = new ArrayList<Attribute>();

        this.associationMap = new HashMap<String, RamlDocument>();
        this.associations = new ArrayList<RamlDocument>();

        messages = TranslatorFactory.getInstance().getResourceNode(this.getClass());
        this.children = new ArrayList<ModelNode>();
        this.childCache = new HashMap<String, List<ModelNode>>();

        // Query caching is switched on by a scope setting
        Object obj = ScopeUtil.getProperty(STRINGS[1]);
        if (obj instanceof Boolean) cacheEnabled = (Boolean) obj;
        if (cacheEnabled) {
            this.queryCache = new HashMap<String, List<Attribute>>();
        } else {
            this.queryCache = Collections.emptyMap();
        }
    }

    /**
     * Construct model node using type name and logical key.
     * 
     * @param name
     *            Logical name of node.
     * @param typeName
     *            Type name of MO.
     * @param container
     *            Container resource tree.
     */
    public ModelNode(String name, String typeName, ResourceTree container) {
        initCollections();
        setTypeName(typeName);
        setName(name);
        this.container = container;
        if (this.container != null) {
            this.container.addNode(this);
        }
    }

    /**
     * Constructor to set up node values, with no label value.
     * 
     * @param name
     *            Unique name.
     * @param typeName
     *            Type name.
     * @param keyName
     *            Key value.
     * @param container
     *            Containing resource tree.
     */
    public ModelNode(String name, String typeName, String keyName, ResourceTree container) {
        populate(name, typeName, keyName, container);
    }

    /**
     * Reusable population of node values.
     * 
     * @param name
     *            Unique name.
     * @param typeName
     *            Type name.
     * @param keyName
     *            Key value.
     * @param container
     *            Containing resource tree.
     */
    private void populate(String name, String typeName, String keyName, ResourceTree container) {
        initCollections();
        setTypeName(typeName);
        setName(name);
        setSubtype(keyName);
        this.container = container;
        if (this.container != null) {
            this.container.addNode(this);
        }
    }

    /**
     * Construct a model node with a specified label.
     * 
     * @param type
     *            MO class.
     * @param name
     *            Logical instance name.
     * @param parent
     *            Subtype key value.
     * @param label
     *            Label value.
     * @param container
     *            Containing resource tree.
     */
    public ModelNode(String type, String name, String parent, String label, ResourceTree container) {
        populateWithLabel(type, name, parent, label, container);
    }

    /**
     * Sets up node values related to a specific label.
     * 
     * @param type
     *            MO class.
     * @param name
     *            Logical instance name.
     * @param parent
     *            Subtype key value.
     * @param label
     *            Label value.
     * @param container
     *            Containing resource tree.
     */
    private void populateWithLabel(String type, String name, String parent, String label, ResourceTree container) {
        setLabel(label);
        populate(name, type, parent, container);
    }

    /**
     * Construct a model node with a specified label.
     * 
     * @param type
     *            MO class.
     * @param name
     *            Logical instance name.
     * @param parent
     *            Subtype key value.
     * @param label
     *            Label value.
     * @param container
     *            Containing resource tree.
     * @param parentNode
     *            Parent of the new node.
     */
    public ModelNode(String type, String name, String parent, String label, ResourceTree container,
            ModelNode parentNode) {
        this.parent = parentNode;
        populateWithLabel(type, name, parent, label, container);
    }

    /**
     * Method to remove specific suffix to string values.
     * 
     * @param input
     *            Input string to process.
     * @param find
     *            Characters to remove.
     * @return Modified string value.
     */
    public static String removeSuffix(String input, String find) {
        if (input.indexOf("") == -1) return input.replaceFirst(find + "", "");
        return input.substring(input.lastIndexOf("")).replaceFirst("" + find + "", "");
    }

    void setContainer(ResourceTree container) {
        this.container = container;
    }

    /**
     * Obtain a mapped attribute value.
     * 
     * @param key
     *            Key value to look up.
     * @return Attribute if located value associated with key.
     */
    public RamlElement<?> getAttribute(String key) {
        return attributeMap.get(key);
    }

    /**
     * Obtain a mapped association value.
     * 
     * @param key
     *            Key value to look up.
     * @return Association if located value associated with key.
     */
    public RamlDocument getAssociation(String key) {
        return associationMap.get(key);
    }

    /**
     * Obtain a mapped link value.
     * 
     * @param key
     *            Key value to look up.
     * @return Link if located value associated with key.
     */
    public Attribute getLink(String key) {
        return linkMap.get(key);
    }

    /**
     * Add attribute mapping to node.
     * 
     * @param attr
     *            RAML element attribute to add.
     */
    public void addAttribute(RamlElement<?> attr) {
        if (attr != null && attr.getName().length() > 0) {
            attr.setOwner(this);
            if (!attributeMap.containsKey(attr.getName())) {
                attributes.add(attr);
            } else {
                for (int i = 0; i < attributes.size(); i++) {
                    if (attributes.get(i).getName().equals(attr.getName())) {
                        attributes.set(i, attr);
                    }
                }
            }
            attributeMap.put(attr.getName(), attr);
        }
        queryCache.clear();
    }

    /**
     * Add mapped association to node.
     * 
     * @param assoc
     *            Association to map.
     */
    public void addAssociation(RamlDocument assoc) {
        if (assoc != null && assoc.getName().length() > 0) {
            if (!associationMap.containsKey(assoc.getName())) {
                associations.add(assoc);
            } else {
                for (int i = 0; i < associations.size(); i++) {
                    if (associations.get(i).getName().equals(assoc.getName())) {
                        associations.set(i, assoc);
                    }
                }
            }
            associationMap.put(assoc.getName(), assoc);
        }
    }

    /**
     * Remove attribute mapping from node.
     * 
     * @param key
     *            Mapped key value.
     */
    public void removeAttribute(String key) {
        attributes.remove(attributeMap.get(key));
        attributeMap.remove(key);
        queryCache.clear();
    }

    /**
     * Remove association mapping from node.
     * 
     * @param key
     *            Mapped key value.
     */
    public void removeAssociation(String key) {
        associations.remove(associationMap.get(key));
        associationMap.remove(key);
    }

    /**
     * Add link mapping to node.
     * 
     * @param attr
     *            Attribute representing link.
     */
    public void addLink(Attribute attr) {
        if (attr == null) return;
        attr.setOwner(this);
        if (!linkMap.containsKey(attr.getName())) {
            links.add(attr);
        } else {
            for (int i = 0; i < links.size(); i++) {
                if (links.get(i).getName().equals(attr.getName())) {
                    links.set(i, attr);
                }
            }
        }
        attr.setParentNode((Object) this);
        linkMap.put(attr.getName(), attr);
        queryCache.clear();
    }

    /**
     * Remove link mapping from node.
     * 
     * @param name
     *            Mapped key value.
     */
    public void removeLink(String name) {
        links.remove(linkMap.get(name));
        linkMap.remove(name);
        queryCache.clear();
    }

    /**
     * Remove all links from node.
     */
    public void clearLinks() {
        links.clear();
        linkMap.clear();
        queryCache.clear();
    }

    /**
     * Remove all attribute mappings from node.
     */
    public void clearAttributes() {
        attributes.clear();
        attributeMap.clear();
        queryCache.clear();
    }

    /**
     * Find node entry based on name match.
     * 
     * @param name
     *            Unique name of node.
     * @return List of matching nodes.
     */
    public List<ModelNode> findRelatedByName(String name) {
        if (container == null) return null;
        List<ModelNode> peers = this.childCache.get(name);
        if (peers != null) return peers;
        peers = new ArrayList<ModelNode>();
        String nPath = this.getUniqueName().concat("");
        for (ModelNode model : container.getNodesOfKind(name)) {
            if (model.getUniqueName().startsWith(nPath)) {
                peers.add(model);
            }
        }
        this.childCache.put(name, peers);
        return peers;
    }

    /**
     * Establish children of node.
     * 
     * @param node
     *            Child node to assign
     */
    public void addChild(ModelNode node) {
        if (!children.contains(node)) children.add(node);
        invalidateCache();
        if (childCache != null) {
            childCache.clear();
        }
        queryCache.clear();
    }

    /**
     * Attach a node to this node.
     * 
     * @param node
     *            Node to attach.
     */
    public void attachChild(ModelNode node) {
        if (container == null) return;
        invalidateCache();
        if (children.contains(node)) return;
        if (!"".equals(node.getUniqueName()) && !"".equals(node.getKind())) {
            boolean childAdded = node.getUniqueName().contains("");
            node.setName(this.getUniqueName().concat("").concat(node.getUniqueName()));
            if (!childAdded) children.add(node);
            container.addNode(node);
        }
        queryCache.clear();
    }

    /**
     * Look up a specified child.
     * 
     * @param typeName
     *            Type name of child.
     * @param name
     *            Unique name of child.
     * @return ModelNode corresponding to desired child.
     */
    public ModelNode lookupChild(String typeName, String name) {
        if (container != null) {
            return container.getNodeByKeyOrKind(typeName, name);
        }
        return null;
    }

    /**
     * Match all nodes matching criteria.
     * 
     * @param typeName
     *            Type name of query.
     * @param name
     *            Name criteria.
     * @return List of matching model nodes.
     */
    public List<ModelNode> findAllChildren(String typeName, String name) {
        if (container != null) {
            return container.findNodesByKindAndRole(typeName, name);
        }
        return null;
    }

    /**
     * Match all nodes of a specific kind.
     * 
     * @param kind
     *            Node kind.
     * @return List of matching nodes.
     */
    public List<ModelNode> getMatchingNodes(String kind) {
        if (container != null) {
            List<ModelNode> source = container.getNodesOfKind(kind);
            List<ModelNode> copy = new ArrayList<ModelNode>(source.size());
            for (int i = 0; i < source.size(); i++) {
                copy.add(source.get(i));
            }
            return copy;
        } else {
            return new ArrayList<ModelNode>(0);
        }
    }

    /**
     * Obtain all node descendants.
     * 
     * @return List of all nodes descended from this node.
     */
    public List<ModelNode> getDescendants() {
        if (container == null) return null;
        List<ModelNode> allFamily = new ArrayList<ModelNode>();
        for (ModelNode child : children) {
            allFamily.addAll(child.getDescendants());
        }
        allFamily.addAll(children);
        return allFamily;
    }

    /**
     * Compute peers of this node.
     * 
     * @return List of peer node descendants.
     */
    public List<ModelNode> getPeers() {
        if (container == null) return null;
        List<ModelNode> peers = new ArrayList<ModelNode>();
        String nPath = this.getUniqueName().concat("");
        List<ModelNode> nodes = container.copyNodes();
        for (ModelNode model : nodes) {
            if (model.getUniqueName().startsWith(nPath)) peers.add(model);
        }
        return peers;
    }

    /**
     * Retrieve descendants of node to a specified level.
     * 
     * @param maxLevel
     *            Maximum depth of search.
     * @return List of all descendants to specified depth.
     */
    public List<ModelNode> getDescendantsToDepth(int maxLevel) {
        if (container == null) return null;
        List<ModelNode> allFamily = new ArrayList<ModelNode>();
        allFamily.addAll(children);
        if (maxLevel > 1) {
            for (ModelNode child : children) {
                allFamily.addAll(child.getDescendantsToDepth(maxLevel - 1));
            }
        }
        return allFamily;
    }

    /**
     * Obtain reference to containing resource tree.
     * 
     * @return Containing resource tree.
     */
    public ResourceTree getContainer() {
        return container;
    }

    /**
     * Resolve and populate parent.
     * 
     * @return Parent node.
     */
    public ModelNode resolveParent() {
        if (container == null) return null;
        if (parent != null) return getParent();
        parent = container.findParentNode(this);
        return getParent();
    }

    /**
     * Obtain resolved parent node.
     * 
     * @return Resolved parent node.
     */
    public ModelNode getParent() {
        return parent;
    }

    /**
     * Remove all children from resource tree container.
     */
    public void flushChildren() {
        if (container == null) return;
        container.removeNodes(getDescendants());
        children.clear();
        invalidateCache();
        queryCache.clear();
    }

    /**
     * Obtain copy of all attribute children.
     * 
     * @return Copies of attribute children.
     */
    @SuppressWarnings("unchecked")
    public List<RamlElement<?>> getAttributeCopies() {
        return (ArrayList<RamlElement<?>>) attributes.clone();
    }

    /**
     * Retrieve direct access to attributes.
     * 
     * @return Attributes.
     */
    public List<RamlElement<?>> getAttributeList() {
        return attributes;
    }

    /**
     * Obtain references to associations.
     * 
     * @return Copies of associations.
     */
    @SuppressWarnings("unchecked")
    public List<RamlDocument> getAssociationCopies() {
        return (ArrayList<RamlDocument>) associations.clone();
    }

    /**
     * Obtain copies of links.
     * 
     * @return Copies of links.
     */
    @SuppressWarnings("unchecked")
    public List<Attribute> getLinkCopies() {
        return (ArrayList<Attribute>) links.clone();
    }

    /**
     * Get reference to links.
     * 
     * @return Links.
     */
    public List<Attribute> getLinkList() {
        return links;
    }

    /**
     * Sort copies of links.
     * 
     * @return List of sorted links.
     */
    public List<Attribute> getSortedLinks() {
        List<Attribute> copies = this.getLinkCopies();
        Collections.sort(copies);
        return copies;
    }

    /**
     * Sort copies of attributes.
     * 
     * @return List of sorted attributes.
     */
    public List<RamlElement<?>> getSortedAttributes() {
        List<RamlElement<?>> copies = this.getAttributeCopies();
        Collections.sort(copies);
        return copies;
    }

    @Override
    public void dispose() {
        int i;
        for (i = 0; i < attributes.size(); i++) {
            attributes.get(i).dispose();
        }
        for (i = 0; i < associations.size(); i++) {
            associations.get(i).describe();
        }
        attributeMap.clear();
        attributeMap = null;
        associationMap.clear();
        associationMap = null;
        linkMap.clear();
        linkMap = null;
        attributes.clear();
        attributes = null;
        links.clear();
        links = null;
        associations.clear();
        associations = null;
        children.clear();
        invalidateCache();
        super.dispose();
    }

    /**
     * Get the unique name of the node.
     * 
     * @return Unique name.
     */
    public String getUniqueName() {
        return uniqueName;
    }

    /**
     * Get the alias attribute.
     * 
     * @return Alias entry.
     */
    public String getAlias() {
        return getAttributeValue(STRINGS[9]);
    }

    /**
     * Get the kind, or attribute qualified type name.
     * 
     * @return Node kind.
     */
    public String getKind() {
        if (typeName == null) typeName = getAttributeValue(STRINGS[11]);
        return typeName;
    }

    /**
     * Get the qualified key attribute.
     * 
     * @return Qualified key attribute.
     */
    public String getQualifiedKey() {
        String key = null;
        if (getAlias() != null) {
            key = getUniqueName() + "" + getAlias();
        } else key = getUniqueName();
        return key;
    }

    /**
     * Get the label of the node.
     * 
     * @return Node label.
     */
    public String getLabel() {
        return getAttributeValue(STRINGS[6]);
    }

    /**
     * Set new name for node.
     * 
     * @param val
     *            Name value.
     */
    public void setName(String val) {
        if (val == null) return;
        boolean changeMaps = false;
        if (container != null && container.getNodesByPath().containsKey(getQualifiedKey())) {
            container.getNodesByPath().remove(getQualifiedKey());
            changeMaps = true;
        }
        setAttributeValue(STRINGS[12], val);
        shortName = removeSuffix(val, getKind());
        MetadataElement2 model = getMetadata();
        if (model != null) {
            RamlMetadataEntry entry = model.getDefaultProperty();
            if (entry != null) clearCacheEntries(null, entry.getName());
        }
        if (changeMaps) container.getNodesByPath().put(getQualifiedKey(), this);
    }

    @Override
    public void setAttributeValue(String key, String value) {
        if (STRINGS[0].equals(key)) this.uniqueName = value;
        super.setAttributeValue(key, value);
    }

    /**
     * Get the short name of the node.
     * 
     * @return Short name of node.
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * Set the subtype name.
     * 
     * @param val
     *            Subtype name.
     */
    public void setSubtype(String val) {
        if (val != null) {
            if (!val.equals(getAttributeValue(STRINGS[5]))) {
                boolean changeMaps = false;
                if (container != null && container.getNodesByPath().containsKey(getQualifiedKey())) {
                    container.getNodesByPath().remove(getQualifiedKey());
                    changeMaps = true;
                }
                setAttributeValue(STRINGS[4], val);
                if (changeMaps) container.getNodesByPath().put(getQualifiedKey(), this);
            }
        }
    }

    /**
     * Set the type name of the node.
     * 
     * @param val
     *            Type name.
     */
    public void setTypeName(String val) {
        if (val != null) {
            setAttributeValue(STRINGS[3], val);
            this.typeName = val;
        }
    }

    /**
     * Set a custom label.
     * 
     * @param l
     *            Label value.
     */
    public void setLabel(String l) {
        if (l != null) setAttributeValue(STRINGS[10], l);
    }

    /**
     * Get metadata descriptor of node.
     * 
     * @return Metadata descriptor.
     */
    public MetadataElement2 getMetadata() {
        if (metadataType == null) {
            metadataType = findMetadata(getKind());
        }
        return metadataType;
    }

    /**
     * Resolve metadata type.
     * 
     * @param type
     *            Type name of descriptor.
     * @return Corresponding descriptor.
     */
    public MetadataElement2 findMetadata(String type) {
        if (container == null) return null;
        MetadataRegistry registry = container.getMetadata();
        if (registry == null) return null;
        return registry.getElement(type);
    }

    /**
     * Attach specified metadata to node.
     * 
     * @param registry
     *            Metadata registry.
     * @return True if successful.
     */
    public boolean attachMetadata(MetadataRegistry registry) {
        if (container != null) {
            container.addMetadata(registry);
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(STRINGS[13]);
        b.append(STRINGS[17]);
        b.append(super.toString());
        b.append(STRINGS[16]);
        for (Attribute a : getLinkCopies()) {
            b.append(STRINGS[15] + a.toString() + "\n");
        }
        b.append(STRINGS[14]);
        for (RamlElement<?> r : getAttributeCopies()) {
            b.append(r.toString() + "\n");
        }
        return b.toString();
    }

    /**
     * Describe node in terms from RAML.
     * 
     * @return String describing node in terms of RAML.
     */
    @Override
    public String describe() {
        StringBuilder b = new StringBuilder();
        b.append(STRINGS[7]);
        b.append(super.describe());
        b.append("");
        for (Attribute a : this.getLinkCopies()) {
            b.append(a.toRaml());
        }
        for (RamlElement<?> r : this.getAttributeCopies()) {
            b.append(r.toRaml());
        }
        for (RamlDocument r : this.getAssociationCopies()) {
            b.append(r.toRaml());
        }
        b.append(STRINGS[8]);
        return b.toString();
    }

    /**
     * Verify node contents and attach results to collector.
     * 
     * @param collector
     *            Collector parameter.
     */
    public void validate(ErrorCollector collector) {
        MetadataElement2 model = getMetadata();
        if (model == null) return;
        collector.setCurrentNode(this);
        model.validate(collector, this);
        collector.setCurrentNode((Object) null);
        List<String> foundPeers = new ArrayList<String>();
        for (ModelNode node : getDescendantsToDepth(1)) {
            node.validate(collector);
            if (!node.getShortName().isEmpty() && foundPeers.contains(node.getUniqueName())) {
                ValidationError error = new ValidationError(ValidationError.Severity.ERROR);
                error.setPropertyName(node.getMetadata().getDefaultProperty().getName());
                error.setObjectName(node.getUniqueName());
                error.setLabel(node.getLabel());
                error.setDescription(messages.getString(STRINGS[19]));
                error.setMessage(messages.getString(STRINGS[18]));
                error.setNode(node);
                collector.getErrors().add(error);
            } else {
                foundPeers.add(node.getUniqueName());
            }
        }
    }

    @Override
    public int compareTo(ModelNode o) {
        Integer v1 = 0;
        Integer v2 = 0;
        if (this.getKind().equals(o.getKind())) {
            try {
                v1 = "".equals(this.getShortName()) ? Integer.MAX_VALUE : Integer.parseInt(this.getShortName());
                v2 = "".equals(o.getShortName()) ? Integer.MAX_VALUE : Integer.parseInt(o.getShortName());
                return v1.compareTo(v2);
            } catch (Exception e) {
            }
        }
        return this.getKind().compareTo(o.getKind());
    }

    /**
     * Set parent node.
     * 
     * @param parent
     *            Parent node.
     */
    public void setParent(ModelNode parent) {
        this.parent = parent;
        if (this.parent != null) {
            this.parent.addChild(this);
            queryCache.clear();
        }
    }

    /**
     * Helper method to attach a group of children.
     * 
     * @param list
     *            Group of nodes.
     */
    public void addChildren(List<ModelNode> list) {
        for (ModelNode node : list) {
            attachChild(node);
        }
        invalidateCache();
        queryCache.clear();
    }

    /**
     * Remove a child from the node.
     * 
     * @param child
     *            Child node to remove.
     */
    public void removeChild(ModelNode child) {
        children.remove(child);
        invalidateCache();
    }

    /**
     * Detach this node from its parent.
     */
    protected void detachFromParent() {
        if (resolveParent() != null) {
            invalidateCache();
            resolveParent().removeChild(this);
            setParent((ModelNode) null);
        }
        queryCache.clear();
    }

    /**
     * Flush the caches.
     */
    protected void invalidateCache() {
        if (resolveParent() != null) {
            resolveParent().invalidateCache();
        }
        childCache.clear();
    }

    /**
     * Get related modelnodes of specific type name and scope.
     * 
     * @param kindType
     *            Kind of node.
     * @param scope
     *            Operating scope.
     * @return Related modelnodes.
     */
    public List<ModelNode> findByScope(String kindType, ScopeUtil.Scope scope) {
        if (ScopeUtil.Scope.WHOLE_RAML.equals(scope)) {
            return getMatchingNodes(kindType);
        } else if (ScopeUtil.Scope.SINGLE_MO.equals(scope)) {
            if (getMetadata().getName().equals(kindType)) {
                List<ModelNode> singleMo = new ArrayList<ModelNode>(1);
                singleMo.add(this);
                return singleMo;
            } else {
                return findRelatedByName(kindType);
            }
        } else if (ScopeUtil.Scope.CURRENT_MO.equals(scope)) {
            List<ModelNode> singleMo = new ArrayList<ModelNode>(1);
            singleMo.add(this);
            return singleMo;
        } else {
            return new ArrayList<ModelNode>(0);
        }
    }

    /**
     * Obtain links in scope.
     * 
     * @param kindType
     *            Kind of node.
     * @param roleName
     *            Name of role.
     * @param linkName
     *            Link name.
     * @param scope
     *            Operating scope.
     * @return List of matching links.
     */
    public List<Attribute> findLinks(String kindType, String roleName, String linkName, ScopeUtil.Scope scope) {
        List<Attribute> related;
        String key = (kindType + "" + roleName + "" + linkName + "" + scope);

        if (cacheEnabled) {

            // Check to see if result exists in cache
            related = queryCache.get(key);
            if (related != null) {
                return related;
            }
        }
        related = new ArrayList<Attribute>();
        try {
            List<ModelNode> modelNodes = findByScope(kindType, scope);
            for (ModelNode model : modelNodes) {
                if (roleName != null && !"".equals(roleName.trim())) {
                    RamlElement<?> obj = model.getAttribute(roleName);
                    if (obj != null) {
                        if (obj instanceof ItemRecord) {
                            ItemRecord utility = (ItemRecord) obj;
                            for (Attribute item : utility.getLinks()) {
                                if (item.getName().equals(linkName)) {
                                    related.add(item);
                                }
                            }
                        } else if (obj instanceof ElementContext) {
                            for (Object gs : obj.getChoices()) {
                                Attribute item = ((Choice) gs).getLink(linkName);
                                if (item != null) related.add(item);
                            }
                        }
                    }
                    // A role restricts the search to that role's links
                    continue;
                }
                Attribute lIteration = model.getLink(linkName);
                if (lIteration != null) {
                    related.add(lIteration);
                    continue;
                } else {
                    if (model.getMetadata().getDefaultProperty().getName().equals(linkName)) {
                        Attribute faItem =
                                new Attribute(linkName, model.getShortName(), model);
                        faItem.setOwner(model);
                        related.add(faItem);
                        continue;
                    }
                }
                // Add linked attributes
                for (RamlElement<?> attr : model.getAttributeCopies()) {
                    if (attr instanceof ElementContext) {
                        for (Object choice : attr.getChoices()) {
                            for (Attribute gsAttr : ((Choice) choice).getLinks()) {
                                if (gsAttr.getName().equals(linkName)) {
                                    related.add(gsAttr);
                                }
                            }
                        }
                    } else if (attr instanceof ItemRecord) {
                        if (attr.getName().equals(linkName)) {
                            for (Attribute utilAttr : ((ItemRecord) attr).getLinks()) {
                                related.add(utilAttr);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.getLogger(getClass()).error(STRINGS[2], e);
        }
        // put result into cache if caching enabled
        if (cacheEnabled) {
            queryCache.put(key, related);
        }
        return related;
    }


    /**
     * Clear cached related ModelNode instances, sub method for clear cache.
     * 
     * @param kindType
     *            Name of Mo.
     * @param roleName
     *            Name of role.
     */
    public void clearCacheEntries(String kindType, String roleName) {
        String key;
        // Clear all cached entries for Mo.
        String kind = getKind();
        for (ScopeUtil.Scope scope : ScopeUtil.Scope.values()) {
            key = kind + "" + kindType + "" + roleName + "" + scope;
            queryCache.remove(key);
        }
    }

    /**
     * Retrieve direct access to attribute mapping.
     * 
     * @return Attribute mapping.
     */
    public Map<String, RamlElement<?>> getAttributeMap() {
        return attributeMap;
    }

    /**
     * Retrieve direct access to link mapping.
     * 
     * @return Link mapping.
     */
    public Map<String, Attribute> getLinkMap() {
        return linkMap;
    }


    private static final String[] STRINGS;

    // Decode the string table
    static {
        String[] decoded = new String[20];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 63;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

}
