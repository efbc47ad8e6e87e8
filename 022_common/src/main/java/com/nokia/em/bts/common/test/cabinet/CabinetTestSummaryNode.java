/*
 * Builds the table leaf shown under the tree's summary title for one cabinet test group. The
 * header holds the group title and an empty second column, and two rows follow: completed over
 * total tests, then the failed count with a warning icon when failures exist. Row labels come from
 * the class's resource bundle and are indented and joined with a separator.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.widgets.icons.CommonIcons;

import java.util.Vector;

public class CabinetTestSummaryNode extends PTableLeafNode {

    // I18n
    private ResourceBundle myRB;

    //labels text
    private static final String LABEL_TEXT_SEPARATOR = ":   ";
    private static final String PREFIX_BLANK = "    ";

    /**
     * Constructor for a CabinetTestSummary
     *
     * @param testGroup
     */
    public CabinetTestSummaryNode(CabinetTestGroup testGroup) {

        super(false);
        myRB = I18n.getI18n().getBundle(this.getClass());
        //set Headers
        setHeaders(new String[]{testGroup.getTitleText(), ""});
        // add row--show testGroup.title levels
        Vector<String> rowTotalData = new Vector<String>();
        // Completed means passed plus failed, so a group with 3 passed, 1 failed and 6 total gives
        // the blank prefix, the total label, ":   " and "4/6".
        String total = connectString(PREFIX_BLANK, myRB.getString("CabinetTestSummaryCellRenderer.TotalTests_Text"), LABEL_TEXT_SEPARATOR,
                                     (testGroup.getPassed()+testGroup.getFailed()) + "/"+ testGroup.getTotal());
        rowTotalData.add(total);
        addRow(rowTotalData);

        //add failed row
        Vector<Object> rowFailedData = new Vector<Object>();
        String faild = connectString(PREFIX_BLANK, myRB.getString("CabinetTestSummaryCellRenderer.Failed_Text"), LABEL_TEXT_SEPARATOR,
                                     " " + testGroup.getFailed());
        rowFailedData.add(faild);
        /* set failed icon, if has failed */
        if (testGroup.getFailed() > 0) {
            rowFailedData.add(CommonIcons.getWarningIcon());
        }
        addRow(rowFailedData);
    }

    /**
     * Joins the parts in order; called with no arguments it returns an empty string.
     */
    private String connectString(String... args) {

        StringBuffer stringBuild = new StringBuffer();

        for (String tempStr : args) {
            stringBuild.append(tempStr);
        }

        return stringBuild.toString();
    }

}
