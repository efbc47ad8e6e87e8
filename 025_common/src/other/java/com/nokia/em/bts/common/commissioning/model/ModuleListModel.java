/*
 * Builds the module list section of a commissioning report as one tree branch holding a single row
 * of text lines. A static table of string constants is filled once at class load by decode and is
 * then used as translation keys, as the key for the site model lookup and as placeholder values to
 * compare against. buildReport translates three column titles, fetches the editable site model
 * through the hardware model service, then writes lines for each cabinet unit, its sub unit and
 * each set of antenna parameters. ConfigFlags.bypassFlag is read once per call and cuts both loops
 * short when it is nonzero.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetCard;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetSubUnit;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Builds the module list section of the commissioning report.
 * 
 */
public final class ModuleListModel extends ConfigFlags
{

    private static final String[] strings;
    static {
        // decodes the obfuscated string constants
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5, so the key pattern
     * repeats every five characters; the result is interned so that equal constants share one
     * instance.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // the first character is processed before the length is checked
        do
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }
    
    /**
     * 
     * @param parent BaseCommissioningModel
     */
    public ModuleListModel(BaseCommissioningModel parent)
    {
        super(parent, null, null);
    }

    @Override
    public List<TreeNode2> buildReport(CommissionContext commissioningContext)
    {
        // The flag is copied once so that both loops see the same value for the whole build.
        int flag = ConfigFlags.bypassFlag;
        TreeBranch treeBranch = null;

        // For any other context the branch stays null, and the returned list then holds a single
        // null element.
        if (commissioningContext == CommissionContext.COMMISSIONING_REPORT_DATA)
        {
            Translator t = TranslatorFactory.getInstance().getTranslator(getClass());
            treeBranch = new TreeBranch(t.getText(strings[3]), false, 1, null);
            TreeRow row = new TreeRow(false, false);
            treeBranch.addRow(row);

           
            // The column titles form the first line of the row; each later line holds cells in the
            // order name, state, code.
            Vector<String> columnTitles = new Vector<String>();
            columnTitles.add(t.getText(strings[2]));
            columnTitles.add(t.getText(strings[9]));
            columnTitles.add(t.getText(strings[5]));
            row.addLine(columnTitles);
            

            BTSHwModelService modelService = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            AbstractSiteModel abstractSiteModel = (AbstractSiteModel) modelService.getEditableSiteModel(AbstractSiteModel.class, strings[1]);
            CabinetModel cabinetModel = abstractSiteModel.getCabinetModel();

            for (CabinetUnit unit : cabinetModel.getCabinetUnits())
            {

                Vector<String> row1 = new Vector<String>();
                String unitName = unit.getName();
               
                // When the unit name matches this constant, ignoring case, the shown name is built
                // from type name and variant instead, for example type "X" with variant "2" gives
                // "X2"; the id suffix is appended in both cases.
                if (unitName.equalsIgnoreCase(strings[7]))
                {
                    unitName = unit.getTypeName() + unit.getTypeVariant();
                }
                row1.add(unitName + unit.getIdSuffix());
                // State and code cells are blanked when they match their placeholder constants,
                // and the code is shown only for a standalone unit.
                row1.add(strings[6].equalsIgnoreCase(unit.getState()) ? "" : unit.getState());
                row1.add(!strings[11].equalsIgnoreCase(unit.getCode()) && unit.isStandalone()
                    ? unit.getCode() : "");
                row.addLine(row1);

                Vector<String> row2 = new Vector<String>();
                CabinetSubUnit slmz = unit.getSubUnit();
                // A sub unit line is added only for a unit that is not standalone; its state and
                // code are shown without blanking.
                if (slmz != null && !unit.isStandalone())
                {
                    unitName = slmz.getName();
                                            
                    if (unitName == null)
                    {
                        unitName = slmz.getTypeName() + slmz.getTypeVariant();
                    }
                    row2.add(strings[4] + unitName + slmz.getIdSuffix());
                    row2.add(slmz.getState());
                    row2.add(slmz.getCode());
                    row.addLine(row2);
                }
                // With a nonzero flag, only the first cabinet unit is written.
                if (flag != 0) break;
            }

            for (AntennaParams params : cabinetModel.getAntennaParams())
            {
                Vector<String> row3 = new Vector<String>();
                row3.add(params.getDisplayName());
                row3.add(strings[8].equalsIgnoreCase(params.getState()) ? "" : params.getState());

                CabinetCard card = params.getCard();
                // When a card is used, the antenna line is closed with an empty code cell and a
                // second line describes the card; the antenna's own code goes onto that card line
                // as a fourth cell only when the flag is nonzero.
                if (card != null && params.isCardUsed() )
                {
                    row3.add("");
                    row.addLine(row3);
                    row3 = new Vector<String>();
                    row3.add(strings[10] + card.getLabel());
                    row3.add(card.getState());
                    row3.add(card.getCode());
                    
                    if (flag != 0) row3.add(!strings[0].equalsIgnoreCase(params.getCode()) ? params.getCode() : "");
                }
                else
                {
                    row3.add(!strings[0].equalsIgnoreCase(params.getCode()) ? params.getCode() : "");
                }
                row.addLine(row3);
                // As with the units, a nonzero flag stops after the first set of antenna
                // parameters.
                if (flag != 0) break;
            }
        }
        
        List<TreeNode2> nodeList = new ArrayList<TreeNode2>();
        nodeList.add(treeBranch);

        return nodeList;
    }

}
