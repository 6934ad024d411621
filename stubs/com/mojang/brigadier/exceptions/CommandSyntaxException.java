// Stand-in for Brigadier (command error): written from this addon's calls, not the real source.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
