package com.nokia.em.poseidon.services.ui.menu;

import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.services.ui.UIUtil;
import com.nokia.em.poseidon.services.ui.action.ActionPropertyListener;
import com.nokia.em.poseidon.services.ui.items.PoseidonMenu;
import com.nokia.em.poseidon.services.ui.items.RelativeItem;
import com.jalsalor.widgets.PMenuBar;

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

/**
 * Provides control for management of menu bar. Menus, menu items and separators can be added on the
 * top-level or into nested menus, located by parent name, index or a relative item.<br/>
 * 
 */
public class MenuBarServiceImpl implements MenuBarService
{
  /** The managed menu bar. */
  protected PMenuBar myMenuBar;

  /** Holds the information of the configuartion that added a specific component. */
  protected Map<String, List<String>> myConfigurationItems;

  /** Holds the chain of parent containers while parsing menus. */
  protected Stack<Container> myParents;


  /**
   * Walks a menu tree and copies each menu into the managed bar. Every visited name is recorded
   * under aConfigName so that removeConfiguration can undo it. myParents must be balanced: every
   * push is paired with a pop after the children have been visited.
   */
  public void parseMenus(Component aMenu, String aConfigName)
  {
    // Creates the list on first use, because addWithRelativity appends to it without a null check.
    if (!myConfigurationItems.containsKey(aConfigName))
    {
      myConfigurationItems.put(aConfigName, new ArrayList<String>());
    }

    if (aMenu instanceof JMenuBar)
    {
      JMenuBar menu = (JMenuBar)aMenu;
      myParents.push(menu);
      Component[] subMenus = menu.getComponents();
      for (Component subMenu : subMenus)
      {
        parseMenus(subMenu, aConfigName);
      }
      myParents.pop();
    }
    else if (aMenu instanceof JMenu)
    {
      JMenu menu = (JMenu)aMenu;
      // An unnamed menu takes its text as its name. Otherwise get() could not find it, and
      // children could not use it as their parent name.
      if (menu.getName() == null)
      {
        menu.setName(menu.getText());
      }
      // Menus already present are not duplicated, but their children are still walked, so several
      // configurations can add into one shared menu.
      if (get(menu.getName()) == null)
      {
        PoseidonMenu myMenu = new PoseidonMenu(menu.getText());
        myMenu.setName(menu.getName());
        if (menu instanceof PoseidonMenu)
        {
          myMenu.setRuleNames(((PoseidonMenu)menu).getRuleNames());
          myMenu.setRelativeItemName(((PoseidonMenu)menu).getRelativeItemName());
          myMenu.setBeforeRelativeItem(((PoseidonMenu)menu).isBeforeRelativeItem());
        }
        // A top-level menu with no parent on the stack and no relative item falls back to being
        // appended to the menu bar.
        if (!addWithRelativity(myMenu, aConfigName))
        {
          addComponent(myMenu, new MenuItemLocation());
        }
      }
      // The source menu is pushed, not the copy. Children then resolve their parent through its
      // name, which matches the copy's name.
      myParents.push(menu);
      Component[] menuItems = menu.getMenuComponents(); // fooled by the name. can be JMenu or JMenuItem
      for (Component menuItem : menuItems)
      {
        parseMenus(menuItem, aConfigName);
      }
      myParents.pop();
    }
    else if (aMenu instanceof JMenuItem || aMenu instanceof JSeparator)
    {
      if (get(aMenu.getName()) == null)
      {
        if (!addWithRelativity(aMenu, aConfigName))
        {
          // A plain item must have either a relative item or an enclosing menu. It cannot go on
          // the bar by itself.
          throw new IllegalArgumentException("Unable to add menu item: " + aMenu
              + " because of a insufficient location information");
        }
      }
    }
  }

  public void removeConfiguration(String aConfigurationName)
  {
    if (myConfigurationItems.containsKey(aConfigurationName))
    {
      // Removing a name that another configuration also uses removes that shared component as
      // well.
      for (String removableItem : myConfigurationItems.get(aConfigurationName))
      {
        remove(removableItem);
      }
      myConfigurationItems.remove(aConfigurationName);
    }
  }

