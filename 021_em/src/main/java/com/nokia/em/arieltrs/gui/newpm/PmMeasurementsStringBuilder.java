package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pm.PmMeasurementProperty;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * <p>Collects measurement data as text or CSV.</p>
 *
 */
public class PmMeasurementsStringBuilder {

    /** Label text indicating the location of measurements. */
    private static String theLocationLabelText;

    /** Section heading text for time column, used on measurements views. */
    private static String theTimeText;

    /** Description of how excess-threshold values are indicated on certain measurement views. */
    private static String theMeasurementsValueInfoText;

    /** Base of text describing range of measurement with relational threshold. */
    private static String theRelationalToolTipBaseText;

    /** Formats relational threshold percentage. */
    private static NumberFormat thePercentThresholdFormatter;

    /** Received Octets -title. */
    private static String theReceivedOctetsText;

    /** Succesfully Inbound Packets -title. */
    private static String theSuccesfullyInboundPacketsText;

    /** Erroneous Inbound Packets -title. */
    private static String theErroneouslyInboundPacketsText;

    /** Transmitted Octets -title. */
    private static String theTransmittedOctetsText;

    /** Succesfully Outbound Packets -title. */
    private static String theSuccesfullyOutboundPacketsText;

    /** Erroneous Outbound Packets -title. */
    private static String theErroneouslyOutboundPacketsText;

    /** Received Messages -title. */
    private static String theReceivedMessagesText;

    /** Errors -title. */
    private static String theErrorsText;

    /** Attempted to send -title. */
    private static String theAttemptedToSendText;

    /** Failed to send -title. */
    private static String theFailedToSendText;

    /** Datagrams Received -title. */
    private static String theDatagramsReceivedText;

    /** Errors in Headers -title. */
    private static String theErrorsInHeadersText;

    /** Received Address Errors -title. */
    private static String theReceivedAddressErrorsText;

    /** Datagrams Forwarded -title. */
    private static String theDatagramsForwardedText;

    /** Received Datagrams Discarded -title. */
    private static String theReceivedDatagramsDiscardedText;

    /** Received Datagrams Delivered -title. */
    private static String theReceivedDatagramsDeliveredText;

    /** Output Requests -title. */
    private static String theOutputRequestsText;

    /** Discarded Output Diagrams -title. */
    private static String theDiscardedOutputDatagramsText;

    /** Routing Discards -title. */
    private static String theRoutingDiscardsText;

    /** Datagrams Succesfully Fragmented -title. */
    private static String theDatagramsSuccesfullyFragmentedText;

    /** Datagrams Failing Fragmentation -title. */
    private static String theDatagramsFailingFragmentationText;

    /** Shared builder used when converting texts to CSV format. */
    private static StringBuilder theCsvTextBuilder = new StringBuilder();

    /** Reference to parent control bean. */
    private PmPropertiesControlBase myController;

    /** Resource bundle for getting localized texts. */
    private ResourceBundle myResourceBundle;

    /** Builder object for collecting measurement data as text. */
    private StringBuilder myMeasurementsStringBuilder;

    /** Indication for selected format. True if CSV, false if text. */
    private boolean myIsCsvFormat;

    /** Maximum number of valid fraction digits in formatting threshold percentage. */
    private static final int MAX_FRACTION_DIGITS = 9;

    /** Line break. */
    private static final String LINE_BREAK =
            System.getProperty("line.separator");

    /** Indent used in the measurement texts of value section. */
    private static final String TXT_COLUMN_INDENT = "   ";

    /** Marks empty space in the measurement texts. */
    private static final char EMPTY_SPACE = ' ';

    private static final char CSV_SEPARATOR = ',';
    private static final char VALUE_OVER_THRESHOLD_MARKER = '*';
    private static final char TXT_EMPTY_VALUE = '-';  // placeholder for missing sample values (MINUS SIGN)
    private static final char PERCENT_VALUE_MARKER = '%';
    
    /** Common start-part of some measurement texts. */
    private static final String MEASUREMENT_KEY_START =
            "PmGui.PmMeasurementPropertyView_";

    /** Common end-part of some measurement texts. */
    private static final String MEASUREMENT_KEY_END =
            "_Text";

    /**
     * Gets the used line-break String value.
     * 
     * @return String value containing line break.
     */
    public static String getLineBreakString() {
        return LINE_BREAK;
    }

    /**
     * <p>Determines whether given measurement sample value is over threshold in a particular column row.</p>
     * 
     * @param rawThresholdValue Raw threshold value from the properties.
     * @param sampleValue Measurement sample value.
     * @param rowIndex Index of sample value on the column.
     * @param valueGtThreshold True if exceeding threshold, false if under.
     * @return True if sample value exceeds threshold, false carries.
     */
    private static boolean isValueOverThreshold(Object rawThresholdValue, Double sampleValue, 
            int rowIndex, boolean valueGtThreshold) {

        boolean isOverThreshold = false;

        if (rawThresholdValue != null) {

            // A list threshold holds one value per row, and the direction flag then decides
            // whether the sample must be above or below it. A single threshold value always means
            // the sample must be above it, whatever the flag says.
            if (rawThresholdValue instanceof List<?>) {

                // rowIndex must be below the size of the threshold list, otherwise get throws.
                Number doubleValue = ((List<Number>) rawThresholdValue).get(rowIndex);

                if (valueGtThreshold) {

                    // The sample is auto-unboxed, so a null sample would throw here.
                    isOverThreshold = sampleValue > doubleValue.doubleValue();
                } else {

                    isOverThreshold = sampleValue < doubleValue.doubleValue();
                }
            } else {

                // A non-list threshold must be a Number, otherwise this cast throws
                // ClassCastException.
                isOverThreshold = sampleValue > ((Number) rawThresholdValue).doubleValue();
            }
        }

        return isOverThreshold;
    }

    /**
     * <p>Calculates maximum number of measurement values for given list of measurements.</p> 
     * 
     * @param pmMeasurements Number of measurement values shown.
     * @return Maximum number of measurement values for given list of measurements.
     */
    private static int getMaxValueCount(List<PmMeasurement> pmMeasurements) {

        int maxValueCount = 0;

        for (PmMeasurement pmMeasurement : pmMeasurements) {

            if (pmMeasurement.getValues().size() > maxValueCount) {

                maxValueCount = pmMeasurement.getValues().size();
            }
        }

        return maxValueCount;
    }

    /**
     * <p>Calculates width of specific column on measurement text.</p>
     * 
     * @param textList List of texts on the specific column.
     * @return Calculated width of column.
     */
    private static int calculateTextWidth(List<String> textList) {

        int maxWidth = 0;

        for (String text : textList) {
            
            if (text.length() > maxWidth) {
                
                maxWidth = text.length();
            }
        }

        // For example, labels of 12 and 20 characters give 20 + 3 = 23, which leaves at least
        // three spaces before the value.
        return maxWidth + TXT_COLUMN_INDENT.length();
    }

    /**
     * <p>Calculates width of measurement column on map structured measurement text.</p>
     * 
     * @param textMap Map of text and integer value on the specific column.
     * @return Calculated width of column.
     */
    private static int calculateTextWidth(Map<String, Integer> textMap) {

        int maxWidth = 0;

        for (Integer value : textMap.values()) {
            
            if (String.valueOf(value).length() > maxWidth) {
                
                maxWidth = String.valueOf(value).length();
            }
        }

        // The width comes only from the digit count of each value. For example, 12345 gives 5 + 3
        // = 8.
        return maxWidth + TXT_COLUMN_INDENT.length();
    }

    /**
     * <p>Performs basic initialization common to all collectors.</p>
     * 
     * @param controller Reference to parent control bean.
     */
    public PmMeasurementsStringBuilder(PmPropertiesControlBase controller) {

        myController = controller;
        // The bundle is looked up by this class, so the keys must exist in its resources.
        myResourceBundle = I18n.getI18n().getBundle(getClass());

        // The percent formatter is static but is replaced by every constructor call. All instances
        // therefore share whichever formatter was created last.
        thePercentThresholdFormatter = NumberFormat.getPercentInstance();
        // Nine fraction digits keep a small coefficient from being rounded away. For example,
        // 0.0000125 formats as 0.00125% and not 0%.
        thePercentThresholdFormatter.setMaximumFractionDigits(MAX_FRACTION_DIGITS);

        initMeasurementTexts();
    }

