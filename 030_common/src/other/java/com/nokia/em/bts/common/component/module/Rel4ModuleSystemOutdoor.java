/*
 * Lays out the FSP children of an outdoor module system in two columns, each half the inner width.
 * Access id 3 goes at the top and other ids at the bottom. layoutFsps asks getFspTop and
 * getFspLeft for each position and works out the width itself. Positions of -1000 put parts out of
 * view when there is no present subrack.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Insets;

import com.nokia.em.bts.common.core.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AddressModel;
import com.nokia.laf.LafUtils;
import com.nokia.widgets.util.WidgetSizes;

public class Rel4ModuleSystemOutdoor extends ModuleSystem {

	private static final String[] clientPropertyKeys;

	static {
		String[] keys = new String[2];
		keys[0] = decode("");
		keys[1] = decode("");
		clientPropertyKeys = keys;
	}

	// Reverses the XOR masking of the stored string constants.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 25;
				break;
			case 1:
				mask = 49;
				break;
			case 2:
				mask = 48;
				break;
			case 3:
				mask = 74;
				break;
			default:
				mask = 79;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public Rel4ModuleSystemOutdoor() {
		super();
	}

	@Override
	public void updateUI() {
		setUI(OutdoorModuleUI.createUI(this));
	}

	@Override
	public void layoutFsps() {
		if (area != null) {
			area.setLocation(-1000, -1000);
		}
		for (ModuleFSP fsp : fsps) {
			AddressModel accessId = fsp.getAddress();
			if (accessId == null && ModuleView.fastPath == 0) {
				continue;
			}
			int top = getFspTop(accessId.getIndex());
			int left = getFspLeft(accessId.getIndex());

			Insets insets = BorderInsets.compute(this);
			int width = getWidth() - insets.left - insets.right;
			int height = this.computeFspHeight(fsp);
			
			// Each FSP takes half the inner width plus one pixel, so an inner width of 200 gives
			// 101. When both cabinet client properties are Boolean.TRUE, the width shrinks by
			// scaled(14) - 1, which gives 88 if scaled(14) is 14.
			width = width / 2 + 1;
			boolean firstPropertySet = Boolean.TRUE.equals(getCabinet().getClientProperty(
					clientPropertyKeys[0]));
			boolean secondPropertySet = Boolean.TRUE.equals(getCabinet().getClientProperty(
					clientPropertyKeys[1]));
			if (firstPropertySet && secondPropertySet) {
				width -= WidgetSizes.scaled(14) - 1;
			}
			fsp.scale();
			fsp.setBounds(left, top, width, height);

			// With fastPath nonzero, only the first FSP is laid out.
			if (ModuleView.fastPath != 0)
				break;
		}
	}

	@Override
	public int getFspTop(int accessId) {
		if (getSubrack() == null || !getSubrack().isPresent())
			return -1000;

		double height = WidgetSizes.scaled(BorderInsets.measure(ModuleFSP.class).getHeight());
		Insets insets = computeInsets();
		// Id 3 sits at the top inset and other ids are bottom-aligned. For example, a height of
		// 120, a bottom inset of 2 and an FSP height of 40 give 78, plus one when the scale factor
		// is positive.
		return accessId == 3 ? insets.top : 
			(int)(getHeight() - insets.bottom - height) + (LafUtils.getScaleFactor() > 0 ? 1 : 0);
	}

	@Override
	public int getFspLeft(int accessId) {
		if (getSubrack() == null || !getSubrack().isPresent())
			return -1000;

		Insets insets = getInsets();
		int leftShift = FeatureFlags.isEnabled() ? 1 : 2;
		int width = getWidth() - insets.left - insets.right;
		int columnWidth = width / 2;

		// Id 3 shares column 2's x. The offset moves one pixel left per column step: an inner
		// width of 200 gives a columnWidth of 100, so with leftShift 1, id 1 sits at offset 0 and
		// id 2 at 99.
		accessId = accessId == 3 ? 2 : accessId;
		
		int Xoffset = (accessId - leftShift) * columnWidth - (accessId - leftShift);
		return insets.left + Xoffset;
	}

	/**
	 * Retrieve FSP Height.
	 * 
	 * @return The FSP height.
	 */
	@Override
	public int getFspHeight() {
		double height = WidgetSizes.scaled(BorderInsets.measure(ModuleFSP.class).getHeight());
		return (int) height;
	}
}
