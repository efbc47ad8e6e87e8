/*
 * Collects one TestModelResult per BTS and turns the collection into text. With exactly one
 * result, getResults returns that site's detailed report. For a TX result this is a labelled list;
 * for an RX result it is a summary table plus a per-measurement table with a cumulative row. With
 * any other count, it returns a site summary table, and while building it, each connected site's
 * detailed report is written to its own file.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Test Model tool.
 */
public class TestModelImpl extends ToolImpl
    {

    private static final String COLUMN_RELIABILITY = "Reliable";
    private static final String COLUMN_TIME = "Time";
    private static final String COLUMN_UNRECEIVED_BLOCKS = "Unreceived blocks";
    private static final String COLUMN_RECEIVED_BLOCKS = "Received blocks";
    private static final String COLUMN_DEFECTED_BITS = "Defected bits";
    private static final String COLUMN_RECEIVED_BITS = "Received bits";
    private static final String COLUMN_THROUGHPUT = "Throughput %";
    private static final String COLUMN_RESULT = "Test Model Result";
    /**
     * Time-of-day format for the first column of each RX measurement row.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm:ss");

    /**
     * Filled only through updateResults, in the order results arrive.
     */
    private List<TestModelResult> myResults;

    /**
     * Creates the tool.
     *
     * @param output
     *            output directory
     */
    public TestModelImpl(final String output)
        {
        super(output);
        myResults = new ArrayList<TestModelResult>();
        }

    @Override
    public String getName()
        {
        return "Test Model";
        }

    @Override
    public String getVersion()
        {
        return "2.1";
        }

    @Override
    public String getFilePrefix()
        {
        return "TestModel";
        }

    @Override
    protected void updateResults(final OperationResult result)
        {
        // The cast requires every result passed in to be a TestModelResult; any other type throws
        // ClassCastException.
        myResults.add((TestModelResult) result);
        }

    /**
     * Gets the single result if there is exactly one, otherwise a summary of all results.
     *
     * @return string
     */
    @Override
    public String getResults()
        {
        // With zero results this takes the summary branch and yields a table with no rows.
        if (myResults.size() == 1)
            {
            return getSingleResult(myResults.get(0));
            }
        else
            {
            return getMultipleResults();
            }
        }

    /**
     * Gets single TestModel result.
     *
     * @param result
     *            The TestModelResult to format.
     * @return String
     */
    public String getSingleResult(final TestModelResult result)
        {
        // A TX result takes precedence over RX results; with neither set, the report is empty.
        if (result.getTXResult() != null)
            {
            return getTXTestResult(result);
            }
        else
            if (result.getRXResults() != null)
                {
                return getRXTestResult(result);
                }
        return "";
        }

    private String getTXTestResult(final TestModelResult result)
        {
        StringBuffer sb = new StringBuffer();
        sb.append("Local cell ").append(result.getTXResult().getLocalCellId()).append(LF);
        sb.append("Test model: ").append(result.getTXResult().getTestModel()).append(LF);
        sb.append("Carrier frequency: ").append(result.getTXResult().getFrequency()).append(LF);
        sb.append("Physical cell ID: ").append(result.getTXResult().getPhyCellId()).append(LF);
        sb.append("Test result from external measuring equipment: ")
                .append(result.getTXResult().getTestResult())
                .append(LF)
                .append(LF);
        sb.append("Duration: ").append(result.getTXResult().getDuration()).append(LF);
        return sb.toString();
        }

    private String getRXTestResult(final TestModelResult result)
        {
        StringBuffer sb = new StringBuffer();
        sb.append(getTestSummary(result));
        sb.append(LF);
        sb.append(LF);

        ToolSummaryTable resultTable = new ToolSummaryTable(COLUMN_TIME,
                COLUMN_RELIABILITY,
                COLUMN_THROUGHPUT,
                COLUMN_RECEIVED_BITS,
                COLUMN_DEFECTED_BITS,
                COLUMN_RECEIVED_BLOCKS,
                COLUMN_UNRECEIVED_BLOCKS);

        RXTestResult cumulativeRx = null;

        // The first OK measurement object becomes the accumulator, and later OK ones are added to
        // it with add. Each row is turned into strings before any later add runs, so rows already
        // in the table are not altered. Failed measurements appear as rows but are not
        // accumulated.
        for (RXTestResult rx : result.getRXResults())
            {
            if (rx.isOK())
                {
                if (cumulativeRx == null)
                    {
                    cumulativeRx = rx;
                    }
                else
                    {
                    cumulativeRx.add(rx);
                    }
                }

            resultTable.addRow(getRow(rx));
            }

        // cumulative row

        if (cumulativeRx != null)
            {
            // The cumulative block, an empty separator row plus the totals, is added only when at
            // least one measurement succeeded.
            resultTable.addRow("");
            resultTable.addRow(getCumulativeRow(cumulativeRx));
            }

        sb.append(resultTable.toString());
        return sb.toString();
        }

    private String getTestSummary(final TestModelResult result)
        {
        // The column names are placeholders, because the header is hidden and the table is only a
        // two-column key-value list.
        ToolSummaryTable table = new ToolSummaryTable("A", "B");
        table.setShowHeader(false);
        table.addRow("Resource block offset", String.valueOf(result.getOffset()));
        // The stored integer is divided by 10 to give MHz, so a stored 21400 prints as "2140.0
        // MHz".
        table.addRow("Carrier frequency", String.valueOf(Double.valueOf(result.getFrequency())
                / 10.0) + " MHz");
        return table.toString();
        }

    private List<String> getRow(final RXTestResult rx)
        {
        List<String> row = new ArrayList<String>();
        row.add(DATE_FORMAT.format(rx.getDate()));
        // A failed measurement gets only its time and "No", leaving its five detail columns empty.
        row.add(rx.isOK() ? "Yes" : "No");

        if (rx.isOK())
            {
            // add details only if successful

            row.addAll(getDetailsFrom(rx));
            }

        return row;
        }

    private List<String> getCumulativeRow(final RXTestResult rx)
        {
        List<String> row = new ArrayList<String>();
        // "Cumulative" fills the time column and an empty string fills the reliability column, so
        // the five details line up under the same headers as the other rows.
        row.add("Cumulative");
        row.add("");
        row.addAll(getDetailsFrom(rx));
        return row;
        }

    private List<String> getDetailsFrom(final RXTestResult rx)
        {
        List<String> row = new ArrayList<String>();
        row.add(String.valueOf(rx.getThroughputPercentage()));
        row.add(String.valueOf(rx.getReceivedBits()));
        row.add(String.valueOf(rx.getDefectedBits()));
        row.add(String.valueOf(rx.getReceivedBlocks()));
        row.add(String.valueOf(rx.getUnreceivedBlocks()));
        return row;
        }

    /**
     * Get multiple results.
     *
     * @return String
     */
    public String getMultipleResults()
        {
        final ToolSummaryTable table = new ToolSummaryTable();
        generateColumnsTo(table);
        generateRowsTo(table);
        return table.toString();
        }

    private void generateColumnsTo(final ToolSummaryTable table)
        {
        table.addColumn("Site");
        table.addColumn("Site Status");
        table.addColumn(COLUMN_RESULT);
        }

    private void generateRowsTo(final ToolSummaryTable table)
        {
        for (TestModelResult result : myResults)
            {
            generateRow(table, result);
            }
        }

    private void generateRow(final ToolSummaryTable table, final TestModelResult result)
        {
        List<String> values = new ArrayList<String>();
        values.add(result.getAddress());

        // When not connected, the status goes in the Site Status column and the row has only two
        // cells. A login failure is checked before a reservation, and anything else counts as
        // unreachable.
        if (result.isConnected())
            {
            insertToolResults(values, result);
            }
        else
            if (!result.isLoggedIn())
                {
                values.add("Login failed");
                }
            else
                if (result.isReserved())
                    {
                    values.add("Reserved");
                    }
                else
                    {
                    values.add("Unreachable");
                    }

        table.addRow(values);
        }

    private void insertToolResults(final List<String> values, final TestModelResult result)
        {
        values.add(result.getOperationalState());
        values.add(result.isOK() ? "OK" : result.getFeedback());

        // Example name: TestModel_<address>_<formatted date>.txt, using the current time formatted
        // with SUMMARY_DATE_FORMAT.
        String filename = getFilePrefix() + "_" + result.getAddress() + "_"
                + SUMMARY_DATE_FORMAT.format(new Date()) + ".txt";

        try
            {
            // Building the summary row also writes this site's detailed report to disk. A write
            // error is only printed and does not change the row.
            saveFile(filename, getSingleResult(result));
            Console.info("Successfully created " + filename + " for " + result.getAddress());
            }
        catch (IOException e)
            {
            Console.error("Failed to create " + filename + " for " + result.getAddress());
            }
        }

    @Override
    public String getShortResult()
        {
        if (myResults.size() > 0)
            {
            // Only the first result is considered, even when several sites were processed.
            return myResults.get(0).isOK() ? "OK" : myResults.get(0).getFeedback();
            }
        else
            {
            return "No results";
            }
        }

    @Override
    protected ToolBase getNewSingleTool()
        {
        // Supplies a TestModelSingle as this tool's single-BTS tool.
        return new TestModelSingle();
        }

    }
