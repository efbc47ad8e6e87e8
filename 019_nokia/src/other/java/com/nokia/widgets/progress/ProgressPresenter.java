package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.models.SimpleProgressModel;
import com.nokia.widgets.progress.views.ProgressCallback;
import com.nokia.widgets.progress.views.ProgressEvent;
import com.nokia.widgets.progress.views.ProgressEventHandler;
import com.nokia.widgets.progress.views.ProgressPanelBase;
import com.nokia.widgets.progress.views.ProgressWindow;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/**
 * The presenter class for a lightweight progress view. 
 */
public class ProgressPresenter implements ProgressEventHandler, Observer 
{
    /** The {@link SimpleProgressModel} used by the view. */ 
    protected SimpleProgressModel model;
    /** The view being configured. */
    protected ProgressWindow view;
    /** The controller class for the controller view / model. */
    protected ProgressController controller;
    /** The last known status of the controller's model. */
    protected int lastState = 1;
    /** The listener for this presenter. */
    protected ProgressCallback listener;
    public static boolean guarded;
    private static final String[] strings;
    
    /**
     * Constructor.
     * @param controller	The controller to use.
     */
    public ProgressPresenter( ProgressController controller ) {
		this.controller = controller;
		this.controller.addListener( new PresenterListener() );
    }
    
    /** @return	The controller currently in use. */
    public ProgressController getController() {
        return controller;
    }
    
    /**
     * Dismiss or show the view.
     * @param busy	<code>true</code> to dismiss the view; <code>false</code> to show it.
     */
    public void setBusy( boolean busy ) {
        if ( busy ) {
            // hide the view
            dismiss();
        } else {
            // show the view
            showLater();
        }
    }
    
    /**
     * Dismiss the view and stop the timer.
     */
    public void dismiss( boolean stopTimer ) {
    	if ( !controller.isIdle() ) {
    		syncState();
    		getController().hide( stopTimer );
    	}
        if ( model.isPinned() ) {
            view.setVisible( true );
        } else {
            EventQueue.invokeLater( new Runnable() {
                public void run() {
                    view.setVisible( false );
                }
            });
        }
    }
    
    /**
     * Dismiss the view.
     */
    public void dismiss() {
        dismiss( true );
    }
    
    /**
     * Show the view later on the event dispatch thread.
     */
    public void showLater() {
        EventQueue.invokeLater( new Runnable() {
            public void run() {
                view.setVisible( true );
            }
        });
    }
    
    /**
     * Clean up this presenter and its attached view. This will dispose of both the controller and
     * view.  Note that it does <i>not</i> dispose of any attached model.
     */
    public void dispose() {
        controller.dispose();
        if ( view != null ) {
            view.cleanUp();
            view.removeEventHandler( this );
            view.dispose();
        }
    }
    
    /**
     * Set the listener for this presenter.
     * @param listener	The callback listener to use.
     */
    public void setListener( ProgressCallback listener ) {
    	this.listener = listener;
    }
    
    /**
     * Set the {@link SimpleProgressModel} to use.
     * @param progressModel the model to set.
     */
    public void setModel( SimpleProgressModel progressModel ) {
        model = progressModel;
        controller.getModel().addObserver( this );
        if ( view != null ) {
            view.setModel( model );
        }
    }
    
    /**
     * @return the model.
     */
    public SimpleProgressModel getModel() {
        return model;
    }
    
    /**
     * Attach a {@link ProgressWindow} view to this presenter. 
     * @param propView	The view to attach.
     */
    public void attachView( ProgressWindow propView ) {
        view = propView;
        view.addEventHandler( this );
        if ( model != null ) {
            view.setModel( model );
        }
        controller.getModel().addObserver( this );
        controller.getView().addEventHandler( this );
    }

    /**
     * @return the view.
     */
    public ProgressWindow getView() {
        return view;
    }
    
    /**
     * @return The progress model of the underlying controller.
     */
    public ProgressModel getProgressModel() {
    	return controller.getModel();
    }
    
