/*
 * Builds the outline and border shape of an indoor module, with offsets chosen by the slot its
 * unit sits in. createOutline picks offsets from the unit's slot name and from whether the unit
 * has a PORT1-type slot, then hands them to createBorderShape. createBorderShape shifts the shape
 * by the module's top offset, widens it by the side insets and picks left and right edge codes
 * before delegating to BorderShapes.createShape. The top line is not painted.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;

import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HwSlot;

public class IndoorModuleBorder extends AbstractModuleBorder
{
	private static final long serialVersionUID = 621774109048127238L;

	private Rel4ModuleSystemIndoor module;

	public IndoorModuleBorder(Rel4ModuleSystemIndoor module)
	{
		this.module = module;
	}

	/**
	 * The empty body replaces the base class's top-line painting, so indoor modules draw no top
	 * line.
	 */
	@Override
	protected void paintTopLine(Graphics2D g2d)
	{

	}

	@Override
	protected Shape createOutline()
	{
		BtsUnit unit = module.getUnit();

		if ((unit != null) && unit.hasSlot())
		{

			String slotName = unit.getSlotName();

			// A PORT1 slot moves the shape down one pixel and shrinks it one more: y=1 and h=-2
			// instead of y=0 and h=-1.
			int i = hasPort1(unit) ? 1 : 0;
			int j = hasPort1(unit) ? -2 : -1;

			// SLOT0 uses a width delta of -2 and SLOT1 uses -1, so a SLOT1 shape is one pixel
			// wider.
			if (ModuleIndoorSubrack.SlotId.SLOT0.getValue().equals(slotName))
			{
				return createBorderShape(0, i, -2, j);
			}
			else if (ModuleIndoorSubrack.SlotId.SLOT1.getValue().equals(slotName))
			{
				return createBorderShape(0, i, -1, j);
			}
		}

		// This is the fallback for a null unit, a unit without a slot, or any other slot name.
		return createBorderShape(0, 0, -2, -2);
	}

	@Override
	protected Shape createBorderShape(int x, int y, int w, int h)
	{
		boolean singleIteration = ModuleFlags.singleIteration;

		BtsUnit unit = module.getUnit();

		Insets insets = getBorderInsets(getModuleSystem());

		boolean clip = true;
		int isLeft = -1;
		int isRight = -1;
		int yTop = y;
		int height = h;
		int width = w;

		// Example: y=0, h=-2, top offset 10 and side insets of 2 each with w=-2 give yTop=11,
		// height=-12 and width=2.
		yTop += module.getTopOffset() + 1;
		height = h - module.getTopOffset();
		width = w + insets.left + insets.right;

		styles:
		{
			if (unit != null)
			{
				// An unplaced unit keeps both edge codes at -1, unless the subrack rule below
				// changes the right one.
				if (unit.getSlotIndex() == -1)
				{
					break styles;
				}
				String sn = unit.getSlotName();

				slots:
				{
					if (ModuleIndoorSubrack.SlotId.SLOT0.getValue().equals(sn))
					{
						isLeft = 1;
						isRight = 3;
						// One extra pixel is added when a slot exists at position 3.
						width += BorderShapes.hasSlotAt((JComponent) module, 3) ? 1 : 0;

						width++;

						if (!singleIteration)
						{
							break slots;
						}
					}

					if (ModuleIndoorSubrack.SlotId.SLOT1.getValue().equals(sn))
					{
						isLeft = 1;
						isRight = 7;

						width++;
					}
				}

				// When singleIteration is false, a placed unit never reaches the position-3 check
				// below. That check then decides the edge codes only when the unit is null.
				if (!singleIteration)
				{
					break styles;
				}
			}

			if (BorderShapes.hasSlotAt((JComponent) module, 3))
			{
				isLeft = 3;
				isRight = 3;

				if (singleIteration)
				{
					isLeft = 7;
					isRight = 7;
				}

			}
			else
			{
				isLeft = 7;
				isRight = 7;
			}
		}
		// In a subrack, this overrides whatever right edge code was chosen above.
		if (module.isSubrack())
		{
			isRight = 3;
		}

		return BorderShapes.createShape(module, x, yTop, width, height, clip, isLeft, isRight);
	}

	/**
	 * Scans the unit's slots for one of type PORT1. With singleIteration only the first slot is
	 * examined, so a PORT1 slot later in the list is not found.
	 */
	private boolean hasPort1(BtsUnit unit)
	{
		boolean singleIteration = ModuleFlags.singleIteration;

		for (HwSlot slot : unit.getSlots())
		{
			if (Rel4ModuleSystemIndoor.PortId.PORT1.getValue() == slot.getType())
			{
				return true;
			}

			if (singleIteration)
			{
				break;
			}

		}

		return false;
	}

}
