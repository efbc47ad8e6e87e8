/*
 * Shows one or more performance-measurement charts stacked in a scrolling panel. setUsedModel is
 * the entry point. getChartPanel empties the shared ChartPanel, copies threshold values onto
 * measurements that have them, wraps each PmChartModel in a PmChartView (a ChartView with a
 * description label below) and marks the first as the title chart. setUsedModel then chooses the
 * licence notice and sets the title on that first chart. The other public methods pass a setting
 * or a scroll request on to the chart views inside ChartPanel.
 */
package com.nokia.em.arieltrs.gui.newpm.propertypanels;

import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyControl;
import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyView;
import com.nokia.em.arieltrs.gui.newpm.PmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.widgets.LicenceInfoPanel;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.bts.trs.model.pm.PmChartViewBuilder;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.em.bts.trs.gui.chart.AxisModel;
import com.nokia.em.bts.trs.gui.chart.ChartView;
import com.nokia.em.bts.trs.gui.chart.GraphModel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.DateFormatter;

import net.miginfocom.swing.MigLayout;

public class PmGraphPropertyPanel extends PPanel {
    /**
     * Shared public formatter for time-axis values, built from the time format that
     * PmPropertiesControlBase supplies.
     */
    public static final DateFormatter AXIS_TIME_FORMATTER = new DateFormatter(PmPropertiesControlBase.getTimeFormatter());

    /**
     * Pixels moved per scroll-bar unit step, applied to both scroll bars of PmGraphScrollPane.
     */
    private static final int CHART_UNIT_SCROLL_INCREMENT = 25;

    /**
     * Preferred pixel size of each ChartView built here; several stacked charts make the panel
     * taller than the viewport, so it scrolls.
     */
    private static final int CHART_VIEW_WIDTH = 675;
    private static final int CHART_VIEW_HEIGHT = 425;

    /**
     * Fonts are looked up in the UIManager defaults once, when the class loads, so a later
     * look-and-feel change does not reach them.
     */
    private static final Font CHART_TITLE_FONT = UIManager.getFont("Label.titleFont");
    private static final Font CHART_AXIS_LABEL_FONT = UIManager.getFont("Label.font");
    private static final Font CHART_AXIS_VALUE_LABEL_FONT = UIManager.getFont("Label.toolTipFont");

    /**
     * Marker sizes passed to ChartView: the larger one goes under the "thresholdmarker" key, the
     * smaller under "valuemarker".
     */
    private static final Double GRAPH_VALUE_MARKER_SIZE = new Double(2.0d);
    private static final Double GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE = new Double(6.0d);
    protected static final Color GRAPH_BACKGROUND_COLOR = new Color(255, 255, 255);

    /**
     * Limit on fraction digits for the percent formatter set up in init; for example 0.123456
     * formats as 12.3456%.
     */
    private static final int MAX_FRACTION_DIGITS = 9;

    protected PmGraphScrollPane myGraphViewPane;
    private ChartPanel myChartPanel;
    private AxisModel myXAxisModel;

    private PmMeasurementPropertyView myParentPropertyView;
    private NumberFormat myPercentThresholdFormatter;
    private ResourceBundle myResourceBundle;
    /**
     * Read once in the constructor; used only in setUsedModel to decide whether the
     * missing-licence notice applies.
     */
    private boolean isLnProduct = false;

    /**
     * The resource bundle and isLnProduct must be set before buildUI runs; init only prepares the
     * formatter, so it can run afterwards. The parent view must already have a properties control
     * with a main control.
     */
    public PmGraphPropertyPanel(PmMeasurementPropertyView parentPropertyView) {
        myParentPropertyView = parentPropertyView;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        isLnProduct = myParentPropertyView.getPropertiesControl().getMainControl().isLnProduct();

        buildUI();
        init();
    }

    private void init() {
        myPercentThresholdFormatter = NumberFormat.getPercentInstance();
        myPercentThresholdFormatter.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
    }

