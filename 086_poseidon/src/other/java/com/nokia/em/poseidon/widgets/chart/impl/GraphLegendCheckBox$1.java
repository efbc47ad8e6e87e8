/*
 * Builds a lookup table from ChartType ordinals to the case numbers 1 to 5 that
 * GraphLegendIcon.paintIcon switches on, so LINE maps to 1 and CUSTOM to 5.
 */
package com.nokia.em.poseidon.widgets.chart.impl;

import com.nokia.em.poseidon.widgets.chart.ChartType;

class GraphLegendCheckBox$1 {
    /**
     * Sized by the enum's constant count; any ordinal not assigned below stays 0 and falls to
     * paintIcon's default branch, which draws nothing.
     */
    static final int[] chartTypeSwitchMap = new int[ChartType.values().length];
    static {
        // Each entry sits in its own try, so a NoSuchFieldError for one constant at runtime still
        // lets the remaining entries be filled.
        try {
            GraphLegendCheckBox$1.chartTypeSwitchMap[ChartType.LINE.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            GraphLegendCheckBox$1.chartTypeSwitchMap[ChartType.STACKED_AREA.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            GraphLegendCheckBox$1.chartTypeSwitchMap[ChartType.COLUMN.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            GraphLegendCheckBox$1.chartTypeSwitchMap[ChartType.CLUSTERED_COLUMN.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
        try {
            GraphLegendCheckBox$1.chartTypeSwitchMap[ChartType.CUSTOM.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError5) {}
    }
}
