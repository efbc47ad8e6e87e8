package com.nokia.em.elm.model.hw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Creates model units and network elements from generic unit data.
 */
public interface AbstractUnitCreator {

    /**
     * Creates ElmUnit base on passed generic unit
     * @param unit generic unit 
     * @param id id of new unit
     * @param model model group
     * @return expected ElmUnit
     */
    public ElmUnit createUnit(final GenericUnit unit, final Object id, final ModelGroupImpl model);

    /**
     * Creates ElmUnit base on passed SDN and type
     * @param sdn SDN of unit
     * @param type type of unit (from GenericUnit)
     * @return expected ElmUnit
     */
    public ElmUnit createEmptyUnit(final String sdn, final int type);

    /**
     * Creates ElmNetworkElement base on passed generic unit
     * @param unit generic unit 
     * @param id id of new unit
     * @param model model group
     * @return expected ElmNetworkElement
     */
    public ElmNetworkElement createNetworkElement(final GenericUnit unit, Object id, 
            ModelGroupImpl model);
}
