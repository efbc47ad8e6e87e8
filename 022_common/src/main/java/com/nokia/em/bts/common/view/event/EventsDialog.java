/*
 * A non-modal dialog that shows the events view under a command bar with save and print buttons,
 * and forwards clicks to one listener. It also listens for connection status and closes its
 * sub-dialogs when the connection is interrupted. The constructor sets the properties, builds the
 * command bar and then lays out the dialog, in that order because the layout places the command
 * bar; it packs last. Closing hides the dialog rather than disposing it, so it can be shown again.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.items.PoseidonToolBarSeparator;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;

/**
 * A ManagerDialogView implementation showing a events list view (
 * {@link EventsView}) along with a events specific command bar.
 * 
 */
public class EventsDialog extends ManagerDialogView
{
	/** Default dialog width. */
	private static final int DIALOG_WIDTH = 320;

	/** Default dialog height. */
	private static final int DIALOG_HEIGHT = 261;

	/** The event list view. */
	private EventsView myEventView;

	/** The listener to dialog events. */
	private EventsDialogListener myListener;

	/** The command bar associated. */
	private CommandBar myCommandBar;

 /**
	 * The dialog constructor.
	 * 
	 * @param controller
	 *            The module controller.
	 * @param view
	 *            The event list view that will be presented in the dialog.
	 */
	@SuppressWarnings("deprecation")
	protected EventsDialog(Controller controller, EventsView view)
	{
		super(controller, PoseidonRuntime.getRuntime().getService(UserInterface.class)
				.getFrame(), "BTS_Events_view");
		// The dialog is registered before the UI is built and is not removed here, so it receives
		// interruptions for as long as the handler keeps it.
		StatusListenerHandler.addPermanentConnectionStatusListener(this);

		myEventView = view;

		initializeDialogProperties();
		initializeCommandBar();
		layoutUi();
		pack();
	}

	/**
	 * Initializes dialog properties.
	 */
	private void initializeDialogProperties()
	{
		setTitle(I18n.getI18n().getBaseBundle().getString("EventsHeader_Text"));
		// 320 by 261 is a minimum size; the dialog can grow, but neither pack nor the user can
		// make it smaller.
		setMinimumSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
		setResizable(true);
		setModal(false);
		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
		// closeButton comes from ManagerDialogView and gets both the default-button role and the
		// initial focus.
		setDefaultButton(closeButton);
		setDefaultFocus(closeButton);
	}

	/**
	 * Initializes the CommandBar.
	 */
	@SuppressWarnings("deprecation")
	private void initializeCommandBar()
	{
		myCommandBar = new CommandBar();

		// Each action carries a localized name, a mnemonic and an icon; the mnemonics are read
		// from separate bundle keys.
		Action saveEventsAction = new SaveAction();
		saveEventsAction.putValue(Action.NAME, I18n.getI18n().getBaseBundle()
				.getString("SaveEventsToolButtonAction_Text"));
		saveEventsAction.putValue(Action.MNEMONIC_KEY, I18n.getI18n().getBaseBundle()
				.getMnemonic("SaveEventsToolButtonAction_Text_Mnemonic"));
		saveEventsAction.putValue(Action.SMALL_ICON, CommonIcons.getSaveAsIcon());

		Action printEventsAction = new PrintAction();
		printEventsAction.putValue(Action.NAME, I18n.getI18n().getBaseBundle()
				.getString("PrintEventsToolButtonAction_Text"));
		printEventsAction.putValue(Action.MNEMONIC_KEY, I18n.getI18n().getBaseBundle()
				.getMnemonic("PrintEventsToolButtonAction_Text_Mnemonic"));
		printEventsAction.putValue(Action.SMALL_ICON, CommonIcons.getPrintIcon());

		// In the bar the order is save, then a separator, then print.
		myCommandBar.add(saveEventsAction, BorderLayout.EAST);
		myCommandBar.add(new PoseidonToolBarSeparator());
		myCommandBar.add(printEventsAction, BorderLayout.EAST);
		myCommandBar.setBorder(BorderFactory.createEmptyBorder(6, 15, 0, 15));
	}

	/**
	 * Lays out the dialog.
	 */
	private void layoutUi()
	{
		myEventView.setBorder(BorderFactory.createEmptyBorder(0, 15, 12, 15));
		getUpperPanel().setLayout(new BorderLayout());
		getUpperPanel().add(myEventView, BorderLayout.CENTER);
		getUpperPanel().add(myCommandBar, BorderLayout.NORTH);

		// Localizing runs after every component has been added, so the walk covers the whole
		// hierarchy, the command bar included.
		SwingLocalizer localiser = new SwingLocalizer();
		localiser.localizeObjectHierarchy(new SwingHierarchyIterator(this));

		setLocation(Tools.getCenterLocation(this));
	}

	/**
	 * Adds a listener on this dialog.
	 * 
	 * @param listener
	 *            The listener to be added.
	 */
	public void addListener(EventsDialogListener listener)
	{
		// Only one listener is kept: a second call replaces the first, and null leaves both
		// actions doing nothing.
		myListener = listener;
	}

	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
	{
		// Only the sub-dialogs are closed; this dialog stays as it is.
		closeSubDialogs();
		return true;
	}

	/**
	 * Print action handler.
	 */
	private class PrintAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// A click before any listener has been added is ignored.
			if(myListener != null)
				myListener.printEvents();
		}
	}

	/**
	 * Save action handler.
	 */
	private class SaveAction extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if(myListener != null)
				myListener.saveEvents();
		}
	}
}
