package com.nokia.em.arieltrs.gui.ipproperties.top;

import com.nokia.em.bts.trs.gui.chart.AxisModel;
import com.nokia.em.bts.trs.gui.chart.ChartConstants;
import com.nokia.em.bts.trs.gui.chart.ChartView;
import com.nokia.em.bts.trs.gui.chart.GraphModel;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.text.DateFormatter;
import javax.swing.text.NumberFormatter;

/**
 * View class for Lock History dialog. Lock History -dialog displays
 * a graph or table report of clock quality.
 */
@SuppressWarnings("serial")
public class LockHistoryView extends DialogViewBase implements ActionListener {

    /**
     * Threshold value for clock quality.
     */
    public static final double GRAPH_THRESHOLD_VALUE = 0.8;

    /** Default width of the dialog. */
    private static final int DIALOG_WIDTH = 800;
    /** Default height of the dialog. */
    private static final int DIALOG_HEIGHT = 500;

    /** Value marker size in graph. */
    private static final double GRAPH_VALUE_MARKER_SIZE = 0.0;

    /** Threshold value marker size in graph. */
    private static final double GRAPH_THRESHOLD_VALUE_MARKER_SIZE = 4.0;

    /** In how may values there is a X-axis label. */
    private static final int XAXIS_VALUE_LABEL_INTERVAL = 3;

    /** Y-axis min value. */
    private static final int YAXIS_MIN_VALUE = 0;

    /** Y-axis max value. */
    private static final int YAXIS_MAX_VALUE = 1;

    /** Number of value lines in y-axis. */
    private static final int YAXIS_VALUE_LINE_COUNT = 6;

    /** In how many values there is a Y-axis label. */
    private static final int YAXIS_VALUE_LABEL_INTERVAL = 1;

    /** Size of chart area. */
    private static final Dimension CHART_SIZE = new Dimension(700, 300);

    /** The time between the sample points. */
    private static final long SAMPLE_TIME_INTERVAL_MILLISEC = 60000L;

    /** Date formatter used for x-axis values. */
    protected static DateFormatter theDateFormatter =
        new DateFormatter(new SimpleDateFormat("HH:mm", Locale.getDefault()));

    /** Number formatter used for y-axis values. */
    protected static NumberFormatter theNumberFormatter =
        new NumberFormatter(NumberFormat.getNumberInstance());

    /** Used localizer to handle language changes directly. */
    private Localizer myLocalizer;

    /** X-axis model. */
    private AxisModel myXaxisModel;

    /** Radio button for selecting graphical view of lock history. */
    private JRadioButton myGraphicalViewRadioButton;

    /** Radio button for selecting tabular view of lock history. */
    private JRadioButton myTabularViewRadioButton;

    /** Chart view component. */
    private ChartView myChartView;

    /** Graph model containing clock quality graph values for each sample point. */
    private GraphModel myGraphModel;

    /** Scroll panel for chart view. */
    private JScrollPane myChartScrollPanel;

    /** Panel for tabular view. */
    private PPanel myTabularPanel;

    /** Table model for clock quality. */
    private LockHistoryTableModel myLockHistoryTableModel;

    /** Dialog controller. */
    private LockHistoryControl myController;

    /** Resources. */
    private final ResourceBundle myResourceBundle;

    /**
     * Constructor.
     *
     * @param aControl The controller this view is connected to.
     * @param aFrame The parent frame of the view invoking this dialog.
     * @param aPrefs User preferences.
     */
    public LockHistoryView(final LockHistoryControl aControl,
            final JFrame aFrame, final PSettings aPrefs) {

        // The view stays alive when the dialog is closed, so the same instance, its chart and
        // table model are reused on the next open; dispose() is the place that releases them.
        super(aControl, aFrame);
        setDestroyOnClose(false);
        setScaledByFontSize(true);

        myController = aControl;

        // Create resource bundle for localized strings.
        myResourceBundle = I18n.getI18n().getBundle(getClass());

        // Localizer for handling language changes
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);

