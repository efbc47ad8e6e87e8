/*
 * Enables a self-test action when the HW model is created and a baseband module in the cabinet
 * supports remote testing.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;

import java.util.List;

/**
 * The Class BTSSelfTestRule. 
 */
public class BTSSelfTestRule extends AbstractHWModelRule<AbstractSiteModel> {
	
	  /* (non-Javadoc)
	 * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#doHwModelCreated()
	 */
	@Override
	  protected void doHwModelCreated() {
		  setEnabled(canEnable());
	  }

	/**
	 * @return true if any baseband module supports remote testing
	 */
	protected boolean canEnable() {
		// A missing site model or cabinet means no self test is possible, so the result is false.
		AbstractSiteModel siteModel = getHWModelService().getSiteModel(AbstractSiteModel.class);
		if (siteModel != null && siteModel.getCabinet() != null) {
			List<BBModel> bbModelList = siteModel.getCabinet().getBBModels();
			int index = 0;
			// The loop stops at the first module that supports remote testing, and index records
			// where it stopped.
			for (index = 0; index < bbModelList.size(); index++) {
				BBModel bbModel = bbModelList.get(index);
				if (bbModel.isRemoteTestSupported()) {
					break;
				}
			}
			// With three modules and the second supporting it, index stops at 1, not 3, giving
			// true. With none, or an empty list, index ends at the size, giving false.
			return index != bbModelList.size();
		} else {
			return false;
		}
	}
	
}
