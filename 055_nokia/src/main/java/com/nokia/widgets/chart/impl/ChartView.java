/*
 * Draws an XY chart on a Swing panel. The constructor registers up to three axes under types 2, 0
 * and 1 and listens to them, and setDataSet stores the series source and the renderer. Each paint
 * lays out the title, legend and axis labels inside the margins, then computes the graph
 * rectangle. That rectangle is shared state read by the inner graph area, which the renderer uses
 * to turn values into pixels and to register tool tip shapes. Most axis, data and property changes
 * lead to a repaint unless automatic repainting is off, and the same painting code renders into
 * images for export.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisListener;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.GraphRenderer;
import com.nokia.widgets.chart.data.DataSetListener;
import com.nokia.widgets.chart.data.XYDataSet;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * The chart that {@link com.nokia.widgets.chart.ChartFactory} builds: a panel that draws the
 * title, the axes (type 0 left, 1 right, 2 horizontal) with their value lines and labels, the
 * series of its data set through its graph renderer, the thresholds and a legend. It keeps the
 * chart properties, gives the renderers the graph area and redraws when an axis or, with dynamic
 * updates, the data set changes.
 */
public class ChartView extends JPanel implements Chart, AxisListener, DataSetListener {

    /**
     * Space kept free on each side when the chartMargin property is not an Insets value.
     */
    private static final Insets DEFAULT_MARGIN = new Insets(8, 8, 8, 8);
    /**
     * Pixel size of each series' legend box image: 16 wide and 10 high.
     */
    private static final Dimension LEGEND_ICON_SIZE = new Dimension(16, 10);
    /**
     * Pixel spacing between labels, legend entries and graph edges; it also widens the graph clip
     * above and below.
     */
    private static final int GAP = 4;

    /**
     * Chart properties by string key; values are typed by use, so paintChart reads colors, fonts,
     * Insets and Booleans through casts or instanceof checks.
     */
    private final Map<String, Object> myProperties = new HashMap<String, Object>();
    /**
     * Axes keyed by type (0 left, 1 right, 2 horizontal); a missing type means that axis is
     * neither drawn nor used for positions.
     */
    private final Map<Integer, Axis> myAxes = new HashMap<Integer, Axis>();
    /**
     * Pairs of {Shape, String}, rebuilt on each paint by the renderer through the graph area and
     * searched by getToolTipText.
     */
    private final List<Object[]> myToolTips = new ArrayList<Object[]>();
    /**
     * Graph rectangle computed by the last paint and read by the graph area; before the first
     * paint it is empty at 0,0.
     */
    private final Rectangle myGraphBounds = new Rectangle();
    private final ViewGraphArea myGraphArea = new ViewGraphArea();
    private Object myTitle;
    private XYDataSet myDataSet;
    private GraphRenderer myRenderer;
    private boolean myAdjustAxes;
    /**
     * When false, data, axis and property changes do not repaint; setAutomaticRepaintEnabled(true)
     * catches up with one repaint.
     */
    private boolean myAutomaticRepaint = true;

