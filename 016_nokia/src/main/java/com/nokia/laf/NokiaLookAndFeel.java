/*
 * Supplies a Swing look and feel built on Metal. It installs its own Metal theme and fills the
 * UIDefaults table with class, system-color and component entries, whose keys and most color specs
 * come from the indexed string table, and it keeps process-wide settings for font scaling and text
 * rendering hints. UIManager.setLookAndFeel drives it: initialize installs the theme and registers
 * the key, property and focus listeners, and the inherited getDefaults then calls
 * initClassDefaults, initSystemColorDefaults and initComponentDefaults in that order. The font
 * delta, rendering hints, change support and abortFlag are static and shared by every instance, so
 * theme listeners can be added and scale changes announced only between initialize and
 * uninitialize. Disabled icons are regenerated as gray images, key events are redirected into
 * table cell editors, and a focus policy skips flagged components.
 */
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
import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.util.DoubleUtil;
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
import com.nokia.laf.borders.ComboBorder;
import com.nokia.laf.borders.GradientBorder;
import com.nokia.laf.borders.IconBorder;
import com.nokia.laf.borders.InsetBorder;
import com.nokia.laf.borders.PaintedBorder;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.borders.RoundedButtonBorder;
import com.nokia.laf.borders.SeparatorBorder;
import com.nokia.laf.LafBorders.ShadowBorder;
import com.nokia.laf.borders.TextBorder;
import com.nokia.laf.borders.TitleBorder;
import com.nokia.laf.borders.ViewportBorder;
import com.nokia.laf.painters.FillPainter;
import com.nokia.laf.painters.GradientPainter;
import com.nokia.laf.scrollbar.ScrollPaneBorder;
import com.nokia.laf.table.FilterHeaderPanel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BorderPainter;
import com.nokia.widgets.WidgetState;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.ColoredIcon;
import com.nokia.widgets.icons.EmptyIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ResourceUtil;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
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
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.text.ValidatableTextComponent;
import com.nokia.widgets.util.ColorScheme;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.IconUtils;
import com.nokia.widgets.util.Messages;

