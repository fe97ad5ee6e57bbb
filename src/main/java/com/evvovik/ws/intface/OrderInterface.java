package com.evvovik.ws.intface;

/**
 * Called with the id of a newly created order.
 */
public interface OrderInterface {
    void createOrder(Integer orderId);
}
