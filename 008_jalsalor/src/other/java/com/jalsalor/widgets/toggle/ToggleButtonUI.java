/*
 * Paints a Swing button as a sliding toggle switch on top of the Metal button UI and animates its
 * thumb between the left edge and the middle. A four-value state field drives both painting and
 * animation. A space key release, or a mouse release on an armed model, calls startAnimation,
 * which places the thumb, sets the state, computes a step size once and starts a 10 ms Swing
 * timer. Each timer tick moves the thumb toward its target and repaints, and reaching the target
 * stops the timer and settles the state. update paints the track, the label, then the knob at
 * thumbX, and the static inverted flag alters several of these branches.
 */
package com.jalsalor.widgets.toggle;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.GlobalFlags;

import java.awt.Color;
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
 * createUI returns a new instance for every button, so the state, thumb position, step and timer
 * fields are per button.
 */
public class ToggleButtonUI extends MetalButtonUI {

    /**
     * STATE_IDLE is the starting state with the thumb at x 2; the timer moves the thumb only in
     * STATE_ARMED (rightward) and STATE_ON (leftward), settling into STATE_OFF or STATE_IDLE.
     */
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_IDLE = 2;
    public static final int STATE_ARMED = 3;

    private int state = STATE_IDLE;

    private int thumbX;
    /**
     * Pixels moved per tick; it is zero until the first startAnimation computes it, and is then
     * kept even if the button width changes later.
     */
    private int thumbStep;
    private Timer animTimer;
    private ToggleButtonListener keyHandler;
    
    
    
