/*
 * A check box for one antenna connector of the cell selected in the LCR view. Its checked state
 * lives in that connector's AntennaProperty, and a combo box edits the property's TX/RX usage
 * model. The constructor looks up the property, so the view must already report a selected cell.
 * Callers lay out the info label, usage label and combo box. To refresh the info label,
 * shouldUpdateInfoText clears it and reports whether any cells are linked; updateInfoText then
 * fills it with the linked cells' LCR ids, usages and TX power.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.TxRxUsage;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.AntennaProperty;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RxTxUsageModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * The Check Box represents an {@link AntennaModel}
 */
public class AntennaConnectorChBox extends JCheckBox {

    /**
     * Informational text for the antenna.
     */
    private final PLabel infoLabel;

    /**
     * Label for the TX/RX usage
     */
    private final PLabel txrxUsageLabel;

    /**
     * Combo box for TX/RX usage
     */
    private final PComboBox txRxComboBox;

    /**
     * Resource bundle
     */
    protected ResourceBundle myRB;

    /**
     * The connector whose linked cells and per-cell RX/TX usage supply all of the info text.
     */
    protected final AntennaModel antennaConnector;

    protected LCRModel myLcrModel;

    protected LCRView myLcrView;

    /**
     * Constructor
     * 
     * @param connector
     *            model represented by this CheckBox
     */
    public AntennaConnectorChBox(final AntennaModel connector, final LCRView lcrView, final LCRModel lcrModel) {
        super(connector.getDisplayName());
        myLcrModel = lcrModel;
        myLcrView = lcrView;
        myRB = I18n.getI18n().getBundle(getClass());

        // The name strips spaces from owner name plus connector name; for example, owner "RF 1"
        // and connector "ANT 2" give "RF1ANT2CheckBox". The combo box uses the same stem with
        // "ComboBox".
        setName((connector.getOwner().getName() + connector.getName()).replace(" ", "") + "CheckBox");

        infoLabel = new PLabel();
        infoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        antennaConnector = connector;

        // The property is fetched once, for whichever cell is selected now; the check box and
        // combo box stay bound to it afterwards.
        AntennaProperty property = myLcrModel.getAntennaProperty(myLcrView.getSelectedCell(), connector);

        // Replacing the default button model means the checked state is read and written through
        // the property's shared model.
        setModel(property.getCheckBoxModel());

        txRxComboBox = new PComboBox(property.getUsageModel());
        // The combo box starts disabled, and nothing in this class enables it.
        txRxComboBox.setEnabled(false);
        txRxComboBox.setPreferredSize(new Dimension(60, 20));
        txRxComboBox.setMandatoryEntry(true);
        // With mandatory entry set, the NOT_USED usage serves as the empty choice.
        txRxComboBox.setEmptyItem(new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED));
        txRxComboBox.setName((connector.getOwner().getName() + connector.getName()).replace(" ", "") + "ComboBox");

        // Label for TxRxComboBox
        txrxUsageLabel = new PLabel(myRB.getString("LCRView.TxRxUsage"));

        // Add ActionListener to TxRxComboBox
        txRxComboBox.addActionListener(new ActionListener() {

            // Each selection re-evaluates whether the mandatory combo box still lacks a value.
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Refresh the required-and-missing state of the combo box
                txRxComboBox.updateIsRequiredAndMissingProperty();
            }
        });
    }

    /**
     * Returns label displaying the additional information * @return the infoLabel
     */
    public PLabel getInfoLabel() {
        return infoLabel;
    }

    /**
     * Update text in infoLabel
     */
    public void updateInfoText() {
        // The format arguments are the plural word when more than one cell is linked (otherwise
        // empty), the cell list, and two unused nulls.
        infoLabel.setText(TextUtils.format("definedToCell_Text",
                new Object[] { antennaConnector.getLinkedCells().size() > 1 ? myRB.getString("flexi_Plural") : "",
                        generateCellInfo(antennaConnector.getLinkedCells()), null, null }));
    }

    /**
     * Updates the infolabel underneath this antenna connector
     * 
     * @return true if the label should be visible
     */
    public boolean shouldUpdateInfoText() {
        // Clear text..
        clearInfoText();

        // Return true if this connector has linked cells
        return antennaConnector.getLinkedCells().size() > 0;
    }

    /**
     * Clears the text from info label
     */
    protected void clearInfoText() {
        infoLabel.setText("");
    }

    public void setInfoEnabled(final boolean enabled) {
        infoLabel.setEnabled(enabled);
    }

    public AntennaModel getAntennaConnector() {
        return antennaConnector;
    }

    /**
     * Builds a readable list of linked cells in the set's iteration order; an empty set yields an
     * empty string.
     */
    private String generateCellInfo(final Set<CellModel> linkedCells) {
        StringBuffer buf = new StringBuffer();
        int i = 0;
        // When usage is editable, every cell shows its usage. Otherwise usage appears only for
        // cells that have power, and the rest show just their LCR id.
        if (myLcrModel.isTxRxUsageEditable() == true) {
            for (final CellModel cell : linkedCells) {
                buf.append(cell.getLcrId());
                // Power text in parentheses is added only when this connector is TX-used for the
                // cell; otherwise a trailing space is left.
                buf.append(" ").append(myRB.getString("flexi_With")).append(" ").append(cell.getTxRxUsage(antennaConnector))
                        .append(" ").append(
                                antennaConnector.getRxTxUsage(cell).isTxUsed() ? "(" + myLcrView.getPowerText(cell) + ")" : "");
                // Separators depend on position among n cells: before the last cell comes "and",
                // before earlier ones a comma, and the last gets none. For n=3 this gives "A, B
                // and C"; n=1 gives "A".
                if (i + 2 == linkedCells.size()) {
                    buf.append(" ").append(myRB.getString("flexi_And")).append(" ");
                } else if (i + 1 != linkedCells.size()) {
                    buf.append(",").append(" ");
                }
                i++;
            }
        } // End if
        else {
            for (final CellModel cell : linkedCells) {
                buf.append(cell.getLcrId());
                if (cell.hasPower()) {
                    buf.append(" ").append(myRB.getString("flexi_With")).append(" ").append(cell.getTxRxUsage(antennaConnector))
                            .append(" ").append(
                                    antennaConnector.getRxTxUsage(cell).isTxUsed() ? "(" + myLcrView.getPowerText(cell) + ")" : "");
                } // End if
                // The same separator rule as the editable branch, so both branches punctuate
                // identically.
                if (i + 2 == linkedCells.size()) {
                    buf.append(" ").append(myRB.getString("flexi_And")).append(" ");
                } else if (i + 1 != linkedCells.size()) {
                    buf.append(",").append(" ");
                }
                i++;
            }
        } // End else
        return buf.toString();
    }

    /**
     * @return the txrxUsageLabel
     */
    public PLabel getTxrxUsageLabel() {
        return txrxUsageLabel;
    }

    /**
     * @return the txRxComboBox
     */
    public PComboBox getTxRxComboBox() {
        return txRxComboBox;
    }
}
