/*
 * Read-only Swing table model that shows the latest transceiver readings for two sides, A and B.
 * setPorts stores the two SfpValue objects and fires a data change. getValueAt maps each row to a
 * SeriesType through toParameterType, takes side A for columns below 5 and side B otherwise, and
 * formatCell then picks what to show by column. Row labels and column headers are translated from
 * the labelKeys table, which the static initializer fills.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.AppCommInfo;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxLabelFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtils;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Sample;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SampleSet;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SampleSet.SeriesType;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpValue;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * TableModel class for the current values table.
 *
 */
@SuppressWarnings( "serial" )
public class CurrentValuesTableModel extends BaseTableModel {
    // Column indexes
    protected static final int COLUMN_NAME = 0;
    /**
     * Columns 1–4 describe side A and 5–8 side B; each pair (1/5, 2/6, 3/7, 4/8) is formatted the
     * same way in formatCell.
     */
    protected static final int COLUMN_FIRST = 1;
    protected static final int COLUMN_SECOND = 2;
    protected static final int COLUMN_THIRD = 3;
    protected static final int COLUMN_FOURTH = 4;
    protected static final int COLUMN_FIFTH = 5;
    protected static final int COLUMN_SIXTH = 6;
    protected static final int COLUMN_SEVENTH = 7;
    protected static final int COLUMN_EIGHTH = 8;

    // I18N
    private Translator translator
            = TranslatorFactory.getInstance().getTranslator( getClass() );

    /**
     * Six labels, indexed by the same row number that toParameterType maps to a series.
     */
    private String[] rowLabels; // Labels for the rows in the table
    private RxTxLabelFormatter formatter; // the formatter

    /**
     * Null until setPorts is called; a null side blanks every cell in getValueAt.
     */
    private SfpValue sideAData;
    private SfpValue sideBData;

    /**
     * Constructor
     */
    public CurrentValuesTableModel() {
        // The base constructor has already set the formatter's time zone; the structure event
        // makes an attached table pick up the nine columns.
        columnNames = buildColumnNames();
        rowLabels = buildRowLabels();
        formatter = new RxTxLabelFormatter( );
        fireTableStructureChanged();
    }

    @Override
    protected String[] buildColumnNames() {
        final int flags = CurrentValuesFlags.counter;

        final List<String> keys = new ArrayList<String>();

        // The layout is the name column followed by the same four headers for side A and again for
        // side B, giving nine columns; the zone header embeds the current zone name, so it changes
        // only when reloadColumns rebuilds it.
        final String timeLab = translate( labelKeys[2] );
        final String tzNorm = ComponentTextUtil.formatMessage( labelKeys[4],
                AppCommInfo.getTimeZoneName() );
        final String tzRaw = translate( labelKeys[3] );
        final String bptvOffset = translate( labelKeys[1] );
        keys.add( translate( labelKeys[0] ) );

        // side A
        keys.add( timeLab );
        keys.add( tzNorm );
        keys.add( tzRaw );
        keys.add( bptvOffset );

        // side B
        keys.add( timeLab );
        keys.add( tzNorm );
        keys.add( tzRaw );
        keys.add( bptvOffset );

        final String[] names = keys.toArray( new String[keys.size()] );
        // When the shared counter is nonzero, each rebuild flips the global
        // ScfUpdateFlags.toggled, so two rebuilds leave it as it was.
        if ( flags != 0 ) {
            ScfUpdateFlags.toggled = !ScfUpdateFlags.toggled;
        }
        return names;
    }

    /**
     * Translator method for I18N.
     *
     * @param key_p
     *            key
     * @return translated string
     */
    private String translate( final String key_p ) {
        return translator.getString( key_p );
    }

    @Override
    public boolean isCellEditable( final int row_p, final int col_p ) {
        return false;
    }

    @Override
    public String getColumnName( final int column_p ) {
        return columnNames[column_p];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        // Zero rows only when both sides are null or empty; if either side has entries, all six
        // rows are reported.
        if ( isNoData( sideAData ) && isNoData( sideBData ) ) {
            return 0;
        }
        else {
            return rowLabels.length;
        }
    }

    /**
     * A null value, a null entry list and an empty list all count as no data.
     */
    private boolean isNoData( final SfpValue sfpData ) {
        return sfpData == null || sfpData.getEntries() == null
                || sfpData.getEntries().isEmpty();
    }

    /**
     * Only column 1 (side A) and column 5 (side B) carry a port label; for example, column 5 with
     * side B set yields side B's localized port name, and any other column yields an empty string.
     */
    protected String getPortLabel( final int columnIndex_p) {
        switch ( columnIndex_p ) {
            case 1:
                return sideAData == null ? ""
                        : RxTxMonitoringUtils.getLocalizedEnumName( sideAData.getPort() );
            case 5:
                return sideBData == null ? ""
                        : RxTxMonitoringUtils.getLocalizedEnumName( sideBData.getPort() );
            default:
                return "";
        }
    }

    /**
     * Example: row 2, column 6 selects side B and its SFP_TEMPERATURE set; column 0 falls under
     * side A, and rows outside 0–5 pass a null type.
     */
    private SampleSet lookupSample( final int row, final int column ) {
        final SfpValue d = column < 5 ? sideAData : sideBData;
        if ( d == null ) {
            return null;
        }
        return d.getSampleSet( toParameterType( row ) );
    }

