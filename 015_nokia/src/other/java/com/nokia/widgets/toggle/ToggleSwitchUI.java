package com.nokia.widgets.toggle;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.InstanceCounter;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * UI delegate for a ToggleButton. Paints a styled background with a knob and
 * animates the knob between the left and right halves when the button is
 * toggled.
 */
public class ToggleSwitchUI extends MetalButtonUI {

    /**
	 * The knob of the widget is idle (not currently animating) on the right.
	 */
    public static final int STATE_IDLE = 0;

    /**
	 * The knob of the widget is currently animating to the left.
	 */
    public static final int STATE_ACTIVE = 1;

    /**
	 * The knob of the widget is idle (not currently animating) on the left.
	 */
    public static final int STATE_SLIDING_LEFT = 2;

    /**
	 * The knob of the widget is currently animating to the right.
	 */
    public static final int STATE_SLIDING_RIGHT = 3;

    /**
	 * Current state of the widget.
	 */
    private int state = STATE_SLIDING_LEFT;

    /**
	 * Divided by the distance the knob travels in order to determine the
	 * <code>stepSize</code>.
	 */
    private static final double TOTAL_ANIMATION_STEPS = 150;

    /**
	 * The number of milliseconds between animation steps.
	 */
    private static final int TIMER_DELAY = 10;

    /**
	 * The x position of the knob, in pixels from the left of the component.
	 */
    private int knobPosition;

    /**
	 * The widget is animated when the knob is slid. This step size determines
	 * the number of pixels that the knob is moved during each step.
	 */
    private int stepSize;

    /**
	 * The animation timer. Controls the steps taken to animate the knob.
	 */
    private Timer animationTimer;

    private ToggleButtonListener listener;

    /**
	 * Flipped in update when InstanceCounter.count is non-zero; alters the
	 * painting and animation flow.
	 */
    public static boolean inverted = false;

    /**
	 * Creates a UI for the button.
	 * 
	 * @param component
	 *            The component to create the UI for
	 * 
	 * @return An instance of the UI
	 */
    public static ComponentUI createUI(final JComponent component) {
        return new ToggleSwitchUI();
    }

    // CHECKSTYLE:OFF
    public void installDefaults(final AbstractButton a) {
        super.installDefaults(a);
        LafUtils.installButtonDefaults(a);
        a.setRolloverEnabled(true);
        a.setOpaque(false);
        LookAndFeel.installBorder(a, decodedStrings[15]);
        LafUtils.applyStyle(a, decodedStrings[16]);

        animationTimer = new Timer(TIMER_DELAY, new ToggleAnimationListener(a));
        animationTimer.setCoalesce(false);
    }

    public void installListeners(final AbstractButton b) {
        super.installListeners(b);
        b.addKeyListener(listener);
    }

    public void uninstallListeners(final AbstractButton b) {
        super.uninstallListeners(b);
        b.removeKeyListener(listener);
    }

    // CHECKSTYLE:ON
    /**
	 * Sets the state of the widget.
	 * 
	 * @param newState
	 *            the new state.
	 */
    public void setState(final int newState) {
        if (state != newState) {
            state = newState;
        }
    }

    /**
	 * Returns the currect state of the widget.
	 * 
	 * @return the current state of the widget.
	 */
    public int getState() {
        return state;
    }

    // CHECKSTYLE:OFF
    protected void paintFocus(final Graphics gr, final AbstractButton b, final Rectangle vRect, final Rectangle tRect,
            final Rectangle iRect) {
    }

    protected void paintButtonPressed(final Graphics gr, final AbstractButton b) {
    }

    // CHECKSTYLE:ON
    /**
	 * Paints the text for the button.
	 * 
	 * @param gr
	 *            The Graphics context (semi-immutable)
	 * @param component
	 *            The component to draw
	 * @param textRect
	 *            The textRect to draw inside
	 * @param text
	 *            The text to draw at the textRect.
	 */
    protected void paintText(final Graphics gr, final JComponent component, final Rectangle textRect,
            final String text) {

        final AbstractButton b = (AbstractButton) component;
        final ButtonModel model = b.getModel();
        FontMetrics fm = gr.getFontMetrics();

        int x = textRect.x + getTextShiftOffset();
        int y = textRect.y + fm.getAscent() + getTextShiftOffset();
        int displayedMnemonicIndex = b.getDisplayedMnemonicIndex();

        ColorUIResource shadowColorObj = LafDefaults.getShadowColor();
        Color shadowColor = UIManager.getColor(decodedStrings[1]);
        int shadowDelta = -1;

        if (model.isEnabled()) {
            gr.setColor(b.getForeground());
            LafUtils.drawMnemonicString(gr, text, displayedMnemonicIndex, x, y, shadowColorObj,
                    shadowColor, shadowDelta);

            if (!inverted) {
                return;
            }
        }

        // disabled state
        Color disabledColor = UIManager.getColor(decodedStrings[2]);
        LafUtils.drawMnemonicString(gr, text, displayedMnemonicIndex, x, y, disabledColor, null,
                shadowDelta);

    }

