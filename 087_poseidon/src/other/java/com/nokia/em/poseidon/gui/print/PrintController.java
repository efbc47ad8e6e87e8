/*
 * Runs a print dialog for one PrintOptions document. The constructor registers the controller with
 * the runtime, looks up the default printer and the print services that accept the Printable
 * flavor, then builds a PrintDialog, fills in its page count, starts media loading and shows it.
 * The dialog calls back here for printer details, supported trays and paper sizes, page counts,
 * help and printing. buildPageFormat and buildAttributes both read paper size, margins and
 * orientation from the dialog, so they only work once the dialog exists. close, called directly or
 * through a CloseEvent, unregisters the controller and disposes the dialog.
 */
package com.nokia.em.poseidon.gui.print;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventListener;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.print.PrintOptions;
import com.nokia.em.poseidon.gui.common.events.CloseEvent;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.awt.Frame;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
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

public class PrintController extends BaseController implements EventListener {
    /**
     * The view. The constructor sets it before any call to updatePageCount, and every later
     * calculation reads the user's choices from it.
     */
    private PrintDialog dialog;
    private PrintService defaultPrinter;
    /**
     * Print services that support DocFlavor.SERVICE_FORMATTED.PRINTABLE, found once at
     * construction. getPrinter indexes into this array, so dialog indexes must follow its order.
     */
    private PrintService[] printers;
    private PrintOptions printable;
    /**
     * Passed empty to the service lookup, so printers are filtered by flavor alone.
     */
    private HashPrintRequestAttributeSet requestAttributes;
    /**
     * The caller's map, stored without copying. setProperty writes straight into it, so the caller
     * sees those changes through getProperties.
     */
    private Map properties;
    /**
     * Localized texts for this class. They supply fallback wording when a printer does not report
     * location, make and model, or job status.
     */
    private LocalizedNode messages = I18nManager.getInstance().getLocalized(getClass());
    /**
     * Property keys and message ids used by the constructor, showHelp and the printer-detail
     * getters. Filled once by the static block below.
     */
    private static final String[] STRINGS;

