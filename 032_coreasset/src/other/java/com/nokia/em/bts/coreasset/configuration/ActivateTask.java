package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetTypeMessage2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ActivateTask
extends AsyncTask {
    final CoreAssetConfiguration owner;
    final Listener listener;
    private static final String text;

    ActivateTask(CoreAssetConfiguration owner, Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    protected Object runScenario() {
        int n = this.owner.btsConnection.createScenario();
        CoreAssetMessage request = new CoreAssetMessage(n, this.owner.getMode(), 55, 12);
        this.owner.btsConnection.sendToBTS(request);
        BtsMessage response = this.owner.btsConnection.receiveFromBTS(n);
        if (response != null) {
            if (response.isFailure()) {
                this.owner.btsConnection.deleteScenario(n);
                this.listener.onError(117);
                this.owner.logger.error((Object)text);
                return false;
            }
            if ((Object)response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse)(Object)response;
                if (!errorResponse.isAccepted()) {
                    this.listener.onRejected(errorResponse.getErrorCode());
                    this.owner.btsConnection.deleteScenario(n);
                    return false;
                }
                this.listener.onAccepted();
                response = this.owner.btsConnection.receiveFromBTS(n);
                if (response instanceof CoreAssetTypeMessage2) {
                    int n2 = ((CoreAssetTypeMessage2)response).getTypeCode();
                    this.owner.btsConnection.deleteScenario(n);
                    if (n2 == 36) return true;
                    this.listener.onError(n2);
                    return false;
                }
            }
        }
        this.owner.btsConnection.deleteScenario(n);
        if (response == null) {
            this.listener.onError(87);
            return false;
        }
        this.listener.onError(28);
        return false;
    }

    @Override
    protected void handleResult() {
        try {
            if ((Boolean)this.getResult()) {
                this.listener.onSuccess();
            }
        }
        catch (Exception exception) {
            this.owner.logger.error((Object)exception);
            this.listener.onError(30);
        }
    }
    static {
        char[] cArray = "".toCharArray();
        int n = cArray.length;
        int n2 = 0;
        char[] cArray2 = cArray;
        int n3 = n;
        while (n3 > n2) {
            char c = cArray[n2];
            char c2 = n2 % 5 != 0 ? n2 % 5 != 1 ? n2 % 5 != 2 ? n2 % 5 != 3 ? '\u0006' : '-' : '.' : '}' : 'T';
            cArray[n2] = (char)(c ^ c2);
            ++n2;
        }
        text = new String(cArray2).intern();
    }
}
