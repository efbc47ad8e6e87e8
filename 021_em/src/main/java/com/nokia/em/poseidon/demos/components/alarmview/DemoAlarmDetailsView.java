/*
 * Adds one extra row, captioned "Custom field:", to the alarm details view; the row shows the hash
 * code of the displayed alarm entry. createDetailsArea appends the caption and a value label to
 * the panel built by the superclass. refreshView lets the superclass update first, then writes the
 * hash code into that value label, which is assigned only in createDetailsArea.
 */
package com.nokia.em.poseidon.demos.components.alarmview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsController;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

public class DemoAlarmDetailsView extends PAlarmDetailsView {

    private JPanel myDetailsPanel;

    private PStaticLabel myHashCodeLabel;

    public DemoAlarmDetailsView(final PAlarmDetailsController controller) {
        super(controller);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView#createDetailsArea()
     */
    @Override
    protected JPanel createDetailsArea() {
        myDetailsPanel = super.createDetailsArea();
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        // Row 6 holds the caption in column 0. The same constraints object is then edited for the
        // value cell in column 1 of that row.
        c.gridy = 6;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0; // default 0
        c.weighty = 0; // default 0
        c.anchor = GridBagConstraints.NORTHWEST; // default CENTER
        c.fill = GridBagConstraints.NONE; // default NONE
        c.insets = new Insets(0, 12, 0, 0); // default 0

        final PLabel lbl = new PLabel();
        lbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        lbl.setText("Custom field:");
        myDetailsPanel.add(lbl, c);

        myHashCodeLabel = new PStaticLabel();
        myHashCodeLabel.setAutoTooltipEnabled(true);
        // Reusing c keeps gridy at 6. A weightx of 1 with horizontal fill lets the value cell take
        // the spare width, while the caption keeps its natural size.
        c.gridx = 1;
        c.weightx = 1; // default 0
        c.fill = GridBagConstraints.HORIZONTAL; // default NONE
        c.insets = new Insets(0, 5, 0, 12); // default 0
        myDetailsPanel.add(myHashCodeLabel, c);

        return myDetailsPanel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView#refreshView(com.nokia.em.poseidon
     * .frameworks.alarm.PAlarmEntry)
     */
    @Override
    public void refreshView(final PAlarmEntry entry) {
        super.refreshView(entry);
        // A null entry is passed only to the superclass, so the label keeps the previous hash code
        // text.
        if (entry != null) {
            myHashCodeLabel.setText(String.valueOf(entry.hashCode()));
        }
    }

}
