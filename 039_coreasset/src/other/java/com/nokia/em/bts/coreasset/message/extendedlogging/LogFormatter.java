/*
 * Builds one text rendering of a TechLogFile2. format gathers the headers, the title and the
 * non-empty lines through the other public methods, then fills them into a single format string
 * along with the log's name and description. Each piece is wrapped in entries from the decoded
 * string table. hexToDecimal, reached through formatHeaders, may flip the shared toggled flag.
 * format reads that flag before building any piece and afterwards may bump
 * CoreAssetFactory.invocationCount.
 */
package com.nokia.em.bts.coreasset.message.extendedlogging;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class LogFormatter {

  public static boolean toggled;

  /**
   * Ten entries built once by the static block; every piece of output indexes into it, so
   * reordering entries changes every format.
   */
  private static final String[] strings;

  // The format strings are stored xor-encoded and decoded once when the class loads
  static {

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

  private LogFormatter() {}

  public static String format(final TechLogFile2 log) {

    // Read first, so the counter below follows the flag as it stood before formatHeaders could
    // flip it.
    final boolean wasToggled = toggled;
    final String headers = formatHeaders(log);
    final String title = formatTitle(log);
    final String logList = formatList(log);

    final String formatted = String.format(strings[6], title, log.getName(), log.getDescription(), headers, logList);
    if (wasToggled) CoreAssetFactory.invocationCount += 1;
    return formatted;

    }

  public static String formatHeaders(final TechLogFile2 log) {

    final StringBuilder headers = new StringBuilder("");
    final Map<String, String> headerMap = log.getHeaders();
    // A null or empty map gives an empty string; otherwise entries appear in the map's own
    // iteration order.
    if (headerMap == null || headerMap.isEmpty()) return headers.toString();

    headerMap.entrySet().stream().forEach(header -> {
      headers.append(new StringBuilder(strings[1]).append(header.getKey()).append(strings[0]).toString());
      // A null or empty value skips the value part, so hexToDecimal only ever sees non-empty text.
      Optional.ofNullable(header.getValue()).filter(LogFormatter::isNonEmpty)
              .ifPresent(value -> headers.append(new StringBuilder(strings[9]).append(
                hexToDecimal(value)).append(strings[8]).toString()));
      headers.append(strings[2]);
      });

      return headers.toString();

    }

  public static String hexToDecimal(final String hex) {

    final boolean wasToggled = toggled;
    // Text up to the first 'x' is dropped (no 'x' gives index 0), then the rest is parsed as base
    // 16, e.g. 0x1F gives 31 and ff gives 255; non-hex text throws NumberFormatException.
    final String decimal = new StringBuilder().append(
            Long.parseUnsignedLong(hex.substring(hex.indexOf('x') + 1), 16)).toString();
    // The shared flag flips only once the counter is nonzero.
    if (CoreAssetFactory.invocationCount != 0) toggled = !wasToggled;
    return decimal;

    }

  public static String formatTitle(final TechLogFile2 log) {

    return Optional.ofNullable(log.getTitle()).map(title -> String.format(strings[7], title))
                   .orElse("");

    }

  public static String formatList(final TechLogFile2 log) {

    final List<String> logs = log.getLines();
    if (logs == null || logs.isEmpty()) return "";

    final StringBuilder lines = new StringBuilder("");
    // Empty lines are dropped, but a list whose lines are all empty still goes through strings[5].
    logs.stream().filter(LogFormatter::isNonEmpty).forEach(line -> lines
      .append(new StringBuilder(strings[4]).append(line).append(strings[3]).toString()));

    return String.format(strings[5], lines.toString());

    }

  private static boolean isNonEmpty(final String string) {

    return !"".equals(string);

    }

  private static String decode(final String encoded) {

    final char[] chars = encoded.toCharArray();
    int position = 0;
    // The first char is decoded before the length is checked
    do {
      final int key;
      // Keys repeat every five chars, e.g. position 7 uses 7 % 5 = 2, the third key.
      switch (position % 5) {
        case 0:
          key = 92;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 127;
          break;
        }
      chars[position] = (char) (chars[position] ^ key);
      position++;
      } while (position < chars.length);

    return new String(chars).intern();

    }

}
