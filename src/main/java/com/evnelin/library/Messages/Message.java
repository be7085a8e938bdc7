package com.evnelin.library.Messages;

/**
 * Results handed around by dialogs and the game; compared by identity.
 */
public class Message {
    public static final Message YES = new Message("YES");
    public static final Message NO = new Message("NO");
    public static final Message OK = new Message("OK");
    public static final Message CANCEL = new Message("CANCEL");

    private final String name;

    public Message(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
