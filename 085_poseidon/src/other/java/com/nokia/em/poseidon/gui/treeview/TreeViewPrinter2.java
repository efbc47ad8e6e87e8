/*
 * Prints a tree item through a print dialog. Each print call builds a TreeViewPrinter for the item
 * and title with the current date format, prepares it, formats a localized message around the
 * title and hands printer and message to PrintDialogHelper. setDateFormat only changes the format
 * used by later print calls.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.gui.print.PrintDialogHelper;
import com.jalsalor.widgets.text.DateFormats;

public class TreeViewPrinter2 implements PrintHandler
{

    /**
     * Default from DateFormats; replaced through setDateFormat and read each time print builds a
     * printer.
     */
    private DateFormat dateFormat = DateFormats.createDateFormat();
    protected ResourceNode messages;

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.treeview.PrintHandler#print(com.nokia.em.poseidon.gui.treeview.BaseTreeItem, java.lang.String)
     */
    @Override
    public void print(final BaseTreeItem item, final String title)
    {
        TreeViewPrinter printer = new TreeViewPrinter(item, title, dateFormat);

        // Looked up again on every print call, so the field holds resources only after the first
        // print.
        messages = I18nManager.getInstance().getResources(getClass());

        // Prepared before the dialog is shown, so the dialog receives a printer already set up.
        printer.prepare();

        // filled in but not handed on to the print dialog
        Map<String, Object> options = new HashMap<>();
        options.put(strings[2], strings[1]);
        options.put(strings[4], 0.5);
        options.put(strings[3], 0.5);
        options.put(strings[5], 0.5);
        options.put(strings[7], 0.5);

        // The title fills the message's first placeholder; the message key comes from strings[0].
        String messageText = MessageFormat.format(messages.getString(strings[0]), title);

        PrintDialogHelper.showPrintDialog(printer, messageText, strings[6]);
    }

    /**
     * @param dateFormat the dateFormat to set
     */
    @Override
    public void setDateFormat(DateFormat dateFormat)
    {
        this.dateFormat = dateFormat;
    }
    
    /**
     * Eight strings: index 0 is the message key, index 6 goes to the print dialog and the rest are
     * map keys and a value in print; filled once at class load.
     */
    private static final String[] strings;
    static
    {
        final String[] decoded = new String[8];
        String id = "";
        int idIdx = 0;
        int pos = -1;
        decode:
        while (true)
        {
            char[] chars = id.toCharArray();
            int len = chars.length;
            int ofs = 0;
            // every character is xor-ed with a five-value key; the first one is always processed
            do
            {
                int key;
                switch (ofs % 5)
                {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 62;
                    break;
                }
                chars[ofs] = (char) (chars[ofs] ^ key);
                ofs++;
            }
            while (ofs < len);

            String id2 = new String(chars).intern();
            // pos steps from -1 through 6, storing results at indices 0 to 7 in order; the case 6
            // branch publishes the array and leaves the loop.
            switch (pos)
            {
            case 0: 
                decoded[idIdx] = id2;
                idIdx = 2;
                id = "";
                pos = 1;
                break;
            case 1: 
                decoded[idIdx] = id2;
                idIdx = 3;
                id = "";
                pos = 2;
                break;
            case 2: 
                decoded[idIdx] = id2;
                idIdx = 4;
                id = "";
                pos = 3;
                break;
            case 3: 
                decoded[idIdx] = id2;
                idIdx = 5;
                id = "";
                pos = 4;
                break;
            case 4: 
                decoded[idIdx] = id2;
                idIdx = 6;
                id = "";
                pos = 5;
                break;
            case 5: 
                decoded[idIdx] = id2;
                idIdx = 7;
                id = "";
                pos = 6;
                break;
            case 6: 
                decoded[idIdx] = id2;
                strings = decoded;
                break decode;
            default: 
                decoded[idIdx] = id2;
                idIdx = 1;
                id = "";
                pos = 0;
                break;
            }
        }
    }
}