  /**
   * Records the name for the configuration after placing the item, so a name assigned while adding
   * is recorded. The name is also recorded when false is returned. A relative item name takes
   * precedence over the parent index, and an index of -1 means append.
   */
  protected boolean addWithRelativity(Component aMenu, String aConfigName)
  {
    boolean placed = true;
    if (aMenu instanceof RelativeItem && ((RelativeItem)aMenu).getRelativeItemName() != null)
    {
      RelativeItem rel = (RelativeItem)aMenu;
      addComponent((JComponent)aMenu, new MenuItemLocation(rel.getRelativeItemName(), rel
          .isBeforeRelativeItem()));
    }
    else
    {
      if (!myParents.isEmpty() && myParents.peek() != null)
      {
        if (aMenu instanceof RelativeItem && ((RelativeItem)aMenu).getIndex() != -1)
        {
          addComponent((JComponent)aMenu, new MenuItemLocation(myParents.peek().getName(),
              ((RelativeItem)aMenu).getIndex()));
        }
        else
        {
          addComponent((JComponent)aMenu, new MenuItemLocation(myParents.peek().getName()));
        }
      }
      else
      {
        placed = false;
      }
    }
    myConfigurationItems.get(aConfigName).add(aMenu.getName());
    return placed;
  }

  /**
   * Adds an item to the specified location. Do not add using menubar.add(), use this method
   * instead.
   * 
   * @param aComponent The menu to be added
   * @param aLocation location information for the component
   */
  public void addComponent(JComponent aComponent, MenuItemLocation aLocation)
  {
    // The action and rules are registered, and localization is applied, before the component is
    // inserted.
    Logger.getLogger(getClass()).trace("Add menu item: " + aComponent + ", location=" + aLocation);
    UIUtil.addActionAndRules(aComponent); // register action
    localizeMenu(aComponent);
    UIUtil.setActionPropertiesTo(aComponent);
    if (aLocation.getRelativeItemName() != null)
    { // relative adding (before or after, i.e. no indexing)
      Component relativeComp = get(aLocation.getRelativeItemName());
      if (relativeComp != null)
      { // menu item has been found
        Container menuCont = relativeComp.getParent();
        // If the relative item is not directly in its parent, pos is -1, and the component is then
        // placed first or after position 0.
        int pos = getChildIndex(relativeComp); // rather get something to compare, not errorneous -1
        if (menuCont == null)
        {
          throw new IllegalArgumentException("Failed to find the parent item in order to add the component: " + aComponent + " to menu.");
        }
        if (aLocation.isBeforeRelativeItem())
        { // adding before
          menuCont.add(aComponent, pos >= 0 ? pos : 0);
        }
        else
        { // adding after
          int size = menuCont.getComponentCount();
          // Example: with 3 children and pos 2, the component is added at index 3, the end. An
          // out-of-range pos is clamped to size - 1.
          menuCont.add(aComponent, pos <= size - 1 ? pos + 1 : size - 1);
        }
      }
      else if (aLocation.getParentName() != null)
      { // relative item was not found, using parent name
        // This cast fails with ClassCastException if the named component is a plain item and not a
        // JMenu.
        JMenu menu = (JMenu)get(aLocation.getParentName());
        if (menu != null)
        { // menu has been found, adding component into it
          menu.add(aComponent);
        }
      }
      else if (!myParents.isEmpty() && get(myParents.peek().getName()) != null)
      {
        ((JMenu)get(myParents.peek().getName())).add(aComponent);
      }
      else if (aComponent instanceof JMenu)
      { // if all else fails, and is JMenu, add to single menubar
        myMenuBar.add(aComponent);
      }
      else
      {
        throw new IllegalArgumentException("Failed to find the relative item: " + aLocation.getRelativeItemName() + " in order to add the component: " + aComponent.getName());
      }
    }
    else if (aLocation.getParentName() != null)
    {
      JMenu menu = (JMenu)get(aLocation.getParentName());
      if (menu == null)
      {
        throw new IllegalArgumentException("Failed to find the parent item: " + aLocation.getParentName() + " in order to add the component: " + aComponent + " to menu.");
      }
      // An index equal to the item count is allowed and means append. A negative or larger index
      // also appends.
      if (aLocation.getIndex() >= 0 && aLocation.getIndex() <= menu.getItemCount())
      {
        menu.add(aComponent, aLocation.getIndex());
      }
      else
      { // index out of range, append at the end
        menu.add(aComponent);
      }
    }
    else
    {
      if (aLocation.getIndex() >= 0 && aLocation.getIndex() <= myMenuBar.getComponentCount())
      {
        myMenuBar.add(aComponent, aLocation.getIndex());
      }
      else
      {
        myMenuBar.add(aComponent);
      }
    }
    // Visibility is wired after insertion, because the listener updates spacers on the component's
    // parent.
    if (aComponent instanceof AbstractButton)
    {
      addVisiblityHandling(aComponent, ((AbstractButton)aComponent).getAction());
    }
  }

