/*
 * Wraps a vertical RecyclerView in a RelativeLayout to give a single-choice list built from
 * parallel key and value arrays. initData pairs each key with the value at the same index. It
 * creates the adapter on the first call and only replaces the data on later calls. Clicks reach
 * this view's listener through the adapter. The selection setter and getters delegate to the
 * adapter and do nothing, or return null or "", until initData has run.
 */
package com.xm.ui.widget.listselectitem.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.ui.widget.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.xm.ui.widget.listselectitem.extra.data.ItemData;

import demo.xm.com.libxmfunsdk.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ExtraSpinner<T> extends RelativeLayout {
    private RecyclerView recyclerView;
    private ExtraSpinnerAdapter<T> adapter;
    private ExtraSpinnerAdapter.OnExtraSpinnerItemListener listener;

    public ExtraSpinner(Context context) {
        this(context,null);
    }

    public ExtraSpinner(Context context,@Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ExtraSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Because attachToRoot is true, the inflated layout becomes children of this view, and
        // root is this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.view_extraspinner,this,true);
        recyclerView = root.findViewById(R.id.rv_extraspinner);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void initData(@NonNull String[] keys,@NonNull T[] values) {
        // Arrays must pair one to one, for example three keys with two values throws before
        // anything is shown.
        if(keys.length != values.length) {
            throw new RuntimeException("initData error: the length of keys is not same as the length of values");
        }

        List<ItemData<T>> datas = new ArrayList<ItemData<T>>();
        for (int i = 0; i < keys.length; i++) {
            datas.add(new ItemData(keys[i], values[i]));
        }

        // The adapter is made once, so on a later call its selected index carries over to the new
        // data.
        if(adapter == null) {
            adapter = new ExtraSpinnerAdapter<>();
            adapter.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnExtraSpinnerItemListener() {
                @Override
                public void onItemClick(int pos,String key,Object value) {
                    // The field is read at click time, so a listener set before or after initData
                    // both receive clicks.
                    if(listener != null) {
                        listener.onItemClick(pos,key,value);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
        adapter.setData(datas);
    }

    public void setValue(T value) {
        if(adapter != null) {
            adapter.setSeletedValue(value);
        }
    }

    public void setOnExtraSpinnerItemListener(ExtraSpinnerAdapter.OnExtraSpinnerItemListener listener) {
        this.listener = listener;
    }

    public T getSelectedValue() {
        if(adapter != null) {
            return adapter.getSelectedValue();
        }
       return null;
    }

    public String getSelectedName() {
        if(adapter != null) {
            return adapter.getSelectedName();
        }
        return "";
    }
}
