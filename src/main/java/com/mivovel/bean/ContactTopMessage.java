package com.mivovel.bean;

/**
 * Holds five strings, name, id, chat_type, avatar and users, each filled by its own setter; with
 * no getters, none of them can be read back outside the class.
 */
public class ContactTopMessage {
    private String name;
    private String id;
    private String chat_type;
    private String avatar;
    private String users;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUsers(String users) {
        this.users = users;
    }
}
