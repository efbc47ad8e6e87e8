/*
 * Draws the border of a single-box module system. A box the size of SingleBoxModuleRadio sits in
 * the top-right corner, and two divider lines mark its edge. The outline is the inner area with
 * that corner notched out, to a depth given by the radios' combined height, intersected with
 * createBorderShape's inner rectangle. boxSize is refreshed in paintDivider and createOutline
 * before use. getRadiosHeight falls back to boxSize, so it needs boxSize set first.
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
import java.util.List;

import com.nokia.laf.util.PaintUtil;

public class SingleBoxBorder extends AbstractModuleBorder
{
	private Dimension boxSize;

	/**
	 * The radio heights are summed to set how deep the outline's corner notch goes.
	 */
	private List<ModuleRadio> radios;

	public SingleBoxBorder(List<ModuleRadio> radios, ModuleSystem moduleSystem)
	{
		this.radios = radios;

		this.moduleSystem = moduleSystem;

	}

	@Override
	public Insets getBorderInsets(Component c)
	{
		return BorderUtil.getInsets(getModuleSystem());
	}

	@Override
	protected void paintBackground(Graphics2D g2d, Color light)
	{
		PaintUtil.paintBackground(g2d, getModuleSystem(), 0, 0, getModuleSystem().getWidth(), getModuleSystem().getHeight());
	}

	@Override
	protected void paintOverlay(Graphics2D g2d, Color co)
	{
		super.paintOverlay(g2d, co);

		// The divider is drawn after the base overlay, so it lies on top of it.
		paintDivider(g2d);
	}

	private void paintDivider(Graphics2D g2d)
	{
		boxSize = BorderUtil.getSize(SingleBoxModuleRadio.class);

		Insets insets = getBorderInsets(getModuleSystem());

		int topY = insets.top;

		// Example: width 300, box 60x40, right inset 2 gives a vertical line at x=238 down to
		// y=40, then a horizontal line to x=297.
		int x = width - boxSize.width - insets.right;

		int y = boxSize.height;

		int topX = width - insets.right - 1;

		g2d.drawLine(x, topY, x, y);

		g2d.drawLine(x, y, topX, y);
	}

	@Override
	protected Shape createBorderShape(int x, int y, int w, int h)
	{
		boolean isBottom = true;

		// isLeft is always -1. isTop stays -1 outside a subrack.
		int isTop = -1;

		int isLeft = -1;

		Insets insets = getBorderInsets(getModuleSystem());

		if (getModuleSystem().isSubrack())
		{

			// A subrack uses top code 4 for double-width units and 3 otherwise.
			isTop = getModuleSystem().getUnit().isDoubleWidth() ? 4 : 3;

		}
		// The rectangle sits inside the insets, one pixel larger each way. For example, w=-1 with
		// side insets of 2 each gives a width of -4.
		return BorderShapes.createShape(getModuleSystem(), x + insets.left, y + insets.top, w - insets.left - insets.right + 1, h - insets.top - insets.bottom + 1, isBottom, isTop, isLeft);
	}

	@Override
	protected Shape createOutline()
	{
		GeneralPath path = new GeneralPath();

		boxSize = BorderUtil.getSize(SingleBoxModuleRadio.class);

		Insets insets = getBorderInsets(getModuleSystem());

		path.moveTo(insets.left, insets.top);

		path.lineTo(width - boxSize.width - insets.right - 1, insets.top);

		// The notch depth follows the radios' height plus the top inset, not the box height used
		// by the divider.
		path.lineTo(width - boxSize.width - insets.right - 1, getRadiosHeight() + insets.top);

		path.lineTo(width - insets.right - 1, getRadiosHeight() + insets.top);

		path.lineTo(width - insets.right - 1, height - insets.bottom - 1);

		path.lineTo(insets.left, height - insets.bottom - 1);

		path.closePath();

		Area result = new Area(path);

		Shape shape2 = createBorderShape(0, 0, -1, -1);

		Area area2 = new Area(shape2);

		result.intersect(area2);

		return result;
	}

	/**
	 * Sums the radio heights, so radios of 20 and 25 give 45. An empty list returns
	 * boxSize.height. With singleIteration the sum is discarded and boxSize.height is returned.
	 */
	protected int getRadiosHeight()
	{
		boolean singleIteration = ModuleFlags.singleIteration;

		int height = 0;

		if (radios.size() > 0)
		{

			for (ModuleRadio r : radios)
			{

				height += r.getHeight();

				if (singleIteration)
				{
					break;
				}
			}

			if (!singleIteration)
			{
				return height;
			}
		}

		height = boxSize.height;

		return height;
	}

	@Override
	protected SingleBoxModuleSystem getModuleSystem()
	{
		return (SingleBoxModuleSystem) super.getModuleSystem();
	}
}
