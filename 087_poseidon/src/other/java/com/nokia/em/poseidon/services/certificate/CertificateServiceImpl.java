/*
 * Routes certificate events between requesters ("listeners") and decision-making mediators.
 * processEvent sends each incoming event by type either to a dedicated handler or, through
 * dispatchEvent, onto the TaskExecutor for every member of one of the two sets. Certificate checks
 * are handled one at a time through enqueueEvent: while validating is set they wait in eventQueue,
 * and each finished check polls the next. A check compares the offered chain with the current
 * chain, the trusted and blocked sets and chainHistory before asking the CertificateValidator.
 * Unresolved chains go to mediators as a CertificateChainEvent, and their answer returns as a
 * ValidationResultEvent. start must run first because it creates the sets, logger, key store and
 * queue.
 */
package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventListener;
import com.nokia.em.poseidon.frameworks.event.ProcessorEvent;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep2;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.certificate.event.CertificateAddedEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateChainEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateChangeEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateCheckEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateDeletedEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateInstallEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateListEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateProgressEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateRemoveEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateRemovedEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateReplacedEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateSelectionEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateStatusEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateUpdateEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateVerifyEvent;
import com.nokia.em.poseidon.services.certificate.event.ErrorEvent;
import com.nokia.em.poseidon.services.certificate.event.KeystoreEvent;
import com.nokia.em.poseidon.services.certificate.event.ServiceStatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StartEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.em.poseidon.services.certificate.event.TrustChangeEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResultEvent;
import com.nokia.em.poseidon.services.snapshot.Snapshot;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotTypes.SnapshotRequest;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

public class CertificateServiceImpl implements Service, PatternConstraint, Snapshot {
	
	/**
	 * Both sets are plain HashSets guarded by locking the set itself in the add/remove methods and
	 * in dispatchEvent; mediators is also the monitor that is notified when an error or trust
	 * update arrives during a check.
	 */
	private Set<EventListener> mediators, listeners;
	private Logger logger;
	private CertificateKeyStore certificateStore;
	private CertificateValidator certificateValidator;
	private SnapshotChangeListener snapshotChangeListener;
	private boolean savingCancelled;
	private TaskExecutor executor = TaskExecutor.getInstance();
	private LocalizedNode messages;
	/**
	 * True when the last KeystoreEvent carried a non-null URL map; while set, install and remove
	 * requests are refused with an ErrorEvent.
	 */
	private boolean keystoreSet;
	private Map<String,URL> keystoreUrls;
		
	//Certificate verification
	private X509Certificate[] currentChain;
	/**
	 * Chains already accepted, scanned by isKnownChain so a repeated chain is accepted without
	 * validating it again; cleared by a keystore reset.
	 */
	private List<X509Certificate[]> chainHistory;
	private Set<X509Certificate> trustedCerts;
	private Set<X509Certificate> blockedCerts;
	/**
	 * True from the moment enqueueEvent starts a check until a result is dispatched; other checks
	 * are queued while it is set.
	 */
	private volatile boolean validating;
	/**
	 * Set when a CertificateChainEvent has gone to mediators and their answer is still
	 * outstanding; cleared in handleValidationResult.
	 */
	private boolean pending;
	private ConcurrentLinkedQueue<CertificateCheckEvent> eventQueue;
	private CertificateCheckEvent currentEvent;
	/**
	 * Result of the last completed check, replayed when the same chain is offered again.
	 */
	private ValidationResultEvent lastEvent;
	/**
	 * Once set by a result of 4, it stays set until a keystore reset or a re-check of the same
	 * chain, and every later result is reported as 4.
	 */
	private boolean verifyDisabled = false, rejected;
	
	private static final String APP_NAME;
	private static final String APP_VERSION;
	private static final String[] STRINGS;
	
