/*
 * Routes certificate events between registered listener and mediator processors, and checks
 * certificate chains one request at a time. processEvent picks a handler by event type: some
 * handlers read or change the CertificateStore, and other events are forwarded unchanged through
 * dispatch, which hands each processor its own task on the shared TaskExecutor. Chain requests
 * enter through processRequest, which queues them in pendingEvents while another request is in
 * progress. handleChainRequest settles each request from cached chains, trust sets or validation,
 * or sends a ValidationEvent and waits for a ResultEvent. handleResult then publishes the outcome
 * and pulls the next queued request. start must run before any other call, since it creates the
 * logger, store, processor sets and queue.
 */
package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.event.EventTask;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.progress.step.SnapshotStep;
import com.nokia.em.poseidon.plugin.application.PluginInfo;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.certificate.event.CertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.ChainRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.CheckEvent;
import com.nokia.em.poseidon.services.certificate.event.DecisionEvent;
import com.nokia.em.poseidon.services.certificate.event.ImportEvent;
import com.nokia.em.poseidon.services.certificate.event.InitEvent;
import com.nokia.em.poseidon.services.certificate.event.InitRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.ListenerNoticeEvent;
import com.nokia.em.poseidon.services.certificate.event.ListenerResultEvent;
import com.nokia.em.poseidon.services.certificate.event.ListenerStatusEvent;
import com.nokia.em.poseidon.services.certificate.event.MediatorCheckEvent;
import com.nokia.em.poseidon.services.certificate.event.MediatorChainEvent;
import com.nokia.em.poseidon.services.certificate.event.MediatorEvent;
import com.nokia.em.poseidon.services.certificate.event.MediatorResultEvent;
import com.nokia.em.poseidon.services.certificate.event.MediatorStateEvent;
import com.nokia.em.poseidon.services.certificate.event.MessageEvent;
import com.nokia.em.poseidon.services.certificate.event.ResultEvent;
import com.nokia.em.poseidon.services.certificate.event.SourceRemovedEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.StoreChangeEvent;
import com.nokia.em.poseidon.services.certificate.event.TrustedCertsEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationEvent;
import com.nokia.em.poseidon.services.certificate.event.MediatorRequestEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotDefinitions.SnapshotLevel;
import com.nokia.em.poseidon.services.snapshot.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.SnapshotRecord;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Implementation of certificates manager service
 *
 * Different node types may register to receive and process certificates
 * event messages using the {@link CertificateMediator} and
 * {@link CertificateListener} interfaces.
 * 
 */
public class CertificateServiceImpl implements Service, CertificateService, SnapshotRecord {

	/**
	 * Encoded message texts and keys, decoded once when the class is loaded
	 */
	private static final String[] STRINGS = decode(new String[] {
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", ""
	});
	
    /**
     * Logger
     */
    private Logger logger;
    
    /**
     * Listeners
     */
    private Set<EventProcessor> listeners;

    /**
     * Mediators
     */
    private Set<EventProcessor> mediators;

    /**
     * Internal certificate store
     */
    private CertificateStore store;
	
	/**
	 * current certificate chain validator
	 */
	private CertificateValidator certificateValidator;
	
	/**
	 * registered {@link SnapshotChangeListener}
	 */
	private SnapshotChangeListener snapshotChangeListener;
	
	/**
	 * Set by cancelSnapshotSaving; saveSnapshot reads it to choose the listener callback, then
	 * resets it.
	 */
	private boolean savingCancelled;
	
	private TaskExecutor executor;
	
	private ResourceNode messages;
	
	/**
	 * True while the last StoreChangeEvent carried a file map; while set, imports and accepted
	 * decisions are refused with a MessageEvent instead of changing the store.
	 */
	private boolean hasFileMap;
	
	private Map<String, URL> fileMap;
	
