/*
 * Provides PrevalidationMediator instances by looking up a class name in the default message
 * bundle and creating that class by reflection. A boolean runtime property decides which bundle
 * key is used. If the lookup or the creation fails, the built-in PrevalidationMediatorImpl is
 * returned instead. Every call builds a new instance, and nothing is cached.
 */
package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;

public final class PrevalidationMediatorFactory {
    private static final String ALTERNATE_KEY=decode("");
    private PrevalidationMediatorFactory() {
    }

    /**
     * The key starts as STRINGS[2] and is switched to STRINGS[0] only when the runtime property
     * named by STRINGS[1] is true. So STRINGS must already be filled by the static block before
     * the first call.
     */
    public static PrevalidationMediator getInstance() {
        String className=STRINGS[2];
            if(PoseidonRuntime.getInstance().getProperties().getBoolean(STRINGS[1])) {
                className=STRINGS[0];
            }

        return createPrevalidationService(className);
    }

    private static PrevalidationMediator createPrevalidationService(String className) {
        PrevalidationMediator pm = null;
        try {
            // The bundle entry must hold a fully qualified class name. A missing key or a wrong
            // name throws, and the catch below handles it.
            String mediatorClassName=MessageBundleFactory.getInstance().getDefaultBundle().getString(className);
            Class mediatorClass=Class.forName(mediatorClassName);
            // newInstance needs an accessible no-argument constructor. A class that does not
            // implement PrevalidationMediator fails the cast with ClassCastException, which is
            // also caught below.
            pm = (PrevalidationMediator) mediatorClass.
                         newInstance();
        } catch (Exception ex) {
            // Any Exception from the lookup, the class loading, the instantiation or the cast
            // falls back to the default implementation, so callers get a mediator even when the
            // bundle has no usable entry.
            pm=new PrevalidationMediatorImpl();
        }
        return pm;
    }

    private static final String[] STRINGS;
    static {
        String[] texts={
                  decode(""),
                  decode(""),
                  decode(""),};

        STRINGS=texts;
    }

    // 解码混淆后的字符串
    private static String decode(String s) {
        // Each char is XORed with one of five keys, picked by its index mod 5. For example, index
        // 7 gives 7 % 5 = 2 and uses 45. Because XOR undoes itself, the same routine turns plain
        // text into its coded form too. The result is interned.
        char[] chars=s.toCharArray();
        for(int i=0;i<chars.length;i++) {
            int key;
            switch(i%5) {
                case 0:
                    key=93;
                    break;
                case 1:
                    key=90;
                    break;
                case 2:
                    key=45;
                    break;
                case 3:
                    key=5;
                    break;
                default:
                    key=107;
                    break;
            }
            chars[i]=(char)(chars[i]^key);
        }
        return new String(chars).intern();
    }
}
