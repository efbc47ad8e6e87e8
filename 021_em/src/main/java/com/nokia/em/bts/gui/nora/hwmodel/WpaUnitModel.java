/*
 * Unit model whose blocking is always reported as causing a cell block.
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

public class WpaUnitModel extends UltraUnitModel {

	public WpaUnitModel(Unit unit) {
		super(unit);
	}

	@Override
	public boolean doesBlockCauseCellBlock() {
		return true;
	}
	
}
