package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UIUtil;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.widgets.navigation.NavigationPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * The site manager's navigation service in the main window: the widgets' navigation panel at the left of the user
 * interface's frame, one toggle button and one action per navigation item, and the view of the item invoked in the
 * main view at the frame's centre. The current item's name is the property "ActiveView" that the listeners hear
 * of. Where the caller does not say, the first item added is the selected one. {@link HeadlessSemUI} stands for it in
 * headless mode. The package's rule and localizer of navigation buttons ({@link NavigationActionRule},
 * {@link ButtonLocalizer}) fail their class initialisation at their hidden strings and are not used.
 */
public class SemUIImpl implements SemUI {

    /** The property of the current navigation item (old and new item names). */
    public static final String ACTIVE_VIEW = "ActiveView";

    /** The navigation items by name, in the order they were added. */
    private final Map<String, Item> myItems = new LinkedHashMap<String, Item>();

    /**
     * Fires ActiveView changes. PropertyChangeSupport fires nothing when the old and new names are
     * equal, so showing the current item again is silent.
     */
    private final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);

    /**
     * Keeps at most one navigation button selected.
     */
    private final ButtonGroup myButtonGroup = new ButtonGroup();

    /**
     * Created in start(), as is the main view. start() must run before items are added, removed,
     * shown or the panel hidden.
     */
    private NavigationPanel myNavigationPanel;

    /** The main view: the view of the current navigation item. */
    private JPanel myMainView;

    /**
     * Empty while no item is shown, after stop(), and after the shown item is removed.
     */
    private String myCurrentItem = "";

    /** A navigation item: its view provider and the action that shows its view. */
    private final class Item extends PoseidonAction {
        private final SemViewProvider myProvider;
        private final AbstractButton myButton;

        /**
         * The name is both the action name and the button's component name. The title becomes the
         * button's tooltip through SHORT_DESCRIPTION.
         */
        Item(String name, SemViewProvider provider, String title) {
            super(name);
            myProvider = provider;
            putValue(SHORT_DESCRIPTION, title);
            myButton = new JToggleButton(this);
            myButton.setName(name);
        }

        @Override
        public void actionExecuted(ActionEvent event) {
            show(this);
        }
    }

    /**
     * Builds the panels on the EDT before any item can be laid out into them.
     */
    public void start() {
        UIUtil.runAndWaitOnEDT(new Runnable() {
            public void run() {
                myNavigationPanel = new NavigationPanel(new ArrayList<Component>());
                myMainView = new JPanel(new BorderLayout());
                UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
                ui.getFrame().add(myNavigationPanel, BorderLayout.WEST);
                ui.getFrame().add(myMainView, BorderLayout.CENTER);
            }
        });
    }

    /**
     * Clears the items and the current name without firing ActiveView.
     */
    public void stop() {
        myItems.clear();
        myCurrentItem = "";
    }

    public PoseidonAction addNavigationItem(String item, SemViewProvider viewProvider, String itemTitle) {
        // Only the first item added is selected; the group comes from the provider.
        return addNavigationItem(item, viewProvider, itemTitle, viewProvider.getGroup(), myItems.isEmpty(), true);
    }

    public PoseidonAction addNavigationItem(final String item, final SemViewProvider viewProvider, final String itemTitle,
                                            NavigationItemGroup group, final boolean selected, boolean resizable) {
        // Holder that lets the item built inside the Runnable be returned.
        final Item[] added = new Item[1];
        UIUtil.runAndWaitOnEDT(new Runnable() {
            public void run() {
                // An item added again under the same name replaces the earlier one, and its button
                // leaves the group.
                removeNavigationItem(item);
                added[0] = new Item(item, viewProvider, itemTitle);
                myItems.put(item, added[0]);
                myButtonGroup.add(added[0].myButton);
                layOutButtons();
                if (selected) {
                    // shown once the caller has built what the view needs
                    final Item shown = added[0];
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Skipped if the item was removed or replaced before the queued run
                            // came.
                            if (myItems.get(item) == shown) {
                                show(shown);
                            }
                        }
                    });
                }
            }
        });
        return added[0];
    }

    /** The item is named by its name, titled by its title; the rules that its view needs gate its action. */
    public PoseidonAction addNavigationItem(NavigationItem navigationItem) {
        PoseidonAction action = addNavigationItem(navigationItem.getName(), navigationItem, navigationItem.getTitle(),
                navigationItem.getPlacement(), myItems.isEmpty(), true);
        // Rule names that the registry does not know are skipped.
        if (navigationItem instanceof ConfigurableViewProvider) {
            for (String ruleName : ((ConfigurableViewProvider) navigationItem).getRuleNames()) {
                ActionRule rule = RuleRegistry.getInstance().get(ruleName);
                if (rule != null) {
                    action.addRule(rule);
                }
            }
        }
        return action;
    }

    public void removeNavigationItem(final String item) {
        UIUtil.runAndWaitOnEDT(new Runnable() {
            public void run() {
                // An unknown name does nothing.
                Item removed = myItems.remove(item);
                if (removed != null) {
                    myButtonGroup.remove(removed.myButton);
                    layOutButtons();
                    // Removing the shown item empties the main view and fires ActiveView with the
                    // empty name.
                    if (item.equals(myCurrentItem)) {
                        myMainView.removeAll();
                        myMainView.repaint();
                        setCurrentItem("");
                    }
                }
            }
        });
    }

    public void invokeNavigationItem(String item) {
        final Item invoked = myItems.get(item);
        // An unknown name does nothing, and so does invokeCurrentNavigationItem while nothing is
        // shown.
        if (invoked != null) {
            UIUtil.runAndWaitOnEDT(new Runnable() {
                public void run() {
                    show(invoked);
                }
            });
        }
    }

    public void invokeCurrentNavigationItem() {
        invokeNavigationItem(myCurrentItem);
    }

    public String getCurrentNavigationItemName() {
        return myCurrentItem;
    }

    public void setNavigationPanelVisible(final boolean visible) {
        UIUtil.runAndWaitOnEDT(new Runnable() {
            public void run() {
                myNavigationPanel.setVisible(visible);
            }
        });
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }

    /** Puts the item's view in the main view, selects its button and makes it the current item (on the EDT). */
    private void show(Item item) {
        // The provider is asked for the view each time the item is shown; a null view leaves the
        // main view empty.
        Component view = item.myProvider.getView();
        myMainView.removeAll();
        if (view != null) {
            myMainView.add(view, BorderLayout.CENTER);
        }
        // revalidate lays out the new child; repaint clears what the old view drew.
        myMainView.revalidate();
        myMainView.repaint();
        // Selecting this button deselects the others in the group.
        item.myButton.setSelected(true);
        // The action name is the name the item was added under.
        setCurrentItem((String) item.getValue(Action.NAME));
    }

    private void setCurrentItem(String item) {
        String old = myCurrentItem;
        myCurrentItem = item;
        mySupport.firePropertyChange(ACTIVE_VIEW, old, item);
    }

    private void layOutButtons() {
        List<Component> buttons = new ArrayList<Component>();
        for (Item item : myItems.values()) {
            buttons.add(item.myButton);
        }
        // The panel gets the buttons in the order the items were added.
        myNavigationPanel.setComponentList(buttons);
    }
}
