package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD.SCFDConvertService;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Abstract base class for commissioning models.
 * 
 * This class provides functionality for loading ScfMessageBase instances
 * and delegating to it's child implementations, which are responsible for
 * turning loaded ScfMessageBase instances into a valid state for corresponding GUI
 * models.
 * @see BTSSettingsModel
 * 
 */
public abstract class CommissioningModel2
{
    protected final Logger logger;

    /**
     * Localized texts of this class.
     */
    protected final com.nokia.em.poseidon.frameworks.i18n.Messages messages;

    /**
     * Commissioning session instance.
     */
    private final com.nokia.em.sitemgr.services.commission.CommissionSession commissionService;

    protected final com.nokia.em.bts.common.commissioning.core.CommissioningController core;

    /**
     * The current ScfMessageBase that is loaded.
     */
    protected com.nokia.em.bts.common.commissioning.scf.ScfMessageBase currentScf;

    /**
     * The Scf that is used when updating and reloading models.
     */
    protected com.nokia.em.bts.common.commissioning.scf.ScfMessageBase cachedScf;

    /**
     * The ScfEntry this model is reading it's input from.
     */
    protected com.nokia.em.sitemgr.frameworks.raml.ScfEntry currentConfig;

    /**
     * Flag that shows if the current commissioning is done for a configuration file that has version
     * mismatch
     */
    private boolean versionMismatch = false;

    /**
     * Flag that determines whether or not the {@link #applyScfToAll()} -method should be allowed to
     *  handle an exception thrown by a model instead of rethrowing it.
     */
    private boolean continueOnError;

    /**
     * A map of various flags.
     */
    protected Map<String, Boolean> flags;

    /**
     * Contains the models which are applied to the scf data.
     */
    protected Map<String, com.nokia.em.bts.common.commissioning.model.CommissioningModel3> models;

