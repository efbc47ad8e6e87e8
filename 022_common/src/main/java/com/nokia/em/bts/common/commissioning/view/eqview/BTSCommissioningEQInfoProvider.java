package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.GeneralSite;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.EqInfo;
import com.nokia.em.sitemgr.services.commission.EqInfoProvider;
import com.nokia.em.sitemgr.services.state.FileModeState;

import java.awt.Component;
import java.util.List;

/**
 * Provides the equipment view used during commissioning: an <code>EqViewController</code>
 * for the current source type, or otherwise a button based placeholder view. Which of them
 * is provided depends on the source type and the active state.
 */
public class BTSCommissioningEQInfoProvider implements EqInfoProvider, Service
{
    private EQView myEQview;
    private String myPreviousSource;
    private boolean myEQHided = false;

    private static final EQView BUTTON_EQ_INFO = new ButtonEQInfo();

    /**
     * This method makes possible to hide/show EQ.
     * @param state boolean value containing state
     */
    public void hideEQ( boolean state )
    {
        myEQHided = state;
    }

    /**
     * {@inheritDoc}
     */
    public EqInfo getEqInfo( String sourceType )
    {
        // The cached view is reused while the source type is unchanged; only its active flag is
        // refreshed from the hide state.
        if ( sourceType.equals( myPreviousSource ) && myEQview != null )
        {
            if ( myEQview instanceof EqViewController )
            {
                ( (EqViewController) myEQview ).setActive( !myEQHided );
            }
            return myEQview;
        }

        // Only "CURRENT" gets a real equipment view; otherwise the button placeholder is used, or
        // null in file mode.
        if ( sourceType.equals( "CURRENT" ) )
        {
            myEQview = createPlainEQView();
        }
        else
        {
            PStateManager stateManager = PoseidonRuntime.getRuntime().getService( 
                            PStateManager.class );
            PState state = stateManager.getCurrentState();
            if ( !( state instanceof FileModeState ) )
            {
                myEQview = BUTTON_EQ_INFO;
            }
            else
            {
                // In file mode the hide flag is reset and no view is provided.
                myEQHided = false;
                myEQview = null;
            }
        }
        // The source is stored even when the view is null, yet a null view is never reused, so the
        // next call for the same source rebuilds it.
        myPreviousSource = sourceType;

        return myEQview;
    }

    /**
     * Sets EQView items disabled or enabled and clears all component color information.
     * @param enabled true to enable all EQView items, false to disable them
     */
    public void setCurrentEqInfoEnabled( boolean enabled )
    {
        // Assumes getEqInfo has already set a view; with a null view this call fails.
        myEQview.clearAll();
        myEQview.setEnableAll( enabled );
    }

    /**
     * {@inheritDoc}
     */
    public EQView getCurrentEqInfo()
    {
        return myEQview;
    }

    /**
     * Creates RUS EqViewController containing equipment information from the wanted:
     * 1. File system
     * 2. commissioning file
     * @return EqViewController holding EQView implementation of the wanted SCF.
     */
    private EQView createPlainEQView()
    {
        EQView eqController;
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(
            BTSHwModelService.class );
        PStateManager stateManager = PoseidonRuntime.getRuntime().getService( PStateManager.class );
        PState state = stateManager.getCurrentState();

        // With only TRS as target, an editable commissioning model left from outside file mode is
        // dropped so a fresh one is created below.
        if ( checkOnlyTRSExist()  )
        {
            if ( !( state instanceof FileModeState ) 
                    && hwModelService.getEditableSiteModel( SiteModel.class,
                            "HW_MODEL_KEY_COMMISSIONING" ) != null )
            {
                //Destroy editable site model if only TRS exists
                hwModelService
                    .destroyEditableSiteModel( "HW_MODEL_KEY_COMMISSIONING" );
            }
        }
        // In file mode the editable model is never created here; without one there is no view.
        if ( ( state instanceof FileModeState )  && hwModelService.getEditableSiteModel( SiteModel.class,
                "HW_MODEL_KEY_COMMISSIONING" ) == null )
        {
            return null;
        }
        if ( !( state instanceof FileModeState )  && hwModelService.getEditableSiteModel( SiteModel.class,
                "HW_MODEL_KEY_COMMISSIONING" ) == null )
        {
            hwModelService
                    .createEditableSiteModel( "HW_MODEL_KEY_COMMISSIONING" );
        }

        AbstractSiteModel editableSiteModel = hwModelService.getEditableSiteModel( AbstractSiteModel.class,
                "HW_MODEL_KEY_COMMISSIONING" );
        // For TRS-only commissioning, commissioned status and antenna lists of MHAs and tilts are
        // copied from the site model into the new editable model.
        if ( checkOnlyTRSExist() )
        {
            //Set commissioned flag for MHAs/Tilts
            AbstractSiteModel siteModel = hwModelService.getSiteModel( 
                    AbstractSiteModel.class );
            checkMhaAndTiltModels( editableSiteModel, siteModel );
        }
        ModuleSite generalSite = new ModuleSite( editableSiteModel );

        // The controller comes from getInstance, then is pointed at the new site, cleared and set
        // active unless the view is hidden.
        eqController = EqViewController.getInstance( generalSite );
        eqController.updateSiteController( generalSite );
        eqController.clearAll();
        eqController.setActive( !myEQHided );

        return eqController;
    }

