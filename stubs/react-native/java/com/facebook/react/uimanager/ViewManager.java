// Stand-in for React Native's com.facebook.react.uimanager.ViewManager (react-android). The project names it only
// as the element type of ReactPackage.createViewManagers; its packages provide no native views.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
