/*
 * Holds a notation version and an ordered list of network elements for a site. Index-based add,
 * get, set and remove calls pass through to the backing list. The list starts empty and most
 * methods change it in place. The List setter swaps in the caller's list, and getNetworkElements
 * hands out the live list, so outside changes show up here.
 */
package com.nokia.em.poseidon.services.cl.conf.node;

import java.util.ArrayList;
import java.util.List;

public class SiteEM {

    private String myNotationVersion;
    private List<NetworkElement> myNetworkElementList = new ArrayList<NetworkElement>();

    public void addNetworkElement(NetworkElement networkElement) {
        myNetworkElementList.add(networkElement);
    }


    /**
     * Inserts at the index and shifts later elements right; an index equal to the size appends,
     * and one below zero or above the size makes the list throw IndexOutOfBoundsException.
     */
    public void addNetworkElement(int index, NetworkElement networkElement) {
        myNetworkElementList.add(index, networkElement);
    }

    public NetworkElement getNetworkElement(int index) throws IndexOutOfBoundsException {
        return myNetworkElementList.get(index);
    }


    /**
     * Copies the elements into a new array of the current size, so changing the array leaves the
     * list alone, though both hold the same element objects.
     */
    public NetworkElement[] getNetworkElementsArray() {
        int n = myNetworkElementList.size();
        NetworkElement[] elements = new NetworkElement[n];
        for (int i=0; i<n; i++) {
            elements[i] = myNetworkElementList.get(i);
        }
        return elements;
    }

    public List getNetworkElements() {
        return myNetworkElementList;
    }

    public int getNetworkElementCount() {
        return myNetworkElementList.size();
    }

    public String getNotationVersion() {
        return myNotationVersion;
    }




    public void removeAllNetworkElement() {
        myNetworkElementList.clear();
    }
    public NetworkElement removeNetworkElement(int index) {
        return myNetworkElementList.remove(index);
    }

    public void setNetworkElement(int index, NetworkElement networkElement) throws IndexOutOfBoundsException {
        if (index >= 0 && index <= myNetworkElementList.size()) {
            myNetworkElementList.set(index, networkElement);
        } else {
            throw new IndexOutOfBoundsException("setNetworkElement: Index value '" + index + "' not in range [0.." + (myNetworkElementList.size()) + "]");
        }
    }

    /**
     * Clearing first makes the array replace the contents rather than append to them; the list
     * object itself is kept, so references from getNetworkElements see the new contents.
     */
    public void setNetworkElements(NetworkElement[] networkElementArray) {
        myNetworkElementList.clear();
        for (int i=0; i<networkElementArray.length; i++) {
            myNetworkElementList.add(networkElementArray[i]);
        }
    }

    public void setNetworkElements(List networkElementList) {
        myNetworkElementList = networkElementList;
    }

    public void setNotationVersion(String notationVersion) {
        myNotationVersion = notationVersion;
    }


    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("NotationVersion: ");
        b.append(myNotationVersion);
        b.append(", NetworkElements: ");
        b.append("{");
        int n = myNetworkElementList.size();
        for (int i=0; i<n; i++) {
            b.append(myNetworkElementList.get(i));
            if (i < n-1) {
                b.append(", ");
            }
        }
        b.append("}");
        return b.toString();
    }

}
