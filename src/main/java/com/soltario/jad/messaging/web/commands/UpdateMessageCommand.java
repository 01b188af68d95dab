/*
 * Turns a JSON string posted by the client into a Message bean, keeping the "groups" entry apart
 * as the recipient.
 */
package com.soltario.jad.messaging.web.commands;

import com.soltario.jad.messaging.data.Message;
import com.soltario.logging.LogWrapper;

import net.sf.json.JSONObject;

public class UpdateMessageCommand extends RequestMessagesListCommand {

  private String object;

  private String recipient;

  public void setObject(String object) {
    this.object = object;
  }

  public Message getMessage() throws Exception {
    LogWrapper.debug("UpdateMessageCommand: object = " + object);
    JSONObject jsonObject = JSONObject.fromObject(object);
    String recipientStr = "groups";
    String group = (String) jsonObject.get(recipientStr);
    setRecipient(group);
    // Removing "groups" before toBean keeps it out of the Message mapping, so only the other keys
    // fill the bean; getMessage must run before getRecipient returns the parsed value.
    jsonObject.discard(recipientStr);
    Message msg = (Message) JSONObject.toBean(jsonObject, Message.class);
    return msg;
  };

  public String getRecipient() {
    return recipient;
  }

  public void setRecipient(String recipient) {
    this.recipient = recipient;
  }

}
