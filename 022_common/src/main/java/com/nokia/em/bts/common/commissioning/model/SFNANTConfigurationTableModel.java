package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.view.HWConfigurationHelper;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of the SFN antenna configuration page: one row per SFN antenna id, with the id, the
 * module (unit name) configured for it and a delete column. Choosing a module creates the SFN
 * antenna unit in the cabinet, choosing the placeholder or deleting removes it.
 */
public class SFNANTConfigurationTableModel extends AbstractTableModel
{
   public static final int COLUMN_SFNANT_ID = 0;
   public static final int COLUMN_MODULE = 1;
   public static final int COLUMN_DELETE = 2;

   /** First option of the module chooser; it stands for "no module". */
   private static final String SELECT_MODULE = "<Select module>";

   private String[] myColumnNames;
   private List<SFNANTConfigurationData> myDatas;
   private List<String> myHWSelectOptions = new ArrayList<>();

   public SFNANTConfigurationTableModel(String[] columnNames, List<SFNANTConfigurationData> datas)
   {
      myColumnNames = columnNames;
      myDatas = datas;
   }

   @Override
   public int getRowCount()
   {
      // A null data list counts as zero rows.
      return myDatas == null ? 0 : myDatas.size();
   }

   @Override
   public int getColumnCount()
   {
      return myColumnNames == null ? 0 : myColumnNames.length;
   }

   @Override
   public String getColumnName(int column)
   {
      return myColumnNames[column];
   }

   @Override
   public Object getValueAt(int row, int column)
   {
      SFNANTConfigurationData data = myDatas.get(row);
      switch (column)
      {
         case COLUMN_SFNANT_ID:
            return data.getSfnANTId();
         case COLUMN_MODULE:
            // A row without a unit shows the placeholder, which setValueAt reads back as "no
            // module".
            return data.getUnit().map(Unit::getUnitName).orElse(SELECT_MODULE);
         default:
            return null;
      }
   }

   @Override
   public boolean isCellEditable(int row, int column)
   {
      switch (column)
      {
         case COLUMN_MODULE:
            return true;
         case COLUMN_DELETE:
            // The delete check box can be edited only on a row that has a unit.
            return myDatas.get(row).getUnit().isPresent();
         default:
            return false;
      }
   }

   @Override
   public Class<?> getColumnClass(int column)
   {
      if (column == COLUMN_DELETE)
      {
         // Boolean makes Swing's default JTable renderer and editor show this column as a check
         // box.
         return Boolean.class;
      }
      return super.getColumnClass(column);
   }

   @Override
   public void setValueAt(Object value, int row, int column)
   {
      // A null value or the current value is a no-op, so choosing the module already shown does
      // not delete and recreate its unit. The delete column's current value is always null.
      Object oldValue = getValueAt(row, column);
      if (value == null || value.equals(oldValue))
      {
         return;
      }
      SFNANTConfigurationData data = myDatas.get(row);
      // The row's existing unit is removed from the cabinet before a new one is created, so a row
      // never holds more than one SFN antenna unit.
      data.getUnit().ifPresent(HWConfigurationHelper::deleteSFNANTUnit);
      if (column == COLUMN_MODULE)
      {
         // The placeholder leaves the row empty. Any other option creates a unit of that name for
         // this row's SFN antenna id.
         data.setUnit(SELECT_MODULE.equals(value) ? null
            : HWConfigurationHelper.createSFNANTUnit(value.toString(), data.getSfnANTId()));
      }
      if (column == COLUMN_DELETE)
      {
         data.setUnit(null);
      }
      fireTableCellUpdated(row, column);
   }

   public void setHWSelectOptions(List<String> options)
   {
      myHWSelectOptions = options;
   }

   public List<String> getHWSelectOptions()
   {
      return myHWSelectOptions;
   }

   /**
    * @return the unit configured on the row, or null when the row has none
    */
   public Unit getSelectedUnit(int row)
   {
      return myDatas.get(row).getUnit().orElse(null);
   }

   /**
    * Removes every configured SFN antenna unit from the cabinet and empties the module column.
    */
   public void clearModuleColumnDatas()
   {
      // Every unit is deleted from the cabinet before any row is emptied. One change event covers
      // the whole table.
      myDatas.forEach(data -> data.getUnit().ifPresent(HWConfigurationHelper::deleteSFNANTUnit));
      myDatas.forEach(data -> data.setUnit(null));
      fireTableDataChanged();
   }

   public boolean isSfnAntConfigured()
   {
      return myDatas.stream().anyMatch(data -> data.getUnit().isPresent());
   }

   /**
    * @return the configured rows (id, module) for the summary table
    */
   public Vector<Vector<Object>> getSFNANTConfigurationTableData()
   {
      Vector<Vector<Object>> rows = new Vector<>();
      // Only rows with a unit are listed, in row order. The id is wrapped as left-aligned text.
      myDatas.stream().filter(data -> data.getUnit().isPresent()).forEach(data ->
      {
         Vector<Object> columns = new Vector<>();
         columns.add(new PTableCellWrapper(String.valueOf(data.getSfnANTId()), SwingConstants.LEFT));
         columns.add(data.getUnit().get().getUnitName());
         rows.add(columns);
      });
      return rows;
   }
}
