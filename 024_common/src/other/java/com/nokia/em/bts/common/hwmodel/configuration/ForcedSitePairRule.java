/*
 * Paired editable-site rule that never reports a cell as satisfied and delegates carrier fit to a
 * nested OneCellRule subclass marked as paired, while inheriting the rest from
 * EditableSitePairRule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;

public class ForcedSitePairRule extends EditableSitePairRule implements Marker {
	private ForcedSiteRule forcedRule = new ForcedSiteRule();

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

	private static class ForcedSiteRule extends OneCellRule {
		@Override
		public boolean isPaired() {
			return true;
		}
	}
}
