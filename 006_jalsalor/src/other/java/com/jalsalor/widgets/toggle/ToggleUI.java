/*
 * Paints a button as a two-position slider whose thumb slides between the left and right halves,
 * moved by a Swing timer. The UI holds a four-value state (left, moving right, right, moving left)
 * and a thumb x position. The listener starts a move on a Space key release or an armed mouse
 * release, and the timer listener then steps the thumb on each tick and repaints. update picks a
 * background resource from the state and the button's active and enabled flags, then draws the
 * thumb at its current position.
 */
package com.jalsalor.widgets.toggle;

import com.jalsalor.laf.AppLookAndFeel;
import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.LafRessourceAdapter;
import com.jalsalor.widgets.WidgetConfig;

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

public class ToggleUI
extends MetalButtonUI
{

	/**
	 * Starts at the left end; thumbPosition stays 0 until the first update or startAnimation sets
	 * it.
	 */
	private int state = STATE_LEFT;
	
	public static ComponentUI createUI( JComponent c ) {
		return new ToggleUI();
	}

	@Override
	public void installDefaults( AbstractButton b ) {
		super.installDefaults( b );
		ColorUtil.installColors( b );
		b.setRolloverEnabled( true );
		b.setOpaque( false );
		LookAndFeel.installBorder( b, strings[ 15 ] );
		ColorUtil.applyColors( b, strings[ 16 ] );
		// The timer exists only after installDefaults, so startAnimation and update depend on it
		// having run. With coalescing off, queued ticks are not merged, so each tick moves the
		// thumb exactly one step.
		this.animationTimer = new Timer( TIMER_DELAY, new ToggleTimerListener( b ) );
		this.animationTimer.setCoalesce( false );
	}
	
	@Override
	public void installListeners( AbstractButton b ) {
		super.installListeners( b );
		// buttonListener is set in createButtonListener, which the superclass installListeners
		// calls before this line runs.
		b.addKeyListener( buttonListener );
	}
	
	@Override
	public void uninstallListeners( AbstractButton b ) {
		super.uninstallListeners( b );
		b.removeKeyListener( buttonListener );
	}
	
	public void setState( int state ) {
		if ( this.state != state ) this.state = state;
	}
	
	public int getState() {
		return state;
	}
		
    @Override
    protected void paintFocus(
    		Graphics g,
    		AbstractButton b,
    		Rectangle viewRect,
    		Rectangle textRect,
    		Rectangle iconRect
    ){
    	// no focus indication on button
    }
    
    @Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
		// pressed state is not painted
	}
    
    @Override
    protected void paintText(Graphics g, JComponent c, Rectangle bounds, String label) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel m = b.getModel();
		FontMetrics fontMetrics = g.getFontMetrics();
		int mnemonicIndex = b.getDisplayedMnemonicIndex();		
		
		ColorUIResource background = LafColors.getTextBackground();
		Color shadow = UIManager.getColor( strings[ 14 ] );
		
		if ( m.isEnabled() ) {
			g.setColor( b.getForeground() );						
			ColorUtil.drawString( 
					g, 
					label, 
					mnemonicIndex, 
					bounds.x + getTextShiftOffset(),
					bounds.y + fontMetrics.getAscent() + getTextShiftOffset(), 
					background,
					shadow,
					-1
			);
			// When alternateRender is false, enabled text gets this single pass; disabled text and
			// the alternate mode fall through to the pass below.
			if ( !alternateRender ) return;
		} 		
		
		Color disabledShadow = UIManager.getColor( strings[ 13 ] );		
		ColorUtil.drawString(
				g,
				label,
				mnemonicIndex,
				bounds.x + getTextShiftOffset(),
				bounds.y + fontMetrics.getAscent() + getTextShiftOffset(),
				disabledShadow,
				null,
				-1
		);	    
	}
    
    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
    	// Kept in a field so the same instance can be added and removed as a key listener.
    	buttonListener = new ToggleListener( b, strings[ 0 ] );
    	return buttonListener;
    }    

	/**
	 * Does not call super.update, so no opaque background is filled; the transparent button shows
	 * only the painted resources.
	 */
	public void update( Graphics g, JComponent c ) {
		boolean flag = alternateRender;
    	AppLookAndFeel.applyRenderingHints( g );
    	AbstractButton b = ( AbstractButton ) c;
    	ButtonModel m = b.getModel();
    	ToggleButton tb = ( ToggleButton ) c;
    	boolean isEnabled = m.isEnabled();
    	boolean isLeftState = false;
    	boolean isRightState = false;
    	
    	if ( this.state == STATE_LEFT ) {
    		isLeftState = true;
    	} else if ( this.state == STATE_TO_RIGHT ) {
    		// isRightState is true only while moving right, not in STATE_RIGHT.
    		isRightState = true;
    	} 
    	
    	Shape shape = g.getClip();
    	// At rest the thumb snaps to its end and the background is clipped to leave 10 px free on
    	// the thumb side. At width 100, the left state clips to x 10..100 and the right state to
    	// 0..90.
    	if ( !this.animationTimer.isRunning() ) {
    		g.clipRect(
    				isLeftState ? 10 : 0,
    	    		0,
    				c.getWidth() - 10,
    	    		c.getHeight() 
    	    );
    		this.thumbPosition = isLeftState ? 2 : ( c.getWidth() / 2 );
    	}
    	
    	String toggleBgKey;
    	bgKey: {
    		// When alternateRender is false, an active enabled button's key depends on whether it
    		// is in STATE_RIGHT or STATE_TO_LEFT, an active disabled one uses left versus other
    		// states, and an inactive one uses enabled versus disabled.
    		if ( tb.isActive() ) {
    			if ( isEnabled ) {
    				toggleBgKey = strings[ 4 ] + ( ( !isLeftState && !isRightState ) ? strings[ 7 ] : strings[ 8 ] );
    				if ( !flag ) break bgKey;
    			}
    			toggleBgKey = strings[ 9 ] + ( isLeftState ? strings[ 3 ] : strings[ 2 ] );
    			if ( !flag ) break bgKey;
    		}
    		toggleBgKey = strings[ 11 ] + ( isEnabled ? strings[ 12 ] : strings[ 6 ] );
    	}
    	LafRessourceAdapter.paintResource( c, g, toggleBgKey, ColorUtil.getBackgroundBounds( c ) );
    	paint( g, c );
    	// The clip is restored before the thumb is drawn, so the thumb itself is never clipped.
    	g.setClip( shape );
    	
    	String thumbKey = strings[ 5 ] + ( m.isPressed() ? strings[ 1 ] : strings[ 10 ] );
    	int x = this.thumbPosition;
    	int y = 1;
    	// The thumb spans half the width minus 2 and the height minus 4, one pixel below the top.
    	Rectangle pr = ColorUtil.getBounds( ( Component ) b, x, y, ( c.getWidth() / 2 ) - 2, c.getHeight() - 4 );
    	LafRessourceAdapter.paintResource( c, g, thumbKey, pr );

    	if ( WidgetConfig.mode != 0 ) {
    		alternateRender = !flag;
    	}
    }
		
    protected int getThumbPosition() {
    	return this.thumbPosition;
    }
    
    protected void setThumbPosition( int pos ) {
    	this.thumbPosition = pos;
    }
    
    private int getThumbStep() {
    	return this.thumbStep;
    }
    
    private void setThumbStep( int thumbStep ) {
    	this.thumbStep = thumbStep;
    }    
    
    public Timer getTimer() {
    	return this.animationTimer;
    }
    
    private void animateLeft() {
        int leftPos = 2;
        // check if toggle has reached end of travel
        if  ( thumbPosition <= leftPos ) {
	        setState( STATE_LEFT );
	        animationTimer.stop();
		} else {
			thumbPosition -= this.thumbStep;
			// Clamped so that a step larger than the remaining distance cannot overshoot the end.
			if ( thumbPosition < leftPos ) thumbPosition = leftPos;	        
		}
    }
    
    private void animateRight( ToggleButton b ) {
        // check if toggle has reached end of travel
        int rightPos = b.getWidth() / 2;
        if ( this.thumbPosition >= rightPos ) {
            setState( STATE_RIGHT );
            animationTimer.stop();
        } else {		
    		thumbPosition += this.thumbStep;
    		if ( this.thumbPosition > rightPos ) this.thumbPosition = rightPos;  
        }
    }

    // strings are stored XOR-masked with a five-value key
    private static String decode( String encoded, int[] mask ) {
    	char[] chars = encoded.toCharArray();
    	for ( int j = 0; j < chars.length; j++ ) {
    		chars[ j ] = ( char ) ( chars[ j ] ^ mask[ j % 5 ] );
    	}
    	// Each char is XORed with mask[j % 5], so the sixth char reuses mask[0].
    	return new String( chars ).intern();
    }
    
	protected static class ToggleListener
	extends BasicButtonListener
	implements KeyListener
	{	

		public ToggleListener( AbstractButton b, String colorKey ) {
			super( b );
			this.button = ( ToggleButton ) b;
			this.colorKey = colorKey;
		}
		
		public void propertyChange( PropertyChangeEvent e ) {
			super.propertyChange( e );
			JComponent c = ( JComponent ) e.getSource();
			String propertyName = e.getPropertyName();			
			// Colors are reapplied only for the one matching property, but every property change
			// revalidates and repaints.
			if ( ToggleListener.propertyKey.equals( propertyName ) ) {
				if ( c instanceof AbstractButton ) {
					ColorUtil.applyColors( ( AbstractButton ) c, colorKey );
				}
			}
			c.revalidate();
			c.repaint();
		}

		public void keyTyped(KeyEvent e) {			
		}

		public void keyPressed(KeyEvent e) {			
		}

		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if ( keyCode == KeyEvent.VK_SPACE ) {
				startAnimation();	    		
			}
		}

		public void mouseReleased(MouseEvent e) {
			AbstractButton b = ( AbstractButton ) e.getSource();
			ButtonModel m = b.getModel();
			// The animation starts only if the press is still armed, that is, released over the
			// button.
			if (m.isArmed()) {
				startAnimation();
				m.setPressed(false);
				m.setArmed(false);
				if ( !alternateRender ) return;
			}							
			m.setPressed( false );			
		}
		
		public void startAnimation() {
			boolean flag = alternateRender;
	    	ToggleUI ui = ( ToggleUI ) this.button.getUI();
			Timer timer = ui.getTimer();
			// Clicks during a move or on a disabled button are ignored; the default case also
			// returns for both moving states.
			if ( !timer.isRunning() && this.button.isEnabled() ) {
    			// toggle move depending on what state the slider is in
				move: {
		    		switch ( ui.getState() ) {
				    	case STATE_RIGHT:
				    		break;
				    	case STATE_LEFT:
				    		ui.setThumbPosition( 2 );
				    		ui.setState( STATE_TO_RIGHT );
				    		// When alternateRender is false, a button at the left starts moving
				    		// right and jumps straight to starting the timer.
				    		if ( flag ) break;
				    		break move;
				    	default: 
				    		return;
			    	}
		    		// Reached from STATE_RIGHT: the thumb starts at the right end and moves left.
		    		ui.setThumbPosition( this.button.getWidth() / 2 );
		    		ui.setState( STATE_TO_LEFT );
		    		if ( flag ) return;
				}
	    		
	    		// start timer
	    		if ( ui.getThumbStep() == 0 ) {
			    	// The step is computed once from the width at the first move and then kept. At
			    	// width 100, travel is 48 px, 150 / 48 = 3.125 rounds up to 4 px per 10 ms
			    	// tick, so about 12 ticks.
			    	int thumbStep  = ( int ) Math.ceil( ( double )ANIMATION_DURATION / ( ( ( double ) this.button.getWidth() / 2.0 - 2.0) ) );
					ui.setThumbStep( thumbStep );	    		
	    		}
	    		timer.start();
			}
		}
		
		private String colorKey;

		private ToggleButton button;

	    private static final String propertyKey;
	    
		static {
			propertyKey = decode( "", new int[] { 57, 116, 41, 48, 20 } );
		}
		
	}	
	
	protected static class ToggleTimerListener
	implements ActionListener
	{
		
		public ToggleTimerListener( AbstractButton b ) {
			this.button = ( ToggleButton ) b;
		}
		
		public void actionPerformed(ActionEvent e) {
			boolean flag = alternateRender;
			ToggleUI ui = ( ToggleUI ) this.button.getUI();
			// Only the two moving states advance the thumb; a tick in a resting state does
			// nothing.
			switch ( ui.getState() ) {
			case STATE_TO_LEFT:
	        	break;
	        case STATE_TO_RIGHT:
	            ui.animateRight( this.button );
	            if ( flag ) break;
	            this.button.repaint();
	            return;
	        default:
	        	return;
			}		
			ui.animateLeft();
			if ( flag ) return;
            this.button.repaint();			
		}
				
		private ToggleButton button;
		
	}
	
	/**
	 * Static, so it is shared by every toggle UI; update flips it after each paint when
	 * WidgetConfig.mode is nonzero.
	 */
	public static boolean alternateRender;
	
	private int thumbPosition;
	private int thumbStep;
	
	private Timer animationTimer;
	
	private ToggleListener buttonListener;

	/**
	 * The state values are compared only with each other, so their numbers carry no order.
	 */
	public static final int STATE_RIGHT = 0;	
	public static final int STATE_TO_LEFT = 1;
	public static final int STATE_LEFT = 2;
	public static final int STATE_TO_RIGHT = 3;
			
	/**
	 * Used as the dividend in the step formula in startAnimation.
	 */
	private static final double ANIMATION_DURATION = 150.0;
	private static final int TIMER_DELAY = 10;

	private static final String spareKey;

    private static final String[] strings;		
	static {
		final int[] mask = { 95, 126, 51, 96, 2 };
		spareKey = decode( "", mask );
		strings = new String[] {
				decode( "", mask ), decode( "", mask ), decode( "", mask ), decode( "", mask ),
				decode( "", mask ), decode( "", mask ), decode( "", mask ), decode( "", mask ),
				decode( "", mask ), decode( "", mask ), decode( "", mask ), decode( "", mask ),
				decode( "", mask ), decode( "", mask ), decode( "", mask ), decode( "", mask ),
				decode( "", mask )
		};
	}	
	

}
