/*
 * Supplies the site's name as the status text for autoconfiguration messages, falling back to a
 * translated default when the name is empty. All event handling is inherited from
 * AutoconfigurationEventAdapter.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.frameworks.i18n.Translator;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class SiteAutoconfigurationAdapter extends AutoconfigurationEventAdapter {

    /**
     * The implicit super() call wires the default message sink, runtime service lookup and
     * translator.
     */
    public SiteAutoconfigurationAdapter() {
        // initialize super
    }

    public SiteAutoconfigurationAdapter(Consumer<String> messageSink,
                                        Supplier<BTSHwModelService> hwModelSupplier,
                                        Supplier<Translator> i18nSupplier) {
        // initialize super
        super(messageSink, hwModelSupplier, i18nSupplier);
    }

    @Override
    protected String statusText() {
        // Looks the site model up twice, once for the test and once for the value; an empty name
        // yields the translated text for MESSAGES instead.
        return currentSiteModel().getSiteName().isEmpty() ? messageConsumer.getText(MESSAGES) : currentSiteModel().getSiteName();
    }

    private AbstractSiteModel currentSiteModel() {
        // Fetched from the hardware model service on every call, so it follows a replaced site
        // model.
        return hwModelSupplier.get().getSiteModel(AbstractSiteModel.class);
    }

    /**
     * Translation key for the fallback status text.
     */
    private static final String MESSAGES = decode("");

    // Decodes a string constant that is stored XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
