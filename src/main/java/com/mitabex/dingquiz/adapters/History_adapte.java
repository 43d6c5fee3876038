/*
 * Binds a list of History_model rows into item_history views for a RecyclerView, one row per
 * element. Each row shows the title, amount, date and status as plain text. The list is held by
 * reference, so later changes to it appear only after the owner notifies the adapter.
 */
package com.mitabex.dingquiz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitabex.dingquiz.R;
import com.mitabex.dingquiz.model.History_model;

import java.util.List;

public class History_adapte extends RecyclerView.Adapter<History_adapte.ViewHolder> {
    Context context;
    List<History_model> history_models;

    public History_adapte(Context context, List<History_model> history_models) {
        this.context = context;
        this.history_models = history_models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // passed so that the row's layout parameters are resolved against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // amount is a String, so the CharSequence overload of setText is used and no resource
        // lookup happens.
        History_model history_model = history_models.get(position);
        holder.tvtitle.setText(history_model.title);
        holder.tvamount.setText(history_model.amount);
        holder.tvdate.setText(history_model.date);
        holder.tvstatus.setText(history_model.status);
    }

    @Override
    public int getItemCount() {
        // The count follows the held list directly, so an empty list gives no rows.
        return history_models.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding a recycled row only sets
     * text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvtitle, tvamount, tvdate, tvstatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvtitle = itemView.findViewById(R.id.tvtitle);
            tvamount = itemView.findViewById(R.id.tvamount);
            tvdate = itemView.findViewById(R.id.tvdate);
            tvstatus = itemView.findViewById(R.id.tvstatus);
        }
    }
}
