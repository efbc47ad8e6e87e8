/*
 * Paints a Swing button as a sliding toggle switch: a track filled with a vertical gradient, and a
 * knob drawn over it that animates between the left edge and the middle. The knob state (left,
 * moving right, right, moving left) is shared UI state that update reads to pick gradients and the
 * knob position. Releasing the space key, or releasing the mouse on an armed button, calls
 * changeState, which places the knob and starts a Swing timer. On each tick ToggleKnobListener
 * moves the knob a fixed step and repaints; once the goal is reached it sets the final state and
 * stops the timer.
 */
package com.nokia.widgets.toggle;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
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

public class ToggleUI extends MetalButtonUI {

	private static final String PROPERTY_PREFIX = "Toggle.";
	
	public static final int KNOB_STATE_RIGHT = 0;
	public static final int KNOB_STATE_MOVING_LEFT = 1;
	public static final int KNOB_STATE_LEFT = 2;
	public static final int KNOB_STATE_MOVING_RIGHT = 3;
	/**
	 * A fresh toggle starts on the left, so its knob is painted at x = 2 and, in alternate mode,
	 * with onGradient.
	 */
	private int knobState = KNOB_STATE_LEFT;

	/**
	 * DURATION is used only to derive the per-tick step in changeState; TIMER_DELAY is the tick
	 * interval in milliseconds.
	 */
	private static final double DURATION = 150;
	private static final int TIMER_DELAY = 10; 

	/**
	 * Knob x in component pixels, running from 2 to half the component width; update resets it
	 * only while no animation runs.
	 */
	private int myKnobXPosition;
	private int myPixelsPerUpdate;
	
	private Timer myAnimationTimer;
	private BasicToggleListener myToggleListener;

	public static ComponentUI createUI( JComponent comp ) {
		return new ToggleUI();
	}
	
    @Override
    public void installDefaults(AbstractButton button) {
        super.installDefaults(button);
        
        // Set some common properties
        NetUtils.setCursor(button);
        button.setRolloverEnabled(true);
        button.setOpaque(false);
        LookAndFeel.installBorder(button, PROPERTY_PREFIX + "border");
        
     	// font and margin
        NetUtils.setMarginAndFont(button, PROPERTY_PREFIX);

		// With coalescing off, every queued tick is delivered, so a busy event thread still moves
		// the knob once per tick.
		myAnimationTimer = new Timer(TIMER_DELAY, new ToggleKnobListener(button));
		myAnimationTimer.setCoalesce(false);
    }
    
    @Override
    public void installListeners(AbstractButton b) {
        super.installListeners(b);
        // BasicButtonUI's installListeners calls createButtonListener, so myToggleListener is
        // already set when super returns, and the same object also receives key events.
        b.addKeyListener(myToggleListener);
    }
    
