/*
 * A total count plus a list of LatestMessageData; total is kept apart from the list and is not
 * checked against its size.
 */
package com.selrador.zaome.model.messages;

import java.util.List;

public class MessageData {

    private int total;
    private List<LatestMessageData> messages;

    public int getTotal() {
        return total;
    }

    public List<LatestMessageData> getMessages() {
        return messages;
    }
}
