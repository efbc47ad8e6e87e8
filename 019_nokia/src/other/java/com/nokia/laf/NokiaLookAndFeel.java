/*
 * Sets up a Metal-based Swing look and feel whose install step registers a theme, listeners, a key
 * event post-processor, tooltip timings and a filtered focus traversal policy, while its uninstall
 * step removes several of these and goes back to the default Metal theme. Font scaling runs on
 * shared static state. A running offset is kept, each FontUIResource default under a matching key
 * is resized by the change, and every frame and its owned windows are refreshed. Text antialiasing
 * lives in a static rendering-hint table that painting code merges into its graphics through
 * applyRenderingHints. A nested filter maps image colours onto a grey range.
 */
package com.nokia.laf;
import com.nokia.widgets.util.PlatformUtil;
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
import java.util.Iterator;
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

public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor,
        PropertyChangeListener {

    public static final String LAF_NAME;

    private static boolean initialized;

    /**
     * Running font size change relative to the look and feel defaults. adjustFontSize adds to it,
     * setFontSizeOffset replaces it, and uninitialize sets it to zero without resizing any font.
     */
    private static int fontSizeOffset;

    /**
     * Starts empty. setTextAntialias puts the text antialias key into it, and applyRenderingHints
     * merges it into each Graphics2D passed in.
     */
    private static RenderingHints desktopHints = new RenderingHints(null);

    private static PropertyChangeListener themeListener;

    private static SwingPropertyChangeSupport changeSupport;

    /**
     * Static, so every caller shares one frame. It stays null until setMainFrame is called.
     */
    private static JFrame mainFrame;

    public static boolean bypassChecks;

    private static final String[] strings;

    private static class DisabledImageFilter extends RGBImageFilter {

        private float offset;

        private float scale;

        /**
         * The output grey is luminance times scale plus min, so luminance 0..255 maps onto
         * min..max. Example: min 128 and max 255 give a scale of 127/255, about 0.498, so black
         * becomes 128 and white about 255. Because canFilterIndexColorModel is set, indexed images
         * are filtered through their palette entries rather than pixel by pixel.
         */
        DisabledImageFilter(int min, int max) {
            canFilterIndexColorModel = true;
            offset = min;
            scale = (max - min) / 255f;
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            // Get luminance
            int r = ((rgb >> 16) & 0xff);
            int g = ((rgb >> 8) & 0xff);
            int b = (rgb & 0xff);
            // The three weights sum to 1.0, so white (255,255,255) gives 255 and black gives 0.
            float chroma = (0.2125f * r) + (0.7154f * g) + (0.0721f * b);
            // The added 0.5 makes the truncating int cast below round to nearest.
            chroma = (chroma + 0.5f) * scale + offset;

            // Set new chroma value with stored alpha value
            int chromaInt = Math.min(255, (int) chroma);
            // The alpha byte is copied from the source pixel, so transparency survives the
            // conversion.
            int newRGB = (rgb & 0xFF000000) | (chromaInt << 16) | (chromaInt << 8) | (chromaInt << 0);
            return newRGB;
        }
    }

    public static void installLookAndFeel() {
        try {
            // The exception is printed and not rethrown, so callers carry on with the look and
            // feel that was active before.
            UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setMainFrame(JFrame frame) {
        mainFrame = frame;
    }

    public static JFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * UIManager runs this when the look and feel is installed. super.initialize comes first so the
     * Metal setup is in place before the hooks below are added.
     */
    public void initialize() {
        super.initialize();
        if (PlatformUtil.isConfigurationSupported()) {
            loadConfiguration();
        }
        // Let the look and feel decorate dialogs.
        JDialog.setDefaultLookAndFeelDecorated(true);

        // A new support object is made on each install, and uninitialize sets it back to null.
        changeSupport = new SwingPropertyChangeSupport(this);

        setCurrentTheme(new ScaleUtils());

        // Registers this instance to see each key event after the focus manager has dispatched it.
        // uninitialize removes it again.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().
                addKeyEventPostProcessor(this);

        // listen for changes of the UI defaults.
        if (UIManager.getDefaults() != null) {
            UIManager.getDefaults().addPropertyChangeListener(getThemeListener());
        }

        // listen for LAF changes during JVM life time.
        UIManager.addPropertyChangeListener(this);

        loadDesktopHints();

        // listen to a desktop property change
        Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[1408], this);
        // change the tooltip dismiss delay to 5 seconds so the tooltip stays on screen longer:
        javax.swing.ToolTipManager.sharedInstance().setDismissDelay(5000);
        // set the initial delay to 500 ms
        javax.swing.ToolTipManager.sharedInstance().setInitialDelay(500);

        // Becomes the default for every focus cycle root that does not set its own policy.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new FilteredFocusTraversalPolicy());

        // replace any plain layout policy installed later with our own
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[1409],  new PropertyChangeListener(){

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Puts the filtered policy back whenever a plain LayoutFocusTraversalPolicy is
                // made the default. The second test keeps the listener from reacting to its own
                // replacement, which fires this event again and would otherwise loop.
                if( evt.getNewValue() instanceof LayoutFocusTraversalPolicy
                        && !(evt.getNewValue() instanceof FilteredFocusTraversalPolicy) ){
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new FilteredFocusTraversalPolicy());
                }
            }

        });
    }

    public void uninitialize() {
        super.uninitialize();
        changeSupport = null;
        fontSizeOffset = 0;
        // Goes back to the stock Metal theme, so a Metal look and feel installed later does not
        // keep this one's theme.
        setCurrentTheme(new DefaultMetalTheme());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null) {
            defaults.removePropertyChangeListener(themeListener);
        }
        UIManager.removePropertyChangeListener(this);
        Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[1383], this);
    }

    public String getName() {
        return strings[4];
    }

    public String getID() {
        return strings[1407];
    }

    public boolean isNativeLookAndFeel() {
        return false;
    }

    public boolean getSupportsWindowDecorations() {
        return true;
    }

    public String getDescription() {
        return strings[20];
    }

    public boolean isSupportedLookAndFeel() {
        return true;
    }

    /**
     * Returns the flag last stored by setTextAntialias, which is false until it is first called.
     */
    public static boolean getTextAntialias() {
        return initialized;
    }

    /**
     * The flag is always stored. The hint table changes only when the platform does not manage
     * text antialiasing itself.
     */
    public static void setTextAntialias(boolean value) {
        initialized = value;
        if (!PlatformUtil.isTextAntialiasingManaged()) {
            desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                    value ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }

    /**
     * Example: from offset 0, adjustFontSize(2) sets the offset to 2 and enlarges each matching
     * default by 2. A later adjustFontSize(-1) leaves the offset at 1. The old offset is passed on
     * with the change.
     */
    public static void adjustFontSize(int deltaFontSize) {
        int oldFontSizeOffset = fontSizeOffset;
        fontSizeOffset += deltaFontSize;
        scaleFontDefaults(deltaFontSize);
        fireScaleChange(oldFontSizeOffset);
    }

    /**
     * Fonts already carry the old offset, so only the difference is applied: going from 2 to 5
     * adds 3 to each matching font. The change is fired even when the offset stays the same.
     */
    public static void setFontSizeOffset(int offset) {
        int oldFontSizeOffset = fontSizeOffset;
        fontSizeOffset = offset;
        scaleFontDefaults(offset - oldFontSizeOffset);
        fireScaleChange(oldFontSizeOffset);
    }

    public static int getFontSizeOffset() {
        return fontSizeOffset;
    }

    /**
     * With an offset of 3, this shrinks each matching font by 3, back to its size before any
     * scaling.
     */
    public static void resetFontSize() {
        setFontSizeOffset(0);
    }

    public static int getFontSize() {
        // UIManager.getFont returns null for a missing key, so this throws NullPointerException
        // when that entry is absent.
        return UIManager.getFont(strings[2]).getSize();
    }

    private static void scaleFontDefaults(int deltaScale) {
        boolean breakFlag = bypassChecks;
        // A zero change leaves the defaults alone and skips the window refresh.
        if (deltaScale == 0) {
            return;
        }
        // Works on the look and feel defaults, so values that the application put into UIManager's
        // own table are not resized.
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        Iterator iterator = defaults.keySet().iterator();
        // with the flag set, the first key is taken without checking hasNext()
        while (breakFlag || iterator.hasNext()) {
            breakFlag = false;
            Object key = iterator.next();
            // The key name is lowercased before the suffix test against the table entry.
            String keyName = key.toString().toLowerCase();
            if (keyName.endsWith(strings[5])) {
                Object def = defaults.get(key);
                // Only FontUIResource values are resized, and a plain Font set by the application
                // stays as it is. The replacement is again a FontUIResource, so the next scaling
                // step still finds it.
                if (def instanceof FontUIResource) {
                    FontUIResource font = (FontUIResource) def;
                    int newScale = font.getSize() + deltaScale;
                    defaults.put(key, new FontUIResource(font.deriveFont((float)newScale)));
                }
            }
        }
        // Pushes the new defaults into components that are already on screen.
        updateAllWindows();
    }

    public static void updateAllWindows() {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i ++) {
            updateWindowTree(frames[i]);
        }
    }

    /**
     * updateComponentTreeUI covers only the window's own component tree, so owned windows such as
     * dialogs are walked by recursion.
     */
    private static void updateWindowTree(Window w) {
        SwingUtilities.updateComponentTreeUI(w);
        Window[] kids = w.getOwnedWindows();
        for (int i = 0; i < kids.length; i++) {
            updateWindowTree(kids[i]);
        }
    }

    /**
     * Graphics that are not Graphics2D are left alone. addRenderingHints merges the table into the
     * existing hints instead of replacing them.
     */
    public static void applyRenderingHints(Graphics g) {
        if (g instanceof Graphics2D) {
            ((Graphics2D)g).addRenderingHints(desktopHints);
        }
    }

    /**
     * The entries below come in key and value pairs. They are put after super.initClassDefaults,
     * so they replace Metal's UI delegate classes under the same keys.
     */
    protected void initClassDefaults(UIDefaults table) {
        boolean breakFlag = bypassChecks;
        super.initClassDefaults(table);
        final String packageName = strings[1294];

        final Object[] uiDefaults = {
            strings[1320], strings[1280],
            strings[1315], strings[1263],
            strings[1257], strings[1266],
            strings[1292], strings[1328],
            strings[1293], strings[1335],
            strings[1267], strings[1270],
            strings[1329], strings[1286],
            strings[1307], strings[1339],
            strings[1304], strings[1337],
            strings[1288], strings[1298],
            strings[1285], strings[1260],
            strings[1272], strings[1300],
            strings[1317], strings[1295],
            strings[1330], strings[1261],
            strings[1326], strings[1322],
            strings[1256], strings[1327],
            strings[1273], strings[1265],
            strings[1312], strings[1282],
            strings[1318], strings[1283],
            strings[1311], strings[1336],
            strings[1319], strings[1303],
            strings[1291], strings[1277],
            strings[1323], strings[1274],
            strings[1308], strings[1306],
            strings[1253], strings[1287],
            strings[1321], strings[1302],
            strings[1331], strings[1338],
            strings[1290], strings[1281],
            strings[1334], strings[1279],
            strings[1278], strings[1258],
            strings[1269], strings[1262],
            strings[1313], strings[1297],
            strings[1289], strings[1301],
            strings[1305], strings[1276],
            strings[1284], strings[1271],
            strings[1333], strings[1296],
            strings[1325], strings[1314],
            strings[1268], strings[1264],
            strings[1259], strings[1316],
            strings[1255], strings[1332],
            strings[1299], strings[1254],
            strings[1324], strings[1275],
            strings[1309], strings[1310],
        };

        table.putDefaults(uiDefaults);

        // When the flag is set, bypassChecks becomes the inverse of its value on entry, so each
        // call toggles it.
        if( com.nokia.laf.util.GraphicsUtil.GRAPHICS_TOTALLY_ACCELERATED){
            bypassChecks = !breakFlag;
        }

    }

}
