/*
 * Builds a printable frequency history report from a Swing table and opens a print dialog for it.
 * printData first assembles the document through doPrinting and doPrintOut. doPrintOut sets a page
 * header with a localized title and the current date and time, then adds a print table built from
 * the table's model, a blank line and a footer area as document content. All texts come from the
 * resource bundle looked up for this class, and the controller's view serves as the dialog parent,
 * so that view must be a Dialog.
 */
package com.nokia.em.bts.gui.common.supervision;

import com.nokia.em.bts.gui.common.util.ui.print.PrintDialogFactoryAdapter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.awt.Dialog;
import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JTable;

public class TuneBTSPrintDialog extends PPrintableDoc {

    private JTable myTable;
    protected Controller cl;
    protected ResourceBundle myRB;
    protected PPrintableArea myFooter; // page footer
    protected PPrintableArea myHeader; // page header

    /**
     * Keeps the controller, whose view becomes the print dialog's parent, and the table whose
     * model is printed.
     */
    public TuneBTSPrintDialog(Controller cl, JTable table) {

        super();
        this.cl = cl;
        this.myRB = I18n.getI18n().getBundle(this.getClass());
        myTable = table;

    } // constructor

    public void printData() {

        // The document is assembled before the dialog opens, so the dialog receives its full
        // content.
        doPrinting();
        // Opens PrintDialog
        PrintDialogFactoryAdapter.showPrintdialog(this, (Dialog) cl.getView());

    } // printData

    /**
     * Prepares the document for printing
     */
    public void doPrinting() {

        doPrintOut();

    } // doPrinting

    /**
     * Creates the header for the printout
     */
    public PPrintableArea createPageHeader() {

        // The timestamp is taken when the header is built and is formatted in the default locale's
        // medium date and time style.
        Date date = new Date();
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        String strDate = df.format(date);
        String info = myRB.getString("TuneBTSClockManually.OutputHeader_Text");
        String args[] = {info, strDate};
        // The header pattern gets two arguments: {0} is the output header text and {1} is the
        // formatted date.
        String text = MessageFormat.format(myRB.getString(
                "TuneBTSClockManually.FrequencyHistoryReportHeader"), args);

        PPrintableArea head = null;
        PPrintLine hLine1 = new PPrintLine(0.0, 0.0, 0.0, 0.0, this);
        PPrintLine sLine = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintText headText = new PPrintText(text, this);
        // A text of a single space leaves a blank gap between the header and the table.
        PPrintText emptyText = new PPrintText(" ", this);
        headText.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
        head = new PPrintableArea(this);
        head.add(hLine1);
        head.add(headText);
        head.add(sLine);
        head.add(emptyText);

        return head;

    } // createPageHeader

    /**
     * Builds the printout: page header, table and footer
     */
    private void doPrintOut() {

        // The header is installed with setPageHeader, while the footer below is appended as
        // ordinary content after the table.
        setPageHeader(createPageHeader());

        // Holds the table's monitor while its model is wrapped, so other code synchronizing on the
        // same table object waits until the printed table has been added.
        synchronized (myTable) {
            createPrintOut(myTable);
            add(new PPrintText(" ", this));  // New line
        }
        add(createPageFooter());

    } // doPrintOut

    private void createPrintOut(JTable activeTable) {

        PPrintTable table = new PPrintTable(activeTable.getModel(), this);
        table.setPaintTableHeader(true);
        table.setPaintHeaderLine(true);
        table.setDrawTableLines(false);
        table.setCellBottomMarginal(2);
        table.setCellTopMarginal(5);
        table.setCellLeftMarginal(8);
        table.setCellRightMarginal(2);
        table.setColumnMaxWidth(200);
        add(table);
    } // createPrintOut


    private PPrintableArea createPageFooter() {

        // The footer pattern gets one argument, the same output header text used in the page
        // header.
        String text = MessageFormat.format(myRB.getString(
                "TuneBTSClockManually.FrequencyHistoryReportFooter"),
                myRB.getString("TuneBTSClockManually.OutputHeader_Text"));
        PPrintText footText = new PPrintText(text, this);
        PPrintLine hLine = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintLine sLine = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintableArea foot = new PPrintableArea(this);
        foot.add(hLine);
        foot.add(footText);
        foot.add(sLine);

        return foot;
    } // createPageFooter

} // class
