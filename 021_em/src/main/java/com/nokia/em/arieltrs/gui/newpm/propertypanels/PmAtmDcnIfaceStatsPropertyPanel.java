/*
 * Shows six counters of an ATM DCN interface as label and value rows under a title built from the
 * interface's virtual channel. setUsedModel clears the old state, copies the measurements into the
 * inherited list and stores the interface. refresh then looks up each counter by key and writes it
 * out as text. The row-indexed getters expose the same six rows, in layout order 0 to 5, as a name
 * and a value, with the percentage left blank. buildUI must have created the labels before clear
 * or refresh runs, because both write to them directly.
 */
package com.nokia.em.arieltrs.gui.newpm.propertypanels;

import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyControl;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JLabel;

/**
 * Panel for AtmDcnInterfaceStats property panel. Shows SubNetwork Statistics
 * for ATM DCN.
 * 
 */
public class PmAtmDcnIfaceStatsPropertyPanel extends PmTextualPropertyPanel {
    // components
    /**
     * Displays DCN Interface Title
     */
    private PLabel myAtmDcnInterfaceTitle;

    /**
     * Displays Received Octets value
     */
    private PStaticLabel myReceivedOctetsValueLabel;

    /**
     * Displays Succesfully Inbound Packets value
     */
    private PStaticLabel mySuccesfullyInboundPacketsValueLabel;

    /**
     * Displays Erroneous Inbound Packets value
     */
    private PStaticLabel myErroneousInboundPacketsValueLabel;

    /**
     * Displays Transmitted Octets value
     */
    private PStaticLabel myTransmittedOctetsValueLabel;

    /**
     * Displays Succesfully Outbound Packets value
     */
    private PStaticLabel mySuccesfullyOutboundPacketsValueLabel;

    /**
     * Displays Erroneous Outbound Packets value
     */
    private PStaticLabel myErroneousOutboundPacketsValueLabel;

    // --------------------------------------------
    private int myReceivedOctets;

    /**
     * The int fields cache the values fetched in refresh, and clear resets them to zero.
     */
    private int mySuccesfullyInboundPackets;

    private int myErroneousInboundPackets;

    private int myTransmittedOctets;

    private int myErroneousOutboundPackets;

    /**
     * Interface whose virtual channel fills the title; while it is null, the title stays the raw
     * template.
     */
    private AtmDcnIface myAtmDcnInterface;

    // --------------------------------------------

    /**
     * Title of the panel.
     */
    private String myAtmDcnInterfaceTitleText;

    /**
     * Two columns: measurement name and value.
     */
    private int myColumnCount = 2;

    /**
     * Six rows, matching cases 0 to 5 of the row-indexed getters.
     */
    private int myRowCount = 6;

    private PmMeasurementPropertyControl myPmMeasPropControl;

    /**
     * Constructor
     */
    public PmAtmDcnIfaceStatsPropertyPanel(PmMeasurementPropertyControl acontrol) {
        // GridBagLayout is needed because every component in buildUI is added with
        // GridBagConstraints.
        super(new GridBagLayout());
        myPmMeasPropControl = acontrol;
    }

    /**
     * buildUI
     */
    protected void buildUI() {
        // Title template with a MessageFormat placeholder, filled in getAtmDcnInterfaceTitle.
        myAtmDcnInterfaceTitleText = myResourceBundle
                .getString("PmGui.PmMeasurementPropertyView_DcnPropertyViewTitle_Text");

        // With a fixed gridx and RELATIVE gridy, each label goes into the next free row of column
        // 0 and each value into the next free row of column 1, so the pairs line up. One
        // constraints object can be reused because GridBagLayout keeps its own copy on each add.
        GridBagConstraints labelRowConstraints = new GridBagConstraints(0,
                GridBagConstraints.RELATIVE,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                myFirstColumnInsets,
                0,
                0);

        GridBagConstraints valueRowConstraints = new GridBagConstraints(1,
                GridBagConstraints.RELATIVE,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                mySecondColumnInsets,
                0,
                0);

        myAtmDcnInterfaceTitle = new PLabel();
        myAtmDcnInterfaceTitle.setLabelType(ClientProperties.LABEL_TITLE);

        // Row 0 with a gridwidth of 0 (REMAINDER), so the title spans every column and stretches
        // horizontally.
        add(myAtmDcnInterfaceTitle, new GridBagConstraints(0,
                0,
                0,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 12, 0, 12),
                0,
                0));

