/*
 * Opens the print dialog for a document, with properties assembled from three sources in turn:
 * settings saved earlier under a caller-chosen prefix, then a parent frame and an optional title,
 * then caller-supplied custom properties. Later sources overwrite earlier ones. After the
 * PPrintControl is built, the default printer and default size entries in its property map are
 * written back to PSettings under the same prefix and saved. The show methods are static and keep
 * no state between calls.
 */
package com.nokia.em.poseidon.gui.print;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory class required for initializing the print dialog.
 */
public class PrintDialogFactory {
    
    private static PrintDialogFactory theInstance;    
    
    /**
     * Get singleton instance.
     */
    public static synchronized PrintDialogFactory getInstance() {
        // Created lazily on the first call; synchronization makes concurrent first calls share one
        // instance.
        if (theInstance == null) {
            theInstance = new PrintDialogFactory();
        }
        return theInstance;
    }
    
    /**
     * Constructor.
     */
    private PrintDialogFactory() {
    }
    
    /**
     * Printdialog method.
     */
    public static void showPrintdialog(PPrintableDoc printableDoc) {
        showPrintdialog(printableDoc, null, null);
    }
    /**
     * Printdialog method with custom title.
     */
    public static void showPrintdialog(PPrintableDoc printableDoc, String dialogTitle,
            String settingsRef) {
        showPrintdialog(printableDoc, dialogTitle, settingsRef, null);
    }
    
    /**
     * Printdialog method with custom title and custom properties.
     */
    public static void showPrintdialog(PPrintableDoc printableDoc, String dialogTitle,
            String settingsRef, Map<String, Object> customProperties) {
        Map<String, Object> printProperties = restoreProperties(settingsRef);
        
        // The application frame becomes the parent unless the custom properties name a parent
        // frame or a parent dialog. This keeps a caller's parent dialog from being shadowed by a
        // frame, which PPrintControl would prefer.
        if (((customProperties != null) &&  
             !customProperties.containsKey(PPrintConstants.PARENT_FRAME) &&
             !customProperties.containsKey(PPrintConstants.PARENT_DIALOG)) || customProperties == null) {
            Object parentFrame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
            printProperties.put(PPrintConstants.PARENT_FRAME, parentFrame);
        }
        if (dialogTitle != null) {
            printProperties.put(PPrintConstants.DIALOG_TITLE, dialogTitle);
        }
        // Applied last, so custom values override restored settings and the title argument; for
        // example, a custom DIALOG_TITLE wins over dialogTitle.
        if (customProperties != null) {
            printProperties.putAll(customProperties);
        }
        PPrintControl printControl = new PPrintControl(printableDoc, printProperties);        
        // This is the same map instance the control was given, so any values placed in it through
        // setProperty before this point are what get stored.
        Map<String, Object> newProperties = printControl.getProperties();
        storeProperties(newProperties, settingsRef);
    }
    
    // tries to load previous settings
    private static Map<String, Object> restoreProperties(String settingsRef) {
        Map<String, Object> retMap = new HashMap<String, Object>();
        
        // A null reference adds no prefix, so settings fall under the bare keys. A reference of
        // "report" stores the printer under "reportdefaultprinter".
        String ref = "";
        if (settingsRef != null) {
            ref = settingsRef;
        }
        restoreStringProperty(ref, PPrintConstants.DEFAULT_PRINTER, retMap);
        restoreStringProperty(ref, PPrintConstants.DEFAULT_SIZE, retMap);
        return retMap;
    }
    
    // saves user selected customization parameters
    private static void storeProperties(Map<String, Object> properties, 
                                        String settingsRef) {
        String ref = "";
        if (settingsRef != null) {
            ref = settingsRef;
        }
        storeStringProperty(ref, PPrintConstants.DEFAULT_PRINTER, properties) ;
        storeStringProperty(ref, PPrintConstants.DEFAULT_SIZE, properties) ;
        PSettings.getInstance().save();
    }    
    
    private static void storeStringProperty(String module, String key,
            Map<String, Object> properties) {
        // Only keys present in the map are written. Each value is cast to String, so these entries
        // must hold strings.
        if (properties.containsKey(key)) {
            PSettings.getInstance().set(module + key, (String)properties.get(key));
        }
    }
    
    private static void restoreStringProperty(String module, String key,
            Map<String, Object> modules) {
        // An absent setting leaves the key out of the map, so PPrintControl treats it as undefined
        // rather than as an empty value.
        if (PSettings.getInstance().isValueStored(module + key)) {
            modules.put(key, PSettings.getInstance().get(module + key, ""));
        }
    }    
}
