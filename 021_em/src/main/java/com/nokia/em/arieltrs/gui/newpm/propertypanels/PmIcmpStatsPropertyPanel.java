/*
 * Shows ICMP message counters: received messages and errors, a blank spacer row, then attempted
 * and failed sends, with the error and failure rates as percentages. refresh reads four named
 * measurements through inherited helpers, stores them in int fields and writes them into value
 * labels; clear zeroes the fields and empties the labels. The row-indexed getters read back from
 * those labels. They describe the same five rows as name, value and percent, matching getRowCount
 * and getColumnCount.
 */
package com.nokia.em.arieltrs.gui.newpm.propertypanels;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class PmIcmpStatsPropertyPanel extends PmTextualPropertyPanel {
    private PStaticLabel myReceivedMessagesValueLabel;
    private PStaticLabel myErrorsValueLabel;
    private PStaticLabel myErrorsPercentualValueLabel;
    private PStaticLabel myAttemptedToSendValueLabel;
    private PStaticLabel myFailedToSendValueLabel;
    private PStaticLabel myFailedToSendPercentualValueLabel;

    /**
     * Last values read by refresh; clear sets them back to 0.
     */
    private int myReceivedMessages;
    private int myErrors;
    private int myAttemptedToSend;
    private int myFailedToSend;

    /**
     * Fixed table shape: three columns (name, value, percent) and five rows, with row 2 as the
     * blank spacer.
     */
    private int myColumnCount = 3;
    private int myRowCount = 5;

    public PmIcmpStatsPropertyPanel() {
        super(new GridBagLayout());
    }

    @Override
    protected void buildUI() {
        // The first two columns use RELATIVE gridy, so each add goes below the previous component
        // in that column. The third and fourth columns use an explicit gridy that starts at 0 and
        // is increased before every row, so the percent cells stay level with their rows.
        GridBagConstraints firstColumnCons = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, myFirstColumnInsets, 0, 0);
        GridBagConstraints secondColumnCons = new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, mySecondColumnInsets, 0, 0);
        GridBagConstraints thridColumnCons = new GridBagConstraints(2, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        myThirdColumnInsets, 0, 0);
        GridBagConstraints fourthColumnCons = new GridBagConstraints(3, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        myFourthColumnInsets, 0, 0);

        PLabel titleLabel = new PLabel();
        titleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        titleLabel.setName("PmGui.IcmpStatsPropertiesTitle");

        // gridwidth 0 (REMAINDER) makes the title span the whole of row 0, pushing the RELATIVE
        // columns down to row 1.
        add(titleLabel, new GridBagConstraints(0, 0, 0, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 12), 0, 0));

        // Trace: received messages sits on row 1 and errors on row 2, with its percent and sign in
        // columns 2 and 3. The spacer is on row 3, attempted on row 4, and failed on row 5 with
        // its percent.
        thridColumnCons.gridy++;
        fourthColumnCons.gridy++;

        PLabel receivedMessagesLabel = new PLabel();
        receivedMessagesLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        receivedMessagesLabel.setName("PmGui.ReceivedMessages");
        add(receivedMessagesLabel, firstColumnCons);
        myReceivedMessagesValueLabel = new PStaticLabel();
        add(myReceivedMessagesValueLabel, secondColumnCons);

        thridColumnCons.gridy++;
        fourthColumnCons.gridy++;

        PLabel errorsLabel = new PLabel();
        errorsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        errorsLabel.setName("PmGui.Errors");
        add(errorsLabel, firstColumnCons);
        myErrorsValueLabel = new PStaticLabel();
        add(myErrorsValueLabel, secondColumnCons);
        myErrorsPercentualValueLabel = new PStaticLabel();
        add(myErrorsPercentualValueLabel, thridColumnCons);

        // Percent-sign label in column 3, beside the errors rate.
        add(createPercentLabel(), fourthColumnCons);

        thridColumnCons.gridy++;
        fourthColumnCons.gridy++;

        // Blank labels make the spacer row between the receive and send groups.
        add(new PLabel(" "), firstColumnCons);
        add(new PLabel(" "), secondColumnCons);

        thridColumnCons.gridy++;
        fourthColumnCons.gridy++;

        PLabel attemptedToSendLabel = new PLabel();
        attemptedToSendLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        attemptedToSendLabel.setName("PmGui.AttemptedToSend");
        add(attemptedToSendLabel, firstColumnCons);
        myAttemptedToSendValueLabel = new PStaticLabel();
        add(myAttemptedToSendValueLabel, secondColumnCons);

        thridColumnCons.gridy++;
        fourthColumnCons.gridy++;

        PLabel failedToSendLabel = new PLabel();
        failedToSendLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        failedToSendLabel.setName("PmGui.FailedToSend");
        add(failedToSendLabel, firstColumnCons);
        myFailedToSendValueLabel = new PStaticLabel();
        add(myFailedToSendValueLabel, secondColumnCons);
        myFailedToSendPercentualValueLabel = new PStaticLabel();
        add(myFailedToSendPercentualValueLabel, thridColumnCons);
        add(createPercentLabel(), fourthColumnCons);

        // The filler has gridheight 0 (REMAINDER) and weighty 1, so it takes all leftover height
        // and keeps the rows at the top.
        add(new JLabel(), new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 0, 0.0d, 1.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
                        myFirstColumnInsets, 0, 0));
    }

    @Override
    protected void clear() {
        myReceivedMessages = 0;
        myErrors = 0;
        myAttemptedToSend = 0;
        myFailedToSend = 0;

        myReceivedMessagesValueLabel.setText("");
        myErrorsValueLabel.setText("");
        myErrorsPercentualValueLabel.setText("");
        myAttemptedToSendValueLabel.setText("");
        myFailedToSendValueLabel.setText("");
        myFailedToSendPercentualValueLabel.setText("");
    }

    @Override
    protected void refresh() {
        // Counters are read by name through the inherited lookup. Errors are rated against
        // received messages, and failures against attempted sends.
        myReceivedMessages = getMeasurementValue("icmpInMsgs");
        myErrors = getMeasurementValue("icmpInErrors");
        myAttemptedToSend = getMeasurementValue("icmpOutMsgs");
        myFailedToSend = getMeasurementValue("icmpOutErrors");

        myReceivedMessagesValueLabel.setText(String.valueOf(myReceivedMessages));
        myErrorsValueLabel.setText(String.valueOf(myErrors));
        myErrorsPercentualValueLabel.setText(getPercentualValue(myReceivedMessages, myErrors));
        myAttemptedToSendValueLabel.setText(String.valueOf(myAttemptedToSend));
        myFailedToSendValueLabel.setText(String.valueOf(myFailedToSend));
        myFailedToSendPercentualValueLabel.setText(getPercentualValue(myAttemptedToSend, myFailedToSend));
    }

    @Override
    protected String getMeasurementName(int row) {
        // Row indexes count the displayed rows without the title. Row 2 (the spacer) and any index
        // outside 0–4 give a single space.
        switch (row) {
        case 0:
            return myResourceBundle.getString("PmGui.ReceivedMessages_Text");
        case 1:
            return myResourceBundle.getString("PmGui.Errors_Text");
        case 2:
            return " ";
        case 3:
            return myResourceBundle.getString("PmGui.AttemptedToSend_Text");
        case 4:
            return myResourceBundle.getString("PmGui.FailedToSend_Text");
        default:
            return " ";
        }
    }

    @Override
    protected String getMeasurementValue(int row) {
        // Returns label text, not the int fields, so after clear these rows are empty strings.
        switch (row) {
        case 0:
            return myReceivedMessagesValueLabel.getText();
        case 1:
            return myErrorsValueLabel.getText();
        case 2:
            return " ";
        case 3:
            return myAttemptedToSendValueLabel.getText();
        case 4:
            return myFailedToSendValueLabel.getText();
        default:
            return " ";
        }
    }

    @Override
    protected String getMeasurementPercentValue(int row) {
        // Only rows 1 and 4 carry a percentage, shown as the label text, a space and the percent
        // character. After clear only the space and the character remain.
        switch (row) {
        case 0:
            return " ";
        case 1:
            return myErrorsPercentualValueLabel.getText() + " " + myPercentCharacter;
        case 2:
            return " ";
        case 3:
            return " ";
        case 4:
            return myFailedToSendPercentualValueLabel.getText() + " " + myPercentCharacter;
        default:
            return " ";
        }
    }

    @Override
    public int getColumnCount() {
        return myColumnCount;
    }

    @Override
    public int getRowCount() {
        return myRowCount;
    }
}
