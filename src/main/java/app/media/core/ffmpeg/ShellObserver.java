/*
 * No-op callbacks for a shell run; subclasses override only what they need.
 */
package app.media.core.ffmpeg;

public class ShellObserver {
    public void onProcessStart(Process process) {

    }

    public void onOutput(String line) {

    }

    public void onExit(int exitCode) {

    }
}
