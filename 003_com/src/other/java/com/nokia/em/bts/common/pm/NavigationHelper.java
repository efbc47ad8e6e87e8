/*
 * Checks which navigation item the SemUI service currently shows and, when it matches a stored
 * name, logs a message and asks that service to open another item. All three names come from a
 * static table decoded once when the class loads.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;

import org.apache.log4j.Logger;

/**
 * Switches the UI away from a specific navigation item.
 */
public class NavigationHelper
{

	/** Logger named after the runtime class. */
    protected Logger log = Logger.getLogger(getClass());

    /**
     * Invokes another navigation item when a specific one is currently shown.
     */
    public void ensureNavigationItem()
    {
        // The service is looked up again on every call; nothing is cached between calls.
        SemUI semUI = (SemUI) PoseidonRuntime.getInstance().getService(SemUI.class);
        // Calling equals on the stored name means a null current item name gives false here.
        if (navigationStrings[2].equals(semUI.getCurrentNavigationItemName()))
        {
            log.debug(navigationStrings[0]);
            semUI.invokeNavigationItem(navigationStrings[1]);
        }
    }
    private static final String[] navigationStrings =
        new String[] {
    decode(""),
    decode(""),
    decode("") };

    // XOR-decodes a string literal
    private static String decode(String encoded)
    {
        // Each character is XORed with a key chosen by its position modulo 5, so index 5 reuses
        // the key of index 0; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
