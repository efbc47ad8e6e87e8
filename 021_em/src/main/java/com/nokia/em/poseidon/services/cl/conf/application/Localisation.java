/*
 * Wraps a list of localisation bundles; the list is stored and returned as given, so it is null
 * until set and the caller and this object share the same list.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.List;

public class Localisation {

    List<LocalisationBundle> myBundles;

    public void setLocalisationBundles(List<LocalisationBundle> bundles) {
        myBundles = bundles;
    }

    public List<LocalisationBundle> getLocalisationBundles() {
        return myBundles;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Bundles: ");
        buffer.append(myBundles);

        return buffer.toString();
    }

}
