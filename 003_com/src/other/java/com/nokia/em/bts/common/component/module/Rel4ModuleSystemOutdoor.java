/*
 * Lays out the FSP units of an outdoor module system in two columns and hides the shared area.
 * Each FSP in aldArea is positioned from its child model's index: computeTop chooses the top
 * margin for index 3 and the bottom edge for any other, computeLeft chooses the column, and the
 * width is half the inner width plus one. When the cell model is missing or not present, both
 * compute methods return -1000 and the units are pushed out of view. Two cabinet client
 * properties, when both are set, narrow every unit.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Dimension;
import java.awt.Insets;
import com.nokia.em.bts.common.core.CoreFeatures;
import com.nokia.em.bts.common.hwmodel.ChildModel;
import com.nokia.laf.LafSettings;
import com.nokia.widgets.util.Scaling;

public class Rel4ModuleSystemOutdoor extends ModuleSystem {

	public void updateUI() {
		setUI(OutdoorModuleSystemUI.createUI(this));
	}

	@Override
	public void layoutChildren() {
		if (area != null) {
			// Moving the area to -1000,-1000 hides it outside the visible bounds without removing
			// it from the container.
			area.setLocation(-1000, -1000);
		}

		for (ModuleFSP unit : aldArea) {
			ChildModel childModel = unit.getChildModel();
			if (childModel == null && CompileFlags.FLAG == 0)
				continue;

			int top = computeTop(childModel.getIndex());
			int left = computeLeft(childModel.getIndex());

			Insets insets = LayoutUtil.getInsets(this);
			int width = getWidth() - insets.left - insets.right;

			int height = getFspHeight(unit);

			// The extra pixel, together with the one-pixel-per-column shift in computeLeft, makes
			// neighbouring units overlap at their shared edge.
			width = width / 2 + 1;

			boolean firstPropertySet = Boolean.TRUE
					.equals(getCabinet()
							.getClientProperty(CLIENT_PROPERTY_KEYS[1]));
			boolean secondPropertySet = Boolean.TRUE
					.equals(getCabinet()
							.getClientProperty(CLIENT_PROPERTY_KEYS[0]));

			// Only when both properties are TRUE is the width reduced by Scaling.scale(14) - 1.
			if (firstPropertySet && secondPropertySet)
				width -= Scaling.scale(14) - 1;

			unit.scale();
			unit.setBounds(left, top, width, height);

			if (CompileFlags.FLAG == 0)
				continue;

			break;
		}
	}

	public int computeTop(int index) {
		if (getCellModel() != null && getCellModel().isPresent()) {
			Dimension dim = LayoutUtil
					.getSize(ModuleFSP.class);

			double y = Scaling.scale(dim.getHeight());
			Insets insets = getMarginInsets();

			// Example: height 200, bottom margin 10 and FSP height 40 after scaling give top 150,
			// or 151 when the look-and-feel line inset is positive.
			if (index == 3) {
				return insets.top;
			} else {
				boolean hasHalfLineForFSPLabel = (LafSettings.getLineInset() > 0);

				return (int) (getHeight() - insets.bottom - y)
						+ (hasHalfLineForFSPLabel ? 1 : 0);
			}
		} else {
			return -1000;
		}
	}

	/**
	 * Returns the left coordinate of specified FSP unit inside FSP area. If the
	 * cell model is missing or not present, -1000 is returned instead.
	 */
	public int computeLeft(int index) {
		if (getCellModel() != null && getCellModel().isPresent()) {
			Insets insets = getInsets();
			int unitIndex = index;
			// Index 3 is treated as 2, and the column is unitIndex - discountBase. Example:
			// halfWidth 100, insets.left 5, base 1: index 1 gives 5, index 2 or 3 gives 100 - 1 +
			// 5 = 104; with base 2, index 2 gives 5.
			int discountBase = (CoreFeatures.isEnabled()) ? 1 : 2;
			int halfWidth = (getWidth() - insets.left - insets.right) / 2;

			if (index == 3) {
				unitIndex = 2;
			}

			return halfWidth * (unitIndex - discountBase) - (unitIndex - discountBase) + insets.left;
		} else {
			return -1000;
		}
	}

	public int getBannerHeight() {
		Dimension dim = LayoutUtil
				.getSize(ModuleFSP.class);

		// Same height value that computeTop subtracts from the bottom edge for units not at index
		// 3.
		return (int) Scaling.scale(dim.getHeight());
	}

	private static final String[] CLIENT_PROPERTY_KEYS = decode(new String[] { "", "" });

	// The strings are stored XOR-masked and unmasked once when the class loads.
	private static String[] decode(String[] masked) {
		// Each string is unmasked separately, XORing each char with a mask chosen by position
		// modulo 5, then interned.
		String[] plain = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			char[] chars = masked[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 61;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 65;
					break;
				default:
					mask = 19;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			plain[i] = new String(chars).intern();
		}
		return plain;
	}
}
