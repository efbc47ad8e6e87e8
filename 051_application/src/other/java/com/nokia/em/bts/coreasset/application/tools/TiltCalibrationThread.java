/*
 * A worker thread that starts a tilt operation for one antenna unit through the outer tool's
 * scenario and waits on the listener. If outer.succeeded still holds, it sets outer.calibrating
 * and waits on the unit for that flag to be cleared. It logs the outcome, clears outer.succeeded
 * on any failure or timeout, and finally notifies whoever waits on this thread object.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaListener;

class TiltCalibrationThread extends Thread {
	final CalibrateTiltSingle outer;
	
    TiltCalibrationThread(CalibrateTiltSingle outer, AntennaListener paramAntennaListener, AntennaUnit paramAntennaUnit) {
		this.outer = outer;
        tiltListener = paramAntennaListener; unit = paramAntennaUnit;
    }

    @Override
    public void run() {
        synchronized (tiltListener) {
            try {
                // Starting and waiting share the listener lock, so a notifier that synchronizes on
                // the listener cannot run before this thread is waiting.
                outer.scenario.createTiltOperation(tiltListener, unit.getId(), 0).execute();
                tiltListener.wait();
            } catch (Exception e) {
                ToolLog.error(messages[5] + unit.getId() + messages[4] + outer.cellName, e);
                outer.succeeded = false;
            }
        }

        // A failed tilt operation clears the flag above, so the calibration wait is skipped.
        if (outer.succeeded) {
            outer.calibrating = true;
            synchronized (unit) {
                try {
                    // Bounded wait, e.g. timeoutMargin 10000 gives 250000 ms.
                    unit.wait(240000 + outer.timeoutMargin);
                    // A wake-up or timeout with the flag still set counts as failure; only a
                    // cleared flag counts as success.
                    if (outer.calibrating) {
                        ToolLog.error(messages[2] + unit.getId() + messages[7] + outer.cellName);
                        outer.succeeded = false;
                    } else {
                        ToolLog.info(messages[1] + unit.getId() + messages[0] + outer.cellName);
                    }
                } catch (InterruptedException e) {
                    ToolLog.error(messages[6] + unit.getId() + messages[3] + outer.cellName, e);
                    outer.succeeded = false;
                }
            }
        }
        synchronized (this) {
            // Runs on every path, so a waiter on this object is released even after failure.
            notify();
        }
    }

    // Restores a text that is stored XOR-masked with a five-step key
    private static String decode(String text) {
        char[] c = text.toCharArray();
        for (int p = 0; p < c.length; p += 1) {
            char cc = c[p];
            // The key repeats every five chars, e.g. index 7 uses 7 % 5 = 2, so XOR 24.
            switch (p % 5) {
            case 0:
                c[p] = (char)(cc ^ 69);
                break;
            case 1:
                c[p] = (char)(cc ^ 123);
                break;
            case 2:
                c[p] = (char)(cc ^ 24);
                break;
            case 3:
                c[p] = (char)(cc ^ 107);
                break;
            default:
                c[p] = (char)(cc ^ 120);
                break;
            }
        }
        return new String(c).intern();
    }

    static {
        String[] temp = new String[8];
        temp[0] = decode("");
        temp[1] = decode("");
        temp[2] = decode("");
        temp[3] = decode("");
        temp[4] = decode("");
        temp[5] = decode("");
        temp[6] = decode("");
        temp[7] = decode("");
        messages = temp;
    }
    final private AntennaListener tiltListener;
    final private AntennaUnit unit;
    private static final String[] messages;
}
