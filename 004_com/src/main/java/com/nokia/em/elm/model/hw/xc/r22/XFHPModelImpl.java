/*
 * Radio model fixed to the XC FHP unit type, with no alarm block names of its own. It labels
 * itself by its position among the link ends of its network element.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class XFHPModelImpl extends AbstractRadio {

	public XFHPModelImpl() {
	}

	public XFHPModelImpl(String SDN, Object data, ModelGroupImpl mg) {
		super(SDN,"XFHP",ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_XC_FHP,data,mg);
	}

	public XFHPModelImpl(String SDN, String label, Object data, ModelGroupImpl mg) {
		super(SDN, label, ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_XC_FHP, data, mg);
	}

	protected void addAlarmBlockNames() {
		return;
	}
	
	/**
	 * Counts each non-null OU1 end and then each non-null OU2 end across the links in order,
	 * stopping at the first end equal to this SDN. For links [(a,null),(c,d)] with SDN d, the
	 * count is 3, giving OU-3. If the network element is null, the label is unknown.
	 */
	public String getEqViewLabel(){
		String ret = "unknown";

		ElmNetworkElement ne=((ElmHwModelGroup)this.myModelGroup).getNetworkElement();
		if(ne!=null){
			List<RadioLink> linkList = ne.getLinks();
			int pos =0;
			for(RadioLink link : linkList){
				String an = link.getUnit(RadioLink.UNIT_OU1);
				if(an!=null){
					pos++;
					if(an.compareTo(this.getSDN())==0){						
						break;
					}
				}
				String bn = link.getUnit(RadioLink.UNIT_OU2);
				if(bn!=null){
					pos++;
					if(bn.compareTo(this.getSDN())==0){						
						break;
					}
				}
			}
			ret = "OU-"+Integer.toString(pos);
		}

		return ret;
	}
	
}
