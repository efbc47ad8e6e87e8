package com.nokia.em.poseidon.gui.treeview;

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

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.WidgetPanel;

/**
 * Panel used as tree cell renderer and editor.
 * Shows a TreeNodePanel as its contents.
 *
 */
public class TreeCellWidget extends WidgetPanel implements TreeCellRenderer, TreeCellEditor {
    /** background color fo the panel */
    private static final Color BACKGROUND_COLOR = new Color(255, 255, 255);

    /** contents of the cell */
	protected TreeNodePanel contentPanel = null;
    /** tree node which current cell represents */
	private Object selectedNode;
    /** listeners for editing events */
	private Vector<CellEditorListener> editorListeners;

    /** layout constraint for the contents panel */
	private static final String LAYOUT_CONSTRAINT = "";

	/**
	 * Constructor.
	 * 
	 * @param controller tree controller
	 * @param useCase name of the usecase for the contents
	 * @param model tree model
	 */
	public TreeCellWidget(Controller controller, String useCase, TreeModel model) {
		setBackground(BACKGROUND_COLOR);

		// create contents panel
		contentPanel = new TreeNodePanel(controller, useCase, model);
	}


    /**
     * Gets preferred size.
     * 
     * @return preferred size of the panel
     */
    public Dimension getPreferredSize() {

    	Dimension size = super.getPreferredSize();
    	
    	return new Dimension(size.width - 5, size.height - 5);
    }

    /**
     * Sets bounds.
     * 
     * @param x x coordinate
     * @param y y coordinate
     * @param w width
     * @param h height 
     */
    public void setBounds(int x, int y, int w, int h) {
    	
    	// call super class version
        super.setBounds(x, y, w, h);
        
        // re-validate the panel
        validate();
    }
	
	/**
	 * Releases the contents panel and the editor listeners.
	 */
	public void release() {
		
		if(contentPanel != null) {
			contentPanel.dispose();
			contentPanel = null;
		}
		selectedNode = null;
		
		if(editorListeners != null) {
			editorListeners.clear();
		}
		editorListeners = null;
	}
	

	public boolean isCellEditable(EventObject anEvent) {
		
		if (anEvent instanceof MouseEvent && ((MouseEvent) anEvent).getClickCount() == 1)
			return true;

		return false;
	}

	public void removeCellEditorListener(CellEditorListener arg0) {
		
		if(editorListeners == null)
			return;
		
		editorListeners.remove(arg0);
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	public boolean stopCellEditing() {
		return true;
	}

	public void addCellEditorListener(CellEditorListener listener) {
		if(editorListeners == null)
			editorListeners = new Vector<CellEditorListener>();
	
		editorListeners.add(listener);
	}

	public void cancelCellEditing() {

		if (editorListeners != null) {
			ChangeEvent event = new ChangeEvent(this);
			Iterator i = editorListeners.iterator();
			while (i.hasNext()) {
				((CellEditorListener) i.next()).editingStopped(event);
			}
		}
	}

	public Object getCellEditorValue() {
		
		if(selectedNode != null) {
			return ((DefaultMutableTreeNode)selectedNode).getUserObject();
		}
		
		return null;
	}

	public Component getTreeCellEditorComponent(JTree arg0, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row) {
		
		return getTreeCellRendererComponent(arg0, value, isSelected, expanded, leaf, row, true);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row,
			boolean focused) {

		// clean up current contents
		removeAll();
		
		selectedNode = value;

		// update panel with node data
		contentPanel.renderNode(value, expanded, row, tree, this);

		// show contents
		add(contentPanel, LAYOUT_CONSTRAINT);

		// update rendering
		validate();
		
		updateBorder(focused);

		return this;
	}
	

	/**
	 * Gets tool tip text.
	 * 
	 * @param e mouse event
	 * @return string containing tooltip
	 */
	public String getToolTipText(MouseEvent e) {
		return contentPanel.getToolTipText(e);
	}
	
	/**
	 * Updates tree node border.
	 * 
	 * @param editing True if node has focus or is currently being edited
	 */
	private void updateBorder(boolean editing) {
		
		if(editing) {
			contentPanel.setBorder(WidgetBorders.getFocusBorder());
		}
		else {
			contentPanel.setBorder( BorderFactory.createEmptyBorder(1, 1, 1 ,1) );
		}
	}

}
