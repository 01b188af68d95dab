/*
 * Parses a colon-separated string of message IDs into a list of integers.
 */
package com.soltario.jad.messaging.web.commands;

import java.util.ArrayList;
import java.util.List;

public class DeleteMessageCommand extends RequestMessagesListCommand {

  private String delData = "";

  public void setDelData(String delData) {
    this.delData = delData;
  }

  public List<Integer> getMessageIDs() {
    List<Integer> list = new ArrayList<Integer>();
    String[] delIDs = delData.split(":");
    for (String delID : delIDs) {
      // Empty parts, as in "3::7", are skipped, giving [3, 7]; a non-numeric part makes parseInt
      // throw NumberFormatException.
      if (delID.isEmpty()) continue;
      int id = Integer.parseInt(delID);
      list.add(id);
    }
    return list;
  }
}
