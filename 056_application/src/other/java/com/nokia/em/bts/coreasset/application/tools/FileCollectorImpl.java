/*
 * Builds a table report and a summary from the results of file fetches run against several assets.
 * Each result passed to addResult is stored in order, and buildReport then lays out header columns
 * and one row per asset from that stored list. The header has two fixed columns followed by one
 * column per distinct file name found in any result. Rows for successful assets fill those file
 * columns in the same order, while failed assets get a single status text.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.TableBuilder;
import com.nokia.em.bts.coreasset.application.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileCollectorImpl extends ToolImpl {

    /**
     * Results in arrival order; the report rows follow this order.
     */
    private List<FileFetchingResults> fetchResults = new ArrayList<FileFetchingResults>();

    /**
     * Display texts read by index for the tool name, category, title, header columns and status
     * cells.
     */
    private static final String[] strings;
    static {
        String[] ss = new String[12];
        ss[0] = decrypt("");
        ss[1] = decrypt("");
        ss[2] = decrypt("");
        ss[3] = decrypt("");
        ss[4] = decrypt("");
        ss[5] = decrypt("");
        ss[6] = decrypt("");
        ss[7] = decrypt("");
        ss[8] = decrypt("");
        ss[9] = decrypt("");
        ss[10] = decrypt("");
        ss[11] = decrypt("");
        strings = ss;
    }

    // XOR-decodes an obfuscated string constant; the first character is always processed
    private static String decrypt(String s) {
        char[] x = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0: {
                key = 73;
                break;
            }
            case 1: {
                key = 68;
                break;
            }
            case 2: {
                key = 52;
                break;
            }
            case 3: {
                key = 90;
                break;
            }
            default: {
                key = 127;
                break;
            }
            }
            x[i] = (char) (x[i] ^ key);
            i++;
        } while (i < x.length);
        return new String(x).intern();
    }

    public FileCollectorImpl(String s) {
        super(s);
    }

    @Override
    public String getName() {
        return strings[11];
    }

    @Override
    public String getCategory() {
        return strings[0];
    }

    @Override
    public String getTitle() {
        return strings[5];
    }

    /**
     * The header is built first, so every file column exists before any row is added.
     */
    @Override
    public String buildReport() {
        TableBuilder tb = new TableBuilder();
        addHeader(tb);
        addFiles(tb);
        return tb.toString();
    }

    /**
     * The two fixed columns hold the asset ID and the details; each file name found in any result
     * then gets its own column.
     */
    private void addHeader(TableBuilder tb) {
        tb.addColumns(new String[] { strings[4] });
        tb.addColumns(new String[] { strings[3] });
        addResultFiles(tb);
    }

    private void addResultFiles(TableBuilder tb) {
        for (FileFetchingResults r : fetchResults) {
            addFileEntries(tb, r.getFileResults());
        }
    }

    private void addFileEntries(TableBuilder tb, Map<String, Boolean> fileResults) {
        for (Map.Entry<String, Boolean> entry : fileResults.entrySet()) {
            String name = entry.getKey();
            // The hasColumn check keeps a file name fetched from several assets to a single
            // column.
            if (!tb.hasColumn(name)) {
                tb.addColumns(new String[] { name });
            }
        }
    }

    private void addFiles(TableBuilder tb) {
        for (FileFetchingResults r : fetchResults) {
            addResultRow(tb, r);
        }
    }

    /**
     * A successful result fills every column. Otherwise a single status text follows the asset ID:
     * one for no connection, one for a rejected request, and one for other failures.
     */
    private void addResultRow(TableBuilder tb, FileFetchingResults r) {
        List<String> row = new ArrayList<String>();
        row.add(r.getAssetId());
        if (r.isSuccessful()) {
            addResultFields(row, r);
            tb.addRow(row);
            return;
        }
        if (!r.isConnected()) {
            row.add(strings[9]);
            tb.addRow(row);
            return;
        }
        if (r.isRejected()) {
            row.add(strings[10]);
        } else {
            row.add(strings[8]);
        }
        tb.addRow(row);
    }

    /**
     * Names are gathered in the same order as the header columns, so each mark lands under its
     * file's column.
     */
    private void addResultFields(List<String> row, FileFetchingResults r) {
        row.add(r.getDetails());
        Map<String, Boolean> fileResults = r.getFileResults();
        List<String> names = new ArrayList<String>();
        for (FileFetchingResults result : fetchResults) {
            for (String name : result.getFileResults().keySet()) {
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        for (String name : names) {
            Boolean fetched = fileResults.get(name);
            // A file that this asset did not report leaves an empty cell.
            if (fetched == null) {
                row.add("");
            } else if (fetched) {
                row.add(strings[7]);
            } else {
                row.add(strings[6]);
            }
        }
    }

    /**
     * Counts only the first result's files. For example, 3 of 4 files fetched there gives 3 and 4,
     * whatever the other assets report.
     */
    @Override
    public String getSummary() {
        int successCount = 0;
        int totalChecked = 0;

        if (fetchResults.size() > 0) {
            FileFetchingResults result = fetchResults.get(0);
            Map<String, Boolean> fileResults = result.getFileResults();
            for (Map.Entry<String, Boolean> file : fileResults.entrySet()) {
                totalChecked++;
                if (file.getValue()) {
                    successCount++;
                }
            }
        }
        return "" + successCount + "" + totalChecked + TextFormatter.format(strings[1], successCount) + strings[2];
    }

    @Override
    protected ToolBase createFetcher() {
        return new FilesFetcher();
    }

    /**
     * Every result handed in here comes from the FilesFetcher created above and is cast to
     * FileFetchingResults.
     */
    @Override
    protected void addResult(OperationResult r) {
        fetchResults.add((FileFetchingResults) r);
    }

}
