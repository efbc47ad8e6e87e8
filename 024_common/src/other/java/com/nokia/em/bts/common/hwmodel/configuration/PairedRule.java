/*
 * Paired secondary rule that never reports a cell as satisfied; its carrier test comes from a
 * nested NeighbourRule marked as paired, so isValidNeighbour rejects non-fixed carriers the cell
 * cannot use.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;

public class PairedRule extends SecondaryRule implements Marker {
	private ForcedPairRule forcedRule = new ForcedPairRule();

	@Override
	public String getName() {
		return "".intern();
	}

	@Override
	public boolean appliesTo(Carrier tslot, CellModel hwCell) {
		return forcedRule.appliesTo(tslot, hwCell);
	}

	@Override
	public boolean isSatisfied(CellModel cell) {
		return false;
	}

	private static class ForcedPairRule extends NeighbourRule {
		@Override
		public boolean isPaired() {
			return true;
		}

	}
}
