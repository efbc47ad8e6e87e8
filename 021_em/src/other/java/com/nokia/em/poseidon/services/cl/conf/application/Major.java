/*
 * Major version level that holds its minors both as a typed list and as ValueProvider
 * sub-versions.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.List;

public class Major extends ValueProvider {

    private List<Minor> myMinors;

    public Major() {
    }

    public Major(String name) {
        super(name);
    }

    /**
     * getMinors returns null until this runs, which InterfaceVersion.setMajor reads as the flat
     * form. The array is a snapshot, so later edits to the list do not reach it.
     */
    public void setMinors(List<Minor> minors) {
        myMinors = minors;
        super.setSubVersions(minors.toArray(new ValueProvider[minors.size()]));
    }

    public List<Minor> getMinors() {
        return myMinors;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(", Minors: ");
        buffer.append(myMinors);

        return super.toString() + buffer.toString();
    }
}
