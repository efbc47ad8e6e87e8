package com.nokia.em.bts.gui.common.pm;

/**
 * Enumeration defining possible chart types.
 *
 */
public enum ChartType { LINE, COLUMN, STACKED_AREA, CLUSTERED_COLUMN, CUSTOM };
