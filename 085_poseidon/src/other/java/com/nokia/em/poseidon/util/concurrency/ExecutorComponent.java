package com.nokia.em.poseidon.util.concurrency;

import com.jalsalor.widgets.util.ExecutorHolder;

import java.util.concurrent.Executor;

/**
 * An abstract component that runs its work on an executor, by default the shared TaskExecutor.
 */
public abstract class ExecutorComponent extends ExecutorHolder
{
    /**
     * Use the default executor
     */
    public ExecutorComponent()
    {
        this(TaskExecutor.getInstance());
    }

    /**
     * @param executor to use
     */
    protected ExecutorComponent(Executor executor)
    {
        this.setExecutor(executor);
    }

}