    // string table, decoded once when the class is loaded
    static {
        // Each pass of the outer loop turns one string into a char array. It XORs every character
        // with a key picked by position, interns the result and stores it in the current slot of
        // this 11-entry table.
        String[] table = new String[11];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        // The key cycles with period five: characters at positions 0, 5, 10 use
                        // the first key, positions 1, 6, 11 the second, and so on.
                        switch (pos % 5) {
                            case 0:
                                key = 79;
                                break;
                            case 1:
                                key = 45;
                                break;
                            case 2:
                                key = 41;
                                break;
                            case 3:
                                key = 25;
                                break;
                            default:
                                key = 127;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int remaining = limit;
                    // step starts at -1, so the default branch fills slot 0 first. Each case k
                    // then fills slot k + 1 and sets up the next pass, and case 9 fills slot 10,
                    // the last one, before publishing the table as STRINGS.
                    switch (current) {
                        case 0:
                            target[slot] = decoded;
                            target = table;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[slot] = decoded;
                            target = table;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[slot] = decoded;
                            target = table;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[slot] = decoded;
                            target = table;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[slot] = decoded;
                            target = table;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[slot] = decoded;
                            target = table;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[slot] = decoded;
                            target = table;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[slot] = decoded;
                            target = table;
                            slot = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[slot] = decoded;
                            target = table;
                            slot = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[slot] = decoded;
                            STRINGS = table;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = table;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
    
    /**
     * props may be null, which leaves the dialog without an owner. When the key checked first is
     * present, its companion entry must hold a Frame. When the second key is present, its
     * companion must hold an AWT Dialog. Otherwise the casts fail.
     */
    public PrintController(PrintOptions printable_, Map props) {
        super();
    	PoseidonRuntime.getInstance().registerObject(this);
        printable = printable_;
        properties = props;

        // The same flavor is used for printing and for media queries, so listed printers can
        // accept the SimpleDoc built in print.
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        requestAttributes = new HashPrintRequestAttributeSet();
        defaultPrinter = PrintServiceLookup.lookupDefaultPrintService();
        printers = PrintServiceLookup.lookupPrintServices(flavor, requestAttributes);

        if (props != null &&  props.containsKey(STRINGS[6])) {
            dialog = new PrintDialog(this, (Frame)props.get(STRINGS[7]));
            if (mode == 0) {                                           
                // The page count needs the dialog's paper and margin settings, so it can only be
                // computed after the dialog is created and before it is shown.
                updatePageCount();
                dialog.startMediaLoading();
                dialog.setVisible(true);
                return;
            } else {
                NamedThread.debugEnabled = !NamedThread.debugEnabled;    
            }
        }
        
        if (props != null &&  props.containsKey(STRINGS[4])) {
            dialog = new PrintDialog(this, (java.awt.Dialog)props.get(STRINGS[5]));
            if (mode == 0) {                                           
                updatePageCount();
                dialog.startMediaLoading();
                dialog.setVisible(true);
                return;
            }           
        } 
        
        // Fallback when props is null or carries neither owner key: an ownerless dialog, prepared
        // in the same order as the branches above.
        dialog = new PrintDialog(this);
        updatePageCount();
        dialog.startMediaLoading();
        dialog.setVisible(true);
    }
    
    @Override
    public PrintDialog getView() {
        return dialog;
    }
    
    /**
     * Reads and writes go straight to the shared map, so these accessors throw
     * NullPointerException if the controller was built with null props.
     */
    public Object getProperty(String k) {
        return properties.get(k);
    }
        
    public void setProperty(String k, Object v) {
        properties.put(k, v);
    }
    
    public boolean hasProperty(String k) {
        return properties.containsKey(k);
    }
    
    public Map getProperties() {
        return properties;
    }
    
    /**
     * Wraps the printable in a SimpleDoc with empty doc attributes. The request attributes are not
     * built here; the job thread builds them when it runs, from the dialog's state at that time.
     */
    public void print(PrintService service) {
        DocPrintJob printJob = service.createPrintJob();
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        Doc printDoc = new SimpleDoc(printable, flavor, new HashDocAttributeSet());
        
        // the job is sent from its own thread
        PrintJobThread printJobThread = new PrintJobThread(this, printJob, printDoc);
        printJobThread.start();      
    }

    /**
     * Unregisters before disposing, so the runtime drops its reference even if dispose fails.
     */
    @Override
    public void close() {
    	PoseidonRuntime.getInstance().unregisterObject(this);
        if (dialog != null) {
            dialog.dispose();
        }
    }
    
    public PrintService getDefaultPrinter() {
        return defaultPrinter;
    }
    
    public PrintService[] getPrinters() {
        return printers;
    }
    
    /**
     * Returns null for any index outside 0..length-1. For example, with three printers, both -1
     * and 3 give null.
     */
    public PrintService getPrinter(int index) {
        if (index < printers.length && index > -1) {
            return printers[index];
        } else {
            return null;
        }
    }
    
    public void showHelp() {
        // if help is specified in properties, let it override the global help.
        if (hasProperty(STRINGS[1])) {
            // The override is detected by one key, but the Action is read from another key. It is
            // invoked with a null ActionEvent.
            Action action = (Action) getProperty(STRINGS[3]);
            action.actionPerformed(null);
            if (mode == 0) {                                           
                return;
            }            
        }             
      // The global help service opens a fixed topic, with the dialog as parent.
      PHelp phelp =(PHelp)PoseidonRuntime.getInstance().getService(PHelp.class);
        phelp.showHelp(getView(), STRINGS[2]);
    }

    public String getLocation(PrintService service) {
        String location;
        // When a printer reports no PrinterLocation, a localized placeholder is shown instead.
        PrinterLocation p = (PrinterLocation) service.getAttribute(PrinterLocation.class);
        if (p != null) {
            location = p.getName();
        } else {
            location = messages.getString(STRINGS[0]);
        }
        return location;
    }
    
    public String getAcceptingStatus(PrintService service) {
        PrinterIsAcceptingJobs accepting = (PrinterIsAcceptingJobs) service.getAttribute(PrinterIsAcceptingJobs.class);
        // Only an explicit NOT_ACCEPTING_JOBS gives the "not accepting" text. A missing attribute
        // (null) falls through to the accepting text.
        if (accepting == PrinterIsAcceptingJobs.NOT_ACCEPTING_JOBS) {
            return messages.getString(STRINGS[9]);
        } else {
            return messages.getString(STRINGS[8]);
        }
    }
    
    public String getMakeAndModel(PrintService service) {
        String makeAndModel;
        // Same fallback as getLocation: a localized placeholder when the service reports no make
        // and model.
        PrinterMakeAndModel p = (PrinterMakeAndModel)service.getAttribute(PrinterMakeAndModel.class);
        if (p != null) {
            makeAndModel = p.getName();
        } else {
            makeAndModel = messages.getString(STRINGS[10]);
        }
        return makeAndModel;
    }
    
    /**
     * Trays and paper sizes come from the same list of supported Media values, filtered by
     * subclass. Both return null rather than an empty array when nothing matches.
     */
    public Media[] getTrays(PrintService service) {
        return getSupportedMedia(service, MediaTray.class);
    }
    
    public Media[] getPaperSizes(PrintService service) {
        return getSupportedMedia(service, MediaSizeName.class);
    }
    
    public Media getDefaultMedia(PrintService service) {
        // The default can be any Media subclass (tray, size name or other), or null if the service
        // reports none.
        return (Media)service.getDefaultAttributeValue(Media.class);
    }
    
    /**
     * Counts pages against the PageFormat the dialog currently implies. Call it again after paper,
     * margins or orientation change.
     */
    public void updatePageCount() {
        PageFormat pf = buildPageFormat();
        dialog.setPageCount(printable.getPageCount(pf));
    }
    
    public static int mode = 0;
    /**
     * Called from PrintJobThread, not while the dialog is built. An attribute set keeps one value
     * per category, and trays and size names share the Media category. So the default-tray path
     * requests the chosen size, or ISO A4 when none is chosen, and the tray path requests the
     * tray.
     */
    final PrintRequestAttributeSet buildAttributes() {
        PrintRequestAttributeSet attrSet = new HashPrintRequestAttributeSet(); 
        final MediaSizeName mediaName = dialog.getMediaSizeName();
        
        Media tray = dialog.getTray();
        if (dialog.isDefaultTraySelected() || tray == null) {
            attrSet.add(mediaName != null ? mediaName : MediaSizeName.ISO_A4);
        } else {
            attrSet.add(tray);
            if (mode != 0) {
                attrSet.add(mediaName != null ? mediaName : MediaSizeName.ISO_A4);
            }
        }
        
        // Copies rejects values below 1 with IllegalArgumentException, so the dialog must return
        // at least 1.
        attrSet.add(new Copies(dialog.getCopies()));
        
        // The range always runs to the last page, and is added only when the start lies within the
        // document. For example, from 3 with 10 pages gives 3-10. From 12 with 10 pages adds no
        // range, so every page is sent.
        if (dialog.isPageRange() && dialog.getFromPage() <= dialog.getPageCount()) {
            attrSet.add(new PageRanges(dialog.getFromPage(), dialog.getPageCount()));
        }

        // add orientation
        boolean portrait = dialog.isPortrait();
        if (portrait) {
            attrSet.add(OrientationRequested.PORTRAIT);  
        } else {
            attrSet.add(OrientationRequested.LANDSCAPE);
        }        

        // The printable area is always added, computed from the chosen size or from ISO A4 when
        // none is chosen.
        if (mediaName != null) {
            MediaSize mediaSize = MediaSize.getMediaSizeForName(mediaName);
            MediaPrintableArea printableArea = getPrintableArea(mediaSize);
            attrSet.add(printableArea);
        } else {
            MediaSize mediaSize = MediaSize.getMediaSizeForName(MediaSizeName.ISO_A4);
            MediaPrintableArea printableArea = getPrintableArea(mediaSize);
            attrSet.add(printableArea);
        }

        return attrSet;
    }
    
    /**
     * Works in inches. Two dialog margins form the origin, and each extent subtracts the origin
     * and one more margin. For example, with A4 (about 8.27 by 11.69 inches) and every margin 1,
     * the area is 6.27 by 9.69 at (1, 1).
     */
    private MediaPrintableArea getPrintableArea(MediaSize mediaS) {
        float[] discardable = mediaS.getSize(MediaSize.INCH);
        float paperW = discardable[0];
        float paperH = discardable[1];
        
        float leftM = (float) dialog.getRightMargin();
        float topM = (float) dialog.getLeftMargin();
        float width = paperW - (float) dialog.getBottomMargin() - leftM;
        float height = paperH - (float) dialog.getTopMargin() - topM;
        // MediaPrintableArea rejects a width or height that is not positive. Margins that use up
        // the paper therefore leave a 0.1-inch strip instead of throwing.
        if (width <= 0) {
            width = (float) 0.1;  
        }
        if (height <= 0) {
            height = (float) 0.1;  
        }
    
        return new MediaPrintableArea(leftM, topM, width, height, MediaPrintableArea.INCH);
    }
    
    /**
     * Builds the PageFormat used only for counting pages. Orientation comes from isLandscape, and
     * the paper size, margins and 0.1 floor repeat the arithmetic of getPrintableArea, in doubles.
     */
    private java.awt.print.PageFormat buildPageFormat() {
        java.awt.print.PageFormat pf = new java.awt.print.PageFormat();
        java.awt.print.Paper paper = new java.awt.print.Paper();

        // set paper size here, if have preference else use default
        MediaSizeName mediaName = dialog.getMediaSizeName();
        MediaSize mediaSize = null;

        pf.setOrientation(dialog.isLandscape() ? java.awt.print.PageFormat.LANDSCAPE : java.awt.print.PageFormat.PORTRAIT);    
        // With no size chosen, A4 is assumed, matching the fallback in buildAttributes.
        mediaSize = mediaName != null ? MediaSize.getMediaSizeForName(mediaName) : MediaSize.getMediaSizeForName(MediaSizeName.ISO_A4);
        float[] discardable = mediaSize.getSize(MediaSize.INCH);
        float paperW = discardable[0];
        float paperH = discardable[1];
        
        double leftM = dialog.getRightMargin();
        double topM = dialog.getLeftMargin();
        
        double width = paperW - dialog.getBottomMargin() - leftM; 
        double height = paperH - dialog.getTopMargin() - topM; 
        if (width <= 0) { 
            width = 0.1;  
        }
        if (height <= 0) { 
            height = 0.1;  
        }
        paper.setSize(paperW, paperH);
        paper.setImageableArea(leftM, topM, width, height);

        pf.setPaper(paper);
        return pf;
    }
    
    /**
     * Asks the service for all supported Media values of the Printable flavor and keeps those
     * whose class is clazz or a subclass of it. A null service, a null answer or no matches all
     * return null.
     */
    private Media[] getSupportedMedia(PrintService service, Class clazz) {
        List result = new ArrayList();
        if (service != null) { 
            DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
            Media[] medias = (Media[])service.getSupportedAttributeValues(Media.class, flavor, null);
            // with mode set, the first entry is read before the bounds are checked
            for (int i = 0; (mode != 0 && i == 0) || (medias != null && i < medias.length); i++) {
                Media m = medias[i];
                // isAssignableFrom keeps subclasses too, so a class such as MediaSizeName collects
                // every entry of that type or a subtype.
                if (clazz.isAssignableFrom(m.getClass())) { 
                    result.add(m);
                }
            }
        }
        if (result.isEmpty()) {
            return null;
        } else {
            return (Media[])result.toArray(new Media[result.size()]);
        }
    }
    
    /**
     * Only CloseEvent is acted on; every other event is ignored.
     */
    @Override
    public void processEvent(EventObject eo) {
        if (eo instanceof CloseEvent) {
            close();
        }
    }
}
