package com.nokia.em.bts.common.component.module;

import java.util.Arrays;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.HwModelItem;
import com.nokia.em.bts.common.hwmodel.HwModelList;
import com.nokia.em.bts.common.view.AlarmHolder;
import com.nokia.em.bts.common.view.alarm.AlarmRecord;
import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/**
 * Utilities for alarms.
 */
public final class AlarmUtils
{

	private static final String[] STRINGS = new String[]
	{
			decode( ""),
			decode( ""),
			decode( ""),
			decode( ""),
			decode( ""),
			decode( ""),
	};

	static final int[] ALARM_IDS = new int[]
	{
			0x85,
			0x86,
	};


	// prevent instantiation
	private AlarmUtils()
	{
	}


	/**
	 * Decodes a string constant stored in masked form.
	 */
	private static String decode( String text)
	{
		char[] chars = text.toCharArray();
		for( int i = 0; i < chars.length; i++)
		{
			int mask;
			switch( i % 5)
			{
				case 0:
					mask = 10;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 11;
					break;
				default:
					mask = 104;
					break;
			}
			chars[ i] = (char )( chars[ i] ^ mask);
		}
		return new String( chars).intern();
	}


	/**
	 * Checks whether the specified number is contained in the array.
	 * The array gets sorted in place.
	 * 
	 * @param array numbers to search
	 * @param number number to look for
	 * @return <code>true</code> if the number is found
	 */
	public static boolean contains( int[] array, int number)
	{
		try
		{
			Arrays.sort( array);
			return Arrays.binarySearch( array, number) >= 0;
		}
		catch( Exception e)
		{
			return false;
		}
	}


	/**
	 * Returns <tt>AlarmRecord</tt> from <tt>AlarmHolder</tt> if one is present
	 * and comes from the current owner.
	 * 
	 * @param holder alarm holder
	 * @return alarm record or <tt>null</tt>
	 */
	public static AlarmRecord getAlarmFromHolder( AlarmHolder holder)
	{
		return isForeignAlarm( holder) ? null : (AlarmRecord )holder.getAlarm();			
	}


	/**
	 * Returns <tt>MasterAlarm</tt> object associated with the specified
	 * alarm record or <tt>null</tt> if it cannot be obtained.
	 * 
	 * @param alarmRecord alarm record 
	 * @return master alarm or <tt>null</tt> if not found
	 * @see MasterAlarm
	 */
	public static MasterAlarm getMasterAlarm( AlarmRecord alarmRecord)
	{
		MasterAlarm masterAlarm = null;
		
		try
		{
			masterAlarm = (MasterAlarm )alarmRecord.getValue(STRINGS[3]);
		}
		catch( Exception e) {}
		
		return masterAlarm;
	}


	/**
	 * Returns ID of the alarm held by the specified alarm holder.
	 * 
	 * @param holder alarm holder
	 * @return Alarm ID or 0 if it cannot be obtained
	 */
	protected static int getAlarmId( AlarmHolder holder)
	{
		int id = 0;
		
		try
		{
			id = ((Alarm )holder.getAlarm()).getId();
		}
		catch( Exception e) {}

		return id;
	}


	/**
	 * Returns ID of the master alarm associated with the specified alarm record.
	 * 
	 * @param alarmRecord alarm record
	 * @return Alarm ID or -1 if it cannot be obtained
	 */
	public static int getAlarmId( AlarmRecord alarmRecord)
	{
		try
		{
			return getMasterAlarm( alarmRecord).getId();
		}
		catch( Exception e)
		{
			return -1;
		}
	}


	/**
	 * Returns integer alarm Id associated with specified HW.
	 * 
	 * @param hw HW item
	 * @return alarm Id or -1 if it cannot be parsed
	 */
	public static int parseHwId( HwModelItem hw)
	{
		try
		{
			return Integer.parseInt( hw.getIdText());
		}
		catch(Exception e)
		{
			return -1;
		}
	}


	/**
	 * Returns <code>true</code> if specified node matches allowed
	 * HW models of specified alarm record.
	 * 
	 * @param alarmRecord alarm record
	 * @param node module to compare to
	 * @return <code>true</code> if specified alarm matches the node
	 */
	public static boolean matchesHwModel( AlarmRecord alarmRecord, ModuleNode node)
	{
		try
		{
			return matchesAnyHwModel( alarmRecord, node.getHwModel());
		}
		catch( Exception e)
		{
			return false;
		}
	}


