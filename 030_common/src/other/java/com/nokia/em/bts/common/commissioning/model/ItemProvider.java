package com.nokia.em.bts.common.commissioning.model;

import java.util.List;

/**
 * Model components may provide frequency bands for a given entity.
 */
public interface ItemProvider
{
    /**
     * Grab the items that this provider is claiming as its own.
     */
    public List<? extends FrequencyBand> getItems();
}
