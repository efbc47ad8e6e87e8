/*
 * Loads validation results in the background and then applies them. compute builds a RamlVisitor,
 * collects names and walks the editor tree from its root into a map of node to hidden flag.
 * finished unpacks that pair, installs the map into NodeUtils and repaints the tree. It then stops
 * the load timer, notifies the optional load listener, resets state, marks loading, and fires an
 * action event whose command depends on whether the visitor reported errors.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class LoadWorker extends BackgroundTask {
    final NodeUtils nodeUtils;
    /**
     * Index 2 is the debug log message for a failed load. Indexes 0 and 1 are the action commands
     * for the no-errors and errors outcomes.
     */
    private static final String[] strings;
    
    LoadWorker(final NodeUtils nodeUtils) {
        super();
        this.nodeUtils = nodeUtils;
    }
    
    /**
     * The returned two-element array holds the visitor at index 0 and the visibility map at index
     * 1, the layout that finished unpacks.
     */
    protected Object compute() throws Exception {
        final RamlVisitor visitor = this.nodeUtils.createVisitor();
        final HashMap value = new HashMap();
        final Set names = NodeUtils.collectNames(this.nodeUtils, visitor);
        this.collectVisibility((EditNode)this.nodeUtils.editor.getRoot(), value, names);
        return new Object[] { visitor, value };
    }
    
    /**
     * Fills the map with true for nodes that isNodeVisible rejects and false for the others. With
     * flag 0, a root shown with children A (hidden, child A1) and B (shown) gives root=false,
     * A=true, A1=true, B=false.
     */
    private void collectVisibility(final EditNode node, final Map<EditNode, Boolean> map, final Set<String> names) {
        final int flag = NodeUtils.flag;
        if (!this.nodeUtils.isNodeVisible(node, names)) {
            // Once a node is hidden, its whole subtree is marked true without asking isNodeVisible
            // about the descendants.
            this.fillVisibility(map, node, true);
            if (flag == 0) {
                return;
            }
        }
        map.put(node, false);
        final Iterator iterator = node.getChildren().iterator();
        if (flag != 0) {
            this.collectVisibility((EditNode)iterator.next(), map, names);
        }
        while (iterator.hasNext()) {
            this.collectVisibility((EditNode)iterator.next(), map, names);
        }
    }
    
    /**
     * Writes the same value for the node and each descendant, depth first.
     */
    private void fillVisibility(final Map<EditNode, Boolean> map, final EditNode node, final boolean value) {
        final int flag = NodeUtils.flag;
        map.put(node, value);
        final Iterator iterator = node.getChildren().iterator();
        if (flag != 0) {
            this.fillVisibility(map, (EditNode)iterator.next(), value);
        }
        while (iterator.hasNext()) {
            this.fillVisibility(map, (EditNode)iterator.next(), value);
        }
    }
    
    protected void finished() {
        final RamlVisitor visitor;
        try {
            // Any exception while fetching or unpacking the result is logged at debug level and
            // ends the method, so the timer, listener and event steps below are skipped.
            final Object[] array = (Object[])this.get();
            visitor = (RamlVisitor)array[0];
            // The old map is replaced as a whole before the repaint, so the tree paints with the
            // new visibility data.
            this.nodeUtils.visibility = (Map)array[1];
            this.nodeUtils.tree.repaint();
        }
        catch (Exception ex) {
            this.nodeUtils.logger.debug(LoadWorker.strings[2], ex);
            return;
        }
        if (this.nodeUtils.validationPanel != null) {
            this.nodeUtils.validationPanel.setShowValidationProgress(false);
        }
        this.nodeUtils.loadTimer.stop();
        // The load listener is optional, and a null listener simply gets no callback.
        if (this.nodeUtils.loadListener != null) {
            this.nodeUtils.loadListener.onLoaded(visitor);
        }
        this.nodeUtils.resetState();
        NodeUtils.setLoading(this.nodeUtils, true);
        // The action id is 2. The command is strings[1] when hasErrors reports errors in the
        // visitor's list, otherwise strings[0].
        this.nodeUtils.fireEvent(new ActionEvent(this, 2, this.nodeUtils.hasErrors(visitor.getErrors()) ? LoadWorker.strings[1] : LoadWorker.strings[0]));
    }
    
    static {
        strings = new String[] { decode(""), decode(""), decode("") };
    }
    
    // Decodes an XOR-masked string literal.
    private static String decode(final String value) {
        // Each character is XORed with a key picked by its index modulo 5, so the five keys repeat
        // along the string. For index 7, 7 % 5 is 2, and the key is 51.
        final char[] chars = value.toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
}
