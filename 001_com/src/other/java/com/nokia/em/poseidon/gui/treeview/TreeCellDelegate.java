package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.mvc.Controller;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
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

/**
   Class that handles cell rendering and editing towards JTree components.
   Class is responsible of assigning correct cellrenderers and
   celleditors to propertyview tree cells.
   This class also implements listening functionality of cell editors and
   cell renderers. If cell editors or cell renderers are
   changed in runtime this class routes such events properly into
   original listeners.
 */
public class TreeCellDelegate
	implements TreeCellRenderer, TreeCellEditor, PropertyChangeListener, FocusListener   {

	/** Property names handled in propertyChange */
	private static final String[] strings;
	static {
		String[] variables = new String[6];
		variables[0] = decode("");
		variables[1] = decode("");
		variables[2] = decode("");
		variables[3] = decode("");
		variables[4] = decode("");
		variables[5] = decode("");
		strings = variables;
	}
	
	private String treeName;
	private TreeModel model;
	private Hashtable<DefaultMutableTreeNode, TreeCellRenderer> renderers = new Hashtable<DefaultMutableTreeNode, TreeCellRenderer>();
	private Hashtable<DefaultMutableTreeNode, TreeCellEditor> editors = new Hashtable<DefaultMutableTreeNode, TreeCellEditor>();
	private Vector<CellEditorListener> editorListeners;
	private TreeCellRenderer currentRenderer;
	private TreeCellEditor currentEditor;	
	private DataTree tree;


	
	
	/**
	   Constructor. Storing tree to delegate, registering self as focus listener
	   and registering all nodes of the model.

	   @param controller controller that is passed into constructors of the CellRenderer and CellEditor.
	   @param tree
	   @param model
	   @param treeName
	 */
	public TreeCellDelegate(com.nokia.em.poseidon.frameworks.mvc.Controller controller, DataTree tree, TreeModel model, String treeName)  {
		super();
		this.treeName = treeName;
		this.tree = tree;
		this.model = model;
		this.controller = controller;
		this.tree.addFocusListener( this );
		registerNode( (DefaultMutableTreeNode) model.getRoot());
	}
	private Controller controller;
	
	/**
	   Register tree node by checking datas cell editor and cell renderer
	   property and installing a cell editor or cell renderer accordingly.

	   @param node
	 */
	public void registerNode(DefaultMutableTreeNode node)  {
		if (node == null)
			return;
		TreeNodeData data = (TreeNodeData)node.getUserObject();
		if (data == null)
			return;

		if (data.getCellEditor() == null && data.getCellRenderer() == null) {
			NodeCellRendererEditor nodecellrenderer = new NodeCellRendererEditor(controller, treeName, model);

			editors.put(node, nodecellrenderer);
			renderers.put(node, nodecellrenderer);
		}
		if (data.getCellEditor() != null)
			editors.put(node, data.getCellEditor());
		if (data.getCellRenderer() != null)
			renderers.put(node, data.getCellRenderer());

		data.addPropertyChangeListener( this );

		// Register child nodes
		Enumeration children = node.children();
		while (children.hasMoreElements())	{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
			registerNode(child);
		}
	}

	/**
	   Unregister removed tree node.
	   @param node
	 */
	public void unregisterNode(DefaultMutableTreeNode node)  {
		TreeNodeData data = (TreeNodeData)node.getUserObject();
		data.removePropertyChangeListener( this );

		editors.remove(node);
		renderers.remove(node);

		Enumeration children = node.children();
		while (children.hasMoreElements())	{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
			unregisterNode(child);
		}
	}

	/**
	   Attach known cellEditor listeners.
	   @param node
	 */
	public void attachListeners(DefaultMutableTreeNode node)
	{
		if (editorListeners == null)
			return;

		TreeCellEditor nodeeditor = (TreeCellEditor)editors.get(node);
		if (nodeeditor != null) {
			Iterator listeneriterator = editorListeners.iterator();
			while (listeneriterator.hasNext()) {
				CellEditorListener l = (CellEditorListener)listeneriterator.next();
				nodeeditor.addCellEditorListener(l);
			}
		}

		Enumeration children = node.children();
		while (children.hasMoreElements())	{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
			attachListeners(child);
		}
	}

	/**
	   Detach known cellEditor listeners.
	   @param node
	 */
	public void detachListeners(DefaultMutableTreeNode node)
	{
		if (editorListeners == null)
			return;

		TreeCellEditor nodeeditor = (TreeCellEditor)editors.get(node);
		if (nodeeditor != null) {
			Iterator listeneriterator = editorListeners.iterator();
			while (listeneriterator.hasNext()) {
				CellEditorListener l = (CellEditorListener)listeneriterator.next();
				nodeeditor.removeCellEditorListener(l);
			}
		}

		Enumeration children = node.children();
		while (children.hasMoreElements())	{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
			detachListeners(child);
		}
	}

	/**
	   Modifies current editor and starts for it delegation call.
	   @param event
	   @return
	 */
	@Override
	public boolean isCellEditable(EventObject event)  {
		DefaultMutableTreeNode node = null;
		
		if( event == null ) {
			node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
		} else if( event instanceof MouseEvent ) {
			Point location = ((MouseEvent)event).getPoint ();
			node = (DefaultMutableTreeNode) tree.getPathForLocation (location.x, location.y).getLastPathComponent ();
		}

		if (node != null)  {
			TreeCellEditor editor = editors.get(node);
			if (editor != null)  {
				currentEditor = editor;
			}
		}
		if (currentEditor != null) {
			return currentEditor.isCellEditable(event);
		} else {
			return false;
		}
	}

	/**
	   Removes the listener from node specific cell editors.
	   @param listener
	 */
	@Override
	public void removeCellEditorListener(CellEditorListener listener)  {
		Enumeration enumeration = editors.keys();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
			TreeCellEditor editor = (TreeCellEditor)editors.get(node);
			editor.removeCellEditorListener ((CellEditorListener)listener);
		}
		if (editorListeners == null)
			return;
		editorListeners.remove(listener);
	}

	/**
	   @param event
	   @return
	 */
	@Override
	public boolean shouldSelectCell(EventObject event)  {
		DefaultMutableTreeNode node = null;
		if( event == null ) {
			node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
		} else if( event instanceof MouseEvent ) {
			Point location = ((MouseEvent)event).getPoint ();
			node = (DefaultMutableTreeNode) tree.getPathForLocation (location.x, location.y).getLastPathComponent ();
		}
		if (node != null)  {
			TreeCellEditor nodeeditor = (TreeCellEditor)editors.get(node);
			if (nodeeditor != null) {
				currentEditor = nodeeditor;
			}
		}
		if (currentEditor != null) {
			return currentEditor.shouldSelectCell(event);
		} else {
			return true;
		}
	}

	/**
	   Delegate this request to active node cell editor.
	   If no editor is active just release this request.

	   @return
	 */
	@Override
	public boolean stopCellEditing() {
		if (currentEditor != null)	{
			return currentEditor.stopCellEditing();
		}
		return true;
	}

	/**
       Listener interface implementation.

	   Routes listener installation requests to each active tree cell editor.
	   Also stores requested listeners so they can be attached later on in case
	   tree nodes cell editors are changed.
	   @param listener
	 */
	@Override
	public void addCellEditorListener(CellEditorListener listener)  {
		Enumeration enumeration = editors.keys();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
			TreeCellEditor editor = (TreeCellEditor)editors.get(node);
			editor.addCellEditorListener ((CellEditorListener)listener);
		}

		if (editorListeners == null) {
			editorListeners = new Vector<CellEditorListener>();
		}
		editorListeners.add(listener);
	}

	/**
       Listener interface implementation.

	   Delegates cancel request to active node cell editor.
	 */
	@Override
	public void cancelCellEditing() {
		if (currentEditor != null) {
			currentEditor.cancelCellEditing();
		}
	}

	/**
	 * @return
	 */
	@Override
	public Object getCellEditorValue() {
		if (currentEditor != null) {
			return currentEditor.getCellEditorValue();
		}
		return null;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, java.lang.Object object, boolean selected, boolean expanded, boolean leaf, int row) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)object;
		TreeCellEditor editor = (TreeCellEditor)editors.get(node);
		currentEditor = editor;
		return editor.getTreeCellEditorComponent(tree, object, selected, expanded, leaf, row);
	}

	/**
	   Delegates requests to node specific cell renderer.
	 */
	@Override
	public java.awt.Component getTreeCellRendererComponent(JTree tree,Object object, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		if (renderers == null)
			return null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)object;
		TreeCellRenderer renderer = (TreeCellRenderer)renderers.get(node);
		currentRenderer = renderer;

		return renderer.getTreeCellRendererComponent(tree, object, selected, expanded, leaf, row, hasFocus);
	}


	/**
	   Updates node specific renderers and editors when node data changes them.
	 */
	@Override
	public void propertyChange(java.beans.PropertyChangeEvent event) {
		Object source = event.getSource();
		String type = event.getPropertyName();
		
		DefaultMutableTreeNode node = null;
		if( type.equals( strings[0] ) || 
			type.equals( strings[5] )  ||
			type.equals( strings[3] ) || 
			type.equals( strings[1] ) ) {
			if( tree != null ) {
				node = tree.findNode( (DefaultMutableTreeNode) tree.getModel().getRoot(), (TreeNodeData)source );
			}
		}
		if (node == null) { return; }
		
		if (type.equals( strings[2] )) {
			renderers.put (node, (TreeCellRenderer) event.getNewValue());
			return;
		}
		if (type.equals( strings[4] )) {
			editors.put (node, (TreeCellEditor) event.getNewValue());
			if (editorListeners == null)
				return;
			for (int i=0; i<editorListeners.size(); i++) {
				TreeCellEditor editor = (TreeCellEditor)event.getNewValue();
				CellEditorListener l = (CellEditorListener)editorListeners.get(i);
				editor.addCellEditorListener(l);
			}
		}
	}

    /***
      * Invoked when a component gains the keyboard focus.
      */
    @Override
    public void focusGained(FocusEvent e)
    {
        if (tree.getSelectionPath() == null)
            tree.setSelectionRow(0);
    }

    /***
      * Invoked when a component loses the keyboard focus.
      */
    @Override
    public void focusLost(FocusEvent e)
    {
    }

	/**
	 * Releases and cleans all known resources. After this call the class itself
	 * becomes unusable.
	 */
	public void dispose() {
		for( TreeCellRenderer cl : renderers.values() ) {
			((NodeCellRendererEditor) cl).dispose();
		}
		for( TreeCellEditor cl : editors.values() ) {
			((NodeCellRendererEditor) cl).dispose();
		}
		renderers.clear();
		renderers = null;
		editors.clear();
		editors = null;
		currentRenderer = null;
		currentEditor = null;
		model = null;
		if (editorListeners != null) {
			editorListeners.clear();
		}
		editorListeners = null;
		controller = null;
		tree.removeFocusListener( this );
		tree = null;
	}

	/**
	 * Returns editor registered for node. Can return null if no such is known.
	 * @param node
	 * @return
	 */
	public TreeCellEditor getEditor(DefaultMutableTreeNode node) {
		return (TreeCellEditor) editors.get(node);
	}

	/** Reverses the XOR masking of the string constants. */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 57;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