	static {
		APP_VERSION = decode("");
		APP_NAME = decode("");
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", ""
		};
		// Each entry is decoded once at class load, so later lookups are plain array reads by
		// index.
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}
	
	// String constants are stored XOR-ed with a repeating five-value key
	private static String decode(String s) {
		// Each char is XOR-ed with a key picked by its index mod 5, so indexes 0, 5, 10 share a
		// key; applying decode twice returns the input because XOR undoes itself.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void addListener(CertificateListener l){
		synchronized (listeners) {
			listeners.add(l);	
		}
	}

	@Override
	public void removeListener(CertificateListener l){
		synchronized (listeners) {
			listeners.remove(l);	
		}
	}

	/**
	 * The new mediator gets StartEvent and StatusEvent on the calling thread, not through the
	 * executor, and while the set lock is held.
	 */
	@Override
	public void addMediator(ArrayConstraint l){
		synchronized (mediators) {
			mediators.add(l);
			l.processEvent(new StartEvent(this));
			l.processEvent(new StatusEvent(this));
		}
	}

	/**
	 * The StatusEvent passes through handleStatusEvent, which tells listeners the service is
	 * NOT_AVAILABLE once the last mediator is gone; the nested lock on mediators is reentrant.
	 */
	@Override
	public void removeMediator(ArrayConstraint l) {
		synchronized (mediators) {
			mediators.remove(l);
			processEvent(new StatusEvent(this));
		}
	}
	
	@Override
	public void setCertificateValidator(CertificateValidator v){
		certificateValidator = v;
	}	
	
	/**
	 * Tests run in order and the first match wins, so an event matching several of these types
	 * goes only to the earliest branch listed.
	 */
	@Override
	public void processEvent(EventObject e) {
			
			if(e instanceof CertificateInstallEvent){				
				handleCertificateInstall((CertificateInstallEvent)e);
				return;
			}

			if(e instanceof StartEvent){
				publishCertificates();
				return;
			}
			
			if(e instanceof CertificateVerifyEvent){																	
				handleVerification((CertificateVerifyEvent)e);
				return;
			}
			
			if(e instanceof CertificateListEvent){
				handleTrustUpdate((CertificateListEvent)e);
				return;
			}	
			
			if(e instanceof CertificateRequestEvent){				
				handleRequest((CertificateRequestEvent)e);
				return;
			}
			
			if(e instanceof CertificateCheckEvent){
				enqueueEvent((CertificateCheckEvent)e);
				return;
			}
			
			if(e instanceof CertificateEvent){
				dispatchEvent(listeners,e);
				return;
			}

			// ErrorEvent does not return but skips the else block; waiting threads are woken only
			// while a check is running.
			if(e instanceof ErrorEvent){
				dispatchEvent(listeners, e);
				if(validating){
					synchronized (mediators) {
						mediators.notifyAll();
					}
				}
			}else{	
			
			if(e instanceof KeystoreEvent){
				handleKeystoreEvent((KeystoreEvent)e);
				return;
			}	
						
			if(e instanceof ValidationResultEvent){
				handleValidationResult((ValidationResultEvent)e);
				return;
			}
			
			if(e instanceof ServiceStatusEvent){
				dispatchEvent(listeners, e);
				return;
			}
			
			if(e instanceof StatusEvent){
				handleStatusEvent((StatusEvent)e);
				return;
			}
			
			if(e instanceof CertificateSelectionEvent){
				handleSelectionEvent((CertificateSelectionEvent)e);	
				return;
			}
			
			if(e instanceof CertificateProgressEvent){
				dispatchEvent(listeners, e);	
				return;
			}
			
			if(e instanceof CertificateAddedEvent){
				dispatchEvent(mediators, e);	
				return;
			}	
			
			if(e instanceof CertificateChangeEvent){
				dispatchEvent(mediators, e);	
				return;
			}	
			
			if(e instanceof CertificateUpdateEvent){
				dispatchEvent(mediators, e);	
				return;
			}	
			
			if(e instanceof CertificateReplacedEvent){
				dispatchEvent(listeners, e);	
				return;
			}
			
			if(e instanceof CertificateRemovedEvent){
				dispatchEvent(listeners, e);	
				return;
			}
			
			if(e instanceof TrustChangeEvent){
				dispatchEvent(mediators, e);	
				return;
			}
			
			if(e instanceof CertificateDeletedEvent){
				dispatchEvent(listeners, e);	
				return;
			}
			
			if(e instanceof CertificateStatusEvent){
				dispatchEvent(mediators, e);
				return;
			}
			
			// Drops queued checks from the same source as the remove event.
			if(e instanceof CertificateRemoveEvent){
				removeQueuedEvents((CertificateRemoveEvent)e);
			}
			}
	}
	
	/**
	 * Acts only while a check is running. Every queued check whose source equals the event's
	 * source is removed; the iterator of ConcurrentLinkedQueue tolerates this removal. The event
	 * reaches mediators only when a chain decision is still outstanding.
	 */
	private void removeQueuedEvents(CertificateRemoveEvent event){
		if(validating){
			for (Iterator<CertificateCheckEvent> iter = eventQueue.iterator(); iter.hasNext();) {								
				CertificateCheckEvent check = iter.next();
				
				if(check.getSource().equals(event.getSource())){
					eventQueue.remove(check);
				}
			}
			
			if(pending) dispatchEvent(mediators, event);
		}
	}
		
	/**
	 * The currentEvent field lets handleValidationResult attach the mediators' answer to this
	 * check. Every branch that ends the check clears validating and polls the next queued check;
	 * skipping that would leave later checks waiting forever.
	 */
	private void processCertificateEvent(CertificateCheckEvent e){
			
			logger.debug(STRINGS[19]+e.getSource());
			currentEvent = e;
			
			if(currentChain != null){
				// A new chain is tried in order against the trusted set (result 1), the blocked
				// set (result 4), chainHistory (result 1), and then the validator.
				if(!chainsEqual(currentChain, e.getChain())){
					logger.debug(STRINGS[17]);
					logCertificateChain(e);
					
					if(trustedCerts != null && chainInSet(e.getChain(), trustedCerts)){
						logger.debug(STRINGS[16]);
						dispatchEvent(mediators, new ValidationResultEvent(e, 1));
						validating = false;
						enqueueEvent(eventQueue.poll());
						return;
					}
					
					if(blockedCerts != null && chainInSet(e.getChain(), blockedCerts)){
						logger.debug(STRINGS[20]);
						dispatchEvent(mediators, new ValidationResultEvent(e, 4));
						validating = false;
						enqueueEvent(eventQueue.poll());
						return;
					}
					
					if(isKnownChain(e.getChain())){
						logger.debug(STRINGS[13]);
						dispatchEvent(mediators, new ValidationResultEvent(e, 1));
						validating = false;
						enqueueEvent(eventQueue.poll());
						return;
					}
					
					// With verification enabled, an empty problem map means the chain is accepted
					// and added to history without asking mediators.
					if(!verifyDisabled){
						Map<Integer,X509Certificate[]> chainMap = resolveChains(e);
						
						if(chainMap.isEmpty()){
							logger.debug(STRINGS[18]);
							currentChain = e.getChain();
							chainHistory.add(currentChain);
							lastEvent = new ValidationResultEvent(e, 1);
							dispatchEvent(mediators, lastEvent);
							validating = false;
							enqueueEvent(eventQueue.poll());
							return;
						}										
					}
					
					logger.debug(STRINGS[15]);
					// Key 11 carries the offered chain alongside the validator's entries.
					// validating stays true until mediators answer with a ValidationResultEvent.
					Map<Integer,X509Certificate[]> chainMap = resolveChains(e);
					chainMap.put(11, e.getChain());
					currentChain = e.getChain();
					dispatchEvent(mediators, new CertificateChainEvent(e.getSource(), e.getChain(), chainMap, null));
					pending = true;
					return;				
				}else{
					// The same chain offered after a rejection (result 4) is validated again and
					// sent to mediators once more, with the rejected flag cleared first.
					if(lastEvent != null && lastEvent.getResult() == 4){
						logger.debug(STRINGS[14]);
						Map<Integer,X509Certificate[]> chainMap = resolveChains(e);
						chainMap.put(11, e.getChain());												
						rejected = false;
						processCertificateMap(e, chainMap);
						return;
					}
					
					// For a chain seen before, the last result is replayed to mediators.
					if(lastEvent != null){
						logger.debug(STRINGS[12]+lastEvent.getResult());
						dispatchEvent(mediators, new ValidationResultEvent(e, lastEvent.getResult()));
					}
					
					validating = false;
					enqueueEvent(eventQueue.poll());
					return;					
				}
			}else{
				// With no earlier chain, the first check goes straight to validation.
				processCertificateMap(e, resolveChains(e));
				return;
			}
	}
	
	/**
	 * An empty map means the validator found nothing to report, so the chain is accepted and
	 * recorded. Otherwise mediators get the map together with the validator's problems. The source
	 * here is this service, whereas the differing-chain path uses the event source.
	 */
	private void processCertificateMap(CertificateCheckEvent e, Map<Integer,X509Certificate[]> chainMap){
		if(chainMap.isEmpty()){
			logger.debug(STRINGS[43]);										
			currentChain = e.getChain();
			chainHistory.add(currentChain);
			lastEvent = new ValidationResultEvent(e, 1);
			dispatchEvent(mediators, lastEvent);
			validating = false;
			enqueueEvent(eventQueue.poll());
			return;
		}											
		logger.debug(STRINGS[42]);
		currentChain = e.getChain();
		dispatchEvent(mediators, new CertificateChainEvent(this, e.getChain(), chainMap, certificateValidator.getProblems()));
		pending = true;
		return;	
	}
	
	/**
	 * The validator is created lazily and handed the current key store on every call, so
	 * certificates installed since the last check are seen. If validate throws, the assignment
	 * never completes, so the returned map holds only key 8 mapped to the offered chain.
	 */
	private Map<Integer,X509Certificate[]> resolveChains(CertificateCheckEvent event){
		Map<Integer,X509Certificate[]> chainMap = new java.util.HashMap<Integer,X509Certificate[]>();
			if(certificateValidator == null) certificateValidator = new CertificateChainValidator();
			certificateValidator.setKeyStore(certificateStore.getKeyStore());
			try{				
				chainMap = certificateValidator.validate(event.getContext(), event.getChain());
			}catch(Exception e){
				if(chainMap == null) chainMap = new java.util.HashMap<Integer,X509Certificate[]>();
				
				chainMap.put(8, event.getChain());
				logger.error(STRINGS[4]+e);
			}
		return chainMap;
	}

	/**
	 * Scans the whole history even after a match; null entries are skipped.
	 */
	private boolean isKnownChain(X509Certificate[] chain){
		boolean contained = false;
		
		for (Iterator<X509Certificate[]> iter = chainHistory.iterator(); iter.hasNext();) {
			X509Certificate[] history = iter.next();							
			if(history != null && chainsEqual(chain, history)){
				contained = true;
			}										
		}
		return contained;
	}
	
	/**
	 * Lengths must match. A null in chainA matches anything at that position, but a null in chainB
	 * only matches a null in chainA. Example: [c1, null] against [c1, c2] is equal, while [c1, c2]
	 * against [c1, null] is not.
	 */
	private boolean chainsEqual(X509Certificate[] chainA, X509Certificate[] chainB){
		if(chainA.length != chainB.length) return false;

		for (int i = 0; i < chainA.length; i++) {
			if(chainA[i] != null){
				if(!chainA[i].equals(chainB[i])){
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Only the first two certificates are looked at. Example: for [leaf, inter, root] the result
	 * is true when both leaf and inter are in the set, whatever root is. A one-element chain needs
	 * only its single certificate in the set.
	 */
	private boolean chainInSet(X509Certificate[] chain, Set<X509Certificate> set){
		if(set != null){
			if(set.contains(chain[0])){
				if(chain.length > 1){
					if(!set.contains(chain[1])){
						return false;
					}
				}
				
				return true;
			}
		}	
		return false;
	}
		
	
	/**
	 * Synchronized on the service; a null argument, which is what polling an empty queue gives,
	 * ends the chain of processing. When idle, the check runs on the calling thread, and finishing
	 * it calls back here, so queued checks that complete immediately are processed recursively
	 * under the same reentrant lock.
	 */
	private synchronized void enqueueEvent(CertificateCheckEvent event){
		if(event == null){ 
			return;
		}else{
			if(currentChain == null) logCertificateChain(event);
		}

		if(validating){
				logger.debug(STRINGS[9]);				
				eventQueue.offer(event);
				return;
		}
		
		validating = true;
		processCertificateEvent(event);
	}
	
	/**
	 * Writes one debug line with the source class name, the chain length and each entry; any
	 * failure while building it is logged rather than thrown.
	 */
	private void logCertificateChain(CertificateCheckEvent event){
		try{
			String id = event.getSource().getClass().getName();
			X509Certificate[] chain = event.getChain();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < chain.length; i++) {
				if(chain[i] == null){
					sb.append(STRINGS[22]+i+STRINGS[26]);
				}else{
					sb.append(STRINGS[27]+i+chain[i].toString());
				}
			}
			
			logger.debug(STRINGS[25]+id+STRINGS[23]+chain.length+STRINGS[24]+sb.toString());
		}catch(Exception e){
			logger.error(STRINGS[21], e);
		}
	}
	
	/**
	 * A replace request swaps blockedCerts for a new set holding only the given certificate and
	 * leaves trustedCerts untouched. Otherwise the single certificate, plus every element of the
	 * list when one is present, is added to trustedCerts. Copy-on-write sets let chainInSet read
	 * them while they change.
	 */
	private void handleTrustUpdate(CertificateListEvent e){
		if(trustedCerts == null) trustedCerts = new CopyOnWriteArraySet<X509Certificate>();
		
		if(e.isReplace()){
			blockedCerts = new CopyOnWriteArraySet<X509Certificate>();
			blockedCerts.add(e.getCertificate());
		}else{
			if(e.getCertificates() != null){
				trustedCerts.add(e.getCertificate());
				for (int i = 0; i < e.getCertificates().size(); i++) {
					trustedCerts.add((X509Certificate) e.getCertificates().get(i));
				}
			}else{
				trustedCerts.add(e.getCertificate());
			}
		}
		dispatchEvent(listeners, e);		
		if(validating){
			synchronized (mediators) {
				mediators.notifyAll();						
			}
		}
	}
	
	/**
	 * Requests need at least one mediator; with none, listeners get an ErrorEvent of level 1
	 * instead.
	 */
	private void handleRequest(CertificateRequestEvent e){
				
		if(mediators.isEmpty()){
			dispatchEvent(listeners, 
			new ErrorEvent(this, 1,
				messages.getString(STRINGS[45]),
				messages.getString(STRINGS[44])));
			return;
		}
		
		dispatchEvent(mediators, e);
	}
	
	/**
	 * Runs on StartEvent. Mediators get a fresh StartEvent from this service, and listeners get
	 * the full stored certificate list when it is non-empty.
	 */
	private void publishCertificates(){
		dispatchEvent(mediators, new StartEvent(this));
		List<X509Certificate> certs = certificateStore.getCertificates();
		if(!certs.isEmpty()){
			dispatchEvent(listeners, new CertificateListEvent(this, true, certs, null));
		}
	}
	
	
	/**
	 * Remove requests are handled here against the local store: they are refused while a keystore
	 * URL map is set, and a failure becomes a level 0 ErrorEvent carrying the exception. All other
	 * verify events need a mediator.
	 */
	private void handleVerification(CertificateVerifyEvent event){
		if (event.isRemove()) {
			if(keystoreSet){
				dispatchEvent(listeners, new ErrorEvent(this,1,
				messages.getString(STRINGS[33]),
				 messages.getString(STRINGS[32])));
				return;
			}else{
				X509Certificate cert = event.getCertificate();
				String password = event.getPassword();					
				try {
					this.certificateStore.removeCertificate(cert, password);
					dispatchEvent(listeners, new CertificateEvent(this, cert, password, true));
					return;
				} catch (Exception ex) {
					ErrorEvent e2 = new ErrorEvent(this,0,
					messages.getString(STRINGS[37]),
					 messages.getString(STRINGS[36]));
					e2.setException(ex);
					dispatchEvent(listeners,		
					e2);
					return;
				}
			}
		}
		
		if (mediators.isEmpty()) {
			dispatchEvent(listeners, 
					new ErrorEvent(this,1,
					messages.getString(STRINGS[34]),
					 messages.getString(STRINGS[35])));
			return;
		}
		
		dispatchEvent(mediators, event);	
	}
	
	/**
	 * A null URL map clears keystoreSet. With a map, the store is loaded from a URL path with no
	 * password; otherwise an explicit path and password are loaded, and a failed load is reported.
	 * A reset wipes all verification state so that previously accepted chains are checked again.
	 */
	private void handleKeystoreEvent(KeystoreEvent event){
		keystoreUrls = event.getKeystoreUrls();
		keystoreSet = (keystoreUrls != null);
		
		if(keystoreSet && keystoreUrls.get(STRINGS[38]) != null){
			certificateStore.load(keystoreUrls.get(STRINGS[39]).getPath(), null);
		}else{
			if(event.getPath() != null){
				if(!certificateStore.load(event.getPath(), event.getPassword())){
					dispatchEvent(listeners,
					new ErrorEvent(this, 0,
					 messages.getString(STRINGS[41]),
					 messages.getString(STRINGS[40])));
				}
			}
		}
		
		if(event.isReset()){
			currentChain = null;
			chainHistory.clear();
			rejected = false;
			if(trustedCerts != null) trustedCerts.clear();
			if(blockedCerts != null) blockedCerts.clear();
		}
	}
	
	private void handleSelectionEvent(CertificateSelectionEvent event){
		if(mediators.isEmpty()){
			dispatchEvent(listeners, new ErrorEvent(this, 1,
			messages.getString(STRINGS[30]),
			 messages.getString(STRINGS[31])));
			return;
		}
		dispatchEvent(mediators, event);
	}
	
	/**
	 * Forwarded first, then listeners hear NOT_AVAILABLE if no mediator is registered; with an
	 * empty set the forward reaches nobody.
	 */
	private void handleStatusEvent(StatusEvent event){
		dispatchEvent(mediators, event);
		if(mediators.isEmpty()) dispatchEvent(listeners, new ServiceStatusEvent(this,ServiceStatusEvent.Status.NOT_AVAILABLE));
	}
	
	/**
	 * After a successful add, the whole certificate list is republished to listeners rather than
	 * just the new certificate.
	 */
	private void handleCertificateInstall(CertificateInstallEvent event) {		
		if(keystoreSet){
			dispatchEvent(listeners, 
					new ErrorEvent(this, 1,
					messages.getString(STRINGS[7]), 
					 messages.getString(STRINGS[5])));
			return;
		}
		
		try {
			this.certificateStore.addCertificate(event.getCertificate(), event.getPassword());
			List<X509Certificate> certs = certificateStore.getCertificates();
			if(!certs.isEmpty()){
				dispatchEvent(listeners, new CertificateListEvent(this, true, certs, null));						
			}

		} catch (Exception e) {
			
			ErrorEvent e2 = new ErrorEvent(this,0,
			messages.getString(STRINGS[8]),
			 messages.getString(STRINGS[6]));
			 
			e2.setException(e);
			
			dispatchEvent(listeners,		
			e2);
		}
	}
	
	/**
	 * Synchronized like enqueueEvent so results and new checks do not interleave. Result 3 trusts
	 * the root, results 1 and 2 record the chain, and result 4 marks it rejected. Example: result
	 * 2 with rejected false records the chain and dispatches result 2. The method always clears
	 * validating and pending and starts the next queued check.
	 */
	private synchronized void handleValidationResult(ValidationResultEvent event){
		if(event.getResult() == 3){
			trustRootCertificate();
		}else{
			if(event.getResult() == 2 
			|| event.getResult() == 1){
				chainHistory.add(currentChain);
			}
		}
		
		if(event.getResult() == 4){
			rejected = true;
		}
		
		if(rejected){
			lastEvent = new ValidationResultEvent(currentEvent, 4);
			dispatchEvent(mediators, lastEvent);
			validating = false;
			pending = false;
			enqueueEvent(eventQueue.poll());
			return;
		}		
		
		lastEvent = new ValidationResultEvent(currentEvent, event.getResult());
		dispatchEvent(mediators, lastEvent);
		validating = false;
		pending = false;
		enqueueEvent(eventQueue.poll());
	}
	
	/**
	 * The last chain element is taken as the root. getBasicConstraints returns -1 for a non-CA
	 * certificate, and verifying against its own public key succeeds only for a self-signed one.
	 * Only such a root is stored, with no password; failures return silently and the chain stays
	 * in history.
	 */
	private void trustRootCertificate(){
		chainHistory.add(currentChain);		
		X509Certificate root = currentChain[currentChain.length-1];
		if(root.getBasicConstraints() != -1){
			try {
				root.verify(root.getPublicKey());
				certificateStore.addCertificate(root, null);
			} catch (Exception e) {
				return;
			}
		}
	}
	
	/**
	 * Each listener gets its own ProcessorEvent task on the shared TaskExecutor. The set lock is
	 * held during submission, so adds and removes wait until every task is handed over.
	 */
	private void dispatchEvent(Collection<EventListener> listeners, EventObject e){
		synchronized (listeners) {
			logger.debug(STRINGS[10]+e.getClass().getSimpleName());
			for (Iterator<EventListener> iter = listeners.iterator(); iter.hasNext();) {
				EventListener l = iter.next();
				executor.execute(new ProcessorEvent(l, e, STRINGS[11]));
			}
		}
	}
	
	/**
	 * The snapshot URL is turned into a directory, using its plain file part when it is not a
	 * valid URI, and the store file is copied there under its own name; errors are only logged.
	 */
	private void copyToSnapshot(String file, URL url) {

		File dst = null;
		
		try {
			logger.debug(STRINGS[28]+file);
			File src = new File(file);
			try {
				dst = new File(url.toURI());
			} catch (URISyntaxException e) {
				dst = new File(url.getFile());
			}			
			dst = new File(dst, src.getName());
			FileUtils2.copyFile(dst, src);
		} catch (Exception e) {
			logger.error(STRINGS[29], e);
		}		
	}
	
	/**
	 * Everything else depends on the objects created here, so this must run before any event
	 * arrives.
	 */
	@Override
	public void start() {
		listeners = new HashSet<EventListener>();
		mediators = new HashSet<EventListener>();
		logger = Logger.getLogger(getClass());
		certificateStore = new CertificateKeyStore();
		chainHistory = new ArrayList<X509Certificate[]>();
		messages = I18nManager.getInstance().getNode(this.getClass());
		eventQueue = new ConcurrentLinkedQueue<CertificateCheckEvent>();
		PoseidonRuntime.getInstance().registerObject((Object) this);
	}
	
	@Override
	public void stop() {
		listeners.clear();
		mediators.clear();
		PoseidonRuntime.getInstance().unregisterObject(this);		
	}

	@Override
	public void addSnapshotChangeListener(SnapshotChangeListener l) {
		snapshotChangeListener = l;		
	}

	@Override
	public void cancelSnapshotSaving() {
		savingCancelled = true;		
	}

	@Override
	public ProgressStep2 getSnapshotSavingTasks(SnapshotRequest request) {
		return null;
	}

	@Override
	public void removeSnapshotChangeListener(SnapshotChangeListener l) {
		if(l.equals(snapshotChangeListener)){
			snapshotChangeListener = null;
		}
	}

	@Override
	public void saveSnapshot(URL url, SnapshotRequest r) {		
		copyToSnapshot(certificateStore.filePath, url);
		
		if(savingCancelled){
			snapshotChangeListener.savingCancelled(this);
		}else{
			snapshotChangeListener.savingCompleted(this);
		}
		savingCancelled = false;
	}
	
	@Override
	public boolean stillAlive() {
		return true;
	}
	
	@Override
	public ApplicationDescription getDescription() {
		ApplicationDescription desc = new ApplicationDescription(STRINGS[1], STRINGS[2]);
		desc.addProperty(STRINGS[0], STRINGS[3]);
		return desc;
	}

	@Override
	public List<SnapshotModule> getModules() {
		return null;
	}
}
