/*
 * Handles the save and print commands of a tree view of RF diagnostic results. Saving asks the
 * user for a file name through TestUtils and then writes the chosen node's subtree with the
 * current tree file writer. Printing uses the printer it is given with a long date format. When no
 * printer is given, it builds inner printer classes that supply the report name, header, footer
 * and centered alignment, and then shows the print dialog. Both paths name the dialog after the
 * digits in the node title, unless the node is the "DUMMY_ROOT" root.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.tree;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintHelper;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableSection;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandlerImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDefaultPrinter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriterFactory;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinterImpl;
import com.nokia.widgets.text.TimestampFormatter;

import java.awt.Component;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class RFDiagnosticTestTreeViewCommandHandlerImpl extends PTreeViewCommandHandlerImpl
{

    /**
     * Resource bundle for translations
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Reference to logger object attached to this class.
     */
    private Logger myLogger = Logger.getLogger(RFDiagnosticTestTreeViewCommandHandlerImpl.class);

    /**
     * Saved reports use this short timestamp format, while printing uses the long format.
     */
    private static final DateFormat REPORT_DATE_FORMAT = TimestampFormatter.getShortFormatter(); 

    /**
     * Settings key handed to TestUtils when asking for the save file name.
     */
    protected static final String SETTINGS_KEY_SAVING_FILE = "TreeInfoFile";

    /**
     * Dialog title used for the root node; this initializer depends on myRB being declared above
     * it.
     */
    private String myReportDialogTitle = myRB.getString("RFDiagnosticDialog.ReportDialogTitle_Text");

    public RFDiagnosticTestTreeViewCommandHandlerImpl()
    {
        super();
        // Each new handler publishes the site name under the "siteName" runtime property.
        PoseidonRuntime.getRuntime().setRuntimeProperty("siteName", StaticInfo.getSiteNameReturnUnknown());
    }

    /**
     * The one-element array lets TestUtils report back whether the user chose to append to an
     * existing file.
     */
    @Override
    public void handleSaveAction(PTreeViewFileWriter fileWriter, Component parentComponent,
            PAbstractNode node, String title, String siteName)
    {
        // Ask file name from the user.
        boolean[] arrAppend = new boolean[1];
        String reportDialogTitle = myReportDialogTitle;
        String optNameElement = null;
        // A node titled "Cell 12" gives optNameElement "12", which is formatted into the
        // cell-specific title; the root keeps the default title and a null name element.
        if (!"DUMMY_ROOT".equals(node.getTitle())) { // If not root node - customize report Dialog Title;
            optNameElement = getNodeCellId(node.getTitle());
            reportDialogTitle = MessageFormat.format(myRB.getString("RFDiagnosticDialog.CellNodeReportDialogTitle_Text"),optNameElement);
        }
        String strFileName = TestUtils.getSaveFileNameWithElement(myRB.getString("RFDiagnosticDialog.TestResult.Save.Prefix"), 
                reportDialogTitle, SETTINGS_KEY_SAVING_FILE, arrAppend, optNameElement);

        // A null name means the dialog was cancelled, so nothing is written.
        if (strFileName != null)
        {
            doDataSaving(strFileName, arrAppend[0], node);
        }
    }

    public void handlePrintAction (PTreeViewPrinter printer, PAbstractNode node, String title)
    {
        if (printer == null)
        {
            // With no printer, the inner printer builds its own printable section and print
            // dialog.
            new MyTreeViewPrinterImpl().printTreeInfo(node, title);
        }
        else
        {
            // The given printer's date format is replaced with the long format before it prints.
            printer.setDateFormat(TimestampFormatter.getLongFormatter());
            printer.printTreeInfo(node, title);
        }
    }

    private class MyTreeViewPrinterImpl extends PTreeViewPrinterImpl
    {
        public void printTreeInfo(PAbstractNode node, String title) 
        {
            PTreeViewDefaultPrinter printHandler = new MyTreeViewDefaultPrinter(node);
            doPrinting(printHandler, node);
        }

        /**
         * The handler prepares its content first, so the dialog opens with the printable section
         * filled.
         */
        public  void doPrinting(PTreeViewDefaultPrinter printHandler, PAbstractNode node)
        {
            printHandler.doPrinting();
            // Show print dialog
            PrintDialogFactory.showPrintdialog(printHandler, getPrintDialogTitle(node), null);
        }

        /**
         * Root node gets the plain print title; any other node gets a title carrying its digits,
         * as in saving.
         */
        private String getPrintDialogTitle(PAbstractNode node)
        {
            String reportDialogTitle;
            if (!"DUMMY_ROOT".equals(node.getTitle())) // If not root node customize the title
            {
                String nodeCellId = getNodeCellId(node.getTitle());
                reportDialogTitle = MessageFormat.format(myRB.getString("RFDiagnosticDialog.CellNodePrintDialogTitle_Text"),nodeCellId);
            }
            else  // Root node - default value printing Dialog title is used. 
            {
                reportDialogTitle = myRB.getString("RFDiagnosticDialog.PrintDialogTitle_Text");
            }
            return reportDialogTitle;
        }


    }
    /**
     * Removes every non-digit character, so "LCR 3 cell 12" yields "312" and a title without
     * digits yields an empty string.
     */
    private String getNodeCellId(String title){
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher m = pattern.matcher(title);
        return m.replaceAll("").trim();
    }

    /**
     * Opens the file in append or overwrite mode and writes the node with the writer at index 0
     * and the report title. Any exception is logged and not rethrown, so the caller sees no
     * failure. The stream is closed in finally, and a failed close is only logged at debug level.
     */
    private void doDataSaving(String fileName,  boolean isAppended, PAbstractNode node)
    {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(fileName, isAppended);
            PTreeViewFileWriter writer = PTreeViewFileWriterFactory.getCurrentWriter(0);
            writer.setDateFormat(REPORT_DATE_FORMAT);
            writer.writeTreeInfo(outputStream, node, myRB.getString("RFDiagnosticDialog.ReportTitle_Text"));
        } catch (Exception e) {
            myLogger.error("RF diagnostic test: Failure in opening output stream : ", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    myLogger.debug("RF diagnostic test, Failed to close output stream",e);
                }
            }
        }
    }

    /**
     * Print section whose page header and footer come from a PPrintHelper built around this
     * instance.
     */
    private class MyTreeViewDefaultPrinter extends PTreeViewDefaultPrinter  implements PPrintableSection
    {
        private PPrintHelper myPrintHelper;
        private String myReportName;

        public MyTreeViewDefaultPrinter(PAbstractNode node)
        {
            super(node, "test", TimestampFormatter.getLongFormatter());
            myReportName = myRB.getString("RFDiagnosticDialog.ReportTitle_Text");
            myPrintHelper = new PPrintHelper(this);
        }

        @Override
        public PPrintableArea createPageHeader() 
        {
            return myPrintHelper.createPageHeader();
        }

        @Override
        public PPrintableArea createPageFooter() 
        { 
            // The footer is built with the fixed argument 1.
            return myPrintHelper.createPageFooter(1);
        }

        @Override
        public String getReportName() {
            return myReportName;
        }

        /**
         * Pages of this section are laid out centered.
         */
        private PPrintText.ALIGN myAlignment = PPrintText.ALIGN.CENTER;
        @Override
        public PPrintText.ALIGN getAlignment() {
            return myAlignment;
        }
    }
}
