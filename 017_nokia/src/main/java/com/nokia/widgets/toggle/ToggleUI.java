/*
 * Paints a Toggle as a sliding switch and animates its knob between a left and a right resting
 * position. The knob state cycles through LEFT, MOVING_RIGHT, RIGHT, MOVING_LEFT and back to LEFT.
 * BasicToggleListener.changeState turns a resting state into its moving state and starts a Swing
 * Timer, whose ToggleKnobListener calls moveToLeft or moveToRight on each tick until the goal is
 * reached and the resting state is set. update reads the shared knob x, the state and whether the
 * timer runs to choose the clip, the gradients and the knob placement. ToggleBorder reads the same
 * values to outline the knob.
 */
package com.nokia.widgets.toggle;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.ButtonUtils;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;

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
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * The <code>ToggleUI</code> class is the UI class that handles the look and feel for the <code>Toggle</code> switch and its animation when the values in the <code>Toggle</code> is changed. 
 */
public class ToggleUI extends MetalButtonUI
{

    private static final String PROPERTY_PREFIX = "Toggle.";

    /**
     * Toggle.updateState sets LEFT for selected and RIGHT for unselected; changeState sets a
     * moving state just before starting the timer, and the move methods replace it with a resting
     * state when they stop the timer.
     */
    public static final int KNOB_STATE_RIGHT = 0;

    public static final int KNOB_STATE_MOVING_LEFT = 1;

    public static final int KNOB_STATE_LEFT = 2;

    public static final int KNOB_STATE_MOVING_RIGHT = 3;

    private int knobState = KNOB_STATE_LEFT;

    /**
     * Pixels trimmed from the track clip at rest: update clips from x=10 when the knob is left and
     * from x=0 when it is right, always 10 px narrower than the component.
     */
    private static final int KNOB_GAP = 10;

    /**
     * Not used as a time: changeState divides it by the knob's travel in pixels to get the step
     * per tick.
     */
    private static final double DURATION = 150;

    /**
     * Milliseconds between animation ticks.
     */
    private static final int TIMER_DELAY = 10;
    
    /**
     * Left edge of the knob; update pins it to 2 or width/2 when no animation runs, and the timer
     * steps it between those values.
     */
    private int myKnobXPosition;

    /**
     * Zero until the first changeState computes it; it is computed only once, so later width
     * changes keep the first step.
     */
    private int myPixelsPerUpdate;

    private Timer myAnimationTimer;

    private BasicToggleListener myToggleListener;

    public static ComponentUI createUI(JComponent comp)
    {
        return new ToggleUI();
    }

    @Override
    public void installDefaults(AbstractButton button)
    {
        super.installDefaults(button);

        button.setRolloverEnabled(true);
        button.setOpaque(false);
        
        LookAndFeel.installBorder(button, "Toggle.border");

        ButtonUtils.setMarginAndFont(button, PROPERTY_PREFIX);
        // The timer is created here for each installed button, so installDefaults must run before
        // any click or paint that reads getAnimationTimer. Coalescing is off so that every queued
        // tick moves the knob.
        myAnimationTimer = new Timer(TIMER_DELAY, new ToggleKnobListener(button));
        myAnimationTimer.setCoalesce(false);
    }

    @Override
    public void installListeners(AbstractButton b)
    {
        // super.installListeners calls createButtonListener, which sets myToggleListener, so it
        // must run before the key listener is added.
        super.installListeners(b);
        b.addKeyListener(myToggleListener);
    }

    @Override
    public void uninstallListeners(AbstractButton b)
    {
        super.uninstallListeners(b);
        b.removeKeyListener(myToggleListener);
    }

    /**
     * Only stores the state; it neither starts nor stops the timer nor repaints, so callers must
     * handle those.
     */
    public void setState(final int state)
    {
        if (knobState != state)
        {
            this.knobState = state;
        }
    }

    public int getState()
    {
        return knobState;
    }

