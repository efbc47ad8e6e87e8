/*
 * Builds the hardware-states section of the commissioning report as a tree of title and table
 * nodes. Only the COMMISSIONING_REPORT_DATA level produces content. For that level it fetches the
 * site model from the runtime hardware model service. It then adds, under one root title node, a
 * BTS state table, an Iub links branch grouped by baseband module, and one branch per cell with
 * four state rows. Every label comes from the resource bundle bound to this class.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.LinkModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Model for reporting BTS and cell HW states.
 */
public final class HWStatesModel extends CommissioningPageModel {

    /**
     * Loaded once in the constructor; every report label is looked up here by key.
     */
    private ResourceBundle myRB;

    /**
     * Constructor
     */
    public HWStatesModel(CommissioningModel cModel) {
        // Passes null for both extra base-class arguments.
        super(cModel, null, null);
        myRB = I18n.getI18n().getBundle(HWStatesModel.class);
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel parameterLevel) {

        // Stays null unless the requested level matches, so for any other level the returned list
        // holds one null entry.
        PTitleNode browser = null;

        if (parameterLevel == ParameterLevel.COMMISSIONING_REPORT_DATA) {
            // The site model comes from the runtime service registry, not from the commissioning
            // model given to the constructor.
            SiteModel site =
                (SiteModel) ((BTSHwModelService) PoseidonRuntime.getRuntime()
                    .getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);

            // Cells are read up front; they drive the per-cell branches added after the Iub links.
            List<CellModel> cells = site.getCabinet().getCells();
            browser =
                new PTitleNode(myRB.getString("commissioningReportStatesTitle_Text"), false, 1,
                    null);

            // Btssm state table
            PTableLeafNode table = new PTableLeafNode(false, false);
            browser.addChild(table);

            // Each table row is a two-element Vector, with the label first and the value second.
            Vector stateText = new Vector();
            stateText.add(myRB.getString("commissioningReportBTSState_Text"));
            stateText.add(site.getOperationalStateText());
            table.addRow(stateText);


            // IUB Links
            PTitleNode iubBrowser =
                new PTitleNode(myRB.getString("IUBLinks_Title_Text"), false, 1, null);
            browser.addChild(iubBrowser);

            for (BBModel bbModel : site.getCabinet().getBBModels()) {
                List<LinkModel> links = bbModel.getLinks();
                // A baseband module with no links gets no branch, so the Iub title node can end up
                // with no children.
                if (links.size() > 0) {
                    PTitleNode bbBrowser =
                        new PTitleNode(bbModel.getUIName(), false, 1, null);
                    iubBrowser.addChild(bbBrowser);

                    table = new PTableLeafNode(false, false);
                    bbBrowser.addChild(table);

                    for (LinkModel linkModel : links) {
                        Vector link = new Vector();
                        // MessageFormat inserts the link type into the ColonReport_Text pattern to
                        // form the row label.
                        link.add(MessageFormat.format(myRB.getString("ColonReport_Text"),
                            linkModel.getType()));
                        // The connection flag chooses which of two bundle keys supplies the value
                        // text.
                        link.add(myRB.getString((linkModel.isConnected()
                            ? "IUBLinksConnected_Text"
                            : "IUBLinksDisconnected_Text")));

                        table.addRow(link);
                    }
                }
            }

            // cell states
            for (CellModel cellModel : cells) {
                // The cell title is the localized cell label, a space, then the cell id.
                PTitleNode cellBrowser =
                    new PTitleNode(myRB.getString("commissioningReportCell_Text") + " " +
                        cellModel.getCellId(), false, 1, null);
                browser.addChild(cellBrowser);

                // Each cell gets its own table, so rows of different cells stay in separate
                // branches.
                table = new PTableLeafNode(false, false);
                cellBrowser.addChild(table);

                // cell's state
                Vector state = new Vector();
                state.add(myRB.getString("commissioningReportCellState_Text"));
                state.add(cellModel.getOperationalStateText());
                table.addRow(state);

                // cell's blocking status
                state = new Vector();
                state.add(myRB.getString("commissioningReportCellBlockingState_Text"));
                state.add(cellModel.getBlockingStateText());
                table.addRow(state);

                // cell's operational status
                state = new Vector();
                state.add(myRB.getString("commissioningReportCellOperationalState_Text"));
                state.add(cellModel.getOperationalStateText());
                table.addRow(state);

                // cell's availability status
                state = new Vector();
                state.add(myRB.getString("commissioningReportCellAvailability_Text"));
                state.add(cellModel.getAvailabilityText());
                table.addRow(state);
            }
        }

        // A single-element list, because the whole section hangs under the one root title node.
        List<PAbstractNode> list = new ArrayList<PAbstractNode>();
        list.add(browser);
        return list;
    }
}
