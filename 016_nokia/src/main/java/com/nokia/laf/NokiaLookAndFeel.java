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

public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

  public final static String themeName;

  private static boolean installed;
  private static int colorSet;
  private static RenderingHints desktopHints;
  private static PropertyChangeListener themeListener;
  private static SwingPropertyChangeSupport changeSupport;
  private static JFrame mainFrame;
  // Loop control flag; when non-zero the key and window loops stop after one pass.
  public static int flowFlag;
  // String table, indexed by position.
  private static final String[] strings;

  /**
   * Installs this look and feel as the current one.
   */
  public static void install() {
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
    mainFrame = frame;
  }

  public static JFrame getMainFrame() {
    return mainFrame;
  }

  /**
   * Installs the theme, the listeners and the focus traversal policy.
   */
  public void initialize() {
    super.initialize();
    if (DoubleUtil.shouldLoadThemeProperties()) {
      loadThemeProperties();
    }
    JDialog.setDefaultLookAndFeelDecorated(true);
    changeSupport = new SwingPropertyChangeSupport(this);
    // The theme is set after the stack of listeners is created but must precede any UI update that
    // reads theme colours.
    MetalLookAndFeel.setCurrentTheme(new LafDefaults());
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
    if (UIManager.getDefaults() != null) {
      UIManager.getDefaults().addPropertyChangeListener(getThemeChangeListener());
    }
    UIManager.addPropertyChangeListener(this);
    syncDesktopHints();
    Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[1406], this);
    ToolTipManager.sharedInstance().setDismissDelay(5000);
    ToolTipManager.sharedInstance().setInitialDelay(500);
    KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new ExcludingFocusTraversalPolicy());
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[1407], new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        // Any plain layout policy installed later is replaced again, but an
        // ExcludingFocusTraversalPolicy is left alone so this listener does not loop on its own
        // change.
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
    changeSupport = null;
    // The font size delta is cleared without shrinking the fonts, since the defaults table is
    // rebuilt when another look and feel loads.
    colorSet = 0;
    MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
    UIDefaults defaults = UIManager.getDefaults();
    if (defaults != null) {
      // Removes the listener cached in themeListener, so getThemeChangeListener must have stored
      // the instance it handed out during initialize.
      defaults.removePropertyChangeListener(themeListener);
    }
    UIManager.removePropertyChangeListener(this);
    // The key removed here is strings[86] while initialize registers strings[1406]; the two must
    // name the same property for the listener to come off.
    Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[86], this);
  }

  public String getName() {
    return strings[27];
  }

  public String getID() {
    return strings[26];
  }

  public boolean isNativeLookAndFeel() {
    return false;
  }

  public boolean getSupportsWindowDecorations() {
    return true;
  }

  public String getDescription() {
    return strings[29];
  }

  public boolean isSupportedLookAndFeel() {
    return true;
  }

  public static boolean isTextAntialias() {
    return installed;
  }

  public static void setTextAntialias(boolean value) {
    installed = value;
    if (!DoubleUtil.isAntialiasFixed()) {
      // The hints map is changed in place, so desktopHints must already be set (by
      // syncDesktopHints in initialize) before this is called.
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
    int prevValue = colorSet;
    // The delta accumulates; two calls of +2 leave getFontSizeDelta at 4 while each call resizes
    // fonts by only its own 2.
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
    int prevValue = colorSet;
    colorSet = delta;
    // Only the difference is applied because fonts already carry the old delta; going from 3 to 1
    // resizes every font by -2.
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
    setFontSizeDelta(0);
  }

  /**
   * This method returns the default font size that is used by the Look and Feel. 
   *
   * @return the point size of the default font
   */
  public static int getDefaultFontSize() {
    // Throws a NullPointerException if no font is registered under strings[1404].
    return UIManager.getFont(strings[1404]).getSize();
  }

  private static void applyFontSizeDelta(int delta) {
    int flag = flowFlag;
    // A zero delta skips the walk over the defaults and the frame refresh.
    if (delta == 0)
      return;
    UIDefaults defaults = UIManager.getLookAndFeelDefaults();
    Iterator iter = defaults.keySet().iterator();
    while (iter.hasNext()) {
      Object key = iter.next();
      // Only keys whose lower-cased name ends with strings[1405] are touched.
      if (key.toString().toLowerCase().endsWith(strings[1405])) {
        Object value = defaults.get(key);
        // Only FontUIResource values are resized, so fonts set explicitly by the application are
        // left as they are; the new value is again a FontUIResource so it stays replaceable.
        if (value instanceof FontUIResource) {
          Font fontResource = (Font)value;
          // The new size may reach zero or below when delta is large and negative; no lower bound
          // is enforced.
          int newFontSize = fontResource.getSize() + delta;
          defaults.put(key, new FontUIResource(fontResource.deriveFont((float)newFontSize)));
        }
      }
      if (flag != 0)
        break;
    }
    // Already shown windows keep their old fonts until their component trees are updated here.
    refreshFrames();
  }

  public static void refreshFrames() {
    int flag = flowFlag;
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      refreshWindowTree(frames[i]);
      if (flag != 0)
        break;
    }
  }

  /**
   * Owned windows such as dialogs are refreshed recursively, since Frame.getFrames lists only
   * frames.
   */
  private static void refreshWindowTree(Window w) {
    int flag = flowFlag;
    SwingUtilities.updateComponentTreeUI(w);
    Window[] children = w.getOwnedWindows();
    for (int i = 0; i < children.length; i++) {
      refreshWindowTree(children[i]);
      if (flag != 0)
        break;
    }
  }

  public static void applyRenderingHints(Graphics g) {
    if (g instanceof Graphics2D)
      ((Graphics2D)g).addRenderingHints(desktopHints);
  }

  protected void initClassDefaults(UIDefaults table) {
    int flag = flowFlag;
    super.initClassDefaults(table);
    final String WIDGETS_PACKAGE = strings[115];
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
    // Maps each UI class ID to its delegate class name; the array must keep an even length with
    // keys and values alternating.
    table.putDefaults(uiDefaults);
    if (WidgetConfig.flowCounter != 0) {
      flag++;
      flowFlag = flag;
    }
  }

  private static class BrightnessFilter extends RGBImageFilter {
    private float minLevel;
    private float scale;

    BrightnessFilter(int min, int max) {
      // The filter depends only on the colour value, never on x or y, so palette images can be
      // filtered through their colour model.
      canFilterIndexColorModel = true;
      this.minLevel = min;
      // Scale is the output range per input step; max below min inverts the brightness.
      this.scale = (max - min) / 255f;
    }

    public int filterRGB(int x, int y, int rgb) {
      float r = (rgb >> 16) & 0xFF;
      float g = (rgb >> 8) & 0xFF;
      float b = rgb & 0xFF;
      // Rec. 709 luma weights (sum 1.0) plus 0.5 for rounding, then mapped from 0..255 into
      // min..min+(max-min); e.g. white with min 100, max 200 gives 255*0.392+100 = 200.
      int brightness = (int)((0.2125f * r + 0.7154f * g + 0.0721f * b + 0.5f) * scale + minLevel);
      // Only the upper end is clamped; a min below 0 or max above 255 can still yield values
      // outside 0..255 that spill into other channels.
      brightness = Math.min(255, brightness);
      // Alpha is kept from the source pixel and the grey level is written to all three colour
      // channels.
      return (rgb & 0xFF000000) | (brightness << 16) | (brightness << 8) | (brightness << 0);
    }
  }
}
