/*
 * Single callback that asks the implementer to show a login.
 */
package com.evvovik.ws.intface;

public interface LoginInterface {
    void showlogin();
}
