/*
 * Keeps the application's state machine. It holds state holders, state listeners, per-state-class
 * operation lists and the set of sources currently blocking. requestStateChange,
 * notifyStateChanged and abortStateChange update currentState and previousState under this
 * object's monitor, then queue a task on a single-thread executor, so handlers run one at a time
 * in submission order. A request task first runs the StateOperations registered for the event's
 * state class, then the request handler, and rolls currentState back if nothing changed. start
 * must run before any other method because it creates the collections, executor and handlers; stop
 * shuts the executor down and clears the collections.
 */
package com.nokia.em.poseidon.services.state;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationMode;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.object.ObjectEventRegistry;
import com.nokia.em.poseidon.plugin.registry.ItemEvent2;
import com.nokia.em.poseidon.plugin.registry.ItemListener2;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.state.StateHandler;
import com.nokia.em.poseidon.services.state.state.StateHandlerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

// PStateManager implementation class
public class PStateManagerImpl implements Service, ItemListener2, StateManager {
  /**
   * Copy-on-write lists let tasks on the executor iterate while holders and listeners are added or
   * removed from other threads.
   */
  private List<StateHolder> stateHolders;
  private List<StateListener> stateListeners;
  
  /**
   * Maps a State class to a List of StateOperation. The map is concurrent, but the lists inside it
   * are plain ArrayLists.
   */
  private Map stateOperations;
  private Logger logger;
  
  /**
   * Sources that currently block. Listeners are told only when the set goes from empty to
   * non-empty or back to empty.
   */
  private Set<Object> blockingSources;

  private StateHandler requestHandler;
  private StateHandler notifyHandler;
  private StateHandler abortHandler;

  /**
   * currentState is set as soon as a request arrives. previousState keeps the prior event so an
   * abort or a declined request can restore it.
   */
  private transient StateChangeEvent   previousState;
  private transient StateChangeEvent   currentState;
  
  /**
   * A single worker thread keeps request, notify, abort and block tasks in the order they were
   * submitted.
   */
  private ExecutorService executor;

