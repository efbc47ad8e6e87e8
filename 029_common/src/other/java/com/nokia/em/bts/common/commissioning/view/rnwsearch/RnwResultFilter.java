/*
 * Sorts metadata items for a search by name. findMatchingNames and matchName pass each item
 * through one filter built from the result filters and the table-item filters. matchPatternName
 * and findPatternMatches instead test the upper-cased name, and in one case the description,
 * against the MatchState pattern. Both list methods skip items that NodeKeys.isExcluded reports,
 * unless MatchState.singleMatch is nonzero. In that case they look only at the first item and then
 * stop.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.CompositeFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.ListFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RnwResultFilter {
   public RnwResultFilter() { }// end of RnwResultFilter()

   
   public List<String> findMatchingNames(boolean selectionOnly,  List<Metadata> metadataList,  MatchState matchState,  EditNode targetNode,  EditNode editNode,  List<SearchFilter> resultFilter, List<SearchFilter> tableItemFilter) {
      // Read from a static field shared by all callers. When it is true, exclusion is ignored and
      // the loop breaks after the first element, so the result holds at most one name. For
      // example, with three items and singleMatch 1, only the first item is tested.
      final boolean isSingle = (MatchState.singleMatch != 0);
      final List<String>   result  = new ArrayList<String>();


      for (final Metadata currentTableItem : metadataList) {
         final String title = currentTableItem.getName();
         final boolean naExcluded = NodeKeys.isExcluded(targetNode, editNode, currentTableItem, selectionOnly);

         if (naExcluded && !isSingle) {
            continue;
         }

         // A new composite filter is built for every item. The edit handed to it is looked up on
         // targetNode by the item's name, not on editNode.
         if (buildCompositeFilter(tableItemFilter, resultFilter).matches(matchState, currentTableItem, targetNode.getEditFor(title))) {
            result.add(title);
         }

         if (isSingle) break;
      }

      return result;
   }// end of findMatchingNames(boolean, List<Metadata>, MatchState, EditNode, EditNode, List<SearchFilter>, List<SearchFilter>) 




   /**
    * This is the one-item form of findMatchingNames, with no exclusion check. The edit comes from
    * editNode, and null is returned when the combined filters reject the item.
    */
   public String matchName(final MatchState matchState, final EditNode editNode, final Metadata currentTableItem, final List<SearchFilter> resultFilter, final List<SearchFilter> tableItemFilter) {
      final String title = currentTableItem.getName();

      if (buildCompositeFilter(tableItemFilter, resultFilter).matches(matchState, currentTableItem, editNode.getEditFor(title))) {
         return title;
      }

      return null;
   }// end of matchName(final MatchState, final EditNode, final Metadata, final List<SearchFilter>, final List<SearchFilter>) 

   
   /**
    * find() moves the matcher's own state forward, so a matcher that has already been searched may
    * report no match. The filter is given a null item and a null edit. The list's only possible
    * entry is null, so only its size, 0 or 1, carries information.
    */
   public List<String> matchByPattern(final Matcher pattern, final MatchState matchState, final List<SearchFilter> tableItemFilter) {
      final SearchFilter filter = new ListFilter(tableItemFilter);
      final List<String>  result  = new ArrayList<String>();
      

      if (pattern.find()) {
         if (filter.matches(matchState, null, null)) {
            result.add(null); 
         }

      }
      
      return result;
   }// end of matchByPattern(final Matcher, final MatchState, final List<SearchFilter>) 



   /**
    * Each list is wrapped in its own ListFilter, and the result filters are added ahead of the
    * table-item filters.
    */
   private SearchFilter buildCompositeFilter(final List<SearchFilter> tableItemFilter, final List<SearchFilter> resultFilter) {
      final SearchFilter third = new ListFilter(tableItemFilter);
      final SearchFilter first = new ListFilter(resultFilter);
      final List<SearchFilter> filters = new ArrayList<SearchFilter>();
      
      filters.add(first);
      filters.add(third);
      
      return new CompositeFilter(filters);
   }// end of buildCompositeFilter(final List<SearchFilter>, final List<SearchFilter>) 




   
   public String matchPatternName(final MatchState matchState, final Metadata currentTableItem) {
      final String title = currentTableItem.getName();
      // The title is upper-cased before matching, so the pattern must match upper-case text. For
      // example, a plain pattern "abc" finds nothing in a title of "Abc", because it searches
      // "ABC".
      final Matcher pattern = matchState.getPattern().matcher(title.toUpperCase());
      
      if (pattern.find()) {
         return title;
      }
      
      return null;
   }// end of matchPatternName(final MatchState, final Metadata) 



   public List<String> findPatternMatches(final boolean selectionOnly, final  List<Metadata> metadataList, final MatchState aggregateState, final  EditNode targetNode, final  EditNode editNode) {
      final boolean isSingle = (MatchState.singleMatch != 0);
      final List<String>   result  = new ArrayList<String>();
      
      for (final Metadata currentTableItem: metadataList) {
         final boolean naExcluded = NodeKeys.isExcluded(targetNode, editNode, currentTableItem, selectionOnly);

         if (naExcluded && !isSingle) {
            continue;
         }

         final String     title = currentTableItem.getName();
         final String description = currentTableItem.getDescription();
         final Pattern   pattern  = aggregateState.getPattern();
         
         // An item is kept when either its upper-cased name or its upper-cased description
         // contains the pattern.
         if (pattern.matcher(title.toUpperCase()).find() || pattern.matcher(description.toUpperCase()).find()) {
            result.add(title);
         }

         if (isSingle) break;
      }
      return result;
   }// end of findPatternMatches(boolean, List<Metadata>, MatchState, EditNode, EditNode) 
}
