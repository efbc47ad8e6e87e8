package com.nokia.em.launcher.utils;

import com.nokia.em.poseidon.services.cl.conf.application.Localisation;
import com.nokia.em.poseidon.services.cl.conf.application.LocalisationBundle;
import com.nokia.em.poseidon.services.cl.conf.application.Manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Localizer using the localisation bundles of a manager.
 */

public class ManagerInfoLocalizer extends Localizer {

    /**
     * Path of the NodeManagers folder
     */
    private static final String BUNDLE_PATH =  "jar:file:"+"."+ PATHSEPARATOR + "NodeManagers" + PATHSEPARATOR;

    /**
     * Manager to get the localisations from
     */
     private final Manager myManager;
     
    /**
     * Constructor.
     * @param aManager manager
     */
    public ManagerInfoLocalizer(final Manager aManager) {
        // Manager supplying both the localisation bundle list and the manager path used in bundle
        // file names.
        myManager = aManager;
    }

    /**
     *  Localises given key to tell what value corresponds the key.
     * @param aKey Param key
     * @param aClassForReturnedValue class of the wanted value
     * @return localised value
     */
    public <T> T localise(String aKey, Class<T> aClassForReturnedValue)
    {
        // Without localisation data the key is looked up in no bundles, so strings return the key
        // and icons return null.
        List<LocalisationBundle> bundles = null;
        final List<String> fileNames = new ArrayList<String>();
        final Localisation loc = myManager.getLocalisation();
        if (loc != null) {
            bundles = loc.getLocalisationBundles();
            for (int i=0;i<bundles.size();i++) {
                fileNames.add(bundles.get(i).getFilePath());
            }
        }
        return localise(aKey, fileNames, aClassForReturnedValue);
    }
    
    /**
     * Localise.
     * @param someLocalisationBundles bundles
     * @param aKey key
     * @param aClassForReturnedValue class of the wanted value
     * @return resolved value
     */
    public <T> T localise(final List<LocalisationBundle> someLocalisationBundles, final String aKey, Class<T> aClassForReturnedValue) {
        // A null bundle list is treated like an empty one.
        final List<String> fileNames = new ArrayList<String>();
        if (someLocalisationBundles != null) {
            final Iterator<LocalisationBundle> iter = someLocalisationBundles.iterator();
            while (iter.hasNext()) {
                fileNames.add((iter.next()).getFilePath());
            }
        }
        return localise(aKey,fileNames, aClassForReturnedValue);
    }

    @Override
    protected String createBundleFileName(final String filePath,
            final String bundlePostFix) {        
        // Builds "jar:file:./NodeManagers/" + manager path + separator + bundle path + postfix,
        // e.g. a bundle "res/ui" for strings ends in "res/uiStringBundle".
        final StringBuilder builder = new StringBuilder();
        builder.append(BUNDLE_PATH);
        builder.append(myManager.getStartParameters().getManagerPath());        
        builder.append(PATHSEPARATOR);
        builder.append(filePath);
        builder.append(bundlePostFix);
        return builder.toString();
    }
}
