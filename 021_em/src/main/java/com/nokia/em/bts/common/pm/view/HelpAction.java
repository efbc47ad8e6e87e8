/*
 * Swing action that opens the help topic matching the tab selected in a PMMainView: STRINGS is
 * filled once at class load, and actionPerformed picks an entry by tab index and passes it to the
 * runtime's PHelp service.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction
{
    /** Obfuscated texts, decoded once when the class is loaded. */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * View whose myTabbedPane selection is read on every action to choose the help topic.
     */
    final PMMainView view;

    HelpAction(PMMainView view)
    {
        this.view = view;
    }

    /**
     * Reverses the XOR masking applied to the texts of this class.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters, so the character at index 7 takes the key of
            // case 2; XORing again with the same key restores the character.
            switch (index % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);

        // Only tab indices 0 and 1 show help; any other index, including -1 when no tab is
        // selected, shows nothing.
        int selectedPage = view.myTabbedPane.getSelectedIndex();
        if( selectedPage == 0 )
        {
            // help context for summary view
            help.showHelp(STRINGS[1]);
        }

        selectedPage = view.myTabbedPane.getSelectedIndex();
        if( selectedPage == 1 )
        {

            // help context for measurements view
            help.showHelp(STRINGS[0]);
        }
    }
}
