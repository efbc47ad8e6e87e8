package com.jalsalor.laf;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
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
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.util.DoubleUtil;

public class CustomMetalLookAndFeel extends MetalLookAndFeel
   implements KeyEventPostProcessor, PropertyChangeListener
{

   public static final String DEFAULT_NAME;
   public static final String DEFAULT_DESCRIPTION;

   private static boolean textAntialiasing;

   private static int fontSizeDelta;

   private static JFrame frame;
   private static PropertyChangeListener defaultsListener;
   private static RenderingHints desktopHints;
   private static SwingPropertyChangeSupport changeSupport;

   // When non-zero, loops run their first pass before testing their bound.
   public static int controlFlag;

   private static final String[] strings;

   public static void installLookAndFeel()
   {
      // A failure is only printed, so the previously installed look and feel stays active.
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

   public static void setMainFrame(JFrame mainFrame)
   {
      frame = mainFrame;
   }

   public static JFrame getMainFrame()
   {
      return frame;
   }

   @Override
   public void initialize()
   {
      // The property is only set when absent, so a value given on the command line wins; it is set
      // before super.initialize() so the parent sees it.
      if (System.getProperty(strings[1036]) == null)
      {
         System.setProperty(strings[1036], strings[1035]);
      }
      super.initialize();

      if (DoubleUtil.useCustomProperties())
      {
         loadProperties();
      }

      JDialog.setDefaultLookAndFeelDecorated(true);
      // The change support is created before any listener can fire a state change through it.
      changeSupport = new SwingPropertyChangeSupport(this);
      setCurrentTheme(new ColorPalette());
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
      if (UIManager.getDefaults() != null)
      {
         UIManager.getDefaults().addPropertyChangeListener(getDesktopListener());
      }
      UIManager.addPropertyChangeListener(this);
      refreshDesktopHints();

      Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[1038], this);
      // Tooltips appear after half a second and stay for five seconds.
      ToolTipManager.sharedInstance().setDismissDelay(5000);
      ToolTipManager.sharedInstance().setInitialDelay(500);
      KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(
         new CustomFocusTraversalPolicy());

      // Whenever something installs a plain LayoutFocusTraversalPolicy as the default, this swaps
      // in a CustomFocusTraversalPolicy again.
      PropertyChangeListener listener = new PropertyChangeListener()
      {
         @Override
         public void propertyChange(PropertyChangeEvent evt)
         {
            // The second test means a CustomFocusTraversalPolicy being set is left alone, so the
            // reinstall does not start another swap.
            if ((evt.getNewValue() instanceof LayoutFocusTraversalPolicy) &&
                !(evt.getNewValue() instanceof CustomFocusTraversalPolicy))
            {
               //Widgets LAF focus traversal policy
               KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(
                  new CustomFocusTraversalPolicy());
            }
         }
      };
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[1037], listener);
   }

   @Override
   public void uninitialize()
   {
      super.uninitialize();
      // The delta is zeroed without rescaling fonts, because the defaults are rebuilt by the next
      // look and feel.
      changeSupport = null;
      fontSizeDelta = 0;
      setCurrentTheme(new DefaultMetalTheme());
      // Each removal here undoes a registration made in initialize().
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
      UIDefaults defaults = UIManager.getDefaults();
      if (defaults != null)
      {
         defaults.removePropertyChangeListener(defaultsListener);
      }
      UIManager.removePropertyChangeListener(this);
      Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[1038], this);
   }

   @Override
   public String getName()
   {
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
      return true;
   }

   public static boolean isTextAntialiasing()
   {
      return textAntialiasing;
   }

   public static void setTextAntialiasing(boolean b)
   {
      textAntialiasing = b;
      // When desktop hints are in use the flag is only recorded and the hints map is left as it
      // is.
      if (!DoubleUtil.useDesktopHints())
      {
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
      // Fonts are scaled by deltaSize before listeners hear of the change, so they see fonts
      // already resized.
      int oldValue = fontSizeDelta;
      fontSizeDelta += deltaSize;
      scaleFontDefaults(deltaSize);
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
      // Only the difference is applied, so fonts move from the old delta to the new one. For
      // example, going from a delta of 2 to 5 enlarges each font by 3, and a reset from 3 to 0
      // shrinks each by 3.
      int oldValue = fontSizeDelta;
      fontSizeDelta = deltaSize;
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

   /**
    * Resets the font size delta of this L&F.
    */
   public static void resetFontSize()
   {
      setFontSizeDelta(0);
   }

   /**
    * Fetches the base size of the fonts in the L&F.
    * 
    * @return the base size of the fonts.
    */
   public static int getBaseFontSize()
   {
      // This reads the current default, so its size already includes any applied delta.
      return UIManager.getFont(strings[969]).getSize();
   }

   private static void scaleFontDefaults(int deltaSize)
   {
      boolean skipCheck = controlFlag != 0;
      // A zero change returns before the window trees are refreshed.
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
         // Only keys whose lower-cased name ends with the given suffix are considered, and of
         // those only values of type FontUIResource are rescaled, so fonts set directly by the
         // application keep their size.
         if (key.toString().toLowerCase().endsWith(strings[1040]))
         {
            value = uid.get(key);
            if (value instanceof FontUIResource)
            {
               font = (Font) value;
               // The delta is added to each font's own size, so a 12 point font with a delta of 2
               // becomes 14 point.
               newSize = font.getSize() + deltaSize;
               uid.put(key, new FontUIResource(font.deriveFont((float) newSize)));
            }
         }
      }

      // Existing windows keep their old fonts until their component trees are updated here.
      updateFrameTrees();
   }

   public static void updateFrameTrees()
   {
      boolean skipCheck = controlFlag != 0;
      Frame[] frames = Frame.getFrames();
      for (int i = 0; skipCheck || i < frames.length; i++)
      {
         skipCheck = false;
         // Each top-level frame is updated together with every window it owns.
         updateWindowTree(frames[i]);
      }
   }

   private static void updateWindowTree(Window window)
   {
      boolean skipCheck = controlFlag != 0;
      // The window itself is updated first, then each owned window in turn, all the way down the
      // ownership chain.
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
      // A null argument also fails this test, so nothing is applied.
      if (g instanceof Graphics2D)
      {
         ((Graphics2D) g).addRenderingHints(desktopHints);
      }
   }

   @Override
   protected void initClassDefaults(UIDefaults table)
   {
      // The flag is read before super.initClassDefaults() and written back only after the defaults
      // are installed.
      int flag = controlFlag;
      super.initClassDefaults(table);

      String value = strings[1116];

      // putDefaults reads this array as alternating key and value entries, so its length must stay
      // even.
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
      table.putDefaults(uiDefaults);

      // controlFlag is raised by one only when flow tracking is on; otherwise it keeps its value.
      if (WidgetFlags.trackFlow)
      {
         flag++;
         controlFlag = flag;
      }
   }
}
