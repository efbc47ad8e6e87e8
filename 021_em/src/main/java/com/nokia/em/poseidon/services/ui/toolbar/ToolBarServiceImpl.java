package com.nokia.em.poseidon.services.ui.toolbar;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.services.ui.UIUtil;
import com.nokia.em.poseidon.services.ui.action.ActionPropertyListener;
import com.nokia.em.poseidon.services.ui.items.RelativeItem;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * GUI toolbar service for inserting items.
 */
public class ToolBarServiceImpl implements ToolBarService
{
    /** Name of the toolbar group client property. */
    protected static final String TOOLBAR_GROUP_PROPERTY = "ToolBarGroupName";

    /** List of toolbar groups. */
    protected List<String> myGroups;

    /** Main GUI toolbar. */
    protected JToolBar myJToolBar;

    /** Configurations from the toolbar. Needed when configuration is removed again. */
    protected Map<String, List<String>> myConfigurationItems;

    /** Are the texts of the buttons shown or not. */
    protected boolean myShowToolButtonTexts;

    /**
     * Parses configuration properties from given toolbar and inserts
     * toolbar items according to the configuration. Synchronous.
     * @param comp Component representing toolbar from which toolbar items are parsed.
     * @param configName Name of the configuration.
     */
    public void parseToolBar(Component comp, String configName)
    {
        // The configuration's list records only items newly added here, so removeConfiguration
        // later removes exactly those.
        if(myConfigurationItems.containsKey(configName) == false)
        {
            myConfigurationItems.put(configName, new ArrayList<String>());
        }

        if(comp instanceof JToolBar)
        {
            for(Component c : ((JToolBar)comp).getComponents())
            {
                // Items whose name already matches an existing toolbar item are skipped and not
                // recorded.
                if(get(c.getName()) == null)
                {
                    myConfigurationItems.get(configName).add(c.getName());
                    // A relative name takes precedence over an index; without either the item goes
                    // to the end of the default group.
                    if(c instanceof RelativeItem && ((RelativeItem)c).getRelativeItemName() != null)
                    {
                        RelativeItem relItem = (RelativeItem)c;
                        // If the relative item is missing, add throws and stops the whole parse
                        // after this name is already recorded.
                        add((JComponent)c, new ToolBarLocation(relItem.getRelativeItemName(),
                          relItem.isBeforeRelativeItem()));
                    }
                    else if (c instanceof RelativeItem && (((RelativeItem)c).getIndex() != ToolBarLocation.LOCATION_RELATIVE))
                    {
                        add((JComponent)c, new ToolBarLocation(((RelativeItem)c).getIndex()));
                    }
                    else
                    {
                        add((JComponent)c, new ToolBarLocation());
                    }
                }
            }
        }
    }

    /**
     * Removes whole configuration inserted previously.
     * @param configName Name of the configuration to remove.
     */
    public void removeConfiguration(String configName)
    {
        // Unknown names are ignored; removal goes by name, so it also removes a same-named item
        // that came from elsewhere.
        if(myConfigurationItems.containsKey(configName))
        {
            for(String componentName : myConfigurationItems.get(configName))
            {
                remove(componentName);
            }
            myConfigurationItems.remove(configName);
        }
    }

    /**
     * Adds PropertyChangeListener to action in the button.
     * @param button The button whose action listener is added.
     */
    protected void addPropertyListener(AbstractButton button)
    {
        Action action = button.getAction();
        if(action != null)
        {
            ToolBarActionPropertyListener listener = new ToolBarActionPropertyListener(button);
            action.addPropertyChangeListener(listener);

            // The "visible" value is replayed once with a synthetic old value so the button
            // matches the action's current state at once; the cast fails if the value is not a
            // Boolean.
            final Boolean value = (Boolean)action.getValue("visible");
            if (value != null)
            {
                listener.propertyChange(new PropertyChangeEvent(this, "visible",
                  !(value), value));
            }
        }
    }