    /**
     * Only drops references. Afterwards clear, setEditingEnabled, setMeasurementVisible and
     * setUsedModel dereference myChartPanel without a null check; setPaintingEnabledForChart is
     * the only method that tolerates it.
     */
    public void destroy() {
        myXAxisModel = null;
        myChartPanel = null;
    }

    public void clear() {
        myChartPanel.clear();
    }

    public void setPaintingEnabledForChart(boolean enable) {
        if (myChartPanel == null) {
            return;
        }
        // Each child is cast to PmChartView, which holds because getChartPanel adds nothing else
        // to the chart panel.
        int chartCount = myChartPanel.getComponentCount();
        if (chartCount > 0) {
            int index = 0;
            for (; index < chartCount; index++) {
                PmChartView chartView = (PmChartView) myChartPanel.getComponent(index);
                chartView.setGraphPaintingEnabled(enable);
            }
        }
    }

    public void setEditingEnabled(boolean enable) {
        myChartPanel.setEditingEnabled(enable);
    }

    /**
     * Sets the view to the position, where the parameter measurement is visible
     * 
     * @param measurementName
     *      name of the measurement which will be visible
     */
    public void setMeasurementVisible(String measurementName) {
        int componentCount = myChartPanel.getComponentCount();
        // Scrolling happens only when two or more charts are shown, because a single chart has no
        // other position to scroll to. The bounds come from PmChartView.getBounds, which forces a
        // layout first.
        if (componentCount > 1) {
            PmChartView chartViewToScroll = findChartContainingMeasurement(measurementName);
            if (chartViewToScroll != null) {
                myChartPanel.scrollRectToVisible(chartViewToScroll.getBounds());
            }
        }
    }

    /**
     * Sets the view according to the model objects
     * 
     * @param modelObjects
     *          models to be set
     */
    public void setUsedModel(List<PmChartModel> modelObjects, PmChartViewBuilder activeBuilder) {
        // modelObjects must be non-empty, because get(0) here and setTitleChart both read the
        // first entry. Licence cases: a non-PHB model clears the notice; a PHB model on an LN
        // product without the PHB licence gets the missing-licence key; any other PHB case keeps
        // whatever notice the previous call set. The licence is set before the title because
        // setChartTitle reads myLicencePanel.
        ChartPanel chartPanel = getChartPanel(modelObjects, activeBuilder);
        if (chartPanel != null) {
            if (((PmMeasurementPropertyControl) myParentPropertyView.getPropertiesControl()).isPhbModel(modelObjects)) {
                if (!isLnProduct || ((PmMeasurementPropertyControl) myParentPropertyView.getPropertiesControl()).hasPhbLicence()) {
                    // no licence text to be set
                } else {
                    chartPanel.setLicenceText("PmGui.PhbLicenceMissing_Text");
                }
            } else {
                chartPanel.setLicenceText(null);
            }
            PmChartModel model = modelObjects.get(0);
            // The title text comes from the parent view, keyed on the first model's user object.
            Object[] titleText = myParentPropertyView.getTitleText(model.getUserObject());
            chartPanel.setChartTitle(model.getChartName(titleText));
        }
    }

    /**
     * Initialises the chart panel with the chart views, and sets the properties
     * 
     * @param modelObjects
     *          chart models
     * 
     * @return ChartPanel to be set
     */
    private ChartPanel getChartPanel(List<PmChartModel> modelObjects, PmChartViewBuilder activeBuilder) {
        // Old charts are cleared and removed first, so a repeated call replaces the charts instead
        // of adding to them.
        myChartPanel.clear();

        for (PmChartModel model : modelObjects) {
            List<PmMeasurement> modelMeasurements = model.getPmMeasurements();
            for (PmMeasurement pmMeasurement : modelMeasurements) {
                // A threshold is copied onto a measurement only when its associated model object
                // has threshold values.
                if (PmPropertiesControlBase.hasThresholdValues(pmMeasurement.getAssociatedModelObject())) {
                    pmMeasurement.setThreshold(PmPropertiesControlBase.getThresholdValue(pmMeasurement));
                }
            }
            PmChartView chartView = new PmChartView(model, activeBuilder);
            myChartPanel.add(chartView);
        }
        // The first chart added becomes the one that carries the title and licence notice.
        myChartPanel.setTitleChart();
        return myChartPanel;
    }

