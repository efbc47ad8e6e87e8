/*
 * Asks the BTS to run a tech log file command, once per distinct file name, and reports a single
 * result code to a TechLogFileController. The constructors fix the target type and the command,
 * chosen from a mode number of 1 to 3, and the entries. Map input is turned into TechLogFileInfo
 * entries, and with no entry list only defaultName is used. start() rejects re-entry through the
 * running flag and hands sendAndCollect to a DeleteScenarioTask. That task deletes the scenario
 * and resets the flag afterwards.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.StartScenarioRequest;
import com.nokia.em.bts.coreasset.message.StartScenarioResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class TechLogFileScenario implements Scenario {
    /**
     * Messages and command names, read only by index; filled by the static block below.
     */
    private static final String[] strings;
    
    // XOR-decodes the string table
    static {
        final String[] strings2 = new String[21];
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        for (int n = 0; n < strings2.length; n++) {
            final char[] charArray = encoded[n].toCharArray();
            // The key cycles with the character's index modulo 5, so it restarts at every fifth
            // character.
            for (int n3 = 0; n3 < charArray.length; n3++) {
                int key;
                switch (n3 % 5) {
                    case 0: {
                        key = 39;
                        break;
                    }
                    case 1: {
                        key = 104;
                        break;
                    }
                    case 2: {
                        key = 43;
                        break;
                    }
                    case 3: {
                        key = 92;
                        break;
                    }
                    default: {
                        key = 3;
                        break;
                    }
                }
                charArray[n3] = (char)(charArray[n3] ^ key);
            }
            strings2[n] = new String(charArray).intern();
        }
        strings = strings2;
    }
    
    /**
     * Overwritten for every name in sendAndCollect and read by DeleteScenarioTask after the work
     * finishes.
     */
    int scenarioId;
    /**
     * Set by start() and cleared only by DeleteScenarioTask.onFinish; cancel() leaves it
     * unchanged.
     */
    boolean running;
    Logger logger;
    BtsConnection connection;
    private TechLogFileController controller;
    /**
     * A null list makes sendAndCollect use defaultName as the single name, with no entries.
     */
    private List<TechLogFileInfo> entries;
    private String command;
    private String defaultName;
    private MessageSource targetType;
    
    /**
     * s and every map value must be non-null: s.equals and the unboxing of map.get throw
     * NullPointerException otherwise. An unexpected s only logs a warning, and every map pair
     * still becomes an entry named s. An empty map gives an empty set of names, so the controller
     * receives -1.
     */
    public TechLogFileScenario(final BtsConnection connection, final TechLogFileController controller, final String s, final int n, final Map<Long, Long> map) {
        this(connection, controller, n, null);
        this.entries = new ArrayList<TechLogFileInfo>();
        if (!s.equals(TechLogFileScenario.strings[19])) {
            this.logger.warn(TechLogFileScenario.strings[20] + s);
        }
        for (final Long key : map.keySet()) {
            final long longValue = key;
            final long value = map.get(longValue);
            this.entries.add(new TechLogFileInfo(longValue, value, s));
        }
    }
    
    public TechLogFileScenario(final BtsConnection connection, final TechLogFileController controller, final String s, final int n, final Map<Long, Long> map, final MessageSource targetType) {
        this(connection, controller, s, n, map);
        this.targetType = targetType;
    }
    
    /**
     * logger is assigned before selectCommand because an unknown mode logs an error. The default
     * command set just above stays in place for any n outside 1..3.
     */
    public TechLogFileScenario(final BtsConnection connection, final TechLogFileController controller, final int n, final List<TechLogFileInfo> entries) {
        this.command = TechLogFileScenario.strings[10];
        this.running = false;
        this.defaultName = null;
        this.targetType = MessageSource.BTS;
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.controller = controller;
        this.entries = entries;
        this.selectCommand(n);
    }
    
    public TechLogFileScenario(final BtsConnection connection, final TechLogFileController controller, final int n, final List<TechLogFileInfo> list, final MessageSource targetType) {
        this(connection, controller, n, list);
        this.targetType = targetType;
    }
    
    /**
     * Mode 1 with null entries: collectNames then yields only defaultName, and filterByName
     * returns an empty list for it.
     */
    public TechLogFileScenario(final BtsConnection connection, final TechLogFileController controller, final String defaultName) {
        this(connection, controller, 1, null);
        this.defaultName = defaultName;
    }
    
    public TechLogFileScenario(final BtsConnection connection, final TechLogFileController controller, final String defaultName, final MessageSource targetType) {
        this(connection, controller, 1, null);
        this.defaultName = defaultName;
        this.targetType = targetType;
    }
    
    @Override
    public void start() {
        this.logger.trace(TechLogFileScenario.strings[0]);
        // The flag is set before the task starts, so a second call made while the task is running
        // throws.
        if (this.running) {
            this.logger.debug(TechLogFileScenario.strings[2]);
            throw new IllegalStateException(TechLogFileScenario.strings[1]);
        }
        this.running = true;
        new DeleteScenarioTask(this).start();
    }
    
    /**
     * Only logs and reports success; the running task is not stopped and running stays true.
     */
    @Override
    public boolean cancel() {
        this.logger.debug(TechLogFileScenario.strings[11]);
        return true;
    }
    
    /**
     * For example, n=2 selects strings[8], while n=5 logs an error and leaves the default command
     * in place.
     */
    private void selectCommand(final int n) {
        if (n == 1) {
            this.command = TechLogFileScenario.strings[6];
        }
        else if (n == 2) {
            this.command = TechLogFileScenario.strings[8];
        }
        else if (n == 3) {
            this.command = TechLogFileScenario.strings[4];
        }
        else {
            this.logger.error(TechLogFileScenario.strings[9] + n + TechLogFileScenario.strings[3] + TechLogFileScenario.strings[7] + TechLogFileScenario.strings[5]);
        }
    }
    
    /**
     * The HashSet removes duplicates: entries named A, A, B give {A, B}. Its iteration order, and
     * therefore the order in which names are sent, need not match list order. defaultName is added
     * even when it is null.
     */
    private Set<String> collectNames(final List<TechLogFileInfo> list) {
        final HashSet<String> set = new HashSet<String>();
        if (list != null) {
            final Iterator<TechLogFileInfo> iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                final String name = iterator2.next().getName();
                set.add(name);
            }
        }
        else {
            set.add(this.defaultName);
        }
        return set;
    }
    
    /**
     * Every entry's getName() must be non-null for equals to work. A null list yields an empty
     * list.
     */
    private List<TechLogFileInfo> filterByName(final String s, final List<TechLogFileInfo> list) {
        final LinkedList<TechLogFileInfo> list2 = new LinkedList<TechLogFileInfo>();
        if (list != null) {
            final Iterator<TechLogFileInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                final TechLogFileInfo techLogFileInfo = iterator.next();
                if (techLogFileInfo.getName().equals(s)) {
                    list2.add(techLogFileInfo);
                }
            }
        }
        return list2;
    }
    
    /**
     * Returning true ends the loop in sendAndCollect. These are the three codes that loop assigns
     * itself, but a result code in a response can match them too.
     */
    private boolean shouldRetry(final int n) {
        return n == 28 || n == 68 || n == 117;
    }
    
    public MessageSource getTargetType() {
        return this.targetType;
    }
    
    public void setTargetType(final MessageSource targetType) {
        this.targetType = targetType;
    }
    
    /**
     * Always returns true; the outcome goes only through controller.setResult. With snapshots
     * enabled the connection is never used and the result is 85.
     */
    protected Object sendAndCollect() {
        this.logger.debug(TechLogFileScenario.strings[14]);
        if (BTSFactory.isSnapshotEnabled()) {
            this.logger.debug(TechLogFileScenario.strings[15]);
            this.controller.setResult(85);
            return true;
        }
        final Set<String> collectNames = this.collectNames(this.entries);
        // Remains -1 only when there are no names to send.
        int n = -1;
        for (final String s : collectNames) {
            final List<TechLogFileInfo> filterByName = this.filterByName(s, this.entries);
            // A fresh scenario id for every name, replacing the previous one.
            this.scenarioId = this.connection.createScenario();
            this.connection.sendToBTS(new StartScenarioRequest(this.scenarioId, s, this.command, filterByName, this.targetType));
            // Waits up to 60000 ms, that is 60 seconds.
            final BtsMessage receiveFromBTS = this.connection.receiveFromBTS(this.scenarioId, 60000L);
            // A null reply passes this test and reaches the final else, giving 28. A reply flagged
            // as an error gives 117. An unflagged ErrorMessage gives 68, and a
            // StartScenarioResponse supplies its own code.
            if (receiveFromBTS == null || !receiveFromBTS.isError()) {
                if (receiveFromBTS instanceof StartScenarioResponse) {
                    final StartScenarioResponse response = (StartScenarioResponse)receiveFromBTS;
                    this.logger.debug(TechLogFileScenario.strings[18]);
                    n = response.getResultCode();
                }
                else if ((Object)receiveFromBTS instanceof ErrorMessage) {
                    this.logger.debug(TechLogFileScenario.strings[13]);
                    n = 68;
                }
                else {
                    this.logger.debug(TechLogFileScenario.strings[12]);
                    n = 28;
                }
            }
            else {
                n = 117;
                this.logger.error(TechLogFileScenario.strings[17]);
            }
            // the remaining names are only processed while no error code was returned
            if (!this.shouldRetry(n)) {
                continue;
            }
            break;
        }
        // Only the last name's code is reported, so a success from an earlier name is replaced by
        // a later one.
        this.controller.setResult(n);
        this.logger.debug(TechLogFileScenario.strings[16]);
        return true;
    }
}
