package com.nokia.widgets.chart.renderers;

import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.chart.impl.ChartColumn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the column graph renderer which is responsible for
 * handling rendering functions for the column type of graph series.
 */
public class ColumnGraphRenderer extends AbstractColumnGraphRenderer {

    protected List<XYSeries> myXYSeriesList = new ArrayList<XYSeries>();
    
    /**
     * Groups all of the column elements with X value as the key. Each key is mapped into list of
     * column objects which are created with their X and Y values. There will be multiple columns
     * for each individual grouped key if the data holds more than one column series.
     */
    protected Map<Object, List<ChartColumn>> myColumnGroups = new HashMap<Object, List<ChartColumn>>();
    
    protected Map<Object, Double> myPosLimits = new HashMap<Object, Double>(); /* Key is group value*/
    protected Map<Object, Double> myNegLimits = new HashMap<Object, Double>();
    
    public ColumnGraphRenderer() {
    }
    
    public void init(Chart aChart) {
        super.init(aChart);
        
        myDrawPriority = 4;
    }

    protected void createColumnData(List<XYSeries> aXYSeriesList, Graphics2D aGraphics,
            GraphArea aGraphArea, double aYOrigin) {
        // All per-paint state is rebuilt on each call, so columns from an earlier paint never
        // linger in the groups or limits.
        myColumnGroups.clear();
        myPosLimits.clear();
        myNegLimits.clear();
        myXYSeriesToValuePoints.clear();

        /* Create a column group for every X value found in any series */
        for (XYSeries currXYSeries : aXYSeriesList) {
            for (Object currXValue : currXYSeries.getXValues()) {
                if (null == myColumnGroups.get(currXValue)) {
                    myColumnGroups.put(currXValue, new ArrayList<ChartColumn>());
                    myPosLimits.put(currXValue, aYOrigin);
                    myNegLimits.put(currXValue, aYOrigin);
                }
            }
        }

        /* Create a column for each XY-pair of every series */
        int listSize = aXYSeriesList.size();
        for (int i = 0; i < listSize; ++i) {
            XYSeries currXYSeries = aXYSeriesList.get(i);
            List<Point> list = new ArrayList<Point>();
            // Every series gets the same width because it is computed from all X keys of every
            // series together.
            double width = getPreferredColumnWidth(myColumnGroups.keySet().toArray(), aGraphArea);
            List<XYPair> xyPairs = currXYSeries.getXYPairs();
            int pairsSize = xyPairs.size();
            for (int n = 0; n < pairsSize; ++n) {
                XYPair currXYPair = xyPairs.get(n);
                ChartColumn column = new ChartColumn(this.myChart, currXYPair, currXYSeries,
                        width, aGraphArea, aYOrigin);
                /* Check if a new limit has been reached */
                Object currXValue = currXYPair.getX();
                // Screen Y grows downward, so a value above the origin has a smaller yPos;
                // posLimit keeps the topmost column end and negLimit the bottommost, both starting
                // at the origin.
                if (column.getYPos() < myPosLimits.get(currXValue)) {
                    myPosLimits.put(currXValue, column.getYPos());
                } else if (column.getYPos() > myNegLimits.get(currXValue)) {
                    myNegLimits.put(currXValue, column.getYPos());
                }
                /* Add the column in the appropriate group */
                myColumnGroups.get(currXValue).add(column);
                // Pixel positions are truncated to int for the value point list that is later used
                // for labels.
                list.add(new Point((int) column.getXPos(), (int) column.getYPos()));
            }
            myXYSeriesToValuePoints.put(currXYSeries, list);
        }
        myXYSeriesList = aXYSeriesList;
        /* Define correct column areas */
        defineColumnAreas(aYOrigin);
    }

