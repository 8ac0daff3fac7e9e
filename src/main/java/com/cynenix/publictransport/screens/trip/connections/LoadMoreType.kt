/*
 * Direction of a load-more page, each with a whenString label.
 */
package com.cynenix.publictransport.screens.trip.connections

enum class LoadMoreType( val whenString: String ) {
    EARLIER( "before" ),
    LATER( "after" )
}
