/*
 * Builds a dynamic proxy over the public interfaces of a target object and its superclasses, and
 * routes each call by comparing a per-interface flag with the calling thread. Interfaces flagged
 * true run on the event dispatch thread and interfaces flagged false run off it through
 * TaskExecutor. An unflagged interface runs directly, unless the called method takes a single
 * EventObject, in which case the interface is flagged true on first use. A call that must change
 * thread is packed into a pooled DispatchTask. When the method returns a value, the caller blocks
 * in waitForResult until the task is done, then puts the task back into the shared pool.
 */
package com.nokia.em.poseidon.util.concurrency;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Wraps an object in a proxy for its public interfaces and dispatches calls
 * either on the event dispatch thread or on a background executor.
 */
public class EdtProxy implements InvocationHandler {
    private Object target; // the target to wrap
    private Object proxy; // the proxy
    /**
     * Maps a declaring interface to its routing flag: true means run on the event dispatch thread,
     * false means run off it, and no entry means call directly. It is a plain HashMap that invoke
     * reads and writes from whatever thread calls the proxy.
     */
    private final Map<Class<?>, Boolean> methodCache = new HashMap<Class<?>, Boolean>();
    /**
     * Only affects event-thread dispatch: when true, dispatch uses invokeAndWait instead of
     * invokeLater, so even a void call blocks the caller.
     */
    private boolean sync = false; // asynchronous by default
    private final static String equalsMethod;
    static {
        equalsMethod = decode("");
    }

    /**
     * Decodes a string constant by XOR with a repeating five-character key.
     * Strings of length 0 or 1 enter the loop once.
     */
    private static String decode(String text) {
        char[] a = text.toCharArray();
        int i = 0;
        do {
            switch (i % 5) {
            case 0:
                a[i] = (char) (a[i] ^ 0x76);
                break;
            case 1:
                a[i] = (char) (a[i] ^ 0x7b);
                break;
            case 2:
                a[i] = (char) (a[i] ^ 0x9);
                break;
            case 3:
                a[i] = (char) (a[i] ^ 0x40);
                break;
            default:
                a[i] = (char) (a[i] ^ 0x66);
                break;
            }
            i++;
        } while (i < a.length);
        return new String(a).intern();
    }

    /**
     * Pool of reusable DispatchTask objects shared by all proxies; each access synchronizes on the
     * pool itself.
     */
    private final static ObjectPool queue = new ObjectPool(1);
    final static void enqueue(DispatchTask dt) {
        synchronized (queue) {
            queue.release(dt);
        }
    }

    /**
     * Recognizes equals(Object) by name and parameter list, so that invoke answers it itself
     * instead of routing it.
     */
    private static boolean isEqualsMethod(Method method) {
        Class[] args = method.getParameterTypes();
        return args.length == 1 && args[0] == Object.class &&
                                equalsMethod.equals(method.getName());
    }

    public EdtProxy(Object target) {
        this.target = target;
        List<Class<?>> interfaces = getProxyInterfaces();
        proxy = Proxy.newProxyInstance(getClass().getClassLoader(),
                        interfaces.toArray(new Class[interfaces.size()]), this);
    }

    /**
     * With no arguments, flags every proxied interface. Each interface is stored as false, so
     * calls made on the event dispatch thread are moved to TaskExecutor.
     */
    public void setSyncFor(Class<?>... syncMethodGroup) {
        if (syncMethodGroup.length == 0) { // process all the interfaces
            List<Class<?>> interfaces = getProxyInterfaces();
            syncMethodGroup = interfaces.toArray(new Class[interfaces.size()]);
        }
        for (Class<?> intf : syncMethodGroup) {
            methodCache.put(intf, false); // true = run on the event dispatch thread
        }
    }

    public <T> T castProxy(final Class<T> face) throws ClassCastException {
        return face.cast(proxy);
    }

    public Object getProxy() {
        return proxy;
    }

