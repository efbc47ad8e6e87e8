package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.labels.PLabel;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The class for the hardware property data.
 */

public class HwSelectorItemProperty {

    public String getSuppFlexBBConfig() {
        return mySuppFlexBBConfig;
    }


    private final String mySupportsChaining;
    private final String mySupportedTech;
    private final String myUnsupportedModules;
    private final String myMimoCapable;
    private final String myFrequecybandAntenna;
    private final String myFrequecyband;
    private final String myUtraFrequencyBandAntenna;
    private final String myUtraFrequencyBand;
    private final String myMaxCarrierSpacing;
    private final String mySuppSectorConfigType;
    private final String mySuppFlexBBConfig;
    private final String mySFNConfig;
    private final String mySuppFixBBConfig;
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private final boolean wcdmaOnly;
    private final String myNumberOfAEForRadio;
    /**
     * Hardware product name with versions.
     */
    private final String myName;

    /**
     * The chassis product code for radio.
     */
    private String myChassisProductCode;

    /**
     * Available product codes with versions for this hardware.
     */
    private String myProductCode;

    /**
     * Constructor of HwSelectorItemProperty.
     *
     * @param aName
     *            full name with version
     * @param aChassisProductCode
     *            chassis product code
     * @param aProductCode
     *            product code
     * @param aSupportChaining Supports Chaining
     * @param aSupTech Supported Technology
     * @param aUnSuppMod Unsupported Modules
     * @param aMimoCap MIMO Capable
     * @param aFreqBandAnt Frequency Band Antenna
     * @param aFreqBand Frequency Band
     * @param aUtraCarrierFreqBandAnt UTRA Carrier Frequency Band Antenna
     * @param aUtraCarrierFreqBand UTRA Carrier Frequency Band
     * @param aMaxNumOfCarrier Maximum Number of Carriers
     * @param aSuppSecConfTyp Supported Sector Configuration Type
     * @param aSuppFlexBBConf Supports Flexible Baseband Hardware Configuration
     * @param aSuppFixBBConf Supports Fixed Baseband Hardware Configuration
     * @param aNumberOfAEForRadio Number of Active Elements in Radio
     * @param aSfnConfig SFN support config
     */
    public HwSelectorItemProperty(final String aName,
            final String aChassisProductCode, final String aProductCode,
            final String aSupportChaining, final String aSupTech,final String aUnSuppMod, final String aMimoCap,
            final String aFreqBandAnt,final String aFreqBand,
            final String aUtraCarrierFreqBandAnt,final String aUtraCarrierFreqBand,
            final String aMaxNumOfCarrier,final String aSuppSecConfTyp,final String aSuppFlexBBConf,
            final String aSuppFixBBConf,
            final String aNumberOfAEForRadio,
            final String aSfnConfig) {
        myName = aName;
        this.myChassisProductCode = aChassisProductCode;
        this.myProductCode = aProductCode;
        this.mySupportsChaining = aSupportChaining;
        this.mySupportedTech = aSupTech;
        this.myUnsupportedModules = aUnSuppMod;
        this.myMimoCapable = aMimoCap;
        this.myFrequecybandAntenna = aFreqBandAnt;
        this.myFrequecyband = aFreqBand;
        this.myUtraFrequencyBandAntenna = aUtraCarrierFreqBandAnt;
        this.myUtraFrequencyBand = aUtraCarrierFreqBand;
        this.myMaxCarrierSpacing = aMaxNumOfCarrier;
        this.mySuppSectorConfigType = aSuppSecConfTyp;
        this.mySuppFlexBBConfig = aSuppFlexBBConf;
        this.mySuppFixBBConfig = aSuppFixBBConf;
        this.myNumberOfAEForRadio = aNumberOfAEForRadio;
        this.mySFNConfig = aSfnConfig;

        // The flag is true only when both resource keys, which differ only in letter case, resolve
        // to the same text; it is computed once, so the flexible and fixed baseband rows are
        // hidden or shown for the object's whole life.
        this.wcdmaOnly = getResourceString("HWSelection.ToolTip.WCDMAONLY_Text").equals
        (getResourceString("HWSelection.ToolTip.WCDMAOnly_Text"));
    }


