package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.AltProgressModel;
import com.nokia.widgets.progress.models.ProgressModel2;
import com.nokia.widgets.progress.models.SimpleProgressModel;
import com.nokia.widgets.progress.views.AltProgressDialog;
import com.nokia.widgets.progress.views.AltProgressPanel;
import com.nokia.widgets.progress.views.ProgressBarPanel;
import com.nokia.widgets.progress.views.ProgressDialog;

import java.awt.Window;

/**
 * A factory class for creating a progress controllers, views and
 * presenters.
 */
public class ProgressFactory {
    
    /**
     * Create a new empty controller with the given model.
     * @param model	The underlying model
     * @return		The new {@link ProgressController}.
     */
    public static ProgressController newController( ProgressModel2 model ) {
        ProgressController controller = new ProgressController();
        controller.setModel( model );
        controller.setView( new ProgressBarPanel( controller ) );
        return controller;
    }
    
    /**
     * Create a {@link ProgressController} with a default {@link ProgressModel2} and 
     * {@link ProgressBarPanel}.
     * @return	The new controller.
     */
    public static ProgressController newDefaultController() {
    	return newController( new ProgressModel2() );
    }
    
    /**
     * Create a new {@link AltProgressModel} controller with a default
     * {@link AltProgressModel} and {@link AltProgressPanel}.
     * @return The new controller.
     */
    public static ProgressController newAltDefaultController() {
    	return newAltController( new AltProgressModel() );
    }
    
    /**
     * Create a new {@link ProgressController} with the option enabled on its model.
     * @param model	The underlying model.
     * @return		The newly created controller.
     */
    public static ProgressController newSettingsController( ProgressModel2 model ) {
    	model.setOption( strings, true );
        return newController( model );
    }
    
    /**
     * Create a new {@link ProgressController} with default settings.
     * @return	The newly created controller.
     */
    public static ProgressController newDefaultSettingsController() {
    	return newSettingsController( new ProgressModel2() );
    }
    
    /**
     * Create a new controller with the given model and a default view.
     * @param model	The model to use.
     * @return		The new controller.
     */
    public static ProgressController newAltController( AltProgressModel model ) {
        ProgressController controller = new ProgressController();
        controller.setModel( model );
        controller.setView( new AltProgressPanel( controller ) );
        return controller;
    }
    
    /**
     * Create a new presenter for the given window with default {@link SimpleProgressModel}
     * and {@link AltProgressModel}.
     * @param parent	The window to use as a parent for this presenter.
     * @return			The newly created presenter.
     */
    public static ProgressPresenter createPresenterFor( Window parent ) {
        return createAltPresenter( parent, new SimpleProgressModel( ) );
    }
    
    /**
     * Create a new presenter for the given window with a default {@link SimpleProgressModel}
     * and {@link ProgressModel2}.
     * @param parent	The window to use as a parent for this presenter.
     * @return			The newly created presenter.
     */
    public static ProgressPresenter createPresenter( Window parent ) {
    	return createPresenter( parent, new SimpleProgressModel( ) );
    }
    
    /**
     * Create a new presenter for the given window with the given
     * {@link SimpleProgressModel} and default {@link ProgressModel2}.
     * @param parent	The parent to use.
     * @param propModel	The model to use.
     * @return			The newly constructed presenter.
     */
    public static ProgressPresenter createPresenter(
    		Window parent,
    		SimpleProgressModel propModel ) {
    	return createPresenter( parent, propModel, new ProgressModel2() );
    }
    
    /**
     * Create a new presenter for the given window with the given
     * {@link SimpleProgressModel} and {@link ProgressModel2}.
     * @param parent	The parent to use.
     * @param propModel	The model to use.
     * @param progModel The underlying {@link ProgressModel2} to use
     * 					for the {@link ProgressController}. 
     * @return			The newly constructed presenter.
     */
    public static ProgressPresenter createPresenter( 
    		Window parent, 
    		SimpleProgressModel propModel,
    		ProgressModel2 progModel ) {
        ProgressController controller = newController( progModel );
        ProgressPresenter presenter = new ProgressPresenter( controller );
        
        presenter.setModel( propModel );
        presenter.attachView( new ProgressDialog( parent, presenter ) );
        
        return presenter;
    }

    /**
     * Create a new presenter for the given window with the given
     * {@link SimpleProgressModel} and {@link AltProgressModel}.
     * @param parent	The parent to use.
     * @param propModel	The model to use.
     * @param progModel The underlying {@link AltProgressModel} to use
     * 					for the {@link ProgressController}. 
     * @return			The newly constructed presenter.
     */
    public static ProgressPresenter createPresenter( 
    		Window parent, 
    		SimpleProgressModel propModel, 
    		AltProgressModel progModel ) {
        ProgressController controller = newAltController( progModel );
        ProgressPresenter presenter = new ProgressPresenter( controller );
        
        presenter.setModel( propModel );
        presenter.attachView( new AltProgressDialog( parent, presenter ) );
        
        return presenter;
    }
    
    /**
     * Create a new {@link ProgressPresenter} with an {@link AltProgressModel}
     * controller.
     * @param parent	The parent to use.
     * @param propModel	The {@link SimpleProgressModel} to use.
     * @return			The newly created presenter.
     */
    public static ProgressPresenter createAltPresenter(
    		Window parent,
    		SimpleProgressModel propModel ) {
    	return createPresenter( parent, propModel, new AltProgressModel() );
    }
    
    /**
     * Create a new {@link ProgressPresenter} with default settings and style.
     * @param parent	The parent to use.
     * @return			The newly created presenter.
     */
    public static ProgressPresenter createSettingsPresenter( Window parent ) {
    	return createSettingsPresenter( parent, new SimpleProgressModel() );
    }
    
    /**
     * Create a new {@link ProgressPresenter} with an Settings style controller.
     * @param parent	The parent to use.
     * @param propModel	The {@link SimpleProgressModel} to use.
     * @return			The newly created presenter.
     */
    public static ProgressPresenter createSettingsPresenter(
    		Window parent,
    		SimpleProgressModel propModel ) {
    	return createSettingsPresenter(
    			parent,
    			propModel,
    			new ProgressModel2() );
    }
   
    /**
     * Create a new {@link ProgressPresenter} with an Settings style controller.
     * @param parent	The parent to use.
     * @param propModel	The {@link SimpleProgressModel} to use.
     * @param progModel	The {@link ProgressModel2} to use.
     * @return			The newly created presenter.
     */
    public static ProgressPresenter createSettingsPresenter(
    		Window parent,
    		SimpleProgressModel propModel,
    		ProgressModel2 progModel ) {
        ProgressController controller = newSettingsController( progModel );
        ProgressPresenter presenter = new ProgressPresenter( controller );
        
        presenter.setModel( propModel );
        presenter.attachView( new ProgressDialog( parent, presenter ) );
        
        return presenter;
    }
    private static final String strings;
	// Decodes the obfuscated option name.
	static {
		char[] c = "".toCharArray();
		for ( int k = 0; k < c.length; k++ ) {
			int mask;
			switch ( k % 5 ) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 122;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 107;
					break;
				default:
					mask = 36;
			}
			c[k] = ( char )( c[k] ^ mask );
		}
		strings = new String( c ).intern();
	}
}
