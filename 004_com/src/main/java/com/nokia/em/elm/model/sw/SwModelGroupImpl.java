/*
 * Keeps the software view of a network element: one software package per unit, built from unit
 * info responses, plus a list of locally known software versions loaded from package files named
 * in settings. Operation responses arrive through processOperationResponse, where the task manager
 * gets the first chance at each one; unit info is merged by object id, and failures become a
 * PErrorDescription for the notification handler. Hardware change events remove the packages of
 * units that are gone and request info for new units. The task manager is only fetched in
 * selfBuild, so the task-related methods need selfBuild to have run first. The local file list is
 * written back to settings in destroy, and a reservation flag blocks new tasks while a download
 * holds it.
 */
package com.nokia.em.elm.model.sw;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.hw.ResetOperation;
import com.nokia.em.elm.comm.q1.sw.ActivateSwOperation;
import com.nokia.em.elm.comm.q1.sw.EraseSwPackageOperation;
import com.nokia.em.elm.comm.q1.sw.GetSwInfoOperation;
import com.nokia.em.elm.comm.q1.sw.RefreshSwInfoOperation;
import com.nokia.em.elm.comm.q1.tftp.FIUSwPackageFileHeader;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.ElmVersionBuilder;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.sw.xc.r21.ActivateSoftwareOperation;
import com.nokia.em.elm.model.sw.xc.r21.GetStatusOperation;
import com.nokia.em.elm.model.sw.xc.r21.StartDownloadOperation;
import com.nokia.em.poseidon.comm.q1.Q1Exception;
import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Registers itself as a change listener on the hardware group in the constructor and removes
 * itself in destroy, so modelChanged sees units as they are installed, removed or modified.
 */
public class SwModelGroupImpl extends ElmModelGroupImpl implements SwModelGroup, ModelChangeListener
{
	/**
	 * Settings key for the absolute paths of local package files. They are read in loadLocalFiles
	 * and rewritten in destroy.
	 */
	private static final String SW_MANAGEMENT_LOCAL_FILES_KEY = "SwManagement.localFiles"; //$NON-NLS-1$
	/**
	 * Holds the packages reported by units, with one expected per unit sdn, since lookups return
	 * the first match. getChildren exposes this list read-only and live, while getSwPackages
	 * returns a copy.
	 */
	private final List<SwPackageImpl>     swPackages;
	/**
	 * Holds the version items known from local files and from addSwVersionItem. clear() does not
	 * empty it, so these items survive a clear and are saved in destroy.
	 */
	private final List<SwVersionItem>     localSwPackages;
	/**
	 * Stays null until selfBuild runs. Several methods below dereference it without a check, so
	 * selfBuild must come before any response, activation, transfer or progress call.
	 */
	private SwTaskManager                 taskManager         = null;
    	/**
    	 * Set by notifyDownloadStart and reset by notifyDownloadCompleted and clear(). While it is
    	 * true, activateSoftware and createTransferTask refuse to create tasks and return false.
    	 */
    	private boolean                       tftpReserved        = false;
    	/**
    	 * Receives failure notices, socket-closed notices and activation confirmation requests. It
    	 * is set through setHandler.
    	 */
    	private SwActivationNoficationHandler notificationHandler;
    
    	public SwModelGroupImpl(String nameArg, ElmModelRootImpl receiverArg, ModelOperationFactory operationFactoryArg, ModelDataMapper modelDataMapperArg)
	{
		super(nameArg, receiverArg, operationFactoryArg, modelDataMapperArg);
		setSubSystemId("sw");
		// Both lists must exist before loadLocalFiles runs, because addSwVersionItem reads
		// swPackages and localSwPackages through getSwVersionItemsFiltered.
		swPackages = Collections.synchronizedList(new ArrayList<SwPackageImpl>());
		localSwPackages = new ArrayList<SwVersionItem>();
		loadLocalFiles(receiverArg);

		// The cast requires the root to hold an ElmHwModelGroup for HwModelGroup. If that lookup
		// returns null, the next line fails during construction.
		ElmHwModelGroup hw = ((ElmHwModelGroup) receiverArg.getModelGroup(HwModelGroup.class));
        	hw.addChangeListener(this);
    	}
    
    	/**
    	 * Turns each stored path into a local SwVersionItem, using the product id and software
    	 * version read from the file header. Each item goes through addSwVersionItem, so two paths
    	 * that differ only in letter case give a single item.
    	 */
    	private void loadLocalFiles(ModelRootImpl rootArg)
    	{
        	PSettings settings = rootArg.getSettings();
        	if (settings != null)
        	{
         		// The empty default yields no iterations when the key is missing. The null check
         		// still guards a settings implementation that returns null.
         		String[] localPaths = settings.getSequence(SW_MANAGEMENT_LOCAL_FILES_KEY, new String[]{});
            		if (localPaths != null)
            		{
                		for (int i = 0; i < localPaths.length; i++)
                		{
                    			File swPackageFile = new File(localPaths[i]);
                    			// Paths that no longer exist, or that point to directories, are
                    			// skipped silently. Since destroy saves only localSwPackages, such
                    			// paths disappear from settings at the next save.
                    			if (swPackageFile.isFile())
                    			{
                        			FIUSwPackageFileHeader header = new FIUSwPackageFileHeader(swPackageFile);
                        			if (header.isLoadSuccessful())
                        			{
                            				SwVersionItem localSwVersionItem = new SwVersionItem(header.getProductId(), header.getSwVersion());
                            				localSwVersionItem.setSourceFile(swPackageFile);
                            				// A blank default label falls back to product id and
                            				// version. For example, product "P1" with version
                            				// "2.0" gets the label "P1 2.0".
                            				if (StringUtils.isBlank(header.getDefaultUserLabel()))
                            				{
                                				localSwVersionItem.setLabel(header.getProductId() + " " + header.getSwVersion()); //$NON-NLS-1$
                            				}
                            				else
                            				{
                                				localSwVersionItem.setLabel(header.getDefaultUserLabel());
                            				}
                            				addSwVersionItem(localSwVersionItem);
                        			}
                    			}
                		}
            		}
        	}
    	}
    