    public String getSFNConfig() {
        return mySFNConfig;
    }

    /**
     * Get html format string for ToolTip display.
     * @return html format String
     */
    public StringBuffer getdisplayItemPropertyforRadio() {
        final StringBuffer aDisplay = new StringBuffer("<html>");
        addTitleName(aDisplay, this.myName);
        aDisplay.append("<table cellpadding='0' cellspacing='0'>");
        // Each newline in the product code is shown as "<br>" in this tooltip only; the stored
        // product code keeps its newlines.
        final String productCode = this.myProductCode.replace("\n","<br>");
        addOneLine(aDisplay, this.getResourceString("HWSelection.ToolTip.ChassisProductCode_Text"), this.myChassisProductCode);
        addOneLine(aDisplay, this.getResourceString("HWSelection.ToolTip.ProductCode_Text"), productCode);
        addOneLineOfValConvert(aDisplay,this.getResourceString("HWSelection.ToolTip.SupportsChaining_Text"),this.mySupportsChaining);
        addOneLine(aDisplay, this.getResourceString("HWSelection.ToolTip.SupportedTechnology_Text"),this.mySupportedTech);
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric count, so this
        // row accepts only null or a number. Zero and negative counts are left out of the tooltip.
        if( this.myNumberOfAEForRadio != null && Integer.parseInt(this.myNumberOfAEForRadio) > 0 ) {
            addOneLine(aDisplay, this.getResourceString("HWSelection.ToolTip.NumberofActiveElementsinAAS_Text"),this.myNumberOfAEForRadio);
        }
        addOneLine(aDisplay, this.getResourceString("HWSelection.ToolTip.UnsupportedModules_Text"),this.myUnsupportedModules);
        addOneLineOfValConvert(aDisplay,this.getResourceString("HWSelection.ToolTip.MIMOCapable_Text"),this.myMimoCapable);
        addOneLine(aDisplay, this.getResourceString("HWSelection.ToolTip.FrequencyBandAntenna_Text"),this.myFrequecybandAntenna);
        addOneLine(aDisplay, this.getResourceString("HWSelection.ToolTip.FrequencyBand_Text"),this.myFrequecyband);
        addOneLine(aDisplay, this.getResourceString("HWSelection.ToolTip.UTRAFrequencyBandAntenna_Text"),this.myUtraFrequencyBandAntenna);
        addOneLine(aDisplay, this.getResourceString("HWSelection.ToolTip.UTRAFrequencyBand_Text"),this.myUtraFrequencyBand);
        addOneLine(aDisplay, this.getResourceString("HWSelection.ToolTip.MaximumNnumberOfCarriers_Text"),this.myMaxCarrierSpacing);
        addOneLine(aDisplay, this.getResourceString("HWSelection.ToolTip.SupportedSectorConfigurationType_Text"),this.mySuppSectorConfigType);
        // The flexible baseband row is shown only when the two tooltip keys resolve to different
        // texts.
        if (!(this.wcdmaOnly)) {
            addOneLineOfValConvert(aDisplay,this.getResourceString("HWSelection.ToolTip.SupportsFlexibleBBConf_Text"),this.mySuppFlexBBConfig);
        }

        aDisplay.append("</table></html>");
        return aDisplay;
    }

