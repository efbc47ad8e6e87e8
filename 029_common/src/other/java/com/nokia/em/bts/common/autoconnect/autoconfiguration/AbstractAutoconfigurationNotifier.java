/*
 * Turns autoconfiguration callbacks into user-facing messages and hands them to a message
 * consumer. Most callbacks do nothing. Three callbacks translate a key through the Translator and
 * pass the result, together with the subclass's site name, through ComponentUtil.valueOrDefault.
 * Two others pass a constant string untranslated. The no-argument constructor sends messages to
 * FactoryConfig.showMessage, takes the hardware model from the runtime service registry and takes
 * translation from TranslatorFactory. The other constructor lets callers supply all three.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.function.Consumer;
import java.util.function.Supplier;

public abstract class AbstractAutoconfigurationNotifier 
	implements AutoconfigurationNotifier {

	/**
	 * Indexes 0 to 4 are each used by one message-producing callback below. The array is exactly
	 * as long as the encoded list, so a callback using a new index needs a new entry there.
	 */
	private static final String[] strings;

	// decodes the obfuscated string constants with a repeating five-character XOR key
	static {
		String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// The key depends only on position modulo 5, so characters 0, 5 and 10 all use 19,
				// and character 6 uses 32.
				switch (i % 5) {
					case 0:
						key = 19;
						break;
					case 1:
						key = 32;
						break;
					case 2:
						key = 93;
						break;
					case 3:
						key = 75;
						break;
					default:
						key = 57;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}

	private Consumer<String> messageConsumer;
	protected Translator i18n;
	protected Supplier<BTSHwModelService> hwModelSupplier;
	
	public AbstractAutoconfigurationNotifier() {
		// The hardware-model supplier is only stored, not called, so subclasses look the service
		// up each time they need it.
		this(AbstractAutoconfigurationNotifier::logMessage, AbstractAutoconfigurationNotifier::createHwModelService,
				AbstractAutoconfigurationNotifier::createI18nService);
	}

	public AbstractAutoconfigurationNotifier(Consumer<String> messageConsumer,
			Supplier<BTSHwModelService> hwModelSupplier, Supplier<Translator> i18nSupplier) {
		this.messageConsumer = messageConsumer;
		this.hwModelSupplier = hwModelSupplier;
		// The translator is fetched once, at construction, unlike the hardware model. A null
		// result would make the translating callbacks throw NullPointerException when they run.
		i18n = i18nSupplier.get();
	}
	
	// notification methods
	@Override
	public void onConfigurationInactiveAfterResume() {
		// The site name is requested only when this fires, so the subclass must be able to resolve
		// a site model at that moment.
		messageConsumer.accept(ComponentUtil.valueOrDefault(i18n.translate(strings[2]), getSiteName()));
	}
	
	@Override
	public void onConfigurationActiveAfterResume() {
		messageConsumer.accept(ComponentUtil.valueOrDefault(i18n.translate(strings[4]), getSiteName()));
	}
	
	@Override
	public void onDisablingSuccess() {
	}
	
	@Override
	public void onAutoconnOperationFailed() {
		// Unlike the resume and clear-and-restart messages, this text goes to the consumer without
		// translation or a site name.
		messageConsumer.accept(strings[3]);
	}
	
	@Override
	public void onAutoconnParamsCleared() {
	}
	
	@Override
	public void onAutoconnTrsParamsRead() {
		messageConsumer.accept(strings[1]);
	}
	
	@Override
	public void onEnablingPending() {
	}

	@Override
	public void onDisablingPending() {
	}
	
	@Override
	public void onEnablingFailed() {
	}
	
	@Override
	public void onDisablingFailed() {
	}
	
	@Override
	public void onDataUpdated() {
	}
		
	@Override
	public void onClearAndRestartPending() {
		messageConsumer.accept(ComponentUtil.valueOrDefault(i18n.translate(strings[0]), getSiteName()));
	}
	
	@Override
	public void onConnectionInterruptedOnReset() {
	}

	@Override
	public void onOperationRejected() {
	}
	
	/**
	 * Called on every translated notification, so it must not fail while callbacks are being
	 * delivered.
	 */
	protected abstract String getSiteName();


	/** ---------------------------------------------------------------------------
	* Private helpers
	* ---------------------------------------------------------------------------- */
	private static void logMessage(String msg) {
		// This is the default message sink; no second argument is given and the flag is false.
		FactoryConfig.showMessage(msg, null, false);
	}
	
	private static Translator createI18nService() {
		return TranslatorFactory.getInstance().getTranslator(AbstractAutoconfigurationNotifier.class);
	}

	private static BTSHwModelService createHwModelService() {
		return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}
	
}
