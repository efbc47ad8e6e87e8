/*
 * Drives a BTS test through a fixed startup handshake over a BtsConnection and writes the test's
 * state into snapshots. start2 runs initialize on an AsyncTask. When BtsCoreFacade is enabled,
 * initialize only loads a startup configuration from XML. Otherwise it sends the name, reference,
 * test level, readiness and activation requests in that order, checks for a stop request between
 * steps and records each phase in the StateTracker and progress. Each request creates a new
 * scenario in the shared scenario field, and onFinished deletes only the last one. As a
 * SnapshotSaver, save writes a report built from the StateTracker into a folder under the snapshot
 * URL on a background task.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.ActivationRequest;
import com.nokia.em.bts.coreasset.message.ClientConfigItem;
import com.nokia.em.bts.coreasset.message.ConfigElement;
import com.nokia.em.bts.coreasset.message.ConfigResponse;
import com.nokia.em.bts.coreasset.message.NameMessage;
import com.nokia.em.bts.coreasset.message.NameResponse;
import com.nokia.em.bts.coreasset.message.ReadinessResponse;
import com.nokia.em.bts.coreasset.message.ReferenceRequest;
import com.nokia.em.bts.coreasset.message.ReferenceResponse;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TextMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ConfigParameter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProcess;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.services.snapshot.SnapshotManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BtsTestBase extends AbstractBtsTest
		implements Scenario, SnapshotSaver 
{

	/**
	 * The value is passed as the last argument of every startTask and setTaskStatus call in save.
	 */
	@Override
	public boolean isLocalisationRequired() 
	{
		return true;
	}

    /**
     * Defaults to NodeType.BTS unless the five-argument constructor or setTargetType replaces it;
     * queryReference sends it in the ReferenceRequest.
     */
    public NodeType getTargetType() 
    {
	    return targetType;
    }

	/**
	 * Overrides the default targetType.
	 * @param targetType the new targetType to set
	 */
    public void setTargetType(NodeType targetType) 
    {
    	// A new value only affects a run if it is set before queryReference reads it on the
    	// background task.
    	this.targetType = targetType;
    }

	/**
	 * Leaves targetType at its NodeType.BTS default.
	 */
	public BtsTestBase(BtsConnection btsConnection, AlarmListener alarmListener, AlarmListener.TestLevel testLevel, String name) 
	{
		super(btsConnection, alarmListener, name);
		this.testLevel = testLevel;
	}
	
	public BtsTestBase(BtsConnection btsConnection, AlarmListener alarmListener, AlarmListener.TestLevel testLevel, 
			String name, NodeType targetType) 
	{
		super(btsConnection, alarmListener, name);
		this.testLevel = testLevel;
		this.targetType = targetType;
	}

	/**
	 * Returns -1 until queryReference stores the value of response parameter 427.
	 */
	public long getReference() 
	{
		return reference;
	}

	/**
	 * Runs the start sequence of the test. When BtsCoreFacade.isEnabled() returns true, only the
	 * startup configuration is loaded. Otherwise the test level string is set, the target reference
	 * is queried, the test level is set, the method waits until the test is ready and finally
	 * activates it.
	 * 
	 * @return true if test was successfully started
	 */
	final Object initialize() 
	{
		// In facade-enabled mode there is no BTS exchange and no StateTracker update, and the
		// method reports success even when no configuration could be loaded.
		if (BtsCoreFacade.isEnabled() == true) {
			logger.debug(BtsTestBase.strings[40]);
			this.loadConfiguration();
			return true;
		}

		progress.startInitializing();
		stateTracker.setState(AlarmListener.State.INITIALIZING_STARTED);

		// Stop requests are polled only between steps, so a request made while a step is waiting
		// in receiveFromBTS is seen only after that receive returns or times out.
		if (isStopRequested()) {
			stateTracker.setState(AlarmListener.State.INITIALIZING_STOPPED);
			return false;
		}

		// Unlike the later failure paths, this one does not call cleanUp.
		if (!setTestLevelString(this.testLevel.getTestLevelString())) {
			stateTracker.setState(AlarmListener.State.INITIALIZING_FAILED);
			return false;
		}

		if (isStopRequested()) {
			stateTracker.setState(AlarmListener.State.INITIALIZING_STOPPED);
			cleanUp();
			return false;
		}

		if (!queryReference()) {
			stateTracker.setState(AlarmListener.State.INITIALIZING_FAILED);
			cleanUp();
			return false;
		}

		if (isStopRequested()) {
			stateTracker.setState(AlarmListener.State.INITIALIZING_STOPPED);
			cleanUp();
			return false;
		}

		if (!setTestLevel(this.testLevel)) {
			stateTracker.setState(AlarmListener.State.INITIALIZING_FAILED);
			cleanUp();
			return false;
		}

		// Initializing ends once the test level is accepted, and the resetting phase begins.
		progress.completeInitializing();
		stateTracker.setState(AlarmListener.State.INITIALIZING_COMPLETED);
		// reset
		progress.startResetting();
		stateTracker.setState(AlarmListener.State.RESETTING_STARTED);

		// From here on, every stop and failure path calls endTest with the queried reference and
		// false, rather than cleanUp.
		if (isStopRequested()) {
			stateTracker.setState(AlarmListener.State.RESETTING_STOPPED);
			endTest(this.reference, false);
			return false;
		}

		if (!waitForReady()) {
			stateTracker.setState(AlarmListener.State.RESETTING_FAILED);
			endTest(this.reference, false);
			return false;
		}

		if (isStopRequested()) {
			stateTracker.setState(AlarmListener.State.RESETTING_STOPPED);
			endTest(this.reference, false);
			return false;
		}

		if (!activate()) {
			stateTracker.setState(AlarmListener.State.RESETTING_FAILED);
			endTest(this.reference, false);
			return false;
		}

		return true;
	}

	private void loadConfiguration() 
	{
		// A null URL only logs an error, so progress receives no configuration.
		URL url = BtsCoreFacade.getUrl();
		boolean flag = ControlFlags.bypass;
		if (url == null) {
			logger.error(BtsTestBase.strings[45]);
		} else {
			StringBuilder builder = new StringBuilder();
			// The path is the URL's file part, then defaultKey and strings[46] twice, then
			// strings[48].
			builder.append( url.getFile() ).append(BtsCoreFacade.defaultKey).
					append( BtsTestBase.strings[46]).append(BtsCoreFacade.defaultKey)
					.append(BtsTestBase.strings[46]).append(BtsTestBase.strings[48]);
			// A null node means nothing is loaded, and nothing is logged.
			Node node1 = XmlTool.readNode(builder.toString());
			if (node1 != null) {
				// Tags are looked up in the whole owner document, not just under node1. An element
				// that fails to become a ClientConfigItem is logged and skipped, and the rest
				// still load.
				NodeList list1 = node1.getOwnerDocument().getElementsByTagName(BtsTestBase.strings[44]);
				int i = 0;
				// with the bypass flag set, the first entry is read without a bounds check
				if (flag || i < list1.getLength()) {
					do {
						Node item = list1.item(i);
						try {
							ClientConfigItem lbbClntConfItem = new ClientConfigItem(0, item);
							progress.addConfigItem(lbbClntConfItem.getKey(),
									lbbClntConfItem.getValue());
						} catch (Exception ex) {
							logger.warn(BtsTestBase.strings[50]);
						}
						i++;
					} while (i < list1.getLength());
				}
				// Only the first element with this tag is used, and a parse failure only logs a
				// warning.
				NodeList list2 =node1.getOwnerDocument().getElementsByTagName(BtsTestBase.strings[47]);
				if (list2.getLength() > 0) {
					Node item = list2.item(0);
					try {
						ConfigElement ieItem = new ConfigElement(0, item);
						progress.setElementValue(ieItem.getValue());
					} catch (Exception ex) {
						logger.warn(BtsTestBase.strings[42]);
					}
				}

				// When a tag is missing, the defaults stay in place: empty text, State.NOT_STARTED
				// and 0.
				String tryOneTimeAlarmValue = "";
				list2 = node1.getOwnerDocument().getElementsByTagName(BtsTestBase.strings[41]);
				if (list2.getLength() > 0) {
					tryOneTimeAlarmValue = list2.item(0).getTextContent();
				}

				AlarmListener.State tryOneTime = AlarmListener.State.NOT_STARTED;
				
					list2 = node1.getOwnerDocument().getElementsByTagName(BtsTestBase.strings[43]);
					if (list2.getLength() > 0) {
						Node item2 = list2.item(0);
						String tryOneTimeAlarmStateValue = item2.getTextContent();
						// Each State's toString is compared with the text, ignoring case. If
						// several match, the last one wins, and text that matches none leaves
						// NOT_STARTED.
						AlarmListener.State[] all = AlarmListener.State.values();
						int j = 0;
						if (flag || j < all.length) {
							do {
								if (all[j].toString().equalsIgnoreCase(
										tryOneTimeAlarmStateValue)) {
									tryOneTime = all[j];
								}
								j++;
							} while (j < all.length);
						}
					}
				int nTryOneTime = 0;
				list2 = node1.getOwnerDocument().getElementsByTagName(BtsTestBase.strings[49]);
				if (list2.getLength() > 0) {
					Node item2 = list2.item(0);
					// Non-numeric text, including padded text such as " 3", makes the Integer
					// constructor throw NumberFormatException, which is not caught here.
					nTryOneTime = new Integer(
							item2.getTextContent()).intValue();
				}
				progress.setStartupState(tryOneTimeAlarmValue, tryOneTime, nTryOneTime);
			}
		}
	}

	private boolean setTestLevelString(String testLevelString) 
	{
		// Each step creates a new scenario and overwrites the shared field, so earlier scenarios
		// are not deleted by onFinished.
		scenario = connection.createScenario();
		NameMessage nameMessage = new NameMessage(scenario, testLevelString);
		connection.sendToBTS(nameMessage);
		// wait.
		BtsMessage message = connection.receiveFromBTS(scenario, 60000L);
		// A BtsErrorMessage is reported with code 68. Any other reply that is not a NameResponse
		// is reported with code 28.
		if ((Object) message instanceof BtsErrorMessage) {
			logger.debug(BtsTestBase.strings[35]);
			progress.failInitializing(68);
			return false;
		} else if (!(message instanceof NameResponse)) {
			logger.error(BtsTestBase.strings[33]);
			progress.failInitializing(28);
			return false;
		}
		// The level name and snapshot registration are done before the status check, so they stay
		// in effect even when a status other than 36 fails the step.
		stateTracker.setTestLevelName(testLevelString);
		BtsCoreFacade.registerSnapshot(this);
		NameResponse acknowledgement = (NameResponse) message;
		// Only status 36 counts as success; any other status is reported with code 37.
		if (acknowledgement.getStatus() != 36) {
			logger.error(BtsTestBase.strings[32]);
			progress.failInitializing(37);
			return false;
		}
		logger.debug(BtsTestBase.strings[34]);
		return true;
	}

	private boolean queryReference() 
	{
		scenario = connection.createScenario();
		// Asks for the reference of objectId on the current targetType.
		ReferenceRequest idRequestMessage = new ReferenceRequest(scenario, this.objectId, this.targetType);
		connection.sendToBTS(idRequestMessage);
		// wait.
		BtsMessage message = connection.receiveFromBTS(scenario, 60000L);
		if ((Object) message instanceof BtsErrorMessage) {
			logger.debug(BtsTestBase.strings[28]);
			progress.failInitializing(68);
			return false;
		} else if (!(message instanceof ReferenceResponse)) {
			logger.error(BtsTestBase.strings[26]);
			progress.failInitializing(28);
			return false;
		}
		ReferenceResponse messageTests = (ReferenceResponse) message;
		Map<Long, Object> responseElements = messageTests.getParameters();

		// A response without parameter 427 fails with code 28, the same code as an unexpected
		// message type.
		if (!responseElements.containsKey(427L)) {
			logger.error(BtsTestBase.strings[29]);
			progress.failInitializing(28);
			return false;
		}

		// The value under 427 is cast to Long and unboxed, so it must be a non-null Long.
		this.reference = (Long) messageTests.getParameters().get(427L);
		logger.debug( new StringBuilder(BtsTestBase.strings[27]).append(this.reference).append("").toString());
		return true;
	}

	private boolean setTestLevel(AlarmListener.TestLevel param) 
	{
		boolean flag = ControlFlags.bypass;
		scenario = connection.createScenario();
		// Picks the first TestLevel whose getTestLevel equals that of param and sends its
		// getParamValue under key 427.
		AlarmListener.TestLevel[] array1 = AlarmListener.TestLevel.values();
		int i = 0;
		// find the matching test level; with the bypass flag set no level matches
		while (i < array1.length && (flag || param.getTestLevel() != array1[i].getTestLevel())) {
			i++;
		}
		ConfigParameter configparam = new ConfigParameter(427L, array1[i].getParamValue(), this.objectId); 
		List configParams = new ArrayList();
		configParams.add(configparam);

		// The single parameter is wrapped in a TechLogFilesMessage addressed to objectId, with
		// strings[4] as the message text.
		TechLogFilesMessage message = new TechLogFilesMessage(
		scenario, this.objectId,BtsTestBase.strings[4], configParams);
		connection.sendToBTS(message);
		BtsMessage test = connection.receiveFromBTS(scenario,60000L);
		if ((Object) test instanceof BtsErrorMessage) {
			logger.debug(BtsTestBase.strings[3]);
			progress.failInitializing(68);
			return false;
		} else if (!(test instanceof ConfigResponse)) {
			logger.error(BtsTestBase.strings[2]);
			progress.failInitializing(28);
			return false;
		}
		ConfigResponse rMessage = (ConfigResponse) test;

		// Uses the same status rule as setTestLevelString: 36 means success, and anything else is
		// reported with code 37.
		if (rMessage.getStatus() != 36) {
			logger.error(BtsTestBase.strings[0]);
			progress.failInitializing(37);
			return false;
		}
		logger.debug(BtsTestBase.strings[1]);
		return true;
	}
	

	private boolean waitForReady() 
	{
		boolean flag = ControlFlags.bypass;
		scenario = connection.createScenario();
		TextMessage textMessage = new TextMessage(scenario);
		connection.sendToBTS(textMessage);

		// The readiness wait allows 480000 ms (eight minutes), eight times longer than the other
		// steps.
		BtsMessage message1 = connection.receiveFromBTS(scenario, 480000L);
		// Unlike the other steps, an error reply here is logged at error level before being
		// reported with code 68.
		if ((Object) message1 instanceof BtsErrorMessage) {
			logger.error(BtsTestBase.strings[39]);
			progress.failResetting(68);
			return false;
		} else if (!(message1 instanceof ReadinessResponse)) {
			logger.error(BtsTestBase.strings[36]);
			progress.failResetting(28);
			return false;
		}

		ReadinessResponse readiness = (ReadinessResponse) message1;

		// A readiness value of 52 means keep waiting, and any other value ends the wait with
		// success. For example, the replies 52, 52, 7 cause two more receives and then a return of
		// true.
		int readinessTestNumberValue = readiness.getReadiness();
		// Keep receiving while the readiness value is 52; with the bypass flag set the first check is skipped.
		boolean skipCheck = flag;
		while (skipCheck || readinessTestNumberValue == 52) {
			skipCheck = false;
			BtsMessage message2 = connection.receiveFromBTS(scenario, 480000L);
			// A new ReadinessResponse updates the value and goes straight back to the loop test.
			// Any other reply, including a null from a timeout, falls through.
			if (message2 instanceof ReadinessResponse) {
				readiness = (ReadinessResponse) message2;
				readinessTestNumberValue = readiness.getReadiness();
				if (!flag) {
					continue;
				}
			}
			// Inside the loop an error reply is logged at debug level but still fails with code
			// 68.
			if ((Object) message2 instanceof BtsErrorMessage) {
				logger.debug(BtsTestBase.strings[38]);
				progress.failResetting(68);
				return false;
			}
			// Any other reply is logged, followed by a five-second pause and another receive.
			// isStopRequested is not checked inside this loop.
			logger.error(BtsTestBase.strings[36]);
			// An interrupt during the pause is swallowed, and the loop goes on.
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {

			}
		}
		logger.debug(BtsTestBase.strings[37]);
		return true;
	}

	private boolean activate() 
	{
		scenario = connection.createScenario();
		// Requests activation with the flag set to true.
		ActivationRequest activationRequest = new ActivationRequest(scenario, Boolean.valueOf(true));
		connection.sendToBTS(activationRequest);
		BtsMessage message = connection.receiveFromBTS(scenario, 60000L);
		// A null reply from a timeout is treated as accepted, so it returns true.
		if ((Object) message instanceof AckMessage || message == null) {
			
			boolean flag;
			if ( message == null)
				flag = true;
			else
				flag = ((AckMessage) (Object) message).isAccepted();
			
			if (flag) {
				logger.debug(BtsTestBase.strings[23]);
				return true;
			}
			// This line is reached only with a non-null AckMessage that was not accepted. Its own
			// error code is passed to progress, and the method returns false.
			AckMessage ackMessage = (AckMessage) (Object) message;
			progress.failResetting(ackMessage.getErrorCode());
		} else if ((Object) message instanceof BtsErrorMessage) {
			logger.error(BtsTestBase.strings[25]);
			progress.failResetting(68);
			return false;
		} else {
			logger.error(BtsTestBase.strings[24]);
			progress.failResetting(28);
		}
		return false;
	}

	private String buildReport() 
	{
		boolean flag = ControlFlags.bypass;
		// The report starts with strings[18], followed by the test level name wrapped in
		// strings[8] and strings[10].
		StringBuilder builder = new StringBuilder(BtsTestBase.strings[18]);

		String none = stateTracker.getTestLevelName();
		
		builder.append(BtsTestBase.strings[8]).append(none).
				append(BtsTestBase.strings[10]);
		// Each config item is framed by strings[20] and strings[9], and its name, key and label
		// are each wrapped in their own fixed strings.
		Iterator alarmStateIterator = stateTracker.getConfigItems().iterator();
		// with the bypass flag set, the first entry is read without checking hasNext()
		if (flag || alarmStateIterator.hasNext()) {
			do {
				ClientConfigItem alarmStateItem = (ClientConfigItem) alarmStateIterator.next();
				builder.append(BtsTestBase.strings[20]);
				builder.append(BtsTestBase.strings[13])
						.append(alarmStateItem.getName()).append(BtsTestBase.strings[14]);
				builder.append(BtsTestBase.strings[16]).append(alarmStateItem.getKey())
						.append(BtsTestBase.strings[7]);
				builder.append(BtsTestBase.strings[19]).append(alarmStateItem.getLabel())
						.append(BtsTestBase.strings[12]);
				builder.append(BtsTestBase.strings[9]);
			} while (alarmStateIterator.hasNext());
		}
		// The config element block is left out when the tracker has no element.
		ConfigElement ieItem = stateTracker.getConfigElement();
		if (ieItem != null) {
			builder.append(BtsTestBase.strings[22]);
			builder.append(BtsTestBase.strings[13]).append(ieItem.getName()).append(BtsTestBase.strings[14]);
			builder.append(BtsTestBase.strings[19]).append(ieItem.getLabel()).append(BtsTestBase.strings[12]);
			builder.append(BtsTestBase.strings[17]);
		}

		// The state and the delay are always appended, and strings[6] closes the report.
		AlarmListener.State alarmState = stateTracker.getState();
		int alarmDelay = stateTracker.getDelay();
		builder.append(BtsTestBase.strings[5]).append(alarmState.toString()).
				append(BtsTestBase.strings[15]);
		builder.append(BtsTestBase.strings[11]).append(alarmDelay)
				.append(BtsTestBase.strings[21]);
		builder.append(BtsTestBase.strings[6]);
		return builder.toString();
	}
	
	
	@Override
	public void start2() 
	{
		// The running flag is set on the caller's thread before the task starts, so a second call
		// right after this one gets IllegalStateException.
		if(isRunning()){
			throw new IllegalStateException(BtsTestBase.strings[30]);
		}	
		setRunning(true);

		// The handshake runs on the AsyncTask's thread, so a call to stop made during it takes
		// effect at initialize's next check.
		new AsyncTask() 
		{
			@Override
			protected Object doWork() 
			{
				// start test and wait to be ready.
				return initialize();
			}

			@Override
			protected void onFinished() 
			{
				// Deletes only the scenario stored last, then clears the stop and running flags so
				// the test can be started again.
				BtsTestBase.this.connection.deleteScenario(BtsTestBase.this.scenario);
				BtsTestBase.this.setStopRequested(false);
				BtsTestBase.this.setRunning(false);
			}
		}.start();
	}

	@Override
	public boolean stop() 
	{
		// Only sets the flag and returns true. The step in progress is not interrupted.
		setStopRequested(true);
		return true;
	}

	@Override
    public Collection getSavingTasks(SnapshotManager.SnapshotType snapshotType) 
    {
		// Declares a single saving task, named by strings[31].
		List<String> stringTasks = new ArrayList<String>();
	    stringTasks.add( BtsTestBase.strings[31] );
	    return stringTasks;
    }

	@Override
    public void save(final String url, SnapshotManager.SnapshotType snapshotType, final SnapshotProcess saver) 
    {
		// startSnapshot is called on the caller's thread, before the background task is created.
		progress.startSnapshot();

		new AsyncTask() 
		{

			public Object doWork() 
			{
				try 
				{
					// The task is started with saveStrings[4], 7 and 10000, and later status
					// updates use the same task name.
					saver.startTask(BtsTestBase.saveStrings[4], 7, 
							10000, BtsTestBase.this.isLocalisationRequired() );

					// The folder is the snapshot URL followed by defaultKey and saveStrings[1].
					File targetFolder = new File( url + BtsCoreFacade.defaultKey + BtsTestBase.saveStrings[1] );

					// mkdir returns false when the folder already exists or its parent is missing.
					// Both cases are reported with status 4 and nothing is written.
					if( targetFolder.mkdir() ){
						OutputStreamWriter outputStreamWriter = null;
						try {
							// The file sits inside the new folder, and its name is saveStrings[1]
							// followed by saveStrings[0]. Because append is false, an existing
							// file would be truncated.
							File targetFile = new File(
									url + BtsCoreFacade.defaultKey + BtsTestBase.saveStrings[1] + BtsCoreFacade.defaultKey +
											BtsTestBase.saveStrings[1] + BtsTestBase.saveStrings[0] );

							FileOutputStream fileOutputStream = new FileOutputStream( targetFile, false);

							// The writer uses the platform's default charset.
							outputStreamWriter = new OutputStreamWriter( fileOutputStream );
							outputStreamWriter.write( buildReport() );
						} catch ( Exception e ) {
							// Status 4 marks a failure to create or write the file.
							saver.setTaskStatus( BtsTestBase.saveStrings[4], 4,
									BtsTestBase.this.isLocalisationRequired() );
							BtsTestBase.this.logger.error( BtsTestBase.saveStrings[6], e );
						}finally{
							try {
								if( outputStreamWriter != null ){
									// Closing flushes the report, and status 3 is set only after
									// the close succeeds.
									outputStreamWriter.close();
									saver.setTaskStatus( BtsTestBase.saveStrings[4], 3,
											BtsTestBase.this.isLocalisationRequired() );
								}
							} catch ( IOException e ) {
								saver.setTaskStatus( BtsTestBase.saveStrings[4], 4,
										BtsTestBase.this.isLocalisationRequired() );
								BtsTestBase.this.logger.error( BtsTestBase.saveStrings[2], e );
							}

						}
					}else{
						saver.setTaskStatus( BtsTestBase.saveStrings[4], 4,
								BtsTestBase.this.isLocalisationRequired() );
						BtsTestBase.this.logger.error( BtsTestBase.saveStrings[5] );
					}
				}catch ( SecurityException e ) {
					//Write access is not allowed
					saver.setTaskStatus( BtsTestBase.saveStrings[4], 4,
							BtsTestBase.this.isLocalisationRequired() );
					// saveStrings[3] is the log text for a SecurityException raised while creating
					// the folder or file.
					BtsTestBase.this.logger.error( BtsTestBase.saveStrings[3], e );
				}
				// saverFinished is called after every handled outcome, both success and failure.
				saver.saverFinished( BtsTestBase.this );
				return null;
			}

		}.start();
    }

	@Override
    public void cancel(SnapshotProcess saver) 
    {
		// Only notifies the saver. A save task that is already running keeps going.
		saver.saverCancelled( this );
    }
	
	@Override
	public int getSavingPriority() 
	{
		return 2;
	}


	/**
	 * Set by the constructors and read by initialize, both for the level name and for the level
	 * sent.
	 */
	private AlarmListener.TestLevel testLevel;

	/**
	 * -1 until the first reference query. A later run keeps the old value until queryReference
	 * overwrites it.
	 */
	private long reference = -1;


	public void stopProcess(int stopCount) 
	{
		
	}

	/**
	 * Written by the handshake on the AsyncTask thread and read by buildReport on the save task's
	 * thread.
	 */
	private StateTracker stateTracker = StateTracker.create();

	private NodeType targetType = NodeType.BTS;
	
