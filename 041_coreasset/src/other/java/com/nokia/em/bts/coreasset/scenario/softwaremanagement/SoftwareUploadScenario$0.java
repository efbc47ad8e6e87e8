/*
 * Background task whose work calls the upload scenario's prepare method and returns that result as
 * its value.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class SoftwareUploadScenario$0 extends AsyncTask {
    final SoftwareUploadScenario outer;

    SoftwareUploadScenario$0(SoftwareUploadScenario outer) {
        this.outer = outer;
    }

    protected Object work() {
        return outer.prepare();
    }
}
