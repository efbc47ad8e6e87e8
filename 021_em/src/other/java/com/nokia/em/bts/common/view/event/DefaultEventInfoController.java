/*
 * Controller for the event information dialog: it creates a DefaultEventInfoView, passing itself
 * as the view's keyboard controller along with the parent event controller and frame, and
 * registers it as its view. Callers pass event data through setEventData and then open the dialog
 * with showDialog, and destroy drops the view reference before base cleanup.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JFrame;

final class DefaultEventInfoController extends ControllerBase implements
        EventControllerListener {

    private DefaultEventInfoView myView = null;

    protected DefaultEventInfoController(final EventController theParentController,
                                         final JFrame theParentFrame) {
        super(theParentController);
        myView = new DefaultEventInfoView(this, theParentController, theParentFrame);
        setView(myView);
    }


    /**
     * A location of (0,0) means the dialog has not been placed yet, so it is centred on the parent
     * only then; later calls keep wherever it was last shown or moved.
     */
    protected final void showDialog(final Component theParent) {
        Point location = myView.getLocation();
        if (location.getX() == 0 && location.getY() == 0) {
            myView.setLocationRelativeTo(theParent);
        }

        // Reads the base class's view field, which this class's own myView hides, and registers
        // the view again if the base no longer holds it.
        if (super.myView == null) {
            setView(myView);
        }

        myView.showRequest();
    }

    public final void setEventData(final EventData theData) {
        myView.setEventData(theData);
    }

    /**
     * The own reference is cleared first; showDialog and setEventData need it afterwards, so
     * neither may be called after destroy.
     */
    public void destroy() {
        myView = null;
        super.destroy();
    }


}
