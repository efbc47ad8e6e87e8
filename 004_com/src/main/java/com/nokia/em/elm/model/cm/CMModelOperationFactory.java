package com.nokia.em.elm.model.cm;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;

/**
 * Operation factory of the configuration model: besides the model operations it makes the
 * polling of items, the refresh of newly found managed objects and the factory default setting of
 * a unit.
 */
public abstract class CMModelOperationFactory implements ModelOperationFactory {

    /**
     * @param cfgItems the items to poll
     * @return operation reading the items' current values
     */
    public abstract ModelOperationImpl getPollingOperation(Collection<CfgItem> cfgItems);

    /**
     * @return operation refreshing the managed objects not yet refreshed
     */
    public abstract ModelOperationImpl createNewMOsRefreshOperation();

    /**
     * @param feSdn SDN of the unit
     * @return operation setting the unit's configuration to factory defaults
     */
    public abstract ModelOperationImpl getFactoryDefaultOperation(String feSdn);
}
