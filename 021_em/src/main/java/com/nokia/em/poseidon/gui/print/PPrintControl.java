/*
 * Drives a print dialog for one printable document. The constructor looks up the default print
 * service and every service that accepts Printable documents, builds a PPrintDialog under the
 * parent frame or dialog named in the property map, computes an initial page count and shows the
 * dialog. The dialog calls back into this object for printer details, supported media, help and
 * repagination. startPrinting turns the dialog's current selections into request attributes and
 * sends the document to the chosen service. A DialogCloseEvent unregisters the control and
 * disposes the dialog.
 */
package com.nokia.em.poseidon.gui.print;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.gui.common.events.DialogCloseEvent;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.swing.Action;

/**
 * Print dialog module.
 */
public class PPrintControl implements EventProcessor {
    
    /**
     * The dialog holds the user's selections, and every page format and attribute set below reads
     * them at call time, so it must exist before repaginate or startPrinting runs.
     */
    private PPrintDialog myView;
    private PrintService myDefaultPrintService;
    /**
     * Index positions in this array are the ones getPrintService expects.
     */
    private PrintService[] myPrintServices;
    private PPrintableDoc myPrintableDoc;
    /**
     * This set is still empty when the lookup runs, so the lookup is not narrowed by any request
     * attribute; each print job builds its own set instead.
     */
    private HashPrintRequestAttributeSet myPrintReqAttrSet;
    /**
     * The map passed in is the one read, written by setProperty and returned by getProperties; it
     * may be null, which isDefined checks for.
     */
    private Map myProperties;
    
    private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
    
    /**
     * Constructor.
     * @param printableDoc is the PPrintableDoc object to be printed.
     * @param properties are the pre-defined properties.
     */
    public PPrintControl(PPrintableDoc printableDoc, Map properties) {
        // Paired with removeObject in destroy, which runs when a DialogCloseEvent reaches
        // processEvent.
        PoseidonRuntime.getRuntime().addObject(this);
        myPrintableDoc = printableDoc;
        myProperties = properties;        
        DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        myPrintReqAttrSet = new HashPrintRequestAttributeSet();
        
        // Is null when the platform has no default printer; getDefaultPrintService passes that
        // null on.
        myDefaultPrintService = PrintServiceLookup.lookupDefaultPrintService();
        myPrintServices = 
                PrintServiceLookup.lookupPrintServices(docFlavor, myPrintReqAttrSet);
        
        // A parent frame wins over a parent dialog when both keys are present; each value is cast,
        // so it must be a Frame or a Dialog respectively.
        if ((properties != null) && properties.containsKey(PPrintConstants.PARENT_FRAME)) {
            myView = new PPrintDialog(this, (Frame) properties.get(PPrintConstants.PARENT_FRAME));
        } else if ((properties != null) && properties.containsKey(PPrintConstants.PARENT_DIALOG)) {
            myView = new PPrintDialog(this, (Dialog) properties.get(PPrintConstants.PARENT_DIALOG));
        } else {
            myView = new PPrintDialog(this);
        }
        // Must follow the dialog's creation, because repaginate reads the dialog's media and
        // margins and writes the page count back to it.
        repaginate(); // default preview
        myView.updateMediaSelections();
        myView.setVisible(true);
    }
    
    /**
     * Get GUI interface of print dialog.
     */
    public PPrintDialog getView() {
        return myView;
    }
    
    /**
     * Retrieve value associated with a property key.
     */
    public Object getProperty(String key) {
        return myProperties.get(key);
    }
    
    /**
     * Add a property to map of properties.
     */
    public void setProperty(String key, Object value) {
        myProperties.put(key, value);
    }
    
    /**
     * Check if map of properties contains a specific key.
     */
    public boolean isDefined(String key) {
        // Returns false when no property map was supplied.
        return myProperties != null && myProperties.containsKey(key);
    }
    
    /**
     * Get map of properties.
     */
    public Map getProperties() {
        return myProperties;
    }
    
    /**
     * Start printing process.
     * Sends print job to a printer.
     * @param service is a print service instance.
     */
    public void startPrinting(PrintService service) {
        // The document is wrapped as a service-formatted Printable, so the service calls back into
        // myPrintableDoc to render the pages, using attributes freshly built from the dialog.
        DocPrintJob job = service.createPrintJob();
        SimpleDoc doc = new SimpleDoc(myPrintableDoc, DocFlavor.SERVICE_FORMATTED.PRINTABLE,
                new HashDocAttributeSet());
        try {
            job.print(doc, createPrintRequestAttributeSet());
        } catch (PrintException exception) {
            // Let the caller know the job was not printed.
            throw new RuntimeException(exception.getMessage(), exception);
        }
    }
    
    /**
     * Disposes the dialog.
     */
    public void destroy() {
        PoseidonRuntime.getRuntime().removeObject(this);
        if (myView != null) {
            myView.dispose();
        }
    }
    
