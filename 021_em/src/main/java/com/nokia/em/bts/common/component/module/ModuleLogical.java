package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.GUIPanel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.widgets.ClientProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Custom Made GUI Panel used to hold the Cell Modules. This panel is used as a
 * Child in the <code>ModuleCabinet</code> and it's size is fit to the size of
 * the module panels. 
 * 
 */
public class ModuleLogical extends GUIPanel {

	private static final long serialVersionUID = 1L;
	private ModuleCabinet myCabinet = null;
	/**
	 * The gap between stacked cells, scaled once when the class loads.
	 */
	private static final int theGap = Tools.getScaled(2);

	/**
	 * Constructor to create the object with the respected cabinet
	 * @param cabinet
	 */
	public ModuleLogical(ModuleCabinet cabinet) {

		myCabinet = cabinet;
		setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		setLayout(null);
		setOpaque(true);
		resize();
	}

	public ModuleCabinet getCabinet() {

		return myCabinet;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<ModuleCell> getCells() {

		return (List<ModuleCell>) (List) Tools.instancesFetch(this, ModuleCell.class);
	}

	@Override
	public void objectChanged(Object source, GUIMessage msg) {

	}

	public ModuleCell addCell(ModuleCell cell) {

		// Duplicates are matched by the hardware model instance, not by the component.
		if (cell == null || hasCell(cell)) {
			return null;
		}

		add(cell);
		// Every cell is relocated, since a new cell id can shift the sorted position of the
		// others.
		locateAll();
		resize();
		return cell;
	}

	protected int index(ModuleCell cell) {

		List<Integer> list = new ArrayList<Integer>();

		for (ModuleCell c: getCells()) {
			// Assumes every cell has a model with a distinct cell id; a duplicate id gives two
			// cells the same slot.
			list.add(c.getHwModel().getCellId());
		}

		Collections.sort(list);
		return list.indexOf(cell.getHwModel().getCellId());
	}

	public boolean hasCell(CellModel cellHw) {

		if (cellHw == null) {
			return false;
		}

		for (ModuleCell c: getCells()) {
			if (c.getHwModel() == cellHw) {
				return true;
			}
		}
		return false;
	}

	public boolean hasCell(ModuleCell cell) {

		return hasCell(cell.getHwModel());
	}

	public void removeCell(ModuleCell cell) {

		if (cell != null) {
			// The remaining cells are relocated so no gap is left where the removed cell was.
			remove(cell);
			locateAll();
			resize();
		}
	}

	public void resize() {

		int w = 0, h = 0;
		for (Component c: getComponents()) {
			if (c.getWidth() > w) {
				w = c.getWidth();
			}
			h += c.getHeight();
		}
		if (getComponentCount() > 1) {
			// With n components, n-1 gaps are added: three cells of height 30 with a gap of 2 give
			// 94.
			h += (theGap * (getComponents().length - 1));
		}
		Dimension dim = new Dimension(w, h);
		setPreferredSize(dim);
		setMaximumSize(dim);
		setMinimumSize(dim);
		setSize(dim);
	}

	public void locateAll() {

		for (ModuleCell cell: getCells()) {
			// Row offset uses each cell's own height, so cells are expected to share one height.
			int y = index(cell) * (cell.getHeight() + theGap);
			cell.setLocation(new Point(0, y));
		}
	}

	public String getNameForLog() {

		return "Cell Panel";
	}

	public String getPrefixForLog() {

		return getNameForLog();
	}
}
