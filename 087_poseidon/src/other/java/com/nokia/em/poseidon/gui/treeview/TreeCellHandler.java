/*
 * Acts as the single renderer and editor of a tree and hands each call to a renderer and editor
 * stored per tree node. The constructor walks the model from its root, storing each node's own
 * editor and renderer, or one shared NodeCellController when the node has neither, and listens for
 * property changes so later swaps update the maps. Editing calls find the node from the selection
 * or the mouse point, keep its editor in currentEditor, and pass stop, cancel and value calls to
 * it. Cell editor listeners are pushed to every stored editor and kept so editors stored later get
 * them too; after dispose the handler cannot be used.
 */
package com.nokia.em.poseidon.gui.treeview;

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
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

import com.nokia.em.poseidon.frameworks.mvc.Controller;

public class TreeCellHandler
	implements TreeCellRenderer, TreeCellEditor, PropertyChangeListener, FocusListener
{
	private String label;
	/**
	 * The label, controller and model are handed to each fallback NodeCellController that
	 * registerNode creates.
	 */
	private Controller controller;
	private Hashtable<DefaultMutableTreeNode, TreeCellRenderer> renderers = new Hashtable();
	private Hashtable<DefaultMutableTreeNode, TreeCellEditor> editors = new Hashtable();

	private TreeCellRenderer currentRenderer = null;
	/**
	 * Set by isCellEditable, shouldSelectCell and getTreeCellEditorComponent; stopCellEditing,
	 * cancelCellEditing and getCellEditorValue act on whichever editor was picked last.
	 */
	private TreeCellEditor currentEditor = null;

	private TreeView tree = null;
	private TreeModel model = null;

	/**
	 * Stays null until the first addCellEditorListener, so the subtree listener methods do nothing
	 * before then.
	 */
	private Vector<CellEditorListener> editorListeners = null;

	/**
	 * Filled once when the class loads by passing each entry through decode; propertyChange picks
	 * its property names from it by position.
	 */
	private static final String[] strings;

	static
	{
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// Undoes the XOR scrambling of the string constants
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			// The key depends on the character's position and repeats every five characters, so
			// applying the same XOR again gives back the input.
			switch (i % 5) {
			case 0:
				key = 69;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 30;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		} while (i < chars.length);
		// Interning lets equal results share one instance.
		return new String(chars).intern();
	}

	public TreeCellHandler(Controller controller, TreeView tree, TreeModel model, String label)
	{
		this.label = label;

		this.tree = tree;
		this.model = model;
		this.controller = controller;
		this.tree.addFocusListener(this);
		// The root is registered at once so that cells can be drawn before any later registerNode
		// call.
		registerNode((DefaultMutableTreeNode)model.getRoot());
	}

	public void registerNode(DefaultMutableTreeNode rootNode)
	{
		boolean bool = TreeNode.debugMode;
		if (rootNode == null)
			return;
		TreeNode node = (TreeNode)rootNode.getUserObject();
		if (node == null)
			return;

		// A node with neither an editor nor a renderer gets one NodeCellController that is stored
		// in both maps; a node with only one of them gets no fallback for the other.
		if ((node.getEditor() == null) && (node.getRenderer() == null)) {
			NodeCellController nodeCellController = new NodeCellController(this.controller, this.label, this.model);
			this.editors.put(rootNode, nodeCellController);

			this.renderers.put(rootNode, nodeCellController);
		}

		if (node.getEditor() != null) {
			this.editors.put(rootNode, node.getEditor());
		}

		if (node.getRenderer() != null) {
			this.renderers.put(rootNode, node.getRenderer());
		}

		// The handler listens to every registered node so that propertyChange can replace the
		// node's map entries later.
		node.addPropertyChangeListener((PropertyChangeListener)this);

		Enumeration<?> enumeration = rootNode.children();
		for (boolean skipCheck = bool; skipCheck || enumeration.hasMoreElements(); skipCheck = false)
			registerNode((DefaultMutableTreeNode)enumeration.nextElement());
	}

	/**
	 * Calls dispose on each stored renderer and editor, then empties and nulls the maps and
	 * fields; renderer calls then return null and the other methods should not be called.
	 */
	public void dispose()
	{
		boolean bool = TreeNode.debugMode;
		Iterator<TreeCellRenderer> rendererIter = this.renderers.values().iterator();
		for (boolean skipCheck = bool; skipCheck || rendererIter.hasNext(); skipCheck = false)
			((NodeCellController)rendererIter.next()).dispose();
		Iterator<TreeCellEditor> editorIter = this.editors.values().iterator();
		for (boolean skipCheck = bool; skipCheck || editorIter.hasNext(); skipCheck = false)
			((NodeCellController)editorIter.next()).dispose();
		this.renderers.clear();
		this.renderers = null;
		this.editors.clear();
		this.editors = null;
		this.currentRenderer = null;
		this.currentEditor = null;
		this.model = null;
		if (this.editorListeners != null)
			this.editorListeners.clear();
		this.editorListeners = null;
		this.controller = null;
		// Removing the focus listener before dropping the tree lets the tree release this handler.
		this.tree.removeFocusListener(this);
		this.tree = null;
	}

	/**
	 * Reverses registerNode for the node and all its descendants: it stops listening and removes
	 * their map entries.
	 */
	public void unregisterNode(DefaultMutableTreeNode excludedNode)
	{
		boolean bool = TreeNode.debugMode;
		TreeNode node = (TreeNode)excludedNode.getUserObject();
		node.removePropertyChangeListener(this);
		this.editors.remove(excludedNode);
		this.renderers.remove(excludedNode);

		Enumeration<?> childrenIter = excludedNode.children();
		for (boolean skipCheck = bool; skipCheck || childrenIter.hasMoreElements(); skipCheck = false)
			unregisterNode((DefaultMutableTreeNode)childrenIter.nextElement());
	}

	/**
	 * Gives the listeners already collected to the editors of the subtree; use this after
	 * registering nodes that were added once listeners existed.
	 */
	public void addEditorListeners(DefaultMutableTreeNode rootNode)
	{
		boolean bool = TreeNode.debugMode;
		if (this.editorListeners == null)
			return;
		TreeCellEditor editor = (TreeCellEditor)this.editors.get(rootNode);
		if (editor != null)
		{
			Iterator<CellEditorListener> listenerIter = this.editorListeners.iterator();
			for (boolean skipCheck = bool; skipCheck || listenerIter.hasNext(); skipCheck = false)
				editor.addCellEditorListener(listenerIter.next());
		}
		Enumeration<?> enumeration = rootNode.children();
		for (boolean skipCheck = bool; skipCheck || enumeration.hasMoreElements(); skipCheck = false)
			addEditorListeners((DefaultMutableTreeNode)enumeration.nextElement());
	}

	/**
	 * Takes the collected listeners back off the editors of the subtree without forgetting them.
	 */
	public void removeEditorListeners(DefaultMutableTreeNode rootNode)
	{
		boolean bool = TreeNode.debugMode;
		if (this.editorListeners == null)
			return;
		TreeCellEditor editor = (TreeCellEditor)this.editors.get(rootNode);
		if (editor != null)
		{
			Iterator<CellEditorListener> listenerIter = this.editorListeners.iterator();
			for (boolean skipCheck = bool; skipCheck || listenerIter.hasNext(); skipCheck = false)
				editor.removeCellEditorListener(listenerIter.next());
		}
		Enumeration<?> enumeration = rootNode.children();
		for (boolean skipCheck = bool; skipCheck || enumeration.hasMoreElements(); skipCheck = false)
			removeEditorListeners((DefaultMutableTreeNode)enumeration.nextElement());
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		DefaultMutableTreeNode lastPathComponent = null;
		// With no event the selected node is used, and with a mouse event the node under the
		// pointer is used; any other event keeps the previous currentEditor.
		if (anEvent == null)
			lastPathComponent = (DefaultMutableTreeNode)this.tree.getSelectionPath().getLastPathComponent();
		else if ((anEvent instanceof MouseEvent)) {
			Point point = ((MouseEvent)anEvent).getPoint();
			lastPathComponent = (DefaultMutableTreeNode)this.tree.getPathForLocation(point.x, point.y).getLastPathComponent();
		}

		TreeCellEditor editor;
		if ((lastPathComponent != null) &&
			((editor = (TreeCellEditor)this.editors.get(lastPathComponent)) != null)) {
			this.currentEditor = editor;
		}
		if (this.currentEditor != null) {
			return this.currentEditor.isCellEditable(anEvent);
		}
		// Only when no editor was ever picked does the cell count as not editable.
		return false;
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l)
	{
		boolean bool = TreeNode.debugMode;
		Enumeration<DefaultMutableTreeNode> enumeration = this.editors.keys();
		for (boolean skipCheck = bool; skipCheck || enumeration.hasMoreElements(); skipCheck = false)
			((TreeCellEditor)this.editors.get((DefaultMutableTreeNode)enumeration.nextElement())).removeCellEditorListener(l);
		if (this.editorListeners == null)
			return;
		// The listener is removed from every stored editor even if it was never added through this
		// handler.
		this.editorListeners.remove(l);
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent)
	{
		DefaultMutableTreeNode lastPathComponent = null;
		if (anEvent == null)
			lastPathComponent = (DefaultMutableTreeNode)this.tree.getSelectionPath().getLastPathComponent();
		else if ((anEvent instanceof MouseEvent)) {
			Point point = ((MouseEvent)anEvent).getPoint();
			lastPathComponent = (DefaultMutableTreeNode)this.tree.getPathForLocation(point.x, point.y).getLastPathComponent();
		}

		TreeCellEditor editor;
		if ((lastPathComponent != null) &&
			((editor = (TreeCellEditor)this.editors.get(lastPathComponent)) != null)) {
			this.currentEditor = editor;
		}
		if (this.currentEditor != null) {
			return this.currentEditor.shouldSelectCell(anEvent);
		}
		// With no editor known, selecting the cell is allowed.
		return true;
	}

	@Override
	public boolean stopCellEditing()
	{
		boolean bool = true;

		if (this.currentEditor != null) {
			bool = this.currentEditor.stopCellEditing();
		}
		return bool;
	}

	@Override
	public void addCellEditorListener(CellEditorListener l)
	{
		boolean bool = TreeNode.debugMode;
		Enumeration<DefaultMutableTreeNode> enumeration = this.editors.keys();
		for (boolean skipCheck = bool; skipCheck || enumeration.hasMoreElements(); skipCheck = false) {
			((TreeCellEditor)this.editors.get((DefaultMutableTreeNode)enumeration.nextElement())).addCellEditorListener(l);
		}

		if (this.editorListeners == null) {
			this.editorListeners = new Vector();
		}
		this.editorListeners.add(l);
	}

	@Override
	public void cancelCellEditing() {
		if (this.currentEditor != null)
			this.currentEditor.cancelCellEditing();
	}

	@Override
	public Object getCellEditorValue()
	{
		if (this.currentEditor != null) {
			return this.currentEditor.getCellEditorValue();
		}
		return null;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
	{
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)value;
		// The value the tree passes is the model node, so it is also the key into the editors map.
		this.currentEditor = ((TreeCellEditor)this.editors.get(rootNode));

		return this.currentEditor.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// After dispose the maps are null, so nothing is drawn.
		if (this.renderers == null)
			return null;
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)value;
		this.currentRenderer = ((TreeCellRenderer)this.renderers.get(rootNode));
		return this.currentRenderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		boolean bool = TreeNode.debugMode;
		Object source = evt.getSource();
		String propertyName = evt.getPropertyName();
		DefaultMutableTreeNode excludedNode = null;

		// Only some property names cause a lookup of the tree node that holds the changed
		// TreeNode; for any other name excludedNode stays null and the event is ignored.
		if (propertyName.equals(strings[3]) || propertyName.equals(strings[5]) || propertyName.equals(strings[0]) || ((propertyName.equals(strings[1])) && (this.tree != null)))
		{
			excludedNode = this.tree.findNode((DefaultMutableTreeNode)this.tree.getModel().getRoot(), (TreeNode)source);
		}
		if (excludedNode == null)
			return;

		if (propertyName.equals(strings[4])) {
			// The new renderer replaces the old one for this node only.
			this.renderers.put(excludedNode, (TreeCellRenderer)evt.getNewValue());
			if (!bool) {
				return;
			}
		}
		if (propertyName.equals(strings[2])) {
			this.editors.put(excludedNode, (TreeCellEditor)evt.getNewValue());

			// The collected listeners are added to the new editor so it reports to the same
			// listeners as the older ones.
			if (this.editorListeners != null) {
				int i = 0;
				for (boolean skipCheck = bool; skipCheck || i < this.editorListeners.size(); skipCheck = false) {
					((TreeCellEditor)evt.getNewValue()).addCellEditorListener((CellEditorListener)this.editorListeners.get(i));
					i++;
				}
			}
		}
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		// When the tree gains focus with nothing selected, the first row is selected so that a
		// null-event isCellEditable call has a path to read.
		if (this.tree.getSelectionPath() == null)
			this.tree.setSelectionRow(0);
	}

	@Override
	public void focusLost(FocusEvent e)
	{
	}

	/**
	 * Returns null for a node that was never registered or has since been unregistered.
	 */
	public TreeCellEditor getEditor(DefaultMutableTreeNode node) {
		return (TreeCellEditor)this.editors.get(node);
	}
}