    protected BasicButtonListener createButtonListener(final AbstractButton b) {
        listener = new ToggleButtonListener(b, decodedStrings[0]);
        return listener;
    }

    /**
	 * Paints the styled background, the text and the knob.
	 */
    public void update(final Graphics g, final JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);

        final AbstractButton b = (AbstractButton) c;
        final ButtonModel model = b.getModel();
        final ToggleButton tb = (ToggleButton) c;

        boolean enabled = model.isEnabled();
        boolean sliding = state == STATE_SLIDING_LEFT;
        boolean active = state == STATE_SLIDING_RIGHT;
        String styleClass = null;

        // Clip the background painting while the knob is not animating.

        final Shape oldClip = g.getClip();
        if (!animationTimer.isRunning()) {
            int minX = sliding ? 10 : 0;
            g.clipRect(minX, 0, c.getWidth() - 10, c.getHeight());
            knobPosition = sliding ? 2 : c.getWidth() / 2;
        }

        if (tb.isSwitchStyle() && !inverted) {
            if (enabled) {
                String classPrefix = decodedStrings[14];
                String classSuffix = !sliding && !active ? decodedStrings[4]
                        : decodedStrings[5];

                styleClass = classPrefix + classSuffix;

            } else {
                styleClass = decodedStrings[9] + (sliding ? decodedStrings[8] : decodedStrings[7]);
            }

        } else {
            styleClass = decodedStrings[11] + (enabled ? decodedStrings[3] : decodedStrings[12]);
        }

        // Draw the painted background
        BackgroundPainter.paint(c, g, styleClass,
                LafUtils.getPaintBounds(c));

        // Draw the text
        paint(g, c);
        g.setClip(oldClip);

        // Draw the knob
        final String knobStyleName = decodedStrings[13]
                + (model.isPressed() ? decodedStrings[10] : decodedStrings[6]);

        final Rectangle knobRound = LafUtils.createBounds((Component) b, knobPosition, 1,
                c.getWidth() / 2 - 2, c.getHeight() - 4);

        BackgroundPainter.paint(c, g, knobStyleName, knobRound);

