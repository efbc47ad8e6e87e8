/*
 * Fetches an XML description of a base station's network elements and reports their versions or an
 * error code to a listener. startCommunication stores the locality, redirect, credentials and
 * newest manager in fields, then builds BTSFileGetter tasks for the candidate addresses and ports
 * and submits them to a shared thread pool. waitBTSFileGetterResult takes results in completion
 * order and keeps the first one whose elements resolve to a manager that is not WRONG_ELEMENT,
 * then cancels the other getters. When an available element has no version, a nested lookup starts
 * against that element's local or public IP, up to a fixed depth.
 */
package com.nokia.em.launcher.necommunication.btscommunication;

import com.nokia.em.launcher.model.ManagerCompatibility;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.UserData;
import com.nokia.em.launcher.necommunication.NECommunication;
import com.nokia.em.launcher.necommunication.NECommunicationErrorCode;
import com.nokia.em.launcher.necommunication.NECommunicationListener;
import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIP;
import com.nokia.em.poseidon.services.cl.conf.application.Port;
import com.nokia.em.poseidon.services.cl.conf.application.SharingIPs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BTSCommunicationImpl implements NECommunication {

	/**
	 * Applied to each poll of the completion service, not to the whole run: 485000 ms is 485
	 * seconds, just over eight minutes per awaited result.
	 */
	private static final int TIMEOUT_TIME_IN_MILLISECONDS = 485000;
	
	//	myLogger object
	private Logger myLogger = null;
	
	//	Are we local or remote?
	private boolean myLocal = false;
	
	//	Possible redirects
	private SharingIPs myRedirectElement;
	/**
	 * Credentials are filled in by startCommunication and copied into the UserData of every getter
	 * built afterwards, including those of nested lookups.
	 */
	private String myElementUsername = "";
	private char[] myElementPassword;
	
	//	Newest ManagerInfoProvider
	private ManagerInfoProvider myNewestManager;
	
	//	BTS file getters
	private Collection<Callable<BTSFileGetterResult>> myBTSFileGetters;
	
	//	Thread executor service
	private ExecutorService myExecutorService;

	
	/**
	 * The cached pool creates threads on demand, so all getters of one run execute at the same
	 * time. The https.protocols property is JVM-wide and is read by the JDK's HttpsURLConnection,
	 * so it affects every HTTPS connection the process opens after this point.
	 */
	public BTSCommunicationImpl() {
		myLogger = Logger.getLogger(getClass());
		myExecutorService = Executors.newCachedThreadPool();
		
		//	Enforce TLSv1 for HTTPS connections
		System.setProperty("https.protocols", "TLSv1");
	}
	
	@Override
	public void cancelCommunication() {
		// Only the getters of the latest run are cancelled, because each nested lookup replaces
		// the stored set.
		myLogger.info("Setting BTS communication cancelled");
		cancelBTSFileGetters();
	}
	
	/**
	 * The choice rests only on isInitialConnection. A polling connection always gets exactly one
	 * getter, while an initial one may get several.
	 */
	private Collection<Callable<BTSFileGetterResult>> initBTSFileGetters( NEConnectionInformation neConnectionInformation ) throws GetInfoException {
		if (neConnectionInformation.isInitialConnection() ) {
			return initBTSFileGettersForInitialConnection(neConnectionInformation);
		} else {
			return initBTSFileGettersForPollingConnection(neConnectionInformation);
		}
	}
	
	/**
	 * A polling connection reuses the caller's connection information unchanged, so a single
	 * getter is built and marked poller-only.
	 */
	private Collection<Callable<BTSFileGetterResult>> initBTSFileGettersForPollingConnection(NEConnectionInformation neConnectionInformation) {
		Collection<Callable<BTSFileGetterResult>> documentGetter = new Vector<Callable<BTSFileGetterResult>>();
		BTSFileGetter someBTSFileGetter = new BTSFileGetter(neConnectionInformation);
		someBTSFileGetter.setOnlyPollerInstance(true);
		documentGetter.add(someBTSFileGetter);
		return documentGetter;
	}
	
	/**
	 * Relies on startCommunication having set myNewestManager, myLocal, myRedirectElement and the
	 * credentials first. Each candidate endpoint becomes its own getter, and the result is
	 * returned in insertion order.
	 */
	private Collection<Callable<BTSFileGetterResult>> initBTSFileGettersForInitialConnection(
			NEConnectionInformation neConnectionInformation) throws GetInfoException {
		String address = neConnectionInformation.getIPAddress();
		Collection<Callable<BTSFileGetterResult>> documentGetters = new Vector<Callable<BTSFileGetterResult>>();

		ManagerRegistry registry = ManagerRegistry.getInstance();

		// Several endpoints are considered only for CL XML notation "4.0"; any other notation
		// falls through to a single getter on port 80.
		if (myNewestManager.getCLXMLNotationVersion().equals("4.0")) {
			if (myLocal) {
				try {
					List<LocalIP> localIPs = null;
					String selectedShortCut = null;
					// Source priority is: the redirect element's local IPs, then the user's
					// shortcut list if it is non-empty, then the registry's local IPs.
					if (myRedirectElement != null) {
						localIPs = myRedirectElement.getLocalIPs();
					} else if (neConnectionInformation.getUserData()
							.getShortcutIPList() != null
							&& !neConnectionInformation.getUserData()
									.getShortcutIPList().isEmpty()) {
						localIPs = neConnectionInformation.getUserData()
								.getShortcutIPList();
						// The shortcut of the first list entry decides which entries of that same
						// list are used below.
						selectedShortCut = localIPs.get(0).getShortcutInUI();
					} else {
						localIPs = registry.getLocalIPs().getLocalIPs();
					}
					Iterator<LocalIP> iter = localIPs.iterator();
					while (iter.hasNext()) {
						LocalIP someLocalIP = iter.next();

						String someLocalIPShortcut = someLocalIP
								.getShortcutInUI();
						// An entry is used only if its shortcut equals the selected one, or if
						// both are null. For example, with no selection an entry whose shortcut is
						// null is used, while one with any shortcut is skipped.
						if ((selectedShortCut != null && !selectedShortCut
								.equals(someLocalIPShortcut))
								|| (selectedShortCut == null && someLocalIPShortcut != null)) {
							myLogger.debug("Do NOT use " + someLocalIP);
							continue;
						} else {

							myLogger
									.debug("Creating BTSFileGetter for "
											+ someLocalIP);
							StringTokenizer someIPAddressToken = new StringTokenizer(
									someLocalIP.getLocalIP(), ":");
							BTSFileGetter someBTSFileGetter;
							// The local IP text is split on ':'. "host" alone gives host and port
							// 80, while "host:8443" gives host and port 8443. Any text after a
							// second colon is ignored.
							if (someIPAddressToken.countTokens() == 1) {
								someBTSFileGetter = new BTSFileGetter(
										new NEConnectionInformation(
												new UserData(
														myElementUsername,
														myElementPassword,
														someIPAddressToken
																.nextToken(),
														false),
												80,
												someLocalIP
														.getAuthenticationProtocol(),
												someLocalIP
														.getSecureProtocol(),
												myLocal, true));
							} else {
								someBTSFileGetter = new BTSFileGetter(
										new NEConnectionInformation(
												new UserData(
														myElementUsername,
														myElementPassword,
														someIPAddressToken
																.nextToken(),
														false),
												Integer
														.parseInt(someIPAddressToken
																.nextToken()),
												someLocalIP
														.getAuthenticationProtocol(),
												someLocalIP
														.getSecureProtocol(),
												myLocal, true));

							}
							documentGetters.add(someBTSFileGetter);
						}
					}
				} catch (Exception e) {
					// Any exception here, such as a NumberFormatException from a non-numeric port,
					// drops all getters built so far and aborts with CANNOT_CONNECT_TO.
					myLogger.error("Failed to create BTSFileGetter: "
							+ e.getMessage());
					throw new GetInfoException(NECommunicationErrorCode.CANNOT_CONNECT_TO);
				}
			} else if (registry.getPorts() != null) {
				try {
					List<Port> ports = registry.getPorts();
					Iterator<Port> iter = ports.iterator();
					while (iter.hasNext()) {
						Port somePort = iter.next();
						myLogger
								.debug("Creating BTSFileGetter for "
										+ somePort);
						// In a remote connection, one getter is created per registry port, all
						// aimed at the caller's address, each with that port's authentication and
						// secure protocol.
						BTSFileGetter someBTSFileGetter = new BTSFileGetter(
								new NEConnectionInformation(
										new UserData(myElementUsername,
												myElementPassword, address,
												false), Integer.parseInt(somePort
												.getValue()),
										somePort.getAuthenticationProtocol(),
										somePort.getSecureProtocol(), myLocal, true));
						documentGetters.add(someBTSFileGetter);
					}
				} catch (Exception e) {
					myLogger.error("Failed to create BTSFileGetter: "
							+ e.getMessage());
					throw new GetInfoException(NECommunicationErrorCode.CANNOT_CONNECT_TO);
				}
			} else {
				// When no port list is registered, a single getter goes to port 80 with null
				// authentication and secure protocols.
				BTSFileGetter someBTSFileGetter = new BTSFileGetter(
						new NEConnectionInformation(new UserData(
								myElementUsername, myElementPassword, address,
								false), 80, null, null, myLocal, true));
				documentGetters.add(someBTSFileGetter);
			}
		} else {
			// For other notations, a local connection targets the newest manager's local IP
			// instead of the caller's address.
			BTSFileGetter someBTSFileGetter = new BTSFileGetter(
					new NEConnectionInformation(new UserData(myElementUsername,
							myElementPassword, myLocal ? myNewestManager.getLocalIP() : address, false), 80, null, null, myLocal, true));
			documentGetters.add(someBTSFileGetter);
		}

		/* If there is only one connection to try, make it a poller-only connection. */
		if(documentGetters.size() == 1) {
			// The cast holds because every element added above is a BTSFileGetter.
			Callable<BTSFileGetterResult> theOnlyGetter = documentGetters.iterator().next();
			((BTSFileGetter) theOnlyGetter).setOnlyPollerInstance(true);
		}
		
		return documentGetters;
	}
	
	/**
	 * Builds the getters for a nested lookup of a sub-element's address. These use the newest
	 * manager's public IP ports, whether the connection is local or remote, and pass false as the
	 * last NEConnectionInformation flag, where the initial getters pass true.
	 */
	private Collection<Callable<BTSFileGetterResult>> initBTSFileGettersForRecursiveCall( String address ) {
		Collection<Callable<BTSFileGetterResult>> documentGetters = new Vector<Callable<BTSFileGetterResult>>();
		
		if (myNewestManager.getCLXMLNotationVersion().equals("4.0")) {
			List<Port> ports = myNewestManager.getPublicIPPorts().getPorts();
			Iterator<Port> iter = ports.iterator();
			while (iter.hasNext()) {
				Port somePort = iter.next();
				myLogger.debug("Creating BTSFileGetter for " + address+":"+somePort);
				BTSFileGetter someBTSFileGetter = new BTSFileGetter( new NEConnectionInformation(new UserData(myElementUsername,myElementPassword, address, false), Integer.parseInt(somePort.getValue()), somePort.getAuthenticationProtocol(), somePort.getSecureProtocol(), myLocal, false));
				documentGetters.add(someBTSFileGetter);
			}
		} else {
			myLogger.debug("Creating BTSFileGetter for " + address+":"+80);
			BTSFileGetter someBTSFileGetter = new BTSFileGetter( new NEConnectionInformation(new UserData(myElementUsername,myElementPassword, address, false), 80, null, null, myLocal, false));
			documentGetters.add(someBTSFileGetter);
		}
		
		return documentGetters;
	}

	/**
	 * Blocks until waitBTSFileGetterResult has finished, so any nested lookup it starts completes
	 * before this call returns.
	 */
	private void runBTSFileGetters( NECommunicationListener commListener, String elementIP, Collection<Callable<BTSFileGetterResult>> btsFileGetters, int seekDepth ) {
		CompletionService<BTSFileGetterResult> executorCompletionService =  new ExecutorCompletionService<BTSFileGetterResult>(myExecutorService);
		int numberOfGetters = btsFileGetters.size();
		// Stored so cancelBTSFileGetters and cancelCommunication can reach the running set; a
		// nested call overwrites it with its own set.
		myBTSFileGetters = btsFileGetters;
		
		//	Submit BTSFileGetters
		for( Callable<BTSFileGetterResult> s: btsFileGetters ) {
			executorCompletionService.submit( s );
		}
			
		//	Wait results
		waitBTSFileGetterResult( commListener, elementIP, numberOfGetters, executorCompletionService, seekDepth );	
	}
	
	private void cancelBTSFileGetters() {
		if (myBTSFileGetters != null) {
			for( Callable<BTSFileGetterResult> someGetter: myBTSFileGetters ) {
				// Getters that are already cancelled are skipped, so calling this more than once
				// only cancels the ones still active.
				if( ! ((BTSFileGetter) someGetter).isCanceled() ) {
					((BTSFileGetter) someGetter).cancel();
				}
			}
		}
	}
		
	/**
	 * Collects the networkElement nodes whose available child parses as true. Throws
	 * VERSIONINFO_MISSING after a nested lookup has run, or VERSIONINFO_UNREADABLE when the depth
	 * is used up.
	 */
	private List<Node> parseVersionsFromBTSFileGetterResult(NECommunicationListener commListener, BTSFileGetterResult result, String ip, int seekDepth) 
			throws GetInfoException {
		NodeList nodes = result.getDocument().getElementsByTagName("networkElement");
		List<Node> correctNodes = new ArrayList<Node>();

		for (int i=0; i< nodes.getLength(); i++) {
			Node availableNode = XmlUtils.getInstance().getNode(nodes.item(i), "available");
			// Boolean.parseBoolean accepts only "true" ignoring case, so any other text marks the
			// element unavailable.
			String availableValue = availableNode.getFirstChild().getNodeValue();
			if (availableValue != null && Boolean.parseBoolean(availableValue.trim())) {
				// If the node 'version' doesn't exist, then we need to recursively check another network element.
				Node versionNode = XmlUtils.getInstance().getNode(nodes.item(i), "version");
				if(versionNode == null){
					String subIp = "";
					if(myLocal) {
						Node localNode = XmlUtils.getInstance().getNode(nodes.item(i), "localIP");
						subIp = localNode.getFirstChild().getNodeValue();
					} else {
						Node publicNode = XmlUtils.getInstance().getNode(nodes.item(i), "publicIP");
						subIp = publicNode.getFirstChild().getNodeValue();
					}
					
					// Starting from 5, nested lookups run at depths 4, 3, 2 and 1. A missing
					// version found at depth 1 throws instead, so at most four nested levels
					// occur.
					if (seekDepth -1 == 0) {
						//No more recursion allowed, notify listener with VERSIONINFO_UNREADABLE error code.
						throw new GetInfoException(NECommunicationErrorCode.VERSIONINFO_UNREADABLE);
					}

					//	Recursion is needed, return immediately only VERSIONINFO_MISSING error and don't notify anyone.
					runBTSFileGetters( commListener, subIp, initBTSFileGettersForRecursiveCall( subIp ), seekDepth-1 );
					throw new GetInfoException(NECommunicationErrorCode.VERSIONINFO_MISSING);
				}
				correctNodes.add(nodes.item(i));
			}
		}
		// If no element is available, the first networkElement is returned anyway, so the caller
		// still gets one node to resolve a manager from.
		if (correctNodes.size() == 0) {
			//	Fall back to the first network element
			correctNodes.add(nodes.item(0));
		}
		
		return correctNodes;
	}
	
	@Override
	public String getDescription() {
		return "BTSCommunication";
	}

	@Override
	public void startCommunication(NECommunicationListener commListener, NEConnectionInformation neConnectionInformation) {
		//	Are we local or remote?
		myLocal = neConnectionInformation.isLocalConnection();
		
		//	Set redirects
		myRedirectElement = neConnectionInformation.getRedirectionElement();
		
		//	Set username and password
		myElementUsername = neConnectionInformation.getUserName();
		myElementPassword = neConnectionInformation.getPassword();
		
		//	Get newest manager info provider
		myNewestManager = ManagerRegistry.getInstance().getNewestManager();

		//	Run the getters that fetch SiteEm.xml from the BTS
		try {
			// 5 is the starting seek depth for nested lookups through sub-element addresses.
			runBTSFileGetters( commListener, neConnectionInformation.getIPAddress(), initBTSFileGetters( neConnectionInformation ), 5 );
		} catch( GetInfoException e ) {
			myLogger.error( "Version file fetching failed.", e );
			// Reached only when building the getters fails; failures after that point are reported
			// from processBTSFileGetterResult.
			commListener.versionFetchingFailed(e.getErrorCode());
		}
	}

	
	/*
	 * 	Simple exception class for holding NECommunication error codes. 
	 */
	private static class GetInfoException extends Exception {

		private final NECommunicationErrorCode myErrorCode;
		
		public GetInfoException(NECommunicationErrorCode code) {
			myErrorCode = code;
		}
		
		public NECommunicationErrorCode getErrorCode(){
			return myErrorCode;
		}
	}

	/**
	 * Takes up to numberOfGetters results in the order they finish. Documents resolving to
	 * WRONG_ELEMENT are kept as a fallback while the loop keeps waiting. The last result taken is
	 * reported unless it was cancelled, and every remaining getter is then cancelled.
	 */
	private void waitBTSFileGetterResult(NECommunicationListener commListener, String elementIP, int numberOfGetters,
			CompletionService<BTSFileGetterResult> executorCompletionService,
			int seekDepth) {
		BTSFileGetterResult result = null;
		BTSFileGetterResult lastSuccessfulResult = null;

		Future<BTSFileGetterResult> future = null;
		for( int i = 0; i < numberOfGetters; i++ ) {
			try {
				future = executorCompletionService.poll(TIMEOUT_TIME_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
				if (future != null) {
					result = future.get();
				} else {
					// On a timeout with a fallback already held, the loop moves on to the next
					// poll. With no fallback, CANNOT_CONNECT_TO is reported at once and the run
					// ends.
					if (lastSuccessfulResult != null) {
						result = lastSuccessfulResult;
						continue;
					} else {
						BTSFileGetterResult timeoutResult = new BTSFileGetterResult();
						timeoutResult.setNECommunicationErrorCode(NECommunicationErrorCode.CANNOT_CONNECT_TO);
						this.processBTSFileGetterResult(commListener, elementIP, timeoutResult, seekDepth);
						this.cancelBTSFileGetters();
						return;
					}
				}
				/*
				 * A fetched document is checked for the most compatible manager;
				 * getters that failed without being cancelled let the next result be awaited.
				 */
				if(result.getDocument() != null) {
			    	List<Node> versions = new ArrayList<Node>();
			    	try {
			    		// A null listener keeps this parse from notifying anyone; it only feeds
			    		// the compatibility check, and errors leave versions empty.
			    		versions = parseVersionsFromBTSFileGetterResult(null, result, elementIP, seekDepth);
					} catch (GetInfoException e) {
						myLogger.debug("Getinfo exception while parsing SiteEm.xml ",e);
					}
					
			    	ManagerCompatibility mgrComp = ManagerRegistry.getInstance().resolveMostCompatibleManagerForConnect(versions,myLocal);
			    	// WRONG_ELEMENT keeps the result as a fallback and waits for the other
			    	// getters. Any other compatibility ends the loop with this result.
			    	if( mgrComp.isCompatibility( Definitions.COMPATIBILITY.WRONG_ELEMENT ) && i < numberOfGetters ) {
			    		myLogger.debug("Wrong element, but maybe next one is correct");
			    		lastSuccessfulResult = result;
			    		continue;
			    	} else {
			    		myLogger.debug("Correct element, continuing starting with this one");
			    		break;
			    	}
				} else {
					// A getter with no document stops the loop only if it was cancelled or found
					// the version unreadable. Any other failure waits for the next getter.
					if (result.getNECommunicationErrorCode() == NECommunicationErrorCode.CANCELLED || 
					    result.getNECommunicationErrorCode() == NECommunicationErrorCode.VERSIONINFO_UNREADABLE) {
						break;
					}
					continue;
				}
			} catch (ExecutionException ee) {
				// The failing getter counts as one of the numberOfGetters iterations, and the loop
				// polls the next one.
				myLogger.error( "ExecutionException when running BTSFileGetters: " + ee.getMessage() );
			} catch (InterruptedException ie) {
				myLogger.error( "InterruptedException when running BTSFileGetters: " + ie.getMessage() );
			}
		}
		
		// A cancelled result is not reported, so cancelCommunication produces no callback from
		// here.
		if(result.getNECommunicationErrorCode() != NECommunicationErrorCode.CANCELLED) {
			this.processBTSFileGetterResult(commListener, elementIP, result, seekDepth);
		}
		
		// Stops getters still running once a result is chosen or all have been polled.
		this.cancelBTSFileGetters();
	}

	/**
	 * Reports an error code if the result has one and a listener is given. Otherwise the document
	 * is parsed again with the real listener, so a nested lookup started here reports on its own.
	 */
	private void processBTSFileGetterResult(NECommunicationListener commListener, String elementIP,
			BTSFileGetterResult result, int seekDepth) {
		if( ( result.getNECommunicationErrorCode() != null ) && (commListener != null)) {
			commListener.versionFetchingFailed( result.getNECommunicationErrorCode() );
		} else {
			/**
			 * In case the version is not found, a new BTSFileGetter is started for the other
			 * IP, so the list of versions is not available yet.
			 */
    	   	List<Node> versions = null;
			try {
				versions = parseVersionsFromBTSFileGetterResult( commListener, result, elementIP, seekDepth );
			} catch (GetInfoException e) {
				//	The recursive lookup handles the result itself
				if (e.getErrorCode() == NECommunicationErrorCode.VERSIONINFO_MISSING) {
					return;
				} else {
					myLogger.error( "Exception in processing BTSFileGetterResult", e );
					if (commListener != null) {
						commListener.versionFetchingFailed(e.getErrorCode());
					}
					return;
				}
			}

			if (commListener != null) {
				myLogger.debug( "Version fetched. Notify listener: " + commListener );
				// The site EM and connection information come from the chosen getter's result,
				// identifying the endpoint that answered.
				commListener.versionFetched( versions,
						result.getSiteEM(), result.getNEConnectionInformation() );
			}
			
			myLogger.debug( "Version file fetched successfully." );
		}
	}
}
