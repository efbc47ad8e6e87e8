/*
 * Shows how many rows a table has: the model's total, and for a RowMappingTableModel with an
 * active filter also the filtered count next to a filter icon. The table constructor lays out the
 * labels, computes counts once, then listens to the model for data changes and to the table for
 * property changes. When the watched table property changes, the model listener moves from the old
 * model to the new one and counts are recomputed. The no-argument constructor only sets layout and
 * border.
 */
package com.nokia.widgets;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.nokia.laf.util.BackgroundPainter;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.CompactGridLayout;
import com.nokia.widgets.table.RowMappingTableModel;
import com.nokia.widgets.table.TableRowFilter;
import com.nokia.widgets.util.Messages;

/**
 * A panel presenting row count of a table
 * 
 */
public class RowCountPanel extends GlobalFlags implements PropertyChangeListener {
	private JLabel iconLabel = new JLabel(IconFactory.getFilterIcon());
	private LabelFactory rowCountLabel = LabelFactory.createCountLabel();
	private LabelFactory totalCountLabel = LabelFactory.createCountLabel();
	JLabel rowsCaption = new JLabel(Messages.getString(strings[2]));
	JLabel tableCaption = new JLabel(Messages.getString(strings[1]));
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	JTable table = null;
	private TableModelListener modelListener;
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// each character is XOR-masked with a five-value key
			do {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 49;
					break;
				case 1:
					mask = 29;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 27;
					break;
				default:
					mask = 112;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			strings[index] = new String(chars).intern();
		}
	}

	/**
	 * Creates a new row count panel for the given table
	 * 
	 * @param table
	 *            the table to show count for
	 */
	public RowCountPanel(JTable table) {
		// Layout and border are set before any component is added.
		this();
		this.table = table;
		iconLabel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 2));
		rowCountLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		addComponents(iconLabel, rowsCaption, rowCountLabel, tableCaption, totalCountLabel);
		// Initial counts are computed before any listener exists, so the panel is correct even if
		// the model never fires.
		updateCounts(table.getModel());

		// Kept in a field so propertyChange can detach this same instance from a replaced model.
		modelListener = new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				updateCounts((TableModel)e.getSource());
			}
		};
		this.table.addPropertyChangeListener(this);
		table.getModel().addTableModelListener(modelListener);
	}

	/**
	 * Creates a new row count panel.
	 */
	public RowCountPanel() {
		setLayout(new CompactGridLayout(2, 2, 0, 0));
		setBorder(BorderFactory.createEmptyBorder(4, 8, 1, 4));
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Background fills from y 1 downward; the top row is then drawn as a one-pixel line in a
		// UIManager color.
		BackgroundPainter.paintBackground(this, g, strings[3], 0, 1, getWidth(), getHeight() - 1);
		g.setColor(UIManager.getColor(strings[4]));
		g.drawLine(0, 0, getWidth(), 0);
	}

	private void updateCounts(TableModel model) {
		if (model instanceof RowMappingTableModel) {
			RowMappingTableModel tm = (RowMappingTableModel) model;
			// Total comes from the unfiltered source model, while the row count uses the mapped
			// model; a source of 100 rows filtered to 40 shows 40 and 100.
			totalCountLabel.setText(String.valueOf(tm.getSourceModel().getRowCount()));
			TableRowFilter rs = tm.getRowFilter();
			if (rs != null) {
				// Without a filter the row count text is left as it was, but it is hidden below.
				rowCountLabel.setText(String.valueOf(tm.getRowCount()));
			}
			// The icon shows whenever a filter exists but is enabled, with the filtered count and
			// caption shown, only while that filter is active.
			iconLabel.setVisible(rs != null);
			boolean hasFilter = rs != null && rs.isActive();
			rowsCaption.setVisible(hasFilter);
			rowCountLabel.setVisible(hasFilter);
			iconLabel.setEnabled(hasFilter);
		} else {
			// Plain models show only the total.
			totalCountLabel.setText(String.valueOf(model.getRowCount()));
			rowsCaption.setVisible(false);
			rowCountLabel.setVisible(false);
			iconLabel.setVisible(false);
		}
	}

	/** {@inheritDoc} */
	public void propertyChange(PropertyChangeEvent pce) {
		if (strings[0].equals(pce.getPropertyName())) {
			TableModel model = (TableModel) pce.getNewValue();
			TableModel old = (TableModel) pce.getOldValue();
			if (old != null) {
				old.removeTableModelListener(modelListener);
			}
			// A null new model detaches nothing new and leaves the labels at their last values.
			if (model != null) {
				model.addTableModelListener(modelListener);
				updateCounts(model);
			}
		}
	}
}
