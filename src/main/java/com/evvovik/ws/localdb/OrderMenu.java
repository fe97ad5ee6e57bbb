/*
 * ActiveAndroid model for one cart line in the OrderMenu table: merchant and product ids,
 * quantity, a note, a total price and the product name. Each field maps to the column named in its
 * annotation.
 */
package com.evvovik.ws.localdb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="OrderMenu")
public class OrderMenu extends Model {

    @Column(name = "MerchantId")
    public int merchantId;

    @Column(name = "ProductId")
    public int productId;

    @Column(name = "Quantity")
    public int qty;

    @Column(name = "Note")
    public String note;

    @Column(name = "TtlPrice")
    public int ttlprice;

    @Column(name = "ProductName")
    public String productname;

    // Default constructor is necessary for ActiveAndroid.
    public OrderMenu() {
        super();
    }

    /**
     * Stores every value exactly as given; ttlprice is taken as passed, and nothing here derives
     * it from the quantity. Call save() from Model to write the row.
     */
    public OrderMenu(int MerchantId, int ProductId, int Quantity, String Note, int TtlPrice, String PrName) {
        this.merchantId = MerchantId;
        this.productId = ProductId;
        this.qty = Quantity;
        this.note = Note;
        this.ttlprice = TtlPrice;
        this.productname = PrName;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
