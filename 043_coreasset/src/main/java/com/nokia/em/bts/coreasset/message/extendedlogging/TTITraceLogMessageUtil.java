/*
 * Renders one LoggingCategory as a LoggingCategory XML element. extractTtiTraceLogMessage calls
 * three builders for the fetching level, the BbTraceList entries and the FetchingLevelIds block.
 * Each builder returns an empty string when its source data is null or empty, so that part simply
 * drops out of the template. Trace bitmasks given in hex are rewritten as unsigned decimal text.
 * The class holds no state and only has static methods, and its private constructor prevents
 * instances.
 */
package com.nokia.em.bts.coreasset.message.extendedlogging;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class TTITraceLogMessageUtil {
    private static final String EMPTY_STRING = "";

    /**
     * The five %s slots are filled by position: fetching level first, then category and status,
     * then the trace list and the fetching level ids.
     */
    private static final String TTITRACELOG_LOGGING_FORMAT = "<LoggingCategory>"
            + "%s"
            + "<_category>%s</_category>"
            + "<_status>%s</_status>"
            + "%s"
            + "%s"
            + "</LoggingCategory>";

    private static final String FETCHING_LEVEL_FORMAT = "<_fetchingLevel>%s</_fetchingLevel>";

    private static final String FETCHING_LEVEL_ID_FORMAT = "<FetchingLevelIds>%s</FetchingLevelIds>";


    private TTITraceLogMessageUtil() {
    }

    public static String extractTtiTraceLogMessage(LoggingCategory tTITraceLogCategory) {
        final String bbTraceList = createBBTraceList(tTITraceLogCategory);
        final String fetchingLevel = createFetchingLevel(tTITraceLogCategory);
        final String fetchingLevelIds = createFetchingLevelIds(tTITraceLogCategory);

        return String.format(TTITRACELOG_LOGGING_FORMAT, fetchingLevel, tTITraceLogCategory.getCategory(),
                tTITraceLogCategory.getStatus(), bbTraceList, fetchingLevelIds);
    }

    public static String createBBTraceList(final LoggingCategory tTITraceLogCategory) {
        final StringBuilder bbTraceList = new StringBuilder(EMPTY_STRING);
        final Map<String, String> bbTraceMap = tTITraceLogCategory.getBbTraceList();

        if (null != bbTraceMap && !bbTraceMap.isEmpty()) {
            // BbTraceList elements come out in the map's iteration order.
            bbTraceMap.entrySet().stream().forEach(bbTrace -> {
                appendBBTrace(bbTraceList, bbTrace);
            });
        }
        return bbTraceList.toString();
    }

    private static void appendBBTrace(final StringBuilder bbTraceList, Map.Entry<String, String> bbTrace) {
        bbTraceList.append("<BbTraceList><_bbTraceId>" + bbTrace.getKey() + "</_bbTraceId>");
        // A null or empty value leaves out the _bitmask element, so that entry carries only its
        // _bbTraceId.
        Optional.ofNullable(bbTrace.getValue()).filter(TTITraceLogMessageUtil::isNotEmpty).ifPresent(value -> {
            bbTraceList.append("<_bitmask>" + convertHexToUnsignedLong(value) + "</_bitmask>");
        });
        bbTraceList.append("</BbTraceList>");
    }

    public static String convertHexToUnsignedLong(String stringHexNumber) {
        // Everything up to and including the first 'x' is removed, and indexOf returns -1 when
        // there is none, so the whole string is kept. For example, "0xFF" and "FF" both give
        // "255", and "0xFFFFFFFFFFFFFFFF" gives "18446744073709551615". More than 16 hex digits or
        // any non-hex character throws NumberFormatException.
        final String hexString = stringHexNumber.substring((stringHexNumber.indexOf('x') + 1));
        final long number = Long.parseUnsignedLong(hexString, 16);
        return Long.toUnsignedString(number);
    }

    public static String createFetchingLevel(LoggingCategory tTITraceLogCategory) {
        return Optional.ofNullable(tTITraceLogCategory.getFetchingLevel())
                .map(level -> String.format(FETCHING_LEVEL_FORMAT, level)).orElse("");
    }

    public static String createFetchingLevelIds(LoggingCategory tTITraceLogCategory) {
        String fetchingLevelIdString = EMPTY_STRING;
        final List<String> fetchingLevelIds = tTITraceLogCategory.getFetchingLevelIds();
        // Empty-string ids are filtered out later, so a list that holds only "" still yields an
        // empty <FetchingLevelIds></FetchingLevelIds> wrapper.
        if (null != fetchingLevelIds && !fetchingLevelIds.isEmpty()) {
            final StringBuilder fetchingLevelIdList = new StringBuilder(EMPTY_STRING);
            fetchingLevelIds.stream().filter(TTITraceLogMessageUtil::isNotEmpty)
                    .forEach(localCellId -> fetchingLevelIdList
                            .append("<_localCellId>" + localCellId + "</_localCellId>"));
            fetchingLevelIdString = String.format(FETCHING_LEVEL_ID_FORMAT, fetchingLevelIdList.toString());
        }
        return fetchingLevelIdString;
    }

    private static boolean isNotEmpty(String value) {
        // Only the exact empty string counts as empty, so whitespace-only strings and null both
        // return true here.
        return !EMPTY_STRING.equals(value);
    }

}
