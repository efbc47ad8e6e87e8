package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.treeview.PAbstractNode;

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
import javax.swing.tree.TreePath;

/**
 * Implements renderers and editors for tree cells
 */
public class PTreeViewTreeRenderer
        implements TreeCellRenderer, TreeCellEditor, PropertyChangeListener, FocusListener {
   /**
    * Default Poseidon object reference
    */
   private Poseidon poseidon;

   /**
    * Tree that this renderer serves
    */
   private PTreeViewTree tree;

   /**
    * Reference to data tree
    */
   private TreeModel treeModel;

   /**
    * Reference to controller
    */
   private Controller controller;

   /**
    * Tree view renderer name
    */
   private String name;

   /**
    * Hash table with all available nodes and their renderers
    */
   private Hashtable<DefaultMutableTreeNode, TreeCellRenderer> nodeRenderers
         = new Hashtable<DefaultMutableTreeNode, TreeCellRenderer>();

   /**
    * Hash table with all available nodes and their editors
    */
   private Hashtable<DefaultMutableTreeNode, TreeCellEditor> nodeEditors
         = new Hashtable<DefaultMutableTreeNode, TreeCellEditor>();

   /**
    * Current active renderer
    */
   private TreeCellRenderer activeRenderer;

   /**
    * Current active editor
    */
   private TreeCellEditor activeEditor;

   /**
    * CellEditorListeners list, keeps track of current cell editor listeners
    */
   private Vector<CellEditorListener> editorListeners;

   /**
    * Constructor
    *
    * @param poseidon the current default poseidon
    * @param controller the current controller
    * @param tree the current tree
    * @param treeModel the current tree model
    * @param name id for this renderer
    */
   public PTreeViewTreeRenderer(Poseidon poseidon, Controller controller,
         PTreeViewTree tree, TreeModel treeModel, String name)
   {
      this.poseidon = poseidon;
      this.name = name;
      this.tree = tree;
      this.treeModel = treeModel;
      this.controller = controller;
      this.tree.addFocusListener(this);
      storeNodeModifiers((DefaultMutableTreeNode)treeModel.getRoot());
   }

   /**
    * Stores node modifiers (editors & renderers) for this node and passes call down to children
    *
    * @param node the node for which modifiers could be stored
    */
   public void storeNodeModifiers(DefaultMutableTreeNode node)
   {
      PAbstractNode addressItem = (PAbstractNode)node.getUserObject();

      if (addressItem.getEditor() == null && addressItem.getRenderer() == null)
      {
         PTreeViewCellHandler cellRenderer;
         cellRenderer = new PTreeViewCellHandler(poseidon, controller, name, treeModel);
         nodeEditors.put(node, cellRenderer);
         nodeRenderers.put(node, cellRenderer);
      }
      if (addressItem.getEditor() != null)
      {
         nodeEditors.put(node, addressItem.getEditor());
      }
      if (addressItem.getRenderer() != null)
      {
         nodeRenderers.put(node, addressItem.getRenderer());
      }

      addressItem.addPropertyChangeListener(this);

      Enumeration child = node.children();
      while (child.hasMoreElements())
      {
         storeNodeModifiers((DefaultMutableTreeNode)child.nextElement());
      }
   }

   /**
    * Clear editors and renderers
    */
   public void clear()
   {
      Iterator it = nodeRenderers.values().iterator();
      while (it.hasNext())
      {
         ((PTreeViewCellHandler)it.next()).clear();
      }
      it = nodeEditors.values().iterator();
      while (it.hasNext())
      {
         ((PTreeViewCellHandler)it.next()).clear();
      }
      nodeRenderers.clear();
      nodeRenderers = null;
      nodeEditors.clear();
      nodeEditors = null;
      activeRenderer = null;
      activeEditor = null;
      treeModel = null;
      poseidon = null;
      if (editorListeners != null)
      {
         editorListeners.clear();
      }
      editorListeners = null;
      controller = null;
      tree = null;
   }

   /**
    * Removes node modifiers from this node and passes call down to the children
    *
    * @param node which modifiers are removed
    */
   public void removeNodeModifiers(DefaultMutableTreeNode node)
   {
      PAbstractNode addressItem = (PAbstractNode)node.getUserObject();

      addressItem.removePropertyChangeListener(this);
      nodeEditors.remove(node);
      nodeRenderers.remove(node);

      Enumeration child = node.children();
      while (child.hasMoreElements())
      {
         removeNodeModifiers((DefaultMutableTreeNode)child.nextElement());
      }
   }

   /**
    * Adds custom celleditor listeners to given node
    *
    * @param node given node which cell editor listeners are adjusted
    */
   public void addCellEditorListeners(DefaultMutableTreeNode node)
   {
      if (null != this.editorListeners)
      {
         TreeCellEditor editor = nodeEditors.get(node);

         if (null != editor)
         {
            Iterator it = editorListeners.iterator();

            while (it.hasNext())
            {
               editor.addCellEditorListener((CellEditorListener)it.next());
            }
         }
      }

      Enumeration child = node.children();
      while (child.hasMoreElements())
      {
         addCellEditorListeners((DefaultMutableTreeNode)child.nextElement());
      }
   }

   /**
    * Removes custom celleditor listeners
    *
    * @param node given node which cell editor listeners are removed
    */
   public void removeCellEditorListeners(DefaultMutableTreeNode node)
   {
      if (null != this.editorListeners)
      {
         TreeCellEditor editor = nodeEditors.get(node);

         if (null != editor)
         {
            Iterator it = editorListeners.iterator();

            while (it.hasNext())
            {
               editor.removeCellEditorListener((CellEditorListener)it.next());
            }
         }
      }

      Enumeration child = node.children();
      while (child.hasMoreElements())
      {
         removeCellEditorListeners((DefaultMutableTreeNode)child.nextElement());
      }
   }

   /**
    * Implements getTreeCellRendererComponent
    *
    * @param tree the current tree
    * @param value current node
    * @param selected selection status for current node
    * @param expanded status for current node
    * @param leaf status for current node
    * @param row number
    * @param hasFocus whether current node has focus
    * @return component ready for rendering
    */
   public Component getTreeCellRendererComponent(JTree tree, Object value,
         boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
   {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

      //Get the renderer for this node
      activeRenderer = nodeRenderers.get(node);
      if (activeRenderer == null)
      {
         activeRenderer = new PTreeViewCellHandler(poseidon, controller, name, treeModel);
         nodeRenderers.put(node, activeRenderer);
      }

      return activeRenderer.getTreeCellRendererComponent(tree, value, selected,
                                                   expanded, leaf, row, hasFocus);
   }


   /**
    * Implements TreeCellEditor.isCellEditable
    *
    * @param event associated with the selection attempt
    * @return whether the active editor allows editing; false if there is none
    */
   public boolean isCellEditable(EventObject event) {
      DefaultMutableTreeNode node = null;
      if (event == null)
      {
         node = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
      }
      else if (event instanceof MouseEvent)
      {
         MouseEvent me = (MouseEvent)event;
         Point point = me.getPoint();
         TreePath path = tree.getPathForLocation(point.x, point.y);
         node = (DefaultMutableTreeNode) path.getLastPathComponent();
      }

      // Check from the list of nodeEditors if any editor has been
      // defined for the given node; otherwise keep the previous one.
      TreeCellEditor editor = nodeEditors.get(node);
      if (editor != null)
      {
         activeEditor = editor;
      }
      if(activeEditor != null)
      {
         return activeEditor.isCellEditable(event);
      }
      else
      {
         return false;
      }
   }

   /**
    * Implements shouldSelectCell
    *
    * @param event associated with the selection attempt
    * @return the active editor's answer; true if there is no editor
    */
   public boolean shouldSelectCell(EventObject event) {
     DefaultMutableTreeNode node = null;
     if (event == null)
     {
        node = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
     }
     else if (event instanceof MouseEvent)
     {
        MouseEvent me = (MouseEvent)event;
        Point point = me.getPoint();
        TreePath path = tree.getPathForLocation(point.x, point.y);
        node = (DefaultMutableTreeNode) path.getLastPathComponent();
     }

     // Check from the list of nodeEditors if any editor has been
     // defined for the given node; otherwise keep the previous one.
     TreeCellEditor editor = nodeEditors.get(node);
     if (editor != null)
     {
        activeEditor = editor;
     }
     if (activeEditor != null)
     {
        return activeEditor.shouldSelectCell(event);
     }
     else
     {
        return true;
     }
   }

   /**
    * Implements stopCellEditing
    *
    * @return true if editing is stopped and changes should be saved; returns false if
    * editing is not stopped and changes are not saved.
    */
   public boolean stopCellEditing()
   {
      if (activeEditor == null)
      {
         return true;
      }
      return activeEditor.stopCellEditing();
   }

   /**
    * Implements removeCellEditorListener, this is implicitely called by JTree
    *
    * @param listener removing this listener
    */
   public void removeCellEditorListener(CellEditorListener listener) {
      //Update all editors
      Enumeration keys;
      keys = nodeEditors.keys();

      while (keys.hasMoreElements())
      {
         DefaultMutableTreeNode node;
         node = (DefaultMutableTreeNode)keys.nextElement();
         nodeEditors.get(node).removeCellEditorListener(listener);
      }

      if (null != editorListeners)
      {
         editorListeners.remove(listener);
      }
   }

   /**
    * Implements addCellEditorListener, this is called implicitely from JTree
    *
    * @param listener to be added to list of cell editor listeners
    */
   public void addCellEditorListener(CellEditorListener listener) {
      //Update all editors
      Enumeration keys;
      keys = nodeEditors.keys();

      while (keys.hasMoreElements())
      {
         DefaultMutableTreeNode node;
         node = (DefaultMutableTreeNode)keys.nextElement();
         nodeEditors.get(node).addCellEditorListener(listener);
      }

      if (null == editorListeners)
      {
         editorListeners = new Vector<CellEditorListener>();
      }

      editorListeners.add(listener);
   }

   /**
    * Implements cancelCellEditing
    */
   public void cancelCellEditing()
   {
      if (activeEditor == null)
      {
         return;
      }
      activeEditor.cancelCellEditing();
   }

   /**
    * Implements getCellEditorValue
    *
    * @return editor value for node being edited, or null if there is no active editor
    */
   public Object getCellEditorValue()
   {
      if (activeEditor == null)
      {
         return null;
      }
      return activeEditor.getCellEditorValue();
   }

   /**
    * Implements getTreeCellEditorComponent
    *
    * @param tree current tree
    * @param value current node object
    * @param isSelected whether the node is selected
    * @param expanded whether the node is expanded
    * @param leaf whether the node is a leaf
    * @param row row of the node
    * @return the component body
    */
   public Component getTreeCellEditorComponent(JTree tree, Object value,
      boolean isSelected, boolean expanded, boolean leaf, int row)
   {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

      //Get the editor for this node and start editing; otherwise keep the previous one.
      TreeCellEditor editor = nodeEditors.get(node);
      if (editor != null)
      {
         activeEditor = editor;
      }

      return activeEditor.getTreeCellEditorComponent(tree, value,
                                                         isSelected,
                                                         expanded,
                                                         leaf,
                                                         row);
   }

   /**
    * Implements propertyChange, this is called implicitely
    *
    * @param event which indicates what property has changed
    */
   public void propertyChange(PropertyChangeEvent event)
   {
      if (tree == null)
      {
         return;
      }
      Object source = event.getSource();
      DefaultMutableTreeNode node=null;
      if(event.getPropertyName().equals(PTreeViewTreeRenderer.strings[1])
        ||  event.getPropertyName().equals(PTreeViewTreeRenderer.strings[3])
        || event.getPropertyName().equals(PTreeViewTreeRenderer.strings[2]))
      {
         node=tree.searchNode((DefaultMutableTreeNode)tree.getModel().getRoot(),
                                   (PAbstractNode)source);
      }
      else if(event.getPropertyName().equals(PTreeViewTreeRenderer.strings[0]))
      {
         if(tree!=null)
         {
            node=tree.searchNode((DefaultMutableTreeNode)tree.getModel().getRoot(),
                                      (PAbstractNode)source);
         }
      }
      if(node==null)
      {
         return;
      }

      //event is to change some renderer
      if(event.getPropertyName().equals(PTreeViewTreeRenderer.strings[1]))
      {
         nodeRenderers.put(node, (TreeCellRenderer)event.getNewValue());
      }
      //or to change some editors
      else if(event.getPropertyName().equals(PTreeViewTreeRenderer.strings[3]))
      {
         nodeEditors.put(node, (TreeCellEditor)event.getNewValue());
         //Update listeners
         if (null != editorListeners)
         {
            for (int t = 0; t < editorListeners.size(); t++)
            {
               ((TreeCellEditor)event.getNewValue()).addCellEditorListener(
                  editorListeners.get(t));
            }
         }
      }
   }

   /**
    * Implements FocusListener.focusGained
    *
    * @param event the focus event
    */
   public void focusGained(FocusEvent event)
   {
      if(tree.getSelectionPath()==null)
      {
         tree.setSelectionRow(0);
      }
   }

   /**
    * Implements FocusListener.focusLost
    *
    * @param event the focus event
    */
   public void focusLost(FocusEvent event) {}

   /**
    * returns cell editor of given node
    * @param node node for which editor is returned
    * @return the editor stored for the node, or null if there is none
    */
   public TreeCellEditor getCellEditor(DefaultMutableTreeNode node)
   {
      return nodeEditors.get(node);
   }
   
   private static final String[] strings;
   static {
      String[] strings_0 = new String[4];
      char[] data = "".toCharArray();
      for (int i = 0, c = data.length; i < c; i++) {
         switch(i % 5) {
            case 0: data[i] = (char)(data[i] ^ 99); break;
            case 1: data[i] = (char)(data[i] ^ 77); break;
            case 2: data[i] = (char)(data[i] ^ 37); break;
            case 3: data[i] = (char)(data[i] ^ 31); break;
            default: data[i] = (char)(data[i] ^ 41); break;
         }
      }
      strings_0[0] = new String(data).intern();
      data = "".toCharArray();
      for (int i = 0, c = data.length; i < c; i++) {
         switch(i % 5) {
            case 0: data[i] = (char)(data[i] ^ 99); break;
            case 1: data[i] = (char)(data[i] ^ 77); break;
            case 2: data[i] = (char)(data[i] ^ 37); break;
            case 3: data[i] = (char)(data[i] ^ 31); break;
            default: data[i] = (char)(data[i] ^ 41); break;
         }
      }
      strings_0[1] = new String(data).intern();
      data = "".toCharArray();
      for (int i = 0, c = data.length; i < c; i++) {
         switch(i % 5) {
            case 0: data[i] = (char)(data[i] ^ 99); break;
            case 1: data[i] = (char)(data[i] ^ 77); break;
            case 2: data[i] = (char)(data[i] ^ 37); break;
            case 3: data[i] = (char)(data[i] ^ 31); break;
            default: data[i] = (char)(data[i] ^ 41); break;
         }
      }
      strings_0[2] = new String(data).intern();
      data = "".toCharArray();
      for (int i = 0, c = data.length; i < c; i++) {
         switch(i % 5) {
            case 0: data[i] = (char)(data[i] ^ 99); break;
            case 1: data[i] = (char)(data[i] ^ 77); break;
            case 2: data[i] = (char)(data[i] ^ 37); break;
            case 3: data[i] = (char)(data[i] ^ 31); break;
            default: data[i] = (char)(data[i] ^ 41); break;
         }
      }
      strings_0[3] = new String(data).intern();
      strings = strings_0;
   }
}
