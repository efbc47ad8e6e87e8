package com.nokia.em.poseidon.util.concurrency;

import java.awt.EventQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An abstract class that you subclass to perform GUI-related work in a
 * dedicated thread. It implements the Future interface.
 * 
 */
public abstract class SwingWorker<V> implements Future<V>, Runnable
{

  private final FutureTask<V> futureTask;
  private boolean started;
  private Executor executor;

  private static final Executor defaultExecutor =
    TaskExecutor.getInstance();

  public SwingWorker()
  {
    this( defaultExecutor );
  }

  protected SwingWorker( Executor executor )
  {
    Callable<V> callable = new Callable<V>()
    {
      public V call() throws Exception
      {
        return SwingWorker.this.construct();
      }
    };
    futureTask = new FutureTask<V>( callable )
    {
      @Override
      protected void done()
      {
        EventQueue.invokeLater( new Runnable()
        {
          public void run()
          {
            SwingWorker.this.finished();
          }
        } );
      }
    };
    setExecutor( executor );
  }

  public synchronized void setExecutor( Executor executor )
  {
    this.executor = executor;
  }

  public synchronized Executor getExecutor()
  {
    return executor;
  }

  /**
   * Starts the worker by executing it in the configured Executor. Later calls
   * have no effect.
   * 
   */
  public synchronized void start()
  {
    if ( !CachedThread.fallbackEnabled )
    {
      if ( started )
      {
        return;
      }
      executor.execute( this );
    }
    started = true;
  }

  /**
   * Compute the value to be returned by the <code>get</code> method.
   */
  protected abstract V construct() throws Exception;

  /**
   * Called on the event dispatching thread (not on the worker thread) after the
   * task has completed or was cancelled.
   */
  protected void finished()
  {
  }

  public void run()
  {
    futureTask.run();
  }

  public boolean cancel( boolean mayInterruptIfRunning )
  {
    return futureTask.cancel( mayInterruptIfRunning );
  }

  public boolean isCancelled()
  {
    return futureTask.isCancelled();
  }

  public boolean isDone()
  {
    return futureTask.isDone();
  }

  public V get() throws InterruptedException, ExecutionException
  {
    return futureTask.get();
  }

  public V get( long timeout, TimeUnit unit )
    throws InterruptedException, ExecutionException, TimeoutException
  {
    return futureTask.get( timeout, unit );
  }

}
