/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.mivovel.bean;

public class PersonMsg {
}