    /**
     * Get html format string for ToolTip display.
     * @return html format String
     */
    public StringBuffer getdisplayItemPropertyforSystem() {
        final StringBuffer aDisplay = new StringBuffer("<html>");
        addTitleName(aDisplay, this.myName);
        aDisplay.append("<table cellpadding='0' cellspacing='0px'>");
        addOneLine(aDisplay,this.getResourceString("HWSelection.ToolTip.ProductCode_Text"),this.myProductCode);
        addOneLineOfValConvert(aDisplay,this.getResourceString("HWSelection.ToolTip.SupportsChaining_Text"),this.mySupportsChaining);
        addOneLine(aDisplay,this.getResourceString("HWSelection.ToolTip.SupportedTechnology_Text"),this.mySupportedTech);
        // Converts TRUE/FALSE first, then starts a new HTML line after every 7th ", " separator so
        // a long module list does not widen the tooltip.
        addOneLine(aDisplay,this.getResourceString("HWSelection.ToolTip.UnsupportedModules_Text"),
                wrapText(convertValue(this.myUnsupportedModules), ", ", 7, "<BR>"));
        addOneLineOfValConvert(aDisplay,this.getResourceString("HWSelection.ToolTip.MIMOCapable_Text"),this.myMimoCapable);
        addOneLine(aDisplay,this.getResourceString("HWSelection.ToolTip.SupportedSectorConfigurationType_Text"),this.mySuppSectorConfigType);
        if (!(this.wcdmaOnly)) {
            addOneLineOfValConvert(aDisplay,this.getResourceString("HWSelection.ToolTip.SupportsFlexibleBBConf_Text"),this.mySuppFlexBBConfig);
            addOneLineOfValConvert(aDisplay,this.getResourceString("HWSelection.ToolTip.SupportsFixedBBConf_Text"),this.mySuppFixBBConfig);
        }

        // The SFN row appears only for these two product types, and its label is looked up under
        // the literal key "SFN supported:".
        if(ProductInfo.isTDFZM()
                || ProductInfo.isTLC()){
            addOneLineOfValConvert(aDisplay,this.getResourceString("SFN supported:"),this.mySFNConfig);
        }
        aDisplay.append("</table></html>");
        return aDisplay;
    }

    /**
     * Get html format string for ToolTip display.
     * @return html format String
     */
    public StringBuffer getdisplayItemPropertyforBBPlugIn() {
        final StringBuffer aDisplay = new StringBuffer("<html>");
        addTitleName(aDisplay, this.myName);
        aDisplay.append("<table cellpadding='0' cellspacing='0px'>");
        addOneLine(aDisplay,this.getResourceString("HWSelection.ToolTip.ProductCode_Text"),this.myProductCode);
        aDisplay.append("</table></html>");
        return aDisplay;
    }

    /**
     * Get html format string for ToolTip display.
     * @param trsName
     *            Name of TRS
     * @return html format String
     */
    public StringBuffer getdisplayItemPropertyforTRS(final String trsName) {
        final StringBuffer aDisplay = new StringBuffer("<html>");
        addTitleName(aDisplay, trsName);
        aDisplay.append("<table cellpadding='0' cellspacing='0px'>");
        addOneLine(aDisplay,this.getResourceString("HWSelection.ToolTip.ProductCode_Text"),this.myProductCode);
        aDisplay.append("</table></html>");
        return aDisplay;
    }

    /**
     *
     * @param aDisplay the display.
     * @param aString the first string to be added.
     * @param anotherString the second string to be added.
     */
    void addOneLine(final StringBuffer aDisplay, final String aString, final String anotherString){
        // Null or empty values add no row, so a tooltip only lists properties that have a value.
        if (anotherString == null || anotherString.isEmpty()) {
            return;
        }
        aDisplay.append("<tr valign=top>");
        aDisplay.append("<td><font color = '#212121'>"+aString+"</font>" + "</td>");
        aDisplay.append("<td><font color = '#000000'>"+anotherString+"</font>" + "</td>");
        aDisplay.append("</tr>");
    }

    /**
     *
     * @param aDisplay the display.
     * @param aString the first string to be added.
     * @param anotherString the second string to be added.
     */
    void addOneLineOfValConvert(final StringBuffer aDisplay,final String aString, final String anotherString){
        if (anotherString == null || anotherString.isEmpty()) {
            return;
        }
        aDisplay.append("<tr>");
        aDisplay.append("<td><font color = '#212121'>"+aString+"</font>" + "</td>");
        aDisplay.append("<td><font color = '#000000'>"+this.convertValue(anotherString)+"</font>" + "</td>");
        aDisplay.append("</tr>");
    }