    @Override
    public void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
        b.removeKeyListener(myToggleListener);
    }
    
	/**
	 * Only records the state; it touches neither the timer nor the knob position.
	 */
	public void setState(int state) {
		if (knobState != state) {
			knobState = state;
		}
	}
	
	public int getState() {
		return knobState;
	}
	
	@Override
	protected void paintFocus( Graphics g, AbstractButton btn, Rectangle viewRect, Rectangle textRect, Rectangle iconRect ) {
		// no painting focus
	}

	@Override
	protected void paintButtonPressed( Graphics g, AbstractButton comp ) {
		// no-op by default
	}

	@Override
	protected void paintText( Graphics g, JComponent comp, Rectangle textRect, String text ) {
		AbstractButton button = (AbstractButton)comp;
		ButtonModel model = button.getModel();
		FontMetrics fontMetrics = g.getFontMetrics();
		int mnemIndex = button.getDisplayedMnemonicIndex();
		Color textColor = NetTheme.getTextShadowColor();
		Color offsetColor = UIManager.getColor( "Toggle.textColor" );
		int offset = -1;
		// Enabled text uses the button foreground with the theme shadow color and the
		// Toggle.textColor offset color; disabled text uses Toggle.disabledText with no offset
		// color.
		if( model.isEnabled() ) {
			g.setColor( button.getForeground() );
			NetUtils.paintText( g, text, mnemIndex,
					textRect.x + getTextShiftOffset(),
					textRect.y + fontMetrics.getAscent() + getTextShiftOffset(),
					textColor,
					offsetColor,
					offset );
		} else {
			textColor = UIManager.getColor( "Toggle.disabledText" );
			NetUtils.paintText(g, text, mnemIndex,
					textRect.x + getTextShiftOffset(),
					textRect.y + fontMetrics.getAscent() + getTextShiftOffset(),
					textColor,
					null,
					offset);
		}
	}

    @Override
	protected BasicButtonListener createButtonListener( AbstractButton button ) {
		myToggleListener = new BasicToggleListener( button, PROPERTY_PREFIX );
		return myToggleListener;
	}
	
    @Override
	public void update( Graphics g, JComponent comp ) {
        // Enable text antialiasing explicitly
        NetLookAndFeel.toggleTextAntialiasing(g);    
        
		AbstractButton btn = (AbstractButton)comp;
		ButtonModel model = btn.getModel();
		Toggle toggle = ( Toggle )comp;
		boolean isEnabled = model.isEnabled();
		boolean isKnobStateLeft = knobState == KNOB_STATE_LEFT;
		boolean isKnobStateMovingRight = knobState == KNOB_STATE_MOVING_RIGHT;
		// The incoming clip is saved so that the knob, drawn after paint, is not cut by the
		// narrowed clip.
		Shape shape = g.getClip();
		// At rest, the 10 px strip on the knob's side of the track is clipped off and the knob
		// snaps to its rest x. Example: width 60 and LEFT gives clip 10..60 and knob x 2; RIGHT
		// gives clip 0..50 and knob x 30. While animating, neither is touched, so the position set
		// by the last tick is drawn.
		if ( !myAnimationTimer.isRunning() ) {
			int xPosition = isKnobStateLeft ? 10 : 0;
			g.clipRect(xPosition, 0, comp.getWidth() - 10, comp.getHeight());
			myKnobXPosition = isKnobStateLeft ? 2 : (comp.getWidth()/2);
		}
		String gradient;
		// In alternate mode an enabled track shows onGradient for LEFT and MOVING_RIGHT and
		// offGradient for RIGHT and MOVING_LEFT, so the color flips as soon as an animation
		// starts; a disabled alternate track checks only LEFT.
		if (toggle.isAlternate() ) {
			if(isEnabled) {
				gradient = PROPERTY_PREFIX + ( !isKnobStateLeft && !isKnobStateMovingRight ? "offGradient" : "onGradient" );
			} else {
				gradient = PROPERTY_PREFIX + ( isKnobStateLeft ? "disabledOnGradient" : "disabledOffGradient" );
			}
		} else {
			gradient = PROPERTY_PREFIX + ( isEnabled ? "normalGradient" : "disabledNormalGradient" );
		}
		GradientUtils.drawVerticalGradient(comp, g, gradient, NetUtils.getButtonOutlineForFill( comp ) ); 
		paint(g, comp);
		
		// Restoring the clip first lets the knob box (x = myKnobXPosition, y = 1, width w/2 - 2,
		// height h - 4) be drawn in full.
		g.setClip(shape);
		gradient = PROPERTY_PREFIX + ( model.isPressed() ? "knobPressedGradient" : "knobGradient" );
		Shape knob = NetUtils.getOutline( btn, myKnobXPosition, 1, comp.getWidth()/2 - 2, comp.getHeight() - 4 );
		GradientUtils.drawVerticalGradient(comp, g, gradient, knob);
	}
	
	protected int getKnobXPosition() {
		return myKnobXPosition;
	}

	protected void setKnobXPosition( int knobXPosition ) {
		myKnobXPosition = knobXPosition;
	}
	
	private int getPixelsPerUpdate() {
		return myPixelsPerUpdate;
	}

	private void setPixelsPerUpdate( int pixelsPerUpdate ) {
		myPixelsPerUpdate = pixelsPerUpdate;
	}
	
	public Timer getAnimationTimer() {
		return myAnimationTimer;
	}
	
	/**
	 * Clamps to the goal x = 2, and sets LEFT and stops the timer only on the following tick.
	 * Example: width 60 with step 6 goes 30, 24, 18, 12, 6, 2, and the next tick ends the
	 * animation.
	 */
	private void moveToLeft() {
		int knobXPositionGoal = 2;
		if ( myKnobXPosition <= knobXPositionGoal) {
			setState(KNOB_STATE_LEFT);
			myAnimationTimer.stop();
		} else {
			myKnobXPosition -= myPixelsPerUpdate;
			if ( myKnobXPosition < knobXPositionGoal) {
				myKnobXPosition = knobXPositionGoal;
			}
		}
	}
	
	/**
	 * Mirrors moveToLeft with goal width/2. The goal is read on every tick, so resizing during the
	 * animation moves it.
	 */
	private void moveToRight(Toggle toggle) {
		int knobXPositionGoal = toggle.getWidth()/2;
		if ( myKnobXPosition >= knobXPositionGoal) {
			setState(KNOB_STATE_RIGHT);
			myAnimationTimer.stop();
		} else {
			myKnobXPosition += myPixelsPerUpdate;
			if ( myKnobXPosition > knobXPositionGoal) {
				myKnobXPosition = knobXPositionGoal;
			}
		}
	}
	
	protected static class BasicToggleListener extends BasicButtonListener implements KeyListener {

		private String myPropertyPrefix;
		private Toggle myToggle;
		public BasicToggleListener(AbstractButton button, String propertyPrefix) {
			super(button);
			myToggle = (Toggle) button;
			myPropertyPrefix = propertyPrefix;
		}
	    /**
	     * Size-variant changes re-apply margin and font from the Toggle. defaults; every property
	     * change, of any kind, triggers revalidate and repaint.
	     */
	    @Override
	    public void propertyChange(PropertyChangeEvent event) {
	        super.propertyChange(event);
	        JComponent source = (JComponent) event.getSource();
	        String propertyName = event.getPropertyName();
	        if ("JComponent.sizeVariant".equals(propertyName) 
	                && source instanceof AbstractButton) {
	            NetUtils.setMarginAndFont((AbstractButton)source, myPropertyPrefix);
	        }
	        source.revalidate();
	        source.repaint();
	    }
		@Override
		public void keyTyped( KeyEvent e ){
			// no-op
		}
		@Override
		public void keyPressed( KeyEvent e ) {
			// no-op
		}
		@Override
		public void keyReleased( KeyEvent e ) {
			if( e.getKeyCode() == KeyEvent.VK_SPACE ) {
				changeState();
			}
		}
		/**
		 * Replaces the inherited release handling. Calling setPressed(false) while the model is
		 * still armed lets a DefaultButtonModel fire the button's action event before armed is
		 * cleared; a release off the button only clears pressed.
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			AbstractButton b = (AbstractButton) e.getSource();
			ButtonModel model = b.getModel();
			if ( model.isArmed() ) {
				changeState();
				model.setPressed(false);
				model.setArmed(false);
			} else {
				model.setPressed(false);
			}
		}
		/**
		 * Ignored while the timer runs, while the toggle is disabled, and in a moving state, so
		 * clicks during the slide are dropped. Before the timer starts, the knob is placed at the
		 * rest x of the current state.
		 */
		public void changeState() {
			ToggleUI ui = ( ToggleUI )myToggle.getUI();
			Timer animationTimer = ui.getAnimationTimer();
			if ( !animationTimer.isRunning() && myToggle.isEnabled() ) {
				switch ( ui.getState() ) {
				case KNOB_STATE_RIGHT:
					ui.setKnobXPosition(myToggle.getWidth()/2);
					ui.setState( KNOB_STATE_MOVING_LEFT );
					break;
				case KNOB_STATE_LEFT:
					ui.setKnobXPosition(2);
					ui.setState( KNOB_STATE_MOVING_RIGHT );
					break;
				default:
					return;
				}
				// The step is computed once and then kept, even if the width later changes.
				// Example: width 60 gives ceil(150 / (30 - 2)) = ceil(5.36) = 6 px per tick.
				if ( ui.getPixelsPerUpdate() == 0 ) {
					ui.setPixelsPerUpdate((int)Math.ceil(DURATION/((myToggle.getWidth()/2.0)-2)));
				}
				animationTimer.start();
			}
		}
	}
	
	protected static class ToggleKnobListener implements ActionListener {

		private Toggle myToggle;
		
		public ToggleKnobListener( AbstractButton button ) {
			myToggle = ( Toggle )button;
		}
		
		/**
		 * Acts only in moving states; in LEFT or RIGHT it returns without repainting, so a tick
		 * that arrives after the state has settled does nothing.
		 */
		public void actionPerformed( ActionEvent e ) {
			ToggleUI ui = ( ToggleUI )myToggle.getUI();
			switch (ui.getState()) {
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
