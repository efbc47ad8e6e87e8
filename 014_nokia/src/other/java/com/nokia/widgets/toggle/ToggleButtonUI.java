/*
 * Draws a two-position switch button: a background image chosen from the button's active, enabled
 * and resting state, then the text, then a thumb image drawn at thumbX. Releasing space, or
 * releasing the mouse while armed, calls startAnimation. That method fixes thumbX at one end, sets
 * the next state, derives thumbStep once from the width, and starts a 10 ms Swing timer. On each
 * tick, AnimationTimerListener moves the thumb through stepThumbLeft or stepThumbRight and
 * repaints; at the far end the state changes to a resting one and the timer stops. Style, border,
 * color and image keys come from STRINGS, which a static initializer fills once.
 */
package com.nokia.widgets.toggle;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.GlobalFlags;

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
 * The UI for the ToggleButton component.
 */
public class ToggleButtonUI extends MetalButtonUI {

	/**
	 * Holds the value produced by the initializer's first pass, which runs before any STRINGS
	 * entry is filled.
	 */
	private static final String LAST_KEY;
	public static final int STATE_OFF = 0;
	public static final int STATE_ON = 1;
	public static final int STATE_MOVING_LEFT = 2;
	public static final int STATE_MOVING_RIGHT = 3;
	/**
	 * The initial state, which update treats as the thumb resting at the left (x 2); STATE_OFF is
	 * the resting state at the right (x width/2), STATE_MOVING_RIGHT is set while the thumb
	 * travels right, and STATE_ON while it travels back left.
	 */
	private int state = STATE_MOVING_LEFT;

	/**
	 * Used with the half width to derive thumbStep: ceil(150 / (width/2 - 2)).
	 */
	private static final double ANIMATION_DISTANCE = 150;
	private static final int TIMER_DELAY = 10;
	private int thumbX;
	/**
	 * Pixels moved per timer tick; it stays 0 until the first startAnimation computes it, and is
	 * then kept even if the width later changes.
	 */
	private int thumbStep;
	private Timer animationTimer;
	private ToggleButtonListener buttonListener;
	public static boolean flag;

	/**
	 * Seventeen keys, indexes 0 to 16, for colors, border, style, and background and thumb image
	 * name parts.
	 */
	private static final String[] STRINGS;
	static {
		// XOR-decodes the key table
		String[] strings = new String[17];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int step = 16;
		String lastKey = null;

		// Each pass turns one encoded string into characters keyed by position mod 5, interns the
		// result, and lets the switch on step store it and pick the next entry. The order is: step
		// 16 to LAST_KEY, then the default branch to index 0, then steps 0 to 15 to indexes 1 to
		// 16, after which STRINGS is assigned and the loop exits.
		decode: while (true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}

			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int offset = position;

					while (true) {
						char current = work[offset];
						int key;
						switch (position % 5) {
						case 0:
							key = 121;
							break;
						case 1:
							key = 6;
							break;
						case 2:
							key = 1;
							break;
						case 3:
							key = 29;
							break;
						default:
							key = 46;
							break;
						}

						work[offset] = (char) (current ^ key);
						position++;
						if (limit != 0) {
							break;
						}

						work = buffer;
						offset = limit;
					}
					phase = 1;
					continue;
				}

