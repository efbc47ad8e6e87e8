package com.nokia.widgets.approvalbar;

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.ButtonPanelHints;
import com.nokia.widgets.buttons.DefaultActionButton;
import com.nokia.widgets.layout.AlignedRowLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * ApprovalBar widget - a sliding panel that contains two buttons.
 */
public class ApprovalBar extends SlidingPanel {
  
    protected DefaultActionButton primaryButton;
    protected DefaultActionButton secondaryButton;
    protected ActionListener listener;
    protected DefaultActionButton defaultButton;
    
	public static boolean suppressFocusKeys = false;

    /** String constants, XOR-decoded once when the class is loaded. */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
    
    /**
     * Create a approval bar with a listener.
     * 
     * @param listener Listener to activate
     */
    public ApprovalBar(ActionListener listener) {
        super();
    	boolean bb = suppressFocusKeys;
        setLayout(new BorderLayout());
        
        this.listener = listener;
        
        initButtons(Messages.getText(STRINGS[2]), 
        		Messages.getMnemonic(STRINGS[0]), 
        		Messages.getText(STRINGS[3]), 
        		Messages.getMnemonic(STRINGS[1]));
        
        if(LafPaintUtil.flowCounter != 0){
        	suppressFocusKeys = !bb;
        }
    }
    
    /**
     * Create an approval bar setting texts and mnemonics.
     * @param listener Listener to activate
     * @param btnTxt1 first button text
     * @param keyMnemonic1 mnemonic for first button
     * @param btnTxt2 second button text
     */
    public ApprovalBar(ActionListener listener, String btnTxt1, int keyMnemonic1, String btnTxt2){
        setLayout(new BorderLayout());
        
        this.listener = listener;
        
        initButtons(btnTxt1,keyMnemonic1,btnTxt2,KeyEvent.VK_ESCAPE);
    }
    
    /**
     * Create an approval bar setting texts, mnemonics and actions.
     * @param listener Listener to activate
     * @param btnTxt1 first button text
     * @param keyMnemonic1 mnemonic for first button
     * @param btnTxt2 second button text
     * @param keyMnemonic2 mnemonic for second button
     */
    public ApprovalBar(ActionListener listener, String btnTxt1, int keyMnemonic1, String btnTxt2, int keyMnemonic2){
        setLayout(new BorderLayout());
        
        this.listener = listener;
        
        initButtons(btnTxt1,keyMnemonic1,btnTxt2,keyMnemonic2);
    }
    
    /**
     * Initialize the two buttons on the approval bar.
     */
    protected void initButtons(String btnTxt1, int keyMnemonic1, String btnTxt2, int keyMnemonic2) {
    	boolean bb = suppressFocusKeys;
        
        AlignedRowLayout layout = new AlignedRowLayout();
        layout.setHorizontalMargin(12);
        layout.setVerticalMargin(12);
        this.setLayout(layout);
        this.setPanelType(ButtonPanelHints.APPROVAL_PANEL);
        
        setVisibleUpperEdge(true);
        
        setOpaque(true);
        
        // primary button
        primaryButton = new DefaultActionButton();
        this.defaultButton = primaryButton;
        primaryButton.setText(btnTxt1);
        primaryButton.setMnemonic(keyMnemonic1);
        primaryButton.addActionListener( listener );
        add(primaryButton, STRINGS[4]);
        
        // secondary button
        secondaryButton = new DefaultActionButton();
        secondaryButton.setText(btnTxt2);
        if (keyMnemonic2 != KeyEvent.VK_ESCAPE) {
            secondaryButton.setMnemonic(keyMnemonic2);
            if(!bb){
            	secondaryButton.addActionListener( listener );
                add(secondaryButton, STRINGS[7]);
                return;
            }
            LafPaintUtil.flowCounter++;
        }
        // the key is bound in the whole window, not only while the button has focus
        secondaryButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyMnemonic2, 0), STRINGS[6]);
        ApprovalBar$SecondaryAction secondaryAction = new ApprovalBar$SecondaryAction(this);
        secondaryButton.getActionMap().put(STRINGS[5], secondaryAction);
        secondaryButton.addActionListener( listener );
        add(secondaryButton, STRINGS[7]);
    }
    
    /**
     * Gets the primary button.
     * @return The primary button
     */
    public DefaultActionButton getPrimaryButton() {
        return primaryButton;
    }
    
    /**
     * Gets the secondary button.
     * @return The secondary button
     */
    public DefaultActionButton getSecondaryButton() {
        return secondaryButton;
    }
    
    /**
     * @param btn the button that becomes the root pane's default button when the buttons are enabled
     */
    public void setDefaultButton(DefaultActionButton btn){
    	defaultButton = btn;
    }
    
    /**
     * Enables the two push buttons of the approval bar and expands it into view.
     * @see SlidingPanel#expand()
     */
    public void enableButtons() {
        primaryButton.setEnabled( true );
        secondaryButton.setEnabled( true );
    	super.expand();
    	JRootPane rt = getRootPane();
    	if (rt != null) {
    		rt.setDefaultButton(defaultButton);
    	}
    }
    
    /**
     * Disables the two push buttons and collapses the approval bar.
     * @see SlidingPanel#collapse()
     */
    public void disableButtons() {
        primaryButton.setEnabled( false );
        secondaryButton.setEnabled( false );
    	super.collapse();
    }
    
    public void actionPerformed(ActionEvent e) {

        if (state == 2) {
            if (primaryButton.isEnabled()) {
                primaryButton.setEnabled(false);
                secondaryButton.setEnabled(false);            
            }
        }
        super.actionPerformed(e);
    }


    /**
     * Returns if the approval bar was dismissed.
     */
    public boolean isDismissed() {
    	return super.isOpen();
    }
}
