package com.nokia.em.bts.common.commissioning.view.rnwsearch.filter;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.SearchData;

import java.util.regex.Pattern;

/**
 * Builds the regex for a search according to the match option. The search text is inserted as
 * regex syntax and is not quoted.
 */
public class PatternMatchFactory {

    /** Field to represent the start of the word search */
    private static final String START_OF_WORD = "(^|\\s)";

    /** Field to represent the end of the word search */
    private static final String END_OF_WORD = "(\\s|$)";

    /** Search Text for which we are creating the pattern */
    public Pattern getPattern(String searchText, SearchData.MatchCheckFlag matchCheckFlag) {

        // A null flag throws in the switch before any pattern is built.
        switch (matchCheckFlag) {
        case MATCH_CASE:
            return getMatchCasePattern(searchText);

        case MATCH_WHOLE_WORD:
            return getWholeWordPattern(searchText);

        case AGGREGATE_MATCH:
            return getAggregatedPattern(searchText);

        // Any flag not listed falls back to a case-insensitive substring search.
        default:
            return getDefaultPattern(searchText);
        }
    }

    /**
     * * We don't any special filter so we will just check for all
     *
     * @param searchText text to be searched
     * @return pattern for the text to be searched
     */
    public Pattern getDefaultPattern(String searchText) {

        return Pattern.compile(searchText, Pattern.CASE_INSENSITIVE);
    }

    /**
     * Match the search text as a whole word, case sensitive
     *
     * @param searchText text to be searched
     * @return pattern for the text surrounded by whitespace or line boundaries
     */
    public Pattern getAggregatedPattern(String searchText) {

        // Same word boundaries as the whole-word pattern but case sensitive. For example, "cell"
        // finds "a cell x" but not "a Cell x" or "cells".
        return Pattern.compile(START_OF_WORD + searchText + END_OF_WORD);
    }

    /** Check the pattern exactly with search text */
    public Pattern getMatchCasePattern(String searchText) {

        return Pattern.compile(searchText);
    }

    /** match the pattern with whole word */
    public Pattern getWholeWordPattern(String searchText) {

        // Word boundaries are whitespace or the ends of the text, not regex \b, so "cell," does
        // not match "cell".
        return Pattern.compile(
                START_OF_WORD + searchText + END_OF_WORD, Pattern.CASE_INSENSITIVE);
    }
}
