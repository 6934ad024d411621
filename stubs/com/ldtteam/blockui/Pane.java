// Stand-in for BlockUI (GUI element): written from this addon's calls, not the real source.
package com.ldtteam.blockui;

public class Pane {
    private String id = "";
    private boolean visible = true;
    private boolean enabled = true;

    public void setID(String id) {
        this.id = id;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
