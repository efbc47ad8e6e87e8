/*
 * Builds the hardware inventory section of a commissioning report as one section node holding a
 * three-column table. getReportElements fetches the editable site model through the runtime's
 * BTSHwModelService. It then adds a header row, a row for each board of the cabinet plus an
 * attached-module row for non-primary boards, and a row for each hardware unit plus a row for its
 * linked unit. Translated keys and the strings that cells are compared with come from labelItems,
 * filled by decode when the class loads.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AttachedModule;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwUnitModel;
import com.nokia.em.bts.common.hwmodel.LinkedUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeSectionNode;
import com.nokia.em.poseidon.gui.treeview.TreeTableNode;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class ModuleListModel extends BaseSettingsModel
{

    private static final String labelItems[] = 
        {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };

    /**
     * Constructor.
     * 
     * @param model commissioning model
     */
    public ModuleListModel(CommissioningModel model)
    {
        
        super(model, null, null);

    }

    /**
     * Decodes an encoded label text.
     * 
     * @param text encoded text
     * @return decoded text
     */
    private static String decode(String text)
    {
        // Uses the same position-cycled XOR scheme as in CommissioningTableModel but with
        // different masks, so strings encoded for one class do not decode correctly in the other.
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int mask;
            switch (index % 5)
            {
            case 0:
                mask = 66;
                break;
            case 1:
                mask = 63;
                break;
            case 2:
                mask = 11;
                break;
            case 3:
                mask = 67;
                break;
            default:
                mask = 30;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public List<TreeElement> getReportElements(CommissionContext context)
    {
        
        TreeSectionNode treenode = null;

        // For any other context no tree is built, and the returned list still holds one element,
        // which is null.
        if (context == CommissionContext.COMMISSIONING_REPORT_DATA)
        {

            MessageBundle messagebundle = TranslatorFactory.getInstance().getBundle(getClass());
            treenode = new TreeSectionNode(messagebundle.getString(labelItems[11]), false, 1, null);
            TreeTableNode treenode1 = new TreeTableNode(false, false);
            treenode.addChild(treenode1);
            Vector vector = new Vector();
            vector.add(messagebundle.getString(labelItems[4]));
            vector.add(messagebundle.getString(labelItems[7]));
            vector.add(messagebundle.getString(labelItems[9]));
            treenode1.addRow(vector);

            // The site model is looked up again on every call, keyed by a decoded label.
            AbstractSiteModel<CabinetType> abstractsitemodel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class)).getEditableSiteModel(AbstractSiteModel.class, labelItems[6]);
            CabinetType cabinettype = abstractsitemodel.getCabinet();

            for (BoardModel boardmodel : cabinettype.getBoards())
            {
                Vector vector1 = new Vector();
                String s = boardmodel.getName();
                // Example: a board whose name equals labelItems[8], ignoring case, is shown as
                // family plus variant plus suffix; any other board is shown as name plus suffix.
                // The details cell is filled only for a primary board whose details differ from
                // labelItems[5].
                vector1.add((!s.equalsIgnoreCase(labelItems[8]) ? s : boardmodel.getFamily() + boardmodel.getVariant()) +
                    boardmodel.getSuffix());
                vector1.add(!labelItems[2].equalsIgnoreCase(boardmodel.getTypeName()) ? boardmodel.getTypeName() : "");
                vector1.add(!labelItems[5].equalsIgnoreCase(boardmodel.getDetails()) && boardmodel.isPrimary() ? boardmodel.getDetails() : "");

                treenode1.addRow(vector1);

                // A fresh vector is made even when no attached-module row follows, in which case
                // it is dropped without being added.
                vector1 = new Vector();

                AttachedModule v = boardmodel.getAttachedModule();
                // Only non-primary boards get an attached-module row, prefixed with labelItems[1];
                // a null module name falls back to family plus variant.
                if (null != v && boardmodel.isPrimary() == false)
                {
                    String s1 = v.getName();
                    if (s1 == null)
                    {

                        s1 = v.getFamily() + v.getVariant();

                    }
                    vector1.add(labelItems[1] + s1 + v.getSuffix());
                    vector1.add(v.getTypeName());
                    vector1.add(v.getDetails());

                    treenode1.addRow(vector1);

                }

                // When debugFlag is set, only the first board is listed.
                if (BaseSettingsModel.debugFlag)
                    break;
            }

            for (Iterator iterator = cabinettype.getUnits().iterator(); iterator.hasNext();)
            {
                HwUnitModel hwunit = (HwUnitModel) iterator.next();

                Vector vector2 = new Vector();

                vector2.add(hwunit.getDisplayName());
                vector2.add(!labelItems[0].equalsIgnoreCase(hwunit.getTypeName()) ? hwunit.getTypeName() : "");

                LinkedUnit w = hwunit.getLinkedUnit();
                // A linked unit takes two rows: the unit itself with an empty details cell, then
                // the linked unit prefixed with labelItems[3]; with debugFlag set that second row
                // gets a fourth cell holding the unit's own details.
                if (w != null && hwunit.isLinked())
                {
                    vector2.add("");
                    treenode1.addRow(vector2);

                    vector2 = new Vector();

                    vector2.add(labelItems[3] + w.getUnitName());
                    vector2.add(w.getTypeName());
                    vector2.add(w.getDetails());
                    if (BaseSettingsModel.debugFlag)
                    {
                        vector2.add((!labelItems[10].equalsIgnoreCase(hwunit.getDetails()) ? hwunit.getDetails() : ""));

                    }
                }
                else
                {
                    vector2.add((!labelItems[10].equalsIgnoreCase(hwunit.getDetails()) ? hwunit.getDetails() : ""));
                }

                // Adds either the single row of an unlinked unit or the second row built for a
                // linked one.
                treenode1.addRow(vector2);

                // As with boards, debugFlag limits the list to the first unit.
                if (BaseSettingsModel.debugFlag)
                {
                    break;
                }
            }

        }

        List<TreeElement> list = new ArrayList<TreeElement>();
        list.add(treenode);
        return list;

    }

}
