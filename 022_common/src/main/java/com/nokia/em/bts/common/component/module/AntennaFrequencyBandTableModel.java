package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the frequency bands of an antenna line device.
 * 
 */
public class AntennaFrequencyBandTableModel
                                           extends AbstractTableModel
                                                                     implements
                                                                                PValidatableTableModel
{
    private final AntennaLineDeviceModel myAntennaLineDeviceModel;

    private AntennaFrequencyBandCopyTableModel myCopyModel;

    /**
     * ANT_BAND_COLUMN_INDEX is index value of column antenna band.
     */
    public static final int ANT_BAND_COLUMN_INDEX = 0;

    /**
     * BEAMWIDTH_COLUMN_INDEX is index of column beamwidth.
     */
    public static final int BEAMWIDTH_COLUMN_INDEX = 1;

    /**
     * GAIN_COLUMN_INDEX is index of column gain.
     */
    public static final int GAIN_COLUMN_INDEX = 2;

    // Whether the antenna bands can be edited.
    private boolean myIsEditable;

    /**
     * Resource Bundle
     */
    protected ResourceBundle myRB;

    // Min value of Antenna gain range.
    private double myMinGainRange = 0.0;

    // Max value of Antenna gain range.
    private double myMaxGainRange = 0.0;

    /**
     * Constructs AntennaFrequencyBandTableModel using specified parameters.
     * 
     * @param model
     *            the AntennaLineDeviceModel
     * @param isEditable
     *            boolean
     */
    public AntennaFrequencyBandTableModel(final AntennaLineDeviceModel model,
                                          final boolean isEditable)
    {
        myAntennaLineDeviceModel = model;
        myIsEditable = isEditable;
        // The bundle is looked up by the runtime class, so the inner copy model resolves its own
        // bundle.
        myRB = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Number of columns in this table.
     * 
     * @return int the number of columns in this table.
     */
    public int getColumnCount()
{
        return 3;
    }

    /**
     * Number of rows in this table.
     * 
     * @return int the number of rows in this table.
     */
    public int getRowCount()
{
        // Bands are fetched afresh on each call, so the row count follows the underlying model.
        return getAntennaBands().size();
    }

    /**
     * Value at <code>rowIndex </code>, <code>columnIndex </code>.
     * 
     * @param rowIndex
     *            row Index.
     * @param columnIndex
     *            column Index.
     * @return Object the value in this table.
     */
    public Object getValueAt(final int rowIndex, final int columnIndex)
{
        Object value = null;
        AntennaBand antennaBand = getAntennaBands().get(rowIndex);

        switch (columnIndex)
        {
        case ANT_BAND_COLUMN_INDEX:
            // Editable tables show the raw frequency band; read-only ones show the
            // site-configuration string form.
            if (this.myIsEditable)
            {
                value = antennaBand.getFrequencyBand();
            }
            else
            {
                value = antennaBand.getFrequencyBandStrforSiteConf();
            }
            break;
        case BEAMWIDTH_COLUMN_INDEX:
            value = antennaBand.getBeamWidth();
            break;
        case GAIN_COLUMN_INDEX:
            value = antennaBand.getGain();
            break;
        default:
        }
        return value;
    }

    /**
     * Get the Antenna Bands
     * 
     * @return Antenna Bands
     */
    protected List<AntennaBand> getAntennaBands()
    {
        return this.myAntennaLineDeviceModel.getAntennaBands(this.myIsEditable);
    }

    /**
     * Set value at <code>rowIndex </code>, <code>columnIndex </code>.
     * 
     * @param value
     *            the value at <code>rowIndex </code>, <code>columnIndex </code>
     * @param rowIndex
     *            row Index.
     * @param columnIndex
     *            column Index.
     */
    public void setValueAt(final Object value,
                           final int rowIndex,
                           final int columnIndex)
    {
        AntennaBand antennaBand = getAntennaBands().get(rowIndex);
        switch (columnIndex)
        {
        case ANT_BAND_COLUMN_INDEX:
            antennaBand.setFrequencyBand(String.valueOf(value));
            break;

        case BEAMWIDTH_COLUMN_INDEX:
            if ((value == null) || value.toString().isEmpty())
            {
                antennaBand.setBeamWidth(null);
            }
            else
            {
                // A non-numeric beamwidth throws NumberFormatException out of this method;
                // beamwidth range is not enforced here but by isValid().
                antennaBand.setBeamWidth(Integer.parseInt(value.toString()));
            }
            break;
        case GAIN_COLUMN_INDEX:
            Double gain = null;
            if ((value == null) || value.toString().isEmpty())
            {
                antennaBand.setGain(null);
                break;
            }
            try
            {
                gain = Double.parseDouble(value.toString());
                // The gain range stays 0.0..0.0 until getColumnName() has been called for the gain
                // column in editable mode, so before that any non-zero gain is stored as null.
                if ((gain >= myMinGainRange) && (gain <= myMaxGainRange))
                {
                    antennaBand.setGain(gain);
                    break;
                }
                // An out-of-range or unparsable gain is stored as null instead of being rejected.
                antennaBand.setGain(null);
            }
            catch (final Exception e)
            {
                antennaBand.setGain(null);
            }
            break;
        default:
        }// end switch()
        // The edited band is written back at the same index so the device model holds the change.
        this.myAntennaLineDeviceModel.addAntennaBand(rowIndex, antennaBand);
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    // end of setValueAt(Object, int, int)

    /**
     * This method is overrides for getting column name.
     * 
     * @param column
     *            column index.
     * @return String column name.
     */
    @Override
    public String getColumnName(final int column)
{
        String name = null;
        switch (column)
        {
        case ANT_BAND_COLUMN_INDEX:
            name = this.myRB.getString("AntDeviceAdditionData.AntennaFrequencyband");
            break;
        case BEAMWIDTH_COLUMN_INDEX:
            if (this.myIsEditable)
            {
                int[] beamRange = AntennaDeviceSettings.getAntennaBeamwidthRange();
                name = MessageFormat.format(this.myRB.getString("AntDeviceAdditionData.BeamwidthRange"),
                                            beamRange[0],
                                            beamRange[1]);
            }
            else
            {
                name = this.myRB.getString("AntDeviceAdditionData.Beamwidth");
            }
            break;

        case GAIN_COLUMN_INDEX:
            if (this.myIsEditable)
            {
                double[] gainRange = AntennaDeviceSettings.getAntennaGainRange();
                // Side effect: this caches the gain range that setValueAt() checks against.
                myMinGainRange = gainRange[0];
                myMaxGainRange = gainRange[1];
                name = MessageFormat.format(this.myRB.getString("AntDeviceAdditionData.GainRange"),
                                            String.valueOf(gainRange[0]),
                                            String.valueOf(gainRange[1]));
            }
            else
            {
                name = this.myRB.getString("AntDeviceAdditionData.Gain");
            }
            break;
        default:
            break;
        }
        return name;
    }

    /**
     * Returns the most specific superclass for all the cell values in the
     * column.
     * 
     * @param columnIndex
     *            columnIndex
     * @return Class column class.
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex)
    {
        Class<?> columnClass = Object.class;
        switch (columnIndex)
        {
        case ANT_BAND_COLUMN_INDEX:
            columnClass = String.class;
            break;
        case BEAMWIDTH_COLUMN_INDEX:
            columnClass = Integer.class;
            break;
        case GAIN_COLUMN_INDEX:
            columnClass = Double.class;
            break;
        default:
            break;
        }
        return columnClass;
    }

    /**
     * Return <code>true</code> if the cell at <code>row </code> and
     * <code>collumn </code> is editable.
     * 
     * @param row
     *            row index of table.
     * @param col
     *            column index of table.
     * @return true if the cell at <code>row </code> and <code>collumn </code>
     *         is editable.
     */
    @Override
    public boolean isCellEditable(final int row, final int col)
    {
        return myIsEditable;
    }

    @Override
    public boolean isMandatory(final int row, final int col)
    {
        if (!myIsEditable)
        {
            return false;
        }
        AntennaBand antBand = getAntennaBands().get(row);

        // A row with all three cells empty is optional; once any cell has a value every cell
        // becomes mandatory.
        if (antBand.getFrequencyBand().equals("") && (antBand.getBeamWidth() == null)
            && (antBand.getGain() == null))
        {
            return false;
        }
        return true;
    }

    /**
     * 
     * @param row
     *            int
     * @param col
     *            int
     * @return boolean
     */

    public boolean isMissing(final int row, final int col)
    {

        AntennaBand antBand = getAntennaBands().get(row);

        switch (col)
        {
        case ANT_BAND_COLUMN_INDEX:
            return antBand.getFrequencyBand().equals("");
        default:
            return getValueAt(row, col) == null;
        }

    }

    /**
     * Checks the value of the cell; a duplicate antenna band is cleared.
     * 
     * @param row
     *            row index of table.
     * @param col
     *            column index of table.
     * @return boolean true if value is valid.
     */
    @Override
    public boolean isValid(final int row, final int col)
    {
        if (!myIsEditable)
        {
            return true;
        }

        if (col == ANT_BAND_COLUMN_INDEX)
        {
            Object value = getValueAt(row, col);
            // Assumes the band value is non-null; a null frequency band would throw here.
            if (value.equals(""))
            {
                return true;// empty is allowd
            }
            // Only earlier rows are compared, so of two equal bands the later one is the
            // duplicate.
            for (int i = 0; i < row; i++)
            {
                if (getAntennaBands().get(i).getFrequencyBand().equals(value))
                {
                    // Validation clears the duplicate cell as a side effect, which also fires a
                    // row update.
                    this.setValueAt("", row, col);
                    return false;// duplicate is not allowd
                }
            }
            return true;
        }

        if (col == BEAMWIDTH_COLUMN_INDEX)
        {
            Object value = getValueAt(row, col);
            int[] range = AntennaDeviceSettings.getAntennaBeamwidthRange();
            // null is allowd
            if (((value != null)
                 && ((Integer.parseInt(value.toString()) > range[1]) || (Integer.parseInt(value.toString()) < range[0]))))
            {
                return false;
            }
            return true;
        }

        if (col == GAIN_COLUMN_INDEX)
        {
            Object value = getValueAt(row, col);
            double[] doubleRange = AntennaDeviceSettings.getAntennaGainRange();
            // null is allowd
            if (((value != null)
                 && ((Double.parseDouble(value.toString()) > doubleRange[1]) ||
                     (Double.parseDouble(value.toString()) < doubleRange[0]))))
            {
                return false;
            }
            return true;
        }

        return true;
    }

    /**
     * 
     * @return The copyModel
     */
    public AntennaFrequencyBandCopyTableModel getCopyModel()
    {
        // Created lazily once and reused; it shares the same device model.
        if (myCopyModel == null)
        {
            myCopyModel = new AntennaFrequencyBandCopyTableModel(myAntennaLineDeviceModel);
        }
        return myCopyModel;
    }

    private class AntennaFrequencyBandCopyTableModel
                                                    extends AntennaFrequencyBandTableModel
    {

        public AntennaFrequencyBandCopyTableModel(final AntennaLineDeviceModel model)
        {
            // The copy model is always editable, whatever the outer table's setting.
            super(model, true);

            return;
        }// end of Constructor AntennaFrequencyBandCopyTableModel()

        @Override
        protected List<AntennaBand> getAntennaBands()
        {
            @SuppressWarnings("unchecked")
            List<AntennaBand> bands = (List<AntennaBand>) myAntennaLineDeviceModel.getAdditionalDataInSCF()
                                                                                  .get("antBandList");

            // On first use a list of the maximum allowed number of empty bands is created so the
            // table has fixed rows to fill.
            if (bands == null)
            {
                bands = new ArrayList<AntennaBand>();
                for (int i = 0; i < AntennaDeviceSettings.getBandListMaxOccurs(); i++)
                {
                    bands.add(i, new AntennaBand());
                }
                // The bands are not part of the hw model, so keep them in the
                // model's SCF data.
                myAntennaLineDeviceModel.getAdditionalDataInSCF()
                                        .put("antBandList", bands);
            }
            
            return bands;
        }// end of method getAntennaBands()
        
    }
    
}// end of class AntennaFrequencyBandTableModel
