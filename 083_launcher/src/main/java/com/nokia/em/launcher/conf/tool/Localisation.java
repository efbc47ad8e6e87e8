/*
 * Lists the bundles that Tool passes to ToolInfoLocalizer when initLocalisation runs; the list is
 * stored as given.
 */
package com.nokia.em.launcher.conf.tool;

import java.util.List;

public class Localisation {
    private List<LocalisationBundle> myLocalisationBundles;

    public void setLocalisationBundles(List<LocalisationBundle> localisationBundles) {
        myLocalisationBundles = localisationBundles;
    }
    public List getLocalisationBundles() {
        return myLocalisationBundles;
    }
    
}
