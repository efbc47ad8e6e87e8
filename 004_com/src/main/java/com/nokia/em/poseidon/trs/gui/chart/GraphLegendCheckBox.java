/*
 * Shows one graph's legend entry: a checkbox that switches the graph on or off, beside a label
 * with the graph's name and a small icon drawn in the graph's type and colour. The panel listens
 * to its own checkbox and writes each selection change into the shared GraphModel, so visibility
 * lives in the model rather than in this component. The label font and the line-marker setting are
 * read from the parent ChartView's chart properties.
 */
package com.nokia.em.poseidon.trs.gui.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Polygon;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GraphLegendCheckBox extends JPanel implements ItemListener {

    private ChartView myParentView;
    private JCheckBox myPaintGraphCheckBox;
    private JLabel myGraphIconAndTextLabel;
    private GraphModel myGraphModel;


    public GraphLegendCheckBox(ChartView parentChart, GraphModel graphModel) {
        super(new GridBagLayout());
        myParentView = parentChart;
        myGraphModel = graphModel;
        init();
    }


    /**
     * The checkbox starts in the model's current shown state, so the legend matches the graph
     * before any click.
     */
    private void init() {
        this.setBackground(ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);

        myPaintGraphCheckBox = new JCheckBox();
        myPaintGraphCheckBox.setOpaque(false);
        myPaintGraphCheckBox.setSelected(myGraphModel.isGraphShown());
        myPaintGraphCheckBox.addItemListener(this);

        myGraphIconAndTextLabel = new JLabel();
        myGraphIconAndTextLabel.setFont((Font) myParentView.getChartProperty(
                "axisvaluefont"));
        // The icon takes the checkbox's preferred size, so the swatch is exactly as wide and tall
        // as the checkbox beside it.
        GraphLegendIcon icon = new GraphLegendIcon(myPaintGraphCheckBox.getPreferredSize(),
                myGraphModel.getGraphType(), myGraphModel.getGraphColor());
        myGraphIconAndTextLabel.setIcon(icon);
        myGraphIconAndTextLabel.setText(myGraphModel.getGraphName());

        // Both components share row 0 with the default relative column, so they line up left to
        // right with the checkbox first; reusing one constraints object works because
        // GridBagLayout keeps its own copy on each add.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridy = 0;
        this.add(myPaintGraphCheckBox, gc);
        this.add(myGraphIconAndTextLabel, gc);

        this.setOpaque(false);
    }


    /**
     * Destroys this graph legend checkbox.
     */
    public void destroy() {
        // Detaches this panel before dropping references; afterwards the fields are null, so no
        // other method here may be called on a destroyed instance.
        myPaintGraphCheckBox.removeItemListener(this);
        myPaintGraphCheckBox = null;
        myGraphIconAndTextLabel = null;
        myGraphModel = null;
    }


    /**
     * Adds the item listener to the checkbox component.
     * 
     * @param itemListener
     *            The item listener to add to checkbox component.
     */
    public void addItemListener(ItemListener itemListener) {
        // Listeners added here run in addition to this panel's own listener, which init
        // registered.
        myPaintGraphCheckBox.addItemListener(itemListener);
    }


    public GraphModel getGraphModel() {
        return myGraphModel;
    }


    /**
     * Setting the same text on both children and the panel makes the tip appear wherever the
     * pointer rests within the entry.
     */
    @Override
    public void setToolTipText(String text) {
        myPaintGraphCheckBox.setToolTipText(text);
        myGraphIconAndTextLabel.setToolTipText(text);
        super.setToolTipText(text);
    }


    public void setEditingEnabled(boolean editingEnabled) {
        myPaintGraphCheckBox.setEnabled(editingEnabled);
    }


    /**
     * Selected means shown: a SELECTED event sets the model's flag to true, and DESELECTED sets it
     * to false.
     */
    public void itemStateChanged(ItemEvent ie) {
        myGraphModel.setGraphShown(ie.getStateChange() == ItemEvent.SELECTED);
    }

    /**
     * Paints a fixed-size swatch whose width and height come from the stored size, with the shape
     * chosen from the graph type at paint time.
     */
    private class GraphLegendIcon implements Icon {

        private Dimension myIconSize;
        private ChartConstants.GraphType myGraphType;
        private Color myIconColor;


        public GraphLegendIcon(Dimension iconSize, ChartConstants.GraphType graphType, Color iconColor) {
            myIconSize = iconSize;
            myGraphType = graphType;
            myIconColor = iconColor;
        }


        public int getIconHeight() {
            return myIconSize.height;
        }


        public int getIconWidth() {
            return myIconSize.width;
        }


        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The colour is set once and used by whichever shape method is chosen; a type without
            // a case throws IllegalArgumentException during painting.
            g.setColor(myIconColor);

            switch (myGraphType) {
            case LINE:
                paintLineIcon(g, x, y);
                break;
            case STACKED_AREA:
                paintStackedAreaIcon(g, x, y);
                break;
            case COLUMN:
                paintColumnIcon(g, x, y);
                break;
            case CLUSTERED_COLUMN:
                paintClusteredColumnIcon(g, x, y);
                break;
            default:
                throw new IllegalArgumentException("Unsupported graph type: " +
                        myGraphType);
            }
        }


        private void paintLineIcon(Graphics graphics, int x, int y) {
            // A horizontal line runs through the icon's vertical middle. When the chart property
            // "valuemarker" is a positive number, a centred square a third of the icon's size is
            // added; for a 21 by 21 icon the marker is 7 by 7, with its corner at 10 - 3 = 7.
            int lineY = y + myIconSize.height / 2;
            graphics.drawLine(x, lineY, x + myIconSize.width, lineY);
            int markerWidth = myIconSize.width / 3;
            int markerHeight = myIconSize.height / 3;
            Number valueMarker = (Number) myParentView.getChartProperty(
                    "valuemarker");
            if (valueMarker != null && valueMarker.doubleValue() > 0) {
                graphics.fillRect(myIconSize.width / 2 - (markerWidth / 2),
                        myIconSize.height / 2 - (markerHeight / 2),
                        markerWidth, markerHeight);
            }
        }


        private void paintStackedAreaIcon(Graphics graphics, int x, int y) {
            // Five points form a roof shape: a flat bottom at three quarters of the height, sides
            // at half height, and a peak in the middle at a quarter height.
            Polygon polygon = new Polygon();
            polygon.addPoint(x, (int) (myIconSize.height * 0.75));
            polygon.addPoint(x, (int) (myIconSize.height * 0.50));
            polygon.addPoint(myIconSize.width / 2, (int) (myIconSize.height * 0.25));
            polygon.addPoint(myIconSize.width, (int) (myIconSize.height * 0.50));
            polygon.addPoint(myIconSize.width, (int) (myIconSize.height * 0.75));
            graphics.drawPolygon(polygon);
            graphics.fillPolygon(polygon);
        }


        private void paintColumnIcon(Graphics graphics, int x, int y) {
            int width = myIconSize.width;
            // Draws a full-width bar that is half the icon's height and vertically centred; for
            // height 20 it is 10 tall and starts at 5.
            int height = myIconSize.height / 2;
            graphics.fillRect(x, myIconSize.height / 2 - height / 2, width, height);
        }


        private void paintClusteredColumnIcon(Graphics graphics, int x, int y) {
            int width = myIconSize.width;
            // Draws a bar like the column icon but a third of the height; for height 21 it is 7
            // tall and starts at 10 - 3 = 7.
            int height = myIconSize.height / 3;
            graphics.fillRect(x, myIconSize.height / 2 - height / 2, width, height);
        }

    }
}
