package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.ConfigNode;
import com.nokia.em.bts.common.commissioning.scf.raml.EditItem;
import com.nokia.em.bts.common.commissioning.scf.raml.MeasurementSelection;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfUnsupportedNode;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.gui.raml.edit.EditRegistry;
import com.nokia.em.poseidon.gui.raml.edit.EditTarget;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

/**
 * Keeps the edited values of nodes and tracks updated and removed entries.
 */
public class ChangeRegistry extends EditRegistry {

    private Set<NodeEntry> nodeEntries = new HashSet<NodeEntry>();
    private Set<NodeEntry> updatedEntries = new HashSet<NodeEntry>();
    private Set<NodeEntry> staleEntries = new HashSet<NodeEntry>();
    private static final String[] STRINGS = decode(new String[] { "", "" });

    /**
     * Populate.
     * 
     * @param node
     *            the node
     */
    public void populate(EditTarget node) {
        if (node instanceof EditItem) {
            NodeEntry entry = findEntry(node);

            if (entry == null) {
                entry = new NodeEntry(node);
                entry.refresh();
                nodeEntries.add(entry);
            }
            else {
                entry.refresh();
            }
            return;
        }

        // in all other cases, iterate through the visible items and load
        // their current values into the entry
        for (RamlMetadataItem item : (List<RamlMetadataItem>) (List) node.getItems()) {
            if (item.isHidden()) {
                continue;
            }

            NodeEntry entry = findEntry(node);
            if (entry == null) {
                entry = new NodeEntry(node);
                nodeEntries.add(entry);
            }

            String modelValue = null;

            if (item.isNodeValue()) {
                modelValue = node.getValueText();
            }
            else {
                RamlAttribute a = node.getAttribute(item.getAttributeName());
                modelValue = a == null ? null : a.getValue();
            }

            entry.load(item, modelValue);
        }
    }

    /**
     * Bind label.
     * 
     * @param node
     *            the node
     * @param item
     *            the item
     * @param label
     *            the label
     */
    public void bindLabel(EditTarget node, RamlMetadataItem item, JLabel label) {
        NodeEntry entry = findEntry(node);
        if (entry == null) {
            entry = new NodeEntry(node);
            nodeEntries.add(entry);
        }
        entry.bindLabel(item, label);
    }

    /**
     * Find entry.
     * 
     * @param node
     *            the node
     * 
     * @return the node entry
     */
    private NodeEntry findEntry(EditTarget node) {
        NodeEntry nodeEntry = null;
        for (NodeEntry entry : nodeEntries) {
            if (((Object) entry.getNode()).equals(node)) {
                nodeEntry = entry;
                break;
            }
        }

        return nodeEntry;
    }

    /**
     * Checks if is modified.
     * 
     * @param node
     *            the node
     * 
     * @return true, if is modified
     */
    public boolean isModified(EditTarget node) {
        boolean modified = false;

        if (isUnsupported(node)) {
            return false;
        }

        NodeEntry entry = findEntry(node);
        if (entry != null) {
            modified = entry.isModified();
        }

        return modified;
    }

    /**
     * Validate value.
     * 
     * @param node
     *            the node
     * @param item
     *            the item
     * @param value
     *            the value
     * 
     * @return true, if successful
     */
    public boolean validateValue(EditTarget node, RamlMetadataItem item, String value) {
        return applyChange(node, item, value, false);
    }

    /**
     * Apply change.
     * 
     * @param node
     *            the node
     * @param item
     *            the item
     * @param value
     *            the value
     * @param refresh
     *            the refresh
     * 
     * @return true, if successful
     */
    public boolean applyChange(EditTarget node, RamlMetadataItem item, String value, boolean refresh) {
        if (isUnsupported(node) || item.isHidden() || (item.requiresValue() && "".equals(value))) {
            return false;
        }

        NodeEntry entry = findEntry(node);
        return entry == null ? false : entry.applyValue(item, value, refresh);
    }

