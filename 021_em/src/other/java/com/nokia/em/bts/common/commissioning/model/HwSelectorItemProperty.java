/*
 * Holds the text properties of one hardware item and renders them in two forms: an HTML string
 * with a bold title over a two-column label/value table, and a Swing panel of label/value rows
 * laid out with MigLayout. Each form has a radio variant, which adds frequency band, UTRA band and
 * maximum-carriers rows, and a system variant, which adds a fixed-baseband row instead. Labels
 * come from this class's resource bundle through getResourceString. All state is set by the
 * constructor, except that the radio HTML method rewrites productCode in place.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.labels.PLabel;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class HwSelectorItemProperty {

	/**
	 * Raw values as given to the constructor; for every field except name and productCode, a null
	 * or empty value is shown as "-" by all four rendering methods.
	 */
	private String name, productCode, 
	supportsChaining = null, 
	supportedTech = null, 
	unsupportedModules = null,
	mimoCapable = null,
	frequecyband = null,
	utraFrequencyBand = null,
	maxCarrierSpacing = null,
	suppSectorConfigType = null,
	suppFlexBBConfig = null,
	suppFixBBConfig=null;
	/**
	 * Looked up with the runtime class, so a subclass passes its own class rather than this one.
	 */
	private final ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

	/**
	 * Stores each argument unchanged, with no checks; productCode must be non-null before the
	 * radio HTML method or either panel method runs, since those dereference it.
	 */
	public HwSelectorItemProperty(String name, String productCode, String supportsChaining, String isSupTech, 
			String unsupportedModule, String isMimo, String freqBandName,String UtraFrequencyBandName,
			String maxCarrierSpacing,String suppSectorConfiType,String suppFlexBBConfi,String suppFixBBConfi) {

		this.name = name;
		this.productCode = productCode;
		this.supportsChaining = supportsChaining;
		this.supportedTech = isSupTech;
		this.unsupportedModules = unsupportedModule;
		this.mimoCapable = isMimo;
		this.frequecyband =  freqBandName;
		this.utraFrequencyBand = UtraFrequencyBandName;
		this.maxCarrierSpacing = maxCarrierSpacing;
		this.suppSectorConfigType =suppSectorConfiType;
		this.suppFlexBBConfig = suppFlexBBConfi;
		this.suppFixBBConfig = suppFixBBConfi;	
	}
	
	/*
	 * This Function is for Getting the Radio Hardware Details
	 */

	public StringBuffer getdisplayItemPropertyforRadio(){
		StringBuffer sbInfo = new StringBuffer ("<html>");
		addTitleName(sbInfo,name);
		sbInfo.append("<table cellpadding='0' cellspacing='3px'>");
		// Turns newlines into HTML breaks so a multi-line code spans several lines in its cell;
		// this overwrites the field, so later calls, including the panel methods, see the <br>
		// form.
		productCode = productCode.replace("\n","<br>");
		addOneLine(sbInfo,getResourceString("HWSelection.ToolTip.ProductCode_Text"),productCode);
		// Flag rows go through the converter, which prints Yes only for exactly "TRUE"; for
		// example "true" and "FALSE" both print No.
		addOneLineOfValConvert(sbInfo,getResourceString("HWSelection.ToolTip.SupportsChaining_Text"),supportsChaining);
		addOneLine(sbInfo,getResourceString("HWSelection.ToolTip.SupportedTechnology_Text"),supportedTech);
		addOneLine(sbInfo,getResourceString("HWSelection.ToolTip.UnsupportedModules_Text"),unsupportedModules);
		addOneLineOfValConvert(sbInfo,getResourceString("HWSelection.ToolTip.MIMOCapable_Text"),mimoCapable);
		addOneLine(sbInfo,getResourceString("HWSelection.ToolTip.FrequencyBand_Text"),frequecyband);
		addOneLine(sbInfo,getResourceString("HWSelection.ToolTip.UTRAFrequencyBand_Text"),utraFrequencyBand);
		addOneLine(sbInfo,getResourceString("HWSelection.ToolTip.MaximumNnumberOfCarriers_Text"),maxCarrierSpacing);
		addOneLine(sbInfo,getResourceString("HWSelection.ToolTip.SupportedSectorConfigurationType_Text"),suppSectorConfigType);
		addOneLineOfValConvert(sbInfo,getResourceString("HWSelection.ToolTip.SupportsFlexibleBBConf_Text"),suppFlexBBConfig);
		sbInfo.append("</table></html>");
		return sbInfo;
	}
	
	/*
	 * This Function is for Getting the System Hardware Details
	 */

	public StringBuffer getdisplayItemPropertyforSystem(){
		// Same layout as the radio variant, but without the band and carrier rows, with an extra
		// fixed-baseband row, and with productCode used as stored, without newline replacement.
		StringBuffer sbInfo = new StringBuffer ("<html>");
		addTitleName(sbInfo,name);
		sbInfo.append("<table cellpadding='0' cellspacing='3px'>");
		addOneLine(sbInfo,getResourceString("HWSelection.ToolTip.ProductCode_Text"),productCode);
		addOneLineOfValConvert(sbInfo,getResourceString("HWSelection.ToolTip.SupportsChaining_Text"),supportsChaining);
		addOneLine(sbInfo,getResourceString("HWSelection.ToolTip.SupportedTechnology_Text"),supportedTech);
		addOneLine(sbInfo,getResourceString("HWSelection.ToolTip.UnsupportedModules_Text"),unsupportedModules);
		addOneLineOfValConvert(sbInfo,getResourceString("HWSelection.ToolTip.MIMOCapable_Text"),mimoCapable);
		addOneLine(sbInfo,getResourceString("HWSelection.ToolTip.SupportedSectorConfigurationType_Text"),suppSectorConfigType);
		addOneLineOfValConvert(sbInfo,getResourceString("HWSelection.ToolTip.SupportsFlexibleBBConf_Text"),suppFlexBBConfig);
		addOneLineOfValConvert(sbInfo,getResourceString("HWSelection.ToolTip.SupportsFixedBBConf_Text"),suppFixBBConfig);
		sbInfo.append("</table></html>");
		return sbInfo;
	}
	
	/**
	 * Appends one table row with a dark blue label cell and a black value cell, using "-" when the
	 * value is null or empty; both strings are inserted without escaping, which is what lets the
	 * <br> in productCode break lines.
	 */
	void addOneLine(StringBuffer strB, String mystr1, String mystr2) {
		strB.append("<tr>");
		if (mystr2 != null && !mystr2.equals(""))
		{
			strB.append("<td><font color = '#000066'>" + mystr1 + "</font>" + "</td>");
			strB.append("<td><font color = '#000000'>" + mystr2 + "</font>" + "</td>");
		} else {
			strB.append("<td><font color = '#000066'>" + mystr1 + "</font>" + "</td>");
			strB.append("<td><font color = '#000000'>" + "-" + "</font>" + "</td>");
		}
		strB.append("</tr>");
	}
	/**
	 * Like addOneLine, but prints Yes only when the value equals "TRUE" exactly (case-sensitive)
	 * and No for any other non-empty text; unlike convertValue it never shows the raw value.
	 */
	void addOneLineOfValConvert(StringBuffer strB, String mystr1, String mystr2) {
		strB.append("<tr>");
		if (mystr2 != null && !mystr2.equals(""))
		{
			if(mystr2.equals("TRUE")){
				strB.append("<td><font color = '#000066'>" + mystr1 + "</font>" + "</td>");
				strB.append("<td><font color = '#000000'>" + "Yes" + "</font>" + "</td>");	

			}else{
				strB.append("<td><font color = '#000066'>" + mystr1 + "</font>" + "</td>");
				strB.append("<td><font color = '#000000'>" + "No" + "</font>" + "</td>");
			}

		} else {
			strB.append("<td><font color = '#000066'>" + mystr1 + "</font>" + "</td>");
			strB.append("<td><font color = '#000000'>" + "-" + "</font>" + "</td>");
		}
		strB.append("</tr>");
	}
	/**
	 * Appends the name in bold dark blue ahead of the table; string concatenation turns a null
	 * name into the text "null".
	 */
	public void addTitleName(StringBuffer strB, String mystr) {
		strB.append("<b><font color='#000066'>" + mystr + "<b></font>");
	}
	/**
	 * Used by the panel methods: "TRUE" gives Yes, "FALSE" gives No, null or empty gives "-", and
	 * any other text is returned unchanged, so "LTE" stays "LTE" and "true" stays "true".
	 */
	private String convertValue(String value)
	{
		String retVal = "";
		if (value != null && !value.equals(""))
		{
			if (value.equals("TRUE"))
			{
				retVal = "Yes";
			}
			else if (value.equals("FALSE"))
			{
				retVal = "No";
			}
			else
			{
				retVal = value;
			}
		}
		else
		{
			retVal = "-";
		}

		return retVal; 
	}
	
	protected String getResourceString(String key)
	{
		return myRB.getString(key);
	}
	/*
	 * This Function is for Getting the System Hardware Details
	 */

	public JPanel getSystemInfoPanel(){
		// Each label is added with no constraint, and its value ends the row with "wrap 0"; the
		// insets give a 12-pixel top margin and none on the other sides.
		JPanel systemItemPanel = new JPanel(new MigLayout("insets 12 0 0 0")); 
		// The title spans the whole row and is followed by a 6-pixel gap before the first pair.
		systemItemPanel.add(PLabel.createTitle(name),"span,wrap 6");
		systemItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.ProductCode_Text")));
		// More than three comma-separated parts counts as a long code: "A,B,C,D" splits into 4, so
		// the value spans two rows and an empty label fills the label column of the second row,
		// keeping later pairs aligned.
		if(productCode.split(",").length> 3)
		{
			systemItemPanel.add(PLabel.createValueText(convertValue(productCode)),"spany 2,wrap 0");
			systemItemPanel.add(PLabel.createSystemText(""),"wrap 0");
		}
		else
		{
			systemItemPanel.add(PLabel.createValueText(convertValue(productCode)),"wrap 0");
		}
		
		systemItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.SupportsChaining_Text")));
		systemItemPanel.add(PLabel.createValueText(convertValue(supportsChaining)),"wrap 0");
		systemItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.SupportedTechnology_Text")));
		systemItemPanel.add(PLabel.createValueText(convertValue(supportedTech)),"wrap 0");
		systemItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.UnsupportedModules_Text")));
		systemItemPanel.add(PLabel.createValueText(convertValue(unsupportedModules)),"wrap 0");
		systemItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.MIMOCapable_Text")));
		systemItemPanel.add(PLabel.createValueText(convertValue(mimoCapable)),"wrap 0");
		systemItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.SupportedSectorConfigurationType_Text")));
		systemItemPanel.add(PLabel.createValueText(convertValue(suppSectorConfigType)),"wrap 0");
		systemItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.SupportsFlexibleBBConf_Text")));
		systemItemPanel.add(PLabel.createValueText(convertValue(suppFlexBBConfig)),"wrap 0");
		systemItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.SupportsFixedBBConf_Text")));	
		systemItemPanel.add(PLabel.createValueText(convertValue(suppFixBBConfig)),"wrap 0");
		systemItemPanel.setBorder(null);
		return systemItemPanel;
		
	}
	
	/*
	 * This Function is for Getting the Radio Hardware Details
	 */

	public JPanel getRadioInfoPanel(){
		// Built like getSystemInfoPanel, with frequency band, UTRA band and maximum-carriers rows
		// in place of the fixed-baseband row.
		JPanel radioItemPanel = new JPanel(new MigLayout("insets 12 0 0 0")); 
		radioItemPanel.add(PLabel.createTitle(name),"span,wrap 6");
		radioItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.ProductCode_Text")));
		// Same two-row rule as the system panel; any <br> left by the radio HTML method does not
		// affect this test, which counts only commas.
		if(productCode.split(",").length> 3)
		{
			radioItemPanel.add(PLabel.createValueText(convertValue(productCode)),"spany 2,wrap 0");
			radioItemPanel.add(PLabel.createSystemText(""),"wrap 0");
		}
		else
		{
			radioItemPanel.add(PLabel.createValueText(convertValue(productCode)),"wrap 0");
		}
		radioItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.SupportsChaining_Text")));
		radioItemPanel.add(PLabel.createValueText(convertValue(supportsChaining)),"wrap 0");
		radioItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.SupportedTechnology_Text")));
		radioItemPanel.add(PLabel.createValueText(convertValue(supportedTech)),"wrap 0");
		radioItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.UnsupportedModules_Text")));
		radioItemPanel.add(PLabel.createValueText(convertValue(unsupportedModules)),"wrap 0");
		radioItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.MIMOCapable_Text")));
		radioItemPanel.add(PLabel.createValueText(convertValue(mimoCapable)),"wrap 0");
		radioItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.FrequencyBand_Text")));
		radioItemPanel.add(PLabel.createValueText(convertValue(frequecyband)),"wrap 0");
		radioItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.UTRAFrequencyBand_Text")));	
		radioItemPanel.add(PLabel.createValueText(convertValue(utraFrequencyBand)),"wrap 0");
		radioItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.MaximumNnumberOfCarriers_Text")));
		radioItemPanel.add(PLabel.createValueText(convertValue(maxCarrierSpacing)),"wrap 0");
		radioItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.SupportedSectorConfigurationType_Text")));	
		radioItemPanel.add(PLabel.createValueText(convertValue(suppSectorConfigType)),"wrap 0");
		radioItemPanel.add(PLabel.createSystemText(getResourceString("HWSelection.ToolTip.SupportsFlexibleBBConf_Text")));
		radioItemPanel.add(PLabel.createValueText(convertValue(suppFlexBBConfig)),"wrap 0");
		radioItemPanel.setBorder(null);
		radioItemPanel.setBounds(0, 0, 0 ,0);
		return radioItemPanel;
	}
}