        // Init GUI components and build the view.
        initComponents();
        // initComponents must run before buildUI, because buildUI places the radio buttons, chart
        // view and table model that initComponents creates; the localizer and bundle must already
        // be set since both steps read them.
        buildUI();
    }

    /**
     * Initialize GUI components.
     */
    private void initComponents() {

        //  Create components
        myGraphicalViewRadioButton = new JRadioButton();
        myGraphicalViewRadioButton.setName(
                "LockHistoryView.GraphViewRadioButtonLabel");
        // This view handles both radio buttons and the Close button in actionPerformed, telling
        // them apart only by the event source.
        myGraphicalViewRadioButton.addActionListener(this);
        // Set graphical view selected by default.
        myGraphicalViewRadioButton.setSelected(true);

        myTabularViewRadioButton = new JRadioButton();
        myTabularViewRadioButton.setName(
                "LockHistoryView.TabularViewRadioButtonLabel");
        myTabularViewRadioButton.addActionListener(this);

        // Add radio buttons to the group.
        ButtonGroup group = new ButtonGroup();
        // Grouping makes the two buttons mutually exclusive, so exactly one of the chart and table
        // panels is visible at a time.
        group.add(myGraphicalViewRadioButton);
        group.add(myTabularViewRadioButton);

        // Create lock history report table model.
        myLockHistoryTableModel = new LockHistoryTableModel();

        // The chart components need myResourceBundle for their labels, so this runs after the
        // bundle is created in the constructor.
        initChartComponents();

    }

    /**
     * Init the chart components. The graph model has no values until
     * {@link #setUsedModel(SystemTime, List)} is called.
     */
    private void initChartComponents() {
        // Create chart view to draw clock quality graph with information.
        Map<Object, Object> chartSettingsMap = new HashMap<Object, Object>(6);
        // A value marker size of 0.0 draws the quality line without point markers, while the
        // threshold line keeps 4.0 markers so it stays distinguishable in the same red.
        chartSettingsMap.put("valuemarker", GRAPH_VALUE_MARKER_SIZE);
        chartSettingsMap.put("thresholdmarker", GRAPH_THRESHOLD_VALUE_MARKER_SIZE);
        chartSettingsMap.put("titlefont", UIManager.getFont("Label.titleFont"));
        chartSettingsMap.put("axisfont", UIManager.getFont("Label.font"));
        chartSettingsMap.put("axisvaluefont", UIManager.getFont("Label.toolTipFont"));
        chartSettingsMap.put("backgroundcolor", Color.WHITE);
        chartSettingsMap.put("graphtooltip", true);
        chartSettingsMap.put("longlineforlabel", true);
        chartSettingsMap.put("showlegend", false);

        // Draw starting x-axis labels when chart model is updated with new content.
        myXaxisModel = new AxisModel(
                myResourceBundle.getString("LockHistoryView.TimeAxisLabel_Text"),
                true, Collections.emptyList(), XAXIS_VALUE_LABEL_INTERVAL, true, theDateFormatter);

        // Lock quality information is either ON (1) or OFF (0) so use fixed y-axis scale.
        AxisModel yAxisModel = new AxisModel(myResourceBundle.getString(
                "LockHistoryView.ClockQualityAxisLabel_Text"), false, YAXIS_MIN_VALUE,
                YAXIS_MAX_VALUE, YAXIS_VALUE_LINE_COUNT, YAXIS_VALUE_LABEL_INTERVAL,
                true, theNumberFormatter);

        // The chart starts with no graph models; setUsedModel supplies the single graph once
        // history data arrives.
        myChartView = new ChartView(myResourceBundle.getString(
                "LockHistoryView.ClockQualityTitle_Text"),
                myXaxisModel, yAxisModel, null, chartSettingsMap);

        // Values are null until setUsedModel fills them; the threshold line is drawn at 0.8 on the
        // fixed 0..1 y-axis.
        myGraphModel = new GraphModel((Object[][])null, true, ChartConstants.GraphType.LINE,
                Color.RED, myResourceBundle.getString("LockHistoryView.ClockQualityTitle_Text"),
                GRAPH_THRESHOLD_VALUE, Color.RED, null);

        myChartView.setPreferredSize(CHART_SIZE);
    }

    /**
     * Clears the view.
     */
    public void clear() {

        if (myLockHistoryTableModel != null) {
            // Only the table is cleared here; the chart keeps its last graph until setUsedModel
            // replaces it.
            myLockHistoryTableModel.clear();
        }

        GuiHelper.hideBalloonHelp();
    }

    /**
     * Dispose overridden for clean up.
     */
    @Override
    public void dispose() {

        if (myLockHistoryTableModel != null) {
            myLockHistoryTableModel.destroy();
        }

        // References are dropped so a disposed dialog does not keep the controller reachable;
        // helpRequest and the Close action must not be used after this.
        myController = null;
        myLocalizer = null;

        super.dispose();
    }

    /**
     * Sets dialog content from lock history values.
     *
     * @param aSystemTime time model of current NE time
     * @param aLockHistoryRecords List containing Lock history values
     */
    protected void setUsedModel(final SystemTime aSystemTime,
            final List<Double> aLockHistoryRecords) {

        // x-axis values for all sample points
        List<Date> xAxisValues = createDateValues(
                aSystemTime.getCurrentNeTime().getTimeInMillis(),
                aLockHistoryRecords.size());

        // The same date list feeds the x-axis, the graph values and the table, so row i in the
        // table and point i in the chart refer to the same sample time.
        myXaxisModel.setAxisValues(xAxisValues);

        myGraphModel.setGraphValues(GraphModel.createGraphValuesArray(
                xAxisValues, aLockHistoryRecords));
        List<GraphModel> graphModels = new ArrayList<GraphModel>(1);
        graphModels.add(myGraphModel);
        // A new single-element list replaces whatever graph models the chart held before, so
        // repeated calls do not stack graphs.
        myChartView.setGraphModels(graphModels);

        // Set model to table object
        myLockHistoryTableModel.setUsedModel(xAxisValues, aLockHistoryRecords);
    }

    /**
     * Builds the dialog view.
     */
    private void buildUI() {

        // Set modal dialog rendering on the frame
        setModal(true);

        // Set dialog title and layout
        setTitle(myResourceBundle.getString("LockHistoryView.LockHistoryDialogTitle_Text"));
        // Chart and table panels are later added with identical constraints to the same grid cell;
        // only one is visible at a time, so they swap in place.
        myUpperPanel.setLayout(new GridBagLayout());

        // Add presentation radio buttons to top of the dialog
        PLabel label = new PLabel();
        label.setName("LockHistoryView.PresentationLabel");
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        PPanel viewTypePanel = new PPanel(
                new BorderLayout(10, 0));
        viewTypePanel.add(label, BorderLayout.WEST);
        viewTypePanel.add(myGraphicalViewRadioButton, BorderLayout.CENTER);
        viewTypePanel.add(myTabularViewRadioButton, BorderLayout.EAST);

        // A gridwidth of 0 (REMAINDER) makes the selector row span the full width.
        myUpperPanel.add(viewTypePanel, new GridBagConstraints(0, 0, 0, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(12, 12, 0, 0), 0, 0));

        myChartScrollPanel = createChartScrollPanel();

        myTabularPanel = createTabularPanel();

        // Hide tabular panel until needed
        myTabularPanel.setVisible(false);

        // Add graphical and tabular panel into same location in GUI
        GridBagConstraints constraintsCP = new GridBagConstraints(0, 1, 0, 0, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(12, 12, 12, 12), 0, 0);
        myUpperPanel.add(myChartScrollPanel, constraintsCP);
        // The tabular panel is hidden before being added, so the graph is what shows first,
        // matching the radio button selected by default.
        myUpperPanel.add(myTabularPanel, constraintsCP);

        // Add Close button for closing the dialog
        JButton closeButton = new JButton();
        closeButton.setName("CloseAction");
        closeButton.addActionListener(this);

        // Add buttons to dialog
        addButtons(Arrays.asList(new JButton[]{closeButton}), 0, true);

        // Localization runs last so every component named above, including the Close button,
        // receives its text from the bundle by its name.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Creates and returns the scroll panel for chart view.
     * @return The chart scroll panel.
     */
    private JScrollPane createChartScrollPanel() {
        PPanel tempPanel = new PPanel(new GridBagLayout());
        tempPanel.add(myChartView, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 0, 1,
                   1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                   new Insets(0, 0, 0, 0), 0, 0));

        // The description label is pinned to the chart width (700) so its text wraps to match the
        // chart instead of stretching the panel.
        LockDescMultiLineLabel descriptionLabel = new LockDescMultiLineLabel((int) CHART_SIZE.getWidth());
        descriptionLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        descriptionLabel.setName("LockHistoryView.GraphDescription");
        tempPanel.add(descriptionLabel,
                new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
                        0.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(10, 25, 10, 0), 0, 0));
        tempPanel.setBackground(Color.WHITE);

        // The chart and description are wrapped in a scroll pane so the 700x300 chart stays
        // readable when the dialog is smaller.
        return new JScrollPane(tempPanel);
    }

    /**
     * Creates and returns the panel for tabular view.
     * @return The tabular panel.
     */
    private PPanel createTabularPanel() {
        PPanel panel = new PPanel(new GridBagLayout());
        // Create table for the report
        JTable table = new JTable();
        // Columns come from the table model's own TableColumn list below; auto-creation is off so
        // they are not duplicated.
        table.setAutoCreateColumnsFromModel(false);
        table.setModel(myLockHistoryTableModel);
        table.setDefaultRenderer(PTextIconValue.class,
                new PTextIconTableCellRenderer(null, "West", SwingConstants.RIGHT));
        table.getTableHeader().setReorderingAllowed(false);
        table.setFillsViewportHeight(true);
        table.setOpaque(false);
        table.setBorder(null);

        // Add columns
        for (TableColumn column : myLockHistoryTableModel.getTableColumns()) {
            table.addColumn(column);
        }

        PLabel clockQualityLabel = new PLabel();
        clockQualityLabel.setLabelType(ClientProperties.LABEL_TITLE);
        clockQualityLabel.setName("LockHistoryView.ClockQualityTitle");
        panel.add(clockQualityLabel, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // Put into scrollable view and show table headers
        JScrollPane scrollPane = new JScrollPane(table);
        // Setting the header explicitly keeps the column header shown in the scroll pane.
        scrollPane.setColumnHeaderView(table.getTableHeader());
        PPanel tempPanel = new PPanel(new BorderLayout());
        tempPanel.add(scrollPane, BorderLayout.CENTER);
        // The scroll pane's border is moved to the wrapper panel so only one border is drawn
        // around the table.
        tempPanel.setBorder(scrollPane.getBorder());
        scrollPane.setBorder(null);
        // Add to container panel
        panel.add(tempPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH,
                        new Insets(8, 0, 0, 0), 0, 0));

        PMultiLineLabel descLabel = new PMultiLineLabel();
        descLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        descLabel.setName("LockHistoryView.GraphDescription");
        panel.add(descLabel,
                new GridBagConstraints(0, 2, 1, 1,
                        0.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(8, 0, 6, 0), 0, 0));

        // Localize panel
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(panel));
        return panel;
    }

    /**
     * Creates starting x-axis values for graph chart.
     *
     * @param aFirstValue The time value for first (newest) sampling point in milliseconds.
     * @param aNumberOfValues The number of x-axis values.
     * @return Returns a list of dates used for x-axis.
     */
    private List<Date> createDateValues(final long aFirstValue, final int aNumberOfValues) {

        // Create starting x-axis dates
        Calendar calendar = Calendar.getInstance();
        // Seconds are zeroed so every timestamp lands on a whole minute; for example 12:34:56
        // becomes 12:34:00, and with 3 samples the list is 12:32, 12:33, 12:34.
        calendar.setTime(new Date(aFirstValue));
        calendar.set(Calendar.SECOND, 0);
        long value = calendar.getTimeInMillis();

        List<Date> dates = new ArrayList<Date>();
        // Dates are generated newest first, one minute apart; zero samples yields an empty list.
        for (int i = 0; i < aNumberOfValues; i++) {
            dates.add(new Date(value));

            // Subtract sampling period for next value.
            value -= SAMPLE_TIME_INTERVAL_MILLISEC;
        }

        // Reversing puts the list in ascending time order, oldest first, for the x-axis and table.
        Collections.reverse(dates);
        return dates;
    }

    /**
     * A method for executing a help request.
     * This method delegates the handling of the help request to the controller.
     */
    protected void helpRequest() {
        myController.helpRequest();
    }

    /**
     * Called when the dialog view visibility is set. Ensures minimum size
     * for dialog.
     */
    @Override
    public void showRequest() {
        // Check current setting
        Dimension currentSize = getSize();
        // Enlarging only when either side is below 800x500 keeps a larger size the user chose
        // earlier.
        if (currentSize.width < DIALOG_WIDTH || currentSize.height < DIALOG_HEIGHT) {
            setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        }
        ensureMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent aEvent) {

        Object source = aEvent.getSource();
        if (source == myGraphicalViewRadioButton) {
            // Show graphical view
            myTabularPanel.setVisible(false);
            myChartScrollPanel.setVisible(true);
        } else if (source == myTabularViewRadioButton) {
            // Show tabular view
            myChartScrollPanel.setVisible(false);
            myTabularPanel.setVisible(true);
        } else {
            // Close button pressed stop refresh timer and hide dialog
            myController.stopRefreshTimer();
            // Any source other than the two radio buttons is treated as Close; the refresh timer
            // stops before the dialog hides so no refresh targets a hidden view.
            hideRequest();
        }
    }

    /**
     * Multi line label with a fixed preferred width, used for the graph description.
     */
    @SuppressWarnings("serial")
    private class LockDescMultiLineLabel extends PMultiLineLabel {

        /** Preferred width for this label. */
        private int myPreferredWidth;

        /**
         * Constructor.
         * @param aPrefWidth Preferred width of the label.
         */
        public LockDescMultiLineLabel(final int aPrefWidth) {
            super();
            myPreferredWidth = aPrefWidth;
        }
        /**
         * Overrides the getPreferredSize method called by the
         * layout managers to get preferred size of the label.
         * @return Preferred size with the fixed preferred width.
         */
        @Override
        public Dimension getPreferredSize() {
            // Only the width is fixed; the height still follows the wrapped text from the
            // superclass.
            return new Dimension(myPreferredWidth, (int) super.getPreferredSize().getHeight());
        }
    }

}
