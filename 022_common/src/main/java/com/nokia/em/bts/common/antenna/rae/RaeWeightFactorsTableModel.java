package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEWeightData;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * <code>RaeWeightFactorsTableModel</code> is a table model which extends <code>{@link AbstractTableModel}</code>.
 * It is designed especially for the antenna weight factors table.
 * 
 */
public class RaeWeightFactorsTableModel extends AbstractTableModel
{
	/** Default generated serial version UID */
	private static final long   serialVersionUID     = 1L;

	/** Table port column index */
	private static final int    PORT_COLUMN_INDEX    = 0;

	/** Table polarity column index */
	private static final int    POLARITY_COLUMN_INDEX = 1;

	/** Table amplitude column index */
	private static final int    AMPLITUDE_COLUMN_INDEX = 2;

	/** Table phase column index */
	private static final int    PHASE_COLUMN_INDEX   = 3;

	/** List for saving weight factor datas */
	private final List<RaeWeightTableData>	myWeightFactorDatas = new ArrayList<RaeWeightTableData>();

	/** List for saving table column names */
	private final List<String>	myTableColumnNames = new ArrayList<String>();

	/** Decimal format for the phase value */
	private final DecimalFormat myPhaseDecimalFormat = new DecimalFormat("0.0");

	/** Decimal divisor for the phase value */
	private final BigDecimal myPhaseDivisor = new BigDecimal(10);
	
	/**
	 * Default constructor
	 * 
	 * @param myRB 		ResourceBundle for localization of header texts 
	 */
	public RaeWeightFactorsTableModel(ResourceBundle myRB)
	{
		// Add localized header texts 
		myTableColumnNames.add(myRB.getString("Rae.Port_Column_Text"));
		// Header order must match the column index constants, since getColumnName and
		// getColumnCount read this list by position.
		myTableColumnNames.add(myRB.getString("Rae.Polarity_Column_Text"));
		myTableColumnNames.add(myRB.getString("Rae.Amplitude_Column_Text"));
		myTableColumnNames.add(myRB.getString("Rae.Phase_Column_Text"));
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int column)
	{
		// Not editable
		return false;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		// Return appropriate class (for comparators) according to column index 
		Class<?> returnValue = null;
		// Cases follow the column index constants; a column added to the header list without a
		// case here falls back to String.
		switch (columnIndex)
		{
		case PORT_COLUMN_INDEX:
			returnValue = Integer.class;
			break;
		case POLARITY_COLUMN_INDEX:
			returnValue = String.class;
			break;
		case AMPLITUDE_COLUMN_INDEX:
			returnValue = BigDecimal.class;
			break;
		case PHASE_COLUMN_INDEX:
			returnValue = BigDecimal.class;
			break;
		default:
			returnValue = String.class;
		}
		return returnValue;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int columnIndex)
	{
		return myTableColumnNames.get(columnIndex);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount()
	{
		return myWeightFactorDatas.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{
		return myTableColumnNames.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object returnValue = null;
		// A negative index yields null instead of reaching the list; an index at or past the row
		// count still throws from the list lookup.
		if (rowIndex > -1 && columnIndex > -1)
		{
			RaeWeightTableData raeWeightTableData = myWeightFactorDatas.get(rowIndex);
			switch (columnIndex)
			{
			case PORT_COLUMN_INDEX:
				returnValue = raeWeightTableData.getPort();
				break;
			case POLARITY_COLUMN_INDEX:
				returnValue = raeWeightTableData.getPolarity();
				break;
			case AMPLITUDE_COLUMN_INDEX:
				returnValue = raeWeightTableData.getAmplitude();
				break;
			// Phase is stored in tenths, so it is divided by ten and shown with one decimal, e.g.
			// 125 becomes 12.5; a missing phase shows as an empty cell.
			case PHASE_COLUMN_INDEX:
				// The result here is a formatted String although getColumnClass reports
				// BigDecimal, so sorting on this column compares text.
				returnValue = raeWeightTableData.getPhase() == null ? null :
					myPhaseDecimalFormat.format(raeWeightTableData.getPhase().divide(myPhaseDivisor));
				break;
			}
		}
		return returnValue;
	}
	
	/**
	 * Clears this model so that it contains no data
	 */
	public void clear()
	{
		myWeightFactorDatas.clear();
		fireTableDataChanged();
	}
	
	/**
	 * Updates the whole table with the given weight factor datas.
	 *
	 * @param weightFactorDatas
	 */
	public void updateTableData(Set<RAEWeightData> weightFactorDatas)
	{
		// The whole content is replaced, never merged, so rows from an earlier update never
		// remain.
		myWeightFactorDatas.clear();
		for (RAEWeightData raeWeightData : weightFactorDatas)
		{
			myWeightFactorDatas.add(new RaeWeightTableData(raeWeightData.getPort(), raeWeightData.getAmplitude(), 
				raeWeightData.getPhase(), raeWeightData.getPolarity()));
		}
		// The input is a Set with no defined order, so sorting gives a stable display order: port,
		// then polarity, amplitude and phase.
		Collections.sort(myWeightFactorDatas);
		// Listeners are told only after the list is complete and sorted, so the view never sees a
		// partly filled table.
		fireTableDataChanged();
	}
}