    protected void buildUI() {
        setLayout(new BorderLayout());

        buildChartPanel();

        myGraphViewPane = new PmGraphScrollPane();
        // The scroll pane's own border is moved to this outer panel, so only one border surrounds
        // the charts.
        Border bustyBorderOfDoom = myGraphViewPane.getBorder();
        myGraphViewPane.setBorder(null);
        myGraphViewPane.setViewportView(myChartPanel);
        add(myGraphViewPane, BorderLayout.CENTER);
        setBorder(bustyBorderOfDoom);
    }

    private void buildChartPanel() {
        myChartPanel = new ChartPanel(new GridBagLayout());
    }

    // Returns the default ChartView for a pm view
    protected ChartView createDefaultPmChartView() {
        Map<Object, Object> viewProperties = new HashMap<Object, Object>(6);
        viewProperties.put("valuemarker", GRAPH_VALUE_MARKER_SIZE);
        viewProperties.put("thresholdmarker", GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE);
        viewProperties.put("titlefont", CHART_TITLE_FONT);
        viewProperties.put("axisfont", CHART_AXIS_LABEL_FONT);
        viewProperties.put("axisvaluefont", CHART_AXIS_VALUE_LABEL_FONT);
        viewProperties.put("chartbackgroundcolor", GRAPH_BACKGROUND_COLOR);
        viewProperties.put("graphtooltip", true);
        viewProperties.put("longlineforlabel", true);
        viewProperties.put("gridvisibility", new Integer(1));

        ChartView view = new ChartView(" ", myXAxisModel, null, null, viewProperties);
        view.setPreferredSize(new Dimension(CHART_VIEW_WIDTH, CHART_VIEW_HEIGHT));

        return view;
    }

    /**
     * Finds the chart, which contains the measurement
     * 
     * @param measurementName - measurement name to be found
     * 
     * @return PmChartView chart including the measurement
     */
    private PmChartView findChartContainingMeasurement(String measurementName) {
        // Linear scan that returns the first chart view holding the measurement; children that are
        // not PmChartView are skipped.
        for (Component component : myChartPanel.getComponents()) {
            if (component instanceof PmChartView) {
                PmChartView chartView = (PmChartView) component;
                if (chartView.hasMeasurement(measurementName)) {
                    return chartView;
                }
            }
        }
        return null;
    }

    /**
     * One chart with its description label beneath it, stacked in a single grid column on a white
     * background.
     */
    protected class PmChartView extends JPanel {
        private ChartView myChartView;
        private ChartDescriptionLabel myChartDescriptionLabel;

        public PmChartView(PmChartModel model, PmChartViewBuilder builder) {
            super(new GridBagLayout());
            buildUI(model, builder);
            // Graph models are set after buildUI, because setGraphModels needs myChartView to
            // exist.
            setGraphModels(model.getGraphModels());
        }

        private void buildUI(PmChartModel model, PmChartViewBuilder builder) {
            setBackground(GRAPH_BACKGROUND_COLOR);
            // gridwidth 0 (REMAINDER) and weights of 1 let the chart take all spare space. The
            // description has 48 px side insets, an 8 px bottom inset, and ipadx -50, which lowers
            // its preferred width by 50 px.
            GridBagConstraints chartCons = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 0, 1, 1.0d, 1.0d, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
            GridBagConstraints descriptionCons = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(0, 48, 8, 48), -50, 0);

            myChartView = createDefaultPmChartView(model, builder);
            add(myChartView, chartCons);

            myChartDescriptionLabel = new ChartDescriptionLabel(builder.getChartDescription(model));
            add(myChartDescriptionLabel, descriptionCons);
        }

