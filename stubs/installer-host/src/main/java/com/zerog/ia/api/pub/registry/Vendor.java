/* Stand-in for a vendor entry of the installer program's product registry (com.zerog.ia.api.pub.registry); not the real API. */
package com.zerog.ia.api.pub.registry;

public class Vendor {

    private final String name;

    public Vendor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
