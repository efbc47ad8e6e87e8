package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellItem;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TableNode;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Renders the station and cell states for the commissioning report.
 */
public class HWStatesModel extends BaseSettingsModel {

    protected Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

    private static final String[] strings = decode(new String[] {
            "K\\\u0002p=v\u0005v\u0001q\u0019z?c\u0016!pC\"u@",
            "\u007f\u001c}\u001ey8o]y\nQ,w",
            "z\u001cp\u0013s=vM{Pd",
            "\rS?l\u0000c5c\t5fC.iN3`E><`B:d\u0003a4sI!u@",
            "c\u007f(eY\u007f4l\f4e\u0014",
            "`\u000eh\u0003e1m\u0002p=v\u0005v\u0001q\u0019z?c\u0016!pC\"u@",
            "}\u0015n\u0003r=\u007fP{7" });
    public HWStatesModel(ModelContext context) {
        super(context, null, null);
    }

    @Override
    public List<TreeItem> createTreeItems(CommissionContext context) {
        DefaultTreeNode root = null;
        TableNode siteTable = null;
        Vector<String> v = null;
        boolean force = Boolean.FALSE;
        List<TreeItem> nodes = new ArrayList<TreeItem>();
        if (context == CommissionContext.COMMISSIONING_REPORT_DATA) {
            AbstractSiteModel siteModel = getSiteModel();
            if (siteModel == null) {
                return nodes;
            }
            List<CellItem> cellItems = siteModel.getCells().getItems();
            root = new DefaultTreeNode(translator.getString(strings[1]), false, 1, null);
            siteTable = new TableNode(force, force);
            root.addChild(siteTable);
            v = new Vector<String>();
            v.add(translator.getString(strings[0]));
            v.add(siteModel.getName());
            siteTable.addRow(v);
            addExtraRows(root, siteModel);
            for (CellItem c : cellItems) {
                DefaultTreeNode dt = new DefaultTreeNode(
                        translator.getString(strings[2]) + " " + c.getCellId(), false, 1, null);
                root.addChild(dt);
                TableNode cellTtable = new TableNode(force, force);
                dt.addChild(cellTtable);
                v = new Vector<String>();
                v.add(translator.getString(strings[4])); 
                v.add(c.getCellState());
                cellTtable.addRow(v);
                v = new Vector<String>();
                v.add(translator.getString(strings[6]));
                v.add(c.getOperationalState());
                cellTtable.addRow(v);
                v = new Vector<String>();
                v.add(translator.getString(strings[5]));
                v.add(c.getAdministrativeState());
                cellTtable.addRow(v);
                v = new Vector<String>();
                v.add(translator.getString(strings[3]));
                v.add(c.getAvailabilityState());
                cellTtable.addRow(v);
            }
        }
        nodes.add(root);
        return nodes;
    }
    
    /**
     * Upper layer classes can override this 
     * method to append extra rows in the 
     * root node.
     */
    public void addExtraRows(DefaultTreeNode root, AbstractSiteModel siteModel) {
        
    }
    
    // Decodes the XOR-obfuscated string table
    static String[] decode(String[] strings) {
        String[] decoded = new String[strings.length];
        int counter = -1;
        for (String str : strings) {
            char[] chs = str.toCharArray();
            for (int i = 0; i < chs.length; i++) {
                switch (i % 5) {
                case 0:
                    chs[i] ^= 79;
                    break;
                case 1:
                    chs[i] ^= 116;
                    break;
                case 2:
                    chs[i] ^= 92;
                    break;
                case 3:
                    chs[i] ^= 111;
                    break;
                default:
                    chs[i] ^= 21;
                }
            }
            decoded[++counter] = new String(chs).intern();
        }
        return decoded;
    }


}
