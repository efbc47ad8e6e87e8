package com.nokia.em.poseidon.frameworks.print;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.widgets.text.TimeZoneFormatter;
import com.nokia.widgets.text.TimestampFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Builds header and footer areas for a printable section; the section must also be a
 * PPrintableArea, since it is cast to one.
 */
public class PPrintHelper {
    private PPrintableSection myDocument;
    private int myExtraLinesAfterHeader = 0;
    private int myExtraLinesBeforeFooter = 0;
    private List<PPrintText> myAdditionalHeaderRows = new ArrayList<PPrintText>();
    private String myAppendedText;
    private String myHeaderText = null;
    private String myFooterText = null;
    private String myCustomHeaderText = null;
    private String myCustomFooterText = null;
    private String myReportNameSuffix;
    private String myStoredTime;
    private ConnectionInfo myConnectioninfo;

    private static ResourceBundle myResourceBundle = I18n.getI18n().getBundle(PPrintHelper.class);
    private String myGeneralFooterText;
    
    public PPrintHelper(PPrintableSection aDocument) {
        myDocument = aDocument;
        initialize();
    }

    private void initialize(){
        myConnectioninfo = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
        // Localized texts are read once per helper; the site name and time are read again each
        // time a header is built.
        myGeneralFooterText = myResourceBundle.getString("PPrintHelper.ReportFooter_Text");
        myReportNameSuffix = myResourceBundle.getString("PrintHelper.ReportSuffix_Text");
    }
    
    /**
     * Sets the custom text for the report header. 
     * Calling createPageHeader() method should be done after this.
     * @param aCustomText, The text for the header
     */
    public void setCustomHeaderText(String aCustomText){
        myCustomHeaderText = aCustomText;
    }
    
    /**
     * Creates the page header. If the printable area is not wide enough to print all information 
     * on one line, the default header is split into rows built from
     * getDefaultHeaderTextFirstPart() and getDefaultHeaderTextSecondPart()
     */
    public PPrintableArea createPageHeader(){
        // A custom header replaces the whole default text, including the appended extra text.
        myHeaderText = myCustomHeaderText != null ? myCustomHeaderText : getDefaultHeaderText();
        PPrintableArea sectionArea = (PPrintableArea)myDocument;
        // Try printing the content of one line first
        PPrintText headerPrintText = new PPrintText(myHeaderText, sectionArea);
        headerPrintText.setAlignment(myDocument.getAlignment());
        return makeSectionArea(headerPrintText, sectionArea, myCustomHeaderText == null);
    }
    
    /**
     * Returns the default header in a single string
     */
    private String getDefaultHeaderText(){
        // Example: report "Alarms", suffix S, site "NE1" gives "Alarms S    NE1    <time>" plus "
        // extra" if text was appended.
        return getReportName() + " " + 
               getReportNameSuffix() + "    " + 
               getSiteName() + "    " + 
               getCurrentTime() + getExtraText();
    }
    
    /**
     * Returns the first part of the header.
     * This is used if the whole header does not fit in one line
     */
    public String getDefaultHeaderTextFirstPart(){
        return getReportName() + " " + 
               getReportNameSuffix() + "    " + 
               getSiteName();
    }
    
    /**
     * Returns the second part of the header.
     * This is used if the whole header does not fit in one line
     */
    public String getDefaultHeaderTextSecondPart(){
        // Always holds a space after the time, so with appended text there are two spaces before
        // it.
        return getCurrentTime() + " " + getExtraText();
    }
    
    /**
     * Creates the pages header
     * @param aAppendageText, String that should be appended to the header
     */
    public PPrintableArea createPageHeader(String aAppendageText){
        myAppendedText = aAppendageText;
        return createPageHeader();
    }
    
    public PPrintableArea createPageHeader(int aExtraEmptyRowsAfterHeader){
        myExtraLinesAfterHeader = aExtraEmptyRowsAfterHeader;
        return createPageHeader();
    }
    
    public PPrintableArea createPageHeader(String aAppendageText, int aExtraEmptyRowsAfterHeader){
        myAppendedText = aAppendageText;
        myExtraLinesAfterHeader = aExtraEmptyRowsAfterHeader;
        return createPageHeader();
    }
    
    public String getExtraText(){
        // Empty when nothing was appended, otherwise prefixed with one space as a separator.
        return myAppendedText == null ? "" : " " + myAppendedText;
    }
    
    public void addHeaderRow(PPrintText aRowText){
        myAdditionalHeaderRows.add(aRowText);
    }
    
    public void setCustomFooterText(String aCustomText){
        myCustomFooterText = aCustomText;
    }
    
    public PPrintableArea createPageFooter(){
        // The default footer is the general footer text, then the report name and suffix,
        // separated by spaces.
        myFooterText = myCustomFooterText != null ? myCustomFooterText : 
                                                    myGeneralFooterText + " " + getReportName() + " " + getReportNameSuffix();
        PPrintableArea sectionArea = (PPrintableArea)myDocument;
        PPrintText footerPText = new PPrintText(myFooterText, sectionArea);
        footerPText.setAlignment(myDocument.getAlignment());
        return makeSectionArea(footerPText, sectionArea, false);
    }
    