    /**
     * Checks if is unsupported.
     * 
     * @param node
     *            the node
     * 
     * @return true, if is unsupported
     */
    public boolean isUnsupported(EditTarget node) {
        return ((node instanceof ScfUnsupportedNode) || (node instanceof MeasurementSelection));
    }

    /**
     * Reset.
     */
    public void reset() {
        nodeEntries.clear();
        updatedEntries.clear();
        staleEntries.clear();
    }

    /**
     * Update icon.
     * 
     * @param node
     *            the node
     * @param item
     *            the item
     * @param valueString
     *            the value string
     */
    public void updateIcon(EditTarget node, RamlMetadataItem item, String valueString) {
        NodeEntry entry = findEntry(node);
        if (entry.getLabel(item) != null) {
            if (isUnsupported(node)) {
                removeStale(node);
            }

            entry.getLabel(item).setIcon(applyChange(node, item, valueString, true) ? QuickChangePanel.modifiedIcon
                    : QuickChangePanel.unmodifiedIcon);
        }
    }

    /**
     * Mark node item as updated by editor.
     * 
     * @param node
     *            the node with item
     */
    public synchronized void markUpdated(EditTarget node) {
        NodeEntry entry;

        if (!removeMatching(node, staleEntries)) {
            entry = findEntry(node);
            updatedEntries.add(entry);
        }

    }

    /**
     * Mark node item as removed by editor.
     * 
     * @param node
     *            the node with item
     */
    public synchronized void markRemoved(EditTarget node) {
        if (!removeMatching(node, updatedEntries)) {
            staleEntries.add(findEntry(node));
        }

        removeStale(node);
    }

    /**
     * Removes the stale.
     * 
     * @param node
     *            the node
     */
    private void removeStale(EditTarget node) {
        if (isUnsupported(node)) {
            if (!isModified((EditTarget) node.getOwner())) {
                {
                    Iterator<NodeEntry> iterator = updatedEntries.iterator();
                    while (iterator.hasNext()) {
                        NodeEntry entry = iterator.next();
                        if (entry != null && (entry.getNode().getOwner() == node.getOwner())) {
                            iterator.remove();
                        }
                    }
                }

                {
                    Iterator<NodeEntry> iterator = staleEntries.iterator();
                    while (iterator.hasNext()) {
                        NodeEntry entry = iterator.next();
                        if (entry != null && (entry.getNode().getOwner() == node.getOwner())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes item matching from set.
     * 
     * @param node
     *            the node
     * @param entries
     *            set to search for node
     * 
     * @return true, if it's done
     */
    private boolean removeMatching(EditTarget node, Set<NodeEntry> entries) {
        boolean done = false;

        if (node instanceof ConfigNode) {
            String key = ((ConfigNode) node).getAttributes().getAttribute(STRINGS[1]);

            for (Iterator<NodeEntry> iterator = entries.iterator(); iterator.hasNext();) {
                NodeEntry entry = iterator.next();
                if (entry != null) {
                    node = entry.getNode();
                    if (node instanceof ConfigNode) {
                        String nextKey = ((ConfigNode) node).getAttributes().getAttribute(STRINGS[0]);
                        if (key.equals(nextKey)) {
                            entries.remove(entry);
                            done = true;
                            break;
                        }
                    }
                }
            }
        }
        else if (node instanceof EditItem || node instanceof MeasurementSelection) {
            NodeEntry entry = findEntry(node);
            if (entry != null && entries.contains(entry)) {
                entries.remove(entry);
                done = true;
            }
        }

        return done;
    }

    /**
     * Checks for pending.
     * 
     * @return true, if updated or modified nodes are pending
     */
    public boolean hasPending() {
        return updatedEntries.size() > 0 || staleEntries.size() > 0;
    }

    /**
     * Decodes the XOR-encoded string table.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 112;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

}
