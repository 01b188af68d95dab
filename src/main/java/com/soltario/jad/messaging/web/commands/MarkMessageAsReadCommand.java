/*
 * Plain bean carrying the ID of the message to mark as read and the user's GMT offset string, each
 * with a getter and setter.
 */
package com.soltario.jad.messaging.web.commands;

public class MarkMessageAsReadCommand {

  private int readMessageId;
  private String userGMTOffset;

  public int getReadMessageId() {
    return readMessageId;
  }

  public void setReadMessageId(int readMessageId) {
    this.readMessageId = readMessageId;
  }

  public String getUserGMTOffset() {
    return userGMTOffset;
  }

  public void setUserGMTOffset(String userGMTOffset) {
    this.userGMTOffset = userGMTOffset;
  }
}
