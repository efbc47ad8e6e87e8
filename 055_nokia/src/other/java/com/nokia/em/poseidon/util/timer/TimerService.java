package com.nokia.em.poseidon.util.timer;

import com.nokia.em.poseidon.util.concurrency.ThreadPool;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Více časovačů obsluhovaných jedním vláknem.
 * <P>
 * Časovač je identifikován svým listenerem ({@link Runnable Runnable} nebo {@link ActionListener}),
 * opětovné volání {@link #startTimer} pro stejný listener nahradí předchozí nastavení.
 * <P>
 * Dispatch je prováděn buď v {@link ThreadPool ThreadPool}, nebo na event queue
 * (viz. {@link #startTimer(long, ActionListener, long, boolean, int) startTimer}).
 * <P>
 * Při koalescenci se zmeškané periody nedoženou, další dispatch je naplánován až po aktuálním čase.
 * <P>
 * Pokud není naplánován žádný časovač, vlákno se po {@link #THREAD_IDLE_TIME} ukončí. Po spuštění
 * dalšího časovače se vlákno znovu vytvoří.
 * <P>
 * <B>SYNCHRONIZATION:</B> Celá třída je synchronizována nad polem {@link #myTimers myTimers}.
 *
 * @see #startTimer(long, ActionListener, long)
 * @see com.nokia.em.poseidon.util.concurrency.ThreadPool ThreadPool
 */

public final class TimerService {

  /** 
   * Konstanta určující minimální časovou periodu provádění událostí.
   */
  public static final long MIN_INTERVAL = 20L;

  /**
   * Konstanta předepisující dobu, po kterou je čekáno ve vláknu bez naplánovaných časovačů. Pokud je
   * tato doba překročena, pak je vlákno ukončeno.
   */
  static final long THREAD_IDLE_TIME = 2000L;

/**
 * Akční příkaz událostí {@link java.awt.event.ActionEvent ActionEvent} posílaných listenerům.
 */
  public static final String ACTION_COMMAND = "TIMER_SERVICE";

  /** 
   * Konstanta pro opakování, které je prováděne stále (až do zastavení časovače).
   */
  public static final int REPEAT_FOREVER = 0;

  /** ID této služby, použito v názvu vlákna. */
  protected final int myId;

  private static int myIdGenerator = 1;

  private static final TimerService theInstance;

  public static TimerService getInstance () {
    return theInstance;
  }

  static TimerService getNewInstance () {
    // Private instances get ids starting at 2, so their thread names carry the id while the shared
    // instance's names do not.
    return new TimerService ( ++ myIdGenerator );
  }

  static {
    theInstance = new TimerService ( 1 );
  }

  /** Počítadlo ID vlákna, použito v názvu vlákna. */
  protected int myThreadIdGenerator = 0;

  /** Naplánované časovače; slouží zároveň jako zámek. */
  protected final List<Timer> myTimers = new ArrayList<Timer> ( 10 );

  /**
   * Odkaz na jediné vlákno, ve kterém probíhá timer. Pokud je null, pak toto vlákno neexistuje.
   */
  protected TimerThread myTimerThread;

  /** Zda je vlákno časovačů démon, viz {@link #setDaemon(boolean)}. */
  protected boolean myDaemon;

  /** Pokud je nastaven, vlákno časovačů se ukončí. */
  protected boolean myShutdown;

  /**
   * Událost sdílená všemi voláními listenerů.
   */
  protected final ActionEvent theActionEvent = new ActionEvent ( TimerService.class,
    ActionEvent.ACTION_PERFORMED, ACTION_COMMAND );

  private TimerService ( int id ) {
    myId = id;
  }

  public boolean isScheduled ( ActionListener listener ) {
    // A fresh Dispatcher matches a scheduled one because Dispatcher equality compares the wrapped
    // listener by identity.
    return isScheduled ( new Dispatcher ( listener ) );
  }

  public boolean isScheduled ( Runnable listener ) {
    synchronized ( myTimers ) {
      return LOCK_findTimerIndex ( listener ) >= 0;
    }
  }

  /**
   * Nastaví, zda má být vlákno časovačů démon.
   * <P>
   * Pokud se nastavení liší od běžícího vlákna, je toto vlákno ukončeno a jsou-li naplánovány
   * časovače, vytvoří se nové vlákno.
   * <P>
   * Defaultní nastavení je false.
   *
   * @see java.lang.Thread#setDaemon(boolean)
   */
  public void setDaemon ( boolean daemon ) {
    synchronized ( myTimers ) {
      myDaemon = daemon;
      // A running thread cannot change its daemon flag, so the old thread is told to stop and a
      // new one is made if timers remain.
      if ( myTimerThread != null && myTimerThread.isDaemon() != myDaemon ) {
        myTimerThread.LOCK_wakeUp ( false );
        if ( ! myTimers.isEmpty() ) {
          LOCK_createNewThread();
        }
      }
    }
  }

  public void shutdown () {
    synchronized ( myTimers ) {
      myShutdown = true;
      myTimers.clear ();
      // Making the thread a daemon stops the current one; with the list already cleared no new
      // thread is started.
      setDaemon ( true );
    }
  }

  public void startTimer ( ActionListener listener, long interval ) {
    startTimer ( System.currentTimeMillis(), listener, interval, false, REPEAT_FOREVER, false );
  }

  public void startTimer ( ActionListener listener, long interval, boolean dispatchOnEdt ) {
    startTimer ( System.currentTimeMillis(), listener, interval, dispatchOnEdt, REPEAT_FOREVER,
      false );
  }

  public void startTimer ( ActionListener listener, long interval, boolean dispatchOnEdt,
    int repeats ) {
    startTimer ( System.currentTimeMillis(), listener, interval, dispatchOnEdt, repeats, false );
  }

  public void startTimer ( ActionListener listener, long interval, int repeats ) {
    startTimer ( System.currentTimeMillis(), listener, interval, false, repeats, false );
  }

  public void startTimer ( long start, ActionListener listener, long interval ) {
    startTimer ( start, listener, interval, false, REPEAT_FOREVER );
  }

  public void startTimer ( long start, ActionListener listener, long interval,
    boolean dispatchOnEdt ) {
    startTimer ( start, listener, interval, dispatchOnEdt, REPEAT_FOREVER );
  }

  public void startTimer ( long start, ActionListener listener, long interval,
    boolean dispatchOnEdt, int repeats ) {
    startTimer ( start, listener, interval, dispatchOnEdt, repeats, false );
  }

  public void startTimer ( long start, ActionListener listener, long interval,
    boolean dispatchOnEdt, int repeats, boolean coalesce ) {
    startTimer ( start, new Dispatcher ( listener ), interval, dispatchOnEdt, repeats, coalesce );
  }

  public void startTimer ( long start, ActionListener listener, long interval, int repeats ) {
    startTimer ( start, listener, interval, false, repeats, false );
  }

  public void startTimer ( long start, Runnable listener, long interval, boolean dispatchOnEdt,
    int repeats ) {
    startTimer ( start, listener, interval, dispatchOnEdt, repeats, false );
  }

  public void startTimer ( long start, Runnable listener, long interval, boolean dispatchOnEdt,
    int repeats, boolean coalesce ) {
    synchronized ( myTimers ) {
      // Any earlier timer for the same listener is dropped first, so one listener holds at most
      // one timer.
      LOCK_removeTimer ( listener );
      myTimers.add ( new Timer( listener, start, interval, repeats, dispatchOnEdt, coalesce ) );
      if ( myTimerThread == null ) {
        LOCK_createNewThread ();
      } else {
        // Passing true makes the thread scan the list again even before its wait ends, so the new
        // timer's time is picked up.
        myTimerThread.LOCK_wakeUp ( true );
      }
    }
  }

  public void startTimer ( long start, Runnable listener, long interval, int repeats ) {
    startTimer ( start, listener, interval, false, repeats, false );
  }

  public void startTimer ( Runnable listener, long interval ) {
    startTimer ( System.currentTimeMillis(), listener, interval, false, REPEAT_FOREVER, false );
  }

  public void startTimer ( Runnable listener, long interval, boolean dispatchOnEdt ) {
    startTimer ( System.currentTimeMillis(), listener, interval, dispatchOnEdt, REPEAT_FOREVER,
      false );
  }

  public void startTimer ( Runnable listener, long interval, boolean dispatchOnEdt, int repeats ) {
    startTimer ( System.currentTimeMillis(), listener, interval, dispatchOnEdt, repeats, false );
  }

  public void startTimer ( Runnable listener, long interval, int repeats ) {
    startTimer ( System.currentTimeMillis(), listener, interval, false, repeats, false );
  }

  public void stopTimer ( ActionListener listener ) {
    stopTimer ( new Dispatcher ( listener ) );
  }

  public void stopTimer ( Runnable listener ) {
    synchronized ( myTimers ) {
      LOCK_removeTimer ( listener );
      // Waking with the list empty lets the thread fall into its idle wait and then end.
      if ( myTimerThread != null && myTimers.isEmpty () ) {
        myTimerThread.LOCK_wakeUp ( true );
      }
    }
  }

  private void LOCK_createNewThread () {
    StringBuilder b = new StringBuilder ( 20 );
    b.append ( "TimerService" );
    if ( myId > 1 ) {
      b.append ( '-' ).append ( myId );
    }
    b.append ( "-Thread-" ).append ( ++ myThreadIdGenerator );

    myTimerThread = new TimerThread ( b.toString () );
  }

  /**
   * Pokud instance obsahuje časovač s daným listenerem, vrátí jeho index.
   *
   * @return -1 pokud není nastavený
   */
  private int LOCK_findTimerIndex ( Runnable listener ) {
    if ( listener != null ) {
      int i = myTimers.size ();
      while ( -- i >= 0 ) {
        if ( listener.equals ( myTimers.get ( i ).getListener () ) ) {
          return i;
        }
      }
    }
    return -1;
  }

  private void LOCK_removeTimer ( Runnable listener ) {
    int index = LOCK_findTimerIndex ( listener );
    if ( index >= 0 ) {
      myTimers.remove ( index );
    }
  }

  public static final class Timer {

    protected final Runnable myListener;

    private long myNext;
    private final long myInterval;
    private int myRepeats;
    private final boolean myDispatchOnEdt;
    private final boolean myCoalesce;

    Timer ( Runnable listener, long start, long interval, int repeats, boolean dispatchOnEdt,
      boolean coalesce ) {
      myListener = listener;
      myCoalesce = coalesce;
      // Intervals below MIN_INTERVAL are raised to it; 5 ms becomes 20 ms, and the first firing is
      // at start plus that interval.
      myInterval = Math.max ( interval, MIN_INTERVAL );
      myNext = start + myInterval;
      myRepeats = repeats;
      myDispatchOnEdt = dispatchOnEdt;
    }

    /**
     * @return true if to continue publish
     */
    boolean dispatch ( long now ) {
      do {
        // With coalescing, missed periods are skipped: next 100, interval 20, now 155 gives next
        // 160 after one dispatch.
        myNext += myInterval;
      } while ( myCoalesce && myNext <= now );
      if ( myDispatchOnEdt ) {
        EventQueue.invokeLater ( myListener );
      } else {
        ThreadPool.getInstance().execute ( myListener );
      }
      // repeats 3 returns true, true, then false; repeats 1 returns false after the first run;
      // REPEAT_FOREVER (0) always returns true.
      return myRepeats > 1 ? -- myRepeats > 0 : myRepeats == 0;
    }

    Runnable getListener () {
      return myListener;
    }

    long getNext () {
      return myNext;
    }

    void setNext ( long next ) {
      myNext = next;
    }

  }

  private final class Dispatcher implements Runnable {

    private final ActionListener myListener;

    public Dispatcher ( ActionListener listener ) {
      myListener = listener;
    }

    @Override
    public boolean equals ( Object obj ) {
      // Listeners are compared by identity, not by their own equals.
      if ( obj instanceof Dispatcher && myListener == ( (Dispatcher) obj ).myListener ) {
        return true;
      }
      return false;
    }

    @Override
    public int hashCode () {
      // Hashes by the listener's own hashCode; identity-equal listeners share it, so equals and
      // hashCode agree.
      return myListener.hashCode ();
    }

    @Override
    public void run () {
      myListener.actionPerformed ( theActionEvent );
    }

  }

  /* =========================================
   * PRIVATE SUBCLASSES
   * ========================================= */

  private final class TimerThread extends Thread {

    private boolean myIdle;

    TimerThread ( String name ) {
      super ( name );
      setPriority ( NORM_PRIORITY );
      super.setDaemon ( myDaemon );
      start ();
    }

    /**
     * Probudí vlákno; volat pouze se zámkem {@link #myTimers}.
     *
     * @param idle true -&gt; vlákno projde časovače i při prázdném seznamu
     */
    public void LOCK_wakeUp ( boolean idle ) {
      // Must be called holding the myTimers lock, otherwise notify throws
      // IllegalMonitorStateException.
      myIdle = idle;
      myTimers.notify ();
    }

    /**
     * Provádění dispatche a čekání na prvek s nejnižším možným časem.
     * <P>
     * Toto vlákno se samo vypne, buď když {@link #myShutdown} je nastaveno na true, nebo v
     * případě, že vlákno není probuzeno a seznam časovačů je prázdný.
     */
    @Override
    public void run () {
      // Timers due within this margin run in the current pass, and the same margin is added to
      // every wait.
      long min = 10L;
      List<Timer> timers = new ArrayList<Timer>( 10 );
      Long sleepUntil;
      while ( true ) {
        sleepUntil = null;
        synchronized ( myTimers ) {
          // A thread replaced by setDaemon or a newer thread sees it is no longer current and
          // ends.
          if ( myTimerThread != this ) {
            break;
          }
          // An empty list ends the thread only when no wake-up asked for a rescan, so a timer
          // added during the wait is not lost.
          if ( myShutdown || ! myIdle && myTimers.isEmpty () ) {
            myTimerThread = null;
            break;
          }
          myIdle = false;

          // kopie, aby bylo možné seznam během dispatche měnit
          timers.addAll ( myTimers );
          
          long now = System.currentTimeMillis();
          long dispatchLimit = now + min;
           
          for ( Timer timer : timers ) {
            boolean repeat = true;
            long next = timer.getNext ();
            // A timer may fire several times in one pass to catch up; the contains check stops it
            // when a listener stopped it meanwhile.
            while ( repeat && next <= dispatchLimit && myTimers.contains ( timer ) ) {  
              repeat = timer.dispatch ( dispatchLimit );
              next = timer.getNext ();
            }
            if ( repeat ) {
              if ( sleepUntil == null || next < sleepUntil ) {
                sleepUntil = next;
              }
            }
            else {
              // Removes the Timer object itself, so a newer timer for the same listener added
              // during dispatch stays.
              myTimers.remove ( timer ); // dokončený timer odebereme
            }
          }
          timers.clear ();

          long sleep;
          if ( sleepUntil != null && ! myTimers.isEmpty () ) {
            // Can be zero or negative when dispatch took longer than the gap; then no wait happens
            // and the loop runs again at once.
            sleep = sleepUntil - System.currentTimeMillis();
          } else {
            // žádný naplánovaný časovač: pokud se nic nezmění, vlákno se po čekání ukončí
            myIdle = false;
            sleep = THREAD_IDLE_TIME;
          }

          synchronized ( myTimers ) {
            try {
              if ( sleep > 0 ) {
                // Waiting releases the myTimers lock, which lets startTimer and stopTimer add,
                // remove and notify meanwhile.
                myTimers.wait ( sleep + min );
              }
            } catch ( InterruptedException e ) {
              //
            }
          }
        }

      }

    }

  }

}