        // Each block adds a label in column 0 and its value in column 1. The order of these blocks
        // sets the row order that the row-indexed getters assume.
        PLabel receivedOctetsLabel = new PLabel();
        receivedOctetsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        receivedOctetsLabel.setName("PmGui.ReceivedOctets");
        add(receivedOctetsLabel, labelRowConstraints);
        myReceivedOctetsValueLabel = new PStaticLabel();
        add(myReceivedOctetsValueLabel, valueRowConstraints);

        PLabel succesfullyInboundPacketsLabel = new PLabel();
        succesfullyInboundPacketsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        succesfullyInboundPacketsLabel.setName("PmGui.SuccesfullyInboundPackets");
        add(succesfullyInboundPacketsLabel, labelRowConstraints);
        mySuccesfullyInboundPacketsValueLabel = new PStaticLabel();
        add(mySuccesfullyInboundPacketsValueLabel, valueRowConstraints);

        PLabel erroneousInboundPacketsLabel = new PLabel();
        erroneousInboundPacketsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        erroneousInboundPacketsLabel.setName("PmGui.ErroneousInboundPackets");
        add(erroneousInboundPacketsLabel, labelRowConstraints);
        myErroneousInboundPacketsValueLabel = new PStaticLabel();
        add(myErroneousInboundPacketsValueLabel, valueRowConstraints);

        PLabel transmittedOctetsLabel = new PLabel();
        transmittedOctetsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        transmittedOctetsLabel.setName("PmGui.TransmittedOctets");
        add(transmittedOctetsLabel, labelRowConstraints);
        myTransmittedOctetsValueLabel = new PStaticLabel();
        add(myTransmittedOctetsValueLabel, valueRowConstraints);

        PLabel succesfullyOutboundPacketsLabel = new PLabel();
        succesfullyOutboundPacketsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        succesfullyOutboundPacketsLabel.setName("PmGui.SuccesfullyOutboundPackets");
        add(succesfullyOutboundPacketsLabel, labelRowConstraints);
        mySuccesfullyOutboundPacketsValueLabel = new PStaticLabel();
        add(mySuccesfullyOutboundPacketsValueLabel, valueRowConstraints);

        PLabel erroneousOutboundPacketsLabel = new PLabel();
        erroneousOutboundPacketsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        erroneousOutboundPacketsLabel.setName("PmGui.ErroneousOutboundPackets");
        add(erroneousOutboundPacketsLabel, labelRowConstraints);
        myErroneousOutboundPacketsValueLabel = new PStaticLabel();
        add(myErroneousOutboundPacketsValueLabel, valueRowConstraints);

