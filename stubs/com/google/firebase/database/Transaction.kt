/*
 * Stand-in: the app's own helper functions that the code calls on
 * com.google.firebase.database.Transaction (a class of the Firebase Realtime Database SDK, which no
 * registry serves here; the app never calls that SDK class itself). Each helper delegates to the
 * library or project code that does the work. Sections by area.
 */
package com.google.firebase.database

object Transaction {

    // ---- infra (network, configuration, utils, io, tools, ...) ----

    /** Dagger's check on what a @Provides method returns. */
    @JvmStatic
    fun <T> checkNotNull1(reference: T?, errorMessage: String): T =
        dagger.internal.Preconditions.checkNotNull<T>(reference, errorMessage)

    /** Phrase OTA SDK: all bytes of a stream. */
    @JvmStatic
    @Throws(java.io.IOException::class)
    fun getBytesFromStream(inputStream: java.io.InputStream): ByteArray = inputStream.use { it.readBytes() }

    /**
     * Phrase OTA SDK: the strings of a release in Android's resource XML
     * (`<resources><string name="key">text</string>...</resources>`), by name.
     */
    @JvmStatic
    @Throws(com.phrase.android.sdk.ParserException::class)
    fun parse(xml: String): Map<String, String> {
        val strings = LinkedHashMap<String, String>()
        try {
            val parser = android.util.Xml.newPullParser()
            parser.setInput(java.io.StringReader(xml))
            var eventType = parser.eventType
            while (eventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                if (eventType == org.xmlpull.v1.XmlPullParser.START_TAG && parser.name == "string") {
                    val name = parser.getAttributeValue(null, "name")
                    val text = parser.nextText()
                        .replace("\\'", "'")
                        .replace("\\\"", "\"")
                        .replace("\\n", "\n")
                    if (name != null) strings[name] = text
                }
                eventType = parser.next()
            }
        } catch (e: org.xmlpull.v1.XmlPullParserException) {
            throw com.phrase.android.sdk.ParserException("Invalid release XML", e)
        } catch (e: java.io.IOException) {
            throw com.phrase.android.sdk.ParserException("Unreadable release XML", e)
        }
        return strings
    }

    // ---- theme, search, map abstraction, geojson ----

    // ---- app shell (mobility, kvv) ----

    /** Shows a place's name as the origin of a search header. */
    @JvmStatic
    fun setOrigin(header: com.cynenix.theme.widget.ThemeSearchHeader, name: String) {
        header.origin.setText(name)
    }

    /** Shows a place's name as the destination of a search header. */
    @JvmStatic
    fun setDestination(header: com.cynenix.theme.widget.ThemeSearchHeader, name: String) {
        header.destination.setText(name)
    }

    /** A permission's state for this context, through androidx's compat check. */
    @JvmStatic
    fun checkSelfPermissionCompat(context: android.content.Context, permission: String): Int =
        androidx.core.content.ContextCompat.checkSelfPermission(context, permission)

    /**
     * The name of a tracking custom dimension, for the debug tracking screen: the indexes the app
     * sets (1: sign-in verified, 2: number of payment profiles), any other as its number.
     */
    @JvmStatic
    fun asReadableString(index: Int): String = when (index) {
        1 -> "Verified"
        2 -> "Amount of payment profiles"
        else -> index.toString()
    }

    // ---- public transport ----

    /** A colour resource as the "#RRGGBBAA" text the React Native screens take. */
    @JvmStatic
    fun getRGBAColorHexString(context: android.content.Context, @androidx.annotation.ColorRes colorRes: Int): String {
        val color = androidx.core.content.ContextCompat.getColor(context, colorRes)
        return String.format(
            java.util.Locale.US, "#%02X%02X%02X%02X",
            android.graphics.Color.red(color), android.graphics.Color.green(color),
            android.graphics.Color.blue(color), android.graphics.Color.alpha(color)
        )
    }

    /** The size of the activity's display in pixels (x: width, y: height). */
    @JvmStatic
    fun getDisplaySize(activity: android.app.Activity?): android.graphics.Point {
        val metrics = (activity?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        return android.graphics.Point(metrics.widthPixels, metrics.heightPixels)
    }

    // ---- on-demand ----

    /** The accent colour of the context's theme (colorAccent). */
    @JvmStatic
    fun getAccentColor(context: android.content.Context): Int =
        getThemeColor(context, androidx.appcompat.R.attr.colorAccent)

    // ---- pay, user ----

    /** A colour attribute of the context's theme (e.g. colorPrimary) as a colour. */
    @JvmStatic
    fun getThemeColor(context: android.content.Context, attr: Int): Int {
        val value = android.util.TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) androidx.core.content.ContextCompat.getColor(context, value.resourceId) else value.data
    }

    // ---- msp (nextbike, scooter sharing, self integration, walk) ----

    // providers

    /** A stable id for a list row that has no id of its own. */
    @JvmStatic
    fun randomStableId(): Long = kotlin.random.Random.nextLong()

    /** Opens navigation to a position in the device's maps app, with [title] as its label. */
    @JvmStatic
    fun openNavigationApp(context: android.content.Context, latitude: Double, longitude: Double, title: String) =
        context.startActivity(
            android.content.Intent(
                android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${android.net.Uri.encode(title)})")
            ).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        )

    /** Opens the dialer with [number]. */
    @JvmStatic
    fun openTelephoneApp(context: android.content.Context, number: String) =
        context.startActivity(
            android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.fromParts("tel", number, null))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        )

    /**
     * [single] tried again after [delay] when it fails, up to three times; the last failure is
     * passed on.
     */
    @JvmStatic
    fun <T> retryWithDelay(single: io.reactivex.Single<T>, delay: Long, unit: java.util.concurrent.TimeUnit): io.reactivex.Single<T> =
        single.retryWhen { errors ->
            errors.zipWith(io.reactivex.Flowable.range(1, 4), io.reactivex.functions.BiFunction<Throwable, Int, Int> { error, attempt ->
                if (attempt > 3) throw error
                attempt
            }).flatMap { io.reactivex.Flowable.timer(delay, unit) }
        }

    /** Opens a provider's page in the app store (or wherever the link leads). */
    @JvmStatic
    fun openCynenixAppStorePage(context: android.content.Context, url: String) =
        context.startActivity(
            android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        )

    /**
     * The fragment found (e.g. under its tag, so of the type that tag is used for) when there is
     * one, else a new one from [factory].
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : androidx.fragment.app.Fragment> recreateFragmentIfRequired(
        fragment: androidx.fragment.app.Fragment?,
        factory: () -> T
    ): T = (fragment as T?) ?: factory()

    /** A rental's start as the booking lists show it: its local date and time, short style. */
    @JvmStatic
    fun renderDateTime(dateTime: org.threeten.bp.ZonedDateTime): String =
        dateTime.withZoneSameInstant(org.threeten.bp.ZoneId.systemDefault())
            .format(org.threeten.bp.format.DateTimeFormatter.ofLocalizedDateTime(org.threeten.bp.format.FormatStyle.SHORT))

    /** The backend's message of an error, or its first field error's, or its code. */
    @JvmStatic
    fun formatErrorMessage(apiError: com.cynenix.network.errors.APIError): String =
        apiError.message?.takeIf { it.isNotBlank() }
            ?: apiError.errors?.firstOrNull()?.message?.takeIf { it.isNotBlank() }
            ?: apiError.code.orEmpty()

}
