package com.nokia.em.poseidon.util;

import com.nokia.widgets.util.ScaleUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.geom.Area;

import org.apache.log4j.Logger;

/**
 * This class is a store of window bounds, sizes and positions. 
 */
public final class WindowBounds
{	
	/** variate name X coordinate. */
	public static final String xSuffix = "";
	
	/** variate name Y coordinate. */
	public static final String ySuffix = "";
	
	/** variate name width. */
	public static final String widthSuffix = "";
	
	/** variate name height. */
	public static final String heightSuffix = "";
	
	/** variate value. */
	public static final String valueSuffix = "";
	
	private static boolean verbose = true;

    /** Private constructor, static utility class */
    private WindowBounds() {}
    
    private static final String[] messages = {
        "", "", ""  
    }; 

    private static PSettings store = PSettings.getInstance();
    
    /** Replaces the store used for bounds and values */
    public static void setStore(final PSettings store) {
        WindowBounds.store = store;
    }
    
    /**
     * Saves the bounds of a window with a unique name.
     * 
     * @param name unique window id
     * @param defaultBounds bounds to save
     */
    public static void saveBounds(final String name, final Rectangle defaultBounds) {
		final Rectangle scaledRect = defaultBounds;
		
		WindowBounds.saveScaledBounds(name, scaledRect, false);
    }
    
    /**
     * Saves the bounds of a window with a unique name if they are to be remembered.
     * 
     * @param name unique window id
     * @param bounds bounds to save
     * @param remember false leaves the stored bounds as they are
     */
    public static void saveBounds(final String name, final Rectangle bounds, final boolean remember) {
        if (remember) {
            WindowBounds.saveBounds(name, bounds);
        }
    }

    /**
     * Restores the bounds of a window if they are remembered.
     * 
     * @param name unique window name
     * @param defaultBounds bounds used when none are remembered
     * @param remember false gives the default bounds
     * @return bounds where to restore your window.
     */
    public static Rectangle loadBounds(final String name, final Rectangle defaultBounds, final boolean remember) {
        return remember ? WindowBounds.loadBounds(name, defaultBounds) : defaultBounds;
    }

    /**
     * Saves the bounds of a window with a unique name.
     * 
     * @param name unique window id
     * @param defaultBounds bounds to save
     * @param scaled true if bounds scaled, false if bounds not scaled
     * 
     */
    public static void saveScaledBounds(final String name, final Rectangle defaultBounds, final boolean scaled) {
        
        // set bounds x, y, width and height
        store.set(name + WindowBounds.xSuffix, defaultBounds.x); 
        store.set(name + WindowBounds.ySuffix, defaultBounds.y);
        
        int width = defaultBounds.width; 
        int height = defaultBounds.height;
        
        if (scaled) {
            width = ScaleUtils.unscale(width);
            height = ScaleUtils.unscale(height);
        }

        store.set(name + WindowBounds.widthSuffix, width); 
        store.set(name + WindowBounds.heightSuffix, height);
    }
    
    /**
     * Restore bounds, and if not available use defaults.
     * 
     * @param name unique window name
     * @param defaultBounds
     * @return bounds where to restore your window.
     */
    public static Rectangle loadBounds(final String name, final Rectangle defaultBounds) {
		return WindowBounds.loadScaledBounds(name, defaultBounds, false);
    }
    
    /**
     * Restore bounds, and if not available use defaults.
     * 
     * @param name unique window name
     * @param defaultBounds
     * @param scaled true if bounds scaled, false if bounds not scaled
     * @return bounds where to restore your window.
     */
    public static Rectangle loadScaledBounds(final String name, final Rectangle defaultBounds, final boolean scaled) {
        
        final Rectangle p = new Rectangle();

        p.x = store.get(name + WindowBounds.xSuffix, defaultBounds.x); 
        p.y = store.get(name + WindowBounds.ySuffix, defaultBounds.y);
        p.width = store.get(name + WindowBounds.widthSuffix, defaultBounds.width); 
        p.height = store.get(name + WindowBounds.heightSuffix, defaultBounds.height);

        if (scaled) {
            p.width = ScaleUtils.scale(p.width);
            p.height = ScaleUtils.scale(p.height);
        }
        
        final Rectangle nw = new Rectangle(p.x + 4, p.y + 4, p.width - 8, p.height - 8); 
        Area area = screenArea();
        
        if (area.contains(nw) == false) {
            return defaultBounds;
        }

        return p;
    }
    
    /**
     * Save an integer value associated with your window.
     * 
     * @param name name of variate
     * @param value integer value
     */
    public static void saveInt(final String name, final int value) {
        store.set(name + WindowBounds.valueSuffix, value);        
    }
    
    /**
     * Load an integer value if no value then fall-back to defaults.
     * 
     * @param name variate name
     * @param defaultValue
     * @return variate value.
     */
    public static int loadInt(final String name, final int defaultValue) {
        return store.get(name + WindowBounds.valueSuffix, defaultValue);
    }

    /**
     * Bounds of a window of the given size centered on a visible parent, otherwise on the screen.
     */
    public static Rectangle centeredBounds(final Dimension dimension, final Container parent) {
        final Rectangle bounds = new Rectangle();
        Rectangle parentBounds;

        if (parent == null || parent.isVisible() == false) {
            parentBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        } else {
            parentBounds = parent.getBounds();
            
            if (OptionParser.debugMode) {
            	parentBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            }
        }

        bounds.x = ((parentBounds.width - dimension.width) / 2) + parentBounds.x;
        bounds.y = ((parentBounds.height - dimension.height) / 2) +  parentBounds.y;
        bounds.width = dimension.width;
        bounds.height = dimension.height;
        
        return bounds;
    }
    
    /**
     * Get available screen area, useful when trying to fit a window into known visible area.
     * @return Area with arbitrary shape
     */
    public static Area screenArea() {
        final Area fullScreen = new Area();
        final GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice[] screenDevices = graphicsEnvironment.getScreenDevices();

        for (final GraphicsDevice current : screenDevices) {
            final GraphicsConfiguration gc = current.getDefaultConfiguration();
            
            Logger.getLogger(WindowBounds.class).debug(messages[1] + current.getIDstring() + "" + current.getType() + "" + gc.getBounds());
            fullScreen.add(new Area(gc.getBounds()));
        }
        Logger.getLogger(WindowBounds.class).info(messages[2] + fullScreen);

        return fullScreen;
    }
    
    /**
     * Prints a labelled long value when verbose output is on.
     * 
     * @param message id of string
     * @param value value
     */
    public static void printLong(String message, final long value) {
    	
    	if (verbose) {

            message += messages[0] + value;

            System.out.println(message);
    	}
    }
}
