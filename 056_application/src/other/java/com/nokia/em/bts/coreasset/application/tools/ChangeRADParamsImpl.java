/*
 * Collects the per-asset results of the RAD parameter change tool and turns them into a short
 * summary and a three-column report table. createTool supplies a ChangeRADParamsSingle worker for
 * each asset, and each result the framework hands back through addResult is cast to
 * RADParamResults and appended to the shared results list. getResultSummary and buildReport read
 * that list afterwards. All display text comes from the TEXTS table, which the static initializer
 * builds once.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.TableBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChangeRADParamsImpl extends ToolImpl
{
    public ChangeRADParamsImpl(String name)
    {
        super(name);
    }

    /**
     * Results in arrival order; written by addResult and read by the summary and report methods.
     */
    private List<RADParamResults> results = new ArrayList<RADParamResults>();
    private static final String[] TEXTS;

    @Override
    public String getTitle()
    {
        return TEXTS[5];
    }

    @Override
    public String getHelpText()
    {
        return TEXTS[7];
    }

    @Override
    public String getSummary()
    {
        return TEXTS[6];
    }

    @Override
    protected void addResult(OperationResult R)
    {
        // Every result passed in must be a RADParamResults, otherwise the cast throws
        // ClassCastException.
        results.add((RADParamResults) R);
    }

    @Override
    protected ToolBase createTool()
    {
        return new ChangeRADParamsSingle();
    }

    @Override
    public String getResultSummary()
    {
        // Only the first result's counts are summarised; with no results the fallback text
        // TEXTS[0] is returned.
        if (results.size() > 0)
        {
            return countEnabled(results.get(0));
        }

        return TEXTS[0];
    }

    private String countEnabled(RADParamResults R)
    {
        int success = 0;
        int total = 0;

        // Counts every map entry as total and true values as success, e.g. {a=true, b=false,
        // c=true} gives success 2 and total 3; a null value would throw NullPointerException on
        // unboxing.
        Iterator<Map.Entry<String, Boolean>> it = R.getParamResults().entrySet().iterator();

        while (it.hasNext())
        {
            Map.Entry<String, Boolean> pairs = it.next();

            total++;

            if (pairs.getValue())
            {
                success++;
            }
        }

        return new StringBuilder(String.valueOf(success)).append("").append(total)
                .append(TEXTS[4]).toString();
    }

    @Override
    public String buildReport()
    {
        TableBuilder b = new TableBuilder();

        // Headers go in before rows so the three columns are defined first.
        addHeaders(b);

        addResultRows(b);

        return b.toString();
    }

    private void addHeaders(TableBuilder table)
    {
        table.addHeader(new String[] { TEXTS[10] });

        table.addHeader(new String[] { TEXTS[9] });

        table.addHeader(new String[] { TEXTS[8] });
    }

    private void addResultRows(TableBuilder table)
    {
        for (RADParamResults R : results)
        {
            addResultRow(table, R);
        }
    }

    /**
     * A successful result gets address, version and counts; otherwise one status text follows the
     * address, chosen in this order: not connected, login failed, any other failure.
     */
    private void addResultRow(TableBuilder table, RADParamResults R)
    {
        List<String> c = new ArrayList<String>();

        c.add(R.getAddress());

        if (R.isSuccess())
        {
            addResultDetails(c, R);

            table.addRow(c);

            return;
        }

        if (!R.isConnected())
        {
            c.add(TEXTS[3]);

            table.addRow(c);

            return;
        }

        if (R.isLoginFailed())
        {
            c.add(TEXTS[1]);
        }
        else
        {
            c.add(TEXTS[2]);
        }

        table.addRow(c);
    }

    private void addResultDetails(List<String> c, RADParamResults R)
    {
        c.add(R.getVersion());
        c.add(countEnabled(R));
    }

    /**
     * Runs once at class load and fills TEXTS before any instance method can read it.
     */
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++)
        {
            decoded[i] = decode(encoded[i]);
        }

        TEXTS = decoded;
    }

    /**
     * Each character is XORed with the key for its position and the result is interned.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int pos = 0;

        // a text of at most one character is transformed before the length is checked
        if (chars.length <= 1)
        {
            chars[pos] = (char) (chars[pos] ^ keyAt(pos));
            pos++;
        }

        while (pos < chars.length)
        {
            chars[pos] = (char) (chars[pos] ^ keyAt(pos));
            pos++;
        }

        return new String(chars).intern();
    }

    /**
     * The key repeats every five positions, e.g. position 7 gives 7 % 5 = 2 and key 15.
     */
    private static int keyAt(int pos)
    {
        switch (pos % 5)
        {
        case 0:
            return 101;
        case 1:
            return 104;
        case 2:
            return 15;
        case 3:
            return 53;
        default:
            return 50;
        }
    }
}
