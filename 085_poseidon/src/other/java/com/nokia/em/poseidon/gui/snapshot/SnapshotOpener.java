/*
 * Opens a snapshot page. On construction it logs, stamps the snapshot service's info with an
 * opening version built from two runtime properties, and installs a SnapshotPanel whose parent is
 * the application frame. Without info, the panel is set to the no-information level and the page
 * is displayed right away. With info, the page is only marked ready.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

public class SnapshotOpener extends AbstractSnapshotPage
{
    
    public SnapshotOpener()
    {
        logger.debug(strings[2]);
        // Set the opening version on the SnapshotInfo
        SnapshotInfo info = snapshotService.getSnapshotInfo();
        if(info != null)
        {
            // The version text is property(strings[3]) + strings[1] + property(strings[0]). A
            // property value that is not a String throws ClassCastException, and a missing one
            // appears as "null" in the text.
            info.setOpeningVersion((String)PoseidonRuntime.getInstance().getProperty(strings[3]) + strings[1] +
                    (String)PoseidonRuntime.getInstance().getProperty(strings[0]) +
                    "");
        }
        JFrame tmpDialog = PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame();
        // The panel is created even when info is null; the branch below decides how the page is
        // brought up.
        setPanel(new SnapshotPanel(this, tmpDialog, info));
        if(info == null)
        {
            ((SnapshotPanel) getPanel()).setInfoLevel(PageInfoLevel.NO_INFORMATION);
            display();
        } else {
            setReady(true);
        }
    }

    private static final String[] strings;
    // Decodes the obfuscated string table
    static 
    {
        // Each character is XORed with a key chosen by its index modulo 5, and every entry is
        // interned before the table is published.
        String table[] = { "", "", "", "" };
        for(int k = 0; k < table.length; k++)
        {
            char chars[] = table[k].toCharArray();
            for(int i = 0; i < chars.length; i++)
            {
                char ch = chars[i];
                switch(i % 5)
                {
                case 0:
                    ch = (char)(ch ^ 28);
                    break;

                case 1:
                    ch = (char)(ch ^ 33);
                    break;

                case 2:
                    ch = (char)(ch ^ 52);
                    break;

                case 3:
                    ch = (char)(ch ^ 86);
                    break;

                default:
                    ch = (char)(ch ^ 42);
                    break;
                }
                chars[i] = ch;
            }
            table[k] = (new String(chars)).intern();
        }
        strings = table;
    }
}
