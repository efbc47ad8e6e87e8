/*
 * Builds a one-off text description of a cell setting when the message is constructed, and toText
 * later wraps that stored description with the cell index. Up to three parts may be included: a
 * section from the decoded perm bytes, the formatted max value, and a minimum and maximum
 * frequency pair. The frequency pair is added when both max and perm are null, or when max is
 * given and XmlConfigMessage.defaultCode is nonzero. The labels table is filled once at class load
 * and shared by every instance.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.security.SecurityCodec;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CellSettingMessage
    extends BtsMessage {
    private int index;
    private String description;

    public CellSettingMessage(int type, int idx, Float max, Byte[] perm, float minFreq, float maxFreq) {
        super(type);
        this.index = idx;
        DecimalFormatSymbols sym = new DecimalFormatSymbols();
        sym.setDecimalSeparator('.');
        // All three numbers use this one pattern; fixing the decimal separator to a dot keeps the
        // output the same whatever the default locale is.
        DecimalFormat formatter = new DecimalFormat(labels[1], sym);

        StringBuilder sb = new StringBuilder();
        // If perm is given but max is null, no frequencies are written at all; the else branch
        // only runs when both are null.
        if (max != null || perm != null) {
            if (perm != null) {
                // SecurityCodec.decode takes a primitive array, so each boxed Byte is unboxed into
                // a byte array of the same length.
                byte[] magic = new byte[perm.length];
                for (int i = 0; i < perm.length; i++) {
                    magic[i] = perm[i].byteValue();
                }
                // The decoded bytes become a String with the platform default charset, placed
                // between labels 7 and 8.
                sb.append(labels[7]).append(new String(SecurityCodec.decode(magic, false)))
                    .append(labels[8]);
            }
            if (max != null) {
                sb.append(labels[0]).append(formatter.format(max)).append(labels[3]);
                // With a max present, the frequency pair is only appended when defaultCode is
                // nonzero.
                if (XmlConfigMessage.defaultCode != 0) {
                    sb.append(labels[2]).append(formatter.format(minFreq)).append(labels[4]);
                    sb.append(labels[6]).append(formatter.format(maxFreq)).append(labels[5]);
                }
            }
        }
        else {
            sb.append(labels[2]).append(formatter.format(minFreq)).append(labels[4]);
            sb.append(labels[6]).append(formatter.format(maxFreq)).append(labels[5]);
        }
        this.description = sb.toString();
    }

    public CellSettingMessage(int type, int idx, Float max, Byte[] perm, float minFreq, float maxFreq,
                              NodeType addInfo) {
        this(type, idx, max, perm, minFreq, maxFreq);
        // nodeType is an inherited field, set after the delegated constructor has already built
        // the description.
        this.nodeType = addInfo;
    }

    public String toText() {
        // Output order is label 11, index, label 9, description, label 10.
        StringBuilder sb = new StringBuilder();
        sb.append(labels[11]);
        sb.append(this.index);
        sb.append(labels[9]);
        sb.append(this.description);
        sb.append(labels[10]);
        return sb.toString();
    }

    private static final String[] labels;

    // Strings are stored XOR-masked and decoded once when the class is loaded.
    static {
        // Each character is XORed with a mask that cycles every five positions, and the result is
        // interned.
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        labels = decoded;
    }
}