    /**
     * Flags every interface true, so all calls on the returned proxy run on the event dispatch
     * thread. The unchecked cast works only when T is an interface, because the proxy implements
     * the client's public interfaces but is not an instance of its class.
     */
    public static <T> T wrap(T client) {
        EdtProxy handler = new EdtProxy(client);
        handler.setAsyncFor();
        return (T)handler.getProxy();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Two proxies are equal when their targets compare equal; a null argument or one that is
        // not a proxy is never equal.
        if (isEqualsMethod(method)) {
            return args[0] != null && Proxy.isProxyClass(args[0].getClass()) &&
                            target.equals(((EdtProxy)Proxy.getInvocationHandler(args[0])).target);
        }

        Boolean async = methodCache.get(method.getDeclaringClass());
        if (async == null && isEventMethod(method)) {
            methodCache.put(method.getDeclaringClass(), true); // cache for better performance
            async = true;
        }

        if (async != null) {
            boolean edt = SwingUtilities.isEventDispatchThread();
            // A call already on the right thread runs directly: flag true with the caller on the
            // event thread, or flag false with the caller elsewhere. Unwrapping
            // InvocationTargetException passes the target's own exception to the caller.
            if (async == edt) { // no edt for service methods or edt for event callback methods
                try {
                    return method.invoke(target, args);
                } catch (final InvocationTargetException e) {
                    throw e.getCause();
                }
            } else {
                return dispatch(method, args, async);
            }
        }
        // An unflagged interface whose method is not an event method runs on the caller's thread.
        try {
            return method.invoke(target, args);
        } catch (final InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Removing an entry sends that interface's calls back to direct invocation. Event methods are
     * flagged again on their next call.
     */
    public void clearFor(Class<?>... syncMethodGroup) {
        if (syncMethodGroup.length == 0) {
            methodCache.clear(); // means all synchronized again (default)
        }
        for (Class<?> intf : syncMethodGroup) {
            methodCache.remove(intf);
        }
    }

    public void setAsyncFor(Class<?>... asyncMethodGroup) {
        if (asyncMethodGroup.length == 0) {
            List<Class<?>> interfaces = getProxyInterfaces();
            asyncMethodGroup = interfaces.toArray(new Class[interfaces.size()]);
        }
        for (Class<?> intf : asyncMethodGroup) {
            methodCache.put(intf, true); // true = run on the event dispatch thread
        }
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    /**
     * Collects the interfaces declared directly on the target class and on each superclass, in
     * first-seen order without duplicates. Interfaces reached only through other interfaces are
     * not added, but the proxy still implements them by inheritance.
     */
    private List<Class<?>> getProxyInterfaces() {
        List<Class<?>> interfaces = new ArrayList<Class<?>>();
        Class<?> targetClass = target.getClass();
        do {
            for (Class<?> i : targetClass.getInterfaces()) {
                if (!interfaces.contains(i) && Modifier.isPublic(i.getModifiers()))
                    interfaces.add(i);
            }
            targetClass = targetClass.getSuperclass();
        } while (targetClass != null);
        return interfaces;
    }

    private DispatchTask createTask(Method method, Object[] args) {
        synchronized (queue) {
            DispatchTask task = queue.obtain(DispatchTask.class);
            task.init(target, method, args);
            return task;
        }
    }

    /**
     * Event-thread routing uses invokeAndWait or invokeLater depending on sync, and other routing
     * hands the task to TaskExecutor. A void call returns null at once without waiting.
     */
    private Object dispatch(Method method, Object[] args, boolean async) throws Throwable {
        DispatchTask task = createTask(method, args);
        boolean expectsResult = task.expectsResult();
        if (async) {
            if (sync) {
                SwingUtilities.invokeAndWait(task);
            } else {
                SwingUtilities.invokeLater(task);
            }
        } else {
            TaskExecutor.getInstance().execute(task);
        }
        return expectsResult ? waitForResult(task) : null;
    }

    private boolean isEventMethod(Method method) {
        Class<?>[] args = method.getParameterTypes();
        return args.length == 1 && EventObject.class.isAssignableFrom(args[0]);
    }

    /**
     * Blocks until the task is done, then returns its result and puts the
     * task back into the pool.
     */
    private Object waitForResult(final DispatchTask task) throws Throwable {
        // Waits on the task's monitor until isDone is true. An interrupt is ignored and the wait
        // goes on, so the caller cannot be interrupted out of a pending call. The finally block
        // returns the task to the pool even when getResult throws.
        synchronized (task) {
            while (true) {
                if (task.isDone()) {
                    try {
                        return task.getResult();
                    } finally {
                        enqueue(task);
                    }
                } else {
                    try {
                        task.wait();
                    } catch (InterruptedException e) {
                        // keep waiting
                    }
                }
            }
        }
    }
}
