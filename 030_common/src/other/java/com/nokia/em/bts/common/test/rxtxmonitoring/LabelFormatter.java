/*
 * Builds the display text for one sample from its two values and a unit label. formatPair passes
 * each value through appendValue and getLabel, then chooses one of three translated message
 * patterns by which values are present. The patterns come from a string table that the static
 * block builds once.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxSample;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.text.MessageFormat;

/**
 * Formats the two values of a sample into a label.
 * 
 */
public class LabelFormatter {
	private static final String[] strings;
    private static MessageBundle messages;

    static {
        // decodes the string table
        String[] strings2 = new String[3];

        // Each table entry is produced by XOR-ing every character with one of five key characters
        // picked by its position modulo 5, then interned.
        for(int n3 = 0; n3 < strings2.length; n3++)
        {
            String s2 = "";
            char ac[] = s2.toCharArray();
            int j3 = ac.length;
            int k3 = 0;
            do
            {
                char c3 = ac[k3];
                char c4;
                switch(k3 % 5)
                {
                default:
                    c4 = 'u';
                    break;

                case 0: // '\0'
                    c4 = '\027';
                    break;

                case 1: // '\001'
                    c4 = '\\';
                    break;

                case 2: // '\002'
                    c4 = '!';
                    break;

                case 3: // '\003'
                    c4 = '\f';
                    break;
                }
                ac[k3] = (char)(c3 ^ c4);
                k3++;
            } while(j3 > k3);
            strings2[n3] = (new String(ac)).intern();
        }
        strings = strings2;
        messages = MessageBundleFactory.getInstance().getBundle(com.nokia.em.bts.common.test.rxtxmonitoring.LabelFormatter.class);
    }

    public LabelFormatter()
    {
    }

    public String formatPair(RxTxSample sample, String s1)
    {
        boolean paramBoolean = ReportUtils.skipSort;
        String s = sample.getFirstValue();
        String s2 = sample.getSecondValue();
        String s4 = appendValue(s, s1);
        String s6 = appendValue(s2, s1);
        // Blank means null or only whitespace. The else branch runs only when both values have
        // text: for example, "12" and "15" with label "dBm" fill the third pattern with "12 dBm"
        // and "15 dBm".
        if(s == null || s.trim().isEmpty() || s2 == null || s2.trim().isEmpty())
        {
            // Only the second value is shown, and it becomes " " if it is blank but non-null.
            if((s == null || s.trim().isEmpty()) && s2 != null)
                return MessageFormat.format(messages.translate(strings[0]), new Object[] {
                    s6
                });
            // Also taken when the first value is blank but non-null and the second is null; the
            // pattern then receives " ".
            if(s != null && (s2 == null || s2.trim().isEmpty()))
                return MessageFormat.format(messages.translate(strings[1]), new Object[] {
                    s4
                });
            if(ScfUpdateState.counter != 0)
                ReportUtils.skipSort = !paramBoolean;
            // Reached only when both values are null.
            return " ";
        } else
        {
            return MessageFormat.format(messages.translate(strings[2]), new Object[] {
                s4, s6
            });
        }
    }

    /**
     * A null or blank value gives a single space rather than an empty string, so each pattern
     * argument is non-empty.
     */
    public String appendValue(String s, String s1)
    {
        if(s == null || s.trim().isEmpty())
            return " ";
        else
            return s + getLabel(s1);
    }

    private String getLabel(String s)
    {
        // A null or blank label adds nothing, so "12" stays "12" rather than becoming "12 ".
        return s == null || s.trim().isEmpty() ? "" : " " + s;
    }

}
