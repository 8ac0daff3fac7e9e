/*
 * Adapts a saved favorite into a list suggestion: title, description and id come from the
 * favorite, and the icon comes from its provider type.
 */
package com.cynenix.searchui

import com.cynenix.theme.model.Suggestion
import com.cynenix.user.models.Favorite

class FavoriteSuggestion(val favorite: Favorite) : Suggestion<Favorite>(favorite, 0, 0) {

  override fun getTitle(): String = favorite.name

  override fun getDescription(): String? = favorite.description

  override fun getIcon(): Int = content.providerType.iconId

  override fun id(): String? {
    return favorite.id
  }

  companion object
}
