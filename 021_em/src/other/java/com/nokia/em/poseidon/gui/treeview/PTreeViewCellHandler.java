/*
 * Acts as both renderer and editor for tree cells by rebuilding one shared content panel for
 * whichever node is being drawn and returning itself as the component. Editing starts on a single
 * mouse click. The editor component is the renderer output with focus shown, and the edited value
 * is the user object of the last node rendered. clear releases the content panel and listeners,
 * after which the handler cannot render again.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.PPanel;

import java.awt.BorderLayout;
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

/**
 * This is used to handle the Tree Rendering and other services
 * 
 */

public class PTreeViewCellHandler extends PPanel implements TreeCellRenderer,
        TreeCellEditor {

    protected PDefaultRendererPanel myContentPanel = null;

    private Object myValue;

    /**
     * Created lazily on the first addCellEditorListener call, so every other use checks it for
     * null.
     */
    private Vector<CellEditorListener> myCellEditorListener;

    public PTreeViewCellHandler(final Controller controller, final String name,
            final TreeModel model) {
        setBackground(I18n.getI18n().getBundle(this.getClass()).getColor(
                "TreeViewBackground"));
        myContentPanel = new PDefaultRendererPanel(controller, name, model);
    }

    public Dimension getPreferredSize() {
        Dimension saved = super.getPreferredSize();
        // Shrinks the laid-out size by 5 pixels in each direction; for example, 120x20 becomes
        // 115x15.
        return new Dimension(saved.width - 5, saved.height - 5);
    }

    public void clear() {
        if (myContentPanel != null) {
            myContentPanel.clear();
            myContentPanel = null;
        }
        myValue = null;
        if (myCellEditorListener != null) {
            myCellEditorListener.clear();
        }
        myCellEditorListener = null;
    }

    public boolean isCellEditable(final EventObject anEvent) {
        // Only a MouseEvent with a click count of exactly 1 starts editing; keyboard events, null
        // and double clicks do not.
        if ((anEvent instanceof MouseEvent)
                && (((MouseEvent) anEvent).getClickCount() == 1))
            return true;
        else
            return false;

    }

    public void removeCellEditorListener(final CellEditorListener editorL) {
        if (myCellEditorListener == null)
            return;
        myCellEditorListener.remove(editorL);
    }

    public boolean shouldSelectCell(final EventObject anEvent) {
        return true;
    }

    public boolean stopCellEditing() {
        return true;
    }

    public void addCellEditorListener(final CellEditorListener editorL) {
        if (myCellEditorListener == null) {
            myCellEditorListener = new Vector<CellEditorListener>();
        }
        myCellEditorListener.add(editorL);
    }

    public void cancelCellEditing() {
        if (myCellEditorListener != null) {
            ChangeEvent event = new ChangeEvent(this);
            for (CellEditorListener listener : myCellEditorListener) {
                listener.editingStopped(event);
            }
        }
    }

    public Object getCellEditorValue() {
        if (myValue != null) {
            // The last rendered value must be a DefaultMutableTreeNode; otherwise this cast throws
            // ClassCastException.
            return ((DefaultMutableTreeNode) myValue).getUserObject();
        } else {
            return null;
        }
    }

    public Component getTreeCellEditorComponent(final JTree tree,
            final Object value, final boolean isSelected,
            final boolean expanded, final boolean leaf, final int row) {
        // Passes hasFocus as true, so an edited cell always gets the focus border.
        return getTreeCellRendererComponent(tree, value, isSelected, expanded,
                leaf, row, true);
    }

    public Component getTreeCellRendererComponent(final JTree tree,
            final Object value, final boolean selected, final boolean expanded,
            final boolean leaf, final int row, final boolean hasFocus) {
        // The same panel instance is returned for every cell, so earlier content is removed before
        // the shared content panel is rebuilt for this value and added again.
        removeAll();
        myValue = value;
        // Throws NullPointerException once clear has set the content panel to null.
        myContentPanel.buildUI(value, expanded, row, tree);
        add(myContentPanel, BorderLayout.CENTER);
        revalidate();
        repaint();
        drawFocus(hasFocus);

        return this;

    }

    private void drawFocus(final boolean hasFocus) {
        if (hasFocus) {
            myContentPanel.setBorder(PBorderFactory.getFocusBorder());
        } else {
            // Unfocused cells get a 1-pixel empty border on every side, which replaces any focus
            // border left on this shared panel by an earlier cell.
            myContentPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,
                    1));
        }
    }

}
