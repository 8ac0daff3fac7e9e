/*
 * Configures the Moshi instance for ticket options and related configuration JSON. Custom adapters
 * and factories are registered first and KotlinJsonAdapterFactory last. Because Moshi consults
 * adapters in registration order, reflection only handles types that no earlier adapter claims.
 * The factory needs no dependencies, so one shared instance is kept in InstanceHolder.
 */
package com.cynenix.publictransport.injection

import com.cynenix.configuration.parser.AssetParser
import com.cynenix.configuration.parser.ConfigurationParser
import com.cynenix.configuration.parser.ProviderConfigurationParser
import com.cynenix.publictransport.models.ticket.TicketAsset
import com.cynenix.publictransport.models.ticket.TicketBarcode
import com.cynenix.publictransport.models.ticket.TicketCounter
import com.cynenix.publictransport.models.ticket.TicketElement
import com.cynenix.publictransport.models.ticket.TicketLabel
import com.cynenix.publictransport.models.ticket.parser.FontstyleAdapter
import com.cynenix.publictransport.models.ticket.parser.IntAligmentAdapter
import com.cynenix.publictransport.vendingmachine.model.parser.ElementAdapter
import com.cynenix.publictransport.vendingmachine.model.parser.StateAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvideTicketOptionsMoshi$publictransport_releaseFactory` : Provider<Any> {
  override fun get(): Any {
    // A ticket element such as {"type": "barcode", ...} decodes to TicketBarcode. No default value
    // is set on the polymorphic factory, so a missing or unknown type label makes decoding throw
    // JsonDataException.
    val moshi: Moshi = Moshi.Builder()
    	.add(ProviderConfigurationParser.Factory())
    	.add(AssetParser())
    	.add(ConfigurationParser())
    	// ticket elements are resolved by their "type" field
    	.add(PolymorphicJsonAdapterFactory.of(TicketElement::class.java, "type")
    	    .withSubtype(TicketLabel::class.java, "label")
    	    .withSubtype(TicketAsset::class.java, "asset")
    	    .withSubtype(TicketCounter::class.java, "counter")
    	    .withSubtype(TicketBarcode::class.java, "barcode"))
    	.add(ElementAdapter())
    	.add(StateAdapter)
    	.add(IntAligmentAdapter)
    	.add(FontstyleAdapter)
    	.add(KotlinJsonAdapterFactory())
    	.build()
    Preconditions.checkNotNull(moshi, "Cannot return null from a non-@Nullable @Provides method")
    return moshi
  }

  /**
   * InstanceHolder keeps one factory object in a static field that the JVM initializes on first
   * access to the holder class. Every user of INSTANCE shares that object.
   */
  class InstanceHolder {
    companion object {
      @JvmField
      val INSTANCE = `PublicTransportModule_Companion_ProvideTicketOptionsMoshi$publictransport_releaseFactory`()
    }
  }
}
