/*
 * Turns an integer alarm value into a localized text and posts it as an event. Nine key strings
 * are built once in the static initializer, and this class's message bundle is loaded after them.
 * getMessage maps the value to one key and looks up its text. postEvent pairs the text for the
 * ninth key with that message in an EventDetail and fires it through FactoryMode.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.services.event.EventDetail;

/**
 * A utility class, used to create alarm messages.
 */
public final class AlarmMessages
{
    /**
     * Bundle used for every lookup; it is set only in the static block, so it is ready once the
     * class is initialized.
     */
    private static MessageBundle resolver;
    private static final String[] strings;

    private AlarmMessages()
    {
    }

    public static void postEvent(String xsrsc, int value)
    {
        // The first EventDetail argument always comes from strings[8]. The second comes from
        // getMessage, so an unmatched value still produces the default message.
        EventDetail eventDetail = new EventDetail(resolver.getString(strings[8]), getMessage(value));
        FactoryMode.fireEvent(xsrsc, eventDetail, true);
    }

    public static String getMessage(int value) {
        String result = null;

        // Seven values have their own key, and any other value, including 0 or a negative number,
        // falls to strings[4]. For example, 28 looks up strings[3] and 100 looks up strings[4].
        switch (value) {
            case 62:
                result = resolver.getString(strings[0]);
                break;
            case 27:
                result = resolver.getString(strings[6]);
                break;
            case 28:
                result = resolver.getString(strings[3]);
                break;
            case 71:
                result = resolver.getString(strings[1]);
                break;
            case 29:
                result = resolver.getString(strings[5]);
                break;
            case 30:
                result = resolver.getString(strings[2]);
                break;
            case 31:
                result = resolver.getString(strings[7]);
                break;
            default:
                result = resolver.getString(strings[4]);
        }
            return result;

    }

    // Removes the five-step XOR mask from a stored string.
    private static String decode(String encoded)
    {
        // The mask cycles every five characters, so position 7 uses the mask for 7 % 5 = 2. The
        // result is interned, so equal keys share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 6;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static
    {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("") };
        // The bundle is loaded after the strings, so both are set before any static method can
        // run.
        resolver = MessageBundleFactory.getInstance().getBundle(AlarmMessages.class);
    }
}
