/*
 * Collects communication log entries from any thread and shows them in a non-modal log dialog.
 * Each log method wraps its arguments in a small entry object and adds it to an unbounded queue. A
 * minimum-priority background thread takes the entries one at a time and, through
 * SwingUtilities.invokeAndWait, passes each to the matching append method of CommLogView on the
 * event thread. The constructor stores the instance in a static field so callers without a
 * reference, such as SoapLogHandler, can reach it. showRequest restarts the consumer thread if it
 * has ended, hideRequest empties the queue, and doDestroy stops the loop.
 */
package com.nokia.em.elm.gui.views.commlog;

import com.nokia.em.elm.comm.q1stackex.SingleQ1CommandOperation;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.poseidon.trs.gui.views.DialogControlBase;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.util.PSettings;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CommLogControl
	extends DialogControlBase
	implements Runnable
{
	/**
	 * Set by each constructor call, so the most recently built control is the one returned; null
	 * until one is built.
	 */
	private static CommLogControl INSTANCE;

	private final CommLogView view;

	/**
	 * Unbounded, so add never blocks or fails for capacity; producers are any threads calling the
	 * log methods, and the single consumer is run.
	 */
	private final BlockingQueue queue = new LinkedBlockingQueue();

	private final ElmMainControlImpl mainControl;

	/**
	 * Loop condition of run; set true before each consumer thread is started and set false by
	 * doDestroy.
	 */
	private boolean running;

	private Thread queueThread;

	public static CommLogControl getInstance()
	{
		return INSTANCE;
	}

	public CommLogControl( ElmMainControlImpl mainControl, JFrame owner, PSettings settings )
	{
		super( mainControl );
		this.mainControl = mainControl;
		view = new CommLogView( this, owner, settings );
		view.setModal( false );

		setView( view );
		INSTANCE = this;

		// The consumer starts at construction, so entries logged before the dialog is first shown
		// are already passed to the view.
		running = true;
		queueThread = new Thread( this );
		queueThread.setPriority( Thread.MIN_PRIORITY );
		queueThread.start();
	}

	final BlockingQueue getQueue()
	{
		return queue;
	}

	public void showRequest()
	{
		// A thread that has ended cannot be started again, so a fresh one is made, for example
		// after doDestroy cleared running and interrupted the old one.
		if ( !queueThread.isAlive() )
		{
			running = true;
			queueThread = new Thread( this );
			queueThread.setPriority( Thread.MIN_PRIORITY );
			queueThread.start();
		}
		view.showRequest();
	}

	public boolean hideRequest()
	{
		// Pending entries are dropped only when the superclass accepted the hide; if the hide is
		// refused, they are kept.
		final boolean ok = super.hideRequest();
		if ( ok )
		{
			queue.clear();
		}
		return ok;
	}

	public void logConnect( String target )
	{
		Q1ConnectEntry entry = new Q1ConnectEntry( target );
		getQueue().add( entry );
	}

	public void logCommand( String target, byte[] command )
	{
		Q1LogCommandEntry entry = new Q1LogCommandEntry( target,
														 command );
		getQueue().add( entry );
	}

	public void logRequest( String request )
	{
		SoapRequestEntry entry = new SoapRequestEntry( request );
		getQueue().add( entry );
	}

	public void logResponse( byte[] response,
							 Throwable t )
	{
		Q1LogResponseEntry entry = new Q1LogResponseEntry( response,
														   t );
		getQueue().add( entry );
	}

	public void logResponse( String response )
	{
		SoapResponseEntry entry = new SoapResponseEntry( response );
		getQueue().add( entry );
	}

	public void log( String title, String message )
	{
		GeneralLogEntry entry = new GeneralLogEntry( title, message );
		getQueue().add( entry );
	}

	CommLogView getQ1LogView()
	{
		return view;
	}

	/**
	 * True only while the dialog is visible and not paused; SoapLogHandler checks this before it
	 * reads messages.
	 */
	public boolean isLogging()
	{
		return view.isVisible() && view.isLogging();
	}

	public void run()
	{
		while ( running )
		{
			try
			{
				final Object item = queue.take();
				// invokeAndWait blocks this thread until the view has appended the entry, so
				// entries reach the text area one at a time in queue order, and Swing components
				// are touched only on the event thread.
				SwingUtilities.invokeAndWait( new Runnable()
				{
					public void run()
					{
						// Dispatch by entry type; an object of any other type is taken off the
						// queue and ignored.
						if ( item instanceof Q1LogCommandEntry )
						{
							final Q1LogCommandEntry ce = (Q1LogCommandEntry) item;
							getQ1LogView().addCommand( ce.getTarget(),
													   ce.getCommand() );
						}
						else if ( item instanceof Q1LogResponseEntry )
						{
							final Q1LogResponseEntry ce = (Q1LogResponseEntry) item;
							getQ1LogView().addResponse( ce.getResponse(),
														ce.getError() );
						}
						else if ( item instanceof Q1ConnectEntry )
						{
							final Q1ConnectEntry ce = (Q1ConnectEntry) item;
							getQ1LogView().addConnect( ce.getTarget() );
						}
						else if ( item instanceof SoapRequestEntry )
						{
							final SoapRequestEntry ue = (SoapRequestEntry) item;
							getQ1LogView().addXmlString( ue.getSoapRequest(),
														 true );
						}
						else if ( item instanceof SoapResponseEntry )
						{
							final SoapResponseEntry ue = (SoapResponseEntry) item;
							getQ1LogView().addXmlString( ue.getSoapResponse(),
														 false );
						}
						else if ( item instanceof GeneralLogEntry )
						{
							final GeneralLogEntry ue = (GeneralLogEntry) item;
							// The two-String overload prints the title line and then the text.
							getQ1LogView().addXmlString( ue.getTitle(),
														 ue.getText() );
						}
					}
				} );
			}
			catch ( InterruptedException e )
			{
				// An interrupt, such as the one sent by doDestroy, is only logged; the loop then
				// checks running again and exits if it is false, otherwise it waits on take again.
				Logger.getLogger( getClass() ).error( "InterruptedException",
													  e );
			}
			catch ( InvocationTargetException e )
			{
				Logger.getLogger( getClass() ).error( "InvocationTargetException",
													  e );
			}
		}
	}

	@Override
	public void doDestroy()
	{
		// Cleared before the interrupt so the woken loop sees false and exits instead of waiting
		// on take again.
		running = false;
		queueThread.interrupt();
		super.doDestroy();
	}

	void sendCommand( Integer fe, String command )
	{
		// Nothing is sent while disconnected or when the model's NE type is NE_TYPE_XC.
		if ( mainControl.isConnected() && mainControl.getModelRoot().getNeType() != ElmModelRoot.NE_TYPE_XC )
		{
			// Commands without "m:" or "k:" get the "m:" prefix; "b:" commands are not sent
			if ( command.startsWith( "m:" ) || command.startsWith( "k:" ) )
			{
				final SingleQ1CommandOperation op = new SingleQ1CommandOperation( (ModelRootImpl) mainControl.getModelRoot(),
																				  command,
																				  fe );
				op.run();
			}
			else if ( !command.startsWith( "b:" ) )
			{
				// For example, "abc" is sent as "m:abc"; op.run() executes on the calling thread,
				// which is the event thread when the view's Send button triggers it.
				final SingleQ1CommandOperation op = new SingleQ1CommandOperation( (ModelRootImpl) mainControl.getModelRoot(),
																				  "m:" + command,
																				  fe );
				op.run();
			}
		}
	}

	/**
	 * Queue entries are plain holders; run reads them back through their getters on the event
	 * thread.
	 */
	static class GeneralLogEntry
	{

		String title;

		String text;

		GeneralLogEntry( String title, String text )
		{
			this.title = title;
			this.text = text;

		}

		String getTitle()
		{
			return title;
		}

		String getText()
		{
			return text;
		}

	}

	static class SoapResponseEntry
	{
		private final String soapResponse;

		SoapResponseEntry( String soapResponse )
		{
			this.soapResponse = soapResponse;
		}

		public String getSoapResponse()
		{
			return soapResponse;
		}
	}

	static class SoapRequestEntry
	{
		private final String soapRequest;

		SoapRequestEntry( String request )
		{
			soapRequest = request;
		}

		String getSoapRequest()
		{
			return soapRequest;
		}

	}

	static class Q1LogResponseEntry
	{
		/**
		 * Either field may be null; formatResponseLogEntry in the view prints only the parts that
		 * are present.
		 */
		private final byte[] response;

		private final Throwable error;

		Q1LogResponseEntry( byte[] response,
							Throwable error )
		{
			this.response = response;
			this.error = error;
		}

		final Throwable getError()
		{
			return error;
		}

		final byte[] getResponse()
		{
			return response;
		}

	}

	static class Q1LogCommandEntry
	{
		private final String target;

		private final byte[] command;

		Q1LogCommandEntry( String target,
						   byte[] command )
		{
			this.target = target;
			this.command = command;
		}

		final byte[] getCommand()
		{
			return command;
		}

		final String getTarget()
		{
			return target;
		}

	}

	/**
	 * Not static, so each instance holds a reference to its enclosing control; the view shows a
	 * null target as a disconnect.
	 */
	class Q1ConnectEntry
	{
		private String target;

		Q1ConnectEntry( String target )
		{
			this.target = target;
		}

		public final String getTarget()
		{
			return target;
		}
	}
}