  /**
   * Attaches action property listener to the menu component, so that the component visibility is
   * changed if the action visible property is changed.
   */
  protected void addVisiblityHandling(Component aMenuComp, Action aAction)
  {
    if (aAction != null)
    {
      MenuActionPropertyListener menuActionPropertyListener = new MenuActionPropertyListener(aMenuComp);
      aAction.addPropertyChangeListener(menuActionPropertyListener);
      Boolean visible = (Boolean)aAction.getValue("visible");
      if (visible != null)
      { // fire event so that the menuitem is shown properly if initially visible is false
        // Firing a synthetic change from !visible to visible applies the initial state. Without
        // it, an action that starts hidden would leave its item shown.
        menuActionPropertyListener.propertyChange(new PropertyChangeEvent(this, "visible", !visible, visible));
      }
    }
  }

  protected void localizeMenu(JComponent aComponent)
  {
    // Auto-localization is the default unless the component already has the property set. Only
    // JMenuItems are localized.
    if (aComponent.getClientProperty("autolocalization") == null)
    { // default is auto-localize
      aComponent.putClientProperty("autolocalization", Boolean.TRUE);
    }
    if (aComponent instanceof JMenuItem && (Boolean)aComponent.getClientProperty("autolocalization"))
    { // auto-localize menu
      JMenuItem menuItem = (JMenuItem)aComponent;
      // A name is needed because the localizer and get() key on it. The action's NAME is preferred
      // over the text.
      if (menuItem.getName() == null)
      { // ensure menu item has a name
        Action menuItemAction = ((JMenuItem)aComponent).getAction();
        if (menuItemAction != null)
        {
          menuItem.setName((String)menuItemAction.getValue(Action.NAME));
        }
        else if (menuItem.getText() != null)
        {
          menuItem.setName(menuItem.getText());
        }
      }
      LocalizerRegistry.lookup("swing").localizeObject(aComponent);
    }
  }

  /** Recursively searches the menu for JMenuItem which has the name given. */
  protected Component findItem(JMenu aMenu, String aName)
  {
    // Depth-first search that returns the first match in item order. Duplicate names therefore
    // resolve to the earliest one.
    Component foundMenuItem = null;
    if (nameMatches(aMenu, aName))
    {
      return aMenu;
    }
    else
    {
      for (int menuItem = 0; menuItem < aMenu.getItemCount(); menuItem++)
      {
        Component item = aMenu.getMenuComponent(menuItem);
        if (nameMatches(item, aName))
        {
          foundMenuItem = item;
          break;
        }
        else if (item instanceof JMenu)
        { // search from a submenu
          foundMenuItem = findItem((JMenu)item, aName);
          if (foundMenuItem != null)
          {
            break;
          }
        }
      }
    }
    return foundMenuItem;
  }

  /** @return index of aChild among aParent's children, or -1 */
  protected int getChildIndex(Component aChild)
  {
    Container parent = aChild.getParent();
    if (parent == null)
    {
      return -1; // no parent
    }
    for (int i = 0; i < parent.getComponentCount(); i++)
    {
      if (parent.getComponent(i).equals(aChild))
      {
        return i;
      }
    }
    return -1; // not a child
  }