        // An empty filler with weighty 1.0 and a gridheight of REMAINDER takes up any extra
        // height, so the rows stay packed at the top.
        add(new JLabel(), new GridBagConstraints(0,
                GridBagConstraints.RELATIVE,
                1,
                0,
                0.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                myFirstColumnInsets,
                0,
                0));
    }

    /**
     * @param aModel
     *            measurements to show
     * @param aParent
     *            ATM DCN interface the measurements belong to
     */
    public void setUsedModel(List<PmMeasurement> aModel, AtmDcnIface aParent) {
        // Clearing first ensures that no value from the previous interface survives. The
        // measurement list is replaced, not merged, and a null list fails in addAll.
        clear();
        myMeasurements.clear();
        myMeasurements.addAll(aModel);
        myAtmDcnInterface = aParent;
        refresh();
    }

    /**
     * Resets the values and value labels.
     */
    protected void clear() {
        // The title is not reset here; refresh always rewrites it.
        myAtmDcnInterface = null;
        myReceivedOctets = 0;
        mySuccesfullyInboundPackets = 0;
        myErroneousInboundPackets = 0;
        myTransmittedOctets = 0;
        myErroneousOutboundPackets = 0;

        myReceivedOctetsValueLabel.setText("");
        mySuccesfullyInboundPacketsValueLabel.setText("");
        myErroneousInboundPacketsValueLabel.setText("");
        myTransmittedOctetsValueLabel.setText("");
        mySuccesfullyOutboundPacketsValueLabel.setText("");
        myErroneousOutboundPacketsValueLabel.setText("");
    }

    /**
     * refresh
     */
    protected void refresh() {
        // Each counter is fetched by its key through the inherited name-based getMeasurementValue.
        // The outbound packet count below goes straight into its label without a cached field.
        myReceivedOctets = getMeasurementValue("ifInOctects");
        mySuccesfullyInboundPackets = getMeasurementValue("ifInPackets");
        myErroneousInboundPackets = getMeasurementValue("ifInErrors");
        myTransmittedOctets = getMeasurementValue("IfOutOctets");
        myErroneousOutboundPackets = getMeasurementValue("ifOutErrors");

        // The title is recomputed on every refresh, so it follows the current interface, or shows
        // the bare template when the interface is null.
        myAtmDcnInterfaceTitle.setText(getAtmDcnInterfaceTitle());
        myReceivedOctetsValueLabel.setText(String.valueOf(myReceivedOctets));
        mySuccesfullyInboundPacketsValueLabel.setText(String.valueOf(mySuccesfullyInboundPackets));
        myErroneousInboundPacketsValueLabel.setText(String.valueOf(myErroneousInboundPackets));
        myTransmittedOctetsValueLabel.setText(String.valueOf(myTransmittedOctets));
        mySuccesfullyOutboundPacketsValueLabel.setText(String.valueOf(getMeasurementValue("ifOutPackets")));
        myErroneousOutboundPacketsValueLabel.setText(String.valueOf(myErroneousOutboundPackets));

    }

    /**
     * Rows 0 to 5 follow the order of buildUI; any other row gives an empty string.
     */
    protected String getMeasurementName(int arow) {
        switch (arow) {
            case 0:
                return myResourceBundle.getString("PmGui.ReceivedOctets_Text");

            case 1:
                return myResourceBundle.getString("PmGui.SuccesfullyInboundPackets_Text");

            case 2:
                return myResourceBundle.getString("PmGui.ErroneousInboundPackets_Text");

            case 3:
                return myResourceBundle.getString("PmGui.TransmittedOctets_Text");

            case 4:
                return myResourceBundle.getString("PmGui.SuccesfullyOutboundPackets_Text");

            case 5:
                return myResourceBundle.getString("PmGui.ErroneousOutboundPackets_Text");

            default:
                return "";
        }

    }

    /**
     * Returns the label text, not the cached int, so it gives "" before the first refresh or after
     * clear, and a single space for an unknown row.
     */
    protected String getMeasurementValue(int aRow) {
        switch (aRow) {
            case 0:
                return myReceivedOctetsValueLabel.getText();
            case 1:
                return mySuccesfullyInboundPacketsValueLabel.getText();
            case 2:
                return myErroneousInboundPacketsValueLabel.getText();
            case 3:
                return myTransmittedOctetsValueLabel.getText();
            case 4:
                return mySuccesfullyOutboundPacketsValueLabel.getText();
            case 5:
                return myErroneousOutboundPacketsValueLabel.getText();
            default:
                return " ";
        }
    }

    /**
     * These counters have no percentage, so every row gives a single space.
     */
    protected String getMeasurementPercentValue(int arow) {
        return " ";
    }

    /**
     * @return Title of panel.
     */
    private String getAtmDcnInterfaceTitle() {
        // Starts from the template, so a null interface returns it unformatted.
        String atmDcnIfaceTitle = myAtmDcnInterfaceTitleText;
        if (myAtmDcnInterface != null) {
            // Whether unit information appears in the channel text is decided by the property
            // control; the other flags are fixed.
            String virtualChannelText = GuiModelHelper.virtualChannelToGuiText(myResourceBundle,
                    true,
                    true,
                    myPmMeasPropControl.showUnitInfo(),
                    false,
                    myAtmDcnInterface.getVirtualChannel());
            // MessageFormat replaces {0} with the channel text; single quotes in the template act
            // as quote characters and are not printed.
            atmDcnIfaceTitle = MessageFormat.format(atmDcnIfaceTitle, virtualChannelText);
        }
        return atmDcnIfaceTitle;

    }

    /**
     * @return number of columns in the panel
     */
    public int getColumnCount() {
        // Fixed at 2 and never changed.
        return myColumnCount;
    }

    /**
     * @return number of rows in the panel
     */
    public int getRowCount() {
        // Fixed at 6, the number of counter rows.
        return myRowCount;
    }
}
