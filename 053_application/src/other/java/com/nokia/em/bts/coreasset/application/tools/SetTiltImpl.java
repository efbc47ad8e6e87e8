/*
 * Collects the FeedbackResult of each single-station run and renders them as a text table.
 * createTool supplies SetTiltSingle instances, and handleResult appends each result in arrival
 * order. getSummary writes three header rows, then one row per result. getResultName reports the
 * first result's result name, or fixed text when there are none.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.TextTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SetTiltImpl
extends ToolImpl {
    /**
     * Filled only by handleResult, in the order results arrive.
     */
    private List<FeedbackResult> results;
    private static final String[] strings;

    // String table is stored XOR-encoded and decoded once when the class loads.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Same positional XOR as the other tool, but with five fixed keys: position 0 uses 5 and
     * position 6 uses 53.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SetTiltImpl(String toolFileSuffix) {
        super(toolFileSuffix);
        this.results = new ArrayList<FeedbackResult>();
    }

    @Override
    public String getToolName() {
        return strings[0];
    }

    @Override
    public String getLabel() {
        return strings[9];
    }

    @Override
    public String getFileSuffix() {
        return strings[4];
    }

    @Override
    protected void handleResult(OperationResult result) {
        // The cast throws ClassCastException for any result that is not a FeedbackResult.
        this.results.add((FeedbackResult)result);
    }

    @Override
    public String getSummary() {
        TextTable table = new TextTable();
        this.addHeaderRows(table);
        this.addResultRows(table);
        return table.toString();
    }

    private void addHeaderRows(TextTable table) {
        table.addRow(new String[]{strings[8]});
        table.addRow(new String[]{strings[7]});
        table.addRow(new String[]{strings[6]});
    }

    /**
     * Adds one row per collected result, in insertion order.
     */
    private void addResultRows(TextTable table) {
        boolean iso = OperationResult.useIso;
        Iterator<FeedbackResult> iter = this.results.iterator();
        boolean skipCheck = iso;
        while (skipCheck || iter.hasNext()) {
            skipCheck = false;
            this.addResultRow(table, iter.next());
        }
    }

    /**
     * With useIso off, each case ends the row: success gives name, value and result name; not
     * executed gives name and strings[1]; timed out gives name and strings[3]; otherwise name and
     * strings[2]. With useIso on the checks fall through, so a successful, executed, non-timed-out
     * result gives name, value, result name and strings[2].
     */
    private void addResultRow(TextTable table, FeedbackResult result) {
        boolean iso = OperationResult.useIso;
        ArrayList<String> list = new ArrayList<String>();
        list.add(result.getName());
        if (result.isSuccess()) {
            this.addResultDetails(list, result);
            if (!iso) {
                table.addRowValues(list);
                return;
            }
        }
        if (!result.isExecuted()) {
            list.add(strings[1]);
            if (!iso) {
                table.addRowValues(list);
                return;
            }
        }
        if (result.isTimedOut()) {
            list.add(strings[3]);
            if (iso) {
                list.add(strings[2]);
            }
        } else {
            list.add(strings[2]);
        }
        table.addRowValues(list);
    }

    private void addResultDetails(List<String> list, FeedbackResult result) {
        list.add(result.getValue());
        list.add(result.getResultName());
    }

    @Override
    public String getResultName() {
        // Only the first result's name is reported, even when several results were collected.
        if (this.results.size() > 0) {
            return this.results.get(0).getResultName();
        }
        return strings[5];
    }

    @Override
    protected ToolBase createTool() {
        return new SetTiltSingle();
    }
}
