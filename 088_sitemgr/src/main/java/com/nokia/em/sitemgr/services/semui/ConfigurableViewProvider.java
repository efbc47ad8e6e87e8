package com.nokia.em.sitemgr.services.semui;

import java.util.List;

/**
 * Interface for configurable view providers.
 *
 */
public interface ConfigurableViewProvider extends NavigationItem {

    /**
     * Returns available view names.
     * @return list of view names
     */
    default List<String> getViewNames() {
        return getRuleNames();
    }

    /**
     * Returns the names (simple class names) of the action rules that must hold for the view to
     * be offered; every provider of the program implements this.
     * @return list of rule names
     */
    List<String> getRuleNames();

    /**
     * The providers name their navigation item by its action: the item's name is the action name.
     */
    default String getName() {
        return getActionName();
    }

    /**
     * The title of the navigation item: the action name, which the navigation bar localizes.
     */
    default String getTitle() {
        return getActionName();
    }

    /**
     * The navigation item is placed in the provider's group.
     */
    default SemUI.NavigationItemGroup getPlacement() {
        return getGroup();
    }

}
