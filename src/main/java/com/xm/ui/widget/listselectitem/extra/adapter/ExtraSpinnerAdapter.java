/*
 * Displays a list of ItemData entries as ListSelectItem rows and keeps one selected row index,
 * which both the row mark and the getters read. Tapping a row moves the selection, redraws every
 * row, then reports the position, key and value to the registered listener. setSeletedValue moves
 * the selection by value instead of by tap. The selection is an index, so it is not tied to a
 * particular item when the list is replaced.
 */
package com.xm.ui.widget.listselectitem.extra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.listselectitem.extra.data.ItemData;

import demo.xm.com.libxmfunsdk.R;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class ExtraSpinnerAdapter<T> extends RecyclerView.Adapter<ExtraSpinnerAdapter.ViewHolder> {
    /**
     * Starts at 0, so the first row is marked until a tap or setSeletedValue moves it. setData
     * does not reset it, so after a shorter list it can point past the end, which the getters
     * check.
     */
    private int selectedPos;
    private OnExtraSpinnerItemListener listener;
    private List<ItemData<T>> dataList;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_extraspinner, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExtraSpinnerAdapter.ViewHolder viewHolder, int i) {
        // A null item does not set a title, so the recycled row keeps whatever title it showed
        // before; only the mark is updated.
        ItemData itemData = dataList.get(i);

        if (itemData != null) {
            viewHolder.lsiItem.setTitle(itemData.getKey());
        }

        // 1: show the selected mark, 0: hide it
        if (selectedPos == i) {
            viewHolder.lsiItem.setRightImage(1);
        } else {
            viewHolder.lsiItem.setRightImage(0);

        }
    }

    @Override
    public int getItemCount() {
        // Before setData, or after setData(null), the list shows zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<ItemData<T>> list) {
        dataList = list;
        // Every row is rebound, and the existing selected index is kept against the new list.
        notifyDataSetChanged();
    }

    /**
     * Selects the first item whose value equals the given one; a null value or no match leaves the
     * selection as it was. The rows are redrawn to move the mark.
     */
    public void setSeletedValue(T value) {
        if(dataList == null || value == null) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            ItemData<T> itemData = dataList.get(i);
            if(itemData != null && value.equals(itemData.getValue())) {
                selectedPos = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    public T getSelectedValue() {
        // This guards against a list replaced by a shorter one: with selectedPos 4 and a new
        // three-item list, the method returns null instead of throwing.
        if(dataList != null && selectedPos < dataList.size()) {
            ItemData<T> itemData = dataList.get(selectedPos);
            if(itemData != null) {
                return itemData.getValue();
            }
        }
        return null;
    }

    public String getSelectedName() {
        if(dataList != null && selectedPos < dataList.size()) {
            ItemData<T> itemData = dataList.get(selectedPos);
            if(itemData != null) {
                return itemData.getKey();
            }
        }
        // An empty string, not null, comes back when there is no list, the index is out of range,
        // or the entry is null.
        return "";
    }

    public interface OnExtraSpinnerItemListener<T> {
        void onItemClick(int pos, String key, T value);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ListSelectItem lsiItem;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lsiItem = itemView.findViewById(R.id.lsi_extra_spinnet);
            lsiItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Until the rows are laid out again after a data change, the position is
                    // unknown and the tap is dropped.
                    int pos = ViewHolder.this.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedPos = pos;
                    // All rows are redrawn so the old mark is cleared and the new one shown before
                    // the listener runs.
                    notifyDataSetChanged();

                    // A null entry still becomes the selection, but no callback is made.
                    ItemData itemData = dataList.get(selectedPos);
                    if(itemData != null && listener != null) {
                        listener.onItemClick(selectedPos, itemData.getKey(), itemData.getValue());
                    }
                }
            });
        }
    }

    public void setOnExtraSpinnerItemListener(OnExtraSpinnerItemListener listener) {
        this.listener = listener;
    }
}
