/*
 * Uses one panel as both renderer and editor for tree cells. Every render or edit call clears the
 * panel, configures the shared NodeRenderer for the given node and adds it back, so the same
 * instance serves every cell. The last configured node is what getCellEditorValue reports. Editing
 * starts on a single mouse click, stopping always succeeds, and cancelling notifies listeners.
 * dispose must come last, because rendering uses the renderer it clears.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.WidgetBorders;

/**
 * <p>
 * to make both node and property table can be renderer and editor
 * </p>
 */
public class NodeCellRendererEditor extends BasePanel implements TreeCellRenderer, TreeCellEditor {
    /**
     * Opaque white background set in the constructor.
     */
    private static final Color WHITE = new Color(255, 255, 255);
    protected NodeRenderer nodeRenderer = null;
    private Object currentNode;
    /**
     * Created lazily by addCellEditorListener and set back to null by dispose.
     */
    private Vector<CellEditorListener> cellEditorListeners;
    /**
     * Layout constraint used when the renderer is added to this panel.
     */
    private static final String layoutConstraint = decode("");

    public NodeCellRendererEditor(Controller controller, String resourceBundlePrefix, TreeModel treeModel) {
        super();
        setBackground(WHITE);
        nodeRenderer = new NodeRenderer(controller, resourceBundlePrefix, treeModel);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        // Each character is XORed with a key chosen by its position modulo 5, so keys repeat every
        // five characters; for example, index 7 gives 7 % 5 = 2 and key 31.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical String instance for equal content.
        return new String(chars).intern();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Shrinks the layout's preferred size by 5 pixels each way; for example, 120x30 becomes
        // 115x25.
        return new Dimension(size.width - 5, size.height - 5);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Lays out the child again after every bounds change, so the renderer fits the new size.
        validate();
    }

    public void dispose() {
        if (nodeRenderer != null) {
            nodeRenderer.dispose();
            nodeRenderer = null;
        }
        this.currentNode = null;
        // Null check because the list exists only after a listener was added.
        if (cellEditorListeners != null)
            cellEditorListeners.clear();
        cellEditorListeners = null;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // Only mouse events with a click count of exactly 1 start editing; keyboard events and
        // double clicks return false.
        if (anEvent instanceof MouseEvent && ((MouseEvent) anEvent).getClickCount() == 1) {
            return true;
        } else
            return false;
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        if (cellEditorListeners == null) {
            return;
        }
        cellEditorListeners.remove(l);
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        // Returns true without notifying any listener.
        return true;
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        if (cellEditorListeners == null) {
            cellEditorListeners = new Vector<CellEditorListener>();
        }
        cellEditorListeners.add(l);
    }

    @Override
    public void cancelCellEditing() {
        if (cellEditorListeners == null) {
            return;
        }
        // One event object is shared by every listener, and each one is told editingStopped.
        ChangeEvent e = new ChangeEvent(this);
        for (CellEditorListener l : cellEditorListeners) {
            l.editingStopped(e);
        }
    }

    @Override
    public Object getCellEditorValue() {
        // Assumes the node passed in was a DefaultMutableTreeNode.
        if (currentNode != null)
            return ((DefaultMutableTreeNode) currentNode).getUserObject();
        else
            return null;
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
            boolean leaf, int row) {
        // Reuses the renderer path with hasFocus true, so the edited cell gets the focus border.
        return getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // Clearing first keeps exactly one renderer child, however many cells were drawn before.
        removeAll();
        currentNode = value;
        nodeRenderer.configure(value, expanded, row, tree, this);
        add(nodeRenderer, NodeCellRendererEditor.layoutConstraint);
        validate();

        // Border is set after the renderer is configured for this cell.
        updateBorder(hasFocus);
        return this;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        return nodeRenderer.getToolTipText(event);
    }

    private void updateBorder(boolean hasFocus) {
        if (hasFocus) {
            nodeRenderer.setBorder(WidgetBorders.createFocusBorder());
        } else {
            // Unfocused cells get a 1-pixel empty border on every side.
            nodeRenderer.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
    }
}
