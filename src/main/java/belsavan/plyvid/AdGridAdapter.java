/*
 * Shows a list of GridItem in cells inflated from grid_item, each with the item's name and an icon
 * that Glide loads from the item's icon string. The touch listener is separate from the adapter:
 * it is added to the RecyclerView, finds the child under each touch and reports it with its
 * adapter position. The adapter keeps the caller's list rather than a copy, so later changes to
 * that list show only after the adapter is notified.
 */
package belsavan.plyvid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The app grid of the start and exit screens: each cell shows an app's icon and name. Taps reach
 * the screens through RecyclerItemTouchListener.
 */
public class AdGridAdapter extends RecyclerView.Adapter<AdGridAdapter.GridViewHolder> {
    private Context context;
    private ArrayList<GridItem> apps;

    public AdGridAdapter(Context context, ArrayList<GridItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself; attaching
        // here would make it throw.
        return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        holder.name.setText(apps.get(position).getName());
        // A recycled holder reuses its ImageView, and Glide's into() replaces any load still
        // pending on that view, so a late icon never lands in the wrong cell.
        Glide.with(context).load(apps.get(position).getIcon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public GridViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.grid_icon);
            name = (TextView) view.findViewById(R.id.grid_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Reports a tap on a cell as onItemClick and a long press as onItemLongClick, each with the
     * cell and its position.
     */
    public static class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener listener;
        private GestureDetector gestureDetector;

        /**
         * The detector is built once per listener and keeps gesture state across events, so one
         * listener serves one RecyclerView.
         */
        public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent report true on the finger
                    // lift of a plain tap, which is the signal onInterceptTouchEvent turns into
                    // onItemClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Resolved at the press point, so a long press outside any cell reports
                    // nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        RecyclerItemTouchListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // The child is looked up first, but the detector still sees every event only when a
            // child is under the finger, which keeps its gesture state tied to the cells.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Never claiming the gesture lets the list scroll and the cells' own views get their
            // events, and it is also why onTouchEvent below is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
