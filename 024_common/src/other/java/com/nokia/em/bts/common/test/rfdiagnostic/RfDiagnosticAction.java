/*
 * Keeps a DiagnosticModel in step with the SCF configuration held by the SCFReceiver service, and
 * drives sending of the model's changes. The constructor registers for SCF delivery and
 * configuration-change notifications, loads the receiver's copy RAML entry into the model, and
 * attaches a DeltaSender as the view. SCF deliveries, processed SCF objects and execute() reload
 * or reapply that entry, and updateSendState then derives the model's send state from the sender's
 * check. startSending marks the model as Sending and starts an RfDiagnosticSender; the step
 * callbacks show a message and record completion or failure. The sender's numeric status is also
 * turned into pending-delta checks and localized status text.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryCallback;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.bts.common.scf.ScfMoProcessor;
import com.nokia.em.bts.common.test.rfdiagnostic.send.RfDiagnosticSender;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepItem;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepListener;
import com.nokia.em.poseidon.frameworks.progress.step.StepFailure;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundleFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RfDiagnosticAction extends BaseController
    implements ScfDeliveryCallback, ScfDeliveryListener, ActionTask, ProgressStepListener, ConfigurationChangeListener
{
    protected Logger log = Logger.getLogger(this.getClass());

    /**
     * The bundle is looked up by the runtime class, so a subclass gets its own message bundle
     * rather than this class's.
     */
    protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(this.getClass());

    /**
     * Decoded constants are used by index as log text, message-bundle keys, and RAML type and
     * attribute names.
     */
    private static final String[] strings;

    static {
        // There are 19 slots, and the highest index read anywhere below is 18.
        String[] decoded = new String[19];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        decoded[14] = decode("");
        decoded[15] = decode("");
        decoded[16] = decode("");
        decoded[17] = decode("");
        decoded[18] = decode("");
        // The shared array is published only after every slot has been filled.
        strings = decoded;
    }

    // Strings are stored XOR-masked and decoded once when the class loads.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            // The mask depends only on the character's position modulo 5, so the five masks repeat
            // every five characters; for example, index 7 is masked like index 2.
            switch (index % 5) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 46;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * This is both the controller's view and the object handed to RfDiagnosticSender.getInstance
     * for sending.
     */
    protected DeltaSender sender;

    /**
     * Holds the RAML entry being edited and the current send state.
     */
    protected DiagnosticModel state;


    public RfDiagnosticAction()
    {
        state = new DiagnosticModel();
        // Model events stay off while updateRaml loads the initial entry and the view and model
        // are attached; they are switched back on afterwards.
        state.setEventsEnabled(false);
        ((SCFReceiver)PoseidonRuntime.getInstance().getService(
                SCFReceiver.class)).addSCFDeliveryListener(this);
        // The model is filled before the DeltaSender is built around it.
        updateRaml();
        sender = new DeltaSender(this, state);
        setView(sender);
        setModel(state);
        state.setEventsEnabled(true);

        ConfigurationChangeReceiver notificationReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
        notificationReceiver.addConfigurationChangeListener(this);
        // Registers for both per-message and buffer-empty notifications; the buffer-empty callback
        // is the one that re-checks the send state.
        notificationReceiver.addConfigurationChangeBufferListener(this);

        log.debug(strings[9]);
    }


    public RfDiagnosticSender getSendAction()
    {
        return RfDiagnosticSender.getInstance(this, sender);
    }


    public void startSending()
    {
        // The Sending state is set before begin(), so that execute() stops reloading the RAML into
        // the model while the send is in progress.
        state.setSendState(DiagnosticModel.SendState.Sending);
        getSendAction().begin(this);
        FactoryMode.showMessage(messages.getString(strings[11]), null, false);

    }


    /**
     * Returns the difference between the receiver's copy entry and the model's current entry.
     */
    public RamlEntry buildRamlEntry()
    {
        RamlEntry ramlEntry = state.getRamlEntry();
        RamlBundle currentRamlBundle = ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).getCopyRAMLEntry();
        RamlEntry copyEntry = null;
        if(currentRamlBundle != null)
        {
            copyEntry = currentRamlBundle.getEntry();
        }
        // When the receiver has no copy bundle, copyEntry stays null and is passed on as the base
        // of the delta.
        RamlEntry filtered = RamlBundleFactory.getInstance().createDelta(copyEntry, ramlEntry);
        return filtered;
    }

    /**
     * Filters the top-level children of the entry in place and returns the same object.
     */
    public RamlEntry filterRaml(RamlEntry ramlentry) {
        List<RamlEntry> list = ramlentry.getChildren().getEntries();
        List<RamlEntry> output = new ArrayList<RamlEntry>();
        for(RamlEntry entry : list){
        	if(strings[13].equals(entry.getType())){
        		 // An entry of type strings[13] that carries attribute strings[17] has every
        		 // attribute except strings[15] removed. Without that attribute, the entry is
        		 // collected as it stands.
        		 if(null != entry.getAttribute(strings[17])){
        			 RamlAttribute rt = entry.getMetadata(entry.getType());
                     if (rt != null) {
                         // Attribute names come from the metadata for the entry's own type, not
                         // from the attributes actually set on the entry.
                         Iterator iterator = rt.getAttributeTypes().iterator();
                         while (iterator.hasNext()) {
                        	 RamlAttributeType arr = (RamlAttributeType) iterator.next();
                        	 if(!strings[15].equals(arr.getName())){
                        		 entry.removeAttribute(arr.getName());
                        	 }
                         }
                     }
        		 }
        		 else{
        			 output.add(entry);
        		 }
        	}
        	// This test is separate from the one above: any entry whose type is not strings[16],
        	// strings[14] or strings[12] is collected.
        	if(!(strings[16].equals(entry.getType()))
        		&&!(strings[14].equals(entry.getType()))
        			&&!(strings[12].equals(entry.getType()))){
        		output.add(entry);
        	}
    	}
    	// If nothing was collected, the original children are left untouched rather than emptied.
    	if(output.size()>0){
    		ramlentry.getChildren().setEntries(output);
    	}
		return ramlentry;

    }


    @Override
    public void onProcessed(ScfMoProcessor processor)
    {
        // Only processed objects whose root type is strings[10] are handled. The SCF entry is
        // applied only when a complete SCF is present, but updates are disabled in either case
        // until the next execute().
        if(strings[10].equals(processor.getRootMo().getType())){
            SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            if(scfReceiver.isSCFReceived()  && !scfReceiver.isSCFTransfeOngoging()){
                state.applyScfEntry(scfReceiver.getSCFEntry().getEntry());
                updateSendState();
            }
            sender.setUpdatesEnabled(false);
        }
    }


    // Sets the send state to CannotSendDelta while the sender's check reports true,
    // and resets it to NotStarted once the check no longer does.
    protected void updateSendState()
    {
        // When the check is false, any state other than CannotSendDelta is left as it is; for
        // example, SendingComplete stays SendingComplete.
        if (getSendAction().checkState()) {
            // The early return avoids setting CannotSendDelta again when the model already holds
            // it.
            if(state.getSendState().equals(DiagnosticModel.SendState.CannotSendDelta))
                return;
            state.setSendState(DiagnosticModel.SendState.CannotSendDelta);
        } else if(state.getSendState().equals(DiagnosticModel.SendState.CannotSendDelta)) {
            state.setSendState(DiagnosticModel.SendState.NotStarted);
        }
    }


    @Override
    public void scfDeliveryStarted()
    {

    }


    @Override
    public void scfDelivered(RamlParser ramlParser, String ramlFileName)
    {
       // The refresh goes through updateRaml, so its received-and-not-transferring guard applies
       // here too.
       updateRaml();
    }


    /**
     * Loads the copy RAML entry into the model once an SCF has been received and no transfer is ongoing.
     */
    protected void updateRaml() 
    {
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        RamlBundle currentRamlBundle = scfReceiver.getCopyRAMLEntry();
        // All three conditions must hold; otherwise the model keeps whatever entry it had before.
        if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && currentRamlBundle != null) {
            state.setRamlEntry(currentRamlBundle.getEntry());
        }
    }


    @Override
    public void nonRAMLFileDelivered(File scfFile, String source)
    {
    }


    @Override
    public void scfDeliveryFailed(String reason)
    {
    }


    @Override
    public boolean acceptsSCF(String scfFilePath)
    {
        // Every SCF path is accepted.
        return true;
    }


    @Override
    public void execute()
    {

      /* SCF should be updated only if no sending is in progress */
        if(!DiagnosticModel.SendState.Sending.equals(state.getSendState()))
        {
            updateRaml();

            SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
                // The send state is re-evaluated only once a complete SCF is available.
                updateSendState();
            }
        }
        // Updates are re-enabled on every execute, even while sending, which reverses the disable
        // done in onProcessed.
        sender.setUpdatesEnabled(true);
        super.setActive(true);
    }


    @Override
    public void destroy()
    {
        // The superclass is torn down first; after that, only the configuration-change listener is
        // unregistered.
        super.destroy();
        ConfigurationChangeReceiver notificationReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
        notificationReceiver.removeConfigurationChangeListener(this);
    }


    @Override
    public void onProgressSteps(List<ProgressStepItem> steps)
    {

    }


    @Override
    public void onStepStarted(ProgressStep step)
    {

    }


    @Override
    public void onStepCompleted(ProgressStep step)
    {
        FactoryMode.showMessage(messages.getString(strings[0]), null, false);
        // Sets the final state that execute() checks before reloading the RAML again.
        state.setSendState(DiagnosticModel.SendState.SendingComplete);
    }


    @Override
    public void onStepFailed(StepFailure failure)
    {
        FactoryMode.showMessage(messages.getString(strings[18]), null, false);
        // Sets a final failed state; this also lets execute() resume reloading the RAML.
        state.setSendState(DiagnosticModel.SendState.SendingFailed);
    }


    public boolean hasPendingDeltas() {
        // Any positive sender status counts as pending; zero or a negative value means there is
        // nothing pending.
        return (getSendAction().getStatus() > 0);
    }


    public String getStatusMessage() {
        String statusMessage = "";
        // Only statuses 1, 2, 3, 4, 7, 10 and 13 have a message; any other status, for example 5,
        // yields an empty string.
        switch (getSendAction().getStatus()) {
            case 1:
                statusMessage = capitalizeMessage(messages.getString(strings[4]));
                break;
            case 2:
                statusMessage = capitalizeMessage(messages.getString(strings[2]));
                break;
            case 3:
                statusMessage = capitalizeMessage(messages.getString(strings[1]));
                break;
            case 4:
                statusMessage = capitalizeMessage(messages.getString(strings[7]));
                break;
            case 7:
                statusMessage = capitalizeMessage(messages.getString(strings[6]));
                break;
            case 10:
                statusMessage = capitalizeMessage(messages.getString(strings[3]));
                break;
            case 13:
                statusMessage = capitalizeMessage(messages.getString(strings[5]));
                break;
        }
        // Line breaks are removed after capitalizing, so the result is a single line.
        return statusMessage.replace("\n", "");
    }


    // strips a fixed substring, trims and upper-cases the first letter
    private String capitalizeMessage(String message) {
        message = message.replace(strings[8], "").trim();
        String firstLetter = message.substring(0, 1);
        // replaceFirst hits the first occurrence, which is the leading character itself; for
        // example, "sending done" becomes "Sending done".
        return message.replaceFirst(firstLetter, firstLetter.toUpperCase());
    }


    @Override
    public void configurationChangeNotificationMessageReceived()
    {
    }


    @Override
    public void configurationChangeNotificationBufferEmpty()
    {
        // Once the notification buffer has drained, the send state is re-checked under the same
        // complete-SCF guard that execute() uses.
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
            updateSendState();
        }
    }
}
