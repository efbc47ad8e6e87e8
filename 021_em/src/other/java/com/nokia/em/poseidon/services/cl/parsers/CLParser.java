package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;

import java.util.List;

import javax.swing.SwingUtilities;

import org.w3c.dom.Node;

/**
 * Protocol message parser
 *
 */
public abstract class CLParser implements MsgParser {

	/**
	 * Tells the parser to parse a message.
	 * After parsing, the parser is expected to call notifyListeners to notity client about the new messages state.
	 * @param protocolMessage the message to parse.
	 * @param l List of {@link CLCommunicationListener} to be notified after parsing.
	 */
	public void parseAndNotify(final Node protocolMessage, final List<CLCommunicationListener> l) {
		// Parsing runs on the calling thread; only the listener callbacks are deferred to the
		// Swing event thread.
		parseMessage(protocolMessage);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The list is read when the runnable runs, so changes made to it after this call
				// are seen by the loop.
				for (int i = 0; i < l.size(); i++) {
					notifyListeners(l.get(i));
				}
			}
		});
	}

	/**
	 * Called on the Swing event thread once per listener, after parseMessage has stored its
	 * results in fields.
	 */
	public abstract void notifyListeners(CLCommunicationListener l);

	public abstract void parseMessage(Node msg);
}
