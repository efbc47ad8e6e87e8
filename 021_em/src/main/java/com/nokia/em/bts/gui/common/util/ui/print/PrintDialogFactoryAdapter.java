package com.nokia.em.bts.gui.common.util.ui.print;

import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter class generating print dialogs to all views.
 * If map is null default parameters, without settings done to controller, are used.
 */
public class PrintDialogFactoryAdapter {

    /**
     * Show print dialog.
     *
     * @param printSource
     *            Source to print
     */
    public static void showPrintdialog(PPrintableDoc printSource) {
        // The cast chooses the Dialog overload; a bare null would be ambiguous between the Dialog
        // and Frame variants.
        PrintDialogFactoryAdapter.showPrintdialog(printSource, (Dialog) null);
    }

    /**
     * Show print dialog.
     *
     * @param printSource
     *            Source to print
     * @param dialog
     *            Dialog printing is opened from.
     */
    public static void showPrintdialog(PPrintableDoc printSource,
            Dialog dialog) {
        showPrintdialog(printSource, null, null, dialog);
    }

    /**
     * Show print dialog.
     *
     * @param printSource
     *            Source to print
     * @param frame
     *            Frame printing is opened from.
     */
    public static void showPrintdialog(PPrintableDoc printSource,
            Frame frame) {
        showPrintdialog(printSource, null, null, frame);
    }

    /**
     * Show print dialog.
     *
     * @param printSource
     *            Source to print
     * @param targetName
     *            target printer name (optional).
     * @param windowTitle
     *            window title (optional).
     */
    public static void showPrintdialog(PPrintableDoc printSource,
            String targetName, String windowTitle) {
        // Cast needed to pick the Dialog overload over the Frame one when passing null.
        showPrintdialog(printSource, targetName, windowTitle, (Dialog) null);
    }

    /**
     * Show print dialog.
     *
     * @param printSource
     *            Source to print
     * @param targetName
     *            target printer name (optional).
     * @param windowTitle
     *            window title (optional).
     * @param parentDialog
     *            Dialog printing is opened from.
     */
    public static void showPrintdialog(PPrintableDoc printSource,
            String targetName, String windowTitle, Dialog parentDialog) {
        // A null parent gives a null map, which the class comment describes as using default
        // parameters.
        Map map = createMap("parentdialog", parentDialog);

        PrintDialogFactory.showPrintdialog(printSource,
                                           targetName,
                                           windowTitle, map);
    }

    /**
     * Show print dialog.
     *
     * @param printSource
     *            Source to print
     * @param targetName
     *            target printer name (optional).
     * @param windowTitle
     *            window title (optional).
     * @param parentFrame
     *            Frame printing is opened from.
     */
    public static void showPrintdialog(PPrintableDoc printSource,
            String targetName, String windowTitle, Frame parentFrame) {
        // The key argument passed here is not the key stored: createMap always stores under
        // "parentdialog", so a frame ends up under the same key as a dialog.
        Map map = createMap("parentfame", parentFrame);

        PrintDialogFactory.showPrintdialog(printSource,
                                           targetName,
                                           windowTitle, map);
    }

    /**
     * Returns null, not an empty map, when value is null; the key argument is ignored and the
     * entry is always stored under "parentdialog".
     */
    private static Map<String, Object> createMap(String key, Object value) {
        Map map = null;
        if (null != value) {
            map = new HashMap();
            map.put("parentdialog", value);
        }
        return map;
    }
}