    /**
     * Localize button based on its action's name.
     * @param comp The component to localize.
     * Uses name of action as a resource key
     */
    protected void localize(JComponent comp)
    {
        // Components default to auto-localization; a client property of false opts out.
        if(comp.getClientProperty( "autolocalization" ) == null)
        {
            comp.putClientProperty( "autolocalization", new Boolean( true ) );
        }
        if(((Boolean)comp.getClientProperty("autolocalization")).booleanValue())
        {
            LocalizerRegistry.lookup("swing").localizeObject(comp);

            if(comp instanceof AbstractButton)
            {
                // Give possibility to set custom toolbar icons
                ResourceBundle resources = I18n.getI18n().getBundle(getClass());
                ImageIcon icon = resources.getImageIcon(comp.getName()+"_ToolbarIcon");
                // The bundle returns a shared not-found placeholder instead of null, so comparing
                // with it tells whether a custom icon exists.
                if(!icon.equals(
                  (ImageIcon) resources.getResourceCacheManager().getNotFoundObject(ImageIcon.class)))
                {
                    ((AbstractButton)comp).setIcon(icon);
                }
            }
        }
    }

    /**
     * Calculates the actual index for the first item in the group.
     * @param group Name of the group in toolbar.
     * @return Index of the first item in the group.
     */
    protected int getGroupIndex(String group)
    {
        // Count how many items are added for the groups before this one
        int firstItemIndex = 0;
        // Groups before the target are counted by components tagged with their name; untagged
        // components such as separators added via addSeparator are not counted.
        for(String g : myGroups)
        {
            if(group.equals(g))
            {
                break;
            }
            else
            {
                // count the amount of items for this group. This is done by iterating components inside the toolbar.
                for(int index = 0; index < myJToolBar.getComponentCount(); index++)
                {
                    // Every component is scanned once per preceding group, so the cost is groups
                    // times components.
                    if(myJToolBar.getComponent(index) instanceof JComponent &&
                      g.equals(((JComponent)myJToolBar.getComponent(index)).getClientProperty(
                      TOOLBAR_GROUP_PROPERTY)))
                    {
                        firstItemIndex++;
                    }
                }
            }
        }
        // An unknown group counts the items of every group, giving the total tagged count.
        return firstItemIndex;
    }

    /**
     * Initialize method to create toolbar.
     */
    public void start()
    {
        // Get toolbar from (main) menubar
        myJToolBar = PoseidonRuntime.getRuntime().getService(MenuBarService.class).getMenuBar().getToolBar();

        // Initialize lists used to handle groups
        //!!Note that this implementation is not thread safe!
        myGroups = new CopyOnWriteArrayList<String>();
        // A plain HashMap, so configuration changes must come from a single thread.
        myConfigurationItems = new HashMap<String, List<String>>();
        myGroups.add(ToolBarLocation.DEFAULT_GROUP_NAME); // set default group
    }

