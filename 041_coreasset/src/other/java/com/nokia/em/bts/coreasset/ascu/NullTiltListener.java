/*
 * Implements TiltListener with an empty body for every callback, so each notification is accepted
 * and ignored. It can stand in wherever a listener is required but no reaction is wanted. A
 * subclass can also extend it and override only the callbacks it cares about.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;

/**
 * A TiltListener that ignores all notifications.
 */
public class NullTiltListener implements TiltListener {

	@Override
	public void connectionStarted() {
	}

	@Override
	public void connectionClosed() {
	}

	@Override
	public void connectionEstablished() {
	}
	
	@Override
	public void serviceInfoReceived() {
	}

	/**
	 * The error code and message are discarded, so a failure sent only to this listener leaves no
	 * trace.
	 */
	@Override
	public void errorOccurred(int code, String message) {
	}
	
	@Override
	public void disconnectFailed(int code, String message) {
	}

	@Override
	public void messageReceived(String message) {
	}

	@Override
	public void entriesChanged() {
	}
	
	@Override
	public void entriesCleared() {
	}
	
	@Override
	public void entriesFailed(int code, String message) {
	}

	@Override
	public void alarmsCleared() {
	}

	@Override
	public void alarmReceived(Alarm m) {
	}

	@Override
	public void alarmFailed(int code, String message) {
	}

	/**
	 * Failure details for a tilt address and channel are dropped.
	 */
	@Override
	public void setTiltFailed(String tiltAddress, String channelCode, String failCause) {
	}

	@Override
	public void setTiltStatus(String tiltAddress, String channelCode, String message) {
	}

	@Override
	public void tiltStatusFailed(int code, String message) {
	}

	@Override
	public void tiltErrorOccurred(int code, String message) {
	}

	@Override
	public void setTiltReady(String channelCode) {
	}

	@Override
	public void setTiltDone(String bts) {
	}

	/**
	 * The received node data is neither kept nor inspected.
	 */
	@Override
	public void nodeDataReceived(NodeData nd) {
		
	}

	@Override
	public void nodeDataFailed(int arg0, String arg1) {
		
	}

	@Override
	public void alarmInputReceived(AlarmInput alarmInput) {
		
	}

	@Override
	public void alarmInputFailed(int arg0, String arg1) {
		
	}

    @Override
    public void linkInfoReceived(LinkInfo l) {
    }

    @Override
    public void linkInfoFailed(int arg0, String arg1) {
    }

    /**
     * Query results are ignored, the same as the matching failure callback below.
     */
    @Override
    public void queryResultReceived(QueryResult m) {
    }

    @Override
    public void queryResultFailed(int arg0, String arg1) {
    }
	
}
