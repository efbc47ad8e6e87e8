package com.nokia.em.bts.rp.master.alarm;

/**
 * <code>AlarmDetails</code> holds the fault attributes of an alarm,
 * comprising AlarmName, AlarmText, AlarmType, AlarmClass, AlarmGroup,
 * AlarmCause, AlarmSource, AlarmCode, AlarmLevel and AlarmTitle. </p>
 */
public class AlarmDetails
{
	private String alarmName;
	private String alarmText;
	private String alarmType;
	private String alarmClass;
	private String alarmGroup;
	private String alarmLevel;
	private String alarmCause;
	private String alarmSource;
	private String alarmCode;
	private String alarmTitle;
	
	/**
	 * Constructs <code> AlarmDetails</code> by splitting
	 * field settings.
	 * 
	 * @param alarmName indicates the alarm name.
	 * @param alarmText indicates the alarm text.
	 * @param alarmType indicates the alarm type.
	 * @param alarmClass indicates the alarm class.
	 * @param alarmGroup indicates the alarm group.
	 * @param alarmLevel indicates the alarm level.
	 * @param alarmCause indicates the alarm cause.
	 * @param alarmSource indicates the alarm source.
	 * @param alarmCode indicates the alarm code.
	 * @param alarmTitle indicates the alarm title.
	 */
	public AlarmDetails(String alarmName, String alarmText, String alarmType, 
			String alarmClass, String alarmGroup, String alarmLevel, 
			String alarmCause, String alarmSource, String alarmCode, 
			String alarmTitle)
	{
		this.alarmName = alarmName;
		this.alarmText = alarmText;
		this.alarmType = alarmType;
		this.alarmClass = alarmClass;
		this.alarmGroup = alarmGroup;
		this.alarmCause = alarmCause;
		this.alarmSource = alarmSource;
		this.alarmCode = alarmCode;
		this.alarmLevel = alarmLevel;
		this.alarmTitle = alarmTitle;
	}
	
	/**
	 * Default constructor.
	 */
	public AlarmDetails()
	{
		this(STRINGS[9], STRINGS[4], STRINGS[6], 
				STRINGS[1], STRINGS[5], STRINGS[2], 
				STRINGS[7], STRINGS[3], STRINGS[8], 
				STRINGS[0]);
	}
	
	/**
	 * @return the alarm name.
	 */
	public String getAlarmName() 
	{
		return alarmName;
	}

	/**
	 * Sets the alarm name.
	 * 
	 * @param alarmName the alarmName to set.
	 */
	public void setAlarmName(String alarmName) 
	{
		this.alarmName = alarmName;
	}

	/**
	 * @return the alarm text.
	 */
	public String getAlarmText() 
	{
		return alarmText;
	}

	/**
	 * Sets the alarm text.
	 * 
	 * @param alarmText the alarmText to set.
	 */
	public void setAlarmText(String alarmText) 
	{
		this.alarmText = alarmText;
	}

	/**
	 * @return the alarm type.
	 */
	public String getAlarmType() 
	{
		return alarmType;
	}

	/**
	 * Sets the alarm type.
	 * 
	 * @param alarmType the alarmType to set.
	 */
	public void setAlarmType(String alarmType) 
	{
		this.alarmType = alarmType;
	}

	/**
	 * @return the alarm class.
	 */
	public String getAlarmClass() 
	{
		return alarmClass;
	}

	/**
	 * Sets alarm class.
	 * 
	 * @param alarmClass the alarmClass to set.
	 */
	public void setAlarmClass(String alarmClass) 
	{
		this.alarmClass = alarmClass;
	}

	/**
	 * @return the alarm group.
	 */
	public String getAlarmGroup() 
	{
		return alarmGroup;
	}

	/**
	 * Sets alarm group.
	 * 
	 * @param alarmGroup the alarmGroup to set.
	 */
	public void setAlarmGroup(String alarmGroup) 
	{
		this.alarmGroup = alarmGroup;
	}

	/**
	 * @return the alarm cause.
	 */
	public String getAlarmCause() 
	{
		return alarmCause;
	}

	/**
	 * Sets alarm cause.
	 * 
	 * @param alarmCause the alarmCause to set.
	 */
	public void setAlarmCause(String alarmCause) 
	{
		this.alarmCause = alarmCause;
	}

	/**
	 * @return the alarm source.
	 */
	public String getAlarmSource() 
	{
		return alarmSource;
	}

	/**
	 * Sets the alarm source.
	 * 
	 * @param alarmSource the alarmSource to set.
	 */
	public void setAlarmSource(String alarmSource) 
	{
		this.alarmSource = alarmSource;
	}

	/**
	 * @return the alarm code.
	 */
	public String getAlarmCode() 
	{
		return alarmCode;
	}

	/**
	 * Sets the alarm code.
	 * 
	 * @param alarmCode the alarmCode to set.
	 */
	public void setAlarmCode(String alarmCode) 
	{
		this.alarmCode = alarmCode;
	}

	/**
	 * @return the alarm level.
	 */
	public String getAlarmLevel() 
	{
		return alarmLevel;
	}

	/**
	 * Sets the alarm level.
	 * 
	 * @param alarmLevel the alarmLevel to set.
	 */
	public void setAlarmLevel(String alarmLevel) 
	{
		this.alarmLevel = alarmLevel;
	}

	/**
	 * @return the alarm title.
	 */
	public String getAlarmTitle() 
	{
		return alarmTitle;
	}

	/**
	 * Sets the alarm title.
	 * 
	 * @param alarmTitle the alarmTitle to set.
	 */
	public void setAlarmTitle(String alarmTitle) 
	{
		this.alarmTitle = alarmTitle;
	}

	// Local strings table, XOR-decoded with a five-step key at class load
	private static final String[] STRINGS;

	static 
	{
		String[] tmp = new String[] 
		{
			"", "", "", "", "", "", "", "", "", ""
		};
		
		for (int i = 0; i < tmp.length; i ++)
		{
			char[] ch = tmp[i].toCharArray();
			
			for (int j = 0; j < ch.length; j ++)
			{
				int key;
				
				switch (j % 5)
				{
				case 0:
					key = 102;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 15;
					break;
				}
				
				ch[j] ^= key;
			}
			
			tmp[i] = new String(ch).intern();
		}
			
		STRINGS = tmp;
	}
	
}