    public ChartView(Object title, AxisModel horizontalAxis, AxisModel leftAxis, AxisModel rightAxis) {
        myTitle = title;
        putAxis(2, horizontalAxis);
        putAxis(0, leftAxis);
        putAxis(1, rightAxis);
        // Defaults: tool tips on, grid visibility 0 (grid lines in both directions) and a white
        // chart background.
        myProperties.put("graphtooltip", Boolean.TRUE);
        myProperties.put("gridvisibility", Integer.valueOf(0));
        myProperties.put("chartbackgroundcolor", Color.WHITE);
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(400, 300));
        // A non-null tool tip text registers the panel with Swing's tool tip manager, so
        // getToolTipText(MouseEvent) is asked for the text at each pointer position.
        setToolTipText("");
    }

    /**
     * Null axes are skipped, so getAxis returns null for that type; AxisModel axes get this chart
     * as a listener, so their changes call axisUpdated.
     */
    private void putAxis(int type, Axis axis) {
        if (axis != null) {
            myAxes.put(type, axis);
            if (axis instanceof AxisModel) {
                ((AxisModel) axis).addAxisModelListener(this);
            }
        }
    }

    /**
     * Shows the series of the data set, each through the renderer. With adjustAxes the renderer
     * sets the axis range it needs; with dynamicUpdates the chart redraws when the set changes.
     */
    public void setDataSet(XYDataSet dataSet, boolean adjustAxes, GraphRenderer renderer, boolean dynamicUpdates) {
        myRenderer = renderer;
        if (renderer != null) {
            // The renderer is initialized with this chart before the data is set, because
            // dataChanged may already ask it to adjust the axes.
            renderer.init(this);
        }
        setDataSet(dataSet, adjustAxes, dynamicUpdates);
    }

    /** Shows the data set through the renderer already set (no renderer: the series are not drawn). */
    public void setDataSet(XYDataSet dataSet, boolean adjustAxes, boolean dynamicUpdates) {
        // Stops listening to the previous set so its later changes no longer trigger a redraw of
        // this chart.
        if (myDataSet != null) {
            myDataSet.removeDataSetListener(this);
        }
        myDataSet = dataSet;
        myAdjustAxes = adjustAxes;
        // Listens only when dynamic updates are asked for; otherwise later changes to the set show
        // only when something else causes a repaint.
        if (dynamicUpdates && dataSet != null) {
            dataSet.addDataSetListener(this);
        }
        // Applies the axis adjustment and the repaint at once for the new set.
        dataChanged();
    }

    /**
     * An empty list when no data set is shown, so callers can iterate without a null check.
     */
    private List<XYSeries> getSeries() {
        return myDataSet == null ? Collections.<XYSeries>emptyList() : myDataSet.getAllSeries();
    }

    private void dataChanged() {
        // Axis ranges are adjusted only with a renderer, the adjust flag and at least one series;
        // an empty set leaves the axes as they were.
        if (myAdjustAxes && myRenderer != null && !getSeries().isEmpty()) {
            myRenderer.setAxisMaxValue(getSeries());
        }
        if (myAutomaticRepaint) {
            repaint();
        }
    }

    public void seriesAdded(XYDataSet dataSet, XYSeries series) {
        dataChanged();
    }

    public void seriesRemoved(XYDataSet dataSet, XYSeries series) {
        dataChanged();
    }

    public void seriesUpdated(XYDataSet dataSet, XYSeries series) {
        dataChanged();
    }

    public void axisUpdated(Axis axis) {
        if (myAutomaticRepaint) {
            repaint();
        }
    }

    public void clear() {
        // Clearing drops the data set and its listener but keeps the renderer, axes and
        // properties.
        setDataSet(null, false, false);
    }

    public JPanel getView() {
        return this;
    }

    /** The chart drawn into an image of the panel's size (its preferred size while it has none). */
    public Image getImage() {
        // A panel not yet laid out has width or height 0, so the preferred size (400 by 300 unless
        // changed) is used instead.
        Dimension size = getWidth() > 0 && getHeight() > 0 ? getSize() : getPreferredSize();
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // Uses the same drawing path as the screen, so the graph bounds and tool tip shapes are
        // rebuilt for the image size.
        paintChart(g, size.width, size.height);
        g.dispose();
        return image;
    }

    /**
     * The live map is returned, so changes made through it, such as remove, bypass the repaint in
     * setProperty.
     */
    public Map<String, ?> getProperties() {
        return myProperties;
    }

    public void setProperty(String id, Object property) {
        myProperties.put(id, property);
        if (myAutomaticRepaint) {
            repaint();
        }
    }

    public Object getProperty(String id) {
        return myProperties.get(id);
    }

    public void setAxis(Axis axis) {
        // Replaces any axis of the same type; the old one stops notifying this chart, so only the
        // current axis triggers repaints.
        Axis old = myAxes.put(axis.getType(), axis);
        if (old instanceof AxisModel) {
            ((AxisModel) old).removeAxisModelListener(this);
        }
        if (axis instanceof AxisModel) {
            ((AxisModel) axis).addAxisModelListener(this);
        }
        // Repaints now, if automatic repainting is on, to show the new axis.
        axisUpdated(axis);
    }

    public void setTitle(Object title) {
        myTitle = title;
        // Unlike the other setters, this repaints even with automatic repainting off.
        repaint();
    }

    public Axis getAxis(int type) {
        return myAxes.get(type);
    }

    public void exportToPNG(String filename) {
        try {
            // The cast holds because getImage always builds a BufferedImage; write errors surface
            // as UncheckedIOException.
            ImageIO.write((BufferedImage) getImage(), "png", new File(filename));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void setAutomaticRepaintEnabled(boolean isEnabled) {
        myAutomaticRepaint = isEnabled;
        if (isEnabled) {
            repaint();
        }
    }

    /** The data as text: one line "series;x;y" per value. */
    public String getDataAsText() {
        StringBuilder text = new StringBuilder();
        for (XYSeries series : getSeries()) {
            // Example: series A with pair (1, 2.5) gives A;1;2.5 followed by the line separator;
            // with no series the text is empty.
            for (XYPair pair : series.getXYPairs()) {
                text.append(series.getName()).append(';').append(pair.getX()).append(';')
                        .append(pair.getY()).append(System.lineSeparator());
            }
        }
        return text.toString();
    }

    public void saveDataToFile(String filePath) {
        // Try-with-resources closes the file even when writing fails; the IOException is rethrown
        // unchecked.
        try (Writer out = new FileWriter(filePath)) {
            out.write(getDataAsText());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Asks the user for a file and saves the data there. */
    public void saveDataToFile() {
        JFileChooser chooser = new JFileChooser();
        // Nothing is saved when the user cancels or closes the dialog.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            saveDataToFile(chooser.getSelectedFile().getPath());
        }
    }

    public void copyDataToClipboard() {
        StringSelection data = new StringSelection(getDataAsText());
        // The selection serves as both the clipboard contents and its owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, data);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // The first registered shape that contains the pointer wins; null means no tool tip is
        // shown there.
        for (Object[] tip : myToolTips) {
            if (((Shape) tip[0]).contains(event.getPoint())) {
                return (String) tip[1];
            }
        }
        return null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintChart((Graphics2D) g, getWidth(), getHeight());
    }

    private boolean isSet(String key) {
        // Only an explicit Boolean.TRUE counts; a missing key means off.
        return Boolean.TRUE.equals(myProperties.get(key));
    }

    private boolean isNotFalse(String key) {
        // A missing key, or any value other than Boolean.FALSE, counts as on.
        return !Boolean.FALSE.equals(myProperties.get(key));
    }

    private void paintChart(Graphics2D g, int width, int height) {
        // A null background property skips the fill and leaves what super.paintComponent or the
        // fresh image already holds.
        Color background = (Color) myProperties.get("chartbackgroundcolor");
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
        }
        Object marginValue = myProperties.get("chartMargin");
        Insets margin = marginValue instanceof Insets ? (Insets) marginValue : DEFAULT_MARGIN;
        Font valueFont = myProperties.get("axisvaluefont") instanceof Font ? (Font) myProperties.get("axisvaluefont")
                : ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT;
        FontMetrics fm = g.getFontMetrics(valueFont);
        // The four edges shrink inward as the title, legend and axis labels take space; what
        // remains becomes the graph rectangle.
        int top = margin.top;
        int bottom = height - margin.bottom;
        int left = margin.left;
        int right = width - margin.right;

        if (myTitle != null) {
            // The title sits at the top and pushes the graph down by its height plus GAP.
            top += paintTitle(g, width, top);
        }
        if (isSet("showlegend")) {
            // The legend row is reserved at the bottom, below the x axis labels.
            bottom -= paintLegend(g, left, bottom, fm);
        }
        Axis xAxis = myAxes.get(2);
        Axis leftAxis = myAxes.get(0);
        Axis rightAxis = myAxes.get(1);
        // An axis' labels show unless its show key is explicitly false or the shared hide key is
        // true; hideyaxis hides both vertical axes.
        boolean xLabels = xAxis != null && isNotFalse("showxaxis") && !isSet("hidexaxis");
        boolean leftLabels = leftAxis != null && isNotFalse("showleftyaxis") && !isSet("hideyaxis");
        boolean rightLabels = rightAxis != null && isNotFalse("showrightyaxis") && !isSet("hideyaxis");
        // Example with a font height of 12: the value labels take 12 + 4 = 16 pixels at the
        // bottom, and an axis title takes another 12.
        if (xLabels) {
            bottom -= fm.getHeight() + GAP;
            if (xAxis.getLabel() != null && xAxis.getLabel().length() > 0) {
                bottom -= fm.getHeight();
            }
        }
        if (leftLabels) {
            // The left band is as wide as the widest value label plus GAP, plus one font height
            // for the rotated axis title.
            left += labelWidth(leftAxis, fm) + GAP;
            if (leftAxis.getLabel() != null && leftAxis.getLabel().length() > 0) {
                left += fm.getHeight();
            }
        }
        if (rightLabels) {
            // The right band holds only value labels; no room is kept for a right axis title.
            right -= labelWidth(rightAxis, fm) + GAP;
        }
        // Width and height are kept at least 1, so a tiny panel still yields a usable rectangle.
        myGraphBounds.setBounds(left, top, Math.max(1, right - left), Math.max(1, bottom - top));
        // Old tool tip shapes are dropped here because the renderer registers new ones for the new
        // layout while painting.
        myToolTips.clear();

        Color graphBackground = (Color) myProperties.get("graphbackgroundcolor");
        if (graphBackground != null) {
            g.setColor(graphBackground);
            g.fill(myGraphBounds);
        }
        g.setFont(valueFont);
        // Grid lines are drawn before the series so the series paint over them.
        paintValueLines(g, fm, xAxis, leftAxis, rightAxis, xLabels, leftLabels, rightLabels);

        List<XYSeries> series = getSeries();
        if (myRenderer != null && !series.isEmpty()) {
            Shape oldClip = g.getClip();
            // The clip lets series drawing reach GAP pixels above and below the graph and onto its
            // right border column, while cutting off anything further out.
            g.clip(new Rectangle(myGraphBounds.x, myGraphBounds.y - GAP, myGraphBounds.width + 1,
                    myGraphBounds.height + 2 * GAP));
            myRenderer.paintGraphs(series, g, myGraphArea);
            myRenderer.paintThresholds(series, g, myGraphArea);
            // The old clip is restored so the border and later painting are not cut off.
            g.setClip(oldClip);
        }
        // containsKey separates an explicit null, which hides the border, from an absent key,
        // which uses the default label color.
        Color border = myProperties.containsKey("bordercolor") ? (Color) myProperties.get("bordercolor")
                : ChartConstants.DEFAULT_CHART_AXIS_LABEL_COLOR;
        if (border != null) {
            g.setColor(border);
            g.drawRect(myGraphBounds.x, myGraphBounds.y, myGraphBounds.width, myGraphBounds.height);
        }
    }

    private int paintTitle(Graphics2D g, int width, int top) {
        if (myTitle instanceof Icon) {
            Icon icon = (Icon) myTitle;
            // The icon is centered horizontally and uses its own height plus GAP.
            icon.paintIcon(this, g, (width - icon.getIconWidth()) / 2, top);
            return icon.getIconHeight() + GAP;
        }
        // A JLabel title contributes only its text; any other object is shown through
        // String.valueOf.
        String text = myTitle instanceof javax.swing.JLabel ? ((javax.swing.JLabel) myTitle).getText()
                : String.valueOf(myTitle);
        // Empty text takes no space, so the graph starts at the top margin.
        if (text == null || text.length() == 0) {
            return 0;
        }
        Font font = getFont().deriveFont(Font.BOLD);
        FontMetrics fm = g.getFontMetrics(font);
        g.setFont(font);
        g.setColor(ChartConstants.DEFAULT_CHART_AXIS_LABEL_COLOR);
        g.drawString(text, (width - fm.stringWidth(text)) / 2, top + fm.getAscent());
        return fm.getHeight() + GAP;
    }

    private int paintLegend(Graphics2D g, int left, int bottom, FontMetrics fm) {
        // With a font height of 12, the row is max(12, 10) = 12 pixels, and the legend reserves 16
        // including GAP.
        int rowHeight = Math.max(fm.getHeight(), LEGEND_ICON_SIZE.height);
        int y = bottom - rowHeight;
        int x = left;
        g.setFont(fm.getFont());
        // All entries go in one row from the left edge without wrapping: box, GAP, name, then 3 *
        // GAP before the next entry.
        for (XYSeries series : getSeries()) {
            // Without a renderer the box is skipped, but its space is still left.
            if (myRenderer != null) {
                g.drawImage(myRenderer.getLegendBoxImage(series, LEGEND_ICON_SIZE), x,
                        y + (rowHeight - LEGEND_ICON_SIZE.height) / 2, null);
            }
            x += LEGEND_ICON_SIZE.width + GAP;
            g.setColor(ChartConstants.DEFAULT_CHART_AXIS_LABEL_COLOR);
            g.drawString(String.valueOf(series.getName()), x, y + fm.getAscent());
            x += fm.stringWidth(String.valueOf(series.getName())) + 3 * GAP;
        }
        return rowHeight + GAP;
    }

    private static int labelWidth(Axis axis, FontMetrics fm) {
        int width = 0;
        // Returns the widest value label on the axis, or 0 when no line has a label or the axis is
        // not an AxisModel.
        for (int i = 0; i < axis.getValueLineCount(); i++) {
            String label = valueLabel(axis, i);
            if (label != null) {
                width = Math.max(width, fm.stringWidth(label));
            }
        }
        return width;
    }

    private static String valueLabel(Axis axis, int index) {
        // Only AxisModel axes supply value labels; other Axis implementations get grid lines but
        // no labels.
        return axis instanceof AxisModel ? ((AxisModel) axis).getAxisValueLabel(index) : null;
    }

    /** The offset of value line i of n on an axis of the given length (lines are evenly spread). */
    private static double lineOffset(int i, int n, double length) {
        // Example: five lines on 200 pixels sit at 0, 50, 100, 150 and 200; with fewer than two
        // lines the single line sits at offset 0.
        return n < 2 ? 0 : length * i / (n - 1);
    }

    /**
     * Draws the value lines (grid visibility 0: both, 1: horizontal only, 2: vertical only, 3:
     * none), the value labels and the axis titles.
     */
    private void paintValueLines(Graphics2D g, FontMetrics fm, Axis xAxis, Axis leftAxis, Axis rightAxis,
            boolean xLabels, boolean leftLabels, boolean rightLabels) {
        Object gridValue = myProperties.get("gridvisibility");
        // Any value that is not an Integer counts as 0, so both grid directions are drawn.
        int grid = gridValue instanceof Integer ? (Integer) gridValue : 0;
        Rectangle r = myGraphBounds;
        Color gridColor = new Color(220, 220, 220);
        if (leftAxis != null) {
            int n = leftAxis.getValueLineCount();
            for (int i = 0; i < n; i++) {
                // Offsets are measured upward from the graph bottom because screen y grows
                // downward.
                int y = (int) Math.round(r.y + r.height - lineOffset(i, n, r.height));
                if (grid == 0 || grid == 1) {
                    g.setColor(gridColor);
                    g.drawLine(r.x, y, r.x + r.width, y);
                }
                String label = valueLabel(leftAxis, i);
                if (leftLabels && label != null) {
                    g.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR);
                    // Labels are right-aligned GAP left of the graph and shifted down by half the
                    // ascent to sit roughly centered on the line.
                    g.drawString(label, r.x - GAP - fm.stringWidth(label), y + fm.getAscent() / 2);
                }
            }
            String title = leftAxis.getLabel();
            if (leftLabels && title != null && title.length() > 0) {
                AffineTransform old = g.getTransform();
                g.setColor(ChartConstants.DEFAULT_CHART_AXIS_LABEL_COLOR);
                g.rotate(-Math.PI / 2);
                // After the quarter turn, drawing x maps to minus screen y and drawing y to screen
                // x, so the title is centered on the graph height, reads upward and sits left of
                // the widest label.
                g.drawString(title, -(r.y + (r.height + fm.stringWidth(title)) / 2),
                        r.x - GAP - labelWidth(leftAxis, fm) - fm.getDescent() - GAP);
                g.setTransform(old);
            }
        }
        // The right axis draws labels only, at the same heights as the left lines, and no grid
        // lines.
        if (rightAxis != null && rightLabels) {
            int n = rightAxis.getValueLineCount();
            for (int i = 0; i < n; i++) {
                String label = valueLabel(rightAxis, i);
                if (label != null) {
                    int y = (int) Math.round(r.y + r.height - lineOffset(i, n, r.height));
                    g.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR);
                    g.drawString(label, r.x + r.width + GAP, y + fm.getAscent() / 2);
                }
            }
        }
        if (xAxis != null) {
            int n = xAxis.getValueLineCount();
            for (int i = 0; i < n; i++) {
                int x = (int) Math.round(r.x + lineOffset(i, n, r.width));
                if (grid == 0 || grid == 2) {
                    g.setColor(gridColor);
                    g.drawLine(x, r.y, x, r.y + r.height);
                }
                String label = valueLabel(xAxis, i);
                if (xLabels && label != null) {
                    g.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR);
                    // Each label is centered under its vertical line, GAP below the graph.
                    g.drawString(label, x - fm.stringWidth(label) / 2, r.y + r.height + GAP + fm.getAscent());
                }
            }
            String title = xAxis.getLabel();
            if (xLabels && title != null && title.length() > 0) {
                g.setColor(ChartConstants.DEFAULT_CHART_AXIS_LABEL_COLOR);
                // The axis title sits one font height below the value labels, matching the space
                // reserved in paintChart.
                g.drawString(title, r.x + (r.width - fm.stringWidth(title)) / 2,
                        r.y + r.height + GAP + fm.getHeight() + fm.getAscent());
            }
        }
    }

    /** The graph area the renderers draw in: the value positions on the chart's axes. */
    private class ViewGraphArea implements GraphArea {

        public Rectangle getBounds() {
            // A copy is returned, so renderers cannot change the layout rectangle.
            return new Rectangle(myGraphBounds);
        }

        public double getXAxisPositionForValue(Object val) {
            return myGraphBounds.x + position(myAxes.get(2), val, myGraphBounds.width);
        }

        public double getLeftYAxisPositionForValue(Object val) {
            // Values are flipped so that position 0 on the axis lands on the graph's bottom edge.
            return myGraphBounds.y + myGraphBounds.height - position(myAxes.get(0), val, myGraphBounds.height);
        }

        public double getRightYAxisPositionForValue(Object val) {
            // Without a right axis, right-axis values are placed on the left axis scale.
            Axis axis = myAxes.containsKey(1) ? myAxes.get(1) : myAxes.get(0);
            return myGraphBounds.y + myGraphBounds.height - position(axis, val, myGraphBounds.height);
        }

        private double position(Axis axis, Object val, double length) {
            // Axes that are missing or not AxisModel place every value at offset 0, the graph's
            // left or bottom edge.
            return axis instanceof AxisModel ? ((AxisModel) axis).getValuePositionAtAxis(val, length) : 0;
        }

        /**
         * No extra insets are applied; the adjusted x range equals the graph rectangle.
         */
        public double getAdjustedGraphXStart() {
            return myGraphBounds.x;
        }

        public double getAdjustedGraphXEnd() {
            return myGraphBounds.x + myGraphBounds.width;
        }

        public void addToolTip(Shape shape, String toolTipText) {
            // The entry lives only until the next paint clears the list.
            myToolTips.add(new Object[] {shape, toolTipText});
        }

        /** A tool tip over the band of the graph between the two x values. */
        public void addHighlightToolTip(Object xValue, Object yValue, String toolTipText) {
            // The second value is also mapped on the x axis; min and abs accept the two values in
            // either order, and + 1 keeps a zero-width band one pixel wide.
            double start = getXAxisPositionForValue(xValue);
            double end = getXAxisPositionForValue(yValue);
            addToolTip(new Rectangle((int) Math.min(start, end), myGraphBounds.y, (int) Math.abs(end - start) + 1,
                    myGraphBounds.height), toolTipText);
        }

        public void removeToolTips() {
            // Clears the same list that paintChart clears before each layout.
            myToolTips.clear();
        }
    }
}
