/*
 * Uses one panel as both the renderer and the editor for a JTree. Each render or edit call empties
 * the panel and has the single shared PDefaultRendererPanel build the UI for the given node. The
 * panel is then added back with a border chosen by the final flag. Editing starts on a single
 * mouse click, and the editor value is the user object of the node last rendered. After clear()
 * the content panel is null, so the handler must not render again.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.widgets.uicl.PBorderFactory;
import com.nokia.em.poseidon.widgets.uicl.PPanel;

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
 * This class implements default renderer panel and default 
 * cell editor which is used by JTree component.
 */
public  class PTreeViewCellHandler extends PPanel implements TreeCellRenderer, TreeCellEditor  {

	/** Panel which is shown when nodes are rendered on the 'table of contents' */
	protected PDefaultRendererPanel myContentPanel = null;
	
	/** Value which is being edited */
	private Object cellValue;

	/** Vector which holds all cell editor listeners */
	private Vector<CellEditorListener> cellEditorListeners;

	/**
	 * The first key selects the background colour in the class's resource bundle; the second is
	 * the layout constraint used when the content panel is added.
	 */
	private static final String[] resourceKeys = new String[]{decode(""), decode("")};

	/** XOR-decodes an obfuscated string constant. */
	private static String decode(String encoded) {
		// Uses the same positional XOR scheme as the other decode methods in this program, but
		// with its own five masks.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 100;
					break;
				case 1:
					mask = 9;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 1;
					break;
				default:
					mask = 92;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**construct the tree cell handler panel.*/
	public PTreeViewCellHandler(Poseidon aPoseidon, Controller aParent, String anInputDirectory, TreeModel aModel) {
		setBackground(I18n.getI18n().getBundle(getClass()).getColor(resourceKeys[0]));
		myContentPanel = new PDefaultRendererPanel(aPoseidon, aParent, anInputDirectory, aModel);
	}	
	
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Shrinks the layout size by 5 pixels on each axis, for example 100x20 becomes 95x15.
		return new Dimension(size.width - 5, size.height - 5);
	}
		
	public void clear() {
		if (myContentPanel != null) {
			myContentPanel.clear();
			myContentPanel = null;
		}
		cellValue = null;
		if (cellEditorListeners != null)
			cellEditorListeners.clear();
		cellEditorListeners = null;
	}

	public boolean isCellEditable(EventObject event) {
		// Only a mouse event with exactly one click starts editing; a key event or a double click
		// returns false.
		boolean possiblyReturningTrue = (event instanceof MouseEvent);
		if (possiblyReturningTrue) {
			possiblyReturningTrue = (((MouseEvent)event).getClickCount() == 1);
		}
		return possiblyReturningTrue;
	}

	public boolean shouldSelectCell(EventObject event) {
		return true;
	}


	public void addCellEditorListener(CellEditorListener listener) {
		// The listener vector is created on first use, so removal and cancel must tolerate it
		// being null.
		if (cellEditorListeners == null) {
			cellEditorListeners = new Vector<CellEditorListener>();
		}
		cellEditorListeners.add(listener);
	}

	public void removeCellEditorListener(CellEditorListener listener) {
		if(cellEditorListeners == null)
			return;
		cellEditorListeners.remove(listener);
	}

	public void cancelCellEditing() {
		// Sends one ChangeEvent, sourced from this handler, to every registered listener; with no
		// listeners registered nothing happens.
		if (cellEditorListeners != null) {
			ChangeEvent lcEvent = new ChangeEvent(this);
			Iterator iterator = cellEditorListeners.iterator();
			do {
				if(!iterator.hasNext())
					break;
				CellEditorListener lcListener = (CellEditorListener)iterator.next();
				lcListener.editingStopped(lcEvent);
			} while(true);
		}
	}
	
	public boolean stopCellEditing() {
		return true;
	}
	
	public Object getCellEditorValue() {
		if (cellValue != null)
			return ((DefaultMutableTreeNode)cellValue).getUserObject();
		return null;
	}
	
	public Component getTreeCellEditorComponent(JTree jtree, Object obj, boolean flag,
			boolean flag1, boolean flag2, int i) {
		// The editor reuses the renderer and passes true as the last flag, so the cell being
		// edited always gets the focus border.
		return getTreeCellRendererComponent(jtree, obj, flag, flag1, flag2, i, true);
	}
	
	public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag,
			boolean flag1, boolean flag2, int i, boolean flag3) {
		// The same panel instance serves every cell, so the previous cell's content is removed
		// before the new node is built.
		removeAll();
		cellValue = obj;
		myContentPanel.buildUI(cellValue, flag1, i, jtree);
		add(myContentPanel, resourceKeys[1]);
		updateFocusBorder(flag3);
		return this;
	}

	private void updateFocusBorder(boolean selected) {
		if (selected) {
			myContentPanel.setBorder(PBorderFactory.getFocusBorder());
		} else {
			// Unfocused cells get an empty one-pixel border.
			myContentPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}
	}
}
