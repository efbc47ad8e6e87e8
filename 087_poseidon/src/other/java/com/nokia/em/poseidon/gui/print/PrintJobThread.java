/*
 * Sends one print job on its own thread. PrintController.print creates it with a job and document.
 * run asks the controller for request attributes at that moment, so they reflect the dialog's
 * state when the thread runs, and then submits the document. A PrintException is logged, not
 * rethrown.
 */
package com.nokia.em.poseidon.gui.print;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintException;

import org.apache.log4j.Logger;

class PrintJobThread extends java.lang.Thread {
    /**
     * Used only to build the request attributes when the job runs.
     */
    final PrintController controller;
    private final DocPrintJob printJob;
    private final Doc printDoc;
    private static final String[] STRINGS;

    // string table, decoded once when the class is loaded
    static {
        // Two slots. The default branch fills slot 0, and case 0 fills slot 1 and publishes the
        // table.
        String[] table = new String[2];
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
                        switch (pos % 5) {
                            case 0:
                                key = 39;
                                break;
                            case 1:
                                key = 113;
                                break;
                            case 2:
                                key = 61;
                                break;
                            case 3:
                                key = 106;
                                break;
                            default:
                                key = 110;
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
                    switch (current) {
                        case 0:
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

    PrintJobThread(PrintController controller, DocPrintJob printJob, Doc printDoc) {
        super();
        this.controller= controller;
        this.printJob= printJob;
        this.printDoc= printDoc;
    }

    @Override
    public void run() {
        try {
            Logger.getLogger(getClass()).debug(STRINGS[0]);
            // buildAttributes reads the dialog's settings from this worker thread, not from the
            // Swing event thread. Only PrintException is caught, so a runtime exception from
            // building attributes or printing ends the thread uncaught.
            printJob.print(printDoc, controller. buildAttributes());
        } catch (PrintException e) {
            // The failure is logged with its exception, and nothing is reported back to the
            // controller or the dialog.
            Logger.getLogger(getClass()).error(STRINGS[1], e);
        }
    }
}
