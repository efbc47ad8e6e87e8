/*
 * Notifies its observers once a Swing timer delay has passed, then stops and drops that timer.
 * SplashScreen registers itself as the observer so it can hide its window.
 */
package com.jalsalor.widgets.splashscreen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.Timer;

public class SplashTimer extends Observable {

    private Timer timer;

    public static boolean flipped = false; 
    
    public SplashTimer(int duration) {
        timer = new Timer(duration, new TimerListener());
        timer.start();
    }

    /**
     * The action listener used for this instance
     * of the SplashScreen timer class
     */
    class TimerListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // setChanged must come first, because Observable.notifyObservers does nothing unless
            // the changed flag is set.
            setChanged();
            notifyObservers();
            if (timer.isRunning()) {
                timer.stop();
            }
            timer = null;
        }
    }
}
