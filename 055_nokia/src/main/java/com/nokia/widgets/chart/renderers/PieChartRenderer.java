package com.nokia.widgets.chart.renderers;

import com.nokia.laf.NetTheme;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.chart.impl.PieSlice;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * A PieChartRenderer is a graph renderer used to layout Pie graph.
 * <p>
 * The graph renderer is a responsible for:
 * </p>
 * <ul>
 * <li> Positioning different graph elements</li>
 * <li> Size and area requested directly by the <code>Chart</code></li>
 * <li> Rendering graphics based on graph metadata set </li>
 * </ul>
 */
public class PieChartRenderer extends AbstractBaseGraphRenderer implements MouseMotionListener {

    /**
     * Label bounds offset
     */
    private static final int LABEL_BOUNDS_OFFSET = 1;
    /**
     * Maximum allowable label stack
     */
    private static final int MAX_ALLOWABLE_LABEL_STACK = 3;

    /**
     * PieChartRenderer.Quadrant - Enumeration of different areas in a Cartesian plane
     */
    private static enum Quadrant {
        I,
        II,
        III,
        IV,
        X_AXIS,
        Y_AXIS
    }

    /**
     * LargePie Outer Circle radius
     */
    private static final int LARGE_OUTER_CIRCLE_RADIUS = 165;
    /**
     * LargePie Inner Circle radius
     */
    private static final int LARGE_INNER_CIRCLE_RADIUS = 100;
    /**
     * SmallPie Outer Circle radius
     */
    private static final int SMALL_OUTER_CIRCLE_RADIUS = 55;
    /**
    * SmallPie Inner Circle radius
    */
    private static final int SMALL_INNER_CIRCLE_RADIUS = 30;

    /**
     * Offset used for aligning labels
     */
    private static final int LABEL_OFFSET = 10;
    /**
     * Space between a label and its percentage
     */
    private static final int SPACE_OFFSET = 5;
    /**
     * Margin around the graph
     */
    private static final int MARGIN_OFFSET = 10;


    /**
     * Stroke width of the outer circle
     */
    private BasicStroke myOuterSliceStroke;
    /**
     * Stroke width of the inner circle
     */
    private BasicStroke myInnerSliceStroke;
    /**
     * Stroke width of the rollover area
     */
    private final BasicStroke myRollOverStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    /**
     * Stroke width of the hovered outer circle
     */
    private BasicStroke myOuterSliceHoveredStroke;
    /**
     * Stroke width of the hovered inner circle
     */
    private BasicStroke myInnerSliceHoveredStroke;
    /**
     * List of all the slices in the pie chart
     */
    private List<PieSlice> mySlices = new ArrayList<PieSlice>();

    /**
     * Radius of the outer circle
     */
    private int myOuterCircleRadius;
    /**
     * Radius of the inner circle
     */
    private int myInnerCircleRadius;

    /**
     * Horizontal margin around the graph
     */
    private int myXMargin;
    /**
     * Vertical margin around the graph
     */
    private int myYMargin;

    /**
     * Line width of the pie chart
     */
    private double myThickness;
    /**
     * List of all the series in the graph
     */
    private List<XYSeries> myXySeries;

    /**
     * List of all the label bounds
     */
    private List<Rectangle> myLabelBounds = new ArrayList<Rectangle>();

    /**
     * Plain font metrics
     */
    private FontMetrics myFontMetricsPlain;
    /**
     * Bold font metrics
     */
    private FontMetrics myFontMetricsBold;

    /**
     * Sum of all slice values
     */
    private double myPieSize;

