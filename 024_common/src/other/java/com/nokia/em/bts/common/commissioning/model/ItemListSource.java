package com.nokia.em.bts.common.commissioning.model;

import java.util.List;

/**
 * Entity allowing to access list of items.
 */
public interface ItemListSource {

    /**
     * Returns access to a list of items.
     * 
     * @return list of items
     */
    public List<? extends CommissioningItem> getItems();
}
