/*
 * ActiveAndroid model that pairs an order id with a location string, both stored as text columns
 * of the DriverLocation table. ActiveAndroid uses the no-argument constructor when it loads rows,
 * and toString keeps Model's own output.
 */
package com.evvovik.ws.localdb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="DriverLocation")
public class DriverLocation extends Model {

    @Column(name = "OrderId")
    public String orderid;

    @Column(name = "Location")
    public String location;

    public DriverLocation() {
        super();
    }

    public DriverLocation(String OrderId, String Location) {
        this.orderid = OrderId;
        this.location = Location;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
