/*
 * Network element model for the 2G variant: its constructors fix the actual type code, it
 * registers its own alarm block names, and getCCInterfaces lists CC interfaces from the requested
 * option, the operation mode and two capacity items in the cm model group. Each capacity item
 * stores an exponent, so the flexbus limits come from configuration as powers of two rather than
 * being fixed.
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

public class BtsFiu2GNeModelImpl extends BtsFiuNeModelImpl {

    public BtsFiu2GNeModelImpl(){
        super();
    }

    public BtsFiu2GNeModelImpl(String name, Object parent, ModelGroupImpl mg) {
        // BtsFiuModelImpl labels an element of this actual type as FIFA.
        super(name, "2GBTSFIU", ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_2GBTSFIU, parent, mg);
    }
    public BtsFiu2GNeModelImpl(String name, Object parent, ModelGroupImpl mg, String typeName) {
        super(name, typeName, ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_2GBTSFIU, parent, mg);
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
        // The cm group must exist and the capacity items must hold integer strings; a non-numeric
        // value throws NumberFormatException from the Integer constructor.
        CMModelGroup mg = (CMModelGroup) getModelGroup().getModelRoot().getModelGroup("cm");
        // The fixed 2M interface is listed only for these three options; any other option gets
        // just the flexbus entries.
        if (opt == CCInterface.CCInterfaceOption.InstalledPresentAll || opt == CCInterface.CCInterfaceOption.InstalledAll
                || opt == CCInterface.CCInterfaceOption.InstalledPresentE1)
        {
            cci.add(new CCInterfaceImpl(3, 16,  16, "NE/IU-1/E1", "NE/IU-1/16xE1", "2M Interface", "2M", true) );
        }
        if (getOperationMode() == RadioLink.LinkMode.Single) {
        	// SINGLE MODE

	        CfgEnum item2 = (CfgEnum) mg.findItem("CM/NE/IU-1/BTSFIU_IU_Settings-1/FB1CAPA");
	
	        // The item value is an exponent: "4" gives 2^4 = 16. The double-to-int cast clamps at
	        // Integer.MAX_VALUE, so 31 or more all give 2147483647.
	        int maxDs0 = (int) Math.pow(2, new Integer(item2.getValueAsString()).intValue());
		    cci.add(new CCInterfaceImpl(1, maxDs0,  16, "NE/IU-1/BFI3", "NE/IU-1", "Flexbus 1", "FB1", true ));
	
	        CfgEnum item = (CfgEnum) mg.findItem("CM/NE/IU-1/BTSFIU_IU_Settings-1/FB2CAPA");
	        
	        int maxDs02 = (int) Math.pow(2, new Integer(item.getValueAsString()).intValue());
		    cci.add(new CCInterfaceImpl(1, maxDs02,  16, "NE/IU-1/BFI1", "NE/IU-1", "Flexbus 2", "FB2", true ));
        	
        } else {
        	// PROTECTED MODE
	        CfgEnum item2 = (CfgEnum) mg.findItem("CM/NE/IU-1/BTSFIU_IU_Settings-1/FB1CAPA");
	
	        // Protected mode lists one combined entry sized by FB1's capacity; FB2's item is not
	        // read.
	        int maxDs0 = (int) Math.pow(2, new Integer(item2.getValueAsString()).intValue());
		    cci.add(new CCInterfaceImpl(1, maxDs0,  16, "NE/IU-1/BFI3", "NE/IU-1", "Protected FB", "FB1&FB2", true ));
        	
        }
        return cci;

    }

    @Override
    public String toString() {
        // The mode line is followed by the superclass's whole multi-line string, appended as a
        // single value.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .append("operationMode", this.getOperationMode())
            .append(super.toString())
            .toString();

    }

	@Override
	public String getEqViewLabel() {
		// Fixed label, independent of operation mode and configuration.
		return "Flexi EDGE FIFA";
	}

	
    
}
