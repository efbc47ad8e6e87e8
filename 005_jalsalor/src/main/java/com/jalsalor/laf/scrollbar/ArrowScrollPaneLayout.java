/*
 * Lays out a scroll pane the standard Swing way and, when the viewport's view is a ScrollableView,
 * adds two small arrow buttons under the vertical scroll bar, shortening the bar to make room.
 * layoutContainer creates the buttons once, removes them when the view is no longer a
 * ScrollableView, and either places them through updateButtonBounds or parks them through
 * hideButtons. The layout is also the buttons' ActionListener, so actionPerformed turns a click
 * into a clamped change of the viewport's vertical position, using the step the view reports. The
 * static flowFlag is read at the start of both methods and changes which branches run.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.util.PaintUtils;
import com.jalsalor.widgets.ScrollableView;
import com.jalsalor.widgets.icons.ArrowIcon;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * Implements UIResource, the marker Swing uses for values installed by a look and feel, and
 * ActionListener, so one instance both positions the arrow buttons and handles their clicks.
 */
public class ArrowScrollPaneLayout extends ScrollPaneLayout implements UIResource, ActionListener {
    // Shared control-flow switch; when set, the branches below fall through instead of leaving early.
    public static boolean flowFlag;
    /**
     * Both buttons are null or both set, because layoutContainer creates and clears them together;
     * code below tests only upBtn before using either.
     */
    ArrowButton upBtn;
    ArrowButton downBtn;

    /**
     * A flat button that cannot take focus and shows an up or down ArrowIcon; it keeps its
     * listener so removeFromParent can detach the same one.
     */
    private static class ArrowButton extends JButton {
        private static final ArrowIcon upIcon;
        private static final ArrowIcon downIcon;
        private ActionListener arrowBtnListener;
        private static final String colorKey;

        static {
            // The colour key is stored XOR-encoded and decoded on class load.
            final char[] charArray = "".toCharArray();
            for (int n = 0; n < charArray.length; ++n) {
                int key;
                switch (n % 5) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 106;
                        break;
                    default:
                        key = 72;
                        break;
                }
                charArray[n] ^= (char) key;
            }
            colorKey = new String(charArray).intern();
            // Both icons are 8 by 4 and use the colour looked up under colorKey; the up icon
            // passes an extra argument of 1, which is the only difference between them.
            upIcon = new ArrowIcon(8, 4, UIManager.getColor(colorKey), 1);
            downIcon = new ArrowIcon(8, 4, UIManager.getColor(colorKey));
        }

        /**
         * A negative n picks the up icon, and zero or positive picks the down icon;
         * layoutContainer passes -1 and 1.
         */
        public ArrowButton(final int n, final ActionListener arrowBtnListener) {
            this.setIcon((n < 0) ? ArrowButton.upIcon : ArrowButton.downIcon);
            this.setFocusable(false);
            this.setDefaultCapable(false);
            this.setOpaque(true);
            this.setBorder(BorderFactory.createEmptyBorder());
            this.setBackground(new Color(240, 240, 240));
            this.addActionListener(this.arrowBtnListener = arrowBtnListener);
        }

        /**
         * Zero-size bounds at (-1, -1) keep the button in its container but leave nothing to see
         * or click.
         */
        public void setHidden() {
            final Rectangle rectangle = new Rectangle();
            rectangle.height = 0;
            rectangle.width = 0;
            rectangle.x = -1;
            rectangle.y = -1;
            this.setBounds(rectangle);
        }

