/*
 * Talks to a remote asset service over XML-RPC through one shared XmlRpcClient. Most methods build
 * a parameter Vector, call a remote method whose name comes from the static strings table, and
 * return the reply; when the call fails they return a fallback instead (empty string, empty
 * Vector, -1 or -2, or an epoch Date). Outcomes that are not returned directly go to the
 * AssetListener objects in the listeners Vector, and that same Vector is handed to the
 * asynchronous callbacks and to PollThread. The handlers Vector holds AssetInfo records that
 * loadHandlers rebuilds from entry tables and that later reads and writes update in place, matched
 * by id or key. Connection lifecycle runs through ConnectTask, Registrar and an embedded
 * WebServer, and several numeric fields cross the wire as integers counted in tenths.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmDetail;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

public class RemoteAssetClient
implements AscuHandler
{
	/**
	 * Host and port are kept as strings. The port is only parsed in resolveLocalAddress, so a port
	 * that is not a number is not caught here and only changes how the local address is found.
	 */
	String host = "";
	/**
	 * Default display name, read by index from the table built in the static initializer; setName
	 * replaces it and getName returns it.
	 */
	String name = RemoteAssetClient.strings[137];
	String port = "";
	/**
	 * AssetInfo records for the remote entries. loadHandlers clears and refills this Vector.
	 * updateHandlers, fetchFloatValue, pushValue and fetchFilteredItems change matching records in
	 * place, and setHandlers swaps in a caller's Vector, which is then shared with that caller.
	 */
	private Vector handlers = new Vector();
	/**
	 * Every notification loop in the class walks this Vector in insertion order. addListener and
	 * startWebServer skip a listener that is already present, using equals, so no listener is
	 * added twice through them.
	 */
	Vector listeners = new Vector();
	/**
	 * Read by isRunning, the two IfIdle setters and stop. stop clears it only after unregister
	 * returns without throwing.
	 */
	boolean running = false;
	/**
	 * At most one poll thread is referenced here; startPolling shuts the previous one down before
	 * it replaces the reference.
	 */
	private PollThread pollThread = null;
	/**
	 * Created by the first listen call and reused by later calls. stop calls unregister on it.
	 */
	Registrar registrar = null;
	/**
	 * Created by the first startWebServer call only. Later calls reuse it even when they pass a
	 * different port.
	 */
	private WebServer webServer = null;
	/**
	 * Shared client for every remote call. execute blocks until a reply or fault arrives;
	 * executeAsync returns at once and reports the outcome through the callback it is given.
	 */
	XmlRpcClient client = null;
	/**
	 * RPC path taken from the constructor; a null argument leaves it as the empty string.
	 */
	String path = "";
	Logger log = Logger.getLogger(getClass());
	/**
	 * Filled once by the static initializer. Remote method names, map keys, log prefixes and fixed
	 * replies are all read from it by index, so changing an index changes which remote method or
	 * key is used.
	 */
	private static final String[] strings;
	/**
	 * Sentinels that match the literals used in fetchCode, fetchFloatValue and pushValue: -1 means
	 * the reply or value could not be parsed as a number, and -2 means the call failed or never
	 * completed. The methods use the literal numbers rather than these names, so keep both in step
	 * when editing.
	 */
	public static final int INT_UNSET = -1;
	public static final int INT_FAILED = -2;
	public static final float FLOAT_UNSET = -1.0f;
	public static final float FLOAT_FAILED = -2.0f;
	protected boolean isRunning() {
		return this.running;
	}
	
	/**
	 * Calls onStopped on each listener in order; notifyStart below does the same with onStarted.
	 * Neither method changes running, so callers must keep that flag in step themselves.
	 */
	protected void notifyStop() {
		for (int i = 0; i < this.listeners.size(); ++i) {
			((AssetListener)this.listeners.elementAt(i)).onStopped();
		}
	}
	
	protected void notifyStart() {
		for (int i = 0; i < this.listeners.size(); ++i) {
			((AssetListener)this.listeners.elementAt(i)).onStarted();
		}
	}
	
	/**
	 * Passes empty strings for all three arguments, so host and port stay at their empty defaults
	 * and path becomes empty.
	 */
	public RemoteAssetClient() {
		this("", "", "");
	}
	
	/**
	 * Uses table entry 64 as the RPC path.
	 */
	public RemoteAssetClient(final String host, final String port) {
		this(host, port, RemoteAssetClient.strings[64]);
	}
	
	/**
	 * An empty host or port leaves the existing default in place, and a null path leaves path
	 * empty. For example, ("", "8080", null) keeps host "", sets port "8080" and keeps path "".
	 */
	public RemoteAssetClient(final String host, final String port, final String rpcPath) {
		if (!"".equals(host)) {
			this.host = host;
		}
		try {
			if (!"".equals(port)) {
				this.port = port;
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
		try {
			if (rpcPath != null) {
				this.path = rpcPath;
			}
		}
		catch (NumberFormatException ex2) {
			throw ex2;
		}
	}
	
	public String getHost() {
		return this.host;
	}
	
	/**
	 * Changes the host even while running, unlike setHostIfIdle.
	 */
	public void setHost(final String host) {
		this.host = host;
	}
	
	public String getName() {
		return this.name;
	}
	
	/**
	 * Ignores the new host while running is true, so the address cannot change under an active
	 * connection.
	 */
	public void setHostIfIdle(final String host) {
		try {
			if (!this.running) {
				this.host = host;
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
	}
	
	public String getPort() {
		return this.port;
	}
	
	/**
	 * Same rule as setHostIfIdle: the new port is ignored while running is true.
	 */
	public void setPortIfIdle(final String port) {
		try {
			if (!this.running) {
				this.port = port;
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
	}
	
	/**
	 * Sends the report header map and the entry list. If authenticate accepts the entries and
	 * isErrorResponse then accepts the header, the configuration counts as sent without a further
	 * call. Otherwise both are sent together under entry 94, and success requires the reply text
	 * to equal entry 83. The finally block gives listeners exactly one outcome per call:
	 * onConfigSent, or onConfigFailed with code -1 and the message chosen below.
	 */
	private void sendConfig(final Hashtable hashtable, final Vector entries) {
		this.log.info(RemoteAssetClient.strings[85] + hashtable);
		this.log.info(RemoteAssetClient.strings[88] + entries);
		boolean sent = false;
		// the failure message reported to the listeners depends on where the attempt stopped
		String failure = RemoteAssetClient.strings[82];
		try {
			this.log.info(RemoteAssetClient.strings[91]);
			// Because && short-circuits, isErrorResponse only runs after authenticate returns
			// true. For example, if authenticate is true but isErrorResponse is false, the else
			// branch still sends the full configuration.
			if (this.authenticate(entries) && this.isErrorResponse(hashtable)) {
				sent = true;
			}
			else {
				this.log.warn(RemoteAssetClient.strings[86]);
				final Vector params = new Vector();
				params.addElement(hashtable);
				params.addElement(entries);
				// Rebuilds handlers from these entries before sending, so the local AssetInfo
				// records match the list being sent.
				this.loadHandlers(entries);
				this.log.info(RemoteAssetClient.strings[87] + params);
				final Object obj = this.client.execute(RemoteAssetClient.strings[94], params);
				this.log.info(RemoteAssetClient.strings[89] + obj);
				// Uses an exact, case-sensitive comparison with entry 83. A null reply throws at
				// toString and is reported through the generic catch with entry 95.
				sent = RemoteAssetClient.strings[83].equals(obj.toString());
			}
			// Only reached when no exception was thrown, so a reply that did not match is reported
			// with entry 93. Entry 82 remains only if a Throwable that is not an Exception
			// escapes; the finally block still notifies listeners before that Throwable
			// propagates.
			failure = RemoteAssetClient.strings[93];
		}
		catch (XmlRpcException xcept) {
			sent = false;
			this.log.error(RemoteAssetClient.strings[90] + Integer.toString(xcept.code) + RemoteAssetClient.strings[92], xcept);
			failure = RemoteAssetClient.strings[84];
		}
		catch (Exception ex) {
			sent = false;
			this.log.error(ex);
			failure = RemoteAssetClient.strings[95];
		}
		finally {
			if (sent) {
				for (int i = 0; i < this.listeners.size(); ++i) {
					((AssetListener)this.listeners.elementAt(i)).onConfigSent();
				}
			}
			else {
				for (int i = 0; i < this.listeners.size(); ++i) {
					((AssetListener)this.listeners.elementAt(i)).onConfigFailed(-1, failure);
				}
			}
		}
	}
	
	/**
	 * Calls loadHandlers on the entries first, then sends the whole entry Vector as a single
	 * parameter under entry 2. Returns true only when the reply text equals entry 3, ignoring
	 * case. Any other reply, a fault or any other exception gives false; faults log their code and
	 * nothing is reported to listeners.
	 */
	private boolean authenticate(final Vector params) {
		this.log.info(RemoteAssetClient.strings[8]);
		final Vector params2 = new Vector();
		params2.addElement(params);
		this.loadHandlers(params);
		boolean b = false;
		try {
			this.log.info(RemoteAssetClient.strings[7] + params2);
			final Object obj = this.client.execute(RemoteAssetClient.strings[2], params2);
			this.log.info(RemoteAssetClient.strings[4] + obj);
			if (RemoteAssetClient.strings[3].equalsIgnoreCase(obj.toString())) {
				b = true;
				return b;
			}
			b = false;
			this.log.error(RemoteAssetClient.strings[5]);
		}
		catch (XmlRpcException xcept) {
			b = false;
			this.log.error(RemoteAssetClient.strings[6] + Integer.toString(xcept.code) + RemoteAssetClient.strings[1], xcept);
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
		return b;
	}
	
	/**
	 * Sends the header map alone under entry 58. A Hashtable reply gives true only when it lacks
	 * the key checked by hasErrorKey. Any other reply gives true only when its text equals entry
	 * 54, ignoring case. Faults and other exceptions leave the result false.
	 */
	private boolean isErrorResponse(final Hashtable hashtable) {
		boolean b = false;
		this.log.info(RemoteAssetClient.strings[55]);
		final Vector params = new Vector(10);
		params.addElement(hashtable);
		try {
			this.log.info(RemoteAssetClient.strings[57] + params);
			final Object obj = this.client.execute(RemoteAssetClient.strings[58], params);
			this.log.info(RemoteAssetClient.strings[53] + obj);
			if (obj instanceof Hashtable) {
				b = !this.hasErrorKey((Hashtable)obj);
				return b;
			}
			if (RemoteAssetClient.strings[54].equalsIgnoreCase(obj.toString())) {
				b = true;
				return b;
			}
			b = false;
			this.log.error(RemoteAssetClient.strings[52]);
			return b;
		}
		catch (XmlRpcException xcept2) {
			this.log.error(RemoteAssetClient.strings[51] + Integer.toString(xcept2.code) + RemoteAssetClient.strings[56], xcept2);
		}
		catch (Exception ex2) {
			this.log.error(ex2);
		}
		return b;
	}
	
	/**
	 * Adds the local address to the caller's header map under entry 162, which changes that map,
	 * then dispatches header, summary and records as three parameters without waiting.
	 * ResponseCallback receives the listener Vector and reports the server's answer. Only failures
	 * raised before dispatch, such as an address lookup error, reach listeners from here, as
	 * onRegistrationFailed with code -1.
	 */
	private void sendRegistrationAsync(final Hashtable hashtable, final Hashtable hashtable2, final Vector vector) {
		final Vector params = new Vector(10);
		try {
			final String resolveLocalAddress = this.resolveLocalAddress();
			hashtable.put(RemoteAssetClient.strings[162], resolveLocalAddress);
			params.addElement(hashtable);
			params.addElement(hashtable2);
			params.addElement(vector);
			this.client.executeAsync(RemoteAssetClient.strings[163], params, new ResponseCallback(this.listeners));
		}
		catch (Exception ex) {
			this.log.error(ex);
			for (int i = 0; i < this.listeners.size(); ++i) {
				((AssetListener)this.listeners.elementAt(i)).onRegistrationFailed(-1, ex.toString());
			}
		}
	}
	
	/**
	 * Opens a TCP connection to host and port only to learn which local interface reaches them,
	 * then closes it. Any failure falls back to InetAddress.getLocalHost; for example, an empty
	 * port makes parseInt throw and takes this path. An UnknownHostException from the fallback
	 * propagates to sendRegistrationAsync.
	 */
	private String resolveLocalAddress() throws UnknownHostException {
		InetAddress inetAddress;
		try {
			final Socket socket = new Socket(this.host, Integer.parseInt(this.port));
			inetAddress = socket.getLocalAddress();
			socket.close();
		}
		catch (Exception ex) {
			this.log.error(ex);
			inetAddress = InetAddress.getLocalHost();
		}
		return inetAddress.getHostAddress();
	}
	
	/**
	 * Only the presence of the key matters; its value is never read.
	 */
	private boolean hasErrorKey(final Hashtable hashtable) {
		return hashtable.containsKey(RemoteAssetClient.strings[111]);
	}
	
	/**
	 * Each element must be a Hashtable holding an id under entry 72 and a current value under
	 * entry 73. Every handler whose id matches, ignoring case, receives the value, so duplicate
	 * ids are all updated. An exception stops the loop and is only logged, so updates made before
	 * it stay in place.
	 */
	private void updateHandlers(final Vector vector) {
		try {
			final Enumeration elements = vector.elements();
			while (elements.hasMoreElements()) {
				final Hashtable hashtable = (Hashtable)elements.nextElement();
				final String s = (String)hashtable.get(RemoteAssetClient.strings[72]);
				final String currentValue = (String)hashtable.get(RemoteAssetClient.strings[73]);
				for (int j = 0; j < this.handlers.size(); ++j) {
					final AssetInfo assetInfo = (AssetInfo)this.handlers.get(j);
					if (assetInfo.getId().equalsIgnoreCase(s)) {
						assetInfo.setCurrentValue(currentValue);
					}
				}
			}
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
	}
	
	/**
	 * Clears handlers before reading, so a failure partway through leaves only the records built
	 * before it. For example, with three entries where the second has no low limit, the null
	 * Integer throws at intValue and handlers ends with one record. Both limits must be Integer
	 * objects; any other type throws ClassCastException and also stops the loop.
	 */
	private void loadHandlers(final Vector vector) {
		String s = "";
		String s2 = "";
		String s3 = "";
		String s4 = "";
		this.handlers.clear();
		try {
			for (int i = 0; i < vector.size(); ++i) {
				final String id = (String)((Hashtable)vector.elementAt(i)).get(RemoteAssetClient.strings[176]);
				final String name = (String)((Hashtable)vector.elementAt(i)).get(RemoteAssetClient.strings[180]);
				final String type = (String)((Hashtable)vector.elementAt(i)).get(RemoteAssetClient.strings[181]);
				final Integer lowLimit = (Integer)((Hashtable)vector.elementAt(i)).get(RemoteAssetClient.strings[177]);
				final Integer highLimit = (Integer)((Hashtable)vector.elementAt(i)).get(RemoteAssetClient.strings[178]);
				final String unit = (String)((Hashtable)vector.elementAt(i)).get(RemoteAssetClient.strings[179]);
				this.handlers.addElement(new AssetInfo(id, name, type, lowLimit.intValue(), highLimit.intValue(), unit));
			}
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
	}
	/**
	 * Turns the status fields into one header map and each snapshot item into an entry map, then
	 * passes both to sendConfig, which notifies listeners itself. Limits are sent as tenths
	 * truncated toward zero: 12.34 becomes 123, and -0.57 becomes -5. Hashtable rejects null
	 * values, so any getter that returns null fails the whole report through the catch. A null
	 * status or snapshot is reported with entry 146 and nothing is sent.
	 */
	@Override
	public void sendReport(final AssetStatus status, final AssetSnapshot snapshot) {
		if (status != null && snapshot != null) {
			final Hashtable hashtable = new Hashtable();
			final Vector vector = new Vector();
			try {
				hashtable.put(RemoteAssetClient.strings[151], status.getId());
				hashtable.put(RemoteAssetClient.strings[145], status.getName());
				hashtable.put(RemoteAssetClient.strings[148], status.getType());
				hashtable.put(RemoteAssetClient.strings[144], status.getVersion());
				hashtable.put(RemoteAssetClient.strings[143], status.getLocation());
				hashtable.put(RemoteAssetClient.strings[153], status.getDescription());
				for (int i = 0; i < snapshot.getCount(); ++i) {
					final SnapshotItem item = snapshot.getItem(i);
					final Hashtable hashtable2 = new Hashtable();
					hashtable2.put(RemoteAssetClient.strings[147], item.getId());
					hashtable2.put(RemoteAssetClient.strings[142], item.getName());
					hashtable2.put(RemoteAssetClient.strings[152], item.getDescription());
					hashtable2.put(RemoteAssetClient.strings[150], (int)(item.getLowLimit() * 10.0f));
					hashtable2.put(RemoteAssetClient.strings[149], (int)(item.getHighLimit() * 10.0f));
					hashtable2.put(RemoteAssetClient.strings[154], item.getMode());
					vector.addElement(hashtable2);
				}
				this.sendConfig(hashtable, vector);
				return;
			}
			catch (Exception ex) {
				for (int i = 0; i < this.listeners.size(); ++i) {
					((AssetListener)this.listeners.elementAt(i)).onConfigFailed(-1, ex.toString());
				}
				return;
			}
		}
		for (int i = 0; i < this.listeners.size(); ++i) {
			((AssetListener)this.listeners.elementAt(i)).onConfigFailed(-1, RemoteAssetClient.strings[146]);
		}
	}
	
	/**
	 * Sends the given XML text as the only parameter under entry 160. A fault, or a reply that is
	 * not a Vector, is logged and an empty Vector is returned. Listeners are not notified.
	 */
	@Override
	public Vector fetchAlarms(final String cctsXml) {
		final Vector params = new Vector();
		params.addElement(cctsXml);
		Vector execute = new Vector();
		try {
			execute = (Vector)this.client.execute(RemoteAssetClient.strings[160], params);
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[159] + Integer.toString(xcept.code) + RemoteAssetClient.strings[161], xcept);
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
		return execute;
	}
	
	/**
	 * The remote method takes one parameter, so an empty string is sent as a placeholder.
	 */
	@Override
	public Vector fetchAllItems() {
		final Vector params = new Vector();
		params.addElement("");
		Vector execute = new Vector();
		try {
			execute = (Vector)this.client.execute(RemoteAssetClient.strings[70], params);
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[71] + Integer.toString(xcept.code) + RemoteAssetClient.strings[69], xcept);
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
		return execute;
	}
	
	/**
	 * Adds the listener first, so it is registered even if the rest fails. On the first call this
	 * creates the WebServer and adds this object under handler name entry 171's sibling, entry
	 * 168, so inbound XML-RPC requests under that name can reach it. It then tells the remote side
	 * the port in a map keyed by entry 172. Returns the reply text, or the exception text on
	 * failure, so callers cannot tell success from failure by type.
	 */
	@Override
	public String startWebServer(final int port, final AssetListener listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.addElement(listener);
		}
		final Hashtable hashtable = new Hashtable();
		hashtable.put(RemoteAssetClient.strings[172], port);
		final Vector params = new Vector();
		params.addElement(hashtable);
		String s = "";
		try {
			if (this.webServer == null) {
				this.webServer = new WebServer(port);
				this.webServer.addHandler(RemoteAssetClient.strings[168], this);
			}
			s = this.client.execute(RemoteAssetClient.strings[171], params).toString();
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[169] + Integer.toString(xcept.code) + RemoteAssetClient.strings[170], xcept);
			s = xcept.toString();
		}
		catch (Exception ex2) {
			this.log.error(ex2);
			s = ex2.toString();
		}
		return s;
	}
	
	/**
	 * Calls entry 173 with no parameters and returns the reply text, or an empty string on any
	 * failure.
	 */
	@Override
	public String fetchStatus() {
		String s = "";
		try {
			final Vector params = new Vector();
			s = this.client.execute(RemoteAssetClient.strings[173], params).toString();
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[175] + Integer.toString(xcept.code) + RemoteAssetClient.strings[174], xcept);
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
		return s;
	}
	
	/**
	 * Puts the summary's name and id in one map, the record set's fields in another, and each
	 * record in its own map, then hands all three to sendRegistrationAsync. Hashtable rejects
	 * nulls, so a null field fails the whole call through the catch with onRegistrationFailed. A
	 * null argument is reported with entry 123, and nothing is sent.
	 */
	@Override
	public void sendRecords(final RecordSet recordSet, final RecordSummary recordSummary) {
		if (recordSet != null && recordSummary != null) {
			final Hashtable hashtable = new Hashtable();
			final Hashtable hashtable2 = new Hashtable();
			final Vector vector = new Vector();
			try {
				hashtable2.put(RemoteAssetClient.strings[117], recordSummary.getName());
				hashtable2.put(RemoteAssetClient.strings[115], recordSummary.getId());
				hashtable.put(RemoteAssetClient.strings[118], recordSet.getId());
				hashtable.put(RemoteAssetClient.strings[116], recordSet.getName());
				hashtable.put(RemoteAssetClient.strings[112], recordSet.getType());
				hashtable.put(RemoteAssetClient.strings[120], recordSet.getVersion());
				for (int i = 0; i < recordSummary.getCount(); ++i) {
					final Record record = recordSummary.getRecord(i);
					final Hashtable hashtable3 = new Hashtable();
					hashtable3.put(RemoteAssetClient.strings[121], record.getId());
					hashtable3.put(RemoteAssetClient.strings[124], record.getName());
					hashtable3.put(RemoteAssetClient.strings[113], record.getType());
					hashtable3.put(RemoteAssetClient.strings[119], record.getValue());
					hashtable3.put(RemoteAssetClient.strings[114], record.getUnit());
					hashtable3.put(RemoteAssetClient.strings[122], record.getState());
					vector.addElement(hashtable3);
				}
				this.sendRegistrationAsync(hashtable, hashtable2, vector);
				return;
			}
			catch (Exception ex) {
				for (int i = 0; i < this.listeners.size(); ++i) {
					((AssetListener)this.listeners.elementAt(i)).onRegistrationFailed(-1, ex.toString());
				}
				return;
			}
		}
		for (int i = 0; i < this.listeners.size(); ++i) {
			((AssetListener)this.listeners.elementAt(i)).onRegistrationFailed(-1, RemoteAssetClient.strings[123]);
		}
	}
	
	/**
	 * Logs the result at debug level even after a failure, in which case the logged Vector is
	 * empty.
	 */
	@Override
	public Vector fetchDeviceList() {
		Vector execute = new Vector();
		try {
			execute = (Vector)this.client.execute(RemoteAssetClient.strings[78], new Vector());
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[80] + Integer.toString(xcept.code) + RemoteAssetClient.strings[81], xcept);
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
		this.log.debug(RemoteAssetClient.strings[79] + execute);
		return execute;
	}
	
	/**
	 * Dispatches the subscription without waiting. XmlRpcCallback receives the subscription
	 * string, the listener Vector and the client for the outcome. A failure before dispatch is
	 * only logged, and listeners are not told.
	 */
	@Override
	public void subscribeTo(final String s) {
		final Vector params = new Vector();
		params.addElement(s);
		try {
			this.client.executeAsync(RemoteAssetClient.strings[0], params, new XmlRpcCallback(s, this.listeners, this.client));
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
	}
	
	/**
	 * Runs the named remote command under entry 98 and returns its reply text. A fault is passed
	 * to every listener through onRequestFailed with the server's fault code, while other
	 * exceptions are only logged; both cases return an empty string.
	 */
	@Override
	public String executeCommand(final String serviceName) {
		final Vector params = new Vector();
		params.addElement(serviceName);
		String toString = "";
		try {
			toString = this.client.execute(RemoteAssetClient.strings[98], params).toString();
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[96] + Integer.toString(xcept.code) + RemoteAssetClient.strings[97], xcept);
			for (int i = 0; i < this.listeners.size(); ++i) {
				((AssetListener)this.listeners.elementAt(i)).onRequestFailed(xcept.code, xcept.toString());
			}
			return toString;
		}
		catch (Exception ex2) {
			this.log.error(ex2);
		}
		return toString;
	}
	
	/**
	 * Calls entry 126 with no parameters and returns the reply text, or an empty string on any
	 * failure.
	 */
	@Override
	public String fetchInfo() {
		String s = "";
		try {
			final Vector params = new Vector();
			s = this.client.execute(RemoteAssetClient.strings[126], params).toString();
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[125] + Integer.toString(xcept.code) + RemoteAssetClient.strings[127], xcept);
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
		return s;
	}
	
	/**
	 * Calls entry 10 with no parameters and returns the reply text, or an empty string on any
	 * failure.
	 */
	@Override
	public String queryState() {
		String s = "";
		try {
			this.log.info(RemoteAssetClient.strings[9]);
			final Vector params = new Vector();
			s = this.client.execute(RemoteAssetClient.strings[10], params).toString();
			this.log.debug(RemoteAssetClient.strings[11] + s);
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[12] + Integer.toString(xcept.code), xcept);
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
		return s;
	}
	
	/**
	 * The reply must be an integer in text form. For example, "42" gives 42, while "4.2" throws
	 * NumberFormatException and gives -1. A fault or any other exception leaves the initial -2.
	 */
	@Override
	public int fetchCode() {
		int n = -2;
		try {
			n = Integer.parseInt(this.client.execute(RemoteAssetClient.strings[62], new Vector()).toString());
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[60] + Integer.toString(xcept.code) + RemoteAssetClient.strings[63], xcept);
		}
		catch (NumberFormatException ex) {
			this.log.error(RemoteAssetClient.strings[59], ex);
			n = -1;
		}
		catch (Exception ex2) {
			this.log.error(RemoteAssetClient.strings[61], ex2);
		}
		return n;
	}
	
	/**
	 * The reply is an integer in tenths: "235" gives 23.5. "23.5" fails parseInt and gives -1.0,
	 * and a fault or other exception gives -2.0. The finally block stores the result in each
	 * handler whose key matches, ignoring case, so a failed read overwrites the cached value with
	 * the sentinel.
	 */
	@Override
	public float fetchFloatValue(final String s) {
		final Vector params = new Vector();
		params.addElement(s);
		float value = -2.0f;
		try {
			value = Integer.parseInt(this.client.execute(RemoteAssetClient.strings[106], params).toString()) / 10.0f;
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[105] + Integer.toString(xcept.code) + RemoteAssetClient.strings[104], xcept);
		}
		catch (NumberFormatException ex2) {
			this.log.error(RemoteAssetClient.strings[103]);
			value = -1.0f;
		}
		catch (Exception ex4) {
			this.log.error(ex4);
			value = -2.0f;
		}
		finally {
			for (int i = 0; i < this.handlers.size(); ++i) {
				if (((Asset)this.handlers.elementAt(i)).getKey().equalsIgnoreCase(s)) {
					((AssetInfo)this.handlers.elementAt(i)).setValue(value);
				}
			}
		}
		return value;
	}
	
	/**
	 * Sends the key under entry 75 and the value in tenths, truncated, under entry 77: 23.57 is
	 * sent as 235. The call is asynchronous, so returning n only means dispatch succeeded;
	 * PushCallback reports the server's answer. Matching handlers get n, or -2.0 when dispatch
	 * threw.
	 */
	@Override
	public float pushValue(final String s, final float n) {
		final Hashtable hashtable = new Hashtable();
		hashtable.put(RemoteAssetClient.strings[75], s);
		hashtable.put(RemoteAssetClient.strings[77], (int)(n * 10.0f));
		final Vector vector = new Vector();
		vector.addElement(hashtable);
		float n2 = -2.0f;
		try {
			this.client.executeAsync(RemoteAssetClient.strings[74], vector, new PushCallback(s, this.listeners, this.client));
			n2 = n;
		}
		catch (NumberFormatException ex) {
			this.log.error(RemoteAssetClient.strings[76], ex);
			n2 = -1.0f;
		}
		catch (Exception ex3) {
			this.log.error(ex3);
		}
		finally {
			for (int i = 0; i < this.handlers.size(); ++i) {
				if (((Asset)this.handlers.elementAt(i)).getKey().equalsIgnoreCase(s)) {
					((AssetInfo)this.handlers.elementAt(i)).setValue(n2);
				}
			}
		}
		return n2;
	}
	
	/**
	 * Starts from the epoch Date as the failure value. A reply that is not a Date throws
	 * ClassCastException in the generic catch, so the epoch Date is returned. Only a fault is also
	 * passed to listeners through onRequestFailed.
	 */
	@Override
	public Date fetchServerTime() {
		Date date = new Date(0L);
		try {
			final Vector params = new Vector();
			final Object result = this.client.execute(RemoteAssetClient.strings[102], params);
			this.log.info(RemoteAssetClient.strings[100] + result.toString());
			date = (Date)result;
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[101] + Integer.toString(xcept.code) + RemoteAssetClient.strings[99], xcept);
			for (int i = 0; i < this.listeners.size(); ++i) {
				((AssetListener)this.listeners.elementAt(i)).onRequestFailed(xcept.code, xcept.toString());
			}
			return date;
		}
		catch (Exception ex2) {
			this.log.error(ex2);
		}
		return date;
	}
	
	/**
	 * Sends the Date as the single parameter and returns the reply text, or an empty string on
	 * failure.
	 */
	@Override
	public String reportTime(final Date obj) {
		final Vector params = new Vector();
		params.addElement(obj);
		String s = "";
		try {
			final Object result = this.client.execute(RemoteAssetClient.strings[157], params);
			this.log.error(RemoteAssetClient.strings[155] + result.toString());
			s = result.toString();
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[156] + Integer.toString(xcept.code) + RemoteAssetClient.strings[158], xcept);
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
		return s;
	}
	
	/**
	 * toString runs before the cast, so a null reply throws and an empty Vector is returned, the
	 * same as for faults and replies that are not Vectors.
	 */
	@Override
	public Vector fetchEvents() {
		Vector execute = new Vector();
		try {
			final Object result = this.client.execute(RemoteAssetClient.strings[139], new Vector());
			this.log.error(RemoteAssetClient.strings[141] + result.toString());
			execute = (Vector)result;
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[138] + Integer.toString(xcept.code) + RemoteAssetClient.strings[140], xcept);
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
		return execute;
	}
	
	/**
	 * Sends the XML text under entry 134 and returns the reply Vector. A fault is passed to
	 * listeners through onQueryFailed and returns an empty Vector; other exceptions are only
	 * logged.
	 */
	@Override
	public Vector fetchLogs(final String cctsXml) {
		final Vector params = new Vector();
		params.addElement(cctsXml);
		Vector execute = new Vector();
		try {
			final Object result = this.client.execute(RemoteAssetClient.strings[134], params);
			this.log.error(RemoteAssetClient.strings[136] + result.toString());
			execute = (Vector)result;
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[133] + Integer.toString(xcept.code) + RemoteAssetClient.strings[135], xcept);
			for (int i = 0; i < this.listeners.size(); ++i) {
				((AssetListener)this.listeners.elementAt(i)).onQueryFailed(xcept.code, xcept.toString());
			}
			return execute;
		}
		catch (Exception ex2) {
			this.log.error(ex2);
		}
		return execute;
	}
	/**
	 * Makes two blocking calls in order: a header map under entry 35, then an entry list under
	 * entry 32 whose values updateHandlers copies into matching handlers. Listeners get onData
	 * only when both calls and both casts succeed. Otherwise they get onDataFailed with the fault
	 * code, or -1 with the exception text. updateHandlers logs its own errors, so a malformed list
	 * still counts as loaded.
	 */
	@Override
	public void refreshData() {
		boolean loaded = false;
		String s = RemoteAssetClient.strings[36];
		Integer code = -1;
		Hashtable source = new Hashtable();
		Vector elements = new Vector();
		try {
			final Object result = this.client.execute(RemoteAssetClient.strings[35], new Vector());
			this.log.debug(RemoteAssetClient.strings[33] + result.toString());
			source = (Hashtable)result;
			final Object result2 = this.client.execute(RemoteAssetClient.strings[32], new Vector());
			this.log.debug(RemoteAssetClient.strings[34] + result.toString());
			elements = (Vector)result2;
			this.updateHandlers(elements);
			loaded = true;
		}
		catch (XmlRpcException xcept) {
			loaded = false;
			s = xcept.toString();
			code = xcept.code;
			this.log.error(RemoteAssetClient.strings[37] + Integer.toString(xcept.code) + RemoteAssetClient.strings[31], xcept);
		}
		catch (Exception ex4) {
			loaded = false;
			s = ex4.toString();
			code = -1;
			this.log.error(ex4);
		}
		finally {
			if (loaded) {
				for (int i = 0; i < this.listeners.size(); ++i) {
					((AssetListener)this.listeners.elementAt(i)).onData(new EventMessage(source, elements));
				}
			}
			else {
				for (int i = 0; i < this.listeners.size(); ++i) {
					((AssetListener)this.listeners.elementAt(i)).onDataFailed(code, s);
				}
			}
		}
	}
	/**
	 * One blocking call under entry 110. A Hashtable reply is wrapped in a RecordSummary and
	 * passed to onStatus. A fault gives its code, and any other exception, including a reply of
	 * the wrong type, gives -1; both go through onStatusFailed with the matching text.
	 */
	@Override
	public void refreshStatus() {
		boolean loaded = false;
		String s = RemoteAssetClient.strings[107];
		Integer code = -1;
		Hashtable source = new Hashtable();
		try {
			final Object result = this.client.execute(RemoteAssetClient.strings[110], new Vector());
			this.log.error(RemoteAssetClient.strings[108] + result.toString());
			source = (Hashtable)result;
			loaded = true;
		}
		catch (XmlRpcException xcept) {
			loaded = false;
			s = xcept.toString();
			code = xcept.code;
			this.log.error(RemoteAssetClient.strings[109] + Integer.toString(xcept.code) + " ", xcept);
		}
		catch (Exception ex4) {
			loaded = false;
			s = ex4.toString();
			code = -1;
			this.log.error(ex4);
		}
		finally {
			if (loaded) {
				for (int i = 0; i < this.listeners.size(); ++i) {
					((AssetListener)this.listeners.elementAt(i)).onStatus(new RecordSummary(source));
				}
			}
			else {
				for (int i = 0; i < this.listeners.size(); ++i) {
					((AssetListener)this.listeners.elementAt(i)).onStatusFailed(code.intValue(), s);
				}
			}
		}
	}
	
	/**
	 * Calls entry 167 and returns the reply text, or an empty string on failure.
	 */
	@Override
	public String fetchStatusText() {
		String s = "";
		try {
			final Object result = this.client.execute(RemoteAssetClient.strings[167], new Vector());
			this.log.error(RemoteAssetClient.strings[166] + result.toString());
			s = result.toString();
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[165] + Integer.toString(xcept.code) + RemoteAssetClient.strings[164], xcept);
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
		return s;
	}
	
	/**
	 * Shuts down any previous poll thread before starting a new one. The new thread gets the
	 * subscription, the shared listener Vector and the client, so listeners added later are in the
	 * same Vector it was given.
	 */
	@Override
	public void startPolling(final String subscription) {
		try {
			if (this.pollThread != null) {
				this.pollThread.shutdown();
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
		this.pollThread = new PollThread(subscription, this.listeners, this.client);
		this.pollThread.start();
	}
	
	/**
	 * Shuts the thread down but keeps the reference, so a later startPolling calls shutdown on it
	 * again before it replaces it.
	 */
	@Override
	public void stopPolling() {
		try {
			if (this.pollThread != null) {
				this.pollThread.shutdown();
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
	}
	/**
	 * Sends the XML text under entry 68. A fault is passed to listeners through onQueryFailed. The
	 * finally block stores the result in each handler whose key equals the XML text, ignoring
	 * case, so after a failure those handlers hold an empty Vector.
	 */
	@Override
	public Vector fetchFilteredItems(final String cctsXml) {
		final Vector params = new Vector();
		params.addElement(cctsXml);
		Vector execute = new Vector();
		try {
			final Object result = this.client.execute(RemoteAssetClient.strings[68], params);
			this.log.error(RemoteAssetClient.strings[65] + result.toString());
			execute = (Vector)result;
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[67] + Integer.toString(xcept.code) + RemoteAssetClient.strings[66], xcept);
			for (int i = 0; i < this.listeners.size(); ++i) {
				((AssetListener)this.listeners.elementAt(i)).onQueryFailed(xcept.code, xcept.toString());
			}
		}
		catch (Exception ex2) {
			this.log.error(ex2);
		}
		finally {
			for (int i = 0; i < this.handlers.size(); ++i) {
				if (((Asset)this.handlers.elementAt(i)).getKey().equalsIgnoreCase(cctsXml)) {
					((AssetInfo)this.handlers.elementAt(i)).setItems(execute);
				}
			}
		}
		return execute;
	}
	/**
	 * Reads settings and entries with separate calls; an empty entry list counts as no snapshot.
	 * The combined call under entry 43 runs only when neither part was read. Each listener then
	 * receives one settings outcome and one entries outcome, in that order. For example, settings
	 * read but entries empty gives onSettings and onEntriesFailed with code -1 and the entry 44
	 * text.
	 */
	@Override
	public void refreshConfig() {
		boolean hasStatus = false;
		boolean hasSnapshot = false;
		String s = RemoteAssetClient.strings[44];
		Integer code = -1;
		AssetStatus status = null;
		AssetSnapshot snapshot = null;
		try {
			final Hashtable settings = this.fetchSettings();
			// fetchSettings marks a fault by adding a key to the map it returns, so only a map
			// without the key checked here becomes an AssetStatus.
			if (!this.hasErrorKey(settings)) {
				status = new AssetStatus(settings);
				hasStatus = true;
			}
			final Vector entries = this.fetchEntries();
			if (!entries.isEmpty()) {
				this.loadHandlers(entries);
				snapshot = new AssetSnapshot(entries);
				hasSnapshot = true;
			}
			// neither part could be read separately, so both are requested at once
			if (!hasSnapshot && !hasStatus) {
				// The combined reply must be a Vector with the header map at index 0 and the entry
				// list at index 1. Any other shape throws and goes to the generic catch.
				final Object result = this.client.execute(RemoteAssetClient.strings[43], new Vector());
				this.log.error(RemoteAssetClient.strings[45] + result.toString());
				this.loadHandlers((Vector)((Vector)result).elementAt(1));
				status = new AssetStatus((Hashtable)((Vector)result).elementAt(0));
				snapshot = new AssetSnapshot((Vector)((Vector)result).elementAt(1));
				hasStatus = true;
				hasSnapshot = true;
			}
		}
		catch (XmlRpcException xcept) {
			s = xcept.toString();
			code = xcept.code;
			hasStatus = false;
			hasSnapshot = false;
			this.log.error(RemoteAssetClient.strings[46] + Integer.toString(xcept.code) + RemoteAssetClient.strings[42], xcept);
		}
		catch (Exception ex4) {
			s = ex4.toString();
			code = -1;
			hasStatus = false;
			hasSnapshot = false;
			this.log.error(ex4);
		}
		finally {
			for (int i = 0; i < this.listeners.size(); ++i) {
				if (hasStatus) {
					((AssetListener)this.listeners.elementAt(i)).onSettings(status);
				}
				else {
					((AssetListener)this.listeners.elementAt(i)).onSettingsFailed(code, s);
				}
				if (hasSnapshot) {
					((AssetListener)this.listeners.elementAt(i)).onEntries(snapshot);
				}
				else {
					((AssetListener)this.listeners.elementAt(i)).onEntriesFailed(code, s);
				}
			}
		}
	}
	
	/**
	 * Calls entry 130. On a fault, each listener gets onRequestFailed and the returned map holds
	 * entry 129 mapped to 0. Other exceptions, such as a reply that is not a Hashtable, are only
	 * logged and return the empty map, which has no keys at all.
	 */
	private Hashtable fetchSettings() {
		Hashtable execute = new Hashtable();
		try {
			final Object result = this.client.execute(RemoteAssetClient.strings[130], new Vector());
			this.log.error(RemoteAssetClient.strings[132] + result.toString());
			execute = (Hashtable)result;
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[131] + Integer.toString(xcept.code) + RemoteAssetClient.strings[128], xcept);
			for (int i = 0; i < this.listeners.size(); ++i) {
				((AssetListener)this.listeners.elementAt(i)).onRequestFailed(xcept.code, xcept.toString());
			}
			execute.put(RemoteAssetClient.strings[129], 0);
			return execute;
		}
		catch (Exception ex2) {
			this.log.error(ex2.toString());
		}
		return execute;
	}
	
	/**
	 * Calls entry 49. On any failure it returns an empty Vector, which refreshConfig treats as no
	 * snapshot. Faults also reach listeners through onRequestFailed.
	 */
	private Vector fetchEntries() {
		Vector execute = new Vector();
		try {
			final Object result = this.client.execute(RemoteAssetClient.strings[49], new Vector());
			this.log.error(RemoteAssetClient.strings[48] + result.toString());
			execute = (Vector)result;
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[47] + Integer.toString(xcept.code) + RemoteAssetClient.strings[50], xcept);
			for (int i = 0; i < this.listeners.size(); ++i) {
				((AssetListener)this.listeners.elementAt(i)).onRequestFailed(xcept.code, xcept.toString());
			}
			return execute;
		}
		catch (Exception ex2) {
			this.log.error(ex2);
		}
		return execute;
	}
	
	/**
	 * Builds a new Vector of handler names in handler order; it is empty before loadHandlers has
	 * run or after it failed on the first entry.
	 */
	@Override
	public Vector getNames() {
		final Vector vector = new Vector();
		final Enumeration elements = this.handlers.elements();
		while (elements.hasMoreElements()) {
			vector.addElement(((AssetInfo)elements.nextElement()).getName());
		}
		return vector;
	}
	
	/**
	 * Uses the given Vector directly, so later loadHandlers calls clear and refill the caller's
	 * Vector.
	 */
	public void setHandlers(final Vector handlers) {
		this.handlers = handlers;
	}
	
	public void setVerbose(final boolean b) {
	}
	
	public void setName(final String name) {
		this.name = name;
	}
	
	/**
	 * Matches the key exactly, case-sensitively, unlike the case-insensitive matching used when
	 * values are stored. Returns the first match, or null when none matches; a null argument
	 * throws NullPointerException once any handler exists.
	 */
	@Override
	public Asset findHandler(final String s) {
		Asset asset = null;
		final Enumeration elements = this.handlers.elements();
		while (elements.hasMoreElements()) {
			asset = (Asset)elements.nextElement();
			if (s.equals(asset.getKey())) {
				return asset;
			}
		}
		return null;
	}
	/**
	 * Vector.contains uses equals, so a listener equal to one already registered is not added.
	 */
	@Override
	public void addListener(final AssetListener assetListener) {
		try {
			if (!this.listeners.contains(assetListener)) {
				this.listeners.addElement(assetListener);
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
	}
	
	/**
	 * Removes the first registered listener equal to the argument; an absent listener is ignored.
	 */
	@Override
	public void removeListener(final AssetListener assetListener) {
		try {
			if (this.listeners.contains(assetListener)) {
				this.listeners.remove(assetListener);
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
	}
	
	/**
	 * Returns the live Vector, so callers see later rebuilds and any change they make affects this
	 * client.
	 */
	@Override
	public Vector getHandlers() {
		return this.handlers;
	}
	
	/**
	 * Runs a ConnectTask for this client in the background and returns at once.
	 */
	@Override
	public void start2() {
		((BackgroundTask)new ConnectTask(this)).start();
	}
	/**
	 * Does nothing unless running. If unregister succeeds, running is cleared and each listener
	 * gets onDisconnected. If it throws, including when no Registrar was created, running stays
	 * true and listeners get onStopFailed with code -1.
	 */
	@Override
	public void stop() {
		if (this.running) {
			try {
				this.registrar.unregister();
				this.running = false;
				for (int i = 0; i < this.listeners.size(); ++i) {
					((AssetListener)this.listeners.elementAt(i)).onDisconnected();
				}
			}
			catch (Exception ex) {
				this.log.error(ex);
				for (int i = 0; i < this.listeners.size(); ++i) {
					((AssetListener)this.listeners.elementAt(i)).onStopFailed(-1, ex.toString());
				}
			}
		}
	}
	/**
	 * Synchronized, so concurrent calls cannot create two Registrars. The Registrar is built with
	 * the port of the first call, but each call registers the port it is given. Failures are only
	 * logged.
	 */
	@Override
	public synchronized void listen(final int port) {
		try {
			try {
				if (this.registrar == null) {
					this.registrar = new Registrar(this, this.client, port);
				}
			}
			catch (Exception ex) {
				throw ex;
			}
			this.registrar.register(port);
		}
		catch (Exception ex2) {
			this.log.error(ex2);
		}
	}
	
	/**
	 * Builds an Alarm from an inbound map and sends it to each listener. The category text maps to
	 * 18, 17, 16 or 19, and severity text maps to 1, 2 or 3; unmatched or missing values give -1.
	 * Returns entry 14 on success. Any exception returns its text before any listener is called:
	 * for example, an id of "x" fails parseInt.
	 */
	@Override
	public String raiseAlarm(final Hashtable hashtable) {
		try {
			this.log.error(RemoteAssetClient.strings[29] + hashtable.toString());
			final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(RemoteAssetClient.strings[17]);
			final String value = (String)hashtable.get(RemoteAssetClient.strings[26]);
			int n = -1;
			if (RemoteAssetClient.strings[30].equalsIgnoreCase(value)) {
				n = 18;
			}
			else if (RemoteAssetClient.strings[18].equalsIgnoreCase(value)) {
				n = 17;
			}
			else if (RemoteAssetClient.strings[13].equalsIgnoreCase(value)) {
				n = 16;
			}
			else if (RemoteAssetClient.strings[25].equalsIgnoreCase(value)) {
				n = 19;
			}
			final int parseInt = Integer.parseInt((String)hashtable.get(RemoteAssetClient.strings[22]));
			final String s = (String)hashtable.get(RemoteAssetClient.strings[23]);
			int severity = -1;
			if (RemoteAssetClient.strings[19].equalsIgnoreCase(s)) {
				severity = 1;
			}
			else if (RemoteAssetClient.strings[15].equalsIgnoreCase(s)) {
				severity = 2;
			}
			if (RemoteAssetClient.strings[20].equalsIgnoreCase(s)) {
				severity = 3;
			}
			final String alarmType = (String)hashtable.get(RemoteAssetClient.strings[28]);
			// The time field must be a Date. A missing or non-Date value throws here and ends the
			// call with the exception text.
			final String format = simpleDateFormat.format((Date)hashtable.get(RemoteAssetClient.strings[24]));
			final String deviceId = (String)hashtable.get(RemoteAssetClient.strings[21]);
			final Alarm alarm = new Alarm(n, parseInt, severity, -1, -1, alarmType, new AlarmDetail(), format, new HashMap(), new HashMap(), deviceId, -1, -1, -1, -1, -1, -1, RemoteAssetClient.strings[16], -1, RemoteAssetClient.strings[27], -1, new ArrayList(), -1);
			final Enumeration elements = this.listeners.elements();
			while (elements.hasMoreElements()) {
				((AssetListener)elements.nextElement()).onAlarm(alarm);
			}
		}
		catch (Exception ex7) {
			return ex7.toString();
		}
		return RemoteAssetClient.strings[14];
	}
	
	/**
	 * Sends the given number under entry 40 and logs the reply. Faults and other exceptions are
	 * only logged.
	 */
	public void acknowledge(final int ncid) {
		try {
			final Vector params = new Vector();
			params.addElement(ncid);
			final Object result = this.client.execute(RemoteAssetClient.strings[40], params);
			this.log.error(RemoteAssetClient.strings[39] + result.toString());
		}
		catch (XmlRpcException xcept) {
			this.log.error(RemoteAssetClient.strings[38] + Integer.toString(xcept.code) + RemoteAssetClient.strings[41], xcept);
		}
		catch (Exception ex) {
			this.log.error(ex);
		}
	}
	
	/**
	 * Prefixes the message with entry 182 and logs it at debug level.
	 */
	public void logDebug(final String s) {
		this.log.debug(RemoteAssetClient.strings[182] + s);
	}
	
	static {
		// Fills all 183 slots in one pass per slot, in index order. Each pass transforms the
		// current text, interns it, stores it at index n, and the switch on the previous index
		// picks the next n.
		final String[] array = new String[183];
		int n = 0;
		String intern = "";
		int n2 = -1;
		decode:
		while (true) {
			// n3 is the index stored on the previous pass. It starts at -1, so the first pass goes
			// to the default branch.
			final int n3 = n2;
			final char[] charArray = intern.toCharArray();
			// each character is XORed with a repeating five-value key
			for (int i = 0; i < charArray.length; ++i) {
				int key;
				// The key value depends on the character's position modulo 5. For example,
				// position 7 uses the case-2 value because 7 % 5 = 2, and position 10 uses the
				// case-0 value.
				switch (i % 5) {
					case 0:
						key = 102;
						break;
					case 1:
						key = 88;
						break;
					case 2:
						key = 16;
						break;
					case 3:
						key = 75;
						break;
					default:
						key = 105;
						break;
				}
				charArray[i] = (char)(charArray[i] ^ key);
			}
			// Interning makes equal texts share one instance, so later identity comparisons on
			// these values also hold.
			intern = new String(charArray).intern();
			// The case for index k stores at index k + 1 and sets n to k + 2. For example, case 0
			// stores slot 1, and case 181 stores the last slot, 182.
			switch (n3) {
				default: {
					// Reached only on the first pass, where it stores slot 0 and sets n to 1.
					array[n2 = n] = intern;
					n = 1;
					intern = "";
					break;
				}
				case 0: {
					array[n2 = n] = intern;
					n = 2;
					intern = "";
					break;
				}
				case 1: {
					array[n2 = n] = intern;
					n = 3;
					intern = "";
					break;
				}
				case 2: {
					array[n2 = n] = intern;
					n = 4;
					intern = "";
					break;
				}
				case 3: {
					array[n2 = n] = intern;
					n = 5;
					intern = "";
					break;
				}
				case 4: {
					array[n2 = n] = intern;
					n = 6;
					intern = "";
					break;
				}
				case 5: {
					array[n2 = n] = intern;
					n = 7;
					intern = "";
					break;
				}
				case 6: {
					array[n2 = n] = intern;
					n = 8;
					intern = "";
					break;
				}
				case 7: {
					array[n2 = n] = intern;
					n = 9;
					intern = "";
					break;
				}
				case 8: {
					array[n2 = n] = intern;
					n = 10;
					intern = "";
					break;
				}
				case 9: {
					array[n2 = n] = intern;
					n = 11;
					intern = "";
					break;
				}
				case 10: {
					array[n2 = n] = intern;
					n = 12;
					intern = "";
					break;
				}
				case 11: {
					array[n2 = n] = intern;
					n = 13;
					intern = "";
					break;
				}
				case 12: {
					array[n2 = n] = intern;
					n = 14;
					intern = "";
					break;
				}
				case 13: {
					array[n2 = n] = intern;
					n = 15;
					intern = "";
					break;
				}
				case 14: {
					array[n2 = n] = intern;
					n = 16;
					intern = "";
					break;
				}
				case 15: {
					array[n2 = n] = intern;
					n = 17;
					intern = "";
					break;
				}
				case 16: {
					array[n2 = n] = intern;
					n = 18;
					intern = "";
					break;
				}
				case 17: {
					array[n2 = n] = intern;
					n = 19;
					intern = "";
					break;
				}
				case 18: {
					array[n2 = n] = intern;
					n = 20;
					intern = "";
					break;
				}
				case 19: {
					array[n2 = n] = intern;
					n = 21;
					intern = "";
					break;
				}
				case 20: {
					array[n2 = n] = intern;
					n = 22;
					intern = "";
					break;
				}
				case 21: {
					array[n2 = n] = intern;
					n = 23;
					intern = "";
					break;
				}
				case 22: {
					array[n2 = n] = intern;
					n = 24;
					intern = "";
					break;
				}
				case 23: {
					array[n2 = n] = intern;
					n = 25;
					intern = "";
					break;
				}
				case 24: {
					array[n2 = n] = intern;
					n = 26;
					intern = "";
					break;
				}
				case 25: {
					array[n2 = n] = intern;
					n = 27;
					intern = "";
					break;
				}
				case 26: {
					array[n2 = n] = intern;
					n = 28;
					intern = "";
					break;
				}
				case 27: {
					array[n2 = n] = intern;
					n = 29;
					intern = "";
					break;
				}
				case 28: {
					array[n2 = n] = intern;
					n = 30;
					intern = "";
					break;
				}
				case 29: {
					array[n2 = n] = intern;
					n = 31;
					intern = "";
					break;
				}
				case 30: {
					array[n2 = n] = intern;
					n = 32;
					intern = "";
					break;
				}
				case 31: {
					array[n2 = n] = intern;
					n = 33;
					intern = "";
					break;
				}
				case 32: {
					array[n2 = n] = intern;
					n = 34;
					intern = "";
					break;
				}
				case 33: {
					array[n2 = n] = intern;
					n = 35;
					intern = "";
					break;
				}
				case 34: {
					array[n2 = n] = intern;
					n = 36;
					intern = "";
					break;
				}
				case 35: {
					array[n2 = n] = intern;
					n = 37;
					intern = "";
					break;
				}
				case 36: {
					array[n2 = n] = intern;
					n = 38;
					intern = "";
					break;
				}
				case 37: {
					array[n2 = n] = intern;
					n = 39;
					intern = "";
					break;
				}
				case 38: {
					array[n2 = n] = intern;
					n = 40;
					intern = "";
					break;
				}
				case 39: {
					array[n2 = n] = intern;
					n = 41;
					intern = "";
					break;
				}
				case 40: {
					array[n2 = n] = intern;
					n = 42;
					intern = "";
					break;
				}
				case 41: {
					array[n2 = n] = intern;
					n = 43;
					intern = "";
					break;
				}
				case 42: {
					array[n2 = n] = intern;
					n = 44;
					intern = "";
					break;
				}
				case 43: {
					array[n2 = n] = intern;
					n = 45;
					intern = "";
					break;
				}
				case 44: {
					array[n2 = n] = intern;
					n = 46;
					intern = "";
					break;
				}
				case 45: {
					array[n2 = n] = intern;
					n = 47;
					intern = "";
					break;
				}
				case 46: {
					array[n2 = n] = intern;
					n = 48;
					intern = "";
					break;
				}
				case 47: {
					array[n2 = n] = intern;
					n = 49;
					intern = "";
					break;
				}
				case 48: {
					array[n2 = n] = intern;
					n = 50;
					intern = "";
					break;
				}
				case 49: {
					array[n2 = n] = intern;
					n = 51;
					intern = "";
					break;
				}
				case 50: {
					array[n2 = n] = intern;
					n = 52;
					intern = "";
					break;
				}
				case 51: {
					array[n2 = n] = intern;
					n = 53;
					intern = "";
					break;
				}
				case 52: {
					array[n2 = n] = intern;
					n = 54;
					intern = "";
					break;
				}
				case 53: {
					array[n2 = n] = intern;
					n = 55;
					intern = "";
					break;
				}
				case 54: {
					array[n2 = n] = intern;
					n = 56;
					intern = "";
					break;
				}
				case 55: {
					array[n2 = n] = intern;
					n = 57;
					intern = "";
					break;
				}
				case 56: {
					array[n2 = n] = intern;
					n = 58;
					intern = "";
					break;
				}
				case 57: {
					array[n2 = n] = intern;
					n = 59;
					intern = "";
					break;
				}
				case 58: {
					array[n2 = n] = intern;
					n = 60;
					intern = "";
					break;
				}
				case 59: {
					array[n2 = n] = intern;
					n = 61;
					intern = "";
					break;
				}
				case 60: {
					array[n2 = n] = intern;
					n = 62;
					intern = "";
					break;
				}
				case 61: {
					array[n2 = n] = intern;
					n = 63;
					intern = "";
					break;
				}
				case 62: {
					array[n2 = n] = intern;
					n = 64;
					intern = "";
					break;
				}
				case 63: {
					array[n2 = n] = intern;
					n = 65;
					intern = "";
					break;
				}
				case 64: {
					array[n2 = n] = intern;
					n = 66;
					intern = "";
					break;
				}
				case 65: {
					array[n2 = n] = intern;
					n = 67;
					intern = "";
					break;
				}
				case 66: {
					array[n2 = n] = intern;
					n = 68;
					intern = "";
					break;
				}
				case 67: {
					array[n2 = n] = intern;
					n = 69;
					intern = "";
					break;
				}
				case 68: {
					array[n2 = n] = intern;
					n = 70;
					intern = "";
					break;
				}
				case 69: {
					array[n2 = n] = intern;
					n = 71;
					intern = "";
					break;
				}
				case 70: {
					array[n2 = n] = intern;
					n = 72;
					intern = "";
					break;
				}
				case 71: {
					array[n2 = n] = intern;
					n = 73;
					intern = "";
					break;
				}
				case 72: {
					array[n2 = n] = intern;
					n = 74;
					intern = "";
					break;
				}
				case 73: {
					array[n2 = n] = intern;
					n = 75;
					intern = "";
					break;
				}
				case 74: {
					array[n2 = n] = intern;
					n = 76;
					intern = "";
					break;
				}
				case 75: {
					array[n2 = n] = intern;
					n = 77;
					intern = "";
					break;
				}
				case 76: {
					array[n2 = n] = intern;
					n = 78;
					intern = "";
					break;
				}
				case 77: {
					array[n2 = n] = intern;
					n = 79;
					intern = "";
					break;
				}
				case 78: {
					array[n2 = n] = intern;
					n = 80;
					intern = "";
					break;
				}
				case 79: {
					array[n2 = n] = intern;
					n = 81;
					intern = "";
					break;
				}
				case 80: {
					array[n2 = n] = intern;
					n = 82;
					intern = "";
					break;
				}
				case 81: {
					array[n2 = n] = intern;
					n = 83;
					intern = "";
					break;
				}
				case 82: {
					array[n2 = n] = intern;
					n = 84;
					intern = "";
					break;
				}
				case 83: {
					array[n2 = n] = intern;
					n = 85;
					intern = "";
					break;
				}
				case 84: {
					array[n2 = n] = intern;
					n = 86;
					intern = "";
					break;
				}
				case 85: {
					array[n2 = n] = intern;
					n = 87;
					intern = "";
					break;
				}
				case 86: {
					array[n2 = n] = intern;
					n = 88;
					intern = "";
					break;
				}
				case 87: {
					array[n2 = n] = intern;
					n = 89;
					intern = "";
					break;
				}
				case 88: {
					array[n2 = n] = intern;
					n = 90;
					intern = "";
					break;
				}
				case 89: {
					array[n2 = n] = intern;
					n = 91;
					intern = "";
					break;
				}
				case 90: {
					array[n2 = n] = intern;
					n = 92;
					intern = "";
					break;
				}
				case 91: {
					array[n2 = n] = intern;
					n = 93;
					intern = "";
					break;
				}
				case 92: {
					array[n2 = n] = intern;
					n = 94;
					intern = "";
					break;
				}
				case 93: {
					array[n2 = n] = intern;
					n = 95;
					intern = "";
					break;
				}
				case 94: {
					array[n2 = n] = intern;
					n = 96;
					intern = "";
					break;
				}
				case 95: {
					array[n2 = n] = intern;
					n = 97;
					intern = "";
					break;
				}
				case 96: {
					array[n2 = n] = intern;
					n = 98;
					intern = "";
					break;
				}
				case 97: {
					array[n2 = n] = intern;
					n = 99;
					intern = "";
					break;
				}
				case 98: {
					array[n2 = n] = intern;
					n = 100;
					intern = "";
					break;
				}
				case 99: {
					array[n2 = n] = intern;
					n = 101;
					intern = "";
					break;
				}
				case 100: {
					array[n2 = n] = intern;
					n = 102;
					intern = "";
					break;
				}
				case 101: {
					array[n2 = n] = intern;
					n = 103;
					intern = "";
					break;
				}
				case 102: {
					array[n2 = n] = intern;
					n = 104;
					intern = "";
					break;
				}
				case 103: {
					array[n2 = n] = intern;
					n = 105;
					intern = "";
					break;
				}
				case 104: {
					array[n2 = n] = intern;
					n = 106;
					intern = "";
					break;
				}
				case 105: {
					array[n2 = n] = intern;
					n = 107;
					intern = "";
					break;
				}
				case 106: {
					array[n2 = n] = intern;
					n = 108;
					intern = "";
					break;
				}
				case 107: {
					array[n2 = n] = intern;
					n = 109;
					intern = "";
					break;
				}
				case 108: {
					array[n2 = n] = intern;
					n = 110;
					intern = "";
					break;
				}
				case 109: {
					array[n2 = n] = intern;
					n = 111;
					intern = "";
					break;
				}
				case 110: {
					array[n2 = n] = intern;
					n = 112;
					intern = "";
					break;
				}
				case 111: {
					array[n2 = n] = intern;
					n = 113;
					intern = "";
					break;
				}
				case 112: {
					array[n2 = n] = intern;
					n = 114;
					intern = "";
					break;
				}
				case 113: {
					array[n2 = n] = intern;
					n = 115;
					intern = "";
					break;
				}
				case 114: {
					array[n2 = n] = intern;
					n = 116;
					intern = "";
					break;
				}
				case 115: {
					array[n2 = n] = intern;
					n = 117;
					intern = "";
					break;
				}
				case 116: {
					array[n2 = n] = intern;
					n = 118;
					intern = "";
					break;
				}
				case 117: {
					array[n2 = n] = intern;
					n = 119;
					intern = "";
					break;
				}
				case 118: {
					array[n2 = n] = intern;
					n = 120;
					intern = "";
					break;
				}
				case 119: {
					array[n2 = n] = intern;
					n = 121;
					intern = "";
					break;
				}
				case 120: {
					array[n2 = n] = intern;
					n = 122;
					intern = "";
					break;
				}
				case 121: {
					array[n2 = n] = intern;
					n = 123;
					intern = "";
					break;
				}
				case 122: {
					array[n2 = n] = intern;
					n = 124;
					intern = "";
					break;
				}
				case 123: {
					array[n2 = n] = intern;
					n = 125;
					intern = "";
					break;
				}
				case 124: {
					array[n2 = n] = intern;
					n = 126;
					intern = "";
					break;
				}
				case 125: {
					array[n2 = n] = intern;
					n = 127;
					intern = "";
					break;
				}
				case 126: {
					array[n2 = n] = intern;
					n = 128;
					intern = "";
					break;
				}
				case 127: {
					array[n2 = n] = intern;
					n = 129;
					intern = "";
					break;
				}
				case 128: {
					array[n2 = n] = intern;
					n = 130;
					intern = "";
					break;
				}
				case 129: {
					array[n2 = n] = intern;
					n = 131;
					intern = "";
					break;
				}
				case 130: {
					array[n2 = n] = intern;
					n = 132;
					intern = "";
					break;
				}
				case 131: {
					array[n2 = n] = intern;
					n = 133;
					intern = "";
					break;
				}
				case 132: {
					array[n2 = n] = intern;
					n = 134;
					intern = "";
					break;
				}
				case 133: {
					array[n2 = n] = intern;
					n = 135;
					intern = "";
					break;
				}
				case 134: {
					array[n2 = n] = intern;
					n = 136;
					intern = "";
					break;
				}
				case 135: {
					array[n2 = n] = intern;
					n = 137;
					intern = "";
					break;
				}
				case 136: {
					array[n2 = n] = intern;
					n = 138;
					intern = "";
					break;
				}
				case 137: {
					array[n2 = n] = intern;
					n = 139;
					intern = "";
					break;
				}
				case 138: {
					array[n2 = n] = intern;
					n = 140;
					intern = "";
					break;
				}
				case 139: {
					array[n2 = n] = intern;
					n = 141;
					intern = "";
					break;
				}
				case 140: {
					array[n2 = n] = intern;
					n = 142;
					intern = "";
					break;
				}
				case 141: {
					array[n2 = n] = intern;
					n = 143;
					intern = "";
					break;
				}
				case 142: {
					array[n2 = n] = intern;
					n = 144;
					intern = "";
					break;
				}
				case 143: {
					array[n2 = n] = intern;
					n = 145;
					intern = "";
					break;
				}
				case 144: {
					array[n2 = n] = intern;
					n = 146;
					intern = "";
					break;
				}
				case 145: {
					array[n2 = n] = intern;
					n = 147;
					intern = "";
					break;
				}
				case 146: {
					array[n2 = n] = intern;
					n = 148;
					intern = "";
					break;
				}
				case 147: {
					array[n2 = n] = intern;
					n = 149;
					intern = "";
					break;
				}
				case 148: {
					array[n2 = n] = intern;
					n = 150;
					intern = "";
					break;
				}
				case 149: {
					array[n2 = n] = intern;
					n = 151;
					intern = "";
					break;
				}
				case 150: {
					array[n2 = n] = intern;
					n = 152;
					intern = "";
					break;
				}
				case 151: {
					array[n2 = n] = intern;
					n = 153;
					intern = "";
					break;
				}
				case 152: {
					array[n2 = n] = intern;
					n = 154;
					intern = "";
					break;
				}
				case 153: {
					array[n2 = n] = intern;
					n = 155;
					intern = "";
					break;
				}
				case 154: {
					array[n2 = n] = intern;
					n = 156;
					intern = "";
					break;
				}
				case 155: {
					array[n2 = n] = intern;
					n = 157;
					intern = "";
					break;
				}
				case 156: {
					array[n2 = n] = intern;
					n = 158;
					intern = "";
					break;
				}
				case 157: {
					array[n2 = n] = intern;
					n = 159;
					intern = "";
					break;
				}
				case 158: {
					array[n2 = n] = intern;
					n = 160;
					intern = "";
					break;
				}
				case 159: {
					array[n2 = n] = intern;
					n = 161;
					intern = "";
					break;
				}
				case 160: {
					array[n2 = n] = intern;
					n = 162;
					intern = "";
					break;
				}
				case 161: {
					array[n2 = n] = intern;
					n = 163;
					intern = "";
					break;
				}
				case 162: {
					array[n2 = n] = intern;
					n = 164;
					intern = "";
					break;
				}
				case 163: {
					array[n2 = n] = intern;
					n = 165;
					intern = "";
					break;
				}
				case 164: {
					array[n2 = n] = intern;
					n = 166;
					intern = "";
					break;
				}
				case 165: {
					array[n2 = n] = intern;
					n = 167;
					intern = "";
					break;
				}
				case 166: {
					array[n2 = n] = intern;
					n = 168;
					intern = "";
					break;
				}
				case 167: {
					array[n2 = n] = intern;
					n = 169;
					intern = "";
					break;
				}
				case 168: {
					array[n2 = n] = intern;
					n = 170;
					intern = "";
					break;
				}
				case 169: {
					array[n2 = n] = intern;
					n = 171;
					intern = "";
					break;
				}
				case 170: {
					array[n2 = n] = intern;
					n = 172;
					intern = "";
					break;
				}
				case 171: {
					array[n2 = n] = intern;
					n = 173;
					intern = "";
					break;
				}
				case 172: {
					array[n2 = n] = intern;
					n = 174;
					intern = "";
					break;
				}
				case 173: {
					array[n2 = n] = intern;
					n = 175;
					intern = "";
					break;
				}
				case 174: {
					array[n2 = n] = intern;
					n = 176;
					intern = "";
					break;
				}
				case 175: {
					array[n2 = n] = intern;
					n = 177;
					intern = "";
					break;
				}
				case 176: {
					array[n2 = n] = intern;
					n = 178;
					intern = "";
					break;
				}
				case 177: {
					array[n2 = n] = intern;
					n = 179;
					intern = "";
					break;
				}
				case 178: {
					array[n2 = n] = intern;
					n = 180;
					intern = "";
					break;
				}
				case 179: {
					array[n2 = n] = intern;
					n = 181;
					intern = "";
					break;
				}
				case 180: {
					array[n2 = n] = intern;
					n = 182;
					intern = "";
					break;
				}
				case 181: {
					array[n2 = n] = intern;
					// Stores slot 182 and leaves the labelled loop; this is the only exit from it.
					break decode;
				}
			}
		}
		// Assigned only after every slot is filled, so the field never refers to a partly filled
		// array.
		strings = array;
	}
}
