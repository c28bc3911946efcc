/*
 * Serializable bean of four strings: login_email and login_moble, each paired with a binding
 * field, stored and returned unchanged by plain accessors.
 */
package com.mivovel.bean;

import java.io.Serializable;

/**
 * It declares no serialVersionUID, so the JVM derives one from the class shape, and adding or
 * renaming a field changes that value.
 */
public class CheckEmailPhoneMessage implements Serializable{
    private String login_email;
    private String email_binding;
    private String login_moble;
    private String  phone_binding;

    public String getLogin_email() {
        return login_email;
    }

    public void setLogin_email(String login_email) {
        this.login_email = login_email;
    }

    public String getEmail_binding() {
        return email_binding;
    }

    public void setEmail_binding(String email_binding) {
        this.email_binding = email_binding;
    }

    public String getLogin_moble() {
        return login_moble;
    }

    public void setLogin_moble(String login_moble) {
        this.login_moble = login_moble;
    }

    public String getPhone_binding() {
        return phone_binding;
    }

    public void setPhone_binding(String phone_binding) {
        this.phone_binding = phone_binding;
    }
}
