/*
 * Holds a wizard page's look: normal, rollover and disabled icons, a background colour and an
 * integer gap. All of these are fixed at construction and read straight from package-private
 * fields. A static string table, built once when the class loads, supplies the separators that
 * toString places between the background and gap values.
 */
package com.nokia.em.poseidon.gui.wizard;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;

class PageStyle {

    final ImageIcon icon;
    final ImageIcon rolloverIcon;
    final Icon disabledIcon;
    final Color background;
    final int gap;

    public PageStyle(ImageIcon icon, ImageIcon rolloverIcon, ImageIcon disabledIcon,
                     Color background, int gap) {
        this.icon = icon;
        this.rolloverIcon = rolloverIcon;
        this.disabledIcon = disabledIcon;
        this.background = background;
        this.gap = gap;
    }

    /**
     * Filled once by the static initializer below and only read after that; toString uses entries
     * 1 and 0, so the table must hold at least two entries.
     */
    private static final String[] astrStrings;

    static {
        // Each entry is stored XOR-masked with a five character rolling key.
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                // The key repeats every five characters, so position 7 falls to case 2 and uses
                // mask 10, the same as position 2.
                switch (position % 5) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 10;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            // Interning gives each decoded entry the single canonical String instance for its
            // content.
            decoded[index] = new String(chars).intern();
        }
        astrStrings = decoded;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append(getClass().getName())
                .append(astrStrings[1]).append(background).append(astrStrings[0])
                .append(gap).append("").toString();
    }

}