    /**
     *
     * @param aDisplay the display.
     * @param aName the name.
     */
    public void addTitleName(final StringBuffer aDisplay, final String aName){
        if (aName == null || aName.isEmpty()) {
            return;
        }
        // The title is appended before the table; the second "<b>" does not close the first, so
        // the bold is ended only by the HTML renderer.
        aDisplay.append("<b><font color='#212121'>" + aName + "<b></font>");
    }

    /**
     * Convert a single line to multiple lines String.
     *
     * @param singleLineText
     *            the single line String
     * @param separator
     *            the separator String
     * @param countPerLine
     *            the string number on every line.
     * @param warpMark
     *            the String to start new line
     * @return the multiple lines String
     */
    private String wrapText(final String singleLineText, final String separator,
            final int countPerLine, final String warpMark) {

        // A null text stays null, and the caller's add method then skips the row.
        if (singleLineText == null) {
            return null;
        }
        final StringBuilder result = new StringBuilder();

        int separatorCount = 0;
        int fromIndex = 0;
        int index = 0;
        while (true) {
            // The separator is kept at the end of each piece. For example, with countPerLine 2,
            // "a, b, c" gives "a, b, " + mark + "c". A mark is also added after a trailing
            // separator.
            index = singleLineText.indexOf(separator, fromIndex);
            if (index == -1) {
                result.append(singleLineText.substring(fromIndex));
                break;
            }
            result.append(singleLineText.subSequence(fromIndex, index + separator.length()));
            fromIndex = index + separator.length();
            separatorCount++;
            // countPerLine must not be zero, or the remainder throws ArithmeticException.
            if (separatorCount % countPerLine == 0) {
                result.append(warpMark);
            }
        }
        return result.toString();
    }

    /**
     * Convert "TRUE" to "Yes" and "FALSE" to "No".
     *
     * @param value
     *            the old value
     * @return the converted value
     */
    private String convertValue(final String value) {
        // Null becomes an empty string, so wrapText never gets null from this path. Only exact
        // upper-case "TRUE" and "FALSE" are mapped; any other value passes through unchanged.
        if (value == null) {
            return "";
        }
        if ("TRUE".equals(value)) {
            return "Yes";
        }
        if ("FALSE".equals(value)) {
            return "No";
        }
        return value;
    }

    /**
     * Utility method to get resource strings.
     *
     * @param aKey
     *            Key for requested resource property.
     * @return Resource property String.
     */
    protected String getResourceString(final String aKey) {
        return this.myRB.getString(aKey);
    }

    /**
     * get the system information panel.
     *
     * @return the JPanel
     */
    public JPanel getSystemInfoPanel() {
        final JPanel systemInfoPanel = new JPanel(
                new MigLayout("insets 12 0 0 0"));

        this.addTitleToInfoPanel(systemInfoPanel, this.myName);
        this.addProductCodeToInfoPanel(systemInfoPanel, this.myProductCode);
        this.addPropertyToInfoPanel(systemInfoPanel,
                "HWSelection.ToolTip.SupportsChaining_Text",
                this.mySupportsChaining);
        this.addPropertyToInfoPanel(systemInfoPanel,
                "HWSelection.ToolTip.SupportedTechnology_Text",
                this.mySupportedTech);
        if (this.myUnsupportedModules != null
                && !this.myUnsupportedModules.isEmpty()) {
            // The label is aligned to the top so it stays level with the first line of the wrapped
            // value. Here "\n" is the line break because the value goes into a label rather than
            // HTML.
            systemInfoPanel.add(PLabel.createSystemText(this
                    .getResourceString("HWSelection.ToolTip.UnsupportedModules_Text")),
                    "top");
            systemInfoPanel.add(PLabel.createValueText(this
                    .wrapText(this.convertValue(this.myUnsupportedModules),
                            ", ", 7, "\n")), "wrap 0");
        }
        this.addPropertyToInfoPanel(systemInfoPanel,
                "HWSelection.ToolTip.MIMOCapable_Text", this.myMimoCapable);
        this.addPropertyToInfoPanel( systemInfoPanel,
                "HWSelection.ToolTip.SupportedSectorConfigurationType_Text",
                this.mySuppSectorConfigType);
        if (!this.wcdmaOnly) {
            this.addPropertyToInfoPanel( systemInfoPanel,
                    "HWSelection.ToolTip.SupportsFlexibleBBConf_Text",
                    this.mySuppFlexBBConfig);
            this.addPropertyToInfoPanel( systemInfoPanel,
                    "HWSelection.ToolTip.SupportsFixedBBConf_Text",
                    this.mySuppFixBBConfig);
        }

        if (ProductInfo.isTDFZM() || ProductInfo.isTLC()) {
            this.addPropertyToInfoPanel( systemInfoPanel,
                    "SFN supported:", this.mySFNConfig);
        }
        systemInfoPanel.setBorder(null);
        return systemInfoPanel;
    }

