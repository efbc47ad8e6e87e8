/*
 * Paints the small swatch shown in a legend check box, chosen by chart type: a line with an
 * optional value marker for LINE, a filled pentagon for STACKED_AREA, horizontal bars of a half or
 * a third of the height for COLUMN and CLUSTERED_COLUMN, and an image from the parent view's
 * custom renderer for CUSTOM. The choice goes through the GraphLegendCheckBox$1 table. Whether a
 * marker is drawn, and its shape, are read from the owning check box and its parent view on every
 * paint.
 */
package com.nokia.em.poseidon.widgets.chart.impl;

import com.nokia.em.poseidon.widgets.chart.ChartConstants$ValueMarkerType;
import com.nokia.em.poseidon.widgets.chart.ChartType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

class GraphLegendCheckBox$GraphLegendIcon implements Icon {
    /**
     * Stored as passed, not copied, so later changes to this Dimension change the reported icon
     * size and every painted shape.
     */
    private Dimension size;
    private ChartType chartType;
    private Color color;
    private static final String markerValueKey;
    final GraphLegendCheckBox checkBox;
    
    public GraphLegendCheckBox$GraphLegendIcon(final GraphLegendCheckBox checkBox, final Dimension size, final ChartType chartType, final Color color) {
        this.checkBox = checkBox;
        this.size = size;
        this.chartType = chartType;
        this.color = color;
    }
    
    public int getIconHeight() {
        return this.size.height;
    }
    
    public int getIconWidth() {
        return this.size.width;
    }
    
    public void paintIcon(final Component component, final Graphics graphics, final int x, final int y) {
        graphics.setColor(this.color);
        switch (GraphLegendCheckBox$1.chartTypeSwitchMap[this.chartType.ordinal()]) {
            case 1: {
                this.paintValueMarker(graphics, x, y);
                break;
            }
            case 2: {
                // The pentagon and bar painters take no y; their vertical positions come from size
                // alone.
                this.paintPentagon(graphics, x);
                break;
            }
            case 3: {
                this.paintHalfHeightBar(graphics, x);
                break;
            }
            case 4: {
                this.paintThirdHeightBar(graphics, x);
                break;
            }
            case 5: {
                // CUSTOM ignores x and y and draws the returned image at 0,0, with the check box
                // as image observer.
                graphics.drawImage(this.checkBox.myParentView.getCustomRenderer().getLegendBoxImage(this.color, this.size), 0, 0, this.checkBox);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    private void paintValueMarker(final Graphics graphics, final int x, final int y) {
        // The base line runs through the vertical middle, e.g. a 12x12 icon gets a line at y+6
        // from x to x+12.
        final int halfHeight = this.size.height / 2;
        graphics.drawLine(x, y + halfHeight, x + this.size.width, y + halfHeight);
        final int markerWidth = this.size.width / 3;
        final int markerHeight = this.size.height / 3;
        // This property only switches the marker on; a null or non-positive value leaves just the
        // line, while the marker's drawn size is always a third of the icon in each direction.
        final Number markerSize = (Number) this.checkBox.myParentView.getChartProperty(GraphLegendCheckBox$GraphLegendIcon.markerValueKey);
        if (markerSize == null) {
            return;
        }
        if (markerSize.doubleValue() > 0.0) {
            // Centred within size, e.g. width 12 gives markerWidth 4 and markerX 6 - 2 = 4, so the
            // marker covers 4 to 8.
            final int markerX = this.size.width / 2 - markerWidth / 2;
            final int markerY = this.size.height / 2 - markerHeight / 2;
            // Marker types other than SQUARE, CIRCLE and TRIANGLE draw nothing beyond the line.
            if (GraphLegendCheckBox.getValueMarkerType(this.checkBox) == ChartConstants$ValueMarkerType.SQUARE) {
                graphics.fillRect(markerX, markerY, markerWidth, markerHeight);
                return;
            }
            if (GraphLegendCheckBox.getValueMarkerType(this.checkBox) == ChartConstants$ValueMarkerType.CIRCLE) {
                graphics.fillOval(markerX, markerY, markerWidth, markerHeight);
                return;
            }
            if (GraphLegendCheckBox.getValueMarkerType(this.checkBox) == ChartConstants$ValueMarkerType.TRIANGLE) {
                final Polygon polygon = new Polygon();
                // Bottom-left, then apex at the top centre, then bottom-right, giving an
                // upward-pointing triangle.
                polygon.addPoint(markerX, markerY + markerHeight);
                polygon.addPoint(markerX + markerWidth / 2, markerY);
                polygon.addPoint(markerX + markerWidth, markerY + markerHeight);
                graphics.fillPolygon(polygon);
            }
        }
    }
    
    private void paintPentagon(final Graphics graphics, final int x) {
        final Polygon polygon = new Polygon();
        // For a 12x12 icon the points are (x,9), (x,6), (6,3), (12,6), (12,9): a roof shape whose
        // closing edge runs along three quarters of the height.
        polygon.addPoint(x, (int)(this.size.height * 0.75));
        polygon.addPoint(x, (int)(this.size.height * 0.5));
        polygon.addPoint(this.size.width / 2, (int)(this.size.height * 0.25));
        polygon.addPoint(this.size.width, (int)(this.size.height * 0.5));
        polygon.addPoint(this.size.width, (int)(this.size.height * 0.75));
        // Drawing the outline before filling includes the edge pixels that fillPolygon alone
        // leaves out.
        graphics.drawPolygon(polygon);
        graphics.fillPolygon(polygon);
    }
    
    private void paintHalfHeightBar(final Graphics graphics, final int x) {
        final int width = this.size.width;
        // Height 12 gives barHeight 6 and top 6 - 3 = 3, so the bar covers rows 3 to 9.
        final int barHeight = this.size.height / 2;
        graphics.fillRect(x, this.size.height / 2 - barHeight / 2, width, barHeight);
    }
    
    private void paintThirdHeightBar(final Graphics graphics, final int x) {
        final int width = this.size.width;
        // Height 12 gives barHeight 4 and top 6 - 2 = 4, a thinner centred bar covering rows 4 to
        // 8.
        final int barHeight = this.size.height / 3;
        graphics.fillRect(x, this.size.height / 2 - barHeight / 2, width, barHeight);
    }
    
    static {
        // the property key is stored XOR-encoded
        final char[] chars = "".toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // The resulting key is what paintValueMarker looks up on the parent view to decide whether
        // to draw a marker.
        markerValueKey = new String(chars).intern();
    }
}
