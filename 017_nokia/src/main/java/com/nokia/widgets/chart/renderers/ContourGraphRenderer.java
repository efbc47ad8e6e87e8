/*
 * Paints a contour-style grid in which each series is one vertical strip of cells, each colored by
 * the value band its Z value falls in. Bands are either supplied through setValueRanges or derived
 * by setAxisMaxValue, which splits the overall Z span of all series into equal bands, one per
 * color from setValueRangeColors or the default palette. paintGraphs sizes the cells from the
 * graph area and the data, then paintContourSerie walks each series, merges pairs that share a row
 * and fills one rectangle per row in its band color. Bands must exist before painting, since
 * painting only reads them.
 */
package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.chart.impl.GraphValueRange;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContourGraphRenderer extends AbstractBaseGraphRenderer {
    
    protected static final Color GRAPH_DARK_BLUE = new Color(0, 0, 255);
    protected static final Color GRAPH_BLUE = new Color(6, 249, 255);
    protected static final Color GRAPH_LIGHT_BLUE = new Color(48, 255, 199);
    protected static final Color GRAPH_GREEN_BLUE = new Color(127, 253, 118);
    protected static final Color GRAPH_GREEN = new Color(127, 253, 118);
    protected static final Color GRAPH_YELLOW = new Color(238, 254, 33);
    protected static final Color GRAPH_ORANGE_RED = new Color(151, 15, 30);
    protected static final Color GRAPH_RED = new Color(190, 0, 6);
    
    /**
     * Ordered from lowest band to highest: createDefaultRanges gives the first color to the band
     * starting at the smallest Z, so with these twelve colors a Z span of 0 to 12 maps 0 to 1 to
     * dark blue and 11 to 12 to the last red.
     */
    protected static final Color[] DEFAULT_CONTOUR_CHART_COLORS = { 
        GRAPH_DARK_BLUE, 
        GRAPH_BLUE, 
        GRAPH_LIGHT_BLUE,
        GRAPH_GREEN_BLUE,
        GRAPH_GREEN, 
        new Color(212, 250, 96), 
        ChartConstants.GRAPH_YELLOW_SOLID,  
        ChartConstants.GRAPH_LIGHT_ORANGE_SOLID, 
        ChartConstants.GRAPH_ORANGE_SOLID, 
        GRAPH_ORANGE_RED, 
        ChartConstants.GRAPH_RED_SOLID, 
        GRAPH_RED };
    
    private List<GraphValueRange> myRanges;
    
    private List<Color> myColors;
    
    /**
     * True while myRanges were derived from data, so setAxisMaxValue rebuilds them on each call;
     * setValueRanges clears it so caller-supplied bands are kept.
     */
    private boolean myDefaultRanges;
    
    public void setValueRanges(List<GraphValueRange> valueRanges) {
        myRanges = valueRanges;
        myDefaultRanges = false;
    }

    /**
     * Read only when default bands are built, so new colors take effect at the next
     * setAxisMaxValue call, and only while the bands are data-derived.
     */
    public void setValueRangeColors(List<Color> valueRangeColors) {
        myColors = valueRangeColors;
    }
    
    /**
     * Sorting both arrays puts the smallest lowest-Z first and the largest highest-Z last, giving
     * the Z span across all series; the list needs at least one series because index 0 is read.
     */
    public void setAxisMaxValue(List<XYSeries> aXYSeries) {
        if (myRanges != null && !myDefaultRanges) {
            return;
        }
        Number[] highestZ = new Number[aXYSeries.size()];
        Number[] lowestZ = new Number[aXYSeries.size()];
        for (int i = 0; i < aXYSeries.size(); i++) {
            highestZ[i] = aXYSeries.get(i).getHighestZAsNumber();
            lowestZ[i] = aXYSeries.get(i).getSmallestZAsNumber();
        }
        Arrays.sort(highestZ);
        Arrays.sort(lowestZ);
        createDefaultRanges(new BigDecimal(lowestZ[0].toString()), new BigDecimal(highestZ[aXYSeries.size()-1].toString()));
    }
    
    private void createDefaultRanges(BigDecimal myMinValue, BigDecimal myMaxValue) {
        myRanges = new ArrayList<GraphValueRange>();
        myDefaultRanges = true;
        List<Color> colors;
        if (myColors != null) {
            colors = myColors;
        } else {
            colors = new ArrayList<Color>();
            for (int i = 0; i < DEFAULT_CONTOUR_CHART_COLORS.length; i++) {
                colors.add(DEFAULT_CONTOUR_CHART_COLORS[i]);
            }
        }
        BigDecimal totalRange = myMaxValue.subtract(myMinValue);
        // Band width is the span divided by the color count, rounded to seven significant digits;
        // a span of 0 to 12 with twelve colors gives 1. An empty color list makes this division
        // throw.
        BigDecimal range = totalRange.divide(new BigDecimal(colors.size()), MathContext.DECIMAL32);
        
        BigDecimal max = null;
        BigDecimal min = null;
        
        boolean firstRound = true;
        // Each band starts where the previous one ended, so the bands tile the span with no gaps;
        // the first round differs only in starting from the minimum.
        for (Color color : colors) {
            if (firstRound) {
                max = myMinValue.add(range);
                myRanges.add(new GraphValueRange(myMinValue, max, color));
                min = max;
                firstRound = false;
                continue;
            }
            max = min.add(range);
            myRanges.add(new GraphValueRange(min, max, color));
            min = max;
        }
    }

    public ContourGraphRenderer() {
    }
    
    @Override
    public void paintGraphs(List<XYSeries> aXYSeries, Graphics2D aGraphics,
            GraphArea aGraphArea) {
        // Cell height splits the area height over the pair count of the first series, and cell
        // width splits the area width over the series count; a height of 300 with 30 pairs gives
        // cells 10 high.
        double height = Math.ceil(aGraphArea.getBounds().getHeight() / aXYSeries.get(0).getXYPairsCount());
        double width = Math.ceil(aGraphArea.getBounds().getWidth() / aXYSeries.size());
        // Shared across series so the Y position for each pair index is computed once, by the
        // first series painted, and reused for the rest.
        Map<Integer, Double> yPositions = new HashMap<Integer, Double>();
        Rectangle2D valueMarker = new Rectangle2D.Double();
        for (int i = aXYSeries.size() - 1; i >= 0; i--) {
            XYSeries series = aXYSeries.get(i);
            // The cell's top edge is placed yAdjust above its row position: a full cell when the
            // series starts at Y 0, otherwise half a cell so the cell centers on its value.
            double yAdjust = series.getFirstPair().getYAsDouble() == 0 ? height : height/2;
            aGraphics.setColor(series.getColor());
            paintContourSerie(aGraphics, series, aGraphArea, width, height, yAdjust, yPositions, valueMarker);
        }
    }

    private void paintContourSerie(Graphics2D aGraphics, XYSeries aXYSeries,
            GraphArea aGraphArea, double width, double height, double yAdjust, Map<Integer, Double> yPositions, Rectangle2D valueMarker) {
        List<XYPair> xyPairs = aXYSeries.getXYPairs();
        Color tempColor = aGraphics.getColor();
        GraphValueRange tempRange = null;
        Double xPos = null;
        Double currentYPosition = null;
        BigDecimal zToPaint = null;
        for (int i = 0; i < xyPairs.size(); i++) {
            XYPair xyPair = xyPairs.get(i);
            // X comes from the first pair only, so every cell of a series lands in one column.
            if (xPos == null) {
                xPos = aGraphArea.getXAxisPositionForValue(xyPair.getX()); 
            }
            Double yPos = yPositions.get(i);
            if (yPos == null) {
                yPos = aGraphArea.getLeftYAxisPositionForValue(xyPair.getY());
                yPositions.put(i, yPos); 
            }
            if (i == 0) {
                currentYPosition = yPos;
            }
            BigDecimal zDecimal = xyPair.getZAsBigDecimal();
            // Pairs whose row position lies within 0.4 of the current row are merged into it,
            // keeping the largest Z; a change of row first paints the finished row.
            if (SystemUtils.isEqual(yPos, currentYPosition, 0.4)) {
                if (zToPaint == null) {
                    zToPaint = zDecimal;
                } else {
                    zToPaint = zToPaint.max(zDecimal);
                }
            } else {
                valueMarker.setFrame(xPos, currentYPosition - yAdjust, width, height);
                // The last matched band is tried first to skip the search; if no band contains the
                // value, the fill keeps whichever color was set last.
                if (tempRange != null && tempRange.belongsToRange(zToPaint)) {
                    aGraphics.setColor(tempRange.getColor());
                } else {
                    for (GraphValueRange range : myRanges) {
                        if (range.belongsToRange(zToPaint)) {
                            tempRange = range;
                            aGraphics.setColor(range.getColor());
                            break;
                        }
                    }
                }
                aGraphics.fill(valueMarker);
                // The current pair opens the next row with its own Y and Z.
                currentYPosition = yPos;
                zToPaint = zDecimal;
            }
        }
        // Restores the caller's color, since the loop leaves a band color set.
        aGraphics.setColor(tempColor);
    }

    @Override
    public void paintThresholds(List<XYSeries> aXYSeries, Graphics2D aGraphics,
            GraphArea aGraphArea) {
    }

    @Override
    public Image getLegendBoxImage(XYSeries aXYSeries, Dimension size) {
        Image img = new BufferedImage (size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        g.setColor(aXYSeries.getColor());

        int rectWidth = size.width;
        int rectHeight = size.height / 2;

        // Centers a band half the legend height; a height of 10 gives a band 5 high starting at y
        // 3.
        int posY = (size.height / 2) - (rectHeight / 2);
        g.fillRect(0, posY, rectWidth, rectHeight);
        g.dispose();

        return img;
    }
}
