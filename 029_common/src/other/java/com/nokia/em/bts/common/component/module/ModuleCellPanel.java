/*
 * Stacks ModuleCell children vertically in a null-layout panel and sizes the panel to fit them.
 * layoutCells places each cell at a y taken from its rank among the ascending hardware cell ids.
 * updateSize sums the children's heights plus one gap between neighbours. With setLayout(null),
 * these two methods are the only code here that positions or sizes children, so call them after
 * cells are added or removed. The gap, the tag and a shared Dimension are static and set once
 * during class initialisation.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ComponentPanel;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.widgets.LabelTypes;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleCellPanel extends ComponentPanel {
	private static final long serialVersionUID = 1L;

	private final static int cellGap;
	private final static String tag;
	/**
	 * One Dimension shared by all instances. Each updateSize call overwrites it before passing it
	 * to the size setters.
	 */
	private static Dimension reusableSize;

	static {
		// Builds the tag by XOR-ing each character with one of five fixed keys, chosen by its
		// position modulo 5.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		char[] buffer = chars;
		int phase;
		// A string of length 0 or 1 goes straight to the rewrite branch. A longer one checks the
		// bound first. Either way each character is rewritten once.
		if (length <= 1) {
			phase = 0;
		} else {
			phase = 1;
		}
		while (true) {
			if (phase == 0) {
				char[] work = buffer;
				int workPos = pos;
				while (true) {
					char c = work[workPos];
					int key;
					switch (pos % 5) {
						case 0:
							key = 20;
							break;
						case 1:
							key = 53;
							break;
						case 2:
							key = 21;
							break;
						case 3:
							key = 20;
							break;
						default:
							key = 22;
							break;
					}
					work[workPos] = (char) (c ^ key);
					pos++;
					// With a nonzero limit, each pass of the phase-0 branch rewrites exactly one
					// character before returning to the bound check.
					if (limit != 0) {
						break;
					}
					work = buffer;
					workPos = limit;
				}
				phase = 1;
				continue;
			}
			// Once every character is rewritten, the result is interned and the remaining statics
			// are set in the same step.
			if (limit <= pos) {
				String value = new String(buffer).intern();
				tag = value;
				// Vertical gap used between stacked cells by both updateSize and layoutCells.
				cellGap = RamlElement.getSpacing(2);
				reusableSize = new Dimension();
				break;
			}
			phase = 0;
		}
	}

	public ModuleCellPanel() {
		setPanelType(LabelTypes.DEFAULT);
		setLayout(null);
		setOpaque(true);
		updateSize();
	}

	public List<ModuleCell> getCells() {
		// findChildren returns an untyped list, so it is cast through raw List. The elements are
		// not checked at this point.
		return (List<ModuleCell>) (List) RamlElement.findChildren(this, ModuleCell.class);
	}

	@Override
	public void onEvent(Object source, ViewEvent event) {
	}

	/**
	 * Collects the cell ids of all children, sorts them ascending and returns the position of the
	 * given cell's id. For ids 7, 3, 5, the sorted list is 3, 5, 7, so the cell with id 5 gets 1.
	 * An id that appears twice yields its first position, and an absent id yields -1.
	 */
	protected int indexOfCell(ModuleCell cell) {
	    boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
		List<Integer> cellIds = new ArrayList<Integer>();
		for (ModuleCell moduleCell : getCells()) {
			cellIds.add(moduleCell.getCell().getCellId());
		    if (loopBreakFlag) break;
		}

		Collections.sort(cellIds);
		return cellIds.indexOf(cell.getCell().getCellId());
	}

	/**
	 * Matches by reference (==), not equals, so only the very same Cell object counts. A null cell
	 * is rejected at once.
	 */
	public boolean containsHwCell(Cell cell) {
	    boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
		if (cell == null) return false;
		
		for (ModuleCell moduleCell : getCells()) {
			if (moduleCell.getCell() == cell) {
				return true;
			}
		    if (loopBreakFlag) break;		
		}
		return false;
	}

	public boolean containsCell(ModuleCell cell) {
		return containsHwCell(cell.getCell());
	}

	public void updateSize() {
	    boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
		int width = 0;
		int height = 0;
		for (Component c : getComponents()) {
			if (c.getWidth() > width) {
				width = c.getWidth();
			}

			// Width is the widest child, and height is the sum of all child heights.
			height += c.getHeight();
		    if (loopBreakFlag) break;		
		}

		// n children need n-1 gaps. For example, three children of height 20 with a gap of 4 give
		// 60 + 2*4 = 68.
		if (getComponentCount() > 1) {
			height += (getComponents().length - 1) * cellGap;
		}

		reusableSize.setSize(width, height);

		setPreferredSize(reusableSize);
		setMaximumSize(reusableSize);
		setMinimumSize(reusableSize);

		setSize(reusableSize);
	}

	public void layoutCells() {
	    boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
	    
		for (ModuleCell cell : getCells()) {
			// y = rank * (this cell's height + gap). For rank 2, height 20 and gap 4, that is 2*24
			// = 48. Each cell's own height is used for every row above it, so rows line up only
			// when cells share a height.
			int yLocation = indexOfCell(cell) * (cell.getHeight() + cellGap);
			cell.setLocation(new Point(0, yLocation));
		    if (loopBreakFlag) break;		
		}
	}

	public String getTag() {
		return tag;
	}
}