        // Creates the chart view with the axis models of the given chart model
        private ChartView createDefaultPmChartView(PmChartModel model, PmChartViewBuilder builder) {
            Map<Object, Object> viewProperties = new HashMap<Object, Object>(6);
            viewProperties.put("valuemarker", GRAPH_VALUE_MARKER_SIZE);
            viewProperties.put("thresholdmarker", GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE);
            viewProperties.put("titlefont", CHART_TITLE_FONT);
            viewProperties.put("axisfont", CHART_AXIS_LABEL_FONT);
            viewProperties.put("axisvaluefont", CHART_AXIS_VALUE_LABEL_FONT);
            viewProperties.put("chartbackgroundcolor", GRAPH_BACKGROUND_COLOR);
            viewProperties.put("graphtooltip", true);
            viewProperties.put("longlineforlabel", true);
            viewProperties.put("gridvisibility", new Integer(1));

            // The time axis and left y axis come from the model; the right y axis comes from the
            // builder, which may choose it per model.
            ChartView view = new ChartView(" ", model.getTimeAxisModel(), model.getYLeftAxisModel(), builder.getYRightAxisModel(model), viewProperties);
            view.setPreferredSize(new Dimension(CHART_VIEW_WIDTH, CHART_VIEW_HEIGHT));
            return view;
        }

        protected void destroy() {
            myChartView.destroy();
            myChartView = null;
            myChartDescriptionLabel = null;
        }

        protected void clear() {
            myChartView.clear();
            myChartDescriptionLabel.setText("");
        }

        protected void setEditingEnabled(boolean enable) {
            myChartView.setEditingEnabled(enable);
        }

        protected void setChartTitle(Object title) {
            myChartView.setChartTitle(title == null ? null : title.toString());
        }

        protected void setChartDescription(String chartDescription) {
            myChartDescriptionLabel.setText(chartDescription);
        }

        protected void setGraphPaintingEnabled(boolean paintEnabled) {
            myChartView.setGraphPaintingEnabled(paintEnabled);
        }

        protected void setYLeftAxisModel(AxisModel yAxisModel) {
            myChartView.setYLeftAxisModel(yAxisModel);
        }

        protected void setYRightAxisModel(AxisModel yAxisModel) {
            myChartView.setYRightAxisModel(yAxisModel);
        }

        protected void setGraphModels(List<GraphModel> models) {
            myChartView.setGraphModels(models);
            // rebuildUI runs after the models are replaced, so the view is rebuilt for the new
            // graphs.
            myChartView.rebuildUI();
        }

