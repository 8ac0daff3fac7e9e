package com.cynenix.publictransport.vendingmachine.model

import androidx.annotation.Keep
import org.mozilla.javascript.Scriptable

/**
 * The state of the whole vending machine: the state of each field by its id. The ticket script
 * gets it as an object with a property per field. An entry "request" with the value true asks for
 * the server to work out the next state.
 */
@Keep
class State(attributes: Map<String, StateAttributes> = emptyMap()) :
    LinkedHashMap<String, StateAttributes>(attributes), Scriptable {

    fun stateRequiresRequest(): Boolean = get(REQUEST)?.value == true

    override fun getClassName(): String = "State"

    override fun get(name: String, start: Scriptable?): Any? = get(name) ?: Scriptable.NOT_FOUND

    override fun get(index: Int, start: Scriptable?): Any? = Scriptable.NOT_FOUND

    override fun has(name: String, start: Scriptable?): Boolean = containsKey(name)

    override fun has(index: Int, start: Scriptable?): Boolean = false

    override fun put(name: String, start: Scriptable?, value: Any?) {
        if (value is Scriptable) put(name, StateAttributes.fromJS(value)) else remove(name)
    }

    override fun put(index: Int, start: Scriptable?, value: Any?) {}

    override fun delete(name: String) {
        remove(name)
    }

    override fun delete(index: Int) {}

    override fun getPrototype(): Scriptable? = JsValues.objectPrototype()

    override fun setPrototype(prototype: Scriptable?) {}

    override fun getParentScope(): Scriptable? = null

    override fun setParentScope(parent: Scriptable?) {}

    override fun getIds(): Array<Any> = keys.toTypedArray()

    override fun getDefaultValue(hint: Class<*>?): Any = toString()

    override fun hasInstance(instance: Scriptable?): Boolean = false

    companion object {
        const val REQUEST = "request"
    }
}
