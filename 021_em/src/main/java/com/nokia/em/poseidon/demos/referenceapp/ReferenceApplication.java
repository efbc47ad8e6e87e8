/*
 * Implements the reference application's lifecycle. Each callback does the work for its stage and
 * then posts a DemoAppStatusEvent with the matching ApplicationStatus through the runtime's
 * EventService. initialize must run first, because it fetches the event service that every later
 * stage uses. startUp creates the MainController and ready shows it, both through invokeLater on
 * the Swing event thread. exit destroys the controller, and shutDown resets I18n.
 */
package com.nokia.em.poseidon.demos.referenceapp;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.demos.referenceapp.ui.MainController;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;
import com.nokia.em.poseidon.services.event.EventService;
import com.nokia.em.poseidon.util.ReflectionUtil;

import javax.swing.SwingUtilities;

/**
 * Implementation of interface Application.
 *
 */
public class ReferenceApplication implements Application {

    protected AppDescription myDescription;
    protected MainController myMainController;
    protected EventService myEventService;

    /**
     * Default constructor.
     */
    public ReferenceApplication() {
        // The name and public name are fixed here and returned unchanged by getDescription.
        myDescription = new AppDescription("Reference Application", "Reference Application Public Name");
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.application.Application#getDescription()
     */
    public AppDescription getDescription() {
        return myDescription;
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.application.Application#initialize()
     */
    public void initialize() {
        // Every later callback uses myEventService, so calling any of them before initialize would
        // hit a null field.
        myEventService = PoseidonRuntime.getRuntime().getService(EventService.class);
        myEventService.sendAsynchronousEvent(new DemoAppStatusEvent(this, ApplicationStatus.INITIALIZE));
    
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.application.Application#startUp()
     */
    public void startUp() {
        
        // The controller is built on the event dispatch thread, and STARTUP is posted only once
        // the controller exists.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                myMainController = new MainController();
                // Inside the Runnable, this refers to the Runnable instance, which becomes the
                // event source.
                myEventService.sendAsynchronousEvent(new DemoAppStatusEvent(this, ApplicationStatus.STARTUP));
            }
        });
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.application.Application#ready()
     */
    public void ready() {
        
        // Queued behind startUp's task on the same event queue, so myMainController is already set
        // when this runs, provided startUp was called first.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                myMainController.setVisible(true);
                myEventService.sendAsynchronousEvent(new DemoAppStatusEvent(this, ApplicationStatus.READY));
            }
        });
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.application.Application#exit()
     */
    public void exit() {
        // Runs on the calling thread rather than through invokeLater, unlike startUp and ready.
        myMainController.destroy();
        myEventService.sendAsynchronousEvent(new DemoAppStatusEvent(this, ApplicationStatus.EXIT));
    }


    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.application.Application#shutDown()
     */
    public void shutDown() {
        // fully reset I18n
        ReflectionUtil.invokeDeclared(I18n.getI18n());
        // SHUTDOWN is sent only after the reflective call has returned.
        myEventService.sendAsynchronousEvent(new DemoAppStatusEvent(this, ApplicationStatus.SHUTDOWN));
    }

}
