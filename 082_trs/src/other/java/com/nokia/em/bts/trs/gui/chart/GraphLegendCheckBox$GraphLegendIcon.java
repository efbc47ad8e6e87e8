package com.nokia.em.bts.trs.gui.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

import com.nokia.em.bts.trs.gui.chart.ChartConstants.GraphType;

/**
 * Custom icon for legend checkbox.
 *
 */
class GraphLegendCheckBox$GraphLegendIcon implements Icon {
    
    /** Icon size. */
    private Dimension size;
    
    /** Graph type. */
    private GraphType graphType;
        
    /** Icon main drawing color. */
    private Color color;
    
    /** Owning legend check box. */
    final GraphLegendCheckBox owner;
    
    /** Encoded string constants. */
    private static final String[] STRINGS = {
        decode(""), decode("")
    };
    
    /**
     * Constructor
     * @param owner
     * @param size
     * @param graphType
     * @param color
     */
    public GraphLegendCheckBox$GraphLegendIcon(GraphLegendCheckBox owner, Dimension size, GraphType graphType,
            Color color) {
        this.owner = owner;
        this.size = size;
        this.graphType = graphType;
        this.color = color;
    }
    
    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0: key = 122;
                    break;
            case 1: key = 60;
                    break;
            case 2: key = 112;
                    break;
            case 3: key = 119;
                    break;
            default: key = 46;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    /*
     * (non-Javadoc)
     * @see javax.swing.Icon#getIconHeight()
     */
    @Override
    public int getIconHeight() {
        return size.height;
    }
 
    /*
     * (non-Javadoc)
     * @see javax.swing.Icon#getIconWidth()
     */
    @Override
    public int getIconWidth() {
        return size.width;
    }
    
    /*
     * (non-Javadoc)
     * @see javax.swing.Icon#paintIcon(java.awt.Component,
     * java.awt.Graphics, int, int)
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        
        g.setColor(color);
        
        switch (graphType) {
        case COLUMN:   paintColumn(g, x);
                       break;
        case CLUSTERED_COLUMN: paintClusteredColumn(g, x);
                               break;
        case LINE: paintLine(g, x, y);
                   break;
        case STACKED_AREA:  paintArea(g, x);
                            break;
        default: throw new IllegalArgumentException(STRINGS[0] + graphType);
        }
    }
    
    /**
     * Paints column graph icon.
     * @param g
     * @param x
     */
    private void paintColumn(Graphics g, int x) {
        int width = size.width;
        int height = size.height / 2;
        g.fillRect(x, size.height / 2 - height / 2, width, height);
    }
    
    /**
     * Paints clustered column graph icon.
     * @param g
     * @param x
     */
    private void paintClusteredColumn(Graphics g, int x) {
        int width = size.width;
        int height = size.height / 3;
        g.fillRect(x, size.height / 2 - height / 2, width, height);
    }
    
    /**
     * Paints line graph icon. <code>owner</code> class myParentView field 
     * is used to get the graph value marker icon size.
     * @param g
     * @param x
     */
    private void paintLine(Graphics g, int x, int y) {
        int centerY = y + size.height / 2;
        g.drawLine(x, centerY, x + size.width, centerY);
        
        int markerSize = size.width / 3;
        
        // marker height is a third of the icon height
        int markerHeight = size.height / 3;
        
        // Paint marker if marker size is over 0
        Number sizeValue = (Number) owner.myParentView.getChartProperty(STRINGS[1]);
        if (sizeValue == null) { return; }
        if (sizeValue.doubleValue() > 0) {
            int startX = size.width / 2 - markerSize / 2;
            int startY = size.height / 2 - markerHeight / 2;
            g.fillRect(startX, startY, markerSize, markerHeight); 
        }
    }
    
    /**
     * Paints area graph icon
     * @param g
     * @param x
     */
    private void paintArea(Graphics g, int x) {
        
        Polygon area = new Polygon();
        area.addPoint(x, (int) (size.height * 0.75));
        area.addPoint(x, (int) (size.height * 0.5));
        area.addPoint(size.width / 2, (int) (size.height * 0.25));
        area.addPoint(size.width, (int) (size.height * 0.5));
        area.addPoint(size.width, (int) (size.height * 0.75));
        
        g.drawPolygon(area);
        g.fillPolygon(area);
    }

}
