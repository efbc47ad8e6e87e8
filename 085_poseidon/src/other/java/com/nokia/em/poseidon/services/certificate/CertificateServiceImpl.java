/*
 * Sits between certificate listeners and certificate mediators: processEvent sorts each incoming
 * event by type and either handles it here or forwards it to one of the two handler sets.
 * Validation requests are handled one at a time. While one is in progress, the busy flag holds new
 * requests in requestQueue until the current one is answered. An answer comes either at once from
 * cached trust state, or from a CertificateValidationResultEvent after mediators receive a
 * trust-issue event. start must run before any other method, since it creates the collections,
 * logger, store and queue the rest rely on.
 */
package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventDispatchTask;
import com.nokia.em.poseidon.frameworks.event.EventHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep2;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.certificate.event.CertificateChainEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateConfigurationEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateDetailsEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateDetailsRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateExportRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateImportEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateImportedEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateInfoEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateListRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateMessageEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateRefreshEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateRemoveRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateRemovedEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateSelectionEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateTrustIssueEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateValidationCancelEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateValidationRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateValidationResultEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateViewRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.KeystoreImportEvent;
import com.nokia.em.poseidon.services.certificate.event.KeystoreRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.KeystoreViewRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.MediatorAvailabilityEvent;
import com.nokia.em.poseidon.services.certificate.event.MediatorCheckEvent;
import com.nokia.em.poseidon.services.snapshot.SaveOptions;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

