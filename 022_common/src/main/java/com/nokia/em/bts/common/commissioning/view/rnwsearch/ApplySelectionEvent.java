/*
 * Carries one snapshot of the search choices: the match-case and whole-word flags, the select-all
 * flags for managed objects and parameter fields, the selected parameter field indices, and the
 * selected tree paths. The paths are kept both as the given array and as a HashSet built from it
 * for membership tests.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreePath;

public class ApplySelectionEvent
{
    private boolean myMatchCaseSelected;
    private boolean myMatchWholeWordSelected;
    private boolean mySelectAllMOSelected;
    private boolean mySelectAllParamFilterSelected;
    private int[] myParamFieldIndices;
    private Set<TreePath> myTreePathSet;
    private TreePath[] myTreePaths;

    public ApplySelectionEvent(final boolean isMatchCaseSelected, final boolean isMatchWholeWordSelected,
            final boolean isSelectAllMOSelected, final boolean isSelectAllParamFieldsSelected,
            final int[] paramFieldsSelectedIndices, final TreePath[] mOselectedPaths)
    {
        super();

        myMatchCaseSelected = isMatchCaseSelected;
        myMatchWholeWordSelected = isMatchWholeWordSelected;
        mySelectAllMOSelected = isSelectAllMOSelected;
        mySelectAllParamFilterSelected = isSelectAllParamFieldsSelected;
        myParamFieldIndices = paramFieldsSelectedIndices;
        // Arrays.asList throws NullPointerException for a null array, so callers must pass an
        // array, even an empty one; duplicate paths collapse in the set but stay in the array.
        myTreePathSet = new HashSet<>(Arrays.asList(mOselectedPaths));
        myTreePaths = mOselectedPaths;
    }

    public boolean getMatchCase()
    {
        return myMatchCaseSelected;
    }

    public boolean getMatchWholeWord()
    {
        return myMatchWholeWordSelected;
    }

    public boolean getSelectAllMo()
    {
        return mySelectAllMOSelected;
    }

    public boolean getSelectAllParamFilterSelected()
    {
        return mySelectAllParamFilterSelected;
    }

    public int[] getParameterIndices()
    {
        // The stored array is returned directly, so a caller's changes to it are seen by later
        // readers.
        return myParamFieldIndices;
    }

    public TreePath[] getSelectedTreePaths()
    {
        return myTreePaths;
    }

    public Set<TreePath> getTreePathSet()
    {
        return myTreePathSet;
    }
}
