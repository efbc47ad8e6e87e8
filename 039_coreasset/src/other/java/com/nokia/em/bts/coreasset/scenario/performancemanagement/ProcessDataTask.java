/*
 * Background task that gathers performance records for the scenario and hands them to its
 * listener. construct() first checks that a path under the server URL exists. It then builds a
 * DataCollector from the scenario's registry, selector, resolver, timeout and listener and stores
 * it on the scenario. A CollectionSink listener gets one collection, and any other listener gets
 * an array. Progress 1 is set when the path is missing or no records come back, and finished()
 * cleans the scenario up after the base handling.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Collection;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ProcessDataTask extends BackgroundTask
{
    final PerformanceScenario scenario;
    private static final String PROCESS_MESSAGE;
    
    ProcessDataTask(final PerformanceScenario scenario) {
        this.scenario = scenario;
    }
    
    @Override
    protected Object construct() {
        final int flag = PerformanceScenario.flag;
        // The path is the file part of the server URL, then the default label, the stored segment
        // and the label again; if it is absent, nothing is collected and FALSE is returned.
        if (!new File(new StringBuilder(String.valueOf(CoreAssetFactory.getServerUrl().getFile())).append(CoreAssetFactory.DEFAULT_LABEL).append(ProcessDataTask.PROCESS_MESSAGE).append(CoreAssetFactory.DEFAULT_LABEL).toString()).exists()) {
            this.scenario.listener.setProgress(1);
            return Boolean.FALSE;
        }
        // Assigned to the scenario rather than kept locally, so the collector stays reachable from
        // the scenario after construct() returns.
        this.scenario.collector = new DataCollector(this.scenario.registry, null, this.scenario.selector, this.scenario.resolver, this.scenario.timeout, this.scenario.listener);
        if (this.scenario.listener instanceof CollectionSink) {
            final Collection collection = this.scenario.collector.collectAll();
            // With flag zero this branch always returns TRUE, so collectRecords below is reached
            // only for listeners that are not a CollectionSink.
            if (collection.size() > 0) {
                ((CollectionSink)this.scenario.listener).addRecords(collection);
                if (flag == 0) {
                    return Boolean.TRUE;
                }
            }
            this.scenario.listener.setProgress(1);
            if (flag == 0) {
                return Boolean.TRUE;
            }
        }
        final DataRecord[] records = this.scenario.collector.collectRecords();
        if (records.length > 0) {
            this.scenario.listener.addRecords(records);
            if (flag != 0) {
                this.scenario.listener.setProgress(1);
            }
        }
        else {
            this.scenario.listener.setProgress(1);
        }
        return Boolean.TRUE;
    }
    
    @Override
    protected void finished() {
        super.finished();
        this.scenario.cleanup();
    }
    
    static {
        // the path segment is stored XOR-encoded and decoded once at class load
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 72;
                    break;
                }
                case 1: {
                    key = 6;
                    break;
                }
                case 2: {
                    key = 67;
                    break;
                }
                case 3: {
                    key = 89;
                    break;
                }
                default: {
                    key = 39;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        PROCESS_MESSAGE = new String(chars).intern();
    }
}
