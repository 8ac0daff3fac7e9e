/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the signed-in user's
 * favourite places (user.UserApiService: favorites/v1/places).
 */
package com.cynenix.stubs.backend

import java.util.UUID

class FavoritesArea : Area {

    /** user id to the user's favourites, as the app reads them (user.models.Favorite) */
    val favorites: MutableMap<String, MutableList<Map<String, Any?>>> = mutableMapOf()

    override fun register(routes: Routes) {
        routes.get("favorites/v1/places") { call ->
            val user = call.user()
            Reply.json(mapOf("favorites" to synchronized(favorites) { list(user.id).toList() }))
        }

        // a user has one home and one work place: a new one replaces the old
        routes.post("favorites/v1/places") { call ->
            val user = call.user()
            val request = call.json()
            val type = request.required("favoriteType")
            if (type !in TYPES) throw ApiError(400, "INVALID_FAVORITE_TYPE", "Unknown favorite type $type")
            val location = request["location"] as? List<*>
            if (location?.size != 2) throw ApiError(400, "INVALID_REQUEST", "location is required as [longitude, latitude]")
            val favorite = mapOf(
                "id" to UUID.randomUUID().toString(),
                "name" to request.required("name"),
                "description" to (request["description"] as? String).orEmpty(),
                "location" to location,
                "placeId" to request.required("placeId"),
                "provider" to "favorites",
                "providerType" to type
            )
            val all = synchronized(favorites) {
                val list = list(user.id)
                if (type != "favorite") list.removeAll { it["providerType"] == type }
                list += favorite
                list.toList()
            }
            Reply.json(mapOf("favorite" to favorite, "favorites" to all))
        }

        routes.delete("favorites/v1/places/{id}") { call ->
            val user = call.user()
            val id = call.params.getValue("id")
            val all = synchronized(favorites) {
                val list = list(user.id)
                if (!list.removeAll { it["id"] == id }) throw ApiError(404, "FAVORITE_NOT_FOUND", "No favorite $id")
                list.toList()
            }
            Reply.json(mapOf("favorites" to all))
        }
    }

    private fun list(userId: String) = favorites.getOrPut(userId) { mutableListOf() }

    companion object {
        private val TYPES = setOf("home", "work", "favorite")
    }
}
