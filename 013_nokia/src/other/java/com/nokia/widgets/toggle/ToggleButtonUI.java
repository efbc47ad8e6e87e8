/*
 * Draws a sliding on/off switch for a ToggleButton and animates its thumb between the left end (x
 * = 2) and the middle of the button (x = width / 2). A static block fills a table of
 * UIManager/style keys that painting and installation look up by index. Mouse release, or
 * releasing the space key, goes through ToggleButtonListener.startAnimation, which picks a start
 * position and state, sizes the step and starts a Swing Timer. Each tick of that timer runs
 * AnimationListener, which calls stepOff or stepOn and repaints until an end is reached and the
 * timer stops. The public static controlFlag is read by every listener and by the painting code,
 * and when it is non-zero different branches run.
 */
package com.nokia.widgets.toggle;

import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;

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
 * ToggleButtonUI implementation.
 */
public class ToggleButtonUI extends MetalButtonUI {
    /**
     * OFF state.
     */
    public static final int STATE_OFF = 0;

    /**
     * ON state.
     */
    public static final int STATE_ON = 1;

    /**
     * Sliding on.
     */
    public static final int STATE_SLIDING_ON = 2;

    /**
     * Sliding off.
     */
    public static final int STATE_SLIDING_OFF = 3;

    /**
     * Resting states are STATE_SLIDING_ON, with the thumb at x = 2, and STATE_OFF, with the thumb
     * at width / 2; STATE_ON and STATE_SLIDING_OFF exist only while the timer runs.
     */
    private int state = STATE_SLIDING_ON;

    /**
     * Base value used to compute the slide step.
     */
    private static final double ANIMATION_LENGTH = 150;

    /**
     * Timer delay for sliding animation.
     */
    private static final int TIMER_DELAY = 10;

    /**
     * Left x of the painted thumb, kept between 2 and getWidth() / 2; update resets it whenever
     * the timer is idle.
     */
    private int slidePosition;
    /**
     * Pixels moved per timer tick; it stays 0 until the first startAnimation and is never
     * recomputed after that.
     */
    private int slideStep;
    /**
     * Created in installDefaults, so installDefaults must run before update or startAnimation.
     */
    private Timer animationTimer;
    /**
     * Assigned in createButtonListener, which super.installListeners calls, so it is set before
     * being added as a key listener.
     */
    private ToggleButtonListener buttonListener;

    /**
     * Flow-control flag shared with the listeners; non-zero changes which paths run.
     */
    public static int controlFlag;

    /**
     * Result of the first decoding pass of the static block below; no code shown reads it.
     */
    private static final String leadingString;

    /**
     * Seventeen keys read by index in installDefaults, paintText, update and createButtonListener.
     */
    private static final String[] encodedStrings;

    static {
        /*
         * Create Strings
         */
        String[] strings = new String[17];
        // count starts at -2 so the first pass fills leading, and each later pass stores at
        // ++count, giving indexes 0 to 16.
        String leading = null;
        int count = -2;

        String a = "";
        // Each pass decodes the current value of a, stores it, resets a and continues; the pass
        // that stores index 16 (case 15) falls through to the break.
        while (true) {
            int e = a.length();
            char cs[] = a.toCharArray();
            int k = 0;
            if (e > 0) {
                while (true) {
                    char c = cs[k];
                    // Each char is XORed with a key that repeats every five positions (63, 20, 18,
                    // 12, 50), chosen by k % 5.
                    c ^= k % 5 == 0 ? 63 :
                            k % 5 == 1 ? 20 :
                                    k % 5 == 2 ? 18 :
                                            k % 5 == 3 ? 12 : 50;
                    cs[k++] = c;
                    if (k < e) {
                        continue;
                    }
                    break;
                }
            }
            // Interning makes every decoded key the canonical String instance for its content.
            a = new String(cs).intern();
            // Case -2 fills leading and moves count to -1; count -1 reaches default and stores
            // index 0; cases 0 to 15 then store indexes 1 to 16.
            switch (count) {
                case -2:
                    leading = a;
                    count++;
                    a = "";
                    continue;
                default:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 0:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 1:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 2:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 3:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 4:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 5:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 6:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 7:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 8:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 9:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 10:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 11:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 12:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 13:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 14:
                    strings[++count] = a;
                    a = "";
                    continue;
                case 15:
                    strings[++count] = a;
            }
            break;
        }
        leadingString = leading;
        encodedStrings = strings;
    }


    public static ComponentUI createUI(JComponent c) {
        return new ToggleButtonUI();
    }

