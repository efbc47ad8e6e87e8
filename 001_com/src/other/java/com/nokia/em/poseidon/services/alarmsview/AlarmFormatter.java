package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.widgets.text.CalendarText;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmTimeFormat;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * Utility class for formatting values that describe alarms.
 * 
 */
public final class AlarmFormatter {

    private static ResourceNode messages;
    private static final String[] labels;

	// prevent instantiation - this class is not meant to be instantiated.
    private AlarmFormatter() {}

    /**
     * Sets the resource node that the formatter will use to find labels.
     * @param messages
     */
    public static void setMessages(ResourceNode messages) {
        AlarmFormatter.messages = messages;
    }
    
    /**
     * Describes the state of this alarm.
     * @param alarm The alarm whose state will be described.
     * @return String that describes the state of this alarm.
     */
    public static String describeState(Alarm alarm) {
        String returnValue = null;
        
        if (alarm.isCleared())
            returnValue = messages.getString(labels[3]);
        else if (alarm.isCanceled())
            returnValue = messages.getString(labels[4]);
        else
            returnValue = messages.getString(labels[2]);                                       
        
        return returnValue;
    }
    
    /**
     * Formats the alarm's start time and adds a status suffix where
     * applicable. Labels are localized.
     * @param alarm The alarm whose start time will be formatted.
     * @return formatted String containing the alarm's start time.
     */
    public static String formatStartTime(Alarm alarm) {
    	String formattedString = AlarmTimeFormat.formatTime(alarm.getStartTime());
    	if (!"".equals(formattedString)) {
    		formattedString += " " + CalendarText.format(alarm.getStartTime());
    		
    		if(alarm.getMuteStatus() == 1) {
    			formattedString += " " + messages.getString(labels[0]);
    		}
    	}
    	return formattedString;
    }
    
    /**
     * Formats the alarm's end time with its GMT offset and adds a status
     * suffix where applicable. Labels are localized.
     * 
     * @param alarm The alarm whose end time will be formatted.
     * @return formatted String containing the alarm's end time.
     */
    public static String formatEndTime(Alarm alarm) {
        String formattedString = AlarmTimeFormat.formatTime(alarm.getEndTime());
        if (!"".equals(formattedString)) {        	
	        // Add Time Zone String
	        formattedString += AlarmTimeFormat.formatGmtOffset(alarm.getEndTime().getTimeZone());
	
	        if(alarm.getClearStatus() == 1) {
	        	formattedString += " " + messages.getString(labels[1]);
	        }
        }
        
        return formattedString;
    }
    
    /**
     * Joins the names of all the alarms, with duplicates removed.
     * 
     * @param alarms
     * @return joined Alarm names
     */
    public static String joinAlarmNames(List<Alarm> alarms) {
        List<String> temporaryHolder = new ArrayList<String>();
        StringBuilder alarmDataSources = new StringBuilder();
        String separator = "";    
        
        for (Alarm alarm : alarms) {            
            String name = alarm.getName();
            if (!temporaryHolder.contains(name)) {
                temporaryHolder.add(name);
                alarmDataSources.append(separator);
                separator = "";
                alarmDataSources.append(name);
            }
        }
        
        return alarmDataSources.toString();
    }
    
    // The resource keys are stored XOR-encoded
    static
    {
        String encoded[] = { "", "", "", "", "" };
        String decoded[] = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char chars[] = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 125;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        labels = decoded;
        
        messages = TranslatorFactory.getInstance().getResourceNode(AlarmFormatter.class);
    }
}
