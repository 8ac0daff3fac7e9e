/*
 * Shows a list of vending machine components in a RecyclerView, kept in a SortedList that orders
 * them by their order field and tells this adapter which rows were inserted, moved or changed. The
 * constructor numbers the given elements by their list position and indexes them by id. Each
 * component's type picks one of seven view holders. Every holder must be a ComponentViewHolder:
 * binding hands it the component and the shared EventListener, and detaching lets it clean up. The
 * station holders also receive the search listener and both schedulers.
 */
package com.cynenix.publictransport.vendingmachine;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.cynenix.publictransport.vendingmachine.components.EventListener;
import com.cynenix.publictransport.vendingmachine.components.StopSearchListener;
import com.cynenix.publictransport.vendingmachine.components.viewholder.NearestStationSelectComponentViewHolder;
import com.cynenix.publictransport.vendingmachine.components.viewholder.SectionSelectComponentViewHolder;
import com.cynenix.publictransport.vendingmachine.components.viewholder.SelectComponentViewHolder;
import com.cynenix.publictransport.vendingmachine.components.viewholder.StationSelectComponentViewHolder;
import com.cynenix.publictransport.vendingmachine.components.viewholder.TextAreaComponentViewHolder;
import com.cynenix.publictransport.vendingmachine.components.viewholder.TextComponentViewHolder;
import com.cynenix.publictransport.vendingmachine.components.viewholder.ToggleComponentViewHolder;
import com.cynenix.publictransport.vendingmachine.model.Component;
import com.cynenix.publictransport.vendingmachine.model.Element;

import io.reactivex.Scheduler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ComponentAdapter extends RecyclerView.Adapter {

    /**
     * Tells the SortedList how to order components and how to tell rows apart, so it can compute
     * the minimal adapter notifications.
     */
    public static class ComponentListCallback extends SortedListAdapterCallback {

        public ComponentListCallback(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            Component c1 = (Component) obj1;
            Component c2 = (Component) obj2;
            // Sorts ascending by order; for example, orders 2 and 5 give -3, so the component with
            // order 2 comes first.
            return c1.order - c2.order;
        }

        @Override
        public boolean areContentsTheSame(Object obj1, Object obj2) {
            // A false result makes the SortedList report a change, so the row is bound again.
            boolean areEqual = ((Component) obj1).equals((Component) obj2);

            if (!areEqual) { // log when mismatch occurs
                Timber.e("%s\n%s", obj1, obj2);
            }

            return areEqual;
        }

        @Override
        public boolean areItemsTheSame(Object obj1, Object obj2) {
            // Equal ids mean the same row, so a new instance with the same id replaces the old one
            // in place instead of being added as a second row.
            return ((Component) obj1).id.equals(((Component) obj2).id);
        }
    }

    /**
     * Holds the shown components; the callback passed in keeps the adapter notified of every
     * change made to it.
     */
    public final SortedList<Component> sortedList;


    /**
     * Maps each element id to its element. With duplicate ids the later element wins the map slot,
     * though both still get an order.
     */
    public final Map<String, Element> elements;
    public final EventListener listener;
    public final StopSearchListener stopSearchListener;
    public final Scheduler ioScheduler;
    public final Scheduler mainScheduler;


    public ComponentAdapter(List<Element> elements, EventListener listener, StopSearchListener stopSearchListener,
                            Scheduler ioScheduler, Scheduler mainScheduler) {
        this.elements = new HashMap<>();

        for (int i = 0; i < elements.size(); ++i) {
            Element e = elements.get(i);
            // The list position becomes the order, so elements [a, b, c] get orders 0, 1 and 2.
            e.order = i;
            this.elements.put(e.id, e);
        }

        this.listener = listener;
        this.stopSearchListener = stopSearchListener;
        sortedList = new SortedList<>(Component.class, new ComponentListCallback(this));
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    @Override
    public int getItemCount() {
        return sortedList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The component's type is used directly as the view type, so it must be one of the values
        // handled in onCreateViewHolder.
        return sortedList.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ComponentViewHolder) holder).bind(sortedList.get(position), listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 3 and 4 do station search, so only they get the search listener and the
        // schedulers. Any value outside 0 to 6 throws.
        switch (viewType) {
            case 0:
                return new ToggleComponentViewHolder(parent);
            case 1:
                return new TextComponentViewHolder(parent);
            case 2:
                return new SelectComponentViewHolder(parent);
            case 3:
                return new StationSelectComponentViewHolder(parent, listener, stopSearchListener,
                        ioScheduler, mainScheduler);
            case 4:
                return new NearestStationSelectComponentViewHolder(parent, listener, stopSearchListener,
                        ioScheduler, mainScheduler);
            case 5:
                return new SectionSelectComponentViewHolder(parent);
            case 6:
                return new TextAreaComponentViewHolder(parent);
            default:
                throw new IllegalStateException("Unsupported view type" + viewType);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        ((ComponentViewHolder) holder).onDetachViewHolder();
    }
}
