package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.comm.Communication;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.bts.trs.model.ConnectOperation;
import com.nokia.em.bts.trs.model.DisconnectOperation;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.ModelRootOperFactory;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.bts.trs.model.alarm.xoh.AlarmModelXohDataMapper;
import com.nokia.em.bts.trs.model.alarm.xoh.AlarmModelXohOperFactory;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.xoh.AtmModelDataValidator;
import com.nokia.em.bts.trs.model.atm.xoh.AtmModelXohDataMapper;
import com.nokia.em.bts.trs.model.atm.xoh.AtmModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.cesopsn.xoh.CesModelXohDataMapper;
import com.nokia.em.bts.trs.model.cesopsn.xoh.CesModelXohOperFactoryImpl;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroupImpl;
import com.nokia.em.bts.trs.model.conffile.xoh.ConfFileModelXohOperationFactoryImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.xoh.DcnModelXohDataMapper;
import com.nokia.em.bts.trs.model.dcn.xoh.DcnModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.dhcp.xoh.DhcpModelXohDataMapper;
import com.nokia.em.bts.trs.model.dhcp.xoh.DhcpModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroupImpl;
import com.nokia.em.bts.trs.model.fractional.xoh.FractionalModelXohDataMapper;
import com.nokia.em.bts.trs.model.fractional.xoh.FractionalModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.xoh.HwModelDataValidator;
import com.nokia.em.bts.trs.model.hw.xoh.HwModelXohDataMapper;
import com.nokia.em.bts.trs.model.hw.xoh.HwModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroupImpl;
import com.nokia.em.bts.trs.model.ima.xoh.ImaModelDataValidator;
import com.nokia.em.bts.trs.model.ima.xoh.ImaModelXohDataMapper;
import com.nokia.em.bts.trs.model.ima.xoh.ImaModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.xoh.IpRoutingModelXohDataMapper;
import com.nokia.em.bts.trs.model.iprouting.xoh.IpRoutingModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.macrorecorder.MacroRecorder;
import com.nokia.em.bts.trs.model.macrorecorder.MacroRecorderImpl;
import com.nokia.em.bts.trs.model.macrorecorder.xoh.MacroRamlSerializerImpl;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.pm.xoh.PmModelXohDataMapper;
import com.nokia.em.bts.trs.model.pm.xoh.PmModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroup;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroupImpl;
import com.nokia.em.bts.trs.model.pmconf.xoh.PmconfModelXohDataMapper;
import com.nokia.em.bts.trs.model.pmconf.xoh.PmconfModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.xoh.PseudowireModelXohDataMapper;
import com.nokia.em.bts.trs.model.pw.xoh.PseudowireModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.security.xoh.SecurityModelXohDataMapper;
import com.nokia.em.bts.trs.model.security.xoh.SecurityModelXohOperFactory;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.model.sw.SwModelGroupImpl;
import com.nokia.em.bts.trs.model.sw.xoh.SwModelXohDataMapper;
import com.nokia.em.bts.trs.model.sw.xoh.SwModelXohOperationFactory;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.xoh.SyncModelXohDataMapper;
import com.nokia.em.bts.trs.model.sync.xoh.SyncModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.xoh.SystemTimeModelDataValidatorImpl;
import com.nokia.em.bts.trs.model.systemtime.xoh.SystemTimeModelXohDataMapper;
import com.nokia.em.bts.trs.model.systemtime.xoh.SystemTimeModelXohOpFactoryImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.util.PSettings;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implementation of the root object of the ARIEL's object model. This root
 * provides access to all object model according to the hierarchy.
 */
public class ArielModelRootImpl extends ModelRootImpl implements ArielModelRoot
{
    /** ipv4 address of the PC */
    private String  myLocalIpAddress;
    /**
     * Held by the root until destroy or destroyOfflineModel releases it. setRAMLFile replaces the
     * reference without destroying any earlier file.
     */
    private RAMLFile myRamlFile;

    /**
     * Constructor with TrsApplication parameter.
     *
     * @param aProperties properties to be used during initialization of the SCF
     *            adapter
     * @param aTrsApplication Control center for all application specific parts
     *            in TRS GUI project.
     * @exception PException if the initialization fails
     */
    ArielModelRootImpl(PSettings aProperties, TrsApplication aTrsApplication) throws PException
    {
        // The full model is built by the one-argument constructor before the application reference
        // is stored, so nothing during group creation can use myTrsApplication.
        this(aProperties);

        // set Control center for all application specific parts in TRS GUI
        myTrsApplication = aTrsApplication;
    }

