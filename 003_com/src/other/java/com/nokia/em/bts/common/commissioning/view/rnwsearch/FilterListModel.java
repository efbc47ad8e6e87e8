/*
 * Supplies a fixed, ordered list of fifteen search filters to a Swing list, each entry pairing a
 * label with a field filter inside a SearchItem built once in the constructor. The list shows each
 * entry's label through getElementAt, while getFilter and isEnabled give callers the filter and
 * its enabled state at the same index. The labels come from a static array filled when the class
 * loads, before any constructor can read it.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.EighthFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.EleventhFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.FifteenthFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.FifthFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.FirstFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.FourteenthFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.FourthFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.NinthFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.SecondFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.SeventhFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.SixthFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.TenthFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.ThirdFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.ThirteenthFieldFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.TwelfthFieldFilter;

public class FilterListModel implements ListModel<String> {

  /**
   * Filled only by addFilters from the constructor and not changed anywhere else in this class, so
   * size and indices stay fixed; a position in this list is the index every other method takes.
   */
  private List<SearchItem> filters = new ArrayList<>();

  public FilterListModel() {
    addFilters();
  }
  
  /**
   * Returns the filter at the same position whose label getElementAt shows; an index outside 0 to
   * getSize()-1 throws IndexOutOfBoundsException from ArrayList.get.
   */
  public SearchFilter getFilter(int index) {
    SearchItem searchItem = filters.get(index);
    return searchItem.getFilter();
  }
  
  /**
   * Reports the enabled state held by the SearchItem at index, with the same index range as
   * getFilter.
   */
  public boolean isEnabled(int index) {
    SearchItem searchItem = filters.get(index);
    return searchItem.isEnabled();
  }

  /**
   * Insertion order sets list order, but the label indices follow their own order: the third entry
   * gets strings[1] and the ThirdFieldFilter, so getElementAt(2) and getFilter(2) return that
   * pair. Only the first two entries go through Settings.createDefault; the rest use
   * Settings.create.
   */
  private void addFilters() {
    filters.add(Settings.createDefault(strings[11], new FirstFieldFilter()));
    filters.add(Settings.createDefault(strings[6], new SecondFieldFilter()));
    filters.add(Settings.create(strings[1], new ThirdFieldFilter()));
    filters.add(Settings.create(strings[5], new FourthFieldFilter()));
    filters.add(Settings.create(strings[10], new FifthFieldFilter()));
    filters.add(Settings.create(strings[4], new SixthFieldFilter()));
    filters.add(Settings.create(strings[3], new SeventhFieldFilter()));
    filters.add(Settings.create(strings[2], new EighthFieldFilter()));
    filters.add(Settings.create(strings[8], new NinthFieldFilter()));
    filters.add(Settings.create(strings[14], new TenthFieldFilter()));
    filters.add(Settings.create(strings[9], new EleventhFieldFilter()));
    filters.add(Settings.create(strings[7], new TwelfthFieldFilter()));
    filters.add(Settings.create(strings[12], new ThirteenthFieldFilter()));
    filters.add(Settings.create(strings[13], new FourteenthFieldFilter()));
    filters.add(Settings.create(strings[0], new FifteenthFieldFilter()));
  }
  
  @Override
  public int getSize() {
    return filters.size();
  }

  @Override
  public String getElementAt(int index) {
    SearchItem searchItem = filters.get(index);
    return searchItem.getName();
  }

  @Override
  public void addListDataListener(ListDataListener l) {
  }

  @Override
  public void removeListDataListener(ListDataListener l) {
  }
  
  /**
   * Fifteen labels indexed 0 to 14, each read once by addFilters.
   */
  private static final String[] strings;

  // the labels are stored xor-encoded and decoded once when the class is loaded
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      do {
        int key;
        // Each character is XORed with one of five keys picked by its position mod 5, so the keys
        // repeat every five characters: position 7 gives 7 % 5 = 2 and key 10, and position 10
        // gives 0 and key 13.
        switch (pos % 5) {
          case 0:
            key = 13;
            break;
          case 1:
            key = 124;
            break;
          case 2:
            key = 10;
            break;
          case 3:
            key = 50;
            break;
          default:
            key = 3;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (pos < chars.length);
      // Interning lets each label share one String instance with any equal constant.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }
  
}
