/*
 * Selects items from cell models of subtype 27 whose unit is available and has at least one of
 * four configured attribute names.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.HwItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Selects available units having any of the configured attributes, in cell models of subtype 27.
 */
@SuppressWarnings("all")
public class FlagUnitSelector extends UnitSelector
{
	private static final String[] attributeNames = { "", "", "", "" };

	@Override
	public boolean isCandidate(final HwItem hwItem)
	{
		// && binds tighter than ||, so an item passes if it is TX-enabled with a TX port, or if it
		// has any RX port whatever its TX state.
		return hwItem.isTxEnabled() && hwItem.getTxPorts().count() > 0 || hwItem.getRxPorts().count() > 0;
	}

	@Override
	public boolean isValid(final HwItem hwItem)
	{
		final com.nokia.em.bts.common.hwmodel.HwUnit ptrdu = hwItem.getHwUnit();
		final List<String> unitAttrNames = new ArrayList();
		unitAttrNames.add(attributeNames[0]);
		unitAttrNames.add(attributeNames[2]);
		unitAttrNames.add(attributeNames[3]);
		unitAttrNames.add(attributeNames[1]);
		final Stream<String> unitAttrNamesStream = unitAttrNames.stream();
		// anyMatch stops at the first attribute the unit has, checking indices 0, 2, 3 and 1 in
		// that order.
		Predicate<String> attributePredicate = ptrdu::hasAttribute;
		return ptrdu.isAvailable()
				&& unitAttrNamesStream.anyMatch(attributePredicate);
	}

	@Override
	protected boolean isEligibleModel(final com.nokia.em.bts.common.hwmodel.CellModelBase cellModelBase)
	{
		// Only models with exactly this subtype contribute units.
		return cellModelBase.getSubtype() == 27;
	}
}
