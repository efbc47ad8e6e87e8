/*
 * Adds to ModelDataMapper a single operation that receives a CrossConnectionImpl together with a
 * CrossConnectionBank.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;

public interface CrossConnectionModelDataMapper extends ModelDataMapper
{
    void mapTermPointsToChannelsForNewConnection(CrossConnectionImpl newObj, CrossConnectionBank bank);
}
