/*
 * Commissioning page model for common parameters, whose report holds one row with a file version
 * label and the version text. The version comes from an adaptation list when the product supports
 * adaptation version checks, and from the static SCF version otherwise.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.conninfo.AdaptationUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 *  Model for Common Parameters.
 */
public class CommonParametersModel extends CommissioningPageModel
{
    public static final int INVALID_FILE_VERSION = -1;
    private ResourceBundle rb = I18n.getI18n().getBundle(getClass());

    
    public CommonParametersModel(CommissioningModel commissioningModel, PageModelSCFProcessor ramlScfProcessor, RAMLMetadataInitializer initializer)
    {

        super(commissioningModel, ramlScfProcessor, initializer);
    }

    /**
     * Returns report node.
    *
     * @param level the level of the parameters shown in Report
     * @return Report node list.
     */
    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level) {
        PTableLeafNode node = new PTableLeafNode(false, false);
        Vector v = new Vector();
        
        v.add(rb.getString("commissioningReportFileVersionId_Text"));

        String version = getVersion();

        // A null or empty version leaves the row with only its label, but the row is still added
        // to the report.
        if(version != null && !version.isEmpty()) {
            v.add(version);
        }

        node.addRow(v);
        
        List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
        nodeList.add(node);
        return nodeList;
    }

    protected String getVersion() {
        // When a spare is in use for a BTS that is not yet commissioned, the frozen adaptation
        // list from CL is used instead of the current one.
        if(ProductInfo.isAdaptationVersionCheckSupported()) {
            if(RAMLSpareUtils.isSpareInUseForNotCommissionedBTS()) {
                return AdaptationUtils.parseAdptListToVersionString(ProductInfo.getFrozenVerionAdaptationListFromCL());
            } else {
                return AdaptationUtils.parseAdptListToVersionString(ProductInfo.getAdaptationList());
            }
        } else {
            // The SCF version is converted with String.valueOf, so this branch never returns null.
            return String.valueOf(StaticInfo.getSCFVersion());
        }
    }

}
