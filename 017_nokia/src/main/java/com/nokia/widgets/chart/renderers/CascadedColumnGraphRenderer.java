/*
 * Stacks the values that all series hold at the same pair position into one column per position,
 * with positive values piled upward from the zero line and negative values piled downward.
 * paintGraphs drives each pass. It clears the per-pass lists and adds highlight tooltips for the
 * x-axis. It then calls setAxisMaxValue, which sums the stacked totals to set the range of axis 0
 * and the myContainsPosNegValues flag. Next, createColumnList builds ChartColumn objects grouped
 * by position and records the outermost column of each sign. Last, paintGraphColumn reads that
 * shared state to draw each stack, rounding only its outer ends.
 */
package com.nokia.widgets.chart.renderers;

import com.nokia.laf.util.GradientUtils;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.chart.impl.AxisModel;
import com.nokia.widgets.chart.impl.ChartColumn;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An implementation of {@link com.nokia.widgets.chart.GraphRenderer} that paints graph in a column based fashion.
 * This renderer paints cascaded {@link com.nokia.widgets.chart.impl.ChartColumn} components from list of
 * {@link com.nokia.widgets.chart.data.XYPair} objects. This renderer doesn't allow user to set the width of the
 * column, width is always calculated automatically.
 * Note that this is direct implementation of renderer, not abstraction.
 */

public class CascadedColumnGraphRenderer extends AbstractColumnGraphRenderer {

    /**
     * One entry per pair position: the last column, in series order, whose top is at or above the
     * zero line; paintGraphColumn rounds its top corners.
     */
    private List<ChartColumn> myLastPositiveColumns;
    /**
     * One entry per pair position: the last column, in series order, that lies below the zero
     * line; paintGraphColumn rounds its bottom corners.
     */
    private List<ChartColumn> myLastNegativeColumns;
    /**
     * Outer index is the pair position and the inner list holds that position's columns in series
     * order, which is also their stacking order.
     */
    private List<List<ChartColumn>> myColumnGroups;
    /**
     * Set to true by setAxisMaxValue when the totals hold both signs; paintGraphColumn then stacks
     * negatives on their own counter instead of the one positives use.
     */
    boolean myContainsPosNegValues = false; //Flag to indicate if the chart represents both positive and negative values
    
    /**
     * Creates the renderer. Renderer is default initialized for the chart.
     */
    public CascadedColumnGraphRenderer() {
        myColumnGroups = new ArrayList<List<ChartColumn>>();
        myLastNegativeColumns = new ArrayList<ChartColumn>();
        myLastPositiveColumns = new ArrayList<ChartColumn>();
    }

    @Override
    public Image getLegendBoxImage(XYSeries xySeries, Dimension size) {
        // TYPE_INT_RGB has no alpha, so every pixel is painted opaque; hence the white fill first.
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        //Fill the whole image white; the series color is drawn as a band in the middle.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);

        g.setColor(xySeries.getColor());

        int rectWidth = size.width;
        int rectHeight = size.height / 2;
        // The band is half the image height and centred; for example, height 10 gives rectHeight 5
        // and posY 5 - 2 = 3.
        int posY = size.height / 2 - rectHeight / 2;

        g.fillRect(0, posY, rectWidth, rectHeight);
        return img;
    }

    @Override
    /** {@inheritDoc} */
    public void init(Chart chart) {
        super.init(chart);
        myDrawPriority = 6;
    }

    @Override
    /** {@inheritDoc} */
    public void paintGraphs(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea) {
        // Clear data from lists from last time
        resetLists();

        // Add data highlight tooltips
        if (myChart.getAxis(2).getHighLightedData() != null) {
            // Each highlighted range of axis 2 gets a tooltip reading "<HighLightToolTipKey>:
            // start - end", registered for that start and end.
            for (int x = 0; x < myChart.getAxis(2).getHighLightedData().size(); x++) {
                AxisModel.HighlightedDataArea highlight = myChart.getAxis(2).getHighLightedData().get(x);
                String ttText = (String) myChart.getProperty("HighLightToolTipKey") + ": " + highlight.getStartObj() + " - " + highlight.getEndObj();
                graphArea.addHighlightToolTip(highlight.getStartObj(), highlight.getEndObj(), ttText);
            }
        }

        // Sets the range of axis 0 and myContainsPosNegValues from this data before any column is
        // built or painted, since paintGraphColumn reads that flag.
        setAxisMaxValue(xySeries);

        // zero is the pixel y of value 0; screen y grows downward, so positive columns have a yPos
        // smaller than zero.
        double zero = graphArea.getLeftYAxisPositionForValue(0.0);
        createColumnList(xySeries, graphArea, zero);
        paintGraphColumn(graphics, graphArea, zero);
    }

