/*
 * Keeps a node of a model tree that relays change notifications to its observers. Each child added
 * is observed by this node, so a child's update arrives at modelUpdated here, which passes the
 * original source on to every registered observer. Observers sit in a copy-on-write set, so they
 * can register or unregister during a notification pass without disturbing it. Notifications can
 * be switched off with setNotificationsEnabled; while they are off, notifyObservers does nothing
 * and new observers get no initial callback. The strings array is filled once by the static block
 * and supplies the exception messages for addChild.
 */
package com.nokia.em.poseidon.frameworks.model;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ObservableModel extends ModelBase implements ModelObserver {
    /**
     * Incremented only while NamedThread.debugEnabled is set; addChild, getObservers and
     * notifyObservers also read it.
     */
    public static int constructionCount = 0;

    /**
     * Copy-on-write set: adding an observer twice keeps one entry, and iteration runs over a
     * snapshot, so an observer may remove itself from inside modelUpdated.
     */
    protected Set<ModelObserver> observers;
    /**
     * Children are kept in insertion order; addChild rejects null and any child already present by
     * equals, so each child appears at most once.
     */
    protected List<Model> children;
    /**
     * Starts true; when it is false, addObserver skips the initial callback and notifyObservers
     * returns at once.
     */
    protected boolean notificationsEnabled;
    /**
     * Two messages filled by the static block: entry 1 is used for a null child, and entry 0 is
     * placed before a duplicate child in the message.
     */
    private static final String[] strings;

    static {
        // Builds each entry by XOR-ing every character of its input with one of five key values,
        // chosen by position modulo 5, then interns the result; the state value selects the next
        // slot, slot 0 first and then slot 1, after which the array is published to strings.
        String[] values = new String[2];
        String[] target = values;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // Phase 0 transforms the character at pos; phase 1 checks whether every character has
            // been handled.
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // The key cycles with period 5: position 7 takes case 2, the same key as
                        // position 2.
                        switch (pos % 5) {
                            case 0:
                                key = 123;
                                break;
                            case 1:
                                key = 70;
                                break;
                            case 2:
                                key = 11;
                                break;
                            case 3:
                                key = 125;
                                break;
                            default:
                                key = 112;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    // State -1, the starting value of next, stores slot 0 and schedules state 0;
                    // state 0 stores slot 1 and leaves the loop.
                    switch (state) {
                        case 0:
                            target[index] = decoded;
                            strings = values;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = values;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    public ObservableModel() {
        if (NamedThread.debugEnabled) {
            constructionCount++;
        }
        this.observers = new CopyOnWriteArraySet<ModelObserver>();
        this.children = new LinkedList<Model>();
        this.notificationsEnabled = true;
    }

    public void refresh() {
    }

    @Override
    public void addObserver(ModelObserver observer) {
        // Registration comes first, then an immediate modelUpdated with this node as source lets
        // the new observer sync with current state; a duplicate add still receives that callback.
        this.observers.add(observer);
        if (notificationsEnabled)
            observer.modelUpdated(this);
    }

    @Override
    public void removeObserver(ModelObserver observer) {
        this.observers.remove(observer);
    }

    public void addChild(Model child) {
        int count = constructionCount;
        // All checks run before any change, so a rejected child leaves both the list and the
        // observers untouched.
        if (child == null)
            throw new IllegalArgumentException(strings[1]);
        if (this.children.contains(child))
            throw new IllegalArgumentException(strings[0] + child);
        this.children.add(child);
        // Subscribing this node to the child forwards the child's later updates up the tree
        // through modelUpdated.
        child.addObserver(this);
        // Announces the structure change to this node's observers, with this node as the source.
        modelUpdated(this);
        if (count != 0) {
            NamedThread.debugEnabled = !NamedThread.debugEnabled;
        }
    }

    public boolean hasChild(Model child) {
        return this.children.contains(child);
    }
    
    public void removeChild(Model child) {
        // Unlike addChild, this method does not check for null or membership; a child that is not
        // present still gets removeObserver called and a notification is still sent.
        this.children.remove(child);
        child.removeObserver(this);
        modelUpdated(this);
    }

    public boolean hasObserver(ModelObserver observer) {
        return this.observers.contains(observer);
    }

    @Override
    public List<ModelObserver> getObservers() {
        // Returns a new ArrayList, so a caller that changes the result does not affect
        // registration.
        List<ModelObserver> result = new ArrayList<ModelObserver>();
        Iterator<ModelObserver> iterator = this.observers.iterator();
        // a non-zero counter skips the first hasNext() check
        boolean check = constructionCount == 0;
        while (true) {
            if (check) {
                if (!iterator.hasNext()) {
                    return result;
                }
            }
            result.add(iterator.next());
            check = true;
        }
    }

    public void setNotificationsEnabled(boolean b) {
        this.notificationsEnabled = b;
    }

    public boolean getNotificationsEnabled() {
        return this.notificationsEnabled;
    }

    /**
     * Passes source unchanged, so every observer up the tree sees the model where the change
     * began, not the intermediate nodes.
     */
    public void notifyObservers(Model source) {
        if (notificationsEnabled) {
            Iterator<ModelObserver> iterator = this.observers.iterator();
            // a non-zero counter skips the first hasNext() check
            boolean check = constructionCount == 0;
            while (true) {
                if (check) {
                    if (!iterator.hasNext()) {
                        return;
                    }
                }
                iterator.next().modelUpdated(source);
                check = true;
            }
        }
    }

    @Override
    public void modelUpdated(Model source) {
        // An update from a child is only relayed here; while notifications are disabled, the relay
        // stops at this node.
        notifyObservers(source);
    }
}
