package com.cynenix.searchui

import com.cynenix.theme.model.Suggestion
import com.cynenix.user.models.Favorite

class FavoriteSuggestion(val favorite: Favorite) : Suggestion<Favorite>(favorite, 0, 0) {

  override val title: String
    get() = favorite.name

  override val description: String?
    get() = favorite.description

  /**
   * The icon follows the favorite's provider type rather than a fixed resource.
   */
  override val icon: Int
    get() = content.providerType.iconId

  override fun id(): String? {
    return favorite.id
  }

  companion object
}
