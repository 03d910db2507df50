/*
 * Binds a list of Social items to RecyclerView rows built from item_expand. Each row shows the
 * item's drawable and name, and shows its details only while the item's expanded flag is set. The
 * adapter keeps a reference to the caller's list, not a copy: updateList swaps that reference and
 * redraws every row, and getItems returns the same reference. Row taps go to one optional
 * listener, which receives the bound item and the row's current position.
 */
package in.velrito.meoclassivqa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of the main list: image, name, and the details while the item is expanded.
 */
public class AdapterListExpand extends RecyclerView.Adapter<AdapterListExpand.ViewHolder> {
    private final Context ctx;
    private List<Social> items;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Social obj, int position);
    }

    public AdapterListExpand(Context context, List<Social> items) {
        this.ctx = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Keeps the very list it is handed: callers may pass the instance the adapter already holds.
     */
    public void updateList(List<Social> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<Social> getItems() {
        return items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView details;

        ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
            details = v.findViewById(R.id.details);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_expand, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Social item = items.get(position);
        holder.image.setImageDrawable(item.imageDrw);
        holder.name.setText(item.name);
        holder.details.setText(item.details);
        // GONE is used rather than INVISIBLE, so a collapsed row takes no space. Rows are
        // recycled, so both branches must be applied on every bind, or a reused row would keep the
        // old state.
        holder.details.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read when the tap happens, not captured during the bind, so it
                // stays correct after rows move. It is NO_POSITION (-1) if the row has already
                // been removed.
                mOnItemClickListener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
