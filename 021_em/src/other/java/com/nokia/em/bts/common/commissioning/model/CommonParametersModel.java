package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Contains methods to get Common parameters from SCF
 * <br/>
 *
 */
public class CommonParametersModel extends CommissioningPageModel {
    /**
     * Constant, not used within this class.
     */
    public static final int INVALID_FILE_VERSION = -1;

    /**
     * Default constructor
     *
     * @param aParentModel
     *            The parentModel of the model
     * @param aRAMLSCFProcessor
     *            RAML config file processor
     * @param aXMLSCFProcessor
     *            xml config file processor
     * @param aMetadataInitializer
     *            Meta data initializer for this model
     */
    public CommonParametersModel(CommissioningModel aParentModel, PageModelSCFProcessor aRAMLSCFProcessor,
            PageModelSCFProcessor aXMLSCFProcessor, RAMLMetadataInitializer aMetadataInitializer) {
        super(aParentModel, aRAMLSCFProcessor, aXMLSCFProcessor, aMetadataInitializer);
    }

    /**
     * Returns node 'common parameters' holding a row with the SCF file version.
     */
    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel aCommParamsWanted) {
        ResourceBundle theRB = I18n.getI18n().getBundle(this.getClass());
        // One row: a label and the SCFMajorVersion resource, not the version of the loaded file.
        // aCommParamsWanted is ignored.
        PTableLeafNode theRootNode = new PTableLeafNode(false, false);
        Vector<String> theRow = new Vector<String>();
        theRow.add(theRB.getString("commissioningReportFileVersionId_Text"));
        // getString already returns a String, so String.valueOf does not change the value.
        theRow.add(String.valueOf(theRB.getString("SCFMajorVersion")));
        theRootNode.addRow(theRow);
        List<PAbstractNode> theNodes = new ArrayList<PAbstractNode>();
        theNodes.add(theRootNode);
        return theNodes;
    }

}
