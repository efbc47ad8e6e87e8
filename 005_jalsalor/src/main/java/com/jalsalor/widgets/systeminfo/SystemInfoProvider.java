package com.jalsalor.widgets.systeminfo;

/**
 * Supplies the values the system information dialog shows.
 */
public interface SystemInfoProvider {

    /**
     * Each method supplies one text for the system information dialog.
     */
    String getCombinedProperty();

    String getSystemProperty();

    String getPropertySummary();

    String getLocaleName();

    String getSecondaryProperty();

    String getTertiaryProperty();
}
