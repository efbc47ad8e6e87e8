package com.nokia.em.elm.model.alarms;

import com.nokia.em.elm.util.poller.AbstractDelayedPollingTask;

public class AlarmPollingTask extends AbstractDelayedPollingTask {

    private PollingAlarmModelGroupImpl alarmModelGroup;

    /**
     * Creates new polling task for polling active alert model group.
     * 
     * @param aAlertModel
     *            Alert model root class that wants to be polled periodically.
     */
    public AlarmPollingTask(PollingAlarmModelGroupImpl aAlertModel) {
        alarmModelGroup = aAlertModel;
    }

    @Override
    protected void execute() {
        // Polls only once the group is available and complete; completeness is set by the mapper
        // after the first successful refresh, so no poll runs before an initial refresh.
        if (alarmModelGroup.isAvailable() && alarmModelGroup.isComplete()) {
            alarmModelGroup.doPoll();
        }
    }

	@Override
	public String getTaskName() {
		// The class name doubles as the lookup key that the polling group uses with the executor,
		// so changing it breaks start, stop and interval updates.
		return getClass().getName();
	}
    
}
