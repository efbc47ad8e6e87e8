/*
 * Tracks per-node parameter state for the quick-change view, plus two sets of entries with
 * unapplied changes. The items set holds at most one ItemState per EditNode. findEntry looks
 * entries up with a linear equals scan, while updateParameters and setLabel create them on demand;
 * checkValue, isActive and updateIcon read them. markPending and markDeferred move entries between
 * pending and deferred, and a mark on one side cancels a matching entry on the other. hasPending
 * reports whether either set is non-empty. ModelEditNode and ScfEditNode nodes are excluded and
 * never count as active or valid.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.CommissioningNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ModelEditNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlTreeNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfEditNode;
import com.nokia.em.poseidon.frameworks.raml.RamlValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.gui.raml.edit.EditManager;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;

public class QuickChangeManager extends EditManager {

	/**
	 * Entries are added on demand and removed only by clearAll.
	 */
	private Set<ItemState> items = new HashSet();

	private Set<ItemState> pending = new HashSet();

	private Set<ItemState> deferred = new HashSet();

	public QuickChangeManager() {
	}

	/**
	 * A CommissioningNode entry is refreshed as a whole, being created first if absent, and with
	 * debugFlag off the method returns there. Other nodes get one setValue per non-hidden
	 * attribute. The value is the node's display text for a node-text attribute, otherwise the
	 * named RamlValue's value, or null when the node holds no value under that name.
	 */
	public void updateParameters(EditNode node) {
		boolean break_ = QuickChangePanel.debugFlag;
		if (node instanceof CommissioningNode) {
			ItemState item = findEntry(node);
			found: {
				if (item != null) {
					item.refresh();
					if (!break_)
						break found;
				}
				item = new ItemState(node);
				item.refresh();
				items.add(item);
			}
			if (!break_)
				return;
		}
		Iterator iterator = node.getAttributes().iterator();

		// With debugFlag off, the loop runs until the attribute iterator is exhausted, skipping
		// hidden attributes.
		do {
			if (!iterator.hasNext())
				break;
			RamlAttributeType attr = (RamlAttributeType) iterator.next();
			if (attr.isHidden() && !break_)
				continue;
			ItemState item = findEntry(node);

			if (item == null) {
				item = new ItemState(node);
				items.add(item);
			}

			String value = null;
			if (attr.isNodeText())
				value = node.getDisplayText();
			else {
				RamlValue ramlValue = node.getValueObject(attr.getName());
				if (ramlValue == null)
					value = null;
				else
					value = ramlValue.getValue();
			}
			item.setValue(attr, value);
		} while (!break_);
	}

	public void setLabel(EditNode node, RamlAttributeType parameter,
			JLabel label) {
		ItemState item = findEntry(node);
		if (item == null) {
			item = new ItemState(node);
			items.add(item);
		}
		item.setLabel(parameter, label);
	}

	private ItemState findEntry(EditNode node) {
		ItemState result = null;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ItemState item = (ItemState) iterator.next();
			if (item.getNode().equals(node)) {
				result = item;
				break;
			}
		}
		return result;
	}

	public boolean isActive(EditNode node) {
		if (isExcluded(node))
			return false;
		ItemState item = findEntry(node);
		return item != null ? item.isActive() : false;
	}

	/**
	 * && binds tighter than ||, so a required parameter fails here only when the value is exactly
	 * "". A null value is passed on to ItemState.isValid instead. Example: for a required
	 * parameter, "" gives false at once, while null reaches isValid. The method also returns false
	 * when the node has no entry.
	 */
	public boolean checkValue(EditNode node, RamlAttributeType parameter,
			String value) {
		if (isExcluded(node) || parameter.isHidden() || parameter.isRequired()
				&& "".equals(value))
			return false;
		ItemState item = findEntry(node);
		return item != null ? item.isValid(parameter, value) : false;
	}

	public void clearAll() {
		items.clear();
		pending.clear();
		deferred.clear();
	}

	/**
	 * The node must already have an entry, because item is used without a null check. Nothing
	 * changes unless a label was registered for param through setLabel; that label's icon then
	 * shows checkValue's verdict.
	 */
	public void updateIcon(EditNode ownerNode, RamlAttributeType param,
			String value) {
		ItemState item = findEntry(ownerNode);
		if (item.getLabel(param) != null) {
			if (isExcluded(ownerNode))
				removeFromSets(ownerNode);
			item.getLabel(param)
					.setIcon(
							checkValue(ownerNode, param, value) ? QuickChangePanel.ICON_ACTIVE
									: QuickChangePanel.ICON_INACTIVE);
		}
	}

	/**
	 * If a matching entry sits in deferred, it is removed and nothing is added, so a pending mark
	 * cancels an earlier deferred one.
	 */
	public synchronized void markPending(EditNode node) {
		if (!removeMatching(node, deferred)) {
			ItemState item = findEntry(node);
			pending.add(item);
		}
	}

	/**
	 * Mirror of markPending, followed by a pass that may drop siblings of an excluded node from
	 * both sets.
	 */
	public synchronized void markDeferred(EditNode node) {
		if (!removeMatching(node, pending))
			deferred.add(findEntry(node));
		removeFromSets(node);
	}

	/**
	 * Acts only for an excluded node whose parent is not active. With debugFlag off, every pending
	 * or deferred entry whose node has the same parent, compared by identity, is then removed.
	 */
	private void removeFromSets(EditNode node) {
		boolean break_ = QuickChangePanel.debugFlag;
		if (isExcluded(node) && !isActive((EditNode) node.getParent())) {
			for (Iterator iterator = pending.iterator(); iterator.hasNext();) {
				ItemState item = (ItemState) iterator.next();
				if (item.getNode().getParent() == node.getParent())
					iterator.remove();
				if (break_)
					break;
			}

			Iterator iterator = deferred.iterator();
			do {
				if (!iterator.hasNext())
					break;
				ItemState item = (ItemState) iterator.next();
				if (item.getNode().getParent() == node.getParent())
					iterator.remove();
			} while (!break_);
		}
	}

	public boolean hasPending() {
		return pending.size() > 0 || deferred.size() > 0;
	}

	/**
	 * For a RamlTreeNode, entries are compared by a model property. With debugFlag off, the scan
	 * skips entries that are not RamlTreeNodes and stops at the first RamlTreeNode entry. It
	 * removes that entry and returns true if the properties are equal, returns false if they
	 * differ, and returns false if the set runs out first. CommissioningNode and ScfEditNode nodes
	 * are matched through their own ItemState instead.
	 */
	private boolean removeMatching(EditNode node, Set<ItemState> nodes) {
		boolean break_ = QuickChangePanel.debugFlag;
		boolean result = false;
		if (node instanceof RamlTreeNode) {
			String thisModel = ((RamlTreeNode) node).getModel().getProperty(
					strings[0]);
			Iterator iterator = nodes.iterator();

			while (true) {
				check: {
					if (iterator.hasNext()) {
						ItemState item = (ItemState) iterator.next();
						EditNode otherNode = item.getNode();
						if (otherNode instanceof RamlTreeNode) {
							if (!thisModel.equals(((RamlTreeNode) otherNode)
									.getModel().getProperty(strings[1])))
								break check;
							nodes.remove(item);
							result = true;
							if (!break_)
								break check;
						}
						if (!break_)
							continue;
					}
				}
				if (break_)
					break;
				return result;
			}
		}
		if (node instanceof CommissioningNode
				|| node instanceof ScfEditNode) {
			ItemState item = findEntry(node);
			if (item != null && nodes.contains(item)) {
				nodes.remove(item);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Excluded nodes never count as active or valid, and they trigger the sibling cleanup in
	 * removeFromSets.
	 */
	public boolean isExcluded(EditNode node) {
		return node instanceof ModelEditNode
				|| node instanceof ScfEditNode;
	}

	/** obfuscated string constants **/
	private static final String[] strings;
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			// each character is XORed with a five-value rolling key
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 31;
					break;

				case 1:
					key = 48;
					break;

				case 2:
					key = 92;
					break;

				case 3:
					key = 77;
					break;

				default:
					key = 32;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
