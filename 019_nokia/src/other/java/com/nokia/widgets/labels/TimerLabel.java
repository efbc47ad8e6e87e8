/*
 * Shows elapsed time as minutes and seconds, driven by a Swing Timer that fires on the event
 * dispatch thread and adds one second per tick. The constructor creates the timer without starting
 * it. restart or resetAndStart start it, stop halts it, and setTimeInSeconds or reset change the
 * count and refresh the text at once. Each refresh formats the time with a static format string
 * and, when GraphicsUtil.trackTextUpdates is set, increments the shared
 * HighlightLabel.backup_updateCount.
 */
package com.nokia.widgets.labels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;

@SuppressWarnings("serial")
public class TimerLabel extends HighlightLabel implements ActionListener {

    /**
     * Each tick adds exactly one second, however late it fires, so the display counts ticks rather
     * than wall-clock time.
     */
    protected static final int UPDATE_INTERVAL_MS = 1000;
    protected Timer timer;
    protected long elapsedSeconds;

    /**
     * Format string filled once when the class loads. It receives the minutes and then the
     * seconds, both as long.
     */
    private static final String strings;
    // decodes the time format
    static {
        final char[] data = "".toCharArray();
        for (int j = 0, l = data.length; j < l; j++) {
                int key;
                switch (j % 5) {
                        case 0: key = 39; break;
                        case 1: key = 69; break;
                        case 2: key = 52; break;
                        case 3: key = 86; break;
                        default: key = 49; break;
                }
                data[j] ^= key;
        }
        strings = new String(data).intern();

    }

    public TimerLabel() {
        super();
        setLabelType(LabelConstants.TYPE_TIMER);
        timer = new Timer(UPDATE_INTERVAL_MS, this);
        // Shows the starting value before the timer is ever started.
        updateText();
    }

    /**
     * Set the timer's current time. Does not start the timer if it's not running.
     */
    public void setTimeInSeconds(long seconds) {
        this.elapsedSeconds = seconds;
        updateText();
    }

    public void resetAndStart() {
        reset();
        // Timer.restart cancels any pending tick, so the first increment comes a full interval
        // after this call.
        restart();
    }

    public void restart() {
        timer.restart();
    }

    public void stop() {
        timer.stop();
    }

    public void reset() {
        elapsedSeconds = 0;
        updateText();
    }

    protected void updateText() {
        int updateCount = HighlightLabel.backup_updateCount;
        long milliSeconds = elapsedSeconds * 1000;
        // For example, 125 s becomes 125000 ms, which is 2 minutes with 125 − 120 = 5 seconds
        // left. Minutes are not capped, so 3725 s shows 62 minutes and 5 seconds.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(minutes);
        setText(String.format(strings, minutes, seconds));
        // The local copy is incremented and written back to the shared static.
        if (GraphicsUtil.trackTextUpdates) {
            ++updateCount;
            HighlightLabel.backup_updateCount = updateCount;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        elapsedSeconds++;
        updateText();
    }
}
