/*
 * Builds the commissioning-report section for software configuration. At the
 * COMMISSIONING_REPORT_DATA level, getReportNode() looks up SWFileReceiver in the runtime, reads
 * its SW package version and returns a title node whose only child is a one-row table holding a
 * localized label and that version.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.swversion.SWVersions;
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

/** The software configuration setting model. */
public final class SWConfigurationModel extends CommissioningPageModel
{
   /**
    * Constructor for software configuration settings model.
    *
    * @param aCommissioningModel this model belongs to.
    */
   public SWConfigurationModel(CommissioningModel aCommissioningModel)
   {
      super(aCommissioningModel, null, null);
   }
         
   /**
    * {@inheritDoc}
    */
   @Override
   public List<PAbstractNode> getReportNode(ParameterLevel aLevel)
   {
      PTitleNode titleNode = null;
      // For any other level titleNode stays null and the returned list holds that single null
      // entry, so the list always has one element.
      if (aLevel == ParameterLevel.COMMISSIONING_REPORT_DATA)
      {
         // Texts come from the I18n bundle tied to this class.
         ResourceBundle rb = I18n.getI18n().getBundle(getClass());
         SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
         SWVersions swVersions = swReceiver.getSWVersions();
         
         titleNode = new PTitleNode(rb.getString("commissioningReportSWConfigurationTitle_Text"), false, 1, null);
         
         PTableLeafNode data = new PTableLeafNode(false, false);
         titleNode.addChild(data);
         // Each row is a raw Vector of cell values in column order: the label first, then the
         // version.
         Vector v = new Vector();
         v.add(rb.getString("commissioningReportSWPackageVersion_Text"));
         v.add(swVersions.getSWPackageVersion());
         data.addRow(v);
      }       
      
      List<PAbstractNode> nodes = new ArrayList<PAbstractNode>();         
      nodes.add(titleNode);
      
      return nodes;
   }
}
