package com.jalsalor.widgets;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.nokia.widgets.util.WidgetResources;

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
 * A JMenuBar that shows a product banner with a logo, a toolbar and an optional application name.
 */

public class PMenuBar extends JMenuBar {
    private static final Color INNER_OUTLINE = UIManager.getColor("ProductBanner.innerOutline");

    private static final Color OUTER_OUTLINE = UIManager.getColor("ProductBanner.outerOutline");

    private static final Color[] LIGHT_GRADIENT = (Color[])UIManager.get("ProductBanner.lightGradient");

    private static final Color[] DARK_GRADIENT = (Color[])UIManager.get("ProductBanner.darkGradient");

    private static final Color[] SHADOW = new Color[] {
        new Color(100, 100, 100, 48),
        new Color(100, 100, 100, 24),
        new Color(100, 100, 100, 12),
        new Color(100, 100, 100,  5),
    };

    private JLabel myLogoLabel = new JLabel();

    /**
     * The toolbar contained in the banner.
     */
    private JToolBar myToolBar;

    /**
     * Is overflow of the banner toolbar enabled? Defaults to false (i.e. disabled).
     */
    private boolean myToolBarOverflowEnabled = false;

    private static final int OVERFLOW_BUTTON_WIDTH = 24;

    /**
     * The name of the application (optional). Painted in the banner if not null.
     */
    private String myApplicationName = null;

    private Component myOptionalBannerComponent;

    /**
     * The layout used by this panel.
     */
    private ProductBannerLayout myLayout = new ProductBannerLayout();

