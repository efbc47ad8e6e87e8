/*
 * Lays out and paints UnitButtons through one shared delegate, so the size and rectangle fields
 * are overwritten by every paint and hold the state of whichever button was painted last.
 * installUI forces each button's insets, fixed size, static font and a vertical or horizontal
 * layout chosen from its orientation. paint picks a background from the model state (missing,
 * enabled pressed or selected, enabled normal, disabled selected, disabled), then draws the label
 * lines and the position number, then the alarm frame and icon, then focus. The static setters
 * setAlarmIcons and setFont feed every button; until they are called, no alarm icon is drawn and
 * installUI passes a null font.
 */
package com.nokia.em.arieltrs.gui.eqview;

import com.nokia.em.poseidon.util.NokiaPalette;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * This is the UI class of the unit button.
 * 
 */
public class UnitButtonUI extends BasicToggleButtonUI {

	public static final String FTOA_UP_BORDER = "FtoaBorder";

	/**
	 * createUI ignores its argument and always returns this object, so per-button state must not
	 * be kept in instance fields beyond a single paint.
	 */
	private static final UnitButtonUI SHARED_INSTANCE = new UnitButtonUI();

	/** 
	 * The unit width has been incresed with the number of extra pixels based on the font size, i.e., increase the package size when the font size of
	 * the elements inside it is enlarged as well. 
	 * The 34 is the base width for unit.
	 * 
	 */
	protected static final int NORMAL_UNIT_WIDTH = 34 + NetLookAndFeel.getFontSizeIncrement() * 2;
	/**
	 * Height grows by one pixel per font size step while the width grows by two; with an increment
	 * of 2 the unit is 38 by 251.
	 */
	protected static final int NORMAL_UNIT_HEIGHT = 249 + NetLookAndFeel.getFontSizeIncrement();

	protected static final int INSET_TOP = 51;
	protected static final int INSET_BOTTOM = 26;

	/**
	 * Only the left inset follows the font size increment, which moves the children's layout area
	 * right as fonts grow.
	 */
	protected static final int INSET_LEFT = 7 +  NetLookAndFeel.getFontSizeIncrement();
	protected static final int INSET_RIGHT = 7;

	protected static final int UNIT_LABEL_1ST_ROW_Y = 4;
	protected static final int UNIT_LABEL_Y_GAP = 12;

	/**
	 * Negative on purpose: paintText places the position number this far above the bottom edge,
	 * e.g. at y 229 for a height of 249, before the ascent is added.
	 */
	protected static final int SLOT_LABEL_Y = -20;

	protected static final int LED_PLACEMENT_X = 14 + NetLookAndFeel.getFontSizeIncrement();
	protected static final int LED_PLACEMENT_Y = 29;

	protected static final int ALARM_ICON_PLACEMENT_X = 9 + NetLookAndFeel.getFontSizeIncrement();
	protected static final int ALARM_ICON_PLACEMENT_Y = 8;

	/**
	 * Filled by setAlarmIcons; while null, paintAlarmHighlight draws only the red frame.
	 */
	protected static Icon theWarningIcon;
	protected static Icon theMinorIcon;
	protected static Icon theMajorIcon;
	protected static Icon theCriticalIcon;
	
	protected static Font theUnitFont;

	protected static Color theHighlightedColor = new Color(204, 204, 254);
	protected static Color theShadowColor = new Color(102, 102, 102);
	protected static Color theMissingColor = new Color(0xD4, 0xD4, 0xD4);
	protected static Color theMissingFontColor = new Color(0x66, 0x66, 0x66);
	public static Color theDisabledColor = new Color(0xE3, 0xE3,  0xE3);
	public static Color theDisabledTextColor = new Color(0xC0, 0xC0,  0xC0);

	protected Map<RenderingHints.Key, Object> myLabelRenderingHints;

	protected Color myFocusColor;

	/**
	 * Guards the one lookup of the focus color. Because the instance is shared, uninstallDefaults
	 * on any button clears it, and the next installDefaults looks the color up again.
	 */
	protected boolean myIsDefaultsInitialized;

	/**
	 * Scratch objects reused on every paint to avoid allocation; the paint helpers read mySize, so
	 * they are only valid when called from paint after it has been refreshed.
	 */
	protected Rectangle myTextRect = new Rectangle();
	protected Rectangle myViewRect = new Rectangle();

	protected Dimension mySize = new Dimension();

	/**
	 * Returns an UI.
	 * 
	 * @param unit
	 *            the element
	 * @return the UI
	 */
	public static UnitButtonUI createUI(UnitButton unit) {
		return SHARED_INSTANCE;
	}

