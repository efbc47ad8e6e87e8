package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.WidgetUtils;

/**
 * <p>
 * Paints a checkbox on table column header and includes mechanisms for
 * controlling all the checkboxes in column intersecting with modified
 * header checkbox.
 * </p>
 * <p>
 * By default the column containing this renderer must have
 * {@link Boolean} class as column class for table cells. 
 * </p>
 */
public class HeaderCheckBoxRenderer extends HeaderCellRenderer
	implements ActionListener, PropertyChangeListener
{
	/**
	 * The check box used for the table column headers.
	 */
	private com.nokia.widgets.tristatecheckbox.TriStateCheckBox checkBox
		= new com.nokia.widgets.tristatecheckbox.TriStateCheckBox();
	
	/**
	 * The original table.
	 */
	private JTable table;
	
	/**
	 * The column index of the cell including this renderer.
	 */
	private int columnIndex;
	
	/**
	 * Tablemodel listener that repaints the header of table when
	 * table model contents change.
	 */
	private TableModelListener modelListener = new HeaderRepaintListener();
	
	/**
	 * The margin for column header with text.
	 */
	private static final Insets textMargin
		= new Insets(4, 24, 3, 3);
	
	/**
	 * The margin for column header with text and RTL direction.
	 */
	private static final Insets textMarginRtl
		= new Insets(3, 19, 1, 4);
	
	/**
	 * The margin for column header without text.
	 */
	private static final Insets emptyMargin
		= new Insets(4, 38, 3, 8);
	
	/**
	 * The margin for column header without text and RTL direction.
	 */
	private static final Insets emptyMarginRtl
		= new Insets(2, 34, 3, 4);

	/**
	 * Decoded property names and values.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "" };
		char[] key = { 18, 101, 3, 41, 73 };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int i = 0;
			do {
				chars[i] ^= key[i % key.length];
				i++;
			} while (i < chars.length);
			strings[index] = new String(chars).intern();
		}
	}

	/**
	 * The default constructor.
	 */
	public HeaderCheckBoxRenderer(JTable table) {
		this.table = table;
		
		checkBox.setOpaque(false);
		checkBox.setSizeVariant(strings[0]);
		checkBox.setBorder(BorderFactory.createEmptyBorder());
		add(checkBox);
		
		checkBox.addActionListener(this);
		this.table.addContainerListener(new ContainerListener() {
			@Override
			public void componentRemoved(ContainerEvent e) {
				HeaderCheckBoxRenderer.this.table.getTableHeader().repaint();
			}

			@Override
			public void componentAdded(ContainerEvent e) {
				HeaderCheckBoxRenderer.this.table.getTableHeader().repaint();
			}
		});
		this.table.getModel().addTableModelListener(modelListener);
		this.table.addPropertyChangeListener(this);
	}

	/**
	 * Returns the check box being used for this header cell.
	 * @return the checkbox component
	 */
	public com.nokia.widgets.tristatecheckbox.TriStateCheckBox getCheckBox() {
		return checkBox;
	}

	/**
	 * Gives rollover information of checkbox to header so that it's able to
	 * paint either the rollover or normal background for the header.
	 * @param columnIndex The column index in <b>view coordinates</b>.
	 */
	@Override
	protected boolean isRolloverColumn(int columnIndex,
		JTableHeader header)
	{
		Point heaProp = (Point) header.getClientProperty(strings[2]);
		Rectangle rect = header.getHeaderRect(columnIndex);
		if (heaProp != null)
		{
			Rectangle location = checkBox.getBounds();
			location.translate(rect.x, 0);
			boolean isOver = location.contains(heaProp);
			checkBox.getModel().setRollover(isOver && !checkBox.isRolloverSuppressed());
			header.putClientProperty(strings[1], isOver);
			if (isOver)
				return false;
		}
		
		return super.isRolloverColumn(columnIndex, header);
	}

	/**
	 * Returns the cell renderer.
	 * @param row The row in <b>view coordinates</b>.
	 * @param column The column in <b>view coordinates</b>.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		this.columnIndex = table.convertColumnIndexToModel(column);
		updateCheckBoxState(table, table.convertColumnIndexToModel(column));
		
		if (getText() != null && getText().length() > 0) {
			setMargin(WidgetUtils.isRightToLeft((Component) table) ? textMarginRtl : textMargin);
			if (TableConfig.mode == 0)
				return this;
		}

		setMargin(WidgetUtils.isRightToLeft((Component) table) ? emptyMarginRtl : emptyMargin);
		return this;
	}

    /**
     * Preferred size definition for use in table.
     */
    @Override
    public Dimension getPreferredSize()
    {
    	return LafUtils.computePreferredSize(this, getIconTextGap(), false);
    }

	/**
	 * Update state of header checkbox according the cell values
	 * in table column.
	 * @param table The original table.
	 * @param column The column index in <b>model coordinates</b>.
	 */
	protected void updateCheckBoxState(JTable table, int column)
	{
		// Alternative counting and state rules apply while TableConfig.mode is set.
		int mode = TableConfig.mode;
		TableModel model = this.table.getModel();
		if (model.getColumnClass(column) != Boolean.class) return;
		
		int checkedEditable = 0;
		int uncheckedEditable = 0;
		int checkedReadOnly = 0;
		int uncheckedReadOnly = 0;
		Object value;
		int rCount = model.getRowCount();
		boolean unchecked = mode != 0;
		for (int row = 0; unchecked || row < rCount; row++) {
			unchecked = false;
			value = model.getValueAt(row, column);
			if (value != null || mode != 0) {
				if (!model.isCellEditable(row, column)) {
					if (isCheckedValue(row, column, value)) {
						checkedReadOnly++;
						if (mode == 0)
							continue;
					}
					uncheckedReadOnly++;
					if (mode == 0)
						continue;
				}

				if (isCheckedValue(row, column, value)) {
					checkedEditable++;
					if (mode != 0)
						uncheckedEditable++;
				}
				else
					uncheckedEditable++;
			}
		}
		
		int editableCells = countEditableCells(column);
		updateState: {
			if (!this.table.isEnabled())
			{
				checkBox.setEnabled(false);
				if (mode == 0)
					break updateState;
			}
			if (WidgetUtils.isReadOnly(this.table)) {
				checkBox.setReadOnly(true);
				if (mode != 0) {
					checkBox.setEnabled(true);
					checkBox.setReadOnly(false);
				}
			}
			else {
				checkBox.setEnabled(true);
				checkBox.setReadOnly(false);
			}
		}
		
		checkBox.setEnabled(this.table.isEnabled());
		if (editableCells == 0) {
			checkBox.setPending(false);
			checkBox.setEnabled(false);
			if (this.table.getRowCount() == uncheckedReadOnly) {
				checkBox.setSelected(false);
				if (mode == 0)
					return;
			}
			if (this.table.getRowCount() != checkedReadOnly)
				return;
			checkBox.setSelected(true);
			if (mode == 0)
				return;
		}
		
		if (checkedEditable == editableCells) {
			checkBox.setPending(false);
			checkBox.setSelected(true);
			if (mode == 0)
				return;
		}
		
		if (uncheckedEditable == editableCells) {
			checkBox.setPending(false);
			checkBox.setSelected(false);
			if (mode == 0)
				return;
		}
		
		checkBox.setPending(true);
	}
	
	/**
	 * Counts all the cells that are editable.
	 * @param column The column in <b>model coordinates</b>.
	 */
	private int countEditableCells(int column)
	{
		int editCount = 0;
		boolean unchecked = TableConfig.mode != 0;
		for (int i = 0; unchecked || i < table.getModel().getRowCount(); i++)
		{
			unchecked = false;
			if (table.getModel().isCellEditable(i, column))
				editCount++;
		}
		
		return editCount;
	}
	
	/**
	 * Determines if an object instance equals the checked value
	 * of checkbox.
	 */
	protected boolean isCheckedValue(int row, int column, Object object)
	{
		return Boolean.TRUE.equals(object);
	}
	
	/**
	 * Sets the actual checkbox to correct position over the header.
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		Rectangle box = LafUtils.getBoxBounds(getBounds(),
			14, 17,
			null);
		Rectangle cellRect = table.getTableHeader().getHeaderRect(
				table.convertColumnIndexToView(columnIndex));
		Insets headerInsets = table.getTableHeader().getInsets();
		box.translate(cellRect.x, cellRect.y - headerInsets.top);
		if (getText() != null && getText().length() > 0)
			box.x = 4;

		box.y += 2;
		checkBox.setBounds(box);
	}
	
	/**
	 * Sets all editable cells in the column to the check state of the
	 * header checkbox.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		int mode = TableConfig.mode;
		if (!table.isEnabled() || WidgetUtils.isReadOnly(table)) {
		    return;
		}

		TableModel model = table.getModel();
		if (table.getModel() instanceof RowMappingModel)
			model = ((RowMappingModel) table.getModel()).getSourceModel();
		if (!WidgetUtils.hasHeaderCheckBox(table.getTableHeader(),
			table.convertColumnIndexToView(columnIndex)))
		{
			return;
		}
		
		if (model.getColumnClass(columnIndex) == Boolean.class) {
			if (table.getCellEditor() != null)
				table.getCellEditor().stopCellEditing();
			boolean selected = checkBox.isSelected();
			boolean unchecked = mode != 0;
			for (int row = 0; unchecked || row < model.getRowCount(); row++)
			{
				unchecked = false;
				if (model.isCellEditable(row, columnIndex))
					model.setValueAt(selected, row, columnIndex);
			}

			table.repaint();
		}
	}
	
	/**
	 * Registers tablemodel listener to the new model to repaint header
	 * when model changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (strings[3].equals(evt.getPropertyName())) {
			TableModel oldModel = (TableModel) evt.getOldValue();
			if (oldModel != null)
				oldModel.removeTableModelListener(modelListener);
			
			TableModel newModel = (TableModel) evt.getNewValue();
			if (newModel != null)
				newModel.addTableModelListener(modelListener);
		}
	}
	
	/**
	 * Table model listener that repaints the header when model
	 * contents change.
	 */
	private class HeaderRepaintListener implements TableModelListener
	{
		@Override
		public void tableChanged(TableModelEvent e)
		{
			JTableHeader header = table.getTableHeader();
			header.repaint(header.getHeaderRect(
				table.convertColumnIndexToView(columnIndex)));
		}
	}
}
