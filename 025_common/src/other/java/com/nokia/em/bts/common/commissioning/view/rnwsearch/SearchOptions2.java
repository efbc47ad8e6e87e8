package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreePath;

public class SearchOptions2 {

    private boolean wholeWord;
    private boolean caseSensitive;
    private boolean includeHidden;
    private boolean expandAll;
    private int[] selectedRows;
    private Set<TreePath> pathSet;
    private TreePath[] paths;
    private boolean recursive;

    /**
     * @param wholeWord
     * @param caseSensitive
     * @param includeHidden
     * @param expandAll
     * @param selectedRows
     * @param paths
     * @param recursive
     */
    public SearchOptions2(boolean wholeWord, boolean caseSensitive, boolean includeHidden, boolean expandAll,
                         int[] selectedRows, TreePath[] paths, boolean recursive) {
        this.wholeWord = wholeWord;
        this.caseSensitive = caseSensitive;
        this.includeHidden = includeHidden;
        this.expandAll = expandAll;
        this.selectedRows = selectedRows;
        this.pathSet = new HashSet<>(Arrays.asList(paths));
        this.paths = paths;
        this.recursive = recursive;
    }

    /**
     * @return the caseSensitive
     */
    public boolean getCaseSensitive() {
        return caseSensitive;
    }

    /**
     * @return the wholeWord
     */
    public boolean getWholeWord() {
        return wholeWord;
    }

    /**
     * @return the expandAll
     */
    public boolean getExpandAll() {
        return expandAll;
    }

    /**
     * @return the includeHidden
     */
    public boolean getIncludeHidden() {
        return includeHidden;
    }

    /**
     * @return the selectedRows
     */
    public int[] getSelectedRows() {
        return selectedRows;
    }

    /**
     * @return the paths
     */
    public TreePath[] getPaths() {
        return paths;
    }

    /**
     * @return the recursive
     */
    public boolean getRecursive() {
        return recursive;
    }

    /**
     * @return the pathSet
     */
    public Set<TreePath> getPathSet() {
        return pathSet;
    }

    /**
     * @param pathSet the pathSet to set
     */
    public void setPathSet(Set<TreePath> pathSet) {
        this.pathSet = pathSet;
    }
}