  private static final String[] STRINGS = {
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21),
    decode("", 55, 22, 53, 101, 21)
  };

  // un-masks an encoded literal, XOR-ing each char with the mask for its position modulo 5
  private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    
    do {
      int mask;
      
      switch (index % 5) {
        case 0:
          mask = mask0;
          break;
        case 1:
          mask = mask1;
          break;
        case 2:
          mask = mask2;
          break;
        case 3:
          mask = mask3;
          break;
        default:
          mask = mask4;
          break;
      }
      
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    
    return new String(chars).intern();
  }

  public void start() {
    // logging setup
    //
    logger  = Logger.getLogger(getClass());
    
    // stateful objects
    //
    stateHolders   = new CopyOnWriteArrayList<StateHolder>();
    stateListeners = new CopyOnWriteArrayList<StateListener>();
    stateOperations = new ConcurrentHashMap();
    
    // Holders found here or through itemAdded go into stateHolders only. Only addStateHolder also
    // registers a holder as a listener.
    for (Object obj : PoseidonRuntime.getInstance().getObjects(StateHolder.class)) {
      addStateHolderIfAbsent(obj);
    }
    
    ObjectEventRegistry registry = PoseidonRuntime.getInstance().getRegistry(ObjectEventRegistry.class);
    
    registry.add(this);
    
    blockingSources = new CopyOnWriteArraySet<Object>();
    
    executor = Executors.newSingleThreadExecutor();
    
    requestHandler = StateHandlerFactory.createRequestHandler(this);
    notifyHandler  = StateHandlerFactory.createNotifyHandler(this);
    abortHandler   = StateHandlerFactory.createAbortHandler(this);

    // The initial event uses an empty ArrayConstraint. previousState starts equal to it, so an
    // early rollback stays on this event.
    currentState = new StateChangeEvent(this, new ArrayConstraint());
    previousState = currentState;
    
    logger.debug(STRINGS[22]);
    
    // This must come after the executor and handlers are created, because it queues a
    // NotifyStateTask on them.
    notifyStateChanged(currentState);
  }  
  
  public void stop() {
    // shutdown lets queued tasks finish, but the executor refuses new ones, so later state calls
    // would be rejected.
    executor.shutdown();
    blockingSources.clear();
    
    PoseidonRuntime.getInstance().getRegistry(ObjectEventRegistry.class).removeValue(this);
    
    stateHolders.clear();
    stateListeners.clear();
    stateOperations.clear();
  }
  
  public void requestStateChange(StateChangeEvent event) {
    synchronized(this) {
      logger.debug(STRINGS[19] + event.getState() + STRINGS[18] + event.getSource().getClass().getSimpleName() + STRINGS[21] + event.getConstraint());
      
      // Updated before the task runs, so getCurrentState already reports the requested state while
      // the handlers are still working.
      previousState = currentState;
      currentState  = event;
      
      logger.debug(STRINGS[20] + describeStateHolders());
      executor.execute(new RequestStateTask(event, true));
    }
  }
  
  public void notifyStateChanged(StateChangeEvent event) {
    synchronized(this) {
      logger.debug(STRINGS[14] + event.getState() + STRINGS[13] + event.getSource().getClass().getSimpleName() + STRINGS[15] + event.getConstraint());
      
      // A CURRENT-scope notification that differs from the current state and whose constraint is
      // the master holder is turned into a request. It then goes through the operations and
      // rollback path instead of a plain notify.
      if (State.Scope.CURRENT.equals(event.getState().getScope()) &&
          !event.matches(currentState) &&
          getMaster() != null &&
          getMaster().equals(event.getConstraint())) {
        logger.debug(STRINGS[11]);
        
        requestStateChange(event);
        
        return;
      }
      
      logger.debug(STRINGS[12] + describeStateHolders());
      executor.execute(new NotifyStateTask(event, true));
    }
  }
  
  public void abortStateChange(StateChangeEvent event) {
    synchronized(this) {
      try {
        logger.debug(STRINGS[3] + event.getState() + STRINGS[0] + event.getSource().getClass().getSimpleName() + STRINGS[1] + event.getConstraint());
        logger.debug(STRINGS[4] + describeStateHolders());
    
        executor.execute(new AbortStateTask(event, true));
    
        // The state is restored right away, while the abort handler runs later on the executor.
        // previousState is left unchanged.
        this.currentState = previousState;
      }
      catch (Exception ex) {
        logger.error(STRINGS[2], ex);
      }      
    }
  }

  public void block(BlockEvent event) {
    synchronized(this) {      
      logger.debug(STRINGS[8] + event.getSource() + STRINGS[6] + event.isBlocking() + STRINGS[7] + blockingSources);
      
      boolean notify = false;
      
      // Trace: from {}, A blocks → notify, {A}; B blocks → {A,B}, no notify; A unblocks → {B}; B
      // unblocks → {}, notify. A second block from the same source only logs a warning.
      if (event.isBlocking()) {
        // if nothing presently blocking, notify after adding
        //
        if (blockingSources.isEmpty()) {
          notify = true;
        }      

        if (blockingSources.contains(event.getSource())) {
          logger.warn(STRINGS[9]);
        }
        else {
          blockingSources.add(event.getSource());
        }
      }
      else {
        if (blockingSources.contains(event.getSource())) {
          blockingSources.remove(event.getSource());
          
          // if empty after remove -- notify
          //
          if (blockingSources.isEmpty()) {
            notify = true;
          }
        }
        else {
          logger.warn(STRINGS[5] + event.getSource());
        }
      }
      
      if(notify) {
        // Listeners receive the event on the executor thread, in order with the state tasks. A
        // StateException from one listener is logged and the remaining listeners still run.
        executor.execute(new Runnable() {
          private static final String[] STRINGS = {
            decode("", 104, 67, 116, 51, 67),
            decode("", 104, 67, 116, 51, 67)
          };
        
          public void run() {
            logger.debug(STRINGS[1] + describeStateHolders());
        
            for (StateListener listener : stateListeners) {
              try {
                listener.onBlockEvent(event);
              }
              catch (StateException ex) {
                logger.error(STRINGS[0], ex);
              }          
            }        
          }
          
        });
      }
    }
  }

  public State getCurrentState() {
    return currentState.getState();
  }

  public State getPreviousState() {
    return previousState.getState();
  }
   
  public boolean isBlocked() {
    if (blockingSources.isEmpty()) {
      return false;
    }
    else {
      return true;
    }
  }  
  
  // ItemListener2 implementation
  //
  public void itemAdded(ItemEvent2 e) {
    addStateHolderIfAbsent(e.getItem());
  }

  /**
   * Removes the item from stateHolders only. A holder added through addStateHolder stays in
   * stateListeners.
   */
  public synchronized void itemRemoved(ItemEvent2 e) {
    stateHolders.remove(e.getItem());
  }
    
  // configuration
  //      
  public void addStateHolder(StateHolder holder) {
    this.stateHolders.add(holder);
    this.stateListeners.add(holder);
  }
  
  public void removeStateHolder(StateHolder holder) {
    this.stateHolders.remove(holder);
    this.stateListeners.remove(holder);
  }
  
  public List<StateHolder> getStateHolders() {
    return stateHolders;
  }

  /**
   * For each MASTER-mode application in turn, scans the holders for a MasterStateHolder whose
   * description property matches the application's. Returns the first match, or null when no
   * holder matches.
   */
  public MasterStateHolder getMaster() {
    Collection<Application> masters = PoseidonRuntime.getInstance().getRegistry(ApplicationRegistry.class).getApplicationsByMode(ApplicationMode.MASTER);
            
    for (Application app : masters) {            
      for (StateHolder holder : stateHolders) {
        if (holder instanceof MasterStateHolder) {
          MasterStateHolder master = (MasterStateHolder)holder;
          
          if (master.getDescription().getProperty(STRINGS[17])
              .equals(app.getDescription().getProperty(STRINGS[16]))) {
            return master;
          }
        }        
      }    
    }    
    
    return null;
  }
  
  public void addStateOperation(State state, StateOperation operation) {
    // Operations are keyed by the state's class, so every instance of the same State class shares
    // one list, applied in the order it was added.
    List list = (List)stateOperations.get(state.getClass());
    
    if (list == null) {
      list = new ArrayList();
    }
    
    list.add(operation);
    
    stateOperations.put(state.getClass(), list);    
  }
  
  public void removeStateOperation(State state, StateOperation operation) {
    List list = (List)stateOperations.get(state.getClass());
    
    if (list != null) {
      // The list stays in the map even when it becomes empty.
      list.remove(operation);
    }
  }
  
  /**
   * Builds a string of the holders' simple class names, used only in the debug log lines.
   */
  protected String describeStateHolders() {
    StringBuilder builder = new StringBuilder();
    
    builder.append("");
    
    for (StateHolder holder : stateHolders) {
      builder.append(holder.getClass().getSimpleName());
      builder.append("");
    }
    
    builder.append("");
    
    return builder.toString();
  }
  
  protected void addStateHolderIfAbsent(Object candidate) {
    // Objects that are not StateHolders are ignored. Already-present holders are not added twice.
    if (candidate instanceof StateHolder &&
        !stateHolders.contains(candidate)) {
      
      logger.debug(STRINGS[10] + candidate);
      
      synchronized(this) {
        stateHolders.add((StateHolder)candidate);        
      }      
    }    
  }

  public void addStateListener(StateListener listener) {
    stateListeners.add(listener);
  }
  
  public void removeStateListener(StateListener listener) {
    stateListeners.remove(listener);    
  }

  public List<StateListener> getStateListeners() {
    return stateListeners;
  }
  
  // task classes
  //
  protected abstract class AbstractStateTask implements Runnable {
    protected StateChangeEvent stateChange;
    protected boolean immediate;

    private static final String[] STRINGS = {
      decode("", 123, 47, 36, 23, 60),
      decode("", 123, 47, 36, 23, 60)
    };
    
    public AbstractStateTask(StateChangeEvent stateChange, boolean immediate) {
      this.stateChange = stateChange;
      this.immediate = immediate;
    }
    
    public void run() {
      try {
        try {
          execute();
        }
        catch (StateException ex) {
          logger.error(STRINGS[0] + stateChange.getState().getClass().getName() + STRINGS[1] + ex);

          if (ex.getOrigin() instanceof Application) {
            if (ApplicationMode.MASTER.equals(
                PoseidonRuntime.getInstance().getRegistry(ApplicationRegistry.class).getMode((Application)ex.getOrigin()))) {
              abortStateChange(stateChange);
            }
          }  
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    protected abstract void execute() throws StateException, CloneNotSupportedException;
  }
  
  protected class RequestStateTask extends AbstractStateTask {
    private static final String MESSAGE = decode("", 41, 8, 93, 14, 53);

    public RequestStateTask(StateChangeEvent stateChange, boolean immediate) {
      super(stateChange, immediate);
    }
          
    public void execute() throws StateException, CloneNotSupportedException {
      // requested keeps the event exactly as submitted, for the identity check below, even if the
      // operations replace stateChange.
      StateChangeEvent requested = stateChange;
      try {
        List list = (List)stateOperations.get(stateChange.getState().getClass());
        
        if (list != null) {
          Object object = stateChange;
          
          // Each operation receives the previous operation's result. Only a final StateChangeEvent
          // replaces the event passed to the handler; any other result is discarded.
          for (Object opObj : list) {
            StateOperation operation = (StateOperation)opObj;
            
            object = operation.apply(object);
          }
          
          if (object instanceof StateChangeEvent) {
            stateChange = (StateChangeEvent)object;
          }
        }
      }
      catch (Exception e) {
        // An error in an operation is logged, and the handler still runs with the event as it
        // stood before that error.
        logger.error(MESSAGE, e);
      }

      try {
        boolean changed = requestHandler.handle(stateChange, immediate);
            
        if (!changed) {
          synchronized(PStateManagerImpl.this) {
            // The state rolls back only if no later request has replaced currentState. For
            // example, if request A was declined after request B was submitted, B stays current.
            if (currentState == requested) {
              currentState = previousState;
            }
          }
        }
      }
      catch (Exception e) {
        throw e;
      }
    }
  }
  
  protected class NotifyStateTask extends AbstractStateTask {
    public NotifyStateTask(StateChangeEvent stateChange, boolean immediate) {
      super(stateChange, immediate);
    }
          
    public void execute() throws StateException, CloneNotSupportedException {
      notifyHandler.handle(stateChange, immediate);
    }
  }
  
  protected class AbortStateTask extends AbstractStateTask {
    public AbortStateTask(StateChangeEvent stateChange, boolean immediate) {
      super(stateChange, immediate);
    }
          
    public void execute() throws StateException, CloneNotSupportedException {
      // Aborts always pass true for immediate, whatever value the task was given.
      abortHandler.handle(stateChange, true);
    }
  }  
}
