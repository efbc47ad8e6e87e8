/*
 * Builds the RadParamsSetRequest XML. The constructor renders the rad param list once into a
 * fragment, and getContent wraps that fragment with the software configuration and setting type
 * elements on each call.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.Iterator;
import java.util.List;

public class RadParamsSetRequest extends BTSMessage {

	public RadParamsSetRequest(int intSeqNbr, String btsSwSC, String settingType, List<RadParam> radParams) {
		super(intSeqNbr);
		
		myBtsSwSc = btsSwSC;
		mySettingType = settingType;
		
		StringBuilder s = new StringBuilder();
		// A null list gives an empty fragment and null entries are skipped; settingType must be
		// non-null whenever a non-null entry is present, because it is read for each entry.
		if(radParams != null) {
			
			Iterator<RadParam> iterator = radParams.iterator();
			while(iterator.hasNext()) {
				RadParam someRadParam = iterator.next();
				if(someRadParam == null){
					continue;
				}
				// With setting type factoryDefaults every value is written as 0, so index 5 with
				// value 12 becomes
				// <RadParam><_paramIndexNumber>5</_paramIndexNumber><_paramValue>0</_paramValue></RadParam>;
				// any other type writes the real value 12.
				if(settingType.length() != 0 && "factoryDefaults".equals(settingType)) {
					s.append("<RadParam>"+ 
					"<_paramIndexNumber>" + someRadParam.getParamIndexNumber() + "</_paramIndexNumber>" +
					"<_paramValue>" + 0 + "</_paramValue>" +
	              	"</RadParam>");
				} else {					
					s.append("<RadParam>"+ 
					"<_paramIndexNumber>" + someRadParam.getParamIndexNumber() + "</_paramIndexNumber>" +
					"<_paramValue>" + someRadParam.getParamValue() + "</_paramValue>" +
	              	"</RadParam>");
				}
			}
		}
		myRadParams = s.toString();
	}

	
	public RadParamsSetRequest(int intSeqNbr, String btsSwSC, String settingType, List<RadParam> radParams, Type type) {
		this(intSeqNbr, btsSwSC, settingType, radParams);
		
		myType = type;
	}

	/**
	 * Creates a request without software configuration and rad params.
	 * @param intSeqNbr
	 * @param settingType
	 * @param type
	 */
	public RadParamsSetRequest(int intSeqNbr, String settingType, Type type) {
		this(intSeqNbr, null, settingType, null);
		
		myType = type;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
	 */
	@Override
	public String getContent() {
		StringBuilder s = new StringBuilder();
		s.append("<RadParamsSetRequest>");
		s.append("<_btsSwSC>");
		// A null configuration, as from the three-argument constructor, leaves the _btsSwSC
		// element empty rather than dropping it.
		if(myBtsSwSc != null){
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

	private String myBtsSwSc;
	private String mySettingType;
	private String myRadParams;

}
