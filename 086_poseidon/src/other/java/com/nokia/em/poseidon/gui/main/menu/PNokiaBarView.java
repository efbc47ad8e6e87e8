package com.nokia.em.poseidon.gui.main.menu;

import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.hmvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.navigation.PMenuItemDescription;
import com.nokia.em.poseidon.frameworks.navigation.PMenuItemDescription.ItemTypes;
import com.nokia.em.poseidon.frameworks.navigation.PMenuItemDescription.Location;
import com.nokia.em.poseidon.frameworks.navigation.PMenuItemSelectionEvent;
import com.nokia.em.poseidon.frameworks.navigation.PViewItemDescription;
import com.nokia.em.poseidon.gui.main.PViewItemSelectionEvent;
import com.nokia.em.poseidon.services.menu.PMenuItemLocation;
import com.nokia.em.poseidon.services.menu.PToolbarButtonPosition;
import com.nokia.em.poseidon.widgets.uicl.PMenuBar;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A class implementing the visual components of the application menu and tool 
 * bar.  
 */
public class PNokiaBarView extends JPanelViewBase implements ActionListener
{

	/** Localizer and event keys, stored encoded. */
	private final static String[] keys = (new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode("") });
	/** The menu bar. */
	private PMenuBar menuBar;
	/** All radio button groups. */
	private Hashtable radioGroups;
	/** Tool bar buttons. */
	private Hashtable toolbarButtons;
	/** Tool bar groups. */
	private Hashtable toolbarGroups;
	/** Menu items. */
	private Hashtable menuItems;
	/** Menu item ids. */
	private Hashtable itemIds;
	/**
	 * Decodes an encoded key string.
	 * 
	 * @param encoded The encoded string.
	 * @return The decoded, interned string.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; ++n)
		{
			int mask;
			switch (n % 5)
			{
				case 0:
					mask = 65;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 100;
					break;
				default:
					mask = 91;
					break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
	/**
	 * Constructor.
	 * 
	 * @param controller The controller for this view.
	 */
	public PNokiaBarView(PMenuController controller)
	{
		super(controller);
		initialize();
	}
	/**
	 * Adds an item in a specified location.
	 * 
	 * @param item The menu item to add.
	 * @param location The location to where the item is added.
	 */
	public void addItemAt(
		PMenuItemDescription item,
		PMenuItemLocation location)
	{
		
		String parentId = location.getParentId();
		int position = location.getPosition();
		Hashtable toolbarIndices = location.getToolbarIndices();
		Component comp = null;
		if (parentId == null)
		{
			
			// The new menu should be added.
			if (!item.getLocation().name().equals(Location.MENU.name()))
			{
				return;
			}
			JMenu menu = new JMenu();
			menu.setName(item.getName());
			menu.setText(item.getName());
			menu.setMnemonic(item.getMnemonic());
			menu.addActionListener(this);
			menu.setIcon(item.getNormalIcon(1));
			menu.setEnabled(item.getItemEnabled());
			String menuText = item.getMenuText();
			if (menuText != null)
			{
				menu.setText(item.getMenuText());
			}
			menuItems.put(item.getId(), menu);
			itemIds.put(menu, item.getId());
			PMenuItemDescription[] items = item.getChildren();
			if (items != null)
			{
				addItems(items, menu, -1, toolbarIndices);
			}
			if (item.getResourceBundle() != null)
			{
				Localizer localizer = LocalizerRegistry.lookup(keys[0]);
				localizer.setResourceBundle(item.getResourceBundle());
				localizer.localizeObjectHierarchy(new SwingHierarchyIterator(menu));
			}
			menuBar.add(menu, position + 3);
		}
		else
		{
			comp = (Component) menuItems.get(parentId);
			if (comp == null)
			{
				return;
			}
		}
		if (comp instanceof JMenu)
		{
			addItems(new PMenuItemDescription[] { item }, (JMenu) comp, position, toolbarIndices);
		}
	}
	/**
	 * Set the item id's enabled state.
	 * 
	 * @param itemId The item id.
	 * @param disabled The enabled flag.
	 */
	public void setItemEnabled(String itemId, boolean disabled)
	{
		Component button = (Component)menuItems.get(itemId);
		if (button == null)
		{
			return;
		}
		button.setEnabled(disabled);
		setButtonEnabled(itemId, disabled);
		if (button instanceof JMenu)
		{
			setMenuEnabled((JMenu)button, disabled);
		}
	}
	/**
	 * Set the items' enabled state.
	 * 
	 * @param itemIds The item ids.
	 * @param disabled The enabled flag.
	 */
	public void setItemsEnabled(String[] itemIds, boolean disabled)
	{
		for (int i = 0; i < itemIds.length; ++i)
		{
			setItemEnabled(itemIds[i], disabled);
		}
	}
	/**
	 * Removes a menu item with the specified id.
	 * 
	 * @param itemId The id of the item to remove.
	 */
	public void removeItem(String itemId)
	{
		int menuCount = menuBar.getMenuCount();
		for (int i = 0; i < menuCount; ++i)
		{
			JMenu menu = menuBar.getMenu(i);
			if (((String) itemIds.get(menu)).equals(itemId))
			{
				// found item, remove from all collections
				removeAllItems(menu);
				menuBar.remove(menu);
				removeToolbarButton(itemId);
				menuItems.remove(itemId);
				itemIds.remove(menu);
				return;
			}
			if (removeFromMenu(menu, itemId))
			{
				return;
			}
		}
	}
	/**
	 * Set the tooltip text for a menu item.
	 * 
	 * @param itemId The item id to change the tool tip text.
	 * @param toolTipText The tool tip text.
	 */
	public void setItemToolTipText(String itemId, String toolTipText)
	{
		Object comp = menuItems.get(itemId);
		if (comp instanceof JMenuItem)
		{
			((JMenuItem) comp).setToolTipText(toolTipText);
		}
		comp = toolbarButtons.get(itemId);
		if (comp == null)
		{
			return;
		}
		comp = toolbarButtons.get(itemId);
		((AbstractButton) comp).setToolTipText(toolTipText);
	}
	/**
	 * Set the selection state of an item.
	 * 
	 * @param itemId The item id to change the selection state.
	 * @param selected The selection state.
	 */
	public void setItemSelectionState(String itemId, boolean selected)
	{
		Object item = menuItems.get(itemId);
		if (!(item instanceof AbstractButton))
		{
			return;
		}
		((AbstractButton) item).setSelected(selected);
	}
	/**
	 * Set the icon for the application banner.
	 * 
	 * @param icon The icon to set.
	 */
	public void setApplicationIcon(Icon icon)
	{
		menuBar.setApplicationIcon(icon);
	}
	/**
	 * Set the icon for the logo.
	 * 
	 * @param icon The icon to set.
	 */
	public void setLogoIcon(Icon icon)
	{
		menuBar.setLogoIcon(icon);
	}
	/**
	 * Get the menu bar.
	 * 
	 * @return The menu bar.
	 */
	public PMenuBar getMenuBar()
	{
		return menuBar;
	}
	public void add(View view, Object constraint)
	{
		
	}

	/**
	 * Implements the ActionListener interface.
	 * 
	 * @param event The action event received from view components.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		String itemId = null;
		if (source instanceof JMenu)
		{
			itemId = (String) itemIds.get(source);
		}
		else if (source instanceof JMenuItem)
		{
			itemId = (String) itemIds.get(source);
		}
		else if (source instanceof AbstractButton)
		{
			Enumeration e = toolbarButtons.keys();
			while (e.hasMoreElements())
			{
				String key = (String) e.nextElement();
				if (((AbstractButton) toolbarButtons.get(key)).equals(source))
				{
					itemId = key;
					break;
				}
			}
		}
		else
		{
			return;
		}
		PMenuController controller = (PMenuController) getController();
		PMenuItemDescription itemDescription = controller.getMenuModel().getMenuItem(itemId);
		if (source instanceof JRadioButtonMenuItem)
		{
			// reset other buttons in same group
			Enumeration e = radioGroups.keys();
			while (e.hasMoreElements())
			{
				String groupName = (String) e.nextElement();
				ButtonGroup group = (ButtonGroup) radioGroups.get(groupName);
				if (group != null)
				{
					boolean isInGroup = false;
					Enumeration be = group.getElements();
					while (be.hasMoreElements())
					{
						if (((JRadioButtonMenuItem) be.nextElement())
								.equals((JRadioButtonMenuItem) source))
						{
							isInGroup = true;
							break;
						}
					}
					if (isInGroup)
					{
						be = group.getElements();
						while (be.hasMoreElements())
						{
							String id = (String) itemIds.get(be.nextElement());
							PMenuItemDescription item = controller.getMenuModel().getMenuItem(id);
							if (item.getType() == 1)
							{
								if (!item.getId().equals(itemId))
								{
									item.getAction().putValue(keys[2], false);
								}
							}
						}
						// set this item's selection state
						itemDescription.getAction().putValue(keys[2], true);
						break;
					}
				}
			}
		}
		else if (source instanceof JToggleButton)
		{
			JCheckBoxMenuItem mi =
					(JCheckBoxMenuItem) menuItems.get(itemId);
			mi.setSelected(((JToggleButton) source).isSelected());
		}
		else if (source instanceof JCheckBoxMenuItem)
		{
			JToggleButton tb = (JToggleButton) toolbarButtons.get(itemId);
			if (tb != null)
			{
				tb.setSelected(((JCheckBoxMenuItem) source).isSelected());
			}
		}
		PViewItemDescription viewItem = controller.getMenuModel().getViewItem(itemId);
		if (viewItem != null)
		{
			fireGuiEvent(new PViewItemSelectionEvent(this, keys[1], viewItem));
		}
		else
		{
			fireGuiEvent(new PMenuItemSelectionEvent(this, keys[3], itemDescription));
		}
	}
	/**
	 * Initialize.
	 */
	private void initialize()
	{
		menuBar = new PMenuBar();
		radioGroups = new Hashtable();
		toolbarButtons = new Hashtable();
		toolbarGroups = new Hashtable();
		menuItems = new Hashtable();
		itemIds = new Hashtable();
	}
	/**
	 * Adds items.
	 * 
	 * @param items The items to add.
	 * @param parent The parent menu.
	 * @param position The position where the item is added (-1 add at the end).
	 * @param toolbarIndices The indices for items in the tool bar.
	 */
	private void addItems(
		PMenuItemDescription[] items,
		JMenu parent,
		int position,
		Hashtable toolbarIndices)
	{
		for (int j = 0; j < items.length; ++j)
		{
			
			// check if items in popup menu (submenu)
			PMenuItemDescription[] children = items[j].getChildren();
			if (children != null)
			{
				JMenu menu = new JMenu();
				configureItem(menu, items[j]);
				insertItem(parent, menu, position, items[j].getGroup());
				if (items[j].getResourceBundle() != null)
				{
					Localizer localizer = LocalizerRegistry.lookup(keys[0]);
					localizer.setResourceBundle(items[j].getResourceBundle());
					localizer.localizeObjectHierarchy(new SwingHierarchyIterator(menu));
				}
				addItems(items[j].getChildren(), menu, -1, toolbarIndices);
			}
			else if (items[j].getItemType().name().equals(
				ItemTypes.MENU.name()))
			{
				JMenu menu = new JMenu();
				configureItem(menu, items[j]);
				insertItem(parent, menu, position, items[j].getGroup());
				if (items[j].getResourceBundle() != null)
				{
					Localizer localizer = LocalizerRegistry.lookup(keys[0]);
					localizer.setResourceBundle(items[j].getResourceBundle());
					localizer.localizeObjectHierarchy(new SwingHierarchyIterator(menu));
				}
			}
			else if (items[j].getItemType().name().equals(
				ItemTypes.ITEM.name()))
			{
				JMenuItem mi = new JMenuItem();
				configureItem(mi, items[j]);
				insertItem(parent, mi, position, items[j].getGroup());
				if (items[j].getLocation().name().equals(Location.BOTH.name()))
				{
					addToolbarButton(items[j], toolbarIndices);
				}
				if (items[j].getResourceBundle() != null)
				{
					Localizer localizer = LocalizerRegistry.lookup(keys[0]);
					localizer.setResourceBundle(items[j].getResourceBundle());
					localizer.localizeObjectHierarchy(new SwingHierarchyIterator(mi));
				}
			}
			else if (items[j].getItemType().name().equals(
				ItemTypes.CHECKBOXMENUITEM.name()))
			{
				JCheckBoxMenuItem mi = new JCheckBoxMenuItem();
				configureItem(mi, items[j]);
				mi.setSelected(items[j].getSelectionState());
				insertItem(parent, mi, position, items[j].getGroup());
				if (items[j].getLocation().name().equals(Location.BOTH.name()))
				{
					addToolbarButton(items[j], toolbarIndices);
				}
				if (items[j].getResourceBundle() != null)
				{
					Localizer localizer = LocalizerRegistry.lookup(keys[0]);
					localizer.setResourceBundle(items[j].getResourceBundle());
					localizer.localizeObjectHierarchy(new SwingHierarchyIterator(mi));
				}
			}
			else if (items[j].getItemType().name().equals(
				ItemTypes.RADIOBUTTON.name()))
			{
				JRadioButtonMenuItem mi = new JRadioButtonMenuItem();
				configureItem(mi, items[j]);
				insertItem(parent, mi, position, items[j].getGroup());
				ButtonGroup group =
						(ButtonGroup) radioGroups.get(items[j].getRadioButtonGroup());
				if (group == null)
				{
					group = new ButtonGroup();
					group.add(mi);
					radioGroups.put(items[j].getRadioButtonGroup(), group);
				}
				else
				{
					group.add(mi);
				}
				mi.setSelected(items[j].getSelectionState());
				if (items[j].getResourceBundle() != null)
				{
					Localizer localizer = LocalizerRegistry.lookup(keys[0]);
					localizer.setResourceBundle(items[j].getResourceBundle());
					localizer.localizeObjectHierarchy(new SwingHierarchyIterator(mi));
				}
			}
		}
	}
	/**
	 * Configure menu item.
	 * 
	 * @param mi The menu item to configure.
	 * @param item The item.
	 */
	private void configureItem(
		JMenuItem mi,
		PMenuItemDescription item)
	{
		mi
			.setText(item.getName() != null ? item.getName() : item.getId());
		mi.setMnemonic(item.getMnemonic());
		mi.setName(item.getName());
		mi.addActionListener(this);
		mi.setIcon(item.getNormalIcon(1));
		mi.setDisabledIcon(
			item.getDisabledIcon(1));
		mi.setRolloverIcon(
			item.getRolloverIcon(1));
		mi.setPressedIcon(
			item.getPressedIcon(1));
		String menuText = item.getMenuText();
		if (menuText != null)
		{
			mi.setText(item.getMenuText());
		}
		if (item.getAction() != null)
		{
			mi.setEnabled(item.getAction().isEnabled());
		}
		else
		{
			mi.setEnabled(item.getItemEnabled());
		}
		if (!(mi instanceof JMenu))
		{
			mi.setAccelerator(item.getKeyAccelerator());
			mi.setToolTipText(item.getTooltip());
		}
		menuItems.put(item.getId(), mi);
		itemIds.put(mi, item.getId());
	}
	/**
	 * Inserts an item at the specified position.
	 * 
	 * @param menu The menu to insert the item into.
	 * @param item The item to insert.
	 * @param position The position where to insert the item (-1 insert at end).
	 * @param group The group name for the menu item.
	 */
	private void insertItem(
		JMenu menu,
		JMenuItem item,
		int position,
		String group)
	{
		if (position == -1)
		{
			int index = findGroupIndex(menu, group);
			if (index != -1)
			{
				menu.add(item, index);
			}
			else
			{
				menu.addSeparator();
				menu.add(item);
			}
			return;
		}
		position = resolveInsertIndex(menu, position);
		if (position == 0)
		{
			menu.add(item, 0);
			if (menu.getMenuComponentCount() == 1)
			{
				return;
			}
			String itemId = (String) itemIds.get(menu.getMenuComponent(1));
			PMenuItemDescription itemDescription =
					((PMenuController) getController()).getMenuModel().getMenuItem(itemId);
			if (itemDescription.getGroup() != null
				&& !itemDescription.getGroup().equals(group))
			{
				menu.insertSeparator(1);
			}
			return;
		}
		// insertion after an existing item
		String itemId = (String) itemIds.get(menu.getMenuComponent(position - 1));
		PMenuItemDescription itemDescription =
				((PMenuController) getController()).getMenuModel().getMenuItem(itemId);
		if (itemDescription.getGroup() != null
			&& itemDescription.getGroup().equals(group))
		{
			menu.add(item, position);
			return;
		}
		menu.insertSeparator(position);
		menu.add(item, position + 1);
	}
	/**
	 * Find group index.
	 * 
	 * @param menu The menu that has the menu items.
	 * @param groupName The group which index is searched.
	 * @return The index for the given group.
	 */
	private int findGroupIndex(JMenu menu, String groupName)
	{
		int componentCount = menu.getMenuComponentCount();
		if (componentCount == 0)
		{
			return 0;
		}
		PMenuController controller = (PMenuController) getController();
		int index = -1;
		for (int j = 0; j < componentCount; ++j)
		{
			if (menu.getMenuComponent(j) instanceof JPopupMenu.Separator)
			{
				continue;
			}
			String itemId = (String) itemIds.get(menu.getMenuComponent(j));
			PMenuItemDescription itemDescription =
					controller.getMenuModel().getMenuItem(itemId);
			if (itemDescription.getGroup() != null)
			{
				if (itemDescription.getGroup().equals(groupName))
				{
					index = j + 1;
				}
			}
		}
		return index;
	}
	/**
	 * Resolve the insert index for a menu item.
	 * 
	 * @param menu The parent menu.
	 * @param position The position where the item is added.
	 * @return The position where to add the menu (with separators added).
	 */
	private int resolveInsertIndex(JMenu menu, int position)
	{
		int componentCount = menu.getMenuComponentCount();
		if (componentCount == 0)
		{
			return 0;
		}
		if (position == 0)
		{
			return 0;
		}
		int numberOfSeparators = 0;
		int itemCount = 0;
		for (int j = 0; j < componentCount; ++j)
		{
			if (menu.getMenuComponent(j) instanceof JPopupMenu.Separator)
			{
				numberOfSeparators++;
			}
			else
			{
				itemCount++;
			}
			if (itemCount == position)
			{
				break;
			}
		}
		return position + numberOfSeparators;
	}
	/**
	 * Adds an item to the tool bar.
	 * 
	 * @param item The item to add.
	 * @param toolbarIndices The toolbar indices for items.
	 */
	private void addToolbarButton(
		PMenuItemDescription item,
		Hashtable toolbarIndices)
	{
		AbstractButton button = new JButton();
		if (item.getItemType().name().equals(
				ItemTypes.CHECKBOXMENUITEM.name()))
		{
			button = new JToggleButton();
			button.setSelected(item.getSelectionState());
		}
		button.addActionListener(this);
		button.setIcon(item.getNormalIcon(2));
		button.setDisabledIcon(
			item.getDisabledIcon(2));
		button.setPressedIcon(
			item.getPressedIcon(2));
		button.setRolloverIcon(
			item.getRolloverIcon(2));
		button.setEnabled(item.getItemEnabled());
		button.setToolTipText(item.getTooltip());
		button.setName(item.getName());
		JToolBar toolBar = menuBar.getToolBar();
		String group = item.getToolbarGroup();
		PToolbarButtonPosition buttonPosition = (PToolbarButtonPosition) toolbarIndices.get(item.getId());
		int index =
				findToolbarIndex(buttonPosition.getGroupIndex(), buttonPosition.getButtonIndex());
		Component[] components = menuBar.getToolBar().getComponents();
		if (index == 0)
		{
			// first item
			if (components == null || components.length == 0)
			{
				toolBar.add(button);
			}
			else
			{
				String groupName = (String) toolbarGroups.get(components[0]);
				if (groupName.equals(group))
				{
					toolBar.add(button);
				}
				else
				{
					// different group, separate with a separator
					toolBar.add(button);
					JToolBar.Separator separator = new JToolBar.Separator();
					toolBar.add(separator);
				}
			}
		}
		else if (index == components.length)
		{
			// add to the end
			String groupName =
					(String) toolbarGroups.get(components[components.length - 1]);
			if (groupName.equals(group))
			{
				toolBar.add(button);
			}
			else
			{
				JToolBar.Separator separator = new JToolBar.Separator();
				toolBar.add(separator);
				toolBar.add(button);
			}
		}
		else
		{
			// add to specific position
			toolBar.add(button, index);
			components = menuBar.getToolBar().getComponents();
			Component after = components[index + 1];
			if (after instanceof AbstractButton)
			{
				String groupName = (String) toolbarGroups.get(components[index + 1]);
				if (!groupName.equals(group))
				{
					JToolBar.Separator separator = new JToolBar.Separator();
					toolBar.add(separator, index + 1);
				}
			}
		}
		toolbarGroups.put(button, item.getToolbarGroup());
		toolbarButtons.put(item.getId(), button);
	}
	/**
	 * Find the insert index for a tool bar.
	 * 
	 * @param groupIndex The index of the tool bar group.
	 * @param buttonIndex The index of the button inside the group.
	 * @return The tool bar index.
	 */
	private int findToolbarIndex(int groupIndex, int buttonIndex)
	{
		int numberOfSeparators = 0;
		Component[] components = menuBar.getToolBar().getComponents();
		if (components == null)
		{
			return 0;
		}
		if (components.length == 0)
		{
			return 0;
		}
		if (groupIndex == 0)
		{
			return buttonIndex;
		}
		int index = -1;
		for (int i = 0; i < components.length; ++i)
		{
			if (!(components[i] instanceof AbstractButton))
			{
				numberOfSeparators++;
			}
			if (numberOfSeparators == groupIndex)
			{
				index = i + 1 + buttonIndex;
				break;
			}
		}
		if (index == -1)
		{
			index = components.length;
		}
		return index;
	}
	/**
	 * Sets the enabled state for menu and all its submenus.
	 * 
	 * @param menu The menu where items are enabled/disabled.
	 * @param enabled The enabled flag.
	 */
	private void setMenuEnabled(JMenu menu, boolean enabled)
	{
		if (menu == null)
		{
			return;
		}
		int componentCount = menu.getMenuComponentCount();
		for (int j = 0; j < componentCount; ++j)
		{
			if (menu.getMenuComponent(j) instanceof JPopupMenu.Separator)
			{
				continue;
			}
			menu.getMenuComponent(j).setEnabled(enabled);
			String id = (String) itemIds.get(menu.getMenuComponent(j));
			setButtonEnabled(id, enabled);
			if (menu.getMenuComponent(j) instanceof JMenu)
			{
				setMenuEnabled((JMenu) menu.getMenuComponent(j), enabled);
			}
		}
	}
	/**
	 * Set the enable state for given id.
	 * 
	 * @param id The item id.
	 * @param enabled The enabled flag.
	 */
	private void setButtonEnabled(String id, boolean enabled)
	{
		AbstractButton button = (AbstractButton) toolbarButtons.get(id);
		if (button == null)
		{
			return;
		}
		button.setEnabled(enabled);
	}
	/**
	 * Removes an item from menu.
	 * 
	 * @param menu The menu from where the item is removed.
	 * @param itemId The item id.
	 * @return True if the item was found and removed.
	 */
	private boolean removeFromMenu(JMenu menu, String itemId)
	{
		if (menu == null)
		{
			return false;
		}
		int componentCount = menu.getMenuComponentCount();
		for (int j = 0; j < componentCount; ++j)
		{
			if (menu.getMenuComponent(j) instanceof JPopupMenu.Separator)
			{
				continue;
			}
			String id = (String) itemIds.get(menu.getMenuComponent(j));
			boolean matchFound = id.equals(itemId);
			if (matchFound)
			{
				// delete item from all collections
				if (menu.getMenuComponent(j) instanceof JRadioButtonMenuItem)
				{
					// remove item from its radio button group
					Enumeration e = radioGroups.keys();
					while (e.hasMoreElements())
					{
						String groupName = (String) e.nextElement();
						ButtonGroup group =
								(ButtonGroup) radioGroups.get(groupName);
						if (group != null)
						{
							boolean isInGroup = false;
							Enumeration be = group.getElements();
							while (be.hasMoreElements())
							{
								if (((JRadioButtonMenuItem) be.nextElement())
										.equals((JRadioButtonMenuItem) menu
												.getMenuComponent(j)))
								{
									isInGroup = true;
									break;
								}
							}
							if (isInGroup)
							{
								// remove item from group
								group.remove((JRadioButtonMenuItem) menu
										.getMenuComponent(j));
								// remove the group when it is empty
								if (group.getButtonCount() == 0)
								{
									radioGroups.remove(groupName);
								}
							}
						}
					}
				}
				itemIds.remove(menu.getMenuComponent(j));
				menuItems.remove(itemId);
				removeToolbarButton(itemId);
				if (menu.getMenuComponent(j) instanceof JMenu)
				{
					removeAllItems((JMenu) menu.getMenuComponent(j));
				}
				if (j == 0)
				{
					if (componentCount > 1)
					{
						if (menu.getMenuComponent(j + 1) instanceof JPopupMenu.Separator)
						{
							menu.remove(j + 1);
						}
					}
					menu.remove(j);
					return true;
				}
				else if (j == componentCount - 1)
				{
					if (menu.getMenuComponent(j - 1) instanceof JPopupMenu.Separator)
					{
						menu.remove(j - 1);
						menu.remove(j - 1);
						return true;
					}
					menu.remove(j);
					return true;
				}
				if (menu.getMenuComponent(j - 1) instanceof JPopupMenu.Separator)
				{
					if (menu.getMenuComponent(j + 1) instanceof JPopupMenu.Separator)
					{
						menu.remove(j + 1);
						menu.remove(j);
						return true;
					}
					menu.remove(j);
					return true;
				}
				menu.remove(j);
				return true;
			}
			if ((menu.getMenuComponent(j) instanceof JMenu)
				&& removeFromMenu(
					(JMenu) menu.getMenuComponent(j),
					itemId))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Removes all items from the given menu.
	 * 
	 * @param menu The menu to empty.
	 */
	private void removeAllItems(JMenu menu)
	{
		int componentCount = menu.getMenuComponentCount();
		if (componentCount == 0)
		{
			return;
		}
		for (int j = 0; j < componentCount; ++j)
		{
			if (menu.getMenuComponent(0) instanceof JPopupMenu.Separator)
			{
				menu.remove(0);
				continue;
			}
			if (menu.getMenuComponent(0) instanceof JMenu)
			{
				removeAllItems((JMenu) menu.getMenuComponent(0));
			}
			String itemId = (String) itemIds.get(menu.getMenuComponent(0));
			if (menu.getMenuComponent(0) instanceof JRadioButtonMenuItem)
			{
				// remove item from its radio button group
				Enumeration e = radioGroups.keys();
				while (e.hasMoreElements())
				{
					String groupName = (String) e.nextElement();
					ButtonGroup group =
							(ButtonGroup) radioGroups.get(groupName);
					if (group != null)
					{
						boolean isInGroup = false;
						Enumeration be = group.getElements();
						while (be.hasMoreElements())
						{
							if (((JRadioButtonMenuItem) be.nextElement())
									.equals((JRadioButtonMenuItem) menu
											.getMenuComponent(0)))
							{
								isInGroup = true;
								break;
							}
						}
						if (isInGroup)
						{
							// remove item from group
							group.remove((JRadioButtonMenuItem) menu
									.getMenuComponent(0));
							// remove the group when it is empty
							if (group.getButtonCount() == 0)
							{
								radioGroups.remove(groupName);
							}
						}
					}
				}
			}
			menuItems.remove(itemId);
			itemIds.remove(menu.getMenuComponent(0));
			menu.remove(0);
			removeToolbarButton(itemId);
		}
	}
	/**
	 * Removes button from toolbar.
	 * 
	 * @param itemId The item id for the button.
	 */
	private void removeToolbarButton(String itemId)
	{
		Object button = toolbarButtons.get(itemId);
		if (button == null)
		{
			return;
		}
		JToolBar toolBar = menuBar.getToolBar();
		int index = toolBar.getComponentIndex((AbstractButton) button);
		toolBar.remove((AbstractButton) button);
		toolbarButtons.remove(itemId);
		toolbarGroups.remove(button);
		int count = toolBar.getComponentCount();
		if (count == 0)
		{
			toolBar.updateUI();
			return;
		}
		if (index == 0 || index == toolBar.getComponentCount())
		{
			Component comp =
					index == 0
						? toolBar.getComponentAtIndex(index)
						: toolBar.getComponentAtIndex(index - 1);
			if (!(comp instanceof AbstractButton))
			{
				toolBar.remove(comp);
			}
			toolBar.updateUI();
			return;
		}
		Component component = toolBar.getComponentAtIndex(index);
		Component previous = toolBar.getComponentAtIndex(index - 1);
		if (component instanceof AbstractButton
			|| previous instanceof AbstractButton)
		{
			toolBar.updateUI();
			return;
		}
		toolBar.remove(component);
		toolBar.updateUI();
	}
}
