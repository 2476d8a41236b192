/*
 * Holds a reason and a result string, both starting empty; the setters store any value, null
 * included, and the getters return it as stored.
 */
package com.selvavia.firecontrolsystem.bean;

public final class BaseCallback {
    private String reason = "";

    private String result = "";

    public final String getReason() {
        return this.reason;
    }

    public final String getResult() {
        return this.result;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final void setResult(String result) {
        this.result = result;
    }
}
