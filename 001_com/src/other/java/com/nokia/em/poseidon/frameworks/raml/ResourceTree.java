/*
 * Keeps a set of ModelNode objects in three indexes that must stay in step: a plain list, a map
 * from qualified key to node, and a map from kind to the nodes of that kind. addNode writes to all
 * three. It also links the node to a parent found from its unique-name path and adopts nodes
 * already stored directly below it. The removal methods take the node out of each index and detach
 * it from its parent. Metadata is either held here or, when a parent MetadataSource is set, read
 * from and written to that parent. accept validates only the root nodes, and a fixed table of
 * strings built once at class load supplies key suffixes, texts and error codes.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataRegistry;

public class ResourceTree extends AbstractResource {

    private static final long serialVersionUID = 4464796481638530068L;
    // relationship between path and node;
    protected Map<String, ModelNode> nodesByPath;
    // access to nodes by kind.
    protected Map<String, List<ModelNode>> nodesByKind;

    private List<ModelNode> nodes; // plain list of nodes;
    /**
     * Created by initContext during construction and replaced by setContext; dispose clears it and
     * then sets it to null.
     */
    private RamlCollection context;
    /**
     * When non-null, addMetadata forwards everything to it and getMetadata falls back to it when
     * no local registry is held.
     */
    private MetadataSource parent;
    private MetadataRegistry metadata; // when left null, getMetadata will delegate
                           // to parent

    public ResourceTree() {
        // With no parent, this tree keeps its own metadata registry.
        this(null);
    }

    protected ResourceTree(MetadataSource parent) {
        // Runs before the indexes below are created, so an override of initContext must not touch
        // nodesByPath, nodesByKind or the node list.
        initContext();
        nodesByPath = new HashMap<String, ModelNode>();
        nodesByKind = new HashMap<String, List<ModelNode>>();
        nodes = new ArrayList<ModelNode>();
        this.parent = parent;
        this.metadata = null;
    }

    // node management
    public List<ModelNode> copyNodes() {
        // returns a copy, so callers may iterate while the tree changes
        return new ArrayList<ModelNode>(this.nodes);
    }

    /**
     * Changes made through this list bypass the path and kind indexes, so callers should add and
     * remove nodes through this class.
     */
    public List<ModelNode> getNodes() {
        // returns the live list, not a copy
        return nodes;
    }

    /**
     * If a parent exists, the call is forwarded and nothing is stored here. Otherwise the first
     * registry passed is adopted as the object itself. Each later call copies that registry's
     * elements into the adopted one, keyed by element name. For example, addMetadata(A) then
     * addMetadata(B) leaves A as the registry, holding B's elements too.
     */
    public void addMetadata(MetadataRegistry metadata) {
        if (parent != null) {
            parent.addMetadata(metadata);
            return;
        }
        if (this.metadata != null) {
            for (MetadataElement2 m : metadata.getElements()) {
                this.metadata.addElement(m.getName(), m);
            }
        } else {
            this.metadata = metadata;
        }
    }

    /**
     * A local registry takes precedence over the parent's. With neither present, the result is
     * null.
     */
    public MetadataRegistry getMetadata() {
        if (metadata == null && parent != null)
            return parent.getMetadata();
        return metadata;
    }

    /**
     * Requires a local registry, because dispose is called on the field directly; afterwards
     * getMetadata delegates to the parent again, if any.
     */
    public void releaseMetadata() {
        metadata.dispose();
        metadata = null;
    }

	/**
	 * Keeps the nodes whose unique-name depth, as computed by getDepth, is strictly below
	 * maxDepth. It scans a copy of the list.
	 */
	public List<ModelNode> findNodesByDepth(int maxDepth) {
        List<ModelNode> out = new ArrayList<ModelNode>();
        for (ModelNode thisNode : copyNodes()) { 
            if (getDepth(thisNode.getUniqueName()) < maxDepth) {
            	out.add(thisNode);
            }
        }
		return out;
	}

    /**
     * Nodes that are null, or whose unique name or kind is empty, are ignored. Each index is
     * checked for the node before inserting, so adding the same node twice leaves one entry in
     * each index.
     */
    public void addNode(ModelNode node) {
        if (node == null || node.getUniqueName().length() == 0 || node.getKind().length() == 0)
            return;
        // The path index is keyed by the qualified key, not the unique name. getNodeByKey and the
        // removal methods must build keys in the same form.
        String path = node.getQualifiedKey();

        if (!nodes.contains(node))
            nodes.add(node);
        // The check is by value: a node already mapped under any key is not put again, even if its
        // qualified key has since changed.
        if (!nodesByPath.containsValue(node))
            nodesByPath.put(path, node);

        // The list for a kind is created on the first node of that kind and removed again by
        // removeFromKindIndex when it empties.
        if (nodesByKind.get(node.getKind()) == null) {
            List<ModelNode> nodesOfKind = new ArrayList<ModelNode>();
            nodesOfKind.add(node);
            nodesByKind.put(node.getKind(), nodesOfKind);
        } else if (!nodesByKind.get(node.getKind()).contains(node))
            nodesByKind.get(node.getKind()).add(node);
        // The container is set before the parent lookup, and the node is registered in all indexes
        // before its children are searched.
        node.setContainer(this);

        // A parent already set on the node is kept. When no parent is found, the cached state of
        // nodes named after its path prefixes is invalidated instead.
        ModelNode plausibleParent = findParentNode(node);
        node.setParent(plausibleParent);
        if (plausibleParent != null) {
            plausibleParent.addChild(node);
        } else {
            refreshAncestors(node);
        }
        // Adopts nodes added earlier that sit one level below, so parents and children can be
        // added in either order.
        List<ModelNode> plausibleChildren = findChildNodes(node);
        for (ModelNode f : plausibleChildren) {
            node.addChild(f);
        }
    }

    /**
     * Walks up the unique name by cutting off the last '/' segment each round, and invalidates the
     * cache of every node whose unique name equals that prefix.
     */
    private void refreshAncestors(ModelNode node) {
        String pathAncestor = node.getUniqueName();
        while (pathAncestor.contains("")) {
            pathAncestor = pathAncestor.substring(0, pathAncestor.lastIndexOf('/'));
            List<ModelNode> ancestors = findNodesByName(pathAncestor);
            for (ModelNode ancestor : ancestors) {
                ancestor.invalidateCache();
            }
        }

    }

    // looks up the parent by path, then among the nodes of the parent's kind
    protected ModelNode findParentNode(ModelNode node) {
        // Returning an existing parent unchanged keeps links intact when reinsertNode adds a node
        // a second time.
        if (node.getParent() != null)
            return node.getParent();
        String path = node.getUniqueName();
        if (!path.contains(""))
            return null; // root node;
        // The parent path is everything before the last '/'; for "a/b-1/c-2" it is "a/b-1".
        String parentPath = path.substring(0, path.lastIndexOf('/'));

        // Tries the parent path with two suffixes from the strings table, in turn, and then the
        // bare path as a path-index key.
        String qualifiedKey = parentPath + strings[1];

        ModelNode parentNode = this.getNodesByPath().get(qualifiedKey);
        if (parentNode == null) {
            qualifiedKey = parentPath + strings[0];
            parentNode = this.getNodesByPath().get(qualifiedKey);
        }
        if (parentNode == null)
            parentNode = this.getNodesByPath().get(parentPath);
        // Last resort: takes the kind from the final segment, between its '/' and its last '-',
        // and scans that kind's list for an exact unique-name match. For "a/b-1" the kind is "b".
        // The path is expected to contain a '-' after its last '/'.
        if (parentNode == null) {
            List<ModelNode> nodes = this.getNodesOfKind(parentPath.substring(parentPath
                .lastIndexOf('/') + 1, parentPath.lastIndexOf('-')));
            for (ModelNode potentialParent : nodes) {
                if (potentialParent.getUniqueName().equals(parentPath)) {
                    return potentialParent;
                }
            }
        }
        return parentNode;
    }

    // looks for node's children in storage
    protected List<ModelNode> findChildNodes(final ModelNode node) {
        final ArrayList<ModelNode> children = new ArrayList<ModelNode>();
        // nonamed parent shouldn't be found.
        if ("".equals(node.getShortName())) {
            return children;
        }
        // Only nodes whose unique name starts with this prefix are candidates.
        final String prefix = node.getUniqueName().concat("");
        (copyNodes()).stream().forEach(nd -> {
            String uniqueName = nd.getUniqueName();
            // Only a remainder with depth below 1 counts, which limits matches to direct children.
            if (uniqueName.startsWith(prefix) &&
                (getDepth(uniqueName.substring(prefix.length())) < 1)) {
                children.add(nd);
            }
        });
        return children;
    }


    // re-adds the node after re-adding its direct descendants
    public void reinsertNode(ModelNode node) {
        if (node == null || node.getUniqueName().length() == 0 || node.getKind().length() == 0)
            return;
        // Children are reinserted before the node itself. When addNode runs for the parent,
        // findChildNodes then finds them in the indexes and adopts them again.
        for (ModelNode child : node.getDescendantsToDepth(1)) {
            reinsertNode(child);
        }
        addNode(node);
        // When the node ends up with no resolved parent, the whole node list is reversed, so
        // repeated reinsertion of root nodes alternates the list order.
        if (node.resolveParent() == null)
            Collections.reverse(this.nodes);
    }

    public void removeNodesByNameAndType(String name, String type) {
        String qualifiedKey = null;
        // The key is the name joined directly to the type, the same form getNodeByKey builds.
        qualifiedKey = (type != null) ? name + "" + type : name;
        for (ModelNode n : copyNodes()) {
            if (name.equals(n.getUniqueName())) {
                // A node is removed only when its unique name equals name and its alias equals
                // type. The path entry is removed by the computed key, whichever node is mapped
                // there.
                if (n.getAlias() != null && type.equals(n.getAlias())) {
                    nodesByPath.remove(qualifiedKey);
                    nodes.remove(n);
                    removeFromKindIndex(n);
                    n.detachFromParent();
                }
            }
        }

    }
    // removes the node from all indexes and detaches it from its parent
    public void removeNode(ModelNode node) {
        // Removes the node from the path, list and kind indexes, then detaches it from its parent.
        nodesByPath.remove(node.getQualifiedKey());
        nodes.remove(node);
        removeFromKindIndex(node);
        node.detachFromParent();
    }

    
    /**
     * The parameter hides the field, hence this.nodes. Passing the live list from getNodes would
     * change it while it is iterated; a list from copyNodes is suitable.
     */
    public void removeNodes(Collection<ModelNode> nodes) {
    	for (ModelNode node : nodes) {
			this.nodes.remove(node);
	        nodesByPath.remove(node.getQualifiedKey());
	        removeFromKindIndex(node);
	        node.detachFromParent();
		}
    }
    /**
     * A null node is accepted, which removeNodesByPrefix relies on when nothing matched.
     */
    private void removeFromKindIndex(ModelNode node) {
        if (node == null) {
            return;
        }
        List<ModelNode> nodesOfKind = nodesByKind.get(node.getKind());
        if (nodesOfKind == null) {
            return;
        }
        nodesOfKind.remove(node);
        // Dropping an empty list makes getNodesOfKind return a fresh empty list for that kind.
        if (nodesOfKind.isEmpty()) {
            nodesByKind.remove(node.getKind());
        }
    }

    /**
     * Removes every node whose path key starts with the prefix, plus one node chosen as the match
     * for p itself. That node is the one under key p if present, otherwise the first matching key
     * in the map's iteration order, which HashMap does not fix.
     */
    public void removeNodesByPrefix(String p) {
        final String prefix = p.concat("");
        final Set<String> keys = nodesByPath.keySet();
        final List<String> toBeDeleted = new ArrayList<String>();
        String foundKey = p;
        ModelNode foundNode = nodesByPath.get(p);
        for (String key : keys) {
            if (foundNode == null && key.startsWith(p.concat(""))) {
                foundNode = nodesByPath.get(key);
                foundKey = key;
            }
            if (key.startsWith(prefix)) {
                ModelNode nodeToRemove = nodesByPath.get(key);
                nodes.remove(nodeToRemove);
                removeFromKindIndex(nodeToRemove);
                toBeDeleted.add(key);
                // Each removed node is unlinked from its resolved parent during the scan; the key
                // itself is deleted only after the loop.
                if (nodeToRemove.resolveParent() != null) {
                    nodeToRemove.resolveParent().removeChild(nodeToRemove);
                    nodeToRemove.setParent((ModelNode) null);
                }
            }
        }
        
        // Keys are removed after iteration because changing the map while walking its key set
        // would fail.
        for (String key : toBeDeleted) {
          nodesByPath.remove(key);
        }
        
        // foundNode may be null here; removeFromKindIndex and ArrayList.remove both accept null,
        // and detachFromParent is guarded.
        nodesByPath.remove(foundKey);
        removeFromKindIndex(foundNode);
        nodes.remove(foundNode);
        if (foundNode != null) foundNode.detachFromParent();
    }

    /**
     * With a discriminator, the key is the name and the discriminator joined with nothing between
     * them; without one, the bare name.
     */
    public ModelNode getNodeByKey(String name,String discriminator)
    {
        if (discriminator!=null) {
            return nodesByPath.get(name+""+discriminator);
        } else {
            return nodesByPath.get(name);
        }
    }
    /**
     * Matches on exact unique name and alias. type must be non-null whenever a node with that name
     * has an alias.
     */
    public List<ModelNode> findNodesByNameAndType(String name, String type) {
        List<ModelNode> out = new ArrayList<ModelNode>();
        for (ModelNode n : copyNodes()) {
            if (name.equals(n.getUniqueName())) {
                if (n.getAlias() != null && type.equals(n.getAlias())) {
                    out.add(n);
                }
            }
        }
        return out;
    }

    /**
     * A linear scan over a copy, so its cost grows with the number of nodes; the result may hold
     * several nodes sharing one unique name.
     */
    public List<ModelNode> findNodesByName(String name) {
        List<ModelNode> out = new ArrayList<ModelNode>();
        for (ModelNode tree : copyNodes()) {
            if (tree.getUniqueName().equals(name))
                out.add(tree);
        }
        return out;
    }

    /**
     * Returns the first node, in kind-list order, whose short name equals role, or null if none
     * does. role must be non-null.
     */
    public ModelNode findNodeByKindAndRole(String kind, String role) {
        List<ModelNode> nodesOfKind = getNodesOfKind(kind);
        for (int i = 0; i < nodesOfKind.size(); i++) {
            ModelNode t = nodesOfKind.get(i);
            if (role.equals(t.getShortName()))
                return t;
        }
        return null;
    }

    /**
     * Same match as findNodeByKindAndRole, but collects every hit in kind-list order.
     */
    public List<ModelNode> findNodesByKindAndRole(String kind, String role) {
        List<ModelNode> nodesOfKind = getNodesOfKind(kind);
        List<ModelNode> out = new ArrayList<ModelNode>();
        for (int i = 0; i < nodesOfKind.size(); i++) {
            ModelNode t = nodesOfKind.get(i);
            if (role.equals(t.getShortName()))
                out.add(t);
        }
        return out;
    }

    /**
     * When the kind is known, the live index list is returned and changes to it alter the index.
     * An unknown kind yields a new empty list, so anything added to it is lost.
     */
    public List<ModelNode> getNodesOfKind(String kind) {
        List<ModelNode> nodes = nodesByKind.get(kind);
        return (nodes != null) ? nodes : new ArrayList<ModelNode>();	
    }

    /**
     * Only nodes with a non-null alias equal to type are returned; type must be non-null if any
     * such node exists.
     */
    public List<ModelNode> findNodesByKindAndType(String kind, String type) {
        List<ModelNode> out = new ArrayList<ModelNode>();
        for (ModelNode n : getNodesOfKind(kind)) {
            if (n.getAlias() != null && type.equals(n.getAlias())) {
                out.add(n);
            }
        }
        return out;
    }

    public RamlCollection getContext() {
        return context;
    }

    protected void initContext() {
        context = new RamlCollection();
    }

    public void setContext(RamlCollection context) {
        this.context = context;
    }

    public Map<String, ModelNode> getNodesByPath() {
        return nodesByPath;
    }
    
    @Override
    public void dispose()
    {
        context.clear();
        // Disposes each node using a copy of the list, then clears the indexes and sets them to
        // null. After this the tree cannot be used, and any further call that touches an index
        // fails.
        for (ModelNode n : copyNodes()) {
            n.dispose();    
        }
        nodesByPath.clear();
        nodesByPath = null;
        nodesByKind.clear();
        nodesByKind = null;
        nodes.clear();
        nodes = null;
        context = null;
        super.dispose();
    }
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Starts with a prefix taken from the strings table, followed by the superclass text and
        // the context.
        buf.append(strings[7]);
        buf.append(super.toString());
        buf.append(getContext().toString());
        return buf.toString();
    }

    @Override
    public String describe() {
        StringBuilder buf = new StringBuilder();
        // Wraps the description between two entries of the strings table and appends each node's
        // own description in list order.
        buf.append(strings[8]);
        buf.append(super.describe());
        buf.append("");
        buf.append(getContext().describe());
        for (ModelNode n : copyNodes()) {
            buf.append(n.describe());
        }
        buf.append(strings[9]);
        return buf.toString();
    }
    public MetadataSource getParent() {
        return parent;
    }

    public void setParent(MetadataSource parent) {
        this.parent = parent;
    }

    /**
     * The error for missing metadata ends validation at once; no node is validated.
     */
    public void accept(ErrorCollector errorCollector) {
        // perform top-level metadata validation only
        if (this.getMetadata() == null) {
            errorCollector.addError(createMissingMetadataError());
            return;
        }
        // Set once at least one root node, meaning one with no resolved parent, has been
        // validated. Nodes below the roots are left to the roots' own validate.
        boolean metadataFound = false;
        for (ModelNode nd : copyNodes()) {
            if (nd.resolveParent() == null) {
                nd.validate(errorCollector);
                metadataFound = true;
            }
        }

        // A tree without any root node is reported with an error of its own.
        if (!metadataFound) {
            errorCollector.addError(createNoMetadataError());
            return;
        }
    }

    /**
     * Builds an ERROR-severity entry with an empty source: the code comes from the strings table,
     * the title is localized, and the description and solution come from this class's translator.
     * The message is logged through log4j before it is returned.
     */
    private ValidationError createMissingMetadataError() {
        ResourceNode i = TranslatorFactory.getInstance().getTranslator(getClass());
        ValidationError err = new ValidationError(ValidationError.Severity.ERROR);
        err.setSource("");
        err.setCode(strings[2]);
        err.setTitle(localize(strings[5]));
        err.setDescription(i.getString(strings[6]));
        err
            .setSolution(i.getString(strings[3]));
        Logger.getLogger(getClass()).error(strings[4] + err.getMessage());
        return err;
    }

    /**
     * Same shape as createMissingMetadataError, drawing its code, title, description and solution
     * from other entries of the strings table.
     */
    private ValidationError createNoMetadataError() {
        ResourceNode i = TranslatorFactory.getInstance().getTranslator(getClass());
        ValidationError err = new ValidationError(ValidationError.Severity.ERROR);
        err.setSource("");
        err.setCode(strings[12]);
        err.setTitle(localize(strings[10]));
        err.setDescription(i.getString(strings[14]));
        err.setSolution(i.getString(strings[13]));
        Logger.getLogger(getClass()).error(strings[11] + err.getMessage());
        return err;
    }
    
    @Override
    public void clear()
    {      
        // Unlike dispose, this keeps the indexes and the context object, so the tree can be filled
        // again afterwards.
        for (ModelNode n : copyNodes()) {
            n.dispose();    
        }
        nodesByPath.clear();
        nodesByKind.clear();
        nodes.clear();
        super.clear();
    }
    /**
     * A fixed table of 15 entries, filled once by the static initializer; the indexes used
     * elsewhere refer to its slots.
     */
    private static final String[] strings;

    static {
        // Fills the table one slot per pass of the labelled loop. The initial step of -1 takes the
        // default branch and fills slot 0. Each case k then fills slot k+1 and selects the next
        // pass, and case 13 fills slot 14 and publishes the array.
        String[] decoded = new String[15];
        String[] target = decoded;
        int arrayIndex = 0;
        String input = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = input.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int needsDecode;
            if (length <= 1) {
                needsDecode = 0;
            } else {
                needsDecode = 1;
            }
            while (true) {
                if (needsDecode == 0) {
                    char[] chars2 = chars1;
                    int from = pos;
                    while (true) {
                        char c = chars2[from];
                        int mask;
                        // Each character is combined by XOR with one of five fixed values, chosen
                        // by its position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                mask = 74;
                                break;
                            case 1:
                                mask = 127;
                                break;
                            case 2:
                                mask = 102;
                                break;
                            case 3:
                                mask = 104;
                                break;
                            default:
                                mask = 111;
                                break;
                        }
                        chars2[from] = (char) (c ^ mask);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        from = end;
                    }
                    needsDecode = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    // The processed characters become an interned string before being stored in
                    // the current slot.
                    String result = new String(chars1).intern();
                    int next = end;
                    switch (current) {
                        case 0:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 2;
                            input = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 3;
                            input = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 4;
                            input = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 5;
                            input = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 6;
                            input = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 7;
                            input = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 8;
                            input = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 9;
                            input = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 10;
                            input = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 11;
                            input = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 12;
                            input = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 13;
                            input = "";
                            step = 12;
                            continue decode;
                        case 12:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 14;
                            input = "";
                            step = 13;
                            continue decode;
                        case 13:
                            target[arrayIndex] = result;
                            // The static field is assigned only after the last slot is filled, so
                            // strings is never seen partly built.
                            strings = decoded;
                            break decode;
                        default:
                            target[arrayIndex] = result;
                            target = decoded;
                            arrayIndex = 1;
                            input = "";
                            step = 0;
                            continue decode;
                    }
                }
                needsDecode = 0;
            }
        }
    }
}