        /**
         * Checks, if the chart contains the measurement with the given name
         * 
         * @param measurementName - measurement name to be found
         * 
         * @return true if measurement  found
         */
        protected boolean hasMeasurement(String measurementName) {
            // Matches a graph whose user object equals the name; graphs with a null user object
            // are skipped.
            List<GraphModel> graphModels = myChartView.getGraphModels();
            for (GraphModel graphModel : graphModels) {
                Object userObject = graphModel.getUserObject();
                if (userObject != null && userObject.equals(measurementName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * In order to be able to scroll to this chart view we have to ensure
         * that it's bounds aren't [0, 0, 0, 0] which is the default. To achieve
         * this we have to force layout.
         */
        @Override
        public Rectangle getBounds() {
            // Needs a parent: the view must already be inside the chart panel, or getParent()
            // returns null.
            getParent().doLayout();
            return super.getBounds();
        }

    }

    /**
     * Scroll pane whose arrow and wheel steps move by CHART_UNIT_SCROLL_INCREMENT pixels instead
     * of the default.
     */
    protected class PmGraphScrollPane extends JScrollPane {
        protected PmGraphScrollPane() {
            getVerticalScrollBar().setUnitIncrement(CHART_UNIT_SCROLL_INCREMENT);
            getHorizontalScrollBar().setUnitIncrement(CHART_UNIT_SCROLL_INCREMENT);
        }

    }

    /**
     * Holds only PmChartView children, as the casts in setEditingEnabled and clear require. It
     * also keeps the title chart and an optional licence notice shown with the title.
     */
    private class ChartPanel extends JPanel {
        private PmChartView myTitleChartView;
        private LicenceInfoPanel myLicencePanel;

        public ChartPanel(LayoutManager layout) {
            super(layout);
        }

        public void setTitleChart() {
            // Needs at least one child; with none, indexing the empty array throws
            // ArrayIndexOutOfBoundsException.
            myTitleChartView = (PmChartView) getComponents()[0];
        }

        public void setEditingEnabled(boolean enable) {
            Component[] components = getComponents();
            for (Component component : components) {
                PmChartView chart = (PmChartView) component;
                chart.setEditingEnabled(enable);
            }
        }

        public void clear() {
            Component[] components = getComponents();
            for (Component component : components) {
                PmChartView chart = (PmChartView) component;
                chart.clear();
            }
            // Each chart is cleared before removeAll, so its view and description are reset before
            // being detached.
            removeAll();
        }

        @Override
        public Component add(Component charView) {
            // The count is taken before adding, so the first chart (count 0) and the second (count
            // 1) fill in both directions with full weight. The third chart onward (count 2+) fills
            // only horizontally and gets no vertical weight.
            if (getComponentCount() > 1) {
                GridBagConstraints chartCons = new GridBagConstraints();
                chartCons.gridx = 0;
                chartCons.gridy = GridBagConstraints.RELATIVE;
                chartCons.fill = GridBagConstraints.HORIZONTAL;
                chartCons.weightx = 1.0d;
                chartCons.insets = new Insets(0, 0, 0, 0);
                add(charView, chartCons);
            } else {
                GridBagConstraints chartCons = new GridBagConstraints();
                chartCons.gridx = 0;
                chartCons.gridy = GridBagConstraints.RELATIVE;
                chartCons.fill = GridBagConstraints.BOTH;
                chartCons.weightx = 1.0d;
                chartCons.weighty = 1.0d;
                add(charView, chartCons);
            }
            return charView;
        }

        public void setLicenceText(String text) {
            // Null or an empty key removes the notice; any other key builds a LicenceInfoPanel
            // that looks up the text in the outer class's resource bundle.
            if (text == null || text.equals("")) {
                myLicencePanel = null;
            } else {
                myLicencePanel = new LicenceInfoPanel(myResourceBundle, text);
                myLicencePanel.setBackground(Color.WHITE);
            }
        }

        public void setChartTitle(String chartTitle) {
            if (myTitleChartView != null) {
                // Does nothing until setTitleChart has run. Without a notice, the plain title is
                // set; with one, the title is combined with the notice in a panel.
                if (myLicencePanel == null) {
                    myTitleChartView.setChartTitle(chartTitle);
                } else {
                    myTitleChartView.setChartTitle(createTitlePanel(chartTitle));
                }
            }
        }

        private PPanel createTitlePanel(String chartTitle) {
            // MigLayout with zero insets; "wrap" puts the licence notice on the row below the
            // title label.
            PPanel jPanel = new PPanel(new MigLayout("ins 0 0 0 0"));
            PLabel titleLabel = new PLabel(chartTitle);
            titleLabel.setLabelType(ClientProperties.LABEL_TITLE);
            jPanel.add(titleLabel, "wrap");
            jPanel.add(myLicencePanel);
            jPanel.setBackground(Color.WHITE);
            return jPanel;
        }
    }

    /**
     * Description label under each chart; scrollRectToVisible is ignored, so requests from the
     * label never move the scroll pane.
     */
    protected class ChartDescriptionLabel extends PMultiLineLabel {
        public ChartDescriptionLabel(String text) {
            super(text);
        }

        public ChartDescriptionLabel() {
            super();
        }

        /**
         * This label should not respect requests to get inside the visible area
         */
        @Override
        public void scrollRectToVisible(Rectangle aRect) {
            // empty
        }

    }

}
