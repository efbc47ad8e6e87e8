package com.nokia.em.poseidon.demos.referenceapp.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.event.EventService;

/**
 * Controller of the reference application's main window: builds the main view with its status
 * bar, whose controller follows the application status events, and its two sub views.
 */
public class MainController extends ControllerBase {

    protected StatusController myStatusController;

    /**
     * Constructor. Needs the UserInterface and EventService services.
     */
    public MainController() {
        MainView view = new MainView(this);
        setView(view);

        myStatusController = new StatusController();
        StatusView statusView = new StatusView(myStatusController);
        myStatusController.setView(statusView);
        view.setStatusView(statusView);
        // The status controller follows the application status events only while it is registered
        // here.
        PoseidonRuntime.getRuntime().getService(EventService.class).addProcessor(myStatusController);

        view.setSubView(new SimpleView(this), "MainController.demoView");
        view.setSubView(new HelpView(this), "MainController.helpView");
    }

    @Override
    public void destroy() {
        // Unregistered first, so no event reaches the status controller after it is destroyed.
        PoseidonRuntime.getRuntime().getService(EventService.class).removeProcessor(myStatusController);
        myStatusController.destroy();
        super.destroy();
    }
}
