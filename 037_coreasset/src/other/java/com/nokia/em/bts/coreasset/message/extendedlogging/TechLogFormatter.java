package com.nokia.em.bts.coreasset.message.extendedlogging;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class TechLogFormatter {
    private static final String[] strings;
    private static final String valueA;
    private static final String valueB;
    private static final String valueC;
    private static final String emptyString = "";
    public static boolean countEnabled;

    private TechLogFormatter() {
    }

    public static String formatRecord(final TechLogFile techLogFile) {
        final boolean wasEnabled = countEnabled;
        final String headers = formatHeaders(techLogFile);
        final String title = formatTitle(techLogFile);
        final String list = formatList(techLogFile);
        final String format = String.format(TechLogFormatter.strings[5], title, techLogFile.getId(),
                techLogFile.getDescription(), headers, list);
        if (wasEnabled) {
            CoreAssetFactory.activeCount += 1;
        }
        return format;
    }

    public static String formatHeaders(final TechLogFile techLogFile) {
        final StringBuilder sb = new StringBuilder("");
        final Map<String, String> attributes = techLogFile.getAttributes();
        if (attributes != null && !attributes.isEmpty()) {
            attributes.entrySet().stream().forEach(entry -> appendEntry(sb, entry));
        }
        return sb.toString();
    }

    private static void appendEntry(final StringBuilder builder, final Map.Entry<String, String> entry) {
        builder.append(new StringBuilder(TechLogFormatter.strings[8]).append(entry.getKey()).append(TechLogFormatter.strings[9]).toString());
        Optional.ofNullable(entry.getValue()).filter(TechLogFormatter::isNotEmpty).ifPresent(value -> builder.append(new StringBuilder(TechLogFormatter.strings[2]).append(hexToDecimalString(value)).append(TechLogFormatter.strings[1]).toString()));
        builder.append(TechLogFormatter.strings[7]);
    }

    public static String hexToDecimalString(final String s) {
        final boolean wasEnabled = countEnabled;
        // parses the hex digits that follow the first 'x'
        final int n = s.indexOf(120) + 1;
        final String substring = s.substring(n);
        final String string = new StringBuilder().append(Long.parseUnsignedLong(substring, 16)).toString();
        if (CoreAssetFactory.activeCount != 0) {
            countEnabled = !wasEnabled;
        }
        return string;
    }

    public static String formatTitle(final TechLogFile techLogFile) {
        return Optional.ofNullable(techLogFile.getTitle()).map(s -> String.format(TechLogFormatter.strings[6], s)).orElse("");
    }

    public static String formatList(final TechLogFile techLogFile) {
        final List<String> items = techLogFile.getItems();
        if (items == null || items.isEmpty()) {
            return "";
        }
        final StringBuilder stringBuilder = new StringBuilder("");
        items.stream().filter(TechLogFormatter::isNotEmpty).forEach(s -> stringBuilder.append(new StringBuilder(strings[3]).append(s).append(strings[4]).toString()));
        return String.format(strings[0], stringBuilder.toString());
    }

    private static boolean isNotEmpty(final String s) {
        return !"".equals(s);
    }

    static {
        valueA = decode("");
        valueB = decode("");
        valueC = decode("");
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    // XORs every character with a repeating five-value key; the first character is always decoded
    private static String decode(final String s) {
        final char[] charArray = s.toCharArray();
        int n = 0;
        do {
            final char c = charArray[n];
            switch (n % 5) {
                case 0: {
                    charArray[n] = (char)(c ^ 'Z');
                    break;
                }
                case 1: {
                    charArray[n] = (char)(c ^ '\b');
                    break;
                }
                case 2: {
                    charArray[n] = (char)(c ^ 'W');
                    break;
                }
                case 3: {
                    charArray[n] = (char)(c ^ '\u0006');
                    break;
                }
                default: {
                    charArray[n] = (char)(c ^ '2');
                    break;
                }
            }
            ++n;
        } while (n < charArray.length);
        return new String(charArray).intern();
    }
}
