/*
 * Controls one DefaultEventInfoView dialog. The constructor creates the view, registers it with
 * the base controller and reports that it was created. showDialog positions and shows the view,
 * setEventData passes event data on to it, and destroy drops it.
 */
package com.nokia.em.bts.gui.common.view.event;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JDialog;

final class DefaultEventInfoController extends ControllerBase implements EventControllerListener {
    private DefaultEventInfoView myView = null;

    protected DefaultEventInfoController(EventController controller, JDialog parentDialog) {
        super(controller);
        myView = new DefaultEventInfoView(this, controller, parentDialog);
        setView(myView);
        fireControllerCreated();
    }

    protected final void showDialog(Component cmp) {
        Point pos = myView.getLocation();
        // A location of 0,0 means the dialog was never placed, so it is positioned relative to cmp
        // only on its first showing. Later showings keep wherever it was moved.
        if (pos.getX() == 0 && pos.getY() == 0) {
            myView.setLocationRelativeTo(cmp);
        }
        // Registers the view again if the base controller's view reference has been cleared.
        if (super.myView == null) {
            setView(myView);
        }
        myView.showRequest();
    }

    public final void setEventData(EventData eventData) {
        myView.setEventData(eventData);
    }

    public void destroy() {
        myView = null;
        super.destroy();
    }
}
