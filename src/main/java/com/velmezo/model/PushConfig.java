/*
 * Holds three push-related strings; only the token has a getter, so sender id and topic can be set
 * but not read back here.
 */
package com.velmezo.model;

public class PushConfig {
    private String token;
    private String senderId;
    private String topic;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
