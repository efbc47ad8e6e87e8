/*
 * Acts as the one renderer and editor installed on the tree and passes each call to a delegate
 * chosen per wrapper node. storeNodeModifiers fills two tables from the node's own editor and
 * renderer, or from a new PTreeViewCellHandler when the node has neither, and NEW_RENDERER and
 * NEW_EDITOR events replace entries later. Editor queries pick the delegate for the clicked or
 * selected node and remember it as myCurrentEditor, and stop, cancel and value calls go to that
 * last pick. Listeners given to addCellEditorListener are kept in a list and also added to each
 * editor that is mapped later.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.mvc.Controller;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

public class PTreeViewTreeRenderer implements TreeCellRenderer, TreeCellEditor, PropertyChangeListener, FocusListener {
	
	/**
	 * Keyed by wrapper node; DefaultMutableTreeNode does not override equals, so lookups need the
	 * same wrapper instance.
	 */
	private Hashtable<DefaultMutableTreeNode, TreeCellRenderer> myRenderers = new Hashtable<DefaultMutableTreeNode, TreeCellRenderer>();
	private Hashtable<DefaultMutableTreeNode, TreeCellEditor> myEditors = new Hashtable<DefaultMutableTreeNode, TreeCellEditor>();
	/**
	 * Set again on every render call, so it only holds the renderer of the last row painted.
	 */
	private TreeCellRenderer myCurrentRenderer;
	private TreeCellEditor myCurrentEditor;
	private String mySiteName;
	private PTreeViewTree myTreeViewTree;
	/**
	 * Stays null until the first addCellEditorListener call.
	 */
	private Vector<CellEditorListener> myCellEditorListener;
	private TreeModel myTreeModel;
	private Controller myController;
	
	public PTreeViewTreeRenderer(Controller controller, PTreeViewTree tree, TreeModel treeModel, String siteName) {
		mySiteName = siteName;
		myTreeViewTree = tree;
		myTreeModel = treeModel;
		myController = controller;
		
		myTreeViewTree.addFocusListener(this);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)myTreeModel.getRoot();
		storeNodeModifiers(root);
	}
	
	/**
	 * A node that supplies only an editor gets no renderer entry, which
	 * getTreeCellRendererComponent creates later. A node that supplies only a renderer gets no
	 * editor entry, so editing it falls back to the previous editor. This object listens on every
	 * PAbstractNode in the subtree.
	 */
	public void storeNodeModifiers(DefaultMutableTreeNode node) {
		PAbstractNode modifiable = (PAbstractNode)node.getUserObject();
		if (modifiable.getEditor()==null && modifiable.getRenderer()==null) {
			// default handler serves as both renderer and editor
			PTreeViewCellHandler handler = new PTreeViewCellHandler(myController, mySiteName, myTreeModel);
			myEditors.put(node, handler);
			myRenderers.put(node, handler);
		}
		if (modifiable.getEditor()!=null) {
			myEditors.put(node,modifiable.getEditor());
		}
		if (modifiable.getRenderer()!=null) {
			myRenderers.put(node,modifiable.getRenderer());
		}
		modifiable.addPropertyChangeListener(this);
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode e = (DefaultMutableTreeNode) children.nextElement();
			storeNodeModifiers(e);
		}
	}
	// releases the handlers, listeners and references
	public void clear(){
		for ( Iterator iterator = myRenderers.values().iterator() ; iterator.hasNext();){
			((PTreeViewCellHandler)iterator.next()).clear();
		}
		myRenderers.clear();
		myRenderers = null;
		for ( Iterator iterator = myEditors.values().iterator() ; iterator.hasNext();){
			((PTreeViewCellHandler)iterator.next()).clear();
		}
		myEditors.clear();
		myEditors = null;
		myCurrentRenderer = null;
		myCurrentEditor = null;
		myTreeModel = null;
		// The listener list exists only once a listener has been added.
		if (myCellEditorListener != null) myCellEditorListener.clear();
		myCellEditorListener = null;
		myController = null;
		// The focus listener is removed while myTreeViewTree still refers to the tree.
		myTreeViewTree.removeFocusListener(this);
		myTreeViewTree = null;
	}
	
	/**
	 * Undoes storeNodeModifiers for the node and all its descendants.
	 */
	public void removeNodeModifiers(DefaultMutableTreeNode node) {
		PAbstractNode modifiable = (PAbstractNode)node.getUserObject();
		modifiable.removePropertyChangeListener(this);
		myEditors.remove(node);
		myRenderers.remove(node);
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode e = (DefaultMutableTreeNode) children.nextElement();
			removeNodeModifiers(e);
		}
	}
	
	/**
	 * Gives the editors of a newly inserted subtree every listener registered so far; does nothing
	 * before the first registration.
	 */
	public void addCellEditorListeners( DefaultMutableTreeNode node ){
		if ( myCellEditorListener == null ){
			return;
		}
		TreeCellEditor editor = myEditors.get( node );
		if ( editor != null ) {
			List<CellEditorListener> cellEditorlist =  myCellEditorListener;
			for (CellEditorListener editorListener : cellEditorlist) {
				editor.addCellEditorListener(editorListener);
			}
		}
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode e = (DefaultMutableTreeNode) children.nextElement();
			addCellEditorListeners(e);
		}
	}
	
	public void removeCellEditorListeners( DefaultMutableTreeNode node ){
		if ( myCellEditorListener == null ){
			return;
		}
		TreeCellEditor editor = myEditors.get( node );
		if ( editor != null ) {
			List<CellEditorListener> cellEditorlist =  myCellEditorListener;
			for (CellEditorListener editorListener : cellEditorlist) {
				editor.removeCellEditorListener(editorListener);
			}
		}
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode e = (DefaultMutableTreeNode) children.nextElement();
			removeCellEditorListeners(e);
		}
	}
	
	/**
	 * A null event means editing was started without a mouse event, so the node comes from the
	 * selection path. A mouse event uses the node under the pointer. A node with a mapped editor
	 * makes that editor current, otherwise the last one stays.
	 */
	public boolean isCellEditable(EventObject e){
		DefaultMutableTreeNode node = null;
		if ( e == null ) {
			node = (DefaultMutableTreeNode)myTreeViewTree.getSelectionPath().getLastPathComponent();
		} else if ( e instanceof MouseEvent ) {
			Point p = ((MouseEvent)e).getPoint();
			node = (DefaultMutableTreeNode)myTreeViewTree.getPathForLocation(p.x, p.y).getLastPathComponent();
		}
		TreeCellEditor editor = myEditors.get(node);
		if (editor != null ) {
			myCurrentEditor = editor;
		}
		if (myCurrentEditor != null) {
			return myCurrentEditor.isCellEditable(e);
		}
		return false;
	}
	
	/**
	 * The listener is removed from every mapped editor, then from the stored list.
	 */
	public void removeCellEditorListener(CellEditorListener l){
		Enumeration nodes = myEditors.keys();
		DefaultMutableTreeNode node = null;
		while ( nodes.hasMoreElements() ){
			node = (DefaultMutableTreeNode)nodes.nextElement();
			myEditors.get( node ).removeCellEditorListener( l );
		}
		if (myCellEditorListener == null) return;
		myCellEditorListener.remove(l);
	}
	
	public boolean shouldSelectCell(EventObject e) {
		DefaultMutableTreeNode node = null;
		if ( e == null ) {
			node = (DefaultMutableTreeNode)myTreeViewTree.getSelectionPath().
				getLastPathComponent();
		} else if ( e instanceof MouseEvent ) {
			Point p = ((MouseEvent)e).getPoint();
			node = (DefaultMutableTreeNode)myTreeViewTree.getPathForLocation(p.x, p.y).getLastPathComponent();
		}
		TreeCellEditor editor = myEditors.get(node);
		if (editor != null ) {
			myCurrentEditor = editor;
		}
		
		if (myCurrentEditor!=null) return myCurrentEditor.shouldSelectCell(e);
		else return true;
	}
	
	/**
	 * Reports success when no editor has been chosen yet.
	 */
	public boolean stopCellEditing() {
		boolean b = true;
		if (myCurrentEditor!=null) {
			b = myCurrentEditor.stopCellEditing();
		}
		return b;
	}
	
	/**
	 * Only editors mapped now get the listener directly; the stored list covers those mapped
	 * later.
	 */
	public void addCellEditorListener(CellEditorListener l) {
		Enumeration nodes = myEditors.keys();

		DefaultMutableTreeNode node = null;
		while ( nodes.hasMoreElements() ){
			node = (DefaultMutableTreeNode)nodes.nextElement();
			myEditors.get( node ).addCellEditorListener( l );
		}
		if ( myCellEditorListener == null )
			myCellEditorListener = new Vector<CellEditorListener>();
		myCellEditorListener.add(l);
	}
	
	public void cancelCellEditing() {
		if (myCurrentEditor!=null) {
			myCurrentEditor.cancelCellEditing();
		}
	}
	
	public Object getCellEditorValue() {
		if (myCurrentEditor!=null) {
			return myCurrentEditor.getCellEditorValue();
		}
		return null;
	}
	
	public Component getTreeCellEditorComponent(JTree tree, 
			Object value, boolean selected,
			boolean expanded, boolean leaf, int row) {
				
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		// A node that has no mapped editor keeps the previous editor, as in isCellEditable.
		TreeCellEditor editor = myEditors.get(node);
		if (editor != null) {
			myCurrentEditor = editor;
		}
		return myCurrentEditor.getTreeCellEditorComponent(tree, value, 
				selected, expanded, leaf, row);
	}
	
	/**
	 * The renderer is looked up on every paint. A node with no entry, for example one that
	 * supplied only an editor, gets a new PTreeViewCellHandler, which is stored for later paints.
	 */
	public Component getTreeCellRendererComponent(JTree tree,
			Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		
		myCurrentRenderer = myRenderers.get(node);
		if (myCurrentRenderer == null) {
			myCurrentRenderer = new PTreeViewCellHandler(myController, mySiteName, myTreeModel);
			myRenderers.put(node, myCurrentRenderer);
		}
		
		return myCurrentRenderer.getTreeCellRendererComponent(tree,
				value, selected, expanded, leaf, row, hasFocus);
	}
	
	/**
	 * Only NEW_RENDERER and NEW_EDITOR change the tables. After clear() has nulled the tree
	 * reference no node is found, and the event is ignored.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		Object source = e.getSource();
		String property = e.getPropertyName();
		DefaultMutableTreeNode node = null;
		if ( (property.equals("NEW_RENDERER") || property.equals("NEW_EDITOR") ||
				property.equals("CHILDREN_ADDED") || property.equals("CHILDREN_REMOVED")) &&
						myTreeViewTree != null ) {
			// find node
			node = myTreeViewTree.searchNode((((DefaultMutableTreeNode)myTreeViewTree.getModel().getRoot())),(PAbstractNode)source);
		}
		
		if ( node == null  ) {
			return;
		}
		if ( property.equals("NEW_RENDERER") ) {
			myRenderers.put(node, (TreeCellRenderer) e.getNewValue());
		} else if ( property.equals("NEW_EDITOR") ) {
			// The new editor receives every stored listener so that it notifies the same listeners
			// as the others.
			myEditors.put(node, (TreeCellEditor) e.getNewValue());
			if ( myCellEditorListener != null ){
				for ( int index = 0; index < myCellEditorListener.size(); index++){
					((TreeCellEditor) e.getNewValue()).addCellEditorListener(myCellEditorListener.get(index));
				}
			}
		}
		
	}

	/**
	 * A selection is ensured on focus because isCellEditable and shouldSelectCell read the
	 * selection path when they get a null event.
	 */
	public void focusGained(FocusEvent event) {
		if ( myTreeViewTree.getSelectionPath() == null ) {
			myTreeViewTree.setSelectionRow(0);
		}	
	}

	public void focusLost(FocusEvent event) {
		
	}
	
	// accessor
	public TreeCellEditor getCellEditor(DefaultMutableTreeNode node){
		return myEditors.get( node );
	}
}
