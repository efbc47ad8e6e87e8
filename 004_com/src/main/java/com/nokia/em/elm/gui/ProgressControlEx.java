package com.nokia.em.elm.gui;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;

import javax.swing.SwingUtilities;

/**
 * A progress control that can show a progress panel for a short period of time
 * after completion
 * 
 */
public class ProgressControlEx extends PProgressController {
    private final long hideDelayMillis;
    private final PProgressPanelView progressPanel;
    private boolean isShowing = false;

    /** creates an instance with a default delay of 500ms */
    public ProgressControlEx(Controller parentController) {
        this(parentController,500L);
    }

    /**
     * creates an instance with a mandatory delay after the completion. The
     * progress panel will disappear after this delay.
     */
    public ProgressControlEx(Controller parentController, long hideDelayMillis) {
        super(parentController,"");
        this.hideDelayMillis = hideDelayMillis;
        progressPanel = new PProgressPanelView();
        progressPanel.setController(this);
        setProgressView(progressPanel);
        // Completing an empty operation and then hiding the panel puts the controller in a
        // finished state with nothing visible.
        PProgressEvent completedEvent = new PProgressEvent();
        completedEvent.setOperation("");
        operationCompleted(completedEvent);
        progressPanel.hideRequest(); // start with a hidden progress
                                    // panel.
    }
    
    public PProgressPanelView getPanelView(){
        return progressPanel;
    }
    
    private void ensureViewVisible() {
        if (!isShowing) {
            progressPanel.showRequest();
            start(false);
            isShowing = true;
        }
    }
    
    public void operationUpdated(PProgressEvent event) {
        ensureViewVisible();
        super.operationUpdated(event);
    }
    
    public void operationCompleted(PProgressEvent event) {
        ensureViewVisible();
        // A max of 0 would draw an empty bar, so it is set to 1 of 1 and the bar shows as full
        // when the operation completes.
        if (event.getMax() == 0) {
            event.setMax(1);
            event.setCurrent(1);
        }
        super.operationCompleted(event);
        // The delay runs on a separate daemon thread so the event thread is not blocked and the
        // thread does not keep the JVM alive. The reset is sent back to the event thread.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(hideDelayMillis);
                } catch (InterruptedException e) {
                    // do nothing
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        reset();
                        // isShowing is written on the event thread but read from whichever thread
                        // delivers events, with no synchronization.
                        isShowing = false;
                    }
                });
            }
        });
        t.setDaemon(true);
        t.start();

    }

}
