/* Stand-in for the installer program's product registry service (com.zerog.ia.api.pub.registry); not the real API. */
package com.zerog.ia.api.pub.registry;

import java.util.ArrayList;
import java.util.List;

/** The products installed on this machine as far as the host knows them. */
public class ProductRegistryService {

    private final List<Product> products = new ArrayList<Product>();

    public void addProduct(Product product) {
        products.add(product);
    }

    /** All products when name is null, else those with that name. */
    public Product[] getProducts(String name) {
        List<Product> found = new ArrayList<Product>();
        for (Product product : products) {
            if (name == null || name.equals(product.getName())) {
                found.add(product);
            }
        }
        return found.toArray(new Product[0]);
    }
}
