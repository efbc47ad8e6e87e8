package com.nokia.em.bts.common.component.module;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Shape;

import com.nokia.em.bts.common.core.BtsFeatures;
import com.nokia.em.bts.common.hwmodel.HwUnit2;

/**
 * Button border implementation for Fsp only.
 */
public class ModuleFspButtonBorder extends AbstractModuleBorder {
	
	private static final long serialVersionUID = 621774109048127238L;
	
	// Custom size offsets 
	private int offsetA = -1;
	private int offsetB = -1;
	private int x2;
	private int y2;
	private int heightDelta;
	private int widthDelta;

	// adjustment flag
	private boolean adjusted = false;

	// module widget that uses this border
	private ModuleFSP module;

	/**
	 * Instantiates this border with addition of a reference to the module widget object which
	 * uses this border.
	 * 
	 * @param module ModuleFSP
	 */
	public ModuleFspButtonBorder(final ModuleFSP module) {
		button = module;
		this.module = module;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.component.module.AbstractModuleBorder#paintFocusLine
	 *      (java.awt.Graphics2D)
	 */
	@Override
	protected void paintFocusLine(Graphics2D graphics2D) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.component.module.AbstractModuleBorder#borderShape()
	 */
	@Override
	protected Shape borderShape() {
		final boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
		HwUnit2 hwUnit = getConfiguration();
		final String Slot0 = hwUnit.getSlotId();
		Shape newShape = super.borderShape();

		if (!hwUnit.isIndoor() && hwUnit.hasFirstSlotLayout() && this.module.getNumber() == 2) {
            newShape = createShape(0, 0, -1, -2);
            if (!loopBreakFlag) {
                return newShape;
            }
		}
		if (hwUnit.hasPortLayout()) {
			if (!LabelPainter.isFlagSet(this.module, 7)) {
				return newShape;
			}
			newShape = createShape(1, 0, -2, -1);
			if (!loopBreakFlag) {
				return newShape;
			}
		}
		if (hwUnit.hasSecondSlotLayout()) {
			int py = LabelPainter.isFlagSet(this.module,  5) ? 1 : 0;
			newShape = createShape(0, 0, -1, -1 - py);
			if (!loopBreakFlag) {
				return newShape;
			}
		}
		if (hwUnit.isIndoor()) {
			newShape = createShape(0, 0,
					ModuleIndoorSubrack.Slot.SLOT0.getValue().equals(Slot0) ? -2 : -1,
					Rel4ModuleSystemIndoor.Port.PORT1.getValue() == this.module.getNumber() ? -1 : -2);
		}
		return newShape;
	}

	@Override
	protected Shape createShape(int x2, int y2, int widthDelta, int heightDelta) {
		// x and y are the left top inset, width and height are corrections for adjusting width and
		// height

		final boolean loopBreakFlag = ModuleWidget.loopBreakFlag;

		// set default values
		adjusted = false;
		offsetA = -1;
		offsetB = -1;
		this.x2 = x2;
		this.y2 = y2;
		this.heightDelta = heightDelta;
		this.widthDelta = widthDelta;

		// get hardware configuration of the main module
		final HwUnit2 hwUnit = getConfiguration();
		if (hwUnit != null) {
			layout: {
				if (hwUnit.isIndoor()) {
					// check Indoor border
					adjustForIndoorSlot(hwUnit);
					if (!loopBreakFlag) {
						break layout;
					}
				}
				// set default values based on number
				if (hwUnit.hasNumberedLayout()) {
					applyNumberDefaults();
					if (!loopBreakFlag) {
						break layout;
					}
				}
				if (hwUnit.hasFirstSlotLayout()) {
					adjustForFirstSlot();
					if (!loopBreakFlag) {
						break layout;
					}
				}
				if (hwUnit.hasPortLayout()) {
					adjustForPort();
					if (!loopBreakFlag) {
						break layout;
					}
				}
				if (hwUnit.hasSecondSlotLayout()) {
					adjustForSecondSlot();
				}
			}

			if (module.hasCabinetFlag()) {
				applyModuleOffsets(hwUnit);
			}
			if (module.isCabinetFlagSet()) {
				offsetB = 3;
			}
		}
		return LabelPainter.createShape(module, this.x2, this.y2, this.widthDelta, this.heightDelta, adjusted, offsetA,
				offsetB);
	}

	/**
	 * Adjusts the module height and width depending on module cabinet flag and module slot in the configuration.
	 * @param hwUnit Hardware configuration.
	 */
	private void applyModuleOffsets(final HwUnit2 hwUnit) {
		if (hwUnit.hasFirstSlotLayout()) {
			if (this.module.getNumber() == 2) {
				heightDelta -= 1;
			}
		}
		if (hwUnit.isIndoor()) {
			heightDelta = 0;
			widthDelta = -3;
		}
		if (hwUnit.hasPortLayout()) {
			y2 -= 1;
			heightDelta += 1;
			if (module.isCabinetFlagSet()) {
				final int secondSlot = BtsFeatures.startsAtFirstSlot() ? 1 : 2;
				widthDelta += module.getNumber() == secondSlot ? 1 : -2;
			}
		}
	}

	/**
	 * Applies adjustments for the slot after the second slot.
	 */
	private void adjustForSecondSlot() {
		final int secondSlot = BtsFeatures.startsAtFirstSlot() ? 1 : 2;
        if (module.getNumber() == secondSlot + 1) {
            adjusted = true;
            offsetA = 5;
            widthDelta += 1;
        }
	}

	/**
	 * Applies port specific adjustments based on the modules number.
	 */
	private void adjustForPort() {
		final int secondSlot = BtsFeatures.startsAtFirstSlot() ? 1 : 2;
		if (module.getNumber() == secondSlot) {
			adjusted = true;
			offsetA = 1;
			offsetB = 3;
		}
		if (module.getNumber() == secondSlot + 1) {
			adjusted = !module.isCabinetFlagSet();
			offsetA = 1;
			offsetB = 7;
			heightDelta -= adjusted ? 0 : 1;
		}
        widthDelta += module.getNumber() - secondSlot;
        heightDelta += 1;
	}

	/**
	 * Applies adjustments for the first slot based on the module number.
	 */
	private void adjustForFirstSlot() {
		if (module.getNumber() == 1) {
			adjusted = true;
			offsetA = 1;
			widthDelta += 1;
		}
        heightDelta += 1;
	}

	/**
	 * Applies default offsets based on the module number.
	 */
	private void applyNumberDefaults() {
		final boolean loopBreakFlag = ModuleWidget.loopBreakFlag;

		int fspIdInCabinet = module.getNumber();
		adjusted = true;
		if (fspIdInCabinet == 1) {
			offsetA = 1;
			offsetB = 3;
			if (!loopBreakFlag) {
				return;
			}
		}
		if (fspIdInCabinet == 2) {
			offsetA = 1;
			offsetB = 7;
			if (!loopBreakFlag) {
				return;
			}
		}

		if (fspIdInCabinet == 3) {
            offsetA = 5;
			offsetB = 7;
		}
	}

	/**
	 * Adjusts the size of the module and took features of the slots into account.
	 * @param hwUnit Hardware configuration.
	 */
	private void adjustForIndoorSlot(final HwUnit2 hwUnit) {
		final boolean loopBreakFlag = ModuleWidget.loopBreakFlag;

		final boolean needsPortPadding = Boolean.TRUE.equals(module.getCabinet().getClientProperty(cabinetKey));

		final String slot0 = hwUnit.getSlotId();
		int fspNumber = module.getNumber();
		if (Rel4ModuleSystemIndoor.Port.PORT1.getValue() == fspNumber) {
			adjusted = false;
		}
		else if (Rel4ModuleSystemIndoor.Port.PORT2.getValue() == fspNumber) {
			adjusted = false;
		}
		if (ModuleIndoorSubrack.Slot.SLOT0.getValue().equals(slot0)) {
			Container container = this.module.getParent();
			Rel4ModuleSystemIndoor indoor = null;
			if (container instanceof Rel4ModuleSystemIndoor) {
				indoor = (Rel4ModuleSystemIndoor)container;
			}
			if (indoor != null && LabelPainter.isFlagSet(indoor, 3)) {
				widthDelta += 1;
			}
			if (Rel4ModuleSystemIndoor.Port.PORT3.getValue() == fspNumber) {
				adjusted = true;
				offsetA = 5;
				offsetB = 3;
				widthDelta += 1;
				heightDelta += 1;
			}
			if (!loopBreakFlag) {
				return;
			}
		}
		if (ModuleIndoorSubrack.Slot.SLOT1.getValue().equals(slot0)) {
			if (Rel4ModuleSystemIndoor.Port.PORT3.getValue() == fspNumber) {
				if (!needsPortPadding) {
					adjusted = true;
					offsetA = 5;
					offsetB = 7;
					widthDelta += 1;
				}
				// still adjust height
				heightDelta += 1;
			}
		}
	}

	/**
	 * Finds and returns the hardware configuration to be used with the Fsp shape visualization.
	 * 
	 * @return com.nokia.em.bts.common.hwmodel.HwUnit2 or null
	 */
	private HwUnit2 getConfiguration() {
		HwUnit2 hwUnit = null;
		Container container = module.getParent();
		if (container instanceof ModuleSystem) {
			hwUnit = ((ModuleSystem)container).getHwConfiguration();
		} else if (container instanceof ModuleIndoorSubrack) {
			hwUnit = ((ModuleIndoorSubrack)container).getHwConfiguration(module);
		}
		return hwUnit;
	}
	private static final String cabinetKey = "".toString(); //$NON-NLS-1$
}
