/*
 * A WSP unit that adds nothing to the general unit behaviour and only passes its cabinet and XML
 * type on.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.common.component.xml.XMLUnitType;

public class UnitWSP extends UnitGeneral
{
	public UnitWSP(final CabinetOperational cabinet, final XMLUnitType xmlUnit)
	{
		super(cabinet, xmlUnit);
	}
}
