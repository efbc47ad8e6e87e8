package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;

/**
 * Data mapper interface specific for cross connection model to be used with
 * model group.
 * 
 */
public interface CrossConnectionModelDataMapper extends ModelDataMapper {
	/**
	 * Maps terminal points to a new connection. Called before adding a new
	 * connection to the cross connection group.
	 * 
	 * @param cc
	 *            Connection to which to map terminal points.
	 * @param bank
	 *            Bank to the channels available.
	 */
	public void mapTermPointsToChannelsForNewConnection(CrossConnectionImpl cc,
			CrossConnectionBank bank);
}
