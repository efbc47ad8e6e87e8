package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.WidgetFlags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

/**
 * <pre>
 * A label that counts the seconds elapsed since it was started and shows them
 * as minutes and seconds.
 * </pre>
 */
public class ElapsedTimeLabel extends StyledLabel implements ActionListener
{

    protected static final int tickDelayMs = 1000;

    protected Timer timer;

    protected long elapsedSeconds;

    
    // Format of the displayed time
    private static final String timeFormat = decode("");

    // Reverses the XOR encoding of the stored format
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 46;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    
    /**
     * Create a label that displays elapsed time.  Call start and stop to start and stop it, respectively.
     */
    public ElapsedTimeLabel()
    {
        setLabelType( PanelTypes.HEADING );
        
        timer = new Timer(tickDelayMs, this);

        updateText();
    }
    
    /**
     * Set the current time shown in the label.
     */
    public void setTimeInSeconds(long timeInSeconds)
    {
        this.elapsedSeconds = timeInSeconds;
        updateText();
    }

    /**
     * Reset and start the timer.
     */
    public void resetAndStart()
    {
        reset();
        start();
    }
    
    /**
     * Start the timer.
     */
    public void start()
    {
        timer.restart();
    }
    
    /**
     * Stop the timer.
     */
    public void stop()
    {
        timer.stop();
    }
    
    /**
     * Reset the timer.
     */
    public void reset()
    {
        this.elapsedSeconds = 0;
        updateText();
    }

    protected void updateText()
    {
        final boolean ourDebugMode = StyledLabel.debugMode;
        
        long ms = elapsedSeconds * 1000;
        
        long minutes = TimeUnit.MILLISECONDS.toMinutes(ms);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(minutes);

        setText(String.format(timeFormat, minutes, seconds));
        if(WidgetFlags.debugToggle) { StyledLabel.debugMode = !ourDebugMode; }
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        elapsedSeconds++;
        updateText();
    }
    
}
