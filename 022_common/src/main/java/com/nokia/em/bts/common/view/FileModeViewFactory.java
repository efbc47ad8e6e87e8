package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Factory class for creating GUI view for BTS Site Manager
 * when BTS SM is started in File Mode operation. This class is
 * also implementing state listener class. This class provides getView to fetch
 * the view based on the view passed.
 *
 */
public class FileModeViewFactory extends AbstractViewFactory {

	/**
	 * Construction of the BTSFileModeView
	 *
	 * @param aFactory is a factory for which this view is working
	 */
	public FileModeViewFactory( final BTSFactory aFactory) {
		super( aFactory );
	}
    
    /**
     * Method to fill the view with content, i.e. the Widgets.
     */
    public void buildUI() {
        // Swing components must be built on the event dispatch thread. Off that thread the method
        // re-enters itself there and blocks until it finishes.
        if ( SwingUtilities.isEventDispatchThread() ) {
        	buildViewBar();
        } else {
            try {
                SwingUtilities.invokeAndWait( new Runnable() {
                    public void run() {
                    	FileModeViewFactory.this.buildUI();
                    }
                } );
            } catch ( Exception ex ) {
                // A failure is only logged, so the caller goes on with an unbuilt view.
                myLogger.error( "invokeAndWait buildUI() failed. " + ex.getMessage() );
            }
        }

    }
	
	/**
     * Tells whether progress is shown while updating the view.
     * @return false 
     */
    protected boolean showProgress() {
        return false;
    }
    
    /**
	 * {@inheritDoc}
	 */
	public Component getView( AbstractViewFactory.ViewType viewType ) {
		View view = null;
		
		//Do not check with current view, request view shown
		if ( viewType.equals( AbstractViewFactory.ViewType.VENDOR_VIEW ) && StaticInfo.isVendorSpecificMode() ) {
			myLogger.info( " View Change Request, try open BTS Vendor view" );
			
			view = PoseidonRuntime.getRuntime().getService( BTSSMVendorHandler.class ).getSiteMgrCommissionController().getView();
		} else {
			myLogger.info( " View Change Request, try open BTS Commissioning view" );
			
			view = PoseidonRuntime.getRuntime().getService( BTSSMCommissioningHandler.class ).getSiteMgrCommissionController().getView();
		}
		
		// The requested type is recorded even when the commissioning view was returned in place of
		// it.
		setCurrentView( viewType );
		
		StaticInfo.setPopupMenusVisible( false );
		
		return ( Component ) view;
	}
}
