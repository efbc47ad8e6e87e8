/*
 * Turns an alarm record's path into localized display text. formatAlarm splits the last path
 * segment into a type name and a value with extractTypeName and extractValue. It compares the type
 * name in a fixed order against AlarmMessageKeys constants and entries of strings, then hands the
 * value, or the whole path, to a per-type helper. The helpers build message arguments with
 * splitChars, toParamArray or convertTimeArgs, and all end in formatMessage, which fills a pattern
 * from the class-wide bundle. The strings table is built once in the static initializer, and
 * AlarmFlags.DEBUG changes control flow in several methods.
 */
package com.nokia.em.bts.common.view.alarm;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import com.nokia.em.bts.rp.master.alarm.AlarmRecord;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;

import org.apache.log4j.Logger;

public final class AlarmTextFormatter {

    /**
     * Lookup table filled once by the static initializer; methods index it by fixed position, so
     * the order of entries in the encoded array must be kept.
     */
    private static final String[] strings;

    // Strings are stored XOR-masked with a repeating five-value key
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // Each character is XORed with a mask chosen by its position modulo 5, so the key
            // repeats every five characters and the output keeps the input's length.
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 78;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interned so equal entries share one instance; all lookups below compare with equals,
            // so they do not rely on that.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Resolved when the class loads; every formatMessage call reads its patterns from this one
     * bundle.
     */
    private static MessageBundle messages = I18nProvider.getInstance().getBundle(AlarmTextFormatter.class);

    /**
     * Private so the class is used only through its static methods.
     */
    private AlarmTextFormatter() {
    }

    // Type name: the text after the last '/' (or the first ':') up to the next '-'
    public static String extractTypeName(String tag) {

        if (null == tag) {
            return null;
        }

        // Empty tags and the two tags held in strings[1] and strings[2] map to the generic type
        // before any parsing.
        if (tag.length() == 0 || strings[1].equals(tag) || strings[2].equals(tag)) {
            return AlarmMessageKeys.TYPE_GENERIC;
        }

        // A tag without '/' falls back to the first ':'; with neither, lastSlash stays -1 and the
        // search for '-' starts at index 0.
        int lastSlash = tag.lastIndexOf('/');
        if (lastSlash == -1) {
            lastSlash = tag.indexOf(':');
        }

        int nextDash = tag.indexOf('-', lastSlash + 1);

        // For x/y/AB-12, lastSlash is 3 and nextDash is 6, giving AB; for AB:CD-7 the colon at 2
        // gives CD. With no '-' after the start, nextDash is -1 and substring throws
        // StringIndexOutOfBoundsException.
        return tag.substring(lastSlash + 1, nextDash);

    }

    // Value: everything after the '-' that ends the type name
    public static String extractValue(String tag) {

        if (null == tag || tag.length() == 0) {
            return null;
        }

        int lastSlash = tag.lastIndexOf('/');
        if (-1 == lastSlash) {
            lastSlash = tag.indexOf(':');
        }

        int nextDash = tag.indexOf('-', lastSlash + 1);

        // With no '-' after the start, nextDash is -1 and the whole tag is returned; x/y/AB-12
        // gives 12, and 3-45 gives 45.
        return tag.substring(nextDash + 1);

    }

    // Find out parent path E.g. a/b/c -> a/b
    public static String extractParentPath(String path) {

        if (null == path || path.length() == 0) {
            return null;
        }

        // Without any '/', lastIndexOf gives -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException, so callers need a path with at least one '/'.
        return path.substring(0, path.lastIndexOf('/'));

    }

