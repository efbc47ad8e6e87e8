package com.nokia.laf;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.util.PlatformUtil;

/**
 * A Metal based look and feel with its own theme, component UI delegates,
 * rendering hints and adjustable font size.
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener
{
    public static final String KEY;

    /**
     * Whether text antialiasing is enabled.
     */
    private static boolean loaded;

    /**
     * Attribute storing the current font size offset adjust of this Look and Feel.
     */
    private static int currentValue;

    private static RenderingHints desktopHints = new RenderingHints(null);

    private static PropertyChangeListener changeListener;

    private static SwingPropertyChangeSupport changeSupport;

    private static JFrame frame;

    public static boolean countEnabled;

    private static final String[] STRINGS;

    /**
     * Installs this look and feel in the <code>UIManager</code>.
     * 
     * <p>If a problem occurs while installing this look and feel, the stack 
     * trace will be output to <code>System.err</code>.</p>
     */
    public static void installLookAndFeel() {
        try {
            UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
        } catch (Exception ex) {
            // A failure to install is only printed to the error stream, so the previous look and
            // feel stays active.
            ex.printStackTrace();
        }
    }

    /**
     * Sets the frame reference to use for this JFrame.
     * 
     * @param newValue the value to set
     */
    public static void setFrame(JFrame newValue) {
        NokiaLookAndFeel.frame = newValue;
    }

    /**
     * Returns the frame reference that is set for this JFrame.
     * 
     * @return the frame set
     */
    public static JFrame getFrame() {
        return NokiaLookAndFeel.frame;
    }

    /**
     * Invokes initialization on this look and feel, installing its theme,
     * listeners and focus traversal policy.
     */
    @Override
    public void initialize() {
        super.initialize();

        if (PlatformUtil.shouldLoadResources())  {
            loadResourceProperties();  
        }

        JDialog.setDefaultLookAndFeelDecorated(true);

        // Created before the theme and listeners are installed, so font change events fired during
        // setup already have a support object to go through.
        changeSupport = new SwingPropertyChangeSupport(this);
        setCurrentTheme(new LafDefaults());

        // Paired with the removal in uninitialize; installing the look and feel twice without
        // uninitialize registers this instance twice.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);

        if (UIManager.getDefaults() != null) {
            UIManager.getDefaults().addPropertyChangeListener(getUiDefaultsListener());
        }
        UIManager.addPropertyChangeListener(this);
        loadDesktopHints();
        // Registered under STRINGS[1256], while uninitialize removes the listener under
        // STRINGS[1272]; the two names have to match for removal to take effect.
        Toolkit.getDefaultToolkit().addPropertyChangeListener(STRINGS[1256], this);
        ToolTipManager.sharedInstance().setDismissDelay(5 * 1000); 
        ToolTipManager.sharedInstance().setInitialDelay(500);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new FilteredFocusTraversalPolicy());
        // Put the filtered policy back whenever a plain layout policy replaces it
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
            STRINGS[1255], new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // A FilteredFocusTraversalPolicy is itself a layout policy, so it is excluded
                // here; without the check, setting it would fire this listener again and replace
                // it without end.
                if (event.getNewValue() instanceof LayoutFocusTraversalPolicy && 
                    !(event.getNewValue() instanceof FilteredFocusTraversalPolicy)) 
                {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(
                        new FilteredFocusTraversalPolicy()
                    );
                }
            }
        });
    }

    /**
     * Invokes uninitialization on this look and feel, and clears property
     * change support and font size offset.
     */
    @Override
    public void uninitialize() {
        super.uninitialize();
        // Cleared here, so firing a font change after uninitialize must be able to handle a null
        // support object.
        changeSupport = null;
        // The offset is reset without scaling the defaults back, because the metal theme set next
        // rebuilds the font defaults.
        currentValue = 0;

        // The default metal theme is restored so a look and feel installed afterwards does not
        // inherit this theme.
        setCurrentTheme(new DefaultMetalTheme());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
        UIDefaults uiDefaults = UIManager.getDefaults();
        if (uiDefaults != null) {
            // This removes the listener held in changeListener, so getUiDefaultsListener must hand
            // out that same instance for the registration made in initialize to be undone.
            uiDefaults.removePropertyChangeListener(NokiaLookAndFeel.changeListener);
        }
        UIManager.removePropertyChangeListener(this);
        Toolkit.getDefaultToolkit().removePropertyChangeListener(STRINGS[1272], this);        
    }
    
    /**
     * The name to use for descriptive purposes.
     * 
     * @return this look and feel descriptive name
     */
    @Override
    public String getName() {
        return STRINGS[1279];
    }
    
    /**
     * The identifier to use for identification purposes.
     * 
     * @return this look and feel identifier
     */
    @Override
    public String getID() {
        return STRINGS[1278];
    }

    /**
     * Checks if this is a native look and feel, for which this is never true.
     * 
     * @return false always
     */
    @Override
    public boolean isNativeLookAndFeel() {
        return false;
    }

    /**
     * Checks if this instance supports window decorations, which is always true.
     * 
     * @return true always
     */
    @Override
    public boolean getSupportsWindowDecorations() {
        return true;
    }
    
    /**
     * The text to use for descriptive purposes.
     * 
     * @return this look and feel description
     */
    @Override
    public String getDescription() {
        return STRINGS[23];
    }

    /**
     * Checks if this instance is supported, which it always is.
     * 
     * @return true always
     */
    @Override
    public boolean isSupportedLookAndFeel() {
        return true;
    }

    /**
     * @return true if text is antialiased, false otherwise
     */
    public static boolean isTextAntialiased() {
        return NokiaLookAndFeel.loaded;
    }

    /**
     * @param enabled true to enable antialiasing
     */
    public static void setTextAntialiasing(boolean enabled) {
        NokiaLookAndFeel.loaded = enabled;

		// The flag is stored first, so isTextAntialiased reports the request even when no hint is
		// written.
		if (!PlatformUtil.supportsTextAntialiasing()) {
			if (enabled) {
				// The hint is stored only when the platform lacks built-in text antialiasing;
				// otherwise only the flag changes.
				NokiaLookAndFeel.desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			} else {
				NokiaLookAndFeel.desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			}
		}
    }

    /**
     * Adjusts the font size, which also fires a property change event to all
     * property change listeners of this look and feel.
     * 
     * @param value the offset value to adjust by. May be negative.
     */
    public static void adjustFontSize(int value) {
        int oldValue = NokiaLookAndFeel.currentValue;
        NokiaLookAndFeel.currentValue += value;
        // The defaults are changed in place by the delta, so calling this twice with 1 grows fonts
        // by 2 in total.
        scaleFontDefaults(value);
        NokiaLookAndFeel.fireCurrentValueChange(oldValue);
    }

    /**
     * Sets the font size to a specified offset, which also fires a property
     * change event to all property change listeners of this look and feel.
     * 
     * @param newValue the font offset value to set. May be negative.
     */
    public static void setFontSizeOffset(int newValue) {
        int oldValue = NokiaLookAndFeel.currentValue;
        NokiaLookAndFeel.currentValue = newValue;
        // Defaults are scaled by the difference only, because they already carry the previous
        // offset; e.g. going from 2 to -1 shrinks every font by 3.
        scaleFontDefaults(newValue - oldValue);
        NokiaLookAndFeel.fireCurrentValueChange(oldValue);
    }

    /**
     * Returns the current font size offset.
     * 
     * @return the font size offset
     */
    public static int getFontSizeOffset() {
        return NokiaLookAndFeel.currentValue;
    }
    
    /**
     * Resets the font offset size to default, which also fires a property
     * change event to all property change listeners of this look and feel.
     */
    public static void resetFontSize() {
        setFontSizeOffset(0);
    }

    /**
     * Retrieves the size of a reference font from the UI defaults.
     * 
     * @return the current font size
     */
    public static int getFontSize() {
        // The reference font for STRINGS[1257] must be present in the defaults, or this call
        // fails.
        return UIManager.getFont(STRINGS[1257]).getSize();
    }

    /**
     * Scales the defaults offset values to required font size value.
     * 
     * @param value the offset value to scale defaults by.
     */
    private static void scaleFontDefaults(int value) {
        boolean stopEarly = NokiaLookAndFeel.countEnabled;
        // A zero delta changes no font, so both the defaults rewrite and the window tree update
        // are skipped.
        if (value == 0) {
            return;
        }

        Font font = null;
        int fontSize = 0;
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        for (Object key : defaults.keySet()) {
            // Only keys whose lower-cased name ends with the suffix in STRINGS[25] are touched,
            // and of those only FontUIResource values, so fonts set explicitly by an application
            // keep their size.
            if (key.toString().toLowerCase().endsWith(STRINGS[25])) {
                Object value0 = defaults.get(key);
                if (value0 instanceof FontUIResource) {
                    font = (Font) value0;
                    fontSize = font.getSize();
                    fontSize += value;
                    // The new size is not clamped, so a large negative offset can give a size of
                    // zero or below.
                    defaults.put(key, new FontUIResource(font.deriveFont((float) fontSize)));
                }
            }
            // When countEnabled is set, only the first key is visited, whether or not it matched.
            if (stopEarly) {
                break;
            }
        }

        // The component trees are rebuilt so that open windows pick up the new fonts from the
        // changed defaults.
        updateFrames();
    }

    /**
     * Updates UI of all swing top-level windows.
     */
    public static void updateFrames() {
        boolean stopEarly = NokiaLookAndFeel.countEnabled;
        Frame frames[] = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            updateWindowTree(frames[i]);
            // When countEnabled is set, only the first frame is updated.
            if (stopEarly) {
                break;
            }
        }
    }
    
    /**
     * Updates UI of a top level window and all its owned swing windows.
     * 
     * @param window the window to update UI for  
     */
    private static void updateWindowTree(Window window) {
        boolean stopEarly = NokiaLookAndFeel.countEnabled;
        // The window itself is updated before the windows it owns, and owned windows recurse with
        // the same rule.
        SwingUtilities.updateComponentTreeUI(window);
        Window[] ownedWindows = window.getOwnedWindows();
        for (int i = 0; i < ownedWindows.length; i++) {
            updateWindowTree(ownedWindows[i]);
            // When countEnabled is set, only the first owned window at each level is followed.
            if (stopEarly) {
                break;
            }
        }
    }

    /**
     * Applies rendering hints to a graphics object.
     * 
     * @param graphics the object to set rendering hints for
     */
    public static void applyRenderingHints(Graphics graphics) {
        if (graphics instanceof Graphics2D) {
            ((Graphics2D) graphics).addRenderingHints(NokiaLookAndFeel.desktopHints);
        }
    }

    /**
     * Initialize this LAF component to its defaults.
     * 
     * @param table the table instance to initialize
     */
    @Override
    protected void initClassDefaults(UIDefaults table) {
        super.initClassDefaults(table);

        String comp = STRINGS[1392];
        table.putDefaults(new Object[] {
            STRINGS[1350], STRINGS[1327], STRINGS[1365], STRINGS[1373], STRINGS[1394], STRINGS[1369],
            STRINGS[1340], STRINGS[1391], STRINGS[1326], STRINGS[1406], STRINGS[1348], STRINGS[1349],
            STRINGS[1338], STRINGS[1333], STRINGS[1330], STRINGS[1323], STRINGS[1378], STRINGS[1324],
            STRINGS[1352], STRINGS[1332], STRINGS[1359], STRINGS[1399], STRINGS[1329], STRINGS[1343],
            STRINGS[1396], STRINGS[1404], STRINGS[1361], STRINGS[1357], STRINGS[1363], STRINGS[1405],
            STRINGS[1395], STRINGS[1374], STRINGS[1328], STRINGS[1362], STRINGS[1353], STRINGS[1397],
            STRINGS[1368], STRINGS[1366], STRINGS[1400], STRINGS[1364], STRINGS[1339], STRINGS[1331],
            STRINGS[1386], STRINGS[1370], STRINGS[1377], STRINGS[1334], STRINGS[1375], STRINGS[1344],
            STRINGS[1358], STRINGS[1322], STRINGS[1382], STRINGS[1337], STRINGS[1341], STRINGS[1390],
            STRINGS[1403], STRINGS[1385], STRINGS[1408], STRINGS[1367], STRINGS[1402], STRINGS[1372],
            STRINGS[1355], STRINGS[1387], STRINGS[1383], STRINGS[1379], STRINGS[1381], STRINGS[1356],
            STRINGS[1360], STRINGS[1354], STRINGS[1342], STRINGS[1388], STRINGS[1347], STRINGS[1389],
            STRINGS[1401], STRINGS[1325], STRINGS[1407], STRINGS[1345], STRINGS[1336], STRINGS[1371],
            STRINGS[1346], STRINGS[1393], STRINGS[1376], STRINGS[1380], STRINGS[1398], STRINGS[1335],
            STRINGS[1351], STRINGS[1384]
        });
        if (InstanceCounter.count != 0) {
            // Each call with a non-zero count flips countEnabled, so an even number of calls
            // leaves it as it was.
            NokiaLookAndFeel.countEnabled = !NokiaLookAndFeel.countEnabled;
        }
    }

    /**
     * Inner class for grayscale image filtering.
     */
    private static class GrayscaleImageFilter extends RGBImageFilter {

        private float offset;

        private float scale;

        /**
         * @param from lower threshold value of the output gray range
         * @param to upper threshold value of the output gray range
         */
        GrayscaleImageFilter(int from, int to) {
            // Pixels depend only on their RGB value, never on x or y, so the filter may be applied
            // to the color map of an indexed image instead of to every pixel.
            canFilterIndexColorModel = true;
            this.offset = from;
            // Maps the 0..255 luminance linearly onto from..to; e.g. from=100, to=200 gives scale
            // 100/255, so black maps to 100 and white to about 200.
            this.scale = (to - from) / 255.0f;
        }

        /**
         * Overrides filterRGB in class RGBImageFilter.
         *
         * @param x is unused here
         * @param y is unused here
         * @param rgb the pixel to convert
         * @return the filtered grayscale pixel
         * @see java.awt.image.RGBImageFilter#filterRGB(int, int, int)
         */
        @Override
        public int filterRGB(int x, int y, int rgb) {
            // Weighted luminance of the RGB channels, mapped into the threshold range
            int gray = Math.min(255, (int) ((0.2125F * ((rgb >> 16) & 0xff) + 0.7154F * ((rgb >> 8) & 0xff) +
                                          0.0721F * ((rgb >> 0) & 0xff) + 0.5F) * scale + offset));
            // Keeps the source alpha byte and writes the same gray value into red, green and blue,
            // so transparency is never changed by the filter.
            return (rgb & 0xff000000) | (gray << 16) | (gray << 8) | (gray << 0);
        }
    }
}
