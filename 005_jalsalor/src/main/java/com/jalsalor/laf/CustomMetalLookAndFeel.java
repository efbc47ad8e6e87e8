/*
 * Swing look and feel built on Metal. It puts its own class, component and system-colour defaults
 * over Metal's, and hooks into focus handling, key dispatch and property events. initialize
 * registers this instance as a key-event post-processor and as a UIManager and toolkit listener,
 * creates the change support and installs a custom focus traversal policy. uninitialize removes
 * the post-processor and the UIManager, defaults and toolkit listeners, and drops the change
 * support, so change listeners work only between the two calls. A static font size delta rescales
 * every matching font default and refreshes all window trees. Disabled icons are grayed by a
 * brightness filter, and keys typed into editing tables are forwarded to the hidden text field of
 * a combo or spinner editor.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import com.jalsalor.laf.borders.EdgeBorder;
import com.jalsalor.laf.borders.FlatBorder;
import com.jalsalor.laf.borders.InsetBorder;
import com.jalsalor.laf.borders.OutlineBorder;
import com.jalsalor.laf.borders.PaddingBorder;
import com.jalsalor.laf.borders.PanelBorder;
import com.jalsalor.laf.borders.PlainBorder;
import com.jalsalor.laf.borders.RadioButtonIconBorder;
import com.jalsalor.laf.borders.RootPaneBorder2;
import com.jalsalor.laf.borders.RoundRectBorder;
import com.jalsalor.laf.borders.ShadowBorder;
import com.jalsalor.laf.borders.ThemeBorder;
import com.jalsalor.laf.painters.BevelPainter;
import com.jalsalor.laf.painters.GradientPainter;
import com.jalsalor.laf.scrollbar.ScrollBarDecorator;
import com.jalsalor.laf.table.FilterHeaderPanel;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.icons.ArrowIcon;
import com.jalsalor.widgets.icons.BlankIcon;
import com.jalsalor.widgets.icons.ButtonIcon;
import com.jalsalor.widgets.icons.DotIcon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.text.Validatable;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.DoubleUtil;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.Messages;
import com.jalsalor.widgets.util.WidgetColors;


/**
 * L&amp;F implementation
 * Metal look and feel with application specific colour and icon defaults.
 */
public class CustomMetalLookAndFeel extends MetalLookAndFeel
   implements KeyEventPostProcessor, PropertyChangeListener
{

   /**
    * Assigned in the static initializer from the same table entry that getName and getID return,
    * so this constant and the name reported to UIManager stay equal.
    */
   public static final String DEFAULT_NAME;
   /**
    * Assigned from the table entry that getDescription returns.
    */
   public static final String DEFAULT_DESCRIPTION;

   /**
    * Stored by setTextAntialiasing and returned by isTextAntialiasing. The rendering hint itself
    * lives in desktopHints and is written there only when desktop hints are not in use; this flag
    * does not change painting by itself.
    */
   private static boolean textAntialiasing;

   /**
    * Static, so the value is shared by every instance of this look and feel in the class loader.
    * the current font size delta
    */
   private static int fontSizeDelta;

   /**
    * Static, so one main frame is shared by every caller of setMainFrame and getMainFrame; nothing
    * here checks it for null before handing it out.
    */
   private static JFrame frame;
   // the default listener
   private static PropertyChangeListener defaultsListener;
   // the desktop rendering hints
   private static RenderingHints desktopHints;
   // support for change listeners
   private static SwingPropertyChangeSupport changeSupport;

   // When non-zero, loops run their first pass before testing their bound.
   public static int controlFlag;

   // The UIs and borders of the other parts read these as their branch flags; false takes the
   // normal path.
   public static boolean abortRequested;
   public static boolean isFullMode;
   public static boolean flowFlag;
   public static boolean flipEnabled;
   public static int is140;

   /**
    * Lookup table of the strings used below. UI default keys, system property names, resource
    * paths and colour texts are all read from it by index, so changing an index changes which key
    * a value is stored under. The highest index read is 1167, the last slot of the 1168 entries.
    */
   private static final String[] strings;

   /**
    * Runs once when the class loads, before any instance exists. The table is built first because
    * the final constants below are read out of it; reading them earlier would hit a null array.
    */
   static
   {
      // The encoded values of this table are not in the sources; the table keeps its size (one
      // entry per index used below) with its values left blank, as the other hidden strings.
      strings = new String[1168];
      java.util.Arrays.fill(strings, "");
      // DEFAULT_NAME and DEFAULT_DESCRIPTION use entries 1063 and 1062, the same ones getName,
      // getID and getDescription return. LOOK_AND_FEEL_KEY and FONT_PROPERTY_KEY both use entry
      // 1064, which is also the system property name that propertyChange reads the startup font
      // delta from.
      DEFAULT_NAME = strings[1063];
      DEFAULT_DESCRIPTION = strings[1062];
      LOOK_AND_FEEL_KEY = strings[1064];
      FONT_PROPERTY_KEY = strings[1064];
      // A RenderingHints built from a null map starts empty, so applyRenderingHints adds nothing
      // until refreshDesktopHints or setTextAntialiasing puts entries in. The object is never
      // replaced after this; later code clears it or puts into it, so every caller shares the same
      // live map.
      desktopHints = new RenderingHints(null);
   }

   /**
    * Passes the class name to UIManager, which creates a new instance, calls its initialize and
    * then asks it for its defaults. Any exception from that call is printed and not rethrown, so
    * callers cannot tell from this method whether the switch happened.
    */
   public static void installLookAndFeel()
   {
      try
      {
         // Custom L&F
         UIManager.setLookAndFeel(CustomMetalLookAndFeel.class.getName());
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Overwrites any earlier frame; passing null clears the stored one.
    */
   public static void setMainFrame(JFrame mainFrame)
   {
      frame = mainFrame;
   }

   public static JFrame getMainFrame()
   {
      return frame;
   }

   /**
    * Order matters here. UIManager calls initialize before getDefaults, so the theme and listeners
    * set up below are in place when Metal builds its defaults from the current theme. The change
    * support is created before any font change can be fired.
    */
   @Override
   public void initialize()
   {
      // The property is set only when absent, so a value given with -D on the command line wins.
      // It is set before super.initialize runs.
      if (System.getProperty(strings[1036]) == null)
      {
         System.setProperty(strings[1036], strings[1035]);
      }
      super.initialize();

      // Message properties are reloaded from a bundled resource only when DoubleUtil reports that
      // custom properties are in use; otherwise Messages keeps whatever it already has.
      if (DoubleUtil.useCustomProperties())
      {
         loadProperties();
      }

      // Tells dialogs created from now on to let the look and feel draw their window decorations;
      // this matches getSupportsWindowDecorations returning true.
      JDialog.setDefaultLookAndFeelDecorated(true);
      // A fresh support object for each initialize, with this look and feel as the event source.
      // Until this line runs, addChangeListener, removeChangeListener and fireStateChange do
      // nothing, because each of them tests for null first.
      changeSupport = new SwingPropertyChangeSupport(this);
      // Installs the application palette as the Metal theme before UIManager asks for the
      // defaults, because Metal takes its colours and fonts from the current theme when it builds
      // them.
      setCurrentTheme(new ColorPalette());
      // Every key event that reaches post-processing now passes through postProcessKeyEvent, which
      // forwards typing in editing tables to the editor's hidden text field.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
      if (UIManager.getDefaults() != null)
      {
         // getDesktopListener creates one IconRefreshListener on first use and keeps it in the
         // static defaultsListener, so uninitialize removes the same object. It is an inner
         // instance tied to the look and feel that created it first, and later instances reuse it.
         UIManager.getDefaults().addPropertyChangeListener(getDesktopListener());
      }
      // Lets propertyChange see look-and-feel switches. When this very instance becomes the active
      // one, it applies a font delta from a system property.
      UIManager.addPropertyChangeListener(this);
      // Copies the toolkit's desktop hints into desktopHints right away, so painting done before
      // any desktop change already merges them in.
      refreshDesktopHints();

      // Registers for one desktop property only. propertyChange answers that property name by
      // calling refreshDesktopHints again, so desktop changes at runtime reach desktopHints.
      Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[1038], this);
      // Tooltips stay visible for 5000 ms (5 s) and appear after the pointer has rested for 500
      // ms.
      ToolTipManager.sharedInstance().setDismissDelay(5000);
      ToolTipManager.sharedInstance().setInitialDelay(500);
      // Replaces the process-wide default traversal policy with the one that skips components
      // flagged by client properties.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(
         new CustomFocusTraversalPolicy());

      // Swing code can install a fresh LayoutFocusTraversalPolicy later on; this listener swaps
      // any such policy back for a CustomFocusTraversalPolicy.
      PropertyChangeListener listener = new PropertyChangeListener()
      {
         @Override
         public void propertyChange(PropertyChangeEvent evt)
         {
            // The second test stops an endless loop. Setting the custom policy fires this event
            // again with that policy as the new value, and because it is a
            // CustomFocusTraversalPolicy, the handler leaves it alone. Policies that are not
            // LayoutFocusTraversalPolicy instances are kept as set.
            if ((evt.getNewValue() instanceof LayoutFocusTraversalPolicy) &&
                !(evt.getNewValue() instanceof CustomFocusTraversalPolicy))
            {
               //Widgets LAF focus traversal policy
               KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(
                  new CustomFocusTraversalPolicy());
            }
         }
      };
      // Listens to the one property named by this entry, so other focus manager changes do not
      // reach the handler.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[1037], listener);
   }

   @Override
   public void uninitialize()
   {
      // Metal undoes its own setup first; the lines after it clear the state this class added in
      // initialize.
      super.uninitialize();
      // From here on, addChangeListener, removeChangeListener and fireStateChange do nothing until
      // the next initialize creates new support. Listeners registered with the old object are
      // dropped along with it.
      changeSupport = null;
      // The delta is zeroed without rescaling fonts or firing an event. UIManager builds the
      // defaults again from the next look and feel's getDefaults, so a later initialize of this
      // class starts from unscaled fonts with a matching delta of zero.
      fontSizeDelta = 0;
      // Puts back the stock Metal theme, so a Metal look and feel installed afterwards does not
      // build its defaults from the application palette.
      setCurrentTheme(new DefaultMetalTheme());
      // The removal only matches because this is the same instance that initialize registered.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
      // The defaults table is fetched again here; when it is null the listener removal is skipped.
      UIDefaults defaults = UIManager.getDefaults();
      if (defaults != null)
      {
         // defaultsListener is the static instance that getDesktopListener handed to the table in
         // initialize.
         defaults.removePropertyChangeListener(defaultsListener);
      }
      UIManager.removePropertyChangeListener(this);
      // Uses the same property name as the registration in initialize; the toolkit matches both
      // the name and the listener.
      Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[1038], this);
   }

   @Override
   public String getName()
   {
      // getName and getID return the same entry, the one DEFAULT_NAME was set from.
      return strings[1063];
   }

   @Override
   public String getID()
   {
      return strings[1063];
   }

   @Override
   public boolean isNativeLookAndFeel()
   {
      return false;
   }

   @Override
   public boolean getSupportsWindowDecorations()
   {
      // Returning true is what lets JFrame and JDialog ask this look and feel to paint their
      // decorations, which initialize switches on for dialogs.
      return true;
   }

   @Override
   public String getDescription()
   {
      return strings[1062];
   }

   @Override
   public boolean isSupportedLookAndFeel()
   {
      // No platform check is made, so UIManager.setLookAndFeel does not reject this look and feel
      // on support grounds.
      return true;
   }

   public static boolean isTextAntialiasing()
   {
      return textAntialiasing;
   }

   public static void setTextAntialiasing(boolean b)
   {
      // The flag is recorded on every call. The hint map changes only when DoubleUtil says desktop
      // hints are not used, because otherwise refreshDesktopHints owns desktopHints and clears it
      // on its next refresh.
      textAntialiasing = b;
      if (!DoubleUtil.useDesktopHints())
      {
         // ON or OFF goes straight into the shared map, so the next applyRenderingHints call picks
         // it up; nothing here repaints.
         desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                          b ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      }
   }

   /**
    * Adjusts the font size up or down based on the given amount.
    * For exemple, if the current font size delta is '0' and the parameter suppled is '1',
    * the new delta will be '1'. So the current font size will be enlarged by '1'.
    * 
    * @param deltaSize the amount added to the current font size delta
    */
   public static void adjustFontSize(int deltaSize)
   {
      // A relative step: from delta 1, adjustFontSize(-2) gives delta -1, and every matching font
      // default shrinks by 2 points.
      int oldValue = fontSizeDelta;
      fontSizeDelta += deltaSize;
      // Scales by the step, not by the new total, because the fonts in the table already include
      // the old delta.
      scaleFontDefaults(deltaSize);
      // Fires with the value before the change; fireStateChange sends the current delta as the new
      // value. No event is delivered when the two are equal, as with adjustFontSize(0), which also
      // returns early inside scaleFontDefaults.
      fireStateChange(oldValue);
   }

   /**
    * Sets the font size delta to the given value and rescales the fonts by the difference
    * to the previous delta.
    * 
    * @param deltaSize the new font size delta
    */
   public static void setFontSizeDelta(int deltaSize)
   {
      int oldValue = fontSizeDelta;
      fontSizeDelta = deltaSize;
      // An absolute setting turned into a step: going from delta 1 to setFontSizeDelta(3) rescales
      // by 3 - 1 = 2 points, which leaves matching fonts 3 points above their unscaled sizes.
      scaleFontDefaults(deltaSize - oldValue);
      fireStateChange(oldValue);
   }

   /**
    * Fetches the font size delta of this L&F.
    * @return the font size delta
    */
   public static int getFontSizeDelta()
   {
      return fontSizeDelta;
   }

   public static int getFontSizeOffset()
   {
      // The same value as getFontSizeDelta under a second name.
      return getFontSizeDelta();
   }

   /**
    * Resets the font size delta of this L&F.
    */
   public static void resetFontSize()
   {
      // Scales every matching font back by minus the current delta, for example by -3 when the
      // delta is 3, and then fires the change from 3 to 0.
      setFontSizeDelta(0);
   }

   /**
    * Fetches the base size of the fonts in the L&F.
    * 
    * @return the base size of the fonts.
    */
   public static int getBaseFontSize()
   {
      // Reads the font stored under this key in the active defaults, and that key must map to a
      // Font. If the key also passes the suffix test in scaleFontDefaults, the size returned
      // already includes the current delta.
      return UIManager.getFont(strings[969]).getSize();
   }

   /**
    * Walks the defaults of the current look and feel, not the application-level table, so fonts
    * set through UIManager.put keep their size. A zero step returns before anything is touched.
    */
   private static void scaleFontDefaults(int deltaSize)
   {
      // controlFlag is sampled once per call. When it is non-zero, the first pass of the loop
      // below fetches a key without testing hasNext; every later pass tests normally.
      boolean skipCheck = controlFlag != 0;
      if (deltaSize == 0)
      {
         return;
      }

      UIDefaults uid = UIManager.getLookAndFeelDefaults();
      Iterator<Object> iter = uid.keySet().iterator();
      Object key;
      Object value;
      Font font;
      int newSize;
      while (skipCheck || iter.hasNext())
      {
         skipCheck = false;
         key = iter.next();
         // Only keys whose lower-cased text ends with this table entry are rescaled. Lower-casing
         // applies to the key alone, so the suffix has to be written in lower case to match.
         if (key.toString().toLowerCase().endsWith(strings[1040]))
         {
            value = uid.get(key);
            // Plain Font values, as opposed to FontUIResource, are skipped, so fonts installed as
            // user values stay at their size. The replacement is again a FontUIResource, so the
            // next scaling finds it again.
            if (value instanceof FontUIResource)
            {
               font = (Font) value;
               // Example: a 12-point font with deltaSize 2 becomes 14f through deriveFont(float);
               // with deltaSize -3 it becomes 9f.
               newSize = font.getSize() + deltaSize;
               // put only replaces the value of a key already present, so the key set being
               // iterated gains no new entries during the loop.
               uid.put(key, new FontUIResource(font.deriveFont((float) newSize)));
            }
         }
      }

      // Runs once after all fonts have been replaced, so each component tree is refreshed a single
      // time with the final sizes rather than once per font.
      updateFrameTrees();
   }

   public static void updateFrameTrees()
   {
      boolean skipCheck = controlFlag != 0;
      Frame[] frames = Frame.getFrames();
      // The same controlFlag rule as in scaleFontDefaults: a set flag lets the first pass use
      // frames[0] before i is compared with the length.
      for (int i = 0; skipCheck || i < frames.length; i++)
      {
         skipCheck = false;
         updateWindowTree(frames[i]);
      }
   }

   private static void updateWindowTree(Window window)
   {
      boolean skipCheck = controlFlag != 0;
      // Updates the window itself first, then recurses into the windows it owns, so a dialog owned
      // by a dialog owned by a frame is reached as well.
      SwingUtilities.updateComponentTreeUI(window);
      Window[] windows = window.getOwnedWindows();
      for (int i = 0; skipCheck || i < windows.length; i++)
      {
         skipCheck = false;
         updateWindowTree(windows[i]);
      }
   }

   /**
    * Applies the rendering hints of this L&F to the given Graphics object.  Does nothing if
    * g is null or isn't an instance of Graphics2D.
    *
    * @param g The graphics object.
    */
   public static void applyRenderingHints(Graphics g)
   {
      // Merges rather than replaces: hints already set on the Graphics keep their values for keys
      // that desktopHints does not contain. The anonymous border in initComponentDefaults calls
      // this from its paint step.
      if (g instanceof Graphics2D)
      {
         ((Graphics2D) g).addRenderingHints(desktopHints);
      }
   }

   @Override
   protected void initClassDefaults(UIDefaults table)
   {
      // controlFlag is read before super.initClassDefaults runs, so the increment at the end
      // counts from the value seen at entry.
      int flag = controlFlag;
      // Metal's class map goes in first; putDefaults below then overwrites any entry whose key
      // also appears in this list.
      super.initClassDefaults(table);

      String value = strings[1116];

      // Alternating key and value entries. putDefaults reads them two at a time, so inserting or
      // removing a single element would pair every later key with the wrong value.
      Object[] uiDefaults = {strings[1089], strings[1085], strings[1132], strings[1154], strings[1114],
                             strings[1092], strings[1164], strings[1143], strings[1088], strings[1109],
                             strings[1111], strings[1112], strings[1131], strings[1125], strings[1093],
                             strings[1110], strings[1157], strings[1084], strings[1103], strings[1083],
                             strings[1101], strings[1155], strings[1156], strings[1106], strings[1138],
                             strings[1147], strings[1113], strings[1097], strings[1126], strings[1121],
                             strings[1115], strings[1091], strings[1158], strings[1082], strings[1153],
                             strings[1086], strings[1134], strings[1098], strings[1161], strings[1081],
                             strings[1105], strings[1096], strings[1148], strings[1120], strings[1151],
                             strings[1137], strings[1094], strings[1099], strings[1090], strings[1160],
                             strings[1139], strings[1152], strings[1149], strings[1119], strings[1129],
                             strings[1162], strings[1124], strings[1146], strings[1118], strings[1145],
                             strings[1150], strings[1128], strings[1142], strings[1135], strings[1087],
                             strings[1133], strings[1163], strings[1140], strings[1165], strings[1167],
                             strings[1144], strings[1122], strings[1159], strings[1141], strings[1117],
                             strings[1107], strings[1136], strings[1108], strings[1104], strings[1102],
                             strings[1130], strings[1123], strings[1127], strings[1095], strings[1100],
                             strings[1166]};
      // putDefaults installs the whole batch with a single property change event instead of one
      // event per key.
      table.putDefaults(uiDefaults);

      if (WidgetFlags.trackFlow)
      {
         flag++;
         // With trackFlow on, each call leaves controlFlag one above its value at entry, for
         // example 0 becomes 1. That non-zero value then makes the loops in scaleFontDefaults,
         // updateFrameTrees and updateWindowTree take their first pass without checking.
         controlFlag = flag;
      }
   }


   /**
    * Read once at the start of initComponentDefaults; a non-zero value there makes that method
    * invert WidgetFlags.flag after all defaults are installed.
    */
   public static       int                 initState;
   /**
    * Key constants exposed to other classes; they are final and are set once during class
    * initialization.
    */
   // name to use as key for a change event
   public static final String LOOK_AND_FEEL_KEY;
   /**
    * Assigned from the same table entry as LOOK_AND_FEEL_KEY, so the two constants hold the same
    * string.
    */
   public static final String FONT_PROPERTY_KEY;
   private static boolean darkMode;

    public static int flowControl;