	/**
	 * Sets the icons that will be used as highlights for the corresponding alarm states
	 * 
	 * @param warningIcon
	 * @param minorIcon
	 * @param majorIcon
	 * @param criticalIcon
	 */
	public static void setAlarmIcons(Icon warningIcon, Icon minorIcon, Icon majorIcon, Icon criticalIcon) {
		theWarningIcon = warningIcon;
		theMinorIcon = minorIcon;
		theMajorIcon = majorIcon;
		theCriticalIcon = criticalIcon;
		

	}
	
	public static void setFont(Font f) {
		theUnitFont = f;
		
	}
	

	/**
	 * Initializes long term processing data.
	 */
	protected UnitButtonUI() {

		myLabelRenderingHints = new HashMap<RenderingHints.Key, Object>(1);

		myLabelRenderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}

	/**
	 * 
	 * Initializes the properties of the component.
	 * 
	 * @see javax.swing.plaf.basic.BasicButtonUI#installUI(javax.swing.JComponent)
	 */
	public void installUI(JComponent c) {
		// The Basic install runs first and calls installDefaults, which is overridden below
		// without calling super. The steps after it then set the insets, size, font and layout.
		super.installUI(c);

		UnitButton unit = (UnitButton) c;
		
		// setInsets also recomputes the effective insets from the selected state and lays the
		// button out again.
		unit.setInsets(INSET_TOP, INSET_LEFT, INSET_BOTTOM, INSET_RIGHT);
		unit.setFixedSize(NORMAL_UNIT_WIDTH, NORMAL_UNIT_HEIGHT);
		unit.setFont(theUnitFont);

		// setOrientation and setInterfaceGap call setUnitUI, which reinstalls this delegate, so a
		// changed orientation or gap rebuilds the layout here.
		LayoutManager layout = getLayout(unit.getOrientation(), unit.getInterfaceGap());
		unit.setLayout(layout);
		// Needed so the model reports rollover, which paint uses to choose the hover look.
		unit.setRolloverEnabled(true);
	}

	/**
	 * Initializes the default properties of the component.
	 * 
	 * @see javax.swing.plaf.basic.BasicButtonUI#installDefaults(javax.swing.AbstractButton)
	 */
	public void installDefaults(AbstractButton b) {

		if (!myIsDefaultsInitialized) {
			// BasicToggleButtonUI's prefix makes this the "ToggleButton.focus" key of the current
			// look and feel.
			myFocusColor = UIManager.getColor(getPropertyPrefix() + "focus");

			myIsDefaultsInitialized = true;
		}
	}

	/**
	 * Uninstalls the defaults after the component is no longer managed by the UI manager.
	 * 
	 * @see javax.swing.plaf.basic.BasicButtonUI#uninstallDefaults(javax.swing.AbstractButton)
	 */
	protected void uninstallDefaults(AbstractButton b) {
		myIsDefaultsInitialized = false;
	}
	
	/**
	 * Paints the unit background, texts, alarm highlight and focus.
	 */
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g;
		
		// setRenderingHints replaces all existing hints on the Graphics with this single text
		// antialiasing hint.
		RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHints(hints);

		UnitButton button = (UnitButton) c;
		MissingToggleButtonModel model = (MissingToggleButtonModel) button.getModel();

		// The unit counts as rolled over if it or any child button is under the mouse. The loop
		// walks the children from last to first and stops at the first one that reports rollover,
		// so hovering a child keeps the whole unit highlighted.
		boolean isRoll = model.isRollover();

		Component[] children = button.getComponents();

		int num = children.length;
		while (!isRoll && --num >= 0) {
			if (children[num] instanceof AbstractButton) {
				isRoll = ((AbstractButton) children[num]).getModel().isRollover();
			}
		}

		// Refreshes the shared size that every paint helper below reads.
		mySize = button.getSize(mySize);

		Insets borderInsets = c.getInsets();

		myViewRect.x = 0;
		myViewRect.y = 0;

		myViewRect.width = mySize.width;
		myViewRect.height = mySize.height;

		// View rectangle is the size minus the insets; the right and bottom subtract the already
		// shifted x and y. With a width of 34 and left and right insets of 7, this gives x 7 and
		// width 20. With a height of 249, a top of 51 and a bottom of 26, it gives y 51 and height
		// 172.
		myViewRect.x += borderInsets.left;
		myViewRect.y += borderInsets.top;

		myViewRect.width -= (borderInsets.right + myViewRect.x);
		myViewRect.height -= (borderInsets.bottom + myViewRect.y);

		g.setFont(c.getFont());

		Color fontColor = NokiaPalette.BLACK;

