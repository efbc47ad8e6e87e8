/*
 * Builds one legend row for a graph: an optional check box that shows or hides the graph, and a
 * label that carries the renderer's legend image and the graph name. Toggling the box writes the
 * new state into the graph model and then notifies the parent chart view. destroy detaches that
 * listener again. The view and the model are stored before init runs, because init reads the check
 * box state, legend image, name, font and properties from them.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.labels.PLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Used to place check box and label together as a UI component. This is used
 * when graphs are shown in a legend box.
 */
public class GraphLegendCheckBox extends JPanel implements ItemListener {

    protected ChartView myParentView;

    private JCheckBox myPaintGraphCheckBox;

    private JLabel myGraphIconAndTextLabel;

    private GraphModel myGraphModel;

    /**
     * Constructor used when launching the legend box.
     * 
     * @param chartView
     * @param graphModel
     */
    public GraphLegendCheckBox(final ChartView chartView, final GraphModel graphModel) {
        super(new GridBagLayout());
        myParentView = chartView;
        myGraphModel = graphModel;
        init();
    }

    protected void updateLegendTextFont() {
        Font f = (Font) myParentView.getChartProperty("axisvaluefont");
        // Grows the chart's axis value font by the look-and-feel increment; for example, 10 points
        // with an increment of 2 gives 12. revalidate lets the layout pick up the new label size.
        f = f.deriveFont((float) (f.getSize() + NetLookAndFeel.getFontSizeIncrement()));
        myGraphIconAndTextLabel.setFont(f);
        revalidate();
        repaint();
    }

    private void init() {
        setBackground(ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);

        // first part of the graph present checkbox
        myPaintGraphCheckBox = new JCheckBox();
        myPaintGraphCheckBox.putClientProperty("JComponent.sizeVariant", "small");
        myPaintGraphCheckBox.setOpaque(false);
        // The initial state is set before the listener is added, so building the row does not fire
        // itemStateChanged or change the model.
        myPaintGraphCheckBox.setSelected(myGraphModel.isGraphShown());
        myPaintGraphCheckBox.addItemListener(this);
        myPaintGraphCheckBox.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 4));

        // second part of the graph present label
        myGraphIconAndTextLabel = PLabel.createValueText();

        // The check box's preferred size is passed as the size for the legend image, so it is
        // measured even when the box is not added.
        final Image legendBoxImage = myGraphModel.getGraphRenderer().getLegendBoxImage(
                myGraphModel.toSeries(), myPaintGraphCheckBox.getPreferredSize());
        myGraphIconAndTextLabel.setIcon(new ImageIcon(legendBoxImage));

        myGraphIconAndTextLabel.setText(myGraphModel.getGraphName());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 2, 0);
        // Add checkbox only if it is not hidden
        boolean showCheckBox = ((Boolean) myParentView.getProperties().get(
                "legendboxshowcheckbox"));
        // The property value is cast and unboxed, so it must be present in the view's properties
        // or this throws. gridy 0 with the default gridx keeps both parts in one row, with the
        // label after the box.
        if (showCheckBox) {
            add(myPaintGraphCheckBox, gbc);
        }

        gbc.insets = new Insets(0, 0, 2, 2);
        add(myGraphIconAndTextLabel, gbc);

        updateLegendTextFont();
        setOpaque(false);
    }

    /**
     * Removes the item listener from the check box
     */
    public void destroy() {
        myPaintGraphCheckBox.removeItemListener(this);
    }

    public GraphModel getGraphModel() {
        return myGraphModel;
    }

    @Override
    public void setToolTipText(final String tootip) {
        // The tooltip goes to both children as well as the panel, so it appears wherever the
        // pointer rests in the row.
        myPaintGraphCheckBox.setToolTipText(tootip);
        myGraphIconAndTextLabel.setToolTipText(tootip);
        super.setToolTipText(tootip);
    }

    public void setEditingEnabled(final boolean enabled) {
        myPaintGraphCheckBox.setEnabled(enabled);
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {
        // SELECTED means shown and DESELECTED means hidden. The model is updated before the view
        // is told, so the view sees the new state.
        myGraphModel.setGraphShown(event.getStateChange() == ItemEvent.SELECTED);
        myParentView.handleLegendCheckBoxClick();
    }
}
