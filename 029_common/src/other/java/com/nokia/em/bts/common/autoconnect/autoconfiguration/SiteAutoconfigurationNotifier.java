/*
 * Supplies the site name used in notifier messages by reading the site model from the hardware
 * model service. When that name is empty, it returns a translated fallback text instead.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class SiteAutoconfigurationNotifier 
	extends AbstractAutoconfigurationNotifier {

	/**
	 * Translated through the inherited translator only when the site name is empty.
	 */
	private static final String FALLBACK_NAME_KEY;

	// decodes the obfuscated string constant with a repeating five-character XOR key
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 49;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 57;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		FALLBACK_NAME_KEY = new String(chars).intern();
	}
	
	public SiteAutoconfigurationNotifier() {
		super();
	}

	public SiteAutoconfigurationNotifier(Consumer<String> messageConsumer,
			Supplier<BTSHwModelService> hwModelSupplier, Supplier<com.nokia.em.poseidon.frameworks.i18n.Translator> i18nSupplier) {
		super(messageConsumer, hwModelSupplier, i18nSupplier);
	}

	@Override
	protected String getSiteName() {
		// The site model is looked up twice, once for the emptiness check and once for the
		// returned name.
		return getSiteModel2().getName().isEmpty() ? i18n.translate(FALLBACK_NAME_KEY) : getSiteModel2().getName();
	}

	private AbstractSiteModel getSiteModel2() {
		// Every call goes through the supplier, so the default supplier queries the runtime
		// service each time.
		return hwModelSupplier.get().getSiteModel(
				AbstractSiteModel.class);
	}
}
