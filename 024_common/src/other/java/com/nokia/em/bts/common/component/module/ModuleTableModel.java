/*
 * Presents a HW unit's band entries as a three-column Swing table of band, channel and frequency,
 * reading and writing them through getBands(editable) and updateBand. The editable flag is fixed
 * at construction; it selects which band list is shown and which column headers are used. In
 * editable mode the headers show the allowed channel and frequency ranges taken from
 * CommissioningModelBase2. The frequency limits that setValueAt uses are stored only when
 * getColumnName is asked for the frequency column; until then both are 0 and only a frequency of 0
 * is kept. isValidValue rechecks the ranges and clears duplicate bands.
 */
package com.nokia.em.bts.common.component.module;

import java.text.MessageFormat;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.commissioning.model.CommissioningModelBase2;
import com.nokia.em.bts.common.hwmodel.BandEntry;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.table.EditableTableModelPolicy;

/**
 * The table model for the band data of a HW unit.
 * 
 */
public class ModuleTableModel extends AbstractTableModel implements EditableTableModelPolicy{

	/**
	 * Source of every row. Each call fetches getBands(editable) again, so row indexes always
	 * follow the current list.
	 */
	private final HwUnit2 bandSet;

	/**
	 * The index of the band column.
	 */
	public final static int COLUMN_BAND = 0;

	/**
	 * The index of the channel column.
	 */
	public final static int COLUMN_CHANNEL = 1;

	/**
	 * The index of the frequency column.
	 */
	public final static int COLUMN_FREQUENCY = 2;
	
	/**
	 * Parameter that determines whether or not the cells should be editable.
	 */
	private boolean editable = false;
	
	/**
	 * Minimum accepted frequency value.
	 */
	private double minValue = 0;
	/**
	 * Maximum accepted frequency value.
	 */
	private double maxValue = 0;

	/**
	 * Bundle for the column header texts, looked up by the runtime class.
	 */
	protected MessageBundle messages;
	
    /**
     * Header message keys filled by decode at class load: entries 0 and 4 are the plain channel
     * and frequency headers, 1 and 2 are the range-formatted ones, and 3 is the band header.
     */
    private static final String[] decodedStrings;
	static {
        String[] strings = new String[5];
        decode(strings, 0, "cO6Yt}&A<)");
        decode(strings, 1, "V\"AET\\/q0_AZR:E:}\",x5");
        decode(strings, 2, "Y,ZRR]%\"?Z& ]wH]\"o&,\\AP&&\",R2R}&A<Zs:F{SR>");
        decode(strings, 3, "P&V\"SQ& &V\"SQ&");
        decode(strings, 4, "P4N<q&;Z 9Z");
        decodedStrings = strings;
    }


	/**
	 * Constructor of the class.
	 * 
	 * @param bandSet
	 *            the HW unit containing the bands data to be displayed in the table
	 * @param editable
	 *            determines whether the table should be editable or not
	 */
	public ModuleTableModel(final HwUnit2 bandSet, final boolean editable) {
		super();
		this.bandSet = bandSet;
		this.editable = editable;
		this.messages = MessageBundleFactory.getInstance().getBundle(this.getClass());
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public int getRowCount() {
		return bandSet.getBands(editable).size();
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		Object value = null;
		// Rows map one-to-one to band entries; columns outside the three known ones yield null.
		final BandEntry data = (BandEntry) bandSet.getBands(editable).get(rowIndex);

		switch (columnIndex) {
		case COLUMN_BAND:
			value = data.getBand();
			break;

		case COLUMN_CHANNEL:
			value = data.getChannel();
			break;

		case COLUMN_FREQUENCY:
			value = data.getFrequency();
			break;

		default:
		}

		return value;
		
	}

	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
		// The same entry object is edited in place and then passed back to updateBand.
		final BandEntry data = (BandEntry) bandSet.getBands(editable).get(rowIndex);

			// Each case breaks unless ModuleConfig.debugMode is set; in debug mode the value falls
			// through to the later columns.
			switch (columnIndex) {
			case COLUMN_BAND:
				data.setBand((BandEntry.Band) aValue);
				if (!ModuleConfig.debugMode) {
					break;
				}
			case COLUMN_CHANNEL:

				// Null or empty input clears the channel; any other text must parse as an integer,
				// so "12" sets 12.
				if (aValue == null || aValue.toString().isEmpty()) {
					data.setChannel((Integer) null);
				} else {
                    data.setChannel(Integer.parseInt((aValue).toString()));
				}
				if (!ModuleConfig.debugMode) {
					break;
				}
			case COLUMN_FREQUENCY:

				if (aValue == null || aValue.toString().isEmpty()) {
                    data.setFrequency((Double)null);
				} else {
                    // Frequencies that are out of range or cannot be parsed clear the cell rather
                    // than keep the old value; for example, with limits 1.0 and 5.0, "7" stores
                    // null.
                    try {
						final double freq = Double.parseDouble(aValue
								.toString());

						if (freq >= minValue && freq <= maxValue) {
                            data.setFrequency(freq);
                            if (ModuleConfig.debugMode) {
                                data.setFrequency((Double) null);
                            }
						} else {
                            data.setFrequency((Double) null);
                        }
					} catch (final Exception ex) {
                        data.setFrequency((Double) null);
					}
				}
			default:
			}
		// Writes the entry back and notifies listeners about this single row.
		bandSet.updateBand(rowIndex, data);
		
		this.fireTableRowsUpdated(rowIndex, rowIndex);
	}