    /**
     * Resets the internal list objects to ready to receive a new set of data
     */
    private void resetLists() {
        myColumnGroups.clear();
        myLastNegativeColumns.clear();
        myLastPositiveColumns.clear();
    }
    
    /**
     * Creates the internal columns representation
     * @param xySeries The XYSeries for which the columns should be created
     * @param graphArea the bounds for the chart
     * @param zero the y-axis zero point
     */
    private void createColumnList(List<XYSeries> xySeries, GraphArea graphArea, double zero) {
       
        // The column width comes from the first series' x values alone, so xySeries must not be
        // empty or get(0) throws IndexOutOfBoundsException.
        double preferredColumnWidth = getPreferredColumnWidth(xySeries.get(0).getXValues().toArray(), graphArea);
        
        for (XYSeries series : xySeries) {
            int pairSize = series.getXYPairsCount();
            List<XYPair> pairList = series.getXYPairs();

            for (int index = 0; index < pairSize; index++) {
                XYPair pair = pairList.get(index);
                ChartColumn column = new ChartColumn(myChart, pair, series, preferredColumnWidth, graphArea, zero);
                
                // Positions are visited from 0 upward in each series, so a new group is needed
                // exactly when a series is longer than every earlier one.
                if (index == myColumnGroups.size()) {
                    myColumnGroups.add(index, new ArrayList<ChartColumn>());
                }

                myColumnGroups.get(index).add(column);
                
                // The first column at a position seeds both lists so that set(index) below is
                // valid; the sign test then overwrites the matching entry, and later series
                // overwrite it again.
                if (index == myLastNegativeColumns.size() || index == myLastPositiveColumns.size()) {
                    myLastNegativeColumns.add(column);
                    myLastPositiveColumns.add(column);
                }
                
                double yPos = column.getYPos();
                // yPos > zero means the column lies below the zero line; a column exactly on the
                // line counts as positive.
                if (yPos > zero) {
                    myLastNegativeColumns.set(index, column);
                } else {
                    myLastPositiveColumns.set(index, column);
                }
            }
        }
    }
    
    
    @Override
    /** {@inheritDoc} */
    public void paintThresholds(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea) {
        // does not paint thresholds
    }

