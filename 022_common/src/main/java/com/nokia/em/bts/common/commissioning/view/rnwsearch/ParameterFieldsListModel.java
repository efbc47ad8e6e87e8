/*
 * Supplies the fixed list of parameter fields that a search can look in, as a Swing list model
 * whose elements are the items' names. init fills the list once, from the constructor, with
 * fifteen search items, each pairing a name with a fresh field filter. The first two are built
 * with createDefaultRnwSearchItem. getFilterAt and isOptionsDefaultAt read the item at the same
 * index that the list shows, so row i in a view maps to the same filter. Listener registration is
 * ignored because the contents do not change after construction.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.CreationPriorityFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.FullDescriptionFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.FullnameFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.MOClassFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.MOFullnameFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.ModificationTypeFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.ParameterCategoryFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.Reference3GPPFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.RelatedFeaturesFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.RelatedFunctionsFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.RelatedParameterDescriptionFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.RelatedParametersFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.ShortDescriptionFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.ShortNameFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.field.ValueFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class ParameterFieldsListModel implements ListModel<String>
{
    /**
     * The order of insertion fixes each item's index, and both list views and
     * ParameterFieldsSelectionModel use those indices.
     */
    private List<RNWSearchItem> myParameterFieldSearchOptions = new ArrayList<>();

    public ParameterFieldsListModel()
    {
        init();
    }

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to getSize()-1.
     */
    public Filter getFilterAt(final int index)
    {
        return myParameterFieldSearchOptions.get(index).getFilter();
    }

    public boolean isOptionsDefaultAt(final int index)
    {
        return myParameterFieldSearchOptions.get(index).isDefault();
    }

    /**
     * Parameter name and parameter short name are made through createDefaultRnwSearchItem, all
     * others through createRnwSearchItem. restoreDefaults in the selection model selects the
     * entries reported as default. Reordering or inserting entries shifts the indices held by list
     * selections.
     */
    private void init()
    {
        myParameterFieldSearchOptions
                .add(RNWSearchOptionsFactory.createDefaultRnwSearchItem("Parameter_name", new FullnameFilter()));
        myParameterFieldSearchOptions
                .add(RNWSearchOptionsFactory.createDefaultRnwSearchItem("Parameter_short_name", new ShortNameFilter()));
        myParameterFieldSearchOptions
                .add(RNWSearchOptionsFactory.createRnwSearchItem("Short_description", new ShortDescriptionFilter()));
        myParameterFieldSearchOptions
                .add(RNWSearchOptionsFactory.createRnwSearchItem("Full_description", new FullDescriptionFilter()));
        // Each name given here is what getElementAt later returns as the row text.
        myParameterFieldSearchOptions.add(RNWSearchOptionsFactory.createRnwSearchItem("Value", new ValueFilter()));
        myParameterFieldSearchOptions.add(RNWSearchOptionsFactory
                .createRnwSearchItem("Managed_object_class", new MOClassFilter()));
        myParameterFieldSearchOptions.add(RNWSearchOptionsFactory
                .createRnwSearchItem("Managed_object_full_name", new MOFullnameFilter()));
        myParameterFieldSearchOptions.add(RNWSearchOptionsFactory
                .createRnwSearchItem("Related_parameters", new RelatedParametersFilter()));
        myParameterFieldSearchOptions.add(RNWSearchOptionsFactory.createRnwSearchItem("Related_parameters_description",
                new RelatedParameterDescriptionFilter()));
        myParameterFieldSearchOptions.add(RNWSearchOptionsFactory
                .createRnwSearchItem("Modification_type", new ModificationTypeFilter()));
        myParameterFieldSearchOptions.add(RNWSearchOptionsFactory
                .createRnwSearchItem("3GPP_references", new Reference3GPPFilter()));
        myParameterFieldSearchOptions.add(RNWSearchOptionsFactory
                .createRnwSearchItem("Related_functions", new RelatedFunctionsFilter()));
        myParameterFieldSearchOptions.add(RNWSearchOptionsFactory
                .createRnwSearchItem("Related_features", new RelatedFeaturesFilter()));
        myParameterFieldSearchOptions.add(RNWSearchOptionsFactory.createRnwSearchItem("Parameter_category",
                new ParameterCategoryFilter()));
        myParameterFieldSearchOptions.add(RNWSearchOptionsFactory.createRnwSearchItem("Creation_priority",
                new CreationPriorityFilter()));
    }

    @Override
    public int getSize()
    {
        // Always fifteen, since init is the only place items are added.
        return myParameterFieldSearchOptions.size();
    }

    @Override
    public String getElementAt(final int index)
    {
        // Returns the item's name rather than its filter, so a list displays these strings
        // directly.
        return myParameterFieldSearchOptions.get(index).getName();
    }

    /**
     * The contents never change after construction, so no change events are sent and listeners are
     * simply dropped.
     */
    @Override
    public void addListDataListener(final ListDataListener l)
    {
        // Not supported
    }

    @Override
    public void removeListDataListener(final ListDataListener l)
    {
        // Not supported
    }
}