    @Override
    protected void paintFocus(Graphics g, AbstractButton btn, Rectangle viewRect,
        Rectangle textRect, Rectangle iconRect)
    {
        // Do nothing so focus is not painted
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton comp)
    {
        // Do nothing so the pressed state is not painted
    }

    @Override
    protected void paintText(final Graphics g, final JComponent comp, 
            final Rectangle textRect, final String text)
    {
        AbstractButton button = (AbstractButton) comp;
        ButtonModel model = button.getModel();
        FontMetrics fontMetrics = g.getFontMetrics();
        int mnemIndex = button.getDisplayedMnemonicIndex();
        Color shadow = NetTheme.getTextShadowColor();
        Color enableColor = UIManager.getColor("Toggle.textColor");
        int size = -1;
        // Enabled text uses the theme's text shadow plus Toggle.textColor; disabled text swaps the
        // shadow for Toggle.disabledText and passes no second color.
        if(model.isEnabled())
        {
            g.setColor(button.getForeground());
            NetUtils.paintText(g, text, mnemIndex, 
                textRect.x + getTextShiftOffset(),
                textRect.y + fontMetrics.getAscent() + getTextShiftOffset(), 
                shadow, enableColor, size);
        }
        else
        {
            shadow = UIManager.getColor("Toggle.disabledText");
            NetUtils.paintText(g, text, mnemIndex, 
                textRect.x + getTextShiftOffset(),
                textRect.y + fontMetrics.getAscent() + getTextShiftOffset(), 
                shadow, null, size);
        }
    }

    @Override
    protected BasicButtonListener createButtonListener(AbstractButton button)
    {
        // Kept so installListeners can add the same object as a KeyListener and uninstallListeners
        // can remove it.
        myToggleListener = new BasicToggleListener(button, PROPERTY_PREFIX);
        return myToggleListener;
    }

    @Override
    public void update(final Graphics g, final JComponent comp)
    {
        NetLookAndFeel.toggleTextAntialiasing(g);

        AbstractButton btn = (AbstractButton) comp;
        ButtonModel model = btn.getModel();
        Toggle toggle = (Toggle) comp;
        final boolean isEnabled = model.isEnabled();
        String fillColor;
        boolean isKnobStateLeft = knobState == KNOB_STATE_LEFT;
        boolean isKnobStateMovingRight = knobState == KNOB_STATE_MOVING_RIGHT;
        final Shape clip = g.getClip();
        // At rest, the track is clipped by 10 px on the knob's side and the knob is snapped to its
        // goal: x=2 when left, width/2 when right, e.g. 30 for a 60 px toggle. During animation
        // the clip stays whole and the timer's x is kept.
        if(!myAnimationTimer.isRunning()) 
        {
            int xAxis = (isKnobStateLeft)?KNOB_GAP:0;
            g.clipRect(xAxis, 0, comp.getWidth() - KNOB_GAP, comp.getHeight());
            myKnobXPosition = (isKnobStateLeft)?2:comp.getWidth()/2;
        }
        if (toggle.isAlternate())
        {
            // In the alternate scheme the track keeps its old color until the knob settles:
            // MOVING_RIGHT still uses the on gradient, and MOVING_LEFT still uses the off
            // gradient.
            if (isEnabled)
            {
                fillColor = PROPERTY_PREFIX + ((isKnobStateLeft || isKnobStateMovingRight)?
                        "onGradient"
                        :"offGradient");
            }
            else
            {
                fillColor = PROPERTY_PREFIX + ((isKnobStateLeft)?
                    "disabledOnGradient" 
                    :"disabledOffGradient");
            }
        }
        else
        {
            fillColor = PROPERTY_PREFIX
                + ((isEnabled)?"normalGradient"
                  :"disabledNormalGradient");
        }
        final Shape fillShape = ButtonUtils.getButtonOutlineForFill(comp);
        GradientUtils.drawVerticalGradient(comp, g, fillColor, fillShape);
            
        // The superclass paint draws the text under the track clip; restoring the clip afterwards
        // lets the knob be drawn in full on top.
        paint(g, comp);
        g.setClip(clip);
        
        // Determines the color of the Toggle knob
        final ButtonModel modelSct = btn.getModel(); 
        // The knob gradient depends only on the pressed flag. The knob is width/2-2 wide and
        // height-4 tall, starting at the current x, e.g. 28 px wide on a 60 px toggle.
        fillColor = PROPERTY_PREFIX
            + ((modelSct.isPressed())?"knobPressedGradient"
              :"knobGradient");
        final Shape knobShape = NetUtils.getOutline(btn, myKnobXPosition, 1,comp.getWidth() / 2-2, comp.getHeight() - 4);
        GradientUtils.drawVerticalGradient(comp, g, fillColor, knobShape);
    }

