/*
 * Holds the configuration of one network element as a plain bean. It stores a UI name, an element
 * name, and lists of interface versions and localisation bundles, each set through a setter and
 * read back unchanged. toString joins the four fields into one labelled line.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.List;

public class NetworkElement {

    private String myUIName;
    private String myNEName;
    /**
     * The list is stored and returned as given, so the caller and this object share it and a
     * change through either reference shows in both; it stays null until setInterfaceVersions is
     * called.
     */
    private List<InterfaceVersion> myInterfaceVersions;
    private List<LocalisationBundle> myLocalisationBundles;

    public String getUiName() {
        return myUIName;
    }

    public String getNetworkElementName() {
        return myNEName;
    }

    public List<InterfaceVersion> getInterfaceVersions() {
        return myInterfaceVersions;
    }

    public List<LocalisationBundle> getLocalisationBundles() {
        return myLocalisationBundles;
    }

    public void setUiName(String uiName) {
        myUIName = uiName;
    }

    public void setNetworkElementName(String neName) {
        myNEName = neName;
    }

    public void setInterfaceVersions(List<InterfaceVersion> interfaceVersions) {
        myInterfaceVersions = interfaceVersions;
    }

    public void setLocalisationBundles(List<LocalisationBundle> localisationBundles) {
        myLocalisationBundles = localisationBundles;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("UIName: ");
        b.append(myUIName);
        b.append(", NEName: ");
        b.append(myNEName);
        b.append(", Interface versions: ");
        b.append(myInterfaceVersions);
        b.append(", LocalizationBundles: ");
        b.append(myLocalisationBundles);
        return b.toString();
    }
}
