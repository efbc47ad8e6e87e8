/*
 * A Swing panel with no layout manager that stacks ModuleCell children vertically, with a scaled
 * gap between them, ordered by ascending cell id rather than by insertion order. updateSize
 * measures the current children and pins the preferred, minimum, maximum and actual size to that
 * bounding box. layoutCells then places each cell at its sorted index times its height plus the
 * gap. Call updateSize after adding or removing cells so the panel's size matches what layoutCells
 * produces.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.nokia.em.bts.common.component.ListenerPanel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.view.GuiUpdateContext;
import com.nokia.widgets.LabelType;

/**
 * The GUI component that stacks module cells vertically.
 */
public class ModuleCellPanel extends ListenerPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The pixel gap between cells, scaled once by ShapeBuilder when the class loads.
	 */
	private static final int cellGap = ShapeBuilder.scale(2);
	/**
	 * One Dimension object that all panels share; each updateSize call overwrites it before
	 * applying it as this panel's sizes.
	 */
	private static Dimension sharedSize = new Dimension();
	private static final String labelText;
	static {
		// the label text is stored masked
		char[] chars = "".toCharArray();
		// Each char is XORed with a mask picked by its position modulo 5, cycling through five
		// fixed values.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 2;
				break;
			case 1:
				mask = 63;
				break;
			case 2:
				mask = 91;
				break;
			case 3:
				mask = 29;
				break;
			default:
				mask = 37;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		labelText = new String(chars).intern();
	}
	
	public ModuleCellPanel() {
		super();
		
		setPanelType(LabelType.PANEL);
		setLayout(null);
		setOpaque(true);
		updateSize();
	}

	public List<ModuleCell> getCells() {
		return (List<ModuleCell>) (List) ShapeBuilder.getChildren(this, ModuleCell.class);
	}

	@Override
	public void refreshWith(Object data, GuiUpdateContext ctx) {
	}

	/**
	 * Rebuilds and sorts the child cell ids on every call. For example, ids 7, 3 and 5 sort to 3,
	 * 5, 7, so the cell with id 5 gets index 1. Returns -1 when the cell's id is not among the
	 * children.
	 */
	protected int cellIndex(ModuleCell cell) {
		List<Integer> cellIds = new ArrayList<Integer>();
		for (ModuleCell cell2: getCells()) {
			cellIds.add(cell2.getCellModel().getCellId());
		}
		Collections.sort(cellIds);
		return cellIds.indexOf(cell.getCellModel().getCellId());
	}

	public boolean containsModel(CellHwModel model) {
		if (model == null) return false;
		for (ModuleCell cell : getCells()) {
			// Matches by reference identity, not equals, so an equal but distinct model is not
			// found.
			if (cell.getCellModel() == model) return true;
		}
		return false;
	}

	public boolean containsCell(ModuleCell cell) {
		return containsModel(cell.getCellModel());
	}
	
	/**
	 * Sizes the panel to fit its components.
	 */
	public void updateSize() {
		int width = 0;
		int height = 0;
		
		for (Component c: getComponents()) {
			width = (c.getWidth()>width) ? c.getWidth() : width;
			height += c.getHeight();
		}
		// Gaps go only between cells: three cells of height 20 give 60 plus two gaps.
		if (getComponentCount() > 1) height += (getComponents().length-1)*cellGap;
		sharedSize.setSize(width, height);

		setPreferredSize(sharedSize);
		setMaximumSize(sharedSize);
		setMinimumSize(sharedSize);
		setSize(sharedSize);
	}

	public void layoutCells() {
		for (ModuleCell cell : getCells()) {
			int index = cellIndex(cell);
			// Uses this cell's own height, so the spacing is only even when all cells have the
			// same height; index 2 with height 20 gives y = 2 * (20 + cellGap).
			int y = index * (cell.getHeight()+cellGap);
			cell.setLocation(new Point(0, y));
		}
	}

	public String getLabelText() { return labelText; }
}
