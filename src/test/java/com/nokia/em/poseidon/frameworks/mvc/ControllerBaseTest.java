package com.nokia.em.poseidon.frameworks.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.PropertyModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A controller with its view and model, wired as the reference application's controllers are.
 */
public class ControllerBaseTest {

    /** Records the GUI commands and model updates that reach it. */
    static class RecordingController extends ControllerBase {
        /**
         * Commands and updates in arrival order. The "model:" prefix keeps the two kinds apart in
         * one list.
         */
        final List<String> received = new ArrayList<String>();

        @Override
        public void processGuiEvent(GuiEvent aEvent) {
            received.add(aEvent.getCommand());
        }

        @Override
        public void modelUpdated(Model aModel) {
            // The cast holds because only PropertyModels are set on this controller in these
            // tests.
            received.add("model:" + ((PropertyModel) aModel).getLastUpdatedKey());
        }
    }

    static class SimpleView extends GenericViewBase {
        SimpleView() {
            // A view with no controller until one takes it with setView.
            super(null);
        }

        SimpleView(Controller aController) {
            super(aController);
        }

        void click(String command) {
            // Sends the command to the view's GUI listeners, which include its current controller.
            fireGuiEvent(new GuiEvent(this, command));
        }
    }

    @Test
    public void viewEventsReachTheControllerUntilTheViewIsReplacedAndClosingDisposesTheView() {
        RecordingController controller = new RecordingController();
        SimpleView first = new SimpleView();
        SimpleView second = new SimpleView();

        controller.setView(first);
        // setView links the view back to its controller.
        assertSame(controller, first.getController());
        first.click("open");

        controller.setView(second);
        // The replaced view loses its controller, so "lost" below reaches nobody.
        assertNull(first.getController());
        first.click("lost");
        second.click("save");

        final List<ControllerEvent> events = new ArrayList<ControllerEvent>();
        controller.addControllerListener(new ControllerListener() {
            public void processControllerEvent(ControllerEvent aEvent) {
                events.add(aEvent);
            }
        });
        // The event names the controller that fired it.
        controller.fireControllerEvent(new ControllerEvent(controller));
        assertSame(controller, events.get(0).getSourceController());

        // true means the close was accepted. It destroys the controller, disposes its view and
        // detaches it.
        assertTrue(controller.closeRequest());
        assertTrue(controller.isDestroyed());
        assertTrue(second.isDisposed());
        assertNull(controller.getView());
        // a destroyed controller has no listeners left
        controller.fireControllerEvent(new ControllerEvent(controller));
        assertEquals(1, events.size());
        // "lost" is missing because it was sent after its view was replaced.
        assertEquals("[open, save]", controller.received.toString());
    }

    @Test
    public void everyListenerGetsTheEventThatDisposesTheView() {
        final SimpleView view = new SimpleView();
        final List<String> heard = new ArrayList<String>();
        // Each listener captures its own name, giving two separate listeners.
        for (final String name : new String[] { "a", "b" }) {
            view.addGuiListener(new GuiListener() {
                public void processGuiEvent(GuiEvent aEvent) {
                    heard.add(name);
                    // Disposing the view inside the first listener must not stop the second from
                    // being called.
                    view.dispose();
                }
            });
        }

        view.click("close");

        // Two entries means both listeners ran, although the view was disposed during the first.
        assertEquals(2, heard.size());
        assertTrue(view.isDisposed());
    }

    @Test
    public void aViewHandedToAnotherControllerStopsServingItsFirstController() {
        RecordingController first = new RecordingController();
        RecordingController second = new RecordingController();
        SimpleView view = new SimpleView(first);

        // Taking the view removes it from the first controller's service.
        second.setView(view);
        view.click("save");

        assertEquals("[]", first.received.toString());
        assertEquals("[save]", second.received.toString());
    }

    @Test
    public void controllerObservesOnlyItsCurrentModel() {
        RecordingController controller = new RecordingController();
        PropertyModel first = new PropertyModel();
        PropertyModel second = new PropertyModel();

        controller.setModel(first);
        // setModel may notify at once, so the list is cleared before the counted updates.
        controller.received.clear();
        first.setProperty("name", "a");
        controller.setModel(second);
        controller.received.clear();
        // The model that was replaced must no longer reach the controller.
        first.setProperty("lost", 1);
        second.setProperty("count", 2);

        assertEquals("[model:count]", controller.received.toString());
        assertSame(second, controller.getModel());
    }

    @Test
    public void closedControllerNoLongerObservesItsModel() {
        RecordingController controller = new RecordingController();
        PropertyModel model = new PropertyModel();
        controller.setModel(model);

        assertTrue(controller.closeRequest());
        // Cleared after the close, so only updates after it are counted.
        controller.received.clear();
        model.setProperty("late", 1);

        assertEquals("[]", controller.received.toString());
    }
}
