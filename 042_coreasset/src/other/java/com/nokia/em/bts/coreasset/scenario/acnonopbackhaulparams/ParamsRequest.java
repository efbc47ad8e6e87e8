/*
 * Message whose content is a serialized BackhaulParams placed between two fixed fragments. The
 * fragments are computed once by the static initializer and shared by every instance. The content
 * is built on each createContent call, so it reflects the params object's state at that moment
 * rather than at construction.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ParamsRequest extends BtsMessage {
    private static final String[] fragments;
    private BackhaulParams params;

    public ParamsRequest(int transactionId, BackhaulParams params) {
        super(transactionId);
        this.params = params;
    }

    protected String createContent() {
        StringBuilder sb = new StringBuilder();
        // The order is fragments[1], then the serialized params, then fragments[0]. Swapping the
        // indexes would reverse the wrapping.
        sb.append(fragments[1]);
        // params is not checked, so a null BackhaulParams fails here when content is built.
        sb.append(this.params.serialize());
        sb.append(fragments[0]);
        return sb.toString();
    }

    // Decodes the obfuscated message fragments
    static {
// Works the same way as the scenario class's initializer, with its own XOR key. Seed -1 fills slot
// 0 and moves to seed 0, which fills slot 1 and exits.
String[] decrypted = new String[2];
int seed = -1;
int idx = 0;
String data = "";

decode:
while (true) {
    int pos = seed;
    String fragment = data;
    char[] arr = fragment.toCharArray();
    int len = arr.length;
    for (int i = 0; i < len; i++) {
        switch (i % 5) {
            case 0:
                arr[i] ^= 118;
                break;
            case 1:
                arr[i] ^= 123;
                break;
            case 2:
                arr[i] ^= 24;
                break;
            case 3:
                arr[i] ^= 41;
                break;
            default:
                arr[i] ^= 1;
        }
    }
    String value = new String(arr).intern();

    switch (pos) {
        case -1:
            decrypted[idx] = value;
            idx = 1;
            data = "";
            seed = 0;
            continue;
        case 0:
            decrypted[idx] = value;
            break decode;
        default:
            decrypted[idx] = value;
            idx = 1;
            data = "";
            seed = 0;
            continue;
    }
}
fragments = decrypted;
}
}
