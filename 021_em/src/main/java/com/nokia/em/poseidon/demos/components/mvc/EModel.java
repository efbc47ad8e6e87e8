/*
 * Holds an integer that a timer replaces with a random number after a delay given in seconds, once
 * or repeating, and notifies observers after each new value.
 */
package com.nokia.em.poseidon.demos.components.mvc;

import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * {@link ModelBase} subclass that holds an integer "generated" value.
 */
public class EModel extends ModelBase {

  private int myValue;
  private int myDelay;
  private boolean myRepeat;

  private Timer myTimer = new Timer("Randomizer timer");

  public EModel() {
    myDelay = -1;
  }

  public void generateRandomValue() {
    // A cancelled Timer cannot be reused, so each call stops any pending or repeating roll and
    // starts a fresh timer.
    myTimer.cancel();
    myTimer = new Timer();

    final TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        final Random random = new Random(System.currentTimeMillis());
        // A delay of -1, as set when the delay field is empty, turns the result into -1, which
        // ESwingModel shows as a dash.
        myValue = myDelay != -1 ? random.nextInt() : -1;

        makeActive(true);
        notifyObservers(EModel.this);
      }
    };

    // Nothing is scheduled for a delay of zero or -1; for example, a delay of 3 gives 3000 ms, and
    // with repeat set the task runs after 3000 ms and then every 3000 ms.
    if (myDelay > 0) {
      final int delayToWait = myDelay * 1000;

      if (myRepeat) {
        myTimer.schedule(timerTask, delayToWait, delayToWait);
      } else {
        myTimer.schedule(timerTask, delayToWait);
      }
    }
  }

  public int getValue() {
    return myValue;
  }

  public void setDelay(final int delay) {
    myDelay = delay;
  }

  public boolean isRepeat() {
    return myRepeat;
  }

  public void setRepeat(final boolean repeat) {
    myRepeat = repeat;
  }
}
