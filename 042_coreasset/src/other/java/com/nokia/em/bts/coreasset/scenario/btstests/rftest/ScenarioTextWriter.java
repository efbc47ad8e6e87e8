/*
 * Renders a list of result entries as tagged text. Each entry becomes a block holding an items
 * section, a name tag and status, value and comment tags, and each item becomes a block of id,
 * name, value and unit tags. Tag names come from the strings table that the static initializer
 * fills once at class load. The tag overloads leave out a field whose value is a sentinel: -1 for
 * int and float, null for objects, or a string equal to strings[5].
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

public final class ScenarioTextWriter {

    /**
     * These eleven constants are copied from the stringA to stringK locals at the end of the
     * static block. States 15 to 25 fill those locals in the order C, D, H, G, K, I, E, A, B, J,
     * F.
     */
    private static final String STRING_A;
    private static final String STRING_B;
    private static final String STRING_C;
    private static final String STRING_D;
    private static final String STRING_E;
    private static final String STRING_F;
    private static final String STRING_G;
    private static final String STRING_H;
    private static final String STRING_I;
    private static final String STRING_J;
    private static final String STRING_K;
    /**
     * Sixteen-entry tag-name table, read by index throughout the formatting methods.
     */
    private static final String strings[];

    static {
        // as1 is reset to as after every write, so all writes land in the one array that is later
        // published as strings.
        String as[] = new String[16];
        String as1[] = as;
        int i = 0;
        String result = "";

        // Starting at 15, states 15 to 25 fill the eleven named locals. State 25 moves to -1,
        // which the default branch handles by writing index 0. States 0 to 13 each write index
        // state+1, and state 14 writes index 15 and leaves the loop. That makes 27 decode passes
        // in all.
        int state = 15;

        String stringA = null;
        String stringB = null;
        String stringC = null;
        String stringD = null;
        String stringE = null;
        String stringF = null;
        String stringG = null;
        String stringH = null;
        String stringI = null;
        String stringJ = null;
        String stringK = null;
        label0:
        while(true)
        {
            // Each pass decodes the current value of result in place before the state switch
            // decides where it goes.
            char ac[] = result.toCharArray();
            int j = 0;
            int l = ac.length;
            // every character is xor-ed with a repeating five-character key
            do
            {
                char k2;
                // Key choice depends only on the character position modulo 5, so position 7 uses
                // the same key as position 2.
                switch(j % 5)
                {
                default:
                    k2 = ']';
                    break;
                case 0:
                    k2 = 'F';
                    break;
                case 1:
                    k2 = ',';
                    break;
                case 2:
                    k2 = ';';
                    break;
                case 3:
                    k2 = '\035';
                    break;
                }
                ac[j] = (char)(ac[j] ^ k2);
                j++;
            } while(j < l);
            // Interning makes equal decoded strings share one instance.
            result = (new String(ac)).intern();

            switch(state)
            {
                // Only reached with state -1, which is set right after state 25 has stored
                // stringF.
                default:
                    as1[i] = result;
                    as1 = as;
                    i = 1;
                    result = "";
                    state = 0;
                    continue;

                case 0:
                    as1[i] = result;
                    as1 = as;
                    i = 2;
                    result = "";
                    state = 1;
                    continue;

                case 1:
                    as1[i] = result;
                    as1 = as;
                    i = 3;
                    result = "";
                    state = 2;
                    continue;

                case 2:
                    as1[i] = result;
                    as1 = as;
                    i = 4;
                    result = "";
                    state = 3;
                    continue;

                case 3:
                    as1[i] = result;
                    as1 = as;
                    i = 5;
                    result = "";
                    state = 4;
                    continue;

                case 4:
                    as1[i] = result;
                    as1 = as;
                    i = 6;
                    result = "";
                    state = 5;
                    continue;

                case 5:
                    as1[i] = result;
                    as1 = as;
                    i = 7;
                    result = "";
                    state = 6;
                    continue;

                case 6:
                    as1[i] = result;
                    as1 = as;
                    i = 8;
                    result = "";
                    state = 7;
                    continue;

                case 7:
                    as1[i] = result;
                    as1 = as;
                    i = 9;
                    result = "";
                    state = 8;
                    continue;

                case 8:
                    as1[i] = result;
                    as1 = as;
                    i = 10;
                    result = "";
                    state = 9;
                    continue;

                case 9:
                    as1[i] = result;
                    as1 = as;
                    i = 11;
                    result = "";
                    state = 10;
                    continue;

                case 10:
                    as1[i] = result;
                    as1 = as;
                    i = 12;
                    result = "";
                    state = 11;
                    continue;

                case 11:
                    as1[i] = result;
                    as1 = as;
                    i = 13;
                    result = "";
                    state = 12;
                    continue;

                case 12:
                    as1[i] = result;
                    as1 = as;
                    i = 14;
                    result = "";
                    state = 13;
                    continue;

                case 13:
                    as1[i] = result;
                    as1 = as;
                    i = 15;
                    result = "";
                    state = 14;
                    continue;

                // Index 15 is the last slot of the 16-entry table, so decoding stops here.
                case 14:
                    as1[i] = result;
                    break label0;

                case 15:
                    stringC = result;
                    result = "";
                    state = 16;
                    continue;

                case 16:
                    stringD = result;
                    result = "";
                    state = 17;
                    continue;

                case 17:
                    stringH = result;
                    result = "";
                    state = 18;
                    continue;

                case 18:
                    stringG = result;
                    result = "";
                    state = 19;
                    continue;

                case 19:
                    stringK = result;
                    result = "";
                    state = 20;
                    continue;

                case 20:
                    stringI = result;
                    result = "";
                    state = 21;
                    continue;

                case 21:
                    stringE = result;
                    result = "";
                    state = 22;
                    continue;

                case 22:
                    stringA = result;
                    result = "";
                    state = 23;
                    continue;

                case 23:
                    stringB = result;
                    result = "";
                    state = 24;
                    continue;

                case 24:
                    stringJ = result;
                    result = "";
                    state = 25;
                    continue;

                case 25:
                    stringF = result;
                    result = "";
                    state = -1;
                    continue;
            }
        }
        strings = as;
        STRING_A = stringA;
        STRING_B = stringB;
        STRING_C = stringC;
        STRING_D = stringD;
        STRING_E = stringE;
        STRING_F = stringF;
        STRING_G = stringG;
        STRING_H = stringH;
        STRING_I = stringI;
        STRING_J = stringJ;
        STRING_K = stringK;
    }

    private ScenarioTextWriter() {
    }

    /**
     * Concatenates the formatEntry output for each entry in list order; a null list yields an
     * empty string. While tracingEnabled is true, the loop condition passes on the first iteration
     * without consulting hasNext. The flag is cleared after every iteration, so from the second
     * pass on only hasNext decides.
     */
    static String formatEntries(List<ResultEntry> results) {
        boolean tracingEnabled = Settings.Trace.enabled;

        StringBuffer stringbuffer = new StringBuffer();
        if(results != null)
            for(Iterator entries = results.iterator(); tracingEnabled || entries.hasNext(); tracingEnabled = false)
                stringbuffer.append(formatEntry((ResultEntry)entries.next()));
        return stringbuffer.toString();
    }

    /**
     * A null entry contributes nothing. Otherwise the block opens with the name in strings[2] and
     * closes with the name in strings[1], so the opening and closing names come from different
     * table slots.
     */
    static String formatEntry(ResultEntry result) {
        StringBuffer stringbuffer = new StringBuffer();
        if(result != null)
        {
            stringbuffer.append(openTag(strings[2]));
            stringbuffer.append(formatItems(result.getItems()));
            stringbuffer.append(formatString(result.getName()));
            stringbuffer.append(formatDetails(result));
            stringbuffer.append(closeTag(strings[1]));
        }
        return stringbuffer.toString();
    }

    /**
     * Expects a non-null result, which formatEntry guarantees. Each field goes through the tag
     * overload that matches its getter's static type, so that overload's sentinel rule decides
     * whether the field is emitted at all.
     */
    static String formatDetails(ResultEntry result) {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(tag(strings[14], result.getStatus()));
        stringbuffer.append(tag(strings[15], result.getValue()));
        stringbuffer.append(tag(strings[13], result.getComment()));
        return stringbuffer.toString();
    }

    /**
     * A null name gives an empty string. A non-null name passes through the String overload of
     * tag, so a name equal to strings[5] is dropped as well.
     */
    static String formatString(String s) {
        StringBuffer stringbuffer = new StringBuffer();
        if(s != null)
            stringbuffer.append(tag(strings[0], s));
        return stringbuffer.toString();
    }

    /**
     * A null list emits nothing, not even the wrapper tags. An empty list with tracing off emits
     * only the opening and closing tags.
     */
    private static String formatItems(List<Item> items) {
        boolean tracingEnbabled = Settings.Trace.enabled;
        StringBuffer stringbuffer = new StringBuffer();
        if(items != null)
        {
            stringbuffer.append(openTag(strings[3]));
            for(Iterator scenarios = items.iterator(); tracingEnbabled || scenarios.hasNext(); tracingEnbabled = false)
                stringbuffer.append(formatItem((Item)scenarios.next()));

            stringbuffer.append(closeTag(strings[4]));
        }
        return stringbuffer.toString();
    }

    /**
     * Fields are emitted in a fixed order: id, name, value and then unit. Each one is left out on
     * its own when it holds its sentinel value.
     */
    static String formatItem(Item item) {
        StringBuffer stringbuffer = new StringBuffer();
        if(item != null)
        {
            stringbuffer.append(openTag(strings[7]));
            stringbuffer.append(tag(strings[10], item.getId()));
            stringbuffer.append(tag(strings[9], item.getName()));
            stringbuffer.append(tag(strings[11], item.getValue()));
            stringbuffer.append(tag(strings[8], item.getUnit()));
            stringbuffer.append(closeTag(strings[6]));
        }
        return stringbuffer.toString();
    }

    /**
     * -1 marks an absent int. For example, 0 is wrapped and emitted, while -1 yields an empty
     * string.
     */
    protected static String tag(String tag, int i) {
        if(i != -1)
            return wrapTag(tag, Integer.valueOf(i));
        else
            return "";
    }

    /**
     * The sentinel comparison is exact, so -1.0F is omitted but -0.99F is emitted.
     */
    protected static String tag(String s, float f) {
        if(f != -1F)
            return wrapTag(s, Float.valueOf(f));
        else
            return "";
    }

    /**
     * strings[5] marks an absent string. The check calls equals on strings[5], so a null s1 never
     * matches and is passed on to wrapTag.
     */
    protected static String tag(String s, String s1) {
        if(!strings[5].equals(s1))
            return wrapTag(s, s1);
        else
            return "";
    }

    /**
     * Only null is treated as absent here. Any non-null object is rendered through wrapTag.
     */
    protected static String tag(String s, Object obj) {
        if(obj != null)
            return wrapTag(s, obj);
        else
            return "";
    }

    protected static String openTag(String s) {
        return new StringBuilder("").append(s).append("").toString();
    }

    /**
     * Unlike openTag, the closing form is prefixed with strings[12].
     */
    protected static String closeTag(String s) {
        return new StringBuilder(strings[12]).append(s).append("").toString();
    }

    /**
     * Produces openTag(tag), then the value, then closeTag(tag). The value is appended through
     * StringBuilder.append(Object), so a Float of 2.5 appears as 2.5.
     */
    protected static String wrapTag(String tag, Object obj) {
        return (new StringBuilder(openTag(tag))).append(obj).append(closeTag(tag)).toString();
    }

}
