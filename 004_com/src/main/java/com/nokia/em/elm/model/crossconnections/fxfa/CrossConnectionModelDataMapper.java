package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;

/**
 * Interface for cross-connection model data mappers.
 */
public interface CrossConnectionModelDataMapper extends ModelDataMapper {
	/**
	 * Map term points to channels for the given connection.
	 * 
	 * @param connection CC to map
	 * @param targetBank The bank connection belongs to
	 */
	void mapTermPointsToChannelsForNewConnection(CrossConnectionImpl connection,
			CrossConnectionBank targetBank);
}