    /**
     * ToggleBorder reads this to outline the knob at the same x that update fills.
     */
    protected int getKnobXPosition()
    {
        return myKnobXPosition;
    }

    
    protected void setKnobXPosition(final int knobXPosition)
    {
        this.myKnobXPosition = knobXPosition;
    }
    
    private int getPixelsPerUpdate()
    {
        return myPixelsPerUpdate;
    }

    private void setPixelsPerUpdate(final int pixelsPerUpdate)
    {
        this.myPixelsPerUpdate = pixelsPerUpdate;
    }

    public Timer getAnimationTimer()
    {
        return myAnimationTimer;
    }
    
    private void moveToLeft()
    {
        // Each tick steps left by the cached step and clamps at 2; reaching the goal ends the
        // animation only on the next tick, which sets LEFT and stops the timer.
        final int knobXPositionGoal = 2;

        // The knob has been moved sufficiently far to fully select the button
        if (myKnobXPosition <= knobXPositionGoal)
        {
            // Make the knob fully engaged left
            setState(KNOB_STATE_LEFT);
            
            // Stop the animation process
            myAnimationTimer.stop();
            return;
        }

        myKnobXPosition -= myPixelsPerUpdate;
        if (myKnobXPosition < knobXPositionGoal)
        {
            myKnobXPosition = knobXPositionGoal;
        }
    }

    private void moveToRight(final Toggle toggle)
    {
        // Mirror of moveToLeft with goal width/2. With width 60 and a step of 6 the knob goes 2,
        // 8, 14, 20, 26, then clamps to 30, and the sixth tick sets RIGHT and stops the timer.
        final int knobXPositionGoal = toggle.getWidth() / 2;

        // The knob has been moved sufficiently far to fully deselect the button
        if (myKnobXPosition >= knobXPositionGoal)
        {
            // Make the knob fully engaged right
            setState(KNOB_STATE_RIGHT);
            
            // Stop the animation process
            myAnimationTimer.stop();
            return;
        }

        myKnobXPosition += myPixelsPerUpdate;
        if (myKnobXPosition > knobXPositionGoal)
        {
            myKnobXPosition = knobXPositionGoal;
        }
    }

