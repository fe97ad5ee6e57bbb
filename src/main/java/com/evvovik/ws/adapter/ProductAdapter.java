/*
 * Shows products as rows with a name, a formatted price, an optional image, a quantity stepper and
 * a note field. Every quantity or note change goes through insertOrder, which replaces that
 * product's row in the local OrderMenu table. It then adds up ttlprice over every stored row and
 * hands the sum to the hosting context's createOrder. Edited quantities and notes are written back
 * into the items of productList. This lets later rebinds, which notifyDataSetChanged triggers for
 * every visible row, restore each row's text and enabled state.
 */
package com.evvovik.ws.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.evvovik.ws.R;
import com.evvovik.ws.function.CommonUtilities;
import com.evvovik.ws.intface.OrderInterface;
import com.evvovik.ws.localdb.OrderMenu;
import com.evvovik.ws.model.Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * Holds the product from the most recent bind and is overwritten by every bind, so the click
     * handlers and the watcher use the final locals captured in onBindViewHolder instead.
     */
    private Product product;
    /**
     * Set by casting the constructor's context, so that context must implement OrderInterface or
     * the constructor throws ClassCastException.
     */
    private OrderInterface oListener;

    /**
     * The caller's list is kept by reference, and updateQuantity and the note watcher change its
     * items in place.
     */
    private ArrayList<Product> productList;
    private Context context;

    public ProductAdapter(Context ctxt, ArrayList<Product> plist) {
        this.context = ctxt;
        this.productList = plist;
        oListener = (OrderInterface) context;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.listview_product, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        product = productList.get(position);

        holder.name.setText(product.getMproduct_name());
        holder.price.setText(CommonUtilities.money(product.getMproduct_price1()));

        final String image = product.getMproduct_image();
        // An empty image string hides the thumbnail; equals is called on the value, so it must not
        // be null.
        if (image.equals("")) {
            holder.imProduct.setVisibility(View.GONE);
        } else {
            holder.imProduct.setVisibility(View.VISIBLE);
            // The thumbnail is scaled to 100 by 100 pixels, and a failed load shows the noimage
            // drawable.
            Picasso.with(context).load(image).error(R.drawable.noimage).resize(100, 100).into(holder.imProduct);
        }

        holder.imProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImage(image);
            }
        });

        // The price must be an integer string. The handlers multiply it by the new quantity, so a
        // price of "15000" going from 2 to 3 gives a ttlprice of 45000.
        final Integer prc = Integer.parseInt(product.getMproduct_price1());
        final String productid = product.getMproduct_id();
        final String merchantid = product.getMerchant_id();
        final String prname = product.getMproduct_name();

        // The plus, minus and note handlers parse this text with Integer.parseInt, so the stored
        // quantity must be an integer string.
        holder.qty.setText(product.getQuantity());

        // The watcher of the product this row showed before goes first, so that setting this
        // product's note below does not rewrite that product's record.
        holder.note.removeTextChangedListener(holder.watcher);
        holder.note.setText(product.getNote());
        // An empty or blank note keeps the field hidden until addnote is tapped.
        if (product.getNote() == null || product.getNote().trim().isEmpty()) {
            holder.note.setVisibility(View.GONE);
        } else {
            holder.note.setVisibility(View.VISIBLE);
        }

        // Applies the enabled state for the quantity just shown, before any handler can run.
        setFocusClicking(holder.qty.getText().toString(), holder.min, holder.plus, holder.addnote, holder.note, holder.qty, holder.bg);

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new count comes from the displayed text, not from productList. The row's
                // state and the database are updated first, and the list last, because
                // updateQuantity rebinds the rows.
                String qty = String.valueOf(Integer.parseInt(holder.qty.getText().toString()) + 1);
                Integer ttlprice = (prc) * (Integer.parseInt(qty));
                setFocusClicking(qty, holder.min, holder.plus, holder.addnote, holder.note, holder.qty, holder.bg);
                insertOrder(productid, merchantid, holder.note.getText().toString(), qty, ttlprice, prname);
                holder.qty.setText(qty);
                updateQuantity(position, qty);
            }
        });

        holder.min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus is disabled at "0" by setFocusClicking, which keeps the count from going
                // below zero through this button. Passing "0" to insertOrder deletes the product's
                // row.
                String qty = String.valueOf(Integer.parseInt(holder.qty.getText().toString()) - 1);
                Integer ttlprice = (prc) * (Integer.parseInt(qty));
                setFocusClicking(qty, holder.min, holder.plus, holder.addnote, holder.note, holder.qty, holder.bg);
                insertOrder(productid, merchantid, holder.note.getText().toString(), qty, ttlprice, prname);
                holder.qty.setText(qty);
                updateQuantity(position, qty);
            }
        });

        holder.addnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.note.setVisibility(View.VISIBLE);
            }
        });

        // The row keeps one watcher, for the product bound last; it keeps that product's note too,
        // so a rebind shows what was typed.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("PRODUCT === ", prname);
                // The quantity is read when the note changes, so editing a note keeps the current
                // count and its line total.
                String qty = holder.qty.getText().toString();
                Integer ttlprice = (prc) * (Integer.parseInt(qty));
                // Writes through the position captured at bind time.
                productList.get(position).setNote(s.toString());
                insertOrder(productid, merchantid, s.toString(), qty, ttlprice, prname);
            }
        };
        // Added only after the setText above, so showing the stored note does not itself call
        // insertOrder.
        holder.note.addTextChangedListener(holder.watcher);
    }

    /**
     * Replaces rather than updates. At "0" every row for the product is deleted; otherwise any
     * existing row is deleted and one new row is saved, so this method leaves at most one row per
     * product. The total is recomputed on both paths; for example, rows of 30000 and 12000 send
     * 42000 to createOrder.
     */
    private void insertOrder(String productid, String merchantid, String note, String quantity, Integer price, String nm) {

        if (quantity.equals("0")) {
            new Delete().from(OrderMenu.class).where("ProductId = ?", productid).execute();
        } else {
            List<OrderMenu> order = new Select().all().from(OrderMenu.class).where("ProductId = ?", productid).execute();

            if (order.size() != 0) {
                new Delete().from(OrderMenu.class).where("ProductId = ?", productid).execute();
            }
            OrderMenu dblocal = new OrderMenu();
            // productid, merchantid and quantity must be integer strings, or parseInt throws after
            // the old row has already been deleted.
            dblocal.productId = Integer.parseInt(productid);
            dblocal.merchantId = Integer.parseInt(merchantid);
            dblocal.qty = Integer.parseInt(quantity);
            dblocal.note = note;
            dblocal.ttlprice = price;
            dblocal.productname = nm;
            dblocal.save();
        }

        // Sums every row in the table, whatever its merchant.
        List<OrderMenu> cekreview = new Select().all().from(OrderMenu.class).execute();

        Integer total = 0;

        for (int i = 0; i < cekreview.size(); i++) {
            OrderMenu ttl = cekreview.get(i);
            total = total + ttl.ttlprice;
        }

        oListener.createOrder(total);
    }

    /**
     * Puts the row in one of three states. At "0" it is greyed out with minus disabled and plus
     * enabled. At "99" only plus is disabled. In between, everything is enabled.
     */
    private void setFocusClicking(String qty, ImageView min, ImageView plus, LinearLayout addnote, EditText note, TextView qq, RelativeLayout bg) {
        Log.e("QTY TAG === ", qty);

        // Compares strings, so each state depends on the exact text. The "0" state also hides the
        // note field.
        if (qty.equals("0")) {
            qq.setEnabled(false);
            min.setEnabled(false);
            min.setClickable(false);
            addnote.setEnabled(false);
            addnote.setEnabled(false);
            plus.setEnabled(true);
            note.setVisibility(View.GONE);
            bg.setBackgroundResource(R.drawable.listviewbg);
        } else if (qty.equals("99")) {
            plus.setEnabled(false);
            plus.setEnabled(false);
            qq.setEnabled(true);
            min.setEnabled(true);
            min.setClickable(true);
            addnote.setEnabled(true);
            bg.setBackgroundResource(R.drawable.listviewbg2);
        } else {
            qq.setEnabled(true);
            min.setEnabled(true);
            min.setClickable(true);
            plus.setEnabled(true);
            plus.setEnabled(true);
            addnote.setEnabled(true);
            addnote.setEnabled(true);
            bg.setBackgroundResource(R.drawable.listviewbg2);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which reattaches the watchers and reapplies
     * setFocusClicking from the stored quantities.
     */
    private void updateQuantity(int i, String qty) {
        productList.get(i).setQuantity(qty);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, price, qty;
        public EditText note;
        /**
         * Kept on the holder so the next bind of this row can remove it before it changes the note
         * text.
         */
        public TextWatcher watcher;
        public RelativeLayout bg;
        public LinearLayout addnote;
        public ImageView min, plus, imProduct;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tvProductName);
            qty = (TextView) itemView.findViewById(R.id.tvQty);
            price = (TextView) itemView.findViewById(R.id.tvProductPrice);
            note = (EditText) itemView.findViewById(R.id.etNote);
            bg = (RelativeLayout) itemView.findViewById(R.id.bg);
            addnote = (LinearLayout) itemView.findViewById(R.id.an);
            min = (ImageView) itemView.findViewById(R.id.ivMin);
            plus = (ImageView) itemView.findViewById(R.id.ivPlus);
            imProduct = (ImageView) itemView.findViewById(R.id.ivProduct);
        }
    }

    /**
     * Opens the full image in a dialog that cannot be cancelled by back or by tapping outside;
     * only the close icon dismisses it. The image is not resized here, unlike the list thumbnail.
     */
    private void showImage(String i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertLayout = inflater.inflate(R.layout.alertgallery, null);

        ImageView img = (ImageView) alertLayout.findViewById(R.id.img);
        ImageView cl = (ImageView) alertLayout.findViewById(R.id.imgclose);

        final AlertDialog alert = new AlertDialog.Builder(context).create();

        alert.setView(alertLayout);
        alert.setCancelable(false);
        Picasso.with(context).load(i).error(R.drawable.noimage).into(img);

        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.setView(alertLayout);
        alert.show();
    }

}
