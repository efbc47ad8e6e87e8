/*
 * Shows row counts for a JTable in a thin header strip. The table constructor adds the labels,
 * fills them through updateCounts and registers two listeners. A model listener recounts on every
 * table change, and the header itself, as property listener, moves that model listener when the
 * table gets a new model. For a RowMappingModel it shows the source model total and, when a group
 * is active, the mapped count with a hint; for other models it shows only the total.
 */
package com.nokia.widgets;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.nokia.laf.util.GradientUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.table.RowMappingModel;
import com.nokia.widgets.table.TableGroup;
import com.nokia.widgets.util.ResourceUtil;

public class TableCountHeader extends BaseWidget implements PropertyChangeListener
{
   private JLabel          iconLabel = new JLabel(IconFactory
         .getGroupIcon());

   private HighlightLabel countLabel = HighlightLabel
         .createEmptyLabel();

   private HighlightLabel totalLabel = HighlightLabel
         .createEmptyLabel();

   JLabel                 hintLabel  = new JLabel (ResourceUtil
         .getString(strings[4]));

   JLabel captionLabel = new JLabel(ResourceUtil.getString(strings[3]));
   JTable                 table      = null;

   private TableModelListener modelListener;

   private static final String[] strings;

   // Decodes the string table
   static
   {
      String[] decoded = new String[5];
      int state = -1, index = 0;
      for(;;)
      {
         char[] chars = "".toCharArray();
         int pos = 0, length = chars.length;
         do
         {
            switch(pos % 5)
            {
               case 0: chars[pos] ^= 27; break;
               case 1: chars[pos] ^= 31; break;
               case 2: chars[pos] ^= 61; break;
               case 3: chars[pos] ^= 58; break;
               default: chars[pos] ^= 93;
            }
            pos++;
         }
         while(pos < length);
         String value = new String(chars).intern();
         switch(state)
         {
            case 0: decoded[index] = value; index = 2; state = 1; continue;
            case 1: decoded[index] = value; index = 3; state = 2; continue;
            case 2: decoded[index] = value; index = 4; state = 3; continue;
            case 3: decoded[index] = value; break;
            default: decoded[index] = value; index = 1; state = 0; continue;
         }
         break;
      }
      strings = decoded;
   }

   public TableCountHeader(JTable table)
   {
      // The no-argument constructor runs first to set layout and border. The labels are then added
      // and counted before the listeners are registered, so the header shows values before the
      // first change event.
      this();
      this.table = table;
      iconLabel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 2));
      countLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
      addComponents(iconLabel, hintLabel, countLabel,
            captionLabel, totalLabel);
      updateCounts(table.getModel());
      modelListener = new TableModelListener()
      {
         public void tableChanged(TableModelEvent e)
         {
            updateCounts((TableModel) e.getSource());
         }
      };
      table.addPropertyChangeListener(this);
      table.getModel().addTableModelListener(modelListener);
   }

   /**
    * Used alone it adds no labels and registers no listeners, so the header stays empty.
    */
   public TableCountHeader()
   {
      setLayout(new SpacedLayout(2, 2, 0, 0));
      setBorder(BorderFactory.createEmptyBorder(4, 8, 1, 4));
   }

   /**
    * The gradient covers everything below the first pixel row, and that row is then drawn as a
    * line in a UIManager color.
    */
   protected void paintComponent(Graphics g)
   {
      GradientUtil.paintAltGradientFromKey(this, g,
            strings[2], 0, 1, getWidth(), getHeight() - 1);

      // Paint thin line
      g.setColor(UIManager.getColor(strings[1]));
      g.drawLine(0, 0, getWidth(), 0);
   }

   private void updateCounts(TableModel model)
   {
      if (model instanceof RowMappingModel)
      {
         RowMappingModel rowModel = (RowMappingModel)model;

         // The total counts rows of the source model, before mapping. A source of 120 rows
         // filtered by an active group to 45 shows 120 here and 45 in the count label.
         totalLabel.setText(String.valueOf(rowModel.getSourceModel().getRowCount()));

         TableGroup group = rowModel.getGroup();
         if (group != null)
         {
            // With no group the count text is left unchanged, but the label is hidden below.
            countLabel.setText(String.valueOf(rowModel.getRowCount()));
         }

         iconLabel.setVisible(group != null);

         // The icon shows whenever a group exists but is enabled only when the group is active.
         // The hint and count show only for an active group.
         boolean visible = group != null && group.isActive();
         hintLabel.setVisible(visible);
         countLabel.setVisible(visible);
         iconLabel.setEnabled(visible);
      }
      else
      {
         totalLabel.setText(String.valueOf(model.getRowCount()));
         hintLabel.setVisible(false);
         countLabel.setVisible(false);
         iconLabel.setVisible(false);
      }
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
      // Only changes of the property named in the string table are handled. The listener moves
      // from the old model to the new one, and a null new model leaves the labels with their last
      // values.
      if (strings[0].equals(evt.getPropertyName()))
      {
         TableModel newModel = (TableModel) evt.getNewValue();
         TableModel oldModel = (TableModel) evt.getOldValue();

         // Remove old table model listener
         if (oldModel != null)
         {
            oldModel.removeTableModelListener(modelListener);
         }

         // Add new table model listener
         if (newModel != null)
         {
            newModel.addTableModelListener(modelListener);
            updateCounts(newModel);
         }
      }
   }
}
