/*
 * Network element model for the 3G variant, matching the 2G model in alarm block names and flexbus
 * logic, but getCCInterfaces also reads the software version to size the 2M interface. The version
 * is cut to its second word when it has exactly two, then compared with "D0" to choose 8 or 16
 * channels. Each flexbus capacity is 2 to the power of the value stored in its cm item.
 */
package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.elm.model.hw.CCInterfaceImpl;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class BtsFiu3GNeModelImpl extends BtsFiuNeModelImpl {

    public BtsFiu3GNeModelImpl(){
        super();
    }

    public BtsFiu3GNeModelImpl(String name, Object parent, ModelGroupImpl mg) {
        // BtsFiuModelImpl labels an element of this actual type as FTFA.
        super(name, "3GBTSFIU", ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_3GBTSFIU, parent, mg);
    }
    public BtsFiu3GNeModelImpl(String name, Object parent, ModelGroupImpl mg, String typeName) {
        super(name, typeName, ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_3GBTSFIU, parent, mg);
    }

    @Override
    protected void addAlarmBlockNames()
    {
    	addAlarmBlockName ( 1, "Protected hop");
    	addAlarmBlockName ( 9, "Loopback interface");
    	addAlarmBlockName (10, "Ethernet");
    	addAlarmBlockName (11, "PPP 0");
    	addAlarmBlockName (12, "PPP 1");
    	addAlarmBlockName (13, "PPP 2");
    	addAlarmBlockName (72, "Operation mode");
    	addAlarmBlockName (73, "Protection lost");
    	addAlarmBlockName(100, "FM setup");
    	addAlarmBlockName(101, "FM event history");
    	addAlarmBlockName(102, "Identifications");
    	addAlarmBlockName(103, "Real time clock");
    	addAlarmBlockName(104, "HW setup");
    }

    @Override
    public Collection<CCInterface> getCCInterfaces(CCInterface.CCInterfaceOption opt)
    {
        List<CCInterface> cci = new ArrayList<CCInterface>();
        CMModelGroup mg = (CMModelGroup) getModelGroup().getModelRoot().getModelGroup("cm");
        // getSwVersion may return null, which becomes the empty string; "" sorts below "D0" and so
        // yields the 8-channel entry.
        String ccSwVersion = getSwVersion();
        
        if (ccSwVersion != null) {
        	String tmpStr[] = ccSwVersion.split(" ");
        	// Only a version of exactly two space-separated words is cut down to its second word:
        	// "CC C5" becomes "C5", but "A B C" stays whole.
        	if (tmpStr.length == 2) {
        		ccSwVersion = tmpStr[1];
        	}
        } else {
        	ccSwVersion = "";
        }
        // The 2M entry appears only for these three options.
        if (opt == CCInterface.CCInterfaceOption.InstalledPresentAll || opt == CCInterface.CCInterfaceOption.InstalledAll
                || opt == CCInterface.CCInterfaceOption.InstalledPresentE1)
        {
        	// 2M capacity - there are two cases:
        	// 1. if below 'D0' and not '**' then 8 2M channels
        	// 2. otherwise 16 2M channels
        	if (ccSwVersion.compareToIgnoreCase("D0") < 0 && !ccSwVersion.startsWith("**")) {
        		cci.add(new CCInterfaceImpl(3, 8,  8, "NE/IU-1/E1", "NE/IU-1/16xE1", "2M Interface", "2M", true) );
        	} else {
        		cci.add(new CCInterfaceImpl(3, 16,  16, "NE/IU-1/E1", "NE/IU-1/16xE1", "2M Interface", "2M", true) );
        	}
        }
        if (getOperationMode() == RadioLink.LinkMode.Single) {
        	// SINGLE MODE

	        CfgEnum item2 = (CfgEnum) mg.findItem("CM/NE/IU-1/BTSFIU_IU_Settings-1/FB1CAPA");
	
	        // The item stores an exponent: "3" gives 8 and "5" gives 32; a non-integer string
	        // throws NumberFormatException.
	        int maxDs0 = (int) Math.pow(2, new Integer(item2.getValueAsString()).intValue());
		    cci.add(new CCInterfaceImpl(1, maxDs0,  16, "NE/IU-1/BFI3", "NE/IU-1", "Flexbus 1", "FB1", true ));
	
	        CfgEnum item = (CfgEnum) mg.findItem("CM/NE/IU-1/BTSFIU_IU_Settings-1/FB2CAPA");
	        
	        int maxDs02 = (int) Math.pow(2, new Integer(item.getValueAsString()).intValue());
		    cci.add(new CCInterfaceImpl(1, maxDs02,  16, "NE/IU-1/BFI1", "NE/IU-1", "Flexbus 2", "FB2", true ));
        	
        } else {
        	// PROTECTED MODE
	        CfgEnum item2 = (CfgEnum) mg.findItem("CM/NE/IU-1/BTSFIU_IU_Settings-1/FB1CAPA");
	
	        int maxDs0 = (int) Math.pow(2, new Integer(item2.getValueAsString()).intValue());
		    // Protected mode reads only FB1's capacity and, unlike the 2G model, labels the
		    // combined entry "FB1".
		    cci.add(new CCInterfaceImpl(1, maxDs0,  16, "NE/IU-1/BFI3", "NE/IU-1", "Protected FB", "FB1", true ));
        	
        }
        return cci;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .append("operationMode", this.getOperationMode())
            .append(super.toString())
            .toString();

    }

	@Override
	public String getEqViewLabel() {
		return "Flexi WCDMA FTFA";
	}

	
    
}
