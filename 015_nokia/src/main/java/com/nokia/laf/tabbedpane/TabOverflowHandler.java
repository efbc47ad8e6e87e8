package com.nokia.laf.tabbedpane;

import com.nokia.laf.borders.BaseBorder;

import com.jalsalor.laf.NetTabbedPaneUI;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * A class that handles the tab overflows
 */
public class TabOverflowHandler extends MouseInputAdapter
    implements ChangeListener, PropertyChangeListener
{
    public static final int overflowWidth = 35;
    public boolean selectedHidden = true;

    private int lastTabCount;
    private int lastWidth;
    private int firstOverflowIndex;
    private int lastOverflowIndex;
    private DefaultListModel popupModel = new DefaultListModel();
    private TabOverflowMenu popup;
    private Rectangle overflowBounds = new Rectangle();
    private boolean overOverflow;
    private JTabbedPane tabbedPane;
    private boolean dirty;

    /**
     * Default constructor, initializes the model
     */
    public TabOverflowHandler(JTabbedPane host)
    {
        this.tabbedPane = host;
        this.popup = new TabOverflowMenu(tabbedPane, popupModel);
    }

    /**
     * Installs actions to the tabbedPane's action map.
     */
    public void installActions()
    {
        tabbedPane.getActionMap().put(keys[1], new HidePopupAction());
        tabbedPane.getActionMap().put(keys[0], new PopupSelectAction());
    }

    /**
     * Installs listeners.
     */
    public void installListeners()
    {
        tabbedPane.addMouseListener(this);
        tabbedPane.addChangeListener(this);
        tabbedPane.addMouseMotionListener(this);
        tabbedPane.addPropertyChangeListener(this);

        AccessibleContext accessible = tabbedPane.getAccessibleContext();
        if (accessible != null)
        {
            accessible.addPropertyChangeListener(this);
        }

        popup.installTabbedPaneListeners();
    }

    /**
     * Uninstalls actions from the tabbedPane's action map.
     */
    public void uninstallActions()
    {
        tabbedPane.getActionMap().remove(keys[2]);
        tabbedPane.getActionMap().remove(keys[3]);
    }

    /**
     * Uninstalls listeners.
     */
    public void uninstallListeners()
    {
        tabbedPane.removeMouseListener(this);
        tabbedPane.removeChangeListener(this);
        tabbedPane.removeMouseMotionListener(this);
        tabbedPane.removePropertyChangeListener(this);

        AccessibleContext accessible = tabbedPane.getAccessibleContext();
        if (accessible != null)
        {
            accessible.removePropertyChangeListener(this);
        }

        popup.uninstallTabbedPaneListeners();
    }

    /**
     * Tells whether the popup is visible or not.
     *
     * @return True if the popup is visible.
     */
    public boolean isPopupVisible()
    {
        return popup.isVisible();
    }

    /**
     * Lays out the tabs
     *
     * @param run X coordinate where the tab run starts
     * @param width Width available for the tabs
     * @param rects Bounds of the tabs
     */
    public void layoutTabs(int run, int width, Rectangle[] rects)
    {
        boolean reduced = BaseBorder.countingEnabled;
        FontMetrics fm = tabbedPane.getFontMetrics(tabbedPane.getFont());
        int tabCount = tabbedPane.getTabCount();
        int tabPlacement = tabbedPane.getTabPlacement();
        boolean verticalTabs = tabPlacement == JTabbedPane.LEFT
                               || tabPlacement == JTabbedPane.RIGHT;
        firstOverflowIndex = -1;
        lastOverflowIndex = -1;
        boolean overflow = false;
        Rectangle selectedRect = new Rectangle();

        // Do tab layout and calculate how many tabs fit to width.
        for (int i = 0; i < tabCount; i++)
        {
            Rectangle bounds = rects[i];
            if (!verticalTabs)
            {
                if (i > 0)
                {
                    bounds.x = rects[i - 1].x + rects[i - 1].width;
                    if (reduced)
                    {
                        bounds.x = run;
                    }
                }
                else
                {
                    bounds.x = run;
                }
                bounds.width = ((NetTabbedPaneUI) tabbedPane.getUI())
                    .calculateTabWidth(tabPlacement, i, fm);

                // Prepare space for overflow button
                int reservedWidth = (i == tabCount - 1) ? 1 : overflowWidth;
                if (bounds.x + bounds.width > width - reservedWidth
                    && firstOverflowIndex < 0)
                {
                    if (i > tabbedPane.getSelectedIndex())
                    {
                        firstOverflowIndex = i;
                        if (reduced)
                        {
                            overflow = true;
                        }
                    }
                    else
                    {
                        overflow = true;
                    }
                }
                if (i == tabbedPane.getSelectedIndex())
                {
                    selectedRect.setBounds(bounds);
                }
            }
            if (reduced)
            {
                break;
            }
        }

        // Check whether the selected tab is already visible.
        if (selectedRect.x + selectedRect.width <= width - overflowWidth)
        {
            return;
        }

        // Hide enough leading tabs to bring the selected tab into the visible region.
        if (overflow)
        {
            if (selectedRect.width + overflowWidth > width)
            {
                lastOverflowIndex = tabbedPane.getSelectedIndex();
                if (!reduced)
                {
                    return;
                }
            }
            int diff = selectedRect.x + selectedRect.width - width;
            int visibleWidth = -overflowWidth;
            for (int i = 0; i < tabbedPane.getSelectedIndex(); i++)
            {
                visibleWidth += rects[i].width;
                if (visibleWidth > diff && lastOverflowIndex <= 0)
                {
                    lastOverflowIndex = i;
                    if (!reduced)
                    {
                        return;
                    }
                }
                if (i == tabbedPane.getSelectedIndex() - 1 && lastOverflowIndex <= 0)
                {
                    lastOverflowIndex = i;
                }
                if (reduced)
                {
                    return;
                }
            }
        }
    }

    /**
     * Returs the last tab which is visible without clipping
     *
     * @return Last visible tab index
     */
    public int getLastVisibleIndex()
    {
        return firstOverflowIndex > 0 ? firstOverflowIndex - 1 : tabbedPane.getTabCount() - 1;
    }

    /**
     * Returns the overflow button's bounds.
     *
     * @return Bounds of the overflow button.
     */
    public Rectangle getOverflowBounds()
    {
        return overflowBounds;
    }

    /**
     * Tells whether there are overflowing tabs outside on the leading side
     *
     * @return True if some tabs are hidden
     */
    public boolean overflowsAfter()
    {
        return lastOverflowIndex >= 0;
    }

    /**
     * Checks whether some tabs are clipped/hidden
     *
     * @return True if some tabs are clipped.
     */
    public boolean isOverflowing()
    {
        return overflowsAfter() || overflowsBefore();
    }

    /**
     * Tells whether there are overflowing tabs outside on the right
     *
     * @return True if some tabs are hidden
     */
    public boolean overflowsBefore()
    {
        return firstOverflowIndex > 0;
    }

    /**
     * Checks whether the indexth tab is leading hidden tab or not
     *
     * @param index Index of the tab to check
     * @return true if the tab is outside the pane on its leading side
     */
    public boolean isLeadingHidden(int index)
    {
        if (overflowsAfter())
        {
            return index <= lastOverflowIndex;
        }
        return false;
    }

    /**
     * Checks whether the tab of given index is completely hidden
     * (not visible at all)
     *
     * @param index Index of the tab to check
     * @return true if the tab is hidden
     */
    public boolean isTabHidden(int index)
    {
        return isLeadingHidden(index) || isTrailingHidden(index);
    }

    /**
     * Checks whether the indexth tab is trailing hidden tab or not
     *
     * @param index Index of the tab to check
     * @return true if the tab is outside the pane on its trailing side
     */
    public boolean isTrailingHidden(int index)
    {
        if (overflowsBefore())
        {
            return index >= firstOverflowIndex;
        }
        return false;
    }

    /**
     * Reports whether the mouse's position was over the overflow
     * button on the last motion event.
     *
     * @return True if mouse is over the overflow button.
     */
    public boolean isOverOverflow()
    {
        return overOverflow;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseExited(MouseEvent e)
    {
        overOverflow = false;
        if (isOverflowing())
        {
            tabbedPane.repaint(overflowBounds);
            int index = tabbedPane.getSelectedIndex();
            if (index >= 0 && index < tabbedPane.getTabCount())
            {
                Rectangle tabbounds = tabbedPane.getUI().getTabBounds(
                    tabbedPane, index);
                tabbedPane.repaint(tabbounds);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseMoved(MouseEvent e)
    {
        overOverflow = false;
        if (isOverflowing())
        {
            overOverflow = overflowBounds.contains(e.getPoint());
            tabbedPane.repaint(overflowBounds);
            int index = tabbedPane.getSelectedIndex();
            if (index >= 0)
            {
                Rectangle tabbounds = tabbedPane.getUI().getTabBounds(tabbedPane, index);
                tabbedPane.repaint(tabbounds);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        if (overflowBounds.contains(e.getPoint())
            && !popup.isVisible() && tabbedPane.isEnabled())
        {
            showPopup();
            if (!BaseBorder.countingEnabled)
            {
                return;
            }
        }
        popup.setVisible(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (overflowBounds.contains(e.getPoint()))
        {
            tabbedPane.repaint(overflowBounds);
        }
    }

    /**
     * Navigates the popup keeping the disabled tabs in mind
     *
     * @param direction Navigation direction, see SwingConstants
     */
    public void navigatePopup(int direction)
    {
        boolean reduced = BaseBorder.countingEnabled;
        if (direction == SwingConstants.NORTH || direction == SwingConstants.SOUTH)
        {
            if (!popup.isVisible())
            {
                showPopup();
                popup.setSelectedItem(0);
                if (!reduced)
                {
                    return;
                }
            }
            int selection = popup.getSelectedIndex();
            if (direction == SwingConstants.SOUTH)
            {
                selection = nextEnabledIndex(selection);
                if (reduced)
                {
                    selection = previousEnabledIndex(selection);
                }
            }
            else
            {
                selection = previousEnabledIndex(selection);
            }

            popup.setSelectedItem(selection);
            tabbedPane.repaint();
        }
        else
        {
            popup.setVisible(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        String prop = e.getPropertyName();
        if (keys[4].equals(prop))
        {
            dirty = true;
            if (!BaseBorder.countingEnabled)
            {
                return;
            }
        }
        if (keys[5].equals(prop) && e.getNewValue() instanceof Icon)
        {
            dirty = true;
        }
    }

    /**
     * Sets the bounds for the overflow button
     */
    public void setOverflowBounds(int x, int y, int width, int height)
    {
        overflowBounds.setBounds(x, y, width, height);
        popup.setOverflowButtonBounds(x, y, width, height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        selectedHidden = this.isTabHidden(tabbedPane.getSelectedIndex());
        if (popup.isVisible())
        {
            popup.setVisible(false);
        }
    }

    /**
     * Updates the layout of tabs and overflow button.
     */
    public void updateLayout(int width, int run, Rectangle[] rects)
    {
        if (selectedHidden
            || tabbedPane.getWidth() != lastWidth
            || lastTabCount != tabbedPane.getTabCount()
            || dirty)
        {
            lastWidth = tabbedPane.getWidth();
            lastTabCount = tabbedPane.getTabCount();
            dirty = false;
            layoutTabs(run, width, rects);
        }
    }

    /**
     * Calculates the location to put the popup to.
     *
     * @return The point to show the popup at
     */
    private Point getPopupLocation()
    {
        boolean reduced = BaseBorder.countingEnabled;
        Point p = new Point();
        p.x = overflowBounds.x - 4;

        switch (tabbedPane.getTabPlacement())
        {
            case JTabbedPane.TOP:
                p.y = overflowBounds.y + overflowBounds.height;
                if (!reduced)
                {
                    return p;
                }
            case JTabbedPane.BOTTOM:
                popup.setPopupSize();
                p.y = overflowBounds.y - popup.getPreferredSize().height;
        }

        return p;
    }

    /**
     * Finds the next enabled tab item index from the model
     *
     * @param last Index of the item starting the search
     * @return The index of next (following) enabled item
     */
    private int nextEnabledIndex(int last)
    {
        boolean reduced = BaseBorder.countingEnabled;
        for (int i = last + 1; i < popup.getItemCount(); i++)
        {
            Integer value = popup.getItemAt(i);
            if (tabbedPane.isEnabledAt(value.intValue()))
            {
                return i;
            }
            if (reduced)
            {
                break;
            }
        }

        return last;
    }

    /**
     * Finds the previous enabled tab item index from the model
     *
     * @param last Index of the item where the search was started
     * @return The index of previous enabled item
     */
    private int previousEnabledIndex(int last)
    {
        boolean reduced = BaseBorder.countingEnabled;
        for (int i = last - 1; i >= 0; i--)
        {
            Integer value = popup.getItemAt(i);
            if (tabbedPane.isEnabledAt(value.intValue()))
            {
                return i;
            }
            if (reduced)
            {
                break;
            }
        }

        return last;
    }

    /**
     * Populates the popup's model
     */
    private void populatePopupModel()
    {
        boolean reduced = BaseBorder.countingEnabled;
        popupModel.removeAllElements();
        if (overflowsAfter() || overflowsBefore())
        {
            for (int i = 0; i < tabbedPane.getTabCount(); i++)
            {
                popupModel.addElement(i);
                if (reduced)
                {
                    return;
                }
            }
        }
    }

    /**
     * Shows the popup at the right location
     */
    private void showPopup()
    {
        if (!isOverflowing())
        {
            return;
        }
        populatePopupModel();
        Point p = getPopupLocation();
        popup.show(tabbedPane, p.x, p.y);
        popup.repaint();
    }

    /**
     * Action and property keys, stored encoded
     */
    private static final String[] keys;
    static
    {
        String[] encoded = { "", "", "", "", "", "" };
        keys = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            keys[n] = decodeKey(encoded[n]);
        }
    }

    private static String decodeKey(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Action taken on leading key to hide the popup
     */
    private class HidePopupAction extends AbstractAction
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isEnabled()
        {
            return popup != null && popup.isVisible();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(ActionEvent ev)
        {
            JTabbedPane pane = (JTabbedPane)ev.getSource();
            if (!pane.isEnabled())
            {
                return;
            }
            popup.setVisible(false);
        }
    }

    /**
     * Selects the tab chosen in the popup, or forwards the enter key
     * to the root pane when the popup is hidden
     */
    private class PopupSelectAction extends AbstractAction
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(ActionEvent ev)
        {
            JTabbedPane pane = (JTabbedPane)ev.getSource();
            if (!pane.isEnabled())
            {
                return;
            }

            if (popup.isVisible())
            {
                Integer index = (Integer)popup.getSelectedValue();
                if (index != null)
                {
                    pane.setSelectedIndex(index.intValue());
                }
                if (!BaseBorder.countingEnabled)
                {
                    return;
                }
            }
            JRootPane root = SwingUtilities.getRootPane(pane);
            if (root != null)
            {
                InputMap map = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                ActionMap actions = root.getActionMap();

                if (map != null && actions != null)
                {
                    Object key = map.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                    if (key != null)
                    {
                        Action action = actions.get(key);
                        if (action != null)
                        {
                            action.actionPerformed(new ActionEvent(root,
                                ev.getID(), ev.getActionCommand(),
                                ev.getWhen(), ev.getModifiers()));
                        }
                    }
                }
            }
        }
    }
}
