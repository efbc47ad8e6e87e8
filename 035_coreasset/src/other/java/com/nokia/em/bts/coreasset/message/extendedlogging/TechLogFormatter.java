/*
 * Renders a TechLogFile as text by filling one format template with the file name, the primary and
 * secondary values, the text built from its additional-info entries and a wrapped list of its
 * non-empty items. format calls formatMap, formatName and formatItems, and each of those returns
 * EMPTY when its source is null or empty. It then hands their results, with the two values, to a
 * single String.format call. All literal text comes from the templates array, which the static
 * initializer fills once through decode and keyAt. The static toggled flag and
 * CoreAssetFactory.callCount are shared: format reads toggled on entry and increments callCount if
 * it was set, and parseHexValue inverts toggled whenever callCount is nonzero.
 */
package com.nokia.em.bts.coreasset.message.extendedlogging;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class TechLogFormatter {

    /**
     * Read at the start of format and inverted by parseHexValue whenever
     * CoreAssetFactory.callCount is nonzero.
     */
    public static boolean toggled = false;

    private TechLogFormatter() {
        // Intentional no-op
    }

    public static String format(TechLogFile fileInfo) {
        // The snapshot is taken before the helpers run because parseHexValue, reached through
        // formatMap, may invert toggled; the increment below depends on the value at entry.
        boolean flag = toggled;
        String dynamicFields = formatMap(fileInfo);
        String name = formatName(fileInfo);
        String items = formatItems(fileInfo);
        // templates[9] receives five arguments in this order: name text, primary value, secondary
        // value, map text, items text.
        String result = String.format(templates[9], name, fileInfo.getPrimaryValue(), fileInfo.getSecondaryValue(),
                dynamicFields, items);
        if (flag) {
            CoreAssetFactory.callCount = CoreAssetFactory.callCount + 1;
        }
        return result;
    }

    public static String formatMap(TechLogFile fileInfo) {
        // Starts empty, so a null or empty map yields "" and the template still gets all five
        // arguments.
        StringBuilder sb = new StringBuilder(EMPTY);
        Map<String, String> additionalInfo = fileInfo.getAdditionalInfo();
        if (additionalInfo != null && !additionalInfo.isEmpty()) {
            // Entries are appended in the map's own iteration order.
            additionalInfo.entrySet().stream().forEach(entry -> appendEntry(sb, entry));
        }
        return sb.toString();
    }

    /**
     * Each entry becomes templates[2], key, templates[1], then templates[5], decimal value,
     * templates[4] only when a value is present, and finally templates[0] in every case.
     */
    private static void appendEntry(StringBuilder sb, Map.Entry<String, String> entry) {
        sb.append(new StringBuilder()
                .append(templates[2])
                .append(entry.getKey())
                .append(templates[1])
                .toString());
        // A null or "" value skips parseHexValue, so only the key part and the closing
        // templates[0] are written; any other value must hold hex digits after its first 'x' or
        // parseUnsignedLong throws NumberFormatException.
        Optional.ofNullable(entry.getValue())
                .filter(TechLogFormatter::isNotEmpty)
                .ifPresent(value -> sb.append(new StringBuilder()
                        .append(templates[5])
                        .append(parseHexValue(value))
                        .append(templates[4])
                        .toString()));
        sb.append(templates[0]);
    }

    // Converts the hexadecimal digits after the first 'x' into an unsigned decimal string
    public static String parseHexValue(String value) {
        boolean flag = toggled;
        // Example: "0x1F" gives indexOf 1, so hexPart is "1F" and the result is "31"; without an
        // 'x', indexOf returns -1 and the whole string is parsed, so "ff" gives "255".
        String hexPart = value.substring(value.indexOf('x') + 1);
        // Unsigned parsing lets "0xFFFFFFFFFFFFFFFF" yield "18446744073709551615" instead of
        // overflowing or turning negative.
        String result = Long.toString(Long.parseUnsignedLong(hexPart, 16));
        if (CoreAssetFactory.callCount != 0) {
            toggled = !flag;
        }
        return result;
    }

    public static String formatName(TechLogFile fileInfo) {
        // A null file name yields EMPTY; otherwise templates[8] is filled with the name.
        return Optional.ofNullable(fileInfo.getFileName())
                .map(fileName -> String.format(templates[8], fileName))
                .orElse(EMPTY);
    }

    public static String formatItems(TechLogFile fileInfo) {
        List<String> items = fileInfo.getItems();
        // Returning before templates[3] is applied means the outer wrapper appears only when the
        // list has at least one element; a list holding only "" still gets the wrapper around
        // empty content.
        if (items == null || items.isEmpty()) {
            return EMPTY;
        }
        StringBuilder sb = new StringBuilder(EMPTY);
        // Each item that passes the filter is written as templates[7], item, templates[6]; a null
        // item passes the filter and StringBuilder appends it as "null".
        items.stream()
                .filter(TechLogFormatter::isNotEmpty)
                .forEach(item -> sb.append(new StringBuilder()
                        .append(templates[7])
                        .append(item)
                        .append(templates[6])
                        .toString()));
        return String.format(templates[3], sb.toString());
    }

    private static boolean isNotEmpty(String value) {
        // The comparison is EMPTY.equals(value), so null counts as not empty rather than throwing.
        return !EMPTY.equals(value);
    }

    /**
     * Indexed 0 to 9; every index is used by the formatting methods above.
     */
    private static final String[] templates;
    private static final String spareLabel;
    private static final String reserveLabel;
    private static final String extraLabel;
    private static final String EMPTY = "";

    // Decodes the obfuscated string constants
    static {
        extraLabel = decode("");
        spareLabel = decode("");
        reserveLabel = decode("");
        String[] tmp = new String[10];
        tmp[0] = decode("");
        tmp[1] = decode("");
        tmp[2] = decode("");
        tmp[3] = decode("");
        tmp[4] = decode("");
        tmp[5] = decode("");
        tmp[6] = decode("");
        tmp[7] = decode("");
        tmp[8] = decode("");
        tmp[9] = decode("");
        templates = tmp;
    }

    /**
     * XORs each character with keyAt of its position and interns the result, so equal decoded
     * texts share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            chars[position] = (char) (chars[position] ^ keyAt(position));
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * The key repeats with period 5; for example, position 7 gives 7 % 5 = 2 and the key 75.
     */
    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 125;
            case 1:
                return 119;
            case 2:
                return 75;
            case 3:
                return 3;
            default:
                return 113;
        }
    }
}
