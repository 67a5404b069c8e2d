// Stand-in for the ixtafen native ad SDK's list adapter: wraps the app's adapter and inserts an ad row
// (inflated from the given layout) after every AD_INTERVAL items; positions map back with
// getOriginalPosition.
package com.ixtafen.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Items between two ad rows. */
    public static final int AD_INTERVAL = 6;
    private static final int TYPE_AD = -0xad;

    private final Context context;
    private final RecyclerView.Adapter adapter;
    private final int layoutId;
    private final RecyclerView.LayoutParams layoutParams;
    private boolean adEnabled;

    NativeAdAdapter(Context context, RecyclerView.Adapter adapter, int layoutId, RecyclerView.LayoutParams layoutParams) {
        this.context = context;
        this.adapter = adapter;
        this.layoutId = layoutId;
        this.layoutParams = layoutParams;
        // Any change in the wrapped list redraws the whole list, since ad rows shift with it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
        notifyDataSetChanged();
    }

    /** True when the row at this position is an ad row: positions AD_INTERVAL, 2*AD_INTERVAL+1, ... */
    private boolean isAdPosition(int position) {
        return adEnabled && (position + 1) % (AD_INTERVAL + 1) == 0;
    }

    /** The wrapped adapter's position of the item at this position (ad rows before it taken out). */
    public int getOriginalPosition(int position) {
        return adEnabled ? position - (position + 1) / (AD_INTERVAL + 1) : position;
    }

    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        return adEnabled ? count + count / AD_INTERVAL : count;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? TYPE_AD : adapter.getItemViewType(getOriginalPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_AD) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (layoutParams != null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(layoutParams));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isAdPosition(position)) {
            adapter.onBindViewHolder(holder, getOriginalPosition(position));
        }
    }

    public static class Builder {
        private final Context context;
        private final RecyclerView.Adapter adapter;
        private final int layoutId;
        private RecyclerView.LayoutParams layoutParams;

        public Builder(Context context, RecyclerView.Adapter adapter, int layoutId) {
            this.context = context;
            this.adapter = adapter;
            this.layoutId = layoutId;
        }

        /** Layout params given to each ad row. */
        public Builder setLayoutParams(RecyclerView.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        public NativeAdAdapter build() {
            return new NativeAdAdapter(context, adapter, layoutId, layoutParams);
        }
    }
}
