package com.nokia.em.poseidon.services.ui.toolbar;

import com.nokia.em.poseidon.plugin.service.Service;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * The tool bar of the user interface: actions and components in named, located groups.
 */
public interface ToolBarService extends Service {

    void parseToolBar(Component comp, String configName);

    /**
     * Takes the configName that was given to parseToolBar.
     */
    void removeConfiguration(String configName);

    void add(Action action);

    void add(JComponent comp);

    void add(Action action, ToolBarLocation loc);

    void add(JComponent comp, ToolBarLocation loc);

    void addSeparator(String name);

    /**
     * Takes the name of an action, a component or a separator.
     */
    void remove(String name);

    void removeAll();

    /**
     * Looks items up by action name; get returns the component stored under a name.
     */
    boolean contains(String actionName);

    /**
     * Defines where a named group goes; the location value is given as an int.
     */
    void addGroupDefinition(String group, int location);

    JToolBar getJToolBar();

    Component get(String name);

    void setShowToolButtonTexts(boolean showTexts);

    boolean areToolButtonTextsShown();
}
