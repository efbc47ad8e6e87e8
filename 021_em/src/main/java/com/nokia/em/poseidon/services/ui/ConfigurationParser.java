/*
 * Turns XML UI configuration documents into Swing components through SwiXML and hands the
 * resulting menu bars and toolbars to the menu bar and toolbar services under a generated
 * configuration id. The constructor registers the custom tag names once. loadUIConfiguration
 * renders a URL and walks the resulting tree with parse, and removeUIConfiguration asks both
 * services to drop everything stored under an id. The configuration counter is the only state kept
 * from one load to the next.
 */
package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import org.swixml.SwingEngine;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.services.ui.items.PoseidonCheckBoxMenuItem;
import com.nokia.em.poseidon.services.ui.items.PoseidonMenu;
import com.nokia.em.poseidon.services.ui.items.PoseidonMenuItem;
import com.nokia.em.poseidon.services.ui.items.PoseidonMenuSeparator;
import com.nokia.em.poseidon.services.ui.items.PoseidonRadioButtonMenuItem;
import com.nokia.em.poseidon.services.ui.items.PoseidonToggleToolButton;
import com.nokia.em.poseidon.services.ui.items.PoseidonToolBarSeparator;
import com.nokia.em.poseidon.services.ui.items.PoseidonToolButton;
import com.nokia.em.poseidon.services.ui.items.UI;
import com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarServiceImpl;
import com.nokia.em.poseidon.util.file.ClassParser;

import java.awt.Component;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * This class parses UI configurations and handles them appropriately.<br>
 * Actions and rules are loaded from the packages defined in the root component.
 * <p> 
 * Parser also invokes Operations if Operation packages are defined in root component.
 * <p>
 * Menubar is handled by {@link MenuBarServiceImpl} whereas toolbars are handled by {@link ToolBarServiceImpl}
 * 
 */
public class ConfigurationParser {

    /** The conf counter. */
    protected int myConfigCounter = 0;
    
    /**
     * One engine is created per parser with the custom tags below, so every later render can use
     * those tag names.
     */
    protected SwingEngine mySwiXML;

    public ConfigurationParser() {
        // The parser itself is passed to the engine as its client object.
        mySwiXML = new SwingEngine ( this );
        // Each registration maps an XML tag name to the component class SwiXML creates for it; ui
        // maps to UI, which parse treats as the root of a configuration.
        mySwiXML.getTaglib().registerTag("ui", UI.class);
        mySwiXML.getTaglib().registerTag("pmenuitem", PoseidonMenuItem.class);
        mySwiXML.getTaglib().registerTag("pmenu", PoseidonMenu.class);
        mySwiXML.getTaglib().registerTag("pmenuseparator", PoseidonMenuSeparator.class);
        mySwiXML.getTaglib().registerTag("ptoolbarseparator", PoseidonToolBarSeparator.class);
        mySwiXML.getTaglib().registerTag("pcheckboxmenuitem", PoseidonCheckBoxMenuItem.class);
        mySwiXML.getTaglib().registerTag("pradiobuttonmenuitem", PoseidonRadioButtonMenuItem.class);
        mySwiXML.getTaglib().registerTag("ptoolbutton", PoseidonToolButton.class);
        mySwiXML.getTaglib().registerTag("ptooltogglebutton", PoseidonToggleToolButton.class);
    }

    /**
     * Releases the engine's resources; UserInterfaceImpl.stop calls this when a parser exists.
     */
    public void cleanUp() {
        mySwiXML.cleanup();
    }


    /**
     * Load menu. Returns id of the loaded ui configuration.
     * 
     * @param anUrl url to the config.
     * 
     * @return configurationId
     */
    public synchronized String loadUIConfiguration (URL anUrl) {
        // Generate unique configurationid.
        String configurationId = "config" + myConfigCounter++;
        // The method is synchronized, so concurrent loads each get a distinct counter value: the
        // first call yields config0 and the next config1. A failed load still uses up its number.
        try {
            Component component = mySwiXML.render (anUrl);
            parse (component, configurationId);
        } catch (Exception e) {
            // Any failure while rendering, parsing or running operations is rethrown as
            // IllegalArgumentException, with the URL in its message and the original exception as
            // its cause.
            throw new IllegalArgumentException ("Loading of " + anUrl + " failed!", e);
        }
        return configurationId;
    }

    /**
     * Remove menu.
     * 
     * @param aConfigurationId configurationId
     */
    public void removeUIConfiguration (String aConfigurationId) {
        // The same id is passed to both services, because one configuration can have contributed
        // to either of them; the id is the one loadUIConfiguration returned.
        PoseidonRuntime.getRuntime ().getService (MenuBarServiceImpl.class).removeConfiguration (aConfigurationId);
        PoseidonRuntime.getRuntime ().getService (ToolBarServiceImpl.class).removeConfiguration (aConfigurationId);
    }

    /**
     * Parse ui.
     * 
     * @param aComponent
     * @param aConfigurationId
     */
    protected void parse (Component aComponent, String aConfigurationId) throws Exception {
        // Start of conf?
        if (aComponent instanceof UI) {
            // Actions and rules are loaded before the children are visited, so they are already in
            // the registries when this configuration's menus and toolbars are parsed.
            ActionRegistry.getInstance ().loadActionsFromPackage ( ( (UI) aComponent).getActionPackages ());
            RuleRegistry.getInstance ().loadRulesFromPackage ( ( (UI) aComponent).getRulePackages ());

            // Continue parsing.
            Component[] children = ( (UI) aComponent).getComponents ();
            for (Component child : children) {
                // Recursive: a nested UI is handled like a root, and a component that is not a UI,
                // JMenuBar or JToolBar is skipped without error.
                parse (child, aConfigurationId);
            }
            // Operations run only after every child has been parsed.
            invokeOperations ((UI) aComponent);
        } // Menu
        else if (aComponent instanceof JMenuBar) {
            PoseidonRuntime.getRuntime ().getService (MenuBarServiceImpl.class).parseMenus (aComponent, aConfigurationId);
        } // ToolBar
        else if (aComponent instanceof JToolBar) {
            PoseidonRuntime.getRuntime ().getService (ToolBarServiceImpl.class).parseToolBar (aComponent, aConfigurationId);
        }
    }

    /**
     * Invoke Operations in configuration.
     * 
     * @param aConf
     * 
     * @throws Exception
     */
    private void invokeOperations (UI aConf) throws Exception {
        // For each package name, each class found there that can be assigned to Operation is
        // created through its no-argument constructor and invoked at once, in the order the
        // packages and classes come back. The first exception stops the loop and reaches
        // loadUIConfiguration.
        Iterator operationPackages = aConf.getOperationPackages ().iterator ();

        while (operationPackages.hasNext ()) {
            Class[] classes = ClassParser.getClasses ( (String) operationPackages.next ()).toArray (new Class[0]);
            for (int ii = 0; ii < classes.length; ++ii) {
                if (Operation.class.isAssignableFrom (classes[ii])) {
                    Operation operation = (Operation) classes[ii].newInstance ();
                    operation.invoke ();
                }
            }
        }
    }
}
