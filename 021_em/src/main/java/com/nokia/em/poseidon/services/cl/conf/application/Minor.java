/*
 * Minor version level that holds its builds both as a typed list and, through ValueProvider, as a
 * sub-version array.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.List;

public class Minor extends ValueProvider {

    private List<Build> myBuilds;

    public Minor() {
    }

    public Minor(String name) {
        super(name);
    }

    /**
     * The array is a snapshot taken during this call, so builds added to the list later are absent
     * from it; a null list throws here.
     */
    public void setBuilds(List<Build> builds) {
        myBuilds = builds;
        super.setSubVersions(builds.toArray(new ValueProvider[builds.size()]));
    }

    public List<Build> getBuilds() {
        return myBuilds;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(", Builds: ");
        buffer.append(myBuilds);

        return super.toString() + buffer.toString();
    }
}
