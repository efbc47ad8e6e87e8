package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.em.poseidon.widgets.uicl.table.PTableModelComparator;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import javax.swing.table.TableModel;

/**
 * RFMFileTableModelSorter extends PTableModelSorter
 */
public class RFMFileTableModelSorter extends PTableModelSorter
{
    /**
     * The constructor for RFMFileTableModelSorter class.
     * @param modelIn TableModel used to set super TableModel
     */
    public RFMFileTableModelSorter(final TableModel modelIn)
    {
        super(modelIn);
    }

    /**
     * createComparator method
     * @param model the model
     * @return PTableModelComparator
     */
    protected PTableModelComparator createComparator(final TableModel model)
    {
        // Supplies the comparator that treats rows with a null in column 1 as equal, instead of
        // the default one.
        return new RFMFileTableModelComparator(model);
    }
}
