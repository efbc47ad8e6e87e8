/*
 * Builds the commissioning report section that lists the site's hardware modules as a three-column
 * table of name, serial number and version. buildReportNodes fills content only for the
 * COMMISSIONING_REPORT_DATA context. It gets the hardware model service, reads the cabinet of an
 * editable site model, and adds a header row. It then adds one row per BTS unit, plus a row for a
 * spec option, and one row per hardware unit, plus a row for an active range option. Labels,
 * prefixes and comparison texts come from the strings array, which the static initializer fills
 * once at class load.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.RangeOption;
import com.nokia.em.bts.common.hwmodel.SpecOption;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TableNode;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class ModuleListModel
    extends BaseSettingsModel
{
    /**
     * Indexed by fixed positions in buildReportNodes, so reordering the initializer array changes
     * which text each translation key, prefix or comparison receives.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            decoded[i] = decode(encoded[i]);
        strings = decoded;
    }

    // XOR-decodes an obfuscated string literal with a five-value repeating key.
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends only on the index modulo 5; for example, characters 2 and 7 both use
            // 107. Because XOR is its own inverse, running decode on its own output returns the
            // input.
            switch (i % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 50;
                break;

            case 2:
                key = 107;
                break;

            case 3:
                key = 74;
                break;

            default:
                key = 83;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // intern() returns the canonical instance, so equal decoded texts share one String object.
        return new String(chars).intern();
    }

    public ModuleListModel(CommissioningController controller)
    {
        super(controller, null, null);
    }

    @Override
    public List<TreeItem> buildReportNodes(CommissionContext commissioncontext)
    {
        // Stays null for any other context, so the caller then gets a one-element list holding
        // null rather than an empty list.
        Object obj = null;
        if (commissioncontext == CommissionContext.COMMISSIONING_REPORT_DATA)
        {
            Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
            obj = new DefaultTreeNode(translator.getString(strings[1]), false, 1, null);
            TableNode tablenode = new TableNode(false, false);
            ((DefaultTreeNode) (obj)).addChild(tablenode);
            Vector vector2 = new Vector();
            vector2.add(translator.getString(strings[0]));
            vector2.add(translator.getString(strings[6]));
            vector2.add(translator.getString(strings[5]));
            // The header row is added first, so it sits above every unit row.
            tablenode.addRow(vector2);
            BTSHwModelService btshwmodelservice = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            // strings[8] selects which site model is fetched; every unit row below comes from this
            // one cabinet.
            CabinetType cabinettype = btshwmodelservice.getEditableSiteModel(AbstractSiteModel.class, strings[8]).getCabinetType();
            for (BtsUnit btsunit : cabinettype.getBtsUnits())
            {
                Vector vector = new Vector();
                String s = btsunit.getName();
                // When the name matches strings[3] (ignoring case), the shown name is rebuilt from
                // type prefix and suffix, and the position is then appended; for example, prefix
                // "A", suffix "B" and position 2 give "AB2".
                if (s.equalsIgnoreCase(strings[3]))
                    s = (new StringBuilder(String.valueOf(btsunit.getTypePrefix()))).append(btsunit.getTypeSuffix()).toString();
                vector.add((new StringBuilder(String.valueOf(s))).append(btsunit.getPosition()).toString());
                // Serial and version cells are left blank when they equal strings[11] or
                // strings[4] ignoring case, and a version is shown only for standalone units.
                vector.add(!strings[11].equalsIgnoreCase(btsunit.getSerialNumber()) ? btsunit.getSerialNumber() : "");
                vector.add(!strings[4].equalsIgnoreCase(btsunit.getVersion()) && btsunit.isStandalone() ? btsunit.getVersion() : "");
                tablenode.addRow(vector);
                Vector vector1 = new Vector();
                SpecOption specoption = btsunit.getSpecOption();
                // Only non-standalone units get a second row for their spec option, prefixed by
                // strings[2]; its serial and version are written without filtering.
                if (specoption != null && !btsunit.isStandalone())
                {
                    String s1 = specoption.getName();
                    if (s1 == null)
                        s1 = (new StringBuilder(String.valueOf(specoption.getTypePrefix()))).append(specoption.getTypeSuffix()).toString();
                    vector1.add((new StringBuilder(strings[2])).append(s1).append(specoption.getPosition()).toString());
                    vector1.add(specoption.getSerialNumber());
                    vector1.add(specoption.getVersion());
                    tablenode.addRow(vector1);
                }
            }

            // Hardware units follow all BTS unit rows, in the order the cabinet returns them.
            Iterator iterator1 = cabinettype.getHwUnits().iterator();
            while (iterator1.hasNext())
            {
                HwUnit hwunit = (HwUnit)iterator1.next();
                Vector vector3 = new Vector();
                vector3.add(hwunit.getDisplayName());
                vector3.add(!strings[10].equalsIgnoreCase(hwunit.getSerialNumber()) ? hwunit.getSerialNumber() : "");
                RangeOption rangeoption = hwunit.getRangeOption();
                // Without an active range option, the version is filtered against strings[9].
                // Otherwise the unit row gets a blank version, and an extra row with strings[7]
                // plus the range label carries the option's serial and version.
                if (rangeoption == null || !hwunit.isRangeActive())
                {
                    vector3.add(!strings[9].equalsIgnoreCase(hwunit.getVersion()) ? hwunit.getVersion() : "");
                    tablenode.addRow(vector3);
                } else
                {
                    vector3.add("");
                    tablenode.addRow(vector3);
                    Vector vector4 = new Vector();
                    vector4.add((new StringBuilder(strings[7])).append(rangeoption.getLabel()).toString());
                    vector4.add(rangeoption.getSerialNumber());
                    vector4.add(rangeoption.getVersion());
                    tablenode.addRow(vector4);
                }
            }
        }
        List list = new ArrayList();
        list.add(obj);
        return list;
    }

}