/**
 * The implementation of the Nokia Look and Feel.
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

  /**
   * Read from the same string-table entry that getName returns, so the constant and the instance
   * name always agree; it is assigned in the static block after the table has been filled.
   */
  public final static String themeName;
  public static final String themeVersion;

  /**
   * Holds the text antialias flag that isTextAntialias reports and setTextAntialias writes. It
   * starts false, and uninitialize does not reset it.
   */
  private static boolean installed;
  /**
   * Holds the cumulative font size delta in points, relative to the fonts the look and feel
   * started with. The font methods below update it and fire its old and new values, and
   * uninitialize sets it back to 0 without touching any font.
   */
  private static int colorSet;
  /**
   * Process-wide hints that applyRenderingHints merges into Graphics2D objects. new
   * RenderingHints(null) starts with no entries; syncDesktopHints replaces the contents from the
   * desktop, and setTextAntialias overrides the text antialiasing key.
   */
  private static RenderingHints desktopHints = new RenderingHints(null);
  /**
   * Single listener instance, created lazily by getThemeChangeListener. uninitialize removes it
   * through this reference, so it must be the same object that initialize registered.
   */
  private static PropertyChangeListener themeListener;
  /**
   * Carries scale-change events to listeners added through addThemeListener. It is created in
   * initialize and set to null in uninitialize, and every listener registered on it is dropped
   * along with it.
   */
  private static SwingPropertyChangeSupport changeSupport;
  /**
   * Application frame set through setMainFrame; nothing assigns it automatically, so it stays null
   * until a caller sets it.
   */
  private static JFrame mainFrame;
  // Loop control flag; when non-zero the key and window loops stop after one pass.
  public static int abortFlag;
  // String table, indexed by position. Its values are hidden: they stand blank here, as decode("")
  // gives them in the other classes.
  private static final String[] strings = new String[1410];

  static {
    // The table must be filled before any static read below, because a new String[] holds nulls
    // and themeName would otherwise capture null.
    java.util.Arrays.fill(strings, "");
    // Uses the same entry as getName, so the static constant matches the name UIManager reports.
    themeName = strings[27];
    themeVersion = "";
  }

  /**
   * Installs this look and feel as the current one.
   */
  public static void install() {
    // UIManager creates a fresh instance by class name, calls its initialize and then installs its
    // defaults. Any failure, such as a missing class, is printed and swallowed. The previous look
    // and feel then stays in place, and the caller gets no signal.
    try {
      UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Use this method to assign main application frame concretely.
   *
   * @param frame the main application frame
   */
  public static void setMainFrame(JFrame frame) {
    // A plain static assignment with no check, so passing null clears the stored frame;
    // getMainFrame returns whatever was set last.
    mainFrame = frame;
  }

  public static JFrame getMainFrame() {
    return mainFrame;
  }

  /**
   * Installs the theme, the listeners and the focus traversal policy.
   */
  public void initialize() {
    // Metal's own initialization runs before any of this look and feel's setup.
    super.initialize();
    // The theme properties are read only when DoubleUtil allows it. Read errors are printed and
    // ignored inside loadThemeProperties, so initialization goes on without them.
    if (DoubleUtil.shouldLoadThemeProperties()) {
      loadThemeProperties();
    }
    // Together with getSupportsWindowDecorations returning true, this makes JDialogs created from
    // now on draw their title bars and borders through the look and feel instead of the native
    // window system. Dialogs that already exist are not affected.
    JDialog.setDefaultLookAndFeelDecorated(true);
    // Created before anything can call addThemeListener or fireScaleChange, both of which do
    // nothing while this field is null.
    changeSupport = new SwingPropertyChangeSupport(this);
    // UIManager calls initialize before it builds the defaults, so the theme set here is the one
    // Metal reads when the defaults methods below evaluate getCurrentTheme(), getFocusColor() and
    // similar calls.
    MetalLookAndFeel.setCurrentTheme(new LafDefaults());
    // Registers this instance so that postProcessKeyEvent sees every key event after normal
    // dispatch; uninitialize removes the same instance.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
    if (UIManager.getDefaults() != null) {
      // Watches the defaults table so ThemeListener can reinstall the default icons when entries
      // change. The null guard matches the one uninitialize uses on removal.
      UIManager.getDefaults().addPropertyChangeListener(getThemeChangeListener());
    }
    // This instance also listens on UIManager itself. propertyChange reacts when the event carries
    // this look and feel as its new value, and then applies a font delta taken from a system
    // property.
    UIManager.addPropertyChangeListener(this);
    // Copies the current desktop rendering hints once now; the Toolkit listener registered next
    // keeps them in step afterwards.
    syncDesktopHints();
    // Desktop-property changes from the Toolkit arrive at propertyChange, which resyncs the hints
    // when the event name matches the entry it checks.
    Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[1406], this);
    // Tooltips stay up for 5000 ms and appear after a 500 ms hover. ToolTipManager is a shared
    // singleton, so these delays apply to every component in the application.
    ToolTipManager.sharedInstance().setDismissDelay(5000);
    ToolTipManager.sharedInstance().setInitialDelay(500);
    // Becomes the default policy for every focus cycle root that has no policy of its own. It
    // skips components flagged through client properties or through ComponentChecks.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new ExcludingFocusTraversalPolicy());
    // If some other code later installs a plain LayoutFocusTraversalPolicy as the default, this
    // listener swaps it for the excluding policy, so the exclusions keep working.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[1407], new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        // The second test ends the chain: if installing the replacement triggers this listener
        // again, the new value is an ExcludingFocusTraversalPolicy, so the swap cannot repeat.
        // Policies that are not LayoutFocusTraversalPolicy are left alone.
        if (e.getNewValue() instanceof LayoutFocusTraversalPolicy && !(e.getNewValue() instanceof ExcludingFocusTraversalPolicy)) {
          KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new ExcludingFocusTraversalPolicy());
        }
      }
    });
  }

  /**
   * Called when the look and feel is removed. Normally you would undo any
   * state that was changed in <code>initialize</code>.
   */
  public void uninitialize() {
    super.uninitialize();
    // While changeSupport is null, addThemeListener, removeThemeListener and fireScaleChange do
    // nothing until initialize runs again.
    changeSupport = null;
    // Only the counter is reset. Fonts already scaled in the old defaults table keep their sizes.
    colorSet = 0;
    // Restores Metal's stock theme, so a later plain Metal look and feel does not inherit this
    // theme's colors and fonts.
    MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
    // Removes the same instance that initialize registered, so postProcessKeyEvent stops receiving
    // keys.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
    UIDefaults defaults = UIManager.getDefaults();
    if (defaults != null) {
      // themeListener is static and created only once, so this removes the very listener that
      // initialize added.
      defaults.removePropertyChangeListener(themeListener);
    }
    UIManager.removePropertyChangeListener(this);
    Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[86], this);
  }

  /**
   * Returns the same entry that themeName holds.
   */
  public String getName() {
    return strings[27];
  }

  public String getID() {
    return strings[26];
  }

  /**
   * Reports the look and feel as cross-platform rather than tied to the host system.
   */
  public boolean isNativeLookAndFeel() {
    return false;
  }

  /**
   * Lets JFrame and JDialog use look-and-feel window decorations when
   * setDefaultLookAndFeelDecorated is on, as initialize turns it on for dialogs.
   */
  public boolean getSupportsWindowDecorations() {
    return true;
  }

  public String getDescription() {
    return strings[29];
  }

  /**
   * Returning true means UIManager.setLookAndFeel never rejects this look and feel as unsupported
   * on the current platform.
   */
  public boolean isSupportedLookAndFeel() {
    return true;
  }

  /**
   * Reports the flag last passed to setTextAntialias, or false before any call. It does not read
   * desktopHints, so it can differ from the hints actually applied when DoubleUtil fixes
   * antialiasing or when a desktop resync has replaced them.
   */
  public static boolean isTextAntialias() {
    return installed;
  }

  public static void setTextAntialias(boolean value) {
    installed = value;
    // When DoubleUtil fixes antialiasing, only the flag changes and the hints keep their current
    // value. Otherwise the text antialiasing key in the shared hints is switched on or off, and
    // components pick up the change on their next repaint through applyRenderingHints.
    if (!DoubleUtil.isAntialiasFixed()) {
      desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
          value ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }
  }

  // -------------------------[ Font size adjustments ]-----------------------------

  /**
   * Adjust the font size of the current Look and Feel
   * 
   * @param delta the value to add to the current font size
   */
  public static void adjustFontSize(int delta) {
    // A relative change. With colorSet at 2 and a delta of 3, colorSet becomes 5, every matching
    // font grows by 3 points, and listeners receive old 2 and new 5. A negative delta shrinks the
    // fonts the same way.
    int prevValue = colorSet;
    colorSet += delta;
    applyFontSizeDelta(delta);
    fireScaleChange(prevValue);
  }

  /**
   * Set the font size delta of the current Look and Feel
   * 
   * @param delta the new font size delta
   */
  public static void setFontSizeDelta(int delta) {
    // An absolute setting, so only the difference is applied. With colorSet at 5,
    // setFontSizeDelta(2) applies -3 to each font and fires 5 to 2. Setting the current value
    // applies 0, which applyFontSizeDelta ignores.
    int prevValue = colorSet;
    colorSet = delta;
    applyFontSizeDelta(colorSet - prevValue);
    fireScaleChange(prevValue);
  }

  /**
   * Return the font size delta (positive or negative) from the original default size of the application's
   * Look and Feel.
   * 
   * @return the current font size delta
   */
  public static int getFontSizeDelta() {
    return colorSet;
  }

  /**
   * Completely reset the font size of this application by removing all font size adjustments made.
   */
  public static void resetFontSize() {
    // Works through setFontSizeDelta. With colorSet at 4, every matching font shrinks by 4 points
    // and listeners see 4 to 0.
    setFontSizeDelta(0);
  }

  /**
   * This method returns the default font size that is used by the Look and Feel. 
   *
   * @return the point size of the default font
   */
  public static int getDefaultFontSize() {
    // Reads the size of the font stored under one string-table key. UIManager.getFont returns null
    // when no font is stored there, and getSize then throws NullPointerException, so the key must
    // be set before this is called.
    return UIManager.getFont(strings[1404]).getSize();
  }

  private static void applyFontSizeDelta(int delta) {
    // abortFlag is sampled once before the loop. A non-zero value stops the key loop after the
    // first key has been examined, whether or not that key held a font.
    int flag = abortFlag;
    // A zero delta leaves every font untouched and also skips refreshFrames, so no component tree
    // is rebuilt.
    if (delta == 0)
      return;
    // Works on the look and feel's own table, not UIManager's top-level defaults. Fonts an
    // application put there with UIManager.put are therefore not rescaled.
    UIDefaults defaults = UIManager.getLookAndFeelDefaults();
    Iterator iter = defaults.keySet().iterator();
    while (iter.hasNext()) {
      Object key = iter.next();
      // Keys are matched by suffix after lowercasing the key only. The table entry is compared as
      // stored, so only a lowercase suffix can match. Non-string keys are compared through
      // toString.
      if (key.toString().toLowerCase().endsWith(strings[1405])) {
        Object value = defaults.get(key);
        // Only FontUIResource values are rescaled. Plain Font values are treated as deliberate
        // settings and keep their size.
        if (value instanceof FontUIResource) {
          Font fontResource = (Font)value;
          // The new size is the current integer size plus the delta, so repeated calls accumulate.
          // For example, a 12-point font given +2 and then -1 becomes 14 and then 13.
          int newFontSize = fontResource.getSize() + delta;
          // Replacing the value of a key that already exists is not a structural change to the
          // underlying Hashtable, so the key-set iteration continues undisturbed. Wrapping the
          // font again as a FontUIResource keeps it eligible for the next adjustment.
          defaults.put(key, new FontUIResource(fontResource.deriveFont((float)newFontSize)));
        }
      }
      if (flag != 0)
        break;
    }
    // Runs once after all keys have changed, so that open windows re-read their fonts. Existing
    // components see the new sizes only through this refresh.
    refreshFrames();
  }

  /**
   * Pushes the current UIManager defaults into every open window and its owned windows. Like any
   * Swing tree update, it belongs on the event dispatch thread.
   */
  public static void refreshFrames() {
    int flag = abortFlag;
    // Frame.getFrames lists every frame this application created, including invisible ones; each
    // frame is refreshed together with its owned window tree.
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      refreshWindowTree(frames[i]);
      if (flag != 0)
        break;
    }
  }

  /**
   * Refreshes one window and then, depth first, each window it owns.
   */
  private static void refreshWindowTree(Window w) {
    int flag = abortFlag;
    // Reinstalls the UI delegate of every component in the window, so each one reads the new
    // defaults.
    SwingUtilities.updateComponentTreeUI(w);
    // Owned windows, such as dialogs whose owner is this window, are not children in its component
    // tree, so they are refreshed by recursion here. The same sampled flag stops the loop after
    // the first owned window when abortFlag is non-zero.
    Window[] children = w.getOwnedWindows();
    for (int i = 0; i < children.length; i++) {
      refreshWindowTree(children[i]);
      if (flag != 0)
        break;
    }
  }

  /**
   * The anonymous border in initComponentDefaults calls this while painting.
   */
  public static void applyRenderingHints(Graphics g) {
    // A Graphics that is not a Graphics2D cannot carry hints and is left unchanged. For a
    // Graphics2D the shared hints are merged in, overriding only the keys they contain.
    if (g instanceof Graphics2D)
      ((Graphics2D)g).addRenderingHints(desktopHints);
  }

  protected void initClassDefaults(UIDefaults table) {
    // abortFlag is copied at entry; the copy, not the field, is incremented further down.
    int flag = abortFlag;
    // Metal's mapping from UI class IDs to delegate classes is installed first, and the pairs
    // below override the IDs they name.
    super.initClassDefaults(table);
    final String WIDGETS_PACKAGE = strings[115];
    // Alternating UI class IDs and delegate class names taken from the string table: 86 entries,
    // which putDefaults reads as 43 key-value pairs.
    final Object[] uiDefaults = {
          strings[151], strings[129], strings[149], strings[166], strings[153], strings[126], strings[123],
          strings[161], strings[110], strings[162], strings[100], strings[139], strings[135], strings[113],
          strings[146], strings[107], strings[109], strings[159], strings[92], strings[105], strings[141],
          strings[98], strings[147], strings[99], strings[157], strings[173], strings[95], strings[130],
          strings[114], strings[108], strings[170], strings[124], strings[132], strings[94], strings[119],
          strings[133], strings[127], strings[118], strings[160], strings[143], strings[91], strings[168],
          strings[156], strings[174], strings[148], strings[96], strings[167], strings[140], strings[111],
          strings[171], strings[93], strings[88], strings[155], strings[103], strings[165], strings[122],
          strings[101], strings[125], strings[90], strings[97], strings[106], strings[121], strings[128],
          strings[116], strings[112], strings[154], strings[142], strings[136], strings[164], strings[120],
          strings[169], strings[138], strings[150], strings[144], strings[117], strings[163], strings[152],
          strings[89], strings[145], strings[137], strings[104], strings[134], strings[172], strings[158],
          strings[131], strings[102],
    };
    // putDefaults replaces any matching keys and fires a single property change for the whole
    // batch rather than one per key.
    table.putDefaults(uiDefaults);
    // When WidgetConfig.flowCounter is non-zero, abortFlag becomes its entry value plus one, for
    // example 0 to 1. From then on, the loops in this class that sample the flag stop after one
    // pass.
    if (WidgetConfig.flowCounter != 0) {
      flag++;
      abortFlag = flag;
    }
  }

  /**
   * Produces the gray images for disabled icons by mapping each pixel's luminance linearly into
   * the range from min to max; getDisabledIcon creates it with 180 and 245.
   */
  private static class BrightnessFilter extends RGBImageFilter {
    private float minLevel;
    private float scale;

    BrightnessFilter(int min, int max) {
      // Lets RGBImageFilter filter an indexed-color image by converting its palette once instead
      // of every pixel. This works because filterRGB ignores x and y.
      canFilterIndexColorModel = true;
      this.minLevel = min;
      // The scale spans the target range. With 180 and 245 it is 65 / 255, about 0.255.
      this.scale = (max - min) / 255f;
    }

    public int filterRGB(int x, int y, int rgb) {
      // Red, green and blue are taken from the packed ARGB int as values from 0 to 255.
      float r = (rgb >> 16) & 0xFF;
      float g = (rgb >> 8) & 0xFF;
      float b = rgb & 0xFF;
      // The luminance weights sum to 1.0, and the 0.5 rounds before scaling. A white pixel gives
      // 255.5 × 0.255 ≈ 65.1, plus 180, which truncates to 245. A black pixel gives 0.5 × 0.255 +
      // 180, which truncates to 180.
      int brightness = (int)((0.2125f * r + 0.7154f * g + 0.0721f * b + 0.5f) * scale + minLevel);
      // Caps the level at 255, so the shifts below cannot spill into neighbouring channels.
      brightness = Math.min(255, brightness);
      // Keeps the source alpha byte and writes the same level into red, green and blue, so
      // transparent areas stay transparent and opaque areas turn gray.
      return (rgb & 0xFF000000) | (brightness << 16) | (brightness << 8) | (brightness << 0);
    }
  }

    /**
     * Adds the Nokia Theme defaults
     *
     * @param table the UI defaults table
     */
    private void addThemeDefaults(final UIDefaults table) {

        // Merged over the component defaults, and only when DoubleUtil.isOldVersion() is true.
        // initComponentDefaults calls it last, so for any key present in both tables these values
        // win. The ColorScheme and LafDefaults calls are evaluated at that moment, and each alpha
        // series, such as 15, 40 and 80 on the same orange, rises step by step.
        table.putDefaults(new Object[]{
                strings[85], new Color(255, 164, 39),
                strings[61], new Color(242, 145, 48),
                strings[47], new Color[]{GraphicsUtil.parseColor(strings[58]), GraphicsUtil.parseColor(strings[79])},
                strings[76], new Color[]{new Color(110, 110, 110), ColorScheme.getAccentColor()},
                strings[49], 17,
                strings[54], 8,
                strings[80], strings[75],
                strings[52], new Color[]{new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80)},
                strings[57], GraphicsUtil.parseColor(strings[71]),
                strings[60], GraphicsUtil.parseColor(strings[81]),
                strings[51], LafDefaults.themeColor,
                strings[70], getBlack(),
                strings[63], new Color[]{GraphicsUtil.parseColor(strings[45]), GraphicsUtil.parseColor(strings[66])},
                strings[72], new ColorUIResource(GraphicsUtil.parseColor(strings[82])),
                strings[44], GraphicsUtil.withAlpha(GraphicsUtil.parseColor(strings[46]), 41),
                strings[67], new Color[]{Color.decode(strings[56]), Color.decode(strings[69])},
                strings[65], new ColorUIResource(255, 130, 0),
                strings[78], new ColorUIResource(GraphicsUtil.parseColor(strings[73])),
                strings[48], new ColorUIResource(GraphicsUtil.parseColor(strings[53])),
                strings[50], new Color[]{ColorScheme.getPrimaryColor(), ColorScheme.getSecondaryColor(),
                        ColorScheme.getTertiaryColor()},
                strings[64], new Color[]{GraphicsUtil.parseColor(strings[55]), GraphicsUtil.parseColor(strings[68])},
                strings[59], new Color[]{GraphicsUtil.parseColor(strings[77]), GraphicsUtil.parseColor(strings[62])},
                strings[83], GraphicsUtil.withAlpha(LafDefaults.getBackgroundColor(), 170),
                strings[84], new Color[]{GraphicsUtil.withAlpha(LafDefaults.getControlColor(), 16),
                        GraphicsUtil.withAlpha(LafDefaults.getControlColor(), 30),
                        GraphicsUtil.withAlpha(LafDefaults.getControlColor(), 68)},
                strings[74], getWhite()
        });

    }

    @Override
    protected void initSystemColorDefaults(final UIDefaults table) {

        // Metal's system colors are installed first; each put below then overwrites one entry and
        // leaves the rest as Metal set them.
        super.initSystemColorDefaults(table);

        table.put(strings[8], new ColorUIResource(GraphicsUtil.parseColor(strings[5])));
        // getCurrentTheme() returns the LafDefaults theme that initialize installed, so the
        // control info color comes from this look and feel's theme.
        table.put(strings[18], getCurrentTheme().getControlInfo());
        table.put(strings[10], LafDefaults.selectionColor);
        table.put(strings[24], getWhite());
        table.put(strings[12], getControlInfo());
        table.put(strings[13], new ColorUIResource(Color.decode(strings[9])));
        table.put(strings[17], LafDefaults.textColor);
        table.put(strings[3], LafDefaults.getControlColor());
        table.put(strings[25], LafDefaults.borderColor);
        table.put(strings[4], LafDefaults.focusColor);
        table.put(strings[23], LafDefaults.getForegroundColor());
        table.put(strings[7], getWhite());
        table.put(strings[15], LafDefaults.disabledColor);
        table.put(strings[20], LafDefaults.getHighlightColor());
        table.put(strings[22], LafDefaults.shadowColor);
        table.put(strings[21], LafDefaults.darkShadowColor);
        table.put(strings[14], LafDefaults.getBackgroundColor());
        // The entry is black when DoubleUtil reports an inverted scheme and white otherwise,
        // unlike the neighbouring entries, which are fixed.
        table.put(strings[16], DoubleUtil.isInverted() ? getBlack() : getWhite());
        table.put(strings[6], getCurrentTheme().getControlInfo());
        table.put(strings[11], new ColorUIResource(GraphicsUtil.parseColor(strings[19])));

    }

    /**
     * makeIcon returns a lazy value, so those image files are loaded only on the first lookup. The
     * ArrowIcon, IconFactory, IconLoader and GraphicsUtil icons are built immediately on every
     * call.
     */
    protected void installDefaultIcons() {
        final Object iconDefaults[] = new Object[]{
                strings[33], new ArrowIcon(16, 6, getFocusColor(), 7),
                strings[43], new ArrowIcon(16, 6, getFocusColor(), 3),
                strings[37], IconFactory.createPanelIcon(),
                strings[41], IconLoader.load(strings[38], strings[36], strings[30]),
                strings[39], GraphicsUtil.loadIcon(strings[34]),
                strings[32], makeIcon(getClass(), strings[35]),
                strings[31], makeIcon(getClass(), strings[40]),
                strings[42], IconFactory.createDialogIcon()
        };

        // Writes into UIManager's live defaults rather than a table passed in, so the icons take
        // effect for the running application. Nothing is written when no table is returned.
        final UIDefaults table = UIManager.getDefaults();

        if (null != table) {
            table.putDefaults(iconDefaults);
        }

    }

    /**
     * Lazily creates the single listener that initialize registers and uninitialize removes.
     */
    protected PropertyChangeListener getThemeChangeListener() {

        // Created once and kept in a static field, so initialize and uninitialize deal with the
        // same object. Because ThemeListener is an inner class, the listener stays bound to the
        // instance that first called this method.
        if (null == themeListener) {
            themeListener = new ThemeListener();
        }

        return themeListener;

    }

    /**
     * A listener added before initialize or after uninitialize is dropped without error, because
     * changeSupport is null then. Once added, a listener receives the scale events sent by
     * fireScaleChange.
     */
    public static void addThemeListener(final PropertyChangeListener listener) {

        if (null != changeSupport) {
            changeSupport.addPropertyChangeListener(listener);
        }

    }

    /**
     * Removal is ignored in the same way while no change support exists.
     */
    public static void removeThemeListener(final PropertyChangeListener listener) {

        if (null != changeSupport) {
            changeSupport.removePropertyChangeListener(listener);
        }

    }


    /**
     * A Convenience method to create a set of black colors with different alphas.
     */
    public static Color[] createAlphaColors(
            int start, int step, int numberOfColors) {
        // abortFlag is sampled once. When it is non-zero, only the first color is created and the
        // remaining slots stay null.
        int i = abortFlag;
        Color[] colors = new Color[numberOfColors];

        // createAlphaColors(6, 9, 7) yields black with alphas 6, 15, 24, 33, 42, 51 and 60. A
        // negative step counts down, so (42, -4, 10) runs from 42 to 6.
        for (int ix = 0; ix < colors.length; ix++) {

            // Each alpha must fall within 0 to 255, or the Color constructor throws
            // IllegalArgumentException. A count of 0 gives an empty array, and a negative count
            // makes the allocation throw NegativeArraySizeException.
            colors[ix] = new Color(0, 0, 0, start + ix * step);

            if (i != 0) {
                break;
            }

        }

        return colors;

    }

    @Override
    public Icon getDisabledSelectedIcon(final JComponent c, final Icon icon) {
        // Disabled selected icons get the same gray treatment as disabled ones, so selection is
        // not visible on a disabled button's icon.
        return getDisabledIcon(c, icon);
    }

    @Override
    public Icon getDisabledIcon(final JComponent c, final Icon icon) {

        // A null icon yields null, which Swing treats as having no icon.
        if (null == icon) {
            return null;
        }

        // Icons with zero or negative width or height are returned unchanged, since there is
        // nothing to filter.
        if ((icon.getIconHeight() > 0) && (icon.getIconWidth() > 0)) {

            Image image = null;

            // An ImageIcon already holds an Image. Any other icon is rendered into an image by
            // IconUtils.toImage, using the component passed in.
            if (icon instanceof ImageIcon) {
                image = ((ImageIcon) icon).getImage();
            } else {
                image = IconUtils.toImage(c, icon);
            }

            // The filter maps every pixel into the gray band from 180 to 245, so disabled icons
            // look faded but keep their shapes and transparency.
            final FilteredImageSource fs = new FilteredImageSource(
                    image.getSource(),
                    new BrightnessFilter(180, 245));

            // A new icon is built on every call; nothing is cached here. The IconUIResource
            // wrapper marks it as supplied by the look and feel rather than by the application.
            Icon disabledIcon = new IconUIResource(
                    new ImageIcon(Toolkit.getDefaultToolkit().createImage(fs)));

            return disabledIcon;

        } else {
            return icon;
        }

    }

    /**
     * Signals an invalid text field by marking it and beeping.
     */
    @Override
    public void provideErrorFeedback(Component component) {
        // abortFlag is sampled once as a boolean. When it is zero, each handled case returns
        // early; otherwise control falls through to the later checks and finally to the inherited
        // feedback.
        boolean i = abortFlag == 0;

        // A component that can show an invalid state is marked and a beep sounds, instead of
        // relying only on the default feedback.
        if (component instanceof ValidatableTextComponent) {

            ((ValidatableTextComponent) component).markInvalid();

            Toolkit.getDefaultToolkit().beep();

            if (i) {
                return;
            }

        }

        // A spinner is handled through its editor's text field, which is the component that can
        // show the invalid mark.
        if (component instanceof JSpinner) {

            JSpinner spinner = (JSpinner) component;

            // Only DefaultEditor exposes getTextField; a spinner with a custom editor skips the
            // marking.
            if (spinner.getEditor() instanceof JSpinner.DefaultEditor) {

                JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) spinner.getEditor();

                if (editor.getTextField() instanceof ValidatableTextComponent) {
                    ((ValidatableTextComponent) editor.getTextField()).markInvalid();
                    // The beep sounds only when a text field was actually marked.
                    Toolkit.getDefaultToolkit().beep();
                }

            }

            // A spinner returns here even when its text field could not be marked, so in that case
            // it gets neither a mark nor a beep.
            if (i) {
                return;
            }

        }

        // Every other component gets the inherited feedback, which in Swing is a system beep.
        super.provideErrorFeedback(
                component);

    }

    @Override
    public boolean postProcessKeyEvent(final KeyEvent event) {

        // Only unconsumed events whose source is a JTable are examined; everything else is left to
        // normal processing.
        if (!event.isConsumed() && (event.getSource() instanceof JTable)) {

            final JTable table = (JTable) event.getSource();

            // Hidden tables are skipped.
            if (table.isVisible()) {

                // Applies only while a cell editor is active and the table itself, not the editor,
                // owns focus. The key would otherwise stay with the table instead of reaching the
                // editor.
                if (table.isEditing() && table.isFocusOwner()) {

                    // A table opts out by setting this client property to Boolean.FALSE. A missing
                    // property or any other value leaves the redirection on.
                    if (!Boolean.FALSE.equals(table.getClientProperty(strings[28]))) {

                        // A null editor component fails every instanceof test below, so nothing is
                        // redirected.
                        JComponent editorComponent = (JComponent) table.getEditorComponent();

                        if (editorComponent instanceof JComboBox) {

                            final JComboBox comboBox = (JComboBox) editorComponent;

                            // Only an editable combo box has a text editor to type into; a
                            // non-editable one receives nothing.
                            if (comboBox.isEditable()) {

                                Component target = null;

                                // The combo's editor component is the field that actually holds
                                // the typed text.
                                target = comboBox.getEditor().getEditorComponent();

                                if (target != null) {
                                    // redispatchEvent hands the event straight to the target
                                    // without asking the focus manager to dispatch it again, so
                                    // the key reaches the editor only once.
                                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                                            target, event);
                                }

                            }

                            // When abortFlag is zero, the combo case ends here. Otherwise the
                            // spinner checks run next, and a combo box fails them.
                            if (abortFlag == 0) {
                                return false;
                            }

                        }

                        if (editorComponent instanceof JSpinner) {

                            JComponent editor = ((JSpinner) editorComponent).getEditor();

                            if (editor instanceof JSpinner.DefaultEditor) {

                                JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor) editor;

                                // The DefaultEditor's text field receives the same key event the
                                // table got.
                                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                                        spinnerEditor.getTextField(), event);

                                if (abortFlag == 0) {
                                    return false;
                                }

                            }

                            // Covers spinner editors that are themselves text fields. A
                            // DefaultEditor is a panel, so it never reaches this branch.
                            if (editor instanceof JTextField) {

                                JTextField textField = (JTextField) editor;

                                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                                        textField, event);
                            }

                        }

                    }

                }

            }

            // Every path returns false, so the focus manager continues with any later
            // post-processors and its own default handling; this method never claims the event.
            return false;

        }

        return false;

    }

    /**
     * Applies the size delta from a system property when the event carries this
     * look and feel, and re-reads the desktop rendering hints on the other watched property.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {

        // Reacts only when the event name matches the first table entry and its new value is this
        // very instance. Events carrying other objects fall through to the desktop-hints check.
        if (strings[2].equals(event.getPropertyName()) && event.getNewValue() == this) {

            try {
                // The system property, named by another table entry, is read as an integer font
                // size delta. A missing property leaves the delta unchanged.
                String scale = System.getProperty(strings[1]);

                if (null != scale) {
                    // An absolute setting: for the value "2" the delta becomes 2 whatever was
                    // applied before, and fonts move by the difference. A non-numeric value makes
                    // Integer.valueOf throw NumberFormatException, which is caught below.
                    setFontSizeDelta(Integer.valueOf(scale).intValue());
                }

                // After a match, the desktop-hints check is skipped even when no property was set.
                return;
            } catch (Exception e) {
                // On a parse failure with abortFlag at zero, the event ends here. Otherwise it
                // goes on to the desktop-hints check.
                if (abortFlag == 0) {
                    return;
                }
            }

        }

        // Desktop-property change events from the Toolkit arrive here and refresh the shared
        // hints.
        if (strings[0].equals(event.getPropertyName())) {
            syncDesktopHints();
        }

    }

    /**
     * Copies the desktop's text rendering hints into desktopHints; initialize calls it once, and
     * propertyChange calls it on each matching Toolkit event.
     */
    private static void syncDesktopHints() {

        // The Toolkit returns null for a desktop property it does not define.
        final Object hints = Toolkit.getDefaultToolkit().getDesktopProperty(strings[1409]);

        // Only a Map can be copied, and DoubleUtil can turn desktop hints off. In either case the
        // current hints stay as they are, including any set by setTextAntialias.
        if (hints instanceof Map && DoubleUtil.useDesktopHints()) {
            // Clearing first removes keys the desktop no longer reports. It also drops a text
            // antialiasing value set by setTextAntialias when the desktop map does not contain
            // that key.
            desktopHints.clear();
            desktopHints.putAll((Map) hints);
        }

    }

    /**
     * Announces a change of colorSet to the theme listeners.
     */
    private static void fireScaleChange(final int oldScale) {

        if (null != changeSupport) {
            // The old and new values are boxed ints, and PropertyChangeSupport sends nothing when
            // they are equal. Setting the delta to its current value therefore notifies no
            // listener.
            changeSupport.firePropertyChange(strings[1408],
                    oldScale,
                    colorSet);
        }

    }

    /**
     * Reads a properties resource bundled next to Messages and passes its keys to Messages.
     */
    private void loadThemeProperties() {

        try {

            // The resource must exist. When it is missing, getResourceAsStream returns null, and
            // load then throws NullPointerException, which is not the IOException handled below.
            InputStream in = Messages.class.getResourceAsStream(strings[87]);

            Properties props = new Properties();

            props.load(in);

            in.close();

            // Messages applies the loaded keys; the Properties object is not kept here.
            Messages.applyProperties(props);

        } catch (IOException ioe) {

            // Read errors are only printed, and initialization continues with whatever Messages
            // already held.
            ioe.printStackTrace();

        }

    }

    /**
     * Listens on UIManager's defaults table and reinstalls the default icons after a change,
     * unless the value stored under its key is a UIResource. As an inner class, it calls the
     * instance that created it.
     */
    protected class ThemeListener implements PropertyChangeListener {

        /**
         * The defaults key this listener tests, built once in the static block below.
         */
        private static final String PROPERTY_KEY;


        // decodes the obfuscated UI defaults key
        static {
            // Each character is XORed with one of five masks, chosen by its position modulo 5. For
            // example, index 7 gives 7 % 5 = 2 and uses mask 41.
            char[] chars = "".toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 113;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            // intern returns the canonical String, so the key is the same object as any equal
            // literal.
            PROPERTY_KEY = new String(chars).intern();
        }

        @Override
        public void propertyChange(
                PropertyChangeEvent evt) {

            // Any change to the defaults table triggers this check. A UIResource under the key
            // means nothing is done. A user value, or no value at all (null is never an instance),
            // causes the icons to be reinstalled.
            if (UIManager.get(PROPERTY_KEY) instanceof UIResource) {
                return;
            }
            // Calls the outer instance's installDefaultIcons, which writes into UIManager's
            // defaults.
            NokiaLookAndFeel.this.installDefaultIcons();

        }
    }

    /**
     * Replacement for the default LayoutFocusTraversalPolicy which rejects
     * components whose first client property is false or that are excluded by
     * {@link ComponentChecks}, and, while getDefaultComponent is running, also
     * those whose second client property is true.
     */
    private static class ExcludingFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

        /**
         * True only while getDefaultComponent is running, so that accept knows whether to apply
         * the extra rule.
         */
        private boolean fDefaultCall = false;

        /**
         * Two client property keys, built in the static block. Boolean.FALSE under the first key
         * excludes a component from all traversal; Boolean.TRUE under the second excludes it only
         * from default-component selection.
         */
        private static final String[] PROPERTY_KEYS;


        // decodes the obfuscated client property keys
        static {
            // Uses the same five-mask XOR scheme as ThemeListener, with different masks, applied
            // to each array entry in turn. Every result is interned.
            String[] encoded = {"", ""};
            String[] decoded = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    int mask;
                    switch (index % 5) {
                        case 0:
                            mask = 42;
                            break;
                        case 1:
                            mask = 1;
                            break;
                        case 2:
                            mask = 103;
                            break;
                        case 3:
                            mask = 28;
                            break;
                        default:
                            mask = 74;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ mask);
                }
                decoded[n] = new String(chars).intern();
            }
            PROPERTY_KEYS = decoded;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {

            // The flag is raised before delegating, so every accept call made during the
            // default-component search sees it.
            fDefaultCall = true;

            // The inherited search calls accept on candidates in layout order and returns the
            // first one accepted.
            Component result = super.getDefaultComponent(aContainer);

            // Cleared afterwards, so ordinary next and previous traversal ignores the second
            // property.
            fDefaultCall = false;

            return result;

        }

        @Override
        protected boolean accept(Component c) {

            // A component that is not a JComponent has no client properties and goes straight to
            // the inherited test.
            if (c instanceof JComponent) {

                JComponent jc = (JComponent) c;

                // An explicit Boolean.FALSE vetoes the component. null or Boolean.TRUE leaves the
                // decision to the later checks.
                if (Boolean.FALSE.equals(jc.getClientProperty(PROPERTY_KEYS[0]))) {
                    return false;
                }

                // ComponentChecks can exclude a component by its own rules, regardless of its
                // client properties.
                if (ComponentChecks.isExcluded(jc)) {
                    return false;
                } else if (fDefaultCall && Boolean.TRUE.equals(jc.getClientProperty(PROPERTY_KEYS[1]))) {
                    return false;
                }

            }

            // A component that passes the custom checks must still pass
            // LayoutFocusTraversalPolicy's own tests, such as being visible, displayable, enabled
            // and focusable.
            return super.accept(c);

        }
    }

    /** Maps each pixel to a gray level between two bounds, by its luminance. */
    private static class GrayscaleFilter extends RGBImageFilter {
        /**
         * The lowest gray level that is produced; the pixel's luminance is scaled and then added
         * to it.
         */
        private float low;
        private float scale;

        /**
         * Same mapping as BrightnessFilter. With a low of 180 and a high of 245, the scale is 65 /
         * 255 and every output falls between 180 and 245.
         */
        GrayscaleFilter(int low, int high) {
            canFilterIndexColorModel = true;
            this.low = low;
            scale = (high - low) / 255.0F;
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            // The weights sum to 1.0, and the cast truncates the whole sum. A mid gray of 128 in
            // every channel gives 128.5 × 0.255 + 180 ≈ 212.8, which becomes 212.
            int gray = Math.min(255,
                    (int) ((0.2125F * (rgb >> 16 & 0xff) + 0.7154F * (rgb >> 8 & 0xff) + 0.0721F * (rgb & 0xff) + 0.5F) * scale
                    + low));
            // rgb & ~0xffffff keeps only the alpha byte; the gray level is then copied into red,
            // green and blue.
            return rgb & ~0xffffff | gray << 16 | gray << 8 | gray << 0;
        }
    }

    @Override
    protected void initComponentDefaults(UIDefaults defaults) {
        // abortFlag is sampled at entry; a non-zero value increments WidgetState.counter once the
        // defaults are in place.
        int abortState = abortFlag;
        // Metal's component defaults are installed first, so the pairs below override matching
        // keys and every other Metal entry remains.
        super.initComponentDefaults(defaults);
        Icon closeIcon = Icons.closeIcon();
        // Insets are top, left, bottom and right in pixels. This object and arrowButtonMargin are
        // each stored under two keys.
        InsetsUIResource popupMenuItemMargin = new InsetsUIResource(3, 0, 4, 2);
        InsetsUIResource arrowButtonMargin = new InsetsUIResource(0, 0, 0, 2);
        Border menuBorder = LafBorders.getMenuBorder();
        Border popupMenuBorder = LafBorders.getShadowMarginBorder();
        Border buttonBorder = LafBorders.getPlainButtonBorder();
        Icon menuArrowIcon = Icons.menuIcon();
        PanelBorder panelBorder = new PanelBorder();
        Border internalFrameBorder = LafBorders.getInternalFrameBorder();
        BlankIcon blankIcon = new BlankIcon(16, 16);
        // An ActiveValue is evaluated on every lookup, so each list gets its own renderer instead
        // of sharing one component.
        UIDefaults.ActiveValue listCellRenderer = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return new Renderers.UIResourceRenderer();
            }
        };
        // The rounded border with 3, 5, 2, 5 pixels of padding inside it is one instance shared by
        // two keys. A Swing border receives the component on every paint call, so a single
        // instance can serve many components.
        BorderUIResource roundedButtonBorder = new BorderUIResource(BorderFactory.createCompoundBorder(new RoundedButtonBorder(),
                BorderFactory.createEmptyBorder(3, 5, 2, 5)));
        Color[] buttonColors = {GraphicsUtil.parseColor(strings[825]), GraphicsUtil.parseColor(strings[560])};
        Color[] controlColors = {GraphicsUtil.parseColor(strings[955]), GraphicsUtil.parseColor(strings[1087])};
        Color[] accentColors = {GraphicsUtil.parseColor(strings[1255]), GraphicsUtil.parseColor(strings[791])};
        Color[] pressedColors = {GraphicsUtil.parseColor(strings[918]), GraphicsUtil.parseColor(strings[1237])};
        Color[] untrackedBackground = {new ColorUIResource(238, 238, 238), new ColorUIResource(232, 232, 232)};
        // listSelection is the same array object as untrackedBackground, not a copy, so changing
        // an element of one shows under every key that holds it. The secondary arrays below alias
        // buttonColors, controlColors and gradientOuter in the same way.
        Color[] listSelection = untrackedBackground;
        ColorUIResource white = new ColorUIResource(255, 255, 255);
        Color[] gradientOuter = {GraphicsUtil.parseColor(strings[262]), GraphicsUtil.parseColor(strings[471])};
        Color[] secondaryButtonColors = buttonColors;
        Color[] secondaryControlColors = controlColors;
        Color[] secondaryGradientOuter = gradientOuter;
        Color[] buttonDisabledInner = {new ColorUIResource(244, 244, 244), new ColorUIResource(234, 234, 234),
                new ColorUIResource(218, 218, 218), new ColorUIResource(213, 213, 213)};
        Color[] buttonDisabledOuter = {white, white, new ColorUIResource(242, 242, 242),
                new ColorUIResource(237, 237, 237)};
        Color[] buttonDefaultInner = {new ColorUIResource(204, 204, 204), new ColorUIResource(200, 200, 200),
                new ColorUIResource(180, 180, 180), new ColorUIResource(176, 176, 176)};
        Color[] buttonPressedInner = {new ColorUIResource(249, 249, 249), new ColorUIResource(235, 235, 235),
                new ColorUIResource(218, 218, 218), new ColorUIResource(208, 208, 208)};
        Color[] buttonPressedOuter = {white, white, new ColorUIResource(242, 242, 242),
                new ColorUIResource(234, 234, 234)};
        Color[] buttonHoverInner = {new ColorUIResource(214, 214, 214), new ColorUIResource(200, 200, 200),
                new ColorUIResource(180, 180, 180), new ColorUIResource(174, 174, 174)};
        Color[] buttonHoverOuter = {new ColorUIResource(248, 248, 248), new ColorUIResource(235, 235, 235),
                new ColorUIResource(218, 218, 218), new ColorUIResource(211, 211, 211)};
        Color[] buttonDefaultOuter = {white, white, new ColorUIResource(242, 242, 242),
                new ColorUIResource(235, 235, 235)};
        Color[] notifyBackground = {new ColorUIResource(190, 217, 253), new ColorUIResource(139, 172, 245)};
        Color[] errorBackground = {new ColorUIResource(210, 226, 248), new ColorUIResource(183, 202, 244)};
        Color[] requiredBackground = {new ColorUIResource(255, 240, 0), new ColorUIResource(253, 213, 146)};
        Color[] backgroundInnerBright = {new ColorUIResource(167, 166, 191), new ColorUIResource(254, 254, 254)};
        // Four references to Platform.baseColor(), one per stop, for the gradient and fill
        // painters below.
        Color[] baseColors = {Platform.baseColor(), Platform.baseColor(), Platform.baseColor(), Platform.baseColor()};
        // An alpha of 222 out of 255 leaves popups about 13 percent transparent.
        Color[] popupBackground = {new Color(248, 248, 248, 222), new Color(205, 225, 250, 222), new Color(205, 225, 250, 222),
                new Color(205, 225, 250, 222)};
        Color[] notifyInnerBackground = {new ColorUIResource(211, 211, 223), white};
        ImageIcon editBackgroundIcon = new ImageIcon(NokiaLookAndFeel.class.getResource(strings[978]));
        InsetsUIResource buttonMargin = new InsetsUIResource(4, 5, 3, 5);
        ColorUIResource userSetColor = null;
        try {
            // A color named by a system property replaces the system text color at one key. A null
            // result or any exception while parsing leaves userSetColor null, and
            // getSystemTextColor() is used instead.
            Color color = GraphicsUtil.parseColor(System.getProperty(strings[539]));
            if (color != null) {
                userSetColor = new ColorUIResource(color);
            }
        } catch (Exception ex) {}
        // createAlphaColors(6, 9, 7) yields alphas 6, 15, 24, 33, 42, 51 and 60.
        Color[] lightAlphaColors = createAlphaColors(6, 9, 7);
        Color[] grayAlpha = {new Color(0, 0, 0, 4), new Color(0, 0, 0, 6), new Color(0, 0, 0, 12)};
        ColorUIResource controlDarkShadow = new ColorUIResource(GraphicsUtil.parseColor(strings[659]));
        Color windowColor = GraphicsUtil.parseColor(strings[554]);
        ColorUIResource controlShadow = new ColorUIResource(GraphicsUtil.parseColor(strings[1240]));
        // Eight shades, obtained by calling GraphicsUtil.shade with rising arguments. The array's
        // length also sizes selectLight below.
        Color[] shades = {GraphicsUtil.shade(5), GraphicsUtil.shade(15), GraphicsUtil.shade(26),
                GraphicsUtil.shade(37), GraphicsUtil.shade(48), GraphicsUtil.shade(60),
                GraphicsUtil.shade(75), GraphicsUtil.shade(92)};
        // createAlphaColors(7, 9, 8) yields alphas 7, 16, 25, 34, 43, 52, 61 and 70.
        List<Color> alphaList = Arrays.asList(createAlphaColors(7, 9, 8));
        // Arrays.asList is backed by the array, so reversing the list reverses the array in place,
        // giving 70 down to 7.
        Collections.reverse(alphaList);
        // The target array has shades.length elements, which is 8, the same as the list size, so
        // toArray fills it exactly: 70, 61, 52, 43, 34, 25, 16, 7.
        Color[] selectLight = alphaList.toArray(new Color[shades.length]);
        // Takes the last four reversed entries, with alphas 34, 25, 16 and 7.
        Color[] tabShadow = alphaList.subList(4, alphaList.size()).toArray(new Color[4]);
        // An alpha of 185 out of 255 is about 73 percent opaque and is shared by layers two to
        // six; layer1 uses 170, about 67 percent.
        int modalOpacity = 185;
        Color layer1 = new Color(255, 255, 255, 170);
        Color layer2 = new Color(235, 236, 239, modalOpacity);
        Color layer3 = new Color(229, 230, 232, modalOpacity);
        Color layer4 = new Color(216, 217, 219, modalOpacity);
        Color layer5 = new Color(196, 196, 199, modalOpacity);
        Color layer6 = new Color(183, 183, 186, modalOpacity);
        ColorUIResource separatorColor = new ColorUIResource(GraphicsUtil.parseColor(strings[1314]));
        // createAlphaColors(42, -4, 10) counts down from 42 to 6 in steps of 4, giving ten values.
        Color[] translucentBorder = createAlphaColors(42, -4, 10);
        // A component can have only one parent. ActiveValue therefore hands each table a new
        // FilterHeaderPanel rather than one shared instance.
        UIDefaults.ActiveValue tableCorner = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return new FilterHeaderPanel();
            }
        };
        Color[] darkGray = {GraphicsUtil.parseColor(strings[875]), GraphicsUtil.parseColor(strings[889])};
        ColorUIResource highlight = new ColorUIResource(GraphicsUtil.parseColor(strings[1206]));
        PaintedBorder paintedBorder = new PaintedBorder();
        // Black when DoubleUtil.isOldVersion() is true and white otherwise; the same choice feeds
        // several label-color keys below.
        ColorUIResource labelTextColor = DoubleUtil.isOldVersion() ? getBlack() : getWhite();
        // Alternating keys and values, with each key taken from the string table and its value
        // following it. putDefaults treats a null value as a removal, so keys paired with null
        // drop any Metal entry rather than store null. A later pair overrides an earlier pair with
        // an equal key. deriveFont(1) takes an int style and yields the bold variant, while
        // deriveFont(16.0F) takes a float point size.
        Object[] defaultsTable = {
                strings[677], LafBorders.getToolBarButtonBorder(),
                strings[667], 9,
                strings[206], 0,
                strings[569], LafBorders.getColorLineBorder(),
                strings[623], Platform.foreground,
                strings[1040], Platform.panelColor,
                strings[830], Platform.focusColor,
                strings[232], Platform.selectionColor,
                strings[694], Platform.controlColor(),
                strings[815], Boolean.TRUE,
                strings[1113], getFocusColor(),
                strings[1215], getFocusColor(),
                strings[287], 7,
                strings[1055], Platform.accentColor(),
                strings[1337], Platform.ACCENT_KEY,
                strings[1169], new ColorUIResource(GraphicsUtil.parseColor(strings[641])),
                strings[483], new ColorUIResource(GraphicsUtil.parseColor(strings[575])),
                strings[671], new ColorUIResource(GraphicsUtil.parseColor(strings[1341])),
                strings[512], new ColorUIResource(GraphicsUtil.parseColor(strings[522])),
                strings[1083], new Color[]{Color.decode(strings[409]), Color.decode(strings[250])},
                strings[764], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(strings[730]), 116)),
                strings[1024], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(strings[829]), 74)),
                strings[344], new ColorUIResource(GraphicsUtil.parseColor(strings[469])),
                strings[789], buttonColors,
                strings[449], buttonColors,
                strings[403], controlColors,
                strings[688], pressedColors,
                strings[1298], new Color[]{GraphicsUtil.parseColor(strings[848]), GraphicsUtil.parseColor(strings[1190])},
                strings[616], accentColors,
                strings[849], untrackedBackground,
                strings[213], listSelection,
                strings[438], new Color[]{GraphicsUtil.parseColor(strings[1397]), GraphicsUtil.parseColor(strings[241])},
                strings[743], new ColorUIResource(GraphicsUtil.parseColor(strings[719])),
                strings[271], new InsetsUIResource(6, 18, 6, 18),
                strings[948], new InsetsUIResource(9, 22, 9, 22),
                strings[943], new InsetsUIResource(4, 13, 4, 13),
                strings[583], new InsetsUIResource(6, 8, 6, 18),
                strings[1119], new InsetsUIResource(9, 12, 9, 22),
                strings[982], new InsetsUIResource(4, 3, 4, 12),
                strings[1053], new InsetsUIResource(7, 7, 7, 7),
                strings[656], new InsetsUIResource(3, 3, 3, 3),
                strings[1381], Platform.secondaryColor(),
                strings[868], new Color[]{GraphicsUtil.withAlpha(Platform.accentColor(), 16), GraphicsUtil.withAlpha(Platform.accentColor(), 30),
                        GraphicsUtil.withAlpha(Platform.accentColor(), 68)},
                strings[1193], new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 14), new Color(0, 0, 0, 37)},
                strings[881], new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 28)},
                strings[1139], new Color[]{new Color(0, 0, 0, 0), new Color(0, 0, 0, 20)},
                strings[632], new Color[]{GraphicsUtil.withAlpha(Platform.accentColor(), 16), GraphicsUtil.withAlpha(Platform.accentColor(), 55)},
                strings[249], new Color[]{new Color(0, 0, 0, 7), new Color(0, 0, 0, 14), new Color(0, 0, 0, 28)},
                strings[424], new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 16), new Color(0, 0, 0, 32)},
                strings[771], new Color[]{new Color(255, 255, 255, 255), GraphicsUtil.parseColor(strings[976])},
                strings[845], new Color[]{GraphicsUtil.parseColor(strings[1313]), GraphicsUtil.parseColor(strings[638])},
                strings[1184], new ColorUIResource(GraphicsUtil.parseColor(strings[1002])),
                strings[348], Color.decode(strings[323]),
                strings[790], Color.decode(strings[988]),
                strings[654], Color.decode(strings[779]),
                strings[983], new Color[]{getWhite(), Color.decode(strings[1082])},
                strings[806], new Color[]{new Color(244, 117, 0, 60), new Color(244, 117, 0, 80),
                        new Color(244, 117, 0, 100)},
                strings[370], new ColorUIResource(244, 244, 244),
                strings[1390], new ColorUIResource(GraphicsUtil.parseColor(strings[1029])),
                strings[991], new ColorUIResource(GraphicsUtil.parseColor(strings[1096])),
                strings[706], GraphicsUtil.parseColor(strings[190]),
                strings[866], Platform.accentColor(),
                strings[747], GraphicsUtil.withAlpha(Platform.accentColor(), 100),
                strings[966], GraphicsUtil.parseColor(strings[997]),
                strings[1085], layer2,
                strings[311], layer3,
                strings[662], layer4,
                strings[604], layer5,
                strings[205], layer6,
                strings[742], GraphicsUtil.parseColor(strings[1284]),
                strings[1294], new Color[]{GraphicsUtil.parseColor(strings[941]), GraphicsUtil.parseColor(strings[665]),
                        GraphicsUtil.parseColor(strings[733]), GraphicsUtil.parseColor(strings[588]), GraphicsUtil.parseColor(strings[1358]),
                        GraphicsUtil.parseColor(strings[439])},
                strings[313], GraphicsUtil.parseColor(strings[1094]),
                strings[265], GraphicsUtil.parseColor(strings[797]),
                strings[643], GraphicsUtil.parseColor(strings[715]),
                strings[1045], GraphicsUtil.parseColor(strings[219]),
                strings[1300], GraphicsUtil.parseColor(strings[777]),
                strings[1372], GraphicsUtil.parseColor(strings[294]),
                strings[244], GraphicsUtil.parseColor(strings[1218]),
                strings[980], GraphicsUtil.parseColor(strings[1140]),
                strings[364], GraphicsUtil.parseColor(strings[359]),
                strings[713], layer1,
                strings[601], notifyBackground,
                strings[1104], errorBackground,
                strings[857], LafBorders.getTransparentParentBorder(),
                strings[795], 0,
                strings[507], LafBorders.getFocusRectBorder(),
                strings[1198], getFocusColor(),
                strings[491], getFocusColor(),
                strings[1395], new Color[]{Color.decode(strings[1001]), Color.decode(strings[827])},
                strings[425], new InsetsUIResource(6, 19, 6, 19),
                strings[986], new InsetsUIResource(4, 13, 4, 13),
                strings[1278], new InsetsUIResource(6, 10, 6, 5),
                strings[452], new InsetsUIResource(3, 5, 3, 5),
                strings[1005], new InsetsUIResource(7, 7, 7, 7),
                strings[1219], new InsetsUIResource(3, 3, 3, 3),
                strings[1214], new InsetsUIResource(6, 19, 6, 19),
                strings[1287], new InsetsUIResource(3, 13, 3, 13),
                strings[1292], new InsetsUIResource(8, 8, 8, 8),
                strings[179], new InsetsUIResource(3, 3, 3, 3),
                strings[870], new Color[]{GraphicsUtil.parseColor(strings[796]), GraphicsUtil.parseColor(strings[558])},
                strings[595], controlColors,
                strings[1133], accentColors,
                strings[1260], new Color[]{GraphicsUtil.parseColor(strings[1081]), GraphicsUtil.parseColor(strings[1102])},
                strings[949], pressedColors,
                strings[854], untrackedBackground,
                strings[295], new Color[]{GraphicsUtil.parseColor(strings[386]), GraphicsUtil.parseColor(strings[455])},
                strings[909], new Color[]{GraphicsUtil.parseColor(strings[268]), GraphicsUtil.parseColor(strings[735])},
                strings[630], new ColorUIResource(GraphicsUtil.parseColor(strings[341])),
                strings[858], accentColors,
                strings[972], new ColorUIResource(GraphicsUtil.parseColor(strings[1344])),
                strings[396], new ColorUIResource(GraphicsUtil.parseColor(strings[299])),
                strings[821], 7,
                strings[1166], LafBorders.getProgressBarBorder(),
                strings[1265], new InsetsUIResource(6, 9, 6, 10),
                strings[349], new InsetsUIResource(2, 5, 1, 6),
                strings[838], new ColorUIResource(GraphicsUtil.parseColor(strings[1342])),
                strings[1067], new ColorUIResource(GraphicsUtil.parseColor(strings[722])),
                strings[451], Platform.iconColor(),
                strings[474], new ColorUIResource(GraphicsUtil.parseColor(strings[1336])),
                strings[1290], new ColorUIResource(GraphicsUtil.parseColor(strings[526])),
                strings[291], accentColors,
                strings[1154], new Color[]{GraphicsUtil.parseColor(strings[1110]), GraphicsUtil.parseColor(strings[187])},
                strings[240], new ColorUIResource(GraphicsUtil.parseColor(strings[1303])),
                strings[1016], new ColorUIResource(GraphicsUtil.parseColor(strings[1137])),
                strings[537], new ColorUIResource(GraphicsUtil.parseColor(strings[1317])),
                strings[1361], new ColorUIResource(GraphicsUtil.parseColor(strings[374])),
                strings[633], new Color[]{GraphicsUtil.parseColor(strings[725]), GraphicsUtil.parseColor(strings[1221])},
                strings[464], new Color[]{GraphicsUtil.parseColor(strings[751]), GraphicsUtil.parseColor(strings[811])},
                strings[263], new Color[]{GraphicsUtil.parseColor(strings[194]), GraphicsUtil.parseColor(strings[888])},
                strings[1225], new Color[]{GraphicsUtil.parseColor(strings[312]), GraphicsUtil.parseColor(strings[368])},
                strings[499], Platform.infoColor,
                strings[745], Platform.neutralColor,
                strings[567], new ColorUIResource(GraphicsUtil.parseColor(strings[1171])),
                strings[728], new Color[]{GraphicsUtil.parseColor(strings[1401]), GraphicsUtil.parseColor(strings[301])},
                strings[693], controlColors,
                strings[1231], new Dimension(24, 24),
                strings[736], Icons.informationIcon(),
                strings[347], Platform.accentBorder,
                strings[1318], Color.decode(strings[832]),
                strings[999], Color.decode(strings[584]),
                strings[480], Color.WHITE,
                strings[305], BorderFactory.createEmptyBorder(1, 2, 1, 2),
                strings[907], getBlack(),
                strings[957], 8,
                strings[587], Icons.maximizeIcon(),
                strings[921], Icons.minimizeIcon(),
                strings[608], new BorderUIResource.CompoundBorderUIResource(new IconBorder(),
                        new BasicBorders.MarginBorder()),
                strings[910], popupMenuItemMargin,
                strings[366], arrowButtonMargin,
                strings[1329], null,
                strings[489], 10,
                strings[1080], closeIcon,
                strings[954], Icons.minimizeHoverIcon(),
                strings[505], new BorderUIResource.CompoundBorderUIResource(new IconBorder(),
                        new BasicBorders.MarginBorder()),
                strings[400], popupMenuItemMargin,
                strings[573], arrowButtonMargin,
                strings[517], new EmptyBorder(4, 4, 2, 0) {
                    // The border keeps its empty insets of 4, 4, 2 and 0 pixels and paints nothing
                    // itself.
                    @Override
                    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
                        // The shared hints stay set on this Graphics object for whatever is drawn
                        // with it afterwards.
                        NokiaLookAndFeel.applyRenderingHints(graphics);
                    }
                },
                strings[548], new FontUIResource(Platform.baseFont.deriveFont(16.0F)),
                strings[1105], Platform.focusColor,
                strings[1374], new FontUIResource(Platform.baseFont.deriveFont(20.0F)),
                strings[1238], Platform.highlightGradient,
                strings[835], new Color[]{getWhite(), new Color(255, 255, 255, 89)},
                strings[1332], new Color[]{GraphicsUtil.parseColor(strings[363]), new Color(255, 255, 255)},
                strings[1049], new Color[]{getWhite(), Color.decode(strings[1151])},
                strings[705], null,
                strings[544], null,
                strings[279], false,
                strings[211], 4,
                strings[565], Platform.selectionColor,
                strings[402], Platform.textColor,
                strings[1275], Platform.textColor,
                strings[750], Platform.panelColor,
                strings[390], Platform.opaquePanelColor,
                strings[962], Platform.foreground,
                strings[204], new BorderUIResource.EmptyBorderUIResource(20, 20, 20, 20),
                strings[470], 17,
                strings[1179], new ColorUIResource(GraphicsUtil.parseColor(strings[1296])),
                strings[1015], new ColorUIResource(GraphicsUtil.parseColor(strings[946])),
                strings[181], new Color[]{GraphicsUtil.parseColor(strings[1274]), GraphicsUtil.parseColor(strings[1044])},
                strings[247], new Color[]{GraphicsUtil.parseColor(strings[1236]), GraphicsUtil.parseColor(strings[458])},
                strings[1023], new Color[]{GraphicsUtil.parseColor(strings[1210]), GraphicsUtil.parseColor(strings[254])},
                strings[842], Platform.controlColor(),
                strings[1378], Platform.headerColor,
                strings[1042], getWhite(),
                strings[373], getControlShadow(),
                strings[202], Platform.controlColor(),
                strings[1010], Platform.panelColor,
                strings[932], Platform.foreground,
                strings[810], GraphicsUtil.parseColor(strings[553]),
                strings[509], GraphicsUtil.parseColor(strings[613]),
                strings[956], new ColorUIResource(GraphicsUtil.parseColor(strings[1176])),
                strings[1205], new ColorUIResource(GraphicsUtil.parseColor(strings[243])),
                strings[377], new DimensionUIResource(12, 12),
                strings[1077], controlDarkShadow,
                strings[1090], getControl(),
                strings[772], Platform.mainColor,
                strings[1076], Platform.panelColor,
                strings[1371], Platform.foreground,
                strings[178], getFocusColor(),
                strings[395], Platform.controlColor(),
                strings[1152], new ColorUIResource(GraphicsUtil.parseColor(strings[1249])),
                strings[847], Platform.hoverColor(),
                strings[408], Platform.rowColor,
                strings[508], Platform.hoverColor(),
                strings[239], controlDarkShadow,
                strings[624], new Color[]{GraphicsUtil.parseColor(strings[1143]), GraphicsUtil.parseColor(strings[684])},
                strings[603], Platform.textColor,
                strings[994], Platform.panelColor,
                strings[589], Platform.hoverColor(),
                strings[252], Platform.foreground,
                strings[1209], buttonDisabledInner,
                strings[1103], buttonDisabledOuter,
                strings[283], buttonDefaultInner,
                strings[203], buttonPressedInner,
                strings[490], buttonPressedOuter,
                strings[1376], buttonHoverInner,
                strings[734], new Color[]{GraphicsUtil.parseColor(strings[720]), GraphicsUtil.parseColor(strings[984])},
                strings[581], 4,
                strings[238], 4,
                strings[1312], Boolean.FALSE,
                strings[261], GraphicsUtil.parseColor(strings[1400]),
                strings[1331], new Color[]{new Color(255, 255, 255, 255), GraphicsUtil.parseColor(strings[559])},
                strings[744], Boolean.TRUE,
                strings[208], new ViewportBorder(),
                strings[673], new ScrollPaneBorder(),
                strings[787], new BorderUIResource(BorderFactory.createEmptyBorder()),
                strings[627], new Color[]{GraphicsUtil.parseColor(strings[1276]), GraphicsUtil.parseColor(strings[1224])},
                strings[566], GraphicsUtil.parseColor(strings[525]),
                strings[612], GraphicsUtil.parseColor(strings[1304]),
                strings[237], createAlphaColors(10, 16, 4),
                strings[908], new Color[]{GraphicsUtil.parseColor(strings[233]), GraphicsUtil.parseColor(strings[650])},
                strings[685], tableCorner,
                strings[924], LafBorders.getPlainFocusBorder(),
                strings[1121], shades,
                strings[479], selectLight,
                strings[935], tabShadow,
                strings[1188], separatorColor,
                strings[1351], GraphicsUtil.parseColor(strings[899]),
                strings[628], getWhite(),
                strings[701], separatorColor,
                strings[649], 8,
                strings[1230], buttonBorder,
                strings[1216], getControlTextFont(),
                strings[1245], buttonMargin,
                strings[1308], Platform.baseFont,
                strings[609], new ColorUIResource(Color.decode(strings[275])),
                strings[1379], new ColorUIResource(Color.decode(strings[1377])),
                strings[1158], "+",
                strings[655], getWhite(),
                strings[1335], new ColorUIResource(141, 174, 245),
                strings[1086], new ColorUIResource(GraphicsUtil.parseColor(strings[807])),
                strings[1020], new ColorUIResource(123, 165, 225),
                strings[1349], new ColorUIResource(19, 43, 78),
                strings[645], new ColorUIResource(123, 165, 225),
                strings[177], new ColorUIResource(GraphicsUtil.parseColor(strings[319])),
                strings[833], blankIcon,
                strings[501], separatorColor,
                strings[1345], 8,
                strings[543], getWhite(),
                strings[1039], menuArrowIcon,
                strings[802], buttonBorder,
                strings[416], getControlTextFont(),
                strings[1251], buttonMargin,
                strings[457], Platform.focusColor,
                strings[681], Platform.focusColor,
                strings[1252], separatorColor,
                strings[185], 8,
                strings[1396], getWhite(),
                strings[748], Icons.submenuIcon(),
                strings[732], buttonBorder,
                strings[1239], getControlTextFont(),
                strings[1161], buttonMargin,
                strings[259], Platform.focusColor,
                strings[392], Platform.focusColor,
                strings[371], separatorColor,
                strings[1244], LafBorders.getRaisedBorder(),
                strings[180], new InsetsUIResource(4, 3, 3, 3),
                strings[639], -1,
                strings[1100], 0,
                strings[617], -5,
                strings[902], Boolean.TRUE,
                strings[746], getControlTextFont(),
                strings[1183], blankIcon,
                strings[1172], Icons.directoryIcon(),
                strings[561], Platform.accentColor(),
                strings[1258], getWhite(),
                strings[596], getWhite(),
                strings[851], LafBorders.getSunkenBorder(),
                strings[1025], Platform.controlColor(),
                strings[540], Platform.accent,
                strings[1165], GraphicsUtil.parseColor(strings[1285]),
                strings[766], getWhite(),
                strings[1136], new ColorUIResource(darkGray[0]),
                strings[563], LafBorders.getEmptyCompoundBorder(),
                strings[594], new DimensionUIResource(19, 6),
                strings[308], Boolean.TRUE,
                strings[631], new ColorUIResource(245, 240, 171),
                strings[803], controlShadow,
                strings[214], new ColorUIResource(GraphicsUtil.parseColor(strings[993])),
                strings[440], menuBorder,
                strings[973], new InsetsUIResource(4, 6, 4, 8),
                strings[579], new InsetsUIResource(1, 3, 1, 3),
                strings[686], new InsetsUIResource(0, 3, 1, 6),
                strings[546], new ColorUIResource(GraphicsUtil.parseColor(strings[391])),
                strings[714], new ColorUIResource(GraphicsUtil.parseColor(strings[326])),
                strings[1380], Platform.foreground,
                strings[1316], new ColorUIResource(GraphicsUtil.parseColor(strings[860])),
                strings[1346], Platform.accentBorder,
                strings[189], new ColorUIResource(GraphicsUtil.parseColor(strings[378])),
                strings[292], new ColorUIResource(GraphicsUtil.parseColor(strings[731])),
                strings[822], new Color[]{GraphicsUtil.parseColor(strings[1129]), GraphicsUtil.parseColor(strings[834])},
                strings[809], new ColorUIResource(GraphicsUtil.parseColor(strings[1295])),
                strings[340], Boolean.FALSE,
                strings[1167], new IconUIResource(editBackgroundIcon),
                strings[805], requiredBackground,
                strings[758], getFocusColor(),
                strings[1066], new ColorUIResource(GraphicsUtil.parseColor(strings[362])),
                strings[642], new ColorUIResource(GraphicsUtil.parseColor(strings[1159])),
                strings[726], new UIDefaults.LazyInputMap(new Object[]{strings[737], strings[1075], strings[1207], strings[697],
                        strings[1211], strings[306], strings[376], strings[529], strings[541], strings[1078], strings[664],
                        strings[389], strings[1114], strings[936], strings[256], strings[876], strings[1052], strings[562],
                        strings[557], strings[669], strings[333], strings[234], strings[683], strings[303], strings[382],
                        strings[441], strings[1057], strings[1369], strings[1250], strings[1130], strings[360], strings[893],
                        strings[486], strings[530], strings[475], strings[695], strings[198], strings[944], strings[286],
                        strings[494], strings[224], strings[852], strings[1392], strings[1305], strings[1222], strings[887],
                        strings[339], strings[786], strings[1038], strings[678], strings[215], strings[1391], strings[784],
                        strings[1282], strings[1013], strings[657]}),
                strings[328], new Color[]{GraphicsUtil.parseColor(strings[950])},
                strings[1297], new Color[]{GraphicsUtil.parseColor(strings[1046])},
                strings[462], new ColorUIResource(GraphicsUtil.parseColor(strings[264])),
                strings[846], new ColorUIResource(GraphicsUtil.parseColor(strings[1270])),
                strings[555], new InsetsUIResource(3, 6, 4, 6),
                strings[527], new ColorUIResource(GraphicsUtil.parseColor(strings[691])),
                strings[321], popupMenuBorder,
                strings[332], new InsetsUIResource(3, 6, 4, 6),
                strings[1019], new InsetsUIResource(0, 3, 1, 6),
                strings[1031], menuBorder,
                strings[418], Platform.windowColor,
                strings[307], Platform.foreground,
                strings[901], getFocusColor(),
                strings[634], controlShadow,
                strings[867], new TitleBorder(),
                strings[1269], Boolean.TRUE,
                strings[545], getFocusColor(),
                strings[387], new ColorUIResource(GraphicsUtil.parseColor(strings[212])),
                strings[774], new InsetsUIResource(1, 0, 3, 2),
                strings[284], Platform.panelColor,
                strings[532], true,
                strings[940], new ColorUIResource(Color.decode(strings[813])),
                strings[761], new ColorUIResource(Color.decode(strings[384])),
                strings[216], new ColorUIResource(Color.decode(strings[477])),
                strings[937], Platform.dropCellColor,
                strings[1212], Platform.dropLineColor,
                strings[510], GraphicsUtil.parseColor(strings[248]),
                strings[423], GraphicsUtil.parseColor(strings[1068]),
                strings[1180], GraphicsUtil.parseColor(strings[670]),
                strings[342], labelTextColor,
                strings[961], new CompoundBorder(new ComboBorder(), new BasicBorders.MarginBorder()),
                strings[738], new CompoundBorder(new GradientBorder(8, 8, 8, 8), null),
                strings[1228], LafBorders.getEmptyBorder(),
                strings[506], new Insets(0, 1, 0, 4),
                strings[1328], secondaryButtonColors,
                strings[1141], secondaryControlColors,
                strings[610], secondaryGradientOuter,
                strings[1253], new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 23), new Color(0, 0, 0, 40)},
                strings[963], BorderFactory.createEmptyBorder(5, 3, 5, 11),
                strings[716], BorderFactory.createEmptyBorder(5, 3, 5, 26),
                strings[682], BorderFactory.createEmptyBorder(1, 4, 2, 19),
                strings[218], BorderFactory.createEmptyBorder(5, 3, 5, 0),
                strings[597], BorderFactory.createEmptyBorder(1, 5, 2, 4),
                strings[1259], BorderFactory.createEmptyBorder(0, 2, 0, 0),
                strings[523], BorderFactory.createEmptyBorder(1, 5, 1, 24),
                strings[182], BorderFactory.createEmptyBorder(5, 10, 5, 4),
                strings[1018], BorderFactory.createEmptyBorder(3, 5, 3, 4),
                strings[274], BorderFactory.createEmptyBorder(3, 2, 3, 3),
                strings[1160], BorderFactory.createEmptyBorder(3, 1, 3, 16),
                strings[1043], BorderFactory.createEmptyBorder(3, 5, 3, 5),
                strings[315], BorderFactory.createEmptyBorder(5, 3, 5, 16),
                strings[379], BorderFactory.createEmptyBorder(0, 3, 0, 16),
                strings[1164], new ColorUIResource(GraphicsUtil.parseColor(strings[1311])),
                strings[1281], Platform.popupColor,
                strings[1306], Platform.panelColor,
                strings[995], Platform.foreground,
                strings[817], Platform.panelColor,
                strings[1232], Platform.selectionColor,
                strings[568], new GradientPainter(baseColors),
                strings[242], new CompoundBorder(new ComboBorder(), new BasicBorders.MarginBorder()),
                strings[871], Icons.helpIcon(),
                strings[1009], Icons.searchIcon(),
                strings[1061], Icons.removeIcon(),
                strings[550], 3,
                strings[925], 0,
                strings[217], new ColorUIResource(GraphicsUtil.parseColor(strings[1324])),
                strings[621], new Insets(0, 0, 0, 12),
                strings[453], new Insets(1, 0, 0, 1),
                strings[1403], LafBorders.getMarginBorder(),
                strings[1227], BorderFactory.createEmptyBorder(),
                strings[1340], new GradientBorder(),
                strings[351], new ColorUIResource(172, 172, 172),
                strings[488], new ColorUIResource(GraphicsUtil.parseColor(strings[513])),
                strings[939], new ColorUIResource(GraphicsUtil.parseColor(strings[759])),
                strings[1163], labelTextColor,
                strings[636], Platform.selectionColor,
                strings[229], Platform.foreground,
                strings[1135], Platform.rowColor,
                strings[435], internalFrameBorder,
                strings[398], Platform.controlColor(),
                strings[221], new ColorUIResource(new Color(255, 255, 255)),
                strings[436], new ColorUIResource(new Color(245, 245, 245)),
                strings[1115], new ColorUIResource(GraphicsUtil.parseColor(strings[712])),
                strings[1155], new ColorUIResource(128, 128, 128),
                strings[808], getCurrentTheme().getControlTextFont(),
                strings[794], new Color[]{GraphicsUtil.parseColor(strings[799]), GraphicsUtil.parseColor(strings[492])},
                strings[230], Color.decode(strings[895]),
                strings[207], new ColorUIResource(GraphicsUtil.parseColor(strings[1187])),
                strings[760], translucentBorder,
                strings[598], createAlphaColors(32, -3, 10),
                strings[1156], Platform.darkBackground,
                strings[1168], Platform.lightTextColor,
                strings[967], new FontUIResource(Platform.baseFont.deriveFont(1)),
                strings[1280], Color.decode(strings[495]),
                strings[1394], Platform.focusColor,
                strings[576], userSetColor != null ? userSetColor : getSystemTextColor(),
                strings[1095], Platform.highlightColor,
                strings[231], new ColorUIResource(GraphicsUtil.parseColor(strings[420])),
                strings[906], new FontUIResource(Platform.baseFont.deriveFont(40.0F)),
                strings[637], new FontUIResource(Platform.smallFont.deriveFont(21.0F)),
                strings[1108], new FontUIResource(Platform.baseFont.deriveFont(18.0F)),
                strings[1293], new FontUIResource(Platform.baseFont.deriveFont(14.0F)),
                strings[222], new FontUIResource(Platform.baseFont),
                strings[690], new FontUIResource(Platform.smallFont.deriveFont(12.0F)),
                strings[411], new FontUIResource(Platform.baseFont.deriveFont(12.0F).deriveFont(1)),
                strings[335], Platform.focusColor,
                strings[320], Pattern.compile(strings[184]),
                strings[226], Platform.controlColor(),
                strings[916], new ColorUIResource(GraphicsUtil.parseColor(strings[1246])),
                strings[1398], getBlack(),
                strings[1191], getWhite(),
                strings[818], getBlack(),
                strings[1387], LafBorders.getRaisedBorder(),
                strings[647], Icons.warningIcon(),
                strings[859], Icons.errorIcon(),
                strings[1050], new ColorUIResource(121, 121, 121),
                strings[1223], new Color[]{GraphicsUtil.parseColor(strings[388]), GraphicsUtil.parseColor(strings[1192])},
                strings[1131], new ColorUIResource(GraphicsUtil.parseColor(strings[399])),
                strings[1065], new ColorUIResource(GraphicsUtil.parseColor(strings[406])),
                strings[412], new ColorUIResource(GraphicsUtil.parseColor(strings[551])),
                strings[979], new Color[]{Color.WHITE, Color.decode(strings[1213])},
                strings[325], Color.decode(strings[533]),
                strings[753], Boolean.TRUE,
                strings[646], Boolean.FALSE,
                strings[245], getCurrentTheme().getControlTextFont(),
                strings[442], Platform.baseFont,
                strings[741], LafBorders.getLafBorder(),
                strings[1112], Platform.lightTextColor,
                strings[971], new Color[]{GraphicsUtil.parseColor(strings[672]), GraphicsUtil.parseColor(strings[651])},
                strings[660], new ColorUIResource(new Color(0, 0, 0, 90)),
                strings[599], new ColorUIResource(new Color(0, 0, 0, 30)),
                strings[582], new ColorUIResource(46, 186, 24),
                strings[826], new Color(255, 255, 255, 190),
                strings[431], 30,
                strings[933], 8010,
                strings[330], LafBorders.getBottomLineBorder(),
                strings[702], BorderFactory.createEmptyBorder(),
                strings[1054], new Color[]{Platform.baseColor().darker(),
                        DoubleUtil.isOldVersion() ? Platform.baseColor().brighter() : Color.decode(strings[1017])},
                strings[968], new ColorUIResource(GraphicsUtil.parseColor(strings[1072])),
                strings[482], new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 13), new Color(0, 0, 0, 27),
                        new Color(0, 0, 0, 52)},
                strings[958], Platform.highlightColor,
                strings[478], new ColorUIResource(GraphicsUtil.parseColor(strings[1032])),
                strings[929], Platform.highlightColor,
                strings[192], Platform.focusColor,
                strings[1199], Platform.lightTextColor,
                strings[1319], roundedButtonBorder,
                strings[618], new ColorUIResource(GraphicsUtil.parseColor(strings[1109])),
                strings[1014], roundedButtonBorder,
                strings[913], Platform.rowColor,
                strings[674], new BorderUIResource(BorderPainter.createBorder()),
                strings[998], internalFrameBorder,
                strings[253], new FontUIResource(Platform.baseFont.deriveFont(14.0F)),
                strings[1373], getSystemTextColor(),
                strings[778], new IconUIResource(IconFactory.dropdownIcon()),
                strings[393], new IconUIResource(IconFactory.closeButtonIcon()),
                strings[1333], new IconUIResource(IconFactory.helpIcon()),
                strings[1146], getControlInfo(),
                strings[246], getControlInfo(),
                strings[699], getControlInfo(),
                strings[473], null,
                strings[176], getBlack(),
                strings[1058], new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3)),
                strings[658], 6,
                strings[195], 7,
                strings[1033], getCurrentTheme().getControlInfo(),
                strings[345], getWhite(),
                strings[547], new ColorUIResource(146, 145, 140),
                strings[675], Platform.hoverColor(),
                strings[296], Platform.controlColor(),
                strings[606], Icons.sliderThumbIcon(),
                strings[484], Icons.verticalSliderThumbIcon(),
                strings[1181], new Dimension(200, 21),
                strings[511], new Dimension(21, 200),
                strings[629], new ColorUIResource(166, 202, 240),
                strings[443], new ColorUIResource(68, 144, 223),
                strings[783], new ColorUIResource(56, 128, 224),
                strings[304], Platform.baseColor(),
                strings[668], new ImageIcon(Icons.class.getResource(strings[331])),
                strings[481], new ImageIcon(Icons.class.getResource(strings[269])),
                strings[1271], new ImageIcon(Icons.class.getResource(strings[1153])),
                strings[1170], new ImageIcon(Icons.class.getResource(strings[225])),
                strings[749], new ImageIcon(Icons.class.getResource(strings[251])),
                strings[1162], new ImageIcon(Icons.class.getResource(strings[421])),
                strings[635], new ImageIcon(Icons.class.getResource(strings[1071])),
                strings[1028], new ImageIcon(Icons.class.getResource(strings[853])),
                strings[661], new ImageIcon(Icons.class.getResource(strings[880])),
                strings[577], new ImageIcon(Icons.class.getResource(strings[1022])),
                strings[930], new ImageIcon(Icons.class.getResource(strings[200])),
                strings[515], new ImageIcon(Icons.class.getResource(strings[538])),
                strings[878], Color.decode(strings[679]),
                strings[1277], Color.decode(strings[516]),
                strings[460], Platform.inactiveColor(),
                strings[437], GraphicsUtil.withAlpha(Platform.inactiveColor(), 160),
                strings[285], Color.decode(strings[1201]),
                strings[514], Platform.selectionColor,
                strings[898], new Color[]{Color.decode(strings[841]), Color.decode(strings[919])},
                strings[1241], new Color[]{Color.decode(strings[445]), Color.decode(strings[801])},
                strings[519], new Color[]{GraphicsUtil.parseColor(strings[592]), GraphicsUtil.parseColor(strings[781])},
                strings[297], new Color[]{GraphicsUtil.parseColor(strings[905]), GraphicsUtil.parseColor(strings[302])},
                strings[752], Platform.textColor,
                strings[891], Platform.foreground,
                strings[836], Platform.mainColor,
                strings[912], new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 17), new Color(0, 0, 0, 28)},
                strings[922], Color.decode(strings[884]),
                strings[775], GraphicsUtil.parseColor(strings[1091]),
                strings[890], Platform.baseFont,
                strings[350], Boolean.TRUE,
                strings[1034], new InsetsUIResource(0, 0, 0, 0),
                strings[607], getFocusColor(),
                strings[904], new InsetsUIResource(4, 10, 0, 10),
                strings[721], new ColorUIResource(GraphicsUtil.parseColor(strings[1217])),
                strings[1360], new InsetsUIResource(1, 10, 1, 9),
                strings[586], new InsetsUIResource(1, 1, 0, 1),
                strings[572], new InsetsUIResource(3, 0, 3, 0),
                strings[1322], new InsetsUIResource(3, 0, 0, 4),
                strings[434], Platform.selectionColor,
                strings[793], new InsetsUIResource(3, 3, 5, 4),
                strings[770], new ColorUIResource(233, 233, 233),
                strings[1063], buttonHoverOuter,
                strings[1048], buttonDefaultOuter,
                strings[934], LafBorders.getParentBackgroundBorder(),
                strings[757], new UIDefaults.LazyInputMap(new Object[]{strings[372], strings[430], strings[580], strings[1041],
                        strings[1334], strings[1036], strings[369], strings[571], strings[578], strings[1117], strings[433],
                        strings[1389], strings[692], strings[1047], strings[964], strings[564], strings[653], strings[417],
                        strings[1116], strings[1006], strings[290], strings[497], strings[952], strings[1242], strings[709],
                        strings[447]}),
                strings[260], new Color[]{GraphicsUtil.parseColor(strings[800]), GraphicsUtil.parseColor(strings[754])},
                strings[446], new Color[]{GraphicsUtil.parseColor(strings[1175]), GraphicsUtil.parseColor(strings[1142])},
                strings[1359], new Color(0, 0, 0, 5),
                strings[844], new ColorUIResource(GraphicsUtil.parseColor(strings[324])),
                strings[267], new ColorUIResource(GraphicsUtil.parseColor(strings[977])),
                strings[401], getControlInfo(),
                strings[615], highlight,
                strings[773], Color.decode(strings[843]),
                strings[1264], highlight,
                strings[1234], Platform.popupColor,
                strings[1000], Platform.foreground,
                strings[951], new ColorUIResource(GraphicsUtil.parseColor(strings[892])),
                strings[1357], new ColorUIResource(GraphicsUtil.parseColor(strings[197])),
                strings[920], highlight,
                strings[1315], highlight,
                strings[644], GraphicsUtil.parseColor(strings[528]),
                strings[220], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(strings[856]), 180)),
                strings[327], Color.decode(strings[717]),
                strings[1059], new ColorUIResource(230, 230, 230),
                strings[1375], new ColorUIResource(Color.decode(strings[1267])),
                strings[487], highlight,
                strings[1366], getCurrentTheme().getControlInfo(),
                strings[365], new Color(0, 0, 0, 13),
                strings[1186], panelBorder,
                strings[485], panelBorder,
                strings[1393], getCurrentTheme().getControlInfo(),
                strings[1125], Platform.panelColor,
                strings[1064], Platform.selectionColor,
                strings[310], labelTextColor,
                strings[689], Platform.baseColor(),
                strings[1070], Platform.baseColor(),
                strings[454], new ColorUIResource(238, 238, 238),
                strings[272], new ColorUIResource(230, 230, 230),
                strings[1321], new ColorUIResource(GraphicsUtil.parseColor(strings[1203])),
                strings[1330], new ColorUIResource(GraphicsUtil.parseColor(strings[293])),
                strings[175], Color.decode(strings[1074]),
                strings[945], new ColorUIResource(GraphicsUtil.parseColor(strings[1307])),
                strings[704], new ColorUIResource(GraphicsUtil.parseColor(strings[877])),
                strings[863], Platform.gridColor,
                strings[869], new BorderUIResource(new EmptyBorder(0, 0, 0, 13)),
                strings[542], new ColorUIResource(GraphicsUtil.parseColor(strings[923])),
                strings[322], Platform.headerColor,
                strings[1194], Platform.panelColor,
                strings[1084], new GradientPainter.Flat(baseColors),
                strings[768], new BorderUIResource.CompoundBorderUIResource(new TextBorder(),
                        new BasicBorders.MarginBorder()),
                strings[1299], Color.decode(strings[614]),
                strings[570], new ColorUIResource(GraphicsUtil.parseColor(strings[1008])),
                strings[1339], new ColorUIResource(Color.decode(strings[975])),
                strings[1364], Color.decode(strings[227]),
                strings[698], new ColorUIResource(Color.decode(strings[600])),
                strings[894], new ColorUIResource(Color.decode(strings[1399])),
                strings[707], LafBorders.getBlackOutlineBorder(),
                strings[498], Platform.focusColor,
                strings[785], Platform.selectionColor,
                strings[1126], new Color[]{GraphicsUtil.parseColor(strings[696]), GraphicsUtil.parseColor(strings[1288])},
                strings[270], Platform.popupColor,
                strings[1118], Platform.panelColor,
                strings[814], getBlack(),
                strings[1367], Platform.headerColor,
                strings[942], new ShadowBorder(),
                strings[1354], panelBorder,
                strings[1229], Platform.panelColor,
                strings[1101], Platform.lightTextColor,
                strings[767], Platform.panelColor,
                strings[1093], new SeparatorBorder(),
                strings[1362], LafBorders.getFocusRoundBorder(),
                strings[788], new FillPainter.Solid(baseColors),
                strings[1363], getFocusColor(),
                strings[266], Platform.selectionColor,
                strings[1248], ResourceUtil.lookup(strings[461]),
                strings[472], new FillPainter.Solid(baseColors),
                strings[1037], new FillPainter.Solid(baseColors),
                strings[1356], popupBackground,
                strings[289], grayAlpha,
                strings[394], new Color[]{new Color(0, 0, 0, 5), new Color(0, 0, 0, 9), new Color(0, 0, 0, 18)},
                strings[1099], new ColorUIResource(GraphicsUtil.parseColor(strings[273])),
                strings[1348], Color.decode(strings[882]),
                strings[500], Color.decode(strings[410]),
                strings[1320], new ColorUIResource(GraphicsUtil.parseColor(strings[276])),
                strings[981], 7,
                strings[590], false,
                strings[886], highlight,
                strings[300], 4,
                strings[534], 25,
                strings[1202], 19,
                strings[1097], new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245)),
                strings[493], new UIDefaults.LazyValue() {
                    // A LazyValue is created on the first lookup and then stored in the table in
                    // its place, so every later lookup returns the same arrow icon.
                    @Override
                    public Object createValue(UIDefaults defaults) {
                        return Icons.arrowIcon(true);
                    }
                },
                strings[855], new UIDefaults.LazyValue() {
                    // Same deferred creation, passing false for the second arrow key.
                    @Override
                    public Object createValue(UIDefaults defaults) {
                        return Icons.arrowIcon(false);
                    }
                },
                strings[1150], new UIDefaults.LazyValue() {
                    // The expand icon is created only when first requested.
                    @Override
                    public Object createValue(UIDefaults defaults) {
                        return Icons.expandIcon();
                    }
                },
                strings[780], new IconUIResource(new BlankIcon(0, 0)),
                strings[769], new IconUIResource(new BlankIcon(0, 0)),
                strings[1289], getBlack(),
                strings[1124], false,
                strings[1402], new ColorUIResource(198, 216, 252),
                strings[1069], new ColorUIResource(198, 216, 252),
                strings[865], new InsetsUIResource(0, 2, 0, 0),
                strings[199], new Color(Platform.baseColor().getRGB()),
                strings[415], new Color(Platform.baseColor().getRGB()),
                strings[1177], labelTextColor,
                strings[885], Platform.baseColor(),
                strings[466], new BorderUIResource(BorderFactory.createEmptyBorder(1, 6, 0, 4)),
                strings[861], GraphicsUtil.parseColor(strings[1189]),
                strings[209], GraphicsUtil.parseColor(strings[1302]),
                strings[314], LafBorders.getTableBorder(),
                strings[1338], new InsetBorder(),
                strings[591], new InsetBorder(),
                strings[338], listCellRenderer,
                strings[419], new GradientPainter.Flat(baseColors),
                strings[281], labelTextColor,
                strings[520], new BorderUIResource(BorderFactory.createEmptyBorder()),
                strings[257], new ColorUIResource(GraphicsUtil.parseColor(strings[1350])),
                strings[358], new ColorUIResource(GraphicsUtil.parseColor(strings[346])),
                strings[1323], GraphicsUtil.parseColor(strings[352]),
                strings[1353], 83,
                strings[518], new UIDefaults.LazyInputMap(new Object[]{strings[188], strings[463], strings[729], strings[762],
                        strings[343], strings[755], strings[531], strings[228]}),
                strings[1204], 79,
                strings[1208], new ColoredIcon(18, 18, GraphicsUtil.namedColor(strings[552]), 0),
                strings[317], new ColoredIcon(18, 18, GraphicsUtil.namedColor(strings[1226]), 0),
                strings[429], new ColoredIcon(18, 18, IconFactory.outdentIcon(), 0),
                strings[990], new ColoredIcon(18, 18, GraphicsUtil.namedColor(strings[549]), 0),
                strings[1286], new ColoredIcon(18, 18, GraphicsUtil.namedColor(strings[928]), 0),
                strings[357], new IconUIResource(IconFactory.addIcon()),
                strings[938], makeIcon(getClass(), strings[960]),
                strings[298], makeIcon(getClass(), strings[883]),
                strings[1030], new ColoredIcon(16, 16, GraphicsUtil.namedColor(strings[724]), 0),
                strings[622], makeIcon(getClass(), strings[428]),
                strings[1291], new Color(0, 0, 0, 3),
                strings[1197], menuBorder,
                strings[926], new InsetsUIResource(6, 6, 5, 6),
                strings[708], new InsetsUIResource(1, 6, 2, 6),
                strings[193], Platform.windowColor,
                strings[1233], Platform.foreground,
                strings[1365], controlShadow,
                strings[824], Icons.stateIcon(strings[676], strings[1257], strings[1178], strings[947]),
                strings[798], Icons.stateIcon(strings[727], strings[1384], strings[1123], strings[456]),
                strings[862], Icons.stateIcon(strings[467], strings[356], strings[468], strings[823]),
                strings[381], Icons.stateIcon(strings[872], strings[985], strings[1273], strings[1343]),
                strings[1062], new ColorUIResource(213, 213, 218),
                strings[897], Platform.hoverColor(),
                strings[414], Boolean.FALSE,
                strings[873], 160,
                strings[680], backgroundInnerBright,
                strings[782], notifyInnerBackground,
                strings[953], LafBorders.getSpacedBorder(),
                strings[1174], Platform.accentBorder,
                strings[970], Boolean.FALSE,
                strings[1092], Boolean.FALSE,
                strings[1134], Boolean.FALSE,
                strings[223], Boolean.FALSE,
                strings[1003], new EmptyIcon(),
                strings[1200], makeIcon(getClass(), strings[318]),
                strings[1060], makeIcon(getClass(), strings[422]),
                strings[710], makeIcon(getClass(), strings[465]),
                strings[413], Platform.accentBorder,
                strings[896], Platform.accentBorder,
                strings[1355], new Color[]{GraphicsUtil.parseColor(strings[1173]), GraphicsUtil.parseColor(strings[1262])},
                strings[309], lightAlphaColors,
                strings[620], Platform.selectionColor,
                strings[1268], new Color[]{GraphicsUtil.parseColor(strings[850]), GraphicsUtil.parseColor(strings[864])},
                strings[316], new Color[]{GraphicsUtil.parseColor(strings[383]), GraphicsUtil.parseColor(strings[611])},
                strings[820], new Color[]{GraphicsUtil.parseColor(strings[1327]), GraphicsUtil.parseColor(strings[1263])},
                strings[879], Color.decode(strings[666]),
                strings[1196], new Color[]{Platform.baseColor(), Platform.baseColor().brighter(), Color.decode(strings[837])},
                strings[839], getCurrentTheme().getControlTextFont().deriveFont(14.0F),
                strings[1073], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, windowColor),
                strings[1266], paintedBorder,
                strings[448], paintedBorder,
                strings[1310], paintedBorder,
                strings[405], paintedBorder,
                strings[1004], paintedBorder,
                strings[987], paintedBorder,
                strings[1383], paintedBorder,
                strings[353], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, windowColor),
                strings[280], new Color[]{new Color(0, 0, 0, 3), new Color(0, 0, 0, 8), new Color(0, 0, 0, 15),
                        new Color(0, 0, 0, 24), new Color(0, 0, 0, 34), new Color(0, 0, 0, 42), new Color(0, 0, 0, 52),
                        new Color(0, 0, 0, 62), new Color(0, 0, 0, 74), new Color(0, 0, 0, 86)},
                strings[1352], new Color[]{GraphicsUtil.parseColor(strings[969]), GraphicsUtil.parseColor(strings[432])},
                strings[536], new Color[]{GraphicsUtil.parseColor(strings[996]), GraphicsUtil.parseColor(strings[1128])},
                strings[282], new Color[]{GraphicsUtil.parseColor(strings[1385]), GraphicsUtil.parseColor(strings[329])},
                strings[1254], new Color[]{new Color(216, 140, 125), new Color(216, 140, 125)},
                strings[1220], new Color[]{GraphicsUtil.parseColor(strings[1144]), GraphicsUtil.parseColor(strings[640])},
                strings[992], new Color[]{GraphicsUtil.parseColor(strings[496]), GraphicsUtil.parseColor(strings[1127])},
                strings[1301], new ColorUIResource(GraphicsUtil.parseColor(strings[915])),
                strings[503], darkGray,
                strings[1247], Boolean.TRUE,
                strings[524], Boolean.TRUE,
                strings[1148], Color.decode(strings[1012]),
                strings[1256], Color.decode(strings[989]),
                strings[354], new Color[]{Color.decode(strings[723]), Color.decode(strings[1368])},
                strings[444], new Color[]{Color.decode(strings[535]), Color.decode(strings[574])},
                strings[831], 22,
                strings[337], 5,
                strings[1122], null,
                strings[426], Color.decode(strings[385]),
                strings[404], Color.decode(strings[258]),
                strings[812], new Color[]{GraphicsUtil.parseColor(strings[450]), GraphicsUtil.parseColor(strings[1111]), Color.decode(strings[1089])},
                strings[914], new Color[]{GraphicsUtil.parseColor(strings[397]), GraphicsUtil.parseColor(strings[427]), Color.decode(strings[687])},
                strings[1011], new UIDefaults.LazyInputMap(new Object[]{strings[619], strings[626], strings[288], strings[1021],
                        strings[1107], strings[965], strings[974], strings[1326], strings[959], strings[819], strings[740],
                        strings[236], strings[1243], strings[917], strings[900], strings[556], strings[1347], strings[1261],
                        strings[1026], strings[255], strings[585], strings[355], strings[1182], strings[1088], strings[931],
                        strings[375], strings[703], strings[765], strings[336], strings[828], strings[593], strings[874],
                        strings[911], strings[380], strings[605], strings[763], strings[196], strings[191], strings[1235],
                        strings[1279], strings[648], strings[1195], strings[816], strings[903], strings[1309], strings[407],
                        strings[278], strings[711], strings[1157], strings[1145], strings[663], strings[756], strings[1185],
                        strings[367], strings[840], strings[927], strings[1051], strings[792], strings[1079], strings[361],
                        strings[652], strings[1382], strings[1147], strings[1132], strings[201], strings[1120], strings[804],
                        strings[1056], strings[476], strings[1149], strings[718], strings[459], strings[183], strings[502],
                        strings[1027], strings[1272], strings[1007], strings[1138], strings[776], strings[334], strings[277],
                        strings[521], strings[504], strings[700], strings[235], strings[1098], strings[1386], strings[1388],
                        strings[625], strings[210], strings[1035], strings[739], strings[1106], strings[602], strings[1325],
                        strings[186], strings[1370], strings[1283]}),
        };
        // Adds the whole array in one pass and fires a single property change for the batch.
        defaults.putDefaults(defaultsTable);
        // When DoubleUtil.isOldVersion() is true, the theme entries are added afterwards, so they
        // override equal keys from the array above.
        if (DoubleUtil.isOldVersion()) {
            addThemeDefaults(defaults);
        }
        // Uses the value sampled at entry, so a change to abortFlag while this method runs has no
        // effect here.
        if (abortState != 0) {
            WidgetState.counter++;
        }
    }
}