  /**
   * @return true if component has a non-null name which equals the given string
   */
  protected boolean nameMatches(Component aComponent, String aName)
  {
    // A null name never matches, even when aName is null.
    return aComponent != null && aComponent.getName() != null && aComponent.getName().equals(aName);
  }

  /**
   * Creates <code>myMenuBar</code> on EDT.
   */
  public void start()
  {
    // The bar is created on the EDT and blocks until it exists, so later calls see a non-null bar.
    UIUtil.runAndWaitOnEDT(new Runnable() {
      public void run()
      {
        myMenuBar = new PMenuBar();
      }
    });
    myConfigurationItems = new HashMap<String, List<String>>();
    myParents = new Stack<Container>();
    Logger.getLogger(getClass()).debug("MenuBar service started");
  }

  /**
   * Removes all components of <code>myMenuBar</code> on EDT and clears the configuration items.
   */
  public void stop()
  {
    // Clearing the bar is queued and runs asynchronously, but configuration records are cleared at
    // once.
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        removeAll();
      }
    });
    myConfigurationItems.clear();
    Logger.getLogger(getClass()).debug("MenuBar service stopped");
  }

  public void add(JMenuItem aMenuComponent)
  {
    addComponent(aMenuComponent, new MenuItemLocation());
  }

  public void add(JMenuItem aMenuComponent, MenuItemLocation aLocation)
  {
    addComponent(aMenuComponent, aLocation);
  }

  public void add(Action aAction)
  {
    add(aAction, new MenuItemLocation());
  }

  public void add(Action aAction, MenuItemLocation aLocation)
  {
    JMenuItem item = new JMenuItem(aAction);
    // The item is named from the action's NAME so it can be looked up and removed by that name.
    item.setName((String)aAction.getValue(Action.NAME));
    addComponent(item, aLocation);
  }

  public void add(JSeparator aSeparator, MenuItemLocation aLocation)
  {
    addComponent(aSeparator, aLocation);
  }

  public void setApplicationIcon(Icon aIcon)
  {
    myMenuBar.setApplicationIcon(aIcon);
  }

  public Component get(String aComponentName)
  {
    // Only the bar's menus are searched. Separators or items placed directly on the bar cannot be
    // found.
    for (int menu = 0; menu < myMenuBar.getMenuCount(); menu++)
    {
      JMenu jmenu = myMenuBar.getMenu(menu);
      if (jmenu != null)
      {
        if (nameMatches(jmenu, aComponentName))
        {
          return jmenu;
        }
        else
        { // try finding the item using recursion
          Component item = findItem(jmenu, aComponentName);
          if (item != null)
          {
            return item;
          }
        }
      }
    }
    return null;
  }

  public boolean contains(String aComponentName)
  {
    return (get(aComponentName) != null);
  }

  public void remove(String aComponentName)
  {
    Component toBeRemovedItem;
    // Removing an unknown name, or one without a parent, does nothing.
    if ((toBeRemovedItem = get(aComponentName)) != null && toBeRemovedItem.getParent() != null)
    {
      Container toBeRemovedParent = toBeRemovedItem.getParent();
      toBeRemovedParent.remove(toBeRemovedItem);
      // Spacers are recalculated after removal so the remaining layout stays consistent.
      UIUtil.updateSpacers(toBeRemovedParent);
    }
  }

  public void removeAll()
  {
    myMenuBar.removeAll();
  }

  public PMenuBar getMenuBar()
  {
    return myMenuBar;
  }

  /**
   * Catch visible property change event and updates spacers on current menu after changing the
   * visibility property of the menu or its item.
   */
  private class MenuActionPropertyListener extends ActionPropertyListener
  {
    public MenuActionPropertyListener(Component aMenuComp)
    {
      super(aMenuComp);
    }

    @Override
    public void propertyChange(PropertyChangeEvent aEvent)
    {
      super.propertyChange(aEvent);
      if ("visible".equals(aEvent.getPropertyName()))
      { // after changing the visibility in event superinvocation, update spacers
        // Runs after super has changed visibility, so the spacers see the new state.
        UIUtil.updateSpacers(myComp.getParent());
      }
    }
  }
}
