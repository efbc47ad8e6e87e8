/*
 * A service contract for building the application's menu bar. It adds menu items, actions,
 * components and separators, optionally at a MenuItemPosition, sets the application icon, and
 * looks up, checks or removes entries by string id. It also exposes the underlying
 * ExtendedMenuBar.
 */
package com.nokia.em.poseidon.services.ui.menu;

import com.nokia.em.poseidon.plugin.service.Service;
import com.jalsalor.widgets.ExtendedMenuBar;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public interface MenuBarService extends Service {
    public void add(JMenuItem jMenuItem);
    public void add(JMenuItem jMenuItem, MenuItemPosition position);
    public void addComponent(JComponent jComponent, MenuItemPosition position);
    public void add(Action action);
    public void add(Action action, MenuItemPosition position);
    public void add(JSeparator jSeparator, MenuItemPosition position);

    public void setApplicationIcon(Icon icon);

    /**
     * Lookup takes a target menu id, while contains and remove take an action id.
     */
    public Component get(String targetMenuId);
    public boolean contains(String actionId);
    public void remove(String actionId);
    public void removeAll();

    public ExtendedMenuBar getMenuBar();
}
