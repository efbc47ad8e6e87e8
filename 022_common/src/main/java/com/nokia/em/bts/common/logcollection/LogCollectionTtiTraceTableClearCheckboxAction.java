package com.nokia.em.bts.common.logcollection;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is called when TTI trace log checkbox is unchecked.
 * It will also ensure the other checkbox is handled as well.
 * 
 */
public class LogCollectionTtiTraceTableClearCheckboxAction implements ActionListener {
    private LogCollectionTtiTracePanel myLogCollectionTtiTracePanel;
    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    /**
     * Constructor.
     * @param panel The panel whose checkboxes are cleared.
     */
    public LogCollectionTtiTraceTableClearCheckboxAction(final LogCollectionTtiTracePanel panel) {
        myLogCollectionTtiTracePanel = panel;
    }

    public void actionPerformed(final ActionEvent e) {
        final String stoppedText = myResourceBundle.getString("BTS_LogCollection.View.Component.CurrentStatus_Stopped_Text");
        // Checkboxes are cleared only when the trace log checkbox is unchecked and the status text
        // equals the localized stopped text, so a running collection keeps its selection.
        if (!myLogCollectionTtiTracePanel.isTtiTracelogCheckBoxChecked()) {
            if (stoppedText.equals(myLogCollectionTtiTracePanel.getTtiTracelogCurrentStatusText())) {
                myLogCollectionTtiTracePanel.clearCheckboxes();    
            }
        }
    }
}
