/*
 * Turns the presence of the match-case and whole-word items in an active filter list into one
 * ControlFlags.SearchState. The two option items are built per instance from static labels filled
 * at class load, and callers fetch them through the getters to put in the list they pass to
 * setActiveFilters.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.ArrayList;
import java.util.List;

public class SearchCriteria {
  private SearchItem matchCaseFilter = new SearchItem(strings[0]);
  private SearchItem matchWholeWordFilter = new SearchItem(strings[1]);
  /**
   * Starts empty, so getMatchMode returns NULL until setActiveFilters supplies a list.
   */
  private List<SearchItem> activeFilters = new ArrayList<>();
  
  /**
   * Keeps the caller's list itself, so later changes to that list change what getMatchMode
   * returns; getMatchMode needs it to be non-null.
   */
  public void setActiveFilters(List<SearchItem> activeFilters) {
    this.activeFilters = activeFilters;
  }
  
  /**
   * Membership uses List.contains, so SearchItem.equals decides a match. Both present is checked
   * first because either single check would otherwise catch it: both items give AGGREGATE_MATCH,
   * only the whole-word item gives MATCH_WHOLE_WORD, neither gives NULL.
   */
  public ControlFlags.SearchState getMatchMode() {
    if (activeFilters.contains(matchCaseFilter) && activeFilters.contains(matchWholeWordFilter)) {
      return ControlFlags.SearchState.AGGREGATE_MATCH;
    } else if (activeFilters.contains(matchCaseFilter)) {
      return ControlFlags.SearchState.MATCH_CASE;
    } else if (activeFilters.contains(matchWholeWordFilter)) {
      return ControlFlags.SearchState.MATCH_WHOLE_WORD;
    } else {
      return ControlFlags.SearchState.NULL;
    }
  }
  
  public void reset() {}
  public void refresh() {}
  public void clear() {}

  public SearchItem getMatchCaseFilter() { return matchCaseFilter; }
  public SearchItem getMatchWholeWordFilter() { return matchWholeWordFilter; }
  
  /**
   * Label 0 names the match-case item and label 1 the whole-word item; both are set at class load,
   * before any instance field initializer reads them.
   */
  private static final String[] strings;

  // the labels are stored xor-encoded and decoded once when the class is loaded
  static {
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      do {
        int key;
        // The key repeats every five characters by position mod 5: position 3 gives key 69, and
        // position 8 gives 69 again.
        switch (pos % 5) {
          case 0:
            key = 93;
            break;
          case 1:
            key = 16;
            break;
          case 2:
            key = 73;
            break;
          case 3:
            key = 69;
            break;
          default:
            key = 12;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (pos < chars.length);
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }
  
}
