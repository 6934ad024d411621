// Stand-in for Brigadier (message): written from this addon's calls, not the real source.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
