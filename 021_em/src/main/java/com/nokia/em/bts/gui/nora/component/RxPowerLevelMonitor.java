/*
 * Static helpers that add RX power level monitor data for a cell to property labels and property
 * messages. The values come from the cell's custom attributes whose keys contain a localized
 * marker string. The licence is taken as present when any cell of the site has at least one such
 * attribute. Each label is built from the WTR number in the key, the TRX/RX part matched against
 * localized tables, and that WTR's variant and subunit count. Values are stored in tenths of dBm
 * and shown in dBm. Messages come from two custom attributes of the first WTR unit related to the
 * cell.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.gui.common.view.properties.PropertiesMessage;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;

public class RxPowerLevelMonitor {

    /**
     * Static initializers run in textual order, and every field below calls getString, so the
     * bundle must stay declared first or class loading fails with a NullPointerException.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(RxPowerLevelMonitor.class);
    
    private static final String RXPLM_TITLE_ID = "RXPLM_ID";
    
    private static final String RXPLM_TITLE_TEXT = getString("RXPLM.Title_Text");
    
    private static final String RXPLM_DBM = getString("RXPLM.DBM_Text");
    
    private static final String RXPLM_ATTR_KEY = getString("RXPLM.AttrKey_Text");
    
    private static final String RXPLM_LIC_TEXT = getString("RXPLM.Licence");
    
    private static final Icon RXPLM_LIC_ICON = getIcon("Info_16_Icon");
    
    /**
     * The array order fixes trxIndex: 0 TRX1 RX1, 1 TRX1 RX2, 2 TRX2 RX1, 3 TRX2 RX2.
     */
    private static final String[] RXPLM_TRX_TABLE = {
        getString("RXPLM.WTRx.TRX1.RX1_Text"),
        getString("RXPLM.WTRx.TRX1.RX2_Text"),
        getString("RXPLM.WTRx.TRX2.RX1_Text"),
        getString("RXPLM.WTRx.TRX2.RX2_Text") };
    
    /**
     * Rows are indexed by trxIndex and columns by partIndex: column 0 for WTRs with one subunit,
     * column 1 for two. The null entries mean TRX2 keys on a single-subunit WTR produce no label
     * and are skipped.
     */
    private static final String[][] RXPLM_WTR_TABLE = { 
        {
            getString("RXPLM.WTRy_x.RX1_Text"),
            getString("RXPLM.WTRy_x.RXM1_Text") },
        {
            getString("RXPLM.WTRy_x.RX2_Text"),
            getString("RXPLM.WTRy_x.RXD1_Text") },
        { 
            null, 
            getString("RXPLM.WTRy_x.RXM2_Text") }, 
        { 
            null, 
            getString("RXPLM.WTRy_x.RXD2_Text") } };

    private static final String RXPLM_WTR = getString("RXPLM.WTR_Text");
    
    private RxPowerLevelMonitor() {
    }
    
    public static boolean hasLicence(Cabinet aCabinet) {

        // Any exception during the scan, such as a missing site, counts as no licence.
        try {
            for (Object cell : aCabinet.getSite().getCells()) {
                if (getAttributes((Cell) cell).size() > 0) {
                    return true;
                }
            }

        } catch (Exception e) {
        }

        return false;
    }
    
    public static void add(Cell aCell, PropertiesLabels aLabels) {
        
        if (aCell == null || aLabels == null) {
            return; 
        }

        Cabinet theCabinet = aCell.getSite().getCabinet();

        if (theCabinet == null) {
            return; 
        }

        // RX Power Level Monitor license not installed.
        if (! (hasLicence(theCabinet))) {
            aLabels.addTitle(RXPLM_TITLE_ID, RXPLM_TITLE_TEXT);
            aLabels.addNote(RXPLM_TITLE_ID, RXPLM_LIC_ICON, RXPLM_LIC_TEXT);
            return;
        }
        
        // The result is a TreeMap, so labels are added in sorted key order.
        Map<String, String> theMap = getAttributes(aCell);
                
        if (theMap == null || theMap.size() == 0) {
            return;    
        }
        
        aLabels.addTitle(RXPLM_TITLE_ID, RXPLM_TITLE_TEXT);
        
        for (String key : theMap.keySet()) {
            
            String theText = getAttributeText(aCell, key);
            
            if (theText == null) {
                continue;    
            }
            
            // If the stored value is not numeric, getValueText yields null and that null is passed
            // as the value.
            aLabels.addValue(RXPLM_TITLE_ID, theText, getValueText(theMap.get(key)));
        }
    }
    
    public static void add(Cell aCell, PropertiesMessage aMessage) {
        
        // Nothing is added unless the licence check passes and both the minimum level text and the
        // maximum difference can be read.
        if (! hasLicence(aCell.getSite().getCabinet())) {
            return;
        }

        String minRxLevelText = getMinRxLevelText(aCell);
        Double maxRxLevelDifference = getMaxRxLevelDifference(aCell);
        
        if (minRxLevelText == null || maxRxLevelDifference == null || aMessage == null) {
            return;
        }
        
        // Both lines are formatted with the same number. For example, a stored "3" becomes the
        // string "3.0" before it is inserted.
        String maxRxLevelDifferenceText1 = format(getString("RXPLM.MaxRXLevelDiff_Text_1"), maxRxLevelDifference.toString());
        String maxRxLevelDifferenceText2 = format(getString("RXPLM.MaxRXLevelDiff_Text_2"), maxRxLevelDifference.toString());

        aMessage.addMessage(minRxLevelText);
        aMessage.addMessage(maxRxLevelDifferenceText1);
        aMessage.addMessage(maxRxLevelDifferenceText2);
    }
    
    private static Map<String, String> getAttributes(Cell aCell) {
        
        Map<String, String> theMap = new TreeMap<String, String>();
        
        if (aCell == null) {
            return theMap;  
        }
        
        Map<String, String> cellCustomAttributes = aCell.getCustomAttributes();
        
        if (cellCustomAttributes == null || cellCustomAttributes.size() == 0) {
            return theMap;   
        }
        
        for (String key : cellCustomAttributes.keySet()) {
            // The marker may appear anywhere in the key here, while getWTRNumber also demands it
            // at the start, so some collected keys get no label.
            if (key.indexOf(RXPLM_ATTR_KEY) != -1) {
                theMap.put(key, cellCustomAttributes.get(key));
            }
        }
        
        return theMap;
    }
    
    private static String getMinRxLevelText(Cell aCell) {
        
        String theText = null;
        
        try {
            // If no WTR is related to the cell, theWtr is null and the exception lands in the
            // catch, so the result stays null.
            Unit theWtr = getRelatedObject(aCell, RXPLM_WTR, null, null);
            String theAttr = theWtr.getCustomAttributeValue(getString("RXPLM.MinRXLevel_SiteConf_Text"));
            if (theAttr != null) {
                theText = format(getString("RXPLM.MinRXLevel_Text"), theAttr);
            }  
        }
        catch (Exception e) {

        }
        
        return theText;
    }
    
    private static Double getMaxRxLevelDifference(Cell aCell) {
        
        Double theDiff = null;
        
        try {
            Unit theWtr = getRelatedObject(aCell, RXPLM_WTR, null, null);
            String theAttr = theWtr.getCustomAttributeValue(getString("RXPLM.MaxRXLevelDifference_SiteConf_Text"));
            // A missing attribute makes parseDouble throw, and so does non-numeric text; both are
            // caught and give null.
            theDiff = new Double(Double.parseDouble(theAttr));
        }
        catch (Exception e) {

        }
        
        return theDiff;
    }
        
    private static String getAttributeText(Cell aCell, String aAttrKey) {
       
        // Each step that cannot be met returns null, so the caller skips this key.
        Integer theId = getWTRNumber(aAttrKey);
        
        if (theId == null) {
            return null;
        }

        Unit theWtr = getObject(aCell.getSite().getCabinet(), RXPLM_WTR, theId);
        
        if (theWtr == null) {
            return null;
        }

        List subunits = theWtr.getSubUnits();
        
        if (subunits == null || subunits.isEmpty()) {
            return null;
        }
     
        String theVariant = theWtr.getVariant();

        // An empty or "Unknown" variant is shown as an empty string. For example, variant
        // "Unknown" on WTR 3 formats the template with "" and "3".
        if (theVariant == null || theVariant.isEmpty() || "Unknown".equals(theVariant)) { 
            theVariant = ""; 
        }

        int trxIndex = getIndex(RXPLM_TRX_TABLE, aAttrKey);
        
        if (trxIndex == -1) {
            return null;
        }

        int partIndex;
        
        int numberOfSubunits = subunits.size();
        
        // Only WTRs with one or two subunits get a label; any other count gives null.
        switch(numberOfSubunits) {
        case 1: partIndex = 0; break;
        case 2: partIndex = 1; break;
        default: return null;
        }
        
        String theTemplate = RXPLM_WTR_TABLE[trxIndex][partIndex];
    
        if (theTemplate == null) {
            return null;
        }
        
        // Placeholder {0} receives the variant and {1} the WTR number.
        return MessageFormat.format(theTemplate, theVariant, String.valueOf(theId));
    }
    
    private static String getValueText(String aValue) {
        return getValueText(getRxPowerLevelDbm(aValue));
    }

    private static Double getRxPowerLevelDbm(String aValue) {

        Double value = null;
        
        try {
            // Stored values are tenths of dBm, so "-853" becomes -85.3. Null or non-numeric text
            // gives null.
            value = new Double(Double.parseDouble(aValue) / 10.0);
        }
        catch (Exception e) {
    
        }
        
        return value;
    }
        
    private static String getValueText(Double aValue) {
    
        String theText = null;
    
        if (aValue != null) {
            theText = aValue.toString() + ' ' + RXPLM_DBM;
        }
        
        return theText;
    }
    
    /**
     * The first table entry contained in the key wins, so order matters when one entry is a
     * substring of another.
     */
    private static int getIndex(String[] aArray, String aKey) {

        if (aArray == null || aArray.length == 0 || aKey == null || aKey.isEmpty()) {
            return -1; 
        }

        int theIndex = -1;
        
        for (int i = 0; i < aArray.length; i++) {
            if (aKey.indexOf(aArray[i]) != -1) {
                theIndex = i;
                break;
            }
        }
        
        return theIndex;
    }
    
    private static Integer getWTRNumber(String aKey) {
       
        if (aKey == null) {
            return null; 
        }
        
        // The key must start with the marker. Every digit before the first '-' is then collected,
        // including any digits in the marker itself, so "<marker>12-x" gives 12 when the marker
        // holds none. No digits means parseInt("") throws and the method returns null.
        if (aKey.indexOf(RXPLM_ATTR_KEY) != 0) {
            return null;
        }
         
        StringBuffer theDigits = new StringBuffer();
        
        for (int i = 0; i < aKey.length(); i++) {
           char aChar = aKey.charAt(i);
           if (aChar == '-') {
               break;
           }
           else if (Character.isDigit(aChar)) {
               theDigits.append(aChar);
           }
        }
        
        int theNumber = 0;
        
        try {
            theNumber = Integer.parseInt(theDigits.toString());
        }
        catch (Exception e) {
            return null;
        }
        
        return new Integer(theNumber);
    }
    
    /**
     * Returns the first cabinet unit whose type matches case-insensitively and whose number is
     * equal.
     */
    private static Unit getObject(Cabinet aCabinet, String aUnitType, int aUnitNumber) {
        
        if (aCabinet == null || aUnitType == null || aUnitType.isEmpty()) {
            return null;
        }
        
        for (Unit u : (List<Unit>) (List) aCabinet.getUnits()) {
            if (equals(u, aUnitType, aUnitNumber)) {
                return u;
            }
        }

        return null;
    }
    
    private static boolean equals(Unit aUnit, String aUnitType) {

        String theUnitType = aUnit.getUnitType();
      
        if (theUnitType.equalsIgnoreCase(aUnitType)) {
            return true;
        }  
        
        return false;
    }
    
    private static boolean equals(Unit aUnit, int aUnitNumber) {
        
        if (aUnit.getNumber() == aUnitNumber) {
            return true;
        }
        
        return false;
    }
    
    private static boolean equals(Unit aUnit, String aUnitType, int aUnitNumber) {
        
        if (equals(aUnit, aUnitType) && equals(aUnit, aUnitNumber)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Walks the cell's related unit ids in order and returns the first existing unit with an
     * exactly matching type, which is case-sensitive unlike getObject. A null variant or number
     * skips that check.
     */
    private static Unit getRelatedObject(Cell aCell, String aUnitType, String aVariant, Integer aUnitNumber) {
        
        if (aCell == null || aUnitType == null || aUnitType.isEmpty()) {
            return null;
        }
    
        Cabinet theCabinet = aCell.getSite().getCabinet();
        
        if (theCabinet == null) {
            return null;
        }
        
        Unit theUnit = null;
        
        for (Integer id : (List<Integer>) (List) aCell.getRelationUnitIds()) {
            theUnit = theCabinet.getUnit(id.intValue());
            if (theUnit == null) {
                continue;
            }
            if (! aUnitType.equals(theUnit.getUnitType())) {
                continue;
            }
            if (aVariant != null && ! aVariant.equals(theUnit.getVariant())) {
                continue;
            }
            if (aUnitNumber != null && ! aUnitNumber.equals(theUnit.getNumber())) {
                continue;
            }
            return theUnit;
        }
                
        return null;
    }
    
    private static String format(String aPattern, Object... aObjects) {
        // MessageFormat treats single quotes in patterns as quoting characters, so localized texts
        // need doubled apostrophes.
        return MessageFormat.format(aPattern, aObjects);    
    }
    
    private static String getString(String aKey) {
        return theRB.getString(aKey);
    }
    
    private static Icon getIcon(String aKey) {
        return theRB.getImageIcon(aKey);
    }
}
