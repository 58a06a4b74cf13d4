/*
 * Stand-in for the Egret engine's progress callback.
 */
package org.egret.launcher.egret_android_launcher;

public interface NativeCallback {
    void onCallback(String type, int code);
}
