/*
 * Shows a non-modal dialog whose progress bar a Swing Timer refreshes every second with the JVM's
 * used heap against its maximum heap, both in whole megabytes, along with buttons to request
 * garbage collection and to close. Disposing the dialog stops the timer.
 */
package com.nokia.em.poseidon.util.debugging;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class MemoryStatusDialog extends JDialog
{

    /**
     * Bytes per megabyte; integer division by it truncates, so 1.9 MB of used heap shows as 1.
     */
    private static final long MB_DIVIDER = (1024 * 1024);
    
    // ---------- member ---------
    private JButton myGcButton;

    private JButton myCloseButton;

    private JProgressBar myMemoryStatus;

    private Font myProgressFont;

    private Timer myUpdateTimer;

    private Runtime myRuntime;

    /**
     * The UI, including the started timer, is built before myRuntime is set; the timer's first
     * tick comes one delay after start, on the event thread.
     */
    public MemoryStatusDialog()
    {
        super();
        
        // ----- initialize GUI -----
        initUI();
        
        // ----- initialize VM-Runtime -----
        myRuntime = Runtime.getRuntime();
    }

    /**
     * Stops the repeating timer so that it no longer updates this dialog after disposal.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        
        if (myUpdateTimer != null)
            myUpdateTimer.stop();
    }
    
    private void initUI()
    {
        // ----- create dialog -----
        setTitle("Memory Status");
        setLocationRelativeTo( null );
        setModal( false );
        getContentPane().setLayout(new BorderLayout(0, 0));

        // add control buttons
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        getContentPane().add(controlPanel, BorderLayout.SOUTH);

        myGcButton = new JButton();
        myGcButton.setText("Run GC");
        myGcButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Only requests a collection; the bar shows any effect on the next tick.
                System.gc();
            }
        });
        controlPanel.add(myGcButton);

        myCloseButton = new JButton();
        myCloseButton.setText("Close");
        myCloseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                MemoryStatusDialog.this.dispose();
            }
        });
        controlPanel.add(myCloseButton);

        // setup memory status display
        myMemoryStatus = new JProgressBar();
        myMemoryStatus.setBackground(new Color(0xFFFFFF));
        myMemoryStatus.setForeground(new Color(0x9999FF));
        myMemoryStatus.setStringPainted( true );
        myProgressFont = new Font("Dialog", Font.PLAIN, 12);
        myMemoryStatus.setFont( myProgressFont );
        getContentPane().add(myMemoryStatus, BorderLayout.CENTER);

        
        
        // setup timer for memory status update
        myUpdateTimer = new Timer(1000, new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {    
                // Converts byte counts to megabytes, taking used heap as total minus free: with
                // 512 MB maximum, 256 MB total and 100 MB free, the bar reads 156 of 512 and shows
                // "156Mb of 512Mb used".
                int maxMemory = (int)(myRuntime.maxMemory()/MB_DIVIDER);
                int usedMemory = (int) ((myRuntime.totalMemory()-myRuntime.freeMemory())/MB_DIVIDER);
                
                // Minimum and maximum are set on every tick because maxMemory is read again each
                // time.
                myMemoryStatus.setMinimum( 0 );
                myMemoryStatus.setMaximum( maxMemory );
                myMemoryStatus.setValue( usedMemory );
                myMemoryStatus.setString( usedMemory+"Mb of " + maxMemory+"Mb used" );
            }
        });
        myUpdateTimer.start();
        
        // finalize window size
        pack();
    }
}
