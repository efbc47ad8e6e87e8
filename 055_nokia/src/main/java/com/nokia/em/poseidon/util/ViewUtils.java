package com.nokia.em.poseidon.util;

import com.nokia.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Utilities used for settings storage and screen size management.
 *
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    private static boolean thePrintTime = true;

    public static final String X_LOCATION_SETTING = ".x";
    public static final String Y_LOCATION_SETTING = ".y";
    public static final String WIDTH_LOCATION_SETTING = ".width";
    public static final String HEIGHT_LOCATION_SETTING = ".height";
    public static final String WINDOW_EXTENDED = ".extended";

    private static PSettings mySettings = PSettings.getInstance();

    public static void setSettingsInstance(PSettings iSettings) {
        mySettings = iSettings;
    }

    /**
     * Store view's last known location & size to the settings.
     *
     * @param iSettingsName name to use in settings to identify this value
     * @param iBounds location & size of view
     */
    public static void storeSettings(String iSettingsName, Rectangle iBounds) {
        storeSettings(iSettingsName, iBounds, false);
    }

    /**
     * Store view's last known location & size to the settings.
     *
     * @param iSettingsName name to use in settings to identify this value
     * @param iBounds location & size of view
     * @param iFontSizeIndependent
     *          if true, size stored into settings is the smallest size that can be used with current font size
     *          to give same size
     */
    public static void storeSettings(String iSettingsName, Rectangle iBounds, boolean iFontSizeIndependent) {
        // Location is always stored unscaled; only width and height follow the font size flag.
        mySettings.set(iSettingsName + X_LOCATION_SETTING, iBounds.x);
        mySettings.set(iSettingsName + Y_LOCATION_SETTING, iBounds.y);
        int width = iBounds.width;
        int height = iBounds.height;
        if (iFontSizeIndependent) {
            // The saved size is independent of font size, so restoreSettings must be called with
            // the same flag to scale it back.
            width = ScaleUtils.unscale(width);
            height = ScaleUtils.unscale(height);
        }
        mySettings.set(iSettingsName + WIDTH_LOCATION_SETTING, width);
        mySettings.set(iSettingsName + HEIGHT_LOCATION_SETTING, height);
    }

    /**
     * Fetch view's last known location & size from settings.
     * If it cannot be found or if it is not visible on any screen, iDefaultBounds is returned instead.
     *
     * @param iSettingsName name, which identifies wanted value from settings
     * @param iDefaultBounds location & size to give back if value cannot be found or if screen location is invalid
     * @return view's location & size
     */
    public static Rectangle restoreSettings(String iSettingsName, Rectangle iDefaultBounds) {
        return restoreSettings(iSettingsName, iDefaultBounds, false);
    }

    /**
     * Fetch view's last known location & size from settings.
     * If it cannot be found or if it is not visible on any screen, iDefaultBounds is returned instead.
     *
     * @param iSettingsName name, which identifies wanted value from settings
     * @param iDefaultBounds location & size to give back if value cannot be found or if screen location is invalid
     * @param iFontSizeIndependent
     *          if true, size stored into settings is the smallest size that can be used with current font size
     *          to give same size
     * @return view's location & size
     */
    public static Rectangle restoreSettings(String iSettingsName, Rectangle iDefaultBounds, boolean iFontSizeIndependent) {
        // Each field falls back to its own default separately, so a stored x with no stored width
        // yields a mix of saved and default values.
        final Rectangle ret = new Rectangle();
        ret.x = mySettings.get(iSettingsName + X_LOCATION_SETTING, iDefaultBounds.x);
        ret.y = mySettings.get(iSettingsName + Y_LOCATION_SETTING, iDefaultBounds.y);
        ret.width = mySettings.get(iSettingsName + WIDTH_LOCATION_SETTING, iDefaultBounds.width);
        ret.height = mySettings.get(iSettingsName + HEIGHT_LOCATION_SETTING, iDefaultBounds.height);

        // Stored sizes were divided down by unscale in storeSettings, so they are scaled back
        // up here for the current font size.
        if (iFontSizeIndependent) {
            ret.width = ScaleUtils.scale(ret.width);
            ret.height = ScaleUtils.scale(ret.height);
        }

        // The window, less a 4 pixel margin on each side, must lie within the screen area
        final Rectangle solidCheck = new Rectangle(ret.x + 4, ret.y + 4, ret.width - 8, ret.height - 8);
        // If the shrunk rectangle is not fully on some screen or on the union of screens, the
        // whole default is returned, not just a corrected position.
        if (!getScreenArea().contains(solidCheck)) {
            return iDefaultBounds;
        }
        return ret;
    }

    public static void storeExtendedState(String iSettingsName, int iExtendedState) {
        mySettings.set(iSettingsName + WINDOW_EXTENDED, iExtendedState);
    }

    public static int restoreExtendedState(String iSettingsName, int iDefault) {
        return mySettings.get(iSettingsName + WINDOW_EXTENDED, iDefault);
    }

    /**
     * Count bounds for view when it's first opened.
     *
     * @param iViewSize size of view
     * @param iParent parent view - default location is middle of this view or in case iParent is null or not visible, middle of the maximum window bounds.
     * @return first usage bounds for view.
     */
    public static Rectangle getDefaultBounds(Dimension iViewSize, Container iParent) {
        final Rectangle ret = new Rectangle();
        Rectangle arrangeArea;
        if (iParent != null && iParent.isVisible()) { // Parent panel is visible
            // Parent bounds are in the coordinates of the parent's own container, which for a
            // window means screen coordinates.
            arrangeArea = iParent.getBounds();
        } else {    // Parent panel is not visible, thus using screen size
            arrangeArea = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        }
        // Centres the view in the area; a view larger than the area gets a negative offset and
        // starts left of or above the area's origin.
        ret.x = (arrangeArea.width - iViewSize.width) / 2 + arrangeArea.x;
        ret.y = (arrangeArea.height - iViewSize.height) / 2 + arrangeArea.y;
        ret.width = iViewSize.width;
        ret.height = iViewSize.height;
        return ret;
    }

    /**
     * A utility to give the space all screens occupy.
     *
     * @return screen space.
     */
    public static Area getScreenArea() {
        final Area ret = new Area();
        final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice[] gds = ge.getScreenDevices();
        for (final GraphicsDevice gd : gds) {
            final GraphicsConfiguration config = gd.getDefaultConfiguration();
            Logger.getLogger(ViewUtils.class).debug("Graphics device: "
                + gd.getIDstring() + "," + gd.getType() + "," + config.getBounds());
            // Screens are merged into one Area, so gaps between monitors of different sizes are
            // left out of the result.
            ret.add(new Area(config.getBounds()));
        }
        Logger.getLogger(ViewUtils.class).info("Total screen area: " + ret);
        return ret;
    }

    /**
     * Printing is on whenever thePrintTime is true, and nothing in this class ever sets it to
     * false.
     */
    public static void printTime(String iActivityName, long iTime) {
        if (thePrintTime) {
            System.out.println(iActivityName + ": " + iTime);
        }
    }

    /**
     * Walks the component tree recursively and sets the horizontal bar to 0 on every scroll pane;
     * it does not descend into a scroll pane's contents.
     */
    public static void scrollBarsScrollToLeft(Component iComp) {
        if (iComp instanceof JScrollPane) {
            final JScrollBar s = ((JScrollPane) iComp).getHorizontalScrollBar();
            s.setValue(0);
        } else if (iComp instanceof Container) {
            for (final Component c : ((Container) iComp).getComponents()) {
                scrollBarsScrollToLeft(c);
            }
        }
    }
}
