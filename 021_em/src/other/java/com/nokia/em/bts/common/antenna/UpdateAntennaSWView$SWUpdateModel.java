/*
 * A table model that lists antenna software files, one AntennaSWUpdateData per row, held in a
 * Vector. It has two columns, file name and transfer status. Their titles are looked up in the
 * resource bundle using the keys in strings, and their width and alignment are kept in
 * SWUpdateColumnData entries. Row reads and writes check the index against getRowCount and skip
 * rows that are out of range. setDataVector swaps in a whole new row list.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

final class UpdateAntennaSWView$SWUpdateModel extends AbstractTableModel
{

	UpdateAntennaSWView$SWUpdateModel(UpdateAntennaSWView view, ResourceBundle bundle)
	{
		super();
		columns = new UpdateAntennaSWView$SWUpdateColumnData[2];
		this.view = view;
		this.bundle = bundle;
		rows = new Vector();
		// Both columns start 100 wide with alignment 0, and their titles are looked up only once,
		// here.
		columns[0] = new UpdateAntennaSWView$SWUpdateColumnData(view, this.bundle.getString(strings[0]), 100, 0);
		columns[1] = new UpdateAntennaSWView$SWUpdateColumnData(view, this.bundle.getString(strings[1]), 100, 0);
	}

	public final Vector getDataVector()
	{
		return rows;
	}

	public final int getRowCount()
	{
		Vector vector = rows;
		// When state is 0, a missing row Vector counts as zero rows; otherwise the size is read
		// directly.
		if(AntennaConnectController.state == 0)
		{
			if(vector == null)
				return 0;
			vector = rows;
		}
		return vector.size();
	}

	public final int getColumnCount()
	{
		return columns.length;
	}

	public final String getColumnName(int column)
	{
		return columns[column].getTitle();
	}

	public final boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	public final Object getValueAt(int rowIndex, int columnIndex)
	{
		int state = AntennaConnectController.state;
		int index = rowIndex;
		if(state == 0)
		{
			if(index < 0)
				return "";
			index = rowIndex;
		}
		// An index past the end, e.g. 3 with three rows, yields an empty string instead of
		// reaching rows.get.
		if(index < getRowCount())
		{
			AntennaSWUpdateData data = (AntennaSWUpdateData)rows.get(rowIndex);
			switch(columnIndex)
			{
			case 0:
				return data.getFileName();

			case 1:
				// Returns the stored status object as is, so FilesTable can draw it directly when
				// it is a JProgressBar.
				return data.getTransferStatus();

			case 2:
				// The block count is returned as text.
				return String.valueOf(data.getNrOfBlocks());
			}
			return "";
		} else
		{
			return "";
		}
	}

	public final void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		int state = AntennaConnectController.state;
		int index = rowIndex;
		if(state == 0)
		{
			if(index < 0)
				return;
			index = rowIndex;
		}
		if(index < getRowCount())
		{
			AntennaSWUpdateData data = (AntennaSWUpdateData)rows.get(rowIndex);
			switch(columnIndex)
			{
			default:
				return;

			case 0:
				data.setFileName(value.toString());
				break;

			case 1:
				data.setTransferStatus(value);
				if(state == 0)
					return;
				break;

			case 2:
				// The text form of the value goes through Tools.parseInt before it is stored as
				// the block count.
				data.setNrOfBlocks(Tools.parseInt(value.toString()));
				break;
			}
			return;
		}
	}

	public final int getColumnAlignment(int column)
	{
		return columns[column].getAlignment();
	}

	public final int getColumnWidth(int column)
	{
		return columns[column].getWidth();
	}

	protected final void setDataVector(Vector newData)
	{
		// The given Vector becomes the row list as is, without being copied.
		rows = newData;
	}
	private static final String strings[];

	static
	{
		String as[] = new String[2];
		as[0] = decode("");
		as[1] = decode("");
		strings = as;
	}

	// Column title keys are stored XOR-encoded
	private static String decode(String s)
	{
		char ac[] = s.toCharArray();
		for(int k = 0; k < ac.length; k++)
		{
			int key;
			switch(k % 5)
			{
			case 0:
				key = 61;
				break;

			case 1:
				key = 12;
				break;

			case 2:
				key = 86;
				break;

			case 3:
				key = 38;
				break;

			default:
				key = 16;
				break;
			}
			ac[k] = (char)(ac[k] ^ key);
		}
		return new String(ac).intern();
	}

	private ResourceBundle bundle;
	private UpdateAntennaSWView$SWUpdateColumnData columns[];
	private Vector rows;
	final UpdateAntennaSWView view;
}