    /**
     * <p>Initializes measurement texts that are used in this class.</p>
     */
    private void initMeasurementTexts() {

        // The texts are held in static fields, so only the first instance loads them from its
        // bundle. Later instances return early here and reuse those texts even if their bundle
        // differs.
        if (theLocationLabelText != null) {

            return;
        }

        theLocationLabelText = 
            myResourceBundle.getString("PmGui.PmPropertiesControlBase.LocationLabel_Text");
        theTimeText = 
            myResourceBundle.getString("PmGui.PmPropertiesControlBase.Time_Text");
        theMeasurementsValueInfoText= 
            myResourceBundle.getString("PmGui.PmPropertiesControlBase.MeasurementsValueInfo_Text");
        theRelationalToolTipBaseText =
            myResourceBundle.getString("PmGui.PmMeasurementPropertyView_RelationalThresholdToolTip_Text");

        // Statistics Values title texts for ATM DCN Interface.

        initAtmDcnInterfaceTexts();

        // Statistics Values title texts for ICMP Interface.

        initIcmpTexts();

        // Statistics Values title texts for IP Interface.

        initIpTexts();
    }

    /**
     * <p>Initializes ATM DCN interface texts that are used in this class.</p>
     */
    private void initAtmDcnInterfaceTexts() {

        theReceivedOctetsText = myResourceBundle.getString("PmGui.ReceivedOctets_Text");
        theSuccesfullyInboundPacketsText = myResourceBundle.getString("PmGui.SuccesfullyInboundPackets_Text");
        theErroneouslyInboundPacketsText = myResourceBundle.getString("PmGui.ErroneousInboundPackets_Text");
        theTransmittedOctetsText = myResourceBundle.getString("PmGui.TransmittedOctets_Text");
        theSuccesfullyOutboundPacketsText = myResourceBundle.getString("PmGui.SuccesfullyOutboundPackets_Text");
        theErroneouslyOutboundPacketsText = myResourceBundle.getString("PmGui.ErroneousOutboundPackets_Text");
    }

    /**
     * <p>Initializes ICMP texts that are used in this class.</p>
     */
    private void initIcmpTexts() {

        theReceivedMessagesText = myResourceBundle.getString("PmGui.ReceivedMessages_Text");
        theErrorsText = myResourceBundle.getString("PmGui.Errors_Text");
        theAttemptedToSendText = myResourceBundle.getString("PmGui.AttemptedToSend_Text");
        theFailedToSendText = myResourceBundle.getString("PmGui.FailedToSend_Text");
    }

    /**
     * <p>Initializes IP texts that are used in this class.</p>
     */
    private void initIpTexts() {

        theDatagramsReceivedText = myResourceBundle.getString("PmGui.DatagramsReceived_Text");
        theErrorsInHeadersText = myResourceBundle.getString("PmGui.ErrorsInHeaders_Text");
        theReceivedAddressErrorsText = myResourceBundle.getString("PmGui.ReceivedAddressErrors_Text");
        theDatagramsForwardedText = myResourceBundle.getString("PmGui.DatagramsForwarded_Text");
        theReceivedDatagramsDiscardedText = myResourceBundle.getString("PmGui.ReceivedDatagramsDiscarded_Text");
        theReceivedDatagramsDeliveredText = myResourceBundle.getString("PmGui.ReceivedDatagramsDelivered_Text");
        theOutputRequestsText = myResourceBundle.getString("PmGui.OutputRequests_Text");
        theDiscardedOutputDatagramsText = myResourceBundle.getString("PmGui.DiscardedOutputDiagrams_Text");
        theRoutingDiscardsText = myResourceBundle.getString("PmGui.RoutingDiscards_Text");
        theDatagramsSuccesfullyFragmentedText = myResourceBundle.getString("PmGui.DatagramsSuccesfullyFragmented_Text");
        theDatagramsFailingFragmentationText = myResourceBundle.getString("PmGui.DatagramsFailingFragmentation_Text");
    }

    /**
     * <p>Initializes the measurement collector. Must be done before collecting measurement data.</p>
     * 
     * @param isCsvFormat True for CSV-format, false for text format.
     */
    public void initMeasurementCollector(boolean isCsvFormat) {

        // This must be called before any add or get method, because the builder starts as null.
        // Calling it again drops any text collected so far.
        myMeasurementsStringBuilder = new StringBuilder();
        myIsCsvFormat = isCsvFormat;
    }

    /**
     * <p>Initializes the measurement collector. Must be done before collecting measurement data.</p>
     */
    public void initMeasurementCollector() {

        initMeasurementCollector(false);
    }

    /**
     * <p>Gets all the collected measurement data at time of call.</p>
     * 
     * @return Reference to character sequence representing collected measurement data.
     */
    public String getMeasurementText() {
        
        return myMeasurementsStringBuilder.toString();
    }

    /**
     * <p>Add a string of text to measurement data.</p>
     * 
     * @param text Text to add to measurement data.
     */
    public void addText(String text) {

        if (myIsCsvFormat) {

            myMeasurementsStringBuilder.append(convertToCsvText(text));
        } else {

            myMeasurementsStringBuilder.append(text);
        }
    }

    /**
     * <p>Adds line break to measurement data.</p>
     */
    public void addLineBreak() {

        myMeasurementsStringBuilder.append(LINE_BREAK);
    }

    /**
     * <p>Adds empty space to measurement data.</p>
     */
    public void addEmptySpace() {

        myMeasurementsStringBuilder.append(EMPTY_SPACE);
    }

    /**
     * <p>Adds a measurement description section to measurement data.</p>
     * 
     * <p>Note that this is dependent on measurement type, which is called measurement datas
     * location.</p>
     *  
     * @param sourceView View object as a source of collected measurement data.
     * @param isAalModelObject Flag for denoting aal profile model object.
     * @param pmMeasurements Collected measurement data.
     */
    public void addMeasurementDescriptionSection(Object sourceView,
            boolean isAalModelObject,
            List<PmMeasurement> pmMeasurements) {

        String location = null;
        Object viewData = PmHelper.getModelObject(sourceView);

        // An AAL profile flag applies only to a VirtualChannel. In that case the profile replaces
        // the channel, so the threshold check below runs against the profile.
        if (isAalModelObject && viewData instanceof VirtualChannel) {

            location = PmPropertiesControlBase.getAalProfileLocationText(
                (VirtualChannel) viewData, myResourceBundle);
            viewData = ((VirtualChannel) viewData).getAalProfile();
        } else if (viewData instanceof Aal2QosCounter) {

            location = getAalQosCounterLocation((Aal2QosCounter) viewData);
        } else if (viewData instanceof PmPhbCounter) {

            // This branch and the three after it read the first measurement, so the list must not
            // be empty.
            location = getPhbLocation((PmPhbCounter) viewData, pmMeasurements.get(0));
        } else if (viewData instanceof PmEthernetStatisticsCounter) {

            location = getEthernetStatisticsLocation(pmMeasurements.get(0));
        } else if (viewData instanceof PmBtsFirewallCounter) {

            location = getFirewallLocation(pmMeasurements.get(0));
        } else if (viewData instanceof PmCacCounter) {

            location = getCacLocation(pmMeasurements.get(0));
        } else if (viewData instanceof PmIpSecCounter) {

            location = myResourceBundle.getString(
                    "PmGui.PmMeasurementsViewIPsecNodeLabel_Text");            
        } else {

            location = PmPropertiesControlBase.getLocationText(viewData, myResourceBundle, true);
        }

        if (myIsCsvFormat) {
            
            myMeasurementsStringBuilder.append(theLocationLabelText);
            myMeasurementsStringBuilder.append(CSV_SEPARATOR);
            // In CSV, the location is written quoted after a separator. In text, it is written
            // after a space and followed by a blank line.
            myMeasurementsStringBuilder.append(convertToCsvText(location));
            myMeasurementsStringBuilder.append(LINE_BREAK);
        } else {
            
            myMeasurementsStringBuilder.append(theLocationLabelText);
            myMeasurementsStringBuilder.append(" ");
            myMeasurementsStringBuilder.append(location );
            myMeasurementsStringBuilder.append(LINE_BREAK);
            myMeasurementsStringBuilder.append(LINE_BREAK);
        }

        // Threshold texts are written only when the view data reports threshold values. The
        // properties come from the source view only when that view is a list of chart models.
        if (PmPropertiesControlBase.hasThresholdValues(viewData)) {

            addThresholdTexts(getPmMeasurementPropertyList(sourceView));
        }
    }

