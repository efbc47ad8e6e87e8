/*
 * Model unit for the IFUE that names its alarm blocks, which gives each block number reported for
 * this unit a readable label. Single blocks cover the flexbuses, measurement, PRBS, power, clock
 * and setup. Three runs of sixteen blocks (0x10, 0x20 and 0x30 onward) cover the BFI1 to BFI3
 * channels. The equipment view label is the unit's type name.
 */
package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class IfueModelImpl extends ElmUnitImpl {

    public IfueModelImpl() {
    }

    public IfueModelImpl( String aSDN,
                                       Object aParent,
                                       ModelGroupImpl aModelGroup ) {
         super( aSDN,
               "IFUE",
               15,
               aParent,
               aModelGroup );
                  
    }


    protected void addAlarmBlockNames() {

        // no driver

        addAlarmBlockName( 0x01, "Flexbus 1" );
        addAlarmBlockName( 0x02, "Flexbus 2" );

        addAlarmBlockName( 0x08, "Measurement point" );

        addAlarmBlockName( 0x09, "PRBS2" );
        addAlarmBlockName( 0x0a, "PRBSF" );

        addAlarmBlockName( 0x0b, "Power supply" );
        addAlarmBlockName( 0x0c, "Clock monitor" );
        //a loop
        String preLoop="BFI1 channel ";
        // The subtraction numbers channels from 1 within each run; for example, 0x10 (16) minus
        // 0xf (15) gives "BFI1 channel 1", and 0x1f gives channel 16.
        for (int loop = 0x10; loop <= 0x1f; loop++) {
			addAlarmBlockName( loop , preLoop +Integer.toString(loop-0xf) );
		}
      //a loop
        String preLoop2="BFI2 channel ";
        // For example, block 0x25 (37) minus 0x1f (31) gives "BFI2 channel 6".
        for (int loop = 0x20; loop <= 0x2f; loop++) {
			addAlarmBlockName( loop , preLoop2 +Integer.toString(loop-0x1f) );
		}
        //a loop
        String preLoop3="BFI3 channel ";
        for (int loop = 0x30; loop <= 0x3f; loop++) {
			addAlarmBlockName( loop , preLoop3 +Integer.toString(loop-0x2f) );
		}
        

        addAlarmBlockName( 0x46, "CC bank" );
        addAlarmBlockName( 0x47, "SW setup" );
        
        addAlarmBlockName( 0x51, "BFI1" );
        addAlarmBlockName( 0x52, "BFI2" );
        addAlarmBlockName( 0x53, "BFI3" );

        addAlarmBlockName( 0x64, "FM setup" );
        addAlarmBlockName( 0x65, "FM event history" );
        addAlarmBlockName( 0x66, "Identifications" );
        addAlarmBlockName( 0x67, "Real time clock" );
        addAlarmBlockName( 0x68, "HW setup" );
        addAlarmBlockName( 0x69, "LED" );

    }
	@Override
	public String getEqViewLabel() {
		
		return getTypeName();
	}

}