    /**
     * Constructor.
     *
     * @param properties properties to be used during initialization of the SCF
     *            adapter
     * @exception PException if the initialization fails
     */
    ArielModelRootImpl(PSettings properties) throws PException
    {
        // initialize root
        super(properties);

        // initialize data mapper
        myDataMapper = new ArielModelRootDataMapper(this);

        // initialize operation factory
        myOperationFactory = new ArielModelRootOperFactory();
        // The factory is bound to this root before any group is created, so operations built later
        // refer back to this root.
        myOperationFactory.setModelGroup(this);

        // initialize the communication layer
        myCommunication = new Communication();
        // The root registers for notifications from the communication layer as soon as that layer
        // exists, before any group is created.
        myCommunication.addNotificationListener(this);

        // initialize components
        createAtmModel();
        // Groups are created in this fixed order and registered under their interface class. A
        // second registration with the same class key would replace the earlier group in the group
        // map.
        createHwModel();
        createAlarmModel();
        createSwModel();
        createSyncModel();
        createImaModel();
        createDcnModel();
        createSystemtimeModel();
        createIpRoutingModel();
        createBtsIpRoutingModel();
        createDhcpModel();
        createPwModel();
        createFractionalModel();
        createSecurityModel();
        createCesModel();

        //Configuration file details retrieval
        createConfFileModel();

        // The PM groups are created last; their data mappers take this root, so the root fields
        // set above are already in place when they are built.
        createPmModel();
        createPmconfModel();

    }

    /**
     * Access method for checking if this model is completed for cleanup after
     * disconnecting. Only the ATM, IMA, HW and Sync model groups are checked.
     *
     * @return true if the model is completed however still false if the model
     *         is in the middle of some heavy operation
     */
    public boolean isCompleteForCleanup()
    {
        // Locks the group map so groups cannot be added or removed while they are scanned; callers
        // that mutate myModelGroups are expected to hold the same monitor.
        synchronized (myModelGroups)
        {
            for (ModelGroupImpl modelGroup : (Collection<ModelGroupImpl>) (Collection) myModelGroups.values())
            {
                // Only the ATM, IMA, HW and Sync groups block cleanup. Any other group may still
                // be incomplete and this method will still answer true.
                if ((modelGroup instanceof AtmModelGroupImpl || modelGroup instanceof ImaModelGroupImpl
                        || modelGroup instanceof HwModelGroupImpl || modelGroup instanceof SyncModelGroupImpl)
                        && !modelGroup.isComplete())
                {
                    return false;
                }
            }

            // An empty group map, or a map without any of the four checked group types, counts as
            // complete.
            return true;
        }
    }

    /** {@inherit}. */
    @Override
    public ConnectOperation connect(ModelConnectionInfo aConnectionInfo, PProgressListener aProgressListener)
            throws PException
    {
        if (isConnectedState())
        {
            // Thrown as an Error rather than a PException, so callers that catch only PException
            // will not handle a duplicate connect.
            throw new Error("Could not connect to NE: connection exists already.");
        }
        ((ArielModelRootDataMapper) myDataMapper).setIsReconnecting(false);

        // save connectionInfo
        myConnectionInfo = aConnectionInfo.getCopy();

        // create connecting operation
        ConnectOperation ret = ((ModelRootOperFactory) myOperationFactory).getConnectOperation(aProgressListener);

        // run operation
        ((ModelGroupOperationImpl) ret).run();

        // The operation has already been run when it is returned, so the caller gets its finished
        // or in-progress state.
        return ret;
    }

    /** {@inherit}. */
    public ConnectOperation reconnect(PProgressListener aProgressListener) throws PException
    {
        if (!isOfflineState())
        {
            // Reconnect is allowed only from the offline state, unlike connect, which only refuses
            // an existing connection.
            throw new Error("Could not reconnect to NE: model has to be in the offline state.");
        }
        ((ArielModelRootDataMapper) myDataMapper).setIsReconnecting(true);

         // create connecting operation
        ConnectAndReadOperation ret = (ConnectAndReadOperation)((ModelRootOperFactory) myOperationFactory).getConnectOperation(aProgressListener);
        // The connect operation is run only when the factory returns one. The cast above means the
        // factory must return a ConnectAndReadOperation here, or a ClassCastException is thrown
        // before this check.
        if (null != ret)
            ret.run();

        // Null is returned unchanged when the factory gave no operation.
        return ret;
    }

