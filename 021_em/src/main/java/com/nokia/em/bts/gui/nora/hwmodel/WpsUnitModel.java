/*
 * Unit model whose blocking is always reported as blocking the whole BTS.
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

public class WpsUnitModel extends UltraUnitModel{

	public WpsUnitModel(Unit unit) {
		super(unit);
	}
	
	@Override
	public boolean doesBlockCauseBtsBlock() {
		return true;
	}

}
