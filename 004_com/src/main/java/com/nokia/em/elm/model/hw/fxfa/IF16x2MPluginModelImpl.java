/*
 * Model unit for the 16x2M plugin that names its alarm blocks: 0 for the driver, 1 to 16 for its
 * 2M interfaces, and 0x64 to 0x66 for the fault-management and identification blocks. Its
 * equipment view label is always "16x2M".
 */
package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class IF16x2MPluginModelImpl extends ElmUnitImpl {

    public IF16x2MPluginModelImpl() {
    }

    public IF16x2MPluginModelImpl( String aSDN,
                                       Object aParent,
                                       ModelGroupImpl aModelGroup ) {
        super( aSDN,
               "16x2M Plugin",
               4,
               aParent,
               aModelGroup );
    }

    protected void addAlarmBlockNames() {

        // driver
        addAlarmBlockName( 0x00, "Driver" );
        //loop
        String preLoop="2m interface ";
        // Block n is named "2m interface n"; for example, block 5 becomes "2m interface 5".
        for (int loop = 1; loop <= 16; loop++) {
			addAlarmBlockName( loop , preLoop +Integer.toString(loop) );
		}
        
        addAlarmBlockName( 0x64, "FM setup" );
        addAlarmBlockName( 0x65, "FM event history" );
        addAlarmBlockName( 0x66, "Identifications" );

    }
	public String getEqViewLabel() {
		
		return "16x2M";
	}


}
