/*
 * Model unit for the 4x2M plugin that names alarm blocks 1 to 4 as its four 2M interfaces, with no
 * driver block at 0, and always shows the equipment view label "4x2M".
 */
package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class IF4x2MPluginModelImpl extends ElmUnitImpl {

    public IF4x2MPluginModelImpl() {
    }

    public IF4x2MPluginModelImpl( String aSDN,
                                       Object aParent,
                                       ModelGroupImpl aModelGroup ) {
        super( aSDN,
               "4x2M Plugin",
               3,
               aParent,
               aModelGroup );
    }
    protected void addAlarmBlockNames() {

        // no driver

        addAlarmBlockName( 0x01, "2M interface 1" );
        addAlarmBlockName( 0x02, "2M interface 2" );
        addAlarmBlockName( 0x03, "2M interface 3" );
        addAlarmBlockName( 0x04, "2M interface 4" );

    }
	public String getEqViewLabel() {
		
		return "4x2M";
	}

}
