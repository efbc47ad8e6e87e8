/*
 * Builds the states part of the commissioning report as a tree of title and table nodes.
 * getReportNode reads the read-only site and adds a table with the BTS operational state, then
 * calls insertLinkStatus so that subclasses can add link rows, then adds one titled table for each
 * cabinet cell. insertLinkStatus adds nothing here, so link status appears only where a subclass
 * overrides it.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Implementation for the hardware states dialog.
 */
public class HWStatesModel extends CommissioningPageModel {

   /**
    * The resource bundle for I18n.
    *
    */
   protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

   /**
    * Constructor class.
    * 
    * @param aModel  The commissioning model that this page is part of.
    */
   public HWStatesModel (CommissioningModel aModel) {
      super(aModel, null, null);
   }

   /**
    * {@inheritDoc}
    * 
    * @return The current blocking, operational and availability states of the BTS, cells and link.
    */
   @Override
   public List<PAbstractNode> getReportNode (ParameterLevel aLevel) {
      // root is filled in only when report data is requested.
      PTitleNode root = null;
      List<PAbstractNode> list = new ArrayList<PAbstractNode>();

      if (aLevel == com.nokia.em.sitemgr.services.commission.ParameterLevel.COMMISSIONING_REPORT_DATA) {
         SiteModel site = getNotEditableSite();
         // With no site there is nothing to report, so an empty list is returned and no title node
         // is built.
         if (site == null) {
            return list;
         }
         List<? extends CellModel> cells = site.getCabinet().getCells();

         // Top (States)
         root = new PTitleNode(myRB.getString("commissioningReportStatesTitle_Text"), false, 1, null);

         // Each row is a two-element vector: first the localized label, then the state text.
         PTableLeafNode node = new PTableLeafNode(false, false);
         root.addChild(node);
         Vector<String> v = new Vector<String>();
         v.add(myRB.getString("commissioningReportBTSState_Text"));
         v.add(site.getOperationalStateText());
         node.addRow(v);

         // Link status implemented differently in different modes.
         insertLinkStatus(root, site);

         // Cells.
         for (CellModel cell : cells) {
            // The subtitle joins the localized label and the cell id with a space, so a label
            // "Cell" and id 3 give "Cell 3".
            PTitleNode subtitle = new PTitleNode(myRB.getString("commissioningReportCell_Text") + " " + cell.getCellId(), false, 1, null);
            root.addChild(subtitle);
            PTableLeafNode n = new PTableLeafNode(false, false);
            subtitle.addChild(n);

            // Every cell gets four rows in a fixed order: cell state, blocking, operational and
            // availability.
            v = new Vector<String>();
            v.add(myRB.getString("commissioningReportCellState_Text"));
            v.add(cell.getCellStateText());
            n.addRow(v);

            v = new Vector<String>();
            v.add(myRB.getString("commissioningReportCellBlockingState_Text"));
            v.add(cell.getBlockingStateText());
            n.addRow(v);

            v = new Vector<String>();
            v.add(myRB.getString("commissioningReportCellOperationalState_Text"));
            v.add(cell.getOperationalStateText());
            n.addRow(v);

            v = new Vector<String>();
            v.add(myRB.getString("commissioningReportCellAvailability_Text"));
            v.add(cell.getAvailabilityText());
            n.addRow(v);
         }
      }

      // The returned list holds exactly one element, root.
      list.add(root);
      return list;
   }


   /**
    * Called after the BTS state table and before the cell subtitles, with a non-null root, so
    * anything an override adds to root appears between them.
    */
   public void insertLinkStatus (PTitleNode root, SiteModel site) {
      // Nothing by default. Should be overriden.
   }


}
