/*
 * Persists window geometry and single integers in a shared PSettings store under keys built from a
 * caller key plus a suffix from the static strings table, and supplies screen geometry helpers.
 * The static initializer fills the key constants and the suffix table, sets the ready flag and
 * takes the PSettings singleton as the default store, which setStore can replace. loadBounds reads
 * stored bounds, optionally rescales width and height, and falls back to the caller's default when
 * the result is not inside the union of all screens built by screenArea. centeredBounds and
 * resetScrollPanes work on AWT and Swing components and never touch the store.
 */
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

import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Helpers for storing and restoring window bounds and for screen geometry.
 */
public final class WindowUtils {
    /**
     * Backing store for every save and load call; setStore replaces it for all later calls.
     */
    private static PSettings store;
    private static final String[] strings;
    static {
        dialogKey = decode("");
        viewKey = decode("");
        windowKey = decode("");
        frameKey = decode("");
        panelKey = decode("");
        // Suffix table used by the save, load and logging methods; it needs at least 13 entries
        // because loadBounds reads index 12.
        String[] s = new String[13];
        s[0] = decode("");
        s[1] = decode("");
        s[2] = decode("");
        s[3] = decode("");
        s[4] = decode("");
        s[5] = decode("");
        s[6] = decode("");
        s[7] = decode("");
        s[8] = decode("");
        s[9] = decode("");
        s[10] = decode("");
        s[11] = decode("");
        s[12] = decode("");
        strings = s;
        // debugPrint checks this flag, so it prints nothing while class initialization is still
        // running.
        ready = true;
        store = PSettings.getInstance();
    }

    private WindowUtils() {}

    /**
     * Decodes a string constant by XOR with a repeating five-character key.
     * Strings of length 0 or 1 enter the loop once.
     */
    private static String decode(String text) {
        char[] a = text.toCharArray();
        int i = 0;
        do {
            switch (i % 5) {
            case 0:
                a[i] = (char) (a[i] ^ 0x4a);
                break;
            case 1:
                a[i] = (char) (a[i] ^ 0x6f);
                break;
            case 2:
                a[i] = (char) (a[i] ^ 0x4d);
                break;
            case 3:
                a[i] = (char) (a[i] ^ 0x2);
                break;
            default:
                a[i] = (char) (a[i] ^ 0x72);
                break;
            }
            i++;
        } while (i < a.length);
        return new String(a).intern();
    }

    public static void setStore(PSettings p) {
        store = p;
    }
    public static final String dialogKey;
    public static final String viewKey;
    public static final String windowKey;
    public static final String frameKey;
    public static final String panelKey;
    private static boolean ready;

    public static void saveBounds(String key, Rectangle bounds) {
        saveBounds(key, bounds, false);
    }

    /**
     * Stores x and y as given, but converts width and height with ScaleUtils.unscale when
     * keepScale is set, so a size saved at one scale factor can be restored at another through the
     * matching loadBounds flag.
     */
    public static void saveBounds(String key, Rectangle bounds, boolean keepScale) {
        store.set(key + strings[3], bounds.x);
        store.set(key + strings[4], bounds.y);
        int w = bounds.width;
        int h = bounds.height;
        if (keepScale) {
            w = ScaleUtils.unscale(w);
            h = ScaleUtils.unscale(h);
        }
        store.set(key + strings[5], w);
        store.set(key + strings[6], h);
    }

    public static Rectangle loadBounds(String key, Rectangle defaultBounds) {
        return loadBounds(key, defaultBounds, false);
    }

    /**
     * Each field falls back to the matching field of defaultBounds when the store has no entry, so
     * defaultBounds must be non-null even when every value is stored.
     */
    public static Rectangle loadBounds(String key, Rectangle defaultBounds, boolean keepScale) {
        Rectangle bounds = new Rectangle();
        bounds.x = store.get(key + strings[9], defaultBounds.x);
        bounds.y = store.get(key + strings[10], defaultBounds.y);
        bounds.width = store.get(key + strings[11], defaultBounds.width);
        bounds.height = store.get(key + strings[12], defaultBounds.height);
        if (keepScale) {
            bounds.width = ScaleUtils.scale(bounds.width);
            bounds.height = ScaleUtils.scale(bounds.height);
        }

        // check that bounds are inside some screen

        Rectangle textBounds = new Rectangle(bounds.x + 4, bounds.y + 4, bounds.width - 8, bounds.height - 8);
        if (!screenArea().contains(textBounds)) {
            bounds = defaultBounds;
        }
        return bounds;
    }

    public static void saveInt(String key, int value) {
        store.set(key + strings[7], value);
    }

    public static int loadInt(String key, int defValue) {
        return store.get(key + strings[0], defValue);
    }

    /**
     * Centers on the container when it is visible, otherwise on the local environment's maximum
     * window bounds. Example: a container at (100,50) sized 1000x800 and a 400x300 component give
     * x = (1000-400)/2+100 = 400 and y = (800-300)/2+50 = 300. A component larger than the area
     * gets a negative offset.
     */
    public static Rectangle centeredBounds(Dimension component, Container container) {
        Rectangle bounds = new Rectangle();
        Rectangle cBounds;
        if (container != null && container.isVisible()) {
            cBounds = container.getBounds();
        } else {
            cBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        }
        bounds.x = (cBounds.width - component.width) / 2 + cBounds.x;
        bounds.y = (cBounds.height - component.height) / 2 +
                        cBounds.y;
        bounds.width = component.width;
        bounds.height = component.height;
        return bounds;
    }

    /**
     * Unions the default-configuration bounds of every screen device, so with several monitors the
     * area can be non-rectangular and have gaps. Each call logs every device at debug level and
     * the final area at info level.
     */
    public static Area screenArea() {
        Area area = new Area();
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = env.getScreenDevices();
        for (GraphicsDevice dev : devices) {
            GraphicsConfiguration cfg = dev.getDefaultConfiguration();
            Logger.getLogger(WindowUtils.class).debug(strings[1] + dev.getIDstring() + "" +
                            dev.getType() + "" + cfg.getBounds());
            area.add(new Area(cfg.getBounds()));
        }
        Logger.getLogger(WindowUtils.class).info(strings[2] + area);
        return area;
    }

    public static void debugPrint(String text, long time) {
        if (ready) {
            System.out.println(text + strings[8] + time);
        }
    }

    /**
     * Walks the component tree depth-first and scrolls each JScrollPane horizontally back to 0. It
     * does not descend into a scroll pane's children, so scroll panes nested inside one keep their
     * position.
     */
    public static void resetScrollPanes(Component panel) {
        if (panel instanceof JScrollPane) {
            ((JScrollPane)panel).getHorizontalScrollBar().setValue(0);
            return;
        }
        if (panel instanceof Container) {
            for (Component comp : ((Container)panel).getComponents()) {
                resetScrollPanes(comp);
            }
        }
    }
}
