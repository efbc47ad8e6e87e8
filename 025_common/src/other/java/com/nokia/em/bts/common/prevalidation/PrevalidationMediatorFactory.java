package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;

/**
 * Factory for loading the pre-validation mediator implementation.
 */
public final class PrevalidationMediatorFactory {

    private static final String mediatorClassName;
    private static final String[] strings;

    static {
        mediatorClassName = decode("");
        String[] strs = new String[3];
        strs[0] = decode("");
        strs[1] = decode("");
        strs[2] = decode("");
        strings = strs;
    }

    /**
     * Private constructor to hide the factory.
     */
    private PrevalidationMediatorFactory() {
        // NOP
    }

    /**
     * Factory method for creating pre-validation mediator.
     * 
     * The mediator class name is chosen depending on a poseidon context property. If the class
     * cannot be loaded, the default implementation is used.
     * 
     * @return the mediator.
     */
    public static PrevalidationMediator create() {
        return instantiate(PoseidonRuntime.getInstance().getConfiguration().hasProperty(
                strings[0]) ? strings[2]
                : strings[1]);
    }

    @SuppressWarnings("unchecked")
    private static PrevalidationMediator instantiate(final String name) {
        try {
            Class<PrevalidationMediator> prevalidationMediatorClass = (Class<PrevalidationMediator>) Class
                    .forName(TranslatorFactory.getInstance().getDefaultTranslator().getString(name));
            return prevalidationMediatorClass.newInstance();
        } catch (Exception e) {
            return new PrevalidationMediatorImpl();
        }
    }

    /**
     * Decodes a string stored in XOR-encoded form.
     */
    private static String decode(String str) {
        char[] buf = str.toCharArray();
        for (int i = 0; i < buf.length; ++i) {
            switch (i % 5) {
                case 0: buf[i] ^= 6; break;
                case 1: buf[i] ^= 61; break;
                case 2: buf[i] ^= 66; break;
                case 3: buf[i] ^= 125; break;
                default: buf[i] ^= 95; break;
            }
        }
        return new String(buf).intern();
    }

}
