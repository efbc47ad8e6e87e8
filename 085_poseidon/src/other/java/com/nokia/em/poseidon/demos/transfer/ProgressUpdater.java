/*
 * Renders one transfer status snapshot into the owning panel. Each run reads the state held by the
 * shared Constants object and changes the panel's progress bar, text document and control
 * enablement to match. On completion it appends a timestamp, a view of the received content and a
 * blank-line separator to the document. Error and cancel reset the bar and re-enable the controls,
 * while an ongoing transfer only moves the bar. Display strings come from a static table filled
 * once at class load by an XOR unmasking routine.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.comm.common.Constants;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.BadLocationException;

/**
 * Updates the panel with the transfer status on the event dispatch thread.
 */
class ProgressUpdater implements Runnable
{

    /**
     * Panel whose document, styles, progress bar and controls are changed; its fields are read
     * directly, so this class relies on package-private access.
     */
    final TransferPanel owner;
    /**
     * Transfer status source; state, progress and content are read from it when run executes, not
     * when the updater is built.
     */
    private final Constants info;
    /**
     * Indexed by fixed positions in run: 0 error bar text, 1 content header, 2 cancel bar text, 3
     * no-content notice, 4 completion bar text, 5 date pattern.
     */
    private static final String [] strings;

    /**
     * Filled once when the class loads, so every instance shares the same unmasked strings; the
     * masked array's length fixes the table size at six.
     */
    static
    {
        String [] encoded = new String[]{"", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; ++i)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    // strings are stored XOR-masked with a repeating five value key
    private static String decode(String encoded)
    {
        // Works on a copy of the characters, XORing each with a key picked by its position, so
        // applying decode twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i)
        {
            int key;
            // The key cycles with period five: positions 0, 5 and 10 share the first key,
            // positions 1, 6 and 11 the second, and so on.
            switch (i % 5)
            {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Basic constructor.
     */
    ProgressUpdater(TransferPanel owner,final Constants info)
    {
        this.owner=owner;
        this.info=info;
    }

    /**
     * Branches on the current state; a state other than the four handled leaves the panel
     * unchanged.
     */
    public void run()
    {

        // enables controls when transfert is complete
        if(info.getState() == Constants.TransferState.TRANSFER_COMPLETED)
        {
            try
            {
                // write date
                owner.document.insertString(
                        owner.document.getLength()
                     , new SimpleDateFormat(strings[5]).format(new Date(
                             System.currentTimeMillis()))
                     , owner.dateStyle);
                // write content (inline only) for informative purpose
                // (expect byte[] or File)
                Object data=info.getContent();
                // Content may be a File read from disk, a byte array shown directly, or anything
                // else, which gets a fixed notice instead.
                if (data instanceof File)
                {
                    // read and displays file content
                    char[] fileData=new char[0];
                    try
                    {
                        FileReader fr=new FileReader((File)data);
                        // The buffer is sized from the file length in bytes cast to int, and a
                        // single read call fills it.
                        fileData=new char[(int)((File)data).length()];
                        fr.read(fileData);
                        fr.close();
                    }catch(IOException ioe)
                    {
                        // After a read failure the header is still written, followed by whatever
                        // the buffer holds, which is empty if the file could not be opened.
                        ioe.printStackTrace();                        
                    }
                    // Each insert appends at the current document length, so the header, a newline
                    // and the content land after the timestamp in order.
                    owner.document.insertString(
                            owner.document.getLength()
                         , new StringBuilder(strings[1])
                            .append(TransferPanel.NEW_LINE)
                            .append(new String(fileData)).toString()
                         , owner.textStyle);                   
                }else if(data instanceof byte[])
                    owner.document.insertString(
                            owner.document.getLength(),
                            new StringBuilder(strings[1])
                                .append(TransferPanel.NEW_LINE)
                                .append(new String((byte[])(data)))
                                .toString(),
                            owner.textStyle);
                else // no displayable content
                    owner.document.insertString(owner.document.getLength()
                        , strings[3]
                        , owner.textStyle);
                // write separators        
                owner.document.insertString(owner.document.getLength()
                        , new StringBuilder(String.valueOf(TransferPanel.NEW_LINE))
                            .append(TransferPanel.NEW_LINE).toString()
                        , null);            
            }catch(BadLocationException ble)
            {
                // A failed insert skips the remaining text, but the progress bar and controls
                // below are still reset.
                ble.printStackTrace();
            }
            owner.progressBar.setString(strings[4]);
            owner.progressBar.setValue(0);
            owner.setControlsEnabled(true);
                        
        }else if(info.getState() == Constants.TransferState.TRANSFER_ERROR)
        {           
            // update progress bar with error
            owner.progressBar.setString(strings[0]);
            owner.progressBar.setValue(0);
            owner.setControlsEnabled(true);
        }else if(info.getState() == Constants.TransferState.TRANSFER_ONGOING)
        {
                                            
            // update progress
            if(!owner.progressBar.isStringPainted())
                owner.progressBar.setStringPainted(true);
            // Progress is cast to int for the bar's value.
            owner.progressBar.setValue((int)info.getProgress());                     
        }else if(info.getState() == Constants.TransferState.TRANSFER_CANCELLED)
        {       
            // cancel transfer
            owner.progressBar.setString(strings[2]);
            owner.progressBar.setValue(0);
            // Matches the completion and error branches: bar cleared to zero and controls enabled
            // again.
            owner.setControlsEnabled(true);
        }
    }
}
