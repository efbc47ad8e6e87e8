/*
 * Radio unit model that names its radio interface, software, fault-management, clock and hardware
 * setup alarm blocks. Because it extends AbstractRadio, the FxFA hardware mapper's link update
 * sets its rx and tx levels, transmit power and transmit and receive flags. Its equipment view
 * label is derived from its own SDN through SDNParser.getUnit.
 */
package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class MetroHopperModelImpl extends AbstractRadio{

    public MetroHopperModelImpl() {
        
    }
    
    public MetroHopperModelImpl( String aSDN,
                                    Object aParent, 
                                    ModelGroupImpl aModelGroup ) {

        super( aSDN,
               "MetroHopper",
               11,
               aParent, 
               aModelGroup );
    }
    protected void addAlarmBlockNames() {

        // no special driver blocks

        addAlarmBlockName( 0x01, "Radio Interface" );
  
        addAlarmBlockName( 0x47, "SW setup" );
        
        addAlarmBlockName( 0x64, "FM setup" );
        addAlarmBlockName( 0x65, "FM event history" );
        addAlarmBlockName( 0x66, "Identifications" );
        addAlarmBlockName( 0x67, "Real time clock" );
        addAlarmBlockName( 0x68, "HW setup" );
    }

	public String getEqViewLabel() {
		final String unitSDN = getSDN();
		return SDNParser.getUnit(unitSDN);
	}
}
