package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.sitemgr.services.event.EventsService;

import java.io.File;

/**
 * This is a concrete controller class for the Events view.
 * 
 */
public class EventsController extends ControllerBase implements EventsDialogListener, BTSExecutable
{
	private EventsService myService;
	private DefaultEventsPrinter myPrinter;
	private DefaultEventsSaver mySaver;

	/**
	 * Constructor.
	 * 
	 * @param service
	 *            The service to be used to implement the functionality.
	 * @param printer
	 *            The component to print the events out.
	 * @param saver
	 *            The component to store the event data.
	 */
	public EventsController(EventsService service, DefaultEventsPrinter printer, DefaultEventsSaver saver)
	{
		myService = service;
		myPrinter = printer;
		mySaver = saver;
	}

	@Override
	public final void destroy()
	{
		// After destroy() any print or save call throws a NullPointerException.
		myService = null;
		mySaver = null;
		myPrinter = null;
	}

	@Override
	public void printEvents()
	{
		myService.print(myPrinter);
	}

	@Override
	public void saveEvents()
	{
		// A cancelled file selection gives null, and the service passes it to the saver, which
		// then writes nothing.
		File destination = mySaver.getFileLocation();
		myService.save(destination, mySaver);
	}

	@Override
	public void execute()
	{
		// myView is the dialog set through setView() in EventsAssembler.
		myView.setVisible(true);
	}
}
