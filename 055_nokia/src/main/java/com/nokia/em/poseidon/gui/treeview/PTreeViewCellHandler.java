package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.laf.Borders;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Iterator;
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
 * An implementation of the TreeCellRenderer/TreeCellEditor interface which
 * returns a panel that displays node objects on the screen.
 * The same panel serves both as renderer and as editor of the tree cells.
 */

public class PTreeViewCellHandler extends PPanel implements TreeCellRenderer,
        TreeCellEditor {
    /**
     * The color used for the background.
     */
    private final static Color BACKGROUND_COLOR = new Color(255, 255, 255);

    /**
     * The actual panel that is displayed in the tree cell
     */
    protected PDefaultRendererPanel myContentPanel = null;

    /**
     * Overrides the method in PPanel, returns the preferred size reduced by
     * 5 pixels in each direction.
     */
    @Override
    public Dimension getPreferredSize() {
        // The size reported is 5 pixels smaller than the layout's size in both width and height.
        Dimension dimension = super.getPreferredSize();
        return new Dimension(dimension.width - 5, dimension.height - 5);
    }

    /**
     * Overrides the method in PPanel, validates the new bounds
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Validating on every resize lays out the content panel again at the new size.
        this.validate();
    }

    /**
     * The value returned by getTreeCellXXX and used by the CellEditor methods
     */
    private Object myValue;

    // ******************* EVENT listeners
    /**
     * The listener list for the CellEditor methods.
     */
    private Vector<CellEditorListener> myCellEditorListener;

    /**
     * The constructor
     */
    public PTreeViewCellHandler(Controller ctrl, String siteId, TreeModel treeModel) {
        super();
        setBackground(BACKGROUND_COLOR);
        myContentPanel = new PDefaultRendererPanel(ctrl, siteId, treeModel);
    }

    /**
     * Clears the content panel, the current value and the editor listeners.
     */
    public void clear() {
        // After clear, myContentPanel is null, so rendering or asking for a tool tip would throw a
        // NullPointerException.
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

    // ******************* Implement the TreeCellEditor interface *************
    /*
     * (non-Javadoc)
     *
     * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
     */
    public boolean isCellEditable(EventObject evt) {
        if (evt instanceof MouseEvent) {
            MouseEvent mevt = (MouseEvent) evt;
            // Editing starts on a single click; other events, such as key events, do not start
            // editing.
            if (mevt.getClickCount() == 1) {
                return true;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void removeCellEditorListener(CellEditorListener listener) {
        if (myCellEditorListener == null) {
            return;
        }
        myCellEditorListener.remove(listener);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.tree.TreeCellEditor#shouldSelectCell(java.util.EventObject)
     */
    public boolean shouldSelectCell(EventObject evt) {
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    public boolean stopCellEditing() {
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void addCellEditorListener(CellEditorListener listener) {
        if (myCellEditorListener == null) {
            myCellEditorListener = new Vector<CellEditorListener>();
        }
        myCellEditorListener.add(listener);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.CellEditor#cancelCellEditing()
     */
    public void cancelCellEditing() {
        // Cancelling sends editingStopped, not editingCanceled, to each listener.
        if (myCellEditorListener != null) {
            ChangeEvent ev = new ChangeEvent(this);
            Iterator iter = myCellEditorListener.iterator();
            while (iter.hasNext()) {
                ((CellEditorListener) iter.next()).editingStopped(ev);
            }

        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue() {
        if (myValue != null) {
            // This assumes the value is a DefaultMutableTreeNode; any other node type throws a
            // ClassCastException.
            return ((DefaultMutableTreeNode) myValue).getUserObject();
        } else {
            return null;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.tree.TreeCellEditor#getTreeCellEditorComponent(javax.swing.JTree,
     *      java.lang.Object, boolean, boolean, boolean, int)
     */
    public Component getTreeCellEditorComponent(JTree tree, Object value,
                                                boolean isSelected, boolean expanded, boolean leaf, int row) {
        // The editor and the renderer share this single panel, and the editor always passes
        // hasFocus as true, so the focus border is drawn.
        return getTreeCellRendererComponent(tree, value, isSelected, expanded,
                leaf, row, true);
    }

    // ******************* Implement the TreeCellRenderer interface

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree,
     *      java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean selected, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        // remove old components, if any
        removeAll();

        // build new UI Panel and add it to this panel
        myValue = value;
        // The content panel is rebuilt for every cell, because one panel instance is reused for
        // all rows.
        myContentPanel.buildUI(value, expanded, row, tree);
        add(myContentPanel, BorderLayout.CENTER);
        this.validate();
        drawFocus(hasFocus);
        return this;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        return myContentPanel.getToolTipText(event);
    }

    private void drawFocus(boolean hasFocus) {
        if (hasFocus) {
            myContentPanel.setBorder(Borders.getFocusBorder());
        } else {
            // A 1-pixel empty border takes the same space as the focus border, so the layout does
            // not shift when focus changes.
            myContentPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
    }
}
