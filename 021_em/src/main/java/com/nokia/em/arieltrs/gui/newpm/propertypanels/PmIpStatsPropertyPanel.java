/*
 * Shows a fixed set of IP traffic counters in two ways: as a grid of labels, and row by row
 * through the table model inherited from PmTextualPropertyPanel. buildUI runs once, from the
 * superclass constructor, and creates a title plus twelve rows of name, count, percentage and
 * percent-sign labels. setUsedModel then calls clear, which zeroes the stored counts and blanks
 * the value labels, and refresh, which reads each counter by measurement name and writes the count
 * and its share of a base counter into the labels. The three getMeasurement methods that take a
 * row index read that label text back for table columns 0 to 2, so the table shows whatever the
 * labels last held.
 */
package com.nokia.em.arieltrs.gui.newpm.propertypanels;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * The label fields are assigned inside buildUI, which the superclass constructor calls before this
 * class's field initializers run. They therefore carry no initializer, since one would overwrite
 * the labels after buildUI had placed them. myColumnCount and myRowCount, which buildUI does not
 * read, are set only after buildUI returns.
 */
public class PmIpStatsPropertyPanel extends PmTextualPropertyPanel
{
    /**
     * Value labels hold the raw count of a row, and the Percentual labels hold its formatted share
     * in column 2. Datagrams received and output requests have no percentual label because they
     * are the bases the other rows are divided by.
     */
    private PStaticLabel myDatagramsReceivedValueLabel;
    private PStaticLabel myErrorsInHeadersValueLabel;
    private PStaticLabel myErrorsInHeadersPercentualValueLabel;
    private PStaticLabel myReceivedAddressErrorsValueLabel;
    private PStaticLabel myReceivedAddressErrorsPercentualValueLabel;
    private PStaticLabel myDatagramsForwardedValueLabel;
    private PStaticLabel myDatagramsForwardedPercentualValueLabel;
    private PStaticLabel myReceivedDatagramsDiscardedValueLabel;
    private PStaticLabel myReceivedDatagramsDiscardedPercentualValueLabel;
    private PStaticLabel myReceivedDatagramsDeliveredValueLabel;
    private PStaticLabel myReceivedDatagramsDeliveredPercentualValueLabel;
    private PStaticLabel myOutputRequestsValueLabel;
    private PStaticLabel myDiscardedOutputDatagramsValueLabel;
    private PStaticLabel myDiscardedOutputDatagramsPercentualValueLabel;
    private PStaticLabel myRoutingDiscardsValueLabel;
    private PStaticLabel myRoutingDiscardsPercentualValueLabel;
    private PStaticLabel myDatagramsSuccesfullyFragmentedValueLabel;
    private PStaticLabel myDatagramsSuccesfullyFragmentedPercentualValueLabel;
    private PStaticLabel myDatagramsFailingFragmentationValueLabel;
    private PStaticLabel myDatagramsFailingFragmentationPercentualValueLabel;
    
    /**
     * Counts are read in refresh and reset to 0 by clear; they serve as the numerators and
     * denominators of the percentages.
     */
    private int myDatagramsReceived;
    private int myErrorsInHeaders;
    private int myReceivedAddressErrors;
    private int myDatagramsForwarded;
    private int myReceivedDatagramsDiscarded;
    private int myReceivedDatagramsDelivered;
    private int myOutputRequests;
    private int myDiscardedOutputDatagrams;
    private int myRoutingDiscards;
    private int myDatagramsSuccesfullyFragmented;
    private int myDatagramsFailingFragmentation;
    
    /**
     * Must agree with getValueAt in the superclass, which answers columns 0 to 2.
     */
    private int myColumnCount = 3;      // "Measurement Name", "Measurement Value", "Percent Value"
    /**
     * Indexes 0 to 11 are the cases of the three getMeasurement switch statements, and index 6 is
     * the blank row.
     */
    private int myRowCount = 12;         // 11 measurements + 1 empty row
    
    
    public PmIpStatsPropertyPanel()
    {
        // The layout must be a GridBagLayout because buildUI adds every component with
        // GridBagConstraints, and buildUI itself runs inside this super call.
        super(new GridBagLayout());
    }

