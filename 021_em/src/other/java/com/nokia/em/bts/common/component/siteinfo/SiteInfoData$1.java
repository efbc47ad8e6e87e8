/*
 * Orders SWVersionData entries for one SiteInfoData instance. Entries that both lack the property
 * are ordered by hardware unit, then by name, then with active ones first. Entries that both carry
 * it are ordered by the key SiteInfoData.sortKey builds from the held instance.
 */
package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.swversion.SWVersionData;

import java.util.Comparator;

/**
 * Comparator for SiteInfo data
 * 
 */
class SiteInfoData$1 implements Comparator<SWVersionData>
{
	final SiteInfoData siteInfoData;

	SiteInfoData$1(SiteInfoData siteinfodata)
	{
		super();
		siteInfoData = siteinfodata;
	}

	@Override
	public int compare(SWVersionData data1, SWVersionData data2)
	{
		try
		{
			if(data1.equals(data2))
			{
				return 0;
			}
			// This branch is taken only when neither entry has the property, so the fallback order
			// never mixes with sort keys.
			if(data1.get(propertyKey) == null && data2.get(propertyKey) == null)
			{
				if(data1.getHwUnit().compareTo(data2.getHwUnit()) == 0)
				{
					if(data1.getName().compareTo(data2.getName()) == 0)
					{
						if(data1.isActive() == data2.isActive())
						{
							return 0;
						} else
						{
							// active entries sort first
							return data1.isActive() ? -1 : 1;
						}
					}
					return data1.getName().compareTo(data2.getName());
				}
				return data1.getHwUnit().compareTo(data2.getHwUnit());
			} else if(data1.get(propertyKey) == null || data2.get(propertyKey) == null)
			{
				// When only one entry carries the property, the pair is reported as equal.
				return 0;
			} else
			{
				return SiteInfoData.sortKey(siteInfoData, data1).compareTo(SiteInfoData.sortKey(siteInfoData, data2));
			}
		}
		catch(Exception exception)
		{
			// Any exception during comparison, such as a null field, makes the pair compare as
			// equal.
			return 0;
		}
	}
	
	private static final String propertyKey;
	static {
		// key is stored xor-encoded and decoded at class load
		char chars[] = "".toCharArray();
		// Each character is xored with one of five keys, picked by its position modulo 5.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 39;
				break;
			default:
				key = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		propertyKey = new String(chars).intern();
	}
}
