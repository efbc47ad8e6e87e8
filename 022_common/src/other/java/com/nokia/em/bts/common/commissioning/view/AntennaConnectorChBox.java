/*
 * Swing checkbox for one antenna connector, paired with a Tx/Rx usage combo box and two labels
 * that callers lay out beside it. Its selection model and the combo's model both come from the
 * AntennaProperty that LCRModel holds for the view's selected cell, so their state lives in the
 * model rather than in the widgets. shouldUpdateInfoText clears the info label and reports whether
 * any cells are linked. updateInfoText then fills the label with a formatted list of those cells,
 * their usage and, for TX, power text.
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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * Class to handle state of the checkbox-combobox-label tuple. This class also
 * holds TxRx usage information.
 *
 */
public class AntennaConnectorChBox extends JCheckBox {
    protected LCRModel myLcrModel;

    protected LCRView myLcrView;

    protected ResourceBundle myRB;

    protected final AntennaModel antennaConnector;

    private final PLabel infoLabel;

    private final PComboBox txRxComboBox;

    private final PLabel txrxUsageLabel;

    public AntennaConnectorChBox(final AntennaModel oAntennaConnectorModel, final LCRView lcrView,
            final LCRModel lcrModel) {
        // The checkbox text is the connector's instance name.
        super(oAntennaConnectorModel.getInstanceName());
        myLcrModel = lcrModel;
        myLcrView = lcrView;
        myRB = I18n.getI18n().getBundle(this.getClass());

        // Component names join owner and connector names with spaces removed. For example, owner
        // "RF 1" and connector "ANT 2" give "RF1ANT2CheckBox"; the combo box uses the same prefix
        // with "ComboBox".
        setName((oAntennaConnectorModel.getOwner().getInstanceName()
                + oAntennaConnectorModel.getInstanceName()).replace(" ", "")
                + "CheckBox");

        infoLabel = new PLabel();
        infoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

        antennaConnector = oAntennaConnectorModel;

        // The property is looked up once, for the cell selected at construction time, so the bound
        // models follow that cell only.
        final AntennaProperty antProperty =
            myLcrModel.getAntennaProperty(myLcrView.getSelectedCell(),
                    oAntennaConnectorModel);

        // Sharing the property's button model means selection state is read and written through
        // the LCR model.
        setModel(antProperty.getCheckBoxModel());

        // RX/TX usage parameter box
        txRxComboBox = new PComboBox(antProperty.getUsageModel());

        // The combo box starts disabled; nothing in this class enables it.
        txRxComboBox.setEnabled(false);
        // TXRX is used as prototype value
        txRxComboBox.setPrototypeDisplayValue("TXRX");
        txRxComboBox.setMandatoryEntry(true);
        // NOT_USED is the item treated as empty, which works with the mandatory-entry flag.
        txRxComboBox.setEmptyItem(new TxRxUsage(RxTxUsageModel.RxTxUsage.NOT_USED));
        txRxComboBox.setName((oAntennaConnectorModel.getOwner()
                .getInstanceName()
                + oAntennaConnectorModel.getInstanceName()).replace(" ", "")
                + "ComboBox");

        txrxUsageLabel = new PLabel(myRB.getString("LCRView.TxRxUsage"));

        txRxComboBox.addActionListener(new ActionListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Each selection refreshes the combo's required-and-missing marking.
                txRxComboBox.updateIsRequiredAndMissingProperty();
            }

        });
    }

    /** Returns the label showing the linked cell info */
    public PLabel getInfoLabel() {
        return infoLabel;
    }

    /**
     * Updates the text to be displayed close to the connector name.
     */
    public void updateInfoText() {
        // Slot 0 holds the plural suffix when more than one cell is linked, and slot 1 holds the
        // generated cell list. Both are substituted into the definedToCell_Text pattern.
        final Object[] params = new Object[4];
        params[0] = (antennaConnector.getLinkedCells().size() > 1) ?
                myRB.getString("flexi_Plural") : "";
        params[1] = generateCellInfo(antennaConnector.getLinkedCells());

        infoLabel.setText(TextUtils.format("definedToCell_Text", params));
    }

    /**
     * Clears the info text and tells whether there are cells assigned to
     * this connector.
     */
    public boolean shouldUpdateInfoText() {
        // The label is cleared first, so a connector with no linked cells ends up with empty text.
        clearInfoText();

        return antennaConnector.getLinkedCells().size() > 0;
    }

    /**
     * Clears the info text.
     */
    protected void clearInfoText() {
        infoLabel.setText("");
    }

    public void setInfoEnabled(final boolean enable) {
        infoLabel.setEnabled(enable);
    }

    /**
     * This method returns connector model used in this GUI element
     */
    public AntennaModel getAntennaConnector() {
        return antennaConnector;
    }

    /**
     * Generates the info text for the linked cells.
     */
    private String generateCellInfo(final Set<CellModel> linkedCells) {
        // Each cell contributes its LCR id, optionally followed by the flexi_With word, its usage
        // and TX power, plus a trailing space. Order follows the set's iteration order. For IDs
        // 1,2,3, the second-to-last item gets "flexi_And" appended. Earlier items have their
        // trailing space replaced by ", ". This gives "1 … , 2 … flexi_And 3 …".
        final StringBuffer buf = new StringBuffer();

        int i = 0;
        // When usage is editable, every cell shows its usage; otherwise only cells with power do.
        if (myLcrModel.isTxRxUsageEditable()) {
            for (final CellModel cell : linkedCells) {
                buf.append(cell.getLcrId());
                buf.append(" ").append(myRB.getString("flexi_With")).append(" ").
                    append(cell.getTxRxUsage(antennaConnector)).append(
                        (antennaConnector.getRxTxUsage(cell).isTxUsed()) ?
                            " (" + myLcrView.getPowerText(cell) + ")"
                                : "").append(" ");

                // Trace for three cells: at i=0, 2≠3 and 1≠3 add a comma; at i=1, 3==3 adds the
                // and-word; at i=2, 4≠3 and 3==3 add nothing.
                if (i + 2 == linkedCells.size()) {
                    buf.append(myRB.getString("flexi_And")).append(" ");
                } else if (i + 1 != linkedCells.size()) {
                    // replace the trailing space with a separator
                    buf.deleteCharAt(buf.length() - 1);
                    buf.append(", ");
                }
                i++;
            }
        } else {
            for (final CellModel cell : linkedCells) {
                buf.append(cell.getLcrId());
                if (cell.hasPower()) {
                    buf.append(" ").append(myRB.getString("flexi_With")).append(" ").
                        append(cell.getTxRxUsage(antennaConnector)).append(
                            (antennaConnector.getRxTxUsage(cell).isTxUsed()) ?
                                " (" + myLcrView.getPowerText(cell) + ")"
                                    : "").append(" ");
                } else {
                    // Cells without power contribute only their ID and a space before the
                    // separator logic.
                    buf.append(" ");
                }

                if (i + 2 == linkedCells.size()) {
                    buf.append(myRB.getString("flexi_And")).append(" ");
                } else if (i + 1 != linkedCells.size()) {
                    // replace the trailing space with a separator
                    buf.deleteCharAt(buf.length() - 1);
                    buf.append(", ");
                }
                i++;
            }
        }

        // Trimming removes the final item's trailing space.
        return buf.toString().trim();
    }

    public PLabel getTxrxUsageLabel() {
        return txrxUsageLabel;
    }

    public PComboBox getTxRxComboBox() {
        return txRxComboBox;
    }

}
