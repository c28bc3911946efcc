/*
 * Declares an empty class with no state or behaviour of its own.
 */
package com.mivovel.bean;

public class UpdatePwdJsonMesssage {
}