    	/**
    	 * Sorts responses into three outcomes: successful, cancelled, or failed. Failed responses
    	 * are split further by operation type and by error class, which decides whether the task
    	 * manager sees them and whether the user is notified.
    	 */
    	@SuppressWarnings("unchecked")
    	public void processOperationResponse(ModelOperationImpl sourceArg)
	{
		if (sourceArg.isSuccessful())
        	{
            		// A true return means the task manager has consumed the response. Only on
            		// false does the group handle info and refresh responses itself.
            		if (!taskManager.processOperationResponse(sourceArg))
            		{
                		if (sourceArg instanceof GetSwInfoOperation)
                		{
                    			// Each reported package has its copy flag cleared before it is
                    			// merged. Merging is done by object id, so an unknown unit gets a
                    			// new entry and a known one is updated in place.
                    			for (SwPackageImpl swPackage : (List<SwPackageImpl>) ((GetSwInfoOperation) sourceArg).getResponse() )
                    			{
                                                swPackage.clearCopyFlag();
                                                addOrUpdateSwPackage(swPackage);
                    			}
                		}
                		else if (sourceArg instanceof RefreshSwInfoOperation)
                		{
                    			// Marking the group complete also enables modelChanged, which
                    			// ignores hardware events until isComplete() is true.
                    			setComplete(true);
                    			fireModelChanged(new ModelChangeEvent(this));
                		}
            		} // end of isProcess response
            		// This info operation is merged whatever the task manager returned above,
            		// unlike the other info operation type.
            		if (sourceArg instanceof com.nokia.em.elm.model.sw.xc.r21.GetSwInfoOperation)
        		{
                		for (SwPackageImpl swPackage : (List<SwPackageImpl>) ((com.nokia.em.elm.model.sw.xc.r21.GetSwInfoOperation) sourceArg).getResponse() )
                		{
                    			swPackage.clearCopyFlag();
                    			this.addOrUpdateSwPackage(swPackage);
                		} 
            		}
            		if (!sourceArg.isSuccessful())
            		{
                		Logger.getLogger(getClass()).error("SWDL operation failed."+sourceArg.getError().toString());
                		notificationHandler.notifyOperationFailure(getErrorDescription(sourceArg));
            		}
        	}        
        	else if (sourceArg.isCancelled())
        	{
           		// do nothing
        	}
        	else if(sourceArg instanceof GetStatusOperation)
        	{
            		// A false return from the task manager is treated as the status poll giving
            		// up. Listeners then get a socket-closed notice rather than an error
            		// description.
            		if(! taskManager.processOperationResponse(sourceArg))
            		{  
            			Logger.getLogger(getClass()).error("GetStatusOperation operation has failed several times. "+sourceArg.getError().toString());
                		notificationHandler.notifySocketClosed();
            		}  
        	}
        	else
        	{
        		// A failure that carries no error object is only logged. No task is touched and no
        		// listener is told.
        		if(sourceArg.getError() != null)
        		{
            			// Q1 errors are checked first, so they never reach the PException branch.
            			// They go to the task manager only when a task is active, and they are
            			// only logged, with no user notification.
            			if(sourceArg.getError() instanceof Q1Exception)
            			{
                			if(taskManager.getCurrentActiveTask() != null) // can be null, e.g. if the task failed to start
                    			{
                        			taskManager.processOperationResponse(sourceArg);
                    			}
                			Logger.getLogger(getClass()).error("SWDL operation failed with Q1 error."+sourceArg.getError().toString());
            			}
            			else if(sourceArg.getError() instanceof PException)
            			{
                			if(taskManager.getCurrentActiveTask() != null)
         	       		{
                        			// Errors thrown while cancelling are swallowed, so the failed
                        			// response still reaches the task manager and the user is
                        			// still notified below.
                        			try
                        			{
                            				taskManager.cancelTask(null);
                        			}
                        			catch (PException e)
                        			{
                                  			//nothing
                        			}
                        			taskManager.processOperationResponse(sourceArg);
                    			}
                			Logger.getLogger(getClass()).error("SWDL operation failed with PException."+sourceArg.getError().toString());
                			// Passes the operation itself, so getErrorDescription picks its texts
                			// by the operation's type.
                			notificationHandler.notifyOperationFailure(getErrorDescription(sourceArg));
            			}
            			else
            			{
                			if(taskManager.getCurrentActiveTask() != null)
                			{
                        			// Does the same as the PException branch: it cancels the
                        			// active task, ignores any cancellation error, then forwards
                        			// the response.
                        			try
                        			{
                            				taskManager.cancelTask(null);
                        			}
                        			catch (PException e)
                        			{
                                  			//nothing
                        			}
                        			taskManager.processOperationResponse(sourceArg);
                    			}
                			Logger.getLogger(getClass()).error("SWDL operation failed for unknown reason."+sourceArg.getError().toString());
                			notificationHandler.notifyOperationFailure(getErrorDescription(sourceArg));
            			}
        		}
        		else
        		{
            			Logger.getLogger(getClass()).error("Operation failed, but there was no error!");
            			Logger.getLogger(getClass()).error("Operation was: "+sourceArg.toString());
        		}  
        	}
    	}  
   
