package com.evvovik.ws.intface;

/**
 * Receives the cart total whenever the cart changes.
 */
public interface OrderInterface {
    void createOrder(Integer total);
}
