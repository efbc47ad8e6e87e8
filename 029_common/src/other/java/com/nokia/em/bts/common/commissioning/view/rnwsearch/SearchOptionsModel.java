/*
 * Holds the search options: match case, whole word, basic or advanced search, level indices and
 * tree paths. It turns them into filters and a match mode. The constructor seeds defaults rooted
 * at the tree root, and addListener hands each new listener the starting option set. applyOptions
 * copies a SearchSettings into the fields and sends listeners a new SearchOptions. getPathFilters
 * and getLevelFilters turn paths and level indices into SearchFilter lists, the latter through
 * PowerControlController.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.PathFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SearchOptionsModel {
   
   private static final boolean defaultMatchCase = false;
   private static final boolean   defaultWholeWord = false;
   private static final boolean    defaultBasicSearch = true;
   private static final boolean   defaultAdvancedSearch = false;
   /**
    * The default level indices. isDefaultOptions compares against this array with Arrays.equals,
    * so its order matters.
    */
   private static final int[] defaultIndices = new int[] {0,1};
   /**
    * This static array is shared by every instance, and each constructor overwrites slot 0 with
    * its own tree's root. Any model whose paths still refer to it sees the latest root.
    */
   private static final TreePath[]     defaultPaths = new TreePath[1]; 
   
   /**
    * The starting snapshot given to listeners in addListener. applyOptions never replaces it, so a
    * listener added later still gets these defaults.
    */
   private final SearchOptions options;
   

   private boolean    matchCase;  
   private boolean    wholeWord;  
   private boolean   basicSearch; 
   private boolean advancedSearch; 
   private int[]   levelIndices;
   
   private PowerControlController  filterFactory;
   
   private List<SearchListener> listeners;


   /**
    * Holds isDefaultOptions' result, so it is true when the applied settings equal the defaults.
    */
   private boolean customized;

   private TreePath[] paths;

   public SearchOptionsModel( TreeModel tree) {
      this.listeners = new ArrayList<SearchListener>();

      // The TreePath constructor rejects a null component, so the tree must have a non-null root.
      defaultPaths[0] = new TreePath(tree.getRoot());

      this.options = new SearchOptions(defaultMatchCase, defaultWholeWord, defaultBasicSearch, defaultAdvancedSearch, defaultIndices, defaultPaths, false);
      this.basicSearch       = true;
      this.matchCase = defaultMatchCase;
      this.levelIndices      = defaultIndices;
      this.paths             = defaultPaths;
      this.wholeWord      = defaultWholeWord;
      this.advancedSearch  = defaultAdvancedSearch;
      this.filterFactory = new PowerControlController();
   }// end of SearchOptionsModel(TreeModel) 

   
   public void addListener( SearchListener listener) {
      listeners.add(listener);
      // The listener is initialised straight away with the starting snapshot, before any later
      // option changes.
      listener.initialize(options);
   }// end of addListener(SearchListener) 

   
   public PowerControlController getFilterFactory() {
      return this.filterFactory;
   }// end of getFilterFactory() 

   

   
   public void applyOptions( SearchSettings settings) {
      // Must be computed before the fields are overwritten. Advanced search and paths play no part
      // in it.
      customized = isDefaultOptions(settings); 
      
      matchCase = settings.isMatchCase();
      wholeWord = settings.isWholeWord();
      this.basicSearch       = settings.isBasicSearch();     
      this.advancedSearch  = settings.isAdvancedSearch();
      levelIndices      = settings.getLevelIndices();
      paths             = settings.getPaths();
      
      // The last argument is the inverse of customized, so it is true when the settings differ
      // from the defaults.
      notifyListeners(new SearchOptions( matchCase, wholeWord,  this.basicSearch,  this.advancedSearch, levelIndices, paths, !customized));
   }// end of applyOptions(SearchSettings) 

   
   private boolean isDefaultOptions( SearchSettings settings) {
      // For example, no match case, no whole word, indices {0,1} and basic search gives true.
      // Indices {1,0} gives false, because Arrays.equals compares in order.
      final boolean onlyBasic = !settings.isMatchCase() 
                                          && !settings.isWholeWord() 
                                          && Arrays.equals(settings.getLevelIndices(), defaultIndices) 
                                          && settings.isBasicSearch();
                           
      return onlyBasic;
   }// end of isDefaultOptions(SearchSettings) 

   
   private void notifyListeners( final SearchOptions args) {
      // When singleMatch is nonzero, only the first registered listener is told.
      final boolean isSingle = MatchState.singleMatch != 0;
      
      for ( final SearchListener listener : listeners) {
         listener.onOptionsChanged(args);
         if (isSingle) break;
      }
      
   }// end of notifyListeners(SearchOptions) 

   
   public boolean getMatchCase() {
      return matchCase;
   }// end of getMatchCase() 

   
   public boolean getWholeWord() {
      return wholeWord;
   }// end of getWholeWord() 

   
   public boolean getBasicSearch() {
      return basicSearch;
   }// end of getBasicSearch() 

   
   public boolean getAdvancedSearch() {
      return advancedSearch;
   }// end of getAdvancedSearch() 

   
   public int[] getLevelIndices() {
      return levelIndices;
   }// end of getLevelIndices() 


   public TreePath[] getPaths() {
      return paths;
   }// end of getPaths()


   public boolean getCustomized() {
     return customized;
  }// end of getCustomized()


   public void setPaths(final TreePath[] currentSelection) {
      this.paths = currentSelection;
   }// end of setPaths(TreePath[]) 


   /**
    * Returns the same array as getPaths.
    */
   public TreePath[] getSelectedPaths() {
      return paths;
   }// end of getSelectedPaths()

   
   public List<SearchFilter> getPathFilters() {
      // Makes one PathFilter per selected path, in order. No paths gives an empty list.
      return Arrays.stream(paths).
                         map(PathFilter::new).
                         collect(Collectors.toList());
   }// end of getPathFilters() 


   public void setLevelIndices(int[] indices) {
      this.levelIndices = indices;
   }// end of setLevelIndices(int[]) 

   
   public List<SearchFilter> getLevelFilters() {
      final boolean isSingle = MatchState.singleMatch != 0;
      final List<SearchFilter> result = new ArrayList<>();

      // Makes one factory filter per index, in order. When singleMatch is nonzero only the first
      // index is used, so at most one filter is returned.
      for ( int indice : levelIndices) {
         result.add(filterFactory.createFilter(indice));

         if (isSingle) break;
      }
      return result;

           
   }// end of getLevelFilters() 

   public void setMatchCase(boolean isMatchCase) {
      this.matchCase = isMatchCase;
   }// end of setMatchCase(boolean) 

   
   public void setWholeWord(boolean isWholeWord) {
      this.wholeWord = isWholeWord;
   }// end of setWholeWord(boolean) 

   
   /**
    * Both flags give AGGREGATE_MATCH. Only match case gives MATCH_CASE, only whole word gives
    * MATCH_WHOLE_WORD, and neither gives NULL.
    */
   public MatchState.MatchMode getMatchMode() {
      if (matchCase && wholeWord) {
         return MatchState.MatchMode.AGGREGATE_MATCH ;
      }else if (matchCase){
         return MatchState.MatchMode.MATCH_CASE;
      }else if (wholeWord){
         return MatchState.MatchMode.MATCH_WHOLE_WORD;
      } else {
         return MatchState.MatchMode.NULL;
      }
   }// end of getMatchMode() 
   
}// end of SearchOptionsModel
