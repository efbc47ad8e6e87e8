package com.nokia.em.poseidon.util.concurrency;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Task to invoke a method reflectively. For methods returning a value the result or the failure
 * is recorded and waiting threads are notified; void methods are invoked and the task is released.
 */
public class ReflectiveTask implements Poolable, Runnable
{
    private Object[] args;
    private Throwable failure;
    private boolean done;
    private Method method;
    private Object result;
    private Object target;

    public boolean returnsValue()
    {
        return method.getReturnType() != void.class;
    }

    /** @see com.nokia.em.poseidon.util.concurrency.Poolable#reset() */
    @Override
    public void reset()
    {
        args = null;
        failure = null;
        done = false;
        method = null;
        result = null;
        target = null;
    }
    
    @Override
    public void run()
    {
        if (returnsValue())
        {
            invokeAndRecord();
        }
        else
        {
            invokeMethod();
        }
    }
    
    public void setup(Object target, final Method method, final Object[] args)
    {
        this.target = target;
        this.method = method;
        this.args = args;
    }
    
    protected Object getResult() throws Throwable
    {
        if (failure != null)
        {
            throw failure;
        }
        return result;
    }
    
    protected boolean isDone()
    {
        return done;
    }
 
    private void invokeMethod()
    {
        try
        {
            method.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    e.getCause());
        }
        catch (IllegalAccessException e)
        {
            // ignored
        }
        finally {
            SharedPool.release(this);
        }
    }
    
    private void invokeAndRecord()
    {
        try
        {
            result = method.invoke(target, args);
        }
        catch (Throwable e)
        {
            // unwrap exceptions thrown by the invoked method, keep any other failure as is
            if (e instanceof InvocationTargetException)
            {
                failure = e.getCause();
            }
            else
            {
                failure = e;
            }
        }
        finally
        {
            synchronized (this)
            {
                done = true;
                this.notify();
            }
        }
    }
}