     	/**
     	 * Builds the user-facing error from either a PException or a failed operation. Most texts
     	 * are resource keys, and for a PException or a SOAP-style operation some fields are filled
     	 * with the message text or an empty string instead. For operation arguments, getError() is
     	 * used as the exception only when it is a PException. When no exception is found, the
     	 * severity falls back to 2.
     	 */
     	private PErrorDescription getErrorDescription(Object error)
     	{
     		PErrorDescription desc = new PErrorDescription();
     		String userOp = "SwMgmtController.generalFailedUserOp_Text"; //$NON-NLS-1$
     		List<Object> userOpArgs = null;
     		String shortDesc = "SwMgmtController.generalFailedShort_Text"; //$NON-NLS-1$
     		List<Object> shortDescArgs = null;
     		String description = "SwMgmtController.generalFailedDescription_Text";  //$NON-NLS-1$ 
     		List<Object> descriptionArgs = null;
     		String reason = "SwMgmtController.generalFailedReason_Text"; //$NON-NLS-1$
     		List<Object> reasonArgs = null;
     		String recoveryActions = "SwMgmtController.generalFailedRecovery_Text"; //$NON-NLS-1$
     		List<Object> recoveryArgs = null;
     		String details = null;
     		List<Object> detailsArgs = null;
     		String  helpId = null;
     		Collection customActions = null;
     		
     		PException exception = null;
     		// Handle all possible errors here and generate error description for the user from it.
     		if(error  instanceof PException)
            	{ 
     			PException eg = (PException) error;
     			userOp = "SwMgmtController.generalFailedUserOp_Text";  //$NON-NLS-1$
     			description = eg.getLocalizedMessage();
     			reason = "";  //$NON-NLS-1$
     			recoveryActions = "";  //$NON-NLS-1$
     			details = "";  //$NON-NLS-1$
     			exception = eg;
            	}
     		else if(error  instanceof ActivateSwOperation)
     		{
     			userOp = "SwMgmtController.activationFailedUserOp_Text"; //$NON-NLS-1$
     			shortDesc = "SwMgmtController.activationFailedShort_Text"; //$NON-NLS-1$
     			description = "SwMgmtController.activationFailedDescription_Text"; //$NON-NLS-1$
     			reason = "SwMgmtController.activationFailedReason_Text"; //$NON-NLS-1$
     			recoveryActions = "SwMgmtController.activationFailedRecovery_Text"; //$NON-NLS-1$
     			exception = asPException(error);
     		}
     		else if(error  instanceof EraseSwPackageOperation)
     		{
     			userOp = "SwMgmtController.eraseFailedUserOp_Text"; //$NON-NLS-1$
     			shortDesc = "SwMgmtController.eraseFailedShort_Text"; //$NON-NLS-1$
     			description = "SwMgmtController.eraseFailedDescription_Text"; //$NON-NLS-1$
     			reason = "SwMgmtController.eraseFailedReason_Text"; //$NON-NLS-1$
     			recoveryActions = "SwMgmtController.eraseFailedRecovery_Text"; //$NON-NLS-1$
     			exception = asPException(error);
     		}  
     		else if(error  instanceof ResetOperation)
     		{
     			userOp = "SwMgmtController.resetFailedUserOp_Text"; //$NON-NLS-1$
     			shortDesc = "SwMgmtController.resetFailedShort_Text"; //$NON-NLS-1$
     			description = "SwMgmtController.resetFailedDescription_Text"; //$NON-NLS-1$
     			reason = "SwMgmtController.resetFailedReason_Text"; //$NON-NLS-1$
     			recoveryActions = "SwMgmtController.resetFailedRecovery_Text"; //$NON-NLS-1$
     			exception = asPException(error);
     		} 
     		else if(error  instanceof GetSwInfoOperation)
     		{
     			userOp = "SwMgmtController.getInfoFailedUserOp_Text"; //$NON-NLS-1$
     			shortDesc = "SwMgmtController.getInfoFailedShort_Text"; //$NON-NLS-1$
     			description = "SwMgmtController.getInfoFailedDescription_Text"; //$NON-NLS-1$
     			reason = "SwMgmtController.getInfoFailedReason_Text"; //$NON-NLS-1$
     			recoveryActions = "SwMgmtController.getInfoFailedRecovery_Text"; //$NON-NLS-1$
     			exception = asPException(error);
     		} 
     		else if(error  instanceof GetStatusOperation)
     		{
     			// The status branch uses the error's own message as the reason. The description
     			// and recovery are emptied.
     			exception = (PException)((ModelOperationImpl) error).getError();
     			userOp = "SwMgmtController.getSoapStatusFailedUserOp_Text"; //$NON-NLS-1$
     			shortDesc = "SwMgmtController.getSoapStatusFailedRecovery_Text"; //$NON-NLS-1$
     			reason = exception.getMessage();
     			description = ""; //$NON-NLS-1$
     			recoveryActions = ""; //$NON-NLS-1$
     		}
     		else if(error  instanceof ActivateSoftwareOperation)
     		{
     			exception = asPException(error);
     			userOp = "SwMgmtController.getSoapActivationFailedUserOp_Text"; //$NON-NLS-1$
     			// When the error is not a PException, the reason is its string form, and a null
     			// error becomes the text "null" through String.valueOf.
     			reason = (exception != null) ? exception.getMessage() : String.valueOf(((ModelOperationImpl) error).getError());
     			shortDesc = ""; //$NON-NLS-1$
     			description = ""; //$NON-NLS-1$
     			recoveryActions = ""; //$NON-NLS-1$
     		}
     		else if(error  instanceof StartDownloadOperation)
     		{
     			// The download-start failure reuses the activation user-operation key and fills
     			// the reason the same way as activation.
     			exception = asPException(error);
     			userOp = "SwMgmtController.getSoapActivationFailedUserOp_Text"; //$NON-NLS-1$
     			reason = (exception != null) ? exception.getMessage() : String.valueOf(((ModelOperationImpl) error).getError());
     			shortDesc = ""; //$NON-NLS-1$
     			description = ""; //$NON-NLS-1$
     			recoveryActions = ""; //$NON-NLS-1$
     		}
     		else 
     		{
     			// Unmatched operation types only log. The general default texts built above are
     			// still returned.
     			Logger.getLogger(getClass()).error("SwModelGroupImpl.getErrorDescription not handled.", ((ModelOperationImpl) error).getError()); //$NON-NLS-1$
     		}
     
     		// Every field is set, even with null argument lists, so nothing is left over from the
     		// PErrorDescription defaults except severity, which is set next.
     		desc.setUserOperation(userOp, userOpArgs);
     		desc.setShortDescription(shortDesc, shortDescArgs);
     		desc.setDescription(description, descriptionArgs);
     		desc.setReason(reason, reasonArgs);
     		desc.setRecoveryActions(recoveryActions, recoveryArgs);
     		desc.setDetails(details, detailsArgs);
     		desc.setHelpId(helpId);
     		desc.setCustomActions(customActions);
        
     		if( exception == null)
     		{
     			desc.setSeverity(2); // default error
     		}  
     		else
     		{
     			desc.setSeverity(exception.getSeverity());
     		}
        
     		// The chain root is null whenever no PException was found, which matches the severity
     		// fallback above.
     		desc.setExceptionChainRoot(exception);
        
     		return desc;
     	}
     
