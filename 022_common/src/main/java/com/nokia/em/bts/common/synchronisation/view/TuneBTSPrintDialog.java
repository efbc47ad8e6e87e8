/*
 * Builds a printable document from a Swing table's model and opens the framework's print dialog on
 * it in landscape orientation. The content is a page header from the print helper, then a table
 * section with fixed cell margins and a column width cap, then a blank spacer line and a footer.
 * printData assembles this content through doPrinting first, so the document is complete before
 * the dialog gets it. The report name and the centre alignment are supplied through the section
 * accessor methods.
 */
package com.nokia.em.bts.common.synchronisation.view;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintHelper;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.frameworks.print.PPrintableSection;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;

import java.awt.Font;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;

/*
 *
 *Class TuneBTSPrintDialog
 *
 *Creates print out for Frequency History
 */

public class TuneBTSPrintDialog extends PPrintableDoc implements PPrintableSection
{
    static final String BTS_PRINT_FONT_NAME = "Nokia Sans Wide";
    static final int BTS_PRINT_FONT_SIZE = 10;
    static final Font BTS_PRINT_DEFAULT_FONT = new Font(BTS_PRINT_FONT_NAME, Font.PLAIN, BTS_PRINT_FONT_SIZE);

    /**
     * getClass() returns the runtime class, so a subclass looks up its own bundle rather than this
     * class's.
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    protected PPrintableArea myFooter;
    protected PPrintableArea myHeader;
    private JTable myTable;
    private PPrintHelper myPrintHelper;
    private String myReportName;

    private static final PPrintText.ALIGN myAlignment = PPrintText.ALIGN.CENTER;

    public TuneBTSPrintDialog(JTable table)
    {
        super();
        myTable = table;
        // One helper, bound to this document, produces both the page header and the footer.
        myPrintHelper = new PPrintHelper(this);
        myReportName = myRB.getString("TuneBTSClockManually.FrequencyHistoryReport_Text");
    }

    public void printData()
    {
        doPrinting();
        Set<Object> printableSet = Collections.synchronizedSet(new HashSet<Object>());
        printableSet.add(this);
        Map properties = new HashMap();
        // Passed to the print dialog so the page is laid out in landscape.
        properties.put("orientation", "landscape");
        PrintDialogFactory.showPrintdialog(this,
                myRB.getString("TuneBTSClockManually.PrintFrequencyHistoryDialogTitle_Text"),
                "TUNE_BTS_DIALOG", properties);
    }

    public void doPrinting()
    {
        doPrintOut();
    }

    public PPrintableArea createPageHeader()
    {
        return myPrintHelper.createPageHeader(1);
    }

    private void doPrintOut()
    {
        setPageHeader(createPageHeader());

        // Holds the table's monitor while its model is wrapped and added, so code that also locks
        // the table cannot run during that step.
        synchronized (myTable)
        {
            createPrintOut(myTable);
            // A single space adds a blank line between the table and the footer.
            add(new PPrintText(" ", this));
        }

        // The footer is added as ordinary content after the table, while the header is set through
        // setPageHeader.
        add(createPageFooter());
    }

    private void createPrintOut(JTable table)
    {
        // Wraps the model rather than the JTable, so the printed data comes from the model.
        PPrintTable dataTable = new PPrintTable(table.getModel(), this);

        dataTable.setPaintTableHeader(true);
        dataTable.setPaintHeaderLine(true);
        dataTable.setDrawTableLines(false);
        dataTable.setCellBottomMarginal(2);
        dataTable.setCellTopMarginal(5);
        dataTable.setCellLeftMarginal(8);
        dataTable.setCellRightMarginal(2);
        // Caps every printed column at 200, however wide its content is.
        dataTable.setColumnMaxWidth(200);

        add(dataTable);
    }

    private PPrintableArea createPageFooter()
    {
        return myPrintHelper.createPageFooter();
    }

    public String getReportName()
    {
        return myReportName;
    }

    public PPrintText.ALIGN getAlignment()
    {
        return myAlignment;
    }
}
