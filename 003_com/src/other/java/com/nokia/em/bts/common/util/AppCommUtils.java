package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.CounterNodeData;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;

import java.util.Vector;

import org.apache.log4j.Logger;

public final class AppCommUtils
{
    private static Logger logger = Logger.getLogger(AppCommUtils.class);

    // Encoded texts: error log prefix, sending log prefix, response log prefix, target id, message id
    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Decodes an encoded text by XOR-ing each character with a rotating five-value key.
     */
    private static String decode(String text)
    {
        final char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
            case 0 :
                key = 30;
                break;

            case 1 :
                key = 100;
                break;

            case 2 :
                key = 76;
                break;

            case 3 :
                key = 88;
                break;

            default :
                key = 118;
                break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Sends command to target Poseidon Service (via AppCommProxy service) to acquire needed info.
     * Returns it for caller class to process it.
     */
    public static Object sendToAppComm(int commandId, Object data)
    {
        AppCommProxy proxy = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        AppCommMessage myMessage = new AppCommMessage(TEXTS[4], commandId, data);
        Object returnObject = null;

        try
        {
            returnObject = proxy.sendTo(myMessage, TEXTS[3]);
            logger.debug(TEXTS[1] + commandId);
            logger.debug(TEXTS[2] + returnObject);
        }
        catch (Exception exception)
        {
            logger.debug(TEXTS[0] + commandId, exception);
        }

        return returnObject;
    }

    public static void addTreeRow(TreeNode2 treeNode, String name, Integer counter, String object, boolean afterBlankRow)
    {
        Vector treeRow = new Vector();

        if ((name != null) && (counter != null))
        {
            treeRow.add(new CounterNodeData(name, counter));
        }

        if (object != null)
        {
            treeRow.add(object);
        }

        if (afterBlankRow)
        {
            addBlankTreeRow(treeNode);
        }

        treeNode.addRow(treeRow);
    }

    /**
     * Inserts a blank row into the given tree node
     */
    public static void addBlankTreeRow(TreeNode2 treeNode)
    {
        final Vector vector = new Vector();
        vector.add(" ");
        vector.add(" ");
        treeNode.addRow(vector);
    }

    /**
     * Maps status codes 16, 17 and 18 to 1, 2 and 3; anything else to 0.
     */
    public static int mapStatusCode(int statusCode)
    {
        int newStatusCode = 0;

        switch (statusCode)
        {
        case 16 :
            newStatusCode = 1;
            break;

        case 17 :
            newStatusCode = 2;
            break;

        case 18 :
            newStatusCode = 3;
            break;

        default :
            break;
        }

        return newStatusCode;
    }

    public static int countDecimalPlaces(double value)
    {
        // counts number of decimal places. 1.0 has 0 places
        int cntr;

        for (cntr = 0; (long) value - value != 0; cntr++)
        {
            value *= 10;
        }

        return cntr;
    }
}
