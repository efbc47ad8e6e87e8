/*
 * A registry of ManagedObject nodes, indexed three ways. The nodes list holds insertion order,
 * nodesByKey maps qualified names to nodes, and nodesByName groups nodes under their short key.
 * addNode and addNodeTree fill all three indexes and link each node to a parent and children found
 * by comparing full-name paths. The remove and detach methods take nodes out of every index and
 * unlink them. Metadata is held locally unless a Builder provider is set, in which case
 * setMetadata hands it over. visit validates from the root nodes. dispose nulls the indexes, so
 * the tree cannot be used afterwards, whereas clear leaves them empty and reusable.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlDocument;

import org.apache.log4j.Logger;

public class ResourceTree extends RamlElement {

	private static final long serialVersionUID = 4464796481638530068L;

	/**
	 * Keyed by getQualifiedName, the same key that detachNode and removeNodes remove.
	 */
	protected Map<String, ManagedObject> nodesByKey;

	/**
	 * Short key to every node sharing it; unindexNode deletes a list once it becomes empty.
	 */
	protected Map<String, List<ManagedObject>> nodesByName;
	/**
	 * Insertion order; addNode checks contains, so the same node is not listed twice.
	 */
	private List<ManagedObject> nodes;

	private RamlNodeList settings;

	private Builder provider;

	private RamlDocument metadata;

	public ResourceTree() {
		// A null provider keeps all metadata in the local field.
		this(null);
	}

	protected ResourceTree(Builder provider) {
		// Runs inside the constructor, so an override executes before a subclass's own field
		// initialisers.
		initSettings();
		nodesByKey = new HashMap<String, ManagedObject>();
		nodesByName = new HashMap<String, List<ManagedObject>>();
		nodes = new ArrayList<ManagedObject>();
		this.provider = provider;
		this.metadata = null;
	}

	/**
	 * Returns a snapshot, so finders can iterate while nodes are added or removed.
	 */
	public List<ManagedObject> copyNodes() {
		return new ArrayList<ManagedObject>(nodes);
	}

	public List<ManagedObject> getNodes() {
		return nodes;
	}

	public void setMetadata(RamlDocument document) {
		// With a provider set, the local field is never touched.
		if (provider != null) {
			provider.setMetadata(document);
			return;
		}

		// The first document is kept as it is; each later one has its resources put into it under
		// their names.
		if (metadata != null)
			// merge the new resources into the existing metadata
			for (MetadataElement me : document.getResources())
				metadata.putResource(me.getName(), me);
		else
			metadata = document;

	}

	public RamlDocument getMetadata() {
		// Falls back to the provider only when no local metadata exists.
		if (metadata == null && provider != null)
			return provider.getMetadata();
		return metadata;
	}

	public void releaseMetadata() {
		// Expects local metadata to be set; it is reset before the reference is dropped.
		metadata.reset();
		metadata = null;
	}

	/**
	 * Finds nodes whose name path depth is below the given limit
	 */
	public List<ManagedObject> findShallowNodes(int slashCount) {
		List<ManagedObject> result = new ArrayList<ManagedObject>();
		Iterator<ManagedObject> iterator = copyNodes().iterator();
		while (iterator.hasNext()) {
			ManagedObject node = iterator.next();
			// Compares findPath's result for each node's full name against the given limit.
			if (findPath(node.getFullName()) < slashCount)
				result.add(node);
		}
		return result;
	}

	public void addNode(ManagedObject node) {
		// A null node, or one with an empty full name or short key, is ignored without error.
		if (node != null && node.getFullName().length() > 0 && node.getShortKey().length() > 0) {
			String qualifiedName = node.getQualifiedName();
			if (!nodes.contains(node))
				nodes.add(node);
			// If the node is already stored under any key, no second key is added; containsValue
			// scans every entry.
			if (!nodesByKey.containsValue(node))
				nodesByKey.put(qualifiedName, node);
			// The first node with a given short key creates that key's list.
			if (nodesByName.get(node.getShortKey()) == null) {
				List<ManagedObject> nodes = new ArrayList<ManagedObject>();
				nodes.add(node);
				nodesByName.put(node.getShortKey(), nodes);
			} else {
				List<ManagedObject> byShortNames = nodesByName.get(node.getShortKey());
				if (!byShortNames.contains(node))
					byShortNames.add(node);
			}
			// The container is set before the parent lookup, which reads the registry.
			node.setContainer(this);
			ManagedObject parent = findParent(node);
			node.setParent(parent);
			if (parent != null)
				parent.addChild(node);
			else
				updateParents(node);

			// Children registered earlier are attached now, so parents and children can arrive in
			// any order.
			for (ManagedObject child : findChildren(node))
				node.addChild(child);
		}
	}

	private void updateParents(ManagedObject node) {
		String current = node.getFullName();
		while (current.contains("")) {
			// Each pass drops the last '/' segment, e.g. a/b/c becomes a/b, and invalidates the
			// child cache of every node at that path.
			current = current.substring(0, current.lastIndexOf('/'));
			for (ManagedObject o : findNodesByPath(current))
				(o).invalidateChildCache();
		}
	}

	/**
	 * Finds the parent element. By default it searches for the parent in the
	 * {@link #nodesByKey } map and then among the nodes with the parent's
	 * name. Method should be overridden if different behavior is required.
	 */
	protected ManagedObject findParent(ManagedObject node) {

		// A parent already set on the node takes precedence over any lookup.
		if (node.getParent() != null)
			return node.getParent();

		String current = node.getFullName();

		if (!current.contains(""))
			return null;
		// The parent path is the text before the last '/', e.g. a/b/c gives a/b.
		String parentPath = current.substring(0, current.lastIndexOf('/'));
		// Tries, in order: the parent path with suffix entry 1, then with entry 0, then the bare
		// path, then a scan of nodes by name.
		String parentKey = parentPath + strings[1];

		ManagedObject result = getNodesByKey().get(parentKey);
		if (result == null) {
			parentKey = parentPath + strings[0];
			result = getNodesByKey().get(parentKey);
		}

		if (result == null) {
			result = getNodesByKey().get(parentPath);
		}

		if (result == null) {
			// As a last resort, takes the node under the derived name whose full name equals the
			// parent path exactly.
			List<ManagedObject> byName = getNodesByName(nameFromPath(parentPath));
			for (ManagedObject candidate : byName)
				if (candidate.getFullName().equals(parentPath)) {
					result = candidate;
					break;
				}
		}

		return result;
	}

	private String nameFromPath(String path) {
		// Takes the text after the last '/' and before the last '-'. For example, in a/b/cell-3, i
		// is 4 and j is 8, giving cell; with no '-' the whole tail is returned.
		int i = path.lastIndexOf('/') + 1;
		int j = path.lastIndexOf('-');
		if (j == -1)
			return path.substring(i);
		return path.substring(i, j);
	}

	/**
	 * By default collects the nodes lying directly below the given node
	 */
	protected List<ManagedObject> findChildren(ManagedObject node) {
		final ArrayList<ManagedObject> list = new ArrayList<ManagedObject>();

		// A node with an empty local name gets no children.
		if ("".equals(node.getLocalName()))
			return list;

		final String full = node.getFullName();
		final String prefix = full.concat("");
		// Keeps nodes whose full name starts with the prefix and whose remaining part makes
		// findPath return less than 1.
		copyNodes().stream().forEach(child -> {
			String childFullName = child.getFullName();
			if (childFullName.startsWith(prefix)) {
				String refix = childFullName.substring(prefix.length());
				if (findPath(refix) < 1)
					list.add(child);
			}
		});

		return list;
	}

	/**
	 * Add node and all its subtrees to the resource tree registry.
	 */
	public void addNodeTree(ManagedObject node) {
		if (node != null && node.getFullName().length() > 0 && node.getShortKey().length() > 0) {

			// Descendants are registered recursively before the node itself.
			for (ManagedObject child : node.getChildrenToDepth(1))
				addNodeTree(child);

			addNode(node);
			// For a node with no resolved parent, the whole nodes list is reversed, including
			// nodes added earlier.
			if (node.resolveParent() == null)
				Collections.reverse(nodes);
		}
	}

	/**
	 * Remove the nodes with the given name and label from the resource tree
	 * registry.
	 *
	 * @param qualifiedName full name of the nodes
	 * @param kind label of the nodes
	 */
	public void removeNodesByPath(String qualifiedName, String kind) {

		// Builds the key in the same way as findNode.
		String nodeKey = kind != null ? qualifiedName + "" + kind : qualifiedName;
		for (ManagedObject node : copyNodes())
			if (qualifiedName.equals(node.getFullName()))
				if (node.getLabel() != null && kind.equals(node.getLabel())) {
					// Each match leaves the key map, the list and the name index, then is
					// unlinked.
					nodesByKey.remove(nodeKey);
					nodes.remove(node);
					unindexNode(node);
					node.unlink();
				}
	}

	/**
	 * Remove the given node from the resource tree registry.
	 *
	 * @param node node to remove
	 */
	public void detachNode(ManagedObject node) {
		nodesByKey.remove(node.getQualifiedName());
		nodes.remove(node);
		unindexNode(node);
		node.unlink();
	}

	/**
	 * The parameter shadows the field; this.nodes is the registry.
	 */
	public void removeNodes(Collection<ManagedObject> nodes) {
		for (ManagedObject node : nodes) {
			this.nodes.remove(node);
			this.nodesByKey.remove(node.getQualifiedName());
			this.unindexNode(node);
			node.unlink();
		}
	}

	/**
	 * Remove a node with all it's children from registry specified by
	 * qualifiedName
	 *
	 * @param qualifiedName fully qualified name
	 */
	public void removeSubtree(String qualifiedName) {

		String name = qualifiedName.concat("");
		// A live view of the map, which is why deletions wait until the loop has finished.
		Set<String> keys = nodesByKey.keySet();
		ManagedObject result = null;
		String parentKey = qualifiedName;
		List<String> markedForDeletion = new ArrayList<String>();

		// The root is found by exact key; failing that, by the first prefixed key in HashMap
		// iteration order.
		result = nodesByKey.get(qualifiedName);

		for (String key : keys) {
			if (result == null && key.startsWith(qualifiedName.concat(""))) {
				result = nodesByKey.get(key);
				parentKey = key;
			}

			if (key.startsWith(name)) {
				ManagedObject o = nodesByKey.get(key);
				nodes.remove(o);
				unindexNode(o);
				markedForDeletion.add(key);
				// Each removed node is detached from its parent as well as from the indexes.
				if (o.resolveParent() != null) {
					o.resolveParent().removeChild(o);
					o.setParent(null);
				}
				continue;
			}
		}
		// use different loop to avoid exception during iteration
		for (String markedKey : markedForDeletion)
			this.nodesByKey.remove(markedKey);

		nodesByKey.remove(parentKey);
		// unindexNode accepts null, so removal goes ahead even when no root was found.
		unindexNode(result);
		nodes.remove(result);
		if (result != null) result.unlink();
	}

	public ManagedObject findNode(String qualifiedName, String kind) {
		if (kind != null)
			return nodesByKey.get(qualifiedName + "" + kind);
		else
			return nodesByKey.get(qualifiedName);
	}

	public List<ManagedObject> findNodesByPathAndType(String path, String kind) {
		List<ManagedObject> result = new ArrayList<ManagedObject>();
		for (ManagedObject node : copyNodes())
			if (path.equals(node.getFullName()))
				if (node.getLabel() != null && kind.equals(node.getLabel()))
					result.add(node);
		return result;
	}

	public List<ManagedObject> findNodesByPath(String path) {
		List<ManagedObject> result = new ArrayList<ManagedObject>();
		for (ManagedObject node : copyNodes())
			if (node.getFullName().equals(path))
				result.add(node);
		return result;
	}

	public ManagedObject findNodeByName(String name, String localName) {
		List<ManagedObject> nodesByName = getNodesByName(name);
		// Returns the first match in the short-key list, which follows addNode order.
		for (ManagedObject node : nodesByName)
			if (localName.equals(node.getLocalName()))
				return node;
		return null;
	}

	public List<ManagedObject> findAllNodesByName(String name, String localName) {
		List<ManagedObject> nodesByName = getNodesByName(name);
		List<ManagedObject> result = new ArrayList<ManagedObject>();
		for (ManagedObject node : nodesByName)
			if (localName.equals(node.getLocalName()))
				result.add(node);
		return result;
	}

	public List<ManagedObject> getNodesByName(String name) {
		List<ManagedObject> l = nodesByName.get(name);
		// For an unknown name this is a fresh empty list, so adding to it changes no index; for a
		// known name it is the live index list.
		return l != null ? l : new ArrayList<ManagedObject>();
	}

	public List<ManagedObject> findNodesByKind(String name, String kind) {
		List<ManagedObject> result = new ArrayList<ManagedObject>();
		List<ManagedObject> list = getNodesByName(name);
		for (ManagedObject node : list)
			if (node.getLabel() != null && kind.equals(node.getLabel()))
				result.add(node);
		return result;
	}

	public RamlNodeList getSettings() {
		return settings;
	}

	protected void initSettings() {
		settings = new RamlNodeList();
	}

	public void setSettings(RamlNodeList settings) {
		this.settings = settings;
	}

	public Map<String, ManagedObject> getNodesByKey() {
		return nodesByKey;
	}

	/**
	 * Dispose all nodes and clear the tree. Method is destructive!
	 */
	@Override
	public void dispose() {
		// Settings first, then each node through a copy, then the indexes are nulled, and
		// super.dispose runs last.
		settings.dispose();
		List<ManagedObject> tempNodes = copyNodes();
		for (int i = 0; i < tempNodes.size(); i++)
			tempNodes.get(i).dispose();

		nodesByKey.clear();
		nodesByKey = null;
		nodesByName.clear();
		nodesByName = null;
		nodes.clear();
		nodes = null;
		settings = null;
		super.dispose();
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		text.append(strings[9]);
		text.append(super.toString());
		text.append(getSettings().toString());
		return text.toString();
	}

	@Override
	public String describe() {
		final StringBuilder text = new StringBuilder();
		text.append(strings[7]);
		text.append(super.describe());
		text.append("");
		text.append(getSettings().toXml());
		for (ManagedObject node : copyNodes()) {
			text.append(node.describe());
		}
		text.append(strings[8]);
		return text.toString();
	}

	public Builder getProvider() {
		return provider;
	}

	public void setProvider(Builder provider) {
		this.provider = provider;
	}

	public void visit(RamlVisitor visitor) {
		// Without metadata, the visitor receives a single error report instead of any validation.
		if (getMetadata() == null)
			// no meta data - no validation
			visitor.visitReport(createErrorReport());
		else {
			boolean rootFound = false;
			List<ManagedObject> copy = copyNodes();
			for (int i = 0; i < copy.size(); i++) {
				ManagedObject node = copy.get(i);
				// Validation starts only at nodes without a resolved parent; if there are none, a
				// failure report is sent.
				if (node.resolveParent() == null) {
					node.validate(visitor);
					rootFound = true;
				}
			}
			if (!rootFound)
				visitor.visitReport(createFailureReport());
		}

	}

	private ErrorReport createErrorReport() {
		// Message and detail are looked up through I18nManager for this class, and the report is
		// also logged.
		final LocalizedNode local = I18nManager.getInstance().forClass(getClass());
		ErrorReport report = new ErrorReport(ErrorReport.Severity.ERROR);
		report.setId("");
		report.setTitle(strings[5]);
		report.setLocation(resolveLabel(strings[4]));
		report.setMessage(local.getString(strings[2]));
		report.setDetail(local.getString(strings[6]));
		Logger.getLogger(getClass()).error(strings[3] + report.toText());
		return report;
	}

	private ErrorReport createFailureReport() {
		final LocalizedNode local = I18nManager.getInstance().forClass(getClass());
		ErrorReport report = new ErrorReport(ErrorReport.Severity.ERROR);
		report.setId("");
		report.setTitle(strings[12]);
		report.setLocation(resolveLabel(strings[14]));
		report.setMessage(local.getString(strings[10]));
		report.setDetail(local.getString(strings[13]));
		Logger.getLogger(getClass()).error(strings[11] + report.toText());
		return report;
	}

	/**
	 * Ignores a null node or one whose short key is not indexed.
	 */
	private void unindexNode(ManagedObject node) {
		if (node == null)
			return; // no unindex to do
		List<ManagedObject> byShortKey = nodesByName.get(node.getShortKey());
		if (byShortKey == null)
			return; // no more index to remove
		byShortKey.remove(node);
		// Removing an emptied list keeps nodesByName free of empty entries.
		if (byShortKey.isEmpty())
			nodesByName.remove(node.getShortKey());
	}

	@Override
	public void clear() {
		// Nodes are disposed through a copy; the maps are emptied but kept for reuse.
		for (ManagedObject node : copyNodes())
			node.dispose();

		nodesByKey.clear();
		nodesByName.clear();
		nodes.clear();

		super.clear();
	}

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
	}

	// Strings are stored XOR-masked with a rotating five-value key
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys picked by position modulo 5; position 6,
		// for example, uses 74.
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 77;
				break;
			default:
				key = 66;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}
}
