package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.rf.data.RFCarrierProvider;
import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;
import com.nokia.em.bts.common.rf.view.simulation.table.RFSimulationTXTableModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.table.PTable;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Optional;

import javax.swing.JTable;

/**
 * RFSimulationEARFCNFieldValidator implements FocusListener interface which
 * will implement actions to validate EARFCN fields on RF simulation Tab
 * 
 */
public class RFSimulationEARFCNFieldValidator implements FocusListener
{
    private PTable myTXTable;

    /**
     * Row captured when focus arrives from the table; validation and balloons all use this row.
     */
    private int myEditingRow;

    private Balloon myErrorBalloon;

    /**
     * Balloon kept aside while hidden, so it can be shown again when the tab is shown again.
     */
    private Balloon myOpenBalloon;

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Class constructor
     *
     * @param txTable
     */
    public RFSimulationEARFCNFieldValidator(PTable txTable)
    {
        myTXTable = txTable;
    }

    @Override
    public void focusGained(FocusEvent e)
    {
        closeErrorBalloon();
        Component oppositeComponent = e.getOppositeComponent();
        // Only a JTable source provides an editing row; otherwise the previous row is kept.
        if (Optional.ofNullable(oppositeComponent).isPresent() && oppositeComponent instanceof JTable)
        {
            myEditingRow = ((JTable) oppositeComponent).getEditingRow();
        }
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        // Commits any pending edit first so the model holds the value being validated.
        if (myTXTable.isEditing())
        {
            myTXTable.getCellEditor().stopCellEditing();
        }
        validateEARFCNValue();
    }

    /**
     * Check the EARFCN value from TX row. If frequency band and TX ARFCN is
     * incorrect, add error balloon showing recommend value for user else if,
     * frequency band and TX ARFCN is correct, find the recommend TX frequency
     * and place it in TX Frequency column of the edited row.
     */
    private void validateEARFCNValue()
    {
        RFSimulationTXTableModel tableModel = (RFSimulationTXTableModel) myTXTable.getModel();
        RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime()
                .getObject(RFCarrierProvider.class);
        String selectedFreqBand = tableModel.getSelectedFreqBand(myEditingRow);
        Integer selectedTxArfcn = tableModel.getSelectedTxArfcn(myEditingRow);

        if (Optional.ofNullable(selectedFreqBand).isPresent() && Optional.ofNullable(selectedTxArfcn).isPresent())
        {
            // Band is checked before the ARFCN; nothing happens unless both are set.
            int freqBandInt = RFCellDataUtils.getUtraFreqBandAsInt(selectedFreqBand);
            if (isEARFCNValid())
            {
                // get the frequency by frequency band and arfcn
                double freqBand = carrierProvider.getDownlinkFrequence(freqBandInt, selectedTxArfcn);
                // set the result to TX Center Frequency column
                tableModel.setValueAt(freqBand, myEditingRow, 4);
            }
            else
            {
                String balloonMessage = myRB.getString("RFSimulationTabPanel_IncorrectARFCN_Balloon_Text");
                // An empty message text skips both the clearing of the frequency and the balloon
                // creation.
                if (!balloonMessage.isEmpty())
                {
                    // Column 4 is the TX center frequency; clearing it keeps a stale frequency
                    // from staying next to a wrong ARFCN.
                    tableModel.setValueAt(null, myEditingRow, 4);
                    // if Tx ARFCN is not correct, then set TX Center Frequency
                    // null and create error balloon so that user gets an
                    // information about correct ARFCN
                    createErrorBalloon(freqBandInt, tableModel.getSelectedBandwith(myEditingRow), carrierProvider,
                            balloonMessage);
                }
                // store balloon if user is not in RF Simulation tab to show it
                // when user selects the tab again
                if (!myTXTable.getParent().isShowing())
                {
                    myOpenBalloon = myErrorBalloon;
                    myErrorBalloon.setVisible(false);
                }
            }
        }
    }

    /**
     * If error balloon has been created, then this method will close the error
     * balloon. myOpenBalloon is used when user rechecks the simulation tab so
     * that the error balloon is visible
     */
    public void closeErrorBalloon()
    {
        if (Optional.ofNullable(myErrorBalloon).isPresent() && myErrorBalloon.isVisible())
        {
            myErrorBalloon.close();
            // The closed balloon is kept in myOpenBalloon so reopenErrorBalloon can show it again.
            myOpenBalloon = myErrorBalloon;
            myErrorBalloon = null;
        }
    }

    /**
     * create error balloon
     * 
     * @param utraFreqBand
     * @param bandwith
     * @param carrierProvider
     * @param balloonMessage
     */
    private void createErrorBalloon(int utraFreqBand, Double bandwith, RFCarrierProvider carrierProvider,
            String balloonMessage)
    {
        // The band's valid ARFCN range for this bandwidth, as a lower and an upper value filling
        // the message placeholders 2 and 3.
        int[] earfcnRange = carrierProvider.getDownlinkARFCNRange(bandwith, utraFreqBand);
        String title = myRB.getString("RFSimulationTabPanel_IncorrectARFCN_Balloon_Title");
        Object[] details = { utraFreqBand, bandwith, earfcnRange[0], earfcnRange[1] };
        String message = MessageFormat.format(balloonMessage, details);
        // The balloon points at column 3, the TX ARFCN cell of the edited row.
        myErrorBalloon = new Balloon(myTXTable, myEditingRow, 3, myTXTable.getParent(), message, title, 2);
        showErrorBalloon();
    }

    /**
     * If error balloon is present, then show it
     */
    public void showErrorBalloon()
    {
        if (Optional.ofNullable(myErrorBalloon).isPresent())
        {
            myErrorBalloon.showBalloon();
        }
    }

    /**
     * If error balloon has been created, then reopen the error balloon. This
     * method is helpful because, if error balloon is created and tab does not
     * refresh then error balloon has been seleted. So create a error balloon
     * referin to myOpenBalloon field
     */
    public void reopenErrorBalloon()
    {
        // Reopens only while the ARFCN is still invalid; a corrected value keeps the balloon
        // closed.
        if (Optional.ofNullable(myOpenBalloon).isPresent() && !isEARFCNValid())
        {
            myOpenBalloon.showBalloon();
            myErrorBalloon = myOpenBalloon;
            myOpenBalloon = null;
        }
    }

    /**
     * check if EARFCN value is valid using table model isValid method
     * 
     * @return
     */
    private boolean isEARFCNValid()
    {
        RFSimulationTXTableModel tableModel = (RFSimulationTXTableModel) myTXTable.getModel();
        // Column 3 is the TX ARFCN column.
        return tableModel.isValid(myEditingRow, 3);
    }
}
