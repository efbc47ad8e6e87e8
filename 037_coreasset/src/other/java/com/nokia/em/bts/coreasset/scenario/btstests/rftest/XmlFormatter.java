package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

/**
 * This class formats scenario data (ScenarioData, MeasurementSeries) to tagged text.
 */
public final class XmlFormatter {
    
    // Decoded string constants that this class does not read.
    private static final String firstLabel;
    private static final String secondLabel;
    private static final String thirdLabel;
    private static final String fourthLabel;
    private static final String fifthLabel;
    private static final String sixthLabel;
    private static final String seventhLabel;
    private static final String eighthLabel;
    private static final String ninthLabel;
    private static final String tenthLabel;
    private static final String eleventhLabel;
    
    private static final String[] strings;
    static {
        tenthLabel = decode("");
        ninthLabel = decode("");
        secondLabel = decode("");
        seventhLabel = decode("");
        eleventhLabel = decode("");
        sixthLabel = decode("");
        thirdLabel = decode("");
        fifthLabel = decode("");
        eighthLabel = decode("");
        firstLabel = decode("");
        fourthLabel = decode("");
        
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }
    
    /**
     * Reverses the XOR encoding of the embedded string constants.
     *
     * @param encoded encoded text
     * @return decoded and interned text
     */
    private static String decode(String encoded) {
        
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        
        return new String(chars).intern();
    }
    
    private XmlFormatter() {
        // DO NOTHING
    }
    
    /**
     * Format list of ScenarioData objects to a string.
     *
     * @param list List of ScenarioData objects to be formatted
     * @return String which contains all ScenarioData objects in tagged format
     * @see #formatScenario(ScenarioData scenario)
     */
    static String formatList(List<ScenarioData> list) {
        
        StringBuffer ret = new StringBuffer();
        
        if (list != null) {
            Iterator<ScenarioData> iterator = list.iterator();
            while (iterator.hasNext()) {
                ScenarioData scenario = iterator.next();
                ret.append(formatScenario(scenario));
            }
        }
        
        return ret.toString();
    }
    
    /**
     * Format ScenarioData object to a string.
     *
     * @param scenario ScenarioData to be formatted
     * @return String which contains ScenarioData object in tagged format
     */
    static String formatScenario(ScenarioData scenario) {
        
        StringBuffer ret = new StringBuffer();
        
        if (scenario != null) {
            ret.append(openTag(strings[1]));
            ret.append(formatItems(scenario.getSeries()));
            ret.append(formatText(scenario.getText()));
            ret.append(formatDetails(scenario));
            ret.append(closeTag(strings[2]));
        }
        
        return ret.toString();
    }
    
    /**
     * Format ScenarioData details to a string.
     *
     * @param scenario ScenarioData to be formatted
     * @return String which contains ScenarioData details in tagged format
     */
    static String formatDetails(ScenarioData scenario) {
        
        StringBuffer ret = new StringBuffer();
        ret.append(appendValue(strings[8], scenario.getPrimaryDetail()));
        ret.append(appendValue(strings[7], scenario.getSecondaryDetail()));
        ret.append(appendValue(strings[6], scenario.getTertiaryDetail()));
        
        return ret.toString();
    }
    
    /**
     * Format text to a tagged string.
     *
     * @param text Text to be formatted
     * @return String which contains text in tagged format
     */
    static String formatText(String text) {
        
        StringBuffer ret = new StringBuffer();
        
        if (text != null) {
            ret.append(appendValue(strings[5], text));
        }
        
        return ret.toString();
    }
    
    /**
     * Format list of MeasurementSeries objects to a string.
     *
     * @param list list of MeasurementSeries objects to be formatted
     * @return String which contains all MeasurementSeries objects in tagged format
     * @see #formatItem(MeasurementSeries item)
     */
    private static String formatItems(List<MeasurementSeries> list) {
        
        StringBuffer ret = new StringBuffer();
        
        if (list != null) {
            ret.append(openTag(strings[3]));
            Iterator<MeasurementSeries> iterator = list.iterator();
            while (iterator.hasNext()) {
                MeasurementSeries item = iterator.next();
                ret.append(formatItem(item));
            }
            ret.append(closeTag(strings[4]));
        }
        
        return ret.toString();
    }
    
    /**
     * Format MeasurementSeries object to a string.
     *
     * @param item MeasurementSeries to be formatted
     * @return String which contains MeasurementSeries object in tagged format
     * @see #formatItems(List list)
     */
    static String formatItem(MeasurementSeries item) {
        
        StringBuffer ret = new StringBuffer();
        
        if (item != null) {
            ret.append(openTag(strings[10]));
            ret.append(appendValue(strings[9], item.getPrimaryValue()));
            ret.append(appendValue(strings[12], item.getSecondaryValue()));
            ret.append(appendValue(strings[13], item.getTertiaryValue()));
            ret.append(appendValue(strings[11], item.getQuaternaryValue()));
            ret.append(closeTag(strings[14]));
        }
        
        return ret.toString();
    }
    
    /**
     * Append int value to a tagged string; -1 means no value.
     *
     * @param tag Tag of the object
     * @param obj Value to be formatted
     * @return String which contains the value in tagged format
     */
    protected static String appendValue(String tag, int obj) {
        
        String ret = "";
        
        if (obj != -1) {
            ret = wrapValue(tag, Integer.valueOf(obj));
        }
        
        return ret;
    }
    
    /**
     * Append float value to a tagged string; -1 means no value.
     *
     * @param tag Tag of the object
     * @param obj Value to be formatted
     * @return String which contains the value in tagged format
     */
    protected static String appendValue(String tag, float obj) {
        
        String ret = "";
        
        if (obj != -1.0F) {
            ret = wrapValue(tag, Float.valueOf(obj));
        }
        
        return ret;
    }
    
    /**
     * Append text to a tagged string.
     *
     * @param tag Tag of the object
     * @param text Text to be formatted
     * @return String which contains text in tagged format
     */
    protected static String appendValue(String tag, String text) {
        
        String ret = "";
        
        if (!strings[0].equals(text)) {
            ret = wrapValue(tag, text);
        }
        
        return ret;
    }
    
    /**
     * Append object to a tagged string.
     *
     * @param tag Tag of the object
     * @param obj Object to be formatted
     * @return String which contains Object in tagged format
     */
    protected static String appendValue(String tag, Object obj) {
        
        String ret = "";
        
        if (obj != null) {
            ret = wrapValue(tag, obj);
        }
        
        return ret;
    }
    
    /**
     * Create open tag.
     *
     * @param tag Tag of the open tag
     * @return String which contains an open tag
     */
    protected static String openTag(String tag) {
        
        String ret = "";
        
        ret = new StringBuilder().append(ret).append(tag).append("").toString();
        
        return ret;
    }
    
    /**
     * Create close tag.
     *
     * @param tag Tag of the close tag
     * @return String which contains an close tag
     */
    protected static String closeTag(String tag) {
        
        String ret = strings[15];
        
        ret = new StringBuilder().append(ret).append(tag).append("").toString();
        
        return ret;
    }
    
    /**
     * Wraps an object in tags.
     *
     * @param tag the tag to wrap the object
     * @param obj the object to be formatted
     * @return String which contains the object wrapped in tags
     * @see #openTag(String tag)
     * @see #closeTag(String tag)
     */
    protected static String wrapValue(String tag, Object obj) {
        
        String ret = "";
        
        ret = new StringBuilder().append(ret).append(openTag(tag)).append(obj).append(closeTag(tag)).toString();
        
        return ret;
    }
}
