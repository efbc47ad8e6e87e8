/*
 * Draws the border of a ModuleSystem and builds its shapes. updateLayout sizes slotSize from
 * ModuleSystemSubTRS and draws the selection outline. paintTopLine and the clipped branch of
 * createOutline use slotSize, so updateLayout must run before them. createBorderShape derives its
 * geometry from insets, the top offset and unit type flags. It then sets top and right edges from
 * three client properties read from the cabinet, whose keys are decoded once when the class loads.
 * createOutline intersects a notched or full outline with that border shape.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.util.SizeUtil;

public class ModuleSystemBorder extends AbstractModuleBorder {
	private static final long serialVersionUID = 1L;

	/**
	 * Index 0 is read as isDualHeight, index 1 as isHeatDumpTop and index 2 as isFlatCabinet in
	 * createBorderShape.
	 */
	private static final String clientPropertyKeys[];
	/**
	 * Positions 3 and 4 share the same mask character. The result is interned, so equal keys share
	 * one instance.
	 */
	private Dimension slotSize;

	static {
		String temp[] = new String[] { "", "", "" };
		for (int i = 0; i < temp.length; i++) {
			temp[i] = decode(temp[i]);
		}
		clientPropertyKeys = temp;
	}

	// Reverses the XOR encoding of the client property keys.
	private static String decode(String s) {
		char chars[] = s.toCharArray();
		int i = 0;
		do {
			char c = chars[i];
			switch (i % 5) {
			case 0:
				c ^= ']';
				break;

			case 1:
				c ^= '8';
				break;

			case 2:
				c ^= 'l';
				break;

			case 3:
				c ^= '$';
				break;

			default:
				c ^= '$';
				break;
			}
			chars[i] = c;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public ModuleSystemBorder(ModuleSystem moduleSystem) {
		this.moduleSystem = moduleSystem;
	}

	@Override
	protected void paintLayer() {
		super.paintLayer();

	}

	@Override
	protected boolean isModuleSystem(Component c) {
		return c instanceof ModuleSystem;
	}

	@Override
	protected ModuleSystem getModuleSystem() {
		return (ModuleSystem) super.getModuleSystem();
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return BorderUtil.getInsets(getModuleSystem());
	}

	@Override
	protected void paintTopLine(Graphics2D g2d) {
		BtsUnit unit = getModuleSystem().getUnit();

		// With a header, the base class paints the top line and returns, unless singleIteration is
		// set.
		if (unit.hasHeader()) {
			super.paintTopLine(g2d);
			if (!ModuleFlags.singleIteration)
				return;
		}

		// The line at y=2 stops short of the slot area. For example, width 200 and slot width 40
		// end it at x=156.
		g2d.drawLine(7, 2, (int) (moduleSystem.getWidth() - slotSize.getWidth() - 4D), 2);
	}

	@Override
	protected void updateLayout() {
		slotSize = BorderUtil.getSize(ModuleSystemSubTRS.class);

		if (getModuleSystem() != null && getModuleSystem().getUnit() != null) {
			BtsUnit unit = getModuleSystem().getUnit();
			if (unit.isTypeOne()) {
				Dimension mfsp_d = BorderUtil.getPreferredSize(ModuleFSP.class);
				// For type-one units the slot height becomes the FSP module's preferred height
				// plus one, scaled.
				slotSize.height = SizeUtil.scale(mfsp_d.height + 1);
			}

			// The inherited height loses the top offset only when it exceeds the standard
			// ModuleSystem height.
			if ((unit.isTypeOne() || unit.isTypeTwo() || unit.isTypeThree()) && height > BorderUtil.getSize(ModuleSystem.class).height)
				height -= getModuleSystem().getTopOffset();
		}

		super.updateLayout();

		graphics.setColor(ModuleColors.TOOLBAR);

		if (getModuleSystem() != null && getModuleSystem().getUnit() != null) {
			BtsUnit unit = getModuleSystem().getUnit();
			if (unit.isTypeOne() || unit.hasTopBorder()) {
				// The clip is saved and restored so the extra clipping for type two and three
				// units affects only the selection outline. That clipping limits drawing to the
				// strip from height-2 downward.
				Shape clip = graphics.getClip();

				if (unit.isTypeTwo() || unit.isTypeThree())
					graphics.clipRect(0, height - 2, getModuleSystem().getWidth(), getModuleSystem().getHeight());

				graphics.setColor(ModuleColors.TOOLBAR);

				Shape shape = getModuleSystem().getSelectionShape();
				if (shape != null)
					graphics.draw(shape);

				graphics.setClip(clip);
			}
		}
	}

	@Override
	protected void paintBackground(Graphics2D g2d, Color color) {
		PaintUtil.paintBackground(g2d, getModuleSystem(), 0, 0, getModuleSystem().getWidth(), getModuleSystem().getHeight());
	}

	@Override
	protected Shape createBorderShape(int x, int y, int w, int h) {
		boolean singleIteration = ModuleFlags.singleIteration;
		int yTop = y;
		int height = h;
		int width = w;
		boolean isTop = false;
		boolean isBottom = false;
		boolean isLeft = false;
		boolean isRight = false;
		Insets insets = getBorderInsets(getModuleSystem());
		BtsUnit unit = getModuleSystem().getUnit();
		// The x position gets insets.left and width gets +1 only at the createShape call.
		yTop += insets.top;
		width -= insets.left + insets.right;

		layout: {
			// Example: h=-1, top inset 3, top offset 10, not bottom-aligned gives height -1-3-10-1
			// = -15. Bottom alignment adds 2, giving -13.
			if (isExtendedModule(unit) && unit.hasTopBorder()) {
				isLeft = true;
				isRight = true;
				height -= insets.top;
				height -= getModuleSystem().getTopOffset();
				height--;
				height += getModuleSystem().isBottomAligned() ? 2 : 0;
				if (!singleIteration)
					break layout;
			}

			if (unit.hasHeader()) {
				isBottom = true;

				isTop = true;
				yTop += getModuleSystem().getTopOffset();

				height += getModuleSystem().getTopOffset();

				height += insets.bottom;
				height += 1;

				// The height is negated after the additions. Example: h=-1, offset 10, bottom
				// inset 2 gives 12, then -12, then -13 when not bottom-aligned.
				height = -height;
				height -= getModuleSystem().isBottomAligned() ? 0 : 1;

				if (singleIteration) {
					height -= insets.top + insets.bottom;
					height++;
				}
			} else {
				// Example: h=-1 with top and bottom insets of 3 and 2 gives -1-5+1 = -5.
				height -= insets.top + insets.bottom;
				height++;
			}
		}
		if (getModuleSystem().isSubrack()) {
			boolean isFlatCabinet = Boolean.TRUE.equals(getModuleSystem().getCabinet().getClientProperty(clientPropertyKeys[2]));

			boolean isHeatDumpTop = Boolean.TRUE.equals(getModuleSystem().getCabinet().getClientProperty(clientPropertyKeys[1]));

			// The unit state is updated between reading the heat-dump flag and the dual-height
			// flag, and that order is kept here.
			getModuleSystem().getUnit().updateState();

			boolean isDualHeight = Boolean.TRUE.equals(getModuleSystem().getCabinet().getClientProperty(clientPropertyKeys[0]));

			// For a flat cabinet without a heat-dump top, the top edge follows the dual-height
			// flag. Unless singleIteration is set, the method returns here with the right edge
			// unchanged.
			if (isFlatCabinet && !isHeatDumpTop) {
				isTop = isDualHeight;
				if (!singleIteration)
					return BorderShapes.createShape(getModuleSystem(), x + insets.left, yTop, width + 1, height, isBottom, isTop, isLeft, isRight);
			}

			// For a heat-dump top on a non-flat cabinet, the right edge is always set and the top
			// edge is set unless the unit is flat.
			if (!isFlatCabinet && isHeatDumpTop) {
				if (!getModuleSystem().getUnit().isFlat())
					isTop = true;

				isRight = true;
				if (!singleIteration)
					return BorderShapes.createShape(getModuleSystem(), x + insets.left, yTop, width + 1, height, isBottom, isTop, isLeft, isRight);
			}

			// Otherwise a flat unit gets a top edge only in dual mode with dual height, a non-flat
			// unit always gets one, and the right edge is always set.
			if (getModuleSystem().getUnit().isFlat()) {

				if (getModuleSystem().getUnit().isDualMode()) {
					isTop = isDualHeight;

					if (singleIteration)
						isTop = true;
				}
			} else {
				isTop = true;
			}
			isRight = true;
		}

		return BorderShapes.createShape(getModuleSystem(), x + insets.left, yTop, width + 1, height, isBottom, isTop, isLeft, isRight);
	}

	private boolean isExtendedModule(BtsUnit unit) {
		return unit.isTypeOne() || unit.isTypeTwo() || unit.isTypeThree();
	}

	@Override
	protected Shape createOutline() {
		Shape shape = null;
		Insets insets = getBorderInsets(getModuleSystem());
		int width = getModuleSystem().getWidth();
		int height = getModuleSystem().getHeight();

		// A clipped system with positive sub-bounds x gets a custom path. With ports and a header,
		// it is a rectangle starting at the top offset. Otherwise the top edge stops
		// slotSize.width+1 short of the right inset and drops to slotSize.height, cutting out the
		// top-right slot corner.
		if (getModuleSystem().isClipped() && getModuleSystem().getSubBounds().getX() > 0) {
			GeneralPath path = new GeneralPath();
			outline: {
				if (getModuleSystem().hasPorts() && getModuleSystem().getUnit().hasHeader()) {
					int yTop = getModuleSystem().getTopOffset();
					path.moveTo(insets.left, yTop);
					path.lineTo(width - insets.right, yTop);
					path.lineTo(width - insets.right, height - insets.bottom);
					path.lineTo(insets.left, height - insets.bottom);
					if (!ModuleFlags.singleIteration)
						break outline;
				}
				path.moveTo(insets.left, insets.top);
				path.lineTo(width - insets.right - slotSize.width - 1, insets.top);
				path.lineTo(width - insets.right - slotSize.width - 1, slotSize.height);
				path.lineTo(width - insets.right, slotSize.height);
				path.lineTo(width - insets.right, height - insets.bottom + 1);
				path.lineTo(insets.left, height - insets.bottom + 1);
			}
			path.closePath();
			shape = path;
		} else {
			shape = super.createOutline();
		}

		Shape shape2 = null;

		// Type one to three units with ports and radios shrink the border shape by one more pixel
		// of height. Header units shift it down one pixel.
		if (getModuleSystem().hasPorts() && getModuleSystem().getRadios().size() > 0
				&& (getModuleSystem().getUnit().isTypeOne() || getModuleSystem().getUnit().isTypeTwo() || getModuleSystem().getUnit().isTypeThree()))
			shape2 = createBorderShape(0, 0, -1, -2);
		else if (getModuleSystem().getUnit().hasHeader())
			shape2 = createBorderShape(0, 1, -1, -1);
		else
			shape2 = createBorderShape(0, 0, -1, -1);

		// The intersection keeps the outline inside the border shape.
		Area area1 = new Area(shape);
		Area area2 = new Area(shape2);
		area1.intersect(area2);
		return area1;
	}
}
