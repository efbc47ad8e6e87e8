package com.jalsalor.widgets;

import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * Describes the banner parts of a plain JMenuBar that is laid out as a product banner. It is put
 * in the menu bar's "OceanTouch.productBannerDescription" client property.
 */
public interface ProductBannerDescription {
    /**
     * The tool bar shown in the banner.
     */
    JToolBar getToolBar();

    /**
     * The label that holds the banner's logo.
     */
    JLabel getLogoLabel();
}
