/*
 * The task is a LogViewAction titled with the site name from the hardware model's SiteModel, or
 * with a localized fallback when the name is empty. createTask runs only while no task exists, so
 * the title is fixed when the action is first used.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.factory.LogViewAction;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

@SuppressWarnings("serial")
public class BTSLogAction extends
		BTSAction<LogViewAction> {

	public BTSLogAction() {
		super(BTSLogAction.class);
	}
	@Override
	public LogViewAction createTask() {
        BTSHwModelService modelService =
                (BTSHwModelService) PoseidonRuntime.current().getService(BTSHwModelService.class);
        SiteModel siteModel =
                modelService.getSiteModel(SiteModel.class);
        // With the site name "BTS1", the view is titled "BTS1". With an empty name, the bundle
        // string for the key in title is used.
        return siteModel.getSiteName().isEmpty() ?
                new LogViewAction(MessageBundleFactory.getDefault().getBundle(getClass()).getString(title)) :
                new LogViewAction(siteModel.getSiteName());
	}

	/**
	 * A bundle key, resolved against this class's message bundle.
	 */
	private static final String title = unmask("");

	// Reverses the XOR mask on stored strings.
	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
