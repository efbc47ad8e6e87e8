package com.nokia.em.bts.common.view.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener for the close button. */
class CloseButtonListener implements ActionListener {
	/** Parent frame for close button listener.*/
final EventFrame frame;


    /**
	 * Button listener constructor.
	 * @param parent
	 */
	CloseButtonListener(final EventFrame parent) {
		frame = parent;
	}

    /**
	 * Method for action listener.
	 * @param e
	 */
    @Override
    public void actionPerformed(final ActionEvent e) {
		frame.setVisible(false);
	}

}