    /**
     * get the radio information panel.
     *
     * @return the JPanel
     */
    public JPanel getRadioInfoPanel() {
        final JPanel radioInfoPanel = new JPanel(
                new MigLayout("insets 12 0 0 0"));

        this.addTitleToInfoPanel(radioInfoPanel, this.myName);
        this.addChassisProductCodeToInfoPanel(radioInfoPanel, this.myChassisProductCode);
        this.addProductCodeToInfoPanel(radioInfoPanel, this.myProductCode);
        this.addPropertyToInfoPanel(radioInfoPanel,
                "HWSelection.ToolTip.SupportsChaining_Text",
                this.mySupportsChaining);
        this.addPropertyToInfoPanel(radioInfoPanel,
                "HWSelection.ToolTip.SupportedTechnology_Text",
                this.mySupportedTech);

        // As in the radio tooltip, a non-numeric count throws here, and only positive counts are
        // shown.
        if( this.myNumberOfAEForRadio != null && Integer.parseInt(this.myNumberOfAEForRadio) > 0 ) {
            this.addPropertyToInfoPanel(radioInfoPanel, "HWSelection.ToolTip.NumberofActiveElementsinAAS_Text", this.myNumberOfAEForRadio);
        }

        this.addPropertyToInfoPanel(radioInfoPanel,
                "HWSelection.ToolTip.UnsupportedModules_Text",
                this.myUnsupportedModules);
        this.addPropertyToInfoPanel(radioInfoPanel,
                "HWSelection.ToolTip.MIMOCapable_Text", this.myMimoCapable);
        this.addPropertyToInfoPanel(radioInfoPanel,
                "HWSelection.ToolTip.FrequencyBandAntenna_Text",
                this.myFrequecybandAntenna);
        this.addPropertyToInfoPanel(radioInfoPanel,
                "HWSelection.ToolTip.FrequencyBand_Text",
                this.myFrequecyband);
        this.addPropertyToInfoPanel(radioInfoPanel,
                "HWSelection.ToolTip.UTRAFrequencyBandAntenna_Text",
                this.myUtraFrequencyBandAntenna);
        this.addPropertyToInfoPanel(radioInfoPanel,
                "HWSelection.ToolTip.UTRAFrequencyBand_Text",
                this.myUtraFrequencyBand);
        this.addPropertyToInfoPanel(radioInfoPanel,
                "HWSelection.ToolTip.MaximumNnumberOfCarriers_Text",
                this.myMaxCarrierSpacing);
        this.addPropertyToInfoPanel(radioInfoPanel,
                "HWSelection.ToolTip.SupportedSectorConfigurationType_Text",
                this.mySuppSectorConfigType);
        if (!this.wcdmaOnly) {
            this.addPropertyToInfoPanel(radioInfoPanel,
                    "HWSelection.ToolTip.SupportsFlexibleBBConf_Text",
                    this.mySuppFlexBBConfig);
        }
        radioInfoPanel.setBorder(null);
        // A zero size is set so the layout manager works out the real size when the panel is
        // added.
        radioInfoPanel.setBounds(0, 0, 0, 0);
        return radioInfoPanel;
    }