    public static ComponentUI createUI(JComponent c) {
        return new ToggleButtonUI();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Installs the border and the style of the button and creates the
     * timer that drives the thumb animation.
     */
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        GraphicsUtil.installDefaults(b);
        b.setRolloverEnabled(true);
        b.setOpaque(false);
        LookAndFeel.installBorder(b, ToggleButtonUI.lookupStrings[4]);
        GraphicsUtil.applyStyle(b, ToggleButtonUI.lookupStrings[3]);
        // Coalescing is off so queued ticks are not merged, and the thumb advances one step per
        // delivered tick.
        animTimer = new Timer(10, new ToggleTimerListener(b));
        animTimer.setCoalesce(false);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Installs a {@link ToggleButtonListener} to be able do react on key released for activating the toggle
     * state changes.
     */
    public void installListeners(AbstractButton b) {
        super.installListeners(b);
        // keyHandler is already set here because super.installListeners calls
        // createButtonListener, and the same object is removed again in uninstallListeners.
        b.addKeyListener(keyHandler);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Uninstalls the key event listener.
     */
    public void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
        b.removeKeyListener(keyHandler);
    }

    /**
     * Sets the current toggle state.
     *
     * @param newState The new toggle state.
     */
    public void setState(int newState) {
        // No range check is made; a value outside the four constants makes startAnimation return
        // and the timer ignore its ticks.
        if (state != newState) {
            state = newState;
        }
    }

    /**
     * Returns the current state.
     *
     * @return The current state
     */
    public int getState() {
        return state;
    }

    /**
     * Focus and pressed painting are left empty; the pressed look comes from the knob painter
     * chosen in update.
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
    }

    protected void paintButtonPressed(Graphics g, AbstractButton b) {
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.plaf.metal.MetalButtonUI#paintText(java.awt.Graphics, javax.swing.JComponent, java.awt.Rectangle,
     *      java.lang.String)
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemonicIndex = b.getDisplayedMnemonicIndex();
        ColorUIResource textColor = Palette.getTextColor();
        Color secondaryColor = UIManager.getColor(lookupStrings[1]);

        // Enabled text uses the palette text color plus a secondary color; only when inverted is
        // set does it continue and draw the disabled-style text over it.
        if (model.isEnabled()) {
            // *** paint the text normally
            g.setColor(b.getForeground());
            GraphicsUtil.drawText(g, text, mnemonicIndex, textRect.x + getTextShiftOffset(),
                    textRect.y + fm.getAscent() + getTextShiftOffset(), textColor, secondaryColor, -1);
            if(!inverted) {
                return;	
            }
        }

        // paint the text for the disabled state
        Color disabledColor = UIManager.getColor(lookupStrings[0]);
        GraphicsUtil.drawText(g, text, mnemonicIndex, textRect.x + getTextShiftOffset(), textRect.y
                + fm.getAscent() + getTextShiftOffset(), disabledColor, null, -1);
    }

    /**
     * Extends the basic button listener.
     */
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        // Kept in a field so the same object serves as both mouse listener and key listener.
        keyHandler = new ToggleButtonListener(b, lookupStrings[2]);
        return keyHandler;
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
     */
    public void update(Graphics g, JComponent c) {
    	// Reads inverted before painting, because the end of update may change that static flag.
    	boolean runAsPartTest = inverted;
        CustomMetalLookAndFeel.applyRenderingHints(g);

        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        ToggleButton tb = (ToggleButton) b;

        boolean enabled = model.isEnabled();
        boolean idle = state == STATE_IDLE;
        boolean armed = state == STATE_ARMED;
        
        String bgPainterName;
        
        Shape cl = g.getClip();
        // While no animation runs, thumbX is reset from the state: 2 when idle, otherwise half the
        // width, e.g. 40 for an 80-wide button. The clip drops a 10-pixel strip, left when idle (x
        // 10 to 80) and right otherwise (x 0 to 70).
        if (!animTimer.isRunning()) {
            // clip the painting so that it does not clobber the thumb
            // when the knob is on the left side
            int clipX = (idle ? 10 : 0);
            g.clipRect(clipX, 0, c.getWidth() - 10, c.getHeight());

            // set the initial thumb placement
            thumbX = (idle ? 2 : c.getWidth() / 2);
        }


        // Active buttons pick a background by enabled flag and state; inactive ones, or any when
        // inverted is set, pick only by enabled flag.
        if (tb.isActive() && !runAsPartTest) {
        	bgPainterName = enabled ? 
        			lookupStrings[9] + (idle || armed ? lookupStrings[14] : lookupStrings[16]) : 
        				lookupStrings[13] + (idle ? lookupStrings[5] : lookupStrings[11]);
        } else {
        	bgPainterName = lookupStrings[6] + (enabled ? lookupStrings[15] : lookupStrings[10]); 
        }
        BackgroundPainter.paint(c, g, bgPainterName, GraphicsUtil.getPaintArea(c));

        // paint the button
        paint(g, c);

        // Restoring the clip before painting the knob keeps the knob from being cut by the
        // 10-pixel exclusion.
        g.setClip(cl);

        // create the pressed filter on the knob
        String knobPainterName = lookupStrings[8] + (model.isPressed() ? lookupStrings[7] : lookupStrings[12]);
        // The knob is half the width minus 2 and the height minus 4, e.g. 38 by 20 on an 80 by 24
        // button, drawn at thumbX and y 1.
        BackgroundPainter.paint(c, g, knobPainterName, GraphicsUtil.createPaintArea(b, thumbX, 1, c
                .getWidth() / 2 - 2, c.getHeight() - 4));
        // With GlobalFlags.flip set, each paint stores the negation of the value read at the
        // start, and because the flag is static this affects every instance.
        if(GlobalFlags.flip)
        {
        	inverted = !runAsPartTest;
        }
    }

    // **********************
    // * state
    // **********************

    protected int getThumbX() {
        return thumbX;
    }

    protected void setThumbX(int t) {
        thumbX = t;
    }

    private int getThumbStep() {
        return thumbStep;
    }

    private void setThumbStep(int iStep) {
        thumbStep = iStep;
    }

    public Timer getTimer() {
        return animTimer;
    }

    /**
     * Arrival is detected on the tick after the thumb reaches x 2, so the final position is
     * painted before the state becomes idle; e.g. thumbX 5 with step 4 gives 1, clamped to 2, and
     * the next tick stops.
     */
    private void moveThumbLeft() {
        int targetX = 2;
        if (thumbX <= targetX) {
            // stop the animation if it's about done
            setState(STATE_IDLE);
            animTimer.stop();
            return;
        }

        thumbX -= thumbStep;

        if (thumbX < targetX) {
            thumbX = targetX;
        }
    }

    /**
     * The target is half the current width; overshoot is clamped and arrival sets STATE_OFF and
     * stops the timer.
     */
    private void moveThumbRight(ToggleButton tb) {
        int targetX = tb.getWidth() / 2;
        if (thumbX >= targetX) {
            setState(STATE_OFF);
            animTimer.stop();
            return;
        }

        thumbX += thumbStep;

        if (thumbX > targetX) {
            thumbX = targetX;
        }
    }

    // **********************
    // * Initializers
    // **********************
    
    private static final String[] lookupStrings;
	static {
		// Each entry is passed through decode once at class load, and the rest of the class refers
		// to the results by index.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] s = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			s[i] = decode(encoded[i]);
		}
		lookupStrings = s;
	}

    /**
     * XORs each character with one of five values chosen by its index modulo 5, then interns the
     * result.
     */
    private static String decode(String s) {
    	char[] ca = s.toCharArray();
    	for (int i = 0; i < ca.length; i++) {
    		int sn;
    		switch (i % 5) {
    		case 0:
    			sn = 23;
    			break;

    		case 1:
    			sn = 6;
    			break;

    		case 2:
    			sn = 97;
    			break;

    		case 3:
    			sn = 34;
    			break;

    		default:
    			sn = 106;
    			break;
    		}
    		ca[i] = (char) (ca[i] ^ sn);
    	}
    	return new String(ca).intern();
    }

    /**
     * Mouse releases and space releases both end in startAnimation; property changes are handled
     * on top of BasicButtonListener.
     */
    protected static class ToggleButtonListener extends BasicButtonListener implements KeyListener {

