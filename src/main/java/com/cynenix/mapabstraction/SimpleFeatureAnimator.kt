/*
 * Animates point features on a map layer with Android ValueAnimators for marker scale, marker
 * rotation and point position, grouped by feature id. Each animate entry point cancels any running
 * animation of the same kind for that id, starts the new one from the cancelled one's current
 * value, and registers it through addAnimation. addAnimation stores the base feature and the
 * animation in two maps that share the id key. On each frame, every animation for that id is
 * applied over the base feature and the result goes to the update listeners. Ending or cancelling
 * an animation removes it, and the id's entries are dropped once its list is empty; the resumed
 * flag decides whether new animations start at once.
 */
package com.cynenix.mapabstraction

import android.animation.Animator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import com.cynenix.geojson.Feature
import com.cynenix.geojson.Point
import com.cynenix.geojson.distanceTo
import com.cynenix.geojson.withProperties

open class SimpleFeatureAnimator(context: Context) : GeoJsonLayer.FeatureAnimator {

    /**
     * Platform short animation time in milliseconds; it is the base unit that all three animation
     * kinds scale their own duration from.
     */
    val animationDuration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    var appearanceAnimationEnabled = true

    var disappearanceAnimationEnabled = true

    var changeAnimationEnabled = true

    /**
     * Each listener receives the base feature and its animated copy, or null when the feature no
     * longer has an animated value.
     */
    private val listeners = mutableListOf<(Feature, Feature?) -> Unit>()

    /**
     * While false, addAnimation queues animations without starting them; resume starts them later.
     */
    private var resumed = true

    /**
     * The id ties an animation to its entry in the animations and features maps; apply overlays
     * the animation's current value on a feature.
     */
    private abstract class Anim(val id: String?) : ValueAnimator() {
        abstract fun apply(feature: Feature): Feature
    }

    /**
     * cancelAll marks a disappearance: when the animation ends, the feature's other animations are
     * cancelled too.
     */
    private class ScaleAnim(id: String?, duration: Long, val cancelAll: Boolean, from: Float, to: Float) : Anim(id) {
        init {
            // Duration grows with the scale change, e.g. 0 to 1 with a base of 200 gives 200 ms,
            // and 0.5 to 1 gives 100 ms.
            this.duration = (kotlin.math.abs(from - to) * duration).toLong()
            this.setObjectValues(from, to)
        }

        override fun apply(feature: Feature): Feature {
            // An animation that has not started yet, for example one queued while paused, leaves
            // the feature unchanged.
            if (!this.isStarted) { return feature }
            val scale = this.animatedValue as Float
            return feature.withProperties { to("marker-scale", scale) }
        }
    }

    private class RotationAnim(id: String?, duration: Long, from: Float, to: Float) : Anim(id) {
        init {
            // A base duration covers 45 degrees, e.g. a 90 degree turn with a base of 200 gives
            // 400 ms.
            this.duration = (kotlin.math.abs(to - from) * (duration / 45f)).toLong()
            setObjectValues(from, to)
        }

        override fun apply(feature: Feature): Feature {
            if (!this.isStarted) { return feature }
            val rotation = this.animatedValue as Float
            return feature.withProperties { to("marker-rotation", rotation) }
        }
    }

    private class PointAnim(id: String?, duration: Long, from: Point, to: Point) : Anim(id), TypeEvaluator<Point> {
        init {
            // Duration grows with distance but is capped at three base durations, e.g. with a base
            // of 200, a distance of 5 gives 100 ms, and a distance of 100 is capped at 600 ms.
            this.duration = minOf(
                duration * 3,
                (duration * from.coordinates.distanceTo(to.coordinates) / 10).toLong())
            this.setObjectValues(from, to)
            // The animator is its own evaluator, so the object values are interpolated by evaluate
            // below.
            this.setEvaluator(this)
        }

        override fun apply(feature: Feature): Feature {
            if (!this.isStarted) { return feature }
            val geometry = this.animatedValue as Point
            return Feature(
                geometry = geometry,
                id = feature.id,
                properties = feature.properties,
                bbox = feature.bbox)
        }

        override fun evaluate(frac: Float, startValue: Point, endValue: Point): Point {
            val altA = startValue.altitude
            val altB = endValue.altitude
            // Altitude is interpolated only when both ends have one; otherwise the result has no
            // altitude.
            val altC = if (altA == null || altB == null) { null } else { altA + (altB - altA) *  frac }
            val lngC = startValue.longitude + (endValue.longitude - startValue.longitude) * frac
            val latC = startValue.latitude + (endValue.latitude - startValue.latitude) * frac
            return Point.fromLngLatAlt(lngC, latC, altC)
        }
    }

