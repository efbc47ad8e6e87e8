package com.nokia.widgets.chart;

/**
 * The renderer a chart series is drawn with; a series only holds it (Series.setRenderer), the
 * chart that draws the series uses it.
 */
public interface SeriesRenderer {
}
