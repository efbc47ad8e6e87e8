package com.nokia.em.bts.common.pm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that reuses one opaque label for every cell: column 0 shows a date as
 * "dd.MM.yyyy HH:mm", column 1 right-aligned text, and column 2 a horizontal bar whose length is
 * scaled from the cell value. The value and column are stored during getTableCellRendererComponent
 * and read back in paint, which draws the bar over the label.
 */
final class CustomCellRenderer extends JLabel implements TableCellRenderer {

   private static final int HSUPA_EDCH_POWER_MIN_VALUE = 112;

   private long myYAxisMax;

   private Color myBarColor = new Color(190, 194, 235);
   
   private String myDisplayText;
   
   private int myColumnNum;
   
   private boolean myHSupaEDCHPower = false;
   
   public static final int YAXIS_PADDING = 3;
   
   public static final int XAXIS_PADDING = 10;
   

   CustomCellRenderer(long maxValue) {
      myYAxisMax = maxValue;
      this.setOpaque(true);
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
         boolean hasFocus, int row, int column) {
      SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
      if (1 == column) {
         setText((String) value);
         setHorizontalAlignment(SwingConstants.RIGHT);
      } else if (0 == column) {
         myDisplayText = sdf.format(value);
         // The leading space pads the date away from the cell edge.
         setText(" " + myDisplayText);
      } else {
         // Text is not set here; the value is kept for the bar drawn in paint.
         myDisplayText = (String) value;
      }
      myColumnNum = column;
      return this;
   }

   public void paint(Graphics graphics) {
      super.paint(graphics);
      setValueColor(graphics, myDisplayText, myColumnNum);
   }
   
   public void setHSupaEDCHPower(boolean hSupaEDCHPower) {
      myHSupaEDCHPower = hSupaEDCHPower;
   }

   private void setValueColor(Graphics graphics, Object value, int column) {
      if (2 == column) {
         int beginX = 0;
         // The text must hold a whole number; Long.parseLong throws NumberFormatException
         // otherwise.
         long dataValue = Long.parseLong(value.toString());
         int valueWidth = 0;
         if (myHSupaEDCHPower) {
            // Maps the value onto the range from -112 to the axis maximum, which the table view
            // passes mirrored to positive; with max 12 (from -12) and value -62:
            // (112-62)/(112-12)=50/100, so the bar covers half of the width.
            valueWidth = Math.round(((float) (HSUPA_EDCH_POWER_MIN_VALUE + dataValue) / (HSUPA_EDCH_POWER_MIN_VALUE - myYAxisMax)) * getWidth());
         }
         else {
            // Linear scale: max 200, value 50 and cell width 120 give 50 / 200 * 120 = 30 pixels.
            valueWidth = Math.round(((float) dataValue / myYAxisMax) * getWidth());
         }
         graphics.setColor(myBarColor);
         graphics.fillRect(beginX, 0, valueWidth, getHeight());
         graphics.setColor(Color.BLACK);
      }
   }
}