    /** {@inherit}. */
    @Override
    public DisconnectOperation disconnect(PProgressListener aProgressListener) throws PException
    {
        // create disconnecting operation
        DisconnectOperationImpl ret = (DisconnectOperationImpl) ((ModelRootOperFactory) myOperationFactory)
                .getDisconnectOperation(aProgressListener);

        // run operation
        if (null != ret && !ret.isRunning())
        {
            // cancel all old operations before running new one
            for (ModelOperationImpl oper : (List<ModelOperationImpl>) (List) myOngoingOperations)
            {
                // Every ongoing operation is cancelled before the disconnect runs, so no read or
                // change keeps working against a link that is being closed.
                oper.cancel();
            }
            // The disconnect runs only when the factory returned an operation that is not already
            // running; a second call during a running disconnect just returns that same operation.
            ret.run();
        }

        // May be null when the factory gives no operation; callers must check.
        return ret;
    }

    /** {@inherit}. */
    @Override
    public String readFrom(Object aInput, int aFileType, RAMLValidationContext validationContext) throws PException
    {
        String ret = null;

        // can read from file only if model is not in the connected state
        if (isConnectedState())
        {
            throw new Error("Could not read from file: model has to be in the disconnected or offline state.");
        }

        // check that input exists
        if (aInput == null)
        {
            throw new NullPointerException("Could not read from file: input stream is null.");
        }

        // create file handler
        FileHandler tmpFileHandler = createFileHandler();
        // The snapshot handler is always created, even for non-snapshot reads, because the finally
        // block destroys it unconditionally.
        ArielSnapshotFileHandler snapShotFileHandler = new ArielSnapshotFileHandler(this);
        try
        {
            // file type 2 is the snapshot file
            if (aFileType == 2)
            {
                // The snapshot path does not clear the model first and leaves ret null, so callers
                // get no result string for snapshot files.
                snapShotFileHandler.readFrom((InputStream) aInput);
            }
            else
            {
                // first delete old data
                this.clear();
                // The model is cleared before the handler reads, so a failing read can leave the
                // model empty rather than holding the previous data.
                ret = tmpFileHandler.readFrom(aInput, aFileType, validationContext);
            }

            // set model state into the offline mode
            setModelState(3);
        }
        catch (PException pe)
        {
            // Only severity 1 failures still move the model to state 3; every other severity
            // leaves the state as it was. The exception is rethrown in both cases.
            if (pe.getSeverity() == 1)
            {
                setModelState(3);
            }
            throw pe;
        }
        finally
        {
            // NPE is possible here, because tmpFileHandler is not guaranteed to be non-null
            tmpFileHandler.destroy();
            snapShotFileHandler.destroy();
        }

        // Null for snapshot files; otherwise whatever the product file handler returned.
        return ret;
    }

    /**
     * Helper for abstracting a specific file handler implementation.
     *
     * @return the file handler of the product, or null if the product is
     *         neither WN nor LN
     */
    private FileHandler createFileHandler()
    {
        FileHandler tmpFileHandler = null;

        // The WN check is made first, so a product reporting both WN and LN gets the ARIEL
        // handler.
        if (isWnProduct())
        {
            tmpFileHandler = new ArielFileHandler(this);
        }
        else if (isLnProduct())
        {
            tmpFileHandler = new LnFileHandler(this);
        }

        // Null when the product is neither WN nor LN; all callers dereference the result.
        return tmpFileHandler;
    }

