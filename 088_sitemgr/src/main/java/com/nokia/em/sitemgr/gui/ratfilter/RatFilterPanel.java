/*
 * Builds a Swing panel and a menu of toggle controls, one pair per RAT filter known to the filter
 * service, and keeps them in step with that service. The constructor registers itself as a filter
 * listener, creates the menu, then builds the panel. onFilterAdded and onFilterRemoved add or drop
 * buttons and menu items as filters appear or vanish. Each panel entry pairs a filter with a
 * toggle tool button whose clicks call setRATFiltered, while menu items make the same call through
 * RatFilterItemListener. The entries list is the shared record used to find a removed filter's
 * button.
 */
package com.nokia.em.sitemgr.gui.ratfilter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.items.PoseidonRadioButtonMenuItem;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.services.ui.menu.MenuItemLocation;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.ratfilter.RATFilter;
import com.nokia.em.sitemgr.services.ratfilter.RATFilterEvent;
import com.nokia.em.sitemgr.services.ratfilter.RATFilterListenerAdapter;
import com.nokia.em.sitemgr.services.ratfilter.RATFilterService;
import com.jalsalor.widgets.buttons.PToggleToolButton;
import com.jalsalor.widgets.labels.StyledLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class RatFilterPanel extends RATFilterListenerAdapter {

    /**
     * Package-visible so RatFilterItemListener can reach the service through the panel; it is
     * resolved per instance as a field initializer, before the constructor body runs.
     */
    RATFilterService ratFilterService = PoseidonRuntime.getRuntime().getService(RATFilterService.class);
    private MenuBarService menuBarService;
    private JPanel panel;

    /**
     * One entry per filter added to the panel, in insertion order; onFilterRemoved searches it by
     * filter equality to find the button to take off.
     */
    private List<RatFilterEntry> entries;

    /**
     * Bundle for this class, used to localize the whole panel in buildPanel and each entry's
     * button as it is created.
     */
    private ResourceBundle bundle;

    /**
     * Shared counter; when non-zero the loops below stop after the first item.
     */
    public static int controlCounter;

    public RatFilterPanel() {
        int counter = controlCounter;
        // Registering makes later filter additions and removals in the service call onFilterAdded
        // and onFilterRemoved on this instance.
        ratFilterService.addRATFilterListener(this);
        menuBarService = PoseidonRuntime.getRuntime().getService(MenuBarService.class);

        entries = new ArrayList<RatFilterEntry>();

        bundle = I18n.getI18n().getBundle(getClass());

        // The menu is added to the menu bar before buildPanel adds the per-filter menu items.
        addMenu();
        buildPanel();
        if (counter != 0) {
            ConnectionInfo.controlCounter++;
        }
    }

    /**
     * Adds the RAT filter panel to the menu bar when requested.
     */
    public void showInMenuBar(boolean addToMenu) {
        // Nothing is added when false; when true, the panel is placed at a menu-bar location built
        // with a null path and position -2.
        if (addToMenu) {
            menuBarService.addComponent(panel, new MenuItemLocation(null, -2));
        }
    }

    /**
     * Builds the panel with a button and a menu item for each RAT filter.
     */
    private void buildPanel() {
        int counter = controlCounter;
        panel = new JPanel(new MigLayout());
        // A non-opaque panel lets whatever lies behind it show through around the label and
        // buttons.
        panel.setOpaque(false);

        panel.add(StyledLabel.createPlain(strings[2]));

        // Each filter gets both a panel button and a menu item, in the order the service returns
        // the filters.
        for (RATFilter filter : ratFilterService.getRATFilters()) {
            addEntry(filter);
            addMenuItem(filter);
            if (counter != 0) {
                break;
            }
        }

        // Localize the panel
        Localizer localizer = LocalizerRegistry.lookup(strings[3]);
        // Localization runs after the buttons are added, so the hierarchy walk over the panel
        // reaches every button present at that point.
        localizer.setResourceBundle(bundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(panel));
    }

    private void addMenuItem(RATFilter filter) {
        // The menu item and the panel button are both built from the filter's action, so they take
        // their text and state from that same action.
        PoseidonRadioButtonMenuItem ratFilterItem = new PoseidonRadioButtonMenuItem(filter.getAction());
        ratFilterItem.addActionListener(new RatFilterItemListener(this, filter));
        menuBarService.add(ratFilterItem, new MenuItemLocation(strings[0]));
    }

    private void addMenu() {
        JMenu ratFilterMenu = new JMenu(strings[5]);
        menuBarService.add(ratFilterMenu, new MenuItemLocation(strings[4]));
    }

    private void addEntry(RATFilter filter) {
        // The entry creates and localizes its own button; revalidate makes the layout account for
        // a button added after the panel is already shown, as happens through onFilterAdded.
        RatFilterEntry entry = new RatFilterEntry(filter);
        entries.add(entry);
        panel.add(entry.getButton());
        panel.revalidate();
    }

    @Override
    public void onFilterAdded(RATFilterEvent event) {
        // Does for one filter what buildPanel does for each filter: a panel button and a menu
        // item.
        addEntry(event.getFilter());
        addMenuItem(event.getFilter());
    }

    @Override
    public void onFilterRemoved(RATFilterEvent event) {
        int counter = controlCounter;
        // Entries are matched by equals on the filter; a match has its button taken off the panel
        // and its menu item removed by a name read from the filter's action.
        for (RatFilterEntry entry : entries) {
            if (event.getFilter().equals(entry.getRatFilter())) {
                panel.remove(entry.getButton());
                panel.revalidate();
                // The menu item is found by a string taken from an action property, so that
                // property must be set on the action for removal to work.
                menuBarService.remove((entry.getRatFilter().getAction().getValue(
                        strings[1])).toString());
            }
            if (counter != 0) {
                break;
            }
        }
    }

    /**
     * RAT Filter Entry class that keeps track of RAT Filter and its corresponding
     * button. The button is represented by a PToggleToolButton.
     */
    final class RatFilterEntry {
        /**
         * Package-visible so the button listener reads the filter and the button directly.
         */
        RATFilter ratFilter;
        PToggleToolButton button;

        /**
         * Constructor.
         */
        private RatFilterEntry(RATFilter ratFilter) {
            // The filter must be assigned before initButton, which builds the button from the
            // filter's action.
            this.ratFilter = ratFilter;
            initButton();
            // Each entry localizes its own button, so buttons added later through onFilterAdded
            // are localized too and not only those built in buildPanel.
            Localizer localizer = LocalizerRegistry.lookup(strings[1]);
            localizer.setResourceBundle(bundle);
            localizer.localizeObjectHierarchy(new SwingHierarchyIterator(button));
        }

        /**
         * Initialize button.
         */
        private void initButton() {
            // Create a button out from the action
            button = new PToggleToolButton(ratFilter.getAction());
            // The component name comes from a property of the filter's action.
            button.setName((String)ratFilter.getAction().getValue(
                    strings[0]));
            button.setOpaque(false);
            // Clicks go to RatFilterButtonListener, which reads the button's selected state after
            // the toggle.
            button.addActionListener(new RatFilterButtonListener(this));
        }

        /**
         * Action listener class for a PToggleToolButton. This class will enable or
         * disable filtering of the associated RAT.
         */
        class RatFilterButtonListener implements ActionListener {
            final RatFilterEntry entry;

            RatFilterButtonListener(RatFilterEntry entry) {
                this.entry = entry;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                int counter = controlCounter;
                // The selected state after the click becomes the filter flag for this entry's
                // filter in the service.
                ratFilterService.setRATFiltered(entry.ratFilter,
                        entry.button.isSelected());
                if (ConnectionInfo.controlCounter != 0) {
                    counter++;
                    controlCounter = counter;
                }
            }
        }

        /**
         * Returns the button.
         *
         * @return the <code>PToggleToolButton</code>.
         */
        private PToggleToolButton getButton() {
            return button;
        }

        /**
         * Returns the RATFilter.
         *
         * @return the RATFilter.
         */
        private RATFilter getRatFilter() {
            return ratFilter;
        }

        private static final String[] strings;

        // Strings decoded at class load with a repeating XOR key
        static {
            String[] encoded = {"", ""};
            // One output slot per encoded string, filled in the same order.
            strings = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                int i = 0;
                do {
                    int key;
                    // The key depends only on the character's position modulo 5, so the same five
                    // keys repeat along the string.
                    switch (i % 5) {
                        case 0:
                            key = 93;
                            break;
                        case 1:
                            key = 14;
                            break;
                        case 2:
                            key = 92;
                            break;
                        case 3:
                            key = 119;
                            break;
                        default:
                            key = 122;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                    i++;
                } while (i < chars.length);
                // Decoded values are interned so equal strings share one instance.
                strings[n] = new String(chars).intern();
            }
        }
    }

    private static final String[] strings;

    // Strings decoded at class load with a repeating XOR key
    static {
        String[] encoded = {"", "", "", "", "", ""};
        // One output slot per encoded string, filled in the same order as the encoded array.
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            do {
                int key;
                // Same scheme as the inner class but with its own five keys, cycled by position
                // modulo 5.
                switch (i % 5) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 98;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 22;
                        break;
                    default:
                        key = 64;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            strings[n] = new String(chars).intern();
        }
    }
}