	/**
	 * Chain of the request handled most recently; the next request is compared against it so that
	 * a repeated chain can reuse lastResult instead of being validated again.
	 */
	private X509Certificate[] currentChain;
	/**
	 * trustedChains collects chains accepted by validation or by a result with action 1, 2 or 3;
	 * trustedCerts and untrustedCerts are created only by handleTrustedCerts and stay null until
	 * then.
	 */
	private List<X509Certificate[]> trustedChains;
	private Set<X509Certificate> trustedCerts;
	private Set<X509Certificate> untrustedCerts;
	
	/**
	 * Volatile because processEvent, onSourceRemoved and handleTrustedCerts read it outside the
	 * synchronized methods that write it.
	 */
	private volatile boolean processing;
	/**
	 * True from the moment a ValidationEvent is sent to mediators until handleResult receives the
	 * answer.
	 */
	private boolean pendingDecision;
	private ConcurrentLinkedQueue<ChainRequestEvent> pendingEvents;
	private ChainRequestEvent currentRequest;
	private ResultEvent lastResult;
	private boolean checkLocal = false;
	/**
	 * Once a result with action 4 arrives, every later result is answered with action 4. It is
	 * cleared when the same chain is requested again after that result, or when a StoreChangeEvent
	 * asks for a reset.
	 */
	private boolean suspended;
    
    /**
     * Only the executor is obtained here; everything else is built in start.
     */
    public CertificateServiceImpl() {
    	executor = TaskExecutor.getInstance();
    }
    
	/**
	 * Each character is XORed with one of five keys chosen by its position modulo 5, so positions
	 * 0, 5, 10 share one key and positions 1, 6, 11 share another; the results are interned.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 72;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}
    
    @Override
    public void addListener(CertificateListener listener) {
        // dispatch locks the same set while it submits tasks, so registering during a dispatch
        // waits until that dispatch has finished submitting.
        synchronized(listeners) {
            listeners.add(listener);
        }
    }
    
    @Override
    public void removeListener(CertificateListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void addMediator(CertificateMediator mediator) {
        synchronized(mediators) {
            mediators.add(mediator);
            // The new mediator receives these two events directly on the caller's thread, not
            // through the executor, and in this order.
            mediator.processEvent(new InitEvent(this));
            mediator.processEvent(new StatusRequestEvent(this));
        }
    }

    @Override
    public void removeMediator(CertificateMediator mediator) {
        synchronized(mediators) {
            mediators.remove(mediator);
            // Routed through processEvent to handleStatus, so listeners are told NOT_AVAILABLE
            // when the removed mediator was the last one.
            processEvent(new StatusRequestEvent(this));
        }
    }

    @Override
    public void setCertificateValidator(CertificateValidator certificateValidator) {
        this.certificateValidator = certificateValidator;
    }

    /**
     * Exactly one branch runs per event: the first instanceof test that matches wins, so moving a
     * test above another changes which handler a subclass reaches. Unknown event types are
     * silently ignored.
     */
    @Override
    public void processEvent(EventObject event) {
        if (event instanceof ImportEvent) {
			handleImport((ImportEvent)event);
			return;
		}
		if (event instanceof InitEvent) {
			handleReload();
			return;
		}
		if (event instanceof DecisionEvent) {
			handleDecision((DecisionEvent)event);
			return;
		}
		if (event instanceof TrustedCertsEvent) {
			handleTrustedCerts((TrustedCertsEvent)event);
			return;
		}
		if (event instanceof InitRequestEvent) {
			handleInit((InitRequestEvent)event);
			return;
		}
		if (event instanceof ChainRequestEvent) {
			processRequest((ChainRequestEvent)event);
			return;
		}
		
		if (event instanceof CertificateEvent) {
			dispatch(listeners, event);
			return;
		}
		if (event instanceof MessageEvent) {
			dispatch(listeners, event);
			// Wakes any thread waiting on the mediators monitor while a chain request is in
			// progress.
			if (processing) {
				synchronized(mediators) {
					mediators.notifyAll();
				}
			}
			return;
		}
		
		if (event instanceof StoreChangeEvent) {
			handleStoreChange((StoreChangeEvent)event);
			return;
		}
		
		if (event instanceof ResultEvent) {
			handleResult((ResultEvent)event);
			return;
		}		
		
		if (event instanceof StatusEvent) {
			dispatch(listeners, event);
			return;
		}
		
        if (event instanceof StatusRequestEvent) {
            handleStatus((StatusRequestEvent)event);
            return;
        }
		
		if (event instanceof CheckEvent) {
			handleCheck((CheckEvent)event);
			return;
		}
		
		if (event instanceof MediatorEvent) {
			dispatch(listeners, event);
			return;
		}
		
		if (event instanceof MediatorResultEvent) {
			dispatch(mediators, event);
			return;
		}
		
		if (event instanceof MediatorCheckEvent) {
			dispatch(mediators, event);
			return;
		}
		
		if (event instanceof MediatorStateEvent) {
			dispatch(mediators, event);
			return;
		}
		
		if (event instanceof ListenerNoticeEvent) {
			dispatch(listeners, event);
			return;
		}
		
		if (event instanceof ListenerStatusEvent) {
			dispatch(listeners, event);
			return;
		}
		
		if (event instanceof MediatorRequestEvent) {
			dispatch(mediators, event);
			return;
		}
		
		if (event instanceof ListenerResultEvent) {
			dispatch(listeners, event);
			return;
		}
		
		if (event instanceof MediatorChainEvent) {
			dispatch(mediators, event);
			return;
		}
		
		if (event instanceof SourceRemovedEvent) {
			onSourceRemoved((SourceRemovedEvent)event);
		}
    }

