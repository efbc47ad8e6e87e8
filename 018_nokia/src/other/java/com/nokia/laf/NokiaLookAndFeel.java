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
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.util.NumberUtil;

/// <summary>
/// NokiaLookAndFeel is the entry class of Nokia Look and Feel.  It also
/// contains the static API to retrieve some global information, for example,
/// text anti-aliasing and the font size adjustment.
///
/// To install Nokia Look and Feel to an application, call the
/// `installLookAndFeel' API.
/// </summary>
public class NokiaLookAndFeel extends MetalLookAndFeel
    implements KeyEventPostProcessor, PropertyChangeListener
{
    /// <summary>
    /// Public string constant of the look and feel.
    /// </summary>
    public static final String ID;
    
    /// <summary>
    /// A flag to indicate whether the text anti-aliasing is enabled.
    /// </summary>
    private static boolean enabled;
    
    /// <summary>
    /// The font size adjustment of the look and feel.
    /// </summary>
    private static int colorScheme;
    
    /// <summary>
    /// The rendering hints for text anti-aliasing as well as other hints.
    /// </summary>
    private static RenderingHints desktopHints = new RenderingHints(null);
    
    /// <summary>
    /// A listener for responding to defaults changes.
    /// </summary>
    private static PropertyChangeListener defaultsListener;
    
    /// <summary>
    /// The property change support, created when the look and feel is initialized.
    /// </summary>
    private static SwingPropertyChangeSupport changeSupport;
    
    /// <summary>
    /// The main frame of the application.
    /// </summary>
    private static JFrame activeFrame;
    
    /// <summary>
    /// Control value read by the update loops; when nonzero they take their
    /// first step without checking the bound.
    /// </summary>
    public static int adjustmentCount;
    
    private static final String[] stringTable;
    
    /// <summary>
    /// A ResImage filter to handle image for disabled status.
    /// </summary>
    private static class DisabledImageFilter extends RGBImageFilter
    {
        private float offset;
        private float scale;
        DisabledImageFilter(int startValue, int endValue) {
            // The filter depends only on the pixel value, not its position, so index colour models
            // may be filtered through their palette.
            canFilterIndexColorModel = true;
            offset = (float)startValue;
            // Scale maps 0..255 onto startValue..endValue. For example, (128, 255) gives about
            // 0.498, so black maps to 128 and white to about 255.
            scale = ((endValue - startValue) / 255.0f);
        }
        @Override
        public int filterRGB(int x, int y, int rgb) {
            
            /// Luminance of the color channels, rounded.
            int r = (rgb >> 16) & 0xff;
            int g = (rgb >> 8) & 0xff;
            int b = (rgb >> 0) & 0xff;
            // Rec. 709 luma weights applied to 0–255 channels; the added 0.5 rounds rather than
            // truncates when cast. White (255,255,255) gives 255.5.
            float intensity = 0.2125f*r+0.7154f*g+0.0721f*b+0.5f;

            /// Map the intensity into the offset/scale range, capped at 255
            int gray = Math.min(255, (int)(intensity * scale + offset));

            // Keeps the source alpha byte and writes the same gray into red, green and blue.
            return rgb & 0xff000000 | gray << 16 | gray << 8 | gray << 0;
        }
    }
    
    /// <summary>
    /// Install this look and feel class as the currently
    /// using look and feel as well as some customizing utilities.
    /// </summary>
    public static void installLookAndFeel() {
        try {
            // Any failure is printed and swallowed, so the previous look and feel stays active.
            UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /// <summary>
    /// Set main frame of the application.
    /// </summary>
    public static void setMainFrame(JFrame frame) {
        activeFrame = frame;
    }
    
    /// <summary>
    /// Returns the main frame of the application.
    /// </summary>
    public static JFrame getMainFrame() {
        return activeFrame;
    }
    
    /// <see cref="BasicLookAndFeel.Initialize()"/>
    @Override
    public void initialize() {
        super.initialize();
        // Theme properties load before the theme is installed below.
        if (NumberUtil.shouldLoadTheme()) {
            loadThemeProperties();
        }
        
        // Dialogs get look and feel decorations, matching getSupportsWindowDecorations returning
        // true.
        JDialog.setDefaultLookAndFeelDecorated(true);
        
        /// Add property change support to this look and feel.
        changeSupport = new SwingPropertyChangeSupport(this);
        
        /// Install the look and feel's own theme.
        setCurrentTheme(new Defaults());
        
        /// Register as key event post processor
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
        
        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null) {
            // Registered only when a defaults table exists.
            defaults.addPropertyChangeListener(getRefreshListener());
        }
        
        UIManager.addPropertyChangeListener(this);
        
        /// Initialize the desktop rendering hints.
        refreshDesktopHints();
        
        /// Listen desktop property changes
        Toolkit.getDefaultToolkit().addPropertyChangeListener(stringTable[18], this);
        
        //// Set ToolTip behaviour, dismiss delay to 5s
        ToolTipManager.sharedInstance().setDismissDelay(5000);
        /// Display of tips, delay of 500ms.
        ToolTipManager.sharedInstance().setInitialDelay(500);
        
        //// Change standard LayoutFocusTraversalPolicy to NokiaFocusPolicy
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new NokiaFocusPolicy());
        
        //// Add PropertyChangeListener which maintains correct default FocusTraversalPolicy after focus events
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(stringTable[19], new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Swing may install a plain LayoutFocusTraversalPolicy as the default; any such
                // policy that is not a NokiaFocusPolicy is replaced at once. NokiaFocusPolicy
                // instances pass this check, so setting one does not trigger another replacement.
                if((evt.getNewValue() instanceof LayoutFocusTraversalPolicy) && !(evt.getNewValue() instanceof NokiaFocusPolicy))
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new NokiaFocusPolicy());
            }
        });
    }
    
    /// <see cref="BasicLookAndFeel.Uninitialize()"/>
    @Override
    public void uninitialize() {
        super.uninitialize();
        
        /// Remove property change support and reset to default theme
        changeSupport = null;
        // Resets the stored delta without shrinking fonts; the defaults are rebuilt when another
        // look and feel is installed.
        colorScheme   = 0;
        setCurrentTheme(new DefaultMetalTheme());
        
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null) {
            defaults.removePropertyChangeListener(defaultsListener);
        }
        
        UIManager.removePropertyChangeListener(this);
        Toolkit.getDefaultToolkit().removePropertyChangeListener(stringTable[2], this);
    }
    
    /// <see cref="BasicLookAndFeel.GetName()"/>
    @Override
    public String getName() {
        return stringTable[3];
    }
    
    /// <see cref="BasicLookAndFeel.GetID()"/>
    @Override
    public String getID() {
        return stringTable[1];
    }
    
    /// <see cref="BasicLookAndFeel.IsNativeLookAndFeel()"/>
    @Override
    public boolean isNativeLookAndFeel() {
        return false;
    }
    
    /// <see cref="BasicLookAndFeel.GetSupportsWindowDecorations()"/>
    @Override
    public boolean getSupportsWindowDecorations() {
        return true;
    }
    
    /// <see cref="BasicLookAndFeel.GetDescription()"/>
    @Override
    public String getDescription() {
        return stringTable[1364];
    }
    
    /// <see cref="BasicLookAndFeel.IsSupportedLookAndFeel()"/>
    @Override
    public boolean isSupportedLookAndFeel() {
        return true;
    }
    
    /// <summary>
    /// Returns the flag to indicate if text anti-aliasing is enabled.
    /// </summary>
    /// <return>
    /// The flag to indicate if AA on Text is turned on,
    /// true means on, false otherwise.
    /// </return>
    public static boolean isTextAntialias() {
        return enabled;
    }
    
    /// <summary>
    /// Turns on/off the Antialiased Text (AA On Text or AA Off Text) effect.
    /// </summary>
    /// <param name="antialias">
    /// The parameter to indicate if AA On Text effect should be
    /// turned on (true) or off (false).
    /// </param>
    public static void setTextAntialias(boolean antialias) {
        enabled = antialias;
        if (!NumberUtil.isAntialiasLocked()) {
            // The enabled flag is always stored, but the hint only changes when antialiasing is
            // not locked, so isTextAntialias may differ from what is painted.
            desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, antialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }

    /// <summary>
    /// Increases or decreases the font size of the look-and-feel by the given amount,
    /// which is added to every UI font. All windows are then updated.
    /// </summary>
    /// <param name="delta"></param>
    public static void adjustFontSize(int delta)
    {
        int preFontSize = getFontSizeDelta();
        // colorScheme holds the running font size delta; the field read by getFontSizeDelta.
        colorScheme += delta;
        applyFontSizeDelta(delta);
        // Listeners are told the previous delta, which is read before colorScheme changes.
        fireModeChanged(preFontSize);
    }

    /// <summary>
    /// Sets the difference from the normal font size. The change is applied to every
    /// UI font and all windows are then updated. 0 resets to original size.
    /// </summary>
    /// <param name="delta"></param>
    public static void setFontSizeDelta(int delta)
    {
        int preScheme = getFontSizeDelta();
        colorScheme = delta;
        // Only the difference from the previous delta is applied, because fonts already carry the
        // earlier delta. For example, going from 3 to 1 applies -2.
        applyFontSizeDelta(getFontSizeDelta() - preScheme);
        fireModeChanged(preScheme);
    }
    
    /// <summary>
    /// Returns the difference from the normal font size.
    /// </summary>
    /// <return>
    /// The difference from the normal font size.
    /// </return>
    public static int getFontSizeDelta() {
        return colorScheme;
    }

    /// <summary>
    /// Resets the font size to the original size.
    /// </summary>
    public static void resetFontSize()
    {
        // Setting the delta to 0 applies the negative of the current delta.
        setFontSizeDelta(0);
    }

    /// <summary>
    /// Returns the size of a reference UI font.
    /// </summary>
    public static int getFontSize()
    {
        // Reads one named UI font, so the result includes any delta already applied.
        return UIManager.getFont(stringTable[45]).getSize();
    }

    /// <summary>
    /// Adds the given amount to the size of every font resource in the
    /// look and feel defaults, then refreshes all windows.
    /// </summary>
    /// <param name="preScheme">
    /// The number of points added to every font size.
    /// </param>
    private static void applyFontSizeDelta(int preScheme)
    {
        // When adjustmentCount is nonzero, the first loop pass calls next() without checking
        // hasNext(); later passes check as usual.
        boolean keepGoing = adjustmentCount != 0;
        // A zero change leaves the defaults untouched and skips the window refresh.
        if (preScheme == 0) {
            return;
        }
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        Iterator temp = defaults.keySet().iterator();
        while ((keepGoing) || (temp.hasNext())) {
            keepGoing = false;
            Object key = temp.next();
            // Only keys whose lowercased name ends with this suffix are resized, and only values
            // that are FontUIResource, so fonts set by the application are left alone.
            if (key.toString().toLowerCase().endsWith(stringTable[21])) {
                Object o = defaults.get(key);
                if ((o instanceof FontUIResource)) {
                    Font f = (Font)o;
                    // Each call adds to the current size, so repeated calls accumulate. For
                    // example, 12 with +2 then -1 gives 13.
                    int fontSize = f.getSize() + preScheme;
                    // Wrapped again as FontUIResource so the next adjustment and a later look and
                    // feel switch still treat it as a default.
                    defaults.put(key, new FontUIResource(f.deriveFont((float)fontSize)));
                }
            }
        }
        refreshAllWindows();
    }

    /// <summary>
    /// Refresh UI for all windows.
    /// </summary>
    public static void refreshAllWindows()
    {
        Frame [] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            updateWindowTree(frames[i]);
        }
    }

    /// <summary>
    /// Updates the UI of a window and, recursively, of all windows it owns.
    /// </summary>
    private static void updateWindowTree(Window w)
    {
        // Refreshes the window's own tree before its owned windows, so owned dialogs are updated
        // after their owner.
        SwingUtilities.updateComponentTreeUI(w);
        Window [] windows = w.getOwnedWindows();
        for (int i = 0; i < windows.length; i++) {
            updateWindowTree(windows[i]);
        }
    }

    public static void applyRenderingHints(java.awt.Graphics g)
    {
        // Hints are added only to Graphics2D; other Graphics are left as they are.
        if ((g instanceof Graphics2D)) {
            ((Graphics2D)g).addRenderingHints(desktopHints);
        }
    }

    /**
     * Initialize the uiDefaults which come from this Look and Feel.
     */
    @Override
    protected void initClassDefaults(UIDefaults table)
    {
        // Read before super.initClassDefaults, so the increment below starts from this value.
        int count = adjustmentCount;
        
        super.initClassDefaults(table);
        
        final String nokia_ui = stringTable[78];
        
        Object [] uiDefaults = {
        stringTable[56], stringTable[101],
        stringTable[62], stringTable[89],
        stringTable[125], stringTable[119],
        stringTable[47], stringTable[94],
        stringTable[99], stringTable[123],
        stringTable[59], stringTable[60],
        stringTable[73], stringTable[132],
        stringTable[115], stringTable[76],
        stringTable[86], stringTable[58],
        stringTable[68], stringTable[69],
        stringTable[50], stringTable[61],
        stringTable[87], stringTable[70],
        stringTable[67], stringTable[80],
        stringTable[71], stringTable[131],
        stringTable[52], stringTable[53],
        stringTable[90], stringTable[124],
        stringTable[102], stringTable[98],
        stringTable[116], stringTable[77],
        stringTable[105], stringTable[120],
        stringTable[96], stringTable[72],
        stringTable[75], stringTable[54],
        stringTable[100], stringTable[110],
        stringTable[57], stringTable[109],
        stringTable[82], stringTable[118],
        stringTable[108], stringTable[85],
        stringTable[117], stringTable[65],
        stringTable[104], stringTable[81],
        stringTable[114], stringTable[84],
        stringTable[122], stringTable[46],
        stringTable[127], stringTable[97],
        stringTable[103], stringTable[64],
        stringTable[129], stringTable[79],
        stringTable[95], stringTable[51],
        stringTable[88], stringTable[49],
        stringTable[112], stringTable[107],
        stringTable[48], stringTable[121],
        stringTable[130], stringTable[126],
        stringTable[55], stringTable[66],
        stringTable[92], stringTable[111],
        stringTable[128], stringTable[74],
        stringTable[93], stringTable[113],
        stringTable[83], stringTable[106],
        stringTable[91], stringTable[63],
        };
        table.putDefaults(uiDefaults);
        
        // Raises adjustmentCount by one each time defaults are built while the paint mode is
        // nonzero; the loops above read it.
        if (LafPaintUtil.mode != 0) {
            count++;
            adjustmentCount = count;
        }
    }
    
}
