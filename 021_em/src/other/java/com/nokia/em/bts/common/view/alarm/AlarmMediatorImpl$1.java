/*
 * Pairs one alarm with its mediator as a Runnable, so that running it later passes both to the
 * mediator's static processAlarm.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.coreasset.alarm.Alarm;

class AlarmMediatorImpl$1 implements Runnable
{

    AlarmMediatorImpl$1(AlarmMediatorImpl mediatorImpl, Alarm pendingAlarm)
    {
        mediator = mediatorImpl;
        alarm = pendingAlarm;
    }

    @Override
    public void run()
    {
        AlarmMediatorImpl.processAlarm(mediator, alarm);
    }

    /**
     * Set once at construction, so each run processes this same alarm.
     */
    final Alarm alarm;
    final AlarmMediatorImpl mediator;
}
