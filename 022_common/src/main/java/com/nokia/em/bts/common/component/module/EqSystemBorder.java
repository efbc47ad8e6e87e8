package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * Provides a border with a bullet for the System component.
 *
 */
public class EqSystemBorder extends EqBorder {

	private static final long serialVersionUID = 1L;

	// need to know about subbutton to avoid its area
	private Dimension mySubSize;

	/**
	 * Constructs a new border for the specified system module.
	 * @param backPlane the button that this Border is for.
	 */
	public EqSystemBorder(ModuleSystem backPlane) {
		myButton = backPlane;
	}

	protected void onPostPaint() {
		super.onPostPaint();
	}

	protected boolean isValid(Component c) {
		return c instanceof ModuleSystem;
	}

	protected ModuleSystem getComponent() {
		return (ModuleSystem)super.getComponent();
	}

	/**
	 * Insets come from the component's size rules, so the argument passed in is ignored and the
	 * current system module is always used.
	 */
	public Insets getBorderInsets(Component c) {
		return SizeUtils.getBorderInsets(getComponent());
	}

	/**
	 * Rel-3 indoor units use the default top highlight; all others stop
	 * the highlight before the sub-module area.
	 */
	protected void paintTopHighlight(Graphics2D g) {
		// Only Rel-3 indoor units keep the default highlight; every other model stops the line
		// short of the sub-module so the highlight does not run across it.
		boolean indoorRel3 = getComponent().getHwModel().isRel3IndoorUnit();
		if (indoorRel3) {
			super.paintTopHighlight(g);
		} else {
			// mySubSize is set in onPrePaint, so this must run after it; if called first it throws
			// on null.
			g.drawLine(7, 2, (int)(myButton.getWidth() - mySubSize.getWidth() - 4), 2);
		}
	}

	protected void onPrePaint() {
		// Refreshed before every paint so scaling or model changes are picked up; SIMO then
		// overrides only the height.
		mySubSize = SizeUtils.getPreferredSize(ModuleSystemSubTRS.class);
		if (getComponent() != null && getComponent().getHwModel() != null) {
			BBModel bbModel = getComponent().getHwModel();
			if (bbModel.isSIMO()) {
				// for SIMO the sub-module height follows the FSP module height
				Dimension fspSize = SizeUtils.getNormalSize(ModuleFSP.class);
				// The extra pixel is added before scaling, so with an FSP height of 40 the scaled
				// value of 41 is used.
				mySubSize.height = ScaleUtils.scale(fspSize.height + 1);
			}

			// if the equipment block is taller than its preferred size,
			// exclude the pluggable slot height
			if ((bbModel.isSIMO() || bbModel.isRel3OutdoorUnit() || bbModel.isRel4OutdoorUnit())
					&& myHeight > SizeUtils.getPreferredSize(ModuleSystem.class).height) {
				// This runs before super.onPrePaint so the base paint sees the reduced height;
				// running it twice in one pass would subtract the slot height twice.
				myHeight -= getComponent().getPluggableSlotHeight();
			}
		}
		super.onPrePaint();
		myGraphics.setColor(EqColors.C_BO_OUTER);
		if (getComponent() != null && getComponent().getHwModel() != null) {
			BBModel bbModel = getComponent().getHwModel();
			if (bbModel.isSIMO() || bbModel.supportsPluggableSignalProcessors()) {
				Shape oldClip = myGraphics.getClip();
				if (bbModel.isRel3OutdoorUnit() || bbModel.isRel4OutdoorUnit()) {
					// only draw the outline below the equipment area
					myGraphics.clipRect(0, myHeight - 2, getComponent().getWidth(), getComponent().getHeight());
				}
				myGraphics.setColor(EqColors.C_BO_OUTER);
				Shape shape = getComponent().getShape();
				if (shape != null) {
					myGraphics.draw(shape);
				}
				// Restores the clip so later painting in super or in subclasses is not limited to
				// the lower band.
				myGraphics.setClip(oldClip);
			}
		}
	}

	protected void paintShadow(Graphics2D g, Color bullet) {
		NetUtils.paintDropShadow(g, getComponent(), 0, 0, getComponent()
				.getWidth(), getComponent().getHeight());
	}

