package com.nokia.em.sitemgr.gui.status;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.services.state.StateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.NotificationListener;
import com.nokia.em.poseidon.services.ui.notification.NotificationMessage;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class StatusController extends Controller implements NotificationListener {

	StatusPanel statusPanel;
	
	public StatusController(){
		statusPanel = new StatusPanel(this);
		setView(statusPanel);
	}
	
	
	public void updateState(StateManager manager) {
		StateUpdateTask task = new StateUpdateTask(this, manager);
		SwingUtilities.invokeLater(task);
	}

	public void processMessage(NotificationMessage message){
		if (message instanceof StatusBarMessage) {
			final StatusBarMessage statusBarMessage = (StatusBarMessage) message;
			if (statusBarMessage instanceof BalloonStatusMessage) {
				final BalloonStatusMessage balloonMessage = (BalloonStatusMessage) statusBarMessage;
				Runnable changeBallon = new Runnable() {	 
					
					@Override
					public void run() {
						applyBalloonMessage(balloonMessage);
						if  (StatusPanel.relayoutPending){
							applyStatusBarMessage(statusBarMessage);
						}
						statusPanel.onResize(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
					}
				};
				SwingUtilities.invokeLater(changeBallon);
			} else {
				Runnable changeStatusLeds = new Runnable() {	 
					@Override
					public void run() {
						applyStatusBarMessage(statusBarMessage);
						statusPanel.onResize(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
					}
				};
				SwingUtilities.invokeLater(changeStatusLeds);
			}
		}
	}
	
	private void applyStatusBarMessage(StatusBarMessage statusBarMessage) {
		
		boolean relayoutPendingTemp = StatusPanel.relayoutPending;
		
		Logger.getLogger(this.getClass()).debug(lookupStrings[4]+statusBarMessage);
		if((statusBarMessage.getStateType() == StatusBarMessage.StateType.IUB_STATE))
		{
			statusPanel.setModeStatesIubData(statusBarMessage.getDescription(), String.valueOf(statusBarMessage.getValue()));
			if(!relayoutPendingTemp){
				return;
			}
		}	
		if((statusBarMessage.getStateType() == StatusBarMessage.StateType.BTS_RATIONAL_STATE))
		{
			statusPanel.setModeStatesBTSData(statusBarMessage.getDescription(), String.valueOf(statusBarMessage.getValue()));
			if(!relayoutPendingTemp){
				return;
			}
		}
		if((statusBarMessage.getStateType() == StatusBarMessage.StateType.TRS_COMMISSIONING_STATE))
		{
			statusPanel.setModeStatesTRSData(statusBarMessage.getDescription(), String.valueOf(statusBarMessage.getValue()));
			if(!relayoutPendingTemp){
				return;
			}
		}
		
		if((statusBarMessage.getStateType() == StatusBarMessage.StateType.READ_ONLY_STATE))
		{
			if (lookupStrings[2].equals(statusBarMessage.getValue())){
				statusPanel.setReadOnlyStatus();
				if(!relayoutPendingTemp){
					return;
				}
			}
			
			if (lookupStrings[1].equals(statusBarMessage.getValue())){
				statusPanel.clearReadOnlyIndicator();
				if(!relayoutPendingTemp){
					return;
				}
			}

			
		}		

		if((statusBarMessage.getStateType() == StatusBarMessage.StateType.LOGIN_HISTORY_STATE))
		{
			if (lookupStrings[3].equals(statusBarMessage.getValue())){
				statusPanel.setLoginHistoryStatus();
				if(!relayoutPendingTemp){
					return;
				}
			}
			
			if (lookupStrings[0].equals(statusBarMessage.getValue())){
				statusPanel.clearLoginHistoryIndicator();
			}
		}			
		
	}
	
	private void applyBalloonMessage(BalloonStatusMessage balloonMessage){
		
		boolean relayoutPendingTemp = StatusPanel.relayoutPending;
		
		String balloonText = null;
		if(balloonMessage.getValue()!=null){
			balloonText = String.valueOf(balloonMessage.getValue());
		}

		if((balloonMessage.getStateType() == StatusBarMessage.StateType.IUB_STATE)){
			statusPanel.setModeStatesIubBalloon(balloonText,
					balloonMessage.isShowBalloon(), 
					balloonMessage.getBalloonOffsetX(),
					balloonMessage.getBalloonOffsetY());
			if(!relayoutPendingTemp){
				return;
			}
		}

		if((balloonMessage.getStateType() == StatusBarMessage.StateType.BTS_RATIONAL_STATE)){
			statusPanel.setModeStatesBTSBalloon(balloonText,
					balloonMessage.isShowBalloon(), 
					balloonMessage.getBalloonOffsetX(),
					balloonMessage.getSecondaryOffset());
			if(!relayoutPendingTemp){
				return;
			}
		}
		if((balloonMessage.getStateType() == StatusBarMessage.StateType.TRS_COMMISSIONING_STATE)){
			statusPanel.setModeStatesTRSBalloon(balloonText,
					balloonMessage.isShowBalloon(), 
					balloonMessage.getBalloonOffsetX(),
					balloonMessage.getBalloonOffsetY());
			if(!relayoutPendingTemp){
				return;
			}
		}

		if((balloonMessage.getStateType() == StatusBarMessage.StateType.CONNECTION_STATE)){
			statusPanel.setConnectionStatesBluetoothBalloon(balloonText,
					balloonMessage.isShowBalloon(), 
					balloonMessage.getBalloonOffsetX(),
					balloonMessage.getBalloonOffsetY());
		}
		
	}

	// Strings are stored encoded and decoded once when the class is loaded.
	private static final String[] lookupStrings = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ keyAt(i));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 5) {
		case 0:
			return 79;
		case 1:
			return 119;
		case 2:
			return 120;
		case 3:
			return 115;
		default:
			return 116;
		}
	}
}