    @Override
    public void paintGraphs(final List<XYSeries> theXYSeries, final Graphics2D theGraphics, final GraphArea theGraphArea) {
        int currentAngle = -90; //Start angle of the next slice, the pie starts at the top
        int arc = 0; //Arc angle of each pie slice
        int startAngle = 0; //Start angle of each pie slice

        PieSlice rolledOverSlice = null;
        boolean isHovered = false;

        // Slices are rebuilt only when the series list differs from the one last used. An equal
        // list keeps the existing PieSlice objects and their hover state.
        if (!theXYSeries.equals(myXySeries)) {
            makeSlices(theXYSeries);
        }
        // Label bounds are collected per paint for collision checks, so they are cleared before
        // any label is drawn.
        myLabelBounds.clear();
        Font currFont = null;
        if (myChart.getProperty("PieSize").equals("SmallPie")) {
            currFont = NetTheme.getSmallChartTextFont().deriveFont(10.25F);
        } else {
            currFont = NetTheme.getSmallControlTextFont();
        }
        theGraphics.setFont(currFont);
        // The margins are measured with the bold variant of the current font, because the widest
        // part of each label is the bold series name.
        computeMargin(theXYSeries, theGraphics.getFontMetrics(theGraphics.getFont().deriveFont(Font.BOLD)));
        //Calculating outer and inner circle radius
        Object pieChartSize = myChart.getProperty("PieSize");
        myOuterCircleRadius = pieChartSize.equals("LargePie") ? LARGE_OUTER_CIRCLE_RADIUS : SMALL_OUTER_CIRCLE_RADIUS;
        myInnerCircleRadius = pieChartSize.equals("LargePie") ? LARGE_INNER_CIRCLE_RADIUS : SMALL_INNER_CIRCLE_RADIUS;

        //Calculating thickness of the pie
        myThickness = myOuterCircleRadius - myInnerCircleRadius;
        // With a thickness of 65 (165 - 100), the outer stroke is 65 wide and the inner one 32.5.
        // Hovered strokes are 2 wider so the slice looks raised.
        myOuterSliceStroke = new BasicStroke((float)myThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        myInnerSliceStroke = new BasicStroke((float)(myThickness / 2.0), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        myOuterSliceHoveredStroke = new BasicStroke((float)myThickness + 2.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        myInnerSliceHoveredStroke = new BasicStroke((float)(myThickness / 2.0) + 2.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

        theGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        theGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        theGraphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

        //Draw pie chart 
        for (PieSlice slice : mySlices) {
            isHovered = false;
            startAngle = currentAngle;
            // Angles are whole degrees. A slice under 0.5/360 of the total rounds to 0 and is
            // drawn empty. If myPieSize is 0, the division gives NaN or infinity.
            arc = (int)Math.round(slice.getValue() * 360 / myPieSize); //Calculating arc angle of each slice
            // Hover is detected by colour, not by a flag. Only the last slice matching the hover
            // colour is kept for the rollover outline.
            if (slice.getRollOverColor().equals(NetTheme.getHoverColor())) { //Finding if a slices is hovered
                rolledOverSlice = slice;
                isHovered = true;
            }
            // Whatever the rounding of earlier slices, the last slice's arc runs up to 270, so the
            // pie always closes at the top (-90 + 360). For example, three equal slices round to
            // 120 each, and the last is set to 270 - 150 = 120. Any rounding drift lands on it.
            if (slice.equals(mySlices.get(mySlices.size() - 1))) { //Calculating arc for the last slice
                arc = 270 - startAngle;
            }

            slice.setStartAngle(startAngle);
            // The stored "arc angle" is the end angle (start + arc), not the length. drawLabel and
            // drawPieLabels average start and end to get the mid angle. drawRollOver subtracts the
            // start again to recover the length.
            slice.setArcAngle(arc + startAngle);

            drawArc(theGraphics, startAngle, arc, slice, isHovered);
            drawPieSliceBounds(startAngle, arc, slice);
            currentAngle += arc;
        }

        // The property is cast straight to Boolean, so it must be set. If it is absent, this
        // unboxing throws.
        if ((Boolean)myChart.getProperty("showpielabel")) { //Show labels if showpielabel is set to true
            drawPieLabels(theGraphics, mySlices);
        }

        // The rollover is drawn last so its outline sits above every slice and label.
        if (rolledOverSlice != null) { //Draw rollover area
            drawRollOver(theGraphics, rolledOverSlice);
        }
    }

    /**
     * Draw the labels for pie slices
     * @param theGraphics Graphics2D to draw onto
     * @param theSlices List of pie slices to draw
     */
    private void drawPieLabels(final Graphics2D theGraphics, final List<PieSlice> theSlices) {
        List<List<PieSlice>> sortedList = new ArrayList<List<PieSlice>>();
        for (int i = 0; i < 4; i++) {
            sortedList.add(new ArrayList<PieSlice>());
        }

        //Sort slices by the quadrant of their middle angle for label drawing
        for (PieSlice slice : theSlices) {
            // Mid angle of the slice, since the stored arc angle is the end angle. For example,
            // start -90 and end 30 give -30.
            int angle = (slice.getStartAngle() + slice.getArcAngle()) / 2;
            PieChartRenderer.Quadrant quadrant = getQuadrant(angle);

            switch (quadrant) {
                case I:
                    sortedList.get(0).add(slice);
                    break;
                case II:
                    // Quadrants II and IV are filled in reverse order. Within each quadrant,
                    // labels are then placed starting from the slice nearest the horizontal axis,
                    // which changes which label gets pushed aside on collision.
                    sortedList.get(1).add(0, slice);
                    break;
                case III:
                    sortedList.get(2).add(slice);
                    break;
                case IV:
                    sortedList.get(3).add(0, slice);
                    break;
                // Angles that fall in no quadrant are labelled right away, before all sorted
                // labels, so they claim their spot first.
                default:
                    drawLabel(theGraphics, slice);
            }
        }
        for (List<PieSlice> list : sortedList) { //Draw the labels
            for (PieSlice slice : list) {
                drawLabel(theGraphics, slice);
            }
        }
    }

    /**
     * Calculate the margins and its metrics
     * @param theXYSeries List of series used to draw margins.
     * @param theMetrics FontMetrics to determine width, height
     */
    private void computeMargin(List<XYSeries> theXYSeries, FontMetrics theMetrics) {
        int maxStringWidth = 0;
        for (XYSeries series : theXYSeries) { //Find max string width
            maxStringWidth = Math.max(theMetrics.stringWidth(series.getName()), maxStringWidth);
        }
        // "99.99%" reserves room for the widest percentage text expected next to a name.
        int maxPercentageLabelWidth = theMetrics.stringWidth("99.99%");

        myXMargin = maxStringWidth + maxPercentageLabelWidth + LABEL_OFFSET + MARGIN_OFFSET; // Margin around the chart
        // Vertical room allows up to MAX_ALLOWABLE_LABEL_STACK labels stacked above or below the
        // pie.
        myYMargin = theMetrics.getAscent() * MAX_ALLOWABLE_LABEL_STACK + LABEL_OFFSET + MARGIN_OFFSET;
    }

    /**
     * Make slices for each pie from the XYSeries data
     * @param theXYSeries List of series
     */
    private void makeSlices(List<XYSeries> theXYSeries) {
        mySlices.clear();
        myPieSize = 0.0;
        for (XYSeries series : theXYSeries) {
            XYPair pair = series.getFirstPair();
            mySlices.add(new PieSlice(pair.getYAsDouble(),
                                      series.getName(),
                                      series.getColor(),
                                      series.getGradientColor()));
            // Only the first pair of each series counts. Its Y value is both the slice value and
            // its share of the total.
            myPieSize += pair.getYAsDouble();
        }

        for (PieSlice slice : mySlices) { //Set the percentage of every slice
            // The percentage is stored as a fraction (0..1) of the total, not multiplied by 100.
            slice.setPercentage(slice.getValue() / myPieSize);
        }

        myXySeries = theXYSeries;
    }

    /**
     * Draw an arc for every pie
     * @param theGraphics Graphics2D to draw onto
     * @param startAngle start angle for an arc
     * @param theArcAngle arc angle
     * @param slice the pie slice to draw the arc for
     * @param hovered true if the pie slice is hovered
     */
    private void drawArc(final Graphics2D theGraphics, final int startAngle, final int theArcAngle,  final PieSlice slice, boolean hovered) {
        double offset = hovered ? 1 : 0;
        // The Arc2D centre line sits half a stroke inside the outer radius, so the thick stroke
        // fills from the outer edge inward. Angles are negated because Arc2D counts
        // counter-clockwise, while the slice angles here grow clockwise in screen coordinates.
        Arc2D outerSliceRegion = new Arc2D.Double(myXMargin + myThickness / 2.0 - offset / 4.0,
                                                  myYMargin + myThickness / 2.0  - offset / 4.0,
                                                  (myOuterCircleRadius * 2) - myThickness + offset / 2.0,
                                                  (myOuterCircleRadius * 2) - myThickness + offset / 2.0, -startAngle, -theArcAngle, Arc2D.OPEN); //Draw a part of the circle

        // The inner arc is offset by 0.75 of the thickness, so its half-width stroke covers the
        // inner half of the band with the gradient colour.
        Arc2D innerSliceRegion = new Arc2D.Double(myXMargin + (myThickness * 0.75) + offset / 4.0,
                                                  myYMargin + (myThickness * 0.75) + offset / 4.0,
                                                  (myInnerCircleRadius * 2) + myThickness / 2.0 - offset / 2.0,
                                                  (myInnerCircleRadius * 2) + myThickness / 2.0 - offset / 2.0, -startAngle, -theArcAngle, Arc2D.OPEN);//Draw a part of the circle
        theGraphics.setColor(slice.getPrimaryColor());
        theGraphics.setStroke(hovered ? myOuterSliceHoveredStroke : myOuterSliceStroke);
        theGraphics.draw(outerSliceRegion); //Draw outer circle slice

        theGraphics.setColor(slice.getGradientColor());
        theGraphics.setStroke(hovered ? myInnerSliceHoveredStroke : myInnerSliceStroke);
        theGraphics.draw(innerSliceRegion); //Draw inner circle slice
    }

    /**
     * Compute the polygon bounds for the pie slice
     * @param startAngle start angle of the arc
     * @param arc angular length of the arc
     * @param slice the pie slice that receives the bounds
     */
    private void drawPieSliceBounds(final int startAngle, final int arc,  final PieSlice slice) {
        Polygon polygonSliceRegion = new Polygon();

        // The loop goes one degree past the end so neighbouring hit polygons overlap rather than
        // leave gaps from the int truncation.
        for (int i = startAngle; i <= arc + startAngle + 1; i++) {
            // Converts degrees to a fraction of a turn; 2*pi*j is then the angle in radians.
            double j = (double)i / 360.0;

            //Add outer circle arc points to the polygon
            polygonSliceRegion.addPoint((int)(myOuterCircleRadius + myXMargin + myOuterCircleRadius * Math.cos(2.0D * j * 3.141592653589793D)),
                                        (int)(myOuterCircleRadius + myYMargin + myOuterCircleRadius * Math.sin(2.0D * j * 3.141592653589793D)));
        }
        // Inner points are added in reverse so the polygon outline runs around the band without
        // crossing itself.
        for (int i = (arc + startAngle) + 1; i >= startAngle; i--) {
            double j = (double)i / 360.0;
            //Add inner circle arc points to the polygon
            polygonSliceRegion.addPoint((int)(myInnerCircleRadius + myThickness + myXMargin + myInnerCircleRadius * Math.cos(2.0D * j * 3.141592653589793D)),
                                        (int)(myInnerCircleRadius + myThickness + myYMargin + myInnerCircleRadius * Math.sin(2.0D * j * 3.141592653589793D)));
        }

        slice.setPolygonSlice(polygonSliceRegion);
    }

    /**
     * Draw the rollover area
     * @param theGraphics Graphics2D to draw
     * @param slice PieSlice to draw rollover for
     */
    private void drawRollOver(final Graphics2D theGraphics, final PieSlice slice) {
        int startAngle = slice.getStartAngle();
        int arcAngle = slice.getArcAngle() - slice.getStartAngle();
        theGraphics.setStroke(myRollOverStroke);
        theGraphics.setColor(slice.getRollOverColor());

        // The outline is drawn one pixel outside the outer edge and inside the inner edge,
        // enclosing the thicker hovered slice.
        Arc2D outerSliceRollOver = new Arc2D.Double(myXMargin - LABEL_BOUNDS_OFFSET, myYMargin - LABEL_BOUNDS_OFFSET,
                                                    (myOuterCircleRadius * 2) + LABEL_BOUNDS_OFFSET + 1,
                                                    (myOuterCircleRadius * 2) + LABEL_BOUNDS_OFFSET + 1, -startAngle, -arcAngle, Arc2D.OPEN);

        theGraphics.draw(outerSliceRollOver);

        Arc2D innerSliceRollOver = new Arc2D.Double((myXMargin + myThickness) + LABEL_BOUNDS_OFFSET, (myYMargin + myThickness) + LABEL_BOUNDS_OFFSET,
                                                    (myInnerCircleRadius * 2) - LABEL_BOUNDS_OFFSET - 1,
                                                    (myInnerCircleRadius * 2) - LABEL_BOUNDS_OFFSET - 1, -startAngle, -arcAngle, Arc2D.OPEN);
        theGraphics.draw(innerSliceRollOver);

        // These lines join the arc ends to close the outline on both radial sides.
        theGraphics.drawLine((int)outerSliceRollOver.getStartPoint().getX(), (int)outerSliceRollOver.getStartPoint().getY(),
                             (int)innerSliceRollOver.getStartPoint().getX(), (int)innerSliceRollOver.getStartPoint().getY()); //Draw line for the left side of the roll over area

        theGraphics.drawLine((int)outerSliceRollOver.getEndPoint().getX(), (int)outerSliceRollOver.getEndPoint().getY(),
                             (int)innerSliceRollOver.getEndPoint().getX(), (int)innerSliceRollOver.getEndPoint().getY()); //Draw line for the right side of the roll over area
    }
    /**
     * Draw label for the pieslice
     * @param theGraphics Graphics2D to draw onto
     * @param slice PieSlice to draw label for
     */
    private void drawLabel(Graphics2D theGraphics, PieSlice slice) {
        theGraphics.setColor(ChartConstants.DEFAULT_CHART_AXIS_LABEL_COLOR);
        int angle = (slice.getStartAngle() + slice.getArcAngle()) / 2;
        int additionalOffset = 0;
        int angleOffset = 0;

        // The metrics are cached in fields because computeLabelCoordinate reads them. They must be
        // set before it is first called.
        myFontMetricsPlain = theGraphics.getFontMetrics(theGraphics.getFont());
        myFontMetricsBold = theGraphics.getFontMetrics(theGraphics.getFont().deriveFont(Font.BOLD));

        Point labelPoint = computeLabelCoordinate(slice, angle, additionalOffset);
        final int stringWidth = myFontMetricsBold.stringWidth(slice.getLabel()) + SPACE_OFFSET + myFontMetricsPlain.stringWidth(slice.getPercentString());

        Rectangle currentBounds = new Rectangle(labelPoint.x - LABEL_BOUNDS_OFFSET, labelPoint.y - myFontMetricsBold.getAscent() - LABEL_BOUNDS_OFFSET,
                                                stringWidth + LABEL_BOUNDS_OFFSET * 2, myFontMetricsBold.getAscent() + LABEL_BOUNDS_OFFSET * 2);

        //if labels collide
        for (Rectangle stringBounds : myLabelBounds) {
            // First the label is slid along the slice, one degree at a time, while the angle stays
            // short of the slice end. It is then pushed outward until it no longer overlaps. Only
            // rectangles already checked are honoured, so a move can create a new overlap with an
            // earlier label.
            while (stringBounds.intersects(currentBounds) &&  angleOffset + angle < slice.getArcAngle() - LABEL_BOUNDS_OFFSET) {
                ++angleOffset;
                labelPoint = computeLabelCoordinate(slice, angleOffset + angle, additionalOffset);
                currentBounds.x = labelPoint.x - LABEL_BOUNDS_OFFSET;
                currentBounds.y = labelPoint.y - myFontMetricsBold.getAscent() - LABEL_BOUNDS_OFFSET;
            }
            while (stringBounds.intersects(currentBounds)) {
                ++additionalOffset;
                labelPoint = computeLabelCoordinate(slice, angle, additionalOffset);
                currentBounds.x = labelPoint.x - LABEL_BOUNDS_OFFSET;
                currentBounds.y = labelPoint.y - myFontMetricsBold.getAscent() - LABEL_BOUNDS_OFFSET;
            }
        }
        // The font is switched to bold and then back to plain. This leaves the Graphics font plain
        // after the first label.
        theGraphics.setFont(theGraphics.getFont().deriveFont(Font.BOLD));
        theGraphics.drawString(slice.getLabel(), labelPoint.x, labelPoint.y);
        theGraphics.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR);

        theGraphics.setFont(theGraphics.getFont().deriveFont(Font.PLAIN));
        theGraphics.drawString(slice.getPercentString(), labelPoint.x  + myFontMetricsBold.stringWidth(slice.getLabel()) + SPACE_OFFSET, labelPoint.y);
        myLabelBounds.add(currentBounds);
    }

    /**
     * Calculate point to start drawing the label
     * @param slice Pieslice to draw label for
     * @param angle Angle at which the label will be written
     * @param additionalOffset Extra distance of the label from the pie
     * @return the point at which the label text starts
     */
    private Point computeLabelCoordinate(PieSlice slice, int angle, int additionalOffset) {
        int xOffset = LABEL_OFFSET;
        int yOffset = LABEL_OFFSET;
        double position = (double)angle / 360.0;
        int textWidthOffset = 0;
        int textHeightOffset = 0;

        Quadrant quadrant = getQuadrant(angle);
        // Near the horizontal axis, the vertical gap shrinks in proportion to the angle. Near the
        // vertical axis, the horizontal gap shrinks instead. The offsets are taken with abs later,
        // because angles beyond 360 would make them negative.
        if (angle > 350 || angle <= 15 || ( angle > 165 && angle <= 195)) {
            yOffset = (int)(yOffset - (yOffset * position));
        } else if ((angle > 75 && angle <= 105) || (angle > 255 && angle <= 285)) {
            xOffset = (int)(xOffset - (xOffset * position));
        }

        if (myChart.getProperty("PieSize").equals("SmallPie")) { //Set margins for small pie chart
            xOffset /= 2;
            yOffset /= 2;
        }

        // Labels on the left side are shifted left by their full width so the text ends at the pie
        // rather than overlapping it.
        if (quadrant == Quadrant.II || quadrant == Quadrant.III || angle == 180) {
            textWidthOffset = myFontMetricsBold.stringWidth(slice.getLabel()) + SPACE_OFFSET + myFontMetricsPlain.stringWidth(slice.getPercentString());
        }

        // Labels below the pie are shifted down by one ascent so the text hangs below the anchor
        // point.
        if (angle > 45 && angle <= 135) {
            textHeightOffset = myFontMetricsBold.getAscent();
        }

        int x = (int)(myOuterCircleRadius + myXMargin + ((myOuterCircleRadius + Math.abs(xOffset) + additionalOffset) * Math.cos(2 * position * Math.PI))) - textWidthOffset;
        int y = (int)(myOuterCircleRadius + myYMargin + ((myOuterCircleRadius + Math.abs(yOffset) + additionalOffset) * Math.sin(2 * position * Math.PI))) + textHeightOffset;
        return new Point(x, y);
    }


    /**
     * Return quadrant for an angle
     * @param angle angle in degrees
     * @return Quadrant
     */
    private Quadrant getQuadrant(int angle) {
        Quadrant quadrant = null;
        // The branches are checked in order. Any angle between -90 and 360 not caught above falls
        // into IV, including 0, 90, 180 and 270. Beyond that, X_AXIS is reachable for no value and
        // Y_AXIS only for -90. Other values return null, and a null in drawPieLabels' switch
        // throws.
        if (angle > 0 && angle < 90) {
            quadrant = Quadrant.I;
        } else if (angle > 90 && angle < 180) {
            quadrant = Quadrant.II;
        } else if (angle > 180 && angle < 270) {
            quadrant = Quadrant.III;
        } else if (angle > -90 && angle < 360) {
            quadrant = Quadrant.IV;
        } else if (angle == 0 || angle == 180) {
            quadrant = Quadrant.X_AXIS;
        } else if (angle == -90 || angle == 90 || angle == 270) {
            quadrant = Quadrant.Y_AXIS;
        }
        return quadrant;
    }


    @Override
    public Image getLegendBoxImage(XYSeries theXYSeries, Dimension theSize) {
        BufferedImage img = new BufferedImage(theSize.width, theSize.height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2 = img.createGraphics();

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        g2.setBackground(new Color(0, 0, 0, 0));

        g2.setColor(theXYSeries.getColor());
        // The legend dot is half the smaller side, centred inside a transparent image.
        int minValue = theSize.width < theSize.height ? theSize.width : theSize.height;
        g2.fillOval(minValue / 4, minValue / 4, minValue / 2, minValue / 2);

        return img;
    }

    @Override
    public void init(Chart chart) {
        this.myChart = chart;
    }

    @Override
    public void paintThresholds(List<XYSeries> theXYSeries, Graphics2D theGraphics, GraphArea theGraphArea) {
        //empty implementation Pie charts don't have thresholds
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseDragged(MouseEvent theEvent) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseMoved(MouseEvent theEvent) {

        // Every slice is cleared first, so at most one slice ends up hovered. The first slice
        // whose polygon contains the point wins.
        for (PieSlice slice : mySlices) {
            slice.doMouseExit();
        }

        for (PieSlice slice : mySlices) {
            if (slice.isInside(theEvent.getPoint())) {
                slice.doMouseEntered();
                break;
            }
        }
    }
}