/** Encoded string table, decoded when the class is loaded. */	
private static final String strings[];

static {
	// Each entry goes through the loop below, character by character, and the indices used in the
	// class refer to positions in this array.
	String[] decryptionSourceArray =
	{	"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"" };
	String[] decryptionTargetArray = new String[decryptionSourceArray.length];
	for (int p = 0; p < decryptionSourceArray.length; p++) {
		char[] source = decryptionSourceArray[p].toCharArray();
		// each character is XOR-ed with a value that repeats every five positions
		for (int k = 0; k < source.length; k++) {
			int j;
			// The key comes from k % 5. For example, position 7 gives 7 % 5 = 2 and uses 124.
			switch (k % 5) {
			case 0:
				j = 100;
				break;
			case 1:
				j = 94;
				break;
			case 2:
				j = 124;
				break;
			case 3:
				j = 127;
				break;
			default:
				j = 16;
			}
			source[k] = (char) (source[k] ^ j);
		}
		// The results are interned, so equal entries share one String instance.
		decryptionTargetArray[p] = new String(source).intern();
	}
	strings = decryptionTargetArray;
}

/** Encoded strings used while saving a snapshot, decoded when the class is loaded. */
private static final String saveStrings[];

static {
	// Uses the same five-position scheme with a different set of values, for the seven strings
	// used by save.
	String[] decryptionSourceArray = { "", "", "", "", "", "", "" };
	String[] decryptionTargetArray = new String[decryptionSourceArray.length];
	for (int p = 0; p < decryptionSourceArray.length; p++) {
		char[] source = decryptionSourceArray[p].toCharArray();
		for (int k = 0; k < source.length; k++) {
			int j;
			switch (k % 5) {
			case 0:
				j = 83;
				break;
			case 1:
				j = 96;
				break;
			case 2:
				j = 93;
				break;
			case 3:
				j = 16;
				break;
			default:
				j = 85;
			}
			source[k] = (char) (source[k] ^ j);
		}
		decryptionTargetArray[p] = new String(source).intern();
	}
	saveStrings = decryptionTargetArray;
}
}
