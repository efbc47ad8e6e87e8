/*
 * Draws a menu bar with a logo at one end, menus flowing in rows at the top and a tool bar along
 * the bottom, over a painted gradient with a rounded, shadowed outline. The constructors put the
 * logo label at child index 0 and the tool bar, or a ToolBarContainer wrapping it when overflow is
 * on, at index 1, and the menu accessors skip those two slots. MenuBarLayout sizes and places
 * every child, and while measuring it also writes a width limit into the tool bar's client
 * properties. Colors and property keys are read once from UIManager when the class loads.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.WidgetColors;
import com.nokia.widgets.util.IconLoader;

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
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LogoMenuBar extends JMenuBar {

    /**
     * These static finals are filled in the static block from UIManager, so a look and feel
     * installed after this class loads does not change them.
     */
    private static final Color shadowColor;
    private static final Color outlineColor;
    private static final Color[] outlineGradient;
    private static final Color[] highlightGradient;
    private static final Color[] shadowColors;
    private static final String[] KEYS;

    /**
     * Always child 0, and the getMenu and getMenuCount offsets depend on that.
     */
    private JLabel logoLabel = new JLabel();
    private JToolBar toolBar;
    /**
     * When true, the tool bar sits inside a ToolBarContainer rather than directly in this bar, and
     * the layout reserves 24 pixels of the tool bar's width.
     */
    private boolean toolBarOverflowEnabled = false;
    private String applicationName = null;
    private Component optionalBanner;

    public LogoMenuBar(Icon logoIcon, JToolBar toolBar) {
        setLayout(new MenuBarLayout());
        setBackground(Color.WHITE);
        // Adding the logo before the tool bar fixes them at indexes 0 and 1, ahead of any menus
        // added later.
        add(logoLabel);
        setLogoIcon(logoIcon);
        logoLabel.setOpaque(false);
        this.toolBar = toolBar;
        add(toolBar);
        // The preferred size depends on the bar's current width and the root pane's width, so
        // every resize has to run layout again.
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                revalidate();
            }
        });
    }

    public LogoMenuBar(JToolBar toolBar) {
        this(createDefaultLogo(), toolBar);
    }

    public LogoMenuBar() {
        this(createDefaultLogo(), new JToolBar());
        // Only the no-argument constructor turns overflow on; the other two leave the tool bar as
        // a direct child.
        setToolBarOverflowEnabled(true);
    }

    public void setApplicationName(String s) {
        applicationName = s;
    }

    /**
     * The Graphics is translated several times below, and each offset is undone before the method
     * returns so later painting is not shifted.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Object previousHints = GraphicsUtil.applyRenderingHints(g);
        int toolBarStart = logoLabel.getWidth();
        int lbWidth = getWidth();
        // The top band, down to 9 pixels above the tool bar, gets a light grey to white gradient.
        PaintUtil
                .paintGradient(this, g,
                        new Color[]{new Color(242, 242, 242),
                                new Color(255, 255, 255)}, 0, 0,
                        getWidth(), getHeight() - toolBar.getHeight() - 9);
        // Rounded outline spanning from the logo's width to 90 pixels short of it, drawn with its
        // outline color and then again one pixel left and down in the shadow color.
        final Shape fillPath = GraphicsUtil
                .createRoundedPath(g, this, lbWidth, lbWidth - 90 - toolBarStart,
                        toolBar.getHeight() + 3);
        PaintUtil.fillGradientShape(this, g,
                outlineGradient, fillPath);
        g.setColor(outlineColor);
        ((Graphics2D) g).draw(fillPath);
        g.translate(-1, 1);
        g.setColor(shadowColor);
        ((Graphics2D) g).draw(fillPath);
        g.translate(1, -1);
        // Filling the same shape shifted 120 pixels left lays a highlight over the outlined area,
        // and the next translate puts the origin back.
        g.translate(-120, 0);
        PaintUtil.fillGradientShape(this, g,
                highlightGradient, fillPath);
        g.translate(120, 0);
        // The shadowed region starts at the tool bar's width or at 30 plus a third of the bar's
        // width, whichever is larger; for a 900 pixel bar with a 400 pixel tool bar that is
        // max(400, 330) = 400.
        int shadowStart = Math.max(getToolBar().getWidth() + 0, 30 + lbWidth / 3);

        // The name is painted before the tool bar backing below, so the backing covers any part of
        // it that falls over the tool bar area.
        paintApplicationName(g, shadowStart, fillPath);

        g.setColor(getToolBar() != null ? getToolBar().getBackground()
                : WidgetColors.getDefaultBackground());
        // Backing shape behind the tool bar, filled in the tool bar's background color and then
        // edged by the four fading shadow lines.
        final Shape fillPath2 = GraphicsUtil.createRoundedPath(g, this, lbWidth, shadowStart +
                1, toolBar.getHeight() + 3);
        ((Graphics2D) g).fill(fillPath2);
        Shape oldClip = g.getClip();
        // The shadow lines are clipped to the backing shape's width so their offsets do not spill
        // past its right end.
        g.clipRect(0, 0, (int) fillPath2.getBounds().getWidth(), getHeight());
        // Each pass steps one pixel left and, after the first, one pixel down, using a lower alpha
        // each time (48, 24, 12, 5).
        g.setColor(shadowColors[0]);
        g.translate(-1, 0);
        ((Graphics2D) g).draw(fillPath2);
        g.setColor(shadowColors[1]);
        g.translate(-1, 1);
        ((Graphics2D) g).draw(fillPath2);
        g.setColor(shadowColors[2]);
        g.translate(-1, 1);
        ((Graphics2D) g).draw(fillPath2);
        g.setColor(shadowColors[3]);
        g.translate(-1, 1);
        ((Graphics2D) g).draw(fillPath2);
        // The four shadow steps moved the origin by (-4, 3) in total, so this brings it back to
        // where it started.
        g.translate(4, -3);
        GraphicsUtil.restoreRenderingHints(g, previousHints);
        g.setClip(oldClip);
    }

    /**
     * Nothing is painted while no application name has been set.
     */
    private void paintApplicationName(Graphics g, int shadowStart, Shape clipShape) {
        if (applicationName != null) {
            g.setFont(g.getFont().deriveFont(16f));
            g.setColor(CustomMetalLookAndFeel.getBlack());
            // Text starts 80 pixels past shadowStart unless that would bring it within 10 pixels
            // of the right edge; with shadowStart 400, width 900 and a 120 pixel string, min(480,
            // 770) gives 480.
            int nextPos = Math.min(shadowStart + 80,
                    getWidth() - SwingUtilities.computeStringWidth(
                            g.getFontMetrics(), applicationName) - 10);
            // A dark copy goes first, then a light copy one pixel higher clipped to the outline
            // shape, so the light text only shows inside the outlined area.
            g.drawString(applicationName, nextPos, getHeight() - 11);
            g.setColor(CustomMetalLookAndFeel.getWhite());
            Shape oldClip = g.getClip();
            g.setClip(clipShape);
            g.drawString(applicationName, nextPos, getHeight() - 12);
            g.setClip(oldClip);
        }
    }

    /**
     * Calls that do not change the flag do nothing, so the tool bar is never wrapped twice.
     */
    public void setToolBarOverflowEnabled(boolean enabled) {
        if (enabled != toolBarOverflowEnabled) {
            toolBarOverflowEnabled = enabled;
            if (toolBarOverflowEnabled) {
                remove(toolBar);
                // Reinserting at index 1 keeps the tool bar slot where getMenu and getMenuCount
                // expect it.
                add(new ToolBarContainer(toolBar), 1);
            } else {
                // Unwrapping only happens when the tool bar currently sits inside a container.
                if (toolBar.getParent() != this) {
                    remove(toolBar.getParent());
                    add(toolBar, 1);
                }
            }
            revalidate();
            repaint();
        }
    }

    /**
     * Stores the flag as a client property on the tool bar itself under the second decoded key;
     * this bar does not read it back.
     */
    public void setToolBarWrappingEnabled(boolean enabled) {
        toolBar.putClientProperty(
                KEYS[1],
                enabled);
    }

    public JLabel getLogoLabel() {
        return logoLabel;
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

    /**
     * Passing the tool bar already in use returns at once without touching the children.
     */
    public void setToolBar(JToolBar toolBar) {
        if (this.toolBar == toolBar) {
            return;
        }
        JToolBar oldToolBar = this.toolBar;
        this.toolBar = toolBar;
        if (toolBarOverflowEnabled) {
            // With overflow on, the old tool bar's parent is its wrapper, so the wrapper is what
            // gets removed before a fresh wrapper for the new tool bar goes in at index 1.
            remove(oldToolBar.getParent());
            add(new ToolBarContainer(toolBar), 1);
        } else {
            remove(oldToolBar);
            add(toolBar, 1);
        }
        revalidate();
        repaint();
    }

    /**
     * The banner is added at the end of the children and is placed by the layout to the inside of
     * the logo.
     */
    public void setOptionalBannerComponent(Component component) {
        if (optionalBanner == component) {
            return;
        }

        Component oldBanner = optionalBanner;
        if (oldBanner != null) {
            remove(oldBanner);
        }
        if (component == null) {
            remove(optionalBanner);
        } else {
            add(component);
        }

        optionalBanner = component;
        revalidate();
        repaint();
    }

    public Component getOptionalBanner() {
        return optionalBanner;
    }

    /**
     * The logo label and the tool bar slot count as components, so two are taken off; a bar with
     * no menus reports 0.
     */
    public int getMenuCount() {
        return super.getMenuCount() - 2;
    }

    /**
     * Index 0 here maps to child 2, the first component after the logo and tool bar.
     */
    public JMenu getMenu(int index) {
        return super.getMenu(index + 2);
    }

    // Has no effect on this menu bar.
    public void setApplicationIcon(Icon icon) {

    }

    /**
     * Looked up through IconLoader by the first decoded key.
     */
    protected static Icon createDefaultLogo() {
        return IconLoader.getIcon(KEYS[0]);
    }

    static {
        // Keys and colors are decoded and fetched once; UIManager.getColor returns null for a key
        // with no entry, and the gradient entries must hold Color arrays or the casts fail during
        // class loading.
        KEYS = new String[]{decodeKey(""), decodeKey("")};
        shadowColor = UIManager.getColor(decodeKey(""));
        outlineColor = UIManager.getColor(decodeKey(""));
        outlineGradient = (Color[]) UIManager.get(decodeKey(""));
        highlightGradient = (Color[]) UIManager.get(decodeKey(""));
        shadowColors = new Color[]{
                new Color(100, 100, 100, 48),
                new Color(100, 100, 100, 24),
                new Color(100, 100, 100, 12),
                new Color(100, 100, 100, 5)};
    }

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decodeKey(String s) {
        // Each character is XORed with one of five values picked by its position modulo 5, so
        // running the result through again gives back the input.
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // Interning makes every decoded key the same String instance as any equal interned string.
        return new String(chars).intern();
    }

    /**
     * The same icon serves as the disabled icon, so the logo looks the same when the bar is
     * disabled.
     */
    public void setLogoIcon(Icon logo) {
        logoLabel.setIcon(logo);
        logoLabel.setDisabledIcon(logo);
    }

    public Icon getLogoIcon() {
        return logoLabel.getIcon();
    }

    //--------------------------------------------------------------------------
    // Helper class

    private class MenuBarLayout implements LayoutManager {

        /**
         * Three keys decoded in the static block: the tool bar client property for its width
         * limit, then the UIManager keys for the logo's top offset and gap.
         */
        private static final String[] LAYOUT_STRINGS;
        public final static int DEFAULT_ROWS = 1;
        public final static int DEFAULT_GAP = 4;
        /**
         * Read once per layout instance; UIManager.getInt gives 0 when the key has no int value.
         */
        private final int labelTopOffset =
                UIManager.getInt(LAYOUT_STRINGS[1]);
        private final int labelGap =
                UIManager.getInt(LAYOUT_STRINGS[2]);

        /**
         * Children are read straight from the container on each pass, so nothing needs tracking
         * here.
         */
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        /**
         * Width is the larger of the menus' combined width plus the gap and the room left for the
         * tool bar at the current width, plus insets; height stacks the menu rows on the tool bar.
         */
        public Dimension preferredLayoutSize(Container container) {
            LogoMenuBar lb = (LogoMenuBar) container;
            int nmembers = container.getComponentCount();
            Insets insets = container.getInsets();
            int labelWidth = 0;
            int labelHeight = 0;
            int menusTotalWidth = 0;
            int rowWidth = 0;
            int nRows = DEFAULT_ROWS;
            int maxInsetWidth = 0;
            int gap = labelGap;
            JToolBar toolBar = lb.getToolBar();
            // Outside a root pane the available width stays 0, so every menu after the first
            // starts a new row in the count below.
            JRootPane parentRootPane = SwingUtilities.getRootPane(container);
            if (parentRootPane != null) {
                final Insets parentInsets = parentRootPane.getInsets();
                maxInsetWidth = parentRootPane.getWidth() - parentInsets.left - parentInsets.right;
            }

            JLabel menuBarLabel = lb.getLogoLabel();
            int labelMinimumAvailableRight = insets.left + labelWidth + 1;
            // labelWidth is still 0 here, so this is the root pane's inner width less both insets,
            // the gap, the logo's width, 6, and 1.
            labelMinimumAvailableRight = maxInsetWidth - insets.right - gap - menuBarLabel.getPreferredSize().width - 6 - labelMinimumAvailableRight;
            int maximumAvailableLeft = insets.left + insets.right + labelWidth;
            int itemHeightExtra = 5;
            int i = 0;
            while (i < nmembers) {
                Component comp = container.getComponent(i);
                Dimension d = comp.getPreferredSize();
                if ((comp instanceof JMenu) && (comp.isVisible())) {
                    menusTotalWidth += d.width;
                    // A menu that would overrun the available width opens a new row and becomes
                    // its only width so far.
                    if (rowWidth + d.width > labelMinimumAvailableRight) {
                        rowWidth = d.width;
                        nRows++;
                    } else {
                        rowWidth = rowWidth + d.width;
                    }
                    labelHeight = Math.max(labelHeight, d.height);
                }
                i++;
            }
            // The row count is capped by the number of menus, so a bar with no menus adds no menu
            // height.
            int menusHeight = labelHeight * Math.min(lb.getMenuCount(), nRows);
            int totalWidth = menusTotalWidth + gap;
            // Based on the container's present width; for width 900, no insets, a 150 pixel logo
            // and a labelGap of 8 this is 900 - 150 - 4 - 8 - 12 = 726.
            final int toolBarPreferredWidth = computeMenuWidth(container,
                    menuBarLabel.getPreferredSize().width);
            if (toolBarPreferredWidth > totalWidth) {
                maximumAvailableLeft += toolBarPreferredWidth;
            } else {
                maximumAvailableLeft += totalWidth;
            }

            int minimumHeight = insets.top + insets.bottom + itemHeightExtra;
            int scrollButtonSize = 24;
            // Measuring has a side effect: the tool bar is told its width limit, 24 less when
            // overflow is on, and invalidated so its preferred height reflects that limit.
            toolBar.putClientProperty(
                            LAYOUT_STRINGS[0],
                            toolBarPreferredWidth -
                            (LogoMenuBar.this.toolBarOverflowEnabled ? scrollButtonSize : 0));
            toolBar.invalidate();
            int toolBarHeight = toolBar.getPreferredSize().height;

            final int height = Math.max(minimumHeight,
                    insets.top + insets.bottom +
                            menusHeight +
                            toolBarHeight + itemHeightExtra);
            Dimension d = new Dimension(maximumAvailableLeft,
                    height);
            return d;
        }

        /**
         * Returning the preferred size means the bar never asks for less room than it needs.
         */
        public Dimension minimumLayoutSize(Container container) {
            return preferredLayoutSize(container);
        }

        /**
         * Places the logo at the trailing top corner, flows visible menus from the leading edge in
         * rows, anchors the tool bar to the bottom and puts the banner beside the logo.
         */
        public void layoutContainer(Container container) {
            LogoMenuBar lb = (LogoMenuBar) container;
            int nmembers = container.getComponentCount();
            Insets insets = container.getInsets();
            Dimension container_size = container.getSize();
            boolean leftToRight = container.getComponentOrientation().isLeftToRight();
            JLabel menuBarLabel = lb.getLogoLabel();
            int gap = labelGap;
            int rowRight = insets.left + 1;
            int xPos = rowRight;
            // Menus stop short of the logo's width plus the gap and 6 pixels; in right-to-left
            // mode this becomes a lower bound measured from the left edge.
            int maximumAvailableRight =
                    container_size.width - insets.right - gap - menuBarLabel.getPreferredSize().width - 6;
            if (!leftToRight) {
                rowRight = container_size.width - insets.right;
                xPos = rowRight;
                maximumAvailableRight = insets.left + gap + menuBarLabel.getPreferredSize().width + 6;
            }
            Dimension label_size = menuBarLabel.getPreferredSize();
            // The logo sits at the right in left-to-right mode and at the left otherwise, lowered
            // by labelTopOffset.
            if (leftToRight) {
                menuBarLabel.setLocation(
                        container_size.width - insets.right - label_size.width - labelGap,
                        insets.top + labelTopOffset);
            } else {
                menuBarLabel.setLocation(
                        insets.left + labelGap,
                        insets.top + labelTopOffset);
            }
            menuBarLabel.setSize(label_size);

            int yPos = insets.top;
            int rowHeight = 0;
            int i = 0;
            while (i < nmembers) {
                Component comp = container.getComponent(i);
                Dimension d = comp.getPreferredSize();
                if ((comp instanceof JMenu) && (comp.isVisible())) {
                    if (leftToRight) {
                        // wrap to the next row
                        if (xPos + d.width > maximumAvailableRight &&
                                xPos != rowRight) {
                            xPos = rowRight;
                            yPos += rowHeight;
                            rowHeight = d.height;
                        }
                        rowHeight = Math.max(rowHeight, d.height);
                        comp.setLocation(xPos, yPos);
                        xPos += d.width;
                        comp.setSize(d);
                    } else {
                        // Right-to-left rows grow leftwards from the right inset and wrap once a
                        // menu would cross the left limit.
                        if (xPos - d.width < maximumAvailableRight) {
                            // wrap to the next row
                            yPos += rowHeight;
                            rowHeight = d.height;
                            xPos = rowRight - d.width;
                            comp.setLocation(xPos, yPos);
                            comp.setSize(d);
                        } else {
                            rowHeight = Math.max(rowHeight, d.height);
                            xPos -= d.width;
                            comp.setLocation(xPos, yPos);
                            comp.setSize(d);
                        }
                    }
                } else if (comp instanceof JToolBar || comp instanceof ToolBarContainer) {
                    // Whether bare or wrapped, the tool bar is pinned to the bottom inset,
                    // starting 4 pixels in for left-to-right.
                    if (leftToRight) {
                        comp.setLocation(insets.left + 4,
                                container_size.height - insets.bottom - d.height);
                    } else {
                        comp.setLocation(insets.left,
                                container_size.height - insets.bottom - d.height);
                    }

                    final int maxWidth = computeMenuWidth(container,
                            menuBarLabel.getPreferredSize().width);
                    // Its preferred width is clamped to the room left beside the logo.
                    final int width = d.width > maxWidth ? maxWidth : d.width;
                    comp.setSize(width, d.height);
                } else if (comp == LogoMenuBar.this.optionalBanner) {
                    // The right inset is subtracted twice along with 18 pixels, the gap and the
                    // logo's current width, so the banner ends just inside the logo.
                    comp.setLocation(container_size.width - insets.right - d.width - insets.right - 18 - gap - menuBarLabel.getWidth(), insets.top + labelTopOffset);
                    comp.setSize(d.width, d.height);
                }
                i++;
            }
        }

        /**
         * Shared by measuring and layout so the tool bar's limit and its placed width agree for
         * the same container width.
         */
        private int computeMenuWidth(Container container, int extra) {
            final Insets insets = container.getInsets();
            final int noIdeaForThisOneButSeemsToBeNeeded = 4;
            return container.getWidth() - insets.left - insets.right - extra
                    - noIdeaForThisOneButSeemsToBeNeeded - labelGap - 12;
        }

        static {
            // Decoded here so the instance fields above can read LAYOUT_STRINGS when a layout is
            // created.
            LAYOUT_STRINGS = new String[]{decodeLayoutKey(""), decodeLayoutKey(""), decodeLayoutKey("")};
        }

        // Strings are stored XOR-encoded and decoded when the class is loaded.
        private static String decodeLayoutKey(String s) {
            // Same scheme as decodeKey with a different set of five values, so keys from the two
            // decoders are not interchangeable.
            char[] chars = s.toCharArray();
            for (int n = 0; n < chars.length; n++) {
                int key;
                switch (n % 5) {
                    case 0:
                        key = 64;
                        break;
                    case 1:
                        key = 28;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 32;
                        break;
                    default:
                        key = 100;
                        break;
                }
                chars[n] = (char) (chars[n] ^ key);
            }
            return new String(chars).intern();
        }
    }

}
