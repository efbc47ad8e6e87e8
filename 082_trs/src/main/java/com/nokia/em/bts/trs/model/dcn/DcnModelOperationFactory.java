package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * Factory for operations in the DCN model group.
 */
public interface DcnModelOperationFactory extends ModelOperationFactory {

    /**
     * Creates an instance that can be used for checking connectivity to given destination from given source address. The
     * IpRoutingModelGroup can be NULL, when the model has not been read from the NE.
     */
    CheckConnectivityOperation createCheckConnectivityOperation(IpAddress sourceAddr, IpAddress destinationAddr, IpRoutingModelGroup ipRouteGroup);

}
