package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.action.Executable;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeProcessor;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticSession.SendState;
import com.nokia.em.bts.common.test.rfdiagnostic.send.BTSSMSCFSenderRFDiagnosticAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.progress.step.Step;
import com.nokia.em.poseidon.frameworks.progress.step.StepDefinition;
import com.nokia.em.poseidon.frameworks.progress.step.StepFailure;
import com.nokia.em.poseidon.frameworks.progress.step.StepListener;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.NodeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This controller handles the user interaction of the RF Diagnostics mode.
 */
public class RFDiagnosticController extends AbstractController implements ConfigurationChangeListener,
		SCFListener, Executable, StepListener,
		ConfigurationChangeBufferListener {
	private static final String[] strings;
	
	protected Logger logger = Logger.getLogger(getClass());
	protected Translator messages = TranslatorFactory.getInstance()
			.getTranslator(getClass());
	protected DiagnosticSession model;
	protected RFDiagnosticPresenter presenter;

	/**
	 * Default constructor.
	 */
	public RFDiagnosticController() {
		model = new DiagnosticSession();
		model.setEnabled(false);
		
		((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
		
		copyRAMLFromReceiver();
		
		presenter = new RFDiagnosticPresenter(this, model);
		
		addView((View) presenter);
		addModel(model);
		
		model.setEnabled(true);
		
		ConfigurationChangeReceiver receiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
				.getService(ConfigurationChangeReceiver.class);
		receiver.addConfigurationChangeListener(this);
		receiver.addConfigurationChangeBufferListener(this);
		
		logger.debug(strings[3]);
	}

	/**
	 * Passes the given model to the diagnostic session.
	 */
	public void applyModel(ModelListener model) {
		if ((this.model != null) && (model != null)) {
			this.model.setModel(model);
		}
	}

	/**
	 * Getter for the sender adapter.
	 * 
	 * @return the sender adapter
	 */
	public BTSSMSCFSenderRFDiagnosticAdapter getSenderAdapter() {
		return BTSSMSCFSenderRFDiagnosticAdapter.getInstance(this,
				presenter);
	}
	
	/**
	 * Start delta sending procedure.
	 */
	@Override
	public void sendDelta() {
		model.setState(SendState.Sending);
		getSenderAdapter().sendDeltaFile(this);
		
		// show a banner with the message about activating the configuration
		FeatureFlags.showMessage(messages.getString(strings[1]),
				null, false);
	}

	/**
	 * Build the RAML to be sent to the BTS SM.
	 */
	public RamlNode createRAML() {
		RamlNode ramlNode = model.buildRaml();
		addMissingEntry(ramlNode);

		RamlConfiguration configEntry = ((SCFReceiver) PoseidonRuntime
				.getInstance().getService(SCFReceiver.class)).getCopyRAMLEntry();

		RamlNode plf = configEntry == null ? null : configEntry.getRamlNode();
		RamlMerger merger = RamlMerger.getInstance();

		return merger.merge(plf, ramlNode);
	}
	
	/**
	 * Add missing sector entries into the raml node. 
	 * @param ramlNode
	 */
	private void addMissingEntry(RamlNode ramlNode) {

		for (RamlNode node : (List<RamlNode>) (List) ramlNode.getChildNodes(strings[20])) {

			RamlAttribute frequencyTypeAttribute = node.getAttribute(strings[22]);

			if (frequencyTypeAttribute != null
					&& strings[21].equals(frequencyTypeAttribute.getValue())) {

				if (node.getAttribute(strings[23]) == null) {

					node.addAttribute(new RamlAttribute(
							strings[19], ""));
				}
			}
		}
	}

	/**
	 * Filters RAML. Removes unnecessary elements.
	 */
	public RamlNode filterRAML(RamlNode ramlNode) {
		List<RamlNode> ramlNodeList = (List) ramlNode.getNodeContainer().getNodes();

		List<RamlNode> filteredRamlNodeList = new ArrayList<RamlNode>();

		for (RamlNode n : ramlNodeList) {
			if (strings[18].equals(n.getClassName())) {
				if (null != n.getAttribute(strings[14])) {
					NodeMetadata faultMessageDoc = n
							.getMetadata(n.getClassName());
					if (null != faultMessageDoc) {
						for (Object item : faultMessageDoc.getParameters()) {
							ParameterMetadata nodeMetaData = (ParameterMetadata) item;
							if (!strings[16].equals(nodeMetaData.getName())) {
								n.removeAttribute(nodeMetaData.getName());
							}
						}
					}
				} else {
					filteredRamlNodeList.add(n);
				}
			}
			if (!strings[15].equals(n.getClassName()) && !strings[17].equals(n.getClassName())
					&& !strings[13].equals(n.getClassName())) {
				filteredRamlNodeList.add(n);
			}
		}

		if (filteredRamlNodeList.size() > 0) {
			ramlNode.getNodeContainer().setNodes(filteredRamlNodeList);
		}

		return ramlNode;
	}

	@Override
	public void configurationChangeNotificationReceived(ConfigurationChangeProcessor configProcessor) {
		if(strings[5].equals(configProcessor.getNode().getClassName())) {
			applyConfigChange();
		}
	}

	/**
	 * Method which will be invoked when a configuration change was delivered.
	 * Process the changes.
	 */
	private void applyConfigChange() {
		
		SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime
				.getInstance().getService(SCFReceiver.class);
		
		if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
			
			model.setRaml(scfReceiver.getSCFEntry().getRamlNode());	
		
			updateCommissioningState();
		}
		
		// update the presenter to reflect the current modes.
		presenter.update(false);
	}

	/**
	 * Updates the commissioning state, i.e. the way in which the commissioning 
	 * is done (delta or full).
	 */
	protected void updateCommissioningState() {
		// depending on the flags, we know in which way can we send 
		if (getSenderAdapter().isOnlyFullCommissioningAllowed()) {
			if (model.getState().equals(
					SendState.CannotSendDelta)) {
				// do not continue with updating the model
				return;
			} else {
				model.setState(SendState.CannotSendDelta);
			}
		} else {
			if (model.getState().equals(
					SendState.CannotSendDelta)) {
				model.setState(model.getDefaultState());
			}
		}
	}
	

	@Override
	public void scfDeliveryStarted() {
	}

	@Override
	public void scfDelivered(RamlFile entry, String rawSCF) {
		copyRAMLFromReceiver();
		if (presenter != null && model != null) {
			applyConfigChange();
		}
	}

	/**
	 * Copy RAML to the model.
	 */
	protected void copyRAMLFromReceiver() {
		SCFReceiver receiver = (SCFReceiver) PoseidonRuntime
				.getInstance().getService(SCFReceiver.class);
		RamlConfiguration ramlEntry = receiver.getCopyRAMLEntry();
		if (receiver.isSCFReceived() && !receiver.isSCFTransfeOngoging() && ramlEntry != null) {
			model.updateRaml(ramlEntry.getRamlNode());
		}
	}

	@Override
	public void configurationChangeNotificationMessageReceived() {
	}

	@Override
	public void configurationChangeNotificationBufferEmpty() {
		SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime
				.getInstance().getService(SCFReceiver.class);
		// on the last buffer we update the commissioning state.
		if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
			updateCommissioningState();
		}
	}

	@Override
	public void nonRAMLFileDelivered(File scf, String rawSCF) {
	}

	@Override
	public void scfDeliveryFailed(String error) {
	}
	
	@Override
	public boolean acceptsSCF(String ramlData) {
		/*we do currently no filtering of the incoming RAML, all data is accepted*/
		return true;
	}

	@Override
	public void execute() {
		if (!SendState.Sending.equals(model
				.getState())) {
			copyRAMLFromReceiver();

			SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime
					.getInstance().getService(SCFReceiver.class);
			if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
				updateCommissioningState();
			}
		}
		presenter.update(true);
		super.setActive(true);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		ConfigurationChangeReceiver receiver = (ConfigurationChangeReceiver) PoseidonRuntime
		.getInstance().getService(ConfigurationChangeReceiver.class);
		receiver.removeConfigurationChangeListener(this);
		receiver.removeConfigurationChangeBufferListener(this);
		((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).removeSCFDeliveryListener(this);
	}

	@Override
	public void onStepsChanged(List<StepDefinition> steps) {
	}

	@Override
	public void onStepStarted(Step step) {
	}

	@Override
	public void onStepCompleted(Step step) {
		// since the progress has been completed, we can tell the user that the
		// configuration had
		// been activated successfully
		FeatureFlags.showMessage(messages.getString(strings[4]), null, false);
		model.setState(DiagnosticSession.SendState.SendingComplete);
	}

	@Override
	public void onStepFailed(StepFailure step) {
		// since the progress has been failed, we can tell the user that the
		// configuration had
		// failed to be activated
		FeatureFlags.showMessage(messages.getString(strings[0]), null, false);
		model.setState(DiagnosticSession.SendState.SendingFailed);
	}
	
	/**
	 * An API function returning current state of the 'FullCommissioningOnly' flag.
	 * @return
	 */
	public boolean isFullCommissioningOnly() {
		return (getSenderAdapter().getOnlyFullCommissioningAllowedFlag() > 0);
	}
	
	/**
	 * An API function returning message to be shown to the user depending on the flag status.
	 * @return
	 */
	public String getFlagMessage() {
		String userMessage = "";
		int fullCommFlag = getSenderAdapter().getOnlyFullCommissioningAllowedFlag();
		switch (fullCommFlag) {
		case 1:
			userMessage = formatMessage(messages.getString(strings[11]));
			break;
		case 2:
			userMessage = formatMessage(messages.getString(strings[6]));
			break;
		case 3:
			userMessage = formatMessage(messages.getString(strings[8]));
			break;
		case 4:
			userMessage = formatMessage(messages.getString(strings[7]));
			break;
		case 7:
			userMessage = formatMessage(messages.getString(strings[10]));
			break;
		case 10:
			userMessage = formatMessage(messages.getString(strings[12]));
			break;
		case 13:
			userMessage = formatMessage(messages.getString(strings[9]));
			break;
		}
		userMessage = userMessage.replace("\n", ""); //$NON-NLS-1$
		return userMessage;
	}
	
	/**
	 * Format message to be appropriate for usage inside a label.
	 * @param message
	 * @return
	 */
	private String formatMessage(String message) {
		String fUserMessage = message.replace(strings[2], "").trim();
		// make the first letter capital
		String firstLetter = fUserMessage.substring(0, 1);
		fUserMessage = fUserMessage.replaceFirst(
				firstLetter, firstLetter.toUpperCase());

		return fUserMessage;
	}
	
	static
	{
		// encoded string literals, decoded with a repeating XOR key
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++)
			{
				char key;
				switch (position % 5)
				{
				case 0:
					key = 'X';
					break;

				case 1:
					key = '&';
					break;

				case 2:
					key = 'a';
					break;

				case 3:
					key = 'A';
					break;

				default:
					key = '+';
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}

			decoded[index] = (new String(chars)).intern();
		}
		strings = decoded;
	}
}