        private ToggleButton tb;
        private String styleName;
        /**
         * Uses this class's own decode, which has a different set of five values from the outer
         * one.
         */
        private final static String watchedProperty = decode("");
        
        
        public ToggleButtonListener(AbstractButton b, String styleName) {
            super(b);
            tb = (ToggleButton) b;

            this.styleName = styleName;
        }

        private static String decode(String s) {
            char[] ca = s.toCharArray();
            for (int i = 0; i < ca.length; i++) {
                int sn;
                switch (i % 5) {
                case 0:
                    sn = 26;
                    break;

                case 1:
                    sn = 24;
                    break;

                case 2:
                    sn = 105;
                    break;

                case 3:
                    sn = 82;
                    break;

                default:
                    sn = 98;
                    break;
                }
                ca[i] = (char) (ca[i] ^ sn);
            }
            return new String(ca).intern();
        }

        /**
         * The style is reapplied only for the watched property name, but every property change
         * ends in revalidate and repaint.
         */
        public void propertyChange(PropertyChangeEvent e) {
            super.propertyChange(e);
            JComponent c = (JComponent) e.getSource();

            String propname = e.getPropertyName();
            if (watchedProperty.equals(propname)) {
                if (c instanceof AbstractButton) {
                    AbstractButton btn = (AbstractButton) c;
                    GraphicsUtil.applyStyle(btn, styleName);
                }
            }
            c.revalidate();
            c.repaint();

        }

        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }

        /**
         * Only a space release starts the animation; pressed and typed keys are ignored.
         */
        public void keyReleased(KeyEvent e) {
            // check that the keyevent was a space, nothing else
            if (e.getKeyCode() != KeyEvent.VK_SPACE)
                return;

            startAnimation();
        }

        public void mouseReleased(MouseEvent e) {
            AbstractButton button = (AbstractButton) e.getSource();
            ButtonModel model = button.getModel();

            // An armed release starts the animation and clears pressed and then armed; unless
            // inverted is set it returns there, and otherwise, as for an unarmed release, pressed
            // is cleared once more.
            if (model.isArmed()) {
                startAnimation();
                model.setPressed(false);
                model.setArmed(false);
                if(!inverted)
                	return;	
            }
            model.setPressed(false);
        }

        /**
         * Returns early while the timer runs or the button is disabled. From idle, the thumb is
         * set to 2 and the state to armed; normally that breaks out and starts the timer, but with
         * inverted set it falls into the off case. From off, the thumb is set to half the width
         * and the state to on; with inverted set it returns without starting the timer. Any other
         * state returns immediately.
         */
        public void startAnimation() {
        	boolean runAsPartTests= inverted;
            ToggleButtonUI tbu = (ToggleButtonUI) tb.getUI();

            // start the scroll animation
            // once this is done the timer should be stopped
            Timer t = tbu.getTimer();
            // don't start the animation if it's already scrolling or disabled
            if (t.isRunning() || !tb.isEnabled())
                return;

            switch (tbu.getState()) {
            case STATE_IDLE:
            	tbu.setThumbX(2);
                tbu.setState(STATE_ARMED);
                if (!runAsPartTests)
                	break;
                // falls through
            case STATE_OFF:
            	tbu.setThumbX(tb.getWidth() / 2);
                tbu.setState(STATE_ON);
                if (runAsPartTests)
                	return;
                break;
            default:
                return;
            }

            // The step is ceil(150 / (width/2 - 2)); e.g. width 80 gives 150/38 ≈ 3.95, so 4 px,
            // reaching 40 in 10 ticks. At width 4 the divisor is 0, the cast yields
            // Integer.MAX_VALUE, and the clamp makes the thumb jump in one tick.
            if (tbu.getThumbStep() == 0) {
                double leftSize = 150;
                double rightSize = (tb.getWidth() / 2.0) - 2.0;

                double steps = (leftSize / rightSize);
                
                tbu.setThumbStep((int) Math.ceil(steps));
            }

            t.start();
        }

    }

    protected static class ToggleTimerListener implements ActionListener {
        private ToggleButton tb;

        public ToggleTimerListener(AbstractButton b) {
            tb = (ToggleButton) b;
        }

        /**
         * Only armed and on states move the thumb. With inverted set, an armed tick moves right
         * then left, and neither case repaints.
         */
        public void actionPerformed(ActionEvent ae) {
            boolean runAsGeneralTest = inverted;
            
            ToggleButtonUI tbu = (ToggleButtonUI) tb.getUI();

            switch (tbu.getState()) {
            case STATE_ARMED:
                tbu.moveThumbRight(tb);
                if (runAsGeneralTest) {
                	tbu.moveThumbLeft();
                }
                else {
                	tb.repaint();
                }
                break;

            case STATE_ON:
                tbu.moveThumbLeft();
                if (runAsGeneralTest) {
                	
                }
                else {
                	tb.repaint();
                }
                break;
            }
        }

    }

	/**
	 * Static, so the flag is shared by every button and listener; it is read at the start of
	 * update, startAnimation and each timer tick.
	 */
	public static boolean inverted = false;
}
