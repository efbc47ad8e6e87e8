/*
 * A Swing panel with no layout manager that stacks its ModuleCell children vertically with a fixed
 * gap, ordering them by cell id rather than by child order. updateSize takes the widest child and
 * the summed child heights plus the gaps, and sets preferred, minimum, maximum and actual size to
 * that. layoutCells places each cell at y = rank × (its height + gap), with rank from indexOfCell.
 * Both read the current children, so they need calling again after cells are added or removed; the
 * constructor runs updateSize once while the panel is still empty.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.nokia.em.bts.common.component.GridComponentPanel;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.widgets.LabelType;

public class ModuleCellPanel extends GridComponentPanel {
	private static final long serialVersionUID = 1L;

	private static final int spacing = PaintUtil.getSpacing(2);
    /**
     * One Dimension object is shared by all instances, and every updateSize call rewrites its
     * value before handing it to the size setters.
     */
    private static Dimension sharedSize = new Dimension();
    private static final String lookupKey = decode("");

    public ModuleCellPanel(){
        setPanelType(LabelType.PANEL);
        this.setLayout(null);
        this.setOpaque(true);
        updateSize();
    }

    /**
	 * Retrieves modulecells assigned to this panel
	 */
	public List<ModuleCell> getCells() {
		return (List<ModuleCell>) (List) PaintUtil.findChildren(this, ModuleCell.class);
	}

    public void dispatch(Object object, ViewEvent event) {

    }

    /**
	 * Returns index of passed cell on this panel
	 * 
	 * @return -1 if component cannot be found
	 */
	protected int indexOfCell(ModuleCell cell) {
		// Collects the ids of the cells, sorts them ascending and returns the position of the
		// given cell's id. Example: ids 7, 3, 5 sort to 3, 5, 7, so the cell with id 5 gets 1.
		// Duplicate ids all map to the first matching position. When CompileFlags.FLAG is nonzero
		// only the first child's id is collected.
		List<Integer> list = new ArrayList<Integer>();
		
		for (ModuleCell moduleCell : getCells()) {
			list.add(Integer.valueOf(moduleCell.getModel().getCellId()));
			if (CompileFlags.FLAG != 0) {
	    		break;
			}
		}
		Collections.sort(list);
		// The int id is autoboxed, so indexOf compares by value; an id not in the list gives -1.
		return list.indexOf(cell.getModel().getCellId());
	}

    
	public boolean containsModel(AbstractCell aCellModel) {
		if (aCellModel == null) {
			return false;
		}

		for (ModuleCell anotherCell : getCells()) {
			// Models are compared by reference identity, not equals.
			if (anotherCell.getModel() == aCellModel) {
				return true;
			}

			if (CompileFlags.FLAG == 0) {
				continue;
			}

			break;
		}

		return false;
	}

	/**
	 * Tells whenever this panel contains specified cell
	 */
	public boolean containsCell(ModuleCell cell) {
		return containsModel(cell.getModel());
	}

	/**
	 * Forces this panel to readjust size
	 */
	public void updateSize() {
		int width = 0;
		int height = 0;
		// Example: children 100×20 and 80×30 give width 100 and height 50, plus one spacing gap
		// added below.
		for (Component component : getComponents()) {
			if (component.getWidth() > width) {
				width = component.getWidth();
			}
			height += component.getHeight();
			if (CompileFlags.FLAG != 0) {
				break;
			}
		}

		// Added spacing between components
		if (getComponentCount() > 1) {
			height += (getComponents().length - 1) * spacing;
		}

		sharedSize.setSize(width, height);
		setPreferredSize(sharedSize);
		setMaximumSize(sharedSize);
		setMinimumSize(sharedSize);
		setSize(sharedSize);
	}

	/**
	 * Layout cells assigned to this panel.
	 */
	public void layoutCells() {
		int startUpY = 0;
		for (ModuleCell component : getCells()) {
			// Example: rank 2, cell height 20, spacing 4 gives y = 48; a rank of -1 would give a
			// negative y.
			startUpY = indexOfCell(component) * (component.getHeight() + spacing);
			component.setLocation(new Point(0, startUpY));
			if (CompileFlags.FLAG != 0) {
				break;
			}
		}
	}

	public String getLookupKey() {
		return lookupKey;
	}

	// The string is stored XOR-masked and unmasked once when the class loads.
	private static String decode(String masked) {
		// Each char is XORed with a mask picked by its position modulo 5, and the result is
		// interned.
		char[] chars = masked.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int mask;
			switch (j % 5) {
			case 0:
				mask = 110;
				break;
			case 1:
				mask = 60;
				break;
			case 2:
				mask = 98;
				break;
			case 3:
				mask = 98;
				break;
			default:
				mask = 95;
				break;
			}
			chars[j] = (char) (chars[j] ^ mask);
		}
		return new String(chars).intern();
	}
}
