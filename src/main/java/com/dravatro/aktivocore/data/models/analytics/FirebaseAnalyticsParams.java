/*
 * Mutable holder that groups four strings: a package name, a receiver name, an action name and a
 * custom permission. The constructor sets all four together, and each can later be replaced
 * through its own setter.
 */
package com.dravatro.aktivocore.data.models.analytics;

public class FirebaseAnalyticsParams {
    /**
     * The four fields share one declaration, and nothing checks them, so any of them may be null.
     */
    private String packageName, receiverName, actionName, customPermission;

    /**
     * All four parameters are Strings, so passing them in the wrong order still compiles but puts
     * each value in the wrong field.
     */
    public FirebaseAnalyticsParams(String packageName, String receiverName, String actionName, String customPermission) {
        this.packageName = packageName;
        this.receiverName = receiverName;
        this.actionName = actionName;
        this.customPermission = customPermission;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getCustomPermission() {
        return customPermission;
    }

    public void setCustomPermission(String customPermission) {
        this.customPermission = customPermission;
    }
}
