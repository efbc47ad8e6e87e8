package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;

import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

/**
 * Represents abstract antenna device equipment object, provides common methods for it's children. Is also responsible for
 * showing common properties and behaviour of those objects.
 */
public abstract class ModuleAntennaDevice extends ModuleUnit
{
   /**
    * Adds antenna frequency bands table to properties view.
    *
    * @param labels properties view container
    * @param obj antenna model object
    * @see AntennaLineDeviceModel#getAntennaBands(boolean)
    */
   protected void addAntennaFrequencyBandsTable(PropertiesLabels labels, AntennaLineDeviceModel obj)
   {
      // The table is added only when at least one band exists. The same flag, false, is used for
      // both the check and the model.
      if (obj.getAntennaBands(false).size() > 0)
      {
         JTable table = new AntennaFrequencyBandTable(new AntennaFrequencyBandTableModel(obj, false));
         // The header is added as its own component because the table is not placed in a scroll
         // pane that would show it.
         labels.addComponent("Additional Data", table.getTableHeader());
         labels.addComponent("Additional Data", table);
         com.nokia.em.bts.common.util.Tools.setTableColumWidth(table);
      }
   }

   /**
    * Shows additional data (properties) below static properties
    *
    * @param labels contains properties labels to be updated
    * @param obj antenna model object
    */
   @SuppressWarnings({"StringEquality"})
   protected void addAdditionalData(PropertiesLabels labels, AntennaLineDeviceModel obj)
   {
      if (obj.getAdditionalProperties().size() > 0)
      {
         labels.addTitle("Additional Data", getResourceString("AntDeviceAdditionData.AdditionalDataTitle"));
         for (AntennaLineDeviceModel.AdditionalProperty prop : obj.getAdditionalProperties())
         {
            // This property is rendered as a table instead of a label, and its own value is not
            // shown.
            if (prop.getName().equals("AntDeviceAdditionData.AntennaFrequencyBands"))
            {
               addAntennaFrequencyBandsTable(labels, obj);
            }
            else
            {
               addPropertiesLabel(labels, "Additional Data", prop.getName(), prop.getValue());
            }
         }
      }
   }

   /**
    * Helper to reduce code. Adds properties label if it has value (not null).
    *
    * @param labels properties labels
    * @param group label group  
    * @param name platform-resolved name of property
    * @param value value (any kind of)
    */
   @SuppressWarnings("StringEquality")
   protected void addPropertiesLabel(PropertiesLabels labels, String group, String name, Object value)
   {
      // Null values are skipped, so the row is omitted rather than shown as "null".
      if (value != null)
      {
         // A null group adds the label without any group.
         if(group == null)
         {
            labels.addValue(name, value.toString());
         }
         else
         {
            labels.addValue(group, name, value.toString());
         }
      }
   }

   /**
    * Table to display antenna bands in properties view.
    *
    * @see AntennaFrequencyBandTableModel
    */
   public static class AntennaFrequencyBandTable extends JTable
   {
      /**
       * Constructs a simple empty table.
       */
      public AntennaFrequencyBandTable()
      {
         this(null);
      }

      /**
       * Constructs table with model.
       *
       * @param model table model, if model is null, then this table will be empty
       */
      public AntennaFrequencyBandTable(TableModel model)
      {
         super(model);
         setDefaultRenderer(Double.class, new PDefaultTableCellRenderer()
         {
            protected void setValue(Object value)
            {
               // Non-empty numbers are shown with one decimal and right-aligned, for example 7 as
               // "7.0" and 3.14159 as "3.1". Null and empty values pass through unformatted.
               if ( value != null && !value.toString().isEmpty() )
                  super.setValue(new DecimalFormat("0.0").format(value));
               else
                  super.setValue(value);
               setHorizontalAlignment(SwingConstants.RIGHT);
            }
         });

         // The column order and widths are fixed, because the widths are set by the tool after the
         // table is added.
         getTableHeader().setReorderingAllowed(false);
         getTableHeader().setResizingAllowed(false);
         setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      }
   }
}
