/*
 * Builds a printable report of validation results from a validation context. The constructor loads
 * the bundle, the colon-suffixed labels, the report name and a print helper. doPrinting then sets
 * a page header, adds a heading line, a two-column detail table and a blank line for each result,
 * and appends a footer. ValidationDetailsController creates this document, calls doPrinting and
 * then passes it to the print dialog.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintHelper;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.frameworks.print.PPrintableSection;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import javax.swing.JTable;

public class ValidationDetailsPrintableDoc extends PPrintableDoc implements PPrintableSection
{
    /**
     * Appended to each localized label, so a label such as "Type" prints as "Type:".
     */
    private static final char COLON = ':';
    /** Localized text. */
    private String myTypeText;
    private String myMngObjectText;
    private String myParameterText;
    private String myErrorDescText;
    private String myDetailedDescText;
    /** Validation results. */
    private RAMLValidationContext myValidationContext;
    /** Localizator children based resource bundle. */
    private ResourceBundle myResourceBundle;

    /**
     * Read once in the constructor and returned unchanged by getReportName.
     */
    private String myReportName;
    /** Helper class having functionalities common to all printable documents. */
    private PPrintHelper myPrintHelper;

    /** Alignment of the report name. */
    private PPrintText.ALIGN myAlignment = PPrintText.ALIGN.CENTER;

    /**
     * Constructor.
     *
     * @param aValidationContext Validation results which will be used when building report.
     */
    public ValidationDetailsPrintableDoc(final RAMLValidationContext aValidationContext)
    {
        // The context is not checked for null; doPrinting reads its results.
        myValidationContext = aValidationContext;
        // The bundle must be set before initLocalizations and the report name lookup, because both
        // read from it.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        initLocalizations();
        myReportName = myResourceBundle.getString("ValidationDetailsPrinter.ReportTitle_Text");
        // The helper is given this document and is built last, after the bundle and report name
        // are in place.
        myPrintHelper = new PPrintHelper(this);
    }

    /**
     * Initializes localizated texts.
     */
    private void initLocalizations()
    {
        // String.valueOf turns a null lookup into the text "null" instead of throwing, so a
        // missing key prints as "null:".
        myTypeText = new StringBuilder(String.valueOf(myResourceBundle.getString("ValidationDetailsView.Type_Text")))
                             .append(COLON).toString();
        myMngObjectText = new StringBuilder(String.valueOf(myResourceBundle.getString("ValidationDetailsView.ManagedObject_Text")))
                             .append(COLON).toString();
        myParameterText = new StringBuilder(String.valueOf(myResourceBundle.getString("ValidationDetailsView.Parameter_Text")))
                             .append(COLON).toString();
        myErrorDescText = new StringBuilder(String.valueOf(myResourceBundle.getString("ValidationDetailsView.ErrorDesc_Text")))
                             .append(COLON).toString();
        myDetailedDescText = new StringBuilder(String.valueOf(myResourceBundle.getString("ValidationDetailsView.DetailErrorDesc_Text")))
                             .append(COLON).toString();
    }

    /**
     * Creates and adds validationresults to document.
     *
     * @param aValidationResult Validation result
     */
    private void createValidationResultPrintOut(final RAMLValidationResult aValidationResult)
    {
        // The heading line joins the state and the distinguished name with " - ", for example
        // "ERROR - A-1".
        PPrintText validationResultDesc = new PPrintText(aValidationResult.getState() + " - " +
                                                         aValidationResult.getDistName(), this);
        PPrintTable resultTbl = new PPrintTable(createValidationResultTable(aValidationResult), this);
        // With lines off, only the margins separate cells; the left margin of 10 indents each cell
        // more than the other margins of 2.
        resultTbl.setDrawTableLines(false);
        resultTbl.setCellBottomMarginal(2);
        resultTbl.setCellTopMarginal(2);
        resultTbl.setCellLeftMarginal(10);
        resultTbl.setCellRightMarginal(2);
        PPrintText emptyTxt = new PPrintText(" ", this);
        // Adds the heading, the table and a blank spacer in that order; doPrinting adds one more
        // blank line, so results are separated by two blank lines.
        add(validationResultDesc);
        add(resultTbl);
        add(emptyTxt);
    }

    /**
     * Creates table containing validation result details.
     *
     * @param aValidationResult Validation result whose details will be printed to
     *
     * @return Validation result details aValidationResult in JTable.
     */
    private JTable createValidationResultTable(final RAMLValidationResult aValidationResult)
    {
        JTable resultTbl = new JTable(5, 2); // 5 rows (type, managed object, error description, parameter, detailed desc), 2 columns (labels, values)
        resultTbl.setValueAt(myTypeText, 0, 0);
        // Column 0 holds the label and column 1 the value for the same row; the state is converted
        // to a string, while the other values are stored as returned.
        resultTbl.setValueAt(aValidationResult.getState().toString(), 0, 1);
        resultTbl.setValueAt(myMngObjectText, 1, 0);
        resultTbl.setValueAt(aValidationResult.getDistName(), 1, 1);
        resultTbl.setValueAt(myErrorDescText, 2, 0);
        resultTbl.setValueAt(aValidationResult.getText(), 2, 1);
        resultTbl.setValueAt(myParameterText, 3, 0);
        resultTbl.setValueAt(aValidationResult.getParameterName(), 3, 1);
        resultTbl.setValueAt(myDetailedDescText, 4, 0);
        resultTbl.setValueAt(aValidationResult.getDetails(), 4, 1);
        return resultTbl;
    }

    /**
     * Creates page footer.
     *
     * @return Page footer
     */
    private PPrintableArea createPageFooter()
    {
        return myPrintHelper.createPageFooter();
    }

    @Override
    protected PPrintableArea createPageHeader()
    {
        // The argument 1 asks the helper for a header one line high.
        return myPrintHelper.createPageHeader(1); // One line header
    }

    @Override
    protected void doPrinting()
    {
        // The header is set before any content is added; results and footer are then added in
        // print order.
        setPageHeader(createPageHeader());
        // With no results, the document holds only the header and the footer.
        for (RAMLValidationResult val : myValidationContext.getResults())
        {
            createValidationResultPrintOut(val);
            add(new PPrintText(" ", this));
        }
        // Unlike the header, the footer is added as the last content item rather than set as a
        // page property.
        add(createPageFooter());
    }

    @Override
    public String getReportName()
    {
        return myReportName;
    }

    @Override
    public PPrintText.ALIGN getAlignment()
    {
        // Always CENTER, because the field is set at declaration and never changed.
        return myAlignment;
    }

}
