/*
 * Two stateless static helpers: a null-tolerant equality test for IPv4 addresses, and a lookup
 * that turns a numeric alarm type into localized text from the base resource bundle.
 */
package com.nokia.em.poseidon.trs.util;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.net.Inet4Address;

	/**
	 * Various Helpers
	 */
	public class Helpers {
	/* ***********************************************************************
	 * ********************** FUNCTION SECTION *******************************
	 * *********************************************************************** */
		public static boolean compareInet4Adresses(Inet4Address a1, Inet4Address a2)
		{
			// Two nulls count as equal, and a null paired with a non-null is unequal either way
			// round; for example (null, x) fails both clauses, and (x, null) reaches equals, which
			// returns false.
			return ((a1 == null && a2 == null) || (a1 != null && a1.equals(a2)));
		}

	/* ***********************************************************************
	 * ********************** STATIC FUNCTIONS *******************************
	 * *********************************************************************** */
		public static String getAlarmTypeText(int alarmType)
		{
			String alarmTypeText;
			
			// Only codes 1 to 5 have their own bundle key; 0, negatives and anything above 5 get
			// the Unknown text.
			switch (alarmType)
			{
				case 1:
					//"Communication"
					alarmTypeText = I18n.getI18n().getBaseBundle().getString("EmAlarmDetailsView.AlarmTypeCommunication_Text");
					break;
					
				case 2:
					//"Environment"
					alarmTypeText = I18n.getI18n().getBaseBundle().getString("EmAlarmDetailsView.AlarmTypeEnvironmental_Text");
					break;
					
				case 3:
					//"Equipment"
					alarmTypeText = I18n.getI18n().getBaseBundle().getString("EmAlarmDetailsView.AlarmTypeEquipment_Text");
					break;
					
				// This key, unlike its siblings, has no _Text suffix, so the bundle must hold it
				// under exactly this name.
				case 4:
					//"Processing Error"
					alarmTypeText = I18n.getI18n().getBaseBundle().getString("EmAlarmDetailsView.AlarmTypeProcessingError");
					break;
					
				case 5:
					//"Quality Of Service"
					alarmTypeText = I18n.getI18n().getBaseBundle().getString("EmAlarmDetailsView.AlarmTypeQualityOfService_Text");
					break;
					
				default:
					//"Unknown"
					alarmTypeText = I18n.getI18n().getBaseBundle().getString("EmAlarmDetailsView.AlarmTypeUnknown_Text");
					break;
			}
			
			// Every branch, default included, assigns the text, so the variable is always set
			// here.
			return alarmTypeText;
		}
	}