    /**
     * Lays out four columns (name, count, percentage, percent sign) under a title on grid row 0,
     * so table row index n appears on grid row n + 1.
     */
    protected void buildUI()
    {
        // Columns 0 and 1 use a RELATIVE gridy, so GridBagLayout places each new label below the
        // lowest component already in that column. Every row must therefore add exactly one
        // component to each of these two columns.
        GridBagConstraints constraints1 = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, 
                                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, myFirstColumnInsets, 0, 0);
        GridBagConstraints constraints2 = new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, 
                                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, mySecondColumnInsets, 0, 0);
        // Columns 2 and 3 use an explicit gridy because several rows add nothing there. With
        // RELATIVE placement, the next percentage would move up under the title or under the
        // previous percentage and stop lining up with its name. The counter is raised before every
        // row, including rows without a percentage, so gridy always equals the grid row.
        GridBagConstraints constraints3 = new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
                                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, myThirdColumnInsets, 0, 0);
        GridBagConstraints constraints4 = new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, 
                                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, myFourthColumnInsets, 0, 0);
        
        // Row 0
        PLabel propertiesTitleLabel = new PLabel();
        propertiesTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        propertiesTitleLabel.setName("PmGui.IpStatsPropertiesTitle");
        // REMAINDER width makes the title cover all columns of row 0, and its weightx of 1.0 takes
        // all spare horizontal space because every other cell has weight 0.
        add(propertiesTitleLabel, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, 
                                                         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 12), 0, 0));


        // GridBagLayout keeps its own copy of the constraints passed to add, so raising gridy here
        // moves only components added afterwards; that is what lets the same four constraint
        // objects be reused for every row.
        constraints3.gridy++;
        constraints4.gridy++;
        // Row 1: Datagrams Received
        PLabel datagramsReceivedLabel = new PLabel();
        datagramsReceivedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // This name shares its base with the key getMeasurementName reads with a _Text suffix, so
        // keep both in step when renaming a row.
        datagramsReceivedLabel.setName("PmGui.DatagramsReceived");
        add(datagramsReceivedLabel, constraints1);

        // Datagrams received is the base for the percentages of grid rows 2 to 6, so this row has
        // no percentage of its own.
        myDatagramsReceivedValueLabel = new PStaticLabel();
        add(myDatagramsReceivedValueLabel, constraints2);

        constraints3.gridy++;
        constraints4.gridy++;
        // Row 2: Errors in Headers + Percental
        PLabel errorsInHeadersLabel = new PLabel();
        errorsInHeadersLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        errorsInHeadersLabel.setName("PmGui.ErrorsInHeaders");
        add(errorsInHeadersLabel, constraints1);

        myErrorsInHeadersValueLabel = new PStaticLabel();
        add(myErrorsInHeadersValueLabel, constraints2);

        myErrorsInHeadersPercentualValueLabel = new PStaticLabel();
        // The percent sign beside it is a new static label that is not kept in a field, so it
        // keeps the character it was created with.
        add(myErrorsInHeadersPercentualValueLabel, constraints3);
        
        add(createPercentLabel(), constraints4);
        
        
        constraints3.gridy++;
        constraints4.gridy++;
        // Row 3: Received Address Errors + Percental
        PLabel receivedAddressErrorsLabel = new PLabel();
        receivedAddressErrorsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        receivedAddressErrorsLabel.setName("PmGui.ReceivedAddressErrors");
        add(receivedAddressErrorsLabel, constraints1);

        myReceivedAddressErrorsValueLabel = new PStaticLabel();
        add(myReceivedAddressErrorsValueLabel, constraints2);

        myReceivedAddressErrorsPercentualValueLabel = new PStaticLabel();
        add(myReceivedAddressErrorsPercentualValueLabel, constraints3);
        
        add(createPercentLabel(), constraints4);
        
        
        constraints3.gridy++;
        constraints4.gridy++;
        // Row 4: Datagrams Forwarded + Percental
        PLabel datagramsForwardedLabel = new PLabel();
        datagramsForwardedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        datagramsForwardedLabel.setName("PmGui.DatagramsForwarded");
        add(datagramsForwardedLabel, constraints1);

        myDatagramsForwardedValueLabel = new PStaticLabel();
        add(myDatagramsForwardedValueLabel, constraints2);

        myDatagramsForwardedPercentualValueLabel = new PStaticLabel();
        add(myDatagramsForwardedPercentualValueLabel, constraints3);
        
        add(createPercentLabel(), constraints4);
        
        
        constraints3.gridy++;
        constraints4.gridy++;
        // Row 5: Received Datagrams Discarded + Percental
        PLabel receivedDatagramsDiscardedLabel = new PLabel();
        receivedDatagramsDiscardedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        receivedDatagramsDiscardedLabel.setName("PmGui.ReceivedDatagramsDiscarded");
        add(receivedDatagramsDiscardedLabel, constraints1);

        myReceivedDatagramsDiscardedValueLabel = new PStaticLabel();
        add(myReceivedDatagramsDiscardedValueLabel, constraints2);

        myReceivedDatagramsDiscardedPercentualValueLabel = new PStaticLabel();
        add(myReceivedDatagramsDiscardedPercentualValueLabel, constraints3);
        
        add(createPercentLabel(), constraints4);
        
        
        constraints3.gridy++;
        constraints4.gridy++;
        // Row 6: Received Datagrams Delivered + Percental
        PLabel receivedDatagramsDeliveredLabel = new PLabel();
        receivedDatagramsDeliveredLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        receivedDatagramsDeliveredLabel.setName("PmGui.ReceivedDatagramsDelivered");
        add(receivedDatagramsDeliveredLabel, constraints1);

        myReceivedDatagramsDeliveredValueLabel = new PStaticLabel();
        add(myReceivedDatagramsDeliveredValueLabel, constraints2);

        myReceivedDatagramsDeliveredPercentualValueLabel = new PStaticLabel();
        add(myReceivedDatagramsDeliveredPercentualValueLabel, constraints3);
        
        add(createPercentLabel(), constraints4);
        
        
        // Row 7: Empty Row
        constraints3.gridy++;
        constraints4.gridy++;
        // Only columns 0 and 1 get a space label, which advances their RELATIVE placement by one
        // row; in columns 2 and 3 only the counter moves on.
        add(new PLabel(" "), constraints1);
        add(new PLabel(" "), constraints2);
        
        
        constraints3.gridy++;
        constraints4.gridy++;
        // Row 8: Output Requests
        PLabel outputRequestsLabel = new PLabel();
        outputRequestsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        outputRequestsLabel.setName("PmGui.OutputRequests");
        add(outputRequestsLabel, constraints1);

        // Output requests is the base for grid rows 9 to 12, so like row 1 it has no percentage.
        myOutputRequestsValueLabel = new PStaticLabel();
        add(myOutputRequestsValueLabel, constraints2);
        
        
        constraints3.gridy++;
        constraints4.gridy++;
        // Row 9: Discarded Output Datagrams + Percental
        PLabel discardedOutputDatagramsLabel = new PLabel();
        discardedOutputDatagramsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // This key matches the one read in getMeasurementName case 8 and must stay identical to
        // it.
        discardedOutputDatagramsLabel.setName("PmGui.DiscardedOutputDiagrams");
        add(discardedOutputDatagramsLabel, constraints1);

        myDiscardedOutputDatagramsValueLabel = new PStaticLabel();
        add(myDiscardedOutputDatagramsValueLabel, constraints2);

        myDiscardedOutputDatagramsPercentualValueLabel = new PStaticLabel();
        add(myDiscardedOutputDatagramsPercentualValueLabel, constraints3);
        
        add(createPercentLabel(), constraints4);
        
        
        constraints3.gridy++;
        constraints4.gridy++;
        // Row 10: Routing Discards + Percental
        PLabel routingDiscardsLabel = new PLabel();
        routingDiscardsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        routingDiscardsLabel.setName("PmGui.RoutingDiscards");
        add(routingDiscardsLabel, constraints1);

        myRoutingDiscardsValueLabel = new PStaticLabel();
        add(myRoutingDiscardsValueLabel, constraints2);

        myRoutingDiscardsPercentualValueLabel = new PStaticLabel();
        add(myRoutingDiscardsPercentualValueLabel, constraints3);
        
        add(createPercentLabel(), constraints4);
        
        
        constraints3.gridy++;
        constraints4.gridy++;
        // Row 11: Datagrams Succesfully Fragmented + Percental
        PLabel datagramsSuccesfullyFragmentedLabel = new PLabel();
        datagramsSuccesfullyFragmentedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        datagramsSuccesfullyFragmentedLabel.setName("PmGui.DatagramsSuccesfullyFragmented");
        add(datagramsSuccesfullyFragmentedLabel, constraints1);

        myDatagramsSuccesfullyFragmentedValueLabel = new PStaticLabel();
        add(myDatagramsSuccesfullyFragmentedValueLabel, constraints2);

        myDatagramsSuccesfullyFragmentedPercentualValueLabel = new PStaticLabel();
        add(myDatagramsSuccesfullyFragmentedPercentualValueLabel, constraints3);
        
        add(createPercentLabel(), constraints4);
        
        
        constraints3.gridy++;
        constraints4.gridy++;
        // Row 12: Datagrams Failing Fragmentation + Percental
        PLabel datagramsFailingFragmentationLabel = new PLabel();
        datagramsFailingFragmentationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        datagramsFailingFragmentationLabel.setName("PmGui.DatagramsFailingFragmentation");
        add(datagramsFailingFragmentationLabel, constraints1);

        myDatagramsFailingFragmentationValueLabel = new PStaticLabel();
        add(myDatagramsFailingFragmentationValueLabel, constraints2);

        myDatagramsFailingFragmentationPercentualValueLabel = new PStaticLabel();
        add(myDatagramsFailingFragmentationPercentualValueLabel, constraints3);
        
        add(createPercentLabel(), constraints4);
        
        
        
        // The filler goes under the last component in column 0. Its weighty of 1.0 with vertical
        // fill takes all spare height, which keeps the rows packed at the top.
        constraints3.gridy++;
        constraints4.gridy++;
        // Row 13: filler
        add(new JLabel(), new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0, 
                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Called by setUsedModel before the new measurements are copied in. It zeroes every count and
     * empties all twenty value and percentage labels, leaving the title, name and percent-sign
     * labels as built. Afterwards, getMeasurementPercentValue returns " %" for the percentage
     * rows, because their label text is empty.
     */
    protected void clear()
    {
        myDatagramsReceived = 0;
        myErrorsInHeaders = 0;
        myReceivedAddressErrors = 0;
        myDatagramsForwarded = 0;
        myReceivedDatagramsDiscarded = 0;
        myReceivedDatagramsDelivered = 0;
        myOutputRequests = 0;
        myDiscardedOutputDatagrams = 0;
        myRoutingDiscards = 0;
        myDatagramsSuccesfullyFragmented = 0;
        myDatagramsFailingFragmentation = 0;

        myDatagramsReceivedValueLabel.setText("");
        myErrorsInHeadersValueLabel.setText("");
        myErrorsInHeadersPercentualValueLabel.setText("");
        myReceivedAddressErrorsValueLabel.setText("");
        myReceivedAddressErrorsPercentualValueLabel.setText("");
        myDatagramsForwardedValueLabel.setText("");
        myDatagramsForwardedPercentualValueLabel.setText("");
        myReceivedDatagramsDiscardedValueLabel.setText("");
        myReceivedDatagramsDiscardedPercentualValueLabel.setText("");
        myReceivedDatagramsDeliveredValueLabel.setText("");
        myReceivedDatagramsDeliveredPercentualValueLabel.setText("");
        myOutputRequestsValueLabel.setText("");
        myDiscardedOutputDatagramsValueLabel.setText("");
        myDiscardedOutputDatagramsPercentualValueLabel.setText("");
        myRoutingDiscardsValueLabel.setText("");
        myRoutingDiscardsPercentualValueLabel.setText("");
        myDatagramsSuccesfullyFragmentedValueLabel.setText("");
        myDatagramsSuccesfullyFragmentedPercentualValueLabel.setText("");
        myDatagramsFailingFragmentationValueLabel.setText("");
        myDatagramsFailingFragmentationPercentualValueLabel.setText("");
    }

    /**
     * A count is 0 when no measurement of that name holds a single Long value. Inbound rows are
     * shown as a share of datagrams received, and outbound rows as a share of output requests. For
     * example, ipInReceives 400 and ipInHdrErrors 6 give 6 / 400 * 100 = 1.5, shown as 01.50 in a
     * dot-decimal locale. A base of 0 gives 0.00 for every row that depends on it.
     */
    protected void refresh()
    {
        // All counts are read before any label is written, because the percentages below need the
        // two base counts.
        myDatagramsReceived = getMeasurementValue("ipInReceives");
        myErrorsInHeaders = getMeasurementValue("ipInHdrErrors");
        myReceivedAddressErrors = getMeasurementValue("ipInAddrErrors");
        myDatagramsForwarded = getMeasurementValue("ipForwDatagrams");
        myReceivedDatagramsDiscarded = getMeasurementValue("ipInDiscards");
        myReceivedDatagramsDelivered = getMeasurementValue("ipInDelivers");
        myOutputRequests = getMeasurementValue("ipOutRequests");
        myDiscardedOutputDatagrams = getMeasurementValue("ipOutDiscards");
        myRoutingDiscards = getMeasurementValue("ipOutNoRoutes");
        myDatagramsSuccesfullyFragmented = getMeasurementValue("ipFragOKs");
        myDatagramsFailingFragmentation = getMeasurementValue("ipFragFails");

        myDatagramsReceivedValueLabel.setText(String.valueOf(myDatagramsReceived));
        myErrorsInHeadersValueLabel.setText(String.valueOf(myErrorsInHeaders));
        myErrorsInHeadersPercentualValueLabel.setText(getPercentualValue(myDatagramsReceived, myErrorsInHeaders));
        myReceivedAddressErrorsValueLabel.setText(String.valueOf(myReceivedAddressErrors));
        myReceivedAddressErrorsPercentualValueLabel.setText(getPercentualValue(myDatagramsReceived, myReceivedAddressErrors));
        myDatagramsForwardedValueLabel.setText(String.valueOf(myDatagramsForwarded));
        // Forwarded and delivered datagrams are also divided by datagrams received.
        myDatagramsForwardedPercentualValueLabel.setText(getPercentualValue(myDatagramsReceived, myDatagramsForwarded));
        myReceivedDatagramsDiscardedValueLabel.setText(String.valueOf(myReceivedDatagramsDiscarded));
        myReceivedDatagramsDiscardedPercentualValueLabel.setText(getPercentualValue(myDatagramsReceived, myReceivedDatagramsDiscarded));
        myReceivedDatagramsDeliveredValueLabel.setText(String.valueOf(myReceivedDatagramsDelivered));
        myReceivedDatagramsDeliveredPercentualValueLabel.setText(getPercentualValue(myDatagramsReceived, myReceivedDatagramsDelivered));
        myOutputRequestsValueLabel.setText(String.valueOf(myOutputRequests));
        myDiscardedOutputDatagramsValueLabel.setText(String.valueOf(myDiscardedOutputDatagrams));
        // From here on, the base is output requests rather than datagrams received.
        myDiscardedOutputDatagramsPercentualValueLabel.setText(getPercentualValue(myOutputRequests, myDiscardedOutputDatagrams));
        myRoutingDiscardsValueLabel.setText(String.valueOf(myRoutingDiscards));
        myRoutingDiscardsPercentualValueLabel.setText(getPercentualValue(myOutputRequests, myRoutingDiscards));
        myDatagramsSuccesfullyFragmentedValueLabel.setText(String.valueOf(myDatagramsSuccesfullyFragmented));
        myDatagramsSuccesfullyFragmentedPercentualValueLabel.setText(getPercentualValue(myOutputRequests, myDatagramsSuccesfullyFragmented));
        myDatagramsFailingFragmentationValueLabel.setText(String.valueOf(myDatagramsFailingFragmentation));
        myDatagramsFailingFragmentationPercentualValueLabel.setText(getPercentualValue(myOutputRequests, myDatagramsFailingFragmentation));
    }

    
    /**
     * Table column 0 maps index 0 to 11 onto grid rows 1 to 12. Index 6, the blank row, returns a
     * single space, and any other index returns an empty string.
     */
    protected String getMeasurementName(int aRowIndex)
    {
        switch (aRowIndex)
        {
            case 0: return myResourceBundle.getString("PmGui.DatagramsReceived_Text");
            case 1: return myResourceBundle.getString("PmGui.ErrorsInHeaders_Text");
            case 2: return myResourceBundle.getString("PmGui.ReceivedAddressErrors_Text");
            case 3: return myResourceBundle.getString("PmGui.DatagramsForwarded_Text");
            case 4: return myResourceBundle.getString("PmGui.ReceivedDatagramsDiscarded_Text");
            case 5: return myResourceBundle.getString("PmGui.ReceivedDatagramsDelivered_Text");
            case 6: return " ";
            case 7: return myResourceBundle.getString("PmGui.OutputRequests_Text");
            case 8: return myResourceBundle.getString("PmGui.DiscardedOutputDiagrams_Text");
            case 9: return myResourceBundle.getString("PmGui.RoutingDiscards_Text");
            case 10: return myResourceBundle.getString("PmGui.DatagramsSuccesfullyFragmented_Text");
            case 11: return myResourceBundle.getString("PmGui.DatagramsFailingFragmentation_Text");
            default: return "";
        }
    }

    /**
     * Unlike the inherited overload that takes a name and searches the measurements, this one
     * returns the text currently in the row's count label, so it reflects the last refresh or
     * clear.
     */
    protected String getMeasurementValue(int aRowIndex)
    {
        switch (aRowIndex)
        {
            case 0: return myDatagramsReceivedValueLabel.getText();
            case 1: return myErrorsInHeadersValueLabel.getText();
            case 2: return myReceivedAddressErrorsValueLabel.getText();
            case 3: return myDatagramsForwardedValueLabel.getText();
            case 4: return myReceivedDatagramsDiscardedValueLabel.getText();
            case 5: return myReceivedDatagramsDeliveredValueLabel.getText();
            case 6: return " ";
            case 7: return myOutputRequestsValueLabel.getText();
            case 8: return myDiscardedOutputDatagramsValueLabel.getText();
            case 9: return myRoutingDiscardsValueLabel.getText();
            case 10: return myDatagramsSuccesfullyFragmentedValueLabel.getText();
            case 11: return myDatagramsFailingFragmentationValueLabel.getText();
            default: return "";
        }
    }

    /**
     * Percentage rows return the label text plus a space and the percent character, for example
     * "01.50 %". The base rows 0 and 7, the blank row 6 and out-of-range indexes return a single
     * space.
     */
    protected String getMeasurementPercentValue(int aRowIndex)
    {
        switch (aRowIndex)
        {
            case 0: return " ";
            case 1: return myErrorsInHeadersPercentualValueLabel.getText() + " " + myPercentCharacter;
            case 2: return myReceivedAddressErrorsPercentualValueLabel.getText() + " " + myPercentCharacter;
            case 3: return myDatagramsForwardedPercentualValueLabel.getText() + " " + myPercentCharacter;
            case 4: return myReceivedDatagramsDiscardedPercentualValueLabel.getText() + " " + myPercentCharacter;
            case 5: return myReceivedDatagramsDeliveredPercentualValueLabel.getText() + " " + myPercentCharacter;
            case 6: return " ";
            case 7: return " ";
            case 8: return myDiscardedOutputDatagramsPercentualValueLabel.getText() + " " + myPercentCharacter;
            case 9: return myRoutingDiscardsPercentualValueLabel.getText() + " " + myPercentCharacter;
            case 10: return myDatagramsSuccesfullyFragmentedPercentualValueLabel.getText() + " " + myPercentCharacter;
            case 11: return myDatagramsFailingFragmentationPercentualValueLabel.getText() + " " + myPercentCharacter;
            default: return " ";
        }
    }

    //   I   T A B L E    M O D E L    I N T E R F A C E
    public int getColumnCount()
    {
        return myColumnCount;
    }

    public int getRowCount()
    {
        // Twelve rows cover the indexes handled by the three switch statements; the title and
        // filler grid rows are not table rows.
        return myRowCount;
    }


}
