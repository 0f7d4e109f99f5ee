/*
 * Wraps the quick access screen's refreshProgress call as a Runnable so it can be posted or
 * scheduled as a task.
 */
package app.quickaccess;

import obdalor.jpshadowing.screen.quickaccess.QuickAccessScreen;

public final class ReloadRunnable implements Runnable {
    public final QuickAccessScreen screen;

    public ReloadRunnable(QuickAccessScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.refreshProgress();
    }
}
