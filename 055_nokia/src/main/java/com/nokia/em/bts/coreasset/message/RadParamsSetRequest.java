/*
 * Builds the XML body of a request that sets radio parameters. The constructor renders the given
 * parameter list once into a string of RadParam elements and keeps only that string. getContent
 * wraps the stored string with the _btsSwSC and _radSettingType elements, so changes made to the
 * list after construction never reach the output. The overloads that take a Type delegate to the
 * main constructor and then call setType.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.Iterator;
import java.util.List;

public class RadParamsSetRequest extends BTSMessage
{
	private String myBtsSwSc;
	private String mySettingType;
	/**
	 * Prebuilt run of RadParam elements. It is the empty string when the list is null, empty or
	 * holds only null entries.
	 */
	private String myRadParams;
	
	public RadParamsSetRequest(int intSeqNbr, String btsSwSC, String settingType, List<RadParam> radParams)
	{
		super(intSeqNbr);
		myBtsSwSc = btsSwSC;
		mySettingType = settingType;
		StringBuilder s = new StringBuilder();
		// A null list and null entries are skipped, so they add no RadParam element.
		if (radParams != null)
		{
			Iterator<RadParam> iterator = radParams.iterator();
			
			while (iterator.hasNext())
			{
				RadParam someRadParam = iterator.next();
				if (someRadParam != null)
				{
					// With setting type "factoryDefaults", every value is written as 0 whatever
					// the entry holds. For example, index 3 with value 7 becomes
					// <RadParam><_paramIndexNumber>3</_paramIndexNumber><_paramValue>0</_paramValue></RadParam>.
					// Any other type copies getParamValue.
					if (settingType.length() != 0 && 
						"factoryDefaults".equals(settingType))
					{
						s.append("<RadParam>");
		            	s.append("<_paramIndexNumber>");
		            	s.append(someRadParam.getParamIndexNumber());
		            	s.append("</_paramIndexNumber>");
		            	s.append("<_paramValue>");
		            	s.append("0");
						s.append("</_paramValue>");
						s.append("</RadParam>");
					}
					else
					{
						s.append("<RadParam>");
		            	s.append("<_paramIndexNumber>");
		            	s.append(someRadParam.getParamIndexNumber());
		            	s.append("</_paramIndexNumber>");
		            	s.append("<_paramValue>");
						s.append(someRadParam.getParamValue()); 
						s.append("</_paramValue>");
						s.append("</RadParam>");
					}
				}
			}
		}
		myRadParams = s.toString();	
	}
	

	public RadParamsSetRequest(int intSeqNbr, String btsSwSC, String settingType, List<RadParam> radParams, Type type)
	{
		this(intSeqNbr, btsSwSC, settingType, radParams);
		setType(type);
	}

    /**
     * Passes a null version and a null list, so the loop never runs. getContent then emits an
     * empty _btsSwSC element and no RadParam elements.
     */
    public RadParamsSetRequest(int intSeqNbr, String settingType, Type type)
    {
        this(intSeqNbr, null, settingType, null);
        setType(type);
    }

	public String getContent() 
	{
		StringBuilder s = new StringBuilder();
		s.append("<RadParamsSetRequest>");
        s.append("<_btsSwSC>");
        // A null version still produces the element pair, just with nothing inside it.
        if (myBtsSwSc != null) 
        {
        	s.append(myBtsSwSc);
        }
        s.append("</_btsSwSC>");
		
        s.append("<_radSettingType>");
        s.append(mySettingType); 
        s.append("</_radSettingType>");
        
        s.append(myRadParams);
		
        s.append("</RadParamsSetRequest>");
        return s.toString();
	}
}