public class CertificateServiceImpl implements Service,
		CertificateService,
		SnapshotService {

	/**
	 * Handlers that answer requests, guarded by their own monitor; notifyAll is also called on
	 * this monitor while busy.
	 */
	private Set<EventHandler> mediators;
	private Set<EventHandler> listeners;
	private Logger logger;
	private CertificateStore certificateStore;
	private CertificateValidator certificateValidator;
	private TaskExecutor executor = TaskExecutor.getInstance();
	private ResourceNode messages;
	private boolean hasKeystore;
	private Map<String, URL> keystoreUrls;
	private X509Certificate[] currentChain;
	private List<X509Certificate[]> trustedChains;
	private Set<X509Certificate> allowedCertificates;
	private Set<X509Certificate> blockedCertificates;
	/**
	 * Set while one validation request is in progress, and volatile because processEvent reads it
	 * outside any lock. It is cleared only right after a result is sent to mediators.
	 */
	private volatile boolean busy;
	/**
	 * True while a trust-issue event waits for an answer from mediators; cancelRequest forwards a
	 * cancel only then.
	 */
	private boolean pendingValidation;
	/**
	 * Holds requests that arrived while busy; each finished request takes the next one with poll.
	 */
	private ConcurrentLinkedQueue<CertificateValidationRequestEvent> requestQueue;
	/**
	 * The request being processed; handleValidationResult builds its reply from this field, not
	 * from the incoming event.
	 */
	private CertificateValidationRequestEvent currentRequest;
	/**
	 * The last result sent for a newly validated chain, repeated when the same chain is requested
	 * again.
	 */
	private CertificateValidationResultEvent lastStatus;
	private boolean allowUntrusted = false;
	/**
	 * Once a status-4 result arrives, every later result goes out as status 4 until a reset
	 * configuration or a same-chain revalidation clears this flag.
	 */
	private boolean ignoreStatus;
	private SnapshotChangeListener snapshotChangeListener;
	/**
	 * Set by cancelSnapshotSaving, then read and reset by the next saveSnapshot.
	 */
	private boolean snapshotSavingCancelled;

	@Override
	public void addListener(CertificateListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(CertificateListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * The new mediator receives a refresh and a mediator check straight through its own
	 * processEvent, not through the executor, while the lock is held.
	 */
	@Override
	public void addMediator(CertificateMediator mediator) {
		synchronized (mediators) {
			mediators.add(mediator);
			mediator.processEvent(new CertificateRefreshEvent(this));
			mediator.processEvent(new MediatorCheckEvent(this));
		}
	}

	/**
	 * After removal the service handles a mediator check itself, which sends listeners
	 * NOT_AVAILABLE if no mediator is left. dispatch locks the same set again, which Java's
	 * reentrant monitors allow.
	 */
	@Override
	public void removeMediator(CertificateMediator mediator) {
		synchronized (mediators) {
			mediators.remove(mediator);
			processEvent(new MediatorCheckEvent(this));
		}
	}

	@Override
	public void setCertificateValidator(CertificateValidator validator) {
		certificateValidator = validator;
	}

	/**
	 * Checks run in order and the first match returns, so an event that is an instance of several
	 * listed classes is handled by the earliest check. Events of any other type are ignored.
	 */
	@Override
	public void processEvent(EventObject evt) {

		if (evt instanceof KeystoreImportEvent) {
			handleKeystoreImport((KeystoreImportEvent) evt);
			return;
		}
		if (evt instanceof CertificateRefreshEvent) {
			refresh();
			return;
		}
		if (evt instanceof CertificateImportEvent) {
			handleCertificateImport((CertificateImportEvent) evt);
			return;
		}
		if (evt instanceof CertificateChainEvent) {
			handleChainEvent((CertificateChainEvent) evt);
			return;
		}
		if (evt instanceof KeystoreViewRequestEvent) {
			handleKeystoreViewRequest((KeystoreViewRequestEvent) evt);
			return;
		}
		if (evt instanceof CertificateValidationRequestEvent) {
			enqueueRequest((CertificateValidationRequestEvent) evt);
			return;
		}
		if (evt instanceof CertificateImportedEvent) {
			dispatch(listeners, evt);
			return;
		}
		if (evt instanceof CertificateMessageEvent) {
			dispatch(listeners, evt);
			// notifyAll needs the monitor of mediators, hence the synchronized block; without it
			// the call throws IllegalMonitorStateException.
			if (busy) {
				synchronized (mediators) {
					mediators.notifyAll();
				}
			}
			return;
		}
		if (evt instanceof CertificateConfigurationEvent) {
			handleConfiguration((CertificateConfigurationEvent) evt);
			return;
		}
		if (evt instanceof CertificateValidationResultEvent) {
			handleValidationResult((CertificateValidationResultEvent) evt);
			return;
		}
		if (evt instanceof MediatorAvailabilityEvent) {
			dispatch(listeners, evt);
			return;
		}
		if (evt instanceof MediatorCheckEvent) {
			handleMediatorCheck((MediatorCheckEvent) evt);
			return;
		}
		if (evt instanceof CertificateViewRequestEvent) {
			handleCertificateViewRequest((CertificateViewRequestEvent) evt);
			return;
		}
		if (evt instanceof CertificateInfoEvent) {
			dispatch(listeners, evt);
			return;
		}
		if (evt instanceof CertificateListRequestEvent) {
			dispatch(mediators, evt);
			return;
		}
		if (evt instanceof CertificateDetailsRequestEvent) {
			dispatch(mediators, evt);
			return;
		}
		if (evt instanceof CertificateExportRequestEvent) {
			dispatch(mediators, evt);
			return;
		}
		if (evt instanceof CertificateSelectionEvent) {
			dispatch(listeners, evt);
			return;
		}
		if (evt instanceof CertificateDetailsEvent) {
			dispatch(listeners, evt);
			return;
		}
		if (evt instanceof CertificateRemoveRequestEvent) {
			dispatch(mediators, evt);
			return;
		}
		if (evt instanceof CertificateRemovedEvent) {
			dispatch(listeners, evt);
			return;
		}
		if (evt instanceof KeystoreRequestEvent) {
			dispatch(mediators, evt);
			return;
		}
		if (evt instanceof CertificateValidationCancelEvent) {
			cancelRequest((CertificateValidationCancelEvent) evt);
		}
	}

	/**
	 * Acts only while a request is in progress. Queued requests from the same source are dropped;
	 * the concurrent queue's weakly consistent iterator allows removal during the loop. The cancel
	 * reaches mediators only if a trust-issue question is outstanding, and busy and
	 * pendingValidation are not changed here.
	 */
	private void cancelRequest(CertificateValidationCancelEvent cancel) {
		if (busy) {
			for (CertificateValidationRequestEvent cr : requestQueue) {
				if (cr.getSource().equals(cancel.getSource())) {
					requestQueue.remove(cr);
				}
			}
			if (pendingValidation) {
				dispatch(mediators, cancel);
			}
		}
	}

	/**
	 * Runs only from enqueueRequest, with busy already set. With no cached chain, as on the first
	 * request or after a reset, the chain goes straight to full validation.
	 */
	private void processRequest(CertificateValidationRequestEvent request) {

		logger.debug(strings[16] + request.getSource());
		currentRequest = request;

		if (currentChain != null) {

			// A different chain is matched against the allowed set first, then the blocked set,
			// then chains already trusted. The first match answers with status 1 and moves on to
			// the next queued request.
			if (!isSameChain(currentChain, request.getCertificateChain())) {

				logger.debug(strings[19]);
				logChain(request);
				if (allowedCertificates != null
						&& isContainedIn(request.getCertificateChain(), allowedCertificates)) {

					logger.debug(strings[21]);
					dispatch(mediators, new CertificateValidationResultEvent(request, 1));
					busy = false;
					enqueueRequest(requestQueue.poll());
					return;

				}
				if (blockedCertificates != null
						&& isContainedIn(request.getCertificateChain(), blockedCertificates)) {

					logger.debug(strings[23]);
					dispatch(mediators, new CertificateValidationResultEvent(request, 1));
					busy = false;
					enqueueRequest(requestQueue.poll());
					return;
				}

				if (isTrustedChain(request.getCertificateChain())) {
					logger.debug(strings[15]);
					dispatch(mediators, new CertificateValidationResultEvent(request, 1));
					busy = false;
					enqueueRequest(requestQueue.poll());
					return;
				}

				// If validation reports issues, a second validateChain call builds the issue map
				// again and the chain is added under key 11. Mediators then get a trust-issue
				// event; busy stays set, so new requests queue until handleValidationResult runs.
				if (allowUntrusted || !validateChain(request).isEmpty()) {

					logger.debug(strings[17]);
					Map<Integer, X509Certificate[]> trustIssues = validateChain(request);
					trustIssues.put(11, request.getCertificateChain());
					currentChain = request.getCertificateChain();
					dispatch(mediators, new CertificateTrustIssueEvent(request.getSource(),
							request.getCertificateChain(), trustIssues, null));
					pendingValidation = true;

				} else {

					// No issues: the chain becomes both the cached chain and a trusted one, and
					// status 1 is sent.
					logger.debug(strings[20]);
					currentChain = request.getCertificateChain();
					trustedChains.add(currentChain);
					lastStatus = new CertificateValidationResultEvent(request, 1);
					dispatch(mediators, lastStatus);
					busy = false;
					enqueueRequest(requestQueue.poll());

				}
				return;
			} else {

				// Same chain as before. After a status-4 result the chain is validated again with
				// ignoreStatus cleared. Otherwise the last status is repeated, or nothing is sent
				// if there is none, and the next request is taken.
				if (lastStatus != null && lastStatus.getStatus() == 4) {
					logger.debug(strings[22]);
					Map<Integer, X509Certificate[]> trustIssues = validateChain(request);
					trustIssues.put(11, request.getCertificateChain());
					ignoreStatus = false;
					handleTrustIssues(request, trustIssues);
				} else {
					if (lastStatus != null) {
						logger.debug(strings[18] + lastStatus.getStatus());
						dispatch(mediators, new CertificateValidationResultEvent(request,
								lastStatus.getStatus()));

					}
					busy = false;
					enqueueRequest(requestQueue.poll());

				}
				return;
			}
		}

		handleTrustIssues(request, validateChain(request));

	}

	/**
	 * An empty map trusts the chain and answers status 1 at once. Otherwise the chain is cached
	 * and mediators get a trust-issue event carrying the validator's exception, with
	 * pendingValidation set and busy left true.
	 */
	private void handleTrustIssues(CertificateValidationRequestEvent request, Map<Integer, X509Certificate[]> trustIssues) {
		if (trustIssues.isEmpty()) {

			logger.debug(strings[7]);
			currentChain = request.getCertificateChain();
			trustedChains.add(currentChain);
			lastStatus = new CertificateValidationResultEvent(request, 1);
			dispatch(mediators, lastStatus);
			busy = false;
			enqueueRequest(requestQueue.poll());
			return;
		}
		logger.debug(strings[6]);
		currentChain = request.getCertificateChain();
		dispatch(mediators, new CertificateTrustIssueEvent(this, request.getCertificateChain(),
				trustIssues, certificateValidator.getException()));
		pendingValidation = true;
	}

	/**
	 * Creates a default validator on first use if none was set, and hands it the store's current
	 * keystore before every validation. If validate throws, the chain is recorded under key 8 and
	 * the error is logged, so the failure reaches callers as a trust issue instead of an
	 * exception.
	 */
	private Map<Integer, X509Certificate[]> validateChain(CertificateValidationRequestEvent request) {

		Map<Integer, X509Certificate[]> trustIssues = new HashMap<Integer, X509Certificate[]>();

		try {
			if (certificateValidator == null) {
				certificateValidator = new DefaultCertificateValidator();

			}

		} catch (Exception e1) {
			throw e1;
		}
		certificateValidator.setKeyStore(certificateStore.getKeyStore());

		try {
			trustIssues = certificateValidator.validate(request.getAuthType(),
					request.getCertificateChain());
		} catch (Exception e) {
			if (trustIssues == null) {
				trustIssues = new HashMap<Integer, X509Certificate[]>();
			}
			trustIssues.put(8, request.getCertificateChain());

			logger.error(strings[0] + e);
		}

		return trustIssues;
	}

	/**
	 * Arrays.equals compares element by element with equals, so an equal chain held in a different
	 * array still matches; the loop scans every entry.
	 */
	private boolean isTrustedChain(X509Certificate[] issuerChain) {
		boolean isFound = false;
		for (X509Certificate[] trustedChain : trustedChains) {
			if (Arrays.equals(issuerChain, trustedChain)) {

				isFound = true;

			}
		}
		return isFound;
	}

	/**
	 * Both arrays must be non-null. A null entry in the first chain matches anything at that
	 * position: [A, null] and [A, B] count as the same chain.
	 */
	private boolean isSameChain(X509Certificate[] issuerChain,
			X509Certificate[] trustedChain) {

		if (issuerChain.length != trustedChain.length)
			return false;

		for (int i = 0; i < issuerChain.length; i++) {
			if (issuerChain[i] != null && !issuerChain[i].equals(trustedChain[i]))
				return false;
		}

		return true;
	}

	/**
	 * Only the first two certificates are checked: for [leaf, intermediate, root], leaf and
	 * intermediate must both be in the set, while a one-element chain needs only its leaf. The
	 * chain must hold at least one element.
	 */
	private boolean isContainedIn(X509Certificate[] chain,
			Set<X509Certificate> allowed) {

		if (allowed != null && allowed.contains(chain[0])) {
			if (chain.length <= 1 || allowed.contains(chain[1]))
				return true;
		}
		return false;

	}

	/**
	 * Synchronized on this, as handleValidationResult is. A null request, such as poll on an empty
	 * queue returns, ends the run. When a request is answered at once, processRequest calls back
	 * here with the next queued one, so a run of quickly answered requests nests one call per
	 * request inside the same reentrant monitor.
	 */
	private synchronized void enqueueRequest(CertificateValidationRequestEvent request) {

		if (request == null) {
			return;
		}

		if (currentChain == null) {
			logChain(request);

		}

		if (busy) {

			logger.debug(strings[29]);
			requestQueue.offer(request);
			return;
		}

		busy = true;

		processRequest(request);

	}

	/**
	 * Any exception while building the description is logged and swallowed, so logging cannot stop
	 * request handling. Null entries get a fixed text instead of a toString call.
	 */
	private void logChain(CertificateValidationRequestEvent request) {

		try {

			String source = request.getSource().getClass().getName();
			X509Certificate[] chain = request.getCertificateChain();
			StringBuilder chainLog = new StringBuilder();
			for (int i = 0; i < chain.length; i++) {
				if (chain[i] == null) {

					chainLog.append(strings[35] + i + strings[30]);
				} else {
					chainLog.append(strings[35] + i + chain[i].toString());
				}
			}

			logger.debug(strings[32] + source + strings[33] + chain.length
					+ strings[34] + chainLog.toString());

		} catch (Exception e) {
			logger.error(strings[31], e);
		}
	}

	/**
	 * A chained event replaces the blocked set with a new set holding only its certificate,
	 * discarding earlier entries. Otherwise the certificate, plus any in its list, is added to the
	 * allowed set, which is created on first use. The event is then passed on to listeners.
	 */
	private void handleChainEvent(CertificateChainEvent evt) {

		if (allowedCertificates == null) {
			allowedCertificates = new CopyOnWriteArraySet<X509Certificate>();
		}

		if (evt.isChained()) {

			blockedCertificates = new CopyOnWriteArraySet<X509Certificate>();
			blockedCertificates.add(evt.getCertificate());
		} else {

			if (evt.getCertificates() != null) {

				allowedCertificates.add(evt.getCertificate());
				for (int i = 0; i < evt.getCertificates().size(); i++) {
					allowedCertificates.add((X509Certificate) evt.getCertificates()
							.get(i));

				}
			} else {

				allowedCertificates.add(evt.getCertificate());

			}

		}
		dispatch(listeners, evt);
		if (busy) {
			synchronized (mediators) {
				mediators.notifyAll();
			}
		}

	}

	/**
	 * With no mediator registered, listeners get a message in place of the request.
	 */
	private void handleKeystoreViewRequest(KeystoreViewRequestEvent evt) {
		if (mediators.isEmpty()) {

			dispatch(listeners, new CertificateMessageEvent(this,
					1, messages.getString(strings[27]), messages.getString(strings[28])));

			return;
		}

		dispatch(mediators, evt);

	}

	/**
	 * Mediators are told to refresh; listeners get the stored chains only when there are any.
	 */
	private void refresh() {

		dispatch(mediators, new CertificateRefreshEvent(this));
		List<X509Certificate[]> chains = certificateStore.getCertificateChains();
		if (!chains.isEmpty()) {
			dispatch(listeners, new CertificateChainEvent(this, true,
					chains, null));
		}
	}

	/**
	 * A confirmed import is refused with a message while a configured keystore is in use.
	 * Otherwise the certificate is stored and listeners are told, or they get an error message
	 * carrying the exception. An unconfirmed import goes to mediators, or produces a message when
	 * none are registered.
	 */
	private void handleCertificateImport(CertificateImportEvent evt) {
		
		if (evt.isConfirmed()) {
			
			if (hasKeystore) {

				dispatch(listeners, new CertificateMessageEvent(this,
						1, messages.getString(strings[5]), messages.getString(strings[3])));

			} else {

				X509Certificate certificate = evt.getCertificate();
				String password = evt.getPassword();
				try {

					certificateStore.storeCertificate(certificate,
							password);
					dispatch(listeners, new CertificateImportedEvent(this, certificate,
							password, true));

				} catch (Exception e) {

					CertificateMessageEvent exceptionEvent = new CertificateMessageEvent(this, 0,
							messages.getString(strings[1]), messages.getString(strings[2]));
					exceptionEvent.setException(e);

					dispatch(listeners, exceptionEvent);

				}
			}

		} else {

			if (mediators.isEmpty()) {

				dispatch(listeners, new CertificateMessageEvent(this,
						1, messages.getString(strings[1]), messages.getString(strings[4])));
				return;
			}

			dispatch(mediators, evt);

		}

	}

	/**
	 * A null URL map means no configured keystore. If the map has an entry under strings[9], the
	 * store loads that path with a null password and the result is not checked. Otherwise a given
	 * keystore path is loaded with its password, and a failed load becomes an error message.
	 */
	private void handleConfiguration(CertificateConfigurationEvent evt) {
		keystoreUrls = evt.getKeystoreUrls();
		hasKeystore = (keystoreUrls != null);
		if (hasKeystore && (keystoreUrls.get(strings[9]) != null)) {

			certificateStore.load(keystoreUrls.get(strings[9]).getPath(), null);
		} else {
			if (evt.getKeystorePath() != null) {

				if (!certificateStore.load(evt.getKeystorePath(),
						evt.getKeystorePassword())) {
					dispatch(listeners, new CertificateMessageEvent(this,
							0, messages.getString(strings[8]), messages.getString(strings[10])));
				}
			}
		}

		// A reset clears the cached chain, the trusted chains, the allowed and blocked sets and
		// ignoreStatus, so the next request is validated from scratch.
		if (evt.isReset()) {
			currentChain = null;
			trustedChains.clear();
			ignoreStatus = false;
			if (allowedCertificates != null) {
				allowedCertificates.clear();

			}
			if (blockedCertificates != null) {
				blockedCertificates.clear();
			}
		}

	}

	private void handleCertificateViewRequest(CertificateViewRequestEvent evt) {

		if (mediators.isEmpty()) {

			dispatch(listeners, new CertificateMessageEvent(this,
					1, messages.getString(strings[13]), messages.getString(strings[14])));

			return;
		}
		dispatch(mediators, evt);

	}

	/**
	 * Dispatching to an empty set does nothing, so only listeners hear that no mediator is
	 * present.
	 */
	private void handleMediatorCheck(MediatorCheckEvent evt) {

		dispatch(mediators, evt);
		if (mediators.isEmpty()) {
			dispatch(listeners, new MediatorAvailabilityEvent(this, MediatorAvailabilityEvent.Availability.NOT_AVAILABLE));
		}
	}

	/**
	 * Like a confirmed certificate import, this is refused while a configured keystore is in use.
	 * A load failure reaches listeners with its exception; after a successful load the stored
	 * chains are sent when there are any.
	 */
	private void handleKeystoreImport(KeystoreImportEvent evt) {

		if (hasKeystore) {

			dispatch(listeners, new CertificateMessageEvent(this,
					1, messages.getString(strings[5]), messages.getString(strings[3])));

		} else {

			try {

				certificateStore.load(evt.getKeystorePath(),
						evt.getKeystorePassword());
				List<X509Certificate[]> cchains = certificateStore.getCertificateChains();
				if (!cchains.isEmpty()) {
					dispatch(listeners, new CertificateChainEvent(this, true,
							cchains, null));
				}
			} catch (Exception ex) {

				CertificateMessageEvent exceptionEvent = new CertificateMessageEvent(this, 0,
						messages.getString(strings[37]), messages.getString(strings[36]));
				exceptionEvent.setException(ex);

				dispatch(listeners, exceptionEvent);

			}
		}
	}

	/**
	 * Status 3 trusts the chain and tries to store its root, 1 and 2 trust the chain, and 4 sets
	 * ignoreStatus. While ignoreStatus is set the reply carries status 4: a later status 1 still
	 * trusts the chain, but mediators are told 4. In every case busy and pendingValidation are
	 * cleared and the next queued request starts.
	 */
	private synchronized void handleValidationResult(CertificateValidationResultEvent evt) {
		if (evt.getStatus() == 3) {
			trustRootCertificate();
		}

		if (evt.getStatus() == 2 || evt.getStatus() == 1) {
			trustedChains.add(currentChain);

		}
		if (evt.getStatus() == 4) {
			ignoreStatus = true;
		}

		if (ignoreStatus) {
			lastStatus = new CertificateValidationResultEvent(currentRequest, 4);

			dispatch(mediators, lastStatus);
			busy = false;
			pendingValidation = false;
			enqueueRequest(requestQueue.poll());
			return;
		}

		lastStatus = new CertificateValidationResultEvent(currentRequest, evt.getStatus());

		dispatch(mediators, lastStatus);
		busy = false;
		pendingValidation = false;
		enqueueRequest(requestQueue.poll());

	}

	/**
	 * currentChain must be non-empty. Its last certificate is stored as trusted only if
	 * getBasicConstraints marks it as a CA (it returns -1 otherwise) and it verifies with its own
	 * public key, which means it is self-signed.
	 */
	private void trustRootCertificate() {

		trustedChains.add(currentChain);

		X509Certificate selfsignedRoot = currentChain[(currentChain.length - 1)];
		if (selfsignedRoot.getBasicConstraints() != -1) {
			try {

				selfsignedRoot.verify(selfsignedRoot.getPublicKey());
				certificateStore.addTrustedCertificate(selfsignedRoot, null);

			} catch (Exception e) {
				// not a valid self-signed CA certificate, so it is not stored
			}

		}
	}

	/**
	 * Holding the collection's monitor stops add and remove from changing the HashSet during
	 * iteration, which its fail-fast iterator would reject. Each handler gets its own
	 * EventDispatchTask on the shared executor.
	 */
	private void dispatch(Collection<EventHandler> collection, EventObject evt) {
		synchronized (collection) {

			logger.debug(strings[25] + evt.getClass().getSimpleName());
			Iterator<EventHandler> iter = collection.iterator();
			while (iter.hasNext()) {
				EventHandler listener = iter.next();
				executor.execute(new EventDispatchTask(
						listener, evt, strings[26]));
			}
		}
	}

	/**
	 * The target is a file with the keystore's name inside the directory the URL names; a URL that
	 * is not a valid URI falls back to its file part. Failures are only logged.
	 */
	private void copyKeystore(String keystoreUrl, URL destinationUrl) {
		try {

			logger.debug(strings[12] + keystoreUrl);
			File ksFile = new File(keystoreUrl);
			File targetFile;
			try {
				targetFile = new File(destinationUrl.toURI());
			} catch (URISyntaxException e) {
				targetFile = new File(destinationUrl.getFile());
			}
			FileUtils.copy(new File(targetFile, ksFile.getName()), ksFile);

		} catch (Exception e) {
			logger.error(strings[11], e);
		}
	}

	/**
	 * Creates every collection and helper that the event methods use, so it must run first.
	 */
	@Override
	public void start() {

		listeners = new HashSet<EventHandler>();
		mediators = new HashSet<EventHandler>();
		logger = Logger.getLogger(getClass());
		certificateStore = new CertificateStore();
		trustedChains = new ArrayList<X509Certificate[]>();
		messages = I18nManager.getInstance().getResourceNode(getClass());
		requestQueue = new ConcurrentLinkedQueue<CertificateValidationRequestEvent>();
		PoseidonRuntime.getInstance().registerObject(this);
	}

	/**
	 * Only the handler sets are emptied; cached trust state and the request queue stay as they
	 * are.
	 */
	@Override
	public void stop() {
		listeners.clear();
		mediators.clear();
		PoseidonRuntime.getInstance().unregisterObject(this);
	}

	/**
	 * Only one snapshot listener is kept; a new one replaces the previous one.
	 */
	public void addSnapshotChangeListener(SnapshotChangeListener listener) {
		this.snapshotChangeListener = listener;

	}

	public boolean stillAlive() {
		return true;
	}

	public ApplicationDescription getDescription() {
		ApplicationDescription description = new ApplicationDescription(strings[9],
				strings[9]);
		description.addProperty(strings[24], strings[9]);
		return description;
	}

	public List<SnapshotModule> getModules() {
		return null;
	}

	public ProgressStep2 getSnapshotSavingTasks(SaveOptions.SaveOptionsFlags options) {
		return null;
	}

	/**
	 * The argument must be non-null; a different listener leaves the current one in place.
	 */
	public void removeSnapshotChangeListener(SnapshotChangeListener listener) {
		if (listener.equals(snapshotChangeListener)) {
			snapshotChangeListener = null;
		}

	}

	public void cancelSnapshotSaving() {
		snapshotSavingCancelled = true;

	}

	/**
	 * Needs a registered snapshot listener. The keystore file is copied first, then the listener
	 * hears cancelled or completed, and the cancel flag is reset for the next save.
	 */
	public void saveSnapshot(URL destinationUrl, SaveOptions.SaveOptionsFlags options) {
		copyKeystore(certificateStore.filePath, destinationUrl);
		if (snapshotSavingCancelled) {
			snapshotChangeListener.savingCancelled(this);
		} else {

			snapshotChangeListener.savingCompleted(this);
		}
		snapshotSavingCancelled = false;

	}

	/**
	 * Holds 38 entries, which covers strings[37], the highest index used in this class.
	 */
	private static final String[] strings;

	// string table, each entry XOR-decoded with a repeating five-value key
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int key;
				switch (position % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 115;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}


}