     	/**
     	 * Returns the operation's error only when it is a PException. A null error or any other
     	 * error type gives null.
     	 */
     	private PException asPException(Object operation)
     	{
     		Object err = ((ModelOperationImpl) operation).getError();
     		return (err instanceof PException) ? (PException) err : null;
     	}
     
     	/**
     	 * Returns a read-only view backed by the live synchronized list, so it reflects packages
     	 * added or removed later.
     	 */
     	@SuppressWarnings("unchecked")
     	@Override
     	public Collection<SwPackageImpl> getChildren()
     	{
     		return Collections.unmodifiableList(swPackages);
     	}
    
     	/**
     	 * Identity comes from the model root's object registry, looked up by object id, not from
     	 * swPackages. A new package is added to both places without firing an event here. A null
     	 * argument is ignored.
     	 */
     	private void addOrUpdateSwPackage(SwPackageImpl swPackageArg)
     	{
     		if (swPackageArg != null)
     		{
    			// Check if swPackage is already created
     			SwPackageImpl oldSwPackageImpl = (SwPackageImpl) getModelRootImpl().getObject(swPackageArg.getObjectId());
     			if (oldSwPackageImpl == null)
     			{
     				swPackages.add(swPackageArg);
     				getModelRootImpl().addObject(swPackageArg);
     			}
    			else
    			{
    				// Update values
     				Logger.getLogger(getClass()).debug("Updating old sw package. Old:\n" + oldSwPackageImpl.toString() + "\nNew:\n" + swPackageArg.toString()); //$NON-NLS-1$ //$NON-NLS-2$
     				// When compare returns false, the new values are copied into the existing
     				// instance. References held elsewhere stay valid, and only that instance is
     				// announced as modified.
     				if (!oldSwPackageImpl.compare(swPackageArg))
     				{
     					oldSwPackageImpl.setValuesFrom(swPackageArg);
     					fireModelChanged(new ModelChangeEvent(this, oldSwPackageImpl, ModelChangeEvent.TYPE_MODIFY));
     				}
     			}
     		}
     	}
    
     	@Override
     	public void clear()
     	{
     		// Task state is cleared before the packages it may refer to are destroyed.
     		if (taskManager != null)
     		{
     			taskManager.clearTaskManager();
     		}
     		// Each package is destroyed before the list is emptied. The reservation is then
     		// released, so a fresh start is not blocked by a stale download flag.
     		for (SwPackageImpl swPackage : swPackages)
     		{
     			swPackage.destroyImpl();
     		}
        		swPackages.clear();
        		tftpReserved        = false;
        		super.clear();
     	}
    
     	/**
     	 * Returns a copy. Changes to the returned list do not affect the group.
     	 */
     	public List<SwPackageImpl> getSwPackages()
     	{
    		return new ArrayList<SwPackageImpl>(swPackages);
    
     	}
    
     	/**
     	 * Returns null when no package exists for the sdn. Otherwise it returns whatever the
     	 * package reports as its inactive bank.
     	 */
     	public SwBankInfoImpl getInactiveBankForUnit(String sdnArg)
     	{
     		SwBankInfoImpl result = null;
     		SwPackageImpl pack = getSwPackageForUnit(sdnArg);
     		if (pack != null)
     		{
    			result = pack.getInactiveBank();
     		}
    
     		return result;
     	}
    
    	/**
    	 * Unit-bank items are deduplicated by version string across all packages, so the first
    	 * valid bank seen for a version wins. For example, two units each with a valid bank "3.1"
    	 * give one item here but two in getSwVersionItems.
    	 */
    	public List<SwVersionItem> getSwVersionItemsFiltered(String programId)
    	{   
        	List<SwVersionItem> versions = new ArrayList<SwVersionItem>();
        	Set<String> pkgVersions = new HashSet<String>();
         
    		// For node type 1, unit banks are skipped entirely, and only local items can be
    		// returned.
    		if (((ElmModelConnectionInfo) getModelRoot().getConnectionInfo()).getNodeType() != 1)
        	{ 
        		for (SwPackageImpl swPackage : swPackages)
        		{
            			for (SwBankInfoImpl bank : swPackage.getBanks())
            			{
                			if (bank.getStatus() == SwBankInfo.Status.VALID && !pkgVersions.contains(bank.getVersion()))
                			{
                    				if ((programId == null) || programId.equals(bank.getProgramId()))
                    				{
                                                   pkgVersions.add(bank.getVersion());
                                                   // The item carries the bank's program id, so it is
                                                   // set even with a null filter and can be compared in
                                                   // the merge loop below.
                                                   SwVersionItem newItem = new SwVersionItem(bank.getProgramId(), bank.getVersion());
                                                   newItem.setLabel(bank.getVersionLabel());
                                                   newItem.setSourceSdn(swPackage.getUnitSdn());
                                                   newItem.setSourceBankNumber(bank.getBankNumber());
                                                   versions.add(newItem);
                    				}
                			} 
            			}
        		}
        	}
        	// use local 
           	for (SwVersionItem swVersionItem : localSwPackages)
        	{
            		// Matching is by version only. A local item whose version equals a bank
            		// version but whose program id differs is neither merged nor added.
            		if (pkgVersions.contains(swVersionItem.getVersion()))
            		{               
                		for (SwVersionItem item : versions)
                		{
                    			if ((item.getProgramId().equals(swVersionItem.getProgramId())) &&
                        			(item.getVersion().equals(swVersionItem.getVersion())))
                    			{
                        			// The local file is attached to the bank-derived item, so a
                        			// single item can serve both as a copy source and as a
                        			// download source.
                        			item.setSourceFile(swVersionItem.getSourceFile());
                    			}
                		}
            		}
            		else
            		{
	                	if ((programId == null) || programId.equals(swVersionItem.getProgramId()))
                		{
                			// The shared local instance is added, not a copy. Later setRemoteFile
                			// calls on the returned item change the entry kept in localSwPackages.
                			versions.add(swVersionItem);
                		}
            		}
        	}
        	return versions;
    	}
    
