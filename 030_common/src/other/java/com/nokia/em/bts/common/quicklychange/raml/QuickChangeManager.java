package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.ChildNode;
import com.nokia.em.bts.common.commissioning.scf.raml.MetadataNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfElement;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;
import com.nokia.em.poseidon.gui.raml.edit.PropertyView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

/**
 * Manager that scans, stores and controls the different states used in the QuickChange module
 *
 */
public class QuickChangeManager extends PropertyView
{
	// The set of items to be tracked by the quick change
	private Set<QuickChangeNode> nodes = new HashSet();
	
	private Set<QuickChangeNode> pendingAdds = new HashSet();
	private Set<QuickChangeNode> pendingRemovals = new HashSet();

	private static final String[] STRINGS = { decode(""), decode("") };


	/**
	 * @category constructor
	 */
	public QuickChangeManager()
	{
	}


	// Restores a masked string literal
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 36;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 11;
					break;
				default:
					mask = 110;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}


	/**
	 * Adds and tracks a given item in the current set
	 */
	public void addComponent(EditableItem item)
	{
		if (item instanceof ChildNode)
		{
			QuickChangeNode existing = findNode(item);
			if (existing != null)
			{
				existing.refresh();
			}
			else
			{
				QuickChangeNode node = new QuickChangeNode(item);
				node.refresh();
				nodes.add(node);
			}
			
			if (QuickChangePanel.zeroFlag == 0)
			{
				return;
			}
		}
		
		for (RamlMetadata2 metaData : (List<RamlMetadata2>) item.getMetadataList())
		{
			if (!metaData.isReadOnly() || QuickChangePanel.zeroFlag !=0)
			{
				QuickChangeNode existingNode = findNode(item);
				if (existingNode == null)
				{
					QuickChangeNode newNode = new QuickChangeNode(item);
					nodes.add(newNode);
					existingNode = newNode;
				}
	
				String oldValue = null;
				
				if (metaData.usesDisplayName())
				{
					oldValue = item.getDisplayName();
				}
				else
				{
					RamlAttribute attr = item.getAttribute(metaData.getName());
					oldValue = attr == null ? null : attr.getValue();
				}
	
				existingNode.update(metaData, oldValue);
				
				if (QuickChangePanel.zeroFlag != 0)
				{
					break;
				}
			}
		}
	}


	/**
	 * Add the label that is bound to the value change to the item
	 */
	public void addLabel(EditableItem item, RamlMetadata2 metaData, JLabel label)
	{
		QuickChangeNode existingNode = findNode(item);
		if (existingNode == null)
		{
			QuickChangeNode newNode = new QuickChangeNode(item);
			nodes.add(newNode);
			existingNode = newNode;
		}
		
		existingNode.setLabel(metaData, label);
	}


	/**
	 * Finds the corresponding node
	 */
	private QuickChangeNode findNode(EditableItem item)
	{
		QuickChangeNode foundNode = null;
		for (QuickChangeNode node : nodes)
		{
			if (node.getItem().equals(item))
			{
				foundNode = node;
				break;
			}
		}
		return foundNode;
	}


	/**
	 * Checks if any metaData for the item is changed
	 */
	public boolean isChanged(EditableItem item)
	{
		if (isSpecial(item))
		{
			return false;
		}
		
		QuickChangeNode node = findNode(item);
		return node == null ? false : node.hasChanges();
	}


	/**
	 * Will report and apply whether or not a value is accepted
	 */
	public boolean isValueAccepted(EditableItem item, RamlMetadata2 metaData, String newValue)
	{
		return acceptValue(item, metaData, newValue, false);
	}


	/**
	 * Accepts a value if and only if all criteria are fulfilled for validation
	 */
	public boolean acceptValue(EditableItem item, RamlMetadata2 metaData, String newValue, boolean validate)
	{
		if (isSpecial(item))
		{
			return false;
		}
		if (metaData.isReadOnly())
		{
			return false;
		}
		if (metaData.requiresValue() && "".equals(newValue))
		{
			return false;
		}

		QuickChangeNode node = findNode(item);

		return node == null ? false : node.applyValue(metaData, newValue, validate);
	}


	/**
	 * Checks whether a specific item is a metadata node or an SCF element
	 */
	public boolean isSpecial(EditableItem item)
	{
		return (item instanceof MetadataNode) || (item instanceof ScfElement);
	}


	/**
	 * Clears out all items and lists.
	 */
	public void clearAll()
	{
		nodes.clear();
		pendingAdds.clear();
		pendingRemovals.clear();
	}


	/**
	 * Updates the icon source for a given item and refreshes the assigned label
	 */
	public void updateIcon(EditableItem item, RamlMetadata2 metaData, String newValue)
	{
		QuickChangeNode node = findNode(item);
		
		if (node.getLabel(metaData) != null)
		{
			// If relevant kill any editable items that should be removed
			if (isSpecial(item))
			{
				removeRelated(item);
			}
			
			// Accepted values get the accepted icon, all others the rejected one
			node.getLabel(metaData).setIcon(
					acceptValue(item, metaData, newValue, true)
					? QuickChangePanel.iconAccepted
					: QuickChangePanel.iconRejected);
		}
	}


	/**
	 * Schedule an EditableItem for adding to the model change list
	 */
	public synchronized void scheduleAdd(EditableItem item)
	{		
		if (!matchAndRemove(item, pendingRemovals))
		{
			QuickChangeNode node = findNode(item);
			pendingAdds.add(node);
		}
	}


	/**
	 * Schedule removal of a EditableItem from the model change list.
	 */
	public synchronized void scheduleRemove(EditableItem item)
	{
		if (!matchAndRemove(item, pendingAdds))
		{
			pendingRemovals.add(findNode(item));
		}
		
		removeRelated(item);
	}


	/**
	 * Drops pending nodes that share the parent of a special item whose parent is unchanged
	 */
	private void removeRelated(EditableItem item)
	{
		// If relevant kill any editable items that should be removed
		if (isSpecial(item)  && !isChanged((EditableItem)item.getParent()))
		{
			Iterator<QuickChangeNode> it = pendingAdds.iterator();
			while (it.hasNext())
			{
				QuickChangeNode node = it.next();
				if ((node != null) && node.getItem().getParent() == item.getParent())
				{
					it.remove();
				}
				if (QuickChangePanel.zeroFlag != 0)
				{
					break;
				}
			}
			it = pendingRemovals.iterator();
			while (it.hasNext())
			{
				QuickChangeNode node = it.next();
				if ((node != null) && node.getItem().getParent() == item.getParent())
				{
					it.remove();
				}
				if (QuickChangePanel.zeroFlag != 0)
				{
					break;
				}
			}
		}
	}


	/**
	 * Removes the node matching the item from the given set and reports whether one was removed
	 */
	private boolean matchAndRemove(EditableItem item, Set<QuickChangeNode> set)
	{
		boolean removed = false;
		// RAML nodes are matched by comparing a property of both nodes
		if (item instanceof RamlNode)
		{
			String currentId = ((RamlNode)item).getFields().getProperty(STRINGS[1]);

			Iterator<QuickChangeNode> it = set.iterator();
			while (it.hasNext())
			{
				QuickChangeNode node = it.next();
				if ((node != null) || (QuickChangePanel.zeroFlag != 0))
				{
					EditableItem editableItem = node.getItem();
					if (editableItem instanceof RamlNode)
					{
						if (currentId.equals(((RamlNode)editableItem).getFields().getProperty(STRINGS[0])))
						{
							set.remove(node);
							removed = true;
						}
						// Only the first RAML node in the set is compared
						if (QuickChangePanel.zeroFlag == 0)
						{
							return removed;
						}
					}
					if (QuickChangePanel.zeroFlag != 0)
					{
						break;
					}
				}
			}
			if (QuickChangePanel.zeroFlag == 0)
			{
				return removed;
			}
		}

		// Child nodes and SCF elements are matched by their own node
		if ((item instanceof ChildNode) || (item instanceof ScfElement))
		{
			QuickChangeNode current = findNode(item);
			if (current != null && set.contains(current))
			{
				set.remove(current);
				removed = true;
			}			
		}
		
		return removed;
	}


	/**
	 * Method to get if anything is waiting for being processed in this manager.
	 */
	public boolean hasPending()
	{
		return (pendingAdds.size() > 0) || (pendingRemovals.size() > 0);
	}
}
