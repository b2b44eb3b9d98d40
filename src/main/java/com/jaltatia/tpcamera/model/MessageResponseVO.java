/*
 * Holds a list of MessageInfo entries and two counts, message_number and total_message_number. The
 * counts are set apart from the list, so nothing here keeps them equal to its size.
 */
package com.jaltatia.tpcamera.model;

import java.util.List;

public class MessageResponseVO {
  private List<MessageInfo> message_info;
  private int message_number;
  private int total_message_number;

  public List<MessageInfo> getMessage_info() {
    return message_info;
  }

  public int getMessage_number() {
    return message_number;
  }

  public int getTotal_message_number() {
    return total_message_number;
  }

  public void setMessage_info(List<MessageInfo> message_info) {
    this.message_info = message_info;
  }

  public void setMessage_number(int message_number) {
    this.message_number = message_number;
  }

  public void setTotal_message_number(int total_message_number) {
    this.total_message_number = total_message_number;
  }
}
