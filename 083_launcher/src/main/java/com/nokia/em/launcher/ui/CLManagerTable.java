package com.nokia.em.launcher.ui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Single-selection, read-only look for a CLManagerTableModel: no header, no grid, white
 * background, and a warning icon on rows whose first cell reports an error.
 */
public class CLManagerTable extends JTable {
	private Icon myWarningIcon;

	private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

	/**
	 * CLManagerTable constructor
	 * 
	 * @param dm
	 *            data model to be set
	 */
	public CLManagerTable(TableModel dm) {
		super(dm);
		// The icon is loaded before buildUI so the renderer created there can use it.
		myWarningIcon = myResourceBundle.getImageIcon("CLAboutView.warning");
		buildUI();
	}

	/**
	 * Adds a ListSelectionListener that will be notified each time a change to the selection occurs.
	 * 
	 * @param listener
	 *            the ListSelectionListener to add
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		getSelectionModel().addListSelectionListener(listener);
	}

	private void buildUI() {
		setDefaultRenderer(Object.class, new MyRenderer());
		// Width 0 leaves the width to the layout; the height shows six rows, e.g. 16 px rows give
		// a 96 px viewport.
		setPreferredScrollableViewportSize(new Dimension(0, getRowHeight() * 6));
		setShowGrid(false);
		// Fills the viewport so the area below the last row keeps the white table background.
		setFillsViewportHeight(true);
		setBackground(Color.WHITE);
		// Widths are measured from the rows present now; call this again after the model gets new
		// data.
		initColumnWidths();
		setBorder(BorderFactory.createEmptyBorder());
		setIntercellSpacing(new Dimension(0, 0));
		// A zero-size header hides the column titles while keeping the header component.
		getTableHeader().setPreferredSize(new Dimension(0, 0));
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Initializes the column widths of the table.
	 */
	public void initColumnWidths() {
		int columnCount = getColumnCount();
		int rowCount = getRowCount();

		// Go through all columns
		for (int i = 0; i < columnCount; i++) {
			int maxColumnWidth = 0;

			// Go through all rows on current column
			for (int j = 0; j < rowCount; j++) {
				// Each cell is sized through the same renderer that paints it, so the icon and
				// text both count.
				Component compo = prepareRenderer(getCellRenderer(j, i), j, i);
				int width = compo.getPreferredSize().width;

				// Choose largest column width
				if (width > maxColumnWidth) {
					maxColumnWidth = width;
				}
			}

			// Set the preferred width of the column
			getColumn(getColumnName(i)).setPreferredWidth(maxColumnWidth);
		}
	}

	/**
	 * Paints unselected cells transparent over a white background and selected cells opaque in the
	 * selection color.
	 */
	private class MyRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

			if (value instanceof CLManagerTableModel.FirstColumnData && ((CLManagerTableModel.FirstColumnData) value).hasError()) {
				// The renderer is shared by all cells, so the icon must be reset on every call,
				// not only set.
				setIcon(myWarningIcon);
			} else {
				setIcon(null);
			}

			if (isSelected == false)
				setOpaque(false);
			else
				setOpaque(true);
			// Focus is always passed as false so no focus border is drawn on any cell.
			Component c = super.getTableCellRendererComponent(table, value, isSelected, false, row, col);

			// The cell text becomes the component name; a null value would throw here.
			c.setName(value.toString());
			if (isSelected == false) {
				setBackground(Color.WHITE);
			} else {
				setBackground(table.getSelectionBackground());
			}
			return c;
		}
	}

}
