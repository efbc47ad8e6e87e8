/*
 * Holds the current search settings for a tree: match case, whole word, expand all, multi-select,
 * selected rows and selected tree paths. The constructor starts from hard-coded defaults, with the
 * tree root as the only selected path. applySettings copies a SearchOptions into the fields,
 * records whether it equals the defaults, and sends a fresh SearchOptions2 to the registered
 * listeners. Selected paths and rows are turned into filters: one PathFilter per path, and one
 * factory filter per row index.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.PathFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;

public class SearchState {

    //default settings are hard-coded.
    //adjust them to change the starting parameters on launch.
    private static final boolean defaultFlagOne = false;
    private static final boolean defaultFlagTwo = false;
    private static final boolean defaultSelectAll = true;
    private static final boolean defaultFlagFour = false;
    /**
     * Compared by content in hasDefaultValues, so a new array holding 0 and 1 in that order also
     * counts as the default.
     */
    private static final int[] defaultSelectedRows = { 0, 1 };

    private boolean expandAll = defaultSelectAll;
    private boolean matchCase = defaultFlagOne;
    private int[] selectedRows = defaultSelectedRows;
    private TreePath[] selectedPaths;
    private boolean wholeWord = defaultFlagFour;
    private boolean multiSelect = false;
    /**
     * Stays false until applySettings first runs, so isDefaultSettings reports false at start even
     * though the values are the defaults.
     */
    private boolean defaultsOnly;

    private final SearchOptions2 settings;
    private List<SearchListener> listeners = new ArrayList<>();
    private SearchFilterFactory filterFactory;

    public SearchState(TreeModel tree) {
        TreePath[] rootPaths = { new TreePath(tree.getRoot()) };
        // The final argument is false here, the same value applySettings passes when the options
        // equal the defaults. This object is the one every later addListener call hands out;
        // applySettings never replaces it.
        this.settings = new SearchOptions2(
                        matchCase,
                        wholeWord,
                        defaultSelectAll,
                        multiSelect,
                        defaultSelectedRows,
                        rootPaths,
                        false);

        this.matchCase = defaultFlagOne;
        this.selectedRows = defaultSelectedRows;
        this.selectedPaths = rootPaths;
        this.expandAll = defaultSelectAll;
        this.multiSelect = false;
        this.wholeWord = defaultFlagFour;
        this.filterFactory = new SearchFilterFactory();
    }

    /**
     * adds a listener to the state object
     * 
     */
    public void addListener(SearchListener listener) {
        this.listeners.add(listener);
        // A new listener is told at once, through onSettingsReset, about the settings built in the
        // constructor, not about the latest applied ones.
        listener.onSettingsReset(this.settings);
    }

    public SearchFilterFactory getFilterFactory() {
        return this.filterFactory;
    }

    /**
     * applies the settings to the system.
     */
    public void applySettings(SearchOptions settings) {
        // Defaults mean: match case off, whole word off, expand all on, and rows equal to {0, 1}.
        // Multi-select and the selected paths are ignored. Rows {1, 0} therefore do not count as
        // defaults, because Arrays.equals is order-sensitive.
        this.defaultsOnly = this.hasDefaultValues(settings);
        this.matchCase = settings.isMatchCase();
        this.wholeWord = settings.isWholeWord();

        this.expandAll = settings.isExpandAll();
        this.multiSelect = settings.isMultiSelect();

        this.selectedRows = settings.getSelectedRows();
        this.selectedPaths = settings.getSelectedPaths();

        SearchOptions2 ro = new SearchOptions2(
                        matchCase,
                        wholeWord,
                        expandAll,
                        multiSelect,
                        selectedRows,
                        selectedPaths,
                        !defaultsOnly);

        // A new SearchOptions2 is built from the just-copied fields, with its last flag set when
        // the options differ from the defaults.
        this.notifyListeners(ro);
    }

    
    private boolean hasDefaultValues(SearchOptions o) {
        if(!o.isMatchCase()
           && !o.isWholeWord()
           && Arrays.equals(o.getSelectedRows(), this.defaultSelectedRows)
           && o.isExpandAll()) {
            return true;
        } else {
            return false;
        }
    }

    private void notifyListeners(SearchOptions2 ro) {

        for (SearchListener listener : this.listeners) {
            listener.onSettingsApplied(ro);
            // With stopEarly set, only the first registered listener is notified.
            if (ControlFlags.stopEarly) {
                break;
            }
        }
    }

    public boolean isMatchCase() {
        return this.matchCase;
    }

    public boolean isWholeWord() {
        return this.wholeWord;
    }

    public boolean isExpandAll() {
        return this.expandAll;
    }

    public boolean isMultiSelect() {
        return this.multiSelect;
    }

    public int[] getSelectedRows() {
        return this.selectedRows;
    }

    public TreePath[] getSelectedPaths() {
        return this.selectedPaths;
    }

    public boolean isDefaultSettings() {
        return this.defaultsOnly;
    }



    public void setSelectedPaths(TreePath[] paths) {
        this.selectedPaths = paths;
    }

    public TreePath[] getPathArray() {
        return this.selectedPaths;
    }

    public List<SearchFilter> getSelectedFilters() {
        // One PathFilter per selected path, in array order; after construction this gives a single
        // filter for the root path.
        return Arrays.stream(this.selectedPaths)
                        .map(path -> new PathFilter(path))
                        .collect(Collectors.toList());
    }

    
    public void setSelectedRows(int[] rows) {
        this.selectedRows = rows;
    }


    public List<SearchFilter> getSelectedItemFilters() {
        List<SearchFilter> filters = new ArrayList<>();
        for(int ndx : this.selectedRows) {
            // Each row index is passed to the filter factory, so the default rows {0, 1} yield two
            // filters.
            filters.add(filterFactory.createFilter(ndx));
            if(ControlFlags.stopEarly)  break;
        }
        
        return filters;
    }


    public void setMatchCase(boolean flag) {
        this.matchCase = flag;
    }


    public void setWholeWord(boolean flag) {
        this.wholeWord = flag;
    }
    
    /**
     * returns the search mode for the current match flags.
     *
     */
    public ControlFlags.Mode getSearchMode() {
        // Both flags give AGGREGATE_MATCH; match case alone gives MATCH_CASE, and whole word alone
        // gives MATCH_WHOLE_WORD. Neither gives the Mode.NULL constant, not a null reference.
        ControlFlags.Mode rtn = null;
        if(matchCase && wholeWord) {
            rtn = ControlFlags.Mode.AGGREGATE_MATCH;
        } else if(matchCase) {
            rtn = ControlFlags.Mode.MATCH_CASE;
        } else if(wholeWord) {
            rtn = ControlFlags.Mode.MATCH_WHOLE_WORD;
        } else {
            rtn = ControlFlags.Mode.NULL;
        }
        
        return rtn;
    }
    
    
    
    
}