    public PMenuBar(Icon logoIcon, JToolBar toolBar) {
        setLayout(myLayout);
        setBackground(Color.WHITE);
        add(myLogoLabel);
        setLogoIcon(logoIcon);
        myLogoLabel.setOpaque(false);

        myToolBar = toolBar;
        add(toolBar);

        // Resizing changes the curve geometry and the toolbar width. Revalidating recomputes the
        // toolbar's wrapping and the banner height.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Make sure the curved outline gets adjusted to the new size.
                revalidate();
            }
        });
    }

    public PMenuBar(JToolBar toolBar) {
        // Uses the bundled logo. Overflow stays off unless the caller enables it.
        this(getNokiaLogo(), toolBar);
    }

    public PMenuBar() {
        // The default constructor creates its own toolbar and turns on overflow after the toolbar
        // has been added, so the wrapper replaces it immediately.
        this(getNokiaLogo(), new JToolBar());
        setToolBarOverflowEnabled(true);
    }

    public void setApplicationName(String name) {
        // No repaint is triggered. The new name appears on the next paint.
        myApplicationName = name;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        paintBannerElements(g, this, myToolBar, myLogoLabel, myApplicationName);
    }

    /**
     * Paints those banner backgrounds elements that sit above the menu bar
     * backgrounds and below the menu components.
     * @param gr the graphics to use.
     * @param menuBar the menu bar whose various sections are drawn.
     * @param toolBar the toolbar of the banner.
     * @param logoLabel the logo portion of the banner
     * @param applicationName the name of the application to paint or null if
     * it shouldn't be painted.
     */
    public static void paintBannerElements(Graphics gr, JComponent menuBar, JToolBar toolBar, JComponent logoLabel, String applicationName) {
        // Antialiasing is switched on for the curves and restored at the end from the value
        // returned here.
        Object oldAa = NetUtils.antiAliasingOn(gr);

        int logoLabelWidth = logoLabel.getWidth();
        int width = menuBar.getWidth();
        int height = menuBar.getHeight();

        // Paint background behind menu and toolbar
        GradientUtils.drawVerticalGradient(menuBar,
                gr,
                new Color[]{new Color(242, 242, 242), new Color(255, 255, 255)},
                0, 0,
                width,
                height - toolBar.getHeight() - 9);

        // Paint the main section's right curved outline
        Shape outline = NetUtils.createCurvedOutline(gr, menuBar, width, width - 90 - logoLabelWidth, toolBar.getHeight() + 3);
        GradientUtils.drawVerticalGradient(menuBar, gr, LIGHT_GRADIENT, outline);
        gr.setColor(OUTER_OUTLINE);
        ((Graphics2D)gr).draw(outline);
        // Shifting one pixel left and down before the second stroke puts the inner outline just
        // inside the outer one. The translate after it must undo this exactly, because the same
        // Graphics is used for the rest of the banner.
        gr.translate(-1, 1);
        gr.setColor(INNER_OUTLINE);
        ((Graphics2D)gr).draw(outline);
        gr.translate(1, -1);

        // Paint the inner left curved outline
        gr.translate(-120, 0);
        GradientUtils.drawVerticalGradient(menuBar, gr, DARK_GRADIENT, outline);
        gr.translate(120, 0);

        int toolbarWidth = toolBar.getWidth();
        if ("OceanTouch.productBannerDescription" != null) {
            // Rely on the toolbar's preferred size.
            toolbarWidth = toolBar.getPreferredSize().width;
        }
        // The toolbar area is at least a third of the banner width plus 30. For example, a 900
        // pixel banner with a 200 pixel toolbar gives max(200, 330) = 330.
        int toolbarAreaWidth = Math.max(toolbarWidth, width / 3 + 30);

        // Paint the application name.
        paintApplicationName(gr, menuBar, toolbarAreaWidth, outline, applicationName);

        // Fill the toolbar area background.
        gr.setColor(toolBar.getBackground());
        outline = NetUtils.createCurvedOutline(gr, menuBar, width, toolbarAreaWidth + 1, toolBar.getHeight() + 3);
        ((Graphics2D)gr).fill(outline);

        // Paint the shadow on the toolbar area.
        Shape oldClip = gr.getClip();
        // The clip stops the shadow strokes at the toolbar fill's right edge. The old clip is
        // restored at the end, so no early return may be added between here and there.
        gr.clipRect(0, 0, (int)outline.getBounds().getWidth(), height);
        gr.setColor(SHADOW[0]);
        // Each stroke moves one more pixel left, and from the second stroke on one more pixel
        // down, with the alpha fading 48, 24, 12, 5. After four strokes the total offset is (-4,
        // +3).
        gr.translate(-1, 0);
        ((Graphics2D)gr).draw(outline);

        gr.setColor(SHADOW[1]);
        gr.translate(-1, 1);
        ((Graphics2D)gr).draw(outline);

        gr.setColor(SHADOW[2]);
        gr.translate(-1, 1);
        ((Graphics2D)gr).draw(outline);

        gr.setColor(SHADOW[3]);
        gr.translate(-1, 1);
        ((Graphics2D)gr).draw(outline);

        // Undoes the four shadow offsets: (-1,0)+(-1,1)+(-1,1)+(-1,1) = (-4,3).
        gr.translate(4, -3);

        NetUtils.setAntialiasing(gr, oldAa);
        gr.setClip(oldClip);
    }

    private static void paintApplicationName(Graphics g, JComponent comp,
            int toolbarAreaWidth, Shape clipShape, String applicationName) {
        if (applicationName != null) {
            g.setFont(g.getFont().deriveFont(16.0f));

            // Paint the name once in black, then again in white one pixel higher,
            // clipped to the curved outline.
            g.setColor(NetLookAndFeel.getBlack());
            // The name starts 80 pixels past the toolbar area but moves left if needed to keep it
            // 10 pixels inside the right edge. On a narrow bar the result can be smaller than the
            // toolbar area width, so the name can overlap the toolbar.
            int nameLocation =
                Math.min(toolbarAreaWidth + 80, comp.getWidth() -
                        SwingUtilities.computeStringWidth(g.getFontMetrics(), applicationName) -
                        10);
            g.drawString(applicationName, nameLocation, comp.getHeight() - 11);

            g.setColor(NetLookAndFeel.getWhite());
            Shape oldClip = g.getClip();
            // Clipping the white pass to the light outline makes the lighter copy appear only
            // inside the curved section. Outside it, only the black pass shows.
            g.setClip(clipShape);
            g.drawString(applicationName, nameLocation, comp.getHeight() - 12);
            g.setClip(oldClip);
        }
    }

    /**
     * Enables overflow of the banner toolbar.
     * @param enabled whether to enable or disable.
     */
    public void setToolBarOverflowEnabled(boolean enabled) {
        // Setting the same value again does nothing, so the toolbar is never wrapped twice.
        if (enabled != myToolBarOverflowEnabled) {
            myToolBarOverflowEnabled = enabled;

            if (myToolBarOverflowEnabled) {
                remove(myToolBar);
                // The toolbar is wrapped rather than added directly, so from now on its parent is
                // the ToolBarContainer, not this bar. setToolBar and the disable branch below
                // depend on that parent link.
                add(new ToolBarContainer(myToolBar), 1);
            } else {
                // The toolbar is re-added only if the wrapper still owns it. The wrapper is found
                // through the toolbar's parent, so nothing else may re-parent the toolbar while
                // overflow is on.
                if (myToolBar.getParent() != this) {
                    remove(myToolBar.getParent());
                    add(myToolBar, 1);
                }
            }

            myLayout.setToolBarOverflowEnabled(enabled);

            revalidate();
            repaint();
        }

    }

    public void setToolBarWrappingEnabled(boolean enabled) {
        // This only sets a client property on the current toolbar. After setToolBar, the new
        // toolbar does not carry it.
        myToolBar.putClientProperty("OrangeTouch.toolbarWrappingEnabled", enabled);
    }

    public JLabel getLogoLabel() {
        return myLogoLabel;
    }

    public JToolBar getToolBar() {
        return myToolBar;
    }

    public void setToolBar(JToolBar toolBar) {
        // Passing the current toolbar changes nothing. Passing null fails on add.
        if (myToolBar == toolBar) {
            return;
        }
        JToolBar oldToolBar = myToolBar;
        myToolBar = toolBar;

        if (myToolBarOverflowEnabled) {
            // In overflow mode the old toolbar's parent is the wrapper, and removing the wrapper
            // is what takes the old toolbar off this bar.
            remove(oldToolBar.getParent());
            add(new ToolBarContainer(toolBar), 1);
        } else {
            remove(oldToolBar);
            add(toolBar, 1);
        }

        revalidate();
        repaint();
    }

    public void setOptionalBannerComponent(Component comp) {
        // Setting the same component again returns early, so there is no needless relayout.
        if (myOptionalBannerComponent == comp) {
            return;
        }

        Component oldComponent = myOptionalBannerComponent;
        if (oldComponent != null) {
            remove(oldComponent);
        }

        if (comp == null) {
            remove(myOptionalBannerComponent);
        } else {
            add(comp);
        }

        myOptionalBannerComponent = comp;

        myLayout.setOptionalBannerComponent(myOptionalBannerComponent);
        revalidate();
        repaint();
    }

    public Component getOptionalBannnerComponent() {
        return myOptionalBannerComponent;
    }

    public int getMenuCount() {
        // The count excludes the first two children, which the constructor always adds before any
        // menu: the logo label and the toolbar (or its overflow wrapper). Any JMenuBar code that
        // counts children sees those two as well.
        return super.getMenuCount() - 2;
    }

    public JMenu getMenu(int index) {
        // Shifts the index past the logo label and toolbar, so index 0 is the first menu added
        // after construction. This only holds while those two stay at child positions 0 and 1.
        return super.getMenu(index + 2);
    }

    public void setApplicationIcon(Icon icon) {
    }

    protected static Icon getNokiaLogo() {
        return WidgetResources.getImageIcon("CompanyLogoProductBanner_Icon");
    }

    public void setLogoIcon(Icon logoIcon) {
        myLogoLabel.setIcon(logoIcon);
        // The same icon is used as the disabled icon, so a disabled bar does not show a greyed-out
        // logo.
        myLogoLabel.setDisabledIcon(logoIcon);
    }

    public Icon getLogoIcon() {
        return myLogoLabel.getIcon();
    }

    public static class ProductBannerLayout implements LayoutManager {
        /**
         * These values are read from UIManager when each layout is created, so changing them in
         * the look and feel later does not affect existing bars.
         */
        private final int TOP_OFFSET = UIManager.getInt("ProductBanner.topOffset");

        private final int LOGO_TRAILING_OFFSET = UIManager.getInt("ProductBanner.trailingOffset");

        private static final int OPTIONAL_BANNER_COMPONENT_TRAILING_OFFSET = 18;

        public static final int MENU_OFFSET = 1;

        public static final int TOOLBAR_OFFSET = 4;

        /**
         * Is overflow of the banner toolbar enabled?
         */
        private boolean myToolBarOverflowEnabled = false;

        private Component myOptionalBannerComponent = null;

        public void setToolBarOverflowEnabled(boolean toolBarOverflowEnabled) {
            myToolBarOverflowEnabled = toolBarOverflowEnabled;
        }

        public void setOptionalBannerComponent(Component optionalBannerComponent) {
            myOptionalBannerComponent = optionalBannerComponent;
        }

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container target) {
            JMenuBar menuBar = (JMenuBar)target;

            // Multiple rows of menus must be accounted for.

            // Container's basic properties.
            int numComponents = target.getComponentCount();
            Insets insets = target.getInsets();
            int leadingOffset = 0;
            int trailingOffset = LOGO_TRAILING_OFFSET;

            // Used to determine how much space the toolbar gets.
            JToolBar toolBar = getToolBar(menuBar);
            int totalMenuWidth = 0, maxMenuHeight = 0;

            // How much space is available for menus.
            JRootPane rootPane = SwingUtilities.getRootPane(target);
            int menuBarWidth = 0;
            // Before the bar is in a root pane, the available width is 0. maxWidthForMenus then
            // goes negative and every menu counts as a new row until the cap above applies.
            if (rootPane != null) {
                Insets rootPaneInsets = rootPane.getInsets();
                menuBarWidth = rootPane.getWidth() - rootPaneInsets.left - rootPaneInsets.right;
            }
            int appIconWidth = 0;

            // Size of the product banner components.
            JLabel logoLabel = getLogoLabel(menuBar);
            int startMenuX = insets.left + appIconWidth + MENU_OFFSET;
            int maxMenuX = menuBarWidth - insets.right - trailingOffset - logoLabel.getPreferredSize().width - 6;
            int maxWidthForMenus = (maxMenuX - startMenuX);
            int rowCount = 1, rowWidth = 0;

            // Start adding up the width of the menu bar contents.
            int preferredWidth = insets.left + insets.right + leadingOffset;

            // Do a first pass over the components to determine their overall size.
            // This pass mainly gets the maximum menu width needed (including wrapping if necessary).
            for (int i = 0 ; i < numComponents ; i++) {
                Component comp = target.getComponent(i);
                Dimension compPrefSize = comp.getPreferredSize();
                if (comp instanceof JMenu && comp.isVisible()) {
                    totalMenuWidth += compPrefSize.width;

                    // Make sure there's room to wrap if necessary.
                    if (rowWidth + compPrefSize.width > maxWidthForMenus) {
                        rowWidth = compPrefSize.width;
                        rowCount += 1;
                    } else {
                        rowWidth += compPrefSize.width;
                    }

                    maxMenuHeight = Math.max(maxMenuHeight, compPrefSize.height);
                }
            }
            // The row count cannot exceed the number of menus. getMenuCount here is the override
            // that subtracts two, so the estimate is capped by the real menus only.
            rowCount = Math.min(menuBar.getMenuCount(), rowCount);
            // The menu block height is assumed to be rows times the tallest menu, so every row is
            // reserved at the largest height.
            maxMenuHeight = (rowCount * maxMenuHeight);

            totalMenuWidth += trailingOffset;

            // Now take either the toolbar's width or the width of all the menu items
            // depending on which one is greater.
            int toolBarWidth = getToolBarWidth(target, logoLabel.getPreferredSize().width);
            if (toolBarWidth > totalMenuWidth) {
                preferredWidth += toolBarWidth;
            } else {
                preferredWidth += totalMenuWidth;
            }

            int preferredHeight = insets.top + insets.bottom + 5;

            // Tell the toolbar how wide it may get, then ask how high it gets with
            // this width before adding up the height of the panel.
            int offset = myToolBarOverflowEnabled ? OVERFLOW_BUTTON_WIDTH : 0;
            toolBar.putClientProperty("WrappingLayout.width", toolBarWidth - offset);
            toolBar.invalidate();
            int toolBarHeight = toolBar.getPreferredSize().height;
            preferredHeight = Math.max(preferredHeight,
                                       insets.top + insets.bottom + maxMenuHeight + toolBarHeight + 5);

            return new Dimension(preferredWidth, preferredHeight);
        }

        /**
         * The minimum size is the same as the preferred size, so a parent layout cannot shrink the
         * banner below the height needed for the wrapped menus and toolbar.
         */
        public Dimension minimumLayoutSize(Container target) {
            return preferredLayoutSize(target);
        }

        public void layoutContainer(Container target) {
            JMenuBar menuBar = (JMenuBar)target;

            // Container's basic properties.
            int numComponents = target.getComponentCount();
            Insets insets = target.getInsets();
            Dimension size = target.getSize();
            boolean leftToRight = target.getComponentOrientation().isLeftToRight();

            // Get the initial horizontal coordinates.
            JLabel logoLabel = getLogoLabel(menuBar);
            int trailingOffset = LOGO_TRAILING_OFFSET;
            int minMenuX = insets.left + MENU_OFFSET;
            int normalMenuX = minMenuX;
            int maxMenuX = size.width - insets.right - trailingOffset - logoLabel.getPreferredSize().width - 6;
            if (!leftToRight) {
                minMenuX = size.width - insets.right;
                normalMenuX = minMenuX;
                maxMenuX = insets.left + trailingOffset + logoLabel.getPreferredSize().width + 6;
            }

            // The logo is pinned to the trailing edge at its preferred size before any menus are
            // placed. Menus never extend past maxMenuX, which keeps them clear of the logo.
            Dimension compPrefSize = logoLabel.getPreferredSize();
            if (leftToRight) {
                logoLabel.setLocation((size.width - insets.right - compPrefSize.width - LOGO_TRAILING_OFFSET),
                                      insets.top + TOP_OFFSET);
            } else {
                logoLabel.setLocation((insets.left + LOGO_TRAILING_OFFSET), insets.top + TOP_OFFSET);
            }
            logoLabel.setSize(compPrefSize);

            // Layout local vars.
            int menuY = insets.top;
            int maxMenuHeightInRow = 0;

            // Place everything except the logo, which was processed at the beginning.
            for (int i = 0 ; i < numComponents ; i++) {
                Component comp = target.getComponent(i);
                compPrefSize = comp.getPreferredSize();

                if (comp instanceof JMenu && comp.isVisible()) {
                    if (leftToRight) {
                        // Wrap if this menu item wouldn't fit within a row that isn't empty.
                        if (normalMenuX + compPrefSize.width > maxMenuX && normalMenuX != minMenuX) {
                            menuY += maxMenuHeightInRow;
                            maxMenuHeightInRow = compPrefSize.height;

                            normalMenuX = minMenuX;
                            comp.setLocation(normalMenuX, menuY);
                            normalMenuX += compPrefSize.width;
                            comp.setSize(compPrefSize);
                        } else {
                            maxMenuHeightInRow = Math.max(compPrefSize.height, maxMenuHeightInRow);

                            // Place the menu item on the same row as the one just before it.
                            comp.setLocation(normalMenuX, menuY);
                            normalMenuX += compPrefSize.width;
                            comp.setSize(compPrefSize);
                        }
                    } else {
                        // The menu fits in the remaining space of the current row.
                        if (normalMenuX - compPrefSize.width >= maxMenuX) {
                            maxMenuHeightInRow = Math.max(compPrefSize.height, maxMenuHeightInRow);

                            normalMenuX -= compPrefSize.width;
                            // Menus that fit are placed on the current row.
                            comp.setLocation(normalMenuX, menuY);
                            comp.setSize(compPrefSize);
                        } else {
                             // Place the menu item and all future menu items at a new row
                            menuY += maxMenuHeightInRow;
                            maxMenuHeightInRow = compPrefSize.height;

                            normalMenuX = minMenuX;
                            normalMenuX -= compPrefSize.width;
                            comp.setLocation(normalMenuX, menuY);
                            comp.setSize(compPrefSize);
                        }
                    }
                } else if (comp instanceof JToolBar || comp instanceof ToolBarContainer) {
                    if (leftToRight) {
                        comp.setLocation(insets.left + TOOLBAR_OFFSET,
                                         size.height - insets.bottom - compPrefSize.height);
                    } else {
                        comp.setLocation(insets.left,
                                         size.height - insets.bottom - compPrefSize.height);
                    }

                    int toolBarWidth = getToolBarWidth(target, logoLabel.getPreferredSize().width);
                    // The toolbar is capped to the space left of the logo, but it is never
                    // stretched beyond its preferred width.
                    comp.setSize((compPrefSize.width <= toolBarWidth ? compPrefSize.width : toolBarWidth),
                                  compPrefSize.height);
                } else if (comp == myOptionalBannerComponent) {
                    // The component sits to the left of the logo with an 18 pixel gap. The right
                    // inset is subtracted twice.
                    comp.setLocation(size.width - insets.right - compPrefSize.width -
                                     insets.right - OPTIONAL_BANNER_COMPONENT_TRAILING_OFFSET -
                                     LOGO_TRAILING_OFFSET - logoLabel.getWidth(),
                                     insets.top + TOP_OFFSET);
                    comp.setSize(compPrefSize.width, compPrefSize.height);
                }
            }
        }

        protected JToolBar getToolBar(JMenuBar menuBar) {
            if (menuBar instanceof PMenuBar) {
                return ((PMenuBar)menuBar).getToolBar();
            } else {
                // Plain JMenuBars must carry a ProductBannerDescription in this client property.
                // Without it, the description is null and the call below throws.
                ProductBannerDescription description = (ProductBannerDescription)
                    menuBar.getClientProperty("OceanTouch.productBannerDescription");
                return description.getToolBar();
            }
        }

        protected JLabel getLogoLabel(JMenuBar menuBar) {
            if (menuBar instanceof PMenuBar) {
                return ((PMenuBar)menuBar).getLogoLabel();
            } else {
                ProductBannerDescription description = (ProductBannerDescription)
                    menuBar.getClientProperty("OceanTouch.productBannerDescription");
                return description.getLogoLabel();
            }
        }

        private int getToolBarWidth(Container target, int logoLabelWidth) {
            Insets insets = target.getInsets();
            int targetWidth = target.getWidth() - insets.left - insets.right;
            // For example, a 1000 pixel wide bar with no insets, a 120 pixel logo and a trailing
            // offset of 10 gives 1000-120-4-10-12 = 854.
            return targetWidth - logoLabelWidth - TOOLBAR_OFFSET - LOGO_TRAILING_OFFSET - 12;
        }
    }
}
