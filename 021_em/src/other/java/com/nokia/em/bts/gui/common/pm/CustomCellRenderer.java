/*
 * Renders a table row's cells: column 0 shows a date as "dd.MM.yyyy HH:mm" with a leading space,
 * column 1 shows right-aligned text, and column 2 paints a filled bar whose length is the cell
 * value's share of the label width. getTableCellRendererComponent records the cell's column and
 * text, which paint then reads.
 */
package com.nokia.em.bts.gui.common.pm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Custom cell renderer needed for drawing own background in measured value column
 */
final class CustomCellRenderer extends JLabel implements TableCellRenderer {
        
    public static final int XAXIS_PADDING = 10;
    public static final int YAXIS_PADDING = 3;
    private static final int HSUPA_EDCH_POWER_MIN_VALUE = 112;
    
    private int myColumnNum;
    private long myYAxisMax = 0;
    private String myDisplayText;
    private Color myBarColor = new Color(190, 194, 235);
    private boolean myHSupaEDCHPower = false;

    CustomCellRenderer(long anYAxisMax){
        super();
        myYAxisMax = anYAxisMax;
        setOpaque(true);
    }
    
    public Component getTableCellRendererComponent(JTable aTable, Object anObj, boolean aIsSelected, boolean aHasFocus, int aRow, int aColumn){

        SimpleDateFormat time = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            
        if (aColumn==1){                                                    
            setText((String)anObj);
            setHorizontalAlignment(SwingConstants.RIGHT);
        } else if ( aColumn==0 ){
            // SimpleDateFormat.format accepts only a Date or Number here, so another cell type
            // throws IllegalArgumentException.
            myDisplayText = time.format(anObj);
            setText(" " + myDisplayText);
        } else {
            // Stored only for the bar length computed in paint.
            myDisplayText = (String)anObj;
        }
        
        myColumnNum = aColumn;
        return this;
    }

    @Override
    public void paint(Graphics aGraphics){
        super.paint(aGraphics);
        // Runs after super.paint, so the bar is drawn over the label's own painting.
        setValueColor(aGraphics, myDisplayText, myColumnNum);

    }
        
    public void setHSupaEDCHPower(boolean isHSupaEDCHPower) {
        this.myHSupaEDCHPower = isHSupaEDCHPower;
    }
    
    private void setValueColor( Graphics aGraphics, Object anObj, int aColumn) {
        // Draw value color to the measurement column
        if ( aColumn==2 ) {
            // The column 2 text must parse as a long, or NumberFormatException is thrown while
            // painting.
            long value = Long.parseLong(anObj.toString());
            int valueEnd;
            if (myHSupaEDCHPower) {
                // Values are offset by 112 before scaling; for example value -62 with max -12
                // gives 50/124 of the width.
                valueEnd = Math.round((float)(HSUPA_EDCH_POWER_MIN_VALUE + value)
                         / (HSUPA_EDCH_POWER_MIN_VALUE - myYAxisMax) * (getWidth()));               
            } else {
                // For example value 50, max 200 and width 100 give a 25-pixel bar.
                valueEnd = Math.round((float)value / myYAxisMax * (getWidth()));
            }
            aGraphics.setColor(myBarColor);
            aGraphics.fillRect(0, 
                    0, 
                    valueEnd, 
                    getHeight());
            
            aGraphics.setColor(Color.BLACK);
        }    
    }
    
        
}
