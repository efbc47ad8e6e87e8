/*
 * Builds the modules section of the commissioning report. It is a title node holding one table,
 * and each row gives a cabinet baseband or RF module with its name, product code and serial
 * number. Module data comes from the editable site model, which is fetched from the hardware model
 * service under the commissioning key. Core units follow their parent module as indented rows. The
 * page passes no SCF reader or writer to its base class.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CoreBBModel;
import com.nokia.em.bts.common.hwmodel.CoreRFModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ModuleListModel extends CommissioningPageModel 
{

    public ModuleListModel(CommissioningModel parent)
    {
        super(parent, null, null);
    }

    public List<PAbstractNode> getReportNode(ParameterLevel level)
    {
        PTitleNode titleNode = null;
        // Only the report data level gets content; for any other level titleNode stays null, and
        // the returned list holds that single null entry.
        if(ParameterLevel.COMMISSIONING_REPORT_DATA == level)
        {
            ResourceBundle rb = I18n.getI18n().getBundle(getClass());
            titleNode = new PTitleNode(rb.getString("commissioningReportModulesTitle_Text"),false,1, null);
            PTableLeafNode tableNode = new PTableLeafNode(false,false);
            titleNode.addChild(tableNode);
            Vector columnNames = new Vector();
            columnNames.add(rb.getString("commissioningReportModuleName_Text"));
            columnNames.add(rb.getString("commissioningReportProductCode_Text"));
            columnNames.add(rb.getString("commissioningReportModuleSerialNumber_Text"));
            // The first table row is the header, made of localized column titles.
            tableNode.addRow(columnNames);
            
            CabinetModel cabinetModel = ((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet();
            List<BBModel> bbList = cabinetModel.getBBModels();
            for(BBModel bbModel : bbList)
            {
                Vector bbVec = new Vector();
                String unitExtraName = bbModel.getUnitExtraName();
                // A case-insensitive "Unknown" extra name is replaced by type plus variant, and
                // the module number is appended to whichever name is used.
                unitExtraName = unitExtraName.equalsIgnoreCase("Unknown")? bbModel.getType() + bbModel.getVariant(): unitExtraName;
                bbVec.add(unitExtraName + bbModel.getNumber());
                // Product codes and serial numbers equal to "Unknown" in any case are shown as
                // blank cells.
                bbVec.add(bbModel.getProductCode().equalsIgnoreCase("Unknown")? "" :  bbModel.getProductCode());
                bbVec.add(bbModel.getSerialNumber().equalsIgnoreCase("Unknown")? "" :  bbModel.getSerialNumber());
                tableNode.addRow(bbVec);

                // The vector is added even when there is no core, so each baseband module is
                // followed by one row, which is empty when the module lacks a core.
                Vector coreBBvec = new Vector();
                CoreBBModel coreBBModel = bbModel.getCoreBBModel();
                if(coreBBModel != null)
                {
                    
                    String coreUnitExtraName = coreBBModel.getUnitExtraName();
                    coreUnitExtraName = coreUnitExtraName.equalsIgnoreCase("Unknown")? coreBBModel.getType() + coreBBModel.getVariant(): coreUnitExtraName;
                    // Three leading spaces indent the core under its module; the core product code
                    // and serial number are shown as given, with no Unknown check.
                    coreBBvec.add("   " + coreUnitExtraName + coreBBModel.getNumber());
                    coreBBvec.add(coreBBModel.getProductCode());
                    coreBBvec.add(coreBBModel.getSerialNumber());
                }
                tableNode.addRow(coreBBvec);
            }

                            
            List<RFModel> rfList = cabinetModel.getRFModels();
            for(RFModel rfModel : rfList)
            {
                Vector rfVec = new Vector();
                rfVec.add(rfModel.getName());
                rfVec.add(rfModel.getProductCode().equalsIgnoreCase("Unknown")? "" : rfModel.getProductCode());
                CoreRFModel coreRFModel = rfModel.getCoreRFModel();
                // With a core included, the RF row ends with a blank serial cell and is added
                // here, and rfVec is then replaced by the core row that is added after the branch;
                // otherwise the RF serial number fills the third cell.
                if(coreRFModel != null && rfModel.includesCore())
                {
                    rfVec.add("");
                    tableNode.addRow(rfVec);
                    rfVec = new Vector();
                    rfVec.add("   " + coreRFModel.getName());
                    rfVec.add(coreRFModel.getProductCode());
                    rfVec.add(coreRFModel.getSerialNumber());
                } else
                {
                    rfVec.add(rfModel.getSerialNumber().equalsIgnoreCase("Unknown")? "" : rfModel.getSerialNumber());
                }
                tableNode.addRow(rfVec);
            }
        }
        
        List nodeList = new ArrayList();
        nodeList.add(titleNode);
        return nodeList;
    }

}
