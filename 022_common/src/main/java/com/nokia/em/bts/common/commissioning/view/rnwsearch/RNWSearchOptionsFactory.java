/*
 * Builds RNWSearchItem objects whose display name is looked up by key in this class's resource
 * bundle and paired with the given filter. The default variant also sets the item's default flag,
 * so its checkbox starts checked.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public class RNWSearchOptionsFactory {

    /**
     * Loaded once, when the class is initialized, and shared by both factory methods.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(RNWSearchOptionsFactory.class);

    /**
     * Returns a non default RNW Search Item
     */
    public static RNWSearchItem createRnwSearchItem(String name, Filter filter){
        return  new RNWSearchItem(theRB.getString(name), filter);
    }

    /**
     * Return a default RNW Search Item
     */
    public static RNWSearchItem createDefaultRnwSearchItem(String name, Filter filter){
        RNWSearchItem item =  new RNWSearchItem(theRB.getString(name), filter);
        item.setIsDefault(true);
        return item;
    }
}
