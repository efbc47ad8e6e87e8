/*
 * Builds one non-modal, resizable dialog that shows the EventController's event table with Save As
 * and Print buttons. getInstance creates it around the EventController singleton. EventController
 * itself calls getInstance to get the parent for its event info and print dialogs. The constructor
 * places the controller's view, adds the buttons, localizes the component tree, then sizes and
 * centers the window.
 */
package com.nokia.em.bts.gui.common.view.event;

import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class EventDialog extends ManagerDialogView{
    
	private JButton mySaveAsButton = new JButton();
	private JButton myPrintButton = new JButton();
	
	private static EventDialog theInstance = null;
	
	/**
	 * Dialog width.
	 */
	protected static final int DIALOG_WIDTH =530;

	/**
	 * Dialog height.
	 */
	protected static final int DIALOG_HEIGHT =221;
	
    /**
     * Creates the dialog on the first call only, and the singleton controller with it. It is
     * synchronized so two threads making the first call at once cannot build two dialogs.
     */
    public static synchronized EventDialog getInstance() {
		if (theInstance == null){
			theInstance = new EventDialog(EventController.getInstance());
		}

		return theInstance;

    }

    public EventDialog(EventController controller) throws HeadlessException {
    	
    	super(controller, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame()
			, "BTS_Events_view");
    	
        setResizable(true);

        setModal(false);

        // Closing only hides the dialog, so the single instance keeps its view and events and can
        // be shown again.
        setDefaultCloseOperation(javax.swing.JFrame.HIDE_ON_CLOSE );
        
        setTitle(I18n.getI18n().getBaseBundle().getString("EventsHeader_Text"));

        EventView eventView = (EventView) controller.getEventView();
        
        eventView.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));

        getUpperPanel().setLayout(new BorderLayout(0, 0));
        
        getUpperPanel().add(eventView, BorderLayout.CENTER);

        mySaveAsButton.setName("SaveAsButton");
		
        mySaveAsButton.addActionListener (new ActionListener() {
            
            public void actionPerformed(final ActionEvent e) {
				// Both button actions call EventController.getInstance(), whatever controller was
				// passed to the constructor.
				EventController.getInstance().saveEvents();
            }
        
        });

        myPrintButton.setName("PrintEventsButton");
		
        myPrintButton.addActionListener (new ActionListener() {
            
            public void actionPerformed(final ActionEvent e) {
				EventController.getInstance().printEvents();
            }
        
        });


        addButtonsToButtonPanel(new JButton[]{mySaveAsButton, myPrintButton}, true);

        setDefaultButton(closeButton);
        
        closeButton.requestFocusInWindow();
        
        // This runs after the buttons are added, so the walk over the component hierarchy reaches
        // them too.
        new SwingLocalizer().localizeObjectHierarchy(new SwingHierarchyIterator(this));
 
        setSize(ScaleUtils.scale(DIALOG_WIDTH), ScaleUtils.scale(DIALOG_HEIGHT));
        
        // The minimum equals the initial scaled 530x221 size, so users can enlarge the dialog but
        // never shrink it below that.
        setMinimumSize(new Dimension(ScaleUtils.scale(DIALOG_WIDTH),ScaleUtils.scale(DIALOG_HEIGHT)));

		setLocation(Tools.getCenterLocation(this));

    }
}
