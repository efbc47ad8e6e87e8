/*
 * Builds the read-only "details" text panels shown beside a visualized RF file, with one static
 * factory method per file kind: desensitization test results, DTP test results and RF scan
 * captures. Each method creates a fresh MigLayout panel and appends label/value pairs from the
 * test metadata or signal file. The desensitization pane also joins each configured cell with its
 * matching analyzer output row through the two private helpers. The class only reads its inputs
 * and holds no state beyond the shared constants and resource bundle, so the methods can be called
 * in any order.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.rf.RFTestEnumFactory;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.RFSignalFile;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDesensitizationOutputData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.util.List;
import java.util.Optional;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class RFFilesTabDetailsPaneFactory
{

    /**
     * MigLayout insets in top, left, bottom, right order: 8 px above and 12 px on the other three
     * sides.
     */
    private static final String DETAILED_PANE_CONSTRAINT = "ins 8 12 12 12";
    /**
     * Spans the whole row and wraps with no vertical gap, so a heading sits directly on top of its
     * value.
     */
    private static final String SPAN_WRAP_0_CONSTRAINT = "span, wrap 0";
    /**
     * Spans the row and wraps with MigLayout's "unrelated" gap, which visually separates one
     * heading/value group from the next.
     */
    private static final String SPAN_WRAP_UNRELATED_CONSTAINT = "span, wrap unrelated";
    private static final String WRAP_0_CONSTRAINT = "wrap 0";
    private static final String POWER_CONSTRAINT = "wrap unrelated";
    private static final String WRAP_CONSTRAINT = "wrap";
    private static final String MHZ = " MHz";
    private static final String DBM = " dBm";
    /**
     * Text shown when the hit order is zero; it takes precedence over any desensitization value.
     */
    private static final String ZERO_DB_NO_IM_HIT = "0 [dB] -no IM hit";
    private static final String ABOVE_8_DB = "Above 8 dB";
    private static final ResourceBundle myRB = I18n.getI18n().getBundle( RFFilesTabDetailsPaneFactory.class );
    /**
     * Desensitization values at or above this many dB are shown only as ABOVE_8_DB instead of the
     * formatted number.
     */
    private static final int MAX_DESENS_VALUE =8;

    private RFFilesTabDetailsPaneFactory()
    {
    //hide ctor
    }

    /**
     * Lays out test name, date/time, site and antenna as stacked heading/value groups, then one
     * block per cell in metadata order. Each cell block shows the matching desensitization rows,
     * then only those frequency, bandwidth and power rows whose values are present. The outputData
     * list is scanned once per cell, so its order decides the order of desensitization rows within
     * a cell.
     */
    public static JPanel createDesensitizationDetailsPane(List<RFDesensitizationOutputData> outputData,
        RFTestMetadata metadata )
    {
        PPanel detailsTextPane = new PPanel( new MigLayout( DETAILED_PANE_CONSTRAINT ) );

        // The test's bundle key header plus the fixed suffix forms the name key; a header H gives
        // the key "H_Name_Text", which must exist in the bundle.
        String testNameKey = RFTestEnumFactory.getTestEnum( metadata.getTestName() ).getBundleKeyHeader() + "_Name_Text";
        detailsTextPane.append( PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Test_Text" ) ),
                SPAN_WRAP_0_CONSTRAINT )
                .append( PLabel.createLabel( myRB.getString( testNameKey ) ), SPAN_WRAP_UNRELATED_CONSTAINT );
        detailsTextPane.append( PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_DateAndTime_Text" ) ),
                SPAN_WRAP_0_CONSTRAINT ).append( PLabel.createValueText( metadata.getDateAndTime() ),
                SPAN_WRAP_UNRELATED_CONSTAINT );
        detailsTextPane.append( PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Site_Text" ) ),
                SPAN_WRAP_0_CONSTRAINT )
                .append( PLabel.createValueText( metadata.getSiteName() ), SPAN_WRAP_UNRELATED_CONSTAINT );
        detailsTextPane.append( PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Antenna_Text" ) ),
                SPAN_WRAP_0_CONSTRAINT ).append( PLabel.createValueText( metadata.getAntenna() ),
                SPAN_WRAP_UNRELATED_CONSTAINT );

        for( RFTestCellRequestData cell : metadata.getCells() )
        {
            detailsTextPane.append( PLabel.createLabel( TextUtils.format(
                    myRB.getString( "RFFilesTabPanel_DetailsPane_Cell_Text" ), cell.getCellId() ) ),
                    SPAN_WRAP_0_CONSTRAINT );
            // Desensitization rows are appended right after the cell heading, so they appear
            // before the frequency rows of the same cell.
            appendPIMDesensitizationData( outputData, metadata, detailsTextPane, cell );

            // A null property skips its row entirely rather than printing an empty value; the same
            // pattern applies to the TX, RX and bandwidth rows below.
            Optional.ofNullable( cell.getFrequencyBand() )
                    .ifPresent( freq -> appendDetailsWithMHZ(
                            "RFFilesTabPanel_DetailsPane_FrequencyBand_Text", freq, detailsTextPane ) );

            Optional.ofNullable( cell.getTxCenterFreq() )
                    .ifPresent( freq -> appendDetailsWithMHZ(
                            "RFFilesTabPanel_DetailsPane_TXFrequency_Text", freq, detailsTextPane ) );

            Optional.ofNullable( cell.getRxCenterFreq() )
                    .ifPresent( freq -> appendDetailsWithMHZ(
                            "RFFilesTabPanel_DetailsPane_RXFrequency_Text", freq, detailsTextPane ) );

            Optional.ofNullable( cell.getTxBandwidth() )
                    .ifPresent( freq -> appendDetailsWithMHZ(
                            "RFFilesTabPanel_DetailsPane_Bandwidth_Text", freq, detailsTextPane ) );

            // Only carrier powers strictly above -1.0 get a row: -1.0 itself is hidden, while 0.0
            // is shown as "0.0 dBm".
            if( -1.0 < cell.getCarrierPower() )
            {
                // The label has no constraint and the value uses "wrap unrelated", so both share
                // one row and the next cell heading starts after a wider gap.
                Optional.ofNullable(cell.getCarrierPower())
                    .ifPresent( freq -> detailsTextPane.append(
                                PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Power_Text" ) ) )
                                .append( PLabel.createValueText( cell.getCarrierPower() + DBM ), POWER_CONSTRAINT ) );
            }

        }

        return detailsTextPane;
    }

    /**
     * Appends a label/value pair on one row, adding " MHz" to the raw string; for example "2140"
     * becomes "2140 MHz". The value wraps with no gap, so consecutive frequency rows stay tight.
     */
    private static void appendDetailsWithMHZ( String key, String cellProperty,
            PPanel detailsTextPane )
    {
        detailsTextPane.append( PLabel.createLabel( myRB.getString( key ) ) )
                .append( PLabel.createValueText( cellProperty + MHZ ), WRAP_0_CONSTRAINT );
    }

    /**
     * Appends one desensitization row for every output entry whose cell id matches this cell. No
     * match adds nothing, and duplicate entries for the same cell add one row each.
     */
    private static void appendPIMDesensitizationData( List<RFDesensitizationOutputData> outputData,
        RFTestMetadata testData, PPanel detailsTextPane, RFTestCellRequestData cell )
    {
        for( RFDesensitizationOutputData data : outputData )
        {
            // The cell id for an output entry is resolved against the test metadata, and the
            // result is compared as a string.
            String cellId = RFVisualizationUtils.<RFDesensitizationOutputData> getCellId( data, testData );
            // The request's cell id is turned into a string so it can be compared with the
            // resolved id; for example, 12 matches "12" but not "012".
            if( String.valueOf( cell.getCellId() ).equals( cellId ) )
            {
                double ian2n = (data.getPIMDesensitization());
                double hit = (data.getHitOrder());

                String pimDesenData = getPIMDesenData( ian2n, hit );

                // A null or empty result adds no row for this entry.
                if( !TextUtils.isNullOrEmpty( pimDesenData ) )
                {
                    detailsTextPane.append(
                            new JLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Desensitization_Text" ) ) )
                            .append( PLabel.createLabel( pimDesenData ), WRAP_0_CONSTRAINT );
                }
            }
        }
    }

    /**
     * Chooses the desensitization text, with the hit order checked first. For example, hit 0 with
     * ian2n 12 gives the no-IM-hit text, hit 3 with ian2n 8.0 gives "Above 8 dB", and hit 2 with
     * ian2n 3.5 formats 3.5 through the bundle pattern.
     */
    private static String getPIMDesenData( double ian2n, double hit )
    {
        String PIMDesenDataString = "";
        if( hit==0 )
        {
            PIMDesenDataString = ZERO_DB_NO_IM_HIT;
        }
        else if( ian2n >= MAX_DESENS_VALUE )
        {
            PIMDesenDataString = ABOVE_8_DB;
        }
        else
        {
            // The bundle pattern is used with String.format, so it must hold a format specifier
            // that accepts a double.
            PIMDesenDataString = String.format(myRB.getString( "RFFilesTabPanel_DetailsPane_DesensitizationValue_Text" ), ian2n);
        }
        return PIMDesenDataString;
    }

    /**
     * Builds the DTP pane with the same header groups as the desensitization pane, then one
     * heading and optional power row per cell. After the cells it adds the velocity factor, only
     * when that custom parameter is present, followed by the cable length.
     */
    public static JPanel createDTPDetailsPane(RFTestMetadata metadata )
    {
        PPanel detailsTextPane = new PPanel( new MigLayout( "ins 8 12 12 12" ) );

        String testNameKey = RFTestEnumFactory.getTestEnum( metadata.getTestName() ).getBundleKeyHeader() + "_Name_Text";
        detailsTextPane.append( PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Test_Text" ) ),
                "span, wrap 0" )
                .append( PLabel.createLabel( myRB.getString( testNameKey ) ), "span, wrap unrelated" );
        detailsTextPane.append(
                new JLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_DateAndTime_Text" ) ),
                "span, wrap 0" ).append( PLabel.createValueText( metadata.getDateAndTime() ),
                "span, wrap unrelated" );
        detailsTextPane.append( new JLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Site_Text" ) ),
                "span, wrap 0" ).append( PLabel.createValueText( metadata.getSiteName() ), "span, wrap unrelated" );
        detailsTextPane.append( new JLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Antenna_Text" ) ),
                "span, wrap 0" ).append( PLabel.createValueText( metadata.getAntenna() ), "span, wrap unrelated" );

        for( RFTestCellRequestData cell : metadata.getCells() )
        {
            detailsTextPane.append(
                    new JLabel( TextUtils.format( myRB.getString( "RFFilesTabPanel_DetailsPane_Cell_Text" ),
                            (cell.getCellId()) ) ), "span, wrap 0" );

            // Unlike the desensitization pane, there is no -1.0 cut-off here; any non-null carrier
            // power is shown.
            Optional.ofNullable( cell.getCarrierPower() )
            .ifPresent( power -> detailsTextPane.append(
                        new JLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Power_Text" ) ) ).append(
                                PLabel.createValueText( (cell.getCarrierPower()) + DBM ), "wrap unrelated" ) );
        }

        // Custom parameters are looked up by name from the metadata; a missing velocity factor
        // simply omits its group.
        String velocityFactor = metadata.getCustomParameter( "velocityFactor" );
        Optional.ofNullable( velocityFactor )
        .ifPresent(
            vFactor ->
            detailsTextPane.append( new JLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_VelocityFactor_Text" ) ),
                    "span, wrap 0" ).append( PLabel.createValueText( velocityFactor ), "span, wrap unrelated" ) );

        // The cable length group is appended unconditionally: the parameter value is concatenated
        // directly with the localized unit text.
        detailsTextPane.append( new JLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_CableLength_Text" ) ),
                "span, wrap 0" ).append(
                PLabel.createValueText( metadata.getCustomParameter( "cableLength" )
                        + myRB.getString( "RFDTPTest_CableLengthUnit_Text" ) ), "span, wrap unrelated" );
        return detailsTextPane;
    }

    /**
     * Builds the pane for an RF scan capture from the signal file itself rather than from test
     * metadata. It shows capture type, capture date and time joined by a space, BTS name, antenna,
     * and the cell name when one is given.
     */
    public static JPanel createRFScanDetailsPane(RFSignalFile file )
    {
        PPanel detailsTextPane = new PPanel( new MigLayout( "ins 8 12 12 12" ) );

        // The RF scan label wraps with no gap, so the capture type value appears on the next row
        // with the normal wrap gap.
        detailsTextPane
                .append( PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Test_Text" ) ),
                        "span, wrap 0" )
                .append( PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_RFScan_Text" ) ),
                        WRAP_0_CONSTRAINT ).append( PLabel.createValueText( file.getCaptureType() ), WRAP_CONSTRAINT );

        detailsTextPane.append(
                PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_DateAndTime_Text" ) ),
                WRAP_0_CONSTRAINT ).append(
                        PLabel.createValueText( file.getCaptureDate() + " " + file.getCaptureTime() ),
                        WRAP_CONSTRAINT );
        detailsTextPane.append( PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Site_Text" ) ),
                WRAP_0_CONSTRAINT ).append( PLabel.createValueText( file.getBTSName() ), WRAP_CONSTRAINT );
        // The antenna text is composed as "radio unit name, space, unit number, slash, antenna
        // id", for example "RU 2/1".
        detailsTextPane.append( PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_Antenna_Text" ) ),
                WRAP_0_CONSTRAINT ).append(
                        PLabel.createValueText(
                                file.getRadioUnitName() + " " + file.getRadioUnitNumber() + "/"
                                        + file.getAntennaId() ), WRAP_CONSTRAINT );

        String cellName = file.getCellName();

        // A cell name of "-" marks a scan with no cell, so the cell row is left out.
        if( !"-".equals( cellName ) )
        {
            detailsTextPane.append(
                    PLabel.createLabel( myRB.getString( "RFFilesTabPanel_DetailsPane_RFScanCell_Text" ) ),
                    WRAP_0_CONSTRAINT )
                    .append( PLabel.createValueText( cellName ), WRAP_CONSTRAINT );
        }

        return detailsTextPane;
    }

}
