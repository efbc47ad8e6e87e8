/*
 * Keeps a ChangeEntry per edited node, holding initial parameter values and status labels, and
 * uses it to answer whether a node is modified or a new value is acceptable. Entries are created
 * on demand by registerNode and bindLabel and are found by a linear scan using node equality. Two
 * further sets queue entries for addition and removal. Queueing the opposite operation cancels a
 * queued one, and hasPending reports whether either queue is non-empty. Container and leaf nodes
 * are never counted as modified or as accepting values.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlContainerNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlLeafNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfEditNode;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.EditRamlModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

public class QuickChangeTracker extends EditRamlModel {

	private Set<ChangeEntry> entries = new HashSet<ChangeEntry>();
	/**
	 * The queues hold entries taken from entries. A null is added when findEntry finds no entry,
	 * which is why the loops below skip nulls.
	 */
	private Set<ChangeEntry> pendingAdditions = new HashSet<ChangeEntry>();
	private Set<ChangeEntry> pendingRemovals = new HashSet<ChangeEntry>();

	private static final String[] keys = decodeKeys();

	public void registerNode(EditNode node) {
		int flag = FileContentWriter.controlFlag;
		// For an ScfEditNode with controlFlag at zero, an existing entry is only marked changed, a
		// missing one is created already marked changed, and no initial values are recorded.
		if (node instanceof ScfEditNode) {
			ChangeEntry dataNode = findEntry(node);
			if (dataNode != null) {
				dataNode.markChanged();
			}
			// With controlFlag nonzero, a fresh entry is added even when one exists, and
			// processing goes on into the metadata loop.
			if (dataNode == null || flag != 0) {
				dataNode = new ChangeEntry(node);
				dataNode.markChanged();
				entries.add(dataNode);
			}
			if (flag == 0) {
				return;
			}
		}
		// Records the initial value of each writable parameter: the node name for the naming
		// attribute, otherwise the parameter value, or null when the node has no such parameter.
		// With controlFlag nonzero, read-only parameters count too, but the loop stops after the
		// first recorded one.
		for (MetadataNode metadata : (List<MetadataNode>) (List) node.getMetadataList()) {
			if (!metadata.isReadOnly() || flag != 0) {
				ChangeEntry dataNode = findEntry(node);
				if (dataNode == null) {
					dataNode = new ChangeEntry(node);
					entries.add(dataNode);
				}
				String value = null;
				if (metadata.isNamingAttribute()) {
					value = node.getName();
				} else {
					RamlParameter param = ((EditNode) node)
							.getParameter(metadata
									.getName());
					value = param == null ? null : param.getValue();
				}
				dataNode.setInitialValue(metadata, value);
				if (flag != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Attaches the status label for one parameter, creating the node's entry if needed so that
	 * updateIcon can find it later.
	 */
	public void bindLabel(EditNode node, MetadataNode metadata,
			JLabel label) {
		ChangeEntry dataNode = findEntry(node);
		if (dataNode == null) {
			dataNode = new ChangeEntry(node);
			entries.add(dataNode);
		}
		dataNode.setLabel(metadata, label);
	}

	/**
	 * Compares with equals and returns the first match in set iteration order, or null.
	 */
	private ChangeEntry findEntry(EditNode node) {
		ChangeEntry result = null;
		for (ChangeEntry entry : entries) {
			if (entry.getNode().equals(node)) {
				result = entry;
				break;
			}
		}
		return result;
	}

	public boolean isModified(EditNode node) {
		if (isContainerNode(node)) {
			return false;
		}
		ChangeEntry dataNode = findEntry(node);
		return dataNode == null ? false : dataNode.isModified();
	}

	public boolean canAccept(EditNode node, MetadataNode metadata,
			String value) {
		return canAccept(node, metadata, value, false);
	}

	/**
	 * Rejects container nodes, read-only parameters and an empty value for a mandatory parameter
	 * before asking the entry; a node with no entry also gives false. For example, a mandatory
	 * parameter set to "" is refused without consulting checkValue.
	 */
	public boolean canAccept(EditNode node, MetadataNode metadata,
			String value, boolean allowDefault) {
		if (isContainerNode(node) || metadata.isReadOnly()
				|| (metadata.isMandatory() && "".equals(value))) {
			return false;
		} else {
			ChangeEntry dataNode = findEntry(node);
			return dataNode == null ? false : dataNode.checkValue(metadata, value,
					allowDefault);
		}
	}

	public boolean isContainerNode(EditNode node) {
		return node instanceof RamlContainerNode
				|| node instanceof RamlLeafNode;
	}

	public void clearAll() {
		entries.clear();
		pendingAdditions.clear();
		pendingRemovals.clear();
	}

	/**
	 * An entry must exist for the node, since findEntry's result is dereferenced. Nothing changes
	 * when no label was bound for the parameter.
	 */
	public void updateIcon(EditNode node, MetadataNode metadataNode,
			String value) {
		ChangeEntry dataNode = findEntry(node);
		if (dataNode.getLabel(metadataNode) != null) {
			if (isContainerNode(node)) {
				removeQueued(node);
			}
			dataNode.getLabel(metadataNode).setIcon(
					canAccept(node, metadataNode, value, true) ? FileContentWriter.modifiedIcon
							: FileContentWriter.unmodifiedIcon);
		}
	}

	/**
	 * If the node was queued for removal, the two operations cancel and nothing is added;
	 * otherwise its entry, possibly null, is queued.
	 */
	public synchronized void queueAddition(EditNode node) {
		if (!takeQueued(node, pendingRemovals)) {
			ChangeEntry entry = findEntry(node);
			pendingAdditions.add(entry);
		}
	}

	/**
	 * Mirrors queueAddition, then prunes same-parent queued entries when the node is a container
	 * or leaf.
	 */
	public synchronized void queueRemoval(EditNode node) {
		if (!takeQueued(node, pendingAdditions)) {
			pendingRemovals.add(findEntry(node));
		}
		removeQueued(node);
	}

	/**
	 * Acts only for container or leaf nodes whose parent is not modified. It drops from both
	 * queues each entry whose node has the same parent, compared by reference. With controlFlag
	 * nonzero, each loop stops after the first element it visits.
	 */
	private void removeQueued(EditNode node) {
		int flag = FileContentWriter.controlFlag;
		if (isContainerNode(node) && !isModified((EditNode) node.getParentNode())) {
			for (Iterator<ChangeEntry> iterator = pendingAdditions.iterator(); iterator.hasNext();) {
				ChangeEntry entry = iterator.next();
				if (entry != null) {
					if (entry.getNode().getParentNode() == node.getParentNode()) {
						iterator.remove();
					}
				}
				if (flag != 0) {
					break;
				}
			}
			for (Iterator<ChangeEntry> iterator = pendingRemovals.iterator(); iterator.hasNext();) {
				ChangeEntry entry = iterator.next();
				if (entry != null) {
					if (entry.getNode().getParentNode() == node.getParentNode()) {
						iterator.remove();
					}
				}
				if (flag != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Removes the node's queued entry from the given set and reports whether one was there. A
	 * ManagedObjectNode is matched by an attribute read under keys[0] on the node and under
	 * keys[1] on the queued node. With controlFlag at zero, null and non-ManagedObjectNode entries
	 * are skipped, and the method returns after comparing the first ManagedObjectNode entry it
	 * meets or when the set runs out.
	 */
	private boolean takeQueued(EditNode node, Set<ChangeEntry> map) {
		int flag = FileContentWriter.controlFlag;
		boolean result = false;
		if (node instanceof ManagedObjectNode) {
			String dn = ((ManagedObjectNode) node).getAttributes()
					.getAttribute(keys[0]);
			Iterator<ChangeEntry> entryIter = map.iterator();
			while (true) {
				if (entryIter.hasNext()) {
					ChangeEntry entry = entryIter.next();
					if (entry == null && flag == 0) {
						continue;
					}
					EditNode compareNode = entry.getNode();
					if (compareNode instanceof ManagedObjectNode) {
						if (dn.equals(((ManagedObjectNode) compareNode)
								.getAttributes()
								.getAttribute(keys[1]))) {
							map.remove(entry);
							result = true;
						}
					} else if (flag == 0) {
						continue;
					}
				}
				if (flag != 0) {
					break;
				}
				return result;
			}
		}
		// Reached by a ManagedObjectNode only when controlFlag is nonzero; here the match is the
		// node's own entry, found by equality.
		if (node instanceof ScfEditNode
				|| (node instanceof RamlLeafNode)) {
			ChangeEntry entry = findEntry(node);
			if (entry != null && map.contains(entry)) {
				map.remove(entry);
				result = true;
			}
		}
		return result;
	}

	public boolean hasPending() {
		return pendingAdditions.size() > 0 || pendingRemovals.size() > 0;
	}

	// the attribute keys are stored XOR-masked
	private static String[] decodeKeys() {
		int[] mask = { 24, 45, 71, 43, 36 };
		String[] vals = new String[] { "", "" };
		for (int n = 0; n < vals.length; n++) {
			char[] chars = vals[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ mask[i % 5]);
			}
			vals[n] = new String(chars).intern();
		}
		return vals;
	}

}
