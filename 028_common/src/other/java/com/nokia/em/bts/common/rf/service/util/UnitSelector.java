/*
 * Provides the template for unit selection: subclasses decide which cell models are eligible and
 * which items are candidates and valid, and selectUnits combines these checks. Each eligible model
 * contributes the items that pass isCandidate, then isValid, and are active in that model's cell
 * status. The results are merged into a sorted set.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.HwItem;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Base selector collecting hardware items from the eligible cell models.
 */
@SuppressWarnings("all")
public abstract class UnitSelector
{
	public Set<HwItem> selectUnits(final List<com.nokia.em.bts.common.hwmodel.CellModelBase> resourceModels)
	{
		// A TreeSet without a comparator orders by HwItem's natural ordering, so items that
		// compare as equal collapse into one.
		final Set<HwItem> rfUnits = new TreeSet<HwItem>();
		final Set<HwItem> reducedUnits = new java.util.TreeSet();
		resourceModels.stream().filter(this::isEligibleModel).collect(Collectors.toList())
				.stream().map(this::collectCandidates).forEach(rfUnits::addAll);
		// The distinct pass and the copy into reducedUnits keep the same elements, and the
		// returned set is again a TreeSet in natural order.
		final Stream<HwItem> reducedUnitsStream = rfUnits.stream().distinct();
		Set<HwItem> convertedUnitsSet = reducedUnitsStream.collect(Collectors.toSet());
		Stream<HwItem> filteredStream = convertedUnitsSet.stream();
		Consumer<HwItem> resultConsumer = reducedUnits::add;
		filteredStream.forEach(resultConsumer);
		return reducedUnits;
	}

	public abstract boolean isCandidate(HwItem hwItem);

	public abstract boolean isValid(HwItem hwItem);

	protected abstract boolean isEligibleModel(com.nokia.em.bts.common.hwmodel.CellModelBase cellModelBase);

	private Set<HwItem> collectCandidates(com.nokia.em.bts.common.hwmodel.CellModelBase cellModelBase)
	{
		// The cell status is checked against the model being scanned, so an item shared by several
		// models is kept if it is active in any eligible one.
		return cellModelBase.getUnits().stream().filter(this::isCandidate).collect(Collectors.toSet()).stream()
				.filter(hwItem -> isValid(hwItem) && hwItem.getCellStatus(cellModelBase).isActive()).collect(Collectors.toSet());
	}
}