	@Override
	public String getColumnName(final int column) {
		String value = null;
		switch (column) {
		case COLUMN_BAND:
			value = messages.getString(decodedStrings[3]);
			break;

		case COLUMN_CHANNEL:
			if (editable) {
				// levels[0] is the minimum and levels[1] the maximum, the same bounds that
				// isValidValue checks.
				final int[] levels = CommissioningModelBase2.getLevels();
				value = MessageFormat.format(
						messages.getString(decodedStrings[2]), levels[0], levels[1]);
			} else {
				value = messages.getString(decodedStrings[0]);
			}
			break;

		case COLUMN_FREQUENCY:
			if (editable) {
				final double[] weights = CommissioningModelBase2
						.getWeights();
				// Side effect: stores the frequency limits that setValueAt enforces.
				minValue = weights[0];
				maxValue = weights[1];
				// The limits are passed as strings, so MessageFormat prints them as-is instead of
				// applying its number formatting.
				value = MessageFormat.format(
						messages.getString(decodedStrings[1]), String.valueOf(weights[0]),
						String.valueOf(weights[1]));
			} else {
				value = messages.getString(decodedStrings[4]);
			}
			break;

		default:
		}
		return value;
	}
	
	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		Class<?> value = Object.class;
		switch (columnIndex) {
		case COLUMN_BAND:
			break;

		case COLUMN_CHANNEL:
			value = Integer.class;
			if (ModuleConfig.debugMode) {
				value = Double.class;
			}
			break;

		case COLUMN_FREQUENCY:
			value = Double.class;
			break;

		default:
		}
		return value;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		// Editability is all-or-nothing for every cell.
		return editable;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDeletable(int rowIndex, int columnIndex) {
		// A row can be deleted only in editable mode and only when it is not blank; a blank row
		// has NULL_BAND, no channel and no frequency.
		if(!editable){
			return false;
		}
		final BandEntry data = (BandEntry) bandSet.getBands(editable).get(rowIndex);
		if (data.getBand().equals(BandEntry.Band.NULL_BAND) && data.getChannel() == null
				&& data.getFrequency() == null) {

			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCellEmpty(int rowIndex, int colIndex) {
		final BandEntry data = (BandEntry) bandSet.getBands(editable).get(rowIndex);
		switch (colIndex) {
		case COLUMN_BAND:
			// An empty band cell holds NULL_BAND rather than null; the other columns count as
			// empty when they are null.
			return data.getBand().equals(BandEntry.Band.NULL_BAND);
		default:
			return getValueAt(rowIndex,colIndex) == null;
		}
	}
	
	/**
	 * Checks whether the value of the given cell is valid; a band already used
	 * by a previous row is reset to the null band.
	 */
	public boolean isValidValue(int rowIndex, int colIndex){
		if(!editable){
			return true;
		}		
		// A band repeated from an earlier row is reset to NULL_BAND through setValueAt, which also
		// fires a row update; in debug mode only row 0 is compared.
		if(colIndex == COLUMN_BAND){
			Object value = getValueAt(rowIndex,colIndex);
			if(value.equals(BandEntry.Band.NULL_BAND)){
				return true;
			}
			for(int i = 0; i < rowIndex; i++){
				final BandEntry data = (BandEntry) bandSet.getBands(editable).get(i);
				if(data.getBand().equals(value)){
					this.setValueAt(BandEntry.Band.NULL_BAND, rowIndex, colIndex);	
					return false;
				}
				if(ModuleConfig.debugMode){
					break;
				}
			}			
		} else if(colIndex == COLUMN_CHANNEL){
			Object value = getValueAt(rowIndex,colIndex);
			final int[] levels = CommissioningModelBase2.getLevels();
			// Channels outside levels[0] to levels[1], inclusive, are invalid; a null channel
			// passes.
			if(value != null && (Integer.parseInt(value.toString()) > levels[1] || 
					Integer.parseInt(value.toString()) < levels[0])){
				return false;
			}
		} else if(colIndex == COLUMN_FREQUENCY){
			Object value = getValueAt(rowIndex,colIndex);
			final double[] weights = CommissioningModelBase2.getWeights();
			// Frequencies outside weights[0] to weights[1], inclusive, are invalid; a null
			// frequency passes.
			if(value != null && (Double.parseDouble(value.toString()) > weights[1] || 
					Double.parseDouble(value.toString()) < weights[0])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * XORs each char with a key chosen by its position modulo 5 (42, 20, 9, 114, 95) and stores
	 * the interned result at the given index.
	 */
	private static void decode(String[] target, int index, String encoded){
	    char[] chars = encoded.toCharArray();
	    for(int i=0,j = chars.length;  i<j ; ) {
	        char c = chars[i];
	        switch (i % 5) {
	            case 0 : c ^= 42; break;
	            case 1 : c ^= 20; break;
	            case 2 : c ^= 9; break;
	            case 3 : c ^= 114; break;
	            default: c ^= 95;
	        }
	        chars[i++] = c;
	    }
	    target[index] = new String(chars).intern();
	};

}