	/**
	 * Drops queued requests from the removed source; ConcurrentLinkedQueue allows removal while it
	 * is being iterated. Mediators hear about the removal only while a decision is pending.
	 */
	private void onSourceRemoved(SourceRemovedEvent event) {
		if (processing) {
			for (final ChainRequestEvent next : pendingEvents) {
				if (next.getSource().equals(event.getSource())) {
					pendingEvents.remove(next);
				}
			}
			if (pendingDecision) {
				dispatch(mediators, event);
			}
		}
    }
	
	/**
	 * Runs only from processRequest, with processing already true. Every exit either clears
	 * processing and polls the next request, or leaves processing set with pendingDecision true
	 * until handleResult answers. Checks run in this order: repeat of the current chain, trusted
	 * certificates, untrusted certificates, cached trusted chains, clean validation, and finally
	 * asking mediators.
	 */
	private void handleChainRequest(final ChainRequestEvent event) {
		logger.debug(STRINGS[18] + event.getSource());
		currentRequest = event;
		if (currentChain != null) {
			if (!chainsEqual(currentChain, event.getChain())) {
				logger.debug(STRINGS[16]);
				logChain(event);
			} else {
				// Adding key 11 makes the error map non-empty, so handleValidation always takes
				// its decision branch and mediators are asked again.
				if (lastResult != null && lastResult.getAction() == 4) {
					logger.debug(STRINGS[22]);
					final Map<Integer, X509Certificate[]> chainErrors = validateChain(event);
					chainErrors.put(11, event.getChain());
					suspended = false;
					handleValidation(event, chainErrors);
					return;
				}
				if (lastResult != null) {
					logger.debug(STRINGS[20] + lastResult.getAction());
					dispatch(mediators, new ResultEvent(event, lastResult.getAction()));
				}
				
				
				// Same chain, not suspended: the cached action, if there is one, is replayed and
				// the request finishes without validation.
				processing = false;
				processRequest(pendingEvents.poll());
				return;
			}
			if (trustedCerts != null && containsCertificate(event.getChain(), trustedCerts)) {
				logger.debug(STRINGS[19]);
				dispatch(mediators, new ResultEvent(event, 1));
				processing = false;
				processRequest(pendingEvents.poll());
				return;
			}
			if (untrustedCerts != null && containsCertificate(event.getChain(), untrustedCerts)) {
				logger.debug(STRINGS[17]);
				dispatch(mediators, new ResultEvent(event, 1));
				processing = false;
				processRequest(pendingEvents.poll());
				return;
			}
			if (isTrustedChain(event.getChain())) {
				logger.debug(STRINGS[15]);
				dispatch(mediators, new ResultEvent(event, 1));
				processing = false;
				processRequest(pendingEvents.poll());
				return;
			}
			// Only taken when checkLocal is false; a chain with no reported errors is cached as
			// trusted and answered with action 1.
			if (!checkLocal && validateChain(event).isEmpty()) {
				logger.debug(STRINGS[23]);
				currentChain = event.getChain();
				trustedChains.add(currentChain);
				lastResult = new ResultEvent(event, 1);
				dispatch(mediators, lastResult);
				processing = false;
				processRequest(pendingEvents.poll());
				return;
			}
			// Remaining case: validation runs again, key 11 is added, and the request stays open
			// until a ResultEvent arrives.
			logger.debug(STRINGS[21]);
			final Map<Integer, X509Certificate[]> chainErrors = validateChain(event);
			chainErrors.put(11, event.getChain());			
			currentChain = event.getChain();
			dispatch(mediators, new ValidationEvent(event.getSource(), event.getChain(), chainErrors, null));
			pendingDecision = true;
			return;
		}
		// No current chain yet, as on the first request or after a reset, so the request goes
		// straight to validation.
		handleValidation(event, validateChain(event));
    }
	
