package com.nokia.em.sitemgr.services.semui;



/**
 * Specifies data that should be added with navigation items.
 */
public interface NavigationItem extends SemViewProvider {
    /**
     * Returns the name of the navigation items.
     *
     * @return navigation item name
     */
    String getName();

    /**
     * Returns navigation item's title.
     *
     * @return navigation item's title
     */
    String getTitle();

    /**
     * Returns navigation item's placement.
     *
     * @return navigation item's placement
     */
    SemUI.NavigationItemGroup getPlacement();
}
