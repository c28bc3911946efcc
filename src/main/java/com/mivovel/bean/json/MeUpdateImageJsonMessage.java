package com.mivovel.bean.json;

public class MeUpdateImageJsonMessage {
}