    /**
     * Set the progress model to use.
     * @param progModel	The progress model to use.
     */
    public void setProgressModel( ProgressModel progModel ) {
    	controller.setModel( progModel );
    }
    
    /**
     * @return The progress view underlying this presenter.
     */
    public ProgressPanelBase getControllerView() {
    	return controller.getView();
    }
    
    /**
     * Set the progress view to use.
     * @param view	The view to use.
     */
    public void setControllerView( ProgressPanelBase view ) {
    	controller.setView( view );
    }
    
    @Override
    public void handleEvent( ProgressEvent event ) {
		if ( event.getName().equals(strings[4]) ) {
			if ( listener != null ) {
				listener.closeRequested();
			} else if ( model.isClosable() && model.isDisposeOnClose() ) {
				dispose();
			}
		}
		if ( event.getName().equals(strings[3]) ) {
			controller.cancel();
		}
		if ( event.getName().equals(strings[2]) ) {
			syncState();
			view.pack();
			view.setDefaultLocation();
		}
	}
    
    /**
     * Sync the models to use the same state.
     */
    protected void syncState() {
    	ProgressModel model = getController().getModel();
    	if ( model.isAttached() && 
    			strings[1].equals(model.getStyle()) ) {
    		if ( strings[0].equals(this.model.getStyle()) ) {
    			model.setAttached( false );
    		} else {
    			this.model.setShown( false );
    		}
    	}
    }
    
    @Override
    public void update( Observable o, Object arg ) {
        synchronized ( this ) {
            ProgressModel proxy = ( ProgressModel )o;
            if ( lastState == 0 &&
            	 proxy.getStatus() == 1 ) {
                // operation has started.
                if ( proxy.isAttached() &&
                	 proxy.isShown() ) {
                	proxy.setShown( false );
                }
                model.setShown( true );
                if ( model.getDelay() > 0 ) {
	                new Thread( new Runnable() {
	                	public void run() {
	                		try {
	                			Thread.sleep( model.getDelay() );
	                		}
	                		catch ( InterruptedException e ) {
	                			// ignore
	                		}
	                		EventQueue.invokeLater( new Runnable() {
	                			private static final String strings;
								public void run() {
									handleEvent( new ProgressEvent( strings ) );
								}
	     						// Decodes the obfuscated event name.
	     						static {
	     							char[] c = "".toCharArray();
	     							for ( int k = 0; k < c.length; k++ ) {
	     								int mask;
	     								switch ( k % 5 ) {
	     									case 0:
	     										mask = 115;
	     										break;
	     									case 1:
	     										mask = 54;
	     										break;
	     									case 2:
	     										mask = 44;
	     										break;
	     									case 3:
	     										mask = 116;
	     										break;
	     									default:
	     										mask = 49;
	     								}
	     								c[k] = ( char )( c[k] ^ mask );
	     							}
	     							strings = new String( c ).intern();
	     						}
	                		});
	                	}
	                }).start();
                }
            }
            lastState = proxy.getStatus();
        }
    }
    
    /**
     * The progress listener class and presenter. 
     */
    protected class PresenterListener implements ProgressListener {
        @Override
        public void progressStarted() {
            model.setShown( false );
        }
        @Override
        public void progressStopped() {
            model.setShown( true );
        }
        @Override
        public boolean canCancel() {
            return true;
        }
		@Override
		public boolean canComplete() {
			return true;
		}
		@Override
		public void progressCancelled() {
			model.setShown( true );
		}
    }
    
	// Decodes the obfuscated string constants.
	static {
		String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for ( int n = 0; n < encoded.length; n++ ) {
			char[] c = encoded[n].toCharArray();
			for ( int k = 0; k < c.length; k++ ) {
				int mask;
				switch ( k % 5 ) {
					case 0:
						mask = 17;
						break;
					case 1:
						mask = 24;
						break;
					case 2:
						mask = 59;
						break;
					case 3:
						mask = 32;
						break;
					default:
						mask = 15;
				}
				c[k] = ( char )( c[k] ^ mask );
			}
			strings[n] = new String( c ).intern();
		}
	}
}
