/*
 * Keeps the timeout row in step with the disconnect check box: each toggle enables or disables the
 * timeout field and both labels, and sets whether OK may be pressed.
 */
package com.nokia.em.sitemgr.gui.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class DisconnectCheckBoxListener implements ActionListener
{
    final ConnectionPreferencesDialog dialog;

    final JCheckBox checkBox;

    DisconnectCheckBoxListener(ConnectionPreferencesDialog aDialog, JCheckBox aCheckBox)
    {
        dialog = aDialog;
        checkBox = aCheckBox;
    }

    public void actionPerformed(ActionEvent e)
    {
        JCheckBox disconnectCheckBox = (JCheckBox)e.getSource();
        boolean flag = disconnectCheckBox.isSelected();
        
        // Checking the box with an empty field fills in DEFAULT_TIMEOUT, so turning disconnect on
        // shows 30 minutes rather than a blank.
        if (!flag && dialog.timeoutField.getText().isEmpty())
        {
            dialog.timeoutField.setText("");
        }
        else if (dialog.timeoutField.getText().isEmpty())
        {
            dialog.timeoutField.setText(String.valueOf(ConnectionPreferencesDialog.DEFAULT_TIMEOUT));
        }
        dialog.timeoutField.setEnabled(flag);
        dialog.timeoutLabel.setEnabled(flag);
        dialog.minutesLabel.setEnabled(flag);
        // OK stays enabled while disconnect is off; while it is on, OK needs a timeout.
        if (!checkBox.isSelected())
        {
            dialog.okButton.setEnabled(true);
        }
        else
        {
            dialog.okButton.setEnabled(!dialog.timeoutField.getText().isEmpty());            
        }
        dialog.repaint();        
    }    
}
