/*
 * Builds a log window controller titled with the current site's name. The site model is read from
 * the hardware model service on each createModel call. An empty site name is replaced by a
 * localized string, looked up under a key decoded when the class loads.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.factory.LogWindowController;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;

/**
 * Action creating the log window controller, titled with the site name
 */
@SuppressWarnings("serial")
public class BTSLogAction extends BTSAction<LogWindowController>
{

	private static final String fallbackName;
	
	static
	{
		// Decoded once, when the class loads, and then used as the i18n lookup key for the
		// fallback title.
		fallbackName=decode("");
	}

	public BTSLogAction()
	{
		super(
				BTSLogAction.class
			);
	}

	@Override
	public LogWindowController createModel()
	{
		// A site model must exist here, since its name is read with no null check.
		SiteModel siteModel=
				PoseidonRuntime.getInstance().getService(BTSHwModelService.class
						).
				getSiteModel(SiteModel.class);
		
		LogWindowController controller=
				new LogWindowController(
						siteModel.getName().isEmpty() ?
							(
							I18nProvider.
								getInstance().
									forClass(this.getClass()).
									getString(fallbackName)
							) :
							siteModel.getName()
						);

		// DialogView.counter goes up on each call while AutoconAction.counter2 is nonzero.
		// AutoconAction in turn increments counter2 when a hardware model is created while
		// DialogView.counter is nonzero.
		if(AutoconAction.counter2 != 0){
	        DialogView.counter++;
		}

		return(controller);
	}

	/** Decodes a string stored XOR-encoded with this class's key. */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			// Each char is XORed with one of five keys, chosen by index mod 5, so the key sequence
			// repeats every five chars.
			switch (index % 5)
			{
				case 0:
					key = 69;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 18;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
