/*
 * Builds application menus and toolbars from XML UI configuration files. The constructor maps tag
 * names to item classes on an ObjectLoader, so that each tag in a file becomes an instance of its
 * class. loadUIConfiguration turns a file into a component tree, gives it a fresh id and hands it
 * to parse. parse loads actions and rules, recurses into UI children, and passes menu bars and
 * toolbars to the menu bar and toolbar services under that id. removeUIConfiguration asks both
 * services to drop an id, and cleanUp releases the loader.
 */
package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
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
import com.nokia.em.poseidon.util.xml.ObjectLoader;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public class ConfigurationParser {

    /**
     * Source of the generated configuration ids; the post-increment makes the first load "config0"
     * and leaves the counter at 1, and a failed load still uses up its id.
     */
    protected int myConfigCounter = 0;
    protected ObjectLoader myObjectLoader;
    
    /**
     * Initialize the ConfigurationParser.
     */
    public ConfigurationParser() {
        myObjectLoader = new ObjectLoader("com.nokia.em.poseidon.services.ui.items");
        myObjectLoader.registerTag("ui", UI.class);
        myObjectLoader.registerSwingTags();
        myObjectLoader.registerTag("pmenuitem", PoseidonMenuItem.class);
        myObjectLoader.registerTag("pmenu", PoseidonMenu.class);
        myObjectLoader.registerTag("pmenuseparator", PoseidonMenuSeparator.class);
        myObjectLoader.registerTag("ptoolbarseparator", PoseidonToolBarSeparator.class);
        myObjectLoader.registerTag("pcheckboxmenuitem", PoseidonCheckBoxMenuItem.class);
        myObjectLoader.registerTag("pradiobuttonmenuitem", PoseidonRadioButtonMenuItem.class);
        myObjectLoader.registerTag("ptoolbutton", PoseidonToolButton.class);
        myObjectLoader.registerTag("ptooltogglebutton", PoseidonToggleToolButton.class);
    }
    
    /** Cleans up the object loader. */
    public void cleanUp() {
        myObjectLoader.cleanup();
    }
    
    /**
    * Loads a UI configuration.
    * @param configurationFile the file.
    * @return the IDentifier for the loaded configuration.
    */
    public synchronized String loadUIConfiguration(URL configurationFile) {
        // The method is synchronized so that concurrent loads read and bump the counter one at a
        // time and get distinct ids.
        String configName = "config" + myConfigCounter++;
        Container container;
        try {
            // The cast assumes the file's root element builds a Container, normally the ui tag;
            // any other root causes a ClassCastException, which the catch below wraps like every
            // other failure.
            container = (Container)myObjectLoader.loadObject(configurationFile);
            parse(container, configName); 
        } catch (Exception ex) {
            // Every load or parse failure, including those thrown by the menu and toolbar
            // services, reaches the caller as an IllegalArgumentException with the cause attached;
            // nothing already handed to the services is removed here.
            throw new IllegalArgumentException("Loading of " + configurationFile + " failed!", ex);
        } 
        return configName;
    }

    /**
     * Remove the gived Configuration based on its id.
     * @param configurationID the configuration to be removed
     */
    public void removeUIConfiguration(String configurationID) {
        // Both services are asked because one configuration can contribute menus as well as
        // toolbars under the same id.
        PoseidonRuntime.getRuntime().getService(MenuBarServiceImpl.class).removeConfiguration(configurationID);
        PoseidonRuntime.getRuntime().getService(ToolBarServiceImpl.class).removeConfiguration(configurationID);
    }
    
    /**
     * Add components to the application
     * @param comp the component to be added.
     * @param configID the configID to which this configuration belongs to.
     * @throws Exception on error
     */
    @SuppressWarnings("unchecked")
    protected void parse(Component comp, String configID) throws Exception {
        // first load actions
        if (comp instanceof UI) {
            // Actions and rules are registered before any child is parsed, so menu and toolbar
            // items built below this UI can find them by name in the registries.
            ActionRegistry.getInstance().loadActionsFromPackage(((UI)comp).getActionPackages());
            RuleRegistry.getInstance().loadRulesFromPackage(((UI)comp).getRulePackages());
            
            // handle UI components.
            for (Component child : ((UI)comp).getComponents()) {
                // The recursion also handles nested UI elements; a child that is neither a UI, a
                // menu bar nor a toolbar falls through parse and is ignored.
                parse(child, configID);
            }
            // invoke operations.
            invokeOperations((UI)comp);
            // Operations run only after all children are parsed, and returning here keeps a UI
            // from reaching the menu bar and toolbar checks.
            return;
        }
        
        if (comp instanceof JMenuBar) {
            PoseidonRuntime.getRuntime().getService(MenuBarServiceImpl.class).parseMenus(comp, configID);
        } else if (comp instanceof JToolBar) {
            PoseidonRuntime.getRuntime().getService(ToolBarServiceImpl.class).parseToolBar(comp, configID);
        }
    }
    
    /**
     * For each operation package the UI names, finds the classes assignable to Operation, creates
     * each one through its no-argument constructor and invokes it; classes of other types are
     * skipped, and an exception from any of them stops the rest and propagates to
     * loadUIConfiguration.
     */
    private void invokeOperations(UI comp) throws Exception {
        for (String pack : comp.getOperationPackages()) {
            for (Class<?> clazz : ClassParser.getClasses(pack)) {
                if (Operation.class.isAssignableFrom(clazz)) {
                    ((Operation)clazz.newInstance()).invoke();
                }
            }
        }
    }
        
}
