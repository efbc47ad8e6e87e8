package com.nokia.widgets.chart.renderers;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.util.WidgetResources;

import java.text.ParseException;

import javax.swing.UIManager;
import javax.swing.text.DefaultFormatter;

/**
 * Formats the tooltip text of graph items as an HTML string.
 */
public class ChartTooltipFormatter {

    protected static final String TIP_TEXT_COLOR_TAG
            = String.format("<font color=%s>", NetUtils.encodeColor(NetLookAndFeel.getWhite()));
    
    
    protected static final String TIP_LABEL_COLOR_TAG
            = String.format("<font color=%s>", NetUtils.encodeColor(
            UIManager.getColor("Label.tipLabelForeground")));

    private Chart myChart;

    /**
     * Creates the formatter instance.
     *
     * @param chart chart
     */
    public ChartTooltipFormatter(Chart chart) {
        myChart = chart;
    }

    /**
     * Creates tooltip text containing the X-axis label and value and, unless only
     * vertical grid lines are shown without vertical axis labels, the Y-axis label and value.
     * An optional note is placed before the values.
     *
     * @param xyPair XY-pair for which the tooltip is created.
     * @param useLeftAxis flag indicating which axis should be used for drawing.
     * @param note optional note shown in the tooltip, may be null
     * @return text for tooltip string
     */
    protected String createTooltipText(XYPair xyPair, boolean useLeftAxis, String note) {

        Axis xAxis = myChart.getAxis(2);
        Axis yAxis = myChart.getAxis(useLeftAxis ? 0 : 1);

        String xValue = getFormattedValue(xyPair.getX(), xAxis);
        String xAxisName = xAxis.getLabel();
        if (xAxisName == null) {
            xAxisName = "";
        }

        String yValue = getFormattedValue(xyPair.getY(), yAxis);
        String yAxisName = yAxis.getLabel();
        if (yAxisName == null || yAxisName.trim().length() == 0) {
            yAxisName = WidgetResources.getString("ChartDefaultYAxisLabelInTooltip");
        }

        // if only X-axis labels are visible then Y-values string can be skipped
        Integer gridVisibility = (Integer) myChart.getProperty("gridvisibility");
        // Grid visibility values 2 and 3 are the ones treated as showing vertical grid lines.
        boolean vertical = gridVisibility.intValue() == 2
                || gridVisibility.intValue() == 3;
        // Only an explicit FALSE hides the Y value; a property that is missing or null keeps the Y
        // line.
        boolean yValuesAreUnimportant = vertical
                && Boolean.FALSE.equals(myChart.getProperty("showVerticalAxisLabels"));

        String addNote = "";
        if (note != null) {
            // The note text is passed as a format argument, so it is shown as written.
            addNote = note + "<br><br>";
        }

        if (yValuesAreUnimportant) {
            return String.format("<html>%s%s%s%s: %s%s",
                    TIP_TEXT_COLOR_TAG, addNote,
                    TIP_LABEL_COLOR_TAG, xAxisName,
                    TIP_TEXT_COLOR_TAG, xValue);
        }
        // The Y line has two spaces after its colon, where the X line has one.
        return String.format("<html>%s%s%s%s: %s%s<br>%s%s:  %s%s", TIP_TEXT_COLOR_TAG, addNote,
                TIP_LABEL_COLOR_TAG, xAxisName,
                TIP_TEXT_COLOR_TAG, xValue,
                TIP_LABEL_COLOR_TAG, yAxisName,
                TIP_TEXT_COLOR_TAG, yValue);
    }

    /**
     * With no formatter, or when formatting fails, the value's plain string form is shown instead.
     */
    private String getFormattedValue(Object value, Axis axis) {

        DefaultFormatter formatter = axis.getDataFormatter();
        if (formatter == null) {
            return String.valueOf(value);
        }
        try {
            return formatter.valueToString(value);
        } catch (ParseException ex) {
            return String.valueOf(value);
        }
    }
}
