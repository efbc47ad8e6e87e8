package com.nokia.widgets;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.GradientUtil;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.NumberUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Menu bar with a logo, a tool bar and an application title tab.
 */
public class ToolBarMenuBar extends JMenuBar implements ToolBarHost
{

   /**
    * The background colors for the menu bar in the following order: Shade at the top, shade at the bottom.
    */
   public static final Color[] backgroundColors =
             {new Color(242, 242, 242), NokiaLookAndFeel.getWhite()};

   private static final Color shadowColor = UIManager.getColor(decode(""));

   private static final Color outlineColor = UIManager.getColor(decode(""));

   private static final Color[] shadowColors = (Color[]) UIManager.get(decode(""));

   private static final Color[] borderColors = (Color[]) UIManager.get(decode(""));

   private static final Color[] innerShadowColors =
             {new Color(100, 100, 100, 48),
                new Color(100, 100, 100, 24),
                new Color(100, 100, 100, 12),
                new Color(100, 100, 100, 5)};

   private JLabel logoLabel = new JLabel();

   private JToolBar toolBar;

   private boolean toolBarOverflowEnabled = false;

   private String applicationName = null;

   private Component bannerComponent;

   private MenuBarLayout layout = new MenuBarLayout();

   private static final String[] keys = {decode(""), decode(""), decode("")};

