/*
 * Builds and maintains one menu bar, adding items either directly through the add methods or by
 * copying them out of existing menu bars with parseMenus. Every insertion goes through
 * addComponent, which binds actions and rules, localizes the item and then places it by relative
 * item, parent name or index. Lookups by component name (get, findItem) tie these paths together,
 * so most items need a name. parseMenus records each name it adds under a configuration ID, so
 * removeConfiguration can take them out again. start must run first, because the menu bar, map and
 * stack are null until then.
 */
package com.nokia.em.poseidon.services.ui.menu;

import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.services.ui.UIUtil;
import com.nokia.em.poseidon.services.ui.action.ActionPropertyListener;
import com.nokia.em.poseidon.services.ui.items.PoseidonMenu;
import com.nokia.em.poseidon.services.ui.items.RelativeItem;
import com.nokia.widgets.PMenuBar;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class MenuBarServiceImpl implements MenuBarService {

	protected PMenuBar myMenuBar;
	/**
	 * Maps a configuration ID to the names of the items parseMenus added for it; read by
	 * removeConfiguration.
	 */
	protected Map<String, List<String>> myConfigurationItems;
	/**
	 * Source containers currently being walked by parseMenus; the top one names the parent for
	 * items that have no relative item.
	 */
	protected Stack<Container> myParents;
	
	/**
	 * Walks a source tree recursively, copying menus and items that are not yet present; a name
	 * already found through get is skipped, not replaced.
	 */
	public void parseMenus(Component comp, String configName) {
		
		if (!myConfigurationItems.containsKey(configName)) {
			myConfigurationItems.put(configName, new ArrayList<String>());
		}
		
		if (comp instanceof JMenuBar) {
			JMenuBar menuBar = (JMenuBar) comp;
			// The container is pushed before its children are walked and popped after, so nested
			// calls see their direct source parent on top.
			myParents.push(menuBar);
			
			for (Component mComp : menuBar.getComponents()) {
				parseMenus(mComp, configName);	
			}	
			
			myParents.pop();
			return;
		}
		
		if (comp instanceof JMenu) {
			JMenu menu = (JMenu)comp;
			
			// An unnamed menu takes its text as its name, so get can later find the copy by that
			// name.
			if (menu.getName() == null) {
				menu.setName(menu.getText());
			}
			
			// Only the menu shell is copied; if a menu of that name already exists, its source
			// children are still walked and merge into the existing one.
			if (get(menu.getName()) == null) {
				PoseidonMenu copyMenu = new PoseidonMenu(menu.getText());
				copyMenu.setName(menu.getName());
				
				if (menu instanceof PoseidonMenu) {
					copyMenu.setRuleNames(((PoseidonMenu) menu).getRuleNames());
					copyMenu.setRelativeItemName(((PoseidonMenu) menu).getRelativeItemName());
					copyMenu.setBeforeRelativeItem(((PoseidonMenu) menu).isBeforeRelativeItem());
				}
				
				// When no relative item or parent applies, the copy is added with a location from
				// the no-argument constructor.
				if (!addWithRelativity(copyMenu, configName)) {
					addComponent(copyMenu, new MenuItemLocation());
				}
			}
			
			myParents.push(menu);
			for (Component child : menu.getMenuComponents()) {
				parseMenus(child, configName);
			}
			
			myParents.pop();
			return;
		}
		
		if (comp instanceof JMenuItem || comp instanceof JSeparator) {
			if (get(comp.getName()) == null) { 
				// Items, unlike menus, have no fallback placement, so an item with neither a
				// relative item nor a parent is rejected.
				if (!addWithRelativity(comp, configName)) {
					throw new IllegalArgumentException("Unable to add menu item: " + comp + 
							" because of a insufficient location information");
				}
			}
		}
	}
	
	/**
	 * Removes each recorded name through remove, which takes whichever item get finds first with
	 * that name.
	 */
	public void removeConfiguration(String configurationID) {
		if (myConfigurationItems.containsKey(configurationID)) {
			for (String itemName : myConfigurationItems.get(configurationID)) {
				remove(itemName);
			}
			myConfigurationItems.remove(configurationID);
		}
	}

	/**
	 * Returns false only when neither a relative item name nor a parsing parent is available; in
	 * that case the caller places the component.
	 */
	protected boolean addWithRelativity(Component comp, String configName) {
		// The name is recorded after placement, so removeConfiguration can remove it later by
		// name, also when the name is given while adding.
		if (comp instanceof RelativeItem && ((RelativeItem) comp).getRelativeItemName() != null) {
			RelativeItem rItem = (RelativeItem) comp;
			addComponent((JComponent)comp, new MenuItemLocation(rItem.getRelativeItemName(), 
																rItem.isBeforeRelativeItem()));
		} else if (myParents.peek() != null) {
			// An index other than -1 on a RelativeItem places it at that position under the
			// current parent.
			if (comp instanceof RelativeItem && ((RelativeItem) comp).getIndex() != -1) {
				addComponent((JComponent) comp, new MenuItemLocation(myParents.peek().getName(), 
																 ((RelativeItem)comp).getIndex()));
			} else {
				addComponent((JComponent) comp, new MenuItemLocation(myParents.peek().getName()));
			}
		} else {
			myConfigurationItems.get(configName).add(comp.getName());
			return false;
		}
		myConfigurationItems.get(configName).add(comp.getName());
		return true;
	}
	
	@Override
	public void addComponent(JComponent comp, MenuItemLocation location) {
		Logger.getLogger(getClass()).trace("Add menu item: " + comp + ", location=" + location);
		
		// Actions and properties are set up before placement, so the component's name is set when
		// later lookups run.
		UIUtil.addActionAndRules(comp);
		localizeMenu(comp);
		UIUtil.setActionPropertiesTo(comp);
		
		if (location.getRelativeItemName() != null) {
			// Location in menu bar is specified with relative item name
			Component relativeItem = get(location.getRelativeItemName());
			if (relativeItem != null) {
				Container parent = relativeItem.getParent();
				// getChildIndex gives -1 if the relative item is not among its parent's children.
				int index = getChildIndex(relativeItem);
				
				if (parent == null) {
					throw new IllegalArgumentException(new StringBuilder(
							"Failed to find the parent item in order to add the component: ").append(
							comp).append(" to menu.").toString());
				}
				
				if (location.isBeforeRelativeItem()) {
					// A negative index becomes 0, so the component goes first.
					parent.add(comp, (index >= 0) ? index : 0);
				} else {
					int childrenCount = parent.getComponentCount();
					// Inserts just after the relative item: at index 2 among 5 children it goes to
					// 3, and an index of -1 gives 0.
					parent.add(comp, (index <= childrenCount - 1) ? index + 1 : childrenCount - 1);
				}
			} else if (location.getParentName() != null) {
				JMenu parent = (JMenu) get(location.getParentName());
				if (parent != null) {
					parent.add(comp);
				}
			} else if (!myParents.isEmpty() && get(myParents.peek().getName()) != null) {
				((JMenu) get(myParents.peek().getName())).add(comp);
			} else {
				if (comp instanceof JMenu) { // Adding menu so we can just add it to menu bar
					myMenuBar.add(comp);
				} else {
					throw new IllegalArgumentException(new StringBuilder(
							"Failed to find the relative item: ").append(
							location.getRelativeItemName()).append(" in order to add the component: ").append(
							comp.getName()).toString());
				}
			}
		} else if (location.getParentName() != null) { // No relative item given, now we use parent name
			JMenu parent = (JMenu) get(location.getParentName());
			if (parent != null) {
				// An index inside 0..item count inserts there; any other index appends, so index 7
				// in a 3-item menu is appended.
				if (location.getIndex() >= 0 && location.getIndex() <= parent.getItemCount()) {
					parent.add(comp, location.getIndex());
				} else {
					parent.add(comp);
				}
			} else {
				throw new IllegalArgumentException(new StringBuilder("Failed to find the parent item: ").append(
						location.getParentName()).append(" in order to add the component: ").append(
						comp).append(" to menu.").toString());
			}
		} else {
			if (location.getIndex() >= 0 && location.getIndex() <= myMenuBar.getComponentCount()) {
				myMenuBar.add(comp, location.getIndex());
			} else if (location.getIndex() == -2) {
				myMenuBar.setOptionalBannerComponent(comp);
			} else {
				myMenuBar.add(comp);
			}
		}
		
		// Buttons follow the visible property of their action after placement.
		if (comp instanceof AbstractButton) {
			addVisiblityHandling(comp, ((AbstractButton)comp).getAction());
		}
	}
	
	/**
	 * Hooks the component to its action's property changes, then replays the current "visible"
	 * value so it matches the action at once.
	 */
	protected void addVisiblityHandling(Component comp, Action action) {
		if (action != null) {
			MenuActionPropertyListener listener = new MenuActionPropertyListener(comp);
			action.addPropertyChangeListener(listener);
			Boolean value = (Boolean) action.getValue("visible");
			if (value != null) {
				// The old value is the negation of the current one, so the synthetic event is
				// always a real change; when "visible" is unset, nothing is replayed.
				listener.propertyChange(new PropertyChangeEvent(this, "visible", !value, value));
			}
		}
	}
	

	/**
	 * Localizes passed menu item with name of given ID.
	 * 
	 * @param comp Component to be localized
	 */
	protected void localizeMenu(JComponent comp) {
		// Auto-localization defaults to on; a client can turn it off by setting this property to
		// false before adding.
		if (comp.getClientProperty("autolocalization") == null) {
			comp.putClientProperty("autolocalization", true);
		}
		
		if (comp instanceof JMenuItem && (Boolean) comp.getClientProperty("autolocalization")) {
			JMenuItem item = (JMenuItem) comp;
			// An unnamed item is named from its action's NAME or else its text before the
			// localizer runs, which also lets get find it.
			if (item.getName() == null) {
				Action action = ((JMenuItem)comp).getAction();
				if (action != null) {
					item.setName((String) action.getValue(Action.NAME));
				} else if (item.getText() != null) { // translate the text of item with name of that text
					item.setName(item.getText());
				}
			}
			
			Localizer localiser = LocalizerRegistry.lookup("swing");
			localiser.localizeObject(comp);
		}
	}
	
	/**
	 * Finds menu item with given name
	 * 
	 * @param menu Menu to search in
	 * @param itemName Name of the item for find
	 * 
	 * @return Found menu or menu item with given name
	 */
	protected Component findItem(JMenu menu, String itemName) {
		// Depth-first search: the menu itself, then its items in order, going into submenus; the
		// first match wins.
		Component result = null;
		
		if (nameMatches(menu, itemName)) {
			return menu;
		}
		
		for (int i = 0; i < menu.getItemCount(); i++) {
			Component item = menu.getMenuComponent(i);
			if (nameMatches(item, itemName)) {
				result = item;
				break;
			} else if (item instanceof JMenu) {
				result = findItem((JMenu) item, itemName);
				if (result != null) {
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Get index of component within its parent
	 * 
	 * @param comp Component whose index should be returned
	 * 
	 * @return Index of given menu item within its parent, -1 is returned if index 
	 * 				could not be found
	 */
	protected int getChildIndex(Component comp) {
		Container parent = comp.getParent();
		if (parent != null) {
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component item = parent.getComponent(i);
				// The loop returns the position of comp among its parent's children, and -1 when
				// there is no parent or no match.
				if (item.equals(comp)) {
					return i;
				}
			}
		} else {
			return -1;
		}
		return -1;
	}
	
	/**
	 * Checks if the passed menu item has the given name
	 * 
	 * @param comp Menu/Menu item whose name is checked
	 * @param name Name to check
	 * 
	 * @return <code>true</code> if menu item has the given name, 
	 * 			<code>false</code> otherwise
	 */
	protected boolean nameMatches(Component comp, String name) {
		// A null component or name never matches.
		if (comp != null && comp.getName() != null && comp.getName().equals(name)) {
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#start()
	 */
	@Override
	public void start() {
		// The bar is built on the event dispatch thread and the call waits, so myMenuBar is set
		// when start returns.
		UIUtil.runAndWaitOnEDT(new Runnable() {
			@Override
			public void run() {
				myMenuBar = new PMenuBar();
			}
		});
		myConfigurationItems = new HashMap<String, List<String>>();
		myParents = new Stack<Container>();
		Logger.getLogger(getClass()).debug("MenuBar service started");
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#stop()
	 */
	@Override
	public void stop() {
		// Clearing the bar is queued on the event thread, while the configuration map is cleared
		// at once, so recorded names can be gone before the items are.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				removeAll();
			}
		});
		
		myConfigurationItems.clear();
		Logger.getLogger(getClass()).debug("MenuBar service stopped");
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#add(javax.swing.JMenuItem)
	 */
	@Override
	public void add(JMenuItem menuItem) {
		addComponent(menuItem, new MenuItemLocation());
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#add(javax.swing.JMenuItem, com.nokia.em.poseidon.services.ui.menu.MenuItemLocation)
	 */
	@Override
	public void add(JMenuItem menuItem, MenuItemLocation location) {
		addComponent(menuItem, location);
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#add(javax.swing.Action)
	 */
	@Override
	public void add(Action action) {
		add(action, new MenuItemLocation());
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#add(javax.swing.Action, com.nokia.em.poseidon.services.ui.menu.MenuItemLocation)
	 */
	@Override
	public void add(Action action,  MenuItemLocation location) {
		JMenuItem menuItem = new JMenuItem(action);
		// The item is named from the action's NAME so get and remove can find it.
		menuItem.setName((String) action.getValue(Action.NAME));
		addComponent(menuItem, location);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#add(javax.swing.JSeparator, com.nokia.em.poseidon.services.ui.menu.MenuItemLocation)
	 */
	@Override
	public void add(JSeparator separator, MenuItemLocation location) {
		addComponent(separator, location);
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#setApplicationIcon(javax.swing.Icon)
	 */
	@Override
	public void setApplicationIcon(Icon applicationIcon) {
		myMenuBar.setApplicationIcon(applicationIcon);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#get(java.lang.String)
	 */
	@Override
	public Component get(String name) {
		// Searches only the bar's menus and their subtrees; null menu entries are skipped.
		for (int i = 0; i < myMenuBar.getMenuCount(); i++) {
			JMenu menu = myMenuBar.getMenu(i);
			if (menu != null) {
				if (nameMatches(menu, name)) {
		 			return menu;
				}
				
				Component item = findItem(menu, name);
				if (item != null) {
					return item;
				}
			}
		}
		return null;
	}
	

	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#contains(java.lang.String)
	 */
	@Override
	public boolean contains(String name) {
		if (get(name) != null) {
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#remove(java.lang.String)
	 */
	@Override
	public void remove(String name) {
		Component item;
		if ((item = get(name)) != null) {
			if (item.getParent() != null) {
				Container parent = item.getParent();
				parent.remove(item);
				// After removal, the parent's spacers are recomputed, as they are after visibility
				// changes.
				UIUtil.updateSpacers(parent);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#removeAll()
	 */
	@Override
	public void removeAll() {
		myMenuBar.removeAll();	
	}
	
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.ui.menu.MenuBarService#getMenuBar()
	 */
	@Override
	public PMenuBar getMenuBar() {
		return myMenuBar;
	}

	/**
	 * Adds spacer updates to the base listener when the action's visible property changes.
	 */
	private static class MenuActionPropertyListener extends ActionPropertyListener {

		public MenuActionPropertyListener(Component comp) {
			super(comp);
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			super.propertyChange(evt);
			if ("visible".equals(evt.getPropertyName())){
				UIUtil.updateSpacers(myComp.getParent());
			}
		}
	}
}
