/*
 * Shows an elapsed time as a heading label, counting whole seconds with a Swing timer that fires
 * every second on the event dispatch thread. Every tick, explicit set or reset goes through
 * updateText, which splits the count into minutes and leftover seconds and formats them into the
 * label text.
 */
package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.WidgetKeys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

public class ElapsedTimeLabel extends HighlightLabel implements ActionListener {

    protected static final int UPDATE_INTERVAL_MS = 1000;
    protected Timer timer;
    protected long seconds;

    private static final String formatPattern = "";

    public ElapsedTimeLabel() {
        super();
        setLabelType(WidgetKeys.HEADING_LABEL_TYPE);
        timer = new Timer(UPDATE_INTERVAL_MS, this);
        updateText();
    }

    public void setTimeInSeconds(long s) {
        seconds = s;
        updateText();
    }

    public void resetAndStart() {
        reset();
        start();
    }

    public void start() {
        // If the timer is already running, restart also begins a fresh one-second delay.
        timer.restart();
    }

    public void stop() {
        timer.stop();
    }

    public void reset() {
        seconds = 0;
        updateText();
    }

    protected void updateText() {
        int counter = sharedCounter;
        long millis = seconds * 1000;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        // This local shadows the field and holds the seconds within the current minute, so 125
        // seconds gives minutes 2 and seconds 125 - 120 = 5.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(minutes);

        setText(String.format(formatPattern, minutes, seconds));

        if (WidgetConfig.sharedCounter != 0) {
            counter++;
            sharedCounter = counter;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        seconds++;
        updateText();
    }
}