   /**
    * Reverses the XOR encoding of the stored strings.
    */
   private static String decode(String value)
   {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 62;
               break;
            case 1:
               key = 124;
               break;
            case 2:
               key = 62;
               break;
            case 3:
               key = 111;
               break;
            default:
               key = 47;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Construct a new toolbar menu bar.
    * 
    * @param icon The initial application icon.
    * @param toolBar The tool bar to use.
    */
   public ToolBarMenuBar(Icon icon, JToolBar toolBar)
   {
      this.setLayout(this.layout);
      this.setBackground(Color.WHITE);
      add(logoLabel);
      setLogoIcon(icon);
      logoLabel.setOpaque(false);
      this.toolBar = toolBar;
      add(toolBar);
      addComponentListener(new ComponentAdapter()
      {
         public void componentResized(ComponentEvent event)
         {
            revalidate();
         }
      });
   }

   /**
    * Construct a new toolbar menubar.
    * 
    * @param toolBar The tool bar to use.
    */
   public ToolBarMenuBar(JToolBar toolBar)
   {
      this(getDefaultLogoIcon(), toolBar);
   }

   /**
    * Construct a new toolbar menubar.
    */
   public ToolBarMenuBar()
   {
      this(getDefaultLogoIcon(), new JToolBar());
      setToolBarOverflowEnabled(true);
   }

   /**
    * Set the application name to use.
    * 
    * @param name The application name, displayed next to the tool bar.
    */
   public void setApplicationName(String name)
   {
      this.applicationName = name;
   }

   protected void paintComponent(Graphics graphics)
   {
      super.paintComponent(graphics);
      paintBackground(graphics, this, toolBar, logoLabel, applicationName);

   }

   public static void paintBackground(Graphics graphics, JComponent component, JToolBar toolBar, JComponent logoLabel,
            String applicationName)
   {

      boolean toolBarComponentsAvailable =
                toolBar != null && toolBar.getComponentCount() != 0 ? true : false;
      boolean hasPreferredSize = toolBar != null && toolBar.isPreferredSizeSet() ? true : false;
      // Nothing to paint without tool bar content or an explicit tool bar size.
      if (!toolBarComponentsAvailable && !hasPreferredSize)
      {
         return;
      }

      Object state = GraphicsUtil.saveRenderingState(graphics);

      // Paint top background above the tool bar area.
      int width = component.getWidth(), height = component.getHeight();
      GradientUtil.paintGradient(component,
               graphics, backgroundColors, 0, 0, width, height - toolBar.getHeight() - 9);

      int barstart = toolBar.getHeight() + 3;

      // Calculate the start and end of the title tab; it ends before the logo.
      int labelOffsetEnd = logoLabel.getWidth();
      int tabStart = 90;

      if (NumberUtil.isExtendedStyle())
      {
         tabStart = 210;
         // Create the back shape behind the tab
         GeneralPath backShape = createTabPath(graphics, component, width - 90 - labelOffsetEnd, barstart);

         // Fill the outer edge
         GradientUtil.paintGradient(component, graphics, shadowColors, backShape);

         // And paint the outer dark border.
         ToolBarMenuBar.paintOutline((Graphics2D) graphics, backShape);
      }

      // Get at least the tool bar width
      int tabStartEnd = getBarWidth(component, toolBar);

      tabStartEnd = Math.max(tabStartEnd, width / 3 + 30);

      int titleWidth = measureString(graphics, applicationName);

      // The tab ends after the title, but no closer to the logo than textWidthRev allows.
      int textWidth = tabStartEnd + 56 + titleWidth + 12;
      int textWidthRev = width - labelOffsetEnd - 59;

      int tabEnd = Math.max(textWidth, width - tabStart - labelOffsetEnd);
      if (tabEnd > textWidthRev)
      {
         tabEnd = textWidthRev;
      }

      // Draw shape on top-right edge. Start location depends on amount of space left 
      GeneralPath tabShape = createTabPath(graphics, component, tabEnd, barstart);

      // Fill the edge
      GradientUtil.paintGradient(component, graphics, borderColors, tabShape);

      // Then draw the title
      boolean titleTooLong = drawTitle(graphics, component, toolBar, labelOffsetEnd, tabStartEnd, tabShape, applicationName);

      Shape innerTabShape = createTabShape(graphics, component, toolBar, barstart, tabStartEnd, tabEnd, titleTooLong);

      // Fill tab shape
      fillBackground(graphics, toolBar, innerTabShape);

      // Finally draw shadow inside the tab.
      paintShadow(graphics, height, innerTabShape);

      GraphicsUtil.restoreRenderingState(graphics, state);
   }

   /**
    * The outline of a tab along the bottom of the component, barStart high: from the left edge to
    * x along the top, then down in a curve to the bottom edge.
    */
   private static GeneralPath createTabPath(Graphics graphics, JComponent component, int x, int barStart)
   {
      int h = component.getHeight();
      int top = h - barStart;
      GeneralPath path = new GeneralPath();
      path.moveTo(0, h);
      path.lineTo(0, top);
      path.lineTo(x, top);
      path.curveTo(x + 10, top, x + 10, h, x + 20, h);
      path.closePath();
      return path;
   }

   private static void paintOutline(Graphics2D g2, Shape backShape)
   {
      g2.setColor(outlineColor);
      g2.draw(backShape);
      // Draw a one-pixel shadow below and left, to sharpen the edge.
      g2.translate(-1, 1);
      g2.setColor(shadowColor);
      g2.draw(backShape);
      g2.translate(1, -1);
   }

   /** 
    * Fills the tab with the right color.    
    * @param graphics
    * @param toolBar
    * @param tabShape
    * @return the filled shape
    */
   private static Shape fillBackground(Graphics graphics, JToolBar toolBar, Shape tabShape)
   {
      // Fill the shape with the tool bar background
      graphics.setColor(toolBar.getBackground());
      Graphics2D g2 = (Graphics2D) graphics;
      g2.fill(tabShape);
      return tabShape;
   }

   /**
    * Creates the shape for the tab
    * 
    * @param graphics the graphics
    * @param component the menu bar
    * @param toolBar the toolbar
    *
    * @return the shape for the tab
    */
   private static Shape createTabShape(Graphics graphics, JComponent component, JToolBar toolBar, int barStart, int tabStart, int tabStartEnd,
            boolean titleTooLong)
   {
      // Middle point, where the tab goes up.
      int middleDx = Math.max(Math.min(component.getWidth() / 3, tabStartEnd), tabStart) - 20;

      // If title is awkwardly long, overlap the toolbar
      if (titleTooLong)
      {
         middleDx = getBarWidth(component, toolBar) - 33;
      }

      return createTabPath(graphics, component, middleDx, barStart);
   }

   private static void paintShadow(Graphics graphics, int height, Shape tabShape)
   {

      // Clip to the tab width, keeping the current clip for later.
      Shape clip = graphics.getClip();
      graphics.clipRect(0, 0, (int) tabShape.getBounds().getWidth(), height);

      // Draw the shadow inside the tab.
      graphics.setColor(innerShadowColors[0]);
      graphics.translate(-1, 0);
      ((Graphics2D) graphics).draw(tabShape);

      graphics.setColor(innerShadowColors[1]);
      graphics.translate(-1, 1);
      ((Graphics2D) graphics).draw(tabShape);

      graphics.setColor(innerShadowColors[2]);
      graphics.translate(-1, 1);
      ((Graphics2D) graphics).draw(tabShape);

      graphics.setColor(innerShadowColors[3]);
      graphics.translate(-1, 1);
      ((Graphics2D) graphics).draw(tabShape);

      // Then put the drawing handle back where it was.
      graphics.translate(4, -3);
      // Restore clip
      graphics.setClip(clip);
   }

   /**
    * Draw the title.
    * @param graphics
    * @param component
    * @param toolBar
    * @param labelOffsetEnd
    * @param tabStartEnd
    * @param tabShape
    * @param applicationName
    * @return true if the title is too long and overlaps the tool bar
    */
   private static boolean drawTitle(Graphics graphics, JComponent component, JToolBar toolBar, int labelOffsetEnd, int tabStartEnd,
            Shape tabShape, String applicationName)
   {
      boolean wouldBeTooLong = false;
      if (applicationName != null)
      {
         Font font = graphics.getFont();
         Font newFont = font.deriveFont(16f);
         graphics.setFont(newFont);
         graphics.setColor(NokiaLookAndFeel.getBlack());
         //Title left edge starts here:
         int titleXstart = tabStartEnd + 48;

         wouldBeTooLong = titleXstart + measureString(graphics, applicationName) > component.getWidth() - labelOffsetEnd - 22;
         // If title is awkwardly long, overlap the toolbar
         if (wouldBeTooLong)
         {
            titleXstart = Math.min(titleXstart, getBarWidth(component, toolBar) + 21);
         }

         int bottomInset = wouldBeTooLong ? 3 : 0;

         // Truncate the title to the available width.
         String displayTitle = GraphicsUtil.clipString(applicationName, graphics.getFontMetrics(), component.getWidth() - titleXstart);

         // Add a shadow below the title
         graphics.drawString(displayTitle, titleXstart, component.getHeight() - 10 + bottomInset);

         graphics.setColor(NokiaLookAndFeel.getWhite());
         Shape clip = graphics.getClip();
         graphics.setClip(tabShape);
         graphics.drawString(displayTitle, titleXstart, component.getHeight() - 11 + bottomInset);
         graphics.setClip(clip);
      }

      return wouldBeTooLong;
   }

   private static int getBarWidth(JComponent component, JToolBar toolBar)
   {
      if (component.getClientProperty(keys[2]) != null)
      {
         return toolBar.getPreferredSize().width;
      }
      else
      {
         return toolBar.getParent() instanceof OverflowToolBar ? toolBar.getParent().getWidth() : toolBar.getWidth();
      }
   }

   private static int measureString(Graphics graphics, String string)
   {
      return SwingUtilities.computeStringWidth(graphics.getFontMetrics(graphics.getFont()), string);
   }

   /**
    * Enable the tool bar overflow mode.
    * 
    * @param enabled If the tool bar overflow mode is enabled. 
    */
   public void setToolBarOverflowEnabled(boolean enabled)
   {
      if (enabled != toolBarOverflowEnabled)
      {
         toolBarOverflowEnabled = enabled;
         if (toolBarOverflowEnabled)
         {
            remove(toolBar);
            add(new OverflowToolBar(toolBar), 1);
            if (GlobalFlags.flag && toolBar.getParent() != this)
            {
               remove(toolBar.getParent());
               add(toolBar, 1);
            }
         }
         else
         {
            if (toolBar.getParent() != this)
            {
               remove(toolBar.getParent());
               add(toolBar, 1);
            }
         }

         layout.setOverflow(enabled);

         revalidate();
         repaint();
      }
   }

   /**
    * Put the tool bar wrapping mode on/off.
    * 
    * @param enabled  If the tool bar wrap mode is enabled.
    */
   public void setToolBarWrappingEnabled(boolean enabled)
   {
      toolBar.putClientProperty(keys[1], enabled);
   }

   /**
    * Return the label showing the logo.
    * 
    * @return the logo label.
    */
   public JLabel getLogoLabel()
   {
      return logoLabel;
   }

   /**
    * Return the tool bar in the menu bar.
    * 
    * @return the tool bar.
    */
   public JToolBar getToolBar()
   {
      return toolBar;
   }

   /**
    * Replace the current tool bar with a new tool bar.
    * 
    * @param newToolBar The tool bar to use instead of the old tool bar.
    */
   public void setToolBar(JToolBar newToolBar)
   {
      if (toolBar == newToolBar)
      {
         return;
      }

      JToolBar oldToolBar = toolBar;
      toolBar = newToolBar;
      if (toolBarOverflowEnabled)
      {
         remove(oldToolBar.getParent());
         add(new OverflowToolBar(toolBar), 1);
         if (GlobalFlags.flag)
         {
            remove(oldToolBar);
            add(toolBar, 1);
         }
      }
      else
      {
         remove(oldToolBar);
         add(toolBar, 1);
      }
      revalidate();
      repaint();
   }

   /**
    * Sets the optional banner component.
    * <p>The banner is placed left of the logo at its preferred size. To make background transparent,
    * add following code to the component; <code>setOpaque(false)</code>
    * 
    * @param banner The banner component in the menubar.
    */
   public void setOptionalBannerComponent(Component banner)
   {
      //No change?
      if (bannerComponent == banner)
      {
         return;
      }

      Component prevBanner = bannerComponent;

      if (prevBanner != null)
      {
         remove(prevBanner);
      }

      //Clear?
      if (banner == null)
      {
         remove(bannerComponent);
         if (GlobalFlags.flag)
         {
            add(banner);
         }
      }
      else
      {
         add(banner);
      }

      bannerComponent = banner;
      layout.setBanner(bannerComponent);

      revalidate();
      repaint();
   }

   /**
    * Returns the current banner component, if one has been set.
    * 
    * @return banner component or null, if not set.
    * 
    * @see #setOptionalBannerComponent
    */
   public Component getBannerComponent()
   {
      return bannerComponent;
   }

   public int getMenuCount()
   {
      return super.getMenuCount() - 2;
   }

   public JMenu getMenu(int index)
   {
      return super.getMenu(index + 2);
   }

   public void setApplicationIcon(Icon applicationIcon)
   {
      // Does nothing.
   }

   protected static Icon getDefaultLogoIcon()
   {
      return Messages.getIcon(keys[0]);
   }

   /**
    * Set a new application icon.
    * 
    * @param logoIcon the new icon
    */
   public void setLogoIcon(Icon logoIcon)
   {
      logoLabel.setIcon(logoIcon);
      // Use the same icon when the label is disabled.
      logoLabel.setDisabledIcon(logoIcon);
   }

   /**
    * Return the current logo icon.
    * 
    * @return the current logo icon.
    */
   public Icon getLogoIcon()
   {
      return logoLabel.getIcon();
   }

   /**
    * Layout class for the menu bar.
    */
   public static class MenuBarLayout implements LayoutManager
   {
      private final int topPadding = UIManager.getInt(keys[3]);

      private final int horizontalGap = UIManager.getInt(keys[2]);

      public static final int MODE_ONE = 1;

      public static final int MODE_FOUR = 4;

      private boolean overflow = false;

      private Component banner = null;

      private static final String[] keys = {decode(""), decode(""), decode(""), decode(""), decode("")};

      /**
       * Reverses the XOR encoding of the stored strings.
       */
      private static String decode(String value)
      {
         char[] chars = value.toCharArray();
         for (int i = 0; i < chars.length; i++)
         {
            int key;
            switch (i % 5)
            {
               case 0:
                  key = 63;
                  break;
               case 1:
                  key = 29;
                  break;
               case 2:
                  key = 80;
                  break;
               case 3:
                  key = 31;
                  break;
               default:
                  key = 41;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
         }
         return new String(chars).intern();
      }

      /**
       * Set the layout with overflow on or off.
       * @param overflow If the tool bar is in overflow mode.
       */
      public void setOverflow(boolean overflow)
      {
         this.overflow = overflow;
      }

      public void setBanner(Component banner)
      {
         this.banner = banner;
      }

      // *** Methods for LayoutManager ***
      public void addLayoutComponent(String name, Component comp)
      {
      }

      public void removeLayoutComponent(Component comp)
      {
      }

      public Dimension preferredLayoutSize(Container parent)
      {
         boolean GlobalFlag_flag= GlobalFlags.flag;
         JMenuBar menuBar = (JMenuBar) parent;

         // Initialization
         int componentCount = parent.getComponentCount();
         Insets insets = parent.getInsets();
         int preRowsCount = 0;
         int horizontalGap = this.horizontalGap;
         JToolBar toolbar = getToolBar(menuBar);
         int maxHeight = 0;
         int total = 0;

         // Calculate available width for menu row
         JRootPane rootPane = SwingUtilities.getRootPane(parent);
         int width = 0;
         if (rootPane != null)
         {
            Insets rootPaneInsets = rootPane.getInsets();
            width = rootPane.getWidth() - rootPaneInsets.left - rootPaneInsets.right;
         }
         int preferredWidth = 0;
         JLabel label = getLogoLabel(menuBar);
         int x = insets.left + preferredWidth + 1;
         // Width left for the menus beside the logo.
         int availableWidth = width - insets.right - horizontalGap - label.getPreferredSize().width - 6 - x;

         // Layout
         int currentRowCount = 1;
         int currentRowWidth = 0;
         int width2 = insets.left + insets.right + preRowsCount;

         for (int i = 0; (GlobalFlag_flag && i == 0) || i < componentCount; i++)
         {
            Component item = parent.getComponent(i);
            Dimension itemSize = item.getPreferredSize();

            // If menu, add it.
            if (item instanceof JMenu && item.isVisible())
            {
               total += itemSize.width; // Counting all widths before increasing rows. 
               // Wrap to next row if current row is full
               if (currentRowWidth + itemSize.width > availableWidth)
               {
                  currentRowWidth = itemSize.width;
                  currentRowCount++;

                  if (GlobalFlag_flag)
                  {
                     currentRowWidth += itemSize.width;
                  }
               }
               else
               {
                  currentRowWidth += itemSize.width;
               }
               maxHeight = Math.max(maxHeight, itemSize.height);
            }
         }
         int menuRows = Math.min(menuBar.getMenuCount(), currentRowCount);
         int rowsHeight = menuRows * maxHeight;
         int menuWidth = total + horizontalGap;

         if ((availableWidth = getAvailableWidth(parent, label.getPreferredSize().width)) > menuWidth)
         {
            width2 += availableWidth;
            if (GlobalFlag_flag)
            {
               width2 += menuWidth;
            }
         }
         else
         {
            width2 += menuWidth;
         }

         // If there is a tool bar menu component, adjust the height to fit
         int toolbarHeight = 0;
         int toolBarFloatHeight = toolbar != null && toolbar.getComponentCount() > 0 ? 5 : 2;
         int heightWithInsets = insets.top + insets.bottom + toolBarFloatHeight;
         if (toolbar != null)
         {
            int toolBarWidth = (overflow) ? (availableWidth - 24) : availableWidth;

            toolbar.putClientProperty(keys[4], toolBarWidth);
            // Make sure tool bar layout is valid
            toolbar.invalidate();
            toolbarHeight = toolbar.getPreferredSize().height;
         }
         // Add all previous line heights and current line to get the total height.
         return new Dimension(width2, heightWithInsets + rowsHeight + toolbarHeight);
      }

      public Dimension minimumLayoutSize(Container parent)
      {
         return preferredLayoutSize(parent);
      }

      public void layoutContainer(Container parent)
      {
         boolean GlobalFlag_flag= GlobalFlags.flag;

         // Initialization
         JMenuBar menuBar = (JMenuBar) parent;
         int componentCount = parent.getComponentCount();
         Insets insets = parent.getInsets();
         int horizontalGap = this.horizontalGap;
         Dimension gapSpace = parent.getSize();
         boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
         JLabel label = getLogoLabel(menuBar);

         // Calculate available width of the menu space.
         int x = leftToRight ? insets.left + 1 : gapSpace.width - insets.right;
         int minX = x;
         int leftX = leftToRight ? gapSpace.width - insets.right - horizontalGap - label.getPreferredSize().width - 6 : insets.left + horizontalGap + label.getPreferredSize().width + 6; // 6: minimum gap between menu and logo.

         // Layout the logo
         label.getPreferredSize();
         placeLabel(parent, leftToRight, label);

         // Layout
         int y = insets.top;
         int maxHeight = 0;

         for (int i = 0; (GlobalFlag_flag && i == 0) || i < componentCount; i++)
         {
            Component item = parent.getComponent(i);
            Dimension itemSize = item.getPreferredSize();

            // Place menu items
            if (item instanceof JMenu && item.isVisible())
            {
               // Wrap to next row if current row is full
               if (leftToRight)
               {
                  if (x + itemSize.width > leftX && x != minX)
                  {
                     y += maxHeight;
                     maxHeight = itemSize.height;
                     x = minX;
                  }
                  else
                  {
                     maxHeight = Math.max(itemSize.height, maxHeight);
                  }
                  item.setLocation(x, y);
                  x += itemSize.width;

                  item.setSize(itemSize);
               }
               else
               {
                  // right to left
                  if (x - itemSize.width >= leftX)
                  {
                     maxHeight = Math.max(itemSize.height, maxHeight);
                     x = x - itemSize.width;
                     item.setLocation(x, y);
                     item.setSize(itemSize);
                  }
                  else
                  {
                     y += maxHeight;
                     maxHeight = itemSize.height;
                     x = minX;
                     x -= itemSize.width;
                     item.setLocation(x, y);
                     item.setSize(itemSize);
                  }
               }
            }

            // Tool bar at the bottom.
            else if ((item instanceof JToolBar) || (item instanceof OverflowToolBar))
            {
               if (leftToRight)
               {
                  item.setLocation(insets.left + 4, gapSpace.height - insets.bottom - itemSize.height);
                  if (GlobalFlag_flag)
                  {
                     item.setLocation(insets.left, gapSpace.height - insets.bottom - itemSize.height);
                  }
               }
               else
               {
                  item.setLocation(insets.left, gapSpace.height - insets.bottom - itemSize.height);
               }
               int width = getAvailableWidth(parent, label.getPreferredSize().width);
               // keep the size smaller than available width, either smaller width or more rows.
               width = (itemSize.width <= width) ? itemSize.width : width;
               item.setSize(width, itemSize.height);
            }

            else if (item == banner)
            {
               // Place the banner left of the logo.
               item.setLocation(gapSpace.width - insets.right - itemSize.width - insets.right - 18 - horizontalGap - label.getWidth(),
                        insets.top + topPadding);
               item.setSize(itemSize.width, itemSize.height);
            }
         }
      }

      private void placeLabel(Container parent, boolean leftToRight, JLabel label)
      {
         Insets insets = parent.getInsets();
         Dimension gapSpace = parent.getSize();
         Dimension labelSize = label.getPreferredSize();

         if (leftToRight)
         {
            // Center vertically if the label does not fit below the top padding.
            int y = insets.top + topPadding;
            if (y + label.getPreferredSize().height > parent.getHeight())
            {
               y = parent.getHeight() / 2 - label.getPreferredSize().height / 2;
            }
            label.setLocation(gapSpace.width - insets.right - labelSize.width - horizontalGap, y);
            if (GlobalFlags.flag)
            {
               label.setLocation(insets.left + horizontalGap, insets.top + topPadding);
            }
         }
         else
         {
            label.setLocation(insets.left + horizontalGap, insets.top + topPadding);
         }
         label.setSize(labelSize);
      }

      /**
       * Return the tool bar for the parent menu bar. 
       * 
       * @param menuBar the menu bar to get the tool bar for.
       * @return tool bar in the host.
       */
      protected JToolBar getToolBar(JMenuBar menuBar)
      {
         return (menuBar instanceof ToolBarMenuBar)
                  ? ((ToolBarMenuBar) menuBar).getToolBar()
                  : ((ToolBarHost) menuBar.getClientProperty(keys[0])).getToolBar();
      }

      /**
       * Return the logo label for the parent menu bar. 
       * 
       * @param menuBar the menu bar to get the label from.
       * @return the label in the menu bar.
       */
      protected JLabel getLogoLabel(JMenuBar menuBar)
      {
         return (menuBar instanceof ToolBarMenuBar)
                  ? ((ToolBarMenuBar) menuBar).getLogoLabel()
                  : ((ToolBarHost) menuBar.getClientProperty(keys[1])).getLogoLabel();
      }

      private int getAvailableWidth(Container parent, int logoWidth)
      {
         Insets insets = parent.getInsets();
         return parent.getWidth() - insets.left - insets.right - logoWidth - 4 - horizontalGap - 12;
      }
   }
}
