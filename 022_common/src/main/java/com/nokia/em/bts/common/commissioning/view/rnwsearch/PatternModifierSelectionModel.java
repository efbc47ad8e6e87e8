/*
 * Turns the chosen pattern options, match case and match whole word, into one
 * SearchData.MatchCheckFlag. The caller passes the selected items to
 * setSelectedPatternSearchOptionSearchItems. getMatchCheckFlag then tests them against the two
 * items this class owns.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.ArrayList;
import java.util.List;

public class PatternModifierSelectionModel
{
    private RNWSearchItem myMatchCaseSearchOption = new RNWSearchItem("Match case");
    private RNWSearchItem myMatchWholeWordSearchOption = new RNWSearchItem("Match whole word");
    /**
     * Empty until set, so getMatchCheckFlag returns NULL by default.
     */
    private List<RNWSearchItem> mySelectedPatternSearchOptionSearchItems = new ArrayList<>();

    public void setSelectedPatternSearchOptionSearchItems(final List<RNWSearchItem> items)
    {
        mySelectedPatternSearchOptionSearchItems = items;
    }

    public SearchData.MatchCheckFlag getMatchCheckFlag()
    {
        // Both options give AGGREGATE_MATCH, one option gives its own flag, and none gives NULL.
        // contains relies on RNWSearchItem equality, so callers pass the items from the two
        // getters below.
        if (mySelectedPatternSearchOptionSearchItems.contains(myMatchCaseSearchOption)
                && mySelectedPatternSearchOptionSearchItems.contains(myMatchWholeWordSearchOption))
        {
            return SearchData.MatchCheckFlag.AGGREGATE_MATCH;
        }
        if (mySelectedPatternSearchOptionSearchItems.contains(myMatchCaseSearchOption))
        {
            return SearchData.MatchCheckFlag.MATCH_CASE;
        }
        if (mySelectedPatternSearchOptionSearchItems.contains(myMatchWholeWordSearchOption))
        {
            return SearchData.MatchCheckFlag.MATCH_WHOLE_WORD;
        }
        return SearchData.MatchCheckFlag.NULL;
    }

    public void applySelection()
    {

    }

    public void restoreDefaults()
    {

    }

    public void applyPreviousSelection()
    {

    }

    public RNWSearchItem getMatchCaseSearchItem()
    {
        return myMatchCaseSearchOption;
    }

    public RNWSearchItem getMatchWholeWordSearchItem()
    {
        return myMatchWholeWordSearchOption;
    }
}
