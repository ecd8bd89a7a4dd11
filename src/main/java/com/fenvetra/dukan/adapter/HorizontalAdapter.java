/*
 * Binds a list of tags to single TextView rows and paints the row at the selected index white on
 * the primary colour, every other row black on light grey. The selection is fixed when the adapter
 * is built, so moving the highlight needs a new adapter; an index outside the list highlights no
 * row.
 */
package com.fenvetra.dukan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.dukan.R;
import com.fenvetra.dukan.pojo.TagPojo;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.Holder> {
    private final Context context;
    private final List<TagPojo> tags;
    private final int selected;

    public HorizontalAdapter(Context context, List<TagPojo> tags, int selected) {
        this.context = context;
        this.tags = tags;
        this.selected = selected;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(tags.get(position).getText());
        // Every bind sets all three styles, so a recycled row that was highlighted is reset when
        // it shows another tag.
        boolean isSelected = position == selected;
        text.setSelected(isSelected);
        text.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
        text.setBackgroundColor(isSelected ? context.getResources().getColor(R.color.colorPrimary) : Color.LTGRAY);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
