// Stand-in for React Native's com.facebook.react.bridge.BaseActivityEventListener (react-android). Only what the
// project uses: the base its listeners extend, overriding the callbacks they need.
package com.facebook.react.bridge;

public abstract class BaseActivityEventListener implements ActivityEventListener {
}
