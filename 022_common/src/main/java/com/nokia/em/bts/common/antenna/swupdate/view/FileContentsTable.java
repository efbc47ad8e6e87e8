/*
 * Swing table that shows and edits the rows of a FileContentsTableModel in nine columns. The
 * constructor rejects any other model. It then sets single selection, a fixed column order and a
 * scaled viewport, and installs headers, renderers, editors and column widths in that order.
 * Column 1 holds SoftwareFile values and shows the source file's absolute path as a tooltip.
 * Columns 2 to 5 are edited through length-limited text fields that allow at most one asterisk,
 * and column 8 carries an icon header.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.antenna.swupdate.model.FileContentsTableModel;
import com.nokia.em.bts.common.antenna.swupdate.model.SoftwareFile;
import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateOption;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.widgets.PComboBox;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.text.AlphaNumericDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * FileContents Table
 * 
 */
public class FileContentsTable extends PEditTable
{
	/**
	 * Number of rows the viewport height is sized for, at 10 unscaled pixels per row: 6 * 10 = 60
	 * before scaling.
	 */
	private static int DEFAULT_FILECONTENT_TABLE_ROW_COUNT = 6;
	private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	/**
	 * Every pixel size in this class passes through ScaleUtils.scale, so widths and heights are
	 * scaled the same way.
	 */
	private static int getScaled(final int value)
	{
		return ScaleUtils.scale(value);
	}

	/**
	 * Constructor
	 * 
	 * @param tableModel
	 */
	public FileContentsTable(final TableModel tableModel)
	{
		// The type check comes after super because the super call must be first; a wrong model
		// therefore fails only after PEditTable has been built with it.
		super(tableModel);
		if (!(tableModel instanceof FileContentsTableModel))
		{
			throw new IllegalArgumentException(
					"FileContentsTable accepts FileContentsTableModel as constructor parameter only");
		}
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A fixed column order keeps the index-based editor, width and header setup pointing at
		// the intended columns.
		getTableHeader().setReorderingAllowed(false);
		setPreferredScrollableViewportSize(new Dimension(
				getScaled(371),
				getScaled(DEFAULT_FILECONTENT_TABLE_ROW_COUNT * 10)));

		setHeaders();
		setRenderers();
		setEditors();

		// default column sizes
		initColumnWidth();
		setFillsViewportHeight(true);
	}

	@Override
	public String getToolTipText(final MouseEvent event)
	{
		final Point location = event.getPoint();
		final int row = rowAtPoint(location);
		final int column = columnAtPoint(location);

		// rowAtPoint returns -1 outside any row; only column 1 gets the path tooltip, and every
		// other case falls back to the default tooltip.
		if ((row != -1) && (column == 1))
		{
			SoftwareFile file = (SoftwareFile) getModel().getValueAt(row,
					column);
			if (file != null && file.getSourceFile() != null)
			{
				return file.getSourceFile().getAbsolutePath();
			}
		}
		return super.getToolTipText(event);
	}

	/**
	 * Create TextFiledCellEditor instance
	 * 
	 * @param maxLength
	 * @return TableCellEditor
	 */
	private TableCellEditor createFixedLengthTextFiledCellEditor(
			final int maxLength)
	{

		final PTextField textField = new PTextField();
		// The document enforces both the character limit and the single-asterisk rule as
		// characters are entered.
		textField.setDocument(new OneWildCardDocument(maxLength));
		textField.setColumns(maxLength);

		final DefaultCellEditor editor = new DefaultCellEditor(textField);
		// Editing starts on a single click instead of the default double click.
		editor.setClickCountToStart(1);

		return editor;
	}

	/**
	 * Init column width
	 */
	private void initColumnWidth()
	{
		// Column 0 is pinned to 25 scaled pixels, since its preferred, minimum and maximum widths
		// are equal.
		getColumnModel().getColumn(0).setPreferredWidth(getScaled(25));
		getColumnModel().getColumn(0).setMaxWidth(getScaled(25));
		getColumnModel().getColumn(0).setMinWidth(getScaled(25));

		// The other columns get only minimum widths and share any extra space.
		getColumnModel().getColumn(1).setMinWidth(getScaled(240));
		getColumnModel().getColumn(2).setMinWidth(getScaled(85));
		getColumnModel().getColumn(3).setMinWidth(getScaled(85));
		getColumnModel().getColumn(4).setMinWidth(getScaled(85));
		getColumnModel().getColumn(5).setMinWidth(getScaled(85));
		getColumnModel().getColumn(6).setMinWidth(getScaled(120));
		getColumnModel().getColumn(7).setMinWidth(getScaled(150));
		getColumnModel().getColumn(8).setMinWidth(getScaled(25));

	}

	/**
	 * Set Editors
	 */
	private void setEditors()
	{
		// Default editors apply to every column whose model class is SoftwareFile or
		// SwUpdateOption.
		setDefaultEditor(SoftwareFile.class, new SoftwareFileComboEditor());
        // The limits 2, 64, 64 and 64 equal the maximum lengths that HwResourceParameterValidator
        // accepts.
        setFixedLengthTextFiledCellEditor(2, 2);
        setFixedLengthTextFiledCellEditor(3, 64);
		setFixedLengthTextFiledCellEditor(4, 64);
		setFixedLengthTextFiledCellEditor(5, 64);
		// The combo offers every SwUpdateOption value.
		setDefaultEditor(SwUpdateOption.class, new DefaultCellEditor(
				new PComboBox(SwUpdateOption.values())));

	}

	/**
	 * Set a fixed length text field editor for the given column
	 */
	private void setFixedLengthTextFiledCellEditor(final int columnIndex, final int size)
	{
		getColumnModel().getColumn(columnIndex).setCellEditor(
				createFixedLengthTextFiledCellEditor(size));
	}

	/**
	 * Set headers
	 */
	private void setHeaders()
	{
		getColumnModel().getColumn(8).setHeaderValue(
				new PTextIconValue(myRB.getImageIcon("DeleteColumnHeader_Icon")));
	}

	/**
	 * Set renderers
	 */
	private void setRenderers()
	{
		setDefaultRenderer(SoftwareFile.class, new PComboBoxRenderer());
		setDefaultRenderer(SwUpdateOption.class, new PComboBoxRenderer());
		getColumnModel().getColumn(8).setHeaderRenderer(
				new PIconHeaderRenderer());
	}

	/**
	 * 
	 * Restrict entering * more than once.
	 */
	private class OneWildCardDocument extends AlphaNumericDocument
	{

		public OneWildCardDocument(int intMaxChars)
		{
			super(intMaxChars);
		}

		@Override
		public boolean isAllowedChar(final char ch)
		{
			if (ch == '*')
			{
				// A second asterisk is refused once the current value already contains one; all
				// other characters follow the parent class's rules.
				return !hasWildcards(getValue()) && super.isAllowedChar(ch);
			}
			return super.isAllowedChar(ch);
		}
	}

	/**
	 * Check the string value has wild card or not.
	 * 
	 * @param cellValue
	 * @return true if the value contains a wildcard
	 */
	private boolean hasWildcards(final String cellValue)
	{
		// Null, blank or asterisk-free values count as having no wildcard.
		if ((cellValue != null) && (!cellValue.trim().isEmpty())
				&& (cellValue.indexOf("*") != -1))
		{
			return true;
		}
		return false;
	}
}
