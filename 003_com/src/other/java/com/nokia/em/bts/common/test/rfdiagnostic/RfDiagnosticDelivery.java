/*
 * Controls the RF diagnostic view: builds the model and its controller, listens for SCF deliveries
 * and configuration changes, and keeps the model's send state current. execute refreshes the
 * copied RAML entry and the send state, then activates the view. sendDelta marks the model as
 * Sending and hands the delta to the sender, and the step-progress callbacks later set
 * SendingComplete or SendingFailed. buildRamlModel marks elements in the model's RAML root and
 * merges that root with the receiver's copied entry. The sender's full-commissioning flag decides
 * whether a delta can be sent at all and which explanatory message is shown.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.scf.ConfigurationChangeNotification;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfBufferListener;
import com.nokia.em.bts.common.scf.ScfFileListener;
import com.nokia.em.bts.common.scf.ScfReceiverListener;
import com.nokia.em.bts.common.test.rfdiagnostic.RfDiagnosticModel.SendState;
import com.nokia.em.bts.common.test.rfdiagnostic.send.BTSSMSCFSenderRFDiagnosticAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelObject;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.StepCompletedEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepFailedEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataSet;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RfDiagnosticDelivery extends AbstractMvcController implements ScfReceiverListener,
		ScfFileListener, Action2, StepProgressListener, ScfBufferListener {
	protected Logger		 log	 = Logger
			.getLogger(this.getClass());
	protected RfDiagnosticModel		  model;
	protected RfDiagnosticController  controller;
	protected MessageBundle			messages = TranslatorFactory
													 .getInstance().getBundle(
															 this.getClass());

	private static final String[] STRINGS;

	// Decodes the string table used for element names and message keys.
	static {
		// Twenty-four slots are filled in order by the state chain below: the first pass fills
		// slot 0, and state 22 fills slot 23 and ends the loop.
		String[] decoded = new String[24];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int state = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						// The XOR key depends only on the character position modulo 5.
						switch (pos % 5) {
							case 0:
								key = 57;
								break;
							case 1:
								key = 25;
								break;
							case 2:
								key = 105;
								break;
							case 3:
								key = 4;
								break;
							default:
								key = 72;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos) {
					String value = new String(buffer).intern();
					switch (state) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							next = 2;
							continue outer;
						case 2:
							target[index] = value;
							target = decoded;
							index = 4;
							encoded = "";
							next = 3;
							continue outer;
						case 3:
							target[index] = value;
							target = decoded;
							index = 5;
							encoded = "";
							next = 4;
							continue outer;
						case 4:
							target[index] = value;
							target = decoded;
							index = 6;
							encoded = "";
							next = 5;
							continue outer;
						case 5:
							target[index] = value;
							target = decoded;
							index = 7;
							encoded = "";
							next = 6;
							continue outer;
						case 6:
							target[index] = value;
							target = decoded;
							index = 8;
							encoded = "";
							next = 7;
							continue outer;
						case 7:
							target[index] = value;
							target = decoded;
							index = 9;
							encoded = "";
							next = 8;
							continue outer;
						case 8:
							target[index] = value;
							target = decoded;
							index = 10;
							encoded = "";
							next = 9;
							continue outer;
						case 9:
							target[index] = value;
							target = decoded;
							index = 11;
							encoded = "";
							next = 10;
							continue outer;
						case 10:
							target[index] = value;
							target = decoded;
							index = 12;
							encoded = "";
							next = 11;
							continue outer;
						case 11:
							target[index] = value;
							target = decoded;
							index = 13;
							encoded = "";
							next = 12;
							continue outer;
						case 12:
							target[index] = value;
							target = decoded;
							index = 14;
							encoded = "";
							next = 13;
							continue outer;
						case 13:
							target[index] = value;
							target = decoded;
							index = 15;
							encoded = "";
							next = 14;
							continue outer;
						case 14:
							target[index] = value;
							target = decoded;
							index = 16;
							encoded = "";
							next = 15;
							continue outer;
						case 15:
							target[index] = value;
							target = decoded;
							index = 17;
							encoded = "";
							next = 16;
							continue outer;
						case 16:
							target[index] = value;
							target = decoded;
							index = 18;
							encoded = "";
							next = 17;
							continue outer;
						case 17:
							target[index] = value;
							target = decoded;
							index = 19;
							encoded = "";
							next = 18;
							continue outer;
						case 18:
							target[index] = value;
							target = decoded;
							index = 20;
							encoded = "";
							next = 19;
							continue outer;
						case 19:
							target[index] = value;
							target = decoded;
							index = 21;
							encoded = "";
							next = 20;
							continue outer;
						case 20:
							target[index] = value;
							target = decoded;
							index = 22;
							encoded = "";
							next = 21;
							continue outer;
						case 21:
							target[index] = value;
							target = decoded;
							index = 23;
							encoded = "";
							next = 22;
							continue outer;
						case 22:
							target[index] = value;
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				phase = 0;
			}
		}
		STRINGS = decoded;
	}

	public RfDiagnosticDelivery() {
		model = new RfDiagnosticModel();
		// Model updates stay off while the copied entry, controller, view and model are wired up,
		// and are switched back on once setup is done.
		model.setUpdatesEnabled(false);

		SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getInstance().
				getService(SCFReceiver.class);
		// This listener is registered before controller is assigned a few lines below, so any
		// callback that reads controller has to allow for it still being null.
		scfReceiver.addSCFDeliveryListener(this);

		// Needs only the model, which already exists at this point; the controller is not built
		// yet.
		refreshCopyEntry();

		controller = (RfDiagnosticController)
			new RfDiagnosticController(this, model);

		setView(controller);
		setModel(model);
		model.setUpdatesEnabled(true);
		
        ConfigurationChangeReceiver scfChangeReceiver = (ConfigurationChangeReceiver) PoseidonRuntime
                .getInstance().getService(ConfigurationChangeReceiver.class);
        scfChangeReceiver.addConfigurationChangeListener(this);
        // This object is registered both for change notifications and for the buffer-empty
        // callback; destroy removes only the first registration.
        scfChangeReceiver.addConfigurationChangeBufferListener(this);

		log.debug(STRINGS[1]);
	}

	public void updateModel(ModelObject data) {
		// Null data is ignored, so the current model object stays in place.
		if (this.model != null && data != null)
			this.model.setModelObject(data);

	}

	public BTSSMSCFSenderRFDiagnosticAdapter getSender() {
		return BTSSMSCFSenderRFDiagnosticAdapter.getInstance(this, controller);
	}

	@Override
	public void sendDelta() {
		// The state is set to Sending before the file goes out, so an execute call during the send
		// skips refreshing the send state.
		model.setSendState(SendState.Sending);
		getSender().sendDeltaFile(this);
		ComponentFactory.showMessage(messages.getString(STRINGS[0]), null, false);
	}

	// Internal processing methods //////////////
	/**
	 * Returns a RAML tree representation that represent an RAML file
	 * 
	 * @return the RAML element tree of the {@link RfDiagnosticModel}
	 *         representation
	 */
	public RamlElement buildRamlModel() {

		// Get source raml entry
		RamlElement sourceRamlElement = model.getRamlRoot();
		// Mutates the model's own RAML root in place before the merge.
		addCopyMarkers(sourceRamlElement);
		
		// Get target raml entry
		SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getInstance().
				getService(SCFReceiver.class);

		CopiedRamlEntry copyRAMLEntry = scfReceiver.getCopyRAMLEntry();
		
		// With no copied entry the merge gets a null target.
		RamlElement targetRamlElement = (null==copyRAMLEntry)? null : copyRAMLEntry.getRamlElement();
		
		// Merge the copied entry with the model's RAML root
		return RamlMerger.getInstance().merge(targetRamlElement, sourceRamlElement);
	}
	
	/**
	 * Adds a marker attribute to the matching child elements whose
	 * attribute has the expected value and which have no marker yet.
	 * 
	 * @param ramlRoot
	 *            the root element
	 */
	private void addCopyMarkers(RamlElement ramlRoot) {
		// Only children with this name are examined. One gets the marker when it has the checked
		// attribute with the expected value and lacks the other attribute that this method tests
		// for.
		List<RamlElement> children = ramlRoot.getChildren(STRINGS[12]);
		for(RamlElement element : children) {
			RamlAttribute attribute = element.getAttribute(STRINGS[11]);
			RamlAttribute existingMarker = element.getAttribute(STRINGS[10]);
			if(attribute != null && STRINGS[14].equals(attribute.getValue()) && existingMarker==null) {
				element.addAttribute(new RamlAttribute(STRINGS[13], ""));
			}
		}
	}

	/**
	 * Returns a filtered representation of RamlElement
	 * 
	 * @return filtered representation of RamlElement
	 */
	public RamlElement filterRamlNodes(RamlElement ramlRoot) {
		//Get raml and metaData items
		List<RamlElement> children = ramlRoot.getMetadataNode().getItemList();

		// The root's item list is rebuilt from this list, so dropping a node here removes it from
		// the result.
		List<RamlElement> newChildren = new ArrayList<RamlElement>();

		// Collect the children to keep, stripping attributes of matching nodes
		for (RamlElement node : children) {
            if (STRINGS[8].equals(node.getName())) {
				RamlAttribute optionalValue = node.getAttribute(STRINGS[7]);
				
				// A matching node that has the optional attribute is kept only by the second check
				// below, with all metadata attributes removed except one name. A matching node
				// without it is added here.
				if (null != optionalValue) {
					RamlMetadataSet metadataSet = node.getMetadataSet(node.getName());
					if (metadataSet != null) {
						// remove all attributes except one
						for (Object entry : metadataSet.getEntries()) {
							RamlMetadataItem attr = (RamlMetadataItem) entry;
							if (!STRINGS[6].equals(attr.getName())) {
								node.removeAttribute(attr.getName());
							}
						}
					}
				} else {
					newChildren.add(node);
				}
			}
            
            // This second check runs for every node, including those handled above, and keeps any
            // node whose name is none of these three.
            if (!STRINGS[5].equals(node.getName()) && !STRINGS[9].equals(node.getName()) && !STRINGS[4].equals(node.getName())) {
                newChildren.add(node);
			}
		}

		// Set the new filtered children again
		if (newChildren.size() > 0)
			ramlRoot.getMetadataNode().setItemList(newChildren);

		// The same root object is returned, changed in place.
		return ramlRoot;
	}

	/**
	 * Refreshes the send state when the notified element matches.
	 */
	@Override
	public void configurationChangeNotificationReceived(ConfigurationChangeNotification notification) {
		// Only notifications for one element name lead to a refresh; all others are ignored.
		if (STRINGS[16].equals(notification.getElement().getName())) {
            refreshSendState();
	    }
	}

	private void refreshSendState() {
		SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getInstance().
				getService(SCFReceiver.class);
		
		// The model's RAML file is replaced only when an SCF has been received and no transfer is
		// running; otherwise the send state is left as it is.
		if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
			model.setRamlFile(scfReceiver.getSCFEntry().getRamlElement());
			updateSendState();
		}
		
		// The view is deactivated on every call, even when nothing was refreshed; execute is what
		// turns it back on.
		controller.setActive(false);
	}

	
    
	protected void updateSendState() {
		// When the sender allows only full commissioning, the state is forced to CannotSendDelta
		// and the current state is not restored.
		if(getSender().isOnlyFullCommissioningAllowed()) {
			if(model.getSendState().equals(SendState.CannotSendDelta)) {
				return;
			}else {
				model.setSendState(SendState.CannotSendDelta);
			}
			return;
		}
		
		// Once delta sending is allowed again, only a CannotSendDelta state is replaced, with the
		// model's restore state; Sending, SendingComplete and other states are kept.
		if(model.getSendState().equals(SendState.CannotSendDelta)) {
			model.setSendState(model.getRestoreState()); 
		}
	}

	// ScfFileListener methods ////////////////////////////////
	@Override
	public void scfDeliveryStarted() { }

	@Override
	public void scfDelivered(RamlFile ramlFile, String serviceAddress) {
		// The copied entry is refreshed before the guard, because refreshCopyEntry needs only the
		// model.
		refreshCopyEntry();
		// Guards the window in the constructor where this listener is already registered but
		// controller has not been assigned.
		if ((null!=controller) && (null!=this.model)) {
			refreshSendState();			
		}
		 
	}

	protected void refreshCopyEntry() {
		SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getInstance().
				getService(SCFReceiver.class);
		CopiedRamlEntry copyRAMLEntry = scfReceiver.getCopyRAMLEntry();
		// All three conditions must hold; otherwise the model keeps its previous copied element.
		if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && copyRAMLEntry != null) {			
			model.setCopiedElement(copyRAMLEntry.getRamlElement());
		}
	}

	@Override
	public void nonRAMLFileDelivered(File file, String serviceAddress) { }

	@Override
	public void scfDeliveryFailed(String serviceAddress) { }

	@Override
	public boolean acceptsSCF(String serviceDiscoveryId) {
		// Every SCF delivery is accepted, whatever its discovery id.
		return true;
	}

	// Actions
	@Override
	public void execute() {
		// While a send is in progress the copied entry and send state are left alone, so the
		// Sending state is not overwritten by updateSendState.
		if (!SendState.Sending.equals(model.getSendState())) {
			refreshCopyEntry();
			SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getInstance().
					getService(SCFReceiver.class);
			if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
				updateSendState();
			}
		}
		// The view is activated and the controller marked ready on every call, including during a
		// send.
		controller.setActive(true);
		super.setReady(true);
	}

	@Override
	public void destroy() {
		super.destroy();
		ConfigurationChangeReceiver scfChangeReceiver = (ConfigurationChangeReceiver) PoseidonRuntime
                .getInstance().getService(ConfigurationChangeReceiver.class);
		scfChangeReceiver.removeConfigurationChangeListener(this);
	}

	@Override
	public void onStepsListed(List<ProgressStep> steps) {
	}

	@Override
	public void onStepStarted(StepCompletedEvent event) {
	}

	@Override
	public void onSendingComplete(StepCompletedEvent completed) {
		// A successful send moves the state to SendingComplete, which updateSendState leaves as it
		// is unless full commissioning is required.
		ComponentFactory.showMessage(messages.getString(STRINGS[3]), null, false);
		model.setSendState(SendState.SendingComplete);
	}

	@Override
	public void onSendingFailed(StepFailedEvent failed) {
		ComponentFactory.showMessage(messages.getString(STRINGS[2]), null, false);
		model.setSendState(SendState.SendingFailed);
	}

    public boolean hasFullCommissioningOnly() {
        // Any positive flag counts as full-commissioning-only, though getCommissioningMessage has
        // text only for 1, 2, 3, 4, 7, 10 and 13; for example, a flag of 5 returns true here and
        // an empty message there.
        return getSender().getOnlyFullCommissioningAllowedFlag() > 0 ? true : false;
    }
    
    public String getCommissioningMessage() {
        String msg = "";
        
        // Flag values without a case, including 0, leave msg empty, so the result is an empty
        // string.
        switch (getSender().getOnlyFullCommissioningAllowedFlag()) {
            case 1:
                msg = capitalizeFirst(messages.getString(STRINGS[20]));
                break;
            case 2:
                msg = capitalizeFirst(messages.getString(STRINGS[23]));
                break;
            case 3:
                msg = capitalizeFirst(messages.getString(STRINGS[22]));
                break;
            case 4:
                msg = capitalizeFirst(messages.getString(STRINGS[17]));
                break;
            case 7:
                msg = capitalizeFirst(messages.getString(STRINGS[21]));
                break;
            case 10:
                msg = capitalizeFirst(messages.getString(STRINGS[19]));
                break;
            case 13:
                msg = capitalizeFirst(messages.getString(STRINGS[18]));
                break;
        }
        
        // Newlines are stripped after capitalizing, so the message fits on one line.
        return msg.replace("\n", "");
    }
	
	private String capitalizeFirst(String input) {
	    // The input must still be non-empty after the removal and trim, or substring throws
	    // StringIndexOutOfBoundsException. For example, "  send data" becomes "Send data" when the
	    // removed text does not occur in it.
	    input = input.replace(STRINGS[15], "").trim();
	    String firstChar = input.substring(0,1);
	    // replaceFirst treats its first argument as a regular expression, so the uppercase
	    // replacement applies to the first match of that pattern.
	    return input.replaceFirst(firstChar, firstChar.toUpperCase());
	}

	@Override
	public void configurationChangeNotificationMessageReceived() { }

	@Override
	public void configurationChangeNotificationBufferEmpty() {
		SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getInstance().
				getService(SCFReceiver.class);
		// Uses the same guard as refreshSendState, but never touches the controller's active
		// state.
		if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
			updateSendState();
		}
	}
}