		// Branch order matters: missing wins over every other state and uses the disabled
		// background with its own darker text color, and only a disabled but selected button
		// reaches paintPressedDisabled.
		if (model.isMissing()) {

			paintDisabled(g2, button);

			fontColor = theMissingFontColor;

		} else if (model.isEnabled()) {

			// The pressed look covers a mouse press while the button is armed, and also a selected
			// toggle; otherwise the normal look is used with the rollover found above.
			if ((model.isArmed() && model.isPressed()) || model.isSelected()) {

				paintPressed(g2, button, isRoll);

			} else {
				paintNormal(g2, button, isRoll);

			}

		} else if (model.isSelected()) {

			paintPressedDisabled(g2, button);

			fontColor = theDisabledTextColor;

		} else {

			paintDisabled(g2, button);

			fontColor = theDisabledTextColor;
		}

		// paintText does not set a color itself, so this call decides the text color.
		g.setColor(fontColor);
		paintText(g2, button, model, fontColor);

		// Drawn after the background and text so the red frame and icon stay on top.
		if (button.isAlarmHighlighted()) {

			paintAlarmHighlight(g2, button);
		}
		
		if (button.isFocusOwner() && button.isFocusPainted()) {
			paintFocus(g2, button);
		}
	}
	
	protected LayoutManager getLayout(int orientation, int gap) {
		LayoutManager l;
		// Any orientation value other than horizontal falls back to the vertical layout.
		switch (orientation) {
		case UnitButton.ORIENTATION_HORIZONTAL:
			l = new PHorizontalLayout(1, gap, 0, 0);
			break;

		case UnitButton.ORIENTATION_VERTICAL:
		default:
			l = new PVerticalLayout(0, gap, 0, 0);
			break;
		}
		
		return l;
	}
	
	
	protected void paintAlarmHighlight(Graphics2D g2, UnitButton unit) {
		Dimension d = mySize;

		g2.setColor(NokiaPalette.RED);
		g2.drawRect(0, 0, d.width - 1, d.height - 1);

		Icon icon = null;

		// Codes 1 to 4 pick the warning, minor, major and critical icons; any other nonzero code
		// still counts as highlighted but draws only the frame.
		switch (unit.getAlarmHighlight()) {
		case 1:
			icon = theWarningIcon;
			break;
		case 2:
			icon = theMinorIcon;
			break;
		case 3:
			icon = theMajorIcon;
			break;
		case 4:
			icon = theCriticalIcon;
			break;
		}

		if (icon != null) {

			int offset = 0;

			// Shifts the icon one pixel down and right to follow the pressed look, like the text
			// and LED.
			if (unit.getModel().isPressed() || unit.getModel().isSelected()) {
				offset = 1;
			}

			icon.paintIcon(unit, g2, ALARM_ICON_PLACEMENT_X + offset, ALARM_ICON_PLACEMENT_Y + offset);
		}
	}
	
	protected void paintFocus(Graphics2D g2, UnitButton unit) {
		Dimension d = mySize;
		ButtonModel model = unit.getModel();
		
		// When pressed or selected, the focus mark is drawn one pixel inside the edge, matching
		// the pressed bevel.
		if (model.isPressed() || model.isSelected()) {
			
			NetUtils.drawFocus(g2, 1, 1, d.width - 2, d.height - 2);
		} else {
			NetUtils.drawFocus(g2, 0, 0, d.width, d.height);
		}
	}
	

	protected void paintNormal(Graphics2D g2, UnitButton unit, boolean isRollover) {
		Dimension d = mySize;

		// Within this branch isRollover is true, so the fill colour is always white, followed by
		// the rollover outline.
		if (isRollover) { // covers pressed here as well, as they are called
							// before

			g2.setColor(isRollover ? NokiaPalette.WHITE : NetworkElementButtonUI.BLUE_TOUCH_BUTTON);
			g2.fillRect(1, 1, d.width - 1, d.height - 1);

			NetUtils.drawRollover(g2, 0, 0, d.width, d.height);

		} else {

			// A white to light gray gradient with white top and left edges and slot-colored right
			// and bottom edges gives a raised look.
			GradientUtils.drawVerticalGradient(unit, g2, new Color[] { NokiaPalette.WHITE, NetworkElementButtonUI.GRAY_EB }, 1, 1,
					d.width - 1, d.height - 1);
			g2.setColor(NokiaPalette.WHITE);
			g2.drawLine(0, d.height - 1, 0, 0);
			g2.drawLine(1, 0, d.width - 1, 0);
			
			g2.setColor(RackContainerUI.SLOT_FILLING);
			g2.drawLine(d.width - 1, 1, d.width - 1, d.height - 2);
			g2.drawLine(1, d.height - 1, d.width - 1, d.height - 1);
		}

		paintLedIcon(g2, unit, false);
	}

	protected void paintPressed(Graphics2D g2, UnitButton unit, boolean isRollover) {
		Dimension d = mySize;
		GradientUtils.drawToggleButtonGradient(unit, g2, 1, 1, d.width - 1, d.height - 1);

		if (isRollover) {
			NetUtils.drawRollover(g2, 1, 1, d.width - 2, d.height - 2);
		}

		// Shadow on the top and left and white on the bottom and right, the reverse of
		// paintNormal, so the unit looks sunk; the LED is also shifted.
		g2.setColor(theShadowColor);
		g2.drawLine(0, d.height - 1, 0, 0);
		g2.drawLine(1, 0, d.width - 1, 0);

		g2.setColor(NokiaPalette.WHITE);
		g2.drawLine(d.width - 1, 1, d.width - 1, d.height - 2);
		g2.drawLine(1, d.height - 1, d.width - 1, d.height - 1);

		paintLedIcon(g2, unit, true);
	}

	protected void paintPressedDisabled(Graphics2D g2, UnitButton unit) {

		paintDisabled(g2, unit);

	}

	protected void paintDisabled(Graphics2D g2, UnitButton unit) {
		Dimension d = mySize;

		g2.setColor(theDisabledColor);
		g2.fillRect(1, 1, d.width - 2, d.height - 2);
		g2.setColor(new Color(153, 153, 153));
		g2.drawRect(0, 0, d.width - 1, d.height - 1);

		paintLedIcon(g2, unit, false);
	}

	protected void paintMissing(Graphics2D g2, UnitButton unit) {
		Dimension d = mySize;

		g2.setColor(theDisabledColor);
		g2.fillRect(1, 1, d.width - 1, d.height - 1);
		g2.setColor(new Color(153, 153, 153));
		g2.drawRect(0, 0, d.width - 1, d.height - 1);

		paintLedIcon(g2, unit, false);

	}

	/**
	 * 
	 * Paints the text of the button in the presentation.
	 * 
	 * 
	 * @param g2
	 * @param unit
	 * @param model
	 * @param fontColor
	 */
	protected void paintText(Graphics2D g2, UnitButton unit, ButtonModel model, Color fontColor) {

		int textShiftX = 0;
		int textShiftY = 0;

		// The text shifts one pixel down and right only when the button is selected, not during a
		// plain press.
		if (unit.isSelected()) {
			textShiftX = 1;
			textShiftY = 1;
		}

		FontMetrics fm = g2.getFontMetrics();
		String text = unit.getText();
		String posText = String.valueOf(unit.getPosition());

		Rectangle textRect = myTextRect;
		textRect.y = UNIT_LABEL_1ST_ROW_Y;

		if (text != null) {

			// Each line starts at y 4, and the rows are 12 pixels apart. Blank lines still advance
			// the row, so "A\n\nB" draws A at 4 and B at 28.
			String[] lines = text.split("\n");

			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];

				if (line != null && !line.equals("")) {

					// Centered and clamped to 0, so a line wider than the button starts at the
					// left edge. For example, a width of 34 and a text width of 20 give x 7.
					textRect.x = (mySize.width - fm.stringWidth(line)) / 2;

					if (textRect.x < 0) {
						textRect.x = 0;
					}

					g2.drawString(line, textRect.x + textShiftX, textRect.y + fm.getAscent() + textShiftY);
				}

				textRect.y += UNIT_LABEL_Y_GAP;
			}
		}

		// The position number is centered plus one pixel: width 34 and a text width of 12 give x
		// 12. It is then drawn 20 pixels above the bottom and lifted by the font size increment.
		textRect.x = (mySize.width - fm.stringWidth(posText)) / 2;
		textRect.x++;
		textRect.y = mySize.height + SLOT_LABEL_Y;

		g2.drawString(posText, textRect.x + textShiftX, textRect.y + fm.getAscent() + textShiftY - NetLookAndFeel.getFontSizeIncrement());
	}

	/**
	 * 
	 * Paints the LED icon, if such present.
	 * 
	 * 
	 * @param g2
	 * @param unit
	 * @param isPressed
	 */
	protected void paintLedIcon(Graphics2D g2, UnitButton unit, boolean isPressed) {

		Icon ledIcon = unit.getLedIcon();

		// No LED is drawn while the unit has no LED icon; otherwise it goes at a fixed spot, one
		// pixel further down and right when pressed.
		if (ledIcon != null) {
			int offset = 0;

			if (isPressed) {
				offset = 1;
			}

			ledIcon.paintIcon(unit, g2, LED_PLACEMENT_X + offset, LED_PLACEMENT_Y + offset);
		}
	}
}
