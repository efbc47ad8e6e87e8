/*
 * Loads user-interface descriptions from XML through an XmlParser whose element names map to the
 * UI, menu and toolbar component classes. Each loadUserInterface call parses one URL into a
 * component tree, gives it a fresh configuration name, and hands the tree to parseComponent. For a
 * UI node, parseComponent loads action and rule classes into the global registries, recurses into
 * the children and then runs operation classes. Menu bars and toolbars go to their runtime
 * services under that name, which removeConfiguration later uses to drop them from both services.
 * finishLoading disposes the shared parser, so call it after the last load.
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
import com.nokia.em.poseidon.util.file.ClassFinder;
import com.nokia.em.poseidon.util.xml.XmlParser;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public class PoseidonUiLoader {

    /**
     * Suffix for generated configuration names, read and incremented only inside the synchronized
     * loadUserInterface, so successive loads get 0, then 1, and so on.
     */
    protected int nameCounter = 0;
    protected XmlParser parser;

    private static final String[] STRINGS;

    // decodes the obfuscated string table
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 80;
                        break;
                    case 1:
                        key = 20;
                        break;
                    case 2:
                        key = 121;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 125;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public PoseidonUiLoader() {
        parser = new XmlParser(STRINGS[3]);

        // maps XML element names to component classes
        parser.addMapping(STRINGS[7], UI.class);
        parser.prepare();
        parser.addMapping(STRINGS[9], PoseidonMenuItem.class);
        parser.addMapping(STRINGS[8], PoseidonMenu.class);
        parser.addMapping(STRINGS[5], PoseidonMenuSeparator.class);
        parser.addMapping(STRINGS[2], PoseidonToolBarSeparator.class);
        parser.addMapping(STRINGS[6], PoseidonCheckBoxMenuItem.class);
        parser.addMapping(STRINGS[4], PoseidonRadioButtonMenuItem.class);
        parser.addMapping(STRINGS[0], PoseidonToolButton.class);
        parser.addMapping(STRINGS[1], PoseidonToggleToolButton.class);
    }

    public void finishLoading() {
        parser.dispose();
    }

    /**
     * Synchronized so that the counter update and the parse on the shared parser do not interleave
     * across threads; the returned name is the key to pass to removeConfiguration.
     */
    public synchronized String loadUserInterface(final URL url) {
        String name = STRINGS[10] + nameCounter++;
        try {
            // The parsed root must be a Container. Any failure here, including that cast or an
            // exception from the registries or operations, is rethrown as IllegalArgumentException
            // naming the URL, and because the counter has already advanced, that name is skipped.
            parseComponent((Container) parser.parse(url), name);
        } catch (Exception e) {
            throw new IllegalArgumentException(STRINGS[11] + url
                    + STRINGS[12], e);
        }
        return name;
    }

    /**
     * Removes only what the two services registered under the name; actions, rules and the effects
     * of operations stay in place.
     */
    public void removeConfiguration(final String name) {
        PoseidonRuntime.getInstance().getService(MenuBarServiceImpl.class).removeConfiguration(name);
        PoseidonRuntime.getInstance().getService(ToolBarServiceImpl.class).removeConfiguration(name);
    }

    /**
     * Dispatches on component type. Only UI nodes are descended into, so a menu bar or toolbar is
     * handled only when it is the root or a child of a UI, and any other component is ignored.
     */
    protected void parseComponent(Component component, String name) throws Exception {
        if (component instanceof UI) {
            // parse the action packages in the UI
            ActionRegistry.getInstance().loadActionClasses(((UI) component).getActionPackages());
            // Actions and rules load before the children are parsed, and operations run last,
            // after this UI's menus and toolbars have been handed to their services.
            RuleRegistry.getInstance().loadRules(((UI) component).getRulePackages());

            // parse the child components
            for (Component sub : ((UI) component).getComponents()) {
                parseComponent(sub, name);
            }

            // run the operations in the UI
            runOperations((UI) component);
            return;
        }

        if (component instanceof JMenuBar) {
            PoseidonRuntime.getInstance().getService(MenuBarServiceImpl.class).parseMenus(component, name);
            return;
        }

        if (component instanceof JToolBar) {
            PoseidonRuntime.getInstance().getService(ToolBarServiceImpl.class).parseToolBar(component, name);
        }
    }

    @SuppressWarnings("unchecked")
    private void runOperations(UI component) throws Exception {
        // Each class found in each listed package that is assignable to Operation is created
        // through its no-argument constructor and invoked immediately; an exception from either
        // step aborts the whole load through loadUserInterface.
        for (String operation : ((UI) component).getOperationPackages()) {
            for (Class<?> clazz : ClassFinder.findClasses(operation)) {
                if (Operation.class.isAssignableFrom(clazz)) {
                    Operation action = (Operation) clazz.newInstance();
                    action.invoke();
                }
            }
        }
    }

}
