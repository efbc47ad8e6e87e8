package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Net button UI.
 */
public class NetButtonUI extends MetalButtonUI {
    /** Cached instance. */
    private static final NetButtonUI theButtonUI = new NetButtonUI();

    /** the gradient key. provided in order to be set dynamically */
    protected String myGradientKey = "Button.nsnGradient";

    /** the gradient key. provided in order to be set dynamically */
    protected String myPressedGradientKey = "Button.nsnPressedGradient";

    /** the gradient key. provided in order to be set dynamically */
    protected String myRolloverGradientKey = "Button.nsnRolloverGradient";

    /** Handler that tracks the button's default button state. */
    protected DefaultButtonHandler myDefaultButtonHandler;

    /**
     * Create a UI instance for the given component and return it. Always returns a single instance.
     *
     * @param c The component for which the UI object is to be returned.
     * @return An UI instance for the given component.
     */
    public static ComponentUI createUI(final JComponent c) {
        // Buttons with the "help" client property get the help button UI instead of the shared
        // instance.
        if (Boolean.TRUE.equals(c.getClientProperty("help"))) {
            return NetHelpButtonUI.createUI(c);
        } else {
            return theButtonUI;
        }
    }

    @Override
    public void installDefaults(final AbstractButton b) {
        super.installDefaults(b);
        // Rollover is turned on so that update() and paint() can draw the rollover gradient and
        // highlight.
        b.setRolloverEnabled(true);

        // This only takes effect at install; BasicNetButtonListener applies the same border and
        // colors when the property changes later.
        if (Boolean.TRUE.equals(b.getClientProperty("toolButton"))) {
            LookAndFeel.installBorder(b, getPropertyPrefix() + "toolBorder");
            LookAndFeel.installColors(b, "ToolBar.background", getPropertyPrefix() + "foreground");
            b.setFocusable(false);
        }
    }

    @Override
    protected void installListeners(final AbstractButton b) {
        super.installListeners(b);

        // register a default button handler to detect when button
        // is selected as the default button
        if (myDefaultButtonHandler == null) {
            myDefaultButtonHandler = createDefaultButtonHandler();
        }
        b.addPropertyChangeListener("OrangeTouch.defaultButton", myDefaultButtonHandler);
    }

    @Override
    protected void uninstallListeners(final AbstractButton b) {
        super.uninstallListeners(b);

        // The same handler instance must be removed that installListeners added.
        b.removePropertyChangeListener("OrangeTouch.defaultButton", myDefaultButtonHandler);
    }

    /**
     * Creates the handler object used to detect when button is selected as the default button for the
     * containing root pane.
     * @return The default button handler.
     */
    protected DefaultButtonHandler createDefaultButtonHandler() {
        return new DefaultButtonHandler();
    }

