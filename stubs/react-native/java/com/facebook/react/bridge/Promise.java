// Stand-in for React Native's com.facebook.react.bridge.Promise (react-android). Only what the project calls.
package com.facebook.react.bridge;

/** The JS side's promise for one native call: settled once, by resolve or reject. */
public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);

    void reject(String code, Throwable throwable);
}
