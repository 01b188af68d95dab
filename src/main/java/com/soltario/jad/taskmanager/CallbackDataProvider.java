package com.soltario.jad.taskmanager;

/**
 * Interface for objects that can hand out a CallbackData.
 */
public interface CallbackDataProvider {
    public CallbackData getCallbackData();
}