    /**
     * Get the default print service.
     */
    public PrintService getDefaultPrintService() {
        return myDefaultPrintService;
    }
    
    /**
     * Get array of printerservices.
     * Printer services End-users will choose from.
     */
    public PrintService[] getPrintServices() {
        return myPrintServices;
    }
    
    /**
     * Retrieve the printerservice for an array index.
     * Returns null if the index is out of range.
     * @param position is the position of the print service in the index.
     */
    public PrintService getPrintService(int position) {
        PrintService service = null;
        // Both bounds are checked. With three services, a position of 3 or -1 yields null instead
        // of an exception.
        if (position < myPrintServices.length && position > -1) {
            service = myPrintServices[position];
        }
        return service;
    }
    
    /**
     * Activate the custom help action if defined. Otherwise, show the default help.
     */
    public void helpRequested() {
        // A custom help action must be a javax.swing.Action; it is invoked with a null event.
        if (isDefined(PPrintConstants.HELP_ACTION)) {
            ((Action) getProperty(PPrintConstants.HELP_ACTION)).actionPerformed(null);
        } else {
            PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(
                    getView(), "Poseidon_Print");
        }
    }
    
    /**
     * Gets the print service location description.
     * @return The description.
     */
    public String getLocation(PrintService service) {
        PrinterLocation  printerLocation =
                service.getAttribute(PrinterLocation.class);
        // Falls back to localized text when the service reports no location.
        String retStr = printerLocation != null ? printerLocation.getName() :
            myBundle.getString("PPrintDialog.printServiceLocationNotAvailable_Text");
        return retStr;
    }
    
    /**
     * Gets the print service status description.
     * @return The description.
     */
    public String getStatus(PrintService service) {
        String retStr = null;
        PrinterIsAcceptingJobs  isAcceptingJobs =

                service.getAttribute(PrinterIsAcceptingJobs.class);
        
        // Only an explicit NOT_ACCEPTING_JOBS counts as not accepting. A service that reports no
        // such attribute (null) is shown as accepting.
        if (isAcceptingJobs == PrinterIsAcceptingJobs.NOT_ACCEPTING_JOBS) {
            retStr = myBundle.getString("PPrintDialog.printServiceNotAcceptingJob_Text");
        } else {
            retStr = myBundle.getString("PPrintDialog.printServiceAcceptingJob_Text");
        }
        return retStr;
    }
    
    /**
     * Gets the print service type description.
     * @return The description.
     */
    public String getMakeAndModel(PrintService service) {
        PrinterMakeAndModel  printerMakeAndModel =
                service.getAttribute(PrinterMakeAndModel.class);
        String retStr = printerMakeAndModel != null ? printerMakeAndModel.getName() :
            myBundle.getString("PPrintDialog.printServiceTypeNotAvailable_Text");
        return retStr;
    }
    
    /**
     * Gets a list of supported paper sources on print service.
     * @return Paper sources list.
     */
    public Media[] getAvailableSources(PrintService service) {
        // Trays and size names are both Media values; the helper separates them by subclass.
        return getAvailableMediaForType(service, MediaTray.class);
    }
    
    /**
     * Gets a list of supported paper sizes on print service.
     * @return Paper sizes list.
     */
    public Media[] getAvailableSizes(PrintService service) {
        return getAvailableMediaForType(service, MediaSizeName.class);
    }
    
    /**
     * Gets the default paper size of print service.
     * @return The default paper size.
     */
    public Media getDefaultSize(PrintService service) {
        // The service may report no default media, in which case this returns null.
        return (Media)service.getDefaultAttributeValue(Media.class);
    }
    
    /**
     * Refresh the pagination.
     */
    public void repaginate() {
        // Builds a PageFormat from the dialog's orientation, media size and margins, then asks the
        // document how many pages fit. Call it again whenever those selections change.
        PageFormat pageFormat = createPageFormat();
        
        myView.setPageCount(myPrintableDoc.getPrintablePageCount(pageFormat));
    }
    
    /**
     * A fresh set is built for each job, so changes made in the dialog later do not touch a job
     * already sent.
     */
    private PrintRequestAttributeSet createPrintRequestAttributeSet() {
        HashPrintRequestAttributeSet prAttrSet = new HashPrintRequestAttributeSet();
        Media         selectedMedia = myView.getSelectedMediaSize();
        Media         selectedSource = myView.getSelectedMediaSource();
        MediaSize     mediaSize = null;
        
        // Add the paper source/size to print request attribute set.
        if (myView.isAutomaticSourceSelected() || selectedSource == null) {
            prAttrSet.add(selectedMedia != null ?
                selectedMedia : MediaSizeName.ISO_A4);
        } else {
            prAttrSet.add(selectedSource);
        }
        
        // Copies.
        prAttrSet.add(new Copies(myView.getNumberOfCopies()));
        
        // Page range.
        if (myView.isRangePages() && (myView.getPrintPagesFrom() <= myView.getPrintPagesTo())) {
            prAttrSet.add(new PageRanges(myView.getPrintPagesFrom(), 
                    myView.getPrintPagesTo()));
        }
        
        // Orientation.
        prAttrSet.add(myView.isPortraitSelected()?
            OrientationRequested.PORTRAIT : OrientationRequested.LANDSCAPE);
        
        // Paper printable area.
        mediaSize = selectedMedia != null ?
            MediaSize.getMediaSizeForName((MediaSizeName)selectedMedia) :
                MediaSize.getMediaSizeForName(MediaSizeName.ISO_A4);
        prAttrSet.add(createPrintableArea(mediaSize));
        
        return prAttrSet;
    }
    
