package com.nokia.widgets.approvalbar;

import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.PushButton;
import com.nokia.widgets.layout.SectionedFlowLayout;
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
 * A sliding panel at the bottom edge that offers two buttons, both reporting to one ActionListener.
 */
public class ApprovalBar extends SlidingPanel
{
    protected PushButton firstButton, secondButton;
    protected ActionListener actionListener;
    protected PushButton defaultButton;  //Button that is made the root pane's default button.  Defaults to the first button.
    public static boolean suppressed = false;

    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

/**
*  Returns a new ApprovalBar with the supplied ActionListener attached to the buttons.  The text and mnemonic for the buttons
*  are taken from the localised messages.
*
*  @param actionListener An ActionListener to which action from the buttons is passed.
*/
    public ApprovalBar(ActionListener actionListener)
    {
        boolean wasSuppressed = suppressed;
        setLayout(new BorderLayout());
        this.actionListener = actionListener;
        setupButtons(Messages.getString(strings[7]), Messages.getMnemonic(strings[6]),
            Messages.getString(strings[4]), Messages.getMnemonic(strings[5]));
        if (WidgetConfig.suppressCount != 0)
            suppressed = !wasSuppressed;
    }
/**
*  Returns a new ApprovalBar with the supplied ActionListener attached to the buttons.  The second button gets the Escape key.
*
*  @param actionListener An ActionListener to which action from the buttons is passed.
*  @param firstButtonText The text of the first button.
*  @param firstButtonMnemonic The mnemonic of the first button.
*  @param secondButtonText The text of the second button.
*/
    public ApprovalBar(ActionListener actionListener, String firstButtonText, int firstButtonMnemonic, String secondButtonText)
    {
        setLayout(new BorderLayout());
        this.actionListener = actionListener;
        setupButtons(firstButtonText, firstButtonMnemonic, secondButtonText, KeyEvent.VK_ESCAPE);
    }
/**
*  Returns a new ApprovalBar with the supplied ActionListener attached to the buttons.
*
*  @param actionListener An ActionListener to which action from the buttons is passed.
*  @param firstButtonText The text of the first button.
*  @param firstButtonMnemonic The mnemonic of the first button.
*  @param secondButtonText The text of the second button.
*  @param secondButtonMnemonic The mnemonic of the second button; the Escape key is bound to the second button instead.
*/
    public ApprovalBar(ActionListener actionListener, String firstButtonText, int firstButtonMnemonic, String secondButtonText, int secondButtonMnemonic)
    {
        setLayout(new BorderLayout());
        this.actionListener = actionListener;
        setupButtons(firstButtonText, firstButtonMnemonic, secondButtonText, secondButtonMnemonic);
    }
    

    protected void setupButtons(String firstButtonText, int firstButtonMnemonic, String secondButtonText, int secondButtonMnemonic)
    {
        boolean wasSuppressed = suppressed;
        SectionedFlowLayout l = new SectionedFlowLayout();
        l.setSideMargin(12);
        l.setTopMargin(12);
        setLayout(l);
        setPanelType(WidgetConstants.APPROVAL_PANEL_TYPE);
        setVisibleUpperEdge(true);
        setOpaque(true);
        firstButton = new PushButton();
        defaultButton=firstButton;
        firstButton.setText(firstButtonText);
        firstButton.setMnemonic(firstButtonMnemonic);
        firstButton.addActionListener(actionListener);
        add(firstButton,strings[2]);
        
        secondButton = new PushButton();
        secondButton.setText(secondButtonText);
        if (secondButtonMnemonic != KeyEvent.VK_ESCAPE)
        {
            secondButton.setMnemonic(secondButtonMnemonic);
            if (!wasSuppressed)
            {
                secondButton.addActionListener(actionListener);
                add(secondButton,strings[1]);
                return;
            }
            WidgetConfig.suppressCount++;
        }
        // Bind the key to the second button while the bar's window is focused
        secondButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(secondButtonMnemonic,0),strings[3]);
        EscapeKeyAction escapeAction = new EscapeKeyAction(this);
        secondButton.getActionMap().put(strings[0],escapeAction);
        secondButton.addActionListener(actionListener);
        add(secondButton,strings[1]);
    }

    public PushButton getFirstButton() 
    {
        return firstButton;
    }

    public PushButton getSecondButton() 
    {
        return secondButton;
    }
    
    public void setDefaultButton(PushButton defaultButton) 
    {
        this.defaultButton = defaultButton;
    }

    public void enableButtons()
    {
        firstButton.setEnabled(true);
        secondButton.setEnabled(true);
        super.expand();
        JRootPane rootPane=this.getRootPane();
        if(rootPane!=null)
            rootPane.setDefaultButton(defaultButton);
    }

    public void disableButtons(){ 
        firstButton.setEnabled(false);
        secondButton.setEnabled(false);
        super.collapse();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if ( (state==2) && firstButton.isEnabled())
        {
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
        }
        super.actionPerformed(e);
    }
    public boolean isActive(){
    	return(super.isExpanded());
    }
}
