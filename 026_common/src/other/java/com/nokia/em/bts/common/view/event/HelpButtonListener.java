package com.nokia.em.bts.common.view.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**  Action listener for the help button. */
class HelpButtonListener implements ActionListener {
	/** frame. */
final EventFrame frame;


 /**
	* Help button action listener constructor.
	* @param parent eventFrame object
	*/
   HelpButtonListener(final EventFrame parent) {
		frame = parent;
	}

    /**
	 * Method for help button action.
	 * @param actionEvent
	 */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
		frame.showHelp4();
	}
}
