/*
 * Builds a menu bar whose first three children are fixed: an application icon label, a logo label
 * and a tool bar, in that order. Menus are added after them. ProductBannerLayout places the icon
 * at the top leading edge and the logo at the top trailing edge. It wraps the menus into rows
 * between them and stretches the tool bar along the bottom, mirroring everything for right-to-left
 * orientation. getMenuCount and getMenu shift by three so callers see only the menus. A resize
 * listener revalidates, because the wrapping depends on the current width.
 */
package com.nokia.em.poseidon.widgets.uicl;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class PMenuBar extends JMenuBar
{
    /**
     * Child at index 0; may have a null icon when built by the no-argument constructor.
     */
    private JLabel iconLabel;
    /**
     * Child at index 1, pinned to the trailing top corner by the layout.
     */
    private JLabel logoLabel;
    /**
     * Child at index 2; the layout reads it without a null check, so it must stay non-null.
     */
    private JToolBar toolBar;

    private static final String logoResourcePath;

    public PMenuBar(Icon appIcon, Icon logoIcon, JToolBar toolBar)
    {
        setLayout(new ProductBannerLayout(this));

        add(this.iconLabel = new JLabel(appIcon));
        this.iconLabel.setOpaque(false);

        add(this.logoLabel = new JLabel(logoIcon));
        this.logoLabel.setOpaque(false);

        this.toolBar = toolBar;
        add(toolBar);

        // The preferred height depends on the root pane's width through the row count, so a resize
        // must trigger a fresh layout pass to rewrap the menus.
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent event)
            {
                PMenuBar.this.revalidate();
            }
        });
    }

    public PMenuBar(Icon icon, JToolBar toolBar)
    {
        this(icon, getNokiaLogo(), toolBar);
    }

    public PMenuBar()
    {
        this(null, new JToolBar());
    }

    public JLabel getIconLabel()
    {
        return this.iconLabel;
    }

    public JLabel getLogoLabel()
    {
        return this.logoLabel;
    }

    public JToolBar getToolBar()
    {
        return this.toolBar;
    }

    public void setToolBar(JToolBar toolBar)
    {
        // Passing the current tool bar again is a no-op, so it is not removed and re-added.
        if (getToolBar() == toolBar)
            return;

        remove(this.toolBar);

        this.toolBar = toolBar;

        // Reinserting at index 2 keeps the three fixed children ahead of the menus, which the
        // offset of three in getMenuCount and getMenu relies on.
        add(toolBar, 2);

        revalidate();
    }

    public int getMenuCount()
    {
        // Subtracts the icon label, logo label and tool bar, which JMenuBar counts as components
        // too.
        return super.getMenuCount() - 3;
    }

    public JMenu getMenu(int index)
    {
        return super.getMenu(index + 3);
    }

    /**
     * Loads the default logo for the two-argument constructor as a classpath resource relative to
     * this class.
     */
    protected static Icon getNokiaLogo()
    {
        return new ImageIcon(PMenuBar.class.getResource(logoResourcePath));
    }

    /**
     * Swaps the icon on the existing label in place, so its position among the children is
     * unchanged.
     */
    public void setApplicationIcon(Icon icon)
    {
        if (this.iconLabel == null)
            this.iconLabel = new JLabel(icon);
        else
            this.iconLabel.setIcon(icon);
    }

    public void setLogoIcon(Icon icon)
    {
        if (this.logoLabel == null)
            this.logoLabel = new JLabel(icon);
        else
            this.logoLabel.setIcon(icon);
    }

    public Icon getApplicationIcon()
    {
        return this.iconLabel == null ? null : this.iconLabel.getIcon();
    }

    public Icon getLogoIcon()
    {
        return this.logoLabel == null ? null : this.logoLabel.getIcon();
    }

    static
    {
        char[] chars = "".toCharArray();
        int i = 0;
        do
        {
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 38 : i % 5 == 1 ? 93 : i % 5 == 2 ? 68 : i % 5 == 3 ? 122 : 88));
            i++;
        }
        while (i < chars.length);
        logoResourcePath = new String(chars).intern();
    }

    static class ProductBannerLayout
        implements LayoutManager
    {
        final PMenuBar menuBar;
        /**
         * MENU_OFFSET is the gap between the icon and the first menu, and TOOLBAR_OFFSET is the
         * gap between the icon and the tool bar.
         */
        public static final int MENU_OFFSET = 13;
        public static final int TOOLBAR_OFFSET = 12;

        private ProductBannerLayout(PMenuBar menuBar)
        {
            this.menuBar = menuBar;
        }

        /**
         * Left empty because both sizing and layout read the children straight from the container
         * and the bar's getters.
         */
        public void addLayoutComponent(String name, Component component)
        {
        }

        public void removeLayoutComponent(Component component)
        {
        }

        /**
         * Estimates the size by wrapping menus greedily into the width of the root pane, minus the
         * icon, the logo and the fixed gaps.
         */
        public Dimension preferredLayoutSize(Container container)
        {
            PMenuBar bar = (PMenuBar)container;
            int componentCount = container.getComponentCount();

            Insets insets = container.getInsets();

            JLabel iconLabel = bar.getIconLabel();
            int iconWidth = iconLabel == null ? 0 : iconLabel.getPreferredSize().width;

            JToolBar toolBar = bar.getToolBar();
            int toolBarWidth = toolBar.getPreferredSize().width;

            JRootPane rootPane = SwingUtilities.getRootPane(container);

            // With no root pane yet the width is 0, so rowLimit goes negative and every menu
            // starts a new row. For 4 menus rows becomes 5, and the min with menuCount below caps
            // it at 4.
            int availableWidth = rootPane == null ? 0 : rootPane.getWidth() - rootPane.getInsets().left - rootPane.getInsets().right;

            JLabel logoLabel = bar.getLogoLabel();

            int menuStart = insets.left + (iconLabel == null ? 0 : iconLabel.getPreferredSize().width) + MENU_OFFSET;

            int rowLimit = availableWidth - insets.right - 12 - logoLabel.getPreferredSize().width - 6 - menuStart;

            int rowWidth = 0;
            int totalMenuWidth = 0;
            int menuHeight = 0;
            int rows = 1;

            int menuCount = bar.getMenuCount();

            for (int index = 0; index < componentCount; index++)
            {
                Component component = container.getComponent(index);

                Dimension preferred = component.getPreferredSize();

                if ((component instanceof JMenu))
                {
                    totalMenuWidth += preferred.width;
                    if (rowWidth + preferred.width > rowLimit)
                    {
                        rowWidth = preferred.width;
                        rows++;
                    }
                    else
                    {
                        rowWidth += preferred.width;
                    }
                    menuHeight = Math.max(menuHeight, preferred.height);
                }
            }

            // Approximates every row by the tallest menu. With menus 20 high in 2 rows this gives
            // 40; with no menus menuCount is 0 and the height collapses to 0.
            menuHeight *= Math.min(menuCount, rows);

            // Width is the insets plus the icon plus whichever is wider, the tool bar or all menus
            // on one line plus 12.
            int width = insets.left + insets.right + iconWidth;

            int menusWidth = totalMenuWidth + 12;

            if (toolBarWidth > menusWidth)
                width += toolBarWidth;
            else
                width += menusWidth;

            // The 48 matches the icon label's fixed height. For example, 40 of menus plus a
            // 25-high tool bar plus 3 gives 68, which beats 48 + 3 = 51.
            int height = Math.max(insets.top + insets.bottom + 48 + 3, insets.top + insets.bottom + menuHeight + toolBar.getPreferredSize().height + 3);

            return new Dimension(width, height);
        }

        public Dimension minimumLayoutSize(Container container)
        {
            // Minimum equals preferred, so the bar is never squeezed below its estimated rows.
            return preferredLayoutSize(container);
        }

        public void layoutContainer(Container container)
        {
            PMenuBar bar = (PMenuBar)container;
            int componentCount = container.getComponentCount();

            Insets insets = container.getInsets();

            Dimension size = container.getSize();

            ComponentOrientation orientation = container.getComponentOrientation();
            boolean leftToRight = orientation.isLeftToRight();

            JLabel iconLabel = bar.getIconLabel();
            JLabel logoLabel = bar.getLogoLabel();

            // In left-to-right order menus start just right of the icon. limit is the left edge of
            // the logo less a 12 and a 6 pixel gap.
            int rowStart = insets.left + (iconLabel == null ? 0 : iconLabel.getPreferredSize().width) + MENU_OFFSET;

            int limit = size.width - insets.right - 12 - logoLabel.getPreferredSize().width - 6;

            // Mirrored: rows start at the icon's left edge and menus grow leftward, stopping short
            // of the logo on the left.
            if (!leftToRight)
            {
                rowStart = size.width - insets.right - (iconLabel == null ? 0 : iconLabel.getPreferredSize().width);

                limit = insets.left + 12 + logoLabel.getPreferredSize().width + 6;
            }

            if (logoLabel != null)
            {
                Dimension logoSize = logoLabel.getPreferredSize();

                // The logo sits 12 pixels in from the trailing edge and 2 below the top, at its
                // preferred size.
                if (!leftToRight)
                    logoLabel.setLocation(insets.left + 12, insets.top + 2);
                else
                    logoLabel.setLocation(size.width - insets.right - logoSize.width - 12, insets.top + 2);

                logoLabel.setSize(logoSize);
            }

            // x is the running edge of the current row; top advances by the tallest menu of each
            // completed row.
            int x = rowStart;

            int top = insets.top;
            int rowHeight = 0;

            for (int index = 0; index < componentCount; index++)
            {
                Component component = container.getComponent(index);

                Dimension preferred = component.getPreferredSize();

                if (component instanceof JMenu)
                {
                    if (!leftToRight)
                    {
                        if (x - preferred.width >= limit)
                        {
                            rowHeight = Math.max(preferred.height, rowHeight);
                            x -= preferred.width;
                            component.setLocation(x, top);
                        }
                        else
                        {
                            // wrap to a new row, starting again at the right edge
                            top += rowHeight;
                            rowHeight = preferred.height;
                            x = rowStart - preferred.width;
                            component.setLocation(x, top);
                        }
                        component.setSize(preferred);
                    }
                    else
                    {
                        // Example: width 600, no insets, icon 48 and logo 100 give rowStart 61 and
                        // limit 482. Menus 200 wide land at 61 and 261, and the third would end at
                        // 661, so it wraps to 61 on the next row.
                        if (x + preferred.width > limit && x != rowStart)
                        {
                            // wrap to a new row, unless the row is still empty
                            top += rowHeight;
                            rowHeight = preferred.height;
                            component.setLocation(rowStart, top);
                            x = rowStart + preferred.width;
                        }
                        else
                        {
                            rowHeight = Math.max(preferred.height, rowHeight);
                            component.setLocation(x, top);
                            x += preferred.width;
                        }
                        component.setSize(preferred);
                    }
                }

                // The icon keeps its preferred width but is forced to 48 high, 2 pixels below the
                // top on the leading side.
                if (component == iconLabel)
                {
                    if (!orientation.isLeftToRight())
                        component.setLocation(size.width - insets.right - component.getPreferredSize().width, insets.top + 2);
                    else
                        component.setLocation(insets.left, insets.top + 2);
                    component.setSize(component.getPreferredSize().width, 48);
                }

                // The tool bar hugs the bottom edge. Its width is the bar's inner width less the
                // icon and logo widths.
                if ((component instanceof JToolBar))
                {
                    if (!leftToRight)
                        component.setLocation(insets.left, size.height - insets.bottom - preferred.height);
                    else
                        component.setLocation(insets.left + (iconLabel == null ? 0 : iconLabel.getPreferredSize().width) + TOOLBAR_OFFSET, size.height - insets.bottom - preferred.height);

                    component.setSize(size.width - insets.left - insets.right - (iconLabel == null ? 0 : iconLabel.getPreferredSize().width) - logoLabel.getPreferredSize().width, preferred.height);
                }
            }
        }
    }
}
