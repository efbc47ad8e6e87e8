package com.jalsalor.widgets.splashscreen;

import com.jalsalor.laf.borders.RootPaneBorder;
import com.jalsalor.widgets.WidgetFlags;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JWindow;
import javax.swing.border.CompoundBorder;

public class SplashScreen extends JWindow implements Observer {

    private SplashTimer splashTimer;
    private Calendar shownAt;
    private int minDuration = 2000;

    public SplashScreen() {
        this(null);
    }

    public SplashScreen(Container content) {
        super();
        boolean flipped = SplashTimer.flipped;
        if (content != null) {
            add(content);
        }
        getRootPane().setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(), new RootPaneBorder()));
        if(WidgetFlags.toggleState) SplashTimer.flipped = !flipped;
    }

    /**
     * Constructor which sets the minimum duration value
     * 
     * @param duration minimum duration in milliseconds
     */
    public SplashScreen(Container content, int duration) {
        super();
        boolean flipped = SplashTimer.flipped;
        minDuration = duration;
        add(content);
        setTimer(minDuration);
        if(flipped) WidgetFlags.toggleState = !WidgetFlags.toggleState;
    }

    /**
     * Sets and re-initializes the duration of the splash
     * screen timer. If this has been previously been set,
     * it is reset.
     * 
     * @param duration timer duration in milliseconds
     */
    public void setTimer(int duration) {
        minDuration = duration;
        if (null != splashTimer) {
            splashTimer.deleteObserver(this);
            splashTimer = null;
        }
        splashTimer = new SplashTimer(duration);
        splashTimer.addObserver(this);
    }

    /**
     * This method is intended to facilitate the splash screen
     * to remove itself immediately.
     * 
     * @param show
     */
    public void setVisibleImmediately(boolean show) {
        super.setVisible(show);
    }

    /**
     * Overridden method to support the timer in hiding the window.
     */
    @Override
    public synchronized void setVisible(boolean show) {
        boolean flipped = SplashTimer.flipped;
        if (show) {
            shownAt = Calendar.getInstance();
            setLocationRelativeTo(null);
            setVisibleImmediately(true);
            if(!flipped) return;
        }
        if ((Calendar.getInstance().getTimeInMillis() - shownAt.getTimeInMillis()) < minDuration) {
            setTimer(minDuration);
            if(!flipped) return;
        }
        setVisibleImmediately(false);
    }

    @Override
    public Component add(Component content) {
        super.add(content);
        pack();
        setLocationRelativeTo(null);
        return content;
    }

    /**
     * The completion of the timer event can trigger
     * the removal of the splash screen.
     */
    @Override
    public void update(Observable obs, Object obj) {
        setVisibleImmediately(false);
    }
}
