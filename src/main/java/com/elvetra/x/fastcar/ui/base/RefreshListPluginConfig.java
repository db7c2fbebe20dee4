/*
 * Holds the list screens' settings: only whether a refresh starts automatically, which is true by
 * default.
 */
package com.elvetra.x.fastcar.ui.base;

public class RefreshListPluginConfig {

    private boolean autoRefreshWhenResume = true;

    public boolean isAutoRefreshWhenResume() {
        return autoRefreshWhenResume;
    }

    public void setAutoRefreshWhenResume(boolean autoRefreshWhenResume) {
        this.autoRefreshWhenResume = autoRefreshWhenResume;
    }
}
