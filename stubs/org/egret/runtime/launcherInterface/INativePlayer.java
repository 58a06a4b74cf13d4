/*
 * Stand-in for the Egret runtime's player interface: only the external interface type the app implements.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
