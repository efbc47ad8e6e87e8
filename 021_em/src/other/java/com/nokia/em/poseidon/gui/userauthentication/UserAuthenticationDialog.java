/*
 * Swing dialog view for the user authentication controller. It wraps a UserAuthenticationPanel and
 * adds send, close and help buttons below it, then localizes the whole component tree. Status
 * events, close and timeout confirmations and elapsed-time updates from the controller are all
 * handed on to the inner panel. The dialog's own work is to gate the close button: it is disabled
 * while a send is in progress and enabled again when sending fails or finishes. This keeps the
 * user from closing the dialog in the middle of a send.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;
import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;

import org.apache.log4j.Logger;

public class UserAuthenticationDialog extends JDialogViewBase implements UserAuthenticationView {
    private UserAuthenticationPanel myInnerPanel;
    private Logger myLogger = Logger.getLogger(getClass());
    private JButton myCloseButton;
    /**
     * Routes close clicks to the controller's destroy, which only tears things down when the
     * view's confirmClose returns true.
     */
    private class ClosingListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            getController().destroy();

        }
    }
    public UserAuthenticationDialog( Controller controller , Frame aParent, boolean isModal)
    throws HeadlessException
    {
        super( controller, aParent, isModal );

        // buildUI ends with pack(), so the dialog already has its final size when restoreLocation
        // runs.
        buildUI( controller );
        restoreLocation( );
        myLogger.debug("User authentication dialog view created.");
    }
    
    protected void buildUI( Controller controller )
    {
        setLayout( new BoxLayout(getContentPane(), BoxLayout.Y_AXIS) );
        ResourceBundle res =  I18n.getI18n().getBundle( getClass() );
        setTitle( res.getString("UserAuthenticationDialog.UserAuthentication_Title") );

        // The false flag differs from the true passed when the factory uses the panel itself as
        // the view.
        myInnerPanel = new UserAuthenticationPanel( controller, false );
        add( myInnerPanel );
        
        myCloseButton = createCloseButton();
        myInnerPanel.addNoValidationComponents(myCloseButton);

        ArrayList<AbstractButton> buttonList = new ArrayList<AbstractButton>();

        // The bar shows the buttons in list order: send, close, help.
        buttonList.add(myInnerPanel.getSendButton());

        buttonList.add( myCloseButton );
        buttonList.add( createHelpButton() );
       
        add(new PTaskViewButtonBar( buttonList.toArray(new AbstractButton[0])));
           
        // Runs after every component has been added and named, so the hierarchy walk reaches the
        // close and help buttons, whose labels are never set in code.
        Localizer localizer = LocalizerRegistry.lookup( "swing" );
        localizer.setResourceBundle( res );
        localizer.localizeObjectHierarchy( new SwingHierarchyIterator( this ));

        // Resizing is turned off before pack(), so the packed size is the one the dialog keeps.
        setResizable(false);
        pack();
    }
    protected JButton createCloseButton() {
        JButton button = new JButton();
        button.setName("CloseAction");
        button.addActionListener( new ClosingListener() );
        return button;
    }

    /**
     * Creates help button
     *
     * @return help button.
     */
    protected JButton createHelpButton()
    {
        JButton button = new PHelpButton();
        button.setName("UserAuthenticationDialog.HelpButton");
        button.addActionListener( new ActionListener() {

            public void actionPerformed( ActionEvent e )
            {
                ((UserAuthenticationController)getController()).showHelpRequest(UserAuthenticationDialog.this, "Poseidon_UserAuthentication");
            }
        });

        return button;
    }

    public void setMessageFactory( UserAuthenticationMessageFactory factory ) {
        myInnerPanel.setMessageFactory( factory );
    }

    /**
     * The controller calls this inside SwingUtilities.invokeLater, so the button changes happen on
     * the event thread.
     */
    public void processEvent( EventObject event ) {
        if ( event instanceof StatusEvent ) {
            switch (((StatusEvent)event).getStatus() ) {                
                case SENDING_IN_PROGRESS:
                    myCloseButton.setEnabled(false);
                break;
                case SENDING_FAILED:
                    myCloseButton.setEnabled(true);
                break;
                case SENDING_FINISHED:
                    myCloseButton.setEnabled(true);
                break;
                // The controller's destroy still asks confirmClose, so the dialog only closes if
                // the panel agrees.
                case NOT_AVAILABLE:
                    getController().destroy();
                break;
            }
        }
        // The controller asks for a CurrentStateEvent in setView, so a dialog opened during a send
        // starts with close disabled.
        if ( event instanceof CurrentStateEvent ) {
            CurrentStateEvent currentStateEvent = (CurrentStateEvent)event;
            if ( StatusEvent.STATUS.SENDING_IN_PROGRESS.equals( currentStateEvent.getStatus() ) ) {
                myCloseButton.setEnabled(false);
            }
        }
        // The panel gets every event, including the ones already handled above.
        myInnerPanel.processEvent( event );
    }

    public boolean confirmClose() {
        return myInnerPanel.confirmClose();
    }

    public boolean confirmTimeout() {
        return myInnerPanel.confirmTimeout();
    }

    public void updateElapsedTime( int seconds ) {
        myInnerPanel.updateElapsedTime( seconds );
    }

    public void add( View view, Object constraints ) {
    }

}