    	/**
    	 * Unlike the filtered variant, this lists every valid bank matching the program id,
    	 * including repeated versions, and has no node-type check. The local-item merge that
    	 * follows works the same way.
    	 */
    	public List<SwVersionItem> getSwVersionItems(String programId)
    	{
        	List<SwVersionItem> versions = new ArrayList<SwVersionItem>();
        	Set<String> pkgVersions = new HashSet<String>();
        	for (SwPackageImpl swPackage : swPackages)
        	{
        	    	for (SwBankInfoImpl bank : swPackage.getBanks())
         		{
             			if (bank.getStatus() == SwBankInfo.Status.VALID &&
                     		((programId == null) || programId.equals(bank.getProgramId())))
             			{
                 			pkgVersions.add(bank.getVersion());
                 			SwVersionItem newItem = new SwVersionItem(bank.getProgramId(), bank.getVersion());
                 			newItem.setLabel(bank.getVersionLabel());
                 			newItem.setSourceSdn(swPackage.getUnitSdn());
                 			newItem.setSourceBankNumber(bank.getBankNumber());
                 			versions.add(newItem);
             			}
        		}
        	}
         
        	// use local
        	for (SwVersionItem swVersionItem : localSwPackages)
        	{
            		if (pkgVersions.contains(swVersionItem.getVersion()))
            		{
                		for (SwVersionItem item : versions)
                		{
                   			if ((item.getProgramId().equals(swVersionItem.getProgramId())) &&
                        			(item.getVersion().equals(swVersionItem.getVersion())))
                    			{
                        			item.setSourceFile(swVersionItem.getSourceFile());
                    			}
                		}
            		}
            		else
            		{
                		if ((programId == null) || programId.equals(swVersionItem.getProgramId()))
                		{
               		     		versions.add(swVersionItem);
                		}
           		}
       		}
        	return versions;
    	}
     
     	/**
     	 * Does a linear search with exact, case-sensitive comparison and returns the first package
     	 * whose unit sdn matches. It returns null when none matches, including for a null
     	 * argument.
     	 */
     	public SwPackageImpl getSwPackageForUnit(String sdnArg)
     	{
    		SwPackageImpl result = null;
    		for (SwPackageImpl pack : swPackages)
    		{
        		if (pack.getUnitSdn().equals(sdnArg))
        		{
            			result = pack;
            			break;
        		}
    		}
    		return result;
     	}
     
     	/**
     	 * Looks the unit up in the model root registry by its sdn and casts the result to ElmUnit.
     	 */
     	public ElmUnit getSelectedUnit(String sdnArg)
     	{
    		return (ElmUnit) getModelRootImpl().getObject(sdnArg);
     	} 
     
     	/**
     	 * A true result only means the activate task was accepted by the task manager. If the unit
     	 * has no package, null is passed on to createActivateTask.
     	 */
     	public boolean activateSoftware(String sdnArg)
     	{
           	boolean status = true;
         
        	if(tftpReserved)
        	{
            		status = false;
        	}
        	else
        	{
        		try
        		{
        			taskManager.createActivateTask(getSwPackageForUnit(sdnArg));
           	 	}
           		catch (PException e)
           		{
          		  	status = false;
           			// notify listener
           			if (notificationHandler != null)
           			{
                			notificationHandler.notifyOperationFailure(getErrorDescription(e));
           		 	}
           		} 
       		} 
       		return status;
       	}
     
     	/**
     	 * The version item is registered before the reservation check, so it is remembered even
     	 * when the call returns false.
     	 */
     	public boolean createTransferTask(String[] sdnArgs, boolean force,SwVersionItem swVersionItem)
     	{
    		addSwVersionItem(swVersionItem);
    		boolean result = true;
    		if(tftpReserved)
    		{
        		result = false;
    		}
    		else
    		{
        		// Each unit gets its own update task. A failure for one unit sets the result to
        		// false and notifies once, but the loop still continues with the remaining units.
        		for (int i = 0; i < sdnArgs.length; i++)
        		{ 
            			try
            			{
            				taskManager.createUpdateTask(getSwPackageForUnit(sdnArgs[i]), swVersionItem, force);
            			}
            			catch (PException e)
            			{
            			    result = false;
            			    // notify listener
            			    if (notificationHandler != null)
            			    {
            				notificationHandler.notifyOperationFailure(getErrorDescription(e));
            			    }
            			} 
        		}
    		} 
     
    		return result;
     	}
     