	/**
	 * Returns <code>true</code> if one of HW models specified as allowed for specified alarm record.
	 * 
	 * @param alarmRecord alarm record
	 * @param hwModelList HW models
	 * @return <code>true</code> if alarm matches one of HW models
	 */
	public static boolean matchesAnyHwModel( AlarmRecord alarmRecord, HwModelList hwModelList)
	{
		final boolean debugMode = ModuleNode.debugMode;

		try
		{
			for( Object item : hwModelList.getItems())
			{
				if( matchesAlarm( (HwModelItem )item, alarmRecord))
				{
					return true;
				}
				else if( debugMode)
				{
					return false;
				}
			}

			return false;
		}
		catch( Exception e)
		{
			return false;
		}
	}


	/**
	 * Returns <code>true</code> if specified alarm record has one of predefined IDs.
	 * 
	 * @param alarmRecord alarm record
	 * @return <code>true</code> if specified alarm matches IDs
	 */
	public static boolean hasAlarmId( AlarmRecord alarmRecord)
	{
		try
		{
			return isAlarmIdListed( getAlarmId( alarmRecord));
		}
		catch( Exception e) {}
		
		return false;
	}


	/**
	 * Returns <code>true</code> if specified HW matches one of predefined IDs.
	 * 
	 * @param hw HW item
	 * @return <code>true</code> if specified alarm matches IDs
	 */
	public static boolean isAlarmHw( HwModelItem hw)
	{
		try
		{
			return isAlarmIdListed( parseHwId( hw));
		}
		catch(Exception e)
		{
			return false;
		}
	}


	/**
	 * Returns <code>true</code> if specified alarm ID is one of predefined.
	 * 
	 * @param eventId event ID
	 * @return <code>true</code> if specified alarm ID is one of predefined
	 */
	public static boolean isAlarmIdListed( int eventId)
	{
		return contains( ALARM_IDS, eventId);
	}


	/**
	 * Returns <code>true</code> if specified alarm record matches
	 * alarm source defined for a given HW model.
	 * 
	 * @param hwModel HW model
	 * @param alarmRecord alarm record
	 * @return <code>true</code> if specified alarm record matches alarms from HW model
	 */
	public static boolean matchesAlarm( HwModelItem hwModel, AlarmRecord alarmRecord)
	{
		try
		{
			return hwModel.getAlarm() == alarmRecord;
		}
		catch( Exception e)
		{
			return false;
		}
	}


	/**
	 * Strips out some predefined markers from the specified text.
	 * 
	 * @param text text to be cleared up
	 * @return clear text
	 */
	public static String stripMarkers( String text)
	{
		return text.replace( STRINGS[ 1], "").replace( STRINGS[ 0], "");
	}


	public static boolean isBlankPair( String theType, String theSuffix)
	{
		return STRINGS[ 2].equals( theType) && "".equals( theSuffix);
	}


	public static boolean isNamedPair( String prefix, String suffix)
	{
		return STRINGS[ 4].equals( prefix) && STRINGS[ 5].equals( suffix);
	}


	/**
	 * Returns <tt>true</tt> if specified alarm holder points to an alarm
	 * whose owner is not the current one.
	 * 
	 * @param holder alarm holder
	 * @return <tt>true</tt> if specified alarm holder points to a 'foreign' alarm
	 * @see #isLocalAlarm(Alarm)
	 */
	public static boolean isForeignAlarm( AlarmHolder holder)
	{
		Alarm alarm = (Alarm )holder.getAlarm();
		return alarm != null && alarm.getSource() != null 
				&& !FactoryMode.getCurrent().equals( alarm.getOwner());
	}


	/**
	 * Returns <tt>true</tt> if specified Alarm is 'primary'
	 * (as opposed to 'foreign').
	 * 
	 * @param alarm specified Alarm
	 * @return <tt>true</tt> if specified alarm is owned by the current owner
	 * @see #isForeignAlarm(AlarmHolder)
	 */
	public static boolean isLocalAlarm( Alarm alarm)
	{
		return alarm != null && alarm.getSource() != null 
				&& FactoryMode.getCurrent().equals( alarm.getOwner());
	}


}
