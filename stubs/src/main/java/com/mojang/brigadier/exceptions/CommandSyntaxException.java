// Stand-in for Mojang's Brigadier CommandSyntaxException: a command line that can't run, with a readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
