/*
 * Shows the lines of an order, each with quantity, name, description and price as currency.
 * Optional options text and a note are hidden when null or empty. The list is the only state and
 * is kept by reference, and the rows take no clicks.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.OrderItem;

import java.util.ArrayList;

import app.util.AppUtils;

public final class OrderItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<OrderItem> items;

    public OrderItemsAdapter(ArrayList<OrderItem> items, final RecyclerView recyclerView) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_order_item, viewGroup, false);
        return new OrderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates OrderItemViewHolder.
        OrderItemViewHolder viewHolder = (OrderItemViewHolder) holder;
        Object obj = items.get(position);
        OrderItem item = (OrderItem) obj;
        final TextView quantity = viewHolder.itemView.findViewById(R.id.tv_order_item_quantity);
        final TextView category = viewHolder.itemView.findViewById(R.id.tv_order_item_category);
        final TextView product = viewHolder.itemView.findViewById(R.id.tv_order_item_product);
        final TextView options = viewHolder.itemView.findViewById(R.id.tv_order_item_options);
        final TextView price = viewHolder.itemView.findViewById(R.id.tv_order_item_price);
        final ImageView iconNote = viewHolder.itemView.findViewById(R.id.iv_order_item_note);
        final TextView note = viewHolder.itemView.findViewById(R.id.tv_order_item_note);

        // Quantity 2 shows as "2x".
        quantity.setText(item.getQuantity() + "x");
        category.setText(item.getName());
        product.setText(item.getDescription());
        // Null or empty options hide the options view. Otherwise each "/" becomes a line break.
        if (item.getOptions() != null && item.getOptions().length() > 0) {
            // For example "Large/No onion" shows as two lines, "Large" and "No onion".
            options.setText(item.getOptions().replace("/", "\n"));
            options.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because a recycled row may still show the
            // previous item's options.
            options.setVisibility(View.GONE);
        }
        price.setText(AppUtils.formatCurrency(item.getPrice(), true));
        // The note is wrapped in curly quotes, so no ice becomes “no ice”. The icon and the text
        // are shown or hidden together, and both branches set them so a recycled row does not keep
        // the previous item's note.
        if ((item.getNote() != null) && (item.getNote().length() > 0)) {
            note.setText("“" + item.getNote() + "”");
            iconNote.setVisibility(View.VISIBLE);
            note.setVisibility(View.VISIBLE);
        } else {
            iconNote.setVisibility(View.GONE);
            note.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class OrderItemViewHolder extends RecyclerView.ViewHolder {
        public OrderItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
