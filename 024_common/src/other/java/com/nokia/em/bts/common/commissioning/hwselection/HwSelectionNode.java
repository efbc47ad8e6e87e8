/*
 * Mirrors a ConfigurationSet as a two-level tree. The public constructor makes a root with one
 * child per AssetConfiguration element and registers, through CoreContext.wrap, the root on the
 * set and each child on its element. Configuration events then drive the HwNodeListener: inserts
 * add children, and selection changes on an element report selected, deselected or refreshed.
 * dispose undoes the registrations and drops references, and detach removes one child.
 * ModuleSelectionPanel.loopGuard is read on each call and changes how far the loops run and which
 * callbacks fire.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationListener;
import com.nokia.em.bts.coreasset.configuration.ConfigurationObject;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.Dialogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HwSelectionNode implements ConfigurationListener {
   /**
    * The last selection state seen for this node's element; onChange compares against it to tell a
    * toggle from a plain refresh.
    */
   private boolean selected = true;
   private AssetConfiguration node;
   private List<HwSelectionNode> children;
   private HwSelectionNode parent;
   private ConfigurationSet config;
   private HwNodeListener listener;

   public HwSelectionNode(HwNodeListener l, ConfigurationSet c) {
      this.config = c;
      this.listener = l;
      this.node = null;
      this.parent = null;
      this.children = new ArrayList<>();
      this.buildChildren();
   }

   /**
    * Copies the element's current selection so the first onChange compares against it; a child's
    * own children list is never filled.
    */
   private HwSelectionNode(HwSelectionNode parent, HwNodeListener l, AssetConfiguration node, ConfigurationSet c) {
      this.listener = l;
      this.parent = parent;
      this.node = node;
      this.selected = node.isSelected();
      this.config = c;
      this.children = new ArrayList<>();
   }

   /**
    * Returns at once if already disposed, because children is set to null at the end. After the
    * listeners are removed, config is null, so later inserts are ignored. With loopGuard set, each
    * loop removes only the first child's listener.
    */
   public void dispose() {
      boolean guard = ModuleSelectionPanel.loopGuard;
      if (this.children == null) {
         return;
      }

      if (this.config != null) {
         this.config.removeListener(CoreContext.wrap(this));
         Iterator configIterator = this.children.iterator();

         while(configIterator.hasNext()) {
            HwSelectionNode child = (HwSelectionNode)configIterator.next();
            this.config.removeListener(CoreContext.wrap(child));
            if (guard) {
               break;
            }
         }
      }

      if (this.node != null) {
         this.node.removeListener(CoreContext.wrap(this));
         Iterator nodeIterator = this.children.iterator();

         while(nodeIterator.hasNext()) {
            HwSelectionNode child = (HwSelectionNode)nodeIterator.next();
            this.node.removeListener(CoreContext.wrap(child));
            if (guard) {
               break;
            }
         }
      }

      this.children.clear();
      this.config = null;
      this.listener = null;
      this.children = null;
      this.node = null;
   }

   /**
    * Children register on their elements before the root registers on the set, so set events only
    * reach the root once all children exist. With loopGuard set, only the first element gets a
    * child.
    */
   private void buildChildren() {
      boolean guard = ModuleSelectionPanel.loopGuard;
      Iterator elements = this.config.getElements().iterator();

      while(elements.hasNext()) {
         AssetConfiguration child = (AssetConfiguration)elements.next();
         HwSelectionNode n = new HwSelectionNode(this, this.listener, child, this.config);
         child.addListener(CoreContext.wrap(n));
         this.children.add(n);
         if (guard) {
            break;
         }
      }

      this.config.addListener(CoreContext.wrap(this));
   }

   /**
    * Only type 10 is handled, and only while config is set. The new child is appended at the end
    * whatever the index, then reported to the listener as selected.
    */
   public void onInsert(int index, int type) {
      if (type == 10 && this.config != null) {
         AssetConfiguration n = this.config.getElement(index);
         HwSelectionNode sel = new HwSelectionNode(this, this.listener, n, this.config);
         this.children.add(sel);
         n.addListener(CoreContext.wrap(sel));
         this.listener.onSelected(n);
      }
   }

   public void onIndexChanged(int index, int type) {
   }

   public void removeChild(HwSelectionNode n) {
      if (this.children != null) {
         this.children.remove(n);
      }

   }

   /**
    * Unregisters from the element, leaves the parent's children list and reports the element
    * deselected. The listener must still be set, so this has to run before dispose clears it.
    */
   public void detach() {
      if (this.node != null) {
         this.node.removeListener(CoreContext.wrap(this));
      }

      if (this.parent != null) {
         this.parent.removeChild(this);
      }

      if (this.node != null) {
         this.listener.onDeselected(this.node);
      }

   }

   public void onDetached() {
   }

   /**
    * Command 117 triggers Dialogs.refresh; every other command is ignored.
    */
   public void onCommand(int c) {
      if (c == 117) {
         Dialogs.refresh();
      }
   }

   /**
    * Events of type 4 are ignored. On a deselection the listener hears onDeselected. Without
    * loopGuard the method stops there; with loopGuard it goes on to onSelected and onRefreshed. A
    * new selection gives onSelected, plus onRefreshed only under loopGuard. An unchanged state
    * gives only onRefreshed. selected is then read back from node, not from the event object.
    */
   public void onChange(ConfigurationObject n) {
      boolean guard = ModuleSelectionPanel.loopGuard;
      if (n.getType() == 4) {
         return;
      }

      AssetConfiguration cfg = (AssetConfiguration)n;
      if (cfg.isSelected() != this.selected) {
         if (!cfg.isSelected()) {
            this.listener.onDeselected(this.node);
            if (!guard) {
               this.selected = this.node.isSelected();
               return;
            }
         }

         this.listener.onSelected(this.node);
         if (guard) {
            this.listener.onRefreshed(this.node);
         }
      } else {
         this.listener.onRefreshed(this.node);
      }

      this.selected = this.node.isSelected();
   }
}
