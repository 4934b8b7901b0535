// Stand-in for React Native's com.facebook.react.uimanager.ViewManager: the type of what
// ReactPackage.createViewManagers returns (no native views are rendered here).
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