    public PPrintableArea createPageFooter(int aExtraEmptyRowsBeforeFooter){
        myExtraLinesBeforeFooter = aExtraEmptyRowsBeforeFooter;
        return createPageFooter();
    }
    
    /**
     * Shared by header and footer; the extra-line counters apply to whichever area is built, so
     * both can show up in one area. aIsDefaultHeader tells whether the text is the default header,
     * the only text that is split into rows when it does not fit.
     */
    private PPrintableArea makeSectionArea (PPrintText aPText, PPrintableArea aSectionArea, boolean aIsDefaultHeader){
        PPrintLine topLine = new PPrintLine(0, 1, 0, 0, aSectionArea);
        PPrintLine bottomLine = new PPrintLine(0, 1, 0, 0, aSectionArea);
        PPrintableArea sectionArea = new PPrintableArea(aSectionArea);
        
        // Empty lines, then the top line
        if (myExtraLinesBeforeFooter > 0){
            addEmptyLines(sectionArea, myExtraLinesBeforeFooter);
        }
        sectionArea.add(topLine);
        
        // Evaluate the text, if it doesn't fit to one line it is divided into two or three lines
        PPrintText firstRow = null, secondRow = null;
        // If the default header does not fit, it is split into rows built from the default header
        // parts; a footer or a custom header is added as it is.
        boolean isOneLine = aPText.calculatePrintableArea(aSectionArea);
        if(isOneLine || !aIsDefaultHeader){
            sectionArea.add(aPText);
        } else {
            firstRow = new PPrintText(getDefaultHeaderTextFirstPart(), aSectionArea);
            firstRow.setAlignment(myDocument.getAlignment());
            isOneLine = firstRow.calculatePrintableArea(aSectionArea);
            if (isOneLine){
                secondRow = new PPrintText(getDefaultHeaderTextSecondPart(), aSectionArea);
                secondRow.setAlignment(myDocument.getAlignment());
                sectionArea.add(firstRow);
                sectionArea.add(secondRow);
            } else {
                //First part can't fit one line, split into three lines
                firstRow = new PPrintText(getReportName() + " " + getReportNameSuffix(), aSectionArea);
                firstRow.setAlignment(myDocument.getAlignment());
                secondRow = new PPrintText(getSiteName(), aSectionArea);
                secondRow.setAlignment(myDocument.getAlignment());
                PPrintText thirdRow = new PPrintText(getDefaultHeaderTextSecondPart(), aSectionArea);
                thirdRow.setAlignment(myDocument.getAlignment());
                sectionArea.add(firstRow);
                sectionArea.add(secondRow);
                sectionArea.add(thirdRow);
            }
        }
        
        // Append headers if defined
        appendHeaderRows(sectionArea, myAdditionalHeaderRows);
        sectionArea.add(bottomLine);
        if(myExtraLinesAfterHeader > 0){
            addEmptyLines(sectionArea, myExtraLinesAfterHeader);
        }
        return sectionArea;
    }
    
    private void appendHeaderRows(PPrintableArea aSectionArea, List<PPrintText> aRowsList){
        Iterator<PPrintText> iter = aRowsList.iterator();
        while (iter.hasNext()){
            PPrintText temp = iter.next();
            aSectionArea.add(temp);
            iter.remove();
        }
    }
    
    /**
     * Each empty line is a single-space text, so it takes up the height of a text row.
     */
    private void addEmptyLines(PPrintableArea aSectionArea, int aNumberOfEmptyLinesToAdd){
        for (int i = aNumberOfEmptyLinesToAdd; i > 0; i--){
            aSectionArea.add(new PPrintText(" ", aSectionArea));
        }
    }
    
    private String getReportNameSuffix() {
        return myReportNameSuffix;
    }

    private String getCurrentTime() {
        Date currentDate = new Date(System.currentTimeMillis());
        // Side effect: the last formatted time is kept for getStoredTime, so header and caller
        // share the same timestamp.
        myStoredTime = TimestampFormatter.applyLongFormat(currentDate) +" "+ TimeZoneFormatter.formatGMTText(Calendar.getInstance().getTimeZone(), currentDate);
        return myStoredTime;
    }

    
    public String getSiteName() {
        // Looked up again on each call, so the latest connected element is used; with no service
        // or no connection it returns "".
        myConnectioninfo =  PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
        ConnectionEvent connEvent = myConnectioninfo == null ? null : myConnectioninfo.getLatestConnectionEvent(new BasicConnectionFilter(ConnectionStatus.CONNECTED));
        return connEvent == null ? "" : connEvent.getNetworkElementName(); 
    }

    public String getStoredTime() {
        return myStoredTime;
    }
    
    public String getReportName(){
        String reportName = myDocument.getReportName();
        // Removes every " report" in the name, for example "Alarm report" becomes "Alarm".
        reportName = reportName.replace(" report", "");
        return reportName;
    }
    
    
    /**
     * Returns the header text that is used when printing the document.
     */
    public String getHeaderText(){
        return myHeaderText;
    }
    
    /**
     * Returns the footer text that is used when printing the document.
     */
    public String getFooterText(){
        return myFooterText;
    }
}