     	/**
     	 * Adds the item to the local list unless an equal one is already visible through
     	 * getSwVersionItemsFiltered for its program id, where equal means the same version with
     	 * either the same source file path or the same source sdn.
     	 */
     	public final void addSwVersionItem(SwVersionItem swVersionItemArg){
         	if (swVersionItemArg == null) return;
         		String swVersionItemVersion = swVersionItemArg.getVersion();
         		String swVersionItemProgramId = swVersionItemArg.getProgramId();
         		boolean local = (swVersionItemArg.getSourceFile() != null);
         		boolean alreadyExist = false;
 
        		SwVersionItem item;
            	List<SwVersionItem> swVersionItemList = getSwVersionItemsFiltered(swVersionItemProgramId);
        	for (final Iterator<SwVersionItem> iterator = swVersionItemList.iterator(); iterator.hasNext();) 
        	{
        		item = iterator.next();
            		if(item.getVersion().equals(swVersionItemVersion))
            		{
        			// A local item is a duplicate when a candidate has the same absolute path,
        			// ignoring letter case. A candidate without a file falls through to the sdn
        			// comparison.
        			if(local && item.getSourceFile() != null)
        			{
                   			if(item.getSourceFile().getAbsolutePath().equalsIgnoreCase(
                   			swVersionItemArg.getSourceFile().getAbsolutePath()))
                   			{
                   				alreadyExist = true;
                   			}
              		}
        			else
        			{
        				// The sdn comparison ignores case and needs both sides to be non-null. A
        				// local item with no source sdn is therefore never a duplicate of a bank
        				// item that has no file.
        				if(swVersionItemArg.getSourceSdn() != null && item.getSourceSdn() != null
        					&& swVersionItemArg.getSourceSdn().equalsIgnoreCase(item.getSourceSdn()))
        				{
        					alreadyExist = true;
        				}
                		}
            		}
        	}
        	if(!alreadyExist)
        	{
            		localSwPackages.add(swVersionItemArg);
        	}
     	}
     	
    	/**
    	 * Returns the package of the current task's unit, but only while that package reports a
    	 * current operation. It returns null when there is no task manager or no active task.
    	 */
    	public SwPackage getActivePackage()
    	{
        	SwPackage result = null;
        	if (taskManager != null)
        	{
            		SwTask currentTask = taskManager.getCurrentActiveTask();
            		if (currentTask != null)
            		{
                		result = getSwPackageForUnit(currentTask.getTargetUnitSdn());
                		if (result.getSwCurrentOperation() == null)
                		{
                    			result = null;
                		}
            		}
        	}
        	return result;
    	}
    
    	/**
    	 * Returns the active task's progress, or null when no task is running.
    	 */
    	public PProgressEvent getProgress()
    	{
        	PProgressEvent result = null;
        	SwTask currentTask = taskManager.getCurrentActiveTask();
        	if (currentTask != null)
        	{
            		result = currentTask.getProgress();
        	}
        	return result;
    	}
    
    	/**
    	 * The choice is made by CommonSdns.isFarEndSdn on the target sdn. Both paths only consider
    	 * versions with the program id of the target's active bank.
    	 */
    	public SwVersionItem getPreferredSwVersionItem(String targetUnitSdn, String swVersion)
    	{
        	SwVersionItem result = null;
        	if (CommonSdns.isFarEndSdn(targetUnitSdn))
        	{
        		Logger.getLogger(getClass()).debug("GET SW FOR FAR END"); //$NON-NLS-1$
        		result = getPreferredSwVersionItemForFarEnd(targetUnitSdn, swVersion);
        	}
        	else
        	{
        		Logger.getLogger(getClass()).debug("GET SW FOR NEAR END"); //$NON-NLS-1$
        		result = getPreferredSwVersionItemForNearEnd(targetUnitSdn, swVersion);
        	}
        	return result;
    	}
    
    	/**
    	 * On a local connection, a local download is tried first. After that the order is: copy
    	 * from a near-end unit, copy from a far-end unit when the ne type is 3, local download,
    	 * and finally copy from a far-end unit for any ne type.
    	 */
    	private SwVersionItem getPreferredSwVersionItemForNearEnd(String targetUnitSdn, String swVersion)
    	{
        	SwVersionItem result = null;
        	SwPackageImpl targetPackage = getSwPackageForUnit(targetUnitSdn);
        	boolean remoteConnection = ((ElmModelConnectionInfo)getModelRoot().getConnectionInfo()).isRemoteConnection();
        	int nodeType = getModelRoot().getNeType();
        	if (targetPackage != null)
        	{
            		SwBankInfo targetUnitActiveBank = targetPackage.getActiveBank();
            		List<SwVersionItem> swVersionItems = getSwVersionItems(targetUnitActiveBank.getProgramId());
            		// on a local connection try download first
            		if (!remoteConnection)
            		{
                		// For example, with a local connection and version "4.0" available both as
                		// a local file and on a near-end bank, the local file is chosen, and
                		// setRemoteFile(false) is applied to it.
                		result = getSwItemForDownload(swVersionItems, swVersion); 
            		}        
            		// check if we can find it from near end 
            		if(result == null)
            		{
            			result = getSwVersionItemForCopyFromNearEnd(swVersionItems, swVersion);
            		}
            		// check if we have to find it from far end   
            		if(result == null && nodeType == 3)
            		{
            			result = getSwVersionItemForCopyFromFarEnd(swVersionItems, swVersion);
            		}
            		// if not yet found try download
            		if(result == null)
            		{
            			result = getSwItemForDownload(swVersionItems, swVersion);
            		}
            		// check if we can find it from far end   
            		if(result == null )
            		{
            			result = getSwVersionItemForCopyFromFarEnd(swVersionItems, swVersion);
            		}
         	}
    		return result;
    	}
    
