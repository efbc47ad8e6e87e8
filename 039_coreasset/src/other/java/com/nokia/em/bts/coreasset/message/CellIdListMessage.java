/*
 * Builds the text body of a message that carries a list of integer ids, a boolean flag and an
 * optional index for a given target. The constructors only store these values. buildContent then
 * joins, in a fixed order, a prefix, one formatted piece per id, the flag piece, the index piece
 * and a suffix. Every fixed piece and format pattern comes from the static strings table, which is
 * filled once when the class loads, so that table alone decides the text layout.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

public class CellIdListMessage
    extends BtsMessage
{

    /**
     * The caller's list reference is stored without copying, so any change made to that list after
     * construction shows up in later buildContent output.
     */
    private List<Integer> cellIds;

    private boolean enabled;

    /**
     * Any negative value, such as the -1 passed by the shorter constructor, makes formatIndex emit
     * nothing.
     */
    private int index;

    /**
     * For messages without an index: it delegates with -1, so the index part is left out of the
     * content.
     */
    public CellIdListMessage(int messageId, List<Integer> cellIds, boolean enabled, MessageTarget destinationCU) {

        this(messageId, cellIds, enabled, -1, destinationCU);
    }

    public CellIdListMessage(int messageId,
                             List<Integer> cellIds,
                             boolean enabled,
                             int index,
                             MessageTarget destinationCU) {

        super(messageId, destinationCU);
        this.cellIds = cellIds;
        this.enabled = enabled;
        this.index = index;
    }

    //
    // from BtsMessage
    //

    @Override
    public String buildContent() {

        // The order of these appends sets the layout: prefix, ids, flag, index, suffix. Swapping
        // any two changes the text sent.
        StringBuilder sb = new StringBuilder();
        sb.append(prefix());
        sb.append(formatIds());
        sb.append(formatFlag());
        sb.append(formatIndex());
        sb.append(suffix());
        return sb.toString();
    }

    private String prefix() {

        return strings[1];
    }

    private String suffix() {

        return strings[3];
    }

    private String formatIds() {

        StringBuilder sb = new StringBuilder();

        // Ids come out in list order, one pattern per id, so ids [3, 7] give two pieces with 3
        // first. An empty list adds nothing, and the flag piece then follows the prefix directly.
        for (Integer cellId : cellIds) {

            sb.append(String.format(strings[0], cellId));
        }

        return sb.toString();
    }

    private String formatFlag() {

        // The flag only picks which of two table entries goes into the flag pattern.
        return String.format(strings[4], enabled ? strings[5] : strings[6]);
    }

    // a negative index leaves the index part out
    private String formatIndex() {

        // Zero is not negative, so an index of 0 is still formatted and included.
        return index < 0 ? "" : String.format(strings[2], index);
    }

    private static final String[] strings;

    // the strings are stored XOR-masked and unmasked once when the class loads
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {

            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {

                int key;
                // The key repeats every five characters, so positions 0, 5 and 10 share the first
                // key.
                switch (i % 5) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 116;
                        break;
                    default:
                        key = 2;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal decoded entries share one String instance.
            decoded[n] = new String(chars).intern();
        }

        strings = decoded;
    }
}
