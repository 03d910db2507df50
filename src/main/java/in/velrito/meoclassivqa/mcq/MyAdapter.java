/*
 * Shows Pojo entries as item_mcq rows, each with a title and a description. Every bound row gets a
 * click handler that starts InformationActivity with the entry's url under "level". That is the
 * key InformationActivity reads, so the two must be renamed together. The list reference is stored
 * as given and never replaced.
 */
package in.velrito.meoclassivqa.mcq;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velrito.meoclassivqa.InformationActivity;
import in.velrito.meoclassivqa.R;

import java.util.List;

/**
 * The MCQ sets of the end drawer; a tap opens the set's page in InformationActivity.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private final Context context;
    private final List<Pojo> list;

    public MyAdapter(Context context, List<Pojo> list) {
        this.context = context;
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;

        ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            description = v.findViewById(R.id.description);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mcq, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Pojo pojo = list.get(position);
        holder.title.setText(pojo.getTitle());
        holder.description.setText(pojo.getDescription());
        // The lambda captures this bind's Pojo. A recycled row gets a new listener when it is
        // rebound, so a tap always opens the entry the row currently shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, InformationActivity.class);
            intent.putExtra("level", pojo.getUrl());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
