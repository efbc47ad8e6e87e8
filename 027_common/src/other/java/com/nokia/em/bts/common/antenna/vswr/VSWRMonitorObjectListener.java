package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.antenna.pim.MonitorObjectListener;

/**
 *
 * This interface defines the listener of VSWR Notification Object event
 *
 * */
public interface VSWRMonitorObjectListener extends MonitorObjectListener
{

}