    /**
     * Copies the commissioned status and the antenna list from the site model to the
     * matching MHAs and tilts of the editable site model.
     * @param editableSiteModel the editable site model to update
     * @param siteModel the site model to copy from
     */
    private void checkMhaAndTiltModels( AbstractSiteModel editableSiteModel, AbstractSiteModel siteModel )
    {
        for ( AntennaLineDeviceModel editableAldModel : editableSiteModel.getCabinet().getMHAsAndTilts() )
        {
            for ( AntennaLineDeviceModel aldModel : siteModel
                    .getCabinet().getMHAsAndTilts() )
            { 
                // Devices are matched by id; each editable device is compared with every site
                // device.
                if ( editableAldModel.getId() == aldModel.getId() )
                {
                    editableAldModel.setCommissionedStatus( aldModel
                            .isCommissioned() );
                    editableAldModel.setFRAntList( aldModel );
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void start()
    {
        PoseidonRuntime.getRuntime().addObject( this );
    }

    /**
     * Checks if only TRS commissioning will take place.
     * @return true if only TRS exists as commissionable target (e.g. RUS elements don't exist)
     */
    private boolean checkOnlyTRSExist()
    {
        CommissionSessionFactory sessionFactory = PoseidonRuntime.getRuntime().getService(
            CommissionSessionFactory.class );
        if ( sessionFactory != null && sessionFactory.getCurrentSession() != null )
        {
            // True only for exactly one target named TRS; a missing factory, session or target
            // list gives false.
            List<CommissionableElement> elements = sessionFactory.getCurrentSession().getElements();
            if ( elements != null
                    && elements.size() == 1
                    && CommissionableElement.ELEMENT_NAME_TRS.equals( elements.get( 0 ).getName() ) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void stop()
    {
        PoseidonRuntime.getRuntime().removeObject( this );
    }

    /**
     * ButtonEqInfo is used to make GUI commissioning tests with buttons possible.
     */
    private static class ButtonEQInfo implements EQView
    {
        /**
         * {@inheritDoc}
         */
        public void showHighlighted( int... moduleIds )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void clearAll()
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void clearError( int[] moduleIds )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void showError( int[] moduleIds )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void clearEdited( int[] moduleIds )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void showEdited( int[] moduleIds )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void clearHighlighted( int[] moduleIds )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void showAntennaHighlighted( int moduleId, int[] ants )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void clearAntennaHighlighted( int moduleId, int[] ants )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void showAntennaError( int moduleId, int[] ants )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void clearAntennaError( int moduleId, int[] ants )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void setActive( boolean active )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void setEnableAll( boolean b )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public void setSelectedEqObject( int unitId )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public Component getEqView()
        {
            // Without a current factory there is no view to return.
            if ( StaticInfo.getBTSApplication().getCurrentFactory() != null )
            {
                return (Component)StaticInfo.getBTSApplication().getCurrentFactory().getViewFactory()
                        .getEquipmentController().getView();
            }
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public void updateSiteController( GeneralSite siteController )
        {
            // Does nothing
        }

        /**
         * {@inheritDoc}
         */
        public String getEqName()
        {
            return "BUTTON_EQ";
        }

        /**
         * {@inheritDoc}
         */
        public boolean isActive()
        {
            return true;
        }

        /**
         * {@inheritDoc}
         */
        public void showCabinetHighlighted()
        {
            // Does nothing
        }
    }
}
