/*
 * Enables a UI action rule after an SCF has been delivered and disables it again if a delivery
 * fails. The constructor starts the rule disabled and registers it with the SCF receiver service
 * as a delivery listener. acceptsSCF uses the snapshot manager's state to decide which file name
 * prefix this listener takes, and the delivery callbacks set the enabled state.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.io.File;

/**
 * Rule to check when an SCF has been delivered.
 */
public class SCFAvailableRule
    extends ActionRule
    implements SCFDeliveryListener {

    /**
     * Constructor.
     */
    public SCFAvailableRule() {
        // Disabled until the first successful delivery.
        setEnabled( false );
        ( (SCFReceiver) PoseidonRuntime.getRuntime().getService( SCFReceiver.class ) ).addSCFDeliveryListener( this );
    }
    
    /**
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#acceptsSCF(java.lang.String)
     */
    @Override
    public boolean acceptsSCF( String aFileNamePrefix ) {
        // While a snapshot is opening the download prefix is accepted, otherwise the upload prefix.
        if ( ManagerBundle.getSnapshotManager().isSnapshotOpening() ) {
            // indexOf matches the prefix anywhere in the given name, not only at its start.
            return aFileNamePrefix.indexOf( SupportedSCFTypes.FILE_NAME_PREFIX_SCF_DNL ) > -1;
        } else {
            return aFileNamePrefix.indexOf( SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL ) > -1;
        }
   }

    /**
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#nonRAMLFileDelivered(java.io.File, java.lang.String)
     */
    @Override
    public void nonRAMLFileDelivered( File aNonRAMLFile, String aFilePath ) {
    }

    /**
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#scfDelivered(com.nokia.em.poseidon.frameworks.raml.RAMLFile, java.lang.String ) 
     */
    @Override
    public void scfDelivered( RAMLFile aRAMLFile, String aFilePath ) {
    	// The rule stays enabled across later deliveries until a failure is reported; non-RAML
    	// files and the start of a delivery leave the state unchanged.
    	setEnabled( true );
    }

    /**
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#scfDeliveryFailed(java.lang.String)
     */
    @Override
    public void scfDeliveryFailed( String aPath ) {
        // A failure after an earlier success disables the rule again.
        setEnabled( false );
    }

    /**
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#scfDeliveryStarted()
     */
    @Override
    public void scfDeliveryStarted() {
    }
}
