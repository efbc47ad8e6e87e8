/*
 * Asks the user to confirm an ASCU reset in a warning dialog and, only on confirmation, passes the
 * reset to the connect controller given at construction. In read-only access it shows an error
 * instead, and any exception is logged.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import org.apache.log4j.Logger;

/**
 * Class that has logic for resetting the ASCU.
 */
public class AntennaResetController extends ControllerBase {
	/** AntennaConnectController **/
	private AntennaConnectController connectController;
    // Needed resource bundle
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());


	/**
	 *	Default constructor
	 */
	public AntennaResetController( AntennaConnectController acc) {
		connectController = acc;
	}

    /**
      * Method that shows reset confirmation dialog.
      */
   	protected final void showResetConfirmationDialog() {
        final String[] strButtons = { "resetButton", "cancelButton"};
		try {
			final String btnClicked = StaticDialogs.getWarningDialog( myRB.getString( "ascuResetTitle_Text" ), myRB.getString( "ascuResetHeadline_Text" ),
				myRB.getString( "reset_info_Text" ), strButtons, 1,
				null );
            // Calling equals on the array element means a null result from the dialog counts as
            // not confirmed, just like cancel.
            if (!strButtons[0].equals(btnClicked)) return;

            // Access is checked only after confirmation, so read-only users still see the dialog
            // first.
            if ( !ManagerBundle.getReadOnlyAccess() ) {
                connectController.resetASCU();
            } else {
                StaticDialogs.showReadOnlyModeError( myRB.getString( "Antenna.RET.Reset" ) );
			}
		}catch( Exception e ) {
			// Exceptions from the reset call also land here and are only logged, not rethrown.
			Logger.getLogger( this.getClass() ).error( "Failed to create reset confirmation dialog: ", e );
		}
	}


}
