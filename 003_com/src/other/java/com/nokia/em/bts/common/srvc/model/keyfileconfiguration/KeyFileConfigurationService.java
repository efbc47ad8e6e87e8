/*
 * Entry point for the key file feature. It wires a request handler around a parser, an applier and
 * a validator that use the singleton line reader. Construction also registers one configuration
 * listener with the runtime's configuration change receiver, for both change and buffer
 * notifications, and then initializes it, so each new instance adds another listener. Reads go
 * through getConfigurationValue, file checks through validateFile, file loading through
 * processFileRequest and applying through handleRequest, which refuses while a snapshot is
 * opening. Apart from the value object and the validation result, outcomes reach callers as events
 * sent through the service dispatcher.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.commissioning.scf.raml.KeyFileStructureMBean;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.srvc.ServiceDispatcher;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.valueobject.ConfigurationValueObject;
import com.nokia.em.bts.common.srvc.model.listener.ConfigurationListener;
import com.nokia.em.bts.common.srvc.utils.MBeanUtils;
import com.nokia.em.bts.common.srvc.utils.RamlModelUtils;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.ApplyKeyFileRequest;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.ConfigurationRequest;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.FileRequest;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;

import java.io.File;

/**
 * Key file configuration Service is responsible for parse and apply service
 * side logic
 * 
 */
public class KeyFileConfigurationService {

	private ApplyHandler applyHandler;

	private RequestHandler requestHandler;

	private FileValidator<ValidationResult> validator;

	public KeyFileConfigurationService() {
		this.requestHandler = new KeyFileRequestHandler(new KeyFileParser());
		this.applyHandler = new KeyFileApplier();
		this.validator = new KeyFileValidator(KeyFileReader.getInstance());
		// Listener registration is a side effect of construction, so creating a second service
		// registers a second listener with the receiver.
		registerConfigurationListeners();
	}

	private void registerConfigurationListeners() {
		ConfigurationListener configurationListener = new ConfigurationListener();
		// The receiver is looked up from the runtime by its class, and the same listener instance
		// is added for change and for buffer notifications before it is initialized.
		final ConfigurationChangeReceiver configurationChangeReceiver = (ConfigurationChangeReceiver) PoseidonRuntime
				.getInstance().getService(ConfigurationChangeReceiver.class);
		configurationChangeReceiver
				.addConfigurationChangeListener(configurationListener);
		configurationChangeReceiver
				.addConfigurationChangeBufferListener(configurationListener);
		configurationListener.initialize();
	}

	public ConfigurationValueObject getConfigurationValue() {

		final RamlElement rootModel = RamlModelUtils.getRootModel();

		KeyFileStructureMBean keyFileStructureHandler = MBeanUtils.getKeyFileStructure(rootModel);

		// The entries are taken from the key file structure of the current root model, the same
		// structure that KeyFileApplier rewrites.
		ConfigurationValueObject configurationValueObject =
				new ConfigurationValueObject(
						MBeanUtils.getKeyEntries(keyFileStructureHandler));

		return configurationValueObject;

	}

	public ValidationResult validateFile(File file) {

		return this.validator.validate(file);
	}

	/**
	 * The request is cast to ApplyKeyFileRequest, so passing any other ConfigurationRequest type
	 * throws ClassCastException.
	 */
	public void handleRequest(ConfigurationRequest request) {

		if (AppSession.getInstance().isSnapshotOpening()) {
			// While a snapshot is opening, the apply is skipped and event 14 with the request id
			// is dispatched instead, so the caller still receives a reply.
			ServiceEvent serviceEvent = new ServiceEvent(
					14,
					request.getRequestId(), null);
			ServiceDispatcher.getInstance().dispatch(serviceEvent);
			return;
		}
		applyHandler.applyRequest((ApplyKeyFileRequest) request);
	}

	public void processFileRequest(ConfigurationRequest request) {

		// The request is cast to FileRequest. Validation, parsing and the reply event all happen
		// inside the request handler.
		requestHandler.handleRequest((FileRequest) request);

	}
}
