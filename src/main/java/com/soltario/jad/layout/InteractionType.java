/*
 * Lists six interaction kinds, from General through Chat.
 */
package com.soltario.jad.layout;

public enum InteractionType {
    General, Voice, WorkItem, Tasks, Email, Chat;
}
