/*
 * Builds an outbound request listing logging categories to change, turning each LoggingCategory
 * into an XML fragment whose layout depends on its category name. The constructor formats all
 * fragments once and stores the joined text, so later changes to the passed list or its objects do
 * not reach getContent. getContent only wraps the stored text in an ExtendedLoggingModeRequest
 * element. AaTracelog entries carry message-id and heavy-load filters plus a window size;
 * TtiTracelog entries carry a fetching level, trace bitmasks and cell ids; all others carry just
 * category and status.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;
import java.util.Map;

public class ExtendedLoggingModeRequest extends BTSMessage {

    private static final String EMPTY_STRING = "";
    /**
     * Used when a category's time window size is null or empty.
     */
    private static final String DEFAULT_WINDOW_SIZE_VALUE = "100000";

    private static final String AASYSLOG_LOGGING_FORMAT = "<LoggingCategory><_category>%s</_category>" +
                                                          "<_status>%s</_status></LoggingCategory>";

    private static final String AATRACELOG_LOGGING_FORMAT = "<LoggingCategory><_category>%s</_category>" +
                                                            "<_status>%s</_status>" +
                                                            "<_msgIdFilter>%s</_msgIdFilter>" +
                                                            "<_msgIdHeavyLoadFilter>%s</_msgIdHeavyLoadFilter>" +
                                                            "<_windowSize>%s</_windowSize></LoggingCategory>";
    
    /**
     * The bare %s before FetchingLevelIds takes zero or more prebuilt BBTraceList elements, and
     * the one inside it takes the _localCellId elements.
     */
    private static final String TTITRACELOG_LOGGING_FORMAT = "<LoggingCategory><_fetchingLevel>%s</_fetchingLevel>" +
                                                             "<_category>%s</_category>" +
                                                             "<_status>%s</_status>" +
                                                             "%s" +
                                                             "<FetchingLevelIds>" +
                                                             "%s" +
                                                             "</FetchingLevelIds></LoggingCategory>";

    private String myCategories;

    public ExtendedLoggingModeRequest(int intSeqNbr, List <LoggingCategory> categories) {
        super(intSeqNbr);

        StringBuilder s = new StringBuilder();

        // Fragments are appended in list order; an empty list yields an empty body.
        for (LoggingCategory category : categories) {
            String formattedExtendedLoggingModeRequest = null;
            
            // This name test is case-sensitive, while the TtiTracelog test below ignores case, so
            // "aatracelog" falls through to the plain two-field format.
            if ("AaTracelog".equals(category.getCategory())) {

                String messageRange = category.getMessageIdFilter() == null ? EMPTY_STRING
                                                                    : category.getMessageIdFilter();
                String heavyLoadFilter = category.getHeavyLoadFilter() == null ? EMPTY_STRING
                                                                       : category.getHeavyLoadFilter();
                // Null filters become empty elements; a null or empty window size becomes the
                // default, so a window of "" renders <_windowSize>100000</_windowSize>.
                String timeWindowSize = (category.getTimeWindowSize() == null || "".equalsIgnoreCase(category.getTimeWindowSize())) 
                                                                                                    ? DEFAULT_WINDOW_SIZE_VALUE : category.getTimeWindowSize();

                formattedExtendedLoggingModeRequest = String.format(AATRACELOG_LOGGING_FORMAT,
                                                       category.getCategory(), 
                                                       category.getStatus(),
                                                       messageRange,
                                                       heavyLoadFilter,
                                                       timeWindowSize);
            } else if ("TtiTracelog".equalsIgnoreCase(category.getCategory())) {
                formattedExtendedLoggingModeRequest = extractTtiTraceLogMessage(category);
            } else {
                formattedExtendedLoggingModeRequest = String.format(AASYSLOG_LOGGING_FORMAT,
                        category.getCategory(), 
                        category.getStatus());
            }
            s.append(formattedExtendedLoggingModeRequest);
        }

        myCategories = s.toString();
    }

    /**
     * Builds the TtiTracelog fragment; a null fetching level is written as an empty _fetchingLevel
     * element.
     */
    private String extractTtiTraceLogMessage(LoggingCategory category) {
        String fetchingLevel = category.getFetchingLevel() == null ? EMPTY_STRING : category.getFetchingLevel();
        
        StringBuilder bbTraceList = new StringBuilder(EMPTY_STRING);
        if (category.getBbTraceList() != null && !category.getBbTraceList().isEmpty()) {
            // Each entry with a non-empty value becomes one BBTraceList element, with the key as
            // _bbTraceId and the value as _bitmask; entries with a null or empty value are
            // dropped. Output order follows the map's own entrySet order.
            for (Map.Entry<String, String> entry : category.getBbTraceList().entrySet()) {
                if (entry.getValue() == null || EMPTY_STRING.equals(entry.getValue())) {
                    continue;
                }
                bbTraceList.append("<BBTraceList>").append("<_bbTraceId>").append(entry.getKey()).append("</_bbTraceId>");
                bbTraceList.append("<_bitmask>").append(entry.getValue()).append("</_bitmask></BBTraceList>");
            }
        }
        
        StringBuilder fetchingLevelIds = new StringBuilder(EMPTY_STRING);
        if (category.getFetchingLevelIds() != null && !category.getFetchingLevelIds().isEmpty()) {
            // Each non-empty id becomes a _localCellId element and empty strings are skipped, so
            // ids "1", "" and "3" give two elements.
            for (String fetchingLevelId : category.getFetchingLevelIds()) {
                if (EMPTY_STRING.equals(fetchingLevelId)) {
                    continue;
                }
                fetchingLevelIds.append("<_localCellId>").append(fetchingLevelId).append("</_localCellId>");
            }
        }
        
        // Argument order must match the placeholders: fetching level, category, status, trace
        // list, then cell ids.
        return String.format(TTITRACELOG_LOGGING_FORMAT,
                             fetchingLevel,
                             category.getCategory(), 
                             category.getStatus(), 
                             bbTraceList.toString(), 
                             fetchingLevelIds.toString());
    }
    
    public ExtendedLoggingModeRequest(int intSeqNbr, List <LoggingCategory> categories, BTSMessage.Type type) {
        this(intSeqNbr, categories);
        setType(type);
    }

    public String getContent() {
        StringBuilder s = new StringBuilder();
        s.append("<ExtendedLoggingModeRequest>");
        s.append(myCategories);
        s.append("</ExtendedLoggingModeRequest>");

        return s.toString();
    }
}
