/*
 * Holds the search options chosen in the edit panel: case and whole-word matching, the two
 * select-all choices, the chosen parameter field indices, the selected tree paths and a restore
 * flag. The paths are kept both as the given array and as a set built from it, and only the set
 * can be swapped later.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreePath;

/**
 *  This events stores the information of the RNW Edit Panel search options
 */
public class SelectionAppliedEvent
{

    private boolean myMatchCaseSelected;

    private boolean myMatchWholeWordSelected;

    private boolean mySelectAllMOSelected;

    private boolean mySelectAllParamFilterSelected;

    private int[] myParamFieldIndices;

    private Set<TreePath> myTreePathSet;

    private TreePath[] myTreePaths;

    private boolean myRestoreEnabled;

    public SelectionAppliedEvent(boolean isMatchCaseSelected, boolean isMatchWholeWordSelected,
            boolean isSelectAllMOSelected, boolean isSelectAllParamFieldsSelected, int[] paramFieldsSelectedIndices,
            TreePath[] mOselectedPaths, boolean isRestoreEnabled)
    {
        myMatchCaseSelected = isMatchCaseSelected;
        myMatchWholeWordSelected = isMatchWholeWordSelected;
        mySelectAllMOSelected = isSelectAllMOSelected;
        mySelectAllParamFilterSelected = isSelectAllParamFieldsSelected;
        // Both arrays are stored by reference, not copied, and the getters return those same
        // arrays.
        myParamFieldIndices = paramFieldsSelectedIndices;
        // The path array must not be null, since Arrays.asList then throws NullPointerException;
        // duplicate paths collapse into one entry in the set but stay in the array.
        myTreePathSet = new HashSet<TreePath>(Arrays.asList(mOselectedPaths));
        myTreePaths = mOselectedPaths;
        myRestoreEnabled = isRestoreEnabled;
    }

    public boolean getMatchWholeWord()
    {
        return myMatchWholeWordSelected;
    }

    public boolean getMatchCase()
    {
        return myMatchCaseSelected;
    }

    public boolean getSelectAllParamFilterSelected()
    {
        return mySelectAllParamFilterSelected;
    }

    public boolean getSelectAllMo()
    {
        return mySelectAllMOSelected;
    }

    public int[] getParameterIndices()
    {
        return myParamFieldIndices;
    }

    public TreePath[] getSelectedTreePaths()
    {
        return myTreePaths;
    }

    public boolean isRestoreEnabled()
    {
        return myRestoreEnabled;
    }

    public Set<TreePath> getTreePathSet()
    {
        return myTreePathSet;
    }

    /**
     * Replaces only the set, so afterwards it need not match getSelectedTreePaths.
     */
    public void setTreePathSet(Set<TreePath> set)
    {
        myTreePathSet = set;
    }
}
