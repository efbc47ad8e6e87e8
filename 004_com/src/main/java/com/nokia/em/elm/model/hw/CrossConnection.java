package com.nokia.em.elm.model.hw;

import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;

import java.util.Collection;

/**
 * Abstract class for cross connect related information.
 */
public interface CrossConnection {
    /**
     * Retrieves available CC interfaces, that could be used for matrix configuration. Both existing cross connect
     * interface and potentially available interface must be included in calculation: take the existing interface map
     * and add to it any other GenericUnit interface, that does not exist in the map.
     *
     * @return existing interfaces with max available capacities, must not be null
     */
    Collection<CCInterface> getCCInterfaces();

    /**
     * Is capacity item of cross connect. Make  decision based on cmd id.
     * @param cfgItemImpl Capacity command cfg item
     * @return true if cfg item is cc capacity item
     */
    boolean isCapacityItem(CfgItemImpl cfgItemImpl);
}
