package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;

import org.apache.log4j.Logger;

/**
 * Class is responsible for the navigation refresh.
 */
public class NavigationRefresher {

    protected Logger logger = Logger.getLogger(this.getClass());

    private static final String[] strings;

    static {
        strings = new String[] {
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Restores a stored text whose characters are XOR-masked with a rotating five-value key.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        int index = 0;
        do {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Method provides the functionality for refreshing the navigation
     * by invoking a navigation item when the watched navigation item is the current one.
     */
    public void refreshNavigationItem() {
        final SemUI um = (SemUI) PoseidonRuntime.getInstance().getService(SemUI.class);

        if ((strings[0])
                .equals(um.getCurrentNavigationItemName())) {
            logger.debug(strings[2]);
            um.invokeNavigationItem(strings[1]);
        }
    }
}
