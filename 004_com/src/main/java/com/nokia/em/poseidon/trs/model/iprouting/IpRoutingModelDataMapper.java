package com.nokia.em.poseidon.trs.model.iprouting;

import com.nokia.em.poseidon.trs.model.ModelDataMapper;

/**
 * IpRoutingModelDataMapper creates associated objects to ip-routing model group.
 */
public interface IpRoutingModelDataMapper extends ModelDataMapper
{
    /**
     * Creates new DirectIpRouteImpl.
     * @return the new DirectIpRouteImpl.
     */
    DirectIpRoute createDirectIpRoute();

    /**
     * Creates new IndirectIpRouteImpl.
     * @return the new IndirectIpRouteImpl.
     */
    IndirectIpRouteImpl createIndirectIpRoute();
}