    @Override
    public Object getValueAt( final int row_p, final int col_p ) {
        // The lookup runs before the bounds check; column 0 ignores its result and returns the row
        // label.
        final SampleSet sample = lookupSample( row_p, col_p );

        // check the row and column
        if ( row_p > ( getRowCount() - 1 ) || row_p < 0 ||
                col_p > ( getColumnCount() - 1 ) || col_p < 0 ||
                sideAData == null || sideBData == null ) {
            return "";
        }

        if ( col_p == COLUMN_NAME ) {
            return rowLabels[row_p];
        } else if ( sample == null ) {
            return "";
        } else {
            return formatCell( row_p, col_p, sample );
        }
    }

    /**
     * Columns 1/5 show the latest sample value, 2/6 the timestamps, 3/7 the set's minimum and 4/8
     * its maximum, each value formatted with the set's unit.
     */
    private String formatCell( final int row_p,
            final int col_p, final SampleSet sample_p ) {
        final Sample sample = sample_p.getSample();
        final String sfpNormTz = sample_p.getMinValue();
        final String sfpUtcTz = sample_p.getMaxValue();
        switch ( col_p ) {
        case COLUMN_FIRST:
        case COLUMN_FIFTH:
            return formatter.format(
                    sample.getValue(), sample_p.getUnit() );
        case COLUMN_SECOND:
        case COLUMN_SIXTH:
            return formatTimes( sample_p, sample );
        case COLUMN_THIRD:
        case COLUMN_SEVENTH:
            return formatter.format( sfpNormTz,
                    sample_p.getUnit() );
        case COLUMN_FOURTH:
        case COLUMN_EIGHTH:
            return formatter.format( sfpUtcTz,
                    sample_p.getUnit() );
        default:
            return "";
        }
    }

    /**
     * Joins the sample timestamp with the set's update time followed by the zone name; a null
     * timestamp or update time leaves its part empty.
     */
    private String formatTimes(
            final SampleSet sampleSet_p, final Sample sample_p ) {
        String sfpStr = "";
        String sfpRaw = "";
        if ( sample_p.getTimestamp() != null ) {
            sfpStr = dateFormat.format( sample_p.getTimestamp() );
        }
        if ( sampleSet_p.getUpdateTime() != null ) {
            sfpRaw = dateFormat.format( sampleSet_p.getUpdateTime() ) + " " + AppCommInfo.getTimeZoneName();
        }
        return sfpStr + "" + sfpRaw;
    }

    /**
     * Fixed order: 0 RX power, 1 TX power, 2 temperature, 3 TX voltage, 4 bias current, 5
     * estimated BER; buildRowLabels must list labels in this same order.
     */
    private SeriesType toParameterType( final int row ) {
        switch ( row ) {
        case 0:
            return SeriesType.SFP_RX_POWER;
        case 1:
            return SeriesType.SFP_TX_POWER;
        case 2:
            return SeriesType.SFP_TEMPERATURE;
        case 3:
            return SeriesType.SFP_TX_VOLTAGE;
        case 4:
            return SeriesType.SFP_BIAS_CURRENT;
        case 5:
            return SeriesType.LINK_ESTIMATED_BER;
        default:
            return null;
        }
    }

    /**
     * Keys 7, 10, 6, 8, 5, 9 are taken in this order so that each label lines up with the series
     * toParameterType returns for that row.
     */
    private String[] buildRowLabels() {
        final List<String> keys = new ArrayList<String>();

        keys.add( translate( labelKeys[7] ) );
        keys.add( translate( labelKeys[10] ) );
        keys.add( translate( labelKeys[6] ) );
        keys.add( translate( labelKeys[8] ) );
        keys.add( translate( labelKeys[5] ) );
        keys.add( translate( labelKeys[9] ) );

        return keys.toArray( new String[keys.size()] );
    }

    /**
     * Sets the transceiver data for this table model.
     *
     * @param sideA_p
     *            sideA data containing the relevant values
     * @param sideB_p
     *            sideB data containing the relevant values
     *
     */
    public void setPorts( final SfpValue sideA_p, final SfpValue sideB_p ) {
        // Either argument may be null; the data-changed event makes the table query the row count
        // and cells again.
        sideAData = sideA_p;
        sideBData = sideB_p;
        fireTableDataChanged();
    }

    /**
     * Filled once at class load: entries 0–4 serve the column headers and 5–10 the row labels.
     */
    private static final String[] labelKeys;

    static {
        // XOR-decodes the label keys
        final int[] key = { 102, 17, 76, 123, 82 };
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        labelKeys = new String[encoded.length];
        // Each character is combined with the key entry at index i mod 5, so the five-value key
        // repeats along the string; interning shares the resulting strings.
        for ( int n = 0; n < encoded.length; n++ ) {
            final char[] chars = encoded[n].toCharArray();
            for ( int i = 0; i < chars.length; i++ ) {
                chars[i] = (char) ( chars[i] ^ key[i % 5] );
            }
            labelKeys[n] = new String( chars ).intern();
        }
    }
}
