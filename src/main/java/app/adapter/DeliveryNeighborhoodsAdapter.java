/*
 * Shows delivery neighborhoods as rows with the name, "city / state" and the fee formatted as
 * currency, plus edit and delete buttons. The listener given to setListener is copied into each
 * holder as it is created. The buttons call that copy with the adapter position read at click
 * time. The list is kept by reference, so getItemCount follows its current size.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.DeliveryNeighborhood;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import app.util.AppUtils;

public final class DeliveryNeighborhoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only holders created after this is set receive it; holders already made keep the value they
     * were built with, possibly null.
     */
    public DeliveryNeighborhoodListener listener;

    /**
     * To reach every row, call this before the RecyclerView creates its first holders.
     */
    public void setListener(DeliveryNeighborhoodListener listener) {
        this.listener = listener;
    }
    public ArrayList<DeliveryNeighborhood> neighborhoods;

    public interface DeliveryNeighborhoodListener {
        void onEdit(int position);

        void onDelete(int position);
    }

    public static final class DeliveryNeighborhoodViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fixed at creation, so rebinding the holder to another item keeps the same listener.
         */
        public final DeliveryNeighborhoodListener listener;

        public DeliveryNeighborhoodViewHolder(View itemView, DeliveryNeighborhoodListener listener) {
            super(itemView);
            this.listener = listener;
        }
    }

    public DeliveryNeighborhoodsAdapter(ArrayList<DeliveryNeighborhood> deliveryNeighborhoods,
                          RecyclerView recyclerView) {
        neighborhoods = deliveryNeighborhoods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_delivery_neighborhood, viewGroup, false);
        return new DeliveryNeighborhoodViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates DeliveryNeighborhoodViewHolder.
        DeliveryNeighborhoodViewHolder viewHolder = (DeliveryNeighborhoodViewHolder) holder;
        Object obj = neighborhoods.get(position);
        DeliveryNeighborhood item = (DeliveryNeighborhood) obj;

        TextView name = viewHolder.itemView.findViewById(R.id.delivery_neighborhood_txt_name);
        TextView place = viewHolder.itemView.findViewById(R.id.delivery_neighborhood_txt_place);
        TextView deliveryFee = viewHolder.itemView.findViewById(R.id.delivery_neighborhood_txt_delivery_fee);
        Button editBtn = (MaterialButton) viewHolder.itemView.findViewById(R.id.delivery_neighborhood_btn_edit);
        Button deleteBtn = (MaterialButton) viewHolder.itemView.findViewById(R.id.delivery_neighborhood_btn_delete);

        name.setText(item.getNeighborhood());
        // This is plain string concatenation: city "Recife" and state "PE" give "Recife / PE", and
        // a null part prints as "null".
        place.setText(item.getCity() + " / " + item.getState());
        deliveryFee.setText(AppUtils.formatCurrency(item.getValue(), true));

        // Both buttons do nothing while the holder has no listener. The position is read at click
        // time.
        editBtn.setOnClickListener(view -> {
            if (viewHolder.listener != null) {
                viewHolder.listener.onEdit(viewHolder.getAdapterPosition());
            }
        });
        deleteBtn.setOnClickListener(view -> {
            if (viewHolder.listener != null) {
                viewHolder.listener.onDelete(viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return neighborhoods.size();
    }
}
