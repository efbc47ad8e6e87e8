/* Stand-in for the older installer's product database service (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

import java.util.ArrayList;
import java.util.List;

/** The products the host knows from the older installer's database, looked up by product UID. */
public class InstallShieldUniversalRegistry {

    private final List<InstallShieldUniversalSoftwareObject> objects =
            new ArrayList<InstallShieldUniversalSoftwareObject>();
    private String vpdLocation;

    public void add(InstallShieldUniversalSoftwareObject object) {
        objects.add(object);
    }

    public void setVpdLocation(String location) {
        vpdLocation = location;
    }

    public String getVpdLocation() {
        return vpdLocation;
    }

    /** The entries with the product UID; version and search depth are not told apart here. */
    public InstallShieldUniversalSoftwareObject[] getSoftwareObjects(String uid, String version, int depth) {
        List<InstallShieldUniversalSoftwareObject> found = new ArrayList<InstallShieldUniversalSoftwareObject>();
        for (InstallShieldUniversalSoftwareObject object : objects) {
            if (object.getUID().equals(uid)) {
                found.add(object);
            }
        }
        return found.toArray(new InstallShieldUniversalSoftwareObject[0]);
    }
}