    /**
     * {@inherit}.
     */
    @Override
    public void writeTo(OutputStream aOutput, int aFileType) throws PException
    {
        // file type 2 is the snapshot file
        if (aFileType == 2)
        {
            // Snapshot files bypass the product file handler, so they are written the same way for
            // WN and LN products.
            myLogger.debug("Writing snapshot file");
            ArielSnapshotFileHandler snapShotFileHandler = new ArielSnapshotFileHandler(this);
            try
            {
                snapShotFileHandler.writeTo(aOutput);
            }
            finally
            {
                // The handler is destroyed even when writing fails.
                snapShotFileHandler.destroy();
            }
        }
        else
        {
            myLogger.debug("Writing site config file");
            FileHandler tmpFileHandler = createFileHandler();
            try
            {
                tmpFileHandler.writeTo(aOutput, aFileType);
            }
            finally
            {
                // NPE is possible here, because tmpFileHandler is not guaranteed to be non-null
                tmpFileHandler.destroy();
            }
        }
    }

    /** {@inherit}. */
    @Override
    public RAMLFile writeToRamlFile() throws PException
    {
        FileHandler tmpFileHandler = createFileHandler();
        try
        {
            // The handler is destroyed in the finally block after the RAML file is produced, so
            // the returned file must not depend on the handler staying alive.
            return tmpFileHandler.writeToRamlFile();
        }
        finally
        {
            // NPE is possible here, because tmpFileHandler is not guaranteed to be non-null
            tmpFileHandler.destroy();
        }
    }

    /**
     * {@inherit}.
     */
    @Override
    public MacroRecorder getMacroRecorder()
    {
        // Created lazily on first request and then reused, so every caller shares one recorder.
        // This check is not synchronized.
        if (myRecorder == null)
        {
            myRecorder = new MacroRecorderImpl(this, new MacroRamlSerializerImpl(), I18n.getI18n().getBundle(
                    this.getClass()));
        }

        return myRecorder;
    }

    /** {@inherit}. */
    @Override
    public void destroy()
    {
        // The RAML file is destroyed before the superclass cleanup and the field is cleared, so a
        // second destroy call skips it.
        if(myRamlFile!=null)
        {
            myRamlFile.destroy();
            myRamlFile = null;
        }
        // The local address is cleared so toString after destroy shows null.
        myLocalIpAddress = null;
        super.destroy();
    }

    /* (non-Javadoc)
    * @see com.nokia.em.bts.trs.model.ModelRootImpl#destroyOfflineModel()
    */
   /** {@inheritDoc}. */
   @Override
   public void destroyOfflineModel()
   {
	    // Same RAML cleanup as in destroy, because discarding the offline model also discards the
	    // RAML file it was loaded with.
	    if(myRamlFile!=null)
        {
            myRamlFile.destroy();
            myRamlFile = null;
        }
	   // Superclass cleanup runs after the RAML file is released.
	   super.destroyOfflineModel();
   }

    /**
     * Gets the NE type of the network element in the HW model.
     *
     * @return the NE type
     */
    public int getNeType()
    {
        // Requires the HW group to be registered, which the constructor always does; the network
        // element must be present or this throws.
        return getModelGroup(HwModelGroup.class).getNetworkElement().getNeType();
    }

    /**
     *
     * Sets local ip address.
     *
     * @param aLocalIpAddress the local ip address of the PC
     */
    public void setLocalIpAddress(String aLocalIpAddress)
    {
        myLocalIpAddress = aLocalIpAddress;
    }

    /**
     *
     * Gets local ip address.
     *
     * @return the local ip address of the PC
     */
    @Override
    public String getLocalIpAddress()
    {
        return myLocalIpAddress;
    }

    /**
     * {@inherit}.
     */
    @Override
    public ModelOperation saveSnapshotXml(String aFileName, PProgressListener aProgressListener)
    {
        // Any Throwable from creating or running the snapshot operation is logged and swallowed,
        // so callers see only a possibly null return and never an exception.
        ModelOperationImpl ret = null;
        try
        {
            // create retrieve operation
            ret = ((ArielModelRootOperFactory) myOperationFactory).getSnapshotOperation(aFileName, aProgressListener);

            // run operation
            if (null != ret)
            {
                ret.run();
            }
        }
        catch (Throwable ex)
        {
            myLogger.error("SnapshotOperation failed!", ex);
        }

        return ret;
    }