    /**
     * Actual painting of graph columns.
     */
    protected void paintGraphColumn(Graphics2D g, GraphArea area, double zero) {
        // A null border colour means columns are filled but not outlined.
        Color borderColor = (Color) myChart.getProperty("columnbordercolor");
        boolean hasTooltips = Boolean.parseBoolean(myChart.getProperty("graphtooltip").toString());

        Area columnArea = null;
        Rectangle2D clip = new Rectangle2D.Double();

        // Every column in a group uses the xPos of the group's first column, so a group's series
        // pile up in one slot.
        for (int groupIndex = 0; groupIndex < myColumnGroups.size(); groupIndex++) {
            List<ChartColumn> columnGroup = myColumnGroups.get(groupIndex);
            double xPos = columnGroup.get(0).getXPos();

            RectangularShape columnShape = null;

            // Pixel depth already stacked below zero (kept as a negative number) and height
            // already stacked above zero in this group. For example, with zero at 200, columns at
            // yPos 150 and 170 draw as 150..200 and then 120..150, and previousValues goes 50 then
            // 80.
            double previousNegValues = 0;
            double previousValues = 0;
            
            for (int columnIndex = 0; columnIndex < columnGroup.size(); columnIndex++) {
                
                ChartColumn column = columnGroup.get(columnIndex);
                
                double width = column.getWidth();
                double radius = ChartColumn.getCornerRadius(width);
                double yPos = column.getYPos();
                double height = (zero - yPos);
                
                // A negative height means the column lies below zero. Its segment starts at zero
                // minus the stacked depth; for example, columns at yPos 230 and 220 draw at
                // 200..230 and then 230..250.
                if (height < 0) {
                    if (myContainsPosNegValues) {
                        //If the renderer represents both positive and negative values.
                        if (myLastNegativeColumns.get(groupIndex).equals(column)) {
                            // The rounded rectangle starts one radius above the segment and is one
                            // radius taller; the strip subtracted below removes its rounded top,
                            // so only the bottom corners stay round and the joint with the stack
                            // above remains flat.
                            columnShape = new RoundRectangle2D.Double(xPos, (zero - previousNegValues - radius), width,
                                    (yPos - zero + radius), radius, radius);
                            columnArea = new Area(columnShape);
                            clip.setRect(xPos, (zero - previousNegValues - radius), width, radius);
                            Area negClip = new Area(clip);
                            columnArea.subtract(negClip);
                        } else {
                            columnShape = new Rectangle2D.Double(xPos, (zero - previousNegValues), width, (yPos - zero));
                            columnArea = new Area(columnShape);
                        }
                        previousNegValues -= (yPos - zero);
                    } else {
                        // Without both signs in the totals, negatives stack on previousValues, the
                        // same counter the positive branch adds to.
                        if (myLastNegativeColumns.get(groupIndex).equals(column)) {
                            columnShape = new RoundRectangle2D.Double(xPos, (zero - previousValues - radius), width,
                                    (yPos - zero + radius), radius, radius);
                            columnArea = new Area(columnShape);
                            clip.setRect(xPos, (zero - previousValues - radius), width, radius);
                            Area negClip = new Area(clip);
                            columnArea.subtract(negClip);
                        } else {
                            columnShape = new Rectangle2D.Double(xPos, (zero - previousValues), width, (yPos - zero));
                            columnArea = new Area(columnShape);
                        }
                        previousValues -= (yPos - zero);
                    }
                } else {
                    // The outermost positive column is drawn one radius taller, and the strip
                    // starting at its bottom edge is cut away, leaving rounded top corners and a
                    // flat base on the stack below.
                    if (myLastPositiveColumns.get(groupIndex).equals(column)) {
                        columnShape = new RoundRectangle2D.Double(xPos, yPos - previousValues, width, height + radius,
                                radius, radius);
                        columnArea = new Area(columnShape);
                        clip.setRect(xPos, (yPos - previousValues + height), width, radius);
                        Area posClip = new Area(clip);
                        columnArea.subtract(posClip);
                    } else {
                        columnShape = new Rectangle2D.Double(xPos, (yPos - previousValues), width, height);
                        columnArea = new Area(columnShape);
                    }
                    previousValues += height;
                }
                
                Color color = column.getColor();
                // The property is compared by identity with Boolean.TRUE; with a gradient, the
                // fill runs from the column colour to its gradient colour across the column's
                // area.
                if (myChart.getProperty("gradientpaint") == Boolean.TRUE) {
                    GradientUtils.drawHorizontalGradient(myChart.getView(), g, new Color[]{color, column.getGradientColor()}, columnArea);
                } else {
                    g.setColor(color);
                    g.fill(columnArea);
                }
                
                if (borderColor != null) {
                    g.setColor(borderColor);
                    g.draw(columnArea);
                }
                if (hasTooltips) {
                    String note = null;
                    if (myChart.getProperty("graphnotetooltip") == Boolean.TRUE) {
                        note = column.getXYSeries().getNote();
                    }
                    // A copy of the column's area is registered as the tooltip hit region, with
                    // text from the inherited formatter and the series note only when
                    // graphnotetooltip is TRUE.
                    area.addToolTip((Shape) columnArea.clone(), myTooltipFormatter.createTooltipText(column.getXYPair(),
                            column.getUseLeftAxis(), note));
                }
            }
        }
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setAxisMaxValue(List<XYSeries> series) {

        // Totals are built per pair position up to the longest series' pair count; each series
        // adds only the positions it has.
        int seriesSize = 0;
        // Each series' number type is judged from its last pair only.
        boolean floatingValues = false; //Flag to indicate if any series holds floating point values
        for (XYSeries e : series) {
            seriesSize = Math.max(seriesSize, e.getXYPairsCount());
            if (e.getXYPairsCount() > 0 && e.getLastPair().isYFloatingPointNumber()) {
                floatingValues = true;
            }
        }
        // Running stacked totals per position, sized by the longest series. Integers are parsed as
        // Double whenever any series is floating point, so each array holds a single boxed type,
        // as Arrays.sort needs to compare elements.
        Object[] cascadedPositiveValues = new Object[seriesSize];
        Object[] cascadedNegativeValues = new Object[seriesSize];

        boolean containsPositiveValues = false; //Flag to indicate if the chart contains positive values
        boolean containsNegativeValues = false; //Flag to indicate if the chart contains negative values
        
        for (XYSeries e : series) {
            
            for (int i = 0; i < e.getXYPairsCount(); i++) {
                
                // The number type is taken from each series' last pair and applied to all of its
                // values; integer values are totalled as floating point when any series holds
                // floating point values, and a value that is neither is skipped.
                if (e.getLastPair().isYFloatingPointNumber() || (floatingValues && e.getLastPair().isYIntegerNumber())) {
                    Double yValue = Double.parseDouble(e.getYValues().get(i).toString());
                    // Undefined values add nothing to the totals on the floating-point path.
                    if (SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue())) {
                        yValue = 0.0;
                    }
                    if (yValue >= 0) {
                        if (cascadedPositiveValues[i] != null) {
                            cascadedPositiveValues[i] = yValue + (Double)cascadedPositiveValues[i];
                        } else {
                            cascadedPositiveValues[i] = yValue;
                        }
                        // Giving the other sign a zero at every position reached lets a one-signed
                        // chart still read 0 as its opposite bound.
                        if (cascadedNegativeValues[i] == null) {
                            cascadedNegativeValues[i] = 0.0;
                        }
                        containsPositiveValues = true;
                            
                    } else {
                        if (cascadedNegativeValues[i] != null) {
                            cascadedNegativeValues[i] = yValue + (Double) cascadedNegativeValues[i];
                        } else {
                            cascadedNegativeValues[i] = yValue;
                        }
                        if (cascadedPositiveValues[i] == null) {
                            cascadedPositiveValues[i] = 0.0;
                        }
                        containsNegativeValues = true;
                            
                    }
                } else if (e.getLastPair().isYIntegerNumber()) {
                    Long yValue = Long.parseLong(e.getYValues().get(i).toString());                    
                    if (yValue >= 0) {
                        
                        if (cascadedPositiveValues[i] != null) {
                            cascadedPositiveValues[i] = yValue + (Long)cascadedPositiveValues[i];
                        } else {
                            cascadedPositiveValues[i] = yValue;
                        }
                        if (cascadedNegativeValues[i] == null) {
                            cascadedNegativeValues[i] = 0L;
                        }
                        containsPositiveValues = true;
                            
                    } else {
                        
                        if (cascadedNegativeValues[i] != null) {
                            cascadedNegativeValues[i] = yValue + (Long) cascadedNegativeValues[i];
                        } else {
                            cascadedNegativeValues[i] = yValue;
                        }
                        if (cascadedPositiveValues[i] == null) {
                            cascadedPositiveValues[i] = 0L;
                        }
                        containsNegativeValues = true;
                            
                    }
                }
            }
        }
        BigDecimal maxValue = null, minValue = null;

        // With both signs the axis is made symmetric around zero. For example, positive totals 5
        // and 12 with negative totals -3 and -20 give max 20 and min -20.
        boolean positiveAndNegativeValues = containsPositiveValues && containsNegativeValues;
        
        if (positiveAndNegativeValues) {
            Arrays.sort(cascadedPositiveValues);
            Arrays.sort(cascadedNegativeValues);
            
            BigDecimal absNegativeMinValue = new BigDecimal(cascadedNegativeValues[0].toString()).abs();
            BigDecimal maxBDValue = new BigDecimal(cascadedPositiveValues[cascadedPositiveValues.length - 1].toString());
            
            maxValue = maxBDValue.max(absNegativeMinValue);
            minValue = maxValue.negate();
            
            myContainsPosNegValues = true;
        } else if (containsPositiveValues) {
            Arrays.sort(cascadedPositiveValues);
            
            maxValue = new BigDecimal(cascadedPositiveValues[cascadedPositiveValues.length - 1].toString());
            minValue = new BigDecimal(cascadedNegativeValues[0].toString());
        } else {
            Arrays.sort(cascadedNegativeValues);
            
            minValue = new BigDecimal(cascadedNegativeValues[0].toString());
            maxValue = new BigDecimal(cascadedPositiveValues[0].toString());
        }

        // Listener updates on axis 0 are blocked while its bounds and line count are set together,
        // then released at the end.
        Axis axis = myChart.getAxis(0);
        ((AxisModel) axis).blockListenerUpdates(true);

        // A zero bound stays exactly zero. Any other bound is rounded by AxisFactory, and the
        // minimum is built by rounding its magnitude and negating the result.
        if (maxValue.compareTo(new BigDecimal(0)) == 0) {
            axis.setMaxValue(new BigDecimal(0));
        } else {
            axis.setMaxValue(AxisFactory.calculateAxisMaxValue(axis, !positiveAndNegativeValues, maxValue));
        }

        if (minValue.compareTo(new BigDecimal(0)) == 0) {
            axis.setMinValue(new BigDecimal(0));
        } else {
            axis.setMinValue(- AxisFactory.calculateAxisMaxValue(axis, !positiveAndNegativeValues, minValue.abs()).doubleValue());
        }

        // In a chart with both signs, an even value-line count is raised by one so the count is
        // always odd.
        if (myContainsPosNegValues && axis.getValueLineCount() % 2 == 0) {
            axis.setValueLineCount(axis.getValueLineCount() + 1);
        }
        ((AxisModel) axis).blockListenerUpdates(false);
    }
}
