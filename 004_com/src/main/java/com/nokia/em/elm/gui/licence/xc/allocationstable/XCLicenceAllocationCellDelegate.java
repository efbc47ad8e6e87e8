/*
 * Renders and edits a unit's software licence allocations as a column of label and spinner pairs,
 * one per licence in the row's software allocation map. Editor panels are cached by licence count,
 * so all rows with the same number of licences share one set of components. Each prepare call
 * resets the labels, values and minimums. A spinner change stops editing, and getEditorValue then
 * copies every spinner value back into the row data through setSwAllocationCount. Each spinner's
 * minimum is that licence's usage count, so MySpinner disables its down button at that value.
 */
package com.nokia.em.elm.gui.licence.xc.allocationstable;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.licence.xc.Licence;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

/**
 * Celleditor/renderer for the software licence allocations of a unit.
 */
public class XCLicenceAllocationCellDelegate implements DirectlyEditableCellDelegate, ChangeListener
{
    /**
     * Width in pixels of the spinner column in the form layout.
     */
    private static final int      SPINNER_WIDTH = 50;

    private TableCellEditor cellEditorInstance;
    /**
     * Cache keyed by licence count; for example, every row with two software licences reuses the
     * editor stored under key 2.
     */
    private Map<Integer, Editor>    editors               = new HashMap<Integer, Editor>();
    private AllocationsTableDataObject currentValue;
    private Editor                  currentEditor;


    //---------------------------------------------------- DirectlyEditableCellDelegate
    
    public Component getComponent()
    {
        // Returns the panel of the editor chosen by the last prepare call, so prepare must run
        // first.
        return currentEditor.panel;
    }


    //----------------------------------------------------------------------
    public Object getEditorValue()
    {
        // licences[i] and spinners[i] belong together because setValuesForSpinner fills both at
        // the same index.
        for (int i = 0; i < currentEditor.licences.length; i++)
        {
            Licence licence = currentEditor.licences[i];
            int count = ((Integer)currentEditor.spinners[i].getValue()).intValue();
            currentValue.setSwAllocationCount(licence, count);
        }
        return currentValue;
    }

    //----------------------------------------------------------------------
    public void prepareForEditing(JTable table, Object value, boolean isSelected, int row, int column)
    {
        prepareForRendering(table, value, isSelected, false, row, column);
    }

    //----------------------------------------------------------------------
    public void prepareForRendering(JTable table, Object value, boolean isSelected, boolean isLeadSelection, 
            int row, int column)
    {
        currentValue = (AllocationsTableDataObject)value;
        AllocationsTableDataObject data  = currentValue;

        Map swAllocations  = data.getSwAllocations();
        Map swUsageCounts  = data.getSwUsageCounts();
        int swAllocationsSize = swAllocations.size();
        // A row with 3 software licences reuses editors.get(3), or creates and caches it on first
        // use.
        currentEditor = (Editor)editors.get(swAllocationsSize);
        if (currentEditor==null) {
            currentEditor = new Editor(swAllocationsSize);
            editors.put(swAllocationsSize, currentEditor);
        }

        int index = 0;
        // The index follows the key iteration order of the allocation map, so the rows appear in
        // that order. swUsageCounts needs an entry for every licence key of swAllocations.
        for (Iterator keys = swAllocations.keySet().iterator(); keys.hasNext(); index++) {
            Licence licence = (Licence)keys.next();
            int allocationCount = ((Integer)swAllocations.get(licence)).intValue();
            int usageCount      = ((Integer)swUsageCounts.get(licence)).intValue();
            currentEditor.setValuesForSpinner(index, licence, allocationCount, usageCount);
        }
        
        // Labels and spinners follow the enabled state of the table.
        currentEditor.setEnabled(table.isEnabled());
    }
    
    //----------------------------------------------------------------------
    public void setCellEditorInstance(TableCellEditor instance)
    {
        cellEditorInstance = instance;
    }

    
    //----------------------------------------------------------------------
    public void stateChanged(ChangeEvent event)
    {
        // Each spinner change ends editing, so the table collects the new counts through
        // getEditorValue.
        if (cellEditorInstance!=null) {
            cellEditorInstance.stopCellEditing();
        }
    }
    
    
    
    // ============================ INNER CLASSES ============================
    

    /** Class that handles the creation of the cell editor component with
     * a label and a spinner per software licence.
     */
    private class Editor
    {
        private JPanel                panel;
        private Licence[]             licences;
        private JLabel[]              labels;
        private JSpinner[]            spinners;

        //------------------------------------------------------------------
        private Editor(int size)
        {
            // Three columns: a growing label column, a 2 pixel gap and the fixed-width spinner
            // column; rows are added for each licence below.
            FormLayout layout = new FormLayout("pref:grow, 2px, " + SPINNER_WIDTH + "px", "");
            DefaultFormBuilder builder = new DefaultFormBuilder(layout);
            licences = new Licence[size];
            labels  = new JLabel[size];
            spinners = new JSpinner[size];
            for (int i = 0; i < size; i++)
            {
                // A 2 pixel gap row comes before each licence row after the first, so licence i
                // sits on row 2*i+1. For three licences, rows 1, 3 and 5 hold the licences, and
                // rows 2 and 4 are gaps.
                if (i>0) {
                    builder.appendRow("2px");
                    builder.nextRow();
                }
                builder.appendRow("pref");
                JLabel label = new JLabel();
                JSpinner spinner = new MySpinner();
               
                labels[i]   = label;
                spinners[i] = spinner;
                // The enclosing delegate listens to every spinner in every cached editor.
                spinner.addChangeListener(XCLicenceAllocationCellDelegate.this);

                ((SpinnerNumberModel)spinner.getModel()).setMinimum(0);
                
                CellConstraints cc = new CellConstraints();
                builder.add(label, cc.xy(1, 2 * i + 1));
                builder.add(spinner, cc.xy(3, 2 * i + 1));
            }
            // A trailing growing row takes up any extra cell height, so the licence rows stay at
            // the top.
            builder.appendRow("fill:pref:grow");
            panel = builder.getPanel();
            panel.setOpaque(false);
            panel.setBorder(Commons.getCellRendererBorder());
        }

        //------------------------------------------------------------------
        private void setValuesForSpinner(int index, Licence licence, int allocationCount, int usageCount)
        {
            licences[index] = licence;
            labels[index].setText(licence.getName());
            // Allocation 5 with usage 2 shows 5 and can be lowered to 2, but not below the
            // licences already in use. Changing the minimum also makes MySpinner re-check its down
            // button.
            spinners[index].setValue(allocationCount);
            ((SpinnerNumberModel)spinners[index].getModel()).setMinimum(usageCount);
        }

        //------------------------------------------------------------------
        private void setEnabled(boolean enabled)
        {
            // Labels and spinners are enabled or disabled together, for every licence row in this
            // editor.
            for (int i = 0; i < spinners.length; i++)
            {
                spinners[i].setEnabled(enabled);
                labels[i].setEnabled(enabled);
            }
        }
        
    }
}
