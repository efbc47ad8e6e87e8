/*
 * Copies the near-end A item's string value into whichever of near B, far A and far B are
 * non-null. It is registered only with near A, is responsible for no item, and always returns OK.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;

/**
 * Copies the value of the near end A item to the other given items.
 */
public class HopAlcqDependency extends Dependency {

	private CfgItem nearAItem;
	private CfgItem nearBItem;
	private CfgItem farAItem;
	private CfgItem farBItem;

	public HopAlcqDependency(CfgItem nearA, CfgItem nearB, CfgItem farA, CfgItem farB) {
        super(new CfgItem[]{ nearA }, new CfgItem[]{});
        nearAItem = nearA;
        nearBItem = nearB;
        farAItem = farA;
        farBItem = farB;
	}

	@Override
	protected ValidationResult doValidate() {

		// Null targets are skipped, so callers may supply any subset of them. Each non-null target
		// must be a CfgItemImpl for the cast to succeed.
		if (nearBItem != null)
			((CfgItemImpl)nearBItem).setValue(nearAItem.getValueAsString());
		if (farAItem != null)
			((CfgItemImpl)farAItem).setValue(nearAItem.getValueAsString());
		if (farBItem != null)
			((CfgItemImpl)farBItem).setValue(nearAItem.getValueAsString());
		return ValidationResult.OK;
	}

}