    /**
     * {@inherit}.
     */
    @Override
    public ModelOperation getNeLogFile(String aProtocol, String aIpAddress, String aPort, String aUserName,
            String aPassword, String aFileName, PProgressListener aProgressListener)
    {
        // Errors are logged, not thrown; a null return means the operation could not be created or
        // failed before it was assigned.
        ModelOperationImpl ret = null;

        try
        {
            // create files change operation
            ret = ((ArielModelRootOperFactory) myOperationFactory).getHttpGetOperation(aProtocol, aIpAddress, aPort,
                    aUserName, aPassword, aFileName, aProgressListener);
            // run operation
            if (null != ret)
            {
                ret.run();
            }
        }
        catch (Throwable ex)
        {
            myLogger.error("Get-operation of NE-log file failed!", ex);
        }

        return ret;
    }

    /** {@inherit}. */
    public void addChanges(ModelObject aChangedChild)
    {
        // The root holds no objects of its own. Changes must be added to the model groups, so this
        // always throws.
        throw new Error("Could not add changes to model root: use model group method addChanges().");
    }

    /** {@inherit}. */
    public Collection<? extends ModelObject> getChildren()
    {
        // The root reports no direct children; model objects are reached through the model groups
        // instead.
        Collection<ModelObject> empty = new ArrayList<ModelObject>(0);
        return empty;
    }

    /** {@inherit}. */
    @Override
    public Collection<ModelOperationImpl> createChangeOperations()
    {
        // The root itself creates no change operations; those come from the model groups.
        Collection<ModelOperationImpl> empty = new ArrayList<ModelOperationImpl>(0);
        return empty;
    }

    /** {@inherit}. */
    public Collection<ModelOperationImpl> createRefreshOperations()
    {
        // The root itself creates no refresh operations.
        Collection<ModelOperationImpl> empty = new ArrayList<ModelOperationImpl>(0);
        return empty;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Local IP: ").append(myLocalIpAddress).append('\n');
        // Requires myTrsApplication, which only the two-argument constructor sets; with the
        // one-argument constructor this line throws a NullPointerException.
        sb.append("Autoconnection State: ").append(myTrsApplication.isAutoConnectionRunning()).append('\n');
        sb.append('\n');

        sb.append(super.toString());

        return sb.toString();
    }

    @Override
    public void modelChanged(ModelChangeEvent changeEvent)
    {
        // Delegates unchanged to the superclass; the root listens to every group it creates
        // through addChangeListener(this).
        super.modelChanged(changeEvent);
    }

    //
    //
    // Helper methods
    //
    //
    /**
     * Extracted help method for creating the HW model.
     */
    private void createHwModel()
    {
        // create HW model
        HwModelXohOpFactoryImpl opFactory = new HwModelXohOpFactoryImpl();
        HwModelXohDataMapper mapper = new HwModelXohDataMapper(new HwModelDataValidator());
        HwModelGroupImpl hwModel = new HwModelGroupImpl(this, opFactory, mapper);
        // Each group reports its changes to this root, which forwards them through modelChanged.
        hwModel.addChangeListener(this);
        addModelGroup(HwModelGroup.class, hwModel);
    }

    /**
     * Extracted help method for creating the SW model.
     */
    private void createSwModel()
    {
        // create SW model
        SwModelXohOperationFactory opFactory = new SwModelXohOperationFactory();
        SwModelXohDataMapper mapper = new SwModelXohDataMapper();
        SwModelGroupImpl swModel = new SwModelGroupImpl(this, opFactory, mapper);
        swModel.addChangeListener(this);
        addModelGroup(SwModelGroup.class, swModel);
    }

    /**
     * Extracted help method for creating the Alarm model.
     */
    private void createAlarmModel()
    {
        // create Alarm model
        AlarmModelXohOperFactory opFactory = new AlarmModelXohOperFactory();
        AlarmModelXohDataMapper mapper = new AlarmModelXohDataMapper();
        AlarmModelGroupImpl alarmModel = new AlarmModelGroupImpl(this, opFactory, mapper);
        alarmModel.addChangeListener(this);
        addModelGroup(AlarmModelGroup.class, alarmModel);
    }

    /**
     * Helper method for creating the Synchronization model.
     */
    private void createSyncModel()
    {
        // create Sync model
        SyncModelXohOpFactoryImpl opFactory = new SyncModelXohOpFactoryImpl();
        // The Sync mapper gets a validator that accepts all data, so Sync data is never rejected
        // at validation.
        SyncModelXohDataMapper mapper = new SyncModelXohDataMapper(new ModelDataValidator()
        {
            /**
             * Validate data. Performs no validation.
             * 
             * @see com.nokia.em.bts.trs.model.ModelDataValidator#validate(java.lang.Object)
             */
            public void validate(Object aData)
            {
            }
        });
        SyncModelGroupImpl syncModel = new SyncModelGroupImpl(this, opFactory, mapper);
        syncModel.addChangeListener(this);
        addModelGroup(SyncModelGroup.class, syncModel);
    }

