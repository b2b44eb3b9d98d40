/*
 * Wraps one MessageResponseVO in the get_message_list member, one nesting level above the message
 * list.
 */
package com.jaltatia.tpcamera.model;

public class MessageResponseDataVO {

    private MessageResponseVO get_message_list;

    public MessageResponseVO getGet_message_list() {
        return get_message_list;
    }

    public void setGet_message_list(MessageResponseVO get_message_list) {
        this.get_message_list = get_message_list;
    }
}
