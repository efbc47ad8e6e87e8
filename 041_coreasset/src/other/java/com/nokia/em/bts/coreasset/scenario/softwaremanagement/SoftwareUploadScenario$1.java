/*
 * Background task whose work calls the upload scenario's upload method and returns that result as
 * the task's value.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class SoftwareUploadScenario$1 extends AsyncTask {
    final SoftwareUploadScenario outer;

    SoftwareUploadScenario$1(SoftwareUploadScenario outer) {
        this.outer = outer;
    }

    protected Object work() {
        return outer.upload();
    }
}
