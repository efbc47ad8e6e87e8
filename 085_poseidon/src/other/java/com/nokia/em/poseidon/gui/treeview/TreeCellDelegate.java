/*
 * Routes each tree cell's rendering and editing to a renderer and editor chosen per node, so one
 * JTree can mix cell kinds. registerNode walks the model from the root and fills two node-keyed
 * tables, either with the item's own renderer and editor or with a new TreeCellWidget when the
 * item has neither. The getTree…Component calls look up the node and remember the delegate they
 * chose, and the argument-less editor calls (stop, cancel, value) forward to that remembered
 * editor. Cell editor listeners added here are put on every registered editor and also kept, so
 * editors swapped in later by propertyChange receive them too.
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

public class TreeCellDelegate implements TreeCellRenderer, TreeCellEditor, PropertyChangeListener, FocusListener {
   /**
    * Node-keyed tables filled by registerNode and updated by propertyChange; for an item with
    * neither its own renderer nor its own editor, both tables hold the same TreeCellWidget.
    */
   private Hashtable<DefaultMutableTreeNode,TreeCellRenderer> rendererMap = new Hashtable<>();
   private Hashtable<DefaultMutableTreeNode,TreeCellEditor> editorMap = new Hashtable<>();
   /**
    * Delegates from the latest lookup; stopCellEditing, cancelCellEditing and getCellEditorValue
    * act on the editor picked by the latest isCellEditable, shouldSelectCell or
    * getTreeCellEditorComponent call.
    */
   private TreeCellRenderer renderer;
   private TreeCellEditor editor;
   private String treeName;
   private ItemTree tree;
   /**
    * Stays null until the first addCellEditorListener, which is why attachListeners and
    * detachListeners return early before then.
    */
   private Vector<CellEditorListener> editorListeners;
   private TreeModel model;
   private Controller controller;

   /**
    * Only nodes present in the model now are registered; nodes added later need their own
    * registerNode call before they are drawn or edited.
    */
   public TreeCellDelegate(Controller controller, ItemTree tree, TreeModel model, String treeName) {
      this.treeName = treeName;
      this.tree = tree;
      this.model = model;
      this.controller = controller;
      this.tree.addFocusListener(this);
      this.registerNode((DefaultMutableTreeNode)model.getRoot());
   }

   /**
    * Each node's user object must be a BaseTreeItem or the cast throws; a null node or null user
    * object leaves that node and its whole subtree unregistered.
    */
   public void registerNode(DefaultMutableTreeNode node) {
      if(node == null) {
         return;
      }

      BaseTreeItem userObject = (BaseTreeItem)node.getUserObject();
      if(userObject == null) {
         return;
      }

      if(userObject.getEditor() == null && userObject.getRenderer() == null) {
         TreeCellWidget nodeRenderer = new TreeCellWidget(this.controller, this.treeName, this.model);
         this.editorMap.put(node, nodeRenderer);
         this.rendererMap.put(node, nodeRenderer);
      }

      // An item that supplies only one of the two gets an entry only in that table.
      if(userObject.getEditor() != null) {
         this.editorMap.put(node, userObject.getEditor());
      }

      if(userObject.getRenderer() != null) {
         this.rendererMap.put(node, userObject.getRenderer());
      }

      // Listening here lets propertyChange swap the node's delegates when the item reports a new
      // renderer or editor.
      userObject.addPropertyChangeListener(this);
      Enumeration children = node.children();

      while(children.hasMoreElements()) {
         this.registerNode((DefaultMutableTreeNode)children.nextElement());
      }

   }

   public void dispose() {
      Iterator iterator = this.rendererMap.values().iterator();

      while(iterator.hasNext()) {
         TreeCellWidget renderer = (TreeCellWidget)iterator.next();
         renderer.release();
      }

      iterator = this.editorMap.values().iterator();

      while(iterator.hasNext()) {
         TreeCellWidget nodeRenderer = (TreeCellWidget)iterator.next();
         nodeRenderer.release();
      }

      // Tables, tree and controller are set to null, so the delegate cannot be used after dispose.
      this.rendererMap.clear();
      this.rendererMap = null;
      this.editorMap.clear();
      this.editorMap = null;
      this.renderer = null;
      this.editor = null;
      this.model = null;
      if(this.editorListeners != null) {
         this.editorListeners.clear();
      }
      this.editorListeners = null;
      this.controller = null;
      // Done while tree is still set, since the field is cleared on the next line.
      this.tree.removeFocusListener(this);
      this.tree = null;
   }

   /**
    * Removes the node's and all descendants' table entries, depth first; the user object must be a
    * BaseTreeItem.
    */
   public void unregisterNode(DefaultMutableTreeNode node) {
      BaseTreeItem userObject = (BaseTreeItem)node.getUserObject();
      userObject.removeChildListener(this);
      this.editorMap.remove(node);
      this.rendererMap.remove(node);
      Enumeration children = node.children();

      while(children.hasMoreElements()) {
         this.unregisterNode((DefaultMutableTreeNode)children.nextElement());
      }

   }

   /**
    * Puts every stored listener on the editors of this node and its descendants; nodes without an
    * editor entry are passed over but their children are still visited.
    */
   public void attachListeners(DefaultMutableTreeNode node) {
      if(this.editorListeners == null) {
         return;
      }

      TreeCellEditor editor = (TreeCellEditor)this.editorMap.get(node);
      if(editor != null) {
         Iterator iterator = this.editorListeners.iterator();

         while(iterator.hasNext()) {
            CellEditorListener listener = (CellEditorListener)iterator.next();
            editor.addCellEditorListener(listener);
         }
      }

      Enumeration children = node.children();

      while(children.hasMoreElements()) {
         this.attachListeners((DefaultMutableTreeNode)children.nextElement());
      }

   }

   /**
    * Mirror of attachListeners, taking the stored listeners off the editors of the subtree.
    */
   public void detachListeners(DefaultMutableTreeNode node) {
      if(this.editorListeners == null) {
         return;
      }

      TreeCellEditor editor = (TreeCellEditor)this.editorMap.get(node);
      if(editor != null) {
         Iterator iterator = this.editorListeners.iterator();

         while(iterator.hasNext()) {
            CellEditorListener listener = (CellEditorListener)iterator.next();
            editor.removeCellEditorListener(listener);
         }
      }

      Enumeration children = node.children();

      while(children.hasMoreElements()) {
         this.detachListeners((DefaultMutableTreeNode)children.nextElement());
      }

   }

   /**
    * A null event uses the selected node, a mouse event uses the node under the pointer, and any
    * other event keeps the previously chosen editor; when the found node has no editor the
    * previous one still answers, and with none chosen yet the result is false.
    */
   public boolean isCellEditable(EventObject event) {
      DefaultMutableTreeNode modelIndex = null;
      if(event == null) {
         modelIndex = (DefaultMutableTreeNode)this.tree.getSelectionPath().getLastPathComponent();
      } else if(event instanceof MouseEvent) {
         Point pos = ((MouseEvent)event).getPoint();
         modelIndex = (DefaultMutableTreeNode)this.tree.getPathForLocation(pos.x, pos.y).getLastPathComponent();
      }

      if(modelIndex != null) {
         TreeCellEditor editor = (TreeCellEditor)this.editorMap.get(modelIndex);
         if(editor != null) {
            this.editor = editor;
         }
      }

      return this.editor != null?this.editor.isCellEditable(event):false;
   }

   /**
    * Removed from every registered editor first, then from the stored list so editors set later by
    * propertyChange no longer receive it.
    */
   public void removeCellEditorListener(CellEditorListener l) {
      Enumeration nodes = this.editorMap.keys();

      while(nodes.hasMoreElements()) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
         ((TreeCellEditor)this.editorMap.get(node)).removeCellEditorListener(l);
      }

      if(this.editorListeners == null) {
         return;
      }

      this.editorListeners.remove(l);
   }

   /**
    * Picks the editor the same way as isCellEditable, but answers true when no editor has been
    * chosen yet.
    */
   public boolean shouldSelectCell(EventObject event) {
      DefaultMutableTreeNode modelIndex = null;
      if(event == null) {
         modelIndex = (DefaultMutableTreeNode)this.tree.getSelectionPath().getLastPathComponent();
      } else if(event instanceof MouseEvent) {
         Point pos = ((MouseEvent)event).getPoint();
         modelIndex = (DefaultMutableTreeNode)this.tree.getPathForLocation(pos.x, pos.y).getLastPathComponent();
      }

      if(modelIndex != null) {
         TreeCellEditor editor = (TreeCellEditor)this.editorMap.get(modelIndex);
         if(editor != null) {
            this.editor = editor;
         }
      }

      return this.editor != null?this.editor.shouldSelectCell(event):true;
   }

   public boolean stopCellEditing() {
      boolean ret = true;
      if(this.editor != null) {
         ret = this.editor.stopCellEditing();
      }

      return ret;
   }

   /**
    * Added to every editor registered now and recorded so editors that arrive later through
    * propertyChange get it as well.
    */
   public void addCellEditorListener(CellEditorListener l) {
      Enumeration nodes = this.editorMap.keys();

      while(nodes.hasMoreElements()) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
         ((TreeCellEditor)this.editorMap.get(node)).addCellEditorListener(l);
      }

      if(this.editorListeners == null) {
         this.editorListeners = new Vector<>();
      }

      this.editorListeners.add(l);
   }

   public void cancelCellEditing() {
      if(this.editor != null) {
         this.editor.cancelCellEditing();
      }

   }

   public Object getCellEditorValue() {
      return this.editor != null?this.editor.getCellEditorValue():null;
   }

   /**
    * Also makes this node's editor the current one, so later stop, cancel and value calls reach
    * it.
    */
   public Component getTreeCellEditorComponent(JTree tree, Object model, boolean selected, boolean expanded, boolean leaf, int modelIndex) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)model;
      this.editor = (TreeCellEditor)this.editorMap.get(node);
      return this.editor.getTreeCellEditorComponent(tree, model, selected, expanded, leaf, modelIndex);
   }

   /**
    * Remembers the node's renderer in renderer before delegating.
    */
   public Component getTreeCellRendererComponent(JTree tree, Object model, boolean selected, boolean expanded, boolean leaf, int modelIndex, boolean hasFocus) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)model;
      this.renderer = (TreeCellRenderer)this.rendererMap.get(node);
      return this.renderer.getTreeCellRendererComponent(tree, model, selected, expanded, leaf, modelIndex, hasFocus);
   }

   /**
    * Four property names cause a search for the node holding the source item; only strings[1] (new
    * renderer) and strings[3] (new editor) change anything here, and a null tree after dispose
    * skips the search.
    */
   public void propertyChange(PropertyChangeEvent event) {
      Object source = event.getSource();
      String property = event.getPropertyName();
      DefaultMutableTreeNode node = null;
      if((property.equals(strings[1]) || property.equals(strings[3]) || property.equals(strings[0]) || property.equals(strings[2])) && this.tree != null) {
         node = this.tree.findNode((DefaultMutableTreeNode)this.tree.getModel().getRoot(), (BaseTreeItem)source);
      }

      if(node != null) {
         if(property.equals(strings[1])) {
            this.rendererMap.put(node, (TreeCellRenderer)event.getNewValue());
            return;
         }

         // The new editor takes over the node and gets every stored listener, in the order they
         // were added.
         if(property.equals(strings[3])) {
            this.editorMap.put(node, (TreeCellEditor)event.getNewValue());
            if(this.editorListeners != null) {
               for(int i = 0; i < this.editorListeners.size(); ++i) {
                  ((TreeCellEditor)event.getNewValue()).addCellEditorListener((CellEditorListener)this.editorListeners.get(i));
               }
            }
         }
      }

   }

   /**
    * Selects the first row only when the tree gains focus with no selection; an existing selection
    * is kept.
    */
   public void focusGained(FocusEvent event) {
      if(this.tree.getSelectionPath() == null) {
         this.tree.setSelectionRow(0);
      }

   }

   public void focusLost(FocusEvent event) {
   }

   /**
    * Returns null for a node that was never registered or has been unregistered.
    */
   public TreeCellEditor getEditorFor(DefaultMutableTreeNode node) {
      return (TreeCellEditor)this.editorMap.get(node);
   }

   /**
    * Property names compared in propertyChange, filled once by the static block below when the
    * class loads.
    */
   private static final String[] strings;
   static {
      final String[] decoded = new String[4];
      String id = "";
      int idIdx = 0;
      int pos = -1;
      decode:
      while(true) {
         char[] chars = id.toCharArray();
         int len = chars.length;
         int ofs = 0;
         // every character is xor-ed with a five-value key; the first one is always processed
         do {
            int key;
            switch(ofs % 5) {
            case 0:
               key = 23;
               break;
            case 1:
               key = 41;
               break;
            case 2:
               key = 12;
               break;
            case 3:
               key = 91;
               break;
            default:
               key = 55;
               break;
            }
            chars[ofs] = (char)(chars[ofs] ^ key);
            ofs++;
         } while(ofs < len);

         String id2 = new String(chars).intern();
         // pos steps from -1 through 2, storing results at indices 0, 1, 2 and 3 in that order;
         // the case 2 branch publishes the array and leaves the loop.
         switch(pos) {
         case 0:
            decoded[idIdx] = id2;
            idIdx = 2;
            id = "";
            pos = 1;
            break;
         case 1:
            decoded[idIdx] = id2;
            idIdx = 3;
            id = "";
            pos = 2;
            break;
         case 2:
            decoded[idIdx] = id2;
            strings = decoded;
            break decode;
         default:
            decoded[idIdx] = id2;
            idIdx = 1;
            id = "";
            pos = 0;
            break;
         }
      }
   }
}