	/**
	 * An empty map accepts the chain with action 1 and moves on to the next request. Otherwise
	 * mediators receive the errors together with the validator's last exception.
	 */
	private void handleValidation(final ChainRequestEvent event, final Map<Integer, X509Certificate[]> chainErrors) {
		if (chainErrors.isEmpty()) {
			logger.debug(STRINGS[30]);
			currentChain = event.getChain();
			trustedChains.add(currentChain);
			lastResult = new ResultEvent(event, 1);
			dispatch(mediators, lastResult);
			processing = false;
			processRequest(pendingEvents.poll());
			return;
		}
		logger.debug(STRINGS[31]);
		currentChain = event.getChain();
		dispatch(mediators, new ValidationEvent(this, event.getChain(), chainErrors, certificateValidator.getLastException()));
		pendingDecision = true;
	}
    
	/**
	 * The default ChainValidator is created on first use, and the store's keystore is passed to
	 * the validator before every validation. A thrown exception becomes an entry under key 8, so
	 * callers always get a map back.
	 */
	private Map<Integer, X509Certificate[]> validateChain(final ChainRequestEvent event) {
		Map<Integer, X509Certificate[]> chainErrors = new HashMap<Integer,X509Certificate[]>();
		try {
			if (certificateValidator == null) {
				certificateValidator = new ChainValidator();
			}
		} catch (Exception e) {
			throw e;
		}
		certificateValidator.setKeyStore(store.getKeyStore());
		try {
			chainErrors = certificateValidator.validate(event.getAlias(), event.getChain());
		} catch (Exception e) {
			if (chainErrors == null) {
				chainErrors = new HashMap<Integer,X509Certificate[]>();
			}
			chainErrors.put(8, event.getChain());
			logger.error(STRINGS[33] + e);
		}
		return chainErrors;
	}
	
	private boolean isTrustedChain(X509Certificate[] chain) {
		boolean trusted = false;
		if (chain == null || chain.length == 0 || chain[0] == null) {
			return false;
		}
		for (X509Certificate[] next : trustedChains) {
			if (next != null && chainsEqual(chain, next)) {
				trusted = true;
			}
			if (trusted) {
				break;
			}
		}
		return trusted;
	}
	
