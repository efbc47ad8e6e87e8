package com.jalsalor.laf;

import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.util.PlatformUtil;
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

/*
 * Metal based look and feel: startup and teardown, font size scaling,
 * text antialiasing and the default focus traversal handling.
 */
public class AppLookAndFeel extends MetalLookAndFeel
                            implements KeyEventPostProcessor, PropertyChangeListener
{
    public static final String LAF_ID;

    private static boolean initialized;
    private static int depth;
    private static RenderingHints desktopHints;
    private static PropertyChangeListener defaultsListener;
    private static SwingPropertyChangeSupport changeSupport;
    private static JFrame frame;

    public static int debugFlag;

    private static class LuminanceRangeFilter extends RGBImageFilter {
        private float offset;
        private float scale;

        LuminanceRangeFilter(int min, int max) {
            // Setting this flag lets index colour models be filtered through their palette rather
            // than pixel by pixel.
            canFilterIndexColorModel = true;
            offset = min;
            // This maps the 0..255 gray range onto min..max. The scale is the span divided by 255.
            scale = (float)(max - min) / 255f;
        }

        /* Convert all pixels to grayscale and scale values into the range of min..max */
        @Override
        public int filterRGB(int x, int y, int argb) {
            int r = (argb >> 16) & 0xff;
            int g = (argb >> 8)  & 0xff;
            int b =  argb        & 0xff;
            /* Weighted sum of the color channels gives the gray level. */
            float luminance = 0.2125f * r + 0.7154f * g + 0.0721f * b + 0.5f;
            // The +0.5 in the luminance rounds instead of truncating. With min 64 and max 192,
            // scale is 128/255, about 0.502. White (luminance 255.5) maps to 192 and black (0.5)
            // maps to 64. The min() caps the result at 255.
            int rangedLuminance = Math.min(255, (int)(luminance * scale + offset));
            // Alpha is kept from the source pixel and the single gray value is copied into all
            // three colour channels.
            return (argb & 0xff000000) | (rangedLuminance << 16) | (rangedLuminance << 8) | (rangedLuminance << 0);
        }
    }



    /**
     * Table of the strings used by this class.
     */
    private static final String[] stringTable;

    public static void installLookAndFeel()
    {
        try
        {
            // The class name is used so that UIManager creates a new instance, which runs
            // initialize.
            UIManager.setLookAndFeel(AppLookAndFeel.class.getName());
        }
        catch( Exception exc )
        {
            // If installation fails, the stack trace is printed and the current look and feel
            // stays in place.
            exc.printStackTrace();
        }
    }

    public static void setMainFrame(final JFrame mainFrame)
    {
        frame = mainFrame;
    }

    public static JFrame getMainFrame()
    {
        return frame;
    }

    public void initialize()
    {
        super.initialize();
        if( PlatformUtil.needsPropertyLoad() ) {
            loadProperties();
        }
        // Dialogs get look and feel decorations, and this matches getSupportsWindowDecorations
        // returning true.
        JDialog.setDefaultLookAndFeelDecorated( true );
        // The change support is created per initialize and cleared in uninitialize, so scale
        // change listeners exist only while this look and feel is installed.
        changeSupport = new SwingPropertyChangeSupport(this);
        setCurrentTheme( new LafColors() );
        KeyboardFocusManager keyM = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        keyM.addKeyEventPostProcessor( this );

        UIDefaults defaults = UIManager.getDefaults();
        if( defaults != null ) {
            defaults.addPropertyChangeListener( getThemeListener() );
        }

        /* Listen for changes to the UI manager properties. */
        UIManager.addPropertyChangeListener( this );

        /* Load desktop hints */
        loadDesktopHints();
        /* Listen for changes to the desktop hints. */
        Toolkit.getDefaultToolkit().addPropertyChangeListener(stringTable[1247], this);
        
        // Tooltips appear after half a second and close after five seconds.
        ToolTipManager.sharedInstance().setDismissDelay(5000);
        ToolTipManager.sharedInstance().setInitialDelay(500);
        
        // use a custom focus traversal policy at a global level
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy( new CustomFocusTraversalPolicy() );
        // Swing can install a fresh LayoutFocusTraversalPolicy later, and this listener puts the
        // custom policy back. The instanceof check on CustomFocusTraversalPolicy stops the
        // replacement from re-triggering itself, because setting the policy fires this same
        // property again.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener( stringTable[1246], new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent event) {
                final Object value = event.getNewValue();
                /* Replace any other layout policy by the custom one. */
                if (value instanceof LayoutFocusTraversalPolicy &&
                        (! (value instanceof CustomFocusTraversalPolicy)) ) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy( new CustomFocusTraversalPolicy() );
                }
            }
        });
    }

    public void uninitialize()
    {
        super.uninitialize();
        changeSupport = null;
        // When the look and feel is reinstalled its defaults are rebuilt at standard size, so the
        // recorded delta must restart at 0 to stay in step with them.
        depth = 0;
        setCurrentTheme( new DefaultMetalTheme() );
        KeyboardFocusManager keyM = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        keyM.removeKeyEventPostProcessor( this );

        /* Stop listening for changes to the defaults. */
        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null) {
            defaults.removePropertyChangeListener(defaultsListener);
        }
        UIManager.removePropertyChangeListener(this);

        /* No need to listen for changes to the desktop hints since the look and
         * feel is now uninitialized. */
        Toolkit.getDefaultToolkit().removePropertyChangeListener(
                stringTable[0], this);
    }

    public String getName()
    {
        return stringTable[1408];
    }

    public String getID()
    {
        return stringTable[1245];
    }

    public boolean isNativeLookAndFeel()
    {
        return false;
    }

    @Override
    public boolean getSupportsWindowDecorations() {
        return true;
    }

    public String getDescription()
    {
        return stringTable[1364];
    }

    @Override
    public boolean isSupportedLookAndFeel()
    {
        return true;
    }

    public static boolean isTextAntialiasing()
    {
        return initialized;
    }

    /**
     * Sets whether the look and feel should use text antialiasing.
     * 
     * @param antialias
     *            {@code true} to turn antialiasing on, {@code false} to turn
     *            antialiasing off.
     */
    public static void setTextAntialiasing( boolean antialias )
    {
        // This field holds the antialiasing choice that isTextAntialiasing returns. It is recorded
        // even when the rendering hints are skipped.
        initialized = antialias;
        // On platforms that skip hints, desktopHints is left unchanged.
        if (!PlatformUtil.skipsHints()) {
            desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                    antialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                            : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }

    /**
     * Increases or decreases the size of the font in every component.
     * @param delta - the amount to change the size of the font by.
     */
    public static void adjustFontSize(int delta)
    {
        // depth accumulates. For example, starting at 0, calls with +2 and then -1 leave depth at
        // 1 and every font one point larger than standard.
        int oldDepth = depth;
        depth += delta;
        scaleFontDefaults(delta);
        // Listeners receive the old depth after the defaults and all windows have been updated.
        fireScaleChange(oldDepth);
    }

    /**
     * Sets the size of the font in every component relative to the standard font size.
     * @param newDepth - The amount the font is increased or decreased relative to the standard font size.
     */
    public static void setFontSizeDelta(int newDepth)
    {
        int oldDepth = depth;
        depth = newDepth;
        // Only the difference from the current depth is applied. Going from depth 3 to 1 shrinks
        // every font by 2 points, because the defaults already carry the earlier +3.
        scaleFontDefaults(newDepth - oldDepth);
        fireScaleChange(oldDepth);
    }

    /**
     * Returns a measure of how much the font size is enlarged or decreased relative to the standard font size.
     * @return the difference between the magnified font size and the standard font size.
     */
    public static int getFontSizeDelta()
    {
        return depth;
    }

    /**
     * Sets the font size back to the standard size.
     */
    public static void resetFontSize()
    {
        setFontSizeDelta(0);
    }

    /**
     * Returns the size of the reference font in the defaults.
     *
     * @return the size of the reference font
     */
    public static int getDefaultFontSize()
    {
        // This assumes the reference font key is present in the defaults. If it is absent, getFont
        // returns null and getSize throws.
        return UIManager.getFont(stringTable[1363]).getSize();
    }

    /**
     * Increases or decreases the size of all fonts in the UI defaults by a fixed amount. 
     */
    private static void scaleFontDefaults(int delta)
    {
        int flag = debugFlag;
        if (delta != 0)
        {
            UIDefaults defaults = UIManager.getLookAndFeelDefaults();
            for (Object key : defaults.keySet())
            {
                // Only defaults whose lower-cased key ends with the table suffix are touched.
                // Non-font values under such keys are left alone.
                if (key.toString().toLowerCase().endsWith(stringTable[1275]))
                {
                    Object value = defaults.get(key);
                    if (value instanceof FontUIResource)
                    {
                        Font resource = (Font)value;
                        // The new size is the old size plus delta, so 12 with delta -2 gives 10.
                        // No lower bound is applied here.
                        int size = resource.getSize() + delta;
                        // The font is wrapped again as FontUIResource so that it stays a UI
                        // resource, which a later look and feel change can replace.
                        defaults.put(key, new FontUIResource(resource.deriveFont((float)size)));
                    }
                }
                // When debugFlag is non-zero, only the first key is visited.
                if (flag != 0)
                    break;
            }
            // Windows are refreshed only when the defaults actually changed, that is when delta is
            // not 0.
            updateAllFrames();
        }
    }

    /**
     * Updates the UI for every frame and the windows it owns.
     */
    public static void updateAllFrames()
    {
        int flag = debugFlag;
        for (Frame frame : Frame.getFrames())
        {
            updateWindowTree(frame);
            // When debugFlag is non-zero, only the first frame is refreshed.
            if (flag != 0)
                break;
        }
    }

    private static void updateWindowTree(Window window)
    {
        int flag = debugFlag;
        // The window is updated before the windows it owns, and the recursion reaches windows
        // owned by owned windows too.
        SwingUtilities.updateComponentTreeUI(window);
        for (Window owned : window.getOwnedWindows())
        {
            updateWindowTree(owned);
            if (flag != 0)
                break;
        }
    }

    /**
     * Applies the desktop rendering hints to the Graphics object if the Graphics
     * object is an instance of Graphics2D. If not, then this method will
     * do nothing.
     * 
     * @param g
     *            Graphics which will be modified.
     */
    public static void applyRenderingHints( Graphics g )
    {
        // Other Graphics types receive no hints.
        if( g instanceof Graphics2D ) {
            ((Graphics2D)g).addRenderingHints( desktopHints );
        }
    }



    /**
     * Initializes the class defaults for this look and feel. This
     * method first calls the superclass implementation before replacing
     * UI delegates.
     * 
     * @param defaults - The defaults table where the UI class names are mapped to their implementation.
     */
    protected void initClassDefaults( UIDefaults defaults )
    {
        int flag = debugFlag;
        // The superclass entries are registered first, so the pairs below override any delegates
        // with the same key.
        super.initClassDefaults( defaults );

        final String pack = stringTable[1284];
        // Entries alternate between UI class ID and delegate class name, and putDefaults reads
        // them two at a time.
        final Object[] uiDefaults =
        {
            stringTable[1350], stringTable[1277], stringTable[1323], stringTable[1334], stringTable[1320], stringTable[1303], stringTable[1300],
            stringTable[1340], stringTable[1295], stringTable[1349], stringTable[1299], stringTable[1348], stringTable[1306],
            stringTable[1355], stringTable[1333], stringTable[1335], stringTable[1292], stringTable[1314], stringTable[1294],
            stringTable[1309], stringTable[1339], stringTable[1331], stringTable[1357], stringTable[1317], stringTable[1346],
            stringTable[1354], stringTable[1360], stringTable[1352], stringTable[1362], stringTable[1329], stringTable[1288],
            stringTable[1347], stringTable[1319], stringTable[1279], stringTable[1289], stringTable[1358], stringTable[1286],
            stringTable[1307], stringTable[1321], stringTable[1315], stringTable[1281], stringTable[1351], stringTable[1297],
            stringTable[1282], stringTable[1283], stringTable[1359], stringTable[1327], stringTable[1304], stringTable[1330],
            stringTable[1287], stringTable[1276], stringTable[1342], stringTable[1344], stringTable[1278], stringTable[1298],
            stringTable[1312], stringTable[1280], stringTable[1285], stringTable[1338], stringTable[1311], stringTable[1356],
            stringTable[1302], stringTable[1337], stringTable[1325], stringTable[1328], stringTable[1343], stringTable[1341],
            stringTable[1361], stringTable[1322], stringTable[1313], stringTable[1308], stringTable[1345], stringTable[1305],
            stringTable[1336], stringTable[1332], stringTable[1296], stringTable[1353], stringTable[1290], stringTable[1324],
            stringTable[1293], stringTable[1291], stringTable[1310], stringTable[1301], stringTable[1318], stringTable[1316],
            stringTable[1326],
        };

        defaults.putDefaults( uiDefaults );
        // After the defaults are installed, debugFlag becomes the local copy plus one when the
        // widget debug flag is set. This limits the later font scaling and frame loops to their
        // first entry.
        if (WidgetConfig.debugFlag != 0) {
            flag++;
            debugFlag = flag;
        }
    }
}
