/*
 * Static helpers for four tasks: a request-and-reply exchange with the TRS side over the
 * platform's application communication service, row building for tree-view table leaf nodes, an
 * alarm severity code mapping, and a count of decimal places in a double.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.services.appcomm.PMessage;

import java.util.Vector;

import org.apache.log4j.Logger;

public final class CommonTools
{
    private static Logger myLogger = Logger.getLogger(CommonTools.class);

    /**
     * Chats with TRS side using Application Communication.
     * 
     * @param message
     *            Message to be delivered to TRS
     * @param parameter
     *            Parameter used with message
     */
    public static Object chatWithTRS(final int message, final Object parameter)
    {
        final AppCommProxy proxy = PoseidonRuntime.getRuntime().getService(AppCommProxy.class);

        Object answer = null;

        final PMessage timeMessage = new PMessage("BTS", message, parameter);
        try
        {
            // Any failure while sending is logged at debug level and leaves the answer null, so
            // callers cannot tell a failure from a null reply.
            answer = proxy.sendTo(timeMessage, "TRS");

            myLogger.debug("Sent message: " + message);
            myLogger.debug("Got answer: " + answer);
        }
        catch (Exception e)
        {
            myLogger.debug("Failed to communicate with message: " + message, e);
        }

        return answer;
    }

    public static void insertRowData(final PTableLeafNode node, final String cellTitle, final Integer cellType,
            final String value, final boolean isEmptyRowNeed)
    {
        @SuppressWarnings("unchecked")
        final Vector row = new Vector();
        // The title cell is added only when both title and type are given, and the value only when
        // it is not null, so a row can hold zero, one or two cells.
        if (cellTitle != null && cellType != null)
        {
            PTableCellWrapper tableCell = new PTableCellWrapper(cellTitle, cellType);
            row.add(tableCell);
        }
        if (value != null)
        {
            row.add(value);
        }
        // The spacer row is added before the data row, so it separates this entry from the rows
        // above it.
        if (isEmptyRowNeed)
        {
            addEmptyRow(node);
        }
        node.addRow(row);
    }

    public static void addEmptyRow(final PTableLeafNode node)
    {
        @SuppressWarnings("unchecked")
        final Vector row = new Vector();
        row.add(" ");
        row.add(" ");

        node.addRow(row);
    }

    public static int converAlarmSeverity(final int severity)
    {
        int retVal;
        // Codes 16, 17 and 18 map to 1, 2 and 3; every other input maps to 0.
        switch (severity)
        {
            case 16:
                retVal = 1;
                break;
            case 17:
                retVal = 2;
                break;
            case 18:
                retVal = 3;
                break;
            default:
                retVal = 0;
                break;
        }
        return retVal;
    }

    /**
     * Returns the number of digits behind the comma.
     * 
     * @return The number of digits behind the comma.
     */
    public static int getScaleOfNumber(final double number)
    {
        int scale = 0;
        double val = number;

        // The cast truncates toward zero, so the loop runs until the value is whole. For example,
        // 1.25 becomes 12.5 (scale 1) and then 125.0 (scale 2), -1.5 gives 1, and whole numbers
        // give 0.
        while (((long) val - val) != 0)
        {
            scale++;
            val *= 10;
        }

        return scale;
    }

}
