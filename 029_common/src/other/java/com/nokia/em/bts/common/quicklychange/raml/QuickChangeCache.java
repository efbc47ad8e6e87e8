/*
 * Tracks edits made in the quick-change dialog: each edit node gets one ItemNode entry holding its
 * bound values and labels, and two pending sets record nodes added or removed. The tree renderer
 * and the detail view create entries through registerNode and bindLabel. Listeners push values
 * through applyValue or updateIcon, and hasChanges and hasPending tell the dialog what is unsaved.
 * Fixed nodes, meaning SCF nodes and metadata editors, never report changes and never accept
 * values.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlMetadataEditor;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfNode;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.gui.raml.edit.AbstractEditCache;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

public class QuickChangeCache
  extends AbstractEditCache
{
  /**
   * Entries are found by findEntry's linear scan on node equality, so a lookup costs time in
   * proportion to the number of registered nodes.
   */
  private Set<ItemNode> entries = new HashSet();
  /**
   * Pending removals and additions cancel each other in markAdded and markRemoved, so a node added
   * and then removed is left in neither set.
   */
  private Set<ItemNode> pendingRemoved = new HashSet();
  private Set<ItemNode> pendingAdded = new HashSet();
  
  public QuickChangeCache() {}
  
  /**
   * For a RamlItem the entry is refreshed or created and the method normally returns before
   * reading metadata. Other nodes get an entry if they lack one, and then each metadata item binds
   * a value: the node name when the metadata uses it, otherwise the named property, or null when
   * that property is missing.
   */
  public void registerNode(EditNode node)
  {
    int guard = QuickChangeDialog.loopGuard;
    if (node instanceof RamlItem)
    {
      ItemNode entry = findEntry(node);
      if (entry != null)
      {
        entry.refresh();
      }
      if ((entry == null) || (guard != 0))
      {
        entry = new ItemNode(node);
        entry.refresh();
        this.entries.add(entry);
      }
      if (guard == 0) {
        return;
      }
    }
    for (Metadata met : (List<Metadata>)node.getMetadataList())
    {
      // Disabled metadata is skipped, so no value is bound for it.
      if ((met.isDisabled()) && (guard == 0)) {
        continue;
      }
      ItemNode entry = findEntry(node);
      if (entry == null)
      {
        entry = new ItemNode(node);
        this.entries.add(entry);
      }
      String value;
      if (met.usesNodeName())
      {
        value = node.getName();
      }
      else
      {
        Property prop = node.getPropertyByName(met.getName());
        value = prop == null ? null : prop.getValue();
      }
      entry.bindValue(met, value);
      if (guard != 0) {
        break;
      }
    }
  }
  
  /**
   * Creates the entry on demand, so a label can be bound before the node is registered; updateIcon
   * later sets icons on these labels.
   */
  public void bindLabel(EditNode node, Metadata met, JLabel label)
  {
    ItemNode entry = findEntry(node);
    if (entry == null)
    {
      entry = new ItemNode(node);
      this.entries.add(entry);
    }
    entry.setLabel(met, label);
  }
  
  private ItemNode findEntry(EditNode node)
  {
    ItemNode entry = null;
    for (ItemNode itemNode : this.entries)
    {
      if (itemNode.getNode().equals(node))
      {
        entry = itemNode;
        break;
      }
    }
    return entry;
  }
  
  /**
   * Returns false for fixed nodes and for nodes without an entry; otherwise the entry decides.
   */
  public boolean hasChanges(EditNode node)
  {
    if (isFixedNode(node))
    {
      return false;
    }
    ItemNode entry = findEntry(node);
    
    return entry == null ? false : entry.hasChanges();
  }
  
  /**
   * Runs the same acceptance checks as applyValue but passes false as the commit flag.
   */
  public boolean canApply(EditNode node, Metadata meta, String val)
  {
    return applyValue(node, meta, val, false);
  }
  
  public boolean applyValue(EditNode node, Metadata meta, String val, boolean commit)
  {
    // Rejects values for fixed nodes, for disabled metadata, and empty values for required
    // metadata. For example, clearing a required field returns false before any entry is
    // consulted.
    if ((!isFixedNode(node)) && (!meta.isDisabled()) && ((!meta.isRequired()) || (!"".equals(val))))
    {
      ItemNode entry = findEntry(node);
      return entry == null ? false : entry.applyValue(meta, val, commit);
    }
    return false;
  }
  
  public boolean isFixedNode(EditNode node)
  {
    return ((node instanceof RamlScfNode)) || ((node instanceof RamlMetadataEditor));
  }
  
  public void clear()
  {
    this.entries.clear();
    
    this.pendingAdded.clear();
    this.pendingRemoved.clear();
  }
  
  /**
   * The node must already have an entry. Nodes with no label bound for this metadata are left
   * untouched. Otherwise the value is committed, and the label shows the pending icon if the value
   * was accepted or the idle icon if not.
   */
  public void updateIcon(EditNode node, Metadata meta, String val)
  {
    ItemNode entry = findEntry(node);
    if (entry.getLabel(meta) != null)
    {
      if (isFixedNode(node))
      {
        // For fixed nodes, pending additions and removals under the same parent are dropped first,
        // once that parent has no changes.
        removeRelated(node);
      }
      
      entry.getLabel(meta).setIcon(applyValue(node, meta, val, true) ? QuickChangeDialog.ICON_PENDING : QuickChangeDialog.ICON_IDLE);
    }
  }
  
  /**
   * A matching pending removal is undone first; only when none matched is the node's entry
   * recorded as added.
   */
  public synchronized void markAdded(EditNode node)
  {
    if (!removeMatching(node, this.pendingRemoved))
    {
      ItemNode entry = findEntry(node);
      
      this.pendingAdded.add(entry);
    }
  }
  
  /**
   * Mirrors markAdded, and then clears the related pending entries of fixed nodes.
   */
  public synchronized void markRemoved(EditNode node)
  {
    if (!removeMatching(node, this.pendingAdded)) {
      this.pendingRemoved.add(findEntry(node));
    }
    removeRelated(node);
  }
  
  // Drops pending entries that share the parent of a fixed node once that parent has no changes.
  private void removeRelated(EditNode node)
  {
    int guard = QuickChangeDialog.loopGuard;
    if ((isFixedNode(node)) && (!hasChanges((EditNode)node.getParent())))
    {
      Iterator<ItemNode> i = this.pendingAdded.iterator();
      while (i.hasNext())
      {
        ItemNode entry = (ItemNode)i.next();
        if ((entry != null) && 
          (entry.getNode().getParent() == node.getParent())) {
          i.remove();
        }
        if (guard != 0) {
          break;
        }
      }
      
      i = this.pendingRemoved.iterator();
      while (i.hasNext())
      {
        ItemNode entry = (ItemNode)i.next();
        if ((entry != null) && 
          (entry.getNode().getParent() == node.getParent())) {
          i.remove();
        }
        if (guard != 0) {
          break;
        }
      }
    }
  }
  
  /**
   * For a RamlNode, pending entries are scanned for a RamlNode whose element attribute matches
   * this node's attribute. RamlItem and metadata-editor nodes instead match their own registered
   * entry. Returns true when a match was removed from the set.
   */
  private boolean removeMatching(EditNode node, Set<ItemNode> items)
  {
    boolean rv = false;
    int guard = QuickChangeDialog.loopGuard;
    if ((node instanceof RamlNode))
    {
      String attr = ((RamlNode)node).getRamlNode().getAttribute(strings[1]);
      Iterator<ItemNode> i = items.iterator();
      while (true)
      {
        if (i.hasNext())
        {
          ItemNode entry = (ItemNode)i.next();
          if ((entry == null) && (guard == 0)) {
            continue;
          }
          EditNode other = entry.getNode();
          if ((other instanceof RamlNode))
          {
            if (attr.equals(((RamlNode)other).getRamlNode().getAttribute(strings[0])))
            {
              items.remove(entry);
              rv = true;
            }
          }
          else if (guard == 0)
          {
            continue;
          }
        }
        if (guard != 0) {
          break;
        }
        return rv;
      }
    }
    if (((node instanceof RamlItem)) || ((node instanceof RamlMetadataEditor)))
    {
      ItemNode entry = findEntry(node);
      if ((entry != null) && (items.contains(entry)))
      {
        items.remove(entry);
        rv = true;
      }
    }
    return rv;
  }
  
  /**
   * True while any addition or removal is pending; clear empties both sets.
   */
  public boolean hasPending()
  {
    return (this.pendingAdded.size() > 0) || (this.pendingRemoved.size() > 0);
  }
  
  // XOR-decodes a stored constant with a five-step key.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 81;
        break;
      case 1:
        key = 107;
        break;
      case 2:
        key = 56;
        break;
      case 3:
        key = 98;
        break;
      default:
        key = 10;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Attribute names read in removeMatching, decoded once when the class loads.
   */
  private static final String[] strings = {
    decode(""), decode("")
  };
}
