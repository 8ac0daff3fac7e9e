/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the one list of its
 * areas. An area's endpoints live in its own file; its line goes here.
 */
package com.cynenix.stubs.backend

internal fun BackendServer.allAreas(): List<Area> = PayArea().let { pay -> listOf(
    AuthArea(accounts),
    AppConfigArea(appConfig),
    CategoriesArea(categories),
    PushArea(),
    PhraseOtaArea(),
    pay,
    SearchArea(),
    FavoritesArea(),
    SharingArea(pay = pay, categories = categories),
    TransitArea(appConfig),
    TicketsArea(pay),
    OnDemandArea({ pay }),
    BookingsArea { areas.filterIsInstance<BookingSource>() },
    MobilityBenefitsArea(),
    PayAccountArea(pay),
    ConsentsArea(),
) }
