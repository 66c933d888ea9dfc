/*
 * Binds a list of User accounts to rows that show a round logo, the company name, the email and a
 * marker for the default account, with use and delete buttons. onCreateViewHolder inflates a row
 * and gives it the adapter's listener as it is at that moment. onBindViewHolder fills the row from
 * the account at that position and wires both buttons to the holder's copy of the listener. The
 * constructor keeps the caller's list itself, so getItemCount follows that list's current size.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.User;

import com.google.android.material.button.MaterialButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public final class AccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only in onCreateViewHolder, so a holder created before this is assigned keeps null and
     * its buttons ignore clicks.
     */
    public AccountActionListener listener;
    public final Context context;
    public ArrayList<User> accounts;

    /**
     * Both callbacks get the holder's adapter position at click time, which can be
     * RecyclerView.NO_POSITION (-1) if the row no longer maps to an item.
     */
    public interface AccountActionListener {
        void useAccount(int position);

        void deleteAccount(int position);
    }

    public static final class AccountViewHolder extends RecyclerView.ViewHolder {

        public final Context context;
        public final AccountActionListener listener;

        public AccountViewHolder(final Context context, final View itemView,
                                 final AccountActionListener listener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
        }
    }

    public AccountsAdapter(final Context context, final ArrayList<User> accounts,
                          final RecyclerView recyclerView) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's parameters are resolved against it.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_account, viewGroup, false);
        final Context context = this.context;
        final AccountActionListener listener = this.listener;
        return new AccountViewHolder(context, view, listener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates AccountViewHolder.
        final AccountViewHolder viewHolder = (AccountViewHolder) holder;
        final Object obj = this.accounts.get(position);
        final User item = (User) obj;
        final ImageView iconLogo = viewHolder.itemView.findViewById(R.id.iv_account);
        final TextView companyName = viewHolder.itemView.findViewById(R.id.tv_account_company_name);
        final TextView email = viewHolder.itemView.findViewById(R.id.tv_account_email);
        final Button btnUse = (MaterialButton) viewHolder.itemView.findViewById(R.id.btn_account_use);
        final Button btnDelete = (MaterialButton) viewHolder.itemView.findViewById(R.id.btn_account_delete);
        final ImageView isCurrentIcon = viewHolder.itemView.findViewById(R.id.iv_account_current);

        // The logo is requested only for a non-empty URL; without one the row shows the placeholder.
        // Any spaces are replaced with "%20" first.
        if (item.getLogoUrl() != null && !TextUtils.isEmpty(item.getLogoUrl())) {
            final String logoUrl = item.getLogoUrl().replace(" ", "%20");
            final Resources resources = viewHolder.context.getResources();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // This is the pixel size of a 60dp square: density 2.0 gives 120 px and 1.5 gives 90,
            // and the cast truncates, so 2.625 gives 157. Glide loads the logo at this size, crops
            // it to a circle and keeps both the source and the transformed image in its disk
            // cache.
            final int size = (int) (60 * displayMetrics.density);
            final RequestOptions options = new RequestOptions()
                    .override(size, size)
                    .transform(new CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(viewHolder.context).load(logoUrl)
                    .apply(options)
                    .into(iconLogo);
        } else {
            iconLogo.setImageResource(R.drawable.placeholder);
        }
        companyName.setText(item.getCompanyName());
        email.setText(item.getEmail());
        // Both branches set visibility because a recycled row may still show the icon from a
        // previous account.
        if (item.isDefault()) {
            isCurrentIcon.setVisibility(View.VISIBLE);
        } else {
            isCurrentIcon.setVisibility(View.GONE);
        }

        // A holder with no listener ignores clicks. The position is read at click time, not at
        // bind time.
        btnUse.setOnClickListener(view -> {
            if (viewHolder.listener != null) {
                viewHolder.listener.useAccount(viewHolder.getAdapterPosition());
            }
        });
        btnDelete.setOnClickListener(view -> {
            if (viewHolder.listener != null) {
                viewHolder.listener.deleteAccount(viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }
}
