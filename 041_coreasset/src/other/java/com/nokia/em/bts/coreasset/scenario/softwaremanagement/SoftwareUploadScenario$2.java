/*
 * Background task whose work returns the result of the upload scenario's verify method; its
 * completion step changes no state on the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class SoftwareUploadScenario$2 extends AsyncTask {
    final SoftwareUploadScenario outer;

    SoftwareUploadScenario$2(SoftwareUploadScenario outer) {
        this.outer = outer;
    }

    protected Object work() {
        return outer.verify();
    }

    @Override
    protected void finish() {
        // nothing to do on completion
    }

}