    /**
     * Stop method to remove all toolbar items.
     */
    public void stop()
    {
        // Component removal is posted to the event thread, while the lists below are cleared at
        // once on the calling thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                removeAll();
            }
        });

        myConfigurationItems.clear();
        myGroups.clear();
    }

    /**
     * Adds an (abstract) action to the extension toolbar.
     * @param action Action to be added to the toolbar.
     */
    public void add(Action action)
    {
        add(action, new ToolBarLocation());
    }

    /**
     * Adds an (abstract) action to the extension toolbar.
     * @param comp Button component to be added to the toolbar.
     */
    public void add(JComponent comp)
    {
        add(comp, new ToolBarLocation());
    }

    /**
     * Adds an (abstract) action to the extension toolbar.
     * @param action Action to be added to the toolbar.
     * @param loc Location information.
     */
    public void add(Action action, ToolBarLocation loc)
    {
        JButton button = new JButton(action);
        // The action name becomes the component name, which get and remove use for lookup.
        button.setName((String)action.getValue(Action.NAME));

        add(button, loc);
    }

    /**
     * Adds an (abstract) action to the extension toolbar.
     * @param comp Button component to be added to the toolbar.
     * @param loc Location information.
     */
    public void add(JComponent comp, ToolBarLocation loc)
    {
        Logger.getLogger(getClass()).trace("Add toolbar item: " + comp + ", location=" + loc);

        // Add actions which are needed.
        UIUtil.addActionAndRules(comp);
        localize(comp);
        UIUtil.setActionPropertiesTo(comp);
        // Mark the groupname to component
        comp.putClientProperty(TOOLBAR_GROUP_PROPERTY, loc.getGroup());

        // Counted before insertion; the bounds checks below use this count.
        final int compCount = myJToolBar.getComponentCount();
        if(loc.getIndex() == ToolBarLocation.LOCATION_RELATIVE)
        {
            // LOCATION_RELATIVE is tested before the relative name, so a location needs a non -1
            // index for its relative name to be used.
            myJToolBar.add(comp);
        }
        else if (loc.getRelativeItemName() != null)
        {
            Component relativeComp = get(loc.getRelativeItemName());
            if(relativeComp == null)
            {
                throw new IllegalArgumentException("Relative item with name: " + loc.getRelativeItemName()
                   + " cannot be found for component: " + comp.getName());
            }
            int relativeIndex = myJToolBar.getComponentIndex(relativeComp);
            if(loc.isBeforeRelativeItem())
            {
                myJToolBar.add(comp, relativeIndex);
            }
            else
            {
                // Example: with 5 components and the relative item at index 4, 4 + 1 exceeds 4 so
                // the item is appended; otherwise it goes right after the relative item.
                if(relativeIndex+1 <= (compCount-1))
                {
                    myJToolBar.add(comp, relativeIndex+1);
                }
                else
                {
                    myJToolBar.add(comp, -1);
                }
            }
        }
        else if(loc.getGroup() != null)
        {
            // Example: if earlier groups hold 3 items and the index is 2, the item goes to
            // position 5; positions past the end append instead.
            int index = getGroupIndex(loc.getGroup()) + loc.getIndex();
            if(index <= compCount-1)
            {
                myJToolBar.add(comp, index);
            }
            else
            {
                myJToolBar.add(comp, -1); // Just add to the last position
            }
        }
        else
        {
            throw new IllegalArgumentException("Component : " + comp + " has invalid location defintion.");
        }

        // AbstractButtons may receive properties from the action, so we listen them. If
        // the button is not an abstract button, it may still have an action, but the
        // values attached to the action will not be reflected in this component.
        if (comp instanceof AbstractButton)
        {
            addPropertyListener((AbstractButton)comp);

            // Cleared after the action applied its name, so the button shows only its icon; the
            // property listener repeats this on later changes.
            if(!myShowToolButtonTexts)
            {
                // Set text and mnemonic to null. Do not do it in localizer because old default behavior
                // in the template was to set null buttons text.
                ((AbstractButton)comp).setText(null);
                ((AbstractButton)comp).setMnemonic(KeyEvent.VK_UNDEFINED);
            }
        }
    }

    /**
     * Adds a separator with given name to the toolbar.
     * @param name Name of the separator can be used to search it from toolbar.
     */
    public void addSeparator(String name)
    {
        JToolBar.Separator separator = new JToolBar.Separator();
        separator.setName(name);
        // Separators get no group tag, so getGroupIndex does not count them.
        myJToolBar.add(separator);
    }

    /**
     * Removes item by component name.
     * @param name Name of the component to remove.
     */
    public void remove(String name)
    {
        Component menuItem = get(name);
        if(menuItem != null)
        {
            myJToolBar.remove(menuItem);
            // Spacers are recomputed because removing an item can leave neighbouring separators or
            // spacers misplaced.
            UIUtil.updateSpacers(myJToolBar);
        }
    }

    /**
     * Removes all items from toolbar.
     */
    public void removeAll()
    {
        myJToolBar.removeAll();
    }

    /**
     * Check if an item specified by the action name exists.
     *
     * @param actionName Name of the action to check for.
     *
     * @return <code>true</code> if action exists in the toolbar.
     */
    public boolean contains(String actionName)
    {
        Component item = get(actionName);
        return item != null;
    }

    /**
     * Adds new toolbar group definition.
     * @param group Name of the group.
     * @param location Location information of the group. This information is given as
     *      a location of toolbar items. Absolute index has to be used to specify relative location.
     */
    public void addGroupDefinition(String group, int location)
    {
        // Positions past the end append, so a large location puts the group last; a negative
        // location makes the list throw.
        if(location <= myGroups.size())
        {
            myGroups.add(location, group);
        }
        else
        {
            myGroups.add(group);
        }
    }

    /**
     * Returns the toolbar component used by this service.
     * @return The toolbar component used by this service.
     */
    public JToolBar getJToolBar()
    {
        return myJToolBar;
    }

    /**
     * Returns the component with the given name. If action with given name is not found from a component
     * method tries to search component using the action name against the given name.
     * Name can represent the title of the component (e.g. name for the button) or
     * abstract action name (for certain components e.g. combobox). If component with the given name cannot
     * be found from toolbar <code>null</code> is returned.
     * @param name Name of the component to return.
     * @return The component having the given name. Component can be action or regular component.
     *         <code>null</code> is returned if component cannot be found.
     */
    public Component get(String name)
    {
        for(int i=0; i<myJToolBar.getComponentCount(); i++)
        {
            Action action = null;
            Component comp = myJToolBar.getComponentAtIndex(i);
            if (comp instanceof AbstractButton)
            {
                action = ((AbstractButton)comp).getAction();
            }

            // The first match wins, either on the component name or on the button's action NAME,
            // so duplicate names are not reachable after the first.
            if ((comp != null && comp.getName() != null && comp.getName().equals(name)) ||
              (action != null && action.getValue(Action.NAME) != null && action.getValue(Action.NAME).equals(name)))
            {
                return myJToolBar.getComponentAtIndex(i);
            }
        }
        return null;
    }

    /**
     * Sets if the names of the toolbar buttons are shown.
     * If set to <code>true</code>, the function of the toolbar buttons is visible also
     * without pin-holding an item. Otherwise, only icons are seen by the user.
     * Default is <code>false</code>. Do note that it is good to set the plugin buttons
     * names when this <code>false</code> as tooltip is lost.
     *
     * @param showTexts <code>true</code> when titles of the buttons are shown.
     */
    public void setShowToolButtonTexts(boolean showTexts)
    {
        // Affects only buttons added or changed afterwards; existing buttons keep their current
        // text.
        myShowToolButtonTexts = showTexts;
    }

    /**
     * Checks if names of the tool buttons are shown.
     *
     * @return Are names shown.
     */
    public boolean areToolButtonTextsShown()
    {
        return myShowToolButtonTexts;
    }

    // ========================================= Own classes ==========================================
    /**
     * For handling properties from actions for abstract
     * buttons.
     */
    private class ToolBarActionPropertyListener extends ActionPropertyListener
    {
        /**
         * Default Constructor
         *
         * @param comp Component to handle
         */
        public ToolBarActionPropertyListener(Component comp)
        {
            super(comp);
        }

        /**
         * Capture events from the Action and applies them
         * to the Abstract button.
         *
         * @param evt PropertyChangeEvent
         */
        public void propertyChange(PropertyChangeEvent evt)
        {
            super.propertyChange(evt);

            // The action's property update can restore text, so it is cleared again after every
            // change while texts are hidden.
            if(myComp instanceof AbstractButton && !myShowToolButtonTexts)
            {
                // Set text and mnemonic to null. Do not do it in localizer because old default behavior
                // in the template was to set null buttons text.
                ((AbstractButton)myComp).setText(null);
                ((AbstractButton)myComp).setMnemonic(KeyEvent.VK_UNDEFINED);
            }

            if ("visible".equals(evt.getPropertyName()))
            {
                // Visibility changes can leave separators around hidden buttons misplaced, so
                // spacers are recomputed on the parent.
                UIUtil.updateSpacers(myComp.getParent());
            }
        }
    }
}
