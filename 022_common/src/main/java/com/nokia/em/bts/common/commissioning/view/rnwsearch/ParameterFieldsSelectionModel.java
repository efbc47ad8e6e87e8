/*
 * Keeps the list of field filters that a search applies and keeps it in step with a Swing
 * ListSelectionModel over a ParameterFieldsListModel. applySelection rebuilds the filter list from
 * the selected rows. applyPreviousSelection reselects rows whose filter is in that list.
 * restoreDefaults selects the rows the list model reports as default. The list model must be set
 * before any of these three is called; the selection model starts as a DefaultListSelectionModel.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

public class ParameterFieldsSelectionModel implements RNWSearchOptionsSelectionModel
{
    /**
     * applySelection empties this list in place before refilling it, so a list handed to
     * setSelectedFilters is itself modified.
     */
    private List<Filter> mySelectedParameterFieldSearchFilters = new ArrayList<>();
    private ListSelectionModel myListSelectionModel;
    private ParameterFieldsListModel myParameterFieldsListModel;

    public ParameterFieldsListModel getParameterFieldsListModel()
    {
        return myParameterFieldsListModel;
    }

    public void setParameterFieldsListModel(final ParameterFieldsListModel myParameterFieldsListModel)
    {
        this.myParameterFieldsListModel = myParameterFieldsListModel;
    }

    public ListSelectionModel getListSelectionModel()
    {
        return myListSelectionModel;
    }

    public void setListSelectionModel(final ListSelectionModel listSelectionModel)
    {
        this.myListSelectionModel = listSelectionModel;
    }

    public ParameterFieldsSelectionModel()
    {
        setListSelectionModel(new DefaultListSelectionModel());
    }

    @Override
    public List<RNWSearchItem> getSearchOptions()
    {
        return null;
    }

    @Override
    public List<Filter> getSelectedFilters()
    {
        return mySelectedParameterFieldSearchFilters;
    }

    @Override
    public void setFilterSelected(final String propertyName, final boolean isSelected)
    {

    }

    @Override
    public void setSelectedFilters(final List<Filter> filters)
    {
        mySelectedParameterFieldSearchFilters = filters;
    }

    public void setSelectedSearchOptions(final RNWSearchItem[] items)
    {
        mySelectedParameterFieldSearchFilters = Arrays.stream(items).map(e -> e.getFilter())
                .collect(Collectors.toList());
    }

    @Override
    public void applySelection()
    {
        mySelectedParameterFieldSearchFilters.clear();
        final int iMin = myListSelectionModel.getMinSelectionIndex();
        final int iMax = myListSelectionModel.getMaxSelectionIndex();

        // Both indices are -1 when nothing is selected, which leaves the filter list empty.
        if ((iMin < 0) || (iMax < 0))
        {
            return;
        }

        // Testing each index between min and max handles gaps; e.g. with rows 0, 2 and 5 selected,
        // min is 0 and max is 5, and three filters are added in row order.
        for (int i = iMin; i <= iMax; ++i)
        {
            if (myListSelectionModel.isSelectedIndex(i))
            {
                mySelectedParameterFieldSearchFilters.add(myParameterFieldsListModel.getFilterAt(i));
            }
        }
    }

    @Override
    public void restoreDefaults()
    {
        try
        {
            // Marking the model as adjusting lets listeners treat the clear and the re-adds as one
            // change; finally resets the flag even if the list model throws.
            myListSelectionModel.setValueIsAdjusting(true);
            myListSelectionModel.clearSelection();
            for (int indice = 0; indice < myParameterFieldsListModel.getSize(); indice++)
            {
                if (myParameterFieldsListModel.isOptionsDefaultAt(indice))
                {
                    myListSelectionModel.addSelectionInterval(indice, indice);
                }
            }
        }
        finally
        {
            myListSelectionModel.setValueIsAdjusting(false);
        }
    }

    @Override
    public void applyPreviousSelection()
    {
        try
        {
            myListSelectionModel.setValueIsAdjusting(true);
            myListSelectionModel.clearSelection();
            for (int indice = 0; indice < myParameterFieldsListModel.getSize(); indice++)
            {
                // Matching goes through the filter's equals method, so the stored filters must
                // compare equal to those the list model returns.
                if (mySelectedParameterFieldSearchFilters.contains(myParameterFieldsListModel.getFilterAt(indice)))
                {
                    myListSelectionModel.addSelectionInterval(indice, indice);
                }
            }
        }
        finally
        {
            myListSelectionModel.setValueIsAdjusting(false);
        }

    }
}