    /**
     * Listener for the KeyEvents and MouseEvents such as detecting key press and mouse clicks for Toggle.
     *
     */
    protected static class BasicToggleListener extends BasicButtonListener implements
        KeyListener
    {
        private String myPropertyPrefix;

        private Toggle myToggle;

        /**
         * Constructor for the Toggle UI Listener.
         * 
         * @param btn AbstractButton for the Toggle UI
         * @param propertyPrefix Property Prefix used for L&F UI table
         */
        public BasicToggleListener(AbstractButton btn, final String propertyPrefix)
        {
            super(btn);
            this.myToggle = (Toggle) btn;
            this.myPropertyPrefix = propertyPrefix;
        }

        @Override
        public void propertyChange(PropertyChangeEvent event)
        {
            super.propertyChange(event);
        	final JComponent source = (JComponent) event.getSource();
            
            String propertyName = event.getPropertyName();
            if ("JComponent.sizeVariant".equals(propertyName))
            {
                // Set the margin and font for the actual toggle size  
                if(source instanceof AbstractButton)
                {
                    ButtonUtils.setMarginAndFont((AbstractButton) source
                        , myPropertyPrefix);
                }
            }

            // Every property change revalidates and repaints the source, not only a size variant
            // change.
            source.revalidate();
            source.repaint();
        }

        @Override
        public void keyTyped(KeyEvent e)
        {

        }

        @Override
        public void keyPressed(KeyEvent e)
        {

        }

        @Override
        public void keyReleased(final KeyEvent e)
        {
            // When space bar key is released
            if (e.getKeyCode() == KeyEvent.VK_SPACE)
            {
                // Only the release of the space key toggles; keyPressed and keyTyped do nothing.
                changeState();
            }
        }

        @Override
        public void mouseReleased(final MouseEvent e)
        {
            AbstractButton b = (AbstractButton) e.getSource();
            ButtonModel model = b.getModel();
            // A release during an animation is disarmed, so clicks made while the knob moves are
            // dropped.
            if (((ToggleUI) myToggle.getUI()).getAnimationTimer().isRunning())
            {
                model.setArmed(false);
            }
            // The model is still armed when setPressed(false) runs, so JToggleButton's default
            // model flips its selection and fires the action; disarming only afterwards keeps
            // that. An unarmed release just clears pressed.
            if (model.isArmed())
            {
                changeState();
                model.setPressed(false);
                model.setArmed(false);
            }
            else
            {
                model.setPressed(false);
            }
        }

        /**
         * Changes the state internally and start the animation timer to move the
         * knob.
         */
        public void changeState()
        {
            final ToggleUI ui = (ToggleUI) myToggle.getUI();
            final Timer animationTimer = ui.getAnimationTimer();
            // Returns while a move is in progress or the toggle is disabled, so at most one
            // animation runs at a time.
            if (animationTimer.isRunning() || !myToggle.isEnabled())
            {
                return;
            }

            // The knob starts from its exact resting x; a state that is already moving returns
            // before the timer starts.
            switch (ui.getState())
            {
                case KNOB_STATE_LEFT:
                    ui.setKnobXPosition(2);
                    ui.setState(KNOB_STATE_MOVING_RIGHT);
                    break;
                case KNOB_STATE_RIGHT:
                    ui.setKnobXPosition(myToggle.getWidth() / 2);
                    ui.setState(KNOB_STATE_MOVING_LEFT);
                    break;
                default:
                    return;
            }

            // Start the timer for the progressive motion
            // Calculates the number of pixels to move per timer event
            if (ui.getPixelsPerUpdate() == 0)
            {
                // The step is ceil(150 / (width/2 - 2)): a 60 px toggle travels 28 px, and 150/28
                // = 5.36, so the knob moves 6 px per tick.
                ui.setPixelsPerUpdate((int) Math.ceil(DURATION
                    / ((myToggle.getWidth() / 2.0) - 2)));
            }
            animationTimer.start();
        }
    }

    /**
     * Action listener driven by the animation timer that moves the knob.
     */
    protected static class ToggleKnobListener implements ActionListener
    {
        private Toggle myToggle;

        /**
         * ToggleKnobListener constructor to set the Toggle.
         * 
         * @param button parentButton
         */
        public ToggleKnobListener(final AbstractButton button)
        {
            this.myToggle = (Toggle) button;
        }

        public void actionPerformed(final ActionEvent e)
        {
            // Each tick moves the knob according to the moving state and repaints; in a resting
            // state it returns without repainting.
            ToggleUI ui = (ToggleUI) myToggle.getUI();
            switch (ui.getState())
            {
                case KNOB_STATE_MOVING_LEFT:
                    ui.moveToLeft();
                    break;
                case KNOB_STATE_MOVING_RIGHT:
                    ui.moveToRight(myToggle);
                    break;
                default:
                    return;
            }
            myToggle.repaint();
        }
    }

}
