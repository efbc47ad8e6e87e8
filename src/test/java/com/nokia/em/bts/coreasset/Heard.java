package com.nokia.em.bts.coreasset;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * What a scenario tells its listener: each call as the method name with its arguments, e.g.
 * "resetFailed[31]", in the order they came.
 */
public final class Heard {

    /**
     * A blocking queue, so next() can wait for calls that arrive on other threads.
     */
    private final BlockingQueue<Object[]> myCalls = new LinkedBlockingQueue<Object[]>();
    private Object[] myArgs;

    /** A listener of the given type that writes down every call. */
    public <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object's methods are answered without being written down: equals by identity,
                // hashCode 0, toString "listener". The listener can then sit in collections or be
                // logged without adding calls.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
            }
            // The entry keeps the printed call and the raw arguments. args is null for a call
            // without arguments, so the name stands alone, e.g. "saveStarted".
            myCalls.add(new Object[] {method.getName() + (args == null ? "" : Arrays.deepToString(args)), args});
            // A boolean, int or long return needs a non-null value; a null would fail the proxied
            // call.
            return nothing(method.getReturnType());
        }));
    }

    /** The value of a call that gives nothing: false, 0 or null. */
    public static Object nothing(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        }
        return null;
    }

    /** The next call, waiting up to ten seconds; null if none came. */
    public String next() throws InterruptedException {
        Object[] call = myCalls.poll(10, TimeUnit.SECONDS);
        // On a timeout the arguments become null too, so argument() after a null next() throws.
        myArgs = call == null ? null : (Object[]) call[1];
        return call == null ? null : (String) call[0];
    }

    /** The arguments of the call that next() returned last. */
    public Object argument(int index) {
        return myArgs[index];
    }

    /** The next call whose method name starts with one of the prefixes, skipping others. */
    public String next(String... prefixes) throws InterruptedException {
        // Calls that match no prefix are consumed; the result is null once ten seconds pass
        // without any call.
        for (String call = next(); call != null; call = next()) {
            for (String prefix : prefixes) {
                if (call.startsWith(prefix)) {
                    return call;
                }
            }
        }
        return null;
    }
}
