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
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.util.PlatformUtil;

/**
 * This is the base look and feel class
 */
public class BaseLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

  public static final String LOOK_AND_FEEL_PREFIX;

  /**
   * Holds flag indicating text antialiasing on / off
   */
  private static boolean installed;
  
  
  /**
   * Current font size offset from the default sizes
   */
  private static int fontSizeDelta;
  private static RenderingHints desktopHints = new RenderingHints(null);
  private static PropertyChangeListener defaultsListener;
  private static SwingPropertyChangeSupport changeSupport;

  /**
   * When non-zero, the loops below stop after their first pass
   */
  public static int iterationGuard;

  private static final String[] strings;

  /**
   * Image filter mapping each pixel's luminance into a gray range,
   * keeping its alpha.
   */
  private static class GrayscaleFilter extends RGBImageFilter {
    private float offset;
    private float scale;

    GrayscaleFilter(int low, int high) {
      // The filter ignores x and y, so indexed images can be filtered through their palette
      // instead of per pixel.
      canFilterIndexColorModel = true;
      offset = low;
      // Scale maps the full 0..255 luminance range onto low..high. Example: low 100 and high 200
      // gives a scale of about 0.392, so a luminance of 255 becomes about 200.
      scale = (high - low) / 255.0F;
    }

    public int filterRGB(int x, int y, int rgb) {
      // Weighted luminance plus 0.5 rounds to the nearest level before mapping into the low..high
      // range; the result is capped at 255. Example: white with low 0 and high 255 gives about
      // 255.5 * 1.0, which is capped to 255.
      int gray = Math.min(255,
        (int) ((0.2125F * (rgb >> 16 & 0xff) + 0.7154F * (rgb >> 8 & 0xff) + 0.0721F * (rgb & 0xff) + 0.5F) * scale
        + offset));
      // Only the low 24 color bits are replaced, so the source pixel's alpha byte passes through
      // unchanged.
      return rgb & ~0xffffff | gray << 16 | gray << 8 | gray << 0;
    }
  }

  /**
   * Install this look and feel in the UIManager
   *
   */
  public static void installLookAndFeel() {
    try {
        UIManager.setLookAndFeel(BaseLookAndFeel.class.getName());
      
    } catch (Exception ie) {
      // A failure here is printed but not rethrown, so the previous look and feel stays in place.
      ie.printStackTrace();
    }
  }

  private static JFrame frame;
  
  public static void setMainFrame(JFrame frame) {
    BaseLookAndFeel.frame = frame;
  }
  
  public static JFrame getMainFrame() {
    return frame;
  }
    
  /**
   * Initialise the look and feel
   */
  public void initialize() {
    super.initialize();

    if (PlatformUtil.needsCustomProperties()) {
      loadCustomProperties();
    }
    
    // Let dialogs use look and feel decorations
    JDialog.setDefaultLookAndFeelDecorated(true);

    // Create a change support
    changeSupport = new SwingPropertyChangeSupport(this);

    // Set the current theme
    setCurrentTheme(new ColorScheme());

    // This instance is registered as a post-processor and listener, and uninitialize removes it
    // again.
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
                        .addKeyEventPostProcessor(this);

    if (UIManager.getDefaults() != null) {
      // The icon listener is added to the current defaults, whereas uninitialize removes the
      // listener held in defaultsListener.
      UIManager.getDefaults().addPropertyChangeListener(getIconListener());
    }

    UIManager.addPropertyChangeListener(this);

    // Install the rendering hints
    refreshDesktopHints();

    // Observe toolkit property changes
    Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[0],
      this);
    
    // Tune the tooltips of the application
    ToolTipManager.sharedInstance().setDismissDelay(5000);
    ToolTipManager.sharedInstance().setInitialDelay(500);

    // Install the custom focus traversal policy
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
                        .setDefaultFocusTraversalPolicy(new ComponentFocusPolicy());
                        
    // Reinstall it if another layout policy replaces it
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
                        .addPropertyChangeListener(strings[1],
                          new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        // Only a plain LayoutFocusTraversalPolicy is replaced. Checking for ComponentFocusPolicy
        // prevents the listener from reacting to the policy it installs itself.
        if ((e.getNewValue() instanceof LayoutFocusTraversalPolicy) &&
            !(e.getNewValue() instanceof ComponentFocusPolicy)) {
          KeyboardFocusManager.getCurrentKeyboardFocusManager()
                              .setDefaultFocusTraversalPolicy(new ComponentFocusPolicy());
        }
      }
    });
  }
  
  /**
   * Uninitialise the look and feel
   */
  public void uninitialize() {
    // The superclass is uninitialized first. The static font delta is then reset to 0, although
    // the font defaults are not scaled back.
    super.uninitialize();

    // Set the changesupport to null
    changeSupport = null;

    // Reset the fontsizedelta
    fontSizeDelta = 0;

    // Reset to default theme
    setCurrentTheme(new DefaultMetalTheme());

    // Remove postprocessor
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
                        .removeKeyEventPostProcessor(this);
    
    // Remove defaults
    UIDefaults defaults = UIManager.getDefaults();
    if (defaults != null)
      defaults.removePropertyChangeListener(defaultsListener);

    // Remove listener
    UIManager.removePropertyChangeListener(BaseLookAndFeel.this);

    // Remove toolkit property listener
    Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[3],
      this);
  }
  
  /**
   * The name of this L&F
   * @return the name of this L&F
   */
  public String getName() {
    return strings[1233];
  }

  /**
   * Get the ID of the look and feel
   * @return the ID
   */
  public String getID() {
    return strings[1279];
  }

  /**
   * If this is the platforms native look and feel 
   */
  public boolean isNativeLookAndFeel() {
    return false;
  }

  /**
   * The look and feel supports decorations
   */
  public boolean getSupportsWindowDecorations() {
    return true;
  }

  /**
   * The description of the look and feel
   * @return the description
   */
  public String getDescription() {
    return strings[1259];
  }

  /**
   * Return if the platform supports the look and feel
   */
  public boolean isSupportedLookAndFeel() {
    return true;
  }

  /**
   * Get if text antialiasing is on
   * @return <code>true</code> if on, <code>false</code> otherwise.
   */
  public static boolean isTextAntialiasing() {
    return installed;
  }

  /**
   * Set if text antialiasing is on
   * @param set the new state
   */
  public static void setTextAntialiasing(final boolean set) {
    // The flag is stored even when the platform fixes antialiasing, but in that case the hints are
    // left as they are.
    installed = set;
    if (!PlatformUtil.hasFixedTextAntialiasing()) {
      desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
        set ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON :
        RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }
  }
  
  /**
   * Adjust the size of all font resources, which will
   * all increase or decrease in sync.
   * @param sizeFactor the amount to adjust by.
   */
  public static void adjustFontSize(int sizeFactor) {
    int old = fontSizeDelta;
    fontSizeDelta += sizeFactor;
    // The delta is updated before the defaults are scaled, so listeners fired afterwards see the
    // new value.
    scaleFontDefaults(sizeFactor);
    fireValueChanged(old);
  }

  /**
   * Set the font size delta of all font resources. A delta of 0
   * sets fonts size to the default size.
   * @param sizeFactor the new delta.
   */
  public static void setFontSizeDelta(int sizeFactor) {
    int old = fontSizeDelta;
    fontSizeDelta = sizeFactor;
    // The defaults receive only the difference from the old delta. Example: going from 2 to -1
    // passes -3.
    scaleFontDefaults(fontSizeDelta - old);
    fireValueChanged(old);
  }

  /**
   * Get the font size delta factor. 0 means default font size.
   * @return the delta factor
   */
  public static int getFontSizeDelta() {
    return fontSizeDelta;
  }

  /**
   * Reset font size back to whatever is set as default.
   */
  public static void resetFontSize() {
    setFontSizeDelta(0);
  }

  public static int getBaseFontSize() {
    // This throws if no font is registered under the key.
    return UIManager.getFont(strings[1258]).getSize();
  }
  
  private static void scaleFontDefaults(int sizeFactor) {
    // The guard is read once on entry, so a change made during the loop does not affect this call.
    int guard = iterationGuard;
    // A zero change returns early, which skips both the defaults scan and the window refresh.
    if (sizeFactor == 0)
      return;

    UIDefaults defs = UIManager.getLookAndFeelDefaults();
    Iterator it = defs.keySet().iterator();
    while (it.hasNext()) {
      Object key = it.next();
      // Only keys whose lowercased name ends with the suffix are considered. Values that are not
      // FontUIResource are left alone, so fonts set by the application are never rescaled.
      if (key.toString().toLowerCase().endsWith(strings[1278])) {
        Object value = defs.get(key);
        if (value instanceof FontUIResource) {
          Font fres = (Font)value;
          // The change adds to the current size rather than to a stored base size. Repeated calls
          // therefore accumulate, and nothing keeps the size from going to zero or below.
          int size = fres.getSize() + sizeFactor;
          FontUIResource newfres = new FontUIResource(fres.deriveFont((float)size));
          defs.put(key, newfres);
        }
      }
      // When the guard is non-zero, only the first key is examined, so at most one font is
      // rescaled.
      if (guard != 0)
        break;
    }
    // Every window is refreshed so that components pick up the replaced font defaults.
    updateAllFrames();
  }
  
  public static void updateAllFrames() {
    int guard = iterationGuard;
    Frame[] wnds = Frame.getFrames();
    for (int i = 0; i < wnds.length; i++) {
      updateWindowTree(wnds[i]);
      if (guard != 0)
        break;
    }
  }
  
  //Update the L&F for the whole window tree
  private static void updateWindowTree(Window wnd) {
    int guard = iterationGuard;
    SwingUtilities.updateComponentTreeUI(wnd);
    Window[] owned = wnd.getOwnedWindows();
    for (int i = 0; i < owned.length; i++) {
      // Owned windows are walked recursively, so dialogs owned by dialogs are refreshed too.
      updateWindowTree(owned[i]);
      if (guard != 0)
        break;
    }
  }
  
  public static void applyRenderingHints(Graphics g) {
    // Hints are applied only to Graphics2D, and any other Graphics is left unchanged.
    if (g instanceof Graphics2D) {
      ((Graphics2D)g).addRenderingHints (desktopHints);
    }
  }
  
  protected void initClassDefaults(UIDefaults table) {
    int guard = iterationGuard;
    super.initClassDefaults(table);
    String prefix = strings[1377];
    // The array alternates keys and values, so its length must stay even.
    table.putDefaults(new Object[] {
      strings[1402], strings[1360],
      strings[1347], strings[1352],
      strings[1336], strings[1333],
      strings[1359],
      strings[1408],
      strings[1375], strings[1404],
      strings[1346], strings[1329],
      strings[1350], strings[1330],
      strings[1371], strings[1380],
      strings[1358], strings[1401],
      strings[1335], strings[1343],
      strings[1388], strings[1363],
      strings[1354], strings[1406],
      strings[1385], strings[1399],
      strings[1361], strings[1334],
      strings[1398], strings[1390],
      strings[1405], strings[1387],
      strings[1397], strings[1366],
      strings[1331], strings[1396],

      strings[1368], strings[1395],
      strings[1400], strings[1362],
      strings[1372], strings[1370],
      strings[1378], strings[1364],
      strings[1355], strings[1403],
      strings[1367], strings[1357],
      strings[1383], strings[1324],
      strings[1345], strings[1351],
      strings[1407], strings[1356],
      strings[1340], strings[1353],

      strings[1342], strings[1341],
      strings[1328], strings[1344],
      strings[1391], strings[1332],
      strings[1379], strings[1386],
      strings[1376], strings[1374],
      strings[1381], strings[1365],
      strings[1339], strings[1323],
      strings[1384], strings[1326],
      strings[1394], strings[1325],
      strings[1369],strings[1327],
      strings[1338], strings[1393],
      strings[1349], strings[1337],
      strings[1322], strings[1348],
      strings[1392], strings[1373],
      strings[1389],strings[1382]});
    // When the counter flag is set, the guard increments and iterationGuard becomes non-zero,
    // which limits the loops above to their first pass.
    if (GlobalFlags.counterFlag) {
      guard++;
      iterationGuard = guard;
    }
  }
}
