/*
 * Base class for the command-line tools that act on one BTS, with the shared steps they build on.
 * connect opens a BTS connection on PORT_NUMBER, logs in on the handshake's request and retries
 * with further logins from a credential map until one is accepted; the resulting
 * ConnectionInformation then feeds buildHWModel, getSiteconfiguration and getBTSSCF. Files are
 * also fetched by FTP with an SSH fallback, unpacked by convertFile and read as XML by the
 * siteconf getters. Most BTS replies arrive on callback threads, so methods pair a synchronized
 * wait with a notify in the listener and use flags or one-element arrays to see whether a reply
 * came in time. The raw socket methods need connectTelnet first, and loginOperator stores the FTP
 * login used later.
 */
package com.nokia.em.bts.coreasset.application.tools;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.SiteEMFileParser;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.util.ExitCode;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.commissioning.CommissioningAdapter;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.ModelAdapter;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.CreateDatabaseFile;
import com.nokia.em.bts.coreasset.message.DatabaseFileCreated;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSAdapter;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener;
import com.nokia.em.bts.rp.master.security.AuthenticationAdapter;
import com.nokia.em.bts.rp.master.security.AuthenticationListener;
import com.nokia.em.bts.rp.master.security.AuthenticationManager;
import com.nokia.em.bts.rp.master.security.AuthenticationManagerImpl;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.client.HttpClient;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ToolBase {
	/**
	 * Milliseconds to wait for the connect, the login and the siteconf reply; enableDirectAccess
	 * waits a quarter of it, 15000 ms.
	 */
	protected static final int REQUEST_TIMEOUT = 60000;
	/**
	 * Port that connect opens on the BTS address.
	 */
	protected static final int PORT_NUMBER = 12000;

	/**
	 * Console-only until a tool sets its own, so tools that log through Console can still connect.
	 */
	protected LogWriter logWriter = new LogWriter(null, false, null, false);

	/**
	 * Login used in the last handshake; authorisationRequired sets these and connect copies them
	 * into the returned ConnectionInformation.
	 */
	protected String myUsername = "";
	protected String myPassword = "";

	/**
	 * Only written by setOngoing and read by isOngoing in the shown code.
	 */
	protected boolean ongoing = false;

	/**
	 * Set true just before a login or connect wait and cleared by any callback that answers, so a
	 * value still true after the wait means the wait ran out.
	 */
	private boolean loginTimeout;
	private boolean connectTimeout;

	/**
	 * Socket and its streams for the raw exchange; null until connectTelnet has run.
	 */
	private Socket mySocket;
	private OutputStream myOutputStream;
	private InputStream myInputStream;

	/**
	 * Command line option names, given without a dash to PCmdLineParams.
	 */
	private static final String ARG_PW = "pw";
	private static final String ARG_VERBOSE = "verbose";
	private static final String ARG_TIMEOUT = "timeout";
	private static final String ARG_OUTDIR = "outdir";

	/**
	 * Settings of a single-BTS run of a tool: how long to wait for a reply (milliseconds), whether
	 * the last wait ran out, and how much to report.
	 */
	protected int myTimeout = 60 * 1000;
	protected boolean myTimeouted = false;
	protected boolean myVerbose = false;
	protected String myOutDir = null;

	/**
	 * Separator between an output directory and a file name.
	 */
	protected static final String pathSeparator = File.separator;

	private static final String ARG_SSH = "ssh";
	private static final String ARG_TRS = "trs";

	/**
	 * Address of the transport unit (-trs) and SSH login (-ssh, username:password) of a run that
	 * fetches files, and the login the files are fetched with over FTP (the operator's, see
	 * loginOperator).
	 */
	protected String netAddress = "";
	protected String login = "";
	protected String ftpUser = "";
	protected String ftpPassword = "";

	/**
	 * Runs the tool on one BTS. A tool that does the work of a single BTS overrides this; a tool
	 * without one reports the operation as invalid.
	 * @param connectionInfo An open connection, null if the tool connects itself
	 * @param btsInformation Address and login of the BTS
	 * @param args Command line arguments of the tool
	 * @return The result of the run
	 */
	public OperationResult run(final ConnectionInformation connectionInfo,
			final BTSInformation btsInformation, final PCmdLineParams args) {
		final OperationResult result = new OperationResult();
		result.setAddress(btsInformation.getBTSAddress());
		result.setOK(false);
		result.setExitCode(ExitCode.COMMON_INVALID_OPERATION);
		return result;
	}

	/**
	 * Reads the arguments that every single-BTS run shares: -verbose, -outdir and -timeout (seconds).
	 */
	protected void parseCommonParamsFrom(final PCmdLineParams args) {
		myVerbose = args.isDefined(ARG_VERBOSE);
		myOutDir = args.getFirstValue(ARG_OUTDIR);
		final String timeout = args.getFirstValue(ARG_TIMEOUT);
		if (timeout != null) {
			// The option is in seconds: -timeout 30 gives 30000 ms. A non-numeric value makes
			// Integer.parseInt throw NumberFormatException out of this method.
			myTimeout = Integer.parseInt(timeout) * 1000;
		}
	}

	/**
	 * Returns the output directory with a trailing separator, or an empty string so that file
	 * names resolve against the current directory.
	 */
	protected String getOutDir() {
		// With myOutDir "out" on a system whose separator is "/", a file name "a.xml" becomes
		// "out/a.xml".
		return (myOutDir != null ? myOutDir + File.separator : "");
	}

	/**
	 * Clears the state of a run, so the tool can be used again for the next BTS.
	 */
	protected void reset() {
		myTimeouted = false;
	}

	public void setOngoing(final boolean b) {
		ongoing = b;
	}

	/**
	 * Returns the kind of access the tool needs: "write" or "read-only".
	 */
	protected String getDefaultConnectionType() {
		return "read-only";
	}

	/**
	 * Connects with the given login only.
	 */
	protected ConnectionInformation connect(final String btsAddress,
			final String username, final String password) {
		// With an empty credential map the connect loop makes one attempt only, since there is no
		// further login to try.
		return connect(btsAddress, username, password, new LinkedHashMap<String, String>());
	}

	/**
	 * Reads the logins given with -pw as username:password pairs, several separated by commas.
	 * Entries without a colon are skipped.
	 */
	protected Map<String, String> getCredentialsFrom(final PCmdLineParams args) {
		// LinkedHashMap keeps the order the logins were given, and that is the order connect tries
		// them in.
		final Map<String, String> credentials = new LinkedHashMap<String, String>();
		final List<String> values = args.getValues(ARG_PW);
		if (values != null) {
			for (final String value : values) {
				final StringTokenizer st = new StringTokenizer(value, ",");
				while (st.hasMoreTokens()) {
					final String s = st.nextToken();
					if (s.contains(":")) {
						// The split limit of 2 keeps later colons in the password: "-pw
						// a:1,b:2:3,c" gives a=1 and b=2:3, and c is skipped. A repeated username
						// keeps its first position but takes the last password.
						credentials.put(s.split(":", 2)[0], s.split(":", 2)[1]);
					}
				}
			}
		}
		return credentials;
	}

	/**
	 * Builds the hardware model of the BTS behind the connection.
	 * @return The site, or null if the build failed or did not end within myTimeout
	 */
	protected Site buildHWModel(final BTSConnection connection) {
		final BTSConfigurationManager btsConfigurationManager = CoreAsset
				.startBTSConfigurationManager(connection, new TimeZoneChangeAdapter());
		// One-element arrays let the anonymous listener write results that this method reads after
		// the wait.
		final Boolean[] buildOk = new Boolean[] { false };
		final Boolean[] done = new Boolean[] { false };
		// The monitor is held while the build starts, so a callback from another thread blocks on
		// it until wait releases it and cannot notify before the wait begins.
		synchronized (btsConfigurationManager) {
			btsConfigurationManager.buildHWModel(new ModelAdapter() {
				public void buildFailed() {
					Logger.getLogger(ToolBase.class).debug("HW model build failed.");
					synchronized (btsConfigurationManager) {
						done[0] = true;
						btsConfigurationManager.notify();
					}
				}

				public void buildSucceeded() {
					Logger.getLogger(ToolBase.class).debug("HW model build succeeded.");
					synchronized (btsConfigurationManager) {
						buildOk[0] = true;
						done[0] = true;
						btsConfigurationManager.notify();
					}
				}
			});
			try {
				// A callback that already ran on this thread, re-entering the monitor, has set
				// done, and waiting then would only run out the timeout.
				if (!done[0]) {
					btsConfigurationManager.wait(myTimeout);
				}
			} catch (final InterruptedException e) {
			}
		}
		// A build that fails, times out or is interrupted leaves buildOk false, so the caller gets
		// null; a later success is not seen.
		return buildOk[0] ? btsConfigurationManager.getSite() : null;
	}

	/**
	 * Closes the connection if this run opened it.
	 * @param connectionInfo The connection of the run
	 * @param disconnect true if the run opened the connection itself
	 */
	protected void disconnect(final ConnectionInformation connectionInfo, final boolean disconnect) {
		// A connection handed in by the caller (disconnect false) stays open.
		if (disconnect && connectionInfo != null && connectionInfo.getConnection() != null) {
			try {
				connectionInfo.getConnection().disconnect();
			} catch (final Exception e) {
			}
			// The connection is marked closed even when disconnect threw.
			connectionInfo.setConnected(false);
		}
	}

	/**
	 * Fills a result for a BTS that could not be used: the state of the connection, login and
	 * reservation, and the matching exit code.
	 */
	protected <T extends OperationResult> T createUnconnectedResult(final T result,
			final ConnectionInformation connectionInfo) {
		result.setConnected(connectionInfo.isConnected());
		result.setLoggedIn(connectionInfo.isLoggedIn());
		result.setReserved(connectionInfo.isReserved());
		result.setOK(false);
		// Checked in this order: a failed login wins over a reservation, and a connection that is
		// logged in and not reserved counts as unreachable.
		if (!connectionInfo.isLoggedIn()) {
			result.setExitCode(connectionInfo.isPwdExpired() ? ExitCode.COMMON_SITE_PASSWORD_EXPIRED
					: ExitCode.COMMON_SITE_LOGIN_FAILED);
		} else if (connectionInfo.isReserved()) {
			result.setExitCode(ExitCode.COMMON_SITE_RESERVED);
		} else {
			result.setExitCode(ExitCode.COMMON_SITE_UNREACHABLE);
		}
		return result;
	}

	/**
	 * Fails the result for an invalid or missing argument (exit code 3).
	 */
	protected FeedbackResult getInvalidParameterFeedbackResult(final FeedbackResult result,
			final String text) {
		Logger.getLogger(getClass()).error(text);
		result.setOK(false);
		result.setFeedback(text);
		result.setExitCode(ExitCode.COMMON_INVALID_PARAMETERS);
		return result;
	}

	/**
	 * Returns a readable text for a failure reason code.
	 */
	protected String getFailReasonText(final int reason) {
		// Reason codes not listed here give "Unknown Error".
		switch (reason) {
		case 27:
			return "Busy";
		case 28:
			return "Invalid Message";
		case 29:
			return "Bad Value";
		case 30:
			return "Execution Error";
		case 31:
			return "Unknown Object";
		case 40:
			return "Licence Use Denied";
		}
		return "Unknown Error";
	}

	/**
	 * Returns the operational state of the site as text, an empty text for no site.
	 */
	protected String getOperationalStateText(final Site site) {
		if (site == null) {
			return "";
		}
		// Codes 39 and 40 both give "configured"; any code not listed gives an empty text.
		switch (site.getOperationalState()) {
		case 27:
			return "enabled";
		case 28:
			return "disabled";
		case 36:
			return "initializing";
		case 37:
			return "notCommissioned";
		case 38:
			return "commissioned";
		case 39:
		case 40:
			return "configured";
		case 41:
			return "onAir";
		case 52:
			return "working";
		case 53:
			return "degraded";
		case 54:
			return "faulty";
		case 55:
			return "blocked";
		case 57:
			return "unblocked";
		case 58:
			return "resetting";
		case 62:
			return "deferredBlock";
		case 66:
			return "operational";
		case 67:
			return "configuring";
		case 68:
			return "notDetected";
		case 69:
			return "detected";
		case 70:
			return "lost";
		case 71:
			return "rejected";
		}
		return "";
	}

	/**
	 * Connects to the BTS and logs in, trying the given login first and then the credential map
	 * entries in order, one new connection per attempt, until a login is accepted or the logins
	 * run out. Returns the ConnectionInformation with connected set true and the accepted login on
	 * success; a connection failure returns it not connected, and exhausted logins return it with
	 * loggedIn false.
	 */
	protected ConnectionInformation connect(final String btsAddress,
			final String username, final String password,
			final Map<String, String> credentials) {
		// Shared with the listeners through arrays, since locals captured by anonymous classes
		// must be final.
		final Boolean[] connectionOk = { true };
		final Boolean[] loginOk = { true };
		final Boolean[] loginTried = { false };
		// The iterator lives across attempts, so each retry takes the next unused login rather
		// than starting over.
		final Iterator<String> iterator = credentials.keySet().iterator();
		final ConnectionInformation connectionInformation = new ConnectionInformation();
		connectionInformation.setAddress(btsAddress);

		logWriter.logInfo("Connecting to " + btsAddress + "...");

		// Only a refused login repeats the loop; a connect failure with the login not refused
		// returns below without trying other logins.
		do {
			// Reset per attempt, since the previous attempt's callbacks set them false.
			connectionOk[0] = true;
			loginOk[0] = true;
			// Each attempt starts a fresh connection; the failed one is disconnected before the
			// loop repeats.
			final BTSConnectionImpl connection = new BTSConnectionImpl();
			connection.start();
			connectionInformation.setConnection(connection);

			final AuthenticationManager authenticationManager = new AuthenticationManagerImpl(
					connection);

			// The listener object is also the monitor connect waits on; every callback that ends
			// the wait notifies it and clears connectTimeout.
			final ConnectionInfoListener connectionInfoListener = new ConnectionInfoAdapter() {
				@Override
				public void btsDisconnected() {
				}

				@Override
				public void btsConnected() {
					// After a refused login the reconnects of the following attempts are not
					// reported as connected.
					if (loginOk[0]) {
						logWriter.logInfo("Connected to " + btsAddress);
					}
					synchronized (this) {
						notify();
						connectTimeout = false;
					}
				}

				@Override
				public void disconnectingFailed() {
					synchronized (this) {
						notify();
						connectTimeout = false;
					}
				}

				@Override
				public void disconnectingSucceeded() {
					synchronized (this) {
						notify();
						connectTimeout = false;
					}
				}

				@Override
				public void btsCertificateRejected() {
					synchronized (this) {
						notify();
						connectTimeout = false;
					}
				}

				@Override
				public void btsConnectionRefused(final String strAddress) {
					logWriter.logError("Connection to " + btsAddress
							+ " refused. Connection from " + strAddress
							+ " exists.");
					// A refusal because another connection exists marks the site reserved, so
					// createUnconnectedResult reports COMMON_SITE_RESERVED.
					connectionInformation.setReserved(true);
					connectionOk[0] = false;
					connectTimeout = false;
					synchronized (this) {
						notify();
					}
				}

				@Override
				public boolean btsRequestUnsecureConnection() {
					// a plain link only when the program was started with acceptUnsecureConn or usec (checked first in HttpImpl)
					return false;
				}
			};

			connection.addConnectionInfoListener(connectionInfoListener);

			final HandShakeListener handShakeListener = new HandShakeListener() {
				// The authentication listener is the monitor the login wait uses; each of its
				// three callbacks clears loginTimeout and notifies it.
				AuthenticationListener authenticationListener = new AuthenticationAdapter() {
					@Override
					public void loginGranted() {
						synchronized (this) {
							loginTimeout = false;
							notify();
						}
					}

					@Override
					public void loginDenied(final int intReason) {
						synchronized (this) {
							loginTimeout = false;
							// Denied and failed logins both mark the attempt failed, which makes
							// connect try the next login.
							loginOk[0] = false;
							notify();
						}
					}

					@Override
					public void loginFailed() {
						synchronized (this) {
							loginTimeout = false;
							loginOk[0] = false;
							notify();
						}
					}
				};

				@Override
				public void interfaceMinorVersionMismatch(
						final int intOMMinorVersion,
						final int intEMMinorVersion) {
				}

				@Override
				public void interfaceMajorVersionMismatch(
						final int intOMMajorVersion,
						final int intEMMajorVersion) {
				}

				@Override
				public void interfaceUnknown(final int intReason) {
				}

				@Override
				public void authorisationRequired(final boolean blnRequired) {
					// Holding the connect monitor keeps the waiting connect thread from resuming
					// until the login outcome is recorded.
					synchronized (connectionInfoListener) {
						myUsername = username;
						myPassword = password;
						// The given login is replaced by the next map entry when it is incomplete
						// or already tried. Example: given "" and "", map {a=x, b=y}: the first
						// attempt uses a/x, and if that is denied the second uses b/y, since
						// loginTried is then true.
						if ((myUsername.length() < 1 || myPassword.length() < 1 || loginTried[0])
								&& iterator.hasNext()) {
							myUsername = iterator.next();
							myPassword = credentials.get(myUsername);
						}
						loginTried[0] = true;
						// When the BTS asks for no login nothing is sent and loginOk stays true;
						// an incomplete login with none left to take fails the attempt.
						if (blnRequired) {
							if (myUsername.length() > 0
									&& myPassword.length() > 0) {
								synchronized (authenticationListener) {
									loginTimeout = true;
									authenticationManager.logIn(
											authenticationListener, myUsername,
											myPassword.toCharArray());
									try {
										authenticationListener.wait(REQUEST_TIMEOUT);
									} catch (final Exception e) {
										logWriter
												.logError("Authentication error to "
														+ btsAddress);
									}
									// Still true means no authentication callback came within
									// REQUEST_TIMEOUT, which counts as a failed login.
									if (loginTimeout) {
										loginOk[0] = false;
									}
								}
							} else {
								loginOk[0] = false;
							}
						}
						// Answering the handshake also ends connect's wait, whether or not
						// btsConnected arrives.
						connectTimeout = false;
						connectionInfoListener.notify();
					}
				}
			};

			connection.addHandShakeListener(handShakeListener);

			// The BTS address to connect to and the flags copied below come from the site's SiteEM
			// file; if that cannot be read the address is used as given and the other values are
			// null.
			final BTSInformation btsInformation = parseBTSAddressFromSiteEMXML(btsAddress);
			connectionInformation.setFileTransferProtocolQueryNeeded(btsInformation
					.isFileTransferProtocolQueryNeeded());
			connectionInformation.setTechtype(btsInformation.getTechtype());
			connectionInformation.setReleaseVersion(btsInformation.getReleaseVersion());
			connectionInformation
					.setGzippedCommissioningFileNeeded(btsInformation
							.isGzippedCommissioningFileNeeded());

			try {
				// connectTimeout is set while the monitor is held, so a callback cannot clear it
				// before the wait starts.
				synchronized (connectionInfoListener) {
					connectTimeout = true;
					connection.connect(btsInformation.getBTSAddress(),
							PORT_NUMBER);
					connectionInfoListener.wait(REQUEST_TIMEOUT);
					// No callback within REQUEST_TIMEOUT means the connect failed.
					if (connectTimeout) {
						connectionOk[0] = false;
					}
				}
			} catch (final InterruptedException e) {
			}
			// The connection is kept open and handed to the caller with the login that was
			// accepted.
			if (connectionOk[0] && loginOk[0]) {
				connectionInformation.setConnected(true);
				connectionInformation.setUsername(myUsername);
				connectionInformation.setPassword(myPassword);
				return connectionInformation;
			}

			connectionInformation.setConnected(false);
			try {
				connection.disconnect();
			} catch (final Exception e) {
			}
			// A connection failure with the login not refused ends the attempts; loggedIn is left
			// as it was.
			if (loginOk[0]) {
				return connectionInformation;
			}
		} while (iterator.hasNext());
		// Reached only when every attempt was refused at login.
		connectionInformation.setLoggedIn(false);
		return connectionInformation;
	}

	public void connectTelnet(final String serverAddress, final int serverPort)
			throws Exception {
		mySocket = new Socket(serverAddress, serverPort);
		// A read that gets no byte within 10 seconds throws SocketTimeoutException out of
		// sendTelnet.
		mySocket.setSoTimeout(10000);
		myInputStream = mySocket.getInputStream();
		myOutputStream = mySocket.getOutputStream();
		Logger.getLogger(getClass()).debug(
				"Connected to " + serverAddress + " using port " + serverPort);
	}

	public void disconnectTelnet() {
		try {
			// Needs connectTelnet to have run, as mySocket is null before.
			mySocket.close();
		} catch (final IOException e) {
		}
	}

	public byte[] sendTelnet(final ByteBuffer message) throws Exception {
		// Sends the whole backing array, ignoring the buffer's position and limit; a buffer
		// without an accessible array makes array() throw.
		return sendTelnet(message.array());
	}

	public byte[] sendTelnet(final byte[] message) throws Exception {
		byte[] response;
		List<Byte> responseBytes = new ArrayList<Byte>();
		// Writes and waits for one reply burst; needs connectTelnet first.
		myOutputStream.write(message);
		myOutputStream.flush();
		logBytes("Sent via telnet: ", message);
		int c;
		// Blocks for the first byte, then stops as soon as no more bytes are already buffered, so
		// a reply arriving in several bursts is returned only up to the first gap.
		while ((c = myInputStream.read()) != -1) {
			responseBytes.add((byte) c);
			if (myInputStream.available() == 0) {
				break;
			}
		}
		response = new byte[responseBytes.size()];
		for (int i = 0; i < response.length; i++) {
			response[i] = responseBytes.get(i);
		}
		return response;
	}

	protected void logBytes(final String s, final byte[] data) {
		String toLog = "";
		for (int i = 0; i < data.length; i++) {
			// Eight bytes per line, comma separated. Example: bytes 0x01 and 0xAB give a newline
			// followed by "01, ab".
			if (i % 8 == 0) {
				toLog += "\n";
			} else if (i > 0) {
				toLog += ", ";
			}
			// The mask turns a signed byte into 0 to 255, so byte -85 prints as ab and not as a
			// negative number.
			int tmp = (0x000000FF & ((int) data[i]));
			if (tmp < 0x10) {
				toLog += "0";
			}
			toLog += Integer.toHexString(tmp);
		}
		Logger.getLogger(getClass()).debug(s + toLog);
	}

	protected boolean copyFile(final File from, final File to) {
		boolean ok = true;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			// An existing target file is overwritten, not appended to.
			out = new FileOutputStream(to, false);
			final byte[] buffer = new byte[4096];
			int length;
			// Reads up to 4096 bytes at a time until read returns -1 at the end of the source.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} catch (final Exception e) {
			ok = false;
			logWriter.logError("Writing file " + to.getName() + " failed");
			Logger.getLogger(getClass()).fatal(
					"Writing file " + to.getAbsolutePath() + " failed", e);
		}
		// Closing runs after both success and failure; its errors are logged but do not change the
		// result.
		try {
			out.close();
			in.close();

		} catch (final Exception e) {
			Logger.getLogger(getClass()).error("Closing stream(s) failed", e);
		}
		return ok;
	}

	public boolean isOngoing() {
		return ongoing;
	}

	private BTSInformation parseBTSAddressFromSiteEMXML(final String siteAddress) {
		try {
			return new SiteEMFileParser().getAddress(siteAddress);
		} catch (final Exception e) {
			Logger.getLogger(getClass()).error(
					"Failed to get SiteEM.xml from " + siteAddress, e);
			// Falls back to the address as given with null technology and release values, so
			// connect can still try it.
			return new BTSInformation(siteAddress, null, null);
		}
	}

	// Parser factory that does not resolve external entities or DTDs
	private DocumentBuilderFactory newDocumentBuilderFactory() {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (final ParserConfigurationException e) {
			Logger.getLogger(getClass()).debug("XML parser feature not supported", e);
		}
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}

	protected String getBTSAddress(final File f) {
		try {
			return newDocumentBuilderFactory().newDocumentBuilder()
					.parse(f).getElementsByTagName("_bsAddress").item(0)
					.getFirstChild().getNodeValue();
		} catch (final Exception e) {
			Logger.getLogger(getClass()).error(
					"Failed to get BTS address from siteconf", e);
		}
		return null;
	}

	protected int getSiteId(final File f) {
		try {
			// A missing _id element or a non-numeric text ends up in the catch, which logs and
			// returns 0.
			return Integer.valueOf(newDocumentBuilderFactory()
					.newDocumentBuilder().parse(f)
					.getElementsByTagName("_id").item(0)
					.getFirstChild().getNodeValue());
		} catch (final Exception e) {
			Logger.getLogger(getClass()).error(
					"Failed to get site id from siteconf", e);
		}
		return 0;
	}

	protected List<Integer> getCellIds(final File f) {
		final List<Integer> ids = new ArrayList<Integer>();
		try {
			final Document doc = newDocumentBuilderFactory()
					.newDocumentBuilder().parse(f);
			final NodeList cells = doc.getElementsByTagName("Cell");
			// Only direct children named _id of each Cell element count; _id elements deeper in a
			// cell are not read.
			for (int i = 0; i < cells.getLength(); i++) {
				final NodeList cellnodes = cells.item(i).getChildNodes();
				for (int o = 0; o < cellnodes.getLength(); o++) {
					final Node n = cellnodes.item(o);
					if (n.getNodeName().equals("_id") && n.hasChildNodes()) {
						ids.add(Integer.valueOf(n.getFirstChild()
								.getNodeValue()));
					}
				}
			}
			return ids;
		} catch (final Exception e) {
			Logger.getLogger(getClass()).error(
					"Failed to get cell ids from siteconf", e);
		}
		// On a parse or number error the ids read before it are still returned, so the list may be
		// partial or empty.
		return ids;
	}

	protected String getTechtype(final File f) {
		try {
			return newDocumentBuilderFactory().newDocumentBuilder()
					.parse(f).getElementsByTagName("_networkType").item(0)
					.getFirstChild().getNodeValue();
		} catch (final Exception e) {
			Logger.getLogger(getClass()).error(
					"Failed to get BTS address from siteconf", e);
		}
		return null;
	}

	protected File getSiteconfiguration(final BTSConnection c) {
		final File[] file = new File[1];
		// The scenario number ties the request to its reply in receiveFromBTS.
		final int seqNumber = c.createScenario();
		CreateDatabaseFile createDb = new CreateDatabaseFile(seqNumber,
				11, "siteconf.xml");
		c.sendToBTS(createDb);
		// Any reply other than DatabaseFileCreated, including none within REQUEST_TIMEOUT, leaves
		// the result null.
		final BTSMessage response = c.receiveFromBTS(seqNumber, REQUEST_TIMEOUT);
		if (response instanceof DatabaseFileCreated) {
			DatabaseFileCreated temp = (DatabaseFileCreated) response;
			try {
				FTPTransferInfo ftpTransferInfo = ((DatabaseFileCreated) response)
						.getFTPTransferInfo();
				// Without usable transfer info from the BTS the default info from
				// ScenarioManagerImpl is used, with the file id from the reply as the file name.
				if (ftpTransferInfo == null
						|| ftpTransferInfo.getFileId() == null) {
					ftpTransferInfo = ScenarioManagerImpl.getFTPTransferInfo();
					ftpTransferInfo.setFileName(temp.getFileId());
					final FileTransferClient client = c
							.getFileTransferFactory().getFileTransferClient();
					client.setFTPTransferInfo(ftpTransferInfo);
					file[0] = client.getFile();
					file[0].deleteOnExit();

				} else {
					final FileTransferClient client = c.getFileTransferFactory()
							.getFileTransferClient();
					client.setFTPTransferInfo(ftpTransferInfo);
					file[0] = client.getFile();
					file[0].deleteOnExit();
					// Only the path with BTS-supplied transfer info reports the load as completed
					// back to the BTS.
					c.sendToBTS(new FileLoadCompleted(seqNumber,
							new String[] { ftpTransferInfo.getFileId() }));
				}
			} catch (final Exception ignored) {
			}

		}
		// The scenario is released after both the fetch and the failure paths, as the fetch's
		// exceptions are caught above.
		c.deleteScenario(seqNumber);
		return file[0];
	}

	protected File getFile(final FtpClient ftpClient,
			final String sshUsername, final String sshPassword,
			final String httpAddress, final String fileType) {
		return getFile(ftpClient, sshUsername, sshPassword, httpAddress,
				fileType, "");
	}

	protected File getFile(final FtpClient ftpClient,
			final String sshUsername, final String sshPassword,
			final String httpAddress, final String fileType, String path) {
		final File[] file = new File[1];
		try {
			// The FTP copy goes to a new temp file named fct...tmp, which is returned when the get
			// does not throw.
			File f = File.createTempFile("fct", "tmp");
			ftpClient.getFile(path + fileType, f.getAbsolutePath());
			file[0] = f;
			Logger.getLogger(getClass()).debug(
					"Successfully got " + fileType + " via FTP from"
							+ httpAddress);
		} catch (final Exception e) {
			Logger.getLogger(getClass()).error(
					"Failed to get " + fileType + " via FTP from "
							+ httpAddress, e);

			// The SSH fallback runs only when both an SSH username and password are given;
			// otherwise a failed FTP get returns null.
			if (sshUsername.length() > 0 && sshPassword.length() > 0) {
				try {
					final Connection c = new Connection(httpAddress, 15008);
					c.connect();
					if (c.authenticateWithPassword(sshUsername, sshPassword)) {
						final Session s = c.openSession();
						// The file is read as text with cat, two levels above the SSH session's
						// start directory plus the same path as the FTP request.
						s.execCommand("cat ../.." + path + fileType);
						final BufferedReader br = new BufferedReader(
								new InputStreamReader(new StreamGobbler(
										s.getStdout())));
						final StringBuffer sb = new StringBuffer();
						for (String line = br.readLine(); line != null; line = br
								.readLine()) {
							sb.append(line).append(
									System.getProperty("line.separator"));
						}
						br.close();
						// Lines are rejoined with the platform line separator and the result is
						// trimmed, so the copy's line endings and outer whitespace can differ from
						// the BTS file.
						final String str = sb.toString().trim();

						if (str.length() > 0) {
							// The SSH copy is written under the file type as name in the current
							// directory, overwriting any file of that name.
							final File f = new File(fileType);
							f.deleteOnExit();
							try {
								final FileWriter out = new FileWriter(f, false);
								out.write(str);
								out.close();
								file[0] = f;
								Logger.getLogger(getClass()).debug(
										"Successfully got " + fileType
												+ " via SSH from " + httpAddress
												+ ".");
							} catch (final Exception e3) {
								Logger.getLogger(getClass()).error(
										"Writing file " + fileType
												+ " failed from " + httpAddress,
										e3);
							}
						} else {
							Logger.getLogger(getClass()).error(
									"Empty string received for " + fileType
											+ " via SSH from " + httpAddress
											+ ", file probably missing.");
						}
						s.close();
						c.close();
					} else {
						Logger.getLogger(getClass()).error(
								"SSH login failed to " + httpAddress + " with "
										+ sshUsername);
					}
					c.close();
				} catch (final Exception e2) {
					Logger.getLogger(getClass()).error(
							"Failed to get " + fileType + " via SSH from "
									+ httpAddress + ":", e2);

				}
			}
		}
		return file[0];
	}

	/**
	 * Asks the BTS to turn direct access on and waits for the outcome; returns false when the
	 * change is reported failed or no answer comes within 15000 ms.
	 */
	protected boolean enableDirectAccess(final ScenarioManager s) {
		final Boolean[] timeout = { true };
		final boolean[] returnValue = { true };
		final DirectAccessStatusListener listener = new DirectAccessStatusListener() {
			@Override
			public void statusChanged() {
				synchronized (this) {
					timeout[0] = false;
					notify();
				}
			}

			@Override
			public void statusChangeFailed(final int i) {
				returnValue[0] = false;
				synchronized (this) {
					timeout[0] = false;
					notify();
				}
			}
		};
		synchronized (listener) {
			try {
				s.getChangeDirectAccessStatusScenario(listener, true)
						.execute();
				listener.wait(REQUEST_TIMEOUT / 4);
				// Neither callback ran within the wait, so the change counts as failed.
				if (timeout[0]) {
					returnValue[0] = false;
				}
			} catch (final Exception e) {
				Logger.getLogger(getClass()).fatal(
						"Changing direct access failed", e);
			}
		}
		return returnValue[0];
	}

	protected File unzip(final File f) throws Exception {
		// Only the first entry of the archive is extracted.
		ZipFile zipFile = new ZipFile(f);
		return extract(new BufferedInputStream(zipFile.getInputStream((ZipEntry) (zipFile
				.entries().nextElement()))));

	}

	protected File gunzip(final File f) throws Exception {
		return extract(new BufferedInputStream(new GZIPInputStream(
				new FileInputStream(f))));
	}

	private File extract(final BufferedInputStream in) throws Exception {
		int size;
		byte[] buffer = new byte[2048];
		// The temp file is removed when the JVM exits.
		File tempFile = File.createTempFile("scf", "tmp");
		tempFile.deleteOnExit();

		BufferedOutputStream out = new BufferedOutputStream(
				new FileOutputStream(tempFile), buffer.length);
		// Copies until read returns -1; both streams are closed only on success, as an exception
		// leaves this method before the close calls.
		while ((size = in.read(buffer, 0, buffer.length)) != -1) {
			out.write(buffer, 0, size);
		}
		out.close();
		in.close();
		return tempFile;
	}


	/**
	 * Returns the name of the tool for logs; a single-BTS tool overrides it.
	 */
	protected String getName() {
		return getClass().getSimpleName();
	}

	/**
	 * Reads the address of the transport unit given with -trs, an empty text if none.
	 */
	protected String readNetAddress(final PCmdLineParams args) {
		final String value = args.getFirstValue(ARG_TRS);
		return value != null ? value : "";
	}

	/**
	 * Reads the SSH login given with -ssh as username:password, an empty text if none or if it
	 * has no colon.
	 */
	protected String readLogin(final PCmdLineParams args) {
		final String value = args.getFirstValue(ARG_SSH);
		// "-ssh root:secret" keeps the whole "root:secret"; downloadFile splits it into username
		// and password.
		return (value != null && value.contains(":")) ? value : "";
	}

	/**
	 * Tells whether remote access to the BTS is already open, i.e. its port answers.
	 */
	protected boolean isOperatorLoggedIn(final String address, final int port) {
		final Socket socket = new Socket();
		try {
			// Any failure within 5000 ms, including refusal and timeout, gives false; the probe
			// socket is closed either way.
			socket.connect(new InetSocketAddress(address, port), 5000);
			return true;
		} catch (final Exception e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (final IOException e) {
			}
		}
	}

	/**
	 * Enables remote access to the BTS with the operator's login, and keeps the login for FTP.
	 */
	protected boolean loginOperator(final String httpAddress, final String username,
			final String password) {
		// The login is stored before the request, so it stays set even if enabling fails.
		ftpUser = username;
		ftpPassword = password;
		return changeRemoteAccess(httpAddress, username, password, "Enable");
	}

	/**
	 * Disables remote access to the BTS again.
	 */
	protected boolean logoutOperator(final String httpAddress, final String username,
			final String password) {
		return changeRemoteAccess(httpAddress, username, password, "Disable");
	}

	private boolean changeRemoteAccess(final String httpAddress, final String httpUsername,
			final String httpPassword, final String action) {
		try {
			final HttpClient http = new HttpClient(httpAddress, 443);
			http.setSecure(true);
			http.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
			http.setTrustManager(new X509TrustManager() {

				public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
				}

				public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}
			});
			http.setUserName(httpUsername);
			http.setPassword(httpPassword);
			// The action picks the CGI path, EnableRemoteFcmSSH.cgi or DisableRemoteFcmSSH.cgi;
			// the response is not inspected, so any request that does not throw returns true.
			http.getByteArraySynchronously("protected/" + action + "RemoteFcmSSH.cgi");
		} catch (final Exception e) {
			Logger.getLogger(getClass()).fatal("Failed to " + action + " remote access:", e);
			return false;
		}
		return true;
	}

	/**
	 * Fetches a file over the logged-in FTP client from the site address; the SSH fallback uses
	 * the -ssh login. If that fails and the host name differs, fetches it from the host name.
	 */
	protected File downloadFile(final FtpClient ftpClient, final String hostName,
			final String siteAddress, final String fileName, final String path) {
		// The split limit of 2 keeps colons in the password: "user:pa:ss" gives user and pa:ss; a
		// login without a colon gives empty strings, which turns off the SSH fallback.
		final String sshUsername = login.contains(":") ? login.split(":", 2)[0] : "";
		final String sshPassword = login.contains(":") ? login.split(":", 2)[1] : "";
		File file = getFile(ftpClient, sshUsername, sshPassword, siteAddress, fileName, path);
		// The second try uses the host name only when it differs from the site address, ignoring
		// case, so the same host is not asked twice.
		if (file == null && !hostName.equalsIgnoreCase(siteAddress)) {
			file = getFile(ftpClient, sshUsername, sshPassword, hostName, fileName, path);
		}
		return file;
	}

	/**
	 * Unpacks a fetched file: first tries to unzip, then to gunzip; a file that is neither is
	 * returned as it is.
	 */
	protected File convertFile(final File f) {
		try {
			final File file = unzip(f);
			// The original is scheduled for deletion only once an unpacked copy exists.
			f.deleteOnExit();
			return file;
		} catch (final Exception e) {
			Logger.getLogger(getClass()).error("Unzipping " + f.getName() + " failed", e);
			try {
				final File file = gunzip(f);
				f.deleteOnExit();
				return file;
			} catch (final Exception ex) {
				Logger.getLogger(getClass()).error("Gunzipping " + f.getName() + " failed", ex);
			}
		}
		// Reached when neither format could be read; the original file is returned and not
		// scheduled for deletion.
		return f;
	}

	/**
	 * Gets the commissioning file (SCF) of the BTS: through the commissioning manager, or where
	 * the BTS needs the file transfer protocol queried, as a file of its type from the BTS.
	 * @return The file, or null if it was not received within myTimeout
	 */
	protected File getBTSSCF(final ConnectionInformation connectionInfo,
			final ScenarioManager scenarioManager) {
		final File[] file = new File[1];
		final BTSConnection connection = connectionInfo.getConnection();

		// The ConnectionInformation flag, filled by connect from the SiteEM data, chooses how the
		// file is fetched.
		if (!connectionInfo.isFileTransferProtocolQueryNeeded()) {
			final CommissioningManager commManager = CoreAsset.startCommissioningManager(connection);
			final FilesFetcher.CommissioningFileTransferListener listener = new FilesFetcher.CommissioningFileTransferListener();

			try {
				// The monitor is taken before the request, so the transfer client cannot notify
				// the listener before the wait below starts.
				synchronized (listener) {
					commManager.updateCommissioningInformation(new CommissioningAdapter() {

						@Override
						public void commissioningInformationUpdated(final List<FTPTransferInfo> transferInfo) {
							try {
								// Only the first transfer info of the list is used.
								FTPTransferInfo ftpParams = transferInfo.get(0);
								if (ftpParams == null || ftpParams.getFileId() == null) {
									ftpParams = ScenarioManagerImpl.getFTPTransferInfo();
									ftpParams.setFileName(transferInfo.get(0).getFileId());
								}
								final FileTransferClient ftClient = connection.getFileTransferFactory().getFileTransferClient();
								ftClient.setFTPTransferInfo(ftpParams);
								file[0] = ftClient.getFile(listener);
							} catch (final Exception e) {
								Logger.getLogger(getClass()).fatal("Getting commissioning file failed", e);
							}
						}
					});
					// Waits at most myTimeout; file stays null if no transfer set it by then.
					listener.wait(myTimeout);
				}
			} catch (final Exception e) {
				Logger.getLogger(getClass()).fatal("Getting commissioning file failed", e);
			}
		} else {
			final GetFileFromBTSListener listener = new GetFileFromBTSAdapter() {

				public void fileTransferSucceeded(final String tempFileName, final String originalFileName) {
					// The only callback that sets the file; the others log and notify, leaving it
					// null.
					file[0] = new File(tempFileName);
					synchronized (this) {
						notify();
					}
				}

				// This variant carries a fail reason, so it is treated as a failure and leaves the
				// file null.
				public void fileTransferSucceeded(final String tempFileName, final String originalFileName,
						final int failReason) {
					Logger.getLogger(getClass()).fatal("Getting commissioning file failed for reason: " + failReason);
					synchronized (this) {
						notify();
					}
				}

				public void filesetTransferFailed(final int failReason) {
					Logger.getLogger(getClass()).fatal("Getting commissioning file failed for reason: " + failReason);
					synchronized (this) {
						notify();
					}
				}

				public void fileTransferFailed(final String originalFileName) {
					Logger.getLogger(getClass()).fatal("Getting commissioning file failed");
					synchronized (this) {
						notify();
					}
				}
			};
			try {
				synchronized (listener) {
					// the file type requested depends on the technology type of the connection
					scenarioManager.getGetFileFromBTSScenario(listener, connectionInfo.getTechtype() == 0 ? 96 : 97).execute();
					listener.wait(myTimeout);
				}
			} catch (final Exception e) {
				Logger.getLogger(getClass()).fatal("Getting commissioning file failed", e);
			}
		}
		// A failure is logged here as well, as several paths above leave the file null without
		// throwing.
		if (file[0] == null) {
			Logger.getLogger(getClass()).fatal("Getting commissioning file failed");
		}
		return file[0];
	}

}