    /* (non-Javadoc)
      * @see javax.swing.plaf.basic.BasicButtonUI#installDefaults(javax.swing.AbstractButton)
      */
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        LafUtils.prepareButton(b);
        b.setRolloverEnabled(true);
        b.setOpaque(false);
        // Border key and style name come from the decoded table, at entries 16 and 15.
        LookAndFeel.installBorder(b, encodedStrings[16]);
        LafUtils.applyStyle(b, encodedStrings[15]);
        // Sets the animation timer.
        animationTimer = new Timer(TIMER_DELAY, new AnimationListener(b));
        // Coalescing is off so queued ticks are not merged and each one applies a full slide step.
        animationTimer.setCoalesce(false);
    }

    /* (non-Javadoc)
      * @see javax.swing.plaf.basic.BasicButtonUI#installListeners(javax.swing.AbstractButton)
      */
    public void installListeners(AbstractButton b) {
        // super.installListeners must run first because it creates buttonListener through
        // createButtonListener; without that the key listener would be null.
        super.installListeners(b);
        b.addKeyListener(buttonListener);
    }

    /* (non-Javadoc)
      * @see javax.swing.plaf.basic.BasicButtonUI#uninstallListeners(javax.swing.AbstractButton)
      */
    public void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
        b.removeKeyListener(buttonListener);
    }

    /**
     * Sets the current state of the toggle button.
     *
     * @param state
     */
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
        }
    }

    /**
     * Returns the state of the button between ON/OFF/SLIDING_ON/SLIDING_OFF.
     *
     * @return
     */
    public int getState() {
        return state;
    }

    /* (non-Javadoc)
      * @see javax.swing.plaf.metal.MetalButtonUI#paintFocus(java.awt.Graphics, javax.swing.AbstractButton, java.awt.Rectangle, java.awt.Rectangle, java.awt.Rectangle)
      */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
    }

    /* (non-Javadoc)
      * @see javax.swing.plaf.basic.BasicButtonUI#paintButtonPressed(java.awt.Graphics, javax.swing.AbstractButton)
      */
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
    }

    /* (non-Javadoc)
      * @see javax.swing.plaf.basic.BasicButtonUI#paintText(java.awt.Graphics, javax.swing.JComponent, java.awt.Rectangle, java.lang.String)
      */
    protected void paintText(Graphics g, JComponent c, Rectangle r, String text) {
        AbstractButton button = (AbstractButton) c;
        ButtonModel model = button.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemonicIndex = button.getDisplayedMnemonicIndex();
        // Palette text colour and UIManager colour become the two colours handed to
        // drawStringWithShadow for enabled text.
        ColorUIResource defaultTextShadowColor = LafPalette.getTextColor();
        Color shadowColor = UIManager.getColor(encodedStrings[1]);
        if (model.isEnabled()) {
            g.setColor(button.getForeground());
            LafUtils.drawStringWithShadow(
                    g,
                    text,
                    mnemonicIndex,
                    r.x + getTextShiftOffset(),
                    r.y + fm.getAscent() + getTextShiftOffset(),
                    defaultTextShadowColor, shadowColor, -1);
            // With controlFlag at 0 an enabled button returns here; otherwise the text is drawn
            // again in the disabled foreground colour.
            if (controlFlag == 0) {
                return;
            }
        }
        // Disabled state
        Color disabledForeground = UIManager.getColor(encodedStrings[2]);
        LafUtils.drawStringWithShadow(g, text, mnemonicIndex,
                r.x + getTextShiftOffset(),
                r.y + fm.getAscent() + getTextShiftOffset(),
                disabledForeground, null, -1);
    }

    /* (non-Javadoc)
          * @see javax.swing.plaf.basic.BasicButtonUI#createButtonListener(javax.swing.AbstractButton)
          */
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        // Kept in a field so installListeners and uninstallListeners can add and remove the same
        // instance as a key listener.
        buttonListener = new ToggleButtonListener(b, encodedStrings[0]);
        return buttonListener;
    }

    /* (non-Javadoc)
       * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
       */
    public void update(Graphics g, JComponent c) {
        // controlFlag is copied once so every branch in this paint uses the same value, even if it
        // changes before the end.
        int flag = controlFlag;
        NokiaLookAndFeel.applyRenderingHints(g);
        AbstractButton button = (AbstractButton) c;
        ButtonModel model = button.getModel();
        ToggleButton toggleButton = (ToggleButton) c;
        boolean isEnabled = model.isEnabled();
        boolean isSlideOn = state == STATE_SLIDING_ON;
        boolean isSlideOff = state == STATE_SLIDING_OFF;
        Shape clip = g.getClip();
        // While idle, the thumb position is derived from the state alone, so any position left
        // over from an animation is discarded.
        if (!animationTimer.isRunning()) {
            // Clip size and set slide position when timer is not running.
            g.clipRect(isSlideOn ? 10 : 0, 0, c.getWidth() - 10, c.getHeight());
            slidePosition = isSlideOn ? 2 : c.getWidth() / 2;
        }

        // Paint button colors.
        String key = toggleButton.isToggled() && flag == 0 ?
                (isEnabled ?
                        (encodedStrings[10] + (!isSlideOn && !isSlideOff ?
                                encodedStrings[8] :
                                encodedStrings[3])) :
                        (encodedStrings[5] +
                                (isSlideOn ?
                                        encodedStrings[14] :
                                        encodedStrings[13]))) :
                encodedStrings[4] +
                        (isEnabled ?
                                encodedStrings[12] :
                                encodedStrings[11]);
        // Background gradient fills the component shape within the clip set above.
        PaintHelper.paintShapeGradientVerticalByKey(c, g, key, LafUtils.getComponentShape(c));

        // Paint borders and button text.
        paint(g, c);

        // Paint button.
        g.setClip(clip);
        // Thumb key is entry 6 plus entry 7 while the model is pressed, or entry 9 otherwise.
        key = encodedStrings[6] + (model.isPressed() ? encodedStrings[7] : encodedStrings[9]);
        // Thumb rectangle sits at slidePosition, y = 1; for an 80 x 30 button it is 38 x 26 and
        // covers x 2 to 40 at the left end, or x 40 to 78 at the middle.
        PaintHelper.paintShapeGradientVerticalByKey(c, g, key,
                LafUtils.getRectShape((Component) button, slidePosition, 1, c.getWidth() / 2 - 2, c.getHeight() - 4));
        // When LafUtils.flowFlag is non-zero, controlFlag becomes the value copied at entry plus
        // one.
        if (LafUtils.flowFlag != 0) {
            flag++;
            controlFlag = flag;
        }
    }

    /**
     * Returns the position of the slider.
     *
     * @return
     */
    protected int getSlidePosition() {
        return slidePosition;
    }

    /**
     * Sets the position of the slider.
     *
     * @param slidePosition
     */
    protected void setSlidePosition(int slidePosition) {
        this.slidePosition = slidePosition;
    }

    /**
     * Sets the slide step which indicates the step length to move the slider.
     *
     * @param slideStep
     */
    private void setSlideStep(int slideStep) {
        this.slideStep = slideStep;
    }

    /**
     * Returns the current slide step.
     *
     * @return
     */
    private int getSlideStep() {
        return slideStep;
    }

    /**
     * Returns the internal timer instance.
     *
     * @return
     */
    public Timer getAnimationTimer() {
        return animationTimer;
    }

    /**
     * Moves the slider one step toward the left end; stops the timer once it is reached.
     */
    private void stepOff() {
        // Once at or past x = 2 the slide ends in STATE_SLIDING_ON; otherwise it moves by one step
        // and is clamped so it never goes below 2.
        if (slidePosition <= 2) {
            setState(STATE_SLIDING_ON);
            animationTimer.stop();
        } else {
            slidePosition -= slideStep;
            if (slidePosition < 2) {
                slidePosition = 2;
            }
        }
    }

    /**
     * Moves the slider one step toward the right end; stops the timer once it is reached.
     *
     * @param toggle ToggleButton.
     */
    private void stepOn(ToggleButton toggle) {
        // Stops the timer in STATE_OFF once width / 2 is reached; each step is clamped so the
        // thumb never passes the middle.
        int maxPosition = toggle.getWidth() / 2;
        if (slidePosition >= maxPosition) {
            setState(STATE_OFF);
            animationTimer.stop();
        } else {
            slidePosition += slideStep;
            if (slidePosition > maxPosition) {
                slidePosition = maxPosition;
            }
        }
    }


    protected static class ToggleButtonListener extends BasicButtonListener
            implements KeyListener {

        private ToggleButton toggleButton;
        private String styleName;

        /**
         * Decoded in the same way with its own five-value XOR key (46, 70, 55, 56, 58), in a
         * single pass.
         */
        private static final String propertyKey;

        static {
            String a = "";
            while (true) {
                int e = a.length();
                char cs[] = a.toCharArray();
                int k = 0;
                if (e > 0) {
                    while (true) {
                        char c = cs[k];
                        c ^= k % 5 == 0 ? 46 :
                                k % 5 == 1 ? 70 :
                                        k % 5 == 2 ? 55 :
                                                k % 5 == 3 ? 56 : 58;
                        cs[k++] = c;
                        if (k < e) {
                            continue;
                        }
                        break;
                    }
                }
                a = new String(cs).intern();
                break;
            }
            propertyKey = a;
        }

        public ToggleButtonListener(AbstractButton b, String styleName) {
            super(b);
            this.toggleButton = (ToggleButton) b;
            this.styleName = styleName;
        }

        /* (non-Javadoc)
            * @see javax.swing.plaf.basic.BasicButtonListener#propertyChange(java.beans.PropertyChangeEvent)
            */
        public void propertyChange(PropertyChangeEvent e) {
            JComponent source = (JComponent) e.getSource();
            String propertyName = e.getPropertyName();
            // Style is reapplied only when the property name equals propertyKey and the source is
            // a button.
            if (propertyKey.equals(propertyName) && source instanceof AbstractButton) {
                LafUtils.applyStyle((AbstractButton) source, styleName);
            }
            // Every property change triggers revalidate and repaint, whatever its name.
            source.revalidate();
            source.repaint();
        }

        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
            // Only a released space key starts the slide; keyTyped and keyPressed do nothing.
            if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                startAnimation();
            }
        }

        public void mouseReleased(MouseEvent e) {
            AbstractButton b = (AbstractButton) e.getSource();
            ButtonModel model = b.getModel();
            // Animation starts only on an armed release, that is with the pointer still over the
            // button, and the model is then released.
            if (model.isArmed()) {
                startAnimation();
                model.setPressed(false);
                model.setArmed(false);
                // With controlFlag at 0 the method returns here; otherwise setPressed(false) is
                // called a second time below.
                if (controlFlag == 0) {
                    return;
                }
            }
            model.setPressed(false);
        }

        /**
         * Starts the sliding animation.
         */
        public void startAnimation() {
            int flag = controlFlag;
            ToggleButtonUI uiDelegate = (ToggleButtonUI) toggleButton.getUI();
            Timer timer = uiDelegate.getAnimationTimer();
            // A running timer or a disabled button makes the method do nothing, so repeated
            // presses can't restart a slide halfway.
            if (!timer.isRunning() && toggleButton.isEnabled()) {
                switch (uiDelegate.getState()) {
                    // From STATE_OFF the thumb starts at the middle and STATE_ON makes each tick
                    // call stepOff, moving it left; a non-zero flag returns before the timer
                    // starts.
                    case STATE_OFF:
                        uiDelegate.setSlidePosition(toggleButton.getWidth() / 2);
                        uiDelegate.setState(STATE_ON);
                        if (flag != 0) {
                            return;
                        }
                        break;
                    // From STATE_SLIDING_ON the thumb starts at 2 and ticks call stepOn, moving it
                    // right; a non-zero flag instead puts it at the middle in STATE_ON and
                    // returns.
                    case STATE_SLIDING_ON:
                        uiDelegate.setSlidePosition(2);
                        uiDelegate.setState(STATE_SLIDING_OFF);
                        if (flag != 0) {
                            uiDelegate.setSlidePosition(toggleButton.getWidth() / 2);
                            uiDelegate.setState(STATE_ON);
                            return;
                        }
                        break;
                    // A press during STATE_ON or STATE_SLIDING_OFF is ignored.
                    default:
                        return;
                }
                // Step is ceil(150 / (width / 2 - 2)); for width 80 that is ceil(150 / 38) = 4, so
                // crossing 38 px takes 10 ticks, about 100 ms at 10 ms each, plus one final tick
                // to stop.
                if (uiDelegate.getSlideStep() == 0) {
                    uiDelegate.setSlideStep((int) Math.ceil(ANIMATION_LENGTH / (toggleButton.getWidth() / 2. - 2)));
                }
                timer.start();
            }
        }


    }

    /**
     * Timer action created in installDefaults; on each tick it fetches the current UI delegate
     * from the button.
     */
    protected static class AnimationListener implements ActionListener {

        private ToggleButton toggleButton;

        public AnimationListener(AbstractButton b) {
            this.toggleButton = (ToggleButton) b;
        }

        /* (non-Javadoc)
          * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
          */
        public void actionPerformed(ActionEvent e) {
            int flag = controlFlag;
            ToggleButtonUI pui = (ToggleButtonUI) toggleButton.getUI();
            // STATE_ON moves the thumb left and STATE_SLIDING_OFF moves it right; resting states
            // return at once without repainting.
            switch (pui.getState()) {
                case STATE_ON:
                    pui.stepOff();
                    if (flag != 0) {
                        return;
                    }
                    break;
                case STATE_SLIDING_OFF:
                    pui.stepOn(toggleButton);
                    if (flag != 0) {
                        pui.stepOff();
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Repaint runs only when the flag is 0, and update then draws the thumb at the new
            // slidePosition.
            toggleButton.repaint();
        }


    }
}
