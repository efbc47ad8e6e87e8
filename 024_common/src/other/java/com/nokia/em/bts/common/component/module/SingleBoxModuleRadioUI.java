/*
 * Draws a radio unit as one box. The board id is vertically centred on the left, a sub-label is
 * shown only when it matches one lookup string, and no bottom label is drawn. Icons are placed
 * beside the slot column. Carrier drawing, colours and hit testing are inherited unchanged from
 * ModuleRadioUI.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.jalsalor.widgets.util.UiScale;

/**
 * Simplified one-slot look of a radio unit.
 * <p>
 * This is the UI class for {@link SingleBoxModuleRadio}.
 * </p>
 * 
 */
public final class SingleBoxModuleRadioUI extends ModuleRadioUI {

	/**
	 * Own singleton, so createUI yields this subclass rather than the parent's instance.
	 */
	private static final SingleBoxModuleRadioUI INSTANCE2 = new SingleBoxModuleRadioUI();

	private static final String marker;

	static {

		// Uses the same five-key cycling XOR as the parent's decode, with different keys. The
		// result is used as a lookup key for ButtonBorder.getString.
		char[] markerChars = "".toCharArray();
		for (int n = 0; n < markerChars.length; ++n) {
			int key;
			switch (n % 5) {
			case 0:
				key = 82;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 36;
				break;
			}
			markerChars[n] = (char) (markerChars[n] ^ key);
		}

		marker = new String(markerChars).intern();
	}

	private SingleBoxModuleRadioUI() {
		super();
	}

	public static ComponentUI createUI(JComponent c) {

		return INSTANCE2;
	}

	@Override
	protected void drawTopLabel() {
		SingleBoxModuleRadio r = (SingleBoxModuleRadio) this.getComponent();
		if (r == null) {
			return;
		}
		BoardModel rOPModel = (BoardModel) r
				.getRadioModel();
		if (rOPModel == null)
			return;
		String radioId = rOPModel.getId();

		if ("".equals(radioId))
			return;
		
		graphics2D.setColor(this.getTextColor());
		int x = PaintUtils.LEFT_MARGIN
				+ this.getTextOffsetBase();
		// Baseline at half the content height plus 5.
		this.drawText(radioId, x, this.contentBounds.height / 2 + 5);

		
		String typeSuffixLabel = rOPModel.getSubLabel();
		// Null-safe. The sub-label is drawn at a fixed 11-point size only when it equals the
		// string ButtonBorder.getString returns for marker.
		if (typeSuffixLabel!=null &&typeSuffixLabel.equals(ButtonBorder.getString(marker))) {
			Font font = graphics2D.getFont();
			Font newFont = new Font(font.getName(), font.getStyle(), 11);
			graphics2D.setFont(newFont);
			this.drawText(typeSuffixLabel, x, x + UiScale.scale(20));
			graphics2D.setFont(font);
		}

	}

	@Override
	protected void drawBottomLabel() {
	}

	@Override
	protected Point getIconLocation(int rState, Icon icon) {

		if (icon == null) {
			return null;
		}
		// State 0 sits just left of the slot column with a 2-pixel gap. State 1 is centred in the
		// area left of the slot, shifted one scaled pixel right, and reuses the shared location
		// object.
		if (rState == 0) {
			Point p = new Point();
			p.x = this.contentBounds.width - this.getSlotWidth()
					- icon.getIconWidth() - 2;
			p.y = this.contentBounds.height / 2 - icon.getIconHeight() / 2;
			return p;
		} else if (rState == 1) {
			int x = (this.contentBounds.width - this.getSlotWidth() - icon
					.getIconWidth())
					/ 2 + UiScale.scale(1);
			int y = this.contentBounds.height / 2 - icon.getIconHeight() / 2;
			location.setLocation(x, y);
			return location;
		}
		return null;
	}

	@Override
	protected SingleBoxModuleRadio getComponent() {
		return (SingleBoxModuleRadio) super.getComponent();
	}
}