     	/**
     	 * The far-end order is: a far-end unit on the same hop as the target, then a near-end
     	 * unit, then a local download. There is no final fallback to other far-end hops.
     	 */
     	private SwVersionItem getPreferredSwVersionItemForFarEnd(String targetUnitSdn, String swVersion)
     	{
    		SwVersionItem result = null;
    		SwPackageImpl targetPackage = getSwPackageForUnit(targetUnitSdn);
    		if (targetPackage != null)
    		{
        		SwBankInfo targetUnitActiveBank = targetPackage.getActiveBank();
        		List<SwVersionItem> swVersionItems = getSwVersionItems(targetUnitActiveBank.getProgramId());            
        		// check from far end units first
        		result = getSwVersionItemForCopyFromOtherFarEndUnit(swVersionItems, targetUnitSdn, swVersion);
            		// check from near end
            		if(result == null)
            		{
            			result = getSwVersionItemForCopyFromNearEnd(swVersionItems, swVersion);
            		}
		        // try download
            		if(result == null)
            		{
           			result = getSwItemForDownload(swVersionItems, swVersion);

            		}
    		} 
    		return result;
    	}
    
    	/**
    	 * Returns the first item with the requested version whose source sdn equals the given sdn,
    	 * and marks it as a remote file.
    	 */
    	private SwVersionItem getSwItemFromSameUnit(List<SwVersionItem> swVersionItems, String sdn , String fileVersion)
    	{
        	SwVersionItem result = null;
        	Logger logger = Logger.getLogger(getClass());
        	for (SwVersionItem item : swVersionItems)
        	{
            		if (item.getVersion().equals(fileVersion))
            		{
                		if (item.getSourceSdn() != null && sdn.equals(item.getSourceSdn())) 
                		{
                			logger.debug("FOUND SW FROM THE SAME UNIT");  //$NON-NLS-1$
                			result = item;
                    			result.setRemoteFile(true);
                    			break;
                		}
            		}
        	} 
        	return result;
    	}
    
    	/**
    	 * Returns the first item of the version that has a local file, and marks it as not remote.
    	 * The mark is applied to the shared item itself.
    	 */
    	private SwVersionItem getSwItemForDownload(List<SwVersionItem> swVersionItems, String fileVersion)
    	{
        	SwVersionItem result = null;
        	Logger logger = Logger.getLogger(getClass());
        	for (SwVersionItem item : swVersionItems)
        	{
            		if (item.getVersion().equals(fileVersion))
            		{
                		if (item.getSourceFile() != null) 
                		{
                    			logger.debug("FOUND SW FOR DOWNLOAD"); //$NON-NLS-1$
                    			result = item;
                    			result.setRemoteFile(false);
                    			break;
					}
                	}
        	}
        	return result;
     	}
    
     	/**
     	 * Picks the first item of the version whose source sdn is not a far-end sdn. Items without
     	 * a source sdn, such as local files, never match.
     	 */
     	private SwVersionItem getSwVersionItemForCopyFromNearEnd(List<SwVersionItem> swVersionItems, String fileVersion)
     	{
    		SwVersionItem result = null;
    		Logger logger = Logger.getLogger(getClass());
    		for (SwVersionItem item : swVersionItems)
    		{
        		if (item.getVersion().equals(fileVersion))
        		{
            			if (item.getSourceSdn() != null && !CommonSdns.isFarEndSdn(item.getSourceSdn())) 
            			{
                			logger.debug("FOUND SW FROM NEAR END"); //$NON-NLS-1$
               				 result = item;
                			result.setRemoteFile(true);
                			break;
            			}
        		}
		}
    		return result;
     	}
    
     	/**
     	 * Mirrors the near-end search, but accepts only far-end source sdns.
     	 */
     	private SwVersionItem getSwVersionItemForCopyFromFarEnd(List<SwVersionItem> swVersionItems, String fileVersion)
     	{
    		SwVersionItem result = null;
    		Logger logger = Logger.getLogger(getClass());
    		for (SwVersionItem item : swVersionItems)
    		{
        		if (item.getVersion().equals(fileVersion))
        		{
            			if (item.getSourceSdn() != null && CommonSdns.isFarEndSdn(item.getSourceSdn())) 
            			{
                			logger.debug("FOUND SW FROM FAR END"); //$NON-NLS-1$
                			result = item;
                			result.setRemoteFile(true);
                			break;
            			}
        		}
    		}
    		return result;
     	}
    
     	/**
     	 * Accepts only far-end sources whose hop number equals the hop number of the given unit
     	 * sdn.
     	 */
     	private SwVersionItem getSwVersionItemForCopyFromOtherFarEndUnit(List<SwVersionItem> swVersionItems, String unitSdn, String fileVersion)
     	{
    		SwVersionItem result = null;
    		Logger logger = Logger.getLogger(getClass());
    		for (SwVersionItem item : swVersionItems)
    		{
        		if (item.getVersion().equals(fileVersion))
        		{
            			if (item.getSourceSdn() != null && CommonSdns.isFarEndSdn(item.getSourceSdn()) &&
                			(CommonSdns.getHopNumber(item.getSourceSdn()) == CommonSdns.getHopNumber(unitSdn)))
            			{
                			logger.debug("FOUND SW FROM FAR END FOR FAR END"); //$NON-NLS-1$
                			result = item;
                			result.setRemoteFile(true);
                			break;
            			}
        		}
    		}
    		return result;
    	}
    	
    	/**
    	 * A cancellation failure only builds an error description, which is then dropped. Callers
    	 * see no error and the handler gets no notice.
    	 */
    	public void cancelUnitTask(String targetUnit)
    	{
        	try {
            		taskManager.cancelTask(targetUnit);
        	}
        	catch (PException e)
        	{
      	  		getErrorDescription(e);
        	}
    	}
    	
    	/**
    	 * Reserves only when the flag is free and no task is active. It returns the current flag,
    	 * so a caller that finds it already reserved also gets true.
    	 */
    	public boolean notifyDownloadStart(){
        	if(!tftpReserved && taskManager.getCurrentActiveTask() == null)
        	{
            		tftpReserved = true;
        	}       
        	return tftpReserved;
    	}

	/**
	 * Releases the flag unconditionally, even if no reservation was taken.
	 */
	public void notifyDownloadCompleted()
	{
		tftpReserved = false;		
	}
	
