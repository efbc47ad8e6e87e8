/*
 * Installs and runs a Metal-derived Swing look and feel whose class, system color and component
 * defaults are built from a large string table, a custom color theme and shared painter arrays.
 * UIManager calls initialize first, which sets the theme and registers this instance as a key
 * event post processor and as a UIManager and toolkit property listener. getDefaults then drives
 * the init*Defaults methods, and uninitialize removes the key processor and the UIManager and
 * defaults listeners and restores Metal's default theme. Font scaling lives in the static depth
 * counter: adjustFontSize and setFontSizeDelta resize every font default by the difference,
 * restyle every frame tree and report the old and new depth through the change support. Desktop
 * rendering hints are cached in one static table that applyRenderingHints copies into each
 * Graphics2D, and the static debugFlag, raised in initClassDefaults, cuts several loops short
 * after their first item.
 */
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
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicBorders;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.text.MandatoryEntrySource;
import com.jalsalor.widgets.util.ColorPalette;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.IconUtil;
import com.jalsalor.widgets.util.Messages;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.plaf.UIResource;

/*
 * Metal based look and feel: startup and teardown, font size scaling,
 * text antialiasing and the default focus traversal handling.
 */
public class AppLookAndFeel extends MetalLookAndFeel
                            implements KeyEventPostProcessor, PropertyChangeListener
{
    public static final String LAF_ID;

    /**
     * Holds the text antialiasing choice made through setTextAntialiasing. As a static boolean it
     * starts false, so isTextAntialiasing reports false until that setter has run once.
     */
    private static boolean initialized;
    /**
     * Accumulated font size difference from the standard defaults, in points. adjustFontSize adds
     * to it, setFontSizeDelta replaces it, and uninitialize sets it back to 0 so it matches
     * freshly built defaults.
     */
    private static int depth;
    /**
     * One RenderingHints table shared by every caller of applyRenderingHints. It starts empty,
     * loadDesktopHints replaces all of its entries with the desktop's, and setTextAntialiasing
     * overwrites only the text antialiasing key.
     */
    private static RenderingHints desktopHints = new RenderingHints(null);
    /**
     * Created once by getThemeListener and never cleared, so a reinstall registers the same
     * listener object again, still bound to the instance that first created it.
     */
    private static PropertyChangeListener defaultsListener;
    /**
     * Carries the font scale events. It is null whenever this look and feel is not installed, and
     * the add, remove and fire methods each check for null and then do nothing.
     */
    private static SwingPropertyChangeSupport changeSupport;
    /**
     * Written only by setMainFrame and read only by getMainFrame; nothing else in this class uses
     * it.
     */
    private static JFrame frame;

    /**
     * Starts at 0. initClassDefaults may raise it, and while it is nonzero scaleFontDefaults,
     * updateAllFrames, updateWindowTree and createAlphaColors stop after their first item.
     */
    public static int debugFlag;
    // The UIs of the look and feel read these as their branch flags; zero takes the normal path.
    public static int isHuge;
    public static int flowMode;

    /**
     * Image filter that turns each pixel gray and squeezes the gray level into a chosen range.
     * getDisabledIcon uses it with 180 and 245, so disabled icons come out in light grays only.
     */
    private static class LuminanceRangeFilter extends RGBImageFilter {
        private float offset;
        private float scale;

        /**
         * min is the output gray level for black input and max the one for white input; any gray
         * in between is mapped linearly onto that span.
         */
        LuminanceRangeFilter(int min, int max) {
            // Setting this flag lets index colour models be filtered through their palette rather
            // than pixel by pixel.
            canFilterIndexColorModel = true;
            // offset is added after scaling, so when max is not below min every result is at least
            // min.
            offset = min;
            // This maps the 0..255 gray range onto min..max. The scale is the span divided by 255.
            scale = (float)(max - min) / 255f;
        }

        /* Convert all pixels to grayscale and scale values into the range of min..max */
        @Override
        public int filterRGB(int x, int y, int argb) {
            // The red, green and blue bytes come from bits 16 to 23, 8 to 15 and 0 to 7 of the
            // packed ARGB value; each mask with 0xff drops the alpha byte and any sign bits
            // carried in by the shift.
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

    /**
     * Installs this look and feel for the whole process through UIManager. Components built before
     * this call keep their old delegates until their trees are restyled, for example by
     * updateAllFrames.
     */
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

    /**
     * Records the application's main frame in a static field for getMainFrame. Null is accepted
     * and simply clears the stored frame.
     */
    public static void setMainFrame(final JFrame mainFrame)
    {
        frame = mainFrame;
    }

    /**
     * Returns whatever setMainFrame last stored, or null if it was never called.
     */
    public static JFrame getMainFrame()
    {
        return frame;
    }

    /**
     * UIManager calls this before asking for the defaults, so the theme, properties and listeners
     * set here are already in place when the init*Defaults methods run.
     */
    public void initialize()
    {
        // Metal's own setup runs first; the steps below only add to it.
        super.initialize();
        // Messages receives its properties only on platforms where PlatformUtil asks for it;
        // loadProperties prints and swallows I/O errors, so a failure here does not stop
        // installation.
        if( PlatformUtil.needsPropertyLoad() ) {
            loadProperties();
        }
        // Dialogs get look and feel decorations, and this matches getSupportsWindowDecorations
        // returning true.
        JDialog.setDefaultLookAndFeelDecorated( true );
        // The change support is created per initialize and cleared in uninitialize, so scale
        // change listeners exist only while this look and feel is installed.
        changeSupport = new SwingPropertyChangeSupport(this);
        // Metal's current theme is static, so this theme applies to every Metal-based delegate. It
        // has to be set before the defaults are built, because they read theme colors such as
        // getFocusColor, getWhite and getControlInfo.
        setCurrentTheme( new LafColors() );
        KeyboardFocusManager keyM = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Registering this instance lets postProcessKeyEvent see every key event after normal
        // dispatch; uninitialize removes the same instance again.
        keyM.addKeyEventPostProcessor( this );

        // The listener added here is the single shared one from getThemeListener, which is the
        // object uninitialize later removes from this same defaults table.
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
                    // A new policy instance is installed each time, so its default component flag
                    // starts out false.
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy( new CustomFocusTraversalPolicy() );
                }
            }
        });
    }

    /**
     * Runs when UIManager replaces this look and feel. It drops the scale listeners, resets the
     * font delta, restores Metal's default theme and removes the key post processor and the
     * defaults and UIManager listeners.
     */
    public void uninitialize()
    {
        super.uninitialize();
        // With the support gone, addThemeListener and removeThemeListener do nothing and
        // fireScaleChange sends no events; listeners registered earlier are not carried into the
        // next initialize.
        changeSupport = null;
        // When the look and feel is reinstalled its defaults are rebuilt at standard size, so the
        // recorded delta must restart at 0 to stay in step with them.
        depth = 0;
        // Metal's theme is static, so restoring DefaultMetalTheme keeps a later plain Metal
        // install from inheriting this look and feel's colors.
        setCurrentTheme( new DefaultMetalTheme() );
        KeyboardFocusManager keyM = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // UIManager calls initialize and uninitialize on the same instance, so this removes
        // exactly the processor that initialize added.
        keyM.removeKeyEventPostProcessor( this );

        /* Stop listening for changes to the defaults. */
        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null) {
            // defaultsListener is the static listener that getThemeListener returned to
            // initialize, so this undoes that registration.
            defaults.removePropertyChangeListener(defaultsListener);
        }
        UIManager.removePropertyChangeListener(this);

        /* No need to listen for changes to the desktop hints since the look and
         * feel is now uninitialized. */
        Toolkit.getDefaultToolkit().removePropertyChangeListener(
                stringTable[0], this);
    }

    /**
     * The name, ID and description all come from the string table, so editing those entries
     * changes how this look and feel reports itself to UIManager and to users.
     */
    public String getName()
    {
        return stringTable[1408];
    }

    public String getID()
    {
        return stringTable[1245];
    }

    /**
     * False on every platform: this look and feel is never reported as the system's native one.
     */
    public boolean isNativeLookAndFeel()
    {
        return false;
    }

    /**
     * True lets JFrame and JDialog use look and feel window decorations when decorated windows are
     * requested; initialize already turns this on for dialogs.
     */
    @Override
    public boolean getSupportsWindowDecorations() {
        return true;
    }

    public String getDescription()
    {
        return stringTable[1364];
    }

    /**
     * Always true, so UIManager.setLookAndFeel accepts this class on any platform instead of
     * throwing UnsupportedLookAndFeelException.
     */
    @Override
    public boolean isSupportedLookAndFeel()
    {
        return true;
    }

    /**
     * Returns the choice recorded by setTextAntialiasing, even on platforms where that choice was
     * never written into desktopHints.
     */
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
            // The value goes into the shared desktopHints table and affects every later
            // applyRenderingHints call, until loadDesktopHints clears the table and replaces its
            // contents.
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
        // depth is updated before scaling so that fireScaleChange, which reads depth, reports the
        // new value alongside the saved old one.
        depth = newDepth;
        // Only the difference from the current depth is applied. Going from depth 3 to 1 shrinks
        // every font by 2 points, because the defaults already carry the earlier +3.
        scaleFontDefaults(newDepth - oldDepth);
        // If newDepth equals the old depth, nothing is rescaled and the change support sends no
        // event, since its old and new values are equal.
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

    public static int getFontSizeOffset()
    {
        return getFontSizeDelta();
    }

    /** Sets the given graphics up with the look and feel's rendering hints. */
    public static void prepareGraphics(Graphics g)
    {
        applyRenderingHints(g);
    }

    /**
     * Sets the font size back to the standard size.
     */
    public static void resetFontSize()
    {
        // Scales by minus the current depth: from depth 3 every font default shrinks by 3 points
        // and listeners receive old value 3 and new value 0.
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
        // Copied once, so a change to debugFlag while the loop runs does not alter how many keys
        // are visited.
        int flag = debugFlag;
        if (delta != 0)
        {
            // Only the look and feel level defaults are rewritten; fonts an application put into
            // UIManager.getDefaults() directly are outside this table and keep their size.
            UIDefaults defaults = UIManager.getLookAndFeelDefaults();
            // Replacing the value of an existing key while walking keySet is allowed here, because
            // no key is added or removed during the loop.
            for (Object key : defaults.keySet())
            {
                // Only defaults whose lower-cased key ends with the table suffix are touched.
                // Non-font values under such keys are left alone.
                if (key.toString().toLowerCase().endsWith(stringTable[1275]))
                {
                    Object value = defaults.get(key);
                    // Font values stored as plain Font rather than FontUIResource are left
                    // unscaled, even when their key matches the suffix.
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
        // Frame.getFrames returns every frame the application has created, shown or hidden, so
        // hidden frames are restyled too and look right when shown later.
        for (Frame frame : Frame.getFrames())
        {
            updateWindowTree(frame);
            // When debugFlag is non-zero, only the first frame is refreshed.
            if (flag != 0)
                break;
        }
    }

    /**
     * Restyles one window and then recurses through the windows it owns, so dialogs and other
     * owned windows change together with their frame.
     */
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
        // Read once at entry; the raise at the end starts from this value, so each defaults build
        // with the widget debug flag set lifts debugFlag by one, from 0 to 1, then 1 to 2.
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

        // putDefaults stores every pair in one pass and fires a single change event for the whole
        // batch instead of one event per key.
        defaults.putDefaults( uiDefaults );
        // After the defaults are installed, debugFlag becomes the local copy plus one when the
        // widget debug flag is set. This limits the later font scaling and frame loops to their
        // first entry.
        if (WidgetConfig.debugFlag != 0) {
            flag++;
            debugFlag = flag;
        }
    }

	public static final String fontFamilyName;

	/**
	 * Builds the full table of component defaults for this look and feel on top of the Metal
	 * defaults.
	 */
	@Override
	protected void initComponentDefaults(UIDefaults defaults)
	{
		// Reads the debug flag once at entry, so the counter at the end follows the value the flag
		// had when the method started, even if it changes during the build.
		int debugLevel = debugFlag;
		// Metal's defaults go in first, so every key in the table below replaces the Metal value
		// for the same key rather than being replaced by it.
		super.initComponentDefaults(defaults);
		// Resolved once per defaults build, and that one icon object is stored under its key.
		Icon checkBoxIcon = com.jalsalor.laf.IconResolver.getCheckboxIcon();
		// menuIconMargin and menuItemMargin are each stored under two keys, so both menu variants
		// share one insets object per role.
		InsetsUIResource menuIconMargin = new InsetsUIResource(3, 0, 4, 2);
		InsetsUIResource menuItemMargin = new InsetsUIResource(0, 0, 0, 2);

		// toolBarButtonBorder and toolBarSeparatorBorder are each stored under three keys, so all
		// of those components paint with one shared border object.
		Border toolBarButtonBorder = com.jalsalor.laf.ThemeDefaults
				.getBorderDefault();
		Border toolBarSeparatorBorder = com.jalsalor.laf.ThemeDefaults
				.getSeparatorBorder();
		Icon directionArrow = com.jalsalor.laf.IconResolver.getArrowIcon();
		// One MenuBorder instance is stored under three keys and shared by all of them.
		com.jalsalor.laf.borders.MenuBorder menuBorder = new com.jalsalor.laf.borders.MenuBorder();
		// popupMenuBorder is stored under two keys.
		Border popupMenuBorder = com.jalsalor.laf.ThemeDefaults
				.getToolbarBorder();
		// A single 16 by 16 SizedIcon shared by two keys.
		com.jalsalor.widgets.icons.SizedIcon checkBoxMenuItemIcon = new com.jalsalor.widgets.icons.SizedIcon(
				16, 16);
		// An ActiveValue runs createValue on every lookup, so each get of this key returns a new
		// renderer instead of one shared instance.
		UIDefaults.ActiveValue renderer = new UIDefaults.ActiveValue()
		{
			@Override
			public Object createValue(UIDefaults table)
			{
				return new NoFocusCellRenderer.UIResourceRenderer();
			}
		};
		// titleBorder pads the text field border by 3, 5, 2 and 5 pixels and is stored under two
		// keys. Being a BorderUIResource, it may be replaced on components that received it when
		// the look and feel changes.
		BorderUIResource titleBorder = new BorderUIResource(
				BorderFactory.createCompoundBorder(
						new com.jalsalor.laf.borders.TextFieldBorder(),
						BorderFactory.createEmptyBorder(3, 5, 2, 5)));
		// The painter arrays below are shared objects, and several keys point at the same array.
		// Changing an element in one place changes it for every key that uses that array.
		Color[] buttonNormalPainter = new Color[] {
				ColorUtil.parseColor(stringTable[876]),
				ColorUtil.parseColor(stringTable[524]) };

		// buttonPressedPainter ends up under four keys, counting its alias
		// toolBarButtonPressedBase, so all four pressed states share one array.
		Color[] buttonPressedPainter = new Color[] {
				ColorUtil.parseColor(stringTable[519]),
				ColorUtil.parseColor(stringTable[1098]) };
		// buttonDefaultPainter is stored under four keys.
		Color[] buttonDefaultPainter = new Color[] {
				ColorUtil.parseColor(stringTable[190]),
				ColorUtil.parseColor(stringTable[467]) };
		// buttonHoverPainter is stored under two keys.
		Color[] buttonHoverPainter = new Color[] {
				ColorUtil.parseColor(stringTable[248]),
				ColorUtil.parseColor(stringTable[944]) };
		// These disabled colors are fixed gray RGB values rather than parsed ones, so they do not
		// follow changes to the string table.
		Color[] buttonDisabledPainter = new Color[] {
				new ColorUIResource(238, 238, 238),
				new ColorUIResource(232, 232, 232) };

		// This is the same array instance as buttonDisabledPainter, not a copy.
		Color[] customPainter = buttonDisabledPainter;

		// Opaque white, used as a stop in three overlay arrays and in the Mac scroll bar thumb
		// array.
		ColorUIResource buttonPressedForeground = new ColorUIResource(255, 255,
			255);

		// Reaches the table only through its alias toolBarButtonNormalBase.
		Color[] toolBarButtonNormalPainter = new Color[] {
						ColorUtil.parseColor(stringTable[1014]),
						ColorUtil.parseColor(stringTable[344]) };
		// These three are aliases of arrays built above, so the toolbar keys and the button keys
		// share the same color objects.
		Color[] toolBarButtonNormalOverlay = buttonNormalPainter;
		Color[] toolBarButtonPressedBase = buttonPressedPainter;
		Color[] toolBarButtonNormalBase = toolBarButtonNormalPainter;
		// Four gray stops from 244 down to 213, stored under a single key.
		Color[] toolBarButtonPressedPainter = new Color[] {
						new ColorUIResource(244, 244, 244),
						new ColorUIResource(234, 234, 234),
						new ColorUIResource(218, 218, 218),
						new ColorUIResource(213, 213, 213) };
		// The first two stops reuse the pressed foreground, which is opaque white (255, 255, 255).
		Color[] toolBarButtonPressedOverlay = new Color[] {
				buttonPressedForeground,
				buttonPressedForeground,
				new ColorUIResource(242, 242, 242),
				new ColorUIResource(237, 237, 237) };
		// Four darker gray stops from 204 down to 176, stored under a single key.
		Color[] toolBarButtonBorderPressedOverlay = new Color[] {
				new ColorUIResource(204, 204, 204),
				new ColorUIResource(200, 200, 200),
				new ColorUIResource(180, 180, 180),
				new ColorUIResource(176, 176, 176) };

		// The handmade painter, overlay and border arrays hold four stops each and each goes under
		// one key; the 2 and 3 painter and overlay sets differ only by a few levels in their end
		// stops.
		Color[] handmadePainter2 = new Color[] {
				new ColorUIResource(249, 249, 249),
				new ColorUIResource(235, 235, 235),
				new ColorUIResource(218, 218, 218),
				new ColorUIResource(208, 208, 208) };
		Color[] handmadeOverlay2 = new Color[] {
				buttonPressedForeground,
				buttonPressedForeground,
				new ColorUIResource(242, 242, 242),
				new ColorUIResource(234, 234, 234) };
		Color[] handmadeBorder2 = new Color[] {
				new ColorUIResource(214, 214, 214),
				new ColorUIResource(200, 200, 200),
				new ColorUIResource(180, 180, 180),
				new ColorUIResource(174, 174, 174) };
		Color[] handmadePainter3 = new Color[] {
				new ColorUIResource(248, 248, 248),
				new ColorUIResource(235, 235, 235),
				new ColorUIResource(218, 218, 218),
				new ColorUIResource(211, 211, 211) };
		Color[] handmadeOverlay3 = new Color[] {
				buttonPressedForeground,
				buttonPressedForeground,
				new ColorUIResource(242, 242, 242),
				new ColorUIResource(235, 235, 235) };
		// Two blue stops, from the lighter 190, 217, 253 to the darker 139, 172, 245, stored under
		// one key.
		Color[] tableGradientHighlightPainter = new Color[] {
				new ColorUIResource(190, 217, 253),
				new ColorUIResource(139, 172, 245) };
		Color[] tableGradientHoverPainter = new Color[] {
				new ColorUIResource(210, 226, 248),
				new ColorUIResource(183, 202, 244) };
		Color[] TabsSelectedEnabledPainter = new Color[] {
				new ColorUIResource(255, 240, 0),
				new ColorUIResource(253, 213, 146) };
		Color[] slidersSliderThumbEnabledPainter = new Color[] {
				new ColorUIResource(167, 166, 191),
				new ColorUIResource(254, 254, 254) };

		// Holds four identical references to the background color. The painters built from it
		// below all share this one array.
		Color[] ProgressbarProgressBarEnabledPainter = new Color[] {
				LafColors.getBackground(),
				LafColors.getBackground(),
				LafColors.getBackground(),
				LafColors.getBackground() };

		// These colors are not ColorUIResource, and all four have alpha 222, so the tooltip
		// background is slightly translucent.
		Color[] TooltipBackgroundEnabledPainter = new Color[] {
						new Color(248, 248, 248, 222),
						new Color(205, 225, 250, 222),
						new Color(205, 225, 250, 222),
						new Color(205, 225, 250, 222) };

		// Two stops, a bluish gray and the shared opaque white, stored under a single key.
		Color[] scrollBarThumbBackgroundMac = new Color[] {
				new ColorUIResource(211, 211, 223), buttonPressedForeground };

		// ImageIcon(URL) throws a NullPointerException when the resource cannot be found, and that
		// stops the whole defaults build at this point.
		ImageIcon logoIcon = new ImageIcon(AppLookAndFeel.class
				.getResource(stringTable[1162]));
		// buttonMargin is stored under three keys, so those buttons share one insets object.
		InsetsUIResource buttonMargin = new InsetsUIResource(4, 5, 3, 5);
		// Optional text color taken from a system property; parse failures are ignored
		ColorUIResource fontColor = null;
		try {
			Color propertyColor = ColorUtil.parseColor(System
					.getProperty(stringTable[667]));
			// A null result leaves fontColor null, and the key that uses it then falls back to
			// getSystemTextColor.
			if ( propertyColor != null ) {
				fontColor = new ColorUIResource(propertyColor);
			}
		} catch (Exception e) { }
		// The same three arguments always produce the same arrays, so these can be built once per
		// defaults build and shared.
		Color[] subtleAlphaColors = createAlphaColors(6, 9, 7);
		// Black with alpha 4, 6 and 12 gives an almost invisible shadow that darkens step by step.
		Color[] faintShadowColors = new Color[] { new Color(0, 0, 0, 4),
				new Color(0, 0, 0, 6), new Color(0, 0, 0, 12) };
		// borderColor_UI is stored under two keys.
		ColorUIResource borderColor_UI = new ColorUIResource(
				ColorUtil.parseColor(stringTable[46]));
		// matteBorderColor colors two matte borders that are 16 pixels wide on the top, left and
		// right and 0 at the bottom.
		Color matteBorderColor = ColorUtil.parseColor(stringTable[452]);
		// disabledColor_UI is stored under three keys.
		ColorUIResource disabledColor_UI = new ColorUIResource(
				ColorUtil.parseColor(stringTable[179]));
		// Eight gray steps. Its length also sets the size of the array that customPainter3 is
		// copied into.
		Color[] customPainter2 = { ColorUtil.gray(5), ColorUtil.gray(15),
				ColorUtil.gray(26), ColorUtil.gray(37), ColorUtil.gray(48),
				ColorUtil.gray(60), ColorUtil.gray(75), ColorUtil.gray(92) };
		// Arrays.asList is backed by the new array, so Collections.reverse reorders that array in
		// place. The list cannot change size afterwards.
		List<Color> reversedColors = Arrays.asList(createAlphaColors(7, 9, 8));
		Collections.reverse(reversedColors);
		// The target array is sized to customPainter2.length (8). If the list has fewer elements,
		// toArray fills the front and puts a null after the last one. If it has more, toArray
		// allocates a new array.
		Color[] customPainter3 = (Color[])reversedColors.toArray( new Color[customPainter2.length]);
		// Takes the reversed list from index 4 to the end. These are the original elements except
		// the last four, in reverse order. subList throws if the list holds fewer than 4 entries.
		Color[] customPainterOverlayReverse = (Color[])reversedColors.subList(4, reversedColors.size()).toArray(
					new Color[4]);
		// One shared alpha of 185 keeps the five overlay shades equally translucent. Only their
		// RGB values step down from lightest to darkest.
		int overlay2Alpha = 185;
		// Alpha 170 of 255 is about two thirds opaque; this white goes under one key.
		Color translucentWhite = new Color(255, 255, 255, 170);
		Color overlayLightest = new Color(235, 236, 239, overlay2Alpha);
		Color overlayLight = new Color(229, 230, 232, overlay2Alpha);
		Color overlayMedium = new Color(216, 217, 219, overlay2Alpha);
		Color overlayDark = new Color(196, 196, 199, overlay2Alpha);
		Color overlayDarkest = new Color(183, 183, 186, overlay2Alpha);
		// lineColor is stored under five keys, so those lines always share one color.
		ColorUIResource lineColor = new ColorUIResource(
				ColorUtil .parseColor(stringTable[45]));
		// Ten black stops whose alpha falls by 4 each step: 42, 38, 34 and so on down to 6.
		Color[] hoverPainter = createAlphaColors(42, -4, 10);
		// An ActiveValue runs on every lookup, so each caller gets its own filter panel instead of
		// one component shared between several parents.
		UIDefaults.ActiveValue filterPanelValue = new UIDefaults.ActiveValue() {
			@Override
			public Object createValue(UIDefaults table) {
				return new com.jalsalor.laf.table.FilterButtonPanel();
			}
		};
		// The first of these two colors is also wrapped as a ColorUIResource for a separate key,
		// and the whole array goes under another.
		Color[] treeEnabledRowOverlay = { ColorUtil
				.parseColor(stringTable[158]),
				ColorUtil.parseColor(stringTable[112]) };
		// oddRowColor is stored under six keys, so all of those rows share one color.
		ColorUIResource oddRowColor = new ColorUIResource(ColorUtil
				.parseColor(stringTable[584]));
		// One WindowBorder instance is stored under seven keys and shared by all of them.
		com.jalsalor.laf.borders.WindowBorder windowBorder = new com.jalsalor.laf.borders.WindowBorder();
		// Despite the name, this is getBlack() only on Mac and getWhite() everywhere else. Every
		// key below that uses blackColor follows the platform.
		ColorUIResource blackColor = com.jalsalor.widgets.util.PlatformUtil.isMac()
				? getBlack() : getWhite();
		// The array holds alternating key and value entries, and its length must stay even. When
		// the same key appears twice, the later pair wins because putDefaults stores the pairs in
		// order.
		Object[] components = {
				stringTable[185], ThemeDefaults.getFillColor(),
				stringTable[560], 9,
				stringTable[481], 0,
				stringTable[695], ThemeDefaults.getDefaultValue(),
				stringTable[36], LafColors.primary,
				stringTable[279], LafColors.secondary,
				stringTable[342], LafColors.focus,
				stringTable[703], LafColors.selection,
				stringTable[894], LafColors.getDisabled(),
				stringTable[610], Boolean.TRUE,
				stringTable[267],
						getFocusColor(),
				stringTable[915],
						getFocusColor(),
				stringTable[1110], 7,
				stringTable[925],
						LafColors.getAccent(),
				stringTable[1131], LafColors.shade,
				stringTable[956],
							new ColorUIResource( ColorUtil.parseColor(stringTable[886])),
				stringTable[163],
							new ColorUIResource( ColorUtil.parseColor(stringTable[689])),
				stringTable[562],
							new ColorUIResource( ColorUtil.parseColor(stringTable[136])),
				stringTable[1137],
							new ColorUIResource( ColorUtil.parseColor(stringTable[1223])),
				stringTable[1077],
							new Color[] { Color.decode(stringTable[297]),
									Color.decode(stringTable[1170]) },
				stringTable[1028],
							new ColorUIResource( ColorUtil.withAlpha( Color.decode(stringTable[1036]), 116) ),
				stringTable[1161],
							new ColorUIResource( ColorUtil.withAlpha( Color.decode(stringTable[938]), 74) ),
				stringTable[275],
							new ColorUIResource( ColorUtil.parseColor(stringTable[732])),
				stringTable[419], buttonNormalPainter,
				stringTable[966], buttonNormalPainter,
				stringTable[127], buttonPressedPainter,
				stringTable[644], buttonHoverPainter,
				stringTable[521], new Color[] {
						ColorUtil.parseColor(stringTable[1230]),
						ColorUtil.parseColor(stringTable[890]) },

				stringTable[1226], buttonDefaultPainter,
				stringTable[1066], buttonDisabledPainter,
				stringTable[142], customPainter,
				stringTable[30], new Color[]{ColorUtil.parseColor(stringTable[1144]), ColorUtil.parseColor(stringTable[1017])},
				stringTable[71], new ColorUIResource( ColorUtil.parseColor(	stringTable[62])),
				stringTable[907], new InsetsUIResource(6, 18, 6, 18),
				stringTable[615], new InsetsUIResource(9, 22, 9, 22),
				stringTable[917], new InsetsUIResource(4, 13, 4, 13),
				stringTable[157], new InsetsUIResource(6, 8, 6, 18),
				stringTable[1156], new InsetsUIResource(9, 12, 9, 22),
				stringTable[824], new InsetsUIResource(4, 3, 4, 12),
				stringTable[680], new InsetsUIResource(7, 7, 7, 7),
				stringTable[827], new InsetsUIResource(3, 3, 3, 3),
				stringTable[295], LafColors.getBorder(),
				stringTable[701],
						new Color[] {
								ColorUtil.withAlpha(LafColors.getAccent(), 16),
								ColorUtil.withAlpha(LafColors.getAccent(), 30),
								ColorUtil.withAlpha(LafColors.getAccent(), 68) },
								stringTable[220],
										new Color[] { new Color(0, 0, 0, 8), new Color( 0, 0, 0, 14),
												new Color( 0, 0, 0, 37)},
								stringTable[880], new Color[] { new Color(0, 0, 0, 8), new Color( 0, 0, 0, 28) },
								stringTable[779], new Color[] { new Color(0, 0, 0, 0), new Color(0, 0, 0, 20) },
								stringTable[537],
								new Color[] {
										ColorUtil.withAlpha(LafColors.getAccent(), 16),
										ColorUtil.withAlpha(LafColors.getAccent(), 55) },
								stringTable[1091], new Color[] { new Color( 0, 0, 0, 7), new Color(0, 0, 0, 14), new Color( 0, 0, 0, 28) },
								stringTable[464], new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 16), new Color( 0, 0, 0, 32) },
								stringTable[1225], new Color[] { new Color(255, 255, 255, 255), ColorUtil.parseColor( stringTable[440]) },
								stringTable[42], new Color[] { ColorUtil.parseColor(stringTable[773]),
										ColorUtil.parseColor(stringTable[1113]) },
								stringTable[639], new ColorUIResource( ColorUtil.parseColor(stringTable[896])),
								stringTable[371], Color.decode(stringTable[649]),
								stringTable[599], Color.decode( stringTable[83]),
								stringTable[281], Color.decode( stringTable[239]),
								stringTable[1158], new Color[] { getWhite(), Color.decode( stringTable[252]) },
								stringTable[660],
								new Color[] {new Color(244, 117, 0, 60),new Color(244, 117, 0, 80),new Color(244, 117, 0, 100)},
				stringTable[122], new ColorUIResource(244, 244, 244),
				stringTable[18], new ColorUIResource( ColorUtil.parseColor(stringTable[832])),
				stringTable[101], new ColorUIResource( ColorUtil.parseColor(stringTable[757])),
				stringTable[326], ColorUtil.parseColor(stringTable[697]),
				stringTable[920], LafColors.getAccent(),
				stringTable[95], ColorUtil.withAlpha( LafColors.getAccent(), 100 ),
				stringTable[111], ColorUtil.parseColor(stringTable[812]),

				stringTable[106], overlayLightest,
				stringTable[819], overlayLight,
				stringTable[923], overlayMedium,
				stringTable[687], overlayDark,
				stringTable[410], overlayDarkest,

				stringTable[981], ColorUtil.parseColor( stringTable[63]),
				stringTable[553], new Color[] {
							ColorUtil.parseColor(stringTable[513]),
							ColorUtil.parseColor(stringTable[468]),
							ColorUtil.parseColor(stringTable[536]),
							ColorUtil.parseColor(stringTable[288]),
							ColorUtil.parseColor(stringTable[850]),
							ColorUtil.parseColor(stringTable[936]) },

								stringTable[93], ColorUtil.parseColor(stringTable[319]),
								stringTable[873], ColorUtil.parseColor(stringTable[717]),
								stringTable[559], ColorUtil.parseColor(stringTable[263]),
								stringTable[89], ColorUtil.parseColor(stringTable[1103]),
								stringTable[286], ColorUtil.parseColor(stringTable[331]),
								stringTable[131], ColorUtil.parseColor(stringTable[937]),
				stringTable[1240], ColorUtil.parseColor(stringTable[1180]),
				stringTable[173], ColorUtil.parseColor(stringTable[844]),
				stringTable[24], ColorUtil.parseColor(stringTable[76]),
					stringTable[994], translucentWhite,
					stringTable[309], tableGradientHighlightPainter,
					stringTable[534], tableGradientHoverPainter,
					stringTable[369], ThemeDefaults.getHoverColor(),
					stringTable[796], 0,
					stringTable[450], ThemeDefaults.getDisabledColor(),

					stringTable[129],
									getFocusColor(),
					stringTable[557],
									getFocusColor(),
					stringTable[506],
									new Color[] { Color.decode(stringTable[146]),
													Color.decode(stringTable[847]) },
					stringTable[1071], new InsetsUIResource(6, 19, 6, 19),
					stringTable[508], new InsetsUIResource(4, 13, 4, 13),
					stringTable[1116], new InsetsUIResource(6, 10, 6, 5),
					stringTable[838], new InsetsUIResource(3, 5, 3, 5),
					stringTable[959], new InsetsUIResource(7, 7, 7, 7),
					stringTable[85], new InsetsUIResource(3, 3, 3, 3),
					stringTable[325], new InsetsUIResource(6, 19, 6, 19),
					stringTable[820], new InsetsUIResource(3, 13, 3, 13),
					stringTable[124], new InsetsUIResource(8, 8, 8, 8),
					stringTable[1140], new InsetsUIResource(3, 3, 3, 3),

				    stringTable[933], new Color[] { ColorUtil.parseColor(stringTable[206]),
													ColorUtil.parseColor(stringTable[776]) },

					stringTable[230], buttonPressedPainter,
					stringTable[787], buttonDefaultPainter,
					stringTable[964], new Color[] {ColorUtil.parseColor(stringTable[284]),
													ColorUtil.parseColor(stringTable[762]) },
					stringTable[722], buttonHoverPainter,
					stringTable[471], buttonDisabledPainter,

					stringTable[177], new Color[]{ColorUtil.parseColor(stringTable[655]), ColorUtil.parseColor(stringTable[750])},
					stringTable[630], new Color[]{ColorUtil.parseColor(stringTable[1147]), ColorUtil.parseColor(stringTable[236])},
					stringTable[640], new ColorUIResource( ColorUtil.parseColor(stringTable[271])),

					stringTable[744], buttonDefaultPainter,
					stringTable[186], new ColorUIResource( ColorUtil.parseColor(stringTable[785])),
					stringTable[1210], new ColorUIResource( ColorUtil.parseColor(stringTable[541])),

					stringTable[360], 7,
					stringTable[343], ThemeDefaults.getPressedColor(),

					stringTable[423], new InsetsUIResource(6, 9, 6, 10),
					stringTable[247], new InsetsUIResource(2, 5, 1, 6),

					stringTable[846], new ColorUIResource( ColorUtil.parseColor(stringTable[538])),

					stringTable[583], new ColorUIResource( ColorUtil.parseColor(stringTable[1053])),
					stringTable[355], LafColors.getShadow(),
					stringTable[492], new ColorUIResource( ColorUtil.parseColor(stringTable[870])),
					stringTable[294], new ColorUIResource( ColorUtil.parseColor(stringTable[1213])),
					stringTable[884],  buttonDefaultPainter,
					stringTable[1051], new Color[] { ColorUtil.parseColor(stringTable[650]),
							ColorUtil.parseColor(stringTable[1090]) },
					stringTable[138], new ColorUIResource( ColorUtil.parseColor(stringTable[878])),
					stringTable[226], new ColorUIResource( ColorUtil.parseColor(stringTable[634])),
					stringTable[17], new ColorUIResource( ColorUtil.parseColor(stringTable[961])),
					stringTable[1013], new ColorUIResource( ColorUtil.parseColor(stringTable[752])),
					stringTable[839], new Color[]{ColorUtil.parseColor(stringTable[627]), ColorUtil.parseColor(stringTable[1031])},

					stringTable[592],
									new Color[] { ColorUtil.parseColor( stringTable[677]),
													ColorUtil.parseColor(stringTable[366]) },
					stringTable[675],
									new Color[]{ColorUtil.parseColor( stringTable[392]),
										ColorUtil.parseColor(stringTable[727] )
													},
					stringTable[441],
									new Color[]{ColorUtil.parseColor( stringTable[829] ),
										ColorUtil.parseColor(stringTable[302] )},
					stringTable[912], LafColors.highlight,
					stringTable[863], LafColors.highlightText,

					stringTable[402], new ColorUIResource( ColorUtil.parseColor(stringTable[216])),
					stringTable[149], new Color[] { ColorUtil.parseColor( stringTable[962]),
							ColorUtil.parseColor( stringTable[1201])	},
					stringTable[60], buttonPressedPainter,
					stringTable[299], new Dimension(24, 24),
					stringTable[333], IconResolver.getTabIcon(),
					stringTable[1198], LafColors.disabled,
					stringTable[595], new ColorUIResource(Color
							.decode(stringTable[1062])),
					stringTable[518], Color.decode(stringTable[126]),

					stringTable[169], Color.WHITE,
					stringTable[414], BorderFactory.createEmptyBorder(1, 2, 1, 2),

					stringTable[1155], getBlack(),
					stringTable[336], 8,
					stringTable[491], IconResolver.getScrollUpIcon(),
					stringTable[745], IconResolver.getScrollDownIcon(),
					stringTable[290], new BorderUIResource.CompoundBorderUIResource(
							new com.jalsalor.laf.borders.IconBorder(),
							new BasicBorders.MarginBorder()),

					stringTable[922], menuIconMargin,
					stringTable[282], menuItemMargin,
					stringTable[598], null,
					stringTable[493], 10,
					stringTable[99], checkBoxIcon,

					stringTable[756], IconResolver.getCloseIcon(),
					stringTable[605], new BorderUIResource.CompoundBorderUIResource(
							new com.jalsalor.laf.borders.IconBorder(),
							new BasicBorders.MarginBorder()),
					stringTable[621], menuIconMargin,
					stringTable[759], menuItemMargin,
					stringTable[119], new EmptyBorder(4, 4, 2, 0) {
						// This border has empty insets of 4, 4, 2, 0. Its paintBorder draws
						// nothing and only sets rendering hints on the Graphics passed in.
						@Override
						public void paintBorder(Component c, Graphics g, int x,
								int y, int width, int height) {
							AppLookAndFeel.applyRenderingHints(g);
						}
					},
					stringTable[478], new FontUIResource(LafColors.baseFont.deriveFont(16f)),
					stringTable[882], LafColors.focus,
					stringTable[567], new FontUIResource(LafColors.baseFont.deriveFont(20f)),
					stringTable[1122], LafColors.titleFont,
				stringTable[848], new Color[]{ getWhite(),
					                           new Color(255, 255, 255,89)},
				stringTable[1106], new Color[]{ ColorUtil.parseColor(stringTable[204]),
					                           new Color(255, 255, 255)},

				stringTable[312], new Color[]{ getWhite(),
					                           Color.decode(stringTable[1125])},
				stringTable[614], null,
				stringTable[1032], null,
				stringTable[1023], false,
				stringTable[449], 4,
				stringTable[348], LafColors.selection,
						stringTable[1228], LafColors.tertiary,
				stringTable[23], LafColors.tertiary,
				stringTable[278], LafColors.secondary,
				stringTable[251], LafColors.inactive,
				stringTable[664], LafColors.primary,
				stringTable[849], new BorderUIResource.EmptyBorderUIResource(
						20, 20, 20, 20),

				stringTable[714], java.awt.GridBagConstraints.WEST,


				stringTable[526], new ColorUIResource( ColorUtil.parseColor(stringTable[1016])),
				stringTable[77], new ColorUIResource( ColorUtil.parseColor(stringTable[682])),
				stringTable[813], new Color[] { ColorUtil.parseColor(stringTable[1033]),
								ColorUtil.parseColor(stringTable[602]) },
				stringTable[997], new Color[] { ColorUtil.parseColor(stringTable[59]),
								ColorUtil.parseColor(stringTable[1003]) },
				stringTable[304], new Color[] { ColorUtil.parseColor(stringTable[550]),
								ColorUtil.parseColor(stringTable[841]) },
				stringTable[361], LafColors.getDisabled(),
				stringTable[1153], LafColors.light,
				stringTable[1224], getWhite(),
				stringTable[579], getControlShadow(),

				stringTable[957], LafColors.getDisabled(),
				stringTable[906], LafColors.secondary,
				stringTable[208], LafColors.primary,
				stringTable[228], ColorUtil.parseColor(stringTable[496]),
					stringTable[724], ColorUtil.parseColor(stringTable[574]),
					stringTable[970], new ColorUIResource( ColorUtil.parseColor(stringTable[775])),
					stringTable[565], new ColorUIResource( ColorUtil.parseColor(stringTable[152])),

					stringTable[683], new DimensionUIResource(12, 12),
					stringTable[1171], borderColor_UI,

					stringTable[1214], getControl(),
					stringTable[831], LafColors.textBackground,
					stringTable[1174], LafColors.secondary,
					stringTable[620], LafColors.primary,
					stringTable[885], getFocusColor(),
					stringTable[580], LafColors.getDisabled(),
					stringTable[395], new ColorUIResource( ColorUtil.parseColor(stringTable[548])),
					stringTable[926], LafColors.getForeground(),

					stringTable[608], LafColors.cursor,
					stringTable[100], LafColors.getForeground(),
					stringTable[1092], borderColor_UI ,
					stringTable[150], new Color[] { ColorUtil.parseColor(stringTable[569]),
									ColorUtil.parseColor(stringTable[365]) },
					stringTable[1205], LafColors.tertiary,
					stringTable[16], LafColors.secondary,
					stringTable[784],
							LafColors.getForeground(),
					stringTable[843], LafColors.primary,


					stringTable[416], toolBarButtonPressedPainter,
					stringTable[590], toolBarButtonPressedOverlay,
					stringTable[881], toolBarButtonBorderPressedOverlay,
					stringTable[1067], handmadePainter2,
					stringTable[349], handmadeOverlay2,
					stringTable[1008], handmadeBorder2,
					stringTable[1089], new Color[] { ColorUtil.parseColor(stringTable[528]),
									ColorUtil.parseColor(stringTable[1109]) },
					stringTable[889], 4,
					stringTable[836], 4,
					stringTable[908], Boolean.FALSE,
					stringTable[798], ColorUtil.parseColor(stringTable[21]),
				stringTable[137], new Color[]{new Color(255, 255, 255, 255), ColorUtil.parseColor(stringTable[659])},
					stringTable[809], Boolean.TRUE,
					stringTable[266], new com.jalsalor.laf.borders.ScrollPaneBorder(),
					stringTable[631], new com.jalsalor.laf.scrollbar.ScrollBarBorder(),
					stringTable[666], new BorderUIResource(BorderFactory
							.createEmptyBorder()),


					stringTable[730], new Color[] { ColorUtil.parseColor(stringTable[1142]),
									ColorUtil.parseColor(stringTable[874]) },
					stringTable[183], ColorUtil.parseColor(stringTable[399]),
					stringTable[1188], ColorUtil.parseColor(stringTable[1119]),
					stringTable[764],
						createAlphaColors(10, 16, 4),
					stringTable[901], new Color[] {
							ColorUtil.parseColor(stringTable[502]),
									ColorUtil.parseColor(stringTable[389]) },
					stringTable[380], filterPanelValue,
					stringTable[400], ThemeDefaults.getTrackColor(),
					stringTable[706], customPainter2,
					stringTable[116], customPainter3,
					stringTable[914], customPainterOverlayReverse,
					stringTable[830], lineColor,
					stringTable[453], ColorUtil.parseColor(stringTable[117]),
					stringTable[561], getWhite(),
					stringTable[338], lineColor,
					stringTable[791], 8,

					stringTable[510], toolBarSeparatorBorder,
					stringTable[516], getControlTextFont(),
					stringTable[1157], buttonMargin,

					stringTable[842], LafColors.baseFont,
					stringTable[394], new ColorUIResource( Color .decode(stringTable[609])),
					stringTable[988], new ColorUIResource( Color .decode(stringTable[383])),
					stringTable[162], "+",
					stringTable[334], getWhite(),
					stringTable[235], new ColorUIResource( 141, 174, 245),
					stringTable[1239], new ColorUIResource( ColorUtil.parseColor(stringTable[1189])),
					stringTable[947], new ColorUIResource( 123, 165, 225),
					stringTable[891], new ColorUIResource(19, 43, 78),
					stringTable[225], new ColorUIResource(123, 165, 225),
					stringTable[148], new ColorUIResource( ColorUtil.parseColor(stringTable[329])),
					stringTable[1176], checkBoxMenuItemIcon,
					stringTable[1211], lineColor,
					stringTable[577], 8,
					stringTable[386], getWhite(),
					stringTable[511], directionArrow,
					stringTable[593], toolBarSeparatorBorder,
					stringTable[766], getControlTextFont(),
					stringTable[1117], buttonMargin,
					stringTable[904], LafColors.focus,
					stringTable[420], LafColors.focus,
					stringTable[747], lineColor,
					stringTable[499], 8,
					stringTable[892], getWhite(),
					stringTable[856], IconResolver.getBulletIcon(),
					stringTable[1037], toolBarSeparatorBorder,
					stringTable[298], getControlTextFont(),
					stringTable[877], buttonMargin,
					stringTable[911], LafColors.focus,
					stringTable[635], LafColors.focus,
					stringTable[564], lineColor,
					stringTable[736], ThemeDefaults.getFocusBorder(),
					stringTable[1018], new InsetsUIResource(4, 3, 3, 3),
					stringTable[1128], -1,
					stringTable[141], 0,
					stringTable[128], -5,
					stringTable[393], Boolean.TRUE,
					stringTable[822], getControlTextFont(),

					stringTable[1184], checkBoxMenuItemIcon,
					stringTable[1038], IconResolver.getErrorIcon(),
					stringTable[942], LafColors.getAccent(),
					stringTable[1130], getWhite(),
					stringTable[1203], getWhite(),
					stringTable[948], ThemeDefaults.getTextColor(),
					stringTable[291], LafColors.getDisabled(),
					stringTable[322], LafColors.shadeLight,
					stringTable[466], ColorUtil.parseColor(stringTable[287]),
					stringTable[899], getWhite(),
					stringTable[1134], new ColorUIResource(treeEnabledRowOverlay[0]),
					stringTable[866], ThemeDefaults.getCursorColor(),
					stringTable[645], new DimensionUIResource(19, 6),
					stringTable[968], Boolean.TRUE,
					stringTable[1063], new ColorUIResource(245,240,171),
					stringTable[91], disabledColor_UI,
					stringTable[709], new ColorUIResource( ColorUtil.parseColor(stringTable[572])),
					stringTable[1086], toolBarButtonBorder,
					stringTable[604], new InsetsUIResource(4, 6, 4, 8),
					stringTable[522], new InsetsUIResource(1, 3, 1, 3),
					stringTable[662], new InsetsUIResource(0, 3, 1, 6),
					stringTable[684], new ColorUIResource( ColorUtil.parseColor(stringTable[540])),
					stringTable[934], new ColorUIResource( ColorUtil.parseColor(stringTable[542])),
					stringTable[212], LafColors.primary,
					stringTable[500], new ColorUIResource( ColorUtil.parseColor(stringTable[72])),
					stringTable[443], LafColors.disabled,
					stringTable[903], new ColorUIResource( ColorUtil.parseColor(stringTable[867])),
					stringTable[803], new ColorUIResource( ColorUtil.parseColor(stringTable[81])),
					stringTable[475], new Color[] { ColorUtil.parseColor(stringTable[388]),
									ColorUtil.parseColor(stringTable[189]) },
					stringTable[167], new ColorUIResource( ColorUtil.parseColor(stringTable[210])),
					stringTable[457], Boolean.FALSE,
					stringTable[405], new IconUIResource(logoIcon),
					stringTable[49], TabsSelectedEnabledPainter,
					stringTable[476], getFocusColor(),
					stringTable[861], new ColorUIResource(ColorUtil.parseColor(stringTable[585])),
					stringTable[678], new ColorUIResource(ColorUtil.parseColor(stringTable[738])),
					stringTable[439], new UIDefaults.LazyInputMap(new Object[] {
						stringTable[733], stringTable[753],
						stringTable[353], stringTable[303],
						stringTable[1129], stringTable[378],
						stringTable[603], stringTable[114],
						stringTable[531], stringTable[274],
						stringTable[270], stringTable[932],
						stringTable[1143], stringTable[256],
						stringTable[320], stringTable[588],
						stringTable[257], stringTable[375],
						stringTable[549], stringTable[748],
						stringTable[327], stringTable[243],
						stringTable[433], stringTable[352],
						stringTable[191], stringTable[321],
						stringTable[424], stringTable[411],
						stringTable[151], stringTable[543],
						stringTable[986], stringTable[305],
						stringTable[624], stringTable[442],
						stringTable[406], stringTable[65],
						stringTable[268], stringTable[833],
						stringTable[529], stringTable[1107],
						stringTable[219], stringTable[307],
						stringTable[802], stringTable[240],
						stringTable[418], stringTable[629],
						stringTable[1080], stringTable[264],
						stringTable[789], stringTable[494],
						stringTable[130], stringTable[719],
						stringTable[749], stringTable[446],
						stringTable[1065], stringTable[1099] } ),
						stringTable[728], new Color[] {
							ColorUtil.parseColor(stringTable[1054])
						},
						stringTable[1087], new Color[] {
							ColorUtil.parseColor(stringTable[233])
						},
						stringTable[767], new ColorUIResource( ColorUtil.parseColor(stringTable[1041])),
						stringTable[444], new ColorUIResource( ColorUtil.parseColor(stringTable[995])),
						stringTable[768], new InsetsUIResource( 3, 6, 4, 6 ),
						stringTable[429], new ColorUIResource( ColorUtil.parseColor(stringTable[456])),
						stringTable[1095], new InsetsUIResource( 3, 6, 4, 6 ),
						stringTable[487], new InsetsUIResource( 0, 3, 1, 6 ),
						stringTable[123], toolBarButtonBorder,
						stringTable[913], LafColors.frame,
						stringTable[67], LafColors.primary,
						stringTable[1135], getFocusColor(),
						stringTable[1046], disabledColor_UI,
						stringTable[1204], new com.jalsalor.laf.borders.PopupBorder(),
						stringTable[672], Boolean.TRUE,
						stringTable[308], getFocusColor(),
						stringTable[558], new ColorUIResource( ColorUtil.parseColor(stringTable[739])),
						stringTable[622], new InsetsUIResource( 1, 0, 3, 2),
						stringTable[244], LafColors.secondary,
						stringTable[412], true,
						stringTable[816], new ColorUIResource( Color
								.decode(stringTable[1049]) ),
						stringTable[641], new ColorUIResource( Color.decode(stringTable[368]) ),
						stringTable[974], new ColorUIResource( Color.decode(stringTable[198]) ),
						stringTable[1141], LafColors.darkAccent,
						stringTable[362], LafColors.lightAccent,
						stringTable[1207], ColorUtil.parseColor(stringTable[37]),
						stringTable[318], ColorUtil.parseColor(stringTable[260]),
						stringTable[96], ColorUtil.parseColor(stringTable[570]),
						stringTable[503], blackColor,
						stringTable[606], new CompoundBorder(
								new com.jalsalor.laf.borders.PanelBorder(), new BasicBorders.MarginBorder()),
						stringTable[1105], new CompoundBorder(new com.jalsalor.laf.borders.ControlBorder(8, 8, 8, 8), null),
						stringTable[1024], ThemeDefaults.getGradientColors(),
						stringTable[746], new Insets(0, 1, 0, 4),
						stringTable[1057], toolBarButtonNormalOverlay,
						stringTable[354], toolBarButtonPressedBase,
						stringTable[229], toolBarButtonNormalBase,
						stringTable[676], new Color[] { new Color(0, 0, 0, 8),
								new Color(0, 0, 0, 23), new Color(0, 0, 0, 40) },
						stringTable[61], BorderFactory.createEmptyBorder(5, 3, 5,
								11),
						stringTable[1093], BorderFactory.createEmptyBorder(5, 3, 5,
								26),
						stringTable[40], BorderFactory.createEmptyBorder(1, 4, 2,
								19),
						stringTable[86], BorderFactory.createEmptyBorder(5, 3, 5,
								0),
						stringTable[563], BorderFactory.createEmptyBorder(1, 5, 2,
								4),
						stringTable[1020], BorderFactory.createEmptyBorder(0, 2, 0, 0),
						stringTable[181], BorderFactory.createEmptyBorder(1, 5, 1,
								24),
						stringTable[172], BorderFactory.createEmptyBorder(5, 10, 5,
								4),
						stringTable[869], BorderFactory.createEmptyBorder(3, 5, 3,
								4),
						stringTable[139], BorderFactory.createEmptyBorder(3, 2, 3,
								3),
						stringTable[515], BorderFactory.createEmptyBorder(3, 1, 3,
								16),
						stringTable[935], BorderFactory.createEmptyBorder(3, 5, 3,
								5),
						stringTable[421], BorderFactory.createEmptyBorder(5, 3, 5,
								16),
						stringTable[821], BorderFactory.createEmptyBorder(0, 3, 0,
								16),
						stringTable[484], new ColorUIResource( ColorUtil.parseColor(stringTable[203])),
						stringTable[1070], LafColors.hover,
						stringTable[949], LafColors.secondary,
						stringTable[447], LafColors.primary,
						stringTable[810], LafColors.secondary,
						stringTable[357], LafColors.selection,
						stringTable[772], new com.jalsalor.laf.painters.GradientPainter( ProgressbarProgressBarEnabledPainter ),
						stringTable[596], new CompoundBorder(
								new com.jalsalor.laf.borders.PanelBorder(), new BasicBorders.MarginBorder()),
						stringTable[611], IconResolver.getMinimizeIcon(),
						stringTable[232], IconResolver.getInfoIcon(),
						stringTable[175], IconResolver.getWarningIcon(),
						stringTable[35], 3,
						stringTable[1100], 0,
						stringTable[743], new ColorUIResource( ColorUtil.parseColor(stringTable[851])),
						stringTable[582], new Insets(0, 0, 0, 12),
						stringTable[214], new Insets(1, 0, 0, 1),
						stringTable[323], ThemeDefaults.getPanelBorder(),

						stringTable[1011], BorderFactory.createEmptyBorder(),

						stringTable[1002], new com.jalsalor.laf.borders.ControlBorder(),

						stringTable[245],new ColorUIResource( 172, 172, 172),
						stringTable[1075], new ColorUIResource( ColorUtil.parseColor(stringTable[868])),
						stringTable[1221], new ColorUIResource( ColorUtil.parseColor(stringTable[134])),
						stringTable[1138], blackColor,
						stringTable[980], LafColors.selection,
						stringTable[1177], LafColors.primary,
						stringTable[1165], LafColors.cursor,
						stringTable[301], popupMenuBorder,
						stringTable[1232], LafColors.getDisabled(),

						stringTable[215], new ColorUIResource( new Color(255, 255, 255)),
						stringTable[1010], new ColorUIResource( new Color(245, 245, 245)),


						stringTable[170], new ColorUIResource( ColorUtil.parseColor(stringTable[504])),
						stringTable[597], new ColorUIResource( 128, 128, 128),
						stringTable[1096], getCurrentTheme().getControlTextFont(),

						stringTable[316], new Color[] { ColorUtil.parseColor(stringTable[996]),
										ColorUtil.parseColor(stringTable[201]) },

						stringTable[373], Color.decode(stringTable[20]),

						stringTable[1163], new ColorUIResource( ColorUtil.parseColor(stringTable[546])),
						stringTable[586], hoverPainter,
						stringTable[178], createAlphaColors(32, -3, 10),

						stringTable[815], LafColors.panel,

						stringTable[1217], LafColors.separator,

						stringTable[852], new FontUIResource(LafColors.baseFont.deriveFont(Font.BOLD)),

						stringTable[811], Color.decode(stringTable[1237]),

						stringTable[612],LafColors.focus,
						stringTable[1081], fontColor != null ? fontColor : getSystemTextColor(),
						stringTable[39], LafColors.text,
						stringTable[97], new ColorUIResource( ColorUtil.parseColor(stringTable[458])),
						stringTable[1152], new FontUIResource(LafColors.baseFont.deriveFont(40f)),
						stringTable[971], new FontUIResource(LafColors.headingFont.deriveFont(21f)),
						stringTable[84], new FontUIResource(LafColors.baseFont.deriveFont(18f)),
						stringTable[259], new FontUIResource(LafColors.baseFont.deriveFont(14f)),
						stringTable[432], new FontUIResource(LafColors.baseFont),
						stringTable[1200], new FontUIResource(LafColors.headingFont.deriveFont(12f)),
						stringTable[837], new FontUIResource(LafColors.baseFont.deriveFont(12f).deriveFont(Font.BOLD)),
						stringTable[73], LafColors.focus,
						stringTable[292], Pattern.compile(stringTable[202]),
						stringTable[547], LafColors.getDisabled(),
						stringTable[1212], new ColorUIResource( ColorUtil.parseColor(stringTable[1079])),
						stringTable[800], getBlack(),
						stringTable[1187], getWhite(),
						stringTable[140], getBlack(),
						stringTable[1115], ThemeDefaults.getHeaderBorder(),
						stringTable[731], IconResolver.getExpandedIcon(),
						stringTable[1181], IconResolver.getCollapsedIcon(),
						stringTable[921], new ColorUIResource( 121, 121, 121),
						stringTable[1058], new Color[] { ColorUtil.parseColor(stringTable[497]),
										ColorUtil.parseColor(stringTable[710]) },
						stringTable[1000], new ColorUIResource( ColorUtil.parseColor(stringTable[725])),
						stringTable[788], new ColorUIResource( ColorUtil.parseColor(stringTable[403])),
						stringTable[474], new ColorUIResource( ColorUtil.parseColor(stringTable[623])),
						stringTable[817], new Color[] { Color.WHITE, Color.decode(stringTable[314]) },
						stringTable[781], Color.decode(stringTable[1231]),
						stringTable[946], Boolean.TRUE,
						stringTable[94], Boolean.FALSE,
						stringTable[121], getCurrentTheme().getControlTextFont(),
						stringTable[87], LafColors.baseFont,
						stringTable[992], ThemeDefaults.getFrameBorder(),
						stringTable[404], LafColors.separator,
						stringTable[699], new Color[] { ColorUtil.parseColor(stringTable[835]),
										ColorUtil.parseColor(stringTable[858]) },
						stringTable[556], new ColorUIResource( new Color(0, 0, 0, 90)),
						stringTable[805], new ColorUIResource( new Color(0, 0, 0, 30)),
						stringTable[1126], new ColorUIResource( 46, 186, 24),
						stringTable[477], new Color(255, 255, 255, 190),
						stringTable[760], 30,
						stringTable[657], 8010,
						stringTable[686], ThemeDefaults.getDialogBorder(),
						stringTable[1166], BorderFactory.createEmptyBorder(),
						stringTable[55], new Color[] { LafColors.getBackground().darker(),
								com.jalsalor.widgets.util.PlatformUtil.isMac()
										? LafColors.getBackground().brighter()
										: Color.decode(stringTable[1034]) },
						stringTable[66], new ColorUIResource( ColorUtil.parseColor(stringTable[470])),
						stringTable[451], new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 13),
								new Color(0, 0, 0, 27), new Color(0, 0, 0, 52) },
						stringTable[33], LafColors.text,
						stringTable[626], new ColorUIResource( ColorUtil.parseColor(stringTable[469])),
						stringTable[272], LafColors.text,
						stringTable[985], LafColors.focus,
						stringTable[704], LafColors.separator,
						stringTable[918], titleBorder,
						stringTable[176], new ColorUIResource( ColorUtil.parseColor(stringTable[1123])),
						stringTable[1132], titleBorder,
						stringTable[654], LafColors.cursor,
						stringTable[110], new BorderUIResource(com.jalsalor.widgets.BorderPainter.createBorder()),
						stringTable[690], popupMenuBorder,
						stringTable[993], new FontUIResource(LafColors.baseFont.deriveFont(14f)),
						stringTable[80], getSystemTextColor(),
						stringTable[857], new IconUIResource(com.jalsalor.widgets.icons.IconFactory.getInformationIcon()),
						stringTable[1215], new IconUIResource(com.jalsalor.widgets.icons.IconFactory.getWarningIcon()),
						stringTable[694], new IconUIResource(com.jalsalor.widgets.icons.IconFactory.getErrorIcon()),
						stringTable[696], getControlInfo(),
						stringTable[708], getControlInfo(),
						stringTable[771], getControlInfo(),
						stringTable[254], null,
						stringTable[407], getBlack(),
						stringTable[1196], new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3)),
						stringTable[196], 6,
						stringTable[517], 7,
						stringTable[520], getCurrentTheme().getControlInfo(),
						stringTable[897], getWhite(),
						stringTable[345], new ColorUIResource( 146, 145, 140),
						stringTable[408], LafColors.getForeground(),
						stringTable[646], LafColors.getDisabled(),
						stringTable[50], IconResolver.getHorizontalThumbIcon(),
						stringTable[1019], IconResolver.getVerticalThumbIcon(),
						stringTable[1118], new Dimension(200, 21),
						stringTable[982], new Dimension(21, 200),
						stringTable[545], new ColorUIResource( 166, 202, 240),
						stringTable[144], new ColorUIResource( 68, 144, 223),
						stringTable[679], new ColorUIResource( 56, 128, 224),
						stringTable[763], LafColors.getBackground(),
						stringTable[64], new ImageIcon(IconResolver.class.getResource(stringTable[967])),
						stringTable[530], new ImageIcon(IconResolver.class.getResource(stringTable[363])),
						stringTable[1182], new ImageIcon(IconResolver.class.getResource(stringTable[103])),
						stringTable[293], new ImageIcon(IconResolver.class.getResource(stringTable[1112])),
						stringTable[552], new ImageIcon(IconResolver.class.getResource(stringTable[174])),
						stringTable[234], new ImageIcon(IconResolver.class.getResource(stringTable[1076])),
						stringTable[960], new ImageIcon(IconResolver.class.getResource(stringTable[396])),
						stringTable[217], new ImageIcon(IconResolver.class.getResource(stringTable[919])),
						stringTable[972], new ImageIcon(IconResolver.class.getResource(stringTable[1164])),
						stringTable[501], new ImageIcon(IconResolver.class.getResource(stringTable[758])),
						stringTable[963], new ImageIcon(IconResolver.class.getResource(stringTable[92])),
						stringTable[799], new ImageIcon(IconResolver.class.getResource(stringTable[218])),
						stringTable[153], Color.decode(stringTable[1068]),
						stringTable[1183], Color.decode(stringTable[31]),
						stringTable[532], LafColors.getLinkColor(),
						stringTable[642], ColorUtil.withAlpha(LafColors.getLinkColor(), 160),
						stringTable[415], Color.decode(stringTable[737]),
						stringTable[754], LafColors.selection,
						stringTable[337], new Color[] { Color.decode(stringTable[751]),
								Color.decode(stringTable[156]) },
						stringTable[1208], new Color[] { Color.decode(stringTable[576]),
								Color.decode(stringTable[480]) },
						stringTable[888], new Color[] { ColorUtil.parseColor(stringTable[691]),
								ColorUtil.parseColor(stringTable[1030]) },
						stringTable[1150], new Color[] { ColorUtil.parseColor(stringTable[422]),
								ColorUtil.parseColor(stringTable[377]) },
						stringTable[311], LafColors.tertiary,
						stringTable[417], LafColors.primary,
						stringTable[1009], LafColors.textBackground,
						stringTable[490], new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 17),
								new Color(0, 0, 0, 28) },
						stringTable[413], Color.decode(stringTable[1167]),
						stringTable[794], ColorUtil.parseColor(stringTable[823]),
						stringTable[253], LafColors.baseFont,
						stringTable[1193], Boolean.TRUE,
						stringTable[105], new InsetsUIResource(0, 0, 0, 0),
						stringTable[385], getFocusColor(),
						stringTable[296], new InsetsUIResource(4, 10, 0, 10),
						stringTable[379], new ColorUIResource( ColorUtil.parseColor(stringTable[1004])),
						stringTable[893], new InsetsUIResource(1, 10, 1, 9),
						stringTable[987], new InsetsUIResource(1, 1, 0, 1),
						stringTable[875], new InsetsUIResource(3, 0, 3, 0),
						stringTable[118], new InsetsUIResource(3, 0, 0, 4),
						stringTable[195], LafColors.selection,
						stringTable[398], new InsetsUIResource(3, 3, 5, 4),
						stringTable[358], new ColorUIResource( 233, 233, 233),
						stringTable[591], handmadePainter3,
						stringTable[790], handmadeOverlay3,
						stringTable[977], ThemeDefaults.getTableBorder(),
						stringTable[1220], new UIDefaults.LazyInputMap(new Object[] {
							stringTable[999], stringTable[1026],
							stringTable[155], stringTable[983],
							stringTable[1173], stringTable[755],
							stringTable[57], stringTable[721],
							stringTable[1124], stringTable[53],
							stringTable[269], stringTable[1097],
							stringTable[1241], stringTable[632],
							stringTable[485], stringTable[200],
							stringTable[1145], stringTable[1025],
							stringTable[707], stringTable[1007],
							stringTable[1021], stringTable[98],
							stringTable[954], stringTable[594],
							stringTable[356], stringTable[826] } ),
						stringTable[315], new Color[] { ColorUtil.parseColor(stringTable[68]),
								ColorUtil.parseColor(stringTable[535]) },
						stringTable[165], new Color[] { ColorUtil.parseColor(stringTable[927]),
								ColorUtil.parseColor(stringTable[1191]) },
						stringTable[688], new Color(0, 0, 0, 5),
						stringTable[209], new ColorUIResource( ColorUtil.parseColor(stringTable[462])),
						stringTable[180], new ColorUIResource( ColorUtil.parseColor(stringTable[1056])),
						stringTable[770], getControlInfo(),
						stringTable[193], oddRowColor,
						stringTable[367], Color.decode(stringTable[43]),
						stringTable[1061], oddRowColor,
						stringTable[199], LafColors.hover,
						stringTable[445], LafColors.primary,
						stringTable[1127], new ColorUIResource( ColorUtil.parseColor(stringTable[340])),
						stringTable[26], new ColorUIResource( ColorUtil.parseColor(stringTable[782])),
						stringTable[1029], oddRowColor,
						stringTable[133], oddRowColor,
						stringTable[716], ColorUtil.parseColor(stringTable[221]),
						stringTable[498], new ColorUIResource( ColorUtil.withAlpha( Color.decode(stringTable[902]), 180) ),
						stringTable[976], Color.decode(stringTable[681]),
						stringTable[113], new ColorUIResource( 230, 230, 230),
						stringTable[455], new ColorUIResource( Color.decode(stringTable[1084]) ),
						stringTable[82], oddRowColor,
						stringTable[854], getCurrentTheme().getControlInfo(),
						stringTable[224], new Color(0, 0, 0, 13),
						stringTable[718], menuBorder,
						stringTable[431], menuBorder,
						stringTable[372], getCurrentTheme().getControlInfo(),
						stringTable[1172], LafColors.secondary,
						stringTable[473], LafColors.selection,
						stringTable[109], blackColor,
						stringTable[75], LafColors.getBackground(),
						stringTable[34], LafColors.getBackground(),
						stringTable[350], new ColorUIResource( 238, 238, 238),
						stringTable[300], new ColorUIResource( 230, 230, 230),
						stringTable[1047], new ColorUIResource( ColorUtil.parseColor(stringTable[19])),
						stringTable[341], new ColorUIResource( ColorUtil.parseColor(stringTable[29])),
						stringTable[523], Color.decode(stringTable[845]),
						stringTable[573], new ColorUIResource( ColorUtil.parseColor(stringTable[1085])),
						stringTable[950], new ColorUIResource( ColorUtil.parseColor(stringTable[359])),
						stringTable[953], LafColors.grid,
						stringTable[495], new BorderUIResource(new EmptyBorder(0, 0, 0, 13)),
						stringTable[1139], new ColorUIResource( ColorUtil.parseColor(stringTable[1101])),
						stringTable[601], LafColors.light,
						stringTable[740], LafColors.secondary,
						stringTable[692], new com.jalsalor.laf.painters.GradientPainter.Alternate( ProgressbarProgressBarEnabledPainter ),
						stringTable[171], new BorderUIResource.CompoundBorderUIResource(
								new com.jalsalor.laf.borders.RoundedBorder(),
								new BasicBorders.MarginBorder()),
						stringTable[51], Color.decode(stringTable[1027]),
						stringTable[607], new ColorUIResource( ColorUtil.parseColor(stringTable[1088])),
						stringTable[769], new ColorUIResource( Color.decode(stringTable[56]) ),
						stringTable[205], Color.decode(stringTable[1146]),
						stringTable[806], new ColorUIResource( Color.decode(stringTable[436]) ),
						stringTable[566], new ColorUIResource( Color.decode(stringTable[135]) ),
						stringTable[1060], ThemeDefaults.getEditorBorder(),
						stringTable[700], LafColors.focus,
						stringTable[633], LafColors.selection,
						stringTable[347], new Color[] { ColorUtil.parseColor(stringTable[1222]),
								ColorUtil.parseColor(stringTable[554]) },
						stringTable[589], LafColors.hover,
						stringTable[289], LafColors.secondary,
						stringTable[551], getBlack(),
						stringTable[814], LafColors.light,
						stringTable[1083], new com.jalsalor.laf.borders.ShadowBorder(),
						stringTable[382], menuBorder,
						stringTable[797], LafColors.secondary,
						stringTable[656], LafColors.separator,
						stringTable[1044], LafColors.secondary,
						stringTable[1050], new com.jalsalor.laf.borders.SeparatorBorder(),
						stringTable[978], ThemeDefaults.getTreeBorder(),
						stringTable[578], new com.jalsalor.laf.painters.GradientPainter.Filled( ProgressbarProgressBarEnabledPainter ),
						stringTable[780], getFocusColor(),
						stringTable[910], LafColors.selection,
						stringTable[1235], com.jalsalor.widgets.util.ResourceUtil.get(stringTable[712]),
						stringTable[1059], new com.jalsalor.laf.painters.GradientPainter.Filled( ProgressbarProgressBarEnabledPainter ),
						stringTable[825], new com.jalsalor.laf.painters.GradientPainter.Filled( ProgressbarProgressBarEnabledPainter ),
						stringTable[765], TooltipBackgroundEnabledPainter,
						stringTable[1133], faintShadowColors,
						stringTable[242], new Color[] { new Color(0, 0, 0, 5), new Color(0, 0, 0, 10),
								new Color(0, 0, 0, 18) },
						stringTable[991], new ColorUIResource( ColorUtil.parseColor(stringTable[928])),
						stringTable[1169], Color.decode(stringTable[1195]),
						stringTable[261], Color.decode(stringTable[88]),
						stringTable[853], new ColorUIResource( ColorUtil.parseColor(stringTable[428])),
						stringTable[161], 7,
						stringTable[70], false,
						stringTable[351], oddRowColor,
						stringTable[317], 4,
						stringTable[435], 25,
						stringTable[1073], 19,
						stringTable[871], new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245)),
						stringTable[669], new UIDefaults.LazyValue() {
							// A LazyValue is created on first lookup and then cached in the table,
							// so every later get returns the same toggle icon.
							@Override
							public Object createValue(UIDefaults table) {
								return IconResolver.createToggleIcon(true);
							}
						},
						stringTable[855], new UIDefaults.LazyValue() {
							@Override
							public Object createValue(UIDefaults table) {
								return IconResolver.createToggleIcon(false);
							}
						},
						stringTable[472], new UIDefaults.LazyValue() {
							// The placeholder icon is built lazily, only when the key is first
							// read, and the result is stored for reuse.
							@Override
							public Object createValue(UIDefaults table) {
								return IconResolver.createPlaceholderIcon();
							}
						},
						stringTable[828], new IconUIResource(new com.jalsalor.widgets.icons.SizedIcon(0, 0)),
						stringTable[941], new IconUIResource(new com.jalsalor.widgets.icons.SizedIcon(0, 0)),
						stringTable[887], getBlack(),
						stringTable[613], false,
						stringTable[324], new ColorUIResource( 198, 216, 252),
						stringTable[1064], new ColorUIResource( 198, 216, 252),
						stringTable[1159], new InsetsUIResource(0, 2, 0, 0),
						stringTable[668], new Color( LafColors.getBackground().getRGB() ),
						stringTable[276], new Color( LafColors.getBackground().getRGB() ),
						stringTable[250], blackColor,
						stringTable[384], LafColors.getBackground(),
						stringTable[69], new BorderUIResource(BorderFactory.createEmptyBorder(1, 6, 0, 4)),
						stringTable[479], ColorUtil.parseColor(stringTable[482]),
						stringTable[27], ColorUtil.parseColor(stringTable[1236]),
						stringTable[258], ThemeDefaults.getListBorder(),
						stringTable[339], new com.jalsalor.laf.borders.FieldBorder(),
						stringTable[1043], new com.jalsalor.laf.borders.FieldBorder(),
						stringTable[952], renderer,
						stringTable[184], new com.jalsalor.laf.painters.GradientPainter.Alternate( ProgressbarProgressBarEnabledPainter ),
						stringTable[575], blackColor,
						stringTable[1048], new BorderUIResource(BorderFactory.createEmptyBorder()),
						stringTable[241], new ColorUIResource( ColorUtil.parseColor(stringTable[1218])),
						stringTable[166], new ColorUIResource( ColorUtil.parseColor(stringTable[237])),
						stringTable[1168], ColorUtil.parseColor(stringTable[1136]),
						stringTable[115], 83,
						stringTable[735], new UIDefaults.LazyInputMap(new Object[] {
							stringTable[1233], stringTable[54],
							stringTable[1069], stringTable[931],
							stringTable[778], stringTable[48],
							stringTable[346], stringTable[883] } ),
						stringTable[879], 79,
						stringTable[159], new com.jalsalor.widgets.icons.ColoredIcon(18, 18, ColorUtil.decodeColor(stringTable[1192]), 0),
						stringTable[653], new com.jalsalor.widgets.icons.ColoredIcon(18, 18, ColorUtil.decodeColor(stringTable[1102]), 0),
						stringTable[1185], new com.jalsalor.widgets.icons.ColoredIcon(18, 18, com.jalsalor.widgets.icons.IconFactory.getDotIcon(), 0),
						stringTable[636], new com.jalsalor.widgets.icons.ColoredIcon(18, 18, ColorUtil.decodeColor(stringTable[25]), 0),
						stringTable[617], new com.jalsalor.widgets.icons.ColoredIcon(18, 18, ColorUtil.decodeColor(stringTable[1199]), 0),
						stringTable[568], new IconUIResource(com.jalsalor.widgets.icons.IconFactory.getStarIcon()),
						stringTable[648], makeIcon(getClass(), stringTable[665]),
						stringTable[1001], makeIcon(getClass(), stringTable[1190]),
						stringTable[958], new com.jalsalor.widgets.icons.ColoredIcon(16, 16, ColorUtil.decodeColor(stringTable[774]), 0),
						stringTable[1202], makeIcon(getClass(), stringTable[1160]),
						stringTable[483], new Color(0, 0, 0, 3),
						stringTable[194], toolBarButtonBorder,
						stringTable[265], new InsetsUIResource(6, 6, 5, 6),
						stringTable[895], new InsetsUIResource(1, 6, 2, 6),
						stringTable[673], LafColors.frame,
						stringTable[1042], LafColors.primary,
						stringTable[658], disabledColor_UI,
						stringTable[108], IconResolver.createStateIcon(stringTable[643], stringTable[939],
								stringTable[1052], stringTable[238]),
						stringTable[742], IconResolver.createStateIcon(stringTable[104], stringTable[1149],
								stringTable[306], stringTable[581]),
						stringTable[1209], IconResolver.createStateIcon(stringTable[1197], stringTable[461],
								stringTable[726], stringTable[1006]),
						stringTable[808], IconResolver.createStateIcon(stringTable[79], stringTable[154],
								stringTable[426], stringTable[1015]),
						stringTable[625], new ColorUIResource( 213, 213, 218),
						stringTable[1229], LafColors.getForeground(),
						stringTable[702], Boolean.FALSE,
						stringTable[1055], 160,
						stringTable[647], slidersSliderThumbEnabledPainter,
						stringTable[509], scrollBarThumbBackgroundMac,
						stringTable[1114], ThemeDefaults.getScrollBorder(),
						stringTable[909], LafColors.disabled,
						stringTable[555], Boolean.FALSE,
						stringTable[328], Boolean.FALSE,
						stringTable[145], Boolean.FALSE,
						stringTable[90], Boolean.FALSE,
						stringTable[1108], new com.jalsalor.widgets.icons.BlankIcon(),
						stringTable[786], makeIcon(getClass(), stringTable[463]),
						stringTable[619], makeIcon(getClass(), stringTable[1120]),
						stringTable[616], makeIcon(getClass(), stringTable[222]),
						stringTable[533], LafColors.disabled,
						stringTable[1045], LafColors.disabled,
						stringTable[211], new Color[] { ColorUtil.parseColor(stringTable[600]),
								ColorUtil.parseColor(stringTable[381]) },
						stringTable[223], subtleAlphaColors,
						stringTable[1111], LafColors.selection,
						stringTable[527], new Color[] { ColorUtil.parseColor(stringTable[22]),
								ColorUtil.parseColor(stringTable[41]) },
						stringTable[705], new Color[] { ColorUtil.parseColor(stringTable[1175]),
								ColorUtil.parseColor(stringTable[1219]) },
						stringTable[860], new Color[] { ColorUtil.parseColor(stringTable[652]),
								ColorUtil.parseColor(stringTable[486]) },
						stringTable[1186], Color.decode(stringTable[188]),
						stringTable[514], new Color[] { LafColors.getBackground(),
								LafColors.getBackground().brighter(), Color.decode(stringTable[945]) },
						stringTable[277], getCurrentTheme().getControlTextFont().deriveFont(14f),
						stringTable[376], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteBorderColor),
						stringTable[488], windowBorder,
						stringTable[460], windowBorder,
						stringTable[78], windowBorder,
						stringTable[979], windowBorder,
						stringTable[984], windowBorder,
						stringTable[998], windowBorder,
						stringTable[711], windowBorder,
						stringTable[685], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteBorderColor),
						stringTable[390], new Color[] { new Color(0, 0, 0, 3), new Color(0, 0, 0, 8),
								new Color(0, 0, 0, 15), new Color(0, 0, 0, 24), new Color(0, 0, 0, 34),
								new Color(0, 0, 0, 42), new Color(0, 0, 0, 52), new Color(0, 0, 0, 62),
								new Color(0, 0, 0, 74), new Color(0, 0, 0, 86) },
						stringTable[273], new Color[] { ColorUtil.parseColor(stringTable[638]),
								ColorUtil.parseColor(stringTable[777]) },
						stringTable[1022], new Color[] { ColorUtil.parseColor(stringTable[425]),
								ColorUtil.parseColor(stringTable[370]) },
						stringTable[437], new Color[] { ColorUtil.parseColor(stringTable[965]),
								ColorUtil.parseColor(stringTable[427]) },
						stringTable[207], new Color[] { new Color(216, 140, 125), new Color(216, 140, 125) },
						stringTable[332], new Color[] { ColorUtil.parseColor(stringTable[1072]),
								ColorUtil.parseColor(stringTable[374]) },
						stringTable[1194], new Color[] { ColorUtil.parseColor(stringTable[1242]),
								ColorUtil.parseColor(stringTable[916]) },
						stringTable[628], new ColorUIResource( ColorUtil.parseColor(stringTable[587])),
						stringTable[102], treeEnabledRowOverlay,
						stringTable[168], Boolean.TRUE,
						stringTable[864], Boolean.TRUE,
						stringTable[1074], Color.decode(stringTable[164]),
						stringTable[969], Color.decode(stringTable[651]),
						stringTable[834], new Color[] { Color.decode(stringTable[930]),
								Color.decode(stringTable[246]) },
						stringTable[715], new Color[] { Color.decode(stringTable[310]),
								Color.decode(stringTable[15]) },
						stringTable[865], 22,
						stringTable[430], 5,
						stringTable[489], null,
						stringTable[795], Color.decode(stringTable[618]),
						stringTable[465], Color.decode(stringTable[1179]),
						stringTable[28], new Color[] { ColorUtil.parseColor(stringTable[58]),
								ColorUtil.parseColor(stringTable[47]), Color.decode(stringTable[197]) },
						stringTable[940], new Color[] { ColorUtil.parseColor(stringTable[525]),
								ColorUtil.parseColor(stringTable[975]), Color.decode(stringTable[1154]) },
						stringTable[107], new UIDefaults.LazyInputMap(new Object[] {
							stringTable[905], stringTable[900],
							stringTable[720], stringTable[364],
							stringTable[793], stringTable[929],
							stringTable[663], stringTable[283],
							stringTable[693], stringTable[505],
							stringTable[448], stringTable[262],
							stringTable[507], stringTable[637],
							stringTable[973], stringTable[397],
							stringTable[285], stringTable[454],
							stringTable[1121], stringTable[1234],
							stringTable[674], stringTable[143],
							stringTable[1040], stringTable[698],
							stringTable[1206], stringTable[1227],
							stringTable[943], stringTable[1035],
							stringTable[741], stringTable[1104],
							stringTable[1238], stringTable[761],
							stringTable[52], stringTable[713],
							stringTable[335], stringTable[125],
							stringTable[38], stringTable[313],
							stringTable[231], stringTable[924],
							stringTable[734], stringTable[1039],
							stringTable[1151], stringTable[330],
							stringTable[120], stringTable[147],
							stringTable[951], stringTable[729],
							stringTable[1148], stringTable[255],
							stringTable[182], stringTable[804],
							stringTable[1078], stringTable[512],
							stringTable[898], stringTable[862],
							stringTable[783], stringTable[670],
							stringTable[872], stringTable[74],
							stringTable[391], stringTable[955],
							stringTable[1082], stringTable[840],
							stringTable[723], stringTable[990],
							stringTable[801], stringTable[661],
							stringTable[132], stringTable[249],
							stringTable[544], stringTable[792],
							stringTable[401], stringTable[227],
							stringTable[859], stringTable[213],
							stringTable[1216], stringTable[44],
							stringTable[1178], stringTable[409],
							stringTable[160], stringTable[571],
							stringTable[459], stringTable[434],
							stringTable[187], stringTable[192],
							stringTable[1005], stringTable[989],
							stringTable[32], stringTable[280],
							stringTable[807], stringTable[438],
							stringTable[818], stringTable[671],
							stringTable[387], stringTable[1012],
							stringTable[1094], stringTable[539] } )

				};
		// The catch block passes on the exception unchanged, so a failure in putDefaults or in the
		// Mac extras still reaches the caller. Pairs already stored before the failure stay in the
		// table.
		try {
				// For any pair whose value is null, putDefaults removes that key from the table
				// instead of storing null, so those pairs clear entries Metal had set.
				defaults.putDefaults(components);
			// The Mac-only defaults are added after the main table, so any key they share with it
			// takes the Mac value.
			if ( com.jalsalor.widgets.util.PlatformUtil.isMac() ) {
				addDefaults(defaults);
			}

		} catch (Exception e) {
			throw e;
		}
		// The shared counter increases only when debugFlag was nonzero at entry. The increment is
		// not synchronized.
		if ( debugLevel != 0 ) {
			com.jalsalor.widgets.WidgetConfig.counter++;
		}
	}

    /**
     * Listens to UIManager's defaults table and reinstalls the icon entries when the watched key
     * does not hold a UIResource value. As an inner class it keeps a reference to the
     * AppLookAndFeel instance that created it.
     */
    protected class ThemeListener implements PropertyChangeListener
    {
        private static final String defaultsKey;

        // decodes the UI defaults key checked below
        static {
            // Each character is XORed with a key chosen by its position, index mod 5, from five
            // fixed values, and the result is interned as the lookup key.
            char[] chars = "".toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 55;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 42;
                        break;
                    case 3:
                        key = 9;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[index] = (char)(chars[index] ^ key);
                index++;
            } while (index < chars.length);
            defaultsKey = new String(chars).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent e)
        {
            // A UIResource value means the key still holds a look and feel default, so nothing is
            // done; any other value, including null, falls through.
            if ((UIManager.get(defaultsKey)) instanceof javax.swing.plaf.UIResource) {
                return;
            }
            // Rebuilds the icon entries using the enclosing instance's current theme colors.
            AppLookAndFeel.this.initIcons();
        }
    }

    /**
     * Adds system color entries on top of Metal's; getDefaults calls it along with the class and
     * component methods.
     */
    @Override
    protected void initSystemColorDefaults(UIDefaults paramUIDefaults)
    {
        // Metal's entries go in first, so each put below overrides the Metal value for its key.
        super.initSystemColorDefaults(paramUIDefaults);
        paramUIDefaults.put(stringTable[1261], new ColorUIResource(ColorUtil.parseColor(stringTable[1249])));
        // Reads the control info color from the theme that initialize installed.
        paramUIDefaults.put(stringTable[1250], getCurrentTheme().getControlInfo());
        paramUIDefaults.put(stringTable[1256], LafColors.foreground);
        paramUIDefaults.put(stringTable[1266], getWhite());
        paramUIDefaults.put(stringTable[1251], getControlInfo());
        paramUIDefaults.put(stringTable[1257], new ColorUIResource(Color.decode(stringTable[1262])));
        paramUIDefaults.put(stringTable[1267], LafColors.lightForeground);
        paramUIDefaults.put(stringTable[1258], LafColors.highlight());
        paramUIDefaults.put(stringTable[1268], LafColors.lightBackground);
        paramUIDefaults.put(stringTable[1259], LafColors.shadow);
        paramUIDefaults.put(stringTable[1254], LafColors.darkShadow());
        paramUIDefaults.put(stringTable[1265], getWhite());
        paramUIDefaults.put(stringTable[1264], LafColors.subControl);
        paramUIDefaults.put(stringTable[1253], LafColors.background());
        paramUIDefaults.put(stringTable[1269], LafColors.lightBorder);
        paramUIDefaults.put(stringTable[1270], LafColors.captionBorder);
        paramUIDefaults.put(stringTable[1260], LafColors.frameColor());
        // Chooses black or white for this key according to PlatformUtil.prefersDarkText.
        paramUIDefaults.put(stringTable[1271],
                            PlatformUtil.prefersDarkText() ? getBlack() : getWhite());
        paramUIDefaults.put(stringTable[1263], getCurrentTheme().getControlInfo());
        paramUIDefaults.put(stringTable[1252], new ColorUIResource(ColorUtil.parseColor(stringTable[1255])));
    }

    /**
     * Stores the Mac-only pairs in one batch; each value replaces any earlier value for the same
     * key.
     */
    private void addDefaults(UIDefaults paramUIDefaults)
    {
        // The alphas in hex work out as 0x29 = 41 and 0xAA = 170, and the three highlight stops
        // use 0x10, 0x1E and 0x44, that is 16, 30 and 68; the orange stops use 15, 40 and 80.
        paramUIDefaults.putDefaults(new Object[] {
                stringTable[1369], new Color(255, 164, 39),
                stringTable[1365], new Color(242, 145, 48),
                stringTable[1391], new Color[] { ColorUtil.parseColor(stringTable[1383]), ColorUtil.parseColor(stringTable[1380]) },
                stringTable[1376], new Color[] { new Color(110, 110, 110), ColorPalette.accent() },
                stringTable[1371], 17,
                stringTable[1396], 8,
                stringTable[1379], stringTable[1368],
                stringTable[1405],
                new Color[] { new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80) },
                stringTable[1393], ColorUtil.parseColor(stringTable[1381]),
                stringTable[1374], ColorUtil.parseColor(stringTable[1385]),
                stringTable[1401], LafColors.accent,
                stringTable[1372], getBlack(),
                stringTable[1397], new Color[] { ColorUtil.parseColor(stringTable[1382]), ColorUtil.parseColor(stringTable[1366]) },
                stringTable[1400], new ColorUIResource(ColorUtil.parseColor(stringTable[1378])),
                stringTable[1395], ColorUtil.withAlpha(ColorUtil.parseColor(stringTable[1390]), 0x29),
                stringTable[1370], new Color[] { Color.decode(stringTable[1375]), Color.decode(stringTable[1404]) },
                stringTable[1367], new ColorUIResource(255, 130, 0),
                stringTable[1386], new ColorUIResource(ColorUtil.parseColor(stringTable[1399])),
                stringTable[1377], new ColorUIResource(ColorUtil.parseColor(stringTable[1384])),
                stringTable[1373], new Color[] { ColorPalette.primary(), ColorPalette.secondary(), ColorPalette.tertiary() },
                stringTable[1403], new Color[] { ColorUtil.parseColor(stringTable[1398]), ColorUtil.parseColor(stringTable[1406]) },
                stringTable[1389], new Color[] { ColorUtil.parseColor(stringTable[1388]), ColorUtil.parseColor(stringTable[1394]) },
                stringTable[1392], ColorUtil.withAlpha(LafColors.frameColor(), 0xAA),
                stringTable[1387],
                new Color[] { ColorUtil.withAlpha(LafColors.highlight(), 0x10), ColorUtil.withAlpha(LafColors.highlight(), 0x1E), ColorUtil.withAlpha(LafColors.highlight(), 0x44) },
                stringTable[1402], getWhite()
            });
    }

    /**
     * Builds eight key and icon pairs and stores them in UIManager's defaults. ThemeListener calls
     * it whenever the watched key stops holding a UIResource.
     */
    protected void initIcons()
    {
        // The two arrow icons share the size arguments 16 and 6 and the focus color, and differ
        // only in their last argument.
        Object[] icons = {
                stringTable[13], new ArrowIcon(16, 6, getFocusColor(), 7),
                stringTable[1], new ArrowIcon(16, 6, getFocusColor(), 3),
                stringTable[4], IconFactory.defaultIcon(),
                stringTable[12], IconLoader.load(stringTable[11], stringTable[10], stringTable[9]),
                stringTable[14], ColorUtil.resolve(stringTable[7]),
                stringTable[6], makeIcon(getClass(), stringTable[5]),
                stringTable[8], makeIcon(getClass(), stringTable[3]),
                stringTable[2], IconFactory.alternateIcon()
            };
        // These go into UIManager.getDefaults() rather than the look and feel table, so they are
        // looked up before any look and feel default with the same key.
        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null) {
            defaults.putDefaults(icons);
        }
    }

    /**
     * Selected and unselected disabled icons get the same gray treatment.
     */
    @Override
    public Icon getDisabledSelectedIcon(JComponent component, Icon icon)
    {
        return getDisabledIcon(component, icon);
    }

    /**
     * Returns the disabled version for the supplied icon.
     */
    @Override
    public Icon getDisabledIcon(JComponent paramJComponent, Icon paramIcon)
    {
        // A null icon yields null.
        if (paramIcon == null) {
            return null;
        }
        // An icon with no width or height cannot be drawn into an image, so it is returned
        // unchanged.
        if ((paramIcon.getIconHeight() <= 0) || (paramIcon.getIconWidth() <= 0)) {
            return paramIcon;
        }
        Image srcimage = null;
        // An ImageIcon already holds an image; any other icon is converted through IconUtil, with
        // the component passed along.
        if (paramIcon instanceof ImageIcon) {
            srcimage = ((ImageIcon)paramIcon).getImage();
        }
        else {
            srcimage = IconUtil.toImage(paramJComponent, paramIcon);
        }
        // With 180 and 245 the scale is 65/255, about 0.255, so white's luminance 255.5 gives
        // about 245.1, truncated to 245, and black's 0.5 gives 180. Alpha is kept, so transparent
        // areas stay transparent.
        ImageProducer localImageProducer = new FilteredImageSource(srcimage.getSource(), new LuminanceRangeFilter(180, 245));
        // A new filtered image and icon are built on every call and nothing is cached; the
        // IconUIResource wrapper marks the result as a look and feel resource.
        return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit().createImage(localImageProducer)));
    }

    /**
     * Mandatory entry fields, and spinners whose text field is one, are revalidated and beep;
     * other spinners get nothing, and every other component gets Metal's feedback.
     */
    @Override
    public void provideErrorFeedback(Component paramComponent)
    {
        if (paramComponent instanceof MandatoryEntrySource) {
            ((MandatoryEntrySource)paramComponent).revalidate2();
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        // Spinners return here whether or not their editor field is a mandatory entry source, so
        // Metal's default feedback never runs for a spinner.
        if (paramComponent instanceof javax.swing.JSpinner) {
            JSpinner localJSpinner = (JSpinner)paramComponent;
            // Only a default editor exposes a text field; a spinner with another editor gets no
            // feedback at all.
            if ((localJSpinner.getEditor() instanceof JSpinner.DefaultEditor)) {
                JSpinner.DefaultEditor localDefaultEditor = (JSpinner.DefaultEditor)localJSpinner.getEditor();
                if ((localDefaultEditor.getTextField() instanceof MandatoryEntrySource)) {
                    ((MandatoryEntrySource)localDefaultEditor.getTextField()).revalidate2();
                    Toolkit.getDefaultToolkit().beep();
                }
            }
            return;
        }
        super.provideErrorFeedback(paramComponent);
    }

    /**
     * Forwards key events that a focused, editing table did not consume into the text component
     * inside a combo box or spinner cell editor.
     */
    @Override
    public boolean postProcessKeyEvent(KeyEvent event)
    {
        // Consumed events and events from anything other than a JTable pass through untouched.
        if (!event.isConsumed() && event.getSource() instanceof JTable) {
            JTable table = (JTable)event.getSource();
            // A table can opt out by setting the client property under this key to Boolean.FALSE;
            // a missing property or any other value leaves forwarding on.
            if (table.isVisible() && table.isEditing() && table.isFocusOwner() &&
                ! Boolean.FALSE.equals(table.getClientProperty(stringTable[1407]))) {
                JComponent editor = (JComponent)table.getEditorComponent();
                // Only an editable combo box has a text editor to receive typed keys; for a
                // non-editable one nothing is redispatched.
                if (editor instanceof javax.swing.JComboBox) {
                    JComboBox combo = (JComboBox)editor;
                    if (combo.isEditable()) {
                        Component editorComp =
                            combo.getEditor().getEditorComponent();
                        if (editorComp != null) {
                            // redispatchEvent hands the event straight to the inner field without
                            // the focus manager dispatching it again.
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().
                                redispatchEvent(editorComp, event);
                        }
                    }
                }
                else if (editor instanceof javax.swing.JSpinner) {
                    JSpinner spinner = (JSpinner)editor;
                    // editor is reused to hold the spinner's inner editor, so the branches below
                    // test that inner editor, not the spinner.
                    editor = spinner.getEditor();
                    if (editor instanceof JSpinner.DefaultEditor) {
                        JSpinner.DefaultEditor spinEditor = (JSpinner.DefaultEditor)editor;
                        // The spinner's text field receives the event as if it had been typed into
                        // it.
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().
                            redispatchEvent(spinEditor.getTextField(), event);
                    }
                    else if (editor instanceof javax.swing.JTextField) {
                        JTextField text = (JTextField)editor;
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().
                            redispatchEvent(text, event);
                    }
                }
            }
        }
        // Returning false tells the focus manager the event was not fully handled here, so later
        // post processors and its own default handling still run.
        return false;
    }

    /**
     * When this look and feel is installed, applies the font size delta given by a system property;
     * otherwise reloads the desktop rendering hints on the matching property change.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // The identity test means events carrying any other object, including another instance of
        // this class, are ignored by this branch.
        if (stringTable[1274].equals(event.getPropertyName()) && event.getNewValue() == this) {
            try {
                // The value is read as a whole number of points. With 2, setFontSizeDelta(2) runs
                // and, from depth 0, every font default grows by 2 points.
                String guiScaleValue = System.getProperty(stringTable[1272]);
                if (guiScaleValue != null) {
                    // Integer.valueOf throws NumberFormatException for text that is not a whole
                    // number; the catch below handles it.
                    setFontSizeDelta(Integer.valueOf(guiScaleValue));
                }
                // When the property is absent, or after a successful scale, the method ends here
                // without looking at the hints property.
                return;
            }
            catch (Exception e) {
                // With debugFlag at 0 a parse failure is dropped silently; otherwise execution
                // continues to the hints check below.
                if (debugFlag == 0) {
                    return;
                }
            }
        }
        // A change to this property, from UIManager or from the toolkit, reloads the cached
        // desktop hints.
        if (stringTable[1273].equals(event.getPropertyName())) {
            loadDesktopHints();
        }
    }

    /**
     * Copies the desktop's rendering hints into the shared table. When the desktop property is not
     * a Map, or PlatformUtil does not support desktop hints, the table keeps its current contents.
     */
    private static void loadDesktopHints()
    {
        Object handHints = Toolkit.getDefaultToolkit().getDesktopProperty(stringTable[1244]);
        if ((handHints instanceof Map) && PlatformUtil.supportsDesktopHints()) {
            // Clearing first drops every earlier entry, including any antialiasing value set
            // through setTextAntialiasing.
            desktopHints.clear();
            desktopHints.putAll((Map<?, ?>)handHints);
        }
    }

    /**
     * Sends the old delta and the current depth to listeners; before initialize or after
     * uninitialize there is no support, so nothing is sent.
     */
    private static void fireScaleChange(int oldDelta)
    {
        if (changeSupport != null) {
            // PropertyChangeSupport skips the event when old and new values are equal, so a change
            // that leaves depth where it was notifies no one.
            changeSupport.firePropertyChange(stringTable[1248], oldDelta, depth);
        }
    }

    /**
     * Builds size black colors whose alpha starts at intialAlpha and changes by alphaIncrement per
     * step; with 6, 9 and 7 the alphas are 6, 15, 24, 33, 42, 51 and 60.
     */
    public static Color[] createAlphaColors(int intialAlpha, int alphaIncrement, int size)
    {
        // When debugFlag is nonzero the loop stops after the first element and leaves the rest of
        // the array null.
        boolean falseValue = (debugFlag != 0);
        // A size of 0 gives an empty array; a negative size throws NegativeArraySizeException.
        Color[] acolor = new Color[size];
        int i = 0;
        while (i < acolor.length) {
            // Color throws IllegalArgumentException for an alpha outside 0 to 255, so the
            // arguments must keep the last alpha, intialAlpha + (size - 1) * alphaIncrement,
            // inside that range.
            acolor[i] =
                new Color(0x00, 0x00, 0x00, (intialAlpha + i * alphaIncrement));
            i++;
            if (falseValue) {
                break;
            }
        }
        return acolor;
    }

    /**
     * Creates the ThemeListener once and returns the same object afterwards; because the field is
     * static, later instances get the listener bound to the first one.
     */
    protected PropertyChangeListener getThemeListener()
    {
        if (defaultsListener == null) {
            defaultsListener = new ThemeListener();
        }
        return defaultsListener;
    }

    /**
     * Add the specified property listener to receive property change events
     * from this <code>LookAndFeel</code>.
     * @param listener the property change listener to be added
     * @see java.beans.PropertyChangeSupport
     */
    public static void addThemeListener(PropertyChangeListener listener)
    {
        // Listeners are accepted only while this look and feel is installed; a call before
        // initialize or after uninitialize is silently dropped.
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(listener);
        }
    }

    /**
     * Remove the specified property listener so that it no longer
     * receives property change events from this <code>LookAndFeel</code>.
     * @param listener the property change listener to be removed
     * @see java.beans.PropertyChangeSupport
     */
    public static void removeThemeListener(PropertyChangeListener listener)
    {
        // Does nothing while no change support exists, for example after uninitialize has cleared
        // it.
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Reads a properties resource next to Messages and hands the result to Messages.setProperties;
     * an IOException is printed and Messages keeps whatever properties it had.
     */
    private void loadProperties()
    {
        try {
            InputStream is = Messages.class.getResourceAsStream(stringTable[1243]);
            Properties prop = new Properties();
            // Properties.load reads the stream as ISO 8859-1 text with backslash escapes.
            prop.load(is);
            is.close();
            Messages.setProperties(prop);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus policy installed globally by initialize. It keeps the layout based order of
     * LayoutFocusTraversalPolicy but skips components marked by client properties or by
     * ComponentUtil.
     */
    private static class CustomFocusTraversalPolicy extends LayoutFocusTraversalPolicy
    {
        /**
         * True only during getDefaultComponent, so accept can apply its extra rule for default
         * component lookups alone.
         */
        private boolean inDefaultComponent = false; // not thread safe
        private static final String[] clientPropertyKeys;

        // decodes the client property keys checked in accept
        static {
            // Both keys go through the same XOR loop as in ThemeListener, here with its own cycle
            // of five key values.
            String[] encoded = { "", "" };
            String[] decoded = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 67;
                            break;
                        case 1:
                            key = 40;
                            break;
                        case 2:
                            key = 24;
                            break;
                        case 3:
                            key = 93;
                            break;
                        default:
                            key = 61;
                            break;
                    }
                    chars[index] = (char)(chars[index] ^ key);
                    index++;
                } while (index < chars.length);
                decoded[n] = new String(chars).intern();
            }
            clientPropertyKeys = decoded;
        }

        @Override
        public Component getDefaultComponent(Container aContainer)
        {
            // The flag is raised around the superclass lookup, which calls accept on the
            // candidates, so only that lookup applies the extra rule.
            inDefaultComponent = true;
            Component result = super.getDefaultComponent(aContainer);
            inDefaultComponent = false;
            return result;
        }

        /**
         * Rejects components whose client property excludes them or that {@link ComponentUtil}
         * excludes, and, while the default component is being looked up, components
         * marked by the second client property.
         * @param aComponent The component to check
         * @return True if component should be accepted
         */
        @Override
        protected boolean accept(Component aComponent)
        {
            // Components that are not JComponents skip the client property checks and go straight
            // to the superclass rules.
            boolean result = true;
            if (aComponent instanceof JComponent) {
                JComponent comp = (JComponent)aComponent;
                // Only an explicit Boolean.FALSE under this key excludes a component; a missing
                // property does not.
                if (Boolean.FALSE.equals(comp.getClientProperty(clientPropertyKeys[1])) ||
                    ComponentUtil.isFocusExcluded(comp)) {
                    result = false;
                }
                else if (inDefaultComponent && Boolean.TRUE.equals(comp.getClientProperty(clientPropertyKeys[0]))) {
                    // Outside getDefaultComponent, a component marked TRUE under the first key can
                    // still receive focus by normal traversal.
                    result = false;
                }
            }
            // The superclass check runs only for components that passed the checks above and adds
            // its usual visibility, enabled and focusability tests.
            if (result) {
                result = super.accept(aComponent);
            }
            return result;
        }
    }
}