				if (limit <= position) {
					String decoded = new String(buffer).intern();

					switch (currentStep) {
					case 0:
						target[index] = decoded;
						target = strings;
						index = 2;
						encoded = "";
						step = 1;
						continue decode;
					case 1:
						target[index] = decoded;
						target = strings;
						index = 3;
						encoded = "";
						step = 2;
						continue decode;
					case 2:
						target[index] = decoded;
						target = strings;
						index = 4;
						encoded = "";
						step = 3;
						continue decode;
					case 3:
						target[index] = decoded;
						target = strings;
						index = 5;
						encoded = "";
						step = 4;
						continue decode;
					case 4:
						target[index] = decoded;
						target = strings;
						index = 6;
						encoded = "";
						step = 5;
						continue decode;
					case 5:
						target[index] = decoded;
						target = strings;
						index = 7;
						encoded = "";
						step = 6;
						continue decode;
					case 6:
						target[index] = decoded;
						target = strings;
						index = 8;
						encoded = "";
						step = 7;
						continue decode;
					case 7:
						target[index] = decoded;
						target = strings;
						index = 9;
						encoded = "";
						step = 8;
						continue decode;
					case 8:
						target[index] = decoded;
						target = strings;
						index = 10;
						encoded = "";
						step = 9;
						continue decode;
					case 9:
						target[index] = decoded;
						target = strings;
						index = 11;
						encoded = "";
						step = 10;
						continue decode;
					case 10:
						target[index] = decoded;
						target = strings;
						index = 12;
						encoded = "";
						step = 11;
						continue decode;
					case 11:
						target[index] = decoded;
						target = strings;
						index = 13;
						encoded = "";
						step = 12;
						continue decode;
					case 12:
						target[index] = decoded;
						target = strings;
						index = 14;
						encoded = "";
						step = 13;
						continue decode;
					case 13:
						target[index] = decoded;
						target = strings;
						index = 15;
						encoded = "";
						step = 14;
						continue decode;
					case 14:
						target[index] = decoded;
						target = strings;
						index = 16;
						encoded = "";
						step = 15;
						continue decode;
					case 15:
						target[index] = decoded;
						STRINGS = strings;
						break decode;
					case 16:
						lastKey = decoded;
						encoded = "";
						// -1 matches no case, so the next pass goes through the default branch
						// into index 0.
						step = -1;
						continue decode;
					default:
						target[index] = decoded;
						target = strings;
						index = 1;
						encoded = "";
						step = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
		LAST_KEY = lastKey;
	}

	/**
	 * A new instance for each component, because state, thumbX and the timer belong to a single
	 * button.
	 */
	public static ComponentUI createUI(JComponent c) {
		ToggleButtonUI buttonUI = new ToggleButtonUI();
		return buttonUI;
	}

	@Override
	public void installDefaults(AbstractButton b) {

		super.installDefaults(b);

		LookAndFeelUtil.installButtonDefaults(b);
		b.setRolloverEnabled(true);
		b.setOpaque(false);

		// The border and the style are looked up under STRINGS[3] and STRINGS[4].
		LookAndFeel.installBorder(b, STRINGS[3]);

		LookAndFeelUtil.applyStyle(b, STRINGS[4]);

		// The timer is created here, so update and getAnimationTimer depend on installDefaults
		// having run; setCoalesce(false) keeps queued ticks from being merged, so each tick moves
		// the thumb.
		animationTimer = new Timer(TIMER_DELAY, new AnimationTimerListener(b));
		animationTimer.setCoalesce(false);
	}

	@Override
	public void installListeners(AbstractButton b) {
		// The inherited installListeners calls createButtonListener, which sets buttonListener, so
		// this call must come before the key listener is added.
		super.installListeners(b);
		b.addKeyListener(buttonListener);
	}

	@Override
	public void uninstallListeners(AbstractButton b) {
		super.uninstallListeners(b);
		// Removes the same instance that installListeners added.
		b.removeKeyListener(buttonListener);
	}

	/**
	 * Only assigns the value; callers repaint or start the timer themselves.
	 */
	public void setState(int state) {
		if (this.state != state) {
			this.state = state;
		}
	}

	public int getState() {
		return state;
	}

	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
		// ToggleButton doesn't have a focus painted element around itself
	}

	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
		// Do nothing
	}

	@Override
	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		FontMetrics fm = g.getFontMetrics();
		int mnemonicIndex = b.getDisplayedMnemonicIndex();
		ColorUIResource shadowColor = ColorScheme.getShadowColor();
		Color disabledText = UIManager.getColor(STRINGS[0]);

		// Colors come from UIManager under STRINGS[0] and STRINGS[1]. When flag is false, an
		// enabled button returns after the first draw; otherwise the text is drawn again with the
		// STRINGS[1] color.
		if (model.isEnabled()) {
			/* paint button enabled text */
			g.setColor(b.getForeground());
			// The text is shifted by getTextShiftOffset on both axes, with its baseline at
			// textRect.y plus the font ascent.
			LookAndFeelUtil.drawString(g, text, mnemonicIndex, textRect.x + getTextShiftOffset(),
					textRect.y + fm.getAscent() + getTextShiftOffset(), shadowColor, disabledText, -1);
			if (!flag) {
				return;
			}
		}

		disabledText = UIManager.getColor(STRINGS[1]);
		LookAndFeelUtil.drawString(g, text, mnemonicIndex, textRect.x + getTextShiftOffset(),
				textRect.y + fm.getAscent() + getTextShiftOffset(), disabledText, null, -1);
	}

	@Override
	protected BasicButtonListener createButtonListener(AbstractButton b) {
		// Kept in a field so installListeners and uninstallListeners can add and remove it as a
		// key listener; STRINGS[2] is the style key it reapplies.
		this.buttonListener = new ToggleButtonListener(b, STRINGS[2]);
		return buttonListener;
	}

	@Override
	public void update(Graphics g, JComponent c) {
		// A local copy taken before the possible flip at the end, so the whole paint uses one
		// value.
		boolean flag = ToggleButtonUI.flag;
		NokiaLookAndFeel.applyRenderingHints(g);

		String backgroundName = null;
		String thumbName = null;

		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		ToggleButton tb = (ToggleButton) c;
		boolean isEnabled = model.isEnabled();
		boolean movingLeft = state == STATE_MOVING_LEFT;
		boolean movingRight = state == STATE_MOVING_RIGHT;

		Shape savedClip = g.getClip();
		// While idle, thumbX comes from state. The left resting state gives thumbX 2 and a clip
		// starting at x 10; every other state gives width/2 and a clip from x 0, each clip
		// width-10 wide; for width 80 that puts the thumb at 40. While the timer runs, thumbX is
		// left to the animation.
		if (!animationTimer.isRunning()) {
			g.clipRect(movingLeft ? 10 : 0, 0, c.getWidth() - 10, c.getHeight());
			thumbX = movingLeft ? 2 : c.getWidth() / 2;
		}

		selectBackground: {
			// With flag false the first matching case wins: active and enabled, then active and
			// disabled, then inactive. For active and enabled, movingLeft == movingRight holds
			// only when neither compared state is set (STATE_OFF or STATE_ON), choosing suffix
			// STRINGS[13]; otherwise STRINGS[8] is used.
			if (tb.isActive()) {
				if (isEnabled) {
					/* toggle button active and enabled */
					backgroundName = STRINGS[10] + (movingLeft == movingRight ? STRINGS[13] : STRINGS[8]);
					if (!flag) {
						break selectBackground;
					}
				}
				/* toggle button active and disabled */
				backgroundName = STRINGS[12] + (movingLeft ? STRINGS[6] : STRINGS[5]);
				if (!flag) {
					break selectBackground;
				}
			}
			/* toggle button inactive */
			backgroundName = STRINGS[9] + (isEnabled ? STRINGS[16] : STRINGS[15]);
		}

		// the background image is painted using whole available space
		BackgroundPainter.paintImage(c, g, backgroundName, LookAndFeelUtil.getPaintBounds(c));

		// The inherited paint draws the text under the clip set above; the clip is then restored,
		// so the thumb is drawn unclipped.
		paint(g, c);
		g.setClip(savedClip);
		// The thumb image key gets one suffix while the model is pressed and another otherwise.
		thumbName = STRINGS[7] + (model.isPressed() ? STRINGS[14] : STRINGS[11]);

		// The requested thumb area starts at thumbX, y 1, and is width/2 - 2 wide and height - 4
		// tall; for an 80x30 button at thumbX 2 that is x 2, width 38, height 26.
		Rectangle availableThumbRect = LookAndFeelUtil.createBounds(
				/* component */
				(Component) b,
				/* x */
				thumbX,
				/* y */
				1,
				/* width */
				c.getWidth() / 2 - 2,
				/* height */
				c.getHeight() - 4);

		// the thumb image is painted inside available space computed for it earlier
		BackgroundPainter.paintImage(c, g, thumbName, availableThumbRect);
		// When GlobalFlags.flipFlag is set, each paint inverts the shared static flag, which every
		// instance reads.
		if (GlobalFlags.flipFlag) {
			ToggleButtonUI.flag = (flag ? false : true);
		}
	}

	protected int getThumbX() {
		return thumbX;
	}

	protected void setThumbX(int thumbX) {
		this.thumbX = thumbX;
	}

	private int getThumbStep() {
		return thumbStep;
	}

	private void setThumbStep(int thumbStep) {
		this.thumbStep = thumbStep;
	}

	public Timer getAnimationTimer() {
		return animationTimer;
	}

	/**
	 * Subtracts thumbStep and clamps at 2. The tick that finds the thumb already at 2 sets the
	 * left resting state and stops the timer, so the stop comes one tick after the thumb arrives.
	 */
	private void stepThumbLeft() {
		if (this.thumbX <= 2) {
			setState(STATE_MOVING_LEFT);
			animationTimer.stop();
			return;
		}

		this.thumbX -= thumbStep;
		if (this.thumbX < 2) {
			this.thumbX = 2;
		}
	}

	/**
	 * Fetches the UI from the button on every tick, so it drives whichever ToggleButtonUI is
	 * installed.
	 */
	protected static class AnimationTimerListener implements ActionListener {

		private ToggleButton toggleButton;

		public AnimationTimerListener(AbstractButton toggleButton) {
			this.toggleButton = (ToggleButton) toggleButton;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			boolean flag = ToggleButtonUI.flag;
			ToggleButtonUI ui = (ToggleButtonUI) toggleButton.getUI();
			// With flag false, STATE_MOVING_RIGHT steps right and STATE_ON steps left, each
			// followed by a repaint; every other state does nothing.
			switch (ui.getState()) {
			case STATE_ON:
				break;

			case STATE_MOVING_RIGHT:
				ui.stepThumbRight(toggleButton);
				if (flag) {
					break;
				}
				toggleButton.repaint();
				return;

			default:
				return;
			}

			ui.stepThumbLeft();
			if (flag) {
				return;
			}
			toggleButton.repaint();
		}
	}

	protected static class ToggleButtonListener extends BasicButtonListener implements KeyListener {

		/**
		 * Compared in propertyChange; it is filled once by the same kind of loop as STRINGS, using
		 * its own keys by position mod 5.
		 */
		private static final String PROPERTY_NAME;

		static {
			char[] chars = "".toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}

			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int offset = position;

					while (true) {
						char current = work[offset];
						int key;
						switch (position % 5) {
						case 0:
							key = 2;
							break;
						case 1:
							key = 8;
							break;
						case 2:
							key = 40;
							break;
						case 3:
							key = 94;
							break;
						default:
							key = 13;
							break;
						}

						work[offset] = (char) (current ^ key);
						position++;
						if (limit != 0) {
							break;
						}

						work = buffer;
						offset = limit;
					}
					phase = 1;
					continue;
				}

				if (limit <= position) {
					String decoded = new String(buffer).intern();
					PROPERTY_NAME = decoded;
					break;
				}
				phase = 0;
			}
		}

		private ToggleButton toggleButton;
		private String keyName;

		public ToggleButtonListener(AbstractButton b, String keyName) {
			super(b);
			this.toggleButton = (ToggleButton) b;
			this.keyName = keyName;
		}

		@Override
		public void propertyChange(PropertyChangeEvent e) {
			JComponent comp = (JComponent) e.getSource();
			String propertyName = e.getPropertyName();

			// Replaces the base handling completely: a matching property change on a button
			// reapplies its style from keyName, and every property change revalidates and
			// repaints.
			if (PROPERTY_NAME.equals(propertyName) && comp instanceof AbstractButton) {
				LookAndFeelUtil.applyStyle((AbstractButton) comp, keyName);
			}

			comp.revalidate();
			comp.repaint();
		}

		@Override
		public void keyPressed(KeyEvent e) {
			// Do nothing
		}

		@Override
		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();

			// Only releasing space starts the animation; pressed and typed key events are ignored.
			if (keyCode == KeyEvent.VK_SPACE) {
				startAnimation();
			}
		}

		@Override
		public void keyTyped(KeyEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {

			AbstractButton b = (AbstractButton) e.getSource();
			ButtonModel model = b.getModel();
			// The base mouseReleased is not called. An armed release starts the animation and
			// clears pressed and armed; with flag false an armed release returns there, while any
			// other release just clears pressed.
			if (model.isArmed()) {
				startAnimation();
				model.setPressed(false);
				model.setArmed(false);
				if (!ToggleButtonUI.flag) {
					return;
				}
			}

			model.setPressed(false);
		}

		public void startAnimation() {
			boolean flag = ToggleButtonUI.flag;
			ToggleButtonUI ui = (ToggleButtonUI) toggleButton.getUI();
			Timer timer = ui.getAnimationTimer();
			// Does nothing while the timer runs or the button is disabled. From the left resting
			// state it sets thumbX 2 and STATE_MOVING_RIGHT; from STATE_OFF it sets thumbX to
			// width/2 and STATE_ON; any other state returns. With flag false, thumbStep is then
			// computed if still 0 and the timer starts; for width 80, ceil(150 / 38) = 4 pixels
			// per tick.
			if (!timer.isRunning() && toggleButton.isEnabled()) {
				label51: {
					switch (ui.getState()) {
					case STATE_OFF:
						break;
					case STATE_MOVING_LEFT:
						ui.setThumbX(2);
						ui.setState(STATE_MOVING_RIGHT);
						if (flag) {
							break;
						}
						break label51;
					default:
						return;
					}
					ui.setThumbX(toggleButton.getWidth() / 2);
					ui.setState(STATE_ON);
					if (flag) {
						return;
					}
				}

				if (ui.getThumbStep() == 0) {
					double switchWidth = toggleButton.getWidth() / 2.0;
					ui.setThumbStep((int) Math.ceil(ANIMATION_DISTANCE / (switchWidth - 2.0)));
				}

				timer.start();
			}
		}
	}

	/**
	 * Mirrors stepThumbLeft: adds thumbStep and clamps at width/2, and the tick that finds the
	 * thumb already there sets STATE_OFF and stops the timer. With width 80 and step 4, the thumb
	 * goes 2, 6, ..., 38, 40, followed by the stopping tick.
	 */
	private void stepThumbRight(ToggleButton tb) {
		int switchWidth = tb.getWidth() / 2;
		if (this.thumbX >= switchWidth) {
			setState(STATE_OFF);
			animationTimer.stop();
			return;
		}

		this.thumbX += thumbStep;
		if (this.thumbX > switchWidth) {
			this.thumbX = switchWidth;
		}
	}
}
