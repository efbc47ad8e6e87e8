/*
 * Unit model that adds nothing to the UltraUnitModel behaviour it inherits.
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

public class WscUnitModel extends UltraUnitModel {

	public WscUnitModel(Unit unit) {
		super(unit);
	}
}