    /**
     * Each column in an X group is drawn as the full rounded bar from the origin to the group's
     * extreme limit, minus the parts other columns cover, so later columns in the list win where
     * they overlap.
     */
    protected void defineColumnAreas(double aOrigin) {
        Rectangle2D.Double r2d = new Rectangle2D.Double();
        RoundRectangle2D.Double rr2d = new RoundRectangle2D.Double();
        for (Object currKey : myColumnGroups.keySet()) {
            List<ChartColumn> columnGroup = myColumnGroups.get(currKey);
            int size = columnGroup.size();
            if (size > 0) {
                double posLimit = (double) myPosLimits.get(currKey);
                double negLimit = (double) myNegLimits.get(currKey);
                /* Get some default values */
                ChartColumn defCol = columnGroup.get(0);
                double xPos = defCol.getXPos();
                double w = defCol.getWidth();
                // Rounding both ends of the rectangle and then clipping one radius at the origin
                // leaves the origin end square and only the far end rounded.
                double radius = ChartColumn.getCornerRadius(w);
                double dia = radius * 2;
                /* Get clipping areas */
                r2d.setRect(xPos, aOrigin, w, radius);
                Area posClip = new Area(r2d); /* This is used for columns going to positive direction */
                r2d.setRect(xPos, aOrigin - radius, w, radius);
                Area negClip = new Area(r2d); /* This is used for columns going to negative direction */
                /* Go through each column in the group */
                for (int n = 0; n < size; ++n) {
                    ChartColumn col = columnGroup.get(n);
                    double yPos = col.getYPos();
                    // A zero-height column gets no area and is skipped by painting and tooltips.
                    if (yPos == aOrigin) { /* Check for border cases */
                        continue;
                    }
                    Area colArea = null;
                    if (yPos < aOrigin) { /* Check for positive column */
                        rr2d.setRoundRect(xPos, posLimit, w, aOrigin-posLimit+radius, dia, dia);
                        colArea = new Area(rr2d);
                        colArea.subtract(posClip);
                        // A column shorter than the group's peak loses the slice between the peak
                        // and its own top, so its visible area ends at its own value.
                        if (yPos > posLimit) {
                            r2d.setRect(xPos, posLimit, w, yPos-posLimit);
                            colArea.subtract(new Area(r2d));
                        }
                    } else if (yPos > aOrigin) { /* Check for negative column */
                        rr2d.setRoundRect(xPos, aOrigin-radius, w, negLimit-aOrigin+radius, dia, dia);
                        colArea = new Area(rr2d);
                        colArea.subtract(negClip);
                        if (yPos < negLimit) {
                            r2d.setRect(xPos, yPos, w, negLimit-yPos);
                            colArea.subtract(new Area(r2d));
                        }
                    }
                    /* Clip each previous column so that they don't overlap with this column */
                    for (int i = 0; i < n; ++i) {
                        Area prevArea = columnGroup.get(i).getArea();
                        if (null != prevArea) {
                            prevArea.subtract(colArea);
                            if (prevArea.isEmpty()) {
                                columnGroup.get(i).setArea(null);
                            }
                        }
                    }
                    col.setArea(colArea);
                }
            }
        }
    }
    
    @Override
    public void paintGraphs(List<XYSeries> aXYSeriesList, Graphics2D aGraphics,
            GraphArea aGraphArea) {
        // The origin is the pixel of value 0 on the left Y axis, so columns always grow from zero.
        double yOrigin = aGraphArea.getLeftYAxisPositionForValue(new Double(0));
        
        /* Create ChartColumns from series data */
        createColumnData(aXYSeriesList, aGraphics, aGraphArea, yOrigin);
        
        /* Draw all the previously stored highlight areas around columns if any */
        paintHighLightData(aGraphArea);

        // Antialiasing is switched on for the rounded shapes and restored afterwards so later
        // drawing keeps its old setting.
        Object oldAa = NetUtils.antiAliasingOn(aGraphics);

        for (Object currKey : myColumnGroups.keySet()) {
            List<ChartColumn> colGroup = myColumnGroups.get(currKey);
            int size = colGroup.size();
            for (int i = 0; i < size; ++i) {
                ChartColumn col = colGroup.get(i);
                if (null != col.getArea()) {
                    Paint oldPaint = aGraphics.getPaint();
                    // Identity comparison with Boolean.TRUE means only that exact object enables
                    // gradients; an equal Boolean made some other way does not.
                    if (myChart.getProperty("gradientpaint") == Boolean.TRUE) {
                        GradientUtils.drawHorizontalGradient(myChart.getView(), aGraphics, 
                                new Color[] {col.getColor(), col.getGradientColor()}, col.getArea());
                    } else {                    
                        aGraphics.setColor(col.getColor());
                        aGraphics.fill(col.getArea());
                    }
                    paintColumnBorder(aGraphics, col.getArea());
                    aGraphics.setPaint(oldPaint);
                    if (hasTooltips()) {
                        String note = null;
                        if (myChart.getProperty("graphnotetooltip") == Boolean.TRUE) {
                            note = col.getXYSeries().getNote();
                        } 
                        aGraphArea.addToolTip(col.getArea(), myTooltipFormatter.createTooltipText(col.getXYPair(),
                                col.getUseLeftAxis(), note));
                    }
                }
            }
        }
        NetUtils.setAntialiasing(aGraphics, oldAa);
        
        /* Draw static labels on top of everything else */
        paintStaticValuePointLabel(aXYSeriesList, aGraphics);
    }
    
    /**
     * Does nothing here; subclasses may override it to stroke the outline after the fill.
     */
    protected void paintColumnBorder(Graphics2D aGraphics, Area aColArea) {
        
    }
    
    /**
     * Returns an image representing a legend for aXYSeries.
     * 
     * @param aXYSeries
     *            Source series whose legend is to be returned.
     * @param size
     *            Size of the legend image.
     * 
     * @return Image that represents legend for aXYSeries.
     */
    @Override
    public Image getLegendBoxImage(XYSeries aXYSeries, Dimension size) {
        Image img = new BufferedImage (size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        g.setColor(aXYSeries.getColor());

        int rectWidth = size.width;
        int rectHeight = size.height / 2;

        // The bar is half the image height and centred vertically; with height 20 it is 10 high
        // starting at y 5.
        int posY = (size.height / 2) - (rectHeight / 2);
        g.fillRect(0, posY, rectWidth, rectHeight);
        g.dispose();

        return img;
    }
}