    /**
     * Extracted help method for creating the ATM model.
     */
    private void createAtmModel()
    {
        // create ATM model
        AtmModelXohOpFactoryImpl opFactory = null;
        // The factory is created without arguments; all data mapping for ATM goes through the
        // validator passed to the mapper below.
        opFactory = new AtmModelXohOpFactoryImpl();

        AtmModelXohDataMapper mapper = new AtmModelXohDataMapper(new AtmModelDataValidator());
        AtmModelGroupImpl atmModel = new AtmModelGroupImpl(this, opFactory, mapper);
        atmModel.addChangeListener(this);
        addModelGroup(AtmModelGroup.class, atmModel);
    }

    /**
     * Extracted help method for creating the Configuration file model.
     */
    private void createConfFileModel()
    {
        // create conffile model
        ConfFileModelXohOperationFactoryImpl opFactory = new ConfFileModelXohOperationFactoryImpl();
        // The configuration file group is built with no data mapper, unlike the other groups.
        ConfFileModelGroupImpl confFileModel = new ConfFileModelGroupImpl(this, opFactory);
        confFileModel.addChangeListener(this);
        addModelGroup(ConfFileModelGroup.class, confFileModel);
    }

    /**
     * Extracted help method for creating the IMA model.
     */
    private void createImaModel()
    {
        // create IMA model
        ImaModelXohOpFactoryImpl opFactory = null;
        opFactory = new ImaModelXohOpFactoryImpl();

        ImaModelXohDataMapper mapper = new ImaModelXohDataMapper(new ImaModelDataValidator());
        ImaModelGroupImpl imaModel = new ImaModelGroupImpl(this, opFactory, mapper);
        imaModel.addChangeListener(this);
        addModelGroup(ImaModelGroup.class, imaModel);
    }

    /**
     * Extracted help method for creating the DCN model.
     */
    private void createDcnModel()
    {
        // create DCN model
        DcnModelXohOpFactoryImpl opFactory = new DcnModelXohOpFactoryImpl();
        DcnModelXohDataMapper mapper = new DcnModelXohDataMapper();
        DcnModelGroupImpl dcnModel = new DcnModelGroupImpl(this, opFactory, mapper);
        dcnModel.addChangeListener(this);
        addModelGroup(DcnModelGroup.class, dcnModel);
    }

    /**
     * Extracted help method for creating the System time model.
     */
    private void createSystemtimeModel()
    {
        // create systemtime model
        SystemTimeModelXohOpFactoryImpl opFactory = new SystemTimeModelXohOpFactoryImpl();
        SystemTimeModelXohDataMapper mapper = new SystemTimeModelXohDataMapper(new SystemTimeModelDataValidatorImpl());
        SystemTimeModelGroupImpl systemtimeModel = new SystemTimeModelGroupImpl(this, opFactory, mapper);
        systemtimeModel.addChangeListener(this);
        addModelGroup(SystemTimeModelGroup.class, systemtimeModel);
    }

    /**
     * Extracted help method for creating the IP Routing model.
     */
    private void createIpRoutingModel()
    {
        // create IpRouting model
        IpRoutingModelGroupImpl ipRoutingGroup =
            new IpRoutingModelGroupImpl(this, new IpRoutingModelXohOpFactoryImpl(), new IpRoutingModelXohDataMapper());
        ipRoutingGroup.addChangeListener(this);
        addModelGroup(IpRoutingModelGroup.class, ipRoutingGroup);
    }

    /**
     * Extracted help method for creating the BTS IP Routing model.
     */
    private void createBtsIpRoutingModel()
    {
        // create BtsIpRouting model
        BtsIpRoutingModelGroupImpl btsIpRoutingGroup =
            new BtsIpRoutingModelGroupImpl(this, new IpRoutingModelXohOpFactoryImpl(), new IpRoutingModelXohDataMapper());
        btsIpRoutingGroup.addChangeListener(this);
        addModelGroup(BtsIpRoutingModelGroup.class, btsIpRoutingGroup);
    }