    /**
     * The first matching branch wins, so the order of the checks decides which message a type name
     * gets. When AlarmFlags.DEBUG is set no branch returns: every matching branch still runs, and
     * the method ends by returning the path.
     */
    public static String formatAlarm(AlarmRecord alarm) {

        boolean debug = AlarmFlags.DEBUG;

        String param = "";
        String message;
        String path = alarm.getPath();

        // A null path, or one equal to strings[5], is logged as an error with strings[8]. The
        // method then returns the MSG_DEFAULT constant itself, not the bundle text that
        // defaultMessage() would fetch.
        if (null == path || strings[5].equals(path)) {
            Logger.getLogger(AlarmTextFormatter.class).error(strings[8]);
            return AlarmMessageKeys.MSG_DEFAULT;
        }

        // extractTypeName throws when the last segment has no '-', so such paths never reach the
        // final return of the path.
        String key = extractTypeName(path);
        String value = extractValue(path);

        // Generic
        if (key.equals(AlarmMessageKeys.TYPE_GENERIC) || path.startsWith(strings[15])) {
            // Besides the generic type name, any path starting with strings[15] gets the default
            // text here, ahead of every other check.
            message = defaultMessage();
            if (!debug)
                return message;
        }
        if (key.equals(AlarmMessageKeys.TYPE_PLAIN_SHARED) || key.equals(AlarmMessageKeys.TYPE_PLAIN_SHARED_ALT)) {
            message = formatMessage(AlarmMessageKeys.MSG_PLAIN_SHARED);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_PLAIN)) {
            message = formatMessage(AlarmMessageKeys.MSG_PLAIN);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_REGION)) {
            message = formatRegion(value);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_SECONDARY)) {
            message = formatSecondary(value);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_VARIANT)) {
            message = formatVariant(value);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_T)) {
            message = formatTypeT();
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_U)) {
            message = formatTypeU();
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_LEVEL)) {
            message = formatLevel(value);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_CODE_B)) {
            message = formatCodeB(value);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_VALUE)) {
            message = formatMessage(AlarmMessageKeys.MSG_VALUE, value);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_VALUE_ALT)) {
            message = formatMessage(AlarmMessageKeys.MSG_VALUE_ALT, value);
            if (!debug)
                return message;
        }

        if (strings[6].equals(key) || strings[4].equals(key) || strings[17].equals(key) || strings[11].equals(key)) {
            // Four more type names share the region message with TYPE_REGION.
            message = formatRegion(value);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_CODE_F)) {
            message = formatCodeF(value);
            if (!debug)
                return message;
        }

        if (strings[12].equals(key)) {
            // Only the part after the value's own '-' is passed on here: a value of 3-45 yields
            // 45.
            message = formatRegion(extractValue(value));
            if (!debug)
                return message;
        }

        if (AlarmMessageKeys.TYPE_STATIC_NOTE.equals(key)) {
            message = formatMessage(AlarmMessageKeys.MSG_STATIC_NOTE);
            if (!debug)
                return message;
        }

        if (AlarmMessageKeys.TYPE_STATIC_NOTE_ALT.equals(key)) {
            message = formatMessage(AlarmMessageKeys.MSG_STATIC_NOTE_ALT);
            if (!debug)
                return message;
        }

        if (strings[9].equals(key)) {
            message = defaultMessage();
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_DEFAULT_A)) {
            message = formatDefaultA();
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_CODE_C)) {
            message = formatCodeC(value);
            if (!debug)
                return message;
        }

        if (strings[14].equals(key)) {
            // As above, only the part after the value's inner '-' becomes the single message
            // argument.
            message = formatMessage(AlarmMessageKeys.MSG_NESTED_VALUE, extractValue(value));
            if (!debug)
                return message;
        }

        if (strings[7].equals(key)) {
            message = formatMessage(AlarmMessageKeys.MSG_NESTED_VALUE_ALT, extractValue(value));
            if (!debug)
                return message;
        }

        if (strings[16].equals(key)) {
            // The nested number picks the argument: x-3 gives MSG_COUNT with 3, while x-1 or x-0
            // gives it with an empty string. A non-numeric part throws NumberFormatException.
            if (Integer.valueOf(extractValue(value)) > 1) {
                message = formatMessage(AlarmMessageKeys.MSG_COUNT, extractValue(value));
                if (debug)
                    message = formatMessage(AlarmMessageKeys.MSG_COUNT, "");
            } else {
                message = formatMessage(AlarmMessageKeys.MSG_COUNT, "");
            }
            if (!debug)
                return message;
        }

        if (strings[18].equals(key) || AlarmMessageKeys.TYPE_SHARED.equals(key) || AlarmMessageKeys.TYPE_SHARED_ALT.equals(key) || AlarmMessageKeys.TYPE_SHARED_OTHER.equals(key)) {
            // Four type names map to the same shared message, which takes no arguments.
            message = formatMessage(AlarmMessageKeys.MSG_SHARED);
            if (!debug)
                return message;
        }

        if (strings[20].equals(key)) {
            message = formatMessage(AlarmMessageKeys.MSG_SINGLE);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_PREFIXED)) {
            // formatPrefixed gets the nested value, while formatPrefixedAlt below gets the full
            // value.
            message = formatPrefixed(extractValue(value));
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_PREFIXED_ALT)) {
            message = formatPrefixedAlt(value);
            if (!debug)
                return message;
        }

        if (strings[21].equals(key) || strings[13].equals(key)) {
            message = formatRegion(value);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_CODE_Q)) {
            message = formatCodeQ(value);
            if (!debug)
                return message;
        }

        if (strings[10].equals(key)) {
            message = formatMessage(AlarmMessageKeys.MSG_RAW_VALUE, value);
            if (!debug)
                return message;
        }

        if (strings[22].equals(key)) {
            // strings[22] reuses the code B formatter with the full value.
            message = formatCodeB(value);
            if (!debug)
                return message;
        }

        if (strings[19].equals(key)) {
            message = formatCodeD(value);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_CODE_C2)) {
            message = formatCodeC2(value);
            if (!debug)
                return message;
        }

        // Pair path E.g. a/b
        if (key.equals(AlarmMessageKeys.TYPE_PAIR_PATH)) {
            // The four path types receive the whole path, not the value, so the helpers can walk
            // up its parent segments.
            message = formatPairPath(path);
            if (!debug)
                return message;
        }

        // Triple path E.g. a/b/c
        if (key.equals(AlarmMessageKeys.TYPE_TRIPLE_PATH)) {
            message = formatTriplePath(path);
            if (!debug)
                return message;
        }

        // Quad path E.g. a/b/c/d
        if (key.equals(AlarmMessageKeys.TYPE_QUAD_PATH)) {
            message = formatQuadPath(path);
            if (!debug)
                return message;
        }

        // Quad path - Alt E.g. a/b/c/d
        if (key.equals(AlarmMessageKeys.TYPE_QUAD_PATH_ALT)) {
            message = formatQuadPathAlt(path);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_EXTRA_VALUE)) {
            message = formatMessage(AlarmMessageKeys.MSG_EXTRA_VALUE, value);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_EXTRA_VALUE_ALT)) {
            message = formatMessage(AlarmMessageKeys.MSG_EXTRA_VALUE_ALT, value);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_TRAILING_PLAIN)) {
            message = formatMessage(AlarmMessageKeys.MSG_TRAILING_PLAIN);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_TRAILING_NOTE)) {
            message = formatMessage(AlarmMessageKeys.MSG_TRAILING_NOTE);
            if (!debug)
                return message;
        }

        if (key.equals(AlarmMessageKeys.TYPE_TRAILING_NOTE_ALT)) {
            message = formatMessage(AlarmMessageKeys.MSG_TRAILING_NOTE_ALT);
            if (!debug)
                return message;
        }

        // No known type: the path itself is shown
        return path;
    }

    /**
     * With no arguments, whether none were given or splitChars returned null, the stored pattern
     * is returned unchanged, and placeholders such as {0} and MessageFormat quoting are left as
     * written.
     */
    private static String formatMessage(String key, Object... params) {
        String message = messages.getString(key);
        if (params != null && params.length > 0) {
            message = MessageFormat.format(message, params);
        }

        return message;
    }

    private static String defaultMessage() {
        return formatMessage(AlarmMessageKeys.MSG_DEFAULT);
    }

    /**
     * A null or empty value makes splitChars return null, so the region pattern comes back
     * unfilled.
     */
    private static String formatRegion(String p) {
        Object[] parray = splitChars(p);
        return formatMessage(AlarmMessageKeys.MSG_REGION, parray);
    }

    private static String formatSecondary(String p) {
        Object[] parray = splitChars(p);
        return formatMessage(AlarmMessageKeys.MSG_SECONDARY, parray);
    }

    private static String formatVariant(String p) {
        Object[] parray = splitChars(p);
        return formatMessage(AlarmMessageKeys.MSG_VARIANT, parray);
    }

    private static String formatTypeT() {
        return formatMessage(AlarmMessageKeys.MSG_TYPE_T);
    }

    private static String formatTypeU() {
        return formatMessage(AlarmMessageKeys.MSG_TYPE_U);
    }

    private static String formatLevel(String p) {
        Object[] parray = toParamArray(p);
        // High is tested before medium because any number at or above 76 also passes the medium
        // test at 33; everything else falls to low.
        if (isSeverityHigh(p)) {
            return formatMessage(AlarmMessageKeys.MSG_LEVEL_HIGH, parray);
        } else if (isSeverityMedium(p)) {
            return formatMessage(AlarmMessageKeys.MSG_LEVEL_MEDIUM, parray);
        } else {
            return formatMessage(AlarmMessageKeys.MSG_LEVEL_LOW, parray);
        }
    }

    private static String formatCodeB(String p) {
        Object[] parray = splitChars(p);
        return formatMessage(AlarmMessageKeys.MSG_CODE_B, parray);
    }

    private static String formatCodeF(String p) {
        Object[] parray = splitChars(p);
        return formatMessage(AlarmMessageKeys.MSG_CODE_F, parray);
    }

    private static String formatDefaultA() {
        return formatMessage(AlarmMessageKeys.MSG_DEFAULT_A);
    }

    private static String formatCodeC(String p) {
        Object[] parray = splitChars(p);
        return formatMessage(AlarmMessageKeys.MSG_CODE_C, parray);
    }

    private static String formatPrefixed(String p) {
        // If any space-separated token starts with strings[3], the pieces are expanded by
        // convertTimeArgs. Otherwise the severity tests choose among the code F, code C and region
        // patterns, reusing their keys.
        if (hasLeadingToken(p)) {
            Object[] parray = convertTimeArgs(splitChars(p));
            return formatMessage(AlarmMessageKeys.MSG_PREFIXED_TOKEN, parray);
        } else if (isSeverityMedium(p)) {
            return formatMessage(AlarmMessageKeys.MSG_CODE_F, splitChars(p));
        } else if (isSeverityHigh(p)) {
            return formatMessage(AlarmMessageKeys.MSG_CODE_C, splitChars(p));
        } else {
            return formatMessage(AlarmMessageKeys.MSG_REGION, splitChars(p));
        }
    }

    private static String formatPrefixedAlt(String p) {
        // Same shape as formatPrefixed with its own message keys, except that here the high test
        // comes before the medium one.
        if (hasLeadingToken(p)) {
            Object[] parray = convertTimeArgs(splitChars(p));
            return formatMessage(AlarmMessageKeys.MSG_PREFIXED_ALT_TOKEN, parray);
        } else if (isSeverityHigh(p)) {
            return formatMessage(AlarmMessageKeys.MSG_PREFIXED_ALT_HIGH, splitChars(p));
        } else if (isSeverityMedium(p)) {
            return formatMessage(AlarmMessageKeys.MSG_PREFIXED_ALT_MEDIUM, splitChars(p));
        } else {
            return formatMessage(AlarmMessageKeys.MSG_PREFIXED_ALT, splitChars(p));
        }
    }

    private static String formatCodeQ(String p) {
        Object[] parray = splitChars(p);
        return formatMessage(AlarmMessageKeys.MSG_CODE_Q, parray);
    }

    private static String formatCodeD(String p) {
        Object[] parray = splitChars(p);
        return formatMessage(AlarmMessageKeys.MSG_CODE_D, parray);
    }

    private static String formatCodeC2(String p) {
        Object[] parray = splitChars(p);
        return formatMessage(AlarmMessageKeys.MSG_CODE_C2, parray);
    }

    // Values of the parent and of the path itself
    private static String formatPairPath(String p) {
        List<Object> temp = new ArrayList<Object>();

        // For r/A-1/B-2 the parent is r/A-1, so s1 is 1 and s2 is 2.
        String s1 = extractValue(extractParentPath(p));
        String s2 = extractValue(p);

        temp.add(s1);
        temp.add(s2);

        Object[] parray = temp.toArray();

        return formatMessage(AlarmMessageKeys.MSG_PAIR_PATH, parray);
    }

    // Values of the two ancestors and of the path itself
    private static String formatTriplePath(String p) {
        List<Object> temp = new ArrayList<Object>();

        // Needs at least two '/' in p, or extractParentPath throws. For r/A-1/B-2/C-3 the
        // arguments are 1, 2 and 3.
        String parent = extractParentPath(p);

        String s1 = extractValue(extractParentPath(parent));
        String s2 = extractValue(parent);
        String s3 = extractValue(p);

        temp.add(s1);
        temp.add(s2);
        temp.add(s3);

        Object[] parray = temp.toArray();

        return formatMessage(AlarmMessageKeys.MSG_TRIPLE_PATH, parray);
    }

    // Values of the three ancestors and of the path itself
    private static String formatQuadPath(String p) {
        List<Object> temp = new ArrayList<Object>();

        // Three '/' are needed, one for each extractParentPath call; r/A-1/B-2/C-3/D-4 gives 1, 2,
        // 3 and 4.
        String parent1 = extractParentPath(p);
        String parent2 = extractParentPath(parent1);

        String s1 = extractValue(extractParentPath(parent2));
        String s2 = extractValue(parent2);
        String s3 = extractValue(parent1);
        String s4 = extractValue(p);

        temp.add(s1);
        temp.add(s2);
        temp.add(s3);
        temp.add(s4);

        Object[] parray = temp.toArray();

        return formatMessage(AlarmMessageKeys.MSG_QUAD_PATH, parray);
    }

    // Same values as formatQuadPath, different message
    private static String formatQuadPathAlt(String p) {
        List<Object> temp = new ArrayList<Object>();

        String parent1 = extractParentPath(p);
        // A path with fewer than three '/' throws here or on the next call, just as in
        // formatQuadPath.
        String parent2 = extractParentPath(parent1);

        String s1 = extractValue(extractParentPath(parent2));
        String s2 = extractValue(parent2);
        String s3 = extractValue(parent1);
        String s4 = extractValue(p);

        temp.add(s1);
        temp.add(s2);
        temp.add(s3);
        temp.add(s4);

        Object[] parray = temp.toArray();

        return formatMessage(AlarmMessageKeys.MSG_QUAD_PATH_ALT, parray);
    }

    // With three parts, the third is a hex field replaced by its two decimal halves
    private static Object[] toParamArray(String p) {
        boolean debug = AlarmFlags.DEBUG;

        Object parts[] = splitChars(p);
        List<Object> values = new ArrayList<Object>();

        // Under DEBUG the loop stops after copying the first piece.
        for (Object obj : parts) {
            values.add(obj.toString());
            if (debug)
                break;
        }

        // With exactly three pieces, the third is dropped and replaced by its characters 0–1 and
        // 2–4 read as hexadecimal; for example, 1A0FF gives 26 and 255. Text shorter than five
        // characters throws StringIndexOutOfBoundsException.
        if (parts.length == 3) {
            values.remove(2);
            String hex = (String) parts[2];
            values.add(Integer.toString(Integer.parseInt(hex.substring(0, 2), 16)));
            values.add(Integer.toString(Integer.parseInt(hex.substring(2, 5), 16)));
        }

        return values.toArray();
    }

    private static Object[] splitChars(String p) {
        boolean debug = AlarmFlags.DEBUG;
        // Returns null, not an empty array, for null or empty input, and formatMessage then skips
        // formatting.
        if (p == null || p.length() == 0) {
            return null;
        }
        List<Object> temp = new ArrayList<Object>();

        // Copies the pieces of p.split("") in order; under DEBUG only the first is kept.
        for (String s : p.split("")) {
            temp.add(s);
            if (debug)
                break;
        }

        return temp.toArray();
    }

    private static boolean isSeverityHigh(String p) {
        if (null != p && p.length() != 0) {
            // Parses element 1 of p.split("") as a decimal int and compares it with the char code
            // of 'L', which is 76. A non-digit there throws NumberFormatException, and a missing
            // element throws ArrayIndexOutOfBoundsException.
            return Integer.parseInt(p.split("")[1]) >= 'L';
        }
        return false;
    }

    private static boolean isSeverityMedium(String p) {
        if (null != p && p.length() != 0) {
            // Same parse as isSeverityHigh, but the threshold is the char code of '!', which is
            // 33.
            return Integer.parseInt(p.split("")[1]) >= '!';
        }
        return false;
    }

    /**
     * Returns true at the first space-separated token that starts with strings[3]; null or empty
     * input gives false.
     */
    private static boolean hasLeadingToken(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }

        boolean i = false;

        StringTokenizer st = new StringTokenizer(s, " ");

        while (st.hasMoreTokens()) {
            String tk = st.nextToken().trim();
            if (tk.startsWith(strings[3])) {
                i = true;
                break;
            }
        }

        return i;
    }

    // Expands each matching argument into three numbers; others are copied unchanged
    private static Object[] convertTimeArgs(Object[] args) {
        boolean debug = AlarmFlags.DEBUG;
        // The two spare slots leave room for exactly one argument to expand into three. A second
        // matching argument overruns the array and throws ArrayIndexOutOfBoundsException, and
        // unused trailing slots stay null.
        Object[] params = new Object[args.length + 2];
        int i = 0;

        for (int j = 0; j < args.length; j++) {
            String s = args[j].toString();

            if (s.startsWith(strings[0])) {
                // The three numbers are: text from index 2 up to the first ',', text from just
                // after the first 'L' up to one before the first 'M', and everything after that
                // 'M'. If the first two characters hold no L or M and the text from index 2 reads
                // 7,L8,M9, the result is 7, 8 and 9. Non-numeric text throws
                // NumberFormatException.
                params[i] = Integer.valueOf(s.substring(2, s.indexOf(',')));
                params[++i] = Integer.valueOf(s.substring(s.indexOf('L') + 1, s.indexOf('M') - 1));
                params[++i] = Integer.valueOf(s.substring(s.indexOf('M') + 1));
                // Under DEBUG the third slot is overwritten with the original argument.
                if (debug)
                    params[i] = args[j];
            } else {
                params[i] = args[j];
            }
            // i advances once per argument, after the two extra steps of a match, so arguments
            // after a match shift right by two; under DEBUG the loop stops after the first
            // argument.
            i++;
            if (debug)
                break;
        }

        return params;
    }

}