    /**
     * Paints the rollover highlight, or the highlight of an enabled, unarmed default button.
     */
    public void paint(final Graphics g, final JComponent c) {
        super.paint(g, c);

        final AbstractButton b = (AbstractButton) c;
        final ButtonModel model = b.getModel();

        // Rollover is highlighted only while the button is not pressed, and a button can turn it
        // off with the "BlueTouch.rolloverHighlightDisabled" client property. Otherwise a default
        // JButton gets its own highlight.
        if (model.isRollover() && !model.isPressed()
            && null == b.getClientProperty("BlueTouch.rolloverHighlightDisabled")) {
            paintRolloverHighlight(b, g);
        } else if (b instanceof JButton) {
            if (((JButton) b).isDefaultButton()) {

                // An armed or disabled default button gets no highlight.
                if (model.isArmed() || !model.isEnabled()) {
                    return;
                }

                // drawing the highlight
                NetUtils.draw2ColorRect(
                    g, getFocusColor(), UIManager.getColor("Button.lightFocus"), 1, 1,
                    b.getWidth() - 2, b.getHeight() - 2);

                if (b.hasFocus() && b.isFocusPainted()) {
                    NetUtils.drawDash(g, 2, 2, b.getWidth() - 4, b.getHeight() - 4);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getPreferredSize(final JComponent c) {
        final AbstractButton button = (AbstractButton) c;
        return NetUtils.getPreferredButtonSize(button, button.getIconTextGap());
    }

    /**
     * {@inheritDoc}
     * <p>
     * Makes tool buttons at least 20 pixels plus the border insets high, but only if a UI border is
     * installed.
     */
    @Override
    public Dimension getMaximumSize(final JComponent c) {
        final Dimension size = super.getMaximumSize(c);
        final AbstractButton toolbar = (AbstractButton) c;

        // Tool buttons are kept tall enough for 20 pixels of content. With insets of 3 on top and
        // bottom, the minimum height is 26.
        if ((PropertyUtil.booleanValue(c, "toolButton") || c.getParent() instanceof JToolBar)
            && toolbar.getBorder() instanceof UIResource) {
            Insets borderInsets = toolbar.getInsets();
            final int minHeight = 20 + borderInsets.top + borderInsets.bottom;

            if (size.height < minHeight) {
                size.height = minHeight;
            }
        }

        return size;
    }

    /**
     * Paints Rollover high light effect.
     * @param b abstract button instance
     * @param g graphics instance
     */
    protected void paintRolloverHighlight(final AbstractButton b, final Graphics g) {
        //drawing the highlight
        NetUtils.drawRollover(g, 1, 1, b.getWidth() - 2, b.getHeight() - 2);

        if (b.hasFocus() && b.isFocusPainted()) {
            NetUtils.drawDash(g, 2, 2, b.getWidth() - 4, b.getHeight() - 4);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintFocus(final Graphics g, final AbstractButton b, final Rectangle viewRect,
        final Rectangle textRect, final Rectangle iconRect) {
        final ButtonModel model = b.getModel();

        if (!model.isEnabled()) {
            return;
        }

        // When the button is armed, the focus ring moves 1 pixel inward on every side. On a 50x20
        // button it goes from (1,1,48,18) to (2,2,46,16).
        final int off = model.isArmed() ? 1 : 0;
        NetUtils.drawFocus(g, 1 + off, 1 + off, b.getWidth() - 2 - 2 * off, b.getHeight() - 2
                - 2 * off);
    }

    /**
     * {@inheritDoc}
     * <p>
     * The amount of space (in pixels) that the button's label will be shifted when it has focus and/or is
     * currently pressed.
     */
    @Override
    protected void paintIcon(final Graphics g, final JComponent c, final Rectangle iconRect) {
        super.paintIcon(g, c, iconRect);

        final ButtonModel model = ((AbstractButton) c).getModel();
        // Sets the text shift offset while the button is pressed and armed, so the text drawn
        // after the icon moves with the pressed look.
        if (model.isPressed() && model.isArmed()) {
            setTextShiftOffset();
        }
    }

    /**
     * {@inheritDoc}
     * Prevent painting over without a Gradient.
     */
    @Override
    protected void paintButtonPressed(final Graphics g, final AbstractButton b) {
        // The pressed gradient is used only when the background is still the look and feel
        // default; a custom color gets the Metal fill.
        if (b.isContentAreaFilled() && b.getBackground() instanceof UIResource) {
            GradientUtils.drawDoubleGradient(b, g, myPressedGradientKey);
        } else {
            super.paintButtonPressed(g, b);
        }
        setTextShiftOffset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintText(final Graphics g, final JComponent c, final Rectangle textRect,
        final String text) {
        final AbstractButton b = (AbstractButton) c;
        final ButtonModel model = b.getModel();
        final FontMetrics fm = g.getFontMetrics();
        final int mnemonicIndex = b.getDisplayedMnemonicIndex();

        if (model.isEnabled()) {
            g.setColor(b.getForeground());
            // Enabled text is moved by the shift offset so it moves when pressed. Disabled text is
            // never shifted.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x + getTextShiftOffset(),
                    textRect.y + fm.getAscent() + getTextShiftOffset());
        } else {
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
        }
    }

    /**
     * {@inheritDoc}
     */
    protected BasicButtonListener createButtonListener(final AbstractButton b) {
        return new BasicNetButtonListener(b, getPropertyPrefix());
    }

    /**
     * Paints the background according to the button state, then the button itself.
     */
    public void update(final Graphics g, final JComponent c) {
        // Antialiasing is set before any painting, so the gradient fills and text both use it.
        NetLookAndFeel.toggleTextAntialiasing(g);

        final AbstractButton b = (AbstractButton) c;
        final ButtonModel model = b.getModel();

        // Non-opaque buttons get the plain Metal update, which does not fill the background.
        if (!b.isOpaque()) {
            super.update(g, c);

        } else if (!model.isEnabled()) {
            final Color oldColor = g.getColor();

            if (Boolean.TRUE.equals(b.getClientProperty("toolButton"))) {
                // tool buttons take the background of their parent
                g.setColor(NetUtils.getParentBackground(b));
            } else {
                g.setColor(b.getBackground());
            }

            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            paint(g, c);

            // Every branch that changes the Graphics color puts back the color it found.
            g.setColor(oldColor);

        } else {
            Color background = b.getBackground();

            // Rollover wins over the other states. A custom background gets a white fill during
            // rollover instead of the gradient.
            if (model.isRollover()) {
                final Color oldColor = g.getColor();

                if (background instanceof UIResource) {
                    GradientUtils.drawDoubleGradient(c, g, myRolloverGradientKey);
                } else {
                    g.setColor(NetLookAndFeel.getWhite());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }

                paint(g, c);
                g.setColor(oldColor);
            } else if (background instanceof UIResource) {
                final Color oldColor = g.getColor();

                if (Boolean.TRUE.equals(b.getClientProperty("toolButton"))) {
                    // tool buttons take the background of their parent
                    g.setColor(NetUtils.getParentBackground(b));
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                } else {
                    GradientUtils.drawDoubleGradient(c, g, myGradientKey);
                }

                paint(g, c);
                g.setColor(oldColor);
            } else {
                // A custom background with no rollover uses the Metal update, which fills with
                // that color.
                super.update(g, b);
            }
        }
    }

    /**
     * Listens for changes to the button's default state.
     */
    static protected class DefaultButtonHandler
        implements PropertyChangeListener, HierarchyListener {
        /**
         * {@inheritDoc}
         */
        public void propertyChange(final PropertyChangeEvent e) {
            final JComponent b = (JComponent) e.getSource();
            final String prop = e.getPropertyName();

            if ("OrangeTouch.defaultButton".equals(prop)) {
                boolean newValue = Boolean.TRUE.equals(e.getNewValue());

                JRootPane rootPane = SwingUtilities.getRootPane(b);

                if (newValue) {
                    //setting default button
                    if (rootPane != null) {
                        //checking for initial default button
                        JComponent initialDefault =
                            (JComponent) rootPane.getClientProperty("initialDefaultButton");

                        // Clears the flag on an earlier stored initial default, so only one button
                        // holds that role.
                        if (initialDefault != null && initialDefault != b) {
                            initialDefault.putClientProperty("OrangeTouch.defaultButton", null);
                        }

                        //if root pane already has another default button and that button has focus
                        if (rootPane.getDefaultButton() != null
                            && rootPane.getDefaultButton() != b
                            && rootPane.getDefaultButton().isFocusOwner()) {
                            //save current button as initial default button
                            rootPane.putClientProperty("initialDefaultButton", b);
                        } else {
                            // set current button as the default button for the
                            //root pane
                            rootPane.setDefaultButton((JButton) b);
                        }
                    }

                    // Checked first so the hierarchy listener is added at most once per button.
                    if (!ComponentUtil.containsListener(b, HierarchyListener.class, this)) {
                        // listen for hierarchy changes so the default state is
                        // synced when the button is added to a root pane
                        b.addHierarchyListener(this);
                    }
                } else {
                    if (rootPane != null) {
                        //removing default button
                        if (rootPane.getDefaultButton() == b) {
                            rootPane.setDefaultButton(null);
                        }
                    } else if (!ComponentUtil.containsListener(b, HierarchyListener.class, this)) {
                        b.addHierarchyListener(this);
                    }
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        public void hierarchyChanged(final HierarchyEvent e) {
            // if we receive a hierarchy changed, we should sync up the default
            // status as the component is most likely just now being added to
            // its root pane
            if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                // The cast assumes the handler is only attached to JButtons.
                JButton b = (JButton) e.getComponent();
                JRootPane rootPane = SwingUtilities.getRootPane(b);

                if (rootPane != null) {
                    if (PropertyUtil.booleanValue(b, "OrangeTouch.defaultButton")) {
                        // component wants to be default, so adjust root pane
                        JButton oldDefault = rootPane.getDefaultButton();

                        // Clearing the flag on the old default fires this handler for that button,
                        // which then leaves the root pane's default alone because the root pane no
                        // longer points to it.
                        if (oldDefault != null && oldDefault != b) {
                            oldDefault.putClientProperty("OrangeTouch.defaultButton", null);
                        }

                        rootPane.setDefaultButton(b);
                    } else {
                        // this component doesn't want to be default, so check if
                        // our root pane is pointing to it and if so, remove it
                        if (rootPane.getDefaultButton() == b) {
                            rootPane.setDefaultButton(null);
                        }
                    }
                }
            }
        }
    }
}
