package com.nokia.em.poseidon.services.ui.menu;

import com.nokia.em.poseidon.plugin.service.Service;
import com.jalsalor.widgets.PMenuBar;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Menu bar service contract. Items are found again by component name, so names are the keys for
 * get, contains and remove.
 */
public interface MenuBarService extends Service
{
  /** Adds component using default MenuItemLocation. */
  void add(JMenuItem aMenuComponent);
  
  /** Adds a menu item at the given location. */
  void add(JMenuItem aMenuComponent, MenuItemLocation aLocation);

  /** Adds an action as menu item using default MenuItemLocation. Uses the name of the action as a component id. */
  void add(Action aAction);

  /** Adds an action as menu item. Uses the name of the action as a component id. */
  void add(Action aAction, MenuItemLocation aLocation);

  /** Adds a separator to the menu. */
  void add(JSeparator aSeparator, MenuItemLocation aLocation);

  /** Adds any component (e.g. a panel) to the menu bar at the location. */
  void addComponent(JComponent aComponent, MenuItemLocation aLocation);

  /** Sets the application icon of the menubar. */
  void setApplicationIcon(Icon aIcon);

  /** Fetches the component with the given name. */
  Component get(String aComponentName);

  /** Returns true if menubar contains an item with a given name. */
  boolean contains(String aComponentName);

  /** Removes a component (menu item, menu or menu entry) from the menu. */
  void remove(String aComponentName);

  /** Removes all components from the menubar. */
  void removeAll();
  
  /**
   * Returns the managed menu bar. Callers should add through this service, not directly on the
   * bar, so that actions, localization and visibility handling get applied.
   */
  PMenuBar getMenuBar();
}
