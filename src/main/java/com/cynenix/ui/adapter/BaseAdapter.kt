package com.cynenix.ui.adapter

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of [ViewType] rows built from one piece of data: subclasses map each view type to its
 * layout in [itemViewTypeFactories] and turn the data into rows in [getViewTypeList].
 */
abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** view type to the layout its rows inflate */
    val itemViewTypeFactories = SparseIntArray()

    private var viewTypes: List<ViewType> = emptyList()

    init {
        setHasStableIds(true)
    }

    abstract fun getViewTypeList(data: Any): List<ViewType>

    /** Replaces the rows with those of [data]. */
    fun update(data: Any) {
        viewTypes = getViewTypeList(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = viewTypes.size

    override fun getItemViewType(position: Int): Int = viewTypes[position].viewType

    override fun getItemId(position: Int): Long = viewTypes[position].stableId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SimpleRecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(itemViewTypeFactories.get(viewType), parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        viewTypes[position].onBindViewHolder(holder, position)
    }
}
