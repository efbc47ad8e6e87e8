/*
 * Keeps one quick-change entry per edit-tree node, holding its parameter values and status labels.
 * It also keeps two sets of pending structural additions and removals. populate and bindLabel
 * create or fill entries, and applyValue and setValue let the entry compare a new value against
 * what it holds. isChanged and hasPending report state back to the panel and tree renderer.
 * ParameterGroup and RamlLeafNode nodes are excluded from value tracking. markAdded and
 * markRemoved cancel each other out through removeMatching. Entries are found by a linear scan
 * that matches on node equality.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.InstanceContainer;
import com.nokia.em.bts.common.commissioning.scf.raml.ParameterGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlLeafNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.gui.raml.edit.EditManager;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

public class QuickChangeManager extends EditManager {
   /**
    * The set is not keyed by node. Only the findEntry check before every add keeps each node to a
    * single entry.
    */
   private Set<QuickChangeEntry> entries = new HashSet<>();
   /**
    * Both pending sets may hold null, because markAdded and markRemoved store whatever findEntry
    * returns. The loops below skip null elements.
    */
   private Set<QuickChangeEntry> addedEntries = new HashSet<>();
   private Set<QuickChangeEntry> removedEntries = new HashSet<>();
   private static final String[] strings;

   public void populate(EditNode node) {
      boolean legacyMode = QuickChangePanel.legacyMode;
      // An InstanceContainer gets its existing entry reset, or a fresh reset entry created.
      // Outside legacy mode it returns before any parameter values are read.
      if(node instanceof InstanceContainer) {
         QuickChangeEntry existing = this.findEntry(node);
         initialize: {
            if(existing != null) {
               existing.reset();
               if(!legacyMode) {
                  break initialize;
               }
            }

            QuickChangeEntry created = new QuickChangeEntry<>(node);
            created.reset();
            this.entries.add(created);
         }

         if(!legacyMode) {
            return;
         }
      }

      for(ParameterMetadata parameter : (List<ParameterMetadata>)(List)node.getParameters()) {
         // Read-only parameters are not tracked outside legacy mode.
         if(parameter.isReadOnly() && !legacyMode) {
            continue;
         }

         QuickChangeEntry entry = this.findEntry(node);
         if(entry == null) {
            entry = new QuickChangeEntry<>(node);
            this.entries.add(entry);
         }

         String value;
         // The name parameter takes the node's name. Any other parameter takes its attribute's
         // value, or null when the node lacks that attribute.
         if(parameter.isNameParameter()) {
            value = node.getName();
         } else {
            RamlAttribute attribute = node.getAttribute(parameter.getName());
            value = attribute == null ? null : attribute.getValue();
         }

         entry.putValue(parameter, value);
         // Legacy mode records only the first parameter it reaches.
         if(legacyMode) {
            break;
         }
      }
   }

   /**
    * Creates the entry when none exists, so a label can be bound before populate has seen the
    * node.
    */
   public void bindLabel(EditNode node, ParameterMetadata parameter, JLabel label) {
      QuickChangeEntry entry = this.findEntry(node);
      if(entry == null) {
         entry = new QuickChangeEntry<>(node);
         this.entries.add(entry);
      }

      entry.putLabel(parameter, label);
   }

   private QuickChangeEntry findEntry(EditNode node) {
      QuickChangeEntry found = null;
      for(QuickChangeEntry entry : this.entries) {
         // Matches on equals and returns the first hit; null when nothing matches.
         if(((Object)entry.getNode()).equals(node)) {
            found = entry;
            break;
         }
      }

      return found;
   }

   /**
    * Excluded nodes never report changes, whatever their entry holds.
    */
   public boolean isChanged(EditNode node) {
      if(this.isExcluded(node)) {
         return false;
      }

      QuickChangeEntry entry = this.findEntry(node);
      return entry == null ? false : entry.isChanged();
   }

   /**
    * Plain sets pass changed as false to the entry's comparison.
    */
   public boolean setValue(EditNode node, ParameterMetadata parameter, String value) {
      return this.applyValue(node, parameter, value, false);
   }

   public boolean applyValue(EditNode node, ParameterMetadata parameter, String value, boolean changed) {
      // Returns false without touching any entry if the node is excluded, the parameter is
      // read-only, or a mandatory parameter gets an empty value. For example, a mandatory
      // parameter set to nothing yields false.
      if(!this.isExcluded(node) && !parameter.isReadOnly() && (!parameter.isMandatory() || !"".equals(value))) {
         QuickChangeEntry entry = this.findEntry(node);
         return entry == null ? false : entry.compareValue(parameter, value, changed);
      }

      return false;
   }

   public boolean isExcluded(EditNode node) {
      return node instanceof ParameterGroup || node instanceof RamlLeafNode;
   }

   public void clear() {
      this.entries.clear();
      this.addedEntries.clear();
      this.removedEntries.clear();
   }

   /**
    * The found entry is used directly, so populate or bindLabel must already have created it for
    * this node.
    */
   public void updateIcon(EditNode node, ParameterMetadata parameter, String value) {
      QuickChangeEntry entry = this.findEntry(node);
      if(entry.getLabel(parameter) != null) {
         if(this.isExcluded(node)) {
            this.clearPending(node);
         }

         // The icon reflects applyValue run with changed set to true: the changed icon on true,
         // the unchanged icon on false.
         entry.getLabel(parameter).setIcon(this.applyValue(node, parameter, value, true) ? QuickChangePanel.changedIcon : QuickChangePanel.unchangedIcon);
      }
   }

   /**
    * A matching pending removal is dropped instead of recording an addition, so adding back a
    * removed node leaves nothing pending.
    */
   public synchronized void markAdded(EditNode node) {
      if(!this.removeMatching(node, this.removedEntries)) {
         QuickChangeEntry entry = this.findEntry(node);
         this.addedEntries.add(entry);
      }
   }

   /**
    * Works the same way in reverse, then clears pending sibling entries through clearPending.
    */
   public synchronized void markRemoved(EditNode node) {
      if(!this.removeMatching(node, this.addedEntries)) {
         this.removedEntries.add(this.findEntry(node));
      }

      this.clearPending(node);
   }

   /**
    * Acts only for excluded nodes whose parent reports no change. It then drops pending entries
    * whose node has the very same parent object, compared by reference. In legacy mode each loop
    * looks at only the first element.
    */
   private void clearPending(EditNode node) {
      boolean legacyMode = QuickChangePanel.legacyMode;
      if(this.isExcluded(node) && !this.isChanged((EditNode)node.getParent())) {
         Iterator iterator = this.addedEntries.iterator();
         while(iterator.hasNext()) {
            QuickChangeEntry entry = (QuickChangeEntry)iterator.next();
            if(entry != null && entry.getNode().getParent() == node.getParent()) {
               iterator.remove();
            }

            if(legacyMode) {
               break;
            }
         }

         Iterator removedIterator = this.removedEntries.iterator();
         do {
            if(!removedIterator.hasNext()) {
               return;
            }

            QuickChangeEntry entry = (QuickChangeEntry)removedIterator.next();
            if(entry != null && entry.getNode().getParent() == node.getParent()) {
               removedIterator.remove();
            }
         } while(!legacyMode);
      }
   }

   /**
    * For a RamlNode, one node property is compared with a property of each entry's RamlNode, and
    * matching entries are removed. Outside legacy mode the scan runs through the whole set and
    * returns. Containers and leaf nodes are matched by their own entry instead. The result tells
    * the caller whether anything was cancelled.
    */
   private boolean removeMatching(EditNode node, Set<QuickChangeEntry> set) {
      boolean legacyMode = QuickChangePanel.legacyMode;
      boolean removed = false;
      if(node instanceof RamlNode) {
         String value = ((RamlNode)node).getNode().getProperty(strings[1]);
         Iterator iterator = set.iterator();
         while(true) {
            check: {
               if(iterator.hasNext()) {
                  QuickChangeEntry entry = (QuickChangeEntry)iterator.next();
                  if(entry == null && !legacyMode) {
                     continue;
                  }

                  EditNode other = entry.getNode();
                  if(other instanceof RamlNode) {
                     if(!value.equals(((RamlNode)other).getNode().getProperty(strings[0]))) {
                        break check;
                     }

                     set.remove(entry);
                     removed = true;
                     if(!legacyMode) {
                        break check;
                     }
                  }

                  if(!legacyMode) {
                     continue;
                  }
               }
            }

            if(legacyMode) {
               break;
            }

            return removed;
         }
      }

      // Removes the node's own entry only when it is already in the given set.
      if(node instanceof InstanceContainer || node instanceof RamlLeafNode) {
         QuickChangeEntry entry = this.findEntry(node);
         if(entry != null && set.contains(entry)) {
            set.remove(entry);
            removed = true;
         }
      }

      return removed;
   }

   /**
    * True while any addition or removal is still pending, including null placeholders.
    */
   public boolean hasPending() {
      return this.addedEntries.size() > 0 || this.removedEntries.size() > 0;
   }

   // String constants are stored masked; each char is XOR-ed with a repeating five-value key.
   private static String decode(String masked) {
      char[] chars = masked.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int mask;
         switch(index % 5) {
         case 0:
            mask = 73;
            break;
         case 1:
            mask = 111;
            break;
         case 2:
            mask = 65;
            break;
         case 3:
            mask = 103;
            break;
         default:
            mask = 67;
            break;
         }

         chars[index] = (char)(chars[index] ^ mask);
      }

      return new String(chars).intern();
   }

   static {
      // Two node-property keys, used in removeMatching.
      strings = new String[] {decode(""), decode("")};
   }
}
