/*
 * Controller that owns the status panel and turns application messages and state changes into
 * panel updates on the Swing event thread. updateState and processMessage both queue their work
 * with invokeLater, so panel calls run in the order they were submitted. A status-bar message is
 * routed by its target to one panel setter. A balloon message first sets the balloon, and also
 * applies its status-bar part when the panel's relayoutPending flag is set. Every message path
 * then calls onResize with the main frame so the panel lays itself out again.
 */
package com.nokia.em.sitemgr.gui.status;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.MessageHandler;
import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class StatusController extends ControllerBase implements MessageHandler {

	/**
	 * Package-private so that StateUpdateTask can reach it. It is created once in the constructor
	 * and is also this controller's view.
	 */
	StatusPanel statusPanel;
	
	public StatusController(){
		statusPanel = new StatusPanel(this);
		setView(statusPanel);
	}
	
	
	public void updateState(PStateManager manager) {
		StateUpdateTask task = new StateUpdateTask(this, manager);
		SwingUtilities.invokeLater(task);
	}

	/**
	 * Messages that are not PAppStatusBarMessage are ignored. BalloonStatusMessage is checked
	 * first because it is a subclass and would otherwise take the plain status path.
	 */
	public void processMessage(PAbstractAppMessage message){
		if (message instanceof PAppStatusBarMessage) {
			final PAppStatusBarMessage statusBarMessage = (PAppStatusBarMessage) message;
			if (statusBarMessage instanceof BalloonStatusMessage) {
				final BalloonStatusMessage balloonMessage = (BalloonStatusMessage) statusBarMessage;
				Runnable changeBallon = new Runnable() {	 
					
					@Override
					public void run() {
						applyBalloonMessage(balloonMessage);
						// A balloon message is also a status-bar message. While a relayout is
						// pending, its icon and text are applied as well, so the indicator and the
						// balloon are set in the same pass.
						if  (StatusPanel.relayoutPending){
							applyStatusBarMessage(statusBarMessage);
						}
						statusPanel.onResize(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
					}
				};
				SwingUtilities.invokeLater(changeBallon);
			} else {
				Runnable changeStatusLeds = new Runnable() {	 
					@Override
					public void run() {
						applyStatusBarMessage(statusBarMessage);
						statusPanel.onResize(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
					}
				};
				SwingUtilities.invokeLater(changeStatusLeds);
			}
		}
	}
	
	private void applyStatusBarMessage(PAppStatusBarMessage statusBarMessage) {
		
		// The flag is read once, so every branch in this call sees the same value. When no
		// relayout is pending, the method returns after the first target that matches. Otherwise
		// it goes on to the later checks, which compare against other targets.
		boolean relayoutPendingTemp = StatusPanel.relayoutPending;
		
		Logger.getLogger(this.getClass()).debug(lookupStrings[4]+statusBarMessage);
		if((statusBarMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.IUB_STATE))
		{
			statusPanel.setModeStatesIubData(statusBarMessage.getIcon(), String.valueOf(statusBarMessage.getMessage()));
			if(!relayoutPendingTemp){
				return;
			}
		}	
		if((statusBarMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE))
		{
			statusPanel.setModeStatesBTSData(statusBarMessage.getIcon(), String.valueOf(statusBarMessage.getMessage()));
			if(!relayoutPendingTemp){
				return;
			}
		}
		if((statusBarMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.TRS_COMMISSIONING_STATE))
		{
			statusPanel.setModeStatesTRSData(statusBarMessage.getIcon(), String.valueOf(statusBarMessage.getMessage()));
			if(!relayoutPendingTemp){
				return;
			}
		}
		
		if((statusBarMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.READ_ONLY_STATE))
		{
			// READ_ONLY_STATE and LOGIN_HISTORY_STATE choose between setting and clearing by
			// comparing the message with lookup constants. A message that matches neither leaves
			// the indicator unchanged.
			if (lookupStrings[2].equals(statusBarMessage.getMessage())){
				statusPanel.setReadOnlyStatus();
				if(!relayoutPendingTemp){
					return;
				}
			}
			
			if (lookupStrings[1].equals(statusBarMessage.getMessage())){
				statusPanel.clearReadOnlyIndicator();
				if(!relayoutPendingTemp){
					return;
				}
			}

			
		}		

		if((statusBarMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.LOGIN_HISTORY_STATE))
		{
			if (lookupStrings[3].equals(statusBarMessage.getMessage())){
				statusPanel.setLoginHistoryStatus();
				if(!relayoutPendingTemp){
					return;
				}
			}
			
			if (lookupStrings[0].equals(statusBarMessage.getMessage())){
				statusPanel.clearLoginHistoryIndicator();
			}
		}			
		
	}
	
	/**
	 * The balloon text stays null when the message is null, and is otherwise the message's string
	 * form. A target with no branch here changes nothing.
	 */
	private void applyBalloonMessage(BalloonStatusMessage balloonMessage){
		
		boolean relayoutPendingTemp = StatusPanel.relayoutPending;
		
		String balloonText = null;
		if(balloonMessage.getMessage()!=null){
			balloonText = String.valueOf(balloonMessage.getMessage());
		}

		if((balloonMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.IUB_STATE)){
			statusPanel.setModeStatesIubBalloon(balloonText,
					balloonMessage.getSource(), 
					balloonMessage.getBalloonOffsetX(),
					balloonMessage.getBalloonOffsetY());
			if(!relayoutPendingTemp){
				return;
			}
		}

		if((balloonMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE)){
			statusPanel.setModeStatesBTSBalloon(balloonText,
					balloonMessage.getSource(), 
					balloonMessage.getBalloonOffsetX(),
					balloonMessage.getSecondaryOffset());
			if(!relayoutPendingTemp){
				return;
			}
		}
		if((balloonMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.TRS_COMMISSIONING_STATE)){
			statusPanel.setModeStatesTRSBalloon(balloonText,
					balloonMessage.getSource(), 
					balloonMessage.getBalloonOffsetX(),
					balloonMessage.getBalloonOffsetY());
			if(!relayoutPendingTemp){
				return;
			}
		}

		// The connection target goes to the Bluetooth balloon setter with the message's X and Y
		// offsets.
		if((balloonMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.CONNECTION_STATE)){
			statusPanel.setConnectionStatesBluetoothBalloon(balloonText,
					balloonMessage.getSource(), 
					balloonMessage.getBalloonOffsetX(),
					balloonMessage.getBalloonOffsetY());
		}
		
	}

	// Strings are stored encoded and decoded once when the class is loaded.
	private static final String[] lookupStrings = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Each character is XORed with keyAt for its position, and the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ keyAt(i));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * The index modulo 5 picks one of five values, so the key repeats every five characters. For
	 * example, index 7 gives 7 % 5 = 2 and takes case 2.
	 */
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
