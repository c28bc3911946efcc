/*
 * Serializable address bean that groups a ShengMessage, a ShiMessage and an XiaoQuMessage, each
 * created empty when the bean is built.
 */
package com.mivovel.bean;

import java.io.Serializable;

public class MeAddressMessage implements Serializable {
    /**
     * Because the fields start as new objects, the getters return non-null values until a setter
     * is given null; serializing the bean also needs each part to be serializable, as ShengMessage
     * and ShiMessage are.
     */
    ShengMessage shengMessage = new ShengMessage();
    ShiMessage shiMessage = new ShiMessage();
    XiaoQuMessage quMessage = new XiaoQuMessage();

    public ShengMessage getShengMessage() {
        return shengMessage;
    }

    public void setShengMessage(ShengMessage shengMessage) {
        this.shengMessage = shengMessage;
    }

    public ShiMessage getShiMessage() {
        return shiMessage;
    }

    public void setShiMessage(ShiMessage shiMessage) {
        this.shiMessage = shiMessage;
    }

    public XiaoQuMessage getQuMessage() {
        return quMessage;
    }

    public void setQuMessage(XiaoQuMessage quMessage) {
        this.quMessage = quMessage;
    }
}
