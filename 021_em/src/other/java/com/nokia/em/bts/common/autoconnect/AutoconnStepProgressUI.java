package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.widgets.hyperlink.Hyperlink;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.StepProgressTask;
import com.jalsalor.widgets.progress.views.StepProgressUI;

import javax.swing.Box;

/**
 * Customized StepProgressUI class is used to show hyperlink for users to see the detail information of autoconnection parameters
 * Currently, the hyperlink only is shown during the autoconnection state
 */
public class AutoconnStepProgressUI extends StepProgressUI {
	private static final long serialVersionUID = 1L;
	private Hyperlink myHyperlink;
	private boolean isOngoing = false;

	/**
	 * Constructs the step status UI for autoconnection
	 * @param progressController
	 */
	public AutoconnStepProgressUI(
			ProgressController progressController) {
		super(progressController);
		myHyperlink = new Hyperlink();
		myHyperlink.setAction(ActionRegistryAccess.getBTSAction(AutoconnectionParametersAction.class));
		myHyperlink.setName("AutoconnectionParametersActionLower"); //$NON-NLS-1$
	}
	
	/**
	 * Private getter of the hardware model service, used to obtain the SiteModel.
	 * @return -BTSHwModelService 
	 */
	private BTSHwModelService getHWModelService() {
		return (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
				BTSHwModelService.class);
	}

	@Override
	/**
	 * Overrides the method in the StepProgressUI, the purpose of this method is to 
	 * add the Hyperlink component after "Base Transceiver Station" is found. 
	 * (DHCP Connection Task is ongoing). the Hyperlink is used to navigate to the related dialog
	 * (show autoconnection parameters------LabelText in its own MVC mechanism). 
	 */
	protected void additionalTaskInfo(StepProgressTask task) {
		super.additionalTaskInfo(task);
		// The hyperlink is added only below the DHCP connection task row.
		if(AutoconnectionStepProgressModel.TASK_DHCP_CONNECTION.equals(task.getID())){
			Box itemBox = Box.createHorizontalBox();
			itemBox.add(Box.createHorizontalStrut(20));
			//enable hyperlink when no clear operation is ongoing and
			//1. autoconn has been initialized because of loading autoconn parameters
			//2. current autoconn status is not Completed
			SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
			AutoconnectionParametersController autoConfPrasController = (AutoconnectionParametersController) ActionRegistryAccess.getBTSExecutable(AutoconnectionParametersAction.class);
			AutoconnectionParametersModel autoConfPrasModel = (AutoconnectionParametersModel)(autoConfPrasController.getModel());
			// Also requires the original parameters to be initialized, so the link opens only once
			// there are loaded parameters to show.
			myHyperlink.setEnabled(isOngoing 
					        && !"Completed".equals(site.getAutoconnectionState())
					        && autoConfPrasModel.getOrigAutoconnTrsParams().isInitialized());
			itemBox.add(myHyperlink);
			itemBox.add(Box.createHorizontalStrut(50));
			myTaskPanel.add(itemBox);
		}
	}

    /**
     * when dialog open or clear and restart finished, enableHyperlink will be refreshed, then hyperlink can be clicked
     * @param ongoing
     */
    public void setHyperlinkEnable(boolean ongoing) {
		SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
		AutoconnectionParametersController autoConfPrasController = (AutoconnectionParametersController) ActionRegistryAccess.getBTSExecutable(AutoconnectionParametersAction.class);
		AutoconnectionParametersModel autoConfPrasModel = (AutoconnectionParametersModel)(autoConfPrasController.getModel());
		// The flag is kept so later task redraws in additionalTaskInfo use the same value.
		isOngoing = ongoing;
		// Throws a NullPointerException if no SiteModel or parameters model is available, since
		// neither is null-checked.
		myHyperlink.setEnabled(isOngoing
                && !"Completed".equals(site.getAutoconnectionState())
		        && !"Registered".equals(site.getAutoconnectionState())
		        && autoConfPrasModel.getOrigAutoconnTrsParams().isInitialized());
    }
}
