/*
 * Four singletons without fields; since each is a distinct object, they are told apart with ==.
 */
package com.evnelin.library.Messages;

/**
 * Results handed around by dialogs and the game; compared by identity.
 */
public class Message {
    public static final Message YES = new Message();
    public static final Message NO = new Message();
    public static final Message OK = new Message();
    public static final Message CANCEL = new Message();
}
