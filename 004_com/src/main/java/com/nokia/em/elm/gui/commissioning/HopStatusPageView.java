/*
 * Panel for the hop status page: an explanatory text above a table with one row per monitored
 * radio SDN. The controller calls setUnitSdns once to install the table model and status renderer,
 * then calls updateHopStatus for each polled result. The nested renderer draws the status column
 * as a link-state icon with translated text, and appends any extra status text stored for the row.
 */
package com.nokia.em.elm.gui.commissioning;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.equipment.CommonIconCache;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.widgets.ClientProperties;
import com.nokia.em.poseidon.widgets.uicl.PMultiLineLabel;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.StringUtils;

/**
 * JPanel for showing the status of the
 * commissioned radio link hops in the hop status page.
 *
 *
 */
public class HopStatusPageView extends CommissioningPageView {

    private static final long serialVersionUID = -4317677733335365185L;

    /**
     * Created in createContentPanel; setUnitSdns and updateHopStatus both depend on it.
     */
    private PEditTable hopTable;


    HopStatusPageView(final HopStatusPageControl ctrl) {

        super(ctrl, "Status of the commissioned hop");

    }


    @Override
    protected PPanel createContentPanel() {

        PPanel subPanel1 = new PPanel();
        // A single growing column with no rows yet; one growing row is appended for the table.
        FormLayout layout1 = new FormLayout("pref:grow");
        PanelBuilder builder1 = new PanelBuilder(layout1, subPanel1);
        CellConstraints cc = new CellConstraints();

        this.hopTable = new PEditTable();
        PPanel hopTableRoot = new PPanel();
        hopTableRoot.setLayout(new BorderLayout());
        // The header is placed above the table by hand, because a JTable shows its header
        // automatically only inside a JScrollPane.
        hopTableRoot.add(this.hopTable.getTableHeader(), BorderLayout.NORTH);
        hopTableRoot.add(this.hopTable, BorderLayout.CENTER);
        builder1.appendRow("pref:grow");
        builder1.add(hopTableRoot, cc.xy(1, 1));

        // the whole panel
        PPanel subPanel2 = new PPanel();
        // first row is a baseline space before heading
        FormLayout layout2 = new FormLayout(
                "25px, pref:grow, 25px",
                "15px, top:pref, 15px, top:pref:grow, 25px");
        // Column 2 sits between 25px margins; row 2 holds the info text and the growing row 4
        // holds the table.
        subPanel2.setLayout(layout2);

        final PMultiLineLabel infoTextLabel = new PMultiLineLabel("If monitoring the hop, then "
                + "wait for the hop status to update. The hop status will only become valid "
                + "once both ends of the radio hop have been commissioned.\n\n"
                + "If commissioning MetroHopper hops then wait for the outdoor unit's own commissioning process. "
                + "This may take a few minutes.");
        infoTextLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        subPanel2.add(infoTextLabel, cc.xy(2, 2));

        subPanel2.add(subPanel1, cc.xy(2, 4));
        return subPanel2;
    }


    /**
     * Sets the SDNs of the network elements that the table is showing.
     *
     * @param unitSdns  SDNs of all network elements the table has to show.
     */
    void setUnitSdns(final List<String> unitSdns) {
        // Replaces the table model with a fresh one, so every row starts in the unknown state with
        // no RX level.
        this.hopTable.setModel(new HopStatusTableModel(unitSdns));
        // The renderer is registered for the LinkState class, which is the class the model reports
        // for column 1.
        this.hopTable.setDefaultRenderer(RadioLink.LinkState.class, new StatusCellRenderer());
    }


    /**
     * Update the hop status of the given network element. If the hop
     * status identified by the SDN is not listed, does nothing.
     *
     * @param unitSdn      SDN of the unit to be updated.
     * @param rxLevel      RX level of the unit..
     * @param linkState    New link state.
     * @param additionalStatusText Additional information about the current status
     */
    void updateHopStatus(
            final String unitSdn,
            final int rxLevel,
            final RadioLink.LinkState linkState,
            final String additionalStatusText) {

        // The cast holds only after setUnitSdns has installed a HopStatusTableModel; an SDN that
        // has no row is ignored by the model.
        final HopStatusTableModel model = (HopStatusTableModel) this.hopTable.getModel();
        model.updateHopStatus(unitSdn, rxLevel, linkState, additionalStatusText);
    }
    

    /**
     * Renderer for status column cells.
     *
     */
    static class StatusCellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 8465583510294297191L;


		@Override
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int column) {

            // Column 1 is painted entirely here, without calling the superclass.
            if (column == 1) {
                HopStatusTableModel model = (HopStatusTableModel) table.getModel();
                // The row is read from the model so that its extra text can be added to the
                // status.
                HopStatusTableModel.HopStatusTableRow tableRow = model.getRow(row);

                if (value instanceof RadioLink.LinkState) {
                    RadioLink.LinkState linkState = (RadioLink.LinkState) value;

                    // Each known state picks its own icon; any other state shows the unknown icon.
                    switch (linkState) {
                    case LINK_UP:
                        setIcon(CommonIconCache.getIcon(CommonIconCache.IconKey.RADIOLINK_OK));
                        break;
                    case LINK_ERRORS:
                        setIcon(CommonIconCache.getIcon(CommonIconCache.IconKey.RADIOLINK_WARNING));
                        break;
                    case LINK_PROTECTION_LOST:
                        setIcon(CommonIconCache.getIcon(CommonIconCache.IconKey
                                .RADIOLINK_PROTECTION_LOST));
                        break;
                    case LINK_DOWN:
                        setIcon(CommonIconCache.getIcon(CommonIconCache.IconKey.RADIOLINK_ERROR));
                        break;
                    default:
                        setIcon(CommonIconCache.getIcon(CommonIconCache.IconKey.RADIOLINK_UNKNOWN));
                    }

                    // The text comes from the row's stored status, which matches the cell value
                    // because column 1 returns that status.
                    String statusToShow = translateStatus(tableRow.getStatus());

                    // Extra text is added only when it is not blank, for example the translated
                    // LINK_UP text followed by ", " and the extra text.
                    if (!StringUtils.isBlank(tableRow.getAdditionalStatusText())) {
                        statusToShow += ", " + tableRow.getAdditionalStatusText();
                    }

                    setText(statusToShow);
                }
                return this;
            }
            
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
        }

        private String translateStatus(final RadioLink.LinkState status) {
            
            // The key is the fixed prefix plus the enum name, for example
            // "CommissioningWizardGui.HopStatusPage.HopStatus.LINK_DOWN".
            return I18n.getI18n().getBaseBundle().getString(
                    "CommissioningWizardGui.HopStatusPage.HopStatus." + status.name());
        }
    }
}