	/**
	 * Arrays of different length never match. Positions where the first array holds null are
	 * skipped, so {a, null} matches {a, b}.
	 */
	private boolean chainsEqual(X509Certificate[] one, X509Certificate[] two) {
		if (one.length != two.length) {
			return false;
		}
		for (int i = 0; i < one.length; i++) {
			if (one[i] == null || one[i].equals(two[i])) {
				continue;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true if the first certificate of the chain and, when the chain
	 * has more than one certificate, its issuer are both in the given set.
	 * @param chain the certificate chain
	 * @param list the set of certificates
	 */
	private boolean containsCertificate(X509Certificate[] chain, Set<X509Certificate> list) {
		if (list != null) {
			if (list.contains(chain[0])) {
				if (chain.length > 1) {
					if (list.contains(chain[1])) {
						return true;
					}
				} else {
					return true;
				}
			}
		}
		return false;
	}
    
    /**
     * Synchronized with handleResult, so only one thread decides whether to start or queue a
     * request. A null event, as returned by polling an empty queue, ends the chain of calls in
     * which each finished request starts the next.
     */
    private synchronized void processRequest(final ChainRequestEvent event) {
    	if (event == null) {
    		return;
    	}
		if (currentChain == null) {
			logChain(event);
		}
    	if (processing) {
			logger.debug(STRINGS[32]);
    		pendingEvents.offer(event);
    		return;
    	} 
		processing = true;
		handleChainRequest(event);
    }
    
    /**
     * Exceptions while building the log text are logged and swallowed, so logging cannot abort
     * request handling.
     */
    private void logChain(ChainRequestEvent event) {
    	try {
			String source = event.getSource().getClass().getName();
			X509Certificate[] chain = event.getChain();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < chain.length; i++) {
				if (chain[i] != null) {
					builder.append(STRINGS[8] + i + chain[i].toString());
				} else {
					builder.append(STRINGS[4] + i + STRINGS[9]);
				}
			}
			logger.debug(STRINGS[7] + source + STRINGS[5] + chain.length + STRINGS[6] + builder.toString());
		} catch (Exception e) {
			logger.error(STRINGS[10],e);
		}
    }
    
    /**
     * An untrusted certificate replaces the whole untrusted set with a new one holding only that
     * certificate, while trusted certificates accumulate across events.
     */
    private void handleTrustedCerts(final TrustedCertsEvent event) {
		if (trustedCerts == null) {
			trustedCerts = new CopyOnWriteArraySet<X509Certificate>();
		}
		if (event.isUntrusted()) {
			untrustedCerts = new CopyOnWriteArraySet<X509Certificate>();
			untrustedCerts.add(event.getCertificate());
		} else {
			if (event.getCertificates() != null) {
				trustedCerts.add(event.getCertificate());
				for (int i = 0; i < event.getCertificates().size(); i++) {
					trustedCerts.add(event.getCertificates().get(i));
				}
			} else trustedCerts.add(event.getCertificate());
		}	
		dispatch(listeners, event);
		if (processing) {
			synchronized(mediators) {
				mediators.notifyAll();
			}
		}
    }
    
	private void handleInit(final InitRequestEvent event) {
		if (mediators.isEmpty()) {
			dispatch(listeners, new MessageEvent(this, 1, messages.getString(STRINGS[36]), messages.getString(STRINGS[37])));
			return;
		}
		dispatch(mediators, event);
	}
	
	/**
	 * Mediators are re-initialised, and listeners receive the store's certificates only if the
	 * store holds any.
	 */
	private void handleReload() {
		dispatch(mediators, new InitEvent(this));
		List<X509Certificate> dynList = store.getCertificates();
		if (!dynList.isEmpty()) {
			dispatch(listeners, new TrustedCertsEvent(this, true, dynList, null));
		}		
	}
	
	/**
	 * Accepting removes the certificate from the store and reports it to listeners. A rejection is
	 * forwarded to mediators, or turned into a message when no mediator is registered.
	 */
	private void handleDecision(final DecisionEvent event) {
		if (event.isAccepted()) {
			if (hasFileMap) {
				dispatch(listeners, new MessageEvent(this, 1, messages.getString(STRINGS[29]), messages.getString(STRINGS[27])));
				return;
			}
			final X509Certificate certificate = event.getCertificate();
			final String alias = event.getAlias();
			try {
				store.removeCertificate(certificate, alias);
				dispatch(listeners, new CertificateEvent(this, certificate, alias, true));
			} catch (Exception e) {
				MessageEvent evt = new MessageEvent(this, 0, messages.getString(STRINGS[28]), messages.getString(STRINGS[26]));
				evt.setException(e);
				dispatch(listeners, evt);
			}
			return;
		}
		if (mediators.isEmpty()) {
			dispatch(listeners, new MessageEvent(this, 1, messages.getString(STRINGS[25]), messages.getString(STRINGS[24])));
			return;
		}
		dispatch(mediators, event);
	}
    
	/**
	 * With a reset, all cached chains, trust sets and the suspension are cleared, so the next
	 * request is validated from scratch.
	 */
	private void handleStoreChange(final StoreChangeEvent event) {
		fileMap = event.getFileMap();
		hasFileMap = (fileMap != null);
		if (hasFileMap && fileMap.get(STRINGS[3]) != null) {
			store.load(fileMap.get(STRINGS[0]).getPath(), null);
		} else {
			if (event.getPath() != null) {
				if (!store.load(event.getPath(), event.getPassword())) {
					dispatch(listeners, new MessageEvent(this, 0, messages.getString(STRINGS[1]), messages.getString(STRINGS[2])));
				}
			}
		}
		if (event.isReset()) {
			currentChain = null;
			trustedChains.clear();
			suspended = false;
			if (trustedCerts != null) {
				trustedCerts.clear();
			}
			if (untrustedCerts != null) {
				untrustedCerts.clear();
			}
		}		
	}
    
	private void handleCheck(final CheckEvent event) {
		if (mediators.isEmpty()) {
			dispatch(listeners, new MessageEvent(this, 1, messages.getString(STRINGS[11]), messages.getString(STRINGS[12])));
			return;
		}
		dispatch(mediators, event);
	}
	
	/**
	 * Dispatching to an empty set does nothing, so the emptiness check afterwards is what produces
	 * the NOT_AVAILABLE status.
	 */
	private void handleStatus(StatusRequestEvent event) {
        dispatch(mediators, event);
		if (mediators.isEmpty()) {
			dispatch(listeners, new StatusEvent(this, StatusEvent.Status.NOT_AVAILABLE));
		}
	}

	private void handleImport(final ImportEvent event) {
		if (hasFileMap) {
			dispatch(listeners, new MessageEvent(this, 1, messages.getString(STRINGS[40]), messages.getString(STRINGS[38])));
			return;
		}
		try {
			store.addCertificate(event.getCertificate(), event.getAlias());
			List<X509Certificate> list = store.getCertificates();
			if (!list.isEmpty()) {
				dispatch(listeners, new TrustedCertsEvent(this, true, list, null));
			}
		} catch (Exception e) {
			MessageEvent evt = new MessageEvent(this, 0, messages.getString(STRINGS[41]), messages.getString(STRINGS[39]));
			evt.setException(e);
			dispatch(listeners, evt);
		}
	}
	
	/**
	 * Actions 1 and 2 cache the current chain, and action 3 caches it through
	 * storeRootCertificate. The published result is always rebuilt against currentRequest, not
	 * against the incoming event.
	 */
	private synchronized void handleResult(final ResultEvent event) {
		if (event.getAction() == 3) {
			storeRootCertificate();
		}
		if (event.getAction() == 2 || event.getAction() == 1) {
			trustedChains.add(currentChain);
		}
		if (event.getAction() == 4) {
			suspended = true;
		}
		if (suspended) {
			lastResult = new ResultEvent(currentRequest, 4);
			dispatch(mediators, lastResult);
			processing = false;
			pendingDecision = false;
			processRequest(pendingEvents.poll());
			return;
		}
		lastResult = new ResultEvent(currentRequest, event.getAction());
		dispatch(mediators, lastResult);
		processing = false;
		pendingDecision = false;
		processRequest(pendingEvents.poll());
	}
    
	/**
	 * Takes the last certificate of the chain. A non-negative getBasicConstraints marks a CA
	 * certificate, and verifying it with its own public key requires it to be self-signed. Any
	 * failure skips storing without a message.
	 */
	private void storeRootCertificate() {
		trustedChains.add(currentChain);
		X509Certificate subjectCert = currentChain[currentChain.length - 1];
		if (subjectCert.getBasicConstraints() != -1) {
		 	try {
		        subjectCert.verify(subjectCert.getPublicKey());
				store.addCertificate(subjectCert, null);
			} catch (Exception e) {
				return;
			}
		}		
	}
	
	/**
	 * Each processor gets its own EventTask, so delivery is asynchronous and its order across
	 * processors is not fixed; the lock is held only while tasks are submitted.
	 */
	@SuppressWarnings("rawtypes")
	private void dispatch(Collection processors, EventObject event) {
		synchronized(processors) {
			logger.debug(STRINGS[35] + event.getClass().getSimpleName());
			for (Object next : processors) {
				executor.execute(new EventTask((EventProcessor)next, event, STRINGS[34]));
			}
		}
	}
	
	/**
	 * A directory URL that is not a valid URI falls back to its file part. Copy failures are only
	 * logged, so saveSnapshot still reports completion.
	 */
	private void copyFileTo(String path, URL directory) {
		try {
			logger.debug(STRINGS[14] + path);
			File source = new File(path);
			File directoryFile;
			try {
				directoryFile = new File(directory.toURI());
			} catch (URISyntaxException e) {
				directoryFile = new File(directory.getFile());
			}
			FileUtils2.copyFile(new File(directoryFile, source.getName()) , source);
		} catch (Exception e) {
			logger.error(STRINGS[13],e);
		}
	}
	
    /**
     * All collections and the store are created here, so calls made before start fail on null
     * fields.
     */
    @Override
    public void start() {
        listeners = new HashSet<EventProcessor>();
        mediators = new HashSet<EventProcessor>();
        logger = Logger.getLogger(this.getClass());
        store = new CertificateStore();
		trustedChains = new ArrayList<X509Certificate[]>();
		messages = TranslatorFactory.getInstance().getResourceNode(getClass());
		pendingEvents = new ConcurrentLinkedQueue<ChainRequestEvent>();
		PoseidonRuntime.getInstance().registerObject((Object) this);
	}
	
    @Override
    public void stop() {
        listeners.clear();
        mediators.clear();
		PoseidonRuntime.getInstance().unregisterObject(this);
	}
    
	@Override
	public void addSnapshotChangeListener(SnapshotChangeListener snapshotChangeListener) {
		this.snapshotChangeListener = snapshotChangeListener;
	}


	@Override
	public void cancelSnapshotSaving() {
		savingCancelled = true;
	}


	@Override
	public SnapshotStep getSnapshotSavingTasks(SnapshotLevel snapshotLevel) {
		return null;
	}


	@Override
	public void removeSnapshotChangeListener(SnapshotChangeListener snapshotChangeListener) {
		if (snapshotChangeListener.equals(this.snapshotChangeListener)) {
			this.snapshotChangeListener = null;
		}
	}


	/**
	 * Expects a snapshot listener to have been registered through addSnapshotChangeListener. The
	 * cancellation flag is reset after every save.
	 */
	@Override
	public void saveSnapshot(URL directory, SnapshotLevel snapshotLevel) {
		copyFileTo(store.filePath, directory);
		if (savingCancelled) { 
			snapshotChangeListener.savingCancelled(this);
		} else {
			snapshotChangeListener.savingCompleted(this);
		}
		savingCancelled = false;
	}


	@Override
	public boolean stillAlive() {
		return true;
	}


	@Override
	public PluginInfo getDescription() {
		PluginInfo info = new PluginInfo(STRINGS[45], STRINGS[42]);
		info.addAttribute(STRINGS[44], STRINGS[43]);
		return info;
	}


	@Override
	public List<SnapshotInfo> getModules() {
		return null;
	}
	
	
}
