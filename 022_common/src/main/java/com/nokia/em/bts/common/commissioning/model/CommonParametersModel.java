package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * CommonParametersModel is a class which reports the version of scf file.
 *
 */
public class CommonParametersModel extends CommissioningPageModel   {
	
	// Marker value for a missing or erroneous SCF file version
	public static final int  INVALID_FILE_VERSION = -1;
	
	/**
	 * This bundle is resolved separately from the base class bundle, again by runtime class.
	 */
	private ResourceBundle rb = I18n.getI18n().getBundle(getClass());
	/**
	 * Constructor of CommonParametersModel.
	 *@param commissioningModel (non-optional)
     * @param ramlScfProcessor (non-optional)
     * @param metadataInitializer (optional)
	 */
	public  CommonParametersModel(CommissioningModel commissioningModel,
			PageModelSCFProcessor ramlScfProcessor,
			RAMLMetadataInitializer metadataInitializer)
	{
		super(commissioningModel,ramlScfProcessor, metadataInitializer);		
		}
	
	/**
	 * 
	 * getting data for report list.
	 * @return List<PAbstractNode>
	 */
	@Override
	public List<PAbstractNode> getReportNode(ParameterLevel level)   
	{	
		final PTableLeafNode node = new PTableLeafNode(false, false);
		
		final Vector v = new Vector();
		
		
		v.add(rb.getString("commissioningReportFileVersionId_Text"));

		final String version = getVersion();

		// For an empty version, the row holds only the label.
		if ((version != null) && !version.isEmpty()) {
		    v.add(version);
		}
		
		node.addRow(v);
		
		final List<PAbstractNode> nodeList= new ArrayList<PAbstractNode>();
		nodeList.add(node);
		
		return nodeList;
	}
	/**
     *  getting SCFVersion.
     *  @return String
     */
    protected String getVersion() {
        // String.valueOf never returns null here, so callers only need to check for emptiness.
        return String.valueOf(StaticInfo.getSCFVersion());
    }

}