/////////////////////////////////////////////////////////////////////////////
// Methods - Business - Protected
/////////////////////////////////////////////////////////////////////////////

   /**
    * Installs the component defaults of this look and feel on top of the Metal defaults.
    * 
    * @see javax.swing.plaf.metal.MetalLookAndFeel
    * @see javax.swing.plaf.basic.BasicLookAndFeel
    * @param defaults
    *           lookup table for UI defaults
    */
   @Override
   protected void initComponentDefaults( UIDefaults defaults )
   {
      // Sampled before super runs, so the flag flip at the end depends on the value at entry and
      // not on anything changed while the defaults are built.
      int state = initState;
      // Metal's component defaults go in first; the table built below is put afterwards, so its
      // entries replace Metal's for every key the two share.
      super.initComponentDefaults( defaults );

      // Values that have defaults
      Icon radioIcon = ThemeIcons.getRadioIcon();
      // Top, left, bottom and right of 3, 0, 4, 2 for menus and 0, 0, 0, 2 for menu items. Each
      // object is put under two keys, so both keys share the same instance.
      Insets menuInsets = new InsetsUIResource( 3, 0, 4, 2 );
      Insets menuItemInsets = new InsetsUIResource( 0, 0, 0, 2 );
      // The focus borders are fetched from FocusBorder once and shared by reference: focusBorder
      // and activeFocusBorder each go under three keys, and validationFocusBorder under two.
      Border focusBorder = FocusBorder.getFocusBorder();
      Border activeFocusBorder = FocusBorder.getActiveFocusBorder();
      Icon spinnerUpIcon = ThemeIcons.getSpinnerUpIcon();
      // One PlainBorder instance, stored under three keys.
      Border plainBorder = new PlainBorder();
      Border validationFocusBorder = FocusBorder.getValidationFocusBorder();
      // The same 16 by 16 BlankIcon instance is stored under two keys.
      Icon treeIcon = new BlankIcon( 16, 16 );

      // References to classes
      UIDefaults.ActiveValue rendererValue = new UIDefaults.ActiveValue()
      {
         @Override
		public Object createValue( UIDefaults table )
         {
            // An ActiveValue is asked again on every lookup, so each caller gets a new
            // ResourceRenderer rather than one shared renderer with shared state.
            return new ListCellRenderer2.ResourceRenderer();
         }
      };

      // Lists of values
      BorderUIResource radioBorder = new BorderUIResource( BorderFactory.createCompoundBorder( new RoundRectBorder(),
                                                                               BorderFactory.createEmptyBorder( 3, 5, 2, 5 ) ) );
      // Two-stop gradients from decoded colour strings. buttonBgGradient, defaultBgGradient,
      // borderGradient and progressbarGradient are each stored under more than one key as the very
      // same array, so a change to one element shows under all of them.
      Color[] buttonBgGradient = new Color[] { GraphicsUtil.decodeColor( strings[ 518 ] ),
                                              GraphicsUtil.decodeColor( strings[ 477 ] ) };
      Color[] defaultBgGradient = new Color[] { GraphicsUtil.decodeColor( strings[ 61 ] ),
                                               GraphicsUtil.decodeColor( strings[ 43 ] ) };
      Color[] borderGradient = new Color[] { GraphicsUtil.decodeColor( strings[ 835 ] ),
                                            GraphicsUtil.decodeColor( strings[ 966 ] ) };
      Color[] progressbarGradient = new Color[] { GraphicsUtil.decodeColor( strings[ 13 ] ),
                                                 GraphicsUtil.decodeColor( strings[ 37 ] ) };
      // Light grays, 238 and then 232 per channel. The pressed gradient below is this exact array,
      // not a copy.
      Color[] bg3DButtonBgGradient = new Color[] { new ColorUIResource( 238, 238, 238 ),
                                                  new ColorUIResource( 232, 232, 232 ) };
      Color[] bg3DButtonPressedGradient = bg3DButtonBgGradient;
      // Pure white, used as the top two stops of three four-stop gradients below and as the second
      // stop of iconLabelGradient2.
      ColorUIResource bg3DButtonShadow = new ColorUIResource( 255, 255, 255 );
      Color[] bg3DButtonBorderGradient = new Color[] { GraphicsUtil.decodeColor( strings[ 131 ] ),
                                                      GraphicsUtil.decodeColor( strings[ 928 ] ) };
      // Aliases of arrays built above, not copies; each alias goes under its own key but shares
      // its elements with the original.
      Color[] bg3DButtonFocusGradient = buttonBgGradient;
      Color[] bg3DButtonFocusBorderGradient = defaultBgGradient;
      Color[] bgScrollBgGradient3D = bg3DButtonBorderGradient;
      // Four-stop gradients that step from light to darker gray, for example 244, 234, 218, 213
      // here. The matching mouse-over sets start from white or lighter stops.
      Color[] bgScrollBtnGradient3D = new Color[] { new ColorUIResource( 244, 244, 244 ),
                                                   new ColorUIResource( 234, 234, 234 ),
                                                   new ColorUIResource( 218, 218, 218 ),
                                                   new ColorUIResource( 213, 213, 213 ) };
      Color[] bgScrollDownMouseOverGradient3D = new Color[] { bg3DButtonShadow, bg3DButtonShadow,
                                                             new ColorUIResource( 242, 242, 242 ),
                                                             new ColorUIResource( 237, 237, 237 ) };
      // Handle stops run from 204 down to 176, while the mouse-over set just below runs from 249
      // to 208, keeping the two states clearly apart.
      Color[] bgScrollHandleGradient3D = new Color[] { new ColorUIResource( 204, 204, 204 ),
                                                      new ColorUIResource( 200, 200, 200 ),
                                                      new ColorUIResource( 180, 180, 180 ),
                                                      new ColorUIResource( 176, 176, 176 ) };
      Color[] bgScrollHandleMouseOverGradient3D = new Color[] { new ColorUIResource( 249, 249, 249 ),
                                                               new ColorUIResource( 235, 235, 235 ),
                                                               new ColorUIResource( 218, 218, 218 ),
                                                               new ColorUIResource( 208, 208, 208 ) };
      Color[] bg3DHandleGradient = new Color[] { bg3DButtonShadow, bg3DButtonShadow,
                                                new ColorUIResource( 242, 242, 242 ),
                                                new ColorUIResource( 234, 234, 234 ) };
      Color[] bg3DMouseOverHandleGradient = new Color[] { new ColorUIResource( 214, 214, 214 ),
                                                         new ColorUIResource( 200, 200, 200 ),
                                                         new ColorUIResource( 180, 180, 180 ),
                                                         new ColorUIResource( 174, 174, 174 ) };
      Color[] bg3DTrackGradient = new Color[] { new ColorUIResource( 248, 248, 248 ),
                                               new ColorUIResource( 235, 235, 235 ),
                                               new ColorUIResource( 218, 218, 218 ),
                                               new ColorUIResource( 211, 211, 211 ) };
      Color[] bg3DTrackMouseOverGradient = new Color[] { bg3DButtonShadow, bg3DButtonShadow,
                                                        new ColorUIResource( 242, 242, 242 ),
                                                        new ColorUIResource( 235, 235, 235 ) };
      // RGB triples for blue shadow pairs; in each pair the second stop is the darker one.
      Color[] buttonShadow = new Color[] { new ColorUIResource( 190, 217, 253 ),
                                          new ColorUIResource( 139, 172, 245 ) };
      Color[] buttonInnerShadow = new Color[] { new ColorUIResource( 210, 226, 248 ),
                                               new ColorUIResource( 183, 202, 244 ) };
      Color[] clockSelectShadow = new Color[] { new ColorUIResource( 255, 240, 0 ),
                                               new ColorUIResource( 253, 213, 146 ) };
      // Packed RGB values: 0xA7A6BF and then 0xFEFEFE, going from a muted purple-gray to nearly
      // white.
      Color[] selectHighlight = new Color[] { new ColorUIResource( 0xA7A6BF ), new ColorUIResource( 0xFEFEFE ) };
      // Four references to the same base colour. The array feeds the GradientPainter,
      // GradientPainter.Alternate and BevelPainter.Alternate objects created in the table below.
      Color[] basicTabShadow = new Color[] { ColorPalette.getBaseColor(), ColorPalette.getBaseColor(),
                                           ColorPalette.getBaseColor(), ColorPalette.getBaseColor() };
      // An alpha of 222 out of 255 keeps these stops mostly opaque; the last three stops are the
      // same blue.
      Color[] visualPasswordPasswordColor = new Color[] { new Color( 0xF8, 0xF8, 0xF8, 222 ),
                                                     new Color( 0xCD, 0xE1, 0xFA, 222 ),
                                                     new Color( 0xCD, 0xE1, 0xFA, 222 ),
                                                     new Color( 0xCD, 0xE1, 0xFA, 222 ) };
      Color[] iconLabelGradient2 = new Color[] { new ColorUIResource( 0xD3D3DF ), bg3DButtonShadow };
      // Loaded as a resource relative to this class. It is wrapped in IconUIResource when stored,
      // so it counts as a look-and-feel value that a later switch may replace.
      ImageIcon windowDecorationIcon = new ImageIcon( CustomMetalLookAndFeel.class.getResource( strings[ 805 ] ) );
      Insets menuBarItemInsets = new InsetsUIResource( 4, 5, 3, 5 );

      // Sentinel value to see if the user has set a custom resource color with system property
      ColorUIResource customResourceColorValue = null;
      // customResourceColorValue stays null unless the system property holds text that decodeColor
      // turns into a non-null colour. Any exception from the lookup or decoding is swallowed and
      // leaves it null.
      try
      {
         Color temp = GraphicsUtil.decodeColor( System.getProperty( strings[ 607 ] ) );
         if( temp != null )
            customResourceColorValue = new ColorUIResource( temp );
      }
      catch( Exception e )
      {}

      // createAlphaColors(6, 9, 7) gives black with alphas 6, 15, 24, 33, 42, 51 and 60.
      Color[] progressGradient = createAlphaColors( 6, 9, 7 );
      Color[] backwardSelectGradient = new Color[] { new Color( 0, 0, 0, 4 ), new Color( 0, 0, 0, 6 ),
                                                    new Color( 0, 0, 0, 12 ) };
      ColorUIResource menuBarItemColor = new ColorUIResource( GraphicsUtil.decodeColor( strings[ 876 ] ) );
      Color menuBarItemActivatedBackground = GraphicsUtil.decodeColor( strings[ 738 ] );
      ColorUIResource menuItemArmedTextColor = new ColorUIResource( GraphicsUtil.decodeColor( strings[ 202 ] ) );
      // Eight shades from GraphicsUtil.shade with arguments rising from 5 to 92. Its length, 8,
      // also sizes the target array handed to toArray below.
      Color[] defaultButtonShadow = new Color[] { GraphicsUtil.shade( 5 ), GraphicsUtil.shade( 15 ),
                                                 GraphicsUtil.shade( 26 ), GraphicsUtil.shade( 37 ),
                                                 GraphicsUtil.shade( 48 ), GraphicsUtil.shade( 60 ),
                                                 GraphicsUtil.shade( 75 ), GraphicsUtil.shade( 92 ) };
      // Arrays.asList wraps the array, so Collections.reverse reorders it in place: alphas 7, 16,
      // 25, 34, 43, 52, 61, 70 become 70, 61, 52, 43, 34, 25, 16, 7.
      List< Color > reversedButtonShadow = Arrays.asList( createAlphaColors( 7, 9, 8 ) );
      Collections.reverse( reversedButtonShadow );
      // Takes all eight reversed colours. The array passed in has the same length, 8, so toArray
      // fills it and returns it.
      Color[] buttonShadowPressed = reversedButtonShadow.toArray( new Color[ defaultButtonShadow.length ] );
      // subList(4, 8) keeps the last four reversed entries, with alphas 34, 25, 16 and 7; sizing
      // the target to 4 lets toArray fill it directly.
      Color[] buttonInnerShadowPressed = reversedButtonShadow.subList( 4, reversedButtonShadow.size() )
                                 .toArray( new Color[ 4 ] );
      int alpha = 185; // Shared alpha of the tint colors
      // The highlight is white at alpha 170. The five tints share alpha 185 and step down per
      // channel from about 235 to 183.
      Color progressTintHighlight = new Color( 255, 255, 255, 170 );
      Color progressTint1 = new Color( 235, 236, 239, alpha );
      Color progressTint2 = new Color( 229, 230, 232, alpha );
      Color progressTint3 = new Color( 216, 217, 219, alpha );
      Color progressTint4 = new Color( 196, 196, 199, alpha );
      Color progressTint5 = new Color( 183, 183, 186, alpha );
      ColorUIResource scrollColor2 = new ColorUIResource( GraphicsUtil.decodeColor( strings[ 483 ] ) );
      // createAlphaColors(42, -4, 10) counts down through alphas 42, 38, 34 and so on to 6. A
      // negative step is fine while every value stays within 0 to 255, the range Color accepts.
      Color[] tableRowShadow = createAlphaColors( 42, -4, 10 );

      // Another ActiveValue, so each lookup creates a new FilterHeaderPanel. A Swing component can
      // sit in only one container at a time, so one shared panel would be pulled from header to
      // header.
      UIDefaults.ActiveValue tableHeaderPanel = new UIDefaults.ActiveValue()
      {
         @Override
		public Object createValue( UIDefaults table )
         {
            return new FilterHeaderPanel();
         }
      };

      // Two decoded colours. Element 0 is also stored on its own as a ColorUIResource, and the
      // whole array goes under another key.
      Color[] tabBbackground = new Color[] { GraphicsUtil.decodeColor( strings[ 97 ] ),
                                            GraphicsUtil.decodeColor( strings[ 694 ] ) };
      // One ColorUIResource shared by several tab keys. One of those keys is listed twice, and its
      // later entry, a decoded colour, is the one that stays.
      ColorUIResource tabNonSelectedColor = new ColorUIResource( GraphicsUtil.decodeColor( strings[ 712 ] ) );

      // One RootPaneBorder2 instance is stored under seven keys, so all of them hand out the same
      // object.
      Border rootPaneBorder = new RootPaneBorder2();

      // DoubleUtil.isInverted picks the contrast: black for the inverted palette, white otherwise.
      // The result goes under five keys in the table.
      ColorUIResource defaultButtonForecolor = DoubleUtil.isInverted() ? getBlack() : getWhite();

      // A colour from the system property wins over getSystemTextColor; whichever is chosen is
      // stored under one key below.
      ColorUIResource resourceColor = customResourceColorValue != null ? customResourceColorValue
                    : getSystemTextColor();

      // Values that have defaults and need to be overridden
      Object[] defaults_alt_ = {
                                strings[ 407 ], FocusBorder.getProgressBarBorder(),
                                strings[ 45 ], 9,
                                strings[ 739 ], 0,
                                strings[ 277 ], FocusBorder.getTabbedPaneFocusBorder(),
                                strings[ 789 ], ColorPalette.FOREGROUND,
                                strings[ 456 ], ColorPalette.BACKGROUND,
                                strings[ 671 ], ColorPalette.ACCENT,
                                strings[ 244 ], ColorPalette.BORDER,
                                strings[ 890 ], ColorPalette.getTextColor(),
                                strings[ 186 ], Boolean.TRUE,
                                strings[ 139 ], getFocusColor(),
                                strings[ 909 ], getFocusColor(),
                                strings[ 914 ], 7,
                                strings[ 113 ], ColorPalette.getAccentColor(),
                                strings[ 614 ], ColorPalette.STRIPE,
                                strings[ 235 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 794 ] ) ),
                                strings[ 892 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 568 ] ) ),
                                strings[ 911 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 190 ] ) ),
                                strings[ 1014 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 689 ] ) ),
                                strings[ 238 ], new Color[] { GraphicsUtil.decodeColor( strings[ 395 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 730 ] ) },
                                strings[ 1030 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 349 ] ) ),
                                strings[ 857 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 239 ] ) ),
                                strings[ 490 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 183 ] ) ),
                                strings[ 662 ], buttonBgGradient,
                                strings[ 309 ], buttonBgGradient,
                                strings[ 982 ], defaultBgGradient,
                                strings[ 394 ], progressbarGradient,
                                strings[ 41 ], new Color[] { GraphicsUtil.decodeColor( strings[ 106 ] ),
                                                            GraphicsUtil.decodeColor( strings[ 527 ] ) },
                                strings[ 1009 ], borderGradient,
                                strings[ 945 ], bg3DButtonBgGradient,
                                strings[ 912 ], bg3DButtonPressedGradient,
                                strings[ 663 ], new Color[] { GraphicsUtil.decodeColor( strings[ 315 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 315 ] ) },
                                strings[ 484 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 315 ] ) ),
                                strings[ 820 ], new InsetsUIResource( 6, 18, 6, 18 ),
                                strings[ 965 ], new InsetsUIResource( 9, 22, 9, 22 ),
                                strings[ 688 ], new InsetsUIResource( 4, 13, 4, 13 ),
                                strings[ 140 ], new InsetsUIResource( 6, 8, 6, 18 ),
                                strings[ 81 ], new InsetsUIResource( 9, 12, 9, 22 ),
                                strings[ 548 ], new InsetsUIResource( 4, 3, 4, 12 ),
                                strings[ 753 ], new InsetsUIResource( 7, 7, 7, 7 ),
                                strings[ 240 ], new InsetsUIResource( 3, 3, 3, 3 ),
                                strings[ 1000 ], ColorPalette.getButtonColors(),
                                strings[ 22 ], new Color[] { GraphicsUtil.withAlpha( ColorPalette.getAccentColor(), 16 ),
                                                            GraphicsUtil.withAlpha( ColorPalette.getAccentColor(), 30 ),
                                                            GraphicsUtil.withAlpha( ColorPalette.getAccentColor(), 68 ) },
                                strings[ 540 ], new Color[] { new Color( 0, 0, 0, 8 ), new Color( 0, 0, 0, 14 ),
                                                             new Color( 0, 0, 0, 37 ) },
                                strings[ 181 ], new Color[] { new Color( 0, 0, 0, 8 ), new Color( 0, 0, 0, 28 ) },
                                strings[ 39 ], new Color[] { GraphicsUtil.withAlpha( ColorPalette.getAccentColor(), 16 ),
                                                            GraphicsUtil.withAlpha( ColorPalette.getAccentColor(), 55 ) },
                                strings[ 832 ], new Color[] { new Color( 0, 0, 0, 7 ), new Color( 0, 0, 0, 14 ),
                                                             new Color( 0, 0, 0, 28 ) },
                                strings[ 746 ], new Color[] { new Color( 0, 0, 0, 6 ), new Color( 0, 0, 0, 16 ),
                                                             new Color( 0, 0, 0, 32 ) },
                                strings[ 882 ], new Color[] { new Color( 255, 255, 255, 255 ),
                                                             GraphicsUtil.decodeColor( strings[ 176 ] ) },
                                strings[ 547 ], new Color[] { GraphicsUtil.decodeColor( strings[ 137 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 870 ] ) },
                                strings[ 258 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 760 ] ) ),
                                strings[ 971 ], Color.decode( strings[ 684 ] ),
                                strings[ 371 ], Color.decode( strings[ 202 ] ),
                                strings[ 57 ], Color.decode( strings[ 131 ] ),
                                strings[ 709 ], new Color[] { getWhite(), Color.decode( strings[ 684 ] ) },
                                strings[ 249 ], new Color[] { new Color( 244, 117, 0, 60 ), new Color( 244, 117, 0, 80 ),
                                                             new Color( 244, 117, 0, 100 ) },
                                strings[ 851 ], new ColorUIResource( 244, 244, 244 ),
                                strings[ 246 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 98 ] ) ),
                                strings[ 495 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 166 ] ) ),
                                strings[ 825 ], GraphicsUtil.decodeColor( strings[ 776 ] ),
                                strings[ 23 ], ColorPalette.getAccentColor(),
                                strings[ 30 ], GraphicsUtil.withAlpha( ColorPalette.getAccentColor(), 100 ),
                                strings[ 261 ], GraphicsUtil.decodeColor( strings[ 427 ] ),
                                strings[ 854 ], progressTint1,
                                strings[ 354 ], progressTint2,
                                strings[ 156 ], progressTint3,
                                strings[ 601 ], progressTint4,
                                strings[ 810 ], progressTint5,
                                strings[ 419 ], GraphicsUtil.decodeColor( strings[ 67 ] ),
                                strings[ 765 ], new Color[] { GraphicsUtil.decodeColor( strings[ 178 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 748 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 886 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 679 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 372 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 677 ] ) },
                                strings[ 350 ], GraphicsUtil.decodeColor( strings[ 760 ] ),
                                strings[ 906 ], GraphicsUtil.decodeColor( strings[ 844 ] ),
                                strings[ 416 ], GraphicsUtil.decodeColor( strings[ 497 ] ),
                                strings[ 167 ], GraphicsUtil.decodeColor( strings[ 166 ] ),
                                strings[ 775 ], GraphicsUtil.decodeColor( strings[ 776 ] ),
                                strings[ 405 ], GraphicsUtil.decodeColor( strings[ 43 ] ),
                                strings[ 539 ], GraphicsUtil.decodeColor( strings[ 165 ] ),
                                strings[ 347 ], GraphicsUtil.decodeColor( strings[ 483 ] ),
                                strings[ 326 ], GraphicsUtil.decodeColor( strings[ 776 ] ),
                                strings[ 469 ], progressTintHighlight,
                                strings[ 486 ], buttonShadow,
                                strings[ 154 ], buttonInnerShadow,
                                strings[ 68 ], FocusBorder.getButtonBorder(),
                                strings[ 303 ], 0,
                                strings[ 996 ], FocusBorder.getButtonFocusBorder(),
                                strings[ 50 ], getFocusColor(),
                                strings[ 555 ], getFocusColor(),
                                strings[ 243 ], new Color[] { Color.decode( strings[ 131 ] ), Color.decode( strings[ 483 ] ) },
                                strings[ 719 ], new InsetsUIResource( 6, 19, 6, 19 ),
                                strings[ 389 ], new InsetsUIResource( 4, 13, 4, 13 ),
                                strings[ 58 ], new InsetsUIResource( 6, 10, 6, 5 ),
                                strings[ 382 ], new InsetsUIResource( 3, 5, 3, 5 ),
                                strings[ 254 ], new InsetsUIResource( 7, 7, 7, 7 ),
                                strings[ 335 ], new InsetsUIResource( 3, 3, 3, 3 ),
                                strings[ 918 ], new InsetsUIResource( 6, 19, 6, 19 ),
                                strings[ 147 ], new InsetsUIResource( 3, 13, 3, 13 ),
                                strings[ 623 ], new InsetsUIResource( 8, 8, 8, 8 ),
                                strings[ 941 ], new InsetsUIResource( 3, 3, 3, 3 ),
                                strings[ 939 ], new Color[] { GraphicsUtil.decodeColor( strings[ 684 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 483 ] ) },
                                strings[ 642 ], defaultBgGradient,
                                strings[ 216 ], borderGradient,
                                strings[ 751 ], new Color[] { GraphicsUtil.decodeColor( strings[ 893 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 853 ] ) },
                                strings[ 141 ], progressbarGradient,
                                strings[ 223 ], bg3DButtonBgGradient,
                                strings[ 71 ], new Color[] { GraphicsUtil.decodeColor( strings[ 461 ] ),
                                                            GraphicsUtil.decodeColor( strings[ 338 ] ) },
                                strings[ 522 ], new Color[] { GraphicsUtil.decodeColor( strings[ 935 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 513 ] ) },
                                strings[ 943 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 568 ] ) ),
                                strings[ 74 ], borderGradient,
                                strings[ 667 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 716 ] ) ),
                                strings[ 76 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 390 ] ) ),
                                strings[ 226 ], 7,
                                strings[ 1028 ], FocusBorder.getTabBorder(),
                                strings[ 322 ], new InsetsUIResource( 6, 9, 6, 10 ),
                                strings[ 91 ], new InsetsUIResource( 2, 5, 1, 6 ),
                                strings[ 919 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 62 ] ) ),
                                strings[ 591 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 166 ] ) ),
                                strings[ 291 ], ColorPalette.getTabGradient(),
                                strings[ 944 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 568 ] ) ),
                                strings[ 265 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 461 ] ) ),
                                strings[ 463 ], borderGradient,
                                strings[ 460 ], new Color[] { GraphicsUtil.decodeColor( strings[ 461 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 338 ] ) },
                                strings[ 445 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 588 ] ) ),
                                strings[ 110 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 894 ] ) ),
                                strings[ 403 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 831 ] ) ),
                                strings[ 707 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 935 ] ) ),
                                strings[ 643 ], new Color[] { GraphicsUtil.decodeColor( strings[ 588 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 648 ] ) },
                                strings[ 860 ], new Color[] { GraphicsUtil.decodeColor( strings[ 894 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 726 ] ) },
                                strings[ 661 ], new Color[] { GraphicsUtil.decodeColor( strings[ 831 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 674 ] ) },
                                strings[ 516 ], new Color[] { GraphicsUtil.decodeColor( strings[ 935 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 658 ] ) },
                                strings[ 541 ], ColorPalette.SELECTED,
                                strings[ 297 ], ColorPalette.UNSELECTED,
                                strings[ 119 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 568 ] ) ),
                                strings[ 380 ], new Color[] { GraphicsUtil.decodeColor( strings[ 84 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 477 ] ) },
                                strings[ 809 ], defaultBgGradient,
                                strings[ 631 ], new Dimension( 24, 24 ),
                                strings[ 572 ], ThemeIcons.getMediumIcon(),
                                strings[ 26 ], ColorPalette.DISABLED,
                                strings[ 2 ], new ColorUIResource( Color.decode( strings[ 270 ] ) ),
                                strings[ 40 ], Color.decode( strings[ 714 ] ),
                                strings[ 212 ], Color.WHITE,
                                strings[ 273 ], BorderFactory.createEmptyBorder( 1, 2, 1, 2 ),
                                strings[ 577 ], getBlack(),
                                strings[ 379 ], 8,
                                strings[ 122 ], ThemeIcons.getCheckBoxIcon(),
                                strings[ 816 ], ThemeIcons.getCheckBoxSelectedIcon(),
                                strings[ 488 ], new BorderUIResource.CompoundBorderUIResource( new RadioButtonIconBorder(),
                                                                                               new BasicBorders.MarginBorder() ),
                                strings[ 717 ], menuInsets,
                                strings[ 732 ], menuItemInsets,
                                strings[ 135 ], null,
                                strings[ 720 ], 10,
                                strings[ 1018 ], radioIcon,
                                strings[ 251 ], ThemeIcons.getMenuCheckIcon(),
                                strings[ 672 ], new BorderUIResource.CompoundBorderUIResource( new RadioButtonIconBorder(),
                                                                                               new BasicBorders.MarginBorder() ),
                                strings[ 73 ], menuInsets,
                                strings[ 195 ], menuItemInsets,
                                strings[ 579 ], new EmptyBorder( 4, 4, 2, 0 ) {
                                    // Anonymous border that reserves 4, 4, 2, 0 pixels like any
                                    // EmptyBorder. Its paint step draws nothing and only merges
                                    // this look and feel's rendering hints into the Graphics it is
                                    // given.
                                    @Override
									public void paintBorder( final Component c, final Graphics g, final int x, final int y,
                                                          final int width, final int height )
                                    {
                                       applyRenderingHints( g );
                                    }
                                },
                                strings[ 290 ], new FontUIResource( ColorPalette.DEFAULT_FONT.deriveFont( 16F ) ),
                                strings[ 136 ], ColorPalette.ACCENT,
                                strings[ 514 ], new FontUIResource( ColorPalette.DEFAULT_FONT.deriveFont( 20F ) ),
                                strings[ 570 ], ColorPalette.HIGHLIGHT,
                                strings[ 447 ], new Color[] { getWhite(), new Color( 0xFF, 0xFF, 0xFF, 89 ) },
                                strings[ 214 ], new Color[] { GraphicsUtil.decodeColor( strings[ 891 ] ),
                                                             new Color( 255, 255, 255 ) },
                                strings[ 224 ], new Color[] { getWhite(), Color.decode( strings[ 760 ] ) },
                                strings[ 659 ], null,
                                strings[ 406 ], null,
                                strings[ 668 ], false,
                                strings[ 728 ], 4,
                                strings[ 1027 ], ColorPalette.BORDER,
                                strings[ 811 ], ColorPalette.INACTIVE,
                                strings[ 829 ], ColorPalette.INACTIVE,
                                strings[ 300 ], ColorPalette.BACKGROUND,
                                strings[ 47 ], ColorPalette.FOCUS,
                                strings[ 957 ], ColorPalette.FOREGROUND,
                                strings[ 481 ], new BorderUIResource.EmptyBorderUIResource( 20, 20, 20, 20 ),
                                strings[ 949 ], 17,
                                strings[ 852 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 587 ] ) ),
                                strings[ 637 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 428 ] ) ),
                                strings[ 321 ], new Color[] { GraphicsUtil.decodeColor( strings[ 349 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 727 ] ) },
                                strings[ 31 ], new Color[] { GraphicsUtil.decodeColor( strings[ 208 ] ),
                                                            GraphicsUtil.decodeColor( strings[ 527 ] ) },
                                strings[ 818 ], new Color[] { GraphicsUtil.decodeColor( strings[ 568 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 150 ] ) },
                                strings[ 593 ], ColorPalette.getTextColor(),
                                strings[ 790 ], ColorPalette.GRID,
                                strings[ 968 ], getWhite(),
                                strings[ 200 ], getControlShadow(),
                                strings[ 316 ], ColorPalette.getTextColor(),
                                strings[ 415 ], ColorPalette.BACKGROUND,
                                strings[ 66 ], ColorPalette.FOREGROUND,
                                strings[ 637 ], GraphicsUtil.decodeColor( strings[ 428 ] ),
                                strings[ 953 ], GraphicsUtil.decodeColor( strings[ 507 ] ),
                                strings[ 361 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 824 ] ) ),
                                strings[ 505 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 961 ] ) ),
                                strings[ 884 ], new DimensionUIResource( 12, 12 ),
                                strings[ 453 ], menuBarItemColor,
                                strings[ 225 ], getControl(),
                                strings[ 458 ], ColorPalette.LINE,
                                strings[ 174 ], ColorPalette.BACKGROUND,
                                strings[ 814 ], ColorPalette.FOREGROUND,
                                strings[ 975 ], getFocusColor(),
                                strings[ 356 ], ColorPalette.getTextColor(),
                                strings[ 611 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 727 ] ) ),
                                strings[ 205 ], ColorPalette.getSelectionColor(),
                                strings[ 583 ], ColorPalette.SHADOW,
                                strings[ 686 ], ColorPalette.getSelectionColor(),
                                strings[ 237 ], menuBarItemColor,
                                strings[ 826 ], new Color[] { GraphicsUtil.decodeColor( strings[ 85 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 738 ] ) },
                                strings[ 905 ], ColorPalette.INACTIVE,
                                strings[ 485 ], ColorPalette.BACKGROUND,
                                strings[ 363 ], ColorPalette.getSelectionColor(),
                                strings[ 531 ], ColorPalette.FOREGROUND,
                                strings[ 89 ], bgScrollBtnGradient3D,
                                strings[ 988 ], bgScrollDownMouseOverGradient3D,
                                strings[ 44 ], bgScrollHandleGradient3D,
                                strings[ 283 ], bgScrollHandleMouseOverGradient3D,
                                strings[ 804 ], bg3DHandleGradient,
                                strings[ 710 ], bg3DMouseOverHandleGradient,
                                strings[ 204 ], new Color[] { GraphicsUtil.decodeColor( strings[ 587 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 807 ] ) },
                                strings[ 701 ], 4,
                                strings[ 847 ], 4,
                                strings[ 42 ], Boolean.FALSE,
                                strings[ 374 ], GraphicsUtil.decodeColor( strings[ 737 ] ),
                                strings[ 207 ], new Color[] { new Color( 255, 255, 255, 255 ),
                                                             GraphicsUtil.decodeColor( strings[ 446 ] ) },
                                strings[ 682 ], Boolean.TRUE,
                                strings[ 839 ], new ThemeBorder(),
                                strings[ 609 ], new ScrollBarDecorator(),
                                strings[ 145 ], new BorderUIResource( BorderFactory.createEmptyBorder() ),
                                strings[ 569 ], new Color[] { GraphicsUtil.decodeColor( strings[ 117 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 946 ] ) },
                                strings[ 575 ], GraphicsUtil.decodeColor( strings[ 165 ] ),
                                strings[ 756 ], GraphicsUtil.decodeColor( strings[ 202 ] ),
                                strings[ 420 ], createAlphaColors( 10, 16, 4 ),
                                strings[ 498 ], new Color[] { GraphicsUtil.decodeColor( strings[ 62 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 115 ] ) },
                                strings[ 793 ], tableHeaderPanel,
                                strings[ 699 ], FocusBorder.getTableBorder(),
                                strings[ 855 ], defaultButtonShadow,
                                strings[ 172 ], buttonShadowPressed,
                                strings[ 819 ], buttonInnerShadowPressed,
                                strings[ 440 ], scrollColor2,
                                strings[ 673 ], GraphicsUtil.decodeColor( strings[ 991 ] ),
                                strings[ 567 ], getWhite(),
                                strings[ 385 ], scrollColor2,
                                strings[ 253 ], 8,
                                strings[ 313 ], activeFocusBorder,
                                strings[ 164 ], getControlTextFont(),
                                strings[ 792 ], menuBarItemInsets,
                                strings[ 500 ], ColorPalette.DEFAULT_FONT,
                                strings[ 435 ], getCurrentTheme().getControlDisabled(),
                                strings[ 95 ], getCurrentTheme().getControlDisabled(),
                                strings[ 259 ], "+",
                                strings[ 960 ], getWhite(),
                                strings[ 875 ], new ColorUIResource( 141, 174, 245 ),
                                strings[ 194 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 727 ] ) ),
                                strings[ 53 ], new ColorUIResource( 123, 165, 225 ),
                                strings[ 880 ], new ColorUIResource( 19, 43, 78 ),
                                strings[ 203 ], new ColorUIResource( 123, 165, 225 ),
                                strings[ 708 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 332 ] ) ),
                                strings[ 983 ], treeIcon,
                                strings[ 992 ], scrollColor2,
                                strings[ 1031 ], 8,
                                strings[ 868 ], getWhite(),
                                strings[ 72 ], spinnerUpIcon,
                                strings[ 964 ], activeFocusBorder,
                                strings[ 734 ], getControlTextFont(),
                                strings[ 556 ], menuBarItemInsets,
                                strings[ 676 ], ColorPalette.ACCENT,
                                strings[ 666 ], ColorPalette.ACCENT,
                                strings[ 927 ], scrollColor2,
                                strings[ 589 ], 8,
                                strings[ 649 ], getWhite(),
                                strings[ 787 ], ThemeIcons.getSpinnerDownIcon(),
                                strings[ 899 ], activeFocusBorder,
                                strings[ 304 ], getControlTextFont(),
                                strings[ 702 ], menuBarItemInsets,
                                strings[ 651 ], ColorPalette.ACCENT,
                                strings[ 735 ], ColorPalette.ACCENT,
                                strings[ 537 ], scrollColor2,
                                strings[ 443 ], FocusBorder.getRadioButtonFocusBorder(),
                                strings[ 974 ], new InsetsUIResource( 4, 3, 3, 3 ),
                                strings[ 705 ], -1,
                                strings[ 838 ], 0,
                                strings[ 700 ], -5,
                                strings[ 264 ], Boolean.TRUE,
                                strings[ 280 ], getControlTextFont(),
                                strings[ 396 ], treeIcon,
                                strings[ 344 ], ThemeIcons.getInactiveRadioIcon(),
                                strings[ 848 ], ColorPalette.getAccentColor(),
                                strings[ 817 ], getWhite(),
                                strings[ 770 ], getWhite(),
                                strings[ 1015 ], FocusBorder.getComboBoxBorder(),
                                strings[ 779 ], ColorPalette.getTextColor(),
                                strings[ 833 ], ColorPalette.CONTRAST,
                                strings[ 604 ], GraphicsUtil.decodeColor( strings[ 470 ] ),
                                strings[ 777 ], getWhite(),
                                strings[ 925 ], new ColorUIResource( tabBbackground[ 0 ] ),
                                strings[ 133 ], FocusBorder.getToolTipBorder(),
                                strings[ 755 ], new DimensionUIResource( 19, 6 ),
                                strings[ 724 ], Boolean.TRUE,
                                strings[ 754 ], new ColorUIResource( 245, 240, 171 ),
                                strings[ 306 ], menuItemArmedTextColor,
                                strings[ 478 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 349 ] ) ),
                                strings[ 148 ], focusBorder,
                                strings[ 114 ], new InsetsUIResource( 4, 6, 4, 8 ),
                                strings[ 393 ], new InsetsUIResource( 1, 3, 1, 3 ),
                                strings[ 517 ], new InsetsUIResource( 0, 3, 1, 6 ),
                                strings[ 801 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 689 ] ) ),
                                strings[ 100 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 861 ] ) ),
                                strings[ 578 ], ColorPalette.FOREGROUND,
                                strings[ 436 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 861 ] ) ),
                                strings[ 942 ], ColorPalette.DISABLED,
                                strings[ 798 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 727 ] ) ),
                                strings[ 622 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 62 ] ) ),
                                strings[ 417 ], new Color[] { GraphicsUtil.decodeColor( strings[ 49 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 610 ] ) },
                                strings[ 733 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 213 ] ) ),
                                strings[ 600 ], Boolean.FALSE,
                                strings[ 840 ], new IconUIResource( windowDecorationIcon ),
                                strings[ 887 ], clockSelectShadow,
                                strings[ 923 ], getFocusColor(),
                                strings[ 904 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 727 ] ) ),
                                strings[ 432 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 889 ] ) ),
                                strings[ 907 ], new UIDefaults.LazyInputMap( new Object[] { strings[ 590 ], strings[ 778 ],
                                      strings[ 331 ], strings[ 778 ], strings[ 571 ], strings[ 778 ], strings[ 1021 ],
                                      strings[ 768 ], strings[ 528 ], strings[ 768 ], strings[ 184 ], strings[ 745 ],
                                      strings[ 143 ], strings[ 745 ], strings[ 984 ], strings[ 842 ], strings[ 336 ],
                                      strings[ 842 ], strings[ 93 ], strings[ 465 ], strings[ 908 ], strings[ 465 ],
                                      strings[ 128 ], strings[ 552 ], strings[ 741 ], strings[ 552 ], strings[ 263 ],
                                      strings[ 650 ], strings[ 206 ], strings[ 650 ], strings[ 864 ], strings[ 296 ],
                                      strings[ 274 ], strings[ 103 ], strings[ 743 ], strings[ 187 ], strings[ 242 ],
                                      strings[ 955 ], strings[ 305 ], strings[ 412 ], strings[ 664 ], strings[ 343 ],
                                      strings[ 376 ], strings[ 997 ], strings[ 232 ], strings[ 220 ], strings[ 1025 ],
                                      strings[ 1007 ], strings[ 926 ], strings[ 687 ], strings[ 231 ], strings[ 687 ],
                                      strings[ 693 ], strings[ 808 ], strings[ 149 ], strings[ 808 ] } ),
                                strings[ 985 ], new Color[] { GraphicsUtil.decodeColor( strings[ 315 ] ) },
                                strings[ 508 ], new Color[] { GraphicsUtil.decodeColor( strings[ 409 ] ) },
                                strings[ 584 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 62 ] ) ),
                                strings[ 466 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 247 ] ) ),
                                strings[ 449 ], new InsetsUIResource( 3, 6, 4, 6 ),
                                strings[ 101 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 115 ] ) ),
                                strings[ 105 ], new InsetsUIResource( 3, 6, 4, 6 ),
                                strings[ 883 ], new InsetsUIResource( 0, 3, 1, 6 ),
                                strings[ 441 ], focusBorder,
                                strings[ 170 ], ColorPalette.WARNING,
                                strings[ 311 ], ColorPalette.FOREGROUND,
                                strings[ 364 ], getFocusColor(),
                                strings[ 317 ], menuItemArmedTextColor,
                                strings[ 725 ], new FlatBorder(),
                                strings[ 922 ], Boolean.TRUE,
                                strings[ 812 ], getFocusColor(),
                                strings[ 492 ], ColorPalette.getSelectionColor(),
                                strings[ 275 ], new InsetsUIResource( 1, 0, 3, 2 ),
                                strings[ 455 ], ColorPalette.BACKGROUND,
                                strings[ 767 ], true,
                                strings[ 652 ], new ColorUIResource( Color.decode( strings[ 747 ] ) ),
                                strings[ 250 ], new ColorUIResource( Color.decode( strings[ 737 ] ) ),
                                strings[ 521 ], new ColorUIResource( Color.decode( strings[ 901 ] ) ),
                                strings[ 881 ], ColorPalette.LINK,
                                strings[ 230 ], ColorPalette.LINK_VISITED,
                                strings[ 986 ], GraphicsUtil.decodeColor( strings[ 503 ] ),
                                strings[ 691 ], GraphicsUtil.decodeColor( strings[ 62 ] ),
                                strings[ 288 ], GraphicsUtil.decodeColor( strings[ 523 ] ),
                                strings[ 560 ], defaultButtonForecolor,
                                strings[ 151 ], new CompoundBorder( new OutlineBorder(), new BasicBorders.MarginBorder() ),
                                strings[ 557 ], new CompoundBorder( new PaddingBorder( 8, 8, 8, 8 ), null ),
                                strings[ 87 ], FocusBorder.getMenuBorder(),
                                strings[ 563 ], new Insets( 0, 1, 0, 4 ),
                                strings[ 63 ], bg3DButtonFocusGradient,
                                strings[ 1005 ], bg3DButtonFocusBorderGradient,
                                strings[ 99 ], bgScrollBgGradient3D,
                                strings[ 241 ], new Color[] { new Color( 0, 0, 0, 8 ), new Color( 0, 0, 0, 23 ),
                                                             new Color( 0, 0, 0, 40 ) },
                                strings[ 252 ], BorderFactory.createEmptyBorder( 5, 3, 5, 11 ),
                                strings[ 980 ], BorderFactory.createEmptyBorder( 5, 3, 5, 26 ),
                                strings[ 482 ], BorderFactory.createEmptyBorder( 1, 4, 2, 19 ),
                                strings[ 1012 ], BorderFactory.createEmptyBorder( 5, 3, 5, 0 ),
                                strings[ 895 ], BorderFactory.createEmptyBorder( 1, 5, 2, 4 ),
                                strings[ 602 ], BorderFactory.createEmptyBorder( 0, 2, 0, 0 ),
                                strings[ 125 ], BorderFactory.createEmptyBorder( 1, 5, 1, 24 ),
                                strings[ 620 ], BorderFactory.createEmptyBorder( 5, 10, 5, 4 ),
                                strings[ 102 ], BorderFactory.createEmptyBorder( 3, 5, 3, 4 ),
                                strings[ 774 ], BorderFactory.createEmptyBorder( 3, 2, 3, 3 ),
                                strings[ 784 ], BorderFactory.createEmptyBorder( 3, 1, 3, 16 ),
                                strings[ 1032 ], BorderFactory.createEmptyBorder( 3, 5, 3, 5 ),
                                strings[ 874 ], BorderFactory.createEmptyBorder( 5, 3, 5, 16 ),
                                strings[ 365 ], BorderFactory.createEmptyBorder( 0, 3, 0, 16 ),
                                strings[ 791 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 518 ] ) ),
                                strings[ 387 ], ColorPalette.ERROR,
                                strings[ 480 ], ColorPalette.BACKGROUND,
                                strings[ 977 ], ColorPalette.FOREGROUND,
                                strings[ 574 ], ColorPalette.BACKGROUND,
                                strings[ 308 ], ColorPalette.BORDER,
                                strings[ 134 ], new GradientPainter( basicTabShadow ),
                                strings[ 924 ], new CompoundBorder( new OutlineBorder(), new BasicBorders.MarginBorder() ),
                                strings[ 129 ], ThemeIcons.getFolderOpenIcon(),
                                strings[ 872 ], ThemeIcons.getFolderClosedIcon(),
                                strings[ 782 ], ThemeIcons.getLeafIcon(),
                                strings[ 721 ], 3,
                                strings[ 1034 ], 0,
                                strings[ 564 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 901 ] ) ),
                                strings[ 586 ], new Insets( 0, 0, 0, 12 ),
                                strings[ 785 ], new Insets( 1, 0, 0, 1 ),
                                strings[ 1013 ], FocusBorder.getRootPaneBorder(),
                                strings[ 885 ], BorderFactory.createEmptyBorder(),
                                strings[ 813 ], new PaddingBorder(),
                                strings[ 772 ], new ColorUIResource( 172, 172, 172 ),
                                strings[ 397 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 315 ] ) ),
                                strings[ 399 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 109 ] ) ),
                                strings[ 802 ], defaultButtonForecolor,
                                strings[ 618 ], ColorPalette.BORDER,
                                strings[ 619 ], ColorPalette.FOREGROUND,
                                strings[ 993 ], ColorPalette.SHADOW,
                                strings[ 538 ], validationFocusBorder,
                                strings[ 378 ], ColorPalette.getTextColor(),
                                strings[ 196 ], new ColorUIResource( new Color( 255, 255, 255 ) ),
                                strings[ 459 ], new ColorUIResource( new Color( 245, 245, 245 ) ),
                                strings[ 262 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 991 ] ) ),
                                strings[ 742 ], new ColorUIResource( 128, 128, 128 ),
                                strings[ 227 ], getCurrentTheme().getControlTextFont(),
                                strings[ 467 ], new Color[] { GraphicsUtil.decodeColor( strings[ 428 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 807 ] ) },
                                strings[ 896 ], Color.decode( strings[ 715 ] ),
                                strings[ 281 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 823 ] ) ),
                                strings[ 797 ], tableRowShadow,
                                strings[ 328 ], createAlphaColors( 32, -3, 10 ),
                                strings[ 969 ], ColorPalette.TITLE,
                                strings[ 126 ], ColorPalette.SUBTITLE,
                                strings[ 504 ], new FontUIResource( ColorPalette.DEFAULT_FONT.deriveFont( 1 ) ),
                                strings[ 625 ], Color.decode( strings[ 568 ] ),
                                strings[ 442 ], ColorPalette.ACCENT,
                                strings[ 629 ], resourceColor,
                                strings[ 501 ], ColorPalette.DIVIDER,
                                strings[ 931 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 477 ] ) ),
                                strings[ 493 ], new FontUIResource( ColorPalette.DEFAULT_FONT.deriveFont( 40F ) ),
                                strings[ 228 ], new FontUIResource( ColorPalette.TITLE_FONT.deriveFont( 21F ) ),
                                strings[ 934 ], new FontUIResource( ColorPalette.DEFAULT_FONT.deriveFont( 18F ) ),
                                strings[ 94 ], new FontUIResource( ColorPalette.DEFAULT_FONT.deriveFont( 14F ) ),
                                strings[ 878 ], new FontUIResource( ColorPalette.DEFAULT_FONT ),
                                strings[ 834 ], new FontUIResource( ColorPalette.TITLE_FONT.deriveFont( 12F ) ),
                                strings[ 841 ], new FontUIResource( ColorPalette.DEFAULT_FONT.deriveFont( 12F ).deriveFont( 1 ) ),
                                strings[ 144 ], ColorPalette.ACCENT,
                                strings[ 499 ], Pattern.compile( strings[ 78 ] ),
                                strings[ 533 ], ColorPalette.getTextColor(),
                                strings[ 248 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 913 ] ) ),
                                strings[ 750 ], getBlack(),
                                strings[ 473 ], getWhite(),
                                strings[ 533 ], getBlack(),
                                strings[ 215 ], FocusBorder.getValidationBorder(),
                                strings[ 386 ], ThemeIcons.getInactiveToggleIcon(),
                                strings[ 576 ], ThemeIcons.getActiveToggleIcon(),
                                strings[ 189 ], new ColorUIResource( 121, 121, 121 ),
                                strings[ 740 ], new Color[] { GraphicsUtil.decodeColor( strings[ 542 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 933 ] ) },
                                strings[ 401 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 913 ] ) ),
                                strings[ 621 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 628 ] ) ),
                                strings[ 979 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 117 ] ) ),
                                strings[ 692 ], Boolean.TRUE,
                                strings[ 897 ], Boolean.FALSE,
                                strings[ 404 ], getCurrentTheme().getControlTextFont(),
                                strings[ 260 ], ColorPalette.DEFAULT_FONT,
                                strings[ 936 ], FocusBorder.getTextFieldBorder(),
                                strings[ 822 ], ColorPalette.SUBTITLE,
                                strings[ 9 ], new Color[] { GraphicsUtil.decodeColor( strings[ 106 ] ),
                                                           GraphicsUtil.decodeColor( strings[ 527 ] ) },
                                strings[ 8 ], new ColorUIResource( new Color( 0, 0, 0, 90 ) ),
                                strings[ 27 ], new ColorUIResource( new Color( 0, 0, 0, 30 ) ),
                                strings[ 299 ], new ColorUIResource( 46, 186, 24 ),
                                strings[ 796 ], new Color( 0xFF, 0xFF, 0xFF, 0xBE ),
                                strings[ 843 ], 30,
                                strings[ 360 ], 8010,
                                strings[ 487 ], FocusBorder.getFormattedTextFieldBorder(),
                                strings[ 624 ], BorderFactory.createEmptyBorder(),
                                strings[ 32 ], new Color[] { ColorPalette.getBaseColor().darker(),
                                                            DoubleUtil.isInverted() ? ColorPalette.getBaseColor().brighter()
                                                                                    : Color.decode( strings[ 282 ] ) },
                                strings[ 121 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 48 ] ) ),
                                strings[ 981 ], new Color[] { new Color( 0, 0, 0, 6 ), new Color( 0, 0, 0, 13 ),
                                                             new Color( 0, 0, 0, 27 ), new Color( 0, 0, 0, 52 ) },
                                strings[ 947 ], ColorPalette.DIVIDER,
                                strings[ 978 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 48 ] ) ),
                                strings[ 444 ], ColorPalette.DIVIDER,
                                strings[ 112 ], ColorPalette.ACCENT,
                                strings[ 558 ], ColorPalette.SUBTITLE,
                                strings[ 606 ], radioBorder,
                                strings[ 786 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 353 ] ) ),
                                strings[ 846 ], radioBorder,
                                strings[ 653 ], ColorPalette.SHADOW,
                                strings[ 962 ], new BorderUIResource( WidgetBorders.createBorder() ),
                                strings[ 722 ], validationFocusBorder,
                                strings[ 69 ], new FontUIResource( ColorPalette.DEFAULT_FONT.deriveFont( 14F ) ),
                                strings[ 474 ], getSystemTextColor(),
                                strings[ 759 ], new IconUIResource( IconFactory.getInfoIcon() ),
                                strings[ 188 ], new IconUIResource( IconFactory.getWarningIcon() ),
                                strings[ 421 ], new IconUIResource( IconFactory.getErrorIcon() ),
                                strings[ 697 ], getControlInfo(),
                                strings[ 1022 ], getControlInfo(),
                                strings[ 766 ], getControlInfo(),
                                strings[ 180 ], null,
                                strings[ 867 ], getBlack(),
                                strings[ 267 ], new BorderUIResource( BorderFactory.createEmptyBorder( 3, 3, 2, 3 ) ),
                                strings[ 1008 ], 6,
                                strings[ 866 ], 7,
                                strings[ 217 ], getCurrentTheme().getControlInfo(),
                                strings[ 849 ], getWhite(),
                                strings[ 333 ], new ColorUIResource( 146, 145, 140 ),
                                strings[ 845 ], ColorPalette.getSelectionColor(),
                                strings[ 210 ], ColorPalette.getTextColor(),
                                strings[ 391 ], ThemeIcons.getHorizontalThumbIcon(),
                                strings[ 830 ], ThemeIcons.getVerticalThumbIcon(),
                                strings[ 869 ], new Dimension( 200, 21 ),
                                strings[ 489 ], new Dimension( 21, 200 ),
                                strings[ 346 ], new ColorUIResource( 166, 202, 240 ),
                                strings[ 599 ], new ColorUIResource( 68, 144, 223 ),
                                strings[ 647 ], new ColorUIResource( 56, 128, 224 ),
                                strings[ 12 ], ColorPalette.getBaseColor(),
                                strings[ 373 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 858 ] ) ),
                                strings[ 383 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 271 ] ) ),
                                strings[ 92 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 209 ] ) ),
                                strings[ 452 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 1006 ] ) ),
                                strings[ 718 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 159 ] ) ),
                                strings[ 1010 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 530 ] ) ),
                                strings[ 162 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 77 ] ) ),
                                strings[ 903 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 603 ] ) ),
                                strings[ 175 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 400 ] ) ),
                                strings[ 468 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 803 ] ) ),
                                strings[ 998 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 160 ] ) ),
                                strings[ 655 ], new ImageIcon( ThemeIcons.class.getResource( strings[ 410 ] ) ),
                                strings[ 123 ], Color.decode( strings[ 491 ] ),
                                strings[ 915 ], ColorPalette.getHighlightColor(),
                                strings[ 0 ], GraphicsUtil.withAlpha( ColorPalette.getHighlightColor(), 160 ),
                                strings[ 526 ], ColorPalette.BORDER,
                                strings[ 142 ], new Color[] { Color.decode( strings[ 525 ] ), Color.decode( strings[ 483 ] ) },
                                strings[ 615 ], new Color[] { Color.decode( strings[ 715 ] ), Color.decode( strings[ 525 ] ) },
                                strings[ 930 ], new Color[] { GraphicsUtil.decodeColor( strings[ 715 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 518 ] ) },
                                strings[ 430 ], new Color[] { GraphicsUtil.decodeColor( strings[ 62 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 715 ] ) },
                                strings[ 422 ], ColorPalette.INACTIVE,
                                strings[ 370 ], ColorPalette.FOREGROUND,
                                strings[ 656 ], ColorPalette.LINE,
                                strings[ 551 ], new Color[] { new Color( 0, 0, 0, 6 ), new Color( 0, 0, 0, 17 ),
                                                             new Color( 0, 0, 0, 28 ) },
                                strings[ 902 ], Color.decode( strings[ 153 ] ),
                                strings[ 116 ], GraphicsUtil.decodeColor( strings[ 392 ] ),
                                strings[ 929 ], ColorPalette.DEFAULT_FONT,
                                strings[ 192 ], Boolean.TRUE,
                                strings[ 954 ], new InsetsUIResource( 0, 0, 0, 0 ),
                                strings[ 764 ], getFocusColor(),
                                strings[ 179 ], new InsetsUIResource( 4, 10, 0, 10 ),
                                strings[ 1017 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 669 ] ) ),
                                strings[ 731 ], new InsetsUIResource( 1, 10, 1, 9 ),
                                strings[ 496 ], new InsetsUIResource( 1, 1, 0, 1 ),
                                strings[ 310 ], new InsetsUIResource( 3, 0, 3, 0 ),
                                strings[ 211 ], new InsetsUIResource( 3, 0, 0, 4 ),
                                strings[ 559 ], ColorPalette.BORDER,
                                strings[ 553 ], new InsetsUIResource( 3, 3, 5, 4 ),
                                strings[ 646 ], new ColorUIResource( 233, 233, 233 ),
                                strings[ 451 ], bg3DTrackGradient,
                                strings[ 168 ], bg3DTrackMouseOverGradient,
                                strings[ 245 ], FocusBorder.getSpinnerBorder(),
                                strings[ 46 ], new UIDefaults.LazyInputMap( new Object[] { strings[ 859 ], strings[ 781 ],
                                      strings[ 256 ], strings[ 377 ], strings[ 146 ], strings[ 377 ], strings[ 376 ],
                                      strings[ 744 ], strings[ 657 ], strings[ 744 ], strings[ 664 ], strings[ 502 ],
                                      strings[ 938 ], strings[ 502 ], strings[ 926 ], strings[ 201 ], strings[ 231 ],
                                      strings[ 201 ], strings[ 693 ], strings[ 55 ], strings[ 149 ], strings[ 55 ],
                                      strings[ 675 ], strings[ 554 ], strings[ 266 ], strings[ 554 ] } ),
                                strings[ 612 ], new Color[] { GraphicsUtil.decodeColor( strings[ 749 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 202 ] ) },
                                strings[ 763 ], new Color[] { GraphicsUtil.decodeColor( strings[ 131 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 202 ] ) },
                                strings[ 54 ], new Color( 0, 0, 0, 5 ),
                                strings[ 594 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 605 ] ) ),
                                strings[ 680 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 368 ] ) ),
                                strings[ 617 ], getControlInfo(),
                                strings[ 1020 ], tabNonSelectedColor,
                                strings[ 1020 ], Color.decode( strings[ 409 ] ),
                                strings[ 289 ], tabNonSelectedColor,
                                strings[ 524 ], ColorPalette.ERROR,
                                strings[ 509 ], ColorPalette.FOREGROUND,
                                strings[ 169 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 62 ] ) ),
                                strings[ 959 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 202 ] ) ),
                                strings[ 627 ], tabNonSelectedColor,
                                strings[ 632 ], tabNonSelectedColor,
                                strings[ 532 ], GraphicsUtil.decodeColor( strings[ 761 ] ),
                                strings[ 434 ], Color.decode( strings[ 515 ] ),
                                strings[ 950 ], new ColorUIResource( 230, 230, 230 ),
                                strings[ 758 ], new ColorUIResource( Color.decode( strings[ 286 ] ) ),
                                strings[ 218 ], tabNonSelectedColor,
                                strings[ 788 ], getCurrentTheme().getControlInfo(),
                                strings[ 292 ], new Color( 0, 0, 0, 13 ),
                                strings[ 233 ], plainBorder,
                                strings[ 999 ], plainBorder,
                                strings[ 967 ], getCurrentTheme().getControlInfo(),
                                strings[ 856 ], ColorPalette.BACKGROUND,
                                strings[ 736 ], ColorPalette.BORDER,
                                strings[ 433 ], defaultButtonForecolor,
                                strings[ 512 ], ColorPalette.getBaseColor(),
                                strings[ 279 ], ColorPalette.getBaseColor(),
                                strings[ 476 ], new ColorUIResource( 238, 238, 238 ),
                                strings[ 388 ], new ColorUIResource( 230, 230, 230 ),
                                strings[ 319 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 428 ] ) ),
                                strings[ 152 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 165 ] ) ),
                                strings[ 636 ], Color.decode( strings[ 457 ] ),
                                strings[ 1 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 75 ] ) ),
                                strings[ 28 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 989 ] ) ),
                                strings[ 698 ], ColorPalette.STITCH,
                                strings[ 471 ], new BorderUIResource( new EmptyBorder( 0, 0, 0, 13 ) ),
                                strings[ 314 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 898 ] ) ),
                                strings[ 198 ], ColorPalette.GRID,
                                strings[ 987 ], ColorPalette.BACKGROUND,
                                strings[ 494 ], new GradientPainter.Alternate( basicTabShadow ),
                                strings[ 877 ], new BorderUIResource.CompoundBorderUIResource( new InsetBorder(),
                                                                                               new BasicBorders.MarginBorder() ),
                                strings[ 546 ], Color.decode( strings[ 298 ] ),
                                strings[ 952 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 898 ] ) ),
                                strings[ 173 ], new ColorUIResource( Color.decode( strings[ 43 ] ) ),
                                strings[ 302 ], new ColorUIResource( Color.decode( strings[ 59 ] ) ),
                                strings[ 762 ], new ColorUIResource( Color.decode( strings[ 523 ] ) ),
                                strings[ 863 ], FocusBorder.getListBorder(),
                                strings[ 185 ], ColorPalette.ACCENT,
                                strings[ 398 ], ColorPalette.BORDER,
                                strings[ 408 ], new Color[] { GraphicsUtil.decodeColor( strings[ 62 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 366 ] ) },
                                strings[ 301 ], ColorPalette.ERROR,
                                strings[ 630 ], ColorPalette.BACKGROUND,
                                strings[ 562 ], getBlack(),
                                strings[ 608 ], ColorPalette.GRID,
                                strings[ 111 ], new PanelBorder(),
                                strings[ 268 ], plainBorder,
                                strings[ 90 ], ColorPalette.BACKGROUND,
                                strings[ 757 ], ColorPalette.SUBTITLE,
                                strings[ 65 ], ColorPalette.BACKGROUND,
                                strings[ 229 ], new ShadowBorder(),
                                strings[ 234 ], FocusBorder.getPopupBorder(),
                                strings[ 437 ], new BevelPainter.Alternate( basicTabShadow ),
                                strings[ 917 ], getFocusColor(),
                                strings[ 418 ], ColorPalette.BORDER,
                                strings[ 384 ], Messages.get( strings[ 221 ] ),
                                strings[ 494 ], new BevelPainter.Alternate( basicTabShadow ),
                                strings[ 585 ], new BevelPainter.Alternate( basicTabShadow ),
                                strings[ 506 ], visualPasswordPasswordColor,
                                strings[ 320 ], backwardSelectGradient,
                                strings[ 827 ], new Color[] { new Color( 0, 0, 0, 5 ), new Color( 0, 0, 0, 10 ),
                                                             new Color( 0, 0, 0, 18 ) },
                                strings[ 60 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 381 ] ) ),
                                strings[ 351 ], Color.decode( strings[ 821 ] ),
                                strings[ 431 ], Color.decode( strings[ 545 ] ),
                                strings[ 438 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 202 ] ) ),
                                strings[ 472 ], 7,
                                strings[ 940 ], false,
                                strings[ 107 ], tabNonSelectedColor,
                                strings[ 836 ], 4,
                                strings[ 873 ], 25,
                                strings[ 255 ], 19,
                                strings[ 276 ], new BorderUIResource.LineBorderUIResource( new Color( 141, 174, 245 ) ),
                                strings[ 550 ], new UIDefaults.LazyValue()
                                {
                                   // A LazyValue runs createValue on the first lookup only;
                                   // UIDefaults then stores the created icon in its place, so
                                   // later lookups share that one icon.
                                   @Override
                                   public Object createValue( UIDefaults table )
                                   {
                                      return ThemeIcons.createArrowIcon( true );
                                   }
                                },
                                strings[ 425 ], new UIDefaults.LazyValue()
                                {
                                   // The same lazy pattern with false as the argument, giving the
                                   // second arrow variant under its own key.
                                   @Override
                                   public Object createValue( UIDefaults table )
                                   {
                                      return ThemeIcons.createArrowIcon( false );
                                   }
                                },
                                strings[ 479 ], new UIDefaults.LazyValue()
                                {
                                   // Lazily built default icon. Unlike the ActiveValues above, it
                                   // is created once and then reused by every lookup.
                                   @Override
                                   public Object createValue( UIDefaults table )
                                   {
                                      return ThemeIcons.createDefaultIcon();
                                   }
                                },
                                strings[ 193 ], new IconUIResource( new BlankIcon( 0, 0 ) ),
                                strings[ 773 ], new IconUIResource( new BlankIcon( 0, 0 ) ),
                                strings[ 795 ], getBlack(),
                                strings[ 769 ], false,
                                strings[ 595 ], new ColorUIResource( 198, 216, 252 ),
                                strings[ 163 ], new ColorUIResource( 198, 216, 252 ),
                                strings[ 182 ], new InsetsUIResource( 0, 2, 0, 0 ),
                                strings[ 815 ], new Color( ColorPalette.getBaseColor().getRGB() ),
                                strings[ 581 ], new Color( ColorPalette.getBaseColor().getRGB() ),
                                strings[ 597 ], defaultButtonForecolor,
                                strings[ 510 ], ColorPalette.getBaseColor(),
                                strings[ 104 ], new BorderUIResource( BorderFactory.createEmptyBorder( 1, 6, 0, 4 ) ),
                                strings[ 956 ], GraphicsUtil.decodeColor( strings[ 62 ] ),
                                strings[ 752 ], GraphicsUtil.decodeColor( strings[ 202 ] ),
                                strings[ 1024 ], FocusBorder.getScrollPaneBorder(),
                                strings[ 70 ], new EdgeBorder(),
                                strings[ 413 ], new EdgeBorder(),
                                strings[ 771 ], rendererValue,
                                strings[ 566 ], new GradientPainter.Alternate( basicTabShadow ),
                                strings[ 342 ], defaultButtonForecolor,
                                strings[ 339 ], new BorderUIResource( BorderFactory.createEmptyBorder() ),
                                strings[ 64 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 62 ] ) ),
                                strings[ 108 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 202 ] ) ),
                                strings[ 683 ], GraphicsUtil.decodeColor( strings[ 973 ] ),
                                strings[ 424 ], 83,
                                strings[ 236 ], new UIDefaults.LazyInputMap( new Object[] { strings[ 439 ], strings[ 359 ],
                                      strings[ 783 ], strings[ 127 ], strings[ 948 ], strings[ 324 ], strings[ 269 ],
                                      strings[ 355 ] } ),
                                strings[ 197 ], 79,
                                strings[ 639 ], new ButtonIcon( 18, 18, GraphicsUtil.loadImage( strings[ 330 ] ), 0 ),
                                strings[ 285 ], new ButtonIcon( 18, 18, GraphicsUtil.loadImage( strings[ 352 ] ), 0 ),
                                strings[ 970 ], new ButtonIcon( 18, 18, IconFactory.getCloseImage(), 0 ),
                                strings[ 958 ], new ButtonIcon( 18, 18, GraphicsUtil.loadImage( strings[ 454 ] ), 0 ),
                                strings[ 616 ], new ButtonIcon( 18, 18, GraphicsUtil.loadImage( strings[ 337 ] ), 0 ),
                                strings[ 800 ], new IconUIResource( IconFactory.getQuestionIcon() ),
                                strings[ 158 ], makeIcon( getClass(), strings[ 596 ] ),
                                strings[ 132 ], makeIcon( getClass(), strings[ 704 ] ),
                                strings[ 626 ], new ButtonIcon( 16, 16, GraphicsUtil.loadImage( strings[ 318 ] ), 0 ),
                                strings[ 287 ], makeIcon( getClass(), strings[ 837 ] ),
                                strings[ 780 ], new Color( 0, 0, 0, 3 ),
                                strings[ 696 ], focusBorder,
                                strings[ 963 ], new InsetsUIResource( 6, 6, 5, 6 ),
                                strings[ 358 ], new InsetsUIResource( 1, 6, 2, 6 ),
                                strings[ 1001 ], ColorPalette.WARNING,
                                strings[ 640 ], ColorPalette.FOREGROUND,
                                strings[ 423 ], menuItemArmedTextColor,
                                strings[ 711 ], ThemeIcons.createSpinnerArrows( strings[ 828 ], strings[ 535 ], strings[ 86 ],
                                                                               strings[ 329 ] ),
                                strings[ 511 ], ThemeIcons.createSpinnerArrows( strings[ 654 ], strings[ 654 ], strings[ 654 ],
                                                                               strings[ 654 ] ),
                                strings[ 294 ], ThemeIcons.createSpinnerArrows( strings[ 222 ], strings[ 341 ], strings[ 155 ],
                                                                               strings[ 561 ] ),
                                strings[ 138 ], ThemeIcons.createSpinnerArrows( strings[ 161 ], strings[ 462 ], strings[ 665 ],
                                                                               strings[ 88 ] ),
                                strings[ 633 ], new ColorUIResource( 213, 213, 218 ),
                                strings[ 916 ], ColorPalette.getSelectionColor(),
                                strings[ 369 ], Boolean.FALSE,
                                strings[ 171 ], 160,
                                strings[ 340 ], selectHighlight,
                                strings[ 976 ], iconLabelGradient2,
                                strings[ 900 ], FocusBorder.getPanelBorder(),
                                strings[ 865 ], ColorPalette.DISABLED,
                                strings[ 307 ], Boolean.FALSE,
                                strings[ 375 ], Boolean.FALSE,
                                strings[ 592 ], Boolean.FALSE,
                                strings[ 703 ], Boolean.FALSE,
                                strings[ 536 ], new DotIcon(),
                                strings[ 879 ], makeIcon( getClass(), strings[ 293 ] ),
                                strings[ 51 ], makeIcon( getClass(), strings[ 1029 ] ),
                                strings[ 806 ], makeIcon( getClass(), strings[ 1023 ] ),
                                strings[ 177 ], ColorPalette.DISABLED,
                                strings[ 52 ], ColorPalette.DISABLED,
                                strings[ 323 ], new Color[] { GraphicsUtil.decodeColor( strings[ 414 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 150 ] ) },
                                strings[ 272 ], progressGradient,
                                strings[ 83 ], ColorPalette.BORDER,
                                strings[ 357 ], new Color[] { GraphicsUtil.decodeColor( strings[ 715 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 928 ] ) },
                                strings[ 80 ], new Color[] { GraphicsUtil.decodeColor( strings[ 448 ] ),
                                                            GraphicsUtil.decodeColor( strings[ 729 ] ) },
                                strings[ 685 ], new Color[] { GraphicsUtil.decodeColor( strings[ 799 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 96 ] ) },
                                strings[ 130 ], Color.decode( strings[ 641 ] ),
                                strings[ 36 ], new Color[] { ColorPalette.getBaseColor(), ColorPalette.getBaseColor().brighter(),
                                                            Color.decode( strings[ 59 ] ) },
                                strings[ 257 ], getCurrentTheme().getControlTextFont().deriveFont( 14F ),
                                strings[ 670 ], new BorderUIResource.MatteBorderUIResource( 16, 16, 0, 16,
                                                                                            menuBarItemActivatedBackground ),
                                strings[ 660 ], rootPaneBorder,
                                strings[ 1016 ], rootPaneBorder,
                                strings[ 327 ], rootPaneBorder,
                                strings[ 678 ], rootPaneBorder,
                                strings[ 681 ], rootPaneBorder,
                                strings[ 325 ], rootPaneBorder,
                                strings[ 519 ], rootPaneBorder,
                                strings[ 670 ], new BorderUIResource.MatteBorderUIResource( 16, 16, 0, 16,
                                                                                            menuBarItemActivatedBackground ),
                                strings[ 937 ], new Color[] { new Color( 0, 0, 0, 3 ), new Color( 0, 0, 0, 8 ),
                                 										new Color( 0, 0, 0, 15 ),new Color( 0, 0, 0, 24 ),new Color( 0, 0, 0, 34 ),new Color( 0, 0, 0, 42 ),
                                 										new Color( 0, 0, 0, 52 ),new Color( 0, 0, 0, 62 ),new Color( 0, 0, 0, 74 ),new Color( 0, 0, 0, 86 )},
                                strings[ 995 ], new Color[] { GraphicsUtil.decodeColor( strings[ 694 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 409 ] ) },
                                strings[ 932 ], new Color[] { GraphicsUtil.decodeColor( strings[ 876 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 933 ] ) },
                                strings[ 951 ], new Color[] { GraphicsUtil.decodeColor( strings[ 429 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 429 ] ) },
                                strings[ 888 ], new Color[] { new Color( 216, 140, 125 ), new Color( 216, 140, 125 ) },
                                strings[ 426 ], new Color[] { GraphicsUtil.decodeColor( strings[ 518 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 807 ] ) },
                                strings[ 334 ], new Color[] { GraphicsUtil.decodeColor( strings[ 715 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 202 ] ) },
                                strings[ 362 ], new ColorUIResource( GraphicsUtil.decodeColor( strings[ 477 ] ) ),
                                strings[ 645 ], tabBbackground,
                                strings[ 713 ], Boolean.TRUE,
                                strings[ 862 ], Boolean.TRUE,
                                strings[ 7 ], Color.decode( strings[ 994 ] ),
                                strings[ 14 ], Color.decode( strings[ 901 ] ),
                                strings[ 38 ], new Color[] { Color.decode( strings[ 901 ] ), Color.decode( strings[ 295 ] ) },
                                strings[ 19 ], new Color[] { Color.decode( strings[ 634 ] ), Color.decode( strings[ 450 ] ) },
                                strings[ 24 ], 22,
                                strings[ 11 ], 5,
                                strings[ 10 ], null,
                                strings[ 613 ], Color.decode( strings[ 994 ] ),
                                strings[ 219 ], Color.decode( strings[ 56 ] ),
                                strings[ 582 ], new Color[] { GraphicsUtil.decodeColor( strings[ 59 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 898 ] ),
                                                             Color.decode( strings[ 549 ] ) },
                                strings[ 157 ], new Color[] { GraphicsUtil.decodeColor( strings[ 1026 ] ),
                                                             GraphicsUtil.decodeColor( strings[ 638 ] ),
                                                             Color.decode( strings[ 994 ] ) },
                                strings[ 345 ], new UIDefaults.LazyInputMap( new Object[] { strings[ 926 ], strings[ 278 ],
                                      strings[ 231 ], strings[ 278 ], strings[ 635 ], strings[ 520 ], strings[ 367 ],
                                      strings[ 520 ], strings[ 544 ], strings[ 520 ], strings[ 565 ], strings[ 520 ],
                                      strings[ 972 ], strings[ 464 ], strings[ 850 ], strings[ 464 ], strings[ 693 ],
                                      strings[ 871 ], strings[ 149 ], strings[ 871 ], strings[ 191 ], strings[ 199 ],
                                      strings[ 1033 ], strings[ 199 ], strings[ 644 ], strings[ 199 ], strings[ 990 ],
                                      strings[ 199 ], strings[ 675 ], strings[ 580 ], strings[ 266 ], strings[ 580 ],
                                      strings[ 664 ], strings[ 695 ], strings[ 938 ], strings[ 695 ], strings[ 1021 ],
                                      strings[ 475 ], strings[ 528 ], strings[ 475 ], strings[ 128 ], strings[ 475 ],
                                      strings[ 741 ], strings[ 475 ], strings[ 984 ], strings[ 284 ], strings[ 336 ],
                                      strings[ 284 ], strings[ 376 ], strings[ 348 ], strings[ 657 ], strings[ 348 ],
                                      strings[ 184 ], strings[ 529 ], strings[ 143 ], strings[ 529 ], strings[ 263 ],
                                      strings[ 529 ], strings[ 206 ], strings[ 529 ], strings[ 93 ], strings[ 124 ],
                                      strings[ 908 ], strings[ 124 ], strings[ 274 ], strings[ 706 ], strings[ 242 ],
                                      strings[ 82 ], strings[ 921 ], strings[ 82 ], strings[ 312 ], strings[ 543 ],
                                      strings[ 743 ], strings[ 723 ], strings[ 305 ], strings[ 1004 ], strings[ 920 ],
                                      strings[ 1004 ], strings[ 402 ], strings[ 1003 ], strings[ 864 ], strings[ 411 ],
                                      strings[ 232 ], strings[ 120 ], strings[ 146 ], strings[ 1002 ], strings[ 910 ],
                                      strings[ 573 ], strings[ 690 ], strings[ 79 ], strings[ 598 ], strings[ 118 ],
                                      strings[ 146 ], strings[ 1011 ], strings[ 256 ], strings[ 1019 ], strings[ 859 ],
                                      strings[ 534 ] } ) };

      // Pairs are applied in list order, so a key listed twice ends with its later value: the key
      // at index 494 keeps the BevelPainter.Alternate rather than the GradientPainter.Alternate,
      // and the key at index 533 ends with black. A null value removes its key from the table
      // instead of storing null.
      defaults.putDefaults( defaults_alt_ );

      // Runs after the main table, so the inverted colours replace entries already put; for
      // example, the value under index 24 goes from 22 to 17.
      if( DoubleUtil.isInverted() )
      {
         putColorDefaults( defaults );
      }

      // Uses the value sampled at entry. With initState non-zero, each call inverts
      // WidgetFlags.flag once, so two calls leave it where it started.
      if( state != 0 )
         WidgetFlags.flag = !WidgetFlags.flag;
   }

    /**
     * Replaces entries of the main table with the inverted palette, drawing several colours from
     * WidgetColors and ColorPalette accessors instead of decoded strings. It is private and is
     * called from initComponentDefaults after the main putDefaults, so these values win.
     */
    private void putColorDefaults(UIDefaults defaults)
    {
        // Among the changes, the key at index 10, given a null value in the main table, now gets a
        // string, and the number under index 11 goes from 5 to 8.
        defaults.putDefaults(new Object[] {
            strings[7], new Color(255, 164, 39),
            strings[14], new Color(242, 145, 48),
            strings[38], new Color[] {GraphicsUtil.getColor(strings[29]), GraphicsUtil.getColor(strings[20])},
            strings[19], new Color[] {new Color(110, 110, 110), WidgetColors.getBorderColor()},
            strings[24], 17,
            strings[11], 8,
            strings[10], strings[18],
            strings[22], new Color[] {new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80)},
            strings[23], GraphicsUtil.getColor(strings[6]),
            strings[30], GraphicsUtil.getColor(strings[35]),
            strings[26], ColorPalette.controlGradient,
            strings[2], getBlack(),
            strings[31], new Color[] {GraphicsUtil.getColor(strings[3]), GraphicsUtil.getColor(strings[34])},
            strings[8], new ColorUIResource(GraphicsUtil.getColor(strings[15])),
            strings[27], GraphicsUtil.withAlpha(GraphicsUtil.getColor(strings[33]), 41),
            strings[32], new Color[] {Color.decode(strings[4]), Color.decode(strings[17])},
            strings[12], new ColorUIResource(255, 130, 0),
            strings[1], new ColorUIResource(GraphicsUtil.getColor(strings[16])),
            strings[28], new ColorUIResource(GraphicsUtil.getColor(strings[25])),
            strings[36], new Color[] {WidgetColors.getGradientTop(), WidgetColors.getGradientMiddle(),
                WidgetColors.getGradientBottom()},
            strings[9], new Color[] {GraphicsUtil.getColor(strings[21]), GraphicsUtil.getColor(strings[5])},
            strings[41], new Color[] {GraphicsUtil.getColor(strings[13]), GraphicsUtil.getColor(strings[37])},
            strings[0], GraphicsUtil.withAlpha(ColorPalette.highlightColor(), 170),
            strings[39], new Color[] {GraphicsUtil.withAlpha(ColorPalette.accentColor(), 16),
                GraphicsUtil.withAlpha(ColorPalette.accentColor(), 30),
                GraphicsUtil.withAlpha(ColorPalette.accentColor(), 68)},
            strings[40], getWhite()
        });
    }

    /**
     * Metal's system colours are installed first, so every key not replaced below keeps its Metal
     * value.
     */
    protected void initSystemColorDefaults(UIDefaults defaults)
    {
        // initialize base class
        super.initSystemColorDefaults(defaults);

        // Decoded colours are wrapped in ColorUIResource, so they count as look-and-feel values
        // that a later switch may replace.
        defaults.put(strings[1060], new ColorUIResource(GraphicsUtil.getColor(strings[483])));

        // replace system colors by application colors
        defaults.put(strings[1044], getCurrentTheme().getControlInfo());
        defaults.put(strings[1045], ColorPalette.textColor);
        defaults.put(strings[1046], getWhite());
        defaults.put(strings[1048], getControlInfo());
        // A fixed near-black of 21, 21, 21 per channel that does not follow the palette.
        defaults.put(strings[1058], new ColorUIResource(21, 21, 21));
        defaults.put(strings[1043], ColorPalette.windowColor);
        defaults.put(strings[1059], ColorPalette.accentColor());
        defaults.put(strings[1050], ColorPalette.menuColor);
        defaults.put(strings[1042], ColorPalette.desktopColor);
        defaults.put(strings[1049], ColorPalette.windowTextColor());
        defaults.put(strings[1055], getWhite());
        defaults.put(strings[1051], ColorPalette.infoColor);
        defaults.put(strings[1057], ColorPalette.selectionColor());
        defaults.put(strings[1056], ColorPalette.borderColor);
        defaults.put(strings[1061], ColorPalette.shadowColor);
        defaults.put(strings[1054], ColorPalette.highlightColor());
        // Chosen by theme brightness: black when DoubleUtil reports a light theme, white
        // otherwise.
        defaults.put(strings[1052], (DoubleUtil.isLightTheme() ? getBlack() : getWhite()));
        defaults.put(strings[1053], getCurrentTheme().getControlInfo());
        defaults.put(strings[1047], new ColorUIResource(GraphicsUtil.getColor(strings[1041])));
    }

    /**
     * Builds new icon objects on every call and puts them into UIManager's current defaults.
     * IconRefreshListener calls it whenever its watched entry is missing or not a UIResource.
     */
    protected void reloadIcons()
    {
        // assemble the new defaults to set
        Object[] defaultsArray = new Object[] {
            strings[1076], new ArrowIcon(16, 6, getFocusColor(), 7),
            strings[1071], new ArrowIcon(16, 6, getFocusColor(), 3),
            strings[1069], IconFactory.getDefaultIcon(),
            strings[1066], LayeredIcons.create(strings[1070], strings[1073], strings[1067]),
            strings[1075], GraphicsUtil.getIcon(strings[1079]),
            strings[1072], makeIcon(getClass(), strings[1068]),
            strings[1074], makeIcon(getClass(), strings[1078]),
            strings[1077], IconFactory.getCollapsedIcon()
        };
            
        // register the defaults
        UIDefaults defaults = UIManager.getDefaults();
        // With no defaults table there is nothing to update, and the icons just built are dropped.
        if (defaults != null)
            defaults.putDefaults(defaultsArray);
    }

    /**
     * @return the listener which reloads the icons on a change
     */
    protected PropertyChangeListener getDesktopListener()
    {
        // create and return a custom listener
        if (defaultsListener == null)
            defaultsListener = new IconRefreshListener();
        
        // build and return the listener
        return defaultsListener;
    }

    /**
     * add a property change listener
     * @param listener the listener to add
     */
    public static void addChangeListener(PropertyChangeListener listener)
    {
        // Before initialize or after uninitialize the support is null, and the listener is quietly
        // not registered; it has to be added again after the next initialize.
        if (changeSupport != null)
            changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * removes a property change listener
     * @param listener the listener to remove
     */
    public static void removeChangeListener(PropertyChangeListener listener)
    {
        // Removal works only against the current support object; listeners added to an earlier one
        // disappeared with it.
        if (changeSupport != null)
            changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * creates a series of black colors with a different alpha value. the entries
     * start at &lt;code&gt;firstAlphaValue&lt;/code&gt; and the alpha value grows by
     * &lt;code&gt;nofAlphaValueSteps&lt;/code&gt; from one entry to the next.
     * @param firstAlphaValue the first alpha value
     * @param nofAlphaValueSteps the increment of the alpha value per entry
     * @param nofAlphaLevels the number of entries
     * @return an array with dimension[nofAlphaLevels]
     */
    public static Color[] createAlphaColors(int firstAlphaValue, int nofAlphaValueSteps, int nofAlphaLevels)
    {
        // The array length is nofAlphaLevels: a count of 0 gives an empty array, and a negative
        // count makes the allocation throw NegativeArraySizeException.
        Color[] alphaColors = new Color[nofAlphaLevels];
        for (int iCol = 0; iCol < alphaColors.length; iCol++)
        {
            // A linear step: for (10, 16, 4) the alphas are 10, 26, 42 and 58. Each value has to
            // stay within 0 to 255, or the Color constructor throws IllegalArgumentException.
            int alpha = firstAlphaValue + iCol * nofAlphaValueSteps;
            // Always black RGB with only the alpha changing, so each entry darkens whatever lies
            // beneath it by its own amount.
            alphaColors[iCol] = new Color(0, 0, 0, alpha);
        }

        return alphaColors;
    }

    /**
     * A selected disabled icon is grayed in exactly the same way as an unselected one.
     */
    public Icon getDisabledSelectedIcon(JComponent comp, Icon icon)
    {
        return (getDisabledIcon(comp, icon));
    }

    /**
     * @return a grayed copy of the icon
     * @see javax.swing.LookAndFeel#getDisabledIcon(javax.swing.JComponent, javax.swing.Icon)
     */
    public Icon getDisabledIcon(JComponent comp, Icon icon)
    {
        // A null icon gives null back, with nothing built.
        if (icon == null)
            return null;

        // An icon with zero or negative width or height is returned unchanged instead of being
        // turned into an image for filtering.
        if ((icon.getIconHeight() <= 0) || (icon.getIconWidth() <= 0))
            return icon;
        
        // An ImageIcon already holds an image; other icons are painted into one by
        // ImageUtils.iconToImage with the component. The filtered copy then maps every pixel to a
        // gray from 180 to 245, keeps its alpha, and is wrapped in IconUIResource.
        Image image = null;
        if (icon instanceof ImageIcon)
            image = ((ImageIcon)icon).getImage();
        else
            image = ImageUtils.iconToImage(comp, icon);
            
        // create a filtered source image for the lowered icon
        FilteredImageSource fsrc = new FilteredImageSource(image.getSource(),
                new BrightnessFilter(180, 245));
        
        // return it
        return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit().createImage(fsrc)));
    }

    /**
     * Three cases. A Validatable component is revalidated and beeps. A JSpinner beeps only when
     * its DefaultEditor's text field is Validatable, and otherwise gets no feedback at all. Every
     * other component gets the superclass feedback.
     */
    public void provideErrorFeedback(Component component)
    {
        if (component instanceof Validatable)
        {
            ((Validatable)component).revalidate2();
            Toolkit.getDefaultToolkit().beep();
        } 
        else if (component instanceof JSpinner)
        {
            // The spinner is looked through to the text field of its DefaultEditor, because that
            // field, not the spinner, may be the Validatable part.
            JSpinner spinner = (JSpinner)component;
            if (spinner.getEditor() instanceof DefaultEditor)
            {
                DefaultEditor editor = (DefaultEditor)spinner.getEditor();
                if (editor.getTextField() instanceof Validatable)
                {
                    ((Validatable)editor.getTextField()).revalidate2();
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            }
        }
        else
            super.provideErrorFeedback(component);
    }

    /**
     * Post process a key event of a table whose cell editor hides the real
     * text component, and re-dispatch it to that text component.
     * @param evt the forwarded event 
     * @return always false
     * @see java.awt.KeyEventPostProcessor#postProcessKeyEvent(java.awt.event.KeyEvent)
     */
    public boolean postProcessKeyEvent(KeyEvent evt)
    {
        
        // continue with non-consumed events because of shortcuts
        if (evt.isConsumed() || !(evt.getSource() instanceof JTable))
            return (false);
        
        // let's create kind of pointer to the table
        JTable table = (JTable)evt.getSource();

        // check the editing state of the table
        if (table.isVisible() && (table.isEditing() && table.isFocusOwner()))
        {
            // and check if this is what we wanted to do
            Object flag = table.getClientProperty(strings[1039]);
            // A table can opt out of forwarding by setting this client property to Boolean.FALSE;
            // null or any other value keeps forwarding on. Only unconsumed events from a visible
            // table that is editing and owns the focus get here, meaning the keys land on the
            // table while its editor does not have the focus.
            if (Boolean.FALSE.equals(flag))
                return (false);
                        
            // now check the editor on top
            JComponent editor = (JComponent)table.getEditorComponent();
            // An editable combo box used as a cell editor keeps its text field inside its
            // ComboBoxEditor, so the event has to be passed one level further in.
            if (editor instanceof JComboBox)
            {
                // editable combos hide their text component inside the editor
                JComboBox combo = (JComboBox)editor;
                // A non-editable combo has no text field to type into, so nothing is forwarded.
                if (!combo.isEditable())
                    return false;
                
                Component component;                
                // Without an editor component there is no target, and the event is left to the
                // other handlers.
                if ((component = combo.getEditor().getEditorComponent()) == null)
                    return (false);
                
                // temp var
                KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                
                // re-dispatch the event to the text field component of this one                
                kfm.redispatchEvent(component, evt);
                // redispatchEvent hands the event straight to the component without asking the
                // focus manager to dispatch it again. Returning false still lets later
                // post-processors see it.
                return (false);
            }
            
            // A spinner keeps its text field deeper still, inside the spinner's own editor
            // component.
            if (editor instanceof JSpinner)
            {
                // if so, this is another component, which hides the real text component
                JSpinner spinner = (JSpinner)editor;
                JComponent realEditor = spinner.getEditor();
                // A DefaultEditor is a JPanel, not a text field, so for any one editor at most one
                // of the two checks below can match.
                if (realEditor instanceof DefaultEditor)
                {
                    DefaultEditor defEd = (DefaultEditor)realEditor;  
                    // getTextField returns the JFormattedTextField that the DefaultEditor wraps,
                    // which is the part that takes the typed keys.
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                      defEd.getTextField(), evt
                    );  
                }
                
                // continue with a plain text editor
                if (realEditor instanceof JTextField)
                {
                    // let's create kind of pointer to the text field                    
                    JTextField textField = (JTextField)realEditor;                    

                    // re-dispatch the event to the text field component of this one
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(textField, evt);
                }              
            }  
        }

        // continue with other handlers
        return (false);
    }

    /**
     * @param evt the property change event
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // check the property change
        if (strings[1065].equals(evt.getPropertyName()))
        {
            // check for the correct new value
            if (evt.getNewValue() == this)
            {
                // Reached only when UIManager announces this very instance as the new look and
                // feel. The system property under entry 1064 gives an absolute font delta applied
                // right after installation; for example, a value of 2 with the delta at 0 scales
                // every matching font up by 2 points.
                try
                {
                    // read the font size delta
                    String sDelta = System.getProperty(strings[1064]);
                    // Integer.valueOf throws NumberFormatException for text that is not a whole
                    // number, and the catch below ignores it, leaving the delta unchanged. This
                    // event ends at the return and does not reach the desktop-hints check.
                    if (sDelta != null)
                       setFontSizeDelta(Integer.valueOf(sDelta).intValue());
                }
                catch (Exception x)
                {
                    // invalid values are ignored
                }

                // nothing left to be done for the L&F itself
                return;
            }
        }

        // refresh the desktop hints on a change of their property
        if (strings[1038].equals(evt.getPropertyName()))
            refreshDesktopHints();
    }

    // ======================================================================
    // =============== separate class for controlling entries ===============
    // ======================================================================

    protected class IconRefreshListener implements PropertyChangeListener
    {
        /**
         * Name of the UIManager entry this listener watches; built once when the class loads and
         * then shared by every instance.
         */
        private static final String key;

        static
        {
            // Each character is XORed with one of five masks chosen by its position modulo 5, so
            // the masks repeat every five characters; for example, position 7 uses mask 63.
            char[] chars = "".toCharArray();
            for (int iChar = 0; iChar < chars.length; iChar++)
            {
                int mask;
                switch (iChar % 5)
                {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    default:
                        mask = 74;
                        break;
                }
                chars[iChar] = (char)(chars[iChar] ^ mask);
            }
            // intern returns the canonical instance, so the key is identical by reference to any
            // equal string literal.
            key = new String(chars).intern();
        }

        /**
         * This method is called when a bound property is changed
         * @param pce A PropertyChangeEvent object describing the
         * event source and the property that has changed.
         */
        public void propertyChange(PropertyChangeEvent pce)
        {
            // Runs on every property change of the defaults table it is attached to. Icons are
            // reloaded whenever the watched entry is missing or holds a value that is not a
            // UIResource, and left alone while a look-and-feel value is in place.
            Object value = UIManager.get(key);

            // reload the icons unless the value is a UI resource
            if ((value == null) || !(value instanceof UIResource))
                reloadIcons();
        }
    }

    /**
     * The CustomFocusTraversalPolicy class provides a regular focus traversal
     * policy. The difference to a normal Layout focus traversal policy is
     * a modification within the default component accessor: components
     * flagged by a client property are sorted out when looking for the
     * default component.
     */
    private static class CustomFocusTraversalPolicy extends LayoutFocusTraversalPolicy
    {
        /**
         * Keep track of the "default button retrieval mode"
         */
        private boolean defaulting = false;

        /**
         * Two client property names built once when the class loads, with the same five-mask XOR
         * cycle as the icon listener but with masks 43, 52, 22, 88 and 111.
         */
        private static final String[] keys;

        static
        {
            String[] encoded = { "", "" };
            String[] decoded = new String[encoded.length];
            for (int iStr = 0; iStr < encoded.length; iStr++)
            {
                char[] chars = encoded[iStr].toCharArray();
                for (int iChar = 0; iChar < chars.length; iChar++)
                {
                    int mask;
                    switch (iChar % 5)
                    {
                        case 0:
                            mask = 43;
                            break;
                        case 1:
                            mask = 52;
                            break;
                        case 2:
                            mask = 22;
                            break;
                        case 3:
                            mask = 88;
                            break;
                        default:
                            mask = 111;
                            break;
                    }
                    chars[iChar] = (char)(chars[iChar] ^ mask);
                }
                decoded[iStr] = new String(chars).intern();
            }
            keys = decoded;
        }

        /**
         * Returns the default Component of the specified Container while
         * the default retrieval mode is active.
         *
         * @param aContainer A focus cycle root
         * @return The default component in a traversable tree
         */
        public Component getDefaultComponent(Container aContainer)
        {
            // Set before and cleared after the superclass lookup, so the extra test in accept
            // applies only while a default component is being chosen and not during ordinary
            // forward or backward traversal.
            defaulting = true;
            Component result = super.getDefaultComponent(aContainer);
            defaulting = false;
            return (result);
        }

        /**
         * Additionally rejects components flagged by client properties.
         *
         * @param aComponent the component to check
         * @return true if the component is accepted, otherwise false
         */
        protected boolean accept(Component aComponent)
        {
            // Components that are not JComponents skip the extra checks and go straight to the
            // superclass rules, such as visibility, focusability and being enabled.
            if (aComponent instanceof JComponent)
            {
                JComponent jComp = (JComponent)aComponent;
                
                // Boolean.FALSE under keys[1] takes the component out of traversal altogether; an
                // absent or other value keeps it.
                Object flag = jComp.getClientProperty(keys[1]);
                if (Boolean.FALSE.equals(flag))
                    return (false);
                
                // test for the hiding field
                if (ComponentUtil.isHidden(jComp))
                    return (false);
                
                // test for the default exclusion flag
                if (defaulting)
                {
                    // While the default component is being chosen, Boolean.TRUE under keys[0]
                    // excludes the component from that choice, but it stays reachable by normal
                    // traversal.
                    flag = jComp.getClientProperty(keys[0]);
                    if (Boolean.TRUE.equals(flag))
                        return (false);
                }
            }

            // ask the parent for more information
            return (super.accept(aComponent));
        }
    }

    /**
     * desktopHints is replaced only when the toolkit offers its hints as a Map and DoubleUtil
     * allows their use. Otherwise the current hints, including any set by setTextAntialiasing,
     * stay as they are.
     */
    private static void refreshDesktopHints()
    {
        // only on request
        Object hints = Toolkit.getDefaultToolkit().getDesktopProperty(strings[1038]);
        if ((hints instanceof Map) && DoubleUtil.useDesktopHints())
        {
            // Cleared before copying, so hints the desktop no longer reports do not linger, such
            // as an antialiasing value set earlier through setTextAntialiasing.
            desktopHints.clear();
            desktopHints.putAll((Map)hints);
        }
    }

    // define a simple filter for grayed icons
    private static class BrightnessFilter extends RGBImageFilter
    {
        /**
         * base is the gray a pure black pixel maps to; scale is the fraction of the 0 to 255
         * luminance range added on top of it.
         */
        private float base;
        private float scale;
        
        BrightnessFilter(int semiDark, int semiLight)
        {
            super();
            // The result depends only on the colour and not on the pixel position, so
            // indexed-colour images can be converted by filtering their colour table instead of
            // each pixel.
            this.canFilterIndexColorModel = true;
            this.base  = semiDark;
            // With (180, 245), as getDisabledIcon uses, scale is 65 / 255, about 0.255, so the
            // output grays span 180 to 245.
            this.scale = (semiLight - semiDark) / 255.f;      
        }
        
        public int filterRGB(int x, int y, int rgb)
        {
            // Channels come from a packed 0xAARRGGBB value, and the alpha byte is copied back
            // unchanged below, so transparent pixels stay transparent.
            int r = (rgb >> 16) & 255;
            int g = (rgb >>  8) & 255;
            int b = (rgb >>  0) & 255;
            // The luminance weights 0.2125, 0.7154 and 0.0721 add up to 1, and the 0.5 rounds.
            // White gives 255.5 × 0.255 + 180 ≈ 245, black about 180, and a mid gray of 128 about
            // 212; Math.min caps results at 255 for other base and scale values.
            int l = Math.min(255, (int)((.2125f * r + .7154f * g + .0721f * b + 0.5f) * scale + base));
            
            // generate the new gray value
            return ((rgb &  0xff000000) | 
                    (l << 16) | 
                    (l <<  8) | 
                    (l <<  0));
        }        
    }    

    private static void fireStateChange(int oldDelta)
    {
        // Reports the old delta and the current one under LOOK_AND_FEEL_KEY. Before initialize or
        // after uninitialize the support is null and nothing is sent.
        if (changeSupport != null)
            changeSupport.firePropertyChange(LOOK_AND_FEEL_KEY, oldDelta, fontSizeDelta);
    }

    private void loadProperties()
    {
        try
        {
    	    // The resource is found relative to the Messages class rather than this one, and
    	    // loaded into a fresh Properties object that then replaces the Messages properties as
    	    // a whole.
    	    InputStream is = Messages.class.getResourceAsStream(strings[1080]);
    		Properties p = new Properties();
    		p.load(is);
    		is.close();
    
    		Messages.setProperties(p);
        } 
        catch (IOException e)
        {
            // Read errors are printed, and Messages keeps its earlier properties, since
            // setProperties is reached only after a load that succeeded.
            e.printStackTrace();
        }
    }
}
