package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.util.PCmdLineParams;

/**
 * This rule defines whether Vendor specific functionality
 * is enabled.
 */
public class VendorSpecificRule
    extends ActionRule {    
   
    
    /**
     * Command line parameter key for the vendor specific mode.
     */
    private static final String VENDOR_SPECFIC_MODE_KEY = "vs";
    
    /**
     * Constructor.
     */
    public VendorSpecificRule() {
       // Hidden by default when no command line parameters exist.
       boolean visible = false;
       PCmdLineParams parameters =
           PoseidonRuntime.getRuntime().getParameters();
       if( parameters != null ) {   
           // Only the presence of the key matters, not its value.
           visible = parameters.isDefined( VENDOR_SPECFIC_MODE_KEY );
       }
       // Visibility is fixed once here and never updated afterwards.
       setVisible( visible );    
    }
}
