/*
 * Holds the threshold, enable and timing settings for one resource fault id. They are filled
 * either straight from constructor arguments or by walking a DOM node's children. The parsing
 * constructor handles three kinds of direct child: one sets alarmEnabled, and two are groups whose
 * own children set fields through applyValue and per-group tag checks. A bad value inside a group
 * is logged and skipped, while a failure at the alarm-enable child ends construction. Fields keep
 * their -1 or false defaults when no matching tag is seen.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceConfigMessage extends BaseMessage {

	/**
	 * Copies each argument into its matching field. Level, flag, count, index and the remaining
	 * fields keep their defaults.
	 */
	public ResourceConfigMessage(int resourceFaultId, float warningUpperTh, float warningLowerTh, boolean isWarningEnabled,
			boolean isAlarmEnabled, long age, long watcherPeirod, long disableSwitch, long watcherStartDelay, long unacknowledgeAlarmDelay) {
		super(resourceFaultId);
		this.warningUpperTh = warningUpperTh;
		this.warningLowerTh = warningLowerTh;
		warningEnabled = isWarningEnabled;
		alarmEnabled = isAlarmEnabled;
		this.age = age;
		watcherPeriod = watcherPeirod;
		this.disableSwitch = disableSwitch;
		this.watcherStartDelay = watcherStartDelay;
		this.unacknowledgeAlarmDelay = unacknowledgeAlarmDelay;
		
		if (XmlConfigMessage.defaultCode != 0)
			BtsCoreFacade.retryCount++;
	}
	
	

	public ResourceConfigMessage(int resourceFaultId, Node resourceFaultConfigInput) throws Exception {
		super(resourceFaultId);
		
  	// The child list is fetched again on each pass. Text and whitespace nodes count as children;
  	// they match no tag, so they fall through all three checks.
  	for (int a = 0; a < resourceFaultConfigInput.getChildNodes().getLength(); a++) {
	  		Node configValueFirst = resourceFaultConfigInput.getChildNodes().item(a);
	  		
	  		String tagName = "";
	
	  		try
	  		{
		  		// Either of two tag names sets alarmEnabled. Boolean.valueOf gives true only for
		  		// "true" in any case, so other text means false. A child with no text node throws
		  		// NullPointerException, which is rethrown out of the constructor.
		  		if(configValueFirst.getNodeName().equals(tags[17]) || configValueFirst.getNodeName().equals(tags[4]))
		  		{
		  			alarmEnabled = Boolean.valueOf(configValueFirst.getFirstChild().getNodeValue().trim()).booleanValue();
		  			// a disabled alarm ends the parsing of the remaining entries
		  			if (!isActive())
		  				break;
		  			// An enabled alarm skips the group checks below for this child and moves to
		  			// the next one.
		  			continue;
		  		}
	  		}
	  		catch (Exception e)
	  		{
	  			throw e;
	  		}
	  		
	  		try
	  		{
		  		// In the first group, each grandchild goes to applyValue first and then to this
		  		// group's own checks. These set warningEnabled, warningLowerTh, disableSwitch,
		  		// watcherStartDelay and unacknowledgeAlarmDelay.
		  		if(configValueFirst.getNodeName().equals(tags[11]))
		  		{
		  			NodeList configValues = configValueFirst.getChildNodes();
			    	
		  			for (int i = 0; i < configValues.getLength(); i++)
		  			{
		  		  	try
		  		  	{
		  		  		Node configValueSecond = configValues.item(i);
		  		  		tagName = configValueSecond.getNodeName();
		  		  
		  		  		applyValue(configValueSecond, tagName);
		  		  
		  		  		if(tagName.equals(tags[3]))
		  		  			warningEnabled = Boolean.valueOf(configValueSecond.getFirstChild().getNodeValue().trim()).booleanValue();
		  		  		else if(tagName.equals(tags[16]))
		  		  			warningLowerTh = Float.parseFloat(configValueSecond.getFirstChild().getNodeValue().trim());
		  		  		else if(tagName.equals(tags[13]))
		  		  			disableSwitch = Long.parseLong(configValueSecond.getFirstChild().getNodeValue().trim());
		  		  		else if(tagName.equals(tags[9]))
		  		  			watcherStartDelay = Long.parseLong(configValueSecond.getFirstChild().getNodeValue().trim());
		  		  		else if(tagName.equals(tags[12]))
		  		  			unacknowledgeAlarmDelay = Long.parseLong(configValueSecond.getFirstChild().getNodeValue().trim());
		  		  	}
		  		  	catch (Exception e)
		  		  	{
		  		  		// Only the failing grandchild is lost: values already set stay, and the
		  		  		// loop goes on. For example, text "abc" under a float tag raises
		  		  		// NumberFormatException, which is logged with that tag name, and the field
		  		  		// stays -1.0F.
		  		  		log.error(tags[6] + tagName + tags[15] + e.getMessage() + tags[14]);
		  		  	}
		  			}
		  			// Ends the handling of this child, so the second group check never runs for
		  			// it.
		  			continue;
		  		}
	  		}
	  		catch (Exception e)
	  		{
	  			throw e;
	  		}
	  		
	  		try
	  		{
		  		// In the second group, grandchildren pass through applyValue too, then set flag,
		  		// level, count or index.
		  		if(configValueFirst.getNodeName().equals(tags[7]))
		  		{
		  			NodeList configValues = configValueFirst.getChildNodes();
			    	
		  			for (int j = 0; j < configValues.getLength(); j++)
		  			{
		  		  	try
		  		  	{
		  		  		Node configValueThird = configValues.item(j);
		  		  		tagName = configValueThird.getNodeName();
		  		  
		  		  		applyValue(configValueThird, tagName);
		  		  
		  		  		if(tagName.equals(tags[5]))
		  		  			flag = Boolean.valueOf(configValueThird.getFirstChild().getNodeValue().trim()).booleanValue();
		  		  		else if(tagName.equals(tags[8]))
		  		  			level = Float.parseFloat(configValueThird.getFirstChild().getNodeValue().trim());
		  		  		else if(tagName.equals(tags[10]))
		  		  			count = Integer.parseInt(configValueThird.getFirstChild().getNodeValue().trim());
		  		  		else if(tagName.equals(tags[18]))
		  		  			index = Integer.parseInt(configValueThird.getFirstChild().getNodeValue().trim());
		  		  	}
		  		  	catch (Exception e)
		  		  	{
		  		  		log.error(tags[6] + tagName + tags[15] + e.getMessage() + tags[14]);
		  		  	}
		  			}
		  		}
	  		}
	  		catch (Exception e)
	  		{
	  			throw e;
	  		}
    	}
  	
  	if (BtsCoreFacade.retryCount != 0)
  		XmlConfigMessage.defaultCode += 1;
	}
	
	public float getMinValue()
	{
    	return warningUpperTh;
	}
    
	public float getMaxValue()
	{
    	return warningLowerTh;
	}
    
	public boolean isEnabled()
	{
    	return warningEnabled;
	}
    
	public boolean isActive()
	{
    	return alarmEnabled;
	}
    
	public long getStartTime()
	{
    	return age;
	}
    
	public long getEndTime()
	{
    	return watcherPeriod;
	}
    
	public long getTimeout()
	{
    	return disableSwitch;
	}
    
	public long getInterval()
	{
    	return watcherStartDelay;
	}
    
	public long getOffset()
	{
    	return unacknowledgeAlarmDelay;
	}

	public boolean isFlag()
	{
    	return flag;
	}
    
	public float getLevel()
	{
    	return level;
	}

	public int getCount()
	{
    	return count;
	}
    
	public int getIndex()
	{
    	return index;
	}
	
	public float getScale()
	{
    	return scale;
	}
	
	public boolean isMarked()
	{
    	return marked;
	}
	
	public long getSize()
	{
    	return size;
	}
	
	public long getLimit()
	{
    	return limit;
	}
	
	public float getWeight()
	{
    	return weight;
	}
	
	public long getDelay()
	{
    	return delay;
	}
	
	public long getPeriod()
	{
    	return period;
	}
	
	/**
	 * Used by both group loops. It sets warningUpperTh, age or watcherPeriod when the tag matches
	 * and leaves the others alone. A parse failure or a missing text child propagates to the
	 * caller's catch, which logs it.
	 */
	private void applyValue(Node configValueSecond, String tagName)
	{
  	if (tagName.equals(tags[1]))
    	warningUpperTh = Float.parseFloat(configValueSecond.getFirstChild().getNodeValue().trim());
  	else if (tagName.equals(tags[2]))
    	age = Long.parseLong(configValueSecond.getFirstChild().getNodeValue().trim());
  	else if (tagName.equals(tags[0]))
    	watcherPeriod = Long.parseLong(configValueSecond.getFirstChild().getNodeValue().trim());
  }
	
	
  /**
   * The value -1 or false means "not read": the parsing constructor leaves a field at this value
   * when its tag is absent or its value fails to parse.
   */
  private float warningUpperTh = -1.0F;
  private float warningLowerTh = -1.0F;
  private boolean warningEnabled = false;
  private boolean alarmEnabled = false;
  private long age = -1L;
  private long watcherPeriod = -1L;
  private long disableSwitch = -1L;
  private long watcherStartDelay = -1L;
  private long unacknowledgeAlarmDelay = -1L;
  private float level = -1.0F;
  private boolean flag = false;
  private int count = -1;
  private int index = -1;
  private float scale = -1.0F;
  private boolean marked = false;
  private long size = -1L;
  private long limit = -1L;
  private float weight = -1.0F;
  private long delay = -1L;
  private long period = -1L;

	/**
	 * The logger is built per instance from getClass(), so a subclass logs under its own class
	 * name.
	 */
	private Logger log = Logger.getLogger(getClass());
	
	/**
	 * Nineteen tag names, indexed 0 to 18, used for matching by the parser. Entries 6, 15 and 14
	 * frame the error log text around the tag name and the exception message.
	 */
	private static final String[] tags = { decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("") };


	
	/**
	 * Same scheme as in PowerStateMessage: each character is XORed with this class's own
	 * five-character key at position modulo 5, and the result is interned.
	 */
	private static String decrypt(String input) {
			char[] b=input.toCharArray();
			for (int i=0,l=b.length,m=1;m > 0 && i < l; m=l>1?1:0)
					do b[i]^="\u0013)b\u001c\n".charAt((i++)%5);
					while (m != 0 && l > i);
			return new String(b).intern();	
	}
}
