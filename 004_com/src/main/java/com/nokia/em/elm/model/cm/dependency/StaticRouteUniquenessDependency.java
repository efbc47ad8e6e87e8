/*
 * Reports a route as a duplicate when its address and mask text match those of more than one table
 * row. It reads the two items' strings once, then scans the table's rows through the given column
 * indexes and fails as soon as a second match is found.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

/**
 * Compare adr/netMask combination with all other entrys
 */

public class StaticRouteUniquenessDependency extends Dependency {

	private CfgIP addressItem;
	private CfgIP maskItem;
	private CfgTable table;
	private int addressColumn;
	private int maskColumn;

	/**
	 * The column indexes pick the address and mask cells inside each row of the table data, so
	 * they must be within the size of every row.
	 */
	public StaticRouteUniquenessDependency(CfgIP addressItem, CfgIP maskItem,
			CfgTable table, int addressColumn, int maskColumn) {
		super(new CfgItem[] { addressItem, maskItem, table }, new CfgItem[] {
				addressItem, maskItem });
		this.addressItem = addressItem;
		this.maskItem = maskItem;
		this.table = table;
		this.addressColumn = addressColumn;
		this.maskColumn = maskColumn;
	}

	@Override
	protected ValidationResult doValidate() {
		int count = 0;
		String address = addressItem.getValueAsString();
		String mask = maskItem.getValueAsString();
		for (List row : table.getData()) {
			Object addressCell = row.get(addressColumn);
			Object maskCell = row.get(maskColumn);
			// count is only incremented when all earlier conditions hold, so with three matching
			// rows the loop stops at the second one with count 2; cells that are not CfgIP never
			// count.
			if (addressCell instanceof CfgIP && maskCell instanceof CfgIP
					&& ((CfgIP) addressCell).getValueAsString().equals(address)
					&& ((CfgIP) maskCell).getValueAsString().equals(mask)
					&& ++count > 1) {
				break;
			}
		}
		if (count > 1)
			return new ValidationResult(false, "Route "
					+ addressItem.getValueAsText() + "/"
					+ maskItem.getValueAsText() + " already exists.");
		else
			return ValidationResult.OK;
	}

}
