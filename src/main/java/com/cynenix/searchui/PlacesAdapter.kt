/*
 * Drives a RecyclerView of place search rows: section headers, suggestion rows and action rows for
 * set-on-map and current location. setItems replaces the whole list and redraws it.
 * getItemViewType maps each model subtype to a view type, onCreateViewHolder uses that type to
 * inflate a layout and attach click handlers, and onBindViewHolder fills the views. Clicks go
 * through onItemClick, which debounces them with a shared timestamp and forwards them to the
 * listener tagged with adapterId. It picks the favorite, place, pin-on-map or my-location callback
 * by row type and content.
 */
package com.cynenix.searchui

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.R
import com.cynenix.search.model.Place
import com.cynenix.theme.model.Suggestion
import com.cynenix.theme.widget.ThemeSectionHeader
import com.cynenix.user.models.Favorite
import unnamed.SuggestionClickLambda

class PlacesAdapter(
  val adapterId: Int,
  val suggestionClickListener: OnSuggestionClickListener,
  private val showOptions: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Backing list read by every adapter callback; replace it through setItems so the view gets
   * notified.
   */
  val items = mutableListOf<PlacesAdapterViewModel>()
  /**
   * Recorded by setItems together with each new list of items.
   */
  var isLocalSearchItems: Boolean = true
  /**
   * Elapsed-realtime value of the last click that passed the debounce; because it starts at 0, the
   * first click passes once more than a second has passed since boot.
   */
  private var lastClick: Long = 0

  companion object {
    const val HEADER = 0
    const val PLACE_ITEM = 1
    const val ACTION_ITEM = 2
  }

  /**
   * Cancels any animation still running on a recycled row's view when it is attached again.
   */
  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    holder.itemView.clearAnimation()
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemViewType(position: Int): Int {
    // The when is exhaustive over the sealed model class, so adding a subclass will not compile
    // until it gets a branch here.
    return when (items[position]) {
      is PlacesSectionHeader -> HEADER
      is PlacesItem<*> -> PLACE_ITEM
      is SetOnMapItem, is CurrentLocationItem -> ACTION_ITEM
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val model = items[position]
    // The holder was created from this same item's view type, so the casts below hold as long as
    // the items have not changed between creation and binding.
    if (holder is SectionHeaderViewHolder) {
      val sectionHeader = model as PlacesSectionHeader
      val name = sectionHeader.name
      holder.itemView.findViewById<ThemeSectionHeader>(
        R.id.sectionHeader
      ).text = name
    } else if (holder is SuggestionViewHolder) {
      val sectionItem = model as PlacesItem<*>
      val suggestion = sectionItem.suggestion
      holder.suggestionMultiLineListItem.primaryText = suggestion.title
      holder.suggestionMultiLineListItem.secondaryText = suggestion.description
      holder.suggestionMultiLineListItem.setLeadingIconBig(
        ContextCompat.getDrawable(
          holder.itemView.context,
          suggestion.icon
        )
      )
      // Even when showOptions is true, the options icon is hidden for the current-location and
      // pin-on-map suggestion ids.
      if (showOptions && suggestion.id() != "current-location-id"
        && suggestion.id() != "PIN_SELECT_ON_MAP"
      ) {
        holder.suggestionMultiLineListItem.trailingIcon = holder.optionsDrawable
      } else {
        holder.suggestionMultiLineListItem.trailingIcon = null
      }
    } else if (holder is ActionViewHolder) {
      if (model is SetOnMapItem) {
        holder.bind(model.suggestion)
      } else {
        holder.bind((model as CurrentLocationItem).suggestion)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val viewHolder: RecyclerView.ViewHolder

    if (viewType == HEADER) {
      val view = inflater.inflate(R.layout.searchui_list_item_header, parent, false)
      viewHolder = SectionHeaderViewHolder(view)
    } else if (viewType == ACTION_ITEM) {
      val view = inflater.inflate(R.layout.searchui_list_item_action, parent, false)
      viewHolder = ActionViewHolder(view)
      // Reads adapterPosition at click time because the holder is reused for other rows;
      // NO_POSITION, for example during a pending data change, drops the click.
      viewHolder.itemView.setOnClickListener { _ ->
        val position = viewHolder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
          onItemClick(position)
        }
      }
    } else {
      // Any view type other than HEADER and ACTION_ITEM gets a suggestion row.
      val view = inflater.inflate(R.layout.searchui_list_item_places_suggestion, parent, false)
      viewHolder = SuggestionViewHolder(view)
      viewHolder.itemView.setOnClickListener(clickAction@{ _ ->
        val position = viewHolder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
          onItemClick(position)
        }
      })
      // Options for a place (save as favourite) or a favourite (delete it)
      viewHolder.setOnOptionsClickListener(SuggestionClickLambda(1, viewHolder, this))
    }
    return viewHolder
  }

  // Ignores clicks that follow the previous handled click within one second.
  fun onItemClick(position: Int) {
    val now = SystemClock.elapsedRealtime()
    val diff = now - lastClick
    // For example, clicks at 5000 ms and 5800 ms give a diff of 800, so the second is ignored and
    // lastClick stays 5000; a click at 6001 passes. Rejected clicks do not restart the window.
    if (diff > 1000) {
      lastClick = now
      when (getItemViewType(position)) {
        PLACE_ITEM -> {
          val item = items.getOrNull(position) as? PlacesItem<*>
          item?.let {
            val suggestion = it.suggestion
            // Favorites go to onSelectFavorite with the adapter position; places or content-less
            // suggestions need a tracking index and go to onSelectSuggestion; other content types
            // are silently ignored.
            if (suggestion.content is Favorite) {
              suggestionClickListener.onSelectFavorite(
                adapterId, suggestion.content, position
              )
            } else if (suggestion.content is Place || suggestion.content == null) {
              // A place suggestion built without an index makes the click throw instead of
              // reaching the listener.
              val index = it.index ?: throw IllegalArgumentException(
                "Requires an index to be set for tracking"
              )
              suggestionClickListener.onSelectSuggestion(
                adapterId, suggestion as Suggestion<out Place>, index, it.correlationId
              )
            }
          }
        }
        ACTION_ITEM -> {
          // Every action row that is not a SetOnMapItem is treated as the current-location action.
          if (items[position] is SetOnMapItem) {
            suggestionClickListener.onSelectPinOnMap(adapterId)
          } else {
            suggestionClickListener.onSelectMyLocation()
          }
        }
      }
    }
  }

  /**
   * Replaces all items at once and rebinds every row through notifyDataSetChanged, with no per-row
   * diffing or animations.
   */
  fun setItems(items: List<PlacesAdapterViewModel>, isLocalSearchItems: Boolean) {
    this.isLocalSearchItems = isLocalSearchItems
    this.items.clear()
    this.items.addAll(items)
    notifyDataSetChanged()
  }
}
