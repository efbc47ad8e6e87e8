/*
 * Enumerates the chart styles a chart can be drawn as, custom included.
 */
package com.nokia.em.bts.common.pm;

public enum ChartType {
   LINE,
   COLUMN,
   STACKED_AREA,
   CLUSTERED_COLUMN,
   CUSTOM,;
}