    /**
     * <p>Gets measurement property list from source view.</p>
     * 
     * @param sourceView Source view of measurement data.
     * @return Measurement properties of the chart models, or empty list if source view is not a list.
     */
    private List<PmMeasurementProperty> getPmMeasurementPropertyList(Object sourceView) {

        // A source view that is not a list gives no properties, so no threshold texts are written.
        if (sourceView instanceof List<?>) {

            List<PmMeasurementProperty> measurementPropertyList = 
                new ArrayList<PmMeasurementProperty>();

            for (PmChartModel chartModel : (List<PmChartModel>) sourceView) {

                measurementPropertyList.addAll(chartModel.getPIDatasMap().values());
            }

            return measurementPropertyList;
        }

        // This is the raw, immutable EMPTY_LIST, so callers must not add to the result.
        return Collections.EMPTY_LIST; 
    }

    /**
     * <p>Gets PHB counter location.</p>
     * 
     * @param pmPhbCounter PM phb counter
     * @param pmMeasurement Measurement 
     * @return PHB counter location text.
     */
    private String getPhbLocation(PmPhbCounter pmPhbCounter,
            PmMeasurement pmMeasurement) {

        String locationText = GuiModelHelper.perHopBehaviourToGuiText(myResourceBundle, 
            pmPhbCounter.getPhb(),
            true);

        if (pmPhbCounter.getAssociatedModelObject() instanceof VlanInterface) {

            locationText =
                GuiModelHelper.vlanToGuiText(myResourceBundle,
                    (VlanInterface) pmPhbCounter.getAssociatedModelObject()) + ", " + locationText;
        } else if (pmPhbCounter.getAssociatedModelObject() instanceof EthernetDcnIface) {

            locationText =
                GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle,
                    (EthernetDcnIface) pmPhbCounter.getAssociatedModelObject(), true) +
                ", " + locationText;
        }

