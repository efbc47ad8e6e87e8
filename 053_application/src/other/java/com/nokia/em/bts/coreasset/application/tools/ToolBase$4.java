/*
 * Reacts to a finished commissioning-file fetch by transferring the first fetched item over the
 * captured BtsConnection. Whatever that transfer returns goes into the caller's one-element file
 * array. The transfer reports progress to the captured CommissioningFileTransferListener. Any
 * exception thrown while this runs is logged as fatal together with the captured address instead
 * of being rethrown. A static initializer builds the log-message prefix once, when the class
 * loads.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.commissioning.CommissioningFileListener;
import com.nokia.em.bts.coreasset.scenario.AntennaTiltScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferItem;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

class ToolBase$4
extends CommissioningFileListener {
    final ToolBase toolBase;
    private final BtsConnection connection;
    private final File[] file;
    private final FilesFetcher.CommissioningFileTransferListener listener;
    private final String address;
    private static final String lookupStrings;

    static {
        // Decodes the XOR-encoded string constant.
        char[] chars = "".toCharArray();
        // Each character is XORed with a key picked by its position modulo 5, so characters five
        // apart share a key. The result is interned and kept as the prefix of the fatal log
        // message.
        int length = chars.length;
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0: {
                    key = 17;
                    break;
                }
                case 1: {
                    key = 93;
                    break;
                }
                case 2: {
                    key = 71;
                    break;
                }
                case 3: {
                    key = 123;
                    break;
                }
                default: {
                    key = 13;
                }
            }
            chars[position] = (char)(chars[position] ^ key);
            ++position;
        } while (position < length);
        lookupStrings = new String(chars).intern();
    }

    ToolBase$4(ToolBase toolBase, BtsConnection btsConnection, File[] file, FilesFetcher.CommissioningFileTransferListener commissioningFileTransferListener, String address) {
        super();
        this.toolBase = toolBase;
        this.connection = btsConnection;
        this.file = file;
        this.listener = commissioningFileTransferListener;
        this.address = address;
    }

    /**
     * Only items.get(0) is used, and later list entries are ignored. An empty list makes get(0)
     * throw IndexOutOfBoundsException, which the catch below logs, leaving file[0] unchanged.
     */
    public void onFilesFetched(List<FileTransferItem> items) {
        try {
            // When the first item or its path is missing, a fresh item from
            // AntennaTiltScenario.createFileTransferItem is transferred in its place, given the
            // first item's path.
            if (items.get(0) == null || items.get(0).getPath() == null) {
                FileTransferItem item = AntennaTiltScenario.createFileTransferItem();
                item.setPath(items.get(0).getPath());
                FileTransfer transfer = this.connection.getFileTransferFactory().createFileTransfer();
                transfer.addItem(item);
                // execute reports progress to the captured listener, and its return value becomes
                // the caller's result.
                this.file[0] = transfer.execute(this.listener);
            } else {
                FileTransfer transfer = this.connection.getFileTransferFactory().createFileTransfer();
                transfer.addItem(items.get(0));
                this.file[0] = transfer.execute(this.listener);
            }
            return;
        }
        catch (Exception e) {
            // The message is the prefix followed by the address, so the log shows which site
            // failed. file[0] is not assigned on this path.
            Logger.getLogger(this.getClass()).fatal(lookupStrings + this.address, e);
            return;
        }
    }
}