    	/**
    	 * Unregisters from the hardware group, then saves local file paths in list order. Items
    	 * without a file leave a null slot at their position. Parent cleanup runs after the
    	 * settings write.
    	 */
    	@Override
    	public void destroy()
    	{
		ElmHwModelGroup hw = ((ElmHwModelGroup) getModelRoot().getModelGroup(HwModelGroup.class));
        	if (hw != null)
        	{
            		hw.removeChangeListener(this);
        	}
        	Iterator<SwVersionItem> it = localSwPackages.iterator();
        	String[] localPaths = new String[localSwPackages.size()];
        	for (int i = 0; i < localPaths.length && it.hasNext(); i++ )
        	{
            		SwVersionItem item = it.next();
            		if (item.getSourceFile() != null)
            		{
                		localPaths[i] = item.getSourceFile().getAbsolutePath();
            		}
        	}
        	getModelRootImpl().getSettings().setSequence(SW_MANAGEMENT_LOCAL_FILES_KEY, localPaths);
        	
        	super.destroy();
    	}
    	
   	/**
   	 * Notifications are accepted and ignored.
   	 */
   	public void processNotification(Object notification)
   	{
       		
   	}
   	
	/**
	 * Forwards the request to the handler when one is set, and does nothing otherwise.
	 */
	void confirmActivationFromUser(String title, String descr)
	{
	    	if (notificationHandler != null)
	    	{
			notificationHandler.confirmActivationFromUser(title, descr);
		}
	}

	/**
	 * Replaces any previously set handler.
	 */
	public final void setHandler(SwActivationNoficationHandler argNoficationHandler)
	{
		notificationHandler = argNoficationHandler;		
	}

	/**
	 * On true, the paused task continues; on false, the current task is cancelled through the null
	 * argument. A PException from either path is reported to the handler if one is set.
	 */
	public void userConfirmationResponse(boolean ok)
	{
            	try {
        		if (ok)
        		{
            			taskManager.continuePausedTask();
        		}
        		else
        		{
            			taskManager.cancelTask(null);
        		}
            	}
            	catch (PException e)
            	{    
	    	 	// notify listener
	        	if (notificationHandler != null)
	        	{
        	   		notificationHandler.notifyOperationFailure(getErrorDescription(e));
            		}
        	}
		
	}

    	public void selfBuild(ElmVersionBuilder versionBuilder, String name, String descr)
    		throws PException
    	{
	    	super.selfBuild(versionBuilder, name, descr);
        	// The task manager is taken from the operation factory after the parent build. This
        	// requires the factory to be a SwModelOperationFactory.
        	taskManager = ((SwModelOperationFactory) myOperationFactory).getTaskManager();
    	}

	/**
	 * Reacts to hardware changes only once the group is both available and complete. Before that,
	 * every event is ignored.
	 */
	@SuppressWarnings("synthetic-access")
	public void modelChanged(ModelChangeEvent e)
	{
	    	if (this.isAvailable())
	    	{
	        	if (this.isComplete())
	        	{
	        		// Check if there are some SW package that should be removed
	        		boolean changedSwInfo = false;
	        		Iterator<SwPackageImpl> iterator;
	        		SwPackageImpl swPackageImpl;
	        		
	            		// Events from groups other than the hardware group are ignored.
	            		if (e.getModelGroup() instanceof ElmHwModelGroup )
	            		{
	            			// A TYPE_MODIFY change on a single ElmUnit is handled for that unit
	            			// only. Any other hardware event causes a full sweep over all
	            			// packages.
	            			if ((e.getChangeType() == ModelChangeEvent.TYPE_MODIFY)
						&& (e.getModelObject() instanceof ElmUnit))
	            			{
	            				ElmUnit unit = (ElmUnit) e.getModelObject();
	            				swPackageImpl = this.getSwPackageForUnit(unit.getSDN());
	            				// A unit that is installed and present but has no package gets an
	            				// info request, run directly on this thread. A unit that fails
	            				// either check loses its package.
	            				if (unit.isInstalled() && unit.isPresent())
	            				{
	            					if (swPackageImpl == null)
	            					{
	        						GetSwInfoOperation operation = new GetSwInfoOperation(this, unit.getSDN());
	        						operation.run();
	    						}
	            			
	            				}
	            				else 
	            				{
	        					if (swPackageImpl != null)
	        					{
	            					// The unit's task is cancelled before its package is removed
	            					// and destroyed, so no task keeps running for a package that
	            					// no longer exists.
	            					cancelUnitTask(swPackageImpl.getUnitSdn());
	            					swPackages.remove(swPackageImpl);
	            					swPackageImpl.destroyImpl();
	            					changedSwInfo = true;
	            				}
	            			}
	            			}
	            			else 
	            			{
	            				ElmHwModelGroup hw = (ElmHwModelGroup) e.getModelGroup();
	            				iterator = this.swPackages.iterator();
	            				while (iterator.hasNext())
	            				{
	            					swPackageImpl = iterator.next();
	            					ElmUnit unit = hw.getUnitBySDN(swPackageImpl.getUnitSdn());
	            					if ((unit == null) || !unit.isInstalled() || !unit.isPresent())
	            					{
	            						cancelUnitTask(swPackageImpl.getUnitSdn());
	            						// iterator.remove deletes the package without breaking the
	            						// ongoing iteration. A unit that is unknown, not installed
	            						// or not present loses its package.
	            						iterator.remove();
	            						swPackageImpl.destroyImpl();
	            						changedSwInfo = true;
	            					}
	            				}
					}
	            
	        			// Notify listeners if sw information changed
	        			if (changedSwInfo)
	        			{
	            				// Only removals raise this event. A newly requested unit's package
	            				// is added through the info response path instead.
	            				this.fireModelChanged(new ModelChangeEvent(this));	
	        			}
	    			}
			}
	    	}
	}

}
