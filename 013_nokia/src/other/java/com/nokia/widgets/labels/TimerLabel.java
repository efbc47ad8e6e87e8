/*
 * Shows elapsed time as minutes and seconds, advanced by a Swing Timer that ticks once per second.
 * The timer calls actionPerformed on the event dispatch thread, which adds one to elapsedSeconds
 * and reformats the text. setTimeInSeconds and reset change the count directly and also reformat.
 * The timer is created stopped, so start or resetAndStart must be called before it counts.
 */
package com.nokia.widgets.labels;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.LabelConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

public class TimerLabel extends HighlightLabel implements ActionListener {

    private static final String strings = decode("");

    protected static final int tickInterval = 1000;
    protected Timer timer;
    protected long elapsedSeconds;

    public TimerLabel() {
        setLabelType(LabelConstants.J_LABEL);

        // Swing sets the initial delay equal to the interval, so the first tick comes one second
        // after start.
        timer = new Timer(tickInterval, this);

        updateText();
    }

    public void setTimeInSeconds(long elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
        updateText();
    }

    public void resetAndStart() {
        reset();
        start();
    }

    public void start() {
        // restart also drops any pending tick, so the next increment is a full interval away; the
        // count is kept.
        timer.restart();
    }

    public void stop() {
        timer.stop();
    }

    public void reset() {
        this.elapsedSeconds = 0;
        updateText();
    }

    protected void updateText() {
        long elapsedMilliSeconds = elapsedSeconds * 1000;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMilliSeconds);
        // 125 seconds gives 2 minutes and 125 - 120 = 5 seconds; a negative count truncates toward
        // zero, so -65 gives -1 and -5.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMilliSeconds)
                - TimeUnit.MINUTES.toSeconds(minutes);

        setText(String.format(strings, minutes, seconds));

        // Bumps the shared counter that highlightText checks.
        if (LafUtils.renderCounting != 0) {
            HighlightLabel.renderCount++;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.elapsedSeconds++;
        updateText();
    }

    /**
     * Reverses the XOR scrambling of the format string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 7;
                break;
            case 1:
                key = 101;
                break;
            case 2:
                key = 115;
                break;
            case 3:
                key = 20;
                break;
            default:
                key = 92;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