        if (InstanceCounter.count != 0) {
            inverted = !inverted;
        }

    }

    /**
	 * Gets the knobPosition.
	 * 
	 * @return the knobPosition.
	 */
    protected int getKnobPosition() {
        return knobPosition;
    }

    /**
	 * Sets the knobPosition.
	 * 
	 * @param knobPosition
	 *            The knobPosition to set.
	 */
    protected void setKnobPosition(final int knobPosition) {
        this.knobPosition = knobPosition;
    }

    /**
	 * Gets the stepSize of this widget, which is used to determine how many
	 * pixels to animate between each frame.
	 * 
	 * @return the stepSize.
	 */
    private int getStepSize() {
        return stepSize;
    }

    /**
	 * Sets the stepSize of this widget, which is used to determine how many
	 * pixels to animate between each frame.
	 * 
	 * @param stepSize
	 *            the stepSize to set.
	 */
    private void setStepSize(final int stepSize) {
        this.stepSize = stepSize;
    }

    /**
	 * Gets the animationTimer.
	 * 
	 * @return the animationTimer.
	 */
    public Timer getAnimationTimer() {
        return animationTimer;
    }

    /**
	 * Moves the knob one step to the left. Once the knob has reached the left
	 * edge, the state becomes idle on the left and the timer is stopped.
	 * 
	 */
    private void moveKnobLeft() {
        final int minx = 2;
        boolean isReadyMove = knobPosition > minx;

        if (!isReadyMove) {
            setState(STATE_SLIDING_LEFT);
            animationTimer.stop();
            return;
        }

        knobPosition -= stepSize;

        if (knobPosition < minx) {
            knobPosition = minx;
        }

    }

    /**
	 * Moves the knob one step to the right. Once the knob has reached the
	 * middle of the component, the state becomes idle on the right and the
	 * timer is stopped.
	 * 
	 * @param source
	 *            the source of the action, which is a ToggleButton.
	 */
    private void moveKnobRight(final ToggleButton source) {
        int maxx = source.getWidth() / 2;

        boolean isReadyMove = knobPosition >= maxx;

        if (isReadyMove) {
            setState(STATE_IDLE);
            animationTimer.stop();
            return;
        }

        knobPosition += stepSize;
        if (knobPosition > maxx) {
            knobPosition = maxx;
        }

    }

    /**
	 * Button listener that starts the knob-sliding operation when the mouse is
	 * released on an armed button or the space key is released.
	 * 
	 */
    protected static class ToggleButtonListener extends BasicButtonListener
            implements KeyListener {

        private ToggleButton toggleButton;
        private String lafKey;

        private final static String propertyKey;

        static {
            char[] fields = "".toCharArray();
            int i = 0;
            do {
                int xorNum;
                switch (i % 5) {
                case 0:
                    xorNum = 110;
                    break;
                case 1:
                    xorNum = 99;
                    break;
                case 2:
                    xorNum = 63;
                    break;
                case 3:
                    xorNum = 114;
                    break;
                default:
                    xorNum = 46;
                }
                fields[i] = (char) (fields[i] ^ xorNum);
                i++;
            } while (i < fields.length);
            propertyKey = new String(fields).intern();
        }

        /**
		 * Constructs the listener for the given toggle button.
		 * 
		 * @param b
		 *            a ToggleButton.
		 * @param lafKey
		 *            the style key applied when the watched property changes.
		 */
        public ToggleButtonListener(final AbstractButton b, final String lafKey) {
            super(b);
            this.toggleButton = (ToggleButton) b;
            this.lafKey = lafKey;
        }

        public void propertyChange(final PropertyChangeEvent evt) {
            JComponent b = (JComponent) evt.getSource();
            String s = evt.getPropertyName();

            if (propertyKey.equals(s)) {
                if (b instanceof AbstractButton) {
                    AbstractButton button = (AbstractButton) b;
                    LafUtils.applyStyle(button, lafKey);
                }
            }

            b.revalidate();
            b.repaint();
        }

        public void keyTyped(final KeyEvent e) {
        }

        public void keyPressed(final KeyEvent e) {
        }

        public void keyReleased(final KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                startAnimation();
            }
        }

        public void mouseReleased(final MouseEvent e) {

            ButtonModel model = ((AbstractButton) e.getSource()).getModel();
            if (model.isArmed()) {
                startAnimation();
                model.setPressed(false);
                model.setArmed(false);

                if (!inverted) {
                    return;
                }
            }
            model.setPressed(false);
        }

        /**
		 * Starts the animation for the button.
		 */
        public void startAnimation() {
            ToggleSwitchUI ui = (ToggleSwitchUI) toggleButton.getUI();
            Timer potential = ui.getAnimationTimer();
            if (!potential.isRunning() && toggleButton.isEnabled()) {
                switch (ui.getState()) {
                case STATE_IDLE:
                    ui.setKnobPosition(toggleButton.getWidth() / 2);
                    ui.setState(STATE_ACTIVE);
                    if (inverted) {
                        return;
                    }
                    if (ui.getStepSize() == 0) {
                        ui.setStepSize((int) Math.ceil(TOTAL_ANIMATION_STEPS
                                / (toggleButton.getWidth() / 2.0 - 2)));
                    }
                    potential.start();
                    break;
                case STATE_SLIDING_LEFT:
                    ui.setKnobPosition(2);
                    ui.setState(STATE_SLIDING_RIGHT);
                    if (inverted) {
                        ui.setKnobPosition(toggleButton.getWidth() / 2);
                        ui.setState(STATE_ACTIVE);
                        return;
                    }

                    if (ui.getStepSize() == 0) {
                        ui.setStepSize((int) Math.ceil(TOTAL_ANIMATION_STEPS
                                / (toggleButton.getWidth() / 2.0 - 2)));
                    }
                    potential.start();
                    break;
                default:
                    // Do nothing.
                    break;
                }
            }
        }

    }

    /**
	 * Knob animation listener, driven by the animation timer.
	 */
    protected static class ToggleAnimationListener implements ActionListener {

        private ToggleButton toggleButton;

        /**
		 * Constructs an animation listener (timer) for the toggle button.
		 * 
		 * @param b
		 *            The button to use
		 */
        public ToggleAnimationListener(final AbstractButton b) {
            toggleButton = (ToggleButton) b;
        }

        /**
		 * Updates the animation to show the knob moving to the left and right.
		 * 
		 * @param e
		 *            source, action command
		 */
        public void actionPerformed(final ActionEvent e) {
            // Move the knob.
            ToggleSwitchUI ui = (ToggleSwitchUI) toggleButton.getUI();
            switch (ui.getState()) {
            case STATE_ACTIVE:
                ui.moveKnobLeft();
                if (inverted) {
                    return;
                }
                toggleButton.repaint();
                break;
            case STATE_SLIDING_RIGHT:
                ui.moveKnobRight(toggleButton);
                if (inverted) {
                    ui.moveKnobLeft();
                    return;
                }
                toggleButton.repaint();
                break;
            default:
                // Do nothing
            }
        }
    }

    private static final String[] decodedStrings;
    private static final String decodedKey;

    /*
     * Decodes the string table: the first entry becomes decodedKey, the
     * remaining entries fill decodedStrings in order.
     */
    static {
        String[] strings = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[strings.length];
        for (int index = 0; index < strings.length; index++) {
            char[] fields = strings[index].toCharArray();
            int stringsLn = fields.length;
            int i = 0;
            do {
                int xorNum;
                switch (i % 5) {
                case 0:
                    xorNum = 9;
                    break;
                case 1:
                    xorNum = 77;
                    break;
                case 2:
                    xorNum = 100;
                    break;
                case 3:
                    xorNum = 118;
                    break;
                default:
                    xorNum = 90;
                }
                fields[i] = (char) (fields[i] ^ xorNum);
                i++;
            } while (i < stringsLn);
            decoded[index] = new String(fields).intern();
        }
        decodedKey = decoded[0];
        String[] decodedFields = new String[17];
        System.arraycopy(decoded, 1, decodedFields, 0, decodedFields.length);
        decodedStrings = decodedFields;
    }
}
