/*
 * Listener that, on each SCF delivery, refreshes the owning settings model's BTS id from the SCF
 * bean currently held by its commissioning model.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.io.File;

   /**
    * Updates the BTS id of the model when an SCF is delivered.
     */
    public class BTSSettingsModel$MySCFDeliveryListener implements SCFDeliveryListener{

        /**
         * Settings model whose BTS id is refreshed; assigned once at construction.
         */
        final BTSSettingsModel model;

        protected BTSSettingsModel$MySCFDeliveryListener( BTSSettingsModel aModel )
        {
            model = aModel;
        }
        
        @Override
        public boolean acceptsSCF( String fileName ){
            // Matching is by case-sensitive prefix only.
            return fileName.startsWith( SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL );
            
        }
        /**
         * Non-RAML deliveries are ignored, as are delivery failures and start notices below.
         */
        @Override
        public void nonRAMLFileDelivered( File file, String ticketOwner )
        {
            
        }
        @Override
        public void scfDelivered( RAMLFile scf, String ticketOwnerId )
        {
            // The delivered RAMLFile argument goes unused; the bean comes from the commissioning
            // model instead.
            SCF BTSSCFtemp=model.getCommissioningModel().getBTSSCFBean();
            // Without a bean, the BTS id stays as it was.
            if (BTSSCFtemp!=null){
                model.updateBTSId( BTSSCFtemp );
            }
        }
        @Override
        public void scfDeliveryFailed( String operationId )
        {
        
        }
        @Override
        public void scfDeliveryStarted(){}
    }
