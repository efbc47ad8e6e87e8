/*
 * Table model that holds the Precondition rows edited in the generator dialog and turns them into
 * one preCondition XML block. Column 0 shows a 1-based row number, columns 1 to 7 map to
 * Precondition fields, and the column after the named ones is a Boolean delete flag. addRow,
 * deleteRow and modifyRow change the stored list and fire the matching table events. generatorXML
 * first splits rows by operation, then writes the top-level, AND and OR groups in that order.
 */
package com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * <code>PreconditionTableModel</code>
 * Table model of the preconditions; column 0 shows the row number and the
 * last column holds the delete flag.
 *
 */
public class PreconditionTableModel extends AbstractTableModel
{
    private List<Precondition> preditions;
    private List<Precondition> operationAndConditions;
    private List<Precondition> operationOrConditions;
    private String[] columnNames;
    private RelatedConditionGeneratorDialog myDialog;
    private int deleteColumn;
    
    public PreconditionTableModel(final List<Precondition> preditions, final String[] columnNames, final RelatedConditionGeneratorDialog dialog)
    {
        // The caller's list is stored by reference, so the model and the caller share it.
        this.preditions = preditions;
        this.columnNames = columnNames;
        // Column 0 is the row number and the names fill columns 1 to length, so the delete flag
        // comes right after them. With seven names it is column 8, matching a column count of 9.
        deleteColumn = columnNames.length + 1;
        myDialog = dialog;
    }

    public int getRowCount()
    {
        return preditions.size();
    }

    public int getColumnCount()
    {
        return columnNames.length + 2;
    }

    public Object getValueAt(final int rowIndex, final int columnIndex)
    {
        switch(columnIndex)
        {
        case 0:
            return (rowIndex + 1) + "";
        case 1:
            return preditions.get(rowIndex).getClassName();
        case 2:
            return preditions.get(rowIndex).getParamName();
        case 3:
             return preditions.get(rowIndex).getListName();
        case 4:
            return preditions.get(rowIndex).getParentClass();
        case 5:
             return preditions.get(rowIndex).getValue();
        case 6:
                return preditions.get(rowIndex).getScope();
        case 7:
             return preditions.get(rowIndex).getOperation();
        default:
            // The delete column and any column past 7 read as FALSE, so the delete checkboxes
            // start cleared.
            return Boolean.FALSE;
        }
    }
    
    public String getColumnName(final int column)
    {
        if (column == 0 || column == deleteColumn)
        {
            return "";
        }

        // The index is shifted by one because column 0 has no entry in columnNames.
        return columnNames[column - 1];
    }
    
    @Override
    public Class<?> getColumnClass(final int columnIndex)
    {
        if (columnIndex == deleteColumn)
        {
            return Boolean.class;
        }
        // Other columns fall back to AbstractTableModel, which reports Object.
        return super.getColumnClass(columnIndex);
    }
    
    @Override
    public boolean isCellEditable(final int row, final int column)
    {
        // Apart from the delete flag, only scope (column 6) and operation (column 7) are reported
        // as editable.
        if (column == deleteColumn || column == 6 || column == 7)
        {
            return true;
        }
        return false;
    }
    
    public void addRow(final Precondition precondition)
    {
        int row = preditions.size();
        // Appends at the end and fires an insert for that single index, so attached tables update
        // just the new row.
        preditions.add(row, precondition);
        fireTableRowsInserted(row, row);
    }

    public void deleteRow(final int rowIndex)
    {
        preditions.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }
    
    public void modifyRow(final int selectRow, final Precondition modifyPrecondition)
    {
        preditions.set(selectRow, modifyPrecondition);
        fireTableRowsUpdated(selectRow, selectRow);
    }

    public List<Precondition> getPreditions()
    {
        // Returns the stored list itself, not a copy, so changes made through it bypass table
        // events.
        return preditions;
    }

    public void setPreditions(final List<Precondition> preditions)
    {
        this.preditions = preditions;
    }

    public int getDeleteColumn()
    {
        return deleteColumn;
    }

    public void setDeleteColumn(final int deleteColumn)
    {
        this.deleteColumn = deleteColumn;
    }

    public String generatorXML()
    {
        // The AND and OR lists are rebuilt on every call. The two group helpers read them, so they
        // must run only after this step.
        this.separatePreconditionList();
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("<preCondition");
        // Adds a value attribute from the dialog's precondition text unless that text is empty.
        sBuilder.append("".equals(myDialog.getPrecondition()) ? "" : " value=\"" + myDialog.getPrecondition() + "\"");
        sBuilder.append(">\r");
        // Only rows whose operation is the empty string go at top level. Rows whose operation is
        // null, or anything other than AND or OR, appear nowhere in the output.
        preditions
        .stream()
        .filter(precondition -> "".equals(precondition.getOperation()))
        .forEach(predition -> sBuilder.append(" " + predition.generatorXML()));
        // The AND group follows the top-level rows and comes before the OR group. For example,
        // rows with operations "", "AND" and "OR" give one pRef, then an AND operation block
        // holding one pRef, then an OR block holding one pRef.
        sBuilder.append(this.getOperationAndXML());
        sBuilder.append(this.getOperationOrXML());
        sBuilder.append("</preCondition>\r");
        return sBuilder.toString();
    }

    private String getOperationOrXML()
    {
        if (operationOrConditions.size() > 0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(" <operation value=\"OR\">\r");
            operationOrConditions
            .stream()
            .forEach(precondition -> sb.append(" " + precondition.generatorXML()));
            sb.append(" </operation>\r");
            return sb.toString();
        }

        return "";
    }

    private String getOperationAndXML()
    {
        if (operationAndConditions.size() > 0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(" <operation value=\"AND\">\r");
            operationAndConditions
            .stream()
            .forEach(precondition -> sb.append(" " + precondition.generatorXML()));
            sb.append(" </operation>\r");
            return sb.toString();
        }
             
        return "";
    }

    private void separatePreconditionList()
    {
        // Fresh lists on each call keep a row whose operation has changed since the last export
        // from staying in its old group.
        operationAndConditions = new ArrayList<Precondition>();
        operationOrConditions = new ArrayList<Precondition>();
        preditions
        .stream()
        .filter(precondition -> "AND".equals(precondition.getOperation()))
        .forEach(precondition -> operationAndConditions.add(precondition));
        
        preditions
        .stream()
        .filter(precondition -> "OR".equals(precondition.getOperation()))
        .forEach(precondition -> operationOrConditions.add(precondition));
    }
    
}
