package com.nokia.em.poseidon.util;

import com.nokia.em.poseidon.util.logging.LoggerWrapper;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.geom.Area;

/**
 * Utilities to read and write the view configurations.
 * 
 */
public class ViewUtils {

    public static final String X_LOCATION_SETTING = ".x";
    public static final String Y_LOCATION_SETTING = ".y";
    public static final String WIDTH_LOCATION_SETTING = ".width";
    public static final String HEIGHT_LOCATION_SETTING = ".height";

    public static final String WINDOW_EXTENDED = ".extended";

    private static PSettings mySettings = PSettings.getInstance();

    /**
     * Store the view location, width and height in settings.
     * 
     * @param prefix
     *            setting name prefix.
     * @param bounds
     *            location and size for storing.
     */
    public static void storeSettings(String prefix, Rectangle bounds) {
        storeSettings(prefix, bounds, false);
    }

    /**
     * Store the view location, width and height in settings.
     * 
     * @param prefix
     *            setting name prefix.
     * @param bounds
     *            location and size for storing.
     * @param scaled
     *            if true scale the size values.
     */
    public static void storeSettings(String prefix, Rectangle bounds, boolean scaled) {
        mySettings.set(prefix + X_LOCATION_SETTING, bounds.x);
        mySettings.set(prefix + Y_LOCATION_SETTING, bounds.y);
        
        int width = bounds.width;
        int height = bounds.height;
        
        // Sizes are saved in unscaled units, so a scaled restore with the same prefix gets back
        // the on-screen size; the location is never scaled.
        if (scaled) {
	        width = ScaleUtils.reverseScale(width);
	        height = ScaleUtils.reverseScale(height);
        }
        
        mySettings.set(prefix + WIDTH_LOCATION_SETTING,  width);
        mySettings.set(prefix + HEIGHT_LOCATION_SETTING, height);
    }

    /**
     * Restore the view location, width and height from settings. If storeSettings method has been
     * called previously, the values are got from there, otherwise the default values are returned.
     * 
     * @param prefix
     *            setting name prefix.
     * @param defaults
     *            default location and size for the element.
     */
    public static Rectangle restoreSettings(String prefix, Rectangle defaults) {
        return restoreSettings(prefix, defaults, false);
    }
    
    /**
     * Restore the view location, width and height from settings. If storeSettings method has been
     * called previously, the values are got from there, otherwise the default values are returned.
     * 
     * @param prefix
     *            setting name prefix.
     * @param defaults
     *            default location and size for the element.
     * @param scaled
     *            if true scale the size values.
     */
    public static Rectangle restoreSettings(String prefix, Rectangle defaults, boolean scaled) {
        Rectangle bounds = new Rectangle();
        // Each value falls back to its default on its own, so a partly stored set mixes stored and
        // default values.
        bounds.x = mySettings.get(prefix + X_LOCATION_SETTING, defaults.x);
        bounds.y = mySettings.get(prefix + Y_LOCATION_SETTING, defaults.y);
        bounds.width = mySettings.get(prefix + WIDTH_LOCATION_SETTING, defaults.width);
        bounds.height = mySettings.get(prefix + HEIGHT_LOCATION_SETTING, defaults.height);
        
        // Stored sizes are unscaled, so they are scaled back here before the screen check that
        // uses them.
        if (scaled) {
        	bounds.width = ScaleUtils.scale(bounds.width);
        	bounds.height = ScaleUtils.scale(bounds.height);
        }
        
        // The 4 pixel inset lets a window whose border hangs slightly off screen still count as
        // visible; e.g. bounds (−3, 0, 800, 600) gives inner (1, 4, 792, 592).
        Rectangle innerArea = new Rectangle(bounds.x + 4, bounds.y + 4, bounds.width - 8, bounds.height - 8);
        
        // If any part of the inset rectangle falls outside every screen, the stored bounds are
        // dropped and the defaults object itself is returned, not a copy.
        if (!getScreenArea().contains(innerArea)) {
            bounds = defaults;
        }

        return bounds;
    }

	/**
	 * Replaces the shared settings used by every static method from here on.
	 */
	public static void setSettingsInstance(PSettings mySettings) {
		ViewUtils.mySettings = mySettings;
	}

	/**
	 * Store the extended state of the view in settings.
	 * 
	 * @param prefix setting name prefix.
	 * @param extended
	 */
	public static void storeExtendedState(String prefix, int extended) {
		mySettings.set(prefix + WINDOW_EXTENDED, extended);
	}

	public static int restoreExtendedState(String prefix, int extended) {
		return mySettings.get(prefix + WINDOW_EXTENDED, extended);
	}

	/**
	 * Create a default Rectangle for a given view.
	 * 
	 * @param dim
	 *                Dimension to set default
	 * @param parent
	 *                container to center on, if visible
	 * @return Rectangle with default value.
	 */
	public static Rectangle getDefaultBounds(final Dimension dim, final Container parent) {
		final Rectangle rect = new Rectangle();

		/* Main window */
		if (parent != null && parent.isVisible()) {
			Rectangle perentbounds = parent.getBounds();

			// Centres on the parent; if the view is larger than the parent, the offset goes
			// negative and the view starts left of or above it.
			rect.x = (perentbounds.width - (int) dim.getWidth()) / 2 + perentbounds.x;
			rect.y = (perentbounds.height - (int) dim.getHeight()) / 2 + perentbounds.y;
		} else {
			GraphicsEnvironment gEnvironment = GraphicsEnvironment
					.getLocalGraphicsEnvironment();
			Rectangle maxrect = gEnvironment.getMaximumWindowBounds();

			// Without a visible parent, the view is centred in the maximum window bounds, which
			// leave out areas such as taskbars.
			rect.x = (maxrect.width - (int) dim.getWidth()) / 2 + maxrect.x;
			rect.y = (maxrect.height - (int) dim.getHeight()) / 2 + maxrect.y;
		}

		rect.width = dim.width;
		rect.height = dim.height;

		return rect;
	}

	/**
	 * Get available screen area.
	 * 
	 * @return Area representing screen.
	 */
	public static Area getScreenArea() {
		Area screen = new Area();
		GraphicsEnvironment gEnvironment = GraphicsEnvironment
				.getLocalGraphicsEnvironment();

		for (GraphicsDevice gDevice : gEnvironment.getScreenDevices()) {
			GraphicsConfiguration gConfigure = gDevice.getDefaultConfiguration();
            LoggerWrapper.getLogger().debug("Graphics device: " + gDevice.getIDstring() + "," + gDevice.getType() + "," + gConfigure.getBounds());
			// The union of all screen bounds can be non-rectangular, so Area is used instead of a
			// single Rectangle.
			screen.add(new Area(gConfigure.getBounds()));
		}
		LoggerWrapper.getLogger().info("Total screen area: " + screen);

		return screen;
	}
}
