package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.trs.model.ModelDataMapper;

/**
 * Hw Model Data Mapper interface.
 * 
 */
public interface HwModelDataMapper extends ModelDataMapper {

	/**
	 * Unit creation method.
	 * 
	 * @param unitRack unit rack related to the unit, not null
	 * @param unitPosition unit position
	 * @param unitSize unit size
	 * @return newly created unit
	 */
	UnitImpl createUnit(RackImpl unitRack, int unitPosition, int unitSize);
}
