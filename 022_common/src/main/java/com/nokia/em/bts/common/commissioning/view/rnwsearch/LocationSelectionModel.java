/*
 * Tracks which location tree paths a search uses, moving selections between a Swing
 * TreeSelectionModel and a stored array. applySelection copies the tree's selection into the
 * array, applyPreviousSelection pushes the array back into the tree, and restoreDefaults selects
 * only the root path. All three need setTreeSelectionModel called first. getSelectedFilters wraps
 * each stored path in a LocationFilter.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.LocationFilter;
import com.nokia.widgets.checkboxtree.CheckBoxTreeSelectionModel;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class LocationSelectionModel implements RNWSearchOptionsSelectionModel
{
    /**
     * Starts empty, so getSelectedFilters returns an empty list until a selection is applied.
     */
    private TreePath[] mySelectedTreePaths = new TreePath[0];
    private TreeSelectionModel myTreeModel;
    private TreePath myRootPath;

    /**
     * Ignores its argument and returns the model given to setTreeSelectionModel.
     */
    public TreeSelectionModel getTreeSelectionModel(final TreeSelectionModel treeModel)
    {
        return myTreeModel;
    }

    public void setTreeSelectionModel(final TreeSelectionModel treeModel)
    {
        myTreeModel = treeModel;
    }

    public TreePath[] getSelectedTreePaths()
    {
        return mySelectedTreePaths;
    }

    public void setSelectedTreePaths(final TreePath[] selectionPaths)
    {
        mySelectedTreePaths = selectionPaths;
    }

    public TreePath getMyRootPath()
    {
        return myRootPath;
    }

    public void setRootPath(final TreePath myRootPath)
    {
        this.myRootPath = myRootPath;
    }

    @Override
    public List<Filter> getSelectedFilters()
    {
        return Arrays.stream(getSelectedTreePaths()).map(e -> (Filter)new LocationFilter(e)).collect(Collectors
                .toList());
    }

    @Override
    public List<RNWSearchItem> getSearchOptions()
    {
        return null;
    }

    @Override
    public void setSelectedFilters(final List<Filter> filters)
    {
        // not supported
    }

    @Override
    public void setFilterSelected(final String propertyName, final boolean isSelected)
    {

    }

    @Override
    public void applySelection()
    {
        if (myTreeModel instanceof CheckBoxTreeSelectionModel)
        {
            // A check-box tree model also reports partially selected paths, so a parent with only
            // some checked children is kept as a location.
            mySelectedTreePaths = ((CheckBoxTreeSelectionModel)myTreeModel)
                    .getSelectionPathsIncludingPartiallySelected();
        }
        else
        {
            mySelectedTreePaths = myTreeModel.getSelectionPaths();
        }
    }

    @Override
    public void restoreDefaults()
    {
        // Replaces any current selection with just the root path given to setRootPath.
        myTreeModel.setSelectionPath(myRootPath);
    }

    @Override
    public void applyPreviousSelection()
    {
        myTreeModel.setSelectionPaths(mySelectedTreePaths);

    }

}