	/**
	 * The increments are added to the insets-adjusted rectangle; a negative wInc or hInc shrinks
	 * the shape, as getRolloverShape does with -1 and -2.
	 */
	protected Shape getShape(int xInc, int yInc, int wInc, int hInc) {
		Insets insets = getBorderInsets(getComponent());

		BBModel bbModel = getComponent().getHwModel();

		// rounded corners, none by default
		boolean nw = false;
		boolean ne = false;
		boolean sw = false;
		boolean se = false;

		int x = xInc + insets.left;
		int y = yInc + insets.top;
		int w = wInc - insets.left - insets.right ;
		int h = hInc;

		boolean outdoorUnit = isOutdoorUnitOrSIMO(bbModel);
		boolean hasExtensions = bbModel.supportsPluggableSignalProcessors();
		// In this case the height is measured from the top inset down to just above the pluggable
		// slot; hardware-selection mode adds back two pixels.
		if (outdoorUnit && hasExtensions) {
			// outdoor unit or SIMO with pluggable signal processors
			sw = true;
			se = true;
			y = yInc + insets.top;
			h -= insets.top;
			h -= getComponent().getPluggableSlotHeight();
			h--; // last pixel extra
			h += (getComponent().isHWSelection()? 2:0);
		} else if (bbModel.isRel3IndoorUnit()) {
			// for rel-3 indoor
			nw = true;
			ne = true;
			y += getComponent().getPluggableSlotHeight();
			// The height here is computed as a negative value, so the rounded rectangle is built
			// with a negative height; keep the sign when changing these terms.
			h = -(h + getComponent().getPluggableSlotHeight() + insets.bottom + 1);
			h -= (getComponent().isHWSelection()? 0:1);
		} else {
			h -= insets.top;
			h -= insets.bottom;
			h++; // last pixel extra, too
		}

		// Corner rounding in selection mode depends on which parts are commissioned: the
		// north-east corner rounds when the TRS plug-in slot is hidden or trunk edits are allowed,
		// and the south-east corner rounds whenever the BTS is commissioned.
		boolean hwSelectable = getComponent().isHWSelectable();
		if (hwSelectable) {
			// Client properties that are missing or not Boolean.TRUE count as false.
			boolean tRsCommission =
					Boolean.TRUE.equals(
							getComponent().getCabinet().getClientProperty("hwselection.trs.commission"));
			boolean btsCommission =
					Boolean.TRUE.equals(
							getComponent().getCabinet().getClientProperty("hwselection.bts.commission"));
			// This value is read but never used in the corner decisions below.
			boolean extensionPackage = getComponent().getHwModel().isExtension();
			boolean allowTrxModification =
					Boolean.TRUE.equals(
							getComponent().getCabinet().getClientProperty("hwselection.trs.editable"));
			if (tRsCommission && btsCommission == false) {
				// only TRS is commissioned
				ne = allowTrxModification;
			} else if (tRsCommission == false && btsCommission) {
				if (getComponent().getHwModel().isTRSPlugInSlotShown() == false) {
					ne = true;
				}
				se = true;
			} else {
				if (getComponent().getHwModel().isTRSPlugInSlotShown()) {
					if (getComponent().getHwModel().isMaster()) {
						ne = allowTrxModification;
					}
				} else {
					ne = true;
				}
				se = true;
			}
		}

		return Tools.getRoundedRect(getComponent(), x, y, w+1, h, nw, ne, sw, se);
	}

	private boolean isOutdoorUnitOrSIMO(BBModel bbModel) {
		return bbModel.isSIMO() ||
				bbModel.isRel3OutdoorUnit() ||
				bbModel.isRel4OutdoorUnit();
	}

	/**
	 * Rollover shape excludes the sub-module area and is limited to the
	 * rounded border shape.
	 */
	protected Shape getRolloverShape() {
		Shape parentRollover = null;
		Insets insets = getBorderInsets(getComponent());

		int wP = getComponent().getWidth();
		int hP = getComponent().getHeight();

		// A custom outline is only needed when a sub-module sits to the right of x = 0; otherwise
		// the parent's rollover shape is used.
		if (getComponent().hasSubModule() && getComponent().getSubModule().getX() > 0) {
			GeneralPath shape = new GeneralPath();

			if (getComponent().hasModel() && getComponent().getHwModel().isRel3IndoorUnit()) {
				int pluggableSlotHeight = getComponent().getPluggableSlotHeight();
				shape.moveTo(
						insets.left,
						pluggableSlotHeight);
				shape.lineTo(
						wP - insets.right,
						pluggableSlotHeight);
				shape.lineTo(
						wP - insets.right,
						hP - insets.bottom);
				shape.lineTo(
						insets.left,
						hP - insets.bottom);
			} else {
				shape.moveTo(
						insets.left, // top
						insets.top);
				// Goes left of the sub-module by its width plus one pixel, then down to its
				// height, so the rollover forms an L shape around the sub-module.
				shape.lineTo(
						wP - insets.right - mySubSize.width - 1, // top
						insets.top);
				shape.lineTo(
						wP - insets.right - mySubSize.width - 1, // left
						mySubSize.height);
				shape.lineTo(
						wP - insets.right,
						mySubSize.height); // bottom
				shape.lineTo(
						wP - insets.right,
						hP - insets.bottom+1); // right
				shape.lineTo(
						insets.left,
						hP - insets.bottom+1); // left
			}
			shape.closePath();
			parentRollover = shape;
		} else {
			parentRollover = super.getRolloverShape();
		}

		Shape shapeRollover = null;

		// outdoor units and SIMO with FSP sub-modules use one pixel less height
		if(getComponent().hasModel() && getComponent().getFSPSubModules().size() > 0 &&
				(getComponent().getHwModel().isSIMO() ||
						getComponent().getHwModel().isRel3OutdoorUnit() ||
						getComponent().getHwModel().isRel4OutdoorUnit())) {
			// The other rollover branches assume the hardware model is present; only this first
			// check tests hasModel.
			shapeRollover = getShape(0, 0, -1, -2);
		}
		else if(getComponent().getHwModel().isRel3IndoorUnit()) {
			shapeRollover = getShape(0, 1, -1, -1);
		}
		else {
			shapeRollover = getShape(0, 0, -1, -1);
		}
		// The intersection keeps the rollover inside the rounded border, even where the L-shaped
		// path reaches outside it.
		Area intersection = new Area(parentRollover);
		intersection.intersect(new Area(shapeRollover));
		return intersection;
	}

}