    /**
     * Helper to create DHCP/SLAAC model group.
     */
    private void createDhcpModel()
    {
        // create SLAAC/DHCP model
        DhcpModelXohOpFactoryImpl opFactory = null;
        opFactory = new DhcpModelXohOpFactoryImpl();

        DhcpModelXohDataMapper mapper = new DhcpModelXohDataMapper();
        DhcpModelGroupImpl dhcpModel = new DhcpModelGroupImpl(this, opFactory, mapper);
        dhcpModel.addChangeListener(this);
        addModelGroup(DhcpModelGroup.class, dhcpModel);

    }

    /**
     * Helper for creating the model for PM.
     */
    private void createPmModel()
    {
        PmModelXohDataMapper mapper = new PmModelXohDataMapper(this);
        PmModelXohOpFactoryImpl opFactory = new PmModelXohOpFactoryImpl();

        PmModelGroupImpl pmModel = new PmModelGroupImpl(this, opFactory, mapper);
        pmModel.addChangeListener(this);
        addModelGroup(PmModelGroup.class, pmModel);
    }

    /**
     * Helper to create the model for PM configuration.
     */
    private void createPmconfModel()
    {
        // The PM configuration group exists only when the flag allows it. Code that looks it up
        // through getModelGroup must handle its absence.
        if (FlagManager.isPmConfigurationSupported()) {
            PmconfModelXohDataMapper mapper = new PmconfModelXohDataMapper(this);
            PmconfModelXohOpFactoryImpl opFactory = new PmconfModelXohOpFactoryImpl();

            PmconfModelGroupImpl pmconfModel = new PmconfModelGroupImpl(this, opFactory, mapper);
            pmconfModel.addChangeListener(this);
            addModelGroup(PmconfModelGroup.class, pmconfModel);
        }
    }

    /**
     * Helper to create the CES model.
     */
    private void createCesModel()
    {
        CesModelXohDataMapper mapper = new CesModelXohDataMapper();
        CesModelXohOperFactoryImpl opFactory = new CesModelXohOperFactoryImpl();

        CesModelGroupImpl cesModel = new CesModelGroupImpl(this, opFactory, mapper);
        cesModel.addChangeListener(this);
        addModelGroup(CesModelGroup.class, cesModel);
    }

    /**
     * Creates new PSEUDOWIRE model.
     */
    private void createPwModel()
    {
        // create Pseudowire model
        PseudowireModelXohOpFactoryImpl opFactory = new PseudowireModelXohOpFactoryImpl();
        PseudowireModelXohDataMapper mapper = new PseudowireModelXohDataMapper();
        PseudowireModelGroupImpl pwModel = new PseudowireModelGroupImpl(this, opFactory, mapper);
        pwModel.addChangeListener(this);
        addModelGroup(PseudowireModelGroup.class, pwModel);
    }

    /**
     * Extracted help method for creating the Security model.
     */
    private void createSecurityModel()
    {
        // create Security model
        SecurityModelXohOperFactory opFactory = new SecurityModelXohOperFactory();
        SecurityModelXohDataMapper mapper = new SecurityModelXohDataMapper();
        SecurityModelGroupImpl securityModel = new SecurityModelGroupImpl(this, opFactory, mapper);
        securityModel.addChangeListener(this);
        addModelGroup(SecurityModelGroup.class, securityModel);
    }

    /**
     * Creates new Fractional ATM model.
     */
    private void createFractionalModel()
    {
        FractionalModelXohOpFactoryImpl opFactory = new FractionalModelXohOpFactoryImpl();
        FractionalModelXohDataMapper mapper = new FractionalModelXohDataMapper();
        FractionalModelGroupImpl fractionalModel = new FractionalModelGroupImpl(this, opFactory, mapper);
        fractionalModel.addChangeListener(this);
        addModelGroup(FractionalModelGroup.class, fractionalModel);
    }

    public RAMLFile getRAMLFile()
    {
        return myRamlFile;
    }

    public void setRAMLFile(RAMLFile aRamlFile)
    {
        // A previous file is not destroyed here; the caller owns it once it has been replaced.
        myRamlFile = aRamlFile;
    }


}
