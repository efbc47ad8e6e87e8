/*
 * Builds the software section of the commissioning report. For COMMISSIONING_REPORT_DATA it
 * returns a root node titled by translating strings[1], holding one row that pairs the translated
 * strings[0] label with the save path from the SWFileReceiver service's SwVersionSaver. For any
 * other context the returned list still holds one element, a null root. Its two-entry string table
 * is filled once by a static initializer that XORs each character with a key chosen by its
 * position modulo five.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.swversion.SwVersionSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class SWConfigurationModel extends BaseModel
{
    /**
     * Passes null as processor and initializer to BaseModel, so this model relies on neither.
     */
    public SWConfigurationModel(AbstractCommissioningModel2 treeModel)
    {
        super(treeModel, null, null);
    }

    @Override
    public List<TreeItem> buildTreeItems(CommissionContext context)
    {
        TreeNode2 rootNode = null;
        // Reference comparison on the constant; any other context leaves rootNode null.
        if (context == CommissionContext.COMMISSIONING_REPORT_DATA)
        {
            final Translator t = TranslatorFactory.getInstance().getTranslator(getClass());
            // Needs a SWFileReceiver registered with PoseidonRuntime, because the looked-up
            // service is cast and dereferenced without a check.
            final SwVersionSaver swVersions = ((SWFileReceiver) PoseidonRuntime.getInstance().getService(SWFileReceiver.class)).getSWVersions();
            rootNode = new TreeNode2(t.getString(strings[1]), false, 1, null);
            TreeRow swFileRow = new TreeRow(false, false);
            rootNode.addChild(swFileRow);
            Vector<Object> row = new Vector<>();
            row.add(t.getString(strings[0]));
            row.add(swVersions.getSavePath());
            swFileRow.setValues(row);
        }
        // The list has exactly one element, which is null when the context did not match.
        List<TreeItem> items = new ArrayList<>();
        items.add(rootNode);
        return items;
    }

    /**
     * Two entries, read by buildTreeItems as the row label (slot 0) and the root title (slot 1).
     */
    private static final String[] strings;

    // Builds the string table used by this class.
    static
    {
        // The first pass (nextCase -1) takes the default branch and fills slot 0; the second pass,
        // case 0, fills slot 1 and publishes the array.
        String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        decode: while (true)
        {
            int current = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char ch = work[at];
                        int key;
                        // The key repeats every five characters, so position 6 uses the case-1
                        // key.
                        switch (pos % 5)
                        {
                            case 0:
                                key = 23;
                                break;
                            case 1:
                                key = 107;
                                break;
                            case 2:
                                key = 34;
                                break;
                            case 3:
                                key = 57;
                                break;
                            default:
                                key = 80;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // With a non-empty buffer only one character is transformed per visit
                        // before returning to the end check.
                        if (end != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos)
                {
                    // Reached once pos equals end; the interned result is stored at the current
                    // slot.
                    String value = new String(buffer).intern();
                    switch (current)
                    {
                        case 0:
                            target[slot] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

}
