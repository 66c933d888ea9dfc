/*
 * Forwards a click to the holder's listener as onEditClick, using the holder's adapter position
 * read at click time; requireNonNull throws NullPointerException if the holder has no listener.
 */
package app.adapter;

import android.view.View;

import java.util.Objects;

public final class ActionHolderClickListener implements View.OnClickListener {
    public final OpeningHourAdapter.OpeningHourViewHolder holder;

    public ActionHolderClickListener(OpeningHourAdapter.OpeningHourViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        Objects.requireNonNull(holder.getListener()).onEditClick(holder.getAdapterPosition());
    }
}
