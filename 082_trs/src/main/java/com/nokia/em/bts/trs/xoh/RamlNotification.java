/*
 * Notification carrying RAML managed objects: the constructor copies the given list into its own
 * ArrayList, while setRamlObjects stores the given list as is and getRamlObjects hands out the
 * held list directly.
 */
package com.nokia.em.bts.trs.xoh;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;

public class RamlNotification extends XohNotification{
    private List<RAMLManagedObject> ramlObjects;

    public RamlNotification(List<RAMLManagedObject> l) {
        ramlObjects = new ArrayList<RAMLManagedObject>();
        ramlObjects.addAll(l);
    }

    public List<RAMLManagedObject> getRamlObjects() {
        return ramlObjects;
    }

    public void setRamlObjects(List<RAMLManagedObject> l) {
        ramlObjects = l;
    }
}
