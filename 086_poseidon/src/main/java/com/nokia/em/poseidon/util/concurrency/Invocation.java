package com.nokia.em.poseidon.util.concurrency;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Pooled wrapper for invoking a method on a target instance. The invocation
 * may, or may not be, performed in the event-dispatch thread.
 */
public class Invocation implements Reusable, Runnable
{
  private Object[] args;
  private Throwable error;
  private boolean complete;
  private Method method;
  private Object result;
  private Object target;

  /**
   * Answer whether the target method has a non-void return type
   */
  public boolean hasReturnValue()
  {
    return method.getReturnType() != Void.TYPE;
  }

  public void reset()
  {
    args = null;
    error = null;
    complete = false;
    method = null;
    result = null;
    target = null;
  }

  /**
   * Execute as a Runnable, invoking the method on the target. If the method
   * has a return value, its result or exception is kept for the waiting
   * client; otherwise the invocation is returned to the pool afterwards.
   */
  public void run()
  {
    if ( hasReturnValue() )
    {
      invokeAndNotify();
    }
    else
    {
      invokeTarget();
    }
  }

  /**
   * Prepare this invocation by declaring the target (instance, method, and
   * arguments) on which the invocation will be dispatched.
   * 
   * @param target The target instance to invoke the method on
   * @param method The method to invoke on the target
   * @param args The arguments (if any) to invoke the method with
   */
  public void setTarget( Object target, Method method, Object[] args )
  {
    this.target = target;
    this.method = method;
    this.args = args;
  }

  /**
   * Return the method's result or throw the exception the method threw.
   * 
   * @throws Throwable The exception thrown by the invoked method
   */
  protected Object getInvocationResult() throws Throwable
  {
    if ( error != null )
    {
      throw error;
    }
    return result;
  }

  protected boolean isComplete()
  {
    return complete;
  }

  /*
   * Run the method and expect no return value
   */
  private void invokeTarget()
  {
    try
    {
      method.invoke( target, args );
    }
    catch ( IllegalAccessException e )
    {
    }
    catch ( InvocationTargetException e )
    {
      // Provide this to the thread's UEH (falls back to the default UEH)
      Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(
        Thread.currentThread(), e.getCause() );
    }
    finally
    {
      // Be sure to reset for reuse
      InterfaceProxyHandler.releaseInvocation( this );
    }
  }

  /*
   * Run the method and expect a return value
   */
  private void invokeAndNotify()
  {
    try
    {
      this.result = method.invoke( target, args );
    }
    catch ( Throwable e )
    {
      if ( e instanceof InvocationTargetException )
      {
        this.error = ( ( InvocationTargetException ) e ).getCause();
      }
      else
      {
        this.error = e;
      }
    }
    finally
    {
      // Say you're done
      synchronized ( this )
      {
        complete = true;
        notify();
      }
    }
  }

}