        return locationText;
    }

    /**
     * <p>Ethernet statistics location.</p>
     * 
     * @param pmMeasurement PM measurement
     * @return Text indicating Ethernet statistics location. 
     */
    private String getEthernetStatisticsLocation(PmMeasurement pmMeasurement) {

        return conventLocation(myResourceBundle.getString(
            "PmGui.PmMeasurementsViewEthernetStatisticsNodeLabel_Text"), 
        pmMeasurement.getAssociatedModelObject());
    }

    /**
     * <p>Gets firewall location.</p>
     * 
     * @param pmMeasurement PM measurement
     * @return Text indicating firewall location.
     */
    private String getFirewallLocation(PmMeasurement pmMeasurement) {

        return conventLocation(myResourceBundle.getString(
            "PmGui.PmMeasurementsViewIPFilteringNodeLabel_Text"), 
        pmMeasurement.getAssociatedModelObject());
    }

    /**
     * <p>Gets CAC location.</p>
     * 
     * @param pmMeasurement PM measurement
     * @return Text indicating CAC location.
     */
    private String getCacLocation(PmMeasurement pmMeasurement) {

        return conventLocation(myResourceBundle.getString(
            "PmGui.PmMeasurementsViewCacNodeLabel_Text"), 
        pmMeasurement.getAssociatedModelObject());
    }

    /**
     * <p>Gets IPSec location.</p>
     * 
     * @param pmMeasurement PM measurement
     * @return Text indicating IPSec location.
     */
    private String getIpSecLocation(PmMeasurement pmMeasurement) {

        return conventLocation(myResourceBundle.getString(
            "PmGui.PmMeasurementsViewIPsecNodeLabel_Text"), 
        pmMeasurement.getAssociatedModelObject());
    }
    
    /**
     * <p>Gets AAL2 QoS counter location name text.</p>
     * 
     * @param aal2QosCounter AAL2 QoS counter.
     * @return Text indicating AAL2 QoS counter location.
     */
    private String getAalQosCounterLocation(Aal2QosCounter aal2QosCounter) {

        StringBuilder locationTextStrBuilder = new StringBuilder();
        locationTextStrBuilder.append(GuiModelHelper.virtualChannelToGuiText(myResourceBundle,
            true, true, false, false, aal2QosCounter.getAal2UserPath().getVirtualChannel()));
        locationTextStrBuilder.append(" AAL2 ");
        locationTextStrBuilder.append(PmPropertiesControlBase.getLocationText(aal2QosCounter, 
            myResourceBundle, true));

        // Every comma is removed from the combined text, including any inside the location parts.
        return locationTextStrBuilder.toString().replaceAll(",", "");
    }

    /**
     * <p>Convents given location text in accordance with given model object.</p>
     * 
     * @param locationText Location text.
     * @param modelObject Model object to convert location to.
     * @return Converted location.
     */
    private String conventLocation(String locationText, ModelObject modelObject) {

        if (modelObject instanceof VlanInterface) {

            return GuiModelHelper.vlanToGuiText(myResourceBundle, 
                (VlanInterface) modelObject) + ", " + locationText;
        } else if (modelObject instanceof EthernetDcnIface) {

            return GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, 
                (EthernetDcnIface) modelObject, true) + ", " + locationText;
        }

        return locationText;
    }
    
    /**
     * <p>Adds a measurement value section to measurement data.</p>
     * 
     * @param measurementType Measurement type (object) of processed measurement data.
     * @param pmMeasurements List of collected measurement data.
     */
    public void addMeasurementValueSection(Object measurementType,
            List<PmMeasurement> pmMeasurements) {

        // An empty list writes nothing, because the branches below read its first element.
        if (pmMeasurements.size() > 0) {

            // IP and ICMP are matched by equals before the AtmDcnIface type check. Anything else
            // falls through to the per-row table.
            if (measurementType.equals(PmMeasurementPropertyControl.IpMeasumentTypes.IP)) {

                addIpMeasurementValueSection(pmMeasurements);
            } else if (measurementType.equals(PmMeasurementPropertyControl.IpMeasumentTypes.ICMP)) {

                addIcmpMeasurementValueSection(pmMeasurements);            
            } else if (measurementType instanceof AtmDcnIface) {

                addAtmDcnInterfaceMeasurementValueSection(pmMeasurements);
            } else {
                addModelObjectMeasurementValueSection(pmMeasurements);
            }
        }
    }

    /**
     * <p>Adds a measurement description for printing to measurement data.</p>
     * 
     * @param sourceView View object as a source of print data.
     * @param isAalModelObject Flag for denoting aal profile model object.
     * @param pmMeasurements Collected measurement data.
     */
    public void addMeasurementPrintDescription(Object sourceView,
            boolean isAalModelObject,
            List<PmMeasurement> pmMeasurements) {

        myMeasurementsStringBuilder.append(theLocationLabelText).append(" ");

        Object viewData = PmHelper.getModelObject(sourceView);

        // viewData must not be null, because equals is called on it.
        if (viewData.equals(PmMeasurementPropertyControl.IpMeasumentTypes.IP)) {

            myMeasurementsStringBuilder.append(
                myResourceBundle.getString(
                    "PmGui.IpStatsPropertiesTitle_Text"));
        } else if (viewData.equals(PmMeasurementPropertyControl.IpMeasumentTypes.ICMP)) {

            myMeasurementsStringBuilder.append(
                myResourceBundle.getString(
                    "PmGui.IcmpStatsPropertiesTitle_Text"));
        } else if (viewData instanceof AtmDcnIface) {

            myMeasurementsStringBuilder.append(
                getAtmDcnInterfaceTitleText((AtmDcnIface) viewData));
        } else if (viewData instanceof PmPhbCounter) {

            myMeasurementsStringBuilder.append(
                getPhbLocation((PmPhbCounter) viewData, 
                    pmMeasurements.get(0)));
        } else if (viewData instanceof PmBtsFirewallCounter) {

            myMeasurementsStringBuilder.append(
                getFirewallLocation(pmMeasurements.get(0)));
        } else if (viewData instanceof PmCacCounter) {

            myMeasurementsStringBuilder.append(
                getCacLocation(pmMeasurements.get(0)));
        } else if (viewData instanceof PmIpSecCounter) {
            
            myMeasurementsStringBuilder.append(
                getIpSecLocation(pmMeasurements.get(0)));
        } else if (viewData instanceof Aal2QosCounter) {

            myMeasurementsStringBuilder.append(
                getAalQosCounterLocation((Aal2QosCounter) viewData));
        } else {

            myMeasurementsStringBuilder.append(
                getModelObjectTitleText(viewData, isAalModelObject));
        }

        myMeasurementsStringBuilder.append(LINE_BREAK);

        if (PmPropertiesControlBase.hasThresholdValues(viewData)) {

            // In print output there is one extra line break before the thresholds, because the
            // location line has only one.
            myMeasurementsStringBuilder.append(LINE_BREAK);
            addThresholdTexts(getPmMeasurementPropertyList(sourceView));
        }
    }

    /**
     * <p>Adds measurement values to report in line with model object title name/etc. Note that
     * this is typically the default type of measurement data.</p>
     * 
     * @param pmMeasurements List of measurement data.
     */
    private void addModelObjectMeasurementValueSection(List<PmMeasurement> pmMeasurements) {

        int maxValueCount = getMaxValueCount(pmMeasurements);

        List<java.util.Date> timesList = pmMeasurements.get(0).getTimes();
        // This sorts the first measurement's own time list in place, newest first. Every column is
        // written against these times, so the first measurement is assumed to have the most
        // samples.
        Collections.sort(timesList, Collections.reverseOrder());

        if (myIsCsvFormat) {

            addModelObjectMeasurementValueSectionIsCsv(pmMeasurements, maxValueCount, timesList);
        } else {

            addModelObjectMeasurementValueSectionIsTxt(pmMeasurements, maxValueCount, timesList);
        }
    }

    /**
     * <p>Adds statistic values for ATM DCN interface to measurement data.</p>
     * 
     * @param pmMeasurements List of collected measurements.
     */
    private void addAtmDcnInterfaceMeasurementValueSection(List<PmMeasurement> pmMeasurements) {

        Map<String, Integer> statValueMap = new HashMap<String, Integer>(6);

        for (PmMeasurement measurement : pmMeasurements) {
                
            // Only measurements with exactly one value are kept. Later entries with the same name
            // overwrite earlier ones.
            if (measurement.getValues().size() == 1) {

                // A value that is not an Integer throws ClassCastException here.
                statValueMap.put(measurement.getName(), measurement.getValues().get(0).intValue());
            }
        }

        if (myIsCsvFormat) {

            addAtmDcnInterfaceMeasurementValueSectionInCsv(statValueMap);
        } else {

            addAtmDcnInterfaceMeasurementValueSectionInTxt(statValueMap);
        }
    }

    /**
     * <p>Adds statistic values for ICMP-interface to measurement data.</p>
     * 
     * @param pmMeasurements List of collected measurements.
     */
    private void addIcmpMeasurementValueSection(List<PmMeasurement> pmMeasurements) {

        Map<String, Integer> statValueMap = new HashMap<String, Integer>(4);

        for (PmMeasurement measurement : pmMeasurements) {
                
            if (measurement.getValues().size() == 1) {

                statValueMap.put(measurement.getName(), measurement.getValues().get(0).intValue());
            }
        }

        if (myIsCsvFormat) {

            addIcmpMeasurementValueSectionInCsv(statValueMap);
        } else {

            addIcmpMeasurementValueSectionInTxt(statValueMap);
        }
    }

    /**
     * <p>Adds statistic values for IP-interface to measurement data.</p>
     * 
     * @param pmMeasurements List of collected measurements.
     */
    private void addIpMeasurementValueSection(List<PmMeasurement> pmMeasurements) {

        Map<String, Integer> statValueMap = new HashMap<String, Integer>(11);

        for (PmMeasurement measurement : pmMeasurements) {
                
            if (measurement.getValues().size() == 1) {

                statValueMap.put(measurement.getName(), measurement.getValues().get(0).intValue());
            }
        }

        if (myIsCsvFormat) {

            addIpMeasurementValueSectionInCsv(statValueMap);
        } else {

            addIpMeasurementValueSectionInTxt(statValueMap);
        }
    }


    /**
     * <p>Adds measurement data for model object measurement in CVS format.</p>
     * 
     * @param pmMeasurements List of measurements.
     * @param maxValueCount Maximum number of collected measurement values.
     * @param timesList List of measurement times.
     */
    private void addModelObjectMeasurementValueSectionIsCsv(List<PmMeasurement> pmMeasurements,
            int maxValueCount,
            List<Date> timesList) {

        Map<PmMeasurement, Object> measurementThresholdMap = getMeasurementThresholds(pmMeasurements);

        myMeasurementsStringBuilder.append(theTimeText);

        for (PmMeasurement pmMeasurement : pmMeasurements) {

            myMeasurementsStringBuilder.append(CSV_SEPARATOR);
            myMeasurementsStringBuilder.append(convertToCsvText(getMeasurementName(pmMeasurement)));
        }

        myMeasurementsStringBuilder.append(LINE_BREAK);

        for (int rowIdx = 0; rowIdx < maxValueCount; rowIdx++) {

            // maxValueCount comes from the longest value list of any measurement. If another
            // measurement has more values than the first has times, get throws
            // IndexOutOfBoundsException.
            myMeasurementsStringBuilder.append(PmPropertiesControlBase.formatDateTime(timesList.get(rowIdx)));

            for (PmMeasurement pmMeasurement : pmMeasurements) {

                myMeasurementsStringBuilder.append(CSV_SEPARATOR);

                String valueText = getSampleValueAt(pmMeasurement, rowIdx);

                // A missing sample leaves the cell empty but still writes the separator, so the
                // columns stay aligned.
                if (valueText != null) {

                    // The sample text must parse as a double, otherwise Double.parseDouble throws
                    // NumberFormatException.
                    if (isValueOverThreshold(measurementThresholdMap.get(pmMeasurement),
                        Double.parseDouble(valueText),
                        rowIdx,
                        isOverThresholdMeasurement(pmMeasurement.getName()))) {

                        // The marker is added to the cell text itself, so in CSV a flagged cell
                        // such as "42*" is no longer a plain number.
                        valueText += VALUE_OVER_THRESHOLD_MARKER;
                    }

                    myMeasurementsStringBuilder.append(valueText);
                }
            }

            myMeasurementsStringBuilder.append(LINE_BREAK);
        }
    }

    /**
     * <p>Adds measurement data for model object measurement in text format.</p>
     * 
     * @param pmMeasurements List of measurements.
     * @param maxValueCount Maximum number of collected measurement values.
     * @param timesList List of measurement times.
     */
    private void addModelObjectMeasurementValueSectionIsTxt(List<PmMeasurement> pmMeasurements,
            int maxValueCount,
            List<Date> timesList) {

        List<Integer> columnWidthList = calculateColumnWidths(pmMeasurements);
        Map<PmMeasurement, Object> measurementThresholdMap = getMeasurementThresholds(pmMeasurements);

        int columnWidthIndex = 0;

        addTextWithFill(theTimeText,
            columnWidthList.get(columnWidthIndex));

        columnWidthIndex++;

        for (PmMeasurement pmMeasurement : pmMeasurements) {

            addTextWithFill(getMeasurementName(pmMeasurement),
                columnWidthList.get(columnWidthIndex));

            columnWidthIndex++;
        }

        myMeasurementsStringBuilder.append(LINE_BREAK);

        for (int rowIdx = 0; rowIdx < maxValueCount; rowIdx++) {

            columnWidthIndex = 0;

            // This has the same rule as the CSV path: the times list must be at least as long as
            // the longest value list.
            addTextWithFill(PmPropertiesControlBase.formatDateTime(timesList.get(rowIdx)),
                columnWidthList.get(columnWidthIndex));

            columnWidthIndex++;

            for (PmMeasurement pmMeasurement : pmMeasurements) {

                String valueText = getSampleValueAt(pmMeasurement, rowIdx);

                if (valueText != null) {

                    if (isValueOverThreshold(measurementThresholdMap.get(pmMeasurement),
                        Double.parseDouble(valueText),
                        rowIdx,
                        isOverThresholdMeasurement(pmMeasurement.getName()))) {

                        valueText += VALUE_OVER_THRESHOLD_MARKER;
                    }

                    addTextWithFill(valueText,
                        columnWidthList.get(columnWidthIndex));
                } else {

                    // In text format, a measurement with fewer samples shows "-" in its missing
                    // rows so the column keeps its width.
                    addTextWithFill(String.valueOf(TXT_EMPTY_VALUE),
                        columnWidthList.get(columnWidthIndex));
                }

                columnWidthIndex++;
            }

            myMeasurementsStringBuilder.append(LINE_BREAK);
        }
    }

    /**
     * <p>Adds measurement data for ATM DCN interface in CSV format.</p>
     */
    private void addAtmDcnInterfaceMeasurementValueSectionInCsv(Map<String, Integer> statValueMap) {

        // The key spellings "ifInOctects" and "IfOutOctets" must match the measurement names
        // exactly, because the map is looked up by those names.
        if (statValueMap.containsKey("ifInOctects")) {

            addMeasurementValueInCsv(theReceivedOctetsText,
                statValueMap.get("ifInOctects"));
        }

        if (statValueMap.containsKey("ifInPackets")) {

            addMeasurementValueInCsv(theSuccesfullyInboundPacketsText,
                statValueMap.get("ifInPackets"));
        }

        if (statValueMap.containsKey("ifInErrors")) {

            addMeasurementValueInCsv(theErroneouslyInboundPacketsText,
                statValueMap.get("ifInErrors"));
        }

        if (statValueMap.containsKey("IfOutOctets")) {

            addMeasurementValueInCsv(theTransmittedOctetsText,
                statValueMap.get("IfOutOctets"));
        }

        if (statValueMap.containsKey("ifOutPackets")) {

            addMeasurementValueInCsv(theSuccesfullyOutboundPacketsText,
                statValueMap.get("ifOutPackets"));
        }

        if (statValueMap.containsKey("ifOutErrors")) {

            addMeasurementValueInCsv(theErroneouslyOutboundPacketsText,
                statValueMap.get("ifOutErrors"));
        }
    }

    /**
     * <p>Adds measurement data for ATM DCN interface in text format.</p>
     */
    private void addAtmDcnInterfaceMeasurementValueSectionInTxt(Map<String, Integer> statValueMap) {

        List<String> textList = new ArrayList<String>(6);

        textList.add(theReceivedOctetsText);
        textList.add(theSuccesfullyInboundPacketsText);
        textList.add(theErroneouslyInboundPacketsText);
        textList.add(theTransmittedOctetsText);
        textList.add(theSuccesfullyOutboundPacketsText);
        textList.add(theErroneouslyOutboundPacketsText);

        int textWidth = calculateTextWidth(textList);

        // A key that is missing returns null, and the three-argument text overload writes nothing
        // for a null value.
        addMeasurementValueInTxt(theReceivedOctetsText,
            textWidth,
            statValueMap.get("ifInOctects"));

        addMeasurementValueInTxt(theSuccesfullyInboundPacketsText,
            textWidth,
            statValueMap.get("ifInPackets"));

        addMeasurementValueInTxt(theErroneouslyInboundPacketsText,
            textWidth,
            statValueMap.get("ifInErrors"));

        addMeasurementValueInTxt(theTransmittedOctetsText,
            textWidth,
            statValueMap.get("IfOutOctets"));

        addMeasurementValueInTxt(theSuccesfullyOutboundPacketsText,
            textWidth,
            statValueMap.get("ifOutPackets"));

        addMeasurementValueInTxt(theErroneouslyOutboundPacketsText,
            textWidth,
            statValueMap.get("ifOutErrors"));
    }

    /**
     * <p>Adds measurement data for ICMP interface in CSV format.</p>
     * 
     * @param statValueMap Map of statistics' texts and their respective values.
     */
    private void addIcmpMeasurementValueSectionInCsv(Map<String, Integer> statValueMap) {

        Integer receivedMessageCount = null;

        // The received count is set only if its key is present, so the error line has no
        // percentage when that count is missing.
        if (statValueMap.containsKey("icmpInMsgs")) {

            receivedMessageCount = 
                statValueMap.get("icmpInMsgs");
            
            addMeasurementValueInCsv(theReceivedMessagesText, receivedMessageCount);
        }

        if (statValueMap.containsKey("icmpInErrors")) {

            addStatMeasurementValueInCsv(theErrorsText,
                statValueMap.get("icmpInErrors"),
                receivedMessageCount);
        }

        // This blank line separates inbound from outbound statistics. It is written even if both
        // groups are empty.
        myMeasurementsStringBuilder.append(LINE_BREAK);

        Integer attemptedToSendCount = null;

        if (statValueMap.containsKey("icmpOutMsgs")) {

            attemptedToSendCount =
                statValueMap.get("icmpOutMsgs");

            addMeasurementValueInCsv(theAttemptedToSendText, attemptedToSendCount);
        }

        if (statValueMap.containsKey("icmpOutErrors")) {

            addStatMeasurementValueInCsv(theFailedToSendText,
                statValueMap.get("icmpOutErrors"),
                attemptedToSendCount);
        }
    }

    /**
     * <p>Adds measurement data for ICMP interface in text format.</p>
     * 
     * @param statValueMap Map of statistics' texts and their respective values.
     */
    private void addIcmpMeasurementValueSectionInTxt(Map<String, Integer> statValueMap) {

        Integer receivedMessageCount = null;
        Integer attemptedToSendCount = null;

        List<String> textList = new ArrayList<String>(4);

        textList.add(theReceivedMessagesText);
        textList.add(theErrorsText);
        textList.add(theAttemptedToSendText);
        textList.add(theFailedToSendText);

        int textWidth = calculateTextWidth(textList);
        // The value width is taken over every collected value, so all percentages start in the
        // same column.
        int valueWidth = calculateTextWidth(statValueMap);

        if (statValueMap.containsKey("icmpInMsgs")) {

            receivedMessageCount = 
                statValueMap.get("icmpInMsgs");
            
            addMeasurementValueInTxt(theReceivedMessagesText,
                textWidth,
                receivedMessageCount);
        }

        if (statValueMap.containsKey("icmpInErrors")) {

            addStatMeasurementValueInTxt(theErrorsText,
                textWidth,
                statValueMap.get("icmpInErrors"),
                valueWidth,
                receivedMessageCount);
        }

        // In text format, this line also separates the inbound and outbound groups.
        myMeasurementsStringBuilder.append(LINE_BREAK);

        if (statValueMap.containsKey("icmpOutMsgs")) {

            attemptedToSendCount =
                statValueMap.get("icmpOutMsgs");

            addMeasurementValueInTxt(theAttemptedToSendText,
                textWidth,
                attemptedToSendCount);
        }

        if (statValueMap.containsKey("icmpOutErrors")) {

            addStatMeasurementValueInTxt(theFailedToSendText,
                textWidth,
                statValueMap.get("icmpOutErrors"),
                valueWidth,
                attemptedToSendCount);
        }
    }

    /**
     * <p>Adds measurement data for IP interface in CSV format.</p>
     * 
     * @param statValueMap Map of statistics' texts and their respective values.
     */
    private void addIpMeasurementValueSectionInCsv(Map<String, Integer> statValueMap) {

        Integer receivedDatagramCount = null;
        Integer outputRequestCount = null;

        // Every inbound line after this one gives its percentage relative to ipInReceives. If that
        // key is absent, the ratios are left out.
        if (statValueMap.containsKey("ipInReceives")) {

            receivedDatagramCount = statValueMap.get("ipInReceives");
            addMeasurementValueInCsv(theDatagramsReceivedText, receivedDatagramCount);
        }

        if (statValueMap.containsKey("ipInHdrErrors")) {

            addStatMeasurementValueInCsv(theErrorsInHeadersText,
                statValueMap.get("ipInHdrErrors"),
                receivedDatagramCount);
        }

        if (statValueMap.containsKey("ipInAddrErrors")) {

            addStatMeasurementValueInCsv(theReceivedAddressErrorsText,
                statValueMap.get("ipInAddrErrors"),
                receivedDatagramCount);
        }

        if (statValueMap.containsKey("ipForwDatagrams")) {

            addStatMeasurementValueInCsv(theDatagramsForwardedText,
                statValueMap.get("ipForwDatagrams"),
                receivedDatagramCount);
        }

        if (statValueMap.containsKey("ipInDiscards")) {

            addStatMeasurementValueInCsv(theReceivedDatagramsDiscardedText,
                statValueMap.get("ipInDiscards"),
                receivedDatagramCount);
        }

        if (statValueMap.containsKey("ipInDelivers")) {

            addStatMeasurementValueInCsv(theReceivedDatagramsDeliveredText,
                statValueMap.get("ipInDelivers"),
                receivedDatagramCount);
        }

        myMeasurementsStringBuilder.append(LINE_BREAK);

        // The outbound lines after this one give their percentages relative to ipOutRequests.
        if (statValueMap.containsKey("ipOutRequests")) {

            outputRequestCount = statValueMap.get("ipOutRequests");
            addMeasurementValueInCsv(theOutputRequestsText, outputRequestCount);
        }

        if (statValueMap.containsKey("ipOutDiscards")) {

            addStatMeasurementValueInCsv(theDiscardedOutputDatagramsText,
                statValueMap.get("ipOutDiscards"),
                outputRequestCount);
        }

        if (statValueMap.containsKey("ipOutNoRoutes")) {

            addStatMeasurementValueInCsv(theRoutingDiscardsText,
                statValueMap.get("ipOutNoRoutes"),
                outputRequestCount);
        }

        if (statValueMap.containsKey("ipFragOKs")) {

            addStatMeasurementValueInCsv(theDatagramsSuccesfullyFragmentedText,
                statValueMap.get("ipFragOKs"),
                outputRequestCount);
        }

        if (statValueMap.containsKey("ipFragFails")) {

            addStatMeasurementValueInCsv(theDatagramsFailingFragmentationText,
                statValueMap.get("ipFragFails"),
                outputRequestCount);
        }
    }

    /**
     * <p>Adds measurement data for IP interface in text format.</p>
     * 
     * @param statValueMap Map of statistics' texts and their respective values.
     */
    private void addIpMeasurementValueSectionInTxt(Map<String, Integer> statValueMap) {

        Integer receivedDatagramCount = null;
        Integer outputRequestCount = null;

        List<String> textList = new ArrayList<String>(11);

        textList.add(theDatagramsReceivedText);
        textList.add(theErrorsInHeadersText);
        textList.add(theReceivedAddressErrorsText);
        textList.add(theDatagramsForwardedText);
        textList.add(theReceivedDatagramsDiscardedText);
        textList.add(theReceivedDatagramsDeliveredText);
        textList.add(theOutputRequestsText);
        textList.add(theDiscardedOutputDatagramsText);
        textList.add(theRoutingDiscardsText);
        textList.add(theDatagramsSuccesfullyFragmentedText);
        textList.add(theDatagramsFailingFragmentationText);

        int textWidth = calculateTextWidth(textList);
        int valueWidth = calculateTextWidth(statValueMap);

        if (statValueMap.containsKey("ipInReceives")) {

            receivedDatagramCount = statValueMap.get("ipInReceives");

            addMeasurementValueInTxt(theDatagramsReceivedText,
                textWidth,
                receivedDatagramCount);
        }

        if (statValueMap.containsKey("ipInHdrErrors")) {

            addStatMeasurementValueInTxt(theErrorsInHeadersText,
                textWidth,
                statValueMap.get("ipInHdrErrors"),
                valueWidth,
                receivedDatagramCount);
        }

        if (statValueMap.containsKey("ipInAddrErrors")) {

            addStatMeasurementValueInTxt(theReceivedAddressErrorsText,
                textWidth,
                statValueMap.get("ipInAddrErrors"),
                valueWidth,
                receivedDatagramCount);
        }

        if (statValueMap.containsKey("ipForwDatagrams")) {

            addStatMeasurementValueInTxt(theDatagramsForwardedText,
                textWidth,
                statValueMap.get("ipForwDatagrams"),
                valueWidth,
                receivedDatagramCount);
        }

        if (statValueMap.containsKey("ipInDiscards")) {

            addStatMeasurementValueInTxt(theReceivedDatagramsDiscardedText,
                textWidth,
                statValueMap.get("ipInDiscards"),
                valueWidth,
                receivedDatagramCount);
        }

        if (statValueMap.containsKey("ipInDelivers")) {

            addStatMeasurementValueInTxt(theReceivedDatagramsDeliveredText,
                textWidth,
                statValueMap.get("ipInDelivers"),
                valueWidth,
                receivedDatagramCount);
        }

        myMeasurementsStringBuilder.append(LINE_BREAK);

        if (statValueMap.containsKey("ipOutRequests")) {

            outputRequestCount = statValueMap.get("ipOutRequests");

            addMeasurementValueInTxt(theOutputRequestsText,
                textWidth,
                outputRequestCount);
        }

        if (statValueMap.containsKey("ipOutDiscards")) {

            addStatMeasurementValueInTxt(theDiscardedOutputDatagramsText,
                textWidth,
                statValueMap.get("ipOutDiscards"),
                valueWidth,
                outputRequestCount);
        }

        if (statValueMap.containsKey("ipOutNoRoutes")) {

            addStatMeasurementValueInTxt(theRoutingDiscardsText,
                textWidth,
                statValueMap.get("ipOutNoRoutes"),
                valueWidth,
                outputRequestCount);
        }

        if (statValueMap.containsKey("ipFragOKs")) {

            addStatMeasurementValueInTxt(theDatagramsSuccesfullyFragmentedText,
                textWidth,
                statValueMap.get("ipFragOKs"),
                valueWidth,
                outputRequestCount);
        }

        if (statValueMap.containsKey("ipFragFails")) {

            addStatMeasurementValueInTxt(theDatagramsFailingFragmentationText,
                textWidth,
                statValueMap.get("ipFragFails"),
                valueWidth,
                outputRequestCount);
        }
    }

    /**
     * <p>Adds a measurement value line of certain type in CSV format.</p>
     * 
     * @param label Measurement value name.
     * @param value Measurement value as text.
     * @param total Total measurement value used for calculating percentage.
     */
    private void addStatMeasurementValueInCsv(String label, Integer value, Integer total) {

        Float percents = null;

        // No percentage is written when the total is missing or zero, which avoids dividing by
        // zero.
        if (total != null && total != 0) {

            // The division is done in float. For example, 5 errors out of 200 messages gives 2.5.
            percents = (value / total.floatValue()) * 100f;
        }

        addMeasurementValueInCsv(label, value, percents);
    }

    /**
     * <p>Add a measurement value line of certain type in text format.</p>
     * 
     * @param label Measurement value name.
     * @param labelWidth Number of characters measurement value name take in text format.
     * @param value Measurement value as text.
     * @param roundError Number of characters the measurement value takes in text format.
     * @param total Total measurement value used for calculating percentage.
     */
    private void addStatMeasurementValueInTxt(String label, int labelWidth,
            Integer value, int roundError, Integer total) {

        // Calculate percents

        Float percents = null;

        // The percentage is skipped here in the same cases as the CSV version: a missing total or
        // a total of zero.
        if (total != null && total != 0) {

            percents = (value / total.floatValue()) * 100f;
        }

        addMeasurementValueInTxt(label, labelWidth, value, roundError, percents);
    }

    /**
     * <p>Gets threshold values of given measurements. Threshold value may be a single value or
     * a list of Number values associated with sample entry index.</p>
     */
    private Map<PmMeasurement, Object> getMeasurementThresholds(List<PmMeasurement> pmMeasurements) {

        Map<PmMeasurement, Object> measurementThresholdMap = new HashMap<PmMeasurement, Object>(pmMeasurements.size());

        for (PmMeasurement pmMeasurement : pmMeasurements) {

            measurementThresholdMap.put(pmMeasurement, PmPropertiesControlBase.getThresholdValue(pmMeasurement));
        }

        return measurementThresholdMap;
    }

    /**
     * <p>Gets sample value at given index.</p>
     * 
     * @param pm Measurement to get sample value from.
     * @param index Index in measurement sample set.
     * @return Sample value at given index or null if none
     */
    private String getSampleValueAt(PmMeasurement pm, int index) {

        String sampleValue = null;

        // The index must be within the value list. Any index at or beyond its size gives null
        // rather than an exception.
        if (pm.getValues().size() - 1 >= index) {

            // toArray is called for every cell, so each lookup copies the whole value list.
            sampleValue = pm.getValues().toArray()[index].toString();
        }

        return sampleValue;
    }

    /**
     * <p>Gets time of last sample containing values from given set of collected measurement data.</p>
     *  
     * @param pmMeasurements Collected measurement data.
     * @return Time of last sample containing data, or null if none.
     */
    private static Calendar getLastSampleTime(List<PmMeasurement> pmMeasurements) {

        Calendar lastSampleTime = null;

        if (pmMeasurements.size() > 0) {

            // This uses the first measurement's refresh time as the last sample time.
            lastSampleTime = pmMeasurements.get(0).getRefreshTime();
        }

        return lastSampleTime;
    }

    /**
     * <p>Adds line with measurement value in CSV format.</p>
     *
     * @param label Measurement value name.
     * @param value Measurement value as text.
     *
     * @param percents Percentage, if defined, or null if none.
     */
    private void addMeasurementValueInCsv(String label, Integer value, Float percents) {

        myMeasurementsStringBuilder.append(convertToCsvText(label));
        myMeasurementsStringBuilder.append(CSV_SEPARATOR);
        // A null value is appended as the text "null". The callers pass only values whose keys are
        // present.
        myMeasurementsStringBuilder.append(value);

        if (percents != null) {

            myMeasurementsStringBuilder.append(CSV_SEPARATOR);
            myMeasurementsStringBuilder.append(percents);
            myMeasurementsStringBuilder.append(PERCENT_VALUE_MARKER);
        }

        myMeasurementsStringBuilder.append(LINE_BREAK);
    }

    /**
     * <p>Adds line with measurement value in CSV format.</p>
     *
     * @param label Measurement value name.
     * @param value Measurement value as text.
     */
    private void addMeasurementValueInCsv(String label, Integer value) {

        addMeasurementValueInCsv(label, value, null);
    }

    /**
     * <p>Adds measurement value line in text format.</p>
     * 
     * @param label Measurement value name.
     * @param value Measurement value as text.
     * @param labelWidth Number of characters measurement value name take in text format.
     * @param percents Percentage, if defined, or null if none.
     * @param roundError Number of characters the measurement value takes in text format.
     */
    private void addMeasurementValueInTxt(String label, int labelWidth,
            Integer value, int roundError, Float percents) {

        // A null value leaves out the whole line, including its label.
        if (value != null) {

            addTextWithFill(label, labelWidth);
            // The value is padded to the shared value width so the percentages line up.
            addTextWithFill(String.valueOf(value), roundError);

            if (percents != null) {

                // The percent is appended with the default Float formatting, without locale or
                // rounding. For example, 2.5 becomes "2.5%".
                myMeasurementsStringBuilder.append(percents);
                myMeasurementsStringBuilder.append(PERCENT_VALUE_MARKER);
            }

            myMeasurementsStringBuilder.append(LINE_BREAK);
        }
    }

    /**
     * <p>Add line with measurement value in text format.</p>
     * 
     * @param label Measurement value name.
     * @param value Measurement value as text.
     * @param labelWidth Number of characters measurement value name take in text format.
     */
    private void addMeasurementValueInTxt(String label, int labelWidth, Integer value) {

        if (value != null) {

            addTextWithFill(label, labelWidth);

            myMeasurementsStringBuilder.append(value);
            myMeasurementsStringBuilder.append(LINE_BREAK);
        }
    }

    /**
     * <p>Adds text with filler characters so it takes at least given amount of characters.</p>
     *
     * <p>Note that if string is longer than width, it is still added fully as is.</p>
     *
     * @param text Text to add with filler characters.
     * @param width Desired final width
     */
    private void addTextWithFill(String text, int width) {

        myMeasurementsStringBuilder.append(text);

        // Text longer than the width is written in full and gets no padding, so that row's later
        // columns shift to the right.
        if (text.length() < width) {

            addEmptySpace(width - text.length());
        }
    }

    /**
     * <p>Adds empty space to measurement data.</p>
     *
     * @param width Number of characters of empty space to add.
     */
    private void addEmptySpace(int width) {

        for (int charIdx = 0; charIdx < width; charIdx++) {

            myMeasurementsStringBuilder.append(EMPTY_SPACE);
        }
    }

    /**
     * <p>Adds multiple threshold values into report.</p>
     *
     * @param propertyList Measurement properties to determine threshold values from.
     */
    private void addThresholdTexts(List<PmMeasurementProperty> propertyList) {

        String thresholdText = null;
        boolean hasThresholdProperty = false;

        for (PmMeasurementProperty property : propertyList) {

            thresholdText = getThresholdText(property);

            if (thresholdText != null) {

                hasThresholdProperty = true;

                if (myIsCsvFormat) {
                    
                    myMeasurementsStringBuilder.append(LINE_BREAK);
                    
                    myMeasurementsStringBuilder.append(
                        myResourceBundle.getString("PmGui.PmMeasurementPropertyView_ThresholdNameToolTip_Text"));
                    myMeasurementsStringBuilder.append(CSV_SEPARATOR);
                    myMeasurementsStringBuilder.append(
                        convertToCsvText(getMeasurementName(property.getPmMeasurement())));
                    myMeasurementsStringBuilder.append(LINE_BREAK);
                    // The first colon is followed by a separator, which splits the threshold label
                    // from its value into two CSV cells.
                    myMeasurementsStringBuilder.append(thresholdText.replaceFirst(":", ":,"));
                } else {
                    
                    myMeasurementsStringBuilder.append(
                        myResourceBundle.getString("PmGui.PmMeasurementPropertyView_ThresholdNameToolTip_Text"));
                    myMeasurementsStringBuilder.append(EMPTY_SPACE);
                    myMeasurementsStringBuilder.append(getMeasurementName(property.getPmMeasurement()));
                    myMeasurementsStringBuilder.append(LINE_BREAK);
                    myMeasurementsStringBuilder.append(thresholdText);
                }
                
                myMeasurementsStringBuilder.append(LINE_BREAK).append(LINE_BREAK);
            }
        }

        // The value-info legend is added only once, and only if at least one threshold text was
        // written.
        if (hasThresholdProperty) {

            if (myIsCsvFormat) {
                
                myMeasurementsStringBuilder.append(LINE_BREAK);
                myMeasurementsStringBuilder.append(convertToCsvText(theMeasurementsValueInfoText));
                myMeasurementsStringBuilder.append(LINE_BREAK);
            } else {
                
                myMeasurementsStringBuilder.append(theMeasurementsValueInfoText);
                myMeasurementsStringBuilder.append(LINE_BREAK).append(LINE_BREAK);                
            }
        }
    }

    /**
     * <p>Gets threshold text that can be put in the measurement data.</p>
     *
     * @param property Measurement properties to determine threshold values from.
     * @return Threshold text or null if measurement has no threshold value.
     */
    private String getThresholdText(PmMeasurementProperty property) {

        String thresholdText = null;

        Object rawThresholdValue = PmPropertiesControlBase.getThresholdValue(
            property.getPmMeasurement());

        if (rawThresholdValue != null) {

            PmMeasurement pm = property.getPmMeasurement();

            String relationalRangeText = property.getThresholdToolTip();

            // A list threshold is described by its coefficient as a percentage, not by its values.
            // The coefficient must not be null.
            if (rawThresholdValue instanceof List<?>) {

                Number coefficientPercentage =
                    PmPropertiesControlBase.getThresholdCoefficientValue(
                        pm.getCounterId());

                thresholdText = MessageFormat.format(
                    theRelationalToolTipBaseText,
                    thePercentThresholdFormatter.format(
                        coefficientPercentage.doubleValue()));
            } else if (isSonetCvMeasurement(pm)) {

                thresholdText = MessageFormat.format(
                    myResourceBundle.getString("PmGui.PmMeasurementPropertyView_ViolationsToolTip_Text"),
                    rawThresholdValue);

                // In text format, commas are changed to spaces. In CSV they are kept so that they
                // split the cells.
                if (!myIsCsvFormat) {
                        
                    thresholdText= thresholdText.replaceAll(",", " ");
                }
            } else {

                thresholdText = MessageFormat.format(
                    relationalRangeText,
                    String.valueOf(rawThresholdValue));

                if (!myIsCsvFormat) {
                        
                    thresholdText= thresholdText.replaceAll(",", " ");
                }
            }
        }

        return thresholdText;
    }

    /**
     * <p>Checks whether given measurement is a SONET CV measurement.</p>
     *
     * @param pm Measurement to check.
     * @return True if measurement is a SONET CV measurement.
     */
    private boolean isSonetCvMeasurement(PmMeasurement pm) {

        boolean isSonetCvMeasurement = false;

        if (pm.getAssociatedModelObject() instanceof SdhInterface) {
                
            SdhInterface sdhInterface = (SdhInterface) pm.getAssociatedModelObject();

            // SDH interface type code 103
            if (sdhInterface.getType() == 103) {

                if (pm.getName().equals("bbeB315")
                    || pm.getName().equals("bbeB215")) {
                    
                    isSonetCvMeasurement = true;
                }
            }
        }

        return isSonetCvMeasurement;
    }

    /**
     * <p>Gets title text for given DCN interface.</p>
     *
     * @param atmDcnIface DCN interface for title text.
     * @return Title text that refers to given DCN interface.
     */
    private String getAtmDcnInterfaceTitleText(AtmDcnIface atmDcnIface) {

        // Whether unit information appears in the channel text depends on the controller's
        // showUnitInfo setting.
        String guiVcTextkey = GuiModelHelper.virtualChannelToGuiText(
            myResourceBundle, true, true, myController.showUnitInfo(),
            false, atmDcnIface.getVirtualChannel());

        return MessageFormat.format(myResourceBundle.getString(
                "PmGui.PmMeasurementPropertyView_DcnPropertyViewTitle_Text"),
            guiVcTextkey);
    }

    /**
     * <p>Gets model-object specific title text for given model object.</p>
     *
     * <p>Note that VirtualChannel objects are basically taken as AAL profile data if flag is set,
     * or normal model object title if not, other objects are simply converted to model-object
     * titles always.</p>
     *
     * @param viewData Model object to provide title text for.
     * @param isAalProfile Flag for denoting aal profile model object.
     * @return Title text for given model object.
     */
    private String getModelObjectTitleText(Object viewData, boolean isAalProfile) {

        String locatoinText = null;

        // A VirtualChannel gets profile wording only when the flag is set. Every other object uses
        // the generic location text.
        if (viewData instanceof VirtualChannel && isAalProfile) {

            locatoinText = PmPropertiesControlBase.getAalProfileLocationText(
                (VirtualChannel) viewData, myResourceBundle);
        } else {

            locatoinText = PmPropertiesControlBase.getLocationText(viewData,
                myResourceBundle, true);
        }

        return locatoinText;
    }

    /**
     * <p>Gets name for given measurement from resource bundle.</p>
     *
     * @param pm Measurement to get name for.
     * @return Name for given measurement.
     */
    private String getMeasurementName(PmMeasurement pm) {

        // A counter id is turned into a bundle key. For example, the id X gives
        // "PmGui.PmMeasurementPropertyView_X_Text".
        return myResourceBundle.getString(MEASUREMENT_KEY_START + pm.getCounterId() + MEASUREMENT_KEY_END);
    }

    /**
     * <p>Calculates column width required by the name and sample values of given measurement.</p>
     *
     * @param pm Measurement to calculate column width for.
     * @return Required column width.
     */
    private int getRequiredColumnWidth(PmMeasurement pm) {

        int width = getMeasurementName(pm).length();

        // The values are cast unchecked to Long. Because String.valueOf takes Object, values of
        // another type are still measured by their toString and nothing throws.
        for (Long value : (List<Long>) (List) pm.getValues()) {

            if (String.valueOf(value).length() > width) {

                width = String.valueOf(value).length();
            }
        }

        // For example, a name of 10 characters and a largest value of 7 digits give a width of 10
        // + 3 = 13.
        return width + TXT_COLUMN_INDENT.length();
    }

    /**
     * <p>Calculates column widths for given measurements and their sample values.</p>
     * 
     * <p>Note that first column width is given for time text, and others for each given
     * measurement in list order.</p>
     * 
     * @param measurements Measurement list to fit data on columns.
     * @return Recommended (minimum) column widths for given measurements and their sample values.
     */
    private List<Integer> calculateColumnWidths(List<PmMeasurement> measurements) {

        List<Integer> columnWidthList = new ArrayList<Integer>(measurements.size() + 1);

        // The time column is sized from the first measurement's refresh time plus the indent. An
        // empty list gives a null calendar here, and so a NullPointerException.
        columnWidthList.add(
            PmPropertiesControlBase.formatDateTime(
                getLastSampleTime(measurements).getTime()).length() +
                TXT_COLUMN_INDENT.length());

        for (PmMeasurement measurement : measurements) {

            columnWidthList.add(getRequiredColumnWidth(measurement));
        }

        return columnWidthList;
    }

    /**
     * <p>Checks whether given measurement is excess-threshold type.</p>
     * 
     * @param pmMessage Measurement message to check.
     * @return Boolean indicating whether given measurement is marked as excess-threshold type.
     */
    private boolean isOverThresholdMeasurement(String pmMessage) {

        // Only the counter named "connsucpathcnt" is flagged when it falls below a list threshold.
        // Every other measurement is flagged when it rises above one.
        return !pmMessage.equals("connsucpathcnt");
    }

    /**
     * <p>Quotes given text line by line for CSV text building purposes.</p>
     * 
     * @param string Text to convert.
     * @return Converted text to get working CSV formatting.
     */
    private String convertToCsvText(String string) {

        // The builder is static and shared by every instance, so it is cleared on each call and
        // the result is copied out with toString before it returns; two calls running at the same
        // time would mix their output.
        theCsvTextBuilder.setLength(0);

        // Only "\n" splits lines here, so a "\r" in the text stays inside the quoted cell.
        // Embedded double quotes are not doubled.
        StringTokenizer strTok = new StringTokenizer(string, "\n");

        // Only text holding more than one newline-separated token is quoted line by line.
        // Single-line text is quoted as a whole, and an empty string gives back an empty string
        // with no quotes.
        if (strTok.countTokens() > 1) {

            while (strTok.hasMoreTokens()) {

                String tmpStr = strTok.nextToken();

                theCsvTextBuilder.append('"');

                // A line that starts with "-" gets a leading space inside its quotes, so the cell
                // always begins with a space rather than a minus sign.
                if (tmpStr.startsWith("-")) {
                    
                    theCsvTextBuilder.append(EMPTY_SPACE);
                }
                
                theCsvTextBuilder.append(tmpStr);
                theCsvTextBuilder.append('"');
                theCsvTextBuilder.append(LINE_BREAK);
            }
        } else if (!string.isEmpty()) {

            theCsvTextBuilder.append('"');
            theCsvTextBuilder.append(string);
            theCsvTextBuilder.append('"');
        }

        return theCsvTextBuilder.toString();
    }
}
