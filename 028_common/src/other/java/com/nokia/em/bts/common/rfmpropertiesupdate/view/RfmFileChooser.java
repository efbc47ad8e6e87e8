/*
 * Picks a file and passes its absolute path to an OpenHandler, closing the dialog only when the
 * handler accepts it. showDialog builds its own dialog and reads result after setVisible(true)
 * returns; approveSelection sets it to 0, and cancelSelection or closing the window sets it to 1.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.em.bts.common.open.OpenHandler;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.file.BaseFileChooser;
import com.nokia.em.poseidon.util.file.FileNameFilter;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;

public class RfmFileChooser extends BaseFileChooser
{

    private final OpenHandler openHandler;
    /**
     * Non-null only while showDialog is showing it, so the selection methods check it before
     * hiding it.
     */
    private JDialog dialog;
    /**
     * -1 until a choice is made, 0 after an accepted approve, 1 after a cancel or window close.
     */
    private int result;
    private final Translator messages;
    private static final String strings[];
    private static final String keySuffix;
    private static final String keyPrefix;
    static 
    {
        keySuffix = decode("");
        keyPrefix = decode("");
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Reverses the XOR obfuscation of a string literal using a five-value repeating key
    private static String decode(String encoded)
    {
        char ac[] = encoded.toCharArray();
        for(int index = 0; index < ac.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 102;
                break;
            case 1:
                key = 97;
                break;
            case 2:
                key = 97;
                break;
            case 3:
                key = 116;
                break;
            default:
                key = 71;
                break;
            }
            ac[index] = (char)(ac[index] ^ key);
        }
        return (new String(ac)).intern();
    }

    public RfmFileChooser(OpenHandler handler)
    {
        dialog = null;
        result = -1;
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        openHandler = handler;
        // A single filter with two name patterns and a translated description.
        addChoosableFileFilter(new FileNameFilter(new String[] {
            strings[5], strings[4]
        }, messages.translate(strings[3])));
        setDialogTitle(messages.translate(strings[2]));
        // With the accept-all filter off, only files matching the filter are offered.
        setAcceptAllFileFilterUsed(false);
    }

    @Override
    public final void approveSelection()
    {
        // If the handler refuses the path, the dialog stays open, result is unchanged and no
        // action event is fired.
        if(openHandler.open(getSelectedFile().getAbsolutePath()))
        {
            if(dialog != null)
                dialog.setVisible(false);
            result = 0;
            fireActionPerformed(strings[1]);
        }
    }

    @Override
    public int showDialog(Component component, String s)
    {
        // The second argument is not used.
        dialog = createDialog(component);
        dialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent windowevent)
            {
                result = 1;
            }

        });
        // Reset so a result left from an earlier showing is not returned.
        result = -1;
        rescanCurrentDirectory();
        // Clears any file name left from an earlier selection.
        setSelectedFile(new File(""));
        dialog.setVisible(true);
        dialog.dispose();
        // Cleared so later approve or cancel calls do not touch a disposed dialog.
        dialog = null;
        return result;
    }

    @Override
    public void cancelSelection()
    {
        result = 1;
        if(dialog != null)
            dialog.setVisible(false);
        // Fires even when no dialog is open.
        fireActionPerformed(strings[0]);
    }

    public int getResult()
    {
        return result;
    }

}