    private MediaPrintableArea createPrintableArea(MediaSize mediaSize) {
        MediaPrintableArea printableArea;
        // Margins are taken as inches, the same unit the area is built in. For A4 (about 8.27 x
        // 11.69 in) with a 1 in margin on every side, the area is about 6.27 x 9.69 in, starting
        // at (1, 1).
        float[] mediaPhysicalSize = mediaSize.getSize(MediaSize.INCH);
        float   leftMargin = (float)myView.getLeftMargin();
        float   topMargin = (float)myView.getTopMargin();
        float   physicalWidth = 
                mediaPhysicalSize[0] - (float)myView.getRightMargin() - leftMargin;
        float   physicalHeight = 
                mediaPhysicalSize[1] - (float)myView.getBottomMargin() - topMargin;
        
        // Keep width and height positive.
        if (physicalWidth <= 0) {
            physicalWidth = 0.1f;
        }
        if (physicalHeight <= 0) {
            physicalHeight = 0.1f;
        }
        
        printableArea = new MediaPrintableArea(
                leftMargin, topMargin, physicalWidth, physicalHeight, MediaPrintableArea.INCH);
        
        return printableArea;
    }
    
    private PageFormat createPageFormat() {
        PageFormat pageFormat;
        Paper      paper = new Paper();
        Media      selectedMedia = myView.getSelectedMediaSize();
        MediaSize  mediaSize = null;
        double     paperWidth;
        double     paperHeight;
        double     printableWidth;
        double     printableHeight;
        
        pageFormat = new PageFormat();
        // PageFormat swaps the paper's width and height in what it reports for landscape, so the
        // document sees the rotated page.
        pageFormat.setOrientation(myView.isLandscapeSelected() ? 
            PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
        mediaSize = selectedMedia != null ?
            MediaSize.getMediaSizeForName((MediaSizeName)selectedMedia) :
                MediaSize.getMediaSizeForName(MediaSizeName.ISO_A4);
        // Uses the same inch-based size and margin arithmetic as createPrintableArea, with A4 as
        // the fallback size.
        float[] physicalSize = mediaSize.getSize(MediaSize.INCH);
        paperWidth = (double)physicalSize[0];
        paperHeight = (double)physicalSize[1];
        double leftMargin = myView.getLeftMargin();
        double topMargin = myView.getTopMargin();
        printableWidth = paperWidth - myView.getRightMargin() - leftMargin;
        printableHeight = paperHeight - myView.getBottomMargin() - topMargin;
        
        // Keep width and height positive.
        if (printableWidth <= 0.0d) {
            printableWidth = 0.1d;
        }
        if (printableHeight <= 0.0d) {
            printableHeight = 0.1d;
        }
        paper.setSize(paperWidth, paperHeight);        
        paper.setImageableArea(leftMargin,
                topMargin,
                printableWidth,
                printableHeight);        
        pageFormat.setPaper(paper);
        
        return pageFormat;
    }
    
    /**
     * Fetches all Media the service supports for Printable documents, then keeps those whose class
     * is mediaClass or one of its subclasses.
     */
    private Media[] getAvailableMediaForType(PrintService service, Class mediaClass) {
        List retList = new ArrayList();
        
        if (service != null) {
            DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
            Media[]   pMedia =
                    (Media[])service.getSupportedAttributeValues(Media.class, docFlavor, null);
            
            int i = 0;
            // The service can return null for the Media category; the loop condition covers that
            // case.
            while (pMedia != null && i < pMedia.length) {
                Media itemMedia = pMedia[i];
                if (mediaClass.isAssignableFrom(itemMedia.getClass())) {
                    retList.add(itemMedia);
                }
                i++;
            }
        }
        // Returns null rather than an empty array when the service is null or nothing matches, so
        // callers must check for null.
        return !retList.isEmpty() ?
            (Media[])retList.toArray(new Media[retList.size()]) : null;
    }
    
    /**
     * Closing the dialog is the only event acted on.
     */
    public void processEvent(EventObject event) {
        if (event instanceof DialogCloseEvent) {
            destroy();
        }
    }
}