    /**
     * get the BB plug-in information panel.
     *
     * @return the JPanel
     */
    public JPanel getBBPlugInInfoPanel() {
        final JPanel bbPlugInInfoPanel = new JPanel(
                new MigLayout("insets 12 0 0 0"));

        this.addTitleToInfoPanel(bbPlugInInfoPanel, this.myName);
        this.addProductCodeToInfoPanel(bbPlugInInfoPanel, this.myProductCode);
        bbPlugInInfoPanel.setBorder(null);
        return bbPlugInInfoPanel;
    }

    /**
     * get the TRS information panel.
     *
     * @param trsName
     *            Name of TRS
     * @return the JPanel
     */
    public JPanel getTRSInfoPanel(final String trsName) {
        final JPanel trsInfoPanel = new JPanel(new MigLayout("insets 12 0 0 0"));

        this.addTitleToInfoPanel(trsInfoPanel, trsName);
        this.addProductCodeToInfoPanel(trsInfoPanel, this.myProductCode);
        trsInfoPanel.setBorder(null);
        return trsInfoPanel;
    }

    /**
     * get myProductCode of HwSelectorItemProperty.
     *
     * @return the myProductCode
     */
    public String getProductCode() {
        return this.myProductCode;
    }

    /**
     * get mySupportsChaining of HwSelectorItemProperty.
     *
     * @return the mySupportsChaining
     */
    public String getSupportsChaining() {
        return this.mySupportsChaining;
    }

    /**
     * Add a system key name and system value to the information panel.
     *
     * @param infoPanel
     *            information panel
     * @param systemKey
     *            resource key of the label
     * @param systemValue
     *            system value
     */
    private void addPropertyToInfoPanel(final JPanel infoPanel,
            final String systemKey, final String systemValue) {
        // Each property adds a label and a value cell; "wrap 0" ends the row with no gap, so a
        // null or empty value leaves no row at all.
        if (systemValue == null || systemValue.isEmpty()) {
            return;
        } else {
            infoPanel.add(PLabel.createSystemText(this.getResourceString(systemKey)));
            infoPanel.add(PLabel.createValueText(this
                    .convertValue(systemValue)), "wrap 0");
        }
    }

    /**
     * Add title to information panel.
     *
     * @param infoPanel
     *            information panel
     * @param titleValue
     *            title value
     */
    private void addTitleToInfoPanel(final JPanel infoPanel, final String titleValue) {
        if (titleValue == null || titleValue.isEmpty()) {
            return;
        } else {
            // The title spans every column and leaves a 6-pixel gap before the first property row.
            infoPanel.add(PLabel.createTitle(titleValue), "span,wrap 6");

        }
    }

    /**
     * Add product code to information panel.
     *
     * @param infoPanel
     *            information panel
     * @param value
     *            product code value
     */
    private void addProductCodeToInfoPanel(final JPanel infoPanel,
            final String value) {
        if (value != null && !value.isEmpty()) {
            infoPanel
            .add(PLabel.createSystemText(this
                    .getResourceString("HWSelection.ToolTip.ProductCode_Text")));
            // Codes with more than three comma-separated entries make the value span two rows, and
            // an empty label fills the second row's label cell so the next property lines up.
            if (value.split(",").length > 3) {
                infoPanel.add(PLabel.createValueText(this
                        .convertValue(value)), "spany 2,wrap 0");
                infoPanel.add(PLabel.createSystemText("") ,"wrap 0");
            } else {
                infoPanel.add(PLabel.createValueText(this
                        .convertValue(value)), "wrap 0");
            }
        }
    }
    
    /**
     * Add chassis product code to information panel.
     *
     * @param infoPanel
     *            information panel
     * @param value
     *            chassis product code
     */
    private void addChassisProductCodeToInfoPanel(final JPanel infoPanel,
            final String value) {
        if (value != null && !value.isEmpty()) {
            infoPanel
            .add(PLabel.createSystemText(this
                    .getResourceString("HWSelection.ToolTip.ChassisProductCode_Text")));
            infoPanel.add(PLabel.createValueText(this
                        .convertValue(value)), "wrap 0");
        }
    }
}
