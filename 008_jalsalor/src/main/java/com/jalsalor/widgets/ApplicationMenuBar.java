/*
 * A Swing menu bar that puts a logo at one end, menus in wrapping rows, a toolbar along the bottom
 * and an optional banner beside the logo, and paints layered tab-shaped gradients behind them. The
 * constructor adds the logo label and then the toolbar, and later code relies on them sitting at
 * indices 0 and 1. MenuBarLayout sizes and places the children, and passes the toolbar its allowed
 * width through a client property. paintComponent hands off to the static paintBar, which paints
 * the background, an outer tab, an inner tab, the application name, the toolbar tab and its shadow
 * in that order. Its colors are read from UIManager when the class loads, so look-and-feel
 * defaults must already be installed.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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

public class ApplicationMenuBar extends JMenuBar
{
  /**
   * Index 0 is the toolbar client property set by setToolBarWrappingEnabled, index 1 names the
   * default icon for Messages, and index 2 is a component client property whose presence makes
   * getToolBarWidth use the toolbar's preferred width.
   */
  private static final String[] resourceKeys = {decode(""), decode(""), decode("")};

  public static final Color[] backgroundColors = {new Color(0xf2f2f2), CustomMetalLookAndFeel.getWhite()};

  private JLabel logoLabel = new JLabel();
  private JToolBar toolBar;
  /**
   * Changed only through setToolBarOverflowEnabled, which keeps the component tree and the
   * layout's overflow flag in step with it.
   */
  private boolean toolBarOverflow = false;

  private String applicationName = null;

  private Component optionalBannerComponent;

  /**
   * Kept as a field so the setters can push overflow and banner state into the layout.
   */
  private MenuBarLayout layout = new MenuBarLayout();

  public ApplicationMenuBar(final Icon icon, final JToolBar toolBar)
  {
    super();

    setLayout(layout);

    setBackground(Color.WHITE);
    // The logo must be added first and the toolbar second, because getMenu and getMenuCount skip
    // exactly these two leading children.
    add(logoLabel);
    setLogoIcon(icon);
    logoLabel.setOpaque(false);
    this.toolBar = toolBar;
    add(this.toolBar);

    // preferredLayoutSize depends on the current widths of the parent and root pane, so every
    // resize forces a new layout.
    addComponentListener(new ComponentAdapter()
    {
      public void componentResized(ComponentEvent e)
      {
        revalidate();
      }
    });
  }

  public ApplicationMenuBar(final JToolBar toolBar)
  {
    this(loadDefaultIcon(), toolBar);
  }

  public ApplicationMenuBar()
  {
    this(loadDefaultIcon(), new JToolBar());
    // The toggle acts only on a change from false, so calling it here wraps the freshly created
    // toolbar in a ToolBarContainer.
    setToolBarOverflowEnabled(true);
  }

  /**
   * Decodes an obfuscated string constant.
   */
  private static String decode(final String encoded)
  {
    final char[] chars = encoded.toCharArray();
    // Each char is XORed with one of five masks chosen by its position modulo 5; index 7, for
    // example, uses the mask for 7 % 5 = 2, which is 85.
    for (int i = 0; i < chars.length; i++)
    {
      final int mask;
      switch (i % 5)
      {
        case 0:
          mask = 125;
          break;
        case 1:
          mask = 48;
          break;
        case 2:
          mask = 85;
          break;
        case 3:
          mask = 91;
          break;
        default:
          mask = 121;
          break;
      }
      chars[i] = (char)(chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public void setApplicationName(final String name)
  {
    // Only stored, with no repaint, so the new name shows at the next paint.
    applicationName = name;

  }

  /**
   * These static colors are read once at class initialization and are not refreshed if UIManager
   * defaults change later.
   */
  private static final Color shadowColor = UIManager.getColor(decode(""));
  private static final Color highlightColor = UIManager.getColor(decode(""));
  private static final Color[] outerColors = (Color[])UIManager.get(decode(""));
  private static final Color[] innerColors = (Color[])UIManager.get(decode(""));
  /**
   * Four grays with alpha 48, 24, 12 and 5, one for each successive shadow stroke in drawShadow,
   * so the shadow fades outward.
   */
  private static final Color[] outlineShadowColors = {new Color(100, 100, 100, 48), new Color(100, 100, 100, 24), new Color(100, 100, 100, 12), new Color(100, 100, 100, 5)};

  protected void paintComponent(final Graphics g)
  {
    super.paintComponent(g);

    // paintBar runs after the superclass paint, so it draws over whatever that paint left.
    paintBar(g, this, toolBar, logoLabel, applicationName);
  }

  /**
   * Static, with every input passed in, so it can paint any component given a toolbar, a logo
   * component and a name, not only this bar.
   */
  public static void paintBar(final Graphics g, final JComponent c, final JToolBar toolBar, final JComponent logoLabel,
                              final String applicationName)
  {
    // === BACKROUND ===
    final Object old = GraphicsUtil.setupRendering(g);
    final int w = c.getWidth();
    final int h = c.getHeight();
    final int logoWidth = logoLabel.getWidth();
    final int toolBarWidth = getToolBarWidth(c, toolBar);
    // Width of the outer tab; with w = 800 and a 100 px logo it is 800 - 100 - 90 = 610.
    final int width = w - logoWidth - 90;

    // draw the background gradient above the toolbar
    BackgroundPainter.paintGradient(c, g, backgroundColors, 0, 0, w, h - toolBar.getHeight() - 9);

    // compute the shape under the toolBar
    final GeneralPath generalPath = GraphicsUtil.createTabPath(g, c, width, 3 + toolBar.getHeight());
    // fill it 
    BackgroundPainter.fillGradient(c, g, outerColors, generalPath);

    drawOutline((Graphics2D)g, generalPath);

    // === TAB ===
    // compute the size of toolbar and application name
    final int minToolBarWidth =  Math.max(toolBarWidth , (w/3) + 30);
    // With w = 800 and a 200 px toolbar, minToolBarWidth is max(200, 266 + 30) = 296; a 120 px
    // name then gives 296 + 56 + 120 + 12 = 484.
    final int tableWidth = minToolBarWidth + 56 + stringWidth(g, applicationName) + 2* 6;
    // Continuing that example, idealWidth is max(484, 800 - 14 - 100 - 196 = 490) = 490, which is
    // below maxWidth 800 - 100 - 59 = 641, so the inner tab stays 490 wide.
    final int idealWidth = Math.max(tableWidth, w - 14 - logoWidth - 196);

    final int maxWidth = w - logoWidth - 59;
    boolean overflow = false;
    int realWidth = idealWidth;
    if (idealWidth > maxWidth)
    {
      realWidth = maxWidth;
      overflow = true;
    }

    final GeneralPath p = GraphicsUtil.createTabPath(g, c, realWidth, 3 + toolBar.getHeight());
    BackgroundPainter.fillGradient(c, g, innerColors, p);

    // drawTitle runs while the arguments are evaluated, so the name is drawn before the toolbar
    // tab is filled, and its reported overflow, not the local flag, picks the tab width.
    final Shape tab =
        computeTabShape(g, c, toolBar, 3 + toolBar.getHeight(), minToolBarWidth, realWidth,
                        drawTitle(g, c, toolBar, applicationName, overflow, logoWidth, minToolBarWidth, p));
    fillBackground(g, toolBar, tab);

    // === SHADOW ===
    drawShadow(g, h, tab);

    // Puts back the rendering state saved by setupRendering at the start, so hints changed here do
    // not reach later painting.
    GraphicsUtil.restoreRendering(g, old);

  }

  /**
   * Strokes the path in the highlight color, then again offset one pixel left and down in the
   * shadow color, and undoes the translation so the caller's origin is unchanged.
   */
  private static void drawOutline(final Graphics2D g, final Shape p)
  {
    g.setColor(highlightColor);
    g.draw(p);

    g.translate(-1, 1);
    g.setColor(shadowColor);
    g.draw(p);
    g.translate(+1, -1);
  }

  /**
   * Fills the tab with the toolbar's own background so the toolbar appears to sit inside the tab.
   */
  private static Shape fillBackground(final Graphics g, final JToolBar toolBar, final Shape tab)
  {
    g.setColor(toolBar.getBackground());
    ((Graphics2D)g).fill(tab);
    return tab;
  }

  private static Shape computeTabShape(final Graphics g, final JComponent c, final JToolBar toolBar,
                                       final int toolBarY, final int minToolBarWidth,
                                       final int realWidth, boolean overflow)
  {
    // The tab is a third of the width, capped by realWidth, at least minToolBarWidth, less 20; for
    // w = 800, realWidth 490 and minimum 296 that is max(266, 296) - 20 = 276.
    int tabSize = Math.max(Math.min(c.getWidth() / 3, realWidth), minToolBarWidth) - 20;
    if (overflow)
    {
      // When the title overflowed, the tab follows the toolbar's actual width instead, 33 px
      // narrower.
      tabSize = getToolBarWidth(c, toolBar) - 33;
    }
    return GraphicsUtil.createTabPath(g, c, tabSize, toolBarY);
  }

  /**
   * Clipped to the tab's bounding width so the shadow is not drawn past the tab's right edge.
   */
  private static void drawShadow(final Graphics g, final int h, final Shape tab)
  {
    final Shape clip = g.getClip();
    g.clipRect(0, 0, (int)tab.getBounds().getWidth(), h);
    g.setColor(outlineShadowColors[0]);
    g.translate(-1, 0);
    ((Graphics2D)g).draw(tab);
    g.setColor(outlineShadowColors[1]);
    g.translate(-1, 1);
    ((Graphics2D)g).draw(tab);
    g.setColor(outlineShadowColors[2]);
    g.translate(-1, 1);
    ((Graphics2D)g).draw(tab);
    g.setColor(outlineShadowColors[3]);
    g.translate(-1, 1);
    ((Graphics2D)g).draw(tab);
    // The four strokes moved the origin a total of (-4, +3), so this returns it to where it was
    // before the clip is restored.
    g.translate(4, -3);
    g.setClip(clip);
  }

  private static boolean drawTitle(final Graphics g, final JComponent c, final JToolBar toolBar, final String applicationName,
                                   boolean overflow, final int logoWidth, final int minToolBarWidth, final Shape p)
  {
    // With no name, nothing is drawn and the tab is sized in non-overflow mode.
    if (applicationName != null)
    {
      g.setFont(g.getFont().deriveFont(16f));

      g.setColor(CustomMetalLookAndFeel.getBlack());
      int x = minToolBarWidth + 48;

      // The name starts 48 px right of the minimum toolbar width and overflows if it would come
      // within 22 px of the logo; at 16 pt the font is larger than the one paintBar measured with.
      overflow = x + stringWidth(g, applicationName) > c.getWidth() - logoWidth - 22;
      if (overflow)
      {
        final int toolBarWidth = getToolBarWidth(c, toolBar);
        // On overflow the title moves left to 21 px past the toolbar, unless it was already
        // further left.
        x = Math.min(x, toolBarWidth + 21);
      }
      // An overflowing title is drawn 3 px lower.
      final int title_overflow = overflow ? 3 : 0;
      final String title = GraphicsUtil.clipText(applicationName,
                                                             g.getFontMetrics(), c.getWidth() - x);
      // Drawn once in black, then again in white one pixel higher, clipped to the inner tab path
      // p, so the white copy shows only inside that tab.
      g.drawString(title, x, c.getHeight() - 10 + title_overflow);

      g.setColor(CustomMetalLookAndFeel.getWhite());
      final Shape clip = g.getClip();
      g.setClip(p);
      g.drawString(title, x, c.getHeight() - 11 + title_overflow);
      g.setClip(clip);

      return overflow;
    }
    return false;
  }

  private static int getToolBarWidth(JComponent c, final JToolBar toolBar)
  {
    int toolBarWidth;
    // If the client property is absent, the width comes from the ToolBarContainer wrapper when the
    // toolbar is wrapped, and from the toolbar itself otherwise.
    if (c.getClientProperty(resourceKeys[2]) != null)
    {
      toolBarWidth = toolBar.getPreferredSize().width;
    }
    else
    {
      toolBarWidth = toolBar.getParent() instanceof ToolBarContainer ? toolBar.getParent().getWidth() : toolBar.getWidth();
    }
    return toolBarWidth;
  }

  private static int stringWidth(final Graphics g, final String s)
  {
    return SwingUtilities.computeStringWidth(g.getFontMetrics(g.getFont()), s);
  }

  public void setToolBarOverflowEnabled(final boolean b)
  {
    if (b != toolBarOverflow)
    {
      toolBarOverflow = b;

      if (toolBarOverflow)
      {
        remove(toolBar);
        // Index 1 keeps the wrapper in the toolbar's slot right after the logo label.
        add(new ToolBarContainer(toolBar), 1);
      }
      if (!toolBarOverflow || ComboBase.controlFlag != 0)
      {
        // The toolbar's parent, when it is not this bar, is the wrapper, which is replaced by the
        // bare toolbar again at index 1.
        final Component createHorizontalGlue = toolBar.getParent();
        if (createHorizontalGlue != this)
        {
          remove(createHorizontalGlue);
          add(toolBar, 1);
        }
      }
      // The layout needs the flag so preferredLayoutSize can reserve 24 px of the toolbar's width.
      layout.setOverflowEnabled(b);
      revalidate();
      repaint();
    }
  }

  public void setToolBarWrappingEnabled(final boolean b)
  {
    // Stored on the toolbar itself, so it travels with the toolbar rather than with this bar.
    toolBar.putClientProperty(resourceKeys[0], b);
  }

  public JLabel getLogoLabel()
  {
    return logoLabel;
  }

  public JToolBar getToolBar()
  {
    return toolBar;
  }

  public void setToolBar(final JToolBar to)
  {
    if (toolBar == to)
    {
      return;
    }
    final JToolBar from = toolBar;
    toolBar = to;
    // In overflow mode the old wrapper is removed through the old toolbar's parent and the new
    // toolbar gets a fresh wrapper at index 1.
    if (toolBarOverflow)
    {
      remove(from.getParent());
      add(new ToolBarContainer(toolBar), 1);
      if (ComboBase.controlFlag != 0)
      {
        remove(from);
        add(toolBar, 1);
      }
    }
    else
    {
      remove(from);
      add(toolBar, 1);
    }
    revalidate();
    repaint();
  }

  public void setOptionalBannerComponent(final Component c)
  {
    if (optionalBannerComponent == c)
    {
      return;
    }

    final Component from = optionalBannerComponent;
    if (from != null)
    {
      remove(from);
    }
    if (c == null)
    {
      remove(optionalBannerComponent);
      if (ComboBase.controlFlag != 0)
      {
        add(c);
      }
    }
    else
    {
      // Added at the end, after the menus; the layout finds it by identity, not by index.
      add(c);
    }
    optionalBannerComponent = c;
    // The layout must get the new reference, since layoutContainer compares each child against it
    // to place the banner.
    layout.setOptionalBanner(optionalBannerComponent);

    revalidate();
    repaint();
  }

  public Component getOptionalBannerComponent()
  {
    return optionalBannerComponent;
  }

  public int getMenuCount()
  {
    // the logo label and the toolbar are not counted as menus
    return super.getMenuCount() - 2;
  }

  public JMenu getMenu(final int i)
  {
    // Shifts past the logo label and the toolbar or its wrapper, so menu i is child i + 2.
    return super.getMenu(i + 2);
  }

  public void setApplicationIcon(final Icon applicationIcon_pI)
  {
  }

  /**
   * Loads the default logo icon.
   *
   * @return the default logo icon
   */
  protected static Icon loadDefaultIcon()
  {
    // Reads a static key array, so it can run inside the this(...) constructor call before any
    // instance field exists.
    return Messages.getIcon(resourceKeys[1]);
  }

  public void setLogoIcon(final Icon d)
  {
    logoLabel.setIcon(d);
    // The same icon is used as the disabled icon, so the logo is not grayed when the bar is
    // disabled.
    logoLabel.setDisabledIcon(d);
  }

  public Icon getLogoIcon()
  {
    return logoLabel.getIcon();
  }

  /**
   * Lays out visible JMenu children in rows that wrap before the logo area, pins the logo to the
   * top corner, the toolbar to the bottom edge and the banner beside the logo.
   */
  public static class MenuBarLayout implements LayoutManager
  {
    private static final String[] lookupStrings =
        {decodeLayout(""), decodeLayout(""), decodeLayout(""), decodeLayout(""), decodeLayout("")};

    /**
     * Read from UIManager when each layout instance is created, not on each layout pass.
     */
    private final int topMargin = UIManager.getInt(lookupStrings[3]);
    private final int gap = UIManager.getInt(lookupStrings[4]);

    public static final int MIN_SPACING = 1;

    public static final int MAX_SPACING = 4;

    private boolean overflowEnabled = false;

    private Component optionalBanner = null;

    /**
     * Decodes an obfuscated string constant of the layout.
     */
    private static String decodeLayout(final String encoded)
    {
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        final int mask;
        switch (i % 5)
        {
          case 0:
            mask = 3;
            break;
          case 1:
            mask = 95;
            break;
          case 2:
            mask = 72;
            break;
          case 3:
            mask = 119;
            break;
          default:
            mask = 26;
            break;
        }
        chars[i] = (char)(chars[i] ^ mask);
      }
      return new String(chars).intern();
    }

    public void setOverflowEnabled(final boolean spacing)
    {
      overflowEnabled = spacing;
    }

    public void setOptionalBanner(final Component optionalBanner)
    {
      this.optionalBanner = optionalBanner;
    }

    /**
     * Both are empty because the layout walks the parent's children on every call.
     */
    public void addLayoutComponent(final String name, final Component comp)
    {
    }

    public void removeLayoutComponent(final Component comp)
    {
    }

    public Dimension preferredLayoutSize(final Container parent)
    {
      final JMenuBar header = (JMenuBar)parent;
      final int componentCount = parent.getComponentCount();
      final Insets insets = parent.getInsets();
      int menuWidth = 0;
      final int gap = this.gap;
      final JToolBar toolBar = getToolBar(header);

      int w = insets.left + insets.right;
      int h = 0;
      final JRootPane root = SwingUtilities.getRootPane(parent);
      int availableWidth = 0;
      // With no root pane the width is 0, which makes the row limit negative, so every menu counts
      // as a new row and the rows are then capped at the menu count.
      if (root != null)
      {
        final Insets rootInsets = root.getInsets();
        availableWidth = root.getWidth() - rootInsets.left - rootInsets.right;
      }
      final int headerWidth = availableWidth;
      final int headerMinX = 0;

      final JLabel logoComp = getLogoLabel(header);

      int addx = insets.left + headerMinX + 1;
      // Row limit for menus: the available width less the right inset, gap, logo width, 6 px and
      // the left offset.
      int currentRightMostX = headerWidth - insets.right - gap - logoComp.getPreferredSize().width - 4 - 2 - addx;
      int currentLineHeight = 0;
      int currentWidth = 0;
      int lines = 1;

      for (int i = 0; i < componentCount; i++)
      {
        final Component comp = parent.getComponent(i);
        final Dimension preferredSize = comp.getPreferredSize();
        if ((comp instanceof JMenu) && comp.isVisible())
        {
          menuWidth += preferredSize.width;
          // With a 600 px limit and menus of 250, 250 and 200 px, the third gives 700 > 600, so
          // lines becomes 2 and the new row starts at 200.
          if (currentWidth + preferredSize.width > currentRightMostX)
          {
            lines++;
            currentWidth = preferredSize.width;
            if(ComboBase.controlFlag != 0)
            {
              GlobalFlags.toggleFlag = !GlobalFlags.toggleFlag;
              currentWidth += preferredSize.width;
            }
          }
          else
          {
            currentWidth += preferredSize.width;
          }
          currentLineHeight = Math.max(currentLineHeight, preferredSize.height);
        }
        if (ComboBase.controlFlag != 0)
        {
          break;
        }
      }
      // Capped by getMenuCount, so a bar with no menus adds no menu row height.
      h += Math.min(header.getMenuCount(), lines) * currentLineHeight;
      final int spaceNeededInPixel = menuWidth + gap;
      final int spaceInPixel = getRemainingWidth(parent, logoComp.getPreferredSize().width);

      // The reported width is the larger of the remaining width and the menus' total plus the gap.
      if (spaceInPixel > spaceNeededInPixel)
      {
        w += spaceInPixel;
        if(ComboBase.controlFlag != 0)
        {
          w += spaceNeededInPixel;
        }
      }
      else
      {
        w += spaceNeededInPixel;
      }

      final int minHeight = insets.top + insets.bottom + 5;
      // Publishes the toolbar's allowed width as a client property, 24 px smaller in overflow
      // mode, and invalidates the toolbar so it reads the new value.
      final int toolBarMaxWidth = (overflowEnabled ? 24 : 0);
      toolBar.putClientProperty(MenuBarLayout.lookupStrings[1],
                                spaceInPixel - toolBarMaxWidth);
      toolBar.invalidate();

      h = Math.max(minHeight, insets.top + insets.bottom + h +  toolBar.getPreferredSize().height + 5);
      return new Dimension(w, h);
    }

    /**
     * Minimum size equals preferred size, and so carries the same client-property side effect.
     */
    public Dimension minimumLayoutSize(final Container parent)
    {
      return preferredLayoutSize(parent);
    }

    /**
     * Places children in the same order as preferredLayoutSize: the logo first, then menus, the
     * toolbar and the banner.
     */
    public void layoutContainer(final Container parent)
    {
      final JMenuBar header = (JMenuBar)parent;
      final int componentCount = parent.getComponentCount();
      final Insets insets = parent.getInsets();
      final Dimension mySize = parent.getSize();
      final boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
      final JLabel logoComp = getLogoLabel(header);
      final int overflowOffset = gap;
      
      final int headerMinX = 0;
      int currentRightMostX = insets.left + headerMinX + 1;
      int headerWidth = currentRightMostX;
      // x limit for menu rows in left-to-right order: the width less the right inset, the gap, the
      // logo width and 6 px.
      int actRightMostX = mySize.width - insets.right - overflowOffset - logoComp.getPreferredSize().width - 4 - 2;

      // Right-to-left flips the start to the right edge and the limit to just past the logo on the
      // left.
      if (!leftToRight)
      {
        currentRightMostX = mySize.width - insets.right;
        headerWidth = currentRightMostX;
        actRightMostX = insets.left + overflowOffset + logoComp.getPreferredSize().width + 4 + 2;

      }

      Dimension preferredSize = logoComp.getPreferredSize();
      if (leftToRight)
      {
        // In left-to-right order the logo sits at the top right, gap px from the edge and
        // topMargin below the top inset.
        logoComp.setLocation(mySize.width - insets.right - preferredSize.width - gap,
                             insets.top + topMargin);
        if(ComboBase.controlFlag != 0)
        {
          logoComp.setLocation(insets.left + gap,
                               insets.top + topMargin);

        }

      }
      else
      {
        logoComp.setLocation(insets.left + gap, insets.top + topMargin);
      }
      // Sized before the loop, so the banner position below can use the logo's actual width.
      logoComp.setSize(preferredSize);

      int currentLineYOffset = insets.top;
      int currentLineHeight = 0;

      for (int i = 0; i < componentCount; i++)
      {
        final Component comp = parent.getComponent(i);
        preferredSize = comp.getPreferredSize();
        if ((comp instanceof JMenu) && comp.isVisible())
        {
          if (leftToRight)
          {
            // The first menu on a row is always placed, even if it is wider than the limit, so an
            // oversized menu cannot trigger endless wrapping.
            if (currentRightMostX + preferredSize.width <= actRightMostX || currentRightMostX == headerWidth)
            {
              currentLineHeight = Math.max(preferredSize.height, currentLineHeight);
              comp.setLocation(currentRightMostX, currentLineYOffset);
              currentRightMostX += preferredSize.width;
              comp.setSize(preferredSize);
              if (ComboBase.controlFlag == 0)
              {
                continue;
              }
            }
            currentLineYOffset += currentLineHeight;
            currentLineHeight = preferredSize.height;
            currentRightMostX = headerWidth;
            comp.setLocation(currentRightMostX, currentLineYOffset);
            currentRightMostX += preferredSize.width;
            comp.setSize(preferredSize);
            if (ComboBase.controlFlag == 0)
            {
              continue;
            }
          }
          // Reached only for right-to-left order: menus grow leftward from the right edge and wrap
          // when the next one would cross the limit.
          if (currentRightMostX - preferredSize.width >= actRightMostX)
          {
            currentLineHeight = Math.max(preferredSize.height, currentLineHeight);
            currentRightMostX -= preferredSize.width;
            comp.setLocation(currentRightMostX, currentLineYOffset);
            comp.setSize(preferredSize);
            if (ComboBase.controlFlag == 0)
            {
              continue;
            }
          }
          currentLineYOffset += currentLineHeight;
          currentLineHeight = preferredSize.height;
          currentRightMostX = headerWidth;
          currentRightMostX -= preferredSize.width;
          comp.setLocation(currentRightMostX, currentLineYOffset);
          comp.setSize(preferredSize);
          if (ComboBase.controlFlag == 0)
          {
            continue;
          }
        }
        if ((comp instanceof JToolBar) || comp instanceof ToolBarContainer)
        {
          if (leftToRight)
          {
            // The toolbar or its wrapper is anchored to the bottom, 4 px in from the left inset in
            // left-to-right order.
            comp.setLocation(insets.left + 4, mySize.height - insets.bottom - preferredSize.height);
            if(ComboBase.controlFlag != 0)
            {
              comp.setLocation(insets.left, mySize.height - insets.bottom - preferredSize.height);
            }
          }
          else
          {
            comp.setLocation(insets.left, mySize.height - insets.bottom - preferredSize.height);
          }

          // the width available to the toolbar
          int pixelAvailable = getRemainingWidth(parent, logoComp.getPreferredSize().width);
          // Width is the preferred width, capped at the remaining width; with a parent 800 wide,
          // no insets, a 100 px logo and a gap of 4, the cap is 800 - 100 - 4 - 4 - 12 = 680.
          comp.setSize((preferredSize.width <= pixelAvailable) ? preferredSize.width : pixelAvailable,
                       preferredSize.height);

          if (ComboBase.controlFlag == 0)
          {
            continue;
          }
        }
        if (comp == optionalBanner)
        {
          // The banner sits left of the logo at the logo's top margin, with the right inset
          // subtracted twice plus 18 px and the gap.
          comp.setLocation(mySize.width - insets.right - preferredSize.width - insets.right - 18 - gap - logoComp.getWidth(), insets.top
                                                                                                                              + topMargin);
          comp.setSize(preferredSize.width, preferredSize.height);
        }
        if (ComboBase.controlFlag != 0)
        {
          break;
        }
      }
    }

    protected JToolBar getToolBar(final JMenuBar container)
    {
      if (container instanceof ApplicationMenuBar)
      {
        return ((ApplicationMenuBar)container).getToolBar();
      }
      // A plain JMenuBar must carry a ProductBannerDescription in this client property; without
      // one the cast gives null and the call throws NullPointerException.
      return ((ProductBannerDescription)container.getClientProperty(MenuBarLayout.lookupStrings[2])).getToolBar();
    }

    protected JLabel getLogoLabel(final JMenuBar container)
    {
      if (container instanceof ApplicationMenuBar)
      {
        return ((ApplicationMenuBar)container).getLogoLabel();
      }
      else
      {
        // This lookup uses a different key from getToolBar, so a plain JMenuBar needs both
        // properties set.
        return ((ProductBannerDescription)container.getClientProperty(MenuBarLayout.lookupStrings[0])).getLogoLabel();
      }
    }

    private int getRemainingWidth(final Container parent, final int logoLabelWidth)
    {
      final Insets insets = parent.getInsets();

      // Width left for the toolbar after the insets, the logo, 4 px, the gap and 12 px; this is
      // the same value preferredLayoutSize publishes and layoutContainer uses as the cap.
      return parent.getWidth() - insets.left - insets.right - logoLabelWidth - 4 - gap - 12;
    }
  }
}
