// Stand-in for BlockUI (button click handler): written from this addon's calls, not the real source.
package com.ldtteam.blockui.controls;

@FunctionalInterface
public interface ButtonHandler {
    void onButtonClicked(Button button);
}
