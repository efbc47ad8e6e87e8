package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.table.PTableCellRenderer;
import com.nokia.widgets.text.TimestampFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.text.DateFormat;

import javax.swing.JTable;

/**
 * This is the cell renderer for the PMTable. It renders the timestamp column as
 * formatted text and the value column as a bar.
 */

public final class CustomCellRenderer extends PTableCellRenderer {

    /**
     * Light-to-dark pair passed to the vertical gradient for every bar drawn in column 2.
     */
    private final Color[] BAR_GRADIENT = { ChartConstants.GRAPH_BLUE_LIGHT, ChartConstants.GRAPH_BLUE };
    public static final int XAXIS_PADDING = 10;
    public static final int YAXIS_PADDING = 3;
    private final static int HSUPA_EDCH_POWER_MIN_VALUE = 112;
    
    private int myColumnNum;
    private long myYAxisMax;
    private String myDisplayText;
    private boolean myHSupaEDCHPower = false;

    /**
     * Specialized cell renderer for the PMTable, formats timestamps in the BTS
     * timezone and draws the data with proportion to the graph's yAxis size.
     * @param yAxisMax
     */
    public CustomCellRenderer(long yAxisMax) {
        super();
        this.myYAxisMax = yAxisMax;
        // Without an opaque renderer the background is not painted before the bar is drawn on top.
        setOpaque(true); //required to paint background
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        // formats the text according to the column
        DateFormat df = TimestampFormatter.getMediumFormatter();

        // A null value clears myDisplayText so paint does not reuse text from the previous cell.
        myDisplayText = null;
        if (value != null) {
            if (column == 0) {
                // The shared medium formatter gets the BTS time zone on each call so timestamps
                // show BTS time, not the local one.
                df.setTimeZone(TimeInfo.getBTSTimeZone());
                myDisplayText = df.format(value);
                this.setText(myDisplayText);
            } else if (column == 2) {
                myDisplayText = value.toString();
                // The value column shows no text; its value is kept in myDisplayText and drawn as
                // a bar in paint.
                this.setText("");
            }
        }
        myColumnNum = column;
        return this;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Runs after the superclass paint so the bar lies over the painted background.
        setValueColor(g, myDisplayText, myColumnNum);
        // If the cell has focus, draw a focus indication
        boolean isFocused = Boolean.TRUE.equals(this.getClientProperty("Table.hasFocus"));
        if (isFocused) {
            Shape rect = new Rectangle(0, 0, this.getWidth() - 1, this.getHeight() - 1);
            g.setColor(NetLookAndFeel.getFocusColor());
            ((Graphics2D) g).draw(rect);
        }
    }

    /**
     * Setter for the PM HSUPA EDCH Power Indicator used to increase its original value by 112 during rendering
     * 
     * @param value
     */
     public void setHSupaEDCHPower(boolean value) {
        myHSupaEDCHPower = value;
    }

    /**
     * Translates the real values (data) so that it is rendered accordingly relative to the 
     * Y Axis Max. The value is also rendered in rounded rectangles. 
     * @param g
     * @param dataValue
     * @param columnNum
     */
    private void setValueColor(Graphics g, Object dataValue, int columnNum) {
        if (columnNum == 2 && dataValue != null) {
            // Parses through Double so decimal text is accepted; the fraction is truncated, e.g.
            // "42.9" gives 42.
            long intValue = Double.valueOf(dataValue.toString()).longValue();
            int paintValue = 0;

            // for HsupaEDCH increase value by 112 for right rendering relation to Y Axis

            if (myHSupaEDCHPower) {
                intValue = intValue + HSUPA_EDCH_POWER_MIN_VALUE;
                // Shifts the value by 112 and scales against 112 minus the axis maximum; with a
                // maximum of 12, value -62 becomes 50 and 50 / 100 of the width is drawn.
                paintValue = Math.round((float) (intValue) / (HSUPA_EDCH_POWER_MIN_VALUE - myYAxisMax) * this.getWidth());
            } else {
                // Bar width is the value's share of the axis maximum; value 25, maximum 100 and
                // width 200 give 50 pixels.
                paintValue = Math.round((float) (intValue) / myYAxisMax * this.getWidth());
            }
            Shape roundRect = NetUtils.getRoundedRect(this, 1, 1, paintValue - 1, this.getHeight() - 1, 10,
                    7);
            GradientUtils.drawVerticalGradient(this, g, BAR_GRADIENT, roundRect);
        }
    }
}
