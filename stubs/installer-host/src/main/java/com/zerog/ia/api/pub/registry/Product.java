/* Stand-in for a product entry of the installer program's product registry (com.zerog.ia.api.pub.registry); not the real API. */
package com.zerog.ia.api.pub.registry;

public class Product {

    private final String name;
    private final Vendor vendor;

    public Product(String name, Vendor vendor) {
        this.name = name;
        this.vendor = vendor;
    }

    public String getName() {
        return name;
    }

    public Vendor getVendor() {
        return vendor;
    }
}