    // Used for looking up features.
    private val features = mutableMapOf<String?, Feature>()

    // For each feature id store all the animations that need to get applied.
    private val animations = mutableMapOf<String?, MutableList<Anim>>()

    /**
     * The id's feature and list are removed together once the list is empty or missing, so
     * hasRunningAnimations turns false.
     */
    private fun removeAnim(anim: Anim) {
        animations[anim.id]?.remove(anim)
        if (animations[anim.id]?.isEmpty() != false) {
            features.remove(anim.id)
            animations.remove(anim.id)
        }
    }

    private fun addAnimation(feature: Feature, anim: Anim) {
        features[feature.id] = feature
        val anims = animations.getOrPut(feature.id) { mutableListOf() }
        anims.add(anim)
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) { }
            override fun onAnimationStart(animator: Animator) { }
            override fun onAnimationCancel(animator: Animator) {
                this@SimpleFeatureAnimator.removeAnim(anim)
                // Removing all listeners here means the end listener below does not act on a
                // cancelled animation.
                anim.removeAllListeners()
            }
            override fun onAnimationEnd(animator: Animator) { }
        })
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) { }
            override fun onAnimationStart(animator: Animator) { }
            override fun onAnimationCancel(animator: Animator) {  }
            override fun onAnimationEnd(animator: Animator) {
                this@SimpleFeatureAnimator.removeAnim(anim)
                val scaleAnim = anim as? ScaleAnim
                if (scaleAnim?.cancelAll == true) { this@SimpleFeatureAnimator.cancelAll(anim.id) }
            }
        })
        anim.addUpdateListener {
            // Each frame applies every animation of this id over the stored base feature, so
            // concurrent scale, rotation and point animations combine into one result.
            val f = this@SimpleFeatureAnimator.features[((it as Anim).id)] ?: return@addUpdateListener
            val anims = this@SimpleFeatureAnimator.animations[f.id]
            val animated = if (anims != null) { this@SimpleFeatureAnimator.animatedValueOf(anims, f) } else { null }
            this@SimpleFeatureAnimator.dispatch(f, animated)
        }
        if (this.resumed) { anim.start() }
    }

    protected open fun startScaleValue(feature: Feature): Float {
        return 0f
    }

    override fun animateAppearance(feature: Feature) {
        features[feature.id] = feature
        if (!this.appearanceAnimationEnabled) {
            this.cancelAll(feature.id)
            return
        }
        // Continues from a running scale animation's current value, so a disappearance that is
        // reversed midway grows from where it stood.
        val oldScale = this.cancel(feature.id, ScaleAnim::class.java) as Float? ?: startScaleValue(feature)
        val newScale = feature.markerScale ?: 1f
        addAnimation(feature, ScaleAnim(feature.id, this@SimpleFeatureAnimator.animationDuration, false, oldScale, newScale))
    }

    override fun animateDisappearance(feature: Feature) {
        features[feature.id] = feature
        if (!this.disappearanceAnimationEnabled) {
            this.cancelAll(feature.id)
            return
        }
        val oldScale = this.cancel(feature.id, ScaleAnim::class.java) as Float? ?: feature.markerScale ?: 1f
        val newScale = this.startScaleValue(feature)
        // cancelAll is true, so when the shrink ends the feature's point and rotation animations
        // are stopped too.
        addAnimation(feature, ScaleAnim(feature.id, this@SimpleFeatureAnimator.animationDuration, true, oldScale, newScale))
    }

    companion object {
        internal val Feature.markerRotation : Float?
            get() = this.properties?.getPrimitiveOrNull("marker-rotation")?.floatOrNull

        internal val Feature.markerScale : Float?
            get() = this.properties?.getPrimitiveOrNull("marker-scale")?.floatOrNull

        internal val Feature.point : Point?
            get() = this.geometry as? Point
    }

    override fun animateChange(feature: Feature, old: Feature) {
        features[feature.id] = feature

        if (!this.changeAnimationEnabled) { return }

        // Start point animation.
        val oldPoint = this.cancel(feature.id, PointAnim::class.java) as Point? ?: old.point
        val newPoint = feature.point
        // Each property is handled on its own: a running animation of the same kind is cancelled,
        // and its current value becomes the new start.
        if (oldPoint != null && newPoint != null && oldPoint != newPoint) {
            addAnimation(feature, PointAnim(feature.id, animationDuration, oldPoint, newPoint))
        }

        // Start rotation animation.
        val oldRotationRaw = this.cancel(feature.id, RotationAnim::class.java) as Float? ?: old.markerRotation
        val newRotationRaw = feature.markerRotation
        // When neither side has a rotation, nothing runs; a missing side counts as 0.
        val (oldRotation, newRotation) = if (oldRotationRaw == null && newRotationRaw == null) {
            null to null
        } else {
            var oldAngle = oldRotationRaw ?: 0f
            var newAngle = newRotationRaw ?: 0f
            // Takes the shorter way around, e.g. 350 to 10 becomes 350 to 370, a 20 degree turn,
            // and 10 to 350 becomes 370 to 350.
            if (newAngle - oldAngle > 180f) {
                oldAngle += 360f
            } else if (newAngle - oldAngle < -180f) {
                newAngle += 360f
            }
            oldAngle to newAngle
        }
        if (oldRotation != null && newRotation != null && oldRotation != newRotation) {
            addAnimation(feature, RotationAnim(feature.id, animationDuration, oldRotation, newRotation))
        }

        // Start scale animation.
        val oldScale = this.cancel(feature.id, ScaleAnim::class.java) as Float? ?: old.markerScale ?: 1f
        val newScale = feature.markerScale ?: 1f
        if (oldScale != newScale) {
            addAnimation(feature, ScaleAnim(feature.id, animationDuration, false, oldScale, newScale))
        }
    }

    /**
     * Also true for paused or queued animations, since entries stay until they end or are
     * cancelled.
     */
    override fun hasRunningAnimations(): Boolean = !this.animations.isEmpty()

    private fun cancelAll(id: String?) { this.animations[id]?.toList()?.forEach { it.cancel() } }

    private fun dispatch(feature: Feature, animated: Feature?) {
        // Iterates over a copy, so a listener may add or remove listeners while it is called.
        this.listeners.toList().forEach {
            it.invoke(feature, animated)
        }
    }

    private fun animatedValueOf(animList: List<Anim>, feature: Feature): Feature? {
        // Animations are applied in insertion order, each over the previous result; an empty list
        // yields null.
        var animated = if (animList.isEmpty()) { null } else { feature }

        animList.forEach {
            animated = it.apply(animated!!) // Non-empty list must have been a base feature.
        }

        return animated
    }

    override fun animations(iter: (Feature, Feature?) -> Unit) {
        this.animations.forEach { (key, anims) ->
            val f = this.features[key]
            if (f != null) { iter.invoke(f, this.animatedValueOf(anims, f)) }
        }
    }

    // Ends all running animations.
    override fun cancel() {
        // Copies are iterated because each cancel triggers removeAnim, which changes these maps
        // during the loop.
        this.animations.toList().forEach { (fid, anims) ->
            val base = this.features[fid]
            anims.toList().forEach {
                it.cancel()
            }
            // A null animated value tells listeners to show the base feature again.
            if (this.resumed && base != null) { this.dispatch(base, null) }
        }
        this.animations.clear()
        this.features.clear()
    }

    // Ends the first running animation of type "animClass" with the id "id" and returns
    // its animation value. Can be null.
    private fun cancel(id: String?, animClass: Class<*>): Any? {
        val anims = (this.animations[id])
        if (anims != null) {
            // The class must match exactly, and only the first match is cancelled.
            val anim = anims.firstOrNull { it.javaClass == animClass }
            anim?.let {
                val value = anim.animatedValue
                anim.cancel()
                return value
            }
        }
        return null
    }

    override fun pause() {
        this.resumed = false
        this.animations.values.forEach { animList ->
            animList.forEach {
                it.pause()
            }
        }
    }

    override fun resume() {
        this.resumed = true
        this.animations.values.forEach { animList ->
            animList.forEach {
                // Animations added while paused were never started, so they are started here
                // instead of resumed.
                if (it.isStarted) { it.resume() } else { it.start() }
            }
        }
    }

    override fun addOnUpdateListener(listener: (Feature, Feature?) -> Unit) {
        this.listeners.add(listener)
    }

    override fun removeOnUpdateListener(listener: (Feature, Feature?) -> Unit) {
        this.listeners.remove(listener)
    }
}
