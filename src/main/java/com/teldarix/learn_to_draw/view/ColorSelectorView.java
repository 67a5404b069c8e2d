/*
 * A horizontally scrolling color palette built on RecyclerView: colors come from an array resource
 * named by an attribute and are laid out either as a single row or as a two-row grid. Each cell
 * shows a ColorView swatch and a check icon. Every view holder the adapter creates is kept in a
 * set, so selection changes are pushed to all of them directly without rebinding. A tap calls
 * selectItem, which updates the checks and reports the color to the listener, while setColor
 * selects from code without reporting.
 */
package com.teldarix.learn_to_draw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldarix.learn_to_draw.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ColorSelectorView extends RecyclerView {


    public ColorSelectorView(Context context) {
        this(context, null);
    }

    public ColorSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    /**
     * Palette in display order; adapter position i shows colors[i].
     */
    public int[] colors = new int[0];

    public int selectedIndex = 0;

    public boolean linearGrid = false;

    /**
     * Holds every holder the adapter has created, each added once when it is created.
     */
    public Set<ColorViewHolder> listeners;

    public OnColorChangeListener colorChangeListener;

    /**
     * Square cell side in single-row mode, taken from the height spec.
     */
    public int itemSize;

    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Used as the palette when the colors attribute is absent.
        int arrayId = com.teldarix.learn_to_draw.res.R.array.colors1;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorSelectorView, defStyleAttr, 0);
        if (a != null) {
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                if (a.getIndex(i) == R.styleable.ColorSelectorView_linear_grid) {
                    linearGrid = a.getBoolean(a.getIndex(i), false);
                } else if (a.getIndex(i) == R.styleable.ColorSelectorView_colors) {
                    arrayId = a.getResourceId(a.getIndex(i), com.teldarix.learn_to_draw.res.R.array.colors1);
                }
            }
        }
        a.recycle();

        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        // Each entry falls back to 0 when no color is defined at that index.
        colors = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
        if (linearGrid) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            setLayoutManager(layoutManager);
        } else {
            // Grid mode uses two rows, and items fill each column before moving right.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            layoutManager.setSpanCount(2);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            setLayoutManager(layoutManager);
        }
        setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // The initial capacity comes from the palette length; the set still grows past it if more
        // holders are created.
        listeners = new HashSet<>(colors.length);

        setAdapter(new ColorAdapter());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (linearGrid) {
            itemSize = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Grid mode sizes itself from a cell dimension: width is half the color count times
            // the cell and height is two cells, so 10 colors with an 88-pixel cell give 440 by
            // 176; with an odd count the product is halved and rounded down.
            int dimen = getResources().getDimensionPixelSize(R.dimen.dimen_44dp);
            setMeasuredDimension(colors.length * dimen / 2, dimen * 2);
        }
    }

    public void setColor(int color) {
        // Only the first match is used; if the color is not in the palette, the previous selection
        // stays.
        for (int i = 0; i < colors.length; i++) {
            if (color == colors[i]) {
                selectedIndex = i;
                break;
            }
        }
        // The listener is not called here, so setting the color from code does not echo back
        // through onColorChanged.
        smoothScrollToPosition(selectedIndex);

        Iterator<ColorViewHolder> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().updateChecked(selectedIndex);
        }
    }

    /**
     * Expects setOnColorChangeListener to have been called and position to be a valid index into
     * colors.
     */
    public final void selectItem(int position) {
        this.selectedIndex = position;
        Iterator<ColorViewHolder> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().updateChecked(position);
        }
        colorChangeListener.onColorChanged(colors[position]);
    }

    public class ColorViewHolder extends ViewHolder implements View.OnClickListener {
        public ColorView colorView;
        public ImageView checkedIcon;
        public int position;

        public ColorViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            colorView = itemView.findViewById(R.id.color_view);
            checkedIcon = itemView.findViewById(R.id.color_checked);
        }

        /**
         * The stored position drives both clicks and later updateChecked calls.
         */
        public void bind(int position) {
            this.position = position;
            colorView.setColor(colors[position]);
            checkedIcon.setVisibility(position == selectedIndex ? VISIBLE : INVISIBLE);
        }

        /**
         * Compares against the holder's last bound position, so a recycled holder follows the item
         * it currently shows.
         */
        public void updateChecked(int index) {
            checkedIcon.setVisibility(position == index ? VISIBLE : INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            selectItem(position);
        }
    }

    public class ColorAdapter extends Adapter<ColorViewHolder> {

        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.color_item, parent, false);
            LayoutParams layoutParams;

            if (linearGrid) {
                // Single-row cells are squares of itemSize; grid cells size themselves from the
                // item layout.
                layoutParams = new RecyclerView.LayoutParams(itemSize, itemSize);
            } else {
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            v.setLayoutParams(layoutParams);
            ColorViewHolder colorViewHolder = new ColorViewHolder(v);
            listeners.add(colorViewHolder);
            return colorViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener l) {
        this.colorChangeListener = l;
    }

    public interface OnColorChangeListener {
        void onColorChanged(int newColor);
    }
}