    /**
     * Encoded text table; the entries are decoded once when the class is loaded.
     */
    private static final String[] TEXTS = decodeAll(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", ""
    });

    private static String[] decodeAll(String[] encoded)
    {
        String[] decoded = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++)
        {
            decoded[i] = decode(encoded[i]);
        }

        return decoded;
    }

    /**
     * Decodes one text by xor-ing its characters with a repeating five-value sequence.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 61;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Creates a CommissioningModel2 instance.
     *
     * @param core the commissioning controller
     * @param commissionService the commission session
     */
    public CommissioningModel2(com.nokia.em.bts.common.commissioning.core.CommissioningController core, 
    		com.nokia.em.sitemgr.services.commission.CommissionSession commissionService)
    {
        logger = Logger.getLogger(getClass());
        messages = com.nokia.em.poseidon.frameworks.i18n.MessagesFactory.getInstance().getMessages(getClass());
        models = new LinkedHashMap<String, com.nokia.em.bts.common.commissioning.model.CommissioningModel3>();
        this.commissionService = commissionService;
        this.core = core;
        continueOnError = false;
        flags = new HashMap<String, Boolean>();
    }

    /**
     * Apply given ScfEntry and what ever changes it causes to the GUI models, which depend
     * on this controller implementation.
     *
     * @param config ScfEntry to apply (may be null)
     */
    protected abstract void applyConfig(com.nokia.em.sitemgr.frameworks.raml.ScfEntry config);

    /**
     * Returns the type of the commission session this model is part of.
     * @return ScfKind commission type.
     */
    public com.nokia.em.sitemgr.services.commission.ScfKind getCommissionType()
    {
        return commissionService.getCommissionType();
    }

    /**
     * Returns the commission service this model is part of.
     * @return CommissionService object or null.
     */
    public com.nokia.em.sitemgr.services.commission.CommissionSession getCommissionService()
    {
        return commissionService;
    }

    /**
     * Returns true if the application is neither disconnected nor configuring.
     */
    public boolean canCommission()
    {
    	com.nokia.em.poseidon.services.state.StateMachine stateMachine = (com.nokia.em.poseidon.services.state.StateMachine)
    		PoseidonRuntime.getInstance().getService(com.nokia.em.poseidon.services.state.StateMachine.class);

    	return !(stateMachine.getCurrentState() instanceof com.nokia.em.sitemgr.services.state.DisconnectedState) &&
        	!(stateMachine.getCurrentState() instanceof com.nokia.em.sitemgr.services.state.ConfiguringState);
    }

    /**
     * Puts a mapping from string identifier of model to it's instance to model registry.
     * @param identifier Identifier for model.
     * @param model Model instance.
     */
    public void putModel(String identifier, com.nokia.em.bts.common.commissioning.model.CommissioningModel3 model)
    {
        models.put(identifier, model);
    }

    /**
     * Returns a model for which has been registered with given identifier.
     * @param identifier Identifier for model, which is to be returned.
     * @return Model registered with the identifier or null if no model is found.
     */
    public com.nokia.em.bts.common.commissioning.model.CommissioningModel3 getModel(String identifier)
    {
        return models.get(identifier);
    }

    /**
     * Returns all models that have been set active in current mode.
     * @return Collection of enabled models.
     */
    public Collection<ValidationHandler> getEnabledModels()
    {
        List<ValidationHandler> enabledModels = new ArrayList<ValidationHandler>();

        for (com.nokia.em.bts.common.commissioning.model.CommissioningModel3 model : models.values())
        {
            if (model.isEnabled())
            {
                enabledModels.add(model);
            }            
        }

        return enabledModels;        
    }

    /**
     * Turns the given xml document into an ScfMessageBase and applies it to models.
     */
    public void loadDocument(Document document)
    {
        currentScf = createScfFromDocument(document);
        applyToModels(currentScf, (com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit)createBaseScf());
    }

    /**
     * Works as refresh and checks first if there is a new configuration active.
     * If so, the new one is set active and activated before refresh is executed.
     *
     * @param config New configuration to set active.
     */
    public void updateConfig(com.nokia.em.sitemgr.frameworks.raml.ScfEntry config)
    {
        // Only reset if the given configuration is not the current one.
        if (!isCurrentConfig(config))
        {
          reset();
          currentConfig = config;
        }

        refresh();
    }

    /**
     * Reset and activate the current configuration. This should be used when
     * the underlying configuration file object is changed.
     */
    public void refresh()
    {
        if (currentScf == null)
        {
        	currentScf = createScfFromConfig(currentConfig);            
        }
       
        com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit oldScf = (com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit)(currentScf instanceof com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit ? currentScf : createBaseScf());
        applyToModels(currentScf, oldScf);
    }

    /**
     * Applies scf data to GUI models. First it calls
     * applyScf to let models refresh from the old scf. Then
     * it calls dispatchScf to let each changed model load the scf.
     */
    public void applyToModels(com.nokia.em.bts.common.commissioning.scf.ScfMessageBase scf, com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit oldScf)
    {
    	applyScf(oldScf);
        dispatchScf(scf);
    }

    /**
     * Applies the given scf to child models with the
     * {@link com.nokia.em.bts.common.commissioning.model.CommissioningModel3#isRefreshNeeded()} - flag. The
     * flag is reset after the Scf is applied.
     */
    public void applyScf(com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit oldScf)
    {
        for (com.nokia.em.bts.common.commissioning.model.CommissioningModel3 model : models.values())
        {
            if (model.isRefreshNeeded())
            {
                try
                {
                    model.refresh(oldScf);
                }
                catch (Exception e)
                {
                    logger.error(TEXTS[50], e);
                }

                model.setRefreshNeeded(false);
            }
        }      
    }

    /**
     * Dispatches the given scf to all child models that are marked as changed.
     * The changed flag is reset afterwards.
     */
    public void dispatchScf(com.nokia.em.bts.common.commissioning.scf.ScfMessageBase scf)
    {
        for (com.nokia.em.bts.common.commissioning.model.CommissioningModel3 model : models.values())
        {
        	if (model.isChanged())
            {
        		try
        		{
        			if(model instanceof RNWFileEditModel)
        			{
        				model.loadScf(scf);
        				List originalData = null;
        				
        				if(canCommission() && hasScfEntry())
        				{
        					// Original edits of the cached scf.
        					originalData = ((com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit) getCachedScf()).getRnwFileEditNode().getRamlObject().getChildren().getObjects();	
        				}
        				
        				markMatchingItems(((RNWFileEditModel) model).getEditRoot(), originalData);        			
        			}
        			else
        			{
        				model.loadScf(scf);
        			}
        		}
        		catch(Exception e)
        		{
        			model.loadScf(null);
        			
        			logger.error(TEXTS[43] + model.toString(), e);
        		}

        		model.setChanged(false);
        		model.setLoaded(true);
            }
        }                
    }

    /**
     * Marks nodes under the given node as new unless they match the original data.
     * Without original data all nodes and edits are marked as new.
     * 
     * @param node Tree node whose items are marked.
     * @param originalData Original data that the nodes are compared against; may be null.
     */
    private void markMatchingItems(com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode node, java.util.List<com.nokia.em.poseidon.frameworks.raml.RamlObject> originalData)
    {
    	try
    	{
    		for(Object o : node.getAllEdits())
    		{
    			if(o instanceof com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode)
    			{
    				com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode child = (com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode)o;

    				markMatchingItems(child, originalData);

    				if(originalData == null)
    				{
    					child.setNew(true);
    					continue;
    				}
    				
    				child.setNew(true);
    				
    				for(com.nokia.em.poseidon.frameworks.raml.RamlObject oldData : originalData)
    				{
    					// A node matching original data is not new.
    					if(child.getRamlObject().getId().equals(oldData.getId()))
    					{
    						child.setNew(false);
    						break;
    					}
    				}
    			}
    			else
    			{
    				if(!(o instanceof com.nokia.em.bts.common.commissioning.scf.raml.EditNode))
    				{
    					continue;
    				}

    				List<com.nokia.em.bts.common.commissioning.scf.raml.EditableNode> edits = ((com.nokia.em.bts.common.commissioning.scf.raml.EditNode) o).getEdits();

    				if(originalData == null)
    				{
        				for(com.nokia.em.bts.common.commissioning.scf.raml.EditableNode editNode : edits)
        				{
        					editNode.setNew(true);
        				}
    					continue;
    				}       			
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		// Marking errors are ignored.
    	}
    }

    /**
     * Returns a new ScfMessageBase, generated from current config file.
     * @return ScfMessageBase.
     */
    public com.nokia.em.bts.common.commissioning.scf.ScfMessageBase getScf()
    {
    	return createDefaultScf();
    }

    /**
     * Resets this controller, clears the current scf and configuration.
     */
    public void reset()
    {    	
    	currentScf = null;
        currentConfig = null;
    }
    
    /**
     * 	Creates ScfMessageBase from the configuration that is currently active.
     */
    public com.nokia.em.bts.common.commissioning.scf.ScfMessageBase createDefaultScf()
    {
        return createScfFromConfig(core.readRamlFromTemp());        
    }
    
    /**
     * Returns cached ScfMessageBase instance, if the cached scf doesn't exist it will be created. 
     */
    public com.nokia.em.bts.common.commissioning.scf.ScfMessageBase getCachedScf()
    {
    	if(cachedScf == null)
    	{
        	cachedScf = createDefaultScf();
    	}
    	
    	return cachedScf;
    }

    /**
     * Runs the commission process for the given configuration. The current scf
     * is cleared at the end.
     *
     * @param type Type of commission ongoing.
     * @param config New config. Can be null.
     * @param req the commission request
     */
    public void commission(com.nokia.em.sitemgr.services.commission.ScfKind type, com.nokia.em.sitemgr.frameworks.raml.ScfEntry config,
            com.nokia.em.sitemgr.services.commission.CommissionRequest req)
    {
    	logger.debug(TEXTS[0]);
    	 
    	com.nokia.em.bts.common.commissioning.core.CommissioningCore.getInstance();
            
        com.nokia.em.poseidon.services.state.StateMachine stateMachine = (com.nokia.em.poseidon.services.state.StateMachine)
        	PoseidonRuntime.getInstance().getService(com.nokia.em.poseidon.services.state.StateMachine.class);
        
        boolean configuring = 
        	stateMachine.getCurrentState() instanceof com.nokia.em.sitemgr.services.state.ConfiguringState;

        setVersionMismatch(false);    	
    	currentConfig = config;

		// If reconfiguration
        if(com.nokia.em.sitemgr.services.commission.ScfKind.RECONFIGURATION.equals(type))
        {
        	// Re-read the current configuration.
        	currentConfig = getCurrentConfig();
        }

        // The version check decides whether the rest of the process runs.
        checkVersion(currentConfig, req);

        String configVersion = "";

        if (currentConfig != null && currentConfig.getHeader() != null)
        {
            configVersion = currentConfig.getHeader().getVersion();
        }

        if (!req.getStatus().equals(com.nokia.em.sitemgr.services.commission.CommissionStatus.INVALID) &&
        		!req.getStatus().equals(com.nokia.em.sitemgr.services.commission.CommissionStatus.VERSION_UNSUPPORTED))
        {
            if (req.getStatus().equals(com.nokia.em.sitemgr.services.commission.CommissionStatus.VERSION_INCORRECT))
            {
                // Report the version difference in the commission log when configuring.
                if(configuring)
                {
                	req.getLog().getMessages().add(createError(
                			config, MessageFormat.format(messages.getString(TEXTS[1]), com.nokia.em.sitemgr.services.conninfo.ConnInfo.getBtsVersion())));                 
                	
                }
                
                convertToScfd(currentConfig);                
                setVersionMismatch(true);
            }

            if (req.hasBaseConfig())
            {
            	com.nokia.em.sitemgr.frameworks.raml.CommissionValidator.applyBaseConfig(req.getBaseConfig(), currentConfig);
            }
            
            if(configuring)
            {
                com.nokia.em.sitemgr.frameworks.raml.CommissionValidator.resetConfig(currentConfig);
            }

            cachedScf = null;
            currentScf = createScfFromConfig(currentConfig);
            
            // In a reconfiguration without base configuration the current scf is also the cached one.
            if(com.nokia.em.sitemgr.services.commission.ScfKind.RECONFIGURATION.equals(type) && !req.hasBaseConfig())
            {
            	cachedScf = currentScf;
            }
           
            // Set display name.
            ((com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit) currentScf).setDisplayName(configVersion);

            boolean disconnected = 
                stateMachine.getCurrentState() instanceof com.nokia.em.sitemgr.services.state.DisconnectedState;

			// Load factory flags from the configuration when configuring or disconnected.
            if ((configuring || disconnected) && currentConfig != null)
            {                
            	com.nokia.em.bts.common.commissioning.core.CommissioningBootstrap.getInstance();            	
            	com.nokia.em.bts.common.factory.FactoryFlags.loadFlags(currentConfig);
            }

            validateModels(req);

            // Set configuration version to result
            if (!"".equals(configVersion))
            {            	
            	req.setVersion(configVersion);                
            }

            // Determine whether the model checks should run.
            boolean continueCommission = true;
            
            if (!req.getStatus().equals(com.nokia.em.sitemgr.services.commission.CommissionStatus.VALID) &&
            		!req.getStatus().equals(com.nokia.em.sitemgr.services.commission.CommissionStatus.VERSION_INCORRECT) &&
            				    !req.getStatus().equals(com.nokia.em.sitemgr.services.commission.CommissionStatus.CONTENT_INCORRECT))
            {
            	continueCommission = false;
            }

        	logger.debug(TEXTS[2]);
            
            onCommissionPrepared();
            ((com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit) currentScf).commit();

            reloadModels();
            
            applyToModels(currentScf, (com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit) currentScf);

            // Validate scf data unless offline.
            if (!com.nokia.em.sitemgr.services.conninfo.ConnInfo.isOffline())
            {
                validateScf(req);
            }

            // Run model checks when configuring or when the status allows it.
            if (configuring || continueCommission)
            {
            	runModelChecks(req);                
            	checkExtra(currentConfig, req);
            }
            
            // Keep the version mismatch visible in the result.
            if (isVersionMismatch() && continueCommission)
            {
            	req.setStatus(com.nokia.em.sitemgr.services.commission.CommissionStatus.VERSION_INCORRECT);
            }
            
            clearScf();
        }
        else
        {
            // Invalid or unsupported configuration: only the versions are reported.
            req.setFactoryVersion(com.nokia.em.bts.common.factory.FactoryFlags.getVersion());
            req.setVersion(configVersion);
        }                
    }
	
    /**
     * Returns factory flags.
     * @return factory flags.
     */
    public Map<String, Boolean> getFlags()
    {
    	return flags;
    }
    
    /**
     * This method can be overwritten by subclasses to add behavior when the
     * commission is prepared in commission() method.
     */
    protected void onCommissionPrepared()
    {
        return;
    }

    /**
     * Validate SCF-messagebase as is.
     *
     * @param req the req
     */
    private void validateScf(com.nokia.em.sitemgr.services.commission.CommissionRequest req)
    {
    	com.nokia.em.bts.common.commissioning.scf.raml.ModuleModel scf = (com.nokia.em.bts.common.commissioning.scf.raml.ModuleModel)currentScf;
    	
    	if (com.nokia.em.bts.common.factory.FactoryFlags.isConnectionValidationEnabled())
    	{
    		com.nokia.em.bts.common.commissioning.model.validator.ScfValidator.validate(scf.getUnits(), req);
    	}
    
    	com.nokia.em.bts.common.commissioning.model.validator.ScfValidator.validate(req);
    	
    	// Enable concurrent mode if the request lists any concurrent units.
    	if(req.getConcurrentUnits().size() != 0)
    	{
    		enableConcurrentMode();
    	}
    }
    
    /**
     * Enables concurrent mode.
     */
    private void enableConcurrentMode()
    {
    	CommissioningModel3 concurrentModel = getModel(TEXTS[59]);
    	
    	if(concurrentModel != null && concurrentModel instanceof ConcurrentModeSettingsModel)
    	{
    		((ConcurrentModeSettingsModel)concurrentModel).setConcurrentMode(true);
    	}
    }
    
    /**
     * Check extra.
     *
     * @param config the config
     * @param req the req
     */
    protected void checkExtra(com.nokia.em.sitemgr.frameworks.raml.ScfEntry config,
            com.nokia.em.sitemgr.services.commission.CommissionRequest req)
    {
        logger.debug(TEXTS[80]);

        if (config == null)
        {
            return;
        }

        List<?> shelfUnits = config.getHeader().findObjects(messages.getString(TEXTS[84]));

        if (shelfUnits.size() == 0)
        {
            return;
        }

        com.nokia.em.poseidon.frameworks.raml.RamlObject object = 
            (com.nokia.em.poseidon.frameworks.raml.RamlObject) config.getHeader().findObjects(messages.getString(TEXTS[78])).get(0);

        String expectedName = object.getParameter(TEXTS[74]).getValue();

        List<?> btsUnits = config.getHeader().findObjects(TEXTS[75]);

        if (btsUnits.size() == 0)
        {
            return;
        }

        com.nokia.em.poseidon.frameworks.raml.RamlObject btsUnit = 
            (com.nokia.em.poseidon.frameworks.raml.RamlObject) 
                config.getHeader().findObjects(TEXTS[81]).get(0);

        com.nokia.em.poseidon.frameworks.raml.RamlParameter parameter = btsUnit.getParameter(TEXTS[77]);

        if (parameter == null)
        {
            return;
        }

        String actual = btsUnit.getParameter(TEXTS[73]).getValue();

        if (!expectedName.equals(actual))
        {
            req.setStatus(com.nokia.em.sitemgr.services.commission.CommissionStatus.CONTENT_INCORRECT);

            com.nokia.em.poseidon.frameworks.raml.ValidationMessage message = createError(
                config, TEXTS[79] + messages.getString(TEXTS[72]) + TEXTS[83]);

            message.setObjectId(object.getId());
            message.setParameterName(TEXTS[82]);
            message.setHint(messages.getString(TEXTS[76]));

            req.getLog().getMessages().add(message);
        }
    }

    /**
     * Checks the identifier of the configuration against a parameter of its data.
     *
     * @param config the config
     * @param req the req
     */
    protected void checkBtsSettings(com.nokia.em.sitemgr.frameworks.raml.ScfEntry config,
        com.nokia.em.sitemgr.services.commission.CommissionRequest req)
    {
        logger.debug(TEXTS[56]);

        if (config == null)
        {
            return;
        }

        List<?> modems = config.getHeader().findObjects(messages.getString(TEXTS[52]));

        if (modems == null || modems.size() == 0)
        {
            return;
        }

        String txt = config.getHeader().getIdentifier();

        com.nokia.em.poseidon.frameworks.raml.RamlObject modem = 
            (com.nokia.em.poseidon.frameworks.raml.RamlObject) modems.get(0);

        String id = "";
        com.nokia.em.poseidon.frameworks.raml.RamlParameter parameter = modem.getParameter(TEXTS[58]);

        if (parameter != null)
        {
            id = parameter.getValue();
        }

        if (!id.equals(txt))
        {
            BTSSettingsModel btsModel = 
            (BTSSettingsModel) getModel(TEXTS[57]);

            req.setStatus(com.nokia.em.sitemgr.services.commission.CommissionStatus.CONTENT_INCORRECT);
            com.nokia.em.poseidon.frameworks.raml.ValidationMessage message = 
                new com.nokia.em.poseidon.frameworks.raml.ValidationMessage(
                    com.nokia.em.poseidon.frameworks.raml.ValidationMessage.RamlMessageLevel.ERROR,
                    com.nokia.em.bts.common.component.ComponentUtils.format(
                        TEXTS[55], btsModel.getBtsId(), txt),
                    config.getPath(),
                    "",
                    config.getHeader().getVersion(),
                    TEXTS[51]);

            message.setObjectId(modem.getId());
            message.setParameterName(TEXTS[54]);
            message.setHint(messages.getString(TEXTS[53]));

            req.getLog().getMessages().add(message);
        }
    }
    
    /**
     * Returns isVersionMismatch.
     * @return isVersionMismatch.
     */
    public boolean isVersionMismatch()
    {
        return versionMismatch;
    }
    
    /**
     * Sets versionMismatch.
     * @param versionMismatch
     */
    public void setVersionMismatch(boolean versionMismatch)
    {
        this.versionMismatch = versionMismatch;
    }    
    
    /**
     * Validates the current scf against the given request.
     *
     * @param req the req
     */
    protected void validateModels(com.nokia.em.sitemgr.services.commission.CommissionRequest req)
    {
    	((com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit)currentScf).validateModels(req);
    	((com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit)currentScf).validateUnits(req);
    }

    /**
     * Checks the version of the given configuration against the BTS and factory versions.
     */
    protected void checkVersion(com.nokia.em.sitemgr.frameworks.raml.ScfEntry currentConfig, com.nokia.em.sitemgr.services.commission.CommissionRequest req)
    {
        logger.debug(TEXTS[30]);
        Double factoryVersionNumber;
        Double configFileVersionNumber;
        int factoryVersionDot;
        int configFileVersionDot;
        boolean releaseMarker;
        boolean factoryReleaseMarker;
        
        if (!isVersionSupported(currentConfig))
        {
            req.setStatus(com.nokia.em.sitemgr.services.commission.CommissionStatus.VERSION_UNSUPPORTED);
            req.getLog().getMessages().add(createError(
                currentConfig, TEXTS[32]));
            return;
        }

        try
        {
            String[] configFileVersion = currentConfig.getHeader().getVersion().split("");
            String[] version = com.nokia.em.bts.common.factory.FactoryFlags.getVersion().split("");
            
            releaseMarker = endsWithSuffix(configFileVersion[0]);
            configFileVersionNumber = Double.parseDouble(configFileVersion[0].replaceAll(TEXTS[25], ""));
            factoryReleaseMarker = endsWithSuffix(version[0]);
            factoryVersionNumber = Double.parseDouble(version[0].replaceAll(TEXTS[35], ""));
            
            if (configFileVersion.length > 1)
            {
                configFileVersionDot = Integer.parseInt(configFileVersion[configFileVersion.length - 1].replaceAll(TEXTS[34], ""));
            }
            else
            {
                configFileVersionDot = 0;
            }
            
            if (version.length > 1)
            {
                factoryVersionDot = Integer.parseInt(version[version.length - 1].replaceAll(TEXTS[23], ""));
            }
            else
            {
                factoryVersionDot = 0;
            }
        }
        catch (Exception e)
        {
            logger.error(TEXTS[26] + com.nokia.em.bts.common.factory.FactoryFlags.getVersion());
            logger.error(TEXTS[33] + currentConfig.getHeader().getVersion());
            logger.error(TEXTS[27], e);

            req.setStatus(com.nokia.em.sitemgr.services.commission.CommissionStatus.INVALID);
            req.getLog().getMessages().add(createError(
                currentConfig,
                TEXTS[28] + e.getMessage()));
            return;
        }

        // Main logic of deciding is done here.
        if (factoryVersionNumber < configFileVersionNumber ||
            (factoryVersionNumber.equals(configFileVersionNumber) && !factoryReleaseMarker && releaseMarker))
        {
            logger.debug(TEXTS[24] + configFileVersionNumber);
            req.setStatus(com.nokia.em.sitemgr.services.commission.CommissionStatus.VERSION_UNSUPPORTED);
            req.getLog().getMessages().add(createError(
                currentConfig, TEXTS[36]));
        }
        else if (configFileVersionNumber < factoryVersionNumber ||
                 (configFileVersionNumber.equals(factoryVersionNumber) && !releaseMarker && factoryReleaseMarker))
        {
            if (configFileVersionNumber < Double.parseDouble(messages.getString(TEXTS[31])))
            {
                logger.debug(TEXTS[22] + configFileVersionNumber);
                req.setStatus(com.nokia.em.sitemgr.services.commission.CommissionStatus.VERSION_UNSUPPORTED);
                req.getLog().getMessages().add(createError(
                    currentConfig, TEXTS[29]));                
            }
            else
            {
                req.setStatus(com.nokia.em.sitemgr.services.commission.CommissionStatus.VERSION_INCORRECT);
            }
        }
        else
        {
            // Same main version: compare the trailing numbers.
            if (configFileVersionDot != factoryVersionDot)
            {
                req.setStatus(com.nokia.em.sitemgr.services.commission.CommissionStatus.VERSION_INCORRECT);
            }
        }
    }

    private boolean endsWithSuffix(String str)
    {
        String suffix = "";
        return str != null ? str.endsWith(suffix) : false;
    }


    /**
     * Convert to scfd.
     *
     * @param config the config
     */
    protected void convertToScfd(com.nokia.em.sitemgr.frameworks.raml.ScfEntry config)
    {
        ((SCFDConvertService) PoseidonRuntime.getInstance().getService(SCFDConvertService.class)).startConvert(config);
    }

    /**
     * Returns a string containing version of current configuration and the factory version.
     *
     * @param config the config
     *
     * @return the string
     */
    protected String buildVersionKey(com.nokia.em.sitemgr.frameworks.raml.ScfEntry config)
    {
        String configFileVersion = config.getName().replaceAll(TEXTS[71], "");
        String factoryVersion = com.nokia.em.bts.common.factory.FactoryFlags.getVersion().replaceAll(TEXTS[70], "");

        String versionKey = messages.getString(TEXTS[68]) + TEXTS[67] + configFileVersion + factoryVersion + TEXTS[69];

        return versionKey;
    }

    /**
     * Creates validation message with error level based on given ScfEntry and message.
     *
     * @param config the config
     * @param message the message
     *
     * @return the validation message
     */
    private com.nokia.em.poseidon.frameworks.raml.ValidationMessage createError(com.nokia.em.sitemgr.frameworks.raml.ScfEntry config,
            String message)
    {
        return new com.nokia.em.poseidon.frameworks.raml.ValidationMessage(
                com.nokia.em.poseidon.frameworks.raml.ValidationMessage.RamlMessageLevel.ERROR,
                message,
                config.getPath(),
                "",
                config.getHeader().getVersion(),
                TEXTS[66]);
    }

    /**
     * Is version supported.
     *
     * @param config the config
     *
     * @return true, if version is supported.
     */
    private boolean isVersionSupported(com.nokia.em.sitemgr.frameworks.raml.ScfEntry config)
    {
        String btsVersion = com.nokia.em.sitemgr.services.conninfo.ConnInfo.getBtsVersion();

        String digiBBVersion = config.getHeader().getVersion();

        if (digiBBVersion == null)
        {
            return false;
        }

        digiBBVersion = digiBBVersion.replaceAll(TEXTS[37], "");
        btsVersion = btsVersion.replaceAll(TEXTS[38], "");

        if (!digiBBVersion.equals(btsVersion) && !isCompatibleVersion(digiBBVersion, btsVersion))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Compares the configuration and BTS versions against known compatible pairs.
     *
     * @param digiBBVersion the configuration version
     * @param btsVersion the bts version
     *
     * @return true, if the versions are compatible
     */
    private boolean isCompatibleVersion(String digiBBVersion, String btsVersion)
    {
        if (stripRevisionLetter(digiBBVersion).equals(stripRevisionLetter(btsVersion)))
        {
            return true;
        }
        if ((TEXTS[16].equals(digiBBVersion) &&
              (TEXTS[11].equals(btsVersion) || TEXTS[10].equals(btsVersion) || TEXTS[21].equals(btsVersion))) ||
            (TEXTS[8].equals(digiBBVersion) &&
              (TEXTS[15].equals(btsVersion) || TEXTS[6].equals(btsVersion)))
            )
        {
            return true;
        }
        if (TEXTS[20].equals(digiBBVersion) &&
             (TEXTS[9].equals(btsVersion) ||
              TEXTS[17].equals(btsVersion)))
        {
            return true;
        }
        if (TEXTS[12].equals(digiBBVersion) &&
             TEXTS[18].equals(btsVersion))
        {
            return true;
        }
        if (TEXTS[5].equals(digiBBVersion) &&
             (TEXTS[19].equals(btsVersion) ||
              TEXTS[7].equals(btsVersion)))
        {
            return true;
        }
        if (TEXTS[4].equals(digiBBVersion) &&
             (TEXTS[14].equals(btsVersion) ||
              TEXTS[13].equals(btsVersion)))
        {
            return true;
        }
        return false;
    }

    /**
     * Strip revision letter.
     *
     * @param version the version
     *
     * @return String from where revision letter 'A' is stripped if the given version has it.
     * Else the given version is returned as is.
     */
    private static String stripRevisionLetter(String version)
    {
        if (version.charAt(version.length() - 1) == 'A')
        {
            String tmp = version.substring(0, version.length() - 1);            
            return tmp;
        }
        return version;
    }

    /**
     * Runs the checks of all enabled models and adds their messages to the request.
     *
     * @param req the req
     */
    protected void runModelChecks(com.nokia.em.sitemgr.services.commission.CommissionRequest req)
    {
        logger.debug(TEXTS[44]);

        List<com.nokia.em.poseidon.frameworks.raml.ValidationMessage> messages = new ArrayList<com.nokia.em.poseidon.frameworks.raml.ValidationMessage>();

        for (ValidationHandler model : getEnabledModels())
        {
            boolean modelValidatedOk = false;

            try
            {
                modelValidatedOk = model.validate(currentScf.getRoot(), messages);
            }
            catch (Exception e)
            {
                logger.error(TEXTS[45] + model.getClass().getSimpleName() +
            		TEXTS[47], e);

                com.nokia.em.poseidon.frameworks.raml.ValidationMessage message =
                    com.nokia.em.poseidon.frameworks.raml.ValidationMessage.create();

                message.setHint(this.messages.getString(TEXTS[46]));
                message.setObjectId("");
                message.setParameterName("");
                message.setDetails(this.messages.getString(TEXTS[49]));
                messages.add(message);
            }

            if (!modelValidatedOk)
            {
                for (com.nokia.em.poseidon.frameworks.raml.ValidationMessage message : messages)
                {
                    message.setSource(currentScf.getRoot());
                }

                req.getLog().getMessages().addAll(messages);
                messages.clear();
            }
        }

        if (!req.getStatus().equals(com.nokia.em.sitemgr.services.commission.CommissionStatus.VERSION_INCORRECT))
        {
            if (req.getLog().getMessages().size() > 0)
            {
                req.setStatus(com.nokia.em.sitemgr.services.commission.CommissionStatus.CONTENT_INCORRECT);
            }
        }

        logger.debug(TEXTS[48] + req.getStatus() + "\n" + req.getLog());
    }


    /**
     * Clears the models, recreates the site model and applies the current configuration.
     */
    public void reloadModels()
    {
        clearModels();
        createSiteModel();
        applyConfig(currentConfig);
    }

    /**
     * Clears the SiteModel which may have been used for validation. After this,
     * the model needs to be re-created with method createSiteModel().
     */
    protected void clearSiteModel()
    {
        BTSHwModelService service =
            (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

        if (service.getEditableSiteModel(SiteModel.class, TEXTS[39]) != null)
        {
            service.destroyEditableSiteModel(TEXTS[40]);
        }
    }

    /**
     * Recreates the editable SiteModel unless the application is disconnected or configuring.
     */
    protected void createSiteModel()
    {
        clearSiteModel();

        BTSHwModelService service =
            (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

        com.nokia.em.poseidon.services.state.StateMachine stateMachine = (com.nokia.em.poseidon.services.state.StateMachine)
            PoseidonRuntime.getInstance().getService(com.nokia.em.poseidon.services.state.StateMachine.class);

        if (!(stateMachine.getCurrentState() instanceof com.nokia.em.sitemgr.services.state.DisconnectedState)
                && !(stateMachine.getCurrentState() instanceof com.nokia.em.sitemgr.services.state.ConfiguringState))
        {
            service.createCleanEditableSiteModel(TEXTS[3]);
        }
    }

    /**
     * Return true if the current model supports given document.
     *
     * @param doc the doc
     *
     * @return true if document is supported.
     */
    public boolean isDocumentSupported(Document doc)
    {
        // Default implementation checks for technology name matching.
        String configType = doc.getDocumentElement().getNodeName();
        boolean supported = false;

        if (configType.equals(messages.getString(TEXTS[61])))
        {
            Node header = doc.getElementsByTagName(TEXTS[64]).item(0);
            String tech = com.nokia.em.bts.common.component.xml.XmlUtils.getValue(header, TEXTS[62], true);

            supported = getSupportedNames().contains(tech);
            if (!supported)
            {
                logger.debug(TEXTS[65] + tech);
            }
        }
        else
        {
            logger.debug(TEXTS[63] + configType);
        }
            
        return supported;
    }

    
    /**
     * Return names as Collection List that this mode supports.
     * 
     * @return supported
     */
    protected List<String> getSupportedNames()
    {
        return new ArrayList<String>();
    }

    /**
     * Returns true if the given configuration equals the current one.
     *
     * @param config the config
     * @return true if both are set and equal.
     */
    public boolean isCurrentConfig(com.nokia.em.sitemgr.frameworks.raml.ScfEntry config)
    {
        if (currentConfig != null && config != null)
        {
            return ((Object) currentConfig).equals(config);
        }
        return false;
    }

    /**
     * Builds a tree that contains the nodes created by all models.
     *
     * @param context the tree context passed to the models
     * @return the root node of the tree
     */
    public com.nokia.em.poseidon.gui.treeview.TreeNode createCommissionTree(com.nokia.em.sitemgr.services.commission.CommissionTreeContext context)
    {
        com.nokia.em.poseidon.gui.treeview.IconTreeNode root = new com.nokia.em.poseidon.gui.treeview.IconTreeNode(
            messages.getString(TEXTS[60]), false, 0, new ImageIcon());

        for (com.nokia.em.bts.common.commissioning.model.CommissioningModel3 model : models.values())
        {
            for (com.nokia.em.poseidon.gui.treeview.TreeNode node : model.createTreeNodes(context))
            {
                if (node != null)
                {
                    com.nokia.em.sitemgr.services.commission.CommissionTreeUtil.prepareNode(node);
                    root.addChild(node);
                }
            }
        }

        return root;
    }
    
    /**
     * Returns a ScfMessageBase which is generated from given ScfEntry.
     *
     * @param config to use.
     * @return commission object.
     */
    public abstract com.nokia.em.bts.common.commissioning.scf.ScfMessageBase createScfFromConfig(com.nokia.em.sitemgr.frameworks.raml.ScfEntry config);

    /**
     * Returns a ScfMessageBase which is generated from given XML Document. Default returns null.
     *
     * @param doc the doc
     *
     * @return commission object.
     */
    public com.nokia.em.bts.common.commissioning.scf.ScfMessageBase createScfFromDocument(Document doc)
    {
        return null;
    }

    /**
     * Returns a base ScfMessageBase instance supported by this model.
     */
    public abstract com.nokia.em.bts.common.commissioning.scf.ScfMessageBase createBaseScf();

    /**
     * Enables all models.
     */
    public void enableAllModels()
    {
        for(com.nokia.em.bts.common.commissioning.model.CommissioningModel3 model : models.values())
        {
            model.setChanged(true);
            model.setRefreshNeeded(true);
        }
    }

    /**
     * Disposes and removes all models.
     */
    public void clearModels()
    {
        if(models != null)
        {
            for (com.nokia.em.bts.common.commissioning.model.CommissioningModel3 model : models.values())
            {
            	model.dispose();
            }
            
            models.clear();
        }
    }

    /**
     * Clears current scf data.
     */
    public void clearScf()
    {
        currentScf = null;
    }

	/**
	 * Applies scf to all models.
	 * @throws Exception Throwed if originally throwed from the model. 
	 */
	public com.nokia.em.bts.common.commissioning.scf.ScfMessageBase applyScfToAll() throws Exception
	{
		com.nokia.em.bts.common.commissioning.scf.ScfMessageBase scf = createBaseScf();
        
		for (CommissioningModel3 model : models.values())
        {
			try
			{
				model.storeScf(scf);
			}
			catch (Exception e)
			{
				if (isContinueOnError())
				{
					logger.error(TEXTS[41] + model + TEXTS[42], e);
					setContinueOnError(false);
					return scf;
				}
				throw e;
			}
        }
		return scf;
	}

	/**
	 * @return True if the {@link #applyScfToAll()} -method should handle an exception
	 *  thrown by a model instead of rethrowing it.
	 */
	public boolean isContinueOnError()
	{
		return continueOnError;
	}

	/**
	 * Sets whether or not the {@link #applyScfToAll()} -method should handle an exception
	 * thrown by a model instead of rethrowing it.
	 *
	 * @param continueOnError Set the current value here.
	 */
	public void setContinueOnError(boolean continueOnError)
	{
		this.continueOnError = continueOnError;
	}
	
	/**
	 * Returns if SCF was loaded from the site or not.
	 * @return True if SCF was loaded from the site.
	 */	
	public boolean hasScfEntry()
	{
		return ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).getSCFEntry() != null;
	}
	
    /**
     * Reads the active configuration.
     *
     * @return the current config
     */
    public com.nokia.em.sitemgr.frameworks.raml.ScfEntry getCurrentConfig()
    {
        return core.readRamlFromTemp();        
    }

    /**
     * Returns the current Scf being loaded.
     * @return ScfMessageBase current scf instance.
     */
    public com.nokia.em.bts.common.commissioning.scf.ScfMessageBase getCurrentScf()
    {
    	return currentScf;
    }
    
    /**
     * Returns true if there currently are any models present.
     * @return True if there is instances of CommissioningModels.
     */
    public boolean hasModels()
    {
    	return !models.isEmpty();
    }

    /**
     * Applies given old scf to all models.
     *
     * @param oldScf the old scf
     * @param originalScf the scf of the models
     *
     * @throws Exception the exception
     */
    protected void applyScfChange(
    		com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit oldScf,
            com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit originalScf) throws Exception
    {
        logger.debug(TEXTS[94] + originalScf.getRamlObject().getChildren().hashCode() + TEXTS[87] + oldScf.getScfRoot().getRamlObject().getChildren().hashCode());
        logger.debug(TEXTS[86] + describeTree((com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode) originalScf));
        logger.debug(TEXTS[93] + describeTree(oldScf.getScfRoot()));
        logger.debug(TEXTS[91] + joinItemIds(oldScf.getRamlObject().getChildren().getObjects()));

        for (com.nokia.em.bts.common.commissioning.model.CommissioningModel3 model : models.values())
        {
            try
            {
                logger.debug(TEXTS[97] + model.getClass());
                model.applyScfChange(oldScf);
            }
            catch (Exception e)
            {
                if (isContinueOnError())
                {
                    logger.debug(TEXTS[92] + model + TEXTS[85], e);
                    break;
                }
                else
                {
                    logger.error(TEXTS[95] + model + TEXTS[89], e);
                    throw e;
                }
            }
        }

        logger.debug(TEXTS[88] + describeTree((com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode) originalScf));
        logger.debug(TEXTS[90] + describeTree(oldScf.getScfRoot()));
        logger.debug(TEXTS[96] + joinItemIds(originalScf.getRamlObject().getChildren().getObjects()));
    }

    /**
     * Describes the given node tree as a string.
     *
     * @param model the node to describe
     * @return the description
     */
    protected String describeTree(com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode model)
    {
        StringBuilder sb = new StringBuilder();

        sb.append(model.getName());
        sb.append("");

        for (com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode child : model.getChildNodes())
        {
            sb.append(describeTree(child));
        }

        sb.append("");
        return sb.toString();
    }

    /**
     * Joins the ids of the given raml objects into a string.
     *
     * @param items the items
     *
     * @return the joined ids
     */
    protected String joinItemIds(java.util.List items)
    {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < items.size(); i++)
        {
            sb.append(((com.nokia.em.poseidon.frameworks.raml.RamlObject)items.get(i)).getId());

            if (i + 1 != items.size())
            {
                sb.append("");
            }
        }

        return sb.toString();        
    }
    
    /* ################ Page control ################ */
    /**
     * Informs this model that the UI layer now will show the given commission page.
     *
     * @param page the page
     */
    public void setPage(com.nokia.em.sitemgr.gui.commission.pages.CommissionPage page)
    {
        com.nokia.em.sitemgr.gui.commission.pages.CommissionPageHost pageHost = findCommissionPage();
        if (pageHost != null)
        {
            pageHost.showPage(page);
        }
    }

    /**
     * Finds a Commission Page host panel from the tree.
     * 
     * @return CommissionPageHost instance that is part of the processed commission tree.
     *         If none was found, null is returned.
     */
    private com.nokia.em.sitemgr.gui.commission.pages.CommissionPageHost findCommissionPage()
    {
    	for (Object service : getCommissionService().getItems())
    	{
    		if (service instanceof com.nokia.em.sitemgr.services.commission.CommissionGroup)
    		{
    			for (Object child : ((com.nokia.em.sitemgr.services.commission.CommissionGroup) service).getChildren())
    			{
    				if (child instanceof com.nokia.em.sitemgr.gui.commission.pages.CommissionPageHost)
    				{
    					return (com.nokia.em.sitemgr.gui.commission.pages.CommissionPageHost) child;
    				}
    			}
    		}
    	}
    	return null;
    }
}
