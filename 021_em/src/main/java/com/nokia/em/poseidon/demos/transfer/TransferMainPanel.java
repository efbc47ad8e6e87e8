/*
 * Lays out a transfer demo view and switches which protocol configuration is shown in it. buildUI
 * puts a scrollable configuration area on top, and below it a split between a Log4j view of the
 * root logger and a transfer pane. Each create…Acion method returns an Action that shows one of
 * four configuration panels, all built once in buildUI. When fired, the action puts that panel in
 * the top area, puts its transfer event panel on the lower right, and resets both dividers from
 * the current frame size. myUI must be assigned before buildUI runs, because buildUI reads the
 * frame size.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.logging.LoggerPanel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class TransferMainPanel extends PPanel {
    private JSplitPane myHorizontalSplitPane;
    
    private JSplitPane myVerticalSplitPane;
    
    /**
     * Built once and reused, so switching back to a protocol shows the same instance with whatever
     * state it still holds.
     */
    private ConfigPanel myHttpServerPanel, myHttpClientPanel,
            myFtpServerPanel, myFtpClientPanel;

    private JScrollPane myConfigScrollPanel, myTransferInfoPanel;

    private ImageIcon myServerIcon, myClientIcon;

    private UserInterface myUI;

    /**
     * Constructor.
     */
    public TransferMainPanel(UserInterface ui) {
        super(new BorderLayout());
        myUI = ui;
        myServerIcon = new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/demos/res/server.gif"));
        myClientIcon = new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/demos/res/transfer.gif"));
        // buildUI sizes the dividers from myUI.getFrame(), so it must come after the assignment
        // above.
        buildUI();
    }

    private void buildUI() {
    	setLayout(new BorderLayout());
        
        myHttpServerPanel = new HttpPanel(true);
        myHttpClientPanel = new HttpPanel(false);
        myFtpServerPanel = new FtpPanel(true);
        myFtpClientPanel = new FtpPanel(false);
        
        myConfigScrollPanel = new JScrollPane();
        myTransferInfoPanel = new JScrollPane();
        
        LoggerPanel loggerPanel = new LoggerPanel(new Logger[] { Logger.getRootLogger() });
        // Logging starts here, so root-logger output is captured from the moment the panel is
        // built.
        loggerPanel.startLogging();
        
        PPanel loggerPanelHolder = new PPanel(new BorderLayout(0, 6));
        loggerPanelHolder.setBorder(new EmptyBorder(6, 12, 6, 6));
        loggerPanelHolder.add(PLabel.createTitle("Log4j logging:"), BorderLayout.PAGE_START);
        loggerPanelHolder.add(loggerPanel, BorderLayout.CENTER);
        
        myHorizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        myVerticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        
        myHorizontalSplitPane.setLeftComponent(loggerPanelHolder);
        myHorizontalSplitPane.setRightComponent(myTransferInfoPanel);
        myVerticalSplitPane.setBottomComponent(myHorizontalSplitPane);
        myVerticalSplitPane.setTopComponent(myConfigScrollPanel);
        // The top area gets 38% of the frame height; for an 800-pixel-high frame the divider sits
        // at 304.
        myVerticalSplitPane.setDividerLocation((int) (myUI.getFrame().getSize().height * 0.38));
        myHorizontalSplitPane.setDividerLocation((int) (myUI.getFrame().getSize().width * 0.43));
        add(myVerticalSplitPane, BorderLayout.CENTER);
    }

    public Action createHttpServerAcion() {
        // The number passed to setPanel is the share of frame height given to the configuration
        // area; 0.58 of 800 puts the divider at 464.
        return new AbstractAction("HTTP Server", myServerIcon) {
            public void actionPerformed(ActionEvent ev) {
                setPanel(myHttpServerPanel, 0.58);
            }
        };
    }

    public Action createHttpClientAcion() {
        return new AbstractAction("HTTP Client", myClientIcon) {
            public void actionPerformed(ActionEvent ev) {
                setPanel(myHttpClientPanel, 0.65);
            }
        };
    }

    public Action createFtpServerAcion() {
        return new AbstractAction("FTP Server", myServerIcon) {
            public void actionPerformed(ActionEvent ev) {
                setPanel(myFtpServerPanel, 0.2);
            }
        };
    }

    public Action createFtpClientAcion() {
        return new AbstractAction("FTP Client", myClientIcon) {
            public void actionPerformed(ActionEvent ev) {
                setPanel(myFtpClientPanel, 0.38);
            }
        };
    }

    /**
     * The swap is queued with invokeLater, so it runs on the event dispatch thread after the
     * current event finishes. From the first swap on, the initial myTransferInfoPanel is replaced
     * by the chosen panel's own transfer event panel.
     */
    private void setPanel(final ConfigPanel configPanel, final double heightPercentage) {
    	
    	SwingUtilities.invokeLater(new Runnable(){
    		
    		public void run() {
    			
    			myConfigScrollPanel.setViewportView(configPanel);
    			
    			myHorizontalSplitPane.setRightComponent(configPanel.getTransferEventPanel());
    			
    			myVerticalSplitPane.setDividerLocation((int) (myUI.getFrame().getSize().height * heightPercentage));
    			
    			// Re-applies the 43% width split used in buildUI, recomputed from the current
    			// frame width so a resized frame is respected.
    			myHorizontalSplitPane.setDividerLocation((int) (myUI.getFrame().getSize().width * 0.43));
    		
    		}
    	});
    }
}
