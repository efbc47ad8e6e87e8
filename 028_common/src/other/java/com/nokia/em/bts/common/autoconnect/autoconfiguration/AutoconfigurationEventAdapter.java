/*
 * Base listener for autoconfiguration events that turns a few of them into user messages and
 * ignores the rest. Messages go to a string sink, by default FactoryFlags.showMessage. Activation
 * and clear-and-restart-pending texts are translated and combined with the subclass's
 * statusText(), while parameter failure and TRS fetch success send a fixed text untranslated. The
 * translator is obtained once in the constructor, and the hardware model supplier is kept for
 * subclasses.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.function.Consumer;
import java.util.function.Supplier;

public abstract class AutoconfigurationEventAdapter implements AutoconfigurationListener {

    /**
     * Translator for message texts, fetched once at construction from the supplier.
     */
    protected Translator messageConsumer;
    private Consumer<String> messageSink;
    /**
     * Kept for subclasses, which look up the site model through it.
     */
    protected Supplier<BTSHwModelService> hwModelSupplier;

    public AutoconfigurationEventAdapter() {
        // Default wiring: messages shown through FactoryFlags, the service from the Poseidon
        // runtime, and a translator for this class.
        this(AutoconfigurationEventAdapter::logMessage,
             AutoconfigurationEventAdapter::createHwModelService,
             AutoconfigurationEventAdapter::createI18nService);
    }

    public AutoconfigurationEventAdapter(Consumer<String> messageSink,
                                         Supplier<BTSHwModelService> hwModelSupplier,
                                         Supplier<Translator> i18nSupplier) {
        this.messageSink = messageSink;
        this.hwModelSupplier = hwModelSupplier;
        messageConsumer = i18nSupplier.get();
    }

    @Override
    public void onConfigurationActivated() {
        // statusText() is evaluated on each call, so the message carries the current site text.
        messageSink.accept(ComponentUtils.translate(messageConsumer.getText(messages[3]), statusText()));
    }

    @Override
    public void onConfigurationActivatedWhileRunning() {
        messageSink.accept(ComponentUtils.translate(messageConsumer.getText(messages[4]), statusText()));
    }

    @Override
    public void onActivationEvent() {
        // no action
    }

    @Override
    public void onAutoconnParamsFailure() {
        // Sent as is, with no translation or status text; the default service fires this for both
        // clear failures and TRS fetch failures.
        messageSink.accept(messages[0]);
    }

    @Override
    public void onAutoconnParamsClearSuccess() {
        // no action

    }

    @Override
    public void onAutoconnTrsParamsGetSuccess() {
        messageSink.accept(messages[2]);
    }

    @Override
    public void onEnablingPending() {
        // no action

    }

    @Override
    public void onDisablePending() {
        // no action

    }

    @Override
    public void onEnablingFailed() {
        // no action

    }

    @Override
    public void onDisablingFailed() {
        // no action

    }

    @Override
    public void onStatusUpdated() {
        // no action

    }

    @Override
    public void onClearAndRestartPending() {
        messageSink.accept(ComponentUtils.translate(messageConsumer.getText(messages[1]), statusText()));
    }

    @Override
    public void onConnectionInterruptedOnReset() {
        // no action

    }

    @Override
    public void onFailureCode68() {
        // no action

    }

    /**
     * Text combined with the translated messages; subclasses define it.
     */
    protected abstract String statusText();

    private static void logMessage(String logMessage) {
        FactoryFlags.showMessage(logMessage, null, false);
    }

    private static Translator createI18nService() {
        // Scoped to this adapter class even when a subclass is created.
        return TranslatorFactory.getInstance().getTranslator(AutoconfigurationEventAdapter.class);
    }
    
    private static BTSHwModelService createHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    /**
     * Indexes 1, 3 and 4 are looked up through the translator; 0 and 2 are sent as given.
     */
    private static final String[] messages = { decode(""), decode(""), decode(""), decode(""), decode("") };

    // Decodes a string constant that is stored XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