        /**
         * Does nothing when the button has no parent, so a button that was already removed keeps
         * its listener.
         */
        public void removeFromParent() {
            if (this.getParent() != null) {
                this.getParent().remove(this);
                this.removeActionListener(this.arrowBtnListener);
            }
        }
    }

    /**
     * Takes both buttons out of the scroll pane and drops their listener, but the fields keep
     * their references.
     */
    public void removeButtons() {
        if (this.upBtn != null) {
            this.upBtn.removeFromParent();
        }
        if (this.downBtn != null) {
            this.downBtn.removeFromParent();
        }
    }

    @Override
    public void layoutContainer(final Container container) {
        // flowFlag is read once, so the whole layout pass uses a single value even if the field
        // changes meanwhile.
        final boolean flag = ArrowScrollPaneLayout.flowFlag;
        // The standard layout runs first, so vsb, viewport and colHead already have their normal
        // bounds before they are adjusted below.
        super.layoutContainer(container);
        final JScrollPane scrollPane = (JScrollPane)container;
        boolean b = false;
        if (this.viewport != null && this.viewport.getView() instanceof ScrollableView) {
            b = true;
        }
        // With a ScrollableView the buttons are created only when none exist yet; without one,
        // existing buttons are removed and both fields are cleared. When flowFlag is set, freshly
        // created buttons fall through to that removal.
        buttons: {
            if (b) {
                if (this.upBtn != null) {
                    break buttons;
                }
                this.downBtn = new ArrowButton(1, this);
                scrollPane.add(this.downBtn);
                this.upBtn = new ArrowButton(-1, this);
                scrollPane.add(this.upBtn);
                if (!flag) {
                    break buttons;
                }
            }
            if (this.upBtn != null) {
                this.upBtn.removeFromParent();
                this.upBtn = null;
                this.downBtn.removeFromParent();
                this.downBtn = null;
            }
        }
        if (PaintUtils.isDisplayed(this.vsb)) {
            final Rectangle bounds = this.vsb.getBounds();
            // With a visible table header, no upper-right corner component, and the header height
            // above 0, the bar grows upward by one pixel and the header widens by one, so the two
            // overlap. For example, a bar at y=20 with height 200 becomes y=19 with height 201.
            if (this.colHead != null && this.colHead.getView() instanceof JTableHeader && this.colHead.isVisible() && this.colHead.getHeight() > 0 && this.upperRight == null) {
                --bounds.y;
                ++bounds.height;
                final Rectangle bounds2 = this.colHead.getBounds();
                ++bounds2.width;
                this.colHead.setBounds(bounds2);
            }
            // Component.getBounds returns a copy, so the edited rectangle has to be set back.
            this.vsb.setBounds(bounds);
            if (!b) {
                return;
            }
            // Runs only for a ScrollableView, because updateButtonBounds uses both buttons and
            // casts the view.
            this.updateButtonBounds(scrollPane);
            if (!flag) {
                return;
            }
        }
        // Reached when the vertical bar is not displayed, or when flowFlag lets control fall
        // through, so the buttons are parked out of sight.
        if (b) {
            this.hideButtons();
        }
    }

    /**
     * Needs the bar displayed and both buttons present. It takes 24 pixels off the bottom of the
     * bar and stacks two 12-pixel buttons there, up above down, each as wide as the bar. A bar at
     * y=0 with height 300 becomes height 276, with up at y=276 and down at y=288. The tooltips
     * come from the view for directions -1 and 1.
     */
    private void updateButtonBounds(final JScrollPane scrollPane) {
        final Rectangle bounds = this.vsb.getBounds();
        bounds.height -= 24;
        this.vsb.setBounds(bounds);
        final Rectangle bounds2 = new Rectangle(bounds.x, bounds.y + bounds.height, (int)bounds.getWidth(), 12);
        this.upBtn.setBounds(bounds2);
        bounds2.y += 12;
        this.downBtn.setBounds(bounds2);
        final ScrollableView scrollableView = (ScrollableView)this.viewport.getView();
        this.upBtn.setToolTipText(scrollableView.getScrollToolTip(-1));
        this.downBtn.setToolTipText(scrollableView.getScrollToolTip(1));
    }

    private void hideButtons() {
        if (this.upBtn != null) {
            this.upBtn.setHidden();
        }
        if (this.downBtn != null) {
            this.downBtn.setHidden();
        }
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final boolean flag = ArrowScrollPaneLayout.flowFlag;
        if (this.viewport.getView() instanceof ScrollableView) {
            int n = 0;
            source: {
                if (actionEvent.getSource() == this.upBtn) {
                    n = -1;
                    if (!flag) {
                        break source;
                    }
                }
                if (actionEvent.getSource() == this.downBtn) {
                    n = 1;
                }
            }
            // Any source other than the two buttons leaves the view where it is.
            if (n == 0) {
                return;
            }
            int n2 = ((ScrollableView)this.viewport.getView()).getScrollAmount(this.viewport.getViewRect(), n);
            final Dimension viewSize = this.viewport.getViewSize();
            final Point viewPosition = this.viewport.getViewPosition();
            // The largest y position that still fills the viewport, used as the upper bound when
            // scrolling down.
            final double n3 = viewSize.getHeight() - this.viewport.getHeight();
            move: {
                if (n > 0) {
                    if (viewPosition.y + n2 > n3) {
                        n2 = (int)(n3 - viewPosition.y);
                    }
                    viewPosition.y += n2;
                    if (!flag) {
                        break move;
                    }
                }
                if (viewPosition.y - n2 < 0) {
                    n2 = viewPosition.y;
                }
                viewPosition.y -= n2;
            }
            this.viewport.setViewPosition(viewPosition);
        }
    }
}
