package com.cynenix.publictransport.vendingmachine.model

import org.mozilla.javascript.Context
import org.mozilla.javascript.NativeArray
import org.mozilla.javascript.NativeObject
import org.mozilla.javascript.ScriptRuntime
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.mozilla.javascript.Wrapper

/**
 * How the vending machine's values cross into the ticket script and back: state entries and
 * events are plain script objects there, lists are arrays, and what the script hands back becomes
 * strings, numbers, booleans and lists again.
 */
internal object JsValues {

    /** The scope of the script call running on this thread, or null outside of one. */
    private fun topScope(): Scriptable? {
        val context = Context.getCurrentContext() ?: return null
        return try {
            ScriptRuntime.getTopCallScope(context)
        } catch (e: IllegalStateException) {
            null
        }
    }

    /** Object.prototype of the running script, so state and events have the usual methods. */
    fun objectPrototype(): Scriptable? = topScope()?.let { ScriptableObject.getObjectPrototype(it) }

    fun toJs(value: Any?): Any? = when (value) {
        null -> null
        is List<*> -> {
            val scope = topScope()
            val items = value.map { toJs(it) }.toTypedArray()
            if (scope != null) Context.getCurrentContext().newArray(scope, items) else NativeArray(items)
        }
        else -> value
    }

    fun fromJs(value: Any?): Any? = when (value) {
        null, Undefined.instance, Scriptable.NOT_FOUND -> null
        is CharSequence -> value.toString()
        is Wrapper -> fromJs(value.unwrap())
        is NativeArray -> value.map { fromJs(it) }
        is NativeObject -> value.entries.associate { (key, item) -> key.toString() to fromJs(item) }
        else -> value
    }

    fun property(scriptable: Scriptable, name: String): Any? =
        fromJs(ScriptableObject.getProperty(scriptable, name))
}

/**
 * A script object whose properties are those of a Kotlin object; subclasses read and write them.
 */
abstract class JsProperties : Scriptable {

    protected abstract val jsNames: List<String>

    protected abstract fun jsGet(name: String): Any?

    /** Writes from the script; by default they are ignored. */
    protected open fun jsPut(name: String, value: Any?) {}

    override fun getClassName(): String = javaClass.simpleName

    override fun get(name: String, start: Scriptable?): Any? =
        if (name in jsNames) JsValues.toJs(jsGet(name)) else Scriptable.NOT_FOUND

    override fun get(index: Int, start: Scriptable?): Any? = Scriptable.NOT_FOUND

    override fun has(name: String, start: Scriptable?): Boolean = name in jsNames

    override fun has(index: Int, start: Scriptable?): Boolean = false

    override fun put(name: String, start: Scriptable?, value: Any?) {
        jsPut(name, JsValues.fromJs(value))
    }

    override fun put(index: Int, start: Scriptable?, value: Any?) {}

    override fun delete(name: String) {
        jsPut(name, null)
    }

    override fun delete(index: Int) {}

    override fun getPrototype(): Scriptable? = JsValues.objectPrototype()

    override fun setPrototype(prototype: Scriptable?) {}

    override fun getParentScope(): Scriptable? = null

    override fun setParentScope(parent: Scriptable?) {}

    override fun getIds(): Array<Any> = jsNames.toTypedArray()

    override fun getDefaultValue(hint: Class<*>?): Any = toString()

    override fun hasInstance(instance: Scriptable?): Boolean = false
}
